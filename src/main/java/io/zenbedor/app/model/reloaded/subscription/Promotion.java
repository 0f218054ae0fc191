/*
 * Describes a promotion: an optional user id, a sku, a code and a tag list, plus a local _id. Gson
 * maps only the four @Expose fields, so _id stays out of the JSON. _id is still carried through
 * the Parcel, which is written and read in the order _id, userId, sku, code, tags.
 */
package io.zenbedor.app.model.reloaded.subscription;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Promotion implements Parcelable {

    public static final Creator<Promotion> CREATOR = new Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel in) {
            return new Promotion(in);
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };
    @Expose
    @SerializedName("userId")
    private Long userId;
    @Expose
    @SerializedName("sku")
    private String sku;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("tags")
    private ArrayList<String> tags;
    private long _id;

    public Promotion() {
    }

    protected Promotion(Parcel in) {
        _id = in.readLong();
        // A 0 byte means userId was null, and no long follows it.
        if (in.readByte() == 0) {
            userId = null;
        } else {
            userId = in.readLong();
        }
        sku = in.readString();
        code = in.readString();
        tags = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCode() {
        return code;
    }

    public String getSku() {
        return sku;
    }

    /**
     * Returns the first tag, or null when there are none. Calling it while the list is null stores
     * an empty list through getTags.
     */
    public String getTag() {
        if (getTags().size() > 0) {
            return getTags().get(0);
        }
        return null;
    }

    public ArrayList<String> getTags() {
        if (tags == null) {
            tags = new ArrayList<>();
        }
        return tags;
    }

    public Long getUserId() {
        return userId;
    }

    public long get_Id() {
        return _id;
    }

    /**
     * True for both a null sku and an empty string, because TextUtils.isEmpty treats the two
     * alike.
     */
    public boolean isSkuEmpty() {
        return TextUtils.isEmpty(sku);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void set_Id(long _id) {
        this._id = _id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(_id);
        if (userId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(userId);
        }
        dest.writeString(sku);
        dest.writeString(code);
        dest.writeStringList(tags);
    }
}
