/* Stand-in for the XML binding runtime (oracle.xml.jaxb); not the real library. */
package oracle.xml.jaxb;

import java.util.AbstractList;
import java.util.List;

import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A live list over the children of one name of a JaxbNode. Items are built from the DOM on every
 * read by the factory's createJaxbNode; adding a JaxbNode moves its element here under the list's
 * name, adding any other value appends a child element holding its text.
 */
public class JaxbListImpl<E> extends AbstractList<E> {

  private final JaxbNode owner;
  private final String name;
  private final String namespace;
  private final JaxbNode factory;
  private final int slot;

  public JaxbListImpl(JaxbNode owner, String name, String namespace, JaxbNode factory, int slot) {
    this.owner = owner;
    this.name = name;
    this.namespace = namespace;
    this.factory = factory;
    this.slot = slot;
  }

  private List<Element> children() {
    return owner.findChildren(name, namespace);
  }

  @SuppressWarnings("unchecked")
  private E item(Element child) {
    return (E) factory.createJaxbNode((XMLNode) child);
  }

  private Node toNode(Object value) {
    if (value == null)
      throw new NullPointerException("A list item cannot be null");
    if (value instanceof JaxbNode)
      return owner.adopt((JaxbNode) value, name, namespace);
    Element e = owner.getNode().getOwnerDocument().createElementNS(JaxbNode.nsArg(namespace), name);
    e.setTextContent(value.toString());
    return e;
  }

  @Override
  public E get(int index) {
    return item(children().get(index));
  }

  @Override
  public int size() {
    return children().size();
  }

  @Override
  public void add(int index, E value) {
    List<Element> list = children();
    if (index < 0 || index > list.size())
      throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + list.size());
    Node node = toNode(value);
    if (index < list.size())
      owner.getNode().insertBefore(node, list.get(index));
    else if (!list.isEmpty())
      owner.getNode().insertBefore(node, list.get(list.size() - 1).getNextSibling());
    else
      owner.insertAtSlot(node, slot);
    modCount++;
  }

  @Override
  public E set(int index, E value) {
    Element old = children().get(index);
    E previous = item(old);
    owner.getNode().replaceChild(toNode(value), old);
    return previous;
  }

  @Override
  public E remove(int index) {
    Element old = children().get(index);
    E previous = item(old);
    owner.getNode().removeChild(old);
    modCount++;
    return previous;
  }
}
