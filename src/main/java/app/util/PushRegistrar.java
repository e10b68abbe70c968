/*
 * Fetches the Firebase instance ID token and stores it in default shared preferences.
 * registerPushToken starts the asynchronous request. On completion, onRegistrationTask takes the
 * token, or an empty string when the result is null, and saveRegistrationId writes it with a
 * "false" flag and the current app version code. If reading the result throws
 * RuntimeExecutionException, a no-internet toast is shown and nothing is saved.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.ta.ak.caltario.activity.R;
import com.ta.caltario.view.utils.ViewUtils;

import app.AppConfig;

public class PushRegistrar {

    private Context context;

    public PushRegistrar(Context context, Activity activity) {
        this.context = context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    }

    /**
     * Reads the versionCode of this app's own package; a failed lookup becomes an unchecked
     * RuntimeException.
     */
    private int getAppVersionCode() {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }


    private void onRegistrationTask(Task<InstanceIdResult> task) {

        // An unsuccessful task only prints its exception here; the getResult call below decides
        // what happens next.
        if (!task.isSuccessful()) {
            if (task.getException() != null)
                task.getException().printStackTrace();
        }


        try {
            String token = "";
            if (task.getResult() != null) {
                token = task.getResult().getToken();
            }
            String newRegId = token;
            saveRegistrationId(context, newRegId);
        } catch (RuntimeExecutionException e) {
            ViewUtils.showToast(context.getString(R.string.no_internet));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveRegistrationId(Context context, String registrationId) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(AppConfig.PUSH_TOKEN_KEY, registrationId);
        editor.putString(AppConfig.PUSH_TOKEN_FLAG_KEY, "false");
        // The first commit persists the token and flag before the version lookup, so they stay
        // saved even if getAppVersionCode throws. The second commit adds the version under
        // "appVersion".
        editor.commit();

        int appVersion = getAppVersionCode();
        Log.i("CheckPushRegistration", "Saving regId on app version " + appVersion);
        editor.putInt("appVersion", appVersion);
        editor.commit();
    }

    public void registerPushToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> onRegistrationTask(task));
    }
}
