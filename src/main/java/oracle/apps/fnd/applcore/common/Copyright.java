package oracle.apps.fnd.applcore.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention lets the notice be read by reflection. It applies to types only.
 */
@Target( ElementType.TYPE)

@Retention( RetentionPolicy.RUNTIME)

@Version("$Header: $")

@Copyright( "Copyright (c) 2007, Example Vendor. All rights reserved.")

public @interface Copyright {

    String value();

}
