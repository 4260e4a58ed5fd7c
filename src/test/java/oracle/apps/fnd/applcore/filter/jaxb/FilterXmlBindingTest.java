/*
 * Checks the JAXB binding of the filter XML classes. A filter built through ObjectFactory is
 * marshalled and read back, then compared field by field through describe, which flattens every
 * getter into one line of text. A second test runs FilterJaxbTester with standard output captured
 * and counts the properties it prints. A third reads a minimal key flexfield filter and expects
 * each absent optional element to come back as null.
 */
package oracle.apps.fnd.applcore.filter.jaxb;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import oracle.apps.fnd.applcore.filter.test.FilterJaxbTester;

import org.junit.jupiter.api.Test;

/** FLT-1: a filter built through ObjectFactory marshals to XML and reads back field for field. */
class FilterXmlBindingTest {

  /**
   * One context for the whole binding package is built once; a failure while building it surfaces
   * as ExceptionInInitializerError when the class loads.
   */
  private static final JAXBContext CTX;
  static {
    try { CTX = JAXBContext.newInstance("oracle.apps.fnd.applcore.filter.jaxb"); }
    catch (Exception e) { throw new ExceptionInInitializerError(e); }
  }

  /**
   * Wraps a single name/value pair in a new properties element.
   */
  private static PropertiesType props(ObjectFactory of, String name, String value) {
    PropertyType p = of.createPropertyType();
    p.setName(name);
    p.setValue(value);
    PropertiesType ps = of.createPropertiesType();
    ps.getProperty().add(p);
    return ps;
  }

  /**
   * Builds a row holding one item whose column name is the attribute name plus "_COL", whose
   * conjunction is always "OR" and whose data type is "STRING"; conj sets the row's own
   * conjunction. Values are appended in the order given, so BETWEEN receives two.
   */
  private static FilterCriteriaRowType row(ObjectFactory of, String attr, String op, String conj, String... values) {
    FilterCriteriaItemType item = of.createFilterCriteriaItemType();
    item.setAttributeName(attr);
    item.setColumnName(attr + "_COL");
    item.setOperator(op);
    item.setConjunction("OR");
    item.setValueDataType("STRING");
    for (String v : values) item.getValue().add(v);
    FilterCriteriaRowType row = of.createFilterCriteriaRowType();
    row.getFilterCriteriaItem().add(item);
    row.setConjunction(conj);
    return row;
  }

  /** Every field reachable through the getters, as text. */
  private static String describe(FndFilterType f) {
    // Requires a generic filter. Rows are marked by "|row", each item follows " item " with its
    // fields comma-separated and its values in List.toString form, and properties print as "
    // {name=value}".
    FndFilterType.GenericFilterType g = f.getGenericFilter();
    StringBuilder sb = new StringBuilder(g.getFilterName()).append(props(g.getProperties()));
    for (Object r : g.getFilterCriteriaRow()) {
      FilterCriteriaRowType row = (FilterCriteriaRowType) r;
      sb.append("|row ").append(row.getConjunction()).append(props(row.getProperties()));
      for (Object i : row.getFilterCriteriaItem()) {
        FilterCriteriaItemType it = (FilterCriteriaItemType) i;
        sb.append(" item ").append(it.getAttributeName()).append(',').append(it.getColumnName()).append(',')
          .append(it.getOperator()).append(',').append(it.getConjunction()).append(',')
          .append(it.getValueDataType()).append(',').append(it.getValue()).append(props(it.getProperties()));
      }
    }
    return sb.toString();
  }

  private static String props(PropertiesType ps) {
    // Absent properties add nothing, so optional elements that were never set leave no trace in
    // the description.
    if (ps == null) return "";
    StringBuilder sb = new StringBuilder();
    for (Object o : ps.getProperty())
      sb.append(" {").append(((PropertyType) o).getName()).append('=').append(((PropertyType) o).getValue()).append('}');
    return sb.toString();
  }

