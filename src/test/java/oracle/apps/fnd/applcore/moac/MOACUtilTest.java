/*
 * Checks MOACUtil's business unit access control against three units and three grants set up
 * before each test. It covers initialisation per privilege, access modes and checks, view object
 * query restriction and the PL/SQL context call. It also covers behaviour under another session,
 * after session state is serialised and without a module. Setup writes fixture rows through the
 * module's transaction, sets a site default org profile, signs in a session with the granted role
 * and starts an ADF context, and teardown undoes these. MOACUtil keeps its state in the ADF
 * session scope, as the replication test shows, so doMOACInit must run before the getters.
 */
package oracle.apps.fnd.applcore.moac;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Array;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import oracle.adf.share.ADFContext;
import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.common.security.SessionContext;
import oracle.apps.fnd.applcore.dataSecurity.util.Privilege;
import oracle.apps.fnd.applcore.oaext.model.OAApplicationModuleImpl;
import oracle.apps.fnd.applcore.oaext.model.OAViewObjectImpl;
import oracle.apps.fnd.applcore.oaext.model.OAViewRowImpl;
import oracle.apps.fnd.applcore.testsupport.RecordingJdbc;
import oracle.jbo.ViewCriteria;
import oracle.jbo.client.Configuration;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewCriteriaManagerImpl;
import oracle.jbo.server.ViewDefImpl;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Business units 9201 Vision US, 9202 Vision UK and 9203 Vision DE; role MOAC_ROLE may see 9201 and
 * 9202 with MOAC_VIEW, 9203 with MOAC_ONE and all with MOAC_ALL; the site's default org is 9202.
 */
class MOACUtilTest {
  /**
   * Root module shared by setup, the tests and teardown, and released with removal after each
   * test.
   */
  OAApplicationModuleImpl am;
  /**
   * ADF context whose session scope holds the MOAC state. Resetting it in teardown discards that
   * state.
   */
  ADFContext ctx;

  @BeforeEach
  void session() throws Exception {
    am = (OAApplicationModuleImpl) Configuration.createRootApplicationModule(
        "oracle.apps.fnd.applcore.lookups.lookupService.applicationModule.LookupServiceAM", "MoacTest");
    try (Statement s = am.getDBTransaction().createStatement(0)) {
      // MERGE by key keeps the fixture from duplicating rows, since setup runs before every test.
      for (String bu : new String[] { "9201, 'Vision US'", "9202, 'Vision UK'", "9203, 'Vision DE'" })
        s.execute("MERGE INTO FUN_ALL_BUSINESS_UNITS_V KEY (BU_ID) VALUES (" + bu + ")");
      // Each grant gives MOAC_ROLE a privilege on the business unit view with an instance
      // predicate. MOAC_ALL's predicate is null, and it covers all units.
      for (String g : new String[] { "'MOAC1', 'MOAC_VIEW', 'BU_ID IN (9201, 9202)'", "'MOAC2', 'MOAC_ONE', 'BU_ID = 9203'",
                                     "'MOAC3', 'MOAC_ALL', NULL" })
        s.execute("MERGE INTO FND_GRANTS (GRANT_GUID, PRIVILEGE_NAME, INSTANCE_PREDICATE, OBJECT_NAME, GRANTEE_ROLE) KEY (GRANT_GUID)"
                  + " VALUES (" + g + ", 'FUN_ALL_BUSINESS_UNITS_V', 'MOAC_ROLE')");
      s.execute("MERGE INTO FND_PROFILE_OPTIONS KEY (PROFILE_OPTION_NAME) VALUES (9123, 'DEFAULT_ORG_ID')");
    }
    am.getTransaction().commit();
    ApplSessionUtil.setProfileValue("DEFAULT_ORG_ID", "SITE", "SITE", "9202");
    // The session's role list holds MOAC_ROLE, the grantee of all three grants.
    ApplSessionUtil.initializeSession("MOAC-G1", "MOACUSER", Arrays.asList("MOAC-RG"), Arrays.asList("MOAC_ROLE"), null);
    ctx = ADFContext.initADFContext(null, null, null, null);
  }

  @AfterEach
  void release() {
    ADFContext.resetADFContext(ctx);
    SessionContext.removeLwsSessionContext();
    ApplSessionUtil.removeProfileValue("DEFAULT_ORG_ID", "SITE", "SITE");
    Configuration.releaseRootApplicationModule(am, true);
  }

