/*
 * Wraps each ApiDelegates endpoint in a method that builds the request, often filling the user id
 * and language from Prefs, and hands the answer to the one callback given at construction. Most
 * calls go out through one of three runners: run for answers in the API envelope, runPlain for
 * bare bodies that it first wraps into an envelope, and runRx for Observable endpoints. Successful
 * answers from all three end in report, which checks the envelope's Success flag and turns its
 * Result into the callback's value. That value comes either from a per-call Parser or from parse,
 * which reads the callback's declared type by reflection. The Retrofit service is shared by all
 * instances and rebuilt whenever the host setting changes.
 */
package com.ta.caltario.network;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.ta.ak.caltario.activity.R;
import com.ta.caltario.bean.BeanGetAllPosts;
import com.ta.caltario.bean.PromoCode;
import com.ta.caltario.bean.ShippingLocationBean;
import com.ta.caltario.network.retrofit.client.ApiDelegates;
import com.ta.caltario.network.retrofit.client.CaltarioClient;
import com.ta.caltario.network.retrofit.client.CaltarioInterceptor;
import com.ta.caltario.network.retrofit.client.CaltarioParser;
import com.ta.caltario.network.retrofit.client.CaltarioUMResponse;
import com.ta.caltario.network.retrofit.client.TokenInterceptor;
import com.ta.caltario.network.retrofit.modelrequest.AlgoliaBrowseRequest;
import com.ta.caltario.network.retrofit.modelrequest.AlgoliaBrowseResponse;
import com.ta.caltario.network.retrofit.modelrequest.BlockUserRequest;
import com.ta.caltario.network.retrofit.modelrequest.ChangeEmailRequest;
import com.ta.caltario.network.retrofit.modelrequest.ChatRequest;
import com.ta.caltario.network.retrofit.modelrequest.CodVerificationRequest;
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest;
import com.ta.caltario.network.retrofit.modelrequest.DeleteBarcodeRequest;
import com.ta.caltario.network.retrofit.modelrequest.DeleteImageRequest;
import com.ta.caltario.network.retrofit.modelrequest.EditProfileRequest;
import com.ta.caltario.network.retrofit.modelrequest.EmailValidityCheckRequest;
import com.ta.caltario.network.retrofit.modelrequest.EmailVerificationCodeRequest;
import com.ta.caltario.network.retrofit.modelrequest.EmailVerificationRequest;
import com.ta.caltario.network.retrofit.modelrequest.FirebaseChatRequest;
import com.ta.caltario.network.retrofit.modelrequest.FollowUnfollowRequest;
import com.ta.caltario.network.retrofit.modelrequest.GenerateToken;
import com.ta.caltario.network.retrofit.modelrequest.GetPostByIdRequest;
import com.ta.caltario.network.retrofit.modelrequest.LeaderboardUserBinding;
import com.ta.caltario.network.retrofit.modelrequest.LogoutRequest;
import com.ta.caltario.network.retrofit.modelrequest.ManagerOrderStatusRequest;
import com.ta.caltario.network.retrofit.modelrequest.PaytabVerificationRequest;
import com.ta.caltario.network.retrofit.modelrequest.RateModuleRequest;
import com.ta.caltario.network.retrofit.modelrequest.RequestCheckoutByPaytab;
import com.ta.caltario.network.retrofit.modelrequest.SaveShippingLocationRequest;
import com.ta.caltario.network.retrofit.modelrequest.SaveUserRequest;
import com.ta.caltario.network.retrofit.modelrequest.ServiceApplicationRequest;
import com.ta.caltario.network.retrofit.modelrequest.SettingsRequest;
import com.ta.caltario.network.retrofit.modelrequest.SmsCodRequest;
import com.ta.caltario.network.retrofit.modelrequest.TermsConditionsRequest;
import com.ta.caltario.network.retrofit.modelrequest.TokenRequest;
import com.ta.caltario.network.retrofit.modelrequest.WithDrawalRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.HashMap;
import java.util.Map;

