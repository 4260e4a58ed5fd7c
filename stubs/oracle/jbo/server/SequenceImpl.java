/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import oracle.jbo.JboException;

/** A database sequence read through a module's transaction. */
public class SequenceImpl {
    private final String mName;
    private final ApplicationModuleImpl mAM;

    public SequenceImpl(String name, ApplicationModuleImpl am) {
        mName = name;
        mAM = am;
    }

    /** The sequence's next value (SELECT name.NEXTVAL FROM DUAL). */
    public BigDecimal getSequenceNumber() {
        try (Statement s = mAM.getDBTransaction().createStatement(1);
             ResultSet rs = s.executeQuery("SELECT " + mName + ".NEXTVAL FROM DUAL")) {
            rs.next();
            return rs.getBigDecimal(1);
        } catch (SQLException e) {
            throw new JboException(e);
        }
    }
}
