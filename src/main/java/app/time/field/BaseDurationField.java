package app.time.field;

import java.io.Serializable;

/**
 * Requires a non-null type and always reports l() as true.
 */
public abstract class BaseDurationField extends org.joda.time.g_2 implements Serializable
{

  private static final long serialVersionUID = -2554245107589433218L;
  private final org.joda.time.h_2 type;

  /**
   * Constructor.
   *
   * @param type the duration type, must not be null
   * @throws IllegalArgumentException if type is null
   */
  protected BaseDurationField(org.joda.time.h_2 type)
  {
    if (type == null)
    {
      throw new IllegalArgumentException("The type must not be null");
    }
    this.type = type;
  }

  @Override
  public final org.joda.time.h_2 d()
  {
    return type;
  }

  /**
   * Always true, so every subclass passes the check DelegatedDurationField makes on l().
   */
  @Override
  public final boolean l()
  {
    return true;
  }

  /**
   * Orders by e() alone. Fields of different types with equal e() compare as 0.
   */
  public int compareDurations(org.joda.time.g_2 otherField)
  {
    long otherMillis = otherField.e();
    long thisMillis = e();
    if (thisMillis == otherMillis)
    {
      return 0;
    }
    if (thisMillis < otherMillis)
    {
      return -1;
    } return 1;
  }

  /**
   * Compares this duration field with another duration field.
   *
   * @param durationField the other duration field
   */
  @Override
  public int compareTo(final Object durationField)
  {
    return compareDurations((org.joda.time.g_2) durationField);
  }

  /**
   * @return field type name
   */
  public final String getTypeName()
  {
    return type.e();
  }

  @Override
  public String toString()
  {
    return "DurationField[" + getTypeName() + ']';
  }
}
