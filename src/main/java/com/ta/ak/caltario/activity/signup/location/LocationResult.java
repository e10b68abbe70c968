package com.ta.ak.caltario.activity.signup.location;

/**
 * What AddressLookupTask found for a coordinate: the address line (with the locality appended),
 * the locality alone and the shortened full address.
 */
public class LocationResult {
    /**
     * All three fields stay null until set; nothing here fills them.
     */
    private String address;
    private String locality;
    private String fullAddress;

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }

    public void setLocality(String locality) { this.locality = locality; }

    public void setFullAddress(String fullAddress) { this.fullAddress = fullAddress; }
}
