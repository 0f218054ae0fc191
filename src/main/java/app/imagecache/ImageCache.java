/*
 * Contract for a bitmap cache keyed by strings, with lookup, insertion, removal and size limits.
 */
package app.imagecache;

import android.graphics.Bitmap;

public interface ImageCache {
    Bitmap get(String key);
    void put(String key, Bitmap value);
    void remove(String key);
    int size();
    int maxSize();
}
