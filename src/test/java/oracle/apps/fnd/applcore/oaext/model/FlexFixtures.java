/*
 * Builds in code, and registers by full name, the ADF business component definitions that the
 * flexfield tests load, along with helpers to seed and commit their tables. The static block runs
 * trx, kff and eff in that order. Later definitions find earlier ones through findDefObject, so
 * every base view must exist before its subtypes, each entity before its views, and each flexfield
 * view before the lines masters that link to it. Tests open a root module with root, seed it with
 * kffData or effData, optionally wrap the work in asGlUser, and give the module back with release.
 * TestNaming and recordingDataSource supply proxy-based JNDI lookup and JDBC connections.
 */
package oracle.apps.fnd.applcore.oaext.model;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import oracle.apps.fnd.applcore.common.ApplRole;
import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.common.ApplSessionManagement;
import oracle.apps.fnd.applcore.common.security.SessionContext;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.JboException;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.server.AssociationDefImpl;
import oracle.jbo.server.AssociationEnd;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewLinkDefImpl;

import oracle.jbo.client.Configuration;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityReference;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;

/**
 * Flexfield definitions as applications generate them, built in code with the FND_ACFF_*
 * properties the code reads.
 *
 * Transactions (TRX): entity TrxEO over FND_DF_EXAMPLE_TRANSACTIONS with the context-sensitive
 * flexfield TRX_DFF (discriminator Ctx, defaulted to CTX1): global segments AMOUNT (constant 10)
 * and OWNER (from parameter OWNER, the entity's CreatedByName), context CTX1 with segment NOTE
 * (expression), context CTX2 with the required segment GRADE (SQL). The view definition TrxFF is
 * the base; TrxFF_CTX1 and TrxFF_CTX2 are its subtypes, imported through the flexfield module
 * TrxFFAM (whose default view usage is TrxFF).
 *
 * Accounts (GLX, application 0): a key flexfield over FND_KF_EXAMPLE_COMBINATIONS with the
 * segments COMPANY and ACCOUNT (value sets CompanyVS and AccountVS over FND_VS_VALUES_B, delimiter
 * "-"); structure instance 101 (US_ACCT) has the subtype AcctKFF_101, which is data secured by the
 * grants of object FLEXT_GLX, and whose ACCOUNT segment has the mandatory validation rule NOT_9.
 * AcctKffAM holds the combinations view (AcctKFF) and allows dynamic creation through the creator
 * module AcctCreatorAM, which finds the maintenance module AcctKffMAM (view AcctKFFM over the
 * combination entity AcctComboMEO) under it. Lines (FND_KF_EXAMPLE_LINES) are a key flexfield
 * master: LinesVO refers to a combination through the view link accessor Acct; the root module
 * LinesAM holds Lines and AcctKffAM (as Acct); LinesVOM and LinesAMM do the same with the
 * maintenance view and module.
 *
 * Items (extensible flexfield ITEMX, usage ITEM): ItemsVO over the items (category view object,
 * FROM clause secured by the grants of FLEXT_ITEM) with the context rows ItemContextsVO, reached
 * through the view link accessors Contexts (rows) and SingleContext (one row); the context
 * COLOR's segment defaults from the segment KG of the item's WEIGHT context, whose generated
 * entity is registered under its generated name. The root module ItemsAM holds both.
 */
final class FlexFixtures {
    /**
     * Prefix for every definition's full name; TRX_EO, for example, is test.flex.trx.TrxEO.
     */
    static final String P = "test.flex.";
    static final String TRX_EO = P + "trx.TrxEO";
    static final String TRX_FF = P + "trx.TrxFF";
    static final String TRX_AM = P + "trx.TrxFFAM";

    private FlexFixtures() {
    }

    /** Sets properties from name/value pairs. */
    static <T extends AttributeDefImpl> T props(T a, String... nv) {
        for (int i = 0; i < nv.length; i += 2)
            a.setProperty(nv[i], nv[i + 1]);
        return a;
    }

    /**
     * Adds an entity attribute over column col and returns it; callers chain setPrimaryKey on the
     * result.
     */
    static AttributeDefImpl eoAttr(EntityDefImpl ed, String name, String col, Class type, String... nv) {
        return ed.addAttribute(props(new AttributeDefImpl(name, col, type), nv));
    }

    /** A view attribute over the entity attribute of the same name (entity usage 0). */
    static ViewAttributeDefImpl voAttr(ViewDefImpl vd, String name, String... nv) {
        AttributeDefImpl ea = vd.getEntityUsages()[0].getEntityDef().getAttributeDefImpl(name);
        ViewAttributeDefImpl a = new ViewAttributeDefImpl(name, ea.getColumnName(), ea.getJavaType());
        a.setEntityAttribute(0, ea);
        a.setAttributeKind((byte) 0);
        vd.addAttribute(props(a, nv));
        return a;
    }

    /** A view attribute of the query column. */
    static ViewAttributeDefImpl qAttr(ViewDefImpl vd, String name, String col, Class type, String... nv) {
        ViewAttributeDefImpl a = new ViewAttributeDefImpl(name, col, type);
        vd.addAttribute(props(a, nv));
        return a;
    }

    /**
     * Every module created here must be handed back through release, otherwise it stays checked
     * out of the FlexTest configuration.
     */
    static ApplicationModuleImpl root(String amDefName) {
        return (ApplicationModuleImpl) Configuration.createRootApplicationModule(amDefName, "FlexTest");
    }

    static void release(ApplicationModuleImpl am) {
        // Passing true removes the module instead of returning it for reuse, so the next test
        // starts from a fresh instance.
        Configuration.releaseRootApplicationModule(am, true);
    }

