package app.util;

import android.content.Context;
import android.util.TypedValue;

public abstract class DimenUtils {

    /**
     * dp to whole pixels on the context's display
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int toPx(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
