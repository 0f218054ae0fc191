package adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import sending.AttachmentHandler;

import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.libs.design.HeaderFooterAdapter;
import io.zenbedor.app.ui.sending.views.SendingBatchViewHolder;
import io.zenbedor.app.ui.sending.views.SendingFiltersViewHolder;
import io.zenbedor.app.ui.sending.views.SendingHeaderViewHolder;

import java.util.List;

/**
 * One sending: its summary header, the filter row (with "All" first, so the filter index counts
 * it), then one row per batch of the (filtered) list.
 */
public class SendingObjectAdapter extends HeaderFooterAdapter {

    private static final int HEADER_SENDING = -1;
    private static final int HEADER_FILTERS = -2;
    private static final int ITEM_NORMAL = 0;

    private AttachmentHandler sending;
    private int filterIndex;

    public SendingObjectAdapter(Context context, List callbacks) {
        super(context, callbacks);
        setHeaderCount(2);
    }

    public void setSending(AttachmentHandler sending) {
        this.sending = sending;
    }

    public void setFilterIndex(int filterIndex) {
        this.filterIndex = filterIndex;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return HEADER_SENDING;
        if (position == 1) return HEADER_FILTERS;
        return ITEM_NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEADER_SENDING) {
            return new SendingHeaderViewHolder(context, parent);
        } else if (viewType == HEADER_FILTERS) {
            SendingFiltersViewHolder filters = new SendingFiltersViewHolder(context, parent);
            filters.setShowAllOption(true);
            return filters;
        }
        return new SendingBatchViewHolder(context, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        viewHolder.setPosition(position, toItemIndex(position));
        int type = getItemViewType(position);
        if (type == HEADER_SENDING) {
            viewHolder.setData(sending);
        } else if (type == HEADER_FILTERS) {
            ((SendingFiltersViewHolder) viewHolder).setSelectedIndex(filterIndex);
            viewHolder.setData(null);
        } else {
            viewHolder.setData(getItem(toItemIndex(position)));
        }
    }
}
