/*
 * Keeps one stop's place, region, contact and coordinates as text, with getters and setters, and
 * turns the coordinates into a Baidu LatLng when asked. street and town have setters but no
 * getters, so this class never reads them back. Every field starts null, and getLatLng is the only
 * method that interprets any of them.
 */
package sybeto.huozhu.plugin_usercar.model;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

import sybeto.huozhu.core.utils.StringUtils;

/**
 * One stop of the order form. address holds the city name, addressMore the "district+street
 * place" text, code_path the adcode; lat and lng are Baidu coordinates as text.
 */
public class ChooseCityModel implements Serializable {
    private String address;
    private String addressMore;
    private String code_path;
    private String lat;
    private String lng;
    private String province;
    private String county;
    private String street;
    private String town;
    private String linkman;
    private String linkMobile;
    private String orderAddress;

    /**
     * Null while the stop has no coordinates.
     */
    public LatLng getLatLng() {
        // StringUtils.isEmpty also treats the text "null" as missing, so a stop whose coordinates
        // are "null" gets no point instead of a parse error.
        if (StringUtils.isEmpty(lat) || StringUtils.isEmpty(lng)) {
            return null;
        }
        // Latitude comes first, as LatLng expects; text that is not a number, such as "abc",
        // throws NumberFormatException here.
        return new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressMore() {
        return addressMore;
    }

    public void setAddressMore(String addressMore) {
        this.addressMore = addressMore;
    }

    public String getCode_path() {
        return code_path;
    }

    public void setCode_path(String code_path) {
        this.code_path = code_path;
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

    public void setStreet(String street) {
        this.street = street;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getLinkMobile() {
        return linkMobile;
    }

    public void setLinkMobile(String linkMobile) {
        this.linkMobile = linkMobile;
    }

    public String getOrderAddress() {
        return orderAddress;
    }

    public void setOrderAddress(String orderAddress) {
        this.orderAddress = orderAddress;
    }
}
