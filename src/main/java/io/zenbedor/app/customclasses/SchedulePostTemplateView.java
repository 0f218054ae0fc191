/*
 * Lets the user pick one post template for the current user and service type, through an
 * ItemPickerField anchored on a text button. The picker calls back into this view: toggling
 * fetches templates from the API, typing filters them, and an add request opens the template
 * creation screen. While the view is attached, a "templateSelected" broadcast puts the carried
 * template first and selects it. Picker choices, releases and broadcasts reach the optional
 * TemplateCallback, which can also keep the picker closed.
 */
package io.zenbedor.app.customclasses;

import app.ui.picker.ItemPickerField;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.broadcast.BroadcastHelper;
import app.option.OptionTextProvider;
import app.res.styles.StyleableAttrIds;
import ui.listeners.ContentEventListener;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback;
import io.zenbedor.app.data.reloaded.api.responses.base.ApiPagination;
import io.zenbedor.app.model.reloaded.templates.PostTemplate;
import io.zenbedor.app.ui.templates.CreatePostTemplateActivity;

public class SchedulePostTemplateView extends FrameLayout implements ContentEventListener, BroadcastHelper.BroadcastListener {
    @BindView(R.id.mTemplateButton)
    AppCompatTextView mTemplateButton;

    /**
     * Anonymous picker subclass created in initView; it holds the list and the selected template.
     */
    private ItemPickerField selectionController;
    /**
     * Optional; when it is null, the picker is never locked and changes go unreported.
     */
    private TemplateCallback callback;
    /**
     * Taken from the layout attribute and 0 when absent; 0 skips the initial load in initView.
     */
    private int serviceType;
    /**
     * Set only between attach and detach.
     */
    private BroadcastHelper templateSelector;


    public SchedulePostTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // readAttributes must run before initView, whose initial load depends on serviceType.
        readAttributes(attrs);
        initView();
    }

    /**
     * Reads index 0 of the styleable array with default 0. Any exception leaves serviceType at 0,
     * and the finally block recycles the TypedArray in every case.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleableAttrIds.serviceTypeAttrs);
        try {
            serviceType = ta.getInt(0, 0);
        } catch (Exception e) {

        } finally {
            ta.recycle();
        }
    }

    private void initView() {

        LayoutInflater.from(getContext()).inflate(2131558759, this, true);
        ButterKnife.bind(this);
        // Selections pass through onTemplateSelected to reach the callback, and opening is refused
        // while the callback reports the template as locked.
        selectionController = new ItemPickerField(getContext(), mTemplateButton, this) {
            @Override
            public void select(OptionTextProvider provider) {
                onTemplateSelected((PostTemplate) provider);
            }

            @Override
            public void open() {
                if (callback == null || !callback.isTemplateLocked()) {
                    super.open();
                }
            }

            public void onTemplateSelected(PostTemplate selection) {
                super.select(selection);
                if (callback != null) {
                    callback.onTemplateChanged(selection);
                }
            }

            // These three overrides have empty bodies and do not call super, so the base picker's
            // display-text refresh, touch listener setup and text clearing never run on the
            // button.
            @Override
            protected void refreshDisplayText() {
            }

            @Override
            protected void setupTouchListener() {
            }

            @Override
            protected void clearText() {

            }
        };
        selectionController.setEditorVisible(true);
        selectionController.setShowDoneButton(true);
        // Unlike the campaign picker, no cancel button is shown, and a fixed title is set from a
        // string resource.
        selectionController.setShowCancelButton(false);
        selectionController.setTitle(getContext().getString(2131952338));

        // No load happens in the layout editor or before a service type is known; setServiceType
        // starts it later.
        if (!isInEditMode()) {
            if (serviceType > 0) {
                selectionController.startLoading();
            }

        }
    }

    private void subscribe() {
        templateSelector = BroadcastHelper.create(getContext(), this);
        templateSelector.registerActions("templateSelected");
    }

    private void unsubscribe() {
        templateSelector.unregisterAll();
        templateSelector = null;
    }


    @Override
    public void onPressed(ItemPickerField picker, View v) {

    }

    @Override
    public void onTextEntered(ItemPickerField picker, View v, String text) {
        picker.filter(text);
    }

    @Override
    public void onAddRequested(ItemPickerField picker, View v, String text) {
        Intent i = new Intent(getContext(), CreatePostTemplateActivity.class);
        i.putExtra("serviceType", serviceType);
        i.setAction("addPostTemplate");
        getContext().startActivity(i);
    }

    @Override
    public void onReleased(ItemPickerField picker, View v) {
        // A release reports null as the new template.
        if (callback != null) {
            callback.onTemplateChanged(null);
        }
    }

    @Override
    public void onToggled(ItemPickerField picker, View v, boolean hasFocus, String query) {
        String userId = String.valueOf(MyApplication.getCurrentUserId());
        // Ignores focus and query and requests page 0 with size 99999, so the whole list arrives
        // in one response. The result reaches the picker asynchronously, or its error text is
        // shown there.
        Api.getApiService().getPostTemplates(userId, serviceType, null, 0, 99999).enqueue(new ApiCallback<ApiPagination<PostTemplate>>(getContext()) {
            @Override
            public void onApiSuccess(ApiPagination<PostTemplate> page) {
                super.onApiSuccess(page);
                selectionController.setItems(page.getContent());
            }

            @Override
            public void onApiFailure(boolean fromUser, String errorText) {
                super.onApiFailure(fromUser, errorText);
                selectionController.showError(errorText);
            }

        });
    }

    @Override
    public void onBroadcast(Intent intent, String action) {
        // Puts the broadcast template at position 0 and selects it, then reports it the same way
        // as a picker choice.
        if ("templateSelected".equals(action)) {
            PostTemplate template = intent.getParcelableExtra("postTemplate");
            selectionController.insertItem(0, template);
            selectionController.setSelectedItem(template);
            if (callback != null) {
                callback.onTemplateChanged(template);
            }
        }
    }

    public PostTemplate getSelected() {
        return (PostTemplate) selectionController.getSelectedItem();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        subscribe();


    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unsubscribe();
    }

    public void setCallback(TemplateCallback callback) {
        this.callback = callback;
    }

    /**
     * Changes the selection without calling onTemplateChanged.
     */
    public void setSelected(PostTemplate template) {
        selectionController.setSelectedItem(template);
    }

    /**
     * Unlike the constructor path, always starts loading, even for 0.
     */
    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
        selectionController.startLoading();
    }

    /**
     * isTemplateLocked is asked each time the picker would open; onTemplateChanged receives null
     * when the picker releases its item.
     */
    public static interface TemplateCallback {
        public boolean isTemplateLocked();

        public void onTemplateChanged(PostTemplate template);
    }
}
