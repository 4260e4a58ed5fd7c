/*
 * Runs the same JAXB round trip as the generic filter tester, but for a key flexfield filter
 * identified by application short name, flexfield code and structure instance code.
 * MarshallerTester builds that filter through ObjectFactory and prints the XML after rewriting its
 * declaration and root tag. UnMarshallerTester parses filterXML, marshals the result back and
 * applies the same two rewrites before printing. Exceptions in either method are caught and
 * printed.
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

public class KeyFlexFilterJaxbTester {

 
    static public final String JAXB_CONTEXT_PATH = "oracle.apps.fnd.applcore.filter.jaxb";
    private static final String xmlHeader = "<?xml version = '1.0' encoding = 'UTF-8'?>";
    /**
     * Written in place of xmlHeader; it copies the spacing of the first line of filterXML, so
     * rewritten output starts exactly like the sample input.
     */
    private static final String repXmlHeader = "<?xml version =\"1.0\" encoding =\"UTF-8\"?>";
    /**
     * Carries the same schema attributes as the root of filterXML, so after the rewrite the root
     * start tag matches the sample text.
     */
    private static final String combFilterElementName = "<FndFilter xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"http://www.oracle.com/apps/fnd/applcore/filter/FndFilter.xsd\">";
    private static final String genRootElement = "<FndFilter>";



    /**
     * Sample key flexfield filter with a single row and a single EQUALTO item on column
     * SEGMENT1_VARCHAR2, and no properties at any level.
     */
    private static String filterXML = "<?xml version =\"1.0\" encoding =\"UTF-8\"?>\n"+
    "<FndFilter xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"http://www.oracle.com/apps/fnd/applcore/filter/FndFilter.xsd\">\n"+
    "   <KeyFlexFilter>\n"+
    "      <keyFlexfieldCode>KFF1</keyFlexfieldCode>\n"+
    "      <structureInstanceCode>VS_IND_CHR_ON_CHR</structureInstanceCode>\n"+
    "      <applicationShortName>FND</applicationShortName>\n"+
    "      <filterCriteriaRow>\n"+
    "         <filterCriteriaItem>\n"+
    "            <attributeName>_L10</attributeName>\n"+
    "            <columnName>SEGMENT1_VARCHAR2</columnName>\n"+
    "            <operator>EQUALTO</operator>\n"+
    "            <conjunction>AND</conjunction>\n"+
    "            <valueDataType>STRING</valueDataType>\n"+
    "            <value>Value04</value>\n"+
    "         </filterCriteriaItem>\n"+
    "      </filterCriteriaRow>\n"+
    "   </KeyFlexFilter>\n" +
    "</FndFilter>";


 

  public static void MarshallerTester() {
        

        try {

            JAXBContext jaxbContext =
                JAXBContext.newInstance(JAXB_CONTEXT_PATH);
            ObjectFactory of = new ObjectFactory();

            FndFilter filter = of.createFndFilter();

            FndFilterType ft = of.createFndFilterType();
            // KeyFlexFilterType is a nested type of FndFilterType with its own factory method; the
            // three identifiers set next are the ones filterXML carries.
            FndFilterType.KeyFlexFilterType keyFlexfilter =
                of.createFndFilterTypeKeyFlexFilterType();
            keyFlexfilter.setApplicationShortName("FND");
            keyFlexfilter.setKeyFlexfieldCode("KFF1");
            keyFlexfilter.setStructureInstanceCode("VS_IND_CHR_ON_CHR");

            PropertyType prop = of.createPropertyType();
            prop.setName("TestProp");
            prop.setValue("ValueProp");

            PropertyType proprow = of.createPropertyType();
            proprow.setName("TestProp");
            proprow.setValue("ValueProp");

            PropertyType propItem = of.createPropertyType();
            propItem.setName("TestProp");
            propItem.setValue("ValueProp");

            PropertiesType propsItem = of.createPropertiesType();
            propsItem.getProperty().add(propItem);


            // Item values mirror the filterCriteriaItem in filterXML; unlike in the generic
            // tester, no PropertiesType is set on the filter, row or item here.
            FilterCriteriaItemType fcitem =
                of.createFilterCriteriaItemType();
            fcitem.setAttributeName("_L10");
            fcitem.setColumnName("SEGMENT1_VARCHAR2");
            fcitem.setConjunction("AND");
            fcitem.setValueDataType("STRING");
            fcitem.getValue().add("Value04");
            fcitem.setOperator("EQUALTO");
            

            FilterCriteriaRowType fcrow =
                of.createFilterCriteriaRowType();
            fcrow.getFilterCriteriaItem().add(fcitem);

            keyFlexfilter.getFilterCriteriaRow().add(fcrow);

            PropertiesType propsRow = of.createPropertiesType();

            propsRow.getProperty().add(proprow);

           
            // Setting the key flex filter on the root places the KeyFlexFilter element in the
            // output; the row was added to it earlier as an object reference, so it is included.
            filter.setKeyFlexFilter(keyFlexfilter);

            Marshaller m = jaxbContext.createMarshaller();
            CharArrayWriter writer = new CharArrayWriter();
            m.setProperty(m.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            m.marshal(filter, writer);
            String xmlString = writer.toString();
           
            
            // These are literal rewrites; each takes effect only when the marshalled text contains
            // xmlHeader or a bare <FndFilter> exactly.
            String result = xmlString.replace(xmlHeader, repXmlHeader);
            String temp = result;
            result = temp.replace(genRootElement, combFilterElementName);
            System.out.println(result);

        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
  
  
  public static void UnMarshallerTester() {
    
    try{
        String xml = filterXML;     
  
        ByteArrayInputStream bs = new ByteArrayInputStream(xml.getBytes());
        JAXBContext jc = JAXBContext.newInstance(JAXB_CONTEXT_PATH);
        Unmarshaller u = jc.createUnmarshaller();
        // The cast assumes the FndFilter root unmarshals to FndFilterImpl; otherwise a
        // ClassCastException is thrown and printed by the catch.
        FndFilterImpl fc = (FndFilterImpl) u.unmarshal(bs);
    
        if(fc == null)
      throw new NullPointerException("UnMarshalled object is null");
        System.out.println("--Marshalling the created XML to print---");
    
        Marshaller m = jc.createMarshaller();
        CharArrayWriter writer = new CharArrayWriter();
        m.setProperty(m.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        m.marshal(fc, writer);
        String xmlString = writer.toString(); 
        // Unlike the generic tester, the re-marshalled text gets the same declaration and root
        // rewrites, so when both match, the printed XML lines up with filterXML.
        String result = xmlString.replace(xmlHeader, repXmlHeader);
        String temp = result;
        result = temp.replace(genRootElement, combFilterElementName);
        System.out.println(result);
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
      // Only the unmarshal round trip runs from main; MarshallerTester has to be called
      // separately.
      KeyFlexFilterJaxbTester.UnMarshallerTester();
    }

}
