/*
 * Opens the splash screen and waits for a server answer before moving on to MainActivity. It takes
 * a host URL from the native "keys" library, Base64-decodes it into appUtils.HOST_URL and clears
 * the package list cached in Constants. After 1.5 s, if the device is online, it POSTs to a second
 * decoded URL. A reply with status "1" stores three ad ids and opens MainActivity, adding a
 * "rateus" extra on every launch after the first. With no connection, a failed request or any
 * other status, the splash stays on screen.
 */
package com.peldanor.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;

import com.peldanor.app.utils.NetworkStatsHelper;
import com.peldanor.app.utils.PackageManagerHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import android.support.v4.content.ContextCompat;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class SplashActivity extends Activity {

    /**
     * Receives the banner, interstitial and "version" values from the server reply in getAdsId.
     */
    private SharedPrefernceUtility sharedPrefernceUtility;

    /**
     * Launch counter read from the "cntSP" file under "cntKey" when the server answers.
     */
    public int count=0;

    /**
     * Created on the thread that builds the activity, so the delayed NetworkCheckTask runs on the
     * main thread; onBackPressed clears it.
     */
    Handler handler = new Handler();

    int tempInt=0;

    Animation animZoomIn;

    private static final int READ_PHONE_STATE_REQUEST = 37;


    List<com.peldanor.app.model.Package> packageList;

    static {
        // Runs when the class loads, before onCreate calls the two native methods below.
        System.loadLibrary("keys");
    }

    /**
     * Returns Base64 text that onCreate decodes into appUtils.HOST_URL.
     */
    public native String gethosturl();

    /**
     * Returns Base64 text that getAdsId decodes into the POST endpoint.
     */
    public native String gethosturl1();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);
        // Base64.decode throws IllegalArgumentException if the native text is not valid Base64,
        // which would end onCreate here.
        appUtils.HOST_URL=new String(Base64.decode(gethosturl(), Base64.DEFAULT));

        sharedPrefernceUtility=new SharedPrefernceUtility(getApplicationContext());

        // Drops any list left in the shared static field by an earlier run in the same process.
        if (Constants.packageList != null) {
            Constants.packageList = null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(getResources().getColor(R.color.back));
        }

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.back));
        }


        // Runs the connectivity check once, 1,500 ms from now; nothing reschedules it.
        handler.postDelayed(new NetworkCheckTask(), 1500L);

    }

    /**
     * Returns 0 when the file or key is absent, so a first launch reads 0.
     */
    public int readSharedPreferenceInt(String sharefilename, String key){
        SharedPreferences sp = this.getSharedPreferences(sharefilename,MODE_PRIVATE);
        tempInt=sp.getInt(key, 0);
        return tempInt;
    }

    /**
     * commit writes synchronously on the calling thread, so the value is stored before the method
     * returns.
     */
    public void writeSharedPreference(int counter, String sharefilename, String key){
        SharedPreferences sp = this.getSharedPreferences(sharefilename,MODE_PRIVATE);
        SharedPreferences.Editor Ed=sp.edit();
        Ed.putInt(key, counter);
        Ed.commit();
    }


    /**
     * Lists installed packages that hold INTERNET, with version, label and, on API 23 and up,
     * their total traffic as text.
     */
    private List<com.peldanor.app.model.Package> getPackagesData1() {
        PackageManager pm = getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_META_DATA);

       List<com.peldanor.app.model.Package> data = new ArrayList<>();

        for (int i = 0; i < packages.size(); i++) {
            final PackageInfo info = packages.get(i);

            int response = pm.checkPermission(
                    android.Manifest.permission.INTERNET,
                    info.packageName);

            // Only packages granted INTERNET are kept.
            if (response != PackageManager.PERMISSION_DENIED) {
                final com.peldanor.app.model.Package p = new com.peldanor.app.model.Package();

                p.setVersion(info.versionName);

                p.setPackageName(info.packageName);


                // This uid selects the traffic records that NetworkStatsHelper sums for this
                // package.
                int uid = PackageManagerHelper.getPackageUid(SplashActivity.this, p.getPackageName());

                // Below API 23, usage and filter stay unset and only version, package name and
                // label are filled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    String DatausageKB = null;
                    String SetDatalimit;

                    NetworkStatsManager networkStatsManager = (NetworkStatsManager) getSystemService(Context.NETWORK_STATS_SERVICE);
                    NetworkStatsHelper networkStatsHelper = new NetworkStatsHelper(networkStatsManager, uid);

                    long rxBytesMobile = networkStatsHelper.getPackageRxBytesMobile();
                    long rxBytesWifi = networkStatsHelper.getPackageRxBytesWifi();
                    long txBytesMobile = networkStatsHelper.getPackageTxBytesMobile(SplashActivity.this);
                    long txBytesWifi = networkStatsHelper.getPackageTxBytesWifi();
                    long Totalkb=0;



                    if ((rxBytesMobile+rxBytesWifi)+(txBytesMobile+txBytesWifi) >= 1000) {

                        networkStatsHelper.getAllTxBytesMobile(SplashActivity.this);
                        networkStatsHelper.getAllTxBytesMobile(SplashActivity.this);
                        networkStatsHelper.getAllRxBytesWifi();
                        networkStatsHelper.getAllTxBytesWifi();
                        DecimalFormat decimalFormat=new DecimalFormat("##.##");

                        // Each pair is divided by 1000 separately in integer maths, so remainders
                        // drop: 1,999 bytes received and 1,999 sent give 1 + 1 = 2 KB, and under
                        // 1,000 bytes in all gives "0 KB".
                        Totalkb=((rxBytesMobile+rxBytesWifi)/1000)+((txBytesMobile+txBytesWifi)/1000);
                        Totalkb=Math.round(Totalkb);
                        // "##.##" has no grouping, so a whole number prints as plain digits, e.g.
                        // 2500 becomes "2500", which the checks below parse back.
                        SetDatalimit=decimalFormat.format(Totalkb);
                        DatausageKB=new DecimalFormat("##.##").format(Totalkb) + " KB";



                    } else {



                        networkStatsHelper.getAllTxBytesMobile(SplashActivity.this);
                        networkStatsHelper.getAllTxBytesMobile(SplashActivity.this);
                        networkStatsHelper.getAllRxBytesWifi();
                        networkStatsHelper.getAllTxBytesWifi();
                        DecimalFormat decimalFormat=new DecimalFormat("##.##");
                        Totalkb=((rxBytesMobile+rxBytesWifi)/1000)+((txBytesMobile+txBytesWifi)/1000);
                        Totalkb=Math.round(Totalkb);
                        SetDatalimit=decimalFormat.format(Totalkb);
                        DatausageKB=new DecimalFormat("##.##").format(Totalkb) + " KB";
                    }

                    // 1,000 to 999,999 KB is shown in MB, e.g. "2500" becomes "2.5 MB". Exactly
                    // 1,000,000 meets neither this test nor the next and stays "1000000 KB".
                    if (Double.parseDouble(SetDatalimit)>=1000 && Double.parseDouble(SetDatalimit)<1000000){

                        DatausageKB=new DecimalFormat("##.##").format(Double.parseDouble(SetDatalimit) * 0.001) + " MB";
                    }

                    // Above 1,000,000 KB the value is shown in GB, e.g. 2,500,000 becomes "2.5
                    // GB".
                    if (Double.parseDouble(SetDatalimit) > 1000000) {
                        DatausageKB=new DecimalFormat("##.##").format(Double.parseDouble(SetDatalimit) * 0.001 * 0.001) + " GB";

                    }

                    p.setDatausage(DatausageKB);
                    // The filter keeps the bare KB number as text, while the usage field holds the
                    // label with its unit.
                    p.setDatafitler(SetDatalimit);

                }
                // The list holds a reference to p, so the label set below still reaches the listed
                // item.
                data.add(p);



                ApplicationInfo ai = null;
                try {
                    // If the package is gone by now, the exception is printed and the item keeps
                    // no name.
                    ai = pm.getApplicationInfo(info.packageName, PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (ai != null) {
                    CharSequence name = pm.getApplicationLabel(ai);
                    if (name != null) {
                        p.setName(name.toString());
                    }
                }

            }
        }
        return data;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();



    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void requestReadNetworkHistoryAccess() {
        // Opens the system Usage access screen, where the user grants the access
        // NetworkStatsManager queries need.
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Drops the pending network check, so leaving during the wait opens nothing.
        handler.removeCallbacksAndMessages(null);
        finish();
    }
    private void getAdsId() {
        // Builds a new request queue on every call.
        RequestQueue signInRequestQueue = Volley.newRequestQueue(SplashActivity.this);
        String url =new String(Base64.decode(gethosturl1(), Base64.DEFAULT));
        StringRequest send_token = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Removes the three characters a UTF-8 byte order mark turns into when the
                    // body is read as ISO-8859-1, so JSONObject can parse the reply.
                    String temp_response=response.replace("\u00ef\u00bb\u00bf","");
                    JSONObject root = new JSONObject(temp_response);
                    // A missing "status", "ads" or ad key throws JSONException, which is printed
                    // and leaves the splash showing.
                    String status=root.getString("status");
                    if (status.equals("1")){
                        JSONObject data = root.getJSONObject("ads");

                        // The "" + prefix turns the value into a new string; the native id is
                        // taken from the "version" field.
                        sharedPrefernceUtility.setbannerid(""+data.getString("banner"));
                        sharedPrefernceUtility.setintertialid(""+data.getString("interstrial"));
                        sharedPrefernceUtility.setnativeid(""+data.getString("version"));
                        // Back while the answer was on its way finished the splash: keep the ids
                        // but open nothing.
                        if (isFinishing()) return;

                        // Only the first-launch branch writes the counter, so it goes from 0 to 1
                        // and stays at 1; every later launch takes the else branch.
                        count = readSharedPreferenceInt("cntSP", "cntKey");
                        if (count==0){
                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                            finish();
                            // Called right after finish so the custom animations replace the
                            // default transition.
                            overridePendingTransition(R.anim.start, R.anim.end);
                            count++;
                            writeSharedPreference(count, "cntSP", "cntKey");
                        }
                        else{
                            startActivity(new Intent(SplashActivity.this, MainActivity.class).putExtra("rateus","rate"));
                            finish();
                            overridePendingTransition(R.anim.start, R.anim.end);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        },
                new Response.ErrorListener() {
                    // Errors are dropped, so a failed request leaves the splash open with no
                    // retry.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Sends a single form field, "token", whose value is empty.
                params.put("token", "");

                return params;
            }
        };
        // The response is not stored in Volley's cache, so each launch goes to the server.
        send_token.setShouldCache(false);
        // 20,000 ms timeout with one retry; a backoff multiplier of 1 doubles the timeout, giving
        // the retry 40,000 ms.
        send_token.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));

        signInRequestQueue.add(send_token);
    }

    /**
     * Runs once from the handler; when the device is offline, no request is sent and nothing else
     * is scheduled.
     */
    class NetworkCheckTask implements Runnable {

        @Override
        public void run() {

            if (appUtils.isNetworkConnected(SplashActivity.this)) {
                getAdsId();
            }

        }
    }
}
