/*
 * Describes one responder rule: owner ids, service type, title and message, which contacts it
 * targets, message filters and product credit usage. It is mapped to JSON through Gson and carried
 * between components as a Parcelable. The three list getters create and keep an empty list when
 * the field is null, so callers can add to the returned list directly. Nullable boxed fields cross
 * the Parcel behind a presence byte, and the Parcel constructor must read fields in the exact
 * order writeToParcel writes them.
 */
package io.zenbedor.app.model.reloaded.responder;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.zenbedor.app.model.bean.Contact;
import io.zenbedor.app.model.reloaded.credits.UsedCredits;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ResponderRule implements Parcelable {

    private long _id;

    /**
     * Boxed so an absent id stays null rather than becoming 0. The same holds for userId, guestId
     * and the two filter ids.
     */
    @Expose
    @SerializedName("id")
    private Long ruleId;

    @Expose
    @SerializedName("userId")
    private Integer userId;

    @Expose
    @SerializedName("guestId")
    private Integer guestId;

    @Expose
    @SerializedName("enabled")
    private boolean enabled;

    @Expose
    @SerializedName("serviceType")
    private int serviceType;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * The JSON key "ruleType" fills this field, and setContactType limits it to the ContactType
     * codes through ResponderContactType.
     */
    @Expose
    @SerializedName("ruleType")
    private int contactType;

    @Expose
    @SerializedName("hasContacts")
    private boolean hasContacts;

    @Expose
    @SerializedName("contacts")
    private ArrayList<Contact> contacts;

    /**
     * Filled from the JSON key "modeType".
     */
    @Expose
    @SerializedName("modeType")
    private int dualVersion;

    //filter attributes
    @Expose
    @SerializedName("filterType")
    private Integer filterTypeId;

    @Expose
    @SerializedName("filterOption")
    private Integer filterOptionId;

    @Expose
    @SerializedName("filters")
    private ArrayList<String> filterTexts;

    @Expose
    @SerializedName("productCredits")
    private List<UsedCredits> productCredits;

    public ResponderRule() {}

    /**
     * Each nullable field is preceded by a byte: 0 means null, and any other value means a value
     * follows. For example, a null ruleId reads just one byte, while ruleId 7 reads a byte and
     * then the long 7. Typed and string lists come back null when null was written.
     */
    protected ResponderRule(Parcel in) {
        _id = in.readLong();
        if (in.readByte() == 0) {
            ruleId = null;
        } else {
            ruleId = in.readLong();
        }
        if (in.readByte() == 0) {
            userId = null;
        } else {
            userId = in.readInt();
        }
        if (in.readByte() == 0) {
            guestId = null;
        } else {
            guestId = in.readInt();
        }
        enabled = in.readByte() != 0;
        serviceType = in.readInt();
        title = in.readString();
        message = in.readString();
        contactType = in.readInt();
        hasContacts = in.readByte() != 0;
        contacts = in.createTypedArrayList(Contact.CREATOR);
        dualVersion = in.readInt();
        if (in.readByte() == 0) {
            filterTypeId = null;
        } else {
            filterTypeId = in.readInt();
        }
        if (in.readByte() == 0) {
            filterOptionId = null;
        } else {
            filterOptionId = in.readInt();
        }
        filterTexts = in.createStringArrayList();
        productCredits = in.createTypedArrayList(io.zenbedor.app.model.reloaded.credits.UsedCredits.CREATOR);
    }

    public static final Creator<ResponderRule> CREATOR = new Creator<ResponderRule>() {
        @Override
        public ResponderRule createFromParcel(Parcel in) {
            return new ResponderRule(in);
        }

        @Override
        public ResponderRule[] newArray(int size) {
            return new ResponderRule[size];
        }
    };

    public int getContactType() {
        return contactType;
    }

    /**
     * Creates and stores an empty list on first access when none is set, so it never returns null.
     * The returned list is the rule's own, and edits to it persist.
     */
    public ArrayList<Contact> getContacts() {
        if(this.contacts == null)
            this.contacts = new ArrayList<>();

        return contacts;
    }

    public int getDualVersion() {
        return dualVersion;
    }

    /**
     * Maps a missing filter option to 0, so callers see 0 for both null and an explicit 0.
     */
    public int getFilterOptionId() {
        return filterOptionId == null ? 0 : filterOptionId;
    }

    public ArrayList<String> getFilterTexts() {
        if(this.filterTexts == null) {
            this.filterTexts = new ArrayList<>();
        }
        return filterTexts;
    }

    /**
     * Builds a fresh list on each call, trimming and lower-casing every filter with Locale.ROOT so
     * results do not depend on the device language; " Hello " becomes "hello". Edits to the result
     * do not touch filterTexts, though the call sets filterTexts to an empty list when it was
     * null. A null entry in filterTexts throws NullPointerException here.
     */
    public ArrayList<String> getFilterTextsLoweredCase() {
        ArrayList<String> loweredTexts = new ArrayList<>();
        for (String text: this.getFilterTexts()) {
            loweredTexts.add(text.trim().toLowerCase(Locale.ROOT));
        }
        return loweredTexts;
    }

    public int getFilterTypeId() {
        return filterTypeId == null ? 0 : filterTypeId;
    }

    public Integer getGuestId() {
        return guestId;
    }

    public String getMessage() {
        return message;
    }

    public List<io.zenbedor.app.model.reloaded.credits.UsedCredits> getProductCredits() {
        if (productCredits == null) {
            productCredits = new ArrayList<>();
        }
        return productCredits;
    }

    public Long getRuleId() {
        return ruleId;
    }

    public int getServiceType() {
        return serviceType;
    }

    public String getTitle() {
        return title;
    }

    public Integer getUserId() {
        return userId;
    }

    public long get_Id() {
        return _id;
    }

    public boolean hasContacts() {
        return hasContacts;
    }

    /**
     * True only for a positive filter type, so null, 0 and negative values all count as no filter.
     * For example, a null filterTypeId gives getFilterTypeId 0 and returns false.
     */
    public boolean hasMessageFilter() {
        return getFilterTypeId() > 0;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The annotation lets lint flag values other than the three ContactType codes at call sites;
     * nothing is checked at runtime.
     */
    public void setContactType(@ResponderContactType int contactType) {
        this.contactType = contactType;
    }

    /**
     * Accepts null, and getContacts then replaces it with an empty list on its next call.
     */
    public void setContacts(ArrayList<Contact> contacts) {
        this.contacts = contacts;
    }

    public void setDualVersion(int dualVersion) {
        this.dualVersion = dualVersion;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFilterOptionId(Integer filterOptionId) {
        this.filterOptionId = filterOptionId;
    }

    public void setFilterTexts(ArrayList<String> filterTexts) {
        this.filterTexts = filterTexts;
    }

    public void setFilterTypeId(Integer filterTypeId) {
        this.filterTypeId = filterTypeId;
    }

    public void setGuestId(Integer guestId) {
        this.guestId = guestId;
    }

    public void setHasContacts(boolean hasContacts) {
        this.hasContacts = hasContacts;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setProductCredits(List<io.zenbedor.app.model.reloaded.credits.UsedCredits> productCredits) {
        this.productCredits = productCredits;
    }

    public void setRuleId(Long ruleId) {
        this.ruleId = ruleId;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void set_Id(long _id) {
        this._id = _id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * For each boxed field, writes 1 followed by the value, or just 0 for null, matching the reads
     * in the Parcel constructor. Null lists pass through writeTypedList and writeStringList and
     * read back as null, after which the getters supply empty lists.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(_id);
        if (ruleId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(ruleId);
        }
        if (userId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(userId);
        }
        if (guestId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(guestId);
        }
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeInt(serviceType);
        dest.writeString(title);
        dest.writeString(message);
        dest.writeInt(contactType);
        dest.writeByte((byte) (hasContacts ? 1 : 0));
        dest.writeTypedList(contacts);
        dest.writeInt(dualVersion);
        if (filterTypeId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(filterTypeId);
        }
        if (filterOptionId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(filterOptionId);
        }
        dest.writeStringList(filterTexts);
        dest.writeTypedList(productCredits);
    }

    /**
     * Source-only annotation listing the valid contact type codes. The compiler discards it, so
     * only tooling such as lint uses it.
     */
    @IntDef({ContactType.CONTACT_TYPE_ALL_CONTACTS, ContactType.CONTACT_TYPE_SELECTED_CONTACTS,
            ContactType.CONTACT_TYPE_EXCLUDE_SELECTED_CONTACTS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResponderContactType {}
}
