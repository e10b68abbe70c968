/*
 * Static helpers shared across the app's screens. They cover turning payment response codes into
 * messages, date arithmetic, bitmap rounding, sampling, rotation and saving, themed alert dialogs,
 * font loading, analytics and Firebase event logging, screen navigation, and the chat library and
 * push-chat dialog. Most methods stand alone and read shared preferences through Prefs and the app
 * context through AppAccessor. The static chatDialog field holds at most one push-chat dialog, and
 * the three cached Typeface fields are filled on first use and then reused. getTimeAgo builds on
 * getCurrentDateTime, getHoursBetween and getMinutesRemainder, which all work with the same
 * "M/d/yyyy h:mm:ss a" pattern. decodeSampledBitmap needs its bounds pass to run before
 * calculateInSampleSize.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.AppConfig;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.synevik.library.core.Callback;
import com.synevik.library.core.SyneVik;
import com.synevik.library.core.models.user.HCUser;
import com.synevik.library.core.options.HCOptions;
import com.synevik.library.core.options.HCPreChatForm;
import com.synevik.library.core.options.design.HCMessageAreaTheme;
import com.synevik.library.core.options.design.HCTheme;
import com.synevik.library.core.options.files.FileExtension;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.ta.ak.caltario.activity.ActivityChatFirebase;
import com.ta.ak.caltario.activity.CaltaRioApplication;
import com.ta.ak.caltario.activity.CaltaRioHomeActivity;
import com.ta.ak.caltario.activity.R;
import com.ta.caltario.activity.dashboard.DashboardActivity;
import com.ta.ak.caltario.activity.signup.location.ActivityLocation;
import com.ta.ak.caltario.activity.signup.mobileverification.ActivityMobileVerification;
import com.ta.caltario.network.JsonPostClient;
import com.ta.caltario.view.utils.ViewUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppUtils {

    /**
     * The push-chat dialog currently shown, if any. showChatPushDialog cancels a showing one
     * before replacing this field. Its click listeners read the field when clicked, not when
     * registered, so they always act on the latest dialog.
     */
    private static Dialog chatDialog;

    /**
     * Scales only the alpha channel and keeps red, green and blue unchanged. For example, alpha
     * 255 with factor 0.5 gives Math.round(127.5) = 128. A factor from 0 to 1 keeps the result
     * inside the 0–255 channel range.
     */
    public static int applyAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Formats the current moment in the device's default time zone. Locale.US keeps the AM/PM
     * marker in English whatever the app language is. getTimeAgo parses this output back with the
     * same pattern, so changing one pattern breaks the other.
     */
    public static String getCurrentDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("M/d/yyyy h:mm:ss a", Locale.US);
        return dateFormat.format(new Date());
    }

    /**
     * Builds a full-screen, dimmed, translucent dialog but does not show it. The caller must set
     * content and call show(). FLAG_NOT_TOUCH_MODAL lets touches outside the dialog's bounds reach
     * the windows behind it, and FLAG_WATCH_OUTSIDE_TOUCH still reports them to the dialog.
     * Together with setCanceledOnTouchOutside(true), a tap outside cancels it.
     */
    public static Dialog createTransparentDialog(Context mContext) {

        Dialog progressDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        // Window features must be requested before any content view is set, which is why this
        // comes first, ahead of the layout and flag changes.
        progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        progressDialog.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        progressDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        progressDialog.getWindow().setGravity(Gravity.CENTER);
        progressDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // dimAmount only takes effect with FLAG_DIM_BEHIND set. The changed params must then be
        // written back with setAttributes for the window behind to darken to half.
        WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
        lp.dimAmount = 0.5f;
        progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        progressDialog.getWindow().setAttributes(lp);
        progressDialog.setCanceledOnTouchOutside(true);
        return progressDialog;
    }

    /**
     * Reads the asset "json/<fileName>.json" and decodes it as UTF-8. For example, "countries"
     * opens json/countries.json. A missing or unreadable asset is logged and gives null, so
     * callers must check for null before parsing.
     */
    public static String readJsonAsset(String fileName) {
        String json;
        try {
            InputStream is = AppAccessor.getAssets().open(String.format("json/%s.json", fileName));
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Maps a payment gateway response code string to the message shown to the user. The starting
     * text is the under-review notice; codes 481 and 483 keep it unchanged. Any code not listed
     * falls to default and gives "Transaction failed". A null code throws NullPointerException,
     * because a switch on a String dereferences it.
     */
    public static String getPaymentResponseMessage(String responseCode) {
        String message = "This transaction is under review, please wait 24 hours for a confirmation of a successful transaction from your merchant. If you do not receive this confirmation, rest assured that the amount will be reversed based on your card issuing bank's policy.";
        switch (responseCode) {
            case "238":
                message = "The transaction is successful.";
                break;

            case "481":
                message = message;
                break;

            case "330":
                message = "The transaction amount exceeds the maximum per transaction limit.";
                break;

            case "331":
                message = "The transaction amount exceeds the maximum per day limit.";
                break;

            case "333":
                message = "Sadad account does not exist. Please enter valid Sadad account";
                break;

            case "334":
                message = "The transaction is rejected.";
                break;

            case "336":
                message = "Transaction has been cancelled by the Consumer";
                break;

            case "337":
                message = "Invalid input data. Please verify the input details provided.";
                break;

            case "338":
                message = "MerchantRefNum is already Used.";
                break;

            case "339":
                message = "Sorry, Unexpected System Error, Please try again.";
                break;

            case "340":
                message = "Transaction cannot be processed.";
                break;

            case "341":
                message = "Transaction cannot be processed at this moment.";
                break;

            case "342":
                message = "Transaction failed.";
                break;

            case "343":
                message = "Sadad account password entered is incorrect. Please provide the valid password.";
                break;

            case "344":
                message = "Second level authentication credentials incorrect. Please provide valid credentials.";
                break;

            case "345":
                message = "This transaction cannot be processed due to insufficient funds in your account.";
                break;

            case "346":
                message = "Transaction timed out.";
                break;

            case "347":
                message = "Cannot proceed with checkout process.";
                break;

            case "348":
                message = "SADAD Account status is not active/inactive.";
                break;

            case "349":
                message = "Merchant Name and Merchant Id does not match.";
                break;

            case "101":
                message = "The transaction is missing one or more required fields.";
                break;

            case "102":
                message = "The transaction contains one or more invalid data fields.";
                break;

            case "104":
                message = "The reference code sent with this authorization request matches the reference code of another authorization request that you sent in the last 15 minutes.";
                break;

            case "110":
                message = "The transaction was only approved for a partial amount.";
                break;

            case "150":
                message = "A technical error has occurred during the transaction. Please try again.";
                break;

            case "151":
                message = "The server has timed out. Please try again.";
                break;

            case "152":
                message = "The request has not been completed. Please try again.";
                break;

            case "200":
                message = "The authorization request was approved by the card issuing bank but declined by PayTabs because it did not pass the Address Verification Service (AVS) check.";
                break;

            case "201":
                message = "An error was encountered while processing your transaction. Please contact your bank for further clarification.";
                break;

            case "202":
                message = "An expired card has been used in this transaction.";
                break;

            case "203":
                message = "The card used in this transaction has been declined. Please contact your bank for further clarification.";
                break;

            case "204":
                message = "The funds are insufficient to cover this transaction.";
                break;

            case "205":
                message = "The card used in this transaction is potentially stolen or lost.";
                break;

            case "207":
                message = "The system was unable to establish a connection with the card issuing bank. Please contact your bank for further clarification.";
                break;

            case "208":
                message = "The card used in this transaction is inactive or not authorized for card-not-present transactions. Please contact your bank for further clarification.";
                break;

            case "209":
                message = "American Express Card Identification Digits (CID) did not match.";
                break;

            case "210":
                message = "The transaction amount exceeds the maximum withdrawal amount limit.";
                break;

            case "211":
                message = "The cardholder has entered an invalid card verification number.";
                break;

            case "220":
                message = "There may be a problem with your bank account. Please contact your bank for further clarification.";
                break;

            case "221":
                message = "An error was encountered during this transaction. Please contact your bank for further clarification.";
                break;

            case "222":
                message = "Your bank account may be frozen. Please contact your bank for further clarification.";
                break;

            case "230":
                message = "The authorization request was approved by the card issuing bank but declined by PayTabs because it did not pass the card verification (CV) check.";
                break;

            case "231":
                message = "The card number is invalid.";
                break;

            case "232":
                message = "The card type is not accepted by the payment processor.";
                break;

            case "233":
                message = "This transaction is declined by the processor.";
                break;

            // Codes 234, 235 and 236 fall through to one shared message.
            case "234":
            case "235":
            case "236":
                message = "An error was encountered while processing the transaction. Kindly contact PayTabs customer service for further clarification.";
                break;

            case "237":
                message = "The transaction has been cancelled and the funds reversed.";
                break;

            case "240":
                message = "The card type is invalid or doesn't correlate with the credit card number.";
                break;

            case "244":
                message = "Merchant not active";
                break;

            case "250":
                message = "An error was encountered while processing your transaction. Please try again.";
                break;

            case "305":
                message = "The card holder has entered an incorrect PIN.";
                break;

            // Codes "0" and "242" share the plain unsuccessful message.
            case "0":
            case "242":
                message = "The transaction is unsuccessful.";
                break;


            case "306":
                message = "The transaction amount exceeds the maximum withdrawal amount limit.";
                break;

            case "307":
                message = "The system was unable to establish a connection with the card issuing bank. Please contact your bank for further clarification.";
                break;

            case "308":
                message = "The card number has not yet been mapped to the related bank.";
                break;


            case "301":
                message = "An error was encountered during this transaction. Please contact your bank for further clarification.";
                break;


            case "328":
                message = "Sadad account is not valid. Please contact your bank.";
                break;

            case "401":
                message = "The payment processing provider, or an intermediary, refused to authorize the payment despite the details being syntactically correct.";
                break;

            case "402":
                message = "The consumer is on the GoInterpay blacklist and GoInterpay has refused to process the order.";
                break;

            case "403":
                message = "Based on the parameters of the order, GoInterpay suspects that the order is fraudulent and/or represents too high a risk to proceed with processing.";
                break;

            case "475":
                message = "Authentication for this transaction is incomplete. Please enter your 3D Secure PIN in the pop-up authentication window.";
                break;

            case "476":
                message = "The cardholder has entered an invalid 3DSecure authentication PIN.";
                break;
            case "482":
                message = "This transaction may be suspicious , your bank hold for further confirmation. Payment Provider has rejected this transaction due to suspicious activity, Your bank will reverse the dedicated amount to your card as per their policy.";
                break;

            case "483":
                message = message;
                break;
            case "484":
                message = "Transaction is declined from UnderReview state.";
                break;
            case "485":// if device fingerprint parameter is missing
                message = "Device FingerPrint id was missing.";
                break;

            case "700":
            case "800":
                message = "There is a PayTabs System request error. Please try again.";
                break;

            case "801":
                message = "American Express cards are not accepted by the Payment Processor.";
                break;

            case "802":
                message = "The total transaction amount has exceeded the maximum transaction limit set by PayTabs. Please contact your PayTabs account manager for further clarification.";
                break;

            case "803":
                message = "The total transaction amount does not meet the minimum allowable transaction limit set by PayTabs. Please contact your PayTabs account manager for further clarification.";
                break;

            case "804":
                message = "Transaction currency is not supported, please contact your merchant.";
                break;

            case "805":
                message = "Payment is not completed. Sadad Account password is not entered/invalid.";
                break;

            case "806":
                message = "This transaction is not Verified by Visa or MasterCard Secure. Please try other card.";
                break;

            case "807":
                message = "This token has been canceled by PayTabs Operations.";
                break;

            case "808":
                message = "There seems to be a problem connecting to the bank, Kindly try again in a few moments.";
                break;

            default:
                message = "Transaction failed";
                break;
        }
        return message;
    }

    /**
     * Draws a filled rounded rectangle as a mask on a transparent ARGB_8888 copy, then draws the
     * source through it. Corner radii are half the width and height, so a square input becomes a
     * circle and a 200×100 input becomes a 200×100 ellipse. If anything throws, such as a null
     * input, the error is logged and null is returned.
     */
    public static Bitmap getRoundedBitmap(Bitmap bitmap) {
        Bitmap output = null;
        try {
            output = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final int color = 0xff424242;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(rect);

            paint.setAntiAlias(true);
            // Clears the new bitmap to fully transparent, so pixels outside the mask stay
            // see-through after SRC_IN.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            paint.setStrokeWidth(3f);
            // Integer division, so an odd width of 101 gives a horizontal radius of 50.
            canvas.drawRoundRect(rectF, bitmap.getWidth() / 2,
                    bitmap.getHeight() / 2, paint);

            // The order matters: the mask is drawn with the default mode first, and only then is
            // SRC_IN set. SRC_IN keeps source pixels only where the mask is opaque, so the mask's
            // own colour never shows in the output.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Returns the stored currency preference, or an empty string when none has been saved.
     */
    public static String getCountryCurrencyPref() {
        return Prefs.getString2("COUNTRY_CURRENCY_PREF_KEY", "");
    }

    /**
     * Builds an android.resource URI for the raw resource named "notification" in this app's own
     * package, for use as a sound.
     */
    public static Uri getNotificationSoundUri() {
        return Uri.parse("android.resource://" + AppAccessor.getContext().getPackageName() + "/raw/notification");
    }

    public static String getTextString(EditText editText) {
        return editText.getText().toString();
    }

    //send screen view Google Analytics.
    public static void sendScreenView(final String screenName, final Activity activity) {
        // The catch blocks here only cover starting the thread. Failures inside the thread, such
        // as a non-CaltaRioApplication application or a null tracker, are not caught and end that
        // thread.
        try {
            // Each call starts a new thread, so the caller never waits on the tracker. The screen
            // name is set on the shared tracker object returned by the application, not on the hit
            // builder.
            new Thread(new Runnable() {
                public void run() {
                    Tracker tracker = ((CaltaRioApplication) activity.getApplication()).getTracker();
                    tracker.setScreenName(screenName);
                    tracker.send(new HitBuilders.ScreenViewBuilder().build());
                }
            }).start();
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //send events for Google Analytics.
    public static void sendEvent(final String category, final String action, final String label, final Activity activity) {

        try {
            // Unlike sendScreenView, failures inside this thread are caught and logged, so a
            // missing tracker ends only this one send.
            new Thread() {
                public void run() {
                    try {
                        Tracker tracker = ((CaltaRioApplication) activity.getApplication()).getTracker();
                        tracker.send(new HitBuilders.EventBuilder()
                                .setCategory(category)
                                .setAction(action)
                                .setLabel(label)
                                .build());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //This method will be used to perform HTTP post request to the provided URL and parameter list.
    public static String sendPost(String URL, Object paramsList) {
        ViewUtils.showLog("URL: ", URL);
        ViewUtils.showLog("paramsList: ", paramsList.toString());
        JsonPostClient client = new JsonPostClient();
        String result = client.postJson(URL, paramsList.toString());
        ViewUtils.showLog("response: ", result);
        return result;
    }

    //This method will be used to validate the provided email address.
    public static boolean isValidEmail(String email) {
        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches() && email.trim().length() > 0;
    }

    /**
     * True for null, empty, whitespace-only text, or the literal word "null" in any case, such as
     * "NULL". The "null" check compares the untrimmed text, so " null " with spaces is not treated
     * as blank.
     */
    public static boolean isBlank(String text) {
        return (text == null
                || text.length() == 0
                || text.trim().length() == 0
                || "null".equalsIgnoreCase(text)
        );
    }

    /**
     * Returns true only when Play services report SUCCESS. For an error the user can resolve, it
     * also shows the library's resolution dialog on the activity. Both failure paths return false,
     * so callers should not use Play services until a later check passes.
     */
    public static boolean checkPlayServices(Activity activity) {

        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(activity);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(activity, result,
                        9000).show();
            }
            return false;
        }
        return true;
    }

    /**
     * The preference holds a JSON array string of category names. For example, stored
     * ["Cars","Mobiles"] with category "mobiles" gives true through the case-insensitive compare.
     * A missing preference, malformed JSON or a null category all give false, without an exception
     * reaching the caller.
     */
    public static boolean isPayAndShipCategory(String category) {
        try {
            String categories = Prefs.getString2("PAY_AND_SHIP_CATEGORIES", null);
            if (categories != null) {
                JSONArray categoryArray = new JSONArray(categories);
                for (int i = 0; i < categoryArray.length(); i++) {
                    String selCat = categoryArray.getString(i);
                    if (selCat.equalsIgnoreCase(category)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public static boolean isValidUrl(String url) {
        Pattern urlPattern = Pattern.compile("^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$");
        Matcher matcher = urlPattern.matcher(url);
        return matcher.find();
    }

    public static void logFirebaseEvent(String eventName, Bundle bundle) {
        // With no app context available, the event is dropped silently rather than throwing.
        if (AppAccessor.getContext() != null) {
            FirebaseAnalytics.getInstance(AppAccessor.getContext()).logEvent(eventName, bundle);
        }
    }

    /**
     * Logs a "listed successfully" event with user, country, language, post and category. Event
     * and parameter names come from string resources, so editing those resources renames the
     * analytics fields. Any exception, such as missing resources, is logged and no event is sent.
     */
    public static void logListedSuccessfully(String postId, String category) {
        try {
            String languageId = Prefs.getString2("languageprefkey", "1");
            // Only language ids "1" and "2" are reported as they are; any other stored value, such
            // as "0" or "3", is reported as "1".
            if (!languageId.equalsIgnoreCase("1") && !languageId.equalsIgnoreCase("2")) {
                languageId = "1";
            }
            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString(AppAccessor.getResources().getString(R.string.event_listing_userid), Prefs.getString2("userid", ""));
            firebaseBundle.putString(AppAccessor.getResources().getString(R.string.event_listing_country), Prefs.getString2("SELECTED_COUNTRY_ID", "1"));
            firebaseBundle.putString(AppAccessor.getResources().getString(R.string.event_listing_language), languageId);
            firebaseBundle.putString(AppAccessor.getResources().getString(R.string.event_listing_postid), postId);
            firebaseBundle.putString(AppAccessor.getResources().getString(R.string.event_listing_category), category);
            AppUtils.logFirebaseEvent(AppAccessor.getResources().getString(R.string.event_listed_successfully), firebaseBundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same user, country and language parameters as logListedSuccessfully, without post
     * and category. Changes to shared parameters should be made in both methods.
     */
    public static void logBeginListingEvent() {
        try {
            String languageId = Prefs.getString2("languageprefkey", "1");
            if (!languageId.equalsIgnoreCase("1") && !languageId.equalsIgnoreCase("2")) {
                languageId = "1";
            }
            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString(AppAccessor.getResources().getString(R.string.event_listing_userid), Prefs.getString2("userid", ""));
            firebaseBundle.putString(AppAccessor.getResources().getString(R.string.event_listing_country), Prefs.getString2("SELECTED_COUNTRY_ID", "1"));
            firebaseBundle.putString(AppAccessor.getResources().getString(R.string.event_listing_language), languageId);
            AppUtils.logFirebaseEvent(AppAccessor.getResources().getString(R.string.event_begin_listing), firebaseBundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the Firebase "purchase" event with the given bundle.
     */
    public static void logPurchaseEvent(Bundle firebaseBundle, WeakReference<AppCompatActivity> activityReference) {
        // When the reference is null or its activity has already been collected, the purchase
        // event is dropped without notice.
        if (activityReference != null && activityReference.get() != null) {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activityReference.get());
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, firebaseBundle);
        }
    }

    /**
     * ORs each given flag into the intent, such as FLAG_ACTIVITY_CLEAR_TOP, starts the dashboard,
     * and then finishes the calling activity so it leaves the back stack. With no flags, it is a
     * plain start followed by finish.
     */
    public static void navigateToDashboard(Activity activity, int... flags) {
        Intent intent = new Intent(activity, DashboardActivity.class);
        for (int flag : flags) {
            intent.addFlags(flag);
        }
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Clears the activity bean and browse posts on the live home instance, if one exists, before
     * launching. A reused home screen then does not show stale data. When context is not an
     * Activity, the caller must pass FLAG_ACTIVITY_NEW_TASK, because Android refuses to start an
     * activity from a non-activity context without it.
     */
    public static void openHomeActivity(Context context, Bundle intentBundle, int... flags) {
        if (CaltaRioHomeActivity.getInstance2() != null) {
            CaltaRioHomeActivity.getInstance2().setActivityBean(null);
            CaltaRioHomeActivity.getInstance2().setBrowsePosts(null);
        }
        Intent addPostintent = new Intent(context, CaltaRioHomeActivity.class);
        addPostintent.putExtras(intentBundle);
        for (int flag : flags) {
            addPostintent.addFlags(flag);
        }
        context.startActivity(addPostintent);
    }

    public static void openChatIfSignedIn(WeakReference<Activity> activity, SharedPreferences pref) {
        // Nothing happens if the activity has already been collected. A signed-out user is sent to
        // mobile verification. A signed-in user gets the chat screen when the network is up, and
        // otherwise an alert titled with the chat library's app name.
        if (activity != null && activity.get() != null) {
            if (!Prefs.getBoolean2("signedin", false)) {
                Intent intent = new Intent(activity.get(), ActivityMobileVerification.class);
                activity.get().startActivity(intent);
            } else {
                if (NetworkUtils.isNetworkAvailable()) {
                    AppUtils.showSyneVikChat(activity.get());
                } else {
                    AppUtils.showAlertDialog(activity.get(), AppAccessor.getResources().getString(com.synevik.library.R.string.app_name),
                            AppAccessor.getResources().getString(R.string.no_internet));
                }
            }
        }
    }

    /**
     * ----------------****************** SyneVik ******************----------------
     */

    public static void init() {
    }

    public static void setUserId(String userId) {
    }

    public static void sendUserInfo(String userId, JSONObject userJson) {
    }

    /**
     * Configures and opens the chat library's chat screen. The theme uses the primary colour and
     * text-style send buttons. The pre-chat form turns on name, company and email, turns off
     * phone, and adds two labelled custom fields. Attachments are limited to PDF and the jpg/png
     * image group. The callback only logs the outcome.
     */
    public static void showSyneVikChat(Activity activity) {
        HCMessageAreaTheme messageAreaTheme = new HCMessageAreaTheme.Builder()
                .setButtonType(HCMessageAreaTheme.ButtonType.TEXT)
                .build();
        HCTheme theme = new HCTheme.Builder(R.color.colorPrimary, true)
                .setMessageAreaTheme(messageAreaTheme).build();
        HCPreChatForm preChatForm = new HCPreChatForm.Builder()
                .withName(true)
                .withCompany(true)
                .withEmail(true)
                .withPhone(false)
                .withField("customAttribute", "My custom", true)
                .withField("customAttribute1", "Please enter something", true)
                .build();
        HCOptions options = new HCOptions.Builder()
                .setTheme(theme)
                .setPreChatForm(preChatForm)
                .setFileExtensions(new FileExtension[]{new FileExtension("PDF", "pdf"),
                        new FileExtension("IMAGES", new String[]{"jpg", "png"})}
                )
                .build();
        SyneVik.showChatScreen(options, new Callback<Object>() {
            @Override
            public void onError(String error) {
                super.onError(error);
                Log.e("SyneVik onError", error);
            }

            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                Log.e("SyneVik onError", AppAccessor.getGson().toJson(response));
            }
        });
    }

    public static void syncUserData(JSONObject params) {
    }

    private static void showPushDialogWithAssets(String[] pushMsg, Context context) {
        // An empty array shows nothing. A null array throws, which handlePushMessage catches.
        if (pushMsg.length > 0) {
            showChatPushDialog(pushMsg, context, context.getAssets());
        }
    }

    /**
     * Returns a two-element array: the version name first, then the version code as a string. If
     * any step fails, such as a missing context, both entries stay empty strings. If the package
     * has no version name, the first entry is null.
     */
    public static String[] getAppVersion() {
        String appVersionName = "";
        String appVersionCode = "";
        try {
            Context context = AppAccessor.getContext();
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersionName = pInfo.versionName;
            appVersionCode = String.valueOf(pInfo.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{appVersionName, appVersionCode};
    }

    /**
     * Loaded from assets the first time applyBoldFont runs and shared by every later call for the
     * rest of the process.
     */
    private static Typeface boldTypeface;

    public static void applyBoldFont(TextView view) {
        if (boldTypeface == null) {
            boldTypeface = Typeface.createFromAsset(AppAccessor.getAssets(), "fonts/Roboto-Bold.ttf");
        }
        view.setTypeface(boldTypeface);
    }

    /**
     * Shows the push dialog first, then clears notifications. Both steps are in one try, so if the
     * dialog throws, the notifications are not cleared.
     */
    public static void handlePushMessage(String[] pushMsg, Context context) {
        try {
            AppUtils.showPushDialogWithAssets(pushMsg, context);
            AppUtils.clearNotifications(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loaded lazily by applyLightFont and reused, in the same way as the bold typeface.
     */
    private static Typeface lightTypeface;

    public static void applyLightFont(TextView view) {
        if (lightTypeface == null) {
            lightTypeface = Typeface.createFromAsset(AppAccessor.getAssets(), "fonts/Roboto-Light.ttf");
        }
        view.setTypeface(lightTypeface);
    }

    /**
     * Shows a ThemeGreen-styled alert with a single OK button. setCancelable(false) stops the back
     * button and outside taps from closing it, so OK is the only way out. Failures to show, such
     * as with a finishing activity or a non-activity context, are caught and logged.
     */
    public static void showAlertDialog(final Context context, String title, String message) {
        try {
            androidx.appcompat.view.ContextThemeWrapper ctw = new androidx.appcompat.view.ContextThemeWrapper(context, R.style.ThemeGreen);
            AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert11 = builder.create();
            alert11.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void applyMediumFont(TextView view) {
        view.setTypeface(Typeface.createFromAsset(AppAccessor.getAssets(), "fonts/Roboto-Medium.ttf"));
    }

    /**
     * Same dialog as showAlertDialog, but the caller's listener runs after the dialog is
     * dismissed. The click handler runs later on the UI thread, outside this try, so a null
     * listener throws there and is not caught.
     */
    public static void showAlertDialogWithListener(final Context context, String title, String message, final DialogInterface.OnClickListener listener) {
        try {
            androidx.appcompat.view.ContextThemeWrapper ctw = new androidx.appcompat.view.ContextThemeWrapper(context, R.style.ThemeGreen);
            AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    listener.onClick(dialog, which);
                }
            });
            AlertDialog alert11 = builder.create();
            alert11.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loaded lazily by applyRegularFont and reused afterward.
     */
    private static Typeface regularTypeface;

    public static void applyRegularFont(TextView view) {
        if (regularTypeface == null) {
            regularTypeface = Typeface.createFromAsset(AppAccessor.getAssets(), "fonts/Roboto-Regular.ttf");
        }
        view.setTypeface(regularTypeface);
    }

    /**
     * Like showAlertDialogWithListener, but also forwards dismissal to dismissListener, so both
     * listeners must be non-null. The dismiss callback is posted through the dialog's handler.
     * After OK, listener.onClick therefore runs before dismissListener.onDismiss.
     */
    public static void showAlertDialogWithDismiss(final Context context, String title, String message, final DialogInterface.OnClickListener listener,
                                                  final DialogInterface.OnDismissListener dismissListener) {
        try {
            androidx.appcompat.view.ContextThemeWrapper ctw = new androidx.appcompat.view.ContextThemeWrapper(context, R.style.ThemeGreen);
            AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dismissListener.onDismiss(dialog);
                }
            });
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    listener.onClick(dialog, which);
                }
            });
            AlertDialog alert11 = builder.create();
            alert11.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * font is a file name under assets/fonts, such as "Roboto-Bold.ttf". A name that does not
     * exist makes createFromAsset throw a RuntimeException, which this method does not catch.
     */
    public static void setFont(TextView view, String font) {
        view.setTypeface(Typeface.createFromAsset(AppAccessor.getAssets(), "fonts/" + font));
    }

    /**
     * context must be an Activity, because OK casts it and finishes it. Any other context gives a
     * ClassCastException on click. Unlike the other alert helpers, errors while showing are not
     * caught here.
     */
    public static void showExitAlertDialog(final Context context, String title, String message) {
        androidx.appcompat.view.ContextThemeWrapper ctw = new androidx.appcompat.view.ContextThemeWrapper(context, R.style.ThemeGreen);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ((Activity) context).finish();
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Picks the smaller of the rounded width and height ratios, so neither side drops far below
     * the request. For example, 4000×3000 with a 1000×1000 request gives ratios 4 and 3 and
     * chooses 3. An image already within bounds, or bounds of -1 from a failed decode, gives 1.
     * The decoder rounds the value down to a power of two. reqWidth and reqHeight should be
     * positive.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = Math.round((float) height / (float) reqHeight);
            final int halfWidth = Math.round((float) width / (float) reqWidth);
            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
        }
        return inSampleSize;
    }

    /**
     * Reads "languageprefkey" straight from the default shared preferences. 0 follows the device
     * language, 1 is English, 2 is Arabic, 3 is French, and any other number is English. A
     * non-numeric value leaves languageId at 0. The JVM default locale is also replaced, which
     * changes later Locale.getDefault() calls in this class.
     */
    public static void setAppLocale(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String language = preferences.getString("languageprefkey", "0");
        int languageId = 0;
        try {
            languageId = Integer.parseInt(language);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        Locale locale;
        switch (languageId) {
            case 0:
                String currentLanguage = Locale.getDefault().getLanguage();
                locale = new Locale(currentLanguage);
                break;

            case 1:
                locale = new Locale("en");
                break;

            case 2:
                locale = new Locale("ar");
                break;

            case 3:
                locale = new Locale("fr");
                break;

            default:
                locale = new Locale("en");
        }
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Pushes the chosen locale into the resources of the given context, so strings loaded
        // through it afterward use that language.
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /**
     * Saves the count as a string before updating the launcher badge. If the badge call throws,
     * the preference still holds the new count.
     */
    public static void updateNotificationCount(Context context, int count) {
        try {
            Prefs.putString2("NOTIFICATION_COUNT", String.valueOf(count));
            me.leolin.shortcutbadger.ShortcutBadger.applyCount(context, count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The two AppConfig flags are always set as a pair with exactly one true, before the location
     * screen starts.
     */
    public static void openLocationActivity(Activity activity, boolean isAddLocation) {
        AppConfig.addLocation = isAddLocation;
        AppConfig.changeLocation = !isAddLocation;
        activity.startActivity(new Intent(activity, ActivityLocation.class));
    }

    /**
     * Builds custom data for the chat user and then updates the user with the stored id, name and
     * email. The context argument is not read.
     */
    public static void updateSyneVikUser(Context context) {
        try {
            HashMap<String, Object> hashMap = new HashMap<>();
            Resources resources = AppAccessor.getResources();
            Locale locale = resources.getConfiguration().locale;
            String language = Locale.getDefault().getLanguage();
            // The configured locale's display name is given in that locale's own language, so
            // under Arabic it will not read "english" or "arabic". The language-code checks cover
            // that case. When none of the three languages matches, no "app language" entry is
            // added.
            if (locale.getDisplayLanguage().equalsIgnoreCase("english") || language.contains("en") || language.equalsIgnoreCase("en")) {
                // The stored "language" preference wins. The literal name is only the fallback
                // when nothing has been saved.
                hashMap.put("app language", Prefs.getString2("language", "English"));
            } else if (locale.getDisplayLanguage().equalsIgnoreCase("arabic") || language.contains("ar") || language.equalsIgnoreCase("ar")) {
                hashMap.put("app language", Prefs.getString2("language", "Arabic"));
            } else if (locale.getDisplayLanguage().equalsIgnoreCase("french") || language.contains("fr") || language.equalsIgnoreCase("fr")) {
                hashMap.put("app language", Prefs.getString2("language", "French"));
            }
            hashMap.put("image_url", Prefs.getString2("imgurl", ""));
            SyneVik.updateUser(new HCUser.Builder().withUserId(Prefs.getString2("userid", ""))
                    .withName(Prefs.getString2("username", ""))
                    .withEmail(Prefs.getString2("email", ""))
                    .withCustomData(hashMap)
                    .build());
            setUserId(Prefs.getString2("userid", ""));

            try {
                JSONObject params = new JSONObject();
                params.put("email", Prefs.getString2("email", ""));
                AppUtils.syncUserData(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setStatusBarColor2(Activity activity) {
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int myBackgroundColor = AppAccessor.getResources().getColor(R.color.Black);

            // Convert the color int to the HSV (Hue, Saturation, Value) format
            float[] hsv = new float[3];
            Color.colorToHSV(myBackgroundColor, hsv);

            hsv[2] *= 1.0f;

            // Convert back to int format
            int newColor = Color.HSVToColor(hsv);

            Window window = activity.getWindow();
            window.setStatusBarColor(newColor);
        }
    }

    /**
     * Spaces are removed from the id first, so "1 5" becomes "15". Known ids get a grey or green
     * drawable. An unknown id, or a null or empty id, clears the image. A colour other than grey
     * or green leaves the image unchanged, and a null colour throws. In green, ids 7 and 18 share
     * one drawable, as do 12 and 19.
     */
    public static void setCategoryIcon(String color, String catId, ImageView img) {
        if (catId != null && !catId.equalsIgnoreCase("")) {
            catId = catId.replace(" ", "");
            if (color.equalsIgnoreCase("grey")) {
                switch (catId) {
                    case "0":
                        img.setImageResource(R.drawable.ic_group_5_grey_4);
                        break;

                    case "7":
                        img.setImageResource(R.drawable.ic_sofa_grey);
                        break;

                    case "10":
                        img.setImageResource(R.drawable.ic_mobile_grey);
                        break;

                    case "12":
                        img.setImageResource(R.drawable.ic_baby_grey);
                        break;

                    case "3":
                        img.setImageResource(R.drawable.ic_headphones_grey);
                        break;

                    case "5":
                        img.setImageResource(R.drawable.ic_t_shirt_grey);
                        break;

                    case "1":
                        img.setImageResource(R.drawable.ic_fill_1_grey);
                        break;
                    case "15":
                        img.setImageResource(R.drawable.ic_basket_grey);
                        break;
                    default:
                        img.setImageBitmap(null);
                        break;
                }
            } else if (color.equalsIgnoreCase("green")) {
                switch (catId) {
                    case "0":
                        img.setImageResource(R.drawable.ic_group_5_copy_4);
                        break;

                    case "17":
                        img.setImageResource(R.drawable.ic_electr_copy_4);
                        break;

                    case "18":
                        img.setImageResource(R.drawable.ic_sofa_copy_5);
                        break;

                    case "7":
                        img.setImageResource(R.drawable.ic_sofa_copy_5);
                        break;

                    case "10":
                        img.setImageResource(R.drawable.ic_mobile_copy_6);
                        break;

                    case "12":
                        img.setImageResource(R.drawable.ic_baby_copy_4);
                        break;

                    case "1":
                        img.setImageResource(R.drawable.ic_fill_1_copy);
                        break;
                    case "3":
                        img.setImageResource(R.drawable.ic_headphones);
                        break;
                    case "5":
                        img.setImageResource(R.drawable.ic_t_shirt_copy_4);
                        break;

                    case "20":
                        img.setImageResource(R.drawable.ic_hobby);
                        break;

                    case "19":
                        img.setImageResource(R.drawable.ic_baby_copy_4);
                        break;
                    case "15":
                        img.setImageResource(R.drawable.ic_basket_copy);
                        break;
                    default:
                        img.setImageBitmap(null);
                        break;
                }
            }
        } else {
            img.setImageBitmap(null);
        }
    }

    /**
     * A landscape bitmap is rotated 90° clockwise into portrait, so 4000×3000 becomes 3000×4000.
     * Square or portrait input is returned as the same object, unrotated.
     */
    public static Bitmap fixOrientation(Bitmap mBitmap) {
        int height = mBitmap.getHeight();
        int width = mBitmap.getWidth();
        if (width > height) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, width, height,
                    matrix, false);
        }
        return mBitmap;
    }

    public static void clearNotifications(Context context) {
        try {
            // Cancels the notification with this fixed tag and id, then cancelAll removes any
            // others from this app. Both stored push fields are emptied afterward. Every exception
            // is swallowed silently.
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel("CaltaRio", 1234);
            notificationManager.cancelAll();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor myEdit = prefs.edit();
            Prefs.putString2("packageName.push.message", "");
            Prefs.putString2("packageName.push.classname", "");
            myEdit.commit();
        } catch (Exception e) {
        }
    }

    /**
     * The keyboard is tied to a window token, which comes from the focused view. With no focused
     * view, the method does nothing.
     */
    public static void hideKeyboard(FragmentActivity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    //This method will be used to capitalize the first letter of string.
    public static String capitalize(String text) {
        String capStr = "";
        try {
            if (text.length() > 0 && text != null) {
                capStr = Character.toUpperCase(text.charAt(0)) + text.substring(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return capStr;
    }

    /**
     * Parses the text as UTC and re-formats it with the same pattern in the device zone. For
     * example, a UTC time of 03:00:00 PM comes out as 06:00:00 PM on a device at UTC+3. The format
     * uses the default locale, so the AM/PM marker must match that locale. Any parse failure gives
     * "".
     */
    public static String convertUtcToLocal(String utcTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = sdf.parse(utcTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        sdf.setTimeZone(TimeZone.getDefault());
        String returnStr = sdf.format(date);
        return returnStr;
    }

    /**
     * Shows one non-cancelable push-chat dialog. The stored "pushchattag" decides the header: tag
     * "1" shows the chat library's app name and the other user's picture, tag "5" shows a fixed
     * title and the default picture, and any other tag keeps the layout's defaults. The message
     * comes from pushMsg[0], so the array must not be empty.
     */
    public static void showChatPushDialog(String[] pushMsg, final Context context, AssetManager assets) {
        if (chatDialog != null && chatDialog.isShowing()) {
            chatDialog.cancel();
        }

        chatDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        chatDialog.setCancelable(false);
        chatDialog.setContentView(R.layout.dialog_chat_push);

        final TextView topTitle = (TextView) chatDialog.findViewById(R.id.dialog_chat_top_title);
        final ImageView top_bar_user_pic = (ImageView) chatDialog.findViewById(R.id.top_bar_user_pic);
        if (Prefs.getString2("pushchattag", "").equalsIgnoreCase("1")) {
            topTitle.setText(AppAccessor.getResources().getString(com.synevik.library.R.string.app_name));
            // The shown title and picture URL are stored so later screens can read what the dialog
            // displayed.
            Prefs.putString2("usernamechatfromdialog", topTitle.getText().toString());
            final String userPic = Prefs.getString2("pushchatotheruserpic", "");
            Prefs.putString2("userpicchatfromdialog", userPic);
            AppAccessor.getSettings().getImageLoader(null).loadBitmap(userPic, new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // The picture loads asynchronously and is cropped round before it is set. If
                    // the load fails, the layout's image stays.
                    top_bar_user_pic.setImageBitmap(getRoundedBitmap(bitmap));
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            });

        } else if (Prefs.getString2("pushchattag", "").equalsIgnoreCase("5")) {
            topTitle.setText("Customer Care");
            top_bar_user_pic.setImageResource(R.drawable.default_pic);
        }

        final TextView description = (TextView) chatDialog.findViewById(R.id.chat_message);
        description.setText(pushMsg[0]);

        chatDialog.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatDialog.dismiss();
            }
        });

        // Clears the stored name and picture of the other user. Only tag "1" then opens the chat
        // screen with the stored user and product ids. CLEAR_TOP reuses an existing chat screen in
        // the task and closes the screens above it. For other tags the dialog only closes.
        chatDialog.findViewById(R.id.dialog_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    chatDialog.dismiss();
                    Prefs.putString2("pushchatotherusername", "");
                    Prefs.putString2("pushchatotheruserpic", "");
                    if (Prefs.getString2("pushchattag", "").equalsIgnoreCase("1")) {
                        Intent intent = new Intent(context, ActivityChatFirebase.class);
                        intent.putExtra("chatOtherUser", Prefs.getString2("pushchatuserid", ""));
                        intent.putExtra("chatProductId", Prefs.getString2("pushchatproductid", ""));
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        chatDialog.show();
    }

    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile returns null and only fills outWidth and
        // outHeight. If the file cannot be read, both are -1, the sample size stays 1, and the
        // second decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Rotates landscape images to portrait, creates the folder if needed, and writes a JPEG at
     * quality 90 named "<current millis>.jpg". The path is returned even when writing failed, so
     * the file may not exist.
     */
    public static String saveBitmapToFile(Bitmap bmp, String path) {
        Bitmap image = fixOrientation(bmp);
        File file2 = new File(path);
        if (!file2.exists()) {
            file2.mkdirs();
        }
        String timeStamp = System.currentTimeMillis() + ".jpg";
        File file = new File(file2, timeStamp);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getPath();
    }

    /**
     * Parses both strings with the given pattern in Locale.US and subtracts the first from the
     * second. Milliseconds become seconds, then whole hours, truncated toward zero. For example,
     * 1:00:00 PM to 3:59:59 PM is 10799 s, giving 2. A second date earlier than the first gives a
     * negative value. A parse failure gives -1.
     */
    public static long getHoursBetween(String firstDate, String secondDate, String dateFormat) {
        // Custom date format
        long days = -1;
        try {
            DateFormat format = new SimpleDateFormat(dateFormat, Locale.US);

            java.util.Date d1 = null;
            java.util.Date d2 = null;

            d1 = format.parse(firstDate);
            d2 = format.parse(secondDate);

            // in milliseconds
            long diff = d2.getTime() - d1.getTime();
            days = diff / 1000;
            days = days / 3600;
            days = (int) days;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return days;
    }

    /**
     * Gives the minutes left over after whole hours. For example, 10799 s gives 10799 % 3600 =
     * 3599 s, and 3599 / 60 = 59. Together with getHoursBetween, that reads as 2 h 59 min. A parse
     * failure gives -1.
     */
    public static long getMinutesRemainder(String firstDate, String secondDate, String dateFormat) {
        // Custom date format
        long minutes = -1;
        try {
            DateFormat format = new SimpleDateFormat(dateFormat, Locale.US);
            java.util.Date d1 = null;
            java.util.Date d2 = null;
            d1 = format.parse(firstDate);
            d2 = format.parse(secondDate);
            // in milliseconds
            long diff = d2.getTime() - d1.getTime();
            minutes = diff / 1000;
            minutes = minutes % 3600;
            minutes = minutes / 60;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return minutes;
    }

    /**
     * updatedTime must use the "M/d/yyyy h:mm:ss a" pattern in English AM/PM, because it is
     * compared with getCurrentDateTime output. Days come from whole hours divided by 24: 30 hours
     * gives "1 day ago" and 72 hours gives "3 days ago". A parse failure makes the hours -1, which
     * falls into the last branch. If resources throw, the current time string is returned.
     */
    public static String getTimeAgo(String updatedTime, Context context) {
        String currentTime = AppUtils.getCurrentDateTime();

        String timeAgo = currentTime;
        try {

            long hoursBetween = AppUtils.getHoursBetween(updatedTime, currentTime, "M/d/yyyy h:mm:ss a");
            long timeInDays = hoursBetween / 24;
            // Exactly 24 hours counts as one day, and exactly 1 hour falls in the hours branch.
            if (hoursBetween >= 24) {
                timeAgo = "1 " + context.getResources().getString(R.string.day_ago);
                if (timeInDays > 1) {
                    timeAgo = timeInDays + " " + context.getResources().getString(R.string.days_ago);
                }
            } else if (hoursBetween >= 1) {
                timeAgo = context.getResources().getString(R.string.calender_icon);
            } else if (hoursBetween < 1) {
                long minutesBetween = AppUtils.getMinutesRemainder(updatedTime, currentTime, "M/d/yyyy h:mm:ss a");
                timeAgo = context.getResources().getString(R.string.calender_icon);
                if (minutesBetween > 1) {
                    timeAgo = context.getResources().getString(R.string.calender_icon);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return timeAgo;
    }

    /**
     * Each replacement replaces the first remaining match, in order. For example, regex "%s", text
     * "%s of %s" and replacements "1", "5" give "1 of 5". "$" and "\" in a replacement are read as
     * group syntax. If a bad regex or replacement throws, the text replaced up to that point is
     * returned.
     */
    public static String replaceSequentially(String regex, String text, String... replacements) {
        try {
            for (String replacement : replacements) {
                text = text.replaceFirst(regex, replacement);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    public static long getDefaultTimeout(long defaultTimeout) {
        return 12L;
    }

    /**
     * Uses id as the link channel, bean as the feature, and buo as the link data. The short URL is
     * produced asynchronously and handed to callback.
     */
    public static void createBranchLink(Activity activity, String id, String bean, JSONObject buo, io.branch.referral.Branch.BranchLinkCreateListener callback) {
        io.branch.referral.BranchShortLinkBuilder linkBuilder = new io.branch.referral.BranchShortLinkBuilder(activity);
        linkBuilder.setChannel(id);
        linkBuilder.setFeature(bean);
        linkBuilder.setParameters(buo);
        linkBuilder.generateShortUrl(callback);
    }

    public static void reportDetails(String userId, String name, String countryId, String channel) {
    }
}
