/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.common;

import java.util.ListResourceBundle;

/** A list resource bundle of message keys and texts; subclasses supply getContents(). */
public abstract class CheckedListResourceBundle extends ListResourceBundle {
}
