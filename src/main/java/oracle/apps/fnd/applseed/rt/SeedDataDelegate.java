/*
 * Loads and extracts seed data for one view object instance of an application module, as XML.
 * seedUpload parses the file, finds the instance named on its root and reads each Row through
 * readRow and toValue into typed values. It matches each row by key, then updates or inserts it,
 * and commits once after the last row. seedExtract applies the criteria it is given, runs the
 * query and turns each fetched row into a Row element and a describe text, then writes the file.
 * It clears the criteria in finally. Both methods report failures as an error status instead of
 * throwing.
 */
package oracle.apps.fnd.applseed.rt;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.apps.fnd.applcore.oaext.model.OASeedExtractObjectTree;
import oracle.apps.fnd.applcore.oaext.model.OASeedStatus;
import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeDef;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Seed data loader behind the seed entry points of the application modules
 * (OAApplicationModuleImpl.seedUpload/seedExtract, which call it by name).
 * <p>
 * A seed file holds the rows of one view object instance of the module:
 * <pre>
 * &lt;SeedData viewObject="FndGrants"&gt;
 *   &lt;Row&gt;
 *     &lt;Attribute name="GrantGuid"&gt;G1&lt;/Attribute&gt;
 *     &lt;Attribute name="InstancePredicate" null="true"/&gt;
 *   &lt;/Row&gt;
 * &lt;/SeedData&gt;
 * </pre>
 * Values are text; they are turned into the attribute's type through its valueOf(String) or its
 * String constructor. An upload matches each row to an existing row by the view object's key
 * attributes: a match is updated, any other row is inserted; attributes the file leaves out are
 * left as they are. The module's transaction is committed at the end, or rolled back on error.
 * <p>
 * An extract writes the rows of a view object instance to ROOT_PATH/&lt;instance name without
 * trailing digits&gt;SD.xml, after applying the criteria in CRITERIA_OBJECTS (a ViewCriteria[]).
 * The "nocust" argument of the callers needs nothing here.
 */
public class SeedDataDelegate {

    /**
     * Keys that seedExtract reads from its args map; args may be null, and then the defaults
     * apply.
     */
    public static final String ROOT_PATH = "ROOT_PATH";
    public static final String CRITERIA_OBJECTS = "CRITERIA_OBJECTS";

    /**
     * Upload and extract share these element and attribute names, so a file written by seedExtract
     * can be read back by seedUpload.
     */
    static final String ROOT = "SeedData";
    static final String VIEW_OBJECT = "viewObject";
    static final String ROW = "Row";
    static final String ATTRIBUTE = "Attribute";
    static final String NAME = "name";
    static final String NULL = "null";

    private SeedDataDelegate() {
    }

    /**
     * Any exception while turning the path into a file URL becomes an error status; the URL
     * overload handles everything after that.
     */
    public static OASeedStatus seedUpload(ApplicationModule am, String fileName, Map args) {
        try {
            return seedUpload(am, new File(fileName).toURI().toURL(), args);
        } catch (Exception e) {
            return new OASeedStatus(OASeedStatus.SEED_STATUS_ERRORS, e.getMessage(), e);
        }
    }

    public static OASeedStatus seedUpload(ApplicationModule am, URL url, Map args) {
        // The counters appear only in the success message. Example: a file of three rows where one
        // key already exists gives "2 rows inserted, 1 updated".
        int inserted = 0;
        int updated = 0;
        String voName = null;
        try {
            Document doc;
            // The stream is closed in finally, so a parse failure does not leave it open.
            InputStream in = url.openStream();
            try {
                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                // Any external entity or DTD that the file references resolves to empty text, so
                // the parser reads nothing from outside the file.
                builder.setEntityResolver(new EntityResolver() {
                    public InputSource resolveEntity(String publicId, String systemId) {
                        return new InputSource(new StringReader(""));
                    }
                });
                doc = builder.parse(in);
            } finally {
                in.close();
            }
            Element root = doc.getDocumentElement();
            voName = root.getAttribute(VIEW_OBJECT);
            // getAttribute returns an empty string when the attribute is absent, so this check
            // rejects both a wrong root tag and a missing viewObject.
            if (!ROOT.equals(root.getTagName()) || voName.isEmpty())
                throw new IllegalArgumentException(url + " is not a seed file");
            ViewObject vo = findViewObject(am, voName);
            // Matching rows needs key attributes; without them the upload is refused before any
            // row is touched.
            AttributeDef[] keyDefs = vo.getKeyAttributeDefs();
            if (keyDefs == null || keyDefs.length == 0)
                throw new IllegalArgumentException("View object " + voName + " has no key attributes");

            for (Element rowElem : children(root, ROW)) {
                Map<String, Object> values = readRow(rowElem, vo);
                // Key values follow the order of the key definitions. A key attribute that the row
                // leaves out becomes null in the Key.
                Object[] keyValues = new Object[keyDefs.length];
                for (int i = 0; i < keyDefs.length; i++)
                    keyValues[i] = values.get(keyDefs[i].getName());
                // At most one row is fetched; an empty or null result means the row is new.
                Row[] found = vo.findByKey(new Key(keyValues), 1);
                boolean isNew = found == null || found.length == 0;
                Row row = isNew ? vo.createRow() : found[0];
                for (Map.Entry<String, Object> e : values.entrySet()) {
                    // On an existing row the key attributes are not set again, so the matched key
                    // stays as it is. A new row gets every value, keys included.
                    if (isNew || !isKey(keyDefs, e.getKey()))
                        row.setAttribute(e.getKey(), e.getValue());
                }
                if (isNew) {
                    vo.insertRow(row);
                    inserted++;
                } else
                    updated++;
            }
            // One commit for the whole file: if any row fails, the rollback below undoes the rows
            // already applied.
            am.getTransaction().commit();
        } catch (Exception e) {
            // A failing rollback is ignored so that the status reports the original error.
            try {
                am.getTransaction().rollback();
            } catch (Exception e2) {
            }
            if (AppsLogger.isEnabled(AppsLogger.WARNING))
                AppsLogger.write(SeedDataDelegate.class, e, AppsLogger.WARNING);
            return new OASeedStatus(OASeedStatus.SEED_STATUS_ERRORS,
                                    "Upload of " + url + " failed: " + e.getMessage(), e);
        }
        return new OASeedStatus(OASeedStatus.SEED_STATUS_SUCCESS,
                                "Uploaded " + voName + " from " + url + ": " + inserted +
                                " rows inserted, " + updated + " updated", null);
    }

