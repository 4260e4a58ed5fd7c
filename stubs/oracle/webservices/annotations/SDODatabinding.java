/* Stand-in for the web services host (oracle.webservices); not the real library. */
package oracle.webservices.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names the schema that binds a web service's data objects. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SDODatabinding {
  String schemaLocation() default "";
}
