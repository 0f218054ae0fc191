package io.zenbedor.app.ui.schedule.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.IconifiedEditText;
import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.model.bean.Post;

/**
 * Row for one poll option. It forwards a tap on the field's end icon to the registered
 * OptionListener.
 */
public class PollOptionViewHolder extends BaseViewHolder {

    /**
     * May be null. Taps made before setListener() are not reported.
     */
    OptionListener listener;

    @BindView(R.id.poll_message_option_layout)
    TextInputLayout mOptionLayout;

    @BindView(R.id.poll_message_option_view)
    IconifiedEditText mOptionView;

    public PollOptionViewHolder(Context context, ViewGroup parent) {
        super(context, R.layout.view_holder_poll_option, parent, 0, true);
        // Must run before setListener below, because binding is what assigns mOptionView.
        ButterKnife.bind(this, itemView);
        mOptionView.setListener(new IconifiedEditText.IconifiedTextListener() {
            @Override
            protected void onEndIconClick(IconifiedEditText view) {
                super.onEndIconClick(view);
                if (listener != null) {
                    listener.onOptionChanged(PollOptionViewHolder.this);
                }
            }
            @Override
            protected void onTextReset(IconifiedEditText view) {
                // Resets are not forwarded to the OptionListener, only end icon taps are.
                super.onTextReset(view);
            }
        });
    }

    @Override
    public void onItemClick(View view, int index, int last, int panelMode) {
        super.onItemClick(view, index, last, panelMode);
    }

    @Override
    public void setData(Object data) {
        // Non-null data that is not a Post throws ClassCastException.
        bindPost((Post) data);
    }

    public void bindPost(Post post) {
        super.setData(post);
    }

    public void setListener(OptionListener listener) {
        this.listener = listener;
    }

    public interface OptionListener {
        void onOptionChanged(PollOptionViewHolder holder);
    }
}
