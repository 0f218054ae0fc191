package app.download;

/**
 * Declared from lowest to highest, so ordinal() rises with priority.
 */
public enum Priority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
