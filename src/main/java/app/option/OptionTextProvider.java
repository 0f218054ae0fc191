package app.option;

import android.content.Context;

/**
 * An interface to provide text to Options
 */
public interface OptionTextProvider {

    /**
     * Both texts are resolved against the Context passed in, so each call may return different
     * text.
     */
    String getValueText(Context context);
    String getDisplayText(Context context);

}
