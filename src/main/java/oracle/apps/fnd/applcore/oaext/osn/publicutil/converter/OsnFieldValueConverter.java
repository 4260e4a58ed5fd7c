package oracle.apps.fnd.applcore.oaext.osn.publicutil.converter;

import java.util.logging.Level;

import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.jbo.Row;
import oracle.jbo.common.Diagnostic;

/**
 * This abtract class should be extended by all field values converters,
 * those custom components that allow users to create class files that take
 * one value and convert it to another, that is later used as a value for an 
 * expandable field item.
 */
public abstract class OsnFieldValueConverter
{
  /**
   * What run returns in place of a converted value: null, or the unconverted input.
   */
  protected enum OnExceptionReturn
  {

    Null,
    InitialValue;
  }

  public OsnFieldValueConverter()
  {
    super();
  }

  /**
   * This method runs the conversion code contained within the implementing 
   * component.
   * 
   * To ensure that this is executed correctly, use the returned value to
   * set the field item value
   * 
   * @param initialValue a value to be converted. this value can be
   * {@code null}
   * @param context the context the current value is being placed. please note this can be {@code null}
   * @return the converted value, or the value chosen by {@link #uponExceptionReturn()}
   * when the conversion cannot run or fails. please note this can be {@code null}
   */
  public Object run(Object initialValue, OsnConversionContext context)
  {
    if (AppsLogger.isEnabled(AppsLogger.FINEST))
    {
      AppsLogger.write(this, String.format("entering run on '%1$s' for '%2$s", initialValue, context == null ? "context:null" : context.getAttributeName()),
                       AppsLogger.FINEST);
    }
    // The start time is taken before the try so that the finally block can report elapsed
    // milliseconds even when convert throws.
    long methodStartTime = System.currentTimeMillis();
    Object result = null;
    try
    {
      // A null context, or a null value the converter won't accept, never reaches convert. Both
      // yield the fallback value and are logged at INFO.
      if (context == null)
      {
        result = getDefaultErroredResult(initialValue);
        logToBoth(String.format("run: %1$s: a null context was provided, unable to run conversion, returning %2$s", getName(), result),
                  AppsLogger.INFO, null);
      }
      else if (initialValue == null && !canConvertNull())
      {
        result = getDefaultErroredResult(initialValue);
        logToBoth(String.format("run: %1$s: not running converter as it cannot convert null, returning %2$s", getName(), result), AppsLogger.INFO, null);
      }
      else
      {
        result = convert(initialValue, context);
      }
    }
    catch (OsnConversionException ocex)
    {
      // Conversion failures are not rethrown. The caller only sees the fallback value and the log
      // entry.
      result = getDefaultErroredResult(initialValue);
      logToBoth(String.format("run: %1$s: a conversion exception occured while converting '%2$s', returning %3$s. Exception: %4$s", getName(), initialValue, result,
                              ocex.getMessage()), AppsLogger.INFO, ocex);
    }
    catch (Exception ex)
    {
      result = getDefaultErroredResult(initialValue);
      logToBoth(String.format("run: %1$s: an exception occured while converting '%2$s', returning %3$s. Exception: %4$s", getName(), initialValue, result,
                              ex.getMessage()), AppsLogger.INFO, ex);
    }
    catch (Error ex)
    {
      if (ex instanceof ThreadDeath)
      {
        throw ex;
      }
      else if (ex instanceof VirtualMachineError)
      {
        throw ex;
      }
      // Any other Error is handled like an exception and yields the fallback value.
      result = getDefaultErroredResult(initialValue);
      logToBoth(String.format("run: %1$s: an error occured while converting '%2$s', returning %3$s. Error: %4$s", getName(), initialValue, result, ex.getMessage()),
                AppsLogger.INFO, ex);
    }
    finally
    {
      // The exit log reports the fallback value whenever a failed conversion was not rethrown.
      if (AppsLogger.isEnabled(AppsLogger.FINEST))
      {
        long methodEndTime = System.currentTimeMillis();
        AppsLogger.write(this,
                         String.format("exiting run with '%1$s' for '%2$s'. [%3$d]", result, context == null ? "context:null" : context.getAttributeName(),
                                       methodEndTime - methodStartTime), AppsLogger.FINEST);
      }
    }
    return result;
  }

