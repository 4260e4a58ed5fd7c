package oracle.apps.fnd.applcore.oaext.as.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.apps.fnd.applcore.common.ApplSession;
import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.apps.fnd.applcore.oaext.as.BusinessActivity;
import oracle.apps.fnd.applcore.oaext.model.OAEntityImpl;
import oracle.jbo.server.EventAttrVals;

/**
 * For internal use ONLY not part of the public API
 */
public final class BusinessActivityAdapter extends BusinessActivity  {
    /**
     * Every field stays null when the constructor gets a null name or entity.
     */
    private OAEntityImpl mEO;
    private String mServiceId;
    private String mObjectTypeNames;
    private String[] mAdditionalServiceIds;
    private String[] mActors;
    private Map mPayload;
 
    /**
     * @param name
     * @param entity
     * @param serviceId
     * @param actorGuids 
     * @param additionalServiceIds
     * @param objectTypeNames
     * @param payload
     */
    public BusinessActivityAdapter( String name, OAEntityImpl entity, String serviceId, 
                                    String[] actorGuids,
                                    String[] additionalServiceIds,
                                    String objectTypeNames,
                                    ArrayList<EventAttrVals> payload) {
        super(name);

        // A null name or entity is only logged. Nothing is thrown and every getter, including
        // getPayload, then returns null.
        if (name == null || entity == null){
            if (AppsLogger.isEnabled(AppsLogger.SEVERE))    
                AppsLogger.write(this, "Event name or Entity can not be null ", AppsLogger.SEVERE);  
        }
        else{
            // Must run first: every precedence check below reads mPayload.
            processPayload(payload);
            mEO = entity;
            
            // Pick Service Id to be used as activity type
            // Service Id value in payload takes precedence over the one passed in
            if (null != mPayload && !mPayload.isEmpty())
                mServiceId = (String)mPayload.get(BusinessActivity.WC_ACTIVITY_SERVICE_ID);   
            // Fallback order is payload value, then the serviceId argument, then the entity
            // definition's full name. For example, a missing payload key with serviceId "" uses
            // mEO.getEntityDef().getFullName().
            if (null == mServiceId || "".equals(mServiceId)) {
                if (null != serviceId && !serviceId.equals(""))
                    mServiceId = serviceId;
                else
                    mServiceId = mEO.getEntityDef().getFullName();
            }
            // Pick Objects Names to be used as activity related objects
            // Object Names value in payload takes precedence over the one passed in
            if (null != mPayload && !mPayload.isEmpty()){
                mObjectTypeNames = (String)mPayload.get(BusinessActivity.WC_OBJECT_TYPE_NAMES);
            }
            // An empty string counts as absent, both in the payload and in the argument. With
            // neither set, mObjectTypeNames stays null.
            if ((null == mObjectTypeNames || "".equals(mObjectTypeNames)) && null != objectTypeNames && !"".equals(objectTypeNames))
                mObjectTypeNames = objectTypeNames;
            
            // Pick Actors to be used as activity actors
            // Actor value in payload takes precedence
            String pStrActGuid1 = null;
            String pStrActGuid2 = null;

            if (null != mPayload && !mPayload.isEmpty()){
                // These casts, like those for the service id, object names and additional ids,
                // throw ClassCastException if the attribute's new value under the key is not a
                // String.
                pStrActGuid1 = (String)mPayload.get(BusinessActivity.WC_ACTIVITY_ACTOR_GUID_1);   
                pStrActGuid2 = (String)mPayload.get(BusinessActivity.WC_ACTIVITY_ACTOR_GUID_2);   
            }
            // GUID 2 is used only together with a non-empty GUID 1. A payload holding only GUID 2
            // gives no payload actors.
            if (null != pStrActGuid1 && !"".equals(pStrActGuid1) && null != pStrActGuid2  && !"".equals(pStrActGuid2)){
                // mActors is always null at this point in the constructor, so these checks just
                // allocate.
                if (null == mActors)                    
                    mActors = new String[2];
                mActors[0] = pStrActGuid1;
                mActors[1] = pStrActGuid2;
            }
            else if (null != pStrActGuid1 && !"".equals(pStrActGuid1)) {
                if (null == mActors)  
                    mActors = new String[1];
                mActors[0] = pStrActGuid1;
            }
            // Use passed-in first if activity Actors are not found
            if (null == mActors || mActors.length ==0){
                // The caller's array is stored without copying, so later changes to it show
                // through getActors().
                if (null != actorGuids && actorGuids.length != 0)
                    mActors = actorGuids;
                // Use current logged-in user as the last resort if all above are not found
                else{                        
                    // Without a session this leaves a one-element array holding null.
                    if (null == mActors)  
                        mActors = new String[1];
                    ApplSession session = ApplSessionUtil.getSession();
                    if (null != session) {
                        mActors[0] = session.getUserGuid();
                    }
                }
            }               
          
            // Pick Addition Service Ids to be used as activity's addtional service Ids
            // Ids values in payload take precedence over the ones passed in
            String pAddtionalId1 = null;
            String pAddtionalId2 = null;
            if (null != mPayload && !mPayload.isEmpty()){
                pAddtionalId1 = (String)mPayload.get(BusinessActivity.WC_ADDITIONAL_ACTIVITY_SERVICEID1);   
                pAddtionalId2 = (String)mPayload.get(BusinessActivity.WC_ADDITIONAL_ACTIVITY_SERVICEID2);   
            }
            // Same rules as the actors: the second id counts only when the first is non-empty.
            if (null != pAddtionalId1 && !"".equals(pAddtionalId1) && null != pAddtionalId2  && !"".equals(pAddtionalId2)){
                if (null == mAdditionalServiceIds)                    
                    mAdditionalServiceIds = new String[2];
                mAdditionalServiceIds[0] = pAddtionalId1;
                mAdditionalServiceIds[1] = pAddtionalId2;
            }
            else if (null != pAddtionalId1 && !"".equals(pAddtionalId1)){
                if (null == mAdditionalServiceIds)  
                    mAdditionalServiceIds = new String[1];
                mAdditionalServiceIds[0] = pAddtionalId1;
            }
            // Use passed-in Addition Service Ids if they are not contained in the payload
            if (null == mAdditionalServiceIds || mAdditionalServiceIds.length ==0)
                mAdditionalServiceIds = additionalServiceIds;
        }
    }

