/*
 * Checked exception whose throw makes run return its fallback value.
 */
package oracle.apps.fnd.applcore.oaext.osn.publicutil.converter;

public class OsnConversionException extends Exception {
  public OsnConversionException(Exception e) {
    super(e);
  }

  public OsnConversionException(String msg) {
    super(msg);
  }
}
