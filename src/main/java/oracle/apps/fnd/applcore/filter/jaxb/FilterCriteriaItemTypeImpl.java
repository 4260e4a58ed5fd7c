/*
 * Binds one filter criterion XML element to FilterCriteriaItemType on top of Oracle's JaxbNode.
 * Each child element has a fixed slot number, from attributeName at 0 to properties at 6. The
 * accessors, populateNodeArray and the _FilterCriteriaItemType array must all use the same
 * numbering. populateNodeArray fills the slots from a parsed element, createJaxbNode turns value
 * children into strings, and the typed getters and setters read and write the slots.
 */
package oracle.apps.fnd.applcore.filter.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class FilterCriteriaItemTypeImpl extends JaxbNode implements FilterCriteriaItemType {

    public FilterCriteriaItemTypeImpl() {
        super();
    }

    /**
     * Starts a new element named FilterCriteriaItemType, with no namespace, in the given document;
     * the XMLElement constructor wraps an element that already exists.
     */
    public FilterCriteriaItemTypeImpl(XMLDocument ownerDoc) {
        super("FilterCriteriaItemType", "", ownerDoc);
    }

    public FilterCriteriaItemTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
        super(name, namespace, ownerDoc);
    }

    public FilterCriteriaItemTypeImpl(XMLElement node) {
        super(node);
    }


    public void setAttributeName(String value) {
        // Each string setter passes its value through JaxbDatatypeConverter.printString before
        // storing it in its slot, and each getter reverses this with parseString.
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbElement("attributeName", "", lexval, 0);
    }

    public String getAttributeName() {
        String lexval = super.getJaxbElement("attributeName", "", 0);
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setColumnName(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbElement("columnName", "", lexval, 1);
    }

    public String getColumnName() {
        String lexval = super.getJaxbElement("columnName", "", 1);
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setOperator(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbElement("operator", "", lexval, 2);
    }

    public String getOperator() {
        String lexval = super.getJaxbElement("operator", "", 2);
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setConjunction(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbElement("conjunction", "", lexval, 3);
    }

    public String getConjunction() {
        String lexval = super.getJaxbElement("conjunction", "", 3);
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setValueDataType(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbElement("valueDataType", "", lexval, 4);
    }

    public String getValueDataType() {
        String lexval = super.getJaxbElement("valueDataType", "", 4);
        return JaxbDatatypeConverter.parseString(lexval);
    }

    /**
     * Slot 5 holds repeated value elements, so it is returned as a List and has no setter.
     */
    public List getValue() {
        return super.getList("value", "", this, 5);
    }

    public void setProperties(PropertiesType value) {
        super.setElement("properties", "", (JaxbNode)value, 6);
    }

    public PropertiesType getProperties() {
        // Each call builds a new PropertiesTypeImpl on this node's owner document and passes it to
        // getElement with slot 6.
        PropertiesTypeImpl obj = new PropertiesTypeImpl(this.getOwnerDocument());
        return (PropertiesType)super.getElement("properties", "", obj, 6);
    }

    /**
     * Only an unqualified value child becomes a java.lang.String simple type made from its text;
     * any other child gives null.
     */
    public Object createJaxbNode(XMLNode node) {
        String name = node.getLocalName();
        String namespace = node.getNamespaceURI();
        if (namespace == null)
            namespace = "";
        if (name.equals("value") && namespace.equals(""))
            return super.createSimpleType("java.lang.String", node.getText());
        return null;
    }

    public void populateNodeArray(XMLNode node) {
        XMLNode n = (XMLNode)node.getFirstChild();
        int i = 0;
        String namespace;
        // Walks the direct children, skipping those with no local name, such as text nodes, and
        // matches only elements in no namespace. Each value element is added to list slot 5; the
        // other names go to single slots.
        for (String name; n != null; i++) {
            name = n.getLocalName();
            namespace = n.getNamespaceURI();
            if (name == null) {
                n = (XMLNode)n.getNextSibling();
                continue;
            }
            if (namespace == null)
                namespace = "";
            if (name != null && name.equals("attributeName") && namespace.equals(""))
                super.setNodeArrayValue(0, n);
            if (name != null && name.equals("columnName") && namespace.equals(""))
                super.setNodeArrayValue(1, n);
            if (name != null && name.equals("operator") && namespace.equals(""))
                super.setNodeArrayValue(2, n);
            if (name != null && name.equals("conjunction") && namespace.equals(""))
                super.setNodeArrayValue(3, n);
            if (name != null && name.equals("valueDataType") && namespace.equals(""))
                super.setNodeArrayValue(4, n);
            if (name != null && name.equals("value") && namespace.equals(""))
                super.setNodeVectorValue("value", "", this, 5, n);
            if (name != null && name.equals("properties") && namespace.equals(""))
                super.setNodeArrayValue(6, n);
            n = (XMLNode)n.getNextSibling();
        }

        // The JaxbNode base pass runs only after this class has assigned its slots.
        super.populateNodeArray(node);
    }

    static final Object _Value[] = new Object[0];

    /**
     * The array index is the slot number; the empty _Value array at index 5 stands in place of a
     * name to mark the list slot.
     */
    static final Object _FilterCriteriaItemType[] = {
            "attributeName", "columnName", "operator", "conjunction", "valueDataType", _Value, "properties"
    };

    protected Object[] getSchemaObject() {
        return _FilterCriteriaItemType;
    }
}