    static final String KFF = P + "kff.";
    static final String ACCT_KFF = KFF + "AcctKFF", ACCT_KFFM = KFF + "AcctKFFM";
    static final String ACCT_AM = KFF + "AcctKffAM", ACCT_MAM = KFF + "AcctKffMAM", CREATOR_AM = KFF + "AcctCreatorAM";
    static final String LINES_VO = KFF + "LinesVO", LINES_AM = KFF + "LinesAM";

    static {
        trx();
        kff();
        eff();
    }

    /**
     * Empty on purpose: calling it only forces the class to load, which runs the static block once
     * per class loader.
     */
    static void init() {
    }

    /**
     * dvt and dv are the default-value property names. The type codes used below are C for the
     * constant AMOUNT, P for the parameter OWNER, E for the expression NOTE and S for the SQL of
     * GRADE.
     */
    private static void trx() {
        String dvt = FlexfieldProperty.DEFAULT_VALUE_TYPE, dv = FlexfieldProperty.DEFAULT_VALUE;
        OAEntityDefImpl ed = new OAEntityDefImpl(0, TRX_EO);
        ed.setSource("FND_DF_EXAMPLE_TRANSACTIONS");
        ed.setComponentClass(OAEntityImpl.class);
        eoAttr(ed, "TrxId", "TRX_ID", Long.class).setPrimaryKey(true);
        eoAttr(ed, "CreatedByName", "CREATED_BY_NAME", String.class);
        eoAttr(ed, "Ctx", "CONTEXT_CODE", String.class, "FND_ACFF_ModelID", "TRX_DFF", dvt, "C", dv, "CTX1");
        // Amount and Owner take the properties with the literal suffix _Ctx_, while Note and Grade
        // use the helper names that are keyed on discriminator Ctx and their own context.
        eoAttr(ed, "Amount", "AMOUNT", BigDecimal.class, dvt + "_Ctx_", "C", dv + "_Ctx_", "10");
        eoAttr(ed, "Owner", "OWNER_NAME", String.class, dvt + "_Ctx_", "P", dv + "_Ctx_", "OWNER");
        eoAttr(ed, "Note", "NOTE", String.class, FlexfieldProperty.getDefaultValueTypePropertyName("Ctx", "CTX1"), "E",
               FlexfieldProperty.getDefaultValuePropertyName("Ctx", "CTX1"), "CreatedByName + '!'");
        eoAttr(ed, "Grade", "GRADE", String.class, FlexfieldProperty.getDefaultValueTypePropertyName("Ctx", "CTX2"), "S",
               FlexfieldProperty.getDefaultValuePropertyName("Ctx", "CTX2"), "select 'G' || '1' from dual");
        ed.setProperty("FND_ACFF_FlexfieldEntity", "true");
        // Binds flexfield parameter OWNER of TRX_DFF to entity attribute CreatedByName, which
        // feeds the P default of Owner.
        ed.setProperty("FND_ACFF_Param.TRX_DFF.OWNER", "CreatedByName");
        // The entity must be resolved and finished before trxDef finds it through findDefObject.
        ed.resolveDefObject();
        ed.finishedLoading();

        // The base comes first because each subtype's constructor receives the base name.
        trxDef(TRX_FF, null, null);
        trxDef(TRX_FF + "_CTX1", TRX_FF, "CTX1", "Note");
        trxDef(TRX_FF + "_CTX2", TRX_FF, "CTX2", "Grade");

        FlexfieldApplicationModuleDefImpl am = new FlexfieldApplicationModuleDefImpl(0, TRX_AM);
        am.setComponentClass(DFFApplicationModuleImpl.class);
        am.addViewUsage(FlexfieldProperty.getDefaultViewUsageName(), TRX_FF);
        // Exports a mutable copy of the import hierarchy, maps each pair (base, context) to its
        // subtype, and sets the copy back; without setDefImportsHierarchy the put calls would have
        // no effect on am.
        FlexfieldApplicationModuleDefImpl.MutableDefImportsHierarchy h = am.exportDefImportsHierarchy();
        h.put(TRX_FF, "CTX1", TRX_FF + "_CTX1");
        h.put(TRX_FF, "CTX2", TRX_FF + "_CTX2");
        am.setDefImportsHierarchy(h);
    }

    /** The base (ctx null) or a subtype with its context segment. */
    static EFFViewDefImpl trxDef(String name, String base, String ctx, String... ctxSegs) {
        // A null base selects the base constructor; any other value makes this definition a
        // subtype of base.
        EFFViewDefImpl vd = base == null ? new EFFViewDefImpl(0, name) : new EFFViewDefImpl(0, name, base);
        vd.setComponentClass(EFFViewObjectImpl.class);
        vd.setRowClass(EFFViewRowImpl.class);
        // Must precede the voAttr calls, which read entity usage 0.
        vd.addEntityUsage(new EntityReference("Trx", EntityDefImpl.findDefObject(TRX_EO), false));
        voAttr(vd, "TrxId").setPrimaryKey(true);
        voAttr(vd, "CreatedByName");
        ViewAttributeDefImpl c = voAttr(vd, "Ctx");
        c.setDiscrColumn(true);
        // The discriminator default is null on the base and CTX1 or CTX2 on a subtype, so new
        // subtype rows start in their own context.
        c.setDefaultValue(ctx);
        voAttr(vd, "Amount", "FND_ACFF_SegmentName", "AMOUNT", "FND_ACFF_IsGlobal", "true",
               "FND_ACFF_LabelCodeNum", "1", "FND_ACFF_LabelCode0", "BALANCE");
        voAttr(vd, "Owner", "FND_ACFF_SegmentName", "OWNER", "FND_ACFF_IsGlobal", "true",
               "FND_ACFF_DerivedFromParameter", "OWNER");
        for (String s : ctxSegs)
            voAttr(vd, s, "FND_ACFF_SegmentName", s.toUpperCase(), "FND_ACFF_IsRequired", String.valueOf("Grade".equals(s)));
        vd.setProperty("FND_ACFF_ModelID", "TRX_DFF");
        vd.setProperty("FND_ACFF_Name", "TRX");
        vd.setProperty("FND_ACFF_ApplicationID", "0");
        vd.setProperty("FND_ACFF_Delimiter", ".");
        vd.setProperty("FND_ACFF_Entity", TRX_EO);
        vd.setProperty("FND_ACFF_ApplicationModuleDefFullName", TRX_AM);
        vd.setProperty(FlexfieldBaseViewDefImpl.PROPERTY_DEF_IMPORTS_AM, TRX_AM);
        return vd;
    }

