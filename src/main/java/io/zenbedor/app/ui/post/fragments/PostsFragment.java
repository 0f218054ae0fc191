/*
 * Shows one page of posts in a RecyclerView, where the page index read from the fragment arguments
 * selects the menu label, the confirmation text and the bulk action. Posts arrive from outside in
 * two ways: onPostsLoaded replaces the list and onMorePostsLoaded appends to it. Both keep the
 * fragment's own list and the adapter in step, and both re-run filtering when the adapter reports
 * an active filter. Filtering combines integer type codes, toggled from a popup menu, with the
 * text typed into the hosting PostsActivity's search field, and applyFilters pushes both into the
 * adapter's filter. Scrolling to the end asks the activity's presenter for more posts through a
 * Handler, and swipe-to-refresh posts a RefreshPostsEvent on the default EventBus.
 */
package io.zenbedor.app.ui.post.fragments;

import dagger.Lazy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.posts.PostsAdapter;

import app.posts2.PostActions;
import app.posts2.PostsCallback;
import app.posts2.PostsView;

import app.util2.MessageDialog;
import app.util2.Logger;
import app.util2.NetworkUtils;

import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.RemoteDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.ui.post.PostsActivity;
import io.zenbedor.app.ui.post.postdetails.PostDetailsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import events.RefreshPostsEvent;

import app.base.ToastActivity;
import app.base.BaseFragment2;

import listeners.ScrollListener;

/**
 * Holds posts list and provides methods to filter and act on posts.
 */
