package oracle.apps.fnd.applcore.common.model.view;

import oracle.apps.fnd.applcore.oaext.model.OAEntityImpl;
import oracle.apps.fnd.applcore.oaext.model.OAViewRowImpl;
import oracle.jbo.server.AttributeDefImpl;

/**
 * View row whose attribute positions come from the AttributesEnum ordinals. The accessor overrides
 * route index-based reads and writes through the typed getters and setters.
 */
public class FndDeploymentsVORowImpl extends OAViewRowImpl {

    /**
     * The order of these constants defines the attribute indexes, since index() is firstIndex()
     * plus ordinal. It must follow the attribute order of the view object definition. Reordering,
     * inserting or removing a constant renumbers every constant after it.
     */
    public enum AttributesEnum {
        /**
         * Ordinal 0, so with firstIndex 0 its index is 0. The first seven constants hold Long
         * values; put with an Integer or String throws ClassCastException.
         */
        DeployedAppId {
            public Object get(FndDeploymentsVORowImpl obj) {
                return obj.getDeployedAppId();
            }

            public void put(FndDeploymentsVORowImpl obj, Object value) {
                obj.setDeployedAppId((Long) value);
            }
        },
        ModuleId {
            public Object get(FndDeploymentsVORowImpl obj) {
                return obj.getModuleId();
            }

            public void put(FndDeploymentsVORowImpl obj, Object value) {
                obj.setModuleId((Long) value);
            }
        },
        ModuleTypeId {
            public Object get(FndDeploymentsVORowImpl obj) {
                return obj.getModuleTypeId();
            }

            public void put(FndDeploymentsVORowImpl obj, Object value) {
                obj.setModuleTypeId((Long) value);
            }
        },
        DeployedDomainId {
            public Object get(FndDeploymentsVORowImpl obj) {
                return obj.getDeployedDomainId();
            }

            public void put(FndDeploymentsVORowImpl obj, Object value) {
                obj.setDeployedDomainId((Long) value);
            }
        },
        PillarId {
            public Object get(FndDeploymentsVORowImpl obj) {
                return obj.getPillarId();
            }

            public void put(FndDeploymentsVORowImpl obj, Object value) {
                obj.setPillarId((Long) value);
            }
        },
        DeployedModuleId {
            public Object get(FndDeploymentsVORowImpl obj) {
                return obj.getDeployedModuleId();
            }

            public void put(FndDeploymentsVORowImpl obj, Object value) {
                obj.setDeployedModuleId((Long) value);
            }
        },
        EnterpriseApplicationId {
            public Object get(FndDeploymentsVORowImpl obj) {
                return obj.getEnterpriseApplicationId();
            }

            public void put(FndDeploymentsVORowImpl obj, Object value) {
                obj.setEnterpriseApplicationId((Long) value);
            }
        },
        /**
         * From here on all values are Strings, including the port attributes.
         */
        ApplicationShortName {
            public Object get(FndDeploymentsVORowImpl obj) {
                return obj.getApplicationShortName();
            }

            public void put(FndDeploymentsVORowImpl obj, Object value) {
                obj.setApplicationShortName((String) value);
            }
        },
        DeployedApplicationName {
            public Object get(FndDeploymentsVORowImpl obj) {
                return obj.getDeployedApplicationName();
            }

            public void put(FndDeploymentsVORowImpl obj, Object value) {
                obj.setDeployedApplicationName((String) value);
            }
        },
        ShortName {
            public Object get(FndDeploymentsVORowImpl obj) {
                return obj.getShortName();
            }

            public void put(FndDeploymentsVORowImpl obj, Object value) {
                obj.setShortName((String) value);
            }
        },
        DeploymentName {
            public Object get(FndDeploymentsVORowImpl obj) {
                return obj.getDeploymentName();
            }

            public void put(FndDeploymentsVORowImpl obj, Object value) {
                obj.setDeploymentName((String) value);
            }
        },
        ModuleTypeShortName {
            public Object get(FndDeploymentsVORowImpl obj) {
                return obj.getModuleTypeShortName();
            }

            public void put(FndDeploymentsVORowImpl obj, Object value) {
                obj.setModuleTypeShortName((String) value);
            }
        },
        DomainCode {
            public Object get(FndDeploymentsVORowImpl obj) {
                return obj.getDomainCode();
            }

            public void put(FndDeploymentsVORowImpl obj, Object value) {
                obj.setDomainCode((String) value);
            }
        },
        Protocol {
            public Object get(FndDeploymentsVORowImpl obj) {
                return obj.getProtocol();
            }

            public void put(FndDeploymentsVORowImpl obj, Object value) {
                obj.setProtocol((String) value);
            }
        },
        DocumentRoot {
            public Object get(FndDeploymentsVORowImpl obj) {
                return obj.getDocumentRoot();
            }

            public void put(FndDeploymentsVORowImpl obj, Object value) {
                obj.setDocumentRoot((String) value);
            }
        },
        ExternalVirtualHost {
            public Object get(FndDeploymentsVORowImpl obj) {
                return obj.getExternalVirtualHost();
            }

            public void put(FndDeploymentsVORowImpl obj, Object value) {
                obj.setExternalVirtualHost((String) value);
            }
        },
        /**
         * Ports are stored as String, not as a number, so put must be given a String such as
         * "443". An Integer throws ClassCastException.
         */
        ExternalVirtualPort {
            public Object get(FndDeploymentsVORowImpl obj) {
                return obj.getExternalVirtualPort();
            }

            public void put(FndDeploymentsVORowImpl obj, Object value) {
                obj.setExternalVirtualPort((String) value);
            }
        },
        InternalVirtualHost {
            public Object get(FndDeploymentsVORowImpl obj) {
                return obj.getInternalVirtualHost();
            }

            public void put(FndDeploymentsVORowImpl obj, Object value) {
                obj.setInternalVirtualHost((String) value);
            }
        },
        InternalVirtualPort {
            public Object get(FndDeploymentsVORowImpl obj) {
                return obj.getInternalVirtualPort();
            }

            public void put(FndDeploymentsVORowImpl obj, Object value) {
                obj.setInternalVirtualPort((String) value);
            }
        },
        PillarName {
            public Object get(FndDeploymentsVORowImpl obj) {
                return obj.getPillarName();
            }

            public void put(FndDeploymentsVORowImpl obj, Object value) {
                obj.setPillarName((String) value);
            }
        },
        AdminHost {
            public Object get(FndDeploymentsVORowImpl obj) {
                return obj.getAdminHost();
            }

            public void put(FndDeploymentsVORowImpl obj, Object value) {
                obj.setAdminHost((String) value);
            }
        },
        Host {
            public Object get(FndDeploymentsVORowImpl obj) {
                return obj.getHost();
            }

            public void put(FndDeploymentsVORowImpl obj, Object value) {
                obj.setHost((String) value);
            }
        },
        AdminPort {
            public Object get(FndDeploymentsVORowImpl obj) {
                return obj.getAdminPort();
            }

            public void put(FndDeploymentsVORowImpl obj, Object value) {
                obj.setAdminPort((String) value);
            }
        },
        /**
         * Last constant, ordinal 23. It gives count() = 0 + 24 = 24, so index 24 and above fall
         * through to the superclass accessor.
         */
        Port {
            public Object get(FndDeploymentsVORowImpl obj) {
                return obj.getPort();
            }

            public void put(FndDeploymentsVORowImpl obj, Object value) {
                obj.setPort((String) value);
            }
        };
        /**
         * Cached because values() returns a fresh copy of the array on every call, and
         * staticValues is called on every index-based attribute access.
         */
        private static AttributesEnum[] vals = null;
        /**
         * Zero means ordinals are the attribute indexes directly. Raising it shifts every index
         * constant and the range checked by the accessor overrides.
         */
        private static int firstIndex = 0;

