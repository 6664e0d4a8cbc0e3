/*
 * Samples network traffic once a second on a background thread and adds each sample to today's
 * Wi‑Fi or mobile total in private preferences. When the date changes, it moves the finished day's
 * totals into a per‑month store as JSON and starts a new day. Each tick also passes the speeds to
 * StoredData and can refresh an ongoing notification showing speed, network name and daily usage.
 * onStartCommand starts the loop only while the static service_status flag is false. onDestroy
 * stops it by clearing that flag and renaming the thread, which the loop checks on every pass.
 */
package com.peldanor.app.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Icon;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.format.Time;
import android.util.Base64;
import android.util.Log;
import android.widget.RemoteViews;

import com.peldanor.app.MainActivity;
import com.peldanor.app.NotificationIntentService;
import com.peldanor.app.R;
import com.peldanor.app.utils.NetworkUtil;
import com.peldanor.app.utils.RetrieveData;
import com.peldanor.app.utils.StoredData;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class DataService extends Service {

    /**
     * Preferences file holding one entry per finished day, keyed by the date string and valued
     * with a JSON object of that day's WIFI_DATA and MOBILE_DATA totals.
     */
    public static final String MONTH_DATA = "monthdata";
    /**
     * Preferences file for the running day: its date under "today_date" plus its MOBILE_DATA and
     * WIFI_DATA byte totals.
     */
    public static final String TODAY_DATA = "todaydata";
    SharedPreferences.Editor day_editor;
    public static final String ROLL_OVER_FILE_NAME_SEPARATOR = "_";
    static NotificationManager notificationManager;
    RemoteViews contentView;
    Notification notification;
    Bitmap icon;
    NotificationCompat.Builder notificationBuilder;
    String mUnits;
    Notification.Builder mNotification;
    /**
     * Static, so it outlives one service instance; true while a sampling thread has been started
     * and not yet stopped by onDestroy.
     */
    public static boolean service_status = false;

    /**
     * The loop compares this thread's name against "showNotification" on each pass, so its name
     * doubles as the run flag.
     */
    Thread dataThread;
    int icons;
    /**
     * Static switch read on every tick by getData; when false, samples are still recorded but the
     * notification is not refreshed.
     */
    public static boolean notification_status = true;
    private Context context;
    int nid = 5000;
    int notification_id;

    public DataService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // Seeds the day date on first start so the first getData finds today's date; otherwise it
        // would read "empty" and file a rollover under that key.
        SharedPreferences prefs = getSharedPreferences(TODAY_DATA, MODE_PRIVATE);
        if (!prefs.contains("today_date")) {
            SharedPreferences.Editor day_editor = prefs.edit();
            String today = new SimpleDateFormat("MMM dd, yyyy").format(Calendar.getInstance().getTime());
            // set initial day
            day_editor.putString("today_date", today);
            day_editor.apply();
        }
        // Repeated start requests reach this method again; the static flag keeps them from
        // starting a second sampling thread.
        if (!service_status) {
            service_status = true;
            dataThread = new Thread(new MyThreadClass(startId));
            dataThread.setName("showNotification");
            dataThread.start();
            if (!StoredData.isSetData) {
                StoredData.setZero();
            }
        }
        // Asks the system to recreate the service after it is killed, which runs this method again
        // and restarts the loop.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        service_status = false;
        // Ends this service's sampling loop, so a later start does not add a second one.
        dataThread.setName("stopped");
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Runnable for the sampling thread; service_id stores the start id it was created with.
     */
    final class MyThreadClass implements Runnable {
        int service_id;

        MyThreadClass(int service_id) {
            this.service_id = service_id;
        }

        public void run() {
            // Holding this runnable's monitor is required for wait(); only this thread holds the
            // runnable, so each wait simply times out after a second.
            synchronized (this) {
                while (true) {
                    // The loop keeps running as long as the thread keeps this name; onDestroy
                    // renames it to stop it.
                    if (dataThread.getName().equals("showNotification")) {
                        getData();
                        try {
                            // Sets the sampling rate at one call per second; an interrupt is
                            // printed and the loop goes on.
                            wait(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else
                        break;
                }
            }
        }
    }

    /**
     * One sampling tick: read the traffic amounts, push them to StoredData, optionally redraw the
     * notification, then add the sample to today's totals or roll the day over.
     */
    public void getData() {
        long totalSpeed, downloadSpeed, uploadSpeed;
        long wifi_data = 0;
        long mobile_data = 0;
        String connectivityStatus = NetworkUtil.getConnectivityStatusString(getApplicationContext());

        // The first entry is used as the download amount and the second as the upload amount.
        List<Long> speedCounts = RetrieveData.findData();
        downloadSpeed = speedCounts.get(0);
        uploadSpeed = speedCounts.get(1);
        totalSpeed = downloadSpeed + uploadSpeed;
        storedData(downloadSpeed, uploadSpeed);
        if (notification_status) {
            // The combined download plus upload amount is passed as the first argument, so the
            // notification's "Down" figure and icon reflect total traffic.
            showNotification(totalSpeed, uploadSpeed);
        }
        // The sample counts toward Wi‑Fi or mobile only for these two status strings; under any
        // other status both stay 0 and nothing is added.
        if (connectivityStatus.equals("wifi_enabled")) {
            wifi_data = totalSpeed;
        } else if (connectivityStatus.equals("mobile_enabled")) {
            mobile_data = totalSpeed;
        }
        // The day key uses the default locale's month names, so the same pattern must be used
        // everywhere a date is written or compared.
        String today = new SimpleDateFormat("MMM dd, yyyy").format(Calendar.getInstance().getTime());

        // Preferences for each day
        SharedPreferences day_prefs = getSharedPreferences(TODAY_DATA, MODE_PRIVATE);
        String prev_date = day_prefs.getString("today_date", "empty");


        // the day is still ongoing, just update values.
        if (prev_date.equals(today)) {
            // Despite the names, wi holds the stored mobile total and mo the Wi‑Fi total, and each
            // is added back under its own key.
            long wi = day_prefs.getLong("MOBILE_DATA", 0);
            long mo = day_prefs.getLong("WIFI_DATA", 0);
            day_editor = day_prefs.edit();
            day_editor.putLong("MOBILE_DATA", mobile_data + wi);
            day_editor.putLong("WIFI_DATA", wifi_data + mo);
            day_editor.apply();

        } else {
            /** the previous day has ended, so save the values and reset the day.*/
            try {
                // On the first tick of a new day, the stored totals are archived and cleared, and
                // the current sample is not added to either day.
                JSONObject day = new JSONObject();
                day.put("WIFI_DATA", day_prefs.getLong("WIFI_DATA", 0));
                day.put("MOBILE_DATA", day_prefs.getLong("MOBILE_DATA",0));
                SharedPreferences.Editor editor = getSharedPreferences(MONTH_DATA, MODE_PRIVATE).edit();
                // Example: a day stored as "Mar 03, 2020" with 2048 Wi‑Fi and 512 mobile bytes
                // becomes the entry {"WIFI_DATA":2048,"MOBILE_DATA":512} under that key.
                editor.putString(prev_date, day.toString());
                editor.apply();
                // clear previous day and set current day
                day_editor = getSharedPreferences(TODAY_DATA, MODE_PRIVATE).edit();
                // Clearing removes both totals, so the next tick starts the new day from 0 through
                // the getLong defaults.
                day_editor.clear();
                day_editor.putString("today_date", today);
                day_editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Formats the speeds, picks a status bar icon, fills the custom layout and posts or cancels
     * notification 1, using a framework builder above Android M and the compat builder otherwise.
     */
    public void showNotification(long downloadSpeed, long uploadSpeed) {
        String B = "false", KB = "false", KB1 = "false", MB = "false", MB10 = "false", GBplus = "false";
        icons = 0;
        List<String> info = NetworkUtil.getConnectivityInfo(getApplicationContext());

        NotificationManager systemService = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        boolean notification_state = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getBoolean("notification_state", true);

        getWifiMobileData();
        String mob_data = getmobiledataonly();
        String wifi_data = getwifidataonly();
        // On Wi‑Fi the name joins the second and third info entries, on mobile it is the second
        // entry, otherwise blank; info must hold enough entries for the chosen case.
        String net_name = info.get(0).equals("wifi_enabled")? info.get(1) +" "+ info.get(2) : (info.get(0).equals("mobile_enabled") ? info.get(1) : "");
        DecimalFormat df = new DecimalFormat("#.##");
        long downloadSpeedInKb = downloadSpeed;
        String speed = null;
        String dnls = null;
        String ups = null;
        // The unit is picked from the first argument alone, and upload uses the same unit.
        // Example: 1500 and 300 give "1 KB/s" and "0 KB/s" by integer division, and 2621440 gives
        // "2.5 MB/s".
        if (downloadSpeedInKb < 1024L) {
            speed = "Down : " + (int)downloadSpeed + " B/s  Up : " + (int)uploadSpeed + " B/s ";
            dnls = (int)downloadSpeed + " B/s ";
            ups = (int)uploadSpeed + " B/s ";
        } else if (downloadSpeedInKb < 1048576L) {
            speed = "Down : " + (int)downloadSpeed/1024 + " KB/s  Up : " + (int)uploadSpeed/1024 + " KB/s ";
            dnls = (int)downloadSpeed/1024 + " KB/s ";
            ups = (int)uploadSpeed/1024 + " KB/s ";
        } else {
            double mag = (downloadSpeedInKb / 1048576.0);
            speed = "Down : " + df.format(mag) + " MB/s  Up : " + df.format((uploadSpeed / 1048576.0)) + " MB/s ";
            dnls =     df.format(mag) + " MB/s ";
            ups = df.format((uploadSpeed / 1048576.0)) + " MB/s ";

        }

        // Sorts the first argument into one speed band; exactly one flag becomes "true", and KB1
        // is set only in the upper part of the KB band.
        if (downloadSpeed < 1024L) {
            try {
                B = "true";
            } catch (Exception e) {
                Log.e("NotificationHandler", "Error creating notification for speed " + downloadSpeed);
                return;
            }
        } else if (downloadSpeed < 1048576L) {
            KB = "true";
            if (downloadSpeed > 1022976L) {
                KB1 = "true";
            }
        } else if (downloadSpeed <= 10485760L) {
            MB = "true";
        } else if (downloadSpeed <= 103809024L) {
            MB10 = "true";

        } else {
            GBplus = "true";
        }

        // pick the status bar icon resource matching the current speed
        if (B.equals("true")) {
            icons = 0;
            icons=R.mipmap.wkb000;
        } else if (KB.equals("true") && KB1.equals("false")) {
            icons = 0;
            // The KB icon is the per‑kilobyte offset from kbytes000, so this relies on those
            // resource ids being consecutive.
            icons = (int) (R.mipmap.kbytes000 + (downloadSpeed / 1024));
        } else if (KB1.equals("true")) {
            icons = 0;
            icons = (int) (downloadSpeed / 1024) + 2131559280;
        } else if (MB.equals("true")) {
            icons = 0;
            // Rounds to tenths of a MB as an offset from mbytes000. Example: 2621440 gives 2.5 *
            // 10 + 0.5 = 25.5, truncated to offset 25.
            icons = (int) (downloadSpeed / 1048576F * 10 + 0.5) + R.mipmap.mbytes000;
        } else if (MB10.equals("true")) {
            icons = 0;
            // Rounds to whole MB as an offset from mbytes100. Example: 20971520 gives 20 + 0.5,
            // truncated to offset 20.
            icons = (int) (downloadSpeed / 1048576F + 0.5) + R.mipmap.mbytes100;
        } else if (GBplus.equals("true")) {
            icons = 0;
            icons = R.mipmap.wmb190;
        }
        // Splits a label such as "2.5 MB/s " into the number "2.5" and the unit "MB/s ", with any
        // '+' in the unit replaced by '_'.
        String txt_kb=dnls.replaceAll("[^\\d.]", "");
        String txt_u=ups.replaceAll("[^\\d.]", "");
        String txt_d=dnls.replaceAll("^[\\s\\.\\d]+", "");
        String txt_d_up=ups.replaceAll("^[\\s\\.\\d]+", "");
        txt_d=txt_d.replaceAll("\\+", "_");
        txt_d_up=txt_d_up.replaceAll("\\+", "_");
        // The drawn two‑line bitmap becomes the small icon on versions above M; older versions use
        // the resource id in icons instead.
        Bitmap bitmap1 = createBitmapFromString(txt_kb, txt_d);

        if (Integer.valueOf(Build.VERSION.SDK) > Build.VERSION_CODES.M) {

            Icon icony = Icon.createWithBitmap(bitmap1);
                Time now = new Time(Time.getCurrentTimezone());
        now.setToNow();
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        long when = System.currentTimeMillis();
        notificationManager =
                (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        contentView = new RemoteViews(getPackageName(), R.layout.custom_player_notification);
        notification = new Notification.Builder(getApplicationContext())
                .setSmallIcon(icony)
                .setStyle(new Notification.BigPictureStyle())

                .setCustomContentView(contentView)
                .setCustomBigContentView(contentView)
                .build();

        notification.contentView = contentView;


// try initializing notification id with current time.
        notification_id = (int) System.currentTimeMillis();

        // intent handled by NotificationIntentService when parts of the notification are tapped.

        Intent intent1 = new Intent(getApplicationContext(), NotificationIntentService.class);
        // The extra gets a fresh time‑based value each tick, while the shared PendingIntent below
        // carries the latest one.
        intent1.putExtra("id", notification_id);
        intent1.setAction("play");

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat df1 = new SimpleDateFormat("h:mm a");
        String formattedDate1 = df1.format(cal.getTime());
        contentView.setTextViewText(R.id.current_time, formattedDate1 + "");

        contentView.setTextViewText(R.id.song_title_one, "Network Speed Meter");
        contentView.setTextViewText(R.id.artsit_title_one, "Network Name  : " + net_name);

        contentView.setTextViewText(R.id.wifi_data, wifi_data);
        contentView.setTextViewText(R.id.mobile_data, mob_data);
        contentView.setTextViewText(R.id.text_kb, dnls);
        contentView.setTextViewText(R.id.text_d,txt_kb);
        contentView.setTextViewText(R.id.text_u,txt_u);
        contentView.setTextViewText(R.id.down_kb,txt_d);
        contentView.setTextViewText(R.id.up_kb,txt_d_up);
        contentView.setTextViewText(R.id.text_down, "Down:  " + dnls);
        contentView.setTextViewText(R.id.text_up_latest, " Up:  " + ups);

        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 123, new Intent(getApplicationContext(), MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

        // tapping the title, the wifi data or the speed area sends the "play" action to the service
        contentView.setOnClickPendingIntent(R.id.song_title_one, PendingIntent.getService(getApplicationContext(), 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT));
        // Request code 0 and FLAG_UPDATE_CURRENT make all three clicks share one PendingIntent
        // whose extras are replaced on every refresh.
        contentView.setOnClickPendingIntent(R.id.wifi_data, PendingIntent.getService(getApplicationContext(), 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT));
        contentView.setOnClickPendingIntent(R.id.linear_find, PendingIntent.getService(getApplicationContext(), 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT));
        // Ongoing keeps the notification from being swiped away while the service runs.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;

        try {
            if (notification_state) {
                // The fixed id 1 makes each tick replace the same notification instead of adding a
                // new one; turning the preference off cancels all of this app's notifications.
                notificationManager.notify(1, notification);
            } else {
                notificationManager.cancelAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        } else {
            notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            contentView = new RemoteViews(getPackageName(), R.layout.custom_player_notification);



// try initializing notification id with current time.
            notification_id = (int) System.currentTimeMillis();

            // intent handled by NotificationIntentService when parts of the notification are tapped.

            Intent intent1 = new Intent(getApplicationContext(), NotificationIntentService.class);
            intent1.putExtra("id", notification_id);
            intent1.setAction("play");

            Calendar cal = Calendar.getInstance();
            SimpleDateFormat df1 = new SimpleDateFormat("h:mm a");
            String formattedDate1 = df1.format(cal.getTime());
            contentView.setTextViewText(R.id.current_time, formattedDate1 + "");
            contentView.setTextViewText(R.id.song_title_one,"Network Speed Meter");
            contentView.setTextViewText(R.id.artsit_title_one, "Network Name  : " + net_name);
            contentView.setTextViewText(R.id.wifi_data, wifi_data);
            contentView.setTextViewText(R.id.mobile_data, mob_data);
            contentView.setTextViewText(R.id.text_kb, dnls);
            contentView.setTextViewText(R.id.text_d,txt_kb);
            contentView.setTextViewText(R.id.text_u,txt_u);
            contentView.setTextViewText(R.id.down_kb,txt_d);
            contentView.setTextViewText(R.id.up_kb,txt_d_up);
            contentView.setTextViewText(R.id.text_down, "Down:  " + dnls);
            contentView.setTextViewText(R.id.text_up_latest, " Up:  " + ups);

            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 123, new Intent(getApplicationContext(), MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

            // tapping the title, the wifi data or the speed area sends the "play" action to the service
            contentView.setOnClickPendingIntent(R.id.song_title_one, PendingIntent.getService(getApplicationContext(), 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT));
            contentView.setOnClickPendingIntent(R.id.wifi_data, PendingIntent.getService(getApplicationContext(), 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT));
            contentView.setOnClickPendingIntent(R.id.linear_find, PendingIntent.getService(getApplicationContext(), 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT));

           // Same layout and clicks as the newer branch, but the small icon is the speed‑band
           // resource chosen above.
           notification =  new NotificationCompat.Builder(getApplicationContext())
                    .setSmallIcon(icons)
                    .setStyle(new NotificationCompat.BigPictureStyle())
                    .setCustomContentView(contentView)
                    .setCustomBigContentView(contentView)
                    .build();

            notification.contentView = contentView;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;

            try {
                if (notification_state) {
                    notificationManager.notify(1, notification);
                } else {
                    notificationManager.cancelAll();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Copies the top‑left 50x50 pixels of the source into a new ARGB bitmap; the source must be at
     * least 50x50 or getPixels throws.
     */
    private Bitmap getTransparentBitmapCopy(Bitmap bit) {
        Bitmap icon = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        int[] colorsI = new int[2500];
        bit.getPixels(colorsI, 0, 50, 0, 0, 50, 50);
        icon.setPixels(colorsI, 0, 50, 0, 0, 50, 50);
        return icon;
    }

    /**
     * Decodes Base64 text into a bitmap; returns null if decoding throws, and also when the bytes
     * are not a readable image.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Draws two centered bold white lines, the number at text size 60 and the unit at 50, with
     * baselines at y 50 and 100 on a 120‑pixel‑high bitmap.
     */
    private Bitmap createBitmapFromString(String firstLine, String secondLine) {
        Paint mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(60f);
        mTextPaint.setColor(this.getResources().getColor(R.color.white));

        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        Paint mTextPaint1 = new Paint();
        mTextPaint1.setAntiAlias(true);

        mTextPaint1.setColor(this.getResources().getColor(R.color.white));
        mTextPaint1.setTextSize(50f);

        mTextPaint1.setTextAlign(Paint.Align.CENTER);
        mTextPaint1.setTypeface(Typeface.DEFAULT_BOLD);
        Rect bounds = new Rect();
        mTextPaint.getTextBounds(firstLine, 0, firstLine.length(), bounds);
        Rect bounds1 = new Rect();
        mTextPaint1.getTextBounds(secondLine, 0, secondLine.length(), bounds1);

        int endpoint;

        if (bounds.width() > bounds1.width()) {
            endpoint = bounds.width();
        } else
            endpoint = bounds1.width();
        // Width is the wider line plus 10 pixels of padding. Example: line widths 80 and 110 give
        // a 120x120 bitmap with text centered at x 60.
        Bitmap b = Bitmap.createBitmap(endpoint + 10, 120, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        int xP = endpoint / 2 + 5;
        canvas.drawText(firstLine, xP, 50, mTextPaint);
        canvas.drawText(secondLine, xP, 100, mTextPaint1);

        return b;
    }


    /**
     * Turns today's stored mobile bytes into MB, switching to GB at 1024 MB; the Wi‑Fi value read
     * here is not used.
     */
    public String getmobiledataonly() {
        SharedPreferences day_prefs = getSharedPreferences(TODAY_DATA, MODE_PRIVATE);
        long mobile_data = day_prefs.getLong("MOBILE_DATA", 0);
        long wifi_data = day_prefs.getLong("WIFI_DATA", 0);
        DecimalFormat df = new DecimalFormat("#.##");
        double m = (double) mobile_data / 1048576;
        // Example: 1610612736 bytes is 1536 MB, which shows as "1.5GB"; 0 bytes shows "0MB"
        // because "#.##" drops trailing zeros.
        if (m < 1024) {
            return " Mobile  :  " + df.format(m) + "MB";
        } else {
            return " Mobile  :  " + df.format(m / 1024) + "GB";
        }
    }
    public String getwifidataonly() {
        SharedPreferences day_prefs = getSharedPreferences(TODAY_DATA, MODE_PRIVATE);
        long mobile_data = day_prefs.getLong("MOBILE_DATA", 0);
        long wifi_data = day_prefs.getLong("WIFI_DATA", 0);
        DecimalFormat df = new DecimalFormat("#.##");

        double w = (double) wifi_data / 1048576;
        if (w < 1024) {
            return  "Wifi  :  " + df.format(w) + "MB  ";
        } else {
            return  "Wifi  :  " + df.format(w / 1024) + "GB  ";
        }
    }
    /**
     * Builds both usage labels in one string, choosing MB or GB separately for each; the first
     * branch covers Wi‑Fi under 1024 MB, and the last two cover the mobile cases after that.
     */
    public String getWifiMobileData() {
        SharedPreferences day_prefs = getSharedPreferences(TODAY_DATA, MODE_PRIVATE);
        long mobile_data = day_prefs.getLong("MOBILE_DATA", 0);
        long wifi_data = day_prefs.getLong("WIFI_DATA", 0);
        DecimalFormat df = new DecimalFormat("#.##");

        double w = (double) wifi_data / 1048576;
        double m = (double) mobile_data / 1048576;

        if (w < 1024) {
            return  "Wifi  :  " + df.format(w) + "MB  " + "  " + (m < 1024 ? " Mobile  :  " + df.format(m) + "MB" : " Mobile  :  " + df.format(m / 1024) + "GB");
        }

        if (m < 1024) {
            return  "Wifi  :  " + df.format(w / 1024) + "GB  " + "  " + " Mobile  :  " + df.format(m) + "MB";
        } else {
            return   "Wifi  :  " + df.format(w / 1024) + "GB  " + "  " + " Mobile  :  " + df.format(m / 1024) + "GB";
        }
    }

    /**
     * Publishes the latest sample through StoredData's static fields, so other components can read
     * it without binding to the service.
     */
    public void storedData(Long downloadSpeed, Long uploadSpeed) {
        StoredData.downloadSpeed = downloadSpeed;
        StoredData.uploadSpeed = uploadSpeed;

        // Once the history lists are set up, each sample drops the oldest entry and appends the
        // newest, keeping both lists the same length; an empty list would make remove(0) throw.
        if (StoredData.isSetData) {
            StoredData.downloadList.remove(0);
            StoredData.uploadList.remove(0);
            StoredData.downloadList.add(downloadSpeed);
            StoredData.uploadList.add(uploadSpeed);
        }
    }
}
