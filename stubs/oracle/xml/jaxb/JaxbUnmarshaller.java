/* Stand-in for the XML binding runtime (oracle.xml.jaxb); not the real library. */
package oracle.xml.jaxb;

import java.io.IOException;

import javax.xml.bind.JAXBException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.UnmarshallerHandler;
import javax.xml.bind.helpers.AbstractUnmarshallerImpl;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads XML (SAX from a stream, or a StAX reader) into a parser document and hands the root
 * element to the context's ObjectFactory, which returns the binding object.
 */
class JaxbUnmarshaller extends AbstractUnmarshallerImpl {

  private static final String XMLNS = "http://www.w3.org/2000/xmlns/";

  private final JaxbContextFactory.Context context;

  JaxbUnmarshaller(JaxbContextFactory.Context context) {
    this.context = context;
  }

  @Override
  protected Object unmarshal(XMLReader reader, InputSource source) throws JAXBException {
    DomBuilder builder = new DomBuilder();
    try {
      reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    } catch (SAXException e) {
      // the reader keeps its defaults
    }
    reader.setContentHandler(builder);
    try {
      reader.parse(source);
    } catch (SAXException e) {
      throw createUnmarshalException(e);
    } catch (IOException e) {
      throw new UnmarshalException(e);
    }
    return builder.getResult();
  }

  @Override
  public Object unmarshal(Node node) throws JAXBException {
    Node root = node instanceof Document ? ((Document) node).getDocumentElement() : node;
    if (!(root instanceof XMLElement)) {
      XMLDocument doc = new XMLDocument();
      root = doc.appendChild(doc.importNode(root, true));
    }
    return context.bind(root);
  }

  /** Reads the element at the reader's position (or the document's root) and leaves after its end. */
  @Override
  public Object unmarshal(XMLStreamReader reader) throws JAXBException {
    DomBuilder builder = new DomBuilder();
    try {
      // Unlike the JAXB Unmarshaller contract, which throws IllegalStateException when the reader
      // is not at a START_DOCUMENT or START_ELEMENT event, this stub accepts any position and
      // skips forward past all other events to the next start element.
      while (reader.getEventType() != XMLStreamConstants.START_ELEMENT)
        reader.next();
      int depth = 0;
      do {
        switch (reader.getEventType()) {
        case XMLStreamConstants.START_ELEMENT:
          depth++;
          for (int i = 0; i < reader.getNamespaceCount(); i++)
            builder.startPrefixMapping(reader.getNamespacePrefix(i), reader.getNamespaceURI(i));
          AttributesImpl attrs = new AttributesImpl();
          for (int i = 0; i < reader.getAttributeCount(); i++)
            attrs.addAttribute(reader.getAttributeNamespace(i), reader.getAttributeLocalName(i),
                               qName(reader.getAttributePrefix(i), reader.getAttributeLocalName(i)),
                               "CDATA", reader.getAttributeValue(i));
          builder.startElement(reader.getNamespaceURI(), reader.getLocalName(),
                               qName(reader.getPrefix(), reader.getLocalName()), attrs);
          break;
        case XMLStreamConstants.END_ELEMENT:
          depth--;
          builder.endElement(null, null, null);
          break;
        case XMLStreamConstants.CHARACTERS:
        case XMLStreamConstants.CDATA:
        case XMLStreamConstants.SPACE:
          builder.text(reader.getText());
          break;
        default:
          break;
        }
        if (depth > 0)
          reader.next();
      } while (depth > 0);
      if (reader.hasNext())
        reader.next();
    } catch (XMLStreamException e) {
      throw new UnmarshalException(e);
    }
    return builder.getResult();
  }

  @Override
  public UnmarshallerHandler getUnmarshallerHandler() {
    return new DomBuilder();
  }

  private static String qName(String prefix, String local) {
    return prefix == null || prefix.isEmpty() ? local : prefix + ":" + local;
  }

  /** Builds a parser document from SAX events; its result is the bound root. */
  private final class DomBuilder extends DefaultHandler implements UnmarshallerHandler {
    private final XMLDocument doc = new XMLDocument();
    private Node current = doc;
    private final AttributesImpl pendingNs = new AttributesImpl();

    @Override
    public void startPrefixMapping(String prefix, String uri) {
      String name = prefix == null || prefix.isEmpty() ? "xmlns" : "xmlns:" + prefix;
      pendingNs.addAttribute(XMLNS, prefix, name, "CDATA", uri == null ? "" : uri);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) {
      String name = qName == null || qName.isEmpty() ? localName : qName;
      Element e = doc.createElementNS(JaxbNode.nsArg(uri), name);
      for (int i = 0; i < pendingNs.getLength(); i++)
        e.setAttributeNS(XMLNS, pendingNs.getQName(i), pendingNs.getValue(i));
      pendingNs.clear();
      for (int i = 0; i < atts.getLength(); i++) {
        String an = atts.getQName(i);
        if (an == null || an.isEmpty())
          an = atts.getLocalName(i);
        if (an.equals("xmlns") || an.startsWith("xmlns:"))
          e.setAttributeNS(XMLNS, an, atts.getValue(i));
        else
          e.setAttributeNS(JaxbNode.nsArg(atts.getURI(i)), an, atts.getValue(i));
      }
      current.appendChild(e);
      current = e;
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
      current = current.getParentNode();
    }

    @Override
    public void characters(char[] ch, int start, int length) {
      text(new String(ch, start, length));
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) {
      text(new String(ch, start, length));
    }

    void text(String s) {
      if (current != doc)
        current.appendChild(doc.createTextNode(s));
    }

    @Override
    public Object getResult() throws JAXBException {
      if (doc.getDocumentElement() == null)
        throw new UnmarshalException("No root element was read");
      return context.bind(doc.getDocumentElement());
    }
  }
}
