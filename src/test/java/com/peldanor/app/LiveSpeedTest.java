/*
 * Robolectric tests drive the app's screens and services with faked device state: the shadow
 * ConnectivityManager supplies the active network type, and ShadowTrafficStats supplies cumulative
 * byte counters that traffic advances. Before each test, setUp resets StoredData's static speeds
 * and lists and DataService's static flags, connects Wi-Fi, zeroes the counters and calls
 * RetrieveData.findData. The later assertions expect a sample to equal only the bytes added inside
 * the test. Because StoredData and DataService keep static state that outlives a test instance,
 * this reset has to run first. Results are read back from SharedPreferences, notification views,
 * chart data and overlay windows.
 */
package com.peldanor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineDataSet;
import com.peldanor.app.fragment.GraphFragment;
import com.peldanor.app.services.DataService;
import com.peldanor.app.utils.RetrieveData;
import com.peldanor.app.utils.StoredData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;


/** Main screen, live graph, sampling service, notification, floating overlay. */
@RunWith(RobolectricTestRunner.class)
public class LiveSpeedTest {
    Application app;
    /**
     * These are running totals behind the shadow counters. JUnit builds a new instance for each
     * test, so they start at zero every time.
     */
    int rx, tx;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StoredData.setZero();
        DataService.service_status = false;
        DataService.notification_status = true;
        // Wi-Fi is the default connection, so samples count toward WIFI_DATA unless a test
        // switches to mobile.
        connect(ConnectivityManager.TYPE_WIFI);
        // The counters are set to zero before findData reads them. A later sample then reports
        // exactly what traffic adds; for example, traffic(5000, 1000) gives 5000 down and 1000 up.
        traffic(0, 0);
        RetrieveData.findData();
    }

    void connect(int type) {
        // Marks a network of the given ConnectivityManager type as active and connected. The
        // service checks this to pick which daily total a sample counts toward.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The device's counters move by down and up bytes since the last sample. */
    void traffic(int down, int up) {
        // The += updates the running total and passes it on, because TrafficStats reports
        // cumulative totals rather than deltas. For example, traffic(3000, 1000) followed by
        // traffic(500, 500) leaves rx at 3500 and tx at 1500.
        ShadowTrafficStats.setTotalRxBytes(rx += down);
        ShadowTrafficStats.setTotalTxBytes(tx += up);
    }

    SharedPreferences today() {
        // Opens the same preference file that DataService writes its daily totals and current date
        // into.
        return app.getSharedPreferences(DataService.TODAY_DATA, Context.MODE_PRIVATE);
    }

    DataService service() {
        // Creates the service without starting it. Tests then call getData or showNotification
        // directly instead of waiting on a background thread.
        return Robolectric.buildService(DataService.class).create().get();
    }

    static void idle() {
        // Runs everything already queued on the main looper, such as posted UI updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the posted notification's views, by view id. */
    View notificationView() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Exactly one notification is expected, even after repeated showNotification calls, so
        // updates must replace it rather than add new ones.
        assertEquals(1, posted.size());
        // Inflates the notification's RemoteViews into a throwaway FrameLayout so its TextViews
        // can be read like ordinary views.
        return posted.get(0).contentView.apply(app, new FrameLayout(app));
    }

    static String text(View view, int id) {
        // Throws if the id is missing from the view or is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenShowsTheGraphStartsSamplingAndOpensAppsUsageAndSettings() {
        // setup runs create, start and resume, so both onCreate and onResume have happened before
        // the checks.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.graph_container) instanceof GraphFragment);
        assertEquals(DataService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        main.findViewById(R.id.apps_usage).performClick();
        assertEquals(AppsUsageList.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The first instance is paused before a second is built. The settings click is then tried
        // on an instance that is already paused.
        controller.pause();

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().pause().get();
        again.findViewById(R.id.settings).performClick();
        assertEquals(Settings1.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theServiceSamplesEachSecondIntoStoredDataAndTodaysTotalUntilItIsDestroyed() throws Exception {
        traffic(5000, 1000);
        // Unlike service(), startCommand launches the real sampling thread, so this test waits on
        // wall-clock time.
        ServiceController<DataService> controller = Robolectric.buildService(DataService.class).create().startCommand(0, 1);
        // The thread is read by reflection so the test can later confirm that destroy ends it.
        Thread sampler = ReflectionHelpers.getField(controller.get(), "dataThread");
        try {
            // the day's total is written last in a sample
            for (int i = 0; i < 200 && today().getLong("WIFI_DATA", 0) == 0; i++) {
                // Polls at most 200 times at 10 ms, about 2 s, so a slow sampler fails the test
                // instead of hanging it.
                Thread.sleep(10);
            }
            assertEquals(Long.valueOf(5000), StoredData.downloadSpeed);
            assertEquals(Long.valueOf(1000), StoredData.uploadSpeed);
            // The list is a fixed 300-slot window with the newest sample at index 299.
            assertEquals(300, StoredData.downloadList.size());
            assertEquals(Long.valueOf(5000), StoredData.downloadList.get(299));
            assertEquals(Long.valueOf(1000), StoredData.uploadList.get(299));
            // The day total is download plus upload, 5000 + 1000 = 6000, counted to Wi-Fi because
            // setUp connected Wi-Fi.
            assertEquals(6000, today().getLong("WIFI_DATA", 0));
        } finally {
            controller.destroy();
        }
        // Gives the thread up to 2.5 s to end after destroy. The test does not interrupt it
        // itself.
        sampler.join(2500);
        assertFalse(sampler.isAlive());
    }

    @Test
    public void eachSampleCountsToWifiOrMobileByConnectionAndANewDateMovesTheDayToMonthdata() throws Exception {
        DataService service = service();
        // Stores today's date in the default-locale pattern the service compares against, so the
        // first samples add to the current day without a rollover.
        today().edit().putString("today_date", new SimpleDateFormat("MMM dd, yyyy").format(Calendar.getInstance().getTime())).commit();
        traffic(3000, 1000);
        service.getData();
        connect(ConnectivityManager.TYPE_MOBILE);
        traffic(500, 500);
        service.getData();
        // Wi-Fi received 3000 + 1000 = 4000 and mobile 500 + 500 = 1000, so each sample counts to
        // the type that is active when it is taken.
        assertEquals(4000, today().getLong("WIFI_DATA", 0));
        assertEquals(1000, today().getLong("MOBILE_DATA", 0));

        // A stored date other than today makes the next sample archive the day.
        today().edit().putString("today_date", "Jan 01, 2020").commit();
        traffic(700, 0);
        service.getData();
        // The archived day is a JSON object in MONTH_DATA keyed by the old date string. Its totals
        // are the ones from before this sample, so the 700 bytes are not in it.
        JSONObject day = new JSONObject(app.getSharedPreferences(DataService.MONTH_DATA, Context.MODE_PRIVATE).getString("Jan 01, 2020", "{}"));
        assertEquals(4000, day.getLong("WIFI_DATA"));
        assertEquals(1000, day.getLong("MOBILE_DATA"));
        // After the move the day keys are gone and the date is replaced. Since WIFI_DATA is
        // absent, the 700 bytes are not in today's total either.
        assertFalse(today().contains("WIFI_DATA"));
        assertFalse(today().getString("today_date", "").equals("Jan 01, 2020"));
    }

    @Test
    public void theNotificationShowsSpeedsTotalsAndNetworkAndItsTapOpensTheApp() {
        // Sets the operator name that the notification's network line is expected to show.
        shadowOf((android.telephony.TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Carrier X");
        connect(ConnectivityManager.TYPE_MOBILE);
        DataService service = service();
        // The stored totals are 3 MB on Wi-Fi and 1536 MB on mobile. The 7000 bytes sampled next
        // go to mobile, because mobile is connected.
        today().edit().putString("today_date", new SimpleDateFormat("MMM dd, yyyy").format(Calendar.getInstance().getTime()))
                .putLong("WIFI_DATA", 3 * 1048576L).putLong("MOBILE_DATA", 1536 * 1048576L).commit();
        traffic(5000, 2000);
        service.getData();

        View view = notificationView();
        assertEquals("Down:  6 KB/s ", text(view, R.id.text_down));
        assertEquals(" Up:  1 KB/s ", text(view, R.id.text_up_latest));
        // 3 MB shows as a whole 3MB. 1536 MB plus a few KB shows as 1.5GB, so the GB unit is
        // reached at 1024 MB.
        assertEquals("Wifi  :  3MB  ", text(view, R.id.wifi_data));
        assertEquals(" Mobile  :  1.5GB", text(view, R.id.mobile_data));
        assertEquals("Network Name  : Carrier X", text(view, R.id.artsit_title_one));

        // Tapping the title sends a service intent with action play rather than opening an
        // activity. Running NotificationIntentService on that intent is what starts MainActivity.
        view.findViewById(R.id.song_title_one).performClick();
        Intent tap = shadowOf(app).getNextStartedService();
        assertEquals("play", tap.getAction());
        Robolectric.buildService(NotificationIntentService.class, tap).create().startCommand(0, 1);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNotificationSpeedStepsFromBToKbToMbAndTheSettingOffCancelsIt() {
        DataService service = service();
        // 500 stays in bytes; the upload value of 20 is not checked.
        service.showNotification(500, 20);
        assertEquals("Down:  500 B/s ", text(notificationView(), R.id.text_down));
        // 1572864 is 1.5 × 1048576 and 524288 is 0.5 × 1048576, so both show in MB with one
        // decimal.
        service.showNotification(1572864, 524288);
        assertEquals("Down:  1.5 MB/s ", text(notificationView(), R.id.text_down));
        assertEquals(" Up:  0.5 MB/s ", text(notificationView(), R.id.text_up_latest));

        // With notification_state false, showNotification is expected to remove the existing
        // notification, not just skip the update.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notification_state", false).commit();
        service.showNotification(500, 20);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    /** Waits for the graph's once-a-second refresh to run on the main looper. */
    static void refresh() throws InterruptedException {
        // Real time is slept, not only looper time, so a refresh driven by wall-clock timing has
        // come due; idle then runs what it posted.
        Thread.sleep(1100);
        idle();
    }

    @Test
    public void theGraphDrawsTheStoredWindowShowsTheSpeedsAndSwitchesToFiveMinutes() throws Exception {
        // Download slot i holds i KB, so each plotted value in KB/s equals its slot index and
        // shows which part of the window is drawn.
        for (int i = 0; i < 300; i++) {
            StoredData.downloadList.set(i, i * 1024L);
            StoredData.uploadList.set(i, 512L);
        }
        // 2048 B/s and 3 MB/s exercise the KB and MB formats of the live readouts.
        StoredData.downloadSpeed = 2048L;
        StoredData.uploadSpeed = 3L * 1024 * 1024;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            View graph = controller.get().findViewById(R.id.graph_container);
            com.github.mikephil.charting.charts.LineChart chart = graph.findViewById(R.id.lineChart);
            refresh();
            List<?> sets = chart.getData().getDataSets();
            assertEquals(2, sets.size());
            LineDataSet download = (LineDataSet) sets.get(0);
            // The default view is one minute: the last 60 of the 300 slots, indices 240 to 299,
            // plotted in KB/s.
            assertEquals(60, download.entries.size());
            assertEquals(240f, download.entries.get(0).getY(), 0f);
            assertEquals(299f, download.entries.get(59).getY(), 0f);
            // An upload of 512 bytes plots as 0.5, which confirms the division by 1024.
            assertEquals(0.5f, ((LineDataSet) sets.get(1)).entries.get(0).getY(), 0f);
            assertEquals("2 KB/s", text(graph, R.id.text_download));
            assertEquals("3 MB/s", text(graph, R.id.text_upload));
            // The highest plotted value is 299 KB/s, which is expected to give an axis ceiling of
            // 1024.
            assertEquals(1024f, chart.getAxisLeft().maximum, 0f);

            // Five minutes plots all 300 slots, so the first entry is slot 0 with a value of 0.
            graph.findViewById(R.id.radio5min).performClick();
            refresh();
            download = (LineDataSet) chart.getData().getDataSets().get(0);
            assertEquals(300, download.entries.size());
            assertEquals(0f, download.entries.get(0).getY(), 0f);
        } finally {
            // Pausing in finally takes the activity out of the resumed state even when an
            // assertion fails.
            controller.pause();
        }
    }

    @Test
    public void theYAxisStepsFollowTheHighestSpeed() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            YAxis axis = ((com.github.mikephil.charting.charts.LineChart) controller.get().findViewById(R.id.lineChart)).getAxisLeft();
            // Each pair is a peak speed in KB/s and the expected axis maximum; for example, 3000
            // KB/s gives 4096.
            long[][] steps = {{100, 256}, {250, 512}, {800, 1024}, {1000, 2048}, {3000, 4096}, {20000, 32768}};
            for (long[] step : steps) {
                // Only the newest slot changes. The others stay zero from setUp, so this value is
                // the window's peak.
                StoredData.downloadList.set(299, step[0] * 1024);
                refresh();
                // All steps share one assertion, so the message names the step that failed.
                assertEquals("at " + step[0] + " KB/s", step[1], axis.maximum, 0f);
            }
        } finally {
            controller.pause();
        }
    }

    @Test
    public void theFloatingSwitchRunsTheSpeedOverlayAndItsRefresh() {
        Settings1 settings = Robolectric.buildActivity(Settings1.class).setup().get();
        ((SwitchCompat) settings.findViewById(R.id.floating_icon)).setChecked(false);
        // The switch is unchecked first and the started services are cleared, so only what
        // checking it starts is seen afterwards.
        shadowOf(app).clearStartedServices();
        ((SwitchCompat) settings.findViewById(R.id.floating_icon)).setChecked(true);
        // without the overlay permission its screen opens, and the overlay starts once it is granted
        assertNull(shadowOf(app).getNextStartedService());
        // The permission screen is opened for a result. receiveResult replays its answer after
        // canDrawOverlays has been made true.
        Intent ask = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(settings).receiveResult(ask, Activity.RESULT_OK, null);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(FloatingViewService.class.getName(), start.getComponent().getClassName());

        // 1536 B/s should show as 1.5 KB/s, and 100 B/s as plain bytes.
        StoredData.downloadSpeed = 1536L;
        StoredData.uploadSpeed = 100L;
        ServiceController<FloatingViewService> controller = Robolectric.buildService(FloatingViewService.class, start).create().startCommand(0, 1);
        ShadowWindowManagerImpl windows = Shadow.extract(controller.get().getSystemService(Context.WINDOW_SERVICE));
        // The overlay is taken as the most recently added window view.
        View overlay = windows.getViews().get(windows.getViews().size() - 1);
        // The first readout appears only after the main looper runs.
        idle();
        assertEquals("↓ 1.5 KB/s", text(overlay, R.id.download_speed));
        assertEquals("↑ 100 B/s", text(overlay, R.id.upload_speed));
        StoredData.downloadSpeed = 3L * 1024 * 1024;
        // Advancing the looper clock by one second runs the next update, which picks up the new 3
        // MB/s from StoredData.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("↓ 3 MB/s", text(overlay, R.id.download_speed));

        ((SwitchCompat) settings.findViewById(R.id.floating_icon)).setChecked(false);
        // Unchecking the switch only requests the stop. Robolectric does not run the service
        // lifecycle for it, so destroy is called by hand.
        assertEquals(FloatingViewService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        controller.destroy();
        // Destroying the service must remove its view from the window manager.
        assertFalse(windows.getViews().contains(overlay));
    }
}
