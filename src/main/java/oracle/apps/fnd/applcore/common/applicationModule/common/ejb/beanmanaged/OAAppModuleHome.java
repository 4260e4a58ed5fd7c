/*
 * EJB home interface whose single create method takes an environment Hashtable and returns the
 * remote application module, failing with CreateException or RemoteException.
 */
package oracle.apps.fnd.applcore.common.applicationModule.common.ejb.beanmanaged;

import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Empty Application Module EJB home interface.
 * @see oracle.apps.fnd.applcore.common.applicationModule.common.ejb.beanmanaged.RemoteOAAppModule
 */public interface OAAppModuleHome extends EJBHome  {
    RemoteOAAppModule create(Hashtable env)  throws CreateException, RemoteException  ;
}
