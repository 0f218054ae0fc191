/*
 * Holds the text to rewrite and the tone to apply. Both are sent as JSON under their field names
 * and parcelled as two strings. The parcel layout is positional: writeToParcel writes
 * originalMessage and then tone, and the parcel constructor reads them back in that order.
 */
package io.zenbedor.app.data.reloaded.api.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AiImproveRequest implements Parcelable {
    @SerializedName("originalMessage")
    @Expose
    private String originalMessage;
    @SerializedName("tone")
    @Expose
    private String tone;

    public AiImproveRequest() {
    }

    public AiImproveRequest(String originalMessage, String tone) {
        this.originalMessage = originalMessage;
        this.tone = tone;
    }

    /**
     * Reads originalMessage and then tone. Both are strings, so swapping the order here alone
     * would not fail. A message "hi" with tone "formal" would come back as message "formal" and
     * tone "hi".
     */
    protected AiImproveRequest(Parcel in) {
        originalMessage = in.readString();
        tone = in.readString();
    }

    /**
     * Android looks up this field by name to recreate the object from a Parcel.
     */
    public static final Creator<AiImproveRequest> CREATOR = new Creator<AiImproveRequest>() {
        @Override
        public AiImproveRequest createFromParcel(Parcel in) {
            return new AiImproveRequest(in);
        }

        @Override
        public AiImproveRequest[] newArray(int size) {
            return new AiImproveRequest[size];
        }
    };

    public String getOriginalMessage() {
        return originalMessage;
    }

    public String getTone() {
        return tone;
    }

    public void setOriginalMessage(String originalMessage) {
        this.originalMessage = originalMessage;
    }

    public void setTone(String tone) {
        this.tone = tone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must write in the same order the parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalMessage);
        dest.writeString(tone);
    }
}
