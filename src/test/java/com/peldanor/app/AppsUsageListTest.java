/*
 * Runs AppsUsageList under Robolectric against installed packages and ShadowNetworkStatsManager
 * usage, then reads the rendered rows back as "name: usage text". Each test grants or refuses
 * usage access and phone state, installs packages through install, adds usage buckets by uid,
 * opens the screen with open and drives the spinners and buttons with pick and clicks, idling the
 * main looper so posted work completes. The app under test is itself installed and lists as
 * "Network Speed Meter".
 */
package com.peldanor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.ShadowNetworkStatsManager;

/** The apps data usage list and one app's total, on the stand-in's network stats. */
@RunWith(RobolectricTestRunner.class)
public class AppsUsageListTest {
    static final long HOUR = 3600_000L;
    /**
     * Read once when the class loads, so every bucket in the class is placed relative to the same
     * moment.
     */
    static final long NOW = System.currentTimeMillis();
    static final int WIFI = ConnectivityManager.TYPE_WIFI;
    static final int MOBILE = ConnectivityManager.TYPE_MOBILE;
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The paging mode and position are static, so they are reset here or a previous test's
        // page would carry over.
        Constants.appsShowingMode = 0;
        Constants.scroolwile = 0;
        // Clears usage added by earlier tests.
        ShadowNetworkStatsManager.reset();
    }

    /** Installs "App k" (uid 10000 + k, updated k months after the epoch, so higher k lists first). */
    void install(int k, boolean internet) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.app" + k;
        info.versionName = "1." + k;
        // Months of 30 days: App 07 is at 210 days and App 16 at 480; k stays an int until it is
        // multiplied by the long HOUR.
        info.lastUpdateTime = k * 30 * 24 * HOUR;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // Uid 10000 + k is the uid the usage buckets in these tests are keyed by.
        info.applicationInfo.uid = 10000 + k;
        info.applicationInfo.nonLocalizedLabel = String.format("App %02d", k);
        if (internet) {
            // A granted INTERNET request is what the list checks; without it the app is installed
            // but not listed.
            info.requestedPermissions = new String[] {Manifest.permission.INTERNET};
            info.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        }
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    void grantPermissions() {
        shadowOf((AppOpsManager) app.getSystemService(Application.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Lets mobile queries read the subscriber id.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static AppsUsageList open() {
        AppsUsageList list = Robolectric.buildActivity(AppsUsageList.class).setup().get();
        idle(100);
        return list;
    }

    /** A user's pick in a MaterialSpinner: its dropdown leaves out the selected item. */
    static void pick(AppsUsageList list, int spinnerId, int index) {
        MaterialSpinner spinner = list.findViewById(spinnerId);
        // With item 0 selected, picking 2 clicks position 1, while picking 0 from a selection of 2
        // clicks position 0.
        int position = index > spinner.getSelectedIndex() ? index - 1 : index;
        spinner.getListView().performItemClick(null, position, position);
        // 200 ms of looper time lets the work posted by the pick run.
        idle(200);
    }

    /** The rows shown, as "name: usage text". */
    static List<String> rows(AppsUsageList list) {
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // A fixed 1080 by 20000 layout makes the RecyclerView bind every row at once, since the
        // test never scrolls.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 20000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.name)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.api_24)).getText());
        }
        return rows;
    }

    @Test
    public void firstPageShowsTheRecentAppsWithTheirUsageInKbMbGbLeavingOutAppsWithoutInternet() {
        grantPermissions();
        for (int k = 1; k <= 7; k++) {
            install(k, k != 6);
        }
        install(16, true);
        ShadowNetworkStatsManager.addUsage(WIFI, 10007, NOW - 3 * HOUR, NOW - 2 * HOUR, 400_000, 100_000);
        ShadowNetworkStatsManager.addUsage(WIFI, 10006, NOW - 3 * HOUR, NOW - 2 * HOUR, 400_000, 100_000);
        // 1,000,000 + 500,000 bytes show as 1.5 MB and App 07's 500,000 as 500 KB, so the units
        // step by 1000.
        ShadowNetworkStatsManager.addUsage(WIFI, 10004, NOW - 3 * HOUR, NOW - 2 * HOUR, 1_000_000, 500_000);
        ShadowNetworkStatsManager.addUsage(WIFI, 10003, NOW - 3 * HOUR, NOW - 2 * HOUR, 2_000_000_000, 500_000_000);
        // App 03's mobile 9,000 bytes don't count because the screen starts on the Wi-Fi figures;
        // App 06's usage exists, but the app isn't listed.
        ShadowNetworkStatsManager.addUsage(MOBILE, 10003, NOW - 3 * HOUR, NOW - 2 * HOUR, 9_000, 0);

        // The first page reads the newest-first list at indexes 0 to 5: App 16 (updated more than
        // eight months after every other app), then App 07 to App 03, where App 06 lacks INTERNET;
        // the rows are sorted by name.
        assertEquals(Arrays.asList("App 03: Usage Data  2.5 GB", "App 04: Usage Data  1.5 MB", "App 05: Usage Data  0 KB",
                        "App 07: Usage Data  500 KB", "App 16: Usage Data  0 KB"), rows(open()));
    }

    @Test
    public void tappingARowOpensTotalAppdataWithThatPackagesTotal() {
        grantPermissions();
        install(1, true);
        ShadowNetworkStatsManager.addUsage(WIFI, 10001, NOW - 3 * HOUR, NOW - 2 * HOUR, 1_000_000, 500_000);
        // This mobile bucket lies thirty days back, yet the total below still counts it: 1.5 MB on
        // Wi-Fi plus 1 MB on mobile gives 2.5 MB.
        ShadowNetworkStatsManager.addUsage(MOBILE, 10001, NOW - 30 * 24 * HOUR, NOW - 29 * 24 * HOUR, 700_000, 300_000);
        AppsUsageList list = open();
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // Lays the list out so the first row exists to be clicked.
        rows(list);
        recycler.getChildAt(0).performClick();

        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(TotalAppdata.class.getName(), intent.getComponent().getClassName());
        assertEquals("com.example.app1", intent.getStringExtra("package"));
        // Built from the captured intent, so the total screen gets the same extra.
        TotalAppdata total = Robolectric.buildActivity(TotalAppdata.class, intent).setup().get();
        assertEquals("2.5 MB", ((TextView) total.findViewById(R.id.text_view_name)).getText().toString());
    }

    /** The names of the rows shown. */
    static List<String> names(AppsUsageList list) {
        List<String> names = new ArrayList<>();
        for (String row : rows(list)) {
            names.add(row.substring(0, row.indexOf(':')));
        }
        return names;
    }

    @Test
    public void nextContinuesThePagingAndPreviousGoesBackToALongerFirstPage() {
        grantPermissions();
        // 25 apps plus the app itself make more than two pages of six.
        for (int k = 1; k <= 25; k++) {
            install(k, true);
        }
        AppsUsageList list = open();
        // indexes 0 to 5 of the newest-first list
        assertEquals(Arrays.asList("App 20", "App 21", "App 22", "App 23", "App 24", "App 25"), names(list));

        // After the first page, App 25 sits at index 0 and App 14 at index 11.
        list.findViewById(R.id.next_button).performClick();
        idle(100);
        // indexes 6 to 11
        assertEquals(Arrays.asList("App 14", "App 15", "App 16", "App 17", "App 18", "App 19"), names(list));

        // Previous starts again from index 0 and ends before 11, so it shows eleven rows, App 25
        // down to App 15, sorted by name.
        list.findViewById(R.id.previous_button).performClick();
        idle(100);
        // 11 to a page from index 0
        assertEquals(Arrays.asList("App 15", "App 16", "App 17", "App 18", "App 19", "App 20", "App 21", "App 22",
                "App 23", "App 24", "App 25"), names(list));
    }

    @Test
    public void theThreeSortsOrderByNameByUsageDownAndByUsageUp() {
        grantPermissions();
        for (int k = 1; k <= 4; k++) {
            install(k, true);
        }
        ShadowNetworkStatsManager.addUsage(WIFI, 10004, NOW - 3 * HOUR, NOW - 2 * HOUR, 2_000_000, 0);
        ShadowNetworkStatsManager.addUsage(WIFI, 10003, NOW - 3 * HOUR, NOW - 2 * HOUR, 500_000, 0);
        // Usage: App 01 3 GB, App 04 2 MB, App 03 500 KB, and App 02 and the app itself nothing.
        ShadowNetworkStatsManager.addUsage(WIFI, 10001, NOW - 3 * HOUR, NOW - 2 * HOUR, 3_000_000_000L, 0);
        AppsUsageList list = open();
        List<String> byName = Arrays.asList("App 01", "App 02", "App 03", "App 04", "Network Speed Meter");
        assertEquals(byName, names(list));
        pick(list, R.id.filter_spinner, 1);
        // Most usage first; App 02 and Network Speed Meter tie at zero and keep their name order.
        assertEquals(Arrays.asList("App 01", "App 04", "App 03", "App 02", "Network Speed Meter"), names(list));
        pick(list, R.id.filter_spinner, 2);
        // Least usage first; the tied pair again keeps its name order, so this order does not
        // mirror the previous one.
        assertEquals(Arrays.asList("App 02", "Network Speed Meter", "App 03", "App 04", "App 01"), names(list));
        pick(list, R.id.filter_spinner, 0);
        assertEquals(byName, names(list));
    }

    @Test
    public void theNetworkAndDateRangeChoicesChangeTheFigures() {
        grantPermissions();
        install(1, true);
        ShadowNetworkStatsManager.addUsage(WIFI, 10001, NOW - 3 * HOUR, NOW - 2 * HOUR, 1_000_000, 0);
        // Ten days back, outside the default range but inside the range at index 2.
        ShadowNetworkStatsManager.addUsage(WIFI, 10001, NOW - 240 * HOUR, NOW - 239 * HOUR, 2_000_000, 0);
        ShadowNetworkStatsManager.addUsage(MOBILE, 10001, NOW - 3 * HOUR, NOW - 2 * HOUR, 300_000, 0);
        // the mobile figures are those of the phone's SIM
        ShadowNetworkStatsManager.subscriberId = "sim-1";
        // The same id on both sides makes the screen's mobile query match the bucket above.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("sim-1");
        AppsUsageList list = open();
        assertEquals("App 01: Usage Data  1 MB", rows(list).get(0));
        // Index 1 of the network spinner switches to mobile, showing the 300,000 bytes as 300 KB.
        pick(list, R.id.spinner_connetify, 1);
        assertEquals("App 01: Usage Data  300 KB", rows(list).get(0));
        // Switches back to Wi-Fi first, so the next figure is Wi-Fi only: 1 MB plus 2 MB is 3 MB.
        pick(list, R.id.spinner_connetify, 0);
        pick(list, R.id.dates_filter, 2);
        assertEquals("App 01: Usage Data  3 MB", rows(list).get(0));
    }

    @Test
    public void allAppsModeListsEveryAppWithInternetAndHidesNext() {
        grantPermissions();
        for (int k = 1; k <= 5; k++) {
            install(k, k != 2);
        }
        AppsUsageList list = open();
        // Index 1 switches to all apps: App 02 still drops out for lacking INTERNET, and every
        // other app shows in one list.
        pick(list, R.id.spinner, 1);
        assertEquals(Arrays.asList("App 01", "App 03", "App 04", "App 05", "Network Speed Meter"), names(list));
        assertEquals(View.GONE, list.findViewById(R.id.next_button).getVisibility());
    }

    @Test
    public void aMissingPermissionRunsThePermissionOverlayUntilTheServiceStops() {
        shadowOf((AppOpsManager) app.getSystemService(Application.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        ActivityController<AppsUsageList> controller = Robolectric.buildActivity(AppsUsageList.class).setup();
        // The Permission service is the first service the screen starts.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(Permission.class.getName(), started.getComponent().getClassName());
        // the usage access settings open once, and a sort before any list sorts nothing
        int settings = 0;
        // Drains every started activity, counting those that open the usage access settings.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            settings += Settings.ACTION_USAGE_ACCESS_SETTINGS.equals(next.getAction()) ? 1 : 0;
        }
        assertEquals(1, settings);
        pick(controller.get(), R.id.filter_spinner, 1);
        // the screen's watcher of the setting goes with it
        controller.destroy();
        // Granted only after destroy; the null below shows that no screen reacts to it.
        grantPermissions();
        assertNull(shadowOf(app).getNextStartedActivity());

        // Built from the same intent the screen sent and given one start command.
        ServiceController<Permission> service = Robolectric.buildService(Permission.class, started).create().startCommand(0, 1);
        ShadowWindowManagerImpl windows = Shadow.extract(service.get().getSystemService(Context.WINDOW_SERVICE));
        // The overlay is taken as the last view added to the window manager.
        View overlay = windows.getViews().get(windows.getViews().size() - 1);
        SwitchCompat toggle = overlay.findViewById(R.id.switch_clear);
        // The switch starts off and is on after 1.2 seconds of looper time.
        assertFalse(toggle.isChecked());
        idle(1200);
        assertTrue(toggle.isChecked());
        service.destroy();
        // Destroying the service removes its overlay window.
        assertFalse(windows.getViews().contains(overlay));
    }
}
