/*
 * Holds the text to translate with source and target language values. Gson sends them under their
 * field names, and the object is parcelled as three consecutive strings. writeToParcel and the
 * parcel constructor both use the order originalMessage, sourceLanguage, targetLanguage.
 */
package io.zenbedor.app.data.reloaded.api.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AiTranslateRequest implements Parcelable {
    @SerializedName("originalMessage")
    @Expose
    private String originalMessage;
    @SerializedName("sourceLanguage")
    @Expose
    private String sourceLanguage;
    @SerializedName("targetLanguage")
    @Expose
    private String targetLanguage;

    public AiTranslateRequest() {
    }

    /**
     * Arguments are stored as given, and null is allowed for any of them. A null field is left out
     * of Gson output unless serializeNulls is on.
     */
    public AiTranslateRequest(String originalMessage, String sourceLanguage, String targetLanguage) {
        this.originalMessage = originalMessage;
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;
    }

    /**
     * The three values are all strings, so a mismatch in order with writeToParcel would not be
     * caught at runtime. Writing ("hola", "es", "en") but reading the last two the other way round
     * would yield source "en" and target "es", a translation in the opposite direction.
     */
    protected AiTranslateRequest(Parcel in) {
        originalMessage = in.readString();
        sourceLanguage = in.readString();
        targetLanguage = in.readString();
    }

    /**
     * Looked up by Android through reflection on the field name. The type parameter decides what
     * createFromParcel returns.
     */
    public static final Creator<AiTranslateRequest> CREATOR = new Creator<AiTranslateRequest>() {
        @Override
        public AiTranslateRequest createFromParcel(Parcel in) {
            return new AiTranslateRequest(in);
        }

        @Override
        public AiTranslateRequest[] newArray(int size) {
            return new AiTranslateRequest[size];
        }
    };

    public String getOriginalMessage() {
        return originalMessage;
    }

    public String getSourceLanguage() {
        return sourceLanguage;
    }

    public String getTargetLanguage() {
        return targetLanguage;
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

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the layout the protected constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalMessage);
        dest.writeString(sourceLanguage);
        dest.writeString(targetLanguage);
    }
}
