/*
 * Reuses the channel and phone fields of its parent for a login request and adds no state of its
 * own. The static factories pick the SMS or WhatsApp channel, and parcelling delegates entirely to
 * the base class.
 */
package io.zenbedor.app.data.reloaded.api.requests;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginPhoneRequest extends SubmitPhoneNumberRequest implements Parcelable {
    public LoginPhoneRequest() {
    }

    public LoginPhoneRequest(String channel, String phone) {
        super(channel, phone);
    }

    /**
     * The parcel layout is the parent's two strings, so this only delegates.
     */
    protected LoginPhoneRequest(Parcel in) {
        super(in);
    }

    /**
     * Builds a request with channel set to SMS.
     */
    public static LoginPhoneRequest newRequestBySms(String phone) {
        return new LoginPhoneRequest(SubmitPhoneNumberRequest.CHANNEL_SMS, phone);
    }

    public static LoginPhoneRequest newRequestByWhatsapp(String phone) {
        return new LoginPhoneRequest(SubmitPhoneNumberRequest.CHANNEL_WHATSAPP, phone);
    }

    /**
     * Hides the parent's CREATOR so that unparcelling returns a LoginPhoneRequest rather than a
     * plain SubmitPhoneNumberRequest.
     */
    public static final Creator<LoginPhoneRequest> CREATOR = new Creator<LoginPhoneRequest>() {
        @Override
        public LoginPhoneRequest createFromParcel(Parcel in) {
            return new LoginPhoneRequest(in);
        }

        @Override
        public LoginPhoneRequest[] newArray(int size) {
            return new LoginPhoneRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * No extra fields, so the parent's two strings are the whole parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
