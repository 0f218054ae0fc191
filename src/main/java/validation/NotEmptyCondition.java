package validation;

/**
 * Met by any text that is not blank.
 */
public class NotEmptyCondition {

    boolean isMet(CharSequence text) {
        return text != null && text.toString().trim().length() > 0;
    }
}
