/*
 * Checks key splitters loaded by class name, and XML output of search attachments, singly and as a
 * list.
 */
package oracle.apps.fnd.applcore.search.plugin;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import oracle.apps.fnd.applcore.search.plugin.attachments.FndSearchAttachment;
import oracle.apps.fnd.applcore.search.plugin.keysplitter.BaseKeySplitter;
import oracle.apps.fnd.applcore.search.plugin.keysplitter.DefaultKeySplitter;
import oracle.apps.fnd.applcore.search.plugin.keysplitter.FndKeySplitter;

import org.junit.jupiter.api.Test;

class SearchPluginTest {

    @Test
    void splitsDocumentKeys() { // SRCH-1
        List<String> cols = Arrays.asList("ORG_ID", "ITEM_ID");
        // A null class name still yields a splitter: 204..1001. gives only 204 and 1001, with no
        // empty entries.
        FndKeySplitter splitter = BaseKeySplitter.loadKeySplitter(null, cols);
        assertEquals(Arrays.asList("204", "1001"), splitter.splitKeys("204..1001."));
        assertTrue(BaseKeySplitter.loadKeySplitter(DefaultKeySplitter.class.getName(), cols) instanceof DefaultKeySplitter);
        // A class that cannot be found gives null rather than throwing.
        assertNull(BaseKeySplitter.loadKeySplitter("no.such.Splitter", cols));
    }

    @Test
    void attachmentXml() { // SRCH-2
        FndSearchAttachment a = new FndSearchAttachment("D1", "FILE", "R&D <plan>", "", "a\"b.txt");
        // Attribute values are XML-escaped (&, <, > and "), and the empty fourth argument produces
        // no attribute at all.
        assertEquals("<Attachment documentId=\"D1\" datatypeCode=\"FILE\" title=\"R&amp;D &lt;plan&gt;\" fileName=\"a&quot;b.txt\" />", a.toXML());
        // The list form wraps the attachments' XML in one Attachments element.
        assertEquals("<Attachments>" + a.toXML() + "</Attachments>", FndSearchAttachment.toXML(Arrays.asList(a)));
    }
}
