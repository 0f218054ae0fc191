/*
 * Holds the pair that a claim returns: a UserSubscription and a Promotion. The pair is read from
 * JSON through the Gson-mapped fields or rebuilt from a Parcel. Both values travel as nested
 * Parcelables, so either one may be null on either side.
 */
package io.zenbedor.app.model.reloaded.subscription;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClaimResult implements Parcelable {

    public static final Creator<ClaimResult> CREATOR = new Creator<ClaimResult>() {
        @Override
        public ClaimResult createFromParcel(Parcel in) {
            return new ClaimResult(in);
        }

        @Override
        public ClaimResult[] newArray(int size) {
            return new ClaimResult[size];
        }
    };
    @Expose
    @SerializedName("subscription")
    private UserSubscription subscription;
    @Expose
    @SerializedName("promotion")
    private Promotion promotion;

    /**
     * Reads in the same order writeToParcel writes, subscription first and then promotion.
     * Swapping one pair would hand each field's bytes to the wrong creator. A null written by
     * writeParcelable comes back here as null.
     */
    protected ClaimResult(Parcel in) {
        subscription = in.readParcelable(UserSubscription.class.getClassLoader());
        promotion = in.readParcelable(Promotion.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public UserSubscription getSubscription() {
        return subscription;
    }

    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }

    public void setSubscription(UserSubscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeParcelable(subscription, flags);
        dest.writeParcelable(promotion, flags);
    }
}
