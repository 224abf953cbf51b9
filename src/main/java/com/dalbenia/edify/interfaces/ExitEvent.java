/*
 * Service that cannot be bound and stops itself when the user removes the app's task.
 */
package com.dalbenia.edify.interfaces;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ExitEvent extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        stopSelf();
    }
}
