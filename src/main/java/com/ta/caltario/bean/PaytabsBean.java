/*
 * Carries the values for one PayTabs payment request: merchant credentials, amount and currency,
 * order and product labels, customer contact details, and separate billing and shipping addresses.
 * Fields start null, or false for pt_is_tokenization, and are filled one at a time through the
 * setters, and nothing here checks that any of them is set. toString turns the whole bean into
 * JSON through the Gson instance that AppAccessor supplies, instead of listing fields by hand.
 */
package com.ta.caltario.bean;

import app.util.AppAccessor;

/**
 * will hold pay tabs related data like pay tabs secret key/ amount/ address etc.
 *
 */

public class PaytabsBean {

    private String pt_address_billing;
    private String pt_address_shipping;
    /**
     * The amount is stored as text, so its decimal format is whatever the caller passes. No
     * rounding or scale is applied here.
     */
    private String pt_amount;
    private String pt_city_billing;
    private String pt_city_shipping;
    private String pt_country_billing;
    private String pt_country_shipping;
    private String pt_currency_code;
    private String pt_customer_email;
    private String pt_customer_phone_number;
    private String pt_is_preauth;
    /**
     * This is the only boolean field, and it defaults to false. Its getter uses the get prefix
     * rather than is.
     */
    private boolean pt_is_tokenization;
    private String pt_merchant_email;
    private String pt_order_id;
    private String pt_postal_code_billing;
    private String pt_postal_code_shipping;
    private String pt_product_name;
    private String pt_secret_key;
    private String pt_state_billing;
    private String pt_state_shipping;
    /**
     * Like the amount, this is kept as text with no range check, so a value such as "0" or "-5" is
     * stored unchanged.
     */
    private String pt_timeout_in_seconds;
    private String pt_transaction_title;

    /**
     * Each getter returns the stored reference unchanged, or null for any field whose setter was
     * never called.
     */
    public String getPt_address_billing() {
        return this.pt_address_billing;
    }

    public String getPt_address_shipping() {
        return this.pt_address_shipping;
    }

    public String getPt_amount() {
        return this.pt_amount;
    }

    public String getPt_city_billing() {
        return this.pt_city_billing;
    }

    public String getPt_city_shipping() {
        return this.pt_city_shipping;
    }

    public String getPt_country_billing() {
        return this.pt_country_billing;
    }

    public String getPt_country_shipping() {
        return this.pt_country_shipping;
    }

    public String getPt_currency_code() {
        return this.pt_currency_code;
    }

    public String getPt_customer_email() {
        return this.pt_customer_email;
    }

    public String getPt_customer_phone_number() {
        return this.pt_customer_phone_number;
    }

    /**
     * A false result cannot separate a bean that was never set from one explicitly set to false.
     * Bean-style tools still find the property pt_is_tokenization through this get-prefixed
     * method.
     */
    public boolean getPt_is_tokenization() {
        return this.pt_is_tokenization;
    }

    public String getPt_merchant_email() {
        return this.pt_merchant_email;
    }

    public String getPt_order_id() {
        return this.pt_order_id;
    }

    public String getPt_postal_code_billing() {
        return this.pt_postal_code_billing;
    }

    public String getPt_postal_code_shipping() {
        return this.pt_postal_code_shipping;
    }

    public String getPt_product_name() {
        return this.pt_product_name;
    }

    public String getPt_secret_key() {
        return this.pt_secret_key;
    }

    public String getPt_state_billing() {
        return this.pt_state_billing;
    }

    public String getPt_state_shipping() {
        return this.pt_state_shipping;
    }

    public String getPt_timeout_in_seconds() {
        return this.pt_timeout_in_seconds;
    }

    public String getPt_transaction_title() {
        return this.pt_transaction_title;
    }

    /**
     * Each setter stores its argument as given, with no trimming or validation. Calling one twice
     * keeps only the last value.
     */
    public void setPt_address_billing(final String pt_address_billing) {
        this.pt_address_billing = pt_address_billing;
    }

    public void setPt_address_shipping(final String pt_address_shipping) {
        this.pt_address_shipping = pt_address_shipping;
    }

    public void setPt_amount(final String pt_amount) {
        this.pt_amount = pt_amount;
    }

    public void setPt_city_billing(final String pt_city_billing) {
        this.pt_city_billing = pt_city_billing;
    }

    public void setPt_city_shipping(final String pt_city_shipping) {
        this.pt_city_shipping = pt_city_shipping;
    }

    public void setPt_country_billing(final String pt_country_billing) {
        this.pt_country_billing = pt_country_billing;
    }

    public void setPt_country_shipping(final String pt_country_shipping) {
        this.pt_country_shipping = pt_country_shipping;
    }

    public void setPt_currency_code(final String pt_currency_code) {
        this.pt_currency_code = pt_currency_code;
    }

    public void setPt_customer_email(final String pt_customer_email) {
        this.pt_customer_email = pt_customer_email;
    }

    public void setPt_customer_phone_number(final String pt_customer_phone_number) {
        this.pt_customer_phone_number = pt_customer_phone_number;
    }

    public void setPt_is_tokenization(final boolean pt_is_tokenization) {
        this.pt_is_tokenization = pt_is_tokenization;
    }

    public void setPt_merchant_email(final String pt_merchant_email) {
        this.pt_merchant_email = pt_merchant_email;
    }

    public void setPt_order_id(final String pt_order_id) {
        this.pt_order_id = pt_order_id;
    }

    public void setPt_postal_code_billing(final String pt_postal_code_billing) {
        this.pt_postal_code_billing = pt_postal_code_billing;
    }

    public void setPt_postal_code_shipping(final String pt_postal_code_shipping) {
        this.pt_postal_code_shipping = pt_postal_code_shipping;
    }

    public void setPt_product_name(final String pt_product_name) {
        this.pt_product_name = pt_product_name;
    }

    public void setPt_secret_key(final String pt_secret_key) {
        this.pt_secret_key = pt_secret_key;
    }

    public void setPt_state_billing(final String pt_state_billing) {
        this.pt_state_billing = pt_state_billing;
    }

    public void setPt_state_shipping(final String pt_state_shipping) {
        this.pt_state_shipping = pt_state_shipping;
    }

    public void setPt_timeout_in_seconds(final String pt_timeout_in_seconds) {
        this.pt_timeout_in_seconds = pt_timeout_in_seconds;
    }

    public void setPt_transaction_title(final String pt_transaction_title) {
        this.pt_transaction_title = pt_transaction_title;
    }

    /**
     * The JSON is rebuilt on every call from the current field values, so it reflects any setters
     * called since the previous call. Fields that are still null are left out of the output unless
     * the Gson instance is configured to serialize nulls.
     */
    @Override
    public String toString() {
        return AppAccessor.getGson().toJson(this);
    }

}
