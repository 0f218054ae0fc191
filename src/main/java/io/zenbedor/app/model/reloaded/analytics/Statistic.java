/*
 * Carries one row of post statistics: a post type and status with a count, plus totals and
 * averages of attachments and recipients. It can be filled from a JsonObject, built empty and
 * filled through setters, or rebuilt from a Parcel. writeToParcel and the Parcel constructor share
 * one field order, so instances survive being passed between Android components. The
 * SerializedName keys equal the field names, which are the same keys the JsonObject constructor
 * looks up.
 */
package io.zenbedor.app.model.reloaded.analytics;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import json.JsonObject;

public class Statistic implements Parcelable {

    public Statistic() {
    }

    /**
     * Each key is read only if present, so a missing key leaves its field at the Java default: 0
     * for the counts, 0.0 for the averages and null for status. For example, an object holding
     * only count 3 gives a Statistic with count 3 and every other field unset.
     */
    public Statistic(JsonObject json) {
        if (json.has("postType")) {
            setPostType(json.getInt("postType"));
        }
        if (json.has("status")) {
            setStatus(json.getString("status"));
        }
        if (json.has("count")) {
            setCount(json.getInt("count"));
        }
        if (json.has("totalAttachments")) {
            setTotalAttachments(json.getInt("totalAttachments"));
        }
        if (json.has("averageAttachments")) {
            setAverageAttachments(json.getDouble("averageAttachments"));
        }
        if (json.has("totalRecipients")) {
            setTotalRecipients(json.getInt("totalRecipients"));
        }
        if (json.has("averageRecipients")) {
            setAverageRecipients(json.getDouble("averageRecipients"));
        }
    }

    /**
     * Reads int, string, int, int, double, int, double in exactly the order writeToParcel writes
     * them; Parcel carries no field names, so any change must be made on both sides.
     */
    protected Statistic(Parcel in) {
        postType = in.readInt();
        status = in.readString();
        count = in.readInt();
        totalAttachments = in.readInt();
        averageAttachments = in.readDouble();
        totalRecipients = in.readInt();
        averageRecipients = in.readDouble();
    }

    public static final Creator<Statistic> CREATOR = new Creator<Statistic>() {
        @Override
        public Statistic createFromParcel(Parcel in) {
            return new Statistic(in);
        }

        @Override
        public Statistic[] newArray(int size) {
            return new Statistic[size];
        }
    };

    @SerializedName("postType")
    private int postType;

    @SerializedName("status")
    private String status;

    @SerializedName("count")
    private int count;

    @SerializedName("totalAttachments")
    private int totalAttachments;

    /**
     * An average stored as received; nothing here computes it from the totals and the count.
     */
    @SerializedName("averageAttachments")
    private double averageAttachments;

    @SerializedName("totalRecipients")
    private int totalRecipients;

    @SerializedName("averageRecipients")
    private double averageRecipients;

    public double getAverageAttachments() {
        return averageAttachments;
    }

    public double getAverageRecipients() {
        return averageRecipients;
    }

    public int getCount() {
        return count;
    }

    public int getPostType() {
        return postType;
    }

    public String getStatus() {
        return status;
    }

    public int getTotalAttachments() {
        return totalAttachments;
    }

    public int getTotalRecipients() {
        return totalRecipients;
    }

    public void setAverageAttachments(double averageAttachments) {
        this.averageAttachments = averageAttachments;
    }

    public void setAverageRecipients(double averageRecipients) {
        this.averageRecipients = averageRecipients;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalAttachments(int totalAttachments) {
        this.totalAttachments = totalAttachments;
    }

    public void setTotalRecipients(int totalRecipients) {
        this.totalRecipients = totalRecipients;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(postType);
        dest.writeString(status);
        dest.writeInt(count);
        dest.writeInt(totalAttachments);
        dest.writeDouble(averageAttachments);
        dest.writeInt(totalRecipients);
        dest.writeDouble(averageRecipients);
    }
}
