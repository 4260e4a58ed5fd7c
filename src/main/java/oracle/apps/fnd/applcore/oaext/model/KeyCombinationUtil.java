package oracle.apps.fnd.applcore.oaext.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains a set of internal utility methods to concatenate and tokenize
 * key combinations.
 */
public final class KeyCombinationUtil
{
  /**
   * A backslash escapes both itself and the delimiter, so it can never serve as the delimiter.
   */
  private static final char ESCAPE_CHAR = '\\';
  
  private KeyCombinationUtil()
  {
  }

  public static char getEscapeCharacter()
  {
    return ESCAPE_CHAR;
  }

  
  /**
   * Inverse of concatenate. With '.', "a\.b.c" gives ["a.b", "c"] and "a." gives ["a", ""]. Null
   * gives an empty array, "" gives one empty segment, and a trailing lone backslash is dropped.
   */
  public static String[] tokenize(String combination, char delimiter)
  {
    if (delimiter == ESCAPE_CHAR)
    {
      final String msg = "Escape character '" + ESCAPE_CHAR + "' can not be used as a delimiter";
      throw new IllegalArgumentException(msg);
    }
    
    List<String> segVals = new ArrayList<String>(10);
    
    if (combination != null)
    {
      int len = combination.length();
      StringBuilder val = new StringBuilder(10);
    
      for (int i = 0; i < len; ++i)
      {
        char c = combination.charAt(i);
        
        if (c == ESCAPE_CHAR)
        {
          ++i; // consume backslash, take next char (it could be escape char or delimiter)
          if (i < len) val.append(combination.charAt(i));
        }
        else if (c == delimiter)
        {
          segVals.add(val.toString());
          val.setLength(0);
        }
        else 
        {
          val.append(c);
        }
      }
      segVals.add(val.toString());
    }
    
    return segVals.toArray(new String[0]);
  }

  /**
   * <p>Concatenates the given keys with the delimiter, escaping delimiter and
   * escape characters within each key.
   * 
   * @param keys an ordered array of key values to be concatenated
   * @param delimiter a char value
   * 
   * @return a concatenated string of the keys
   */
  public static String concatenate(Object[] keys, char delimiter)
  {
    if (delimiter == ESCAPE_CHAR)
    {
      throw new IllegalArgumentException("Escape character '" + ESCAPE_CHAR + "' cannot be used as a delimiter.");
    }
  
    if (keys == null || keys.length == 0) 
      return "";

    StringBuilder sb = new StringBuilder();
    
    // No delimiter follows the last key. Null keys become empty segments, so ["A", null, "C"] with
    // '.' gives "A..C".
    int len = keys.length - 1;
    
    for (int i = 0; i < len; ++i)
    {
      sb.append(escape(keys[i], delimiter)).append(delimiter);
    }
    sb.append(escape(keys[keys.length - 1], delimiter));
    
    return sb.toString();
  }

  /**
   * Null gives "". With '.', "x.y" becomes "x\.y" and a single backslash becomes two.
   */
  public static String escape(Object o, char delimiter)
  {
    if (o == null) return "";
    String s = o.toString();
    StringBuilder sb = new StringBuilder();

    int len = s.length();

    for (int i = 0; i < len; ++i)
    {
      char c = s.charAt(i);

      if (c == ESCAPE_CHAR || c == delimiter)
      {
        sb.append(ESCAPE_CHAR).append(c);
      }
      else
      {
        sb.append(c);
      }
    }
    
    return sb.toString();
  }

}
