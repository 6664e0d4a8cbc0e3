/*
 * Static fields hold the baseline and the method is synchronized on the class, so all callers
 * share one baseline.
 */
package com.peldanor.app.utils;

import android.net.TrafficStats;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the device's TrafficStats totals into the bytes received and sent since the previous
 * call; the first call only records the totals and answers zeros.
 */
public class RetrieveData {
    private static long lastRx = -1;
    private static long lastTx = -1;

    public static synchronized List<Long> findData() {
        long rx = TrafficStats.getTotalRxBytes();
        long tx = TrafficStats.getTotalTxBytes();
        List<Long> data = new ArrayList<>();
        // A previous total of 5,000 and a new one of 8,000 give 3,000.
        data.add(lastRx < 0 ? 0L : rx - lastRx);
        data.add(lastTx < 0 ? 0L : tx - lastTx);
        lastRx = rx;
        lastTx = tx;
        return data;
    }
}