    // ---- key flexfield GLX ----

    private static void kff() {
        // Defines two entities over the same combinations table: AcctComboEO for reads through
        // KFFReadOnlyEntityImpl, and AcctComboMEO for maintenance, whose row class assigns new
        // ids.
        for (String eo : new String[] { "AcctComboEO", "AcctComboMEO" }) {
            // Uses the no-argument constructor, so setFullName must come before the definition is
            // registered by resolveDefObject.
            OAEntityDefImpl ed = eo.endsWith("MEO") ? new KFFMEntityDefImpl() : new OAEntityDefImpl();
            ed.setFullName(KFF + eo);
            ed.setSource("FND_KF_EXAMPLE_COMBINATIONS");
            ed.setComponentClass(eo.endsWith("MEO") ? AcctComboMEOImpl.class : KFFReadOnlyEntityImpl.class);
            eoAttr(ed, "CodeCombinationId", "CODE_COMBINATION_ID", Long.class).setPrimaryKey(true);
            eoAttr(ed, "StructureInstanceNumber", "STRUCTURE_INSTANCE_NUMBER", Long.class, "FND_ACFF_ModelID", "GLX_KFF");
            eoAttr(ed, "Segment1", "SEGMENT1", String.class);
            eoAttr(ed, "Segment2", "SEGMENT2", String.class);
            eoAttr(ed, "EnabledFlag", "ENABLED_FLAG", String.class);
            eoAttr(ed, "StartDateActive", "START_DATE_ACTIVE", java.sql.Date.class);
            eoAttr(ed, "EndDateActive", "END_DATE_ACTIVE", java.sql.Date.class);
            ed.resolveDefObject();
            ed.finishedLoading();
        }
        // The value set views must exist before kffDef adds the view accessors CompanyLOV and
        // AccountLOV that name them.
        valueSet("CompanyVS", "COMPANY");
        valueSet("AccountVS", "ACCOUNT");
        kffDef(ACCT_KFF, null, KFF + "AcctComboEO", ACCT_AM);
        // The subtype for structure 101 is created after its base because kffDef looks the base up
        // by name; only this subtype carries the data security properties.
        KFFViewDefImpl us = kffDef(ACCT_KFF + "_101", ACCT_KFF, KFF + "AcctComboEO", ACCT_AM);
        us.setProperty("FND_ACFF_DS_Secured", "true");
        us.setProperty("FND_ACFF_DS_WhereClause", "${{FND_ACFF_DS_SEC_VC:FNDDS__VIEW__FLEXT_GLX__${{FND_ACFF_DS_DB_OBJ}}}}");
        kffDef(ACCT_KFFM, null, KFF + "AcctComboMEO", ACCT_MAM);
        kffDef(ACCT_KFFM + "_101", ACCT_KFFM, KFF + "AcctComboMEO", ACCT_MAM);

        // The combinations module allows dynamic creation, names the creator module, and adds a
        // master where clause that limits a master's combination ids to the secured combinations.
        FlexfieldApplicationModuleDefImpl am = new FlexfieldApplicationModuleDefImpl(0, ACCT_AM);
        am.setComponentClass(KFFApplicationModuleImpl.class);
        am.addViewUsage(FlexfieldProperty.getDefaultViewUsageName(), ACCT_KFF);
        am.setProperty("FND_ACFF_DynamicCombinationCreationAllowed", "true");
        am.setProperty("FND_ACFF_CombinationCreator", CREATOR_AM);
        am.setProperty("FND_ACFF_DS_Secured", "true");
        am.setProperty("FND_ACFF_DS_MasterWhereClause", "${{FND_ACFF_DS_FK_CCID}} IN (SELECT CODE_COMBINATION_ID"
                       + " FROM FND_KF_EXAMPLE_COMBINATIONS WHERE ${{FND_ACFF_DS_SEC_VC:FNDDS__VIEW__FLEXT_GLX}})");
        FlexfieldApplicationModuleDefImpl mam = new FlexfieldApplicationModuleDefImpl(0, ACCT_MAM);
        mam.setComponentClass(KFFMApplicationModuleImpl.class);
        mam.addViewUsage(FlexfieldProperty.getDefaultViewUsageName(), ACCT_KFFM);
        mam.setProperty("FND_ACFF_ModelID", "GLX_KFF");
        mam.setProperty("FND_ACFF_CrossValidationRequired", "true");
        // The creator holds the maintenance module under the usage name Maintenance.
        ApplicationModuleDefImpl creator = new ApplicationModuleDefImpl(0, CREATOR_AM);
        creator.setComponentClass(KFFCombinationCreatorImpl.class);
        creator.addApplicationModuleUsage("Maintenance", ACCT_MAM);

        OAEntityDefImpl led = new OAEntityDefImpl(0, KFF + "LineEO");
        led.setSource("FND_KF_EXAMPLE_LINES");
        led.setComponentClass(OAEntityImpl.class);
        eoAttr(led, "LineId", "LINE_ID", Long.class).setPrimaryKey(true);
        // Lines default their structure instance through the expression 101L (type E), so new
        // lines point at structure US_ACCT.
        eoAttr(led, "Sin", "STRUCTURE_INSTANCE_NUMBER", Long.class, "FND_ACFF_ModelID", "GLX_KFF", "FND_ACFF_DVT", "E",
               "FND_ACFF_DV", "101L", "FND_ACFF_ApplicationID", "0", "FND_ACFF_FlexfieldCode", "GLX");
        eoAttr(led, "Ccid", "CODE_COMBINATION_ID", Long.class);
        led.setProperty("FND_ACFF_FlexfieldEntity", "true");
        led.resolveDefObject();
        led.finishedLoading();
        // Both lines masters must come after kffDef, because linesDef finds the flexfield view by
        // name.
        linesDef(LINES_VO, ACCT_KFF, LINES_AM, ACCT_AM);
        linesDef(LINES_VO + "M", ACCT_KFFM, LINES_AM + "M", ACCT_MAM);
    }

