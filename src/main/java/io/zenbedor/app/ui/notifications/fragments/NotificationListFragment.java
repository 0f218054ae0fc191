/*
 * Shows the current user's notifications in pages of 25 fetched through the API. The first page
 * loads when the view is ready; pull-to-refresh reloads page 0; reaching the end loads the next
 * page. Each kind of request has its own PageCallback subclass: the initial and refresh callbacks
 * rebuild the adapter through PageCallback.onPageLoaded, and the load-more callback appends to it.
 * pageNumber is the state they share, reached by the separate callback classes through static
 * accessors.
 */
package io.zenbedor.app.ui.notifications.fragments;

import notificationadapter.NotificationAdapter;

import app.base.BaseFragment;
import app.ui.progress.ProgressViewHolder;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import app.util.DateUtils;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback;
import io.zenbedor.app.data.reloaded.api.responses.base.ApiPagination;
import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.libs.design.HeaderFooterAdapter;
import io.zenbedor.app.libs.design.ProgressView;

import java.util.ArrayList;

import retrofit2.Call;

public class NotificationListFragment extends BaseFragment 
        implements SwipeRefreshLayout.OnRefreshListener, HeaderFooterAdapter.OnLoadMoreListener {

    LocalDataSource dataSource;
    
    @BindView(R.id.progressView) ProgressView mProgressView;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    
    ArrayList notifications;
    ApiPagination pagination;
    
    NotificationAdapter adapter;
    /**
     * Zero-based page index; onLoadMore advances it before requesting, and a successful refresh
     * sets it back to 0.
     */
    private int pageNumber = 0;

    /**
     * One callback object per kind of request, reused for every call of that kind;
     * InitialLoadCallback also passes initialCallback to its retry.
     */
    private PageCallback initialCallback = new InitialLoadCallback(this);
    private PageCallback refreshCallback = new RefreshCallback(this);
    private PageCallback loadMoreCallback = new LoadMoreCallback(this);
    
    /**
     * Package-level static accessors let the separate callback classes read and change the
     * fragment's private page state.
     */
    static int getPageNumber(NotificationListFragment fragment) {
        return fragment.pageNumber;
    }

    static PageCallback getInitialCallback(NotificationListFragment fragment) {
        return fragment.initialCallback;
    }
    
    static void setPageNumber(NotificationListFragment fragment, int pageNumber) {
        fragment.pageNumber = pageNumber;
    }

    static Call requestPageFor(NotificationListFragment fragment, int pageNumber) {
        return fragment.fetchPage(pageNumber);
    }

    private Call fetchPage(int pageNumber){
        // Asks for page pageNumber with 25 items for the current user id, which goes through
        // DateUtils.nullToEmpty first.
        String userId = DateUtils.nullToEmpty(MyApplication.getCurrentUserId());
        Call call =
                 Api.getApiService().getNotifications(userId, pageNumber, 25);
        return call;
    }

    public static NotificationListFragment newInstance() {

        NotificationListFragment fragment = new NotificationListFragment();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.list_fragment_notifications;
    }

    @Override
    public void onViewReady() {

        super.onViewReady();
        getAppComponent().inject(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each new view starts again from page 0, with the progress view shown until
        // InitialLoadCallback answers.
        pageNumber = 0;
        mProgressView.show();
        fetchPage(pageNumber).enqueue(initialCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onRefresh() {

        // Refresh always asks for page 0; pageNumber goes back to 0 only when that request
        // succeeds.
        fetchPage(0).enqueue(refreshCallback);
    }

    @Override
    public void onLoadMore(BaseViewHolder holder) {

        ProgressViewHolder view = (ProgressViewHolder) holder;
        view.showProgress();
        adapter.setLoading(true);
        // Pre-increment: starting from page 0, the first load-more asks for page 1.
        fetchPage(++pageNumber).enqueue(loadMoreCallback);
    }

    /**
     * The constructor hands the enclosing fragment to ApiCallback; subclasses outside this class
     * reach it through fragment.super().
     */
    abstract class PageCallback extends ApiCallback {

        protected PageCallback() {
            super(NotificationListFragment.this);
        }

        // Shows the loaded page in a new adapter.
        public void onPageLoaded(ApiPagination pagination) {
            // Runs the base success handling first, then caches the page and its content.
            super.onApiSuccess(pagination);
            NotificationListFragment.this.pagination = pagination;
            NotificationListFragment.this.notifications = pagination.getContent();
            adapter = new NotificationAdapter(NotificationListFragment.this.getContext(),
                    NotificationListFragment.this.notifications);
            adapter.setLoadMoreListener(NotificationListFragment.this);
            // Load-more is offered only while the response says more pages follow, so a
            // single-page result leaves it off.
            adapter.setLoadMoreEnabled(!pagination.isLast());

            mRecyclerView.setAdapter(adapter);
        }

        @Override
        public void onApiFailure(boolean noInternet, String message) {

            super.onApiFailure(noInternet, message);
        }
    }
}
