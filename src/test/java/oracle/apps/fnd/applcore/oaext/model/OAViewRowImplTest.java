/*
 * Tests OAViewRowImpl and related classes on the lookup service root module. The tests cover
 * resolving seed data conflicts, static list view objects, temporary keys for new entities,
 * translated attributes and flexfield filter rows. Each test gets a fresh root module from the
 * RowTestLocal configuration, which is released afterwards. attr, view, eoAttr and assoc build
 * definitions in code, and XML prefixes the names of definitions kept beside this package. sql
 * commits what it runs, so the language and flexfield tests undo their committed changes
 * themselves.
 */
package oracle.apps.fnd.applcore.oaext.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import oracle.apps.fnd.applcore.filter.KffFilterFixture;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.Key;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewObject;
import oracle.jbo.client.Configuration;
import oracle.jbo.mom.DefinitionObject;
import oracle.jbo.server.AssociationDefImpl;
import oracle.jbo.server.AssociationEnd;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.AttributeListImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityReference;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Rows of programmatic view objects and keys of new entities (definitions built in code, or in XML
 * beside this package).
 */
class OAViewRowImplTest {
    static final String PKG = "oracle.apps.fnd.applcore.oaext.model.test.";
    /**
     * Package prefix of the XML-defined view and entity objects.
     */
    static final String XML = "oracle.apps.fnd.applcore.oaext.model.";
    OAApplicationModuleImpl am;

    @BeforeEach
    void root() {
        am = (OAApplicationModuleImpl)Configuration.createRootApplicationModule(
            "oracle.apps.fnd.applcore.lookups.lookupService.applicationModule.LookupServiceAM", "RowTestLocal");
    }

    @AfterEach
    void release() {
        Configuration.releaseRootApplicationModule(am, true);
    }

    static ViewAttributeDefImpl attr(ViewDefImpl def, String name, Class type, int sqlType) {
        // No column name is given, and the SQL type is set explicitly instead.
        ViewAttributeDefImpl a = new ViewAttributeDefImpl(name, null, type);
        a.setSQLType(sqlType);
        def.addAttribute(a);
        return a;
    }

    static ViewDefImpl view(String name, Class component) {
        ViewDefImpl def = new ViewDefImpl(0, PKG + name);
        def.setComponentClass(component);
        // Every row is an OAViewRowImpl, so the tests can cast rows to it.
        def.setRowClass(OAViewRowImpl.class);
        return def;
    }

    static int count(ViewObject vo) {
        // The query is executed first, so the count reflects the current binds and criteria.
        vo.executeQuery();
        return vo.getRowCount();
    }

    @Test // VO-6
    void seedDataConflictBumpsTheKeyValues() {
        OAViewRowImpl row = (OAViewRowImpl)am.createViewObject("Seed", XML + "SeedVO").createRow();
        Map<String, Object> all = new HashMap<String, Object>();
        all.put("Meaning", "m");
        all.put("Unknown", "u");
        Map<String, Object> bump = new HashMap<String, Object>();
        bump.put("Code", "ABCDEFGH");
        bump.put("Color", "RED");
        bump.put("Num", 41);
        bump.put("Since", new Timestamp(5));
        // The number 3 supplies the suffix _3 for strings and is added to numbers; the timestamp
        // keeps its value.
        assertTrue(row.resolveStandardSeedDataConflict(all, bump, 3));
        // The suffix "_3" would pass the precision 9, so the value is first cut by its length.
        assertEquals("ABCDEF_3", row.getAttribute("Code"));
        // "RED_3" has exactly five characters, so no cut is needed.
        assertEquals("RED_3", row.getAttribute("Color")); // within its precision 5
        // 41 + 3 = 44.
        assertEquals(44, row.getAttribute("Num"));
        assertEquals(new Timestamp(5), row.getAttribute("Since"));
        assertEquals("m", row.getAttribute("Meaning"));
        // The bump map is updated in place with the adjusted value.
        assertEquals("ABCDEF_3", bump.get("Code"));
        assertFalse(OAViewRowImpl.resolveCustomSeedDataConflict(row, row, all, bump, 1));
    }

