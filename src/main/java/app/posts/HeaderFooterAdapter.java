/*
 * Keeps one list that mixes real rows with optional header and footer placeholder entries, and
 * maps each position to one of three view types: 0 for header, 1 for item, 2 for footer.
 * onCreateViewHolder and onBindViewHolder are final and dispatch on that type to abstract hooks
 * that a subclass supplies. The header is taken to sit at index 0 and the footer at the last
 * index, so the hasHeader and hasFooter flags must agree with what the list really holds. Each
 * change updates the list first and then sends the matching RecyclerView notify call.
 */
package app.posts;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.Logger;

import io.zenbedor.app.model.bean.Post;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class HeaderFooterAdapter extends RecyclerView.Adapter {
    private final static String TAG = "g";
    /**
     * Click callback set through setOnItemClickListener; subclasses read it directly and it may be
     * null.
     */
    protected ItemClickListener listener;
    private boolean hasHeader = false;// whether the first row of the list will be a header
    private boolean hasFooter = false;// whether the last row of the list will be a footer
    /**
     * Backing list for every row, footer placeholder included; getItemCount returns its size, so
     * each change to it needs a matching notify call.
     */
    protected List items;


    public HeaderFooterAdapter(List items) {
        // The caller's list is copied into a new ArrayList, so later changes to the caller's list
        // do not alter rows behind the RecyclerView's back.
        this.items = new ArrayList();
        this.items.addAll(items);
    }

    /**
     * Supplies the object stored in items for the footer row; addFooter appends it, so the list
     * size counts the footer too.
     */
    protected abstract Object createFooterPlaceholder();

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Maps each type from getItemViewType to the subclass factory for that row kind.
        switch(viewType) {
            case 0: {
                return createHeaderViewHolder(parent);
            }
            case 1: {
                return createItemViewHolder(parent);
            }
            case 2: {
                return createFooterViewHolder(parent);
            }
        }
        return null;
    }

    protected abstract RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent);

    protected abstract RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent);

    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent);

    @Override
    public int getItemViewType(int position) {
        // Defaults to a normal item; the header test runs first, so with one row and both flags
        // on, position 0 is reported as a header.
        int itemViewType = 1;
        if (hasHeader && isHeaderPosition(position)) {
            itemViewType = 0;
        } else if (hasFooter && isFooterPosition(position)) {
            itemViewType = 2;
        }
        return itemViewType;
    }

    public final void addFooter() {
        // The guard keeps a second call from appending another placeholder.
        if(hasFooter) return;
        hasFooter = true;
        this.items.add(createFooterPlaceholder());
        // The placeholder is now the last element, so its index is size - 1; with 10 posts the
        // footer lands at index 10.
        notifyItemInserted(items.size() - 1);
    }

    protected final boolean isFooterPosition(int position) {
        // Only checks for the last index, so callers pair it with hasFooter; otherwise the last
        // real item would count as the footer.
        return items.size() - 1 == position;
    }

    protected final boolean isHeaderPosition(int position) {
        return position == 0;
    }

    private boolean isValidPosition(int position) {
        return position >= 0 && position < items.size();
    }

    public boolean isEmpty2() {
        return items.size() == 0;
    }

    public boolean isFooterAdded() {
        return this.hasFooter;
    }

    public boolean isHeaderAdded() {
        return this.hasHeader;
    }

    public final void removeHeader() {
        // Clears the flag before removing index 0, relying on the header being the first element.
        if(!hasHeader || items.isEmpty()) return;
        hasHeader = false;
        removeItem(0);
    }

    public final void removeFooter() {
        // Clears the flag before removing the last element, relying on the footer being at the
        // end.
        if(!hasFooter || items.isEmpty()) return;
        hasFooter = false;
        removeItem(items.size() - 1);
    }

    public Object getItem(int pos) {
        // An index outside 0 to size - 1 gives null rather than an exception.
        if(isValidPosition(pos)) {
            return items.get(pos);
        }
        return null;
    }

    protected abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    protected abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    protected abstract void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position);

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recomputes the type from the position so the bind hook matches the holder that
        // onCreateViewHolder made for it.
        int viewType = getItemViewType(position);
        switch(viewType) {
            case 0: {
                onBindHeaderViewHolder(holder, position);
                break;
            }
            case 1: {
                onBindItemViewHolder(holder, position);
                break;
            }
            case 2: {
                onBindFooterViewHolder(holder, position);
                break;
            }
        }
    }

    public void addItems(List items) {
        // New rows go after the current end; with 5 rows and 3 new ones the inserted range is
        // start 5, count 3. A footer still in the list would end up before them, so PostsAdapter
        // removes it first.
        int positionStart = this.items.size();
        this.items.addAll(items);
        Logger.d(TAG, String.format(Locale.US, "notifyItemRangeInserted, range=(%d, %d)", positionStart, items.size()));
        notifyItemRangeInserted(positionStart, items.size());
    }

    public void clearItems() {
        // Both flags reset because their placeholders are cleared with the rest of the list.
        this.hasFooter = false;
        this.hasHeader = false;
        // The count is read before clear so the removed range covers every old row.
        final int itemCount = this.items.size();
        this.items.clear();
        notifyItemRangeRemoved(0, itemCount);
    }

    public void removeItem(int position) {
        // Requests on an empty list or an out-of-range index are ignored rather than thrown.
        if(isEmpty2() || !isValidPosition(position)) return;
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Receives the clicked post together with its row view.
     */
    public interface ItemClickListener {
        void onItemClick(Post item, View view);
    }
}
