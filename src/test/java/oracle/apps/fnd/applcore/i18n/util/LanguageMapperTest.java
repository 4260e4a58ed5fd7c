/*
 * Checks LanguageMapper and TerritoryMapper conversions among language names, codes and locales
 * across the mapper's naming schemes, and how they handle unknown or null input.
 */
package oracle.apps.fnd.applcore.i18n.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;
import org.junit.jupiter.api.Test;

class LanguageMapperTest {

  @Test // I18N-4
  void mapsLanguagesAndTerritoriesAndBuildsViewLocale() {
    // The lowercase name still resolves to pt_BR, so this lookup ignores case.
    assertEquals(new Locale("pt", "BR"), LanguageMapper.getViewLocale(LanguageMapper.ORACLE, "brazilian portuguese"));
    assertEquals(new Locale("fr", "CA"), LanguageMapper.getViewLocale(LanguageMapper.ORACLE_CODE, "FRC"));
    assertEquals(new Locale("en", "US"), LanguageMapper.getViewLocale(LanguageMapper.APPS, "en_US"));
    assertEquals("fr", LanguageMapper.getAppsLanguageCode(LanguageMapper.HTTP, "fr-BE"));
    // An unknown HTTP language falls back to en, whereas the lookups in the next test return null
    // for unknown input.
    assertEquals("en", LanguageMapper.getAppsLanguageCode(LanguageMapper.HTTP, "xx"));
    assertEquals("PTB", LanguageMapper.getOracleLanguageCode(LanguageMapper.APPS, "pt-br"));
    assertEquals("SIMPLIFIED CHINESE", LanguageMapper.getOracleLanguage(LanguageMapper.ORACLE_CODE, "ZHS"));
    assertEquals("UNITED KINGDOM", TerritoryMapper.getOracleTerritory(TerritoryMapper.ISO, "GB"));
    assertEquals("US", TerritoryMapper.getISOTerritory(TerritoryMapper.ORACLE, "AMERICA"));
  }

  @Test
  void unknownInputGivesNullAndNullLanguageIsRejected() {
    assertNull(LanguageMapper.getViewLocale(LanguageMapper.ORACLE_CODE, "XX"));
    assertNull(LanguageMapper.getViewLocale(LanguageMapper.ORACLE, "KLINGON"));
    assertNull(LanguageMapper.getOracleLanguageCode(LanguageMapper.APPS, "xx"));
    assertNull(TerritoryMapper.getOracleTerritory(TerritoryMapper.ISO, "XX"));
    // Null is rejected with IllegalArgumentException rather than mapped to null as unknown values
    // are.
    assertThrows(IllegalArgumentException.class, () -> LanguageMapper.getViewLocale(LanguageMapper.HTTP, null));
  }
}
