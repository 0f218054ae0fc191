/*
 * Lets the user pick one drip campaign for the current user and service type, with a checkbox
 * showing whether one is chosen. An ItemPickerField over the text field drives the choice and
 * calls back into this view: toggling it fetches the campaign list from the API, typing filters
 * it, and an add request opens the create screen. While the view is attached, a broadcast listener
 * takes the campaign carried by a "campaignSelected" intent, puts it first and selects it. Choices
 * made through the picker, its release or the broadcast are reported to the optional
 * CampaignCallback, which can also keep the picker closed.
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

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.broadcast.BroadcastHelper;
import app.option.OptionTextProvider;
import app.res.styles.StyleableAttrIds;
import ui.listeners.ContentEventListener;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback;
import io.zenbedor.app.data.reloaded.api.responses.base.ApiPagination;
import io.zenbedor.app.model.reloaded.drips.DripCampaign;
import io.zenbedor.app.ui.drips.CreateDripCampaignActivity;

public class ScheduleDripCampaignView extends FrameLayout implements ContentEventListener, BroadcastHelper.BroadcastListener {
    @BindView(2131362132)
    AppCompatEditText mCampaignView;
    @BindView(2131362130)
    AppCompatCheckedTextView mCampaignCheckbox;

    /**
     * Anonymous picker subclass created in initView; the list, selection and loading state live in
     * it.
     */
    private ItemPickerField selectionController;
    /**
     * Optional; when it is null, the picker is never locked and changes go unreported.
     */
    private CampaignCallback callback;
    /**
     * Taken from the layout attribute and 0 when absent; 0 skips the initial load in initView.
     */
    private int serviceType;
    /**
     * Set only between attach and detach.
     */
    private BroadcastHelper resultRegistry;


    /**
     * readAttributes must run before initView, whose initial load depends on serviceType.
     */
    public ScheduleDripCampaignView(Context context, AttributeSet attrs) {
        super(context, attrs);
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

        LayoutInflater.from(getContext()).inflate(2131558756, this, true);
        ButterKnife.bind(this);
        // Picker selections are routed through onCampaignSelected, so the checkbox and callback
        // follow them. The picker refuses to open while the callback reports the campaign as
        // locked.
        selectionController = new ItemPickerField(getContext(), mCampaignView, this) {
            @Override
            public void select(OptionTextProvider provider) {
                onCampaignSelected((DripCampaign) provider);
            }

            @Override
            public void open() {
                if (callback == null || !callback.isCampaignLocked()) {
                    super.open();
                }
            }

            public void onCampaignSelected(DripCampaign selection) {
                super.select(selection);
                mCampaignCheckbox.setChecked(true);
                if (callback != null) {
                    callback.onCampaignChanged(selection);
                }
            }
        };
        selectionController.setEditorVisible(true);
        selectionController.setShowDoneButton(true);
        selectionController.setShowCancelButton(true);
        mCampaignCheckbox.setOnClickListener(this::onCheckboxClicked);
        // No load happens in the layout editor or before a service type is known; setServiceType
        // starts it later.
        if (!isInEditMode()) {
            if (serviceType > 0) {
                selectionController.startLoading();
            }

        }
    }

    /**
     * The checkbox works as a toggle: when ticked, it clears the selection; otherwise it opens the
     * picker, which a locked callback can block. clearSelection itself does not call the callback.
     */
    private void onCheckboxClicked(View view) {
        if (mCampaignCheckbox.isChecked()) {
            clearSelection();
        } else {
            selectionController.open();
        }
    }

    private void subscribe() {
        resultRegistry = BroadcastHelper.create(getContext(), this);
        resultRegistry.registerActions("campaignSelected");
    }

    /**
     * resultRegistry is created in onAttachedToWindow, which runs before this; it is nulled so the
     * next attach registers a fresh one.
     */
    private void unsubscribe() {
        resultRegistry.unregisterAll();
        resultRegistry = null;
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
        Intent i = new Intent(getContext(), CreateDripCampaignActivity.class);
        i.putExtra("serviceType", serviceType);
        i.setAction("addDripCampaign");
        getContext().startActivity(i);
    }

    @Override
    public void onReleased(ItemPickerField picker, View v) {
        // A release unticks the box and reports null as the new campaign.
        mCampaignCheckbox.setChecked(false);
        if (callback != null) {
            callback.onCampaignChanged(null);
        }
    }

    @Override
    public void onToggled(ItemPickerField picker, View v, boolean hasFocus, String query) {
        String userId = String.valueOf(MyApplication.getCurrentUserId());
        // Ignores focus and query and requests page 0 with size 99999, so the whole list arrives
        // in one response. The result reaches the picker asynchronously, or its error text is
        // shown there.
        Api.getApiService().getDripCampaigns(userId, serviceType, null, 0, 99999).enqueue(new ApiCallback<ApiPagination<DripCampaign>>(getContext()) {
            @Override
            public void onApiSuccess(ApiPagination<DripCampaign> page) {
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
        // Puts the broadcast campaign at position 0, selects it and ticks the box, then reports it
        // the same way as a picker choice.
        if ("campaignSelected".equals(action)) {
            DripCampaign campaign = intent.getParcelableExtra("dripCampaign");
            selectionController.insertItem(0, campaign);
            selectionController.setSelectedItem(campaign);
            mCampaignCheckbox.setChecked(true);
            if (callback != null) {
                callback.onCampaignChanged(campaign);
            }
        }
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        mCampaignView.clearFocus();
    }

    public void clearSelection() {
        selectionController.clear();
        mCampaignCheckbox.setChecked(false);
    }

    public DripCampaign getSelected() {
        return (DripCampaign) selectionController.getSelectedItem();
    }

    /**
     * With notifyCallback false, the selection and checkbox change without calling
     * onCampaignChanged.
     */
    public void setSelectedCampaign(DripCampaign campaign, boolean notifyCallback) {
        selectionController.setSelectedItem(campaign);
        mCampaignCheckbox.setChecked(true);
        if (notifyCallback) {
            if (callback != null) {
                callback.onCampaignChanged(campaign);
            }
        }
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

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }




    public void setCallback(CampaignCallback callback) {
        this.callback = callback;
    }
    /**
     * Unlike the constructor path, always starts loading, even for 0.
     */
    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
        selectionController.startLoading();
    }

    /**
     * isCampaignLocked is asked each time the picker would open; onCampaignChanged receives null
     * when the picker releases its item.
     */
    public static interface CampaignCallback {
        public boolean isCampaignLocked();
        public void onCampaignChanged(DripCampaign campaign);
    }
}
