package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import standin.MarketplaceApi.User;
import standin.StandInServer.Request;
import standin.StandInServer.Response;

/**
 * Stand-in for the marketplace API's profile routes (under /api/Market_API/), over the state that
 * {@link MarketplaceApi} keeps: a user's profile (name, photo, counts, ratings, listings, whether the
 * caller follows them), following and unfollowing, the profile photo, the ratings a user received, the
 * posts a user liked, and the users a user blocked.
 */
final class ProfilesApi {
    private static final int PAGE = 20;

    private final MarketplaceApi api;
    /** Per user id, the ids of the users they blocked, in the order they blocked them. */
    private final java.util.Map<String, List<String>> blocks = new ConcurrentHashMap<>();

    private ProfilesApi(MarketplaceApi api) {
        this.api = api;
    }

    static void register(StandInServer server, MarketplaceApi api) {
        ProfilesApi profiles = new ProfilesApi(api);
        server.route("POST", MarketplaceApi.BASE + "FollowByUser", profiles::follow)
                .route("POST", MarketplaceApi.BASE + "GetProfileListByUserId", profiles::profile)
                .route("POST", MarketplaceApi.BASE + "GetProfileListByUserIdV1", profiles::profile)
                .route("POST", MarketplaceApi.BASE + "UpdateUserProfileData", profiles::updatePhoto)
                .route("POST", MarketplaceApi.BASE + "DeleteUserProfileImage", profiles::deletePhoto)
                .route("POST", MarketplaceApi.BASE + "GetUserListWhoGaveRatingtouser", profiles::ratings)
                .route("POST", MarketplaceApi.BASE + "GetFavourieItemByUserid", profiles::favourites)
                .route("POST", MarketplaceApi.BASE + "UserBlockUnblock", profiles::block)
                .route("POST", MarketplaceApi.BASE + "GetAllBlockUsers", profiles::blocked);
    }

    /** The caller follows followUserId, or stops following them when status is "0". */
    private Response follow(Request r) {
        User user = api.signedIn(r);
        if (user == null) return MarketplaceApi.unauthorized();
        JsonObject body = r.json();
        String other = MarketplaceApi.str(body, "followUserId");
        if (!api.users.containsKey(other) || other.equals(user.id)) return MarketplaceApi.fail("This user can't be followed");
        Set<String> followed = api.follows.computeIfAbsent(user.id, id -> ConcurrentHashMap.newKeySet());
        if (MarketplaceApi.str(body, "status").equals("0")) {
            followed.remove(other);
        } else if (followed.add(other)) {
            api.activity(other, user.id, "follow", "", "", "");
        }
        return MarketplaceApi.ok("1");
    }

