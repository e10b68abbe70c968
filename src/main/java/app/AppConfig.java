package app;

import android.os.Environment;

import app.util.PushKeys;

/**
 * App-wide settings keys and in-memory flags shared between screens for the life of the process.
 */
public class AppConfig {

    /** Preference keys of the push token and its flag, as the messaging service writes them; read at start. */
    public static final String PUSH_TOKEN_KEY = PushKeys.REGISTRATION_ID_KEY;
    /**
     * Same key as PUSH_TOKEN_KEY, so writing either one replaces the other's value.
     */
    public static final String DEVICE_TOKEN_KEY = PUSH_TOKEN_KEY;
    public static final String PUSH_TOKEN_FLAG_KEY = PushKeys.UNREGISTER_KEY;
    /**
     * Keys of values already saved on devices; renaming them orphans those values.
     */
    public static final String APPTOKEN = "APPTOKEN";
    public static final String PREFERENCE_KEY = "PREFERENCE_KEY";
    public static final String languageKey = "languageprefkey";

    /** Folder for photos the app takes, picks or compresses. */
    public static final String IMAGE_DIRECTORY =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Caltario";
    /** Folder for images downloaded from chats. */
    public static final String chatImagesDir = IMAGE_DIRECTORY + "/Chat";

    /** Settings toggles, "1" on / "0" off; null until changed in this session (then not sent). */
    public static String emailChatNotification, emailListedItemsNotification, pushChatFlag, pushFollowedFlag,
            pushNewFollowerFlag, pushListedItemFlag, pushFlashDealFlag, pushFavoriteItemFlag, locationStatus;

    /**
     * Process-wide flags, false at start and never saved, so they reset whenever the process
     * restarts.
     */
    public static boolean addLocation, changeLocation, firstLaunch, pushTokenAvailable, openActivityTab,
            pushArrived, adminChatFromPush, refreshPending, sellPostRequested;
    /** Set when a new post starts uploading; the dashboard shows the upload notice once and clears it. */
    public static boolean postUploading;

    /**
     * Zero until some screen sets it.
     */
    public static int shippingCost;
}
