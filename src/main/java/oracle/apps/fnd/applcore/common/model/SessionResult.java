/*
 * Declares a method result whose value is a raw list.
 */
package oracle.apps.fnd.applcore.common.model;

import java.util.List;

import oracle.jbo.common.service.types.MethodResult;

public interface SessionResult extends MethodResult {
  List getValue();

  void setValue(List value);
}
