package oracle.apps.fnd.applcore.oaext.model;

import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.jbo.server.ViewDefImpl;

/**
 * View definition for flexfield list-of-values views. Both constructors turn glue code off after
 * calling the framework constructor.
 */
public class FlexfieldLVViewDefImpl extends ViewDefImpl
{
    public FlexfieldLVViewDefImpl()
    {
      super();
      
      // The exit message is written before setUseGlueCode runs.
      if(AppsLogger.isEnabled(AppsLogger.FINEST))
      AppsLogger.write(this,"exiting FlexfieldLVViewDefImpl()",AppsLogger.FINEST);
      
      // disable glue code for LOV view
      setUseGlueCode(false);
    }
    
    /**
      * Creates a new <code>FlexfieldLVViewDefImpl</code> of given scope and name.
      * @param scope scope of this object
      * @param name name of this object
      */
    public FlexfieldLVViewDefImpl(int scope, String name)
    {
      super (scope, name);
      
      if(AppsLogger.isEnabled(AppsLogger.FINEST))
      AppsLogger.write(this,"exiting FlexfieldLVViewDefImpl(int scope, String name)",AppsLogger.FINEST);
      
      // disable glue code for LOV view
      setUseGlueCode(false);
    }
    
    /**
     * @return the String containing the name of Criteria in VO
     */
    public String getKeyCriteriaName()
    {
      String criteriaName = null;
      if(AppsLogger.isEnabled(AppsLogger.FINEST))
        AppsLogger.write(this,"entering getKeyCriteriaName()",AppsLogger.FINEST);
      try{
      // Returns null when the property is absent. A value that is not a String throws
      // ClassCastException, and the finally block still logs the exit.
      criteriaName = (String) getProperty("FND_ACFF_KeyCriteriaName");
      }
      finally
      {
        if(AppsLogger.isEnabled(AppsLogger.FINEST))
          AppsLogger.write(this,"exiting getKeyCriteriaName() with String:"+criteriaName,AppsLogger.FINEST);
      }
      return criteriaName;
    }
    
    /**
     * @return the String containing the name of Bindvariable in VO
     */
    public String getKeyBindVariableName()
    {
      String bindVariableName = null;
      if(AppsLogger.isEnabled(AppsLogger.FINEST))
        AppsLogger.write(this,"entering getKeyBindVariableName()",AppsLogger.FINEST);
      try{
      // Same contract as getKeyCriteriaName: null when the property is absent, ClassCastException
      // for a non-String value.
      bindVariableName = (String) getProperty("FND_ACFF_KeyBindVarName");
      }
      finally
      {
        if(AppsLogger.isEnabled(AppsLogger.FINEST))
          AppsLogger.write(this,"exiting getKeyBindVariableName() with String:"+bindVariableName,AppsLogger.FINEST);        
      }
      return bindVariableName;
    }
    
}
