package oracle.apps.fnd.applcore.oaext.model;

/**
 * Representation of a violation of access rule set which governs the validity of an individual code combination
 * in a key flexfield.
 */
public class KFFAccessViolation
{
  /** Violation cause types */
  public enum Cause
  {
    /** The code combination does not exist */
    NONEXISTENCE,
    /** A security violation */
    SECURITY,
    /** An access violation initiated via one of the KFF application rules */
    APP_RULES,
    /** KFF code combination is out of valid date range */
    DATE_ACTIVITY,
    /** KFF code combination is not enabled */
    ENABLED_FLAG,
  }

  /**
   * A null cause is rejected, so getCause and toString never see null.
   */
  KFFAccessViolation(Cause cause)
  {
    if (cause == null)
      throw new IllegalArgumentException("Invalid cause: null.");

    _cause = cause;
  }

  /**
   * @return the cause of the violation
   */
  public final Cause getCause()
  {
    return _cause;
  }

  @Override
  public String toString()
  {
    // Yields the enum constant name, for example "SECURITY".
    return _cause.toString();
  }

  private final Cause _cause;
}
