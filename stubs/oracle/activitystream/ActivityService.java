/* Stand-in for the host's activity stream service (the activity code loads it by name); not the real library. */
package oracle.activitystream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An in-memory activity service: a published activity is kept for each of its actors, and each
 * user's follow subscriptions are kept as (service id, object name, object id).
 */
public final class ActivityService {
    private static final Map<String, List<Activity>> sActivities = new HashMap<String, List<Activity>>();
    private static final Map<String, Set<List<String>>> sFollows = new HashMap<String, Set<List<String>>>();

    private ActivityService() {
    }

    /** Keeps the activity under each of its actors. */
    public static synchronized void publishActivity(String applicationName, String serviceId, String name,
                                                    String[] actors, String[] additionalServiceIds,
                                                    String objectTypeNames, Map payload) {
        Activity activity = new Activity(applicationName, serviceId, name, actors, additionalServiceIds,
                                         objectTypeNames, payload);
        if (actors != null)
            for (String actor : actors)
                sActivities.computeIfAbsent(actor, k -> new ArrayList<Activity>()).add(activity);
    }

    /** The activities the user is an actor of, oldest first. */
    public static synchronized List<Activity> getActivities(String userGuid) {
        List<Activity> list = sActivities.get(userGuid);
        return list == null ? new ArrayList<Activity>() : new ArrayList<Activity>(list);
    }

    /** The user follows the object from now on; false when the user already did. */
    public static synchronized boolean follow(String userGuid, String serviceId, String objectName, String objectId) {
        return sFollows.computeIfAbsent(userGuid, k -> new HashSet<List<String>>())
            .add(Arrays.asList(serviceId, objectName, objectId));
    }

    /** The user no longer follows the object; false when the user did not. */
    public static synchronized boolean unfollow(String userGuid, String serviceId, String objectName, String objectId) {
        Set<List<String>> follows = sFollows.get(userGuid);
        return follows != null && follows.remove(Arrays.asList(serviceId, objectName, objectId));
    }

    public static synchronized boolean isFollowed(String userGuid, String serviceId, String objectName, String objectId) {
        Set<List<String>> follows = sFollows.get(userGuid);
        return follows != null && follows.contains(Arrays.asList(serviceId, objectName, objectId));
    }

    /** A published activity as the service received it. */
    public static final class Activity {
        public final String applicationName;
        public final String serviceId;
        public final String name;
        public final String[] actors;
        public final String[] additionalServiceIds;
        public final String objectTypeNames;
        public final Map payload;

        Activity(String applicationName, String serviceId, String name, String[] actors,
                 String[] additionalServiceIds, String objectTypeNames, Map payload) {
            this.applicationName = applicationName;
            this.serviceId = serviceId;
            this.name = name;
            this.actors = actors == null ? null : actors.clone();
            this.additionalServiceIds = additionalServiceIds == null ? null : additionalServiceIds.clone();
            this.objectTypeNames = objectTypeNames;
            this.payload = payload == null ? null : new HashMap(payload);
        }
    }
}
