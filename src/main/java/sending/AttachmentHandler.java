package sending;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import io.zenbedor.app.model.bean.Contact;
import io.zenbedor.app.model.bean.Post;

/**
 * The send log row of one sending of a post: when and how it was sent, whether it was stopped or
 * failed, and its batches.
 */
public class AttachmentHandler implements Parcelable {
    private long id;
    private long postId;
    private long postTime;
    private long startTime;
    private long finishTime;
    private int sendingSource;
    private boolean forceStopped;
    private boolean failed;
    private int failure;
    private String failureDescription;
    private boolean singleModeEnabled;
    private List<AttachmentCallback> batches = new ArrayList<>();

    public AttachmentHandler() {
    }

    protected AttachmentHandler(Parcel in) {
        id = in.readLong();
        postId = in.readLong();
        postTime = in.readLong();
        startTime = in.readLong();
        finishTime = in.readLong();
        sendingSource = in.readInt();
        forceStopped = in.readByte() != 0;
        failed = in.readByte() != 0;
        failure = in.readInt();
        failureDescription = in.readString();
        singleModeEnabled = in.readByte() != 0;
        batches = in.createTypedArrayList(AttachmentCallback.CREATOR);
    }

    public static final Creator<AttachmentHandler> CREATOR = new Creator<AttachmentHandler>() {
        @Override
        public AttachmentHandler createFromParcel(Parcel in) {
            return new AttachmentHandler(in);
        }

        @Override
        public AttachmentHandler[] newArray(int size) {
            return new AttachmentHandler[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(postId);
        dest.writeLong(postTime);
        dest.writeLong(startTime);
        dest.writeLong(finishTime);
        dest.writeInt(sendingSource);
        dest.writeByte((byte) (forceStopped ? 1 : 0));
        dest.writeByte((byte) (failed ? 1 : 0));
        dest.writeInt(failure);
        dest.writeString(failureDescription);
        dest.writeByte((byte) (singleModeEnabled ? 1 : 0));
        dest.writeTypedList(batches);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The post's contacts that no recipient row of this sending records as sent
     */
    public List<Contact> getPendingContacts(Post post) {
        List<String> sent = new ArrayList<>();
        for (AttachmentCallback batch : batches) {
            for (ActionLog recipient : batch.getRecipients()) {
                if (!recipient.isFailed()) {
                    sent.add(recipient.getContact());
                }
            }
        }
        List<Contact> pending = new ArrayList<>();
        for (Contact contact : post.getContacts()) {
            if (!sent.contains(contact.getPhoneNumber())) {
                pending.add(contact);
            }
        }
        return pending;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getPostId() { return postId; }
    public void setPostId(long postId) { this.postId = postId; }
    public long getPostTime() { return postTime; }
    public void setPostTime(long postTime) { this.postTime = postTime; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public long getFinishTime() { return finishTime; }
    public void setFinishTime(long finishTime) { this.finishTime = finishTime; }
    public int getSendingSource() { return sendingSource; }
    public void setSendingSource(int sendingSource) { this.sendingSource = sendingSource; }
    public boolean isForceStopped() { return forceStopped; }
    public void setForceStopped(boolean forceStopped) { this.forceStopped = forceStopped; }
    public boolean isFailed() { return failed; }
    public void setFailed(boolean failed) { this.failed = failed; }
    public int getFailure() { return failure; }
    public void setFailure(int failure) { this.failure = failure; }
    public String getFailureDescription() { return failureDescription; }
    public void setFailureDescription(String failureDescription) { this.failureDescription = failureDescription; }
    public boolean isSingleModeEnabled() { return singleModeEnabled; }
    public void setSingleModeEnabled(boolean singleModeEnabled) { this.singleModeEnabled = singleModeEnabled; }
    public List<AttachmentCallback> getBatches() { return batches; }
    public void setBatches(List<AttachmentCallback> batches) { this.batches = batches; }
}
