package adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import sending.AttachmentHandler;

import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.libs.design.HeaderFooterAdapter;
import io.zenbedor.app.ui.sending.views.SendingObjectViewHolder;

import java.util.List;

/**
 * One row per sending of a post. A confirmed row action reaches bindItem with the row's sending.
 */
public class SendingListAdapter extends HeaderFooterAdapter {

    public SendingListAdapter(Context context, List sendings) {
        super(context, sendings);
    }

    /**
     * The action confirmed on a row; nothing happens unless a subclass acts on it.
     */
    protected void bindItem(SendingObjectViewHolder holder, AttachmentHandler sending, int index, int position) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SendingObjectViewHolder(context, parent) {
            @Override
            protected void onSendingAction(SendingObjectViewHolder holder, AttachmentHandler data, int groupIndex, int index) {
                super.onSendingAction(holder, data, groupIndex, index);
                bindItem(holder, data, groupIndex, index);
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        viewHolder.setPosition(position, toItemIndex(position));
        viewHolder.setData(getItem(toItemIndex(position)));
    }
}
