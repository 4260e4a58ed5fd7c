package oracle.apps.fnd.applcore.common;

import java.math.BigDecimal;
import java.net.URL;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.naming.InitialContext;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

import oracle.apps.fnd.applcore.common.applicationModule.ApplSessionAMImpl;
import oracle.apps.fnd.applcore.common.model.view.SessionAttributeVOImpl;
import oracle.apps.fnd.applcore.common.model.view.SessionAttributeVORowImpl;
import oracle.apps.fnd.applcore.common.model.view.SessionVOImpl;
import oracle.apps.fnd.applcore.common.model.view.SessionVORowImpl;
import oracle.apps.fnd.applcore.taxonomy.taxonomyService.extn.util.TaxonomyExtnUtil;
import oracle.jbo.ApplicationModule;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.client.Configuration;

/*
 * PillarPropagationHelper helps synchronize session context across
 * multiple pillars in cross-pillar framework. The WebService
 * end point for session context is discovered using the pillar
 * end point information.
 */
public class PillarPropagationHelper {

    //map to store (domain and theUrl), (pillar and theUrl) pairs
    public static Map<String, String> domainPillarMap = new HashMap<String, String>();
    
    /**
     * The map is created on the first endpoint lookup. Its values may be null for pillars whose
     * URL could not be built.
     */
    public static Map<String, URL> pillarURLMap = null;
    
    //namespace array for all webservice calls  
    public static final String NS1 = "ns1"; 
    public static final String NS2 = "ns2";
    public static final String NS1_VALUE = "http://xmlns.oracle.com/apps/fnd/applcore/common/types/";
    public static final String NS2_VALUE = "http://xmlns.oracle.com/adf/svc/types/";  
    
    //Application Server constant for ApplSessionService
    public static final String ApplSessionSeviceConst = "ApplSessionService";   
    
    // ----------------------
    // SessionVO Attributes        
    public static final String SessionId             = "SessionId";
    public static final String LanguageTag           = "LanguageTag";
    public static final String Territory             = "Territory";
    public static final String Product               = "Product";
    public static final String ProductFamily         = "ProductFamily";
    public static final String NlsLanguage           = "NlsLanguage";
    public static final String NlsSort               = "NlsSort";
    public static final String DisabledFlag          = "DisabledFlag";
    public static final String UserGuid              = "UserGuid";
    public static final String UserName              = "UserName";           
    public static final String Counter               = "Counter";
    public static final String FirstConnect          = "FirstConnect";
    public static final String LastConnect           = "LastConnect";
    public static final String LimitTime             = "LimitTime";
    public static final String LimitConnects         = "LimitConnects";
    public static final String Timeout               = "Timeout";
    public static final String SessionCookie         = "SessionCookie";
    public static final String Industry              = "Industry";            
    public static final String LastUpdateDate        = "LastUpdateDate";        
    public static final String SessionRoleSetKey     = "SessionRoleSetKey";

    // SessionAttributeVO Attributes
    public static final String AttributeName         = "AttributeName";
    public static final String AttributeValue        = "AttributeValue";
    public static final String EncodedAttributeValue = "EncodedAttributeValue";
    public static final String Namespace             = "Namespace";
    
