/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

/** Named custom properties of a definition. */
public interface Properties {
    Object getProperty(String name);

    Object getProperty(String name, LocaleContext locale);
}
