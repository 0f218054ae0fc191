/*
 * Shows the user's auto-reply rules in a paged RecyclerView list backed by the local store and the
 * server API. On open it renders the stored rules, then fetches page 0, replaces the store with it
 * and re-renders. Scrolling to the footer fetches the following pages and appends them. Create,
 * update and delete broadcasts edit adapter rows in place, and toggle and delete actions call the
 * server before the store changes. Store reads and writes run as DatabaseTask jobs on
 * LocalDatabaseExecutor, with UI work in each task's post step. pageIndex and pagination are
 * shared with the helper classes of this package.
 */
package io.zenbedor.app.ui.responder.fragments;

import tasks.DatabaseTask;

import app.misc.PremiumDialogs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.clans.fab.FloatingActionMenu;

import telegram.TelegramSender;

import app.analytics.AnalyticsLogger;
import app.base.BaseFragment;
import app.billing2.FeatureFlags;
import app.broadcast.BroadcastHelper;
import io.zenbedor.app.customclasses.GuideArrowView;
import io.zenbedor.app.data.database.LocalDatabaseExecutor;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback;
import io.zenbedor.app.data.reloaded.api.responses.base.ApiPagination;
import io.zenbedor.app.data.reloaded.api.responses.base.ApiSuccess;
import app.forwarding.MessageForwarder;
import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.libs.design.HeaderFooterAdapter;
import io.zenbedor.app.libs.design.ProgressView;
import io.zenbedor.app.model.bean.User;
import io.zenbedor.app.model.reloaded.responder.ResponderRule;
import app.ui.progress.ProgressViewHolder;
import io.zenbedor.app.ui.responder.CreateResponderRuleActivity;
import io.zenbedor.app.ui.responder.views.ResponderRuleViewHolder;
import app.util2.PermissionUtils2;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import adapters.ResponderRuleAdapter;

