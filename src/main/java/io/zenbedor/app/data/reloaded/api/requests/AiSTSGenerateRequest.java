/*
 * Describes a request with a message, a file extension and a voice id. Gson serializes it by field
 * name and it is parcelled as three strings. The parcel layout is message, extension, voiceId, and
 * the parcel constructor depends on that order.
 */
package io.zenbedor.app.data.reloaded.api.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AiSTSGenerateRequest implements Parcelable {
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("extension")
    @Expose
    private String extension;
    @SerializedName("voiceId")
    @Expose
    private String voiceId;

    public AiSTSGenerateRequest() {
    }

    public AiSTSGenerateRequest(String message, String extension, String voiceId) {
        this.message = message;
        this.extension = extension;
        this.voiceId = voiceId;
    }

    /**
     * Leaves message null. Gson skips null fields unless it was built with serializeNulls, so the
     * JSON from this constructor alone has only "extension" and "voiceId".
     */
    public AiSTSGenerateRequest(String extension, String voiceId) {
        this.extension = extension;
        this.voiceId = voiceId;
    }

    /**
     * Reads message, extension, voiceId in the order writeToParcel wrote them. A null message from
     * the two-argument constructor is written as null and comes back as null, so the positions
     * still line up.
     */
    protected AiSTSGenerateRequest(Parcel in) {
        message = in.readString();
        extension = in.readString();
        voiceId = in.readString();
    }

    /**
     * createFromParcel hands off to the protected constructor. newArray only allocates.
     */
    public static final Creator<AiSTSGenerateRequest> CREATOR = new Creator<AiSTSGenerateRequest>() {
        @Override
        public AiSTSGenerateRequest createFromParcel(Parcel in) {
            return new AiSTSGenerateRequest(in);
        }

        @Override
        public AiSTSGenerateRequest[] newArray(int size) {
            return new AiSTSGenerateRequest[size];
        }
    };

    public String getExtension() {
        return extension;
    }

    public String getMessage() {
        return message;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here defines the parcel layout that the protected constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(extension);
        dest.writeString(voiceId);
    }
}
