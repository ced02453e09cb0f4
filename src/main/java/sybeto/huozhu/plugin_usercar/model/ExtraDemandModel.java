/*
 * Holds one demand's numeric id and name and a checked flag that starts false, so a newly built
 * list shows nothing ticked until setChecked is called.
 */
package sybeto.huozhu.plugin_usercar.model;

import java.io.Serializable;

/**
 * One extra demand offered by the server (demand). checked is the screen's tick.
 */
public class ExtraDemandModel implements Serializable {
    private int did;
    private String demandName;
    private boolean checked;

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public String getDemandName() {
        return demandName;
    }

    public void setDemandName(String demandName) {
        this.demandName = demandName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
