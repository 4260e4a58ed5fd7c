/*
 * An entity keeps one deployment record, keyed by deployment name, with its connection details,
 * pillar name, domain code and creation and last-update attributes. AttributesEnum gives each
 * attribute a slot index, which is firstIndex plus its ordinal, and a get/put pair that calls the
 * typed accessors. The static index constants are read from that enum, and the typed accessors
 * read and write the slots through getAttributeInternal and setAttributeInternal. The generic
 * accessor hooks at the end route an index back through the enum. The entity definition is looked
 * up once by its full name and then cached.
 */
package oracle.apps.fnd.applcore.common.model.entity;

import java.sql.Timestamp;

import oracle.apps.fnd.applcore.oaext.model.OAEntityDefImpl;
import oracle.apps.fnd.applcore.oaext.model.OAEntityImpl;
import oracle.jbo.Key;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;

/**
 * Entity Object Implementation for FndDeploymentsEO.
 */
public class FndDeploymentsEOImpl extends OAEntityImpl {
    /**
     *
     * AttributesEnum: generated enum for identifying attributes and accessors. do not modify.
     */
    public enum AttributesEnum {
        /**
         * The order of these constants is the attribute index order. With firstIndex 0,
         * DeploymentName is index 0, Host is 2 and DomainCode is 12. Inserting or reordering a
         * constant shifts every index constant declared below the enum.
         */
        DeploymentName {
            public Object get(FndDeploymentsEOImpl obj) {
                return obj.getDeploymentName();
            }

            public void put(FndDeploymentsEOImpl obj, Object value) {
                // The value is cast to String, so any non-String value passed through the generic
                // put throws ClassCastException.
                obj.setDeploymentName((String)value);
            }
        }
        ,
        Protocol {
            public Object get(FndDeploymentsEOImpl obj) {
                return obj.getProtocol();
            }

            public void put(FndDeploymentsEOImpl obj, Object value) {
                obj.setProtocol((String)value);
            }
        }
        ,
        Host {
            public Object get(FndDeploymentsEOImpl obj) {
                return obj.getHost();
            }

            public void put(FndDeploymentsEOImpl obj, Object value) {
                obj.setHost((String)value);
            }
        }
        ,
        Port {
            public Object get(FndDeploymentsEOImpl obj) {
                return obj.getPort();
            }

            public void put(FndDeploymentsEOImpl obj, Object value) {
                // Port is held as a String, so put casts to String; an Integer such as 443 would
                // fail the cast, while "443" is accepted.
                obj.setPort((String)value);
            }
        }
        ,
        DocumentRoot {
            public Object get(FndDeploymentsEOImpl obj) {
                return obj.getDocumentRoot();
            }

            public void put(FndDeploymentsEOImpl obj, Object value) {
                obj.setDocumentRoot((String)value);
            }
        }
        ,
        UtilApp {
            public Object get(FndDeploymentsEOImpl obj) {
                return obj.getUtilApp();
            }

            public void put(FndDeploymentsEOImpl obj, Object value) {
                obj.setUtilApp((String)value);
            }
        }
        ,
        PillarName {
            public Object get(FndDeploymentsEOImpl obj) {
                return obj.getPillarName();
            }

            public void put(FndDeploymentsEOImpl obj, Object value) {
                obj.setPillarName((String)value);
            }
        }
        ,
        CreationDate {
            public Object get(FndDeploymentsEOImpl obj) {
                return obj.getCreationDate();
            }

            public void put(FndDeploymentsEOImpl obj, Object value) {
                // CreationDate has no public setter, so put writes the raw value straight into
                // slot index() with no cast; the creation and last-update attributes below all
                // follow this pattern.
                obj.setAttributeInternal(index(), value);
            }
        }
        ,
        CreatedBy {
            public Object get(FndDeploymentsEOImpl obj) {
                return obj.getCreatedBy();
            }

            public void put(FndDeploymentsEOImpl obj, Object value) {
                obj.setAttributeInternal(index(), value);
            }
        }
        ,
        LastUpdateDate {
            public Object get(FndDeploymentsEOImpl obj) {
                return obj.getLastUpdateDate();
            }

            public void put(FndDeploymentsEOImpl obj, Object value) {
                obj.setAttributeInternal(index(), value);
            }
        }
        ,
        LastUpdatedBy {
            public Object get(FndDeploymentsEOImpl obj) {
                return obj.getLastUpdatedBy();
            }

            public void put(FndDeploymentsEOImpl obj, Object value) {
                obj.setAttributeInternal(index(), value);
            }
        }
        ,
        LastUpdateLogin {
            public Object get(FndDeploymentsEOImpl obj) {
                return obj.getLastUpdateLogin();
            }

            public void put(FndDeploymentsEOImpl obj, Object value) {
                obj.setAttributeInternal(index(), value);
            }
        }
        ,
        DomainCode {
            public Object get(FndDeploymentsEOImpl obj) {
                return obj.getDomainCode();
            }

            public void put(FndDeploymentsEOImpl obj, Object value) {
                obj.setDomainCode((String)value);
            }
        }
        ;
        /**
         * Cache for staticValues(). Enum.values() returns a new array on every call, so the first
         * call stores it and later calls reuse it.
         */
        private static AttributesEnum[] vals = null;
        /**
         * Because firstIndex is 0, each index equals the constant's ordinal, and count() returns
         * 13.
         */
        private static int firstIndex = 0;

