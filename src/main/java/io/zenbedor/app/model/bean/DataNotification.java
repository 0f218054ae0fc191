/*
 * Carries the data of one notification about a post across Android components as a Parcelable, and
 * answers questions about it. getRecipientType turns the recipientTypes list and the withStatus
 * flag into a single type code, and the isRecipient methods build on that code. The is-platform
 * checks test postTypeId. isExpired measures how far the current time is past
 * postScheduledDateMillis. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them, so the two must change together.
 */
package io.zenbedor.app.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.util2.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DataNotification implements Parcelable {
    private String message;
    private String title;
    private String postBody;
    private String type;
    private Integer alertBefore;
    private Integer postId;
    private Integer postTypeId;
    private List<String> numbers;
    private boolean notify;
    private boolean dismiss;
    private String status;
    private boolean withStatus;
    private long postScheduledDateMillis;
    private int simSlot;
    private boolean subscriptionExpired;
    private boolean includesLocation;
    // 1 = contacts, 2 = WhatsApp status, 3 = broadcast lists
    private ArrayList<Integer> recipientTypes;

    /**
     * Each nullable Integer is preceded by a flag byte: 0 means null, and 1 means an int follows.
     */
    protected DataNotification(Parcel in) {
        message = in.readString();
        title = in.readString();
        postBody = in.readString();
        type = in.readString();
        if (in.readByte() == 0) {
            alertBefore = null;
        } else {
            alertBefore = in.readInt();
        }
        if (in.readByte() == 0) {
            postId = null;
        } else {
            postId = in.readInt();
        }
        if (in.readByte() == 0) {
            postTypeId = null;
        } else {
            postTypeId = in.readInt();
        }
        numbers = in.createStringArrayList();
        notify = in.readByte() != 0;
        dismiss = in.readByte() != 0;
        withStatus = in.readByte() != 0;
        includesLocation = in.readByte() != 0;
        // The list is created before readList fills it, so recipientTypes is never null after
        // unparcelling.
        recipientTypes = new ArrayList<>();
        in.readList(recipientTypes, Integer.class.getClassLoader());
        status = in.readString();
        postScheduledDateMillis = in.readLong();
        simSlot = in.readInt();
        subscriptionExpired = in.readByte() != 0;
    }

    public boolean isIncludesLocation() {
        return includesLocation;
    }

    public void setIncludesLocation(boolean includesLocation) {
        this.includesLocation = includesLocation;
    }

    public ArrayList<Integer> getRecipientTypes() {
        // Lazily creates and stores the list, so a caller can add to the returned list and the
        // additions are kept.
        if (recipientTypes == null) {
            recipientTypes = new ArrayList<>();
        }
        return recipientTypes;
    }

    public void setRecipientTypes(ArrayList<Integer> recipientTypes) {
        this.recipientTypes = recipientTypes;
    }

    public long getPostScheduledDateMillis() {
        return postScheduledDateMillis;
    }

    public void setPostScheduledDateMillis(long postScheduledDateMillis) {
        this.postScheduledDateMillis = postScheduledDateMillis;
    }

    public int getSimSlot() {
        return simSlot;
    }

    public void setSimSlot(int simSlot) {
        this.simSlot = simSlot;
    }

    public boolean isSubscriptionExpired() {
        return subscriptionExpired;
    }

    public void setSubscriptionExpired(boolean subscriptionExpired) {
        this.subscriptionExpired = subscriptionExpired;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public boolean isWithStatus() {
        return withStatus;
    }

    public void setWithStatus(boolean withStatus) {
        this.withStatus = withStatus;
    }

    public boolean isRecipientWhatsappStatus() {
        // Also true whenever withStatus is set, even if the first recipient type is 3. In that
        // case both this method and isRecipientBroadcastLists return true.
        return isWithStatus() || getRecipientType() == 2;
    }

    public boolean isRecipientContacts() {
        return getRecipientType() == 1;
    }

    public boolean isRecipientBroadcastLists() {
        return getRecipientType() == 3;
    }

    public int getRecipientType() {
        // Only the first element counts, and a 0 there is treated like no entry. For example, [0,
        // 3] with withStatus false gives 1, [3] gives 3, and a null list with withStatus true
        // gives 2.
        if (recipientTypes != null && !recipientTypes.isEmpty()) {
            final int type = recipientTypes.get(0);
            return type == 0 ? (isWithStatus() ? 2 : 1) : type;
        }
        return isWithStatus() ? 2 : 1;
    }

    public boolean isInstagram() {
        // A null postTypeId makes every platform check return false.
        return getPostTypeId() != null && 10 == getPostTypeId();
    }

    public boolean isTelegram() {
        return getPostTypeId() != null && 8 == getPostTypeId();
    }

    public boolean isMessenger() {
        return getPostTypeId() != null && 9 == getPostTypeId();
    }

    public boolean isWhatsapp() {
        // Two post type ids, 4 and 6, both count here.
        return getPostTypeId() != null && (4 == getPostTypeId() || 6 == getPostTypeId());
    }

    public boolean isExpired() {
        // Zero means no scheduled time, and such a notification never expires.
        if (getPostScheduledDateMillis() == 0) return false;

        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        Calendar c = Calendar.getInstance();
        Date currentDate = c.getTime();

        // Reusing the Calendar only turns the stored millis into a Date; the Date objects serve
        // the log line, and the comparison is plain subtraction.
        c.setTimeInMillis(getPostScheduledDateMillis());
        Date postScheduledDate = c.getTime();

        long diffInMs = currentDate.getTime() - postScheduledDate.getTime();

        long diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);

        Logger.log("DataNotification", "PostScheduledDate ::   CurrentDate: " + dateFormatter.format(currentDate) + "   PostDate: " + dateFormatter.format(postScheduledDate) + "   diffInSec: " + diffInSec);
        // Expired once now is at least 600 seconds past the scheduled time. Seconds are truncated,
        // so 599,999 ms gives 599 and returns false. A schedule in the future gives a negative
        // difference, which returns false.
        return diffInSec >= 10 * 60;
    }

    /**
     * Fields not listed here keep their defaults: postTypeId is null, recipientTypes is null, and
     * postScheduledDateMillis is 0.
     */
    public DataNotification(String message, String title, Integer alertBefore, Integer postId, List<String> numbers, boolean notify) {
        this.message = message;
        this.title = title;
        this.alertBefore = alertBefore;
        this.postId = postId;
        this.numbers = numbers;
        this.notify = notify;
    }

    public DataNotification() {

    }

    public void addNumber(String number) {
        // The list from the constructor or setNumbers is kept by reference, so this adds to the
        // caller's own list.
        if (this.numbers == null) {
            this.numbers = new ArrayList<>();
        }
        this.numbers.add(number);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getPostBody() {
        return postBody;
    }

    public void setPostBody(String postBody) {
        this.postBody = postBody;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getAlertBefore() {
        return alertBefore;
    }

    public void setAlertBefore(Integer alertBefore) {
        this.alertBefore = alertBefore;
    }

    public Integer getPostId() {
        return postId;
    }

    public void setPostId(Integer postId) {
        this.postId = postId;
    }

    public Integer getPostTypeId() {
        return postTypeId;
    }

    public void setPostTypeId(Integer postTypeId) {
        this.postTypeId = postTypeId;
    }

    public List<String> getNumbers() {
        return numbers;
    }

    public void setNumbers(List<String> numbers) {
        this.numbers = numbers;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public boolean isDismiss() {
        return dismiss;
    }

    public void setDismiss(boolean dismiss) {
        this.dismiss = dismiss;
    }

    @Override
    public String toString() {
        // includesLocation and recipientTypes are not printed, and withStatus appears under the
        // label isWhatsappStatus.
        return "DataNotification{" +
                "message='" + message + '\'' +
                ", title='" + title + '\'' +
                ", postBody='" + postBody + '\'' +
                ", type='" + type + '\'' +
                ", alertBefore=" + alertBefore +
                ", postId=" + postId +
                ", postTypeId=" + postTypeId +
                ", numbers=" + numbers +
                ", notify=" + notify +
                ", dismiss=" + dismiss +
                ", status='" + status + '\'' +
                ", isWhatsappStatus='" + withStatus + '\'' +
                ", postScheduledDateMillis=" + postScheduledDateMillis + "'" +
                ", simSlot=" + simSlot + "'" +
                ", subscriptionExpired=" + subscriptionExpired + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(title);
        dest.writeString(postBody);
        dest.writeString(type);
        if (alertBefore == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(alertBefore);
        }
        if (postId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(postId);
        }
        if (postTypeId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(postTypeId);
        }
        dest.writeStringList(numbers);
        dest.writeByte((byte) (notify ? 1 : 0));
        dest.writeByte((byte) (dismiss ? 1 : 0));
        dest.writeByte((byte) (withStatus ? 1 : 0));
        dest.writeByte((byte) (includesLocation ? 1 : 0));
        // recipientTypes is written as a plain list between includesLocation and status; the read
        // side relies on that position.
        dest.writeList(recipientTypes);
        dest.writeString(status);
        dest.writeLong(postScheduledDateMillis);
        dest.writeInt(simSlot);
        dest.writeByte((byte) (subscriptionExpired ? 1 : 0));
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<DataNotification> CREATOR = new Parcelable.Creator<DataNotification>() {
        @Override
        public DataNotification createFromParcel(Parcel in) {
            return new DataNotification(in);
        }

        @Override
        public DataNotification[] newArray(int size) {
            return new DataNotification[size];
        }
    };
}
