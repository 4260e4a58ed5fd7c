package oracle.apps.fnd.security;

import java.util.Hashtable;
import java.util.Vector;

public class HTMLProcessor
{
  public static final int INSPECT = 1;

	private HTMLTagProcessor tp;


  public HTMLProcessor(int option)
  {
    if ( option != INSPECT )
    {
        throw new IllegalArgumentException();
    }

		this.tp = new HTMLTagProcessor(UNSAFETAGNAMES, UNSAFEATTRNAMES, UNSAFEATTRVALS, option);
  }


	public String process(String str)
	{
		this.tp.clear();

		if (null == str)
			return null;

		return this.tp.process(str);
	}

  public Vector getBadTags() {
        return tp.getBadTags();
  }
  private static final String[] UNSAFETAGNAME =
  {
      "script",
      "form",
      "applet",
      "object",
      "embed"
  };

  private static final String[] UNSAFEATTRNAME =
  {
      "onclick",
      "ondblclick",
      "onmousedown",
      "onmouseup",
      "onmouseover",
      "onmousemove",
      "onmouseout",
      "onkeypress",
      "onkeydown",
      "onkeyup",
      "onload",
      "onunload",
      "onfocus",
      "onblur",
      "onsubmit",
      "onreset",
      "onselect",
      "onchange",
      "onabort",
      "ondragdrop",
      "onerror",
      "onmove",
      "onresize"
  };

  private static final String[] UNSAFEATTRVAL =
  {
      "javascript",
      "livescript",
      "vbscript"
  };

  private static final char[] UNSAFECHARS =
  {
      '<', '&', '=', ':'
  };

  private static final boolean[] CHARMAP = new boolean[128];

  private static final Hashtable UNSAFETAGNAMES = new Hashtable();

  private static final Hashtable UNSAFEATTRNAMES = new Hashtable();

  private static final Hashtable UNSAFEATTRVALS = new Hashtable();

  static
  {
      for (int i = 0; i < UNSAFETAGNAME.length; i++)
          UNSAFETAGNAMES.put(UNSAFETAGNAME[i].toLowerCase(), UNSAFETAGNAME[i]);

      for (int i = 0; i < UNSAFEATTRNAME.length; i++)
          UNSAFEATTRNAMES.put(UNSAFEATTRNAME[i].toLowerCase(), UNSAFEATTRNAME[i]);

      for (int i = 0; i < UNSAFEATTRVAL.length; i++)
          UNSAFEATTRVALS.put(UNSAFEATTRVAL[i].toLowerCase(), UNSAFEATTRVAL[i]);

      for (int i = 0; i < UNSAFECHARS.length; i++)
          CHARMAP[UNSAFECHARS[i]] = true;
  }


  /*
    This will return the string with all null characters removed.
    @param s The string to check
    @return the given string without null chars
    */
  private static String trimnull(String s)
  {
      StringBuffer sb = null;
      int slen = s.length();
      char[] cbuf = new char[slen];
      s.getChars(0, slen, cbuf, 0);
      int startInd = 0;

      for (int i = 0; i < slen; i++)
          if ('\0' == cbuf[i])
              {
                  if (null == sb)
                      sb = new StringBuffer(slen - 1);

                  sb.append(cbuf, startInd, i - startInd);
                  startInd = i + 1;
              }

      if (null == sb)
          return s;
      else
      {
          sb.append(cbuf, startInd, slen - startInd);
          return sb.toString();
      }
  }


  /**
   * This checks whether the given String contains any of the preset
   *characters.  If one of them exists, returns true; otherwise, returns false.
   *This is a quick check whether further processing is needed.
   *
   *@param s The string to check
   *@return true, if there is a character exists in CHARMAP
   false, otherwise.
   */
  private static boolean isCandidate(String s)
  {
      for (int i = 0; i < s.length(); i++)
          {
              int iVal = s.charAt(i);

              if (iVal < 128)
                  if (CHARMAP[iVal])
                      return true;
          }

      return false;
  }


