/*
 * Holds one transaction record as fourteen String fields, each with a plain getter and setter that
 * do no checks, conversion or other work. No accessor reads or changes another field, so the
 * fields can be filled in any order and any subset.
 */
package com.zalnotix.gsrecharge.aeps;

/**
 * Has only the implicit no-argument constructor, so every field starts as null until its setter is
 * called.
 */
public class ModelClassAEPSTxn {
    /**
     * Amount, TransactionDate and TransactionStatus are kept as text exactly as set. Any
     * arithmetic, date ordering or status comparison has to parse or compare the strings in the
     * calling code, and a getter returns null for a field that was never set.
     */
    private String Id, DealerName, MobileNo, UserCode, Amount, ShopName, SenderName,TxId,MerchantName,
            TransactionDate,BankReffNo,AddharNumber,TransactionComment,TransactionStatus;


    public String getTransactionStatus() {
        return TransactionStatus;
    }

    public void setTransactionStatus(String transactionStatus) {
        TransactionStatus = transactionStatus;
    }
    public String getTransactionComment() {
        return TransactionComment;
    }

    public void setTransactionComment(String transactionComment) {
        TransactionComment = transactionComment;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getDealerName() {
        return DealerName;
    }

    public void setDealerName(String dealerName) {
        DealerName = dealerName;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public String getSenderName() {
        return SenderName;
    }

    public void setSenderName(String senderName) {
        SenderName = senderName;
    }

    public String getTxId() {
        return TxId;
    }

    public void setTxId(String txId) {
        TxId = txId;
    }

    public String getMerchantName() {
        return MerchantName;
    }

    public void setMerchantName(String merchantName) {
        MerchantName = merchantName;
    }

    public String getTransactionDate() {
        return TransactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        TransactionDate = transactionDate;
    }

    public String getBankReffNo() {
        return BankReffNo;
    }

    public void setBankReffNo(String bankReffNo) {
        BankReffNo = bankReffNo;
    }

    public String getAddharNumber() {
        return AddharNumber;
    }

    public void setAddharNumber(String addharNumber) {
        AddharNumber = addharNumber;
    }






}
