package sending;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The send log row of one batch of a sending: its recipients' rows, how many recipients were
 * meant and found, and the failure if the batch failed.
 */
public class AttachmentCallback implements Parcelable {
    private long id;
    private long sendingId;
    private long startTime;
    private long finishTime;
    private int totalRecipientsCount;
    private int totalRecipientsFound;
    private boolean failed;
    private int failure;
    private String failureDescription;
    private List<ActionLog> recipients = new ArrayList<>();

    public AttachmentCallback() {
    }

    public AttachmentCallback(AttachmentHandler sending) {
        this.sendingId = sending.getId();
    }

    protected AttachmentCallback(Parcel in) {
        id = in.readLong();
        sendingId = in.readLong();
        startTime = in.readLong();
        finishTime = in.readLong();
        totalRecipientsCount = in.readInt();
        totalRecipientsFound = in.readInt();
        failed = in.readByte() != 0;
        failure = in.readInt();
        failureDescription = in.readString();
        recipients = in.createTypedArrayList(ActionLog.CREATOR);
    }

    public static final Creator<AttachmentCallback> CREATOR = new Creator<AttachmentCallback>() {
        @Override
        public AttachmentCallback createFromParcel(Parcel in) {
            return new AttachmentCallback(in);
        }

        @Override
        public AttachmentCallback[] newArray(int size) {
            return new AttachmentCallback[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(sendingId);
        dest.writeLong(startTime);
        dest.writeLong(finishTime);
        dest.writeInt(totalRecipientsCount);
        dest.writeInt(totalRecipientsFound);
        dest.writeByte((byte) (failed ? 1 : 0));
        dest.writeInt(failure);
        dest.writeString(failureDescription);
        dest.writeTypedList(recipients);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A batch that did not fail but found fewer recipients than it was given
     */
    public boolean isWarning() {
        return !failed && totalRecipientsFound < totalRecipientsCount;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getSendingId() { return sendingId; }
    public void setSendingId(long sendingId) { this.sendingId = sendingId; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public long getFinishTime() { return finishTime; }
    public void setFinishTime(long finishTime) { this.finishTime = finishTime; }
    public int getTotalRecipientsCount() { return totalRecipientsCount; }
    public void setTotalRecipientsCount(int totalRecipientsCount) { this.totalRecipientsCount = totalRecipientsCount; }
    public int getTotalRecipientsFound() { return totalRecipientsFound; }
    public void setTotalRecipientsFound(int totalRecipientsFound) { this.totalRecipientsFound = totalRecipientsFound; }
    public boolean isFailed() { return failed; }
    public void setFailed(boolean failed) { this.failed = failed; }
    public int getFailure() { return failure; }
    public void setFailure(int failure) { this.failure = failure; }
    public String getFailureDescription() { return failureDescription; }
    public void setFailureDescription(String failureDescription) { this.failureDescription = failureDescription; }
    public List<ActionLog> getRecipients() { return recipients; }
    public void setRecipients(List<ActionLog> recipients) { this.recipients = recipients; }
}
