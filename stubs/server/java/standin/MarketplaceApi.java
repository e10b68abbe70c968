package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer.Request;
import standin.StandInServer.Response;

/**
 * Stand-in for the marketplace API (the app's base URL /api/Market_API/ and the *.example API
 * hosts): its routes, over state kept in memory. Reference data (countries, states, categories,
 * global settings) comes from marketplace.json. Answers use the API's envelope {Success, Error,
 * Message, Result}; calls for a user need the JWT the sign-in or token endpoint issued (HTTP 401
 * otherwise).
 */
public final class MarketplaceApi {
    static final String BASE = "/api/Market_API/";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A signed-in user: phone, balance and settings. */
    static final class User {
        final String id;
        final String phone;
        String name = "";
        String image = "";
        final long created = System.currentTimeMillis();
        long lastSeen;
        long phoneChecked; // when an SMS code last proved the phone
        int cash;
        int pending;
        int freeCredit;
        final JsonObject settings;

        User(String id, String phone, int freeCredit, JsonObject settings) {
            this.id = id;
            this.phone = phone;
            this.freeCredit = freeCredit;
            this.settings = settings;
        }
    }

    private final JsonObject data;
    private final AtomicInteger nextUserId = new AtomicInteger(1001);
    final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> usersByPhone = new ConcurrentHashMap<>();
    private final Map<String, String> jwtUser = new ConcurrentHashMap<>();
    private final Map<String, String> refreshUser = new ConcurrentHashMap<>();
    /** The last code sent to each phone; a test reads it through {@link #otpFor}. */
    private final Map<String, String> otps = new ConcurrentHashMap<>();
    final Map<String, JsonObject> serviceApplications = new ConcurrentHashMap<>();
    /** The listings, newest first, as search finds them (the post endpoints add to it). */
    final List<JsonObject> posts = new CopyOnWriteArrayList<>();

    private static MarketplaceApi current;

