package standin;

import com.google.gson.JsonObject;

import com.google.gson.JsonArray;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer.Request;
import standin.StandInServer.Response;

/**
 * Stand-in for the marketplace API's buyer-seller chat routes (under /api/Market_API/), over the state that
 * {@link MarketplaceApi} keeps. InsertChat keeps each message the chat screen saves (the conversation itself
 * lives in the Realtime Database stand-in) and puts it in the other user's activity feed. UploadchatImageAndvedio
 * keeps the uploaded file (multipart part "file") and answers its URL on this server, GET /chatfiles/NAME.
 */
public final class UserChatApi {
    private static UserChatApi current;
    /** The chat messages the app saved, oldest first, as it sent them (fromUserId, toUserId, message, timestamp, type, postId). */
    private final List<JsonObject> messages = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private UserChatApi() {
    }

    /** The chat messages the last started server holds. */
    public static List<JsonObject> messages() {
        return current.messages;
    }

    static void register(StandInServer server, MarketplaceApi api) {
        UserChatApi chat = new UserChatApi();
        current = chat;
        server.route("POST", MarketplaceApi.BASE + "InsertChat", r -> chat.insert(api, r))
                .route("POST", MarketplaceApi.BASE + "UploadchatImageAndvedio", r -> chat.upload(api, r))
                .route("GET", "/chatfiles/{name}", r -> {
                    byte[] file = chat.files.get(r.pathVars.get("name"));
                    return file == null ? Response.text(404, "No such file") : new Response(200, "application/octet-stream", file);
                });
    }

    /** Only the signed-in sender's own message, with text and a receiver, is kept. */
    private Response insert(MarketplaceApi api, Request r) {
        MarketplaceApi.User user = api.signedIn(r);
        if (user == null) return MarketplaceApi.unauthorized();
        JsonObject body = r.json();
        String to = MarketplaceApi.str(body, "toUserId");
        String text = MarketplaceApi.str(body, "message");
        if (!user.id.equals(MarketplaceApi.str(body, "fromUserId"))) return MarketplaceApi.fail("You can only send your own messages");
        if (to.isEmpty() || text.trim().isEmpty()) return MarketplaceApi.fail("The message is empty");
        messages.add(body);
        api.activity(to, user.id, "chat", MarketplaceApi.str(body, "postId"), "", text);
        return MarketplaceApi.ok("1");
    }

    /** The multipart part named "file": stored under a new name, answered as [{imagefullurl, imagename}]. */
    private Response upload(MarketplaceApi api, Request r) {
        if (api.signedIn(r) == null) return MarketplaceApi.unauthorized();
        String type = String.valueOf(r.header("Content-Type"));
        if (!type.contains("boundary=")) return MarketplaceApi.fail("No file");
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        int part = body.indexOf("name=\"file\"");
        int start = part < 0 ? -1 : body.indexOf("\r\n\r\n", part);
        int end = start < 0 ? -1 : body.indexOf("\r\n" + boundary, start + 4);
        if (end < 0) return MarketplaceApi.fail("No file");
        int dot = body.lastIndexOf('.', body.indexOf("\r\n", part));
        String name = System.nanoTime() + (dot > part ? body.substring(dot, body.indexOf('"', dot)) : "");
        files.put(name, body.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1));
        JsonObject image = new JsonObject();
        image.addProperty("imagefullurl", "http://" + r.header("Host") + "/chatfiles/" + name);
        image.addProperty("imagename", name);
        JsonArray result = new JsonArray();
        result.add(image);
        return MarketplaceApi.ok(result);
    }
}
