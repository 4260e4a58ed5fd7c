/*
 * Binds the FndFilterType XML element to Java objects on top of Oracle's JaxbNode, with nested
 * classes for its GenericFilter and KeyFlexFilter children. Each child element has a numbered
 * slot. When a document is read, populateNodeArray walks the element's children and files each
 * known, namespace-free element under its slot, or adds it to a list slot for repeating
 * filterCriteriaRow rows. The getters and setters read and write those same slot numbers. The
 * static schema arrays list the element names in slot order, so a name's position must match the
 * index its accessors use. Getters of complex children build an empty impl bound to the same owner
 * document and pass it to getElement together with the slot.
 */
package oracle.apps.fnd.applcore.filter.jaxb;

import java.math.BigInteger;
import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Top-level binding: slot 0 holds the GenericFilter child and slot 1 holds the KeyFlexFilter
 * child.
 */
public class FndFilterTypeImpl extends JaxbNode implements FndFilterType

{
  public FndFilterTypeImpl()

  {
    super();
  }

  /**
   * Creates a new element named FndFilterType in no namespace, owned by ownerDoc; ObjectFactory
   * uses this form so that its elements share one document.
   */
  public FndFilterTypeImpl(XMLDocument ownerDoc)
  {
    super("FndFilterType", "", ownerDoc);
  }

  public FndFilterTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  /**
   * Wraps an element that has already been parsed, instead of creating a new one.
   */
  public FndFilterTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setGenericFilter(GenericFilterType value)
  {
    // Stores the child in slot 0 under the element name GenericFilter; value must be a JaxbNode,
    // such as the GenericFilterTypeImpl from ObjectFactory, or the cast throws ClassCastException.
    super.setElement("GenericFilter", "", (JaxbNode) value, 0);
  }

  public GenericFilterType getGenericFilter()
  {
    // An empty impl in the same owner document is passed to getElement as the object for slot 0; a
    // new one is built on every call.
    GenericFilterTypeImpl obj = new GenericFilterTypeImpl(getOwnerDocument());
    return (GenericFilterType) super.getElement("GenericFilter", "", obj, 0);
  }

  public void setKeyFlexFilter(KeyFlexFilterType value)
  {
    // Same pattern as setGenericFilter, using slot 1 and the element name KeyFlexFilter.
    super.setElement("KeyFlexFilter", "", (JaxbNode) value, 1);
  }

  public KeyFlexFilterType getKeyFlexFilter()
  {
    KeyFlexFilterTypeImpl obj = new KeyFlexFilterTypeImpl(getOwnerDocument());
    return (KeyFlexFilterType) super.getElement("KeyFlexFilter", "", obj, 1);
  }