    /**
     * The profile of userId as the caller sees it, with one page of its listings: the first page when
     * the timestamp (timestamp or lastTimestamp) is "0", else those older than it when the direction is DOWN.
     */
    private Response profile(Request r) {
        User viewer = api.signedIn(r);
        if (viewer == null) return MarketplaceApi.unauthorized();
        JsonObject body = r.json();
        User user = api.users.get(MarketplaceApi.str(body, "userId"));
        if (user == null) return MarketplaceApi.fail("No such user");
        String from = MarketplaceApi.str(body, body.has("lastTimestamp") ? "lastTimestamp" : "timestamp");
        long before = from.isEmpty() || from.equals("0") || !MarketplaceApi.str(body, "direction").equals("DOWN")
                ? Long.MAX_VALUE : Long.parseLong(from);

        List<JsonObject> own = new ArrayList<>();
        for (JsonObject post : api.posts) {
            if (user.id.equals(MarketplaceApi.str(post, "UserId"))) own.add(post);
        }
        own.sort((a, b) -> Long.compare(postKey(b), postKey(a)));
        JsonArray listings = new JsonArray();
        for (JsonObject post : own) {
            if (postKey(post) < before && listings.size() < PAGE) listings.add(listingRow(post, viewer.id, "http://" + r.header("Host")));
        }
        int followers = 0;
        for (Set<String> followed : api.follows.values()) {
            if (followed.contains(user.id)) followers++;
        }
        JsonArray reviews = new JsonArray();
        double sum = 0;
        for (JsonObject rating : ratingsOf(user.id)) {
            sum += Double.parseDouble(MarketplaceApi.str(rating, "rating"));
            JsonObject review = new JsonObject();
            review.addProperty("PostId", MarketplaceApi.str(rating, "postId"));
            review.addProperty("Review", MarketplaceApi.str(rating, "comment"));
            review.addProperty("ReviewDate", date(rating.get("time").getAsLong()));
            review.addProperty("TimeStamp", MarketplaceApi.str(rating, "time"));
            reviews.add(review);
        }
        JsonObject out = new JsonObject();
        out.addProperty("UserId", user.id);
        out.addProperty("UserName", user.name);
        out.addProperty("ProfilePic", user.image);
        out.addProperty("Location", "");
        out.addProperty("membersincedate", date(user.created));
        out.addProperty("Rating", reviews.size() == 0 ? "0" : String.format(Locale.ROOT, "%.1f", sum / reviews.size()));
        out.addProperty("Numberofuserwhogaverating", String.valueOf(reviews.size()));
        out.addProperty("totalnumberoflistings", String.valueOf(own.size()));
        out.addProperty("numberofsolditems", String.valueOf(own.stream().filter(p -> "true".equals(MarketplaceApi.str(p, "Status"))).count()));
        out.addProperty("NumberOfFollower", String.valueOf(followers));
        out.addProperty("numberoffollowings", String.valueOf(api.follows.getOrDefault(user.id, Set.of()).size()));
        out.addProperty("IsFollowing", api.follows.getOrDefault(viewer.id, Set.of()).contains(user.id) ? "TRUE" : "FALSE");
        out.addProperty("impacterlevel", "0");
        out.addProperty("impactorcredit", "0");
        out.addProperty("fbmtag", 0);
        out.addProperty("Postedtag", "");
        out.add("Reviewlist", reviews);
        out.add("Listinglist", listings);
        out.add("companybyuserid", new JsonArray());
        return MarketplaceApi.ok(out);
    }

    /** The caller's profile photo becomes the image at profileImage (the signed upload's URL). */
    private Response updatePhoto(Request r) {
        User user = api.signedIn(r);
        if (user == null) return MarketplaceApi.unauthorized();
        String image = MarketplaceApi.str(r.json(), "profileImage");
        if (image.isEmpty()) return MarketplaceApi.fail("No image");
        user.image = image;
        return MarketplaceApi.ok("1");
    }

    private Response deletePhoto(Request r) {
        User user = api.signedIn(r);
        if (user == null) return MarketplaceApi.unauthorized();
        user.image = "";
        return MarketplaceApi.ok("1");
    }

    /** The average of the ratings userId received, their number, and who gave each (for which post). */
    private Response ratings(Request r) {
        if (api.signedIn(r) == null) return MarketplaceApi.unauthorized();
        List<JsonObject> given = ratingsOf(MarketplaceApi.str(r.json(), "userId"));
        double sum = 0;
        JsonArray users = new JsonArray();
        for (JsonObject rating : given) {
            sum += Double.parseDouble(MarketplaceApi.str(rating, "rating"));
            JsonObject row = new JsonObject();
            row.addProperty("postid", MarketplaceApi.str(rating, "postId"));
            row.addProperty("useridwhogiverating", MarketplaceApi.str(rating, "fromUserId"));
            users.add(row);
        }
        JsonObject out = new JsonObject();
        out.addProperty("Rating", given.isEmpty() ? "0" : String.format(Locale.ROOT, "%.1f", sum / given.size()));
        out.addProperty("Numberofuserwhogaverating", String.valueOf(given.size()));
        out.add("userlist", users);
        return MarketplaceApi.ok(out);
    }

    /** The posts userId liked, newest first. */
    private Response favourites(Request r) {
        if (api.signedIn(r) == null) return MarketplaceApi.unauthorized();
        String userId = MarketplaceApi.str(r.json(), "userId");
        List<JsonObject> liked = new ArrayList<>();
        for (JsonObject post : api.posts) {
            if (api.likes.getOrDefault(MarketplaceApi.str(post, "PostId"), Set.of()).contains(userId)) liked.add(post);
        }
        liked.sort((a, b) -> Long.compare(postKey(b), postKey(a)));
        JsonArray out = new JsonArray();
        for (JsonObject post : liked) {
            JsonObject listing = listingRow(post, userId, "http://" + r.header("Host"));
            JsonObject row = new JsonObject();
            row.addProperty("postid", MarketplaceApi.str(listing, "postId"));
            row.addProperty("postName", MarketplaceApi.str(listing, "productName"));
            row.addProperty("selleruserid", MarketplaceApi.str(listing, "sellerId"));
            for (String key : new String[]{"listingPrice", "currencySymbol", "activeimageurl", "thumbactiveimageurl",
                    "userLikeOrNot", "totalLike", "status", "isdispalyforsale"}) {
                row.add(key, listing.get(key));
            }
            out.add(row);
        }
        return MarketplaceApi.ok(out);
    }

