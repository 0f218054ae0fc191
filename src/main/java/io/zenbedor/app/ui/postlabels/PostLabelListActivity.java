/*
 * Shows the post label types fetched from the API in a RecyclerView, with a full-screen progress
 * view on the first load and swipe-to-refresh afterwards. onContentViewReady wires the views,
 * shows progress and enqueues the first request with the retry callback, and onRefresh enqueues
 * the same request with the refresh callback. Both callbacks share LabelListCallback, which turns
 * each returned string into a PostLabelType, maps the list to label info objects, stores it in
 * labels and builds a fresh adapter. They differ only in cleanup: the retry callback hides
 * progress and, on failure, offers a retry button, while the refresh callback stops the spinner
 * and shows a toast.
 */
package io.zenbedor.app.ui.postlabels;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import app.base.BaseActivity;
import app.labels.PostLabelListAdapter;

import io.zenbedor.app.R;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback;
import io.zenbedor.app.libs.design.ProgressView;
import io.zenbedor.app.model.domain.PostLabelType;

import labels.LabelInfoMapper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class PostLabelListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_view)
    ProgressView mProgressView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Replaced as a whole on every successful load, never appended to.
     */
    ArrayList labels;
    LocalDataSource localDataSource;
    PostLabelListAdapter adapter;
    /**
     * Two callbacks with no state of their own, one per entry point, reused for every request
     * including retries.
     */
    private LabelListCallback labelListCallback = new LabelListRetryCallback();
    private LabelListCallback labelRefreshCallback = new LabelListRefreshCallback();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
        setContentView(R.layout.activity_post_label_list);
    }

    @Override
    public void onContentViewReady() {
        super.onContentViewReady();
        // Registers the two action names with the presenter, and onBroadcast adds nothing beyond
        // the superclass call.
        getPresenter().registerAction("postLabelUpdated");
        getPresenter().registerAction("postLabelDeleted");
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mProgressView.show();
        createLabelListCall().enqueue(labelListCallback);

    }

    @Override
    public void onBroadcast(Intent intent, String method) {
        super.onBroadcast(intent, method);
    }

    @Override
    public void onRefresh() {
        // No progress view is shown here, because the swipe layout's own spinner shows progress
        // and the refresh callback turns it off.
        createLabelListCall().enqueue(labelRefreshCallback);
    }


    abstract class LabelListCallback extends ApiCallback {

        LabelListCallback() {
            super(PostLabelListActivity.this);
        }

        public void onLabelsLoaded(ArrayList labels) {
            // The raw list goes to the ApiCallback success handler first, before any conversion.
            super.onApiSuccess(labels);
            List<PostLabelType> list = new ArrayList<>();
            for (Object label : labels) {
                // Each element is cast to String and looked up by exact constant name. A null, a
                // non-string or an unknown name throws and aborts the whole load; for example, a
                // name that differs from a constant only in letter case throws.
                list.add(PostLabelType.valueOf(PostLabelType.class, (String) label));
            }
            PostLabelListActivity.this.labels = new ArrayList<>(LabelInfoMapper.toLabelInfoList(list));
            PostLabelListActivity.this.setupAdapter();
        }

        @Override
        public void onApiFailure(boolean authenticationError, String message) {
            super.onApiFailure(authenticationError, message);
        }
    }

    class LabelListRetryCallback extends LabelListCallback {

        @Override
        public void onLabelsLoaded(ArrayList labels) {
            super.onLabelsLoaded(labels);
            PostLabelListActivity.this.mProgressView.hideProgressViews();
        }

        @Override
        public void onApiFailure(boolean authenticationError, String message) {
            super.onApiFailure(authenticationError, message);
            PostLabelListActivity.this.mProgressView.hideProgressViews();
            PostLabelListActivity.this.mProgressView.showError(message);
            PostLabelListActivity.this.mProgressView.setOnButtonClick(this::retryLoad);
        }

        @Override
        public void onApiSuccess(Object result) {
            // The result is cast to ArrayList, and any other type throws ClassCastException.
            onLabelsLoaded((ArrayList) result);
        }

        /**
         * Shows progress again and enqueues a fresh call with the same callback, so a repeated
         * failure sets up this retry button again.
         */
        private void retryLoad(ProgressView button) {
            PostLabelListActivity.this.mProgressView.show();
            PostLabelListActivity.this.createLabelListCall().enqueue(PostLabelListActivity.this.labelListCallback);
        }
    }

    class LabelListRefreshCallback extends LabelListCallback {

        @Override
        public void onLabelsLoaded(ArrayList labels) {
            super.onLabelsLoaded(labels);
            PostLabelListActivity.this.mSwipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onApiFailure(boolean authenticationError, String message) {
            super.onApiFailure(authenticationError, message);
            PostLabelListActivity.this.mSwipeRefreshLayout.setRefreshing(false);
            PostLabelListActivity.this.showToast(message);
        }

        @Override
        public void onApiSuccess(Object result) {
            onLabelsLoaded((ArrayList) result);
        }
    }

    @SuppressWarnings("unchecked")
    private void setupAdapter() {
        // A new adapter is built on every load, so the list is rebuilt rather than updated in
        // place, and load-more paging is turned off.
        adapter = new PostLabelListAdapter(getContext(), labels) {};
        adapter.setLoadMoreEnabled(false);
        mRecyclerView.setAdapter(adapter);
    }

    private Call createLabelListCall() {
        // Builds a new Call each time, because a Retrofit Call can be executed only once and so is
        // never reused.
        return Api.getApiService().getPostLabelTypes();
    }
}
