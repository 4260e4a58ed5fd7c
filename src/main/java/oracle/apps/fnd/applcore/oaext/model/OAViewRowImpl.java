package oracle.apps.fnd.applcore.oaext.model;

import java.io.InputStream;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.common.PreferencesBean;
import oracle.apps.fnd.applcore.filter.FilterManager;
import oracle.apps.fnd.applcore.filter.FilterUtil;
import oracle.apps.fnd.applcore.filter.jaxb.FndFilterTypeImpl;
import oracle.apps.fnd.applcore.flex.runtime.filter.FilterKffUtil;
import oracle.apps.fnd.applcore.flex.runtime.filter.KffFilter;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.apps.fnd.applcore.oaext.osn.OsnObjectAdapter;
import oracle.apps.fnd.applcore.oaext.osn.OsnObjectPublisher;
import oracle.apps.fnd.applcore.oaext.osn.OsnObjectPublisherFactory;
import oracle.apps.fnd.applcore.oaext.osn.publicutil.OsnPublishException;
import oracle.apps.fnd.applcore.oaext.osn.social.SocialObjectPublisher;
import oracle.jbo.AttrValException;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.JboException;
import oracle.jbo.NoDefException;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.ValidationException;
import oracle.jbo.ViewObject;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.VariableImpl;
import oracle.jbo.common.ViewCriteriaImpl;
import oracle.jbo.domain.ClobDomain;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.ListBinding;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewRowImpl;

/**
 * This class has utility methods for Key Flex Fields
 * Any new class should extend this OAViewRowImpl
 */
public class OAViewRowImpl extends ViewRowImpl
{
  public static final String RCS_ID = "$Header: atgpf/applcore/applications/Common/Model/src/oracle/apps/fnd/applcore/oaext/model/OAViewRowImpl.java /st_atgpf_12.1.4.0.0/1 2014/03/13 14:04:39 devuser Exp $";
    public static final String JAXB_CONTEXT_PATH = "oracle.apps.fnd.applcore.filter.jaxb";
  private Boolean filterProperyFetched = null;

  public OAViewRowImpl()
  {
  }

  /**
   * This can be called to set an individual attribute of the row using
   * the logical index of the attribute. The logical index is the index
   * as defined in the view definition for the given attribute.
   * @param index the logical index of the required attribute
   * @param val to be set as the attribute's value
   */
  public void setAttribute(int index, Object val)
  {
    super.setAttribute(index, val);
  }

  /**
   * Sub-class utility method for retrieving the concatenated values of the Key Flexfield segments
   * based on the view accessor name to the Key Flexfield view link.
   * @param viewLinkAccessorName The view accessor name to the Key Flexfield view link.
   * @return A string containing the segment values concatenated together.
   * @throws IllegalArgumentException if the view link accessor name is null.
   */

  public String getKeyFlexfieldCombination(String viewLinkAccessorName)
  {
    if (viewLinkAccessorName == null)
      throw new IllegalArgumentException("Invalid view link accessor name: null.");
    // The value is read from the attribute "FND_ACFF_" + accessor + "_ConcatenatedStorage"; for
    // accessor "Acct" that is "FND_ACFF_Acct_ConcatenatedStorage".
    return (String)getAttribute("FND_ACFF_"+viewLinkAccessorName+"_ConcatenatedStorage");
  }

  private String _getAttributeName(int index)
  {
    // index is the position in the structure definition's attribute array, which is also what
    // setAttributeInternal receives.
    AttributeDef[] attrDefs = getStructureDef().getAttributeDefs();
    return attrDefs[index].getName();
  }

  /**
   * This setAttribute will accept either the Code_combination_ID
   * or the Flexfield_Segment_Combination_display string, and
   * update the Code_combination_ID.
   * In case of an invalid display string or code combination ID an exception
   * will be thrown.
   *
   * @param index The attribute index
   * @param value The value to set
   */
  protected void setAttributeInternal(int index, Object value)
  {
    // For a flexfield master, setting the concatenated display resolves the code combination ID,
    // and setting the code combination ID refreshes the concatenated display.
    OAViewObjectImpl myVO = (OAViewObjectImpl)getViewObject();
    if (myVO.isFlexfieldMaster())
    {
      String attrName = _getAttributeName(index);
      if (attrName.startsWith("FND_ACFF_"))
      {
        int idx = attrName.indexOf("_ConcatenatedStorage");
        int prefixLen = "FND_ACFF_".length();
        if (idx > prefixLen)
        {
          String accessorName = attrName.substring(prefixLen,idx);
          // The accessor name is what lies between "FND_ACFF_" and "_ConcatenatedStorage"; e.g.
          // "FND_ACFF_Acct_ConcatenatedStorage" gives prefixLen 9, idx 13 and accessor "Acct". An
          // empty accessor (idx equal to prefixLen) is skipped. setCombinationKey runs before the
          // display is stored at the end of this method, so a combination it rejects throws and
          // leaves the display unchanged.
          setCombinationKey(attrName, accessorName, value,false);
        }
      }
      else
      {
        String vlAccessorName = OAViewObjectImpl.getKeyFlexfieldViewLinkAccessorName(getViewDef(), attrName);
        if (vlAccessorName != null)
        {
          if (value != null)
          {
            // A non-null value for a code combination attribute must be a Long; any other type
            // fails the cast. The ID is checked before anything is written, so an invalid ID
            // leaves both the ID and the display as they were.
            if (!_validateKeyFlexfieldCombinationID(vlAccessorName, (Long)value))
              throw new FlexfieldCombinationException("FND:::FND_KF_CC_INVALID_ID", "FLEX_COMBO_ID", value);
            // The ccid is written through super so this override is not re-entered. The accessor
            // is read only after the new ID is stored, so the concatenated display comes from the
            // row the view link gives for that ID. With no such row, the display is cleared. A
            // multi-mode (KFFM) flexfield has no display attribute, so there is nothing to refresh.
            super.setAttributeInternal(index, value);
            String _concatAttrName = "FND_ACFF_"+vlAccessorName+"_ConcatenatedStorage";
            int concatAttrIndex = getAttributeIndexOf(_concatAttrName);
            if (concatAttrIndex < 0)
              return;
            Row childRow = (Row)getAttribute(vlAccessorName);
            if (childRow == null)
              super.setAttributeInternal(concatAttrIndex, null);
            else
              super.setAttributeInternal(concatAttrIndex, childRow.getAttribute("FND_ACFF_ConcatenatedStorage"));
            return;
          }
          else
          {
            // Clearing the ID also clears the matching concatenated display, if there is one, so
            // the two never disagree.
            super.setAttributeInternal(index, value);
            String _concatAttrName = "FND_ACFF_"+vlAccessorName+"_ConcatenatedStorage";
            if (getAttributeIndexOf(_concatAttrName) >= 0)
              super.setAttributeInternal(getAttributeIndexOf(_concatAttrName), null);
            return;
          }
        }
      }
    }
    super.setAttributeInternal(index, value);
  }

  /**
   * Sub-class utility method for setting the value of a Key Flexfield master attribute
   * from a concatenated combination string, without verbose exceptions.
   * @param viewLinkAccessorName is the Key Flexfield view link accessor name
   * @param combo is the new value to be set as a concatenated set of string segment values.
   */
  public void setKeyFlexfieldCombinationID(String viewLinkAccessorName, String combo)
  {
    setKeyFlexfieldCombinationID(viewLinkAccessorName, combo, false);
  }

