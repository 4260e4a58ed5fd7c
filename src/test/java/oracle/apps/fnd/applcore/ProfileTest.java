/*
 * Tests profile values against the database: it inserts a profile option and a session row, then
 * sets site and user values through ApplSessionUtil. It reads the value without a session, then
 * with an attached session of that user, and again after removing the site value.
 */
package oracle.apps.fnd.applcore;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Statement;

import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.common.ApplSessionManagement;
import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.common.ApplUser;
import oracle.apps.fnd.applcore.common.security.SessionContext;
import oracle.jbo.ApplicationModule;
import oracle.jbo.client.Configuration;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.jupiter.api.Test;

class ProfileTest {

    @Test // SES-12
    void profileValuesAreSetReadAndRemovedByLevel() throws Exception {
        ApplicationModule am = Configuration.createRootApplicationModule(
            "oracle.apps.fnd.applcore.profiles.profileService.applicationModule.ProfileServiceAM", "ProfileTest");
        // The rows are committed before the module is released, so the profile and session calls
        // below can find them.
        try (Statement s = ((ApplicationModuleImpl)am).getDBTransaction().createStatement(0)) {
            s.execute("INSERT INTO FND_PROFILE_OPTIONS VALUES (9101, 'PRT_BANNER')");
            s.execute("INSERT INTO FND_SESSIONS(SESSION_ID, USER_GUID, USER_NAME, SESSION_COOKIE) VALUES ('PRT-S', 'PRT-G1', 'prt', 'PRT-C')");
            am.getTransaction().commit();
        } finally {
            Configuration.releaseRootApplicationModule(am, true);
        }
        // setProfileValue returns the value it stored, or "PROFILESETERROR" for an unknown option
        // name.
        assertEquals("site", ApplSessionUtil.setProfileValue("PRT_BANNER", "SITE", "SITE", "site"));
        assertEquals("mine", ApplSessionUtil.setProfileValue("PRT_BANNER", "USER", "PRT-G1", "mine"));
        assertEquals("PROFILESETERROR", ApplSessionUtil.setProfileValue("PRT_NONE", "SITE", "SITE", "x"));
        // without a session only the site level applies
        assertEquals("site", ApplSessionUtil.getProfileValue("PRT_BANNER"));

        ApplSessionManagement mgmt = new ApplSessionManagement();
        // The attached session carries user PRT-G1, so the lookup below can find the user-level
        // value.
        mgmt.attachSession(new ApplSession("PRT-S", "PRT-C", new ApplUser("PRT-G1", "prt"), null));
        SessionContext.setLwsSessionContext(mgmt);
        try {
            // the session user's own value comes before the site's
            assertEquals("mine", Profile.get("PRT_BANNER"));
        } finally {
            // The context is removed in finally so that later tests do not run inside this
            // session.
            SessionContext.removeLwsSessionContext();
        }
        ApplSessionUtil.removeProfileValue("PRT_BANNER", "SITE", "SITE");
        // After removal, getProfileValue gives an empty string, while Profile.get of an unknown
        // option gives null.
        assertEquals("", ApplSessionUtil.getProfileValue("PRT_BANNER"));
        assertEquals(null, Profile.get("PRT_NONE"));
    }
}
