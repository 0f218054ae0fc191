/*
 * Holds one sample record read from JSON under the keys sample_id, file_name and mime_type, and
 * lets it travel between Android components as a Parcelable. The Parcel constructor reads the
 * three strings in the same order writeToParcel writes them, and CREATOR is what the platform
 * calls to rebuild instances.
 */
package io.zenbedor.app.model.reloaded.ai;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Sample implements Parcelable {

    /**
     * Named voiceId in code but read from and written to the JSON key sample_id.
     */
    @Expose
    @SerializedName("sample_id")
    private String voiceId;

    @Expose
    @SerializedName("file_name")
    private String fileName;

    @Expose
    @SerializedName("mime_type")
    private String mimeType;

    protected Sample(Parcel in) {
        voiceId = in.readString();
        fileName = in.readString();
        mimeType = in.readString();
    }

    public static final Creator<Sample> CREATOR = new Creator<Sample>() {
        @Override
        public Sample createFromParcel(Parcel in) {
            return new Sample(in);
        }

        @Override
        public Sample[] newArray(int size) {
            return new Sample[size];
        }
    };

    public String getFileName() {
        return fileName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order voiceId, fileName, mimeType must match the Parcel constructor; swapping two
        // writes would silently swap the fields on the receiving side.
        dest.writeString(voiceId);
        dest.writeString(fileName);
        dest.writeString(mimeType);
    }
}
