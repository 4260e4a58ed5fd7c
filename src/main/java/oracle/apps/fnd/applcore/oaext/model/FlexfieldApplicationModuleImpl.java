package oracle.apps.fnd.applcore.oaext.model;

import java.util.List;

import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.jbo.AttributeDef;
import oracle.jbo.server.AttributeListImpl;
import oracle.jbo.server.ViewDefImpl;

public class FlexfieldApplicationModuleImpl extends OAApplicationModuleImpl {
    public FlexfieldApplicationModuleImpl() {
    }

    /**
   * Return the Model ID for this module instance, read from its
   * FND_ACFF_ModelID property.
   * @return a String denoting the Model ID.
     */
  public String getModelID() {
      // The property must hold a String, or the cast fails.
      return (String) getProperty("FND_ACFF_ModelID");
  }

  /**
   * Retrieve the default VO for this module instance.
   * @return the default flex view
   */
    public FlexfieldViewObjectImpl getDefaultViewObject() {
        return (FlexfieldViewObjectImpl) findViewObject(FlexfieldProperty.getDefaultViewUsageName());
    }

    /**
     * Looks up the view definition by putting the discriminator value under the default
     * definition's discriminator attribute name. The default view object must exist under the
     * default usage name.
     */
    public FlexfieldViewDefImpl getViewDefImpl(Object discrValue) {
        FlexfieldViewObjectImpl defaultVO = getDefaultViewObject();
        FlexfieldViewDefImpl defaultDef = (FlexfieldViewDefImpl) ViewDefImpl.findDefObject(defaultVO.getDefFullName());
        
        AttributeListImpl ali = new AttributeListImpl();
        ali.setAttribute(defaultDef.getDiscriminatorAttribute().getName(), discrValue);
        return (FlexfieldViewDefImpl) defaultVO.findViewDefFromDiscrVals(null, ali);
    }

    /**
     * Return the list of labeled attributes for a specific discriminator value
     */
    public List<AttributeDef> getLabeledAttributes(Object discrValue, String label) {
        FlexfieldViewDefImpl viewDef = getViewDefImpl(discrValue);
        if(viewDef == null) {
            if(AppsLogger.isEnabled(AppsLogger.FINE))
            AppsLogger.write(this, "Unable to find the view definition for " + discrValue, AppsLogger.FINE);
            // Throws rather than returning an empty list, unlike getSdoSupport, which returns null
            // for the same case.
            throw new IllegalArgumentException("Unable to find the view definition for " + discrValue);
        }
        return viewDef.getLabeledAttributes(label);
    }

  /**
   * Returns the SDO support that corresponds to the specific discriminator
   * value given, which is the view definition found for it.
   * @param discrValue The discriminator value.
   * @return The SDO support or <code>null</code> if none is defined.
     */
    public FlexfieldSdoSupport getSdoSupport(Object discrValue) {
        FlexfieldViewDefImpl viewDef = getViewDefImpl(discrValue);
        if(viewDef == null)
            return null;
        // Assumes every resolved view definition implements FlexfieldSdoSupport.
        return (FlexfieldSdoSupport) viewDef;
    }

}
