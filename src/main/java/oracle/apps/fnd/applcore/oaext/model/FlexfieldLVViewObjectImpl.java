package oracle.apps.fnd.applcore.oaext.model;

/**
 * View Object class for flexfield LOV views
 */
public  class FlexfieldLVViewObjectImpl extends FlexfieldValueViewObjectImpl
{
}
