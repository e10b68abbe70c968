/*
 * Holds one image entry with both an mUri and an mUrl field, so a reader picks one by mFrom and
 * should expect the other to be null. Nothing here checks that mFrom matches the field that is
 * filled.
 */
package com.ta.caltario.bean;

/** An image of a post or chat: a local file (mFrom "uri") or a remote one ("url"), with its thumbnail. */
public class GsonImageListBean {
    private String mUri;
    private String mUrl;
    private String mThumb;
    private String mType;
    private String mFrom;
    /**
     * mIsSelected is an int rather than a boolean and reads 0 until set; its values are not
     * limited here.
     */
    private int mIsSelected;
    private String title;

    public String getmUri() { return mUri; }
    public void setmUri(String mUri) { this.mUri = mUri; }

    public String getmUrl() { return mUrl; }
    public void setmUrl(String mUrl) { this.mUrl = mUrl; }

    public String getmThumb() { return mThumb; }
    public void setmThumb(String mThumb) { this.mThumb = mThumb; }

    public String getmType() { return mType; }
    public void setmType(String mType) { this.mType = mType; }

    public String getmFrom() { return mFrom; }
    public void setmFrom(String mFrom) { this.mFrom = mFrom; }

    public int getmIsSelected() { return mIsSelected; }
    public void setmIsSelected(int mIsSelected) { this.mIsSelected = mIsSelected; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
