/* Stand-in for the metadata store host (oracle.mds); not the real library. */
package oracle.mds.cust;

/** An ordered list of customization classes. */
public class CustClassList {
  private final CustomizationClass[] mClasses;

  public CustClassList(CustomizationClass[] classes) {
    mClasses = (classes != null) ? classes.clone() : new CustomizationClass[0];
  }

  public int size() {
    return mClasses.length;
  }

  public CustomizationClass item(int index) {
    return mClasses[index];
  }
}
