/*
 * Checks the flexfield view definitions that the fixtures register. The base definition maps each
 * context value to a subtype definition, and the subtypes parse and join segment combinations. The
 * second test covers the module definition's import hierarchy. That hierarchy is exported as an
 * editable copy, changed and written back as properties.
 */
package oracle.apps.fnd.applcore.oaext.model;

import static oracle.apps.fnd.applcore.oaext.model.FlexFixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.ViewDefImpl;

import org.junit.jupiter.api.Test;

class FlexfieldViewDefTest {

    @Test
    void metadataParsingAndSubtypeForDiscriminatorValue() { // FLEX-9
        // init registers the definitions so findDefObject can find them by full name without a
        // root module.
        FlexFixtures.init();
        FlexfieldViewDefImpl base = (FlexfieldViewDefImpl) ViewDefImpl.findDefObject(TRX_FF);
        FlexfieldViewDefImpl ctx1 = (FlexfieldViewDefImpl) ViewDefImpl.findDefObject(TRX_FF + "_CTX1");
        assertEquals(Map.of("CTX1", TRX_FF + "_CTX1", "CTX2", TRX_FF + "_CTX2"), base.getSubtypes());
        assertSame(ctx1, base.findExtendedFlexDefForDiscrValue("CTX1", true));
        // The definition returns null for an unknown context, while the module's getViewDefImpl
        // below falls back to the base definition.
        assertNull(base.findExtendedFlexDefForDiscrValue("CTX9", true));
        assertEquals(Collections.emptyMap(), ctx1.getSubtypes()); // the imports are rooted at the base only

        assertEquals("Ctx", base.getDiscriminatorAttribute().getName());
        assertEquals("Note", ctx1.getSegmentAttribute("NOTE").getName());
        // A backslash escapes the delimiter inside a segment, so "b\.ob" parses to "b.ob". Values
        // come back typed, with Amount as BigDecimal.
        Map<String, Object> v = ctx1.parseSegmentCombination("10.b\\.ob.hi");
        assertEquals(Map.of("Amount", new BigDecimal("10"), "Owner", "b.ob", "Note", "hi"), v);
        // Passing true accepts fewer segments than defined and leaves the missing ones null. Too
        // many segments throw with code FND_KF_CC_INVALID_SEG_NUM.
        assertNull(ctx1.parseSegmentCombination("10", true).get("Note"));
        FlexfieldCombinationException e = assertThrows(FlexfieldCombinationException.class, () -> ctx1.parseSegmentCombination("1.2.3.4"));
        assertEquals("FND:::FND_KF_CC_INVALID_SEG_NUM", e.getErrorCode());
        // concatenate escapes delimiters inside values and writes null as empty, so a trailing
        // null leaves a trailing delimiter.
        assertEquals("10.b\\.ob.", KeyCombinationUtil.concatenate(new Object[] { 10, "b.ob", null }, '.'));
        assertEquals("Amount", base.getLabeledAttributes("BALANCE").get(0).getName());
        assertEquals(List.of(), base.getLabelCodes("Owner"));

        ApplicationModuleImpl am = root(TRX_AM);
        try {
            FlexfieldApplicationModuleImpl fam = (FlexfieldApplicationModuleImpl) am;
            assertSame(ctx1, fam.getViewDefImpl("CTX1"));
            assertSame(base, fam.getViewDefImpl("CTX9")); // no subtype: the default definition
            assertEquals("Amount", fam.getLabeledAttributes("CTX1", "BALANCE").get(0).getName());
            assertEquals("Note", fam.getSdoSupport("CTX1").getSegmentSdoPath("NOTE"));
        } finally {
            release(am);
        }
    }

    @Test
    void moduleImportsAreWrittenAsPropertiesAndReplaced() { // FLEX-9
        FlexfieldApplicationModuleDefImpl def = new FlexfieldApplicationModuleDefImpl(0, P + "ImportsAM");
        FlexfieldApplicationModuleDefImpl.MutableDefImportsHierarchy h = def.exportDefImportsHierarchy();
        // Two levels: a.Root leads to a.RootX under discriminator X, and a.RootX leads to its
        // default under null. A null lookup on a.Root then resolves through both levels to
        // a.RootXDefault.
        h.put("a.Root", "X", "a.RootX");
        h.put("a.RootX", null, "a.RootXDefault");
        def.setDefImportsHierarchy(h);
        assertEquals("a.RootXDefault", def.getDefImportsHierarchy().findDefImport(null, "a.Root"));
        // Once a.RootX's children are removed and written back, a lookup with X stops at a.RootX.
        h.removeExtendedChildren("a.RootX");
        def.setDefImportsHierarchy(h); // the old properties go, the new ones are read back
        assertFalse(def.getDefImportsHierarchy().hasChildren("a.RootX"));
        assertEquals("a.RootX", def.getDefImportsHierarchy().findDefImport("X", "a.Root"));
        def.removeDefImportsHierarchy();
        assertNull(def.getProperty("FND_ACFF_IMP_n"));
    }
}
