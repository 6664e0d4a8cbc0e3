/*
 * Device stand-in: a NetworkStats result holding the buckets ShadowNetworkStatsManager found.
 */
package stubs;

import android.app.usage.NetworkStats;
import android.content.Context;
import android.net.INetworkStatsService;
import android.net.NetworkTemplate;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@Implements(NetworkStats.class)
public class ShadowNetworkStats {
    final List<NetworkStats.Bucket> buckets = new ArrayList<>();
    private int next;

    @Implementation
    protected void __constructor__(Context context, NetworkTemplate template, int flags, long startTimestamp,
                                   long endTimestamp, INetworkStatsService statsService) {
    }

    @Implementation
    protected boolean hasNextBucket() {
        return next < buckets.size();
    }

    @Implementation
    protected boolean getNextBucket(NetworkStats.Bucket bucket) {
        if (!hasNextBucket()) {
            return false;
        }
        NetworkStats.Bucket from = buckets.get(next++);
        // Copies only uid, times and bytes; packets, tag and state are left as they were, where
        // the platform fills them all.
        for (String field : new String[] {"mUid", "mBeginTimeStamp", "mEndTimeStamp", "mRxBytes", "mTxBytes"}) {
            ReflectionHelpers.setField(bucket, field, ReflectionHelpers.getField(from, field));
        }
        return true;
    }

    @Implementation
    protected void close() {
    }
}
