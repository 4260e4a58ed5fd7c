package oracle.apps.fnd.applcore.oaext.model;
import java.math.BigDecimal;
import java.util.HashMap;
import oracle.apps.fnd.applcore.common.DeploymentsUtil;
import oracle.apps.fnd.applcore.dataSecurity.dataSecurityService.applicationModule.DataSecurityAMImpl;
import oracle.apps.fnd.applcore.dataSecurity.util.DataContext;
import oracle.apps.fnd.applcore.dataSecurity.util.Privilege;
import oracle.apps.fnd.applcore.flex.runtime.common.FlexCommonMsgBundle;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.jbo.ApplicationModule;
import oracle.jbo.AttrValException;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;
import oracle.jbo.server.EntityCache;
import oracle.jbo.server.EntityImpl;

public class OAEntityImpl extends EntityImpl {
    private String getExtensibleFlexfieldUsage() {

            if(AppsLogger.isEnabled(AppsLogger.FINEST))
            AppsLogger.write(this, "entered getExtensibleFlexfieldUsage...", AppsLogger.FINEST);
            
        EntityCache ec = getEntityCache();
        boolean check = false;
        if (isExtensibleFlexfield(ec))
        {
            if(AppsLogger.isEnabled(AppsLogger.FINEST))
            AppsLogger.write(this, "Found: Extensible Flexfield...", AppsLogger.FINEST);
            
            Object value = ec.getProperty("FND_ACFF_EFF_FLEX_USAGE_NAME");
            if (value != null && !"".equals(value)) 
            {
                if(AppsLogger.isEnabled(AppsLogger.FINEST))
                AppsLogger.write(this, "completed getExtensibleFlexfieldUsage... returning with the usagename: "+value.toString(), AppsLogger.FINEST);                
                return value.toString();}            
        }
        if(AppsLogger.isEnabled(AppsLogger.FINEST))
        AppsLogger.write(this, "completed getExtensibleFlexfieldUsage... returning with usagename: null", AppsLogger.FINEST);
        return null;
    }

    private String getExtensibleFlexfieldContextCode() {
        if(AppsLogger.isEnabled(AppsLogger.FINEST))
        AppsLogger.write(this, "entered getExtensibleFlexfieldContextCode...", AppsLogger.FINEST);
        
        EntityCache ec = getEntityCache();
        boolean check = false;
        if (isExtensibleFlexfield(ec))
        {
            if(AppsLogger.isEnabled(AppsLogger.FINEST))
            AppsLogger.write(this, "Found: Extensible Flexfield...", AppsLogger.FINEST);
      
            Object value = ec.getProperty("FND_ACFF_EFF_CONTEXT_CODE");
            if (value != null && !"".equals(value))
            {
                if(AppsLogger.isEnabled(AppsLogger.FINEST))
                AppsLogger.write(this, "completed getExtensibleFlexfieldContextCode... returning with the contextcode: "+value.toString(), AppsLogger.FINEST);

                return value.toString();}
        }
        return null;
    }
    
     private Object getExtensibleEditPrivilege() {
            if(AppsLogger.isEnabled(AppsLogger.FINEST))
            AppsLogger.write(this, "entered getExtensibleEditPrivilege...", AppsLogger.FINEST);
            
            EntityCache ec = getEntityCache();
           
            if(isExtensibleFlexfield(ec))
            {
                if(AppsLogger.isEnabled(AppsLogger.INFO))
                AppsLogger.write(this, "completed getExtensibleEditPrivilege...this is EFF Entity, returning EFF_EDIT_PRIVILEGE Property value", AppsLogger.INFO);
                
                 return  ec.getProperty("FND_ACFF_EFF_EDIT_PRIVILEGE");                
                }
            
            if(AppsLogger.isEnabled(AppsLogger.FINEST))
            AppsLogger.write(this, "completed getExtensibleEditPrivilege... returned null as this is Not an EFF Entity", AppsLogger.FINEST);   
            
            if(AppsLogger.isEnabled(AppsLogger.FINEST))
            AppsLogger.write(this, "completed getExtensibleFlexfieldEditPrivilege... returning with contextcode: null", AppsLogger.FINEST);
            
            return null;
            }
        