  /**
   * To check whether the passed character is a white space or not.
   *@param c The character to check
   *@return true, if c is one of white spaces
   *false, otherwise
   */
  private static boolean isWhiteSpace(char c)
  {
      if ((c != ' ') && (c != '\r') && (c != '\n') && (c != '\t'))
          return false;
      else
          return true;
  }


  /**
   * To check whether the passed character is digit or not.
   *@param c The character to check
   *@return true, if c is digit
   *false, otherwise
   */
  private static boolean isDigit(char c)
  {
      int iVal = c;

      return ((47 < iVal) && (iVal < 58));
  }


  /**
   * To check whether the passed character is hex decimal or not.
   *@param c The character to check
   *@return true, if c is hex decimal
   *false, otherwise
   */
  private static boolean isHex(char c)
  {
      int iVal = c;

      return (((47 < iVal) && (iVal < 58)) ||
              ((96 < iVal) && (iVal < 103)));
  }


  /**
   * This will return a decoded string or the same string.
   *Decoding of HTML encodings produces both low and mixed case strings.
   *Everything has to be down cased afterwards!
   *
   *@param s The string to check
   *@return decoded string if there are something to decode
   otherwise, same string
   */
  private static String decode(String s)
  {
      StringBuffer sb = null;
      int slen = s.length();
      char[] cbuf = new char[slen];
      s.getChars(0, slen, cbuf, 0);
      int startInd = 0;

      for (int i = 0; i < slen; i++)
          {
              if((slen - i) > 3)
                  if ((('&' == cbuf[i]) && ('#' == cbuf[i + 1])))
                      if (('x' == cbuf[i + 2]) && isHex(cbuf[i + 3]))  //hex
                          {
                              int j;

                              for (j = i + 4; ((j < slen) && isHex(cbuf[j])); j++)
                                  {
                                      //keep going
                                  }

                              String num = s.substring(i + 3, j);
                              int val;
                              try
                                  {
                                      val = Integer.parseInt(num, 16);
                                  }
                              catch (NumberFormatException e)
                                  {
                                      val = -1;
                                  }

                              if ((j < slen) && (';' == cbuf[j]) && (-1 < val) && (val < 128))
                                  {
                                      if (sb == null)
                                          sb = new StringBuffer(slen);

                                      sb.append(cbuf, startInd, i - startInd);
                                      sb.append((char)val);
                                      startInd = j + 1;
                                      i = j;
                                  }
                              else
                                  i = j - 1;
                          }
                      else if (isDigit(cbuf[i + 2]))       //decimal
                          {
                              int j;

                              for (j = i + 3; (j < slen) && isDigit(cbuf[j]); j++)
                                  {
                                      //keep going
                                  }

                              String num = s.substring(i + 2, j);
                              int val;
                              try
                                  {
                                      val = Integer.parseInt(num, 10);
                                  }
                              catch (NumberFormatException e)
                                  {
                                      val = -1;
                                  }

                              if ((j < slen) && (';' == cbuf[j]) && (-1 < val) && (val < 128))
                                  {
                                      if (sb == null)
                                          sb = new StringBuffer(slen);

                                      sb.append(cbuf, startInd, i - startInd);
                                      sb.append((char)val);
                                      startInd = j + 1;
                                      i = j;
                                  }
                              else
                                  i = j - 1;
                          }
          }

      if (sb == null)
          return s;
      else
          {
              sb.append(cbuf, startInd, slen - startInd);
              return sb.toString().toLowerCase();
          }
  }


  /**
   * To check whether the passed character is alphabets or not.
   *@param c The character to check
   *@return true, if c is alphabet
   false, otherwise
   */
  private static boolean isAlphabetChar(char c)
  {
      int iVal = c;

      return (('`' < iVal) && (iVal < '{'));
  }


