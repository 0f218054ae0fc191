/*
 * Groups feature rules by tier, with one list each under the JSON keys FREE, PRO, PRO_PLUS and
 * BUSINESS. Gson fills the lists from JSON. The Parcel constructor rebuilds them in the fixed
 * order free, pro, pro-plus, business, and writeToParcel must use that order too. Each getter
 * replaces a null list with a new empty one and stores it in the field. Callers therefore always
 * get a list they can add to, and their changes show up in this object.
 */
package io.zenbedor.app.model.reloaded.subscription;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PackageRules implements Parcelable {

    public static final Creator<PackageRules> CREATOR = new Creator<PackageRules>() {
        @Override
        public PackageRules createFromParcel(Parcel in) {
            return new PackageRules(in);
        }

        @Override
        public PackageRules[] newArray(int size) {
            return new PackageRules[size];
        }
    };
    @Expose
    @SerializedName("FREE")
    private ArrayList<FeatureRule> freeRules;
    @Expose
    @SerializedName("PRO")
    private ArrayList<FeatureRule> proRules;
    @Expose
    @SerializedName("PRO_PLUS")
    private ArrayList<FeatureRule> proPlusRules;
    @Expose
    @SerializedName("BUSINESS")
    private ArrayList<FeatureRule> businessRules;

    /**
     * A list written as null comes back null here, because writeTypedList records null as length
     * -1. The getters then replace it with an empty list on first access.
     */
    protected PackageRules(Parcel in) {
        freeRules = in.createTypedArrayList(FeatureRule.CREATOR);
        proRules = in.createTypedArrayList(FeatureRule.CREATOR);
        proPlusRules = in.createTypedArrayList(FeatureRule.CREATOR);
        businessRules = in.createTypedArrayList(FeatureRule.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<FeatureRule> getBusinessRules() {
        if (businessRules == null) {
            businessRules = new ArrayList<>();
        }
        return businessRules;
    }

    public ArrayList<FeatureRule> getFreeRules() {
        if (freeRules == null) {
            freeRules = new ArrayList<>();
        }
        return freeRules;
    }

    public ArrayList<FeatureRule> getProPlusRules() {
        if (proPlusRules == null) {
            proPlusRules = new ArrayList<>();
        }
        return proPlusRules;
    }

    public ArrayList<FeatureRule> getProRules() {
        if (proRules == null) {
            proRules = new ArrayList<>();
        }
        return proRules;
    }

    public void setBusinessRules(ArrayList<FeatureRule> businessRules) {
        this.businessRules = businessRules;
    }

    public void setFreeRules(ArrayList<FeatureRule> freeRules) {
        this.freeRules = freeRules;
    }

    public void setProPlusRules(ArrayList<FeatureRule> proPlusRules) {
        this.proPlusRules = proPlusRules;
    }

    public void setProRules(ArrayList<FeatureRule> proRules) {
        this.proRules = proRules;
    }

    /**
     * Writes the fields directly rather than through the getters. A list that was never accessed
     * therefore stays null in the parcel instead of becoming empty.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(freeRules);
        dest.writeTypedList(proRules);
        dest.writeTypedList(proPlusRules);
        dest.writeTypedList(businessRules);
    }
}