public class PostsFragment extends BaseFragment2<PostActions, PostsView, PostsCallback>
                           implements PostsView, TextWatcher, View.OnClickListener {

    /**
     * Bundle key under which newInstance stores the page index that onCreate reads back.
     */
    private static final String PAGE_INDEX_EXTRA = "pageIndexExtra";

    /**
     * Filled by ButterKnife.bind in onCreateView and cleared by the generated binding's unbind, so
     * these views are null before the view exists and after it is destroyed.
     */
    @BindView(2131363084) RecyclerView postsRecyclerView;

    @BindView(2131362147) ImageView cbSelectAll;

    /**
     * Set by the static setters of PostsFragmentInjector, which write these package-visible fields
     * directly.
     */
    Context context;
    PreferencesHelper preferencesHelper;
    DataRepositoryImpl dataRepository;
    LocalDataSource localDataSource;
    RemoteDataSource remoteDataSource;
    /**
     * Dagger Lazy that createPresenter resolves and casts to PostActions.
     */
    Lazy presenterProvider;

    @BindView(2131363405) SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Host stored by onAttach only when it is a ToastActivity; the search-field and load-more
     * paths further require it to be a PostsActivity.
     */
    private Activity activity;
    PopupMenu filterMenu;

    /**
     * Log tag; onCreate appends the page index, e.g. "PostsFragment, page=2".
     */
    private String tag = PostsFragment.class.getSimpleName();
    private PostsAdapter adapter;
    /**
     * Fragment's own list of posts; created in onCreate and handed to the adapter, refilled by
     * onPostsLoaded and extended by onMorePostsLoaded.
     */
    private List posts;
    int pageIndex;
    /**
     * Integer type codes given to the adapter filter; initFilters fills it with the codes 1 to 6
     * and toggleFilter adds or removes one at a time.
     */
    private ArrayList selectedFilters;
    /**
     * Latest search text from FilterTextWatcher; null until the user types.
     */
    private CharSequence filterText;
    /**
     * Bound to the Looper of the thread that constructs the fragment; used for load-more requests
     * and the delayed stop of the refresh spinner.
     */
    private Handler handler;
    /**
     * Set when onMorePostsLoaded receives an empty page.
     */
    private boolean noMorePosts = false;
    /**
     * One shared watcher instance, so onDestroyView removes exactly the listener that
     * onActivityCreated added.
     */
    private final TextWatcher filterTextWatcher = new FilterTextWatcher();

    /**
     * Puts the page index into the arguments, which the system restores when it recreates the
     * fragment.
     */
    public static PostsFragment newInstance(int pageIndex) {
        PostsFragment fragment = new PostsFragment();
        Bundle args = new Bundle();
        args.putInt(PAGE_INDEX_EXTRA, pageIndex);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Defaults for a fragment built without newInstance; onCreate overwrites pageIndex from the
     * arguments.
     */
    public PostsFragment() {
        pageIndex = 0;
        selectedFilters = new ArrayList<>();
        filterText = null;
        handler = new Handler();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * True shows the adapter's footer; false hides it and also clears the loading flag that
     * onLoadMore set. Before onCreate has built the adapter, the call is ignored.
     */
    public void setPaginationLoading(boolean state) {
        Logger.d(tag, "Pagination loader state=" + state);

        if (adapter == null) {
            return;
        }

        if (state) {
            adapter.showFooter();
        } else {
            adapter.hideFooter();
            scrollListener.setLoading(false);
        }
    }

    /**
     * Whenever user scroll to end of list, this is gonna be called to load more posts
     */
    ScrollListener scrollListener = new ScrollListener(true) {
        // Marks the listener as loading, then defers the presenter call through the handler until
        // the current scroll callback has returned; with any host other than PostsActivity nothing
        // is requested.
        @Override
        public void onLoadMore(int currentPage, int totalItemsCount) {
            Logger.d(tag, "onLoadMore called, userVisibleHint=" + PostsFragment.this.getUserVisibleHint());

            // mark as loading
            setLoading(true);

            if (PostsFragment.this.activity instanceof PostsActivity) {
                // post the load request through the handler
                PostsFragment.this.handler.post(() -> loadMorePosts());
            }
        }

        // More posts are requested through the hosting PostsActivity's getPresenter2, not through
        // this fragment's getPresenter.
        private void loadMorePosts() {
            ((PostsActivity)(PostsFragment.this.activity)).getPresenter2().loadMorePosts();
        }
    };

    /**
     * Overrides BaseFragment2's hook; the Lazy creates the presenter on its first get and returns
     * the same instance afterwards.
     */
    @Override
    protected PostActions createPresenter() {
        return (PostActions) presenterProvider.get();
    }

    /**
     * Appends the page to the fragment list, then to the adapter. An empty page sets noMorePosts
     * and skips the adapter. When the adapter's filter reports an active filter for the current
     * text, filtering is re-applied so the new rows follow it.
     */
    public void onMorePostsLoaded(List posts) {
        this.posts.addAll(posts);
        Logger.d(tag, "onMorePosts loaded, count=" + posts.size());

        if (adapter == null) {
            Logger.d(tag, "recycler adapter is null, returning");
            return;
        }

        if (posts.isEmpty()) {
            Logger.d(tag, "new posts are empty, returning");
            noMorePosts = true;
            return;
        }

        // add the posts to the recycler view adapter.
        Logger.d(tag, "adding new posts to recycler adapter");
        adapter.addPosts(posts);

        Logger.d(tag, "is fitlering neeeded=" + adapter.getFilter().hasActiveFilter(filterText));
        if (adapter.getFilter().hasActiveFilter(filterText)) {
            Logger.d(tag, "performing filtering");
            applyFilters();
        }
    }

    /**
     * Replaces the whole list: null becomes an empty list, the fragment list is cleared and
     * refilled, and the adapter gets the new posts. It also clears the scroll loading flag, and if
     * the swipe spinner is showing, it stops the spinner 200 ms later through the handler.
     */
    public void onPostsLoaded(List posts) {
        if (posts == null) {
            posts = new ArrayList<>();
        }

        Logger.d(tag, String.format(Locale.US, "onPostsLoaded, count=%d", posts.size()));
        if (this.posts == null) {
            this.posts = new ArrayList<>();
        }

        this.posts.clear();
        this.posts.addAll(posts);

        if (adapter != null) {
            adapter.setPosts(posts);
            Logger.info(tag, "filtering needed=" + adapter.getFilter().hasActiveFilter(filterText));
            if (adapter.getFilter().hasActiveFilter(filterText)) {
                Logger.d(tag, "filtering needed");
                applyFilters();
            }
        }

        scrollListener.setLoading(false);

        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            // update the ui after a short period of time
            handler.postDelayed(() -> stopRefreshing(), 200);
        }
    }

    /**
     * Adds an absent type code or removes a present one, then re-applies filters; e.g. with all
     * six codes selected, toggleFilter(3) leaves 5, 2, 1, 4, 6.
     */
    private void toggleFilter(int filter) {
        if (selectedFilters.contains(filter)) {
            // Boxed with Integer.valueOf so that List.remove(Object) is chosen, not remove(int
            // index).
            selectedFilters.remove(Integer.valueOf(filter));
        } else {
            selectedFilters.add(filter);
        }

        applyFilters();
    }

    /**
     * Page 3 removes the given posts through the presenter; every other page cancels them.
     */
    private void performPostAction(List posts) {
        if (pageIndex == 3) {
            getPresenter().removePosts(posts);
        } else {
            getPresenter().cancelPosts(posts);
        }
    }

    /**
     * Title for the bulk-action menu item for page indexes 0 to 3; any other index yields
     * "unknown".
     */
    private String getFilterLabel() {
        switch (pageIndex) {
            case 0:
                return getString(2131951770);

            case 1:
                return getString(2131951768);

            case 2:
                return getString(2131951769);

            case 3:
                return getString(2131951767);

            default:
                return "unknown";
        }
    }

    /**
     * Selects all six type codes and drops the popup, so the next showFilterMenu inflates a new
     * one.
     */
    private void initFilters() {
        filterMenu = null;

        selectedFilters.clear();
        selectedFilters.add(5);
        selectedFilters.add(3);
        selectedFilters.add(2);
        selectedFilters.add(1);
        selectedFilters.add(4);
        selectedFilters.add(6);
    }

    /**
     * Opens the details screen for the tapped post by its id.
     */
    private void openPostDetails(Post post, View v) {
        startActivity(PostDetailsActivity.createIntent(getActivity(), post.getId()));
    }

    /**
     * Attaches the shared watcher to the host's search field once the activity exists; skipped
     * when the host is not a PostsActivity or has no search field.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // register text change listener to the search field, so that every time the user changes
        // the search query, call applyFilters
        if (activity != null && activity instanceof PostsActivity &&
                ((PostsActivity)(activity)).getSearchEditText() != null) {
            ((PostsActivity)(activity)).getSearchEditText().addTextChangedListener(filterTextWatcher);
        }
    }

    @Override
    public void onDestroyView() {
        // the watcher is added again in onActivityCreated when the view is recreated
        if (activity instanceof PostsActivity &&
                ((PostsActivity)(activity)).getSearchEditText() != null) {
            ((PostsActivity)(activity)).getSearchEditText().removeTextChangedListener(filterTextWatcher);
        }
        super.onDestroyView();
    }

    /**
     * Any other host leaves activity null, so the search-field and load-more hooks do nothing.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // this method is called when fragment is attached to activity
        if (context instanceof ToastActivity) {
            activity = (ToastActivity) context;
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Injection must run first because the adapter reads preferencesHelper. The adapter is built
     * here, not in onCreateView, so it and the list outlive view recreation and onCreateView
     * reattaches the same adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getComponent().inject(this);

        // Missing arguments fall back to page 0.
        pageIndex = getArguments() != null ? getArguments().getInt(PAGE_INDEX_EXTRA) : 0;
        tag = tag + ", page=" + pageIndex;

        setHasOptionsMenu(true);

        // filters
        initFilters();

        // recyclers
        if (posts == null) {
            posts = new ArrayList();
        }

        adapter = new PostsAdapter(getActivity(), posts, preferencesHelper.getName(), false);
        adapter.setOnItemClickListener((post, view) -> openPostDetails(post, view));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(2131689504, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Binds the views, attaches the adapter from onCreate, turns off change animations so rows
     * updated in place are not cross-faded, connects swipe-to-refresh to the EventBus and adds the
     * load-more scroll listener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(2131558570, container, false);
        ButterKnife.bind(this, view);

        postsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        postsRecyclerView.setAdapter(adapter);

        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) postsRecyclerView.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setSupportsChangeAnimations(false);
        }


        // swipe to refresh publishes a refresh event
        mSwipeRefreshLayout.setColorSchemeResources(2131099738);
        // The fragment only publishes the event here; the spinner is stopped later by
        // onPostsLoaded or setRefreshing.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            publishRefreshEvent();
        });

        // add scroll listener of the recycler view, so that we can load and display more posts
        // incrementally
        postsRecyclerView.addOnScrollListener(scrollListener);

        return view;
    }

    /**
     * One handled item opens the type-filter popup and the other asks to confirm this page's bulk
     * action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 2131362520:
                showFilterMenu();
                return true;

            case 2131362195:
                showConfirmDialog();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Posted on the default EventBus, so registered subscribers react to it rather than this
     * fragment.
     */
    private static void publishRefreshEvent() {
        // create and publish the refresh posts event
        EventBus.getDefault().post(new RefreshPostsEvent(true, false));
    }

    /**
     * Runs 200 ms after onPostsLoaded found the spinner showing.
     */
    private void stopRefreshing() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Lets callers drive the spinner; ignored while the view is not bound.
     */
    public void setRefreshing(boolean refreshing) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    /**
     * Retitles the action item each time the menu is prepared, so the title matches this page's
     * index.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // update the title of the post action
        menu.findItem(2131362195).setTitle(getFilterLabel());

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        Logger.info(PostsFragment.class.getSimpleName(), "PostFragment:onStart(), pageIndex: " + pageIndex);
        super.onStart();
    }

    @Override
    public void onStop() {
        Logger.info(PostsFragment.class.getSimpleName(), "PostFragment:onStop(), pageIndex: " + pageIndex);
        super.onStop();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        //applyFilters is being called in FilterTextWatcher.onTextChanged
    }



    /**
     * Text watcher that raise a filter operation every time the user typed some text in search
     * field.
     */
    class FilterTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Call the filter operation when user type in the search field.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps the field's live text, so later applyFilters calls, such as the ones after
            // loading, reuse the current search.
            filterText = s;
            applyFilters();
        }
    }

    /**
     * Builds the message by lower-casing a per-page label into a format string; an index outside 0
     * to 3 leaves the label empty. Confirming runs submitPostsIfOnline, and cancelling does
     * nothing.
     */
    private void showConfirmDialog() {
        String label = "";

        switch (pageIndex) {
            case 0:
                label = getString(2131952902);
                break;

            case 1:
                label = getString(2131951873);
                break;

            case 2:
                label = getString(2131952000);
                break;

            case 3:
                label = getString(2131951868);
                break;
        }

        MessageDialog.Builder dialog = new MessageDialog.Builder(getActivity());
        dialog.setTitle(2131953249);
        dialog.setMessage(String.format(getString(2131952608), label.toLowerCase()));
        dialog.setPositiveButton(2131953330, this::submitPostsIfOnline);
        dialog.setNegativeButton(2131952841, null);
        dialog.build().show();
    }

    /**
     * Connectivity is checked when the user confirms; when offline, a message is shown and nothing
     * is sent.
     */
    private void submitPostsIfOnline() {
        if (NetworkUtils.isConnected(getActivity())) {
            submitSelectedPosts();
        } else {
            showMessage(getString(2131952086));
        }
    }

    /**
     * Passes the whole fragment list to the page action; a null or empty list sends nothing.
     */
    private void submitSelectedPosts() {
        if (posts != null && posts.size() > 0) {
            performPostAction(posts);
        }
    }

    /**
     * Shows the popup again after a filter click, because a PopupMenu dismisses itself when an
     * item is tapped.
     */
    private void updateFilterMenu() {
        filterMenu.show();
    }

    /**
     * Creates the popup lazily, anchored to a view in the host activity, and reuses it until
     * initFilters clears it.
     */
    private void showFilterMenu() {
        if (filterMenu == null) {
            filterMenu = new PopupMenu(getActivity(), getActivity().findViewById(2131363241));

            filterMenu.inflate(2131689484);

            filterMenu.setOnMenuItemClickListener(item -> onFilterMenuItemSelected(item));
        }

        filterMenu.show();
    }

    /**
     * Flips the checkmark, maps the item id to a type code and toggles it; e.g. the item mapped to
     * 3 removes 3 when it is selected. The re-show is posted so that it runs after the popup has
     * handled the click and closed.
     */
    private boolean onFilterMenuItemSelected(MenuItem item) {

        item.setChecked(!(item.isChecked()));

        switch (item.getItemId()) {
            case 2131362413:
                toggleFilter(2);
                break;

            case 2131362508:
                toggleFilter(1);
                break;

            case 2131362972:
                toggleFilter(5);
                break;

            case 2131363329:
                toggleFilter(3);
                break;

            case 2131363602:
                toggleFilter(6);
                break;

            case 2131363603:
                toggleFilter(4);
                break;
        }

        new Handler().post(this::updateFilterMenu);

        return true;
    }

    /**
     * Applies filters and search to the adapter.
     */
    public void applyFilters() {
        // The type codes are set before the text filter runs, so that pass uses the current
        // selection; before onCreate the call does nothing.
        if (adapter != null) {
            adapter.getFilter().setTypeFilter(selectedFilters);
            adapter.getFilter().filter(filterText);
        }
    }
}
