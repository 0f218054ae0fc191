/*
 * Adds a name to the two types it combines.
 */
package reflect;

import Jb.a_2;
import Jb.d_2;

public interface NamedCallable extends d_2, a_2 {
    String getName();
}