    /** A lines master whose accessor Acct reaches one combination of the flexfield's view. */
    private static void linesDef(String name, String kffView, String rootName, String kffAM) {
        ViewDefImpl lines = new ViewDefImpl(0, name);
        lines.setComponentClass(OAViewObjectImpl.class);
        lines.setRowClass(OAViewRowImpl.class);
        lines.addEntityUsage(new EntityReference("Line", EntityDefImpl.findDefObject(KFF + "LineEO"), false));
        voAttr(lines, "LineId").setPrimaryKey(true);
        ViewAttributeDefImpl sin = voAttr(lines, "Sin");
        ViewAttributeDefImpl ccid = voAttr(lines, "Ccid");
        lines.setProperty("FND_ACFF_Master", "true");
        // Throws or fails later if kffView is not yet registered, which is why kff builds the
        // combination views first.
        ViewDefImpl acct = ViewDefImpl.findDefObject(kffView);
        // Source and destination attributes pair by position: ccid joins CodeCombinationId and sin
        // joins StructureInstanceNumber, so both arrays must keep the same order.
        ViewLinkDefImpl vl = new ViewLinkDefImpl(name + "ToAcctVL",
            new AssociationEnd("Lines", lines, new AttributeDefImpl[] { ccid, sin }),
            new AssociationEnd("Acct", acct, new AttributeDefImpl[] { acct.getAttributeDefImpl("CodeCombinationId"),
                                                                     acct.getAttributeDefImpl("StructureInstanceNumber") }));
        AssociationDefImpl accessor = new AssociationDefImpl("Acct", vl, vl.getSourceEnd(), vl.getDestinationEnd(), false);
        lines.addAssociation(accessor);
        accessor.setAttributeKind(AttributeDef.ATTR_ASSOCIATED_ROW); // one combination per line
        // The root module holds the lines view and nests the flexfield module under the usage
        // Acct.
        ApplicationModuleDefImpl root = new ApplicationModuleDefImpl(0, rootName);
        root.setComponentClass(OAApplicationModuleImpl.class);
        root.addViewUsage("Lines", name);
        root.addApplicationModuleUsage("Acct", kffAM);
    }

    /** A value set view object over FND_VS_VALUES_B (dates and flag given defaults). */
    private static void valueSet(String name, String code) {
        ViewDefImpl vs = new ViewDefImpl(0, KFF + name);
        vs.setComponentClass(FlexfieldValueViewObjectImpl.class);
        // NVL gives missing flags and dates open defaults, Y and the range 1000-01-01 to
        // 9999-12-31, so activity criteria also match rows with null columns. The code value is
        // spliced into the SQL text, so it must contain no quote.
        vs.setQuery("SELECT FLEX_VALUE, DESCRIPTION, NVL(ENABLED_FLAG, 'Y') ENABLED_FLAG, NVL(START_DATE_ACTIVE, DATE '1000-01-01')"
                    + " START_DATE_ACTIVE, NVL(END_DATE_ACTIVE, DATE '9999-12-31') END_DATE_ACTIVE FROM FND_VS_VALUES_B"
                    + " WHERE VALUE_SET_CODE = '" + code + "'");
        qAttr(vs, "Value", "FLEX_VALUE", String.class).setPrimaryKey(true);
        qAttr(vs, "Description", "DESCRIPTION", String.class);
        qAttr(vs, "EnabledFlag", "ENABLED_FLAG", String.class);
        qAttr(vs, "StartDateActive", "START_DATE_ACTIVE", java.sql.Date.class);
        qAttr(vs, "EndDateActive", "END_DATE_ACTIVE", java.sql.Date.class);
        vs.addVariable("Bind_Value", String.class, null);
        vs.addVariable("Bind_ValueSelectionClause", String.class, null);
        criteria(vs, "ValueCriteria", "Value", "=", ":Bind_Value");
        criteria(vs, "ActiveValuesCriteria", "StartDateActive", "<=", ":Bind_ValidationDate", "EndDateActive", ">=", ":Bind_ValidationDate");
        criteria(vs, "EnabledValuesCriteria", "EnabledFlag", "=", "Y");
        criteria(vs, "ValueSelectionCriteria", "Value", null, null);
    }

