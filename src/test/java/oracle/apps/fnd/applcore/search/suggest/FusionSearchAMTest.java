/*
 * Tests an application module that records, per session user and keyword, how many searches were
 * made. It runs both locally and through a remote client configuration. asUser switches the
 * thread's session user between calls, so one module instance serves several users. After each
 * test the module is released and the session context removed. Results are compared as
 * keyword=count text in the order the module returns.
 */
package oracle.apps.fnd.applcore.search.suggest;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.common.ApplSessionManagement;
import oracle.apps.fnd.applcore.common.ApplUser;
import oracle.apps.fnd.applcore.common.security.SessionContext;
import oracle.apps.fnd.applcore.search.suggest.applicationModule.client.FusionSearchAMClient;
import oracle.jbo.ApplicationModule;
import oracle.jbo.client.Configuration;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The session user is a dummy session (id and cookie "0") set as the thread's current session. */
class FusionSearchAMTest {
    static final String AM = "oracle.apps.fnd.applcore.search.suggest.applicationModule.FusionSearchAM";
    ApplicationModule am;

    /**
     * Attaches a new session for name, with a GUID built from it, and makes that session
     * management the thread's current context; calling it again changes the user the module sees.
     */
    static void asUser(String name) throws Exception {
        ApplSessionManagement m = new ApplSessionManagement();
        m.attachSession(new ApplSession("0", "0", new ApplUser(name + "-GUID", name), null));
        SessionContext.setLwsSessionContext(m);
    }

    /**
     * Joins suggestion=count pairs with spaces and trims the trailing one; an empty list gives an
     * empty string.
     */
    static String text(List<FusionSearchSuggestion> l) {
        StringBuilder b = new StringBuilder();
        for (FusionSearchSuggestion s : l)
            b.append(s.getSuggestion()).append('=').append(s.getResultCount()).append(' ');
        return b.toString().trim();
    }

    @AfterEach
    void release() {
        // Releases the module created by the test and clears the thread's session, so the next
        // test starts with no user.
        Configuration.releaseRootApplicationModule(am, true);
        SessionContext.removeLwsSessionContext();
    }

    @Test // SRCH-3
    void countsSearchesPerUserAndKeyword() throws Exception {
        asUser("SRCH3_A");
        FusionSearchAM fs = (FusionSearchAM) (am = Configuration.createRootApplicationModule(AM, "FusionSearchAMLocal"));
        fs.upsertFusionSearchKeywordsForCurrentUser("Zeta", 5);
        // Two searches for Zeta give a count of 2, whatever result counts were passed; alpha with
        // 0 results is still recorded, and user B's beta never shows for A.
        fs.upsertFusionSearchKeywordsForCurrentUser("Zeta", 7);
        fs.upsertFusionSearchKeywordsForCurrentUser("alpha", 0);
        asUser("SRCH3_B");
        fs.upsertFusionSearchKeywordsForCurrentUser("beta", 1);
        asUser("SRCH3_A");
        List<FusionSearchSuggestion> l = fs.getFusionSearchKeywordsForCurrentUser();
        // alpha comes before Zeta, which plain case-sensitive string order would reverse; the next
        // lines check this is the suggestions' natural sort order.
        assertEquals("alpha=1 Zeta=2", text(l));
        List<FusionSearchSuggestion> sorted = new ArrayList<FusionSearchSuggestion>(l);
        Collections.sort(sorted);
        assertEquals(sorted, l);
    }

    @Test // SRCH-3: blank keywords and negative result counts are not recorded
    void skipsBlankKeywordsAndNegativeCounts() throws Exception {
        asUser("SRCH3_C");
        FusionSearchAM fs = (FusionSearchAM) (am = Configuration.createRootApplicationModule(AM, "FusionSearchAMLocal"));
        fs.upsertFusionSearchKeywordsForCurrentUser("  ", 3);
        // A whitespace-only keyword and a negative result count are skipped, while a zero count is
        // recorded.
        fs.upsertFusionSearchKeywordsForCurrentUser("neg", -1);
        fs.upsertFusionSearchKeywordsForCurrentUser("none", 0);
        assertEquals("none=1", text(fs.getFusionSearchKeywordsForCurrentUser()));
    }

    @Test // SRCH-4
    void remoteClientCallsTheServerModule() throws Exception {
        System.setProperty("jbo.remote.FusionSearchAMRemote", "true");
        asUser("SRCH4_A");
        am = Configuration.createRootApplicationModule(AM, "FusionSearchAMRemote");
        // The remote configuration returns the client proxy, and calls go through it via the
        // FusionSearchAM cast.
        assertInstanceOf(FusionSearchAMClient.class, am);
        ((FusionSearchAM) am).upsertFusionSearchKeywordsForCurrentUser("remote", 2);
        ((FusionSearchAM) am).upsertFusionSearchKeywordsForCurrentUser("remote", 3);
        // Two upserts give a count of 2 through the client, as they do locally.
        assertEquals("remote=2", text(((FusionSearchAM) am).getFusionSearchKeywordsForCurrentUser()));
    }
}
