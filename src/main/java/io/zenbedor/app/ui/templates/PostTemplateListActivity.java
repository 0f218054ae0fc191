/*
 * Shows a paged, searchable list of post templates for the service type passed in the intent, and
 * lets the user open the create screen or delete a template. fetchTemplates builds each page
 * request from the shared query, serviceType and page number. The response goes to one of three
 * callbacks: initial load and refresh both rebuild the adapter from the page, while load-more
 * appends to the existing adapter. Create, update and delete results reach the list as broadcasts
 * handled in onBroadcast, including deletes started here. Reloads and successful refreshes return
 * paging to page 0.
 */
package io.zenbedor.app.ui.templates;

import adapters.PostTemplateAdapter;
import app.analytics.AnalyticsLogger;
import app.base.BaseActivity;
import app.broadcast.BroadcastHelper;
import app.ui.progress.ProgressViewHolder;
import app.util.DateUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.GuideArrowView;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback;
import io.zenbedor.app.data.reloaded.api.responses.base.ApiPagination;
import io.zenbedor.app.data.reloaded.api.responses.base.ApiSuccess;
import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.libs.design.HeaderFooterAdapter;
import io.zenbedor.app.libs.design.ProgressView;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.bean.User;
import io.zenbedor.app.model.reloaded.templates.PostTemplate;
import io.zenbedor.app.ui.templates.views.PostTemplateViewHolder;

import java.util.ArrayList;

import retrofit2.Call;

public class PostTemplateListActivity extends BaseActivity implements HeaderFooterAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, MenuItem.OnActionExpandListener, SearchView.OnQueryTextListener {

