package com.ta.caltario.bean.addpost;

/** The delivery price of one size class of item ("0-5", "5-10", "Medium-item", ...) in a country. */
public class ShippingCost {
    public String itemName;
    /**
     * Stored as a double, so summed costs can carry binary rounding error.
     */
    public double cost;
}
