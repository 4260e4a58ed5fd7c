package oracle.apps.fnd.applcore.oaext.model;

/**
 *  Application module class for KFFP.
 */
public class KFFPApplicationModuleImpl extends FlexfieldApplicationModuleImpl {
  
  /**
   * Adds nothing to FlexfieldApplicationModuleImpl beyond a no-argument constructor.
   */
  public KFFPApplicationModuleImpl() {
  }
}
