/*
 * RecyclerView adapter over strings whose rows are checkable. Selection is stored by item text in
 * selectedItems rather than by position, so equal strings share one checked state. Holders made in
 * onCreateViewHolder read and change that list through isChecked, onCheck and onUncheck, and
 * onSelectionAdded and onSelectionCleared are hooks for subclasses. selectable is read when a
 * holder is created, so setSelectable affects only holders created afterwards.
 */
package app.selection;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.selection.CheckableListHolder;

import io.zenbedor.app.libs.design.HeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectionAdapter extends HeaderFooterAdapter<String, CheckableListHolder> {

    private boolean selectable = true;
    /**
     * select keeps this list free of duplicates, and contains makes each lookup linear in the
     * number of selected items.
     */
    private List<String> selectedItems = new ArrayList<>();

    public SelectionAdapter(Context context, List<String> items) {
        super(context, items);
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Called only when select adds a key that was not already present, and never by selectAll.
     */
    public void onSelectionAdded() {
        //Override this
    }

    /**
     * Called whenever deselect leaves the list empty, even if the key was not selected, and never
     * by selectAll(false).
     */
    public void onSelectionCleared() {
        //Override this
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int position) {
        CheckableListHolder holder = (CheckableListHolder) recyclerViewHolder;
        bindItem(holder, position);
    }

    public boolean isSelected(String item) {
        if (selectedItems == null) {
            return false;
        }

        return selectedItems.contains(item);
    }

    public void bindItem(CheckableListHolder holder, int position) {
        String item = items.get(position);
        // The holder receives both the raw adapter position and the index that toItemIndex derives
        // from it.
        holder.setPosition(position, toItemIndex(position));
        holder.bindText(item);
    }

    @Override
    public CheckableListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder reads and writes this adapter's selection through the three overrides below.
        return new CheckableListHolder(context, parent, selectable) {
            @Override
            public boolean isChecked(String key) {
                return isSelected(key);
            }

            @Override
            public void onCheck(String key) {
                select(key);
            }

            @Override
            public void onUncheck(String key) {
                deselect(key);
            }
        };
    }

    public void select(String key) {
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }

        if (!selectedItems.contains(key)) {
            selectedItems.add(key);
            onSelectionAdded();
        }
    }

    public void deselect(String key) {
        if (selectedItems == null) return;

        selectedItems.remove(key);

        if (selectedItems.isEmpty()) {
            onSelectionCleared();
        }
    }

    /**
     * With true, each missing item is appended after the existing selection, so items [a, b, c]
     * with [b] selected give [b, a, c]; with false, the list is emptied. Neither branch fires the
     * hooks, and notifyDataSetChanged rebinds the rows so their checkboxes reflect the change.
     */
    public void selectAll(boolean doSelect) {
        if (doSelect) {
            for (String item : items) {
                if (!selectedItems.contains(item)) {
                    selectedItems.add(item);
                }
            }
        } else {
            selectedItems.clear();
        }

        notifyDataSetChanged();
    }
}
