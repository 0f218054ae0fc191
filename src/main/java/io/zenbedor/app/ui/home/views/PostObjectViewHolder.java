/*
 * Binds one Post model to a list row card and handles taps on it. bindPost is the single entry
 * point: it stores the post, then fills the title, captions, status icons, dates, repeat and alert
 * markers, and on top-level rows the label strip, selection overlay and connected-posts button. A
 * tap on the card opens the post's details screen. The more button opens a popup whose choices go
 * to the abstract onMenuAction. The connected-posts button expands nested holders of this same
 * class, built on first expand; these use a smaller layout and pass menu choices up to their
 * parent holder.
 */
package io.zenbedor.app.ui.home.views;

import app.util.DateUtils;

import app.misc.AdManager;

import android.content.Context;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewKt;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;

import app.util2.StringUtils;
import app.util2.ListUtils;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.domain.PostLabel;
import io.zenbedor.app.model.domain.PostLabelTypeKt;
import io.zenbedor.app.ui.post.postdetails.PostDetailsActivity;

import java.util.Calendar;
import java.util.Locale;

import app.prefs.SettingStore;
import app.misc.PostTextFormatter;

public abstract class PostObjectViewHolder extends BaseViewHolder {
    PostTextFormatter timeFormatter;

    @BindView(R.id.title)
    AppCompatTextView mTitleView;
    @BindView(R.id.subhead)
    AppCompatTextView mSubheadView;
    @BindView(R.id.draft)
    AppCompatTextView mDraftView;
    @BindView(R.id.content)
    LinearLayout mContentView;
    @BindView(R.id.card_view)
    CardView mCardView;
    @BindView(R.id.more_btn)
    AppCompatImageButton mMoreButton;
    @BindView(R.id.caption)
    AppCompatTextView mTextView;
    @BindView(R.id.second_caption)
    AppCompatTextView mSecondTextView;
    @BindView(R.id.logo_icon)
    AppCompatImageView mIconView;
    @BindView(R.id.date_text)
    AppCompatTextView mDateView;
    @BindView(R.id.paused_text)
    AppCompatTextView mPausedView;
    @BindView(R.id.paused_icon)
    AppCompatImageView mPausedIconView;
    @BindView(R.id.status_text)
    AppCompatTextView mStatusView;
    @BindView(R.id.status_icon)
    AppCompatImageView mStatusIconView;
    @BindView(R.id.label_strip_view)
    AppCompatImageView mLabelColorStripView;
    @BindView(R.id.attachment_icon)
    AppCompatImageView mAttachmentIconView;
    @BindView(R.id.alert_icon)
    AppCompatImageView mNotificationIconView;
    @BindView(R.id.repeat_icon)
    AppCompatImageView mRepeatIconView;
    @BindView(R.id.repeat_time)
    AppCompatTextView mRepeatTimeView;
    @BindView(R.id.multi_select_overlay)
    FrameLayout mMultiSelectionOverlayView;

    @BindView(R.id.view_connected_btn)
    MaterialButton mViewConnectedPostsButton;
    @BindView(R.id.connected_posts_layout)
    LinearLayout mConnectedPostsContentView;
    /**
     * True for a holder drawn inside another post's connected-posts list. It chooses the smaller
     * layout and makes bindPost skip the label strip, the selection overlay and the
     * connected-posts reset.
     */
    boolean nested;

    @BindView(R.id.adFragmentContainer)
    FrameLayout mAdContainer;
    @BindView(R.id.adFrame)
    FrameLayout mAdLayout;
    /**
     * Created on the first setAdVisible call and reused by later calls on this holder.
     */
    AdManager adHelper;

    @BindView(R.id.view_shadow)
    View mShadowView;
    @BindView(R.id.shadow_logo_icon)
    AppCompatImageView mShadowIconView;
    @BindView(R.id.shadow_date_text)
    AppCompatTextView mShadowDateView;
    @BindView(R.id.campaign_title)
    AppCompatTextView mCampaignTitleView;
    @BindView(R.id.calendar_title)
    AppCompatTextView mCalendarView;

    /**
     * Top-level row using the full post layout.
     */
    public PostObjectViewHolder(Context context, ViewGroup parent) {
        this(context, parent, false);
    }

    /**
     * Layout choice, view binding and click wiring all happen here, so every bound field is ready
     * before the first bindPost.
     */
    public PostObjectViewHolder(Context context, ViewGroup parent, boolean nested) {
        super(context, nested ? R.layout.list_item_connected_post : R.layout.list_item_post, parent, 0, true);
        ButterKnife.bind(this, itemView);
        timeFormatter = PostTextFormatter.forContext(this.context);
        this.nested = nested;

        // The connected-posts button is bound as optional and may be absent from the layout, so it
        // is wired only when found.
        if (mViewConnectedPostsButton != null) {
            mViewConnectedPostsButton.setOnClickListener(this);
        }
        mMoreButton.setOnClickListener(this);
        mCardView.setOnClickListener(this);
        mCardView.setOnLongClickListener(this);
    }

