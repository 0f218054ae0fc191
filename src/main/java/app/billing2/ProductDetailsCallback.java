package app.billing2;

import com.android.billingclient.api.f_2;

import io.zenbedor.app.model.reloaded.inapp.Product;
import callbacks.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies billing price, name and description onto the matching server Product. It then replaces
 * the local product table with the full server list.
 */
class ProductDetailsCallback implements ResultCallback<List<f_2>> {

    final SupportedProductsCallback outer;

    final ArrayList<Product> products;

    ProductDetailsCallback(SupportedProductsCallback outer, ArrayList<Product> products) {

        this.outer = outer;
        this.products = products;
    }

    @Override
    public boolean onSuccess(List<f_2> productDetailsList) {
        applyProductDetails(productDetailsList);

        return false;
    }

    @Override
    public boolean onError(String errorMessage) {
        if (outer.callback != null) {
            outer.callback.onError(errorMessage);
        }

        return false;
    }

    private static boolean matchesProduct(f_2 productDetails, Product product) {
        return product.getProductId().equals(productDetails.d());
    }

    /**
     * Products without matching details are still saved with their server values, and details
     * without a matching product are ignored. When c() is null, the price is left unchanged.
     */
    public void applyProductDetails(List<f_2> productDetailsList) {
        for (f_2 productDetails : (List<f_2>) productDetailsList) {
            Product foundProduct = (Product) products.stream()
                    .filter(p -> matchesProduct(productDetails, p))
                    .findFirst()
                    .orElse(null);

            if (foundProduct != null) {
                if (productDetails.c() != null) {
                    foundProduct.setPrice(productDetails.c().a());
                }

                foundProduct.setName(productDetails.b());
                foundProduct.setDescription(productDetails.a());
            }
        }

        InAppManager.saveProductsFor(outer.manager, products, outer.callback);
    }

}
