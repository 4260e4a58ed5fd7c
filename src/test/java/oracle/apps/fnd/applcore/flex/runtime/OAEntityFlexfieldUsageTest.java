/*
 * Checks how OAEntityFlexfieldUsage builds a usage id and reads a usage's configuration and
 * parameter properties from a definition. Also checks how DeploymentVersion compares versions.
 * Configuration here is the type nested in OAEntityFlexfieldUsage, not the ADF client class.
 */
package oracle.apps.fnd.applcore.flex.runtime;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import oracle.apps.fnd.applcore.flex.runtime.OAEntityFlexfieldUsage.Configuration;
import oracle.jbo.common.NamedObjectImpl;

import org.junit.jupiter.api.Test;

class OAEntityFlexfieldUsageTest {

    @Test
    void usagePropertiesAndIds() { // FLEX-4
        String id = OAEntityFlexfieldUsage.getID("DFF", "PER", "PersonDff", "U1", "PER_PEOPLE");
        assertEquals("DFF_PER_PersonDff_U1_PER_5FPEOPLE", id);
        NamedObjectImpl def = new NamedObjectImpl("PersonEO");
        def.setProperty(OAEntityFlexfieldUsage.getConfigurationPropertyName(id, Configuration.SIN_ATTR_NAME), "Sin");
        def.setProperty(OAEntityFlexfieldUsage.getFlexfieldParameterPropertyName(id, "P1"), "RootAM.Vo..Attr");
        // Adds a configuration property with an unknown key and one for another usage id, to see
        // what each call keeps.
        def.setProperty("FND_ACFF_Conf." + id + ".Unknown", "dropped");
        def.setProperty("FND_ACFF_Conf.KFF_OTHER.SinAttrName", "OtherSin");

        OAEntityFlexfieldUsage usage = OAEntityFlexfieldUsage.getInstance(id, def);
        // Only the known key for this id reaches the configuration map: Unknown is dropped and
        // KFF_OTHER belongs to another usage.
        assertEquals(Map.of(Configuration.SIN_ATTR_NAME, "Sin"), usage.getConfigurationMap());
        assertEquals(Map.of("P1", "RootAM.Vo..Attr"), usage.getFlexfieldParameterMap());
        Map all = def.getAllProperties(null, null);
        // The path is split on dots with the empty part from ".." skipped, so "RootAM.Vo..Attr"
        // gives [RootAM, Vo, Attr].
        assertEquals(List.of("RootAM", "Vo", "Attr"), OAEntityFlexfieldUsage.getFlexfieldParameters(all).get(id).get("P1"));
        // All three properties naming this id are counted, the unknown one included.
        assertEquals(3, OAEntityFlexfieldUsage.getPropertyNames(id, all).size());
        // Values for SinAttrName are collected across every usage id, giving "Sin" and "OtherSin".
        assertEquals(2, OAEntityFlexfieldUsage.getPropertyValues(all, Configuration.SIN_ATTR_NAME).size());
        // A lowercase type is rejected.
        assertThrows(IllegalArgumentException.class, () -> OAEntityFlexfieldUsage.getID("dff", "A", "B", "C", "D"));
    }

    @Test
    void deploymentVersionCompareAndLatest() { // FLEX-5
        DeploymentVersion latest = DeploymentVersion.latest();
        assertEquals(DeploymentVersion.PT_11_1_1_7_0, latest);
        assertEquals(0, DeploymentVersion.compare("PT_11_1_1_7_0", latest));
        // compare returns exactly -1, 0 or 1 here, and it ranks null below any version.
        assertEquals(-1, DeploymentVersion.compare("PT_9_9", latest));
        assertEquals(-1, DeploymentVersion.compare(null, latest));
        assertEquals(1, DeploymentVersion.compare("PT_11_1_1_7_0", null));
    }
}
