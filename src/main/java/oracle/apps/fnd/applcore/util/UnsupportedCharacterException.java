package oracle.apps.fnd.applcore.util;

/**
 * Used to identify a character that does not translate into an english character set.
 */
public class UnsupportedCharacterException
  extends IllegalArgumentException
{
  private static final long serialVersionUID = 1L;
  private final String unsupportedChar;

  /**
   * Create the exception.
   * 
   * @param c The character that can't be processed.
   */
  protected UnsupportedCharacterException(String c)
  {
    super("Character not supported: " + c);
    unsupportedChar = c;
  }

  /**
   * @return Obtain the unsupported character.
   */
  public String getCharacter()
  {
    return unsupportedChar;
  }
}
