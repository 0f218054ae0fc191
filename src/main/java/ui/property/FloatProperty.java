package ui.property;

/**
 * Subclasses supply getValue and setFloatValue.
 */
public abstract class FloatProperty extends Property {
    public FloatProperty(String name) {
        super(Float.class, name);
    }

    @Override
    public void setValue(Object object, Object value) {
        // Throws ClassCastException unless value is a Float.
        setFloat(object, (Float) value);
    }

    /**
     * Setter for float quantities.
     *
     * @param object The object whose property is to be changed
     * @param value  The new value for the property
     */
    public final void setFloat(Object object, Float value) {
        // Unboxes to float, so a null value throws NullPointerException.
        setFloatValue(object, value);
    }


    /**
     * This method must perform the actual work to change the <code>float</code> property
     * value.
     *
     * @param object The target object for the property
     * @param value  The new value for the property
     */
    public abstract void setFloatValue(Object object, float value);
}
