/*
 * Saves a view's state as its parent's saved state plus a map from string keys to Bundles, and
 * writes it to or restores it from a Parcel. writeToParcel and the parcel constructor must keep
 * the same order: super state, entry count, key array, Bundle array.
 */
package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;

import androidx.customview.view.AbsSavedState;

public class KeyedBundleState extends AbsSavedState {

    public final SimpleArrayMap<String, Bundle> states;

    public static final Creator<KeyedBundleState> CREATOR;
    static {
        // The class-loader variant receives the loader supplied for the super state; the plain
        // variant passes null.
        CREATOR =  new Parcelable.ClassLoaderCreator<KeyedBundleState>() {

            @Override
            public KeyedBundleState createFromParcel(final Parcel parcel) {
                return new KeyedBundleState(parcel, null);
            }

            @Override
            public KeyedBundleState createFromParcel(final Parcel parcel, final ClassLoader classLoader) {
                return new KeyedBundleState(parcel, classLoader);
            }

            @Override
            public KeyedBundleState[] newArray(final int i) {
                return new KeyedBundleState[i];
            }
        };
    }

    /**
     * Starts with an empty map around the given super state.
     */
    public KeyedBundleState(final Parcelable parcelable) {
        super(parcelable);
        this.states = new SimpleArrayMap<>();
    }

    private KeyedBundleState(final Parcel parcel, final ClassLoader classLoader) {
        super(parcel, classLoader);
        // Keys and bundles are stored as two parallel arrays of the same length.
        int size = parcel.readInt();
        // Both arrays are presized to the written count because readStringArray and readTypedArray
        // fill a given array whose length must match the stored one; a count of 0 gives an empty
        // map.
        final String[] keys = new String[size];
        parcel.readStringArray(keys);
        final Bundle[] values = new Bundle[size];
        parcel.readTypedArray(values, Bundle.CREATOR);
        this.states = new SimpleArrayMap<>(size);
        for (int i = 0; i < size; i++) {
            this.states.put(keys[i], values[i]);
        }
    }

    @Override
    public String toString() {
        return "ExtendableSavedState{" +
                Integer.toHexString(System.identityHashCode(this)) +
                " states=" + states + "}";
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        super.writeToParcel(parcel, flags);
        final int size = states.size();
        parcel.writeInt(size);
        final String[] keys = new String[size];
        final Bundle[] values = new Bundle[size];
        // Copies entries by index into parallel arrays, e.g. {"a"→b1, "b"→b2} becomes 2,
        // ["a","b"], [b1,b2], which the parcel constructor reads back into the same two entries.
        for (int i = 0; i < size; i++) {
            keys[i] = states.keyAt(i);
            values[i] = states.valueAt(i);
        }
        parcel.writeStringArray(keys);
        parcel.writeTypedArray(values, 0);
    }
}
