package io.zenbedor.app.data.reloaded.api.responses.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of a paged list, as the server sends it: {"content":[...],"last":bool,...}, pages
 * counted from 0. Only the items and whether this is the last page are read.
 */
public class ApiPagination<T> implements Parcelable {

    public static final Creator<ApiPagination> CREATOR = new Creator<ApiPagination>() {
        @Override
        public ApiPagination createFromParcel(Parcel in) {
            return new ApiPagination(in);
        }

        @Override
        public ApiPagination[] newArray(int size) {
            return new ApiPagination[size];
        }
    };

    @Expose
    @SerializedName("content")
    private ArrayList<T> content;

    @Expose
    @SerializedName("last")
    private boolean last;

    protected ApiPagination(Parcel in) {
        content = in.readArrayList(ApiPagination.class.getClassLoader());
        last = in.readByte() != 0;
    }

    public ArrayList<T> getContent() {
        return content;
    }

    public boolean isLast() {
        return last;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(content);
        dest.writeByte((byte) (last ? 1 : 0));
    }
}