  /**
   * Sub-class utility method for setting the value of a Key Flexfield master attribute
   * from a concatenated combination string.
   * @param viewLinkAccessorName is the Key Flexfield view link accessor name
   * @param combo is the new value to be set as a concatenated set of string segment values.
   * @param verboseException flag to indicate whether or not to generate verbose exception messages.
   * If the verboseException is set to false, then a simple exception is thrown if the combination
   * display is not valid for the given Kff code combination table.  When the verboseException
   * flag is set to true, a more detailed exception is thrown.
   */
  public void setKeyFlexfieldCombinationID(String viewLinkAccessorName, String combo, boolean verboseException)
  {
    OAViewObjectImpl myVO = (OAViewObjectImpl)getViewObject();
    if (!myVO.isFlexfieldMaster())
      throw new UnsupportedOperationException("This view row must be a key flexfield master row.");
    if (viewLinkAccessorName == null)
      throw new IllegalArgumentException("Invalid view link accessor name: null.");
    if (combo == null)
      throw new IllegalArgumentException("Invalid combination: null.");
    String _attrName = "FND_ACFF_"+viewLinkAccessorName+"_ConcatenatedStorage";
    int _attrIndex = getAttributeIndexOf(_attrName);

    // getAttributeIndexOf returns -1 when the view object has no concatenated storage attribute
    // for this accessor.
    if (_attrIndex < 0)
    {
      throw new UnsupportedOperationException("This method is not supported in this model: "+
                                              _attrName+" must be present in this view object.");
    }
    else
    {
      // In verbose mode the key is resolved here with detailed exceptions, and the display is then
      // stored through super. This skips the override, which would otherwise run setCombinationKey
      // a second time in non-verbose mode. The non-verbose path relies on the override to resolve
      // the key.
      if (verboseException)
      {
        setCombinationKey(_attrName, viewLinkAccessorName, combo, true);
        super.setAttributeInternal(_attrIndex, combo);
      }
      else
        setAttributeInternal(_attrIndex, combo);
    }
  }

  /**
   * Resolves the display string in value to a code combination and stores its ID in the ccid
   * attribute. If no combination matches, one may be created dynamically. The row's dsn value,
   * when the foreign key has a dsn attribute, must match the resolved combination. Every failure
   * throws, and in that case the ccid is left unchanged.
   */
  private void setCombinationKey(String comboAttrName, String accessorName, Object value, boolean verbose)
  {
    // The accessor must be an attribute of this row; a renamed view link accessor fails here
    // before any lookup.
    if (getAttributeIndexOf(accessorName) == -1)
      throw new JboException("Unable to find view link accessor \""+accessorName+
                             "\": the flexfield view link accessor name may have been changed.");
    OAViewObjectImpl myVO = (OAViewObjectImpl)getViewObject();
    OAViewObjectImpl.FlexfieldForeignKey fk = OAViewObjectImpl.getFlexfieldForeignKey(getViewDef(), accessorName);
    AttributeDefImpl ccidAttr = (AttributeDefImpl)fk.getCodeCombinationAttribute();
    if (ccidAttr == null)
      throw new JboException("View link "+
                             "does not contain Code Combination ID attribute: accessor name:"+
                             accessorName);
    int ccidAttrIndex = getAttributeIndexOf(ccidAttr.getName());

    int dsnAttrIndex = -1;
    Long dsnAttrValue = null;
    AttributeDefImpl dsnAttr = (AttributeDefImpl)fk.getDataSetNumberAttribute();
    if (dsnAttr != null)
    {
      dsnAttrIndex = getAttributeIndexOf(dsnAttr.getName());
      dsnAttrValue = (Long)getAttributeInternal(dsnAttrIndex);
    }

    Map<String,Object> comboKeyValues;
    AttributeDefImpl sinAttrDef;
    Map<String,Object> segValues;
    FlexfieldViewDefImpl subtypeViewDef;

    // Empty combination display: clear the code combination ID
    if (value == null || value.toString().trim().length() == 0)
    {
      // A display that is null or only whitespace counts as empty. A mandatory ccid rejects it;
      // otherwise the ID is cleared. The caller still stores the empty display afterwards.
      if (ccidAttr.isMandatory())
        throw new KeyCombinationException("FND:::FND_KF_CC_INVALID_EMPTY", value, null,
                                          true, false, false, false, null, null);
      else
      {
        super.setAttributeInternal(ccidAttrIndex, null);
        return;
      }
    }

    String combination = value.toString();

    // Check the available view accessor first to see if the segValues and other values are cached.
    Object accessorObj = getAttribute(accessorName);
    Object discrValue;
    KFFApplicationModuleImpl kffAM;
    Long sinObj;
    Map<String,Object> constraints = getCombinationConstraints(accessorName);
    if (AppsLogger.isEnabled(AppsLogger.FINEST) && constraints != null && !constraints.isEmpty())
      AppsLogger.write(this, "setCombinationKey: combination constraints: "+constraints, AppsLogger.FINEST);
    String constraintsTag = getCombinationConstraintsTag(accessorName);
    // If the view link row is already available, its discriminator and segment parser are used.
    // Otherwise both are derived from the structure instance number attribute. When that attribute
    // is absent, the discriminator is null.
    if (accessorObj != null)
    {
      KFFViewRowImpl kffRow = (KFFViewRowImpl)accessorObj;
      kffAM = (KFFApplicationModuleImpl)kffRow.getFlexfieldApplicationModule();
      discrValue = kffRow.getDiscriminatorValue();
      segValues = kffRow.getFlexfieldViewDef().parseSegmentCombination(combination);
      comboKeyValues = kffAM.getCodeCombinationKey(discrValue, dsnAttrValue, constraintsTag, constraints, segValues);            
      sinObj = kffRow.getStructureInstanceNumber();
    }
    else
    {
      kffAM = (KFFApplicationModuleImpl)myVO.getFlexfieldApplicationModule(fk);
      if (kffAM == null)
        throw new JboException("Unable to locate application module for the associated flexfield: "+
                                "accessor name: "+accessorName);

      sinAttrDef = fk.getStructureInstanceNumberAttribute();
      if (sinAttrDef == null)
      {
        discrValue = null;
        sinObj = null;
      }
      else
      {
        sinObj = (Long)getAttribute(sinAttrDef.getName());     //getAttribute AttributeDef identifier.
        discrValue = kffAM.getDiscriminatorValue(sinObj);
      }
      // Parse segment into values...
      // Finally we can check to see if the display already has a code combination ID
      subtypeViewDef = kffAM.getViewDefImpl(discrValue);
      if (subtypeViewDef == null)
        throw new JboException("No definition is found for the structure instance: "+discrValue);
      segValues = subtypeViewDef.parseSegmentCombination(combination);
      comboKeyValues = kffAM.getCodeCombinationKey(discrValue, dsnAttrValue, constraintsTag, constraints, segValues);
    }
    // if the comboKeyValue does not exist, then try to dynamic insert
    if (comboKeyValues.get("ccid") == null)
    {
      // If the flexfield does not permit dynamic combination creation at all, then throw invalid combination exception
      if (!kffAM.isDynamicCombinationCreationAllowed(discrValue) || fk.isDynamicInsertionDisabled() ||
          Boolean.FALSE.equals(constraints.get("Bind_DynamicCombinationCreationAllowed")))
      {
        KeyCombinationException kffav = null;
        // A non-verbose caller gets a plain KeyCombinationException with no access analysis.
        if (verbose)
        {
          // The detailed access check is only done when a verbose exception is requested.
          kffav = kffAM.checkAccess(null, value, false, false, discrValue, dsnAttrValue, constraints, segValues, false);
          throw kffav;
        }
        throw new KeyCombinationException(null, value, null, false, false, false, false, null, null);
      }

      // If dynamic combination creation is permitted, then dynamic insert the combination.
      if (AppsLogger.isEnabled(AppsLogger.FINER))
        AppsLogger.write(this, "setCombinationKey: about to dynamically insert: "+value+" sin = "+sinObj, AppsLogger.FINER);
      boolean comboExistsException = false;
      boolean comboExists = false;
      Long dsnObj = null;
      if (dsnAttrIndex >= 0)
        dsnObj = (Long)getAttributeInternal(dsnAttrIndex);
      // Use the same constraints from the View Row for the dynamically created combination.
      try
      {     
	// Check for an existing combination first so that a duplicate is not inserted.
	if (!kffAM.combinationExists(discrValue, dsnObj, segValues))
          kffAM.insertCombinationImmediately(sinObj, dsnObj, segValues, constraints);
	else
	{
	  comboExists = true;
	}
      }
      catch (KFFMEntityImpl.CombinationExistsException cee)
      {
        // The combination already exists.
        comboExistsException = true;
      }
      catch (ValidationException e)
      {
        if (verbose)
          throw kffAM.checkAccess(null, value, true, false, discrValue, dsnAttrValue, constraints, segValues, true);
        throw e;
      }
      catch (KFFMEntityImpl.CombinationRejectedException e)
      {
        if (AppsLogger.isEnabled(AppsLogger.INFO))
          AppsLogger.write(this, e, AppsLogger.INFO);
        
        // The message and error code come from the cause when there is one; otherwise from the
        // rejection itself. A missing code defaults to "FLEX-0000".
        String localizedMsg, errorCode = null;
        Throwable cause = e.getCause();
        if(cause != null)
        {
          localizedMsg = cause.getMessage();
          if (cause instanceof JboException) 
          {
            errorCode     = ((JboException)cause).getErrorCode();
          }
        }
        else
        {
          localizedMsg = e.getMessage();
          errorCode = e.getErrorCode();
        }
        if(errorCode == null)
          errorCode = "FLEX-0000";

        // Note - in verbose mode, we should return verbose exceptions even if the combination is rejected.
        AttrValException ave = new AttrValException(114, localizedMsg, errorCode, getViewObject().getName(), comboAttrName);
        if (verbose)
          throw new KeyCombinationException(null, value, ave, false, false, true, false, null, null);
        throw ave;
      }
      catch (JboException e)
      {
        if (AppsLogger.isEnabled(AppsLogger.WARNING))
          AppsLogger.write(this, e, AppsLogger.WARNING);
        if (verbose)
          throw new KeyCombinationException(null, value, e, false, false, true, false, null, null);
        throw e;
      }
      catch (Exception e)
      {
        if (AppsLogger.isEnabled(AppsLogger.SEVERE))
          AppsLogger.write(this, e, AppsLogger.SEVERE);
        if (verbose)
          throw new KeyCombinationException(null, value, e, false, false, true, false, null, null);
        throw new JboException(e);
      }

      // The combination was either inserted now or already existed.
      // Look up the combination key values again - if they are still not available, the user has no access.
      comboKeyValues = kffAM.getCodeCombinationKey(discrValue, dsnAttrValue, constraintsTag, constraints, segValues);
      if (comboKeyValues.get("ccid") == null)
      {
        // Neither flag set means the combination was inserted by this call but is not visible
        // under the constraints. Otherwise it already existed, and comboExistsException tells
        // whether the insert reported that.
        if (!comboExistsException && !comboExists)
        {
          if (AppsLogger.isEnabled(AppsLogger.WARNING))
            AppsLogger.write(this, "setCombinationKey: dynamic insert: combination "+value+" inserted successfully, "+
                             "but not accessible to the user.", AppsLogger.WARNING);
          if (verbose)
            throw kffAM.checkAccess(null, value, true, true, discrValue, dsnAttrValue, constraints, segValues, false);
          throw new KeyCombinationException(null, value, null, false, false, true, true, null, null);
        }
        else
        {
          if (AppsLogger.isEnabled(AppsLogger.FINE))
            AppsLogger.write(this, "setCombinationKey: dynamic insert: combination "+value+" exists, but not accessible to "+
                             "the user. (Reported by doDML)", AppsLogger.FINE);
          if (verbose)
            throw kffAM.checkAccess(null, value, comboExistsException, false, discrValue, dsnAttrValue, constraints, segValues, false);
          throw new KeyCombinationException(null, value, null, false, true, comboExistsException, false, null, null);
        }
      }
    }

    // When the foreign key has a dsn attribute, the found combination must carry the same dsn as
    // this row. On a mismatch nothing is stored.
    if ((dsnAttrIndex >= 0) &&
        !comboKeyValues.get("dsn").equals(getAttributeInternal(dsnAttrIndex)))
    {
      throw new FlexfieldCombinationException();
    }
    super.setAttributeInternal(ccidAttrIndex, comboKeyValues.get("ccid"));
  }

