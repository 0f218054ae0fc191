/*
 * Links a sku string to an integer priority under a string id. The value is carried as JSON
 * through Gson and as a Parcel. fromJson and toJson use a Gson limited to @Expose fields. The
 * Parcel constructor reads id, sku and priority in the order writeToParcel writes them.
 */
package io.zenbedor.app.model.reloaded.subscription;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.GsonBuilder;

public class PrioritySku implements Parcelable {

    public static final Creator<PrioritySku> CREATOR = new Creator<PrioritySku>() {
        @Override
        public PrioritySku createFromParcel(Parcel in) {
            return new PrioritySku(in);
        }

        @Override
        public PrioritySku[] newArray(int size) {
            return new PrioritySku[size];
        }
    };
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("sku")
    private String sku;
    /**
     * This is a primitive int, so a missing "priority" key in JSON leaves it at 0.
     * UserSubscription.getPriority also reports 0 when it has no PrioritySku, so a 0 cannot tell
     * these two cases apart.
     */
    @Expose
    @SerializedName("priority")
    private int priority;

    public PrioritySku() {
    }

    protected PrioritySku(Parcel in) {
        id = in.readString();
        sku = in.readString();
        priority = in.readInt();
    }

    public static PrioritySku fromJson(String json) {
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(json, PrioritySku.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public int getPriority() {
        return priority;
    }

    public String getSku() {
        return sku;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String toJson() {
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(sku);
        dest.writeInt(priority);
    }
}
