/* Stand-in for the XML binding runtime (oracle.xml.jaxb); not the real library. */
package oracle.xml.jaxb;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A binding object over one DOM element. The DOM is the truth: every getter reads the element's
 * children and every setter changes them. Slots only order the children: a new child goes before
 * the first child whose slot is higher, in the order of the subclass's getSchemaObject().
 */
public abstract class JaxbNode {

  /** Names of the slots of each schema, keyed by the subclass's schema array. */
  private static final Map<Object[], String[]> SLOT_NAMES = new IdentityHashMap<>();

  private XMLElement element;

  public JaxbNode() {
  }

  /** Creates a new, unattached element called name in the owner document. */
  public JaxbNode(String name, String namespace, XMLDocument ownerDoc) {
    XMLDocument doc = ownerDoc != null ? ownerDoc : new XMLDocument();
    element = (XMLElement) doc.createElementNS(nsArg(namespace), name);
  }

  /** Wraps an existing element and lets the subclass map its children. */
  public JaxbNode(XMLElement node) {
    element = node;
    populateNodeArray(node);
  }

  public XMLDocument getOwnerDocument() {
    return element == null ? null : (XMLDocument) element.getOwnerDocument();
  }

  protected Object[] getSchemaObject() {
    return new Object[0];
  }

  /** Builds the object for one parsed child of a list; the subclasses say which. */
  public Object createJaxbNode(XMLNode node) {
    return null;
  }

  /** The subclasses map each child to its slot and then call this. */
  public void populateNodeArray(XMLNode node) {
  }

  public void setNodeArrayValue(int slot, XMLNode node) {
    recordSlot(slot, node.getLocalName());
  }

  public void setNodeVectorValue(String name, String namespace, JaxbNode factory, int slot,
                                 XMLNode node) {
    recordSlot(slot, name);
  }

  /** Text of the child called name, or null when there is none. */
  public String getJaxbElement(String name, String namespace, int slot) {
    Element child = findChild(name, namespace);
    return child == null ? null : child.getTextContent();
  }

  /** Sets the text of the child called name; null removes the child. */
  public void setJaxbElement(String name, String namespace, String value, int slot) {
    recordSlot(slot, name);
    Element child = findChild(name, namespace);
    if (value == null) {
      if (child != null)
        element.removeChild(child);
      return;
    }
    if (child == null) {
      child = element.getOwnerDocument().createElementNS(nsArg(namespace), name);
      insertAtSlot(child, slot);
    }
    child.setTextContent(value);
  }

  /** Binds obj to the child called name and returns it, or null when there is no such child. */
  public JaxbNode getElement(String name, String namespace, JaxbNode obj, int slot) {
    Element child = findChild(name, namespace);
    if (child == null)
      return null;
    obj.element = (XMLElement) child;
    obj.populateNodeArray(obj.element);
    return obj;
  }

  /** Puts value's element here as the child called name, replacing one of that name; null removes it. */
  public void setElement(String name, String namespace, JaxbNode value, int slot) {
    recordSlot(slot, name);
    Element old = findChild(name, namespace);
    if (value == null) {
      if (old != null)
        element.removeChild(old);
      return;
    }
    XMLElement node = adopt(value, name, namespace);
    if (old == node)
      return;
    if (old != null)
      element.replaceChild(node, old);
    else
      insertAtSlot(node, slot);
  }

  /** A live list over the children called name; factory builds the items from them. */
  public List getList(String name, String namespace, JaxbNode factory, int slot) {
    recordSlot(slot, name);
    return new JaxbListImpl(this, name, namespace, factory, slot);
  }

  /** Builds a value of the named class from its text, e.g. a String. */
  public Object createSimpleType(String className, String text) {
    if (text == null)
      return null;
    try {
      Constructor<?> c = Class.forName(className).getConstructor(String.class);
      return c.newInstance(text);
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException("Cannot build " + className + " from '" + text + "'", e);
    }
  }

  // ---- helpers of the stand-in (package use) ----

  XMLElement getNode() {
    return element;
  }

  /** The children called name, in document order. */
  List<Element> findChildren(String name, String namespace) {
    List<Element> list = new ArrayList<>();
    for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
      if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(n.getLocalName()) &&
          nsOf(namespace).equals(nsOf(n.getNamespaceURI())))
        list.add((Element) n);
    return list;
  }

  private Element findChild(String name, String namespace) {
    List<Element> list = findChildren(name, namespace);
    return list.isEmpty() ? null : list.get(0);
  }

  /** Moves value's element into this document and names it name. */
  XMLElement adopt(JaxbNode value, String name, String namespace) {
    XMLElement node = value.element;
    XMLDocument doc = (XMLDocument) element.getOwnerDocument();
    if (node.getOwnerDocument() != doc)
      node = (XMLElement) doc.adoptNode(node);
    if (!name.equals(node.getLocalName()) ||
        !nsOf(namespace).equals(nsOf(node.getNamespaceURI())))
      node = (XMLElement) doc.renameNode(node, nsArg(namespace), name);
    value.element = node;
    return node;
  }

  /** Inserts child before the first child element whose slot is higher than slot. */
  void insertAtSlot(Node child, int slot) {
    String[] names = slotNames();
    for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n.getNodeType() != Node.ELEMENT_NODE || n == child)
        continue;
      int s = indexOf(names, n.getLocalName());
      if (s > slot) {
        element.insertBefore(child, n);
        return;
      }
    }
    element.appendChild(child);
  }

  private static int indexOf(String[] names, String name) {
    for (int i = 0; i < names.length; i++)
      if (name != null && name.equals(names[i]))
        return i;
    return -1;
  }

  private String[] slotNames() {
    Object[] schema = getSchemaObject();
    synchronized (SLOT_NAMES) {
      String[] names = SLOT_NAMES.get(schema);
      if (names == null) {
        names = new String[schema.length];
        for (int i = 0; i < schema.length; i++)
          if (schema[i] instanceof String)
            names[i] = (String) schema[i];
        SLOT_NAMES.put(schema, names);
      }
      return names;
    }
  }

  private void recordSlot(int slot, String name) {
    String[] names = slotNames();
    synchronized (SLOT_NAMES) {
      if (slot >= 0 && slot < names.length && names[slot] == null)
        names[slot] = name;
    }
  }

  static String nsOf(String namespace) {
    return namespace == null ? "" : namespace;
  }

  static String nsArg(String namespace) {
    return namespace == null || namespace.isEmpty() ? null : namespace;
  }
}
