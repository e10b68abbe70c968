/*
 * Holds one currency as four mutable strings, each null until set and returned as stored. Nothing
 * here checks that the symbol matches the currency or that countryid exists.
 */
package com.ta.caltario.bean;

/** One entry of "GetCurrencyList". */
public class CurrencyObj {
    private String id;
    private String currency;
    private String symbol;
    private String countryid;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }

    public String getSymbol() { return symbol; }
    public void setSymbol(String symbol) { this.symbol = symbol; }

    public String getCountryid() { return countryid; }
    public void setCountryid(String countryid) { this.countryid = countryid; }
}
