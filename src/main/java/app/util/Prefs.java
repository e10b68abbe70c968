/*
 * Wraps the SharedPreferences and the editor supplied by InjectingApplication's component; every
 * write calls commit, so it finishes synchronously before returning.
 */
package app.util;

import com.ta.ak.caltario.activity.InjectingApplication;

import org.json.JSONObject;

/**
 * Static helpers for reading and writing the app's shared preferences
 */
public class Prefs {

    public static boolean getBoolean2(String key, boolean defaultValue) {
        return InjectingApplication.getComponent().getSharedPreferences().getBoolean(key, defaultValue);
    }

    public static int getInt2(String key, int defaultValue) {
        return InjectingApplication.getComponent().getSharedPreferences().getInt(key, defaultValue);
    }

    /**
     * Any exception while reading yields "" rather than defaultValue, so a caller can get "" even
     * when it passes a different default.
     */
    public static String getString2(String key, String defaultValue) {
        try {
            return InjectingApplication.getComponent().getSharedPreferences().getString(key, defaultValue);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Relies on a null default: true only when no string is stored. If the read throws, getString2
     * returns "" and the key counts as present.
     */
    public static boolean isAbsent(String key) {
        return getString2(key, null) == null;
    }

    public static void putBoolean2(String key, boolean value) {
        InjectingApplication.getComponent().getPreferencesEditor().putBoolean(key, value).commit();
    }

    public static void putInt2(String key, int value) {
        InjectingApplication.getComponent().getPreferencesEditor().putInt(key, value).commit();
    }

    public static void putJson(String key, JSONObject jsonObject) {
        String jsonString = jsonObject.toString();
        putString2(key, jsonString);
    }

    public static void putString2(String key, String value) {
        InjectingApplication.getComponent().getPreferencesEditor().putString(key, value).commit();
    }

}
