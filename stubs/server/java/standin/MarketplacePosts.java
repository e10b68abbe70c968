package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer.Request;
import standin.StandInServer.Response;

/**
 * Stand-in for the marketplace's listing calls: SaveItemV3 stores (or, with a known PostId,
 * replaces) the signed-in user's post in the marketplace stand-in's posts, and Check_Barcode
 * answers "true" when a stored post already carries the barcode in its bar_code list.
 */
final class MarketplacePosts {
    private static final AtomicInteger NEXT_POST_ID = new AtomicInteger(5001);

    private MarketplacePosts() {
    }

    static void register(StandInServer server, MarketplaceApi api) {
        server.route("POST", MarketplaceApi.BASE + "SaveItemV3", r -> save(api, r))
                .route("POST", MarketplaceApi.BASE + "Check_Barcode", r -> checkBarcode(api, r));
    }

    private static Response save(MarketplaceApi api, Request r) {
        MarketplaceApi.User user = api.signedIn(r);
        if (user == null) return MarketplaceApi.unauthorized();
        JsonObject post = r.json();
        String id = MarketplaceApi.str(post, "PostId");
        if (id.isEmpty() || id.equals("0")) id = String.valueOf(NEXT_POST_ID.getAndIncrement());
        post.addProperty("PostId", id);
        post.addProperty("UserId", user.id);
        final String postId = id;
        api.posts.removeIf(p -> postId.equals(MarketplaceApi.str(p, "PostId")));
        api.posts.add(post);
        JsonObject result = new JsonObject();
        result.addProperty("PostId", id);
        return MarketplaceApi.ok(result);
    }

    private static Response checkBarcode(MarketplaceApi api, Request r) {
        if (api.signedIn(r) == null) return MarketplaceApi.unauthorized();
        String barcode = MarketplaceApi.str(r.json(), "barcode");
        for (JsonObject post : api.posts) {
            JsonElement codes = post.get("bar_code");
            if (codes == null || !codes.isJsonArray()) continue;
            for (JsonElement code : (JsonArray) codes) {
                if (code.getAsString().equalsIgnoreCase(barcode)) return MarketplaceApi.ok("true");
            }
        }
        return MarketplaceApi.ok("false");
    }
}