    /** Named criteria of one row of items {attribute, operator, value}. */
    static void criteria(ViewDefImpl vd, String name, String... items) {
        List<String[]> row = new ArrayList<String[]>();
        for (int i = 0; i < items.length; i += 3)
            row.add(new String[] { items[i], items[i + 1], items[i + 2] });
        List<List<String[]>> rows = new ArrayList<List<String[]>>();
        rows.add(row);
        vd.addViewCriteria(name, rows);
    }

    /**
     * A name of the form AcctComboMEO, ending in MEO, selects the maintenance classes for the
     * definition, view object and row; any other entity selects the read-only ones.
     */
    private static KFFViewDefImpl kffDef(String name, String base, String eo, String am) {
        boolean m = eo.endsWith("MEO");
        KFFViewDefImpl vd = m ? new KFFMViewDefImpl(0, name) : new KFFViewDefImpl(0, name);
        if (base != null)
            vd.setBaseDefObject(ViewDefImpl.findDefObject(base));
        vd.setComponentClass(m ? KFFMViewObjectImpl.class : KFFViewObjectImpl.class);
        vd.setRowClass(m ? KFFMViewRowImpl.class : KFFViewRowImpl.class);
        vd.addEntityUsage(new EntityReference("Combo", EntityDefImpl.findDefObject(eo), false));
        vd.setQuery("SELECT C.CODE_COMBINATION_ID, C.STRUCTURE_INSTANCE_NUMBER, C.SEGMENT1, C.SEGMENT2,"
                    + " NVL(C.ENABLED_FLAG, 'Y') ENABLED_FLAG, NVL(C.START_DATE_ACTIVE, DATE '1000-01-01') START_DATE_ACTIVE,"
                    + " NVL(C.END_DATE_ACTIVE, DATE '9999-12-31') END_DATE_ACTIVE, S.STRUCTURE_INSTANCE_CODE"
                    + " FROM FND_KF_EXAMPLE_COMBINATIONS C LEFT JOIN FND_KF_STR_INSTANCES_B S ON S.APPLICATION_ID = 0"
                    + " AND S.KEY_FLEXFIELD_CODE = 'GLX' AND S.STRUCTURE_INSTANCE_NUMBER = C.STRUCTURE_INSTANCE_NUMBER");
        voAttr(vd, "CodeCombinationId", "FND_ACFF_IsCCID", "true").setPrimaryKey(true);
        ViewAttributeDefImpl sin = voAttr(vd, "StructureInstanceNumber", "FND_ACFF_IsStructureID", "true");
        sin.setDiscrColumn(true);
        // The base's discriminator has no default, while the _101 subtype defaults to 101L so new
        // rows belong to structure 101.
        sin.setDefaultValue(base == null ? null : 101L);
        ViewAttributeDefImpl co = voAttr(vd, "Segment1", "FND_ACFF_SegmentName", "COMPANY", "LABEL", "Company",
                                         "FND_ACFF_LabelCodeNum", "1", "FND_ACFF_LabelCode0", "BALANCING");
        co.setListBindingDef(new ListBindingDef("CompanyLOV", new String[] { "Value" }, new String[] { "Value" }));
        ViewAttributeDefImpl ac = voAttr(vd, "Segment2", "FND_ACFF_SegmentName", "ACCOUNT", "LABEL", "Account",
                                         "FND_ACFF_LabelCodeNum", "1", "FND_ACFF_LabelCode0", "NATURAL",
                                         "FND_ACFF_VRuleNum", "1", "FND_ACFF_VRuleCode0", "NOT_9",
                                         "FND_ACFF_VRuleVSQL0", "FLEX_VALUE <> '9999'", "FND_ACFF_VRuleCSQL0", "SEGMENT2 <> '9999'",
                                         "FND_ACFF_VRuleMandatory0", "true");
        ac.setListBindingDef(new ListBindingDef("AccountLOV", new String[] { "Value" }, new String[] { "Value" }));
        voAttr(vd, "EnabledFlag");
        voAttr(vd, "StartDateActive");
        voAttr(vd, "EndDateActive");
        qAttr(vd, "StructureInstanceCode", "STRUCTURE_INSTANCE_CODE", String.class);
        // These two attributes have no column and take kind 5.
        qAttr(vd, "FND_ACFF_ConcatenatedStorage", null, String.class).setAttributeKind((byte) 5);
        qAttr(vd, "FND_ACFF_Delimiter", null, String.class).setAttributeKind((byte) 5);
        // Both accessors name value set views that valueSet registered before any kffDef call.
        vd.addViewAccessor(new ViewAccessorDef("CompanyLOV", KFF + "CompanyVS"));
        vd.addViewAccessor(new ViewAccessorDef("AccountLOV", KFF + "AccountVS"));
        vd.addVariable("Bind_ValidationDate", java.sql.Date.class, null);
        vd.addVariable("Bind_DataSetNumber", Long.class, null);
        vd.addVariable("Bind_StructureInstanceCode", String.class, null);
        criteria(vd, "ActiveValuesCriteria", "StartDateActive", "<=", ":Bind_ValidationDate", "EndDateActive", ">=", ":Bind_ValidationDate");
        criteria(vd, "EnabledValuesCriteria", "EnabledFlag", "=", "Y");
        criteria(vd, "StructureInstanceCodeCriteria", "StructureInstanceCode", "=", ":Bind_StructureInstanceCode");
        vd.setProperty("FND_ACFF_ModelID", "GLX_KFF");
        vd.setProperty("FND_ACFF_Name", "GLX");
        vd.setProperty("FND_ACFF_ApplicationID", "0");
        vd.setProperty("FND_ACFF_Delimiter", "-");
        vd.setProperty("FND_ACFF_Entity", eo);
        vd.setProperty("FND_ACFF_MainEntityUsageName", "QRSLT");
        vd.setProperty("FND_ACFF_ApplicationModuleDefFullName", am);
        vd.setProperty("FND_ACFF_DynamicCombinationCreationAllowed", "true");
        // Only the base lists its discriminator values. Value 0 is 101, mapped to the subtype
        // name, so ACCT_KFF maps 101 to AcctKFF_101.
        if (base == null) {
            vd.setProperty("FND_ACFF_DiscrValueNum", "1");
            vd.setProperty("FND_ACFF_DiscrValue0", "101");
            vd.setProperty("FND_ACFF_DiscrValue0VO", name + "_101");
        }
        return vd;
    }

