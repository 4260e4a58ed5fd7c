/*
 * Serializable named string value that can be updated and can report the namespace that holds it.
 */
package oracle.apps.fnd.applcore.common.security;

import java.io.Serializable;

public interface LwsSessionAttribute 
extends Serializable

{
  public String getName();
  public String getValue();
  public void setValue(String value);
  public LwsSessionNamespace getParentNamespace();
}
