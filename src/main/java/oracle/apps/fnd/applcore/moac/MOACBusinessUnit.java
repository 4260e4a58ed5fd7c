/*
 * Serializable pair of an organization id and a name, fixed at construction and read back through
 * two getters.
 */
package oracle.apps.fnd.applcore.moac;

import java.io.Serializable;

public class MOACBusinessUnit implements Serializable {
    private Long m_id;
    private String m_name;
    
    public MOACBusinessUnit (Long id, String name) {
        m_id = id;
        m_name = name;
    }
    
    public Long getOrgId(){
        return m_id;
    }
    
    public String getBUName() {
        return m_name;
    }
}
