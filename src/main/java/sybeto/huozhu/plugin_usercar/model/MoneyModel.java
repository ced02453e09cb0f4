package sybeto.huozhu.plugin_usercar.model;

import java.io.Serializable;

/**
 * The account state before paying (isQuota): balance, whether a pay password is set ("0" none),
 * and the pay types offered, comma-separated.
 */
public class MoneyModel implements Serializable {
    private String money;
    private String is_password;
    private String pay_type;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getIs_password() {
        return is_password;
    }

    public void setIs_password(String is_password) {
        this.is_password = is_password;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }
}