    @Test // VO-7
    void staticListRowsFilteredByBindsCriteriaAndKey() {
        ViewDefImpl def = view("ColorsVO", OAStaticListViewObjectImpl.class);
        attr(def, "Value", String.class, Types.VARCHAR).setPrimaryKey(true);
        attr(def, "Code", String.class, Types.VARCHAR);
        // Only three of the four slots have values, and three rows are expected, so an unset slot
        // yields no row.
        def.setProperty("OAStaticListSize", "4");
        def.setProperty("OAStaticListValue0", "Red");
        def.setProperty("OAStaticListValue1", "Green");
        def.setProperty("OAStaticListValue2", "Blue");
        // Binds named Bind_ followed by an attribute name are matched against that attribute of
        // the list.
        def.addVariable("Bind_Code", String.class, null);
        def.addVariable("Bind_Value", String.class, null);
        ViewObject vo = am.createViewObject("Colors", def);
        assertEquals(3, count(vo));
        // A bind on another attribute than Value leaves the list whole.
        vo.setNamedWhereClauseParam("Bind_Code", "x");
        assertEquals(3, count(vo));
        // Only the row whose Value is Blue remains.
        vo.setNamedWhereClauseParam("Bind_Value", "Blue");
        assertEquals(1, count(vo));
        assertEquals("Blue", vo.first().getAttribute("Value"));
        // A null bind value stops filtering on Value.
        vo.setNamedWhereClauseParam("Bind_Value", null);

        ViewCriteria vc = vo.createViewCriteria();
        ViewCriteriaRow vcr = vc.createViewCriteriaRow();
        // The match is case sensitive and by substring: Green contains "re", while Red has only
        // "Re".
        vcr.ensureCriteriaItem("Value").setOperator("LIKE");
        vcr.ensureCriteriaItem("Value").setValue("re");
        vc.addElement(vcr);
        vo.applyViewCriteria(vc);
        assertEquals(1, count(vo));
        assertEquals("Green", vo.first().getAttribute("Value"));
        // Removing the criteria restores the full list of three.
        vo.applyViewCriteria(null);
        assertEquals(3, count(vo));
        // Value is the primary key, so the lookup finds at most one row.
        assertEquals(1, vo.findByKey(new Key(new Object[] { "Red" }), 1).length);
    }

    @Test // VO-8
    void temporaryKeysCountDownInTheRootModule() {
        EntityDefImpl def = EntityDefImpl.findDefObject(XML + "TempKeyEO");
        AttributeList key = new OATemporaryKeyFactory(am.getDBTransaction(), def).getTemporaryKey();
        // The key holds the three key attributes of TempKeyEO: Id, Code and Since.
        assertEquals(3, key.getAttributeNames().length);
        assertEquals(-1L, key.getAttribute("Id"));
        assertEquals("a", key.getAttribute("Code"));
        assertEquals(new Timestamp(0), key.getAttribute("Since"));
        // Every factory of the same root module continues the count.
        assertEquals(-2L, new OATemporaryKeyFactory(am.getDBTransaction(), def).getTemporaryKey().getAttribute("Id"));

        EntityDefImpl dated = EntityDefImpl.findDefObject(XML + "TempKeyDatedEO");
        OATemporaryKeyFactory f = new OATemporaryKeyFactory(am.getDBTransaction(), dated);
        // The dated entity's first key has Since at 86,400,000 ms.
        assertEquals(new Timestamp(86400000L), f.getTemporaryKey().getAttribute("Since"));
        f.setDateIncrement(OATemporaryKeyFactory.INCREMENT_DATES_BY_SECOND);
        // With per-second increments the next key is 1000 ms later: 86,401,000.
        assertEquals(new Timestamp(86401000L), f.getTemporaryKey().getAttribute("Since"));

        EntityDefImpl coded = EntityDefImpl.findDefObject(XML + "TempKeyCodedEO");
        String code = (String)new OATemporaryKeyFactory(am.getDBTransaction(), coded).getTemporaryKey().getAttribute("Code");
        // Coded keys have four characters and start with b.
        assertEquals(4, code.length());
        assertTrue(code.startsWith("b"), code);
    }
    void sql(String... statements) throws Exception {
        try (Statement s = am.getDBTransaction().createStatement(0)) {
            for (String q : statements)
                s.execute(q);
        }
        // The commit makes the statements outlast the root module's release, so later runs and
        // other tests see them.
        am.getDBTransaction().commit();
    }

