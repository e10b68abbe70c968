package app.util;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Provides utility methods for hiding/showing software keyboard
 */
public class KeyboardUtils {

    /**
     * Clears the focus of the view and hides the software keyboard.
     *
     * @param view view holding the window token, may be null
     */
    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }

        view.clearFocus();
        AppAccessor.getInputMethodManager().hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows software keyboard after a short delay.
     *
     * @param view view to focus, may be null
     */
    public static void showKeyboardDelayed(final View view) {
        if (view == null) {
            return;
        }

        // The 200 ms delay lets the view attach and take a window token before focus and the show
        // request run.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(view);
            }
        }, 200);
    }

    /**
     * Sends a down then an up at (0,0) with no pause between them, so the field reacts as it would
     * to a tap.
     */
    public static void simulateTap(EditText editText) {
        MotionEvent downEvent = MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN,
                0.0f, 0.0f, 0);
        editText.dispatchTouchEvent(downEvent);
        MotionEvent upEvent = MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP,
                0.0f, 0.0f, 0);
        editText.dispatchTouchEvent(upEvent);
    }

    private static void showKeyboard(View view) {
        if (view == null) {
            return;
        }

        // Focus comes first; the input method only serves a view that holds focus.
        view.requestFocus();
        AppAccessor.getInputMethodManager().showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