  /**
   * This method must be overridden.
   * 
   * This method runs the conversion code contained within the implementing 
   * component.
   * 
   * @param initialValue a value to be converted, can be null 
   * @param context the context the current value is being placed in
   * @throws oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.OsnConversionException
   * it is up to the implementer to throw this exception if an exception occurs during conversion
   * @return returning {@code null} is acceptable but not advised
   */
  protected abstract Object convert(Object initialValue, OsnConversionContext context) throws OsnConversionException;

  /**
   * Converter Name used in logging.
   * @return the name of the component to be used in logging
   */
  public abstract String getName();

  /**
   * This method can be overridden.
   * 
   * Decides what {@link #run} returns in place of a converted value when the
   * conversion cannot run or fails.
   * 
   * @return OnExceptionReturn.Null if not overridden
   */
  protected OnExceptionReturn uponExceptionReturn()
  {
    return OnExceptionReturn.Null;
  }

  /**
   * This method can be overridden.
   * 
   * Decides whether or not the converter will run on null values.
   * 
   * @return {@code false}, so nulls are not converted, unless overridden
   */
  protected boolean canConvertNull()
  {
    // Keeping this false lets implementations assume a non-null initialValue.
    return false;
  }

  /**
   * Helper method. This verifies the context has an attribute name, a known gadget type
   * and a row. if not, it throws an OsnConversionException
   * 
   * @param context the context the current value is being placed in, can be null
   * @throws oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.OsnConversionException
   */
  protected final void validateContext(OsnConversionContext context) throws OsnConversionException
  {
    if (context == null)
    {
      throw new OsnConversionException("a null context was provided");
    }
    String attributeName = context.getAttributeName();
    if (attributeName == null)
    {
      throw new OsnConversionException("a null context attribute name was provided");
    }
    String gadgetType = context.getGadgetType();
    if (!(OsnConversionContext.GADGET_STRING.equals(gadgetType) || OsnConversionContext.GADGET_BOOLEAN.equals(gadgetType) ||
          OsnConversionContext.GADGET_URL.equals(gadgetType) || OsnConversionContext.GADGET_PERSON.equals(gadgetType) ||
          OsnConversionContext.GADGET_INTEGER.equals(gadgetType) || OsnConversionContext.GADGET_DOUBLE.equals(gadgetType) ||
          OsnConversionContext.GADGET_PERCENT.equals(gadgetType) || OsnConversionContext.GADGET_CURRENCY.equals(gadgetType) ||
          OsnConversionContext.GADGET_DATE.equals(gadgetType) || OsnConversionContext.GADGET_UNKNOWN.equals(gadgetType)))
    {
      throw new OsnConversionException(String.format("a context gadget value of '%1$s' is invalid", gadgetType));
    }
    Row row = context.getRow();
    if (row == null)
    {
      throw new OsnConversionException("a null context row was provided");
    }
  }

  /**
   * With the default Null, a failed conversion of "abc" returns null; with InitialValue it returns
   * "abc". uponExceptionReturn is asked on every failure, so an override may vary its answer.
   */
  private Object getDefaultErroredResult(Object initialValue)
  {
    Object result = null;
    if (OnExceptionReturn.InitialValue.equals(uponExceptionReturn()))
    {
      result = initialValue;
    }
    return result;
  }

  /**
   * AppsLogger and Diagnostic are checked separately, so the message may reach either, both or
   * neither. The throwable is written only when it is non-null.
   */
  private void logToBoth(String msg, Level logLevel, Throwable throwable)
  {
    if (AppsLogger.isEnabled(logLevel))
    {
      AppsLogger.write(this, msg, logLevel);
      if (throwable != null)
      {
        AppsLogger.write(this, throwable, logLevel);
      }
    }
    if (Diagnostic.isOn())
    {
      Diagnostic.println(msg);
      if (throwable != null)
      {
        Diagnostic.printStackTrace(throwable);
      }
    }
  }
}
