/*
 * Lists installed apps with the network data each one has used, as Package items in a
 * RecyclerView. Below API 23 the totals come from TrafficStats counters for every installed app.
 * From API 23 each app's Rx and Tx bytes are summed from NetworkStatsManager buckets, for Wi-Fi or
 * mobile, from the start in Constants.date up to now. Spinners pick the date range, connection
 * type, sort order and whether apps are shown a page at a time (scrool and scrooldone) or as one
 * capped list; each choice shows the progress dialog and posts the reload to a Handler. The first
 * load waits for usage access and phone state permissions, and a watcher on the usage access op
 * restarts the activity once it is allowed.
 */
package com.peldanor.app;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.ProgressDialog;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.peldanor.app.model.Package;
import com.peldanor.app.utils.NetworkStatsHelper;
import com.peldanor.app.utils.PackageAdapter;
import com.peldanor.app.utils.PackageManagerHelper;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Every load runs on the main thread inside a Handler post, builds a fresh Package list and a new
 * PackageAdapter, then applies the sort picked in spinnerfilter. Constants carries the start date,
 * the showing mode and the page start between the listeners.
 */
public class AppsUsageList extends AppCompatActivity {


    /**
     * Shown before each reload is posted, and dismissed by appsdatausagelist, getdata, getdata1 or
     * the last-page branch of NextRunnable.
     */
    ProgressDialog progressDialog;
    private Button previousbutton, nextButton;
    private android.support.v7.widget.Toolbar toolbar;
    private int connect = 1;
    private ArrayList datefinder = new ArrayList();
    private MaterialSpinner spinner, datesfilterspinner, spinnerfilter, connectfyspinner;
    /**
     * Holds the display text for the app currently being processed in appsdatausagelist; each
     * iteration overwrites it before it is copied into the item.
     */
    private String usageText;
    PackageAdapter packageAdapter;
    /**
     * The list the current adapter was built from. Every loader replaces it, and
     * SortFilterListener sorts it in place and then notifies the adapter.
     */
    List<Package> packageList;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog alertDialog;
    private View dialogView;
    /**
     * Whole megabytes for the current app in appsdatausagelist, truncated from KB. It is reset to
     * 0 for each app and decides whether the label switches to GB.
     */
    long datagb;
    Handler mHandler;
    /**
     * Request code sent with the READ_PHONE_STATE runtime request.
     */
    private static final int READ_PHONE_STATE_REQUEST = 37;
    /**
     * Non-null once the usage access op is being watched. hasPermissionToReadNetworkHistory tests
     * it so the settings screen opens just once, and onDestroy stops watching with it.
     */
    private AppOpsManager.OnOpChangedListener usageAccessWatcher;

