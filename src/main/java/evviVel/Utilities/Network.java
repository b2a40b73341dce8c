/*
 * Tells whether the app context's ConnectivityManager reports an active network that is connected.
 */
package evviVel.Utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import evviVel.Preferences.App;

public class Network {

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) App.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network counts as offline.
        return info != null && info.isConnected();
    }
}
