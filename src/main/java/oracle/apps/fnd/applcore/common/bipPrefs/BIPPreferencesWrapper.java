/*
 * Contract for getting a user's preference map by user name or by session id and cookie, for
 * starting a session on a connection, and for reading last-accessed pillar data from cookies.
 */
package oracle.apps.fnd.applcore.common.bipPrefs;

import java.sql.Connection;
import java.util.HashMap;

import javax.servlet.http.Cookie;

public interface BIPPreferencesWrapper {
    HashMap<String, String> getUserPreferences(String username);
    HashMap<String, String> getUserPreferences(String SessionId, String SessionCookie, java.sql.Connection conn);
    Boolean initSession(java.sql.Connection conn) throws Exception;
    HashMap<String, String>lastAccessedPillarAndCookie(javax.servlet.http.Cookie[] cookies);
}
