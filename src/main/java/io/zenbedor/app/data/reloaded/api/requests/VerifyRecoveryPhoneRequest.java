/*
 * Carries a verification code, an optional user id and a phone number for confirming a recovery
 * phone, with JSON key names from the annotations and Parcelable support. Because userId is a
 * nullable Integer, the Parcel format writes a presence byte before it. The Parcel constructor
 * reads that byte to decide whether an int follows.
 */
package io.zenbedor.app.data.reloaded.api.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyRecoveryPhoneRequest implements Parcelable {
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("userId")
    private Integer userId;
    @Expose
    @SerializedName("phone")
    private String phone;

    public VerifyRecoveryPhoneRequest() {
    }

    public VerifyRecoveryPhoneRequest(Integer userId, String code, String phone) {
        this.code = code;
        this.userId = userId;
        this.phone = phone;
    }

    protected VerifyRecoveryPhoneRequest(Parcel in) {
        code = in.readString();
        // A 0 byte means no id was written, so userId stays null and the next read is phone; any
        // other byte means an int follows.
        if (in.readByte() == 0) {
            userId = null;
        } else {
            userId = in.readInt();
        }
        phone = in.readString();
    }

    public static final Creator<VerifyRecoveryPhoneRequest> CREATOR = new Creator<VerifyRecoveryPhoneRequest>() {
        @Override
        public VerifyRecoveryPhoneRequest createFromParcel(Parcel in) {
            return new VerifyRecoveryPhoneRequest(in);
        }

        @Override
        public VerifyRecoveryPhoneRequest[] newArray(int size) {
            return new VerifyRecoveryPhoneRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        // The null check guards the unboxing in writeInt. For userId 42 the Parcel gets byte 1 and
        // then 42; for null it gets only byte 0, and phone follows in both cases.
        if (userId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(userId);
        }
        dest.writeString(phone);
    }

    public String getCode() {
        return code;
    }

    public String getPhone() {
        return phone;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
