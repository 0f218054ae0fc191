/*
 * Contract for loading an image URL into an ImageView with a placeholder, or prefetching it.
 */
package app.imageloading;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface ImageLoader {

	void load(Context context, String imageUrl, ImageView imageView, Drawable placeholder);

	void preload(Context context, String imageUrl);

}