      private String getEFFSecurityObjectName() {
          if(AppsLogger.isEnabled(AppsLogger.FINEST))
          AppsLogger.write(this, "entered getEFFSecurityObjectName...", AppsLogger.FINEST);
      
          EntityCache ec = getEntityCache();
      
          if(isExtensibleFlexfield(ec))
          {
              if(AppsLogger.isEnabled(AppsLogger.FINEST))
              AppsLogger.write(this, "completed getEFFSecurityObjectName... returning EFF_TABLE_NAME Property value", AppsLogger.FINEST);
              return (String) ec.getProperty("FND_ACFF_EFF_SECURITY_OBJECT");
              }
          
          if(AppsLogger.isEnabled(AppsLogger.FINEST))
          AppsLogger.write(this, "completed getEFFSecurityObjectName... returning null as entity Impl is not EFF", AppsLogger.FINEST);
          return null;
      }

    private boolean checkExtensibleFlexfieldEmptyRow(int operation)
    {
        boolean check=false;
       if (operation == 1)
       {
          boolean modified = false;
          String[] attrNames = this.getAttributeNames();
          for (int i = 0; i < attrNames.length; i++)
          {
              AttributeDef adef = this.getAttributeDef(attrNames[i]);
              String isSegAttr = (String)adef.getProperty("FND_ACFF_EFF_SEGMENT_ATTRIBUTE");
              if ("true".equals(isSegAttr) && this.getAttribute(attrNames[i]) != null)
              {
                  modified = true;
                  break;
              }
          }
          if (!modified)
              check=true;
      }
        return check;
    }
    
    private void performExtensibleUomSetup()
    {
        String [] attrNames = getAttributeNames();
        for (int i=0;i<attrNames.length;i++)
       {
           AttributeDef adef = getAttributeDef(attrNames[i]);
            String uomClass = 
            (String)adef.getProperty("FND_ACFF_EFF_UOM_CLASS");
            if (uomClass != null && uomClass.length() > 0)
            {
                ApplicationModule am = 
                    getDBTransaction().getRootApplicationModule();
                
                String uomAttrName = attrNames[i] + "UEUOM";
                int ueUOMIdx = getAttributeIndexOf(uomAttrName);
                String ueUOM = (String)getAttribute(ueUOMIdx);
                
                int uesqdValIdx = getAttributeIndexOf("u" + attrNames[i] + "UE");
                Object cursqdValObj = getAttribute(uesqdValIdx);
                if (cursqdValObj !=null)
                {
                    if (ueUOM == null)
                    { 
                        if (AppsLogger.isEnabled(AppsLogger.SEVERE))
                            AppsLogger.write(DeploymentsUtil.class,"UOM is null for: "+ uomAttrName,AppsLogger.SEVERE);
                        AttrValException jboEx = 
                          new AttrValException(121, CSMessageBundle.class,"27027", getEntityDef().getFullName(),uomAttrName);
                        jboEx.setRowKey(121, getKey());
                        throw jboEx;
                    }
                    //This is the sqd value and quantity value
                    BigDecimal curVal = (BigDecimal)cursqdValObj;
                    ViewObject uomConvVO = 
                        am.findViewObject("UOMConversionVOInst");
                    if (uomConvVO == null)
                        uomConvVO = 
                                am.createViewObject("UOMConversionVOInst", 
                                                "oracle.apps.fnd.applcore.uom.model.view.ExtensibleFlexfieldUOMConversionVO");
                    uomConvVO.setNamedWhereClauseParam("bind_UomCode",
                                                       ueUOM);
                    uomConvVO.executeQuery();
                    Row convRow = null;
                    if (uomConvVO.hasNext()) 
                    {                    
                        convRow = uomConvVO.next();
                    }
                    if (convRow == null)
                    {
                         throw new JboException(FlexCommonMsgBundle.class,"FND:::FND_FLEX_UOM_NO_CONVERSION_RATE",new Object[]{uomClass, 
                                                                                        ueUOM});
                    }
                    BigDecimal convRate = 
                        (BigDecimal)convRow.getAttribute("ConversionRate");
                    boolean mode = 
                        getDBTransaction().isBundledExceptionMode();
                    try {
                        getDBTransaction().setBundledExceptionMode(false);
                        BigDecimal existingBaseValue = (BigDecimal)getAttribute(attrNames[i]);
                        BigDecimal newBaseValue = curVal.multiply(convRate);
                        if (existingBaseValue == null && newBaseValue != null ||
                            !existingBaseValue.equals(newBaseValue))
                            setAttribute(attrNames[i], newBaseValue);
                    } finally {
                        if (mode)
                            getDBTransaction().setBundledExceptionMode(true);
                    }
                }
                else if(getAttribute("u" + attrNames[i] + "UE") == null && isAttributeChanged(i))
                { 
                    boolean mode = 
                        getDBTransaction().isBundledExceptionMode();
                    try {
                        getDBTransaction().setBundledExceptionMode(false);
                        BigDecimal existingBaseValue = (BigDecimal)getAttribute(attrNames[i]);
                        if (existingBaseValue != null)
                            setAttribute(attrNames[i], null);
                    } finally {
                        if (mode)
                            getDBTransaction().setBundledExceptionMode(true);
                    }
                }
            }
        }
       
    }