    static AttributeDefImpl eoAttr(OAEntityDefImpl d, String name, String col, Class type, boolean pk) {
        AttributeDefImpl a = new AttributeDefImpl(name, col, type);
        a.setPrimaryKey(pk);
        return d.addAttribute(a);
    }

    /**
     * The full name puts the container end first; both ends join on ItemId, and the association is
     * registered only on the from side, so each direction needs its own call.
     */
    static AssociationDefImpl assoc(String name, OAEntityDefImpl from, String fromEnd, OAEntityDefImpl to, String toEnd,
                                    boolean toIsContainer) {
        DefinitionObject a = new DefinitionObject();
        a.setFullName(PKG + (toIsContainer ? toEnd + "To" + fromEnd : fromEnd + "To" + toEnd));
        AssociationDefImpl ad = new AssociationDefImpl(name, a,
            new AssociationEnd(fromEnd, from, new AttributeDefImpl[] { from.getAttributeDefImpl("ItemId") }),
            new AssociationEnd(toEnd, to, new AttributeDefImpl[] { to.getAttributeDefImpl("ItemId") }), toIsContainer);
        from.addAssociation(ad);
        return ad;
    }

    @Test // VO-5
    void translatedAttributesReadAndWrittenThroughTheRow() throws Exception {
        // US has the flag B and F has I. MERGE and IF NOT EXISTS let the statements run again on
        // reruns, and VO5_VL shows each item with its US name.
        sql("MERGE INTO FND_LANGUAGES (LANGUAGE_CODE, INSTALLED_FLAG) KEY (LANGUAGE_CODE) VALUES ('US', 'B'), ('F', 'I')",
            "CREATE TABLE IF NOT EXISTS VO5_B (ITEM_ID NUMBER PRIMARY KEY, CODE VARCHAR2(30))",
            "CREATE TABLE IF NOT EXISTS VO5_TL (ITEM_ID NUMBER, LANGUAGE VARCHAR2(4), SOURCE_LANG VARCHAR2(4), NAME VARCHAR2(80)," +
            " PRIMARY KEY (ITEM_ID, LANGUAGE))",
            "CREATE OR REPLACE VIEW VO5_VL AS SELECT B.ITEM_ID, B.CODE, T.NAME FROM VO5_B B JOIN VO5_TL T" +
            " ON T.ITEM_ID = B.ITEM_ID AND T.LANGUAGE = 'US'");
        // The cache is cleared so the languages just merged are read anew.
        OAEntityImpl.clearInstalledLanguagesCache();
        OAEntityDefImpl tl = new OAEntityDefImpl(0, PKG + "Vo5TlEO");
        tl.setSource("VO5_TL");
        tl.setComponentClass(OAEntityImpl.class);
        eoAttr(tl, "ItemId", "ITEM_ID", Long.class, true);
        eoAttr(tl, "Language", "LANGUAGE", String.class, true);
        eoAttr(tl, "SourceLang", "SOURCE_LANG", String.class, false);
        eoAttr(tl, "Name", "NAME", String.class, false);
        OAEntityDefImpl eo = new OAEntityDefImpl(0, PKG + "Vo5EO");
        eo.setSource("VO5_VL");
        eo.setComponentClass(OAEntityImpl.class);
        // Rows are read from the view, but the base table is named separately, and
        // OA_TL_ENTITY_ACCESSOR names the association that leads to the translation rows.
        eo.setProperty("OA_BASE_TABLE", "VO5_B");
        eo.setProperty("OA_TL_ENTITY_ACCESSOR", "Translations");
        eoAttr(eo, "ItemId", "ITEM_ID", Long.class, true);
        eoAttr(eo, "Code", "CODE", String.class, false);
        eoAttr(eo, "Name", "NAME", String.class, false);
        // Item to translations, and translations back to Item as the container.
        assoc("Translations", eo, "Item", tl, "ItemTl", false);
        assoc("Item", tl, "ItemTl", eo, "Item", true);
        for (OAEntityDefImpl d : new OAEntityDefImpl[] { tl, eo }) {
            // The steps run in this order for each definition: properties, then resolution, then
            // finishing.
            d.loadProperties(null);
            d.resolveDefObject();
            d.finishedLoading();
        }
        ViewDefImpl def = view("Vo5VO", OAViewObjectImpl.class);
        // Entity usage 0 is the one the setEntityAttribute calls below refer to.
        def.addEntityUsage(new EntityReference("Item", eo, false));
        for (String n : new String[] { "ItemId", "Code", "Name" })
            attr(def, n, String.class, Types.VARCHAR).setEntityAttribute(0, eo.getAttributeDefImpl(n));
        ViewObject vo = am.createViewObject("Items", def);
        AttributeListImpl init = new AttributeListImpl();
        init.setAttribute("ItemId", 51L);
        init.setAttribute("Code", "C51");
        init.setAttribute("Name", "Chair");
        OAViewRowImpl row = (OAViewRowImpl)vo.createAndInitRow(init);
        vo.insertRow(row);
        int name = row.getAttributeIndexOf("Name");
        // Name is translatable, but Code is not, and nothing counts as translated until the
        // commit.
        assertTrue(row.isTranslatable() && row.isTranslatableAttribute(name));
        assertFalse(row.isTranslatableAttribute(row.getAttributeIndexOf("Code")) || row.isTranslated());
        // Setting Name for F leaves the US value Chair unchanged.
        row.setAttribute("Name", "F", "Chaise");
        assertEquals("Chaise", row.getAttribute(name, "F"));
        assertEquals("Chair", row.getAttribute("Name", "US"));
        // Code is not translatable, yet it still accepts and returns a value given for language F.
        row.setAttribute(row.getAttributeIndexOf("Code"), "F", "C52");
        assertEquals("C52", row.getAttribute("Code", "F"));
        am.getDBTransaction().commit();
        assertTrue(row.isTranslated());
        String[] langs = row.getTranslatedLanguages();
        // The languages are sorted because their order is not fixed.
        Arrays.sort(langs);
        assertEquals("[F, US]", Arrays.toString(langs));
        sql("UPDATE FND_LANGUAGES SET INSTALLED_FLAG = 'D' WHERE LANGUAGE_CODE = 'F'");
        OAEntityImpl.clearInstalledLanguagesCache();
    }

