/*
 * Hosts the tabbed posts screen: a toolbar, a search view and a ViewPager whose tabs come from
 * PostsPagerAdapter. onCreate binds the views, injects dependencies, sets up the toolbar, reads
 * the requested start tab, builds the pager and registers for EventBus events, in that order. The
 * presenter is resolved from the injected Lazy in createView. Loaded posts arrive in onPostsLoaded
 * and onPostsUpdated and are forwarded to the pager adapter. A RefreshPostsEvent or reloadPosts
 * asks the presenter to refresh. The search is reset whenever the page changes and after each
 * resume.
 */
package io.zenbedor.app.ui.post;

import org.greenrobot.eventbus.Subscribe;

import app.analytics.AnalyticsLogger;
import app.analytics.CrashReporter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.base.ToastActivity;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import dagger.Lazy;

import events.RefreshPostsEvent;

import io.zenbedor.app.R;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.ui.schedule.views.SearchView;

import java.util.Map;

import app.posts.PostsPagerAdapter;

import app.posts.PostsPresenter;
import presentation.PostsView;

import app.util2.PermissionUtils2;

public class PostsActivity extends ToastActivity implements PostsView, View.OnClickListener {

    @BindView(R.id.pager)
    public ViewPager mViewPager;
    @BindView(R.id.search_view)
    SearchView searchView;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Current tab: validated to 0–3 from the intent at startup, then updated on every page
     * selection.
     */
    private int pageIndex = 0;
    private PostsPagerAdapter pagerAdapter;
    /**
     * Last full map from onPostsLoaded; while null or empty, onPostResume asks the presenter to
     * load posts.
     */
    private Map posts;
    Context context;
    PreferencesHelper preferencesHelper;
    /**
     * Filled by PostsActivityInjector and resolved in createView to obtain the presenter.
     */
    Lazy presenterProvider;

    /**
     * Only page selection matters here: it rebuilds the options menu, clears the search and
     * records the new index.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            invalidateOptionsMenu();
            resetSearchView();
            setPageIndex(position);
        }
    }

    private void readPageIndexExtra() {
        Intent intent = getIntent();
        pageIndex = intent.getIntExtra("pageIndex", 0);
        // Values outside 0–3 fall back to the first tab, e.g. an extra of 2 stays 2, while 7 or -1
        // becomes 0; a missing extra defaults to 0.
        switch (pageIndex) {
            case 0:
            case 1:
            case 2:
            case 3:
                break;
            default:
                pageIndex = 0;
        }
        // Mark the extra as consumed
        intent.putExtra("pageIndex", -1);
    }

    private boolean onSearchMenuItemClicked(MenuItem menuItem) {
        searchView.showSearch(true);
        // Returning false leaves the click unconsumed, so normal menu item handling still runs
        // after the search opens.
        return false;
    }

    private void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    private void resetSearch() {
        // Skipped when the view is detached; otherwise it closes an open search and clears the
        // text only when there is some.
        if (searchView.isAttachedToWindow()) {
            if (searchView.isSearchOpen()) {
                searchView.closeSearch(true);
            }
            if (!searchView.getEditText().getText().toString().isEmpty()) {
                searchView.getEditText().getText().clear();
            }
        }
    }

    private void resetSearchView() {
        resetSearch();
    }

    private void setupViewPager() {
        pagerAdapter = new PostsPagerAdapter(getSupportFragmentManager(), getApplicationContext());
        mViewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one in memory.
        mViewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(mViewPager);
        // pageIndex has already been read from the intent; the listener is added afterwards, so
        // this initial jump is not reported to PageChangeListener.
        mViewPager.setCurrentItem(pageIndex);
        mViewPager.addOnPageChangeListener(new PageChangeListener());
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        // Safe to dereference because setSupportActionBar has just installed the toolbar as the
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    public PostsPresenter getPresenter2() {
        // Casts whatever the base class returns from getView to the presenter type, as createView
        // produces it.
        return (PostsPresenter) getView();
    }

    public EditText getSearchEditText() {
        return this.searchView.getEditText();
    }

    @Override
    public void onPostsLoaded(Map map) {
        // Keeping the map stops onPostResume from loading again.
        posts = map;
        pagerAdapter.onPostsLoaded(map);
    }

    @Override
    public void onPostsUpdated(Map posts) {
        // Only the adapter receives the extra posts; the posts field keeps the first loaded map.
        pagerAdapter.onMorePostsLoaded(posts);
    }

    @Override
    protected PostsPresenter createView() {
        // presenterProvider must already be injected here, otherwise this throws a
        // NullPointerException.
        return (PostsPresenter) presenterProvider.get();
    }

    public void reloadPosts() {
        // Without a presenter the reload request is dropped.
        if (getView() != null) {
            ((PostsPresenter) getView()).refresh();
        }
    }

    @Override
    public void setRefreshing(boolean z) {
        // Forwards the flag to every page through the adapter.
        pagerAdapter.setAllRefreshing(z);
    }

    @Override
    public void onClick(View view) {
        // Only the rate-the-app view logs an event; all other clicks are ignored.
        if (view.getId() == R.id.rate_the_app) {
            AnalyticsLogger.logSimpleEvent("Rate The App");
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_posts);
        ButterKnife.bind(this);
        // Injection fills context, preferencesHelper and presenterProvider, which createView
        // depends on.
        getAppComponent().inject(this);
        AnalyticsLogger.logSelectContent("Posts Form");
        setupToolbar();
        // Read before setupViewPager so the pager opens on the requested tab.
        readPageIndexExtra();
        this.searchView.setRequestCode(1001);
        setupViewPager();
        // Paired with the unregister in onDestroy so the bus stops delivering RefreshPostsEvent
        // after the activity is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        PostsActivity activity = this;
        menu.findItem(R.id.action_search_menu_item).setOnMenuItemClickListener(item -> activity.onSearchMenuItemClicked(item));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is not examined; the start tab comes only from the intent read in
        // onCreate.
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        resetSearchView();
        // Loads only when nothing has been loaded yet, so returning to the screen keeps existing
        // posts.
        if (getView() != null) {
            if (posts == null || posts.isEmpty()) {
                ((PostsPresenter) getView()).loadPosts();
            }
        }
    }

    @Subscribe
    public void refreshPosts(RefreshPostsEvent refreshPostsEvent) {
        reloadPosts();
    }

    @Override
    protected void onResume() {
        // A failure in the base onResume is shown as a toast and reported, and the activity stays
        // open.
        try {
            super.onResume();
        } catch (Exception e) {
            PermissionUtils2.showToast(getApplicationContext(), e.getMessage());
            CrashReporter.recordException(e);
        }
    }

}
