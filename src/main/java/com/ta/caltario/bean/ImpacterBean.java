/*
 * Holds one cause as five mutable strings, an id, name, description, image URL and logo URL, each
 * null until set and returned unchanged. None is checked, so an image loader must cope with a
 * missing or empty URL.
 */
package com.ta.caltario.bean;

/** A charity (cause) a seller can give part of a sale to ("GetAllCause", "GetAllClients"). */
public class ImpacterBean {
    private String causeid;
    private String causename;
    private String causediscription;
    /**
     * The image and the logo are separate URLs, so a screen can show one without the other.
     */
    private String causeimageurl;
    private String causelogourl;

    public String getCauseid() { return causeid; }
    public void setCauseid(String causeid) { this.causeid = causeid; }

    public String getCausename() { return causename; }
    public void setCausename(String causename) { this.causename = causename; }

    public String getCausediscription() { return causediscription; }
    public void setCausediscription(String causediscription) { this.causediscription = causediscription; }

    public String getCauseimageurl() { return causeimageurl; }
    public void setCauseimageurl(String causeimageurl) { this.causeimageurl = causeimageurl; }

    public String getCauselogourl() { return causelogourl; }
    public void setCauselogourl(String causelogourl) { this.causelogourl = causelogourl; }
}
