/*
 * Checks three things: revision info written for a flexfield is seen through an MDS session,
 * FlexfieldRevisionKey reads the revision id and time back from the generated definitions, and
 * DeploymentVersion orders versions by age.
 */
package oracle.apps.fnd.applcore.flex.runtime;

import static org.junit.jupiter.api.Assertions.*;

import oracle.adf.share.ADFContext;
import oracle.mds.core.MDSSession;
import oracle.jbo.server.ViewDefImpl;

import org.junit.jupiter.api.Test;

class FlexfieldRevisionKeyTest {

    @Test
    void writesRevisionAndVersionInfoReadBackThroughTheKey() { // FLEX-5
        String pkg = FlexfieldRevisionKey.getRevisionInfoPackage("DFF", "0", "PER.x");
        assertEquals("oracle.apps.flex.applcore.rev.a0.dPERx2Ex78", pkg);
        ADFContext.getCurrent().setMDSSession(new MDSSession());
        try {
            // Nothing has been written yet; the write under EFF is then found under DFF for the
            // same application and flexfield code.
            assertFalse(FlexfieldRevisionKey.versionExists("EFF", "0", "PER.x"));
            FlexfieldRevisionKey.updateRevisionInfo("EFF", "0", "PER.x", DeploymentVersion.latest().name());
            assertTrue(FlexfieldRevisionKey.versionExists("DFF", "0", "PER.x"));
        } finally {
            // Clearing the session in finally keeps it from leaking into later tests; without a
            // session the version is reported missing.
            ADFContext.getCurrent().setMDSSession(null);
        }
        assertFalse(FlexfieldRevisionKey.versionExists("DFF", "0", "PER.x"));

        // Keys are cached, so the same suffix returns the same instance.
        FlexfieldRevisionKey key = FlexfieldRevisionKey.getInstance("rev.a0.dPERx2Ex78");
        assertSame(key, FlexfieldRevisionKey.getInstance("rev.a0.dPERx2Ex78"));
        assertEquals("PER.x", key.getFlefieldCode());
        ViewDefImpl rev = ViewDefImpl.findDefObject(pkg + ".RevVO");
        // The key's revision id equals the one stored on the RevVO definition in the revision
        // package.
        assertEquals(rev.getProperty(FlexfieldRevInfoViewDefImpl.PROPERTY_REVISION_ID), key.getRevisionId());
        assertEquals("0", rev.getProperty("FND_ACFF_ApplicationID"));
        assertTrue(key.getRevisionTime() > 0);
        // The version recorded is the name of the latest deployment version.
        assertEquals("PT_11_1_1_7_0", ViewDefImpl.findDefObject(pkg + ".VerVO").getProperty("FND_ACFF_Version"));
        // XFF is not accepted as a flexfield type.
        assertThrows(IllegalArgumentException.class, () -> FlexfieldRevisionKey.getRevisionInfoPackage("XFF", "0", "A"));
    }

    @Test
    void deploymentVersionsCompareNewestFirst() { // FLEX-5
        assertEquals(0, DeploymentVersion.compare("PT_11_1_1_7_0", DeploymentVersion.latest()));
        // An older version compares lower, and any version compares higher than null.
        assertTrue(DeploymentVersion.compare("PT_0", DeploymentVersion.latest()) < 0);
        assertTrue(DeploymentVersion.compare("PT_11_1_1_7_0", null) > 0);
    }
}
