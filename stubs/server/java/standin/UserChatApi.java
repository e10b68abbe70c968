package standin;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer.Request;
import standin.StandInServer.Response;

/**
 * Stand-in for the marketplace API's buyer-seller chat routes (under /api/Market_API/), over the state that
 * {@link MarketplaceApi} keeps. InsertChat keeps each message the chat screen saves (the conversation itself
 * lives in the Realtime Database stand-in) and puts it in the other user's activity feed.
 */
public final class UserChatApi {
    private static UserChatApi current;
    /** The chat messages the app saved, oldest first, as it sent them (fromUserId, toUserId, message, timestamp, type, postId). */
    private final List<JsonObject> messages = new CopyOnWriteArrayList<>();

    private UserChatApi() {
    }

    /** The chat messages the last started server holds. */
    public static List<JsonObject> messages() {
        return current.messages;
    }

    static void register(StandInServer server, MarketplaceApi api) {
        UserChatApi chat = new UserChatApi();
        current = chat;
        server.route("POST", MarketplaceApi.BASE + "InsertChat", r -> chat.insert(api, r));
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
}
