/* Stand-in for the XML binding runtime (oracle.xml.jaxb); not the real library. */
package oracle.xml.jaxb;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.xml.bind.JAXBException;
import javax.xml.bind.MarshalException;
import javax.xml.bind.helpers.AbstractMarshallerImpl;
import javax.xml.transform.Result;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Writes a JaxbNode's element as XML text, after the declaration
 * {@code <?xml version = '1.0' encoding = 'UTF-8'?>} (left out for a fragment). With formatted
 * output each child element starts a new line, indented by three spaces a level.
 */
class JaxbMarshaller extends AbstractMarshallerImpl {

  @Override
  public void marshal(Object jaxbElement, Result result) throws JAXBException {
    if (!(jaxbElement instanceof JaxbNode) || ((JaxbNode) jaxbElement).getNode() == null)
      throw new MarshalException("Not a bound object: " + jaxbElement);
    // Any Result other than a StreamResult fails in this stub, whereas the JAXB Marshaller
    // contract requires every provider to accept DOMResult and SAXResult as well.
    if (!(result instanceof StreamResult))
      throw new MarshalException("Only a stream result is supported");
    StreamResult sr = (StreamResult) result;
    try {
      Writer w = sr.getWriter();
      if (w == null && sr.getOutputStream() != null)
        w = new OutputStreamWriter(sr.getOutputStream(), getJavaEncoding(getEncoding()));
      if (w == null)
        throw new MarshalException("The stream result has no writer or stream");
      StringBuilder sb = new StringBuilder();
      if (!isFragment()) {
        sb.append("<?xml version = '1.0' encoding = '").append(getEncoding()).append("'?>");
        if (isFormattedOutput())
          sb.append('\n');
      }
      write(sb, ((JaxbNode) jaxbElement).getNode(), 0);
      if (isFormattedOutput())
        sb.append('\n');
      w.write(sb.toString());
      w.flush();
    } catch (IOException e) {
      throw new MarshalException(e);
    }
  }

  private void write(StringBuilder sb, Node e, int level) {
    sb.append('<').append(e.getNodeName());
    NamedNodeMap attrs = e.getAttributes();
    for (int i = 0; attrs != null && i < attrs.getLength(); i++) {
      Node a = attrs.item(i);
      sb.append(' ').append(a.getNodeName()).append("=\"");
      escape(sb, a.getNodeValue(), true);
      sb.append('"');
    }
    if (e.getFirstChild() == null) {
      sb.append("/>");
      return;
    }
    sb.append('>');
    boolean block = isFormattedOutput() && elementContent(e);
    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
      switch (c.getNodeType()) {
      case Node.ELEMENT_NODE:
        if (block)
          newLine(sb, level + 1);
        write(sb, c, level + 1);
        break;
      case Node.TEXT_NODE:
      case Node.CDATA_SECTION_NODE:
        if (!block)
          escape(sb, c.getNodeValue(), false);
        break;
      default:
        break;
      }
    }
    if (block)
      newLine(sb, level);
    sb.append("</").append(e.getNodeName()).append('>');
  }

  /** True when the element has child elements and no text but white space. */
  private static boolean elementContent(Node e) {
    boolean elements = false;
    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
      if (c.getNodeType() == Node.ELEMENT_NODE)
        elements = true;
      else if ((c.getNodeType() == Node.TEXT_NODE || c.getNodeType() == Node.CDATA_SECTION_NODE) &&
               !c.getNodeValue().isBlank())
        return false;
    }
    return elements;
  }

  private static void newLine(StringBuilder sb, int level) {
    sb.append('\n');
    for (int i = 0; i < level; i++)
      sb.append("   ");
  }

  private static void escape(StringBuilder sb, String s, boolean attr) {
    for (int i = 0; i < s.length(); i++) {
      char ch = s.charAt(i);
      switch (ch) {
      case '&': sb.append("&amp;"); break;
      case '<': sb.append("&lt;"); break;
      case '>': sb.append("&gt;"); break;
      case '"': sb.append(attr ? "&quot;" : "\""); break;
      default: sb.append(ch);
      }
    }
  }
}
