package state;

import android.os.Parcel;
import android.os.Parcelable;

import io.zenbedor.app.model.bean.Post;

import java.util.ArrayList;

/**
 * What a schedule form keeps across a recreation: its recipients, attachments, caption, the post
 * being edited and the request it was waiting for. Each form reads back the members it wrote.
 */
public class FragmentState implements Parcelable {

    private ArrayList attachments;
    private ArrayList contacts;
    private ArrayList groups;
    private boolean unsavedChanges;
    private boolean attachmentDocument;
    private String savedCaption;
    private Post post;
    private int pendingAttachmentRequest;
    private boolean pendingCloudAttachment;
    private boolean changed;
    private boolean draftSaved;
    private String text;
    private int requestCode;
    private boolean whatsAppBusiness;
    private boolean singleAttach;
    private int focusedIndex;
    private int savedCount;
    private boolean useDirectPicker;

    public FragmentState() {
    }

    protected FragmentState(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        attachments = in.readArrayList(loader);
        contacts = in.readArrayList(loader);
        groups = in.readArrayList(loader);
        unsavedChanges = in.readByte() != 0;
        attachmentDocument = in.readByte() != 0;
        savedCaption = in.readString();
        post = in.readParcelable(loader);
        pendingAttachmentRequest = in.readInt();
        pendingCloudAttachment = in.readByte() != 0;
        changed = in.readByte() != 0;
        draftSaved = in.readByte() != 0;
        text = in.readString();
        requestCode = in.readInt();
        whatsAppBusiness = in.readByte() != 0;
        singleAttach = in.readByte() != 0;
        focusedIndex = in.readInt();
        savedCount = in.readInt();
        useDirectPicker = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(attachments);
        dest.writeList(contacts);
        dest.writeList(groups);
        dest.writeByte((byte) (unsavedChanges ? 1 : 0));
        dest.writeByte((byte) (attachmentDocument ? 1 : 0));
        dest.writeString(savedCaption);
        dest.writeParcelable(post, flags);
        dest.writeInt(pendingAttachmentRequest);
        dest.writeByte((byte) (pendingCloudAttachment ? 1 : 0));
        dest.writeByte((byte) (changed ? 1 : 0));
        dest.writeByte((byte) (draftSaved ? 1 : 0));
        dest.writeString(text);
        dest.writeInt(requestCode);
        dest.writeByte((byte) (whatsAppBusiness ? 1 : 0));
        dest.writeByte((byte) (singleAttach ? 1 : 0));
        dest.writeInt(focusedIndex);
        dest.writeInt(savedCount);
        dest.writeByte((byte) (useDirectPicker ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FragmentState> CREATOR = new Creator<FragmentState>() {
        @Override
        public FragmentState createFromParcel(Parcel in) {
            return new FragmentState(in);
        }

        @Override
        public FragmentState[] newArray(int size) {
            return new FragmentState[size];
        }
    };

    public ArrayList getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList attachments) {
        this.attachments = attachments;
    }

    public ArrayList getContacts() {
        return contacts;
    }

    public void setContacts(ArrayList contacts) {
        this.contacts = contacts;
    }

    public ArrayList getGroups() {
        return groups;
    }

    public void setGroups(ArrayList groups) {
        this.groups = groups;
    }

    public boolean hasUnsavedChanges() {
        return unsavedChanges;
    }

    public void setHasUnsavedChanges(boolean unsavedChanges) {
        this.unsavedChanges = unsavedChanges;
    }

    public boolean isAttachmentDocument() {
        return attachmentDocument;
    }

    public void setAttachmentDocument(boolean attachmentDocument) {
        this.attachmentDocument = attachmentDocument;
    }

    public String getSavedCaption() {
        return savedCaption;
    }

    public void setSavedCaption(String savedCaption) {
        this.savedCaption = savedCaption;
    }

    public Post getPost() {
        return post;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    public int getPendingAttachmentRequest() {
        return pendingAttachmentRequest;
    }

    public void setPendingAttachmentRequest(int pendingAttachmentRequest) {
        this.pendingAttachmentRequest = pendingAttachmentRequest;
    }

    public boolean isPendingCloudAttachment() {
        return pendingCloudAttachment;
    }

    public void setPendingCloudAttachment(boolean pendingCloudAttachment) {
        this.pendingCloudAttachment = pendingCloudAttachment;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public boolean isDraftSaved() {
        return draftSaved;
    }

    public void setDraftSaved(boolean draftSaved) {
        this.draftSaved = draftSaved;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public boolean isWhatsAppBusiness() {
        return whatsAppBusiness;
    }

    public void setWhatsAppBusiness(boolean whatsAppBusiness) {
        this.whatsAppBusiness = whatsAppBusiness;
    }

    public boolean isSingleAttach() {
        return singleAttach;
    }

    public void setSingleAttach(boolean singleAttach) {
        this.singleAttach = singleAttach;
    }

    public int getFocusedIndex() {
        return focusedIndex;
    }

    public void setFocusedIndex(int focusedIndex) {
        this.focusedIndex = focusedIndex;
    }

    public int getSavedCount() {
        return savedCount;
    }

    public void setSavedCount(int savedCount) {
        this.savedCount = savedCount;
    }

    public boolean isUseDirectPicker() {
        return useDirectPicker;
    }

    public void setUseDirectPicker(boolean useDirectPicker) {
        this.useDirectPicker = useDirectPicker;
    }

}
