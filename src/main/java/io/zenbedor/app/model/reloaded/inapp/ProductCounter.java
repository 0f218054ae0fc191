/*
 * Bundles one product with its remaining credit and the purchases made for it, and passes that
 * bundle between Android components as a Parcelable. Gson fills the product and credit from the
 * JSON keys "type" and "credit". The purchase list carries no Gson annotations and is filled
 * through its setter or from a parcel. Purchased totals are not stored; they are computed on each
 * call from the purchase list and the product's per-unit total.
 */
package io.zenbedor.app.model.reloaded.inapp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductCounter implements Parcelable {

    public static final Creator<ProductCounter> CREATOR = new Creator<ProductCounter>() {
        @Override
        public ProductCounter createFromParcel(Parcel in) {
            return new ProductCounter(in);
        }

        @Override
        public ProductCounter[] newArray(int size) {
            return new ProductCounter[size];
        }
    };

    @Expose
    @SerializedName("type")
    private Product product;

    @Expose
    @SerializedName("credit")
    private int totalRemaining;

    private List<ProductPurchase> productPurchases;

    /**
     * Fields are read in the order writeToParcel writes them: product, remaining credit, then the
     * purchase list. Changing one order without the other misreads the parcel.
     */
    protected ProductCounter(Parcel in) {
        product = in.readParcelable(Product.class.getClassLoader());
        totalRemaining = in.readInt();
        productPurchases = in.createTypedArrayList(ProductPurchase.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Product getProduct() {
        return product;
    }

    public String getProductId() {
        return product == null ? null : product.getProductId();
    }

    public List<ProductPurchase> getProductPurchases() {
        return productPurchases;
    }

    /**
     * Multiplies purchased units by the product's per-unit total. For example, quantities 2 and 3
     * with a total of 10 give 5 * 10 = 50. With no product set the result is 0.
     */
    public int getTotalPurchasedCredits() {
        return product == null ? 0 : getTotalPurchasedQuantity() * product.getTotal();
    }

    /**
     * Only positive quantities count, so a purchase with quantity 0 or below adds nothing. A null
     * list gives 0.
     */
    public int getTotalPurchasedQuantity() {
        return productPurchases == null ? 0 : productPurchases.stream()
                .filter(purchase -> purchase.getQuantity() > 0)
                .mapToInt(ProductPurchase::getQuantity)
                .sum();
    }

    public int getTotalRemaining() {
        return totalRemaining;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setProductPurchases(List<ProductPurchase> productPurchases) {
        this.productPurchases = productPurchases;
    }

    public void setTotalRemaining(int totalRemaining) {
        this.totalRemaining = totalRemaining;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(product, flags);
        dest.writeInt(totalRemaining);
        dest.writeTypedList(productPurchases);
    }
}
