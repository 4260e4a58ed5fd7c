/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.jbo.JboException;
import oracle.jbo.NoDefException;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.mom.DefinitionObject;
import oracle.jbo.mom.xml.DefElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import org.xml.sax.InputSource;

/**
 * The registry of definitions by full name, and the loader of definition files. A definition not
 * registered is read on first request from the classpath resource named after its full name
 * (package dirs + short name + ".xml", e.g. oracle/apps/x/FooAM.xml for oracle.apps.x.FooAM).
 * Unknown names give NoDefException. The files are plain XML; the element names and attributes
 * are those below (attributes not shown are not read). The full name comes from the file's path;
 * Name is the short name. Class attributes name Java classes that have a no-argument constructor.
 *
 * <pre>
 * &lt;Entity Name="FooEO" DBObjectName="FOO_TABLE" ComponentClass="x.FooEOImpl" DefClass="x.FooDefImpl"&gt;
 *   &lt;Attribute Name="FooId" Column="FOO_ID" Type="java.lang.Long" SQLType="NUMBER" PrimaryKey="true"/&gt;
 *   &lt;Attribute Name="CreatedBy" Column="CREATED_BY" HistoryColumn="3"/&gt;
 *   &lt;AltKey Name="FooKey" Attributes="Code,Lang"/&gt;
 *   &lt;Association Name="OA_TL_ENTITIES" Association="x.FooToTLAssoc" End="Foo" Attributes="FooId"
 *                OtherEntity="x.FooTLEO" OtherEnd="FooTL" OtherAttributes="FooId" Container="false"/&gt;
 *   &lt;Properties&gt;&lt;Property Name="OA_BASE_TABLE" Value="FOO_B"/&gt;&lt;/Properties&gt;
 * &lt;/Entity&gt;
 *
 * &lt;ViewObject Name="FooVO" ComponentClass="x.FooVOImpl" RowClass="x.FooVORowImpl" DefClass="x.FooViewDefImpl"
 *             Extends="x.BaseVO" OrderBy="CODE"&gt;
 *   &lt;SQLQuery&gt;SELECT FOO_ID, CODE FROM FOO_TABLE&lt;/SQLQuery&gt;
 *   &lt;EntityUsage Name="Foo" Entity="x.FooEO" Reference="false"/&gt;
 *   &lt;Attribute Name="FooId" Column="FOO_ID" EntityUsage="Foo" EntityAttribute="FooId" PrimaryKey="true"/&gt;
 *   &lt;Attribute Name="Code" Column="CODE" Type="String" Kind="1" Default="A" Discriminator="true"/&gt;
 *   &lt;Attribute Name="BarCode" Column="BAR_CODE" Precision="30"&gt;
 *     &lt;ListBinding ListVOName="BarAccessor" ListAttrNames="Code" ListDisplayAttrNames="Meaning"/&gt;&lt;/Attribute&gt;
 *   &lt;Variable Name="BindCode" Type="String" Default="A"/&gt;
 *   &lt;ViewCriteria Name="ByCode"&gt;&lt;Item Attribute="Code" Operator="=" Value=":BindCode"/&gt;&lt;/ViewCriteria&gt;
 *   &lt;ViewCriteria Name="Either"&gt;&lt;Row&gt;&lt;Item .../&gt;&lt;/Row&gt;&lt;Row&gt;&lt;Item .../&gt;&lt;/Row&gt;&lt;/ViewCriteria&gt;
 *   &lt;AltKey Name="CodeKey" Attributes="Code"/&gt;
 *   &lt;ViewAccessor Name="BarAccessor" ViewObject="x.BarVO" Criteria="ByX,ByY"/&gt;
 *   &lt;ViewLinkAccessor Name="Bars" ViewLink="x.FooToBarVL" SingleRow="false"/&gt;
 *   &lt;Properties&gt;&lt;Property Name="MOAC_ENABLED" Value="true"/&gt;&lt;/Properties&gt;
 * &lt;/ViewObject&gt;
 *
 * &lt;ViewLink Name="FooToBarVL" Source="x.FooVO" SourceAttributes="FooId"
 *           Destination="x.BarVO" DestinationAttributes="FooId"/&gt;
 *
 * &lt;ApplicationModule Name="FooAM" ComponentClass="x.FooAMImpl" DefClass="x.FooAMDefImpl" ClientClass="x.client.FooAMClient"&gt;
 *   &lt;ViewUsage Name="Foo" ViewObject="x.FooVO"/&gt;
 *   &lt;AppModuleUsage Name="Nested" ApplicationModule="x.OtherAM"/&gt;
 *   &lt;ViewLinkUsage Name="FooBar" ViewLink="x.FooToBarVL" Source="Foo" Destination="Bar"/&gt;
 *   &lt;Properties/&gt;
 * &lt;/ApplicationModule&gt;
 * </pre>
 *
 * In a view object, a query (SQLQuery) makes the rows come from {@code SELECT * FROM (query)};
 * Column is the query's column (alias) of the attribute. Without SQLQuery, the query is built from
 * the entity usages (their tables under the usage names); without either, the view object is
 * programmatic. An attribute with EntityUsage and EntityAttribute keeps its value in that entity
 * and is a key attribute when the entity attribute is one, unless it says PrimaryKey="false".
 * Kind: 0 persistent (default for entity attributes), 1 SQL-derived (default for others),
 * 3 transient, 5 dynamic. HistoryColumn: 1 created-on, 2 modified-on, 3 created-by, 4 modified-by,
 * 5 version number, 11 login (or the names CreatedOn, ModifiedOn, CreatedBy, ModifiedBy, Version,
 * Login). Type: a Java class name (java.lang, java.sql, java.math and oracle.jbo.domain classes may
 * be given by simple name); SQLType: the column's database type name. Item values starting with
 * ':' name bind variables. View accessors and view link accessors are read after the attributes.
 * Precision: the column's length or number of digits (0 when not given). ListBinding: the
 * attribute's list of values, the row set of the row's accessor ListVOName (a view accessor or view
 * link accessor); the value goes in its list attribute (the first of ListAttrNames) and is shown
 * by ListDisplayAttrNames. SingleRow="true": the view link accessor gives its first row, not the
 * row set (kind 2); like an attribute, a view link accessor may hold Properties.
 * Definitions built in code register themselves through their full-name constructors.
 */
