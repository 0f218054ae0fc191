/*
 * Shows the user's in-app purchases in a swipe-to-refresh list that can be narrowed by status.
 * After the content view is ready, it asks the in-app manager for the supported products. Whatever
 * the outcome, it then fetches purchases, stores them in the purchases field and rebuilds the list
 * through refreshList. After that it starts a purchase restore whose callbacks only hide the
 * spinner and, on error, show a toast. Broadcasts keep the screen current: a purchase event
 * prepends new purchases or reloads all of them, and a filter event from the list header changes
 * selectedFilterIndex and re-filters the stored list.
 */
package io.zenbedor.app.ui.purchases;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.adapter.PurchaseAdapter;
import app.base.BaseActivity;
import app.billing2.InAppManager;
import butterknife.BindView;
import butterknife.OnClick;
import callbacks.ResultCallback;
import app.model2.SizePair;
import app.model2.ThemeOptions;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.ProgressView;
import io.zenbedor.app.model.reloaded.inapp.Product;
import io.zenbedor.app.model.reloaded.inapp.ProductPurchase;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class PurchaseListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.progress)
    ProgressView mProgressView;

    /**
     * Last fetched purchases, unfiltered; refreshList derives the shown list from it each time,
     * and it stays null until a fetch or purchase broadcast fills it.
     */
    List<ProductPurchase> purchases;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.addButton)
    FloatingActionButton mAddButton;

    /**
     * Created on the first refreshList and reused after that; whether it exists also decides if
     * the product-list menu item is visible.
     */
    PurchaseAdapter adapter;

    /**
     * Source of products and purchases, created in onContentViewReady, so every fetch path depends
     * on that having run first.
     */
    InAppManager presenter4;

    /**
     * 0 means no filter; a value n above 0 selects ThemeOptions.options entry n - 1, matching the
     * header row where the all button sits before the options.
     */
    int selectedFilterIndex;

    @Override
    public void onRefresh() {
        // A pull gesture reloads only the purchases, and the true flag sends errors to a toast and
        // the swipe spinner instead of the full-screen error view.
        fetchPurchases(true);
    }

    @Override
    public void onBroadcast(Intent intent, String action) {
        super.onBroadcast(intent, action);

        if ("ZenbeDor.IN_APP_PRODUCT_PURCHASED".equals(action)) {
            final boolean justPurchased = intent.getBooleanExtra("EXTRA_UPON_PURCHASE", false);
            final ArrayList<ProductPurchase> purchases = intent.getParcelableArrayListExtra("EXTRA_IN_APP_PURCHASES");

            // With a fresh purchase payload the new items are merged locally instead of refetched;
            // any other purchase event, including one with an empty or missing list, reloads all
            // purchases.
            if (justPurchased && purchases != null && !purchases.isEmpty()) {
                if (this.purchases == null) {
                    this.purchases = new ArrayList();
                }

                for (ProductPurchase fetchedPurchase : purchases) {
                    // Inserting each at index 0 reverses the batch: a received [A, B] ends up as
                    // [B, A, older items...].
                    this.purchases.add(0, fetchedPurchase);
                }

                refreshList();
            } else {
                presenter4.loadAllPurchases(new ResultCallback<List<ProductPurchase>>() {
                    @Override
                    public boolean onError(String message) {
                        return false;
                    }

                    @Override
                    public boolean onSuccess(List<ProductPurchase> fetchedPurchases) {
                        // Replaces the stored list wholesale; the error callback does nothing, so
                        // a failed reload leaves the current list on screen.
                        PurchaseListActivity.this.purchases = fetchedPurchases;
                        refreshList();
                        return false;
                    }
                });
            }
        } else if("ZenbeDor.IN_APP_PRODUCT_EXPIRED".equals(action)) {

        } else if("ZenbeDor.USER_AUTHORIZATION_NOT_FOUND".equals(action)) {

        } else if("purchaseFilterSelected".equals(action)) {
            // A missing filter extra comes from the header's all button and maps to index 0.
            final SizePair selectedFilter = intent.getParcelableExtra("EXTRA_FILTER");
            if(selectedFilter != null) {
                for(int i = 0;i < ThemeOptions.options.size();i++) {
                    final SizePair size = (SizePair) ThemeOptions.options.get(i);
                    if(size == selectedFilter) {
                        // Stores the position one past the matching option so that 0 stays free
                        // for no filter; if no option matches, the previous index is kept.
                        this.selectedFilterIndex = i + 1;
                    }
                }
            } else {
                this.selectedFilterIndex = 0;
            }
            refreshList();
        }
    }

    @Override
    public void onContentViewReady() {
        super.onContentViewReady();

        // Subscribes to the four actions that onBroadcast branches on.
        getPresenter().registerActions("ZenbeDor.IN_APP_PRODUCT_EXPIRED",
                "ZenbeDor.IN_APP_PRODUCT_PURCHASED",
                "ZenbeDor.USER_AUTHORIZATION_NOT_FOUND",
                "purchaseFilterSelected");

        // Guarded so that a repeat call keeps the existing manager.
        if (presenter4 == null) {
            presenter4 = InAppManager.ofActivity(this);
        }

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Starts the load chain: products, then purchases, then the restore.
        reloadProducts();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
        setContentView(R.layout.screen_purchase);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the product-list item is handled here, and every item still reaches the superclass.
        if (menuItem.getItemId() == R.id.action_view_product_list) {
            ProductCounterListActivity.launch(this);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @OnClick(R.id.addButton)
    public void onAddButton() {
        ProductListActivity.launch(getActivity());
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        final MenuItem viewProducts = menu.findItem(R.id.action_view_product_list);
        // Hidden until refreshList has built the adapter; refreshList calls invalidateOptionsMenu
        // at that point so this runs again and shows the item.
        viewProducts.setVisible(adapter != null);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onRestoreInstanceState, or the filter resets to
        // 0 after recreation.
        outState.putInt("selectedFilterIndex", selectedFilterIndex);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        selectedFilterIndex = savedInstanceState.getInt("selectedFilterIndex", 0);
    }

    private void reloadProducts() {
        mProgressView.show();
        // The add button is flattened while loading and raised back to fab_z_height only after a
        // successful purchase fetch.
        ViewCompat.setElevation(mAddButton, 0f);
        presenter4.fetchSupportedProducts(new ResultCallback<List<Product>>() {
            // A failed product fetch is not shown; purchases are fetched either way, so both
            // outcomes continue the same way.
            @Override
            public boolean onError(String message) {
                //ignore error
                fetchPurchases(false);
                return false;
            }

            @Override
            public boolean onSuccess(List<Product> products) {
                fetchPurchases(false);
                return false;
            }

        });
    }

    private void showRefreshing() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    /**
     * Restores purchases through the manager while the swipe spinner shows; the restored list is
     * not stored here, and a failure only produces a toast.
     */
    private void loadPurchases() {
        postRunnable(this::showRefreshing);
        presenter4.restorePurchases(new ResultCallback<List<ProductPurchase>>() {

            @Override
            public boolean onError(String message) {
                postRunnable(this::hideRefreshingOnError);
                showToast(message);
                return false;
            }

            @Override
            public boolean onSuccess(List<ProductPurchase> s) {
                postRunnable(this::hideRefreshingOnSuccess);
                return false;
            }

            private void hideRefreshingOnError() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            private void hideRefreshingOnSuccess() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private static boolean isActivePurchase(ProductPurchase purchase) {
        // "Active" covers both the active and the unlimited statuses. The active filter uses this
        // wider match.
        return purchase.getStatus() == ThemeOptions.optionOne.getWidth() || purchase.getStatus() == ThemeOptions.optionThree.getWidth();
    }

    /**
     * Exact match of the purchase status against the filter's width value; refreshList uses it for
     * every filter except optionOne.
     */
    private static boolean matchesFilter(SizePair filter, ProductPurchase purchase) {
        return purchase.getStatus() == filter.getWidth();
    }

    /**
     * Reports progress in one of two ways: with isRefresh true it uses the swipe spinner and a
     * toast, with false it uses the full-screen ProgressView with an error message and a retry
     * button.
     */
    private void fetchPurchases(boolean isRefresh) {
        presenter4.fetchPurchases(new ResultCallback<List<ProductPurchase>>() {
            @Override
            public boolean onError(String message) {
                if(isRefresh) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    showToast(message);
                } else {
                    mProgressView.hideProgressViews();
                    mProgressView.showError(message);
                    // Retry runs the whole chain again from the product fetch, not just this
                    // purchase fetch.
                    mProgressView.setOnButtonClick(this::retry);
                }
                return false;
            }

            private void retry(ProgressView view) {
                mProgressView.show();
                reloadProducts();
            }

            @Override
            public boolean onSuccess(List<ProductPurchase> s) {
                if(isRefresh) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    mProgressView.hide();
                }
                // The order matters: the list must be stored before refreshList reads it, and the
                // restore starts only after a fetch has succeeded.
                purchases = s;
                ViewCompat.setElevation(mAddButton, getResources().getDimension(R.dimen.fab_z_height));
                refreshList();
                loadPurchases();
                return true;
            }
        });
    }

    /**
     * Rebuilds the shown list from purchases and selectedFilterIndex each time, so switching
     * filters never loses items; for example, index 2 picks options[1] and keeps only purchases
     * whose status equals that option's width.
     */
    private void refreshList() {
        // index 0 means no filter, the others point one past into ThemeOptions.options
        final SizePair selectedFilter = selectedFilterIndex == 0 ? null : (SizePair) ThemeOptions.options.get(selectedFilterIndex - 1);
        final List filtered;
        if(selectedFilter == null) {
            filtered = purchases;
        } else if(selectedFilter == ThemeOptions.optionOne) {
            // optionOne uses the wider isActivePurchase match; every other option uses an exact
            // status match.
            filtered = (List) purchases.stream().filter(PurchaseListActivity::isActivePurchase).collect(Collectors.toList());
        } else {
            filtered = (List) purchases.stream().filter(i -> matchesFilter(selectedFilter, i)).collect(Collectors.toList());
        }
        if(adapter == null) {
            adapter = new PurchaseAdapter(getContext(), filtered);
            adapter.setHeaderPadding(selectedFilterIndex);
            adapter.setLoadMoreEnabled(false);
            mRecyclerView.setAdapter(adapter);
            invalidateOptionsMenu();
        } else {
            // Later rebuilds clear and refill the same adapter instead of replacing it, and the
            // current filter index is passed again as header padding.
            adapter.clearItems();
            adapter.setHeaderPadding(selectedFilterIndex);
            adapter.appendItems(filtered);
        }
    }

    /**
     * Entry point for other screens; with CLEAR_TOP, if an instance is already in the task, the
     * activities above it are closed instead of stacking another copy.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, PurchaseListActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
    }
}