    /** The combination entity of the maintenance view: new combinations take their id from a sequence. */
    public static class AcctComboMEOImpl extends KFFMEntityImpl {
        /**
         * The super call runs first so the default creation logic completes. The combination id is
         * then set from the sequence.
         */
        protected void create(AttributeList attrs) {
            super.create(attrs);
            try (Statement s = getDBTransaction().createStatement(0);
                 ResultSet rs = s.executeQuery("SELECT FND_KF_EXAMPLE_COMBINATIONS_S.NEXTVAL FROM DUAL")) {
                // The NEXTVAL query always yields one row, so the result of next() is not checked.
                rs.next();
                populateAttribute(getAttributeIndexOf("CodeCombinationId"), rs.getLong(1));
            } catch (java.sql.SQLException e) {
                throw new JboException(e);
            }
        }
    }

    /** Combinations {id, company, account, enabled flag} of structure instance 101. */
    static final Object[][] COMBOS = { { 5001, "01", "1000", "Y" }, { 5003, "99", "1000", "Y" }, { 5004, "01", "2000", "N" },
                                       { 5005, "01", "9999", "Y" } };

    /** Structure instances, values, the grant and the combinations of GLX (those made by tests removed). */
    static void kffData(ApplicationModuleImpl am) {
        // Every statement is a MERGE keyed on the table's key, so the seeding can run again for
        // each test without creating duplicates.
        Object[][] combos = COMBOS;
        try (Statement s = am.getDBTransaction().createStatement(0)) {
            s.execute("MERGE INTO FND_KF_STR_INSTANCES_B KEY (APPLICATION_ID, KEY_FLEXFIELD_CODE, STRUCTURE_INSTANCE_NUMBER)"
                      + " VALUES (0, 'GLX', 101, 'US_ACCT', 1001), (0, 'GLX', 102, 'UK_ACCT', 1002)");
            s.execute("MERGE INTO FND_VS_VALUES_B KEY (VALUE_SET_CODE, FLEX_VALUE) VALUES ('COMPANY', '01', 'Main', 'Y', DATE '2000-01-01', NULL),"
                      + " ('COMPANY', '02', 'Closed', 'N', NULL, NULL), ('COMPANY', '99', 'Hidden', 'Y', NULL, NULL),"
                      + " ('ACCOUNT', '1000', 'Cash', 'Y', NULL, DATE '2999-01-01'), ('ACCOUNT', '2000', 'Debt', 'Y', NULL, DATE '2001-01-01'),"
                      + " ('ACCOUNT', '3000', 'Sales', 'Y', NULL, NULL), ('ACCOUNT', '9999', 'Suspense', 'Y', NULL, NULL)");
            s.execute("MERGE INTO FND_GRANTS (GRANT_GUID, OBJECT_NAME, PRIVILEGE_NAME, GRANTEE_ROLE, INSTANCE_PREDICATE) KEY (GRANT_GUID)"
                      + " VALUES ('FLEXT_GLX_VIEW', 'FLEXT_GLX', 'VIEW', 'FLEXT_GL', 'SEGMENT1 <> ''99''')");
            // Ids from 100000 upward are removed, which keeps repeated runs starting from the
            // fixed COMBOS set.
            s.execute("DELETE FROM FND_KF_EXAMPLE_COMBINATIONS WHERE CODE_COMBINATION_ID >= 100000");
            for (Object[] c : combos)
                s.execute("MERGE INTO FND_KF_EXAMPLE_COMBINATIONS (CODE_COMBINATION_ID, STRUCTURE_INSTANCE_NUMBER, SEGMENT1, SEGMENT2,"
                          + " ENABLED_FLAG) KEY (CODE_COMBINATION_ID) VALUES (" + c[0] + ", 101, '" + c[1] + "', '" + c[2] + "', '" + c[3] + "')");
            // Commits the seed data on the module's transaction so the queries later in the test
            // read it.
            am.getDBTransaction().commit();
        } catch (java.sql.SQLException e) {
            throw new JboException(e);
        }
    }

    /** Runs r with a session whose role FLEXT_GL may view the GLX combinations of companies other than 99. */
    static void asGlUser(Runnable r) {
        // Role FLEXT_GL is the grantee of both seeded grants, FLEXT_GLX_VIEW and FLEXT_ITEM_VIEW.
        List<ApplRole> roles = new ArrayList<ApplRole>();
        roles.add(new ApplRole("G-FLEXT", "FLEXT_GL"));
        ApplSessionManagement mgmt = new ApplSessionManagement();
        try {
            // An attach failure is rethrown as JboException before any session context is set, so
            // the test fails without running r.
            mgmt.attachSession(new ApplSession("0", "0", null, roles)); // a session without sign-in, with the role
        } catch (Exception e) {
            throw new JboException(e);
        }
        SessionContext.setLwsSessionContext(mgmt);
        try {
            r.run();
        } finally {
            // Runs even when r throws, so no session context carries over into the next test on
            // this thread.
            SessionContext.removeLwsSessionContext();
        }
    }