final class DefLoader {
    private static final Map<String, Object> sDefs = new ConcurrentHashMap<String, Object>();
    private static final Map<String, String> sSaved = new ConcurrentHashMap<String, String>();
    private static final Map<String, String> sWritten = new ConcurrentHashMap<String, String>();

    private DefLoader() {
    }

    static void register(String fullName, Object def) {
        if (fullName != null)
            sDefs.put(fullName, def);
    }

    static void deregister(String fullName, Object def) {
        if (fullName != null)
            sDefs.remove(fullName, def);
    }

    /** The registered definition of that full name, loaded on first request; NoDefException if none. */
    static Object find(String fullName) {
        if (fullName == null)
            throw new NoDefException("Definition not found: null");
        Object def = sDefs.get(fullName);
        if (def != null)
            return def;
        synchronized (DefLoader.class) {
            def = sDefs.get(fullName);
            if (def == null)
                def = load(fullName);
        }
        if (def == null)
            throw new NoDefException("Definition not found: " + fullName);
        return def;
    }

    private static Object load(String fullName) {
        try {
            Document doc;
            String saved = sSaved.get(fullName);
            if (saved != null)
                doc = parse(new InputSource(new StringReader(saved)));
            else {
                String path = fullName.replace('.', '/') + ".xml";
                ClassLoader cl = Thread.currentThread().getContextClassLoader();
                InputStream in = cl == null ? null : cl.getResourceAsStream(path);
                if (in == null)
                    in = DefLoader.class.getClassLoader().getResourceAsStream(path);
                if (in == null)
                    return null;
                try (InputStream s = in) {
                    doc = parse(new InputSource(s));
                }
            }
            return build(fullName, doc.getDocumentElement());
        } catch (Exception e) {
            if (e instanceof JboException)
                throw (JboException) e;
            throw new JboException(e);
        }
    }

