/* Stand-in for the metadata store host (oracle.mds); not the real library. */
package oracle.mds.cust;

/** A customization layer; subclasses give its name. */
public abstract class CustomizationClass {
  public abstract String getName();
}
