/*
 * Holds one int resource identifier constant, assigned in a static initializer.
 */
package app.resources;

public abstract class ResourceIds {
    public static final int resourceId;

    static {
        resourceId = 2131230963;
    }
}
