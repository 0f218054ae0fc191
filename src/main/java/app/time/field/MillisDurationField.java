/*
 * Singleton duration field whose e() is 1: b combines a duration and a scalar through
 * FieldUtils.add, and c subtracts two durations. readResolve returns INSTANCE, so deserialising
 * does not leave a second instance in use. equals and hashCode depend only on e().
 */
package app.time.field;

import java.io.Serializable;

public final class MillisDurationField extends org.joda.time.g_2 implements Serializable
{

  private static final long serialVersionUID = 2656707858124633367L;

  /**
   * Singleton instance of this class.
   */
  public static final org.joda.time.g_2 INSTANCE = new MillisDurationField();

  /**
   * Restricted constructor
   */
  private MillisDurationField()
  {
    super();
  }

  /**
   * Deserialization singleton.
   *
   * @return the singleton instance
   */
  private Object readResolve()
  {
    return INSTANCE;
  }

  @Override
  public final org.joda.time.h_2 d()
  {
    return org.joda.time.h_2.h();
  }

  @Override
  public final boolean g()
  {
    return true;
  }

  @Override
  public final long e()
  {
    return 1;
  }

  @Override
  public final boolean l()
  {
    return true;
  }

  @Override
  public long b(long duration, int scalar)
  {
    // The scalar is passed to FieldUtils.add unchanged, with no multiplication by e(), since e()
    // is 1.
    return FieldUtils.add(duration, scalar);
  }

  @Override
  public long c(long minuendDuration, long subtrahendDuration)
  {
    // Example: c(5, 8) returns -3. Math.subtractExact throws ArithmeticException on long overflow
    // instead of wrapping.
    return Math.subtractExact(minuendDuration, subtrahendDuration);
  }

  /**
   * Orders fields by e(): against a field whose e() is 60000 this returns -1, since 1 < 60000.
   */
  public int compareDurations(org.joda.time.g_2 otherField)
  {
    long otherMillis = otherField.e();
    long thisMillis = this.e();
    if (thisMillis == otherMillis)
    {
      return 0;
    }
    if (thisMillis < otherMillis)
    {
      return -1;
    }
    return 1;
  }

  @Override
  public String toString()
  {
    return "DurationField[millis]";
  }

  /**
   * Compares this duration field with another duration field.
   *
   * @param durationField a second duration field
   */
  @Override
  public int compareTo(final Object durationField)
  {
    // Throws ClassCastException if the argument is not an org.joda.time.g_2.
    return compareDurations((org.joda.time.g_2) durationField);
  }

  @Override
  public int hashCode()
  {
    // Always 1, consistent with equals, which treats any two MillisDurationField instances as
    // equal because both e() values are 1.
    return (int) e();
  }

  @Override
  public boolean equals(final Object field)
  {
    if (field instanceof MillisDurationField)
    {
      return e() == ((MillisDurationField) field).e();
    } return false;
  }
}