    /**
     * Return the cross pillar Ws end point URL, pillar discovery happens here.
     * @param PillarName - pillar name
     *
     * @return URL = WebService end point for pillar name
     */
    public static URL getContextServiceUrl(String PillarName) {
        URL serviceUrlFromMap = null;
        String theUrl = null;
        
        /*P1. Check PillarUrlMap for serviceUrl
         */
        if (pillarURLMap != null && !pillarURLMap.isEmpty()) {
            serviceUrlFromMap = pillarURLMap.get(PillarName);
        }
        
        /*P2. Call TaxnomyExtnUtil.getEndPointInfoFromPillar, if map did not
         * return the service.
         */
        if ((serviceUrlFromMap == null)) {
           //Get WS Endpoint
           Map<String, String> domainInfoMap = TaxonomyExtnUtil.getEndPointInfoFromPillar(ApplSessionSeviceConst, PillarName);
           if (domainInfoMap != null) {
             theUrl = domainInfoMap.get("ExternalEndPoint");
             // A missing ExternalEndPoint returns null without adding a map entry, so the next
             // call asks the taxonomy lookup again.
             if (theUrl == null) return null;
             // The service name is appended to the pillar endpoint. An endpoint E yields
             // E/ApplSessionService.
             theUrl += ("/" + ApplSessionSeviceConst);
           if (theUrl!=null) {
              try {
                  serviceUrlFromMap = new URL(theUrl);
              }
              catch (Exception e) {
                  if (ApplSession.isLogEnabled (Level.WARNING))
                      ApplSession.log(Level.WARNING, "Exception while constructing ApplSessionService end point URL", e);
              }
           }
          synchronized (PillarPropagationHelper.class) {
         if (pillarURLMap == null) {
           pillarURLMap = Collections.synchronizedMap(new HashMap<String, URL>());
          }
          // The entry may be null when the URL could not be built. A null entry is treated as a
          // miss at the top of this method, so the lookup is retried on the next call.
          pillarURLMap.put(PillarName, serviceUrlFromMap);
          }
          } 
        }
       
        /* P3. Return the URL
         */
        return serviceUrlFromMap;
    }
    
    /**
     * Return the current pillar Name.
     * Currently always the default pillar.
     *
     * @return String PillarName
     */
    public static String getCurrentPillar() {
        String pillarName = "DEFAULT_PILLAR";
        return pillarName;
    }        
        
    
    /**
     * Return all attributes session context from the local instance.
     * @param sessId - session id
     *
     * @return Stored Atrribute List of Maps
     */
     public static List<Map<String,String>> 
     getLocalSessionAttrsContext(String sessId) {
        List<Map<String,String>> sessAttrsMap = null;
        ApplSessionAMImpl sessAM = null;
        if(sessId != null && sessId.length() !=0 ) {
            try {
                sessAM = getApplSessionAMImpl();            
                SessionAttributeVOImpl attrVO = 
                    sessAM.getSessionAttributeVO();
                    
                // The criteria is applied only for this query and removed right after
                // executeQuery. Later queries on the same view object therefore run unfiltered,
                // while the rows just fetched are still iterated.
                attrVO.setApplyViewCriteriaName("SessionIdCriteria");
                attrVO.setBindSessionId(sessId);
                attrVO.executeQuery();
                attrVO.removeApplyViewCriteriaName("SessionIdCriteria");
                while (attrVO.hasNext()) {
                   SessionAttributeVORowImpl attrRow = 
                          (SessionAttributeVORowImpl)attrVO.next();
                   if(attrRow == null)
                      throw new JboException("PillarPropagationHelper: " + 
                                             "Encountered null while expecting an " + 
                                             "instance of SessionAttributeVORowImpl.");
                   // The list is created on the first row, before the APP_STRIPES filter. The
                   // result is null when sessId is null or empty, or when no rows match. It is an
                   // empty list when the only matches are APP_STRIPES rows.
                   if(sessAttrsMap == null)
                     sessAttrsMap = new ArrayList<Map<String,String>>();
                     
                   String attrName = attrRow.getAttributeName();
                   String attrValue = attrRow.getAttributeValue();
                   String encodedAttrValue = attrRow.getEncodedAttributeValue();
                   String attrSessionId = attrRow.getSessionId();
                   String attrNamespace  = attrRow.getNamespace();               
                   
                   // ignore APP_STRIPES in FND$SECURITY namespace, it is not synchronized
                   if ( "APP_STRIPES".equals(attrName) && "FND$SECURITY".equals(attrNamespace) ) {
                      continue;
                   }
                                   
                   // Each map is keyed by the SessionAttributeVO attribute constants, which
                   // updateSessionAttribute reads back.
                   Map <String, String> currAttrRow = new HashMap<String, String>();
                   currAttrRow.put(AttributeName, attrName);
                   currAttrRow.put(AttributeValue, attrValue);
                   currAttrRow.put(EncodedAttributeValue, encodedAttrValue);
                   currAttrRow.put(SessionId,attrSessionId);
                   currAttrRow.put(Namespace,attrNamespace);
                   
                   sessAttrsMap.add(currAttrRow);                                      
                }
            } //try
            catch(Exception e) {
                // Every failure, including the null-row check above, reaches the caller as a
                // JboException.
                throw new JboException(e);
            }
            finally {            
                // The application module is released on both the success and the failure path.
                if (sessAM != null) 
                   releaseTaxonomyAMImpl(sessAM);            
            }
        } //if sequence..        
        return sessAttrsMap;
     }

