/*
 * Base adapter that keeps a list of data items between a run of header rows and a run of footer
 * rows, where headerCount and footerCount are plain counters. Adapter positions map to list
 * indexes by subtracting headerCount, and addItem and removeItem take adapter positions.
 * Appending, adding and removing change the list under one lock and, unless notifyEnabled is
 * false, post the matching RecyclerView change notice. The load-more flags and listener are only
 * stored here; SectionAdapter reads them when binding its progress row.
 */
package io.zenbedor.app.libs.design;

import android.content.Context;
import android.content.res.Resources;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class HeaderFooterAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter {

    /**
     * Called with the holder whose binding asks for more items.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(BaseViewHolder holder);
    }

    public ArrayList<T> items;

    protected Context context;
    protected Resources resources;
    protected OnLoadMoreListener loadMoreListener;

    protected boolean
            loading = false,
            loadMoreEnabled = false;

    /**
     * Guards the list changes made by appendItems, addItem and removeItem; other methods read and
     * clear items without it.
     */
    private final Object lock = new Object();
    /**
     * When false, appendItems, addItem and removeItem post no notice, so the caller has to refresh
     * the view itself.
     */
    protected boolean notifyEnabled = true;
    protected int
            headerCount = 0,
            footerCount = 0;

    /**
     * Copies list into a new ArrayList, so later changes to the caller's list are not seen; list
     * must not be null, while a null context only leaves resources null.
     */
    public HeaderFooterAdapter(Context context, List list) {
        this.context = context;
        if (context != null) {
            resources = context.getResources();
        }
        this.items = new ArrayList<>(list);
    }

    public Context getContext() {
        return context;
    }

    public int getHeaderCount() {
        return headerCount;
    }

    public void appendItems(Collection list) {
        synchronized (lock) {
            // Inserts just past the last data row, before any footers: with 1 header, 3 items and
            // 1 footer the position is 5 - 1 = 4.
            int index = getItemCount() - footerCount;
            if (items != null) {
                items.addAll(list);
                if (notifyEnabled) notifyItemRangeInserted(index, list.size());
            }
        }
    }

    public void clearItems() {
        // The count is taken before clearing, and the notice is posted whatever notifyEnabled
        // holds: with 1 header, 3 items and 1 footer, 5 - 1 - 1 = 3 rows are removed starting at
        // position 1.
        int count = getItemCount() - headerCount - footerCount;
        items.clear();
        notifyItemRangeRemoved(headerCount, count);
    }

    @Override
    public int getItemCount() {
        // Headers and footers count as rows even though items holds only the data rows.
        return items.size() + headerCount + footerCount;
    }

    /**
     * Takes a list index, not an adapter position; an index at or past the end gives null.
     */
    public Object getItem(int index) {
        if (items.size() > index) {
            return items.get(index);
        } else {
            return null;
        }
    }

    public int getBaseOffset() {
        return 0;
    }

    public int getLastNonFooterPosition() {
        // With 1 header and 3 items, the last data row sits at position 3.
        return items.size() + headerCount - 1;
    }

    public int getLastItemIndex() {
        return items.size() - 1;
    }

    public int toItemIndex(int position) {
        // With headerCount 2, position 2 is list index 0; header positions give negative indexes.
        return position - headerCount;
    }

    public int getLastPosition() {
        return items.size() + headerCount + footerCount - 1;
    }

    public void addItem(Object item, int position) {
        synchronized (lock) {
            if (items != null) {
                // position is an adapter position: with 2 headers, position 3 inserts at list
                // index 1, and the notice uses the adapter position.
                items.add(position - headerCount, (T) item);
                if (notifyEnabled) notifyItemInserted(position);
            }
        }
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void removeItem(int position) {
        synchronized (lock) {
            if (items != null) {
                items.remove(position - headerCount);
                if (notifyEnabled) notifyItemRemoved(position);
            }
        }
    }

    /**
     * Changes only the counter and posts no notice, so the caller refreshes the view afterwards;
     * setHeaderCount works the same way.
     */
    public void setFooterCount(int footerCount) {
        this.footerCount = footerCount;
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

}
