/*
 * Holds one shipping location as a flat set of strings that a caller fills through the setters
 * before the object goes out as a request body. Nothing here validates, trims or converts a value.
 * Every field starts as null and keeps exactly the text last passed to its setter. The getters
 * only read back what was set, so the object holds no state beyond its seventeen fields.
 */
package com.ta.caltario.network.retrofit.modelrequest;

/** Request body of the marketplace API; Gson sends the fields under their own names. */
public class SaveShippingLocationRequest {
    /**
     * Declared first, but its accessor pair sits at the bottom of the class. The JSON key comes
     * from this field name, not from where its accessors are placed.
     */
    private String postId;
    private String userId;
    private String language;
    private String location;
    private String address1;
    private String address2;
    private String city;
    private String area;
    private String state;
    private String country;
    private String pinCode;
    private String addressPhone;
    private String availability;
    private String availabilityOfUser;
    /**
     * locationId is a separate key from location, so setting one leaves the other null.
     */
    private String locationId;
    /**
     * isDefault and isSaveByUser are strings, not booleans. Whatever text the caller passes, for
     * example "1" or "true", is sent unchanged, because no conversion here maps it to a boolean.
     */
    private String isDefault;
    private String isSaveByUser;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }

    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }

    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }

    public String getAddress1() { return address1; }
    public void setAddress1(String address1) { this.address1 = address1; }

    public String getAddress2() { return address2; }
    public void setAddress2(String address2) { this.address2 = address2; }

    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }

    public String getArea() { return area; }
    public void setArea(String area) { this.area = area; }

    public String getState() { return state; }
    public void setState(String state) { this.state = state; }

    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }

    public String getPinCode() { return pinCode; }
    public void setPinCode(String pinCode) { this.pinCode = pinCode; }

    public String getAddressPhone() { return addressPhone; }
    public void setAddressPhone(String addressPhone) { this.addressPhone = addressPhone; }

    public String getAvailability() { return availability; }
    public void setAvailability(String availability) { this.availability = availability; }

    public String getAvailabilityOfUser() { return availabilityOfUser; }
    public void setAvailabilityOfUser(String availabilityOfUser) { this.availabilityOfUser = availabilityOfUser; }

    public String getLocationId() { return locationId; }
    public void setLocationId(String locationId) { this.locationId = locationId; }

    public String getIsDefault() { return isDefault; }
    public void setIsDefault(String isDefault) { this.isDefault = isDefault; }

    public String getIsSaveByUser() { return isSaveByUser; }
    public void setIsSaveByUser(String isSaveByUser) { this.isSaveByUser = isSaveByUser; }

    public String getPostId() { return postId; }
    public void setPostId(String postId) { this.postId = postId; }
}
