// Stand-in for the Baidu Map SDK (com.baidu.mapapi): a native map renderer that cannot run here.
// Keeps what it is given (overlays, map status, listener, info window) and draws nothing,
// so a marker is never clicked.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    private final List<MarkerOptions> overlays = new ArrayList<MarkerOptions>();
    private MapStatusUpdate mapStatus;
    private OnMarkerClickListener markerClickListener;
    private InfoWindow infoWindow;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public Marker addOverlay(MarkerOptions options) {
        overlays.add(options);
        return new Marker();
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }
}
