package com.peldanor.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.peldanor.app.fragment.GraphFragment;
import com.peldanor.app.services.DataService;

/**
 * Main screen: the live speed graph, the sampling service, and the way to the apps data usage
 * list and the settings.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((android.support.v7.widget.Toolbar) findViewById(R.id.toolbar));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.graph_container, new GraphFragment()).commit();
        }
        startService(new Intent(this, DataService.class));
        findViewById(R.id.apps_usage).setOnClickListener(this);
        findViewById(R.id.settings).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.apps_usage) {
            startActivity(new Intent(this, AppsUsageList.class));
        } else {
            startActivity(new Intent(this, Settings1.class));
        }
        finish();
        overridePendingTransition(R.anim.start, R.anim.end);
    }
}
