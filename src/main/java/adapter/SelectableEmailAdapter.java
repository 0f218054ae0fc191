package adapter;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.HeaderFooterAdapter;
import io.zenbedor.app.model.bean.Email;
import io.zenbedor.app.ui.settings.views.EmailObjectViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Email list whose rows offer a default button. A long press starts an action mode for
 * multi-select and delete, as in SelectablePostsAdapter.
 */
public abstract class SelectableEmailAdapter extends HeaderFooterAdapter {
    private final ArrayList<Email> selectedEmails = new ArrayList<>();
    private boolean selectionMode;
    private ActionMode actionMode;

    public SelectableEmailAdapter(Context context, List<Email> emails) {
        super(context, emails);
    }

    /**
     * Receives a copy of the selected emails when the user deletes them from the action mode.
     */
    protected void onItemsLoaded(ArrayList<Email> emails) {
    }

    /**
     * Called when the default button of a row is tapped.
     */
    protected void onItemBound(EmailObjectViewHolder viewHolder, Email item, int position, int itemCount) {
    }

    private final ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_selection, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            selectionMode = true;
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.menu_delete) {
                onItemsLoaded(new ArrayList<>(selectedEmails));
                mode.finish();
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            actionMode = null;
            clearSelection();
        }
    };

    private void updateSelection(Email email) {
        if (email.isSelected()) {
            selectedEmails.add(email);
        } else {
            selectedEmails.remove(email);
        }
        if (selectedEmails.isEmpty()) {
            cancelPending();
        }
    }

    private void clearSelection() {
        selectionMode = false;
        if (!selectedEmails.isEmpty()) {
            for (Email email : selectedEmails) {
                email.setSelected(false);
            }
            selectedEmails.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Ends a running selection and its action mode.
     */
    public void cancelPending() {
        if (actionMode != null) {
            actionMode.finish();
        }
        clearSelection();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EmailObjectViewHolder(context, parent) {
            @Override
            public void onItemClick(View v, int groupIndex, int subIndex, int itemIndex) {
                if (selectionMode && v == itemView) {
                    toggleSelection();
                    updateSelection((Email) getData());
                } else {
                    super.onItemClick(v, groupIndex, subIndex, itemIndex);
                }
            }

            @Override
            public void onItemLongClick(View v, int groupIndex, int subIndex, int itemIndex) {
                super.onItemLongClick(v, groupIndex, subIndex, itemIndex);
                if (actionMode == null) {
                    actionMode = ((AppCompatActivity) context).startActionMode(actionModeCallback, ActionMode.TYPE_PRIMARY);
                }
                toggleSelection();
                updateSelection((Email) getData());
            }

            @Override
            protected void onDefaultButtonClicked(EmailObjectViewHolder holder, Email details, int groupIndex, int itemIndex) {
                onItemBound(holder, details, itemIndex, getItemCount());
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EmailObjectViewHolder viewHolder = (EmailObjectViewHolder) holder;
        int itemIndex = toItemIndex(position);
        viewHolder.setPosition(position, itemIndex);
        viewHolder.bindEmail((Email) getItem(itemIndex));
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        cancelPending();
        super.onDetachedFromRecyclerView(recyclerView);
    }
}
