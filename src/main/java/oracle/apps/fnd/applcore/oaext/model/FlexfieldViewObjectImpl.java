/*
 * Builds the view object behind a flexfield's view rows. On creation it adds a hidden transient
 * attribute; setting it on a row starts segment derivation. It finds the flexfield application
 * module by a depth-first search of the application module tree and caches the result. When this
 * object is the destination of a view link that its source maps to a flexfield accessor, it copies
 * that accessor's view usage configuration. Its rows then read that configuration through
 * getConfiguration.
 */
package oracle.apps.fnd.applcore.oaext.model;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import oracle.apps.fnd.applcore.flex.runtime.common.FlexCommonMsgBundle;
import oracle.jbo.ApplicationModule;
import oracle.jbo.JboException;
import oracle.jbo.ViewObject;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.PMRowUtil;
import oracle.jbo.server.QueryCollection;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewLinkImpl;
import oracle.jbo.server.ViewRowImpl;

/**
 * Implementation for DDF or KFF _VVO.
 */
public class FlexfieldViewObjectImpl extends OAViewObjectImpl
{
  @Override    
  protected void create()
  {
    // The superclass must finish creating the view definition's own attributes before the dynamic
    // attribute is appended after them.
    super.create();
    
    // Hidden, passivated transient attribute used to trigger the derivation of segment values.
    AttributeDefImpl adi = (AttributeDefImpl)addDynamicAttributeWithType(
        "FND_ACFF_DerivedSegmentValues", "java.lang.Object", null);
    // The trigger attribute carries no data a user should see, so it is hinted hidden.
    adi.setProperty("DISPLAYHINT" , "Hide");
    // Transient attributes are not passivated by default; this marks the trigger attribute for
    // inclusion in passivated row state.
    setPassivatableTransientAttribute((ViewAttributeDefImpl)adi, Boolean.TRUE);
  }

  public final FlexfieldViewDefImpl getFlexfieldViewDef()
  {
    return (FlexfieldViewDefImpl)getViewDef();
  }

  public final FlexfieldApplicationModuleImpl getFlexfieldApplicationModule()
  {
    // The lookup runs only while the cache is empty. If the search throws, nothing is cached and
    // the next call searches again.
    if (_flexfieldAM == null)
      _flexfieldAM = findFlexfieldApplicationModule(getRootApplicationModule(), getFlexfieldViewDef());
    return _flexfieldAM;
  }

  /**
   * Shared static lookup. It throws a JboException when the view definition names no application
   * module definition, and another when the tree under rootAM has no matching module.
   */
  static FlexfieldApplicationModuleImpl findFlexfieldApplicationModule(ApplicationModule rootAM, FlexfieldViewDefImpl vdi)
  {
    String amDefName = vdi.getFlexfieldApplicationModuleDefFullName();
    if (amDefName == null)
      throw new JboException(FlexCommonMsgBundle.class, "FND:::FND_FLEX_AM_DEF_PROPERTY_INVALID", new Object[] { "FND_ACFF_ApplicationModuleDefFullName" });
    
    // The search starts at the root, so any nested module in the whole tree can match.
    FlexfieldApplicationModuleImpl flexAM = _findFlexfieldApplicationModule(rootAM, amDefName);
    if (flexAM == null)
     throw new JboException(FlexCommonMsgBundle.class, "FND:::FND_FLEX_AM_NOT_FOUND", new Object[] { amDefName, rootAM.getDefFullName() });
    
    return flexAM;
  }
  
