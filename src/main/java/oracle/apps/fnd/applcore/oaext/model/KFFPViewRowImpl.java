package oracle.apps.fnd.applcore.oaext.model;

/**
 *  View row class for KFFP class.
 */
public class KFFPViewRowImpl extends FlexfieldViewRowImpl {
  
  
  /**
   * Narrows the return type. The cast throws ClassCastException if the view definition is not a
   * KFFPViewDefImpl.
   */
  @Override
  public KFFPViewDefImpl getFlexfieldViewDef()
  {
    // Cast the result from the parent.
    return (KFFPViewDefImpl)super.getFlexfieldViewDef();
  }
}