import app.util.AppAccessor;
import app.util.Category;
import app.util.CountryManager;
import app.util.Prefs;
import app.util.SearchResultParser;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The app's calls to the marketplace API. Each method sends one ApiDelegates request and reports
 * to the callback given at construction, on the main thread: onResult(data, null) on success,
 * onResult(null, the server's message) on failure, onUnauthorizedAccess() on HTTP 401.
 */
public class ApiCall {

    /**
     * On success the second argument is not always null, because report passes along any non-empty
     * server message. Code should therefore tell success from failure by the result, not by the
     * error text.
     */
    public interface ResultCallback2<T> {
        void onResult(T result, String error);

        void onUnauthorizedAccess();
    }

    /**
     * These sub-interfaces add no methods. resultType treats each one like ResultCallback2 itself,
     * since declared matches any nested type of ApiCall by its name and takes its first type
     * argument.
     */
    public interface ResponseCallback<T> extends ResultCallback2<T> {
    }

    public interface ResponseListener<T> extends ResultCallback2<T> {
    }

    public interface ResultListener<T> extends ResultCallback2<T> {
    }

    /** A push message as the FCM legacy HTTP API takes it. */
    public static class FirebaseNotification {
        String to;
        Map<String, String> notification = new HashMap<>();
        Map<String, String> data = new HashMap<>();
    }

    /**
     * Turns a successful envelope into the value handed to onResult; a thrown exception becomes
     * the error text instead.
     */
    private interface Parser {
        Object parse(CaltarioUMResponse response) throws Exception;
    }

    /**
     * With LAZILY_PARSED_NUMBER, numbers read into Object or untyped maps keep their original
     * digits instead of becoming doubles, so a value like 12345678901234567890 is not rounded.
     */
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Cached together with the host it was built for, so api can tell when CaltarioClient now
     * reports a different host.
     */
    private static ApiDelegates delegates;
    private static String delegatesHost;

    /**
     * Held raw; the real type argument is recovered by resultType for each response.
     */
    private final ResultCallback2 callback;

    public ApiCall(ResultCallback2 callback) {
        this.callback = callback;
    }

    /** The API on the one host setting, with the app's interceptors; answers come on the main thread. */
    static synchronized ApiDelegates api() {
        // Built on first use and rebuilt after any host change; synchronized keeps two threads
        // from building it at once. The interceptors run in the order added, CaltarioInterceptor
        // first, and callbackExecutor(MAIN::post) makes Retrofit's enqueue callbacks run on the
        // main looper.
        if (delegates == null || !CaltarioClient.getHost().equals(delegatesHost)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new CaltarioInterceptor()).addInterceptor(new TokenInterceptor()).build();
            delegatesHost = CaltarioClient.getHost();
            delegates = new CaltarioClient().getRetrofit(GSON, client).newBuilder()
                    .callbackExecutor(MAIN::post).build().create(ApiDelegates.class);
        }
        return delegates;
    }

    private static String userId() {
        // Falls back to an empty string, never null, when no id is stored.
        return Prefs.getString2("userid", "");
    }

    private static String language() {
        // Language "1" when no preference is stored.
        return Prefs.getString2("languageprefkey", "1");
    }

    /**
     * Base request with the signed-in user's id and language; callers set the other fields or
     * overwrite these.
     */
    private static CommonRequest common() {
        CommonRequest request = new CommonRequest();
        request.setUserId(userId());
        request.setLanguage(language());
        return request;
    }

    /** The T the callback declares for ResultCallback2 (directly or through a sub-interface); Object when raw. */
    private Type resultType() {
        for (Class<?> c = callback.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type found = declared(c.getGenericInterfaces());
            if (found != null) return found;
        }
        return Object.class;
    }

    /**
     * Searches the listed interfaces and their own super-interfaces depth first. The first ApiCall
     * type found wins, so a class implementing two of them yields whichever is listed first.
     */
    private static Type declared(Type[] interfaces) {
        for (Type t : interfaces) {
            if (t instanceof ParameterizedType && t.getTypeName().startsWith(ApiCall.class.getName() + "$")) {
                return ((ParameterizedType) t).getActualTypeArguments()[0];
            }
            Class<?> raw = t instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) t).getRawType() : (Class<?>) t;
            Type found = declared(raw.getGenericInterfaces());
            if (found != null) return found;
        }
        return null;
    }

    /** The Result as the callback takes it: text for String / Object, else the Result JSON read into T. */
    private Object parse(CaltarioUMResponse response) {
        // Besides String and Object, an unresolved type variable or wildcard also gets the text,
        // and CaltarioUMResponse gets the whole envelope. The type is looked up again for every
        // response. Example: a callback for List<ShippingCost> gets a list read from a Result
        // array; malformed JSON throws, and report turns that into an error.
        Type type = resultType();
        if (type == String.class || type == Object.class || type instanceof TypeVariable || type instanceof WildcardType) {
            return response.getResultStr();
        }
        if (type == CaltarioUMResponse.class) return response;
        return GSON.fromJson(response.getResultStr(), type);
    }

    @SuppressWarnings("unchecked")
    private void deliver(Object result, String error) {
        callback.onResult(result, error);
    }

    private void report(CaltarioUMResponse body, Parser parser) {
        // Anything other than Success "true", in any letter case, is a failure carrying the
        // server's message, and the Result is then not parsed at all.
        if (!"true".equalsIgnoreCase(body.getSuccess())) {
            deliver(null, body.getMessage());
            return;
        }
        Object result;
        try {
            result = parser.parse(body);
        } catch (Exception e) {
            deliver(null, e.getMessage());
            return;
        }
        // A message the server gave with its result comes as the second argument (a screen shows it on success).
        deliver(result, body.getMessage() == null || body.getMessage().isEmpty() ? null : body.getMessage());
    }

    private void run(Call<CaltarioUMResponse> call) {
        run(call, this::parse);
    }

    private void run(Call<CaltarioUMResponse> call, Parser parser) {
        call.enqueue(new Callback<CaltarioUMResponse>() {
            @Override
            public void onResponse(Call<CaltarioUMResponse> call, Response<CaltarioUMResponse> response) {
                // 401 is checked first, before the body. For other statuses a null body means
                // Retrofit produced no envelope, which includes every non-2xx answer, and the HTTP
                // reason phrase becomes the error.
                if (response.code() == 401) callback.onUnauthorizedAccess();
                else if (response.body() == null) deliver(null, response.message());
                else report(response.body(), parser);
            }

            @Override
            public void onFailure(Call<CaltarioUMResponse> call, Throwable t) {
                // Network errors and bodies the converter could not read arrive here, reported
                // with the throwable's message.
                deliver(null, t.getMessage());
            }
        });
    }

    private <T> void runPlain(Call<T> call) {
        runPlain(call, this::parse);
    }

    /** Calls whose answer is a plain body, not the API envelope: the body is read as the Result. */
    private <T> void runPlain(Call<T> call, Parser parser) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.code() == 401) {
                    callback.onUnauthorizedAccess();
                } else if (!response.isSuccessful()) {
                    deliver(null, response.message());
                } else {
                    CaltarioUMResponse body;
                    try {
                        Object plain = response.body();
                        // A ResponseBody is read to text, which consumes it; a String is used as
                        // it is; any other converted object is written back to JSON with GSON.
                        String text = plain instanceof ResponseBody ? ((ResponseBody) plain).string()
                                : plain instanceof String ? (String) plain : GSON.toJson(plain);
                        // Wrapping the text in a synthetic envelope with Success "true" lets
                        // report and the parsers treat bare bodies like API answers. Example: a
                        // body of OK becomes {"Success":"true","Result":"OK"}.
                        body = GSON.fromJson("{\"Success\":\"true\",\"Result\":" + asJson(text) + "}", CaltarioUMResponse.class);
                    } catch (Exception e) {
                        deliver(null, e.getMessage());
                        return;
                    }
                    report(body, parser);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                deliver(null, t.getMessage());
            }
        });
    }

    /** A JSON object or array as it is, any other text as a JSON string. */
    private static String asJson(String text) {
        // Example: [1,2] or an object passes unchanged. 42 or true, which are valid JSON but not
        // containers, become the JSON strings "42" and "true", as does text that does not parse at
        // all.
        try {
            JsonElement element = JsonParser.parseString(text);
            if (element.isJsonObject() || element.isJsonArray()) return text;
        } catch (RuntimeException ignored) {
        }
        return GSON.toJson(text);
    }

    private Disposable runRx(Observable<CaltarioUMResponse> observable) {
        // Subscribes on the io scheduler and observes on the main thread, matching the other
        // runners, and recognises a 401 from Retrofit's HttpException. The returned Disposable
        // lets a caller cancel before the answer arrives, after which nothing is delivered.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                body -> report(body, this::parse),
                t -> {
                    if (t instanceof HttpException && ((HttpException) t).code() == 401) callback.onUnauthorizedAccess();
                    else deliver(null, t.getMessage());
                });
    }

    // ----- start path and session -----

    /** Reads the global settings and stores the values the screens read from Prefs. */
    public void getGlobalSettings() {
        run(api().getGlobalsettings(CaltarioClient.getBaseUrl() + "GetGlobalSettings"), r -> {
            // Any JSON error stops the parser, and report's catch delivers it as the error; keys
            // already written by then stay written.
            JSONObject settings = new JSONObject(r.getResultStr());
            // These keys are stored with toString, so a nested array or object is kept as its JSON
            // text.
            for (String key : new String[]{"COUNTRIES_JSON", "BANNER_JSON", "PAY_AND_SHIP_CATEGORIES"}) {
                // A key absent from the answer leaves its earlier Prefs value in place.
                if (settings.has(key)) Prefs.putString2(key, settings.get(key).toString());
            }
            // Android's getString coerces numbers and booleans to text, so these keys are stored
            // as strings whatever their JSON type.
            for (String key : new String[]{"FREE_CREDIT_MAX_LIMIT", "IMPACTER_PERCENTAGE", "MAX_COMMISSION_KEY",
                    "WITHDRAWAL_CAPPING_VALUE", "feeWaivedPostCount", "togetherAtHome", "togetherAtHomeTxt", "weekdays", "weekend"}) {
                if (settings.has(key)) Prefs.putString2(key, settings.getString(key));
            }
            if (settings.has("IS_MODERATOR_SERVICE_ACTIVE")) {
                Prefs.putBoolean2("IS_MODERATOR_SERVICE_ACTIVE", settings.getBoolean("IS_MODERATOR_SERVICE_ACTIVE"));
            }
            // The callback gets the raw settings text regardless of its declared type.
            return r.getResultStr();
        });
    }

    public void saveServiceApplication(ServiceApplicationRequest request) {
        run(api().saveApplication(CaltarioClient.getBaseUrl() + "SaveServiceApplication", request));
    }

    public void getAllCategories2() {
        run(api().populateCategoriesNew(common()));
    }

    /** Reads the states (with their areas) of the user's country and stores them as LOCAL_STATE_JSON. */
    public void getAllStates2(CommonRequest request) {
        // Only missing fields are filled: user id and language from Prefs, and the country from
        // SELECTED_COUNTRY_ID, or "1" if none is stored.
        if (request.getUserId() == null) request.setUserId(userId());
        if (request.getLanguage() == null) request.setLanguage(language());
        if (request.getCountryId() == null) request.setCountryId(Prefs.getString2("SELECTED_COUNTRY_ID", "1"));
        run(api().getAllStates(CaltarioClient.getBaseUrl() + "GetAllStates", request), r -> {
            // Stored only when Success is true, since the parser runs only then.
            Prefs.putString2("LOCAL_STATE_JSON", r.getResultStr());
            return r.getResultStr();
        });
    }

    public void generateJwtToken(String unused) {
        TokenRequest request = new TokenRequest();
        request.setUserId(userId());
        request.setRefreshTokenId(Prefs.getString2("REFRESH_TOKEN_KEY", ""));
        // Sends the stored refresh id but stores nothing. The callback gets the answer through
        // parse by its own declared type, unlike refreshUserSession.
        run(api().generateJWTToken(CaltarioClient.getBaseUrl() + "GenerateJWTToken", request));
    }

    /** Renews the JWT and stores it, as AccountManager.refreshToken does. */
    public void refreshUserSession() {
        TokenRequest request = new TokenRequest();
        request.setUserId(userId());
        request.setRefreshTokenId(Prefs.getString2("REFRESH_TOKEN_KEY", ""));
        run(api().generateJWTToken(CaltarioClient.getBaseUrl() + "GenerateJWTToken", request), r -> {
            // If the Result does not read as a GenerateToken, the exception becomes the error and
            // both stored tokens stay as they were. On success both are written before the
            // callback runs.
            GenerateToken token = GSON.fromJson(r.getResultStr(), GenerateToken.class);
            Prefs.putString2("AUTH_TOKEN_KEY", token.getJwtToken());
            Prefs.putString2("REFRESH_TOKEN_KEY", token.getNewTokenId());
            return token;
        });
    }

    public void logOut(String userId) {
        LogoutRequest request = new LogoutRequest();
        request.setUserId(userId);
        request.setLanguage(language());
        run(api().logOut(request));
    }

    /**
     * The balance: the envelope itself is the result (Error "0" = OK) and the Result JSON
     * (freecredit, pending, availableincash) comes as the second argument, as BalanceCallback reads it.
     */
    public void getAvailableCashInAccount() {
        EditProfileRequest request = new EditProfileRequest();
        request.setUserId(userId());
        request.setLanguage(language());
        api().availableCashInUserAccount(request).enqueue(new Callback<CaltarioUMResponse>() {
            @Override
            public void onResponse(Call<CaltarioUMResponse> call, Response<CaltarioUMResponse> response) {
                CaltarioUMResponse body = response.body();
                // This call skips report: Success is never checked and the envelope goes out even
                // when Error is not "0". In that case the second argument holds the server's
                // message instead of the Result text.
                if (response.code() == 401) callback.onUnauthorizedAccess();
                else if (body == null) deliver(null, response.message());
                else deliver(body, "0".equals(body.getError()) ? body.getResultStr() : body.getMessage());
            }

            @Override
            public void onFailure(Call<CaltarioUMResponse> call, Throwable t) {
                deliver(null, t.getMessage());
            }
        });
    }

    public void getSettingScreenData(CommonRequest request) {
        run(api().getSettingscreendata(request));
    }

    public void updateUserSettings(SettingsRequest request) {
        run(api().updateUserSetting(request));
    }

    public void fetchIpLocation() {
        runPlain(api().getIpLocation(CaltarioClient.getHost() + "/ip/json"), r -> {
            // The raw body is stored before parse runs, so it is saved even when it cannot be read
            // into the callback's type.
            Prefs.putString2("IP_RESULT_REF_KEY", r.getResultStr());
            return parse(r);
        });
    }

    // ----- browse -----

    /**
     * The first hitsPerCategory posts of each category in the selected country, searched in each
     * "prod_browse_<index>" index by one multi-query; each result keeps the category it was for.
     */
    public void getPostsByCategories2(ArrayList<Category> categories, ArrayList<String> indices, int hitsPerCategory) {
        AlgoliaBrowseRequest request = new AlgoliaBrowseRequest();
        ArrayList<Category> searched = new ArrayList<>();
        // Queries are added index by index, each index covering every category, and searched
        // records the category of each query in the same order. Example: indices [a, b] and
        // categories [X, Y] give a/X, a/Y, b/X, b/Y, and searched is [X, Y, X, Y].
        for (String index : indices) {
            for (Category category : categories) {
                String facetFilters = new JSONArray().put("hierarchicalCategories.lvl0:" + category.getPath()).toString();
                // Each parameter value is URL-encoded. The facet filter is a one-element JSON
                // array naming the category path at level 0, and the empty query matches every
                // post.
                request.add("prod_browse_" + index, "query=&hitsPerPage=" + hitsPerCategory
                        + "&filters=" + Uri.encode("countryid:" + CountryManager.getSelectedCountryId())
                        + "&facetFilters=" + Uri.encode(facetFilters));
                searched.add(category);
            }
        }
        Resources res = AppAccessor.getResources();
        runPlain(api().getPostsByCategories(CaltarioClient.getHost() + "/1/indexes/*/queries",
                res.getString(R.string.algolia_app_key), res.getString(R.string.algolia_app_id), request), r -> {
            JSONArray results = new JSONObject(r.getResultStr()).getJSONArray("results");
            ArrayList<AlgoliaBrowseResponse> browse = new ArrayList<>();
            for (int i = 0; i < results.length(); i++) {
                AlgoliaBrowseResponse response = new AlgoliaBrowseResponse();
                // Pairs results[i] with searched.get(i), which relies on the results coming back
                // in the order the queries were added.
                response.setAlgoliaCategory(searched.get(i));
                response.setNbHits(SearchResultParser.getNbHits(results.getJSONObject(i)));
                response.setHits(SearchResultParser.parseHits(results.getJSONObject(i)));
                browse.add(response);
            }
            return browse;
        });
    }

    // ----- posts -----

    public void getPostById(String postId, boolean unused) {
        GetPostByIdRequest request = new GetPostByIdRequest();
        request.setPostId(postId);
        request.setUserId(userId());
        request.setLanguage(language());
        // parsePost ignores the callback's declared type; the callback receives whatever
        // parsePostDetails returns.
        run(api().getPostById(request), ApiCall::parsePost);
    }

    /** Every caller takes the post as CaltarioParser reads the detail JSON. */
    private static Object parsePost(CaltarioUMResponse response) throws Exception {
        return new CaltarioParser().parsePostDetails(new BeanGetAllPosts(), new JSONObject(response.getResultStr()));
    }

    public void getPostDetail(String postId, boolean unused) {
        GetPostByIdRequest request = new GetPostByIdRequest();
        request.setPostId(postId);
        request.setUserId(userId());
        request.setLanguage(language());
        // Same request and parsing as getPostById, sent to the V2 endpoint.
        run(api().getPostByIdV2(request), ApiCall::parsePost);
    }

    public void likeOrUnlikeFeed(String postId, boolean like) {
        CommonRequest request = common();
        request.setPostId(postId);
        // Status "" means like and "0" means unlike; followUser uses the same pair.
        request.setStatus(like ? "" : "0");
        run(api().likeUnlikeFeed(request));
    }

    public void likePost(CommonRequest request) {
        run(api().likeUnlikeFeed(request));
    }

    public void deletePost(CommonRequest request) {
        run(api().deletePost(request));
    }

    public void addComment(CommonRequest request) {
        run(api().reviewOnPost(request));
    }

    public void reportPost(CommonRequest request) {
        run(api().reportOnpost(request));
    }

    public void repostItem(String postId) {
        CommonRequest request = common();
        request.setPostId(postId);
        run(api().repostItem(request));
    }

    /** Posts a listing; the org.json object goes as Gson's JsonObject. */
    public void saveItem(JSONObject post) {
        // Round-trips through JSON text on the caller's thread before the request is queued.
        JsonObject body = JsonParser.parseString(post.toString()).getAsJsonObject();
        run(api().SaveItemV3(body));
    }

    public void isAllowFreePost() {
        run(api().isAllowFreePost(common()));
    }

    public void checkBarcode2(String barcode) {
        DeleteBarcodeRequest request = new DeleteBarcodeRequest();
        request.setUserId(userId());
        request.setBarcode(barcode);
        run(api().checkBarcode(request));
    }

    public void deleteBarcode2(String id) {
        DeleteBarcodeRequest request = new DeleteBarcodeRequest();
        request.setUserId(userId());
        request.setId(id);
        run(api().deleteBarcode(request));
    }

    public void deleteImageFromServer(String fileName) {
        DeleteImageRequest request = new DeleteImageRequest();
        request.setFileName(fileName);
        run(api().deleteImageFromServer(request));
    }

    public void getSignedImageUploadUrl2(String fileName) {
        // The answer is a bare body wrapped by runPlain, so a String callback receives the body
        // text.
        runPlain(api().getSignedImageUploadUrl(CaltarioClient.getBaseUrl() + "GetSignedImageUploadUrl", fileName));
    }

    public void deliverImages2(String presignedUrl, File file) {
        // Sends the file bytes as image/jpeg to the given presigned address through runPlain, so
        // any body the storage service returns is treated as the Result.
        runPlain(api().deliverImages(presignedUrl, RequestBody.create(MediaType.parse("image/jpeg"), file)));
    }

    public void uploadUserImage(File file) {
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
        run(api().upLoadUserImageCAll(part));
    }

    public void updateProfileImage(String imageUrl) {
        EditProfileRequest request = new EditProfileRequest();
        request.setUserId(userId());
        request.setLanguage(language());
        request.setProfileImage(imageUrl);
        run(api().updateUserProfileData(request));
    }

    public void deleteUserProfilePic() {
        run(api().deleteUserProfilePic(common()));
    }

    public void getAllCurrencies2() {
        runPlain(api().getAllCurrencies());
    }

    public void getAllLargeCategories2() {
        run(api().getAllLargeCategories());
    }

    public void fetchCharityList() {
        run(api().getCharityInstitudeList());
    }

    public void getAllClients2() {
        run(api().getAllClients());
    }

    public void getAllLeaderBoardCompanies() {
        run(api().getAllLeaderBoardCompany(common()));
    }

    public void setLeaderForUser(String companyId) {
        LeaderboardUserBinding request = new LeaderboardUserBinding();
        request.setUserId(userId());
        request.setCompanyId(companyId);
        run(api().setLeaderForUser(request));
    }

    public void getShippingCostByCountry2(CommonRequest request) {
        // Only the request's country id is used, appended to the URL as countryId.
        run(api().getShippingCostByCountry(CaltarioClient.getBaseUrl() + "GetShippingCostByCountry?countryId=" + request.getCountryId()));
    }

    public void rateModule(String rating, String comments, String s) {
        RateModuleRequest request = new RateModuleRequest();
        request.setUserId(userId());
        request.setRating(rating);
        request.setComments(comments);
        request.setS(s);
        run(api().rateModule(request));
    }

    // ----- users and profile -----

    public void followUser(String userId, boolean isFollowing) {
        FollowUnfollowRequest request = new FollowUnfollowRequest();
        // userId() is the signed-in user; the parameter userId, set as followUserId, is the user
        // being followed or unfollowed.
        request.setUserId(userId());
        request.setLanguage(language());
        request.setFollowUserId(userId);
        // Status "0" when already following, so the call unfollows; "" follows.
        request.setStatus(isFollowing ? "0" : "");
        run(api().followByUser(request));
    }

    public void getProfileListByUserId(String userId, String timestamp, String direction, String position) {
        CommonRequest request = common();
        // Overwrites the signed-in id from common with the profile being viewed; the language
        // stays the app's.
        request.setUserId(userId);
        request.setTimestamp(timestamp);
        request.setDirection(direction);
        request.setPosition(position);
        run(api().getProfileListByUserId(request));
    }

    public void blockUser(BlockUserRequest request) {
        run(api().getBlockedUsers(request));
    }

    public void fetchBlockedUsers(BlockUserRequest request) {
        blockUser(request);
    }

    public void getRatingDetails(String userId) {
        CommonRequest request = common();
        // The rated user's id replaces the signed-in id.
        request.setUserId(userId);
        run(api().getRatingDetails(request));
    }

    public void changeEmail(String email) {
        ChangeEmailRequest request = new ChangeEmailRequest();
        request.setUserId(userId());
        request.setLanguage(language());
        request.setEmail(email);
        run(api().emailchangeByUserid(request));
    }

    public void checkEmailValidity(EmailValidityCheckRequest request) {
        run(api().emailValidatationcheck(request));
    }

    public void verifyEmail(EmailVerificationRequest request) {
        run(api().emailverificationApi(request));
    }

    public void resendEmailVerificationLink(EmailVerificationCodeRequest request) {
        run(api().resendemailverificationlinkV1(request));
    }

    public void resendEmailToUser(CommonRequest request) {
        run(api().resendEmailtoUser(request));
    }

    public void resendPhoneVerificationLink2(CommonRequest request) {
        run(api().resendPhoneVerificationLink(request));
    }

    public void saveUserDetailAfterVerification(SaveUserRequest request) {
        run(api().saveUserdetailAfterverificationV1(request));
    }

    public void checkMobileNumber(CommonRequest request) {
        run(api().checkIfUserAlreadyExists(request));
    }

    public void checkPromoCode(String code) {
        PromoCode request = new PromoCode();
        request.setPromocode(code);
        run(api().checkPromoCodeValidity(CaltarioClient.getBaseUrl() + "CheckPromoCode", request));
    }

    public void applyPromoCode(CommonRequest request) {
        // Language is filled only when the caller left it null.
        if (request.getLanguage() == null) request.setLanguage(language());
        run(api().apiPromocodeV1(request));
    }

    public void sendOtpOnMobile2(String mobile, String promoCode) {
        PromoCode request = new PromoCode();
        request.setMobilenumberwithcountrycode(mobile);
        request.setPromocode(promoCode);
        run(api().sendOtpOnMobile(CaltarioClient.getBaseUrl() + "SendOtpOnMobile", request));
    }

    public void verifyOtpByMobileNumber(PromoCode request) {
        run(api().verifyOTPByMobileNumber(CaltarioClient.getBaseUrl() + "VerifyOtpByMobileNumber", request));
    }

    public void getReferralDetails() {
        EditProfileRequest request = new EditProfileRequest();
        request.setUserId(userId());
        request.setLanguage(language());
        run(api().referaldetailsByUserid(request));
    }

    public void getReferralDetailsV1() {
        SaveUserRequest request = new SaveUserRequest();
        request.setUserId(userId());
        request.setLanguage(language());
        run(api().refrealdetailsByUseridV1(request));
    }

    public void sendSmsReminderToUser(String userId) {
        // GSON.toJson quotes and escapes both ids, so a quote inside an id cannot break the JSON,
        // and a null id becomes JSON null. The parameter is the recipient and userId() the sender.
        run(api().sendSmstoUserAsreminder(JsonParser.parseString(
                "{\"userId\":" + GSON.toJson(userId) + ",\"fromUserId\":" + GSON.toJson(userId()) + "}").getAsJsonObject()));
    }

    public void getPrivacyPolicy(CommonRequest request) {
        run(api().gePrivacyPolicy(request));
    }

    public void getTermsAndConditions2(TermsConditionsRequest request) {
        run(api().getTermsAndConditions(request));
    }

    public void checkSynevikStatus() {
        runPlain(api().getSynevikOfflineStatus(CaltarioClient.getBaseUrl() + "GetSynevikTeamStatus"));
    }

    // ----- chat -----

    public void fetchChatDetailForPush(ChatRequest request) {
        run(api().fetchchatdetailforpush(CaltarioClient.getBaseUrl() + "FetchChatDetailForPush", request));
    }

    public void fetchIntercomUser(String userId) {
        runPlain(api().getIntercomUser(CaltarioClient.getHost() + "/intercom/users?user_id=" + userId));
    }

    public void saveChat2(String from, String to, String text, String timestamp, int type, String postId) {
        FirebaseChatRequest request = new FirebaseChatRequest();
        request.setFromUserId(from);
        request.setToUserId(to);
        request.setMessage(text);
        request.setTimestamp(timestamp);
        request.setType(type);
        request.setPostId(postId);
        run(api().saveChat(request));
    }

    /** Sends a push through the push service of the one host setting (data: "type|fromUserId|postId"). */
    public void sendPushNotification(String fcmToken, String body, String data, String fromUserId) {
        FirebaseNotification notification = new FirebaseNotification();
        // Produces {"to":token,"notification":{"body":...},"data":{"data":...,"fromUserId":...}},
        // sent as a bare-body call.
        notification.to = fcmToken;
        notification.notification.put("body", body);
        notification.data.put("data", data);
        notification.data.put("fromUserId", fromUserId);
        runPlain(api().notifyUser(CaltarioClient.getHost() + "/fcm/send", notification));
    }

    // ----- orders and checkout -----

    public void acceptOrDeclineOrder(ManagerOrderStatusRequest request) {
        run(api().acceptandDeclineOrder(request));
    }

    /** action: 1 buyer accepts, 2 seller accepts, 3 buyer returns, 4 seller cancels, 5 return accepted, 6 dispute. */
    public void updateOrderStatus(String orderId, int action) {
        ManagerOrderStatusRequest request = new ManagerOrderStatusRequest();
        request.setUserId(userId());
        request.setLanguage(language());
        request.setOrderId(orderId);
        // Exactly one flag is set to "true" for actions 1 to 6. Any other action sets none, and
        // the request still goes out with only user, language and order id. Example: action 3 sets
        // return to "true".
        switch (action) {
            case 1: request.setIsAccepted("true"); break;
            case 2: request.setAccept("true"); break;
            case 3: request.setReturn("true"); break;
            case 4: request.setCancel("true"); break;
            case 5: request.setStatusFive("true"); break;
            case 6: request.setStatusSix("true"); break;
        }
        run(api().acceptandDeclineOrder(request));
    }

    public void executeCall(Call<CaltarioUMResponse> call) {
        // Runs any prepared envelope call with the default parse.
        run(call);
    }

    public void getOrderDetailByOrderId(String paymentId) {
        CommonRequest request = common();
        request.setPaymentId(paymentId);
        run(api().myOrderDetailByOrderid(request));
    }

    public void getOrderDetailById(String id) {
        CommonRequest request = common();
        request.setOrderId(id);
        // Parsed by CaltarioParser.parseOrderDetail regardless of the callback's declared type.
        run(api().getOrderDetailById(request), r -> com.ta.caltario.network.retrofit.client.CaltarioParser.parseOrderDetail(r.getResultStr()));
    }

    public void getAllOrders(boolean buyingTab, String filter) {
        CommonRequest request = common();
        // Type "1" for the buying tab and "2" otherwise; the filter goes as orderBy.
        request.setType(buyingTab ? "1" : "2");
        request.setOrderBy(filter);
        run(api().getAllOrders(request));
    }

    public void getCheckoutInfo(CommonRequest request) {
        // getCheckoutInfo and getUserTransactionDetails2 send the same request to the same
        // endpoint.
        run(api().getUserTransactionDetails(request));
    }

    public void getUserTransactionDetails2(CommonRequest request) {
        run(api().getUserTransactionDetails(request));
    }

    public void saveLocationByUserId2(SaveShippingLocationRequest request) {
        run(api().saveLocationByUserId(request));
    }

    public void saveShippingLocation(SaveShippingLocationRequest request) {
        saveLocationByUserId2(request);
    }

    /** Saves the seller's pickup address for a post. */
    public void D(ShippingLocationBean bean, String postId) {
        SaveShippingLocationRequest request = new SaveShippingLocationRequest();
        request.setUserId(userId());
        request.setLanguage(language());
        // Location falls back to the first address line when the bean has none.
        request.setLocation(bean.getLocation() != null ? bean.getLocation() : bean.getmAddress1());
        request.setAddress1(bean.getmAddress1());
        request.setAddress2(bean.getmAddress2());
        request.setCity(bean.getmCity());
        request.setState(bean.getmState());
        request.setCountry(bean.getmCountry());
        request.setPinCode(bean.getmPinCode());
        request.setAddressPhone(bean.getmPhoneNumber());
        request.setAvailabilityOfUser(bean.getmAvailibility());
        request.setLocationId(bean.getmLocationId());
        request.setIsDefault(bean.getmDefaultTag());
        request.setIsSaveByUser(bean.getmIsSaveByUser());
        request.setPostId(postId);
        // The result is the server's message text. report also passes a non-empty message as the
        // second argument, so both arguments can hold the same text.
        run(api().saveLocationByUserId(request), r -> r.getMessage());
    }

    public void checkoutByPaytab(RequestCheckoutByPaytab request) {
        // The request is serialized here with GSON and sent as a ready application/json body, so
        // the field names are those GSON writes for RequestCheckoutByPaytab.
        run(api().checkoutByPayTab(RequestBody.create(MediaType.parse("application/json"), GSON.toJson(request))));
    }

    public void checkoutByPayTab2(RequestCheckoutByPaytab request) {
        checkoutByPaytab(request);
    }

    public void verifyPaytabPayment(PaytabVerificationRequest request) {
        // Verification answers as a bare body from the host's paytabs path, handled by runPlain.
        runPlain(api().verifyPaytabsPayment(CaltarioClient.getHost() + "/paytabs/verify_payment", request));
    }

    public void verifyPaytabsPayment(PaytabVerificationRequest request) {
        verifyPaytabPayment(request);
    }

    public void sendSmsCodeForCod2(SmsCodRequest request) {
        run(api().sendSmsCodeForCod(request));
    }

    public void verifyCodOtp(CodVerificationRequest request) {
        run(api().otpConfirmationForCOD(request));
    }

    // ----- balance and withdrawal -----

    public void saveWithdrawalRequest(WithDrawalRequest request) {
        run(api().saveWithdrwalRequestNew(request));
    }

    public Disposable getAllWithdrawalMethods() {
        CommonRequest request = common();
        // Country falls back to "1" when none is stored; the returned Disposable can cancel the
        // call.
        request.setCountryId(Prefs.getString2("SELECTED_COUNTRY_ID", "1"));
        return runRx(api().getAllWithDrawalMethods(request));
    }

    public void getOtpForWithdraw(String phone) {
        CommonRequest request = common();
        request.setMobileNumber(phone);
        // Uses the Rx runner like getAllWithdrawalMethods but returns nothing to the caller.
        runRx(api().getOtpForWithdraw(request));
    }

    public void verifyOtpForWithdrawal(String phone, String otp) {
        CommonRequest request = common();
        request.setMobileNumber(phone);
        request.setOtp(otp);
        run(api().verifyOtpByPhoneNumberWithdrawal(request));
    }
}
