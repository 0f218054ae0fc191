/*
 * Describes a callable member: its return type, parameters, type parameters, visibility and
 * modifier flags. call takes positional arguments and callBy takes a map of arguments.
 */
package reflect;

import Jb.a_2;
import Jb.k_2;

import java.util.List;
import java.util.Map;

public interface Function2 extends a_2 {
    k_2 getReturnType();

    List getParameters();

    List getTypeParameters();

    Visibility getVisibility();

    boolean isSuspend();

    boolean isOpen();

    boolean isFinal();

    boolean isAbstract();

    Object call(Object... args);

    Object callBy(Map args);
}
