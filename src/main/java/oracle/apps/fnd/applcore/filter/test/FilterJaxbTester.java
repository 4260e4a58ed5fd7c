/*
 * Exercises the JAXB binding for filter XML both ways: MarshallerTester builds a generic filter
 * object tree through ObjectFactory and prints it as XML, and UnMarshallerTester parses the fixed
 * filterXML text into objects and prints them marshalled again. Each method creates its own
 * JAXBContext from the same package path, so the two share only the constant strings. Each catches
 * and prints its own exceptions, so main still runs the second method after the first fails.
 */
package oracle.apps.fnd.applcore.filter.test;

import java.io.ByteArrayInputStream;
import java.io.CharArrayWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import oracle.apps.fnd.applcore.filter.jaxb.FilterCriteriaItemType;
import oracle.apps.fnd.applcore.filter.jaxb.FilterCriteriaRowType;
import oracle.apps.fnd.applcore.filter.jaxb.FndFilter;
import oracle.apps.fnd.applcore.filter.jaxb.FndFilterImpl;
import oracle.apps.fnd.applcore.filter.jaxb.FndFilterType;
import oracle.apps.fnd.applcore.filter.jaxb.ObjectFactory;
import oracle.apps.fnd.applcore.filter.jaxb.PropertiesType;
import oracle.apps.fnd.applcore.filter.jaxb.PropertyType;

public class FilterJaxbTester {
  /**
   * Package path given to JAXBContext.newInstance; that package must contain the generated
   * ObjectFactory or a jaxb.index for context creation to succeed.
   */
  static public final String JAXB_CONTEXT_PATH = "oracle.apps.fnd.applcore.filter.jaxb";
  /**
   * String.replace matches this literally, so if the marshaller writes its declaration with other
   * spacing, quotes or attributes, the header is left unchanged.
   */
  private static final String xmlHeader = "<?xml version = '1.0' encoding = 'UTF-8'?>";

  private static final String repXmlHeader = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

  private static final String combFilterElementName =
    "<FndFilter xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"http://www.oracle.com/apps/fnd/applCore/filter/FndFilter.xsd\">";

  /**
   * Matches only a root start tag with no attributes; that tag is swapped for
   * combFilterElementName, which adds the schema instance namespace and the schema location.
   */
  private static final String genRootElement = "<FndFilter>";


  /**
   * Input for UnMarshallerTester describing the same filter that MarshallerTester builds: one LIKE
   * item on ENAME in one row, with a TestProp property at filter, row and item level.
   */
  private static String filterXML =
    "<?xml version = \"1.0\" encoding = \"UTF-8\"?>\n" +
    "<FndFilter xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \n" +
    "   xsi:noNamespaceSchemaLocation=\"http://www.oracle.com/apps/fnd/applcore/filter/FndFilter.xsd\">\n" +
    "   <GenericFilter>\n" +
    "      <filterName>TestGenericFilter</filterName>\n" +
    "      <properties>\n" +
    "         <property>\n" +
    "            <name>TestProp</name>\n" +
    "            <value>ValueProp</value>\n" +
    "         </property>\n" +
    "      </properties>\n" +
    "      <filterCriteriaRow>\n" +
    "         <filterCriteriaItem>\n" +
    "            <attributeName>ENAME</attributeName>\n" +
    "            <columnName>ENAME</columnName>\n" +
    "            <operator>LIKE</operator>\n" +
    "            <conjunction>AND</conjunction>\n" +
    "            <valueDataType>STRING</valueDataType>\n" +
    "            <value>A%</value>\n" +
    "            <properties>\n" +
    "               <property>\n" +
    "                  <name>TestProp</name>\n" +
    "                  <value>ValueProp</value>\n" +
    "               </property>\n" +
    "            </properties>\n" +
    "         </filterCriteriaItem>\n" +
    "         <properties>\n" +
    "            <property>\n" +
    "               <name>TestProp</name>\n" +
    "               <value>ValueProp</value>\n" +
    "            </property>\n" +
    "         </properties>\n" +
    "      </filterCriteriaRow>\n" +
    "   </GenericFilter>\n" +
    "</FndFilter>";


