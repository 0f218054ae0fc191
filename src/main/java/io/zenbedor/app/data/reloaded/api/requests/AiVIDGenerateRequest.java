/*
 * Carries one prompt under the JSON key "message" and can travel in a Parcel as a single string.
 * The parcel constructor reads what writeToParcel writes.
 */
package io.zenbedor.app.data.reloaded.api.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AiVIDGenerateRequest implements Parcelable {
    @SerializedName("message")
    @Expose
    private String message;

    public AiVIDGenerateRequest() {
    }

    public AiVIDGenerateRequest(String message) {
        this.message = message;
    }

    /**
     * Must read fields in the same order writeToParcel writes them; there is one string now.
     */
    protected AiVIDGenerateRequest(Parcel in) {
        message = in.readString();
    }

    /**
     * Android reads this public static field to recreate instances.
     */
    public static final Creator<AiVIDGenerateRequest> CREATOR = new Creator<AiVIDGenerateRequest>() {
        @Override
        public AiVIDGenerateRequest createFromParcel(Parcel in) {
            return new AiVIDGenerateRequest(in);
        }

        @Override
        public AiVIDGenerateRequest[] newArray(int size) {
            return new AiVIDGenerateRequest[size];
        }
    };

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns 0: no file descriptors inside.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
    }
}
