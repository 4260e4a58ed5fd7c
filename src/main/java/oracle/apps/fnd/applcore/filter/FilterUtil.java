/*
 * Two static helpers for the filter layer. createNullFilter reads the application short name and
 * flexfield code from a key flexfield view object, and checks which SIN and DSN attributes its
 * view definition exposes. It takes those values from the filter row through the filter
 * attribute's FND_ACFF_SIN and FND_ACFF_DSN properties, then passes them to
 * FilterManager.createNullFilter. getXMLFromClob parses a ClobDomain with a DOM parser that has
 * entity expansion off, then serializes it again, falling back to the raw text when that fails.
 * Every field is a static final string, so the class holds no mutable state.
 */
package oracle.apps.fnd.applcore.filter;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.apps.fnd.applcore.flex.runtime.common.FlexCommonMsgBundle;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.apps.fnd.applcore.oaext.model.KFFPViewDefImpl;
import oracle.apps.fnd.applcore.oaext.model.KFFPViewObjectImpl;
import oracle.apps.fnd.applcore.oaext.model.KFFViewDefImpl;
import oracle.apps.fnd.applcore.oaext.model.KFFViewObjectImpl;
import oracle.apps.fnd.applcore.oaext.model.OAViewObjectImpl;
import oracle.apps.fnd.applcore.oaext.model.OAViewRowImpl;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.domain.ClobDomain;
import oracle.xml.parser.v2.XMLDocument;

import org.xml.sax.InputSource;

/**
 * Utility methods for filter XML and KFF null filters
 */
public class FilterUtil  {
  public static final String JAXB_CONTEXT_PATH = "oracle.apps.fnd.applcore.filter.jaxb";
  
  private static final String xmlHeader = "<?xml version = '1.0' encoding = 'UTF-8'?>";
  private static final String repXmlHeader = "<?xml version =\"1.0\" encoding =\"UTF-8\"?>";
  /**
   * Root start tag that declares the xsi prefix and a no-namespace schema location; genRootElement
   * is the bare root tag without either.
   */
  private static final String combFilterElementName = 
      "<FndFilter xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " + 
      "xsi:noNamespaceSchemaLocation=\"http://www.oracle.com/apps/fnd/applcore/filter/FndFilter.xsd\">";
  private static final String genRootElement= "<FndFilter>";

  private static final String FLEX_TYPE = "FLEX_TYPE";
  private static final String FLEX_SIN = "FLEX_SIN";
  private static final String FLEX_DSN = "FLEX_DSN";
  private static final String FLEX_CCID = "FLEX_CCID";
  private static final String FLEX_APP_CODE = "FLEX_APP_CODE";
  private static final String FLEX_CODE = "FLEX_CODE";
  /**
   * Codes for the four attribute layouts createNullFilter tells apart: A has a SIN attribute only,
   * B neither, C both SIN and DSN, D a DSN only; each string lists the values that layout carries.
   */
  private static final String FLEX_A = "SIN+CCID";
  private static final String FLEX_B = "CCID";
  private static final String FLEX_C = "SIN+CCID+DSN";
  private static final String FLEX_D = "CCID+DSN";
  private static final String FLEX_SIN_COLUMN = "FLEX_SIN_COLUMN";
  private static final String FLEX_SIN_ATTRIBUTE = "FLEX_SIN_ATTRIBUTE";