        public abstract Object get(FndDeploymentsVORowImpl object);

        public abstract void put(FndDeploymentsVORowImpl object, Object value);

        /**
         * For example, DomainCode has ordinal 12, so its index is 0 + 12 = 12.
         */
        public int index() {
            return firstIndex() + ordinal();
        }

        public static int firstIndex() {
            return firstIndex;
        }

        /**
         * Exclusive upper bound of the indexes this enum covers: firstIndex plus the number of
         * constants.
         */
        public static int count() {
            return firstIndex() + staticValues().length;
        }

        /**
         * Always returns the same cached array after the first call.
         */
        public static AttributesEnum[] staticValues() {
            if (vals == null) {
                vals = AttributesEnum.values();
            }
            return vals;
        }
    }

    /**
     * These constants are fixed when the class initializes and come entirely from the enum order.
     * getAttributeInternal and setAttributeInternal use them as positions, so they cannot be
     * changed independently of the enum.
     */
    public static final int DEPLOYEDAPPID = AttributesEnum.DeployedAppId.index();
    public static final int MODULEID = AttributesEnum.ModuleId.index();
    public static final int MODULETYPEID = AttributesEnum.ModuleTypeId.index();
    public static final int DEPLOYEDDOMAINID = AttributesEnum.DeployedDomainId.index();
    public static final int PILLARID = AttributesEnum.PillarId.index();
    public static final int DEPLOYEDMODULEID = AttributesEnum.DeployedModuleId.index();
    public static final int ENTERPRISEAPPLICATIONID = AttributesEnum.EnterpriseApplicationId.index();
    public static final int APPLICATIONSHORTNAME = AttributesEnum.ApplicationShortName.index();
    public static final int DEPLOYEDAPPLICATIONNAME = AttributesEnum.DeployedApplicationName.index();
    public static final int SHORTNAME = AttributesEnum.ShortName.index();
    public static final int DEPLOYMENTNAME = AttributesEnum.DeploymentName.index();
    public static final int MODULETYPESHORTNAME = AttributesEnum.ModuleTypeShortName.index();
    public static final int DOMAINCODE = AttributesEnum.DomainCode.index();
    public static final int PROTOCOL = AttributesEnum.Protocol.index();
    public static final int DOCUMENTROOT = AttributesEnum.DocumentRoot.index();
    public static final int EXTERNALVIRTUALHOST = AttributesEnum.ExternalVirtualHost.index();
    public static final int EXTERNALVIRTUALPORT = AttributesEnum.ExternalVirtualPort.index();
    public static final int INTERNALVIRTUALHOST = AttributesEnum.InternalVirtualHost.index();
    public static final int INTERNALVIRTUALPORT = AttributesEnum.InternalVirtualPort.index();
    public static final int PILLARNAME = AttributesEnum.PillarName.index();
    public static final int ADMINHOST = AttributesEnum.AdminHost.index();
    public static final int HOST = AttributesEnum.Host.index();
    public static final int ADMINPORT = AttributesEnum.AdminPort.index();
    public static final int PORT = AttributesEnum.Port.index();

