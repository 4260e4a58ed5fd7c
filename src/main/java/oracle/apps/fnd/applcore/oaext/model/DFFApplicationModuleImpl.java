/*
 * Declares an application module type that inherits all its behavior from
 * FlexfieldApplicationModuleImpl.
 */
package oracle.apps.fnd.applcore.oaext.model;

public class DFFApplicationModuleImpl extends FlexfieldApplicationModuleImpl
{
}
