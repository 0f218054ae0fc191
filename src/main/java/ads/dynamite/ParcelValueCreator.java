/*
 * Rebuilds a ParcelValue from a parcel laid out as a header and then tagged fields. validateHeader
 * returns the end position N. The loop reads field headers until N and dispatches on the field id,
 * and ensureAtEnd then checks that the read stopped exactly at N. Fields that are absent keep
 * their defaults of null, 0 or false. Unknown ids are skipped, and if an id repeats, the later
 * value wins.
 */
package ads.dynamite;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class ParcelValueCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String str = null;
        int N = ParcelReader.validateHeader(parcel);
        boolean z = false;
        int i = 0;
        boolean z2 = false;
        int i2 = 0;
        while (parcel.dataPosition() < N) {
            // E holds the field's id together with its size, and every read helper takes E so it
            // knows how much to consume.
            int E = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(E)) {
                case 2:
                    str = ParcelReader.readString(parcel, E);
                    break;
                case 3:
                    i2 = ParcelReader.readInt(parcel, E);
                    break;
                case 4:
                    i = ParcelReader.readInt(parcel, E);
                    break;
                case 5:
                    z2 = ParcelReader.readBoolean(parcel, E);
                    break;
                case 6:
                    z = ParcelReader.readBoolean(parcel, E);
                    break;
                default:
                    ParcelReader.skipField(parcel, E);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, N);
        // The arguments follow field-id order 2 to 6, so field 3 (i2) comes before field 4 (i),
        // and field 5 (z2) before field 6 (z).
        return new ParcelValue(str, i2, i, z2, z);
    }

    @Override
    public final Object[] newArray(int i) {
        // newArray lets Parcel build typed arrays of ParcelValue.
        return new ParcelValue[i];
    }
}
