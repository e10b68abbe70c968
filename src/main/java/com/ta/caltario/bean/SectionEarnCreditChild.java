/*
 * Holds one referred friend as nine mutable strings, each null until set and returned as stored.
 * The earned credit is text, so summing a group means parsing each priceEarned and handling null.
 */
package com.ta.caltario.bean;

/** A friend the user referred: who, the credit it earned, and why it is still pending. */
public class SectionEarnCreditChild {
    private String userid;
    private String username;
    /**
     * First and last name are kept apart from username, so a display name must be built by the
     * caller, which has to handle any part being null.
     */
    private String firstname;
    private String lastname;
    private String email;
    private String profilePic;
    private String priceEarned;
    /**
     * The two pending fields are stored side by side; nothing here checks that they agree or that
     * they are empty for accepted friends.
     */
    private String reasonforpending;
    private String reasonforpendingtag;

    public String getUserid() { return userid; }
    public void setUserid(String userid) { this.userid = userid; }

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }

    public String getFirstname() { return firstname; }
    public void setFirstname(String firstname) { this.firstname = firstname; }

    public String getLastname() { return lastname; }
    public void setLastname(String lastname) { this.lastname = lastname; }

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }

    public String getProfilePic() { return profilePic; }
    public void setProfilePic(String profilePic) { this.profilePic = profilePic; }

    public String getPriceEarned() { return priceEarned; }
    public void setPriceEarned(String priceEarned) { this.priceEarned = priceEarned; }

    public String getReasonforpending() { return reasonforpending; }
    public void setReasonforpending(String reasonforpending) { this.reasonforpending = reasonforpending; }

    public String getReasonforpendingtag() { return reasonforpendingtag; }
    public void setReasonforpendingtag(String reasonforpendingtag) { this.reasonforpendingtag = reasonforpendingtag; }
}
