package sybeto.huozhu.core.model;

import java.io.Serializable;

/**
 * A voucher usable on the order (getVoucher): its id and its face value in yuan (type). checked
 * is the pay popup's choice.
 */
public class CouponsModel implements Serializable {
    private String id;
    private String type;
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
