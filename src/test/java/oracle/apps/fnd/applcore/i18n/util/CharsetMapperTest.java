/*
 * Checks CharsetMapper's conversions between IANA, Java and database charset names, including a
 * name missing from the table that is still resolved and an unknown name that gives null. It also
 * checks the mail charset and transfer encoding chosen per language.
 */
package oracle.apps.fnd.applcore.i18n.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CharsetMapperTest {

  @Test // I18N-5
  void mapsCharsetNamesAndPicksMailCharsetAndEncoding() {
    assertEquals("AL32UTF8", CharsetMapper.getOracleCharset(CharsetMapper.IANA, "UTF-8"));
    assertEquals("Cp1141", CharsetMapper.getJavaCharset(CharsetMapper.ORACLE, "D8EBCDIC1141"));
    assertEquals("ISO-8859-1", CharsetMapper.getIANACharset(CharsetMapper.ORACLE, "WE8ISO8859P1"));
    // table misses left to the i18n mapper
    assertEquals("D8EBCDIC1141", CharsetMapper.getOracleCharset(CharsetMapper.JAVA, "Cp1141"));
    assertNull(CharsetMapper.getOracleCharset(CharsetMapper.IANA, "NO-SUCH-SET"));
    assertEquals("ISO-2022-JP", CharsetMapper.getMailCharset("ja"));
    // Japanese mail uses Q encoding, while null falls back to B.
    assertEquals("Q", CharsetMapper.getMailTransferEncoding("ja"));
    assertEquals("UTF-8", CharsetMapper.getMailCharset("de-at"));
    assertEquals("B", CharsetMapper.getMailTransferEncoding(null));
  }
}
