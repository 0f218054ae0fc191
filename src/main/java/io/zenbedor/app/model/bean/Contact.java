/*
 * Holds one message recipient, identified by phone number, display name or email address, plus
 * cc/bcc flags, a SIM slot and an optional image. The same object moves in three forms: Gson reads
 * the annotated fields, getJsonObject and the JsonObject constructor write and read a JsonObject,
 * and writeToParcel with the Parcel constructor carries it between Android components. Ordering,
 * equality and hashing all rest on the trimmed phone number and name, through getValueToCompare.
 */
package io.zenbedor.app.model.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.util2.StringUtils;

import com.vdurmont.emoji.EmojiParser;

import json.JsonException;
import json.JsonObject;

public class Contact implements Comparable<Contact>, Parcelable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("number")
    @Expose
    private String phoneNumber;
    @SerializedName("name")
    @Expose
    private String contactName;
    /**
     * Carries no Gson annotations and is left out of getJsonObject, so only the parcel form keeps
     * the image.
     */
    private Uri contactImage;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("isCc")
    @Expose
    private boolean isCc;
    @SerializedName("isBcc")
    @Expose
    private boolean isBcc;
    @SerializedName("simSlot")
    @Expose
    private int simSlot;

    @Override
    public int compareTo(Contact contact) {
        // Both sides use the trimmed phone number, or the name when the phone is null. For
        // example, phone " 555 " against a name-only "Ann" compares "555" with "Ann", which is
        // negative because '5' sorts before 'A'.
        return StringUtils.nullToEmpty(getValueToCompare()).compareTo(StringUtils.nullToEmpty(contact.getValueToCompare()));
    }

    public Contact() {
    }

    public Contact(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public Contact(String contactName, String phoneNumber) {
        this.contactName = contactName;
        this.phoneNumber = phoneNumber;
    }

    /**
     * Copies only name, phone and SIM slot; the id, email, cc/bcc flags and image of the source
     * are not carried over.
     */
    public Contact(Contact other) {
        this.contactName = other.getContactName();
        this.phoneNumber = other.getPhoneNumber();
        this.simSlot = other.getSimSlot();
    }

    public Contact(String email, boolean isCc, boolean isBcc) {
        this.email = email;
        this.isCc = isCc;
        this.isBcc = isBcc;
    }

    /**
     * Each key is applied through the setters, so a name read here is sanitized just
     * like setContactName. simSlot is read as a string and parsed, so a non-numeric value throws
     * NumberFormatException.
     */
    public Contact(JsonObject jsonObject) {
        if (jsonObject.has("isCc")) {
            this.setIsCc(jsonObject.getBoolean("isCc"));
        }
        if (jsonObject.has("isBcc")) {
            this.setIsBcc(jsonObject.getBoolean("isBcc"));
        }
        if (jsonObject.has("name")) {
            this.setContactName(jsonObject.getString("name", null));

        }
        if (jsonObject.has("email")) {
            this.setEmail(jsonObject.getString("email", null));

        }
        if (jsonObject.has("number")) {
            this.setPhoneNumber(jsonObject.getString("number", null));

        }

        if (jsonObject.has("simSlot")) {
            this.setSimSlot(Integer.parseInt(jsonObject.getString("simSlot", "0")));
        }
    }

    private String getValueToCompare() {
        // Shared by compareTo and hashCode, so contacts that are equal (same trimmed name and
        // phone) always produce the same value and the same hash.
        return getPhoneNumber() != null ? getPhoneNumber() : getContactName();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else if (o == this) {
            return true;
        } else if (this.getClass() != o.getClass()) {
            return false;
        } else {
            Contact contactToCompare = (Contact) o;
            // Email, cc/bcc flags, SIM slot, id and image play no part in equality. The getClass
            // check keeps a subclass instance from ever equaling a plain Contact.
            return StringUtils.equalsNullSafe(this.getContactName(), contactToCompare.getContactName())
                    && StringUtils.equalsNullSafe(this.getPhoneNumber(), contactToCompare.getPhoneNumber());
        }

    }

    @Override
    public int hashCode() {
        String value = getValueToCompare();

        // With neither phone nor name there is no value to hash, so a constant is used.
        if (value == null) {
            return 0;
        } else {
            return value.hashCode();
        }
    }

    /**
     * @return The id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(int id) {
        // Takes a primitive, so a null id can only come from the no-argument constructors or from
        // a parcel.
        this.id = id;
    }

    /**
     * @return The isCc
     */
    public boolean isCc() {
        return isCc;
    }

    /**
     * @param isCc The isCc
     */
    public void setIsCc(boolean isCc) {
        this.isCc = isCc;
    }

    /**
     * @return The isBcc
     */
    public boolean isBcc() {
        return isBcc;
    }

    /**
     * @param isBcc The isBcc
     */
    public void setIsBcc(boolean isBcc) {
        this.isBcc = isBcc;
    }

    public String getPhoneNumber() {

        // Only the getter trims; the stored value keeps any surrounding spaces, and the parcel
        // writes that raw value.
        return phoneNumber != null ? phoneNumber.trim() : null;
    }

    public Uri getContactImage() {
        return contactImage;
    }

    public void setContactImage(Uri contactImage) {
        this.contactImage = contactImage;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getContactName() {

        return contactName != null ? contactName.trim() : null;
    }

    public void setContactName(String contactName) {
        // Only this setter sanitizes. The constructors, the copy constructor and the parcel
        // constructor assign the field directly. A contact may have no name.
        this.contactName = contactName == null ? null : EmojiParser.parseToUnicode(contactName);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContact() {
        // Precedence is email, then name, then phone. A contact with name "Ann" and phone "555"
        // yields "Ann"; with none of the three set it yields the empty string.
        if (getEmail() != null) return getEmail();
        if (getContactName() != null) return getContactName();
        if (getPhoneNumber() != null) return getPhoneNumber();
        return "";
    }

    public int getSimSlot() {
        return simSlot;
    }

    public void setSimSlot(int simSlot) {
        this.simSlot = simSlot;
    }

    public JsonObject getJsonObject() {
        final JsonObject jsonObject = new JsonObject();
        try {
            // The raw fields are tested for null, but the trimmed getter values are written.
            if (contactName != null) {
                jsonObject.put("name", getContactName());
            }
            if (phoneNumber != null) {
                jsonObject.put("number", getPhoneNumber());
            }
            // The cc/bcc flags are written only alongside an email, so a phone contact's JSON
            // never contains them.
            if (email != null) {
                jsonObject.put("email", getEmail());
                jsonObject.put("isCc", isCc());
                jsonObject.put("isBcc", isBcc());
            }
            // Always written, so a contact with no slot set still emits 0.
            jsonObject.put("simSlot", getSimSlot());
        } catch (JsonException e) {
            // On a put failure the object built so far is returned, with any later keys missing.
            e.printStackTrace();
        }
        return jsonObject;
    }

    protected Contact(Parcel in) {
        // A flag byte comes before the id so that null can be told apart from any int; the read
        // order below must match writeToParcel exactly.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        contactName = in.readString();
        phoneNumber = in.readString();
        email = in.readString();
        isCc = in.readByte() != 0;
        isBcc = in.readByte() != 0;
        simSlot = in.readInt();
        contactImage = in.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        dest.writeString(contactName);
        dest.writeString(phoneNumber);
        dest.writeString(email);
        dest.writeByte((byte) (isCc ? 1 : 0));
        dest.writeByte((byte) (isBcc ? 1 : 0));
        dest.writeInt(simSlot);
        dest.writeParcelable(contactImage, flags);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
}