public class ResponderRuleListFragment extends BaseFragment implements HeaderFooterAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(2131363085)
    RecyclerView mRecyclerView;

    @BindView(2131363046)
    ProgressView mProgressView;

    @BindView(2131363406)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(2131361982)
    FloatingActionMenu mMenuFab;

    @BindView(2131362600)
    GuideArrowView mGuideArrowView;

    LocalDataSource dataSource;

    ResponderRuleAdapter adapter;

    /**
     * Rules last read from the store. The list is handed as-is to each new adapter and sets the
     * size of the first page request.
     */
    ArrayList<ResponderRule> rules;

    /**
     * Latest page response from either the first-page or the next-page request. SortAndStoreTask
     * reads isLast from it.
     */
    ApiPagination pagination;

    /**
     * pageIndex stays -1 until the first page has arrived, and while it is -1 load-more stays off.
     * pageSize is the page length, which fetchRules widens to cover all stored rules.
     */
    private int pageIndex = -1, pageSize = 100;

    // Accessors used by the callback and task classes of this package
    static void setPageIndex(ResponderRuleListFragment fragment, int pageIndex) {
        fragment.pageIndex = pageIndex;
    }

    static void callHideProgress(ResponderRuleListFragment fragment) {
        fragment.hideProgress();
    }

    static void callLoadLocalRules(ResponderRuleListFragment fragment, boolean hasRules, boolean fetchRemote,
                                   boolean hasMore) {
        fragment.loadLocalRules(hasRules, fetchRemote, hasMore);
    }

    public static ResponderRuleListFragment newInstance() {
        Bundle args = new Bundle();

        ResponderRuleListFragment fragment = new ResponderRuleListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return 2131558572;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();

        // loadLocalRules below reads dataSource, so it has to be set by this point.
        getAppComponent().inject(this);

        // Subscribes to the three actions handled in onBroadcast, including those this fragment
        // sends itself after a delete or toggle.
        getPresenter().registerAction("autoReplyRuleCreated");
        getPresenter().registerAction("autoReplyRuleUpdated");
        getPresenter().registerAction("autoReplyRuleDeleted");

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(2131099738);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mMenuFab.setClosedOnTouchOutside(true);

        mGuideArrowView.setIcon(0);
        mGuideArrowView.setTitle(getString(2131952283));
        mGuideArrowView.setText(getString(2131952504));

        // First load shows the spinner, renders the stored rules, then fetches page 0. hasMore is
        // false because no page has been fetched yet.
        loadLocalRules(false, true, false);
    }

    @Override
    public void onBroadcast(Intent intent, String action) {
        super.onBroadcast(intent, action);

        if ("autoReplyRuleCreated".equals(action)) {

            ResponderRule rule = intent.getParcelableExtra("autoReplyRule");
            if (rule != null) {

                // Without an adapter the list has never been built, so a full local reload plus a
                // server fetch replaces the single insert.
                if (adapter == null)
                    loadLocalRules(false, true, false);
                else
                    adapter.addItem(rule, 0);

                // Scrolls to the first item row after any headers so the new rule is in view.
                if (adapter != null)
                    mRecyclerView.scrollToPosition(adapter.getBaseOffset());

                mGuideArrowView.setVisibility(View.GONE);
            }
        } else if ("autoReplyRuleUpdated".equals(action)) {

            ResponderRule rule = intent.getParcelableExtra("autoReplyRule");
            if (rule != null) {

                // Walks adapter positions between the headers and the footer, converting each to a
                // list index. A match on local id or server rule id is replaced at the same
                // position, and the scan stops at the first hit.
                int start = adapter.getHeaderCount(), end = adapter.getLastNonFooterPosition();
                for (int i = start; i <= end; i++) {

                    ResponderRule existing = adapter.getItem(adapter.toItemIndex(i));
                    if (existing.get_Id() == rule.get_Id() || existing.getRuleId().equals(rule.getRuleId())) {
                        adapter.removeItem(i);
                        adapter.addItem(rule, i);
                        return;
                    }
                }
            }
        } else if ("autoReplyRuleDeleted".equals(action)) {

            ResponderRule rule = intent.getParcelableExtra("autoReplyRule");
            if (rule != null) {

                int start = adapter.getHeaderCount(), end = adapter.getLastNonFooterPosition();
                for (int i = start; i <= end; i++) {

                    ResponderRule existing = adapter.getItem(adapter.toItemIndex(i));
                    // Deletion matches on local id only; if no row matches, the list is left
                    // unchanged.
                    if (existing.get_Id() == rule.get_Id()) {
                        adapter.removeItem(i);
                        return;
                    }
                }
            }
        }
    }

    @OnClick(2131361981)
    public void onClickScheduleInstagram(View view) {
        // Each create handler closes the menu without animation. The messaging handlers first
        // check that the target app is usable, and if it is not they show a snackbar and stop.
        mMenuFab.close(false);

        Intent intent = new Intent(getContext(), CreateResponderRuleActivity.class);
        // The serviceType extra tells CreateResponderRuleActivity which service the new rule is
        // for; the other handlers differ only in this value and in their check.
        intent.putExtra("serviceType", 10);
        startActivity(intent);
        getHelper().onNavigate(getActivity(), false);
    }

    @OnClick(2131361991)
    public void onClickScheduleTelegram(View view) {
        mMenuFab.close(false);

        if (!TelegramSender.isAvailable(getActivity())) {
            PermissionUtils2.showSnackbar(view, 2131953227);
            return;
        }

        Intent intent = new Intent(getContext(), CreateResponderRuleActivity.class);
        intent.putExtra("serviceType", 8);
        startActivity(intent);
        getHelper().onNavigate(getActivity(), false);
    }

    @OnClick(2131361995)
    public void onClickScheduleWhatsAppBusiness(View view) {
        mMenuFab.close(false);

        if (!MessageForwarder.isWhatsAppBusinessInstalled(getContext())) {
            PermissionUtils2.showSnackbar(view, 2131952615);
            return;
        }
        Intent intent = new Intent(getContext(), CreateResponderRuleActivity.class);
        intent.putExtra("serviceType", 6);
        startActivity(intent);
        getHelper().onNavigate(getActivity(), false);
    }

    @OnClick(2131361996)
    public void onClickScheduleWhatsApp(View view) {
        mMenuFab.close(false);

        if (!MessageForwarder.isInstalledForMode(getContext(), 4)) {
            PermissionUtils2.showSnackbar(view, 2131952616);
            return;
        }
        Intent intent = new Intent(getContext(), CreateResponderRuleActivity.class);
        intent.putExtra("serviceType", 4);
        startActivity(intent);
        getHelper().onNavigate(getActivity(), false);
    }

    @Override
    public void onRefresh() {
        // Re-renders from the store only: hasRules true keeps the spinner hidden and there is no
        // server fetch. Load-more stays on unless the adapter already turned it off.
        loadLocalRules(true, false, adapter == null || adapter.isLoadMoreEnabled());

        // The swipe indicator is cleared after 500 ms whether or not the reload has finished.
        postRunnableDelayed(this::stopRefreshing, 500);
    }

    @Override
    public void onResume() {
        super.onResume();
        getHelper().onScreenResumed();
    }

    @Override
    public void onLoadMore(BaseViewHolder holder) {
        ((ProgressViewHolder) holder).showProgress();
        // The holder is the footer row. Its progress and the loading flag are set before the
        // request, and both are undone in loadNextPage's post step or failure handler.
        adapter.setLoading(true);
        loadNextPage();
    }

    private void hideProgress() {
        if (mProgressView != null)
            mProgressView.hide();
    }

    private void stopRefreshing() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * hasRules says whether rules are already on screen, which skips showing the spinner.
     * fetchRemote adds a first-page fetch afterwards, and hasMore allows load-more to be switched
     * on.
     */
    private void loadLocalRules(final boolean hasRules, final boolean fetchRemote, final boolean hasMore) {
        if (!hasRules) {
            mProgressView.show();
        }

        LocalDatabaseExecutor.schedule(new DatabaseTask() {
            @Override
            public void run() {
                // Runs on the database executor. The list is replaced, not merged, so post sees
                // the full stored set.
                rules = new ArrayList<>(dataSource.getResponderRules());
            }

            @Override
            public void post() {
                updateAdapter(true, hasMore);

                boolean hasItems = !rules.isEmpty();

                // The server fetch is told whether rules are already showing, so it skips its
                // loading screen when there are any.
                if (fetchRemote)
                    fetchRules(hasItems, true);

                // Hides the spinner when rules exist or when this load showed it itself. A refresh
                // that finds an empty store leaves it unchanged.
                if (hasItems || !hasRules) {
                    hideProgress();
                }
            }
        });
    }

    private void loadNextPage() {
        // -1 means page 0 has not arrived yet, so there is nothing to continue from.
        if (pageIndex == -1)
            return;

        User user = dataSource.getUser();
        if (user == null) {
            return;
        }

        // pageIndex is advanced before the request, so after page 0 this asks for page 1 with
        // pageSize rows. The guest call below reuses the already advanced value.
        Call<ApiPagination<ResponderRule>> pageCall = Api.getApiService().getResponderRules(dataSource.getUser()
            .getId().toString(), null, ++pageIndex, pageSize);

        if (user.isGuest()) {
            pageCall = Api.getApiService().getResponderRulesByGuest(dataSource.getUser().getId().toString(), null, pageIndex, pageSize);
        }

        pageCall.enqueue(new ApiCallback<ApiPagination<ResponderRule>>(getContext()) {
            @Override
            public void onApiSuccess(ApiPagination apiResponse) {
                handlePageSuccess(apiResponse);
            }

            private void handlePageSuccess(ApiPagination<ResponderRule> pagination) {
                super.onApiSuccess(pagination);

                ResponderRuleListFragment.this.pagination = pagination;

                LocalDatabaseExecutor.schedule(new DatabaseTask() {
                    @Override
                    public void run() {
                        // Adds this page to the stored rules without clearing earlier ones.
                        dataSource.addAllResponderRules(pagination.getContent());
                    }

                    @Override
                    public void post() {

                        // An empty page ends paging: load-more stays off until the adapter is
                        // rebuilt.
                        if (pagination.getContent().isEmpty()) {
                            adapter.setLoadMoreEnabled(false);
                        } else {

                            // Both positions are taken before appending, so the check below
                            // compares the old last row with what was on screen.
                            int lastNonFooterPosition = adapter.getLastNonFooterPosition();
                            int lastVisibleItem = ((LinearLayoutManager) mRecyclerView.getLayoutManager())
                                .findLastVisibleItemPosition();

                            for (ResponderRule rule : pagination.getContent()) {
                                // Each rule goes right after the current last item, which keeps
                                // server order and keeps the rows ahead of the footer.
                                adapter.addItem(rule, adapter.getLastNonFooterPosition() + 1);
                            }

                            // Scrolls only when the old last row was the last visible one.
                            if (lastNonFooterPosition == lastVisibleItem)
                                mRecyclerView.scrollToPosition(lastNonFooterPosition);
                        }

                        // Clears the loading flag set in onLoadMore and redraws the footer
                        // row.
                        adapter.setLoading(false);
                        adapter.notifyItemChanged(adapter.getLastPosition());
                    }
                });
            }

            @Override
            public void onApiFailure(boolean shouldLogout, String message) {
                super.onApiFailure(shouldLogout, message);
                // Undoes the increment so the next load-more retries the same page.
                ResponderRuleListFragment.this.pageIndex--;
                adapter.setLoading(false);
                showToast(message);
            }
        });
    }

    private void fetchRules(final boolean hasRules, boolean reloadLocal) {
        User user = dataSource.getUser();
        if (user == null) {
            return;
        }

        if (!hasRules) {
            showLoading();
        }

        // Makes the first page large enough to cover every stored rule: 250 stored rules give
        // pageSize 250, and 40 give 100.
        pageSize = rules != null && rules.size() > 100 ? rules.size() : 100;

        Call<ApiPagination<ResponderRule>> pageCall =
            Api.getApiService().getResponderRules(dataSource.getUser().getId().toString(), null, 0, pageSize);

        if (user.isGuest()) {
            pageCall = Api.getApiService().getResponderRulesByGuest(dataSource.getUser().getId().toString(), null, 0, pageSize);
        }

        // PagedRulesCallback carries hasRules and reloadLocal on to the store update and the
        // re-render.
        pageCall.enqueue(new PagedRulesCallback(this, getContext(), hasRules, reloadLocal));
    }

    private void updateAdapter(boolean recreate, boolean hasMore) {
        // The guide arrow shows only when there are no rules.
        mGuideArrowView.setVisibility(rules == null || rules.isEmpty() ? View.VISIBLE : View.GONE);

        if (adapter == null || recreate) {

            // Routes each row's delete and toggle actions back to this fragment.
            adapter = new ResponderRuleAdapter(getContext(), rules) {
                @Override
                protected void onDelete(ResponderRuleViewHolder holder, ResponderRule rule, int viewType, int position) {
                    super.onDelete(holder, rule, viewType, position);
                    deleteRule(rule, position);
                }

                @Override
                protected void onToggled(ResponderRuleViewHolder holder, ResponderRule rule, int viewType, int position) {
                    super.onToggled(holder, rule, viewType, position);

                    LocalDatabaseExecutor.schedule(new DatabaseTask() {

                        List<ResponderRule> enabledRules = null;

                        @Override
                        public void run() {
                            this.enabledRules = dataSource.getEnabledResponderRules();
                        }

                        @Override
                        public void post() {

                            // The limit comes from a feature flag and is 100 if the flag is unset.
                            int limit = FeatureFlags.getInstance().getInt("auto_reply_rule_max", 100);

                            // rule.isEnabled() holds the state the user just picked. Turning a
                            // rule off always goes to the server; turning one on does so only
                            // while fewer than limit rules are enabled in the store. Otherwise the
                            // flag is flipped back and the row redrawn, so with a limit of 100 and
                            // 100 enabled rules the limit dialog shows.
                            if (!rule.isEnabled())
                                toggleRule(rule, position);
                            else if (rule.isEnabled() && (enabledRules.size() < limit)) {
                                toggleRule(rule, position);
                            } else {
                                PremiumDialogs.getInstance(getContext()).showAutoReplyLimitDialog();
                                rule.setEnabled(!rule.isEnabled());
                                adapter.notifyItemChanged(position);
                            }
                        }
                    });
                }

            };
            adapter.setLoadMoreListener(this);
            // Load-more needs rules on screen, a fetched first page and the caller's hasMore. The
            // first load gets false because pageIndex is still -1.
            adapter.setLoadMoreEnabled(!rules.isEmpty() && pageIndex > -1 && hasMore);

            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.clearItems();
            adapter.appendItems(rules);
            adapter.setLoadMoreEnabled(!rules.isEmpty() && pageIndex > -1 && hasMore);
        }
    }

    private void showLoading() {
        mProgressView.setBackgroundColor(ContextCompat.getColor(requireContext(), 2131100591));
        mProgressView.show();
    }

    private void deleteRule(ResponderRule rule, int position) {
        showDefaultMessage();
        // The server delete comes first, and the stored row is removed only after it succeeds.
        Api.getApiService().deleteResponderRule(String.valueOf(rule.getRuleId()))
            .enqueue(new ApiCallback<ApiSuccess>(getContext()) {

                @Override
                public void onApiSuccess(ApiSuccess apiResponse) {
                    handleDeleteSuccess(apiResponse);
                }

                private void handleDeleteSuccess(ApiSuccess apiResponse) {
                    super.onApiSuccess(apiResponse);

                    clearCache();

                    AnalyticsLogger.logServiceEvent("Auto_responder_rule_deleted", rule.getServiceType());

                    LocalDatabaseExecutor.schedule(new DatabaseTask() {
                        @Override
                        public void run() {
                            // Deletes by local id, wrapped in a one-element list.
                            dataSource.deleteResponderRule(new ArrayList<Long>() {{
                                add(rule.get_Id());
                            }});
                        }

                        @Override
                        public void post() {
                            // The broadcast carries the action handled in onBroadcast, which
                            // removes the row from the adapter.
                            Bundle data = new Bundle();
                            data.putParcelable("autoReplyRule", rule);
                            BroadcastHelper.sendWithExtras(getContext(), data,
                                "autoReplyRuleDeleted");
                        }
                    });
                }

                @Override
                public void onApiFailure(boolean shouldLogout, String message) {
                    super.onApiFailure(shouldLogout, message);
                    // On failure the rule stays in both the store and the list.
                    clearCache();

                    showToast(message);
                }

            });
    }

    private void toggleRule(ResponderRule rule, int position) {
        showDefaultMessage();

        // The endpoint follows the flag the user just set: an enabled rule calls enable, a
        // disabled one calls disable.
        Call<ApiSuccess> apiSuccessCall = rule.isEnabled() ? Api.getApiService().enableResponderRule(String.valueOf(rule.getRuleId()))
            : Api.getApiService().disableResponderRule(String.valueOf(rule.getRuleId()));

        apiSuccessCall.enqueue(new ToggleRuleCallback(this, getContext(), rule, position));
    }

}
