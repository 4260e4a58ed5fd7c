/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

/** An entity row seen through its definition. */
public interface Entity {
    EntityDefImpl getStructureDef();
}
