/*
 * Holds one post record as decoded from a JSON response by Gson, with each field bound to the JSON
 * key named in its @SerializedName and read or replaced through plain getters and setters. Gson
 * fills the fields reflectively after creating the object through the implicit no-argument
 * constructor, so no accessor runs during parsing. No field is checked or converted beyond what
 * Gson's own type adapters do. Most values are typed String, including counts, prices and flags,
 * so callers parse them when they need numbers or booleans. A few fields are Object or
 * List<Object> and take whatever shape the JSON has, and the object keeps no state beyond its
 * fields and needs no call order.
 */
package com.ta.caltario.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Instances are mutable and have no synchronization; every setter replaces its field at once, so a
 * bean shared between threads needs outside coordination.
 */
public class PostBean {

    /**
     * Key matching is exact and case-sensitive, so only a JSON key spelled SellerRegistrationdate
     * fills this field; any other spelling leaves it null. Its position above the other fields has
     * no effect on mapping.
     */
    @SerializedName("SellerRegistrationdate")
    @Expose
    private String sellerRegistrationdate;

    /**
     * Returns the text exactly as received, or null when the key was missing or null; no date
     * parsing happens here.
     */
    public String getSellerRegistrationdate() {
        return sellerRegistrationdate;
    }

    public void setSellerRegistrationdate(String sellerRegistrationdate) {
        this.sellerRegistrationdate = sellerRegistrationdate;
    }

