package oracle.apps.fnd.applcore.oaext.model;

import java.util.List;

import oracle.jbo.ApplicationModule;

/**
 * <p>
 * Application module that creates key flexfield code combinations.
 * The default implementation is 
 * {@link oracle.apps.fnd.applcore.oaext.model.KFFCombinationCreatorImpl},
 * which locates a <code>KFFMApplicationModuleImpl</code> anywhere in the
 * application module hierarchy and delegates the call to it.
 * </p>
 * @see oracle.apps.fnd.applcore.oaext.model.KFFMApplicationModuleImpl
 * @see oracle.apps.fnd.applcore.oaext.model.KFFMViewObjectImpl
 * @see oracle.apps.fnd.applcore.oaext.model.KFFMEntityImpl
 */
public
interface KFFCombinationCreator
  extends ApplicationModule
{ 
  /**
   * Delegate method to the key flexfield combination creator.
   * @param sin structure instance number
   * @param dsn value of the discriminator segment
   * @param segValues values of the segments aligned in segment number order
   */
  void createKeyFlexfieldCombination(Long sin, Long dsn, List<Object> segValues);
}
