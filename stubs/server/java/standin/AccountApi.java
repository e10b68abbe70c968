package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.MarketplaceApi.User;
import standin.StandInServer.Request;
import standin.StandInServer.Response;

/**
 * Stand-in for the marketplace API's account routes (under /api/Market_API/): the details the
 * sign-up screens save, promo-code checks, the withdrawal methods of a country and withdrawals from the cash balance,
 * and the terms texts (codes, methods and texts from account.json).
 */
final class AccountApi {
    private static final String[] PROFILE_KEYS = {"location", "latitude", "longitude", "email", "firstName", "lastName"};

    private final MarketplaceApi api;
    private final JsonObject terms;
    private final JsonArray methods;
    private final JsonObject promoCodes;
    /** Per user id, what the sign-up screens saved. */
    final Map<String, JsonObject> profiles = new ConcurrentHashMap<>();

    private AccountApi(MarketplaceApi api) {
        this.api = api;
        JsonObject data = JsonParser.parseReader(new InputStreamReader(AccountApi.class.getResourceAsStream("/account.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        terms = data.getAsJsonObject("terms");
        methods = data.getAsJsonArray("withdrawalMethods");
        promoCodes = data.getAsJsonObject("promoCodes");
    }

    static void register(StandInServer server, MarketplaceApi marketplace) {
        AccountApi account = new AccountApi(marketplace);
        server.route("POST", MarketplaceApi.BASE + "SaveUserdetailAfterverificationV1", account::saveUser)
                .route("POST", MarketplaceApi.BASE + "CheckPromoCode", account::checkPromoCode)
                .route("POST", MarketplaceApi.BASE + "GetMasterWithdrwals", account::methods)
                .route("POST", MarketplaceApi.BASE + "SaveWithdrwalrequestnew", account::withdraw)
                .route("POST", MarketplaceApi.BASE + "GetTermandconditions", account::terms);
    }

    private Response saveUser(Request r) {
        User user = api.signedIn(r);
        if (user == null) return MarketplaceApi.unauthorized();
        JsonObject body = r.json();
        JsonObject profile = profiles.computeIfAbsent(user.id, id -> new JsonObject());
        for (String key : PROFILE_KEYS) {
            String value = MarketplaceApi.str(body, key);
            if (!value.isEmpty()) profile.addProperty(key, value);
        }
        String name = (MarketplaceApi.str(profile, "firstName") + " " + MarketplaceApi.str(profile, "lastName")).trim();
        if (!name.isEmpty()) user.name = name;
        return MarketplaceApi.ok("1");
    }

    /** A known code (any case) answers its message; the sign-up screen keeps the code for the OTP step. */
    private Response checkPromoCode(Request r) {
        String code = MarketplaceApi.str(r.json(), "promocode").trim().toUpperCase(java.util.Locale.ROOT);
        if (!promoCodes.has(code)) return MarketplaceApi.fail("This promo code is not valid");
        JsonObject result = new JsonObject();
        result.addProperty("promocode", code);
        result.addProperty("status", true);
        result.addProperty("messgae", promoCodes.get(code).getAsString());
        return MarketplaceApi.ok(result);
    }

    private Response methods(Request r) {
        if (api.signedIn(r) == null) return MarketplaceApi.unauthorized();
        String countryId = MarketplaceApi.str(r.json(), "countryId");
        JsonArray result = new JsonArray();
        for (JsonElement method : methods) {
            if (MarketplaceApi.str(method.getAsJsonObject(), "countryid").equals(countryId.isEmpty() ? "1" : countryId)) result.add(method);
        }
        return MarketplaceApi.ok(result);
    }

    /**
     * Takes the amount and its fee off the cash balance: the amount into free credit for the free-credit
     * methods (1, 13; the credit asked for, "totalAmount") or into the pending payouts for every other
     * method. Answers the request's reference number.
     */
    private Response withdraw(Request r) {
        User user = api.signedIn(r);
        if (user == null) return MarketplaceApi.unauthorized();
        JsonObject body = r.json();
        int amount = amount(first(body, "amount", "withdrawlAmount"));
        int fee = amount(MarketplaceApi.str(body, "fees"));
        String method = first(body, "withdrawalTypeId", "withdrawlTypeId", "payMethod");
        if (amount <= 0) return MarketplaceApi.fail("Enter the amount to withdraw");
        synchronized (user) {
            if (amount + fee > user.cash) return MarketplaceApi.fail("The amount is more than your balance");
            user.cash -= amount + fee;
            if (method.equals("1") || method.equals("13")) {
                int credit = amount(MarketplaceApi.str(body, "totalAmount"));
                user.freeCredit += credit > 0 ? credit : amount;
            } else {
                user.pending += amount;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("withdrawlid", user.id + "-" + System.currentTimeMillis());
        return MarketplaceApi.ok(result);
    }

    private Response terms(Request r) {
        String type = MarketplaceApi.str(r.json(), "type");
        if (!terms.has(type)) return MarketplaceApi.fail("No terms of type " + type);
        JsonObject result = new JsonObject();
        result.addProperty("metter", terms.get(type).getAsString());
        return MarketplaceApi.ok(result);
    }

    private static String first(JsonObject body, String... keys) {
        for (String key : keys) {
            String value = MarketplaceApi.str(body, key);
            if (!value.isEmpty()) return value;
        }
        return "";
    }

    /** "150", "150.0" or "150 AED" as whole units; anything else as 0. */
    private static int amount(String text) {
        try {
            return (int) Math.round(Double.parseDouble(text.replaceAll("[^0-9.]", "")));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
