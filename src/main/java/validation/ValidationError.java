package validation;

import android.view.View;

public class ValidationError {
    public final View view;
    public final String message;

    ValidationError(View view, String message) {
        this.view = view;
        this.message = message;
    }
}
