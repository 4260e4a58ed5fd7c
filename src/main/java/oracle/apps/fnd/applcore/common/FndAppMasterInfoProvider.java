/*
 * getInfo treats its second argument as a Hashtable and may override its DsName entry for ATG lite
 * apps. Its return value is always null, no retries are requested, and the initial context is left
 * unmodified.
 */
package oracle.apps.fnd.applcore.common;

import java.util.Hashtable;

import oracle.apps.fnd.applcore.oaext.model.OAApplicationModuleImpl;
import oracle.jbo.common.ampool.EnvInfoProvider;

public class FndAppMasterInfoProvider implements EnvInfoProvider {
    private String APPMASTERLITEDS = "jdbc/AppMasterLiteDBDS";
    
    public FndAppMasterInfoProvider() {
        super();
    }

    public Object getInfo(String string, Object o) {
        // Outside seed data mode, ATG lite apps use the AppMasterLite data source.
        if (!OAApplicationModuleImpl.isSeedDataMode() && ApplSessionUtil.isATGLiteApp()) {
          ((Hashtable)o).put("DsName", APPMASTERLITEDS);
        }
        return null;
    }

    public void modifyInitialContext(Object o) {
    }

    public int getNumOfRetries() {
        return 0;
    }
}
