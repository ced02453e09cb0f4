/*
 * Describes one offered driver or carrier, with every server value as text plus a local checked
 * flag. toFilterString joins name, plate, car type name and mobile into one string, so a single
 * search text can match any of them. The car type id is turned into its name through AllCarType,
 * using the Context passed in. The Context is only a parameter and is never stored, so the model
 * stays Serializable.
 */
package sybeto.huozhu.plugin_usercar.model;

import android.content.Context;

import java.io.Serializable;

/**
 * A driver or carrier offered for the order (orderCollectDriver). status "1" is online; type is
 * the car type id; assess the star count. checked is the list's tick.
 */
public class PushDriverModel implements Serializable {
    private String driver_id;
    private String name;
    private String mobile;
    private String pic;
    private String plate_number;
    private String type;
    private String status;
    /**
     * Star count as text; parse it before using it as a number.
     */
    private String assess;
    private String enterprise_name;
    private boolean checked;

    /**
     * The text the search box matches: name, plate number, car type name and mobile.
     */
    public String toFilterString(Context context) {
        // A null field adds an empty string rather than "null". Nothing separates the parts, so a
        // query can also match across two of them, e.g. the end of the name together with the
        // start of the plate.
        return (name == null ? "" : name) + (plate_number == null ? "" : plate_number)
                + (type == null ? "" : AllCarType.getNameById(context, type)) + (mobile == null ? "" : mobile);
    }

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAssess() {
        return assess;
    }

    public void setAssess(String assess) {
        this.assess = assess;
    }

    public String getEnterprise_name() {
        return enterprise_name;
    }

    public void setEnterprise_name(String enterprise_name) {
        this.enterprise_name = enterprise_name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
