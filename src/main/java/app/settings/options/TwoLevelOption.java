/*
 * A setting with two values, 0 and 1, each labelled by its own string resource; the display text
 * and the value text are the same label.
 */
package app.settings.options;

import app.option.OptionTextProvider;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TwoLevelOption implements OptionTextProvider {
    public int value;

    public TwoLevelOption(int value) {
        this.value = value;
    }

    /**
     * Builds a fresh list ordered 0, 1, so list index equals value.
     */
    public static List allOptions() {
        TwoLevelOption a = new TwoLevelOption(0);
        TwoLevelOption b = new TwoLevelOption(1);

        List options = new ArrayList();
        options.add(a);
        options.add(b);

        return options;
    }

    // Maps each value to its string resource id.
    public static String labelFor(Context context, int value) {
        // Any value other than 0 or 1 falls through to null.
        switch (value) {
            case 0:
                return context.getString(2131953141);

            case 1:
                return context.getString(2131953142);
        }
        return null;
    }

    @Override
    public String getDisplayText(Context context) {
        return labelFor(context, value);
    }

    @Override
    public String getValueText(Context context) {
        return labelFor(context, value);
    }
}
