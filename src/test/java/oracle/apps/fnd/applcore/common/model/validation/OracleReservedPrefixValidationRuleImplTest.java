/*
 * Checks that OracleReservedPrefixValidationRuleImpl, attached to an entity attribute, rejects
 * values beginning with uppercase ORA_. The rejection is an ApplcoreAttrValException that names
 * the entity, the attribute and the value. Such values pass when the session user is
 * SEED_DATA_FROM_APPLICATION. The entity definition is built in code against an application module
 * so the rule runs on setAttribute.
 */
package oracle.apps.fnd.applcore.common.model.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.messages.ApplcoreAttrValException;
import oracle.apps.fnd.applcore.oaext.model.OAApplicationModuleImpl;
import oracle.apps.fnd.applcore.oaext.model.OAEntityDefImpl;
import oracle.apps.fnd.applcore.oaext.model.OAEntityImpl;
import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.AttributeDefImpl;

import org.junit.jupiter.api.Test;

class OracleReservedPrefixValidationRuleImplTest {
    @Test // VAL-1: on an entity attribute the rule rejects values starting with ORA_, but not for the seed-data user
    void reservedPrefixIsRejectedExceptForTheSeedDataUser() {
        ApplicationModuleDefImpl amDef = new ApplicationModuleDefImpl(0, null);
        amDef.setComponentClass(OAApplicationModuleImpl.class);
        // The entity needs a transaction, which comes from this module; the module is removed in
        // finally.
        ApplicationModuleImpl am = amDef.createInstance("Val1AM", null);
        OAEntityDefImpl d = new OAEntityDefImpl(0, "test.val.Val1EO");
        d.setSource("VAL1_CODES");
        d.setComponentClass(OAEntityImpl.class);
        d.addAttribute(new AttributeDefImpl("Code", "CODE", String.class)).addValidator(new OracleReservedPrefixValidationRuleImpl());
        // With no attribute list, createInstance2 gives a new entity whose setters run the
        // attribute validators.
        OAEntityImpl e = (OAEntityImpl) d.createInstance2(am.getDBTransaction(), null);
        try {
            ApplcoreAttrValException x = assertThrows(ApplcoreAttrValException.class, () -> e.setAttribute("Code", "ORA_X"));
            // The error code reads FND:::FND_RESERVED_CODE_PREFIX; the object name is the full
            // name of the entity definition.
            assertEquals("FND:::FND_RESERVED_CODE_PREFIX test.val.Val1EO Code ORA_X",
                         x.getErrorCode() + " " + x.getObjName() + " " + x.getAttrName() + " " + x.getValue());
            e.setAttribute("Code", "ora_x"); // the prefix is case-sensitive
            // The session is opened only now, so the earlier checks ran without the seed-data
            // user; it is ended in finally.
            ApplSessionUtil.initializeSession("SEED-G", "SEED_DATA_FROM_APPLICATION", null, null, null);
            e.setAttribute("Code", "ORA_SEED");
            assertEquals("ORA_SEED", e.getAttribute("Code"));
        } finally {
            ApplSessionUtil.terminateSession();
            am.remove();
        }
    }
}
