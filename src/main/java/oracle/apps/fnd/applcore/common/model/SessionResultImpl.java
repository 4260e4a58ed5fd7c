/*
 * Implements SessionResult on MethodResultImpl, keeping the list in property index 1.
 */
package oracle.apps.fnd.applcore.common.model;

import java.util.List;

import oracle.jbo.common.service.types.MethodResultImpl;

public class SessionResultImpl extends MethodResultImpl implements SessionResult {
  /**
   * Start and end are both 1, so index 1 is the only property this class reads or writes.
   */
  public static final int START_PROPERTY_INDEX = 1;
  public static final int END_PROPERTY_INDEX = 1;

  public SessionResultImpl() {
    super();
  }

  public List getValue() {
    return getList(1);
  }

  public void setValue(List value) {
    set(1, value);
  }
}
