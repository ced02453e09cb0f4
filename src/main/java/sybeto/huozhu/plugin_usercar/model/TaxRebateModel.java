/*
 * A Serializable pair of money and rebateMoney strings with plain accessors; both fields are
 * package-private, so code in the same package can also set them directly.
 */
package sybeto.huozhu.plugin_usercar.model;

import java.io.Serializable;

public class TaxRebateModel implements Serializable {
    String money;
    String  rebateMoney;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRebateMoney() {
        return rebateMoney;
    }

    public void setRebateMoney(String rebateMoney) {
        this.rebateMoney = rebateMoney;
    }
}
