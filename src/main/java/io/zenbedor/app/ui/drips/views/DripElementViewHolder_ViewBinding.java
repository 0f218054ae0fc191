/*
 * Connects the fourteen views of a drip element row to the fields of DripElementViewHolder by id
 * from the given root view. The two timeline lines and the create-first-message button are looked
 * up with findRequiredView as plain Views. The rest use findRequiredViewAsType, which also checks
 * the class; both throw if the id is missing. The constructor must run before the holder touches
 * any of these fields. unbind, which is allowed once, clears the target and nulls every field so
 * the holder no longer refers to the views.
 */
package io.zenbedor.app.ui.drips.views;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import io.zenbedor.app.R;

public class DripElementViewHolder_ViewBinding implements Unbinder {
    private DripElementViewHolder target;

    public DripElementViewHolder_ViewBinding(DripElementViewHolder target, View source) {
        this.target = target;

        target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", LinearLayout.class);
        target.mTimelineView = Utils.findRequiredViewAsType(source, R.id.timeline_view, "field 'mTimelineView'", LinearLayout.class);
        // A plain lookup returns View, which matches the declared type of these fields, so no
        // class check is needed.
        target.mTimelineTopLineView = Utils.findRequiredView(source, R.id.timeline_top_line_view, "field 'mTimelineTopLineView'");
        target.mTimelineBottomLineView = Utils.findRequiredView(source, R.id.timeline_bottom_line_view, "field 'mTimelineBottomLineView'");
        target.mDelayView = Utils.findRequiredViewAsType(source, R.id.delay_view, "field 'mDelayView'", AppCompatTextView.class);
        target.mDelayUnitView = Utils.findRequiredViewAsType(source, R.id.delay_unit_view, "field 'mDelayUnitView'", AppCompatTextView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", AppCompatTextView.class);
        target.mSubtitleView = Utils.findRequiredViewAsType(source, R.id.sub_title_view, "field 'mSubtitleView'", AppCompatTextView.class);
        target.mTimeView = Utils.findRequiredViewAsType(source, R.id.time_view, "field 'mTimeView'", AppCompatTextView.class);
        target.mIconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIconView'", AppCompatImageView.class);
        target.mAddView = Utils.findRequiredViewAsType(source, R.id.add_view, "field 'mAddView'", LinearLayout.class);
        target.mAddButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'mAddButton'", CardView.class);
        target.mMoreButton = Utils.findRequiredViewAsType(source, R.id.more_button, "field 'mMoreButton'", AppCompatImageView.class);
        // Bound as a plain View because the holder only toggles its visibility.
        target.createFirstMessageButton = Utils.findRequiredView(source, R.id.create_first_message_button, "field 'createFirstMessageButton'");
    }

    @Override
    public void unbind() {
        DripElementViewHolder target = this.target;
        // The first call set target to null, so any repeated unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are cleared in the same order they were bound; a new binding needs a matching
        // line in both the constructor and unbind.
        target.mContentView = null;
        target.mTimelineView = null;
        target.mTimelineTopLineView = null;
        target.mTimelineBottomLineView = null;
        target.mDelayView = null;
        target.mDelayUnitView = null;
        target.mTitleView = null;
        target.mSubtitleView = null;
        target.mTimeView = null;
        target.mIconView = null;
        target.mAddView = null;
        target.mAddButton = null;
        target.mMoreButton = null;
        target.createFirstMessageButton = null;
    }
}