    @Override
    public boolean isAttributeUpdateable(int index)
    {
        return super.isAttributeUpdateable(index);
    }

    protected boolean isCreatePrivilegeAvailable(AttributeList nameValuePair)
    {

        if(AppsLogger.isEnabled(AppsLogger.FINEST))
        AppsLogger.write(this, "entered isCreatePrivilegeAvailable...", AppsLogger.FINEST);

        Object editPriv=getExtensibleEditPrivilege();

        if(editPriv != null && !"".equals(editPriv))
        {
            Privilege p = new Privilege(editPriv.toString());
            if(AppsLogger.isEnabled(AppsLogger.INFO))
            AppsLogger.write(this, "Edit Privilege found: " +editPriv.toString() +"\n" +"Defined new Privilege as well.", AppsLogger.INFO);
            
            String securityObject =getEFFSecurityObjectName();
            if(securityObject != null && !"".equals(securityObject))
            {
                if(AppsLogger.isEnabled(AppsLogger.INFO))
                AppsLogger.write(this, "EFF Security Object  found: " +securityObject, AppsLogger.INFO);

                DataContext dc = new DataContext(securityObject, "0", null, null, null, null);
                String securityPredicate = DataSecurityAMImpl.getSecurityPredicate(p, dc , "UNIVERSAL", "OTHER", null, this.getDBTransaction());
                
                if(AppsLogger.isEnabled(AppsLogger.INFO))
                AppsLogger.write(this, "Security Predicate returned: " +securityPredicate, AppsLogger.INFO);
                
                String query=buildEffPrivilegeQuery(securityPredicate, securityObject ,nameValuePair);
                if(AppsLogger.isEnabled(AppsLogger.INFO))                
                AppsLogger.write(this, "Query successfully formed... Now trying to execute it"+
                       "against the database", AppsLogger.INFO);
                
                int rowCount = 0;                
                rowCount = OAUtility.executeCustomQueryForRowCount(query,getDBTransaction());
               
                if(rowCount == 1)
                { 
                    if(AppsLogger.isEnabled(AppsLogger.FINEST))
                    AppsLogger.write(this, "completed isCreatePrivilegeAvailable... Found: rowCount=1..."+
                    "\n returning true as privilege is available", AppsLogger.FINEST);
                    
                    return true;
                    }
                
                if(rowCount == 0)
                {                 
                    if(AppsLogger.isEnabled(AppsLogger.INFO))
                    AppsLogger.write(this, "Found: RowCount=0, implies Privilege is not available."+
                        "We throw error for both UI, Webservices. Webservice error is shown in the XML,"+
                        "UI Error is caught later and not thrown in the UI, but appears as readonly", AppsLogger.INFO);
                    
                    String flexfieldUsageName = getExtensibleFlexfieldUsage();
                    String contextCode = getExtensibleFlexfieldContextCode();
                        
                    throw new JboException(FlexCommonMsgBundle.class,"FND:::FND_ACFF_EFF_ROW_CREATION_DENIED_AS_NO_PRIVILEGE",new Object[]{ contextCode, flexfieldUsageName,p.getName(), securityPredicate});                   
                }  
                if(AppsLogger.isEnabled(AppsLogger.FINEST))
                AppsLogger.write(this, "completed isCreatePrivilegeAvailable..."+
                "privilege is not available. returning false, as RowCount <> 1", AppsLogger.FINEST);
                
                return false;     
                }    
             if(AppsLogger.isEnabled(AppsLogger.FINEST))
             AppsLogger.write(this, "completed isCreatePrivilegeAvailable... The security Object "+
             " name evaluated to null or empty.  Returning true as edit privilege is there by"+ 
             "default", AppsLogger.FINEST);
             
             return true;            
            }
            if(AppsLogger.isEnabled(AppsLogger.FINEST))
            AppsLogger.write(this, "completed isCreatePrivilegeAvailable... The editPrivilege evaluated to null or empty."+ 
            " Returning true as edit privilege is there by default", AppsLogger.FINEST);
            
            return true;           
           }       
    
