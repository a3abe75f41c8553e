// Stand-in for the Baidu Map SDK (com.baidu.mapapi): a native map renderer that cannot run here.
// A marker image: the drawable resource id it was made from.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
