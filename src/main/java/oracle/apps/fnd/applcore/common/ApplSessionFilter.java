/*
 * Servlet filter that, on each request, finds or creates the user's application session, attaches
 * it over a fresh database connection, and keeps two cookies in step with it: the pillar-keyed
 * session cookie and the ORA_FUSION_PREFS locale cookie. doFilter drives the work. It reads the
 * last-accessed pillar from the session cookie and validates the ApplSessionManagement cached in
 * the HTTP session under APPL_SESSION. Depending on whether the session is valid, needs conversion
 * or lacks the current app stripe, it then goes through initUserSession, attachToSession,
 * setSessionLanguage or synchLocale. A request-attribute counter tells the outermost pass from
 * re-entrant passes, so only the outermost one sets up and tears down the ADF thread context, the
 * page root application module and the lightweight session context. Sandbox version tracking,
 * PortletMap publishing and the REST base URL are handled before the chain is called.
 */
package oracle.apps.fnd.applcore.common;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;

import javax.security.auth.Subject;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import oracle.adf.share.ADFContext;
import oracle.adf.share.config.ConfigUtils;
import oracle.adf.share.http.ServletADFContext;
import oracle.adf.share.mds.MDSTransManager;
import oracle.adf.share.mds.MDSUtil;
import oracle.adf.share.mds.SessionOptionsFactory;
import oracle.apps.fnd.applcore.common.applicationModule.ApplSessionAMImpl;
import oracle.apps.fnd.applcore.common.applicationModule.ApplSessionPageRootAMImpl;
import oracle.apps.fnd.applcore.common.security.SessionContext;
import oracle.apps.fnd.applcore.common.util.LocaleUtils;
import oracle.apps.fnd.applcore.pref.model.util.PreferencesUtil;
import oracle.dms.context.ExecutionContext;
import oracle.dms.instrument.Noun;
import oracle.dms.instrument.PhaseEvent;
import oracle.i18n.fusion.PrefCookieUtil;
import oracle.jbo.JboException;
import oracle.jbo.client.Configuration;
import oracle.portlet.client.container.PortletMap;
import oracle.security.idm.IMException;
import oracle.security.idm.UserProfile;
import oracle.security.jps.util.JpsUtil;

/*---------------------------------------------------------------------------------------------+
    ApplSessionFilter.java

Description:
    An application level servlet filter that filters HTTP session and servlet
 requests to manage FND Application Session states.

+---------------------------------------------------------------------------------------------*/


public class ApplSessionFilter implements Filter
{
/**
 * Set by init or setFilterConfig; while null, doFilter does not initialize the ADF thread context
 * on the outermost pass.
 */
private FilterConfig m_filterConfig;
/**
 * Static tri-state shared by every instance of this filter: null until the first PortletMap.init
 * attempt, TRUE after one succeeds, FALSE after any Throwable, after which all later PortletMap
 * calls are skipped.
 */
private static Boolean s_portletMapAvailable = null;
/**
 * Name under which the ApplSessionManagement is stored in the HTTP session by cacheSessionMgmt and
 * read back at the start of doFilter; getCachedSessionMgmt looks in the ADF session scope under
 * the same key.
 */
private static String APPL_SESSION_KEY = "APPL_SESSION";
/**
 * Request attribute holding, as a decimal string, how many passes of this filter are active on the
 * request; absent means the current pass is the outermost one.
 */
private static String COUNTER = "APPL_SESSION_COUNTER";

/**
 * Request attribute where a page root application module may be stored; the outermost pass removes
 * and releases it after the chain returns.
 */
private static String APPL_SESSION_PAGE_ROOT_AM = "APPL_SESSION_PAGE_ROOT_AM";
/**
 * Separator between pillar entries of the session cookie; each entry is
 * pillar:sessionCookie:timeMillis, e.g. A:x1:100^B:y2:250.
 */
private static String cookieDelim = "^";
/**
 * Request parameter read only when multi-tenant mode is on, both in doFilter and in
 * getAttachAttrs.
 */
private static String TENANT_ID_PARAMETER = "tenantID";
/**
 * The three names below prefix the NAME=value strings that getLangInfo adds to the language
 * attribute list passed to session creation or conversion.
 */
private static String FUSION_LANGUAGE = "FUSION_LANGUAGE";
private static String BROWSER_LANGUAGE = "BROWSER_LANGUAGE";
private static String DEFAULT_LANGUAGE_MARKER = "DEFAULT_LANGUAGE_MARKER";
/**
 * DMS noun and phase event used to time each doFilter call; both stay null if the noun cannot be
 * found or created, and timing is then skipped.
 */
private Noun sessionNoun = null;
private PhaseEvent sessionFiltering = null;

  /**
   * Looks up the shared /ApplSession noun and creates it only if absent, so every filter instance
   * reports under the same noun; the phase event is created only once a noun exists.
   */
  public ApplSessionFilter()
  {
    if ( sessionNoun == null) 
    {
      sessionNoun = Noun.get("/ApplSession");
      if (sessionNoun == null) 
         sessionNoun = Noun.create("/ApplSession", "ATGPF_Session");
    }
    if (sessionNoun != null && sessionFiltering == null)
      sessionFiltering = PhaseEvent.create(sessionNoun, "sessionFiltering", "The time spent in filtering the application session.");
  }
    
    
  /**
   * Keeps the config so doFilter can reach the servlet context when it initializes the ADF thread
   * context.
   */
  public void init(FilterConfig filterConfig)
  {
    m_filterConfig = filterConfig;
  }

  /**
   * The filter holds no per-instance resources, so there is nothing to release.
   */
  public void destroy()
  {
  }


