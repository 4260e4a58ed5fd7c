package oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.date;

import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.OsnConversionContext;
import oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.OsnConversionException;
import oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.OsnFieldValueConverter;

/**
 * <p>The OsnBaseDateValueConverter class is the base class for all date/time converters.
 *
 * <p>Date/time converters convert a date/time value to a milliseconds value which is the
 * number of milliseconds since 1/1/1970 UTC.
 *
 * <p>Subclasses implement convertDate to perform the actual conversion.
 */
public abstract class OsnBaseDateValueConverter extends OsnFieldValueConverter
{
  /**
   * returns the long representation of the date value
   *
   * @param value - the current jbo transient attribute value
   * @param context - provides details of the converter container (the row and associated attribute) and the row containing the associated transient value. The attribute name of the converter is also provided.
   * @return long - date value
   * @throws OsnConversionException - if the conversion fails for any reason
   */
  protected abstract long convertDate(Object value, OsnConversionContext context) throws
                                                                                   OsnConversionException;

  /**
   * can be used to convert the date value to its long representation.
   *
   * @param initialValue - the current jbo transient attribute value.
   * @param context - provides details of the converter container (jbo row and associated attribute) and the row containing the associated transient value. The attribute name of the converter is also provided.
   * @return Object - value returned from calling convertDate method
   * @throws OsnConversionException - can be thrown if any errors occur during the conversion process
   */
  @Override
  protected final Object convert(Object initialValue,
                                 OsnConversionContext context) throws
    OsnConversionException {
    if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
      AppsLogger.write(this,
                       String.format("entering convert on '%1$s' for '%2$s",
                                     initialValue,                                    
                                     context == null ? "context:null" : context.getAttributeName()),
                       AppsLogger.FINEST);
    }
    // Taken even when logging is off, so the finally block can report elapsed milliseconds whether
    // convertDate returns or throws.
    long methodStartTime = System.currentTimeMillis();
    
    // Stays null if convertDate throws, so the exit log then shows null while the exception
    // propagates.
    Long result = null;
    
    try { 

    result = convertDate(initialValue, context);

    if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
      // Formatter reads the Long as milliseconds since the epoch and renders it in the JVM default
      // time zone, so a result of 0 logs as 1970-01-01 00:00:00 only when that zone is UTC.
      AppsLogger.write(this,
                       String.format("convert. convertDate returned the date: %1$ta %1$tY-%1$tm-%1$td %1$tT",
                                     result),
                       AppsLogger.FINEST);
    }
    }    
    finally {
      if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
        long methodEndTime = System.currentTimeMillis();
        AppsLogger.write(this,
                         String.format("exiting convert with '%1$s' for '%2$s'. [%3$d]",
                                       result,
                                       context == null ? "context:null" : context.getAttributeName(),
                      (methodEndTime - methodStartTime)),
                         AppsLogger.FINEST);
      }
    }
    // Boxed from the primitive returned by convertDate, so a normal return is never null.
    return result;
  }

  /**
   * Redeclared abstract so every concrete date converter must supply its own name.
   */
  @Override
  public abstract String getName();
}
