/*
 * Describes one feature rule: an id, a name, a description, an optional numeric limit, a string
 * value and a category. It moves through Gson JSON, where fromJson and toJson keep only @Expose
 * fields. It also moves through a Parcel, where the constructor and writeToParcel must keep the
 * same order. Identity rests on id alone, so two rules with the same id compare equal whatever
 * their other fields hold.
 */
package io.zenbedor.app.model.reloaded.subscription;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.GsonBuilder;

public class FeatureRule implements Parcelable {

    public static final Creator<FeatureRule> CREATOR = new Creator<FeatureRule>() {
        @Override
        public FeatureRule createFromParcel(Parcel in) {
            return new FeatureRule(in);
        }

        @Override
        public FeatureRule[] newArray(int size) {
            return new FeatureRule[size];
        }
    };
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * Boxed so that an absent limit stays null instead of turning into 0. The parcel code keeps
     * that difference with a presence byte.
     */
    @Expose
    @SerializedName("maxNumber")
    private Integer maxNumber;
    @Expose
    @SerializedName("value")
    private String value;
    @Expose
    @SerializedName("subscriptionFeatureCategory")
    private FeatureCategory featureCategory;

    protected FeatureRule(Parcel in) {
        id = in.readLong();
        name = in.readString();
        description = in.readString();
        // A 0 byte marks a null maxNumber, and no int follows it. Any other byte means the next
        // int is the value.
        if (in.readByte() == 0) {
            maxNumber = null;
        } else {
            maxNumber = in.readInt();
        }
        value = in.readString();
        featureCategory = in.readParcelable(FeatureCategory.class.getClassLoader());
    }

    public FeatureRule() {
    }

    public static FeatureRule fromJson(String json) {
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(json, FeatureRule.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only id is compared, and the getClass check keeps subclasses from matching, so equality
     * agrees with the id-only hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FeatureRule that = (FeatureRule) o;
        return id == that.id;
    }

    /**
     * Folds the 64-bit id into 32 bits by XORing its two halves, the same result Long.hashCode
     * gives. For id 4294967301 (2^32 + 5) the high half is 1, 5 XOR 1 is 4, and the int cast keeps
     * 4.
     */
    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    public String getDescription() {
        return description;
    }

    public FeatureCategory getFeatureCategory() {
        return featureCategory;
    }

    public long getId() {
        return id;
    }

    public Integer getMaxNumber() {
        return maxNumber;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFeatureCategory(FeatureCategory featureCategory) {
        this.featureCategory = featureCategory;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMaxNumber(Integer maxNumber) {
        this.maxNumber = maxNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String toJson() {
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(description);
        if (maxNumber == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(maxNumber);
        }
        dest.writeString(value);
        dest.writeParcelable(featureCategory, flags);
    }
}
