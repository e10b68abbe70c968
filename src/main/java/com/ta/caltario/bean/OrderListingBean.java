/*
 * Holds one entry of an order listing as read by Gson: buyer and seller details, the post being
 * traded, several price fields and the order's status fields. Each private field has
 * @SerializedName, which ties it to a JSON key whose spelling and case may differ from the Java
 * name. Each also has @Expose, which keeps it in play when a Gson instance is set to skip fields
 * lacking that mark. Callers read values through the getters after parsing, and the setters
 * overwrite single fields, so an instance can also be built or patched by hand.
 */
package com.ta.caltario.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson fills this class from order listing JSON. Every value except the isSellForCaltario flag is
 * kept as a String, so dates, prices, counts and flags reach callers unparsed, and any conversion
 * to numbers or dates happens outside this class. A key missing from the JSON leaves its field
 * null.
 */
public class OrderListingBean {

    @Expose
    @SerializedName("activeimageurl")
    private String activeimageurl;

    @Expose
    @SerializedName("buyerimage")
    private String buyerimage;

    @Expose
    @SerializedName("buyeruserid")
    private String buyeruserid;

    @Expose
    @SerializedName("buyerusername")
    private String buyerusername;

    @Expose
    @SerializedName("causeid")
    private String causeid;

    @Expose
    @SerializedName("createdate")
    private String createdate;

    /**
     * The key starts with a capital C while the field does not, and the annotation bridges the
     * two. Renaming the field is harmless, but editing the annotation string stops this value from
     * being read.
     */
    @Expose
    @SerializedName("CurrencySymbol")
    private String currencySymbol;

    /**
     * The key text isdispalyforsale must match the incoming JSON letter for letter. The getter and
     * setter keep the same spelling, so search for it as written.
     */
    @Expose
    @SerializedName("isdispalyforsale")
    private String isdispalyforsale;

    @Expose
    @SerializedName("isgoodorder")
    private String isgoodorder;

    /**
     * This is the only primitive field, so if the JSON omits isSellForCaltario it stays false
     * rather than null, and callers cannot tell an absent key from an explicit false. The JSON
     * key, field name and accessor name (isIssellformelltoo) all differ, so trace this value by
     * its key.
     */
    @Expose
    @SerializedName("isSellForCaltario")
    private boolean issellformelltoo;

    /**
     * ListingPrice, price, YouGet and YouGive all arrive as text. Comparing them as strings orders
     * them lexically, so "9" sorts after "10".
     */
    @Expose
    @SerializedName("ListingPrice")
    private String listingPrice;

    @Expose
    @SerializedName("orderid")
    private String orderid;

    @Expose
    @SerializedName("orderstatus")
    private String orderstatus;

    @Expose
    @SerializedName("PostName")
    private String postName;

    @Expose
    @SerializedName("postid")
    private String postid;

    @Expose
    @SerializedName("price")
    private String price;

    @Expose
    @SerializedName("sellerimage")
    private String sellerimage;

    @Expose
    @SerializedName("selleruserid")
    private String selleruserid;

    @Expose
    @SerializedName("sellerusername")
    private String sellerusername;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("statuschangedate")
    private String statuschangedate;

    @Expose
    @SerializedName("thumbactiveimageurl")
    private String thumbactiveimageurl;

    /**
     * This holds whatever string the payload sends, and no unit or format is enforced when it is
     * stored or read.
     */
    @Expose
    @SerializedName("timespan")
    private String timespan;

    @Expose
    @SerializedName("TotalLike")
    private String totalLike;

    @Expose
    @SerializedName("YouGet")
    private String youGet;

    @Expose
    @SerializedName("YouGive")
    private String youGive;

        /**
         * Each getter returns the stored reference as is. The result is null when Gson found no
         * matching key, so check for null before building display text or parsing numbers.
         */
        public String getActiveimageurl() {
        return this.activeimageurl;
    }

    public String getBuyerimage() {
        return this.buyerimage;
    }

    public String getBuyeruserid() {
        return this.buyeruserid;
    }

    public String getBuyerusername() {
        return this.buyerusername;
    }

    public String getCauseid() {
        return this.causeid;
    }

