// Stand-in for the Baidu Map SDK's MapStatusUpdate: a change of the map status, worked out
// against the status and the size of the map when it is applied.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;

public final class MapStatusUpdate {
    private final MapStatus status;
    private final LatLngBounds bounds;
    private final int[] padding;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds, int[] padding) {
        this.status = status;
        this.bounds = bounds;
        this.padding = padding;
    }

    MapStatus apply(MapStatus current, int width, int height) {
        if (status != null) {
            return status.over(current);
        }
        // Fits the bounds into the map less the padding (left, top, right, bottom).
        LatLng center = bounds.getCenter();
        float zoom = current.zoom;
        int w = width - padding[0] - padding[2], h = height - padding[1] - padding[3];
        double ew = DistanceUtil.getDistance(new LatLng(center.latitude, bounds.southwest.longitude),
                new LatLng(center.latitude, bounds.northeast.longitude));
        double ns = DistanceUtil.getDistance(new LatLng(bounds.southwest.latitude, center.longitude),
                new LatLng(bounds.northeast.latitude, center.longitude));
        if (w > 0 && h > 0 && (ew > 0 || ns > 0)) {
            double metresPerPixel = Math.max(ew / w, ns / h);
            zoom = (float) Math.max(4, Math.min(21, BaiduMap.MAX_SCALE_ZOOM - Math.log(metresPerPixel) / Math.log(2)));
        }
        return new MapStatus(center, zoom, current.overlook, current.targetScreen);
    }
}
