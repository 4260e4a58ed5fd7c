package oracle.apps.fnd.applcore.i18n.text;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;

/*
 * Number formatting implementation used for printing, scanning and parsing
 * numbers
 */
class NumberFormatterImpl extends NumberFormatter
{
  private DecimalFormat _decimalFormatter; // for output only
  private DecimalFormat _decimalParser; // for input only

  NumberFormatterImpl(I18NContext i18nContext)
  {
    this(i18nContext, i18nContext.getNumberFormatMask(),
         i18nContext.getNumberParseMask());
  }

  NumberFormatterImpl(I18NContext i18nContext,
                      String formatMask,
                      String parseMask)
  {
    // The argument order is grouping separator, then decimal separator, matching the private
    // constructor.
    this(i18nContext.getGroupingSeparator(),
         i18nContext.getDecimalSeparator(),
         i18nContext.getViewLocale(),
         formatMask,
         parseMask);
  }

  // Private constructor passing all context parameters
  private NumberFormatterImpl(char groupingSeparator,
                              char decimalSeparator,
                              Locale locale, 
                              String formatMask, 
                              String parseMask)
  {
    initialize(groupingSeparator, decimalSeparator, locale, formatMask, 
               parseMask);
  }
  
  private void initialize(char groupingSeparator,
                          char decimalSeparator,
                          Locale locale, 
                          String formatMask, 
                          String parseMask)
  {
    // Perform initial validation of the parameters
    if (formatMask == null)
    {
      throw new IllegalArgumentException("Null is not allowed for the format mask.");
    }

    if (parseMask == null)
    {
      throw new IllegalArgumentException("Null is not allowed for the parse mask.");
    }

    if (locale == null)
    {
      throw new IllegalArgumentException("Null is not allowed for the locale.");
    }
    
    // Create the symbols instance used to override the defaults
    DecimalFormatSymbols dfs = new DecimalFormatSymbols(locale);
    
    // Set the decimal and grouping separator on the symbols bean
    // overriding the default
    dfs.setGroupingSeparator(groupingSeparator);
    dfs.setDecimalSeparator(decimalSeparator);
    
    // Create the decimal formatter using the format mask (positive
    // and negative separated by semicolon) and override the symbols
    _decimalFormatter = new DecimalFormat(formatMask, dfs);
    
    // Create a new number parser that will return BigDecimal values when 
    // parsing numbers. The parser uses the parse mask 
    _decimalParser = new DecimalFormat(parseMask, dfs);
    // Parsing returns BigDecimal, so input keeps its exact decimal digits instead of passing
    // through double.
    _decimalParser.setParseBigDecimal(true);
  }

  public String format(Number numericValue)
  {
    // DecimalFormat throws IllegalArgumentException for a null value.
    String result = _decimalFormatter.format(numericValue);

    // Replace the non-breaking space with a regular space
    result = result.replace('\u00a0', ' ');
    
    return result;
  }
  
  public Number parse(String source)
  {
     // The DecimalFormat implementation throws a ParseException when the
     // parsing fails - return null instead
     try
     {
       // Parsing starts at index 0 and stops at the first character it cannot use, so "12abc"
       // returns 12, not null.
       Number result = _decimalParser.parse(source);

       return result;
     }
     catch(ParseException parseException)
    {
      return null;
    }
  }
  
  public Number parse(String source, ParsePosition parsePosition)
  {
    Number result = _decimalParser.parse(source, parsePosition);

    return result;
  }
  
  public void setMaximumFractionDigits(int newValue)
  {
    // Every setter changes formatter and parser together so output and input rules stay the same.
    _decimalFormatter.setMaximumFractionDigits(newValue);
    _decimalParser.setMaximumFractionDigits(newValue);
  }

  public void setMinimumFractionDigits(int newValue)
  {
    _decimalFormatter.setMinimumFractionDigits(newValue);
    _decimalParser.setMinimumFractionDigits(newValue);
  }
  
  public void setMultiplier(int newValue)
  {
    _decimalFormatter.setMultiplier(newValue);
    _decimalParser.setMultiplier(newValue);
  }
  
  public void setGroupingUsed(boolean newValue)
  {
    _decimalFormatter.setGroupingUsed(newValue);
    _decimalParser.setGroupingUsed(newValue);
  }
}
