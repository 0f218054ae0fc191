package app.time.field;

/**
 * Presents the wrapped field's values divided by divisor with floor division. Example: divisor 10
 * maps 47 to 4 and -1 to -1.
 */
public class DividedDateTimeField extends DelegatedDateTimeField {

    // Fields
    //-----------------------------------------------------------------------

    /** The range duration field */
    final org.joda.time.g_2 rangeField;
    /** The divisor */
    final int divisor;
    private final int minQuotient;
    private final int maxQuotient;

    // Constructors
    //-----------------------------------------------------------------------
    /**
     * Constructor from an existing field,
     * specifying the range and element to divide by.
     *
     * @param field the field to base the new field on
     * @param type the field type this field will actually represent
     * @param divisor  the divisor to divide the base field by, must be 2 or larger
     * @throws IllegalArgumentException if divisor is less than two
     */
    public DividedDateTimeField(
            org.joda.time.c_2 field, org.joda.time.d_2 type, int divisor) {
        super(field, type);
        if (divisor < 2) {
            throw new IllegalArgumentException("The divisor must be at least 2");
        }
        // A wrapped field with no range field leaves rangeField null; otherwise the range is
        // scaled by divisor.
        org.joda.time.g_2 rangeField = field.i();
        if (rangeField == null) {
            this.rangeField = null;
        } else {
            this.rangeField = new ScaledDurationField(rangeField, type.E(), divisor);
        }

        this.divisor = divisor;

        // floor division, so negative bounds round towards negative infinity
        int i = getWrappedField().m();
        if (i >= 0) {
            i = i / divisor;
        } else {
            // Example: minimum -5 and divisor 2 give (-4 / 2) - 1 = -3, the floor of -2.5.
            i = ((i + 1) / divisor) - 1;
        }
        this.minQuotient = i;
        int max = getWrappedField().l();
        if (max >= 0) {
            max = max / divisor;
        } else {
            max = ((max + 1) / divisor) - 1;
        }
        this.maxQuotient = max;
    }

    /**
     * Floor modulo, always in 0 to divisor - 1. Example: divisor 3 maps -1 and -4 both to 2.
     */
    private int wrapIndex(int i) {
        if (i >= 0) {
            return i % divisor;
        } else {
            return (divisor - 1) + ((i + 1) % divisor);
        }
    }

    /**
     * value * divisor is int multiplication, so a product beyond int range wraps before the
     * wrapped field sees it.
     */
    public long a(long instant, int value) {
        return getWrappedField().a(instant, value * divisor);
    }

    public int b(long i) {
        final int value = getWrappedField().b(i);
        if (value >= 0) {
            return value / divisor;
        } else {
            return ((value + 1) / divisor) - 1;
        }
    }

    public org.joda.time.g_2 i() {
        return rangeField;
    }

    public int l() {
        return maxQuotient;
    }

    public int m() {
        return minQuotient;
    }

    public long s(long instant) {
        int rem = b(getWrappedField().s(instant));
        return y(instant, rem);
    }

    /**
     * Drops the remainder before rounding in the wrapped field. Example: divisor 10 sets 47 to 40.
     */
    public long u(long instant) {
        org.joda.time.c_2 wrappedField = getWrappedField();
        return wrappedField.u(wrappedField.y(instant, b(instant) * divisor));
    }

    public long y(long instant, int value) {
        // Throws when value is outside minQuotient to maxQuotient. The remainder is kept: divisor
        // 10, wrapped value 47 and value 3 give 37.
        FieldUtils.verifyValueBounds(this, value, minQuotient, maxQuotient);
        // get an unwrapped field, and append the new wrapped range
        int byRange = wrapIndex(getWrappedField().b(instant));
        return super.getWrappedField().y(instant, value * divisor + byRange);
    }
}