  /** MOAC-1 */
  @Test
  void initialisesBusinessUnitsPerPrivilegeAndSwitchesModes() {
    Privilege view = new Privilege("MOAC_VIEW");
    // MOAC_VIEW's predicate admits 9201 and 9202, so the mode is M with 2 accessible units out of
    // 3 in total. The site default 9202 is among them.
    MOACUtil.doMOACInit(view, am);
    assertEquals("M", MOACUtil.getAccessMode());
    assertEquals(2, MOACUtil.getOrgCount());
    assertEquals(3, MOACUtil.getTotalOrgCount());
    assertArrayEquals(new Long[] { 9201L, 9202L }, MOACUtil.getAccessibleBUIds());
    assertArrayEquals(new String[] { "Vision US", "Vision UK" }, MOACUtil.getAccessibleBUNames());
    assertEquals(9202L, MOACUtil.getDfltOrgId());
    assertTrue(MOACUtil.checkAccess(9201L));
    assertFalse(MOACUtil.checkAccess(9203L));
    // Single mode narrows access to the chosen org, so 9202 becomes inaccessible although it is
    // still granted.
    MOACUtil.setSingleOrgAccessMode(9201L);
    assertEquals("S", MOACUtil.getAccessMode());
    assertEquals(9201L, MOACUtil.getCurrentOrgId());
    assertFalse(MOACUtil.checkAccess(9202L));
    assertEquals("Vision US", MOACUtil.getBUName(9201L));
    // Back in multi mode the current org is cleared and the whole granted set applies again.
    MOACUtil.setMultiOrgAccessMode();
    assertNull(MOACUtil.getCurrentOrgId());
    assertTrue(MOACUtil.checkAccess(9202L));

    // MOAC_ONE grants one unit, so initialisation goes straight to single mode with 9203 current.
    // The site default 9202 lies outside this grant and is not returned as the default.
    MOACUtil.doMOACInit(new Privilege("MOAC_ONE"), am);
    assertEquals("S", MOACUtil.getAccessMode());
    assertEquals(9203L, MOACUtil.getCurrentOrgId());
    assertEquals(-99999999L, MOACUtil.getDfltOrgId());
    // After MOAC_ALL the no-argument getter reports mode A, while MOAC_VIEW still reports M, so
    // the state is kept per privilege.
    MOACUtil.doMOACInit(new Privilege("MOAC_ALL"), am);
    assertEquals("A", MOACUtil.getAccessMode());
    assertEquals("M", MOACUtil.getAccessMode(view));
  }

  /**
   * Builds a view definition over the business unit view flagged for MOAC. It names the privilege
   * expression, a quoted literal here, and OrgId as the attribute to restrict on.
   */
  private static ViewDefImpl buView(String name, String privilegeExpr) {
    ViewDefImpl def = new ViewDefImpl(0, "oracle.apps.fnd.applcore.moac.test." + name);
    def.setComponentClass(OAViewObjectImpl.class);
    def.setRowClass(OAViewRowImpl.class);
    def.setQuery("SELECT BU_ID, BU_NAME FROM FUN_ALL_BUSINESS_UNITS_V");
    def.addAttribute(new ViewAttributeDefImpl("OrgId", "BU_ID", Long.class)).setPrimaryKey(true);
    def.addAttribute(new ViewAttributeDefImpl("Name", "BU_NAME", String.class));
    def.setProperty("MOAC_ENABLED", "true");
    def.setProperty("MOAC_PRIVILEGE_NAME", privilegeExpr);
    def.setProperty("MOAC_ATTRIBUTE", "OrgId");
    return def;
  }

