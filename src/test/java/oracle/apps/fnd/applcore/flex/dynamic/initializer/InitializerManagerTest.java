/*
 * Checks that a page's initializer group survives Java serialization. When read back, the group
 * recreates its bindings in whichever binding container is current at that moment, not in the page
 * it came from.
 */
package oracle.apps.fnd.applcore.flex.dynamic.initializer;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;

import org.junit.jupiter.api.Test;

class InitializerManagerTest {

    @Test
    void keepsDynamicBindingsAcrossSerialization() throws Exception { // FLEX-3
        // Registers two initializers in order: one for the iterator binding FlexIterBinding, and
        // one for the value binding Seg1Binding, which reads attribute Seg1 through that iterator.
        DCBindingContainer page = new DCBindingContainer("PageDef");
        InitializerManager.addInitializer(page, new IteratorInitializer("PageDef", "FlexIter", "FlexAM", "FlexVO",
                                                                        "FlexAMDataControl", "FlexIterBinding"));
        InitializerManager.addInitializer(page, new FlexValueBindingInitializer("PageDef", "FlexIterBinding",
                                                                                "Seg1Binding", "Seg1", "DCTextField"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(InitializerManager.getInitializerGroup(page));

        DCBindingContainer restoredPage = new DCBindingContainer("PageDef");
        // The restored page must be made current before readObject, because the assertions show
        // that the iterator binding appears in it during deserialization.
        BindingContext.getCurrent().setCurrentBindingsEntry(restoredPage);
        InitializerGroup group = (InitializerGroup) new ObjectInputStream(
            new ByteArrayInputStream(bytes.toByteArray())).readObject();

        // toString lists each initializer as its class and name, one per line, in the order added.
        assertEquals("Initializer:class " + IteratorInitializer.class.getName() + "---FlexIterBinding\n"
                     + "Initializer:class " + FlexValueBindingInitializer.class.getName() + "---Seg1Binding\n",
                     InitializerManager.toString(page));
        assertEquals(2, group.getInitialiers().size());
        assertEquals("Seg1Binding", group.getInitialiers().get(1).getName());
        assertNotNull(restoredPage.findIteratorBinding("FlexIterBinding"));
        // Adding the initializers did not create the iterator binding in the original page.
        assertNull(page.findIteratorBinding("FlexIterBinding"));
    }
}