    /**
     * This is the default constructor (do not remove).
     */
    public FndDeploymentsVORowImpl() {
    }

    /**
     * Gets EnterpriseApplicationEO entity object.
     * @return the EnterpriseApplicationEO
     */
    public OAEntityImpl getEnterpriseApplicationEO() {
        // Entity usage index 0. The indexes in these getters follow the order of entity usages in
        // the view object definition; reordering them there changes which entity each getter
        // returns.
        return (OAEntityImpl) getEntity(0);
    }

    /**
     * Gets DeployedDomainEO entity object.
     * @return the DeployedDomainEO
     */
    public OAEntityImpl getDeployedDomainEO() {
        return (OAEntityImpl) getEntity(1);
    }

    /**
     * Gets LogicalDomainEO entity object.
     * @return the LogicalDomainEO
     */
    public OAEntityImpl getLogicalDomainEO() {
        // Index 2. This class has no getter for any attribute taken from this entity.
        return (OAEntityImpl) getEntity(2);
    }

    /**
     * Gets EnterpriseAppDomainEO entity object.
     * @return the EnterpriseAppDomainEO
     */
    public OAEntityImpl getEnterpriseAppDomainEO() {
        return (OAEntityImpl) getEntity(3);
    }

    /**
     * Gets PillarEnterpriseAppsEO entity object.
     * @return the PillarEnterpriseAppsEO
     */
    public OAEntityImpl getPillarEnterpriseAppsEO() {
        return (OAEntityImpl) getEntity(4);
    }