    /**
     * Return all session context from the local instance.
     * @param sessionCookie - session cookie
     *
     * @return Stored session map
     */    
     public static Map<String,String> 
     getLocalSessionContext(String sessionCookie){
        Map<String,String> sessMap = null;
        ApplSessionAMImpl sessAM = null;
        try {
          if(sessionCookie != null) {
            sessAM = getApplSessionAMImpl();
            SessionVOImpl sessVO = 
                      (SessionVOImpl) sessAM.getSessionVO();
            sessVO.setApplyViewCriteriaName("getByCookie"); 
            sessVO.setBindSessCookie(sessionCookie);
            sessVO.executeQuery(); 
            sessVO.removeApplyViewCriteriaName("getByCookie");
            /*
            * Retrieve all values from the current cookie pillar
            */
            if(sessVO.hasNext()) {
                SessionVORowImpl sessRow = 
                             (SessionVORowImpl) sessVO.first();
                if(sessRow == null)
                  throw new JboException("PillarPropagationHelper: " + 
                                         "Encountered null while expecting an " + 
                                         "instance of SessionVORowImpl.");
                if(sessMap == null)
                  sessMap = new HashMap<String, String>();
                
                sessMap.put(SessionId,sessRow.getSessionId());
                sessMap.put(UserGuid,sessRow.getUserGuid());
                sessMap.put(UserName,sessRow.getUserName());
                sessMap.put(NlsLanguage,sessRow.getNlsLanguage());
                sessMap.put(NlsSort,sessRow.getNlsSort());
                sessMap.put(DisabledFlag,sessRow.getDisabledFlag());
                BigDecimal counter = sessRow.getCounter();
                // Numeric and timestamp values are stored as strings. A null value still gets its
                // key, with a null value, so callers see every key once a row was found.
                if(counter != null)
                  sessMap.put(Counter,counter.toString());
                else
                  sessMap.put(Counter,null);
                java.sql.Timestamp firstConnect = sessRow.getFirstConnect();
                if(firstConnect != null)
                  sessMap.put(FirstConnect,firstConnect.toString());
                else
                  sessMap.put(FirstConnect,null);
                java.sql.Timestamp lastConnect = sessRow.getLastConnect();
                if(lastConnect != null)
                  sessMap.put(LastConnect,lastConnect.toString()); 
                else
                  sessMap.put(LastConnect,null);
                BigDecimal limitTime = sessRow.getLimitTime();
                if(limitTime != null)
                  sessMap.put(LimitTime,limitTime.toString());
                else
                  sessMap.put(LimitTime,null);
                BigDecimal limitConnects = sessRow.getLimitConnects();
                if(limitConnects != null)
                   sessMap.put(LimitConnects,limitConnects.toString());
                else
                   sessMap.put(LimitConnects,null);
                BigDecimal timeout = sessRow.getTimeout();
                if (timeout != null)
                   sessMap.put(Timeout, timeout.toString());
                else
                  sessMap.put(Timeout,null);
                sessMap.put(SessionCookie,sessRow.getSessionCookie());
                sessMap.put(ProductFamily,sessRow.getProductFamily());            
                sessMap.put(Product,sessRow.getProduct());
                sessMap.put(Industry,sessRow.getIndustry());            
                sessMap.put(Territory,sessRow.getTerritory());
                sessMap.put(LanguageTag,sessRow.getLanguageTag());             
                // LastUpdateDate is stored in java.sql.Timestamp.toString form.
                java.sql.Timestamp lastUpdateDate =           
                      sessRow.getLastUpdateDate();
                if(lastUpdateDate != null)
                  sessMap.put(LastUpdateDate,lastUpdateDate.toString());
                else
                  sessMap.put(LastUpdateDate,null);
                sessMap.put(SessionRoleSetKey,sessRow.getSessionRoleSetKey());              
            }
          } //if
         } catch(Exception e) {
           // Any failure reaches the caller as a JboException, and the module is still released in
           // finally.
           throw new JboException(e);
         }finally {            
              if (sessAM != null) 
               releaseTaxonomyAMImpl(sessAM);            
         }
         return sessMap;
     }