    /**
     * @return service id
     * @see oracle.apps.fnd.applcore.oaext.as.BusinessActivity#getServiceId()
     */
    @Override
    public String getServiceId() {
        return mServiceId;
    }
    
    /**
     * @return object type names
     * @see oracle.apps.fnd.applcore.oaext.as.BusinessActivity#getObjectTypeNames()
     */
    @Override
    public String getObjectTypeNames() {
        return mObjectTypeNames;
    }
    /**
     * @return additional service ids
     * @see oracle.apps.fnd.applcore.oaext.as.BusinessActivity#getAdditionalServiceIds()
     */
    @Override
    public String[] getAdditionalServiceIds() {
        return mAdditionalServiceIds;
    }

    /**
     * @return actors (user guids)
     * @see oracle.apps.fnd.applcore.oaext.as.BusinessActivity#getActors()
     */
    @Override
    public String[] getActors() {
        return mActors;
    }

    /**
     * @return payloads
     * @see oracle.apps.fnd.applcore.oaext.as.BusinessActivity#getPayload()
     */
    @Override
    public Map getPayload() {
        return mPayload;
    }
    
    // process the incoming custom payload which is an array list of EventAttrVals
    // into a map of attribute name to new value
    private void processPayload(ArrayList<EventAttrVals> payload) {
        if (payload == null || payload.isEmpty()) {
            // The empty map is immutable: any later put() on the payload throws
            // UnsupportedOperationException.
            mPayload = Collections.emptyMap();
            return;
        }
        // Entries with the same attribute name overwrite earlier ones, so the last value in the
        // list wins.
        mPayload = new HashMap<String, String>(payload.size());
        Iterator<EventAttrVals> iter = payload.iterator();
        while (iter.hasNext()) {
            EventAttrVals val = iter.next();
            String name = val.getAttrName();
            // The payload keeps the attribute's new value, not its old one.
            Object value = val.getNewValue();
            mPayload.put(name,value);
        }
    }
}
