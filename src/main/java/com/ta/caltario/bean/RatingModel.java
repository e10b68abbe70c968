/*
 * Holds a rating summary decoded by Gson: the rating and the rater count as text, plus a list that
 * Gson fills with Userlist objects using the field's declared element type.
 */
package com.ta.caltario.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RatingModel {

    @SerializedName("Numberofuserwhogaverating")
    @Expose
    private String numberofuserwhogaverating;
    @SerializedName("Rating")
    @Expose
    private String rating;
    /**
     * This field is null, not empty, when the key is missing, because the initializer runs before
     * Gson fills fields and Gson leaves absent keys untouched.
     */
    @SerializedName("userlist")
    @Expose
    private List<Userlist> userlist = null;

    public String getNumberofuserwhogaverating() {
        return numberofuserwhogaverating;
    }

    public String getRating() {
        return rating;
    }

    public List<Userlist> getUserlist() {
        return userlist;
    }

    public void setNumberofuserwhogaverating(String numberofuserwhogaverating) {
        this.numberofuserwhogaverating = numberofuserwhogaverating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setUserlist(List<Userlist> userlist) {
        this.userlist = userlist;
    }

}
