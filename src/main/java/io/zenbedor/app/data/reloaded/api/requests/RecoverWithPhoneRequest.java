/*
 * Adds an email to the phone submission request. The JSON carries email alongside the inherited
 * channel and phone. In a parcel the parent's two strings come first and the email follows, and
 * the parcel constructor reads them in that order. The factories choose the SMS or WhatsApp
 * channel.
 */
package io.zenbedor.app.data.reloaded.api.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecoverWithPhoneRequest extends SubmitPhoneNumberRequest implements Parcelable {
    @SerializedName("email")
    @Expose
    private String email;

    public RecoverWithPhoneRequest() {
    }

    /**
     * Sets only email. channel and phone stay null unless set later, and Gson omits them unless
     * serializeNulls is enabled.
     */
    public RecoverWithPhoneRequest(String email) {
        this.email = email;
    }

    public RecoverWithPhoneRequest(String email, String channel, String phone) {
        super(channel, phone);
        this.email = email;
    }

    /**
     * super(in) consumes channel and phone first, so the email string must be read after it.
     */
    protected RecoverWithPhoneRequest(Parcel in) {
        super(in);
        email = in.readString();
    }

    /**
     * Uses the SMS channel constant.
     */
    public static RecoverWithPhoneRequest newRequestBySms(String email, String phone) {
        return new RecoverWithPhoneRequest(email, SubmitPhoneNumberRequest.CHANNEL_SMS, phone);
    }

    public static RecoverWithPhoneRequest newRequestByWhatsapp(String email, String phone) {
        return new RecoverWithPhoneRequest(email, SubmitPhoneNumberRequest.CHANNEL_WHATSAPP, phone);
    }

    /**
     * Hides the base class's CREATOR so that unparcelling produces this subclass.
     */
    public static final Creator<RecoverWithPhoneRequest> CREATOR = new Creator<RecoverWithPhoneRequest>() {
        @Override
        public RecoverWithPhoneRequest createFromParcel(Parcel in) {
            return new RecoverWithPhoneRequest(in);
        }

        @Override
        public RecoverWithPhoneRequest[] newArray(int size) {
            return new RecoverWithPhoneRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The parent's fields must be written before the email to match the constructor's read order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(email);
    }
}
