/*
 * Wraps flexfield runtime failures as a JboException built from a SQL exception, a plain message,
 * or a bundle key with tokens; each constructor logs at FINE level when enabled, writing the
 * message, the key, or fixed text for the SQL case.
 */
package oracle.apps.fnd.applcore.oaext.model;

import java.sql.SQLException;

import oracle.apps.fnd.applcore.flex.runtime.FlexfieldResourceBundle;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.jbo.JboException;

/**
 *  Flexfield JBO Exception
 */
public class FlexfieldJboException extends JboException
{
    public FlexfieldJboException(SQLException sqle)
    {
        super(sqle);

        if( AppsLogger.isEnabled(AppsLogger.FINE) )
            AppsLogger.write(this, "SQL Exception", AppsLogger.FINE );
    }
    
    public FlexfieldJboException(String message)
    {
        super(message);

        if( AppsLogger.isEnabled(AppsLogger.FINE) )
          AppsLogger.write(this, message, AppsLogger.FINE );
      }

    public FlexfieldJboException(String messageKey, Object[] tokens)
    {
        // Keyed messages resolve against the same flexfield bundle class the combination exception
        // uses.
        super(FlexfieldResourceBundle.getResourceBundleClass(),
              messageKey, tokens);

        if(AppsLogger.isEnabled(AppsLogger.FINE))
            AppsLogger.write(this, messageKey, AppsLogger.FINE );
    }
}
