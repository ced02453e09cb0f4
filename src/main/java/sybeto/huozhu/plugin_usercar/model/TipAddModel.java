package sybeto.huozhu.plugin_usercar.model;

import java.io.Serializable;

/**
 * The answer to a payment (pay, onCreditPay): the code of the order paid.
 */
public class TipAddModel implements Serializable {
    private String orderCode;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }
}
