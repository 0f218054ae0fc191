package io.zenbedor.app.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import json.JsonException;
import json.JsonObject;

/**
 * One answer of a WhatsApp poll. A new option has no id until it is stored.
 */
public class PollOption implements Parcelable {

    public static final Creator<PollOption> CREATOR = new Creator<PollOption>() {
        @Override
        public PollOption createFromParcel(Parcel in) {
            return new PollOption(in);
        }

        @Override
        public PollOption[] newArray(int size) {
            return new PollOption[size];
        }
    };

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("postId")
    private Integer postId;

    @Expose
    @SerializedName("text")
    private String text;

    public PollOption(Integer id, String text) {
        this.id = id;
        this.text = text;
    }

    protected PollOption(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        postId = (Integer) in.readValue(Integer.class.getClassLoader());
        text = in.readString();
    }

    public Integer getId() {
        return id;
    }

    public Integer getPostId() {
        return postId;
    }

    public String getText() {
        return text;
    }

    public void setPostId(Integer postId) {
        this.postId = postId;
    }

    public JsonObject toJSON() throws JsonException {
        JsonObject jsonObject = new JsonObject();
        jsonObject.put("id", id);
        jsonObject.put("text", text);
        return jsonObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(postId);
        dest.writeString(text);
    }
}
