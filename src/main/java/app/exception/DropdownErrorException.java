/*
 * Wraps another throwable as a checked exception with a fixed message.
 */
package app.exception;

public class DropdownErrorException extends Exception {
    public DropdownErrorException(Throwable cause) {
        super("ShowAsDropdown error occurred", cause);
    }
}
