package app.util.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** Activity-scoped "something changed" signal the home screen observes. */
public class ActivityViewModel extends ViewModel {
    /**
     * Starts without a value, so a new observer gets nothing until one is set.
     */
    private final MutableLiveData<Boolean> updates = new MutableLiveData<>();

    public LiveData<Boolean> getUpdates() {
        return updates;
    }
}
