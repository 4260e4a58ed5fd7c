package oracle.apps.fnd.applcore.oaext.model;

/**
 * ViewRow class for flexfield LOV views.
 */
public  class FlexfieldLVViewRowImpl extends OAViewRowImpl
  
{
}
