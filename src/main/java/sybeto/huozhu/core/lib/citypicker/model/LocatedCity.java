package sybeto.huozhu.core.lib.citypicker.model;

/**
 * The city the device was located in, shown first in the picker.
 */
public class LocatedCity extends City {

    public LocatedCity(String name, String adcode, double lat, double lng) {
        super(name, adcode, String.valueOf(lat), String.valueOf(lng));
    }

    public String getName() {
        return getCity_name();
    }
}
