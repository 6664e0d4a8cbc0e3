/*
 * Robolectric tests run the launch sequence against a local HTTP server from stubs.AdConfigServer,
 * which serves an ads.json written to a temporary folder. The splash waits, fetches that answer,
 * and when the status is "1" it saves the three ad ids and starts MainActivity. launch waits for
 * that start by mixing looper idling with real sleeps, since the answer arrives over a real
 * socket. A second splash in the same test is expected to add the rateus extra.
 */
package com.peldanor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import stubs.AdConfigServer;

/** The start, as the README's start command runs it: splash, ad-config answer, main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;

    @After
    public void stopServer() {
        // Stops the server immediately. Every test calls serve first, so server is set here.
        server.stop(0);
    }

    private void serve(String adsAnswer) throws Exception {
        File root = folder.newFolder();
        Files.write(new File(root, "ads.json").toPath(), adsAnswer.getBytes("UTF-8"));
        // The server serves this folder, so the ads.json written above is the answer the splash
        // receives.
        server = AdConfigServer.start(root, 0);
    }

    /** Runs the splash's 1.5 s wait, then the main looper until it starts a screen or 3 s pass. */
    static Intent launch(SplashActivity splash) throws InterruptedException {
        // Advances the looper clock past the splash delay, then polls up to 300 × 10 ms, about 3
        // s, of real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void opensMainActivityWithTheAnsweredIdsAndRateUsFromTheSecondLaunch() throws Exception {
        // The keys banner, interstrial and version carry the banner, interstitial and native ids,
        // as the getters below confirm.
        serve("{\"status\":\"1\",\"ads\":{\"banner\":\"banner-7\",\"interstrial\":\"inter-7\",\"version\":\"native-7\"}}");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent first = launch(splash);
        assertEquals(MainActivity.class.getName(), first.getComponent().getClassName());
        // The first launch carries no rateus extra; the later launch adds "rate".
        assertNull(first.getStringExtra("rateus"));
        SharedPrefernceUtility prefs = new SharedPrefernceUtility(splash);
        assertEquals("banner-7", prefs.getbannerid());
        assertEquals("inter-7", prefs.getintertialid());
        assertEquals("native-7", prefs.getnativeid());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, first).setup().pause().get();
        assertFalse(main.isFinishing());
        System.out.println("Start: SplashActivity reached " + main.getLocalClassName()
                + " with banner " + prefs.getbannerid() + ", interstitial " + prefs.getintertialid()
                + ", native " + prefs.getnativeid());

        Intent second = launch(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(MainActivity.class.getName(), second.getComponent().getClassName());
        assertEquals("rate", second.getStringExtra("rateus"));
    }

    @Test
    public void mainScreenShowsTheBannerAndAsksToRateFromTheSecondLaunchOnly() throws Exception {
        serve("{\"status\":\"1\",\"ads\":{\"banner\":\"banner-7\",\"interstrial\":\"inter-7\",\"version\":\"native-7\"}}");

        Intent first = launch(Robolectric.buildActivity(SplashActivity.class).setup().get());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, first).setup().pause().get();
        assertNull(ShadowDialog.getLatestDialog());
        // On the first launch a banner view is placed in the container and no rate dialog is
        // shown.
        assertTrue(((LinearLayout) main.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);

        Intent second = launch(Robolectric.buildActivity(SplashActivity.class).setup().get());
        MainActivity rated = Robolectric.buildActivity(MainActivity.class, second).setup().pause().get();
        // The rateus extra makes MainActivity show a dialog whose positive button opens the app's
        // store page over https.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://play.google.com/store/apps/details?id=com.peldanor.app",
                shadowOf(rated).getNextStartedActivity().getDataString());
    }

    @Test
    public void anyOtherStatusLeavesTheSplashOpen() throws Exception {
        // Any status other than "1" starts nothing and stores no banner id, which then reads as
        // empty.
        serve("{\"status\":\"0\"}");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // launch returns null after its full 3 s of polling.
        assertNull(launch(splash));
        assertFalse(splash.isFinishing());
        assertEquals("", new SharedPrefernceUtility(splash).getbannerid());
    }
}
