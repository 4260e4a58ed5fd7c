/*
 * Exercises key flexfield support against the account fixture. An application module resolves
 * structure codes and combination ids, checks access and reports why a combination is refused. A
 * query view object lists and describes combinations and validates segments, and value-set views
 * are narrowed by validation date and selection clause. A maintenance module inserts combinations
 * whose value attributes are derived from their segment values, and a per-thread or per-session
 * query context carries the validation date and value selection clauses. Each test builds a root
 * module from the fixtures and releases it in a finally block, so a failed assertion does not leak
 * the module.
 */
package oracle.apps.fnd.applcore.oaext.model;

import static oracle.apps.fnd.applcore.oaext.model.FlexFixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.AttributeDef;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.ViewDefImpl;

import org.junit.jupiter.api.Test;

class KeyFlexfieldTest {

    /**
     * Builds the segment map that combinationExists, getCodeCombinationKey, checkAccess and
     * validateSegments take, keyed by the attribute names Segment1 and Segment2; a null argument
     * is stored as a null value rather than left out.
     */
    static Map<String, Object> segs(String company, String account) {
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("Segment1", company);
        m.put("Segment2", account);
        return m;
    }

    @Test
    void combinationsAreFoundValidatedAnalysedAndDescribed() { // FLEX-12
        // The whole body runs through asGlUser from the fixtures, and the grant-dependent outcomes
        // below rely on it.
        asGlUser(() -> {
            ApplicationModuleImpl root = root(ACCT_AM);
            try {
                kffData(root);
                KFFApplicationModuleImpl am = (KFFApplicationModuleImpl) root;
                assertEquals(Long.valueOf(101), am.getStructureInstanceNumber("US_ACCT"));
                assertEquals("UK_ACCT", am.getStructureInstanceCode(102));
                // Concatenated lookups use the hyphen-joined segment values, company first, and
                // each refused case that follows returns null rather than throwing.
                assertEquals(Long.valueOf(5001), am.getCodeCombinationID(101, "01-1000"));
                assertNull(am.getCodeCombinationID(101, "01-2000")); // disabled
                assertNull(am.getCodeCombinationID(101, "99-1000")); // not granted
                assertNull(am.getCodeCombinationID(101, "01-9999")); // mandatory validation rule NOT_9
                // validateCombinationID takes the structure instance number, two nulls, an empty
                // bind map and the id; 5001 passes while 5003 is rejected, and the query view
                // below also leaves 5003 out.
                assertTrue(am.validateCombinationID(101L, null, null, new HashMap<String, Object>(), 5001L));
                assertFalse(am.validateCombinationID(101L, null, null, new HashMap<String, Object>(), 5003L));
                // combinationExists does not apply the user's grants: the ungranted 99-1000 still
                // counts as existing, which checkAccess confirms below.
                assertTrue(am.combinationExists(101L, null, segs("99", "1000")));

                Map<String, Object> extra = new HashMap<String, Object>();
                // The extra where clause names the combination table through the COMBINATION_TABLE
                // token and binds both of its variables from the same map. With it applied, the
                // 01-1000 lookup under the T10 name must still resolve to 5001, which the returned
                // map holds under the ccid key.
                extra.put("Bind_ExtraWhereClause", "${COMBINATION_TABLE}.SEGMENT2 = :BindVar10 OR SEGMENT2 = :BindVar1");
                extra.put("BindVar10", "1000");
                extra.put("BindVar1", "none");
                assertEquals(5001L, am.getCodeCombinationKey(101L, null, "T10", extra, segs("01", "1000")).get("ccid"));

                // checkAccess hands back a KeyCombinationException whose access violation names
                // the cause: SECURITY for the ungranted company, ENABLED_FLAG for the disabled
                // combination and NONEXISTENCE for one that is not stored; the SECURITY case still
                // reports that the combination exists.
                KeyCombinationException e = am.checkAccess(null, "99-1000", false, false, 101L, null, extra, segs("99", "1000"), true);
                assertEquals(KFFAccessViolation.Cause.SECURITY, e.getAccessViolation().getCause());
                assertTrue(e.combinationExists());
                e = am.checkAccess(null, "01-2000", false, false, 101L, null, new HashMap<String, Object>(), segs("01", "2000"), true);
                assertEquals(KFFAccessViolation.Cause.ENABLED_FLAG, e.getAccessViolation().getCause());
                e = am.checkAccess(null, "02-7777", false, false, 101L, null, new HashMap<String, Object>(), segs("02", "7777"), true);
                assertEquals(KFFAccessViolation.Cause.NONEXISTENCE, e.getAccessViolation().getCause());
                // For a missing combination the exception also carries per-segment exceptions,
                // keyed by the attribute definitions of the structure's view definition, which is
                // named by the flexfield plus an underscore and the instance number 101. Here
                // company 02 fails on its enabled flag and account 7777 on nonexistence.
                Map<AttributeDef, oracle.jbo.ValidationException> perSegment = e.getSegmentValidationExceptions();
                ViewDefImpl us = ViewDefImpl.findDefObject(ACCT_KFF + "_101");
                assertEquals(KFFAccessViolation.Cause.ENABLED_FLAG,
                             ((KFFSegmentAccessException) perSegment.get(us.findAttributeDef("Segment1"))).getAccessViolation().getCause());
                assertEquals(KFFAccessViolation.Cause.NONEXISTENCE,
                             ((KFFSegmentAccessException) perSegment.get(us.findAttributeDef("Segment2"))).getAccessViolation().getCause());
                // getMessages puts the segment's prompt before each message, so the first message
                // begins with the company prompt.
                assertTrue(KeyCombinationException.getMessages(perSegment).get(0).startsWith("Company: "));

                // The query view object for structure 101 returns 5001 but leaves out ids 5003,
                // 5004 and 5005.
                KFFViewObjectImpl vo = am.getViewObjectForQuery(101L, null, "Q", new HashMap<String, Object>());
                vo.executeQuery();
                java.util.Set<Object> ids = new java.util.HashSet<Object>();
                while (vo.hasNext())
                    ids.add(vo.next().getAttribute("CodeCombinationId"));
                assertTrue(ids.contains(5001L));
                assertFalse(ids.contains(5003L) || ids.contains(5004L) || ids.contains(5005L));
                // Rows are keyed by the combination id alone. The row exposes the concatenated
                // value through FND_ACFF_ConcatenatedStorage, and getCombinationDetails gives one
                // map per segment in order, so index 1 is the account with its prompt and value
                // description.
                KFFViewRowImpl row = (KFFViewRowImpl) vo.getRow(new oracle.jbo.Key(new Object[] { 5001L }));
                assertEquals("01-1000", row.getAttribute("FND_ACFF_ConcatenatedStorage"));
                List<Map<String, Object>> details = row.getCombinationDetails();
                assertEquals("Account", details.get(1).get("ShortPrompt"));
                assertEquals("Cash", details.get(1).get("ValueDescription"));
                // a company outside its value set's list is reported, a listed account is not
                Map<String, oracle.jbo.ValidationException> bad = vo.validateSegments(segs("05", "1000"));
                // validateSegments returns only the failing segments, keyed by attribute name, and
                // each exception carries the value set's error code.
                assertEquals(java.util.Set.of("Segment1"), bad.keySet());
                assertEquals("FND:::FND_VS_VAL_NOT_IN_LIST", bad.get("Segment1").getErrorCode());
            } finally {
                release(root);
            }
        });
    }

