/*
 * Carries one marketplace post as a mutable bean: listing text, prices and currency, seller
 * profile and stats, category path, image and thumbnail URLs, like, comment and chat counters,
 * cause and donation figures, shipping locations, reviews and barcodes. Fields marked with
 * @SerializedName take their JSON keys from Gson. Most accessors copy values straight through, but
 * three change them: setmSellerRating turns "" into "0", setmSellerId stores "" for blank input,
 * and getPriceDrop reads "0" when TextUtils2 reports the stored value as null or empty. Some
 * fields start as "" or as fresh empty objects, and the others start null.
 */
package com.ta.caltario.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import app.util.TextUtils2;

/**
 * No constructor is declared, so Gson and callers use the implicit no-arg one, which runs the
 * field initializers below.
 */
public class BeanGetAllPosts {
    /**
     * Stored and returned unchanged by its accessor pair; no method here parses it or derives the
     * other fields from it.
     */
    private String mJsonString;
    private String mRecordNumber;
    private String mRatingUsersCount;
    /**
     * Starts as "" so getmCurrency returns an empty string, not null, before setmCurrency runs.
     */
    private String mCurrency = "";
    private String mPostId;
    private String mSellerId;
    private String mUsername;
    private String mImgUrl;
    private String mProductName;
    private String mDescription;
    private String mPostLocation;
    private String mPostLimit;
    private String mListingPrice;
    private String mNetPrice;
    private String mShippingPrice;
    /**
     * Read through getIsActiveImageIsVideo rather than an is-prefixed getter; defaults to false.
     */
    private boolean mIsActiveImageIsVideo;
    /**
     * Independent of issellformelltoo below: setSellformelltoo and setIssellformelltoo each write
     * only their own field, and isSellformelltoo and isIssellformelltoo read them separately.
     */
    private boolean sellformelltoo;
    private boolean issellformelltoo;
    private String mCommission;
    /**
     * These two back getmCurrencyId and getmCurrencyName and start as "" so those getters do not
     * return null before being set.
     */
    private String mCurrencyIdString = "";
    private String mCurrencyNameString = "";
    private String mPostLatitude;
    private String mPostLongitude;
    private String mFirstName;
    private String mLastName;
    private String mSellerRating;
    private String mSellerRegistrationdate;
    private String mSellerListingCount;
    private String mSellerSoldItemsCount;
    private String mSellerMemberShipDate;
    private String mStatus;
    private String mSubCategoryID;
    private String mSubCategoryName;
    private String mSecSubCateID;
    private String mSecSubCateName;
    private String mactiveimage;
    private String mCreateDate;
    private String mUpdateDate;
    private String mimageview1;
    private String mimageview2;
    private String mimageview3;
    private String mimageview4;
    private String mimageview5;
    /**
     * Thumbnails 1 to 4 default to "", but smallThumbImage5 has no initializer and stays null
     * until setSmallThumbImage5 runs, so code treating "" as absent must also check null for the
     * fifth.
     */
    private String mSmallThumbImage1 = "";
    private String mSmallThumbImage2 = "";
    private String mSmallThumbImage3 = "";
    private String mSmallThumbImage4 = "";
    private String smallThumbImage5;
    private String mVideo;
    /**
     * Kept apart from mIsUserLike: setmUserLikeOrNot and setmIsUserLike write different fields,
     * and mIsUserLike starts as "" while this one starts null.
     */
    private String mUserLikeOrNot;
    private String mLikeUserID;
    private String mLikeFirstName;
    private String mLikeLastName;
    private String mLikeImgUrl;
    private String mLikeUsername;
    private String mTimeStam;
    private String mLargeStuffId;
    private String mCategoryID;
    private String mCategoryName;
    private String mIsUserLike = "";
    private String mLargeStuffCategoryId;
    private String mWeightSubCategoryId;
    private String mWeightCategoryId;
    private String mTotalComment;
    private String mTotalLike;
    /**
     * Starts as "" while mIsblock starts null; each has its own accessor pair and neither setter
     * touches the other field.
     */
    private String mUserBlock = "";
    private String mLikeString;
    private String mIsblock;
    private String chatCount = "";
    private String blockFromId = "";
    @SerializedName("is_bundle")
    private boolean isBundleSelected;
    private String makeModelText = "";
    /**
     * Holds the raw JSON value; setPriceDrop writes it unchanged, and getPriceDrop substitutes "0"
     * when TextUtils2 reports it as null or empty.
     */
    @Expose
    @SerializedName("Ispricedrop")
    private String priceDrop;
    @Expose
    @SerializedName("old_price")
    private String oldPrice;
    @Expose
    @SerializedName("TogetherAtHome")
    private String togetherAtHome;

