/* Stand-in for the XML binding runtime (oracle.xml.jaxb); not the real library. */
package oracle.xml.jaxb;

import java.math.BigInteger;

/** Converts between Java values and their XML text; null stays null. */
public class JaxbDatatypeConverter {

  public static String printString(String value) {
    return value;
  }

  public static String parseString(String lexical) {
    return lexical;
  }

  public static String printInteger(BigInteger value) {
    return value == null ? null : value.toString();
  }

  public static BigInteger parseInteger(String lexical) {
    return lexical == null ? null : new BigInteger(lexical.trim());
  }
}
