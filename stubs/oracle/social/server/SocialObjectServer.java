/* Stand-in for the social network server (oracle.social); not the real product. */
package oracle.social.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * A small social network server on localhost that keeps the social objects and their members it
 * is sent. It listens on the port of the system property "social.server.port" (0, the default,
 * takes a free port); the social network endpoint setting (topology.endpoint.internal.OSN) is to
 * point at {@link #getEndpoint()}. Resources, under /social/api/v1/socialObjects:
 * <pre>
 * GET    /socialObjects/                  200, the object ids one a line
 * GET    /socialObjects/{id}              200 with the object's fields as form text; 404 unknown
 * PUT    /socialObjects/{id}              creates (201) or replaces (200) the object with the fields
 * POST   /socialObjects/{id}              puts the fields into the object (200); 404 unknown
 * DELETE /socialObjects/{id}              removes the object and its members (204); 404 unknown
 * PUT    /socialObjects/{id}/members/{u}  adds the member (204); 404 unknown object
 * DELETE /socialObjects/{id}/members/{u}  removes the member (204); 404 when not a member
 * </pre>
 * Form text: name=value pairs joined by '&amp;', each part URL-encoded in UTF-8; a name without
 * '=' carries a null value. Path segments are URL-encoded too.
 */
public class SocialObjectServer {
    public static final String PORT_PROPERTY = "social.server.port";
    private static final String BASE = "/social/api/v1/socialObjects";

    private final HttpServer mServer;
    private final Map<String, Map<String, String>> mObjects = new LinkedHashMap<String, Map<String, String>>();
    private final Map<String, Set<String>> mMembers = new LinkedHashMap<String, Set<String>>();
    private final List<String> mRequests = new ArrayList<String>();

    private SocialObjectServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext(BASE, this::handle);
        mServer.start();
    }

    /** Starts a server on the port of the setting (a free one when unset or 0). */
    public static SocialObjectServer start() throws IOException {
        return new SocialObjectServer(Integer.getInteger(PORT_PROPERTY, 0));
    }

    /** "http://localhost:port", the endpoint clients are to be pointed at. */
    public String getEndpoint() {
        return "http://localhost:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** A copy of the object's fields as they arrived; null when there is no such object. */
    public synchronized Map<String, String> getObject(String id) {
        Map<String, String> o = mObjects.get(id);
        return o == null ? null : new LinkedHashMap<String, String>(o);
    }

    /** A copy of the object's members; empty when it has none. */
    public synchronized Set<String> getMembers(String id) {
        Set<String> m = mMembers.get(id);
        return m == null ? new LinkedHashSet<String>() : new LinkedHashSet<String>(m);
    }

    /** The requests received so far, as "METHOD path" with the decoded path below the base. */
    public synchronized List<String> getRequests() {
        return new ArrayList<String>(mRequests);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            List<String> seg = new ArrayList<String>();
            for (String s : ex.getRequestURI().getRawPath().substring(BASE.length()).split("/"))
                if (!s.isEmpty())
                    seg.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
            Map<String, String> form;
            try (InputStream in = ex.getRequestBody()) {
                form = parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            String body = "";
            int status;
            synchronized (this) {
                mRequests.add(method + " /" + String.join("/", seg));
                String id = seg.isEmpty() ? null : seg.get(0);
                Map<String, String> obj = id == null ? null : mObjects.get(id);
                if (id == null && "GET".equals(method)) {
                    status = 200;
                    body = String.join("\n", mObjects.keySet());
                } else if (id == null || !(seg.size() == 1 || (seg.size() == 3 && "members".equals(seg.get(1)))))
                    status = 400;
                else if (seg.size() == 3) {
                    Set<String> members = mMembers.get(id);
                    if (obj == null)
                        status = 404;
                    else if ("PUT".equals(method)) {
                        members.add(seg.get(2));
                        status = 204;
                    } else if ("DELETE".equals(method))
                        status = members.remove(seg.get(2)) ? 204 : 404;
                    else
                        status = 405;
                } else if ("GET".equals(method)) {
                    status = obj == null ? 404 : 200;
                    body = obj == null ? "" : format(obj);
                } else if ("PUT".equals(method)) {
                    status = obj == null ? 201 : 200;
                    mObjects.put(id, form);
                    if (!mMembers.containsKey(id))
                        mMembers.put(id, new LinkedHashSet<String>());
                } else if ("POST".equals(method)) {
                    status = obj == null ? 404 : 200;
                    if (obj != null)
                        obj.putAll(form);
                } else if ("DELETE".equals(method)) {
                    status = obj == null ? 404 : 204;
                    mObjects.remove(id);
                    mMembers.remove(id);
                } else
                    status = 405;
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0)
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes);
                }
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> parse(String text) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(name, eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String format(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8));
            if (e.getValue() != null)
                sb.append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }
}
