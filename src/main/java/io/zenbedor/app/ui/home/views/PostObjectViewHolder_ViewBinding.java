package io.zenbedor.app.ui.home.views;

import binder.ViewFinder;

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
    private PostObjectViewHolder target;

    public PostObjectViewHolder_ViewBinding(PostObjectViewHolder target, View source) {
        this.target = target;

        // Required lookups fill views the holder uses without null checks.
        target.mContentView = ViewFinder.findRequiredViewAsType(source, R.id.content, "field 'mContentView'", LinearLayout.class);
        target.mCardView = ViewFinder.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
        target.mTitleView = ViewFinder.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", AppCompatTextView.class);
        target.mSubheadView = ViewFinder.findRequiredViewAsType(source, R.id.subhead, "field 'mSubheadView'", AppCompatTextView.class);
        target.mTextView = ViewFinder.findRequiredViewAsType(source, R.id.caption, "field 'mTextView'", AppCompatTextView.class);
        target.mDraftView = ViewFinder.findRequiredViewAsType(source, R.id.draft, "field 'mDraftView'", AppCompatTextView.class);
        target.mSecondTextView = ViewFinder.findRequiredViewAsType(source, R.id.second_caption, "field 'mSecondTextView'", AppCompatTextView.class);
        target.mIconView = ViewFinder.findRequiredViewAsType(source, R.id.logo_icon, "field 'mIconView'", AppCompatImageView.class);
        target.mDateView = ViewFinder.findRequiredViewAsType(source, R.id.date_text, "field 'mDateView'", AppCompatTextView.class);
        target.mStatusView = ViewFinder.findRequiredViewAsType(source, R.id.status_text, "field 'mStatusView'", AppCompatTextView.class);
        target.mPausedView = ViewFinder.findRequiredViewAsType(source, R.id.paused_text, "field 'mPausedView'", AppCompatTextView.class);
        target.mPausedIconView = ViewFinder.findRequiredViewAsType(source, R.id.paused_icon, "field 'mPausedIconView'", AppCompatImageView.class);
        target.mStatusIconView = ViewFinder.findRequiredViewAsType(source, R.id.status_icon, "field 'mStatusIconView'", AppCompatImageView.class);
        target.mLabelColorStripView = ViewFinder.findRequiredViewAsType(source, R.id.label_strip_view, "field 'mLabelColorStripView'", AppCompatImageView.class);
        target.mAttachmentIconView = ViewFinder.findRequiredViewAsType(source, R.id.attachment_icon, "field 'mAttachmentIconView'", AppCompatImageView.class);
        target.mNotificationIconView = ViewFinder.findRequiredViewAsType(source, R.id.alert_icon, "field 'mNotificationIconView'", AppCompatImageView.class);
        target.mRepeatIconView = ViewFinder.findRequiredViewAsType(source, R.id.repeat_icon, "field 'mRepeatIconView'", AppCompatImageView.class);
        target.mRepeatTimeView = ViewFinder.findRequiredViewAsType(source, R.id.repeat_time, "field 'mRepeatTimeView'", AppCompatTextView.class);
        target.mMoreButton = ViewFinder.findRequiredViewAsType(source, R.id.more_btn, "field 'mMoreButton'", AppCompatImageButton.class);
        // Optional lookups may leave a field null. The holder null-checks exactly these (overlay,
        // connected-posts button and container, ad frames) before using them.
        target.mMultiSelectionOverlayView = ViewFinder.findOptionalViewAsType(source, R.id.multi_select_overlay, "field 'mMultiSelectionOverlayView'", FrameLayout.class);
        target.mViewConnectedPostsButton = ViewFinder.findOptionalViewAsType(source, R.id.view_connected_btn, "field 'mViewConnectedPostsButton'", MaterialButton.class);
        target.mConnectedPostsContentView = ViewFinder.findOptionalViewAsType(source, R.id.connected_posts_layout, "field 'mConnectedPostsContentView'", LinearLayout.class);
        target.mAdContainer = ViewFinder.findOptionalViewAsType(source, R.id.adFragmentContainer, "field 'mAdContainer'", FrameLayout.class);
        target.mAdLayout = ViewFinder.findOptionalViewAsType(source, R.id.adFrame, "field 'mAdLayout'", FrameLayout.class);
        // Looked up as a plain View, because the holder only toggles its visibility.
        target.mShadowView = ViewFinder.findRequiredView(source, R.id.view_shadow, "field 'mShadowView'");
        target.mShadowIconView = ViewFinder.findRequiredViewAsType(source, R.id.shadow_logo_icon, "field 'mShadowIconView'", AppCompatImageView.class);
        target.mShadowDateView = ViewFinder.findRequiredViewAsType(source, R.id.shadow_date_text, "field 'mShadowDateView'", AppCompatTextView.class);
        target.mCampaignTitleView = ViewFinder.findRequiredViewAsType(source, R.id.campaign_title, "field 'mCampaignTitleView'", AppCompatTextView.class);
        target.mCalendarView = ViewFinder.findRequiredViewAsType(source, R.id.calendar_title, "field 'mCalendarView'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        PostObjectViewHolder target = this.target;
        // A second unbind throws. The target reference is dropped before the fields are cleared,
        // so this binder never reaches the holder again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every bound field is nulled, so the holder stops referencing views of the unbound item
        // view.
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
