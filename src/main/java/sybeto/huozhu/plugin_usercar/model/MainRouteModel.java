/*
 * Carries one stop's address, region, adcode path, contact name and mobile, coordinates and order
 * address, all as text. It has setters and no getters, so its values are read only through field
 * access, as when the list is turned into JSON. Fields that are never set stay null.
 */
package sybeto.huozhu.plugin_usercar.model;

import java.io.Serializable;

/**
 * One stop as the order request sends it: the list is posted as JSON in "route".
 */
public class MainRouteModel implements Serializable {
    private String address;
    private String province;
    private String town;
    /**
     * The field is named codePath here but code_path in ChooseCityModel, so copying a stop between
     * the two classes has to set each field by hand.
     */
    private String codePath;
    private String name;
    private String mobile;
    private String lat;
    private String lng;
    private String county;
    private String orderAddress;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setCodePath(String codePath) {
        this.codePath = codePath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setOrderAddress(String orderAddress) {
        this.orderAddress = orderAddress;
    }
}
