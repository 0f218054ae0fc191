/*
 * Shows a paged, searchable list of drip campaigns for one service type, fetched 25 at a time from
 * the API. The first load, pull-to-refresh and load-more each request a page and hand the response
 * to one of three PageCallback subclasses. Those callbacks share the page counter, pagination,
 * campaign list and adapter held here. Initial and refresh responses rebuild the adapter from
 * scratch, while load-more responses append to the current one. Broadcasts about created, updated
 * or deleted campaigns and messages patch single rows, so the list follows edits made elsewhere
 * without a full reload.
 */
package io.zenbedor.app.ui.drips;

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

import app.analytics.AnalyticsLogger;
import app.base.BaseActivity;
import app.broadcast.BroadcastHelper;
import io.zenbedor.app.customclasses.GuideArrowView;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback;
import io.zenbedor.app.data.reloaded.api.responses.base.ApiPagination;
import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.libs.design.HeaderFooterAdapter;
import io.zenbedor.app.libs.design.ProgressView;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.bean.User;
import io.zenbedor.app.model.reloaded.drips.DripCampaign;
import io.zenbedor.app.ui.drips.views.DripCampaignViewHolder;
import app.ui.progress.ProgressViewHolder;
import app.util2.StringUtils;
import views.CampaignListAdapter;

import java.util.ArrayList;

import javax.inject.Inject;

import retrofit2.Call;

