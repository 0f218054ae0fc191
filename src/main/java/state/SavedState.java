package state;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Instance state of the add-group screen: whether a picked file is awaited.
 */
public class SavedState implements Parcelable {

    public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
        @Override
        public SavedState createFromParcel(Parcel in) {
            SavedState state = new SavedState();
            state.attachmentPending = in.readByte() != 0;
            return state;
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };

    private boolean attachmentPending;

    public boolean isAttachmentPending() {
        return attachmentPending;
    }

    public void setAttachmentPending(boolean attachmentPending) {
        this.attachmentPending = attachmentPending;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (attachmentPending ? 1 : 0));
    }
}
