// Stand-in for the Baidu Map SDK (com.baidu.mapapi): a native map renderer that cannot run here.
// A map status (zoom level) and its builder.
package com.baidu.mapapi.map;

public class MapStatus {

    private final float zoom;

    MapStatus(float zoom) {
        this.zoom = zoom;
    }

    public static class Builder {

        private float zoom;

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(zoom);
        }
    }
}
