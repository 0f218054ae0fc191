/*
 * A Parcelable pair made of a contact list and a list of email strings. writeToParcel writes the
 * contacts and then the emails, and the Parcel constructor reads them back in that same order.
 */
package io.zenbedor.app.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserContacts implements Parcelable {

    private List<Contact> listContact;
    private List<String> listEmail;

    public UserContacts(List<Contact> listContact, List<String> listEmail) {
        // The lists are kept as passed in, so later changes by the caller show through.
        this.listContact = listContact;
        this.listEmail = listEmail;
    }

    protected UserContacts(Parcel in) {
        // A null list that was written comes back as null here, not as an empty list.
        listContact = in.createTypedArrayList(Contact.CREATOR);
        listEmail = in.createStringArrayList();
    }

    public List<Contact> getListContact() {
        return listContact;
    }

    public List<String> getListEmail() {
        return listEmail;
    }

    public void setListContact(List<Contact> listContact) {
        this.listContact = listContact;
    }

    public void setListEmail(List<String> listEmail) {
        this.listEmail = listEmail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(listContact);
        dest.writeStringList(listEmail);
    }

    public static final Creator<UserContacts> CREATOR = new Creator<UserContacts>() {
        @Override
        public UserContacts createFromParcel(Parcel in) {
            return new UserContacts(in);
        }

        @Override
        public UserContacts[] newArray(int size) {
            return new UserContacts[size];
        }
    };
}