  /**
   * Creates a null filter for a KFF view object
   * @param kffvo
   * @param filterRow
   * @param filterAccssorName
   * @param filterAttribute
   * @return the view object returned by FilterManager.createNullFilter
   */
  public static OAViewObjectImpl createNullFilter(OAViewObjectImpl kffvo, OAViewRowImpl filterRow, String filterAccssorName, 
                                         AttributeDef filterAttribute)  throws Exception{

      // sin and dsn stay null for layouts that lack those attributes and are then passed on as
      // null.
      String  applShortName = null;
      String flexCode = null;
      Long sin = null;
      Long dsn = null;
      
      // A missing filter row, or a filter view object with no properties, returns null before
      // kffvo is examined, so these cases never reach the load error thrown for a null kffvo.
      if (filterRow==null) {
         return null;
      }
      OAViewObjectImpl filterVO = (OAViewObjectImpl)filterRow.getViewObject();

      if (filterVO.getProperties() == null) {
         return null;
      }
      
      KFFViewObjectImpl kff = null;
      KFFPViewObjectImpl kffp= null;

      AttributeDef sinAttrDef = null;
      AttributeDef dsnAttrDef = null;
      if ( null != kffvo ) {
         // Only the KFFViewObjectImpl branch reads a DSN attribute, so a KFFPViewObjectImpl always
         // ends in layout A or B. A kffvo of neither subtype leaves both attribute definitions
         // null, skips the property checks and ends in layout B.
         if ( kffvo instanceof KFFViewObjectImpl ) {
           kff = (KFFViewObjectImpl)kffvo;
           KFFViewDefImpl  kffviewDef = (KFFViewDefImpl)kffvo.getViewDef();
           if (kffviewDef.getStructureInstanceNumberAttribute() != null ) {
             sinAttrDef = kffviewDef.getStructureInstanceNumberAttribute();
           }
           if (kffviewDef.getDSNAttribute() != null ) {
             dsnAttrDef = kffviewDef.getDSNAttribute();
           }
          // Both FND_ACFF_ApplicationShortName and FND_ACFF_Name must be in the view object's
          // properties; they are checked in that order, so a view object missing both reports the
          // short-name error.
          if(kff.getProperties() !=null && kff.getProperties().containsKey("FND_ACFF_ApplicationShortName")){
            applShortName = (String)kff.getProperties().get("FND_ACFF_ApplicationShortName");
          } else {
            throw new JboException(FlexCommonMsgBundle.class, "FND:::FND_FLEX_APP_SHORT_NAME_MISS", null);
          }
          if(kff.getProperties() !=null && kff.getProperties().containsKey("FND_ACFF_Name")){
            flexCode = (String)kff.getProperties().get("FND_ACFF_Name");
          } else {
            throw new JboException(FlexCommonMsgBundle.class, "FND:::FND_FLEX_KFF_CODE_MISS", null);
          }
         } else if ( kffvo instanceof KFFPViewObjectImpl ) {
           kffp = (KFFPViewObjectImpl)kffvo;
           KFFPViewDefImpl  kffpviewDefImpl = (KFFPViewDefImpl)kffp.getViewDef();
           if (kffpviewDefImpl.getStructureInstanceNumberAttribute() != null ) {
             sinAttrDef = kffpviewDefImpl.getStructureInstanceNumberAttribute();
           }
           if(kffp.getProperties() !=null && kffp.getProperties().containsKey("FND_ACFF_ApplicationShortName")){
             applShortName = (String)kffp.getProperties().get("FND_ACFF_ApplicationShortName");
           } else {
             throw new JboException(FlexCommonMsgBundle.class, "FND:::FND_FLEX_APP_SHORT_NAME_MISS", null);
           }
           if(kffp.getProperties() !=null && kffp.getProperties().containsKey("FND_ACFF_Name")){
             flexCode = (String)kffp.getProperties().get("FND_ACFF_Name");
           } else {
             throw new JboException(FlexCommonMsgBundle.class, "FND:::FND_FLEX_KFF_CODE_MISS", null);
           }
         }
         String flexType = null;
         // Example: a SIN attribute but no DSN attribute selects FLEX_A, reads sin from the row
         // and passes dsn as null. A null SIN is accepted, while layouts C and D throw
         // FND_FLEX_FILTER_DSN_NULL when findDsnValFromFilterRow returns null, which only happens
         // when the filter attribute has no FND_ACFF_DSN property.
         if ( sinAttrDef != null && dsnAttrDef == null ) {
           flexType = FLEX_A;
           sin = findSinValFromFilterRow(filterRow, filterAccssorName, filterAttribute);
         } else if ( sinAttrDef == null && dsnAttrDef == null ) {
           flexType = FLEX_B;
         } else if ( sinAttrDef != null && dsnAttrDef != null ) {
           flexType = FLEX_C;
           sin = findSinValFromFilterRow(filterRow, filterAccssorName, filterAttribute);
           dsn = findDsnValFromFilterRow(filterRow, filterAccssorName, filterAttribute);
           if ( dsn == null ) {
             throw new JboException(FlexCommonMsgBundle.class, "FND:::FND_FLEX_FILTER_DSN_NULL", null);
           }
         } else if ( sinAttrDef == null && dsnAttrDef != null ) {
           flexType = FLEX_D;
           dsn = findDsnValFromFilterRow(filterRow, filterAccssorName, filterAttribute);
           if ( dsn == null ) {
             throw new JboException(FlexCommonMsgBundle.class, "FND:::FND_FLEX_FILTER_DSN_NULL", null);
           }
         }

         // The object FilterManager.createNullFilter returns replaces kffvo and becomes this
         // method's result.
         kffvo = FilterManager.createNullFilter(kffvo, sin, dsn);
      
      } else { // Case when the KFF view object is null
        throw new JboException(FlexCommonMsgBundle.class, "FND:::FND_FLEX_KFF_LOAD_ERROR", null);
      }
      return kffvo;
  }  

