/*
 * Carries a required access violation inside a combination exception with a fixed message, so
 * catchers can read the violation back.
 */
package oracle.apps.fnd.applcore.oaext.model;

/**
 *  Exception object that contains access control violation.
 */
public class KFFSegmentAccessException extends FlexfieldCombinationException {
  
  KFFSegmentAccessException(KFFAccessViolation violation)
  {
    super("FND:::FND_VS_VAL_NOT_IN_LIST");
    
    // Rejecting null here means getAccessViolation never returns null.
    if (violation == null)
      throw new IllegalArgumentException("Invalid access violation object: null.");
    
    _accessViolation = violation;
  }
  
  public final KFFAccessViolation getAccessViolation()
  {
    return _accessViolation;
  }
  
  private final KFFAccessViolation _accessViolation;

  
}
