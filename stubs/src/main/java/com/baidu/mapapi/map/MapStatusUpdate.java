// Stand-in for the Baidu Map SDK (com.baidu.mapapi): a native map renderer that cannot run here.
// A change of the map status: a new status or a new centre.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

    private final MapStatus status;
    private final LatLng center;

    MapStatusUpdate(MapStatus status, LatLng center) {
        this.status = status;
        this.center = center;
    }
}