        public abstract Object get(FndDeploymentsEOImpl object);
        public abstract void put(FndDeploymentsEOImpl object, Object value);

        public int index() {
            // Example: Host has ordinal 2, so its index is 0 + 2 = 2.
            return AttributesEnum.firstIndex() +  ordinal();
        }

        public static int firstIndex() {
            return firstIndex;
        }

        public static int count() {
            // The result is one past the last index, 0 + 13 = 13, and the accessor hooks use it as
            // their exclusive upper bound.
            return AttributesEnum.firstIndex() + AttributesEnum.staticValues().length;
        }

        public static AttributesEnum[] staticValues() {
            if (vals == null) {
                vals = AttributesEnum.values();
            }
            return vals;
        }
    }
    /**
     * These constants are computed from the enum when the class initialises, so they always agree
     * with the enum order.
     */
    public static final int DEPLOYMENTNAME = AttributesEnum.DeploymentName.index();
    public static final int PROTOCOL = AttributesEnum.Protocol.index();
    public static final int HOST = AttributesEnum.Host.index();
    public static final int PORT = AttributesEnum.Port.index();
    public static final int DOCUMENTROOT = AttributesEnum.DocumentRoot.index();
    public static final int UTILAPP = AttributesEnum.UtilApp.index();
    public static final int PILLARNAME = AttributesEnum.PillarName.index();
    public static final int CREATIONDATE = AttributesEnum.CreationDate.index();
    public static final int CREATEDBY = AttributesEnum.CreatedBy.index();
    public static final int LASTUPDATEDATE = AttributesEnum.LastUpdateDate.index();
    public static final int LASTUPDATEDBY = AttributesEnum.LastUpdatedBy.index();
    public static final int LASTUPDATELOGIN = AttributesEnum.LastUpdateLogin.index();
    /**
     * Holds the definition once getDefinitionObject has loaded it; it stays null until the first
     * call.
     */
    private static OAEntityDefImpl mDefinitionObject;
    /**
     * Although declared after mDefinitionObject, this still takes its value from the enum, so it
     * is index 12, the last slot.
     */
    public static final int DOMAINCODE = AttributesEnum.DomainCode.index();

    /**
     * This is the default constructor (do not remove)
     */
    public FndDeploymentsEOImpl() {
    }

    /**
     * @return the definition object for this instance class.
     */
    public static synchronized EntityDefImpl getDefinitionObject() {
        // The method is synchronized, so concurrent first calls cannot both run the lookup. The
        // result is cast to OAEntityDefImpl, so a definition of any other type would throw
        // ClassCastException.
        if (mDefinitionObject == null) {
            mDefinitionObject = (OAEntityDefImpl)EntityDefImpl.findDefObject("oracle.apps.fnd.applcore.common.model.entity.FndDeploymentsEO");
        }
        return mDefinitionObject;
    }

    /**
     * Gets the attribute value for Deployment Name.
     */
    public String getDeploymentName() {
        // Slot 0 holds the deployment name, the single value that createPrimaryKey wraps as this
        // entity's key.
        return (String)getAttributeInternal(DEPLOYMENTNAME);
    }

    /**
     * Sets <code>value</code> as attribute value for Deployment Name.
     */
    public void setDeploymentName(String value) {
        setAttributeInternal(DEPLOYMENTNAME, value);
    }

    /**
     * Gets the attribute value for Protocol for this deployment.
     */
    public String getProtocol() {
        return (String)getAttributeInternal(PROTOCOL);
    }

    /**
     * Sets <code>value</code> as attribute value for Protocol.
     */
    public void setProtocol(String value) {
        setAttributeInternal(PROTOCOL, value);
    }

