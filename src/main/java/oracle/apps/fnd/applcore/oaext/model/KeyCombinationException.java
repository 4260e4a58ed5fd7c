package oracle.apps.fnd.applcore.oaext.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import oracle.apps.fnd.applcore.messages.model.util.Util;
import oracle.jbo.AttributeDef;
import oracle.jbo.ValidationException;

/**
 * <p>An exception that encloses segment-level validations and additional combination-
 * level context information to better report combination-level validation errors.
 * 
 */
public class KeyCombinationException extends FlexfieldCombinationException
{
  private final String _combination;
  private final boolean _isComboEmpty;
  private final boolean _comboExists;
  
  private final boolean _dynInsOccurred;
  private final boolean _dynInsSucceeded;
  
  private final Map<AttributeDef, ValidationException> _segValExceptions;

  private final KFFAccessViolation _accessViolation;

  KeyCombinationException(String msgKey, Object combination, Throwable cause, 
                          boolean isCombinationEmpty, boolean combinationExists, 
                          boolean hasDynamicInsertionOccurred, 
                          boolean hasDynamicInsertionSucceeded,
                          Map<AttributeDef, ValidationException> segValErrs,
                          KFFAccessViolation violation)
  {                  
    // A null message key falls back to the generic invalid-combination message.
    super(msgKey == null ? 
          "FND:::FND_KF_CC_INVALID" :
          msgKey);
    // The cause is attached only when non-null, because initCause can be called only once.
    if (cause != null)
      initCause(cause);

    // Only the string form of the combination is kept.
    _combination = combination == null ? null : combination.toString();
    _isComboEmpty = isCombinationEmpty;
    _comboExists = combinationExists;

    _dynInsOccurred = hasDynamicInsertionOccurred;
    _dynInsSucceeded = hasDynamicInsertionSucceeded;
    
    // A null map is replaced by an empty map, so getSegmentValidationExceptions never returns
    // null.
    if (segValErrs != null)
      _segValExceptions = segValErrs;
    else
      _segValExceptions = Collections.emptyMap();
    
    _accessViolation = violation;
  }

  public String getCombination()
  {
    return _combination;
  }

  public boolean isCombinationEmpty()
  {
    return _isComboEmpty;
  }

  public boolean combinationExists()
  {
    return _comboExists;
  }

  public boolean hasDynamicInsertionOccurred()
  {
    return _dynInsOccurred;
  }

  public boolean hasDynamicInsertionSucceeded()
  {
    return _dynInsSucceeded;
  }

  /**
   * A mapping of the attributes with segment level validation exceptions.
   *  
   * @return a mapping of AttributeDef objects and Exceptions 
   */
  public Map<AttributeDef, ValidationException> getSegmentValidationExceptions()
  {
   return _segValExceptions;
  }

  /**
   * Gets the data security violation object regarding whether the current
   * user has the update privilege on the target table.
   * @return the violation object; this is null if there is no violation
   */
  public KFFAccessViolation getAccessViolation()
  {
    return _accessViolation;
  }

  /**
   * A helper method that returns a list of message strings for the given exceptions 
   * attached to the individual segment level properties.  If there is no validation
   * error then an empty list is returned.
   * 
   * @param map a mapping of AttributeDef and the segment level exceptions
   * @return a list of messages for the given exceptions 
   */
  public static List<String> getMessages(Map<AttributeDef,ValidationException> map)
  {
    // Each message has the form "label: formatted message", in the map's iteration order. Maps
    // from newSegmentValidationExceptionMap therefore list errors by attribute index.
    if (map == null || map.isEmpty())
    {
      return Collections.emptyList();
    }

    ArrayList<String> list = new ArrayList<String>(map.size());
    Iterator<AttributeDef> it = map.keySet().iterator();
    
    while (it.hasNext()) 
    {
      AttributeDef attrDef = it.next();
      ValidationException e = map.get(attrDef);
      String mesg = attrDef.getProperty("LABEL") + ": " + Util.formatHTMLMessage(e);
      list.add(mesg);
    }
    
    return list;
  }


  /**
   * Orders definitions by attribute index, with nulls first. Because it is a TreeMap comparator,
   * two definitions with the same index count as one key, and a later put replaces the earlier
   * one.
   */
  private static class AttributeDefComparator implements Comparator<AttributeDef>
  {
    @Override
    public int compare(AttributeDef o1, AttributeDef o2)
    {
      if (o1 == null && o2 != null) return -1;
      if (o1 == null && o2 == null) return 0;
      if (o1 != null && o2 == null) return 1;
      
      int index1 = o1.getIndex();
      int index2 = o2.getIndex();
      return index1 - index2;
    }    
  }
  
  private static final AttributeDefComparator _ADC = new AttributeDefComparator();

  /**
   * Sorted by attribute index, so getMessages reports errors in segment order.
   */
  static Map<AttributeDef, ValidationException> newSegmentValidationExceptionMap()
  {
    return new TreeMap<AttributeDef, ValidationException>(_ADC);
  }
}