    /**
     * Gets PillarsEO entity object.
     * @return the PillarsEO
     */
    public OAEntityImpl getPillarsEO() {
        return (OAEntityImpl) getEntity(5);
    }

    /**
     * Gets DeployedPillarsEO entity object.
     * @return the DeployedPillarsEO
     */
    public OAEntityImpl getDeployedPillarsEO() {
        return (OAEntityImpl) getEntity(6);
    }

    /**
     * Gets DeployedAppEO entity object.
     * @return the DeployedAppEO
     */
    public OAEntityImpl getDeployedAppEO() {
        return (OAEntityImpl) getEntity(7);
    }

    /**
     * Gets ModuleEO entity object.
     * @return the ModuleEO
     */
    public OAEntityImpl getModuleEO() {
        return (OAEntityImpl) getEntity(8);
    }

    /**
     * Gets DeployedModuleEO entity object.
     * @return the DeployedModuleEO
     */
    public OAEntityImpl getDeployedModuleEO() {
        return (OAEntityImpl) getEntity(9);
    }

    /**
     * Gets ModuleType entity object.
     * @return the ModuleType
     */
    public OAEntityImpl getModuleType() {
        // Index 10, the last entity usage. Unlike the others, this getter name has no EO suffix.
        return (OAEntityImpl) getEntity(10);
    }

    /**
     * Gets the attribute value for DEPLOYED_APP_ID using the alias name DeployedAppId.
     * @return the deployed application id
     */
    public Long getDeployedAppId() {
        // The cast needs the stored value to be a Long or null; null passes through unchanged.
        return (Long) getAttributeInternal(DEPLOYEDAPPID);
    }

    /**
     * Sets <code>value</code> as attribute value for DEPLOYED_APP_ID using the alias name DeployedAppId.
     * @param value value to set the deployed application id
     */
    public void setDeployedAppId(Long value) {
        // Goes through setAttributeInternal with the index constant, so it does not re-enter
        // setAttrInvokeAccessor.
        setAttributeInternal(DEPLOYEDAPPID, value);
    }

    /**
     * Gets the attribute value for MODULE_ID using the alias name ModuleId.
     * @return the module id
     */
    public Long getModuleId() {
        return (Long) getAttributeInternal(MODULEID);
    }

    /**
     * Sets <code>value</code> as attribute value for MODULE_ID using the alias name ModuleId.
     * @param value value to set the module id
     */
    public void setModuleId(Long value) {
        setAttributeInternal(MODULEID, value);
    }

    /**
     * Gets the attribute value for MODULE_TYPE_ID using the alias name ModuleTypeId.
     * @return the module type id
     */
    public Long getModuleTypeId() {
        return (Long) getAttributeInternal(MODULETYPEID);
    }

    /**
     * Sets <code>value</code> as attribute value for MODULE_TYPE_ID using the alias name ModuleTypeId.
     * @param value value to set the module type id
     */
    public void setModuleTypeId(Long value) {
        setAttributeInternal(MODULETYPEID, value);
    }

    /**
     * Gets the attribute value for DEPLOYED_DOMAIN_ID using the alias name DeployedDomainId.
     * @return the deployed domain id
     */
    public Long getDeployedDomainId() {
        return (Long) getAttributeInternal(DEPLOYEDDOMAINID);
    }

    /**
     * Sets <code>value</code> as attribute value for DEPLOYED_DOMAIN_ID using the alias name DeployedDomainId.
     * @param value value to set the deployed domain id
     */
    public void setDeployedDomainId(Long value) {
        setAttributeInternal(DEPLOYEDDOMAINID, value);
    }

