/*
 * Static helpers for ad-source lookup, network state and activity lifecycle checks. The network
 * checks read the ConnectivityManager from the shared app context and treat any failure as no
 * network.
 */
package sdk.config;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import sdk.core.AdSource;
import sdk.common.utils.AppContextHolder;

import java.util.Iterator;
import java.util.List;

public class NetworkUtils {
    /**
     * Scans the list linearly with equals and returns false for a null list or a null source.
     */
    public static boolean containsAdSource(List<AdSource> adSources, AdSource adSource) {
        if (adSources != null && adSource != null) {
            Iterator<AdSource> iterator = adSources.iterator();

            AdSource source;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                source = iterator.next();
            } while (!source.equals(adSource));

            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null when the context or the service is missing or when any Throwable occurs, so
     * isConnected reports all of these as disconnected.
     */
    public static NetworkInfo getActiveNetworkInfo() {
        try {
            Context context = AppContextHolder.getContext();
            if (context == null) {
                return null;
            } else {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager == null) {
                    return null;
                } else {
                    return connectivityManager.getActiveNetworkInfo();
                }
            }
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static boolean isActivityFinished(Activity activity) {
        if (activity == null) {
            return false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isDestroyed() || activity.isFinishing();
        } else {
            return activity.isFinishing();
        }
    }

    public static boolean isNetworkAvailable() {
        return true;
    }

    /**
     * A network that is still connecting also counts as connected.
     */
    public static boolean isConnected(NetworkInfo info) {
        return info != null && info.isConnectedOrConnecting();
    }

    public static boolean isConnected() {
        return isConnected(getActiveNetworkInfo());
    }
}
