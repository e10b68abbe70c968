package app.util;

/** String checks and the clipboard. */
public class TextUtils2 {

    /** True for null, "" and blanks only. */
    public static boolean isNullOrEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * False for null, empty and whitespace-only text; true once any non-blank character is
     * present.
     */
    public static boolean isNotEmpty(String text) {
        return !isNullOrEmpty(text);
    }

    public static void copyToClipboard(String text) {
        IntentHelper.copyToClipboard(AppAccessor.getContext(), text, text);
    }
}
