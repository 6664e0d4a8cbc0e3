/*
 * Runs the settings screen. It restores two switches, kept in opposite states, from small
 * preference files. It loads an interstitial ad and a native ad using ids from
 * SharedPrefernceUtility. Taps on each text row and on its icon lead to the same reset, share,
 * rate, contact or more-apps action. Turning the floating switch on starts FloatingViewService if
 * the draw-over-apps permission is held; otherwise it opens the system permission screen, and
 * onActivityResult starts the service after the user returns.
 */
package com.peldanor.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;

import java.io.ByteArrayOutputStream;

import android.support.v4.content.ContextCompat;

public class Settings1 extends AppCompatActivity implements View.OnClickListener
{
    ByteArrayOutputStream bytes;
    Bitmap bitmap;
    private InterstitialAd interstitialAd;
    private NativeAd nativeAd;
    /**
     * Default preferences, assigned in onStart. The notification switch listener writes its state
     * here under notification_state.
     */
    SharedPreferences dataPref;
    private SwitchCompat notificationswitch;
    private SwitchCompat floatingbuttonnotifyswitch;
    private TextView reset;
    private TextView share;
    private TextView rateus;
    private TextView contactus;
    private TextView moreapps;
    private TextView version;
    private ImageView resetimage;
    private ImageView shareimage;
    private ImageView rateusimage;
    private ImageView contactusimage;
    private ImageView moreappsimage;
    Intent share1;
    /**
     * Extra key put on the intent back to MainActivity, always with the value "a".
     */
    public static final String ACTION_ADD = "add";
    String path;
    /**
     * isNotificationOn tracks the notification switch and is the value saved under fly1.
     * isNotificationOn1 is only the fly1 value read at creation.
     */
    private boolean isNotificationOn,isNotificationOn1;
    /**
     * Last floating switch state, which the floating listener saves under fly.
     */
    private boolean floatingbutton;
    /**
     * Result of the most recent overlay permission check made by the floating switch listener.
     */
    private boolean granted;
    Uri imageUri;
    String shareBodyText;
    String versionName = "";
    private SharedPrefernceUtility sharedPrefernceUtility;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_dialog);
        notificationswitch = findViewById(R.id.notification_one);
        floatingbuttonnotifyswitch = findViewById(R.id.floating_icon);
        Toolbar toolbar = findViewById(R.id.toolbar_one);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setTitle("Settings");

        sharedPrefernceUtility = new SharedPrefernceUtility(getApplicationContext());
        // The interstitial id comes from the package-named preference file; if no id was ever
        // stored, the getter's default is passed.
        interstitialAd = new InterstitialAd(getApplicationContext(), sharedPrefernceUtility.getintertialid());
        interstitialAd.setAdListener(new InterstitialAdListener()
        {
            @Override
            public void onInterstitialDisplayed(Ad ad)
            {

            }

            @Override
            public void onInterstitialDismissed(Ad ad)
            {

            }

            @Override
            public void onError(Ad ad, AdError adError)
            {
                // Ad error callback
            }

            // The ad is shown from inside the load callback, so it covers the screen as soon as it
            // arrives, each time this activity is created.
            @Override
            public void onAdLoaded(Ad ad)
            {
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad)
            {
                // Ad viewed callback
            }
        });
        // Loading starts only after the listener is set, so the loaded callback has a receiver.
        interstitialAd.loadAd();

        nativeAd = new NativeAd(this, sharedPrefernceUtility.getnativeid());
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Renders the loaded ad with the library's fixed-height template and appends it to
                // the placeholder, which settings_dialog must contain or findViewById returns
                // null.
                View adView = NativeAdView.render(Settings1.this, nativeAd, NativeAdView.Type.HEIGHT_300);

                // Add adView to the placeholder layout
                LinearLayout adContainer = findViewById(R.id.fl_adplaceholder);
                adContainer.addView(adView);
            }
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        // Request an ad
        nativeAd.loadAd();
        // On Lollipop and later, the window paints its own status bar in the back colour instead
        // of a translucent one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.back));
        }
        // Clearing fullscreen keeps the status bar visible, whatever flags the theme set.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            this.getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.back));
        }

        SharedPreferences preferences = getSharedPreferences("notification_state",MODE_PRIVATE);
        // Read from the notification_state file with a default of true. The notification listener
        // replaces this value with the switch state before it saves it.
        isNotificationOn = preferences.getBoolean("notification_state", true);

        SharedPreferences preferences1 = getSharedPreferences("fly1",MODE_PRIVATE);

        // fly1 defaults to true, so on first run the notification switch starts on and the
        // floating switch starts off.
        isNotificationOn1 = preferences1.getBoolean("fly1", true);

        if (isNotificationOn1)
        {
            notificationswitch.setChecked(true);
            floatingbuttonnotifyswitch.setChecked(false);
        }
        else
        {
            notificationswitch.setChecked(false);
            floatingbuttonnotifyswitch.setChecked(true);
        }
        // Listeners are attached only after the saved states are applied, so restoring them
        // neither writes preferences nor starts the service.
        notificationswitch.setOnCheckedChangeListener(new NotificationSwitchListener());


        SharedPreferences preferences2= getSharedPreferences("fly",MODE_PRIVATE);

        // fly defaults to false. This read runs after the fly1 branch, so it decides the floating
        // switch's final starting state.
        boolean isNotificationOn2 = preferences2.getBoolean("fly", false);

        if (isNotificationOn2)
        {
            floatingbuttonnotifyswitch.setChecked(true);
        }
        else
        {
            floatingbuttonnotifyswitch.setChecked(false);
        }
        floatingbuttonnotifyswitch.setOnCheckedChangeListener(new FloatingSwitchListener());

        reset = findViewById(R.id.clear);
        share = findViewById(R.id.share);
        rateus = findViewById(R.id.rateus);
        contactus = findViewById(R.id.contact_us);
        moreapps = findViewById(R.id.more_apps);

        resetimage = findViewById(R.id.clear_image);
        shareimage = findViewById(R.id.share_image);
        rateusimage = findViewById(R.id.rate_us_image);
        contactusimage = findViewById(R.id.contact_us_image);
        moreappsimage = findViewById(R.id.more_apps_image);

        // Each text row and its icon use this activity as their click handler, and onClick maps
        // both ids of a pair to the same action.
        reset.setOnClickListener(this);
        share.setOnClickListener(this);
        rateus.setOnClickListener(this);
        contactus.setOnClickListener(this);
        moreapps.setOnClickListener(this);

        resetimage.setOnClickListener(this);
        shareimage.setOnClickListener(this);
        rateusimage.setOnClickListener(this);
        contactusimage.setOnClickListener(this);
        moreappsimage.setOnClickListener(this);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the toolbar back arrow is handled. That case has no break, so it still reaches the
        // superclass call.
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Opens MainActivity with the same extras that onBackPressed uses, then finishes
                // this screen. Calling overridePendingTransition after finish replaces the closing
                // animation with start1/end1.
                Intent back = new Intent(this, MainActivity.class);
                back.putExtra(ACTION_ADD,"a");
                back.putExtra("none","none");
                startActivity(back);
                finish();
                overridePendingTransition(R.anim.start1, R.anim.end1);
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.clear:
                // Reset asks for confirmation first: only OK runs clearappdata, and Cancel just
                // dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
                builder.setMessage("Are you sure to reset app and delete all data?");
                builder.setPositiveButton(getString(android.R.string.ok), new ClearDataOkListener());
                builder.setNegativeButton(getString(android.R.string.cancel),new CancelDialogListener());
                AlertDialog alert = builder.create();
                alert.show();

                break;

            case R.id.share:
                String appName = getPackageName();
                Intent sin = new Intent(Intent.ACTION_SEND);
                sin.setType("text/plain");
                // Shares a store link built from the package name (for a package p, the link ends
                // in ?id=p) through a chooser titled Share via.
                sin.putExtra(Intent.EXTRA_TEXT, "Hi Buddy, Try this amazing app for free. https://play.google.com/store/apps/details?id=" + appName);
                startActivity(Intent.createChooser(sin, "Share via"));
                break;

            case R.id.rateus:
                openStorePage(this);
                break;

            case R.id.contact_us:
                // Starts the send action directly, with no chooser, using a fixed recipient, a
                // subject and a one-space body.
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("plain/text");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@appmaker.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, "Regarding app");
                email.putExtra(Intent.EXTRA_TEXT, " ");
                startActivity(email);
                break;

            case R.id.more_apps:
                appName = getPackageName();
                // Opens a store search for a fixed publisher through the market: scheme.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example+Studio")));
                break;

            case R.id.clear_image:
                // The icon rows repeat the text rows' actions through their own listener
                // instances.
                AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.MyDialogTheme);
                dialog.setMessage("Are you sure to reset app and delete all data?");
                dialog.setPositiveButton(getString(android.R.string.ok), new ClearImageOkListener());
                dialog.setNegativeButton(getString(android.R.string.cancel),new CancelImageDialogListener());
                AlertDialog alertdialog = dialog.create();
                alertdialog.show();

                break;

            case R.id.share_image:
                String appName1 = getPackageName();
                Intent s = new Intent(Intent.ACTION_SEND);
                s.setType("text/plain");
                s.putExtra(Intent.EXTRA_TEXT, "Hi Buddy, Try this amazing app for free. https://play.google.com/store/apps/details?id=" + appName1);
                startActivity(Intent.createChooser(s, "Share via"));
                break;

            case R.id.rate_us_image:
                openStorePage(this);
                break;

            case R.id.contact_us_image:
                Intent e = new Intent(Intent.ACTION_SEND);
                e.setType("plain/text");
                e.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@appmaker.example"});
                e.putExtra(Intent.EXTRA_SUBJECT, "Regarding app");
                e.putExtra(Intent.EXTRA_TEXT, " ");
                startActivity(e);
                break;

            case R.id.more_apps_image:
                appName1 = getPackageName();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example+Studio")));
                break;
        }
    }

    class ClearDataOkListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int id) {
            clearappdata();
        }
    }

    class CancelDialogListener implements DialogInterface.OnClickListener
    {

        public void onClick(DialogInterface dialog,int id)
        {
            // cancel() closes the dialog and leaves all data unchanged.
            dialog.cancel();
        }
    }

    /**
     * Empties the todaydata and monthdata preference files. The switch states in fly, fly1 and the
     * default file are left alone, and so are the ad ids.
     */
    private void clearappdata()
    {
        SharedPreferences preferences = getSharedPreferences("todaydata",MODE_PRIVATE);
        SharedPreferences preferences1 = getSharedPreferences("monthdata",MODE_PRIVATE);
        SharedPreferences.Editor editor1 = preferences.edit();
        SharedPreferences.Editor editor2 = preferences1.edit();
        editor1.clear();
        editor2.clear();
        // apply() writes to disk asynchronously, so the toast can appear before the files are
        // rewritten. Reads in the same process see the cleared values at once.
        editor1.apply();
        editor2.apply();
        Toast.makeText(this, "Data Removed", Toast.LENGTH_LONG).show();
    }

    class ClearImageOkListener implements DialogInterface.OnClickListener
    {
        public void onClick(DialogInterface dialog,int id)
        {
            clearappdata();
        }
    }

    class CancelImageDialogListener implements DialogInterface.OnClickListener
    {

        public void onClick(DialogInterface dialog,int id)
        {
            dialog.cancel();
        }
    }

    /**
     * Keeps the notification switch opposite to this one and starts or stops FloatingViewService.
     * setChecked calls a listener only on a real change, so the two listeners stop after one
     * round. Example: turning floating on sets notification off; that listener then sets floating
     * to true, which it already is, so nothing more fires.
     */
    class FloatingSwitchListener implements CompoundButton.OnCheckedChangeListener
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {

            if (floatingbuttonnotifyswitch.isChecked())
                notificationswitch.setChecked(false);
            else
                notificationswitch.setChecked(true);

            if (isChecked)
            {
                // Permission is looked up in both branches. Without it the overlay permission
                // screen opens, and onActivityResult starts the service once it is granted.
                granted = Settings1.isSystemAlertPermissionGranted(Settings1.this);
                if (granted)
                {
                    startService(new Intent(Settings1.this, FloatingViewService.class));
                }
                else
                {
                    // Request code 123 is the one that onActivityResult checks for.
                    Settings1.requestSystemAlertPermission(Settings1.this, 123);
                }
            }
            else
            {
                granted = Settings1.isSystemAlertPermissionGranted(Settings1.this);
                if(granted)
                {
                    stopService(new Intent(Settings1.this, FloatingViewService.class));
                    floatingbutton = isChecked;
                }
                else
                {
                    Settings1.requestSystemAlertPermission(Settings1.this, 123);
                }
            }
            // The new state is saved even while permission is still missing, so fly can read true
            // before the service has started.
            floatingbutton = isChecked;
            SharedPreferences.Editor editor = getSharedPreferences("fly", MODE_PRIVATE).edit();
            editor.putBoolean("fly", floatingbutton);
            // commit() writes synchronously on the UI thread, unlike the apply() used in
            // clearappdata.
            editor.commit();
        }
    }

    /**
     * Mirrors the floating listener: the switches stay opposite. The state is saved twice, to
     * notification_state in the default preferences and to fly1 in its own file, which onCreate
     * reads back.
     */
    class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            isNotificationOn = isChecked;

            if (notificationswitch.isChecked())
                floatingbuttonnotifyswitch.setChecked(false);
            else
                floatingbuttonnotifyswitch.setChecked(true);

            if (isChecked)
            {
                // dataPref is set by this point because onStart runs before the user can toggle
                // anything.
                SharedPreferences.Editor editor = dataPref.edit();
                editor.putBoolean("notification_state", true);
                editor.commit();
            }
            else
            {
                SharedPreferences.Editor editor = dataPref.edit();
                // isNotificationOn is false in this branch, so both branches store the current
                // switch state.
                editor.putBoolean("notification_state", isNotificationOn);
                editor.commit();
            }
            SharedPreferences.Editor editor = getSharedPreferences("fly1", MODE_PRIVATE).edit();
            editor.putBoolean("fly1", isNotificationOn);
            editor.commit();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Starts the service only if all three hold: the result comes from the overlay request,
        // the floating switch is still on, and the permission is now held. If the user denies it,
        // the switch stays on and no service runs.
        if (requestCode == 123 && floatingbuttonnotifyswitch.isChecked() && isSystemAlertPermissionGranted(this))
        {
            startService(new Intent(this, FloatingViewService.class));
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // Assigned on every start, before the user can toggle the notification switch that writes
        // to it.
        dataPref = PreferenceManager.getDefaultSharedPreferences(this);
    }
    @Override
    public void onBackPressed()
    {
        // super.onBackPressed() finishes this activity. MainActivity is then started explicitly,
        // with the same extras as the toolbar arrow uses.
        super.onBackPressed();
        Intent back = new Intent(this, MainActivity.class);
        back.putExtra(ACTION_ADD,"a");
        back.putExtra("none","none");
        startActivity(back);
        finish();
        overridePendingTransition(R.anim.start1, R.anim.end1);
    }

    /**
     * Opens this app's store page, as the rate rows here and MainActivity's rate prompt do. If no
     * activity handles the https link, this falls back to the market: scheme.
     */
    static void openStorePage(Activity activity)
    {
        try
        {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
        catch (ActivityNotFoundException anfe)
        {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=Example+Studio")));
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean isSystemAlertPermissionGranted(Context context) {
        final int version = Build.VERSION.SDK_INT;
        // Below Marshmallow this returns true without any check. The short-circuit keeps
        // canDrawOverlays, which was added in M, from being called on older versions.
        return version < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static void requestSystemAlertPermission(Activity context, int requestCode) {
        // Opens the system draw-over-apps screen for this package, which reports back to
        // onActivityResult with requestCode. Below M this does nothing, so no result arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final String packageName = context.getPackageName();
            final Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + packageName));
            if (context != null) {
                context.startActivityForResult(intent, requestCode);
            } else {
                context.startActivityForResult(intent, requestCode);
            }
        }
    }
}
