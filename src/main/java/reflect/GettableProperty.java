/*
 * Property whose value is read through get, with access to its delegate and a getter accessor.
 */
package reflect;

import Db.a_2;

public interface GettableProperty extends Property, a_2 {
    Object get();

    Object getDelegate();

    GettableProperty.PropertyGetter getGetter();

    public interface PropertyGetter extends Property.PropertyAccessor, a_2 {
    }
}
