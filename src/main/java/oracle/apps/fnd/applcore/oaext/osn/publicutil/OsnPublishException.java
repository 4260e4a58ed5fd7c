package oracle.apps.fnd.applcore.oaext.osn.publicutil;

/**
 * This exception is unchecked, so the throws clauses in OsnUtils do not force callers to catch it.
 */
public class OsnPublishException extends RuntimeException
{
  /**
   * Constructs new exception with a nested exception.
   * @param e
   */
  public OsnPublishException(Exception e)
  {
    super(e);
  }

  /**
   * Constructs new exception with the specified message.
   * @param message
   */
  public OsnPublishException(String message)
  {
    super(message);
  }
}
