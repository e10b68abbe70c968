/*
 * Holds one order record read from JSON, with buyer, seller, courier, payment, cause, return and
 * rating values side by side. Gson fills the private fields directly by reflection, matching each
 * JSON key named in @SerializedName, so the setters are not on the parse path; the getters and
 * setters serve code that reads or edits the record afterwards. Every field except vendorid is a
 * String, so dates, prices, percentages and flag-like values keep the exact text that was
 * received, and any parsing happens in the caller. No method reads another field, so calls can
 * come in any order and the object holds no state beyond these values.
 */
package com.ta.caltario.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Java supplies the public no-argument one that Gson can use to
 * create the instance before it assigns fields. A key missing from the JSON, or sent as JSON null,
 * leaves its field null, so every getter here can return null and callers must check.
 */
public class OrderDetail{

	@SerializedName("acceptance")
	@Expose
	private String acceptance;
	@SerializedName("amountforcod")
	@Expose
	private String amountforcod;
	@SerializedName("anticipateddeliverydate")
	@Expose
	private String anticipateddeliverydate;
	@SerializedName("anticipatedpickupdate")
	@Expose
	private String anticipatedpickupdate;
	@SerializedName("availableincash")
	@Expose
	private String availableincash;
	@SerializedName("buyItNowPrice")
	@Expose
	private String buyItNowPrice;
	/**
	 * The JSON key and the Java name differ here: the key rating_review_shipcomp_buyer fills
	 * buyerFeedBackToCourier. Search by key, not by field name, when matching server output to
	 * this class.
	 */
	@SerializedName("rating_review_shipcomp_buyer")
	@Expose
	private String buyerFeedBackToCourier;
	@SerializedName("buyerImage")
	@Expose
	private String buyerImage;
	@SerializedName("buyerLocation")
	@Expose
	private String buyerLocation;
	@SerializedName("buyerMobile")
	@Expose
	private String buyerMobile;
	@SerializedName("buyerName")
	@Expose
	private String buyerName;
	/**
	 * The key rating_shipcomp_buyer fills buyerRatingToCourier. It pairs with the review text two
	 * fields above, which uses the key with _review_ inside it.
	 */
	@SerializedName("rating_shipcomp_buyer")
	@Expose
	private String buyerRatingToCourier;
	/**
	 * The key ratetoseller fills buyerRatingToseller. Its matching review text comes from
	 * ratetoseller_review, read into buyerfeedBackToseller below.
	 */
	@SerializedName("ratetoseller")
	@Expose
	private String buyerRatingToseller;
	@SerializedName("buyeracceptance")
	@Expose
	private String buyeracceptance;
	@SerializedName("buyeremail")
	@Expose
	private String buyeremail;
	/**
	 * The key ratetoseller_review maps to buyerfeedBackToseller, so the lower-case f in the field
	 * name does not follow the key.
	 */
	@SerializedName("ratetoseller_review")
	@Expose
	private String buyerfeedBackToseller;
	@SerializedName("buyerid")
	@Expose
	private String buyerid;
	@SerializedName("buyerusername")
	@Expose
	private String buyerusername;
	@SerializedName("cancellation")
	@Expose
	private String cancellation;
	@SerializedName("causediscription")
	@Expose
	private String causediscription;
	@SerializedName("causeid")
	@Expose
	private String causeid;
	@SerializedName("causeimage")
	@Expose
	private String causeimage;
	@SerializedName("causelogo")
	@Expose
	private String causelogo;
	@SerializedName("causename")
	@Expose
	private String causename;
	@SerializedName("codamountpaiddate")
	@Expose
	private String codamountpaiddate;
	@SerializedName("commission")
	@Expose
	private String commission;
	/**
	 * The field name starts with a capital letter and differs from its key
	 * shippingcompany_imageurl. Gson matches by the annotation, so the capital has no effect on
	 * parsing.
	 */
	@SerializedName("shippingcompany_imageurl")
	@Expose
	private String CourierImage;
	/**
	 * The key shippingcompany_contactnumber fills CourierNumber. It is held as text, so any
	 * leading zeros or symbols sent by the server are kept.
	 */
	@SerializedName("shippingcompany_contactnumber")
	@Expose
	private String CourierNumber;
	@SerializedName("currencySymbol")
	@Expose
	private String currencySymbol;
	@SerializedName("datepikup")
	@Expose
	private String datepikup;
	@SerializedName("datereturnrecived")
	@Expose
	private String datereturnrecived;
	@SerializedName("datereturnshipped")
	@Expose
	private String datereturnshipped;
	@SerializedName("deliverydate")
	@Expose
	private String deliverydate;
	@SerializedName("deliverylocation")
	@Expose
	private String deliverylocation;
	/**
	 * The percentage arrives as a String and is never converted here. A value such as "10" must be
	 * parsed by the caller before it is used in arithmetic.
	 */
	@SerializedName("donatedpecent")
	@Expose
	private String donatedpecent;
	@SerializedName("freecredit")
	@Expose
	private String freecredit;
	@SerializedName("id")
	@Expose
	private String id;
	/**
	 * Flags such as isDispute are Strings, not booleans. A JSON true would be read as the text
	 * "true", while a JSON 1 would be read as "1", so callers must compare against whatever form
	 * the server sends.
	 */
	@SerializedName("isDispute")
	@Expose
	private String isDispute;
	@SerializedName("iscancellbyseller")
	@Expose
	private String iscancellbyseller;
	@SerializedName("iscodamountpaidbybuyer")
	@Expose
	private String iscodamountpaidbybuyer;
	@SerializedName("iscodorder")
	@Expose
	private String iscodorder;
	@SerializedName("isitemdeliverd")
	@Expose
	private String isitemdeliverd;
	/**
	 * The key starts with a capital I ("Isorderacceptbyseller") while the field starts lower-case.
	 * The key must keep its capital, or Gson would leave the field null.
	 */
	@SerializedName("Isorderacceptbyseller")
	@Expose
	private String isorderacceptbyseller;
	/**
	 * The key "OrderId" is capitalised and is a separate value from the lower-case "id" key above;
	 * the two are filled independently.
	 */
	@SerializedName("OrderId")
	@Expose
	private String orderId;
	@SerializedName("ordernote")
	@Expose
	private String ordernote;
	/**
	 * The key "Orderstatus" is capitalised. The status is stored as raw text with no fixed set of
	 * values enforced by this class.
	 */
	@SerializedName("Orderstatus")
	@Expose
	private String orderstatus;
	@SerializedName("otherpayment")
	@Expose
	private String otherpayment;
	@SerializedName("PostId")
	@Expose
	private String postId;
	@SerializedName("PostImageUrl")
	@Expose
	private String postImageUrl;
	@SerializedName("PostName")
	@Expose
	private String postName;
	/**
	 * "Postprice" and "Price" below are two separate keys with two separate fields. Nothing in
	 * this class relates one to the other.
	 */
	@SerializedName("Postprice")
	@Expose
	private String postprice;
	@SerializedName("Price")
	@Expose
	private String price;
	@SerializedName("returnTrackingnumber")
	@Expose
	private String returnTrackingnumber;
	@SerializedName("returnacceptance")
	@Expose
	private String returnacceptance;
	@SerializedName("returncouriername")
	@Expose
	private String returncouriername;
	/**
	 * The key "Selleracceptdate" fills sellerAcceptDate. The date stays as the received text, with
	 * no format checked here.
	 */
	@SerializedName("Selleracceptdate")
	@Expose
	private String sellerAcceptDate;
	/**
	 * The key rating_review_shipcomp_seller fills sellerFeedBackToCourier. This mirrors the
	 * buyer-side courier review above.
	 */
	@SerializedName("rating_review_shipcomp_seller")
	@Expose
	private String sellerFeedBackToCourier;
	@SerializedName("sellerImage")
	@Expose
	private String sellerImage;
	@SerializedName("sellerLocation")
	@Expose
	private String sellerLocation;
	@SerializedName("sellerMobile")
	@Expose
	private String sellerMobile;
	@SerializedName("sellerName")
	@Expose
	private String sellerName;
	/**
	 * The key ratetobuyer fills sellerRatingToBuyer, and its review text comes from
	 * ratetobuyer_review further down.
	 */
	@SerializedName("ratetobuyer")
	@Expose
	private String sellerRatingToBuyer;
	@SerializedName("rating_shipcomp_seller")
	@Expose
	private String sellerRatingToCourier;
	@SerializedName("sellerdisputeacceptance")
	@Expose
	private String sellerdisputeacceptance;
	@SerializedName("selleremail")
	@Expose
	private String selleremail;
	@SerializedName("ratetobuyer_review")
	@Expose
	private String sellerfeedBackToBuyer;
	@SerializedName("sellerid")
	@Expose
	private String sellerid;
	@SerializedName("sellerusername")
	@Expose
	private String sellerusername;
	/**
	 * The key "Selloutstatus" is capitalised, while the field selloutstatus is all lower-case.
	 */
	@SerializedName("Selloutstatus")
	@Expose
	private String selloutstatus;
	@SerializedName("sellweightcategory")
	@Expose
	private String sellweightcategory;
	@SerializedName("sellweightsubcategory")
	@Expose
	private String sellweightsubcategory;
	@SerializedName("shipmentbookingdate")
	@Expose
	private String shipmentbookingdate;
	@SerializedName("shippingcompany")
	@Expose
	private String shippingcompany;
	@SerializedName("shippingtrackingnumber")
	@Expose
	private String shippingtrackingnumber;
	@SerializedName("statuschangedate")
	@Expose
	private String statuschangedate;
	/**
	 * "TransactionId" and "transactiontableid" are distinct keys stored in distinct fields.
	 * Neither is derived from the other.
	 */
	@SerializedName("TransactionId")
	@Expose
	private String transactionId;
	@SerializedName("Transactiondate")
	@Expose
	private String transactiondate;
	@SerializedName("transactiontableid")
	@Expose
	private String transactiontableid;
	/**
	 * The key "UserID" ends in upper-case ID, and the field name keeps the same casing.
	 */
	@SerializedName("UserID")
	@Expose
	private String userID;
	/**
	 * vendorid is the only numeric field. Gson reads the JSON value into an Integer, a value that
	 * cannot be read as an int makes the whole parse fail, and a missing key leaves it null.
	 */
	@SerializedName("vendorid")
	@Expose
	private Integer vendorid;
	/**
	 * The key yougive is stored as text like the other amounts, so no arithmetic happens here.
	 */
	@SerializedName("yougive")
	@Expose
	private String yougive;

