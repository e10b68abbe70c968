package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.MarketplaceApi.User;
import standin.StandInServer.Request;
import standin.StandInServer.Response;

/**
 * Stand-in for the marketplace API's wallet routes (under /api/Market_API/), over the state that
 * {@link MarketplaceApi} keeps: the balance with the referral details that {@link BrowseApi} keeps, referral reminders, and the SMS code that confirms a mobile-wallet number before a withdrawal.
 */
public final class WalletApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static MarketplaceApi current;

    private final MarketplaceApi api;
    /** The last withdrawal code sent to each mobile number; a test reads it through {@link #withdrawalOtpFor}. */
    private final Map<String, String> otps = new ConcurrentHashMap<>();
    /** The mobile numbers confirmed by their code, per user id. */
    final Map<String, java.util.Set<String>> confirmedNumbers = new ConcurrentHashMap<>();
    /** The reminders sent, per referred user id: how many. */
    final Map<String, Integer> reminders = new ConcurrentHashMap<>();

    private WalletApi(MarketplaceApi api) {
        this.api = api;
    }

    static void register(StandInServer server, MarketplaceApi marketplace) {
        WalletApi wallet = new WalletApi(marketplace);
        current = marketplace;
        lastWallet = wallet;
        server.route("POST", MarketplaceApi.BASE + "RefrealdetailsByUseridV1", wallet::referralDetails)
                .route("POST", MarketplaceApi.BASE + "SendSmstoUserAsreminder", wallet::remind)
                .route("POST", MarketplaceApi.BASE + "Resendphonevetificationlink", wallet::remind)
                .route("POST", MarketplaceApi.BASE + "SendOtpOnMobileForWithdrwal", wallet::sendOtp)
                .route("POST", MarketplaceApi.BASE + "NumberConfermationforwithdrwal", wallet::confirmNumber);
    }

    private static WalletApi lastWallet;

    /** The code last sent to this mobile-wallet number, as the user would read it in the SMS. */
    public static String withdrawalOtpFor(String phone) {
        return lastWallet.otps.get(phone);
    }

    /** How many reminders the referred user was sent. */
    public static int remindersOf(String userId) {
        return lastWallet.reminders.getOrDefault(userId, 0);
    }

    /** Money the user earned (a sale paid out to the seller's cash balance). */
    public static void earn(String userId, int amount) {
        User user = current.users.get(userId);
        synchronized (user) {
            user.cash += amount;
        }
    }

    /** The user's cash, pending and free-credit amounts as the server holds them. */
    public static int[] balanceOf(String userId) {
        User user = current.users.get(userId);
        return new int[]{user.cash, user.pending, user.freeCredit};
    }

    /**
     * The balance of the signed-in user with the referral details {@link BrowseApi} keeps; each friend's
     * row also under the keys this route's Gson model reads (userid, profilePic).
     */
    private Response referralDetails(Request r) {
        User user = api.signedIn(r);
        if (user == null) return MarketplaceApi.unauthorized();
        JsonObject result = BrowseApi.referralDetails(api, user);
        result.addProperty("availableincash", String.valueOf(user.cash));
        result.addProperty("pending", String.valueOf(user.pending));
        result.addProperty("freecredit", String.valueOf(user.freeCredit));
        for (String list : new String[]{"userswhoacceptinvitation", "listofpendingusers"}) {
            for (JsonElement e : result.getAsJsonArray(list)) {
                JsonObject row = e.getAsJsonObject();
                row.addProperty("userid", MarketplaceApi.str(row, "UserID"));
                row.addProperty("profilePic", MarketplaceApi.str(row, "ProfilePic"));
            }
        }
        return MarketplaceApi.ok(result);
    }

    /**
     * Reminds a referred user (by SMS, or by a new verification link): the user must exist. The
     * reminder body comes as {"touserid"} or, as Gson writes an org.json object, under "nameValuePairs".
     */
    private Response remind(Request r) {
        JsonObject body = r.json();
        if (body.has("nameValuePairs")) body = body.getAsJsonObject("nameValuePairs");
        String to = MarketplaceApi.str(body, body.has("touserid") ? "touserid" : "userId");
        if (!api.users.containsKey(to)) return MarketplaceApi.fail("Unknown user");
        reminders.merge(to, 1, Integer::sum);
        return MarketplaceApi.ok("We sent your friend a reminder.", "1");
    }

    private Response sendOtp(Request r) {
        if (api.signedIn(r) == null) return MarketplaceApi.unauthorized();
        String phone = MarketplaceApi.str(r.json(), "mobileNumber");
        if (!phone.matches("\\+?\\d{8,15}")) return MarketplaceApi.fail("Invalid mobile number");
        otps.put(phone, String.format("%04d", RANDOM.nextInt(10000)));
        return MarketplaceApi.ok("1");
    }

    /** Accepts only the code last sent to the number; the number then counts as the user's. */
    private Response confirmNumber(Request r) {
        User user = api.signedIn(r);
        if (user == null) return MarketplaceApi.unauthorized();
        JsonObject body = r.json();
        String phone = MarketplaceApi.str(body, "mobileNumber");
        String code = otps.get(phone);
        if (code == null || !code.equals(MarketplaceApi.str(body, "otp"))) return MarketplaceApi.fail("The code is not valid");
        otps.remove(phone);
        confirmedNumbers.computeIfAbsent(user.id, id -> ConcurrentHashMap.newKeySet()).add(phone);
        return MarketplaceApi.ok("1");
    }
}
