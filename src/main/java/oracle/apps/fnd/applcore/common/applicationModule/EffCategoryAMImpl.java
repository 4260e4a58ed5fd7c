package oracle.apps.fnd.applcore.common.applicationModule;

import oracle.apps.fnd.applcore.common.EffCategoryAM;
import oracle.apps.fnd.applcore.oaext.model.EFFCategoryApplicationModuleImpl;

/**
 * Application Module to be used with EFFCategoryApplicationModuleImpl
 *
 *
 */
public class EffCategoryAMImpl extends EFFCategoryApplicationModuleImpl implements EffCategoryAM {

}
