package oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.percent;

import oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.OsnConversionContext;
import oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.OsnConversionException;

/**
 * A converter that can be used to convert numeric or oracle.jbo.domain.Number values between 
 * and including 0 and 1 to the equivalent percentage value (e.g. 0.5 becomes 50.0). Null
 * triggers an {@link OsnConversionException}.
 *
 * Values outside the range of 0 and 1 will trigger an {@link OsnConversionException}.
 * 
 */
public class OsnZeroToOnePercentageConverter extends OsnBasePercentageValueConverter {

    /**
     * This is the name of the OsnZeroToOnePercentageConverter.
     */
    static private final String CONVERTER_NAME = "ZeroToOnePercentConv";
    
    @Override
    /**
     * {@inheritDoc}
     */
    protected double convertPercentage(final Object initialValue, final OsnConversionContext context)
            throws OsnConversionException {
        double value = getValueAsDouble(initialValue);
        
        // The input bounds are inclusive, so 0.0 and 1.0 are accepted. A value such as 1.5 is
        // rejected here, before scaling, with a 0.0-1.0 message rather than the base class's
        // 0.0-100.0 one.
        if ((value < 0.0) || (value > 1.0)) {
            throw new OsnConversionException(
                    String.format("Converting attribute %1$s using the '%2$s' converter was supplied a value of %3$f which is outside of the range 0.0-1.0",
                                  ((null == context) ? "context:null" : context.getAttributeName()),
                                  getName(), value));
        }
        // This scales the fraction to a percent. For example, 0.25 becomes 25.0 and 1.0 becomes
        // 100.0, which keeps every accepted input inside the base class range.
        value = value * 100;
        return value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return CONVERTER_NAME;
    }

}
