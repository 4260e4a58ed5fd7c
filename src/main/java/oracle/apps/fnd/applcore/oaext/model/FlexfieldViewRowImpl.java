/*
 * Holds the view row for a flexfield view object and routes each attribute write by kind. Writing
 * the derivation trigger attribute pulls updated parameter values from the backing entity into
 * segments. Writing the discriminator clears the old context's segments and adjusts the row, which
 * may replace it with another row instance, then initialises the new context's subtype attributes.
 * Other writes pass through a check that can bypass required validation when clearing a required
 * segment. The backing entity is looked up once by definition name, or by walking base
 * definitions, and is cached; parameter lookups on it are keyed by the model ID.
 */
package oracle.apps.fnd.applcore.oaext.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import oracle.apps.fnd.applcore.flex.runtime.common.FlexCommonMsgBundle;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.jbo.AttrSetValException;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.ViewObject;
import oracle.jbo.mom.DefinitionObject;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.ViewAttributeDefImpl;

/**
 * View row implementation for flexfield _VVO.
 */
public class FlexfieldViewRowImpl extends OAViewRowImpl
{
  /**
   * The model ID comes from the view definition and keys every parameter lookup on the backing
   * entity.
   */
  public final String getModelID()
  {
    return getFlexfieldViewDef().getModelID();
  }

  
  /**
   * Delegates to the view object, so all rows of one view object share its cached application
   * module.
   */
  public final FlexfieldApplicationModuleImpl getFlexfieldApplicationModule()
  {
    FlexfieldViewObjectImpl vo = (FlexfieldViewObjectImpl)getViewObject();
    return vo.getFlexfieldApplicationModule();
  }

  
  public FlexfieldViewDefImpl getFlexfieldViewDef()
  {
    return (FlexfieldViewDefImpl)getViewDef();
  }  
  
  /**
   * Reads the discriminator by attribute name, going through the normal getAttribute path.
   */
  protected final Object getDiscriminatorValue() 
  {
    return getAttribute(getFlexfieldViewDef().getDiscriminatorAttribute().getName());
  }
  
  
  
  
  
  /**
   * A write to the trigger attribute is not stored through the superclass; its value is only
   * passed on as the caller argument of derivation.
   */
  @Override
  protected void setAttributeInternal(int index, Object value)
  {
    if (getAttributeIndexOf("FND_ACFF_DerivedSegmentValues") == index)
    {
      setFlexfieldDerivedSegmentValues(value);
    }
    else
    {
      _setAttributeInternal(index, value);
    }
  }
  
  
  /**
   * Lazily cached reference to the view object's configuration. Once read, this row keeps it even
   * if the view object is given a new map later.
   */
  private Map<String,Object> _viewUsageConfiguration;
  
  /**
   * Gets key/value information about the accessor that
   * has constructed this instance. 
   * 
   * @param key the setting name
   */
  public Object getViewUsageSetting(String key)
  {
    // If the view object is not a FlexfieldViewObjectImpl, an empty map is used, so every setting
    // reads as null.
    if (_viewUsageConfiguration == null)
    {
      ViewObject vo = getViewObject();
      if (vo instanceof FlexfieldViewObjectImpl)
        _viewUsageConfiguration = ((FlexfieldViewObjectImpl)vo).getConfiguration();
      else
        _viewUsageConfiguration = Collections.EMPTY_MAP;
    }
    
    return _viewUsageConfiguration.get(key);
  }  

  /**
   * Resolves the index against the row's structure definition, which can differ from the view
   * object's when rows are polymorphic.
   */
  final ViewAttributeDefImpl getViewAttributeDef(int index)
  {
    ViewAttributeDefImpl attrDef = (ViewAttributeDefImpl)getStructureDef().getAttributeDef(index);
    
    return attrDef;
  }

  /**
   * The bypass path applies only when three things hold: the value is null, the bypass setting is
   * exactly Boolean.TRUE, and the attribute is a required segment. Every other write goes straight
   * to the superclass.
   */
  private void _setAttributeInternal2(int index, Object value)
  {
    if (value == null && Boolean.TRUE.equals(getViewUsageSetting(FlexfieldViewObjectImpl.CONF_BYPASS_VALIDATION_REQUIRED)))
    {
      ViewAttributeDefImpl attrDef = getViewAttributeDef(index);
      if (FlexfieldViewDefImpl.isSegmentRequired(attrDef))
      {
        // clear the required segment while its required validation is bypassed
        OAEntityImpl flexEO = getFlexfieldEntity();
        final AtomicBoolean b = flexEO.getValidateFlexfieldRequiredPass();
        // Locks on the entity's shared flag, so concurrent writers to the same entity do not see
        // each other's bypass state. getAndSet saves the previous value, and finally restores it
        // even if the write throws. For example, false becomes true during the write and false
        // again afterwards, and a nested bypass restores true.
        synchronized (b)
        {
          boolean ob = b.getAndSet(true);
          try
          {
            super.setAttributeInternal(index, null);
          }
          finally
          {
            b.set(ob);
          }
        }
      }
      else
      {
        super.setAttributeInternal(index, value);
      }
    }
    else
    {
      super.setAttributeInternal(index, value);
    }
  }
    

