/*
 * Watches touches on their way to the children and takes over a gesture once the finger moves more
 * than 24 dp vertically while the content cannot scroll further up. While it owns the gesture, the
 * layout moves by half the finger's travel and reports that travel as a fraction of its height to
 * each listener. On release it either tells the listeners of the dismissal or animates back to its
 * place. downY and dragging are shared by the intercept and touch handlers, so every gesture must
 * begin with its ACTION_DOWN passing through onInterceptTouchEvent.
 */
package com.ta.caltario.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout whose content follows a vertical drag (damped); released beyond a quarter of its
 * height it tells its listeners it was dismissed, otherwise it springs back.
 */
public class ElasticDragDismissFrameLayout extends FrameLayout {

    /** Listener for drag-to-dismiss; fades the system bars while dragging. */
    public abstract static class SystemChromeFader {
        protected final Activity activity;

        public SystemChromeFader(Activity activity) {
            this.activity = activity;
        }

        public void onDrag(float fraction) {
        }

        public abstract void onDragDismissed();
    }

    private final List<SystemChromeFader> listeners = new ArrayList<>();
    private float downY;
    private boolean dragging;

    public ElasticDragDismissFrameLayout(Context context) {
        super(context);
    }

    public ElasticDragDismissFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adding a listener already registered does nothing. */
    public void addListener(SystemChromeFader listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(SystemChromeFader listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !canScrollVertically(-1)
                && Math.abs(ev.getRawY() - downY) > 24 * getResources().getDisplayMetrics().density) {
            dragging = true;
        }
        // Returning true takes the rest of the gesture from the children, and later events go to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The 0.5 factor damps the motion: 400 px of finger travel moves the view 200 px.
        float dy = (ev.getRawY() - downY) * 0.5f;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setTranslationY(dy);
                // The listener list is copied so a listener can remove itself during the call.
                // Math.max(1, ...) keeps a zero height from dividing by zero. For example, dy 200
                // on a 1000 px view gives 0.2.
                for (SystemChromeFader l : new ArrayList<>(listeners)) l.onDrag(Math.abs(dy) / Math.max(1, getHeight()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A cancel springs back even past the threshold; only a real lift can dismiss. On
                // a 1000 px view, |dy| must exceed 250, which takes more than 500 px of finger
                // travel.
                if (Math.abs(dy) > getHeight() / 4f && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    for (SystemChromeFader l : new ArrayList<>(listeners)) l.onDragDismissed();
                } else {
                    animate().translationY(0).setDuration(200).start();
                }
                return true;
            default:
                return true;
        }
    }
}
