/*
 * Collects the user, device and login details sent to save a user, all as strings that start null
 * and are sent exactly as last set. Two accessor pairs lead to the same userId field: the
 * camel-case getUserId/setUserId and the lower-case getUserid/setUserid. Whichever setter runs
 * last wins. Latitude and longitude are kept as text, so no rounding or number formatting happens
 * here.
 */
package com.ta.caltario.network.retrofit.modelrequest;

/** Request body of the marketplace API; Gson sends the fields under their own names. */
public class SaveUserRequest {
    /**
     * This one field sits behind both accessor pairs. Gson serializes fields rather than getters,
     * so the JSON key stays userId whichever pair a caller uses.
     */
    private String userId;
    private String language;
    private String type;
    private String loginType;
    private String deviceId;
    private String deviceToken;
    private String deviceType;
    private String platform;
    private String appType;
    /**
     * Coordinates are passed through as the caller formats them. For example, setLatitude("24.86")
     * sends the JSON string "24.86", not a number.
     */
    private String latitude;
    private String longitude;
    private String location;
    private String key;
    private String email;
    private String firstName;
    private String lastName;
    private String socialId;
    private String token;
    private String preference;
    private String verified;
    /**
     * parameters is a single string, so the caller must encode any structured data into text
     * before setting it.
     */
    private String parameters;
    private String code;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }

    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    public String getLoginType() { return loginType; }
    public void setLoginType(String loginType) { this.loginType = loginType; }

    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }

    public String getDeviceToken() { return deviceToken; }
    public void setDeviceToken(String deviceToken) { this.deviceToken = deviceToken; }

    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }

    public String getPlatform() { return platform; }
    public void setPlatform(String platform) { this.platform = platform; }

    public String getAppType() { return appType; }
    public void setAppType(String appType) { this.appType = appType; }

    public String getLatitude() { return latitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }

    public String getLongitude() { return longitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }

    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }

    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }

    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }

    public String getSocialId() { return socialId; }
    public void setSocialId(String socialId) { this.socialId = socialId; }

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }

    public String getPreference() { return preference; }
    public void setPreference(String preference) { this.preference = preference; }

    public String getVerified() { return verified; }
    public void setVerified(String verified) { this.verified = verified; }

    public String getParameters() { return parameters; }
    public void setParameters(String parameters) { this.parameters = parameters; }

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }

    /** Kotlin callers write the user id as the property "userid". */
    public String getUserid() { return userId; }
    /**
     * Writes the same field as setUserId. Calling setUserId("a") and then setUserid("b") leaves
     * getUserId() returning "b".
     */
    public void setUserid(String userId) { this.userId = userId; }
}
