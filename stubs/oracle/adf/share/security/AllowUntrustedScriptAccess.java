/* Stand-in for the ADF share host (oracle.adf.share.security); not the real library. */
package oracle.adf.share.security;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks the methods of a class that untrusted scripts may call. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AllowUntrustedScriptAccess {
  boolean allowConstructor() default true;

  String[] methodNames() default {};
}
