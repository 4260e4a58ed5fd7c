package oracle.apps.fnd.applcore.messages;

import java.util.HashMap;
import java.util.Map;

import oracle.apps.fnd.applcore.messages.model.util.Util;
import oracle.jbo.JboException;

/**
 * An error reported with a message of the dictionary. The code is "APP:::NAME"; the text is the
 * message in the session language with its named tokens filled in.
 */
public class ApplcoreException extends JboException
{
  /**
   * @param code            message key "APP:::NAME"
   * @param nameValueTokens token names and values in turn: name1, value1, name2, value2, ...
   */
  public ApplcoreException(String code, String[] nameValueTokens)
  {
    this(code, toTokenMap(nameValueTokens));
  }

  /**
   * @param code   message key "APP:::NAME"
   * @param tokens token values by token name; may be null
   */
  public ApplcoreException(String code, Map<String, Object> tokens)
  {
    super(FndMessagesUtil.getFndMapResourceBundleDef(), code, Util.untokenize(code, tokens));
  }

  /**
   * @param code            message key "APP:::NAME"
   * @param peers           exceptions reported together with this one (getDetails)
   * @param nameValueTokens token names and values in turn
   */
  public ApplcoreException(String code, Exception[] peers, String[] nameValueTokens)
  {
    super(FndMessagesUtil.getFndMapResourceBundleDef(), code,
          Util.untokenize(code, toTokenMap(nameValueTokens)), peers);
  }

  /**
   * Pairs names and values; a name without a value gets null.
   */
  private static Map<String, Object> toTokenMap(String[] nameValueTokens)
  {
    Map<String, Object> tokens = new HashMap<String, Object>();
    if (nameValueTokens != null)
    {
      for (int i = 0; i < nameValueTokens.length; i += 2)
        tokens.put(nameValueTokens[i], (i + 1 < nameValueTokens.length) ? nameValueTokens[i + 1] : null);
    }
    return tokens;
  }
}
