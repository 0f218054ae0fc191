/*
 * Wraps the list of promotions found under the "promotions" JSON key and carries it through a
 * Parcel as a typed list.
 */
package io.zenbedor.app.model.reloaded.subscription;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Promotions implements Parcelable {

    public static final Creator<Promotions> CREATOR = new Creator<Promotions>() {
        @Override
        public Promotions createFromParcel(Parcel in) {
            return new Promotions(in);
        }

        @Override
        public Promotions[] newArray(int size) {
            return new Promotions[size];
        }
    };
    @Expose
    @SerializedName("promotions")
    private ArrayList<Promotion> promotions;

    protected Promotions(Parcel in) {
        promotions = in.createTypedArrayList(Promotion.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * When the field is null, this returns a new empty list on each call and does not store it,
     * unlike the tier getters in PackageRules. Items added to that returned list are lost, so use
     * setPromotions to keep them.
     */
    public ArrayList<Promotion> getPromotions() {
        if (promotions == null) {
            return new ArrayList<>();
        }
        return promotions;
    }

    public void setPromotions(ArrayList<Promotion> promotions) {
        this.promotions = promotions;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(promotions);
    }
}
