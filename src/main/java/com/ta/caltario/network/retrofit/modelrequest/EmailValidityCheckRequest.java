/*
 * Holds seventeen identity, device, login and location values for one request, which Gson writes
 * under their field names. All but deviceType are Strings that drop out of the JSON while null
 * under Gson's defaults. deviceType is an int and so is always present. The accessors pass values
 * through with no checks or conversions.
 */
package com.ta.caltario.network.retrofit.modelrequest;

/** Request body of the marketplace API; Gson sends the fields under their own names. */
public class EmailValidityCheckRequest {
    private String userId;
    private String email;
    private String firstName;
    private String lastName;
    private String phoneNumber;
    private String deviceId;
    /**
     * As a primitive int, deviceType defaults to 0 and can't be null. A caller that never calls
     * setDeviceType still sends "deviceType":0, which looks the same as an explicit 0.
     */
    private int deviceType;
    private String appType;
    private String loginType;
    private String socialId;
    private String token;
    /**
     * verified is text, not a boolean, so whatever string the caller sets is sent unchanged.
     */
    private String verified;
    private String preference;
    /**
     * parameters is one String; any structured data must already be encoded as text, and Gson
     * escapes it as a single value.
     */
    private String parameters;
    /**
     * latitude and longitude are Strings, so the caller formats the coordinates. A value set as
     * "24.7136" goes out with exactly those digits, and no range check is made here.
     */
    private String latitude;
    private String longitude;
    private String location;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }

    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }

    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }

    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }

    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }

    public int getDeviceType() { return deviceType; }
    public void setDeviceType(int deviceType) { this.deviceType = deviceType; }

    public String getAppType() { return appType; }
    public void setAppType(String appType) { this.appType = appType; }

    public String getLoginType() { return loginType; }
    public void setLoginType(String loginType) { this.loginType = loginType; }

    public String getSocialId() { return socialId; }
    public void setSocialId(String socialId) { this.socialId = socialId; }

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }

    public String getVerified() { return verified; }
    public void setVerified(String verified) { this.verified = verified; }

    public String getPreference() { return preference; }
    public void setPreference(String preference) { this.preference = preference; }

    public String getParameters() { return parameters; }
    public void setParameters(String parameters) { this.parameters = parameters; }

    public String getLatitude() { return latitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }

    public String getLongitude() { return longitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }

    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
}
