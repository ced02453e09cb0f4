// Stand-in for the Baidu Map SDK's MapStatus: where the map looks (centre, zoom, tilt, and the
// screen point the centre is drawn at). A Builder leaves unset what the update should keep.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final float overlook;
    public final Point targetScreen;

    MapStatus(LatLng target, float zoom, float overlook, Point targetScreen) {
        this.target = target;
        this.zoom = zoom;
        this.overlook = overlook;
        this.targetScreen = targetScreen;
    }

    /**
     * This status with what it leaves unset taken from base.
     */
    MapStatus over(MapStatus base) {
        return new MapStatus(target != null ? target : base.target,
                Float.isNaN(zoom) ? base.zoom : zoom,
                Float.isNaN(overlook) ? base.overlook : overlook,
                targetScreen != null ? targetScreen : base.targetScreen);
    }

    public static final class Builder {
        private LatLng target;
        private float zoom = Float.NaN;
        private float overlook = Float.NaN;
        private Point targetScreen;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder overlook(float overlook) {
            this.overlook = overlook;
            return this;
        }

        public Builder targetScreen(Point targetScreen) {
            this.targetScreen = targetScreen;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom, overlook, targetScreen);
        }
    }
}
