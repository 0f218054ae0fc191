/*
 * Builds the request that confirms a phone login with a code, and extends UserParam so the
 * inherited part travels with it. The Parcel layout is layered: the superclass writes and reads
 * its own data first, then this class appends code, phone, appVersionCode and referrerCode. The
 * writing and reading sides must agree on that sequence. Gson maps the fields to the JSON keys
 * given in the annotations.
 */
package io.zenbedor.app.data.reloaded.api.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.zenbedor.app.model.params.UserParam;

public class VerifyLoginPhoneRequest extends UserParam implements Parcelable {
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("phone")
    private String phone;
    /**
     * Every non-Parcel constructor sets this to 540; only the Parcel constructor and
     * setAppVersionCode can give it another value.
     */
    @Expose
    @SerializedName("appVersionCode")
    private int appVersionCode;
    /**
     * No constructor assigns this, so it stays null unless setReferrerCode is called or the object
     * is read back from a Parcel.
     */
    @Expose
    @SerializedName("referrerCode")
    private String referrerCode;

    public VerifyLoginPhoneRequest() {
        appVersionCode = 540;
    }

    public VerifyLoginPhoneRequest(String code, String phone) {
        this.code = code;
        this.phone = phone;
        appVersionCode = 540;
    }

    /**
     * Hands email to the UserParam constructor before setting this class's own fields.
     */
    public VerifyLoginPhoneRequest(String email, String code, String phone) {
        super(email);
        this.code = code;
        this.phone = phone;
        appVersionCode = 540;
    }

    /**
     * super(in) has to run first because the superclass data sits at the start of the Parcel;
     * reading code before it would consume the bytes the superclass wrote.
     */
    protected VerifyLoginPhoneRequest(Parcel in) {
        super(in);
        code = in.readString();
        phone = in.readString();
        appVersionCode = in.readInt();
        referrerCode = in.readString();
    }

    public static final Creator<VerifyLoginPhoneRequest> CREATOR = new Creator<VerifyLoginPhoneRequest>() {
        @Override
        public VerifyLoginPhoneRequest createFromParcel(Parcel in) {
            return new VerifyLoginPhoneRequest(in);
        }

        @Override
        public VerifyLoginPhoneRequest[] newArray(int size) {
            return new VerifyLoginPhoneRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(code);
        dest.writeString(phone);
        dest.writeInt(appVersionCode);
        dest.writeString(referrerCode);
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public String getCode() {
        return code;
    }

    public String getPhone() {
        return phone;
    }

    public String getReferrerCode() {
        return referrerCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setReferrerCode(String referrerCode) {
        this.referrerCode = referrerCode;
    }
}
