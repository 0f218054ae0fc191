package io.zenbedor.app.ui.settings;

import android.view.View;
import android.widget.TextView;

/**
 * One numeric settings row: the row that opens the picker, the text that shows the value, and the
 * stored key with its default and picker range.
 */
class NumberSetting {
    final View rowView;
    final TextView valueView;
    final int titleRes;
    final String prefKey;
    final int defaultValue;
    final int minValue;
    final int maxValue;
    final int step;

    NumberSetting(View rowView, TextView valueView, int titleRes, String prefKey,
                  int defaultValue, int minValue, int maxValue, int step) {
        this.rowView = rowView;
        this.valueView = valueView;
        this.titleRes = titleRes;
        this.prefKey = prefKey;
        this.defaultValue = defaultValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.step = step;
    }
}
