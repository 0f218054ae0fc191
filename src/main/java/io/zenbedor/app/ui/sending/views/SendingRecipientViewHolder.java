/*
 * Shows one recipient of a sending: the recipient's name, the contact number, and either a done
 * icon or a failed icon with the label for its failure code. setData casts the item to ActionLog
 * and passes it to bind. bind stores the item through the base class before the failure label
 * reads it back. Recipients have only two states here, so the warning icon and warning line always
 * stay hidden.
 */
package io.zenbedor.app.ui.sending.views;

import sending.ActionLog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.misc.PostTextFormatter;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.BaseViewHolder;

public class SendingRecipientViewHolder extends BaseViewHolder {

    @BindView(R.id.title_view)
    AppCompatTextView mTitleView;
    @BindView(R.id.subtitle_view)
    AppCompatTextView mSubtitleView;
    @BindView(R.id.failure_view)
    AppCompatTextView mFailureView;
    @BindView(R.id.warning_view)
    AppCompatTextView mWarningView;
    @BindView(R.id.text_view)
    AppCompatTextView mTextView;
    @BindView(R.id.done_icon_view)
    AppCompatImageView mDoneIconView;
    @BindView(R.id.failed_icon_view)
    AppCompatImageView mFailedIconView;
    @BindView(R.id.warning_icon_view)
    AppCompatImageView mWarningIconView;


    PostTextFormatter formatter;

    public SendingRecipientViewHolder(Context context, ViewGroup parent) {
        super(context, R.layout.sending_view_3, parent, 0);
        ButterKnife.bind(this, itemView);
        formatter = PostTextFormatter.forContext(this.context);
    }

    @Override
    public void setData(Object data) {
        bind((ActionLog) data);
    }

    @Override
    public void onItemClick(View view, int sectionIndex, int groupIndex, int index) {
        // Adds nothing to the base handling; no view in this holder is given its own click
        // listener.
        super.onItemClick(view, sectionIndex, groupIndex, index);
    }

    public void bind(ActionLog data) {
        super.setData(data);

        // Each line joins a localized label and the value as "label: value".
        mTitleView.setText(String.format("%s: %s", context.getString(R.string.sending_recipient), data.getRecipientName()));
        mSubtitleView.setText(String.format("%s: %s", context.getString(R.string.sending_number), data.getContact()));

        // Everything is hidden first so a recycled row shows only the current recipient's state.
        mFailedIconView.setVisibility(View.GONE);
        mWarningIconView.setVisibility(View.GONE);
        mDoneIconView.setVisibility(View.GONE);
        this.mFailureView.setVisibility(View.GONE);
        mWarningView.setVisibility(View.GONE);
        if (data.isFailed()) {
            mFailedIconView.setVisibility(View.VISIBLE);
            this.mFailureView.setVisibility(View.VISIBLE);
            PostTextFormatter.forContext(context);
            // Reads this.data, which super.setData set at the top of bind.
            mFailureView.setText(PostTextFormatter.codeLabel(((ActionLog) this.data).getFailure()));
        } else {
            mDoneIconView.setVisibility(View.VISIBLE);
        }
    }

}
