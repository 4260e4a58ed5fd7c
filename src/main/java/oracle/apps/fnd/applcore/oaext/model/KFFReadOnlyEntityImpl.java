package oracle.apps.fnd.applcore.oaext.model;

import java.util.ArrayList;

import oracle.jbo.server.TransactionEvent;

/**
 *    Entity class that performs no DML, so its table is never mutated.
 */
public class KFFReadOnlyEntityImpl extends OAEntityImpl
{
  public KFFReadOnlyEntityImpl() 
  {
  }

  /**
   * Left empty, so inserts, updates and deletes posted for this entity issue no SQL.
   */
  @Override
  protected void doDML(int operation, TransactionEvent e) {
  }
  
  /**
   * Cascade updates also issue no SQL.
   */
  protected void doDMLForCascadeUpdate(TransactionEvent e, ArrayList tpl, ArrayList ecList, boolean startingEntity) {
  }

}
