/*
 * Base row for one sending in a list: it shows the start time, the posting time, the status-code
 * label and one status icon, and offers three tap actions. Tapping the failed icon shows a failure
 * tooltip. The more button opens a menu whose repeat item asks for confirmation. Any other view
 * opens SendingObjectActivity for the sending. A confirmed repeat calls onSendingAction, which
 * does nothing here, so subclasses override it to act. bind must run before any click, because
 * every action reads the item it stored.
 */
package io.zenbedor.app.ui.sending.views;

import app.util.DateUtils;

import sending.AttachmentCallback;
import sending.AttachmentHandler;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;

import app.misc.PostTextFormatter;
import app.prefs.SettingStore;
import app.util2.MessageDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import tooltip.Tooltip;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.ui.sending.SendingObjectActivity;

import java.util.Locale;

public abstract class SendingObjectViewHolder extends BaseViewHolder {

    @BindView(R.id.content_view)
    LinearLayout mContentView;

    @BindView(R.id.title_view)
    AppCompatTextView mTitleView;
    @BindView(R.id.subtitle_view)
    AppCompatTextView mSubtitleView;
    @BindView(R.id.text_view)
    AppCompatTextView mTextView;
    @BindView(R.id.done_icon_view)
    AppCompatImageView mDoneIconView;
    @BindView(R.id.failed_icon_view)
    AppCompatImageView mFailedIconView;
    @BindView(R.id.warning_icon_view)
    AppCompatImageView mWarningIconView;
    @BindView(R.id.more_button)
    AppCompatImageView mMoreButton;

    PostTextFormatter formatter;

    public SendingObjectViewHolder(Context context, ViewGroup parent) {
        super(context, R.layout.sending_view_2, parent, 0, true);
        ButterKnife.bind(this, itemView);
        formatter = PostTextFormatter.forContext(this.context);
        // Both buttons report to this holder, and onItemClick tells them apart by identity.
        mMoreButton.setOnClickListener(this);
        mFailedIconView.setOnClickListener(this);
    }

    /**
     * Empty hook that receives this holder, the bound sending, and the holder's group and item
     * index when a repeat is confirmed.
     */
    protected void onSendingAction(SendingObjectViewHolder holder, AttachmentHandler data, int groupIndex, int index) {

    }

    private void repeatAction() {
        // subIndex and itemIndex come from the base class and are passed on as the group and item
        // index.
        onSendingAction(this, (AttachmentHandler) data, subIndex, itemIndex);
    }

    private boolean handleMenuItem(MenuItem menuItem) {
        // Only sending_repeat is handled, and it opens a confirmation dialog rather than repeating
        // at once.
        switch (menuItem.getItemId()) {

            case R.id.sending_repeat: {
                MessageDialog.Builder builder = new MessageDialog.Builder(context);
                builder.setMessage(R.string.prompt_confirm_repeat_sending);
                // The repeat runs from the negative button, which carries the repeat label; the
                // positive button carries the cancel label and has no action attached.
                builder.setNegativeButton(R.string.sending_repeat, this::repeatAction);
                builder.setPositiveButton(R.string.label_cancel, null);
                builder.build().show();
                break;
            }

        }
        return false;
    }

    @Override
    public void setData(Object data) {
        bind((AttachmentHandler) data);
    }

    @Override
    public void onItemClick(View view, int sectionIndex, int groupIndex, int index) {
        super.onItemClick(view, sectionIndex, groupIndex, index);
        if (view == mFailedIconView) {
            new Tooltip.Builder(context)
                    .anchor(mFailedIconView)
                    .text(PostTextFormatter.codeLabel(((AttachmentHandler) data).getFailure()))
                    .gravity(Gravity.BOTTOM)
                    .dismissOnTouch(false)
                    .focusable(true)
                    .build()
                    .show();
        } else if (view == mMoreButton) {
            // A new menu is built on each tap, anchored to the more button, with handleMenuItem as
            // its listener.
            PopupMenu popupMenu = new PopupMenu(context, mMoreButton);
            popupMenu.setOnMenuItemClickListener(this::handleMenuItem);
            popupMenu.inflate(R.menu.sending_object);
            popupMenu.show();
        } else {
            // Any other click opens the detail screen with the sending in the "sending" extra, so
            // the bound item must be Parcelable or this cast throws.
            Intent intent = new Intent(context, SendingObjectActivity.class);
            intent.putExtra("sending", (Parcelable) data);
            context.startActivity(intent);
        }
    }

    public void bind(AttachmentHandler data) {
        super.setData(data);

        // The title shows the start time and the subtitle the posting time, both in the clock
        // format chosen by the 24-hour setting (index 0 when on, 1 when off).
        mTitleView.setText(DateUtils.formatMillis(data.getStartTime(), DateUtils.dateTimeFormats[SettingStore.isClock24HourEnabled() ? 0 : 1], Locale.US));
        mSubtitleView.setText(String.format("%s: %s", context.getString(R.string.date_added), DateUtils.formatMillis(data.getPostTime(), DateUtils.dateTimeFormats[SettingStore.isClock24HourEnabled() ? 0 : 1], Locale.US)));
        // The status-code line shows for every state, not only for failures.
        mTextView.setText(String.format("%s: %s", context.getString(R.string.status_code), PostTextFormatter.codeLabel(data.getFailure())));

        // Hide all icons, then show exactly one. Failure wins, and a stopped sending shares the
        // warning icon.
        mFailedIconView.setVisibility(View.GONE);
        mWarningIconView.setVisibility(View.GONE);
        mDoneIconView.setVisibility(View.GONE);
        if (data.isFailed()) {
            mFailedIconView.setVisibility(View.VISIBLE);
        } else {
            // anyMatch over an empty batch list is false, so a sending with no batches that was
            // not stopped shows the done icon.
            if (data.getBatches().stream().anyMatch(AttachmentCallback::isWarning) || data.isForceStopped()) {
                mWarningIconView.setVisibility(View.VISIBLE);
            } else {
                mDoneIconView.setVisibility(View.VISIBLE);
            }
        }
    }

}
