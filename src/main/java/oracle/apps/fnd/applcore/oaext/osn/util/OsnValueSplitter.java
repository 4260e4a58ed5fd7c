package oracle.apps.fnd.applcore.oaext.osn.util;

import java.util.ArrayList;
import java.util.List;

import oracle.apps.fnd.applcore.log.AppsLogger;

/** The OsnValueSplitter class is used to parse a String and
 * separate out the individual values. The String is parsed
 * into a String array with the quotes that wrap any "smart"
 * tokens removed.
 * NULL values are represented as blank Strings in the result.
 */
public class OsnValueSplitter
{
  private static final char COMMA_SEPARATOR = ',';
  private static final char SEMI_SEPARATOR = ';';
  private static final char SINGLE_QUOTE = '\'';
  private static final char DOUBLE_QUOTE = '\"';

  /**
   * These three fields are set only in the constructor, so one splitter can be reused for many
   * values.
   */
  private char _separator;
  private char _quote;
  private int _defaultTokenLength;
  /** Creates an OsnValueSplitter using COMMA_SEPARATOR and DOUBLE_QUOTE.
   * @return The created OsnValueSplitter.
   */  
  public static OsnValueSplitter createCsvSplitter() 
  {
    // Create using default token length of 32 characters.
    return new OsnValueSplitter(COMMA_SEPARATOR, DOUBLE_QUOTE, 32);
  }
  /** Creates an OsnValueSplitter using SEMI_SEPARATOR and SINGLE_QUOTE.
   * @return The created OsnValueSplitter.
   */  
  public static OsnValueSplitter createSemiColonSplitter() 
  {
    // Create using default token length of 128 characters.
    return new OsnValueSplitter(SEMI_SEPARATOR, SINGLE_QUOTE, 128);
  }
  /** Creates an OsnValueSplitter using the specified PARAMETERS.
   * @param separator The character used to separate the values in the string.
   * @param quote The character used to allow values with embedded separator
   * characters to exist in the parameter string.
   * @param defaultTokenLength A hint to help size the token buffer. Smaller 
   * values will help save space. Larger values will reduce the amount of 
   * internal buffer expansion required in the parsing.
   */  
  public OsnValueSplitter( char separator, char quote, int defaultTokenLength ) 
  {
    _separator = separator;
    _quote = quote;
    _defaultTokenLength = defaultTokenLength;
  }
  /** Splits the specified String using the settings provided
   *  in the constructor when the class instance was created.
   * @param value The String to parse. 
   * @return The split String will be stored in an array of
   * Strings. The quotes around "smart" tokens will be removed, 
   * but the content between quotes will be preserved intact.
   * @exception java.lang.NullPointerException Thrown if the 
   * specified value is null. 
   * @exception java.lang.IllegalArgumentException Thrown if 
   * a smart token is detected, but there is no ending quote.
   */  
  public String[] split( String value )
    throws NullPointerException, IllegalArgumentException
  {
    if( AppsLogger.isEnabled( AppsLogger.FINEST ) )
    {
        AppsLogger.write( this,
                          String.format( "entering split(%1$s) sep=%2$s quot=%3$s",
                                         value,
                                         _separator,
                                         _quote ),
                          AppsLogger.FINEST );
    }
    if( value == null )
    {
        throw new NullPointerException( "Can not split a null String" );
    }
    List<String> result = new ArrayList<String>();
    boolean insideQuotes = false;
    boolean insideToken = false;  
    // The capacity is only a sizing hint. A longer token just grows the buffer.
    StringBuilder currentToken = new StringBuilder(_defaultTokenLength);
    int valueLen = value.length();
    for( int index = 0; index < valueLen; ++index )
    {
      char currentChar = value.charAt( index );
      if( currentChar == _quote )
      {
        // A doubled quote inside a token or quoted section is an escaped quote
        if( (insideToken || insideQuotes ) && (index + 1 < valueLen && value.charAt( index + 1 ) == _quote ) )
        {
          // Escaped quote. Skip past the second quote.
          currentToken.append( currentChar );
          // A doubled quote inside a token yields one literal quote, e.g. 'it''s' becomes it's.
          index++;
        }
        else
        {
          // pre-read the following characters to make sure that they are all white space.
          if( insideToken )
          {
            // Runs for any quote met after a token has started. If only spaces follow up to the
            // next separator or the end, they are skipped, so "'ab'  ;c" gives "ab" and "c". If
            // other text follows, it is kept: 'ab'cd gives "abcd".
            boolean remainingAllSpaces = true;
            int peekAhead;
            for( peekAhead = 1; remainingAllSpaces && index+peekAhead < valueLen; ++peekAhead )
            {
                char peekChar = value.charAt( index+peekAhead);
                if (peekChar == _separator)
                {
                    //the pointer is on a separator and we are just looking for spaces
                    //so just let the for loop fall for this
                    break;
                    
                }
                if (!Character.isSpaceChar(peekChar))
                {
                    // the following character is not a space character and
                    // we are in an odd situation like "token"string
                    // the first part of the token is in quotes
                    // but there is more data for the token
                    // just treat it as a non-smart token
                    remainingAllSpaces = false;
                    break;
                }
            }
            if (remainingAllSpaces)
            {
                // just set the index to point to the end of the quote.
                index += (peekAhead-1);
            }
          }
          else
          {
            // An opening quote before any non-space character drops the leading spaces gathered so
            // far, so "  'a b'" gives "a b". An unquoted " a" keeps its space.
            currentToken = new StringBuilder(_defaultTokenLength);
            insideToken = true;
          }
          insideQuotes = !insideQuotes;
        }
      }
      else if( !insideQuotes && currentChar == _separator )
      {
        // Empty tokens are kept: "a;;b" gives three entries, "a;" gives "a" and "", and "" gives
        // one empty string.
        result.add( currentToken.toString() );
        currentToken = new StringBuilder(_defaultTokenLength);
        insideToken = false;
      }
      else
      {
        currentToken.append( currentChar );
        // Only a non-space character marks the token as started, so a quote after leading spaces
        // still opens a quoted section.
        insideToken |= !Character.isSpaceChar(currentChar);
      }
    }
    // add the final token to the list.
    result.add( currentToken.toString() );
    // Checked after the final token is added, so an unbalanced quote fails the whole split and no
    // partial result is returned.
    if( insideQuotes )
    {
        throw new IllegalArgumentException( String.format( 
                        "The number of quotes in the value passed to split was not balanced, " + 
                        "unable to complete split for: %1$s", 
                        value ) );

    }
    if( AppsLogger.isEnabled( AppsLogger.FINEST ) )
    {
        AppsLogger.write( this,
                          String.format( "exiting split=%1$s",
                                         result ),
                          AppsLogger.FINEST );
    }
    return result.toArray( new String[result.size()] );
  }
}
