/*
 * Shows one batch row of a sending: a title with the total recipient count, a subtitle with
 * recipients found out of the total, a start–finish time line with an optional duration, and one
 * status icon. setData casts the list item to AttachmentCallback and hands it to bind. bind stores
 * the item through the base class, then reads it back for the subtitle. Tapping the failed icon,
 * the only view this holder registers for clicks, opens a tooltip with the label for the batch's
 * failure code.
 */
package io.zenbedor.app.ui.sending.views;

import sending.AttachmentCallback;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.misc.PostTextFormatter;
import app.prefs.SettingStore;
import app.util.DateUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import tooltip.Tooltip;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.BaseViewHolder;

import java.util.Locale;

public class SendingBatchViewHolder extends BaseViewHolder {

    @BindView(R.id.title_view)
    AppCompatTextView mTitleView;
    @BindView(R.id.subtitle_view)
    AppCompatTextView mSubtitleView;
    @BindView(R.id.subtitle2_view)
    AppCompatTextView mSubtitle2View;
    @BindView(R.id.done_icon_view)
    AppCompatImageView mDoneIconView;
    @BindView(R.id.failed_icon_view)
    AppCompatImageView mFailedIconView;
    @BindView(R.id.warning_icon_view)
    AppCompatImageView mWarningIconView;


    PostTextFormatter formatter;

    public SendingBatchViewHolder(Context context, ViewGroup parent) {
        super(context, R.layout.sending_view_1, parent, 16);
        // ButterKnife.bind fills the @BindView fields through SendingBatchViewHolder_ViewBinding,
        // so it must run before mFailedIconView is used on the next lines.
        ButterKnife.bind(this, itemView);
        formatter = PostTextFormatter.forContext(this.context);
        // The holder itself is the listener, and onItemClick tells this icon apart from other
        // views by identity.
        mFailedIconView.setOnClickListener(this);
    }

    @Override
    public void setData(Object data) {
        bind((AttachmentCallback) data);
    }

    @Override
    public void onItemClick(View view, int sectionIndex, int groupIndex, int index) {
        super.onItemClick(view, sectionIndex, groupIndex, index);
        // Only the failed icon reacts here. The tooltip stays open when touched and reads the
        // failure code from the item stored by the last bind.
        if (view == mFailedIconView) {
            new Tooltip.Builder(context)
                    .anchor(mFailedIconView)
                    .text(PostTextFormatter.codeLabel(((AttachmentCallback) data).getFailure()))
                    .gravity(Gravity.BOTTOM)
                    .dismissOnTouch(false)
                    .focusable(true)
                    .build()
                    .show();
        }
    }

    public void bind(AttachmentCallback data) {
        super.setData(data);

        showTitleCount(data.getTotalRecipientsCount());

        // All three icons are hidden first so a recycled row never keeps its previous item's icon;
        // exactly one is then shown, and failure takes priority over warning.
        mFailedIconView.setVisibility(View.GONE);
        mWarningIconView.setVisibility(View.GONE);
        mDoneIconView.setVisibility(View.GONE);
        if (data.isFailed()) {
            mFailedIconView.setVisibility(View.VISIBLE);
        } else {
            if (data.isWarning()) {
                mWarningIconView.setVisibility(View.VISIBLE);
            } else {
                mDoneIconView.setVisibility(View.VISIBLE);
            }
        }

        // Reads the counts back through this.data, which the super.setData call at the top of bind
        // set, so that call must stay first.
        mSubtitleView.setText(context.getString(R.string.sending_subtitle_3, ((AttachmentCallback) this.data).getTotalRecipientsFound(), ((AttachmentCallback) this.data).getTotalRecipientsCount()));

        // Index 0 of timeFormats is used when the 24-hour clock setting is on, index 1 otherwise;
        // Locale.US keeps the output independent of the device language.
        String dateString = String.format("%s - %s", DateUtils.formatMillis(data.getStartTime(), DateUtils.timeFormats[SettingStore.isClock24HourEnabled() ? 0 : 1], Locale.US), DateUtils.formatMillis(data.getFinishTime(), DateUtils.timeFormats[SettingStore.isClock24HourEnabled() ? 0 : 1], Locale.US));

        String durationString = DateUtils.formatDuration(data.getStartTime(), data.getFinishTime());
        // Example: if the times format as A and B and the duration as D, the line reads "A - B
        // (D)"; an empty duration leaves "A - B".
        if (!TextUtils.isEmpty(durationString)) {
            dateString = String.format("%s (%s)", dateString, durationString);
        }
        mSubtitle2View.setText(dateString);
    }

    /**
     * Public so the title count can be refreshed without a full rebind; bind calls it with the
     * total recipient count.
     */
    public void showTitleCount(int messageCount) {
        mTitleView.setText(context.getString(R.string.sending_title_3, messageCount));
    }

}
