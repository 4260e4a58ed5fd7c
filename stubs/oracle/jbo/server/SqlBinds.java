/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import java.util.List;
import java.util.Map;

/**
 * Turns the named binds (":name", ":1") and "?" markers of a statement into JDBC parameters;
 * text in quotes and comments is left alone.
 */
final class SqlBinds {
    private SqlBinds() {
    }

    /**
     * The statement with "?" for each bind; values receives their values in order: a name from
     * binds (null when absent), ":n" and "?" from the positional parameters.
     */
    static String toJdbc(String sql, Map<String, Object> binds, Object[] positional, List<Object> values) {
        StringBuilder out = new StringBuilder();
        int pos = 0;
        int n = sql.length();
        for (int i = 0; i < n; i++) {
            char c = sql.charAt(i);
            if (c == '\'' || c == '"') {
                int j = sql.indexOf(c, i + 1);
                j = j < 0 ? n - 1 : j;
                out.append(sql, i, j + 1);
                i = j;
            } else if (c == '-' && i + 1 < n && sql.charAt(i + 1) == '-') {
                int j = sql.indexOf('\n', i);
                j = j < 0 ? n - 1 : j;
                out.append(sql, i, j + 1);
                i = j;
            } else if (c == '?') {
                values.add(positional != null && pos < positional.length ? positional[pos] : null);
                pos++;
                out.append('?');
            } else if (c == ':' && i + 1 < n && Character.isJavaIdentifierPart(sql.charAt(i + 1))
                       && (i == 0 || sql.charAt(i - 1) != ':')) {
                int j = i + 1;
                while (j < n && Character.isJavaIdentifierPart(sql.charAt(j)))
                    j++;
                String name = sql.substring(i + 1, j);
                Object v;
                if (binds != null && binds.containsKey(name))
                    v = binds.get(name);
                else if (name.chars().allMatch(Character::isDigit)) {
                    int k = Integer.parseInt(name) - 1;
                    v = positional != null && k >= 0 && k < positional.length ? positional[k] : null;
                } else
                    v = null;
                values.add(v);
                out.append('?');
                i = j - 1;
            } else
                out.append(c);
        }
        return out.toString();
    }
}
