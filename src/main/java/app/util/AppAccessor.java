/*
 * Static access point to app-wide objects. Each getter asks InjectingApplication.getComponent()
 * for its object on every call, so callers share whatever that component holds without keeping
 * references themselves. Beyond plain delegation, the class resolves a string in any locale,
 * strips file extensions, and maps a search sort order to an Algolia index name that starts with
 * "prod_". getDatabase returns the component's ChatDatabase.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.StringRes;

import app.loader.DefaultImageConfig;

import com.google.gson.Gson;
import com.ta.ak.caltario.activity.InjectingApplication;
import com.ta.caltario.network.retrofit.client.CaltarioClient;

import java.util.Locale;

import retrofit2.Retrofit;

public class AppAccessor {

    public static Context getContext() {
        return InjectingApplication.getComponent().getApplication();
    }

    public static Gson getGson() {
        return InjectingApplication.getComponent().getGson();
    }

    public static Resources getResources() {
        return InjectingApplication.getComponent().getResources();
    }

    public static AssetManager getAssets() {
        return InjectingApplication.getComponent().getAssetManager();
    }

    public static Retrofit getRetrofit() {
        return InjectingApplication.getComponent().getRetrofit();
    }

    public static CaltarioClient getApiClient() {
        return InjectingApplication.getComponent().getCaltarioClient();
    }

    public static okhttp3.OkHttpClient getHttpClient() {
        return InjectingApplication.getComponent().getOkHttpClient();
    }

    public static DisplayMetrics getDisplayMetrics() {
        return InjectingApplication.getComponent().getDisplayMetrics();
    }


    /**
     * Returns the string for textRes as it reads in the given locale, without changing the app's
     * own language. On API 17 and up it copies the current configuration and sets the locale on
     * the copy. It then reads the string through a context built from that copy, so the shared
     * Resources are left untouched.
     */
    public static String getLocalizedText(Locale locale, @StringRes int textRes) {
        String localizedString;

        if (Build.VERSION.SDK_INT >= 17) {
            Configuration conf = new Configuration(AppAccessor.getResources().getConfiguration());
            conf.setLocale(locale);

            Context localizedContext = AppAccessor.getContext().createConfigurationContext(conf);

            localizedString = localizedContext.getText(textRes).toString();

        } else {

            // Before API 17 there is no configuration context, so the shared Resources are
            // switched to the locale, read, and switched back. Between the two updateConfiguration
            // calls, every reader of these Resources sees the requested locale.
            Resources resources = AppAccessor.getResources();
            Configuration conf = resources.getConfiguration();
            Locale saveLocale = conf.locale;
            conf.locale = locale;
            resources.updateConfiguration(conf, null);

            localizedString = resources.getString(textRes);

            conf.locale = saveLocale;
            resources.updateConfiguration(conf, null);
        }
        return localizedString;
    }


    /**
     * Removes the last dot and the non-dot characters after it. For example, "photo.tar.gz" gives
     * "photo.tar", "name" and "name." come back unchanged, and ".hidden" becomes an empty string.
     * A null argument throws.
     */
    public static String stripExtension(final String s) {
        return s.replaceFirst("[.][^.]+$", "");
    }

    public static LayoutInflater getLayoutInflater() {
        return InjectingApplication.getComponent().getLayoutInflater();
    }

    public static PackageManager getPackageManager() {
        return InjectingApplication.getComponent().getPackageManager();
    }

    public static InputMethodManager getInputMethodManager() {
        return InjectingApplication.getComponent().getInputMethodManager();
    }

    public static io.reactivex.Scheduler getSessionStore() {
        return InjectingApplication.getComponent().getThreadScheduler();
    }

    public static com.algolia.search.saas.Index getUsersProducts() {
        return InjectingApplication.getComponent().getAlgoliaClient().getIndex("prod_users");
    }

    public static com.algolia.search.saas.Index getBrowseProducts() {
        return InjectingApplication.getComponent().getAlgoliaClient().getIndex("prod_browse");
    }

    /**
     * Maps a sort order to an index name built as "prod_" plus a suffix; for example, BY_PRICE_ASC
     * gives "prod_browse_price_asc". Any order without its own case falls to "prod_browse", and a
     * null order throws when the switch reads it.
     */
    public static com.algolia.search.saas.Index getBrowseSortedProducts(SearchHelper.SortOrder order) {
        String table;
        switch (order) {
            case BY_DATE_ASC:
                table = "browse_date_asc";
                break;
            case BY_DATE_DESC:
                table = "browse_date";
                break;
            case BY_PRICE_ASC:
                table = "browse_price_asc";
                break;
            case BY_PRICE_DESC:
                table = "browse_price_desc";
                break;
            // both popularity orders share one index.
            case BY_POPULARITY_DESC:
            case BY_POPULARITY_ASC:
                table = "browse_popularity_desc";
                break;
            default:
                table = "browse";
                break;
        }

        return InjectingApplication.getComponent().getAlgoliaClient().getIndex("prod_" + table);
    }


    public static DefaultImageConfig getSettings() {
        return InjectingApplication.getComponent().getUserSession();
    }

    public static ChatDatabase getDatabase() {
        return InjectingApplication.getComponent().getDatabase();
    }
}
