package oracle.apps.fnd.applcore.common.model.view;

import oracle.apps.fnd.applcore.oaext.model.OAViewObjectImpl;

/**
 * Typed accessors for the four bind variables of this view object. Each string passed to the
 * variable manager must match a declared bind variable name exactly, including case.
 */
public class FndDeploymentsVOImpl extends OAViewObjectImpl {

    /**
     * This is the default constructor (do not remove).
     */
    public FndDeploymentsVOImpl() {
    }


    /**Gets the bind value from the VO without populating it.
     *@return String 
     */
    public String getbDeploymentName() {
        // A value of any type other than String here fails on this cast.
        return (String) ensureVariableManager().getVariableValue("bDeploymentName");
    }

    /**Sets the bind Value in the VO.
     *@param value - String
     */
    public void setbDeploymentName(String value) {
        ensureVariableManager().setVariableValue("bDeploymentName", value);
    }

    /**Gets the bind value from the VO without populating it.
     *@return String 
     */
    public String getbPillarName() {
        return (String) ensureVariableManager().getVariableValue("bPillarName");
    }

    /**Sets the bind Value in the VO.
     *@param value - String
     */
    public void setbPillarName(String value) {
        ensureVariableManager().setVariableValue("bPillarName", value);
    }

    /**Gets the bind value from the VO without populating it.
     *@return String 
     */
    public String getbDocumentRoot() {
        return (String) ensureVariableManager().getVariableValue("bDocumentRoot");
    }

    /**Sets the bind Value in the VO.
     *@param value - String
     */
    public void setbDocumentRoot(String value) {
        ensureVariableManager().setVariableValue("bDocumentRoot", value);
    }

    /**Gets the bind value from the VO without populating it.
     *@return String 
     */
    public String getBindDomainCode() {
        // This name starts with a capital B, unlike the other three, and the string must match the
        // declaration as written.
        return (String) ensureVariableManager().getVariableValue("BindDomainCode");
    }

    /**Sets the bind Value in the VO.
     *@param value - String
     */
    public void setBindDomainCode(String value) {
        ensureVariableManager().setVariableValue("BindDomainCode", value);
    }
}