    @SerializedName("activeimage")
    @Expose
    private String activeimage;
    /**
     * Prices are Strings, and Gson's String adapter also accepts a JSON number and keeps its
     * literal text, so 12.50 arrives as "12.50" rather than "12.5". Callers that compute with it
     * must parse it and handle null or non-numeric text.
     */
    @SerializedName("buyItNowPrice")
    @Expose
    private String buyItNowPrice;
    /**
     * Typed as Object, so Gson picks the Java type from the JSON token: a string becomes a String,
     * any number a Double, true or false a Boolean, an object a Map and an array a List. For
     * example, 5 comes back as 5.0, so callers must check the runtime type before casting.
     */
    @SerializedName("CampaignDate")
    @Expose
    private Object campaignDate;
    @SerializedName("CampaignDetailText")
    @Expose
    private Object campaignDetailText;
    @SerializedName("CampaignText")
    @Expose
    private Object campaignText;
    /**
     * The category, sub-category and SecSubCate ids and names are separate fields. The bean keeps
     * no link between an id and a name, so changing one through its setter leaves the other as it
     * was.
     */
    @SerializedName("CategoryID")
    @Expose
    private String categoryID;
    @SerializedName("CategoryName")
    @Expose
    private String categoryName;
    @SerializedName("causeid")
    @Expose
    private String causeid;
    /**
     * Counts like this one are Strings: a JSON 3 is stored as "3". Comparing them as text puts
     * "10" before "9", so parse them before comparing or sorting.
     */
    @SerializedName("ChatCount")
    @Expose
    private String chatCount;
    @SerializedName("commission")
    @Expose
    private String commission;
    @SerializedName("CreateDate")
    @Expose
    private String createDate;
    @SerializedName("CurrencyId")
    @Expose
    private String currencyId;
    @SerializedName("CurrencyName")
    @Expose
    private String currencyName;
    @SerializedName("CurrencySymbol")
    @Expose
    private String currencySymbol;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("DescriptionCategoryNames")
    @Expose
    private String descriptionCategoryNames;
    @SerializedName("donatedpecent")
    @Expose
    private String donatedpecent;
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    /**
     * The four image fields and the four thumbimageview fields are independent. Nothing keeps
     * imageview1 and thumbimageview1 in step, and a missing key leaves only its own field null.
     */
    @SerializedName("imageview1")
    @Expose
    private String imageview1;
    @SerializedName("imageview2")
    @Expose
    private String imageview2;
    @SerializedName("imageview3")
    @Expose
    private String imageview3;
    @SerializedName("imageview4")
    @Expose
    private String imageview4;
    @SerializedName("ImgUrl")
    @Expose
    private String imgUrl;
    /**
     * Flags like this one are Strings, not booleans. Gson turns a JSON true into "true" and a JSON
     * 1 into "1", so a caller's comparison must match the exact form in the response.
     */
    @SerializedName("IsAuthenticity")
    @Expose
    private String isAuthenticity;
    @SerializedName("IsEmailverified")
    @Expose
    private String isEmailverified;
    @SerializedName("Isblock")
    @Expose
    private String isblock;
    @SerializedName("isdispalyforsale")
    @Expose
    private String isdispalyforsale;
    @SerializedName("Isphoneverified")
    @Expose
    private String isphoneverified;
    @SerializedName("itemWeight")
    @Expose
    private String itemWeight;
    /**
     * Another Object field: a JSON null or a missing key leaves it null, and any other token
     * follows the same type rules as CampaignDate.
     */
    @SerializedName("Language")
    @Expose
    private Object language;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    @SerializedName("LikeString")
    @Expose
    private String likeString;
    @SerializedName("ListingPrice")
    @Expose
    private String listingPrice;
    @SerializedName("LocationId")
    @Expose
    private String locationId;
    /**
     * This field is a String while modrationvalue below is an Object, so the two need different
     * handling when read.
     */
    @SerializedName("modrationtatus")
    @Expose
    private String modrationtatus;
    @SerializedName("modrationvalue")
    @Expose
    private Object modrationvalue;
    /**
     * Here the rater count is an Object, while RatingModel binds the same key to a String. A JSON
     * 4 therefore appears here as the Double 4.0 but there as "4".
     */
    @SerializedName("Numberofuserwhogaverating")
    @Expose
    private Object numberofuserwhogaverating;
    @SerializedName("PostCountry")
    @Expose
    private String postCountry;
    @SerializedName("PostId")
    @Expose
    private String postId;
    /**
     * Coordinates stay as text. Code converting them with Double.parseDouble must handle null from
     * a missing key and text that the parser rejects.
     */
    @SerializedName("PostLatitude")
    @Expose
    private String postLatitude;
    @SerializedName("PostLimit")
    @Expose
    private Object postLimit;
    @SerializedName("PostLocation")
    @Expose
    private String postLocation;
    @SerializedName("PostLongitude")
    @Expose
    private String postLongitude;
    /**
     * One of the few non-String scalars. Gson's Long adapter accepts 2 or the quoted "2" and turns
     * a JSON null into null. It throws JsonSyntaxException for a fraction such as 2.5 or for
     * non-numeric text, which fails the whole parse.
     */
    @SerializedName("post_type")
    @Expose
    private Long postType;
    @SerializedName("ProductName")
    @Expose
    private String productName;
    /**
     * Same Object handling as the rater count: a JSON 4.5 arrives as the Double 4.5 and a quoted
     * "4.5" as a String, so callers must handle both types.
     */
    @SerializedName("Rating")
    @Expose
    private Object rating;
    @SerializedName("RecordNumber")
    @Expose
    private String recordNumber;
    @SerializedName("ReportFlag")
    @Expose
    private String reportFlag;
    @SerializedName("ReportedUsername")
    @Expose
    private String reportedUsername;
    @SerializedName("SecSubCateID")
    @Expose
    private String secSubCateID;
    @SerializedName("SecSubCateName")
    @Expose
    private String secSubCateName;
    @SerializedName("SellerId")
    @Expose
    private String sellerId;

