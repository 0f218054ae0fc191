/*
 * Carries one prompt string to the server under the JSON key "message" and can be passed between
 * Android components as a Parcelable. The parcel constructor reads back exactly what writeToParcel
 * writes.
 */
package io.zenbedor.app.data.reloaded.api.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AiIMGGenerateRequest implements Parcelable {
    @SerializedName("message")
    @Expose
    private String message;

    public AiIMGGenerateRequest() {
    }

    public AiIMGGenerateRequest(String message) {
        this.message = message;
    }

    /**
     * Reads the single string written by writeToParcel. If a field is added, it must be read here
     * in the same position it is written there.
     */
    protected AiIMGGenerateRequest(Parcel in) {
        message = in.readString();
    }

    /**
     * Android finds this public static field by name when it unparcels the class.
     */
    public static final Creator<AiIMGGenerateRequest> CREATOR = new Creator<AiIMGGenerateRequest>() {
        @Override
        public AiIMGGenerateRequest createFromParcel(Parcel in) {
            return new AiIMGGenerateRequest(in);
        }

        @Override
        public AiIMGGenerateRequest[] newArray(int size) {
            return new AiIMGGenerateRequest[size];
        }
    };

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
    }
}
