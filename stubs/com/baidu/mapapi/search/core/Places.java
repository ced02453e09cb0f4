// Part of the Baidu search stand-in: the place table it searches, read from the class-path
// resource /places.json (Baidu coordinates), and the places near a point.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Places {
    private static List<PoiInfo> all;

    /**
     * Unlike the SDK's online search, places come only from this local resource, read once on
     * first use. A missing or unreadable file throws IllegalStateException, and the next call
     * tries again.
     */
    private static synchronized List<PoiInfo> all() {
        if (all == null) {
            List<PoiInfo> places = new ArrayList<>();
            try (Reader in = new InputStreamReader(Places.class.getResourceAsStream("/places.json"), StandardCharsets.UTF_8)) {
                for (JsonElement element : new JsonParser().parse(in).getAsJsonArray()) {
                    JsonObject o = element.getAsJsonObject();
                    PoiInfo poi = new PoiInfo();
                    poi.name = o.get("name").getAsString();
                    poi.address = o.get("address").getAsString();
                    poi.province = o.get("province").getAsString();
                    poi.city = o.get("city").getAsString();
                    poi.area = o.get("district").getAsString();
                    poi.adCode = o.get("adcode").getAsInt();
                    poi.location = new LatLng(o.get("lat").getAsDouble(), o.get("lng").getAsDouble());
                    places.add(poi);
                }
            } catch (Exception e) {
                throw new IllegalStateException("places.json unreadable", e);
            }
            all = Collections.unmodifiableList(places);
        }
        return all;
    }

    /**
     * The places within radius metres of point whose name or address holds keyword (any when
     * keyword is null), nearest first.
     */
    public static List<PoiInfo> near(final LatLng point, int radius, String keyword) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo poi : all()) {
            if (DistanceUtil.getDistance(point, poi.location) <= radius
                    && (keyword == null || poi.name.contains(keyword) || poi.address.contains(keyword))) {
                found.add(poi);
            }
        }
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(DistanceUtil.getDistance(point, a.location), DistanceUtil.getDistance(point, b.location));
            }
        });
        return found;
    }
}
