/*
 * Shows a list of text labels, each with an icon that marks it as done or pending. The first
 * adapter position always gets the done icon. setHighlightFirst set to true gives every row the
 * done icon.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.zenbedor.app.R;

import java.util.ArrayList;

public class SelectionAdapter extends RecyclerView.Adapter {

    private Context context;
    ArrayList items;
    private boolean highlightFirst;

    public SelectionAdapter(ArrayList items, Context context) {
        this.items = items;
        this.context = context;
    }

    class SelectionViewHolder extends RecyclerView.ViewHolder {

        TextView labelView;
        ImageView iconView;

        public SelectionViewHolder(View itemView) {
            super(itemView);
            this.labelView = (TextView) itemView.findViewById(R.id.label);
            this.iconView = (ImageView) itemView.findViewById(R.id.icon);
        }
    }

    @Override
    public SelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selection, parent, false);
        return new SelectionViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSelectionItem((SelectionViewHolder) holder, position);
    }

    public void bindSelectionItem(SelectionViewHolder holder, int position) {
        // The icon is set in both cases, because holders are recycled and could otherwise keep a
        // stale icon. The flag is read only at bind time, so a change shows only on rows bound
        // after it.
        if ((holder.getAdapterPosition() == 0) || highlightFirst) {
            holder.iconView.setImageResource(R.drawable.ic_round_check_green);
        } else if (!highlightFirst) {
            holder.iconView.setImageResource(R.drawable.ic_pending);
        }
        // Each item must be a CharSequence, or this cast throws.
        holder.labelView.setText((CharSequence) items.get(position));
    }

    public void setHighlightFirst(boolean highlightFirst) {
        this.highlightFirst = highlightFirst;
    }
}