  /**
   * Neither child of this element repeats, so null is returned for every node; the name and
   * namespace lookups do not change the result.
   */
  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null) namespace = "";
    return null;
  }

  public void populateNodeArray(XMLNode node)
  {
    // Walks the direct children in document order, starting from the first child.
    XMLNode n = (XMLNode) node.getFirstChild();
    int i = 0;
    while (n != null)
    {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();

      // DOM text and comment nodes have no local name, so they are skipped without being matched.
      if (name == null)
      {
        n = (XMLNode) n.getNextSibling();
        i++;
        continue;
      }

      // Only elements with no namespace are matched, so a GenericFilter element in a namespace is
      // passed over.
      if (namespace == null) namespace = "";
      // A second GenericFilter sibling is handed to slot 0 again, after the first one.
      if (name != null && name.equals("GenericFilter") &&
        namespace.equals("")) super.setNodeArrayValue(0, n);
      if (name != null && name.equals("KeyFlexFilter") &&
        namespace.equals("")) super.setNodeArrayValue(1, n);
      n = (XMLNode) n.getNextSibling();
      i++;
    }
    // The base class runs only after the slots have been filled from the children.
    super.populateNodeArray(node);
  }

  /**
   * Binding for GenericFilter: filterName text in slot 0, a properties child in slot 1 and a list
   * of filterCriteriaRow elements in slot 2.
   */
  public static class GenericFilterTypeImpl extends JaxbNode implements GenericFilterType

  {
    public GenericFilterTypeImpl()

    {
      super();
    }

    public GenericFilterTypeImpl(XMLDocument ownerDoc)
    {
      // The default element name here is GenericFilter, which is the child name the parent's
      // populateNodeArray looks for.
      super("GenericFilter", "", ownerDoc);
    }

    public GenericFilterTypeImpl(String name, String namespace, XMLDocument ownerDoc)
    {
      super(name, namespace, ownerDoc);
    }

    public GenericFilterTypeImpl(XMLElement node)
    {
      super(node);
    }

    public void setFilterName(String value)
    {
      // The string is converted to its lexical form before it is stored in slot 0; getFilterName
      // reads the same slot and parses it with the matching parseString.
      String lexval = JaxbDatatypeConverter.printString(value);
      super.setJaxbElement("filterName", "", lexval, 0);
    }

    public String getFilterName()
    {
      String lexval = super.getJaxbElement("filterName", "", 0);
      return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setProperties(PropertiesType value)
    {
      super.setElement("properties", "", (JaxbNode) value, 1);
    }

    public PropertiesType getProperties()
    {
      PropertiesTypeImpl obj = new PropertiesTypeImpl(getOwnerDocument());
      return (PropertiesType) super.getElement("properties", "", obj, 1);
    }

    public List getFilterCriteriaRow()
    {
      // Passes itself with slot 2; this class's createJaxbNode is the method that turns a
      // filterCriteriaRow element into a FilterCriteriaRowTypeImpl.
      return super.getList("filterCriteriaRow","",this,2);
    }

    /**
     * Returns a FilterCriteriaRowTypeImpl wrapping node when node is a namespace-free
     * filterCriteriaRow element, and null for anything else; node must be an XMLElement for the
     * cast to succeed.
     */
    public Object createJaxbNode(XMLNode node)
    {
      String name = node.getLocalName();
      String namespace = node.getNamespaceURI();
      if (namespace == null) namespace = "";
      if( name.equals("filterCriteriaRow") && 
          namespace.equals("") ) { FilterCriteriaRowTypeImpl obj = new FilterCriteriaRowTypeImpl((XMLElement )node); return obj; }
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
        if (name != null && name.equals("filterName") &&
          namespace.equals("")) super.setNodeArrayValue(0, n);
        if (name != null && name.equals("properties") &&
          namespace.equals("")) super.setNodeArrayValue(1, n);
        // Rows are passed one at a time to list slot 2 through setNodeVectorValue, rather than to
        // a single slot like the other children.
        if( name != null && name.equals("filterCriteriaRow") &&
           namespace.equals("") )
            super.setNodeVectorValue("filterCriteriaRow","",this,2,n);
        n = (XMLNode) n.getNextSibling();
        i++;
      }
      super.populateNodeArray(node);
    }
    /**
     * Empty array that occupies the position of the filterCriteriaRow list in the schema
     * description.
     */
    static final Object[] _FilterCriteriaRow = new Object[]{};

    /**
     * Entries in slot order: filterName at 0, properties at 1 and the row list at 2.
     */
    static final Object[] _GenericFilterType = new Object[]{"filterName", "properties", _FilterCriteriaRow};

    protected Object[] getSchemaObject()
    {
      return _GenericFilterType;
    }
  }

  /**
   * Binding for KeyFlexFilter: four text or integer fields in slots 0 to 3, properties in slot 4
   * and the filterCriteriaRow list in slot 5.
   */
  public static class KeyFlexFilterTypeImpl extends JaxbNode implements KeyFlexFilterType

  {
    public KeyFlexFilterTypeImpl()

    {
      super();
    }

    public KeyFlexFilterTypeImpl(XMLDocument ownerDoc)
    {
      super("KeyFlexFilter", "", ownerDoc);
    }

    public KeyFlexFilterTypeImpl(String name, String namespace, XMLDocument ownerDoc)
    {
      super(name, namespace, ownerDoc);
    }

    public KeyFlexFilterTypeImpl(XMLElement node)
    {
      super(node);
    }

    public void setKeyFlexfieldCode(String value)
    {
      // Each string field stores its lexical form in its own slot: keyFlexfieldCode 0,
      // structureInstanceCode 1, applicationShortName 2.
      String lexval = JaxbDatatypeConverter.printString(value);
      super.setJaxbElement("keyFlexfieldCode", "", lexval, 0);
    }

    public String getKeyFlexfieldCode()
    {
      String lexval = super.getJaxbElement("keyFlexfieldCode", "", 0);
      return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setStructureInstanceCode(String value)
    {
      String lexval = JaxbDatatypeConverter.printString(value);
      super.setJaxbElement("structureInstanceCode", "", lexval, 1);
    }

    public String getStructureInstanceCode()
    {
      String lexval = super.getJaxbElement("structureInstanceCode", "", 1);
      return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setApplicationShortName(String value)
    {
      String lexval = JaxbDatatypeConverter.printString(value);
      super.setJaxbElement("applicationShortName", "", lexval, 2);
    }

    public String getApplicationShortName()
    {
      String lexval = super.getJaxbElement("applicationShortName", "", 2);
      return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setDataSetNumber(BigInteger value)
    {
      // The BigInteger goes through printInteger, so 42 is stored as the text "42";
      // getDataSetNumber reads slot 3 and parses it back with parseInteger.
      String lexval = JaxbDatatypeConverter.printInteger(value);
      super.setJaxbElement("dataSetNumber", "", lexval, 3);
    }

    public BigInteger getDataSetNumber()
    {
      String lexval = super.getJaxbElement("dataSetNumber", "", 3);
      return JaxbDatatypeConverter.parseInteger(lexval);
    }

    public void setProperties(PropertiesType value)
    {
      super.setElement("properties", "", (JaxbNode) value, 4);
    }

    public PropertiesType getProperties()
    {
      PropertiesTypeImpl obj = new PropertiesTypeImpl(getOwnerDocument());
      return (PropertiesType) super.getElement("properties", "", obj, 4);
    }

    public List getFilterCriteriaRow()
    {
      // Passes itself with list slot 5, so row elements are wrapped by the createJaxbNode below.
      return super.getList("filterCriteriaRow","",this,5);
    }

    public Object createJaxbNode(XMLNode node)
    {
      String name = node.getLocalName();
      String namespace = node.getNamespaceURI();
      if (namespace == null) namespace = "";
      if( name.equals("filterCriteriaRow") && 
          namespace.equals("") ) { FilterCriteriaRowTypeImpl obj = new FilterCriteriaRowTypeImpl((XMLElement )node); return obj; }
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
        if (name != null && name.equals("keyFlexfieldCode") &&
          namespace.equals("")) super.setNodeArrayValue(0, n);
        if (name != null && name.equals("structureInstanceCode") &&
          namespace.equals("")) super.setNodeArrayValue(1, n);
        if (name != null && name.equals("applicationShortName") &&
          namespace.equals("")) super.setNodeArrayValue(2, n);
        if (name != null && name.equals("dataSetNumber") &&
          namespace.equals("")) super.setNodeArrayValue(3, n);
        if (name != null && name.equals("properties") &&
          namespace.equals("")) super.setNodeArrayValue(4, n);
        // Rows go to list slot 5, while each of the single-valued fields above goes to its own
        // fixed slot.
        if( name != null && name.equals("filterCriteriaRow") &&
           namespace.equals("") )
            super.setNodeVectorValue("filterCriteriaRow","",this,5,n);
        n = (XMLNode) n.getNextSibling();
        i++;
      }
      super.populateNodeArray(node);
    }
    static final Object[] _FilterCriteriaRow = new Object[]{};

    /**
     * Six entries matching slots 0 to 5; a new field must be inserted here at the same index that
     * its accessors and populateNodeArray use.
     */
    static final Object[] _KeyFlexFilterType = new Object[]{"keyFlexfieldCode", "structureInstanceCode", "applicationShortName", "dataSetNumber", 
                                       "properties", _FilterCriteriaRow};

    protected Object[] getSchemaObject()
    {
      return _KeyFlexFilterType;
    }
  }

  /**
   * The names at positions 0 and 1 match the slots used for GenericFilter and KeyFlexFilter.
   */
  static final Object[] _FndFilterType = new Object[]{"GenericFilter", "KeyFlexFilter"};

  protected Object[] getSchemaObject()
  {
    return _FndFilterType;
  }
}
