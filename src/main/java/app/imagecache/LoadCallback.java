/*
 * Extends Picasso's Callback and redeclares onSuccess alongside an onError that receives the
 * failing exception.
 */
package app.imagecache;

import com.squareup.picasso.Callback;

public interface LoadCallback extends Callback {
    void onSuccess();
    void onError(Exception e);
}