  /**
   * The session work runs inside an inner try whose catch logs and swallows every Exception, so a
   * session failure never stops the request from reaching the chain. The outer finally always
   * undoes the counter and, on the outermost pass, releases request-level state, even when the
   * chain throws.
   */
  public void doFilter(ServletRequest request, ServletResponse response,
                       FilterChain chain)
    throws IOException, ServletException
  {
    HttpServletRequest hsr = (HttpServletRequest) request;
    long filteringTimeToken = 0;
    // deriveMetric precedes start on every request; the token from start is what stop needs at the
    // end. Timing is stopped only after a normal return from the outer finally.
    if ( sessionFiltering != null ) {  
        sessionFiltering.deriveMetric(511);
        filteringTimeToken = sessionFiltering.start();
    }  
    // conn, session, sessionMgmt and sessAM are declared here because the finally blocks and the
    // post-processing after the inner try need them.
    int counter = 0;
    Connection conn = null;
    ApplSession session =null;
    ApplSessionManagement sessionMgmt = null;
    ApplSessionAMImpl sessAM = null;
    HttpServletRequest httpRequest = (HttpServletRequest)request;
    HttpServletResponse httpResponse = (HttpServletResponse)response;
    String requestURI = httpRequest.getRequestURI();
    // Marks the request as having entered this filter; the flag is not cleared here.
    request.setAttribute("IN_FND_APPL_SESSION_FILTER", Boolean.TRUE);

    if (ApplSession.isLogEnabled(Level.FINE))
    {
      ApplSession.log(Level.FINE, "-----------------------------------------");
      ApplSession.log(Level.FINE,"ApplSessionFilter filtering request " + requestURI + ", current thread " + Thread.currentThread().getName());
    }

    String currPillar = null;
    String fromPillar = null;
    String currSessionCookie = null;
    String fromSessionCookie = null;
    // Set once the session cookie has been written, so the cross-pillar step does not write it a
    // second time.
    Boolean cookieUpdated = false;
    boolean isResourceProxy = false;
    HttpSession hSession = null;

    try
    {
    // The first pass reads null and stores "1"; a re-entrant pass on the same request reads "1"
    // and stores "2". The outer finally decrements, so only the outermost pass sees 0 there.
    String counterStr = (String)request.getAttribute(COUNTER);
    if (counterStr != null) counter = Integer.valueOf(counterStr);
    counter++;
    request.setAttribute(COUNTER, String.valueOf(counter));
    try
    {
        // getSession() creates an HTTP session when the request has none, so hSession is non-null
        // from here on.
        hSession = httpRequest.getSession() ;
        if (m_filterConfig != null)
        {
          // A null counter attribute identifies the outermost pass.
          if (counterStr == null)
          {
            // outermost pass of this filter: the request level ADF context
            // is released at the end of this filter
      
            ServletADFContext.initThreadContext(m_filterConfig.getServletContext(),
                                                request, response);
            if (ApplSession.isLogEnabled(Level.FINE))
              ApplSession.log(Level.FINE,"ApplSessionFilter: prior to chain: adfContext is :" + ADFContext.getCurrent());
          }
        }


        // save the session options factory found at the beginning of the request
          SessionOptionsFactory sofl = ConfigUtils.findSessionOptionsFactory(ADFContext.getCurrent());
          // The factory is stored under soflAtRequestBeginning only when one was found; this class
          // never reads it back.
          if(sofl != null) request.setAttribute("soflAtRequestBeginning", sofl);
 
          String sessionCookieName = ApplSessionView.getSessionCookieName();

          // Example: cookie A:x1:100^B:y2:250 with current pillar A gives last-accessed pillar B
          // (time 250) and fromSessionCookie y2. Because B differs from A, the current pillar's
          // own entry x1 is looked up below.
          currPillar = PillarPropagationHelper.getCurrentPillar();
          HashMap<String, String> lastAccessedInfo = getLastAccessedPillarInfoFromCookie(httpRequest);
          if (lastAccessedInfo != null)
          {
             fromSessionCookie = lastAccessedInfo.get("SessionCookie");
             fromPillar = lastAccessedInfo.get("Pillar");
          }
          else fromPillar = currPillar;
          
          // Between pillars the cookie of the current pillar is used; otherwise the last-accessed
          // entry already belongs to this pillar.
          if (!fromPillar.equals(currPillar))
            currSessionCookie = getSessionCookieByPillar(currPillar, httpRequest); 
          else
            currSessionCookie = fromSessionCookie;
  
          // a remote region cookie, when passed, takes precedence over the cookie found above
          String rrCookie = SessionContext.getSessionCookie();
          if (rrCookie != null)
          {
            if (ApplSession.isLogEnabled(Level.FINE))
              ApplSession.log(Level.FINE,"Remote region cookie passed, replacing current session cookie");
            currSessionCookie = rrCookie;
          }

          // The authenticated subject and its ApplUser are compared with the cached session,
          // passed to creation and attach, and their roles are loaded from the subject.
          Subject subject = ApplSessionUtil.getSubject();
          ApplUser applUser = ApplSessionUtil.getApplUser(subject);

  

          String tenantID = null;
          // Outside multi-tenant mode tenantID stays null, so validation and the tenant step below
          // ignore any tenantID parameter.
          if (ApplSessionUtil.isMultiTenantModeEnabled())
          {
            tenantID = request.getParameter(TENANT_ID_PARAMETER); 
          }
  
  
          // The candidate session for reuse is the one attached to the management object cached by
          // an earlier request of this HTTP session.
          sessionMgmt = (ApplSessionManagement)hSession.getAttribute(APPL_SESSION_KEY);
  
          if (sessionMgmt != null)
            session = (ApplSession)sessionMgmt.getAttachedSession(); 
          
          // resource proxy requests by the user of the attached session reuse that session
          // without a database connection or a new attach
          String servletPath = httpRequest.getServletPath();
          // A proxy request opens no connection, so conn stays null and the inner finally has
          // nothing to close or release.
          if (checkResourceProxy(session, applUser, servletPath))
          {
            isResourceProxy = true;
          }
          else
          {
            // A new connection is opened for each non-proxy request and closed in the inner
            // finally, after all session work is done.
            conn = ApplSessionUtil.getNewConnection();
        
            // When NonOracleDatabaseUtil reports the connection's database as one it handles, or
            // the app is an ATGLite app, a session application module is obtained and cached for
            // this request. The finally block releases it only when conn is non-null.
            if (NonOracleDatabaseUtil.isNonOracleDB(conn) || ApplSessionUtil.isATGLiteApp())
            {
              sessAM = NonOracleDatabaseUtil.getApplSessionAMImpl();
              NonOracleDatabaseUtil.cacheApplSessionAM(sessAM);
            }
          }
  
          // Three cases: resource proxy requests skip all session work, a cached session accepted
          // by validateSession is reused, and otherwise a session is looked up by cookie or
          // created.
          if (isResourceProxy)
          {
            // by-pass resource proxy requests
          }
          else if (session != null &&
              sessionMgmt.validateSession(session, applUser, currSessionCookie, tenantID, conn))
          {
            // Reusing the cached session has three sub-cases: conversion to the authenticated
            // user, reattach because the current app stripe is not loaded, or an in-place update
            // of request-driven attributes.
            if (ApplSession.isLogEnabled(Level.FINE))
              ApplSession.log(Level.FINE, "Found valid session " + session);


            // Publishes the management object as the thread's lightweight session context and
            // re-stores it in the HTTP session; the outer finally removes the context again on the
            // outermost pass.
            SessionContext.setLwsSessionContext(sessionMgmt);
            cacheSessionMgmt(hSession, sessionMgmt);
  
  
            // this block of code synchronizes session context from the other pillar
            String sessionID = session.getSessionID();
            // synchronizeCrossPillarContext returns true only when the pillars differ, so
            // namespaces are reinitialized only after a pillar switch.
            if (synchronizeCrossPillarContext(fromPillar, currPillar, fromSessionCookie, sessionID))
            {
              // the baseline session might have cached ADF namespace state from prior pillar attach
              // force it to re-initialize
              session.reinitializeNamespaces();
            }
  
            // The COOKIE_UPDATE_REQUIRED flag here goes into the ADF session scope, while the
            // check after these branches reads that key from the HTTP session attributes.
            if (session.isConvertRequired())
            {
              // flag a cookie update and convert the session to the authenticated user
              ADFContext ctx = ADFContext.getCurrent();
              Map sess = ctx.getSessionScope();
              sess.put("COOKIE_UPDATE_REQUIRED", Boolean.TRUE);
              session = initUserSession(httpRequest, httpResponse, hSession, subject, sessionMgmt, session, applUser, conn, fromPillar, currPillar, fromSessionCookie);
            }
            else if (!ApplSessionUtil.currentAppStripeLoaded(session))
            {
              if (ApplSession.isLogEnabled(Level.FINE))    
                ApplSession.log(Level.FINE, "reattach, current app stripe not loaded - " + JpsUtil.getApplicationContextID());
              List<ApplRole> applRoles = ApplSessionUtil.getApplRoles(subject);

              HashMap sessAttrs = getAttachAttrs(httpRequest, true);
              // FMW_LANGUAGE is taken out of the attach attributes before the attach, as in the
              // fresh-attach branch below, but its value is still used for the locale cookie.
              String fmwLocale = (String)sessAttrs.remove("FMW_LANGUAGE");
              attachToSession(hSession, httpRequest, sessionMgmt, session, applUser, applRoles, sessAttrs, conn);
              String locale = (String)sessAttrs.get("LANGUAGE");
              // keep the Locale cookie in sync with the session language, e.g. when the
              // cookie was cleared at the browser
              synchLocale(httpRequest, httpResponse, session, locale, fmwLocale, true);
            }
            else
            {
              SessionContext.setLwsSessionContext(sessionMgmt);
              // Collects whether any attribute changed, so synchronize(conn) runs at most once and
              // only when needed.
              boolean syncRequired = false;

              // the session is already attached; update enterprise ID, action, language
              // and tenant from the request

              HashMap sessAttrs = getAttachAttrs(httpRequest, true);

              String fmwLocale = (String)sessAttrs.remove("FMW_LANGUAGE");
              String fndEnterpriseID = (String)sessAttrs.get("FND_ENTERPRISE_ID");
              // A missing or empty eid parameter leaves the session's enterprise ID unchanged.
              if (fndEnterpriseID != null && !fndEnterpriseID.isEmpty())
              {
                session.setSessionAttribute("FND_ENTERPRISE_ID", fndEnterpriseID);
                syncRequired = true;
              }
              String action = (String)sessAttrs.get("ACTION");
              String sessAction = session.getAction();              
 
              // action is the last URI segment, cut to 32 characters by getAttachAttrs; it is
              // written only when it differs from the session's action.
              if (action != null & !action.equals(sessAction))
              {
                session.setAction(action);
                syncRequired = true;
              }

              // LANGUAGE comes from the ORA_FUSION_PREFS cookie; when it is absent, the cookie is
              // rewritten from the session language with the default-language marker set to true.
              String locale = (String)sessAttrs.get("LANGUAGE");
              if (locale != null)
              {
                // setSessionLanguage returns true only after it has itself called
                // session.synchronize(conn), so syncRequired is cleared. The tenant step below can
                // set it again.
                boolean localeSet = setSessionLanguage(httpRequest, httpResponse, locale, fmwLocale, session, conn);
                if (localeSet) syncRequired = false; // session synch already done
              }
              else
              {
                // reset Locale cookie to default language
                String sessLanguage = session.getLanguage();
                setLocaleCookie(httpRequest, httpResponse, sessLanguage, fmwLocale, true);

                if (ApplSession.isLogEnabled(Level.FINE))
                  ApplSession.log(Level.FINE, "Set Locale cookie to " + sessLanguage);
              }


              // tenantID is applied only to an anonymous user whose session has no enterprise ID
              // yet. For example, tenantID=T5 from a guest with no enterprise ID sets FND$SECURITY
              // ENTERPRISE_ID to T5; for a named user it is only logged.
              if (tenantID != null) 
              {
                String currEnterpriseID = session.getEnterpriseID();
                if (applUser.isAnonymousUser() && currEnterpriseID == null) 
                {
                  if (ApplSession.isLogEnabled(Level.FINE))
                    ApplSession.log(Level.FINE, "setting tenantID for anonymous user to " + tenantID);

                  session.setNamespaceAttribute("FND$SECURITY", "ENTERPRISE_ID", tenantID);
                  syncRequired = true;
                }
                else
                {
                  if (ApplSession.isLogEnabled(Level.FINE))
                    ApplSession.log(Level.FINE, "ignoring tenantID parameter, user " + 
                                    applUser + ", current enterprise ID " + currEnterpriseID);
                }
                
              }

              // Flags a cookie rewrite in the ADF session scope and pushes the collected changes
              // to the database over this request's connection.
              if (syncRequired)
              {
                ADFContext ctx = ADFContext.getCurrent();
                Map sess = ctx.getSessionScope();
                sess.put("COOKIE_UPDATE_REQUIRED", Boolean.TRUE);
                  
                session.synchronize(conn);
              }


            }
          }
          else
          {
            // No usable cached session: a new lightweight context is created, and the session is
            // then looked up by the cookie found earlier, or the remote region cookie.
            sessionMgmt = (ApplSessionManagement)SessionContext.createLwsSessionContext();
            if (sessionMgmt != null)
            {
              session = sessionMgmt.validateSession(null, currSessionCookie, applUser, tenantID, conn);

      
              // A null result means no session matched the cookie, so an authenticated one is
              // created. Its cookie is written at once, and cookieUpdated makes the cross-pillar
              // step below skip its write.
              if (session == null)
              {
          
                // no existing session, create an authenticated session
                session =
                    initUserSession(httpRequest, httpResponse, hSession, subject,
                                    sessionMgmt, session, applUser, conn, fromPillar, currPillar, fromSessionCookie);
                setCookie(httpRequest, httpResponse, sessionCookieName, session.getSessionCookie());
                cookieUpdated = true;
              }
              else if (session.isConvertRequired())
              {
                if (ApplSession.isLogEnabled(Level.FINE)) 
                  ApplSession.log(Level.FINE, "Converting session to "+applUser);

                session = initUserSession(httpRequest, httpResponse, hSession, subject,
                                          sessionMgmt, session, applUser, conn, fromPillar, currPillar, fromSessionCookie);
              }
              else
              {

                // this block of code synchronizes session context from the other pillar
                synchronizeCrossPillarContext(fromPillar, currPillar, fromSessionCookie, session.getSessionID());


                // Roles are loaded only when the current app stripe is missing; otherwise null is
                // passed and attachSession gets no role list.
                List<ApplRole> applRoles = null;
                if (!ApplSessionUtil.currentAppStripeLoaded(session))
                  applRoles = ApplSessionUtil.getApplRoles(subject);
                HashMap sessAttrs = getAttachAttrs(httpRequest, true);
                // need to remove FMW_LANGUAGE from sessAttrs before calling attachSession else
                // will pollute session context with this extra attribute                
                String fmwLocale = (String)sessAttrs.remove("FMW_LANGUAGE");

                attachToSession(hSession, httpRequest, sessionMgmt, session, applUser, applRoles, sessAttrs, conn);
                String locale = (String)sessAttrs.get("LANGUAGE");
                // keep the Locale cookie in sync with the session language, e.g. when the
                // cookie was cleared at the browser
                synchLocale(httpRequest, httpResponse, session, locale, fmwLocale, true);
              }
            }
          }
  
          // coming from another pillar: update the session cookie for the current pillar
          if (!fromPillar.equals(currPillar) && !cookieUpdated)
          {
            // Rewrites this pillar's entry with the session's cookie and a fresh time, so the next
            // request sees this pillar as the last accessed.
            setCookie(httpRequest, httpResponse, sessionCookieName,session.getSessionCookie());
            cookieUpdated = true;
          }
  
          // COOKIE_UPDATE_REQUIRED is read from the HTTP session and removed after the write, so
          // the cookie is rewritten only once per flag.
          Boolean chkFlag = (Boolean) hSession.getAttribute("COOKIE_UPDATE_REQUIRED");
          if (chkFlag != null && chkFlag) 
          {
              setCookie(httpRequest, httpResponse, sessionCookieName, session.getSessionCookie());
              hSession.removeAttribute("COOKIE_UPDATE_REQUIRED");
          }

    }
    catch(Exception e)
    {
      // Any failure is logged and swallowed; processing continues to the chain, and session may be
      // null or only partly set up.
      if (ApplSession.isLogEnabled(Level.WARNING))
        ApplSession.log(Level.WARNING,"Exception raised filtering " + requestURI, e);
    }
    finally
    {
      // The SQLException from close is ignored. The cached session application module is released
      // only in this branch, i.e. when a connection was opened.
      if (conn != null)
      {
        try {conn.close();}
        catch (SQLException sqle){}

        if ((NonOracleDatabaseUtil.isNonOracleDB()  || ApplSessionUtil.isATGLiteApp()) && sessAM != null)
        {
          NonOracleDatabaseUtil.releaseApplSessionAMImpl(sessAM);
          NonOracleDatabaseUtil.removeApplSessionAMFromCache();
        }
      }
    }
    
    // These checks run on every request, including resource proxy requests and requests where
    // session work failed and session is null.
    ApplSessionUtil.checkBannerMessage(session);
    String status = ApplSessionUtil.checkMaintenanceStatus(httpRequest);
    status = ApplSession.getMaintenanceStatus();
    ApplSessionUtil.checkReadOnly(session);
    // Session ID and user name are pushed onto the DMS execution context only when a current
    // session is available.
    if (ApplSessionUtil.getSession() != null)
      pushInfoOnExecutionContext();

    // A null or TRUE flag means PortletMap is tried again; after the first failure the flag is
    // FALSE and this block and the release in the outer finally are skipped.
    if (s_portletMapAvailable == null || s_portletMapAvailable)
    {
      // not detected before or detected - test again
      try
      {
        PortletMap.init();
        // Publishes this request's session, which may be null, under the ApplSession class name,
        // and marks resource proxy requests.
        PortletMap.put(ApplSession.class.getName(), session);
        if (isResourceProxy) PortletMap.put("isResourceProxy", Boolean.TRUE);
        s_portletMapAvailable = Boolean.TRUE;
      }
      catch (Throwable t)
      {
        // PortletMap is not available, subsequent PortletMap calls are skipped
        if (ApplSession.isLogEnabled(Level.FINE))
          ApplSession.log(Level.FINE,"PortletMap not available - " + t);
        s_portletMapAvailable = Boolean.FALSE;
      }
    }
    
   
    
    // Sandbox handling.
    // Initialize session and application context as needed.
     
    ApplSession sess =  ApplSessionUtil.getSession();
    // Keeps the sandbox metadata version seen by this HTTP session (FND_HS_SBOX_OVN_ID) in line
    // with the version stored in the session's FND$SESSION namespace, and sets the MDS clean flag
    // whenever the two differ.
    if (sess != null)
    {
      String sandboxName = sess.getSandboxID();
      String sessID = sess.getSessionID();
      if (sandboxName != null )
      {
        if (ApplSession.isLogEnabled(Level.FINEST))
          ApplSession.log(Level.FINEST, "Session ID is " + sessID + " Sandbox Enabled. Sandbox ID is " + sandboxName);
        String hsSboxOVNId = (String) hSession.getAttribute("FND_HS_SBOX_OVN_ID");
        String sboxOVNId = sess.getNamespaceAttribute("FND$SESSION", "FND_SBOX_OVN_ID");
         // NULL hsSboxOVNId indicates that the OVN id is not yet set in the http session,
         // so initialize the values.
         
        if (hsSboxOVNId == null)
        {
           // check if ovn id exists in the session
           if(sboxOVNId == null)
           {
             if (ApplSession.isLogEnabled(Level.FINEST))
               ApplSession.log(Level.FINEST, "in  ApplSessionFilter sandbox handling block. session id is "+ sessID + " sandbox id is " + sandboxName + " sandbox ovn id is currently not set, initializing with 1");
   
             sess.setNamespaceAttribute("FND$SESSION", "FND_SBOX_OVN_ID", "1");            
             hSession.setAttribute("FND_HS_SBOX_OVN_ID", "1");
           }
           else
           {
               hSession.setAttribute("FND_HS_SBOX_OVN_ID", sboxOVNId);
               if (ApplSession.isLogEnabled(Level.FINEST))
                 ApplSession.log(Level.FINEST, "in  ApplSessionFilter sandbox handling block. session id is "+ sessID + " sandbox id is " + sandboxName + " sandbox ovn id is currently not set in httpSession, but set in Applsession, initializing with " + sboxOVNId);
               MDSUtil.setMetaDataStateCleanFlag(sandboxName);
               if (ApplSession.isLogEnabled(Level.FINEST))
                 ApplSession.log(Level.FINEST, "in  ApplSessionFilter sandbox handling block. session id is "+ sessID + " sandbox id is " + sandboxName + " sandbox ovn id is currently not set in httpSession, but set in Applsession, initializing with " + sboxOVNId + " Invoked MDS API to clear cache.");

           }         
        }
        else if (hsSboxOVNId.equals(sboxOVNId))
        {
            if (ApplSession.isLogEnabled(Level.FINEST))
              ApplSession.log(Level.FINEST, "in  ApplSessionFilter sandbox handling block. session id is "+ sessID + " sandbox id is " + sandboxName + " sandbox ovn id matches in httpsession and ApplSession. httpsession sandbox ovn id is " + hsSboxOVNId +
                                      "  ApplSession sandbox ovn id is  " + sboxOVNId);
        }
        else
        {
           // A version known to the HTTP session but missing from the session namespace resets
           // both copies to 1 and sets the clean flag.
           if (sboxOVNId == null)
           {
             if (ApplSession.isLogEnabled(Level.FINEST))
               ApplSession.log(Level.FINEST, "in  ApplSessionFilter sandbox handling block. session id is "+ sessID + " sandbox id is " + sandboxName + " sandbox ovn id mismatch between httpsession and ApplSession. httpsession sandbox ovn id is " + hsSboxOVNId +
                                       "  ApplSession sandbox ovn id is NULL. Re Initing the counters and setting to 1. This should rarely happen.");
             sess.setNamespaceAttribute("FND$SESSION", "FND_SBOX_OVN_ID", "1");            
             hSession.setAttribute("FND_HS_SBOX_OVN_ID", "1");                
             MDSUtil.setMetaDataStateCleanFlag(sandboxName);
             if (ApplSession.isLogEnabled(Level.FINEST))
               ApplSession.log(Level.FINEST, "in  ApplSessionFilter sandbox handling block. session id is "+ sessID + " sandbox id is " + sandboxName + " sandbox ovn id mismatch between httpsession and ApplSession. httpsession sandbox ovn id is " + hsSboxOVNId +
                               "  ApplSession sandbox ovn id is NULL. Re Inited the counters and set to 1. Invoked MDS API to invalidate session cache. ");

           }
           else
           {
             if (ApplSession.isLogEnabled(Level.FINEST))
               ApplSession.log(Level.FINEST, "in  ApplSessionFilter sandbox handling block. session id is "+ sessID + " sandbox id is " + sandboxName + " sandbox ovn id mismatch between httpsession and ApplSession. httpsession sandbox ovn id is " + hsSboxOVNId +
                                                                     "  ApplSession sandbox ovn id is " + sboxOVNId);
             MDSUtil.setMetaDataStateCleanFlag(sandboxName);
             if (ApplSession.isLogEnabled(Level.FINEST))
               ApplSession.log(Level.FINEST, "in  ApplSessionFilter sandbox handling block after invoking ADF API to clear sandbox state. session id is "+ sessID + " sandbox id is " + sandboxName + " sandbox ovn id mismatch between httpsession and ApplSession. httpsession sandbox ovn id is " + hsSboxOVNId +
                               "  ApplSession sandbox ovn id is " + sboxOVNId);
             hSession.setAttribute("FND_HS_SBOX_OVN_ID", sboxOVNId);
           }
        }        
        if (ApplSession.isLogEnabled(Level.FINEST))
            ApplSession.log(Level.FINEST, "in  ApplSessionFilter sandbox handling block. session id is "+ sessID + " sandbox id is " + sandboxName + "  Registering ApplSessionSboxMDSListener " );
        // A new listener for this request, session and HTTP session is registered with
        // MDSTransManager on every request of a sandboxed session.
        MDSTransManager.addListener(new ApplSessionSBoxMDSListener(request,response, hSession, sess));
      }
    }
    // Failures while computing the base URL are logged at FINEST and never stop the request.
    try {
      processBaseUrl(httpRequest, httpResponse, hSession);
    }
    catch (Throwable t)
    {
      if (ApplSession.isLogEnabled(Level.FINEST))
        ApplSession.log(Level.FINEST,"Exception raised when computing baseURL " + requestURI, t);
    }
    // The chain runs inside the outer try, so the finally below always restores the counter and
    // releases per-request state.
    chain.doFilter(request, response);
    
    }
    finally
    {
       // The counter stored on the request goes back by one, so an enclosing pass sees its own
       // value again.
       counter--;
       request.setAttribute(COUNTER, String.valueOf(counter));

        // The page root application module is removed from the request before release, so no later
        // code reaches a released module; a failed release is only logged.
        if (counter == 0)
        {
          ApplSessionPageRootAMImpl asprAM =
            (ApplSessionPageRootAMImpl)request.getAttribute(APPL_SESSION_PAGE_ROOT_AM);
          if (asprAM != null)
          {
            request.removeAttribute(APPL_SESSION_PAGE_ROOT_AM);
            try
            {
              Configuration.releaseRootApplicationModule(asprAM, false);
            }
            catch (Exception e)
            {
              if (ApplSession.isLogEnabled(Level.WARNING))
                ApplSession.log(Level.WARNING,"Exception occurred  " +
                                "during page root am release.", e);
            }
          }
        }

      // Only the outermost pass removes the lightweight session context, because an enclosing pass
      // still uses it; inner passes log a stack trace at FINE instead.
      if (counter == 0)
        SessionContext.removeLwsSessionContext();
      else
      {
        if (ApplSession.isLogEnabled(Level.FINE))
          ApplSession.logStackTrace(Level.FINE, "counter " + counter + " for session " + session + ", not removing LwsSessionContext");
      }
      // The session is synchronized at the end of every pass, including inner ones, without a
      // connection argument.
      if (session != null)
        session.synchronize();
        
      // The ADF thread context is reset only on the outermost pass, matching the initialization
      // done when the counter attribute was absent.
      if (counter == 0)
      {

        if (ApplSession.isLogEnabled(Level.FINE))
          ApplSession.log(Level.FINE,"ApplSessionFilter: after chain, counter is 0. releasing adfContext " + ADFContext.getCurrent());
          
        ServletADFContext.resetThreadContext(request);
      }

      // Released on every pass, inner ones included, unless PortletMap was found unavailable; any
      // Throwable from release is ignored.
      if (s_portletMapAvailable == null || s_portletMapAvailable)
      {
        // not detected before or detected - now release;
        // a failed release is ignored
        try {PortletMap.release(); }
        catch (Throwable t){}
      }
    }
    
    
    // Stops the timer started at the top; if the chain throws, this line is not reached.
    if ( sessionFiltering != null ) {
       sessionFiltering.stop(filteringTimeToken);
    }

  }

