/*
 * Declares a namespace entry tied to a session by its id.
 */
package oracle.apps.fnd.applcore.common.model;

import java.io.Serializable;

public interface SessionNamespace extends Serializable {
  String getSessionId();

  void setSessionId(String value);

  String getNamespace();

  void setNamespace(String value);
}
