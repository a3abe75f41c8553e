/*
 * Constructing an instance starts a one-shot location fix. The listener stores any non-null result
 * in DataCache.location and stops the client after the first callback, whether or not a location
 * arrived.
 */
package com.fenlanix.hahaertong.utils;

import android.app.Activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 百度定位：定位一次，结果存入DataCache.location
 */
public class Location {

    public Location(Activity activity) {
        // Built on the application context rather than the activity itself.
        final LocationClient client = new LocationClient(activity.getApplicationContext());
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null) {
                    DataCache.location = location;
                }
                client.stop();
            }
        });
        client.start();
    }
}
