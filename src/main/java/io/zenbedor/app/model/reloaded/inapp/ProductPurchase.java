/*
 * Records one purchase of a product: when it was made, its token, how many units were bought and
 * how many remain. Values arrive either from JSON through Gson, with the product under the key
 * "type", or from the nine-argument constructor, which fills plain descriptive fields instead.
 * When a product object is attached, the name, description, id, type and total getters read from
 * it, and the plain fields serve only as a fallback. getStatus combines the stored total and
 * remaining count into one of the Status codes.
 */
package io.zenbedor.app.model.reloaded.inapp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ProductPurchase implements Parcelable {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("type")
    private Product product;

    @Expose
    @SerializedName("createdAt")
    private long purchaseTime;

    @Expose
    @SerializedName("purchaseToken")
    private String purchaseToken;

    @Expose
    @SerializedName("quantity")
    private int quantity;

    @Expose
    @SerializedName("available")
    private int remaining;

    private String description;
    private String name;
    private String productId;
    private String productType;
    private int total;

    /**
     * These are int codes returned by getStatus. With SOURCE retention the annotation exists only
     * for source tooling and is absent at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {

        int UNLIMITED = 3;

        int ACTIVE = 1;
        int EXPIRED = 2;

    }

    public static final Creator<ProductPurchase> CREATOR = new Creator<ProductPurchase>() {
        @Override
        public ProductPurchase createFromParcel(Parcel in) {
            return new ProductPurchase(in);
        }

        @Override
        public ProductPurchase[] newArray(int size) {
            return new ProductPurchase[size];
        }
    };

    public ProductPurchase() {
    }

    /**
     * Builds a purchase without a product object, so every descriptive getter falls back to these
     * plain values. id stays 0 until setId is called.
     */
    public ProductPurchase(long purchaseTime, String purchaseToken, String productId, String name,
                           String description, String productType, int quantity, int total, int remaining) {
        this.purchaseTime = purchaseTime;
        this.purchaseToken = purchaseToken;
        this.productId = productId;
        this.name = name;
        this.description = description;
        this.productType = productType;
        this.quantity = quantity;
        this.total = total;
        this.remaining = remaining;
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, product, time, token, quantity,
     * remaining, the four fallback strings, and finally total.
     */
    protected ProductPurchase(Parcel in) {
        id = in.readLong();
        product = in.readParcelable(Product.class.getClassLoader());
        purchaseTime = in.readLong();
        purchaseToken = in.readString();
        quantity = in.readInt();
        remaining = in.readInt();
        productId = in.readString();
        name = in.readString();
        description = in.readString();
        productType = in.readString();
        total = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDescription() {
        return product != null ? product.getDescription() : description;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return product != null ? product.getName() : name;
    }

    public Product getProduct() {
        return product;
    }

    public String getProductId() {
        return product != null ? product.getProductId() : productId;
    }

    public String getProductType() {
        return product != null ? product.getType() : productType;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getRemaining() {
        return remaining;
    }

    @Status
    public int getStatus() {
        // Reads the total field directly rather than getTotal(). A total of -1 means UNLIMITED;
        // otherwise a remaining count above zero gives ACTIVE, and zero or less gives EXPIRED. For
        // example, total 5 with remaining 0 gives EXPIRED, while total -1 with remaining 0 still
        // gives UNLIMITED.
        return (total == -1) ? Status.UNLIMITED : (remaining > 0 ? Status.ACTIVE : Status.EXPIRED);
    }

    public int getTotal() {
        return product != null ? product.getTotal() : total;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProduct(Product product) {
        this.product = product;
        // Copies the product's id, type, name and total into the fallback fields, so they keep
        // those values if product is later set to null. Passing null clears product but leaves the
        // earlier copies in place.
        if (this.product != null) {
            setProductId(product.getProductId());
            setProductType(product.getType());
            setName(product.getName());
            setDescription(product.getName());
            setTotal(product.getTotal());
        }
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeParcelable(product, flags);
        dest.writeLong(purchaseTime);
        dest.writeString(purchaseToken);
        dest.writeInt(quantity);
        dest.writeInt(remaining);
        dest.writeString(productId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(productType);
        dest.writeInt(total);
    }
}
