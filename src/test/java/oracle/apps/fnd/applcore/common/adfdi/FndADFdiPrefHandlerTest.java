/*
 * Checks the locale FndADFdiPrefHandler reports: English on a thread without a session, otherwise
 * the locale of the session's language.
 */
package oracle.apps.fnd.applcore.common.adfdi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Locale;
import java.util.concurrent.FutureTask;

import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.jbo.server.JdbcSetting;

import org.junit.jupiter.api.Test;

class FndADFdiPrefHandlerTest {
    @Test // PREF-6: English on a thread without a session, else the locale of the session's language
    void localeIsEnglishWithoutSessionElseTheSessionLanguage() throws Exception {
        // Runs getLocale on a new thread that has no session attached; get() waits for that
        // thread's result.
        FutureTask<Locale> noSession = new FutureTask<Locale>(new FndADFdiPrefHandler()::getLocale);
        new Thread(noSession).start();
        assertEquals(Locale.ENGLISH, noSession.get());
        try (Connection db = JdbcSetting.getDataSource().getConnection(); Statement st = db.createStatement()) {
            // Inserts or replaces a German row keyed on LANGUAGE_CODE so that setLanguage("de") on
            // the session can find it.
            st.execute("MERGE INTO FND_LANGUAGES KEY (LANGUAGE_CODE) VALUES ('D', 'de', 'GERMAN', 'I', 'GERMANY')");
            try {
                ApplSessionUtil.initializeSession("PREF6-G", "pref6user", null, null, null).setLanguage("de");
                assertEquals(Locale.GERMAN, new FndADFdiPrefHandler().getLocale());
            } finally {
                // Runs even if the assertion fails, destroying the session and setting the German
                // row's INSTALLED_FLAG to 'D'.
                ApplSessionUtil.terminateSession();
                st.execute("UPDATE FND_LANGUAGES SET INSTALLED_FLAG = 'D' WHERE LANGUAGE_CODE = 'D'");
            }
        }
    }
}
