package app.util;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Checks reachability only by the presence of an active network. This does not show whether the
 * internet can actually be reached.
 */
public class NetworkUtils {

    /**
     * Returns true if there is an active network.
     **/
    public static boolean isNetworkAvailable() {
        return ((ConnectivityManager) AppAccessor.getContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo() != null;
    }
}
