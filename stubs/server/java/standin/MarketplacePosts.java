package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer.Request;
import standin.StandInServer.Response;

/**
 * Stand-in for the marketplace's listing calls and the image host. SaveItemV3 stores (or, with a
 * known PostID, replaces) the signed-in user's post in the marketplace stand-in's posts, and
 * Check_Barcode answers "true" when a stored post already carries the barcode in its bar_code list.
 * Images: GetSignedImageUploadUrl signs an upload URL on this server (/uploads/NAME?signature=...),
 * a PUT with that signature stores the bytes, and GET /uploads/NAME serves them back; a post keeps
 * its images' names and GetPostById answers them as URLs here. GetPostById(V2) answers a stored post
 * with its seller, likes, comments and barcodes; LikeUnlikeFeed, ReviewOnPost, ReportOnpost,
 * DeletePost and UpdateSellingpriceOfPost change it. GetOrganisationFoApp lists the companies
 * (posts.json) a seller may link their account to after a first donation post; LinkAccounttoImpector
 * keeps the link.
 */
public final class MarketplacePosts {
    private static final AtomicInteger NEXT_POST_ID = new AtomicInteger(5001);
    private static final SecureRandom RANDOM = new SecureRandom();

    private static MarketplaceApi current;
    /** The company (GetOrganisationFoApp's companyid) each user linked their account to. */
    private static final Map<String, String> COMPANIES = new ConcurrentHashMap<>();
    /** Reference data: shipping costs per country, causes, clients, large-item categories. */
    private static final JsonObject DATA = load("/posts.json");
    /** The global settings the app reads (the fee-free post count, the countries and their currencies). */
    private static final JsonObject SETTINGS = load("/marketplace.json").getAsJsonObject("settings");