    private String mCampaignText;
    private String mCampaignDetailText;
    private String mCampaignDate;

    /**
     * Created eagerly so getmShippingLocations returns an object even when nothing was set;
     * setmShippingLocations can replace it with any reference, null included.
     */
    private ShippingLocationBean mShippingLocations = new ShippingLocationBean();
    /**
     * Starts as an empty list for the same reason; discountArray and mProperpertyMapping have no
     * initializer and stay null until set.
     */
    private ArrayList<ReviewBean> mReviewList = new ArrayList<ReviewBean>();
    private ArrayList<String> discountArray;
    private String isPostForSale;
    private String isCommissionFree;
    private ArrayList<PropertyValueMapping> mProperpertyMapping;
    /**
     * Starts as ""; written by setmPaymentLocationId, whose name differs from the getter
     * getmPostPaymentLocationId.
     */
    private String mPostPaymentLocationId = "";
    private String mModerationStatus = "";
    /**
     * These three start as "" so their getters return empty strings when no value was set; the
     * cause name, description, logo and image fields start null.
     */
    private String donatedpecent = "";
    private String yougive = "";
    private String causeid = "";
    private String mCauseName;
    private String mCauseDesc;
    private String mCauseLogo;
    private String mCauseImage;
    private String countryid;

    /**
     * A primitive int, so it reads 0 when the JSON has no numberof_unit key.
     */
    @SerializedName("numberof_unit")
    private int numberOfUnit;

    /**
     * Stays null when the JSON has no bar_code key; getBarcodeList returns it as is.
     */
    @SerializedName("bar_code")
    private List<BarcodeModel> barcodeList;

    /**
     * Is-style getter for the bundle flag, false by default.
     */
    public boolean isBundleSelected() {
        return isBundleSelected;
    }

    public void setBundleSelected(boolean isBundleSelected) {
        this.isBundleSelected = isBundleSelected;
    }

    public int getNumberOfUnit() {
        return numberOfUnit;
    }

    public void setNumberOfUnit(int numOfUnit) {
        this.numberOfUnit = numOfUnit;
    }


    public String getTogetherAtHome() {
        return togetherAtHome;
    }

    public void setTogetherAtHome(String togetherAtHome) {
        this.togetherAtHome = togetherAtHome;
    }


    /**
     * Weight ids are read here and written by setmWeightCategoryId and setmWeightSubCategoryId
     * further down.
     */
    public String getmWeightCategoryId() {
        return mWeightCategoryId;
    }

    public String getmWeightSubCategoryId() {
        return mWeightSubCategoryId;
    }

    public String getmJsonString() {
        return mJsonString;
    }

    public void setmJsonString(String mJsonString) {
        this.mJsonString = mJsonString;
    }

    public String getmFirstName() {
        return mFirstName;
    }

    public String getmLastName() {
        return mLastName;
    }

    public String getmImgUrl() {
        return mImgUrl;
    }

    public String getmProductName() {
        return mProductName;
    }

    public String getmDescription() {
        return mDescription;
    }

    public String getmListingPrice() {
        return mListingPrice;
    }

    public String getmNetPrice() {
        return mNetPrice;
    }

    public String getmCurrency() {
        return mCurrency;
    }

    /**
     * Reads mCurrencyIdString, the field written by setmCurrencyId.
     */
    public String getmCurrencyId() {
        return mCurrencyIdString;
    }

    public String getmCurrencyName() {
        return mCurrencyNameString;
    }

    public String getmSellerSoldItemsCount() {
        return mSellerSoldItemsCount;
    }

    public String getmPostLatitude() {
        return mPostLatitude;
    }

    public void setmPostLatitude(String mPostLatitude) {
        this.mPostLatitude = mPostLatitude;
    }

    public String getmPostLongitude() {
        return mPostLongitude;
    }

    public void setmPostLongitude(String mPostLongitude) {
        this.mPostLongitude = mPostLongitude;
    }

    public String getmPostLocation() {
        return mPostLocation;
    }

    public String getmRecordNumber() {
        return mRecordNumber;
    }

