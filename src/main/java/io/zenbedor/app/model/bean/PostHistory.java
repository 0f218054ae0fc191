/*
 * One post's status at one moment. It holds a local index, the post id (JSON key "id"), a status
 * code and a timestamp. Two entries are equal when they share a post id and
 * DateFormatter.isSameDate accepts their timestamps. hashCode uses only the post id, so equal
 * entries always share a hash. Parcelling goes through writeValue and readValue, so null fields
 * survive the round trip.
 */
package io.zenbedor.app.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.util2.DateFormatter;

import java.util.Objects;

import json.JsonObject;

public class PostHistory implements Parcelable {

    /**
     * Exposed through getId and setId. It has no SerializedName, so Gson uses the field name.
     */
    private Integer index;

    @SerializedName("id")
    private Integer postId;

    private Integer status;
    private Long postDate;

    public PostHistory() {
    }

    public PostHistory(Integer id, Integer postId, Integer status, Long timestamp) {
        this.index = id;
        this.postId = postId;
        this.status = status;
        this.postDate = timestamp;
    }

    public PostHistory(Long timestamp) {
        // Only the timestamp is meaningful here. The index, post id and status are all -1.
        this.index = -1;
        this.postId = -1;
        this.status = -1;
        this.postDate = timestamp;
    }

    /**
     * Keys missing from the JSON leave their fields null, and index is never set by this
     * constructor. A present postDate with no usable value falls back to 0.
     */
    public PostHistory(JsonObject postHistoryObject) {
        // Set the post id, which the JSON names "id"
        if (postHistoryObject.has("id")) {
            setPostId(postHistoryObject.getInteger("id"));
        }
        // Set the status
        if (postHistoryObject.has("status")) {
            setStatus(postHistoryObject.getInteger("status"));
        }
        if (postHistoryObject.has("postDate")) {
            setTimestamp(postHistoryObject.getLong("postDate", 0L));
        }
    }

    protected PostHistory(Parcel in) {
        // The read order must match the write order in writeToParcel: index, postId, status,
        // postDate.
        index = (Integer) in.readValue(Integer.class.getClassLoader());
        postId = (Integer) in.readValue(Integer.class.getClassLoader());
        status = (Integer) in.readValue(Integer.class.getClassLoader());
        postDate = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument fails the instanceof check, so it returns false.
        if (!(obj instanceof PostHistory)) return false;
        PostHistory temp = (PostHistory) obj;
        return Objects.equals(postId, temp.postId) && DateFormatter.isSameDate(postDate, temp.postDate);
    }

    @Override
    public int hashCode() {
        return postId == null ? 0 : postId;
    }

    public Integer getId() {
        return index;
    }

    public Integer getPostId() {
        return postId;
    }

    public Integer getStatus() {
        return status;
    }

    public Long getTimestamp() {
        return postDate;
    }

    public void setId(Integer id) {
        this.index = id;
    }

    public void setPostId(Integer postId) {
        this.postId = postId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTimestamp(Long timestamp) {
        this.postDate = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(index);
        dest.writeValue(postId);
        dest.writeValue(status);
        dest.writeValue(postDate);
    }

    public static final Parcelable.Creator<PostHistory> CREATOR = new Parcelable.Creator<PostHistory>() {
        @Override
        public PostHistory createFromParcel(Parcel in) {
            return new PostHistory(in);
        }

        @Override
        public PostHistory[] newArray(int size) {
            return new PostHistory[size];
        }
    };
}
