package ui.property;

/**
 * A lightweight mechanism for accessing values of an object's named properties.
 *
 */
public abstract class Property {

    private final String name;
    private final Class type;

    /**
     * Subclasses pass the boxed value class, such as Float.class, then the property name; type
     * comes first.
     */
    public Property(Class type, String name) {
        this.name = name;
        this.type = type;
    }


    /**
     * @param object The object to get the value from
     */
    public abstract Object getValue(Object object);

    /**
     * @return The name of this property
     */
    public String getName() {
        return name;
    }

    /**
     * A utility mechanism for setting values generically.
     *
     * @param object The object to set the value on
     * @param value  The value to be set
     */
    public abstract void setValue(Object object, Object value);
}
