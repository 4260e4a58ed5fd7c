/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import oracle.jbo.mom.DefinitionObject;

/** The customisation (personalisation) layer of an entity definition: its own properties. */
public class PDefEntityObject extends DefinitionObject {
    public PDefEntityObject() {
    }
}