    /**
     * Gets the attribute value for Host.
     */
    public String getHost() {
        return (String)getAttributeInternal(HOST);
    }

    /**
     * Sets <code>value</code> as attribute value for Host.
     */
    public void setHost(String value) {
        setAttributeInternal(HOST, value);
    }

    /**
     * Gets the attribute value for Port.
     */
    public String getPort() {
        // The port comes back as text, for example "8080", and callers must parse it themselves if
        // they need a number.
        return (String)getAttributeInternal(PORT);
    }

    /**
     * Sets <code>value</code> as attribute value for Port.
     */
    public void setPort(String value) {
        setAttributeInternal(PORT, value);
    }

    /**
     * Gets the attribute value for Document Root.
     */
    public String getDocumentRoot() {
        return (String)getAttributeInternal(DOCUMENTROOT);
    }

    /**
     * Sets <code>value</code> as attribute value for Document Root.
     */
    public void setDocumentRoot(String value) {
        setAttributeInternal(DOCUMENTROOT, value);
    }

    /**
     * Gets the attribute value for Util App.
     */
    public String getUtilApp() {
        return (String)getAttributeInternal(UTILAPP);
    }

    /**
     * Sets <code>value</code> as attribute value for Util App.
     */
    public void setUtilApp(String value) {
        setAttributeInternal(UTILAPP, value);
    }

    /**
     * Gets the attribute value for Pillar Name.
     */
    public String getPillarName() {
        return (String)getAttributeInternal(PILLARNAME);
    }

    /**
     * Sets <code>value</code> as attribute value for Pillar Name.
     */
    public void setPillarName(String value) {
        setAttributeInternal(PILLARNAME, value);
    }

    /**
     * Gets the attribute value for Creation date.
     */
    public Timestamp getCreationDate() {
        // The slot is cast to Timestamp, so it must hold a java.sql.Timestamp or a subclass.
        return (Timestamp)getAttributeInternal(CREATIONDATE);
    }

    /**
     * Gets the attribute value for CreatedBy.
     */
    public String getCreatedBy() {
        // CreatedBy is read as a String, unlike the two date attributes, which are Timestamps.
        return (String)getAttributeInternal(CREATEDBY);
    }

    /**
     * Gets the attribute value for Last Update Date.
     */
    public Timestamp getLastUpdateDate() {
        return (Timestamp)getAttributeInternal(LASTUPDATEDATE);
    }

    /**
     * Gets the attribute value for LastUpdatedBy.
     */
    public String getLastUpdatedBy() {
        return (String)getAttributeInternal(LASTUPDATEDBY);
    }

    /**
     * Gets the attribute value for Last Update Login.
     */
    public String getLastUpdateLogin() {
        return (String)getAttributeInternal(LASTUPDATELOGIN);
    }

    /**
     * Gets the attribute value for Domain Code.
     */
    public String getDomainCode() {
        return (String)getAttributeInternal(DOMAINCODE);
    }

    /**
     * Sets <code>value</code> as attribute value for Domain Code.
     */
    public void setDomainCode(String value) {
        setAttributeInternal(DOMAINCODE, value);
    }

    /**
     * getAttrInvokeAccessor: generated method. Do not modify.
     */
    protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception {
        // Example: index 4 lies in 0..12, so staticValues()[4 - 0] is DocumentRoot and
        // getDocumentRoot() supplies the value. An index of 13 or more, or a negative one, goes to
        // the superclass.
        if ((index >= AttributesEnum.firstIndex()) && (index < AttributesEnum.count())) {
            return AttributesEnum.staticValues()[index - AttributesEnum.firstIndex()].get(this);
        }
        return super.getAttrInvokeAccessor(index, attrDef);
    }

    /**
     * setAttrInvokeAccessor: generated method. Do not modify.
     */
    protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception {
        if ((index >= AttributesEnum.firstIndex()) && (index < AttributesEnum.count())) {
            // The early return keeps the superclass hook from handling the same index a second
            // time after the enum has written it.
            AttributesEnum.staticValues()[index - AttributesEnum.firstIndex()].put(this, value);
            return;
        }
        super.setAttrInvokeAccessor(index, value, attrDef);
    }

    /**
     * Creates a Key from the given primary key value.
     */
    public static Key createPrimaryKey(String deploymentName) {
        // The key has one element, the deployment name, in the same position as DEPLOYMENTNAME.
        // For example, createPrimaryKey("D1") wraps the array {"D1"}.
        return new Key(new Object[] {deploymentName});
    }


}
