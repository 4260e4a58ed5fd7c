/*
 * Tests entity behaviour by declaring entity definitions in code, creating instances in the
 * application module's transaction, committing, and then checking table rows, recorded JDBC
 * statements or raised errors. setUp builds a fresh module, seeds FND_LANGUAGES with three rows
 * and clears the installed-languages cache. tearDown detaches the thread's session, rolls back,
 * deletes the two extra languages and clears the cache again, so every test starts from the same
 * language state. The fixture helpers assemble definitions, and load must run only after all
 * attributes, properties and associations are in place. Static state shared across tests is reset
 * by the tests: PlsqlItem.calls, EffContext.deny, the NLS_LANG system property, the default locale
 * and a site profile value.
 */
package oracle.apps.fnd.applcore.oaext.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.apps.fnd.applcore.common.ApplRole;
import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.common.ApplSessionManagement;
import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.common.ApplUser;
import oracle.apps.fnd.applcore.common.security.SessionContext;
import oracle.apps.fnd.applcore.testsupport.RecordingJdbc;
import oracle.jbo.JboException;
import oracle.jbo.RowIterator;
import oracle.jbo.RowSet;
import oracle.jbo.mom.DefinitionObject;
import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.AssociationDefImpl;
import oracle.jbo.server.AssociationEnd;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.AttributeListImpl;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.JboVOUsageListValidator;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewDefImpl;

