// Stand-in for the Baidu Location SDK (com.baidu.location): a location device that cannot run here.
// The client starts and stops but never delivers a fix, so its listener is never called.
package com.baidu.location;

import android.content.Context;

public class LocationClient {

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
    }

    public void start() {
    }

    public void stop() {
    }
}
