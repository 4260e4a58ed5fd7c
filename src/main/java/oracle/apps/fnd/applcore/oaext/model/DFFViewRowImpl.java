package oracle.apps.fnd.applcore.oaext.model;

import java.util.ArrayList;

import oracle.jbo.server.ViewAccessorDef;

public class DFFViewRowImpl extends FlexfieldViewRowImpl
{
  public DFFViewRowImpl()
  {
    super();
  }

  /**
   * The cast assumes the flexfield view definition is a DFFViewDefImpl; any other type throws
   * ClassCastException.
   */
  public final DFFViewDefImpl getFlexfieldViewDef() {
    return (DFFViewDefImpl)super.getFlexfieldViewDef();
  }
  
  /** Sets the Context Attribute in this row. This attribute is same as the Discriminator attribute.*/
  public final void setContextSegmentAttribute(Object  value) {
    DFFViewDefImpl viewDef = getFlexfieldViewDef();
    // Sets the value by name, so the normal setAttribute handling applies.
    setAttribute(viewDef.getDiscriminatorAttribute().getName(), value);
  }
  
   public void doRefreshViewAccessors() {
    
    // Refresh every view accessor defined on this row's view definition.
  
    ArrayList vaList = getViewDef().getViewAccessorDefs();
    
    for (int i=0; i<vaList.size(); i++)
    {
      Object viewAccessor = vaList.get(i);
      // Entries that are not ViewAccessorDef are skipped rather than cast.
      if ( viewAccessor instanceof ViewAccessorDef)
        refreshViewAccessor((ViewAccessorDef)viewAccessor);
    }
  }// doRefreshViewAccessors() 
}
