/*
 * Checks FilterManager and FilterUtil, which turn key flexfield segment criteria into stored
 * filter XML and turn stored filters into criteria on view accessor rows. Each test gets a root
 * module from KffFilterFixture; afterwards the fixture's combinations are removed and the module
 * released. companyAndAccountFilter builds the shared filter for structure instance number 101 and
 * data set 7. Tests unmarshal its XML and apply it through a Lines row's accessor. Others cover a
 * null filter, a SIN property naming no attribute, number parsing, and a filter with only a
 * generic part.
 */
package oracle.apps.fnd.applcore.filter;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import javax.xml.bind.JAXBContext;
import javax.xml.stream.XMLInputFactory;

import oracle.apps.fnd.applcore.filter.jaxb.FilterCriteriaItemType;
import oracle.apps.fnd.applcore.filter.jaxb.FilterCriteriaRowType;
import oracle.apps.fnd.applcore.filter.jaxb.FndFilterType;
import oracle.apps.fnd.applcore.filter.jaxb.FndFilterTypeImpl;
import oracle.apps.fnd.applcore.filter.jaxb.ObjectFactory;
import oracle.apps.fnd.applcore.flex.runtime.filter.KffFilter;
import oracle.apps.fnd.applcore.oaext.model.OAApplicationModuleImpl;
import oracle.apps.fnd.applcore.oaext.model.OAViewObjectImpl;
import oracle.apps.fnd.applcore.oaext.model.OAViewRowImpl;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.client.Configuration;
import oracle.jbo.domain.ClobDomain;
import oracle.jbo.server.ViewAttributeDefImpl;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FilterManagerTest {
  /**
   * A fresh root module for each test, from the fixture.
   */
  OAApplicationModuleImpl root;

  @BeforeEach
  void root() {
    root = KffFilterFixture.root();
  }

  @AfterEach
  void release() throws Exception {
    // Removes the combinations a test added, then releases the module with remove.
    KffFilterFixture.removeCombinations(root);
    Configuration.releaseRootApplicationModule(root, true);
  }

  private ClobDomain companyAndAccountFilter() {
    // Three items over two segments, COMPANY twice and ACCOUNT once with the range 100 to 200; 101
    // is the SIN and 7 the data set number.
    return FilterManager.createFilterXML(KffFilterFixture.kffVO(root), Arrays.asList(
        new KeyFlexFilterCriteriaItem("COMPANY", "=", "FLT01"), new KeyFlexFilterCriteriaItem("ACCOUNT", "BETWEEN", "100", "200"),
        new KeyFlexFilterCriteriaItem("COMPANY", "=", "FLT02")), 101L, 7L);
  }

  /** FLT-2: one AND-ed row per segment, its items OR-ed, under the structure instance of the SIN. */
  @Test
  void createsKeyFlexFilterXmlFromSegmentCriteria() throws Exception {
    String xml = FilterUtil.getXMLFromClob(companyAndAccountFilter());
    // The schema-instance namespace must be declared on the root FndFilter element.
    assertTrue(xml.contains("<FndFilter xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""), xml);
    // Unmarshals with the same JAXB context path the util uses, so the check reads the typed
    // filter rather than raw text.
    FndFilterType.KeyFlexFilterType kff = ((FndFilterType) JAXBContext.newInstance(FilterUtil.JAXB_CONTEXT_PATH)
        .createUnmarshaller().unmarshal(XMLInputFactory.newFactory().createXMLStreamReader(new StringReader(xml)))).getKeyFlexFilter();
    // SIN 101 resolves to application FND, flexfield ACCT and instance US_ACCT; 7 is the data set
    // number passed in.
    assertEquals("FND/ACCT/US_ACCT/7", kff.getApplicationShortName() + "/" + kff.getKeyFlexfieldCode() + "/"
                 + kff.getStructureInstanceCode() + "/" + kff.getDataSetNumber());
    List<String> rows = new ArrayList<String>();
    for (Object r : kff.getFilterCriteriaRow()) {
      // Each row string starts with the row conjunction, then each item's conjunction,
      // attribute/column/type, operator and value.
      StringBuilder sb = new StringBuilder(((FilterCriteriaRowType) r).getConjunction());
      for (Object i : ((FilterCriteriaRowType) r).getFilterCriteriaItem()) {
        FilterCriteriaItemType it = (FilterCriteriaItemType) i;
        sb.append(' ').append(it.getConjunction()).append(' ').append(it.getAttributeName()).append('/').append(it.getColumnName())
          .append('/').append(it.getValueDataType()).append(' ').append(it.getOperator()).append(it.getValue());
      }
      rows.add(sb.toString());
    }
    // Traced: both COMPANY items fall in one Company row on SEGMENT1 and are OR-ed, ACCOUNT gets
    // its own row on SEGMENT2, and = becomes EQUALTO.
    assertEquals(Arrays.asList("AND OR Company/SEGMENT1/STRING EQUALTO[FLT01] OR Company/SEGMENT1/STRING EQUALTO[FLT02]",
                               "AND OR Account/SEGMENT2/STRING BETWEEN[100, 200]"), rows);
    // an unknown structure instance number is refused
    assertThrows(RuntimeException.class, () -> FilterManager.createFilterXML(KffFilterFixture.kffVO(root), Arrays.asList(
        new KeyFlexFilterCriteriaItem("COMPANY", "=", "FLT01")), 999L, null));
  }

  /** FLT-3: the stored filter becomes criteria "FilterCriteria" of the view accessor's rows; its display filters go on the row. */
  @Test
  void viewAccessorRowsFollowTheStoredFilter() throws Exception {
    // Each row is id, SIN, company, account; 9103's account 500 is out of range and 9104's FLT03
    // is not a listed company, leaving 9101 and 9102.
    KffFilterFixture.combinations(root, new Object[] { 9101, 101, "FLT01", "150" }, new Object[] { 9102, 101, "FLT02", "199" },
                                  new Object[] { 9103, 101, "FLT01", "500" }, new Object[] { 9104, 101, "FLT03", "150" });
    Row line = root.findViewObject("Lines").createRow();
    // The SIN and the filter are both set before the accessor is read.
    line.setAttribute("Sin", 101L);
    line.setAttribute("Filter", companyAndAccountFilter());
    // Reading the accessor applies the stored filter to the rows it returns.
    RowSet rs = (RowSet) line.getAttribute("KffAccessor");
    assertEquals("[9101, 9102]", ids(rs).toString());
    // The criteria stay on the accessor's view object under FilterManager.FILTER_CRITERIA.
    assertNotNull(((OAViewObjectImpl) rs.getViewObject()).getViewCriteria(FilterManager.FILTER_CRITERIA));
    // FND_Filter_ followed by the accessor name holds the display filters; three entries, matching
    // the three items of the filter.
    List<KffFilter> shown = (List<KffFilter>) line.getAttribute("FND_Filter_KffAccessor");
    assertEquals(3, shown.size());
  }

  /** FLT-3: without a stored filter, the rows of the row's structure instance. */
  @Test
  void nullFilterRestrictsToTheStructureInstance() throws Exception {
    // Same segments, different SIN: 9111 under 101 and 9112 under 202.
    KffFilterFixture.combinations(root, new Object[] { 9111, 101, "FLT11", "1" }, new Object[] { 9112, 202, "FLT11", "1" });
    Row line = root.findViewObject("Lines").createRow();
    line.setAttribute("Sin", 101L);
    // Only these two ids are checked, as the accessor may also return other fixture rows of SIN
    // 101.
    TreeSet<Object> ids = ids((RowSet) line.getAttribute("KffAccessor"));
    // Ids are compared as Long values.
    assertTrue(ids.contains(9111L));
    assertFalse(ids.contains(9112L));
  }

  private static TreeSet<Object> ids(RowSet rs) {
    // A TreeSet sorts the ids, so row order does not affect the string compared above.
    TreeSet<Object> ids = new TreeSet<Object>();
    while (rs.hasNext())
      ids.add(rs.next().getAttribute("CodeCombinationId"));
    return ids;
  }

  /** A SIN property naming no attribute of the filter row means no SIN: no structure instance is looked up. */
  @Test
  void sinPropertyNamingNoAttributeGivesNoStructure() throws Exception {
    OAViewRowImpl line = (OAViewRowImpl) root.findViewObject("Lines").createRow();
    ViewAttributeDefImpl filterAttr = new ViewAttributeDefImpl("Filter", null, ClobDomain.class);
    // FND_ACFF_SIN names the filter row attribute that holds the SIN; the Lines row has no
    // NoSuchAttribute.
    filterAttr.setProperty("FND_ACFF_SIN", "NoSuchAttribute");
    // Builds the null-filter view object for the accessor directly from this attribute definition.
    OAViewObjectImpl vo = FilterUtil.createNullFilter(KffFilterFixture.kffVO(root), line, "KffAccessor", filterAttr);
    ViewCriteriaRow row = (ViewCriteriaRow) vo.getViewCriteria(FilterManager.FILTER_CRITERIA).get(0);
    // The structure instance code item exists but has no value.
    assertNull(row.getCriteriaItem("_FLEX_StructureInstanceCode").getValue());
  }

  /** Numbers other than strings are read as numbers; a plain list of values is read too. */
  @Test
  void numberValuesOfAnyTypeAndList() throws Exception {
    // A Long 42 comes back equal to the Integer 42.
    assertEquals(42, FilterManager.processSingleNumberValue(Arrays.asList((Object) 42L)));
    ViewCriteriaItem item = ((ViewCriteriaRow) KffFilterFixture.kffVO(root).createViewCriteria().createViewCriteriaRow())
        .ensureCriteriaItem("Amount");
    // String values are parsed in list order: 100 to an Integer and 200.5 to a BigDecimal.
    assertEquals(Arrays.asList(100, new BigDecimal("200.5")), FilterManager.processNumberValue(Arrays.asList("100", "200.5"), item)
        .stream().map(v -> v.getValue()).collect(java.util.stream.Collectors.toList()));
  }

  /** A filter without a key flexfield part has no structure instance code: IllegalArgumentException. */
  @Test
  void genericOnlyFilterIsRefused() {
    ObjectFactory of = new ObjectFactory();
    // Only the generic part is set; the key flexfield part stays null.
    FndFilterTypeImpl generic = (FndFilterTypeImpl) of.createFndFilter();
    generic.setGenericFilter(of.createFndFilterTypeGenericFilterType());
    assertThrows(IllegalArgumentException.class,
                 () -> FilterManager.processFilter(null, KffFilterFixture.KFF_VO, KffFilterFixture.kffVO(root), generic));
  }
}
