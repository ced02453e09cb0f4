/*
 * Opens UseCarMainActivity as a fresh start: the backend is started once and reset, a GPS fix is
 * planted, then the activity is set up and given idle time, so the first stop is already located
 * when open returns. fragment and find reach into the order fragment held in fragment_container,
 * where the form's views live.
 */
package sybeto.huozhu.plugin_usercar;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import backend.BackendServer;

/**
 * Test helper: the order form as the host opens it, on a device that stands (by GPS) at the
 * given place, against a fresh backend stand-in.
 */
public final class OrderForm {

    /** Beijing, by Tiananmen, in GPS coordinates. */
    public static final double LAT = 39.9087, LNG = 116.3975;

    private OrderForm() {
    }

    public static UseCarMainActivity open(Intent intent) throws Exception {
        BackendServer.startOnce();
        BackendServer.reset();
        // locate runs before the activity is built, so the position is already known when the form
        // starts.
        locate(LAT, LNG);
        UseCarMainActivity activity = Robolectric.buildActivity(UseCarMainActivity.class, intent).setup().get();
        Ui.settle();
        Ui.idleFor(1000);
        return activity;
    }

    public static void locate(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the fix is set, so a form that checks it finds it
        // granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = shadowOf(manager);
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // The fix is stamped with the current time, so it reads as a fresh position.
        fix.setTime(System.currentTimeMillis());
        shadow.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    public static FragmentKuaiYunNew fragment(UseCarMainActivity activity) {
        return (FragmentKuaiYunNew) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * T is inferred from the caller's assignment or cast; a wrong type fails with
     * ClassCastException at the call site.
     */
    public static <T extends View> T find(UseCarMainActivity activity, int id) {
        return fragment(activity).getView().findViewById(id);
    }
}
