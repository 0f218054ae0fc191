/*
 * Parcelable value holding a label, an enabled flag and a description, written and read back in
 * that order. CREATOR rebuilds instances through the package-private parcel constructor. The flag
 * is written as one byte, 1 for true, and any nonzero byte reads back as true.
 */
package io.zenbedor.app.ui.schedule.views;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableItem implements Parcelable {

    public static final Creator<ParcelableItem> CREATOR = new Creator<ParcelableItem>() {

        @Override
        public ParcelableItem createFromParcel(Parcel in) {
            return new ParcelableItem(in);
        }

        @Override
        public ParcelableItem[] newArray(int size) {
            return new ParcelableItem[size];
        }
    };

    final private String label;
    private boolean enabled;
    private String description;

    ParcelableItem(Parcel in) {
        label = in.readString();
        enabled = in.readByte() != 0;
        description = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(description);
    }
}