  /**
   * Publishes APPS_SESSION_ID and APPS_USER_NAME as global values of the current DMS execution
   * context; called only when a current session exists.
   */
  private void pushInfoOnExecutionContext()
  {
    ExecutionContext.get().setGlobalValue("APPS_SESSION_ID",ApplSessionUtil.getSessionID());
    ExecutionContext.get().setGlobalValue("APPS_USER_NAME",ApplSessionUtil.getUserName());
  }       


  
  public FilterConfig getFilterConfig()
  {
    return m_filterConfig;
  }

  /**
   * Replaces the config set by init; a null value turns off ADF context initialization in
   * doFilter.
   */
  public void setFilterConfig(FilterConfig filterConfig)
  {
    m_filterConfig = filterConfig;
  }
  
  
  /**
   * Creates a session when session is null, otherwise converts the given session to applUser and
   * replaces it with a new one if the conversion leaves it disabled. After that it syncs
   * cross-pillar context, attaches with freshly loaded roles, aligns the locale cookie and adds
   * proxy attributes. It returns the session the caller must use from then on, which may be a
   * different object.
   */
  private ApplSession initUserSession(HttpServletRequest httpRequest,
                                      HttpServletResponse httpResponse,
                                      HttpSession hSession,
                                      Subject subject,
                                      ApplSessionManagement sessionMgmt,
                                      ApplSession session,
                                      ApplUser applUser,
                                      Connection conn,
                                      String fromPillar,
                                      String currPillar,
                                      String fromSessionCookie) throws Exception
  {
    // langInfo holds the language attribute list, the cookie language (possibly null), the
    // default-language marker and the FMW locale (null without a locale cookie).
    Object[] langInfo = getLangInfo(httpRequest, applUser);
    List<String> langAttrs = (List<String>)langInfo[0];
    String locale = (String)langInfo[1];
    boolean defaultLanguageMarker = ((Boolean)langInfo[2]).booleanValue();
    String fmwLocale = (String)langInfo[3];


    // The language attributes go to creation or conversion here, which is why the attach below is
    // called with getAttachAttrs(false) and carries no LANGUAGE.
    if (session == null)
    {

      // no session yet, create an authenticated session
      session = (ApplSession)sessionMgmt.createSession(applUser, langAttrs, conn);


      if (ApplSession.isLogEnabled(Level.FINE))
        ApplSession.log(Level.FINE, "Created session for subject: "+subject);
    }
    else
    {
      if (ApplSession.isLogEnabled(Level.FINE))
      {
        ApplSession.log(Level.FINE, "converting session to "+applUser);
        ApplSession.log(Level.FINE, String.valueOf(subject));
      }

      // A disabled session after conversion is replaced, and COOKIE_UPDATE_REQUIRED is set in the
      // HTTP session so doFilter rewrites the session cookie with the new session's value.
      session.convertGuestSession(applUser, langAttrs, conn);
      if (session.isDisabled())
      {
        if (ApplSession.isLogEnabled(Level.FINE))
          ApplSession.log(Level.FINE, "session " + session +
                          " disabled, creating new session");
        session = (ApplSession)sessionMgmt.createSession(applUser, langAttrs,
                                                         conn);
        hSession.setAttribute("COOKIE_UPDATE_REQUIRED", Boolean.TRUE); 
      }
    }
    // this block of code synchronizes session context from the other pillar
    synchronizeCrossPillarContext(fromPillar, currPillar, fromSessionCookie, session.getSessionID());
    List<ApplRole> applRoles = ApplSessionUtil.getApplRoles(subject);
    HashMap sessAttrs = getAttachAttrs(httpRequest, false);
    
    attachToSession(hSession, httpRequest, sessionMgmt, session, applUser,
                    applRoles, sessAttrs, conn);

    // Aligns the ORA_FUSION_PREFS cookie with the language the session ended up with, using the
    // marker from the cookie; with no locale cookie the marker is true.
    synchLocale(httpRequest, httpResponse, session, locale, fmwLocale, defaultLanguageMarker);

    // Called only here, i.e. only when a session has just been created or converted.
    addProxyAttributes(httpRequest, session);
    
    return session;

  }

