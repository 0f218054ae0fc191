package validation;

/**
 * What a field's text must meet.
 */
public class FieldRule {
    final NotEmptyCondition condition;

    public FieldRule(NotEmptyCondition condition) {
        this.condition = condition;
    }
}