    /** 
     * Retrieves the session details for the given session cookie from the remote service.
     *
     * @param  URL to retrieve the body
     * @return SOAPMessage 
     */
    public static SOAPMessage 
    getContext(URL url, String SessionCookie) throws Exception {
        SOAPConnection con = null;
        SOAPMessage message = null;
        SOAPMessage returnMessage = null;
        try {
            SOAPConnectionFactory soapFactory = SOAPConnectionFactory.newInstance();
            con = soapFactory.createConnection();
            if (ApplSession.isLogEnabled(Level.FINE)) ApplSession.log(Level.FINE, "getContext " + url + ", created SOAPConnection " + con);
            MessageFactory messageFactory = MessageFactory.newInstance();
            message = messageFactory.createMessage();
            returnMessage = null;
        }
        catch (Exception e) {
           if (ApplSession.isLogEnabled(Level.FINE)) ApplSession.log(Level.FINE, "Failed to connect to " + url, e);
        }
        try {
            // Get a SOAPPart object
            SOAPPart soapPart = message.getSOAPPart();
            // Get a SOAPEnvelope object
            SOAPEnvelope soapEnvelope = soapPart.getEnvelope();
            // Get the SOAPBody object
            SOAPBody soapBody = soapEnvelope.getBody();
            // Both prefixes are declared on the body, so every element created below can use them.
            soapBody.addNamespaceDeclaration(NS1, NS1_VALUE);
            soapBody.addNamespaceDeclaration(NS2, NS2_VALUE);      
            //soapBody -> findSessionVO
            SOAPBodyElement soapElem = 
                      soapBody.addBodyElement(soapEnvelope.createName
                      ("findSessionVO", NS1, NS1_VALUE));
            // soapBody -> findSessionVO -> findCriteria 
            SOAPElement findCrit = soapElem.addChildElement
                                   (soapEnvelope.createName
                                    ("findCriteria", NS1, NS1_VALUE));
            // soapBody -> findSessionVO -> findCriteria -> filter
             SOAPElement filter = findCrit.addChildElement
                                  (soapEnvelope.createName
                                  ("filter", NS2, NS2_VALUE));
            // soapBody -> findSessionVO -> findCriteria -> filter -> conjunction
            SOAPElement conjunction = filter.addChildElement
                                      (soapEnvelope.createName
                                       ("conjunction", NS2, NS2_VALUE));
            conjunction.setValue("And");
            // soapBody -> findSessionVO -> findCriteria -> filter -> group
            SOAPElement group = filter.addChildElement
                                (soapEnvelope.createName
                                 ("group", NS2, NS2_VALUE));
            // soapBody -> findSessionVO -> findCriteria -> filter -> group -> conjunction
            SOAPElement conjunction1 = group.addChildElement
                                       (soapEnvelope.createName
                                        ("conjunction", NS2, NS2_VALUE));
            conjunction1.setValue("And");
            // soapBody -> findSessionVO -> findCriteria -> filter -> group -> Item
            SOAPElement item = group.addChildElement(soapEnvelope.createName
                                                     ("item", NS2, NS2_VALUE));
            // soapBody -> findSessionVO -> findCriteria -> filter -> group -> Item -> conjunction
            SOAPElement conjunction2 = item.addChildElement(soapEnvelope.createName("conjunction", NS2, NS2_VALUE));
            conjunction2.setValue("And");
            // soapBody -> findSessionVO -> findCriteria -> filter -> group -> Item -> attribute
            SOAPElement attribute = item.addChildElement(soapEnvelope.createName("attribute", NS2, NS2_VALUE));
            attribute.setValue("SessionCookie");
            // soapBody -> findSessionVO -> findCriteria -> filter ->  group -> Item -> operator
            SOAPElement operator = item.addChildElement(soapEnvelope.createName("operator", NS2, NS2_VALUE));
            operator.setValue("=");
            // soapBody -> findSessionVO -> findCriteria -> filter ->  group -> Item -> value
            SOAPElement value = item.addChildElement(soapEnvelope.createName("value", NS2, NS2_VALUE));
            value.setValue(SessionCookie);
            // This is a blocking call to the remote ApplSessionService.
            returnMessage = con.call(message, url);
        } 
        catch (SOAPException soape) 
        {   
            if (ApplSession.isLogEnabled(Level.WARNING)) ApplSession.log(Level.WARNING, "getContext failed for " + url, soape);
        }
        catch (Exception ex) {
            if (ApplSession.isLogEnabled(Level.WARNING)) ApplSession.log(Level.WARNING, "getContext failed for " + url, ex);
        }
        finally {
            if (con != null) {
                try {
                    con.close();
                }
                catch (SOAPException closeEx) {
                    if (ApplSession.isLogEnabled(Level.FINE)) ApplSession.log(Level.FINE, "Failed to close SOAPConnection " + con, closeEx);
                }
            }
        }    
        // The result is null when the request could not be built or the call failed.
        // updateCurrentContext(SOAPMessage, String) returns false for a null message.
        return returnMessage;
    }