     private HashMap<String, Object> getNullTLValuesFromVLEntity( OAEntityImpl vlEntity)
     {
        if(AppsLogger.isEnabled(AppsLogger.FINEST))
        AppsLogger.write(this, "entered getNullTLValuesFromVLEntity... with vlEntity: " +vlEntity.getEntityCache().getName(), AppsLogger.FINEST);

        String[] tlAttrNames = this.getAttributeNames();
        this.getAttributeValues();
        
        String[] vlAttrNames = vlEntity.getAttributeNames();
        vlEntity.getAttributeValues();
        
        HashMap<String, Object> vlColumnValueMap = new HashMap<String, Object>();
        HashMap<String, Object> tlColumnValueMap = new HashMap<String, Object>();

        //Evaluate and store the VL Entity values in a Map(as key, COLUMN Name and value as corresponding VALUE from the column)
        if(AppsLogger.isEnabled(AppsLogger.INFO))
        AppsLogger.write(this, "Computing the VL COLUMN#VALUE Map", AppsLogger.INFO);
        
        for(String vlAttrName: vlAttrNames)
        {
            if(AppsLogger.isEnabled(AppsLogger.INFO))
            AppsLogger.write(this, "Found VL Attribute Name: " +vlAttrName, AppsLogger.INFO);
                        
            if (this.getAttributeDef(vlAttrName)!= null && 
                this.getAttributeDef(vlAttrName).getAttributeKind() == AttributeDef.ATTR_PERSISTENT)
                {
                if(AppsLogger.isEnabled(AppsLogger.INFO))                
                AppsLogger.write(this, "adding persistent Attribute to Map--> COLUMN: " +
                vlEntity.getAttributeDef(vlAttrName).getColumnName() + " with VALUE: " + 
                vlEntity.getAttribute(vlAttrName), AppsLogger.INFO);
                
                vlColumnValueMap.put(vlEntity.getAttributeDef(vlAttrName).getColumnName(),
                    vlEntity.getAttribute(vlAttrName));
                }
        }
        
        if(AppsLogger.isEnabled(AppsLogger.INFO))
        AppsLogger.write(this, "Computing the TL COLUMN#VALUE Map for null TL Attributes", AppsLogger.INFO);
        
        for (String tlAttrName: tlAttrNames)
        { 
            if(AppsLogger.isEnabled(AppsLogger.INFO))
            AppsLogger.write(this, "Found TL Attribute Name: " + tlAttrName, AppsLogger.INFO);
          
            if(this.getAttributeDef(tlAttrName)!= null && 
               this.getAttributeDef(tlAttrName).getAttributeKind() == AttributeDef.ATTR_PERSISTENT &&
               this.getAttribute(tlAttrName)== null)
               {
               if(AppsLogger.isEnabled(AppsLogger.INFO))
               AppsLogger.write(this, "Found null TL Attribute Value for TL Attribute Name: " +tlAttrName , AppsLogger.INFO);
                
               String tlAttrColName = this.getAttributeDef(tlAttrName).getColumnName();
                if (vlColumnValueMap.containsKey(tlAttrColName))
                {             
                if(AppsLogger.isEnabled(AppsLogger.INFO))                    
                AppsLogger.write(this, "Found VL Attribute Value: " + vlColumnValueMap.get(tlAttrColName)+" for " +
                "TL Attribute Name: "+tlAttrName + "\n Adding to the Map...", AppsLogger.INFO);
                
                tlColumnValueMap.put(tlAttrColName, vlColumnValueMap.get(tlAttrColName));
                }
               }       
        }
        if(AppsLogger.isEnabled(AppsLogger.FINEST))
        AppsLogger.write(this, "completed getNullTLValuesFromVLEntity... with vlEntity: "+vlEntity.getEntityCache().getName(), AppsLogger.FINEST);
        
        return tlColumnValueMap;
        }
     
