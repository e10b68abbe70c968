package standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.StandInServer.Request;
import standin.StandInServer.Response;

/**
 * Stand-in for Facebook's Graph API (graph.facebook.com), which the real Facebook SDK asks for the
 * signed-in user's profile (/me) after a login. A test stands for the user logging in to Facebook with
 * {@link #logIn}: the profile is kept under a new access token, and /me answers the fields asked for for
 * that token only. The SDK opens its https URLs with HttpURLConnection, so a JVM-wide https URL handler
 * sends every graph.* request to this server (/facebook-graph/...); any other https URL opens as before.
 */
public final class FacebookGraph {
    /** Per access token, the Facebook profile of the user who logged in. */
    private static final Map<String, JsonObject> PROFILES = new ConcurrentHashMap<>();
    private static boolean handlerSet;

    private FacebookGraph() {
    }

    /** The user logs in to Facebook: answers the access token the login hands the app. */
    public static String logIn(String id, String firstName, String lastName, String email) {
        JsonObject me = new JsonObject();
        me.addProperty("id", id);
        me.addProperty("name", firstName + " " + lastName);
        me.addProperty("first_name", firstName);
        me.addProperty("last_name", lastName);
        me.addProperty("email", email);
        String token = "EAAG" + java.util.UUID.randomUUID().toString().replace("-", "");
        PROFILES.put(token, me);
        return token;
    }

    static synchronized void register(StandInServer server) {
        server.route("GET", "facebook-graph/{version}/me", FacebookGraph::me);
        if (handlerSet) return;
        handlerSet = true;
        try {
            URL plain = new URL("https://localhost/");
            URLStreamHandler https = new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    if (!u.getHost().startsWith("graph.")) return new URL(plain, u.toExternalForm()).openConnection();
                    String query = u.getQuery() == null ? "" : "?" + u.getQuery();
                    return new ToStandIn(u, (HttpURLConnection) new URL(System.getProperty(StandInServer.HOST_PROPERTY)
                            + "/facebook-graph" + u.getPath() + query).openConnection());
                }
            };
            URL.setURLStreamHandlerFactory(protocol -> protocol.equals("https") ? https : null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The SDK's connection, made to the stand-in: the members the SDK calls, passed on. Streaming mode is
     * left off: the JDK's connection (unlike Android's) then sends a body even with a GET, and refuses to.
     */
    private static final class ToStandIn extends HttpURLConnection {
        private final HttpURLConnection to;

        ToStandIn(URL asked, HttpURLConnection to) {
            super(asked);
            this.to = to;
        }

        @Override public void setChunkedStreamingMode(int chunkLength) { }
        @Override public void setRequestProperty(String key, String value) { to.setRequestProperty(key, value); }
        @Override public String getRequestProperty(String key) { return to.getRequestProperty(key); }
        @Override public void setRequestMethod(String method) throws java.net.ProtocolException { to.setRequestMethod(method); }
        @Override public String getRequestMethod() { return to.getRequestMethod(); }
        @Override public void setDoOutput(boolean doOutput) { to.setDoOutput(doOutput); }
        @Override public void setConnectTimeout(int timeout) { to.setConnectTimeout(timeout); }
        @Override public void setReadTimeout(int timeout) { to.setReadTimeout(timeout); }
        @Override public OutputStream getOutputStream() throws IOException { return to.getOutputStream(); }
        @Override public int getResponseCode() throws IOException { return to.getResponseCode(); }
        @Override public InputStream getInputStream() throws IOException { return to.getInputStream(); }
        @Override public InputStream getErrorStream() { return to.getErrorStream(); }
        @Override public void connect() throws IOException { to.connect(); }
        @Override public void disconnect() { to.disconnect(); }
        @Override public boolean usingProxy() { return false; }
    }

    /** The profile's fields asked for ("fields", comma-separated; id always), for a token a login handed out. */
    private static Response me(Request r) {
        JsonObject profile = PROFILES.get(r.query.getOrDefault("access_token", ""));
        if (profile == null) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "Invalid OAuth access token.");
            error.addProperty("type", "OAuthException");
            error.addProperty("code", 190);
            JsonObject body = new JsonObject();
            body.add("error", error);
            return Response.json(400, body);
        }
        // With no "fields", only id comes back here, whereas Graph API's /me answers id and name
        // by default.
        JsonObject answer = new JsonObject();
        answer.add("id", profile.get("id"));
        // Any profile field asked for is given with no check of permissions; Graph API leaves
        // email out unless the login granted that permission.
        for (String field : r.query.getOrDefault("fields", "").split(",")) {
            if (profile.has(field.trim())) answer.add(field.trim(), profile.get(field.trim()));
        }
        return Response.json(answer);
    }
}
