package oracle.apps.fnd.applcore.oaext.model;

import java.util.Collections;
import java.util.Map;

import oracle.apps.fnd.applcore.flex.runtime.common.FlexCommonMsgBundle;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.jbo.JboException;
import oracle.jbo.NoDefException;
import oracle.jbo.mom.DefinitionObject;
import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.RowDef;
import oracle.jbo.server.ViewDefImpl;

/**
 * Custom View Definition class for use with flexfield view objects. Imported
 * definitions are loaded either through a definition imports application
 * module or from discriminator properties stored on the definition.
 */
public class FlexfieldBaseViewDefImpl
  extends ViewDefImpl
{

  // constants with property names
  public static final String PROPERTY_DEF_IMPORTS_AM = "FND_ACFF_DefImportsAM";
  

  /**
   * Default constructor
   */
  public FlexfieldBaseViewDefImpl()
  {
  }

  /**
   * Constructor
   * @param scope scope of this object
   * @param name fully qualified VO name
   */
  public FlexfieldBaseViewDefImpl(int scope, String name)
  {
    // Scope and name go straight to the framework. Imports are not read here but on first use,
    // through loadDefImports.
    super(scope, name);
  }

  /**
   * Constructor
   * @param scope scope of this object
   * @param name fully qualified VO name
   * @param baseViewDefName name of the base view definition
   */
  public FlexfieldBaseViewDefImpl(int scope, String name, String baseViewDefName)
  {
    super(scope, name, baseViewDefName);
  }
  
  /**
   * Returns the imported subtypes of this definition.
   */
  public Map<String, String> getSubtypes()
  {
    // Imports load lazily on first call. A definition with none gets the shared immutable empty
    // map.
    loadDefImports();
    if (!_hasDefImports) return Collections.EMPTY_MAP;
    // Read-only view, so callers cannot change the hierarchy shared with other definitions.
    // Entries are keyed by this definition's full name; imports rooted elsewhere give none.
    return Collections.unmodifiableMap(_defImports.hasChildren(getDefFullName()) ? _defImports.hierarchy.get(getDefFullName()) : Collections.EMPTY_MAP);
  }
  
  /**
   * @see oracle.jbo.server.ViewDefImpl#hasExtendedDefObjects()
   */
  @Override
  public boolean hasExtendedDefObjects()
  {
    loadDefImports();
    // Without imports the framework's own notion of extended definitions applies unchanged.
    if (!_hasDefImports) return super.hasExtendedDefObjects();
    return _defImports.hasChildren(getDefFullName());
  }

   /**
    * @see oracle.jbo.server.ViewDefImpl#findDefForDiscrValues(java.lang.Object[], boolean)
    */
  @Override
  protected RowDef findDefForDiscrValues(Object[] values, boolean recurse)
  {
    loadDefImports();
    if (!_hasDefImports) return super.findDefForDiscrValues(values, recurse);
    // Values that match this definition's own discriminator settle here, before any import lookup.
    if (discrValuesQualify(values)) return this;
    AttributeDefImpl[] discrCols = getDiscrColumns();
    // The import table maps one value to one definition, so it is used only for exactly one
    // discriminator column and one value. Every other shape falls back to the framework.
    if (discrCols == null || discrCols.length != 1)
      return super.findDefForDiscrValues(values, recurse);
    if (values == null || values.length != 1)
      return super.findDefForDiscrValues(values, recurse);
    // a single value for a single discriminator: look up the imported child definition
    String viewDefName = _defImports.findDefImport(values[0], getDefFullName());
    // An unmatched value yields null. It does not fall back to the framework search, so recurse
    // has no effect on this path.
    if (viewDefName == null) return null;
    return ViewDefImpl.findDefObject(viewDefName);
  }
  
  /**
   * Guards the one-time load. _hasDefImports is null until a load finishes, then stays TRUE or
   * FALSE for the life of this definition.
   */
  private final Object DEF_IMPORTS_LOAD_LOCK = new Object();
  private FlexfieldApplicationModuleDefImpl.DefImportsHierarchy _defImports;
  private volatile Boolean _hasDefImports;
  
  private void loadDefImports()
  {
    // basic synch
    if (_hasDefImports != null) return;
    synchronized (DEF_IMPORTS_LOAD_LOCK)
    {
      // Checked again under the lock because another thread may have finished loading while this
      // one waited.
      if (_hasDefImports != null) return;

      Object mapAMDefName;
      // An imports application module takes precedence. When it is named, the stored discriminator
      // properties are never read.
      if (null != (mapAMDefName = getProperty(PROPERTY_DEF_IMPORTS_AM)))
      {
        // this style uses an API to import definition objects
        FlexfieldApplicationModuleDefImpl amDef;
        try
        {
          // A definition of another class throws ClassCastException here. It is not caught, so the
          // state stays null and the next call tries again.
          amDef = (FlexfieldApplicationModuleDefImpl) ApplicationModuleDefImpl.findDefObject(mapAMDefName.toString());
        }
        catch (NoDefException nde)
        {
          if (AppsLogger.isEnabled(AppsLogger.SEVERE))
            AppsLogger.write(FlexfieldValueConverter.class, nde, AppsLogger.SEVERE);
          // A missing module is logged and recorded as having no imports. It is not retried on
          // later calls.
          _hasDefImports = Boolean.FALSE;
          _defImports = null;
          return;
        }
        _defImports = amDef.getDefImportsHierarchy();
        _hasDefImports = Boolean.TRUE;
      }
      else
      {

        Object discrCountStr;
        // Only the count property is checked here. The individual value properties are read in
        // loadDefImportsOldStyle.
        if (null != (discrCountStr = getProperty("FND_ACFF_DiscrValueNum")))
        {
          // old style import based on stored properties
          loadDefImportsOldStyle(discrCountStr);
        }
        else
        {
          // no actual imports
          _hasDefImports = Boolean.FALSE;
          _defImports = null;
        }
      }
    }
  }

  /**
   * Loads the imported definitions from the discriminator properties of this definition.
   * @param numObj number of discriminator values stored as properties
   */
  private void loadDefImportsOldStyle(Object numObj)
  {
    // if the base definition already carries the discriminator properties,
    // this definition has no imports of its own
    DefinitionObject baseDefObject = getBaseDefObject();
    Object baseNumObj;
    if (baseDefObject != null &&
        null != (baseNumObj = baseDefObject.getProperty(
            "FND_ACFF_DiscrValueNum")))
    {
      // no actual imports
      _hasDefImports = Boolean.FALSE;
      _defImports = null;
      return;
    }

    // All entries go under this definition's full name. For example, num 2 reads
    // FND_ACFF_DiscrValue0, FND_ACFF_DiscrValue0VO, FND_ACFF_DiscrValue1 and
    // FND_ACFF_DiscrValue1VO.
    FlexfieldApplicationModuleDefImpl.MutableDefImportsHierarchy mm = new FlexfieldApplicationModuleDefImpl.MutableDefImportsHierarchy();
    String thisDefName = getDefFullName();
    // A non-numeric count throws NumberFormatException. A count of 0 still marks the definition as
    // having imports, with no entries.
    final int num = Integer.parseInt(numObj.toString());
    for (int i = 0; i < num; i++)
    {
      String prefix = "FND_ACFF_DiscrValue" + i;
      String discrValueStr = (String) getProperty(prefix);
      String voName = (String) getProperty(prefix + "VO");
      // A missing value or view object property aborts the load with a JboException. The flags are
      // never set, so the next call repeats the load and fails the same way.
      if (discrValueStr == null)
        throw new JboException(FlexCommonMsgBundle.class, 
              "FND:::FND_FLEX_DISCR_LOAD_ERROR", 
              new Object[]{prefix});
      if (voName == null)
        throw new JboException(FlexCommonMsgBundle.class, 
            "FND:::FND_FLEX_DISCR_VO_LOAD_ERROR", 
            new Object[]{prefix});
      
      mm.put(thisDefName, discrValueStr, voName);
    }
    _defImports = mm;
    _hasDefImports = Boolean.TRUE;
  }


  /**
   * Use this API from your view definition for finding a row definition for a
   * specified discriminator value.
   * @param value a discriminator value
   * @param recurse if true, recurse grandparents etc to find a def
   * @return the view definition object associated with the specified discriminator value
   */
  public RowDef findExtendedFlexDefForDiscrValue(Object value, boolean recurse)
  {
    // Wraps the value in a one-element array so that it reaches the single-discriminator lookup
    // above.
    return findDefForDiscrValues(new Object[] { value }, recurse);
  }

}