    @Test
    void queryContextIsKeptPerThreadOrPerSession() throws Exception { // FLEX-13
        ApplicationModuleImpl root = root(ACCT_AM);
        try {
            java.sql.Date d = java.sql.Date.valueOf("2020-02-02");
            Map<String, Object> c = new HashMap<String, Object>();
            c.put("Bind_ValidationDate", d);
            // The context is taken from the view object's where-clause bindings: the date bound as
            // Bind_ValidationDate and, for each segment, its value selection expression.
            KFFViewObjectImpl vo = ((KFFApplicationModuleImpl) root).getViewObjectForQuery(101L, null, "QC", c);
            FlexfieldQueryContext.set(vo); // no session: kept for this thread
            try {
                assertEquals(d, FlexfieldQueryContext.getValidationDate(true, null));
                // Segment2 gets its value set's selection clause wrapped in parentheses, while a
                // segment without one gets a single space rather than null or an empty string.
                assertEquals("(FLEX_VALUE <> '9999')", FlexfieldQueryContext.getValueSelectionExpression(true, null, "Segment2"));
                assertEquals(" ", FlexfieldQueryContext.getValueSelectionExpression(true, null, "Segment1"));
                // A second set before remove throws, so set and remove must be paired, as the
                // finally block does.
                assertThrows(IllegalStateException.class, () -> FlexfieldQueryContext.set(vo));
            } finally {
                FlexfieldQueryContext.remove();
            }
            assertNull(FlexfieldQueryContext.get());
            // Passing true reads the current context and ignores the view object argument, which
            // gives null once the context is removed; passing false reads straight from the given
            // view object, so it still returns the date.
            assertNull(FlexfieldQueryContext.getValidationDate(true, vo));
            assertEquals(d, FlexfieldQueryContext.getValidationDate(false, vo));
            assertEquals("(FLEX_VALUE <> '9999')", FlexfieldQueryContext.getValueSelectionExpression(false, vo, "Segment2"));

            javax.security.auth.Subject user = new javax.security.auth.Subject();
            user.getPrincipals().add(new com.sun.security.auth.UserPrincipal("flexq"));
            // A session is created on a connection from the data source. While a session is
            // active, set keeps a counter in the session's attributes under the class name plus
            // #num (here 1) instead of thread state, and remove clears that attribute.
            java.sql.Connection conn = oracle.jbo.server.JdbcSetting.getDataSource().getConnection();
            oracle.apps.fnd.applcore.common.ApplSession session = oracle.apps.fnd.applcore.common.ApplSessionUtil.initializeSession(user, conn);
            try {
                FlexfieldQueryContext.set(vo); // signed in: kept in the session's attributes
                assertEquals("1", session.getSessionAttribute(FlexfieldQueryContext.class.getName() + "#num"));
                assertEquals(d, FlexfieldQueryContext.getValidationDate(true, null));
                FlexfieldQueryContext.remove();
                assertNull(session.getSessionAttribute(FlexfieldQueryContext.class.getName() + "#num"));
            } finally {
                // The session is terminated while its connection is still open, and the connection
                // is closed afterwards.
                oracle.apps.fnd.applcore.common.ApplSessionUtil.terminateSession(conn, true);
                conn.close();
            }
        } finally {
            release(root);
        }
    }

