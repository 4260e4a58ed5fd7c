/*
 * Binds a property element that carries a name and a value, both stored as text: name in slot 0
 * and value in slot 1. Setters turn the Java string into its lexical form with printString before
 * storing it, and getters parse it back with parseString. When a document is read,
 * populateNodeArray links the existing name and value children to those slots.
 */
package oracle.apps.fnd.applcore.filter.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Implementation for the JAXB generated element type propertyType
 */
public class PropertyTypeImpl extends JaxbNode implements PropertyType

{
  public PropertyTypeImpl()

  {
    super();
  }

  public PropertyTypeImpl(XMLDocument ownerDoc)
  {
    super("PropertyType", "", ownerDoc);
  }

  public PropertyTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public PropertyTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setName(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    // The name is stored in slot 0, the same slot that populateNodeArray assigns to a parsed name
    // child.
    super.setJaxbElement("name", "", lexval, 0);
  }

  public String getName()
  {
    String lexval = super.getJaxbElement("name", "", 0);
    return JaxbDatatypeConverter.parseString(lexval);
  }

  public void setValue(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    // The value is stored in slot 1, the same slot that populateNodeArray assigns to a parsed
    // value child.
    super.setJaxbElement("value", "", lexval, 1);
  }

  public String getValue()
  {
    String lexval = super.getJaxbElement("value", "", 1);
    return JaxbDatatypeConverter.parseString(lexval);
  }

  /**
   * This class has no list slot, so a second name or value child is handed to the same slot as the
   * first; children in any namespace are not matched.
   */
  public void populateNodeArray(XMLNode node)
  {
    XMLNode n = (XMLNode) node.getFirstChild();
    int i = 0;
    while (n != null)
    {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();

      if (name == null)
      {
        n = (XMLNode) n.getNextSibling();
        i++;
        continue;
      }

      if (namespace == null) namespace = "";
      if (name != null && name.equals("name") &&
        namespace.equals("")) super.setNodeArrayValue(0, n);
      if (name != null && name.equals("value") &&
        namespace.equals("")) super.setNodeArrayValue(1, n);
      n = (XMLNode) n.getNextSibling();
      i++;
    }
    super.populateNodeArray(node);
  }

  /**
   * The order must match slot numbers 0 and 1 used by the accessors and by populateNodeArray.
   */
  static final Object[] _PropertyType = new Object[]{"name", "value"};

  protected Object[] getSchemaObject()
  {
    return _PropertyType;
  }
}
