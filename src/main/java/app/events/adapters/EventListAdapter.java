/*
 * Shows a list of events in a RecyclerView, with an optional calendar header at the top and a
 * loading footer at the bottom. The constructor sets the header and footer slots. getItemViewType
 * then sorts each position into header, footer or event row. onCreateViewHolder and bindRow use
 * that type to build and fill the matching holder. Binding the footer is also what asks the
 * load-more listener for more data.
 */
package app.events.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import callbacks.ConditionCallback;
import app.calendar.CalendarInfo;
import app.calendar.EventInfo;
import app.ui.progress.ProgressViewHolder;

import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.libs.design.HeaderFooterAdapter;
import io.zenbedor.app.ui.events.views.CalendarViewHolder;
import io.zenbedor.app.ui.events.views.EventViewHolder;

import java.util.List;

public class EventListAdapter extends HeaderFooterAdapter {

    private CalendarInfo calendarConfig;
    ConditionCallback selectionListener;
    ConditionCallback actionListener;

    /**
     * One header slot is reserved only when a calendar config is given, and one footer slot is
     * always reserved. Event positions are turned into list indexes through toItemIndex.
     */
    public EventListAdapter(Context mContext, List items, CalendarInfo calendarConfig) {
        super(mContext, items);
        this.calendarConfig = calendarConfig;
        if (calendarConfig != null)
            setHeaderCount(1);
        setFooterCount(1);
    }

    @Override
    public long getItemId(int position) {
        // The header and footer rows both report -1, because they have no event behind them. Every
        // other position reports the id of its EventInfo.
        if (calendarConfig != null && position == 0) {
            return -1;
        }
        if (position == getLastPosition())
            return -1;
        else
            return ((EventInfo) getItem(toItemIndex(position))).getId();
    }

    // View types: 1 = calendar header, -999 = loading footer, 0 = event row
    @Override
    public int getItemViewType(int position) {
        if (calendarConfig != null && position == 0) {
            return 1;
        }
        if (position == getLastPosition()) {
            return -999;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((BaseViewHolder) holder, position);
    }

    /**
     * The view type chosen for the position decides which cast is made. The holder must therefore
     * be the one onCreateViewHolder built for that same type.
     */
    public void bindRow(BaseViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        int realPosition = toItemIndex(position);
        switch (itemType) {
            case 0:
                EventViewHolder eventHolder = (EventViewHolder) holder;
                EventInfo i = (EventInfo) getItem(realPosition);
                eventHolder.setPosition(position, realPosition);
                eventHolder.setData(i);
                // When the calendar header is shown, event rows hide their chips.
                if (calendarConfig != null) {
                    eventHolder.hideChips();
                }
                break;
            case 1:
                CalendarViewHolder calHolder = (CalendarViewHolder) holder;
                calHolder.setPosition(position, realPosition);
                calHolder.bindInfo(calendarConfig);
                // The header shows the count of all items in the list.
                calHolder.showCount(items.size());
                break;
            case -999:
                ProgressViewHolder progressHolder = (ProgressViewHolder) holder;
                progressHolder.setPosition(position, realPosition);
                // The spinner is visible only while load-more is enabled and a load is running.
                if (loadMoreEnabled && loading)
                    progressHolder.showProgress();
                else
                    progressHolder.hideProgress();
                // Binding the footer while no load is running starts the next page load. The
                // footer is bound again each time it scrolls back into view, so the listener can
                // be called more than once.
                if (loadMoreEnabled && !loading && loadMoreListener != null) {
                    loadMoreListener.onLoadMore(progressHolder);
                }
                break;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new CalendarViewHolder(context, parent, false);
        }
        if (viewType == -999) {
            return new ProgressViewHolder(context, parent);
        }
        // Listeners are read when the holder is built. They must be set before views are created,
        // because holders made earlier keep the old listeners.
        return new EventViewHolder(context, parent)
                .withConfirmAction(selectionListener)
                .withDismissAction(actionListener);
    }

    public void setSelectionListener(ConditionCallback selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setActionListener(ConditionCallback actionListener) {
        this.actionListener = actionListener;
    }
}
