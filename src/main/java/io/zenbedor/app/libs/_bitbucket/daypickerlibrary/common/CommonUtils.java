/*
 * Resolves a theme attribute to the resource id that the current theme points it at.
 */
package io.zenbedor.app.libs._bitbucket.daypickerlibrary.common;

import android.content.Context;
import android.util.TypedValue;

public class CommonUtils {

    public static int resolveResource(Context context, int resId) {
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(resId, outValue, true);
        return outValue.resourceId;
    }
}
