/*
 * Holds a record of credits consumed, with an id, a credit count and the product they relate to,
 * filled from JSON through Gson's serialized names and passed between Android components as a
 * Parcelable. The product id and type come from the nested Product when one is set, and otherwise
 * from two plain string fields.
 */
package io.zenbedor.app.model.reloaded.credits;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.zenbedor.app.model.reloaded.inapp.Product;

public class UsedCredits implements Parcelable {

    public static final Creator<UsedCredits> CREATOR = new Creator<UsedCredits>() {
        @Override
        public UsedCredits createFromParcel(Parcel in) {
            return new UsedCredits(in);
        }

        @Override
        public UsedCredits[] newArray(int size) {
            return new UsedCredits[size];
        }
    };

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("type")
    private Product product;

    @Expose
    @SerializedName("credit")
    private int credits;

    /**
     * These two fields have no Gson annotations. getProductId and getProductType read them only
     * when product is null, and they still travel through the parcel.
     */
    private String productId;
    private String productType;

    public UsedCredits() {
    }

    /**
     * Reads fields in the order writeToParcel writes them: id, product, credits, productId,
     * productType. Reordering either side misaligns every later read.
     */
    protected UsedCredits(Parcel in) {
        id = in.readLong();
        product = in.readParcelable(Product.class.getClassLoader());
        credits = in.readInt();
        productId = in.readString();
        productType = in.readString();
    }

    public int getCredits() {
        return credits;
    }

    public long getId() {
        return id;
    }

    public Product getProduct() {
        return product;
    }

    public String getProductId() {
        // A set product wins even when productId was also set, so setProductId has no visible
        // effect while product is non-null.
        return product != null ? product.getProductId() : productId;
    }

    public String getProductType() {
        return product != null ? product.getType() : productType;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeParcelable(product, flags);
        dest.writeInt(credits);
        dest.writeString(productId);
        dest.writeString(productType);
    }
}