    @Test
    void combinationValueAttributesComeFromTheSegmentValues() { // FLEX-15
        ApplicationModuleImpl creator = root(CREATOR_AM);
        kffData(creator);
        try {
            // insertCombination takes the structure instance number, a null and the segment values
            // in segment order.
            KFFMApplicationModuleImpl mam = (KFFMApplicationModuleImpl) creator.findApplicationModule("Maintenance");
            KFFCombinationAttributes combo = mam.insertCombination(101L, null, java.util.Arrays.asList((Object) "01", "2000"));
            // not marked as the local creator: the work is done in a proxy module under the root
            assertNotNull(creator.findApplicationModule("Maintenance_FND_ACFF_ProxyAM"));
            // New combination ids are 100000 or above, which keeps them apart from seeded ids such
            // as 5001.
            assertTrue(combo.getCodeCombinationID() >= 100000);
            // the latest start, the earliest end and the enabled flags of the segment values
            assertEquals(java.sql.Date.valueOf("2000-01-01"), combo.getValueAttribute(null, "@_FLEX_START_DATE_ACTIVE$"));
            assertEquals(java.sql.Date.valueOf("2001-01-01"), combo.getValueAttribute(null, "@_FLEX_END_DATE_ACTIVE$"));
            assertEquals("Y", combo.getValueAttribute(null, "@_FLEX_ENABLED_FLAG$"));
            // getSegmentValues lists the values in segment order, each with its segment code and
            // its own value attributes; the overload taking a label returns only the segments that
            // carry it, here the company under BALANCING.
            List<FlexfieldSegmentValue> values = combo.getSegmentValues();
            assertEquals("ACCOUNT", values.get(1).getSegmentCode());
            assertEquals(java.sql.Date.valueOf("2001-01-01"), values.get(1).getValueAttributeValue("@_FLEX_END_DATE_ACTIVE$").getValue());
            assertEquals("01", combo.getSegmentValues("BALANCING").get(0).getValue());
            // setValueAttributes overrides a derived value on this combination. The second insert
            // shows derivation from the segments: company 02 is a disabled value, as the
            // ENABLED_FLAG cause above shows, so its combination's enabled flag comes out N.
            combo.setValueAttributes(java.util.Collections.singletonMap("@_FLEX_ENABLED_FLAG$", (Object) "N"));
            assertEquals("N", combo.getValueAttribute(null, "@_FLEX_ENABLED_FLAG$"));
            KFFCombinationAttributes closed = mam.insertCombination(101L, null, java.util.Arrays.asList((Object) "02", "1000"));
            assertEquals("N", closed.getValueAttribute(null, "@_FLEX_ENABLED_FLAG$"));
            // Fewer segment values than the structure has segments make insertCombination throw a
            // FlexfieldJboException.
            assertThrows(FlexfieldJboException.class, () -> mam.insertCombination(101L, null, java.util.Arrays.asList((Object) "01")));
        } finally {
            // Rolling back removes the inserted combinations before the module is released.
            creator.getTransaction().rollback();
            release(creator);
        }
    }