     /*
      * Stores the remote session details to the current connection. 
      * It is also responsible to persist session related details 
      * into the current database.
      * 
      * @param SOAPMessage to be parsed 
      **/
     public static Boolean updateCurrentContext(SOAPMessage Message, String currSessionID)        {
         Boolean success = false;
         Map<String,String> sessRow = null;
         List<Map<String,String>> attrRows = null;
         if(Message == null)
           return success;
            try {
                SOAPBody soapBody = Message.getSOAPPart().getEnvelope().getBody();
                // Expected layout: body, then the response element, then the result, then one
                // session row whose children are the session fields.
                Iterator ce = soapBody.getChildElements();
                SOAPElement se = null;
                SOAPElement se2 = null;
                if (ce.hasNext()) {
                    se = (SOAPElement) ce.next();
                    Iterator result = se.getChildElements();
                    if (result.hasNext()) {
                        se = (SOAPElement) result.next();
                        Iterator values = se.getChildElements();
                        if (values.hasNext()) {
                            se2 = (SOAPElement) values.next();
                            Iterator attrs = se2.getChildElements();
                            sessRow = new HashMap<String, String>();
                            attrRows = new ArrayList<Map<String,String>>();
                            while (attrs.hasNext()) {
                                SOAPElement attr = (SOAPElement) attrs.next();
                                String tagName = attr.getTagName();
                                StringTokenizer st = new StringTokenizer(tagName, ":");
                                // Only the part after the first ':' is kept, so every child tag
                                // must carry a namespace prefix. For "ns1:SessionId" the key
                                // becomes "SessionId". An unprefixed tag makes nextToken throw,
                                // and the method then returns false.
                                st.nextToken();
                                tagName = st.nextToken();
                                // A SessionAttribute element becomes its own attribute map keyed
                                // by its child tag names. The same element also falls through to
                                // the sessRow put below, under the key "SessionAttribute".
                                // updateSessionVO reads only fixed keys, so that entry is never
                                // used.
                                if(tagName.equals("SessionAttribute")) {
                                    HashMap<String,String> currRow = new HashMap<String,String>();
                                    Iterator att = attr.getChildElements();
                                    while(att.hasNext()) {
                                        SOAPElement at = (SOAPElement) att.next();
                                        String attTagName = at.getTagName();
                                        StringTokenizer st1 = new StringTokenizer(attTagName, ":");
                                        st1.nextToken();                                    
                                        attTagName = st1.nextToken();
                                        String attTagValue = at.getTextContent();
                                        currRow.put(attTagName,attTagValue);
                                    }
                                    attrRows.add(currRow);                                                            
                                }
                                String tagValue = attr.getTextContent();
                                sessRow.put(tagName,tagValue);
                            }
                        }
                    }
                }
                
                
                // The session row is written and committed before the attributes, in a separate
                // transaction. If the attribute step fails, the method returns false, but the
                // session row changes stay committed. If the body lacks the expected three levels
                // of nesting, both maps stay null, nothing is written, and the method still
                // returns true.
                updateSessionVO(sessRow,currSessionID);                    
                updateSessionAttribute(attrRows,currSessionID);                                    
            }
            catch (Exception soapEx) {
                if (ApplSession.isLogEnabled(Level.FINE)) ApplSession.log(Level.FINE, "updateCurrentContext raised "  + soapEx, soapEx);

                return success;
            }
            return true;
     }  
     
