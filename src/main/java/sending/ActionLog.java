package sending;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The send log row of one recipient of a batch: when it was tried, the contact and name, and the
 * failure if it failed.
 */
public class ActionLog implements Parcelable {
    private long id;
    private long batchId;
    private long startTime;
    private long finishTime;
    private String contact;
    private String recipientName;
    private boolean failed;
    private int failure;
    private String failureDescription;

    public ActionLog() {
    }

    public ActionLog(AttachmentCallback batch) {
        this.batchId = batch.getId();
    }

    protected ActionLog(Parcel in) {
        id = in.readLong();
        batchId = in.readLong();
        startTime = in.readLong();
        finishTime = in.readLong();
        contact = in.readString();
        recipientName = in.readString();
        failed = in.readByte() != 0;
        failure = in.readInt();
        failureDescription = in.readString();
    }

    public static final Creator<ActionLog> CREATOR = new Creator<ActionLog>() {
        @Override
        public ActionLog createFromParcel(Parcel in) {
            return new ActionLog(in);
        }

        @Override
        public ActionLog[] newArray(int size) {
            return new ActionLog[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(batchId);
        dest.writeLong(startTime);
        dest.writeLong(finishTime);
        dest.writeString(contact);
        dest.writeString(recipientName);
        dest.writeByte((byte) (failed ? 1 : 0));
        dest.writeInt(failure);
        dest.writeString(failureDescription);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getBatchId() { return batchId; }
    public void setBatchId(long batchId) { this.batchId = batchId; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public long getFinishTime() { return finishTime; }
    public void setFinishTime(long finishTime) { this.finishTime = finishTime; }
    public String getContact() { return contact; }
    public void setContact(String contact) { this.contact = contact; }
    public String getRecipientName() { return recipientName; }
    public void setRecipientName(String recipientName) { this.recipientName = recipientName; }
    public boolean isFailed() { return failed; }
    public void setFailed(boolean failed) { this.failed = failed; }
    public int getFailure() { return failure; }
    public void setFailure(int failure) { this.failure = failure; }
    public String getFailureDescription() { return failureDescription; }
    public void setFailureDescription(String failureDescription) { this.failureDescription = failureDescription; }
}
