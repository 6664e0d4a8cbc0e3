/*
 * Shows the total network traffic and the icon of the one app named by the "package" extra. On API
 * 23 and up, it sums the bytes received and sent over mobile and Wi-Fi for that app's uid. It then
 * scales the total from KB to MB to GB and writes the label to text_view_name. With no extra, or
 * below API 23, only the toolbar and status bar are set up.
 */
package com.peldanor.app;

import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.peldanor.app.utils.NetworkStatsHelper;
import com.peldanor.app.utils.PackageManagerHelper;

import android.support.v4.content.ContextCompat;

public class TotalAppdata extends AppCompatActivity {

    /**
     * Only textView is given text; it shows the usage label.
     */
    private TextView textView, mobiledata, wifidata;
    private AppCompatImageView imageView;
    private Toolbar toolbar;
    private String data;
    private String mb;
    /**
     * Both start at 0 and keep the whole-number totals that choose the unit.
     */
    private long  totalMb,totalKb;
    String item1;
    /**
     * Holds the usage label; it stays null while the app's total traffic is under 1,000 bytes.
     */
    String item=null;

    @Override


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_appdata);

        textView = (TextView) findViewById(R.id.text_view_name);
        mobiledata = (TextView) findViewById(R.id.mobile_data);
        wifidata = (TextView) findViewById(R.id.wifi_data);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setTitle("Apps Data Usage");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }


        // Package name of the app to show; when it is null, no figures or icon are loaded.
        data = getIntent().getStringExtra("package");
        imageView = (AppCompatImageView) findViewById(R.id.avatar);
        if (data != null) {
            int uid = PackageManagerHelper.getPackageUid(TotalAppdata.this, data);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                NetworkStatsManager networkStatsManager = (NetworkStatsManager) getSystemService(Context.NETWORK_STATS_SERVICE);
                NetworkStatsHelper networkStatsHelper = new NetworkStatsHelper(networkStatsManager, uid);

                long rxBytesMobile = networkStatsHelper.getPackageRxBytesMobile();

                long rxBytesWifi = networkStatsHelper.getPackageRxBytesWifi();
                long txBytesMobile = networkStatsHelper.getPackageTxBytesMobile(TotalAppdata.this);
                long txBytesWifi = networkStatsHelper.getPackageTxBytesWifi();


                // Under 1000 bytes, item stays null and totalKb stays 0, so the text view ends up
                // empty.
                if ((rxBytesMobile + rxBytesWifi) + (txBytesMobile + txBytesWifi) >= 1000) {

                    // Integer division is applied to each pair: 1,500 bytes received and 1,500
                    // sent give 1 + 1 = 2 KB.
                    long divide = (rxBytesMobile + rxBytesWifi)/1000 + (txBytesMobile + txBytesWifi)/1000;
                    item = Math.round(divide) + " KB";
                    totalKb= Math.round(divide);



                }
                networkStatsHelper.getAllTxBytesMobile(TotalAppdata.this);
                networkStatsHelper.getAllTxBytesMobile(TotalAppdata.this);
                networkStatsHelper.getAllRxBytesWifi();
                networkStatsHelper.getAllTxBytesWifi();

                // From 1,000 KB on, the value switches to MB. The string uses plain double
                // formatting and is not rounded to two places. totalMb receives the whole MB
                // count, so 2,500 KB gives 2.
                if (totalKb >= 1000) {
                    item = totalKb * 0.001+" MB";
                    totalMb = (long) (totalKb * 0.001);
                }

                // totalMb is non-zero only after the MB step. Because it holds whole MB, any
                // fraction is lost before the GB text is built.
                if (totalMb >= 1000) {
                    // For example, 2,500,000 KB gives totalMb 2500 and the label "2.5  GB".
                    item = totalMb * 0.001+"  GB";
                }

                textView.setText(item);


                try {
                    // If the package is not found, the exception is printed and the layout's own
                    // avatar image stays.
                    imageView.setImageDrawable(getPackageManager().getApplicationIcon(data));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }


            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // The exit animation is set after finish so it replaces the default close transition.
            overridePendingTransition(R.anim.start1, R.anim.end1);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same exit animation as the toolbar's up arrow.
        overridePendingTransition(R.anim.start1, R.anim.end1);
        finish();
    }

}
