/*
 * Drives the map picker under Robolectric. The helpers open the picker with a place's extras,
 * advance the main looper past the map's animation and address lookup, and simulate a finger drag
 * measured in metres. One test checks that a drag updates the shown place and that confirm returns
 * it as a RouteBean result. The other checks that a spot outside any city shows a toast, and that
 * confirm then neither finishes the screen nor sets a result. Every helper leaves the main looper
 * idle before it returns, so assertions can read the screen at once.
 */
package sybeto.huozhu.plugin_usercar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import sybeto.huozhu.plugin_usercar.model.OftenRouteLIstModel;

@RunWith(RobolectricTestRunner.class)
public class ChooseAddressMapActivityTest {

    /**
     * Opened as OftenRouteEditView opens it for a row that has a place: lat, lng, adcode, address
     * and city of that place.
     */
    static ChooseAddressMapActivity openAt(double lat, double lng, String adcode, String address, String city) {
        // Gives the screen a device position before it starts; the second test uses the same call
        // to choose where a screen without extras opens.
        OrderForm.locate(39.90, 116.39);
        // Coordinates are passed as strings, the same form in which RouteBean stores them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseAddressMapActivity.class)
                .putExtra("lng", String.valueOf(lng))
                .putExtra("lat", String.valueOf(lat))
                .putExtra("adcode", adcode)
                .putExtra("address", address)
                .putExtra("city", city);
        // setup() runs the visible lifecycle through create, start and resume, so the map exists
        // before mapSettles runs.
        ChooseAddressMapActivity activity = Robolectric.buildActivity(ChooseAddressMapActivity.class, intent).setup().get();
        mapSettles();
        return activity;
    }


    /**
     * Runs the main thread past the map's 300 ms animation and the geocoding it starts.
     */
    static void mapSettles() {
        Ui.idle();
        // idleFor moves the paused main looper's clock forward 300 ms, running every task that
        // falls due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * A finger drags the map so that its centre moves from one point to another (at zoom 16 a pixel
     * spans 4 m).
     */
    static void dragCentre(View map, double fromLat, double fromLng, double toLat, double toLng) {
        // A degree of latitude is about 111320 m and a pixel spans 4 m; to move the centre north
        // the finger drags down, hence a positive dy. E.g. 0.0053 degrees gives 0.0053 * 111320 /
        // 4 ≈ 147.5 px.
        float dy = (float) ((toLat - fromLat) * 111320 / 4);
        // Longitude degrees shrink by cos(latitude), and the minus sign drags the finger left to
        // move the centre east. For 0.0133 degrees at 39.915: 0.0133 * 111320 * 0.767 / 4 ≈ 284
        // px, so dx ≈ -284.
        float dx = (float) (-(toLng - fromLng) * 111320 * Math.cos(Math.toRadians(fromLat)) / 4);
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        // The halfway move comes first, so the map sees a drag rather than a jump; every point is
        // measured from (300, 300).
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300 + dx / 2, 300 + dy / 2, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 300 + dx, 300 + dy, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 300 + dx, 300 + dy, 0));
        Ui.idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void movingTheMapPicksThePlaceThereAndConfirmReturnsIt() {
        // Before any drag, the address view shows only the part after the space in the address
        // extra, and the city view shows the city extra.
        ChooseAddressMapActivity activity = openAt(39.915, 116.404, "110101", "东城区东长安街 天安门", "北京市");
        assertEquals("地图定位", activity.getCenter_txt().getText().toString());
        assertEquals("天安门", text(activity, R.id.tv_address));
        assertEquals("北京市", text(activity, R.id.tv_choose_city));

        // Drag from Tian'anmen to the Wangfujing department store.
        dragCentre(activity.findViewById(R.id.mapView), 39.915, 116.404, 39.9203, 116.4173);
        assertEquals("王府井百货大楼", text(activity, R.id.tv_address));

        Ui.click(activity.findViewById(R.id.tv_confirm));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result keeps the adcode passed in and carries the dragged place's full address and
        // coordinates, read back as text.
        OftenRouteLIstModel.RouteBean route = (OftenRouteLIstModel.RouteBean)
                shadowOf(activity).getResultIntent().getSerializableExtra("model");
        assertEquals("东城区王府井大街255号 王府井百货大楼", route.getAddress());
        assertEquals("北京市", route.getCity());
        assertEquals("110101", route.getCodePath());
        assertEquals(39.9203, Double.parseDouble(route.getLat()), 0.0005);
        assertEquals(116.4173, Double.parseDouble(route.getLng()), 0.0005);
    }

    @Test
    public void aSpotWithNoCityShowsItsToastAndReturnsNothing() {
        // A row with no place yet opens the map with no extras, at the device's position: here
        // out in the Yellow Sea.
        OrderForm.locate(35.0, 123.5);
        // No extras at all, so the map opens at the position set by locate just above.
        ChooseAddressMapActivity activity = Robolectric.buildActivity(ChooseAddressMapActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseAddressMapActivity.class)).setup().get();
        mapSettles();
        assertEquals("暂不支该城市区域", ShadowToast.getTextOfLatestToast());

        // Confirming with no valid city shows a second toast and leaves the screen open without a
        // result.
        Ui.click(activity.findViewById(R.id.tv_confirm));
        assertEquals("当前地址无效", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());
    }
}
