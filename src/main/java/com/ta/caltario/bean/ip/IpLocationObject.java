package com.ta.caltario.bean.ip;

/** Where the device's IP address is: country code, coordinates and the country's calling code. */
public class IpLocationObject {
    private String countryCode;
    /**
     * Both coordinates read 0.0 until set, so an unset location cannot be told from the point 0,0.
     */
    private double lat;
    private double lon;
    private String callingCode;

    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }

    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }

    public double getLon() { return lon; }
    public void setLon(double lon) { this.lon = lon; }

    public String getCallingCode() { return callingCode; }
    public void setCallingCode(String callingCode) { this.callingCode = callingCode; }
}