    // ---- extensible flexfield ITEMX ----

    static final String EFF = P + "eff.";
    static final String ITEMS_AM = EFF + "ItemsAM", ITEM_EFF_EO = EFF + "ItemEffEO";

    private static void eff() {
        OAEntityDefImpl item = new OAEntityDefImpl(0, EFF + "ItemEO");
        item.setSource("FND_EF_EXAMPLE_ITEMS");
        item.setComponentClass(OAEntityImpl.class);
        eoAttr(item, "ItemId", "ITEM_ID", Long.class).setPrimaryKey(true);
        eoAttr(item, "CategoryCode", "CATEGORY_CODE", String.class);
        item.setProperty("FND_ACFF_EFF_VIEW_PRIVILEGE", "VIEW");
        item.setProperty("FND_ACFF_EFF_SECURITY_OBJECT", "FLEXT_ITEM");
        item.resolveDefObject();

        // the context rows of the items, and the entity generated for the context WEIGHT
        String weightEO = oracle.apps.fnd.applcore.flex.runtime.util.common.ExtensibleFlexfieldUtil.getContextEoName(
            0, "ITEMX", "ITEM", null, "WEIGHT", "EXTENSION", null);
        // Both entities get the same attributes and properties over FND_EF_EXAMPLE_ITEMS_EFF and
        // differ only in their full names.
        for (String name : new String[] { ITEM_EFF_EO, weightEO }) {
            OAEntityDefImpl ed = new OAEntityDefImpl(0, name);
            ed.setSource("FND_EF_EXAMPLE_ITEMS_EFF");
            ed.setComponentClass(OAEntityImpl.class);
            eoAttr(ed, "EffLineId", "EFF_LINE_ID", Long.class).setPrimaryKey(true);
            eoAttr(ed, "ItemId", "ITEM_ID", Long.class);
            eoAttr(ed, "ContextCode", "CONTEXT_CODE", String.class, "FND_ACFF_ModelID", "ITEMX_EFF",
                   "FND_ACFF_ApplicationID", "0", "FND_ACFF_FlexfieldCode", "ITEMX");
            eoAttr(ed, "AttributeChar1", "ATTRIBUTE_CHAR1", String.class, "FND_ACFF_EFF_CONTEXT_SEGMENT_CODE", "KG",
                   FlexfieldProperty.getDefaultValueTypePropertyName("ContextCode", "COLOR"), "S",
                   FlexfieldProperty.getDefaultValuePropertyName("ContextCode", "COLOR"), "select :{CONTEXT.WEIGHT;SEGMENT.KG} || ' kg' from dual");
            // The alternate key on ItemId and ContextCode allows one context row per item and
            // context.
            ed.addAltKey("EFF_ALT_KEY", new String[] { "ItemId", "ContextCode" });
            ed.setProperty("FND_ACFF_FlexfieldEntity", "true");
            ed.setProperty("FND_ACFF_EFF_FLEX_USAGE_CODE", "ITEM");
            ed.setProperty("FND_ACFF_EFF_TABLE_TYPE", "EXTENSION");
            ed.setProperty("FND_ACFF_EFF_CONTEXT_CODE", "WEIGHT");
            ed.resolveDefObject();
        }

        EFFViewDefImpl ctx = new EFFViewDefImpl(0, EFF + "ItemContextsVO");
        ctx.setComponentClass(EFFViewObjectImpl.class);
        ctx.setRowClass(EFFViewRowImpl.class);
        ctx.addEntityUsage(new EntityReference("Ctx", EntityDefImpl.findDefObject(ITEM_EFF_EO), false));
        voAttr(ctx, "EffLineId").setPrimaryKey(true);
        ViewAttributeDefImpl itemId = voAttr(ctx, "ItemId");
        voAttr(ctx, "ContextCode").setDiscrColumn(true);
        voAttr(ctx, "AttributeChar1", "FND_ACFF_SegmentName", "KG");
        ctx.setProperty("FND_ACFF_ModelID", "ITEMX_EFF");
        ctx.setProperty("FND_ACFF_Entity", ITEM_EFF_EO);
        // Marks the context rows as not multi-row.
        ctx.setProperty("FND_ACFF_EFF_MULTI_ROW", "N");

        EFFViewDefImpl items = new EFFViewDefImpl(0, EFF + "ItemsVO");
        items.setComponentClass(ItemCategoryVOImpl.class);
        items.setRowClass(OAViewRowImpl.class);
        items.addEntityUsage(new EntityReference("Item", item, false));
        ViewAttributeDefImpl id = voAttr(items, "ItemId");
        id.setPrimaryKey(true);
        voAttr(items, "CategoryCode").setDiscrColumn(true);
        items.setProperty("FND_ACFF_EFF_FLEXFIELD_CODE", "ITEMX");
        items.setProperty("FND_ACFF_EFF_APPLICATION_ID", "0");
        ViewLinkDefImpl vl = new ViewLinkDefImpl(EFF + "ItemToContextsVL", new AssociationEnd("Item", items, new AttributeDefImpl[] { id }),
                                                 new AssociationEnd("Contexts", ctx, new AttributeDefImpl[] { itemId }));
        // Contexts and SingleContext share one view link. Contexts returns a row set, and
        // SingleContext, set as ATTR_ASSOCIATED_ROW, returns one row.
        items.addAssociation(new AssociationDefImpl("Contexts", vl, vl.getSourceEnd(), vl.getDestinationEnd(), false));
        AssociationDefImpl single = new AssociationDefImpl("SingleContext", vl, vl.getSourceEnd(), vl.getDestinationEnd(), false);
        items.addAssociation(single);
        single.setAttributeKind(AttributeDef.ATTR_ASSOCIATED_ROW);

        // The root module's usages Items and Contexts are the names that the tests pass to
        // findViewObject and createDetailRowIfNotExist.
        ApplicationModuleDefImpl am = new ApplicationModuleDefImpl(0, ITEMS_AM);
        am.setComponentClass(EFFCategoryApplicationModuleImpl.class);
        am.addViewUsage("Items", EFF + "ItemsVO");
        am.addViewUsage("Contexts", EFF + "ItemContextsVO");
    }