    /**
     * Gets the attribute value for PILLAR_ID using the alias name PillarId.
     * @return the pillar id
     */
    public Long getPillarId() {
        return (Long) getAttributeInternal(PILLARID);
    }

    /**
     * Sets <code>value</code> as attribute value for PILLAR_ID using the alias name PillarId.
     * @param value value to set the pillar id
     */
    public void setPillarId(Long value) {
        setAttributeInternal(PILLARID, value);
    }

    /**
     * Gets the attribute value for DEPLOYED_MODULE_ID using the alias name DeployedModuleId.
     * @return the deployed module id
     */
    public Long getDeployedModuleId() {
        return (Long) getAttributeInternal(DEPLOYEDMODULEID);
    }

    /**
     * Sets <code>value</code> as attribute value for DEPLOYED_MODULE_ID using the alias name DeployedModuleId.
     * @param value value to set the deployed module id
     */
    public void setDeployedModuleId(Long value) {
        setAttributeInternal(DEPLOYEDMODULEID, value);
    }

    /**
     * Gets the attribute value for ENTERPRISE_APPLICATION_ID using the alias name EnterpriseApplicationId.
     * @return the enterprise application id
     */
    public Long getEnterpriseApplicationId() {
        return (Long) getAttributeInternal(ENTERPRISEAPPLICATIONID);
    }

    /**
     * Sets <code>value</code> as attribute value for ENTERPRISE_APPLICATION_ID using the alias name EnterpriseApplicationId.
     * @param value value to set the enterprise application id
     */
    public void setEnterpriseApplicationId(Long value) {
        setAttributeInternal(ENTERPRISEAPPLICATIONID, value);
    }

    /**
     * Gets the attribute value for APPLICATION_SHORT_NAME using the alias name ApplicationShortName.
     * @return the application short name
     */
    public String getApplicationShortName() {
        return (String) getAttributeInternal(APPLICATIONSHORTNAME);
    }

    /**
     * Sets <code>value</code> as attribute value for APPLICATION_SHORT_NAME using the alias name ApplicationShortName.
     * @param value value to set the application short name
     */
    public void setApplicationShortName(String value) {
        setAttributeInternal(APPLICATIONSHORTNAME, value);
    }

    /**
     * Gets the attribute value for DEPLOYED_APPLICATION_NAME using the alias name DeployedApplicationName.
     * @return the deployed application name
     */
    public String getDeployedApplicationName() {
        return (String) getAttributeInternal(DEPLOYEDAPPLICATIONNAME);
    }

    /**
     * Sets <code>value</code> as attribute value for DEPLOYED_APPLICATION_NAME using the alias name DeployedApplicationName.
     * @param value value to set the deployed application name
     */
    public void setDeployedApplicationName(String value) {
        setAttributeInternal(DEPLOYEDAPPLICATIONNAME, value);
    }

    /**
     * Gets the attribute value for SHORT_NAME using the alias name ShortName.
     * @return the short name
     */
    public String getShortName() {
        return (String) getAttributeInternal(SHORTNAME);
    }

    /**
     * Sets <code>value</code> as attribute value for SHORT_NAME using the alias name ShortName.
     * @param value value to set the short name
     */
    public void setShortName(String value) {
        setAttributeInternal(SHORTNAME, value);
    }

    /**
     * Gets the attribute value for DEPLOYMENT_NAME using the alias name DeploymentName.
     * @return the deployment name
     */
    public String getDeploymentName() {
        return (String) getAttributeInternal(DEPLOYMENTNAME);
    }

    /**
     * Sets <code>value</code> as attribute value for DEPLOYMENT_NAME using the alias name DeploymentName.
     * @param value value to set the deployment name
     */
    public void setDeploymentName(String value) {
        setAttributeInternal(DEPLOYMENTNAME, value);
    }

    /**
     * Gets the attribute value for MODULE_TYPE_SHORT_NAME using the alias name ModuleTypeShortName.
     * @return the module type short name
     */
    public String getModuleTypeShortName() {
        return (String) getAttributeInternal(MODULETYPESHORTNAME);
    }

