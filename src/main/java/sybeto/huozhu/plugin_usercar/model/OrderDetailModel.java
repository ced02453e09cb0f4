/*
 * Exposes getters only, so nothing in this class writes its values; they come from whatever parses
 * the JSON extra. Every field is text, the weight included with its unit, so a caller that needs
 * the amount must strip the last character first. The nested RouteBean has the same fields as the
 * saved-route stop, so a stop can be copied across one getter to one matching setter.
 */
package sybeto.huozhu.plugin_usercar.model;

import java.io.Serializable;
import java.util.List;

/**
 * An earlier order handed in by the host (extra "detailModel", JSON) to order again: cargo,
 * vehicle, contact and stops. cargoWeight carries its unit as last character, e.g. "5吨".
 */
public class OrderDetailModel implements Serializable {
    /**
     * The amount is every character but the last, e.g. substring(0, length() - 1); a null or empty
     * value has no unit to strip.
     */
    private String cargoWeight;
    private String cargo;
    private String cargoCategory;
    private String cargoType;
    private String business_type;
    private String category;
    private String car_type;
    private String busSize;
    private String contactser;
    private String conMobile;
    /**
     * Stays null when the parsed JSON has no stops, since nothing gives it a default.
     */
    private List<RouteBean> route;

    public String getCargoWeight() {
        return cargoWeight;
    }

    public String getCargo() {
        return cargo;
    }

    public String getCargoCategory() {
        return cargoCategory;
    }

    public String getCargoType() {
        return cargoType;
    }

    public String getBusiness_type() {
        return business_type;
    }

    public String getCategory() {
        return category;
    }

    public String getCar_type() {
        return car_type;
    }

    public String getBusSize() {
        return busSize;
    }

    public String getContactser() {
        return contactser;
    }

    public String getConMobile() {
        return conMobile;
    }

    public List<RouteBean> getRoute() {
        return route;
    }

    /**
     * One stop of the order, with the same field names as OftenRouteLIstModel.RouteBean.
     */
    public static class RouteBean implements Serializable {
        /**
         * Getters only, like the outer class; to reuse a stop, copy each value into
         * OftenRouteLIstModel.RouteBean through its setters.
         */
        private String address;
        private String city;
        private String codePath;
        private String province;
        private String county;
        private String lat;
        private String lng;
        private String name;
        private String mobile;
        private String orderAddress;

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public String getCodePath() {
            return codePath;
        }

        public String getProvince() {
            return province;
        }

        public String getCounty() {
            return county;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getOrderAddress() {
            return orderAddress;
        }
    }
}
