package oracle.apps.fnd.applcore.testsupport;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.jbo.server.JdbcSetting;

/** Reads the tests' database (the stand-ins' database setting) directly. */
public final class Db {
    private Db() {
    }

    /** The first column of the query's first row as a string (binds by position); null without a row. */
    public static String one(String sql, Object... binds) throws SQLException {
        try (Connection c = JdbcSetting.getDataSource().getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < binds.length; i++)
                ps.setObject(i + 1, binds[i]);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }
}
