/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

/** The definition of one attribute of an entity or view definition. */
public class AttributeDefImpl {
    public AttributeDefImpl() {
    }
}
