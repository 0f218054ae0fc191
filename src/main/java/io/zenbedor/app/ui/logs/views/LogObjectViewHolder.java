/*
 * Binds one log entry to a list row by rendering its header, its tag and its message as one
 * HTML-formatted text.
 */
package io.zenbedor.app.ui.logs.views;

import app.misc.PostTextFormatter;

import logging.LogEntry;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.BaseViewHolder;

public class LogObjectViewHolder extends BaseViewHolder {
    
    @BindView(R.id.mContentView) LinearLayout mContentView;
    @BindView(R.id.mTitleView) AppCompatTextView mTitleView;
    
    PostTextFormatter dateFormatter;

    public LogObjectViewHolder(Context context, ViewGroup parent) {
        super(context, R.layout.view_log_item, parent, 0, true);
        ButterKnife.bind(this, this.itemView);
        this.dateFormatter = PostTextFormatter.forContext(this.context);
    }

    @Override
    public void setData(Object data) {
        // Adapters pass plain objects, so anything other than a LogEntry fails this cast.
        bindLog((LogEntry) data);
    }

    @Override
    public void onItemClick(View view, int groupPosition, int subGroupPosition, int childPosition) {
        super.onItemClick(view, groupPosition, subGroupPosition, childPosition);
    }

    public void bindLog(LogEntry item){
        // Calls the base class's setData directly, because the override above routes into this
        // method.
        super.setData(item);
        // The text is the header, a line break, the tag in bold, a line break, then the message;
        // tag and message are inserted as they are, so any markup in them is interpreted by
        // fromHtml.
        String data =
                item.getHeader() +
                "<br/><b>" +
                item.getTag() +
                "</b><br/>" +
                item.getMessage();
        mTitleView.setText(Html.fromHtml(data, 0));
    }
}