  /**
   * Reads the SIN from the filter row attribute named by the filter attribute's FND_ACFF_SIN
   * property. It returns null when that property is absent, names no attribute of the row or the
   * row value is null, and throws when the value is not a Long. Attribute names are matched
   * exactly, including case.
   */
  private static Long findSinValFromFilterRow(OAViewRowImpl filterRow, String accessorName, AttributeDef filterAttribute ) {
        Long sin = null;
        OAViewObjectImpl filterVO = (OAViewObjectImpl)filterRow.getViewObject();
        String sinAttrName = null;
        if(filterAttribute.getProperties() != null && filterAttribute.getProperties().containsKey("FND_ACFF_SIN")){
          sinAttrName = (String)filterAttribute.getProperties().get("FND_ACFF_SIN");
          // The name is looked up among the row's attribute definitions first, so an unknown name
          // yields null before getAttribute is called; the first exact match ends the scan.
          AttributeDef[] adefs = filterRow.getViewObject().getAttributeDefs();
          AttributeDef sindef = null;
          for(AttributeDef adef:adefs){
            if(adef.getName().equals(sinAttrName)){
              sindef = adef;
              break;
            }
          }
          Object sinObj = sindef == null ? null : filterRow.getAttribute(sindef.getName());
          if (sinObj instanceof Long) {
            sin = (Long)sinObj;
          } else if (null == sinObj) {
            sin = null;
          } else {
            throw new JboException(FlexCommonMsgBundle.class, "FND:::FND_FLEX_FILTER_SIN_NOT_LONG", null);
          }
        }
        
        return sin;
  }

  /**
   * Reads the DSN from the filter row attribute named by the filter attribute's FND_ACFF_DSN
   * property, and returns null only when that property is absent. Unlike the SIN lookup, the name
   * goes straight to getAttribute without a check against the row's definitions. A null value
   * throws the not-Long error, because null fails the instanceof Long test.
   */
  private static Long findDsnValFromFilterRow(OAViewRowImpl filterRow, String accessorName, AttributeDef filterAttribute ) {
        Long dsn = null;
        OAViewObjectImpl filterVO = (OAViewObjectImpl)filterRow.getViewObject();
        String sinAttrName = null;
        
        if(filterAttribute.getProperties() != null && filterAttribute.getProperties().containsKey("FND_ACFF_DSN")){
          sinAttrName = (String)filterAttribute.getProperties().get("FND_ACFF_DSN");
          // sinAttrName holds the DSN attribute name here.
          Object dsnObj = filterRow.getAttribute(sinAttrName);
          if (dsnObj instanceof Long) {
            dsn = (Long)dsnObj;
          } else {
            throw new JboException(FlexCommonMsgBundle.class, "FND:::FND_FLEX_FILTER_DSN_NOT_LONG", null);
          }
        }
        return dsn;
  }
  
  /**
   * Returns the XML held in the clob as a string, or the raw clob text if it cannot be parsed
   * @param xmlClob
   * @return the XML string, or null when the clob is empty
   */
  public static final String getXMLFromClob(ClobDomain xmlClob) {
    
    String xmlString = null;
    
    // Check to see if XML matches the expected XML Structure
    try {
        // A new factory is built on each call. Entity references stay unexpanded, and DOCTYPE
        // declarations are refused where the parser supports disallow-doctype-decl; otherwise the
        // exception is ignored and only the entity setting applies.
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setExpandEntityReferences(false);
        try {
          dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
          // parser does not support this feature; entity expansion stays disabled
        }
        DocumentBuilder db = dbf.newDocumentBuilder();

        // A null xmlClob throws NullPointerException here, which the outer catch wraps in a
        // JboException; empty text returns null without any parsing.
        String cdata = xmlClob.toString();
        if ( cdata == null || "".equals(cdata)  ) {
          //Case when the xml is just not there
          return null;
        }
        try {
          // Parsing reads a fresh character stream from the clob, not cdata. The cast needs the
          // factory to produce Oracle XMLDocument instances, and a ClassCastException lands in the
          // inner catch like any parse error.
          XMLDocument xmldoc  = (XMLDocument) db.parse(new InputSource(xmlClob.getCharacterStream()));
          // to string
          DOMSource domSource = new DOMSource(xmldoc);
          StringWriter sw = new StringWriter();
          StreamResult sr = new StreamResult(sw);
          // An identity Transformer with default settings writes the DOM back out, so the result
          // is re-serialized text whose declaration and formatting can differ from the stored
          // text.
          TransformerFactory tf = TransformerFactory.newInstance();
          Transformer transformer = tf.newTransformer();
          transformer.transform(domSource, sr);
          xmlString = sw.toString();
                  
        } catch (Exception e) {
          // Parse and serialization failures are logged only at FINEST and swallowed; the raw
          // cdata is returned unchanged, so a caller can receive text that is not well-formed XML.
          if ( AppsLogger.isEnabled(AppsLogger.FINEST) ) {
            AppsLogger.write(FilterUtil.class,"Exception in parsing XML String while to string worked for Clob Domain, hence continue processing.", AppsLogger.FINEST);
            AppsLogger.write(FilterUtil.class, e, AppsLogger.FINEST);
          }
          xmlString = cdata;
        }

    } catch(Exception e) {
      if ( AppsLogger.isEnabled(AppsLogger.FINEST) ) {
        AppsLogger.write(FilterUtil.class,"Exception in parsing XML String", AppsLogger.FINEST);
        AppsLogger.write(FilterUtil.class, e, AppsLogger.FINEST);
      }
      throw new JboException(e);
    }
    return xmlString;
  }
  
}
