/*
 * Declares, in a static initializer, the business-component definitions that filter tests run
 * against: a key flexfield view over the example combination table, the module that exposes it,
 * and a lines view whose Filter attribute is tied to that flexfield through a view accessor. root
 * creates a root module from these definitions by name. kffVO reaches the flexfield view inside
 * that module. combinations and removeCombinations seed and clear rows in the database. Calling
 * any static method first initializes the class, so the definitions exist before root asks for the
 * module.
 */
package oracle.apps.fnd.applcore.filter;

import java.sql.Statement;

import oracle.apps.fnd.applcore.oaext.model.KFFApplicationModuleImpl;
import oracle.apps.fnd.applcore.oaext.model.KFFViewDefImpl;
import oracle.apps.fnd.applcore.oaext.model.KFFViewObjectImpl;
import oracle.apps.fnd.applcore.oaext.model.KFFViewRowImpl;
import oracle.apps.fnd.applcore.oaext.model.OAApplicationModuleImpl;
import oracle.apps.fnd.applcore.oaext.model.OAViewObjectImpl;
import oracle.apps.fnd.applcore.oaext.model.OAViewRowImpl;
import oracle.jbo.client.Configuration;
import oracle.jbo.domain.ClobDomain;
import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;

/**
 * What an application supplies for filters, built in code: a key flexfield (code ACCT, structure
 * instance 101 coded US_ACCT, segments COMPANY, ACCOUNT and AMOUNT) over the example combination
 * table, its flexfield module, and a lines view object whose Filter attribute holds filter XML for
 * the view accessor KffAccessor. The root module holds the lines and the flexfield module.
 */
public final class KffFilterFixture {
    /**
     * Package prefix shared by every definition name below, so the names used in view usages,
     * accessors and lookups all agree.
     */
    public static final String P = "oracle.apps.fnd.applcore.filter.test.";
    public static final String KFF_VO = P + "AcctKffVO";

    private KffFilterFixture() {
    }

    static {
        // In the flexfield view, the FND_ACFF_* flags mark the combination id, the structure
        // instance number and the structure instance code, and FND_ACFF_SegmentName names each
        // segment.
        KFFViewDefImpl kff = new KFFViewDefImpl(0, KFF_VO);
        kff.setComponentClass(KFFViewObjectImpl.class);
        kff.setRowClass(KFFViewRowImpl.class);
        // The computed SIC column yields 'US_ACCT' only for structure instance 101 and null for
        // any other instance; the default values below and the instance row seeded by combinations
        // use the same pair.
        kff.setQuery("SELECT CODE_COMBINATION_ID, STRUCTURE_INSTANCE_NUMBER, SEGMENT1, SEGMENT2, CASE STRUCTURE_INSTANCE_NUMBER"
                     + " WHEN 101 THEN 'US_ACCT' END SIC FROM FND_KF_EXAMPLE_COMBINATIONS");
        attr(kff, "CodeCombinationId", "CODE_COMBINATION_ID", Long.class, "FND_ACFF_IsCCID").setPrimaryKey(true);
        ViewAttributeDefImpl sin = attr(kff, "StructureInstanceNumber", "STRUCTURE_INSTANCE_NUMBER", Long.class, "FND_ACFF_IsStructureID");
        // The structure instance number is the discriminator column, and new rows default to
        // instance 101.
        sin.setDiscrColumn(true);
        sin.setDefaultValue(101L);
        ViewAttributeDefImpl sic = attr(kff, "_FLEX_StructureInstanceCode", "SIC", String.class, "FND_ACFF_IsStructureCode");
        sic.setDefaultValue("US_ACCT");
        // The structure instance code is hidden from display.
        sic.setProperty("DISPLAYHINT", "Hide");
        attr(kff, "Company", "SEGMENT1", String.class, null).setProperty("FND_ACFF_SegmentName", "COMPANY");
        attr(kff, "Account", "SEGMENT2", String.class, null).setProperty("FND_ACFF_SegmentName", "ACCOUNT");
        attr(kff, "Amount", "AMOUNT", java.math.BigDecimal.class, null).setProperty("FND_ACFF_SegmentName", "AMOUNT");
        // These view-level properties name the flexfield ACCT of application 0 (short name FND)
        // and its module definition, which is declared right after under that same name.
        kff.setProperty("FND_ACFF_Name", "ACCT");
        kff.setProperty("FND_ACFF_ApplicationID", "0");
        kff.setProperty("FND_ACFF_ApplicationShortName", "FND");
        kff.setProperty("FND_ACFF_ApplicationModuleDefFullName", P + "AcctKffAM");
        ApplicationModuleDefImpl kffAM = new ApplicationModuleDefImpl(0, P + "AcctKffAM");
        kffAM.setComponentClass(KFFApplicationModuleImpl.class);
        // Inside the module the flexfield view is reachable as DefaultFlexViewUsage, the usage
        // name kffVO looks up.
        kffAM.addViewUsage("DefaultFlexViewUsage", KFF_VO);

        // The lines view reads rows from FND_KF_EXAMPLE_LINES, and each row carries its own
        // structure instance number in Sin.
        ViewDefImpl lines = new ViewDefImpl(0, P + "FilterLinesVO");
        lines.setComponentClass(OAViewObjectImpl.class);
        lines.setRowClass(OAViewRowImpl.class);
        lines.setQuery("SELECT LINE_ID, STRUCTURE_INSTANCE_NUMBER FROM FND_KF_EXAMPLE_LINES");
        attr(lines, "LineId", "LINE_ID", Long.class, null).setPrimaryKey(true);
        attr(lines, "Sin", "STRUCTURE_INSTANCE_NUMBER", Long.class, null);
        // Filter is created with a null column, so the query does not fill it; its properties bind
        // it to the accessor KffAccessor, to the flexfield view, and to Sin as the attribute that
        // holds the structure instance.
        ViewAttributeDefImpl filter = attr(lines, "Filter", null, ClobDomain.class, null);
        filter.setProperty("FND_ACFF_FILTER", "KffAccessor");
        filter.setProperty("FND_ACFF_FILTER_KFFNAME", KFF_VO);
        filter.setProperty("FND_ACFF_SIN", "Sin");
        // The accessor added next must carry exactly the name that the Filter attribute's
        // FND_ACFF_FILTER property refers to.
        lines.setProperty("FND_FILTER", "Y");
        lines.addViewAccessor(new ViewAccessorDef("KffAccessor", KFF_VO));
        // The root module nests the flexfield module under the usage name Kff, which kffVO
        // navigates through.
        ApplicationModuleDefImpl root = new ApplicationModuleDefImpl(0, P + "FilterRootAM");
        root.setComponentClass(OAApplicationModuleImpl.class);
        root.addViewUsage("Lines", P + "FilterLinesVO");
        root.addApplicationModuleUsage("Kff", P + "AcctKffAM");
    }

