/*
 * Lists the send history of one post, with one row per history entry showing its number, time and
 * status. When the post repeats forever and is not deleted, one more row is added at the end to
 * stand for the next, still pending run. getItemCount and bindHistoryItem both test this same
 * condition, so they must stay in step. Timestamps are formatted with a single shared formatter
 * built once in the constructor.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.SettingStore;
import app.util.DateUtils;
import app.util2.ListUtils;

import io.zenbedor.app.R;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.bean.PostHistory;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class HistoryAdapter extends RecyclerView.Adapter {

    private Context context;
    private List history;
    private Post post;
    private final SimpleDateFormat timestampFormat;

    public HistoryAdapter(Context context, List history, Post post) {
        this.context = context;
        this.history = history;
        this.post = post;
        // Pattern index 1 is used when the 24-hour clock is off, and index 0 when it is on. The
        // setting is read only here, so a later change shows only in a new adapter.
        timestampFormat = new SimpleDateFormat(DateUtils.dateTimeShortFormats[!SettingStore.isClock24HourEnabled() ? 1 : 0], Locale.US);
    }

    private String formatTimestamp(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        // The formatter is given the current default time zone on each call, so times follow the
        // device zone.
        timestampFormat.setTimeZone(calendar.getTimeZone());
        calendar.setTimeInMillis(timestamp);
        return timestampFormat.format(calendar.getTime());
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_post, parent, false);
        return new HistoryViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // The status check ignores case, so "Deleted" also removes the extra row. For example, a
        // post that repeats forever with 3 entries gives 4 rows.
        if (post.isRepeatForever() && !post.getPostStatus().equalsIgnoreCase("deleted")) {
            return history.size() + 1;
        } else {
            return history.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHistoryItem((HistoryViewHolder) holder, position);
    }

    public void bindHistoryItem(HistoryViewHolder holder, int position) {
        // All three views are made visible again first, because a recycled holder may come from a
        // pending row that hid them.
        holder.statusIcon.setVisibility(View.VISIBLE);
        holder.statusTextView.setVisibility(View.VISIBLE);
        holder.indexView.setVisibility(View.VISIBLE);
        // The extra row sits at index history.size(). With 3 entries it is position 3 and reads
        // "4. ...".
        if (position == history.size() && post.isRepeatForever() && !post.getPostStatus().equalsIgnoreCase("deleted")) {
            holder.indexView.setText(String.format(Locale.getDefault(), "%d. ...", (position + 1)));
            holder.statusIcon.setImageResource(R.drawable.ic_pending);
            holder.statusTextView.setText(R.string.status_pending);
            holder.statusTextView.setTextColor(ListUtils.getColor(context, R.color.color_blue_primary));
        } else {
            PostHistory o = (PostHistory) history.get(position);
            holder.indexView.setText(String.format(Locale.getDefault(), "%d. %s", (position + 1), formatTimestamp(o.getTimestamp())));
            // Status 1 is shown as sent, 0 as outbox and 2 as draft. Any other value is shown as
            // pending.
            if (o.getStatus() == 1) {
                holder.statusIcon.setImageResource(R.drawable.ic_sent);
                holder.statusTextView.setText(R.string.status_sent);
                holder.statusTextView.setTextColor(ListUtils.getColor(context, R.color.color_quaternary));
            } else if (o.getStatus() == 0) {
                holder.statusIcon.setImageResource(R.drawable.ic_outbox);
                holder.statusTextView.setText(R.string.button_outbox);
                holder.statusTextView.setTextColor(ListUtils.getColor(context, R.color.color_orange_dark));
            } else if (o.getStatus() == 2) {
                holder.statusIcon.setImageResource(R.drawable.ic_edit_green_dark);
                holder.statusTextView.setText(R.string.button_draft);
                holder.statusTextView.setTextColor(ListUtils.getColor(context, R.color.color_blue_primary));
            } else {
                holder.statusTextView.setText(R.string.status_pending);
                holder.statusIcon.setImageResource(R.drawable.ic_pending);
                // A row with any other status is shown only while the post itself is pending, and
                // is hidden otherwise.
                holder.statusIcon.setVisibility(post.isPending() ? View.VISIBLE : View.GONE);
                holder.statusTextView.setVisibility(post.isPending() ? View.VISIBLE : View.GONE);
                holder.indexView.setVisibility(post.isPending() ? View.VISIBLE : View.GONE);
                holder.statusTextView.setTextColor(ListUtils.getColor(context, R.color.color_blue_primary));
            }
        }
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {

        TextView indexView;
        TextView statusTextView;
        ImageView statusIcon;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            this.indexView = (TextView) itemView.findViewById(R.id.index_text);
            this.statusTextView = (TextView) itemView.findViewById(R.id.status_text);
            this.statusIcon = (ImageView) itemView.findViewById(R.id.status_icon);
        }
    }
}
