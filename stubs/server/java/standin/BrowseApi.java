package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import standin.StandInServer.Request;
import standin.StandInServer.Response;

/**
 * Stand-in for the marketplace API's home browse routes (under /api/V1/Product/ and
 * /api/Market_API/), over the state that {@link MarketplaceApi} keeps: the rows of the home screen
 * (one per category of marketplace.json that has posts, the posts sold for a client, then the newest posts), the rows of the
 * sellers the user follows and of the posts they liked, a category's posts paged by time, and the
 * ratings sent from the rate prompt, whether the admin has blocked a user, the posts of the sellers a
 * user follows, and the referral records (who signed up with whose referral code, the reminders sent
 * to them). A post's time is its id (the stand-in numbers posts in the order they were made), newest first.
 */
public final class BrowseApi {
    private static final String V1 = "/api/V1/Product/";
    private static final int ROW_SIZE = 10;
    private static final int PAGE_SIZE = 20;
    /** The categories of marketplace.json: [{categoryid, categoryname, subcategories}]. */
    private static final JsonArray CATEGORIES = JsonParser.parseReader(new InputStreamReader(
            BrowseApi.class.getResourceAsStream("/marketplace.json"), StandardCharsets.UTF_8))
            .getAsJsonObject().getAsJsonArray("categories");
    /** The clients of posts.json (GetAllClients): a power seller sells a post for one, which then carries its causeid. */
    private static final JsonArray CLIENTS = JsonParser.parseReader(new InputStreamReader(
            BrowseApi.class.getResourceAsStream("/posts.json"), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("clients");
    /** The referral terms of wallet.json: codePrefix, inviteUrl, youGet, yourFriendGet, ... */
    private static final JsonObject REFERRAL = JsonParser.parseReader(new InputStreamReader(
            BrowseApi.class.getResourceAsStream("/wallet.json"), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("referral");

    /** The state of the server last started: the users the admin blocked, who referred whom, feedback, reminders. */
    private static MarketplaceApi current;
    private static Set<String> blockedByAdmin = ConcurrentHashMap.newKeySet();
    /** Per user id, the id of the user whose referral code they signed up with. */
    private static Map<String, String> referrers = new ConcurrentHashMap<>();
    /** The ratings and comments sent from the rate prompt: userId, rating, comments, s. */
    private static List<JsonObject> feedback = new CopyOnWriteArrayList<>();
    /** The reminders sent to referred users: userId (the friend), reasonType, fromUserId. */
    private static List<JsonObject> reminders = new CopyOnWriteArrayList<>();

    private BrowseApi() {
    }

    static void register(StandInServer server, MarketplaceApi api) {
        current = api;
        blockedByAdmin = ConcurrentHashMap.newKeySet();
        referrers = new ConcurrentHashMap<>();
        feedback = new CopyOnWriteArrayList<>();
        reminders = new CopyOnWriteArrayList<>();
        server.route("POST", V1 + "GetCategoryProductBrowseScreen", r -> MarketplaceApi.ok(homeRows(api, r.json())))
                .route("POST", V1 + "GetFollowAndFavoritesProductBrowseScreen", r -> MarketplaceApi.ok(followAndFavourites(api, r.json())))
                .route("POST", V1 + "GetTop20ProductForBrowseScreen", r -> MarketplaceApi.ok(olderPosts(api, r.json())))
                .route("POST", V1 + "GetPostforSellerIfollow", r -> MarketplaceApi.ok(followedSellersPosts(api, r.json())))
                .route("POST", MarketplaceApi.BASE + "CheckuseridblockByadmin", r -> userStatus(api, r.json()))
                .route("POST", MarketplaceApi.BASE + "SendfeedbacktoCS", r -> saveFeedback(api, r))
                .route("POST", MarketplaceApi.BASE + "RefrealdetailsByUserid", r -> referralDetails(api, r))
                .route("POST", MarketplaceApi.BASE + "Resendemailtouser", r -> remind(api, r));
    }

    /** The admin blocks the user (the admin's tool is not part of the app). */
    public static void blockByAdmin(String userId) {
        blockedByAdmin.add(userId);
    }

    /** "true" for a user the admin blocked (the app then signs them out), "false" for any other. */
    private static Response userStatus(MarketplaceApi api, JsonObject body) {
        String userId = MarketplaceApi.str(body, "userId");
        if (!api.users.containsKey(userId)) return MarketplaceApi.fail("User not found");
        return MarketplaceApi.ok(String.valueOf(blockedByAdmin.contains(userId)));
    }

    /** The ratings and comments the rate prompt sent, oldest first. */
    public static List<JsonObject> feedback() {
        return feedback;
    }

    private static Response saveFeedback(MarketplaceApi api, Request r) {
        JsonObject body = r.json();
        if (!api.users.containsKey(MarketplaceApi.str(body, "userId"))) return MarketplaceApi.fail("User not found");
        if (!MarketplaceApi.str(body, "rating").matches("[1-5]")) return MarketplaceApi.fail("The rating is not valid");
        feedback.add(body);
        return MarketplaceApi.ok("1");
    }

    /** The user's referral code (wallet.json's prefix and the user id), as the referral details show it. */
    static String referralCode(String userId) {
        return MarketplaceApi.str(REFERRAL, "codePrefix") + userId;
    }

    /** The user whose referral code this is, or null. */
    static String referrerOf(MarketplaceApi api, String code) {
        String prefix = MarketplaceApi.str(REFERRAL, "codePrefix").toUpperCase(java.util.Locale.ROOT);
        String upper = code.trim().toUpperCase(java.util.Locale.ROOT);
        String id = upper.startsWith(prefix) ? upper.substring(prefix.length()) : "";
        return api.users.containsKey(id) ? id : null;
    }

    /** Records that a new user signed up with a referral code (the promo code sent with the SMS code). */
    static void signedUpWith(MarketplaceApi api, String userId, String code) {
        String referrer = referrerOf(api, code);
        if (referrer != null && !referrer.equals(userId)) referrers.put(userId, referrer);
    }

    /** The reminders sent to referred users, oldest first: userId (the friend), reasonType, fromUserId. */
    public static List<JsonObject> reminders() {
        return reminders;
    }

    /**
     * The referral details of the user (RefrealdetailsByUserid; the wallet's V1 adds the balance): the terms,
     * the code and invite link, and the friends who signed up with the code: accepted once their
     * e-mail is verified (the user earns youGet for each), pending until then (reason tag 2: the
     * verification mail can be sent again).
     */
    static JsonObject referralDetails(MarketplaceApi api, MarketplaceApi.User user) {
        String code = referralCode(user.id);
        JsonArray accepted = new JsonArray();
        JsonArray pending = new JsonArray();
        int earned = 0;
        int youGet = Integer.parseInt(MarketplaceApi.str(REFERRAL, "youGet"));
        for (Map.Entry<String, String> e : referrers.entrySet()) {
            if (!e.getValue().equals(user.id)) continue;
            MarketplaceApi.User friend = api.users.get(e.getKey());
            JsonObject profile = AccountApi.profile(friend.id);
            boolean verified = profile != null && profile.has("emailVerified") && profile.get("emailVerified").getAsBoolean();
            JsonObject row = new JsonObject();
            row.addProperty("UserID", friend.id);
            row.addProperty("username", friend.name.isEmpty() ? friend.phone : friend.name);
            row.addProperty("email", profile == null ? "" : MarketplaceApi.str(profile, "email"));
            row.addProperty("ProfilePic", friend.image);
            if (verified) {
                row.addProperty("amount", String.valueOf(youGet));
                earned += youGet;
                accepted.add(row);
            } else {
                row.addProperty("reasonforpending", "E-mail not verified yet");
                row.addProperty("reasonforpendingtag", "2");
                pending.add(row);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("UserID", user.id);
        result.addProperty("referralcode", code);
        result.addProperty("inviteurl", MarketplaceApi.str(REFERRAL, "inviteUrl") + code);
        String[][] terms = {{"youget", "youGet"}, {"yourfriendget", "yourFriendGet"},
                {"Maxreferralfreecredit", "maxReferralFreeCredit"}, {"percentageoffreecredit", "percentageOfFreeCredit"}};
        for (String[] term : terms) result.addProperty(term[0], MarketplaceApi.str(REFERRAL, term[1]));
        result.addProperty("totalamountwhichherecived", String.valueOf(earned));
        result.addProperty("totalpendingamount", String.valueOf(pending.size() * youGet));
        result.add("userswhoacceptinvitation", accepted);
        result.add("listofpendingusers", pending);
        return result;
    }

    private static Response referralDetails(MarketplaceApi api, Request r) {
        MarketplaceApi.User user = api.signedIn(r);
        return user == null ? MarketplaceApi.unauthorized() : MarketplaceApi.ok(referralDetails(api, user));
    }

    /** Sends the verification mail again to a friend the signed-in user referred. */
    private static Response remind(MarketplaceApi api, Request r) {
        MarketplaceApi.User user = api.signedIn(r);
        if (user == null) return MarketplaceApi.unauthorized();
        JsonObject body = r.json();
        String friend = MarketplaceApi.str(body, "userId");
        if (!user.id.equals(referrers.get(friend))) return MarketplaceApi.fail("This user did not sign up with your code");
        body.addProperty("fromUserId", user.id);
        reminders.add(body);
        return MarketplaceApi.ok("1");
    }

    /**
     * The posts of the sellers the user follows (UserFollowerInfo), newest first, a page of
     * PAGE_SIZE older than the timestamp (0: from the newest).
     */
    private static JsonArray followedSellersPosts(MarketplaceApi api, JsonObject body) {
        long before = before(body);
        String viewer = MarketplaceApi.str(body, "userid");
        Set<String> followed = api.follows.getOrDefault(viewer, Set.of());
        List<JsonObject> posts = newest(api, p -> time(p) < before && followed.contains(MarketplaceApi.str(p, "UserId")));
        JsonArray list = new JsonArray();
        for (JsonObject post : posts.subList(0, Math.min(PAGE_SIZE, posts.size()))) {
            JsonObject bean = bean(api, post, viewer);
            JsonObject info = new JsonObject();
            info.addProperty("PostId", time(post));
            info.addProperty("PostName", bean.get("postName").getAsString());
            info.addProperty("CurrencySymbol", bean.get("currencySymbol").getAsString());
            info.addProperty("ListingPrice", MarketplaceApi.str(post, "ListingPrice").isEmpty() ? "0" : MarketplaceApi.str(post, "ListingPrice"));
            info.addProperty("CategoryId", MarketplaceApi.str(post, "CategoryID"));
            info.addProperty("Timespan", time(post));
            info.addProperty("TotalLike", bean.get("totalLike").getAsString());
            info.addProperty("UserLikeOrNot", "1".equals(bean.get("userLikeOrNot").getAsString()));
            info.addProperty("Selloutstatus", false);
            info.addProperty("Total_item", posts.size());
            info.addProperty("ImgUrl", "");
            info.addProperty("thumbactiveimageurl", "");
            list.add(info);
        }
        return list;
    }

    /** A post as the browse lists and the search index show it (BrowsePostBean), for the viewer. */
    static JsonObject bean(MarketplaceApi api, JsonObject post, String viewerId) {
        String postId = MarketplaceApi.str(post, "PostId");
        Set<String> likers = api.likes.getOrDefault(postId, Set.of());
        JsonObject bean = new JsonObject();
        bean.addProperty("postId", postId);
        bean.addProperty("postName", MarketplaceApi.str(post, "ProductName"));
        bean.addProperty("productName", MarketplaceApi.str(post, "ProductName"));
        bean.addProperty("listingPrice", MarketplaceApi.str(post, "ListingPrice"));
        bean.addProperty("currencySymbol", MarketplaceApi.str(post, "CurrencySymbol"));
        bean.addProperty("userLikeOrNot", likers.contains(viewerId) ? "1" : "0");
        bean.addProperty("totalLike", String.valueOf(likers.size()));
        bean.addProperty("priceDrop", "0");
        bean.addProperty("selloutstatus", "false");
        bean.addProperty("causeid", MarketplaceApi.str(post, "causeid"));
        bean.addProperty("sellerId", MarketplaceApi.str(post, "UserId"));
        bean.addProperty("isdispalyforsale", MarketplaceApi.str(post, "Postforsale"));
        bean.addProperty("countryid", MarketplaceApi.str(post, "CountryId"));
        bean.addProperty("timeSpan", time(post));
        return bean;
    }

    /** The post's place in time: its id, as the stand-in numbers posts in the order they were made. */
    static long time(JsonObject post) {
        try {
            return Long.parseLong(MarketplaceApi.str(post, "PostId"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The category of marketplace.json with this id (top level), or null. */
    static JsonObject category(String id) {
        for (JsonElement c : CATEGORIES) {
            if (MarketplaceApi.str(c.getAsJsonObject(), "categoryid").equals(id)) return c.getAsJsonObject();
        }
        return null;
    }

    /** Whether the post is sold for a client (the home screen's -4 row, the category screen's posts for -4). */
    private static boolean forClient(JsonObject post) {
        for (JsonElement c : CLIENTS) {
            if (MarketplaceApi.str(c.getAsJsonObject(), "causeid").equals(MarketplaceApi.str(post, "causeid"))) return true;
        }
        return false;
    }

    /** The time the page asked for ends before: its timestamp, or none (0 or absent) for the newest. */
    private static long before(JsonObject body) {
        return body.has("timestamp") && body.get("timestamp").getAsLong() > 0 ? body.get("timestamp").getAsLong() : Long.MAX_VALUE;
    }

    /** The posts that pass, newest first. */
    private static List<JsonObject> newest(MarketplaceApi api, Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject post : api.posts) if (filter.test(post)) found.add(post);
        found.sort(Comparator.comparingLong(p -> -time(p)));
        return found;
    }

    /** A row of the home screen (HomeBrowseResponse) with at most max of the posts. */
    private static JsonObject row(MarketplaceApi api, String viewerId, int id, String name, List<JsonObject> posts, int max) {
        JsonObject row = new JsonObject();
        row.addProperty("categoryName", name);
        row.addProperty("categoryId", id);
        row.addProperty("categoryIdentifier", name);
        row.addProperty("totalItems", posts.size());
        JsonArray list = new JsonArray();
        for (JsonObject post : posts.subList(0, Math.min(max, posts.size()))) list.add(bean(api, post, viewerId));
        row.add("postList", list);
        row.add("postSubCategoryList", new JsonArray());
        return row;
    }

    /**
     * One row per category that has posts (with its subcategories that have posts), the posts sold for a
     * client (-4), then the newest posts (-2).
     */
    private static JsonArray homeRows(MarketplaceApi api, JsonObject body) {
        String viewer = MarketplaceApi.str(body, "userid");
        JsonArray rows = new JsonArray();
        for (JsonElement e : CATEGORIES) {
            JsonObject c = e.getAsJsonObject();
            String id = MarketplaceApi.str(c, "categoryid");
            List<JsonObject> posts = newest(api, p -> id.equals(MarketplaceApi.str(p, "CategoryID")));
            if (posts.isEmpty()) continue;
            JsonObject row = row(api, viewer, Integer.parseInt(id), MarketplaceApi.str(c, "categoryname"), posts, ROW_SIZE);
            JsonArray subs = row.getAsJsonArray("postSubCategoryList");
            for (JsonElement s : c.getAsJsonArray("subcategories")) {
                String subId = MarketplaceApi.str(s.getAsJsonObject(), "categoryid");
                if (posts.stream().noneMatch(p -> subId.equals(MarketplaceApi.str(p, "SubCategoryID")))) continue;
                JsonObject sub = new JsonObject();
                sub.addProperty("Sub_Category_Identifier", MarketplaceApi.str(s.getAsJsonObject(), "categoryname"));
                sub.addProperty("Sub_Category_Name", MarketplaceApi.str(s.getAsJsonObject(), "categoryname"));
                sub.addProperty("Sub_Categoryid", Integer.parseInt(subId));
                sub.addProperty("alogliaCategory", "");
                subs.add(sub);
            }
            rows.add(row);
        }
        List<JsonObject> forClients = newest(api, BrowseApi::forClient);
        if (!forClients.isEmpty()) rows.add(row(api, viewer, -4, "Sold for our clients", forClients, ROW_SIZE));
        List<JsonObject> all = newest(api, p -> true);
        if (!all.isEmpty()) rows.add(row(api, viewer, -2, "Recently added", all, PAGE_SIZE));
        return rows;
    }

    /** The posts of the sellers the user follows (-3) and the posts they liked (0), each row when it has any. */
    private static JsonArray followAndFavourites(MarketplaceApi api, JsonObject body) {
        String viewer = MarketplaceApi.str(body, "userid");
        Set<String> followed = api.follows.getOrDefault(viewer, Set.of());
        JsonArray rows = new JsonArray();
        List<JsonObject> ofFollowed = newest(api, p -> followed.contains(MarketplaceApi.str(p, "UserId")));
        if (!ofFollowed.isEmpty()) rows.add(row(api, viewer, -3, "From sellers you follow", ofFollowed, ROW_SIZE));
        List<JsonObject> liked = newest(api, p -> api.likes.getOrDefault(MarketplaceApi.str(p, "PostId"), Set.of()).contains(viewer));
        if (!liked.isEmpty()) rows.add(row(api, viewer, 0, "Your favourites", liked, ROW_SIZE));
        return rows;
    }

    /**
     * The next page of posts older than the timestamp (0 or none: from the newest), of the category
     * when one (above 0) is asked for, or sold for a client (-4): one row, -2 for all categories; none
     * when no post is left.
     */
    private static JsonArray olderPosts(MarketplaceApi api, JsonObject body) {
        long before = before(body);
        String categoryId = MarketplaceApi.str(body, "categoryid");
        boolean all = !categoryId.matches("-4|[1-9]\\d*");
        List<JsonObject> posts = newest(api, p -> time(p) < before && (all || ("-4".equals(categoryId) ? forClient(p)
                : categoryId.equals(MarketplaceApi.str(p, "CategoryID")) || categoryId.equals(MarketplaceApi.str(p, "SubCategoryID")))));
        JsonArray rows = new JsonArray();
        if (!posts.isEmpty()) rows.add(row(api, MarketplaceApi.str(body, "userid"), all ? -2 : Integer.parseInt(categoryId), "", posts, PAGE_SIZE));
        return rows;
    }
}
