/*
 * Holds a user's profile (id, name, picture flag, emails, groups, referral codes, services and
 * phones), built from a JsonObject, from explicit values, or from a Parcel. The JSON and parcel
 * paths fill different fields. The parcel carries id, name, picture flag, emails, groups and the
 * two codes in a fixed order that writeToParcel and the parcel constructor must share. Services
 * come from JSON, the value constructor or setters, and phones only from JSON or setters.
 * isVerified reads the email list to decide verification from the main address.
 */
package io.zenbedor.app.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.zenbedor.app.model.bean.Email;
import io.zenbedor.app.model.bean.GroupBean;
import io.zenbedor.app.model.bean.Services;

import java.util.ArrayList;
import java.util.List;

import json.JsonElement;
import json.JsonException;
import json.JsonObject;

public class Profile implements Parcelable {
    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel in) {
            return new Profile(in);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };
    @Expose
    @SerializedName("emails")
    private List<Email> emails;
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Boxed so that null can mean unknown; the parcel keeps all three states.
     */
    @Expose
    @SerializedName("hasPic")
    private Boolean hasProfilePic;
    @Expose
    @SerializedName("groupBeans")
    private List<GroupBean> groupBeans;

    @Expose
    @SerializedName("referralCode")
    private String referralCode;

    @Expose
    @SerializedName("referrerCode")
    private String referrerCode;

    @Expose
    @SerializedName("services")
    private Services services;

    @Expose
    @SerializedName("phone")
    private String phone;

    @Expose
    @SerializedName("recoveryPhone")
    private String recoveryPhone;

    /**
     * Starts with an empty email list so a fresh profile returns a non-null list from getEmails.
     */
    public Profile() {
        emails = new ArrayList<>();
    }

    protected Profile(Parcel in) {
        emails = new ArrayList<>();
        // A leading flag byte tells whether an id follows: 0 means null, otherwise the next int is
        // the id.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        name = in.readString();
        byte tmpHasProfilePic = in.readByte();
        // Decodes the three-state byte written by writeToParcel: 0 gives null, 1 gives true, and 2
        // (or any other value) gives false.
        hasProfilePic = tmpHasProfilePic == 0 ? null : tmpHasProfilePic == 1;
        // Replaces the empty list created above with the list read from the parcel.
        emails = in.createTypedArrayList(Email.CREATOR);
        groupBeans = in.createTypedArrayList(GroupBean.CREATOR);
        referralCode = in.readString();
        referrerCode = in.readString();
    }

    /**
     * Stores the given email list as it is, replacing the initial empty list; groups, codes and
     * phones stay null.
     */
    public Profile(Integer id, String name, List<Email> profileEmails, Services services) {
        emails = new ArrayList<>();
        this.id = id;
        this.name = name;
        this.emails = profileEmails;
        this.services = services;
    }

    /**
     * Reads each known key only when it is present and not JSON null, and leaves the field at its
     * default otherwise; a null object yields a profile with just an empty email list.
     */
    public Profile(JsonObject object) {
        emails = new ArrayList<>();

        if (object == null)
            return;

        if (!object.isNull("id"))
            id = object.optInt("id");

        if (!object.isNull("name"))
            name = object.optString("name", "");

        if (!object.isNull("hasPic"))
            hasProfilePic = object.optBoolean("hasPic", false);

        if (!object.isNull("emails")) {
            try {
                JsonElement emailArray = object.getJsonArray("emails");
                // Builds one Email per array entry from its id, emailUsername, defaultEmail and
                // mainEmail keys, skipping keys that are absent or null.
                for (int i = 0; i < emailArray.length(); i++) {
                    JsonObject emailObject = emailArray.getJsonObject(i);
                    Email email = new Email();

                    if (!emailObject.isNull("id"))
                        email.setId(emailObject.optInt("id"));

                    if (!emailObject.isNull("emailUsername"))
                        email.setUserName(emailObject.optString("emailUsername", ""));

                    if (!emailObject.isNull("defaultEmail"))
                        email.setIsDefault(emailObject.getBoolean("defaultEmail"));

                    if (!emailObject.isNull("mainEmail"))
                        email.setIsMain(emailObject.getBoolean("mainEmail"));

                    emails.add(email);
                }
            } catch (JsonException e) {
                // A JsonException ends the loop: emails added before it stay in the list and later
                // entries are dropped.
                e.printStackTrace();
            }
        }

        if (!object.isNull("services")) {
            try {
                // A services object that fails to parse is printed and leaves services null, while
                // the codes and phones below are still read.
                services = new Services(object.getJsonObject("services"));
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }

        if (!object.isNull("referralCode"))
            referralCode = object.optString("referralCode", "");

        if (!object.isNull("referrerCode"))
            referrerCode = object.optString("referrerCode", "");

        if (!object.isNull("phone"))
            phone = object.optString("phone", "");

        if (!object.isNull("recoveryPhone"))
            recoveryPhone = object.optString("recoveryPhone", "");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<Email> getEmails() {
        return emails;
    }

    public List<GroupBean> getGroupBeans() {
        return groupBeans;
    }

    public Boolean getHasProfilePic() {
        return hasProfilePic;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getRecoveryPhone() {
        return recoveryPhone;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public String getReferrerCode() {
        return referrerCode;
    }

    public Services getServices() {
        return services;
    }

    /**
     * Returns the verification state of the first email marked main; with no main email or a null
     * list, the profile counts as verified. For emails [a not main, b main and unverified] the
     * result is false.
     */
    public boolean isVerified() {
        if (getEmails() != null) {
            for (Email email : getEmails()) {
                if (email.getIsMain()) {
                    return email.isVerified();
                }
            }
        }

        return true;
    }

    public void setEmails(List<Email> emails) {
        this.emails = emails;
    }

    public void setGroupBeans(List<GroupBean> groupBeans) {
        this.groupBeans = groupBeans;
    }

    public void setHasProfilePic(Boolean hasProfilePic) {
        this.hasProfilePic = hasProfilePic;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRecoveryPhone(String recoveryPhone) {
        this.recoveryPhone = recoveryPhone;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public void setReferrerCode(String referrerCode) {
        this.referrerCode = referrerCode;
    }

    public void setServices(Services services) {
        this.services = services;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the presence flag and then the id, matching the read order in the parcel
        // constructor.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        dest.writeString(name);
        // Encodes the picture flag as 0 for null, 1 for true and 2 for false, so the reader can
        // restore all three states.
        dest.writeByte((byte) (hasProfilePic == null ? 0 : hasProfilePic ? 1 : 2));
        // The order here is the parcel layout; a new field must be written and read at the same
        // position in both methods.
        dest.writeTypedList(emails);
        dest.writeTypedList(groupBeans);
        dest.writeString(referralCode);
        dest.writeString(referrerCode);
    }
}