    private static Document parse(InputSource src) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(src);
    }

    private static Object newDef(Element e, Class dflt) throws ReflectiveOperationException {
        String cls = attr(e, "DefClass");
        Class c = cls == null ? dflt : Class.forName(cls);
        java.lang.reflect.Constructor k = c.getDeclaredConstructor();
        k.setAccessible(true);
        return k.newInstance();
    }

    private static Object build(String fullName, Element root) throws ReflectiveOperationException {
        String tag = root.getTagName();
        if (tag.equals("ApplicationModule"))
            return buildAM(fullName, root);
        if (tag.equals("Entity"))
            return buildEntity(fullName, root);
        if (tag.equals("ViewObject"))
            return buildView(fullName, root);
        if (tag.equals("ViewLink"))
            return buildViewLink(fullName, root);
        throw new JboException("Unknown definition element " + tag + " for " + fullName);
    }

    private static ApplicationModuleDefImpl buildAM(String fullName, Element root) throws ReflectiveOperationException {
        ApplicationModuleDefImpl def = (ApplicationModuleDefImpl) newDef(root, ApplicationModuleDefImpl.class);
        def.setFullName(fullName);
        register(fullName, def);
        if (attr(root, "ComponentClass") != null)
            def.setComponentClass(Class.forName(attr(root, "ComponentClass")));
        if (attr(root, "ClientClass") != null)
            def.setClientClass(Class.forName(attr(root, "ClientClass")));
        for (Element u : children(root, "ViewUsage"))
            def.addViewUsage(attr(u, "Name"), attr(u, "ViewObject"));
        for (Element u : children(root, "AppModuleUsage"))
            def.addApplicationModuleUsage(attr(u, "Name"), attr(u, "ApplicationModule"));
        for (Element u : children(root, "ViewLinkUsage"))
            def.addViewLinkUsage(attr(u, "Name"), attr(u, "ViewLink"), attr(u, "Source"), attr(u, "Destination"));
        readProperties(new DefElement(root), def);
        return def;
    }

    private static EntityDefImpl buildEntity(String fullName, Element root) throws ReflectiveOperationException {
        EntityDefImpl def = (EntityDefImpl) newDef(root, EntityDefImpl.class);
        def.setFullName(fullName);
        register(fullName, def);
        def.setSource(attr(root, "DBObjectName"));
        if (attr(root, "ComponentClass") != null)
            def.setComponentClass(Class.forName(attr(root, "ComponentClass")));
        for (Element a : children(root, "Attribute")) {
            AttributeDefImpl ad = new AttributeDefImpl(attr(a, "Name"), attr(a, "Column"), null);
            readAttribute(a, ad, (byte) 0);
            def.addAttribute(ad);
        }
        for (Element k : children(root, "AltKey"))
            def.addAltKey(attr(k, "Name"), attr(k, "Attributes").split("\\s*,\\s*"));
        def.loadProperties(new DefElement(root));
        for (Element a : children(root, "Association")) {
            EntityDefImpl other = EntityDefImpl.findDefObject(attr(a, "OtherEntity"));
            DefinitionObject assoc = new DefinitionObject();
            assoc.setFullName(attr(a, "Association"));
            AssociationEnd end = new AssociationEnd(attr(a, "End"), def, attrs(def, attr(a, "Attributes")));
            AssociationEnd otherEnd = new AssociationEnd(attr(a, "OtherEnd"), other, attrs(other, attr(a, "OtherAttributes")));
            def.addAssociation(new AssociationDefImpl(attr(a, "Name"), assoc, end, otherEnd,
                                                      "true".equals(attr(a, "Container"))));
        }
        def.resolveDefObject();
        def.finishedLoading();
        return def;
    }

    private static ViewDefImpl buildView(String fullName, Element root) throws ReflectiveOperationException {
        ViewDefImpl def = (ViewDefImpl) newDef(root, ViewDefImpl.class);
        def.setFullName(fullName);
        register(fullName, def);
        if (attr(root, "Extends") != null)
            def.setBaseDefObject(ViewDefImpl.findDefObject(attr(root, "Extends")));
        if (attr(root, "ComponentClass") != null)
            def.setComponentClass(Class.forName(attr(root, "ComponentClass")));
        if (attr(root, "RowClass") != null)
            def.setRowClass(Class.forName(attr(root, "RowClass")));
        for (Element q : children(root, "SQLQuery"))
            def.setQuery(q.getTextContent().trim());
        for (Element u : children(root, "EntityUsage"))
            def.addEntityUsage(new EntityReference(attr(u, "Name"), EntityDefImpl.findDefObject(attr(u, "Entity")),
                                                   "true".equals(attr(u, "Reference"))));
        EntityReference[] usages = def.getEntityUsages();
        for (Element a : children(root, "Attribute")) {
            ViewAttributeDefImpl ad = new ViewAttributeDefImpl(attr(a, "Name"), attr(a, "Column"), null);
            String usage = attr(a, "EntityUsage");
            boolean fromEntity = false;
            for (int i = 0; usage != null && i < usages.length; i++) {
                if (usages[i].getName().equals(usage)) {
                    AttributeDefImpl ea = usages[i].getEntityDef().getAttributeDefImpl(attr(a, "EntityAttribute"));
                    if (ea == null)
                        throw new NoDefException("Entity attribute " + attr(a, "EntityAttribute") + " not found for " + fullName);
                    ad.setEntityAttribute(i, ea);
                    fromEntity = true;
                }
            }
            readAttribute(a, ad, fromEntity ? (byte) 0 : (byte) 1);
            ad.setDiscrColumn("true".equals(attr(a, "Discriminator")));
            def.addAttribute(ad);
        }
        for (Element v : children(root, "Variable")) {
            Class type = TypeConv.javaType(attr(v, "Type"));
            def.addVariable(attr(v, "Name"), type, TypeConv.convert(attr(v, "Default"), type));
        }
        for (Element c : children(root, "ViewCriteria")) {
            List<List<String[]>> rows = new ArrayList<List<String[]>>();
            List<Element> rowEls = children(c, "Row");
            if (rowEls.isEmpty())
                rowEls.add(c);
            for (Element r : rowEls) {
                List<String[]> items = new ArrayList<String[]>();
                for (Element it : children(r, "Item"))
                    items.add(new String[] { attr(it, "Attribute"), attr(it, "Operator"), attr(it, "Value") });
                rows.add(items);
            }
            def.addViewCriteria(attr(c, "Name"), rows);
        }
        for (Element k : children(root, "AltKey"))
            def.addAltKey(attr(k, "Name"), attr(k, "Attributes").split("\\s*,\\s*"));
        for (Element vl : children(root, "ViewLinkAccessor")) {
            ViewLinkDefImpl link = (ViewLinkDefImpl) find(attr(vl, "ViewLink"));
            AssociationDefImpl acc = new AssociationDefImpl(attr(vl, "Name"), link, link.getSourceEnd(),
                                                            link.getDestinationEnd(), false);
            def.addAssociation(acc);
            if ("true".equals(attr(vl, "SingleRow")))
                acc.setAttributeKind(oracle.jbo.AttributeDef.ATTR_ASSOCIATED_ROW);
            readProperties(new DefElement(vl), acc);
        }
        for (Element va : children(root, "ViewAccessor")) {
            ViewAccessorDef acc = new ViewAccessorDef(attr(va, "Name"), attr(va, "ViewObject"));
            if (attr(va, "Criteria") != null)
                for (String n : attr(va, "Criteria").split("\\s*,\\s*"))
                    acc.getAppliedViewCriterias().add(new PDefViewCriteria(n));
            acc.setRowLevelBinds(!"false".equals(attr(va, "RowLevelBinds")));
            def.addViewAccessor(acc);
        }
        def.setOrderBy(attr(root, "OrderBy"));
        def.loadProperties(new DefElement(root));
        def.resolveDefObject();
        def.finishedLoading();
        return def;
    }

    private static ViewLinkDefImpl buildViewLink(String fullName, Element root) {
        ViewLinkDefImpl def = new ViewLinkDefImpl();
        def.setFullName(fullName);
        register(fullName, def);
        ViewDefImpl src = ViewDefImpl.findDefObject(attr(root, "Source"));
        ViewDefImpl dst = ViewDefImpl.findDefObject(attr(root, "Destination"));
        def.setEnds(new AssociationEnd(src.getName(), src, attrs(src, attr(root, "SourceAttributes"))),
                    new AssociationEnd(dst.getName(), dst, attrs(dst, attr(root, "DestinationAttributes"))));
        readProperties(new DefElement(root), def);
        return def;
    }

    private static AttributeDefImpl[] attrs(RowDef def, String names) {
        String[] n = names == null ? new String[0] : names.split("\\s*,\\s*");
        AttributeDefImpl[] a = new AttributeDefImpl[n.length];
        for (int i = 0; i < n.length; i++) {
            a[i] = def.getAttributeDefImpl(n[i]);
            if (a[i] == null)
                throw new NoDefException("Attribute " + n[i] + " not found in " + def.getFullName());
        }
        return a;
    }

    private static final String[] HISTORY = { null, "CreatedOn", "ModifiedOn", "CreatedBy", "ModifiedBy", "Version" };

    private static void readAttribute(Element a, AttributeDefImpl ad, byte dfltKind) {
        if (attr(a, "Type") != null)
            ad.setJavaType(TypeConv.javaType(attr(a, "Type")));
        ad.setObjectType(attr(a, "SQLType"));
        ad.setPrimaryKey(attr(a, "PrimaryKey") == null ? ad.isPrimaryKey() : "true".equals(attr(a, "PrimaryKey")));
        ad.setMandatory("true".equals(attr(a, "Mandatory")));
        ad.setAttributeKind(attr(a, "Kind") != null ? Byte.parseByte(attr(a, "Kind")) : dfltKind);
        String h = attr(a, "HistoryColumn");
        if (h != null) {
            byte k = -1;
            for (int i = 1; i < HISTORY.length; i++)
                if (HISTORY[i].equals(h))
                    k = (byte) i;
            ad.setHistoryKind(k >= 0 ? k : "Login".equals(h) ? (byte) 11 : Byte.parseByte(h));
        }
        if (attr(a, "Default") != null)
            ad.setDefaultValue(ad.convertToJava(attr(a, "Default")));
        if ("false".equals(attr(a, "Updateable")))
            ad.setUpdateableFlag(AttributeDefImpl.READONLY);
        if (attr(a, "Precision") != null)
            ad.setPrecision(Integer.parseInt(attr(a, "Precision")));
        for (Element lb : children(a, "ListBinding"))
            ad.setListBindingDef(new ListBindingDef(attr(lb, "ListVOName"), names(lb, "ListAttrNames"),
                                                    names(lb, "ListDisplayAttrNames")));
        if (ad instanceof ViewAttributeDefImpl && attr(a, "Column") != null)
            ((ViewAttributeDefImpl) ad).setAliasName(attr(a, "Column"));
        readProperties(new DefElement(a), ad);
    }

    /** The comma-separated names of the attribute, an empty array when it is absent. */
    private static String[] names(Element e, String name) {
        return attr(e, name) == null ? new String[0] : attr(e, name).split("\\s*,\\s*");
    }

    /** Reads the Property children (Name, Value or text) of the element's Properties child. */
    static void readProperties(DefElement xmlElement, oracle.jbo.common.NamedObjectImpl target) {
        Element e = xmlElement == null ? null : xmlElement.getElement();
        if (e == null)
            return;
        for (Element ps : children(e, "Properties"))
            for (Element p : children(ps, "Property"))
                target.setProperty(attr(p, "Name"), attr(p, "Value") != null ? attr(p, "Value") : p.getTextContent());
    }

    static List<Element> children(Element e, String tag) {
        List<Element> list = new ArrayList<Element>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && ((Element) n).getTagName().equals(tag))
                list.add((Element) n);
        return list;
    }

    static String attr(Element e, String name) {
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }

    /** Upper-case column labels of the result set to their positions. */
    static Hashtable<String, Integer> columns(ResultSet rs) throws SQLException {
        Hashtable<String, Integer> cols = new Hashtable<String, Integer>();
        ResultSetMetaData md = rs.getMetaData();
        for (int i = md.getColumnCount(); i >= 1; i--)
            cols.put(md.getColumnLabel(i).toUpperCase(), i);
        return cols;
    }

    // documents of definitions built in code

    /** Builds the view definition's document (its classes, query, attributes and properties). */
    static void write(ViewDefImpl def) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement("ViewObject");
            doc.appendChild(root);
            root.setAttribute("Name", def.getName());
            root.setAttribute("DefClass", def.getClass().getName());
            if (def.getComponentClass() != null)
                root.setAttribute("ComponentClass", def.getComponentClass().getName());
            if (def.getRowClass() != null)
                root.setAttribute("RowClass", def.getRowClass().getName());
            if (def.getQuery() != null) {
                Element q = doc.createElement("SQLQuery");
                q.setTextContent(def.getQuery());
                root.appendChild(q);
            }
            for (AttributeDefImpl a : (AttributeDefImpl[]) def.getAttributeDefs()) {
                Element e = doc.createElement("Attribute");
                e.setAttribute("Name", a.getName());
                if (a.getColumnName() != null)
                    e.setAttribute("Column", a.getColumnName());
                e.setAttribute("Type", a.getJavaType().getName());
                e.setAttribute("Kind", String.valueOf(a.getAttributeKind()));
                root.appendChild(e);
            }
            Element ps = doc.createElement("Properties");
            root.appendChild(ps);
            Hashtable props = def.getProperties();
            for (Object k : props.keySet()) {
                Element p = doc.createElement("Property");
                p.setAttribute("Name", k.toString());
                p.setAttribute("Value", String.valueOf(props.get(k)));
                ps.appendChild(p);
            }
            StringWriter out = new StringWriter();
            javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            t.transform(new DOMSource(doc), new StreamResult(out));
            sWritten.put(def.getFullName(), out.toString());
        } catch (Exception e) {
            throw new JboException(e);
        }
    }

    /**
     * Stores the written document; the definition loads from it when next requested. With a
     * metadata session in the current context the document is also put there, under its path name
     * ("/" + package dirs + short name + ".xml").
     */
    static void save(ViewDefImpl def) {
        String doc = sWritten.remove(def.getFullName());
        if (doc != null) {
            sSaved.put(def.getFullName(), doc);
            Object mds = oracle.adf.share.ADFContext.getCurrent().getMDSSessionAsObject();
            if (mds instanceof oracle.mds.core.MDSSession) {
                try {
                    ((oracle.mds.core.MDSSession) mds).createMetadataObject("/" + def.getFullName().replace('.', '/') + ".xml");
                } catch (oracle.mds.naming.ReferenceException e) {
                    throw new JboException(e);
                }
            }
        }
    }

    static void delete(String fullName) {
        if (fullName != null)
            sSaved.remove(fullName);
    }

    /** The stored document of a definition (written and saved in code), null when none. */
    static String getSavedDocument(String fullName) {
        return sSaved.get(fullName);
    }
}
