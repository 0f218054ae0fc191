/*
 * Holds a generated text and the message it came from, mapped from two JSON keys by Gson and sent
 * between Android components as a Parcel. Only a Parcel constructor is declared, so instances come
 * from CREATOR or from Gson deserialization rather than from plain construction.
 */
package io.zenbedor.app.data.reloaded.api.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AiTxtGenerateResponse implements Parcelable {

    @Expose
    @SerializedName("originalMessage")
    private String originalMessage;

    @Expose
    @SerializedName("generatedMessage")
    private String generatedMessage;

    /**
     * Reads the original message first and the generated one second, the same order writeToParcel
     * uses.
     */
    protected AiTxtGenerateResponse(Parcel in) {
        originalMessage = in.readString();
        generatedMessage = in.readString();
    }

    public static final Creator<AiTxtGenerateResponse> CREATOR = new Creator<AiTxtGenerateResponse>() {
        @Override
        public AiTxtGenerateResponse createFromParcel(Parcel in) {
            return new AiTxtGenerateResponse(in);
        }

        @Override
        public AiTxtGenerateResponse[] newArray(int size) {
            return new AiTxtGenerateResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getGeneratedMessage() {
        return generatedMessage;
    }

    public String getOriginalMessage() {
        return originalMessage;
    }

    public void setGeneratedMessage(String generatedMessage) {
        this.generatedMessage = generatedMessage;
    }

    public void setOriginalMessage(String originalMessage) {
        this.originalMessage = originalMessage;
    }

    /**
     * Writes both strings; null values are allowed and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalMessage);
        dest.writeString(generatedMessage);
    }
}
