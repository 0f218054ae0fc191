/*
 * Connects a PostObjectViewHolder to the views of its row and later releases them. The constructor
 * finds each view by id under the given root and stores it in the matching holder field. unbind
 * clears those fields again and can run only once per instance, since it drops its holder
 * reference on the first call.
 */
package io.zenbedor.app.ui.home.views;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.google.android.material.button.MaterialButton;

import io.zenbedor.app.R;

public class PostObjectViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder whose fields are filled; unbind sets it to null, which marks this binding as
     * cleared.
     */
    private PostObjectViewHolder target;

    /**
     * Required lookups throw IllegalStateException, naming the field, when the id is missing or
     * the view has the wrong type. A layout lacking any required view therefore fails here rather
     * than later during bindPost.
     */
    public PostObjectViewHolder_ViewBinding(PostObjectViewHolder target, View source) {
        this.target = target;

        target.mContentView = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContentView'", LinearLayout.class);
        target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", AppCompatTextView.class);
        target.mSubheadView = Utils.findRequiredViewAsType(source, R.id.subhead, "field 'mSubheadView'", AppCompatTextView.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.caption, "field 'mTextView'", AppCompatTextView.class);
        target.mDraftView = Utils.findRequiredViewAsType(source, R.id.draft, "field 'mDraftView'", AppCompatTextView.class);
        target.mSecondTextView = Utils.findRequiredViewAsType(source, R.id.second_caption, "field 'mSecondTextView'", AppCompatTextView.class);
        target.mIconView = Utils.findRequiredViewAsType(source, R.id.logo_icon, "field 'mIconView'", AppCompatImageView.class);
        target.mDateView = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'mDateView'", AppCompatTextView.class);
        target.mStatusView = Utils.findRequiredViewAsType(source, R.id.status_text, "field 'mStatusView'", AppCompatTextView.class);
        target.mPausedView = Utils.findRequiredViewAsType(source, R.id.paused_text, "field 'mPausedView'", AppCompatTextView.class);
        target.mPausedIconView = Utils.findRequiredViewAsType(source, R.id.paused_icon, "field 'mPausedIconView'", AppCompatImageView.class);
        target.mStatusIconView = Utils.findRequiredViewAsType(source, R.id.status_icon, "field 'mStatusIconView'", AppCompatImageView.class);
        target.mLabelColorStripView = Utils.findRequiredViewAsType(source, R.id.label_strip_view, "field 'mLabelColorStripView'", AppCompatImageView.class);
        target.mAttachmentIconView = Utils.findRequiredViewAsType(source, R.id.attachment_icon, "field 'mAttachmentIconView'", AppCompatImageView.class);
        target.mNotificationIconView = Utils.findRequiredViewAsType(source, R.id.alert_icon, "field 'mNotificationIconView'", AppCompatImageView.class);
        target.mRepeatIconView = Utils.findRequiredViewAsType(source, R.id.repeat_icon, "field 'mRepeatIconView'", AppCompatImageView.class);
        target.mRepeatTimeView = Utils.findRequiredViewAsType(source, R.id.repeat_time, "field 'mRepeatTimeView'", AppCompatTextView.class);
        target.mMoreButton = Utils.findRequiredViewAsType(source, R.id.more_btn, "field 'mMoreButton'", AppCompatImageButton.class);
        // The selection overlay, the connected-posts button and list, and both ad frames are
        // optional. A missing id leaves the field null, which is why the holder null-checks these
        // before using them.
        target.mMultiSelectionOverlayView = Utils.findOptionalViewAsType(source, R.id.multi_select_overlay, "field 'mMultiSelectionOverlayView'", FrameLayout.class);
        target.mViewConnectedPostsButton = Utils.findOptionalViewAsType(source, R.id.view_connected_btn, "field 'mViewConnectedPostsButton'", MaterialButton.class);
        target.mConnectedPostsContentView = Utils.findOptionalViewAsType(source, R.id.connected_posts_layout, "field 'mConnectedPostsContentView'", LinearLayout.class);
        target.mAdContainer = Utils.findOptionalViewAsType(source, R.id.adFragmentContainer, "field 'mAdContainer'", FrameLayout.class);
        target.mAdLayout = Utils.findOptionalViewAsType(source, R.id.adFrame, "field 'mAdLayout'", FrameLayout.class);
        // The shadow view is stored as a plain View, so it is found without a type check.
        target.mShadowView = Utils.findRequiredView(source, R.id.view_shadow, "field 'mShadowView'");
        target.mShadowIconView = Utils.findRequiredViewAsType(source, R.id.shadow_logo_icon, "field 'mShadowIconView'", AppCompatImageView.class);
        target.mShadowDateView = Utils.findRequiredViewAsType(source, R.id.shadow_date_text, "field 'mShadowDateView'", AppCompatTextView.class);
        target.mCampaignTitleView = Utils.findRequiredViewAsType(source, R.id.campaign_title, "field 'mCampaignTitleView'", AppCompatTextView.class);
        target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendar_title, "field 'mCalendarView'", AppCompatTextView.class);
    }

    /**
     * Reads and clears the holder reference before nulling the fields, so a second call finds null
     * and throws instead of running again.
     */
    @Override
    public void unbind() {
        PostObjectViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every view field filled in the constructor is set back to null here, so the holder no
        // longer keeps references to its row views.
        target.mContentView = null;
        target.mCardView = null;
        target.mTitleView = null;
        target.mSubheadView = null;
        target.mTextView = null;
        target.mDraftView = null;
        target.mSecondTextView = null;
        target.mIconView = null;
        target.mDateView = null;
        target.mStatusView = null;
        target.mPausedView = null;
        target.mPausedIconView = null;
        target.mStatusIconView = null;
        target.mLabelColorStripView = null;
        target.mAttachmentIconView = null;
        target.mNotificationIconView = null;
        target.mRepeatIconView = null;
        target.mRepeatTimeView = null;
        target.mMoreButton = null;
        target.mMultiSelectionOverlayView = null;
        target.mViewConnectedPostsButton = null;
        target.mConnectedPostsContentView = null;
        target.mAdContainer = null;
        target.mAdLayout = null;
        target.mShadowView = null;
        target.mShadowIconView = null;
        target.mShadowDateView = null;
        target.mCampaignTitleView = null;
        target.mCalendarView = null;
    }
}
