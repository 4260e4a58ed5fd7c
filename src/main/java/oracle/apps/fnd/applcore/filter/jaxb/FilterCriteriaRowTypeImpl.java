/*
 * Binds one criteria row XML element to FilterCriteriaRowType over Oracle's JaxbNode, using three
 * slots. These are repeated filterCriteriaItem children at 0, conjunction at 1 and properties at
 * 2. populateNodeArray assigns parsed children to those slots, createJaxbNode wraps each item
 * element as a FilterCriteriaItemTypeImpl, and the accessors read and write the slots. The slot
 * numbers must match the _FilterCriteriaRowType array.
 */
package oracle.apps.fnd.applcore.filter.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class FilterCriteriaRowTypeImpl extends JaxbNode implements FilterCriteriaRowType {

    public FilterCriteriaRowTypeImpl() {
        super();
    }

    public FilterCriteriaRowTypeImpl(XMLDocument ownerDoc) {
        super("FilterCriteriaRowType", "", ownerDoc);
    }

    public FilterCriteriaRowTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
        super(name, namespace, ownerDoc);
    }

    public FilterCriteriaRowTypeImpl(XMLElement node) {
        super(node);
    }


    public List getFilterCriteriaItem() {
        return super.getList("filterCriteriaItem", "", this, 0);
    }

    public void setConjunction(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbElement("conjunction", "", lexval, 1);
    }

    public String getConjunction() {
        String lexval = super.getJaxbElement("conjunction", "", 1);
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setProperties(PropertiesType value) {
        super.setElement("properties", "", (JaxbNode)value, 2);
    }

    public PropertiesType getProperties() {
        // Each call builds a new PropertiesTypeImpl on the owner document for getElement on slot
        // 2.
        PropertiesTypeImpl obj = new PropertiesTypeImpl(this.getOwnerDocument());
        return (PropertiesType)super.getElement("properties", "", obj, 2);
    }

    public Object createJaxbNode(XMLNode node) {
        String name = node.getLocalName();
        String namespace = node.getNamespaceURI();
        if (namespace == null)
            namespace = "";
        // An unqualified filterCriteriaItem child is wrapped in place as a
        // FilterCriteriaItemTypeImpl over the same element; other children give null.
        if (name.equals("filterCriteriaItem") && namespace.equals("")) {
            FilterCriteriaItemTypeImpl obj = new FilterCriteriaItemTypeImpl((XMLElement)node);
            return obj;
        }
        return null;
    }

    public void populateNodeArray(XMLNode node) {
        XMLNode n = (XMLNode)node.getFirstChild();
        int i = 0;
        String namespace;
        // Children with no local name are skipped and only elements in no namespace count; every
        // filterCriteriaItem is added to list slot 0, while conjunction and properties fill single
        // slots.
        for (String name; n != null; i++) {
            name = n.getLocalName();
            namespace = n.getNamespaceURI();
            if (name == null) {
                n = (XMLNode)n.getNextSibling();
                continue;
            }
            if (namespace == null)
                namespace = "";
            if (name != null && name.equals("filterCriteriaItem") && namespace.equals(""))
                super.setNodeVectorValue("filterCriteriaItem", "", this, 0, n);
            if (name != null && name.equals("conjunction") && namespace.equals(""))
                super.setNodeArrayValue(1, n);
            if (name != null && name.equals("properties") && namespace.equals(""))
                super.setNodeArrayValue(2, n);
            n = (XMLNode)n.getNextSibling();
        }

        super.populateNodeArray(node);
    }

    static final Object _FilterCriteriaItem[] = new Object[0];

    /**
     * The array index is the slot number; the empty _FilterCriteriaItem array at index 0 marks the
     * list slot.
     */
    static final Object _FilterCriteriaRowType[] = {
            _FilterCriteriaItem, "conjunction", "properties"
    };

    protected Object[] getSchemaObject() {
        return _FilterCriteriaRowType;
    }
}
