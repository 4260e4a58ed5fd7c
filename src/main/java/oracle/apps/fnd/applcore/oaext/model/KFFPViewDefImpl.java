package oracle.apps.fnd.applcore.oaext.model;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.server.AttributeDefImpl;

/** View definition class for Operator-Data Key Flexfields  
 */
public class KFFPViewDefImpl extends FlexfieldViewDefImpl  {

  public KFFPViewDefImpl() 
  {
  }
  
  public KFFPViewDefImpl(int scope, String name) 
  {
    super(scope, name);
  }
  
  /** Get the structure instance number attribute.
   *
   */
  public AttributeDef getStructureInstanceNumberAttribute()
  {
    // Scans once for the first attribute whose FND_ACFF_IsStructureID property is "true". The
    // result is cached even when it is null, so the scan is never repeated.
    if (!_SINAttributeInited) {
      //  Get the StructureID Attribute
      AttributeDef[] attrs = getAttributeDefs();
      
      for (AttributeDef ad : attrs) {
        if ("true".equals(ad.getProperty("FND_ACFF_IsStructureID"))) {
          _SINAttribute = ad;
          break;
        }
      }
      
      _SINAttributeInited = true;
    }

    return _SINAttribute;
  }
  
  private AttributeDef _SINAttribute = null;
  private boolean _SINAttributeInited = false;
  
  /** Whether this is a single-segment (PART_LBL) usage.
   * 
   */
  public boolean isSingleSegmentUsage()
  {
    // The first answer is cached. A missing usage type gives false.
    if (_isSingleSegmentUsage != null)
      return _isSingleSegmentUsage.booleanValue();
    
    String usageType = (String)getProperty("FND_ACFF_UsageType");
    _isSingleSegmentUsage = "PART_LBL".equals(usageType);
    
    return _isSingleSegmentUsage.booleanValue();
  }
  
  private Boolean _isSingleSegmentUsage = null;
  
  /** Get column name of the main labeled segment (only for single segment usage).
   *
   */
  public String getMainLabeledSegmentColumn(OAApplicationModuleImpl am)
  {
    // The cached column may be null, and it is returned without checking the usage again.
    if (_mainLabeledSegmentColumnInited)
      return _mainLabeledSegmentColumn;
    
    // A usage that is not single-segment returns null without caching anything.
    if (isSingleSegmentUsage() == false)
      return null;
    
    //  Get SIC if SIC view attribute is defined.
    int sicAttrIndex = getAttributeIndexOf("_FLEX_StructureInstanceCode");
    String sic;
    // The structure instance code comes from the default value of that view attribute, when it is
    // present.
    if (sicAttrIndex >= 0)
      sic = (String)((AttributeDefImpl)getAttributeDef(sicAttrIndex)).getDefaultValue();
    else
      sic = null;
    
    //  Get table name and usage code.
    String tableName = getFlexfieldEntityDef().getSource();
    String usageCode = (String)getProperty("FND_ACFF_UsageCode");
    
    if (am == null)
      throw new IllegalArgumentException("Invalid application module: null.");
      
    //  Get column name.
    synchronized (this) {      
      // Rechecked under the lock so that only one thread runs the query. A null result is cached
      // too, so the query runs at most once.
      if (_mainLabeledSegmentColumnInited)
        return _mainLabeledSegmentColumn;

      _mainLabeledSegmentColumn = getMainLabeledSegmentColumn(am, tableName, usageCode, sic);
      _mainLabeledSegmentColumnInited = true;
    }

    return _mainLabeledSegmentColumn;
  }
  
  private String _mainLabeledSegmentColumn;
  private volatile boolean _mainLabeledSegmentColumnInited;
  
  //
  // Database
  //
  
  /**
   *  Retrieve the labeled segment column using the OAApplicationModuleImpl.getDBTransaction().createCallableStatement
   *  @param am application module (take the transaction from which).
   *  @param tableName table name used for single-segment usage.
   *  @param usageCode usage code of usage.
   *  @param sic structure instance code of usage (or null if not needed).
   *  @return labeled segment column name or null if it cannot be found.
   */
  private static String getMainLabeledSegmentColumn(OAApplicationModuleImpl am, String tableName, String usageCode, String sic)
  {
    CallableStatement ocs = null;
    
    try {
       // The SIC variant of the query has a third bind parameter.
       if (sic == null)
        ocs = 
         (CallableStatement)am.getDBTransaction()
         .createCallableStatement(GET_LABELED_COL, 1);
       else
        ocs = 
         (CallableStatement)am.getDBTransaction()
         .createCallableStatement(GET_LABELED_COL_SIC, 1);
       
       try {
        ocs.setString(1, tableName);
        ocs.setString(2, usageCode);
        if (sic != null)
          ocs.setString(3, sic);
        
        ResultSet rs = ocs.executeQuery();
        
        try {
          // Only the first row is used, and any further rows are ignored.
          if (rs.next())
            return rs.getString(1);
          else
            return null;
        }
        finally {
          rs.close();
        }
      }
      catch (SQLException sqle) {
        // Wrapped in JboException so callers do not have to declare SQLException.
        throw new JboException(sqle);
      }
    }
    finally {
      // A failure to close is swallowed so it does not replace the returned value or an exception
      // already thrown.
      try {
        if (ocs != null)
          ocs.close();
      }
      catch (SQLException sql_ex) {}
    }
  }
  
  private static String GET_LABELED_COL = 
    "select seg.column_name " +
    "from fnd_kf_table_usages tu " +
    "join fnd_kf_str_instances_b stri on tu.application_id = stri.application_id and tu.key_flexfield_code = stri.key_flexfield_code " +
    "join fnd_kf_segments_b seg on stri.structure_id = seg.structure_id " +
    "join fnd_kf_labeled_segments lseg on seg.structure_id = lseg.structure_id and seg.segment_code = lseg.segment_code and tu.segment_label_code = lseg.segment_label_code " +
    "where tu.table_name = ? and tu.table_usage_code = ? and tu.usage_type = 'PART_LBL'";
    
  /**
   * Adds the structure instance filter as the third bind parameter.
   */
  private static String GET_LABELED_COL_SIC = 
    GET_LABELED_COL + " " +
    "and stri.structure_instance_code = ?";
}
