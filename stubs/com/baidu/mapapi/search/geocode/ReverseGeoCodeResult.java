// Stand-in for the Baidu Map SDK's ReverseGeoCodeResult: the address at a point and the places
// around it.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    public static class AddressComponent {
        public String province = "";
        public String city = "";
        public String district = "";
        public String town = "";
        public String street = "";
        public String streetNumber = "";
        /**
         * 0 for China; -1 where no city is found.
         */
        public int countryCode = -1;
        public int adcode;
    }

    LatLng location;
    AddressComponent addressDetail = new AddressComponent();
    List<PoiInfo> poiList;

    public LatLng getLocation() {
        return location;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public int getAdcode() {
        return addressDetail.adcode;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
