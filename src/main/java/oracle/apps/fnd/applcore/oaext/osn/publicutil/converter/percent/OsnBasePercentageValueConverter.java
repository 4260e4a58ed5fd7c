package oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.percent;

import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.OsnConversionContext;
import oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.OsnConversionException;
import oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.OsnFieldValueConverter;

/**
 * Abstract base converter class that provides functionality for dealing with percents.
 * This class insists that all conversions only return double values between 0 and 100.
 * 
 */
public abstract class OsnBasePercentageValueConverter extends OsnFieldValueConverter {
    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object convert(final Object initialValue, final OsnConversionContext context) 
            throws OsnConversionException {
        if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
            AppsLogger.write(this, 
                             String.format("entering convert on '%1$s' for '%2$s", 
                                           initialValue,
                                           ((null == context) ? "context:null" : context.getAttributeName())),
                    AppsLogger.FINEST);
        }
        // The start time is taken before the conversion so that the exit log reports elapsed
        // milliseconds for failed conversions as well as successful ones.
        final long methodStartTime = System.currentTimeMillis();
        // The result starts at 0.0 so the finally block always has a value to log. When
        // convertPercentage throws, the logged 0.0 is not a converted value.
        double result = 0.0;

        try {
            result = convertPercentage(initialValue, context);
            // Both bounds are inclusive. A subclass returning 0.0 or 100.0 passes, and anything
            // below 0.0 or above 100.0 is rejected here.
            if ((result < 0.0) || (result > 100.0)) {
                throw new OsnConversionException(
                        String.format("Converting attribute %1$s value '%2$s' using the '%3$s' converter returned a value of %4$f which is outside of the range 0.0-100.0",
                                      ((null == context) ? "context:null" : context.getAttributeName()),
                                      initialValue, getName(), result));
            }
        } finally {
            // The finally block runs on success and on exception, so the exit line and timing are
            // written either way.
            if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
                final long methodEndTime = System.currentTimeMillis();
                AppsLogger.write(this,
                                 String.format("exiting convert with '%1$s' for '%2$s'. [%3$d]", result,
                                               ((null == context) ? "context:null" : context.getAttributeName()),
                                               methodEndTime - methodStartTime),
                        AppsLogger.FINEST);
            }
        }
        return result;
    }

    /**
     * Method implemented by subclasses to consistently convert a given value into a double between 0 and 100 (inclusive) 
     * for use within OSN.
     *
     * @param initialValue The value that should be converted to a percent.
     *
     * @param context The context for the conversion or null if none is available.
     *
     * @return The value that is the percent representation of the initialValue.
     *
     * @throws OsnConversionException if an issue is encountered when attempting to transform the initialValue into a
     *         percent.
     */
    protected abstract double convertPercentage(final Object initialValue, final OsnConversionContext context)
            throws OsnConversionException;

    /**
     * {@inheritDoc}
     */
    @Override
    abstract public String getName();

    /**
     * For the specified initial value will attempt to convert it into a double for use within percent calculations.
     * @param initialValue The value to convert into a double. This must be a java.lang.Number or an
     *        oracle.jbo.domain.Number.
     * @return The initial value represented as a double.
     * @throws OsnConversionException If the initial value is null or cannot be converted to a double.
     */
    protected double getValueAsDouble(Object initialValue) throws OsnConversionException {
        if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
            AppsLogger.write(this, 
                             String.format("entering getValueAsDouble('%1$s')", initialValue),
                             AppsLogger.FINEST);
        }
        double result = 0.0;
        // Null is rejected before getClass, which would otherwise throw a NullPointerException.
        if (initialValue == null) {
            throw new OsnConversionException("Unable to convert null into a double");
        }
        Class valueClass = initialValue.getClass();

        // Only java.lang.Number subtypes and oracle.jbo.domain.Number are accepted. Other types,
        // such as a String holding "50", are rejected rather than parsed.
        if (!Number.class.isAssignableFrom(valueClass) &&
            !oracle.jbo.domain.Number.class.isAssignableFrom(valueClass)) {
            throw new OsnConversionException(String.format("Unable to convert '%1$s' of type '%2$s' into a double",
                                                           initialValue, valueClass));
        }
            
        // The check above guarantees that anything reaching the else branch is an
        // oracle.jbo.domain.Number, so that cast cannot fail.
        if (initialValue instanceof Number) {
            result = ((Number)initialValue).doubleValue();
        } else {
            result = ((oracle.jbo.domain.Number)initialValue).doubleValue();
        }
        if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
            AppsLogger.write(this, 
                             String.format("exiting getValueAsDouble with '%1$s'", result),
                             AppsLogger.FINEST);
        }
        return result;
    }


}