     private String buildEffPrivilegeQuery(String securityPredicate, Object extTableName, AttributeList nameValuePair)
     {
     if(AppsLogger.isEnabled(AppsLogger.FINEST))
     AppsLogger.write(this, "entered buildEffPrivilegeQuery... with SecurityPredicate: " +securityPredicate + " ExtensionTableName: "+
         extTableName  +" nameValuePair...", AppsLogger.FINEST);
     
     OAEntityImpl vlEntity=getExtensibleFlexfieldVLEntity(nameValuePair);
     HashMap<String, Object> tlColValueMap = new HashMap<String, Object>();
         
     if(vlEntity != null)
     {
         if(AppsLogger.isEnabled(AppsLogger.INFO))
         AppsLogger.write(this, "valid VL Entity found and hence row creation is for TL Entity. Now evaluating the null values from VLEntity to be copied to TL Entity", 
             AppsLogger.INFO);
         
         tlColValueMap= getNullTLValuesFromVLEntity(vlEntity);
         
         if(AppsLogger.isEnabled(AppsLogger.INFO))
         AppsLogger.write(this, "Evaluated the TL Null Attribute values with corresponding VL Attribute values", AppsLogger.INFO);         
         }
         
     if(AppsLogger.isEnabled(AppsLogger.INFO))    
     AppsLogger.write(this, "Building Dummy SQL Query...", AppsLogger.INFO);
     
     String [] s=this.getAttributeNames();
     this.getAttributeValues();
     
     StringBuilder buildQuery = new StringBuilder();
    
     buildQuery.append("SELECT * FROM (SELECT  ");
     
     for (int msize=0; msize<s.length; msize++)
       {   
       if(AppsLogger.isEnabled(AppsLogger.INFO))         
       AppsLogger.write(this, "Found Attribute: " +s[msize]  +"...", AppsLogger.INFO);
       
        if (this.getAttributeDef(s[msize]) != null && this.getAttributeDef(s[msize]).getAttributeKind() == AttributeDef.ATTR_PERSISTENT)
        {
            if(AppsLogger.isEnabled(AppsLogger.INFO))         
            AppsLogger.write(this, "Found PERSISTENT Attribute: " +s[msize]  +"...", AppsLogger.INFO);
            String coln=this.getAttributeDef(s[msize]).getColumnName();
            
            if(coln.contains("select ")||coln.contains("SELECT "))            
            {
                if(AppsLogger.isEnabled(AppsLogger.INFO))  
                AppsLogger.write(this, "Found ~SELECT or select~ clause in the Column Name."+
                  "Aborted processing for this attribute, and continuing for others", AppsLogger.INFO);
                }
            else
            {                  
            String aname=s[msize];
            Object acol=this.getAttributeDef(aname).getColumnName();
            Object aval = this.getAttribute(aname);
            
            if (aval == null && vlEntity != null) 
            {
                if(AppsLogger.isEnabled(AppsLogger.INFO))
                AppsLogger.write(this, "Processing for TL Entity with null Value"+
                    "in building the SQL Query...", AppsLogger.INFO) ;
                if(tlColValueMap.containsKey(acol))
                    {
                    if(AppsLogger.isEnabled(AppsLogger.INFO))
                    AppsLogger.write(this, "Found the value in the TL Map...", AppsLogger.INFO);
                    
                    aval = tlColValueMap.get(acol);            
                    }                
            }
            // Quotes in the value are doubled so it stays a single SQL literal
            buildQuery.append(" "+"'"+String.valueOf(aval).replace("'", "''")+"'"+" "+acol);
            buildQuery.append(",");
        
        }
          }   
        
     }
     int curlen=buildQuery.length();
     buildQuery = buildQuery.deleteCharAt(curlen-1);
     buildQuery.append(" FROM DUAL "+extTableName.toString()+") "+"WHERE "+securityPredicate);
     
     if(AppsLogger.isEnabled(AppsLogger.INFO))
     AppsLogger.write(this, "SQL Query formed is: " +buildQuery.toString(), AppsLogger.INFO);
     
     if(AppsLogger.isEnabled(AppsLogger.FINEST))
     AppsLogger.write(this, "completed buildEffPrivilegeQuery... with SecurityPredicate: " +securityPredicate + " ExtensionTableName: "+
         extTableName  +"nameValuePair...", AppsLogger.FINEST);
     
     return buildQuery.toString(); 
     }
  

}