    /**
     * Views and the toolbar are set up first, then listeners are attached, the start date is
     * derived from the date spinner, and only then is the first load posted. When permissions are
     * missing nothing loads here; onStart asks for them, and when usage access was the missing one
     * the watcher relaunches this activity once it is allowed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps_usage_list);

//        Spinner
        spinner = (MaterialSpinner) findViewById(R.id.spinner);
        // Positions in these spinners are used as codes by the listeners: apps_showing 0 is paged
        // mode, filter_array 0 to 2 are name, most used and least used, and connectify 0 is Wi-Fi
        // with any other index meaning mobile.
        spinner.setItems(getResources().getStringArray(R.array.apps_showing));
        spinner.setSelected(true);

        datesfilterspinner = (MaterialSpinner) findViewById(R.id.dates_filter);
        datesfilterspinner.setItems(getResources().getStringArray(R.array.spinner_array));
        datesfilterspinner.setSelected(true);

        spinnerfilter = (MaterialSpinner) findViewById(R.id.filter_spinner);
        spinnerfilter.setItems(getResources().getStringArray(R.array.filter_array));
        spinnerfilter.setSelected(true);


        connectfyspinner = (MaterialSpinner) findViewById(R.id.spinner_connetify);
        connectfyspinner.setItems(getResources().getStringArray(R.array.connectify));
        connectfyspinner.setSelected(true);
        connectfyspinner.setSelectedIndex(0);
//        Dialog
        progressDialog = new ProgressDialog(this);
        // The loads are posted to the main thread, so this dialog stays on screen until the loader
        // dismisses it.
        progressDialog.setMessage("Please Wait while loading. It may take several minutes based on Apps installed in device.");
//        Button

        previousbutton = (Button) findViewById(R.id.previous_button);

//        Recycler View
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

//        Toolbar
        toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        // setSupportActionBar has to run before getSupportActionBar, which otherwise has no action
        // bar to return for the calls below.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setTitle("Apps Data Usage");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


//        StatusBarColor
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.back));
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // finally change the color
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.back));

//        Button
        nextButton = (Button) findViewById(R.id.next_button);

        final int currentApiVersion = android.os.Build.VERSION.SDK_INT;
        connectfyspinner.setOnItemSelectedListener(new ConnectifySpinnerListener());
        datesfilterspinner.setOnItemSelectedListener(new DateFilterSpinnerListener());
        // Start date for the first load, chosen by the date spinner's index. Index 0 here means
        // exactly one day back from now, unlike DateFilterSpinnerListener, which uses today's
        // midnight: at 15:00 on the 10th this gives 15:00 on the 9th.
        if (datesfilterspinner.getSelectedIndex() == 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -1);
            Constants.date = calendar.getTime();
        } else if (datesfilterspinner.getSelectedIndex() == 1) {
            Date today = new Date();
            Calendar cal = new GregorianCalendar();
            cal.setTime(today);

            // Seven days back at the current time of day; at 15:00 on the 10th this is 15:00 on
            // the 3rd.
            cal.add(Calendar.DAY_OF_MONTH, -7);

            Date todateOneMonthAgo = cal.getTime();
            Constants.date = todateOneMonthAgo;

        } else if (datesfilterspinner.getSelectedIndex() == 2) {
            Date today = new Date();
            Calendar cal = new GregorianCalendar();
            cal.setTime(today);

            cal.add(Calendar.DAY_OF_MONTH, -30);

            Date todateOneMonthAgo = cal.getTime();
            Constants.date = todateOneMonthAgo;
        } else if (datesfilterspinner.getSelectedIndex() == 3) {
            Calendar cal = Calendar.getInstance();
            // First day of the current month at the current time of day: on the 20th at 09:30 it
            // is the 1st at 09:30.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            Date todateOneMonthAgo = cal.getTime();
            Constants.date = todateOneMonthAgo;
        } else if (datesfilterspinner.getSelectedIndex() == 4) {
            Calendar cal = Calendar.getInstance();
            // Five months back, then day 1: in June this gives the 1st of January. Index 5 below
            // does the same with three months, so June gives the 1st of March.
            cal.add(Calendar.MONTH, -5);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            Date todateOneMonthAgo = cal.getTime();
            Constants.date = todateOneMonthAgo;
        } else if (datesfilterspinner.getSelectedIndex() == 5) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.MONTH, -3);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            Date todateOneMonthAgo = cal.getTime();
            Constants.date = todateOneMonthAgo;
        }

//        below API 23 the usage comes from TrafficStats, without paging or filters
        if (currentApiVersion < Build.VERSION_CODES.M) {
            // The dialog is shown first and the work posted with a delay, so onCreate returns and
            // the dialog can be drawn before the main thread is taken up by the load.
            progressDialog.show();
            // TrafficStats gives one running total per uid since boot, with no time range or
            // network split, so the paging, connection, date and mode controls are hidden in this
            // branch.
            previousbutton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            connectfyspinner.setVisibility(View.GONE);
            datesfilterspinner.setVisibility(View.GONE);
            spinner.setVisibility(View.GONE);
            final Handler handler = new Handler();
            handler.postDelayed(new AppsDataUsageRunnable(), 50);
            nextButton.setVisibility(View.GONE);
        }
//        API 23 and above: usage comes from NetworkStatsManager once permissions are granted
        else {
            if (hasPermissions()) {

                progressDialog.show();

                final Handler handler = new Handler();
                // With both permissions present the first page loads with scrool still at 7, so
                // six packages are read.
                handler.postDelayed(new GetDataRunnable(), 80);
            }
        }
//        Click Event

        spinnerfilter.setOnItemSelectedListener(new SortFilterListener());
        spinner.setOnItemSelectedListener(new AppsShowingListener());
        previousbutton.setOnClickListener(new PreviousClickListener());
        nextButton.setOnClickListener(new NextClickListener());
    }


    // Used below API 23, where the usage per app comes from TrafficStats
    public String appsdatausagelist(Context context) {
        // Walks every installed application, reads its received and transmitted byte totals from
        // TrafficStats and builds one Package per app, then installs a new adapter and dismisses
        // the dialog. The returned text is fixed, and AppsDataUsageRunnable ignores it.
        PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> installedApps = packageManager.getInstalledApplications(0);
        packageList = new ArrayList<>();

        for (ApplicationInfo appInfo : installedApps) {
            int uid = appInfo.uid;
            String package_name = appInfo.packageName;
            ApplicationInfo ai = null;
            try {
                ai = packageManager.getApplicationInfo(package_name, 0);
            } catch (final PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            final String appName = packageManager.getApplicationLabel(ai).toString();
            packageManager.getApplicationIcon(ai);

            // Bytes become KB by dividing by 1000. With 1,500,000 bytes received and 500,000 sent,
            // c is 2000 KB, so the label becomes "2 MB", datagb is 2 and datafilter is "2000".
            double a = TrafficStats.getUidRxBytes(uid) / 1000.0;
            double b = TrafficStats.getUidTxBytes(uid) / 1000.0;
            double c = a + b;
            String datafilter = "";
            // The "##.##" pattern has no grouping, drops trailing zeros and keeps at most two
            // decimals, so 1234.5 prints as "1234.5" and 12.0 as "12". datafilter is the number
            // the usage comparators later parse after stripping all but digits and dots.
            usageText = new DecimalFormat("##.##").format(c) + "" + " KB";
            datafilter = new DecimalFormat("##.##").format(c);
            datagb = 0;
            if (c >= 1000.0) {
                usageText = new DecimalFormat("##.##").format(c * 0.001) + "" + " MB";
                datagb = (long) (c * 0.001);
                datafilter = new DecimalFormat("##.##").format(c);
            }

            // units step by 1000, not 1024
            if (datagb >= 1000) {
                usageText = new DecimalFormat("##.##").format(datagb * 0.001) + "" + "  GB";
                // datafilter is turned back into KB here from the truncated MB count: c of
                // 2,500,400 KB gives datagb 2500, the label "2.5  GB" and datafilter "2500000".
                datafilter = new DecimalFormat("##.##").format(datagb * 0.001 * 1000000);

            }
            Package item = new Package();
            item.setName(appName);
            item.setPackageName(package_name);
            // The row shows the label with the "Usage Data " prefix, while datafitler keeps the
            // bare number for sorting.
            item.setDatausage("Usage Data " + usageText);
            item.setDatafitler(datafilter);
            packageList.add(item);

            Log.e(appName, String.format("%.2f", c) + " MB");

        }
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        packageAdapter = new PackageAdapter(packageList, this);
        progressDialog.dismiss();
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setAdapter(packageAdapter);

        return "Application not installed";
    }

    /**
     * Loads the next page with getPackagesData, which reads from scrooldone onward and advances
     * it, so callers set scrool and scrooldone first. A reset to 0 and 12 shows the first page;
     * leaving them as they are shows the following one.
     */
    private void getdata() {
        packageList = null;
        packageList = getPackagesData();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        packageAdapter = new PackageAdapter(packageList, this);
        packageAdapter.notifyDataSetChanged();
        progressDialog.dismiss();

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setAdapter(packageAdapter);


        // Sort codes match SortFilterListener: 0 by name ignoring case, 1 most used first, 2 least
        // used first. Sorting follows setAdapter, and each branch notifies the adapter so the rows
        // are redrawn in the new order.
        if (spinnerfilter.getSelectedIndex() == 0) {
            Collections.sort(packageList, new NameComparator());
            packageAdapter.notifyDataSetChanged();
        } else if (spinnerfilter.getSelectedIndex() == 1) {

            Collections.sort(packageList, new Comparator<Package>() {
                @Override
                public int compare(Package s1, Package s2) {
                    // Both sides are stripped to digits and dots and parsed, then compared s2 to
                    // s1 for descending order: "2000" comes before "350" because 2000.0 is larger.
                    return Double.compare(Double.valueOf(s2.getDatafitler().replaceAll("[^\\d.]", "")), Double.valueOf(s1.getDatafitler().replaceAll("[^\\d.]", "")));
                }
            });
            packageAdapter.notifyDataSetChanged();
        } else if (spinnerfilter.getSelectedIndex() == 2) {
            Collections.sort(packageList, new Comparator<Package>() {
                @Override
                public int compare(Package s1, Package s2) {
                    return Double.compare(Double.valueOf(s1.getDatafitler().replaceAll("[^\\d.]", "")), Double.valueOf(s2.getDatafitler().replaceAll("[^\\d.]", "")));
                }
            });
            packageAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Orders by display name ignoring case, so "alpha" and "Alpha" compare equal and "Beta"
     * follows both.
     */
    class NameComparator implements java.util.Comparator {
        public int compare(Object a1, Object a2) {
            String packageName1 = ((Package) a1).getName();
            String packageName2 = ((Package) a2).getName();
            return packageName1.compareToIgnoreCase(packageName2);
        }
    }

    /**
     * Same ordering as NameComparator; SortFilterListener uses this one.
     */
    class NameOrderComparator implements java.util.Comparator {
        public int compare(Object a1, Object a2) {
            String packageName1 = ((Package) a1).getName();
            String packageName2 = ((Package) a2).getName();
            return packageName1.compareToIgnoreCase(packageName2);
        }
    }


    // sorts by data usage, largest first
    class DataUsageDescComparator implements java.util.Comparator<Package> {
        @Override
        public int compare(Package s1, Package s2) {
            // Because the text is parsed to a number, "900" sorts after "1200" here, which a plain
            // string comparison would reverse.
            return Double.compare(Double.valueOf(s2.getDatafitler().replaceAll("[^\\d.]", "")), Double.valueOf(s1.getDatafitler().replaceAll("[^\\d.]", "")));
        }
    }

    // sorts by data usage, smallest first
    class DataUsageAscComparator implements java.util.Comparator<Package> {
        @Override
        public int compare(Package s1, Package s2) {
            return Double.compare(Double.valueOf(s1.getDatafitler().replaceAll("[^\\d.]", "")), Double.valueOf(s2.getDatafitler().replaceAll("[^\\d.]", "")));
        }
    }

    // paging state for getPackagesData
    private int scrool = 7;
    /**
     * scrooldone is the index, in the newest-update-first list, of the next package to read. It
     * advances as pages load, is reset to 0 by the Previous button and the showing and date
     * spinners, and is set back to the page start by the connection spinner. scrool fixes a page
     * at scrool minus one reads: 7 at first, 12 after any reset.
     */
    private int scrooldone = 0;

    // Loads one page of the most recently updated apps with their data usage
    private List<Package> getPackagesData() {
        // The package list is fetched and sorted again on every call, so indexes line up between
        // pages as long as no app is installed, removed or updated in between.
        PackageManager packageManager = AppsUsageList.this.getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_META_DATA);
        Collections.sort(packages, new Comparator<PackageInfo>() {
            @Override
            public int compare(PackageInfo o1, PackageInfo o2) {
                // Orders packages newest update first.
                return Long.compare(o2.lastUpdateTime, o1.lastUpdateTime);
            }
        });
        List<Package> itemList = new ArrayList<Package>();
        // Where the page being viewed starts, so that a change of connection type reloads it.
        Constants.scroolwile = scrooldone;
        // Loads one page. The bound simplifies to scrool, so i runs from 1 to scrool - 1, and each
        // read moves scrooldone on by 1. With scrool 7 and scrooldone 0, the page reads indexes 0
        // to 5 and leaves scrooldone at 6. With scrool 12 it reads indexes 0 to 10.
        for (int i = 1; i < packages.size() - (packages.size() - scrool); i++) {
            {
                // Past the end, the remaining iterations read nothing. With 20 packages,
                // scrooldone 18 and scrool 12, indexes 18 and 19 are read and the page holds at
                // most two rows.
                if (scrooldone < packages.size()) {
                    PackageInfo packageInfo = packages.get(scrooldone);
                    scrooldone++;

                    // Packages whose INTERNET permission is denied still use up a read, so a page
                    // can show fewer than scrool minus one rows.
                    int hasInternetPermission = packageManager.checkPermission(
                            Manifest.permission.INTERNET, packageInfo.packageName);
                    if (hasInternetPermission != PackageManager.PERMISSION_DENIED) {
                        Package item = new Package();
                        item.setVersion(packageInfo.versionName);
                        item.setPackageName(packageInfo.packageName);
                        // Below API 23 these stay "0", so each row shows 0 and sorts as zero
                        // usage.
                        String dates1 = "0", dates2 = "0";
                        int uid = PackageManagerHelper.getPackageUid(this, packageInfo.packageName);
//                              for api 23 and above
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            NetworkStatsHelper networkStats;
                            NetworkStats.Bucket bucket;
                            NetworkStatsManager networkStatsManager;
                            networkStatsManager = (NetworkStatsManager) AppsUsageList.this.getSystemService(Context.NETWORK_STATS_SERVICE);
                            networkStats = new NetworkStatsHelper(networkStatsManager, uid);

                            // A null Constants.date makes the range start at 0 milliseconds, the
                            // epoch, so all stored history counts.
                            long milliseconds = 0;
                            if (Constants.date == null) {
                                milliseconds = 0;
                            } else {
                                milliseconds = Constants.date.getTime();
                            }
                            System.out.println("Date in milli :: " + milliseconds);
                            NetworkStats networkStat = null;
                            // Connection spinner index 0 queries Wi-Fi; any other index queries
                            // mobile with the subscriber id from getSubscriberId.
                            if (connectfyspinner.getSelectedIndex() == 0) {
                                try {
                                    networkStat = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_WIFI, getSubscriberId(AppsUsageList.this, ConnectivityManager.TYPE_WIFI), milliseconds, System.currentTimeMillis(), uid);
                                } catch (SecurityException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    networkStat = networkStatsManager.queryDetailsForUid(
                                            ConnectivityManager.TYPE_MOBILE,
                                            getSubscriberId(AppsUsageList.this, ConnectivityManager.TYPE_MOBILE),
                                            milliseconds,
                                            System.currentTimeMillis(),
                                            uid);
                                } catch (SecurityException e) {
                                    e.printStackTrace();
                                }
                            }
                            long networkBytes = 0;
                            // The first bucket is read before hasNextBucket is checked; each
                            // bucket's Rx and Tx bytes are added to networkBytes, giving the uid's
                            // total traffic over the range.
                            do {
                                bucket = new NetworkStats.Bucket();
                                networkStat.getNextBucket(bucket);
                                Log.i("abc", "Start Time Stamp: " + bucket.getStartTimeStamp());
                                Log.i("abc", "End Time Stamp: " + bucket.getEndTimeStamp());
                                networkBytes += bucket.getRxBytes() + bucket.getTxBytes();
                            }
                            while (networkStat.hasNextBucket());
                            // close releases the NetworkStats object once its buckets are summed.
                            networkStat.close();
                            DecimalFormat df = new DecimalFormat("##.##");
                            // dates1 is whole KB from integer division, and dates2 starts from
                            // kilobytes cast to long. With 2,500,000 bytes, dates1 is "2500" and
                            // dates2 is first "2500 KB", then "2.5 MB" because 2500 lies in the MB
                            // range. With 3,000,000,000 bytes dates1 is "3000000", which exceeds
                            // one million, so dates2 becomes "3 GB".
                            double kilobytes = networkBytes / 1000.0;
                            dates1 = df.format(networkBytes / 1000);
                            dates2 = new DecimalFormat("##.##").format((long) kilobytes) + " " + "KB";
                            if (Double.parseDouble(dates1) >= 1000 && Double.parseDouble(dates1) < 1000000) {
                                dates2 = new DecimalFormat("##.##").format((Double.parseDouble(dates1) * 0.001)) + " " + "MB";
                            }
                            if (Double.parseDouble(dates1) > 1000000) {
                                dates2 = new DecimalFormat("##.##").format((Double.parseDouble(dates1) * 0.001 * 0.001)) + " " + "GB";
                            }
                        }
                        // datausage is the text the row shows; datafitler keeps the KB number that
                        // the usage comparators parse.
                        item.setDatausage(dates2);
                        item.setDatafitler(dates1);
                        itemList.add(item);
                        ApplicationInfo applicationInfo = null;
                        try {
                            applicationInfo = packageManager.getApplicationInfo(packageInfo.packageName,
                                    PackageManager.GET_META_DATA);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (applicationInfo != null) {
                            CharSequence appName = packageManager.getApplicationLabel(applicationInfo);
                            if (appName != null) {
                                item.setName(appName.toString());

                            }
                        }
                    }
                }
            }
        }
        return itemList;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void fillNetworkStatsAll(NetworkStatsHelper networkStats) {
        networkStats.getAllRxBytesMobile(this);
        networkStats.getAllRxBytesWifi();
        networkStats.getAllTxBytesMobile(this);
        networkStats.getAllTxBytesWifi();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the Permission service while either permission is missing; onResume stops it once
        // both hold, and onDestroy stops it as well.
        if (!hasPermissions()) {
            startService(new Intent(AppsUsageList.this, Permission.class));
            requestPermissions();

        }
    }


    private void showdialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(AppsUsageList.this).create();
        alertDialog.setTitle("Alert");
        alertDialog.setMessage("Alert message to be shown");
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    private void requestPermissions() {
        // Phone state is asked for only after usage access is allowed. Until then the usage access
        // check itself has opened the settings screen, and this method does nothing more.
        if (hasPermissionToReadNetworkHistory()) {
            if (!hasPermissionToReadPhoneStats()) {
                requestPhoneStateStats();
            }
        }
    }

    private boolean hasPermissions() {
        // Below API 23 the usage access part is always true, so the phone state permission alone
        // decides.
        boolean hasAllPermissions = false;
        if (hasPermissionToReadNetworkHistory()) {
            if (hasPermissionToReadPhoneStats()) {
                hasAllPermissions = true;
            }
        }
        return hasAllPermissions;
    }

    private boolean hasPermissionToReadPhoneStats() {
        // Any result other than PERMISSION_DENIED counts as granted.
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED;
    }

    private void requestPhoneStateStats() {
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, READ_PHONE_STATE_REQUEST);
    }

