/*
 * Base for date-time fields that forward queries to a wrapped field while reporting their own
 * field type. The constructor rejects a null field or one whose r() is false, so the forwarding
 * methods call the wrapped field without further checks. Subclasses such as DividedDateTimeField
 * override the methods whose results they change.
 */
package app.time.field;

public abstract class DelegatedDateTimeField extends BaseDateTimeField {


    private final org.joda.time.c_2 field;

    protected DelegatedDateTimeField(org.joda.time.c_2 field, org.joda.time.d_2 type) {
        super(type);
        if (field == null) {
            throw new IllegalArgumentException("The field must not be null");
        }
        if (field.r() == false) {
            throw new IllegalArgumentException("The field must be supported");
        }
        this.field = field;
    }

    public final org.joda.time.c_2 getWrappedField() {
        return field;
    }

    @Override
    public int b(long instant) {
        return field.b(instant);
    }

    @Override
    public org.joda.time.g_2 i() {
        return field.i();
    }

    @Override
    public org.joda.time.g_2 o() {
        return field.o();
    }

    @Override
    public long y(long instant, int value) {
        return field.y(instant, value);
    }
}
