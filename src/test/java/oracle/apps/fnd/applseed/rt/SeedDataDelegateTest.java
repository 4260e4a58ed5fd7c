package oracle.apps.fnd.applseed.rt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import oracle.apps.fnd.applcore.oaext.model.OAApplicationModuleImpl;
import oracle.apps.fnd.applcore.oaext.model.OASeedStatus;
import oracle.jbo.Row;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewObject;
import oracle.jbo.client.Configuration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SeedDataDelegateTest {

    private static String row(String guid, String predicate) {
        return "<Row><Attribute name=\"GrantGuid\">" + guid + "</Attribute>"
            + "<Attribute name=\"ObjectName\">SDT_OBJ</Attribute><Attribute name=\"PrivilegeName\">VIEW</Attribute>"
            + "<Attribute name=\"GranteeRole\">SDT_ROLE</Attribute><Attribute name=\"InstancePredicate\""
            + (predicate == null ? " null=\"true\"/>" : ">" + predicate + "</Attribute>") + "</Row>";
    }

    private static String file(String rows) {
        return "<SeedData viewObject=\"FndGrants\">" + rows + "</SeedData>";
    }

    @Test
    void uploadMatchesByKeyAndExtractWritesTheRows(@TempDir Path dir) throws Exception {
        OAApplicationModuleImpl am = (OAApplicationModuleImpl)Configuration.createRootApplicationModule(
            "oracle.apps.fnd.applcore.dataSecurity.dataSecurityService.applicationModule.DataSecurityAM", "DataSecurityAMLocal");
        try {
            File in = dir.resolve("FndGrantsSD.xml").toFile();
            Files.writeString(in.toPath(), file(row("SDT1", "ORG_ID = 1") + row("SDT2", null)));
            Map args = new HashMap();
            args.put("nocust", "help");
            assertEquals(0, am.seedUpload(in.getPath(), args).getStatusCode());
            // Uploading again updates the row with the same key instead of inserting a second one.
            Files.writeString(in.toPath(), file(row("SDT2", "ORG_ID = 2")));
            OASeedStatus st = am.seedUpload(in.getPath(), args);
            assertEquals("0 rows inserted, 1 updated", st.getStatusMessage().replaceAll(".*: ", ""));

            ViewObject vo = am.findViewObject("FndGrants");
            Row[] rows = vo.findByKey(new oracle.jbo.Key(new Object[] { "SDT2" }), 1);
            assertEquals("ORG_ID = 2", rows[0].getAttribute("InstancePredicate"));

            args.put("ROOT_PATH", dir.resolve("out").toString());
            args.put("CRITERIA_OBJECTS", new ViewCriteria[] {
                vo.getViewCriteriaManager().getViewCriteria("CSM_T2PExportCustomDataOverride") });
            st = am.seedExtract("FndGrants", args);
            assertEquals(0, st.getStatusCode());
            String out = Files.readString(Path.of(st.getExtractFiles().get(0)));
            assertTrue(out.contains(">SDT1<") && out.contains(">SDT2<"), out);
            assertTrue(st.getExtractFiles().get(0).endsWith("FndGrantsSD.xml"));
            assertTrue(st.getExtractedObjects().get("FndGrants").get(0).getData().startsWith("FndGrants[GrantGuid:"));
        } finally {
            Configuration.releaseRootApplicationModule(am, true);
        }
    }
}