public class DripCampaignListActivity extends BaseActivity
        implements HeaderFooterAdapter.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener,
        MenuItem.OnActionExpandListener,
        SearchView.OnQueryTextListener {

    @BindView(2131363085) RecyclerView mRecyclerView;
    @BindView(2131363046) ProgressView mProgressView;
    @BindView(2131363406) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(2131361974) FloatingActionButton mAddButton;
    @BindView(2131362600) GuideArrowView mGuideArrowView;

    @Inject LocalDataSource dataSource;

    /**
     * Zero-based index of the last page requested. reloadCampaigns resets it, onLoadMore advances
     * it before each request, and a successful refresh sets it back to 0.
     */
    private int page = 0;
    /**
     * These hold the latest first-page response only; load-more pages go straight into the adapter
     * and never replace them.
     */
    ApiPagination pagination;
    ArrayList<DripCampaign> campaigns;
    CampaignListAdapter adapter;
    /**
     * The adapter that was current when the last load-more request went out; LoadMoreCallback
     * compares it with adapter to recognise a stale response.
     */
    CampaignListAdapter loadMoreAdapter;

    SearchView searchView;
    /**
     * Null means no filter. Every request goes through fetchCampaigns, so reloads, refreshes and
     * further pages all use the current query.
     */
    String searchQuery;

    /**
     * Read from the launching intent, defaulting to 0. It selects which campaigns are fetched and
     * is passed on to the title, the create screen and analytics.
     */
    private int serviceType;

    /**
     * Each is created once with the activity and reused for every request of its kind, retries
     * included.
     */
    private final PageCallback initialCallback = new InitialLoadCallback(this);
    private final PageCallback refreshCallback = new RefreshLoadCallback(this);
    private final PageCallback loadMoreCallback = new LoadMoreCallback(this);

    // Access for the page callbacks, which live in their own files.
    static int getPage(DripCampaignListActivity activity) {
        return activity.page;
    }

    static void setPage(DripCampaignListActivity activity, int page) {
        activity.page = page;
    }

    static Call fetchPage(DripCampaignListActivity activity, int page) {
        return activity.fetchCampaigns(page);
    }

    static PageCallback getInitialCallback(DripCampaignListActivity activity) {
        return activity.initialCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
        setContentView(2131558439);
    }

    @Override
    public void onContentViewReady() {
        super.onContentViewReady();

        // Subscribes this screen to the six campaign and message actions that onBroadcast handles.
        getPresenter().registerAction("campaignCreated");
        getPresenter().registerAction("campaignUpdated");
        getPresenter().registerAction("campaignDeleted");

        getPresenter().registerAction("messageAdded");
        getPresenter().registerAction("messageUpdated");
        getPresenter().registerAction("messageDeleted");

        serviceType = getIntent().getIntExtra("serviceType", 0);
        getSupportActionBar().setTitle(getString(2131952148, getString(Post.getServiceTypeMainNameResource(serviceType))));

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(2131099738);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mGuideArrowView.setIcon(0);
        mGuideArrowView.setTitle(getString(2131952284));
        mGuideArrowView.setText(getString(2131952505));

        // adapter stays null until this first response arrives, which is why the search item
        // starts hidden.
        reloadCampaigns();
    }

    @Override
    public void onBroadcast(Intent intent, String action) {
        super.onBroadcast(intent, action);

        // A created campaign goes to the top. If the extras hold no campaign or no adapter exists
        // yet, the first page is fetched again as a refresh.
        if ("campaignCreated".equals(action)) {
            DripCampaign campaign = intent.getParcelableExtra("dripCampaign");
            if (campaign != null && adapter != null) {
                adapter.addItem(campaign, 0);
                mRecyclerView.scrollToPosition(adapter.getBaseOffset());
                mGuideArrowView.setVisibility(View.GONE);
            } else {
                mSwipeRefreshLayout.setRefreshing(true);
                fetchCampaigns(0).enqueue(refreshCallback);
            }

        } else if ("campaignUpdated".equals(action)) {
            DripCampaign campaign = intent.getParcelableExtra("dripCampaign");
            if (campaign != null) {
                // Positions run from the first row after the headers to the last row before the
                // footer, each mapped to an item index to read its campaign. Inserting the new
                // copy at the match pushes the old one to position + 1, which is then removed, so
                // the row is replaced in place. Only the first campaign with a matching id
                // changes; with no match nothing happens.
                for (int position = adapter.getHeaderCount(); position <= adapter.getLastNonFooterPosition(); position++) {
                    DripCampaign targetCampaign = (DripCampaign) adapter.getItem(adapter.toItemIndex(position));
                    if (targetCampaign.getId() == campaign.getId()) {
                        adapter.addItem(campaign, position);
                        adapter.removeItem(position + 1);
                        break;
                    }
                }
            }

        } else if ("campaignDeleted".equals(action)) {
            // Defaults to 0 when the extra is absent, in which case only a campaign whose id is 0
            // would be removed.
            int campaignId = intent.getIntExtra("dripCampaignId", 0);
            for (int position = adapter.getHeaderCount(); position <= adapter.getLastNonFooterPosition(); position++) {
                DripCampaign targetCampaign = (DripCampaign) adapter.getItem(adapter.toItemIndex(position));
                if (targetCampaign.getId() == campaignId) {
                    adapter.removeItem(position);
                    break;
                }
            }

        } else if ("messageAdded".equals(action)) {
            // For message changes the matching campaign row is swapped for the copy in the extras:
            // the old row is removed and the new one is inserted at the same position.
            DripCampaign campaign = intent.getParcelableExtra("dripCampaign");
            if (campaign != null) {
                for (int position = adapter.getHeaderCount(); position <= adapter.getLastNonFooterPosition(); position++) {
                    DripCampaign targetCampaign = (DripCampaign) adapter.getItem(adapter.toItemIndex(position));
                    if (targetCampaign.getId() == campaign.getId()) {
                        adapter.removeItem(position);
                        adapter.addItem(campaign, position);
                        break;
                    }
                }
            }

        } else if ("messageUpdated".equals(action)) {
            DripCampaign campaign = intent.getParcelableExtra("dripCampaign");
            if (campaign != null) {
                for (int position = adapter.getHeaderCount(); position <= adapter.getLastNonFooterPosition(); position++) {
                    DripCampaign targetCampaign = (DripCampaign) adapter.getItem(adapter.toItemIndex(position));
                    if (targetCampaign.getId() == campaign.getId()) {
                        adapter.removeItem(position);
                        adapter.addItem(campaign, position);
                        break;
                    }
                }
            }

        } else if ("messageDeleted".equals(action)) {
            DripCampaign campaign = intent.getParcelableExtra("dripCampaign");
            if (campaign != null) {
                for (int position = adapter.getHeaderCount(); position <= adapter.getLastNonFooterPosition(); position++) {
                    DripCampaign targetCampaign = (DripCampaign) adapter.getItem(adapter.toItemIndex(position));
                    if (targetCampaign.getId() == campaign.getId()) {
                        adapter.removeItem(position);
                        adapter.addItem(campaign, position);
                        break;
                    }
                }
            }
        }
    }

    @OnClick(2131361974)
    public void onAddButton() {
        Intent intent = new Intent(getContext(), DripCampaignObjectActivity.class);
        intent.putExtra("serviceType", serviceType);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131689491, menu);
        setupSearchView(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The search item stays hidden until the first page has built an adapter;
        // InitialLoadCallback calls invalidateOptionsMenu so this runs again.
        menu.findItem(2131361935).setVisible(adapter != null);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem menuItem) {
        if (menuItem.getItemId() == 2131361935) {
            searchQuery = null;
        }

        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem menuItem) {
        // Closing search drops the filter and refetches from page 0, bringing back the unfiltered
        // list.
        searchQuery = null;
        searchView.setQuery("", true);
        searchView.clearFocus();
        reloadCampaigns();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Null or whitespace-only input means no search: "  spring " becomes "spring", while "   "
        // becomes null.
        String query = StringUtils.nullToEmpty(s).trim();

        if (TextUtils.isEmpty(query)) {
            searchQuery = null;
        } else {
            searchQuery = query;
        }

        reloadCampaigns();
        // Returning false leaves the SearchView's own submit handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Nothing is filtered while typing; a search runs only on submit.
        return false;
    }

    @Override
    public void onRefresh() {
        fetchCampaigns(0).enqueue(refreshCallback);
    }

    @Override
    public void onLoadMore(BaseViewHolder holder) {
        ProgressViewHolder pvh = (ProgressViewHolder) holder;
        pvh.showProgress();

        adapter.setLoading(true);
        // Page is incremented before the call, so after page 0 the first load-more asks for page
        // 1.
        loadMoreAdapter = adapter;
        fetchCampaigns(++page).enqueue(loadMoreCallback);
    }

    private void setupSearchView(Menu menu) {
        MenuItem mi = menu.findItem(2131361935);
        mi.setOnActionExpandListener(this);

        searchView = (SearchView) mi.getActionView();
        searchView.setOnQueryTextListener(this);
    }

    private void reloadCampaigns() {
        // The add button loses its elevation and the guide arrow is hidden until PageCallback
        // handles the response.
        page = 0;

        mProgressView.show();
        ViewCompat.setElevation(mAddButton, 0.0F);
        mGuideArrowView.setVisibility(View.GONE);
        fetchCampaigns(page).enqueue(initialCallback);
    }

    private void createAdapter() {
        (adapter = new CampaignListAdapter(getContext(), campaigns) {
            @Override
            protected void onDeleteAction(DripCampaignViewHolder holder, DripCampaign campaign, int section, int row) {
                super.onDeleteAction(holder, campaign, section, row);
                confirmDeleteCampaign(campaign.getId());
            }

            @Override
            protected void onDuplicateAction(DripCampaignViewHolder holder, DripCampaign campaign, int section, int row) {
                super.onDuplicateAction(holder, campaign, section, row);
                openDuplicateCampaign(campaign.getId(), campaign.getTitle());
            }
        }).setLoadMoreListener(this);

        // Further pages are offered only while the server reports that this page is not the last.
        adapter.setLoadMoreEnabled(!pagination.isLast());
        mRecyclerView.setAdapter(adapter);
    }

    private void confirmDeleteCampaign(final int campaignId) {
        mProgressView.show();

        // The id is sent as a string. On success the row is not removed here; removal is left to
        // the campaignDeleted handling in onBroadcast.
        Api.getApiService().deleteDripCampaign(String.valueOf(campaignId)).enqueue(new ApiCallback(getContext()) {
            @Override
            public void onApiSuccess(Object apiSuccess) {
                super.onApiSuccess(apiSuccess);
                mProgressView.hide();
                AnalyticsLogger.logServiceEvent("Drip_campaign_deleted", serviceType);

                Bundle extras = new Bundle();
                extras.putInt("dripCampaignId", campaignId);
                BroadcastHelper.sendWithExtras(DripCampaignListActivity.this.getContext(), extras, "campaignDeleted");
            }

            @Override
            public void onApiFailure(boolean communicationFailed, String details) {
                super.onApiFailure(communicationFailed, details);
                mProgressView.hide();
                DripCampaignListActivity.this.showToast(details);
            }
        });
    }

    private void openDuplicateCampaign(int campaignId, String campaignTitle) {
        Intent intent = new Intent(getContext(), DuplicateDripCampaignActivity.class);
        intent.putExtra("dripCampaignId", campaignId);
        intent.putExtra("dripCampaignTitle", campaignTitle);
        startActivity(intent);
    }

    private Call fetchCampaigns(int page) {
        User user = dataSource.getUser();
        // With no stored user the request still goes out, with an empty user id instead of a null
        // dereference.
        String userId = user == null ? "" : user.getId().toString();
        // Page size is fixed at 25; searchQuery may be null for an unfiltered list.
        return Api.getApiService().getDripCampaigns(userId, serviceType, searchQuery, page, 25);
    }

    /**
     * Shared handling for the three page requests. ApiCallback's success result is cast to
     * ApiPagination and passed to onPageLoaded, which stores it and rebuilds the list. Subclasses
     * that call super.onPageLoaded therefore get a fresh adapter; LoadMoreCallback does not call
     * it and appends instead.
     */
    abstract class PageCallback extends ApiCallback {
        PageCallback() {
            super(DripCampaignListActivity.this);
        }

        @Override
        public void onApiSuccess(Object result) {
            onPageLoaded((ApiPagination) result);
        }

        public void onPageLoaded(ApiPagination pagination) {
            // super here is ApiCallback.onApiSuccess, not this class's override, so control does
            // not loop back into onPageLoaded.
            super.onApiSuccess(pagination);
            DripCampaignListActivity.this.pagination = pagination;
            // This page's content becomes the whole list, so rows appended by earlier load-more
            // pages disappear when createAdapter builds from it.
            DripCampaignListActivity.this.campaigns = pagination.getContent();
            // Restores the elevation that reloadCampaigns set to zero.
            ViewCompat.setElevation(mAddButton, DripCampaignListActivity.this.getResources().getDimension(2131165305));

            if (campaigns.isEmpty()) {
                mGuideArrowView.setVisibility(View.VISIBLE);
            }

            createAdapter();
        }

        @Override
        public void onApiFailure(boolean communicationFailed, String details) {
            super.onApiFailure(communicationFailed, details);
        }
    }
}
