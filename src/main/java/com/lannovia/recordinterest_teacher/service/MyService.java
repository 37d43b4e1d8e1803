/*
 * A started and bindable service that only logs its lifecycle; binding hands callers a LocalBinder
 * for direct access to the running instance.
 */
package com.lannovia.recordinterest_teacher.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class MyService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        Log.e("onbind", "onBind MyService");

        // Each bind returns a new binder, and every binder resolves to this same service instance.
        return new MyService.LocalBinder();
    }

    @Override
    public void onCreate() {
        Log.e("gybgyb", "onCreate: MyService"+this);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("gybgyb", "onStartCommand MyService +flags"+flags+"startId"+startId+"  this=="+this);
        // START_STICKY asks the system to recreate the service after it is killed; the intent it
        // passes back may then be null.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.e("gybgyb", "onDestroy: MyService");
        super.onDestroy();
    }

    public final class LocalBinder extends Binder {
        public MyService getService() {
            return MyService.this;
        }
    }
}
