/*
 * Gives typed access to the session application module's view objects and view links, covering
 * session data, attributes, namespaces, profile options, roles, role sets, languages and session
 * users. Each getter looks up its member by instance name with findViewObject or findViewLink and
 * casts the result, so the string must match an instance declared in the module's definition. The
 * SessionVO instance is the one ApplSessionServiceImpl queries by name. The subclass-typed getters
 * fail with ClassCastException if the declared instance is of a different class.
 */
package oracle.apps.fnd.applcore.common.applicationModule;

import oracle.apps.fnd.applcore.common.model.view.FndSessionUsersVOImpl;
import oracle.apps.fnd.applcore.common.model.view.ProfileOptionExptVOImpl;
import oracle.apps.fnd.applcore.common.model.view.ProfileOptionValuesExptVOImpl;
import oracle.apps.fnd.applcore.common.model.view.SessionAttributeVOImpl;
import oracle.apps.fnd.applcore.common.model.view.SessionNamespaceVOImpl;
import oracle.apps.fnd.applcore.common.model.view.SessionRoleSetsVOImpl;
import oracle.apps.fnd.applcore.common.model.view.SessionRolesVOImpl;
import oracle.apps.fnd.applcore.common.model.view.LanguageVOImpl;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.ViewLinkImpl;
import oracle.jbo.server.ViewObjectImpl;

/**
 * Session Service Application Module;
 * Provides a ServiceFacade for WS access.
 *
 *
 */
public class ApplSessionAMImpl extends ApplicationModuleImpl {

 

    /**
     * Returned as the generic ViewObjectImpl, so callers reach rows through attribute names rather
     * than typed accessors.
     */
    public ViewObjectImpl getSessionVO() {
        return (ViewObjectImpl)findViewObject("SessionVO");
    }

    /**
     * A separate instance from SessionAttributeVO, with its own rows and query state.
     */
    public ViewObjectImpl getSessionAttribute1() {
        return (ViewObjectImpl)findViewObject("SessionAttribute1");
    }

    public ViewObjectImpl getSessionNamespace1() {
        return (ViewObjectImpl)findViewObject("SessionNamespace1");
    }


    /**
     * Returns the link object itself, not rows; callers traverse it through the linked view
     * objects.
     */
    public ViewLinkImpl getSessionToSessionAttributeVL1() {
        return (ViewLinkImpl)findViewLink("SessionToSessionAttributeVL1");
    }


    public ViewLinkImpl getSessionToNamespaceVL1() {
        return (ViewLinkImpl)findViewLink("SessionToNamespaceVL1");
    }

    /**
     * The cast ties this instance name to SessionAttributeVOImpl; changing the declared class
     * breaks this getter at run time.
     */
    public SessionAttributeVOImpl getSessionAttributeVO() {
        return (SessionAttributeVOImpl)findViewObject("SessionAttributeVO");
    }

    public SessionNamespaceVOImpl getSessionNamespaceVO() {
        return (SessionNamespaceVOImpl)findViewObject("SessionNamespaceVO");
    }

    public ProfileOptionExptVOImpl getProfileOptionExptVO() {
        return (ProfileOptionExptVOImpl)findViewObject("ProfileOptionExptVO");
    }

    public ProfileOptionValuesExptVOImpl getProfileOptionValuesExptVO() {
        return (ProfileOptionValuesExptVOImpl)findViewObject("ProfileOptionValuesExptVO");
    }


    public SessionRolesVOImpl getSessionRolesVO() {
        return (SessionRolesVOImpl)findViewObject("SessionRolesVO");
    }

    public LanguageVOImpl getLanguageVO() {
        return (LanguageVOImpl)findViewObject("LanguageVO");
    }

    /**
     * Container's getter for SessionRoleSetsVO.
     */
    public SessionRoleSetsVOImpl getSessionRoleSetsVO() {
        return (SessionRoleSetsVOImpl)findViewObject("SessionRoleSetsVO");
    }

    /**
     * Untyped, unlike the other language getters, so no LanguageVOImpl methods are available on
     * it.
     */
    public ViewObjectImpl getFndLanguagesExptVO() {
        return (ViewObjectImpl)findViewObject("FndLanguagesExptVO");
    }

    /**
     * Container's getter for ValidLanguageVO.
     */
    public ViewObjectImpl getValidLanguageVO() {
        return (ViewObjectImpl)findViewObject("ValidLanguageVO");
    }

    /**
     * Container's getter for FndSessionUsersVO.
     */
    public FndSessionUsersVOImpl getFndSessionUsersVO() {
        return (FndSessionUsersVOImpl)findViewObject("FndSessionUsersVO");
    }
}
