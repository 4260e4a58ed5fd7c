package oracle.apps.fnd.applcore.common;

import java.io.Serializable;

import oracle.apps.fnd.applcore.common.security.LwsSessionAttribute;
import oracle.apps.fnd.applcore.common.security.LwsSessionNamespace;

/*****************************************************************************
  The ApplSessionAttribute class is a simple struct to represent attributes
  set in an APPL_SESSION namespace.  These objects normally appear in sets 
  within the ApplSession object.
*****************************************************************************/
public class ApplSessionAttribute 
       implements LwsSessionAttribute, Serializable
{
  /*****************************************************************************
    Private instance data
  *****************************************************************************/
  private String mAttrName, mAttrValue;
  private ApplSessionNamespace mParentNamespace;
  /**
   * Propagation is held as the string "Y" or "N", not as a boolean. getPropagateFlag returns this
   * string form.
   */
  private String mPropagateFlag; // "Y" or "N"
  private boolean mIsDefined;

  /*****************************************************************************
    Constructor for optional use by the apps developer; defaults Propagate to Yes
    @param attrName Attribute name
    @param attrValue Attribute value
    @param parentNamespace Namespace object which contains this attribute
  *****************************************************************************/
  public ApplSessionAttribute(String attrName, String attrValue, ApplSessionNamespace parentNamespace)
  {
    // Defaults are propagate true and defined true.
    this(attrName, attrValue, parentNamespace, true, true);
  }

  /*****************************************************************************
    Constructor for optional use by the apps developer
    @param attrName Attribute name
    @param attrValue Attribute value
    @param parentNamespace Namespace object which contains this attribute
    @param propagateFlag Flag to indicate whether to propagate this variable
  *****************************************************************************/
  public ApplSessionAttribute(String attrName, String attrValue, ApplSessionNamespace parentNamespace, boolean propagateFlag)
  {
    // The attribute is treated as defined.
    this(attrName, attrValue, parentNamespace, propagateFlag, true);
  }

  /*****************************************************************************
    Full constructor.
    @param attrName Attribute name
    @param attrValue Attribute value
    @param parentNamespace Namespace object which contains this attribute
    @param propagateFlag Flag to indicate whether to propagate this variable
    @param isDefined Tells if ApplSessionAttribute is defined; otherwise, the 
           attribute is simply a place holder and needs to be initialized later.
  *****************************************************************************/
  ApplSessionAttribute(String attrName, String attrValue, ApplSessionNamespace parentNamespace, boolean propagateFlag, boolean isDefined)
  {
    // The full constructor is package-private, so only code in this package can create placeholder
    // attributes (isDefined false). Those are marked defined later through setDefined.
    mAttrName = attrName;
    mAttrValue = attrValue;
    mParentNamespace = parentNamespace;
    mPropagateFlag = propagateFlag ? "Y" : "N";
    mIsDefined = isDefined;
  }

  public String getName() { return mAttrName; }
  public String getValue() { return mAttrValue; }
  /**
   * Changing the value does not change the defined state. A placeholder stays undefined until
   * setDefined(true) is called.
   */
  public void setValue(String newValue) { mAttrValue = newValue; }
  public boolean isDefined() { return mIsDefined; }

  /**
   * The flag and the defined state can only be changed from within this package.
   */
  String getPropagateFlag() { return mPropagateFlag; }
  void setDefined(boolean isDefined) { mIsDefined = isDefined; }
  void setPropagateFlag(boolean propagateFlag) { mPropagateFlag = propagateFlag ? "Y" : "N"; }
  public LwsSessionNamespace getParentNamespace() { return mParentNamespace; }

  /*****************************************************************************
    A basic string representation of the attribute.
    @return String representation of the attribute.
  *****************************************************************************/
  public String toString()
  {
    String str;
    // For example, namespace "NS", name "a", value "1", propagate true and defined true give "NS:
    // a=1; Y; true". Without a namespace this gives "a=1; Y; true". A null value prints as "null".
    if (mParentNamespace != null)
    {
      str = mParentNamespace.getName() + ": " + mAttrName + "=" + mAttrValue + 
            "; " + mPropagateFlag + "; " + mIsDefined;
    }
    else
    {
      // If the namespace is null, print it without namespace part.
      str = mAttrName + "=" + mAttrValue + "; " + mPropagateFlag + "; " + mIsDefined;
    }
    return str;
  }

}