  /**
   * The view ID is the last URI segment, e.g. /app/faces/Home gives Home. When its product details
   * are cached, PRODUCT and PRODUCT_FAMILY travel in the attach attributes and request attributes.
   * Otherwise they are set on the session after the attach and synchronized.
   */
  private void attachToSession(HttpSession hSession,
                               HttpServletRequest httpRequest,
                               ApplSessionManagement sessionMgmt,
                               ApplSession session, ApplUser applUser,
                               List<ApplRole> applRoles, HashMap attrs,
                               Connection conn) throws Exception
  {
    String requestURI = httpRequest.getRequestURI();
    int index = requestURI.lastIndexOf('/');
    String viewId = requestURI.substring(index + 1);
    
    boolean isViewIdCached = DeploymentsUtil.isProductAppCached(viewId);
    if (isViewIdCached)
      setProductInfo(viewId, session, httpRequest, attrs);

    // Attach comes first so the management object is published and cached with the session
    // attached. The namespaces are preloaded over the same connection before the uncached product
    // info is set.
    sessionMgmt.attachSession(session, conn, applUser, applRoles, attrs);
    SessionContext.setLwsSessionContext(sessionMgmt);
    cacheSessionMgmt(hSession, sessionMgmt);
    // explicitly pre-load the FND$SECURITY and FND$SESSION namespaces
    preloadNamespaces(session, conn);

    if (!isViewIdCached)
      setProductInfo(viewId, session, httpRequest, null);
  }