     /*
      * Stores the remote session details to the current connection. 
      * It is also responsible to persist session related details 
      * into the current database.
      * @param sessMap - Single session data in MAP format
      * @param sessAttrsMap - List of session attribute data in MAP format
      * @param currSessionID - Current Session Id
      * @return success (boolean) true (success) false (Failure)
      */
      public static Boolean 
      updateCurrentContext(Map<String,String> sessMap,
                           List<Map<String,String>> sessAttrsMap,
                           String currSessionID) {
         Boolean success = false;
         // A null target session id writes nothing. Either map may be null on its own, and the
         // matching update is then skipped.
         if(currSessionID == null)
           return success;
         else if((sessMap == null) && (sessAttrsMap == null))
               return success;
         try {               
            updateSessionVO(sessMap,currSessionID);                    
            updateSessionAttribute(sessAttrsMap,currSessionID);                                    
         } catch(Exception ex) {
           // A failure in either step yields false. The session row update may already be
           // committed when the attribute step fails.
           return success;
         }
         return true;
     }
     
    /*
     * Updates Session_VO table with session details from the map. 
     * This method is responsible to connect into database and perform updation logic.
     * 
     * @param SessMap for updating session VO data
     * @param currSessionID for updating session VO under the session id
     **/
     private static void 
     updateSessionVO(Map<String,String> SessMap,String currSessionID) {                   
         ApplSessionAMImpl sessAM = null;             
         if((SessMap != null) && !SessMap.isEmpty() && currSessionID != null) {                
             try {                    
                 sessAM = getApplSessionAMImpl();
                      
                 SessionVOImpl sessVO = 
                               (SessionVOImpl) sessAM.getSessionVO();                    
                 // The key lookup is limited to one row. If no session has currSessionID, indexing
                 // ses_rows[0] throws, and the call fails with a JboException after a rollback.
                 Row[] ses_rows = 
                        sessVO.findByKey(new Key(new Object[]{currSessionID}),
                                              1);
                 SessionVORowImpl sessRow = (SessionVORowImpl) ses_rows[0];                    
                 // Only these seven fields are copied. Counter, connect times, limits, timeout,
                 // cookie, user and role-set values in the map are not applied to the current
                 // session.
                 sessRow.setLanguageTag(SessMap.get(LanguageTag));
                 sessRow.setTerritory(SessMap.get(Territory));
                 sessRow.setProduct(SessMap.get(Product));
                 sessRow.setProductFamily(SessMap.get(ProductFamily));
                 sessRow.setNlsLanguage(SessMap.get(NlsLanguage));
                 sessRow.setNlsSort(SessMap.get(NlsSort));                            
                 sessRow.setDisabledFlag(SessMap.get(DisabledFlag));
                 // The commit ends this module's transaction before release, so nothing is left
                 // pending on the pooled module.
                 sessAM.getDBTransaction().commit();                          
             } //try
             catch(Exception e) {
                 // The rollback discards any uncommitted row changes before the exception is
                 // rethrown.
                 if (sessAM != null) sessAM.getDBTransaction().rollback();
                 throw new JboException(e);
             }
             finally {              
                 if (sessAM != null) releaseTaxonomyAMImpl(sessAM);          
             }
         } //if      
     }