  /**
   * Returns the row that now holds the data. After a discriminator change this may be a different
   * instance, and callers must carry on with the returned row.
   */
  private FlexfieldViewRowImpl _setAttributeInternal(int index, Object value)
  {
    final boolean isDiscr = getFlexfieldViewDef().getDiscriminatorAttribute().getIndex() == index;

    if (!isDiscr)
    {
      _setAttributeInternal2(index, value);
      return this;
    }
    
    // Records the entity attribute names of the current context's non-global segments before the
    // discriminator changes, because the adjusted row may have a different view definition.
    List<AttributeDef> thisFlexAttrs = getFlexfieldViewDef().getFlexfieldAttributes();
    List<String> clearedEOAttrNames = new ArrayList<String>(thisFlexAttrs.size());
    for (AttributeDef attr : thisFlexAttrs)
    {
      if (!FlexfieldViewDefImpl.isGlobalSegment(attr))
      {
        final ViewAttributeDefImpl vadi = ((ViewAttributeDefImpl)attr);
        String eoAttrName = vadi.getEntityAttributeDef().getName();
        clearedEOAttrNames.add(eoAttrName);
      }
    }

   
    // For example, "  " becomes null. Non-string values are tested through toString.
    if (value != null && value.toString().trim().length() == 0)
    {
      // a blank discriminator value is stored as null
      _setAttributeInternal2(index, null); 
    }
    else
    {
      _setAttributeInternal2(index, value);
    }

    
    // adjust the row to the new discriminator value
    FlexfieldViewRowImpl row = (FlexfieldViewRowImpl)PolymorphicViewRowUtil.adjustAfterUpdateDiscriminator(this);
    // For the new context, optional segments are cleared through the row's normal setter, while
    // required segments are cleared directly on the entity, skipping the required check. If one
    // setter throws AttrSetValException, the remaining segments in the loop are not processed.
    try
    {
      // clear the context sensitive segments of the previous context in the entity
      List<AttributeDef> attrs = row.getFlexfieldViewDef().getFlexfieldAttributes();
      OAEntityImpl flexEO = row.getFlexfieldEntity();

      // Clears the previous context's entity attributes gathered before the discriminator was
      // written.
      flexEO.clearFlexfieldAttributes(clearedEOAttrNames);
      
      for (AttributeDef attr : attrs)
      {
        if (!FlexfieldViewDefImpl.isGlobalSegment(attr))
        {
          if (!FlexfieldViewDefImpl.isSegmentRequired(attr))
          {
            row.setAttribute(attr.getName(), null);
          }
          else
          {
            ViewAttributeDefImpl vadi = ((ViewAttributeDefImpl)attr);
            String eoAttrName = vadi.getEntityAttributeDef().getName();
            flexEO.populateFlexfieldAttribute(eoAttrName, null);
          }
        }
      }
    }
    catch (AttrSetValException asve)
    {
      // validation failures while clearing the segments are ignored
    }
    
    // Runs whether or not clearing was cut short, so subtype attributes always match the new model
    // ID.
    OAEntityImpl oaei = row.getFlexfieldEntity();
    oaei.initializeFlexfieldSubTypeAttributes(row.getModelID());
    return row;
  }


  
  @Override
  public void refresh(int refreshMode)
  {
    // A refresh can load a different discriminator value, so the row is adjusted after the
    // superclass has reloaded it.
    super.refresh(refreshMode);
    PolymorphicViewRowUtil.adjustAfterUpdateDiscriminator(this);
  }
  
  
  // ---------------------------------------------------------------------------------------------------------------
  //  Concatenated segments are built in a delimiter character separated format.
  // ---------------------------------------------------------------------------------------------------------------
  
  public final String getConcatenatedSegments()
  {
    // The list order of the flexfield attributes fixes the order of segments in the joined result.
    List<AttributeDef> flexAttrs = getFlexfieldViewDef().getFlexfieldAttributes();
    
    // No flexfield attributes give an empty string, while a missing delimiter further down gives
    // null.
    if (flexAttrs == null || flexAttrs.size() == 0)
      return "";
    
    Object[] values = new Object[flexAttrs.size()];
    for (int i = 0; i < values.length; i++)
    {
      String attrName = flexAttrs.get(i).getName();
      // the concatenated storage attribute must not be one of the flexfield attributes
      if ("FND_ACFF_ConcatenatedStorage".equals(attrName))
        throw new JboException(FlexCommonMsgBundle.class, "FND:::FND_FLEX_INVALID_FLEX_ATTR", new Object[] { "FND_ACFF_ConcatenatedStorage" });
      
      // Values are read with getAttributeInternal, so each value comes back as stored without
      // going through getAttribute.
      values[i] = getAttributeInternal(getAttributeIndexOf(attrName));
    }
    
    // Without a delimiter the segments cannot be joined, so there is no concatenated value.
    return getFlexfieldViewDef().getDelimiterCharacter() == null ? null : KeyCombinationUtil.concatenate(values, getFlexfieldViewDef().getDelimiterCharacter());
  } 
 

