package oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.bool;

import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.OsnConversionContext;
import oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.OsnConversionException;
import oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.OsnFieldValueConverter;

/**
 * This abtract class should be extended by all Boolean field value converters,
 * those custom components that allow users to create class files that take
 * one value and use it to decide whether or not to return "T" or "F".
 * 
 * @see oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.OsnFieldValueConverter
 */
public abstract class OsnBaseBooleanValueConverter
  extends OsnFieldValueConverter
{

  /**
   * Used when a boolean value is true.
   */
  public static final String OSN_TRUE = "T";
  /**
   * Used when a boolean value is false.
   */
  public static final String OSN_FALSE = "F";

  public OsnBaseBooleanValueConverter()
  {
    super();
  }

  /**
   * Final, so subclasses only decide true or false. A normal return is always "T" or "F".
   * Exceptions from convertBoolean propagate to run, which substitutes the fallback value, so a
   * caller may get null rather than "F".
   */
  @Override
  protected final Object convert(Object initialValue, OsnConversionContext context)
    throws OsnConversionException
  {
    if (AppsLogger.isEnabled(AppsLogger.FINEST))
    {
      AppsLogger.write(this, String.format("entering convert on '%1$s' for '%2$s", initialValue, context == null ? "context:null" : context.getAttributeName()),
                       AppsLogger.FINEST);
    }
    long methodStartTime = System.currentTimeMillis();
    String result = null;
    try
    {
      boolean convertBoolean = convertBoolean(initialValue, context);
      if (AppsLogger.isEnabled(AppsLogger.FINEST))
      {
        AppsLogger.write(this, String.format("convert. convertBoolean return=%1$b", convertBoolean), AppsLogger.FINEST);
      }
      result = convertBoolean ? OSN_TRUE : OSN_FALSE;
    }
    finally
    {
      // Also runs when convertBoolean throws; result is then logged as null.
      if (AppsLogger.isEnabled(AppsLogger.FINEST))
      {
        long methodEndTime = System.currentTimeMillis();
        AppsLogger.write(this,
                         String.format("exiting convert with '%1$s' for '%2$s'. [%3$d]", result, context == null ? "context:null" : context.getAttributeName(),
                                       methodEndTime - methodStartTime), AppsLogger.FINEST);
      }
    }
    return result;
  }

  /**
   * Intended to be extended.
   * @param initialValue a value to be converted, can be null
   * @param context the context the current value is being placed in
   * @throws oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.OsnConversionException
   * it is up to the implementer to throw this exception if an exception occurs during conversion
   * @return {@code true} to convert to {@link OsnBaseBooleanValueConverter#OSN_TRUE},
   * {@code false} to convert to {@link OsnBaseBooleanValueConverter#OSN_FALSE}
   */
  protected abstract boolean convertBoolean(Object initialValue, OsnConversionContext context)
    throws OsnConversionException;

  /**
   * Converter Name used in logging.
   * @return the name of the component to be used in logging
   */
  public abstract String getName();
}
