/*
 * A Serializable bean holding money, is_password and two pay-type strings, each with a plain
 * getter and setter.
 */
package sybeto.huozhu.plugin_usercar.model;

import java.io.Serializable;

public class PayType implements Serializable {
    private String money;
    private String is_password;
    String pay_type;
    /**
     * payType starts as "1,2,3" while pay_type starts null; they are separate fields with separate
     * accessors, and neither one updates the other.
     */
    String payType="1,2,3";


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

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
