// Stand-in for the Baidu Location SDK (com.baidu.location): the listener a location fix is delivered to.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
