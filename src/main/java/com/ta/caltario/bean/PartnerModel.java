/*
 * Holds one campaign card as mutable fields: a title, a text, an int resource, an image URL and an
 * int tag. The two ints read 0 and the strings null until set, and nothing here relates mResource
 * to imgUrl.
 */
package com.ta.caltario.bean;

/** A partner campaign shown on a post (image, title, text). */
public class PartnerModel {
    private String mTitle;
    private String mDesc;
    private int mResource;
    private String imgUrl;
    private int tag;

    public String getmTitle() { return mTitle; }
    public void setmTitle(String mTitle) { this.mTitle = mTitle; }

    public String getmDesc() { return mDesc; }
    public void setmDesc(String mDesc) { this.mDesc = mDesc; }

    public int getmResource() { return mResource; }
    public void setmResource(int mResource) { this.mResource = mResource; }

    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }

    public int getTag() { return tag; }
    public void setTag(int tag) { this.tag = tag; }
}
