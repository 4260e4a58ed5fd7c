/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server;

/** A change of an entity told to the view objects over it: 1 new, 2 updated, 3 removed. */
public class EntityEvent {
    private final EntityImpl mEntity;
    private final int mType;

    public EntityEvent(EntityImpl entity, int eventType) {
        mEntity = entity;
        mType = eventType;
    }

    public EntityImpl getEntity() {
        return mEntity;
    }

    public int getEventType() {
        return mType;
    }
}
