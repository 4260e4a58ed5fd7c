/*
 * Declares one named attribute of a session, keyed by session id and namespace, with a plain and
 * an encoded value.
 */
package oracle.apps.fnd.applcore.common.model;

import java.io.Serializable;

public interface SessionAttribute extends Serializable {
  String getSessionId();

  void setSessionId(String value);

  String getNamespace();

  void setNamespace(String value);

  String getAttributeName();

  void setAttributeName(String value);

  String getAttributeValue();

  void setAttributeValue(String value);

  String getEncodedAttributeValue();

  void setEncodedAttributeValue(String value);
}
