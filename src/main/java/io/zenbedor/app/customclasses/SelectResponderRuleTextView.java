/*
 * Single-line rule picker: tapping the text view opens an ItemPickerField listing every
 * ResponderRule2, and picking one is reported to a ResponderRuleCallback. The callback can block
 * opening while it reports a pending rule, and a release event reports a null rule. A
 * BroadcastHelper exists only while the view is attached to a window and is unregistered on
 * detach; its onBroadcast handler does nothing.
 */
package io.zenbedor.app.customclasses;

import app.ui.picker.ItemPickerField;

import ui.listeners.ContentEventListener;

import app.broadcast.BroadcastHelper;

import app.option.OptionTextProvider;

import rules.ResponderRule2;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class SelectResponderRuleTextView extends FrameLayout implements ContentEventListener, BroadcastHelper.BroadcastListener {
    private ItemPickerField typeSelector;
    /**
     * Set through setServiceType.
     */
    private int serviceType;

    @BindView(2131363261)
    AppCompatTextView mSelectButton;

    private BroadcastHelper ruleSelector;

    private ResponderRuleCallback callback;

    public SelectResponderRuleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(attrs);
        setupView();
    }

    private void readAttributes(AttributeSet attrs) {}

    private void setupView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(2131558768, this, true);

        ButterKnife.bind(this);

        // The overrides gate open on the callback and replace the base versions of
        // setupTouchListener, refreshDisplayText and clearText with no-ops.
        typeSelector = new ItemPickerField(getContext(), mSelectButton, this) {
            @Override
            public void select(OptionTextProvider item) {
                handleSelect((ResponderRule2) item);
            }

            @Override
            public void open() {
                // The picker opens when there is no callback or the callback has no pending rule.
                // For example, while hasPendingRule returns true, a tap does nothing.
                if(callback == null || !callback.hasPendingRule()) {
                    super.open();
                }
            }

            @Override
            protected void setupTouchListener() { }

            public void handleSelect(ResponderRule2 item) {
                // The base select records the item before the callback hears about it.
                super.select(item);

                if(callback != null) {
                    callback.onRuleSelected(item);
                }
            }

            @Override
            protected void refreshDisplayText() {}

            @Override
            protected void clearText() { }
        };

        typeSelector.setEmptyText(getContext().getString(2131952446));

        typeSelector.setEditorVisible(true);
        typeSelector.setShowDoneButton(false);
        typeSelector.setShowCancelButton(false);

        // Every ResponderRule2 in ALL is offered, and the picker casts each selection back to
        // ResponderRule2.
        typeSelector.setItems(ResponderRule2.ALL);
    }

    private void attachRuleSelector() {
        ruleSelector = BroadcastHelper.create(getContext(), this);
    }

    private void detachRuleSelector() {
        // Relies on attachRuleSelector having run. Android pairs each detach with an earlier
        // attach, so ruleSelector is set here.
        ruleSelector.unregisterAll();
        ruleSelector = null;
    }

    @Override
    public void onPressed(ItemPickerField field, View fieldView) { }

    @Override
    public void onTextEntered(ItemPickerField field, View fieldView, String charSequence) {
        // Typed text narrows the picker's list through filter.
        field.filter(charSequence);
    }

    @Override
    public void onTextChanged3(ItemPickerField field, View fieldView, String charSequence) {

    }

    @Override
    public void onReleased(ItemPickerField field, View fieldView) {
        // A release is reported as selecting no rule, passed as null.
        if(callback != null) {
            callback.onRuleSelected(null);
        }
    }

    @Override
    public void onToggled(ItemPickerField field, View fieldView, boolean toggleState, String charSequence) {

    }

    @Override
    public void onBroadcast(Intent intent, String action) {

    }

    public void resetSelection() {
        typeSelector.clearSelection(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        attachRuleSelector();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        detachRuleSelector();
    }

    public void setCallback(ResponderRuleCallback callback) {
        this.callback = callback;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;

        // Each call puts the picker into its loading state again.
        typeSelector.startLoading();
    }

    /**
     * hasPendingRule is asked on every open, and onRuleSelected receives the chosen rule or null
     * on release.
     */
    public interface ResponderRuleCallback {
        void onRuleSelected(ResponderRule2 rule);
        boolean hasPendingRule();
    }
}
