package oracle.apps.fnd.applcore.oaext.osn;

import oracle.jbo.rules.JboExpressionValidator;

public class OsnMultiEOSendTrigger extends JboExpressionValidator
{
    /**
     * the name to assign this trigger
     */
    public static final String OSN_TRIGGER_NAME = "OsnIntegrationTrigger";

    /**
     * the expression evaluated by this trigger
     */
    private static final String SECONDARY_EO_OSN_CALLBACK_EL = "secondaryEOSendToOSN(source)";
        
    public OsnMultiEOSendTrigger() 
    {
        super(false, SECONDARY_EO_OSN_CALLBACK_EL);
        super.setName(OSN_TRIGGER_NAME);
    }
    
    /**
     * return the registered OSN Trigger Name
     * @return the Id assigned to this trigger
     */
    public String getName()
    {
        // Always returns the constant, so a setName call after construction does not change what
        // this reports.
        return OSN_TRIGGER_NAME; 
    }    
} // end - public class OsnMultiEOSendTrigger extends JboExpressionValidator
