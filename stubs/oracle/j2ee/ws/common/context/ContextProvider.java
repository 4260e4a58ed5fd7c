/* Stand-in for the web services container host (oracle.j2ee); not the real library. */
package oracle.j2ee.ws.common.context;

import javax.xml.namespace.QName;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Carries a context of the caller across a web-service call: read, set, and to and from XML. */
public interface ContextProvider {
  QName getContextQName();

  Object getContext();

  void setContext(Object context);

  Object getContext(boolean isClient);

  void setContext(boolean isClient, Object context);

  Element toXML(Document doc, Object context) throws Exception;

  Object fromXML(Element element) throws Exception;
}
