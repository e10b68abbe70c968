/*
 * A java.util.Observable subclass that carries a public, settable activity-context provider
 * alongside its observer list.
 */
package app.util;

import com.ta.caltario.listeners.ActivityContextProvider;

import java.util.Observable;

public class ObservableSource extends Observable {

    public ActivityContextProvider listener;

    public void setListener(ActivityContextProvider listener) {
        this.listener = listener;
    }
}
