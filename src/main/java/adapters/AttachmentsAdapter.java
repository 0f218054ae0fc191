package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.zenbedor.app.R;
import io.zenbedor.app.model.bean.Attach;

import java.util.List;

/**
 * One row per attached file, by name, with a button that removes it: the listener is told the
 * position and removes the file from the list.
 */
public class AttachmentsAdapter extends RecyclerView.Adapter<AttachmentsAdapter.ViewHolder> {

    public interface OnAttachmentRemovedListener {
        void onAttachmentRemoved(int position);
    }

    private final Context context;
    private final List attachments;
    private final OnAttachmentRemovedListener listener;

    public AttachmentsAdapter(Context context, List attachments, OnAttachmentRemovedListener listener) {
        this.context = context;
        this.attachments = attachments;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_attachment, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.nameView.setText(((Attach) attachments.get(position)).getName());
        holder.removeButton.setOnClickListener(v -> {
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            listener.onAttachmentRemoved(adapterPosition);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final View removeButton;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.attachment_name);
            removeButton = itemView.findViewById(R.id.attachment_remove);
        }
    }
}