    /**
     * Builds a fresh menu on every tap, so item visibility follows the post bound now rather than
     * the one bound when the row was created. Drafts show the message item and hide move to
     * drafts, pause and edit; other posts show those three and hide message.
     */
    private PopupMenu createMoreMenu() {
        PopupMenu popupMenu = new PopupMenu(context, mMoreButton);
        popupMenu.setOnMenuItemClickListener(this::handleMenuItem);
        popupMenu.inflate(R.menu.post_list_more_menu);
        popupMenu.getMenu().findItem(R.id.more_menu_move_to_drafts)
                .setVisible(!((Post) data).isDraft());
        popupMenu.getMenu().findItem(R.id.menu_message)
                .setVisible(((Post) data).isDraft());
        popupMenu.getMenu().findItem(R.id.menu_pause).setVisible(!((Post) data).isDraft());
        popupMenu.getMenu().findItem(R.id.menu_edit).setVisible(!((Post) data).isDraft());
        // The pause item reads Resume for a paused post, so one item toggles both ways.
        popupMenu.getMenu().findItem(R.id.menu_pause).setTitle(((Post) data).isPaused() ? R.string.resume : R.string.pause);
        return popupMenu;
    }

    /**
     * Forwards the chosen item together with the bound post; returning false tells PopupMenu the
     * click was not consumed.
     */
    private boolean handleMenuItem(MenuItem item) {
        onMenuAction(item, (Post) data);
        return false;
    }

    /**
     * Subclasses decide what each menu item does. Nested connected-post holders forward to the
     * outer holder's implementation.
     */
    public abstract void onMenuAction(MenuItem item, Post data);

    /**
     * The strip shows only when the post has labels, and its background comes from the first
     * label's type.
     */
    private void updateLabelStrip() {
        ViewKt.setVisible(mLabelColorStripView, !((Post) data).getLabels().isEmpty());
        if (!((Post) data).getLabels().isEmpty()) {
            @Nullable
            PostLabel firstLabel = ((Post) data).getFirstLabel();
            // If labels exist but there is no first label, the background is left untouched.
            if (firstLabel != null) {
                final int backgroundResId = PostLabelTypeKt.toBackgroundResId(firstLabel.getType());
                mLabelColorStripView.setBackgroundResource(backgroundResId);
            }
        }
    }

    private void updateStatus() {
        final String status = ((Post) data).getStringStatus();
        // The paused icon also marks unpaid posts. It shows for pending_payment or a paused post,
        // tinted with the error color for pending_payment and the plain text color otherwise.
        if ("pending_payment".equals(status) || ((Post) data).isPaused()) {
            mPausedIconView.setVisibility(View.VISIBLE);
            mPausedIconView.setColorFilter(ContextCompat.getColor(context,
                    "pending_payment".equals(status) ? R.color.colorError : R.color.colorText));
        } else {
            mPausedIconView.setVisibility(View.GONE);
        }

        // pending and pending_payment share the pending icon and warning color. Any other value,
        // including null, falls to the ready style, with null shown as empty text.
        if ("pending".equals(status) || "pending_payment".equals(status)) {
            mStatusIconView.setImageResource(R.drawable.ic_pendent_24dp);
            mStatusView.setText(StringUtils.upperFirstChar(status));
            mStatusView.setTextColor(ListUtils.getColor(context, R.color.colorWarning));
        } else if ("done".equals(status)) {
            mStatusIconView.setImageResource(R.drawable.ic_done_24dp);
            mStatusView.setText(StringUtils.upperFirstChar(status));
            mStatusView.setTextColor(ListUtils.getColor(context, R.color.colorSuccess));
        } else if ("failed".equals(status)) {
            mStatusIconView.setImageResource(R.drawable.ic_failed_24dp);
            mStatusView.setText(StringUtils.upperFirstChar(status));
            mStatusView.setTextColor(ListUtils.getColor(context, R.color.colorError));
        } else {
            mStatusIconView.setImageResource(R.drawable.ic_ready_24dp);
            mStatusView.setText(StringUtils.upperFirstChar(status == null ? "" : status));
            mStatusView.setTextColor(ListUtils.getColor(context, R.color.colorSelection));
        }
        mStatusView.setVisibility(View.GONE);
    }

