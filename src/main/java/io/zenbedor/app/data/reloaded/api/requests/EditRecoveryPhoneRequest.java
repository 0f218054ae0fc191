/*
 * Extends the phone submission request with a nullable userId. Its JSON therefore carries channel,
 * phone and userId, because Gson includes inherited fields. In a parcel the base class writes
 * channel and phone first, then a presence byte and, if present, the id. The static factories fix
 * the channel to the SMS or WhatsApp constant.
 */
package io.zenbedor.app.data.reloaded.api.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EditRecoveryPhoneRequest extends SubmitPhoneNumberRequest implements Parcelable {
    @SerializedName("userId")
    @Expose
    private Integer userId;

    public EditRecoveryPhoneRequest() {
    }

    public EditRecoveryPhoneRequest(Integer userId, String channel, String phone) {
        super(channel, phone);
        this.userId = userId;
    }

    /**
     * super(in) must run first because the base fields sit at the front of the parcel. After it, a
     * byte of 0 means userId was null. Otherwise the next int is the id.
     */
    protected EditRecoveryPhoneRequest(Parcel in) {
        super(in);
        if (in.readByte() == 0) {
            userId = null;
        } else {
            userId = in.readInt();
        }
    }

    /**
     * Shortcut that sets channel to the SMS constant.
     */
    public static EditRecoveryPhoneRequest newRequestBySms(Integer userId, String phone) {
        return new EditRecoveryPhoneRequest(userId, SubmitPhoneNumberRequest.CHANNEL_SMS, phone);
    }

    public static EditRecoveryPhoneRequest newRequestByWhatsapp(Integer userId, String phone) {
        return new EditRecoveryPhoneRequest(userId, SubmitPhoneNumberRequest.CHANNEL_WHATSAPP, phone);
    }

    /**
     * Declared here so that unparcelling yields this subclass and not the base type, whose CREATOR
     * this field hides.
     */
    public static final Creator<EditRecoveryPhoneRequest> CREATOR = new Creator<EditRecoveryPhoneRequest>() {
        @Override
        public EditRecoveryPhoneRequest createFromParcel(Parcel in) {
            return new EditRecoveryPhoneRequest(in);
        }

        @Override
        public EditRecoveryPhoneRequest[] newArray(int size) {
            return new EditRecoveryPhoneRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     * Writes the base fields, then a marker byte. Unboxing a null Integer in writeInt would throw
     * a NullPointerException, so null is encoded as byte 0. For example, userId 7 gives byte 1
     * then int 7, and null gives only byte 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        if (userId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(userId);
        }
    }
}
