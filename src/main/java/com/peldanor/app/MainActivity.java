/*
 * Builds the main screen in onCreate and hands navigation off to other activities, finishing this
 * one each time. Back never closes at once: it sends a GET to appUtils.HOST_URL, and the answer
 * decides, through ExitListListener and ExitErrorListener, whether the app closes or an exit
 * dialog listing the served apps appears. The four listeners are inner classes so they can finish
 * this activity or use it as the dialog's context.
 */
package com.peldanor.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.peldanor.app.adapter.ExitAdapter;
import com.peldanor.app.fragment.GraphFragment;
import com.peldanor.app.services.DataService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen: the live speed graph, the sampling service, and the way to the apps data usage
 * list and the settings, and the banner ad with the id the splash stored. Started with "rateus"
 * (every launch after the first) it asks the user to rate the app. Back shows the app list from
 * appUtils.HOST_URL before the app closes.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((android.support.v7.widget.Toolbar) findViewById(R.id.toolbar));
        // Only on a first creation; after a recreation the fragment manager restores the graph
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.graph_container, new GraphFragment()).commit();
        }
        // Runs on every creation; when DataService is already running, the call only delivers
        // another start command to it.
        startService(new Intent(this, DataService.class));
        findViewById(R.id.apps_usage).setOnClickListener(this);
        findViewById(R.id.settings).setOnClickListener(this);

        // Built with the stored placement id and added to the container before loadAd, so the
        // banner has a place to show once it loads.
        AdView adView = new AdView(this, new SharedPrefernceUtility(getApplicationContext()).getbannerid(), AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) findViewById(R.id.banner_container)).addView(adView);
        adView.loadAd();

        // Asked once per start: a recreated activity (with a saved state) does not ask again.
        if (savedInstanceState == null && getIntent().hasExtra("rateus")) {
            new AlertDialog.Builder(this)
                    .setMessage("Enjoying the app? Please rate us.")
                    .setPositiveButton("Rate", new RateClickListener())
                    .setNegativeButton("Later", null)
                    .show();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.apps_usage) {
            startActivity(new Intent(this, AppsUsageList.class));
        } else {
            startActivity(new Intent(this, Settings1.class));
        }
        // Finishing here means that leaving the opened screen does not return to this activity
        // underneath.
        finish();
        // Called right after the start and the finish, so the custom enter and exit animations
        // replace the default transition.
        overridePendingTransition(R.anim.start, R.anim.end);
    }

    /**
     * Fetches the app list, keeps it, and shows it in the exit dialog; when the request fails or
     * the list is empty the app just closes.
     */
    @Override
    public void onBackPressed() {
        // A new request queue is made on each press; Volley runs the response and error listeners
        // on the main thread, where they may show a dialog or finish.
        Volley.newRequestQueue(this).add(new StringRequest(Request.Method.GET, appUtils.HOST_URL,
                new ExitListListener(), new ExitErrorListener()));
    }

    class ExitListListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            try {
                JSONObject root = new JSONObject(response);
                String url = root.getString("url");
                JSONArray apps = root.getJSONArray("data");
                SharedPrefernceUtility sharedPrefernceUtility = new SharedPrefernceUtility(getApplicationContext());
                // Both the url and the raw list are saved before the empty check, so an empty
                // answer still overwrites what was stored.
                sharedPrefernceUtility.setUrl(url);
                sharedPrefernceUtility.setData(apps.toString());
                if (apps.length() == 0) {
                    finish();
                    return;
                }
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle("Try our apps")
                        .setAdapter(new ExitAdapter(MainActivity.this, apps, url), null)
                        .setPositiveButton("Exit", new ExitClickListener())
                        .setNegativeButton("Stay", null)
                        .show();
            } catch (JSONException e) {
                // A missing "url" or "data" key or malformed JSON lands here and closes the app,
                // just as a failed request does.
                finish();
            }
        }
    }

    class ExitErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            finish();
        }
    }

    class RateClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Settings1.openStorePage(MainActivity.this);
        }
    }

    class ExitClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    }
}
