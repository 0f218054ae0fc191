/*
 * Holds a tone value with its display label, mapped from the JSON keys tone and label and passed
 * between Android components through Parcel.
 */
package io.zenbedor.app.model.reloaded.ai;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Tone implements Parcelable {

    /**
     * Reads tone then label, mirroring writeToParcel; reading in a different order would swap the
     * two strings.
     */
    protected Tone(Parcel in) {
        tone = in.readString();
        label = in.readString();
    }

    public static final Creator<Tone> CREATOR = new Creator<Tone>() {
        @Override
        public Tone createFromParcel(Parcel in) {
            return new Tone(in);
        }

        @Override
        public Tone[] newArray(int size) {
            return new Tone[size];
        }
    };

    @Expose
    @SerializedName("tone")
    private String tone;

    @Expose
    @SerializedName("label")
    private String label;

    public String getTone() {
        return tone;
    }

    public void setTone(String tone) {
        this.tone = tone;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tone);
        dest.writeString(label);
    }

    /**
     * The string form is the label alone, so any code that prints or lists a Tone shows the label
     * and not the tone value; it is null when no label is set.
     */
    @Override
    public String toString() {
        return getLabel();
    }
}