  /**
   * Sub-class utility method for getting the Code Combination ID of a Key Flexfield master attribute.
   * @param accessorName The Key Flexfield view link accessor name
   * @param combo is concatenated set of string segment values to be looked up.
   * @return the code combination ID for the given combination string
   */

  public Long getKeyFlexfieldCombinationID(String accessorName, String combo)
  {
    // Looks up the ccid for a display string without changing the row and without dynamic
    // creation. It returns null for a blank display, when no combination matches, or when the dsn
    // differs from the row's.
    OAViewObjectImpl myVO = (OAViewObjectImpl)getViewObject();
    if (!myVO.isFlexfieldMaster())
      throw new UnsupportedOperationException("This view row must be a key flexfield master row.");
    if (getAttributeIndexOf(accessorName) == -1)
      throw new JboException("Unable to find view link accessor \""+accessorName+
                             "\": the flexfield view link accessor name may have been changed.");
    OAViewObjectImpl.FlexfieldForeignKey fk = OAViewObjectImpl.getFlexfieldForeignKey(getViewDef(), accessorName);
    AttributeDefImpl ccidAttr = (AttributeDefImpl)fk.getCodeCombinationAttribute();
    if (ccidAttr == null)
      throw new JboException("View link "+
                             "does not contain Code Combination ID attribute: accessor name:"+
                             accessorName);

    int dsnAttrIndex = -1;
    Long dsnAttrValue = null;
    AttributeDefImpl dsnAttr = (AttributeDefImpl)fk.getDataSetNumberAttribute();
    if (dsnAttr != null)
    {
      dsnAttrIndex = getAttributeIndexOf(dsnAttr.getName());
      dsnAttrValue = (Long)getAttributeInternal(dsnAttrIndex);
    }

    // Empty combination display has no code combination ID
    if (combo == null || combo.toString().trim().length() == 0)
      return null;
    String combination = combo.toString();

    // Check the available view accessor first to see if the segValues and other values are cached.
    Object accessorObj = getAttribute(accessorName);
    KFFViewRowImpl kffRow;
    KFFApplicationModuleImpl kffAM;
    Object discrValue;
    AttributeDefImpl sinAttrDef;
    Map<String,Object> segValues;
    Long sinObj;
    FlexfieldViewDefImpl subtypeViewDef;
    Map<String,Object> constraints = getCombinationConstraints(accessorName);
    String constraintsTag = getCombinationConstraintsTag(accessorName);
    Map<String,Object> comboKeyValues;
    if (accessorObj != null)
    {
      kffRow = (KFFViewRowImpl)accessorObj;
      kffAM = (KFFApplicationModuleImpl)kffRow.getFlexfieldApplicationModule();
      discrValue = kffRow.getDiscriminatorValue();
      segValues = kffRow.getFlexfieldViewDef().parseSegmentCombination(combination);
      comboKeyValues = kffAM.getCodeCombinationKey(discrValue, dsnAttrValue, constraintsTag, constraints, segValues);
    }
    else
    {
      kffAM = (KFFApplicationModuleImpl)myVO.getFlexfieldApplicationModule(fk);
      if (kffAM == null)
        throw new JboException("Unable to locate application module for the associated flexfield: "+
                                "accessor name: "+accessorName);

      // sinObj is assigned only in this branch and is not read afterwards.
      sinAttrDef = fk.getStructureInstanceNumberAttribute();
      if (sinAttrDef == null)
        discrValue = null;
      else
      {
        sinObj = (Long)getAttribute(sinAttrDef.getName());     //getAttribute AttributeDef identifier.
        discrValue = kffAM.getDiscriminatorValue(sinObj);
      }
      // Parse segment into values...
      // Finally we can check to see if the display already has a code combination ID
      subtypeViewDef = kffAM.getViewDefImpl(discrValue);
      if (subtypeViewDef == null)
        throw new JboException("No definition is found for the structure instance: "+discrValue);
      segValues = subtypeViewDef.parseSegmentCombination(combination);
      comboKeyValues = kffAM.getCodeCombinationKey(discrValue, dsnAttrValue, constraintsTag, constraints, segValues);
    }
    if ((dsnAttrIndex >= 0) &&
        !comboKeyValues.get("dsn").equals(getAttributeInternal(dsnAttrIndex)))
    {
      return null;
    }
    return (Long)comboKeyValues.get("ccid");
  }

