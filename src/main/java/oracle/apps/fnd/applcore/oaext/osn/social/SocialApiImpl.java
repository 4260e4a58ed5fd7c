/*
 * Publishes social objects to a REST social server over HTTP. init reads the endpoint and can
 * probe it. sendObjectToOsn then maps the adapter's action code to a create (PUT), update (POST),
 * delete (DELETE) or share-and-join request, each built through objectPath or memberPath, toForm,
 * call and checkStatus. The only per-instance state is _endpoint, so init must succeed before any
 * request, or call throws.
 */
package oracle.apps.fnd.applcore.oaext.osn.social;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.apps.fnd.applcore.oaext.osn.OsnObjectPublisherFactory;
import oracle.apps.fnd.applcore.oaext.osn.publicutil.OsnPublishException;

/**
 * Implementation of {@link SocialApiRuntime}
 *
 */
public class SocialApiImpl implements SocialApiRuntime{
	/**
	 * "%1$s" takes the URL-encoded object id; init fills it with "", which gives the bare
	 * collection path ending in "/".
	 */
	private static final String SOCIAL_OBJECT_PATH =
        "/social/api/v1/socialObjects/%1$s"; //Social Object Id
    private static final String SOCIAL_OBJECT_MEMBERS_PATH =
        "/social/api/v1/socialObjects/%1$s/members/%2$s"; //Social Object Id and User Id
	/**
	 * One client serves every instance; it is safe for use by several threads.
	 */
	private static final HttpClient HTTP_CLIENT =
		HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(30)).build();
	private static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";
	/**
	 * Base URL of the social server, without a trailing "/"; set by init.
	 */
	private String _endpoint = null;

	/**
	 * The no-argument form always checks the connection.
	 */
	@Override
	public void init() throws OsnPublishException {
		this.init(true);

	}

	@Override
	public void init(boolean checkConnection) throws OsnPublishException {
		String endpoint = OsnObjectPublisherFactory.getOsnEndpoint();
		// The factory must supply a non-empty endpoint; otherwise this throws and leaves _endpoint
		// unchanged.
		if (endpoint == null || endpoint.length() == 0) {
			throw new OsnPublishException("init: no endpoint is defined for the social network");
		}
		// Drops one trailing "/" so that endpoint plus path has a single slash, e.g. "base/"
		// becomes "base" and a create path gives "base/social/api/v1/socialObjects/id"; only one
		// slash is removed.
		_endpoint = endpoint.endsWith("/") ? endpoint.substring(0, endpoint.length() - 1) : endpoint;
		if (checkConnection) {
			// The connection check lists the social objects; any answer but 2xx fails the init.
			checkStatus("GET", String.format(SOCIAL_OBJECT_PATH, ""),
			            call("GET", String.format(SOCIAL_OBJECT_PATH, ""), null));
		}
	}
	
	@Override
	public void sendObjectToOsn(SocialApiAdapter osnObject) throws OsnPublishException {
		// Codes 1 and 4 both update; any code outside 0 to 4 is only logged at FINE, so nothing is
		// sent and no exception reaches the caller.
		switch (osnObject.getOsnAction()) {
        case 0:
            createSocialObject(osnObject);
            break;
        case 1:
        case 4:
            updateSocialObject(osnObject);
            break;
        case 2:
            deleteSocialObject(osnObject);
            break;
        case 3:
            shareOrJoinSocialObject(osnObject);
            break;
        default:
            if (AppsLogger.isEnabled(AppsLogger.FINE)) {
                AppsLogger.write(this, 
                                 "sendObjectToOsn: Unknown OSN action " + osnObject.getOsnAction(), 
                                 AppsLogger.FINE);
            }
        } 
	}

	private void createSocialObject(SocialApiAdapter socialObject) 
	                      throws OsnPublishException {
		// PUT creates the object, or replaces one of the same id, with all of its fields.
		String path = objectPath(socialObject.getObjectExternalId());
		checkStatus("PUT", path, call("PUT", path, toForm(socialObject, socialObject.getAllFieldsValues())));
	}
	
	private void updateSocialObject(SocialApiAdapter socialObject) 
	                      throws OsnPublishException {
		// POST puts the fields into the existing object. An automatic update (1) sends the updated
		// fields; a manual update (4) has no list of updated attributes and sends all fields.
		Map<String, Object> fields = socialObject.getOsnAction() == 4 ? 
		                             socialObject.getAllFieldsValues() : 
		                             socialObject.getUpdatedFieldsValues();
		String path = objectPath(socialObject.getObjectExternalId());
		checkStatus("POST", path, call("POST", path, toForm(socialObject, fields)));
	}
	
	private void deleteSocialObject(SocialApiAdapter socialObject) 
	                      throws OsnPublishException {
		String path = objectPath(socialObject.getObjectExternalId());
		checkStatus("DELETE", path, call("DELETE", path, null));
	}
	
	private void shareOrJoinSocialObject(SocialApiAdapter socialObject) 
	                      throws OsnPublishException {
		// An object not yet published is shared (created); then the logged in user joins it.
		String socialObjectId = socialObject.getObjectExternalId();
		// An extra GET runs first, so an object already published is not re-created by PUT; a
		// status other than 2xx or 404 throws before anything is written.
		if (!isPublished(socialObjectId)) {
			createSocialObject(socialObject);
		}
		// With no logged in user the object may still be created, but no member is added.
		if (socialObject.getLoggedInUser() != null) {
			addMember(socialObjectId, socialObject.getLoggedInUser());
		}
	}

	@Override
	public void addMember(String socialObjectId, String osnUserId) 
	                      throws OsnPublishException {
		String path = memberPath(socialObjectId, osnUserId);
		checkStatus("PUT", path, call("PUT", path, null));
	}

	@Override
	public void removeMember(String socialObjectId, String osnUserId) 
	                       throws OsnPublishException {
		String path = memberPath(socialObjectId, osnUserId);
		checkStatus("DELETE", path, call("DELETE", path, null));
	}

    @Override
    public boolean isPublished(String socialObjectId) throws OsnPublishException {
        // 200 means published and 404 not published; any other status is an error.
        String path = objectPath(socialObjectId);
        // call returns the status without judging it, so 404 can be handled here before
        // checkStatus would treat it as a failure.
        int status = call("GET", path, null);
        if (status == 404) {
            return false;
        }
        checkStatus("GET", path, status);
        return true;
    }

    private static String objectPath(String socialObjectId) throws OsnPublishException {
        // A null id throws here rather than failing with a NullPointerException inside encode.
        if (socialObjectId == null) {
            throw new OsnPublishException("no social object id");
        }
        return String.format(SOCIAL_OBJECT_PATH, encode(socialObjectId));
    }

    private static String memberPath(String socialObjectId, String osnUserId) 
                                     throws OsnPublishException {
        if (socialObjectId == null || osnUserId == null) {
            throw new OsnPublishException("no social object id or user id");
        }
        return String.format(SOCIAL_OBJECT_MEMBERS_PATH, encode(socialObjectId), encode(osnUserId));
    }

    private static String encode(String text) {
        // URLEncoder produces form encoding, where a space becomes "+", but path segments need
        // "%20"; a literal "+" is already encoded as "%2B", so only spaces change, e.g. "a b+c"
        // becomes "a%20b%2Bc".
        return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20");
    }

    /**
     * The object's description ("osn:" names) and its fields as form text: name=value pairs
     * joined by '&', URL-encoded; a null value is sent as the name alone.
     */
    private static String toForm(SocialApiAdapter socialObject, Map<String, Object> fields) {
        // LinkedHashMap keeps the osn: entries first and in this order; a field whose key equals
        // one of them replaces that value but keeps the earlier position.
        Map<String, Object> form = new LinkedHashMap<String, Object>();
        form.put("osn:type", socialObject.getType());
        form.put("osn:appId", socialObject.getAppId());
        form.put("osn:registrationId", socialObject.getRegistrationExternalId());
        form.put("osn:objectId", socialObject.getObjectId());
        form.put("osn:name", socialObject.getObjectName());
        form.put("osn:user", socialObject.getLoggedInUser());
        if (fields != null) {
            form.putAll(fields);
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : form.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            // Keys are encoded too, so "osn:type" is sent as "osn%3Atype"; a form body keeps "+"
            // for spaces, e.g. a field title with value "a b" gives "title=a+b".
            text.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8));
            if (entry.getValue() != null) {
                text.append('=').append(URLEncoder.encode(entry.getValue().toString(), StandardCharsets.UTF_8));
            }
        }
        return text.toString();
    }

    /**
     * Sends the request and returns the HTTP status. A failed exchange throws.
     */
    private int call(String method, String path, String form) throws OsnPublishException {
        // Guards against requests made before a successful init.
        if (_endpoint == null) {
            throw new OsnPublishException("the social API is not initialised");
        }
        // Each request has its own 30 second limit, on top of the client's 30 second connect
        // limit.
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(_endpoint + path))
                                                 .timeout(Duration.ofSeconds(30));
        // Requests without a form send no body and no Content-Type header.
        if (form == null) {
            request.method(method, HttpRequest.BodyPublishers.noBody());
        } else {
            request.header("Content-Type", FORM_CONTENT_TYPE)
                   .method(method, HttpRequest.BodyPublishers.ofString(form, StandardCharsets.UTF_8));
        }
        try {
            HttpResponse<String> response = 
                HTTP_CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
            if (AppsLogger.isEnabled(AppsLogger.FINE)) {
                AppsLogger.write(this, method + " " + path + ": " + response.statusCode(), AppsLogger.FINE);
            }
            return response.statusCode();
        } catch (IOException ex) {
            throw new OsnPublishException(ex);
        } catch (InterruptedException ex) {
            // Restores the interrupt flag so the calling thread can still see the interruption
            // after it is wrapped.
            Thread.currentThread().interrupt();
            throw new OsnPublishException(ex);
        }
    }

    private static void checkStatus(String method, String path, int status) throws OsnPublishException {
        // Only 200 to 299 pass, e.g. 204 passes while 301 or 404 throws with the method, path and
        // status in the message.
        if (status < 200 || status > 299) {
            throw new OsnPublishException(String.format("%1$s %2$s failed with HTTP status %3$d", 
                                                        method, path, status));
        }
    }

}
