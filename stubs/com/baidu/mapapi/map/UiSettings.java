// Stand-in for the Baidu Map SDK's UiSettings: keeps the switches of the map's controls.
package com.baidu.mapapi.map;

public final class UiSettings {
    boolean compassEnabled = true;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
