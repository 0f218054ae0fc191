package contacts.picker;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One phone number of a device contact, as the contact picker lists and returns it.
 */
public class ContactRecord implements Parcelable {
    private final String contactId;
    private final String displayName;
    private final String phoneNumber;
    private boolean selected;

    public ContactRecord(String contactId, String displayName, String phoneNumber) {
        this.contactId = contactId;
        this.displayName = displayName;
        this.phoneNumber = phoneNumber;
    }

    protected ContactRecord(Parcel in) {
        contactId = in.readString();
        displayName = in.readString();
        phoneNumber = in.readString();
        selected = in.readByte() != 0;
    }

    public static final Creator<ContactRecord> CREATOR = new Creator<ContactRecord>() {
        @Override
        public ContactRecord createFromParcel(Parcel in) {
            return new ContactRecord(in);
        }

        @Override
        public ContactRecord[] newArray(int size) {
            return new ContactRecord[size];
        }
    };

    public String getContactId() {
        return contactId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contactId);
        dest.writeString(displayName);
        dest.writeString(phoneNumber);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
