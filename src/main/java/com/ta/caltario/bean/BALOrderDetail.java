/*
 * Maps one order's JSON record onto fields using Gson's @Expose and @SerializedName annotations,
 * then hands the values to callers through plain getters and setters. A few values are added by
 * callers rather than by the JSON keys: a list of OrderList rows, stored through setList or
 * setOrderLists, and a seller flag stored through setIsSeller. Neither of these carries
 * annotations. The nested OrderList class holds one row of that list. Its constructors fill
 * different subsets of fields, and three of them pass the time through DateUtils.reformatDate
 * before storing it. Only the three category-name getters change what they return.
 */
package com.ta.caltario.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import app.util.DateUtils;

/**
 * Nearly every value is kept as a String, so amounts, dates, ids and yes/no flags reach callers as
 * unparsed text and each caller must convert them. The only exceptions are vendorid (Integer),
 * isrepost (boolean), barcodeList (a List) and the two caller-set fields at the end.
 */
public class BALOrderDetail {

	/**
	 * This flag is a String, like every is-prefixed field here except isrepost. A check on it must
	 * compare text, and a missing key leaves it null rather than false.
	 */
	@Expose
	@SerializedName("iscodorder")
	private String iscodorder;
	@Expose
	@SerializedName("amountforcod")
	private String amountforcod;
	@Expose
	@SerializedName("freecredit")
	private String freecredit;
	@Expose
	@SerializedName("yougive")
	private String yougive;
	@Expose
	@SerializedName("OrderId")
	private String orderId;
	@Expose
	@SerializedName("PostName")
	private String postName;
	@Expose
	@SerializedName("PostId")
	private String postId;
	@Expose
	@SerializedName("TransactionId")
	private String transactionId;
	@Expose
	@SerializedName("PostImageUrl")
	private String postImageUrl;
	@Expose
	@SerializedName("Selloutstatus")
	private String selloutstatus;
	@Expose
	@SerializedName("Orderstatus")
	private String orderstatus;
	@Expose
	@SerializedName("shippingcompanyid")
	private String shippingcompanyid;
	@Expose
	@SerializedName("returnacceptance")
	private String returnacceptance;
	@Expose
	@SerializedName("acceptance")
	private String acceptance;
	@Expose
	@SerializedName("Isorderacceptbyseller")
	private String isorderacceptbyseller;
	@Expose
	@SerializedName("cancellation")
	private String cancellation;
	@Expose
	@SerializedName("ordernote")
	private String ordernote;
	@Expose
	@SerializedName("Transactiondate")
	private String transactiondate;
	@Expose
	@SerializedName("shipmentbookingdate")
	private String shipmentbookingdate;
	@Expose
	@SerializedName("anticipateddeliverydate")
	private String anticipateddeliverydate;
	@Expose
	@SerializedName("returncouriername")
	private String returncouriername;
	@Expose
	@SerializedName("returnTrackingnumber")
	private String returnTrackingnumber;
	@Expose
	@SerializedName("deliverydate")
	private String deliverydate;
	@Expose
	@SerializedName("datereturnshipped")
	private String datereturnshipped;
	@Expose
	@SerializedName("datereturnrecived")
	private String datereturnrecived;
	@Expose
	@SerializedName("buyerid")
	private String buyerid;
	@Expose
	@SerializedName("sellerid")
	private String sellerid;
	@Expose
	@SerializedName("commission")
	private String commission;
	/**
	 * The key "Selleracceptdate" is stored in the camel-case field sellerAcceptDate, and the
	 * accessors follow the field name, not the key.
	 */
	@Expose
	@SerializedName("Selleracceptdate")
	private String sellerAcceptDate;
	@Expose
	@SerializedName("Price")
	private String price;
	@Expose
	@SerializedName("currencySymbol")
	private String currencySymbol;
	@Expose
	@SerializedName("shippingRate")
	private String shippingRate;
	@Expose
	@SerializedName("statuschangedate")
	private String statuschangedate;
	@Expose
	@SerializedName("buyerImage")
	private String buyerImage;
	@Expose
	@SerializedName("buyerName")
	private String buyerName;
	@Expose
	@SerializedName("buyerLocation")
	private String buyerLocation;
	@Expose
	@SerializedName("buyerMobile")
	private String buyerMobile;
	@Expose
	@SerializedName("sellerImage")
	private String sellerImage;
	@Expose
	@SerializedName("sellerName")
	private String sellerName;
	@Expose
	@SerializedName("sellerLocation")
	private String sellerLocation;
	@Expose
	@SerializedName("sellerMobile")
	private String sellerMobile;
	@Expose
	@SerializedName("causeid")
	private String causeid;
	@Expose
	@SerializedName("causename")
	private String causename;
	@Expose
	@SerializedName("causediscription")
	private String causediscription;
	@Expose
	@SerializedName("causeimage")
	private String causeimage;
	@Expose
	@SerializedName("causelogo")
	private String causelogo;
	@Expose
	@SerializedName("availableincash")
	private String availableincash;
	/**
	 * The four courier rating and review keys land in fields named party-first. For example,
	 * rating_shipcomp_buyer is stored in buyerRatingToCourier and rating_review_shipcomp_seller in
	 * sellerFeedBackToCourier.
	 */
	@Expose
	@SerializedName("rating_shipcomp_buyer")
	private String buyerRatingToCourier;
	@Expose
	@SerializedName("rating_review_shipcomp_buyer")
	private String buyerFeedBackToCourier;
	@Expose
	@SerializedName("rating_review_shipcomp_seller")
	private String sellerFeedBackToCourier;
	@Expose
	@SerializedName("rating_shipcomp_seller")
	private String sellerRatingToCourier;
	@Expose
	@SerializedName("Postprice")
	private String postprice;
	/**
	 * This is a boxed Integer, so a missing or JSON-null key leaves it null. Unboxing that null
	 * into an int throws a NullPointerException.
	 */
	@Expose
	@SerializedName("vendorid")
	private Integer vendorid;
	/**
	 * The contact number is stored in the capitalised field CourierNumber and is reached only
	 * through getGetCourierNumber and setGetCourierNumber.
	 */
	@Expose
	@SerializedName("shippingcompany_contactnumber")
	private String CourierNumber;
	@Expose
	@SerializedName("UserID")
	private String userID;
	@Expose
	@SerializedName("donatedpecent")
	private String donatedpecent;
	@Expose
	@SerializedName("buyeracceptance")
	private String buyeracceptance;
	@Expose
	@SerializedName("transactiontableid")
	private String transactiontableid;
	/**
	 * The key shippingcompany_imageurl is stored in the capitalised field CourierImage, read by
	 * getCourierImage.
	 */
	@Expose
	@SerializedName("shippingcompany_imageurl")
	private String CourierImage;
	@Expose
	@SerializedName("sellerdisputeacceptance")
	private String sellerdisputeacceptance;
	/**
	 * The four keys for ratings between buyer and seller cross over. ratetoseller and
	 * ratetoseller_review fill the buyer... fields, while ratetobuyer and ratetobuyer_review fill
	 * the seller... fields.
	 */
	@Expose
	@SerializedName("ratetoseller_review")
	private String buyerfeedBackToseller;
	@Expose
	@SerializedName("ratetoseller")
	private String buyerRatingToseller;
	@Expose
	@SerializedName("ratetobuyer")
	private String sellerRatingToBuyer;
	@Expose
	@SerializedName("ratetobuyer_review")
	private String sellerfeedBackToBuyer;
	@Expose
	@SerializedName("id")
	private String id;
	@Expose
	@SerializedName("anticipatedpickupdate")
	private String anticipatedpickupdate;
	@Expose
	@SerializedName("datepikup")
	private String datepikup;
	@Expose
	@SerializedName("deliverylocation")
	private String deliverylocation;
	@Expose
	@SerializedName("Categoryname")
	private String categoryName;
	@Expose
	@SerializedName("Subcategoryname")
	private String subCategoryName;
	@Expose
	@SerializedName("SecondSubCategoryName")
	private String secondSubCategoryName;
	@Expose
	@SerializedName("selleremail")
	private String selleremail;
	@Expose
	@SerializedName("buyeremail")
	private String buyeremail;
	@Expose
	@SerializedName("sellerusername")
	private String sellerusername;
	@Expose
	@SerializedName("buyerusername")
	private String buyerusername;
	@Expose
	@SerializedName("shippingtrackingnumber")
	private String shippingtrackingnumber;
	@Expose
	@SerializedName("iscodamountpaidbybuyer")
	private String iscodamountpaidbybuyer;
	@Expose
	@SerializedName("codamountpaiddate")
	private String codamountpaiddate;
	@Expose
	@SerializedName("shippingcompany")
	private String shippingcompany;
	@Expose
	@SerializedName("isitemdeliverd")
	private String isitemdeliverd;
	@Expose
	@SerializedName("otherpayment")
	private String otherpayment;
	@Expose
	@SerializedName("buyItNowPrice")
	private String buyItNowPrice;
	@Expose
	@SerializedName("isDispute")
	private String isDispute;
	@Expose
	@SerializedName("sellweightcategory")
	private String sellweightcategory;
	@Expose
	@SerializedName("sellweightsubcategory")
	private String sellweightsubcategory;
	@Expose
	@SerializedName("iscancellbyseller")
	private String iscancellbyseller;
	/**
	 * This is a primitive boolean, so a missing key leaves it false. Gson cannot store null in it.
	 */
	@Expose
	@SerializedName("isrepost")
	private boolean isrepost;
	/**
	 * The initializer is null, not an empty list. If the JSON has no bar_code_list key,
	 * getBarcodeList returns null and callers must check before iterating.
	 */
	@Expose
	@SerializedName("bar_code_list")
	private List<BarcodeModel> barcodeList = null;

