/*
 * Read-only view of one field at one instant. Subclasses supply the field, the instant in millis
 * and the chronology, and every getter here asks that field for its value, text or bounds at that
 * instant. Two properties are equal when their current values, their getDurationField results and
 * their chronologies match, and hashCode combines the same three parts.
 */
package app.time.field;

import java.io.Serializable;
import java.util.Locale;

public abstract class FieldProperty implements Serializable {

    private static final long serialVersionUID = 1971226328211649661L;

    public int getValue() {
        return getField().b(getMillis());
    }

    public String getAsText(Locale locale) {
        return getField().d(getMillis(), locale);
    }

    public String getAsShortText(Locale locale) {
        return getField().g(getMillis(), locale);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof FieldProperty == false) {
            return false;
        }
        FieldProperty other = (FieldProperty) obj;
        if ((this.getValue() != other.getValue()) ||
                getDurationField().equals(other.getDurationField()) == false ||
                FieldUtils.equals(getChronology(), other.getChronology()) == false) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Example: a value of 3 contributes 3 * 17 = 51 before the two hash codes are added; int
        // overflow simply wraps.
        return getValue() * 17 + getDurationField().hashCode() + getChronology().hashCode();
    }

    public org.joda.time.d_2 getDurationField() {
        return getField().p();
    }

    public abstract org.joda.time.c_2 getField();

    public int getMaximumTextLength(Locale locale) {
        return getField().k(locale);
    }

    public int getMaximumValue() {
        return getField().l();
    }

    protected abstract org.joda.time.a_2 getChronology();

    protected abstract long getMillis();

    public int getMinimumValue() {
        return getField().m();
    }

    public String getFieldName() {
        return getField().n();
    }

    public String toString() {
        return "Property[" + getFieldName() + "]";
    }

}
