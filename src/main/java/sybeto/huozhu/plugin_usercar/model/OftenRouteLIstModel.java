/*
 * Holds a saved route as plain serializable fields: an int id, a name, the list of stops and a
 * checked flag for the list screen. Each stop, RouteBean, keeps every value as text, coordinates
 * included, so readers parse lat and lng themselves, as the map test does with Double.parseDouble.
 * Both types are Serializable, so a whole route or a single stop can travel in an Intent extra;
 * the map picker returns one RouteBean under "model".
 */
package sybeto.huozhu.plugin_usercar.model;

import java.io.Serializable;
import java.util.List;

/**
 * A saved route (routeList): its id, name and stops. checked is the choose screen's tick.
 */
public class OftenRouteLIstModel implements Serializable {
    /**
     * Server id of the route; an int here, while the other models keep their ids as strings.
     */
    private int rid;
    private String route_name;
    /**
     * setRoute keeps the caller's list itself, not a copy, so later changes to that list show in
     * this route.
     */
    private List<RouteBean> route;
    /**
     * Starts false for every new instance until a caller sets it.
     */
    private boolean checked;

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getRoute_name() {
        return route_name;
    }

    public void setRoute_name(String route_name) {
        this.route_name = route_name;
    }

    public List<RouteBean> getRoute() {
        return route;
    }

    public void setRoute(List<RouteBean> route) {
        this.route = route;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * One stop of a route. address is the "district+street place" text, city the city name,
     * codePath the adcode; lat and lng are Baidu coordinates as text.
     */
    public static class RouteBean implements Serializable {
        private String address;
        private String city;
        private String codePath;
        private String province;
        private String county;
        /**
         * Latitude and longitude are kept as decimal text; a null or malformed value fails only
         * when a reader parses it, not when it is set.
         */
        private String lat;
        private String lng;
        private String name;
        private String mobile;
        private String orderAddress;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCodePath() {
            return codePath;
        }

        public void setCodePath(String codePath) {
            this.codePath = codePath;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCounty() {
            return county;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getOrderAddress() {
            return orderAddress;
        }

        public void setOrderAddress(String orderAddress) {
            this.orderAddress = orderAddress;
        }
    }
}
