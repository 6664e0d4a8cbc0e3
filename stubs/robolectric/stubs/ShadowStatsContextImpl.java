/*
 * Device stand-in: every context answers NETWORK_STATS_SERVICE with one NetworkStatsManager
 * (Robolectric registers none), backed by ShadowNetworkStatsManager.
 */
package stubs;

import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.INetworkStatsService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowStatsContextImpl extends ShadowContextImpl {
    private static NetworkStatsManager manager;

    @Implementation
    @Override
    protected Object getSystemService(String name) {
        if (Context.NETWORK_STATS_SERVICE.equals(name)) {
            if (manager == null) {
                // One manager, built with null context and service, serves every context, where
                // the platform gives each context its own.
                manager = ReflectionHelpers.callConstructor(NetworkStatsManager.class,
                        ClassParameter.from(Context.class, null),
                        ClassParameter.from(INetworkStatsService.class, null));
            }
            return manager;
        }
        return super.getSystemService(name);
    }
}