  /**
   *@param s The string to check
   *@return the index where an unsafe pattern starts, or -1 if none was found
   */
  private static int matched(String s)
  {
      int i, j = 0;
      //first, check for an &{...}; entity
      if (((i = s.indexOf('&')) != -1) && (s.length() > (i + 4)) && (s.charAt(i + 1) == '{') &&
              ((j = s.indexOf('}', i + 2)) != -1) && (s.length() > (j + 1)) &&
              (s.charAt(j + 1) == ';'))
          return i;

      if ( //all other tests after finding out no &{...}; was found
      ((i = s.indexOf('<')) != -1) && (s.length() > (i + 1)) && (s.indexOf('>', i + 1) != -1) ||
              ((i = s.indexOf('=')) != -1) || ((i = s.indexOf('&')) != -1) ||
              ((i = s.indexOf(':')) != -1))
          {
              s = s.toLowerCase();

              //style element with type text/javascript
              if (((i = s.indexOf("<style")) != -1) && ((j = s.indexOf("type", i + 5)) != -1) &&
                      ((j = s.indexOf("=", j + 4)) != -1) &&
                      ((j = s.indexOf("text/javascript", j + 1)) != -1) &&
                      ((j = s.indexOf(">", j + 15)) != -1))
                  return i;

              StringBuffer sb = new StringBuffer(s.length());

              //second, check tags first
              j = 0;

              while ((i = s.indexOf('<', j)) != -1)
                  {
                      j = i++;

                      while ((i < s.length()) && isAlphabetChar(s.charAt(i)))
                          sb.append(s.charAt(i++));

                      if (((i < s.length()) &&
                              (('>' == s.charAt(i)) || (isWhiteSpace(s.charAt(i)) && (s.indexOf('>', i) != -1)))) &&
                              (UNSAFETAGNAMES.get(sb.toString()) != null))
                          return j;

                      if (sb.length() != 0)
                          sb.setLength(0);

                      j = i;
                  }

              //third, check onXXX attr
              j = 0;

              while ((i = s.indexOf('=', j)) != -1)
                  {
                      j = i + 1;

                      for (--i; (i > -1) && isWhiteSpace(s.charAt(i)); i--)
                          {
                              //do nothing
                          }

                      while ((i > -1) && isAlphabetChar(s.charAt(i)))
                          sb.append(s.charAt(i--));

                      if (((i < 0) || isWhiteSpace(s.charAt(i)) || ('"' == s.charAt(i)) ||
                              ('\'' == s.charAt(i))) &&
                              (UNSAFEATTRNAMES.get(sb.reverse().toString()) != null))
                          return i + 1;

                      if (sb.length() != 0)
                          sb.setLength(0);
                  }

              //fourth, check script schemes before ':'
              s = decode(s);    //HTML can encode ':' and '='

              j = 0;

              while ((i = s.indexOf(':', j)) != -1)
                  {
                      j = i + 1;

                      for (--i; (i > -1) && isAlphabetChar(s.charAt(i)); i--)
                          sb.append(s.charAt(i));

                      if (((i < 0) || isWhiteSpace(s.charAt(i)) || ('=' == s.charAt(i)) ||
                              ('(' == s.charAt(i)) || ('"' == s.charAt(i)) ||
                              ('\'' == s.charAt(i))) &&
                              (UNSAFEATTRVALS.get(sb.reverse().toString()) != null))
                          return i + 1;

                      if (sb.length() != 0)
                          sb.setLength(0);
                  }

              return -1;
          }

      return -1;
  }

  /**
   * This will check the given input for known JavaScript patterns.
   *If known JavaScript patterns are found, its position will be returned.
   *If not, -1 will be returned.
   *
   *@param s The string to check
   *@return -1, if there is no known reference returns the index of where the pattern starts.
   */
  public static int processInput(String s)
  {
      return ((null == s) || !isCandidate(s)) ? -1 : matched(trimnull(s));
  }
}
