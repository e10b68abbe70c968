/*
 * Data-binding observable base that stores an item click listener, replaced on each setListener
 * call.
 */
package app.util;

import androidx.databinding.BaseObservable;

import com.ta.caltario.listeners.ItemClickListener;

public class ListenableObservable<T> extends BaseObservable {

    private ItemClickListener<T> listener;

    public void setListener(ItemClickListener<T> listener) {
        this.listener = listener;
    }
}
