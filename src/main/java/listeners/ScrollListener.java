package listeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Endless scrolling for a list with a LinearLayoutManager: once the last item shows while no load
 * runs, onLoadMore asks for the next page. The caller marks the load with setLoading(true) and
 * clears it when the page has arrived.
 */
public abstract class ScrollListener extends RecyclerView.OnScrollListener {

    private final boolean enabled;
    private boolean loading;
    private int currentPage;

    public ScrollListener(boolean enabled) {
        this.enabled = enabled;
    }

    public abstract void onLoadMore(int currentPage, int totalItemsCount);

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (!enabled || loading || dy <= 0 || layoutManager == null) {
            return;
        }
        int totalItemsCount = layoutManager.getItemCount();
        if (layoutManager.findLastVisibleItemPosition() >= totalItemsCount - 1) {
            onLoadMore(++currentPage, totalItemsCount);
        }
    }
}
