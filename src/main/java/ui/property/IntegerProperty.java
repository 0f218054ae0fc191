package ui.property;

public abstract class IntegerProperty extends Property {
    public IntegerProperty(String name) {
        super(Integer.class, name);
    }

    @Override
    public void setValue(Object object, Object value) {
        // Throws ClassCastException unless value is an Integer.
        setInteger(object, (Integer) value);
    }

    /**
     * Setter for <code>Integer</code> quantities.
     *
     * @param object The object whose property is to be changed
     * @param value  The new value for the property
     */
    public final void setInteger(Object object, Integer value) {
        // Throws NullPointerException when value is null.
        value.intValue();
        setIntegerValue(object, value);
    }

    /**
     * This method must perform the actual work to change the <code>int</code> property value.
     *
     * @param object The target object for the property
     * @param value  The new value for the property
     */
    public abstract void setIntegerValue(Object object, int value);
}
