// Stand-in for the Baidu Map SDK's GeoCoder: reverse geocoding over the place table (Places). A
// point takes the province, city, district and street of its nearest place when that lies within
// 50 km, else it is in no city; the places within the option's radius come with it, nearest
// first. The result reaches the listener on the main thread after the call, as the SDK's does.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeoCoder {
    private static final int CITY_REACH = 50000;
    private static final Pattern STREET = Pattern.compile("(.*?)(\\d+号)?");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option.location == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        List<PoiInfo> nearest = Places.near(option.location, CITY_REACH, null);
        result.poiList = Places.near(option.location, option.radius, null);
        if (!nearest.isEmpty()) {
            PoiInfo place = nearest.get(0);
            ReverseGeoCodeResult.AddressComponent detail = result.addressDetail;
            detail.countryCode = 0;
            detail.province = place.province;
            detail.city = place.city;
            detail.district = place.area;
            detail.adcode = place.adCode;
            String rest = place.address.replace(place.province, "").replace(place.city, "").replace(place.area, "");
            Matcher street = STREET.matcher(rest);
            street.matches();
            detail.street = street.group(1);
            detail.streetNumber = street.group(2) == null ? "" : street.group(2);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /** Drops the listener and any result not yet delivered. */
    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
