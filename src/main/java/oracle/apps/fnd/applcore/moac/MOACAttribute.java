/*
 * Serializable holder of one user's organization-access values: a privilege name, an access mode,
 * two organization counts, the current and default organization ids, a user GUID and a session id.
 * The single constructor sets all of them. Afterwards only the organization id and the access mode
 * can change, through their setters.
 */
package oracle.apps.fnd.applcore.moac;

import java.io.Serializable;

public class MOACAttribute implements Serializable{
  /**
   * Starts as "Y", and no constructor argument or setter here changes it, so getInitFlag always
   * returns "Y".
   */
  private String m_initFlag = "Y";
  private String m_privName;
  private String m_accessMode;
  private int m_orgCount;
  private int m_totOrgCount;
  private Long m_orgId;
  private Long m_defaultOrgId;
  private String m_userGuid;
  private String m_session_id;
    
    public MOACAttribute (String privName, String accessMode, int orgCount, int totOrgCount, Long orgId, Long defaultOrgId, String userGuid, String sesId) {
        m_privName = privName;
        m_accessMode = accessMode;
        m_orgCount = orgCount;
        m_totOrgCount = totOrgCount;
        m_orgId = orgId;
        m_defaultOrgId = defaultOrgId;
        m_userGuid = userGuid; 
        m_session_id = sesId;
    }
    
    public String getInitFlag() {
        return m_initFlag;
    }

    public String getPrivName() {
        return m_privName;
    }

    public String getAccessMode() {
        return m_accessMode;
    }

    public int getOrgCount() {
        return m_orgCount;
    }

    public int getTotOrgCount() {
        return m_totOrgCount;
    }

    public Long getOrgId() {
        return m_orgId;
    }

    public Long getDfltOrgId() {
        return m_defaultOrgId;
    }

    public void setOrgId(Long orgId) {
        m_orgId = orgId;
    }

    public void setAccessMode(String accessMode) {
        m_accessMode = accessMode;
    }

    public String getUserGuid() {
        return m_userGuid;
    }


    public String getSessionId() {
        return m_session_id;
    }
}
