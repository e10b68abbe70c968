/*
 * Gathers everything a withdrawal request can carry: the amounts, the payout account and bank
 * details, the payee's identity and contact data, and ids for the withdrawal and its type. All
 * thirty-two fields are strings with a plain getter and setter, so amounts travel as text. No
 * field is checked, converted or derived from another. Several fields hold near-identical data
 * under different keys, and each stays null until its own setter is called, so filling one never
 * fills its twin.
 */
package com.ta.caltario.network.retrofit.modelrequest;

/** Request body of the marketplace API; Gson sends the fields under their own names. */
public class WithDrawalRequest {
    private String userId;
    private String language;
    /**
     * languagePrefKey is kept apart from language, and each goes out under its own key.
     */
    private String languagePrefKey;
    /**
     * Four amount fields sit side by side, and none is computed from the others. With amount "100"
     * and fees "5", totalAmount stays null unless its own setter is called. The values are text,
     * so "100.50" is sent exactly as typed.
     */
    private String amount;
    private String requestedAmount;
    private String totalAmount;
    /**
     * Spelled withdrawlAmount, which is also its JSON key. A field named withdrawalAmount would be
     * a different key.
     */
    private String withdrawlAmount;
    private String fees;
    /**
     * accountNo and accountNumber are separate keys, so setAccountNo("123") leaves
     * getAccountNumber() returning null.
     */
    private String accountNo;
    private String accountNumber;
    private String accountTitle;
    private String atmLocation;
    private String bankAddress;
    private String bankName;
    private String branchName;
    private String city;
    /**
     * cnic, like every identity field here, is carried as plain text with no format check.
     */
    private String cnic;
    private String country;
    private String currencyType;
    private String firstName;
    private String lastName;
    private String iban;
    private String mobileNumber;
    private String nationality;
    private String payMethod;
    private String remarks;
    private String routingCode;
    private String swiftCode;
    /**
     * withdrawalId and the two type ids are independent. withdrawalTypeId and withdrawlTypeId
     * differ by one letter and are sent as two keys, so setting one leaves the other null.
     */
    private String withdrawalId;
    private String withdrawalTypeId;
    private String withdrawlTypeId;
    /**
     * Only the image's name is carried here, as a string. No file content is part of this object.
     */
    private String imageName;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }

    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }

    public String getLanguagePrefKey() { return languagePrefKey; }
    public void setLanguagePrefKey(String languagePrefKey) { this.languagePrefKey = languagePrefKey; }

    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }

    public String getRequestedAmount() { return requestedAmount; }
    public void setRequestedAmount(String requestedAmount) { this.requestedAmount = requestedAmount; }

    public String getTotalAmount() { return totalAmount; }
    public void setTotalAmount(String totalAmount) { this.totalAmount = totalAmount; }

    public String getWithdrawlAmount() { return withdrawlAmount; }
    public void setWithdrawlAmount(String withdrawlAmount) { this.withdrawlAmount = withdrawlAmount; }

    public String getFees() { return fees; }
    public void setFees(String fees) { this.fees = fees; }

    public String getAccountNo() { return accountNo; }
    public void setAccountNo(String accountNo) { this.accountNo = accountNo; }

    public String getAccountNumber() { return accountNumber; }
    public void setAccountNumber(String accountNumber) { this.accountNumber = accountNumber; }

    public String getAccountTitle() { return accountTitle; }
    public void setAccountTitle(String accountTitle) { this.accountTitle = accountTitle; }

    public String getAtmLocation() { return atmLocation; }
    public void setAtmLocation(String atmLocation) { this.atmLocation = atmLocation; }

    public String getBankAddress() { return bankAddress; }
    public void setBankAddress(String bankAddress) { this.bankAddress = bankAddress; }

    public String getBankName() { return bankName; }
    public void setBankName(String bankName) { this.bankName = bankName; }

    public String getBranchName() { return branchName; }
    public void setBranchName(String branchName) { this.branchName = branchName; }

    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }

    public String getCnic() { return cnic; }
    public void setCnic(String cnic) { this.cnic = cnic; }

    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }

    public String getCurrencyType() { return currencyType; }
    public void setCurrencyType(String currencyType) { this.currencyType = currencyType; }

    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }

    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }

    public String getIban() { return iban; }
    public void setIban(String iban) { this.iban = iban; }

    public String getMobileNumber() { return mobileNumber; }
    public void setMobileNumber(String mobileNumber) { this.mobileNumber = mobileNumber; }

    public String getNationality() { return nationality; }
    public void setNationality(String nationality) { this.nationality = nationality; }

    public String getPayMethod() { return payMethod; }
    public void setPayMethod(String payMethod) { this.payMethod = payMethod; }

    public String getRemarks() { return remarks; }
    public void setRemarks(String remarks) { this.remarks = remarks; }

    public String getRoutingCode() { return routingCode; }
    public void setRoutingCode(String routingCode) { this.routingCode = routingCode; }

    public String getSwiftCode() { return swiftCode; }
    public void setSwiftCode(String swiftCode) { this.swiftCode = swiftCode; }

    public String getWithdrawalId() { return withdrawalId; }
    public void setWithdrawalId(String withdrawalId) { this.withdrawalId = withdrawalId; }

    public String getWithdrawalTypeId() { return withdrawalTypeId; }
    public void setWithdrawalTypeId(String withdrawalTypeId) { this.withdrawalTypeId = withdrawalTypeId; }

    public String getWithdrawlTypeId() { return withdrawlTypeId; }
    public void setWithdrawlTypeId(String withdrawlTypeId) { this.withdrawlTypeId = withdrawlTypeId; }

    public String getImageName() { return imageName; }
    public void setImageName(String imageName) { this.imageName = imageName; }
}
