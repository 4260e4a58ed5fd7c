/*
 * Returns the names of backup tables whose EnabledFlag is true by running the
 * ApplcoreCSMBackupTables1 query and walking its rows in order. For example, three rows flagged
 * true, false and true yield a list of two names, in row order.
 */
package oracle.apps.fnd.applcore.common.applicationModule;

import java.util.ArrayList;

import oracle.apps.fnd.applcore.oaext.model.OAApplicationModuleImpl;
import oracle.apps.fnd.applcore.oaext.model.OAViewObjectImpl;
import oracle.jbo.Row;

public class ApplcoreCSMBackupAMImpl extends OAApplicationModuleImpl{
    
    
    public ArrayList<String> getApplcoreTableName() {
        
        ArrayList<String> backupTableNames = new ArrayList<String>();
        OAViewObjectImpl  backupTableVO = this.getApplcoreCSMBackupTables1();
        backupTableVO.executeQuery();
        while(backupTableVO.hasNext())
        {
            Row backupTableVORow = backupTableVO.next();
            backupTableVORow.getAttribute("BaseTableName").toString();
            
            // toString on a null attribute throws NullPointerException, so every row must carry a
            // backup table name.
            String backupTableName = backupTableVORow.getAttribute("BackupTableName").toString();

            // A null EnabledFlag makes the unboxing in the test below throw NullPointerException.
            Boolean enabledFlag = (Boolean) backupTableVORow.getAttribute("EnabledFlag");
            if(enabledFlag)
                backupTableNames.add(backupTableName);            
        }
        // Moves the iterator back before the first row, so later users of this view object start
        // from the beginning.
        backupTableVO.reset();

    
        return backupTableNames;
    }
    
    
    /**
     * Container's getter for ApplcoreCSMBackupTables1.
     */
    public OAViewObjectImpl getApplcoreCSMBackupTables1() {
        return (OAViewObjectImpl)findViewObject("ApplcoreCSMBackupTables1");
    }
    
}
