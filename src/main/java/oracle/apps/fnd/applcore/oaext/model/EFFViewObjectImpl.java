package oracle.apps.fnd.applcore.oaext.model;

import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.jbo.Row;
import oracle.jbo.server.EntityEvent;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.ViewRowSetImpl;

public class EFFViewObjectImpl extends DFFViewObjectImpl
{

  /**
   * @param sqlBuffer
   * @param noUserParams number of bind parameters in bind object(BindVars Array)
   * @return the result of the superclass implementation
   */
  @Override
  protected boolean buildWhereClause(StringBuffer sqlBuffer, int noUserParams) {
    // Delegates unchanged to the superclass.
    return super.buildWhereClause(sqlBuffer, noUserParams);
  }

  /**
   * Notifies new flexfield entities of their initialization when an entity
   * event of type 1 is received for an entity in post state 0.
   * @param event
   */
  @Override
  public void sourceChanged(EntityEvent event) {
      // The default event handling runs before the flexfield notification.
      super.sourceChanged(event);
      boolean finest = AppsLogger.isEnabled(AppsLogger.FINEST);
      if(finest)
          AppsLogger.write(this, "entering sourceChanged with event:" + event, AppsLogger.FINEST);
      
      // Only OAEntityImpl sources with event type 1 and post state new are notified, using this
      // view's flexfield model ID.
      if (event.getEntity() instanceof OAEntityImpl && event.getEventType() == 1) {
          OAEntityImpl entity = (OAEntityImpl) event.getEntity();
          if (entity.getPostState() == EntityImpl.STATUS_NEW) {
              entity.notifyFlexfieldInitialization( getFlexfieldViewDef().getModelID() );
          }
      }
      
      if(finest)
          AppsLogger.write(this, "exiting sourceChanged", AppsLogger.FINEST);
  }

  /**
   * After the default row insert handling, initializes the flexfield
   * attributes of every entity behind the inserted view row.
   * @param vrs the owner row set
   * @param viewRow the view row wrapper referencing the inserted entity
   * @param index index at which the row should be inserted
   */
  @Override
  protected void notifyRowInserted(ViewRowSetImpl vrs, Row viewRow, int index) {
      // Runs after the default insert handling. viewRow must be an OAViewRowImpl.
      super.notifyRowInserted(vrs, viewRow, index);
      
      boolean finer = AppsLogger.isEnabled(AppsLogger.FINER);
      if(finer)
          AppsLogger.write(this, "entering notifyRowInserted...", AppsLogger.FINER);
      
      OAViewRowImpl row = (OAViewRowImpl)viewRow;
      EntityImpl[] entities = row.getEntities();
      if(entities == null)
          return;

      // Null entity slots are skipped. Every other entity must be an OAEntityImpl.
      for(EntityImpl ei : entities) {
          if(ei != null) {
              OAEntityImpl newEntity = (OAEntityImpl)ei;
              newEntity.initializeFlexfieldAttributes(getFlexfieldViewDef().getModelID());
          }
      }
      // the row takes the subtype of the context default just applied
      PolymorphicViewRowUtil.adjustAfterUpdateDiscriminator(row);
      if(finer)
          AppsLogger.write(this, "exiting notifyRowInserted...", AppsLogger.FINER);
  }

}
