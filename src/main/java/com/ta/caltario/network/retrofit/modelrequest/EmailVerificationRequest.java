/*
 * Holds thirteen string values for one request: user identity and language, a code, device details
 * and location. Gson writes each field under its own name and, with default settings, leaves out
 * any still null. EmailVerificationCodeRequest extends this class without adding fields, so both
 * bodies carry the same keys.
 */
package com.ta.caltario.network.retrofit.modelrequest;

/** Request body of the marketplace API; Gson sends the fields under their own names. */
public class EmailVerificationRequest {
    private String userId;
    private String language;
    private String email;
    private String firstName;
    private String lastName;
    /**
     * The code is text, so leading zeros are kept; nothing here checks its length or content.
     */
    private String code;
    private String deviceId;
    private String deviceToken;
    /**
     * deviceType is a String here, unlike the int of the same name in EmailValidityCheckRequest.
     * It is therefore sent quoted, and it is omitted when never set instead of defaulting to 0.
     */
    private String deviceType;
    private String platform;
    private String latitude;
    private String longitude;
    private String location;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }

    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }

    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }

    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }

    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }

    public String getDeviceToken() { return deviceToken; }
    public void setDeviceToken(String deviceToken) { this.deviceToken = deviceToken; }

    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }

    public String getPlatform() { return platform; }
    public void setPlatform(String platform) { this.platform = platform; }

    public String getLatitude() { return latitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }

    public String getLongitude() { return longitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }

    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
}
