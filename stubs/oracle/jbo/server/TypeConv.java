/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Types;

/** Converts attribute values to an attribute's Java type, and maps type names. */
final class TypeConv {
    private TypeConv() {
    }

    /**
     * The value as an instance of type; values that do not convert are returned unchanged. A
     * BigDecimal with a negative scale (H2's unconstrained NUMBER) is first given scale 0.
     */
    static Object convert(Object value, Class type) {
        if (value instanceof BigDecimal && ((BigDecimal) value).scale() < 0)
            value = ((BigDecimal) value).setScale(0);
        if (value == null || type == null || type.isInstance(value))
            return value;
        if (value instanceof oracle.jbo.domain.Number)
            value = new BigDecimal(value.toString());
        try {
            if (type == String.class)
                return value.toString();
            if (value instanceof java.lang.Number || value instanceof String) {
                String s = value.toString().trim();
                if (type == Long.class)
                    return value instanceof java.lang.Number ? ((java.lang.Number) value).longValue() : Long.valueOf(s);
                if (type == Integer.class)
                    return value instanceof java.lang.Number ? ((java.lang.Number) value).intValue() : Integer.valueOf(s);
                if (type == BigDecimal.class)
                    return new BigDecimal(s);
                if (type == BigInteger.class)
                    return new BigDecimal(s).toBigInteger();
                if (type == Double.class)
                    return Double.valueOf(s);
                if (type == oracle.jbo.domain.Number.class)
                    return new oracle.jbo.domain.Number(new BigDecimal(s));
                if (type == Boolean.class)
                    return "true".equalsIgnoreCase(s) || "Y".equalsIgnoreCase(s) || "1".equals(s);
            }
            if (value instanceof java.util.Date) {
                long t = ((java.util.Date) value).getTime();
                if (type == java.sql.Timestamp.class)
                    return new java.sql.Timestamp(t);
                if (type == java.sql.Date.class)
                    return new java.sql.Date(t);
                if (type == java.util.Date.class)
                    return new java.util.Date(t);
            }
            if (value instanceof String && type == java.sql.Timestamp.class)
                return java.sql.Timestamp.valueOf(value.toString());
            if (value instanceof String && type == java.sql.Date.class)
                return java.sql.Date.valueOf(value.toString());
        } catch (IllegalArgumentException e) {
            return value;
        }
        return value;
    }

    /** The Java class named by a type name (simple or qualified); String when unknown. */
    static Class javaType(String name) {
        if (name == null || name.length() == 0)
            return String.class;
        String n = name.indexOf('.') < 0 ? simple(name) : name;
        try {
            return Class.forName(n);
        } catch (ClassNotFoundException e) {
            return String.class;
        }
    }

    private static String simple(String name) {
        switch (name) {
        case "Date":
        case "Timestamp":
            return "java.sql." + name;
        case "BigDecimal":
            return "java.math.BigDecimal";
        case "Number":
            return "oracle.jbo.domain.Number";
        case "ClobDomain":
        case "BlobDomain":
            return "oracle.jbo.domain." + name;
        default:
            return "java.lang." + name;
        }
    }

    /** The java.sql.Types code for a Java type. */
    static int sqlType(Class type) {
        if (type == null || type == String.class)
            return Types.VARCHAR;
        if (java.lang.Number.class.isAssignableFrom(type) || type == oracle.jbo.domain.Number.class)
            return Types.NUMERIC;
        if (type == java.sql.Timestamp.class)
            return Types.TIMESTAMP;
        if (java.util.Date.class.isAssignableFrom(type))
            return Types.DATE;
        if (type == Boolean.class)
            return Types.BOOLEAN;
        if (type.getSimpleName().equals("ClobDomain"))
            return Types.CLOB;
        if (type.getSimpleName().equals("BlobDomain"))
            return Types.BLOB;
        return Types.OTHER;
    }

    /** A value ready for a JDBC bind: domains become plain JDBC values, a NullValue null. */
    static Object toJdbc(Object value) {
        if (value instanceof oracle.jbo.domain.NullValue)
            return null;
        if (value instanceof oracle.jbo.domain.Number)
            return new BigDecimal(value.toString());
        if (value instanceof java.util.Date && !(value instanceof java.sql.Date)
                && !(value instanceof java.sql.Timestamp) && !(value instanceof java.sql.Time))
            return new java.sql.Timestamp(((java.util.Date) value).getTime());
        if (value instanceof Boolean)
            return ((Boolean) value) ? "Y" : "N";
        return value;
    }
}