    public String getmRatingUsersCount() {
        return mRatingUsersCount;
    }

    public String getmSellerRating() {
        return mSellerRating;
    }

    public String getmSellerRegistrationdate() {
        return mSellerRegistrationdate;
    }

    public String getmSellerListingCount() {
        return mSellerListingCount;
    }

    public String getmSellerMemberShipDate() {
        return mSellerMemberShipDate;
    }

    public String getmSecSubCateID() {
        return mSecSubCateID;
    }

    public String getmSecSubCateName() {
        return mSecSubCateName;
    }

    public String getmPostId() {
        return mPostId;
    }

    public String getmSellerId() {
        return mSellerId;
    }

    public String getmStatus() {
        return mStatus;
    }

    public String getmCategoryID() {
        return mCategoryID;
    }

    public String getmCategoryName() {
        return mCategoryName;
    }

    public String getmSubCategoryID() {
        return mSubCategoryID;
    }

    public String getmSubCategoryName() {
        return mSubCategoryName;
    }

    public String getmCreateDate() {
        return mCreateDate;
    }

    public String getmUpdateDate() {
        return mUpdateDate;
    }

    /**
     * Returns "" for an unset thumbnail, unlike getSmallThumbImage5, which returns null.
     */
    public String getSmallThumbImage1() {
        return mSmallThumbImage1;
    }

    public String getSmallThumbImage2() {
        return mSmallThumbImage2;
    }

    public String getSmallThumbImage3() {
        return mSmallThumbImage3;
    }

    public String getSmallThumbImage4() {
        return mSmallThumbImage4;
    }

    public String getSmallThumbImage5() {
        return smallThumbImage5;
    }

    public void setSmallThumbImage5(String smallThumbImage5) {
        this.smallThumbImage5 = smallThumbImage5;
    }

    public String getmVideo() {
        return mVideo;
    }


    public String getmIsUserLike() {
        return mIsUserLike;
    }

    public void setmIsUserLike(String mIsUserLike) {
        this.mIsUserLike = mIsUserLike;
    }

    public String getmUsername() {
        return mUsername;
    }

    /**
     * Getter lacks the m prefix; its setter is setmLargeStuffCategoryId.
     */
    public String getLargeStuffCategoryId() {
        return mLargeStuffCategoryId;
    }

    public String getmLargeStuffId() {
        return mLargeStuffId;
    }

    public void setmLargeStuffId(String mLargeStuffId) {
        this.mLargeStuffId = mLargeStuffId;
    }

    public String getmIsblock() {
        return mIsblock;
    }

    public String getmUserBlock() {
        return mUserBlock;
    }

    public void setSmallThumbImage1(String mSmallThumbImage1) {
        this.mSmallThumbImage1 = mSmallThumbImage1;
    }

    public void setSmallThumbImage2(String mSmallThumbImage2) {
        this.mSmallThumbImage2 = mSmallThumbImage2;
    }

    public void setSmallThumbImage3(String mSmallThumbImage3) {
        this.mSmallThumbImage3 = mSmallThumbImage3;
    }

    public void setSmallThumbImage4(String mSmallThumbImage4) {
        this.mSmallThumbImage4 = mSmallThumbImage4;
    }

    /**
     * Returns "" until setChatCount runs, from the field initializer.
     */
    public String getChatCount() {
        return chatCount;
    }

    public void setChatCount(String chatCount) {
        this.chatCount = chatCount;
    }

    public String getBlockFromId() {
        return blockFromId;
    }

    public void setBlockFromId(String blockFromId) {
        this.blockFromId = blockFromId;
    }

    public String getMakeModelText() {
        return makeModelText;
    }

    public void setMakeModelText(String makeModelText) {
        this.makeModelText = makeModelText;
    }

    public String getmPostLimit() {
        return mPostLimit;
    }

    public String getmShippingPrice() {
        return mShippingPrice;
    }

    public String getDonatedpecent() {
        return donatedpecent;
    }

    public String getYougive() {
        return yougive;
    }

    public String getCauseid() {
        return causeid;
    }

    public String getPriceDrop() {
        // Returns "0" in place of priceDrop whenever TextUtils2.isNullOrEmpty(priceDrop) is true;
        // any other stored value, such as "1", comes back unchanged.
        return !TextUtils2.isNullOrEmpty(priceDrop) ? priceDrop : "0";
    }

