package notificationadapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.progress.ProgressViewHolder;

import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.libs.design.HeaderFooterAdapter;
import io.zenbedor.app.model.reloaded.notifications.Notification;
import io.zenbedor.app.ui.notifications.views.NotificationObjectViewHolder;

import java.util.List;

/**
 * One row per notification and a load-more footer that asks the listener for the next page.
 */
public class NotificationAdapter extends HeaderFooterAdapter {

    public NotificationAdapter(Context context, List items) {
        super(context, items);
        setFooterCount(1);
    }

    @Override
    public int getItemViewType(int position) {
        return position == getLastPosition() ? -999 : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == -999 ? new ProgressViewHolder(context, parent) : new NotificationObjectViewHolder(context, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int index = toItemIndex(position);
        if (getItemViewType(position) == -999) {
            ProgressViewHolder viewHolder = (ProgressViewHolder) holder;
            viewHolder.setPosition(position, index);
            if (loadMoreEnabled && loading) viewHolder.showProgress();
            else viewHolder.hideProgress();
            if (loadMoreEnabled && !loading && loadMoreListener != null) {
                loadMoreListener.onLoadMore(viewHolder);
            }
        } else {
            NotificationObjectViewHolder viewHolder = (NotificationObjectViewHolder) holder;
            viewHolder.setPosition(position, index);
            viewHolder.bindNotification((Notification) getItem(index));
        }
    }
}