  private static FndFilterImpl read(String xml) throws Exception {
    // The cast requires the FndFilter root to unmarshal as FndFilterImpl.
    return (FndFilterImpl) CTX.createUnmarshaller().unmarshal(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
  }

  @Test
  void filterMarshalsAndUnmarshalsWithAllFields() throws Exception {
    ObjectFactory of = new ObjectFactory();
    FndFilterType.GenericFilterType gf = of.createFndFilterTypeGenericFilterType();
    gf.setFilterName("EmpFilter");
    List rows = gf.getFilterCriteriaRow();
    // The first row is ENAME LIKE 'A%' joined with AND; the second has two values and a property,
    // so lists and optional elements are both covered.
    rows.add(row(of, "ENAME", "LIKE", "AND", "A%"));
    FilterCriteriaRowType second = row(of, "SAL", "BETWEEN", "OR", "10", "20");
    second.setProperties(props(of, "FND_ACFFF_CONAME", "between"));
    rows.add(second);
    FndFilter filter = of.createFndFilter();
    filter.setGenericFilter(gf);

    Marshaller m = CTX.createMarshaller();
    // The header check below expects a line break between the XML declaration and the root
    // element.
    m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
    StringWriter w = new StringWriter();
    m.marshal(filter, w);
    String xml = w.toString();
    assertTrue(xml.startsWith("<?xml version = '1.0' encoding = 'UTF-8'?>\n<FndFilter>"), xml);

    // Traced from the rows built above: the ENAME row gives "row AND item
    // ENAME,ENAME_COL,LIKE,OR,STRING,[A%]", and the SAL row prints its property before its item,
    // whose values are [10, 20].
    String expected = "EmpFilter|row AND item ENAME,ENAME_COL,LIKE,OR,STRING,[A%]"
        + "|row OR {FND_ACFFF_CONAME=between} item SAL,SAL_COL,BETWEEN,OR,STRING,[10, 20]";
    assertEquals(expected, describe(filter));
    // The same text after the round trip shows every field survived; no key flexfield filter was
    // set, so none comes back.
    FndFilterImpl back = read(xml);
    assertEquals(expected, describe(back));
    assertNull(back.getKeyFlexFilter());
  }

  @Test
  void testerReadsBackTheFixedXmlWithItsProperties() {
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // Captures what the tester prints, and the finally block restores the original stream even if
    // main throws.
    System.setOut(new PrintStream(buf, true));
    try { FilterJaxbTester.main(new String[0]); } finally { System.setOut(out); }
    // Only the text after the marker is checked. Split with limit -1 keeps trailing empty parts,
    // so the part count minus one counts every "<property>"; for example, "a<property>b<property>"
    // splits into 3 parts, meaning 2 properties.
    String read = buf.toString().split("--Marshalling the created XML to print---")[1];
    assertEquals(3, read.split("<property>", -1).length - 1, read);
  }

  @Test
  void missingOptionalElementsReadAsNull() throws Exception {
    // Gives only keyFlexfieldCode and one row with one item, leaving out dataSetNumber, every
    // properties element, the row conjunction and the generic filter.
    FndFilterImpl f = read("<FndFilter><KeyFlexFilter><keyFlexfieldCode>GL#</keyFlexfieldCode>"
        + "<filterCriteriaRow><filterCriteriaItem><operator>=</operator><value>01</value>"
        + "</filterCriteriaItem></filterCriteriaRow></KeyFlexFilter></FndFilter>");
    FndFilterType.KeyFlexFilterType k = f.getKeyFlexFilter();
    assertEquals("GL#", k.getKeyFlexfieldCode());
    assertNull(k.getDataSetNumber());
    assertNull(k.getProperties());
    assertNull(f.getGenericFilter());
    FilterCriteriaRowType row = (FilterCriteriaRowType) k.getFilterCriteriaRow().get(0);
    assertNull(row.getConjunction());
    assertNull(((FilterCriteriaItemType) row.getFilterCriteriaItem().get(0)).getProperties());
  }
}
