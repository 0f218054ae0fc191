/*
 * Holds the sku, token and optional order id for a purchase check request, mapped to JSON keys by
 * the Gson annotations, and can cross Android component boundaries as a Parcelable. CREATOR
 * rebuilds instances through the Parcel constructor, which reads the three strings in the same
 * order that writeToParcel writes them: sku, then token, then orderId.
 */
package io.zenbedor.app.data.reloaded.api.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ValidatePurchaseRequest implements Parcelable {
    @Expose
    @SerializedName("sku")
    private String sku;
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("orderId")
    private String orderId;

    public ValidatePurchaseRequest() {
    }

    /**
     * Leaves orderId null; a null string is still written to the Parcel and reads back as null, so
     * the positions of the fields stay aligned.
     */
    public ValidatePurchaseRequest(String sku, String token) {
        this.sku = sku;
        this.token = token;
    }

    public ValidatePurchaseRequest(String sku, String token, String orderId) {
        this.sku = sku;
        this.token = token;
        this.orderId = orderId;
    }

    protected ValidatePurchaseRequest(Parcel in) {
        sku = in.readString();
        token = in.readString();
        orderId = in.readString();
    }

    /**
     * Required by Parcelable so the framework can recreate the object; newArray only allocates an
     * empty array of the given size.
     */
    public static final Creator<ValidatePurchaseRequest> CREATOR = new Creator<ValidatePurchaseRequest>() {
        @Override
        public ValidatePurchaseRequest createFromParcel(Parcel in) {
            return new ValidatePurchaseRequest(in);
        }

        @Override
        public ValidatePurchaseRequest[] newArray(int size) {
            return new ValidatePurchaseRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sku);
        dest.writeString(token);
        dest.writeString(orderId);
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
