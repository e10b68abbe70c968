/*
 * Gson target for a browse response that splits posts into two lists of BrowsePostBean keyed
 * "NormalItem" and "CauseItem". Each list stays null when its key is absent from the JSON, so
 * callers must check before iterating.
 */
package com.ta.caltario.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BrowseModel {
    @SerializedName("NormalItem")
    @Expose
    private List<BrowsePostBean> normalItem = null;
    @SerializedName("CauseItem")
    @Expose
    private List<BrowsePostBean> causeItem = null;

    public List<BrowsePostBean> getNormalItem() {
        return normalItem;
    }

    public void setNormalItem(List<BrowsePostBean> normalItem) {
        this.normalItem = normalItem;
    }

    public List<BrowsePostBean> getCauseItem() {
        return causeItem;
    }

    public void setCauseItem(List<BrowsePostBean> causeItem) {
        this.causeItem = causeItem;
    }
}
