package oracle.apps.fnd.applcore.common.util;

/**
 * String helpers that treat null, blank and "null" alike.
 */
public class StringUtils
{

 /**
    * Add a backslash(\) or quotes in front of certain characters in a string
    * so that it can be evaluated.
    *
    * @param str
    * @return
    */
   public synchronized static String escapeSplChars(String str)
   {
     // A null, blank or "null" input is returned unchanged.
     if(!getValue(str).equals(""))
     {
       String newChar = "";
       String ch = "";
       for(int i = 0; i < str.length(); i++)
       {
         ch = "" + str.charAt(i);
         switch(str.charAt(i))
         {
           // The extra i++ skips the character just inserted, so it is not escaped again. Example:
           // "a'b:c" becomes "a''b\:c".
           case '\'':
             newChar = "'" + ch;
             str = str.substring(0, i) + newChar + str.substring(i + 1, str.length());
             i++;
             break;
           case '&':
           case ':':
           case '\"':
             newChar = "\\" + ch;
             str = str.substring(0, i) + newChar + str.substring(i + 1, str.length());
             i++;
             break;
         }
       }
     }
     return str;
   }
   
    /**
     * Replaces single quotes by two single quotes in from the given source string
     * @param str
     * @return str
     */
    public static String replaceSingleQuotesByTwoSingleQuotes(String str) {

      StringBuffer  sb         = new StringBuffer(str);
      String    find         = "'";
      String   replaceStr   = "''";
      int          pos         = str.length();

      // Scans from the end, so each replacement in sb leaves earlier positions unchanged. Example:
      // "it's" becomes "it''s".
      while (pos > -1) {
        pos = str.lastIndexOf(find, pos);
        if (pos > -1) {
          sb.replace(pos, pos + find.length(), replaceStr);
        }
        pos -= find.length();
      }
      return sb.toString();
    }
   

  public static String replace(String s, String s1, String s2)
    throws Exception
  {
    int sLen = s.length();
    if(s1.length() == 0)
      return s;
    // Every match is replaced, and the search resumes just after the inserted text
    // after each replacement.
    for(int where = -1; (where = s.indexOf(s1, where)) != -1;)
    {
      sLen = s.length();
      s = s.substring(0, where) + s2 + s.substring(where + s1.length(), sLen);
      where += s2.length();
    }

    return s;
  }

  /**
   * Returns "" for null, or for a value whose trimmed text is empty or "null". Otherwise it
   * returns the untrimmed toString().
   */
  public static String getValue(Object pValue)
  {
    if(null == pValue)
      return "";
    if(null != pValue && pValue.toString().trim().equals("null"))
      return "";
    if(null != pValue && pValue.toString().trim().equals(""))
      return "";
    else
      return pValue.toString();
  }
  
  /**
   * Blank or "null" gives -1. Text with spaces around a number passes getValue but makes parseInt
   * throw NumberFormatException.
   */
  public static int getIntFromString(String pValue)
 {
   if(getValue(pValue).equals(""))
     return -1;
   else
     return Integer.parseInt(pValue);
 }
}