    public static OASeedStatus seedExtract(ApplicationModule am, String viewName, Map args) {
        ViewObject vo = null;
        // The flag stays false if findViewObject throws, so finally never calls applyViewCriteria
        // on a null vo.
        boolean criteriaApplied = false;
        try {
            vo = findViewObject(am, viewName);
            // A CRITERIA_OBJECTS value that is not a ViewCriteria[] is ignored, and so are null
            // entries in the array.
            Object criteria = args == null ? null : args.get(CRITERIA_OBJECTS);
            if (criteria instanceof ViewCriteria[]) {
                for (ViewCriteria vc : (ViewCriteria[])criteria) {
                    if (vc != null) {
                        // Passing true appends each criteria to those already applied, so together
                        // they restrict the query.
                        vo.applyViewCriteria(vc, true);
                        criteriaApplied = true;
                    }
                }
            }
            vo.executeQuery();

            AttributeDef[] defs = vo.getAttributeDefs();
            AttributeDef[] keyDefs = vo.getKeyAttributeDefs();
            // Trailing digits are removed for the file and describe names only. Example:
            // "FndGrants1" gives FndGrants1 on the root but the file FndGrantsSD.xml, so an upload
            // of that file still finds the same instance.
            String objectName = viewName.replaceAll("[0-9]+$", "");
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement(ROOT);
            root.setAttribute(VIEW_OBJECT, viewName);
            doc.appendChild(root);
            List<OASeedExtractObjectTree> objects = new ArrayList<OASeedExtractObjectTree>();
            while (vo.hasNext()) {
                Row row = vo.next();
                Element rowElem = doc.createElement(ROW);
                root.appendChild(rowElem);
                for (AttributeDef def : defs) {
                    Object value = row.getAttribute(def.getName());
                    // View link accessor values, which are rows or row iterators, are not written;
                    // only plain attribute values are.
                    if (value instanceof RowIterator || value instanceof Row)
                        continue;
                    Element attr = doc.createElement(ATTRIBUTE);
                    attr.setAttribute(NAME, def.getName());
                    // null="true" lets the upload tell a null value from empty text.
                    if (value == null)
                        attr.setAttribute(NULL, "true");
                    else
                        attr.setTextContent(value.toString());
                    rowElem.appendChild(attr);
                }
                objects.add(new OASeedExtractObjectTree(describe(objectName, row, keyDefs), null));
            }
            // With no rows, no file is written and a warning is returned.
            if (objects.isEmpty())
                return new OASeedStatus(OASeedStatus.SEED_STATUS_EXTRACT_WARNING,
                                        "No rows to extract from " + viewName, null);

            Object rootPath = args == null ? null : args.get(ROOT_PATH);
            // Without ROOT_PATH the file goes into the current directory.
            File dir = new File(rootPath == null ? "." : rootPath.toString());
            dir.mkdirs();
            File file = new File(dir, objectName + "SD.xml");
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.transform(new DOMSource(doc), new StreamResult(file));

            OASeedStatus status =
                new OASeedStatus(OASeedStatus.SEED_STATUS_SUCCESS, "Extracted " + objects.size() +
                                 " rows of " + viewName + " to " + file.getPath(), null);
            // The status lists the one file written, and the row descriptions under the instance
            // name.
            List<String> files = new ArrayList<String>();
            files.add(file.getPath());
            status.setExtractFiles(files);
            Map<String, List<OASeedExtractObjectTree>> extracted =
                new HashMap<String, List<OASeedExtractObjectTree>>();
            extracted.put(viewName, objects);
            status.setExtractedObjects(extracted);
            return status;
        } catch (Exception e) {
            if (AppsLogger.isEnabled(AppsLogger.WARNING))
                AppsLogger.write(SeedDataDelegate.class, e, AppsLogger.WARNING);
            return new OASeedStatus(OASeedStatus.SEED_STATUS_ERRORS,
                                    "Extract of " + viewName + " failed: " + e.getMessage(), e);
        } finally {
            // The instance belongs to the module and keeps its applied criteria after this call,
            // so they are cleared here on success and on failure alike.
            if (criteriaApplied)
                vo.applyViewCriteria(null);
        }
    }

