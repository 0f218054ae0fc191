/*
 * Holds a single recovery URL from the JSON key recoverUrl and carries it between Android
 * components as a Parcel.
 */
package io.zenbedor.app.data.reloaded.api.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyRecoverWithPhoneResponse implements Parcelable {

    @Expose
    @SerializedName("recoverUrl")
    private String recoverUrl;

    /**
     * The only constructor, so instances come from CREATOR when a Parcel is read or from Gson
     * deserialization of the recoverUrl key.
     */
    protected VerifyRecoverWithPhoneResponse(Parcel in) {
        recoverUrl = in.readString();
    }

    public static final Creator<VerifyRecoverWithPhoneResponse> CREATOR = new Creator<VerifyRecoverWithPhoneResponse>() {
        @Override
        public VerifyRecoverWithPhoneResponse createFromParcel(Parcel in) {
            return new VerifyRecoverWithPhoneResponse(in);
        }

        @Override
        public VerifyRecoverWithPhoneResponse[] newArray(int size) {
            return new VerifyRecoverWithPhoneResponse[size];
        }
    };

    /**
     * Zero means no file descriptors are carried.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getRecoverUrl() {
        return recoverUrl;
    }

    public void setRecoverUrl(String recoverUrl) {
        this.recoverUrl = recoverUrl;
    }

    /**
     * Writes the one string that the Parcel constructor reads back; a null URL comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(recoverUrl);
    }
}
