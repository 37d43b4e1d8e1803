/*
 * Stand-in for Baidu location's LocationClient (location service, com.baidu.location), which can't be
 * had here. There is no positioning here: start() on a stopped client, and each requestLocation() on a
 * started one, reports, on the main thread, the place set in the system property app.location as
 * "province,city" when the option asks for the address; otherwise, or unset or incomplete, the fix is
 * empty (province and city null), as when the device finds no position.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public synchronized void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public synchronized void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public void start() {
        synchronized (this) {
            if (started) {
                return;
            }
            started = true;
        }
        requestLocation();
    }

    public void requestLocation() {
        boolean needAddress;
        synchronized (this) {
            if (!started) {
                return;
            }
            needAddress = option != null && option.needAddress;
        }
        String[] place = System.getProperty("app.location", "").split(",", 2);
        final BDLocation location = needAddress && place.length == 2 && !place[0].trim().isEmpty() && !place[1].trim().isEmpty()
                ? new BDLocation(place[0].trim(), place[1].trim()) : new BDLocation(null, null);
        final List<BDAbstractLocationListener> told;
        synchronized (this) {
            told = new ArrayList<>(listeners);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDAbstractLocationListener listener : told) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
