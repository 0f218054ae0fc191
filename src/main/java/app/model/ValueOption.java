/*
 * An int value paired with a string resource id, carried through a Parcel. Priorities and Tiers
 * use it as the stored value and the resource naming it.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ValueOption implements Parcelable {

    private int id;
    private int resourceId;

    public ValueOption(int id, int resourceId) {
        this.id = id;
        this.resourceId = resourceId;
    }

    /**
     * Reads id then resourceId, mirroring writeToParcel; changing one order without the other
     * swaps the fields.
     */
    protected ValueOption(Parcel in) {
        id = in.readInt();
        resourceId = in.readInt();
    }

    /**
     * @return resource id
     */
    public int getResourceId() {
        return resourceId;
    }

    /**
     * @return data value
     */
    public int getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeInt(resourceId);
    }

    /**
     * Used by the Parcelable machinery to rebuild instances through the Parcel constructor.
     */
    public static final Creator<ValueOption> CREATOR = new Creator<ValueOption>() {
        @Override
        public ValueOption createFromParcel(Parcel in) {
            return new ValueOption(in);
        }

        @Override
        public ValueOption[] newArray(int size) {
            return new ValueOption[size];
        }
    };
}
