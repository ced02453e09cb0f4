/*
 * Carries the two identifiers the server returns for a new order, oid and orderCode, both kept as
 * text.
 */
package sybeto.huozhu.plugin_usercar.model;

import java.io.Serializable;

/**
 * The order the server created (orderAdd, insideOrderAdd).
 */
public class OrderAddModel implements Serializable {
    private String oid;
    private String orderCode;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }
}
