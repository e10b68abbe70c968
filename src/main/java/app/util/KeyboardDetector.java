package app.util;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Detects the software keypad using the View.
 * Can be used to detect the presence of SoftInput
 */
public class KeyboardDetector {

    /**
     * Shared by every instance: the last layout pass on any registered root view sets it, so with
     * two detectors the most recent one wins.
     */
    private static boolean keyboardVisible = false;

    private KeyboardDetector(View rootView) {
        registerLayoutListener(rootView);
    }

    public static KeyboardDetector create(View rootView) {
        return new KeyboardDetector(rootView);
    }

    private void registerLayoutListener(final View rootView) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;

                Log.d("KeyboardDetector", "keypadHeight = " + keypadHeight);

                // Threshold is relative so it holds across screen sizes; e.g. a 2000 px root needs
                // more than 300 px hidden at the bottom before the keypad counts as open.
                if (keypadHeight > screenHeight * 0.15) { // more than 15% of the screen counts as an open keypad
                    // keyboard is opened
                    keyboardVisible = true;
                } else {
                    // keyboard is closed
                    keyboardVisible = false;
                }
            }
        });
    }

    public static boolean isKeyboardVisible() {
        return keyboardVisible;
    }
}
