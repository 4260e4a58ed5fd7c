/*
 * Builds view definitions that carry one constant attribute, stamping a flexfield revision or
 * version into generated metadata. newInstance uses a random UUID as the revision ID, and
 * newVersionInstance takes a version string. Each stores the value both as the attribute's quoted
 * SQL expression and as a definition property.
 */
package oracle.apps.fnd.applcore.flex.runtime;

import java.util.UUID;

import oracle.apps.fnd.applcore.oaext.model.OAViewObjectImpl;
import oracle.apps.fnd.applcore.oaext.model.OAViewRowImpl;
import oracle.jbo.server.ViewDefImpl;

/**
 * View definition of flexfield revision information.
 */
public class FlexfieldRevInfoViewDefImpl extends ViewDefImpl
{
  /**
   * Package-visible property key under which newInstance stores the revision UUID.
   */
  static final String PROPERTY_REVISION_ID = "FND_ACFF_RevisionId";
  private static final String PROPERTY_VERSION = "FND_ACFF_Version";

  /**
   * Creates a view definition for flexfield revision info object. 
   */
  public FlexfieldRevInfoViewDefImpl()
  {
  }
  
  private FlexfieldRevInfoViewDefImpl(int scope, String shortName)
  {
    super(scope, shortName);
  }
  
  static FlexfieldRevInfoViewDefImpl newInstance(String packageName, String shortName)
  {
    // A fresh UUID on each call, so every definition made here gets a distinct revision ID.
    String revId = UUID.randomUUID().toString();
    FlexfieldRevInfoViewDefImpl viewDef = new FlexfieldRevInfoViewDefImpl(1, shortName);
    viewDef.setFullName(packageName + "." + shortName);
    viewDef.setUseGlueCode(false);
    viewDef.setRowClass(OAViewRowImpl.class);
    viewDef.setComponentClass(OAViewObjectImpl.class);
    viewDef.setBindingStyle(2);
    viewDef.setFullSql(true);

    // The UUID is wrapped in double quotes to form a constant expression for the Id attribute.
    viewDef.addViewAttribute("Id", "\"" + revId + "\"", String.class);

    viewDef.setProperty(PROPERTY_REVISION_ID, revId);
    
    return viewDef;
  }

  static FlexfieldRevInfoViewDefImpl newVersionInstance(String packageName, String shortName,
    String version)
  {
    if (version == null)
    {
      // A null version falls back to the current time in milliseconds as a decimal string.
      version = String.valueOf(System.currentTimeMillis());
    }

    FlexfieldRevInfoViewDefImpl viewDef = new FlexfieldRevInfoViewDefImpl(1, shortName);
    viewDef.setFullName(packageName + "." + shortName);
    viewDef.setUseGlueCode(false);
    viewDef.setRowClass(OAViewRowImpl.class);
    viewDef.setComponentClass(OAViewObjectImpl.class);
    viewDef.setBindingStyle(2);
    viewDef.setFullSql(true);

    // The same version string serves as the quoted attribute expression and as the
    // FND_ACFF_Version property.
    viewDef.addViewAttribute("Version", "\"" + version + "\"", String.class);

    viewDef.setProperty(PROPERTY_VERSION, version);

    return viewDef;
  }

}