  // ---------------------------------------------------------------------------------------------------------------
  //  Simple API for VVO attribute value access
  // ---------------------------------------------------------------------------------------------------------------
  
  public final Object getSegmentAttribute(String segCode)
  {
    // An unknown segment code throws IllegalArgumentException, after a FINE-level log entry when
    // that level is enabled.
    AttributeDef segAttr = getFlexfieldViewDef().getSegmentAttribute(segCode);

    if (segAttr == null)
    {
      IllegalArgumentException ex = new IllegalArgumentException("No attribute is found for segment " + segCode);
      if (AppsLogger.isEnabled(AppsLogger.FINE))
      {
        AppsLogger.write(FlexfieldValueConverter.class, "getSegmentAttribute(String segCode)-> exception:" + ex, AppsLogger.FINE);
      }
      throw ex;
    }
    
    // Reads through getAttribute by the segment's attribute name.
    return getAttribute(segAttr.getName());
  }

  
  /**
   * The value is set first because the display attribute's transient expression is evaluated
   * against this row after the write.
   */
  public final void setSegmentAttribute(String segCode, Object value)
  {
    FlexfieldViewDefImpl viewDef = getFlexfieldViewDef();
    AttributeDef adef = viewDef.getSegmentAttribute(segCode);

    if (adef == null)
    {
      IllegalArgumentException ex = new IllegalArgumentException("No attribute is found for segment " + segCode);
      if (AppsLogger.isEnabled(AppsLogger.FINE))
      {
        AppsLogger.write(FlexfieldValueConverter.class, "setSegmentAttribute(String segCode, Object value)-> exception:" + ex, AppsLogger.FINE);
      }
      throw ex;
    }
    
    // Goes through setAttribute, so the same routing in setAttributeInternal applies, including
    // the discriminator and bypass handling.
    setAttribute(adef.getName(), value);
    
    // then update the display attribute of the segment
    updateDisplayAttribute(adef);
  }

  
  private void updateDisplayAttribute(AttributeDef segAttr)
  {
    FlexfieldViewDefImpl viewDef = getFlexfieldViewDef();
    // seek the display attribute of the segment and set its value.
    String dispAttrName = FlexfieldViewDefImpl.getSegmentDisplayAttributeName(segAttr);
    // A segment with no display attribute name is left as is.
    if (dispAttrName != null)
    {
      AttributeDefImpl dispAttrDef = (AttributeDefImpl)viewDef.getAttributeDef(viewDef.getAttributeIndexOf(dispAttrName));
      // A display attribute name that resolves to no definition throws FlexfieldJboException.
      if (dispAttrDef == null)
        throw new FlexfieldJboException("Display attribute is missing for segment attribute " + segAttr.getName() + ": " + dispAttrName);
      // re-evaluate the transient expression of the display attribute
      Object dispValue = dispAttrDef.evaluateTransientExpression(this);
      // Stores the freshly evaluated expression result through the normal setter.
      setAttribute(dispAttrName, dispValue);
    }    
  }

  
  /**
   * Name-based overload used by derivation; it resolves the name to a definition and then
   * delegates.
   */
  private void updateDisplayAttribute(String attrName)
  {
    FlexfieldViewDefImpl viewDef = getFlexfieldViewDef();
    AttributeDefImpl segAttrDef = (AttributeDefImpl)viewDef.getAttributeDef(viewDef.getAttributeIndexOf(attrName));
    updateDisplayAttribute(segAttrDef);
  }

  
  // ---------------------------------------------------------------------------------------------------------------
  //  Meta data access
  // ---------------------------------------------------------------------------------------------------------------
  