    /**
     * Sets <code>value</code> as attribute value for MODULE_TYPE_SHORT_NAME using the alias name ModuleTypeShortName.
     * @param value value to set the module type short name
     */
    public void setModuleTypeShortName(String value) {
        setAttributeInternal(MODULETYPESHORTNAME, value);
    }

    /**
     * Gets the attribute value for DOMAIN_CODE using the alias name DomainCode.
     * @return the domain code
     */
    public String getDomainCode() {
        return (String) getAttributeInternal(DOMAINCODE);
    }

    /**
     * Sets <code>value</code> as attribute value for DOMAIN_CODE using the alias name DomainCode.
     * @param value value to set the domain code
     */
    public void setDomainCode(String value) {
        setAttributeInternal(DOMAINCODE, value);
    }

    /**
     * Gets the attribute value for PROTOCOL using the alias name Protocol.
     * @return the protocol
     */
    public String getProtocol() {
        return (String) getAttributeInternal(PROTOCOL);
    }

    /**
     * Sets <code>value</code> as attribute value for PROTOCOL using the alias name Protocol.
     * @param value value to set the protocol
     */
    public void setProtocol(String value) {
        setAttributeInternal(PROTOCOL, value);
    }

    /**
     * Gets the attribute value for DOCUMENT_ROOT using the alias name DocumentRoot.
     * @return the document root
     */
    public String getDocumentRoot() {
        return (String) getAttributeInternal(DOCUMENTROOT);
    }

    /**
     * Sets <code>value</code> as attribute value for DOCUMENT_ROOT using the alias name DocumentRoot.
     * @param value value to set the document root
     */
    public void setDocumentRoot(String value) {
        setAttributeInternal(DOCUMENTROOT, value);
    }

    /**
     * Gets the attribute value for EXTERNAL_VIRTUAL_HOST using the alias name ExternalVirtualHost.
     * @return the external virtual host
     */
    public String getExternalVirtualHost() {
        return (String) getAttributeInternal(EXTERNALVIRTUALHOST);
    }

    /**
     * Sets <code>value</code> as attribute value for EXTERNAL_VIRTUAL_HOST using the alias name ExternalVirtualHost.
     * @param value value to set the external virtual host
     */
    public void setExternalVirtualHost(String value) {
        setAttributeInternal(EXTERNALVIRTUALHOST, value);
    }

    /**
     * Gets the attribute value for EXTERNAL_VIRTUAL_PORT using the alias name ExternalVirtualPort.
     * @return the external virtual port
     */
    public String getExternalVirtualPort() {
        // Returned as a String; callers needing a number must parse it and handle null or
        // non-numeric text.
        return (String) getAttributeInternal(EXTERNALVIRTUALPORT);
    }

    /**
     * Sets <code>value</code> as attribute value for EXTERNAL_VIRTUAL_PORT using the alias name ExternalVirtualPort.
     * @param value value to set the external virtual port
     */
    public void setExternalVirtualPort(String value) {
        setAttributeInternal(EXTERNALVIRTUALPORT, value);
    }

    /**
     * Gets the attribute value for INTERNAL_VIRTUAL_HOST using the alias name InternalVirtualHost.
     * @return the internal virtual host
     */
    public String getInternalVirtualHost() {
        return (String) getAttributeInternal(INTERNALVIRTUALHOST);
    }

    /**
     * Sets <code>value</code> as attribute value for INTERNAL_VIRTUAL_HOST using the alias name InternalVirtualHost.
     * @param value value to set the internal virtual host
     */
    public void setInternalVirtualHost(String value) {
        setAttributeInternal(INTERNALVIRTUALHOST, value);
    }

    /**
     * Gets the attribute value for INTERNAL_VIRTUAL_PORT using the alias name InternalVirtualPort.
     * @return the internal virtual port
     */
    public String getInternalVirtualPort() {
        return (String) getAttributeInternal(INTERNALVIRTUALPORT);
    }

