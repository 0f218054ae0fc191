/*
 * Second stage of product sync: receives Play details for the server's products, copies price,
 * name and description onto the products with matching ids, then saves the full list through
 * InAppManager so the original caller's callback gets the stored rows. A details error goes to
 * that callback instead, and nothing is saved.
 */
package app.billing2;

import com.android.billingclient.api.ProductDetails;

import io.zenbedor.app.model.reloaded.inapp.Product;
import callbacks.ResultCallback;

import java.util.ArrayList;
import java.util.List;

class ProductDetailsCallback implements ResultCallback<List<ProductDetails>> {

    final SupportedProductsCallback outer;

    final ArrayList<Product> products;

    ProductDetailsCallback(SupportedProductsCallback outer, ArrayList<Product> products) {

        this.outer = outer;
        this.products = products;
    }

    @Override
    public boolean onSuccess(List<ProductDetails> productDetailsList) {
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

    /**
     * Matches on equal product ids, calling equals on the server product's id.
     */
    private static boolean matchesProduct(ProductDetails productDetails, Product product) {
        return product.getProductId().equals(productDetails.getProductId());
    }

    /**
     * Products without matching details are still saved with their server values, and details
     * without a matching product are ignored. When it has no one-time offer, the price is left unchanged.
     */
    public void applyProductDetails(List<ProductDetails> productDetailsList) {
        for (ProductDetails productDetails : (List<ProductDetails>) productDetailsList) {
            Product foundProduct = (Product) products.stream()
                    .filter(p -> matchesProduct(productDetails, p))
                    .findFirst()
                    .orElse(null);

            if (foundProduct != null) {
                if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                    foundProduct.setPrice(productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
                }

                foundProduct.setName(productDetails.getName());
                foundProduct.setDescription(productDetails.getDescription());
            }
        }

        // Saving happens even when no details matched, so the server values are stored as they
        // are.
        InAppManager.saveProductsFor(outer.manager, products, outer.callback);
    }

}