    /**
     * A missing instance throws, and each caller turns that into an error status.
     */
    private static ViewObject findViewObject(ApplicationModule am, String name) {
        ViewObject vo = am.findViewObject(name);
        if (vo == null)
            throw new IllegalArgumentException("No view object instance " + name);
        return vo;
    }

    /** The values of a row element by attribute name, converted to the attribute types. */
    private static Map<String, Object> readRow(Element rowElem, ViewObject vo) throws Exception {
        // This name-to-definition map is rebuilt for each row element.
        Map<String, AttributeDef> defs = new HashMap<String, AttributeDef>();
        for (AttributeDef def : vo.getAttributeDefs())
            defs.put(def.getName(), def);
        // The LinkedHashMap keeps the file's attribute order, so setAttribute runs in that order.
        // If a name appears twice, the later value wins.
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        for (Element attr : children(rowElem, ATTRIBUTE)) {
            String name = attr.getAttribute(NAME);
            AttributeDef def = defs.get(name);
            // An unknown attribute name fails the whole upload, which is then rolled back.
            if (def == null)
                throw new IllegalArgumentException("View object " + vo.getName() + " has no attribute " + name);
            // Only the exact text "true" marks null. An empty element without it yields the empty
            // text, converted to the attribute type.
            values.put(name, "true".equals(attr.getAttribute(NULL)) ? null :
                             toValue(attr.getTextContent(), def.getJavaType()));
        }
        return values;
    }

    /** Text to the attribute type, through its static valueOf(String) or its String constructor. */
    static Object toValue(String text, Class type) throws Exception {
        // A missing type, String or Object keeps the text as it is.
        if (type == null || type == String.class || type == Object.class)
            return text;
        try {
            // valueOf is used only if it is static and returns the type or a subtype; otherwise
            // the String constructor is tried. Example: Integer uses Integer.valueOf("42").
            Method valueOf = type.getMethod("valueOf", String.class);
            if (Modifier.isStatic(valueOf.getModifiers()) && type.isAssignableFrom(valueOf.getReturnType()))
                return valueOf.invoke(null, text);
        } catch (NoSuchMethodException e) {
        }
        // If the type has neither a usable valueOf nor a String constructor, NoSuchMethodException
        // propagates and fails the upload.
        Constructor c = type.getConstructor(String.class);
        return c.newInstance(text);
    }

    private static boolean isKey(AttributeDef[] keyDefs, String name) {
        for (AttributeDef def : keyDefs) {
            if (def.getName().equals(name))
                return true;
        }
        return false;
    }

    /**
     * The extracted-object text of a row: "Name[Key:value;...;LastUpdatedBy:..;LastUpdateDate:..]",
     * the who values when the view object has them.
     */
    private static String describe(String objectName, Row row, AttributeDef[] keyDefs) {
        // Example: FndGrants with key GrantGuid G1 and no who attributes gives
        // "FndGrants[GrantGuid:G1]".
        StringBuilder sb = new StringBuilder(objectName).append('[');
        for (AttributeDef def : keyDefs)
            sb.append(def.getName()).append(':').append(row.getAttribute(def.getName())).append(';');
        for (String who : new String[] { "LastUpdatedBy", "LastUpdateDate" }) {
            // getAttributeIndexOf returns a negative index when the row has no such attribute, so
            // that who value is left out.
            if (row.getAttributeIndexOf(who) >= 0)
                sb.append(who).append(':').append(row.getAttribute(who)).append(';');
        }
        // This drops the last separator. With no keys and no who values, the last character is
        // '[', so the result is "Name[]".
        if (sb.charAt(sb.length() - 1) == ';')
            sb.setLength(sb.length() - 1);
        return sb.append(']').toString();
    }

    /**
     * Only direct element children with the given tag are returned. Nested elements and text nodes
     * are skipped, unlike getElementsByTagName, which searches all descendants.
     */
    private static List<Element> children(Element parent, String tag) {
        List<Element> list = new ArrayList<Element>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE && tag.equals(((Element)n).getTagName()))
                list.add((Element)n);
        }
        return list;
    }
}