  /**
   * Validate to see whether an existing code combination ID is valid for the given Key Flexfield
   * @param ccid code combination ID
   * @param accessorName The Key Flexfield view link accessor name
   * @return whether an existing code combination ID is valid for the given Key Flexfield
   */
  public boolean validateKeyFlexfieldCombinationID(String accessorName, Long ccid)
  {
    OAViewObjectImpl myVO = (OAViewObjectImpl)getViewObject();
    if (!myVO.isFlexfieldMaster())
      throw new UnsupportedOperationException("This view row must be a key flexfield master row.");
    return _validateKeyFlexfieldCombinationID(accessorName, ccid);
  }

  /**
   * Returns false without a lookup when the row's structure instance number has no discriminator.
   * The dsn and constraints come from this row, so the same ccid can be valid on one row and
   * invalid on another.
   */
  private boolean _validateKeyFlexfieldCombinationID(String accessorName, Long ccid)
  {
    Object discrValue;
    AttributeDefImpl sinAttrDef;
    Map<String,Object> constraints;
    String constraintsTag;
    Long sinObj;
    Long dsn = null;
    AttributeDefImpl dsnAttr;

    OAViewObjectImpl myVO = (OAViewObjectImpl)getViewObject();
    OAViewObjectImpl.FlexfieldForeignKey fk = OAViewObjectImpl.getFlexfieldForeignKey(getViewDef(), accessorName);
    if (fk == null)
      throw new IllegalArgumentException("Unable to find key flexfield view link accessor: "+accessorName);
    KFFApplicationModuleImpl kffAM = (KFFApplicationModuleImpl)myVO.getFlexfieldApplicationModule(fk);
    if (kffAM == null)
      throw new JboException("Unable to locate application module for the associated flexfield: "+
                                "accessor name: "+accessorName);

    sinAttrDef = fk.getStructureInstanceNumberAttribute();
    if (sinAttrDef == null)
      discrValue = null;
    else
    {
      sinObj = (Long)getAttribute(sinAttrDef.getName());     // getAttribute AttributeDef identifier.
      discrValue = kffAM.getDiscriminatorValue(sinObj);
      if (discrValue == null)
        return false;
    }

    dsnAttr = fk.getDataSetNumberAttribute();
    if (dsnAttr != null)
    {
      dsn = (Long)getAttribute(dsnAttr.getName());
    }
    constraints = getCombinationConstraints(accessorName);
    constraintsTag = getCombinationConstraintsTag(accessorName);
    return kffAM.validateCombinationID(discrValue, dsn, constraintsTag, constraints, ccid);
  }

  /**
   * Return the view object for query by accessor name
   * @param accessorName The view accessor name
   * @return The view object for query by accessor name
   */
  public KFFViewObjectImpl getKeyFlexfieldViewObjectForQuery(String accessorName)
  {
    OAViewObjectImpl myVO = (OAViewObjectImpl)getViewObject();
    AttributeDefImpl sinAttrDef;
    Long sinObj;
    Object discrValue;
    Long dsn = null;
    AttributeDefImpl dsnAttr;
    Map<String,Object> constraints;
    String constraintsTag;

    OAViewObjectImpl.FlexfieldForeignKey fk = OAViewObjectImpl.getFlexfieldForeignKey(getViewDef(), accessorName);
    if (fk == null)
      throw new IllegalArgumentException("Unable to find key flexfield view link accessor: "+accessorName);
    KFFApplicationModuleImpl kffAM = (KFFApplicationModuleImpl)myVO.getFlexfieldApplicationModule(fk);
    if (kffAM == null)
      throw new JboException("Unable to locate application module for the associated flexfield: "+
                                "accessor name: "+accessorName);
    sinAttrDef = fk.getStructureInstanceNumberAttribute();
    if (sinAttrDef == null)
      sinObj = null;
    else
      sinObj = (Long)getAttribute(sinAttrDef.getName());    //getAttribute AttributeDef identifier.
    // Unlike the other lookups, getDiscriminatorValue is called here even when sinObj is null.
    discrValue = kffAM.getDiscriminatorValue(sinObj);
    dsnAttr = fk.getDataSetNumberAttribute();
    if (dsnAttr != null)
    {
      dsn = (Long)getAttribute(dsnAttr.getName());
    }
    constraints = getCombinationConstraints(accessorName);
    constraintsTag = getCombinationConstraintsTag(accessorName);
    return kffAM.getViewObjectForQuery(discrValue, dsn, constraintsTag, constraints);
  }

  private String getCombinationConstraintsTag(String vlAccessorName)
  {
    // The tag is the view object name with dots replaced by underscores, then the accessor name.
    // For example, "Sales.OrderVO" with accessor "Acct" gives "Sales_OrderVO_Acct". replaceAll
    // takes a regex, so the dot is escaped.
    return getViewObject().getName().replaceAll("\\.", "_")+"_"+vlAccessorName;
  }

  @SuppressWarnings("unchecked")
  private Map<String,Object> getCombinationConstraints(String vlAccessorName)
  {
    // Constraints are the bound values of a view accessor named after the link accessor plus
    // "Constraints", e.g. "AcctConstraints". The result is never null: a missing accessor gives an
    // empty map.
    Map<String,Object> r = getViewAccessorBoundValues(vlAccessorName+"Constraints");
    if (r == null)
      return Collections.EMPTY_MAP;
    return r;
  }

  @SuppressWarnings("unchecked")
  private Map<String,Object> getViewAccessorBoundValues(String accessorName)
  {
    ViewAccessorDef accessorDef;

    try
    {
      accessorDef = findViewAccessorDef(accessorName);
    }
    catch (NoDefException nde)
    {
      return null;
    }

    ArrayList bvs = accessorDef.getBoundParameterList();

    if (bvs != null && bvs.size() > 0)
    {
      Map<String,Object> r = new HashMap<String,Object>(bvs.size());
      for (Object bv : bvs)
      {
        VariableImpl var = (VariableImpl)bv;
        r.put(var.getName(), var.getExprEval().evaluateForRow(this));
      }
      return r;
    }

    return Collections.EMPTY_MAP;
  }

