/*
 * Describes one email account: username, password, default and main flags, an optional verified
 * flag and a selection state. Gson maps the fields through their @SerializedName keys, and
 * writeToParcel with the Parcel constructor carry the same data between Android components.
 * isSelected has no serialized name and is left out of the parcel, so it holds only in-memory
 * selection state.
 */
package io.zenbedor.app.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Email implements Parcelable {
    /**
     * id
     */
    @SerializedName("id")
    private Integer id;

    @SerializedName("emailUsername")
    private String userName;

    @SerializedName("passWord")
    private String passWord;

    @SerializedName("defaultEmail")
    private boolean isDefault;

    @SerializedName("mainEmail")
    private boolean isMain;
    private boolean isSelected;

    @SerializedName("verified")
    private Boolean isVerified = null;

    public Email() {
    }

    /**
     * Leaves the password unset and isVerified null, so the new object reports itself as verified.
     */
    public Email(Integer id, String userName, boolean isDefault, boolean isMain) {
        this.id = id;
        this.userName = userName;
        this.isDefault = isDefault;
        this.isMain = isMain;
    }

    /**
     * Field order must mirror writeToParcel. isSelected is not parcelled, so a copy comes back
     * unselected.
     */
    protected Email(Parcel in) {
        // Read as a value so a null id survives a round trip.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        userName = in.readString();
        passWord = in.readString();
        isDefault = in.readByte() != 0;
        isMain = in.readByte() != 0;
        isVerified = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<Email> CREATOR = new Creator<Email>() {
        @Override
        public Email createFromParcel(Parcel in) {
            return new Email(in);
        }

        @Override
        public Email[] newArray(int size) {
            return new Email[size];
        }
    };

    /**
     * @return The isDefault
     */
    public boolean getIsDefault() {
        return isDefault;
    }

    /**
     * @param isDefault The isDefault
     */
    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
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
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return The userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @param userName The userName
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * @return The passWord
     */
    public String getPassWord() {
        return passWord;
    }

    /**
     * @param passWord The passWord
     */
    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    @Override
    public String toString() {
        // Returns the username as is, so an Email with no username prints as null.
        return this.userName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean getIsMain() {
        return isMain;
    }

    public void setIsMain(boolean main) {
        isMain = main;
    }

    public void setVerified(boolean verified) {
        // After this call the getter returns the stored value and no longer applies the null
        // default.
        isVerified = verified;
    }

    /**
     * Treated as verified when the flag was never set.
     */
    public boolean isVerified() {
        return (isVerified != null) ? isVerified : true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for id and isVerified so that null is kept across the parcel. The
        // password is parcelled along with the other fields.
        dest.writeValue(id);
        dest.writeString(userName);
        dest.writeString(passWord);
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeByte((byte) (isMain ? 1 : 0));
        dest.writeValue(isVerified);
    }
}
