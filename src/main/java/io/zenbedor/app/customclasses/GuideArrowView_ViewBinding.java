/*
 * Fills the four bound fields of a GuideArrowView from its inflated layout and clears them on
 * unbind; no click listeners are involved.
 */
package io.zenbedor.app.customclasses;

import butterknife.internal.Utils;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import io.zenbedor.app.R;

public class GuideArrowView_ViewBinding implements Unbinder {
    private GuideArrowView target;

    public GuideArrowView_ViewBinding(GuideArrowView target, View source) {
        this.target = target;

        // mGuideArrowView is declared as a plain View, so findRequiredView is used without a type
        // check; the other three views are checked against their AppCompat classes.
        target.mGuideArrowView = Utils.findRequiredView(source, R.id.guide_arrow_view, "field 'mGuideArrowView'");
        target.mGuideArrowImageView = Utils.findRequiredViewAsType(source, R.id.guide_arrow_image_view, "field 'mGuideArrowImageView'", AppCompatImageView.class);
        target.mGuideArrowTitleView = Utils.findRequiredViewAsType(source, R.id.guide_arrow_title_view, "field 'mGuideArrowTitleView'", AppCompatTextView.class);
        target.mGuideArrowTextView = Utils.findRequiredViewAsType(source, R.id.guide_arrow_text_view, "field 'mGuideArrowTextView'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        GuideArrowView target = this.target;
        // Throws if called twice, since the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGuideArrowView = null;
        target.mGuideArrowImageView = null;
        target.mGuideArrowTitleView = null;
        target.mGuideArrowTextView = null;
    }
}
