package oracle.apps.fnd.applcore.messages;

import java.util.Map;

import oracle.apps.fnd.applcore.messages.model.util.Util;
import oracle.jbo.Key;
import oracle.jbo.ValidationException;

/**
 * A row failed validation; reported with a message of the dictionary (code "APP:::NAME", named
 * tokens filled in). Keeps the name of the view object or entity and the key of the row.
 */
public class ApplcoreRowValException extends ValidationException
{
  private final String mObjName;
  private final Key mKey;

  /**
   * @param code    message key "APP:::NAME"
   * @param objName full name of the view object or entity
   * @param key     key of the row
   * @param tokens  token values by token name; may be null
   */
  public ApplcoreRowValException(String code, String objName, Key key, Map<String, Object> tokens)
  {
    super(FndMessagesUtil.getFndMapResourceBundleDef(), code, Util.untokenize(code, tokens));
    mObjName = objName;
    mKey = key;
  }

  public ApplcoreRowValException(String code, String objName, Key key)
  {
    this(code, objName, key, null);
  }

  public String getObjName()
  {
    return mObjName;
  }

  public Key getKey()
  {
    return mKey;
  }
}