    public String getOldPrice() {
        return oldPrice;
    }


    /**
     * Writes the value unchanged, null included; the fallback to "0" happens only when reading
     * through getPriceDrop.
     */
    public void setPriceDrop(String priceDrop) {
        this.priceDrop = priceDrop;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    /**
     * Returns the held object itself, so changes a caller makes to it show up in this bean.
     */
    public ShippingLocationBean getmShippingLocations() {
        return mShippingLocations;
    }

    public void setmShippingLocations(ShippingLocationBean mShippingLocations) {
        this.mShippingLocations = mShippingLocations;
    }

    public String getmCommission() {
        return mCommission;
    }

    public String getmPostPaymentLocationId() {
        return mPostPaymentLocationId;
    }

    /**
     * Writes mPostPaymentLocationId despite the shorter name.
     */
    public void setmPaymentLocationId(String mPaymentLocationId) {
        this.mPostPaymentLocationId = mPaymentLocationId;
    }

    public String getmLikeString() {
        return mLikeString;
    }

    public void setmLikeString(String mLikeString) {
        this.mLikeString = mLikeString;
    }


    public void setmUserBlock(String mUserBlock) {
        this.mUserBlock = mUserBlock;
    }

    public void setmIsblock(String mIsblock) {
        this.mIsblock = mIsblock;
    }

    public void setmLargeStuffCategoryId(String mLargeStuffCategoryId) {
        this.mLargeStuffCategoryId = mLargeStuffCategoryId;
    }

    public String getmTimeStam() {
        return mTimeStam;
    }

    public void setmTimeStam(String timestam) {
        this.mTimeStam = timestam;
    }

    public void setmVideo(String video) {
        this.mVideo = video;
    }

    public String getmLikeImgUrl() {
        return mLikeImgUrl;
    }

    public void setmLikeImgUrl(String likeimgurl) {
        this.mLikeImgUrl = likeimgurl;
    }

    public String getmLikeFirstName() {
        return mLikeFirstName;
    }

    public void setmLikeFirstName(String likefirstname) {
        this.mLikeFirstName = likefirstname;
    }

    public String getmLikeLastName() {
        return mLikeLastName;
    }

    public void setmLikeLastName(String likelastname) {
        this.mLikeLastName = likelastname;
    }

    public String getmLikeUserID() {
        return mLikeUserID;
    }

    public void setmLikeUserID(String likeuserID) {
        this.mLikeUserID = likeuserID;
    }

    public void setmUserLikeOrNot(String userlikeornot) {
        this.mUserLikeOrNot = userlikeornot;
    }

    public void setmSellerSoldItemsCount(String sellersolditemcount) {
        this.mSellerSoldItemsCount = sellersolditemcount;
    }

    public void setmSellerListingCount(String sellerlistingcount) {
        this.mSellerListingCount = sellerlistingcount;
    }

    public void setmSellerMemberShipDate(String sellermembershipdate) {
        this.mSellerMemberShipDate = sellermembershipdate;
    }

    public void setmSellerRegistrationdate(String sellerregistationdate) {
        this.mSellerRegistrationdate = sellerregistationdate;
    }

    public void setmSellerRating(String sellerrating) {
        // An empty string is stored as "0", so a seller with no rating reads "0"; other text, such
        // as "4.5", is kept as given. A null argument throws NullPointerException at
        // equalsIgnoreCase.
        if (sellerrating.equalsIgnoreCase("")) {
            sellerrating = "0";
        }
        this.mSellerRating = sellerrating;
    }

    public void setmLastName(String lastName) {
        this.mLastName = lastName;
    }

    public void setmFirstName(String firstName) {
        this.mFirstName = firstName;
    }

    public void setmImgUrl(String imgurl) {
        this.mImgUrl = imgurl;
    }

    public void setmUsername(String username) {
        this.mUsername = username;
    }

    public void setmSellerId(String sellerid) {
        // Stores "" whenever AppUtils.isBlank(sellerid) is true, so getmSellerId does not pass on
        // the blank argument, and keeps the argument otherwise.
        if (!AppUtils.isBlank(sellerid)) {
            this.mSellerId = sellerid;
        } else {
            this.mSellerId = "";
        }
    }

    public void setmCreateDate(String createdate) {
        this.mCreateDate = createdate;
    }

    public void setmUpdateDate(String updatedate) {
        this.mUpdateDate = updatedate;
    }

    public void setmSubCategoryID(String classificationid) {
        this.mSubCategoryID = classificationid;
    }

    public void setmSubCategoryName(String classificationname) {
        this.mSubCategoryName = classificationname;
    }

    public void setmCategoryID(String categoryid) {
        this.mCategoryID = categoryid;
    }

    public void setmCategoryName(String categoryname) {
        this.mCategoryName = categoryname;
    }

    public void setmSecSubCateID(String secondsubcateid) {
        this.mSecSubCateID = secondsubcateid;
    }

    public void setmSecSubCateName(String secondsubcatename) {
        this.mSecSubCateName = secondsubcatename;
    }

    public void setmStatus(String status) {
        this.mStatus = status;
    }

    public void setmCommission(String commission) {
        this.mCommission = commission;
    }

    public void setmCurrency(String currency) {
        this.mCurrency = currency;
    }

    /**
     * Writes mCurrencyIdString, read back by getmCurrencyId; setmCurrencyName does the same for
     * mCurrencyNameString.
     */
    public void setmCurrencyId(String country) {
        this.mCurrencyIdString = country;
    }

    public void setmCurrencyName(String country) {
        this.mCurrencyNameString = country;
    }

    public void setmShippingPrice(String tax) {
        this.mShippingPrice = tax;
    }

    public void setmNetPrice(String price) {
        this.mNetPrice = price;
    }

    public void setmPostLimit(String qty) {
        this.mPostLimit = qty;
    }

    public void setmDescription(String desc) {
        this.mDescription = desc;
    }

    public void setmProductName(String productname) {
        this.mProductName = productname;
    }

    public void setmListingPrice(String listprice) {
        this.mListingPrice = listprice;
    }

    public void setmPostLocation(String postLocation) {
        this.mPostLocation = postLocation;

    }

    public String getmCampaignText() {
        return mCampaignText;
    }

    public void setmCampaignText(String description1) {
        mCampaignText = description1;
    }

    public String getmCampaignDetailText() {
        return mCampaignDetailText;
    }

    public void setmCampaignDetailText(String description2) {
        mCampaignDetailText = description2;
    }

    public String getmCampaignDate() {
        return mCampaignDate;
    }

    public void setmCampaignDate(String campaigndates) {
        mCampaignDate = campaigndates;
    }

    public void setmRecordNumber(String recordNumber) {
        this.mRecordNumber = recordNumber;
    }

    public void setmRatingUsersCount(String ratingUsersCount) {
        this.mRatingUsersCount = ratingUsersCount;
    }

    public void setmPostId(String postId) {
        this.mPostId = postId;
    }

    public String getmLikeUsername() {
        return mLikeUsername;
    }

    public void setmLikeUsername(String likeUsername) {
        this.mLikeUsername = likeUsername;
    }

    public void setmWeightSubCategoryId(String subCatId) {
        this.mWeightSubCategoryId = subCatId;
    }

    public void setmWeightCategoryId(String weightCatId) {
        this.mWeightCategoryId = weightCatId;

    }

    /**
     * Writes only issellformelltoo; sellformelltoo is set through setSellformelltoo.
     */
    public void setIssellformelltoo(boolean isformelltoo) {
        this.issellformelltoo = isformelltoo;
    }

    /**
     * Returns the held list, not a copy, so adding to it changes this bean's reviews.
     */
    public ArrayList<ReviewBean> getmReviewList() {
        return mReviewList;
    }

    public void setmReviewList(ArrayList<ReviewBean> mReviewList) {
        this.mReviewList = mReviewList;
    }

    /**
     * @return the mIsActiveImageIsVideo
     */
    public boolean getIsActiveImageIsVideo() {
        return mIsActiveImageIsVideo;
    }

    /**
     * @param isActiveImageIsVideo the mIsActiveImageIsVideo to set
     */
    public void setIsActiveImageIsVideo(boolean isActiveImageIsVideo) {
        this.mIsActiveImageIsVideo = isActiveImageIsVideo;
    }

    /**
     * @return the mUserLikeOrNot
     */
    public String getmUserLikeOrNot() {
        return mUserLikeOrNot;
    }


    public boolean isSellformelltoo() {
        return sellformelltoo;
    }

    public void setSellformelltoo(boolean sellformelltoo) {
        this.sellformelltoo = sellformelltoo;
    }

    public boolean isIssellformelltoo() {
        return issellformelltoo;
    }


    /**
     * Null until setmProperpertyMapping runs, since the field has no initializer.
     */
    public ArrayList<PropertyValueMapping> getmProperpertyMapping() {
        return mProperpertyMapping;
    }

    public void setmProperpertyMapping(
            ArrayList<PropertyValueMapping> mProperpertyMapping) {
        this.mProperpertyMapping = mProperpertyMapping;
    }

    public String getIsPostForSale() {
        return isPostForSale;
    }

    public void setIsPostForSale(String isPostToSale) {
        this.isPostForSale = isPostToSale;
    }

    public String getIsCommissionFree() {
        return isCommissionFree;
    }

    public void setIsCommissionFree(String isCommissionFree) {
        this.isCommissionFree = isCommissionFree;
    }

    public String getMactiveimage() {
        return mactiveimage;
    }

    public void setMactiveimage(String activeimage) {
        this.mactiveimage = activeimage;
    }

    public String getMimageview1() {
        return mimageview1;
    }

    public void setMimageview1(String imageview1) {
        this.mimageview1 = imageview1;
    }

    public String getMimageview2() {
        return mimageview2;
    }

    public void setMimageview2(String imageview2) {
        this.mimageview2 = imageview2;
    }

    public String getMimageview3() {
        return mimageview3;
    }

    public void setMimageview3(String imageview3) {
        this.mimageview3 = imageview3;
    }

    public String getMimageview4() {
        return mimageview4;
    }

    public void setMimageview4(String imageview4) {
        this.mimageview4 = imageview4;
    }

    /**
     * Cause setters lack the m prefix while their getters, such as getmCauseName, have it.
     */
    public void setCauseName(String cause_name) {
        this.mCauseName = cause_name;

    }

    public void setCauseDesc(String cause_desc) {
        this.mCauseDesc = cause_desc;

    }

    public void setCauseLogo(String cause_logo) {
        this.mCauseLogo = cause_logo;

    }

    public void setDonatedpecent(String donatedpecent) {
        this.donatedpecent = donatedpecent;
    }

    public void setYougive(String yougive) {
        this.yougive = yougive;
    }

    public void setCauseid(String causeid) {
        this.causeid = causeid;
    }

    /**
     * Returns "" until setmModerationStatus runs, from the field initializer.
     */
    public String getmModerationStatus() {
        return mModerationStatus;
    }

    /**
     * @param mModerationStatus the mModerationStatus to set
     */
    public void setmModerationStatus(String mModerationStatus) {
        this.mModerationStatus = mModerationStatus;
    }

    /**
     * @return the mimageview5
     */
    public String getMimageview5() {
        return mimageview5;
    }

    /**
     * @param mImageview5 the mimageview5 to set
     */
    public void setMimageview5(String mImageview5) {
        this.mimageview5 = mImageview5;
    }

    public String getmTotalComment() {
        return mTotalComment;
    }

    public void setmTotalComment(String mTotalComment) {
        this.mTotalComment = mTotalComment;
    }

    public String getmTotalLike() {
        return mTotalLike;
    }

    public void setmTotalLike(String mTotalLike) {
        this.mTotalLike = mTotalLike;
    }

    public String getmCauseName() {
        return mCauseName;
    }

    public String getmCauseDesc() {
        return mCauseDesc;
    }

    public String getmCauseLogo() {
        return mCauseLogo;
    }

    /**
     * Null until setDiscountArray runs; returns the held list itself.
     */
    public ArrayList<String> getDiscountArray() {
        return discountArray;
    }

    public void setDiscountArray(ArrayList<String> discountArray) {
        this.discountArray = discountArray;
    }

    public String getmCauseImage() {
        return mCauseImage;
    }

    /**
     * Sets mCauseImage, read back by getmCauseImage.
     */
    public void setCauseCauseImage(String causeimage) {
        this.mCauseImage = causeimage;
    }

    public String getCountryid() {
        return countryid;
    }

    public void setCountryid(String countryid) {
        this.countryid = countryid;
    }

    /**
     * Returns the held list or null, whichever Gson filled in or setBarcodeList last stored.
     */
    public List<BarcodeModel> getBarcodeList() {
        return barcodeList;
    }

    public void setBarcodeList(List<BarcodeModel> barcodeList) {
        this.barcodeList = barcodeList;
    }
}
