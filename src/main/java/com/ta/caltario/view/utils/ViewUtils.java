/*
 * Gathers static helpers with no state of their own: toasts through the application context from
 * AppAccessor, logcat output under a default tag, text reading that accepts null, visibility and
 * enabled-state toggles, tinting, and popup menus. Every popup overload ends in one of two
 * methods: the list-and-gravity one, which builds items from titles, or the menu-resource one.
 */
package com.ta.caltario.view.utils;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;

import java.util.Arrays;
import java.util.List;

import app.util.AppAccessor;

/** Small static helpers for views, toasts, logs and popup menus. */
public class ViewUtils {

    private static final String TAG = "Caltario";

    public static void showToast(String message) {
        // Uses the application context rather than an activity, so callers need no screen at hand.
        Toast.makeText(AppAccessor.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showLog(String tag, String message) {
        // A null tag falls back to the shared tag. String.valueOf turns a null message into the
        // text "null", so Log is never handed null.
        Log.i(tag == null ? TAG : tag, String.valueOf(message));
    }

    public static void showDebugLog(String tag, String message) {
        Log.d(tag == null ? TAG : tag, String.valueOf(message));
    }

    /** The view's text without surrounding blanks; "" for none. */
    public static String getText(TextView view) {
        return view == null || view.getText() == null ? "" : view.getText().toString().trim();
    }

    /** Shows the first view and hides the second. */
    public static void transferVisibility(View show, View hide) {
        show.setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE, so the hidden view also gives up its layout space.
        hide.setVisibility(View.GONE);
    }

    public static void setClickable(View view, boolean clickable) {
        view.setClickable(clickable);
        // Both flags are set together, so a view that can't be clicked also reports itself
        // disabled.
        view.setEnabled(clickable);
    }

    public static void setEnableState(View view) {
        view.setEnabled(true);
        view.setAlpha(1f);
    }

    public static void setDisableState(View view) {
        view.setEnabled(false);
        // Half alpha is the disabled look, and setEnableState restores full alpha. setClickable
        // leaves alpha untouched, so views dimmed here need setEnableState to look normal again.
        view.setAlpha(0.5f);
    }

    public static void applyTint(ImageView view, int colorRes) {
        // colorRes is a colour resource id, resolved against the view's context.
        // changeEditTextLineColor, by contrast, takes a colour value.
        ImageViewCompat.setImageTintList(view,
                ColorStateList.valueOf(ContextCompat.getColor(view.getContext(), colorRes)));
    }

    /** Colours an EditText's underline. */
    public static void changeEditTextLineColor(EditText editText, int color) {
        ViewCompat.setBackgroundTintList(editText, ColorStateList.valueOf(color));
    }

    /** A popup menu of the given titles under the anchor; the row layout argument is not used. */
    public static void showPopMenu(Activity activity, int layoutRes, View anchor, String[] items,
            PopupMenu.OnMenuItemClickListener listener) {
        showPopMenu(activity, anchor, Arrays.asList(items), listener);
    }

    public static void showPopMenu(Activity activity, View anchor, String[] items,
            PopupMenu.OnMenuItemClickListener listener) {
        showPopMenu(activity, anchor, Arrays.asList(items), listener);
    }

    public static void showPopMenu(Activity activity, View anchor, List<String> items,
            PopupMenu.OnMenuItemClickListener listener) {
        showPopMenu(activity, anchor, items, listener, Gravity.NO_GRAVITY);
    }

    /** As above, the popup placed at the given gravity against the anchor. */
    public static void showPopMenu(Activity activity, int layoutRes, View anchor, String[] items,
            PopupMenu.OnMenuItemClickListener listener, int gravity) {
        showPopMenu(activity, anchor, Arrays.asList(items), listener, gravity);
    }

    public static void showPopMenu(Activity activity, View anchor, List<String> items,
            PopupMenu.OnMenuItemClickListener listener, int gravity) {
        // The shorter overloads pass Gravity.NO_GRAVITY.
        PopupMenu menu = new PopupMenu(activity, anchor, gravity);
        for (int i = 0; i < items.size(); i++) {
            // Each item's id and order are its list index, so the listener gets the chosen
            // position from MenuItem.getItemId(), and titles appear in list order. For example,
            // with items ["Edit", "Delete"], tapping "Delete" gives id 1.
            menu.getMenu().add(Menu.NONE, i, i, items.get(i));
        }
        menu.setOnMenuItemClickListener(listener);
        menu.show();
    }

    /** A popup menu inflated from a menu resource. */
    public static void showPopMenu(Activity activity, View anchor, int menuRes,
            PopupMenu.OnMenuItemClickListener listener) {
        PopupMenu menu = new PopupMenu(activity, anchor);
        // Inflating into the popup's own menu keeps the ids from the resource, so the listener
        // matches on those rather than on indexes.
        menu.getMenuInflater().inflate(menuRes, menu.getMenu());
        menu.setOnMenuItemClickListener(listener);
        menu.show();
    }
}
