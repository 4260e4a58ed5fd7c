/*
 * Creates empty binding objects for the filter schema and turns a parsed FndFilter element into
 * its Java binding. Every create method builds its element in the single ownerDocument this
 * factory holds, so objects from one factory share a document and can be set as each other's
 * children. newInstance and unmarshal recognise only FndFilter and return null for anything else.
 * getProperty always returns null, and setProperty does nothing.
 */
package oracle.apps.fnd.applcore.filter.jaxb;

import java.io.File;

import javax.xml.bind.JAXBException;
import javax.xml.bind.UnmarshalException;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Node;

public class ObjectFactory

{
  /**
   * Shared by every create call and by newInstance; setOwnerDocument replaces it.
   */
  private XMLDocument ownerDocument = new XMLDocument();

  public FilterCriteriaRowType createFilterCriteriaRowType()
  {
    FilterCriteriaRowType elem =
      new FilterCriteriaRowTypeImpl(ownerDocument);
    return elem;
  }

  public PropertyType createPropertyType()
  {
    PropertyType elem =
      new PropertyTypeImpl(ownerDocument);
    return elem;
  }

  public FndFilterType createFndFilterType()
  {
    FndFilterType elem =
      new FndFilterTypeImpl(ownerDocument);
    return elem;
  }

  public FndFilterType.GenericFilterType createFndFilterTypeGenericFilterType()
  {
    FndFilterType.GenericFilterType elem =
      new FndFilterTypeImpl.GenericFilterTypeImpl(ownerDocument);
    return elem;
  }

  public FndFilterType.KeyFlexFilterType createFndFilterTypeKeyFlexFilterType()
  {
    FndFilterType.KeyFlexFilterType elem =
      new FndFilterTypeImpl.KeyFlexFilterTypeImpl(ownerDocument);
    return elem;
  }

  public FndFilter createFndFilter()
  {
    FndFilter elem =
      new FndFilterImpl(ownerDocument);
    return elem;
  }

  public PropertiesType createPropertiesType()
  {
    PropertiesType elem =
      new PropertiesTypeImpl(ownerDocument);
    return elem;
  }

  public FilterCriteriaItemType createFilterCriteriaItemType()
  {
    FilterCriteriaItemType elem =
      new FilterCriteriaItemTypeImpl(ownerDocument);
    return elem;
  }

  public Object newInstance( Class javaContentInterface )
                            throws JAXBException
  {
    Object newInstance = null;
    String elemName = javaContentInterface.getName();

    try
    {
      // Compares the fully qualified class name, so only the FndFilter interface itself matches;
      // FndFilterImpl.class or any other class returns null.
      if( elemName.equals("oracle.apps.fnd.applcore.filter.jaxb.FndFilter") ) { newInstance = new FndFilterImpl(ownerDocument); return newInstance; }
      else return null;
    }
    catch( Exception e )
    {
      // Any exception raised while constructing is rethrown as a JAXBException carrying the
      // original exception's text.
      throw new JAXBException(e.toString());
    }
  }

  public Object getProperty(String name)
  {
    return null;
  }

  public void setProperty(String name, Object value)
  {
  }

  public Object unmarshal(Node node)
                         throws UnmarshalException
  {
    String elemName = node.getLocalName();
    try
    {
      // Matches on the local name alone and ignores the namespace. A node that is not an
      // XMLElement throws ClassCastException, and a node with no local name throws
      // NullPointerException; both are caught below and rethrown as UnmarshalException.
      if( elemName.equals("FndFilter") ) { FndFilter unode = new FndFilterImpl((XMLElement )node); return unode; }
      else return null;
    }
    catch( Exception e )
    {
      throw new UnmarshalException(e.toString());
    }
  }

  public void setOwnerDocument(XMLDocument doc)
  {
    // Only create calls made after this use the new document.
    ownerDocument = doc;
  }

  public XMLDocument getOwnerDocument()
  {
    return ownerDocument;
  }

  public Object getSchemaLocation() throws Exception
  {
    return new File("null").toURL();
  }
}
