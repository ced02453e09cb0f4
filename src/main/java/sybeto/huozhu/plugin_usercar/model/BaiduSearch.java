/*
 * Holds one search result with its name, address, province, city and location. getAddressFormat
 * builds the display text by removing the province and city names from the address. Province and
 * city have no setters here, so this class never changes them.
 */
package sybeto.huozhu.plugin_usercar.model;

import java.io.Serializable;

import sybeto.huozhu.core.utils.StringUtils;

/**
 * One place found by the server's address search (getBaiduMap), in Baidu coordinates.
 */
public class BaiduSearch implements Serializable {
    private String name;
    private String address;
    private String province;
    private String city;
    private LocationBean location;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The address without its province and city, as the form shows it before the place name.
     */
    public String getAddressFormat() {
        // A null address becomes empty text so that the replace calls below cannot throw.
        String format = address == null ? "" : address;
        if (!StringUtils.isEmpty(province)) {
            // Every occurrence is removed, not just a leading one: address "A省B市C区" with province
            // "A省" and city "B市" gives "C区".
            format = format.replace(province, "");
        }
        if (!StringUtils.isEmpty(city)) {
            format = format.replace(city, "");
        }
        return format;
    }

    public LocationBean getLocation() {
        return location;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    /**
     * Latitude and longitude are 0 when they were never set.
     */
    public static class LocationBean implements Serializable {
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }
}
