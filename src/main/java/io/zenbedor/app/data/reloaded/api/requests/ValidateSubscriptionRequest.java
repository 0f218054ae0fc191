/*
 * Bundles an sku, token, order id and code for a subscription check, with JSON key names from the
 * annotations and Parcelable support for passing it between Android components. The four strings
 * travel through a Parcel by position: writeToParcel writes sku, token, orderId and code, and the
 * Parcel constructor reads them back in that same order. Any added field must go at the same
 * position on both sides.
 */
package io.zenbedor.app.data.reloaded.api.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ValidateSubscriptionRequest implements Parcelable {
    @Expose
    @SerializedName("sku")
    private String sku;
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("orderId")
    private String orderId;
    @Expose
    @SerializedName("code")
    private String code;

    public ValidateSubscriptionRequest(){}
    /**
     * The short form leaves orderId and code null; they still occupy their slots when the object
     * is parcelled.
     */
    public ValidateSubscriptionRequest(String sku, String token) {
        this.sku = sku;
        this.token = token;
    }
    public ValidateSubscriptionRequest(String sku, String token, String orderId, String code) {
        this.sku = sku;
        this.token = token;
        this.orderId = orderId;
        this.code = code;
    }

    /**
     * Reading out of order here would shift values between fields; for example, reading token
     * before sku would swap those two values.
     */
    protected ValidateSubscriptionRequest(Parcel in) {
        sku = in.readString();
        token = in.readString();
        orderId = in.readString();
        code = in.readString();
    }

    public static final Creator<ValidateSubscriptionRequest> CREATOR = new Creator<ValidateSubscriptionRequest>() {
        @Override
        public ValidateSubscriptionRequest createFromParcel(Parcel in) {
            return new ValidateSubscriptionRequest(in);
        }

        @Override
        public ValidateSubscriptionRequest[] newArray(int size) {
            return new ValidateSubscriptionRequest[size];
        }
    };

    /**
     * Returning 0 flags no special contents such as file descriptors; all fields are plain
     * strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sku);
        dest.writeString(token);
        dest.writeString(orderId);
        dest.writeString(code);
    }

    public String getCode() {
        return code;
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

    public void setCode(String code) {
        this.code = code;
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