    /**
     * This check has side effects. While usage access is not allowed it returns false, and the
     * first call registers the op watcher (removed in onDestroy) and opens the usage access
     * settings screen. onCreate, onStart and onResume all reach it through hasPermissions.
     */
    private boolean hasPermissionToReadNetworkHistory() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        final AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        // Reads the usage stats op for this app's own uid and package; MODE_ALLOWED is the only
        // mode treated as access.
        final int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), getPackageName());
        if (mode == AppOpsManager.MODE_ALLOWED) {
            return true;
        }
        // While a watcher is registered the check returns false without opening settings again, so
        // the calls from onCreate, onStart and onResume do not reopen the screen each time.
        if (usageAccessWatcher != null) {
            return false;
        }
        appOps.startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                getApplicationContext().getPackageName(),
                usageAccessWatcher = new AppOpsManager.OnOpChangedListener() {
                    @TargetApi(Build.VERSION_CODES.M)
                    @Override
                    public void onOpChanged(String op, String packageName) {
                        // The callback runs on any change to this op, so the mode is read again,
                        // and anything but MODE_ALLOWED keeps the watcher waiting.
                        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                                android.os.Process.myUid(), getPackageName());
                        if (mode != AppOpsManager.MODE_ALLOWED) {
                            return;
                        }
                        // Watching stops at the first change to allowed, so the relaunch below
                        // happens once.
                        appOps.stopWatchingMode(this);
                        if (mode == AppOpsManager.MODE_ALLOWED) {

                            // The relaunch starts a fresh AppsUsageList with the same extras in a
                            // cleared task, so onCreate runs again with usage access allowed.
                            // FLAG_ACTIVITY_NEW_TASK is required because the start goes through
                            // the application context.
                            stopService(new Intent(AppsUsageList.this, Permission.class));
                            Intent intent1 = new Intent(AppsUsageList.this, AppsUsageList.class);
                            if (getIntent().getExtras() != null) {
                                intent1.putExtras(getIntent().getExtras());
                            }
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            getApplicationContext().startActivity(intent1);

                        } else {
                            Intent intent2 = new Intent(AppsUsageList.this, MainActivity.class);
                            intent2.putExtra("none", "none");
                            startActivity(intent2);
                            overridePendingTransition(R.anim.start1, R.anim.end1);
                            finish();
                        }

                    }
                });
        // The watcher is registered before settings open, so the change the user makes there is
        // seen.
        requestReadNetworkHistoryAccess();
        return false;
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void requestReadNetworkHistoryAccess() {
        // Opens the system usage access list where the user can allow this app; the toast is shown
        // alongside it.
        startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        Toast.makeText(AppsUsageList.this, "please turn on network speed meter permissin", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow returns to MainActivity with the "none" extra and the custom
        // transition, then finishes this activity.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            Intent intent = new Intent(AppsUsageList.this, MainActivity.class);
            intent.putExtra("none", "none");
            startActivity(intent);
            overridePendingTransition(R.anim.start1, R.anim.end1);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity by default; MainActivity is then started with
        // the same extra and transition as the up arrow.
        super.onBackPressed();
        Intent intent = new Intent(AppsUsageList.this, MainActivity.class);
        intent.putExtra("none", "none");
        startActivity(intent);
        overridePendingTransition(R.anim.start1, R.anim.end1);
        finish();
    }

    // loads the paged list, used from API 23 on
    class GetDataRunnable implements Runnable {

        public void run() {

            getdata();

        }

    }


    // loads the TrafficStats list, used below API 23
    class AppsDataUsageRunnable implements Runnable {
        public void run() {

            appsdatausagelist(AppsUsageList.this);
        }
    }

    class NextClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Pages forward from scrooldone with the current scrool, so the next page continues
            // where the last one stopped.
            progressDialog.show();

            final Handler handler = new Handler();
            handler.postDelayed(new NextRunnable(), 50);
        }

        class NextRunnable implements Runnable {
            @Override
            public void run() {
                PackageManager packageManager = AppsUsageList.this.getPackageManager();
                List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_META_DATA);


                // The start of the page about to load is kept in Constants.scroolwile, which
                // getPackagesData also sets; the connection spinner reloads from it.
                Constants.scroolwile = scrooldone;
                // When scrooldone equals the package count, getdata still runs and reads nothing,
                // so the list shows no rows. With 18 packages and scrool 12, the first page reads
                // 0 to 10, the next 11 to 17, and the click after that gives an empty list.
                if (scrooldone <= packages.size()) {
                    getdata();
                } else {
                    progressDialog.dismiss();
                }
            }
        }
    }

    class PreviousClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            progressDialog.show();

            final Handler handler = new Handler();
            handler.postDelayed(new PreviousRunnable(), 50);

        }

        class PreviousRunnable implements Runnable {
            @Override
            public void run() {
                // Previous goes back to the first page rather than one page back, and sets scrool
                // to 12 so that page holds eleven reads.
                scrooldone = 0;
                scrool = 12;
                getdata();
            }
        }
    }

    class SortFilterListener implements MaterialSpinner.OnItemSelectedListener {
        @Override
        public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {

            // Sorts in place the list the current adapter holds. Before any load there is nothing
            // to sort.
            if (packageList == null) {
                return;
            }
            // Positions match getdata's sort codes. No reload happens; the loaded rows are
            // reordered and the adapter is notified.
            if (position == 0) {
                Collections.sort(packageList, new NameOrderComparator());
                packageAdapter.notifyDataSetChanged();
            } else if (position == 1) {
                Collections.sort(packageList, new DataUsageDescComparator());
                packageAdapter.notifyDataSetChanged();
            } else if (position == 2) {
                Collections.sort(packageList, new DataUsageAscComparator());
                packageAdapter.notifyDataSetChanged();
            }

        }
    }

    // Switches between the paged list of recent apps and the list of all apps
    class AppsShowingListener implements MaterialSpinner.OnItemSelectedListener {
        @Override
        public void onItemSelected(MaterialSpinner view, final int position, long id, Object item) {
            progressDialog.show();

            // Touches outside the dialog do not close it, so it stays up until the loader
            // dismisses it.
            progressDialog.setCanceledOnTouchOutside(false);

            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {


                    // Constants.appsShowingMode records the choice so the date and connection
                    // listeners reload in the same mode. Position 0 restarts paging at the first
                    // page and shows Next; any other position loads the capped list, where Next is
                    // hidden.
                    if (position == 0) {
                        Constants.appsShowingMode = 0;
                        scrooldone = 0;
                        scrool = 12;
                        getdata();
                        nextButton.setVisibility(View.VISIBLE);
                    } else {


                        Constants.appsShowingMode = 1;
                        getdata1(position);

                        nextButton.setVisibility(View.GONE);

                    }
                }

            }, 100);
        }
    }

    // Reloads the list for the selected date range
    class DateFilterSpinnerListener implements MaterialSpinner.OnItemSelectedListener {
        @Override
        public void onItemSelected(MaterialSpinner view, final int position, long id, Object item) {

            // The dialog is shown at once, and each branch below sets Constants.date before
            // posting the reload for the current showing mode.
            progressDialog.show();

            if (Constants.packageList != null) {

                Constants.packageList = null;
            }

            // Position 0 starts at today's midnight, with hour, minute, second and millisecond
            // zeroed; the other ranges below keep the current time of day.
            if (position == 0) {
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);

                Constants.date = new Date(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(cal.getTime()));

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // In paged mode a new range restarts at the first page of eleven reads; in
                        // the other mode the whole capped list is reloaded.
                        if (Constants.appsShowingMode == 0) {
                            scrooldone = 0;
                            scrool = 12;
                            getdata();
                        } else if (Constants.appsShowingMode == 1) {
                            getdata1(position);
                        }
                    }

                }, 50);

            } else if (position == 1) {
                Date today = new Date();
                Calendar cal = new GregorianCalendar();
                cal.setTime(today);

                cal.add(Calendar.DAY_OF_MONTH, -7);

                Date todateOneMonthAgo = cal.getTime();
                Constants.date = todateOneMonthAgo;

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (Constants.appsShowingMode == 0) {
                            scrooldone = 0;
                            scrool = 12;
                            getdata();
                        } else if (Constants.appsShowingMode == 1) {
                            getdata1(position);
                        }
                    }

                }, 50);

            } else if (position == 2) {
                Date today = new Date();
                Calendar cal = new GregorianCalendar();
                cal.setTime(today);
                cal.add(Calendar.DAY_OF_MONTH, -30);

                Date todateOneMonthAgo = cal.getTime();
                Constants.date = todateOneMonthAgo;

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (Constants.appsShowingMode == 0) {
                            scrooldone = 0;
                            scrool = 12;
                            getdata();
                        } else if (Constants.appsShowingMode == 1) {
                            getdata1(position);
                        }
                    }

                }, 50);

            } else if (position == 3) {
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.DAY_OF_MONTH, 1);
                Date todateOneMonthAgo = cal.getTime();
                Constants.date = todateOneMonthAgo;
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (Constants.appsShowingMode == 0) {
                            scrooldone = 0;
                            scrool = 12;
                            getdata();
                        } else if (Constants.appsShowingMode == 1) {
                            getdata1(position);
                        }
                    }

                }, 50);

            } else if (position == 4) {

                // Five months back, then day 1: in August this is the 1st of March.
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.MONTH, -5);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                Date todateOneMonthAgo = cal.getTime();
                Constants.date = todateOneMonthAgo;
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (Constants.appsShowingMode == 0) {
                            scrooldone = 0;
                            scrool = 12;
                            getdata();
                        } else if (Constants.appsShowingMode == 1) {
                            getdata1(position);
                        }
                    }

                }, 50);

            } else if (position == 5) {
                // Three months back, then day 1: in August this is the 1st of May.
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.MONTH, -3);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                Date todateOneMonthAgo = cal.getTime();
                Constants.date = todateOneMonthAgo;
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (Constants.appsShowingMode == 0) {
                            scrooldone = 0;
                            scrool = 12;
                            getdata();
                        } else if (Constants.appsShowingMode == 1) {
                            getdata1(position);
                        }
                    }

                }, 50);

            }
        }
    }

    /**
     * Same steps as getdata, but the list comes from getPackagesData1 and the view scrolls back to
     * the top after the new adapter is set.
     */
    private void getdata1(final int position) {

        packageList = null;
        packageList = getPackagesData1();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        packageAdapter = new PackageAdapter(packageList, this);
        packageAdapter.notifyDataSetChanged();
        progressDialog.dismiss();
        recyclerView.setAdapter(packageAdapter);
        int position1 = 0;
        // smoothScrollToPosition with position 0 brings the list back to its first row.
        recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, new RecyclerView.State(), position1);


        // Same three sort codes as in getdata.
        if (spinnerfilter.getSelectedIndex() == 0) {
            Collections.sort(packageList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return ((Package) o1).getName().compareToIgnoreCase(((Package) o2).getName());
                }
            });
            packageAdapter.notifyDataSetChanged();
        } else if (spinnerfilter.getSelectedIndex() == 1) {

            Collections.sort(packageList, new Comparator<Package>() {
                @Override
                public int compare(Package s1, Package s2) {
                    return Double.compare(Double.valueOf(s2.getDatafitler().replaceAll("[^\\d.]", "")), Double.valueOf(s1.getDatafitler().replaceAll("[^\\d.]", "")));
                }
            });
            packageAdapter.notifyDataSetChanged();
        } else if (spinnerfilter.getSelectedIndex() == 2) {
            Collections.sort(packageList, new Comparator<Package>() {
                @Override
                public int compare(Package s1, Package s2) {
                    return Double.compare(Double.valueOf(s1.getDatafitler().replaceAll("[^\\d.]", "")), Double.valueOf(s2.getDatafitler().replaceAll("[^\\d.]", "")));
                }
            });
            packageAdapter.notifyDataSetChanged();
        }
    }

    // Loads the installed apps with their data usage, at most 50 when more than 70 are installed
    private List<Package> getPackagesData1() {

        // Reads installed packages newest update first up to the limit below, builds one Package
        // per app whose INTERNET permission is not denied and whose ApplicationInfo is found, and
        // times the whole pass.
        PackageManager packageManager = AppsUsageList.this.getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_META_DATA);
        Collections.sort(packages, new Comparator<PackageInfo>() {
            @Override
            public int compare(PackageInfo o1, PackageInfo o2) {
                return Long.compare(o2.lastUpdateTime, o1.lastUpdateTime);
            }
        });
        List<Package> itemList = new ArrayList<Package>();

        // Every branch up to 70 packages uses the full count; above 70 the list stops at the 50
        // most recently updated. With 65 installed all 65 are read; with 71, 50 are.
        int limit = 0;

        if (packages.size() <= 10) {
            limit = packages.size();
        } else if (packages.size() >= 10 && packages.size() <= 20) {
            limit = packages.size();
        } else if (packages.size() >= 20 && packages.size() <= 30) {
            limit = packages.size();
        } else if (packages.size() >= 30 && packages.size() <= 40) {
            limit = packages.size();
        } else if (packages.size() >= 40 && packages.size() <= 50) {
            limit = packages.size();
        } else if (packages.size() >= 50 && packages.size() <= 60) {
            limit = packages.size();
        } else if (packages.size() >= 60 && packages.size() <= 70) {
            limit = packages.size();
        } else {
            limit = 50;
        }

        // end minus start is shown in milliseconds as a toast once the list is built, so 2.35
        // seconds shows as "2350".
        long start = System.currentTimeMillis();

        for (int i = 0; i < limit; i++) {
            PackageInfo packageInfo = packages.get(i);


            int hasInternetPermission = packageManager.checkPermission(
                    Manifest.permission.INTERNET, packageInfo.packageName);
            if (hasInternetPermission != PackageManager.PERMISSION_DENIED) {
                Package item = new Package();
                item.setVersion(packageInfo.versionName);
                item.setPackageName(packageInfo.packageName);
                datefinder = new ArrayList();
                datefinder.add(packageInfo.packageName);
                // Below API 23 both stay null and are stored on the item as they are.
                String datafilter = null, datausage = null;
                final int uid = PackageManagerHelper.getPackageUid(this, packageInfo.packageName);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    NetworkStatsHelper networkStats;
                    NetworkStats.Bucket bucket;
                    NetworkStatsManager networkStatsManager;
                    networkStatsManager = (NetworkStatsManager) AppsUsageList.this.getSystemService(Context.NETWORK_STATS_SERVICE);
                    networkStats = new NetworkStatsHelper(networkStatsManager, uid);

                    long milliseconds = 0;
                    if (Constants.date == null) {
                        milliseconds = 0;
                    } else {
                        milliseconds = Constants.date.getTime();
                    }
                    System.out.println("Date in milli :: " + milliseconds);
                    NetworkStats
                            networkStat = null;
                    if (connectfyspinner.getSelectedIndex() == 0) {
                        try {
                            networkStat = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_WIFI, getSubscriberId(AppsUsageList.this, ConnectivityManager.TYPE_WIFI), milliseconds, System.currentTimeMillis(), uid);
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            networkStat = networkStatsManager.queryDetailsForUid(
                                    ConnectivityManager.TYPE_MOBILE,
                                    getSubscriberId(AppsUsageList.this, ConnectivityManager.TYPE_MOBILE),
                                    milliseconds,
                                    System.currentTimeMillis(),
                                    uid);
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }
                    }
                    long networkBytes = 0;
                    do {
                        bucket = new NetworkStats.Bucket();
                        networkStat.getNextBucket(bucket);
                        Log.i("abc", "Start Time Stamp: " + bucket.getStartTimeStamp());
                        Log.i("abc", "End Time Stamp: " + bucket.getEndTimeStamp());
                        networkBytes += bucket.getRxBytes() + bucket.getTxBytes();

                    }
                    while (networkStat.hasNextBucket());
                    networkStat.close();

                    DecimalFormat df = new DecimalFormat("##.##");
                    double kilobytes = networkBytes / 1000.0;
                    // Same unit steps as getPackagesData: dates is whole KB as text, and dates2
                    // the label in KB, MB or GB in steps of 1000.
                    String dates = df.format(networkBytes / 1000);
                    String dates2 = new DecimalFormat("##.##").format((long) kilobytes) + " " + "KB";
                    if (Double.parseDouble(dates) >= 1000 && Double.parseDouble(dates) < 1000000) {
                        dates2 = new DecimalFormat("##.##").format((Double.parseDouble(dates) * 0.001)) + " " + "MB";
                    }
                    if (Double.parseDouble(dates) > 1000000) {
                        dates2 = new DecimalFormat("##.##").format((Double.parseDouble(dates) * 0.001 * 0.001)) + " " + "GB";
                    }

                    datafilter = dates;
                    datausage = dates2;
                }
                item.setDatausage(datausage);
                item.setDatafitler(datafilter);


                ApplicationInfo applicationInfo = null;
                try {
                    applicationInfo = packageManager.getApplicationInfo(packageInfo.packageName,
                            PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                if (applicationInfo != null) {
                    CharSequence appName = packageManager.getApplicationLabel(applicationInfo);
                    if (appName != null) {
                        item.setName(appName.toString());
                    }
                    // Unlike getPackagesData, an item is added here only after its ApplicationInfo
                    // is found.
                    itemList.add(item);
                }
            }
        }

        long end = System.currentTimeMillis();
        Toast.makeText(this, String.valueOf(end - start), Toast.LENGTH_SHORT).show();
        return itemList;
    }


    private String getSubscriberId(Context context, int networkType) {
        //NetworkType Mobile
        if(networkType == ConnectivityManager.TYPE_MOBILE){
            // For mobile queries the subscriber id comes from TelephonyManager, which needs
            // READ_PHONE_STATE; Wi-Fi queries, and mobile ones without the permission, get an
            // empty string.
            if(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
                return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            }
        }
        return "";
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This check carries the side effects of hasPermissionToReadNetworkHistory. Once both
        // permissions hold, the Permission service started in onStart is stopped.
        if (hasPermissions()) {
            stopService(new Intent(AppsUsageList.this, Permission.class));
        }
    }

    /**
     * Assigned in onCreate from R.id.recycler_view and reused by getdata and getdata1.
     */
    private android.support.v7.widget.RecyclerView recyclerView;

    @Override
    protected void onDestroy() {
        // Stops the Permission service and, if a usage access watcher was registered, stops
        // watching so it no longer calls back into this activity.
        super.onDestroy();
        stopService(new Intent(AppsUsageList.this, Permission.class));
        if (usageAccessWatcher != null) {
            ((AppOpsManager) getSystemService(Context.APP_OPS_SERVICE)).stopWatchingMode(usageAccessWatcher);
        }

    }


    private void setmetadata() {

    }

    class ConnectifySpinnerListener implements MaterialSpinner.OnItemSelectedListener {
        @Override
        public void onItemSelected(MaterialSpinner view, final int position, long id, Object item) {

            progressDialog.show();

            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {

                    // In the capped mode the whole list is reloaded for the new connection type.
                    if (Constants.appsShowingMode == 1) {

                        getdata1(position);

                    } else {
                        // In paged mode, switching the connection type reloads the page being
                        // viewed, with the same page size.
                        scrooldone = Constants.scroolwile;
                        getdata();
                    }
                }

            }, 50);

        }
    }
}
