package validation;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import io.zenbedor.app.R;

/**
 * Checks a form's fields and reports every failure at once; the form is aborted when any failed.
 */
public class FormValidator {
    private final Context context;
    private Callback callback;

    public interface Callback {
        void onComplete(boolean aborted, List<ValidationError> errors);
    }

    private FormValidator(Context context) {
        this.context = context;
    }

    public static FormValidator with(Context context) {
        return new FormValidator(context);
    }

    public FormValidator onComplete(Callback callback) {
        this.callback = callback;
        return this;
    }

    public void validate(List<ValidatedField> fields) {
        List<ValidationError> errors = new ArrayList<>();
        for (ValidatedField field : fields) {
            if (!field.rule.condition.isMet(field.input.getText())) {
                errors.add(new ValidationError(field.errorView != null ? field.errorView : field.input,
                        context.getString(R.string.error_field_required)));
            }
        }
        if (callback != null) {
            callback.onComplete(!errors.isEmpty(), errors);
        }
    }
}
