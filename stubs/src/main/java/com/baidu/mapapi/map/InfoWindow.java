// Stand-in for the Baidu Map SDK (com.baidu.mapapi): a native map renderer that cannot run here.
// A popup view anchored at a point; the stand-in map never shows it.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    private final View view;
    private final LatLng position;
    private final int yOffset;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
    }
}
