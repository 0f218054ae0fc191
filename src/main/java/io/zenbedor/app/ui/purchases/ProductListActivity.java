/*
 * Lists supported in-app products and starts a purchase flow on click. onCreate injects
 * dependencies and sets the layout. onContentViewReady registers broadcast actions, creates the
 * InAppManager once with this activity as its purchase listener, and loads products. Each load
 * keeps only products with a non-empty name before rebuilding the adapter. Guest users get a
 * sign-up prompt instead of a purchase. Purchase updates are validated only while BillingManager
 * reports processing. A purchased broadcast that carries purchases made during a purchase closes
 * the screen.
 */
package io.zenbedor.app.ui.purchases;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import app.ui.adapter.ProductAdapter;
import app.base.BaseActivity;
import app.billing2.BillingManager;
import app.billing2.InAppManager;
import app.billing2.PurchaseListener;
import app.util2.MessageDialog;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.ProgressView;
import io.zenbedor.app.model.reloaded.inapp.Product;
import io.zenbedor.app.ui.registration.SignUpActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import callbacks.ResultCallback;

public class ProductListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, PurchaseListener {

    static void showProducts(ProductListActivity productListActivity) {
        productListActivity.setupAdapter();
    }

    static void promptSignUp(ProductListActivity productListActivity) {
        productListActivity.showSignUpDialog();
    }

    /**
     * Runs from the dialog's OK button and passes false to openSignUp, which forwards it to
     * setInitialized.
     */
    private void retrySignUp() {
        openSignUp(false);
    }


