/*
 * Function2 combined with c_2, restating isSuspend as an override.
 */
package reflect;

import sb.c_2;

public interface SuspendableFunction extends Function2, c_2 {

    @Override
    boolean isSuspend();
}
