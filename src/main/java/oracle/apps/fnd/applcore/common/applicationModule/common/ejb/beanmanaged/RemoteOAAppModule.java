package oracle.apps.fnd.applcore.common.applicationModule.common.ejb.beanmanaged;

import javax.ejb.Remote;

import oracle.jbo.common.remote.ejb.RemoteApplicationModule;

/**
 * Empty Application Module EJB Remote interface.
 * @see oracle.apps.fnd.applcore.common.applicationModule.common.ejb.beanmanaged.OAAppModuleHome
 */@Remote()
public interface RemoteOAAppModule extends RemoteApplicationModule  {
}
