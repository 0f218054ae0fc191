/*
 * Compares two Bundles by content. Two nulls are equal, and a single null is not. Sizes must
 * match. Each key of the first must exist in the second, so equal sizes mean equal key sets.
 * Values are compared by kind: nested Bundles recursively, arrays by length and element by element
 * with Objects.equal, and anything else with equals.
 */
package ads.dynamite;

import android.os.Bundle;

import java.lang.reflect.Array;

public abstract class BundleUtils {
    public static boolean areBundlesEqual(Bundle bundle1, Bundle bundle2) {
        if (bundle1 == null || bundle2 == null) {
            return bundle1 == null && bundle2 == null;
        }
        if (bundle1.size() != bundle2.size()) {
            return false;
        }
        for (String str : bundle1.keySet()) {
            if (!bundle2.containsKey(str)) {
                return false;
            }
            Object obj = bundle1.get(str);
            Object obj2 = bundle2.get(str);
            // A key mapped to null matches only a null value, which avoids calling equals on null.
            if (obj == null || obj2 == null) {
                if (obj != null || obj2 != null) {
                    return false;
                }
            } else if (obj instanceof Bundle) {
                if (!(obj2 instanceof Bundle) || !areBundlesEqual((Bundle) obj, (Bundle) obj2)) {
                    return false;
                }
            } else if (obj.getClass().isArray()) {
                int length = Array.getLength(obj);
                // The second value must also be an array of the same length, but its element type
                // may differ.
                if (!obj2.getClass().isArray() || length != Array.getLength(obj2)) {
                    return false;
                }
                for (int i = 0; i < length; i++) {
                    if (!com.google.android.gms.common.internal.Objects.equal(Array.get(obj, i), Array.get(obj2, i))) {
                        return false;
                    }
                }
                // The array compared equal element by element, so go on to the next key.
                continue;
            } else if (!obj.equals(obj2)) {
                return false;
            }
        }
        return true;
    }
}
