/*
 * Device stand-in (Robolectric has no NetworkStatsManager): the network usage a test records with
 * addUsage, answered by the two queries the app makes, for the network type, uid and time range asked;
 * mobile usage is that of the SIM whose subscriber id is subscriberId.
 */
package stubs;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.INetworkStatsService;
import android.net.NetworkTemplate;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Implements(NetworkStatsManager.class)
public class ShadowNetworkStatsManager {
    private static final List<long[]> usage = new ArrayList<>();
    public static String subscriberId;

    /** Records rx and tx bytes of uid on networkType in the bucket [start, end). */
    public static void addUsage(int networkType, int uid, long start, long end, long rx, long tx) {
        usage.add(new long[] {networkType, uid, start, end, rx, tx});
    }

    public static void reset() {
        usage.clear();
        subscriberId = null;
    }

    /**
     * The empty body drops the context and service that the platform constructor keeps, so every
     * query here is answered from the usage recorded with addUsage and never reaches a system
     * stats service.
     */
    @Implementation
    protected void __constructor__(Context context, INetworkStatsService service) {
    }

    @Implementation
    protected NetworkStats.Bucket querySummaryForDevice(int networkType, String subscriberId, long startTime, long endTime) {
        long rx = 0, tx = 0;
        for (NetworkStats.Bucket bucket : buckets(networkType, subscriberId, startTime, endTime, null)) {
            rx += bucket.getRxBytes();
            tx += bucket.getTxBytes();
        }
        return bucket(-1, startTime, endTime, rx, tx);
    }

    @Implementation
    protected NetworkStats queryDetailsForUid(int networkType, String subscriberId, long startTime, long endTime, int uid) {
        NetworkStats stats = ReflectionHelpers.callConstructor(NetworkStats.class,
                ClassParameter.from(Context.class, null),
                ClassParameter.from(NetworkTemplate.class, null),
                ClassParameter.from(int.class, 0),
                ClassParameter.from(long.class, startTime),
                ClassParameter.from(long.class, endTime),
                ClassParameter.from(INetworkStatsService.class, null));
        ShadowNetworkStats shadow = Shadow.extract(stats);
        shadow.buckets.addAll(buckets(networkType, subscriberId, startTime, endTime, uid));
        return stats;
    }

    private static List<NetworkStats.Bucket> buckets(int networkType, String subscriber, long startTime, long endTime, Integer uid) {
        List<NetworkStats.Bucket> found = new ArrayList<>();
        if (networkType == ConnectivityManager.TYPE_MOBILE && !Objects.equals(subscriber, subscriberId)) {
            return found;
        }
        for (long[] u : usage) {
            if (u[0] == networkType && (uid == null || u[1] == uid) && u[3] > startTime && u[2] < endTime) {
                found.add(bucket((int) u[1], u[2], u[3], u[4], u[5]));
            }
        }
        return found;
    }

    private static NetworkStats.Bucket bucket(int uid, long start, long end, long rx, long tx) {
        NetworkStats.Bucket bucket = new NetworkStats.Bucket();
        ReflectionHelpers.setField(bucket, "mUid", uid);
        ReflectionHelpers.setField(bucket, "mBeginTimeStamp", start);
        ReflectionHelpers.setField(bucket, "mEndTimeStamp", end);
        ReflectionHelpers.setField(bucket, "mRxBytes", rx);
        ReflectionHelpers.setField(bucket, "mTxBytes", tx);
        return bucket;
    }
}