	/**
	 * Each getter returns its field as stored, with no copy, default or conversion. An absent key
	 * therefore comes back as null rather than an empty string.
	 */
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


	/**
	 * Returns the capitalised field CourierImage, filled from the shippingcompany_imageurl key.
	 */
	public String getCourierImage() {
		return CourierImage;
	}


	/**
	 * Returns the capitalised field CourierNumber, filled from the shippingcompany_contactnumber
	 * key.
	 */
	public String getCourierNumber() {
		return CourierNumber;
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


	public String getId() {
		return id;
	}


	public String getIsDispute() {
		return isDispute;
	}


	public String getIscancellbyseller() {
		return iscancellbyseller;
	}


	public String getIscodamountpaidbybuyer() {
		return iscodamountpaidbybuyer;
	}


	public String getIscodorder() {
		return iscodorder;
	}


	public String getIsitemdeliverd() {
		return isitemdeliverd;
	}


	public String getIsorderacceptbyseller() {
		return isorderacceptbyseller;
	}


	public String getOrderId() {
		return orderId;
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


	/**
	 * Returns returnTrackingnumber as it was received. Nothing here links it to
	 * shippingtrackingnumber.
	 */
	public String getReturnTrackingnumber() {
		return returnTrackingnumber;
	}


	public String getReturnacceptance() {
		return returnacceptance;
	}


	public String getReturncouriername() {
		return returncouriername;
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


	/**
	 * Returns the rating read from the ratetobuyer key, as text.
	 */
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


	public String getShippingcompany() {
		return shippingcompany;
	}


	public String getShippingtrackingnumber() {
		return shippingtrackingnumber;
	}


	public String getStatuschangedate() {
		return statuschangedate;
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
	 * Returns an Integer that may be null. Assigning it to an int unboxes it and throws
	 * NullPointerException when the key was missing.
	 */
	public Integer getVendorid() {
		return vendorid;
	}


	public String getYougive() {
		return yougive;
	}


	/**
	 * Each setter only assigns its field. Nothing checks format, range or null, and no other field
	 * changes, so a caller editing related values, such as a flag and its date, must set each one
	 * itself.
	 */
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


	/**
	 * Neither this.CourierImage nor this.CourierNumber is used. The parameter differs in case from
	 * the field, so the bare name CourierImage still refers to the field.
	 */
	public void setCourierImage(String courierImage) {
		CourierImage = courierImage;
	}


	/**
	 * As in setCourierImage, the capital C targets the field and the lower-case parameter is the
	 * new value.
	 */
	public void setCourierNumber(String courierNumber) {
		CourierNumber = courierNumber;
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


	public void setId(String id) {
		this.id = id;
	}


	public void setIsDispute(String isDispute) {
		this.isDispute = isDispute;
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


	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}


	public void setOrdernote(String ordernote) {
		this.ordernote = ordernote;
	}


	/**
	 * Replaces the status text only. statuschangedate is not touched, so a caller that tracks
	 * change dates must set it as well.
	 */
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


	public void setShippingcompany(String shippingcompany) {
		this.shippingcompany = shippingcompany;
	}


	public void setShippingtrackingnumber(String shippingtrackingnumber) {
		this.shippingtrackingnumber = shippingtrackingnumber;
	}


	public void setStatuschangedate(String statuschangedate) {
		this.statuschangedate = statuschangedate;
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


	/**
	 * Accepts null, which Gson omits when writing JSON unless the instance is built with
	 * serializeNulls.
	 */
	public void setVendorid(Integer vendorid) {
		this.vendorid = vendorid;
	}


	/**
	 * Stores the text as given. When Gson serialises this object, the value is written under the
	 * yougive key named in the field's annotation.
	 */
	public void setYougive(String yougive) {
		this.yougive = yougive;
	}
}
