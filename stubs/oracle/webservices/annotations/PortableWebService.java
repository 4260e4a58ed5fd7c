/* Stand-in for the web services host (oracle.webservices); not the real library. */
package oracle.webservices.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a web-service interface or implementation with its names. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PortableWebService {
  String name() default "";

  String targetNamespace() default "";

  String serviceName() default "";

  String portName() default "";

  String endpointInterface() default "";

  String wsdlLocation() default "";
}