	private ArrayList<OrderList> orderLists;
	/**
	 * Same annotation rule as orderLists. It defaults to false until setIsSeller is called, and it
	 * is read back through getIsSeller.
	 */
	private boolean mIsSeller;


	public String getAcceptance() {
		return acceptance;
	}

	public String getAmountforcod() {
		return amountforcod;
	}

	public String getAnticipateddeliverydate() {
		return anticipateddeliverydate;
	}

	public String getAnticipatedpickupdate() {
		return anticipatedpickupdate;
	}

	public String getAvailableincash() {
		return availableincash;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes a caller makes to it are visible
	 * through this object.
	 */
	public List<BarcodeModel> getBarcodeList() {
		return barcodeList;
	}

	/**
	 * Stores the caller's list reference. Later changes to that list show through getBarcodeList.
	 */
	public void setBarcodeList(List<BarcodeModel> barcodeList) {
		this.barcodeList = barcodeList;
	}

	public String getBuyItNowPrice() {
		return buyItNowPrice;
	}

	public String getBuyerFeedBackToCourier() {
		return buyerFeedBackToCourier;
	}

	public String getBuyerImage() {
		return buyerImage;
	}

	public String getBuyerLocation() {
		return buyerLocation;
	}

	public String getBuyerMobile() {
		return buyerMobile;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public String getBuyerRatingToCourier() {
		return buyerRatingToCourier;
	}

	public String getBuyerRatingToseller() {
		return buyerRatingToseller;
	}

	public String getBuyeracceptance() {
		return buyeracceptance;
	}

	public String getBuyeremail() {
		return buyeremail;
	}

	public String getBuyerfeedBackToseller() {
		return buyerfeedBackToseller;
	}

	public String getBuyerid() {
		return buyerid;
	}

	public String getBuyerusername() {
		return buyerusername;
	}

	public String getCancellation() {
		return cancellation;
	}

	/**
	 * Turns a null category into an empty string, so callers can concatenate or compare without a
	 * null check. A missing key and an empty value both come back as "".
	 */
	public String getCategoryName() {
		return categoryName == null ? "" : categoryName;
	}

	public String getCausediscription() {
		return causediscription;
	}

	public String getCauseid() {
		return causeid;
	}

	public String getCauseimage() {
		return causeimage;
	}

	public String getCauselogo() {
		return causelogo;
	}

	public String getCausename() {
		return causename;
	}

	public String getCodamountpaiddate() {
		return codamountpaiddate;
	}

	public String getCommission() {
		return commission;
	}

	public String getCourierImage() {
		return CourierImage;
	}

	public String getCurrencySymbol() {
		return currencySymbol;
	}

	public String getDatepikup() {
		return datepikup;
	}

	public String getDatereturnrecived() {
		return datereturnrecived;
	}

	public String getDatereturnshipped() {
		return datereturnshipped;
	}

	public String getDeliverydate() {
		return deliverydate;
	}

	public String getDeliverylocation() {
		return deliverylocation;
	}

	public String getDonatedpecent() {
		return donatedpecent;
	}

	public String getFreecredit() {
		return freecredit;
	}

	/**
	 * The doubled "Get" in this name is how callers must reach CourierNumber. There is no
	 * getCourierNumber.
	 */
	public String getGetCourierNumber() {
		return CourierNumber;
	}

	public String getId() {
		return id;
	}

	public String getIsDispute() {
		return isDispute;
	}

	/**
	 * Reports the caller-set flag. It is never filled from the JSON keys mapped here.
	 */
	public boolean getIsSeller() {
		return mIsSeller;
	}

	public String getIscancellbyseller() {
		return iscancellbyseller;
	}

	public String getIscodamountpaidbybuyer() {
		return iscodamountpaidbybuyer;
	}

	/**
	 * Returns the raw text from "iscodorder", which may be null.
	 */
	public String getIscodorder() {
		return iscodorder;
	}

	public String getIsitemdeliverd() {
		return isitemdeliverd;
	}

	public String getIsorderacceptbyseller() {
		return isorderacceptbyseller;
	}

	/**
	 * Returns false both when the key was false and when it was absent.
	 */
	public boolean getIsrepost() {
		return isrepost;
	}

	public String getOrderId() {
		return orderId;
	}

	/**
	 * Returns the live list set by setList or setOrderLists, or null if neither has been called.
	 */
	public ArrayList<OrderList> getOrderLists() {
		return orderLists;
	}

	public String getOrdernote() {
		return ordernote;
	}

	public String getOrderstatus() {
		return orderstatus;
	}

	public String getOtherpayment() {
		return otherpayment;
	}

	public String getPostId() {
		return postId;
	}

	public String getPostImageUrl() {
		return postImageUrl;
	}

	public String getPostName() {
		return postName;
	}

	public String getPostprice() {
		return postprice;
	}

	public String getPrice() {
		return price;
	}

	public String getReturnTrackingnumber() {
		return returnTrackingnumber;
	}

	public String getReturnacceptance() {
		return returnacceptance;
	}

	public String getReturncouriername() {
		return returncouriername;
	}

	/**
	 * Uses the same null-to-empty rule as getCategoryName. So does getSubCategoryName.
	 */
	public String getSecondSubCategoryName() {
		return secondSubCategoryName == null ? "" : secondSubCategoryName;
	}

	public String getSellerAcceptDate() {
		return sellerAcceptDate;
	}

	public String getSellerFeedBackToCourier() {
		return sellerFeedBackToCourier;
	}

	public String getSellerImage() {
		return sellerImage;
	}

	public String getSellerLocation() {
		return sellerLocation;
	}

	public String getSellerMobile() {
		return sellerMobile;
	}

	public String getSellerName() {
		return sellerName;
	}

	public String getSellerRatingToBuyer() {
		return sellerRatingToBuyer;
	}

	public String getSellerRatingToCourier() {
		return sellerRatingToCourier;
	}

	public String getSellerdisputeacceptance() {
		return sellerdisputeacceptance;
	}

	public String getSelleremail() {
		return selleremail;
	}

	public String getSellerfeedBackToBuyer() {
		return sellerfeedBackToBuyer;
	}

	public String getSellerid() {
		return sellerid;
	}

	public String getSellerusername() {
		return sellerusername;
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

	public String getShipmentbookingdate() {
		return shipmentbookingdate;
	}

	public String getShippingRate() {
		return shippingRate;
	}

	public String getShippingcompany() {
		return shippingcompany;
	}

	public String getShippingcompanyid() {
		return shippingcompanyid;
	}

	public String getShippingtrackingnumber() {
		return shippingtrackingnumber;
	}

	public String getStatuschangedate() {
		return statuschangedate;
	}

	/**
	 * Returns "" instead of null, matching the other two category getters.
	 */
	public String getSubCategoryName() {
		return subCategoryName == null ? "" : subCategoryName;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public String getTransactiondate() {
		return transactiondate;
	}

	public String getTransactiontableid() {
		return transactiontableid;
	}

	public String getUserID() {
		return userID;
	}

	/**
	 * May return null, as noted on the field.
	 */
	public Integer getVendorid() {
		return vendorid;
	}

	public String getYougive() {
		return yougive;
	}

	public void setAcceptance(String acceptance) {
		this.acceptance = acceptance;
	}

	public void setAmountforcod(String amountforcod) {
		this.amountforcod = amountforcod;
	}

	public void setAnticipateddeliverydate(String anticipateddeliverydate) {
		this.anticipateddeliverydate = anticipateddeliverydate;
	}

	public void setAnticipatedpickupdate(String anticipatedpickupdate) {
		this.anticipatedpickupdate = anticipatedpickupdate;
	}

	public void setAvailableincash(String availableincash) {
		this.availableincash = availableincash;
	}

	public void setBuyItNowPrice(String buyItNowPrice) {
		this.buyItNowPrice = buyItNowPrice;
	}

	public void setBuyerFeedBackToCourier(String buyerFeedBackToCourier) {
		this.buyerFeedBackToCourier = buyerFeedBackToCourier;
	}

	public void setBuyerImage(String buyerImage) {
		this.buyerImage = buyerImage;
	}

	public void setBuyerLocation(String buyerLocation) {
		this.buyerLocation = buyerLocation;
	}

	public void setBuyerMobile(String buyerMobile) {
		this.buyerMobile = buyerMobile;
	}

	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}

	public void setBuyerRatingToCourier(String buyerRatingToCourier) {
		this.buyerRatingToCourier = buyerRatingToCourier;
	}

	public void setBuyerRatingToseller(String buyerRatingToseller) {
		this.buyerRatingToseller = buyerRatingToseller;
	}

	public void setBuyeracceptance(String buyeracceptance) {
		this.buyeracceptance = buyeracceptance;
	}

	public void setBuyeremail(String buyeremail) {
		this.buyeremail = buyeremail;
	}

	public void setBuyerfeedBackToseller(String buyerfeedBackToseller) {
		this.buyerfeedBackToseller = buyerfeedBackToseller;
	}

	public void setBuyerid(String buyerid) {
		this.buyerid = buyerid;
	}

	public void setBuyerusername(String buyerusername) {
		this.buyerusername = buyerusername;
	}

	public void setCancellation(String cancellation) {
		this.cancellation = cancellation;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setCausediscription(String causediscription) {
		this.causediscription = causediscription;
	}

	public void setCauseid(String causeid) {
		this.causeid = causeid;
	}

	public void setCauseimage(String causeimage) {
		this.causeimage = causeimage;
	}

	public void setCauselogo(String causelogo) {
		this.causelogo = causelogo;
	}

	public void setCausename(String causename) {
		this.causename = causename;
	}

	public void setCodamountpaiddate(String codamountpaiddate) {
		this.codamountpaiddate = codamountpaiddate;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public void setCourierImage(String courierImage) {
		CourierImage = courierImage;
	}

	public void setCurrencySymbol(String currencySymbol) {
		this.currencySymbol = currencySymbol;
	}

	public void setDatepikup(String datepikup) {
		this.datepikup = datepikup;
	}

	public void setDatereturnrecived(String datereturnrecived) {
		this.datereturnrecived = datereturnrecived;
	}

	public void setDatereturnshipped(String datereturnshipped) {
		this.datereturnshipped = datereturnshipped;
	}

	public void setDeliverydate(String deliverydate) {
		this.deliverydate = deliverydate;
	}

	public void setDeliverylocation(String deliverylocation) {
		this.deliverylocation = deliverylocation;
	}

	public void setDonatedpecent(String donatedpecent) {
		this.donatedpecent = donatedpecent;
	}

	public void setFreecredit(String freecredit) {
		this.freecredit = freecredit;
	}

	/**
	 * Pairs with getGetCourierNumber and writes CourierNumber.
	 */
	public void setGetCourierNumber(String courierNumber) {
		CourierNumber = courierNumber;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsDispute(String isDispute) {
		this.isDispute = isDispute;
	}

	/**
	 * Sets the local seller flag that getIsSeller returns.
	 */
	public void setIsSeller(boolean mIsSeller) {
		this.mIsSeller = mIsSeller;
	}

	public void setIscancellbyseller(String iscancellbyseller) {
		this.iscancellbyseller = iscancellbyseller;
	}

	public void setIscodamountpaidbybuyer(String iscodamountpaidbybuyer) {
		this.iscodamountpaidbybuyer = iscodamountpaidbybuyer;
	}

	public void setIscodorder(String iscodorder) {
		this.iscodorder = iscodorder;
	}

	public void setIsitemdeliverd(String isitemdeliverd) {
		this.isitemdeliverd = isitemdeliverd;
	}

	public void setIsorderacceptbyseller(String isorderacceptbyseller) {
		this.isorderacceptbyseller = isorderacceptbyseller;
	}

	public void setIsrepost(boolean isrepost) {
		this.isrepost = isrepost;
	}

	/**
	 * Does exactly what setOrderLists does. Both assign the same field, so whichever is called
	 * last decides the list, and both keep the caller's reference rather than a copy.
	 */
	public void setList(ArrayList<OrderList> orderLists) {
		this.orderLists = orderLists;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * Same assignment as setList.
	 */
	public void setOrderLists(ArrayList<OrderList> orderLists) {
		this.orderLists = orderLists;
	}

	public void setOrdernote(String ordernote) {
		this.ordernote = ordernote;
	}

	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}

	public void setOtherpayment(String otherpayment) {
		this.otherpayment = otherpayment;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public void setPostImageUrl(String postImageUrl) {
		this.postImageUrl = postImageUrl;
	}

	public void setPostName(String postName) {
		this.postName = postName;
	}

	public void setPostprice(String postprice) {
		this.postprice = postprice;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setReturnTrackingnumber(String returnTrackingnumber) {
		this.returnTrackingnumber = returnTrackingnumber;
	}

	public void setReturnacceptance(String returnacceptance) {
		this.returnacceptance = returnacceptance;
	}

	public void setReturncouriername(String returncouriername) {
		this.returncouriername = returncouriername;
	}

	public void setSecondSubCategoryName(String secondSubCategoryName) {
		this.secondSubCategoryName = secondSubCategoryName;
	}

	public void setSellerAcceptDate(String sellerAcceptDate) {
		this.sellerAcceptDate = sellerAcceptDate;
	}

	public void setSellerFeedBackToCourier(String sellerFeedBackToCourier) {
		this.sellerFeedBackToCourier = sellerFeedBackToCourier;
	}

	public void setSellerImage(String sellerImage) {
		this.sellerImage = sellerImage;
	}

	public void setSellerLocation(String sellerLocation) {
		this.sellerLocation = sellerLocation;
	}

	public void setSellerMobile(String sellerMobile) {
		this.sellerMobile = sellerMobile;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public void setSellerRatingToBuyer(String sellerRatingToBuyer) {
		this.sellerRatingToBuyer = sellerRatingToBuyer;
	}

	public void setSellerRatingToCourier(String sellerRatingToCourier) {
		this.sellerRatingToCourier = sellerRatingToCourier;
	}

	public void setSellerdisputeacceptance(String sellerdisputeacceptance) {
		this.sellerdisputeacceptance = sellerdisputeacceptance;
	}

	public void setSelleremail(String selleremail) {
		this.selleremail = selleremail;
	}

	public void setSellerfeedBackToBuyer(String sellerfeedBackToBuyer) {
		this.sellerfeedBackToBuyer = sellerfeedBackToBuyer;
	}

	public void setSellerid(String sellerid) {
		this.sellerid = sellerid;
	}

	public void setSellerusername(String sellerusername) {
		this.sellerusername = sellerusername;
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

	public void setShipmentbookingdate(String shipmentbookingdate) {
		this.shipmentbookingdate = shipmentbookingdate;
	}

	public void setShippingRate(String shippingRate) {
		this.shippingRate = shippingRate;
	}

	public void setShippingcompany(String shippingcompany) {
		this.shippingcompany = shippingcompany;
	}

	public void setShippingcompanyid(String shippingcompanyid) {
		this.shippingcompanyid = shippingcompanyid;
	}

	public void setShippingtrackingnumber(String shippingtrackingnumber) {
		this.shippingtrackingnumber = shippingtrackingnumber;
	}

	public void setStatuschangedate(String statuschangedate) {
		this.statuschangedate = statuschangedate;
	}

	public void setSubCategoryName(String subCategoryName) {
		this.subCategoryName = subCategoryName;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public void setTransactiondate(String transactiondate) {
		this.transactiondate = transactiondate;
	}

	public void setTransactiontableid(String transactiontableid) {
		this.transactiontableid = transactiontableid;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setVendorid(Integer vendorid) {
		this.vendorid = vendorid;
	}

	public void setYougive(String yougive) {
		this.yougive = yougive;
	}

	/**
	 * One entry of the orderLists sequence. viewType is an int tag that callers read back through
	 * getViewType. Each of the four constructors fills a different subset of fields and leaves the
	 * rest at Java defaults: null for the Strings and false for the booleans.
	 */
	public static class OrderList {
		private int viewType;
		private boolean isPositive;
		/**
		 * Ten String fields share this declaration. Which ones are non-null depends on the
		 * constructor used or on later setter calls.
		 */
		private String time, text, note, phNumber, phLbl, imgUrl, awb, userType, status, desc;
		private boolean isBold, isAllowButton;

		/**
		 * Used for rows that carry an awb value, an image URL, a phone number with its label and a
		 * note. userType and status are set to "" rather than left null, while desc stays null and
		 * isAllowButton stays false.
		 */
		public OrderList(int viewType, boolean isPositive, String time, boolean isBold, String text, String awb, String imgUrl, String phNumber, String phLbl, String note) {
			this.viewType = viewType;
			this.isPositive = isPositive;
			// The raw time is not kept. What is stored is the result of DateUtils.reformatDate
			// called with the pattern "hh:mm a, dd MMM". The third and fourth constructors do the
			// same.
			this.time = DateUtils.reformatDate(time, "hh:mm a, dd MMM");
			this.isBold = isBold;
			this.text = text;
			this.awb = awb;
			this.imgUrl = imgUrl;
			this.phNumber = phNumber;
			this.phLbl = phLbl;
			this.note = note;
			this.userType = "";
			this.status = "";
		}

		/**
		 * Fills only viewType and text, with no reformatDate call. Rows built this way return null
		 * from getTime, getUserType and getStatus, whereas the first and fourth constructors store
		 * "" for the latter two.
		 */
		public OrderList(int viewType, String text) {
			this.viewType = viewType;
			this.text = text;
		}

		/**
		 * The only constructor that takes userType and status from the caller and stores them as
		 * given, nulls included. awb, imgUrl, phNumber, phLbl and note stay null.
		 */
		public OrderList(int viewType, boolean isPositive, String time, boolean isBold, String text, String desc, String userType, String status, boolean isAllowButton) {
			this.viewType = viewType;
			this.isPositive = isPositive;
			this.time = DateUtils.reformatDate(time, "hh:mm a, dd MMM");
			this.isBold = isBold;
			this.text = text;
			this.desc = desc;
			this.isAllowButton = isAllowButton;
			this.userType = userType;
			this.status = status;
		}

		/**
		 * Same as the third constructor, except that userType and status are fixed to "".
		 */
		public OrderList(int viewType, boolean isPositive, String time, boolean isBold, String text, String desc, boolean isAllowButton) {
			this.viewType = viewType;
			this.isPositive = isPositive;
			this.time = DateUtils.reformatDate(time, "hh:mm a, dd MMM");
			this.isBold = isBold;
			this.text = text;
			this.desc = desc;
			this.isAllowButton = isAllowButton;
			this.userType = "";
			this.status = "";
		}

		public String getAwb() {
			return awb;
		}

		public String getDesc() {
			return desc;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public String getNote() {
			return note;
		}

		public String getPhLbl() {
			return phLbl;
		}

		public String getPhNumber() {
			return phNumber;
		}

		public String getStatus() {
			return status;
		}

		public String getText() {
			return text;
		}

		/**
		 * Returns the value produced by reformatDate in a constructor, or whatever setTime last
		 * stored, or null for rows built by the two-argument constructor.
		 */
		public String getTime() {
			return time;
		}

		public String getUserType() {
			return userType;
		}

		public int getViewType() {
			return viewType;
		}

		/**
		 * True only when set by the third or fourth constructor or by setAllowButton. Otherwise it
		 * keeps the default false.
		 */
		public boolean isAllowButton() {
			return isAllowButton;
		}

		public boolean isBold() {
			return isBold;
		}

		public boolean isPositive() {
			return isPositive;
		}

		public void setAllowButton(boolean allowButton) {
			isAllowButton = allowButton;
		}

		public void setAwb(String awb) {
			this.awb = awb;
		}

		/**
		 * Overwrites the flag chosen at construction. The two-argument constructor leaves it
		 * false.
		 */
		public void setBold(boolean bold) {
			isBold = bold;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public void setNote(String note) {
			this.note = note;
		}

		public void setPhLbl(String phLbl) {
			this.phLbl = phLbl;
		}

		public void setPhNumber(String phNumber) {
			this.phNumber = phNumber;
		}

		/**
		 * Overwrites isPositive. The two-argument constructor leaves it false.
		 */
		public void setPositive(boolean positive) {
			isPositive = positive;
		}

		/**
		 * Can put a null back even on rows whose constructor stored "".
		 */
		public void setStatus(String status) {
			this.status = status;
		}

		public void setText(String text) {
			this.text = text;
		}

		/**
		 * Stores the string unchanged, with no DateUtils.reformatDate call, unlike the
		 * constructors. A value set here is returned exactly as given.
		 */
		public void setTime(String time) {
			this.time = time;
		}

		public void setUserType(String userType) {
			this.userType = userType;
		}

		/**
		 * Changes the tag returned by getViewType. Nothing else in the row is adjusted to match
		 * the new tag.
		 */
		public void setViewType(int viewType) {
			this.viewType = viewType;
		}
	}

}