    /*
     * Updates Session_Attributes table with attribute details from the List. 
     * Only three attributes are supported - AttributeName, AttributeValue, 
     * Namespace. 
     * This method is responsible to connect into database and perform updation logic.
     * 
     * @param attrRows for list of session attributes data to be synchronized
     * @param currSessionID for syncrhonizing under the current session.
     **/
     private static void 
     updateSessionAttribute(List<Map<String,String>> attrRows,
                            String currSessionID) {                         
         ApplSessionAMImpl sessAM = null;                               
         if((attrRows != null) && (currSessionID != null)) {              
             int count = attrRows.size();
             // An empty list deletes nothing, so the session keeps its current attributes. Only a
             // non-empty list replaces them.
             if(count > 0) {
                try {                    
                    sessAM = getApplSessionAMImpl();
                    SessionAttributeVOImpl attVO = 
                          sessAM.getSessionAttributeVO();                                                
                    attVO.setApplyViewCriteriaName("SessionIdCriteria");
                    attVO.setBindSessionId(currSessionID);
                    attVO.executeQuery();
                    attVO.removeApplyViewCriteriaName("SessionIdCriteria");
                    // Every existing attribute of the target session is deleted and posted
                    // before any insert. A failure while inserting rolls back the deletions too,
                    // so the session keeps its old attributes.
                    while(attVO.hasNext()) {
                        Row row = attVO.next();
                        row.remove();
                    }
                    // Posting sends the deletions to the database, without committing them, before
                    // the new rows are built from the list.
                    sessAM.getDBTransaction().postChanges();
                    for(int i = 0; i < count; i++) {                  
                       Map<String,String> row = attrRows.get(i);                                    
                       // Null entries in the list are skipped without error.
                       if(row != null) {
                          SessionAttributeVORowImpl attrow = 
                               (SessionAttributeVORowImpl) attVO.createRow();
                          String attrName = row.get(AttributeName);
                          String attrValue = row.get(AttributeValue);
                          String encodedValue = row.get(EncodedAttributeValue);
                          String attrSpace = row.get(Namespace);             
                          attrow.setAttributeName(attrName);                      
                          // set the attribute value to one space, to avoid insert failure if not being set.
                          if ((attrValue == null || attrValue.isEmpty()) && "SPACE".equals(encodedValue)) attrValue = " ";
                            
                          // EncodedAttributeValue is read only as the "SPACE" marker above and is
                          // never stored on the new row.
                          attrow.setAttributeValue(attrValue);
                          attrow.setSessionId(currSessionID);                                           
                          attrow.setNamespace(attrSpace);                             
                          if (ApplSession.isLogEnabled(Level.FINE)) ApplSession.log(Level.FINE, " session attr " + attrName + " = " + attrValue + " in " + attrSpace);
                          
                          attVO.insertRow(attrow);                                           
                       } //if
                    } //for
                    // The inserted rows are committed together. A failure in any insert rolls back
                    // all of them and the earlier deletions.
                    sessAM.getDBTransaction().commit();             
                } //try
                catch(Exception e) {
                    if (sessAM != null) sessAM.getDBTransaction().rollback();
                    throw new JboException(e);
                }
                finally {              
                    if (sessAM != null) releaseTaxonomyAMImpl(sessAM);          
                }
             } //if check for count
         } //if           
    }

     /*
      * Establish a connection to Applications module. 
      * A private helper method to establish the connection by creating
      * a new rootApplicationModule.
      * @return a new ApplSessionAMImpl object based on the configuration name.
      **/
      private static ApplSessionAMImpl getApplSessionAMImpl() {
          // Each call checks out a root application module from the ApplSessionAMLocal
          // configuration. Every caller must release it through releaseTaxonomyAMImpl in a finally
          // block.
          String amDef = "oracle.apps.fnd.applcore.common.applicationModule."
                                        + "ApplSessionAM";
          String config = "ApplSessionAMLocal";
          ApplicationModule am = 
              Configuration.createRootApplicationModule(amDef,config);
          ApplSessionAMImpl amImpl = (ApplSessionAMImpl) am;
          return amImpl;
      }
     /*
       * A private helper method to release the current application Module. 
       * @param am the Root ApplicationModule instance.
      **/
     