    /**
     * Sets <code>value</code> as attribute value for INTERNAL_VIRTUAL_PORT using the alias name InternalVirtualPort.
     * @param value value to set the internal virtual port
     */
    public void setInternalVirtualPort(String value) {
        setAttributeInternal(INTERNALVIRTUALPORT, value);
    }

    /**
     * Gets the attribute value for PILLAR_NAME using the alias name PillarName.
     * @return the pillar name
     */
    public String getPillarName() {
        return (String) getAttributeInternal(PILLARNAME);
    }

    /**
     * Sets <code>value</code> as attribute value for PILLAR_NAME using the alias name PillarName.
     * @param value value to set the pillar name
     */
    public void setPillarName(String value) {
        setAttributeInternal(PILLARNAME, value);
    }

    /**
     * Gets the attribute value for ADMIN_HOST using the alias name AdminHost.
     * @return the admin host
     */
    public String getAdminHost() {
        return (String) getAttributeInternal(ADMINHOST);
    }

    /**
     * Sets <code>value</code> as attribute value for ADMIN_HOST using the alias name AdminHost.
     * @param value value to set the admin host
     */
    public void setAdminHost(String value) {
        setAttributeInternal(ADMINHOST, value);
    }

    /**
     * Gets the attribute value for HOST using the alias name Host.
     * @return the host
     */
    public String getHost() {
        return (String) getAttributeInternal(HOST);
    }

    /**
     * Sets <code>value</code> as attribute value for HOST using the alias name Host.
     * @param value value to set the host
     */
    public void setHost(String value) {
        setAttributeInternal(HOST, value);
    }

    /**
     * Gets the attribute value for ADMIN_PORT using the alias name AdminPort.
     * @return the admin port
     */
    public String getAdminPort() {
        return (String) getAttributeInternal(ADMINPORT);
    }

    /**
     * Sets <code>value</code> as attribute value for ADMIN_PORT using the alias name AdminPort.
     * @param value value to set the admin port
     */
    public void setAdminPort(String value) {
        setAttributeInternal(ADMINPORT, value);
    }

    /**
     * Gets the attribute value for PORT using the alias name Port.
     * @return the port
     */
    public String getPort() {
        return (String) getAttributeInternal(PORT);
    }

    /**
     * Sets <code>value</code> as attribute value for PORT using the alias name Port.
     * @param value value to set the port
     */
    public void setPort(String value) {
        setAttributeInternal(PORT, value);
    }

    /**
     * @param index index of the desired attribute
     * @return the attribute typed object 
     * @throws Exception [By default ViewRowImpl throws a RuntimeException] 
     * for invocation target exception, cannot access attribute, attribute index out of range
     */
    @Override
    protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception {
        // Only indexes in [firstIndex, count) are handled here. With firstIndex 0 and 24
        // constants, that is 0 to 23.
        if ((index >= AttributesEnum.firstIndex()) && (index < AttributesEnum.count())) {
            // The array position is the index minus firstIndex; for example, index 3 maps to
            // DeployedDomainId.
            return AttributesEnum.staticValues()[index - AttributesEnum.firstIndex()].get(this);
        }
        // Indexes outside the enum range keep the superclass behavior.
        return super.getAttrInvokeAccessor(index, attrDef);
    }

    /**
     * @param index index of the desired attribute
     * @param value value to set the desired attribute to
     * @throws Exception [By default ViewRowImpl throws a RuntimeException] 
     * for invocation target exception, cannot access attribute, attribute index out of range
     */
    @Override
    protected void setAttrInvokeAccessor(int index, Object value,
                                         AttributeDefImpl attrDef) throws Exception {
        if ((index >= AttributesEnum.firstIndex()) && (index < AttributesEnum.count())) {
            // A value of the wrong type for the attribute throws ClassCastException from the
            // enum's put.
            AttributesEnum.staticValues()[index - AttributesEnum.firstIndex()].put(this, value);
            // Return here so the superclass accessor does not run for an attribute that has
            // already been set.
            return;
        }
        // Indexes outside the enum range are left to the superclass.
        super.setAttrInvokeAccessor(index, value, attrDef);
    }
}
