/*
 * A Serializable bean for a price quote. It holds tax-free and regular minimum and maximum prices
 * as doubles, plus a price string and a free_sheet string, each with a plain getter and setter.
 */
package sybeto.huozhu.plugin_usercar.model;

import java.io.Serializable;

public class GetPriceModel implements Serializable {
    /**
     * Doubles left unset stay 0.0, so a zero price cannot be told apart from a missing one.
     */
    private double without_tax_min_price;
    private double without_tax_max_price;
    /**
     * price is text, unlike the numeric bounds, so callers must parse it or show it as given.
     */
    private String price;
    private double min_price;
    private double max_price;
    private String free_sheet;

    public double getWithout_tax_min_price() {
        return without_tax_min_price;
    }

    public void setWithout_tax_min_price(double without_tax_min_price) {
        this.without_tax_min_price = without_tax_min_price;
    }

    public double getWithout_tax_max_price() {
        return without_tax_max_price;
    }

    public void setWithout_tax_max_price(double without_tax_max_price) {
        this.without_tax_max_price = without_tax_max_price;
    }

    public double getMin_price() {
        return min_price;
    }

    public void setMin_price(double min_price) {
        this.min_price = min_price;
    }

    public double getMax_price() {
        return max_price;
    }

    public void setMax_price(double max_price) {
        this.max_price = max_price;
    }

    public String getFree_sheet() {
        return free_sheet;
    }

    public void setFree_sheet(String free_sheet) {
        this.free_sheet = free_sheet;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