    /**
     * The boxed Boolean stays null when the key is missing. Gson also accepts a quoted value and
     * reads it with Boolean.parseBoolean, so "TRUE" gives true while "1" or "yes" give false.
     */
    @SerializedName("sellformelltoo")
    @Expose
    private Boolean sellformelltoo;
    @SerializedName("Selloutstatus")
    @Expose
    private String selloutstatus;
    @SerializedName("sellweightcategory")
    @Expose
    private String sellweightcategory;
    @SerializedName("sellweightsubcategory")
    @Expose
    private String sellweightsubcategory;
    @SerializedName("shippingRate")
    @Expose
    private String shippingRate;
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("SubCategoryID")
    @Expose
    private String subCategoryID;
    @SerializedName("SubCategoryName")
    @Expose
    private String subCategoryName;
    @SerializedName("thumbimageview1")
    @Expose
    private String thumbimageview1;
    @SerializedName("thumbimageview2")
    @Expose
    private String thumbimageview2;
    @SerializedName("thumbimageview3")
    @Expose
    private String thumbimageview3;
    @SerializedName("thumbimageview4")
    @Expose
    private String thumbimageview4;
    /**
     * Timestamp, CreateDate and UpdateDate are all kept as received text, and no format is
     * enforced on any of them here.
     */
    @SerializedName("Timestamp")
    @Expose
    private String timestamp;
    @SerializedName("TogetherAtHome")
    @Expose
    private String togetherAtHome;
    @SerializedName("TotalComment")
    @Expose
    private String totalComment;
    @SerializedName("TotalLike")
    @Expose
    private String totalLike;
    @SerializedName("Totalpost")
    @Expose
    private String totalpost;
    @SerializedName("Totalsoldpost")
    @Expose
    private String totalsoldpost;
    @SerializedName("UpdateDate")
    @Expose
    private String updateDate;
    @SerializedName("UserBlock")
    @Expose
    private String userBlock;
    @SerializedName("UserBlockFromId")
    @Expose
    private String userBlockFromId;
    @SerializedName("UserLikeOrNot")
    @Expose
    private String userLikeOrNot;
    @SerializedName("Username")
    @Expose
    private String username;
    @SerializedName("Video")
    @Expose
    private String video;
    @SerializedName("yougive")
    @Expose
    private String yougive;
    /**
     * The = null initializer runs when Gson creates the object, and Gson leaves absent keys
     * untouched. A response without LikeUsers therefore leaves null rather than an empty list, so
     * check for null before iterating. JSON object elements in the list become Maps under the
     * Object rules.
     */
    @SerializedName("LikeUsers")
    @Expose
    private List<Object> likeUsers = null;
    @SerializedName("Reviews")
    @Expose
    private List<Object> reviews = null;
    /**
     * An empty JSON array here gives an empty list, which differs from the null left by a missing
     * key.
     */
    @SerializedName("bar_code_list")
    @Expose
    private List<Object> barCodeList = null;

