/*
 * Declares one method that takes a text column, attribute definitions and a view criteria and
 * answers with a boolean.
 */
package oracle.apps.fnd.applcore.oaext.model;

import oracle.jbo.AttributeDef;
import oracle.jbo.ViewCriteria;

/**
 * <p>View criteria data security adapter interface.</p>
 */
public
interface OAVCDSAdapter 
{
  /**
   * Takes the same arguments as OAVCAdapter.getWhereClause, but returns a boolean instead of a
   * where clause string.
   */
  boolean applyDSVC(String textCol,
                    AttributeDef[] attributeDefs,
                    ViewCriteria vc);
}
