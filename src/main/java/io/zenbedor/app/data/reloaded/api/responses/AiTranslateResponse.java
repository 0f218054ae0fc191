/*
 * Holds a translation result: the source text, its translation and two language values. Gson maps
 * them from JSON keys, and they move between Android components as a Parcel. The Parcel
 * constructor and writeToParcel share one fixed order of four strings, so a field added to one
 * must be added at the same position in the other.
 */
package io.zenbedor.app.data.reloaded.api.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AiTranslateResponse implements Parcelable {

    @Expose
    @SerializedName("originalMessage")
    private String originalMessage;

    @Expose
    @SerializedName("translatedMessage")
    private String translatedMessage;

    @Expose
    @SerializedName("sourceLanguage")
    private String sourceLanguage;

    @Expose
    @SerializedName("targetLanguage")
    private String targetLanguage;

    /**
     * Lets callers create an instance and fill it through the setters; all four fields start null.
     */
    public AiTranslateResponse() {

    }

    /**
     * The order is original, translated, source, target, matching writeToParcel; reading in any
     * other order would silently swap the messages or the language values.
     */
    protected AiTranslateResponse(Parcel in) {
        originalMessage = in.readString();
        translatedMessage = in.readString();
        sourceLanguage = in.readString();
        targetLanguage = in.readString();
    }

    public static final Creator<AiTranslateResponse> CREATOR = new Creator<AiTranslateResponse>() {
        @Override
        public AiTranslateResponse createFromParcel(Parcel in) {
            return new AiTranslateResponse(in);
        }

        // The Parcel framework calls this to size an array of this type; every slot starts null.
        @Override
        public AiTranslateResponse[] newArray(int size) {
            return new AiTranslateResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getOriginalMessage() {
        return originalMessage;
    }

    public String getSourceLanguage() {
        return sourceLanguage;
    }

    public String getTargetLanguage() {
        return targetLanguage;
    }

    public String getTranslatedMessage() {
        return translatedMessage;
    }

    public void setOriginalMessage(String originalMessage) {
        this.originalMessage = originalMessage;
    }

    public void setSourceLanguage(String sourceLanguage) {
        this.sourceLanguage = sourceLanguage;
    }

    public void setTargetLanguage(String targetLanguage) {
        this.targetLanguage = targetLanguage;
    }

    public void setTranslatedMessage(String translatedMessage) {
        this.translatedMessage = translatedMessage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalMessage);
        dest.writeString(translatedMessage);
        dest.writeString(sourceLanguage);
        dest.writeString(targetLanguage);
    }
}
