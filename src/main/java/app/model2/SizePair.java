/*
 * Parcelable holder for an int width and height, with getters and no setters.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

public class SizePair implements Parcelable {

    /**
     * CREATOR rebuilds instances from a Parcel through the protected constructor, as Parcelable
     * requires.
     */
    public static final Parcelable.Creator<SizePair> CREATOR = new Parcelable.Creator<SizePair>() {

        @Override
        public SizePair createFromParcel(Parcel source) {
            return new SizePair(source);
        }

        @Override
        public SizePair[] newArray(int size) {
            return new SizePair[size];
        }
    };
    private int width;
    private int height;

    /**
     * Reads width then height, the order writeToParcel writes them; changing one order without the
     * other swaps the two values.
     */
    protected SizePair(Parcel in) {
        width = in.readInt();
        height = in.readInt();
    }

    public SizePair(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }
}
