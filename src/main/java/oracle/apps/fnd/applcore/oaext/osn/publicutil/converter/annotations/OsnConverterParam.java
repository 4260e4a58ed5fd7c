package oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation can be used on getter methods in place on a field.
 * It marks the backing field, or field indicated by the getter, as a
 * converter parameter.
 * 
 * <pre>
 * 
 * {@code
 * 
 * public class ExampleExpandableFieldItemValue
 * {
 *   ...
 *   
 *   @OsnConverterParam
 *   public boolean getMyOsnSafeVal()
 *   {
 *     return _myMutableVal;
 *   }
 *   
 *   ...
 *   
 * }
 * }
 * 
 * </pre> 
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OsnConverterParam
{
}
