package com.ta.caltario.bean;

/** A partner campaign shown on a post (image, title, text). */
public class PartnerModel {
    private String mTitle;
    private String mDesc;
    private String mResource;
    private String imgUrl;
    private String tag;

    public String getmTitle() { return mTitle; }
    public void setmTitle(String mTitle) { this.mTitle = mTitle; }

    public String getmDesc() { return mDesc; }
    public void setmDesc(String mDesc) { this.mDesc = mDesc; }

    public String getmResource() { return mResource; }
    public void setmResource(String mResource) { this.mResource = mResource; }

    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }

    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
}
