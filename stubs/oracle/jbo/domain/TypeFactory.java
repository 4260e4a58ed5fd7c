/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.domain;

import java.math.BigDecimal;

/**
 * Converts a value to an attribute type: numbers, text, dates and the domain types; an instance
 * of the type comes back as it is. A conversion it cannot make throws GenericDomainException.
 */
public class TypeFactory {
    private TypeFactory() {
    }

    public static Object getInstance(Class type, Object value) {
        if (value == null || type == null || type.isInstance(value))
            return value;
        String s = value.toString();
        try {
            if (type == String.class)
                return s;
            if (type == BigDecimal.class)
                return value instanceof java.lang.Number ? new BigDecimal(s) : new BigDecimal(s.trim());
            if (type == Long.class)
                return value instanceof java.lang.Number ? ((java.lang.Number) value).longValue() : Long.valueOf(s.trim());
            if (type == Integer.class)
                return value instanceof java.lang.Number ? ((java.lang.Number) value).intValue() : Integer.valueOf(s.trim());
            if (type == Double.class)
                return value instanceof java.lang.Number ? ((java.lang.Number) value).doubleValue() : Double.valueOf(s.trim());
            if (type == Boolean.class)
                return Boolean.valueOf(s.trim());
            if (type == Number.class)
                return new Number(new BigDecimal(s.trim()));
            if (type == ClobDomain.class)
                return new ClobDomain(s);
            if (type == RowID.class)
                return new RowID(s);
            if (java.util.Date.class.isAssignableFrom(type) || type == Date.class) {
                long millis = value instanceof java.util.Date ? ((java.util.Date) value).getTime()
                    : value instanceof Date ? ((Date) value).getValue().getTime()
                    : java.sql.Timestamp.valueOf(s.trim().length() == 10 ? s.trim() + " 00:00:00" : s.trim()).getTime();
                if (type == Date.class)
                    return new Date(millis);
                if (type == Timestamp.class)
                    return new Timestamp(millis);
                if (type == java.sql.Timestamp.class)
                    return new java.sql.Timestamp(millis);
                if (type == java.sql.Date.class)
                    return new java.sql.Date(millis);
                return new java.util.Date(millis);
            }
        } catch (IllegalArgumentException e) {
            throw new GenericDomainException("Cannot convert " + s + " to " + type.getName());
        }
        throw new GenericDomainException("Cannot convert " + value.getClass().getName() + " to " + type.getName());
    }
}