  /**
   * Static shortcut to the session cookie name defined by ApplSessionView.
   */
  public static String getSessionCookieName()
  {
    return ApplSessionView.getSessionCookieName(); 
  }


  /**
   * Returns the raw value of the session cookie as sent by the browser, or null; parsing into
   * pillar entries is left to the callers.
   */
  private String getSessionCookie(HttpServletRequest request)
  {
    return getCookie(request, ApplSessionView.getSessionCookieName());
  }


  /**
   * Returns the named cookie's value as found by ApplSessionView, or null when the request has no
   * such cookie.
   */
  private String getCookie(HttpServletRequest request, String cookieName)
  {
    Cookie cookie = ApplSessionView.getCookie(request, cookieName);
    if (cookie != null) return cookie.getValue();
    return null;
  }


  /**
   * Delegates to PillarPropagationHelper only when the pillars differ, and reports whether it did,
   * so callers can reinitialize cached namespace state after a switch.
   */
  private boolean synchronizeCrossPillarContext(String fromPillar,
                                                String currPillar,
                                                String fromSessionCookie,
                                                String currSessionID)
  {
    if (!fromPillar.equals(currPillar))
    {
      if (ApplSession.isLogEnabled(Level.FINE))
        ApplSession.log(Level.FINE, "sync fromPillar " + fromPillar + " to currPillar " + currPillar);
      PillarPropagationHelper.synchronizeCrossPillarContext(fromPillar,
                                                            fromSessionCookie,
                                                            currSessionID);

      return true;
    }
    return false;
  }

  /**
   * This method returns the pillar information from the last accessed pillar by current subject.
   * It iterates through the cookie list and picks the pillar name along with sessionCookie which
   * has the highest value of system time. Entries not in pillar:cookie:time form are skipped.
   * @param request
   * @return the pillar and session cookie, or null if there is no valid session cookie entry
   */
  public HashMap<String,String> getLastAccessedPillarInfoFromCookie(HttpServletRequest request)
  {
    // latesTime starts at 0 and the comparison is strict, so entries with time 0 or below are
    // never chosen, and among equal times the first entry wins.
    String latestPillar = null;
    String latestSessCookie = null;
    Long latesTime = new Long(0);
    HashMap<String,String> currentPillarInfo = new HashMap<String, String>();
    String requestCookie = getSessionCookie(request);
    if (requestCookie == null) return null ;
    // Example: A:x1:100^B:y2:250^C:z:abc skips C (time not numeric) and returns Pillar B,
    // SessionCookie y2. StringTokenizer skips empty tokens, so an entry such as A::100 has two
    // tokens and is ignored.
    StringTokenizer allPillarTok = new StringTokenizer(requestCookie, cookieDelim);
    while (allPillarTok.hasMoreElements())
    {
      StringTokenizer pillarTok = new StringTokenizer(allPillarTok.nextToken(), ":");
      if (pillarTok.countTokens() != 3) continue; // not pillar:cookie:time, skipped
      String currPillarName = pillarTok.nextToken();
      String currSessCookie = pillarTok.nextToken();
      Long currTime;
      try { currTime = new Long(pillarTok.nextToken()); }
      catch (NumberFormatException nfe) { continue; } // time not numeric, skipped
      if (currTime > latesTime)
      {
        latestPillar = currPillarName;
        latestSessCookie = currSessCookie;
        latesTime = currTime;
      }
    }
    if (latestPillar == null) return null; // no valid entry
    currentPillarInfo.put("Pillar", latestPillar);
    currentPillarInfo.put("SessionCookie", latestSessCookie);
    return currentPillarInfo;
  }

  /** Updates the session cookie by injecting latest info from the context.
   * The current pillar injects its entry with the session cookie and system time:
   * 1. If there is no session cookie coming from the browser, a fresh cookie is started.
   * 2. If the cookie already has an entry for the current pillar, that entry is replaced.
   * 3. Otherwise the entry is appended.
   * Invalid entries of the request cookie are dropped.
   * @param request
   * @param response
   * @param cookieName
   * @param sessionCookie
   */
  private void setCookie(HttpServletRequest request,
                         HttpServletResponse response,
                         String cookieName,
                         String sessionCookie)
  {
    // Example: request cookie A:x1:100^B:y2:250, current pillar A, new cookie s9 at time 300 gives
    // A:s9:300^B:y2:250; with current pillar C the result is A:x1:100^B:y2:250^C:s9:300.
    Boolean currCookieAdded = false;
    String currPillar = PillarPropagationHelper.getCurrentPillar();
    Long currTime = System.currentTimeMillis();
    String currCookieValue = "";

    String requestCookie = getSessionCookie(request);
    if (requestCookie == null)
    {
      // no cookie found, start a fresh cookie with info from current pillar
      currCookieValue = currPillar + ":" + sessionCookie + ":" + currTime;
      currCookieAdded = true;
    }
    else
    {
      // Entries of other pillars are copied unchanged, keeping their times; every entry for the
      // current pillar is replaced by the new value with the same time.
      StringTokenizer allPillarTok = new StringTokenizer(requestCookie, cookieDelim);
      while (allPillarTok.hasMoreElements())
      {
        String token = allPillarTok.nextToken();
        // An entry is kept only when ApplSessionView.validateCookie accepts it and it splits into
        // exactly three colon-separated parts; all others are dropped from the rewritten cookie.
        if (!ApplSessionView.validateCookie(token) || new StringTokenizer(token, ":").countTokens() != 3)
        {
          if (ApplSession.isLogEnabled(Level.FINE))
            ApplSession.log(Level.FINE, "Invalid token in session cookie, skipping");
          continue;
        }

        StringTokenizer pillarTok = new StringTokenizer(token, ":");
        String pillarName = pillarTok.nextToken();
        pillarTok.nextToken(); // discard sessionCookie
        pillarTok.nextToken(); // discard currTime
        if (pillarName.equals(currPillar))
        {
          if (currCookieValue.equals("")) currCookieValue = currPillar + ":" + sessionCookie +
                                              ":" + currTime;
          else
            currCookieValue += (cookieDelim + currPillar + ":" + sessionCookie + ":" +
                                currTime);
          currCookieAdded = true;
        }
        else
        {
          if (currCookieValue.equals("")) currCookieValue = token;
          else
            currCookieValue += (cookieDelim + token);
        }
      }
    }
    // When no current-pillar entry was found, the new entry is appended; if every request entry
    // was dropped, the value starts with the delimiter, which the readers' StringTokenizer skips.
    if (!currCookieAdded)
    {
      currCookieValue += (cookieDelim + currPillar + ":" + sessionCookie + ":" + currTime);
    }
    // Path / makes the cookie visible to every context path, so each pillar application can read
    // the others' entries; HttpOnly keeps it from page scripts.
    Cookie newCookie = new Cookie(cookieName, currCookieValue);
    newCookie.setPath("/");
    newCookie.setHttpOnly(true);


    // With no configured setting the cookie is secure only on secure requests; a configured TRUE
    // forces it secure. && binds tighter than ||, so these are the two cases.
    Boolean secureEnabled = ApplSessionView.isCookieSecureEnabled();
    if (secureEnabled == null && request.isSecure() || secureEnabled == Boolean.TRUE)
    newCookie.setSecure(true);
        
    // A domain from ApplSessionView lets the cookie be shared across hosts of that domain; with
    // null the browser's default applies.
    String domain = ApplSessionView.getCookieDomain(request);
    if (domain != null)
      newCookie.setDomain(domain);

    if (ApplSession.isLogEnabled(Level.FINE))
      ApplSession.log(Level.FINE,"set session cookie, domain "+ domain + ", request.isSecure " + request.isSecure());

    response.addCookie(newCookie);  
  }

