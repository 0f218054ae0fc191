/*
 * Wraps one string, sent as JSON key "originalMessage", for the server or a Parcel. writeToParcel
 * and the parcel constructor agree on a single-string layout.
 */
package io.zenbedor.app.data.reloaded.api.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AiTxtGenerateRequest implements Parcelable {
    @SerializedName("originalMessage")
    @Expose
    private String originalMessage;

    public AiTxtGenerateRequest() {
    }

    public AiTxtGenerateRequest(String originalMessage) {
        this.originalMessage = originalMessage;
    }

    /**
     * Reads back the one string written by writeToParcel. A null value round-trips as null.
     */
    protected AiTxtGenerateRequest(Parcel in) {
        originalMessage = in.readString();
    }

    /**
     * Needed by the Parcelable contract. createFromParcel builds the object through the protected
     * constructor, and newArray allocates an array of the requested size.
     */
    public static final Creator<AiTxtGenerateRequest> CREATOR = new Creator<AiTxtGenerateRequest>() {
        @Override
        public AiTxtGenerateRequest createFromParcel(Parcel in) {
            return new AiTxtGenerateRequest(in);
        }

        @Override
        public AiTxtGenerateRequest[] newArray(int size) {
            return new AiTxtGenerateRequest[size];
        }
    };

    public String getOriginalMessage() {
        return originalMessage;
    }

    public void setOriginalMessage(String originalMessage) {
        this.originalMessage = originalMessage;
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalMessage);
    }
}
