/*
 * Recycler adapter that lists log entries and ends with one footer row showing load progress.
 * getItemViewType gives the last raw position type -999 and every other row type 0, and
 * onCreateViewHolder picks the holder class from that type. bindItem converts the raw position to
 * an item index before fetching an entry. Binding the footer while load-more is enabled and not
 * already loading calls the load-more listener, so each time the footer is bound the next page is
 * requested.
 */
package app.ui.logs;

import logging.LogEntry;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.progress.ProgressViewHolder;

import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.libs.design.HeaderFooterAdapter;
import io.zenbedor.app.ui.logs.views.LogObjectViewHolder;

import java.util.List;

public class LogsAdapter extends HeaderFooterAdapter {

    public LogsAdapter(Context context, List items) {
        super(context, items);
        // Reserves the single footer slot used by the progress row.
        setFooterCount(1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    public void bindItem(BaseViewHolder holder, int rawPosition) {
        int type = getItemViewType(rawPosition);
        // The raw adapter position includes the footer row, while cPosition indexes the item list;
        // log rows use cPosition for getItem.
        int cPosition = toItemIndex(rawPosition);

        switch (type) {
            // -999 is the load-more footer row
            case -999: {
                ProgressViewHolder viewHolder = (ProgressViewHolder) holder;
                viewHolder.setPosition(rawPosition, cPosition);
                if (loadMoreEnabled && loading)
                    viewHolder.showProgress();
                else viewHolder.hideProgress();

                // Requests more only when not already loading, which stops repeated binds of the
                // footer from starting overlapping loads; the listener receives the footer holder.
                if (loadMoreEnabled && !loading) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore(viewHolder);
                    }
                }
                break;
            }

            case 0: {
                LogObjectViewHolder viewHolder = (LogObjectViewHolder) holder;
                LogEntry record = (LogEntry) getItem(cPosition);
                viewHolder.setPosition(rawPosition, cPosition);
                viewHolder.bindLog(record);
                break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last raw position differs, so every other row, however many there are, is a log
        // row.
        return position == getLastPosition() ? -999 : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            default:
                // Any type other than -999 gets a log holder.
                return viewType != -999 ?
                        new LogObjectViewHolder(context, parent) :
                        new ProgressViewHolder(context, parent);
        }
    }
}