  /**
   * Get the key flexfield view def impl by accessor name
   * @param accessorName The accessor name
   * @return the key flexfield view def impl by accessor name
   */
  public ViewDefImpl getKeyFlexfieldViewDefImpl(String accessorName)
  {
    AttributeDefImpl sinAttrDef;
    Long sinObj;
    OAViewObjectImpl myVO = (OAViewObjectImpl)getViewObject();
    // Returns null when the accessor is not a key flexfield link, or when the row has no structure
    // instance number yet.
    OAViewObjectImpl.FlexfieldForeignKey fk = OAViewObjectImpl.getFlexfieldForeignKey(getViewDef(), accessorName);
    if (fk == null)
      return null;

    KFFApplicationModuleImpl kffAM = (KFFApplicationModuleImpl)myVO.getFlexfieldApplicationModule(fk);
    if (kffAM == null)
      throw new JboException("Unable to locate application module for the associated flexfield: "+
                             "accessor name: "+accessorName);
    sinAttrDef = fk.getStructureInstanceNumberAttribute();
    if (sinAttrDef == null)
      sinObj = null;
    else
    {
      sinObj = (Long)getAttribute(sinAttrDef.getName());     // getAttribute AttributeDef identifier.
      if (sinObj == null)
        return null;
    }
    return kffAM.getViewDefImpl(kffAM.getDiscriminatorValue(sinObj));
  }

  /**
   * Generic override all to call super
   *
   */
  public void validate()
  {
    super.validate();
  }

  /**
   * Generic override to call super
   * @param nvp AttributeList
   *
   */
  protected void create(AttributeList nvp)
  {
    super.create(nvp);
  }

  /**
   * Generic override all to call super
   *
   */
  public void remove()
  {
    // Mark the underlying entities for OSN delete processing before removing the row
    doOsnRemove();
    super.remove();
  }
  /**
   * Generic override to call super
   * @return Array of EntityImpl Objects associated with this View Row
   */
  public EntityImpl[] getEntities()
  {
    return super.getEntities();
  }
  /**
   * Check to see whether any of the underlying entities for the ViewObjectImpl of this ViewRowImpl
   * has been translated.
   * @return whether any of the underlying entities for the ViewObjectImpl of this ViewRowImpl has been translated
   */
  public boolean isTranslated()
  {
    // Only entities based on OAEntityImpl are checked. The first translated one ends the scan, and
    // a null or empty entity array gives false.
    EntityImpl[] eia = getEntities();
    // If there are no Entity Objects associated with this view - simply return false.
    boolean retValue = false;
    if (eia == null)
    {
      return retValue;
    }
    for (int i = 0; i < eia.length; i++)
    {
      if (eia[i] instanceof OAEntityImpl)
      {
        OAEntityImpl oaei = (OAEntityImpl)eia[i];
        if (oaei.isTranslated())
        {
          retValue = true;
          return retValue;
        }
      }
    }
    return retValue;
  }

  /**
   * Check to see whether any of the underlying entities for the ViewObjectImpl of this ViewRowImpl
   * is translatable.
   * @return whether any of the underlying entities for the ViewObjectImpl of this ViewRowImpl is translatable
   */
  public boolean isTranslatable()
  {
    // Same scan as isTranslated: the first translatable OAEntityImpl ends it, and no such entity
    // gives false.
    EntityImpl[] eia = getEntities();

    // If there are no Entity Objects associated with this view - simply return false.
    boolean retValue = false;
    if (eia == null)
    {
      return retValue;
    }

    for (int i = 0; i < eia.length; i++)
    {
      if (eia[i] instanceof OAEntityImpl)
      {
        OAEntityImpl oaei = (OAEntityImpl)eia[i];
        if (oaei.isTranslatable())
        {
          retValue = true;
          return retValue;
        }
      }
    }
    return retValue;
  }

  /**
   * Get all languages for which this row contains translatable data.
   * @return a String[] of all language codes of languages for which this row contains translatable data.
   */

  public String[] getTranslatedLanguages()
  {
    int iSize = 11;
    // The Hashtable serves as a set, so a language shared by several entities appears once. The
    // returned order follows key iteration and is not sorted.
    Map ht = new Hashtable(iSize);
    EntityImpl[] eia = getEntities();

    // If there's no Entity object associated, again, just return a empty String array
    if (eia == null)
    {
      return new String[0];
    }
    for (int i = 0; i < eia.length; i++)
    {
      if (eia[i] instanceof OAEntityImpl)
      {
        OAEntityImpl oaei = (OAEntityImpl)eia[i];
        // Only entities based on OAEntityImpl contribute languages. The result is an empty array,
        // never null, when there are none.
        String[] sa = oaei.getTranslatedLanguages();
        for (int j = 0; j < sa.length; j++)
        {
          ht.put(sa[j], sa[j]);
        }
      }
    }
    String[] retval = new String[ht.size()];

    // If there's no translatable attributes, then a 0-element string array will be returned.
    if (retval.length == 0)
    {
      return retval;
    }
    Set set = ht.keySet();
    Iterator it = set.iterator();
    int x = 0;
    while (it.hasNext())
    {
      retval[x++] = (String)it.next();
    }
    return retval;
  }

  /**
   * Get the language sensitive value for the attribute identified by the attribute index.
   * @param lang Language code for which value is to be returned
   * @param baseIndex logical base index of the attribute in question
   * @return Object which holds the attribute value.
   */
  public Object getAttribute(int baseIndex, String lang)
  {
    // The entity is read with its own attribute index, not the view index. Attributes not backed
    // by an OAEntityImpl fall back to the plain, language-independent value.
    String attrName = getAttributeNames()[baseIndex];
    EntityImpl oaei = (EntityImpl)getEntityForAttribute(attrName);
    AttributeDefImpl adi = getEntityAttrForAttribute(attrName);
    if ((adi != null) && (oaei instanceof OAEntityImpl))
    {
      int adiindex = adi.getIndex();
      return ((OAEntityImpl)oaei).getAttribute(adiindex, lang);
    }

    return getAttribute(baseIndex);
  }

  /**
   * Get the language sensitive value for the attribute identified by the attribute name.
   * @param lang Language code for which value is to be returned
   * @param attrName String name of the attribute in question
   * @return Object attribute value.
   */
  public Object getAttribute(String attrName, String lang)
  {
    EntityImpl oaei = (EntityImpl)getEntityForAttribute(attrName);
    AttributeDefImpl adi = getEntityAttrForAttribute(attrName);
    if ((adi != null) && (oaei instanceof OAEntityImpl))
    {
      int adiindex = adi.getIndex();
      return ((OAEntityImpl)oaei).getAttribute(adiindex, lang);
    }
    Object attrVal = getAttribute(attrName);
    return (attrVal);
  }

  /**
   *  Sets the language sensitive attribute value for the attribute identified by the base attribute index.
   *  Attributes that are not translatable are set through the regular setAttribute.
   *  @param baseIndex logical base index of the attribute in question
   *  @param lang Language code for which value is to be set
   *  @param value Object which holds the attribute value.
   */
  public void setAttribute(int baseIndex, String lang, Object value)
  {
    String attrName = getAttributeNames()[baseIndex];
    EntityImpl oaei = (EntityImpl)getEntityForAttribute(attrName);
    AttributeDefImpl adi = getEntityAttrForAttribute(attrName);
    // The translated value is written directly to the entity, so this row's setAttributeInternal
    // does not run. Only the non-translatable path goes through the normal setter and its
    // flexfield handling.
    if ((adi != null) && (oaei instanceof OAEntityImpl))
    {
      int adiindex = adi.getIndex();
      ((OAEntityImpl)oaei).setAttribute(adiindex, lang, value);
    }
    else
    {
      setAttribute(baseIndex, value);
    }
  }

