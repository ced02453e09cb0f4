// Stand-in for the Baidu Map SDK's BaiduMap (a renderer): keeps the map status, the overlays and
// the listeners, and tells the listeners of each change of the status. Status updates reach the
// listeners on the main thread after the call, as the SDK's do (an animation when it ends); a
// finger dragging the map view pans it and tells the touch and status listeners at once.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    /**
     * Zoom level at which one pixel spans one metre; each level down doubles it.
     */
    static final float MAX_SCALE_ZOOM = 18;
    private static final double METRES_PER_DEGREE = 111320;

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    final List<Overlay> overlays = new ArrayList<>();
    // Beijing at zoom 12, where the SDK's map opens.
    private MapStatus status = new MapStatus(new LatLng(39.914935, 116.403119), 12, 0, null);
    private OnMapStatusChangeListener statusListener;
    private OnMapTouchListener touchListener;
    private int change;
    private float lastX, lastY;
    private boolean dragging;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus from = status;
        status = update.apply(status, view.getWidth(), view.getHeight());
        change(from, status, 0);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        animateMapStatus(update, 300);
    }

    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        change(status, update.apply(status, view.getWidth(), view.getHeight()), durationMs);
    }

    /**
     * Tells the start at once and the end after durationMs; a newer change cancels this one's end.
     */
    private void change(final MapStatus from, final MapStatus to, int durationMs) {
        final int id = ++change;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null) {
                    statusListener.onMapStatusChangeStart(from);
                    statusListener.onMapStatusChangeStart(from, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
                }
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (id != change) {
                    return;
                }
                status = to;
                if (statusListener != null) {
                    statusListener.onMapStatusChange(to);
                    statusListener.onMapStatusChangeFinish(to);
                }
            }
        }, durationMs);
    }

    boolean onTouch(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX, dy = event.getY() - lastY;
                if (event.getPointerCount() > 1 || (dx == 0 && dy == 0)) {
                    break;
                }
                if (!dragging) {
                    dragging = true;
                    change++;
                    if (statusListener != null) {
                        statusListener.onMapStatusChangeStart(status);
                        statusListener.onMapStatusChangeStart(status, OnMapStatusChangeListener.REASON_GESTURE);
                    }
                }
                // The map follows the finger, so its centre moves the other way.
                double metres = Math.pow(2, MAX_SCALE_ZOOM - status.zoom);
                LatLng t = status.target;
                LatLng target = new LatLng(t.latitude + dy * metres / METRES_PER_DEGREE,
                        t.longitude - dx * metres / (METRES_PER_DEGREE * Math.cos(Math.toRadians(t.latitude))));
                status = new MapStatus(target, status.zoom, status.overlook, status.targetScreen);
                lastX = event.getX();
                lastY = event.getY();
                if (statusListener != null) {
                    statusListener.onMapStatusChange(status);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (statusListener != null) {
                        statusListener.onMapStatusChangeFinish(status);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
