/*
 * Holds a barcode string, a numeric id and a sold-out flag behind plain accessors, for passing
 * barcode state around the app.
 */
package com.ta.caltario.bean;

import app.util.AppAccessor;

public class BarcodeModel {
    private String barcode;
    private int id;
    private boolean issoldout;

    public String getBarcode() {
        return this.barcode;
    }

    public int getId() {
        return this.id;
    }

    public boolean isIssoldout() {
        return this.issoldout;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIssoldout(boolean issoldout) {
        this.issoldout = issoldout;
    }

    /**
     * Serializes every field with the shared Gson instance, so the text is JSON rather than a
     * readable summary.
     */
    @Override
    public String toString() {
        return AppAccessor.getGson().toJson(this);
    }
}
