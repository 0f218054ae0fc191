/*
 * Shows the header of a single sending: the posting date and time as the title, the start date, a
 * start–finish time line with an optional duration, the status-code label, and one status icon
 * with an optional failure or warning line. setData casts the item to AttachmentHandler and passes
 * it to bind, which stores it through the base class first. The warning state is derived from all
 * of the sending's batches together with its stopped flag. onItemClick adds nothing to the base
 * handling, and no view is given a click listener here.
 */
package io.zenbedor.app.ui.sending.views;

import app.util.DateUtils;

import sending.AttachmentCallback;
import sending.AttachmentHandler;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.misc.PostTextFormatter;
import app.prefs.SettingStore;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.BaseViewHolder;

import java.util.Locale;

public class SendingHeaderViewHolder extends BaseViewHolder {

    @BindView(R.id.content_view)
    LinearLayout mContentView;
    @BindView(R.id.failure_view)
    AppCompatTextView mFailureView;
    @BindView(R.id.warning_view)
    AppCompatTextView mWarningView;
    @BindView(R.id.title_view)
    AppCompatTextView mTitleView;
    @BindView(R.id.subtitle_view)
    AppCompatTextView mSubtitleView;
    @BindView(R.id.subtitle2_view)
    AppCompatTextView mSubtitle2View;
    @BindView(R.id.text_view)
    AppCompatTextView mTextView;
    @BindView(R.id.done_icon_view)
    AppCompatImageView mDoneIconView;
    @BindView(R.id.failed_icon_view)
    AppCompatImageView mFailedIconView;
    @BindView(R.id.warning_icon_view)
    AppCompatImageView mWarningIconView;

    PostTextFormatter formatter;

    public SendingHeaderViewHolder(Context context, ViewGroup parent) {
        super(context, R.layout.sending_view_5, parent, 2, false);
        ButterKnife.bind(this, itemView);
        formatter = PostTextFormatter.forContext(this.context);
    }

    @Override
    public void setData(Object data) {
        bind((AttachmentHandler) data);
    }

    @Override
    public void onItemClick(View view, int sectionIndex, int groupIndex, int index) {
        super.onItemClick(view, sectionIndex, groupIndex, index);
    }

    public void bind(AttachmentHandler data) {
        super.setData(data);

        // The title uses the posting time; dateTimeFormats index 0 is chosen when the 24-hour
        // clock setting is on, and 1 otherwise.
        mTitleView.setText(DateUtils.formatMillis(data.getPostTime(), DateUtils.dateTimeFormats[SettingStore.isClock24HourEnabled() ? 0 : 1], Locale.US));
        // A fixed pattern in Locale.US, so the day and month abbreviations are English whatever
        // the device language.
        mSubtitleView.setText(DateUtils.formatMillis(data.getStartTime(), "EEE, dd MMM yyyy", Locale.US));

        String dateString = String.format("%s - %s", DateUtils.formatMillis(data.getStartTime(), DateUtils.timeFormats[SettingStore.isClock24HourEnabled() ? 0 : 1], Locale.US), DateUtils.formatMillis(data.getFinishTime(), DateUtils.timeFormats[SettingStore.isClock24HourEnabled() ? 0 : 1], Locale.US));

        // An empty duration leaves the plain "start - finish" line; otherwise the duration is
        // appended in parentheses.
        String durationString = DateUtils.formatDuration(data.getStartTime(), data.getFinishTime());
        if (!TextUtils.isEmpty(durationString)) {
            dateString = String.format("%s (%s)", dateString, durationString);
        }
        mSubtitle2View.setText(dateString);

        PostTextFormatter.forContext(context);
        // This line always shows the label for the failure code, whatever the status.
        mTextView.setText(String.format("%s: %s", context.getString(R.string.status_code), PostTextFormatter.codeLabel(data.getFailure())));

        // All icons and both status lines are hidden first so a recycled row keeps nothing from
        // its previous item.
        mFailedIconView.setVisibility(View.GONE);
        mWarningIconView.setVisibility(View.GONE);
        mDoneIconView.setVisibility(View.GONE);
        this.mFailureView.setVisibility(View.GONE);
        mWarningView.setVisibility(View.GONE);
        // Failure takes priority over a batch warning and a stopped sending. Its line shows the status label for the
        // item's status code.
        if (data.isFailed()) {
            mFailedIconView.setVisibility(View.VISIBLE);
            this.mFailureView.setVisibility(View.VISIBLE);
            this.mFailureView.setText(PostTextFormatter.codeLabel(((AttachmentHandler) this.data).getFailure()));
        } else {
            // A stopped sending uses the warning icon and line. When it is both stopped and warned,
            // the text says skipped.
            if (!data.getBatches().stream().anyMatch(AttachmentCallback::isWarning) && !data.isForceStopped()) {
                // Done only when no batch carries a warning and the sending was not stopped; an
                // empty batch list counts as having no warning.
                mDoneIconView.setVisibility(View.VISIBLE);
            } else {
                mWarningIconView.setVisibility(View.VISIBLE);
                mWarningView.setVisibility(View.VISIBLE);
                mWarningView.setText(data.isForceStopped() ? context.getString(R.string.label_skipped) : context.getString(R.string.label_has_warning));
            }
        }
    }

}
