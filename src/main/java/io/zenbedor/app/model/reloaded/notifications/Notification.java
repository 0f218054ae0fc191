/*
 * Models one scheduled notification message with an id, a text, a schedule time in millis and a
 * status string. Gson fills it from JSON, and it is passed between components as a Parcelable. A
 * display date can be set from outside; otherwise it is formatted from the schedule time on each
 * call. Read state comes from the status, and text beginning with an http or https scheme counts
 * as a link.
 */
package io.zenbedor.app.model.reloaded.notifications;

import app.util.DateUtils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class Notification implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("text")
    private String text;

    @Expose
    @SerializedName("scheduleDate")
    private long scheduleDate;

    @Expose
    @SerializedName("status")
    private String status;

    /**
     * Marked transient, so Gson skips it, and writeToParcel does not write it either. A parceled
     * copy therefore formats its date again from scheduleDate.
     */
    private transient String dateStr;

    public static final Creator<Notification> CREATOR = new Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel in) {
            return new Notification(in);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };

    /**
     * Must stay in the same order as writeToParcel: id, scheduleDate, text, status.
     */
    protected Notification(Parcel in) {
        id = in.readInt();
        scheduleDate = in.readLong();
        text = in.readString();
        status = in.readString();
    }

    public Notification() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDateStr() {
        // Unless an override was set, formats the schedule millis with a fixed US-locale pattern:
        // short weekday, two-digit day, short month name and four-digit year.
        return dateStr == null ? DateUtils.formatMillis(getScheduleDate(),
                "EEE, dd MMM yyyy", Locale.US) : dateStr;
    }

    public int getId() {
        return id;
    }

    public long getScheduleDate() {
        return scheduleDate;
    }

    public String getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public boolean isRead() {
        // Any status other than PENDING counts as read, including the SEEN value set by setRead. A
        // null status throws here because equals is called on it.
        return !getStatus().equals("PENDING");
    }

    public boolean isUrl() {
        return getText() != null &&
                (getText().startsWith("http://") || getText().startsWith("https://"));
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRead() {
        setStatus("SEEN");
    }

    public void setScheduleDate(long scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeLong(scheduleDate);
        dest.writeString(text);
        dest.writeString(status);
    }
}
