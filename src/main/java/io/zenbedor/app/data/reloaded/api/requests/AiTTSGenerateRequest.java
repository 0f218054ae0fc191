/*
 * Bundles a message with a voice id for the server and for Parcel transport. The fields appear in
 * JSON as "message" and "voiceId", and in a parcel as two strings, message first.
 */
package io.zenbedor.app.data.reloaded.api.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AiTTSGenerateRequest implements Parcelable {
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("voiceId")
    @Expose
    private String voiceId;

    public AiTTSGenerateRequest() {
    }

    public AiTTSGenerateRequest(String message, String voiceId) {
        this.message = message;
        this.voiceId = voiceId;
    }

    /**
     * Reads message and then voiceId. Both are strings, so reordering only one side would silently
     * swap them rather than throw.
     */
    protected AiTTSGenerateRequest(Parcel in) {
        message = in.readString();
        voiceId = in.readString();
    }

    /**
     * The static creator Android requires for unparcelling. It calls the protected constructor.
     */
    public static final Creator<AiTTSGenerateRequest> CREATOR = new Creator<AiTTSGenerateRequest>() {
        @Override
        public AiTTSGenerateRequest createFromParcel(Parcel in) {
            return new AiTTSGenerateRequest(in);
        }

        @Override
        public AiTTSGenerateRequest[] newArray(int size) {
            return new AiTTSGenerateRequest[size];
        }
    };

    public String getMessage() {
        return message;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    /**
     * Returns 0 since no file descriptors are held.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep this order in step with the parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(voiceId);
    }
}
