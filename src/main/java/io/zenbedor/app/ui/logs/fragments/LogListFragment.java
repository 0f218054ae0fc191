/*
 * Shows locally stored log entries in a pull-to-refresh list with a tag filter. loadLogs reads
 * every entry in a scheduled database task, caches it in logs, and derives the distinct tag groups
 * into tagGroups; the task's post step then feeds both to the filter field and the adapter.
 * Choosing a tag filters the cached list instead of reloading it. A sending-deleted broadcast
 * removes the matching entry from both the adapter and the cache. The data source must be injected
 * in onViewReady before the first load reads it.
 */
package io.zenbedor.app.ui.logs.fragments;

import tasks.DatabaseTask;

import app.base.BaseFragment;
import app.option.OptionTextProvider;
import app.ui.logs.LogsAdapter;
import app.ui.picker.SelectorField;

import loggroups.LogGroupKey;

import sending.AttachmentHandler;

import logging.LogEntry;

import ui.listeners.ItemEventListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import io.zenbedor.app.R;
import io.zenbedor.app.data.database.LocalDatabaseExecutor;
import io.zenbedor.app.data.datasource.LocalDataSourceImpl;
import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.libs.design.HeaderFooterAdapter;
import io.zenbedor.app.libs.design.ProgressView;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class LogListFragment extends BaseFragment implements HeaderFooterAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, ItemEventListener {
    
    private int pageSize = 100;

    /**
     * Set by LogListFragmentInjector through getAppComponent().inject(this) and read inside the
     * database task, so injection has to happen before loadLogs runs.
     */
    LocalDataSourceImpl dataSource;
    /**
     * Full unfiltered result of the last load; the tag filter and the broadcast handler both work
     * on this list, not on the adapter's current contents.
     */
    List logs;
    /**
     * One LogGroupKey per distinct tag in logs, in first-seen order, used as the choices of
     * tagFilter.
     */
    List tagGroups;
    
    LogsAdapter adapter;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.progressView) ProgressView mProgressView;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.filterTagView) AppCompatTextView mFilterTagView;
    
    /**
     * Built once and kept while the fragment instance lives, which is why onViewReady checks it
     * for null when the view is recreated.
     */
    SelectorField tagFilter;
    
    private int selectedIndex = -1;
    
    @Override
    public void onViewReady() {
        super.onViewReady();
        getAppComponent().inject(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        if(tagFilter == null)
        {
            tagFilter = new SelectorField(requireContext(), 3, mFilterTagView, this) {

                @Override
                public void setSelectedItem(OptionTextProvider item) {

                    // Selecting an item goes through filterLogs instead of only recording the
                    // selection.
                    filterLogs((LogGroupKey) item);
                }

                // Shows only the log entries whose tag matches the selected group.
                public void filterLogs(LogGroupKey groupKey) {
                    // Filtering always starts from the full logs list, so switching from tag A to
                    // tag B does not narrow an already filtered list; with cached tags A, B, A and
                    // A selected, two entries are shown.
                    super.setSelectedItem(groupKey);
                    // Before the first load finishes logs is null, so only the selection is
                    // recorded and the list stays as it is.
                    if(LogListFragment.this.logs != null){
                        List filteredLogs =
                                (List) LogListFragment.this.logs
                                        .stream()
                                        .filter(entry -> matchesGroup(groupKey, (LogEntry) entry))
                                        .collect(Collectors.toList());
                        showLogsFor(LogListFragment.this, filteredLogs);
                    }
                }

                // Entries need a non-null tag here, since equals is called on the entry's own tag.
                private static boolean matchesGroup(LogGroupKey groupKey, LogEntry entry) {
                    return entry.getTag().equals(groupKey.getTag());
                }
            };
        }
        loadLogs(false, true, false);
    }

    private void hideProgress() {
        if(mProgressView != null){
            mProgressView.hide();
        }
    }

    private void stopRefreshing() {
        mSwipeRefreshLayout.setRefreshing(false);
    }


    private void scrollToTop() {
        mRecyclerView.smoothScrollToPosition(0);
    }
    
    
    /**
     * When isPolling is true, as it is from onRefresh, no progress view is shown and the swipe
     * indicator serves instead.
     */
    private void loadLogs(boolean isPolling, boolean useCache, boolean isRefreshing){
       
        if(!isPolling)
        {
            mProgressView.show();
        }
        
        LocalDatabaseExecutor.schedule(new DatabaseTask(){

            @Override
            public void run() {
                // Copies the result into a new ArrayList, so removals made later in onBroadcast
                // change only this cache.
                LogListFragment.this.logs = new ArrayList(dataSource.getLogs());
                // Maps each entry to a key for its tag, and distinct drops repeats by LogGroupKey
                // equality, so tags A, B, A give two keys.
                LogListFragment.this.tagGroups =
                        (List) logs
                                .stream()
                                .map(entry -> toGroupKey((LogEntry) entry))
                                .distinct()
                                .collect(Collectors.toList());
            }

            private static LogGroupKey toGroupKey(LogEntry entry) {
                return new LogGroupKey(entry.getTag());
            }  

            @Override
            public void post() {
                // The views are touched only in post: the filter choices are replaced, the full
                // list is shown and the progress view hidden.
                tagFilter.setItems(LogListFragment.this.tagGroups);
                showLogsFor(LogListFragment.this, logs);
                hideProgressFor(LogListFragment.this);
            }
            
        });
    }

    /**
     * Static relays let the anonymous filter and task classes reach the fragment's private methods
     * through an explicit instance.
     */
    static void showLogsFor(LogListFragment logListFragment, List logs) {
        
        logListFragment.displayLogs(logs);
    }

    static void hideProgressFor(LogListFragment logListFragment) {
        
        logListFragment.hideProgress();
    }

    public static LogListFragment newInstance() {
        
        Bundle args = new Bundle();
        LogListFragment fragment = new LogListFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    /**
     * The first call builds and attaches the adapter; later calls clear it and append, so the
     * RecyclerView keeps one adapter. Load-more is always off because the whole list is loaded at
     * once.
     */
    private void displayLogs(List logs){
        if(adapter == null){
            adapter = new LogsAdapter(getContext(), logs);
            adapter.setLoadMoreListener(this);
            adapter.setLoadMoreEnabled(false);
            mRecyclerView.setAdapter(adapter);
        } else{
            adapter.clearItems();
            adapter.appendItems(logs);
            adapter.setLoadMoreEnabled(false);
        }

        // Posted so the scroll runs after the RecyclerView has taken in the new items.
        mRecyclerView.post(this::scrollToTop);
    }

    @Override
    public int getLayoutResId() {
        
        return R.layout.list_fragment_logs;
    }

    @Override
    public void onActionClick(SelectorField selectorField, View view) {

    }

    @Override
    public void onActionText(SelectorField selectorField, View view, String text) {

    }

    @Override
    public void onBroadcast(Intent intent, String action) {
        super.onBroadcast(intent, action);
        if("sendingDeleted".equals(action)){
            AttachmentHandler sending = intent.getParcelableExtra("sending");
            // Removes the first log entry that belongs to the deleted sending.
            if (sending != null && adapter != null)
                for (int i = adapter.getHeaderCount(); i <= adapter.getLastNonFooterPosition(); i++) {
                    // Positions run from the header count up to the last non-footer position
                    // inclusive, and toItemIndex turns each into an index into the adapter's
                    // items.
                    LogEntry logItem = (LogEntry) adapter.getItem(adapter.toItemIndex(i));
                    if(logItem.getSendingId() == sending.getId()){
                        // The entry leaves both the adapter and the cached logs, so a later tag
                        // filter cannot bring it back; the return stops the scan at the first
                        // match.
                        adapter.removeItem(i);
                        logs.remove(logItem);
                        return;
                    }
                }
        }
    }

    @Override
    public void onActionSelected(SelectorField selectorField, View view, String id) {

    }

    @Override
    public void onRefresh() {
        boolean isRefreshing = adapter == null || adapter.isLoadMoreEnabled();
        // Reloads as a polling load, so the progress view stays hidden while the swipe indicator
        // shows.
        loadLogs(true, false, isRefreshing);
        // The indicator is cleared on a 500 ms timer, not when the database task finishes.
        postRunnableDelayed(this::stopRefreshing, 500l);
    }

    @Override
    public void onActionToggled(SelectorField selectorField, View view, boolean enabled, String query) {

    }

    @Override
    public void onLoadMore(BaseViewHolder holder) {

    }



    @Override
    public void readArguments(Bundle arguments) {

        super.readArguments(arguments);
    }
}