    public String getActiveimage() {
        return activeimage;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it are changes to
     * this bean.
     */
    public List<Object> getBarCodeList() {
        return barCodeList;
    }

    public String getBuyItNowPrice() {
        return buyItNowPrice;
    }

    public Object getCampaignDate() {
        return campaignDate;
    }

    public Object getCampaignDetailText() {
        return campaignDetailText;
    }

    public Object getCampaignText() {
        return campaignText;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCauseid() {
        return causeid;
    }

    public String getChatCount() {
        return chatCount;
    }

    public String getCommission() {
        return commission;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionCategoryNames() {
        return descriptionCategoryNames;
    }

    public String getDonatedpecent() {
        return donatedpecent;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getImageview1() {
        return imageview1;
    }

    public String getImageview2() {
        return imageview2;
    }

    public String getImageview3() {
        return imageview3;
    }

    public String getImageview4() {
        return imageview4;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIsAuthenticity() {
        return isAuthenticity;
    }

    public String getIsEmailverified() {
        return isEmailverified;
    }

    public String getIsblock() {
        return isblock;
    }

    public String getIsdispalyforsale() {
        return isdispalyforsale;
    }

    public String getIsphoneverified() {
        return isphoneverified;
    }

    public String getItemWeight() {
        return itemWeight;
    }

    public Object getLanguage() {
        return language;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLikeString() {
        return likeString;
    }

    public List<Object> getLikeUsers() {
        return likeUsers;
    }

    public String getListingPrice() {
        return listingPrice;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getModrationtatus() {
        return modrationtatus;
    }

    public Object getModrationvalue() {
        return modrationvalue;
    }

    public Object getNumberofuserwhogaverating() {
        return numberofuserwhogaverating;
    }

    public String getPostCountry() {
        return postCountry;
    }

    public String getPostId() {
        return postId;
    }

    public String getPostLatitude() {
        return postLatitude;
    }

    public Object getPostLimit() {
        return postLimit;
    }

    public String getPostLocation() {
        return postLocation;
    }

    public String getPostLongitude() {
        return postLongitude;
    }

    /**
     * Returns the boxed value; assigning a null result to a primitive long throws
     * NullPointerException.
     */
    public Long getPostType() {
        return postType;
    }

    public String getProductName() {
        return productName;
    }

    public Object getRating() {
        return rating;
    }

    public String getRecordNumber() {
        return recordNumber;
    }

    public String getReportFlag() {
        return reportFlag;
    }

    public String getReportedUsername() {
        return reportedUsername;
    }

    /**
     * The elements Gson decodes here are Maps or plain values, never ReviewBean instances, so
     * casting them to that class throws ClassCastException.
     */
    public List<Object> getReviews() {
        return reviews;
    }

    public String getSecSubCateID() {
        return secSubCateID;
    }

    public String getSecSubCateName() {
        return secSubCateName;
    }

    public String getSellerId() {
        return sellerId;
    }


    /**
     * This getter may return null as well as true or false.
     * Boolean.TRUE.equals(getSellformelltoo()) tests it without risking an unboxing
     * NullPointerException.
     */
    public Boolean getSellformelltoo() {
        return sellformelltoo;
    }

    public String getSelloutstatus() {
        return selloutstatus;
    }

    public String getSellweightcategory() {
        return sellweightcategory;
    }

    public String getSellweightsubcategory() {
        return sellweightsubcategory;
    }

    public String getShippingRate() {
        return shippingRate;
    }

    public String getStatus() {
        return status;
    }

    public String getSubCategoryID() {
        return subCategoryID;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public String getThumbimageview1() {
        return thumbimageview1;
    }

    public String getThumbimageview2() {
        return thumbimageview2;
    }

    public String getThumbimageview3() {
        return thumbimageview3;
    }

    public String getThumbimageview4() {
        return thumbimageview4;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTogetherAtHome() {
        return togetherAtHome;
    }

    public String getTotalComment() {
        return totalComment;
    }

    public String getTotalLike() {
        return totalLike;
    }

    public String getTotalpost() {
        return totalpost;
    }

    public String getTotalsoldpost() {
        return totalsoldpost;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUserBlock() {
        return userBlock;
    }

    public String getUserBlockFromId() {
        return userBlockFromId;
    }

    public String getUserLikeOrNot() {
        return userLikeOrNot;
    }

    public String getUsername() {
        return username;
    }

    public String getVideo() {
        return video;
    }

    public String getYougive() {
        return yougive;
    }

    public void setActiveimage(String activeimage) {
        this.activeimage = activeimage;
    }

    /**
     * Stores the given reference as it is. Passing null restores the missing-key state, and later
     * edits to the passed list show through getBarCodeList.
     */
    public void setBarCodeList(List<Object> barCodeList) {
        this.barCodeList = barCodeList;
    }

    public void setBuyItNowPrice(String buyItNowPrice) {
        this.buyItNowPrice = buyItNowPrice;
    }

    /**
     * Accepts any object. If the bean is later serialized by Gson, the value is written by its
     * runtime type, so a Map becomes a JSON object and a Double becomes a number.
     */
    public void setCampaignDate(Object campaignDate) {
        this.campaignDate = campaignDate;
    }

    public void setCampaignDetailText(Object campaignDetailText) {
        this.campaignDetailText = campaignDetailText;
    }

    public void setCampaignText(Object campaignText) {
        this.campaignText = campaignText;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCauseid(String causeid) {
        this.causeid = causeid;
    }

    public void setChatCount(String chatCount) {
        this.chatCount = chatCount;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionCategoryNames(String descriptionCategoryNames) {
        this.descriptionCategoryNames = descriptionCategoryNames;
    }

    public void setDonatedpecent(String donatedpecent) {
        this.donatedpecent = donatedpecent;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setImageview1(String imageview1) {
        this.imageview1 = imageview1;
    }

    public void setImageview2(String imageview2) {
        this.imageview2 = imageview2;
    }

    public void setImageview3(String imageview3) {
        this.imageview3 = imageview3;
    }

    public void setImageview4(String imageview4) {
        this.imageview4 = imageview4;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsAuthenticity(String isAuthenticity) {
        this.isAuthenticity = isAuthenticity;
    }

    public void setIsEmailverified(String isEmailverified) {
        this.isEmailverified = isEmailverified;
    }

    public void setIsblock(String isblock) {
        this.isblock = isblock;
    }

    public void setIsdispalyforsale(String isdispalyforsale) {
        this.isdispalyforsale = isdispalyforsale;
    }

    public void setIsphoneverified(String isphoneverified) {
        this.isphoneverified = isphoneverified;
    }

    public void setItemWeight(String itemWeight) {
        this.itemWeight = itemWeight;
    }

    public void setLanguage(Object language) {
        this.language = language;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLikeString(String likeString) {
        this.likeString = likeString;
    }

    public void setLikeUsers(List<Object> likeUsers) {
        this.likeUsers = likeUsers;
    }

    public void setListingPrice(String listingPrice) {
        this.listingPrice = listingPrice;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setModrationtatus(String modrationtatus) {
        this.modrationtatus = modrationtatus;
    }

    public void setModrationvalue(Object modrationvalue) {
        this.modrationvalue = modrationvalue;
    }

    public void setNumberofuserwhogaverating(Object numberofuserwhogaverating) {
        this.numberofuserwhogaverating = numberofuserwhogaverating;
    }

    public void setPostCountry(String postCountry) {
        this.postCountry = postCountry;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setPostLatitude(String postLatitude) {
        this.postLatitude = postLatitude;
    }

    public void setPostLimit(Object postLimit) {
        this.postLimit = postLimit;
    }

    public void setPostLocation(String postLocation) {
        this.postLocation = postLocation;
    }

    public void setPostLongitude(String postLongitude) {
        this.postLongitude = postLongitude;
    }

    /**
     * When the bean is serialized, this Long is written as a JSON number, while the String fields
     * around it are written as JSON strings.
     */
    public void setPostType(Long postType) {
        this.postType = postType;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRating(Object rating) {
        this.rating = rating;
    }

    public void setRecordNumber(String recordNumber) {
        this.recordNumber = recordNumber;
    }

    public void setReportFlag(String reportFlag) {
        this.reportFlag = reportFlag;
    }

    public void setReportedUsername(String reportedUsername) {
        this.reportedUsername = reportedUsername;
    }

    public void setReviews(List<Object> reviews) {
        this.reviews = reviews;
    }

    public void setSecSubCateID(String secSubCateID) {
        this.secSubCateID = secSubCateID;
    }

    public void setSecSubCateName(String secSubCateName) {
        this.secSubCateName = secSubCateName;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }


    public void setSellformelltoo(Boolean sellformelltoo) {
        this.sellformelltoo = sellformelltoo;
    }

    public void setSelloutstatus(String selloutstatus) {
        this.selloutstatus = selloutstatus;
    }

    public void setSellweightcategory(String sellweightcategory) {
        this.sellweightcategory = sellweightcategory;
    }

    public void setSellweightsubcategory(String sellweightsubcategory) {
        this.sellweightsubcategory = sellweightsubcategory;
    }

    public void setShippingRate(String shippingRate) {
        this.shippingRate = shippingRate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubCategoryID(String subCategoryID) {
        this.subCategoryID = subCategoryID;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public void setThumbimageview1(String thumbimageview1) {
        this.thumbimageview1 = thumbimageview1;
    }

    public void setThumbimageview2(String thumbimageview2) {
        this.thumbimageview2 = thumbimageview2;
    }

    public void setThumbimageview3(String thumbimageview3) {
        this.thumbimageview3 = thumbimageview3;
    }

    public void setThumbimageview4(String thumbimageview4) {
        this.thumbimageview4 = thumbimageview4;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTogetherAtHome(String togetherAtHome) {
        this.togetherAtHome = togetherAtHome;
    }

    public void setTotalComment(String totalComment) {
        this.totalComment = totalComment;
    }

    public void setTotalLike(String totalLike) {
        this.totalLike = totalLike;
    }

    public void setTotalpost(String totalpost) {
        this.totalpost = totalpost;
    }

    public void setTotalsoldpost(String totalsoldpost) {
        this.totalsoldpost = totalsoldpost;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserBlock(String userBlock) {
        this.userBlock = userBlock;
    }

    public void setUserBlockFromId(String userBlockFromId) {
        this.userBlockFromId = userBlockFromId;
    }

    public void setUserLikeOrNot(String userLikeOrNot) {
        this.userLikeOrNot = userLikeOrNot;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * Like the other setters, this one assigns without validation, so null and empty text are
     * stored as given.
     */
    public void setYougive(String yougive) {
        this.yougive = yougive;
    }

}
