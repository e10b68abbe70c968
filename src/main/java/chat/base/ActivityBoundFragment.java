/*
 * Base fragment that injects its dependencies and keeps a reference to its host while attached to
 * a NotificationActivity. Attaching calls the host's onNotificationHandled hook, and detaching
 * drops the reference. Outside that window, or under any other host, getHostActivity returns null.
 */
package chat.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import dagger.android.support.AndroidSupportInjection;

public abstract class ActivityBoundFragment extends Fragment {

    private NotificationActivity hostActivity;

    public NotificationActivity getHostActivity() {
        return hostActivity;
    }

    private void inject() {
        AndroidSupportInjection.inject(this);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof NotificationActivity) {
            hostActivity = ((NotificationActivity) context);
            hostActivity.onNotificationHandled();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate so injected fields are already set when the
        // superclass restores saved state.
        inject();
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDetach() {
        // The reference is cleared before the framework detaches the fragment, so it does not
        // outlive the attachment.
        hostActivity = null;
        super.onDetach();
    }
}
