/*
 * Property invoked with two arguments, whose getter is the nested SettablePropertyGetter type.
 */
package reflect;

import Db.p_2;

public interface SettableProperty extends Property, p_2 {
    Object invoke(Object first, Object second);

    SettableProperty.SettablePropertyGetter getGetter();

    public interface SettablePropertyGetter extends Property.PropertyAccessor, p_2 {
    }
}
