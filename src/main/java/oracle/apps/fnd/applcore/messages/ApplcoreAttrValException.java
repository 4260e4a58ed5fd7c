package oracle.apps.fnd.applcore.messages;

import java.util.Map;

import oracle.apps.fnd.applcore.messages.model.util.Util;
import oracle.jbo.AttrValException;

/**
 * An attribute value failed validation; reported with a message of the dictionary (code
 * "APP:::NAME", named tokens filled in). The row is set afterwards with setRowKey.
 */
public class ApplcoreAttrValException extends AttrValException
{
  private final Object mValue;

  /**
   * @param code     message key "APP:::NAME"
   * @param objName  full name of the view object or entity
   * @param attrName name of the attribute
   * @param value    the value that failed
   * @param tokens   token values by token name; may be null
   */
  public ApplcoreAttrValException(String code, String objName, String attrName, Object value,
                                  Map<String, Object> tokens)
  {
    super(0, FndMessagesUtil.getFndMapResourceBundleDef(), code, objName, attrName,
          Util.untokenize(code, tokens));
    mValue = value;
  }

  public ApplcoreAttrValException(String code, String objName, String attrName, Object value)
  {
    this(code, objName, attrName, value, null);
  }

  /** The value that failed validation. */
  public Object getValue()
  {
    return mValue;
  }
}