    /**
     * Creates an attribute for column, adds it to def and returns it for further settings; a null
     * column gives an attribute with no column. A non-null flag becomes a property set to "true",
     * and a null flag sets none.
     */
    private static ViewAttributeDefImpl attr(ViewDefImpl def, String name, String column, Class type, String flag) {
        ViewAttributeDefImpl a = new ViewAttributeDefImpl(name, column, type);
        if (flag != null)
            a.setProperty(flag, "true");
        def.addAttribute(a);
        return a;
    }

    /** A new root module of the fixture (release it with Configuration.releaseRootApplicationModule). */
    public static OAApplicationModuleImpl root() {
        // Each call creates a new root module with configuration FilterTest, and the caller must
        // release it.
        return (OAApplicationModuleImpl) Configuration.createRootApplicationModule(P + "FilterRootAM", "FilterTest");
    }

    /** The flexfield's default view object in the root module's flexfield module. */
    public static KFFViewObjectImpl kffVO(OAApplicationModuleImpl root) {
        // The cast relies on the usage being built from the KFFViewObjectImpl component class set
        // in the static initializer.
        return (KFFViewObjectImpl) root.findApplicationModule("Kff").findViewObject("DefaultFlexViewUsage");
    }

    /** Removes the combinations that combinations added. */
    public static void removeCombinations(OAApplicationModuleImpl root) throws Exception {
        // Runs raw SQL on the module's own transaction, and the commit after the statement makes
        // the delete permanent.
        try (Statement s = root.getDBTransaction().createStatement(0)) {
            // Only ids 9100 to 9199 are removed, so rows seeded outside that range stay.
            s.execute("DELETE FROM FND_KF_EXAMPLE_COMBINATIONS WHERE CODE_COMBINATION_ID BETWEEN 9100 AND 9199");
        }
        root.getTransaction().commit();
    }

    /** Adds the structure instance and combinations {id, sin, company, account} (ids 9100 to 9199). */
    public static void combinations(OAApplicationModuleImpl root, Object[]... rows) throws Exception {
        try (Statement s = root.getDBTransaction().createStatement(0)) {
            // Structure instance 101 with code US_ACCT must exist for the flexfield; MERGE on its
            // key makes repeated calls update the row instead of adding a second one.
            s.execute("MERGE INTO FND_KF_STR_INSTANCES_B KEY (APPLICATION_ID, KEY_FLEXFIELD_CODE, STRUCTURE_INSTANCE_NUMBER)"
                      + " VALUES (0, 'ACCT', 101, 'US_ACCT', 9101)");
            // Each row is {id, sin, company, account}: id and sin go into the SQL as written and
            // must be numbers, while company and account are quoted. For example, {9101, 101,
            // "01", "1000"} merges combination 9101 with SEGMENT1 '01' and SEGMENT2 '1000'; ids
            // outside 9100 to 9199 are not cleared by removeCombinations.
            for (Object[] r : rows)
                s.execute("MERGE INTO FND_KF_EXAMPLE_COMBINATIONS (CODE_COMBINATION_ID, STRUCTURE_INSTANCE_NUMBER, SEGMENT1, SEGMENT2)"
                          + " KEY (CODE_COMBINATION_ID) VALUES (" + r[0] + ", " + r[1] + ", '" + r[2] + "', '" + r[3] + "')");
        }
        // Commits so the seeded rows are stored before the caller queries them.
        root.getTransaction().commit();
    }
}
