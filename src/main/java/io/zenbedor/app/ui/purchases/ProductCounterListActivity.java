/*
 * Shows a list of in-app product counters with a progress view and pull-to-refresh. On content
 * ready it registers three broadcast actions and creates the InAppManager once. It then runs
 * loadPurchases, which fetches supported products. Whether that fetch succeeds or fails, it
 * continues to loadProducts(false). That call fetches the counters, stores them in products and
 * rebuilds the adapter. The refresh flag decides which UI signals the outcome: the progress view
 * with a retry button on first load, or the swipe spinner and a toast on refresh.
 */
package io.zenbedor.app.ui.purchases;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.adapter.ProductCounterAdapter;
import app.base.BaseActivity;
import app.billing2.InAppManager;

import butterknife.BindView;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.ProgressView;
import io.zenbedor.app.model.reloaded.inapp.Product;

import java.util.List;

import callbacks.ResultCallback;

public class ProductCounterListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * These static helpers forward to private instance methods so the anonymous callbacks can
     * reach them through an explicit activity reference.
     */
    static void loadProductsFor(ProductCounterListActivity self,boolean refresh) {
        self.loadProducts(refresh);
    }

    static void reloadPurchases(ProductCounterListActivity self) {
        self.loadPurchases();
    }

    static void showProducts(ProductCounterListActivity self) {
        self.setupAdapter();
    }

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.progressView)
    ProgressView mProgressView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Raw list taken from the counters callback; setupAdapter reads it, so it must be assigned
     * before the adapter is built.
     */
    List products;

    ProductCounterAdapter adapter;

    /**
     * Null until onContentViewReady creates it, so no load method may run before that.
     */
    InAppManager inAppBilling;

    private void loadProducts(final boolean refresh) {


        inAppBilling.fetchProductCounters(new ResultCallback<List>() {

            @Override
            public boolean onSuccess(List products) {
                return onProductsLoaded(products);
            }

            @Override
            public boolean onError(String message) {
                if (refresh) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    showToast(message);
                } else {
                    mProgressView.hideProgressViews();
                    mProgressView.showError(message);
                    // Retry restarts the whole chain through loadPurchases, not just the counter
                    // fetch.
                    mProgressView.setOnButtonClick(view -> {

                        mProgressView.show();
                        loadPurchases();

                    });

                }
                return false;
            }

            public boolean onProductsLoaded(List products) {
                if (refresh) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    mProgressView.hide();
                }

                // The field is set before showProducts because setupAdapter builds the adapter
                // from it.
                ProductCounterListActivity.this.products = products;
                ProductCounterListActivity.showProducts(ProductCounterListActivity.this);
                return true;
            }

        });
    }

    private void setupAdapter() {

        // Each successful load replaces the previous adapter with a new one built from the latest
        // list.
        adapter = new ProductCounterAdapter(getContext(), products);
        adapter.setLoading(false);
        mRecyclerView.setAdapter(adapter);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, ProductCounterListActivity.class);
        // With CLEAR_TOP, if an instance already exists in the task, the activities above it are
        // cleared instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private void loadPurchases() {
        mProgressView.show();
        mProgressView.show();

        inAppBilling.fetchSupportedProducts(new ResultCallback<List<Product>>() {

            @Override
            public boolean onSuccess(List<Product> products) {
                return onPurchasesLoaded(products);
            }

            @Override
            public boolean onError(String errorMessage) {
                // The supported-product result is not used here: both the error and the success
                // path go on to load the counters with refresh false.
                ProductCounterListActivity.loadProductsFor(ProductCounterListActivity.this, false);
                return false;
            }

            public boolean onPurchasesLoaded(List<Product> products) {
                ProductCounterListActivity.loadProductsFor(ProductCounterListActivity.this, false);
                return false;
            }
        });
    }

    @Override
    public void onContentViewReady() {
        super.onContentViewReady();
        getPresenter().registerActions(
                new String[] {"ZenbeDor.IN_APP_PRODUCT_EXPIRED",
                        "ZenbeDor.IN_APP_PRODUCT_PURCHASED",
                        "ZenbeDor.USER_AUTHORIZATION_NOT_FOUND"}
        );
        // The null check keeps a single manager if onContentViewReady runs more than once.
        if (inAppBilling == null) {
            inAppBilling = InAppManager.ofActivity(this);
        }
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.primaryColor);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        loadPurchases();
    }

    @Override
    public void onBroadcast(Intent intent, String action) {
        super.onBroadcast(intent, action);
        if ("ZenbeDor.IN_APP_PRODUCT_PURCHASED".equals(action)) {
            intent.getBooleanExtra("EXTRA_UPON_PURCHASE", false);
            intent.getParcelableArrayListExtra("EXTRA_IN_APP_PURCHASES");

        } else if ("ZenbeDor.IN_APP_PRODUCT_EXPIRED".equals(action)) {

        } else if ("ZenbeDor.USER_AUTHORIZATION_NOT_FOUND".equals(action)) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_counter_list);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads only the counters, skipping the supported-product fetch. Refresh
        // true sends any error to a toast instead of the progress view.
        loadProducts(true);
    }

}
