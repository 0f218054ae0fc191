/*
 * First stage of product sync: receives the server's supported product list, extracts the product
 * ids in list order and asks the billing client for their details, handing the products to a
 * ProductDetailsCallback that finishes the save. A server failure goes straight to the caller's
 * callback and nothing is stored.
 */
package app.billing2;

import android.content.Context;

import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback;
import io.zenbedor.app.model.reloaded.inapp.Product;
import callbacks.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

class SupportedProductsCallback extends ApiCallback<ArrayList<Product>> {

    final InAppManager manager;

    final ResultCallback callback;

    SupportedProductsCallback(InAppManager manager, Context context, ResultCallback callback) {
        super(context);

        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onApiFailure(boolean invalidToken, String errorMessage) {
        super.onApiFailure(invalidToken, errorMessage);

        if (callback != null) {
            callback.onError(errorMessage);
        }
    }

    @Override
    public void onApiSuccess(ArrayList<Product> response) {
        handleProducts(response);
    }

    /**
     * The base success handling runs here, so it also runs when handleProducts is called directly.
     */
    public void handleProducts(ArrayList<Product> products) {
        super.onApiSuccess(products);

        List productIds = (List) products.stream()
                .map(Product::getProductId)
                .collect(Collectors.toList());

        String[] productsArr = (String[]) productIds.toArray(new String[0]);

        manager.queryProductsWhenConnected(productsArr, new ProductDetailsCallback(this, products));
    }

}