  /**
   * Static shortcut to ApplSessionView.getCookieDomain, used here for both the session and the
   * locale cookie.
   */
  public static String getCookieDomain(HttpServletRequest request)
  {
    return ApplSessionView.getCookieDomain(request);
  }
  /** This method returns the session-cookie stored for the given pillar in the session cookie
   * forwarded from the browser. It reads thru the cookie to find a match in the pillar name, and
   * picks up the corresponding session cookie.
   * @param PillarName
   * @param request
   * @return the session cookie of the pillar, or null if there is none
   */
  public String getSessionCookieByPillar(String PillarName, HttpServletRequest request)
  {
    // Scans every entry and keeps the last one whose pillar matches, so with duplicate entries the
    // later one wins; entries without exactly three parts are skipped, and null means no entry for
    // that pillar.
    String sessionCookie = null;
    String requestCookie = getSessionCookie(request);
    if (requestCookie == null) return null ;
    StringTokenizer allPillarTok = new StringTokenizer(requestCookie, cookieDelim);
    while (allPillarTok.hasMoreElements())
    {
      StringTokenizer pillarTok = new StringTokenizer(allPillarTok.nextToken(), ":");
      if (pillarTok.countTokens() != 3) continue; // not pillar:cookie:time, skipped
      String currPillarName = pillarTok.nextToken();  
      if (PillarName.equals(currPillarName))
        sessionCookie = pillarTok.nextToken();
    }
    return sessionCookie;
  }


  /** attach attributes must be a map of strings
   */
  private HashMap getAttachAttrs(HttpServletRequest httpRequest, boolean includeLang)
  {
    // The map always holds ACTION; LANGUAGE and FMW_LANGUAGE only when includeLang is true and the
    // locale cookie yields them; FND_ENTERPRISE_ID only from an eid parameter; TENANT_ID only in
    // multi-tenant mode.
    HashMap<String, String> attrs = new HashMap<String, String>(2);

    if (includeLang)
    {
      Object[] localeInfo = getLocaleInfo(httpRequest);
      if (localeInfo != null)
      {
        String locale = (String)localeInfo[0];
        if (locale != null)
          attrs.put("LANGUAGE", locale);
        String fmwLocale = (String)localeInfo[2];
        if (fmwLocale != null)
          attrs.put("FMW_LANGUAGE", fmwLocale);
      }
    }
    // A URI ending in / yields an empty action; e.g. /app/faces/Home gives Home, and a longer
    // segment is cut to its first 32 characters.
    String requestURI = httpRequest.getRequestURI();
    int index = requestURI.lastIndexOf('/');
    String action = requestURI.substring(index + 1);
    // action is limited to 32 characters
    if (action.length() > 32)
      action = action.substring(0, 32);
    attrs.put("ACTION", action);

    String fndEnterpriseID = httpRequest.getParameter("eid");
    if (fndEnterpriseID != null)
      attrs.put("FND_ENTERPRISE_ID", fndEnterpriseID);

    if (ApplSessionUtil.isMultiTenantModeEnabled())
    {    
      String tenantID = httpRequest.getParameter(TENANT_ID_PARAMETER); 
      if (tenantID != null)
        attrs.put("TENANT_ID", tenantID);
    }

    return attrs;
  }

  /**
   * Builds the language attributes for session creation or conversion from four sources: the
   * ORA_FUSION_PREFS cookie, the browser locale, the user's LDAP attributes and, for
   * impersonation, the impersonator's profile. It returns them together with the cookie language,
   * the default-language marker and the FMW locale in a four-slot array.
   */
  private Object[] getLangInfo(HttpServletRequest httpRequest, ApplUser applUser)
  {
    Object[] langInfo = new Object[4];
    String impersonatorUserName = null; 
    String requestURI = httpRequest.getRequestURI();
    int index = requestURI.lastIndexOf('/');   
    // When the OAM_IMPERSONATOR_USER header names a user with a profile, the local applUser is
    // replaced by the impersonator, so the LDAP language attributes below are read for that user;
    // the caller's ApplUser is not changed.
    String ImpersonatorUID = httpRequest.getHeader("OAM_IMPERSONATOR_USER");  
    if (ImpersonatorUID != null && !"".equals(ImpersonatorUID))
    {
        if (ApplSession.isLogEnabled(Level.FINE))
            ApplSession.log(Level.FINE,"Impersonator UID found from request header: "+ImpersonatorUID);
        UserProfile userProfile = PreferencesUtil.getUserProfile(ImpersonatorUID);
        if (userProfile != null)
        {
            try 
            {
                impersonatorUserName = userProfile.getUserName();
                if (ApplSession.isLogEnabled(Level.FINE))
                    ApplSession.log(Level.FINE,"User Profile impersonator User Name fetched from LDAP:  "+ userProfile.getUserName());
                if( impersonatorUserName != null && !"".equals(impersonatorUserName))
                { 
                    applUser = new ApplUser( userProfile.getGUID(),  impersonatorUserName);
                    if (ApplSession.isLogEnabled(Level.FINE))
                         ApplSession.log(Level.FINE,"Impersonator Application Session user :  "+applUser.getName());                      
                }
            }
            catch (IMException e) 
            {
                if (ApplSession.isLogEnabled(Level.FINE))
                    ApplSession.log(Level.FINE,"Cannot get impersonator user from LDAP: " + e.getMessage());
                // A lookup failure is rethrown as JboException, which ends initUserSession and is
                // logged and swallowed by doFilter.
                throw new JboException("Cannot get impersonator user from LDAP: " + e.getMessage());
            }  
        }
    }
    
    
    // mark language as default until user preferences/locale cookie can help us determine that
    String language = null; // default
    boolean defaultLanguageMarker = true;

    // An invalid cookie language becomes null, so the server default is used, but the cookie's
    // marker is kept as read.
    Object[] localeInfo = getLocaleInfo(httpRequest);
    if (localeInfo != null)
    {

      language = (String)localeInfo[0];
      language = LocaleUtils.normalizeLanguageTag(language);
      defaultLanguageMarker = ((Boolean)localeInfo[1]).booleanValue();
      if (!LocaleUtils.isValidLocale(language))
      {
        language = null; // use default language from server

        if (ApplSession.isLogEnabled(Level.FINE))
          ApplSession.log(Level.FINE, "getLangInfo got invalid language " + localeInfo[0] + ", defaultlanguagemarker " + defaultLanguageMarker + ", language reset to " + language);
      }
      else if (ApplSession.isLogEnabled(Level.FINE))
         ApplSession.log(Level.FINE, "getLangInfo got language " + language + ", defaultlanguagemarker " + defaultLanguageMarker);
    }

    String browserLanguage = null;
    // The browser locale is normalized and kept only if valid; it is stored as BROWSER_LANGUAGE
    // and is the last fallback for DISPLAY_NAME_LANGUAGE.
    Locale browserLocale = httpRequest.getLocale();
    if (browserLocale != null)
    {
      browserLanguage = LocaleUtils.normalizeLanguageTag(browserLocale.toString());
      if (!LocaleUtils.isValidLocale(browserLanguage))
      {
        browserLanguage = null; // don't want to store invalid Locale
      }
      if (ApplSession.isLogEnabled(Level.FINE))
        ApplSession.log(Level.FINE, "got browser locale " + browserLocale + ", browser language " +browserLanguage);
    }


    // fetch the user's language attributes from LDAP
    ArrayList<String> langAttrs = ApplSessionUtil.getUserLocale(applUser.getName());


    // derive DISPLAY_NAME_LANGUAGE from LDAP
    // but if Locale was supplied as a request parameter
    // let that override DISPLAY_NAME_LANGUAGE
    String displayNameLang = null;
    String displayNameLangAttr = null;
    // An existing DISPLAY_NAME_LANGUAGE attribute is kept as is; its value is the text after the
    // name and the equals sign.
    int i = ApplSessionUtil.getIndex(langAttrs, "DISPLAY_NAME_LANGUAGE");
    if (i != -1)
    {
      displayNameLangAttr = langAttrs.get(i);

      displayNameLang = displayNameLangAttr.substring("DISPLAY_NAME_LANGUAGE".length()+1);
    }


    String ldapLanguage = null;
    // The LDAP LANGUAGE entry is renamed to LDAP_LANGUAGE when valid or removed when invalid, so
    // the cookie language added below as LANGUAGE is the only LANGUAGE entry.
    if (langAttrs != null && langAttrs.size() > 0)
    {
      String languageComp = "LANGUAGE=";
      i = ApplSessionUtil.getIndex(langAttrs, languageComp);
      if (i != -1)
      {
        ldapLanguage = langAttrs.get(i).substring(languageComp.length());
        if (!LocaleUtils.isValidLocale(ldapLanguage))
          ldapLanguage = null;

        if (ApplSession.isLogEnabled(Level.FINE))
          ApplSession.log(Level.FINE, "got ldap attr " + langAttrs.get(i).substring(languageComp.length()) + ", ldapLanguage " + ldapLanguage);
        //
        // rename the LDAP attribute to LDAP_LANGUAGE to avoid overriding the cookie value,
        // drop it if invalid
        //
        if (ldapLanguage != null)
          langAttrs.set(i, "LDAP_LANGUAGE="+ldapLanguage);
        else
          langAttrs.remove(i);
      }
    }
    else
    {
      // A null or empty LDAP list is replaced with an empty list so the additions below always
      // have a target.
      langAttrs = new ArrayList<String>(2); // 2 for accomm FUSION_LANGUAGE and DISPLAY_NAME_LANGUAGE
    }

    // Example with no LDAP display language: cookie fr with marker true and LDAP de gives display
    // fr; with marker false it gives de. With no cookie language it is de, and with neither, the
    // browser language.
    if (language != null)
    {
      langAttrs.add(FUSION_LANGUAGE+"="+language);
      langAttrs.add(DEFAULT_LANGUAGE_MARKER+"="+defaultLanguageMarker);
      if (displayNameLang == null)
      {
        if (!defaultLanguageMarker && ldapLanguage != null)
          displayNameLang = ldapLanguage;
        else
          displayNameLang = language;
      }
      langAttrs.add("LANGUAGE="+language);
    }
    else if (displayNameLang == null)
      displayNameLang = ldapLanguage;

    if (browserLanguage != null)
    {
      langAttrs.add(BROWSER_LANGUAGE+"="+browserLanguage);
      if (displayNameLang == null) displayNameLang = browserLanguage;
    }

    // DISPLAY_NAME_LANGUAGE is added only when LDAP did not supply one and one of the sources gave
    // a value.
    if (displayNameLangAttr == null && displayNameLang != null)
    {
      //
      // if one of ldap, cookie or browser language is available
      // then we must prime the session with a value for DISPLAY_NAME_LANGUAGE
      //
      if (ApplSession.isLogEnabled(Level.FINE))
        ApplSession.log(Level.FINE, "derived DISPLAY_NAME_LANGUAGE " + displayNameLang);
      langAttrs.add("DISPLAY_NAME_LANGUAGE="+displayNameLang);
    }
    
    // An impersonated session is marked with IS_PROXY_SESSION=Y and the impersonator's user name.
    if (impersonatorUserName != null && !"".equals(impersonatorUserName)&& langAttrs != null)
    {
        langAttrs.add("IS_PROXY_SESSION=Y");
        if (ApplSession.isLogEnabled(Level.FINE))
            ApplSession.log(Level.FINE,"Impersonator Application Session Attribute IS_PROXY_SESSION set to : Y ");
        langAttrs.add("OAM_IMPERSONATOR_USER"+"="+impersonatorUserName);
        if (ApplSession.isLogEnabled(Level.FINE))
            ApplSession.log(Level.FINE,"Impersonator Application Session Attribute OAM_IMPERSONATOR_USER set to:OAM_IMPERSONATOR_USER");
    }
    langInfo[0] = langAttrs;
    langInfo[1] = language;
    langInfo[2] = new Boolean(defaultLanguageMarker);

    // langInfo[3] stays null when there is no locale cookie information.
    if (localeInfo != null)
      langInfo[3] = localeInfo[2]; // fmwLocale

    return langInfo;
  }

