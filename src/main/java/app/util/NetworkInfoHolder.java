/*
 * Takes a one-time snapshot of the active network and answers connectivity questions from it;
 * later checks do not refresh the snapshot.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkInfoHolder {
    public NetworkInfo networkInfo;

    public static NetworkInfoHolder getCurrent(Context context) {
        NetworkInfoHolder holder = new NetworkInfoHolder();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no network is active, and isConnected treats that as disconnected.
        holder.networkInfo = connectivityManager.getActiveNetworkInfo();
        return holder;
    }

    public boolean isConnected() {
        return networkInfo != null && networkInfo.isConnected();
    }

    public boolean isWifi() {
        return isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
