/*
 * Adds an overlay view to the window manager as the service is created, then relabels its two
 * speed fields from StoredData each second through a Handler on the main thread. The refresh is
 * one runnable that reposts itself, and onDestroy cancels it before taking the view away; binding
 * is refused by returning null.
 */
package com.peldanor.app;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.peldanor.app.utils.StoredData;

import java.text.DecimalFormat;

/**
 * Overlay window, started by the floating-icon switch in Settings1, that shows the live download
 * and upload speed from StoredData, refreshed each second.
 */
public class FloatingViewService extends Service {
    private WindowManager mWindowManager;
    private View mFloatingView;
    private TextView downloadspeed, uploadspeed;
    private final Handler handler = new Handler();
    private final DecimalFormat df = new DecimalFormat("#.##");

    @Override
    public void onCreate() {
        super.onCreate();
        // Inflated with no parent, since the window manager, not a view group, hosts it with the
        // parameters Permission.overlayParams gives.
        mFloatingView = LayoutInflater.from(this).inflate(R.layout.layout_floating_widget, null);
        downloadspeed = (TextView) mFloatingView.findViewById(R.id.download_speed);
        uploadspeed = (TextView) mFloatingView.findViewById(R.id.upload_speed);

        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mWindowManager.addView(mFloatingView, Permission.overlayParams());
        handler.post(new RefreshRunnable());
    }

    class RefreshRunnable implements Runnable {
        @Override
        public void run() {
            downloadspeed.setText("↓ " + showSpeed(StoredData.downloadSpeed));
            uploadspeed.setText("↑ " + showSpeed(StoredData.uploadSpeed));
            handler.postDelayed(this, 1000);
        }
    }

    /**
     * Picks the unit by size, dividing by 1024: 512 gives "512 B/s", 1536 gives "1.5 KB/s" and
     * 3,145,728 gives "3 MB/s".
     */
    private String showSpeed(long speed) {
        if (speed < 1024) {
            return speed + " B/s";
        } else if (speed < 1024 * 1024) {
            return df.format(speed / 1024.0) + " KB/s";
        }
        return df.format(speed / (1024.0 * 1024)) + " MB/s";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every queued refresh so the loop ends with the service.
        handler.removeCallbacksAndMessages(null);
        if (mFloatingView != null) mWindowManager.removeView(mFloatingView);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