  /** MOAC-2: the query of a MOAC enabled view object is restricted; the multi-org clause (Oracle-only) is built and bound. */
  @Test
  void restrictsMoacEnabledViewObjects() {
    // With MOAC_ONE the executed query returns only the one granted unit.
    OAViewObjectImpl one = (OAViewObjectImpl) am.createViewObject("BuOne", buView("MoacOneVO", "'MOAC_ONE'"));
    one.executeQuery();
    assertEquals(1, one.getRowCount());
    assertEquals("Vision DE", one.first().getAttribute("Name"));

    OAViewObjectImpl multi = (OAViewObjectImpl) am.createViewObject("BuMulti", buView("MoacViewVO", "'MOAC_VIEW'"));
    // Applying the view criteria in query mode installs MOAC_MULTI_BU_VC, which is inspected next.
    multi.getApplyAllViewCriterias(ViewCriteria.CRITERIA_MODE_QUERY, true);
    ViewCriteria vc = multi.getViewCriteria("MOAC_MULTI_BU_VC");
    // In query mode the id list is bound as a collection variable cast to a number table instead
    // of being written as literals.
    assertEquals("BU_ID IN (SELECT * FROM TABLE(CAST(:MOACBindVar AS FND_TABLE_OF_NUMBER)))",
                 ((ViewCriteriaManagerImpl) multi.getViewCriteriaManager()).buildViewCriteriaClauses(vc).getClauseForQuery());
    // The bind variable holds the ids 9201 and 9202 that MOAC_VIEW grants.
    assertArrayEquals(new Object[] { 9201L, 9202L },
                      (Object[]) ((oracle.jbo.domain.Array) multi.ensureVariableManager().getVariableValue("MOACBindVar")).getArray());
    // matched against rows, the bound ids are written out
    vc.setCriteriaForRowMatch(true);
    assertEquals("OrgId IN (9201,9202)", MOACUtil.getQueryClause(vc));
  }

  /** MOAC-3 (Oracle-only): the call to mo_global.init_plsql_moac is built and bound from the cached settings. */
  @Test
  void pushesTheContextIntoPlsql() throws Exception {
    Privilege view = new Privilege("MOAC_VIEW");
    MOACUtil.doMOACInit(view, am);
    // RecordingJdbc records statements on the transaction, and answer makes parameter 9 of the
    // init call return Y.
    RecordingJdbc rec = RecordingJdbc.connect(am.getTransaction());
    rec.answer("mo_global.init_plsql_moac", 9, "Y");
    assertEquals("Y", MOACUtil.initMOACplsql(view, am));
    RecordingJdbc.Stmt call = rec.last("mo_global.init_plsql_moac");
    // The first six binds are the privilege name, mode M, org count 2, then -1, total count 3 and
    // default org 9202.
    assertEquals(Arrays.asList("MOAC_VIEW", "M", 2, -1L, 3, 9202L), new ArrayList<Object>(call.binds.values()).subList(0, 6));
    // Bind 7 is the id array typed FND_TABLE_OF_NUMBER and bind 8 the matching names, both taken
    // from what doMOACInit cached.
    Array ids = (Array) call.binds.get(7);
    assertEquals("FND_TABLE_OF_NUMBER", ids.getBaseTypeName());
    assertArrayEquals(new Long[] { 9201L, 9202L }, (Object[]) ids.getArray());
    assertArrayEquals(new String[] { "Vision US", "Vision UK" }, (Object[]) ((Array) call.binds.get(8)).getArray());
    assertEquals(1, call.executions);
  }

  /** Without a privilege initialised in this session the no-argument getters answer -1 and null. */
  @Test
  void gettersWithoutPrivilegeOfTheSession() {
    MOACUtil.doMOACInit(new Privilege("MOAC_VIEW"), am);
    // Signing in another user replaces the session, and MOAC_VIEW is not initialised for that
    // user. The count reads -1, the mode null and the check false.
    ApplSessionUtil.initializeSession("MOAC-G2", "MOACOTHER", null, null, null);
    assertEquals(-1, MOACUtil.getOrgCount());
    assertNull(MOACUtil.getAccessMode());
    assertFalse(MOACUtil.checkAccess(9201L));
  }

  /** Single mode still admits only the current org after the session state was replicated (copied). */
  @Test
  void singleModeSurvivesSessionReplication() throws Exception {
    MOACUtil.doMOACInit(new Privilege("MOAC_VIEW"), am);
    MOACUtil.setSingleOrgAccessMode(9201L);
    // Each session-scope value is serialised and read back in place, as replication would copy it.
    // The keys are copied into a list first because the map is written while they are iterated.
    Map scope = ADFContext.getCurrent().getSessionScope();
    for (Object key : new ArrayList<Object>(scope.keySet())) {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      new ObjectOutputStream(bytes).writeObject(scope.get(key));
      scope.put(key, new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject());
    }
    // The copied state still holds single mode with 9201 current, so 9202 stays excluded.
    assertTrue(MOACUtil.checkAccess(9201L));
    assertFalse(MOACUtil.checkAccess(9202L));
  }

  /** Without a module nothing is initialised. */
  @Test
  void noModuleNoInit() {
    MOACUtil.doMOACInit(new Privilege("MOAC_VIEW"), null);
    assertFalse(MOACUtil.isMOACInitialized(new Privilege("MOAC_VIEW")));
  }
}