    private void updateTexts() {
        mSubheadView.setText(((Post) data).getBriefRecipientsTitle());
        // Visibility follows the text just set, so an empty recipients title hides the line
        // instead of leaving a blank gap.
        mSubheadView.setVisibility(TextUtils.isEmpty(mSubheadView.getText()) ? View.GONE : View.VISIBLE);

        // posts of type 5 show the note of their alert instead of a caption
        String caption = ((Post) data).getTypeId() == 5 ?
                (((Post) data).getAlertBean() != null ? ((Post) data).getAlertBean().getNote() : "") :
                ((Post) data).getCaption();
        // Truncation applies to both caption sources, the alert note and the plain caption.
        caption = StringUtils.truncateText(caption);

        mTextView.setText(caption);
        mTextView.setVisibility(TextUtils.isEmpty(mTextView.getText()) ? View.GONE : View.VISIBLE);
        mSecondTextView.setText(((Post) data).getAttachmentsString());
        // The attachments line is a fallback, shown only when the caption is empty and the
        // attachments text is not. For example, an empty caption with attachment text shows that
        // text, while any non-empty caption hides the line.
        mSecondTextView.setVisibility(TextUtils.isEmpty(mTextView.getText()) && !TextUtils.isEmpty(mSecondTextView.getText()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Entry point used for generic data; the cast means any non-Post value throws
     * ClassCastException.
     */
    @Override
    public void setData(final Object data) {
        bindPost((Post) data);
    }

    /**
     * Empty for a non-repeating post, "∞" for endless repetition, otherwise the count; for
     * example, a repetition of 3 gives "3".
     */
    private String getRepetitionText(@NonNull Post data) {
        return data.isNotRepeatable() ? "" : (data.isRepeatForever() ? "∞" : String.valueOf(data.getRepetition()));
    }

    @Override
    public void onItemClick(View view, int section, int subSection, int position) {
        super.onItemClick(view, section, subSection, position);
        // The more button is checked first and returns, so a tap there never falls through to
        // opening details.
        if (view == mMoreButton) {
            createMoreMenu().show();
            return;
        }

        // Toggles the connected-posts list, switching the button text between the count label and
        // the hide label.
        if (view == mViewConnectedPostsButton && mConnectedPostsContentView != null && mViewConnectedPostsButton != null) {
            if (mConnectedPostsContentView.getVisibility() == View.VISIBLE) { // Hide
                mConnectedPostsContentView.setVisibility(View.GONE);
                mViewConnectedPostsButton.setText(context.getString(R.string.view_s_connected_posts, ((Post) data).getConnectedPosts().size()));
            } else { // Show
                // Nested views are built only on the first expand and kept while the row stays
                // bound. bindPost on a top-level row removes them, so the next expand rebuilds
                // them for the new post.
                if (mConnectedPostsContentView.getChildCount() == 0) {
                    // add nested views for each Connected Post
                    for (int i = 0; i < ((Post) data).getConnectedPosts().size(); i++) {
                        PostObjectViewHolder nestedPostViewHolder = new PostObjectViewHolder(context,
                                mConnectedPostsContentView, true) {
                            @Override
                            public void setData(Object data) {
                                super.bindPost((Post) data);
                            }

                            @Override
                            public void onMenuAction(MenuItem item, Post data) {
                                // Menu choices inside a nested row run through the outer holder's
                                // handler, with the nested post passed along.
                                PostObjectViewHolder.this.onMenuAction(item, data);
                            }
                        };
                        // Each connected post gets its own nested holder, bound directly, and its
                        // item view is added in list order.
                        nestedPostViewHolder.bindPost(((Post) data).getConnectedPosts().get(i));
                        mConnectedPostsContentView.addView(nestedPostViewHolder.itemView);
                    }
                }
                mConnectedPostsContentView.setVisibility(View.VISIBLE);
                mViewConnectedPostsButton.setText(R.string.hide_connected_posts);
            }
            return;
        }

        // Opens the details screen for the bound post's id.
        if (view == mCardView) {
            context.startActivity(PostDetailsActivity.createIntent(context, ((Post) data).getId()));
        }
    }

    /**
     * The ad views are optional in the layout. The manager is created before that check, and when
     * either ad view is missing nothing else happens.
     */
    public void setAdVisible(boolean visible) {
        if (adHelper == null) {
            adHelper = AdManager.create(context);
        }
        if (mAdContainer == null || mAdLayout == null) return;
        if (visible) {
            adHelper.loadMediumBanner(mAdContainer);
            adHelper.updateBannerVisibility(mAdLayout);
        } else {
            mAdLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rows are reused for different posts, so every call sets each view's text and visibility, not
     * only when a value is present.
     */
    public void bindPost(Post post) {
        // Must come first, because the helpers below read the post back from data rather than from
        // the parameter.
        super.setData(post);
        // The shadow block, which carries the current-cycle date, shows only when developer mode
        // is unlocked.
        mShadowView.setVisibility(SettingStore.isDevModeUnlocked() ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(post.getCalendarName())) {
            mCalendarView.setText(post.getCalendarName());
            mCalendarView.setVisibility(View.VISIBLE);
        } else {
            mCalendarView.setVisibility(View.GONE);
            // The text is cleared as well, so a reused row keeps no old calendar name.
            mCalendarView.setText(null);
        }

        // Calculate the scheduled and the current cycle dates for the date views

        final Calendar schedCal = Calendar.getInstance();
        // schedCal holds the stored schedule date unchanged.
        schedCal.setTimeInMillis(post.getScheduleDate());

        final Calendar schedCalRender = Calendar.getInstance();
        long schedTime = Post.getCurrentScheduleTimeMillis(post, null);
        // The shadow date uses the current cycle's time and falls back to the stored schedule date
        // when that time is 0; a result of 0 therefore makes both date views show the same value.
        schedCalRender.setTimeInMillis(schedTime == 0 ? post.getScheduleDate() : schedTime);

        updateTexts();
        updateStatus();
        // Nested rows skip the label strip and the selection overlay.
        if (!nested) {
            updateLabelStrip();
            updateSelectionOverlay();
        }

        mTitleView.setVisibility(TextUtils.isEmpty(((Post) data).getTitle()) ? View.GONE : View.VISIBLE);
        mTitleView.setText(((Post) data).getTitle());
        mCampaignTitleView.setVisibility(TextUtils.isEmpty(((Post) data).getDripCampaignTitle()) ? View.GONE : View.VISIBLE);
        mCampaignTitleView.setText(((Post) data).getDripCampaignTitle());
        mDraftView.setVisibility(((Post) data).isDraft() ? View.VISIBLE : View.GONE);
        mIconView.setImageResource(Post.getServiceTypeMainIconResource(post.getTypeId()));
        // Index 0 of the date formats is picked when the 24-hour clock setting is on, index 1
        // otherwise, formatted in the device's default locale.
        mDateView.setText(DateUtils.formatDate(schedCal.getTime(), DateUtils.dateFormats[SettingStore.isClock24HourEnabled() ? 0 : 1], Locale.getDefault()));
        mShadowDateView.setText(DateUtils.formatDate(schedCalRender.getTime(), DateUtils.dateFormats[SettingStore.isClock24HourEnabled() ? 0 : 1], Locale.getDefault()));
        mRepeatTimeView.setText(getRepetitionText(post));

        mNotificationIconView.setVisibility(post.getAlertBean() != null &&
                post.isAlertBefore() ? View.VISIBLE : View.GONE);
        // The count shows only for a finite repeat. Endless repetition shows just the repeat icon,
        // and a non-repeating post shows neither.
        mRepeatTimeView.setVisibility((post.isNotRepeatable() || post.isRepeatForever()) ? View.GONE : View.VISIBLE);
        mRepeatIconView.setVisibility(post.isNotRepeatable() ? View.GONE : View.VISIBLE);
        mAttachmentIconView.setVisibility(post.hasAttachments() ? View.VISIBLE : View.GONE);

        // Top-level rows reset the connected-posts list to collapsed and empty on each bind. They
        // then show the button with the count only when the post has connected posts.
        if (!nested && mConnectedPostsContentView != null && mViewConnectedPostsButton != null) {
            mConnectedPostsContentView.setVisibility(View.GONE);
            mConnectedPostsContentView.removeAllViews();
            if (!((Post) data).getConnectedPosts().isEmpty()) {
                mViewConnectedPostsButton.setVisibility(View.VISIBLE);
                mViewConnectedPostsButton.setText(context.getString(R.string.view_s_connected_posts, ((Post) data).getConnectedPosts().size()));
            } else {
                mViewConnectedPostsButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The overlay is optional in the layout; when present, it mirrors the post's selected flag.
     */
    public void updateSelectionOverlay() {
        if (mMultiSelectionOverlayView == null) {
            return;
        }

        if (((Post) getData()).isSelected()) {
            mMultiSelectionOverlayView.setVisibility(View.VISIBLE);
        } else {
            mMultiSelectionOverlayView.setVisibility(View.GONE);
        }
    }

    /**
     * Selection is stored on the Post itself, so it survives rebinding: bindPost on a top-level
     * row reapplies it through updateSelectionOverlay.
     */
    public void toggleSelection() {
        ((Post) data).setSelected(!((Post) data).isSelected());
        updateSelectionOverlay();
    }
}
