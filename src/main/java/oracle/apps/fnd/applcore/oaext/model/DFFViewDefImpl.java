package oracle.apps.fnd.applcore.oaext.model;

import oracle.jbo.AttributeDef;

/**
 * View definition whose context attribute is its discriminator attribute. The constructors only
 * pass their arguments through to FlexfieldViewDefImpl.
 */
public class DFFViewDefImpl extends FlexfieldViewDefImpl
{
  public DFFViewDefImpl()
  {
    super();
  }

  public DFFViewDefImpl(int scope,
                        String name)
  {
    super(scope, name);

  }

  public DFFViewDefImpl(int scope, String name, String baseViewDefName)
  {
    super(scope, name, baseViewDefName);
  }

  /** Returns the Context Attribute. this is same as the Discriminator attribute.*/
  public AttributeDef getContextAttribute()
  {
    return getDiscriminatorAttribute();
  }
}
