package sybeto.huozhu.core.lib.citypicker.model;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A city of the picker, as the assets' city list gives it: name, district code and the Baidu
 * coordinates of its centre.
 */
public class City {
    private String city_name;
    private String adcode;
    private String lat;
    private String lng;

    public City(String city_name, String adcode, String lat, String lng) {
        this.city_name = city_name;
        this.adcode = adcode;
        this.lat = lat;
        this.lng = lng;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    /**
     * The whole of an asset file as UTF-8 text.
     */
    public static String getFromAssets(Context context, String fileName) throws IOException {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
