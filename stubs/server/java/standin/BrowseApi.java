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
import java.util.Set;
import java.util.function.Predicate;

import standin.StandInServer.Request;
import standin.StandInServer.Response;

/**
 * Stand-in for the marketplace API's home browse routes (under /api/V1/Product/ and
 * /api/Market_API/), over the state that {@link MarketplaceApi} keeps: the rows of the home screen
 * (one per category of marketplace.json that has posts, then the newest posts), the rows of the
 * sellers the user follows and of the posts they liked, a category's posts paged by time, and the
 * ratings sent from the rate prompt, and whether the admin has blocked a user. A post's time is its id (the stand-in numbers posts in the
 * order they were made), newest first.
 */
public final class BrowseApi {
    private static final String V1 = "/api/V1/Product/";
    private static final int ROW_SIZE = 10;
    private static final int PAGE_SIZE = 20;
    /** The categories of marketplace.json: [{categoryid, categoryname, subcategories}]. */
    private static final JsonArray CATEGORIES = JsonParser.parseReader(new InputStreamReader(
            BrowseApi.class.getResourceAsStream("/marketplace.json"), StandardCharsets.UTF_8))
            .getAsJsonObject().getAsJsonArray("categories");

    private BrowseApi() {
    }

    static void register(StandInServer server, MarketplaceApi api) {
        server.route("POST", V1 + "GetCategoryProductBrowseScreen", r -> MarketplaceApi.ok(homeRows(api, r.json())))
                .route("POST", V1 + "GetFollowAndFavoritesProductBrowseScreen", r -> MarketplaceApi.ok(followAndFavourites(api, r.json())))
                .route("POST", V1 + "GetTop20ProductForBrowseScreen", r -> MarketplaceApi.ok(olderPosts(api, r.json())));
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

    /** One row per category that has posts (with its subcategories that have posts), then the newest posts (-2). */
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
     * when one (above 0) is asked for: one row, -2 for all categories; none when no post is left.
     */
    private static JsonArray olderPosts(MarketplaceApi api, JsonObject body) {
        long before = body.has("timestamp") && body.get("timestamp").getAsLong() > 0 ? body.get("timestamp").getAsLong() : Long.MAX_VALUE;
        String categoryId = MarketplaceApi.str(body, "categoryid");
        boolean all = !categoryId.matches("[1-9]\\d*");
        List<JsonObject> posts = newest(api, p -> time(p) < before && (all || categoryId.equals(MarketplaceApi.str(p, "CategoryID"))
                || categoryId.equals(MarketplaceApi.str(p, "SubCategoryID"))));
        JsonArray rows = new JsonArray();
        if (!posts.isEmpty()) rows.add(row(api, MarketplaceApi.str(body, "userid"), all ? -2 : Integer.parseInt(categoryId), "", posts, PAGE_SIZE));
        return rows;
    }
}
