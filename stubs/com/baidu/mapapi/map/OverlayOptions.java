// Stand-in for the Baidu Map SDK's OverlayOptions: what an overlay is made from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    Overlay newOverlay() {
        return new Overlay(this);
    }
}
