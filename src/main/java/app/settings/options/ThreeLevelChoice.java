/*
 * A setting with three values, 0 to 2, each shown through its own string resource; the display
 * text and the value text are the same label.
 */
package app.settings.options;

import app.option.OptionTextProvider;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ThreeLevelChoice implements OptionTextProvider {
    public int value;

    public ThreeLevelChoice(int value) {
        this.value = value;
    }

    @Override
    public String getDisplayText(Context context) {
        return labelFor(context, value);
    }

    @Override
    public String getValueText(Context context) {
        return labelFor(context, value);
    }

    /**
     * Builds a new list each call in the order 0, 1, 2, so list position equals value.
     */
    public static List allOptions() {
        ThreeLevelChoice a = new ThreeLevelChoice(0);
        ThreeLevelChoice b = new ThreeLevelChoice(1);
        ThreeLevelChoice c = new ThreeLevelChoice(2);

        List options = new ArrayList();
        options.add(a);
        options.add(b);
        options.add(c);

        return options;
    }

    // Maps each value to its string resource id.
    public static String labelFor(Context context, int value) {
        // Values outside 0 to 2 fall through to null, so both text getters return null for them.
        switch (value) {
            case 0:
                return context.getString(2131953168);

            case 1:
                return context.getString(2131953169);

            case 2:
                return context.getString(2131953167);
        }
        return null;
    }
}
