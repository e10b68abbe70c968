package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import standin.MarketplaceApi.User;
import standin.StandInServer.Request;
import standin.StandInServer.Response;

/**
 * Stand-in for the marketplace API's activity feed routes (under /api/Market_API/), over the state that
 * {@link MarketplaceApi} keeps: the activity rows other routes recorded for a user, newest first, in
 * the feed's shape (tag 1 chat, 2 comment, 3 like, 4 follow, 6 order), a page of 20 older than the
 * timestamp asked for, and their read marks.
 */
public final class FeedApi {
    private static final int PAGE = 20;

    private FeedApi() {
    }

    static void register(StandInServer server, MarketplaceApi api) {
        server.route("POST", MarketplaceApi.BASE + "GetActivityNew", r -> feed(api, r))
                .route("POST", MarketplaceApi.BASE + "UpdateIsreadTagInActivity", r -> markRead(api, r));
    }

    private static String tag(String type) {
        switch (type) {
            case "chat": return "1";
            case "comment": return "2";
            case "like": return "3";
            case "follow": return "4";
            default: return "6";
        }
    }

    private static JsonObject item(MarketplaceApi api, JsonObject row) {
        User from = api.users.get(MarketplaceApi.str(row, "fromUserId"));
        String postId = MarketplaceApi.str(row, "postId");
        JsonObject post = null;
        for (JsonObject p : api.posts) if (MarketplaceApi.str(p, "PostId").equals(postId)) post = p;
        JsonObject item = new JsonObject();
        item.addProperty("UserID", MarketplaceApi.str(row, "fromUserId"));
        item.addProperty("UserName", from == null ? "" : from.name);
        item.addProperty("ImgUrl", "");
        item.addProperty("Message", MarketplaceApi.str(row, "text"));
        item.addProperty("Tag", tag(MarketplaceApi.str(row, "type")));
        item.addProperty("PostId", postId);
        item.addProperty("postName", post == null ? "" : MarketplaceApi.str(post, "postName"));
        item.addProperty("PostImage", "");
        item.addProperty("IsRead", String.valueOf(row.get("read").getAsBoolean()));
        item.addProperty("Activityid", MarketplaceApi.str(row, "id"));
        item.addProperty("Timestamp", MarketplaceApi.str(row, "time"));
        item.addProperty("CreateDate", MarketplaceApi.str(row, "time"));
        item.addProperty("paymentid", MarketplaceApi.str(row, "orderId"));
        return item;
    }

    private static int unreadCount(MarketplaceApi api, String userId) {
        int n = 0;
        for (JsonObject row : api.activities) {
            if (MarketplaceApi.str(row, "toUserId").equals(userId) && !row.get("read").getAsBoolean()) n++;
        }
        return n;
    }

    /** The user's rows, newest first, older than "timestamp" when it is given; split by the feed's tabs. */
    private static Response feed(MarketplaceApi api, Request r) {
        User user = api.signedIn(r);
        if (user == null) return MarketplaceApi.unauthorized();
        String before = MarketplaceApi.str(r.json(), "timestamp");
        JsonArray all = new JsonArray(), chats = new JsonArray(), reviews = new JsonArray(), likes = new JsonArray(), payments = new JsonArray();
        for (int i = api.activities.size() - 1; i >= 0 && all.size() < PAGE; i--) {
            JsonObject row = api.activities.get(i);
            if (!MarketplaceApi.str(row, "toUserId").equals(user.id)) continue;
            if (!before.isEmpty() && row.get("time").getAsLong() >= Long.parseLong(before)) continue;
            JsonObject item = item(api, row);
            all.add(item);
            switch (item.get("Tag").getAsString()) {
                case "1": chats.add(item); break;
                case "2": reviews.add(item); break;
                case "3": case "4": likes.add(item); break;
                default: payments.add(item);
            }
        }
        JsonObject page = new JsonObject();
        page.add("AllActivity", all);
        page.add("Chats", chats);
        page.add("Reviews", reviews);
        page.add("LikeandFollow", likes);
        page.add("Paymetresponse", payments);
        page.addProperty("Postedtag", "");
        page.addProperty("TotalUnreadActivity", String.valueOf(unreadCount(api, user.id)));
        JsonArray result = new JsonArray();
        result.add(page);
        return MarketplaceApi.ok(result);
    }

    /** Marks the user's row "activityId" read. */
    private static Response markRead(MarketplaceApi api, Request r) {
        User user = api.signedIn(r);
        if (user == null) return MarketplaceApi.unauthorized();
        String id = MarketplaceApi.str(r.json(), "activityId");
        for (JsonObject row : api.activities) {
            if (MarketplaceApi.str(row, "id").equals(id) && MarketplaceApi.str(row, "toUserId").equals(user.id)) {
                row.addProperty("read", true);
                return MarketplaceApi.ok("1");
            }
        }
        return MarketplaceApi.fail("No such activity");
    }
}
