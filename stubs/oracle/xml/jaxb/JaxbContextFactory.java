/* Stand-in for the XML binding runtime (oracle.xml.jaxb); not the real library. */
package oracle.xml.jaxb;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.Validator;

import org.w3c.dom.Node;

/**
 * The context factory that a package's jaxb.properties names. A context path is a list of
 * packages separated by ':'; each must hold an ObjectFactory, whose unmarshal(Node) turns a
 * parsed root element into its binding object.
 */
public class JaxbContextFactory {

  public static JAXBContext createContext(String contextPath, ClassLoader classLoader,
                                          Map properties) throws JAXBException {
    return new Context(contextPath, classLoader);
  }

  public static JAXBContext createContext(String contextPath, ClassLoader classLoader)
      throws JAXBException {
    return createContext(contextPath, classLoader, null);
  }

  static final class Context extends JAXBContext {
    private final List<Object> factories = new ArrayList<>();

    Context(String contextPath, ClassLoader classLoader) throws JAXBException {
      ClassLoader cl = classLoader != null ? classLoader : Thread.currentThread().getContextClassLoader();
      for (String pkg : contextPath.split(":")) {
        if (pkg.isEmpty())
          continue;
        try {
          factories.add(Class.forName(pkg + ".ObjectFactory", true, cl).getConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
          throw new JAXBException("No ObjectFactory in package " + pkg, e);
        }
      }
      if (factories.isEmpty())
        throw new JAXBException("Empty context path");
    }

    /** The binding object of a root element, from the first ObjectFactory that knows it. */
    Object bind(Node root) throws JAXBException {
      for (Object factory : factories) {
        Object result;
        try {
          Method m = factory.getClass().getMethod("unmarshal", Node.class);
          result = m.invoke(factory, root);
        } catch (InvocationTargetException e) {
          Throwable cause = e.getCause();
          if (cause instanceof JAXBException)
            throw (JAXBException) cause;
          throw new UnmarshalException(cause);
        } catch (ReflectiveOperationException e) {
          throw new UnmarshalException(e);
        }
        if (result != null)
          return result;
      }
      throw new UnmarshalException("Unexpected root element " + root.getNodeName());
    }

    @Override
    public Unmarshaller createUnmarshaller() {
      return new JaxbUnmarshaller(this);
    }

    @Override
    public Marshaller createMarshaller() {
      return new JaxbMarshaller();
    }

    @Override
    @SuppressWarnings("deprecation")
    public Validator createValidator() {
      throw new UnsupportedOperationException("Validation is not supported");
    }
  }
}
