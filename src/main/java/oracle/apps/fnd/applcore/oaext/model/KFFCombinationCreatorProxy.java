/*
 * Extends the combination-creator contract with an overload that also passes a Context, a keyed
 * lookup whose only defined key is the validation date.
 */
package oracle.apps.fnd.applcore.oaext.model;

import java.util.List;

/**
 * KFFCombinationCreator that provides the context argument.
 */
public interface KFFCombinationCreatorProxy
  extends KFFCombinationCreator
{
  interface Context
  {
    enum Property {  VALIDATION_DATE };
    Object get(Property key);
  }
  /**
   * @see #createKeyFlexfieldCombination
   */
  void createKeyFlexfieldCombination(Long sin, Long dsn, List<Object> segValues, Context context);
}
