// Stand-in for the Baidu Map SDK (com.baidu.mapapi): a native map renderer that cannot run here.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
