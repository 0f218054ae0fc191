/*
 * Readable property that also exposes a setter accessor.
 */
package reflect;

import Db.l_2;
import Jb.f_2;

public interface MutableGettableProperty extends GettableProperty, Property {
    MutableGettableProperty.PropertySetter getSetter();

    public interface PropertySetter extends f_2, l_2 {
    }
}
