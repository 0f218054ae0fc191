/*
 * Shows the posts of one status tab, kept in step between the API and the local database.
 * onViewReady first shows what the database holds. With notifyReload set, onPostsLoaded then calls
 * reloadData, which fetches page 0 through the retry or refresh callback. That callback's
 * onPageLoaded replaces the stored posts on the database executor and rebuilds the list from the
 * rows read back. Reaching the footer calls onLoadMore, which asks for page + 1 and appends it
 * through LoadMoreCallback. Cancel and remove go to the repository and end by posting
 * RefreshPostsEvent, which this fragment also receives to reload its local list.
 */
package io.zenbedor.app.ui.home.fragments.scheduler;

import app.util.DateUtils;

import app.misc.PostActions;

import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import app.schedule.alarm.ScheduleUtils;

import app.util2.ErrorHandler;
import app.util2.PermissionUtils2;

import app.broadcast.BroadcastHelper;
import app.analytics.CrashReporter;
import app.base.BaseFragment;
import app.prefs.FunctionStore;
import app.prefs.SettingStore;
import app.scheduler2.AlarmScheduler;
import app.scheduler4.SchedulerProvider;
import app.model.ItemCollection;
import app.ui.progress.ProgressViewHolder;

import tasks.DatabaseTask;
import filter.PostFilter;
import adapters.SelectablePostsAdapter;
import org.greenrobot.eventbus.EventBus;
import events.RefreshPostsEvent;
import events.ReloadPostsEvent;

import io.reactivex.disposables.CompositeDisposable;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.data.database.LocalDatabaseExecutor;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.preferences.AppPreferencesHelper;
import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback;
import io.zenbedor.app.data.reloaded.api.responses.base.ApiPagination;
import io.zenbedor.app.libs.design.ProgressView;
import io.zenbedor.app.libs.design.HeaderFooterAdapter;
import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.model.bean.Contact;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.domain.PostLabel;
import io.zenbedor.app.model.domain.PostLabelType;
import io.zenbedor.app.model.response.ResponseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import retrofit2.Call;

