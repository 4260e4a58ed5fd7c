package oracle.apps.fnd.applcore.oaext.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.AttributeDef;
import oracle.jbo.server.AttributeListImpl;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;

/**
 * Base class implementation for KFFM application modules.
 * @see oracle.apps.fnd.applcore.oaext.model.KFFCombinationCreator
 */
public
class KFFMApplicationModuleImpl
extends KFFApplicationModuleImpl
{
  /**
   * Constructor.
   */
  public KFFMApplicationModuleImpl()
  {
    super();
  }

  /**
   * Helper method that creates a new code combination. Creates and inserts into the underlying 
   * VO a new row for the given discriminator value and initializes it with the segment values. 
   * The method returns the new view row matching the code combination or throws an exception
   * if the segment list is null or its size does not match the number of segments in the VO.
   * This method delegates all actions to the nested proxy application module, if needed.
   * @param structureInstanceNumber structure instance number
   * @param discriminatorValue code value of the discriminator segment
   * @param segmentValues list of segment values. The segment values must be in the discriminated segment number order.
   * @return inserted and initialized new key flexfield code combination object.
   */
  public KFFCombinationAttributes insertCombination(Long structureInstanceNumber, Long discriminatorValue, List<Object> segmentValues)
  {
    return insertCombination(structureInstanceNumber, discriminatorValue, segmentValues, null);
  }

  /**
   * @see #insertCombination(Long, Long, List)
   */
  public KFFCombinationAttributes insertCombination(Long structureInstanceNumber, Long discriminatorValue, List<Object> segmentValues, KFFCombinationCreatorProxy.Context context)
  {
    // Find or create the nested proxy, to which the operation is delegated.
    KFFMApplicationModuleImpl proxy = KFFCombinationCreatorImpl.getProxyNestedApplicationModule(this);
    // The proxy may be this module itself in local mode. Otherwise the row is created in the
    // proxy's view objects, not in this module's.
    return proxy._insertCombination(structureInstanceNumber, discriminatorValue, segmentValues, context);
  }

  private KFFCombinationAttributes _insertCombination(Long structureInstanceNumber, Long discriminatorValue, List<Object> segmentValues, KFFCombinationCreatorProxy.Context context)
  {
    // A null list is rejected before any view object lookup or creation.
    if (segmentValues == null)
    {
      throw new FlexfieldJboException("Invalid combination: segment value list is null.");
    }

    // Find the correct VO
    Object discrValue = getDiscriminatorValue(structureInstanceNumber);
    // The target view object depends on the discriminator derived from the structure instance
    // number.
    KFFMViewObjectImpl kffmVO = getViewObjectForInsert(discrValue);
    KFFViewDefImpl kffViewDef = (KFFViewDefImpl) ViewDefImpl.findDefObject(kffmVO.getDefFullName());
    List<AttributeDef> flexAttrs = kffViewDef.getFlexfieldAttributes();
    // The counts must match exactly. For example, 3 segments with 4 values fails with "expected: 3
    // found: 4".
    if (segmentValues.size() != flexAttrs.size())
    {
      throw new FlexfieldJboException("Invalid combination: the number of segment values does not match the number of segments: expected: "
        +flexAttrs.size()+" found: "+segmentValues.size());
    }
    // temp storage of segment values
    Map<String,Object> valueMap = new HashMap(flexAttrs.size()); // Map<String segattrname, Object value>
    // Values are paired with segments by position: the i-th value goes to the i-th flexfield
    // attribute. The list order must therefore follow getFlexfieldAttributes.
    int size = flexAttrs.size();
    for (int i=0; i<size; ++i)
    {
      valueMap.put(flexAttrs.get(i).getName(), segmentValues.get(i));
    }

    AttributeDef sinAttr = kffViewDef.getStructureInstanceNumberAttribute();
    AttributeDef dsnAttr = kffViewDef.getDSNAttribute();
    ViewAttributeDefImpl ccidAttr = (ViewAttributeDefImpl)kffViewDef.getCCIDAttribute();

    // Structure instance number and discriminator are passed to createAndInitRow so the row has
    // them during initialization. Each is set only if the view definition declares it.
    AttributeListImpl ali = new AttributeListImpl();
    if (sinAttr != null)
    {
        ali.setAttribute(sinAttr.getName(), structureInstanceNumber);
    }
    if (dsnAttr != null)
    {
        ali.setAttribute(dsnAttr.getName(), discriminatorValue);
    }

    KFFMViewRowImpl newRow = (KFFMViewRowImpl) kffmVO.createAndInitRow(ali);  
    for (AttributeDef flexAttr: flexAttrs)
    {
      String attrName = flexAttr.getName();
      if (valueMap.containsKey(attrName))
      {
        newRow.setAttribute(attrName, valueMap.get(attrName));
      }
    }

    // Segment values are set before the insert. The standard value attributes are updated only
    // after the row is inserted.
    kffmVO.insertRow(newRow);
    newRow.updateStandardValueAttributes();

    // The three-argument overload passes null, so a validation context is attached only through
    // the four-argument call.
    if (context != null)
    {
      KFFMEntityImpl eo = (KFFMEntityImpl)newRow.getFlexfieldEntity();
      eo.setValidationContext(context);
    }
    return newRow;
  }

  private KFFMViewObjectImpl getViewObjectForInsert(Object discrValue)
  {
    // One view object is cached per discriminator value under this key. A null discriminator uses
    // "Insert__VO".
    String voKey = "Insert_"+(discrValue == null ? "" : UTF8NameConverter.encode(discrValue.toString()))+"_VO";
    KFFMViewObjectImpl kffmVO = (KFFMViewObjectImpl) findViewObject(voKey);
    if (kffmVO == null)
    { // Create and register
      ViewDefImpl realDef = super.getViewDefImpl(discrValue);
      if (realDef == null)
      {
        throw new FlexfieldJboException("Unable to find the view definition for discriminator value: "+discrValue);
      }
      kffmVO =  (KFFMViewObjectImpl)createViewObject(voKey, realDef);
    }
    return kffmVO;
  }

  boolean isCrossValidationRequired()
  {
    // The property is read once and cached for the life of this module instance. Later changes to
    // the property are not seen, and only the exact string "true" enables cross-validation.
    if (_crossValidationRequired == null)
    {
      _crossValidationRequired = "true".equals(getProperty("FND_ACFF_CrossValidationRequired"));
    }
    return _crossValidationRequired;
  }
  private Boolean _crossValidationRequired = null;
}
