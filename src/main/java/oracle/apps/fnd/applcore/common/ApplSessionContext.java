/*
 * Carries an application session's attributes across service calls as an XML context element, and
 * rebuilds or reuses a session from such an element on the receiving side. On the sending side,
 * getContext finds the current session (from the thread, then the HTTP session, then the portlet
 * map) and collects its attributes into a map keyed by attribute name, which toXML writes as
 * parameter elements with name, namespace and value children. On the receiving side, fromXML turns
 * that XML back into a map of small name/namespace/value string maps, and setContext uses it on a
 * new connection: it reuses, attaches to or creates a session, copies the attributes onto it and
 * synchronizes it with the database. The two sides hold different value types,
 * ApplSessionAttribute objects going out and string maps coming in, so toXML only accepts the
 * first and setContext only the second. A static flag caches whether the session table exists, and
 * a thread-local flag marks calls that come from a portlet.
 */
package oracle.apps.fnd.applcore.common;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.security.auth.Subject;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.xml.namespace.QName;

import oracle.adf.model.config.AdfmConfig;
import oracle.adf.share.ADFContext;
import oracle.adf.share.Environment;
import oracle.adf.share.config.ConfigUtils;
import oracle.adf.share.mds.SessionOptionsFactory;
import oracle.apps.fnd.applcore.common.mds.ApplCoreSandboxSessionOptionsFactoryImpl;
import oracle.apps.fnd.applcore.common.security.LwsRole;
import oracle.apps.fnd.applcore.common.security.LwsSessionAttribute;
import oracle.apps.fnd.applcore.common.security.SessionContext;
import oracle.apps.fnd.applcore.pref.model.util.PreferencesUtil;
import oracle.j2ee.ws.common.context.ContextProvider;
import oracle.portlet.client.container.PortletMap;
import oracle.security.idm.Property;
import oracle.security.idm.UserProfile;
import oracle.security.jps.util.JpsUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ApplSessionContext implements ContextProvider { 
	/**
	 * NAMESPACE and BASE_CONTEXT together form QNAME; toXML writes the root element with them and
	 * fromXML rejects a root element whose namespace URI differs.
	 */
	public static final String NAMESPACE = "http://xmlns.oracle.com/fmw/context/1.0";
	public static final String BASE_CONTEXT = "fmw-context";
	/**
	 * fndSchemaExists looks up this schema and table through JDBC metadata to decide whether
	 * sessions can be created at all.
	 */
	public static final String APPL_SESSION_TABLE = "FND_SESSIONS";
	public static final String APPL_SESSION_SCHEMA_NAME = "FUSION";
	public static final String APPL_SESSSION_TABLE = "FND_SESSIONS";
	public static final String APPL_SESSSION_SCHEMA_NAME = "FUSION";
	static final QName QNAME = new QName(NAMESPACE, BASE_CONTEXT);
	/**
	 * HTTP session attribute under which getSessionFromHttpSession expects to find an
	 * ApplSessionManagement.
	 */
	private String APPL_SESSION_KEY = "APPL_SESSION";
	/**
	 * Used both as the map key and as the attribute name for the session id that getContext adds
	 * and setContext reads.
	 */
	private static String SESSION_ID = "SESSION_ID";
	/**
	 * Attribute in FND$SESSION that holds the id of the session created in place of a session id
	 * that could not be reused.
	 */
	private static String OVERRIDE_SESSION_ID = "OVERRIDE_SESSION_ID";
	/**
	 * Null until the first successful metadata lookup, then shared by every instance; a failed
	 * lookup leaves it null, so the check runs again on the next call.
	 */
	private static Boolean s_fndSchemaExists;
	
	/**
	 * Holds "true" or "false" per thread through setPortletFlag; only "true" makes isFromPortlet
	 * return true.
	 */
	private static ThreadLocal<String> portletFlagThreadLocal = new ThreadLocal<String>();

	public ApplSessionContext() {
		super();
	}
	public QName getContextQName() {
		return QNAME;
	}
	
	/**
	 * Gives an empty map when no session is found. FND$SECURITY and FND$SESSION are added first,
	 * then SESSION_ID, then the other namespaces. Keys are bare attribute names, so a later
	 * namespace with a same-named attribute replaces the earlier entry.
	 */
	public Object getContext() {
		Map<String, Object> applContext = new HashMap<String, Object>();
		ApplSession session = ApplSessionUtil.getSession();
		if (ApplSession.isLogEnabled(Level.FINE))
			ApplSession.logStackTrace(Level.FINE, "getContext called, got session " + session);
		if (session == null)
			session = getSessionFromHttpSession();
		// fall back to the session stored in the portlet map
		if (session == null) {
			try {
				// Any failure reading the portlet map leaves session null and the method goes on
				// with an empty result.
				session = (ApplSession) PortletMap.get(ApplSession.class.getName());
				if (ApplSession.isLogEnabled(Level.FINE))
					ApplSession.log(Level.FINE, "got " + session + " from PortletMap");
			}
			catch (Throwable t) {
				/* ignore */
			}
		}
		// Stays null if the portlet map cannot be read; addNamespaceToMap treats null the same as
		// false.
		Boolean isResourceProxy = null;
		try {
			isResourceProxy = (Boolean) PortletMap.get("isResourceProxy");
		}
		catch (Throwable t) {}

		if (session != null) {
			addNamespaceToMap(session, "FND$SECURITY", applContext, isResourceProxy);
			addNamespaceToMap(session, "FND$SESSION", applContext, isResourceProxy);
			// This attribute has no parent namespace, so toXML writes an empty namespace for it;
			// setContext reads it back by asking getAttrValue for namespace "".
			applContext.put(SESSION_ID, new ApplSessionAttribute(SESSION_ID, session.getSessionID(), null));
	
			// look for GADs and add its attributes into the context
			List<String> namespaces = session.getNamespaceNames(null); // List of all available namespaces
			Iterator iter = namespaces.iterator();
			while (iter.hasNext()) {
				String namespace = (String) iter.next();
				// The two core namespaces were already added above; this keeps them from being
				// processed twice.
				if (!"FND$SECURITY".equals(namespace) && !"FND$SESSION".equals(namespace))
					addNamespaceToMap(session, namespace, applContext, isResourceProxy);
			}
		}
		return applContext;	
	}
	
	/**
	 * Works on its own new connection, which the finally block closes on every path, the early
	 * return included. Any exception is logged at WARNING and swallowed, so the caller never sees
	 * a failure and the thread may be left without a session.
	 */
	public void setContext(Object context) {
		ApplSession session = null;
		String newSessionID = null;
		Map<String, Object> applContext = (Map<String, Object>) context;
		Connection conn = ApplSessionUtil.getNewConnection();
		// start the session
		Boolean newSessionNeeded = true;
		try {			
			// Without the session table no session work is done, and the ADF sandbox setup further
			// down is skipped as well.
			if (!fndSchemaExists(conn)) {
				// if fndSchema is not there we will not create a session
				return;
			}
			
			// Example: SESSION_ID arrives with namespace "" and is found; if the same entry
			// arrived tagged with another namespace, the "" filter in getAttrValue would return
			// null.
			String contextSessionID = this.getAttrValue(applContext, "", ApplSessionContext.SESSION_ID);
			String contextUserName = this.getAttrValue(applContext, "FND$SECURITY", "USER_NAME");
			String overrideSessionID = this.getAttrValue(applContext, "FND$SESSION", ApplSessionContext.OVERRIDE_SESSION_ID);
			String appStripes = this.getAttrValue(applContext, "FND$SECURITY", "APP_STRIPES");
			Subject subject = ApplSessionUtil.getSubject();
			ApplUser applUser = ApplSessionUtil.getApplUser(subject);
			List<ApplRole> applRoles = null;

			String currApp = JpsUtil.getApplicationContextID();
			if (ApplSession.isLogEnabled(Level.FINE)) {
				if (ApplSession.isLogEnabled(Level.FINEST))
					ApplSession.logStackTrace(Level.FINEST, "setContext got " + contextSessionID + ", " + contextUserName + " for subject " + subject);
				else
					ApplSession.log(Level.FINE, "setContext got " + contextSessionID + ", " + contextUserName + " for subject " + subject);
				ApplSession.log(Level.FINE, "JpsUtil.getApplicationContextID = " + currApp);
				if (overrideSessionID != null)
					ApplSession.log(Level.FINE, " got OVERRIDE_SESSION_ID " + overrideSessionID);
			}
			// An existing session context on this thread is kept only if its attached session has
			// the exact id that was passed in; otherwise it is detached from both the thread and
			// the ADF context before a new one is built.
			ApplSessionManagement sessionMgmt = (ApplSessionManagement) SessionContext.getLwsSessionContext();
			if (sessionMgmt != null) {
				// subject has an application session
				session = (ApplSession) sessionMgmt.getAttachedSession();
				// A null contextSessionID never equals the attached id, so a call that carries no
				// session id always detaches.
				if ((session != null) && session.getSessionID().equals(contextSessionID)) {
					// no need to create a session
					if( ApplSessionContext.isFromPortlet())
						SessionContext.setLwsSessionContext(sessionMgmt);
					SessionContext.setLwsSessionContextOnADFContext(sessionMgmt);
					if (ApplSession.isLogEnabled(Level.FINE))
						ApplSession.log(Level.FINE, "setContext reusing " + session);
					newSessionNeeded = false;
				}
				else {
					if (ApplSession.isLogEnabled(Level.FINE))
						ApplSession.log(Level.FINE, "cached session " + session + " differs from " + contextSessionID);
					// detach from this session
					SessionContext.removeLwsSessionContext();
					SessionContext.removeLwsSessionContextOnADFContext();
					session = null;
				}
			}

			if (newSessionNeeded) {
				// The new context is always placed on the ADF context, but on the thread only for
				// portlet calls, the same rule used in the reuse branch above.
				sessionMgmt = (ApplSessionManagement) SessionContext.createLwsSessionContext();
				if( ApplSessionContext.isFromPortlet())
					SessionContext.setLwsSessionContext(sessionMgmt);
				SessionContext.setLwsSessionContextOnADFContext(sessionMgmt);
				String subjectUser = applUser.getName();
				// The caller's user differs from the authenticated subject. Only the override
				// session id is tried here, and it is kept only if its session belongs to the
				// subject user. Example: the context carries session S1 for user A while the
				// subject is B and there is no override; a new session S2 is created for B, and S2
				// is written as the OVERRIDE_SESSION_ID of S1.
				if (contextUserName != null && !contextUserName.equals(subjectUser)) {
					if (ApplSession.isLogEnabled(Level.FINE))
						ApplSession.log(Level.FINE, "contextUserName " + contextUserName + " does not match " + applUser.getName());
					// smart user scenario
					if (overrideSessionID != null) {
						applRoles = ApplSessionUtil.getApplRoles(subject);
						session = validateContextSession(overrideSessionID, applRoles, sessionMgmt, conn);
						if (ApplSession.isLogEnabled(Level.FINE))
							ApplSession.log(Level.FINE, overrideSessionID + " exists " + " attach returns " + session);
						if (session != null) {
							String sessionUser = session.getUserName();
							// make sure the OVERRIDE_SESSION_ID belongs to the same user
							if (subjectUser.equals(sessionUser)) {
								// no need to create a new session
								if (ApplSession.isLogEnabled(Level.FINE))
									ApplSession.log(Level.FINE, "attach to override ID returns " + session);
							}
							else {
								if (ApplSession.isLogEnabled(Level.FINE))
									ApplSession.log(Level.FINE, "override user " + sessionUser + " does not match subject " + subjectUser);
								// do not use the OVERRIDE_SESSION_ID
								session = null;
								// Clearing the id also stops the override from being written back
								// onto a session owned by another user.
								contextSessionID = null;
							}
						}
					}
	
				} // not smart user
				else if (contextSessionID != null && !contextSessionID.isEmpty()) {
					newSessionID = contextSessionID;
					if (! ApplSession.isAppStripeLoaded(currApp, appStripes)) {
					    // we will get roles only if we needed them
						applRoles = ApplSessionUtil.getApplRoles(subject);
						if (ApplSession.isLogEnabled(Level.FINE))
							ApplSession.log(Level.FINE, "currentApp " + currApp + " not in " + appStripes + ", applRoles " + applRoles);
					}
					// try to attach to existing session
					session = validateContextSession(contextSessionID, applRoles, sessionMgmt, conn);
					if (ApplSession.isLogEnabled(Level.FINE))
						ApplSession.log(Level.FINE, contextSessionID + " exists for " + contextUserName + " attach returns " + session);
					if (session != null) {
						String sessionUser = session.getUserName();
						// make sure the context session belongs to the same user
						if (!subjectUser.equals(sessionUser)) {
							if (ApplSession.isLogEnabled(Level.FINE))
								ApplSession.log(Level.FINE, "context session user " + sessionUser + " does not match subject " + subjectUser);
							// do not use the context session
							session = null;
							// Same reason as above: with the id cleared, no override id is
							// recorded on the other user's session.
							contextSessionID = null;
						}
					}
					// With newSessionID cleared, createSession below is not asked for the rejected
					// id.
					if (session == null) {
						// the context session we passed did not exist or failed to attach, create new
						newSessionID = null;
					}
				}
			}

			// Reached when no existing session could be reused. A new session gets the subject's
			// full roles, is attached on the same connection, and its id replaces newSessionID.
			if (session == null) {
				// get the roles for the new session
			    applRoles = ApplSessionUtil.getApplRoles(subject);
				if (ApplSession.isLogEnabled(Level.FINE))
					ApplSession.log(Level.FINE, "setContext creating new session,  subject " + subject);
				session = (ApplSession) sessionMgmt.createSession(applUser, null, newSessionID, conn);
				sessionMgmt.attachSession(session, conn, applUser, applRoles, null);
				if (ApplSession.isLogEnabled(Level.FINE))
					ApplSession.log(Level.FINE, "setContext created and attached to " + session);
				newSessionID = session.getSessionID();
				// we are here because we *cannot* reuse passed session id
				if (contextSessionID != null && !contextSessionID.equals(newSessionID)) {
					// record the new session id as OVERRIDE_SESSION_ID of the context session
					if (ApplSession.isLogEnabled(Level.FINE))
						ApplSession.log(Level.FINE, "setting override ID to " + newSessionID + " for context session ID " + contextSessionID);
					try {
						ApplSessionNamespace.setNamespaceAttributeValue("FND$SESSION", OVERRIDE_SESSION_ID, newSessionID, contextSessionID, conn);
					}
					catch (Exception e) {
						if (ApplSession.isLogEnabled(Level.FINE))
							ApplSession.log(Level.FINE, "Unable to set  override ID for " + contextSessionID + " on " + conn, e);
					}
				}
			}

			//  now let's update session with all the namespace/attributes we were passed
			if (session != null) {
				// Both core namespaces are loaded from the database before the passed attributes
				// are applied over them.
				session.loadNamespace("FND$SECURITY", conn);
				session.loadNamespace("FND$SESSION", conn);
				// Each value must be a name/namespace/value string map as built by fromXML.
				// Special attribute names are handled first, and everything else falls through to
				// the generic copy below.
				Iterator iter = applContext.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry pairs = (Map.Entry) iter.next();
					String attrName = (String) pairs.getKey();
					HashMap<String, String> attr = (HashMap<String, String>) pairs.getValue();
					String attrNamespace = attr.get("namespace");
					String attrValue = attr.get("value");
					if (ApplSession.isLogEnabled(Level.FINE))
						ApplSession.log(Level.FINE, "setting " + attrNamespace + ":" + attrName + " to " + attrValue);
					// USER_NAME is not copied; a differing name becomes the history override user
					if ("USER_NAME".equals(attrName)) {
						// When the names are equal nothing is stored. Example: session user B and
						// passed USER_NAME A make A the history override user, or in multi-tenant
						// mode the passed USER_NAME_UNPREFIXED when one is present.
						String sessionUser = session.getUserName();
						if (!sessionUser.equals(attrValue)) {
							if (ApplSessionUtil.isMultiTenantModeEnabled()) {
								// For MT mode check if user name
								// unprefixed is populated
								String userNameUnPrefixed = this.getAttrValue(applContext, "FND$SECURITY", "USER_NAME_UNPREFIXED");
								if (userNameUnPrefixed == null)
									userNameUnPrefixed = attrValue;

								if (ApplSession.isLogEnabled(Level.FINE))
									ApplSession.log(Level.FINE,
											"current user " + sessionUser + ", MT mode. setting historyOverrideUser to " + userNameUnPrefixed);
								session.setHistoryOverrideUserName(userNameUnPrefixed);
							}
							else {
								if (ApplSession.isLogEnabled(Level.FINE)) {
									ApplSession.log(Level.FINE, "current user " + sessionUser + ", setting historyOverrideUser to " + attrValue);
								}
								session.setHistoryOverrideUserName(attrValue);
							}
						}
						continue;
					} // USER_NAME
					else if ("USER_NAME_UNPREFIXED".equals(attrName)) {
						String sessionUser = session.getUserName();
						// If the session's user is not the caller's user, the passed value is
						// replaced with one computed from the session user, so the stored
						// unprefixed name matches the session.
						if (!sessionUser.equals(contextUserName)) {
							// set the username unprefixed based on
							// user name on the session
							String userNameUnPrefixed = this.getUserNameUnPrefixed(sessionUser);
							if (ApplSession.isLogEnabled(Level.FINE))
								ApplSession.log(Level.FINE,
										"current user " + sessionUser + ", setting username unprefixed. session usrname/context user name do not match. "
												+ userNameUnPrefixed);
							session.setNamespaceAttribute("FND$SECURITY", attrName, userNameUnPrefixed);
						}
						else {
							if (ApplSession.isLogEnabled(Level.FINE))
								ApplSession.log(Level.FINE,
										"current user " + sessionUser + ", setting username unprefixed. session usrname/context user name match. " + attrValue);
							session.setNamespaceAttribute("FND$SECURITY", attrName, attrValue);
						}
						continue;
					} // USER_NAME_UNPREFIX
					else if ("APP_STRIPES".equals(attrName)) {
						// do not set application stripe sent from the
						// client
						if (ApplSession.isLogEnabled(Level.FINE))
							ApplSession.log(Level.FINE,
									"skipping copying of APP_STRIPES attributes. " + attrValue + " . Current policy stripe is "
											+ JpsUtil.getApplicationContextID());
						continue;
					}
					else if ("USER_GUID".equals(attrName)) {
						// USER_GUID, like APP_STRIPES, is never copied from the incoming context.
						continue;
					}
					// Attributes with an empty or missing namespace, SESSION_ID among them, are
					// not stored on the session.
					if (!"".equals(attrNamespace) && attrNamespace != null) {
						
						if ("FND$SESSION".equals(attrNamespace) && ApplSessionContext.OVERRIDE_SESSION_ID.equals(attrName)) {
							// the override session id is not copied from the context
							continue;
						}
						// An unknown namespace is created on the session before its first
						// attribute is set.
						if (!ApplSessionNamespace.namespaceExists(session, attrNamespace, conn)) {
							if (ApplSession.isLogEnabled(Level.FINE))
								ApplSession.log(Level.FINE, "creating namespace " + attrNamespace);
							ApplSessionNamespace.createNamespace(session, attrNamespace);
						}
						if (ApplSession.isLogEnabled(Level.FINE))
							ApplSession.log(Level.FINE, "setting " + attrName + " to " + attrValue + ", namespace " + attrNamespace + " on " + session);
						if (attrValue.isEmpty()) {
							// a passed empty string is stored as null
							attrValue = null;
						}
						session.setNamespaceAttribute(attrNamespace, attrName, attrValue);
					}
					else {
						if (ApplSession.isLogEnabled(Level.FINE))
							ApplSession.log(Level.FINE, "skipping setting " + attrName + ", empty namespace " + attrNamespace);
					}
				} // while more attributes in the passed ADF context to process
			}
			
			// Runs only when an ADF context exists and the custom property is the string "true"
			// (case ignored). It registers the sandbox session-options factory and marks the
			// request scope so the registration is known to be done.
			if( ADFContext.hasCurrent()){
				Object sandboxConfig = AdfmConfig.getCustomProperty("fnd.useApplCoreSandboxSOFL");
				if( sandboxConfig instanceof String && "true".equalsIgnoreCase((String)sandboxConfig)) {
					if (ApplSession.isLogEnabled(Level.FINEST)) {
						ApplSession.log(Level.FINEST, " ApplSessionContext.setContext registering sandboxSOFL ");
					}
					// register the Sandbox SOFL context
					SessionOptionsFactory sessionOptionsFactory = new ApplCoreSandboxSessionOptionsFactoryImpl();
					ConfigUtils.setSessionOptionsFactory(ADFContext.getCurrent(),  sessionOptionsFactory );
					Map map = ADFContext.getCurrent().getRequestScope(); 
					if (map != null) {
						// mark the SOFL registration as done for this request
						map.put("fndSOFLInitDone", Boolean.TRUE);
			        }
				} 
			}
			
			if (session != null) {
				if (ApplSession.isLogEnabled(Level.FINE))
					ApplSession.log(Level.FINE, "synchronizeWithDB for " + session + " using " + conn);
				// Done last, after all attributes are copied, on the same connection that the
				// finally block then closes.
				session.synchronizeWithDB(conn);
			}
		} // try
		catch (Exception e) {
			if (ApplSession.isLogEnabled(Level.WARNING)) { 
				ApplSession.log(Level.WARNING, "setContext " + context, e);
			}
		} // catch an exception
		finally {
			if (conn != null) {
				try {
					conn.close();
				}
				catch (Exception e) {	}
			}
		}
	}
	
	/**
	 * Reads the flag set on this thread by setPortletFlag; with no flag set it returns false.
	 */
	static boolean isFromPortlet() {
		String portletFlag = portletFlagThreadLocal.get();
		if (ApplSession.isLogEnabled(Level.FINE))
			ApplSession.log(Level.FINE, "got portletFlag " + portletFlag);
		return "true".equals(portletFlag);
	}
	
	static void setPortletFlag(boolean b) {
		portletFlagThreadLocal.set(String.valueOf(b));
	}
	
	/**
	 * Returns null for a null id, for an id that checkSession does not confirm on this connection,
	 * or when the attach throws. The attach passes no user, only the given roles, which may be
	 * null.
	 */
	private ApplSession validateContextSession(String sessionID, List<? extends LwsRole> roles, ApplSessionManagement sessMgmt, Connection conn) {
		if (sessionID != null) {
			ApplSession session = new ApplSession(sessionID);
			if (session.checkSession(conn)) {
				try {
					sessMgmt.attachSession(session, conn, null, roles);
					return session;
				}
				catch (Exception e) { /* ignore */
				}
			}
		}
		return null;

	}

	/**
	 * Only the client side produces a context; the server side gets null.
	 */
	public Object getContext(boolean isClient) { 
		Object result = null;
		if (isClient)
			result = getContext();
		return result;
	}

	/**
	 * Only the receiving, non-client side applies an incoming context; a client call does nothing.
	 */
	public void setContext(boolean isClient, Object context) {
		if (!isClient)
			setContext(context);
	}

	/**
	 * Looks up by attribute name alone, then checks the namespace. A null namespaceName skips the
	 * check. Example: a USER_NAME entry tagged FND$SESSION, asked for under FND$SECURITY, gives
	 * null, and so does an entry with no namespace key when "" is asked for.
	 */
	private String getAttrValue(Map<String, Object> applContext, String namespaceName, String attrName) {
		HashMap<String, String> attr = (HashMap<String, String>) applContext.get(attrName);
		String value = null;
		if (attr != null) {
			if ((namespaceName != null) && !namespaceName.equals(attr.get("namespace")))
				return value;
			value = attr.get("value");
		}
		return value;
	}
	
	/**
	 * Each map entry becomes one parameter child of the root; the map must hold
	 * ApplSessionAttribute values as produced by getContext.
	 */
	public Element toXML(Document doc, Object context) throws Exception {
		if (ApplSession.isLogEnabled(Level.FINE))
			ApplSession.log(Level.FINE, "ASM:Calling toXml");
		Map<String, Object> asMap = (Map<String, Object>) context;
		Element rootEl = doc.createElementNS(NAMESPACE, BASE_CONTEXT);
		Iterator iter = asMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry pairs = (Map.Entry) iter.next();
			String key = (String) pairs.getKey();
			Object value = pairs.getValue();
			this.addProperty(doc, rootEl, key, value);
		}
		return rootEl;
	} // toXml

	/**
	 * Null values add nothing. Integer and Double values are written with String.valueOf, so 42
	 * becomes "42" and 1.5 becomes "1.5"; a null value becomes empty text, and any other value
	 * must be a String for the cast to succeed.
	 */
	private void addProperty(Document doc, Element rootEl, String key, Object value) {
		if (value == null)
			return;
		if (ApplSession.isLogEnabled(Level.FINE))
		   ApplSession.log(Level.FINE, "ASM:Calling addProperty " + key + "=" + value);

		//  value was put into the map, so the type is ApplSessionAttribute
		ApplSessionAttribute attr = (ApplSessionAttribute) value;
		Object attrValue = attr.getValue();
		ApplSessionNamespace ns = (ApplSessionNamespace)attr.getParentNamespace();
		String attrNamespace = null;
		// An attribute without a parent namespace is written with an empty namespace element,
		// which fromXML reads back as "".
		if (ns != null)
			attrNamespace = ns.getName();
		Element propEl = doc.createElementNS(NAMESPACE, "parameter");
		Element nameEl = doc.createElementNS(NAMESPACE, "name");
		Element namespaceEl = doc.createElementNS(NAMESPACE, "namespace");
		Element valEl = doc.createElementNS(NAMESPACE, "value");
		nameEl.appendChild(doc.createTextNode(key));
		namespaceEl.appendChild(doc.createTextNode(attrNamespace == null ? "" : attrNamespace));
		if (attrValue instanceof Integer || attrValue instanceof Double)
			valEl.appendChild(doc.createTextNode(String.valueOf(attrValue)));
		else
			valEl.appendChild(doc.createTextNode(attrValue == null ? "" : (String) attrValue));
		propEl.appendChild(nameEl);
		propEl.appendChild(namespaceEl);
		propEl.appendChild(valEl);
		rootEl.appendChild(propEl);
	}
	
	/**
	 * Inside each parameter, the element children named "name" and "namespace" fill those keys and
	 * any other element name is taken as the value; non-element children are ignored. If an
	 * element repeats, the last one wins.
	 */
	public Object fromXML(Element rootEl) throws Exception {
	    Map<String, Object> map = new HashMap<String, Object>();
	    if (!NAMESPACE.equals(rootEl.getNamespaceURI()))
	      throw new Exception("Expected " + QNAME);
	    for (Node parameter = rootEl.getFirstChild(); parameter != null; parameter = parameter.getNextSibling())
	    {
	      String attrName = null;
	      String attrNamespace = null;
	      String attrValue = null;
	      HashMap<String, String> newAttrMap = new HashMap<String, String>();
	      for (Node attrs = parameter.getFirstChild(); attrs != null; attrs = attrs.getNextSibling()) {
	    	if (attrs.getNodeType() != Node.ELEMENT_NODE)
	    		continue;
	        String nodeName = attrs.getNodeName();
	        String nodeValue = attrs.getTextContent();
	        if ("name".equals(nodeName)) {
	        	attrName = nodeValue;
	        	newAttrMap.put("name", nodeValue);
	        }
	        else if ("namespace".equals(nodeName))
	        	newAttrMap.put("namespace", nodeValue);
	        else
	        	newAttrMap.put("value", nodeValue);
	      }
	      // Values stay as text, so a number written as "42" comes back as the string "42"; a
	      // repeated name replaces the earlier entry.
	      map.put(attrName, newAttrMap);
	    }
	    return map;
	  } // fromXml
	
	/**
	 * Follows the ADF context, its environment, the servlet request and the existing HTTP session,
	 * and returns null at the first missing link. getSession(false) does not create an HTTP
	 * session.
	 */
	private ApplSession getSessionFromHttpSession() {
		ApplSession session = null;
		ADFContext adfContext = ADFContext.getCurrent();
		 
		if( adfContext != null){
			Environment env = adfContext.getEnvironment();	
			if( env != null){
				Object reqObj = env.getRequest();
				if( reqObj instanceof HttpServletRequest){
					HttpServletRequest req = (HttpServletRequest) reqObj;
					HttpSession httpSession = req.getSession(false);
					if( httpSession != null){
						ApplSessionManagement sessMgmtonHttp = (ApplSessionManagement) httpSession.getAttribute(APPL_SESSION_KEY);
						if( sessMgmtonHttp != null){
							session = (ApplSession) sessMgmtonHttp.getAttachedSession();
						}
					} // if httpSession
				}  //  if HttpServletRequest
			}	// if env != null
		} // if adfContext != null
		return session;
	}
	/**
	 * A positive or negative answer is cached for all later calls. On a metadata error it returns
	 * false without caching.
	 */
	private boolean fndSchemaExists(Connection conn) {
		if (s_fndSchemaExists != null)
			return s_fndSchemaExists;
		try {
			DatabaseMetaData metaData = conn.getMetaData();
			ResultSet rs = metaData.getTables(null, APPL_SESSION_SCHEMA_NAME, APPL_SESSION_TABLE, null);
			if (rs.next())
				// FND_SCHEMA and FND_SESSION exists in DB
				s_fndSchemaExists = Boolean.TRUE;
			else {
				if (ApplSession.isLogEnabled(Level.FINE))
					ApplSession.log(Level.FINE, "No FND_SCHEMA found. ContextInterceptor will not create a session here");
				s_fndSchemaExists = Boolean.FALSE;
			}
		} // try
		catch (Exception e) {
			if (ApplSession.isLogEnabled(Level.WARNING))
				ApplSession.log(Level.WARNING, "Error getting metadata for " + conn, e);
			return false;
		}
		return s_fndSchemaExists;
	} // fndSchemaExists


	/**
	 * For portlet resource-proxy requests nothing is added. For FND$SESSION, OVERRIDE_SESSION_ID
	 * is first loaded from the database, so the outgoing context carries the current override id.
	 */
	private void addNamespaceToMap(ApplSession session, String namespaceName,
            Map<String, Object> applContext, Boolean isResourceProxy) {

        if (isResourceProxy != null && isResourceProxy) {
            if (ApplSession.isLogEnabled(Level.FINE))
                ApplSession.log(Level.FINE, "Portlet resourceproxy request, skipping attribute propagation");
            
            return;
        }
     // obtain namespace and add all required attributes into the context
        ApplSessionNamespace namespace = session.getSessionNamespace(namespaceName);
        if (namespaceName.equals("FND$SESSION")) {
            // load OVERRIDE_SESSION_ID from the database for this namespace
            namespace.getAttributeFromDB(ApplSessionContext.OVERRIDE_SESSION_ID, session.getSessionID());
        }
        HashMap<String, LwsSessionAttribute> attrs = namespace.getAttributeMap();
        Iterator iter = attrs.values().iterator();
        while (iter.hasNext()) {
            ApplSessionAttribute attr = (ApplSessionAttribute) iter.next();
            if (this.skipPropagation(attr, namespaceName))
            	continue; //skip
            // put the attribute in the return map (key is attribute name)
            applContext.put(attr.getName(), attr);
        }
    }

	/**
	 * A propagate flag of "N" excludes an attribute in any namespace. On top of that,
	 * ENTERPRISE_NAME in FND$SECURITY and the listed HCM_USER attributes in FND$SESSION are never
	 * propagated.
	 */
	private boolean skipPropagation(ApplSessionAttribute attr, String namespaceName) {
		boolean result = false;
		String attrName = attr.getName();
        String propagateFlag = attr.getPropagateFlag(); 
        if ("N".equals(propagateFlag)) {
        	result = true;
        }
        else if ("FND$SECURITY".equals(namespaceName)) {
        	if ("ENTERPRISE_NAME".equals(attrName))
        		result = true;
        }
        else if ("FND$SESSION".equals(namespaceName)) {
        	if ("HCM_USER_PERSONID".equals(attrName)  ||
        		"HCM_USER_ASGID".equals(attrName)  ||
        		"HCM_USER_WT_ASGID".equals(attrName)  ||
        		"HCM_USER_PARTYID".equals(attrName) || 
        		"HCM_USER_ID".equals(attrName))
        		result = true;
        	
        }
		return result;
	}
	
	// In multi-tenant mode, returns the "cn" property of the user's profile;
	// otherwise the user name as given.
	private String getUserNameUnPrefixed(String userName) {

		// Outside multi-tenant mode, no profile lookup is made.
		if (!ApplSessionUtil.isMultiTenantModeEnabled()) {
			return userName;
		}
		else {
			UserProfile userProfile = null;
			String uName  = userName;
			try {
				// If the lookup throws, the error is logged and uName keeps the passed user name.
				userProfile = PreferencesUtil.getUserProfile(userName);
				if (userProfile != null) {
					Property prop = userProfile.getProperty("cn");
					if (prop != null) {
						List valList = prop.getValues();
						if (valList != null && !valList.isEmpty()) {
							// Only the first value of the cn property is used.
							uName = (String) valList.get(0);
						}
					}

				}
			} catch (Exception e) {
				if (ApplSession.isLogEnabled(Level.FINE))
					ApplSession.log(Level.FINE,
							"Error getting usernameunprefixed in context interceptor "
									+ e);
				userProfile = null;
			}
			if (uName == null) {
				// fall back to the passed user name
				uName = userName;
			}
			return uName;
		}	
	} 
}
