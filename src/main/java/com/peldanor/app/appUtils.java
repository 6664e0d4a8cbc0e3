/*
 * Holds no state besides HOST_URL, which is null until something assigns it.
 */
package com.peldanor.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The host address of the app list, set by SplashActivity from the native key library, and the
 * connection check.
 */
public class appUtils {
    public static String HOST_URL;

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no default network the active info is null, and that case reads as not connected.
        return info != null && info.isConnected();
    }
}
