/*
 * Duration-field counterpart of DelegatedDateTimeField. It keeps its own duration type through
 * BaseDurationField but forwards g() to a wrapped field, which the constructor requires to be
 * non-null with l() true. All other behaviour comes from BaseDurationField or subclasses.
 */
package app.time.field;

public abstract class DelegatedDurationField extends BaseDurationField {

    private static final long serialVersionUID = 8019982251647420015L;
    private final org.joda.time.g_2 field;

    public DelegatedDurationField(org.joda.time.g_2 field, org.joda.time.h_2 type) {
        super(type);
        if (field == null) {
            throw new IllegalArgumentException("The field must not be null");
        }
        if (field.l() == false) {
            throw new IllegalArgumentException("The field must be supported");
        }
        this.field = field;
    }

    @Override
    public boolean g() {
        return field.g();
    }


    public final org.joda.time.g_2 getWrappedDurationField() {
        return field;
    }

}
