/*
 * Throws a NullPointerException carrying the given message when the checked object is null.
 */
package checks;

public abstract class ObjectChecks
{
    public static void checkNotNull(Object object, String message)
    {
        if (object == null)
        {
            throw new NullPointerException(message);
        }
    }
}
