/*
 * Pairs a text label with an int code and carries both through a Parcel. In Statuses the code
 * holds a string resource id.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StatusLabel implements Parcelable {

    private String label;
    private int code;

    public StatusLabel(String label, int code) {
        this.label = label;
        this.code = code;
    }

    /**
     * Reads label then code, matching the order writeToParcel writes them.
     */
    protected StatusLabel(Parcel in) {
        label = in.readString();
        code = in.readInt();
    }

    public static final Creator<StatusLabel> CREATOR = new Creator<StatusLabel>() {
        @Override
        public StatusLabel createFromParcel(Parcel in) {
            return new StatusLabel(in);
        }

        @Override
        public StatusLabel[] newArray(int size) {
            return new StatusLabel[size];
        }
    };

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(label);
        parcel.writeInt(code);
    }
}