     private static void releaseTaxonomyAMImpl(ApplicationModule am) {
          // false is passed as the remove flag, so the module goes back to the pool instead of
          // being removed.
          Configuration.releaseRootApplicationModule(am,false);
      }


    /**
	 * Get jndi reference and lookup for mbean server.
	 * @return returns mbean server
	 */
	private static MBeanServer getMBeanServer(){
		MBeanServer retval = null;
		InitialContext ctx = null;
		try
		{
		    ctx = new InitialContext();
		    // The server is looked up through JNDI. On any lookup failure this returns null after
		    // a FINE log.
		    retval = 
		    (javax.management.MBeanServer)ctx.lookup("java:comp/env/jmx/runtime");
		}
	       catch (Exception ex) {
		    if (ApplSession.isLogEnabled(Level.FINE))
                    ApplSession.log(Level.FINE, "getMBeanServer raised " + ex, ex);
               }
               finally {
		     // The context is closed even when the lookup fails, and errors from close are
		     // ignored.
		     if (ctx != null) {
		        try {
		            ctx.close();
                        }
		        catch (Exception dontCare) { }
		     } 
	}  
	return retval;
    }

    private static ObjectName getRuntimeService() {
	ObjectName retval = null;
	try {
	   // This is the WebLogic runtime service MBean name. It returns null only if the name cannot
	   // be parsed.
	   retval = new ObjectName
	   ("com.bea:Name=RuntimeService,Type=weblogic.management.mbeanservers.runtime.RuntimeServiceMBean");	
        }
	catch (Exception ex) {
		if (ApplSession.isLogEnabled(Level.FINE))
                    ApplSession.log(Level.FINE, "getRuntimeService raised " + ex, ex);
        }
	return retval;
     }

     private static String getDomainName() {
	String domainName = null;
        if (domainName == null) {
     	try {
     		// The domain name is read from the runtime service's DomainConfiguration and then its
     		// Name attribute. Any failure, including a null MBean server, yields null.
     		MBeanServer server = getMBeanServer();
     		ObjectName domainMBean = (ObjectName)server.getAttribute
     			(getRuntimeService(), "DomainConfiguration"); 
     		domainName = (String)server.getAttribute(domainMBean, "Name");
	   }
	   catch (Exception ex) {
		 if (ApplSession.isLogEnabled(Level.FINE))
	   		ApplSession.log(Level.FINE, "getDomainServer raised " + ex, ex);
	   }
         }
	return domainName;
     }

    /**
     * @param PillarName -- the pillar name
     * @param FromCookie -- the session cookie from which the session needs to be cloned
     * @param currSessionID -- the current Session ID of the session that receives the cloned session context 
     * 
     * This method copies the session and its attributes, looked up locally
     * by the session cookie, into the current session.
     **/
    public static void synchronizeCrossPillarContext(String PillarName, String FromCookie, String currSessionID) {
       Map<String,String> fromSessMap = null;
       List<Map<String,String>> fromSessAttrsMap = null;
       
       try {           
           // Both the source cookie and the target session id are required. Otherwise nothing is
           // read or written.
           if ( FromCookie != null && currSessionID != null ) {
              fromSessMap = getLocalSessionContext(FromCookie);
              // Attributes are read only when a source session row exists, using that row's
              // SessionId.
              if((fromSessMap != null) && !fromSessMap.isEmpty())  {                  
                  fromSessAttrsMap = 
                          getLocalSessionAttrsContext(fromSessMap.get(SessionId));              
              }              
              // If no session matches the cookie, both inputs are null, and updateCurrentContext
              // returns false without writing anything. The result is not checked, and this method
              // never throws to its caller.
              updateCurrentContext(fromSessMap,fromSessAttrsMap,currSessionID);
           }
       } 
       catch (Exception e) { 
       } 
    }
}
