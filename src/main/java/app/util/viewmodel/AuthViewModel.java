package app.util.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * "Guest signed in, checkout may go on": posted by the sign-in screens, observed by the checkout.
 * The state is shared across activities; an observer gets only what is posted after it was created.
 */
public class AuthViewModel extends ViewModel {
    private static final MutableLiveData<Boolean> STATE = new MutableLiveData<>();
    private final MediatorLiveData<Boolean> authState = new MediatorLiveData<>();

    public AuthViewModel() {
        // One-element array so the lambda can clear the flag. A value already in STATE is
        // delivered once when this source activates; that stale value is skipped.
        final boolean[] skipOld = {STATE.getValue() != null};
        authState.addSource(STATE, value -> {
            if (skipOld[0]) skipOld[0] = false;
            else authState.setValue(value);
        });
    }

    public void post(Boolean ready) {
        // postValue may be called off the main thread; several posts before dispatch reach
        // observers as the last one only.
        STATE.postValue(ready);
    }

    public LiveData<Boolean> getAuthState() {
        return authState;
    }
}