public class SchedulerPostsFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        HeaderFooterAdapter.OnLoadMoreListener,
        SelectablePostsAdapter.SelectionListener {

    /**
     * Tab status. The value pending turns on grouping, the two-status query, schedule upkeep and
     * the alarm and phone rows.
     */
    String status;
    /**
     * Search, type, recipient and label filters read by filterPosts through direct getter calls,
     * so this must not be null.
     */
    private ItemCollection filters = new ItemCollection();
    private boolean showDrafts, pending;
    /**
     * Index of the last page shown. A full or refresh load sets it to 0, and it rises by one only
     * when a load-more page arrives.
     */
    int page = 0;
    /**
     * Metadata of the latest page. refreshList treats null as the last page, which turns load-more
     * off.
     */
    ApiPagination pagination;
    /**
     * Unfiltered posts as read from the database; the adapter is given filterPosts' output rather
     * than this list.
     */
    List posts = new ArrayList();
    /**
     * Draft filter. drafts keeps drafts, all skips the check, and any other value keeps
     * non-drafts.
     */
    private PostFilter.Status filter = PostFilter.Status.scheduled;
    private CompositeDisposable subscriptions;
    SelectablePostsAdapter adapter;
    PostActions postActions;

    SchedulerProvider schedulerProvider;
    DataRepository dataRepository;
    LocalDataSource localDataSource;
    AppPreferencesHelper preferencesHelper;

    @BindView(2131363046) ProgressView mProgressView;
    @BindView(2131363085) RecyclerView mRecyclerView;
    @BindView(2131363406) SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Package-visible because RetryCallback re-enqueues it from its retry button.
     */
    final PostsCallback retryCallback = new RetryCallback(this);
    private final PostsCallback refreshCallback = new RefreshCallback(this);
    private final PostsCallback loadMoreCallback = new LoadMoreCallback(this);

    /**
     * Clears the cache and shows the server's message when the response is invalid. It then posts
     * RefreshPostsEvent, which refreshData here receives to reload the local list, and cancels
     * alarms for every id, connected posts included.
     */
    private void onCancelSuccess(List pids, ResponseBean bean) {
        clearCache();

        if (bean.isInvalid()) {
            showToast(bean.getDescription());
        }
        EventBus.getDefault().post(new RefreshPostsEvent());
        AlarmScheduler.cancelAlarmsForIds(requireContext(), dataRepository, pids);
    }

    private void onCancelError(Throwable e) {
        clearCache();
        showToast(ErrorHandler.toResponseBean(e).getDescription());
    }

    /**
     * Same steps as onCancelSuccess, used after removal in the deleted tab.
     */
    private void onRemoveSuccess(List pids, ResponseBean bean) {
        clearCache();

        if (bean.isInvalid()) {
            showToast(bean.getDescription());
        }
        EventBus.getDefault().post(new RefreshPostsEvent());
        AlarmScheduler.cancelAlarmsForIds(requireContext(), dataRepository, pids);
    }

    private void onRemoveError(Throwable e) {
        clearCache();
        showToast(ErrorHandler.toResponseBean(e).getDescription());
    }

    private boolean matchesFilter(Post post) {
        // Parsed as (filter == drafts) == isDraft(). With filter drafts, a draft gives true ==
        // true and stays. With filter scheduled, a draft gives false == true and is dropped, while
        // a non-draft stays.
        return this.filter == PostFilter.Status.drafts == post.isDraft();
    }

    private boolean matchesCurrentFilter(Post p) {
        return filter == PostFilter.Status.drafts == p.isDraft();
    }

    private void onPostsLoaded(boolean silent, boolean notifyReload, List p) {
        this.posts = p;
        // Recreating the adapter also scrolls back to the top.
        this.refreshList(true);

        boolean hasPosts = !this.posts.isEmpty();
        // A silent load that finds no posts leaves the progress view showing; any other result
        // hides it.
        if (hasPosts || !silent) {
            if (mProgressView != null) mProgressView.hide();
        }

        // Starts the network fetch by calling reloadData directly rather than through the event
        // bus.
        if (notifyReload) {
            ReloadPostsEvent reloadPostsEvent = new ReloadPostsEvent(hasPosts);
            this.reloadData(reloadPostsEvent);
        }
    }

    /**
     * Local load errors are logged; the previous list stays on screen.
     */
    private static void onPostsError(Throwable e) {
        CrashReporter.logMessage(e.getMessage());
    }

    private void createAdapter(boolean isLastPagination) {
        try {
            // In the pending tab with drafts shown, the filter is forced to drafts before rows are
            // built.
            if (isPendingStatus() && showDrafts) {
                this.filter = PostFilter.Status.drafts;
            }
            this.adapter = new PostsAdapter(SchedulerPostsFragment.this, getContext(), filterPosts(posts));
            adapter.setShowHeader(false, false);
            adapter.setSelectionListener(SchedulerPostsFragment.this);
            adapter.setSelectedDay(filter, false);
            // refreshList passes !lastPagination here, so load-more is on only while more pages
            // remain.
            adapter.setLoadMoreEnabled(isLastPagination);
            adapter.setLoadMoreListener(SchedulerPostsFragment.this);

            if (shouldShowAlarmPermission()) {
                adapter.setShowAlarmPermission(true, false);
            }

            mRecyclerView.setAdapter(this.adapter);
            mRecyclerView.scrollToPosition(0);
        }
        catch (Exception ex) {
            // Ignore
        }
    }

    private void updateAdapter(boolean isLastPagination) {
        try {
            // Keeps the existing adapter and replaces its rows with a fresh filterPosts result.
            adapter.clearItems();
            adapter.appendItems(filterPosts(this.posts));
            adapter.setLoadMoreEnabled(isLastPagination);

            if (shouldShowAlarmPermission()) {
                adapter.setShowAlarmPermission(true, true);
            }
            mRecyclerView.scrollToPosition(0);
        }
        catch (Exception ex) {
            // Ignore
        }
    }

    /**
     * Reads the stored posts for this tab on the io scheduler and hands them to onPostsLoaded on
     * the main thread. On failure the current list is passed instead, so the progress and reload
     * steps still run. The subscription joins subscriptions, which is created in onCreate and
     * disposed in onDestroy.
     */
    private synchronized void loadLocalPosts(boolean silent, boolean notifyReload) {
        try {
            if (!silent && mProgressView != null) {
                mProgressView.show();
            }

            this.subscriptions.add(localDataSource.getPosts(isPendingStatus(), getStatusFilters())
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .subscribe(p -> onPostsLoaded(silent, notifyReload, p), e -> {
                        SchedulerPostsFragment.onPostsError(e);
                        onPostsLoaded(silent, notifyReload, posts);
                    }));
        }
        catch (Exception e) {
            CrashReporter.logMessage(e.getMessage());
        }
    }

    /**
     * Chooses the guest or signed-in endpoint. The pending tab uses the overload that takes a
     * fourth argument of Integer.MAX_VALUE.
     */
    Call buildPostsCall(int page) {
        boolean isGuestUser = MyApplication.isGuestUser();
        String userContext = DateUtils.nullToEmpty(MyApplication.getCurrentUserId());
        
        if (isPendingStatus()) {
            return isGuestUser ? Api.getApiService().getGuestPosts(userContext, status, page, Integer.MAX_VALUE) :
                    Api.getApiService().getPosts(userContext, status, page, Integer.MAX_VALUE);
        }
        else {
            return isGuestUser ? Api.getApiService().getGuestPosts(userContext, status, page) :
                    Api.getApiService().getPosts(userContext, status, page);
        }
    }

    /**
     * These keys are read back by initData and readArguments.
     */
    public static SchedulerPostsFragment newInstance(String status, ItemCollection filters, boolean pending, boolean drafts) {
        SchedulerPostsFragment fragment = new SchedulerPostsFragment();
        Bundle args = new Bundle();
        args.putString("status", status);
        args.putBoolean("pending", pending);
        args.putBoolean("showDrafts", drafts);
        args.putParcelable("filters", filters);
        fragment.setArguments(args);
        return fragment;
    }

    private synchronized void loadPosts(boolean refresh, boolean notifyReload) {
        // keepPage true refetches page 0 quietly through refreshCallback. false resets page, shows
        // the progress view and uses retryCallback, which offers a retry on failure.
        if (refresh) {
            this.buildPostsCall(0).enqueue(this.refreshCallback);
        }
        else {
            page = 0;
            if (mProgressView != null) {
                mProgressView.show();
            }
            buildPostsCall(page).enqueue(this.retryCallback);
        }
    }

    private synchronized void refreshList(boolean recreate) {
        // No pagination yet, or the last page, means nothing more to load; the negation is passed
        // on as the load-more switch.
        boolean lastPagination = pagination == null || pagination.isLast();

        // The pending non-draft tab broadcasts whether the guide arrow should show, based on
        // getFilteredPosts.
        if (isPendingStatus() && !showDrafts) {
            Bundle params = new Bundle();
            params.putInt("visibility", getFilteredPosts().isEmpty() ? View.VISIBLE : View.GONE);
            BroadcastHelper.sendWithExtras(requireContext(), params, "ZenbeDor.toggleGuideArrowVisibility");
        }

        // Adapter work is posted to run later. recreate, or a missing adapter, builds a new
        // adapter; otherwise the rows are replaced in place.
        if (adapter == null || recreate) {
            postRunnable(() -> this.createAdapter(!lastPagination));
        }
        else {
            postRunnable(() -> this.updateAdapter(!lastPagination));
        }
    }

    void cancelPosts(List posts) {
        // Collects the id of each given post and of the posts grouped under it by filterPosts; a
        // post with two connected posts yields three ids. The request runs on io and its result is
        // handled on the main thread.
        final List<Integer> pids = new ArrayList<>();

        for (Object postObj : posts) {
            Post post = (Post) postObj;
            pids.add(post.getId());

            for (Post connectedPost : post.getConnectedPosts()) {
                pids.add(connectedPost.getId());
            }
        }

        this.showDefaultMessage();

        this.subscriptions.add(dataRepository.cancelPosts(pids)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(c -> onCancelSuccess(pids, c), e -> onCancelError(e)));
    }

    void removePosts(List posts) {
        // Same id gathering as cancelPosts, but the repository removes the posts instead.
        final List<Integer> pids = new ArrayList<>();

        for (Object postObj : posts) {
            Post post = (Post) postObj;
            pids.add(post.getId());

            for (Post connectedPost : post.getConnectedPosts()) {
                pids.add(connectedPost.getId());
            }
        }

        this.showDefaultMessage();

        this.subscriptions.add(dataRepository.removePosts(pids)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(c -> onRemoveSuccess(pids, c), e -> onRemoveError(e)));
    }

    /**
     * Builds the adapter's rows into a new list and leaves the given list untouched, although in
     * the pending tab it rewrites each post's connected list.
     */
    ArrayList filterPosts(List posts) {
        ArrayList newPosts = new ArrayList();

        if (posts != null) {
            if (isPendingStatus()) {
                // In the pending tab, posts sharing a unique group id collapse into the first one
                // seen, which carries the rest as connected posts. For example, A(g1), B(no
                // group), C(g1) give rows A and B, with C under A.
                HashMap groups = new HashMap();
                for (int i = 0; i<posts.size(); i++) {
                    Post p = (Post) posts.get(i);
                    // Cleared first so that repeated calls do not add the same connected post
                    // twice.
                    p.getConnectedPosts().clear();

                    if (TextUtils.isEmpty(p.getUniqueGroupId())) {
                        newPosts.add(p);
                    }
                    else if (!groups.containsKey(p.getUniqueGroupId())) {
                        newPosts.add(p);
                        groups.put(p.getUniqueGroupId(), p);
                    }
                    else {
                        Post parent = (Post) groups.get(p.getUniqueGroupId());
                        if (parent != null) {
                            parent.getConnectedPosts().add(p);
                        }
                    }
                }
            }
            else {
                newPosts.addAll(posts);
            }
        }

        // Walks backwards so that removing index i never shifts an index still to be visited. Each
        // non-empty filter drops a post whose type id, search text or recipient type fails it.
        for (int i = newPosts.size() - 1; i >= 0; i--) {
            if (!filters.getExtraIds().isEmpty() && !filters.getExtraIds().contains(((Post) newPosts.get(i)).getTypeId())) {
                newPosts.remove(i);
            }
            else if (!TextUtils.isEmpty(filters.getTitle()) && !matchesSearch(filters.getTitle(), (Post) newPosts.get(i))) {
                newPosts.remove(i);
            }
            else if (!filters.getLabelIds().isEmpty() && !filters.getLabelIds().contains(((Post) newPosts.get(i)).getRecipientType())) {
                newPosts.remove(i);
            }
        }

        // Compares the ordinal of the first label's type; a post with no label or no type is
        // dropped.
        if (!filters.getItemIds().isEmpty()) {
            for (int i = newPosts.size() - 1; i >= 0; i--) {
                PostLabel label = ((Post) newPosts.get(i)).getFirstLabel();
                PostLabelType type = label != null ? label.getType() : null;
                if (type == null || !filters.getItemIds().contains(type.ordinal())) {
                    newPosts.remove(i);
                }
            }
        }

        // The draft filter is applied last; null or all leaves the rows as they are.
        if (this.filter != null && filter != PostFilter.Status.all) {
            return (ArrayList) newPosts.stream()
                    .filter(post -> matchesFilter((Post) post))
                    .collect(Collectors.toCollection(ArrayList::new));
        }

        return newPosts;
    }

    /**
     * Status filters to be applied on query.
     */
    String[] getStatusFilters() {
        // The pending tab also covers pending_payment, so both statuses are stored and read
        // together; any other tab uses its own status alone.
        return isPendingStatus() ? new String[]{"pending", "pending_payment"} : new String[]{status};
    }

    /**
     * Filter current posts applying status filter.
     */
    private List getFilteredPosts() {
        if (this.filter != null && filter != PostFilter.Status.all) {
            return (List) posts.stream()
                    .filter(post -> matchesCurrentFilter((Post) post))
                    .collect(Collectors.toCollection(ArrayList::new));
        }
        else {
            return new ArrayList();
        }
    }

    private boolean containsIgnoreCase(String str, String searchStr) {
        // A null field never matches, and the search text must be non-null. Both sides are
        // lowercased with the default locale.
        return str != null && str.toLowerCase().contains(searchStr.toLowerCase());
    }

    private boolean matchesSearch(String search, Post post) {
        // A match on any contact's email, name or phone number is enough; otherwise the title,
        // caption and alert note are checked.
        for (Contact contact : post.getContacts()) {
            if (containsIgnoreCase(contact.getEmail(), search) ||
                    containsIgnoreCase(contact.getContactName(), search) ||
                    containsIgnoreCase(contact.getPhoneNumber(), search) ||
                    containsIgnoreCase(contact.getEmail(), search)) {
                return true;
            }
        }

        String note = post.getAlertBean() != null ? post.getAlertBean().getNote() : "";
        return containsIgnoreCase(post.getTitle(), search) ||
                containsIgnoreCase(post.getCaption(), search) ||
                containsIgnoreCase(note, search);
    }

    boolean isPendingStatus() {
        // Compares with the constant first, so a null status gives false.
        return "pending".equals(status);
    }

    private boolean hasNoContactPhone() {
        return TextUtils.isEmpty(MyApplication.getContactPhone());
    }

    private boolean shouldShowAddPhoneNumber() {
        // The add-phone row needs a signed-in user in the pending non-draft tab, no contact phone
        // and the setting enabled.
        return !MyApplication.isGuestUser() && isPendingStatus() && !showDrafts && hasNoContactPhone() && SettingStore.isAddPhoneNbrViewEnabled();
    }

    private boolean shouldShowAlarmPermission() {
        // The alarm permission row is wanted in the pending tab when alarms are enabled and exact
        // alarms cannot yet be scheduled.
        return isPendingStatus() && FunctionStore.isAlarmEnabled() && !PermissionUtils2.canScheduleExactAlarms(requireContext());
    }

    /**
     * Base for the refresh, retry and load-more callbacks. As an inner class it is bound to this
     * fragment, which is why subclasses call fragment.super().
     */
    abstract class PostsCallback extends ApiCallback<ApiPagination> {
        @Override
        public void onApiSuccess(ApiPagination paging) {
            // Routes success to onPageLoaded so subclasses can extend or replace page handling.
            this.onPageLoaded(paging);
        }

        protected PostsCallback() {
            super(SchedulerPostsFragment.this);
        }

        public void onPageLoaded(ApiPagination paging) {
            super.onApiSuccess(paging);
            // Stored before the database task, so refreshList inside post sees the new pagination.
            SchedulerPostsFragment.this.pagination = paging;

            LocalDatabaseExecutor.schedule(new DatabaseTask() {
                List storedPosts;

                @Override
                public void post() {
                    // Set on the main thread, after any local load that read the database before
                    // this page was stored.
                    posts = storedPosts;
                    SchedulerPostsFragment.this.refreshList(true);
                }

                @Override
                public void run() {
                    // Schedules are cancelled before the stored posts are replaced and restored
                    // afterwards, so restoring works from the new rows.
                    if (isPendingStatus()) {
                        ScheduleUtils.cancelSchedulesIfDisabled(getContext(), dataRepository);
                    }

                    dataRepository.resetPosts(paging.getContent(), getStatusFilters());

                    if (isPendingStatus()) {
                        ScheduleUtils.restoreSchedules(getContext(), dataRepository);
                    }
                    // Read back after storing, so the list shows what the database now holds
                    // rather than the raw page.
                    storedPosts = localDataSource.getPostList(isPendingStatus(), getStatusFilters());
                }
            });
        }

        @Override
        public void onApiFailure(boolean noAuth, String description) {
            super.onApiFailure(noAuth, description);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_posts;
    }

    @Override
    public void initData(Bundle arguments) {
        super.initData(arguments);

        // Without arguments the defaults stand. Each key overwrites its field only when present;
        // pagination and EXTRA_FILTER come from onSaveInstanceState.
        if (arguments == null) return;

        if (arguments.containsKey("status")) status = arguments.getString("status");
        if (arguments.containsKey("pending")) pending = arguments.getBoolean("pending");
        if (arguments.containsKey("showDrafts")) showDrafts = arguments.getBoolean("showDrafts");
        if (arguments.containsKey("filters")) filters = arguments.getParcelable("filters");
        if (arguments.containsKey("pagination")) pagination = arguments.getParcelable("pagination");

        if (arguments.containsKey("EXTRA_FILTER")) {
            filter = PostFilter.Status.fromId(arguments.getInt("EXTRA_FILTER"));
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();

        this.getAppComponent().inject(this);

        getPresenter().registerActions(
                "filtersUpdated", "clearPosts",
                "io.zenbedor.app.ACTION_CLOCK_24HR_CHANGED", "ZenbeDor.recoveryPhoneUpdated"
        );

        // The swipe gesture is off, though the listener stays set for onRefresh.
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.theme_primary_500);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        if (isPendingStatus()) {
            ScheduleUtils.resetSchedulesAsync(getContext(), dataRepository);
        }

        mProgressView.show();
        // The local list appears first. A network fetch follows when the tab is pending or no
        // saved pagination exists, so a restored non-pending tab that has pagination skips it.
        loadLocalPosts(false, pending || pagination == null);
    }

    @Override
    public void onSelectedDayChanged(PostFilter.Status filter) {
        // Keeps the current adapter and rebuilds only its rows.
        this.filter = filter;
        refreshList(false);
    }

    @Override
    public void onBroadcast(Intent intent, String action) {
        super.onBroadcast(intent, action);

        if ("filtersUpdated".equals(action)) {
            this.filters = intent.getParcelableExtra("filters");
            refreshList(false);
        }
        else if ("clearPosts".equals(action)) {
            String status = intent.getStringExtra("status");

            // Only the tab whose status matches acts, and it acts on its whole unfiltered list.
            if (this.status != null && this.status.equals(status)) {
                if (this.status.equals("deleted")) {
                    removePosts(this.posts);
                }
                else {
                    cancelPosts(this.posts);
                }
            }
        }
        else if ("io.zenbedor.app.ACTION_CLOCK_24HR_CHANGED".equals(action)) {
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
        }
        else if ("ZenbeDor.recoveryPhoneUpdated".equals(action)) {
            if (adapter != null) {
                // Once a recovery phone is set, the add-phone row is hidden.
                adapter.setShowAddPhoneNumber(false, true);
            }
            else {
                String phone = intent.getStringExtra("phoneNumber");
                boolean enabled = SettingStore.isAddPhoneNbrViewEnabled();

                if (this.adapter != null && enabled) {
                    adapter.setShowAddPhoneNumber(this.shouldShowAddPhoneNumber(), true);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. subscriptions must exist before any load,
        // cancel or remove runs.
        EventBus.getDefault().register(this);
        this.subscriptions = new CompositeDisposable();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        if (this.subscriptions != null) {
            // Disposing stops pending Rx work, so its results no longer reach this fragment.
            this.subscriptions.dispose();
        }
        if (this.postActions != null) {
            this.postActions.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (this.adapter != null) {
            // Any selection is dropped whenever the fragment is paused.
            this.adapter.clearSelection();
        }
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Always requests page 0; RefreshCallback then resets page.
        this.buildPostsCall(0).enqueue(this.refreshCallback);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only hides the alarm row, such as after the permission has been granted; this method
        // never adds it.
        if (adapter != null && adapter.hasAlarmPermissionItem() && !shouldShowAlarmPermission()) {
            adapter.setShowAlarmPermission(false, true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);

        // Same keys that initData reads, so this state survives recreation.
        out.putString("status", status);
        out.putBoolean("pending", pending);
        out.putBoolean("showDrafts", showDrafts);
        if (filters != null) out.putParcelable("filters", filters);
        if (pagination != null) out.putParcelable("pagination", pagination);
        if (filter != null) out.putInt("EXTRA_FILTER", filter.getId());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onLoadMore(BaseViewHolder item) {
        ((ProgressViewHolder) item).showProgress();
        // Loading stays on until LoadMoreCallback or AppendPageTask clears it.
        adapter.setLoading(true);
        // Asks for page + 1, while page itself advances only in LoadMoreCallback on success, so a
        // failed request does not move it.
        this.buildPostsCall(page + 1).enqueue(this.loadMoreCallback);
    }

    @Subscribe
    public void refreshData(RefreshPostsEvent event) {
        // Ignores a null event. This fragment posts the event itself after cancel or remove.
        if (event != null) {
            loadLocalPosts(event.isSilent(), event.isNotifyReload());
        }
    }

    @Subscribe
    public void reloadData(ReloadPostsEvent event) {
        // An event listing statuses reloads only tabs whose status appears in it. An event without
        // statuses, or a tab without a status, reloads regardless.
        if (status != null && event.getStatuses() != null) {
            for (String status : event.getStatuses()) {
                if (this.status.equals(status)) {
                    this.loadPosts(event.isKeepPage(), event.isNotifyReload());
                    break;
                }
            }
        }
        else {
            loadPosts(event.isKeepPage(), event.isNotifyReload());
        }
    }

    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);

        // Unlike initData, this reads every key unconditionally. A missing filters value becomes
        // an empty collection so that filterPosts can read it.
        this.status = arguments.getString("status");
        this.filters = arguments.getParcelable("filters");
        this.pending = arguments.getBoolean("pending");
        this.showDrafts = arguments.getBoolean("showDrafts");

        if (filters == null) {
            filters = new ItemCollection();
        }
    }
}