  /**
   * Returns the array parsed by LocaleUtils from the ORA_FUSION_PREFS cookie, holding language,
   * default-language marker (Boolean) and FMW locale, or null; callers treat null as no locale
   * cookie.
   */
  private Object[] getLocaleInfo(HttpServletRequest request)
  {
    String ORA_FUSION_PREFS = "ORA_FUSION_PREFS";    
    String localeCookie = getCookie(request, ORA_FUSION_PREFS);

    // extract language, language marker and fmw locale from the locale cookie
    Object[] localeInfo = LocaleUtils.getLocaleInfo(localeCookie);
    if (ApplSession.isLogEnabled(Level.FINE) && localeInfo != null)
    {
      ApplSession.log(Level.FINE, "got " + ORA_FUSION_PREFS + " cookie " + localeCookie + ", locale " + localeInfo[0] + ", defaultLanguageMarker " + localeInfo[1]+ ", fmw locale " + localeInfo[2]);
    }

    return localeInfo;

  }

  /**
   * With attrs non-null (before attach), non-empty PRODUCT and PRODUCT_FAMILY go into the attach
   * attributes and the request attributes; with attrs null (after attach), they are set on the
   * session and synchronized. Empty or missing values are skipped.
   */
  private void setProductInfo(String viewId, ApplSession session, HttpServletRequest httpRequest, HashMap attrs)
  {
    if (viewId != null)
    {
      Map<String, String> productDetailMap = DeploymentsUtil.getProductAppDetails(viewId);
      if (productDetailMap != null && !productDetailMap.isEmpty())
      {
        String productName = productDetailMap.get("PRODUCT");
        String productFamilyName = productDetailMap.get("PRODUCT_FAMILY");

        if (ApplSession.isLogEnabled(Level.FINE))
        {
          if (attrs != null)
            ApplSession.log(Level.FINE, "setProductInfo, " + viewId + " in cache, adding PRODUCT " + productName + ", PRODUCT_FAMILY " + productFamilyName + " to attach attrs");
          else
            ApplSession.log(Level.FINE, "setProductInfo, " + viewId + " not in cache, setting PRODUCT " + productName + ", PRODUCT_FAMILY " + productFamilyName + " on session");
        }

        if (productName != null && !"".equals(productName))
        {
          if (attrs != null)
          {
            attrs.put("PRODUCT", productName);
            httpRequest.setAttribute("PRODUCT", productName);
          }
          else
            session.setProduct(productName);
        }
        if (productFamilyName != null && !"".equals(productFamilyName))
        {
          if (attrs != null)
          {
            attrs.put("PRODUCT_FAMILY", productFamilyName);
            httpRequest.setAttribute("PRODUCT_FAMILY", productFamilyName);
          }
          else
            session.setProductFamily(productFamilyName);

        }

        if (attrs == null) session.synchronize();
      }
      else if (ApplSession.isLogEnabled(Level.FINE))
        ApplSession.log(Level.FINE, "setProductInfo for " + viewId);
    }
  }

  /**
   * Aligns the session language with the locale cookie on an already attached session and returns
   * true only when it changed the language and synchronized over conn. The return is true even if
   * the language was rejected and the cookie reset.
   */
  private boolean setSessionLanguage(HttpServletRequest request, HttpServletResponse response,
                                  String locale, String fmwLocale, ApplSession session, Connection conn)
  {
    boolean localeSet = false;

    String sessLanguage = session.getLanguage();

    // a language change may have been done in a prior request, in which case
    // CHANGED_FROM_LANGUAGE is set and the locale cookie may need to be reset
    String changedFromLanguage = session.getSessionAttribute("CHANGED_FROM_LANGUAGE");
    // Example: CHANGED_FROM_LANGUAGE en, cookie en, session fr means a change to fr happened
    // earlier while the browser still sends en, so the cookie is reset to fr. The marker is
    // cleared in every case.
    if (changedFromLanguage != null) // changedfromlanguage could be null if change language not called
    {
      if (changedFromLanguage.equals(locale.toString()) && !changedFromLanguage.equals(sessLanguage))
      {
        if (ApplSession.isLogEnabled(Level.FINE))
          ApplSession.log(Level.FINE, "Language changed in prior request from " + changedFromLanguage + " to " + sessLanguage + ", reset cookie");

        setLocaleCookie(request, response, sessLanguage, fmwLocale, false);          
      }
      session.setSessionAttribute("CHANGED_FROM_LANGUAGE", null);
    }
    else if (!locale.equals(sessLanguage))
    {
      // user may have explicitly reset the locale cookie on the browser
      if (ApplSession.isLogEnabled(Level.FINE))
        ApplSession.log(Level.FINE, "Locale cookie set to " + locale + ", changing session language from " + sessLanguage);
      // Synchronize must come before reinitializing FND$SECURITY, so the reloaded namespace reads
      // the new language; the language is then read back to see whether it was accepted.
      session.setNamespaceAttribute("FND$SECURITY", "LANGUAGE", locale);

      // need to do a synch at this point since we are about to reinit the namespace
      session.synchronize(conn);
      // reinitialize the namespace to make the namespace get the latest language
      session.reinitializeNamespace("FND$SECURITY");
      sessLanguage = session.getLanguage();
      localeSet = true;

      // A language the session did not accept, e.g. cookie xx while the session stays en, resets
      // the cookie to en with the marker false.
      if (!locale.equals(sessLanguage))
      {
        // the locale was not accepted, reset the cookie to the session language
        if (ApplSession.isLogEnabled(Level.FINE))
          ApplSession.log(Level.FINE, "Invalid Locale " + locale + " specified, resetting Locale cookie to " + sessLanguage);
        setLocaleCookie(request, response, sessLanguage, fmwLocale, false);
      }
    }
    return localeSet;
  }

