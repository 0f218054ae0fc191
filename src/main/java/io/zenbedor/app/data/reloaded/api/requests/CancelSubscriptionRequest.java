/*
 * Holds token, sku and subscriptionId for a cancellation call. They are serialized to JSON under
 * the same names and parcelled as three strings in that order. The only public constructor takes
 * no arguments, so callers fill the object through the setters before sending it.
 */
package io.zenbedor.app.data.reloaded.api.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelSubscriptionRequest implements Parcelable {
    /**
     * Protected rather than private, so subclasses and classes in this package can read and set
     * these fields directly.
     */
    @SerializedName("token")
    @Expose
    protected String token;

    @SerializedName("sku")
    @Expose
    protected String sku;

    @SerializedName("subscriptionId")
    @Expose
    protected String subscriptionId;

    public CancelSubscriptionRequest() {
    }

    /**
     * Reads token, sku and subscriptionId in exactly the order writeToParcel writes them. All
     * three are strings, so an order mismatch would swap values instead of failing.
     */
    protected CancelSubscriptionRequest(Parcel in) {
        token = in.readString();
        sku = in.readString();
        subscriptionId = in.readString();
    }

    /**
     * Android requires this field to unparcel the class. It delegates to the protected
     * constructor.
     */
    public static final Creator<CancelSubscriptionRequest> CREATOR = new Creator<CancelSubscriptionRequest>() {
        @Override
        public CancelSubscriptionRequest createFromParcel(Parcel in) {
            return new CancelSubscriptionRequest(in);
        }

        @Override
        public CancelSubscriptionRequest[] newArray(int size) {
            return new CancelSubscriptionRequest[size];
        }
    };

    public String getSku() {
        return sku;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public String getToken() {
        return token;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any change to this order must be matched in the protected constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(sku);
        dest.writeString(subscriptionId);
    }
}