    /** The category view object of the items: a category row by its key (the item id). */
    public static class ItemCategoryVOImpl extends EFFCategoryViewObjectImpl implements EFFCategoryViewObjectInterface {
        public oracle.jbo.Row queryCategoryRowByPrimaryKey(String pk1, String pk2, String pk3, String pk4, String pk5) {
            // Only pk1 is used and must parse as a long: a null or non-numeric key throws
            // NumberFormatException. The other keys are ignored.
            defineNamedWhereClauseParam("ItemIdKey", Long.valueOf(pk1), null);
            // Replaces any where clause set earlier on this view, so the view then holds at most
            // the row with that item id. first() returns null when the query finds no row.
            setWhereClause("ITEM_ID = :ItemIdKey");
            executeQuery();
            return first();
        }
    }

    /** Items {id, category} and context rows {line id, item id, context, value} of ITEMX, and the grant. */
    static void effData(ApplicationModuleImpl am) {
        try (Statement s = am.getDBTransaction().createStatement(0)) {
            // Items 8001 and 8003 share category TOOLS. Only 8001 gets context rows, WEIGHT 12.5
            // and COLOR red, so 8003 starts with none.
            s.execute("MERGE INTO FND_EF_EXAMPLE_ITEMS KEY (ITEM_ID) VALUES (8001, 'TOOLS'), (8002, 'SECRET'), (8003, 'TOOLS')");
            s.execute("MERGE INTO FND_EF_EXAMPLE_ITEMS_EFF KEY (EFF_LINE_ID) VALUES (9001, 8001, 'WEIGHT', '12.5'), (9002, 8001, 'COLOR', 'red')");
            s.execute("MERGE INTO FND_GRANTS (GRANT_GUID, OBJECT_NAME, PRIVILEGE_NAME, GRANTEE_ROLE, INSTANCE_PREDICATE) KEY (GRANT_GUID)"
                      + " VALUES ('FLEXT_ITEM_VIEW', 'FLEXT_ITEM', 'VIEW', 'FLEXT_GL', 'CATEGORY_CODE <> ''SECRET''')");
            am.getDBTransaction().commit();
        } catch (java.sql.SQLException e) {
            throw new JboException(e);
        }
    }

    /**
     * Naming for the tests (named by class in java.naming.factory.initial): the data sources bound
     * here by name; other names are not found.
     */
    public static class TestNaming implements javax.naming.spi.InitialContextFactory {
        /**
         * Shared by every context this factory creates; a test puts a data source under a name for
         * later lookup, and the concurrent map tolerates access from several threads.
         */
        static final java.util.Map<String, javax.sql.DataSource> BOUND = new java.util.concurrent.ConcurrentHashMap<String, javax.sql.DataSource>();

        public javax.naming.Context getInitialContext(java.util.Hashtable<?, ?> env) {
            // The proxy answers only lookup and close. lookup uses toString of its argument, so a
            // String and a Name with the same text find the same entry. An unbound name throws
            // NameNotFoundException, and any other method throws OperationNotSupportedException.
            return (javax.naming.Context) java.lang.reflect.Proxy.newProxyInstance(
                TestNaming.class.getClassLoader(), new Class[] { javax.naming.Context.class }, (proxy, m, args) -> {
                    if (m.getName().equals("lookup")) {
                        javax.sql.DataSource ds = BOUND.get(args[0].toString());
                        if (ds == null)
                            throw new javax.naming.NameNotFoundException(args[0].toString());
                        return ds;
                    }
                    if (m.getName().equals("close"))
                        return null;
                    throw new javax.naming.OperationNotSupportedException(m.getName());
                });
        }
    }

    /** A data source whose connections record through rec (see RecordingJdbc). */
    static javax.sql.DataSource recordingDataSource(final Object rec) {
        // Every getConnection overload ignores its arguments and asks DriverManager for
        // jdbc:recording: with rec under the property recorder. That works only when a driver
        // accepting that URL is registered; any other DataSource method throws
        // UnsupportedOperationException.
        return (javax.sql.DataSource) java.lang.reflect.Proxy.newProxyInstance(
            FlexFixtures.class.getClassLoader(), new Class[] { javax.sql.DataSource.class }, (proxy, m, args) -> {
                if (!m.getName().equals("getConnection"))
                    throw new UnsupportedOperationException(m.getName());
                java.util.Properties info = new java.util.Properties();
                info.put("recorder", rec);
                return java.sql.DriverManager.getConnection("jdbc:recording:", info);
            });
    }
}