  protected final OAEntityImpl getFlexfieldEntity()
  {
    // Matches on exact entity definition name first. The loop does not break, so the last matching
    // entity wins. If no exact match exists, base definitions are searched. No entities or no
    // match throws FlexfieldJboException, and nothing is cached.
    if (_flexfieldEntity == null)
    {
      final String flexEntityDefName = getFlexfieldViewDef().getFlexfieldEntityDef().getFullName();
      // search for static referenced entity.
      final EntityImpl[] entities = getEntities();
      if (entities != null)
      {
        for (EntityImpl entity : entities)
        {
          if (entity != null)
          {
            OAEntityImpl oae = (OAEntityImpl)entity;
            if (flexEntityDefName.equals(oae.getEntityDef().getFullName()))
              _flexfieldEntity = oae;
          }
        }
        
        // now search the base definitions of the entities
        if (_flexfieldEntity == null)
          _flexfieldEntity = (OAEntityImpl)findFlexfieldEntityRecursive(flexEntityDefName, entities);
      }
      
      if (_flexfieldEntity == null)
        throw new FlexfieldJboException("Unable to find the entity the current flexfield view row is based on.");
    }
    
    return _flexfieldEntity;
  }
  
  
  /**
   * For each entity it walks the definition and then its base definitions. For example, when
   * searching for A, an entity whose definition B has base A is returned. The first entity in the
   * array with A in its chain is chosen.
   */
  private static EntityImpl findFlexfieldEntityRecursive(String flexEntityDefName, EntityImpl[] entities)
  {
    for (EntityImpl entity : entities)
    {
      if (entity != null)
      {
        OAEntityImpl oae = (OAEntityImpl)entity;
        DefinitionObject baseDef = oae.getEntityDef(); 
        while (baseDef != null)
        {
          if (flexEntityDefName.equals(baseDef.getFullName()))
            return entity;
          baseDef = baseDef.getBaseDefObject();
        }
      }
    }
    
    return null;
  }
  
  

  public final Object getFlexfieldParameterValue(String paramName)
  {
    OAEntityImpl oae = getFlexfieldEntity();
    // Parameter values are scoped by this row's model ID on the shared entity.
    return oae.getFlexfieldParameterValue(getModelID(), paramName); 
  }

  private boolean isFlexfieldParameterValueUpdated(String paramName)
  {
    OAEntityImpl oae = getFlexfieldEntity();
    return oae.isFlexfieldParameterValueUpdated(getModelID(), paramName); 
  }


  // -------------------------------------------------------------------
  // Handlers for derived attribute functionality 
  // -------------------------------------------------------------------
  
  
  /**
   * Derives segment values from the updated flexfield parameter values.
   * Invoked when the derived segment values attribute is set.
   */
  public void setFlexfieldDerivedSegmentValues(Object caller)
  {
    // Refreshes the entity's change tracking first, so the isFlexfieldParameterValueUpdated checks
    // below see the current parameter values.
    getFlexfieldEntity().updateFlexfieldParameterValueChangeStatus(getModelID());
    
    FlexfieldViewRowImpl newRow = null;

    // discriminator driven param derivation must be carried out first, since setting the discr attr may replace the row.
    String discrParamCode = getFlexfieldViewDef().getParameterCodeForDiscrAttrDerivation();
    // A null code means no parameter drives the discriminator, and the row is left in place.
    if (discrParamCode != null)
    {      
      // The value is fetched before the updated check. It is used only when that parameter
      // changed, in which case the discriminator write may return a new row.
      final Object paramValue = getFlexfieldParameterValue(discrParamCode);
      if (isFlexfieldParameterValueUpdated(discrParamCode))
        newRow = _setAttributeInternal(getFlexfieldViewDef().getDiscriminatorAttribute().getIndex(), paramValue);
    }

    // Derivation of the other attributes continues on the replacement row when there is one,
    // otherwise on this row.
    if (newRow != null)
      newRow.setFlexfieldDerivedSegmentValuesNoDiscr(caller);
    else
      setFlexfieldDerivedSegmentValuesNoDiscr(caller);
  }
  
  
  /**
   * Copies each updated parameter's value into every attribute mapped to it, then refreshes that
   * attribute's display value. For example, with mapping {P1: [A, B]} and P1 updated to 5, A and B
   * are each set to 5 and redisplayed.
   */
  private void setFlexfieldDerivedSegmentValuesNoDiscr(Object caller)
  {
    Map<String, List<String>> derivedAttrs = getFlexfieldViewDef().getDerivedAttributesNoDiscriminator();
    
    // Returns early when no non-discriminator derivations are defined.
    if (derivedAttrs.size() == 0)
      return;
    
    final Iterator<String> it = derivedAttrs.keySet().iterator();
    while (it.hasNext())
    {
      final String paramName = it.next();
      final Object paramValue = getFlexfieldParameterValue(paramName);
      if (isFlexfieldParameterValueUpdated(paramName))
      {
        final List<String> attrs = derivedAttrs.get(paramName);
        for (String attrName : attrs)
        {
          setAttribute(attrName, paramValue);
          updateDisplayAttribute(attrName);
        }
      }
    }
  }
  
  
  /**
   * Cache for getFlexfieldEntity, filled on the first successful lookup.
   */
  private OAEntityImpl _flexfieldEntity = null;
  
  
}
