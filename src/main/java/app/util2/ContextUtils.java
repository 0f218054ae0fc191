package app.util2;

import android.content.Context;

import java.util.Objects;

public abstract class ContextUtils {

    /**
     * Throws NullPointerException for a null context
     */
    public static Context check(Context context) {
        return Objects.requireNonNull(context, "context");
    }
}
