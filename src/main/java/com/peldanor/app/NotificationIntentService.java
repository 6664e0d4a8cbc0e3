/*
 * Acts on one start command and then stops itself.
 */
package com.peldanor.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Receives the "play" action that the speed notification's taps send and opens the app.
 */
public class NotificationIntentService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "play".equals(intent.getAction())) {
            Intent main = new Intent(this, MainActivity.class);
            // A service has no task of its own, so the activity has to start in a new one.
            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(main);
        }
        // Stops only if no later start has arrived, and START_NOT_STICKY keeps the system from
        // recreating the service.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
