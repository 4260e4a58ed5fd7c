package oracle.apps.fnd.applcore.i18n.text;

import java.text.ParsePosition;

/*
 * Number formatter used for printing, scanning and parsing numbers
 * located in the current application context
 */
public abstract class NumberFormatter 
{
  // Factory method based on the locale context
  public static NumberFormatter getInstance(I18NContext i18nContext)
  {
    // Masks come from the context. A null mask or a null view locale throws
    // IllegalArgumentException.
    return new NumberFormatterImpl(i18nContext);
  }

  // Factory method based on the locale context and passed in number
  // format and parse masks
  public static NumberFormatter getInstance(I18NContext i18nContext,
                                            String numberFormatMask,
                                            String numberParseMask)
  {
    return new NumberFormatterImpl(i18nContext, numberFormatMask, 
                                   numberParseMask);
  }

  // Formatting methods - for the user friendly representation that includes 
  // grouping, decimal separator and digits
  public abstract String format(Number numericValue);
  
  // Parsing methods
  public abstract Number parse(String source);
  /**
   * Does not throw on failure. DecimalFormat returns null and sets the error index of
   * parsePosition.
   */
  public abstract Number parse(String source, ParsePosition parsePosition);

  // Implementation specific methods - these can be used to change the 
  // behavior of the formatter/parser
  public abstract void setMaximumFractionDigits(int newValue);
  public abstract void setGroupingUsed(boolean newValue);
  public abstract void setMinimumFractionDigits(int newValue);
  /**
   * Applies to formatting and parsing alike. With 100, 0.25 prints as "25" and "25" parses back to
   * 0.25.
   */
  public abstract void setMultiplier(int newValue);
}