    private static JsonObject load(String resource) {
        return com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(
                MarketplacePosts.class.getResourceAsStream(resource), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private MarketplacePosts() {
    }

    /** For a test: the post as the server holds it (its Reviews and Reports too), or null when there is none. */
    public static JsonObject storedPost(String postId) {
        return post(current, postId);
    }

    /** For a test: the company a user linked their account to (LinkAccounttoImpector), or null. */
    public static String companyOf(String userId) {
        return COMPANIES.get(userId);
    }

    /** For a test: the ids of the users who like the post. */
    public static Set<String> likers(String postId) {
        return likers(current, postId);
    }

    static void register(StandInServer server, MarketplaceApi api) {
        current = api;
        NEXT_POST_ID.set(5001);
        COMPANIES.clear();
        // The signature issued for each image name, and the uploaded images, by name.
        Map<String, String> signatures = new ConcurrentHashMap<>();
        Map<String, byte[]> images = new ConcurrentHashMap<>();
        server.route("POST", MarketplaceApi.BASE + "SaveItemV3", r -> save(api, r))
                .route("POST", MarketplaceApi.BASE + "Check_Barcode", r -> checkBarcode(api, r))
                .route("GET", MarketplaceApi.BASE + "GetSignedImageUploadUrl", r -> signUpload(api, signatures, r))
                .route("PUT", "/uploads/{name}", r -> upload(signatures, images, r))
                .route("PUT", "/uploads/{folder}/{name}", r -> upload(signatures, images, r))
                .route("GET", "/uploads/{name}", r -> image(images, r))
                .route("GET", "/uploads/{folder}/{name}", r -> image(images, r))
                .route("POST", MarketplaceApi.BASE + "GetPostById", r -> postById(api, r))
                .route("POST", MarketplaceApi.BASE + "GetPostByIdV2", r -> postById(api, r))
                .route("POST", MarketplaceApi.BASE + "LikeUnlikeFeed", r -> onPost(api, r, (user, body, post) -> like(api, user, body, post)))
                .route("POST", MarketplaceApi.BASE + "ReviewOnPost", r -> onPost(api, r, (user, body, post) -> comment(api, user, body, post)))
                .route("POST", MarketplaceApi.BASE + "ReportOnpost", r -> onPost(api, r, (user, body, post) -> report(user, post)))
                .route("POST", MarketplaceApi.BASE + "DeletePost", r -> onPost(api, r, (user, body, post) -> delete(api, user, post)))
                .route("GET", MarketplaceApi.BASE + "GetShippingCostByCountry", r -> shippingCosts(api, r))
                .route("POST", MarketplaceApi.BASE + "CheckIfThePostcommisonfree", r -> feeWaived(api, r))
                .route("GET", MarketplaceApi.BASE + "GetCurrencyList", r -> Response.json(currencies()))
                .route("POST", MarketplaceApi.BASE + "GetAllCause", r -> MarketplaceApi.ok(DATA.get("causes")))
                .route("POST", MarketplaceApi.BASE + "GetAllClients", r -> MarketplaceApi.ok(DATA.get("clients")))
                .route("GET", MarketplaceApi.BASE + "GetAllLargeStuffCategory", r -> MarketplaceApi.ok(DATA.get("largeStuffCategories")))
                .route("POST", MarketplaceApi.BASE + "GetOrganisationFoApp", r -> api.signedIn(r) == null ? MarketplaceApi.unauthorized() : MarketplaceApi.ok(DATA.get("companies")))
                .route("POST", MarketplaceApi.BASE + "LinkAccounttoImpector", r -> linkCompany(api, r))
                .route("POST", MarketplaceApi.BASE + "DeleteFilefromserver", r -> deleteImage(api, images, r))
                .route("POST", MarketplaceApi.BASE + "UpdateSellingpriceOfPost", r -> onPost(api, r, (user, body, post) -> changePrice(user, body, post)));
    }

    static JsonObject post(MarketplaceApi api, String postId) {
        for (JsonObject post : api.posts) {
            if (postId != null && postId.equals(MarketplaceApi.str(post, "PostId"))) return post;
        }
        return null;
    }

    private static Response save(MarketplaceApi api, Request r) {
        MarketplaceApi.User user = api.signedIn(r);
        if (user == null) return MarketplaceApi.unauthorized();
        JsonObject post = r.json();
        // The add-post form sends the id of the post it edits as "PostID" ("" for a new one).
        String id = MarketplaceApi.str(post, "PostId").isEmpty() ? MarketplaceApi.str(post, "PostID") : MarketplaceApi.str(post, "PostId");
        JsonObject old = post(api, id);
        if (old != null && !user.id.equals(MarketplaceApi.str(old, "UserId"))) return MarketplaceApi.fail("This post is not yours");
        if (id.isEmpty() || id.equals("0")) id = String.valueOf(NEXT_POST_ID.getAndIncrement());
        post.addProperty("PostId", id);
        post.addProperty("UserId", user.id);
        post.addProperty("CreateDate", old == null ? now() : MarketplaceApi.str(old, "CreateDate"));
        post.addProperty("UpdateDate", now());
        if (old != null && old.has("Reviews")) post.add("Reviews", old.get("Reviews"));
        final String postId = id;
        api.posts.removeIf(p -> postId.equals(MarketplaceApi.str(p, "PostId")));
        api.posts.add(0, post);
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

    // ----- images -----

    private static String host(Request r) {
        return "http://" + r.header("Host");
    }

    /**
     * A presigned upload URL for the image name, as a plain body: the path is the image's public
     * URL, the query (signature, URL-encoded) makes the upload valid once per signing.
     */
    private static Response signUpload(MarketplaceApi api, Map<String, String> signatures, Request r) {
        if (api.signedIn(r) == null) return MarketplaceApi.unauthorized();
        String name = r.query.getOrDefault("imagename", "");
        if (!name.matches("([^/]+/)?[^/]+")) return Response.text(400, "imagename is missing");
        byte[] key = new byte[18];
        RANDOM.nextBytes(key);
        String signature = Base64.getUrlEncoder().withoutPadding().encodeToString(key);
        signatures.put(name, signature);
        return Response.text(200, host(r) + "/uploads/" + encodePath(name)
                + "?signature=" + URLEncoder.encode(signature, StandardCharsets.UTF_8));
    }

    /** The image's name, with the folder it was signed under ("users/NAME") if any. */
    private static String imageName(Request r) {
        String folder = r.pathVars.get("folder");
        return folder == null ? r.pathVars.get("name") : folder + "/" + r.pathVars.get("name");
    }

    private static String encodePath(String name) {
        StringBuilder path = new StringBuilder();
        for (String part : name.split("/")) {
            path.append(path.length() == 0 ? "" : "/").append(URLEncoder.encode(part, StandardCharsets.UTF_8).replace("+", "%20"));
        }
        return path.toString();
    }

    private static Response upload(Map<String, String> signatures, Map<String, byte[]> images, Request r) {
        String name = imageName(r);
        String signature = signatures.get(name);
        if (signature == null || !signature.equals(r.query.get("signature"))) return Response.text(403, "SignatureDoesNotMatch");
        signatures.remove(name);
        images.put(name, r.body);
        return Response.text(200, "");
    }

    private static Response image(Map<String, byte[]> images, Request r) {
        byte[] image = images.get(imageName(r));
        return image == null ? Response.text(404, "NoSuchKey") : new Response(200, "image/jpeg", image);
    }

    // ----- one post -----

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static JsonArray array(JsonObject post, String key) {
        if (!post.has(key) || !post.get(key).isJsonArray()) post.add(key, new JsonArray());
        return post.getAsJsonArray(key);
    }

    private static Set<String> likers(MarketplaceApi api, String postId) {
        return api.likes.computeIfAbsent(postId, k -> ConcurrentHashMap.newKeySet());
    }

    /** The post as the detail screens read it (CaltarioParser.parsePostDetails), for the user asking. */
    private static Response postById(MarketplaceApi api, Request r) {
        MarketplaceApi.User user = api.signedIn(r);
        if (user == null) return MarketplaceApi.unauthorized();
        String postId = MarketplaceApi.str(r.json(), "postId");
        JsonObject post = post(api, postId);
        if (post == null) return MarketplaceApi.fail("This post is no longer available");
        JsonObject out = post.deepCopy();
        String sellerId = MarketplaceApi.str(post, "UserId");
        MarketplaceApi.User seller = api.users.get(sellerId);
        out.addProperty("SellerId", sellerId);
        out.addProperty("Username", seller != null && !seller.name.isEmpty() ? seller.name : MarketplaceApi.str(post, "UserName"));
        out.addProperty("countryid", MarketplaceApi.str(post, "CountryId"));
        out.addProperty("isdispalyforsale", MarketplaceApi.str(post, "Postforsale"));
        out.addProperty("Video", MarketplaceApi.str(post, "video"));
        out.addProperty("Status", String.valueOf("true".equals(MarketplaceApi.str(post, "Status"))));
        for (int i = 1; i <= 5; i++) {
            String name = MarketplaceApi.str(post, "imageview" + i);
            out.addProperty("imageview" + i, name.isEmpty() || name.contains("://") ? name
                    : host(r) + "/uploads/" + encodePath(name));
        }
        Set<String> likers = likers(api, postId);
        out.addProperty("TotalLike", String.valueOf(likers.size()));
        out.addProperty("UserLikeOrNot", likers.contains(user.id) ? "1" : "0");
        JsonArray reviews = array(post, "Reviews");
        out.add("Reviews", reviews.deepCopy());
        out.addProperty("TotalComment", String.valueOf(reviews.size()));
        JsonArray barcodes = new JsonArray();
        int n = 0;
        for (JsonElement code : array(post, "bar_code")) {
            JsonObject model = new JsonObject();
            model.addProperty("id", String.valueOf(++n));
            model.addProperty("barcode", code.getAsString());
            barcodes.add(model);
        }
        out.add("bar_code_list", barcodes);
        out.addProperty("sellformelltoo", post.has("sellformelltoo") && post.get("sellformelltoo").getAsBoolean());
        // The cause is a number there: none is 0.
        out.addProperty("causeid", MarketplaceApi.str(post, "causeid").isEmpty() ? "0" : MarketplaceApi.str(post, "causeid"));
        out.add("Location", new JsonObject());
        out.addProperty("Rating", "0");
        out.addProperty("Numberofuserwhogaverating", "0");
        out.addProperty("Totalpost", String.valueOf(api.posts.stream().filter(p -> sellerId.equals(MarketplaceApi.str(p, "UserId"))).count()));
        // The seller line: registration date (as the profile answers it) and posts sold.
        out.addProperty("SellerRegistrationdate", seller == null ? "" : ProfilesApi.date(seller.created));
        out.addProperty("Totalsoldpost", String.valueOf(api.posts.stream().filter(p -> sellerId.equals(MarketplaceApi.str(p, "UserId"))
                && "true".equals(MarketplaceApi.str(p, "Status"))).count()));
        return MarketplaceApi.ok(out);
    }

    /** What a route does to the post its body names, for the signed-in user. */
    private interface PostAction {
        Response act(MarketplaceApi.User user, JsonObject body, JsonObject post);
    }

    private static Response onPost(MarketplaceApi api, Request r, PostAction action) {
        MarketplaceApi.User user = api.signedIn(r);
        if (user == null) return MarketplaceApi.unauthorized();
        JsonObject body = r.json();
        JsonObject post = post(api, MarketplaceApi.str(body, "postId"));
        return post == null ? MarketplaceApi.fail("This post is no longer available") : action.act(user, body, post);
    }

    /** Status "" likes the post for the user, "0" takes the like back; the seller hears of a new like. */
    private static Response like(MarketplaceApi api, MarketplaceApi.User user, JsonObject body, JsonObject post) {
        String postId = MarketplaceApi.str(post, "PostId");
        Set<String> likers = likers(api, postId);
        boolean like = !"0".equals(MarketplaceApi.str(body, "status"));
        if (like && likers.add(user.id)) {
            api.activity(MarketplaceApi.str(post, "UserId"), user.id, "like", postId, "", "");
        } else if (!like) {
            likers.remove(user.id);
        }
        post.addProperty("totalLike", likers.size());
        JsonObject result = new JsonObject();
        result.addProperty("TotalLike", String.valueOf(likers.size()));
        result.addProperty("UserLikeOrNot", like ? "1" : "0");
        return MarketplaceApi.ok(result);
    }

    /** The envelope of a success whose message the app shows. */
    private static Response ok(String message, Object result) {
        Response ok = MarketplaceApi.ok(result);
        JsonObject body = com.google.gson.JsonParser.parseString(new String(ok.body, StandardCharsets.UTF_8)).getAsJsonObject();
        body.addProperty("Message", message);
        return Response.json(body);
    }

    /** A comment on the post, in its Reviews (newest first); the seller hears of another user's comment. */
    private static Response comment(MarketplaceApi api, MarketplaceApi.User user, JsonObject body, JsonObject post) {
        String text = MarketplaceApi.str(body, "comment");
        JsonArray reviews = array(post, "Reviews");
        JsonObject review = new JsonObject();
        review.addProperty("ReviewId", MarketplaceApi.str(post, "PostId") + "-" + (reviews.size() + 1));
        review.addProperty("UserID", user.id);
        review.addProperty("Username", user.name);
        review.addProperty("ImgUrl", "");
        review.addProperty("FirstName", "");
        review.addProperty("LastName", "");
        review.addProperty("ReviewDate", now());
        review.addProperty("Review", text);
        JsonArray newestFirst = new JsonArray();
        newestFirst.add(review);
        newestFirst.addAll(reviews);
        post.add("Reviews", newestFirst);
        String sellerId = MarketplaceApi.str(post, "UserId");
        if (!sellerId.equals(user.id)) api.activity(sellerId, user.id, "comment", MarketplaceApi.str(post, "PostId"), "", text);
        return MarketplaceApi.ok(review);
    }

    /** The user reports the post (once); the post keeps who reported it. */
    private static Response report(MarketplaceApi.User user, JsonObject post) {
        JsonArray reports = array(post, "Reports");
        for (JsonElement reporter : reports) {
            if (reporter.getAsString().equals(user.id)) return MarketplaceApi.fail("You have already reported this post");
        }
        reports.add(user.id);
        return MarketplaceApi.ok("Thank you, the post has been reported");
    }

    /** The seller deletes the post: it leaves the listings and its likes go. */
    private static Response delete(MarketplaceApi api, MarketplaceApi.User user, JsonObject post) {
        String postId = MarketplaceApi.str(post, "PostId");
        if (!user.id.equals(MarketplaceApi.str(post, "UserId"))) return MarketplaceApi.fail("This post is not yours");
        api.posts.remove(post);
        api.likes.remove(postId);
        return MarketplaceApi.ok("1");
    }

    /** The seller's new price; a lower one marks a price drop from the old price. */
    private static Response changePrice(MarketplaceApi.User user, JsonObject body, JsonObject post) {
        if (!user.id.equals(MarketplaceApi.str(post, "UserId"))) return MarketplaceApi.fail("This post is not yours");
        double price;
        try {
            price = Double.parseDouble(MarketplaceApi.str(body, "price"));
        } catch (NumberFormatException e) {
            return MarketplaceApi.fail("Please enter a valid price");
        }
        if (price <= 0) return MarketplaceApi.fail("Please enter a valid price");
        String old = MarketplaceApi.str(post, "ListingPrice");
        String text = price == Math.rint(price) ? String.valueOf((long) price) : String.valueOf(price);
        boolean drop = !old.isEmpty() && price < Double.parseDouble(old);
        post.addProperty("old_price", old);
        post.addProperty("Ispricedrop", drop ? "1" : "0");
        post.addProperty("ListingPrice", text);
        return ok("The price is now " + text, "1");
    }

    // ----- the add-post form -----

    private static Response shippingCosts(MarketplaceApi api, Request r) {
        if (api.signedIn(r) == null) return MarketplaceApi.unauthorized();
        JsonElement costs = DATA.getAsJsonObject("shippingCosts").get(r.query.getOrDefault("countryId", ""));
        return costs == null ? MarketplaceApi.fail("No shipping to this country") : MarketplaceApi.ok(costs);
    }

    /** The fee is waived on a user's first posts: fewer than the global setting feeWaivedPostCount so far. */
    private static Response feeWaived(MarketplaceApi api, Request r) {
        MarketplaceApi.User user = api.signedIn(r);
        if (user == null) return MarketplaceApi.unauthorized();
        long count = api.posts.stream().filter(p -> user.id.equals(MarketplaceApi.str(p, "UserId"))).count();
        long free = SETTINGS.get("feeWaivedPostCount").getAsLong();
        return MarketplaceApi.ok(count < free);
    }

    /** One currency per country the app sells in (the countries of the global settings). */
    private static JsonArray currencies() {
        JsonArray out = new JsonArray();
        for (JsonElement e : SETTINGS.getAsJsonArray("COUNTRIES_JSON")) {
            JsonObject country = e.getAsJsonObject();
            JsonObject currency = new JsonObject();
            currency.addProperty("id", MarketplaceApi.str(country, "countryid"));
            currency.addProperty("currency", MarketplaceApi.str(country, "currency"));
            currency.addProperty("symbol", MarketplaceApi.str(country, "currency"));
            currency.addProperty("countryid", MarketplaceApi.str(country, "countryid"));
            out.add(currency);
        }
        return out;
    }

    /** Links the signed-in user to a company of GetOrganisationFoApp ("0": all users, none). */
    private static Response linkCompany(MarketplaceApi api, Request r) {
        MarketplaceApi.User user = api.signedIn(r);
        if (user == null) return MarketplaceApi.unauthorized();
        String company = MarketplaceApi.str(r.json(), "companyId");
        boolean known = company.equals("0");
        for (JsonElement e : DATA.getAsJsonArray("companies")) known |= company.equals(MarketplaceApi.str(e.getAsJsonObject(), "companyid"));
        if (!known) return MarketplaceApi.fail("No such company");
        COMPANIES.put(user.id, company);
        return MarketplaceApi.ok("1");
    }

    /** Removes an uploaded image (one the form dropped) by its name. */
    private static Response deleteImage(MarketplaceApi api, Map<String, byte[]> images, Request r) {
        if (api.signedIn(r) == null) return MarketplaceApi.unauthorized();
        String name = MarketplaceApi.str(r.json(), "fileName");
        return images.remove(name) == null ? MarketplaceApi.fail("No such file") : MarketplaceApi.ok("1");
    }
}