    @Test // VO-4
    void filterViewObjectShowsTheFilterOfItsAccessor() throws Exception {
        // The fixture supplies its own root module, which is released in finally.
        OAApplicationModuleImpl root = KffFilterFixture.root();
        try {
            // Adds combination 9191, which the finally block deletes and commits.
            KffFilterFixture.combinations(root, new Object[] { 9191, 101, "VO4", "1" });
            ViewObject lines = root.findViewObject("Lines");
            // The filter accessor gets a generated attribute carrying the filter and hover
            // properties.
            AttributeDef hover = lines.findAttributeDef("FND_Filter_KffAccessor");
            assertEquals("KffAccessor", hover.getProperty("FND_ACFF_FILTER"));
            assertEquals("Y", hover.getProperty("FND_ACFF_HOVER"));
            OAViewRowImpl line = (OAViewRowImpl)lines.createRow();
            line.setAttribute("Sin", 101L);
            // The discriminator comes from the line's Sin value, 101.
            assertEquals(101L, line.findDiscriminatorForFilterRow(lines.findAttributeDef("Filter")));
            // Without a stored filter, the accessor shows the rows of the line's structure instance.
            assertEquals("US_ACCT", line.getDisplay("KffAccessor", "_FLEX_StructureInstanceCode", false));
            // With no accessor and no attribute name the display is null.
            assertEquals(null, line.getDisplay(null, null, true));
            // An accessor given without an attribute name is rejected.
            assertThrows(IllegalArgumentException.class, () -> line.getDisplay("KffAccessor", null, false));
        } finally {
            try (Statement s = root.getDBTransaction().createStatement(0)) {
                // The combination was committed, so it is deleted and the deletion committed so no
                // row remains for other tests.
                s.execute("DELETE FROM FND_KF_EXAMPLE_COMBINATIONS WHERE CODE_COMBINATION_ID = 9191");
            }
            root.getTransaction().commit();
            Configuration.releaseRootApplicationModule(root, true);
        }
    }
}
