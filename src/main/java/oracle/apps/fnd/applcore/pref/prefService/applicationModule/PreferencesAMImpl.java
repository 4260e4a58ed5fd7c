package oracle.apps.fnd.applcore.pref.prefService.applicationModule;

import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.ViewObjectImpl;

/**
 * The preferences service module (definition PreferencesAM, configuration PreferencesAMLocal).
 */
public class PreferencesAMImpl extends ApplicationModuleImpl
{
  /**
   * This is the default constructor (do not remove).
   */
  public PreferencesAMImpl()
  {
  }

  /**
   * The territories: TerritoryCode and the AlternateTerritoryCode, the locale written for it.
   */
  public ViewObjectImpl getFndTerritoriesExpt1()
  {
    return (ViewObjectImpl)findViewObject("FndTerritoriesExpt1");
  }
}
