package oracle.apps.fnd.applcore.oaext.model;

/**
 *  View object implementation class for KFFP.
 */
public class KFFPViewObjectImpl extends FlexfieldViewObjectImpl {
  /**
   * Adds nothing to FlexfieldViewObjectImpl beyond a no-argument constructor.
   */
  public KFFPViewObjectImpl() 
  {
  }
  
}