  /**
   *  Sets the language sensitive attribute value for the attribute identified by the supplied name.
   *  Attributes that are not translatable are set through the regular setAttribute.
   *  @param attrName String name of the attribute in question
   *  @param lang Language code for which value is to be set
   *  @param value Object which holds the attribute value.
   */
  public void setAttribute(String attrName, String lang, Object value)
  {
    EntityImpl oaei = (EntityImpl)getEntityForAttribute(attrName);
    AttributeDefImpl adi = getEntityAttrForAttribute(attrName);
    if ((adi != null) && (oaei instanceof OAEntityImpl))
    {
      int adiindex = adi.getIndex();
      ((OAEntityImpl)oaei).setAttribute(adiindex, lang, value);
    }
    else
    {
      setAttribute(attrName, value);
    }
  }


  /**
   * Check if there is any translatable attribute by the attribute index.
   * @param baseIndex logical base index of the attribute in question
   * @return boolean true if the attribute is translatable
   */
  public boolean isTranslatableAttribute(int baseIndex)
  {
    // Returns false for attributes not backed by an OAEntityImpl.
    String attrName = getAttributeNames()[baseIndex];
    EntityImpl oaei = (EntityImpl)getEntityForAttribute(attrName);
    AttributeDefImpl adi = getEntityAttrForAttribute(attrName);
    if ((adi != null) && (oaei instanceof OAEntityImpl))
    {
      int adiindex = adi.getIndex();
      return (((OAEntityImpl)oaei).isTranslatableAttribute(adiindex));
    }
    return false;
  }
  /**
   * Returns the setId for the given foreign key attribute of this row.
   *
   * @param foreinKeyAttribute the forign key attribute name
   * @return Long setId
   */
  public Long getSetId(String foreinKeyAttribute)
  {
    // The attribute must be backed by an OAEntityImpl; any other entity type fails the cast.
    return ((OAEntityImpl)getEntityForAttribute(foreinKeyAttribute)).getSetId(foreinKeyAttribute);
  }

  @SuppressWarnings("unchecked")
  protected void refreshViewAccessor(ViewAccessorDef va, Map attrNameValues, RowSet rs)
  {
    // When no row set is passed, the accessor's current row set is used. If there is none, nothing
    // is refreshed.
    ArrayList varvals = va.getBoundParameterList();

    if (rs == null)
      rs = (RowSet)getAttribute(va.getResultIndex());
    if (rs == null)
      return;

    // Each bind value is evaluated with the pending attrNameValues and pushed into the row set
    // before the superclass refresh runs. The variable's dirty flag is cleared as its value is
    // applied.
    for (int i = 0; (varvals != null) && i < varvals.size(); i++)
    {
      VariableImpl var = (VariableImpl)varvals.get(i);
      var.setDirty(false);
      rs.ensureVariableManager().
        setVariableValue(var.getName(),
                         var.getExprEval().evaluateForRow(this, attrNameValues));
    }
    OAViewObjectImpl.refreshSetIdDeterminantBind(this, va);
    super.refreshViewAccessor(va, attrNameValues, rs);
  }

  /**
   * The superclass may report no refresh even though a set ID determinant attribute changed. This
   * extends the check so the accessor is refreshed when one of the changed attributes drives the
   * set ID of a foreign key.
   */
  protected boolean isRefreshRequired(ViewAccessorDef va, String[] attrNames, Object[] attrValues)
  {
    boolean check;
    check = super.isRefreshRequired(va, attrNames, attrValues);

    //Setid Bind value should be synchronized with concerned Attribute. So, always refresh the accessor
    //whenever the Foreign Key attribute is changed which has SetId detereminant value
    if ((attrNames != null) && !check)
    {
      //Determine if setId bind reference is present. if determinant attribute is not present, then no
      // need of refresh
      if (!va.getRowLevelBinds())
        return false;
      //The master row is the row whose determinant attribute is changed
      Row masterRow = this;
      //triggerAttrNamesOnSetIDBindChange contains the list of Determinant attribute and the foreignkey attribute
      //which is associated  to the row level SetId bind value
      String[] trigAttrNames = OAViewObjectImpl.getTriggeringAttrListForViewAccessor(masterRow, va);
      if (null == trigAttrNames)
        return false;
      //from index 1. 0'th index will have the foreign key attribute name and rest will have determinant attrs list
      for (int i = 1; i < trigAttrNames.length; i++)
      {
        for (int j = 0; j < attrNames.length; j++)
        {
          if (attrNames[j].equals(trigAttrNames[i]))
          {

            //we have now checked and we have a row change on a SetID determinant attribute that is
            //involved in a SetID determination for the master row's setID - so we refresh VA.
            String fkAttrName = trigAttrNames[0];

            AttributeDef fkAttrDef = null;
            fkAttrDef = ((ViewRowImpl)masterRow).getEntityAttrForAttribute(fkAttrName);
            String setIdDeterminantName = (String)fkAttrDef.getProperty("APPLCORE_SETID_DETERMINANT_ATTR");
            if (null != setIdDeterminantName)
            {
              check = true;
            }
            // break leaves only the inner loop; the remaining determinants are still checked.
            break;
          }
        }
      }
    }
    return check;
  }
    
    /*
     * Field filterMap; contains the parsed filters keyed by their XML text.
     */
    private HashMap<String, FndFilterTypeImpl> filterMap = null;
    private static final String FILTER_NAME = "FND_ACFF_FILTER";
    private static final String FILTER_KEY  = "FND_FILTER";
    private static final String KFF_NAME    = "FND_ACFF_FILTER_KFFNAME";
    
    /*
     * Method populteFilterMap
     *
     * to populate the filter map in the view row impl.
     */

    public Boolean populteFilterMap(ClobDomain xmlClob, FndFilterTypeImpl fcimpl ){
        // Returns TRUE on success and never FALSE; a failure while reading the clob throws a
        // JboException instead.
        Boolean populatedState = Boolean.FALSE;
        if(filterMap == null){
            filterMap = new HashMap<>();
        }
        try {
            String key = FilterUtil.getXMLFromClob(xmlClob);
            filterMap.put(key, fcimpl );
            populatedState = Boolean.TRUE;
            return populatedState;
        } catch (Exception e) {
            throw new JboException(e);
        }
    }
    
    /*
     * Method:findDiscriminatorForFilterRow
     *
     * Finds discriminator value set up for the filter row.
     */

    public Object findDiscriminatorForFilterRow(AttributeDef filterDef){
          Object discrValue = null;
          if(filterDef == null) return discrValue;
          
          String discrAttrName = null;
          
          // Returns null when filterDef is null or has no FND_ACFF_SIN property.
          if (filterDef.getProperties() != null && filterDef.getProperties().containsKey("FND_ACFF_SIN"))
          {
              discrAttrName = (String)filterDef.getProperties().get("FND_ACFF_SIN");
              if(discrAttrName != null)
                    discrValue = this.getAttribute(discrAttrName);
          }
          return discrValue;
    }