    /**
     * Runs the query and gathers the Value attribute of every row into a set, so neither row order
     * nor duplicates affect the comparison.
     */
    private static java.util.Set<Object> values(oracle.jbo.server.ViewObjectImpl vo) {
        vo.executeQuery();
        java.util.Set<Object> v = new java.util.HashSet<Object>();
        while (vo.hasNext())
            v.add(vo.next().getAttribute("Value"));
        return v;
    }

    @Test
    void valueListsAreNarrowedByValidationDateAndSelectionClause() { // FLEX-11
        ApplicationModuleImpl root = root(ACCT_AM);
        kffData(root);
        try {
            ViewDefImpl accounts = ViewDefImpl.findDefObject(KFF + "AccountVS");
            oracle.jbo.server.ViewObjectImpl active = (oracle.jbo.server.ViewObjectImpl) root.createViewObject("ActiveAccounts", accounts);
            // ActiveValuesCriteria filters on Bind_ValidationDate. With the date unset all four
            // values pass; once it is defined, values whose active range has ended by that date
            // drop out.
            active.applyViewCriteria(active.getViewCriteria("ActiveValuesCriteria"));
            assertEquals(java.util.Set.of("1000", "2000", "3000", "9999"), values(active)); // no validation date: all values
            active.defineNamedWhereClauseParam("Bind_ValidationDate", java.sql.Date.valueOf("2005-06-01"), null);
            assertEquals(java.util.Set.of("1000", "3000", "9999"), values(active)); // 2000 ended in 2001

            oracle.jbo.server.ViewObjectImpl selected = (oracle.jbo.server.ViewObjectImpl) root.createViewObject("SelectedAccounts", accounts);
            // The selection clause is inserted into the query text and may refer to
            // Bind_ValidationDate itself. Here 9999 is excluded by the clause and 2000 by its end
            // date, while a clause of a single space applies no filter and all four values return.
            selected.setNamedWhereClauseParam("Bind_ValueSelectionClause", "FLEX_VALUE <> '9999' AND END_DATE_ACTIVE >= :Bind_ValidationDate");
            assertEquals(java.util.Set.of("1000", "3000"), values(selected)); // the clause's date defaults to today
            selected.setNamedWhereClauseParam("Bind_ValueSelectionClause", " ");
            assertEquals(4, values(selected).size());

            // getValueSearchCriteria reads the key criteria name and the bind variable name from
            // the list-of-values view definition's FND_ACFF_ properties and returns them as a
            // two-element array.
            FlexfieldLVViewDefImpl lov = new FlexfieldLVViewDefImpl(0, KFF + "AccountLOV");
            lov.setProperty("FND_ACFF_KeyCriteriaName", "ByAccount");
            lov.setProperty("FND_ACFF_KeyBindVarName", "Bind_Account");
            assertArrayEquals(new String[] { "ByAccount", "Bind_Account" },
                              KFFBaseViewRowImpl.getValueSearchCriteria(accounts.findAttributeDef("Value"), lov));
        } finally {
            release(root);
        }
    }
}
