// Stand-in for the Baidu Map SDK's BitmapDescriptor: a marker's picture, here the view it was
// made from (the stand-in map draws nothing).
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {
    final View view;

    BitmapDescriptor(View view) {
        this.view = view;
    }
}
