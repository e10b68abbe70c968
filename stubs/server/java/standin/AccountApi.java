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
 * sign-up screens save, the e-mail address a user connects (a code mailed to it, only that code verifies it;
 * a test reads it with {@link #mailedCode}) or changes, the user's saved addresses, promo-code checks, the
 * withdrawal methods of a country and withdrawals from the cash balance, the terms and CMS texts (codes,
 * methods and texts from account.json) and whether the support team is online (its agents in support-chat.json).
 */
public final class AccountApi {
    private static final String[] PROFILE_KEYS = {"location", "latitude", "longitude", "email", "firstName", "lastName"};

    private final MarketplaceApi api;
    private final JsonObject terms;
    private final JsonArray methods;
    private final JsonObject promoCodes;
    private final JsonObject cms;
    /** The last code mailed to each address. */
    private final Map<String, String> mailed = new ConcurrentHashMap<>();
    private static AccountApi current;
    /** Per user id, what the sign-up screens saved. */
    final Map<String, JsonObject> profiles = new ConcurrentHashMap<>();
    /** Per user id, the withdrawal requests taken, oldest first. */
    final Map<String, java.util.List<JsonObject>> withdrawals = new ConcurrentHashMap<>();

    private AccountApi(MarketplaceApi api) {
        this.api = api;
        JsonObject data = JsonParser.parseReader(new InputStreamReader(AccountApi.class.getResourceAsStream("/account.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        terms = data.getAsJsonObject("terms");
        methods = data.getAsJsonArray("withdrawalMethods");
        promoCodes = data.getAsJsonObject("promoCodes");
        cms = data.getAsJsonObject("cms");
    }

    /** The code last mailed to this address, as the user would read it in the mail. */
    public static String mailedCode(String email) {
        return current.mailed.get(email);
    }

    /** The support agent (id from support-chat.json) comes online or goes offline. */
    public static void agentOnline(int agentId, boolean online) {
        SupportChatApi.Org org = SupportChatApi.org("caltario");
        synchronized (org) {
            org.agents.getAsJsonObject(String.valueOf(agentId)).addProperty("is_online", online);
        }
    }

    /** The user's settings as the server holds them. */
    public static JsonObject settings(String userId) {
        return current.api.users.get(userId).settings;
    }

    /** The user's last withdrawal request as the server took it (method, amount, payee details). */
    public static JsonObject lastWithdrawal(String userId) {
        java.util.List<JsonObject> taken = current.withdrawals.get(userId);
        return taken == null ? null : taken.get(taken.size() - 1);
    }

    /** What the server holds for the user: the saved details and e-mail ("email", "emailVerified", ...). */
    public static JsonObject profile(String userId) {
        return current.profiles.get(userId);
    }

    static void register(StandInServer server, MarketplaceApi marketplace) {
        AccountApi account = new AccountApi(marketplace);
        current = account;
        server.route("POST", MarketplaceApi.BASE + "SaveUserdetailAfterverificationV1", account::saveUser)
                .route("POST", MarketplaceApi.BASE + "CheckPromoCode", account::checkPromoCode)
                .route("POST", MarketplaceApi.BASE + "GetMasterWithdrwals", account::methods)
                .route("POST", MarketplaceApi.BASE + "SaveWithdrwalrequestnew", account::withdraw)
                .route("POST", MarketplaceApi.BASE + "GetTermandconditions", account::terms)
                .route("POST", MarketplaceApi.BASE + "EmailValidatationcheck", account::checkEmail)
                .route("POST", MarketplaceApi.BASE + "ResendemailverificationlinkV1", account::mailCode)
                .route("POST", MarketplaceApi.BASE + "EmailverificationApi", account::verifyEmail)
                .route("POST", MarketplaceApi.BASE + "EmailchangeByUserid", account::changeEmail)
                .route("POST", MarketplaceApi.BASE + "GetCmsValue", account::cmsValue)
                .route("GET", MarketplaceApi.BASE + "GetSynevikTeamStatus", account::teamStatus);
        FacebookGraph.register(server);
    }

    private static boolean validEmail(String email) {
        return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /** Whether another user than this one holds the address. */
    private boolean takenByOther(String email, String userId) {
        for (Map.Entry<String, JsonObject> e : profiles.entrySet()) {
            if (!e.getKey().equals(userId) && email.equalsIgnoreCase(MarketplaceApi.str(e.getValue(), "email"))) return true;
        }
        return false;
    }

    /**
     * Connects an address to the signed-in user: an address of a social sign-in (loginType 2 Facebook,
     * 3 Google) counts as verified at once, any other waits for its mailed code.
     */
    private Response checkEmail(Request r) {
        User user = api.signedIn(r);
        if (user == null) return MarketplaceApi.unauthorized();
        JsonObject body = r.json();
        String email = MarketplaceApi.str(body, "email").trim();
        if (!validEmail(email)) return MarketplaceApi.fail("Enter a valid e-mail address");
        JsonObject result = new JsonObject();
        result.addProperty("UserID", user.id);
        if (takenByOther(email, user.id)) {
            result.addProperty("status", false);
            result.addProperty("message", "This e-mail address belongs to another account");
            return MarketplaceApi.ok(result);
        }
        JsonObject profile = profiles.computeIfAbsent(user.id, id -> new JsonObject());
        for (String key : new String[]{"firstName", "lastName"}) {
            if (!MarketplaceApi.str(body, key).isEmpty()) profile.addProperty(key, MarketplaceApi.str(body, key));
        }
        String name = (MarketplaceApi.str(profile, "firstName") + " " + MarketplaceApi.str(profile, "lastName")).trim();
        if (!name.isEmpty()) user.name = name;
        String loginType = MarketplaceApi.str(body, "loginType");
        if (loginType.equals("2") || loginType.equals("3")) {
            profile.addProperty("email", email);
            profile.addProperty("emailVerified", true);
            profile.addProperty(loginType.equals("2") ? "facebookId" : "googleId", MarketplaceApi.str(body, "socialId"));
        } else {
            profile.addProperty("pendingEmail", email);
        }
        result.addProperty("UserName", user.name);
        result.addProperty("status", true);
        result.addProperty("message", "");
        return MarketplaceApi.ok(result);
    }

    /** Mails a new code to the address the user is connecting (the one given, else the one waiting). */
    private Response mailCode(Request r) {
        User user = api.signedIn(r);
        if (user == null) return MarketplaceApi.unauthorized();
        JsonObject profile = profiles.computeIfAbsent(user.id, id -> new JsonObject());
        String email = MarketplaceApi.str(r.json(), "email").trim();
        if (email.isEmpty()) email = MarketplaceApi.str(profile, "pendingEmail");
        if (!validEmail(email)) return MarketplaceApi.fail("No e-mail address to verify");
        mail(profile, email);
        return MarketplaceApi.ok("1");
    }

    /** Mails a new code to the address, which then waits for it: only this code verifies it. */
    private void mail(JsonObject profile, String email) {
        String code = String.format("%06d", new java.security.SecureRandom().nextInt(1_000_000));
        profile.addProperty("pendingEmail", email);
        profile.addProperty("emailCode", code);
        mailed.put(email, code);
    }

    /** Only the code last mailed verifies the waiting address, which becomes the user's e-mail. */
    private Response verifyEmail(Request r) {
        User user = api.signedIn(r);
        if (user == null) return MarketplaceApi.unauthorized();
        JsonObject profile = profiles.computeIfAbsent(user.id, id -> new JsonObject());
        String code = MarketplaceApi.str(profile, "emailCode");
        if (code.isEmpty() || !code.equals(MarketplaceApi.str(r.json(), "code").trim())) return MarketplaceApi.fail("The code is not valid");
        profile.addProperty("email", MarketplaceApi.str(profile, "pendingEmail"));
        profile.addProperty("emailVerified", true);
        profile.remove("emailCode");
        profile.remove("pendingEmail");
        return MarketplaceApi.ok("1");
    }

    /** A new address for the user, not verified until the code mailed to it comes back. */
    private Response changeEmail(Request r) {
        User user = api.signedIn(r);
        if (user == null) return MarketplaceApi.unauthorized();
        String email = MarketplaceApi.str(r.json(), "email").trim();
        if (!validEmail(email)) return MarketplaceApi.fail("Enter a valid e-mail address");
        if (takenByOther(email, user.id)) return MarketplaceApi.fail("This e-mail address belongs to another account");
        JsonObject profile = profiles.computeIfAbsent(user.id, id -> new JsonObject());
        profile.addProperty("email", email);
        profile.addProperty("emailVerified", false);
        mail(profile, email);
        return MarketplaceApi.ok("Your e-mail address is now " + email + ". Verify it with the code we send to it.", "1");
    }

    /** A CMS text by its id: the request's type (privacy policy "1"), else its countryId (FAQ "9"). */
    private Response cmsValue(Request r) {
        JsonObject body = r.json();
        String id = MarketplaceApi.str(body, "type");
        if (id.isEmpty()) id = MarketplaceApi.str(body, "countryId");
        if (!cms.has(id)) return MarketplaceApi.fail("No text " + id);
        JsonObject result = new JsonObject();
        result.addProperty("Value", cms.get(id).getAsString());
        return MarketplaceApi.ok(result);
    }

    /** The team is online while one of its agents is online and not disabled. */
    private Response teamStatus(Request r) {
        JsonObject result = new JsonObject();
        result.addProperty("team_online", SupportChatApi.teamOnline(SupportChatApi.org("caltario")));
        return Response.json(result);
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

    /** A known promo code or a user's referral code (any case) answers its message; the sign-up screen keeps the code for the OTP step. */
    private Response checkPromoCode(Request r) {
        String code = MarketplaceApi.str(r.json(), "promocode").trim().toUpperCase(java.util.Locale.ROOT);
        boolean referral = !promoCodes.has(code) && BrowseApi.referrerOf(api, code) != null;
        if (!promoCodes.has(code) && !referral) return MarketplaceApi.fail("This promo code is not valid");
        JsonObject result = new JsonObject();
        result.addProperty("promocode", code);
        result.addProperty("status", true);
        result.addProperty("messgae", referral ? "Your referral code " + code + " is applied." : promoCodes.get(code).getAsString());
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
        withdrawals.computeIfAbsent(user.id, id -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(body);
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

    static String first(JsonObject body, String... keys) {
        for (String key : keys) {
            String value = MarketplaceApi.str(body, key);
            if (!value.isEmpty()) return value;
        }
        return "";
    }

    /** "150", "150.0" or "150 AED" as whole units; anything else as 0. */
    static int amount(String text) {
        try {
            return (int) Math.round(Double.parseDouble(text.replaceAll("[^0-9.]", "")));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
