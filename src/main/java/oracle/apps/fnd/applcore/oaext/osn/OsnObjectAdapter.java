package oracle.apps.fnd.applcore.oaext.osn;

import java.io.Serializable;

import oracle.jbo.LocaleContext;
import oracle.jbo.Properties;

/**
 * New developments for the OSN Publisher pipeline should be based on this abstract class.
 * This abstract class provides these static helpers: 
 *   (a) convertEntityStateToAction
 *   (b) getOsnActionAsString
 *   (c) getOsnProperty
 */
public abstract class OsnObjectAdapter implements Serializable
{    

    /**
     * Changing this value makes previously serialized adapters unreadable.
     */
    private static final long serialVersionUID = 1443392413748501663L;

    public static final String OSN_MANUAL_SEND = "manual";
    public static final String OSN_AUTOMATIC_SEND = "automatic";

    /**
     * Action codes run from -1 to 4. The two manual codes are never produced by
     * convertEntityStateToAction.
     */
    public final static byte OSN_ACTION_UNKNOWN = -1;
    public final static byte OSN_ACTION_INSERT = 0;
    public final static byte OSN_ACTION_UPDATE = 1;
    public final static byte OSN_ACTION_DELETE = 2;

    public final static byte OSN_ACTION_MANUAL_INSERT = 3;
    public final static byte OSN_ACTION_MANUAL_UPDATE = 4;    
    
    /**
     * Stays unknown until a subclass assigns it.
     */
    protected byte _osnAction = OSN_ACTION_UNKNOWN;    
        
    /**
     * OSN uses property of fnd:OSN_ENABLED_ATTR_CUST for an Attribute to
     * determine if the attribute is to be published to OSN.
     */
    public static final String OSN_IS_ATTR_ENABLED = "fnd:OSN_ENABLED_ATTR_CUST";    
    /**
     * OSN uses the property of fnd:OSN_SENSITIVE for an Attribute to determine if
     * the Attribute is sensitive.
     */
    public static final String OSN_ATTR_SENSITIVE = "fnd:OSN_SENSITIVE";

    private final static String FND_NS_ALIAS = "fnd:";
    /**
     * False until a subclass sets it; nothing in this class changes it.
     */
    protected boolean _isValid = false;

    /**
     * Return the OSN Action for this adaptor instance.
     * @return the action that this object will take - OSN_ACTION_UNKNOWN by default
     */
    public byte getOsnAction()
    {
        return _osnAction;
    }

    /**
     * Indicates whether all required attributes have been set (and there is
     * data to persist)
     * @return boolean indicating if data exists to be published to OSN
     */
    public boolean isValid()
    {
        return _isValid;
    }    
    
    /**
     * This should be the unmodified name of the source object.
     * @return the name of the object
     */
    public abstract String getName();
    
    /**
     * Returns the overall number of properties that are to be sent to OSN 
     * @return the number of attributes
     */
    public int getFieldCount() 
    {
        // Returns 0 unless a subclass overrides it.
        return 0;
    }

    /**
     * This should be the unique identifier of the object that is unique within
     * the application.
     * @return unique object identifier in string format
     */
    public abstract String getObjectExternalId();  
    
    /**
     * Returns the external identifier of the registration for this object.
     * @return the registration identifier
     */    
    public abstract String getRegistrationExternalId();   
    
    /**
     * Converts the EntityImpl state to an OSN_ACTION_* value
     * @param entityState the entityState constant from an EntityImpl Obj.
     * @return the corresponding OSN Action
     */
    public static byte convertEntityStateToAction(byte entityState)
    {
        byte result = OSN_ACTION_UNKNOWN;

        // Only states 0, 2 and 3 map to actions. Every other state, including 1, yields
        // OSN_ACTION_UNKNOWN.
        switch (entityState)
        {
            case 0: // new
                result = OSN_ACTION_INSERT;
                break;
            case 2: // modified
                result = OSN_ACTION_UPDATE;
                break;
            case 3: // deleted
                result = OSN_ACTION_DELETE;
                break;
            default:
                result = OSN_ACTION_UNKNOWN;
                break;
        }
        return result;
    }
    
    /**
     * Return the String equivalent of an OsnAction based on a byte.
     * This is to facilitate better logging/debugging
     * @param osnAction the OsnAction as byte in which we want the String version
     * @return String version of the OsnAction
     */
    public static String getOsnActionAsString(byte osnAction)
    {
        String actionStr = null;
        switch (osnAction)
        {
            case OSN_ACTION_UNKNOWN:
                actionStr = "UNKNOWN";
                break;
            case OSN_ACTION_INSERT:
                actionStr = "INSERT";
                break;
            case OSN_ACTION_UPDATE:
                actionStr = "UPDATE";
                break;
            case OSN_ACTION_DELETE:
                actionStr = "DELETE";
                break;
            case OSN_ACTION_MANUAL_INSERT:
                actionStr = "MANUAL_INSERT";
                break;
            case OSN_ACTION_MANUAL_UPDATE:
                actionStr = "MANUAL_UPDATE";
                break;
            default:
                // Codes outside -1 to 4 give "INVALID", which is distinct from "UNKNOWN" for -1.
                // The result is never null.
                actionStr = "INVALID";
                break;
        }
        return actionStr;
    }    
    
    /**
     * Method that is responsible for returning property (JBO) but OSN specific
     * property definitions (fnd:)
     * @param props the Properties object from where we want to lookup
     * @param key the name of the property that we want
     * @return the object representing the property value for the key specified
     */
    public static Object getOsnProperty(Properties props, String key) 
    {
        Object propValue = props.getProperty(key);
        // for fnd: keys, a value stored under the key without the prefix
        // takes precedence
        if (key.startsWith(FND_NS_ALIAS)) {
            // Example: "fnd:OSN_SENSITIVE" is also looked up as "OSN_SENSITIVE". A key without the
            // prefix is looked up only once.
            String subKey = key.substring(FND_NS_ALIAS.length());
            Object subKeyValue = props.getProperty(subKey);
            if (subKeyValue != null) {
                propValue = subKeyValue;
            }
        }
        return propValue;
    }
    
    /**
     * Method that is responsible for returning property (JBO) but OSN specific
     * property definitions (fnd:)
     * @param props the Properties object from where we want to lookup
     * @param key the name of the property that we want
     * @param userLocale Locale Info for the translatable values
     * @return the object representing the property value for the key specified
     */
    public static Object getOsnProperty(Properties props, String key, LocaleContext userLocale) 
    {
        // Same precedence rule as the overload above, with both lookups using the given locale.
        Object propValue = props.getProperty(key,userLocale);
        // for fnd: keys, a value stored under the key without the prefix
        // takes precedence
        if (key.startsWith(FND_NS_ALIAS)) {
            String subKey = key.substring(FND_NS_ALIAS.length());
            Object subKeyValue = props.getProperty(subKey,userLocale);
            if (subKeyValue != null) {
                propValue = subKeyValue;
            }
        }
        return propValue;
    }    
    
}