  private static FlexfieldApplicationModuleImpl _findFlexfieldApplicationModule(ApplicationModule am, String amDefName)
  {
    // Pre-order check: this module is tested before its children, so a match nearer the root wins
    // over a deeper one.
    if (am instanceof FlexfieldApplicationModuleImpl)
    {
      final FlexfieldApplicationModuleImpl flexAM = (FlexfieldApplicationModuleImpl)am;
      if (flexAM.getDefFullName().equals(amDefName))
        return flexAM;
    }
  
    // A null name array is treated as a leaf with no children.
    final String[] childAMNames = am.getApplicationModuleNames(true, true);
    if (childAMNames == null)
      return null;
    
    for (String childAMName : childAMNames)
    {
      // Children are searched in the returned name order, and the first subtree that yields a
      // match ends the search.
      FlexfieldApplicationModuleImpl r = _findFlexfieldApplicationModule(am.findApplicationModule(childAMName), amDefName);
      if (r != null)
        return r;
    }
    
    return null;
  }
  
  /**
   * Cache filled lazily by getFlexfieldApplicationModule and kept for the life of this instance.
   */
  private FlexfieldApplicationModuleImpl _flexfieldAM = null;



  /**
   * Stays null until addViewLink assigns an accessor's configuration.
   */
  private Map<String,Object> _configuration;



  /**
   * Configuration key that rows check before writing null into a required segment.
   */
  public static final String CONF_BYPASS_VALIDATION_REQUIRED = "FF.BypassValidationRequired";


  /**
   * Collects the attributes flagged as discriminator columns, in attribute definition order. It
   * returns an empty array when there are none.
   */
  ViewAttributeDefImpl[] getDiscrAttrs()
  {
    ViewAttributeDefImpl[] vads = getViewAttributeDefImpls();
    ArrayList<ViewAttributeDefImpl> al = new ArrayList<ViewAttributeDefImpl>();
    for (ViewAttributeDefImpl vad : vads)
      if (vad.isDiscrColumn())
        al.add(vad);
    
    return al.toArray(new ViewAttributeDefImpl[al.size()]);
  }
    
  /**
   * Row construction from a JDBC result set is handed to PMRowUtil with this view object as the
   * owner.
   */
  public ViewRowImpl createInstanceFromResultSet(QueryCollection qc, ResultSet resultSet)
  {
    return PMRowUtil.createInstanceFromResultSet(this, qc, resultSet);
  }
 
  
  // ----------------------------------------------------------------------------------------------------------
  // The following is for lookup determination
  // ----------------------------------------------------------------------------------------------------------   
   
  /**
   * Over-ridden so that, when this instance is the destination of a flexfield view link accessor,
   * it picks up the view usage configuration of that accessor from the source view object.
   */
  @Override 
  protected void addViewLink(ViewLinkImpl viewLink, boolean isReversed)
  {
    // The superclass registers the link first; the configuration step below only reads from it.
    super.addViewLink(viewLink, isReversed);
   
    // Only links whose destination is this instance count. The check also guards against a null
    // link.
    if (viewLink != null && viewLink.getDestination() == this)
    {
      ViewObject sourceVO = viewLink.getSource();
      if (sourceVO instanceof OAViewObjectImpl)
      {
        // A null accessor name means the link is not a flexfield accessor of the source, and any
        // existing configuration is kept.
        String accessorName = OAViewObjectImpl.getFlexfieldViewLinkAccessorName(((OAViewObjectImpl)sourceVO).getViewDef(), viewLink.getDefFullName());
        if (accessorName != null)
        {
          // Determine the VL accessor specific configuration for this _VVO via the source VO of the VLA;
          // the VR instances can access it too.
          setConfiguration(((OAViewObjectImpl)sourceVO).getFlexfieldViewUsageConfiguration(accessorName));
        }
      }
    }
  }
   
  // view usage accessor configuration
  void setConfiguration(Map<String, Object> conf)
  {
    // Stores the map reference as given; rows that already read the configuration keep the
    // reference they cached.
    _configuration = conf;
  }
  
  Map<String, Object> getConfiguration()
  {
    // An empty map stands in for null, so callers can call get without a null check and receive
    // null for every key.
    if (_configuration == null)
      return Collections.EMPTY_MAP;
    return _configuration;
  }
  
}
