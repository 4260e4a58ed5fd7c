/*
 * Implements the root element: content handling comes from FndFilterTypeImpl, and the
 * document-only constructor names the element FndFilter, with no namespace.
 */
package oracle.apps.fnd.applcore.filter.jaxb;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

public class FndFilterImpl extends FndFilterTypeImpl implements FndFilter {

    public FndFilterImpl() {
        super();
    }

    public FndFilterImpl(XMLDocument ownerDoc) {
        super("FndFilter", "", ownerDoc);
    }

    public FndFilterImpl(String name, String namespace, XMLDocument ownerDoc) {
        super(name, namespace, ownerDoc);
    }

    public FndFilterImpl(XMLElement node) {
        super(node);
    }
}
