/*
 * Base for date-time fields whose duration arithmetic routes back into the field itself. The
 * constructor builds an inner duration field for the type's E() duration type, and that inner
 * field's b and c calls go to this class's abstract a and getDifference. unitMillis is passed
 * through unchanged as the inner field's e(), and g() returns false here, whereas
 * MillisDurationField returns true.
 */
package app.time.field;

public abstract class ImpreciseDateTimeField extends BaseDateTimeField {

  final long unitMillis;
  private final org.joda.time.g_2 durationField;

  public ImpreciseDateTimeField(org.joda.time.d_2 type, long unitMillis) {
    super(type);
    this.unitMillis = unitMillis;
    this.durationField = new ImpreciseDurationField(type.E());
  }

  public abstract long getDifference(long l, long m);

  public abstract long a(long Instant, int Minute);

  @Override
  public final org.joda.time.g_2 i() {
    return durationField;
  }

  /**
   * Non-static so it can call the enclosing field's abstract methods; each instance is tied to the
   * outer field that created it.
   */
  private final class ImpreciseDurationField extends BaseDurationField {

    private static final long serialVersionUID = -203813474600094134L;

    ImpreciseDurationField(org.joda.time.h_2 type) {
      super(type);
    }

    @Override
    public boolean g() {
      return false;
    }

    @Override
    public long b(long Instant, int Minute) {
      return ImpreciseDateTimeField.this.a(Instant, Minute);
    }

    public long c(long l, long m) {
      return ImpreciseDateTimeField.this.getDifference(l, m);
    }

    public long e() {
      return unitMillis;
    }
  }
}
