/*
 * Binds a properties element that holds any number of property children, kept as a list in slot 0.
 * While a document is read, populateNodeArray hands each namespace-free property child to that
 * list. getProperty returns the list, and createJaxbNode wraps each property element as a
 * PropertyTypeImpl.
 */
package oracle.apps.fnd.applcore.filter.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Implementation for the JAXB generated element type propertiesType
 */
public class PropertiesTypeImpl extends JaxbNode implements PropertiesType

{
  public PropertiesTypeImpl()

  {
    super();
  }

  public PropertiesTypeImpl(XMLDocument ownerDoc)
  {
    super("PropertiesType", "", ownerDoc);
  }

  public PropertiesTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public PropertiesTypeImpl(XMLElement node)
  {
    super(node);
  }

  public List getProperty()
  {
    // Passes itself so that list entries are built with the createJaxbNode below.
    return super.getList("property","",this,0);
  }

  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null) namespace = "";
    // Only a namespace-free property element yields a PropertyTypeImpl; any other element yields
    // null.
    if( name.equals("property") && 
          namespace.equals("") ) { PropertyTypeImpl obj = new PropertyTypeImpl((XMLElement )node); return obj; }
      return null;
  }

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
      // Each property sibling is added to list slot 0 in document order; other elements, and text
      // nodes, are passed over.
      if( name != null && name.equals("property") &&
           namespace.equals("") )
            super.setNodeVectorValue("property","",this,0,n);
      n = (XMLNode) n.getNextSibling();
      i++;
    }
    super.populateNodeArray(node);
  }
  static final Object[] _Property = new Object[]{};

  /**
   * The single nested empty array marks slot 0 as a list in the schema description.
   */
  static final Object[] _PropertiesType = new Object[]{_Property};

  protected Object[] getSchemaObject()
  {
    return _PropertiesType;
  }
}