    public String getCreatedate() {
        return this.createdate;
    }

    public String getCurrencySymbol() {
        return this.currencySymbol;
    }

    public String getIsdispalyforsale() {
        return this.isdispalyforsale;
    }

    public String getIsgoodorder() {
        return this.isgoodorder;
    }

    public String getListingPrice() {
        return this.listingPrice;
    }

    public String getOrderid() {
        return this.orderid;
    }

    public String getOrderstatus() {
        return this.orderstatus;
    }

    public String getPostName() {
        return this.postName;
    }

    public String getPostid() {
        return this.postid;
    }

    public String getPrice() {
        return this.price;
    }

    public String getSellerimage() {
        return this.sellerimage;
    }

    public String getSelleruserid() {
        return this.selleruserid;
    }

    public String getSellerusername() {
        return this.sellerusername;
    }

    public String getStatus() {
        return this.status;
    }

    public String getStatuschangedate() {
        return this.statuschangedate;
    }

    public String getThumbactiveimageurl() {
        return this.thumbactiveimageurl;
    }

    public String getTimespan() {
        return this.timespan;
    }

    public String getTotalLike() {
        return this.totalLike;
    }

    public String getYouGet() {
        return this.youGet;
    }

    public String getYouGive() {
        return this.youGive;
    }

    /**
     * Bean-style tools treat this is-prefixed getter as a property named issellformelltoo, not
     * isSellForCaltario.
     */
    public boolean isIssellformelltoo() {
        return this.issellformelltoo;
    }

    
    /**
     * Each setter assigns without validation or trimming. The new value replaces whatever Gson
     * parsed and is what the matching getter returns from then on.
     */
    public void setActiveimageurl(final String activeimageurl) {
        this.activeimageurl = activeimageurl;
    }

    public void setBuyerimage(final String buyerimage) {
        this.buyerimage = buyerimage;
    }

    public void setBuyeruserid(final String buyeruserid) {
        this.buyeruserid = buyeruserid;
    }

    public void setBuyerusername(final String buyerusername) {
        this.buyerusername = buyerusername;
    }

    public void setCauseid(final String causeid) {
        this.causeid = causeid;
    }

    public void setCreatedate(final String createdate) {
        this.createdate = createdate;
    }

    public void setCurrencySymbol(final String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setIsdispalyforsale(final String isdispalyforsale) {
        this.isdispalyforsale = isdispalyforsale;
    }

    public void setIsgoodorder(final String isgoodorder) {
        this.isgoodorder = isgoodorder;
    }

    /**
     * This takes a primitive, so once it has been called the flag cannot go back to an unset
     * state.
     */
    public void setIssellformelltoo(final boolean issellformelltoo) {
        this.issellformelltoo = issellformelltoo;
    }

    public void setListingPrice(final String listingPrice) {
        this.listingPrice = listingPrice;
    }

    public void setOrderid(final String orderid) {
        this.orderid = orderid;
    }

    public void setOrderstatus(final String orderstatus) {
        this.orderstatus = orderstatus;
    }

    public void setPostName(final String postName) {
        this.postName = postName;
    }

    public void setPostid(final String postid) {
        this.postid = postid;
    }

    public void setPrice(final String price) {
        this.price = price;
    }

    public void setSellerimage(final String sellerimage) {
        this.sellerimage = sellerimage;
    }

    public void setSelleruserid(final String selleruserid) {
        this.selleruserid = selleruserid;
    }

    public void setSellerusername(final String sellerusername) {
        this.sellerusername = sellerusername;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    public void setStatuschangedate(final String statuschangedate) {
        this.statuschangedate = statuschangedate;
    }

    public void setThumbactiveimageurl(final String thumbactiveimageurl) {
        this.thumbactiveimageurl = thumbactiveimageurl;
    }

    public void setTimespan(final String timespan) {
        this.timespan = timespan;
    }

    public void setTotalLike(final String totalLike) {
        this.totalLike = totalLike;
    }

    public void setYouGet(final String youGet) {
        this.youGet = youGet;
    }

    public void setYouGive(final String youGive) {
        this.youGive = youGive;
    }

}
