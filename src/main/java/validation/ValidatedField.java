package validation;

import android.view.View;
import android.widget.TextView;

/**
 * An input checked by a rule; a failure is reported on errorView (its layout) when there is one.
 */
public class ValidatedField {
    final TextView input;
    final View errorView;
    final FieldRule rule;

    public ValidatedField(TextView input, View errorView, FieldRule rule) {
        this.input = input;
        this.errorView = errorView;
        this.rule = rule;
    }
}
