/*
 * Names the language, type and country for which terms are requested, plus the user id. All four
 * are strings that start null and are sent as last set, so an unset field stays null.
 */
package com.ta.caltario.network.retrofit.modelrequest;

/** Request body of the marketplace API; Gson sends the fields under their own names. */
public class TermsConditionsRequest {
    private String language;
    private String type;
    private String countryId;
    private String userId;

    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    public String getCountryId() { return countryId; }
    public void setCountryId(String countryId) { this.countryId = countryId; }

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
}