    /*
     * Method:createViewAccessorRS
     *
     * overrides the RowImpl method to handle if the clob has a filter to apply.
     */
    @Override
    protected RowSet createViewAccessorRS(String viewAccessorName) {
        String FILTER_ACCESSOR = null;
        String ACCESSOR_VIEW = null;
        FndFilterTypeImpl _fcimpl = null;
        RowSet rowset = null;
        OAViewObjectImpl fvo = (OAViewObjectImpl)getViewObject();
        OAViewObjectImpl globalVo = null;
        ApplicationModuleImpl amImpl = null;
        try {
            
            // Only a TRUE result is kept across calls. A view object without FND_FILTER "Y" has
            // the property read again on every call.
            if(filterProperyFetched == null || filterProperyFetched.equals(Boolean.FALSE)){
                  String filterPresent = (String)fvo.getProperty(FILTER_KEY);
                  // FILTER_KEY is of Y/N
                  if(filterPresent != null && "Y".equals(filterPresent)){
                      filterProperyFetched = Boolean.TRUE;
                  } else { 
                      filterProperyFetched = Boolean.FALSE;
                  }
            }
            if(filterProperyFetched){
                AttributeDef[] adefs = fvo.getAttributeDefs();
                AttributeDef filterAttributeDef = null;
                // The filter attribute is the one whose FND_ACFF_FILTER property equals the
                // accessor name. Its FND_ACFF_FILTER_KFFNAME property names the view definition to
                // query.
                for(AttributeDef adef : adefs){
                    Hashtable ht = adef.getProperties();
                    if(ht != null && ht.containsKey(FILTER_NAME)  &&
                       ht.get(FILTER_NAME) != null &&
                       ((String)ht.get(FILTER_NAME)).equals(viewAccessorName)){
                        FILTER_ACCESSOR= (String)ht.get(FILTER_NAME);
                        ACCESSOR_VIEW= (String)ht.get(KFF_NAME);
                        filterAttributeDef = adef;
                        break;
                    }
                }
                // check if the view accessor passed as parameter is of the kind of filter.
                if(viewAccessorName != null && viewAccessorName.equals(FILTER_ACCESSOR)){
                  ClobDomain xmlClob =
                      (ClobDomain)this.getAttribute(filterAttributeDef.getName());
                  amImpl = (ApplicationModuleImpl)this.getApplicationModule();
                  // The temporary view object's name includes the accessor and the current time,
                  // so successive calls create differently named instances in the application
                  // module.
                  String voName =
                      "GlobalVO" + viewAccessorName + System.currentTimeMillis();
                  globalVo = 
                          (OAViewObjectImpl)amImpl.createViewObject(voName, ACCESSOR_VIEW);
                  if(xmlClob != null && AppsLogger.isEnabled(AppsLogger.FINEST))
                    AppsLogger.write(this, "String from XMLClob => " + xmlClob, AppsLogger.FINEST);
                   // A null filter clob is handled by FilterUtil.createNullFilter. A null result
                   // from it gives a null row set, which getDisplay reports as an error.
                   if( xmlClob == null){
                     OAViewObjectImpl kffvo = FilterUtil.createNullFilter(globalVo,this,viewAccessorName,filterAttributeDef);
                     if(kffvo == null){
                         if(AppsLogger.isEnabled(AppsLogger.FINEST))
                         AppsLogger.write(this, "createnullfilter returned null as ViewObject ",AppsLogger.FINEST);
                         return null;
                     }
                     kffvo.executeQuery();
                     rowset = kffvo.getDefaultRowSet();
                     return rowset;
                   }
                  
                  if(filterMap == null) filterMap = new HashMap<>();
                  // Parsed filters are cached by their XML text, so the same filter XML is
                  // unmarshalled only once per row. populteFilterMap can seed this cache with an
                  // already parsed filter.
                  String clobStrkey = FilterUtil.getXMLFromClob(xmlClob);
                  if(filterMap != null && 
                     filterMap.size() > 0 &&
                     filterMap.containsKey(clobStrkey))
                      _fcimpl = filterMap.get(clobStrkey);
                  else {
                      
                  InputStream xmlstream = xmlClob.getAsciiStream();
                  XMLStreamReader xsr = null;
                  try {
                  JAXBContext jc = JAXBContext.newInstance(JAXB_CONTEXT_PATH);
                  Unmarshaller u=null;
                      u = jc.createUnmarshaller();
                  // Parse without DTDs or external entities
                  XMLInputFactory xif = XMLInputFactory.newFactory();
                  xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
                  xif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
                  xsr = xif.createXMLStreamReader(xmlstream);
                  _fcimpl =
                          (FndFilterTypeImpl)u.unmarshal(xsr);
                  } finally {
                      try {
                          if (xsr != null) xsr.close();
                      } finally {
                          xmlstream.close();
                      }
                  }
                      filterMap.put(clobStrkey, _fcimpl);
                    
                  }
                 
                  // The discriminator comes from the attribute named by the filter attribute's
                  // FND_ACFF_SIN property; it is null when that property is absent.
                  Object discrValue = findDiscriminatorForFilterRow(filterAttributeDef); 

                  OAViewObjectImpl vo =  
                      (OAViewObjectImpl)FilterManager.processFilter(discrValue, 
                                                              ACCESSOR_VIEW, 
                                                              globalVo, 
                                                              _fcimpl);
                  ViewCriteriaImpl vc = (ViewCriteriaImpl)(Object)vo.getViewCriteria("FilterCriteria");
                  ArrayList<KffFilter> filterList = 
                          (ArrayList)FilterKffUtil.extractFilter(vc, vo.getApplicationModule());
                  // The filters extracted from the "FilterCriteria" view criteria are stored on
                  // this row under "FND_Filter_" plus the accessor name. That attribute must
                  // exist.
                  this.setAttribute("FND_Filter_" + viewAccessorName , filterList);
                  OAViewObjectImpl ovo = vo;
                  vo.executeQuery();
                  rowset =  ovo.getDefaultRowSet();
                  return rowset;
                }
               rowset = super.createViewAccessorRS(viewAccessorName);
              return rowset;
            }
            else{
                // If the view accessor is not one of the filter kind !
                rowset = super.createViewAccessorRS(viewAccessorName);
            }
        } catch (JAXBException ex) {
            throw new JboException(ex);
        }catch (Exception e) {
            throw new JboException(e);
        } finally{
            if(globalVo != null){
                globalVo.remove();
            }
        }
        return rowset;
    }
    
    /**
     * Filtering on key attributes is skipped only when every value in the map is null. An empty
     * map counts as all null, and a null map does not.
     */
    protected boolean skipFilterListOnKeyAttributes(ListBinding lb, Map valuesMap) {
        return everyEntryInMapHasNullValue(valuesMap);
    }
    
  private boolean everyEntryInMapHasNullValue(Map m) {
      if (m != null) {
          for (Object mapKey: m.keySet()) {
              if (m.get(mapKey) != null) return false;
          }
          return true;
      }
      return false;
  }
  public PreferencesBean getApplCorePrefs(){
      return new PreferencesBean();
  }
  /**
   * returnNull short-circuits before the argument checks, so null names are accepted when it is
   * true. Otherwise the accessor row set is re-queried and the display attribute of its first row
   * is returned, or null when there are no rows.
   */
  public Object getDisplay(String viewAccessorName, String displayAttrName, boolean returnNull){
      
      if(returnNull){
          return null;
      }
      if(viewAccessorName == null){
          IllegalArgumentException ex = new IllegalArgumentException("Invalid view accessor name: null.");
          if (AppsLogger.isEnabled(AppsLogger.FINE))
                AppsLogger.write(OAViewRowImpl.class, "getDisplay(String viewAccessorName, String displayAttrName, boolean returnNull) -> exception:"+ex,
                                 AppsLogger.FINE);
        throw ex;
    }
    if(displayAttrName == null){
        IllegalArgumentException ex = new IllegalArgumentException("Invalid display attribute name: null.");
        if (AppsLogger.isEnabled(AppsLogger.FINE))
                AppsLogger.write(OAViewRowImpl.class, "getDisplay(String viewAccessorName, String displayAttrName, boolean returnNull) -> exception:"+ex,
                                 AppsLogger.FINE);
        throw ex;
        
    }
      
      RowSet rs = createViewAccessorRS(viewAccessorName);
      if(rs == null){
          IllegalArgumentException ex = new IllegalArgumentException("Unable to find the row set for view accessor: " + viewAccessorName);
          if (AppsLogger.isEnabled(AppsLogger.FINE))
                AppsLogger.write(OAViewRowImpl.class, "getDisplay(String viewAccessorName, String displayAttrName, boolean returnNull) -> exception:"+ex,
                                 AppsLogger.FINE);
          throw ex;
      }
      rs.executeQuery();
      if(rs.hasNext()){
          Row row = rs.next();
          return row.getAttribute(displayAttrName); 
      }
      return null;
  }


