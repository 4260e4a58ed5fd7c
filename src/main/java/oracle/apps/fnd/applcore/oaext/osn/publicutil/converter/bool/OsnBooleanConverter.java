package oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.bool;

import java.util.Arrays;

import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.OsnConversionContext;
import oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.OsnConversionException;
import oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.annotations.OsnConverterParam;
import oracle.apps.fnd.applcore.oaext.osn.util.OsnValueSplitter;

/**
 * This Boolean Converter takes 2 comma separated lists: one for converting
 * to "T" and another for "F". If the true list is set, it is used as a
 * whitelist and any value not in it is converted to "F"; otherwise, if the
 * false list is set, it is used as a blacklist and any value not in it is
 * converted to "T". With neither list set, "y,t,1,yes,true" is used as the
 * true list. Values are compared ignoring case.
 * 
 * As stated in the OsnBaseBooleanValueConverter, it is expected that
 * a converted value will be returned, "T" or "F".
 * 
 * @see oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.bool.OsnBaseBooleanValueConverter
 */
public class OsnBooleanConverter
  extends OsnBaseBooleanValueConverter
{

  private static final String CONVERTER_NAME = "BooleanConv";
  private static final String DEFAULT_TRUE_VALUES = "y,t,1,yes,true";
  private String _trueValues = null;
  private String _falseValues = null;
  
  public OsnBooleanConverter()
  {
    super();
  }


  /**
   * run filters out nulls unless canConvertNull is overridden. The check below keeps a subclass
   * that allows nulls from turning null into "F"; it yields run's fallback value instead.
   */
  protected boolean convertBoolean(Object initialValue, OsnConversionContext context)
  throws OsnConversionException
    {
      if (AppsLogger.isEnabled(AppsLogger.FINEST))
      {
        AppsLogger.write(this, String.format("entering convertBoolean on '%1$s' for '%2$s", initialValue, context == null ? "context:null" : context.getAttributeName()),
                         AppsLogger.FINEST);
      }
      long methodStartTime = System.currentTimeMillis();
      boolean result = false;
      try
      {
       
          if (initialValue == null)
          {
            throw new OsnConversionException("The initial value was passed in as null to convertBoolean");
          }
          // Boolean inputs bypass both lists, so Boolean.FALSE stays false even under a false list
          // that does not name "false".
          if (initialValue instanceof Boolean)
          {
            result = Boolean.TRUE.equals(initialValue);
          }
          else
          {
            // Other types are compared by their toString form. For example, Integer 1 becomes "1",
            // which is true under the default list.
            String inVal = initialValue.toString();
            result = compareToWhiteOrBlackList(inVal);
          }
          
      } finally
      {
        if (AppsLogger.isEnabled(AppsLogger.FINEST))
        {
          long methodEndTime = System.currentTimeMillis();
          AppsLogger.write(this,
                           String.format("exiting convertBoolean with '%1$s' for '%2$s'. [%3$d]", result, context == null ? "context:null" : context.getAttributeName(),
                                         methodEndTime - methodStartTime), AppsLogger.FINEST);
        }
      }
      return result;
    }

  public String getName()
  {
   return CONVERTER_NAME;
  }
  
  public final void setTrueValues(String trueValues)
  {
    _trueValues = trueValues;
  }

  /**
   * Marks the true list as a converter parameter; the same applies to the false list below.
   */
  @OsnConverterParam
  public final String getTrueValues()
  {
    return _trueValues;
  }

  public final void setFalseValues(String falseValues)
  {
    _falseValues = falseValues;
  }

  @OsnConverterParam
  public final String getFalseValues()
  {
    return _falseValues;
  }

  private boolean compareToWhiteOrBlackList(String initialValue) throws OsnConversionException
  {
    if (AppsLogger.isEnabled(AppsLogger.FINEST))
    {
      
      AppsLogger.write(this, "entering compareToWhiteOrBlackList", AppsLogger.FINEST);
    }
    boolean result = false;
    try
    {
      String checkListString = null;
      boolean isCheckListWhite = true;
      boolean isTrueValueEmpty = isEmpty(_trueValues);
      boolean isFalseValueEmpty = isEmpty(_falseValues);
      // When both lists are set the true list wins and the false list is ignored. Only when
      // neither is set does the default "y,t,1,yes,true" apply.
      if(isTrueValueEmpty && isFalseValueEmpty){
        checkListString = DEFAULT_TRUE_VALUES;
      }else if (!isTrueValueEmpty)
      {
        checkListString = _trueValues;
      }else{
        checkListString = _falseValues;
        isCheckListWhite = false;
      }                

      OsnValueSplitter csvSplitter = OsnValueSplitter.createCsvSplitter();
      // The list is split again on every conversion, so a setter change takes effect on the next
      // call.
      String[] checkListValues = csvSplitter.split(checkListString);
      if (AppsLogger.isEnabled(AppsLogger.FINEST))
      {
        AppsLogger.write(this, String.format("compareToWhiteOrBlackList. isWhite=%1$b list=%2$s", isCheckListWhite, Arrays.toString(checkListValues)),
                         AppsLogger.FINEST);
      }
      boolean checkListContainsValue = false;
      for (String checkListItemValue : checkListValues)
      {
        // Case-insensitive, so "YES" matches "yes".
        if (checkListItemValue.equalsIgnoreCase(initialValue))
        {
          checkListContainsValue = true;
          break;
        }
      }
      // Equal flags give true. True list: found gives true, missing gives false. False list: found
      // gives false, missing gives true. For example, false list "n,no" with input "maybe" gives
      // true.
      result = !(isCheckListWhite ^ checkListContainsValue);
    }
    finally
    {
      if (AppsLogger.isEnabled(AppsLogger.FINEST))
      {
        AppsLogger.write(this, String.format("exiting compareToWhiteOrBlackList = %1$b", result), AppsLogger.FINEST);
      }
    }
    return result;
  }
  
  /**
   * Only null and "" count as empty. A whitespace-only string is treated as a list and passed to
   * the splitter.
   */
  private boolean isEmpty(String value)
  {
    return value == null || "".equals(value);
  }
}
