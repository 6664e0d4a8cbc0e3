/*
 * Wraps a NetworkStatsManager and one uid, both fixed at construction. Device totals go through
 * getDeviceBucket to querySummaryForDevice, and the uid's totals go through getPackageBytes to
 * queryDetailsForUid, which adds up every bucket; both query from time 0 to the moment of the
 * call. The public getters differ only in network type, subscriber id and which half of the result
 * they return.
 */
package com.peldanor.app.utils;

import android.annotation.TargetApi;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

/**
 * Reads from NetworkStatsManager, over all recorded history up to now, the bytes one uid received
 * and sent on mobile and on Wi-Fi, and the device's totals.
 */
@TargetApi(Build.VERSION_CODES.M)
public class NetworkStatsHelper {

    NetworkStatsManager networkStatsManager;
    /**
     * The uid whose traffic every getPackage method reports.
     */
    int packageUid;

    public NetworkStatsHelper(NetworkStatsManager networkStatsManager, int packageUid) {
        this.networkStatsManager = networkStatsManager;
        this.packageUid = packageUid;
    }

    public long getAllRxBytesMobile(Context context) {
        return getDeviceBucket(ConnectivityManager.TYPE_MOBILE, getSubscriberId(context)).getRxBytes();
    }

    public long getAllTxBytesMobile(Context context) {
        return getDeviceBucket(ConnectivityManager.TYPE_MOBILE, getSubscriberId(context)).getTxBytes();
    }

    public long getAllRxBytesWifi() {
        return getDeviceBucket(ConnectivityManager.TYPE_WIFI, "").getRxBytes();
    }

    public long getAllTxBytesWifi() {
        return getDeviceBucket(ConnectivityManager.TYPE_WIFI, "").getTxBytes();
    }

    public long getPackageRxBytesMobile() {
        return getPackageBytes(ConnectivityManager.TYPE_MOBILE, null)[0];
    }

    public long getPackageTxBytesMobile(Context context) {
        return getPackageBytes(ConnectivityManager.TYPE_MOBILE, getSubscriberId(context))[1];
    }

    public long getPackageRxBytesWifi() {
        return getPackageBytes(ConnectivityManager.TYPE_WIFI, "")[0];
    }

    public long getPackageTxBytesWifi() {
        return getPackageBytes(ConnectivityManager.TYPE_WIFI, "")[1];
    }

    /**
     * On a RemoteException a new, empty Bucket is returned instead, so the caller reads 0 bytes
     * rather than failing.
     */
    private NetworkStats.Bucket getDeviceBucket(int networkType, String subscriberId) {
        try {
            return networkStatsManager.querySummaryForDevice(networkType, subscriberId, 0, System.currentTimeMillis());
        } catch (RemoteException e) {
            return new NetworkStats.Bucket();
        }
    }

    /**
     * Sums the uid's buckets into {received, sent}.
     */
    private long[] getPackageBytes(int networkType, String subscriberId) {
        long[] bytes = new long[2];
        // Each call runs a fresh query, so asking for received and then sent bytes queries twice.
        NetworkStats networkStats = networkStatsManager.queryDetailsForUid(networkType, subscriberId, 0, System.currentTimeMillis(), packageUid);
        // One Bucket is reused: getNextBucket overwrites it on each pass, so its values are added
        // before the next call.
        NetworkStats.Bucket bucket = new NetworkStats.Bucket();
        while (networkStats.hasNextBucket()) {
            networkStats.getNextBucket(bucket);
            // Buckets of 1,000,000 received and 500,000 sent, then 700,000 and 300,000, give
            // {1,700,000, 800,000}.
            bytes[0] += bucket.getRxBytes();
            bytes[1] += bucket.getTxBytes();
        }
        // Closing releases the query's resources; the array is already complete here.
        networkStats.close();
        return bytes;
    }

    /**
     * The subscriber id is only readable with READ_PHONE_STATE (a privileged permission on newer
     * systems, which then count the mobile traffic without it), so it is null when refused.
     */
    private String getSubscriberId(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
