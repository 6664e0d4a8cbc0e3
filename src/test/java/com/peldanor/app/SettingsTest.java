/*
 * Robolectric tests of the settings screen cover its two switches, the reset dialog and its
 * outbound links. The switches persist through the default notification_state flag, which
 * DataService reads, and through the private flags fly1 and fly. Each test opens a new Settings1
 * via setup, so choices written by one instance must show up in the next. The link test registers
 * a resolver for the store link and toggles checkActivities around the rate click, so that click
 * must start an intent that resolves.
 */
package com.peldanor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.widget.LinearLayout;

import com.peldanor.app.services.DataService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    static Settings1 open() {
        return Robolectric.buildActivity(Settings1.class).setup().get();
    }

    static SwitchCompat notificationSwitch(Settings1 settings) {
        return settings.findViewById(R.id.notification_one);
    }

    static SwitchCompat floatingSwitch(Settings1 settings) {
        return settings.findViewById(R.id.floating_icon);
    }

    @Test
    public void opensWithNoAdFilledAndTheSwitchesStayOppositeAndPersist() {
        Settings1 settings = open();
        assertEquals(0, ((LinearLayout) settings.findViewById(R.id.fl_adplaceholder)).getChildCount());
        // By default notification is on and floating is off, and the two switches are kept
        // opposite.
        assertTrue(notificationSwitch(settings).isChecked());
        assertFalse(floatingSwitch(settings).isChecked());

        // Turning floating on turns notification off and writes false to notification_state.
        // DataService then posts nothing.
        floatingSwitch(settings).setChecked(true);
        assertFalse(notificationSwitch(settings).isChecked());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("notification_state", true));
        DataService service = Robolectric.buildService(DataService.class).create().get();
        service.showNotification(2048, 0);
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());

        // A new instance reads the saved choices back instead of falling back to the defaults.
        Settings1 reopened = open();
        assertFalse(notificationSwitch(reopened).isChecked());
        assertTrue(floatingSwitch(reopened).isChecked());

        notificationSwitch(reopened).setChecked(true);
        assertFalse(floatingSwitch(reopened).isChecked());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("notification_state", false));
        // Turning notification back on also leaves fly1 true and fly false, each in its own
        // preference file.
        assertTrue(app.getSharedPreferences("fly1", Context.MODE_PRIVATE).getBoolean("fly1", false));
        assertFalse(app.getSharedPreferences("fly", Context.MODE_PRIVATE).getBoolean("fly", true));
    }

    @Test
    public void resetAsksFirstAndOnlyOkClearsTheDayAndMonthData() {
        // Literal file names are used. They must match the files that the reset clears, or the
        // contains checks would pass on empty files.
        SharedPreferences today = app.getSharedPreferences("todaydata", Context.MODE_PRIVATE);
        SharedPreferences month = app.getSharedPreferences("monthdata", Context.MODE_PRIVATE);
        today.edit().putLong("WIFI_DATA", 5).commit();
        month.edit().putString("Jan 01, 2020", "{}").commit();
        Settings1 settings = open();

        // The clear text and the clear_image icon both open the confirmation dialog, and each is
        // tried once.
        settings.findViewById(R.id.clear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Running the looper lets any work posted by the button finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(today.contains("WIFI_DATA"));
        assertTrue(month.contains("Jan 01, 2020"));

        settings.findViewById(R.id.clear_image).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(today.contains("WIFI_DATA"));
        assertFalse(month.contains("Jan 01, 2020"));
    }

    @Test
    public void shareRateContactAndMoreAppsStartTheirIntentsAndBackReturnsToMain() {
        // A resolver is registered for this market link so that starting it with checkActivities
        // on does not throw.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=Example+Studio"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        Settings1 settings = open();

        settings.findViewById(R.id.share).performClick();
        Intent share = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));

        // With checkActivities on, starting an unresolved intent throws, so the rate click must
        // target the registered market link.
        shadowOf(app).checkActivities(true);
        settings.findViewById(R.id.rate_us_image).performClick();
        assertEquals(market.getData(), shadowOf(settings).getNextStartedActivity().getData());

        // Checking is turned off again, so the email and more-apps intents need no registered
        // handler.
        shadowOf(app).checkActivities(false);
        settings.findViewById(R.id.contact_us).performClick();
        Intent email = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("support@appmaker.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        settings.findViewById(R.id.more_apps).performClick();
        assertEquals("market://search?q=pub:Example+Studio", shadowOf(settings).getNextStartedActivity().getDataString());

        // Back explicitly starts MainActivity and finishes settings.
        settings.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}
