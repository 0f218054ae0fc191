/*
 * Pairs two UserSubscription values, one under the JSON key latest and one under validated. It
 * converts them to and from JSON with Gson, and to and from an Android Parcel. toJson and fromJson
 * both build a Gson that handles only @Expose fields, so both use the same field and key rules.
 * The Parcel constructor and writeToParcel nest each subscription in the same order.
 */
package io.zenbedor.app.data.reloaded.api.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.zenbedor.app.model.reloaded.subscription.UserSubscription;

public class ValidateSubscriptionResponse implements Parcelable {

    @Expose
    @SerializedName("latest")
    private UserSubscription lastestUserSubscription;

    @Expose
    @SerializedName("validated")
    private UserSubscription validatedUserSubscription;

    public ValidateSubscriptionResponse() {

    }


    /**
     * Reads latest first and validated second, passing UserSubscription's class loader so the
     * Parcel can create that class; this order must match writeToParcel.
     */
    protected ValidateSubscriptionResponse(Parcel in) {
        lastestUserSubscription = in.readParcelable(UserSubscription.class.getClassLoader());
        validatedUserSubscription = in.readParcelable(UserSubscription.class.getClassLoader());
    }

    public static final Creator<ValidateSubscriptionResponse> CREATOR = new Creator<ValidateSubscriptionResponse>() {
        @Override
        public ValidateSubscriptionResponse createFromParcel(Parcel in) {
            return new ValidateSubscriptionResponse(in);
        }

        @Override
        public ValidateSubscriptionResponse[] newArray(int size) {
            return new ValidateSubscriptionResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public UserSubscription getLastestUserSubscription() {
        return lastestUserSubscription;
    }

    public UserSubscription getValidatedUserSubscription() {
        return validatedUserSubscription;
    }

    public void setLastestUserSubscription(UserSubscription lastestUserSubscription) {
        this.lastestUserSubscription = lastestUserSubscription;
    }

    public void setValidatedUserSubscription(UserSubscription validatedUserSubscription) {
        this.validatedUserSubscription = validatedUserSubscription;
    }

    public String toJson(){
        // Builds a new Gson on each call; only fields marked @Expose, here the two subscriptions,
        // appear in the output.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        return gson.toJson(this);
    }

    public static ValidateSubscriptionResponse fromJson(String json){
        // Uses the same settings as toJson, so keys other than latest and validated are ignored; a
        // null or empty string yields null.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        return gson.fromJson(json, ValidateSubscriptionResponse.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(lastestUserSubscription, flags);
        dest.writeParcelable(validatedUserSubscription, flags);
    }
}
