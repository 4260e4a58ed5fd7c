/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server.uniqueid;

import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicLong;

/** Globally unique ids for entity attributes: increasing numbers, unique within the JVM. */
public class UniqueIdHelper {
    private static final AtomicLong sNext = new AtomicLong(System.currentTimeMillis() * 1000L);

    private UniqueIdHelper() {
    }

    /** A new id for the entity (the entity does not take part in it). */
    public static BigDecimal getUniqueId(Object entity) {
        return BigDecimal.valueOf(sNext.incrementAndGet());
    }
}
