/*
 * Sets and clears the eight view fields of a RequirementItemView. The constructor looks up each
 * view by id in the source and casts it to the field's type. unbind nulls every field and the
 * stored target, so it may run only once per binding.
 */
package io.zenbedor.app.customclasses;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.card.MaterialCardView;

import io.zenbedor.app.R;
import io.zenbedor.app.libs._bitbucket.pageindicatorview.PageIndicatorView;

public class RequirementItemView_ViewBinding implements Unbinder {
    private RequirementItemView target;

    /**
     * findRequiredViewAsType throws when a view is missing or has another type, and the string
     * names the field in that error.
     */
    public RequirementItemView_ViewBinding(RequirementItemView target, View source) {
        this.target = target;

        target.mCardView = Utils.findRequiredViewAsType(source, R.id.mCardView, "field 'mCardView'", MaterialCardView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.mTitleView, "field 'mTitleView'", AppCompatTextView.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.mTextView, "field 'mTextView'", AppCompatTextView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
        target.mViewPageIndicator = Utils.findRequiredViewAsType(source, R.id.mViewPageIndicator, "field 'mViewPageIndicator'", PageIndicatorView.class);
        target.mActionButton = Utils.findRequiredViewAsType(source, R.id.mActionButton, "field 'mActionButton'", Button.class);
        target.mAction2Button = Utils.findRequiredViewAsType(source, R.id.mAction2Button, "field 'mAction2Button'", Button.class);
        target.mAction3Button = Utils.findRequiredViewAsType(source, R.id.mAction3Button, "field 'mAction3Button'", Button.class);
    }

    @Override
    public void unbind() {
        RequirementItemView target = this.target;
        // A second unbind finds the target already null and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, using the local copy, so the binding no longer
        // refers to the view after this call.
        this.target = null;

        target.mCardView = null;
        target.mTitleView = null;
        target.mTextView = null;
        target.mViewPager = null;
        target.mViewPageIndicator = null;
        target.mActionButton = null;
        target.mAction2Button = null;
        target.mAction3Button = null;
    }
}