  /**
   * With a cookie language that differs from the session's, the cookie is reset to the session
   * language. With a matching one it is rewritten only when the marker is false. Without a cookie
   * language it is always written from the session language with the given marker.
   */
  private void synchLocale(HttpServletRequest httpRequest, HttpServletResponse httpResponse,
                           ApplSession session,
                           String locale, String fmwLocale, boolean defaultLanguageMarker)
  {
    if (locale != null)
    {
      String sessLanguage = session.getLanguage();
      if (!locale.equals(sessLanguage))
      {
        if (ApplSession.isLogEnabled(Level.FINE))
          ApplSession.log(Level.FINE, "Locale cookie " + locale + " ignored during attach, resetting to " + sessLanguage + ", default language marker " + defaultLanguageMarker);

        setLocaleCookie(httpRequest, httpResponse, sessLanguage, fmwLocale, defaultLanguageMarker);          
      }
      else if (!defaultLanguageMarker)
      {
        // user may have explicitly set locale cookie on the browser
        setLocaleCookie(httpRequest, httpResponse, sessLanguage, fmwLocale, defaultLanguageMarker);          
        if (ApplSession.isLogEnabled(Level.FINE))
          ApplSession.log(Level.FINE, "Set Locale cookie to " + sessLanguage + ", defaultLanguageMarker false");
      }
    }
    else
    {
      // sync Locale cookie time
      String sessLanguage = session.getLanguage();
      setLocaleCookie(httpRequest, httpResponse, sessLanguage, fmwLocale, defaultLanguageMarker);
      if (ApplSession.isLogEnabled(Level.FINE))
        ApplSession.log(Level.FINE, "No locale cookie, setting to " + sessLanguage + ", defaultLanguageMarker " + defaultLanguageMarker);
    }
  }

    /**
     * Does nothing for a null language; otherwise writes ORA_FUSION_PREFS, built by LocaleUtils
     * from language, marker and FMW locale, with path / and the shared cookie domain.
     */
    private void setLocaleCookie(HttpServletRequest request, HttpServletResponse response, String language, String fmwLocale,
                                 boolean defaultLanguageMarker)
    {
      if (language != null)
      {

        String cookieVal = LocaleUtils.generateCookie(language, defaultLanguageMarker, fmwLocale);

        if (ApplSession.isLogEnabled(Level.FINE))
        {
          // The cookie is decoded only for the FINE log, to show its properties.
          Properties cookieProps = PrefCookieUtil.decode(cookieVal);
          ApplSession.log(Level.FINE, "setting ORA_FUSION_PREFS="+ cookieVal + " cookie; values " + cookieProps);
        }

        // set cookie
        Cookie newCookie = new Cookie("ORA_FUSION_PREFS", cookieVal);
        String domain = ApplSessionView.getCookieDomain(request);
        if (domain != null)
          newCookie.setDomain(domain);
        newCookie.setPath("/");

        response.addCookie(newCookie);
      }
    }



    /**
     * True only for /resourceproxy or /adfportlet requests with an existing session whose user
     * name equals the authenticated user's name; such requests reuse the session without
     * validation or attach.
     */
    private boolean checkResourceProxy(ApplSession session, ApplUser applUser, String servletPath)
    {
      boolean isResourceProxy = false;
      if (session != null && ("/resourceproxy".equals(servletPath) || "/adfportlet".equals(servletPath)))
      {
        String sessionUserName = session.getUserName();
        String applUserName = applUser.getName();
        if (applUserName.equals(sessionUserName))
        {
          isResourceProxy = true;
          if (ApplSession.isLogEnabled(Level.FINE))
            ApplSession.log(Level.FINE, "checkResourceProxy true for " + applUserName + ", session " + session);
        }
      }
      return isResourceProxy;
    }

    /**
     * Loads FND$SECURITY and FND$SESSION over the given connection only when not already loaded,
     * so repeated attaches do not reload them.
     */
    private void preloadNamespaces(ApplSession session, Connection conn)
    {
      if (!session.namespaceLoaded("FND$SECURITY"))
        session.loadNamespace("FND$SECURITY", conn);
      if (!session.namespaceLoaded("FND$SESSION"))
        session.loadNamespace("FND$SESSION", conn);
    }

    /**
     * Reads the management object from the ADF session scope under APPL_SESSION; returns null when
     * there is no current ADF context, no session scope or no entry.
     */
    private ApplSessionManagement getCachedSessionMgmt()
    {
      ApplSessionManagement sessionMgmt = null;
      ADFContext ctx = ADFContext.getCurrent();
      if (ctx != null)
      {
        Map sessScope = ctx.getSessionScope();
        if (sessScope != null)
        {
          sessionMgmt = (ApplSessionManagement)sessScope.get(APPL_SESSION_KEY);
          if (ApplSession.isLogEnabled(Level.FINE))
            ApplSession.log(Level.FINE, "got sessionMgmt " + sessionMgmt + " from sessionscope of adfctx " + ADFContext.getCurrent());
        }
      }
      return sessionMgmt;
    }

    /**
     * Stores the management object in the HTTP session, where the next request of the same user
     * finds it at the start of doFilter.
     */
    private void cacheSessionMgmt(HttpSession hSession, ApplSessionManagement sessionMgmt)
    {
       hSession.setAttribute(APPL_SESSION_KEY, sessionMgmt);
    }

    /**
     * Only proxy sessions change here. With isAPIProxy=Y and no isAPIProxy attribute on the
     * session, it is set to Y and each approved impParams entry becomes a session attribute.
     * Otherwise, including when the attribute was already set, it becomes N. The session is
     * synchronized either way.
     */
    private void addProxyAttributes(HttpServletRequest httpRequest,ApplSession applSession)
    {
      if (ApplSession.isLogEnabled(Level.FINEST))
        ApplSession.log(Level.FINEST, "addProxyAttributes Entered.");
        
        String attrName = null;
        String attrValue = null;
        if (applSession.isProxy()) 
        {
          if ("Y".equals(httpRequest.getParameter("isAPIProxy")) && applSession.getSessionAttribute("isAPIProxy") == null)
          {
            applSession.setSessionAttribute("isAPIProxy","Y");
            String impParams = httpRequest.getParameter("impParams");
              
            if (impParams != null) 
            {
              // Example: impParams a=1&b=x%20y gives a=1 and b=x y after URL-decoding; entries
              // with no '=' or a leading '=' are skipped, and names PreferencesUtil does not
              // approve are only logged.
              StringTokenizer str = new StringTokenizer(impParams,"&");
              while (str.hasMoreTokens()) 
              {
                String attribute = str.nextToken();
                if (attribute != null && attribute.indexOf("=") > 0) 
                {
                  int sep = attribute.indexOf("=");
                  try 
                  {
                    attrName = attribute.substring(0, sep);
                    attrName = URLDecoder.decode(attrName, "UTF-8");
                    attrValue = attribute.substring(sep + 1);
                    attrValue = URLDecoder.decode(attrValue, "UTF-8");
                    if (PreferencesUtil.isValidProxyParameter(attrName))
                    {
                        applSession.setSessionAttribute(attrName,attrValue);
                    } 
                    else 
                    {
                        if (ApplSession.isLogEnabled(Level.WARNING))
                            ApplSession.log(Level.WARNING, "addProxyAttributes Parameter '"+attrName+"' failed as it is not an approved proxy parameter");
                    }
                  } 
                  catch (UnsupportedEncodingException e) 
                  {
                      if (ApplSession.isLogEnabled(Level.SEVERE))
                            ApplSession.log(Level.FINEST, "addProxyAttributes Decoding attribtue"+attrName+" failed ");
                  }
                }
              }
                      
              // For a trial impersonation, the logout URL points to the helpPortal deployment's
              // trial home page; this is done only when impParams was given.
              if (ApplSessionUtil.isTrialImpersonationSession())
              {
                String trailHomeUrl = DeploymentsUtil.getExternalDeploymentURL("helpPortal"); 
                        
                if( trailHomeUrl != null )
                      applSession.setLogoutURL(trailHomeUrl+"faces/AtkTrialHome");
              }
            }
          } else {
              applSession.setSessionAttribute("isAPIProxy", "N");
          }
          applSession.synchronize();
      }
      if (ApplSession.isLogEnabled(Level.FINEST))
        ApplSession.log(Level.FINEST, "addProxyAttributes Exit.");
    }

    /**
     * Only URIs containing /rest/ are processed. Example: context path /app1 gives document root
     * app1, which is mapped to a deployment name and then to its external URL, stored as BASE_URL
     * in the ADF request scope; a missing mapping or URL leaves BASE_URL unset.
     */
    private void processBaseUrl(HttpServletRequest httpRequest,
                                HttpServletResponse httpResponse,
                                HttpSession hSession) 
    {
        String baseURL = null;
        String requestURI = httpRequest.getRequestURI();
        // process only rest apis now.
        if (requestURI != null && requestURI.indexOf("/rest/") == -1)
            return;

        String contextPath = httpRequest.getContextPath();
        if (contextPath != null) 
        {
           String documentRoot = contextPath.substring(1);
           String webApp = null;
           if (documentRoot != null) 
           {
              // get the webapp name from document root
              webApp = DeploymentsUtil.getDeploymentName(documentRoot);  
              
              if (ApplSession.isLogEnabled(Level.FINEST))
                 ApplSession.log(Level.FINEST, "request. computing base url. documentRoot: "+ documentRoot + " webApp: " + webApp + " baseURL: " + baseURL);   
              
              if (webApp != null) 
              {
                  // get the external URL of the webapp
                  baseURL = DeploymentsUtil.getExternalDeploymentURL(webApp);
                  if (baseURL != null)
                  {
                      if (ApplSession.isLogEnabled(Level.FINEST))
                      ApplSession.log(Level.FINEST, "request. computed base url. documentRoot: "+ documentRoot + " webApp: " + webApp + " baseURL: " + baseURL);   
                      ADFContext.getCurrent().getRequestScope().put("BASE_URL", baseURL);
                       
                  }
              }
                  
           }
        }
    }

}
