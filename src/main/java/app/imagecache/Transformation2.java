/*
 * Transformation from one bitmap to another that also exposes an identifying string key.
 */
package app.imagecache;

import android.graphics.Bitmap;

public interface Transformation2 {
    Bitmap transform(Bitmap source);

    String key();
}
