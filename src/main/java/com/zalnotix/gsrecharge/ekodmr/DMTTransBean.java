/*
 * Plain data holder for one money-transfer transaction record: nineteen string fields, each behind
 * a getter and setter that store and return the value unchanged, with no validation or conversion.
 * Amounts, dates and ids are all kept as text, so callers must parse them themselves; every field
 * is null until set.
 */
package com.zalnotix.gsrecharge.ekodmr;

public class DMTTransBean {

    private String id;
    private String mobileNo;
    /**
     * recipientId and recipient_mobile mix camel case and underscores; each accessor follows its
     * own field's spelling, so call them exactly as written.
     */
    private String recipientId;
    private String recipient_mobile;
    private String recipient_name;
    private String accountno;
    private String bankName;
    private String ifsc;
    /**
     * amount is a String, so sorting compares text unless the caller parses it first: "100" sorts
     * before "20".
     */
    private String amount;
    private String serviceName;
    private String mdsName;
    private String distName;
    private String createByUserName;
    /**
     * createdDate is stored exactly as received; no format is assumed or checked here.
     */
    private String createdDate;
    private String rechargeId;
    private String transactionId;
    private String bankRefrenceNo;
    private String transactionStatus;
    /**
     * receiptId, transactionId and rechargeId are separate values; nothing here links or checks
     * them against each other.
     */
    private String receiptId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public String getRecipient_mobile() {
        return recipient_mobile;
    }

    public void setRecipient_mobile(String recipient_mobile) {
        this.recipient_mobile = recipient_mobile;
    }

    public String getRecipient_name() {
        return recipient_name;
    }

    public void setRecipient_name(String recipient_name) {
        this.recipient_name = recipient_name;
    }

    public String getAccountno() {
        return accountno;
    }

    public void setAccountno(String accountno) {
        this.accountno = accountno;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Bean introspection derives the property name MDSName from these accessors, not mdsName,
     * because the part after get starts with two capitals.
     */
    public String getMDSName() {
        return mdsName;
    }

    public void setMDSName(String mdsName) {
        this.mdsName = mdsName;
    }

    public String getDistName() {
        return distName;
    }

    public void setDistName(String distName) {
        this.distName = distName;
    }

    public String getCreateByUserName() {
        return createByUserName;
    }

    public void setCreateByUserName(String createByUserName) {
        this.createByUserName = createByUserName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getRechargeId() {
        return rechargeId;
    }

    public void setRechargeId(String rechargeId) {
        this.rechargeId = rechargeId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getBankRefrenceNo() {
        return bankRefrenceNo;
    }

    public void setBankRefrenceNo(String bankRefrenceNo) {
        this.bankRefrenceNo = bankRefrenceNo;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }

}
