/*
 * Callable that also reports lateinit and const flags, with a nested accessor type.
 */
package reflect;

public interface Property extends Function2 {


    boolean isLateinit();

    boolean isConst();

    public interface PropertyAccessor extends SuspendableFunction {
    }
}
