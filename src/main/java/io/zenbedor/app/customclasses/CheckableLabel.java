/*
 * A checked text view that toggles its own checked state when tapped and reports the new state to
 * a CheckedChangeListener. When a rule name is set and FeatureFlags reports that feature as
 * locked, the tap shows the premium limit dialog and leaves the state unchanged.
 */
package io.zenbedor.app.customclasses;

import app.misc.PremiumDialogs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import app.billing2.FeatureFlags;

public class CheckableLabel extends AppCompatCheckedTextView  {
    private String ruleName;
    private CheckedChangeListener listener;

    public CheckableLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupClickListener();
    }

    private void onLabelClick(View v) {
        // A null ruleName skips the lock check, so the label toggles freely.
        if ( this.ruleName != null && FeatureFlags.getInstance().isFeatureLocked(this.ruleName)) {
            PremiumDialogs.getInstance(getContext()).showDefaultLimitDialog();
            return;
        }
        setChecked(!isChecked());
        if(listener!=null){
            // The listener gets the state after the toggle, for example false when the label was
            // checked before the tap.
            listener.onCheckedChanged2(this, isChecked());
        }
    }

    private void setupClickListener() {
        setOnClickListener(v -> {
            onLabelClick(v);
        });
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public void disableClick() {
        // Only clickability changes, so setChecked called from code still changes the state.
        this.setClickable(false);
    }

    public interface CheckedChangeListener {
        void onCheckedChanged2(CheckableLabel checkableLabel, boolean isChecked);
    }

}
