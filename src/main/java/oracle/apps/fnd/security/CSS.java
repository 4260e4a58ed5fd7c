package oracle.apps.fnd.security;

import oracle.apps.fnd.security.util.HTMLLatin1CharEncoder;

/**
 * Cross Site scripting utilities for framework
 **/
public class CSS
{
  /**
   * Converts characters in certain ranges to their corresponding character entities.
   * 
   * @param str
   * @return The escaped string if necessary, returns the string as is otherwise.
   */
  public static String process(String str)
  {
    if(str==null) return null;
    return encoder.process(str);
  }
  
  /**
   * Preformats string destined for Javascript attribute.
   * 
   * Utility method which transforms a string such that is properly formatted for use as a Javascript attribute.
   * For example, the characters \ ' etc. are escaped with the \ character.
   * 
   * @param s Input string to be preformatted.
   * @return The preformatted string.  If input is null, returns null.  Otherwise returns a concatenation of input
   * string appended with the appropriate escape sequences.
   */
  public static String  preformatJavaScriptStr(String s)
  {
    if(s == null)
      return s;
    StringBuffer sb = null;
    String str = null;
    for(int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      switch(c)
      {
          case 39: // ch == '\''
            str = "\\\'";
            break;
          case 92: // ch == '\\'
            str = "\\\\";
            break;
          case 34: // ch == '"'
            str = "\\\"";
            break;
          case 8: // ch == '\b'
            str = "\\b";
            break;
          case 12: // ch == '\f'
            str = "\\f";
            break;
          case 10: // ch == '\n'
            str = "\\n";
            break;
          case 13: // ch == '\r'
            str = "\\r";
            break;
          case 9: // ch == '\t'
            str = "\\t";
            break;
          case 47: // ch == '/'
            str = "\\/";
            break;
          default:
            str = null;
            break;
      }
      if(sb != null)
      {
          if(str == null)
              sb.append(c);
          else
              sb.append(str);
      } else
      if(str != null)
      {
          sb = new StringBuffer(s.length() + (int)((double)s.length() * 0.10000000000000001D));
          sb.append(s.substring(0, i));
          sb.append(str);
      }
    }

    if(sb == null)
      return s;
    else
      return sb.toString();
  }  

  /**
   * Performs Javascript preformatting and escaping to convert a Javascript attribute value to an HTML attribute.
   * 
   * @param in Input string containing javascript.
   * @return Javascript attribute string which has been preformatted for valid javascript attr usage, then performed
   * Cross Site Scripting (CSS) processing such that strings contained in the script are properly escaped.
   */
  public static String JavascriptAsAttrVal(String in) 
  {
    return process(preformatJavaScriptStr(in));
  }
  
  
  static private HTMLLatin1CharEncoder encoder = new HTMLLatin1CharEncoder();
}
