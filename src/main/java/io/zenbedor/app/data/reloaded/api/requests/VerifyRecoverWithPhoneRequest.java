/*
 * Describes a recovery verification request that pairs an email, a delivery channel, a phone and a
 * code; it is sent as JSON through Gson and can be parcelled between Android components. The
 * static factories fill in a fixed channel, so callers supply only the email, phone and code. The
 * Parcel order is email, channel, phone, code, which differs from the field declaration order, so
 * writeToParcel and the Parcel constructor must match each other rather than the declarations.
 */
package io.zenbedor.app.data.reloaded.api.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyRecoverWithPhoneRequest implements Parcelable {
    /**
     * channel, code and phone are protected and have no accessors here, so only this class, its
     * subclasses and same-package code can read them directly; email is the only field with a
     * getter and setter.
     */
    @Expose
    @SerializedName("channel")
    protected String channel;
    @Expose
    @SerializedName("code")
    protected String code;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("phone")
    protected String phone;

    public VerifyRecoverWithPhoneRequest() {
    }

    /**
     * Accepts any channel string; only the factories below fix it to "sms" or "whatsapp".
     */
    public VerifyRecoverWithPhoneRequest(String email, String channel, String phone, String code) {
        this.email = email;
        this.channel = channel;
        this.phone = phone;
        this.code = code;
    }

    protected VerifyRecoverWithPhoneRequest(Parcel in) {
        email = in.readString();
        channel = in.readString();
        phone = in.readString();
        code = in.readString();
    }

    public static final Creator<VerifyRecoverWithPhoneRequest> CREATOR = new Creator<VerifyRecoverWithPhoneRequest>() {
        @Override
        public VerifyRecoverWithPhoneRequest createFromParcel(Parcel in) {
            return new VerifyRecoverWithPhoneRequest(in);
        }

        @Override
        public VerifyRecoverWithPhoneRequest[] newArray(int size) {
            return new VerifyRecoverWithPhoneRequest[size];
        }
    };

    public static VerifyRecoverWithPhoneRequest newRequestBySms(String email, String phone, String code) {
        return new VerifyRecoverWithPhoneRequest(email, "sms", phone, code);
    }

    public static VerifyRecoverWithPhoneRequest newRequestByWhatsapp(String email, String phone, String code) {
        return new VerifyRecoverWithPhoneRequest(email, "whatsapp", phone, code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(channel);
        dest.writeString(phone);
        dest.writeString(code);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
