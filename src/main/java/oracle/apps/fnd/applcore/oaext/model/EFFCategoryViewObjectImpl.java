/*
 * Extends the flexfield view object so that queries over extensible flexfield categories are
 * secured and shaped. buildFromClause wraps each secured entity table in a subquery that carries a
 * data security predicate. getCriteriaItemClause turns a criterion on the single discriminator
 * attribute into a hierarchical IN subquery over the category tree. For a cross-category search
 * view, prepareRowSetForQuery gathers context codes and the discriminator value from the applied
 * query and cache criteria. It then asks the root base definition for the category's definition
 * and re-prepares this view object with a merged select list before handing off to the superclass.
 */
package oracle.apps.fnd.applcore.oaext.model;

import java.util.ArrayList;
import java.util.HashMap;

import oracle.apps.fnd.applcore.dataSecurity.dataSecurityService.applicationModule.DataSecurityAMImpl;
import oracle.apps.fnd.applcore.dataSecurity.util.DataContext;
import oracle.apps.fnd.applcore.dataSecurity.util.Privilege;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityReference;
import oracle.jbo.server.RowDef;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewRowSetImpl;

public class EFFCategoryViewObjectImpl
  extends DFFViewObjectImpl
{
  public EFFCategoryViewObjectImpl()
  {
  }
  
  @Override
  protected String buildFromClause()
  {
      // The superclass builds the clause first, and the text rewritten below is read back through
      // getFromClause, so this call must come before that read.
      super.buildFromClause();
      
      // Implement the security. This function needs to do this :- 
      // 1. get the view privilege property from the entity used by this view.
      // 2. if it exists, get the entity name to be masked in the from clause.
      // 3. get the security object from the entity.
      // 4. get the data context using the security object.
      // 5. get the security predicate for the object and privilege.
      // 6. and form the query and apply it in the from clause.
      
      String fromClause = getFromClause();
      
      if(AppsLogger.isEnabled(AppsLogger.FINEST))
        AppsLogger.write(this,"EFFSetup:buildFromClause:: Super From clause   : " +fromClause,AppsLogger.FINEST);
      
      EntityReference ers[] = getViewDef().getEntityUsages();
      for(EntityReference er:ers)
      {
          EntityDefImpl ed = er.getEntityDef();
          
          // The entity's source is its table name, and it is matched against the from clause as a
          // plain substring.
          String entityTableName = ed.getSource();
          // Check if this entity is part of the from clause. 
          if((fromClause != null) && (fromClause.contains(entityTableName)) )
          {
              Object priv = ed.getProperty("FND_ACFF_EFF_VIEW_PRIVILEGE");
              // Entities with no view privilege property, or an empty one, keep their plain table
              // reference in the from clause.
              if((priv == null) || (priv.toString().equals("")))
                continue;            
            
              String entityRefName = er.getName();
              String securityObject=(String)ed.getProperty("FND_ACFF_EFF_SECURITY_OBJECT");
              
              Privilege p = new Privilege(priv.toString());          
                    
              // The data context is built from the entity's security object alone, with the
              // remaining arguments left null.
              DataContext dc = new DataContext(securityObject, "0",null, null, null, null);
              
              if(AppsLogger.isEnabled(AppsLogger.FINEST))
                AppsLogger.write(this,"EFFSetup:buildFromClause::getting security predicate for object   :"+securityObject+"privilege"+priv,AppsLogger.FINEST);
              
              // The predicate is fetched on the current database transaction for the privilege
              // named in the entity property.
              String securityPredicate = DataSecurityAMImpl.getSecurityPredicate(p, dc,  "UNIVERSAL", "OTHER", null, getDBTransaction());                               
              // For table T with alias E this yields " (SELECT * FROM T WHERE <predicate>) E".
              // Keeping the alias lets the rest of the generated SQL still refer to E's columns.
              String securityQuery = " (SELECT * FROM "+ entityTableName + " WHERE " + securityPredicate+") " +entityRefName;
              
              if(AppsLogger.isEnabled(AppsLogger.FINEST))
                AppsLogger.write(this,"EFFSetup:buildFromClause::got security query as    :"+securityQuery,AppsLogger.FINEST);
              String replacingString = entityTableName +" "+ entityRefName;
              // Only the exact text "table alias" with a single space is swapped, and
              // String.replace swaps every occurrence of it. If the clause spells the reference
              // another way, nothing changes for that entity.
              fromClause = fromClause.replace(replacingString, securityQuery);
          }
      }
      if(AppsLogger.isEnabled(AppsLogger.FINEST))
        AppsLogger.write(this,"EFFSetup:buildFromClause::returning from clause as  :"+fromClause, AppsLogger.FINEST);
      // The rewritten clause is returned to the framework instead of the text the superclass
      // built.
      return fromClause;
  }
  
    @Override
    protected boolean buildWhereClause(StringBuffer sqlBuffer, int noUserParams)
    {
        return super.buildWhereClause(sqlBuffer, noUserParams);
    }
  
    @Override
    public String getCriteriaItemClause(ViewCriteriaItem vci)
    {
        // This is non-null only when the view definition has exactly one discriminator attribute
        // and is a FlexfieldBaseViewDefImpl.
        final AttributeDef discrAttr = getDiscrAttrNameForSearchVO(getViewDef());
        
        final String flexCode = (String) getViewDef().getProperty("FND_ACFF_EFF_FLEXFIELD_CODE");        
        
        final String applicationId = (String) getViewDef().getProperty("FND_ACFF_EFF_APPLICATION_ID");

        if(discrAttr != null) {
            
            // Only a criterion on the discriminator attribute with a non-null value is rewritten.
            // Every other item, and a null value, falls back to the superclass clause.
            if(discrAttr.getName().equals(vci.getName())) {
                final Object value = vci.getValue();
                
                // The connect by walks from the entered category down through PARENT_CATEGORY_CODE
                // links. With category A whose child is B, entering A matches rows in A or B. The
                // application id is appended unquoted, while the flexfield code and the category
                // code are quoted.
                if(value != null)
                {
                    // the category code is user entered, so quotes are escaped for the literal
                    return new StringBuilder()
                        .append(" ").append(vci.getColumnNameForQuery()).append(" IN ")
                        .append("  (SELECT CATEGORY_CODE ")
                        .append("   FROM  fnd_ef_categories_b CAT, FND_DF_FLEXFIELDS_B FF ")
                        .append("   WHERE CAT.HIERARCHY_LABEL = FF.CATEGORY_HIERARCHY_LABEL ")
                        .append("   AND FF.APPLICATION_ID = ").append(applicationId)
                        .append("   AND FF.DESCRIPTIVE_FLEXFIELD_CODE= '").append(flexCode).append("'")
                        .append("   start with CATEGORY_CODE= '").append(((String)value).replace("'", "''")).append("' connect by prior  CATEGORY_CODE = PARENT_CATEGORY_CODE )")
                     .toString();
                }
            }
        }
        return super.getCriteriaItemClause(vci);
    }
    
   /**
    * Collects every attribute flagged as a discriminator column. Zero or several such attributes,
    * or a definition of another class, give null.
    */
   private AttributeDef getDiscrAttrNameForSearchVO(final ViewDefImpl vDef)
   {
       final ArrayList<AttributeDef> discrAttrs = new ArrayList<AttributeDef>();
       
       for(AttributeDef attr : vDef.getAttributeDefs())
       {
           if(attr.isDiscrColumn())
            {
               discrAttrs.add(attr);
           }
       }
       if ((discrAttrs.size() == 1) && (vDef instanceof FlexfieldBaseViewDefImpl)) {
           
           final String discrAttrName = discrAttrs.get(0).getName();
           
           if(AppsLogger.isEnabled(AppsLogger.FINE))
               AppsLogger.write("getDiscrAttrNameForSearchVO",
                                " Found Discr:" +discrAttrName + " in the view def:" +vDef.getFullName(),AppsLogger.FINE);
           return discrAttrs.get(0);
       }
       return null;
   }
    @Override
    public void prepareRowSetForQuery(ViewRowSetImpl vrs, Row mrwArr[])
    {      
        final String baseVoName = getName();
        
        final String baseViewDefName = getViewDef().getFullName();
        
        final ApplicationModuleImpl am=(ApplicationModuleImpl)getApplicationModule();
        
        final ViewDefImpl vDef = getViewDef();

        // Implement the logic for new VO for static attrs.
        final AttributeDef discrAttr = getDiscrAttrNameForSearchVO(vDef);         
        
        // Only the exact property value "Y" marks the view as a cross-category search view.
        final boolean isExtendedSearchVO =  "Y".equals(vDef.getProperty("FND_ACFF_EFF_CROSS_CATEGORY_SEARCH_VO"));
        
        // If any of the four conditions fails, the select list is left as it is and only the
        // superclass preparation runs below.
        if(isExtendedSearchVO && isDeclarative(getViewDef()) && (discrAttr != null) && (getViewDef() instanceof FlexfieldBaseViewDefImpl))
        {  
            String discrAttrName = null;
        
            if(discrAttr != null)
              discrAttrName = discrAttr.getName();
      
            {
                if(AppsLogger.isEnabled(AppsLogger.FINE))
                AppsLogger.write("EFFCategoryViewObjectImpl.prepareRowSetForQuery",
                                "Inside the api: baseVoName+" + baseVoName + " baseViewDefName:" + baseViewDefName + " discrAttrName:" + discrAttrName,
                                AppsLogger.FINE);
            }

            // Used as a set whose keys are context codes mapped to "Y", so a code found in several
            // criteria counts once.
            final HashMap  contextCodesInAppliedCriteria = new HashMap();        
     
            // Get the user entered values
            for(ViewCriteria vc : getApplyViewCriterias(ViewCriteria.CRITERIA_MODE_QUERY))
            {

                // Query-mode criteria and the cache-mode criteria below both contribute codes to
                // the same set.
                contextCodesInAppliedCriteria.putAll(getContextCodesInAppliedCriteria(vc));
            }

            // Also collect the cache criteria applied on that VO.
            for(ViewCriteria vc : getApplyViewCriterias(ViewCriteria.CRITERIA_MODE_CACHE))
            {

                contextCodesInAppliedCriteria.putAll(getContextCodesInAppliedCriteria(vc));
            }

            // Override the VO select list with the ones where the DISPLAYHINT is not hide
            // and the user has entered some criteria for the attribute's context code.
            final ArrayList<AttributeDef> attrList = new ArrayList<AttributeDef>();
            for(AttributeDef attr : vDef.getAttributeDefs())
            {
                if(AppsLogger.isEnabled(AppsLogger.FINEST))
                    AppsLogger.write("EFFCategoryViewObjectImpl.prepareRowSetForQuery"," Checking if attr:"+attr.getName()+" needs to be rendered.",AppsLogger.FINEST);

                final String contextcode =(String)attr.getProperty("FND_ACFF_EFF_CONTEXT_CODE");
            
                // An attribute joins the select list only when its context code appeared in a
                // criterion with a non-null value and its DISPLAYHINT is absent or anything other
                // than "Hide".
                if((contextcode != null)   && (contextCodesInAppliedCriteria.get(contextcode)!= null))
                {
                    if((attr.getProperties().get("DISPLAYHINT") == null) || (!"Hide".equals((String)attr.getProperties().get("DISPLAYHINT"))))
                    {
                        if(AppsLogger.isEnabled(AppsLogger.FINE))
                            AppsLogger.write("EFFCategoryViewObjectImpl.prepareRowSetForQuery"," Adding attr:"+attr.getName()+" to the select list for search vo.",AppsLogger.FINE);
                        attrList.add(attr);
                        
                    }
                }
            }
          
            // The enclosing condition already ensures a single discriminator and a
            // FlexfieldBaseViewDefImpl, so the checks inside this method pass here. The value is
            // null when no applied criterion names the discriminator.
            final String catCodeValue = (String)getDiscrAttrValueInAppliedViewCriteria();
          
            if(AppsLogger.isEnabled(AppsLogger.FINE))
                AppsLogger.write("EFFCategoryViewObjectImpl.prepareRowSetForQuery"," catCodevalue+"+catCodeValue,AppsLogger.FINE);

        
            // Now that you already know the category code, then get the data from the category vo
            // and then add the attr names from there to this vo.        
        
            // make sure that the last vo in the base chain is picked here. look ahead till you find a def which does not have any more base.
            FlexfieldBaseViewDefImpl baseDef = (FlexfieldBaseViewDefImpl)vDef;
            // Climbs the base chain until a definition has no further base. The lookup below runs
            // on that root definition.
            while(baseDef.getBaseDefObject() != null)
                baseDef= (FlexfieldBaseViewDefImpl)baseDef.getBaseDefObject();
            
        
            // If no definition is found, catVDef is null and the list of category attributes stays
            // empty.
            final RowDef catVDef = baseDef.findExtendedFlexDefForDiscrValue(catCodeValue,true);
            ArrayList<AttributeDef> attrs = new ArrayList<AttributeDef>();
            if(AppsLogger.isEnabled(AppsLogger.FINE))
                AppsLogger.write("EFFCategoryViewObjectImpl.prepareRowSetForQuery"," catVDef:"+catVDef,AppsLogger.FINE);
            if(catVDef != null)
            {
                attrs = getAttirbutesToRenderInSearchVO(catVDef);
            }
        
 
            // create a merged list of both the attributes. this will be the final select list for the VO.
            String[] attrNames = new String[attrs.size() + attrList.size()];
            for(int i = 0; i < attrs.size(); i++)
            {
                attrNames[i] = attrs.get(i).getName();
                if(AppsLogger.isEnabled(AppsLogger.FINEST))
                     AppsLogger.write("EFFCategoryViewObjectImpl.prepareRowSetForQuery"," Added attr:"+ attrs.get(i).getName()+" to the final select list for vo.",AppsLogger.FINEST);
            
            }
            for(int i = 0; i < attrList.size(); i++)
            {
                attrNames[i + attrs.size()] = attrList.get(i).getName();
                if(AppsLogger.isEnabled(AppsLogger.FINEST))
                    AppsLogger.write("EFFCategoryViewObjectImpl.prepareRowSetForQuery"," Added attr:"+ attrList.get(i).getName()+" to the final select list for vo.",AppsLogger.FINEST);
            }
        
            // Re-prepares this view object under its own name with the merged select list and the
            // session locale. This has to happen before the superclass builds the row set, so the
            // query uses the new attributes.
            am.prepareViewObjects(new String[]{baseVoName}, new String [][]{attrNames}, am.getSession().getLocaleContext());
        
            super.prepareRowSetForQuery(vrs, mrwArr);                
            // The return keeps the superclass preparation from running a second time through the
            // fallback call below.
            return;
        }
        super.prepareRowSetForQuery(vrs, mrwArr);
    }
  
    /**
     * Walks each element of the criteria. A criteria row contributes the context code of every
     * attribute holding a non-null value, and a nested criteria is searched recursively with its
     * codes merged in.
     */
    private HashMap getContextCodesInAppliedCriteria(ViewCriteria appliedVC)
    {
        final HashMap contextCodesInCurrentCriteria = new HashMap();      
        for(int j = 0; j < appliedVC.size(); j++)
        {
            final Object elem = appliedVC.get(j);
            if (elem instanceof ViewCriteriaRow)
            {
                final ViewCriteriaRow vcr = (ViewCriteriaRow)elem;
                for(String attrName : vcr.getAttributeNames())
                {
                    if (vcr.getAttribute(attrName) != null)
                    {
                        final AttributeDef attr = getViewDef().findAttributeDef(attrName);
                        // Attributes with no context code property are skipped, so plain
                        // attributes in the criteria add nothing.
                        final String contextcode = (String)attr.getProperty("FND_ACFF_EFF_CONTEXT_CODE");                    
                        if((contextcode != null) && (vcr.getAttribute(attrName) != null))
                        {
                            if(AppsLogger.isEnabled(AppsLogger.FINEST))
                                AppsLogger.write("EFFCategoryViewObjectImpl.getContextCodesInAppliedCriteria"," Found context contextcode:" + contextcode + " for attribute :" + attrName+ " in the user entered search criteria.",AppsLogger.FINEST);                    
                            
                            contextCodesInCurrentCriteria.put(contextcode,"Y");
                        }
                    }
                }
            }
            else if (elem instanceof ViewCriteria)
            {
               contextCodesInCurrentCriteria.putAll(getContextCodesInAppliedCriteria((ViewCriteria) elem));        
            }
        }
        
        return contextCodesInCurrentCriteria;
    }  
          
    /**
     * Throws JboException unless the view has exactly one discriminator attribute and a
     * FlexfieldBaseViewDefImpl definition. Query criteria are searched first, and cache criteria
     * only when none of them yields a non-null value. The first non-null value found is returned.
     */
    private Object getDiscrAttrValueInAppliedViewCriteria()
    {
      String discrAttrName = null;
      
      final AttributeDef discrAttr = getDiscrAttrNameForSearchVO(this.getViewDef());
        
      if(discrAttr != null)
        discrAttrName = discrAttr.getName();
      
      if((discrAttrName == null) || !(getViewDef() instanceof FlexfieldBaseViewDefImpl))
      {
        throw new JboException("Cannot process this search VO for EFF."+
                               " The base  search VO should have one discr attribute and " +
                               "should have the base def set to FlexfieldBaseViewDefImpl");
      }
      
        ViewCriteria[] appliedVc = getApplyViewCriterias(ViewCriteria.CRITERIA_MODE_QUERY);
        Object descrValue = null;
        for(ViewCriteria vc : appliedVc)
        {
            descrValue = getCriteriaItemValue(vc,discrAttrName);
            if(descrValue != null)
                break;
        }
        // Query criteria is not found , now check if there is any cache critera hit on that VO . 
        if(descrValue == null)
        {
            appliedVc =getApplyViewCriterias(ViewCriteria.CRITERIA_MODE_CACHE);
        
            for(ViewCriteria vc : appliedVc)
            {
                descrValue = getCriteriaItemValue(vc,discrAttrName);
                if(descrValue != null)
                  return descrValue;
            }
        } 
    
        return descrValue;

    }
    

  /**
   * Returns the value from the first criteria row that names the item, even when that value is
   * null. When a nested criteria is reached first, its result is returned directly and later
   * elements are not examined.
   */
  private Object getCriteriaItemValue(ViewCriteria vc,String itemName)
  {
      for (int j = 0; j < vc.size(); j++)
      {
          Object elem = vc.get(j);
          if (elem instanceof ViewCriteriaRow)
          {
              ViewCriteriaRow vcr = (ViewCriteriaRow) elem;
              for(String attr : vcr.getAttributeNames())
              {
                  if( itemName.equals(attr))
                  {
                    return vcr.getAttribute(attr);
                  }
              }
          }
          else if (elem instanceof ViewCriteria)
          {
              return getCriteriaItemValue((ViewCriteria) elem,itemName);            
          }
      }
      return null;
  }  
    
    /**
     * ANDs the lowest bit of the select, from and where clause flags. For example, flags 3, 1 and
     * 5 give 1 and true, while a where flag of 2 gives 0 and false.
     */
    private boolean isDeclarative(ViewDefImpl csCategoryVo)
    {
        int ret1=1;
        
        ret1 &=  (csCategoryVo.getSelectClauseFlags() & 1);
        ret1 &= (csCategoryVo.getFromClauseFlags() & 1);
        ret1 &= (csCategoryVo.getWhereClauseFlags() & 1);

        if(ret1 == 1)
          return true;

        return false;
    }  

  /**
   * A category definition with no base definition always yields an empty list. Otherwise, with a
   * root definition holding A and B and a category definition holding A, B and C, only C is kept,
   * provided it is not hidden.
   */
  private ArrayList<AttributeDef>  getAttirbutesToRenderInSearchVO(RowDef catViewDef)
  {
    final ArrayList<AttributeDef> attributesTorender = new ArrayList<AttributeDef>();

    if(catViewDef != null)
    {    
      // Get the name of the attribute list to be displayed.
      // 1. You want the attributes that do not have DISPLAYHINT set to Hide
      // 2. You want the attributes that are not in the last def of the base chain,
      //    and only when the category def has a base def
      ViewDefImpl baseVdef = (ViewDefImpl)catViewDef;
      // The root of the base chain supplies the names that are treated as shared and left out.
      while(baseVdef.getBaseDefObject() != null)
        baseVdef = (ViewDefImpl)baseVdef.getBaseDefObject();

      for(AttributeDef attr : catViewDef.getAttributeDefs())
      {
        if(((attr.getProperties().get("DISPLAYHINT") == null) || 
             ((!"Hide".equals((String)attr.getProperties().get("DISPLAYHINT")))))) 
        {
            if(catViewDef.getBaseDefObject() != null)
            {
                if(baseVdef.lookupAttributeDef(attr.getName()) == null)
                {
                    attributesTorender.add(attr);                
                }
            }
        }
      }
    }
    return attributesTorender;
  }
  
  @Override
  public void executeQuery()
    {
        super.executeQuery();
    }
}
