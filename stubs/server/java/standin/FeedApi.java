package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.MarketplaceApi.User;
import standin.StandInServer.Request;
import standin.StandInServer.Response;

/**
 * Stand-in for the marketplace API's activity feed routes (under /api/Market_API/), over the state that
 * {@link MarketplaceApi} keeps: the activity rows other routes recorded for a user, newest first, in
 * the feed's shape (tag 1 chat, 2 comment, 3 like, 4 follow, 6 order; an order row carries the order's
 * status now and when the row was made), a page of 20 before the row whose "Timestamp" (the row id, the
 * page cursor) is asked for, of the tab that asks ("type"), their read marks, and an order of the user as
 * the feed's order screens read it.
 */
public final class FeedApi {
    private static final int PAGE = 20;

    private FeedApi() {
    }

    static void register(StandInServer server, MarketplaceApi api) {
        server.route("POST", MarketplaceApi.BASE + "GetActivityNew", r -> feed(api, r))
                .route("POST", MarketplaceApi.BASE + "UpdateIsreadTagInActivity", r -> markRead(api, r))
                .route("POST", MarketplaceApi.BASE + "MyOrderDetailByOrderid", r -> orderDetail(api, r));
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
        item.addProperty("Message", message(row));
        item.addProperty("Tag", tag(MarketplaceApi.str(row, "type")));
        item.addProperty("PostId", postId);
        item.addProperty("postName", post == null ? "" : MarketplaceApi.str(post, "postName"));
        item.addProperty("PostImage", "");
        item.addProperty("IsRead", String.valueOf(row.get("read").getAsBoolean()));
        item.addProperty("Activityid", MarketplaceApi.str(row, "id"));
        item.addProperty("Timestamp", MarketplaceApi.str(row, "id"));
        item.addProperty("CreateDate", date(row.get("time").getAsLong()));
        item.addProperty("paymentid", MarketplaceApi.str(row, "orderId"));
        JsonObject order = order(api, MarketplaceApi.str(row, "orderId"));
        if (order != null) {
            item.addProperty("orderstatus", MarketplaceApi.str(order, "Orderstatus"));
            item.addProperty("orderstatusold", MarketplaceApi.str(row, "orderStatus"));
            item.addProperty("SellerId", MarketplaceApi.str(order, "sellerid"));
            item.addProperty("Isratetoseller", rated(order, "ratetoseller"));
            item.addProperty("Isratetobuyer", rated(order, "ratetobuyer"));
        }
        return item;
    }

    /** The row's message: what was written (a comment, a chat message, an order's news), or what a like or a follow did. */
    private static String message(JsonObject row) {
        switch (MarketplaceApi.str(row, "type")) {
            case "like": return "liked your item";
            case "follow": return "started following you";
            default: return MarketplaceApi.str(row, "text");
        }
    }

    /** "true" once the side has rated (the order keeps the rating given, "0" before). */
    private static String rated(JsonObject order, String key) {
        return String.valueOf(!"0".equals(MarketplaceApi.str(order, key)));
    }

    private static JsonObject order(MarketplaceApi api, String id) {
        for (JsonObject order : api.orders) if (!id.isEmpty() && MarketplaceApi.str(order, "id").equals(id)) return order;
        return null;
    }

    /** The time as the feed's "time ago" reads it. */
    private static String date(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("M/d/yyyy h:mm:ss a", Locale.US);
        return format.format(new Date(millis));
    }

    private static int unreadCount(MarketplaceApi api, String userId) {
        int n = 0;
        for (JsonObject row : api.activities) {
            if (MarketplaceApi.str(row, "toUserId").equals(userId) && !row.get("read").getAsBoolean()) n++;
        }
        return n;
    }

    /**
     * The user's rows, newest first, before the row "timestamp" names when it is given; split by the feed's
     * tabs. A tab's next page ("type" 0 all, 1 chats, 2 comments, 3 likes and follows) holds that tab's
     * list only, as the app adds each list of the answer to its tab: another tab's rows would show twice.
     */
    private static Response feed(MarketplaceApi api, Request r) {
        User user = api.signedIn(r);
        if (user == null) return MarketplaceApi.unauthorized();
        String before = MarketplaceApi.str(r.json(), "timestamp");
        String type = MarketplaceApi.str(r.json(), "type");
        JsonArray all = new JsonArray(), chats = new JsonArray(), reviews = new JsonArray(), likes = new JsonArray(), payments = new JsonArray();
        boolean refresh = !type.matches("[0-3]");
        int count = 0;
        for (int i = api.activities.size() - 1; i >= 0 && count < PAGE; i--) {
            JsonObject row = api.activities.get(i);
            if (!MarketplaceApi.str(row, "toUserId").equals(user.id)) continue;
            if (!before.isEmpty() && Integer.parseInt(MarketplaceApi.str(row, "id")) >= Integer.parseInt(before)) continue;
            JsonObject item = item(api, row);
            String tab = item.get("Tag").getAsString().replace("4", "3"); // follows show under likes
            if (!refresh && !type.equals("0") && !type.equals(tab)) continue;
            count++;
            if (refresh || type.equals("0")) all.add(item);
            if (refresh || type.equals(tab)) switch (tab) {
                case "1": chats.add(item); break;
                case "2": reviews.add(item); break;
                case "3": likes.add(item); break;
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

    /** The order "paymentId" of the signed-in buyer or seller. */
    private static Response orderDetail(MarketplaceApi api, Request r) {
        User user = api.signedIn(r);
        if (user == null) return MarketplaceApi.unauthorized();
        JsonObject order = order(api, MarketplaceApi.str(r.json(), "paymentId"));
        if (order == null || !user.id.equals(MarketplaceApi.str(order, "buyerid")) && !user.id.equals(MarketplaceApi.str(order, "sellerid"))) {
            return MarketplaceApi.fail("This order was not found");
        }
        JsonObject bean = new JsonObject();
        String[][] keys = {{"id", "id"}, {"orderId", "id"}, {"postId", "PostId"}, {"postName", "PostName"},
                {"postImageUrl", "PostImageUrl"}, {"postprice", "Postprice"}, {"buyItNowPrice", "buyItNowPrice"},
                {"buyerid", "buyerid"}, {"buyerName", "buyerName"}, {"buyerimage", "buyerImage"}, {"sellerid", "sellerid"},
                {"sellerName", "sellerName"}, {"sellerimage", "sellerImage"}, {"orderstatus", "Orderstatus"},
                {"deliverylocation", "buyerLocation"}, {"transactiondate", "Transactiondate"}};
        for (String[] k : keys) bean.addProperty(k[0], MarketplaceApi.str(order, k[1]));
        bean.addProperty("isratetoseller", rated(order, "ratetoseller"));
        bean.addProperty("isratetobuyer", rated(order, "ratetobuyer"));
        return MarketplaceApi.ok(bean);
    }
}