    /** The caller blocks blockUserId (blockStatus "1") or unblocks them ("0"). */
    private Response block(Request r) {
        User user = api.signedIn(r);
        if (user == null) return MarketplaceApi.unauthorized();
        JsonObject body = r.json();
        String other = MarketplaceApi.str(body, "blockUserId");
        if (!api.users.containsKey(other) || other.equals(user.id)) return MarketplaceApi.fail("This user can't be blocked");
        List<String> blocked = blocks.computeIfAbsent(user.id, id -> new java.util.concurrent.CopyOnWriteArrayList<>());
        if (MarketplaceApi.str(body, "blockStatus").equals("0")) {
            blocked.remove(other);
        } else if (!blocked.contains(other)) {
            blocked.add(other);
        }
        return MarketplaceApi.ok("1");
    }

    /** The users the caller blocked, in the order they blocked them. */
    private Response blocked(Request r) {
        User user = api.signedIn(r);
        if (user == null) return MarketplaceApi.unauthorized();
        JsonArray out = new JsonArray();
        for (String id : blocks.getOrDefault(user.id, List.of())) {
            User other = api.users.get(id);
            JsonObject row = new JsonObject();
            row.addProperty("BlockId", user.id + "-" + id);
            row.addProperty("UserId", id);
            row.addProperty("Username", other.name);
            row.addProperty("ProfilePic", other.image);
            row.addProperty("Place", "");
            row.addProperty("IsBlock", "true");
            out.add(row);
        }
        return MarketplaceApi.ok(out);
    }

    /** The ratings given to the user, oldest first. */
    private List<JsonObject> ratingsOf(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rating : api.ratings) {
            if (userId.equals(MarketplaceApi.str(rating, "toUserId"))) out.add(rating);
        }
        return out;
    }

    /** A stored post's number, which orders the listings (newer posts have higher ids). */
    private static long postKey(JsonObject post) {
        return Long.parseLong(MarketplaceApi.str(post, "PostId"));
    }

    /**
     * A stored post as a row of a profile's or the favourites' grid, with the viewer's like; its first
     * image as the URL this server (host) serves it at, as GetPostById answers it.
     */
    JsonObject listingRow(JsonObject post, String viewerId, String host) {
        String postId = MarketplaceApi.str(post, "PostId");
        Set<String> liked = api.likes.getOrDefault(postId, Set.of());
        JsonObject row = new JsonObject();
        row.addProperty("postId", postId);
        row.addProperty("productName", MarketplaceApi.str(post, "ProductName"));
        row.addProperty("listingPrice", MarketplaceApi.str(post, "ListingPrice"));
        row.addProperty("currencySymbol", MarketplaceApi.str(post, "CurrencySymbol"));
        String image = MarketplaceApi.str(post, "imageview1");
        if (!image.isEmpty() && !image.contains("://")) image = host + "/uploads/" + java.net.URLEncoder.encode(image, java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20");
        row.addProperty("activeimageurl", image);
        row.addProperty("thumbactiveimageurl", image);
        row.addProperty("causeid", MarketplaceApi.str(post, "causeid"));
        row.addProperty("sellerId", MarketplaceApi.str(post, "UserId"));
        row.addProperty("totalLike", String.valueOf(liked.size()));
        row.addProperty("userLikeOrNot", liked.contains(viewerId) ? "1" : "0");
        row.addProperty("priceDrop", "0");
        row.addProperty("oldPrice", "");
        row.addProperty("status", String.valueOf("true".equals(MarketplaceApi.str(post, "Status"))));
        row.addProperty("selloutstatus", "0");
        row.addProperty("isdispalyforsale", MarketplaceApi.str(post, "Postforsale"));
        row.addProperty("timestamp", postId);
        row.addProperty("tag", "1");
        return row;
    }

    /** A time as the app's date parser reads it ("MM/dd/yyyy hh:mm:ss aa", UTC). */
    static String date(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
