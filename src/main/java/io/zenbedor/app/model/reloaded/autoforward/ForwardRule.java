/*
 * Describes a forwarding rule: an id, an enabled flag, a list of contacts, a service type, a
 * contact type and a separate hasContacts flag. It is built empty and filled by setters, or
 * rebuilt from a Parcel in the same order writeToParcel uses, with the booleans carried as bytes 1
 * or 0.
 */
package io.zenbedor.app.model.reloaded.autoforward;

import android.os.Parcel;
import android.os.Parcelable;

import io.zenbedor.app.model.bean.Contact;

import java.util.ArrayList;
import java.util.List;

public class ForwardRule implements Parcelable {

    public ForwardRule() {
    }

    /**
     * The contact list is read through Contact.CREATOR, so Contact must stay Parcelable with a
     * matching write side; a list written as null comes back as null here.
     */
    protected ForwardRule(Parcel in) {
        _id = in.readLong();
        enabled = in.readByte() != 0;
        contactList = in.createTypedArrayList(Contact.CREATOR);
        serviceType = in.readInt();
        contactType = in.readInt();
        hasContacts = in.readByte() != 0;
    }

    public static final Creator<ForwardRule> CREATOR = new Creator<ForwardRule>() {
        @Override
        public ForwardRule createFromParcel(Parcel in) {
            return new ForwardRule(in);
        }

        @Override
        public ForwardRule[] newArray(int size) {
            return new ForwardRule[size];
        }
    };

    private long _id;

    private boolean enabled;

    private List<Contact> contactList;

    private int serviceType;

    private int contactType;

    private boolean hasContacts;

    /**
     * Creates and stores an empty list on first use when none is set, so callers get a live list
     * they can add to rather than null.
     */
    public List<Contact> getContactList() {
        if (contactList == null) {
            contactList = new ArrayList<>();
        }
        return contactList;
    }

    public int getContactType() {
        return contactType;
    }

    public int getServiceType() {
        return serviceType;
    }

    public long get_Id() {
        return _id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Stored independently of the list; nothing here keeps it in step with whether contactList is
     * empty.
     */
    public boolean isHasContacts() {
        return hasContacts;
    }

    public void setContactList(List<Contact> contactList) {
        this.contactList = contactList;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setHasContacts(boolean hasContacts) {
        this.hasContacts = hasContacts;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void set_Id(long _id) {
        this._id = _id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(_id);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeTypedList(contactList);
        dest.writeInt(serviceType);
        dest.writeInt(contactType);
        dest.writeByte((byte) (hasContacts ? 1 : 0));
    }
}
