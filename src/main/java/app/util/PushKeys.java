/*
 * Holds two key strings in public static fields that are not final.
 */
package app.util;

public class PushKeys {

    public static String REGISTRATION_ID_KEY = "registrationId";
    public static String UNREGISTER_KEY = "unregister";

}