    private MarketplaceApi() {
        data = JsonParser.parseReader(new InputStreamReader(
                MarketplaceApi.class.getResourceAsStream("/marketplace.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The code the stand-in last sent to this phone, as the user would read it in the SMS. */
    public static String otpFor(String phone) {
        return current.otps.get(phone);
    }

    static void register(StandInServer server) {
        MarketplaceApi api = new MarketplaceApi();
        current = api;
        server.route("GET", BASE + "GetGlobalSettings", r -> ok(api.data.get("settings")))
                .route("POST", BASE + "PopulateCategoriesNew", r -> ok(api.data.get("categories")))
                .route("POST", BASE + "GetAllStates", api::states)
                .route("POST", BASE + "SaveServiceApplication", api::serviceApplication)
                .route("POST", BASE + "SendOtpOnMobile", api::sendOtp)
                .route("POST", BASE + "VerifyOtpByMobileNumber", api::verifyOtp)
                .route("POST", BASE + "GenerateJWTToken", api::generateToken)
                .route("POST", BASE + "LogOut", api::logOut)
                .route("POST", BASE + "availableInCashInUserAccount", api::balance)
                .route("POST", BASE + "GetSettingscreendata", api::settings)
                .route("POST", BASE + "UpdateUserSetting", api::updateSettings);
        server.route("GET", "/ip/json", r -> Response.json(api.data.get("ipLocation")))
                .route("POST", "/paytabs/verify_payment", api::verifyPayment)
                .route("POST", "/fcm/send", api::push)
                .route("GET", "/intercom/users", api::lastSeen);
        MarketplaceSearch.register(server, api);
        AccountApi.register(server, api);
        MarketplacePosts.register(server, api);
        BrowseApi.register(server, api);
        ProfilesApi.register(server, api);
        OrdersApi.register(server, api);
        FeedApi.register(server, api);
        WalletApi.register(server, api);
        UserChatApi.register(server, api);
    }

    /** Who follows whom: follower id -> the ids of the users they follow. */
    final Map<String, java.util.Set<String>> follows = new ConcurrentHashMap<>();
    /** Per post id, the ids of the users who liked it. */
    final Map<String, java.util.Set<String>> likes = new ConcurrentHashMap<>();
    /** The orders the checkout created, oldest first. */
    final List<JsonObject> orders = new CopyOnWriteArrayList<>();
    /** The ratings users gave each other, oldest first (GiveRatingTouser adds them): fromUserId, toUserId, postId, rating, comment, time. */
    final List<JsonObject> ratings = new CopyOnWriteArrayList<>();
    /** The activity rows that the feed shows, oldest first: each says whom it is for and what happened. */
    final List<JsonObject> activities = new CopyOnWriteArrayList<>();

    /**
     * Records what happened for the user it concerns: type is "like", "comment", "follow", "chat" or
     * "order" (with the order's status then); postId and orderId may be empty.
     */
    void activity(String toUserId, String fromUserId, String type, String postId, String orderId, String text) {
        JsonObject row = new JsonObject();
        row.addProperty("id", String.valueOf(activities.size() + 1));
        row.addProperty("toUserId", toUserId);
        row.addProperty("fromUserId", fromUserId);
        row.addProperty("type", type);
        row.addProperty("postId", postId);
        row.addProperty("orderId", orderId);
        row.addProperty("text", text);
        row.addProperty("time", System.currentTimeMillis());
        row.addProperty("read", false);
        for (JsonObject order : orders) if (!orderId.isEmpty() && str(order, "id").equals(orderId)) row.addProperty("orderStatus", str(order, "Orderstatus"));
        activities.add(row);
    }

    /** Payments the gateway stand-in counts as paid: none, unless a test marks one. */
    private final java.util.Set<String> paidTransactions = ConcurrentHashMap.newKeySet();
    /** The push messages sent, in order, as the push service received them. */
    final List<JsonObject> pushes = new CopyOnWriteArrayList<>();

    public static void markPaid(String transactionId) {
        current.paidTransactions.add(transactionId);
    }

    public static List<JsonObject> pushes() {
        return current.pushes;
    }

    private Response verifyPayment(Request r) {
        boolean paid = paidTransactions.contains(str(r.json(), "transactionId"));
        JsonObject out = new JsonObject();
        out.addProperty("response_code", paid ? "100" : "481");
        out.addProperty("result", paid ? "Payment is completed" : "Payment is not completed");
        return Response.json(out);
    }

    private Response push(Request r) {
        pushes.add(r.json());
        JsonObject out = new JsonObject();
        out.addProperty("success", 1);
        return Response.json(out);
    }

    /** When the user last signed in or renewed the session (seconds since the epoch), 0 if never. */
    private Response lastSeen(Request r) {
        User user = users.get(r.query.getOrDefault("user_id", ""));
        JsonObject out = new JsonObject();
        out.addProperty("updatedAt", user == null ? 0 : user.lastSeen);
        return Response.json(out);
    }

    /** The users as the users index shows them. */
    List<JsonObject> userDocs() {
        List<JsonObject> docs = new ArrayList<>();
        for (User user : users.values()) {
            JsonObject doc = new JsonObject();
            doc.addProperty("userID", user.id);
            doc.addProperty("userName", user.name);
            doc.addProperty("imgUrl", "");
            doc.addProperty("listingCount", posts.stream().filter(p -> user.id.equals(str(p, "UserId"))).count());
            docs.add(doc);
        }
        return docs;
    }

    static Response ok(Object result) {
        return ok("", result);
    }

    /** A success whose message the app shows. */
    static Response ok(String message, Object result) {
        JsonObject body = envelope("true", "0", message);
        body.add("Result", result instanceof JsonElement ? (JsonElement) result : StandInServer.GSON.toJsonTree(result));
        return Response.json(body);
    }

    static Response fail(String message) {
        JsonObject body = envelope("false", "1", message);
        body.addProperty("Result", "");
        return Response.json(body);
    }

    private static JsonObject envelope(String success, String error, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("Success", success);
        body.addProperty("Error", error);
        body.addProperty("Message", message);
        return body;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The user whose JWT the request carries, or null (the caller answers 401). */
    User signedIn(Request r) {
        String auth = r.header("Authorization");
        String userId = auth != null && auth.startsWith("Bearer ") ? jwtUser.get(auth.substring(7)) : null;
        return userId == null ? null : users.get(userId);
    }

    static Response unauthorized() {
        return Response.text(401, "Unauthorized");
    }

    private static String token() {
        return Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
    }

    private Response states(Request r) {
        String countryId = str(r.json(), "countryId");
        JsonElement states = data.getAsJsonObject("states").get(countryId.isEmpty() ? "1" : countryId);
        return states == null ? fail("No states for country " + countryId) : ok(states);
    }

    private Response serviceApplication(Request r) {
        JsonObject body = r.json();
        String deviceToken = str(body, "deviceToken");
        if (deviceToken.isEmpty()) return fail("Device token is missing");
        serviceApplications.put(deviceToken, body);
        return ok("1");
    }

    private Response sendOtp(Request r) {
        String phone = str(r.json(), "mobilenumberwithcountrycode");
        if (!phone.matches("\\+?\\d{8,15}")) return fail("Invalid mobile number");
        otps.put(phone, String.format("%04d", RANDOM.nextInt(10000)));
        return ok("1");
    }

    /** Accepts only the code last sent to the phone; signs the user in (creating the account) and issues tokens. */
    private Response verifyOtp(Request r) {
        JsonObject body = r.json();
        String phone = str(body, "mobilenumberwithcountrycode");
        String code = otps.get(phone);
        // A code Firebase sent to the phone counts too: the app's sign-in screen verifies the number with Firebase.
        boolean firebase = com.google.firebase.auth.PhoneAuthProvider.wasSent(phone, str(body, "otpNumber"));
        if (!firebase && (code == null || !code.equals(str(body, "otpNumber")))) return fail("The code is not valid");
        otps.remove(phone);
        User user = users.get(usersByPhone.computeIfAbsent(phone, p -> {
            String id = String.valueOf(nextUserId.getAndIncrement());
            users.put(id, new User(id, p, data.get("signupFreeCredit").getAsInt(), data.getAsJsonObject("settingsDefaults").deepCopy()));
            BrowseApi.signedUpWith(this, id, str(body, "promocode")); // the referrer, when the code is a user's referral code
            return id;
        }));
        user.phoneChecked = System.currentTimeMillis();
        JsonObject result = issueTokens(user.id);
        result.addProperty("Userid", user.id);
        result.addProperty("username", user.name);
        JsonObject profile = AccountApi.profile(user.id); // the e-mail the user connected, if any
        result.addProperty("email", profile == null ? "" : str(profile, "email"));
        result.addProperty("IsEmailverified", profile != null && str(profile, "emailVerified").equals("true"));
        result.addProperty("profilepic", user.image);
        result.addProperty("Active", "1");
        result.addProperty("Isphoneverified", true);
        result.addProperty("melltoopaybalance", String.valueOf(user.cash));
        return ok(result);
    }

    private JsonObject issueTokens(String userId) {
        users.get(userId).lastSeen = System.currentTimeMillis() / 1000;
        String jwt = token();
        String refresh = token();
        jwtUser.put(jwt, userId);
        refreshUser.put(refresh, userId);
        JsonObject tokens = new JsonObject();
        tokens.addProperty("jwt_token", jwt);
        tokens.addProperty("refresh_token_id", refresh);
        return tokens;
    }

    /** Trades a refresh token of the user for a new JWT and refresh token; the old refresh token is spent. */
    private Response generateToken(Request r) {
        JsonObject body = r.json();
        String userId = str(body, "userId");
        String owner = refreshUser.get(str(body, "refreshTokenId"));
        if (owner == null || !owner.equals(userId)) return fail("Invalid refresh token");
        refreshUser.remove(str(body, "refreshTokenId"));
        return ok(issueTokens(userId));
    }

    /** Ends every session of the user: its JWTs and refresh tokens stop working. */
    private Response logOut(Request r) {
        String userId = str(r.json(), "userId");
        if (!users.containsKey(userId)) return fail("Unknown user");
        jwtUser.values().removeIf(userId::equals);
        refreshUser.values().removeIf(userId::equals);
        return ok("1");
    }

    private Response balance(Request r) {
        User user = signedIn(r);
        if (user == null) return unauthorized();
        JsonObject result = new JsonObject();
        result.addProperty("availableincash", String.valueOf(user.cash));
        result.addProperty("pending", String.valueOf(user.pending));
        result.addProperty("freecredit", String.valueOf(user.freeCredit));
        return ok(result);
    }

    private Response settings(Request r) {
        User user = signedIn(r);
        return user == null ? unauthorized() : ok(user.settings);
    }

    /**
     * Stores the switches; those the settings screen shows under another key go there too. The app sends
     * a switch as "1"/"0" and the settings screen reads it back as "true"/"false"; the language ("1"
     * English, "2" Arabic, "3" French) is kept as sent.
     */
    private Response updateSettings(Request r) {
        User user = signedIn(r);
        if (user == null) return unauthorized();
        JsonObject body = r.json();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            String v = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : "";
            if (!e.getKey().equals("language") && (v.equals("1") || v.equals("0"))) e.setValue(new com.google.gson.JsonPrimitive(v.equals("1") ? "true" : "false"));
        }
        String[][] screenKeys = {{"chatNotify", "EnableNotificationChat"}, {"pushNotify", "PushNotificationChatAllMessage"},
                {"showLocation", "LocationService"}, {"language", "Language"}};
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getKey().equals("userId") && !e.getValue().isJsonNull()) user.settings.add(e.getKey(), e.getValue());
        }
        for (String[] k : screenKeys) {
            if (body.has(k[0]) && !body.get(k[0]).isJsonNull()) user.settings.add(k[1], body.get(k[0]));
        }
        return ok("1");
    }
}
