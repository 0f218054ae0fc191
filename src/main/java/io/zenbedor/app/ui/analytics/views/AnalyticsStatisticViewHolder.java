/*
 * Shows the figures of one analytics Statistic in a row: totals and averages of attachments and
 * recipients, a count, and a status caption. setData casts the generic item and hands it to
 * bindStatistic, which records it through the base holder and then writes each view. The caption
 * combines the formatter's status text with a label string chosen by post type.
 */
package io.zenbedor.app.ui.analytics.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.misc.PostTextFormatter;
import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.reloaded.analytics.Statistic;

import java.util.Locale;

public class AnalyticsStatisticViewHolder extends BaseViewHolder {

    @BindView(R.id.status_count)
    AppCompatTextView mStatusCountView;

    @BindView(R.id.status)
    AppCompatTextView mStatusView;

    @BindView(R.id.avg_attachments)
    AppCompatTextView mAvgAttachmentsView;

    @BindView(R.id.avg_recipients)
    AppCompatTextView mAvgRecipientsView;

    @BindView(R.id.total_attachments)
    AppCompatTextView mTotalAttachmentsView;

    @BindView(R.id.total_recipients)
    AppCompatTextView mTotalRecipientsView;

    public AnalyticsStatisticViewHolder(Context context, ViewGroup parent) {
        super(context, 2131558789, parent, 0, false);
        ButterKnife.bind(this, itemView);
    }


    @Override
    public void setData(Object data) {
        // A non-Statistic item throws ClassCastException here.
        bindStatistic(((Statistic)data));
    }

    @Override
    public void onItemClick(View view, int groupPosition, int childPosition, int position) {
        super.onItemClick(view, groupPosition, childPosition, position);
    }

    public void bindStatistic(Statistic statistic) {

        // This calls the base setData because this class's override would call bindStatistic again
        // and recurse.
        super.setData(statistic);

        // Each figure is shown with String.valueOf, so no rounding or grouping is applied beyond
        // Java's default text form of the value.
        mTotalAttachmentsView.setText(String.valueOf(statistic.getTotalAttachments()));
        mTotalRecipientsView.setText(String.valueOf(statistic.getTotalRecipients()));
        mAvgAttachmentsView.setText(String.valueOf(statistic.getAverageAttachments()));
        mAvgRecipientsView.setText(String.valueOf(statistic.getAverageRecipients()));
        mStatusCountView.setText(String.valueOf(statistic.getCount()));
        // "%s %s" joins the status text and the post type's label string with one space. The two
        // parts are resolved independently, so either one can change without touching the other.
        mStatusView.setText(String.format(Locale.getDefault(),"%s %s",
                PostTextFormatter.forContext(context).statusText(statistic.getStatus()),
                context.getString(Post.getLabelCountString(statistic.getPostType()))
        ));

    }
}
