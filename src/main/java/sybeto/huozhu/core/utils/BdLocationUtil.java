/*
 * requestLocation prefers the newest cached fix of any enabled provider. Without one it asks GPS,
 * or else the network, for a single update. locate converts the fix from GPS to GCJ-02 with AMap's
 * converter and then to BD-09. It then reverse-geocodes it with Baidu to fill in the city and
 * district code before calling the listener. Both failed-fix results are plain new BDLocation
 * objects.
 */
package sybeto.huozhu.core.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * The device's position as a BDLocation: the platform's last fix (or its next one, from GPS or
 * else the network), turned from GPS coordinates into Baidu's, with the city and district code
 * found there by reverse geocoding. The listener hears on the main thread; without a permission
 * or a provider it gets a failed fix (both coordinates Double.MIN_VALUE).
 */
public class BdLocationUtil {

    private static final BdLocationUtil INSTANCE = new BdLocationUtil();

    public interface MyLocationListener {
        void myLocation(BDLocation bdLocation);
    }

    public static BdLocationUtil getInstance() {
        return INSTANCE;
    }

    public void requestLocation(Context context, MyLocationListener listener) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Cached-fix and failure results are posted to the main looper, so the listener never runs
        // inside requestLocation itself, even when it is called from the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        try {
            Location last = null;
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                // The newest fix wins by time; for example, a GPS fix at 1000 and a network fix at
                // 2000 gives the network fix.
                if (fix != null && (last == null || fix.getTime() > last.getTime())) {
                    last = fix;
                }
            }
            if (last != null) {
                // Copied into a local that is effectively final, so the lambda can capture it.
                Location fix = last;
                handler.post(() -> locate(context, fix, listener));
                return;
            }
            // GPS is tried first. Only the first enabled provider is asked, and its update arrives
            // on the main looper.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestSingleUpdate(provider, fix -> locate(context, fix, listener), Looper.getMainLooper());
                    return;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // Reached when there is no cached fix and no enabled provider, or when permission was
        // denied.
        handler.post(() -> listener.myLocation(new BDLocation()));
    }

    private void locate(Context context, Location fix, MyLocationListener listener) {
        // On a conversion failure this object goes to the listener with no city and no code set.
        BDLocation location = new BDLocation();
        try {
            CoordinateConverter converter = new CoordinateConverter(context);
            converter.from(CoordinateConverter.CoordType.GPS);
            converter.coord(new DPoint(fix.getLatitude(), fix.getLongitude()));
            DPoint gcj = converter.convert();
            // AMap's (GCJ-02) to Baidu's (BD-09).
            double xPi = Math.PI * 3000.0 / 180.0, x = gcj.getLongitude(), y = gcj.getLatitude();
            double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * xPi);
            double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * xPi);
            location.setLatitude(z * Math.sin(theta) + 0.006);
            location.setLongitude(z * Math.cos(theta) + 0.0065);
        } catch (Exception e) {
            e.printStackTrace();
            // This reply comes synchronously on the thread that delivered the fix.
            listener.myLocation(location);
            return;
        }
        // Each request uses its own GeoCoder. The listener hears of a converted fix only from the
        // reverse-geocode callback.
        GeoCoder coder = GeoCoder.newInstance();
        coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                location.setCity(result.getAddressDetail().city);
                // The numeric district code is stored as its decimal string.
                location.setAdCode(String.valueOf(result.getAdcode()));
                listener.myLocation(location);
            }
        });
        // The lookup uses the converted Baidu coordinates, which match the coordinate system
        // Baidu's geocoder works in.
        coder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(location.getLatitude(), location.getLongitude())));
    }
}
