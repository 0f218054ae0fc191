package io.zenbedor.app.model.reloaded.subscription;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * The section a feature rule is listed under. Categories are equal when their ids are, so rules
 * read separately still group together.
 */
public class FeatureCategory implements Parcelable {

    public static final Creator<FeatureCategory> CREATOR = new Creator<FeatureCategory>() {
        @Override
        public FeatureCategory createFromParcel(Parcel in) {
            return new FeatureCategory(in);
        }

        @Override
        public FeatureCategory[] newArray(int size) {
            return new FeatureCategory[size];
        }
    };

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("name")
    private String name;

    protected FeatureCategory(Parcel in) {
        id = in.readLong();
        name = in.readString();
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FeatureCategory && ((FeatureCategory) o).id == id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
    }
}
