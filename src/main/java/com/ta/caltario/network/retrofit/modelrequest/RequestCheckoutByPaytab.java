/*
 * Gathers what one checkout sends in a single request body: buyer and order ids, contact and
 * address details, price and balance amounts, payment-gateway values and status fields, sixty-one
 * strings in all. Gson writes each field under its own name. Under default settings a field left
 * null is skipped, and only cashOnDelivery starts non-null. Every value, money included, is a
 * String, so callers format amounts themselves.
 */
package com.ta.caltario.network.retrofit.modelrequest;

/** Request body of the marketplace API; Gson sends the fields under their own names. */
public class RequestCheckoutByPaytab {
    /**
     * userId and userID are two fields sent as two keys. setUserId fills only the first, so a body
     * carrying both keys needs both setters called.
     */
    private String userId;
    private String userID;
    private String language;
    /**
     * postId/postid, and below them orderId/orderid, work the same way: each spelling is its own
     * field and its own JSON key, since Gson matches names case-sensitively.
     */
    private String postId;
    private String postid;
    private String orderId;
    private String orderid;
    private String email;
    private String mobileNumber;
    /**
     * Amounts such as actualpostprice, buyitnowprice, finalPrice and netPrice are plain Strings:
     * "150.00" goes out as the string "150.00". No parsing, rounding or summing happens in this
     * class, so totals must be worked out before the setters are called.
     */
    private String actualpostprice;
    private String address;
    /**
     * address, address1 and address2 are independent keys; filling address1 leaves address
     * untouched.
     */
    private String address1;
    private String address2;
    private String addressPhone;
    private String amountforcod;
    private String area;
    private String availabilityOfUser;
    private String buyitnowprice;
    private String cardId;
    private String cashAmount;
    /**
     * cashOnDelivery is the only field initialised to "", so its key is sent even when
     * setCashOnDelivery is never called. Passing null to the setter removes it again under default
     * Gson settings.
     */
    private String cashOnDelivery = "";
    private String city;
    /**
     * comission and commission are two distinct fields and keys, and each setter writes only its
     * own spelling.
     */
    private String comission;
    private String commission;
    private String country;
    private String creditUsed;
    private String deductedamountfromcard;
    private String deductmybalance;
    private String deliverylocation;
    private String deliverylocationid;
    private String finalPrice;
    private String freecreditdeduct;
    private String fulecharge;
    private String isDefault;
    /**
     * isPayByMyBalance, payByBalance and deductmybalance are three independent keys, and the class
     * keeps no link between their values.
     */
    private String isPayByMyBalance;
    private String isSaveByUser;
    private String isSucess;
    private String iscashondeliveryorder;
    private String listingPrice;
    private String location;
    private String locationId;
    private String merchantEmail;
    private String secretKey;
    private String netPrice;
    private String netamountPaidbybuyer;
    private String payByBalance;
    /**
     * paymentNonce, ptTransactionId and transactionId are three separate values; nothing here
     * copies one into another.
     */
    private String paymentNonce;
    private String paymentStatus;
    private String pinCode;
    /**
     * previousBalance is stored like any other string; nothing in this class subtracts or adds
     * amounts to it.
     */
    private String previousBalance;
    private String promoDiscount;
    private String ptTransactionId;
    private String reference;
    /**
     * responseCode and responseMessage share names with getters of PaytabsVerificationResponse but
     * are not filled from it. A caller that wants them in this body has to copy them in with the
     * setters.
     */
    private String responseCode;
    private String responseMessage;
    /**
     * shippingPrice and shippingrate are separate keys with no link between them in this class.
     */
    private String shippingPrice;
    private String shippingrate;
    private String state;
    private String transactionId;
    /**
     * transactionStatusCode and transactionStatusDescription start null like most fields, so they
     * appear in the body only once set.
     */
    private String transactionStatusCode;
    private String transactionStatusDescription;