import org.w3c.dom.Element;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OAEntityImplTest {
    /**
     * Rebuilt in setUp and removed in tearDown; every statement, commit and entity instance in
     * these tests goes through its DB transaction.
     */
    ApplicationModuleImpl am;

    @BeforeEach
    void setUp() throws Exception {
        ApplicationModuleDefImpl amDef = new ApplicationModuleDefImpl(0, null);
        // With the component class set, createInstance yields an OAApplicationModuleImpl rather
        // than the plain base class.
        amDef.setComponentClass(OAApplicationModuleImpl.class);
        am = amDef.createInstance("EntTest", null);
        // MERGE keyed on LANGUAGE_CODE lets repeated runs reuse the rows instead of failing on
        // duplicates. ENT-3 shows how the flags are read: the 'B' row is the base language, 'B'
        // and 'I' rows count as installed, and the 'D' row does not.
        sql("MERGE INTO FND_LANGUAGES (LANGUAGE_CODE, INSTALLED_FLAG) KEY (LANGUAGE_CODE) VALUES ('US', 'B'), ('IS', 'I'), ('E9', 'D')");
        // Installed languages stay cached until cleared, as ENT-3 proves, so without this a value
        // cached by an earlier test would hide the rows just merged.
        OAEntityImpl.clearInstalledLanguagesCache();
    }

    @AfterEach
    void tearDown() throws Exception {
        // Removes the session attached by session(), so the next test starts with no user on the
        // thread.
        SessionContext.removeLwsSessionContext();
        // Discards whatever a test left pending, including rows from a commit that threw.
        am.getDBTransaction().rollback();
        // sql() commits, so the seeded rows outlive the rollback above and must be deleted
        // explicitly; US stays for the next setUp to merge again.
        sql("DELETE FROM FND_LANGUAGES WHERE LANGUAGE_CODE IN ('IS', 'E9')");
        OAEntityImpl.clearInstalledLanguagesCache();
        am.remove();
    }

    // ---- fixture: entity definitions declared in code, as an application declares them ----

    void sql(String s) throws Exception {
        try (Statement st = am.getDBTransaction().createStatement(0)) {
            st.execute(s);
        }
        am.getDBTransaction().commit();
    }

    /**
     * Turns each result row into its column values joined by "|", with a SQL NULL printed as
     * "null"; a row (21, 'C21') becomes "21|C21", and the list prints as "[21|C21]", the form the
     * assertions compare against.
     */
    List<String> rows(String query) throws Exception {
        List<String> out = new ArrayList<String>();
        try (Statement st = am.getDBTransaction().createStatement(0); ResultSet rs = st.executeQuery(query)) {
            while (rs.next()) {
                StringBuilder sb = new StringBuilder();
                // JDBC columns are numbered from 1, so the separator goes before every column but
                // the first.
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
                    sb.append(i > 1 ? "|" : "").append(rs.getString(i));
                out.add(sb.toString());
            }
        }
        return out;
    }

    /**
     * Prefixes the name with "test.ent." to form the definition's full name; a null class falls
     * back to OAEntityImpl, and the source may be a table or a view.
     */
    static OAEntityDefImpl def(String name, String table, Class<?> cls) {
        OAEntityDefImpl d = new OAEntityDefImpl(0, "test.ent." + name);
        d.setSource(table);
        d.setComponentClass(cls == null ? OAEntityImpl.class : cls);
        return d;
    }

    /**
     * Returns the attribute definition that was added, so callers can chain property and kind
     * settings on it; history 0 marks a plain attribute.
     */
    static AttributeDefImpl attr(OAEntityDefImpl d, String name, String col, Class<?> type, boolean pk, int history) {
        AttributeDefImpl a = new AttributeDefImpl(name, col, type);
        a.setPrimaryKey(pk);
        a.setHistoryKind((byte) history);
        return d.addAttribute(a);
    }

    /** The history columns: created by/on, last updated by/on, login. */
    static void who(OAEntityDefImpl d) {
        attr(d, "CreatedBy", "CREATED_BY", String.class, false, 3);
        attr(d, "CreationDate", "CREATION_DATE", java.sql.Timestamp.class, false, 1);
        attr(d, "LastUpdatedBy", "LAST_UPDATED_BY", String.class, false, 4);
        attr(d, "LastUpdateDate", "LAST_UPDATE_DATE", java.sql.Timestamp.class, false, 2);
        attr(d, "LastUpdateLogin", "LAST_UPDATE_LOGIN", String.class, false, 11);
    }

    /** Runs the host's loading steps on a definition built in code. */
    static void load(OAEntityDefImpl... defs) {
        // Each definition goes through all three steps before the next one starts, so callers pass
        // referenced definitions first: the translation entity before its item, the term entity
        // before the order.
        for (OAEntityDefImpl d : defs) {
            d.loadProperties(null);
            d.resolveDefObject();
            d.finishedLoading();
        }
    }

    /**
     * Adds the association to the from side only, so item() calls it twice, once per direction.
     * The full name is built in reverse order when the far end is the container, so both halves of
     * a pair share one name: ("Item" to "ItemTl", not container) and ("ItemTl" to "Item",
     * container) both give "test.ent.ItemToItemTl".
     */
    static void associate(String name, OAEntityDefImpl from, String fromEnd, String fromAttr, OAEntityDefImpl to,
                          String toEnd, String toAttr, boolean toIsContainer) {
        DefinitionObject assoc = new DefinitionObject();
        assoc.setFullName("test.ent." + (toIsContainer ? toEnd + "To" + fromEnd : fromEnd + "To" + toEnd));
        from.addAssociation(new AssociationDefImpl(name, assoc,
            new AssociationEnd(fromEnd, from, new AttributeDefImpl[] { from.getAttributeDefImpl(fromAttr) }),
            new AssociationEnd(toEnd, to, new AttributeDefImpl[] { to.getAttributeDefImpl(toAttr) }), toIsContainer));
    }

    /**
     * nameValues alternates attribute names and values; an odd count runs past the array end, and
     * a non-String name fails its cast. The cast of the result requires the definition's component
     * class to extend OAEntityImpl.
     */
    OAEntityImpl create(OAEntityDefImpl d, Object... nameValues) {
        AttributeListImpl al = new AttributeListImpl();
        for (int i = 0; i < nameValues.length; i += 2)
            al.setAttribute((String) nameValues[i], nameValues[i + 1]);
        return (OAEntityImpl) d.createInstance2(am.getDBTransaction(), al);
    }

    /** Attaches a session (the store-less session "0") of the user with the roles to this thread. */
    static void session(String user, String... roles) throws Exception {
        // Each role becomes ApplRole(name + "-G", name), and the user likewise. Both session ids
        // are "0", and ENT-1 reads that "0" back in LAST_UPDATE_LOGIN.
        List<ApplRole> rs = new ArrayList<ApplRole>();
        for (String r : roles)
            rs.add(new ApplRole(r + "-G", r));
        ApplSessionManagement mgmt = new ApplSessionManagement();
        mgmt.attachSession(new ApplSession("0", "0", new ApplUser(user + "-G", user), rs));
        // The session is bound to the current thread until tearDown removes it, so a later call in
        // the same test replaces the current user.
        SessionContext.setLwsSessionContext(mgmt);
    }

    /**
     * A translatable item: ENT_tag_VL over ENT_tag_B and its translations ENT_tag_TL; props go to
     * both entities.
     */
    OAEntityDefImpl item(String tag, Class<?> cls, String... props) throws Exception {
        // The tables are created only if absent, so they keep their rows between tests, while the
        // view is always recreated. The view joins only the US translation, so the entity's Name
        // reads the US text.
        String b = "ENT_" + tag + "_B", tl = "ENT_" + tag + "_TL";
        sql("CREATE TABLE IF NOT EXISTS " + b + " (ITEM_ID NUMBER PRIMARY KEY, CODE VARCHAR2(30))");
        sql("CREATE TABLE IF NOT EXISTS " + tl + " (ITEM_ID NUMBER, LANGUAGE VARCHAR2(4), SOURCE_LANG VARCHAR2(4)," +
            " NAME VARCHAR2(80), PRIMARY KEY (ITEM_ID, LANGUAGE))");
        sql("CREATE OR REPLACE VIEW ENT_" + tag + "_VL AS SELECT B.ITEM_ID, B.CODE, T.NAME FROM " + b + " B JOIN " + tl +
            " T ON T.ITEM_ID = B.ITEM_ID AND T.LANGUAGE = 'US'");
        OAEntityDefImpl t = def(tag + "TlEO", tl, null);
        attr(t, "ItemId", "ITEM_ID", Long.class, true, 0);
        attr(t, "Language", "LANGUAGE", String.class, true, 0);
        attr(t, "SourceLang", "SOURCE_LANG", String.class, false, 0);
        attr(t, "Name", "NAME", String.class, false, 0);
        OAEntityDefImpl d = def(tag + "EO", "ENT_" + tag + "_VL", cls);
        attr(d, "ItemId", "ITEM_ID", Long.class, true, 0);
        attr(d, "Code", "CODE", String.class, false, 0);
        attr(d, "Name", "NAME", String.class, false, 0);
        // The entity's source is the view, so this property gives the base table that receives the
        // base row; ENT-2 shows that row is written without NAME.
        d.setProperty("OA_BASE_TABLE", b);
        // props are name/value pairs copied onto both definitions, and an odd count runs past the
        // array end.
        for (int i = 0; i < props.length; i += 2) {
            d.setProperty(props[i], props[i + 1]);
            t.setProperty(props[i], props[i + 1]);
        }
        associate("Translations", d, "Item", "ItemId", t, "ItemTl", "ItemId", false);
        associate("Item", t, "ItemTl", "ItemId", d, "Item", "ItemId", true);
        // Names the association from the item to its translations as the accessor that reaches the
        // translation rows.
        d.setProperty("OA_TL_ENTITY_ACCESSOR", "Translations");
        // The translation entity loads first because the item's association points at it.
        load(t, d);
        return d;
    }

    /**
     * Resets before counting, so rows already consumed by the caller are still counted; the
     * iterator ends past its last row.
     */
    static int count(RowIterator ri) {
        int n = 0;
        for (ri.reset(); ri.hasNext(); ri.next())
            n++;
        return n;
    }

    // ---- jobs ----

    @Test // ENT-1
    void whoColumnsAreFilledFromTheSessionOnInsertAndUpdate() throws Exception {
        // ID is the only key; the other columns match the history attributes added by who().
        sql("CREATE TABLE IF NOT EXISTS ENT_WHO (ID NUMBER PRIMARY KEY, NOTE VARCHAR2(30), CREATED_BY VARCHAR2(64)," +
            " CREATION_DATE TIMESTAMP, LAST_UPDATED_BY VARCHAR2(64), LAST_UPDATE_DATE TIMESTAMP, LAST_UPDATE_LOGIN VARCHAR2(32))");
        OAEntityDefImpl d = def("WhoEO", "ENT_WHO", null);
        attr(d, "Id", "ID", Long.class, true, 0);
        attr(d, "Note", "NOTE", String.class, false, 0);
        who(d);
        load(d);
        session("alice");
        OAEntityImpl e = create(d, "Id", 1L, "Note", "a");
        am.getDBTransaction().commit();
        // With alice attached, both CREATED_BY and LAST_UPDATED_BY take her name on insert, and
        // LAST_UPDATE_LOGIN takes the session id "0".
        assertEquals("[a|alice|alice|0]", rows("SELECT NOTE, CREATED_BY, LAST_UPDATED_BY, LAST_UPDATE_LOGIN FROM ENT_WHO").toString());
        session("bob");
        // Under bob only the update columns change: CREATED_BY stays alice, and the CASE yields
        // 'true' only when CREATION_DATE is not later than LAST_UPDATE_DATE, and null otherwise.
        e.setAttribute("Note", "b");
        am.getDBTransaction().commit();
        assertEquals("[b|alice|bob|0|true]", rows("SELECT NOTE, CREATED_BY, LAST_UPDATED_BY, LAST_UPDATE_LOGIN," +
            " CASE WHEN CREATION_DATE <= LAST_UPDATE_DATE THEN 'true' END FROM ENT_WHO").toString());
    }

    @Test // ENT-2
    void translatableEntityKeepsOneTranslationRowPerInstalledLanguage() throws Exception {
        OAEntityDefImpl d = item("ITM", null);
        OAEntityImpl e = create(d, "ItemId", 21L, "Code", "C21", "Name", "Chair");
        assertTrue(e.isTranslatable());
        // One translation row is created for each installed language; with setUp's rows that means
        // US and IS, so two.
        assertEquals(e.getInstalledLanguages().length, count(e.getTLEOIterator()));
        int name = e.getAttributeIndexOf("Name");
        // Nothing is posted yet, so no translation counts as translated.
        assertFalse(e.isTranslated());
        e.setAttribute(name, "IS", "Stoll");
        assertEquals("Stoll", e.getAttribute(name, "IS"));
        assertEquals("Chair", e.getAttribute(name, "US"));
        // The plain getter returns the current language's value, which is US while no session and
        // no NLS_LANG are set.
        assertEquals("Chair", e.getAttribute("Name"));
        am.getDBTransaction().commit();
        // the base table has no NAME column: the base row is written without the translated column
        assertEquals("[21|C21]", rows("SELECT * FROM ENT_ITM_B").toString());
        // Each translation row's SOURCE_LANG equals its own LANGUAGE: US carries Chair and IS
        // carries Stoll.
        assertEquals("[21|IS|IS|Stoll, 21|US|US|Chair]", rows("SELECT * FROM ENT_ITM_TL ORDER BY LANGUAGE").toString());
        assertTrue(e.isTranslated());
        String[] translated = e.getTranslatedLanguages();
        Arrays.sort(translated);
        assertEquals("[IS, US]", Arrays.asList(translated).toString());
        // Removing the item deletes both its base row and every translation row.
        e.remove();
        am.getDBTransaction().commit();
        assertEquals("[][]", rows("SELECT * FROM ENT_ITM_B").toString() + rows("SELECT * FROM ENT_ITM_TL"));
    }

    @Test // ENT-3
    void installedBaseAndCurrentLanguageComeFromFndLanguagesAndTheSession() throws Exception {
        OAEntityDefImpl d = def("LangEO", "ENT_WHO", null);
        attr(d, "Id", "ID", Long.class, true, 0);
        load(d);
        OAEntityImpl e = create(d, "Id", 2L);
        // FND_LANGUAGES gives US as base language because its flag is 'B'.
        assertEquals("US", e.getBaseLanguage());
        List<String> langs = Arrays.asList(e.getInstalledLanguages());
        assertTrue(langs.contains("US") && langs.contains("IS") && !langs.contains("E9"), langs.toString());
        sql("UPDATE FND_LANGUAGES SET INSTALLED_FLAG = 'I' WHERE LANGUAGE_CODE = 'E9'");
        assertFalse(Arrays.asList(e.getInstalledLanguages()).contains("E9"), "kept until the cache is cleared");
        OAEntityImpl.clearInstalledLanguagesCache();
        assertTrue(Arrays.asList(e.getInstalledLanguages()).contains("E9"));
        // E9 is set back to 'D' so it no longer counts as installed.
        sql("UPDATE FND_LANGUAGES SET INSTALLED_FLAG = 'D' WHERE LANGUAGE_CODE = 'E9'");
        // With neither a session nor NLS_LANG, the current language is the base language US.
        assertEquals("US", e.getCurrentLanguage());
        session("carol");
        // Once a session is attached, NLS_LANG decides the current language; the property is
        // cleared in finally so no other test inherits it.
        System.setProperty("NLS_LANG", "IS");
        try {
            assertEquals("IS", e.getCurrentLanguage());
        } finally {
            System.clearProperty("NLS_LANG");
        }
    }

    /** A PL/SQL-backed entity: its hooks record the calls instead of running an API. */
    public static class PlsqlItem extends OAEntityImpl {
        /**
         * Static and shared by every instance; each test that reads it clears it first.
         */
        static final List<String> calls = new ArrayList<String>();

        protected void insertRow() {
            // Hook overrides write nothing to the tables, so the test sees only these entries; the
            // language code shows which translation row is being posted.
            calls.add("insert " + getCurrentTLRowLangCode());
        }

        protected void updateRow() {
            calls.add("update " + getCurrentTLRowLangCode());
        }

        protected void deleteRow() {
            calls.add("delete");
        }

        protected void lockRow() {
            calls.add("lock");
        }
    }

    @Test // ENT-4
    void plsqlEntityPostsThroughItsHooks() throws Exception {
        PlsqlItem.calls.clear();
        OAEntityDefImpl d = item("PLS", PlsqlItem.class, "OA_PLSQL_ENTITY", "Y");
        OAEntityImpl e = create(d, "ItemId", 31L, "Code", "P", "Name", "Pen");
        assertTrue(e.isPlsqlEntity());
        am.getDBTransaction().commit();
        // one insert in the session language, then one update per new translation in another language
        assertEquals("[insert US, update IS]", PlsqlItem.calls.toString());
        // The hooks replace the default posting, so the translation table stays empty.
        assertEquals("[]", rows("SELECT * FROM ENT_PLS_TL").toString());
        PlsqlItem.calls.clear();
        e.lock();
        e.setAttribute("Code", "Q");
        am.getDBTransaction().commit();
        e.remove();
        am.getDBTransaction().commit();
        // Locking, updating and removing each go through exactly one hook, in call order.
        assertEquals("[lock, update US, delete]", PlsqlItem.calls.toString());
    }

    @Test // ENT-13
    void dateHelpersReadTheDatabaseClock() {
        OAEntityDefImpl d = def("DateEO", "ENT_WHO", null);
        attr(d, "Id", "ID", Long.class, true, 0);
        load(d);
        OAEntityImpl e = create(d, "Id", 3L);
        // One second of slack allows for the database clock running slightly behind this JVM's.
        long before = System.currentTimeMillis() - 1000;
        // The plain time and date helpers drop fractions of a second, while the WithNanos variant
        // keeps them.
        assertEquals(0, e.getCurrentDBTime().getNanos());
        assertEquals(0, e.getCurrentDBDate().getNanos());
        assertTrue(e.getCurrentDBTimeWithNanos().getTime() >= before);
        // Assumes the database and the JVM share the same calendar day.
        assertEquals(java.sql.Date.valueOf(java.time.LocalDate.now()).toString(), e.getCurrentDatabaseDate().toString());
        assertEquals(java.time.LocalDate.now().toString(), OAEntityImpl.getCurrentSystemDate().toString());
    }

    @Test // ENT-13: the null date constant is 4712-01-01 BC whatever the default locale
    void nullDateConstantParsesUnderAnyLocale() {
        java.util.Locale dflt = java.util.Locale.getDefault();
        // A German default locale would break the parse if it depended on the locale; the original
        // default is restored in finally.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            java.util.GregorianCalendar c = new java.util.GregorianCalendar();
            c.setTime(OAConstants.G_NULL_DATE);
            // ERA 0 is GregorianCalendar.BC and MONTH 0 is January, so "0 4712 0 1" means 1
            // January 4712 BC.
            assertEquals("0 4712 0 1", c.get(java.util.Calendar.ERA) + " " + c.get(java.util.Calendar.YEAR) + " " +
                         c.get(java.util.Calendar.MONTH) + " " + c.get(java.util.Calendar.DAY_OF_MONTH));
        } finally {
            java.util.Locale.setDefault(dflt);
        }
    }

    @Test // ENT-14
    void globallyUniqueAttributeGetsAnIdOnCreate() {
        OAEntityDefImpl d = def("GuidEO", "ENT_WHO", null);
        AttributeDefImpl id = attr(d, "Id", "ID", java.math.BigDecimal.class, true, 0);
        // The key is BigDecimal and flagged globally unique; two separate creates must yield
        // distinct, non-null ids with nothing assigned by the caller.
        id.setProperty("GLOBALLY_UNIQUE", "true");
        load(d);
        Object a = create(d).getAttribute("Id"), b = create(d).getAttribute("Id");
        assertNotNull(a);
        assertFalse(a.equals(b));
    }
    @Test // ENT-8
    void foreignKeySetIdFollowsItsDeterminantAndRefreshesTheValueListBind() throws Exception {
        sql("CREATE TABLE IF NOT EXISTS ENT_TERM (TERM_ID NUMBER PRIMARY KEY, SET_ID NUMBER)");
        // Business unit 204 maps to set id 7 and 205 to set id 9 under reference group ENT_TERMS.
        sql("MERGE INTO FND_SETID_ASSIGNMENTS KEY (REFERENCE_GROUP_NAME, DETERMINANT_TYPE, DETERMINANT_VALUE)" +
            " VALUES ('ENT_TERMS', 'BU', '204', 7), ('ENT_TERMS', 'BU', '205', 9)");
        OAEntityDefImpl term = def("TermEO", "ENT_TERM", null);
        attr(term, "TermId", "TERM_ID", Long.class, true, 0);
        term.setProperty("APPLCORE_REFERENCE_GROUP_NAME", "ENT_TERMS");
        OAEntityDefImpl order = def("OrderEO", "ENT_WHO", null);
        attr(order, "Id", "ID", Long.class, true, 0);
        // BuId is declared as a determinant of type BU, and TermId names BuId as the attribute
        // that determines it.
        attr(order, "BuId", "BU_ID", Long.class, false, 0).setProperty("APPLCORE_SETID_DETERMINANT_TYPE", "BU");
        attr(order, "TermId", "TERM_ID", Long.class, false, 0).setProperty("APPLCORE_SETID_DETERMINANT_ATTR", "BuId");
        associate("Term", order, "Order", "TermId", term, "Term", "TermId", false);
        ViewDefImpl terms = new ViewDefImpl(0, "test.ent.TermsVO");
        terms.setQuery("SELECT TERM_ID, SET_ID FROM ENT_TERM");
        terms.addViewAttribute("TermId", "TERM_ID", Long.class);
        // The set id reaches the value list through this bind variable, which the entity fills.
        terms.addVariable("ApplCore_SetId", Long.class, null);
        ViewAccessorDef va = new ViewAccessorDef("TermsVA", "test.ent.TermsVO");
        order.addViewAccessor(va);
        // The list validator binds TermId and BuId to the TermsVA accessor, tying that accessor's
        // row set to BuId.
        order.getValidators().add(new JboVOUsageListValidator(new String[] { "TermId", "BuId" }, "TermsVA"));
        load(term, order);
        OAEntityImpl e = create(order, "Id", 8L, "BuId", 204L, "TermId", 5L);
        // The term entity's reference group plus BuId 204 resolves to set id 7.
        assertEquals(Long.valueOf(7), e.getSetId("TermId"));
        RowSet rs = (RowSet) e.getAttribute("TermsVA");
        assertEquals(7L, rs.ensureVariableManager().getVariableValue("ApplCore_SetId"));
        // A refresh is needed only when the changed attributes include the determinant BuId, not
        // for an unrelated attribute such as Id.
        assertTrue(e.isRefreshRequired(va, new String[] { "BuId" }, null));
        assertFalse(e.isRefreshRequired(va, new String[] { "Id" }, null));
        e.setAttribute("BuId", 205L); // the value list follows the new business unit
        assertEquals(9L, rs.ensureVariableManager().getVariableValue("ApplCore_SetId"));
        e.setAttribute("BuId", 999L);
        // Business unit 999 has no assignment, so the set id comes back as -1.
        assertEquals(Long.valueOf(-1), e.getSetId("TermId"));
    }

    /** An extensible-flexfield context whose owning category refuses the context named in deny. */
    public static class EffContext extends OAEntityImpl implements EFFContextEntityInterface {
        /**
         * Static and shared; the test sets it only inside try and resets it to null in finally.
         */
        static String deny;

        /**
         * A new Category is returned on each call, so only the static deny value carries state.
         */
        public EntityImpl getOwningEFFCategoryEntity() {
            return new Category();
        }
    }

    static class Category extends EntityImpl implements EFFCategoryEntityInterface {
        public boolean checkCreateEFFContextDataPrivilege(String contextCode, String usageCode) {
            // With deny null every context is allowed; contextCode must be non-null or equals
            // throws.
            return !contextCode.equals(EffContext.deny);
        }
    }

    @Test // ENT-9
    void extensibleFlexfieldRowsConvertUnitsSkipEmptyRowsAndCheckCreatePrivileges() throws Exception {
        sql("CREATE TABLE IF NOT EXISTS ENT_EFF (EFF_ID NUMBER PRIMARY KEY, ORG_ID VARCHAR2(10), WEIGHT NUMBER, DOC_NUM NUMBER)");
        // Both units belong to the Weight class; G converts with factor 0.001 and KG with 1.
        sql("MERGE INTO FND_UOM_CONVERSIONS KEY (UOM_CODE) VALUES ('KG', 'Weight', 1), ('G', 'Weight', 0.001)");
        // The doubled quotes make the predicate NVL(ORG_ID, '204') = '204', so org 204 and a null
        // org pass while 205 fails.
        sql("MERGE INTO FND_GRANTS (GRANT_GUID, OBJECT_NAME, PRIVILEGE_NAME, GRANTEE_ROLE, INSTANCE_PREDICATE) KEY (GRANT_GUID)" +
            " VALUES ('ENT9', 'ENT_EFF_OBJ', 'ENT_EDIT', 'ENT_EFF_ROLE', 'NVL(ORG_ID, ''204'') = ''204''')");
        OAEntityDefImpl d = def("EffEO", "ENT_EFF", EffContext.class);
        attr(d, "EffId", "EFF_ID", Long.class, true, 0);
        attr(d, "OrgId", "ORG_ID", String.class, false, 0).setProperty("FND_ACFF_EFF_SEGMENT_ATTRIBUTE", "true");
        AttributeDefImpl w = attr(d, "Weight", "WEIGHT", java.math.BigDecimal.class, false, 0);
        w.setProperty("FND_ACFF_EFF_SEGMENT_ATTRIBUTE", "true");
        w.setProperty("FND_ACFF_EFF_UOM_CLASS", "Weight");
        // These attributes have no column; they carry a value and its unit that are converted into
        // Weight.
        attr(d, "WeightUEUOM", null, String.class, false, 0).setAttributeKind((byte) 2);
        attr(d, "uWeightUE", null, java.math.BigDecimal.class, false, 0).setAttributeKind((byte) 2);
        AttributeDefImpl doc = attr(d, "DocNum", "DOC_NUM", Long.class, false, 0);
        doc.setProperty("DOC_SEQUENCE", "true");
        doc.setProperty("DOC_SEQ_APPLICATION_ID", "0L");
        String[] props = { "FND_ACFF_Type", "EFF", "FND_ACFF_EFF_CONTEXT_CODE", "Dims", "FND_ACFF_EFF_FLEX_USAGE_CODE",
                           "ENT_USAGE", "FND_ACFF_EFF_EDIT_PRIVILEGE", "ENT_EDIT", "FND_ACFF_EFF_SECURITY_OBJECT", "ENT_EFF_OBJ" };
        for (int i = 0; i < props.length; i += 2)
            d.setProperty(props[i], props[i + 1]);
        load(d);
        session("erin", "ENT_EFF_ROLE");
        // Scripts the fnd_seqnum call so that bind 8 returns 501, the number row 92 receives.
        RecordingJdbc rec = RecordingJdbc.connect(am.getTransaction()).answer("fnd_seqnum", 8, 501);
        // the data security predicate is applied to the new row's values
        JboException denied = assertThrows(JboException.class, () -> create(d, "EffId", 90L, "OrgId", "205"));
        assertEquals("FND:::FND_ACFF_EFF_ROW_CREATION_DENIED_AS_NO_PRIVILEGE", denied.getErrorCode());
        // "Dims" is the definition's context code, so the category refuses it even though org 204
        // passes the predicate.
        EffContext.deny = "Dims";
        try {
            assertThrows(JboException.class, () -> create(d, "EffId", 91L, "OrgId", "204"));
        } finally {
            EffContext.deny = null;
        }
        // Entered as 2500 in unit G: 2500 × 0.001 = 2.5 in the class's base unit.
        OAEntityImpl e = create(d, "EffId", 92L, "OrgId", "204", "uWeightUE", new java.math.BigDecimal(2500), "WeightUEUOM", "G");
        create(d, "EffId", 93L);
        am.getDBTransaction().commit();
        // 2500 g are 2.5 in the class's base unit; the empty row 93 gets no document number
        assertEquals(0, new java.math.BigDecimal("2.5").compareTo((java.math.BigDecimal) e.getAttribute("Weight")));
        assertEquals("[92|204|501, 93|null|null]", rows("SELECT EFF_ID, ORG_ID, DOC_NUM FROM ENT_EFF ORDER BY EFF_ID").toString());
        // The empty row 93 gets no number, so the sequence call ran only once.
        assertEquals(1, rec.last("fnd_seqnum").executions);
    }

    @Test // ENT-11
    void createChecksTheFunctionSecurityGrant() throws Exception {
        sql("MERGE INTO FND_GRANTS (GRANT_GUID, OBJECT_NAME, PRIVILEGE_NAME, GRANTEE_ROLE) KEY (GRANT_GUID)" +
            " VALUES ('ENT11', 'ENT_SECURED', 'create', 'ENT_CREATOR')");
        OAEntityDefImpl d = def("SecEO", "ENT_WHO", null);
        attr(d, "Id", "ID", Long.class, true, 0);
        // Turns on the create check, with ENT_SECURED as the object the grant names.
        d.setProperty("OA_DS_FS_CREATE_CHECK", "Y");
        d.setProperty("OA_DS_BASE_TABLE", "ENT_SECURED");
        load(d);
        // No session is attached, so no role holds the 'create' grant.
        JboException denied = assertThrows(JboException.class, () -> create(d, "Id", 11L));
        assertEquals("User does not have privilege to create this entity", denied.getMessage());
        // dave holds ENT_CREATOR, the grantee role of the 'create' grant on ENT_SECURED.
        session("dave", "ENT_CREATOR");
        assertEquals(11L, create(d, "Id", 11L).getAttribute("Id"));
    }

    @Test // ENT-12
    void xmlExportAndImportCarryTheTranslationRows() throws Exception {
        OAEntityDefImpl d = item("XML", null);
        OAEntityImpl e = create(d, "ItemId", 41L, "Code", "X", "Name", "Box");
        e.setAttribute(e.getAttributeIndexOf("Name"), "IS", "Kassi");
        e.setNewRowState((byte) -1);
        Element xml = (Element) e.writeXML(-1, 0);
        // The TL element holds one EO element per translation row, US and IS.
        assertEquals(2, ((Element) xml.getElementsByTagName("TL").item(0)).getElementsByTagName("EO").getLength());
        e.remove();
        OAEntityImpl f = create(d, "ItemId", 42L);
        // Reading the XML overwrites f's own key, 42, with the exported 41.
        f.readXML(xml, -1);
        assertEquals(41L, f.getAttribute("ItemId"));
        List<String> imported = new ArrayList<String>();
        for (RowIterator ri = f.getTLEOIterator(); ri.hasNext();) {
            EntityImpl t = (EntityImpl) ri.next();
            // Only rows still in STATUS_INITIALIZED count as imported, which excludes any others
            // in the iterator.
            if (t.getPostState() == EntityImpl.STATUS_INITIALIZED)
                imported.add(t.getAttribute("Language") + "=" + t.getAttribute("Name"));
        }
        java.util.Collections.sort(imported);
        assertEquals("[IS=Kassi, US=Box]", imported.toString());
    }
    /**
     * Joins the named binds' values with "|"; a name with no bind prints as "null".
     */
    static String binds(RecordingJdbc.Stmt st, String... names) {
        StringBuilder sb = new StringBuilder();
        for (String n : names)
            sb.append(sb.length() > 0 ? "|" : "").append(st.binds.get(n));
        return sb.toString();
    }

    @Test // ENT-5
    void auditedPostsBuildTheAuditBlockWithNamedBinds() throws Exception {
        sql("CREATE TABLE IF NOT EXISTS ENT_AUD (ID NUMBER PRIMARY KEY, NOTE VARCHAR2(30), AMOUNT NUMBER, LAST_UPDATE_DATE TIMESTAMP)");
        // NOTE is audited and ID is the key column; both setup rows are dated after the entity row
        // will be, which the update case relies on.
        sql("MERGE INTO FND_AUDIT_ATTRIBUTES (TABLE_NAME, COLUMN_NAME, PK_FLAG, ENABLED_FLAG, LAST_UPDATE_DATE) KEY (TABLE_NAME, COLUMN_NAME)" +
            " VALUES ('ENT_AUD', 'NOTE', 'N', 'Y', DATEADD('DAY', 1, CURRENT_TIMESTAMP)), ('ENT_AUD', 'ID', 'Y', 'N', DATEADD('DAY', 2, CURRENT_TIMESTAMP))");
        sql("MERGE INTO FND_PROFILE_OPTIONS KEY (PROFILE_OPTION_NAME) VALUES (9501, 'FA_AUDIT_LEVEL')");
        OAEntityDefImpl d = def("AudEO", "ENT_AUD", null);
        attr(d, "Id", "ID", Long.class, true, 0);
        attr(d, "Note", "NOTE", String.class, false, 0);
        attr(d, "Amount", "AMOUNT", Long.class, false, 0);
        // The attribute name need not match the column's usual name.
        attr(d, "UpdatedOn", "LAST_UPDATE_DATE", java.sql.Timestamp.class, false, 2); // found by its history kind
        // Audit rows go to ENT_AUD_A rather than the entity's own table.
        d.setProperty("fnd:FND_AUDIT_TABLENAME", "ENT_AUD_A");
        load(d);
        session("alice");
        RecordingJdbc rec = RecordingJdbc.connect(am.getTransaction());
        // Auditing is switched on at site level and switched off in finally, so other tests run
        // unaudited.
        ApplSessionUtil.setProfileValue("FA_AUDIT_LEVEL", "SITE", "SITE", "Auditing");
        try {
            OAEntityImpl e = create(d, "Id", 51L, "Note", "n1", "Amount", 5L);
            am.getDBTransaction().commit();
            RecordingJdbc.Stmt ins = rec.last("INSERT INTO ENT_AUD_A");
            assertTrue(ins.sql.startsWith("BEGIN INSERT INTO ENT_AUD_A (ID,NOTE,LAST_UPDATE_DATE, AUDIT_ACTION_TYPE_," +
                " AUDIT_CHANGE_BIT_MAP_ ) VALUES  ( :a1,  :a2,  :a3,  :a4, :a5);INSERT INTO fnd_audit_user_table_access"), ins.sql);
            // the bitmap marks the audited columns that changed: ID, NOTE (AMOUNT is not audited)
            assertEquals("51|n1|INSERT|1100|alice|ENT_AUD", binds(ins, "a1", "a2", "a4", "a5", "a6", "a7"));
            e.setAttribute("Note", "n2");
            e.setAttribute("Amount", 6L);
            am.getDBTransaction().commit();
            // the audit setup is newer than the row: the old values go first as a HISTORY row
            RecordingJdbc.Stmt upd = rec.last("INSERT INTO ENT_AUD_A");
            assertTrue(upd.sql.startsWith("BEGIN INSERT INTO ENT_AUD_A(ID,NOTE,LAST_UPDATE_DATE, AUDIT_ACTION_TYPE_," +
                " AUDIT_CHANGE_BIT_MAP_ )SELECT  :b1,  :b2,  :b3,  :b4, :b5 FROM DUAL WHERE ( SELECT count(*) from ENT_AUD_A"), upd.sql);
            assertFalse(upd.sql.contains("fnd_audit_user_table_access"), "recorded once a day");
            // The b binds hold the old row (n1, HISTORY) and the a binds the new one (n2, UPDATE);
            // bitmap 0100 marks only NOTE, since AMOUNT is not audited.
            assertEquals("n1|HISTORY|n2|UPDATE|0100", binds(upd, "b2", "b4", "a2", "a4", "a5"));
            // The history insert and the update insert run as one block, executed once.
            assertEquals(1, upd.executions);
        } finally {
            ApplSessionUtil.removeProfileValue("FA_AUDIT_LEVEL", "SITE", "SITE");
        }
    }

    @Test // ENT-6
    void insertTakesTheDocumentSequenceValue() throws Exception {
        sql("CREATE TABLE IF NOT EXISTS ENT_DOC (ID NUMBER PRIMARY KEY, LEDGER_ID NUMBER, DOC_NUM NUMBER)");
        OAEntityDefImpl d = def("DocEO", "ENT_DOC", null);
        attr(d, "Id", "ID", Long.class, true, 0);
        attr(d, "LedgerId", "LEDGER_ID", Long.class, false, 0);
        AttributeDefImpl doc = attr(d, "DocNum", "DOC_NUM", Long.class, false, 0);
        // Quoted values are literals ('INV', 'A') while LedgerId names an attribute; the condition
        // allows a number only when LedgerId is set, so row 62 gets none.
        String[] props = { "DOC_SEQUENCE", "true", "DOC_SEQ_APPLICATION_ID", "0L", "DOC_SEQ_CATEGORY_CODE", "'INV'",
                           "DOC_SEQ_SET_OF_BOOKS_ID", "LedgerId", "DOC_SEQ_METHOD_CODE", "'A'", "OA_DOC_SEQ_GROOVY", "LedgerId != null" };
        for (int i = 0; i < props.length; i += 2)
            doc.setProperty(props[i], props[i + 1]);
        load(d);
        // Bind 8 returns the number 1001, and bind 9 returns 55, which ends up in the
        // DocNumDocSeqId variable.
        RecordingJdbc rec = RecordingJdbc.connect(am.getTransaction()).answer("fnd_seqnum", 8, 1001).answer("fnd_seqnum", 9, 55);
        OAEntityImpl e = create(d, "Id", 61L, "LedgerId", 7L);
        create(d, "Id", 62L);
        am.getDBTransaction().commit();
        assertEquals("[61|1001, 62|null]", rows("SELECT ID, DOC_NUM FROM ENT_DOC ORDER BY ID").toString());
        RecordingJdbc.Stmt call = rec.last("fnd_seqnum.get_seq_val2");
        assertEquals(1, call.executions);
        // Binds 2, 3, 5 and 6 carry the application id 0, category INV, ledger 7 and method A.
        assertEquals("{2=0, 3=INV, 4=null, 5=7, 6=A, 7=null, 8=null, 10=N, 11=Y}", call.binds.toString());
        assertEquals(55L, e.ensureVariableManager().getVariableValue("DocNumDocSeqId"));
        assertNotNull(rec.last("FND_MSG_PUB.COUNT_MSG"));
        // Bind 1 now returns -3, so the next commit fails with the message text built from it.
        rec.answer("fnd_seqnum", 1, -3); // a failing status: its message, as the user reads it
        create(d, "Id", 63L, "LedgerId", 7L);
        assertEquals("The document sequence assignment is inactive.",
                     assertThrows(JboException.class, () -> am.getDBTransaction().commit()).getMessage());
    }

    @Test // ENT-7
    void filterColumnsAreWrittenToTheirFilterTableAfterPost() throws Exception {
        sql("CREATE TABLE IF NOT EXISTS ENT_FLT (ID NUMBER PRIMARY KEY)");
        sql("CREATE TABLE IF NOT EXISTS ENT_FLT_F (ID NUMBER PRIMARY KEY, FILTER_XML VARCHAR2(400))");
        // Both rows hold old filter text; only row 71 is touched by the first commit, and 72 shows
        // what stays.
        sql("MERGE INTO ENT_FLT_F KEY (ID) VALUES (71, '<old/>'), (72, '<old/>')");
        OAEntityDefImpl d = def("FltEO", "ENT_FLT", null);
        attr(d, "Id", "ID", Long.class, true, 0);
        // The filter has no column on ENT_FLT; it is written to ENT_FLT_F, keyed by mapping Id to
        // column ID.
        AttributeDefImpl f = attr(d, "Filter", null, oracle.jbo.domain.ClobDomain.class, false, 0);
        f.setAttributeKind((byte) 2);
        String[] props = { "FND_FILTER", "Y", "FND_FILTER_TABLE", "ENT_FLT_F", "FND_FILTER_COL", "FILTER_XML",
                           "FND_FILTER_TABLE_COL_PK1", "ID", "FND_FILTER_TABLE_ATTR_PK1", "Id" };
        for (int i = 0; i < props.length; i += 2)
            f.setProperty(props[i], props[i + 1]);
        // The entity-level flag is padded with spaces, and the assertions below still expect the
        // filter write.
        d.setProperty("FND_FILTER", " Y ");
        load(d);
        RecordingJdbc rec = RecordingJdbc.connect(am.getTransaction());
        create(d, "Id", 71L);
        am.getDBTransaction().commit();
        // no filter value: the column is cleared by key
        assertEquals("[71|null, 72|<old/>]", rows("SELECT * FROM ENT_FLT_F ORDER BY ID").toString());
        // Bind 1 is the null filter and bind 2 is the key 71.
        assertEquals("{1=null, 2=71}", rec.last("UPDATE ENT_FLT_F").binds.toString());
        // a filter value goes in as XMLType, which needs an Oracle connection
        create(d, "Id", 72L, "Filter", new oracle.jbo.domain.ClobDomain("<filter/>"));
        JboException noOracle = assertThrows(JboException.class, () -> am.getDBTransaction().commit());
        assertEquals(" UPDATE ENT_FLT_F set FILTER_XML= ? where  ID = ? ", rec.last("UPDATE ENT_FLT_F").sql);
        // The statement is prepared first, and then the XMLType conversion fails with a
        // ClassCastException because the connection is not an Oracle one.
        assertTrue(noOracle.getCause() instanceof ClassCastException, String.valueOf(noOracle.getCause()));
        // Drops row 72 after the failed commit so the next create starts clean.
        am.getDBTransaction().rollback();
        // a filter table that cannot be prepared fails with its own error
        f.setProperty("FND_FILTER_TABLE", "ENT_NO_SUCH");
        create(d, "Id", 73L);
        JboException missing = assertThrows(JboException.class, () -> am.getDBTransaction().commit());
        assertTrue(String.valueOf(missing.getCause()).contains("ENT_NO_SUCH"), String.valueOf(missing.getCause()));
    }
}
