/*
 * Holds a rewritten message, the tone value and the original message. Gson fills them from JSON
 * keys, and the same fields move between Android components as a Parcel. Only a Parcel constructor
 * is declared, so direct construction goes through CREATOR, and writeToParcel must write the three
 * strings in the order that constructor reads them.
 */
package io.zenbedor.app.data.reloaded.api.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AiImproveResponse implements Parcelable {

    @Expose
    @SerializedName("originalMessage")
    private String originalMessage;

    @Expose
    @SerializedName("tone")
    private String tone;

    @Expose
    @SerializedName("improvedMessage")
    private String improvedMessage;

    /**
     * Reads originalMessage, tone and improvedMessage in that order; a null written by
     * writeToParcel comes back as null.
     */
    protected AiImproveResponse(Parcel in) {
        originalMessage = in.readString();
        tone = in.readString();
        improvedMessage = in.readString();
    }

    public static final Creator<AiImproveResponse> CREATOR = new Creator<AiImproveResponse>() {
        @Override
        public AiImproveResponse createFromParcel(Parcel in) {
            return new AiImproveResponse(in);
        }

        @Override
        public AiImproveResponse[] newArray(int size) {
            return new AiImproveResponse[size];
        }
    };

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getImprovedMessage() {
        return improvedMessage;
    }

    public String getOriginalMessage() {
        return originalMessage;
    }

    public String getTone() {
        return tone;
    }

    public void setImprovedMessage(String improvedMessage) {
        this.improvedMessage = improvedMessage;
    }

    public void setOriginalMessage(String originalMessage) {
        this.originalMessage = originalMessage;
    }

    public void setTone(String tone) {
        this.tone = tone;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalMessage);
        dest.writeString(tone);
        dest.writeString(improvedMessage);
    }
}
