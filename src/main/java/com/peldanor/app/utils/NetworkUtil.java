/*
 * getConnectivityInfo builds on getConnectivityStatusString, whose answer decides which names are
 * added after it. Both read the active network from ConnectivityManager on each call and keep
 * nothing.
 */
package com.peldanor.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Names the active connection: "wifi_enabled", "mobile_enabled" or "not_connected".
 */
public class NetworkUtil {

    public static String getConnectivityStatusString(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network, or one not yet connected, falls through to "not_connected".
        if (activeNetwork != null && activeNetwork.isConnected()) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi_enabled";
            }
            // Any other connected type, such as Ethernet, is also reported as "not_connected".
            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "mobile_enabled";
            }
        }
        return "not_connected";
    }

    /**
     * The status, then the network's name: for Wi-Fi the type name and the SSID, for mobile the
     * operator's name.
     */
    public static List<String> getConnectivityInfo(Context context) {
        // The list has three entries for Wi-Fi, two for mobile and one when not connected.
        List<String> info = new ArrayList<>();
        String status = getConnectivityStatusString(context);
        info.add(status);
        if (status.equals("wifi_enabled")) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Taken from the application context, so the manager holds no activity.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            info.add(cm.getActiveNetworkInfo().getTypeName());
            // Android returns the SSID wrapped in double quotes when it is valid UTF-8 text.
            info.add(wifiManager.getConnectionInfo().getSSID());
        } else if (status.equals("mobile_enabled")) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            info.add(tm.getNetworkOperatorName());
        }
        return info;
    }
}