  public static void MarshallerTester() {
        

        try {

            JAXBContext jaxbContext =
                JAXBContext.newInstance(JAXB_CONTEXT_PATH);
            ObjectFactory of = new ObjectFactory();

            FndFilter filter = of.createFndFilter();

            FndFilterType ft = of.createFndFilterType();
            FndFilterType.GenericFilterType genericFilter =
                of.createFndFilterTypeGenericFilterType();
            genericFilter.setFilterName("TestGenericFilter");

            PropertyType prop = of.createPropertyType();
            prop.setName("TestProp");
            prop.setValue("ValueProp");

            PropertyType proprow = of.createPropertyType();
            proprow.setName("TestProp");
            proprow.setValue("ValueProp");

            PropertyType propItem = of.createPropertyType();
            propItem.setName("TestProp");
            propItem.setValue("ValueProp");

            // The same propsItem object is passed to setProperties on both the generic filter and
            // the criteria item, giving each the one TestProp entry.
            PropertiesType propsItem = of.createPropertiesType();
            propsItem.getProperty().add(propItem);
            genericFilter.setProperties(propsItem);


            FilterCriteriaItemType fcitem =
                of.createFilterCriteriaItemType();
            fcitem.setAttributeName("ENAME");
            fcitem.setColumnName("ENAME");
            fcitem.setConjunction("AND");
            fcitem.setValueDataType("STRING");
            fcitem.getValue().add("A%");
            fcitem.setOperator("LIKE");
            fcitem.setProperties(propsItem);

            FilterCriteriaRowType fcrow =
                of.createFilterCriteriaRowType();
            fcrow.getFilterCriteriaItem().add(fcitem);

            // The row is added before its properties are set below; this still works because the
            // list holds the row object itself.
            genericFilter.getFilterCriteriaRow().add(fcrow);

            PropertiesType propsRow = of.createPropertiesType();

            propsRow.getProperty().add(proprow);

            fcrow.setProperties(propsRow);
            filter.setGenericFilter(genericFilter);

            Marshaller m = jaxbContext.createMarshaller();
            CharArrayWriter writer = new CharArrayWriter();
            m.setProperty(m.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            m.marshal(filter, writer);
            String xmlString = writer.toString();
           
            
            // Only the printed string is rewritten, not the object tree: first the double-quoted
            // declaration, then the schema attributes on the root.
            String result = xmlString.replace(xmlHeader, FilterJaxbTester.repXmlHeader);
            String temp = result;
            result = temp.replace(genRootElement, FilterJaxbTester.combFilterElementName);
            System.out.println(result);

        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
  
  
  public static void UnMarshallerTester() {
    
    try{
        String xml = filterXML; 
  
        // getBytes uses the platform default charset; the sample is plain ASCII, so the bytes
        // still agree with its UTF-8 declaration.
        ByteArrayInputStream bs = new ByteArrayInputStream(xml.getBytes());
        JAXBContext jc = JAXBContext.newInstance(JAXB_CONTEXT_PATH);
        Unmarshaller u = jc.createUnmarshaller();
        // The cast assumes the FndFilter root unmarshals to FndFilterImpl; any other type raises
        // ClassCastException, which the catch prints.
        FndFilterImpl fc = (FndFilterImpl) u.unmarshal(bs);
    
        // Turning a null result into an exception sends it to the same stack trace printout as
        // parse errors.
        if(fc == null)
      throw new NullPointerException("UnMarshalled object is null");
        System.out.println("--Marshalling the created XML to print---");
    
        Marshaller m = jc.createMarshaller();
        CharArrayWriter writer = new CharArrayWriter();
        m.setProperty(m.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        // No header or root rewrite is applied here, so the printed XML shows the marshaller's own
        // declaration and root tag.
        m.marshal(fc, writer);
        String xmlString = writer.toString();
            
        System.out.println(xmlString);
        System.out.println("-- UnMarshalled  XML -----");
        
    }catch(Exception e)
    {
      e.printStackTrace(); 
    }
  }
    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
      FilterJaxbTester.MarshallerTester();
      FilterJaxbTester.UnMarshallerTester();
    }

}
