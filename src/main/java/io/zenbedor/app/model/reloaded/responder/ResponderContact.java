/*
 * Holds one contact attached to a responder rule, mapped to JSON through Gson annotations and
 * passed between Android components as a Parcelable. The Parcel constructor and writeToParcel must
 * read and write the same fields in the same order, and CREATOR is how Android rebuilds instances
 * from that stream.
 */
package io.zenbedor.app.model.reloaded.responder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponderContact implements Parcelable {

    /**
     * The JSON key "name" fills this field, and "number" fills phoneNumber below, so the Java
     * names differ from the wire keys.
     */
    @Expose
    @SerializedName("name")
    private String contactName;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("number")
    private String phoneNumber;

    /**
     * Links the contact to a rule by that rule's id, kept here as an int while ResponderRule holds
     * its id as a Long.
     */
    @Expose
    @SerializedName("ruleId")
    private int ruleId;

    @Expose
    @SerializedName("cc")
    private boolean isCc;

    @Expose
    @SerializedName("bcc")
    private boolean isBcc;

    @Expose
    @SerializedName("simSlot")
    private int simSlot;

    public ResponderContact() {}

    /**
     * Reads in the order id, ruleId, name, phone, email, cc, bcc, simSlot; any non-zero byte is
     * read back as true.
     */
    protected ResponderContact(Parcel in) {
        id = in.readInt();
        ruleId = in.readInt();
        contactName = in.readString();
        phoneNumber = in.readString();
        email = in.readString();
        isCc = in.readByte() != 0;
        isBcc = in.readByte() != 0;
        simSlot = in.readInt();
    }

    public static final Creator<ResponderContact> CREATOR = new Creator<ResponderContact>() {
        @Override
        public ResponderContact createFromParcel(Parcel in) {
            return new ResponderContact(in);
        }

        @Override
        public ResponderContact[] newArray(int size) {
            return new ResponderContact[size];
        }
    };

    public String getContactName() {
        return contactName;
    }

    public String getEmail() {
        return email;
    }

    public int getId() {
        return id;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getRuleId() {
        return ruleId;
    }

    public boolean isBcc() {
        return isBcc;
    }

    public boolean isCc() {
        return isCc;
    }

    public void setBcc(boolean bcc) {
        isBcc = bcc;
    }

    public void setCc(boolean cc) {
        isCc = cc;
    }

    public int getSimSlot() {
        return simSlot;
    }

    public void setSimSlot(int simSlot) {
        this.simSlot = simSlot;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber= phoneNumber;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the exact order the Parcel constructor reads them, so moving one line here
     * without the matching read shifts every later value. Booleans become the bytes 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(ruleId);
        dest.writeString(contactName);
        dest.writeString(phoneNumber);
        dest.writeString(email);
        dest.writeByte((byte) (isCc ? 1 : 0));
        dest.writeByte((byte) (isBcc ? 1 : 0));
        dest.writeInt(simSlot);
    }
}
