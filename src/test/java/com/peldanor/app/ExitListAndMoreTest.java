/*
 * Each test drives real code under Robolectric: the Back flow against a local HTTP server that
 * serveApps fills, the task broadcast against SharedPrefernceUtility, ProcessesMonitor against
 * shadow processes and packages, and DetailActiviy's setup. Network answers arrive on a background
 * thread, so the Back tests alternate idling the main looper with short sleeps until the result
 * shows, giving up after about three seconds.
 */
package com.peldanor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldanor.app.config.MyBroadcastReceiver;
import com.peldanor.app.utils.DetailActiviy;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.AdConfigServer;

/** The exit app list, the task broadcast, running apps and the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class ExitListAndMoreTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Stopped after each test, so each test's port is released.
     */
    HttpServer server;
    Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    /**
     * Serves apps.json (none when null; "%s" in it stands for the server's address) and an icon,
     * and points appUtils.HOST_URL at it, as the splash does.
     */
    void serveApps(String answer) throws Exception {
        File root = folder.newFolder();
        new File(root, "icons").mkdir();
        // A real image from the app's resources, so the icon the dialog loads decodes to a
        // drawable.
        Files.copy(new File("src/main/res/drawable/permission_on.png").toPath(), new File(root, "icons/a.png").toPath());
        server = AdConfigServer.start(root, 0);
        // The port is read back from the started server, so the address matches wherever it
        // listens.
        String address = "http://127.0.0.1:" + server.getAddress().getPort();
        // With no apps.json written, the request finds nothing to serve and the error path runs.
        if (answer != null) {
            // %s becomes the server's address, so the served url points back at this server's
            // icons.
            Files.write(new File(root, "apps.json").toPath(), String.format(answer, address).getBytes("UTF-8"));
        }
        appUtils.HOST_URL = address + "/apps.json";
    }

    /** Presses Back on a main screen and runs the main looper until the answer has been handled. */
    static MainActivity back() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().pause().get();
        main.onBackPressed();
        // Stops as soon as the screen is finishing or any dialog exists; 300 rounds of 10 ms bound
        // the wait.
        for (int i = 0; i < 300 && !main.isFinishing() && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return main;
    }

    @Test
    public void backShowsTheServedAppsAndExitFinishesWhileStayKeepsTheScreen() throws Exception {
        serveApps("{\"url\":\"%s/icons/\",\"data\":[{\"application_name\":\"Speed Test\",\"icon\":\"a.png\"},"
                + "{\"application_name\":\"Data Saver\",\"icon\":\"a.png\"}]}");
        MainActivity main = back();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        List<String> names = new ArrayList<>();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
            names.add(((TextView) rows.get(i).findViewById(R.id.lblname)).getText().toString());
        }
        // The adapter shows each name after a leading space.
        assertEquals(Arrays.asList(" Speed Test", " Data Saver"), names);
        ImageView icon = rows.get(0).findViewById(R.id.imglogo);
        // The icon loads over the network after the row is built, so the test waits for a drawable
        // in the same way.
        for (int i = 0; i < 300 && icon.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(icon.getDrawable());

        // Stay only dismisses the dialog; the screen keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // Forgets the first dialog so the loop below waits for the new one instead of finding the
        // old one.
        ShadowDialog.reset();
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backJustClosesWhenTheListFailsOrIsEmpty() throws Exception {
        serveApps(null);
        // No apps.json: the failed request finishes the screen.
        assertTrue(back().isFinishing());
        // The first server is stopped before serveApps starts a new one in a new folder.
        server.stop(0);
        // An empty data array also finishes, after the url and the list have been saved.
        serveApps("{\"url\":\"%s/\",\"data\":[]}");
        assertTrue(back().isFinishing());
    }

    @Test
    public void theTaskBroadcastStoresItsExtrasAndNothingWithoutThem() {
        SharedPrefernceUtility prefs = new SharedPrefernceUtility(app);
        // An intent with no extras stores nothing, so the from-app flag stays false.
        new MyBroadcastReceiver().onReceive(app, new Intent());
        assertFalse(prefs.getisformApp());

        Intent task = new Intent().putExtra("task_impression", "3").putExtra("task_click", "1").putExtra("app_id", "a-9")
                .putExtra("impre_timer", "30").putExtra("click_timer", "10").putExtra("cur_task", "install");
        // Sent as an explicit broadcast and delivered when the main looper idles.
        app.sendBroadcast(task.setClass(app, MyBroadcastReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", prefs.getImpression());
        assertEquals("1", prefs.getClick());
        assertEquals("a-9", prefs.getAppid());
        assertEquals("30", prefs.getImpreTimer());
        assertEquals("10", prefs.getClickTimer());
        assertEquals("install", prefs.getCurTask());
        assertTrue(prefs.getisformApp());
    }

    @Test
    public void runningProcessesAreMatchedToInstalledPackagesWithTheirUid() {
        // with nothing running the manager answers null
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
        // An empty process list gives an empty result rather than failing.
        assertTrue(new ProcessesMonitor(app).showMoreDetail(false).isEmpty());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.player";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        processes.add(new ActivityManager.RunningAppProcessInfo("com.example.player", 4321, null));
        processes.get(0).uid = 10077;
        // A second process of the same app under another name has no installed package of its own,
        // so only one model comes back.
        processes.add(new ActivityManager.RunningAppProcessInfo("com.example.player:remote", 4322, null));
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);

        List<PackageInfoModel> running = new ProcessesMonitor(app).showMoreDetail(false);
        assertEquals(1, running.size());
        assertEquals("com.example.player", running.get(0).getPackageName());
        // The model's uid is the process's 10077, read by reflection because PackageInfoModel has
        // no getter for it.
        assertEquals(10077, (int) ReflectionHelpers.getField(running.get(0), "uid"));
    }

    @Test
    public void theDetailScreenOpensWithItsLayout() {
        DetailActiviy detail = Robolectric.buildActivity(DetailActiviy.class).setup().get();
        // The content frame holds exactly one child, the inflated layout.
        assertEquals(1, ((ViewGroup) detail.findViewById(android.R.id.content)).getChildCount());
    }
}