    /**
     * Sending data to OSN for publishing doDML changes
     * @param osnAction - the OSN action code
     * @param osnAttributes - array of attributes to be published to OSN
     */
    public void sendToOsn(byte osnAction, String[] osnAttributes) 
    { 
      // Actions 2, 3 and 4 are manual operations whose errors are not suppressed
      boolean manualOperation = (osnAction == 3 || 
                                 osnAction == 4 ||
                                 osnAction == 2);
      try
      {
        ApplSession session = ApplSessionUtil.getSession();
        if (session == null)
        { // no session in the context - abort
          if (Diagnostic.isOn()) 
            Diagnostic.println("OSN integration session-disabled for: "+getViewDef().getName());
        }
        else if (ApplSessionUtil.isATGLiteApp())
        { // ATGLite applications don't integrate
          if (Diagnostic.isOn()) 
            Diagnostic.println("OSN integration disabled for ATGLite: "+getViewDef().getName());
        }
        else if (!OsnObjectPublisherFactory.isOsnClassLoaded())
        { // if any of the OSN classes failed to load, then there is no hope of going any futher
          if (Diagnostic.isOn()) 
            Diagnostic.println("OSN integration disabled as OSN classes not loaded: "+getViewDef().getName());
        }
        else if (osnAttributes == null && !manualOperation)
        { // if no attributes were selected to be published, then there is nothing to send to OSN
          if (Diagnostic.isOn()) 
            Diagnostic.println("Not sending data to OSN as there are no field values to send: "+getViewDef().getName());
        }
        else
        { // create adapter that will capture and interface to the data that is being published 
          OsnObjectAdapter osnAdapter = OsnObjectPublisherFactory.createOsnAdapter(getViewObject(), this, osnAction, osnAttributes);
          // Action 2 is sent even when the adapter has no fields; every other action needs at
          // least one field.
          if (osnAdapter.isValid() && (osnAdapter.getFieldCount()>0 || osnAction == 2))
          { // adapter is marked for sending data to OSN
            OsnObjectPublisher osn = null; 
            if (manualOperation)
            {
              osn = new SocialObjectPublisher();
            }
            else
            {
              osn = OsnObjectPublisherFactory.getPublishInstance();
            }
            // perform a user login each time data is to be sent
            osn.osnLogin();
            // invoke interface that takes care of the heavy-lifting
            osn.sendObjectToOsn(osnAdapter);
          }
        }
      } 
      catch (Exception ex) 
      { 
        if (manualOperation)
        {
          // do not suppress errors for manual operations
          throw new OsnPublishException(ex);
        }
        else 
        {
          // this is OSN integration block so do not stop an OA transaction at this point
          if (Diagnostic.isOn())
          { 
            Diagnostic.println("OSN integration send failed due to exception: "+getViewDef().getName());
            Diagnostic.printStackTrace(ex);
          }          
        }
      }
    }

    /**
     * Called from the remove Block of OAViewRowImpl
     */
    private void doOsnRemove()
    {
      if (Diagnostic.isOn()) 
        Diagnostic.println(String.format("OAViewRowImpl.doOsnRemove entering for: %1$s", getViewDef().getName()));
      try
      {
        // Get hold of all the Entities associated with this ViewRowImpl
        EntityImpl[] eia = (EntityImpl[])getEntities();
        ViewObject vo = (ViewObject) getViewObject();
        // Nothing to do when there are no entity objects.
        if (eia != null)
        {
          OAViewObjectImpl voImpl = (OAViewObjectImpl)vo;
          // Iterate through the entities associated with this view row – mark each for OSN delete processing
          for (int i = 0; i < eia.length; i++)
          {
            if (eia[i] instanceof OAEntityImpl)
            { // entity is present and uses OA Entity Base - mark for remove
              OAEntityImpl oaei = (OAEntityImpl)eia[i];
              // Only entities based on OAEntityImpl get a delete adapter; other entity types are
              // ignored.
              OsnSendHelper.buildOsnPrimaryEoDeleteAdapterForRow(oaei, voImpl, this);
            }
          }
        }
      }
      catch (Exception ex)
      { // do not quash the remove, but trace why it was unsuccessful
        if (Diagnostic.isOn()) 
        { // playback details
          Diagnostic.println(String.format("OAViewRowImpl.doOsnRemove failed due to exception: %1$s", getViewDef().getName()));
          Diagnostic.printStackTrace(ex);
        }
      }
      if (Diagnostic.isOn()) 
        Diagnostic.println(String.format("OAViewRowImpl.doOsnRemove exiting for: %1$s", getViewDef().getName()));
    }

    /**
     * Writes allAttributes, with bumpAttributes overlaid, to this row, changing each non-null bump
     * value by attempt. Both maps are changed in place, and names with no attribute in this row
     * are skipped. The result is always true.
     */
    @SuppressWarnings("unchecked")
    public boolean resolveStandardSeedDataConflict(Map<String, Object> allAttributes, Map<String, Object> bumpAttributes, int attempt) {
        List<String> attrNames = new ArrayList<String>();
        List<Object> attrVals = new ArrayList<Object>();
        allAttributes.putAll(bumpAttributes);
        AttributeDef attrDef = null;
        for (String attrName : allAttributes.keySet()) {
            attrDef = findAttributeDef(attrName);
            if (attrDef != null) {
                Object val = allAttributes.get(attrName);
                if (bumpAttributes.containsKey(attrName) && val != null) {
                    int sqltype = attrDef.getSQLType();
                    switch (sqltype) {
                    // Date and timestamp values, like any type not listed here, are written
                    // without change.
                    case Types.TIMESTAMP:
                    case Types.DATE:
                        break;
                    case Types.VARCHAR:
                    case Types.LONGVARCHAR:
                    case Types.CHAR: {
                      // "_" + attempt is appended. If the result would exceed the attribute
                      // precision, the value is first shortened by the suffix length. For example,
                      // with "ABCDEFGH" and attempt 3: precision 10 gives "ABCDEFGH_3", and
                      // precision 9 gives "ABCDEF_3".
                      String strVal = val.toString();
                      int colsize = attrDef.getPrecision();
                      String append = "_" + String.valueOf(attempt);
                      int newstrlen = strVal.length() + append.length();
                      if (newstrlen > colsize)
                        strVal = strVal.substring(0, (strVal.length() - append.length()));
                      val = strVal + append;
                      bumpAttributes.put(attrName, val);
                      break;
                    }

                    case Types.TINYINT:
                    case Types.SMALLINT:
                    case Types.INTEGER:
                    case Types.BIGINT:
                    case Types.NUMERIC: {
                        // Numeric bump values must parse as an int, so a decimal or an
                        // out-of-range value throws NumberFormatException. For example, 41 with
                        // attempt 2 becomes 43.
                        Integer intval = Integer.valueOf(val.toString());
                        val = intval.intValue() + attempt;
                        bumpAttributes.put(attrName, val);
                        break;
                    }
                    }
                }
                attrNames.add(attrName);
                attrVals.add(val);
            }
        }
        setAttributeValues(attrNames, attrVals);
        return true;
    }

    /**
     * Always returns false, leaving both rows unchanged.
     */
    public static boolean resolveCustomSeedDataConflict(OAViewRowImpl oraRow, OAViewRowImpl custRow, Map<String, Object> allAttributes, Map<String, Object> bumpAttributes, int attempt) {
        return false;
    }
}
