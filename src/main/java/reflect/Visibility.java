/*
 * Four visibility levels for a callable, from PUBLIC down to PRIVATE.
 */
package reflect;

public enum Visibility {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE;

    /**
     * Passes the four constants from values() to xb.b_2.a once, when the enum class loads.
     */
    private static final xb.a_2 entries = xb.b_2.a(values());


}
