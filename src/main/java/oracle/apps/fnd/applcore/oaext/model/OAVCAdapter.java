package oracle.apps.fnd.applcore.oaext.model;

import oracle.jbo.AttributeDef;
import oracle.jbo.ViewCriteria;

/**
 * <p>View criteria adapter interface.</p>
 *
*/
public interface OAVCAdapter
{
  /**
   * Builds a where clause for the view criteria.
   * @param textCol a string representing the text column
   * @param attributeDefs an array of attribute defs
   * @param vc a view criteria
   * @return the where clause
   */
  String getWhereClause(String textCol,
                        AttributeDef[] attributeDefs,
                        ViewCriteria vc);
}
