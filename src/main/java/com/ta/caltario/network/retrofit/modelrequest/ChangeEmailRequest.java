package com.ta.caltario.network.retrofit.modelrequest;

/** Request body of the marketplace API; Gson sends the fields under their own names. */
public class ChangeEmailRequest {
    /**
     * The field names are the JSON keys, so renaming one changes what the server receives.
     */
    private String userId;
    private String language;
    private String email;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }

    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
}