    /**
     * Static forwarders let the anonymous adapter and callback classes call private methods
     * through an explicit activity reference.
     */
    static void reloadProducts(ProductListActivity self) {
        self.loadProducts();
    }

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.progressView)
    ProgressView mProgressView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    List products;

    ProductAdapter adapter;

    InAppManager inAppBilling;

    private void setupAdapter() {

        adapter = new ProductAdapter(getContext(), products) {
            @Override
            public void onProductClick(Product product) {
                // Guest users cannot buy; they are offered sign-up instead.
                if (MyApplication.isGuestUser()) {
                    promptSignUp(ProductListActivity.this);
                } else {
                    // Non-guest clicks pass only the product id. The outcome arrives later through
                    // onPurchasesUpdated, since this activity is the manager's listener.
                    inAppBilling.consumeProduct(product.getProductId());
                }
            }
        };
        adapter.setLoading(false);
        mRecyclerView.setAdapter(adapter);
    }

    private void showSignUpDialog() {

        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setMessage(R.string.menu_continue_sign_in);
        // OK runs retrySignUp; Cancel has no handler and only closes the dialog.
        builder.setNegativeButton(R.string.dialog_ok, this::retrySignUp);
        builder.setPositiveButton(R.string.dialog_cancel, null);
        builder.build().show();
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private void loadProducts() {

        mProgressView.show();

        inAppBilling.fetchSupportedProducts(new ResultCallback<List<Product>>() {
            @Override
            public boolean onSuccess(List<Product> products) {
                return onProductsLoaded(products);
            }

            // TextUtils.isEmpty is true for both null and "". For names "Gold", "" and null, only
            // the "Gold" product stays in the list.
            private static boolean hasName(Product product) {
                return !TextUtils.isEmpty(product.getName());
            }

            public boolean onProductsLoaded(List<Product> products) {
                mProgressView.hide();
                // The filtered copy is stored before showProducts, because setupAdapter reads the
                // products field.
                ProductListActivity.this.products = products.stream().filter(product -> hasName(product)).collect(Collectors.toList());
                ProductListActivity.showProducts(ProductListActivity.this);
                return false;
            }

            @Override
            public boolean onError(String message) {
                mProgressView.hideProgressViews();
                mProgressView.showError(message);
                // The retry button shows the progress view and runs the full load again.
                mProgressView.setOnButtonClick(view -> {
                    mProgressView.show();
                    ProductListActivity.reloadProducts(ProductListActivity.this);
                });
                return false;
            }

        });
    }

    @Override
    public void onContentViewReady() {
        super.onContentViewReady();
        getPresenter().registerActions(
                new String[]{
                        "ZenbeDor.IN_APP_PRODUCT_EXPIRED",
                        "ZenbeDor.IN_APP_PRODUCT_PURCHASED",
                        "ZenbeDor.USER_AUTHORIZATION_NOT_FOUND"

                }
        );
        if (inAppBilling == null) {
            inAppBilling = InAppManager.ofActivity(this);
            // The listener is attached only when the manager is first created, so it is registered
            // once.
            inAppBilling.setListener(this);
        }
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.primaryColor);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        loadProducts();
    }

    @Override
    public void onBroadcast(Intent intent, String action) {
        super.onBroadcast(intent, action);
        if ("ZenbeDor.IN_APP_PRODUCT_PURCHASED".equals(action)) {
            boolean uponPurchase = intent.getBooleanExtra("EXTRA_UPON_PURCHASE", false);
            ArrayList purchases = intent.getParcelableArrayListExtra("EXTRA_IN_APP_PURCHASES");
            // The event is logged before the checks below, even when the purchases extra is null
            // or uponPurchase is false.
            inAppBilling.logPurchaseEvent(purchases, uponPurchase);
            // The screen closes only for a non-null, non-empty purchase list delivered during a
            // purchase; other purchased broadcasts leave it open.
            if (purchases != null && !purchases.isEmpty() && uponPurchase) {
                finish();
            }
        } else if ("ZenbeDor.IN_APP_PRODUCT_EXPIRED".equals(action)) {

        } else if ("ZenbeDor.USER_AUTHORIZATION_NOT_FOUND".equals(action)) {

        }
    }

    public void openSignUp(boolean performCleansing) {

        MyApplication.getInstance().setInitialized(performCleansing);
        Intent registration = new Intent(this, SignUpActivity.class);
        // NEW_TASK together with CLEAR_TASK clears the current task, so the sign-up screen starts
        // as its only activity.
        registration.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(registration);

    }

    @Override
    public void onPurchasesUpdated(List purchases) {
        // Updates are handled only while the processing flag is set. The flag is then cleared even
        // for an empty list, so later updates are ignored until it is set again.
        if (BillingManager.isProcessing()) {
            // An empty list skips validation and the message.
            if (purchases.isEmpty() == false) {
                showDefaultMessage();
                inAppBilling.validateAndGrant(purchases, new ResultCallback<List>() {

                    @Override
                    public boolean onSuccess(List result) {
                        return onPurchasesValidated(result);
                    }

                    @Override
                    public boolean onError(String message) {
                        // The cache is cleared on both outcomes; only an error also shows a toast.
                        clearCache();
                        showToast(message);
                        return false;
                    }

                    public boolean onPurchasesValidated(List validated) {
                        clearCache();
                        return false;
                    }
                });
            }
            BillingManager.setProcessing(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before the layout is set.
        getAppComponent().inject(this);
        setContentView(R.layout.activity_vouchers);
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
        // Refresh repeats the fetch and the name filter. It signals the result through the swipe
        // spinner instead of the progress view, and an error shows only a toast with no retry
        // button.
        inAppBilling.fetchSupportedProducts(new ResultCallback<List<Product>>() {

            @Override
            public boolean onSuccess(List<Product> products) {
                return onProductsRefreshed(products);
            }

            @Override
            public boolean onError(String message) {
                mSwipeRefreshLayout.setRefreshing(false);
                showToast(message);
                return false;
            }

            public boolean onProductsRefreshed(List<Product> products) {
                mSwipeRefreshLayout.setRefreshing(false);
                ProductListActivity.this.products = products.stream().filter(product -> hasName(product)).collect(Collectors.toList());
                ProductListActivity.showProducts(ProductListActivity.this);
                return false;
            }

            private static boolean hasName(Product product) {
                return !TextUtils.isEmpty(product.getName());
            }
        });
    }
}