    /**
     * Each accessor pair below only reads or writes its one field. None trims, validates, or
     * mirrors a value into an alternate spelling.
     */
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }

    public String getUserID() { return userID; }
    public void setUserID(String userID) { this.userID = userID; }

    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }

    public String getPostId() { return postId; }
    public void setPostId(String postId) { this.postId = postId; }

    public String getPostid() { return postid; }
    public void setPostid(String postid) { this.postid = postid; }

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }

    public String getOrderid() { return orderid; }
    public void setOrderid(String orderid) { this.orderid = orderid; }

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }

    public String getMobileNumber() { return mobileNumber; }
    public void setMobileNumber(String mobileNumber) { this.mobileNumber = mobileNumber; }

    public String getActualpostprice() { return actualpostprice; }
    public void setActualpostprice(String actualpostprice) { this.actualpostprice = actualpostprice; }

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }

    public String getAddress1() { return address1; }
    public void setAddress1(String address1) { this.address1 = address1; }

    public String getAddress2() { return address2; }
    public void setAddress2(String address2) { this.address2 = address2; }

    public String getAddressPhone() { return addressPhone; }
    public void setAddressPhone(String addressPhone) { this.addressPhone = addressPhone; }

    public String getAmountforcod() { return amountforcod; }
    public void setAmountforcod(String amountforcod) { this.amountforcod = amountforcod; }

    public String getArea() { return area; }
    public void setArea(String area) { this.area = area; }

    public String getAvailabilityOfUser() { return availabilityOfUser; }
    public void setAvailabilityOfUser(String availabilityOfUser) { this.availabilityOfUser = availabilityOfUser; }

    public String getBuyitnowprice() { return buyitnowprice; }
    public void setBuyitnowprice(String buyitnowprice) { this.buyitnowprice = buyitnowprice; }

    public String getCardId() { return cardId; }
    public void setCardId(String cardId) { this.cardId = cardId; }

    public String getCashAmount() { return cashAmount; }
    public void setCashAmount(String cashAmount) { this.cashAmount = cashAmount; }

    public String getCashOnDelivery() { return cashOnDelivery; }
    public void setCashOnDelivery(String cashOnDelivery) { this.cashOnDelivery = cashOnDelivery; }

    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }

    public String getComission() { return comission; }
    public void setComission(String comission) { this.comission = comission; }

    public String getCommission() { return commission; }
    public void setCommission(String commission) { this.commission = commission; }

    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }

    public String getCreditUsed() { return creditUsed; }
    public void setCreditUsed(String creditUsed) { this.creditUsed = creditUsed; }

    public String getDeductedamountfromcard() { return deductedamountfromcard; }
    public void setDeductedamountfromcard(String deductedamountfromcard) { this.deductedamountfromcard = deductedamountfromcard; }

    public String getDeductmybalance() { return deductmybalance; }
    public void setDeductmybalance(String deductmybalance) { this.deductmybalance = deductmybalance; }

    public String getDeliverylocation() { return deliverylocation; }
    public void setDeliverylocation(String deliverylocation) { this.deliverylocation = deliverylocation; }

    public String getDeliverylocationid() { return deliverylocationid; }
    public void setDeliverylocationid(String deliverylocationid) { this.deliverylocationid = deliverylocationid; }

    public String getFinalPrice() { return finalPrice; }
    public void setFinalPrice(String finalPrice) { this.finalPrice = finalPrice; }

    public String getFreecreditdeduct() { return freecreditdeduct; }
    public void setFreecreditdeduct(String freecreditdeduct) { this.freecreditdeduct = freecreditdeduct; }

    public String getFulecharge() { return fulecharge; }
    public void setFulecharge(String fulecharge) { this.fulecharge = fulecharge; }

    public String getIsDefault() { return isDefault; }
    public void setIsDefault(String isDefault) { this.isDefault = isDefault; }

    public String getIsPayByMyBalance() { return isPayByMyBalance; }
    public void setIsPayByMyBalance(String isPayByMyBalance) { this.isPayByMyBalance = isPayByMyBalance; }

    public String getIsSaveByUser() { return isSaveByUser; }
    public void setIsSaveByUser(String isSaveByUser) { this.isSaveByUser = isSaveByUser; }

    public String getIsSucess() { return isSucess; }
    public void setIsSucess(String isSucess) { this.isSucess = isSucess; }

    /**
     * iscashondeliveryorder has a setter but no getter, so Java code can't read it back. Gson
     * still writes it, because it reads the field directly.
     */
    public void setIscashondeliveryorder(String iscashondeliveryorder) { this.iscashondeliveryorder = iscashondeliveryorder; }

    public String getListingPrice() { return listingPrice; }
    public void setListingPrice(String listingPrice) { this.listingPrice = listingPrice; }

    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }

    public String getLocationId() { return locationId; }
    public void setLocationId(String locationId) { this.locationId = locationId; }

    public String getMerchantEmail() { return merchantEmail; }
    public void setMerchantEmail(String merchantEmail) { this.merchantEmail = merchantEmail; }

    public String getSecretKey() { return secretKey; }
    public void setSecretKey(String secretKey) { this.secretKey = secretKey; }

    public String getNetPrice() { return netPrice; }
    public void setNetPrice(String netPrice) { this.netPrice = netPrice; }

    public String getNetamountPaidbybuyer() { return netamountPaidbybuyer; }
    public void setNetamountPaidbybuyer(String netamountPaidbybuyer) { this.netamountPaidbybuyer = netamountPaidbybuyer; }

    public String getPayByBalance() { return payByBalance; }
    public void setPayByBalance(String payByBalance) { this.payByBalance = payByBalance; }

    public String getPaymentNonce() { return paymentNonce; }
    public void setPaymentNonce(String paymentNonce) { this.paymentNonce = paymentNonce; }

    public String getPaymentStatus() { return paymentStatus; }
    public void setPaymentStatus(String paymentStatus) { this.paymentStatus = paymentStatus; }

    public String getPinCode() { return pinCode; }
    public void setPinCode(String pinCode) { this.pinCode = pinCode; }

    public String getPreviousBalance() { return previousBalance; }
    public void setPreviousBalance(String previousBalance) { this.previousBalance = previousBalance; }

    public String getPromoDiscount() { return promoDiscount; }
    public void setPromoDiscount(String promoDiscount) { this.promoDiscount = promoDiscount; }

    public String getPtTransactionId() { return ptTransactionId; }
    public void setPtTransactionId(String ptTransactionId) { this.ptTransactionId = ptTransactionId; }

    public String getReference() { return reference; }
    public void setReference(String reference) { this.reference = reference; }

    public String getResponseCode() { return responseCode; }
    public void setResponseCode(String responseCode) { this.responseCode = responseCode; }

    public String getResponseMessage() { return responseMessage; }
    public void setResponseMessage(String responseMessage) { this.responseMessage = responseMessage; }

    public String getShippingPrice() { return shippingPrice; }
    public void setShippingPrice(String shippingPrice) { this.shippingPrice = shippingPrice; }

    public String getShippingrate() { return shippingrate; }
    public void setShippingrate(String shippingrate) { this.shippingrate = shippingrate; }

    public String getState() { return state; }
    public void setState(String state) { this.state = state; }

    public String getTransactionId() { return transactionId; }
    public void setTransactionId(String transactionId) { this.transactionId = transactionId; }

    public String getTransactionStatusCode() { return transactionStatusCode; }
    public void setTransactionStatusCode(String transactionStatusCode) { this.transactionStatusCode = transactionStatusCode; }

    /**
     * The last pair passes values through like all the others, so setting null here drops the key
     * from the body under default Gson settings.
     */
    public String getTransactionStatusDescription() { return transactionStatusDescription; }
    public void setTransactionStatusDescription(String transactionStatusDescription) { this.transactionStatusDescription = transactionStatusDescription; }
}
