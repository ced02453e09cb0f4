// Stand-in for the Baidu Map SDK's Marker: a point overlay.
package com.baidu.mapapi.map;

public final class Marker extends Overlay {

    Marker(MarkerOptions options) {
        super(options);
    }
}
