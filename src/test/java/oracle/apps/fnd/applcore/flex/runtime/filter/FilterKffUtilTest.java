/*
 * Follows filter items through to display filters. FilterManager turns the items into filter XML,
 * and JAXB reads the XML back into a filter object. processFilter applies that object to a view
 * object as its filter criteria, and FilterKffUtil.extractFilter turns those criteria into
 * KffFilter entries that are compared line by line. Each test builds a root application module
 * from the fixture and releases it in a finally block, so the module is released even when an
 * assertion fails.
 */
package oracle.apps.fnd.applcore.flex.runtime.filter;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.stream.XMLInputFactory;

import oracle.apps.fnd.applcore.filter.FilterManager;
import oracle.apps.fnd.applcore.filter.FilterUtil;
import oracle.apps.fnd.applcore.filter.KeyFlexFilterCriteriaItem;
import oracle.apps.fnd.applcore.filter.KffFilterFixture;
import oracle.apps.fnd.applcore.filter.jaxb.FndFilterTypeImpl;
import oracle.apps.fnd.applcore.oaext.model.KFFViewObjectImpl;
import oracle.apps.fnd.applcore.oaext.model.OAApplicationModuleImpl;
import oracle.apps.fnd.applcore.oaext.model.OAViewObjectImpl;
import oracle.jbo.client.Configuration;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.common.ViewCriteriaImpl;

import org.junit.jupiter.api.Test;

class FilterKffUtilTest {

  /** FLT-4: the filter criteria of a view object as display filters; filters on one attribute are grouped. */
  @Test
  void criteriaBecomeGroupedDisplayFilters() throws Exception {
    OAApplicationModuleImpl root = KffFilterFixture.root();
    try {
      KFFViewObjectImpl kff = KffFilterFixture.kffVO(root);
      // COMPANY appears twice, so the expected output groups its two items in parentheses joined
      // by OR. AMOUNT and ACCOUNT follow, each joined by AND.
      String xml = FilterUtil.getXMLFromClob(FilterManager.createFilterXML(kff, Arrays.asList(
          new KeyFlexFilterCriteriaItem("COMPANY", "=", "C1"), new KeyFlexFilterCriteriaItem("COMPANY", "STARTSWITH", "C2"),
          new KeyFlexFilterCriteriaItem("AMOUNT", "BETWEEN", "10", "20.5"), new KeyFlexFilterCriteriaItem("ACCOUNT", "ISBLANK")),
          101L, null));
      // The XML text is unmarshalled through a StAX reader over a StringReader, which yields the
      // filter object type that processFilter takes.
      FndFilterTypeImpl filter = (FndFilterTypeImpl) JAXBContext.newInstance(FilterUtil.JAXB_CONTEXT_PATH).createUnmarshaller()
          .unmarshal(XMLInputFactory.newFactory().createXMLStreamReader(new StringReader(xml)));
      OAViewObjectImpl vo = (OAViewObjectImpl) FilterManager.processFilter(101L, KffFilterFixture.KFF_VO, kff, filter);
      ViewCriteriaImpl vc = (ViewCriteriaImpl) vo.getViewCriteria(FilterManager.FILTER_CRITERIA);
      // a second criteria row: the filters of every row are shown, not the last row's only
      ViewCriteriaItem first = ((ViewCriteriaRow) vc.getRows().get(0)).getCriteriaItems().get(0);
      // This row is built directly on the criteria and added after the generated rows. The
      // expected output lists its COMPANY = C9 item last, outside the parenthesised group.
      ViewCriteriaRow second = vc.createViewCriteriaRow();
      ViewCriteriaItem extra = second.ensureCriteriaItem(first.getAttributeDef().getName());
      extra.setOperator("=");
      extra.setValue("C9");
      vc.add(second);
      List<KffFilter> shown = FilterKffUtil.extractFilter(vc, vo.getApplicationModule());
      List<String> lines = new ArrayList<String>();
      for (KffFilter f : shown)
        lines.add(f.getFormattedDisplay() + "|" + f.getPartialDescription() + "|" + f.getFilterValue());
      // Each line joins the formatted display, the partial description and the filter value with
      // bars. BETWEEN yields an empty value list, ISBLANK a null value, and the single-value
      // operators a one-element list.
      assertEquals(Arrays.asList(" ( Company Equal to  C1|  Equal to C1|[C1]",
                                 "   OR Company Starts with  C2 ) |  Starts with C2|[C2]",
                                 "AND Amount Between 10 and 20.5|  Between 10 and 20.5|[]",
                                 "AND Account Is blank|  Is blank|null", "AND Company Equal to  C9|  Equal to C9|[C9]"), lines);
    } finally {
      // The second argument asks for the module to be removed rather than returned to the pool.
      Configuration.releaseRootApplicationModule(root, true);
    }
  }

  /** FLT-4: a number range excluded with NOTBETWEEN, one bound with decimals, one beyond the int range. */
  @Test
  void numberNotBetweenIsShown() throws Exception {
    OAApplicationModuleImpl root = KffFilterFixture.root();
    try {
      KFFViewObjectImpl kff = KffFilterFixture.kffVO(root);
      String xml = FilterUtil.getXMLFromClob(FilterManager.createFilterXML(kff, Arrays.asList(
          new KeyFlexFilterCriteriaItem("AMOUNT", "NOTBETWEEN", "1234567.89", "3000000000")), 101L, null));
      FndFilterTypeImpl filter = (FndFilterTypeImpl) JAXBContext.newInstance(FilterUtil.JAXB_CONTEXT_PATH).createUnmarshaller()
          .unmarshal(XMLInputFactory.newFactory().createXMLStreamReader(new StringReader(xml)));
      OAViewObjectImpl vo = (OAViewObjectImpl) FilterManager.processFilter(101L, KffFilterFixture.KFF_VO, kff, filter);
      List<KffFilter> shown = FilterKffUtil.extractFilter((ViewCriteriaImpl) vo.getViewCriteria(FilterManager.FILTER_CRITERIA),
                                                         vo.getApplicationModule());
      assertEquals(1, shown.size());
      assertEquals("Amount Not between 1234567.89 and 3000000000", shown.get(0).getFormattedDisplay());
    } finally {
      Configuration.releaseRootApplicationModule(root, true);
    }
  }
}
