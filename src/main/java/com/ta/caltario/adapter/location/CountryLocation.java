/*
 * Holds one country as read from JSON through Gson, whose SerializedName keys map to the fields,
 * plus a selection flag that CountriesAdapter toggles for display. Most values are strings,
 * including the id, which the adapter parses as an integer to choose a flag.
 */
package com.ta.caltario.adapter.location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountryLocation {

    @SerializedName("countryid")
    @Expose
    private String countryid;

    @SerializedName("currency")
    @Expose
    private String currency;

    @SerializedName("countryname")
    @Expose
    private String countryname;

    @SerializedName("phnnumbersupported")
    @Expose
    private String phnnumbersupported;

    @SerializedName("countryflag")
    @Expose
    private String countryflag;

    @SerializedName("abbreviation")
    @Expose
    private String abbreviation;

    @SerializedName("IsImpacterOptionEnabled")
    @Expose
    private String isImpacterOptionEnabled;

    /**
     * A missing show_cod key leaves this false.
     */
    @SerializedName("show_cod")
    @Expose
    private boolean showCod = false;

    /**
     * Carries no Expose or SerializedName annotation, unlike the fields above. The adapter sets it
     * through setSelected to drive the radio icon.
     */
    private boolean isSelected = false;

    /**
     * @param countryid     ID of the country
     * @param currency      Currency of the country
     * @param phnnumber     Phone number support value of the country
     * @param isImpacterOn  Impacter option value of the country
     * @param showCod       Whether cash on delivery is shown
     */
    public CountryLocation(String countryid, String currency, String phnnumber, String isImpacterOn, boolean showCod) {
        // The constructor leaves the name, flag and abbreviation null. getCountryname then returns
        // an empty string, while getCountryflag and getAbbreviation return null.
        this.countryid = countryid;
        this.currency = currency;
        this.phnnumbersupported = phnnumber;
        this.isImpacterOptionEnabled = isImpacterOn;
        this.showCod = showCod;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public String getCountryflag() {
        return countryflag;
    }

    public String getCountryid() {
        return countryid;
    }

    public String getCountryname() {
        // Never returns null, so callers such as the adapter can call trim on the result directly.
        return countryname == null ? "" : countryname;
    }

    public String getCurrency() {
        return currency;
    }

    public String getIsImpacterOptionEnabled() {
        return isImpacterOptionEnabled;
    }

    public String getPhnnumbersupported() {
        return phnnumbersupported;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isShowCod() {
        return showCod;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public void setCountryflag(String countryflag) {
        this.countryflag = countryflag;
    }

    public void setCountryid(String countryid) {
        this.countryid = countryid;
    }

    public void setCountryname(String countryname) {
        this.countryname = countryname;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setIsImpacterOptionEnabled(String isImpacterOptionEnabled) {
        this.isImpacterOptionEnabled = isImpacterOptionEnabled;
    }

    public void setPhnnumbersupported(String phnnumbersupported) {
        this.phnnumbersupported = phnnumbersupported;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setShowCod(boolean showCod) {
        this.showCod = showCod;
    }
}