    @BindView(R.id.addButton)
    FloatingActionButton mAddButton;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_view)
    ProgressView mProgressView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.guideArrowView)
    GuideArrowView mGuideArrowView;

    /**
     * Replaced with the content of each initial or refresh response.
     */
    ArrayList<PostTemplate> templates;
    PostTemplateAdapter templateAdapter;
    /**
     * The adapter that was current when a load-more request started. LoadMoreCallback compares it
     * with templateAdapter to drop pages meant for a list that has been rebuilt since.
     */
    private PostTemplateAdapter loadMoreAdapter;

    private int serviceType;
    SearchView searchView;
    String query;

    ApiPagination<PostTemplate> pagination;
    /**
     * Zero-based page last requested; onLoadMore increments it, and reloads and successful
     * refreshes set it back to 0.
     */
    private int currentPage = 0;
    LocalDataSource dataSource;
    /**
     * One instance of each callback is reused for every request of its kind.
     */
    private PaginationCallback initialLoadCallback = new InitialLoadCallback(), refreshCallback = new RefreshCallback();
    private PaginationCallback loadMoreCallback = new LoadMoreCallback();

    /**
     * Deletes on the server only. The row itself is removed when the "templateDeleted" broadcast
     * sent on success reaches onBroadcast.
     */
    private void deleteTemplate(final PostTemplate template) {
        mProgressView.show();
        Api.getApiService().deletePostTemplate(String.valueOf(template.getId())).enqueue(new ApiCallback<ApiSuccess>(getContext()) {
            @Override
            public void onApiSuccess(ApiSuccess response) {
                super.onApiSuccess(response);

                PostTemplateListActivity.this.mProgressView.hide();
                AnalyticsLogger.logServiceEvent("Message_template_deleted", serviceType);

                Bundle extras = new Bundle();
                extras.putParcelable("postTemplate", template);
                BroadcastHelper.sendWithExtras(PostTemplateListActivity.this.getContext(), extras, "templateDeleted");
            }

            @Override
            public void onApiFailure(boolean isConnectivityError, String message) {
                super.onApiFailure(isConnectivityError, message);
                PostTemplateListActivity.this.mProgressView.hide();
                // On failure the list stays untouched and the server's message is shown.
                PostTemplateListActivity.this.showToast(message);
            }
        });
    }

    /**
     * Builds, but does not send, a request for one page of 25 templates filtered by serviceType
     * and query. With no stored user the user id is sent as an empty string.
     */
    private Call fetchTemplates(int page) {
        User currentUser = dataSource.getUser();
        String userId = currentUser == null ? "" : currentUser.getId().toString();
        return Api.getApiService().getPostTemplates(userId, serviceType, query, page, 25);
    }

    private void setupAdapter() {
        (templateAdapter = new PostTemplateAdapter(getContext(), templates) {
            @Override
            protected void onTemplateAction(PostTemplateViewHolder holder, PostTemplate template, int pos, int actionId) {
                super.onTemplateAction(holder, template, pos, actionId);

                // Whatever actionId is reported, the template is deleted after the base handling.
                deleteTemplate(template);
            }
        }).setLoadMoreListener(this);
        // Load-more stays off when the page just received is the last one, so a single-page result
        // gets no footer request.
        templateAdapter.setLoadMoreEnabled(!pagination.isLast());

        mRecyclerView.setAdapter(templateAdapter);
    }

    private void setupSearchView(Menu menu) {
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setOnActionExpandListener(this);
        // Kept so onMenuItemActionCollapse can clear its text and focus.
        searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(this);
    }

    /**
     * Starts over from page 0 behind the full-screen progress view. The add button is flattened
     * and the guide hidden until PaginationCallback restores them on success.
     */
    private void reloadTemplates() {
        currentPage = 0;
        mProgressView.show();
        ViewCompat.setElevation(mAddButton, 0);
        mGuideArrowView.setVisibility(View.GONE);
        fetchTemplates(currentPage).enqueue(initialLoadCallback);
    }

    @Override
    public void onContentViewReady() {
        super.onContentViewReady();
        // These registrations let onBroadcast receive results from the create and edit screens and
        // from deleteTemplate.
        getPresenter().registerAction("templateCreated");
        getPresenter().registerAction("templateUpdated");
        getPresenter().registerAction("templateDeleted");

        // Defaults to 0 when the caller passed no service type. The same value goes to every fetch
        // and to the create screen.
        serviceType = getIntent().getIntExtra("serviceType", 0);

        int nameResource = Post.getServiceTypeMainNameResource(serviceType);
        getSupportActionBar().setTitle(getString(R.string.template_list_title,
                getString(nameResource)));

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mGuideArrowView.setIcon(0);
        mGuideArrowView.setTitle(getString(R.string.get_started));
        mGuideArrowView.setText(getString(R.string.create_template_begin));

        // Same first-page load as reloadTemplates, with currentPage still at its initial 0.
        mProgressView.show();
        ViewCompat.setElevation(mAddButton, 0);
        mGuideArrowView.setVisibility(View.GONE);
        fetchTemplates(currentPage).enqueue(initialLoadCallback);
    }

    @Override
    public void onBroadcast(Intent intent, String action) {
        super.onBroadcast(intent, action);

        if ("templateCreated".equals(action)) {
            PostTemplate template = intent.getParcelableExtra("postTemplate");

            if (templateAdapter == null) {
                // The first page has not been shown yet; loading or retrying it picks up the new template.
            } else if (template != null) {
                // The new template is inserted at the top without a request. The list then scrolls
                // to the first row after any header, and the empty-state guide is hidden.
                templateAdapter.addItem(template, 0);
                mRecyclerView.scrollToPosition(templateAdapter.getBaseOffset());
                mGuideArrowView.setVisibility(View.GONE);
            } else {

                // Without a template in the extras, page 0 is refetched while the pull-to-refresh
                // spinner shows.
                mSwipeRefreshLayout.setRefreshing(true);
                fetchTemplates(0).enqueue(refreshCallback);
            }
        } else if ("templateUpdated".equals(action)) {
            PostTemplate template = intent.getParcelableExtra("postTemplate");

            if (template != null) {

                // Walks adapter positions from the first row after the headers to the last row
                // before the footer, mapping each to an item index. The first row with a matching
                // id is replaced in place: it is removed and the new template is inserted at the
                // same position.
                for (int i = templateAdapter.getHeaderCount(); i <= templateAdapter.getLastNonFooterPosition(); i++) {

                    if (templateAdapter.getItem(templateAdapter.toItemIndex(i)).getId() == template.getId()) {

                        templateAdapter.removeItem(i);
                        templateAdapter.addItem(template, i);
                        break;
                    }
                }
            }
        } else if ("templateDeleted".equals(action)) {
            PostTemplate template = intent.getParcelableExtra("postTemplate");

            if (template != null) {

                // Same scan as for updates; only the first matching row is removed, and nothing is
                // refetched.
                for (int i = templateAdapter.getHeaderCount(); i <= templateAdapter.getLastNonFooterPosition(); i++) {

                    if (templateAdapter.getItem(templateAdapter.toItemIndex(i)).getId() == template.getId()) {

                        templateAdapter.removeItem(i);
                        break;
                    }

                }
            }
        }
    }

    @OnClick(R.id.addButton)
    public void onAddButton() {
        // The create screen gets the same serviceType, so a new template belongs to this list.
        Intent intent = new Intent(getContext(), CreatePostTemplateActivity.class);
        intent.putExtra("serviceType", serviceType);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
        setContentView(R.layout.activity_post_template_list);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_post_template_list, menu);
        setupSearchView(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Closing search drops the filter and reloads the unfiltered first page.
        query = null;
        searchView.setQuery("", true);
        searchView.clearFocus();
        reloadTemplates();
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Opening search starts with no filter; the rows on screen stay until a query is
        // submitted.
        if (item.getItemId() == R.id.action_search) {
            query = null;
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Search is offered only once an adapter exists, meaning after a page has loaded.
        // InitialLoadCallback invalidates the menu to bring the item in.
        menu.findItem(R.id.action_search).setVisible(templateAdapter != null);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false on every keystroke means filtering happens only on submit.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The parameter shadows the field: it is trimmed here and stored in this.query, and a
        // blank entry clears the filter. For example, "  promo " becomes "promo", while "   "
        // becomes null.
        query = DateUtils.nullToEmpty(query).trim();
        if (TextUtils.isEmpty(query)) {
            this.query = null;
        } else {
            this.query = query;
        }

        reloadTemplates();
        return false;
    }

    @Override
    public void onRefresh() {
        // Fetches page 0 through the refresh callback; currentPage is reset only once that
        // succeeds.
        fetchTemplates(0).enqueue(refreshCallback);
    }

    @Override
    public void onLoadMore(BaseViewHolder footerViewHolder) {
        ((ProgressViewHolder) footerViewHolder).showProgress();
        templateAdapter.setLoading(true);
        loadMoreAdapter = templateAdapter;

        // After the initial page 0, the first load-more asks for page 1 and the next for page 2.
        currentPage++;
        fetchTemplates(currentPage).enqueue(loadMoreCallback);
    }

    /**
     * Shared success handling for full loads: the page becomes the new pagination and templates,
     * the add button gets its elevation back, the guide shows only for an empty page, and a fresh
     * adapter is built.
     */
    abstract class PaginationCallback extends ApiCallback<ApiPagination<PostTemplate>> {
        PaginationCallback() {
            super(PostTemplateListActivity.this);
        }

        @Override
        public void onApiSuccess(ApiPagination<PostTemplate> response) {
            super.onApiSuccess(response);

            pagination = response;
            templates = pagination.getContent();

            ViewCompat.setElevation(mAddButton, getResources().getDimension(R.dimen.fab_elevation));

            if (templates.isEmpty()) {
                mGuideArrowView.setVisibility(View.VISIBLE);
            } else {
                mGuideArrowView.setVisibility(View.GONE);
            }

            setupAdapter();
        }

        @Override
        public void onApiFailure(boolean isConnectivityError, String message) {
            super.onApiFailure(isConnectivityError, message);
        }
    }

    class InitialLoadCallback extends PaginationCallback {

        /**
         * Sends the same page request again behind the progress view.
         */
        private void retryLoad(ProgressView view) {
            mProgressView.show();
            fetchTemplates(currentPage).enqueue(initialLoadCallback);
        }

        @Override
        public void onApiSuccess(ApiPagination<PostTemplate> response) {
            super.onApiSuccess(response);
            mProgressView.hide();
            // Only an unfiltered load rebuilds the menu, which reveals the search item now that
            // templateAdapter is set.
            if (TextUtils.isEmpty(query))
                invalidateOptionsMenu();
        }

        @Override
        public void onApiFailure(boolean isConnectivityError, String message) {
            super.onApiFailure(isConnectivityError, message);
            // The progress view switches to its error state, and its button retries the load.
            mProgressView.hideProgressViews();
            mProgressView.showError(message);
            mProgressView.setOnButtonClick(view -> retryLoad(view));
        }
    }

    class RefreshCallback extends PaginationCallback {

        @Override
        public void onApiSuccess(ApiPagination<PostTemplate> response) {
            super.onApiSuccess(response);
            // After a refresh, load-more continues from page 1, since the adapter now holds only
            // page 0.
            currentPage = 0;
            mSwipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onApiFailure(boolean isConnectivityError, String message) {
            super.onApiFailure(isConnectivityError, message);
            mSwipeRefreshLayout.setRefreshing(false);
            // The rows already shown stay as they were.
            PostTemplateListActivity.this.showToast(message);
        }
    }

    /**
     * Appends one more page to the current adapter. Unlike the other callbacks it skips the shared
     * handler, so pagination, templates and the adapter object stay unchanged.
     */
    class LoadMoreCallback extends PaginationCallback {

        @Override
        public void onApiSuccess(ApiPagination<PostTemplate> response) {
            // A page requested for a list that has since been rebuilt is dropped.
            if (loadMoreAdapter != templateAdapter) {
                return;
            }
            // An empty page ends paging by turning load-more off.
            if (response.getContent().isEmpty()) {
                templateAdapter.setLoadMoreEnabled(false);
            } else {
                // Both positions are read before inserting. For example, with the last item at
                // position 24 and in view, 25 new items go to positions 25 to 49 and the list
                // scrolls to 24.
                int lastNonFooterPosition = templateAdapter.getLastNonFooterPosition();
                int lastVisible = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();

                for (PostTemplate item : response.getContent()) {
                    // Each item goes right after the current last item, which keeps page order and
                    // leaves the footer last.
                    templateAdapter.addItem(item, templateAdapter.getLastNonFooterPosition() + 1);
                }

                // Keep following the end of the list when its last item was in view
                if (lastNonFooterPosition == lastVisible) {
                    mRecyclerView.scrollToPosition(lastNonFooterPosition);
                }
            }
            // The footer row is redrawn so its progress state matches the finished load.
            templateAdapter.setLoading(false);
            templateAdapter.notifyItemChanged(templateAdapter.getLastPosition());
        }

        @Override
        public void onApiFailure(boolean isConnectivityError, String message) {
            super.onApiFailure(isConnectivityError, message);
            // A failure for a rebuilt list is ignored. Otherwise load-more is switched off for
            // this adapter and the footer is redrawn.
            if (loadMoreAdapter != templateAdapter) {
                return;
            }
            templateAdapter.setLoadMoreEnabled(false);
            templateAdapter.setLoading(false);
            templateAdapter.notifyItemChanged(templateAdapter.getLastPosition());
        }
    }
}
