/*
 * Mutable holder for one payment request: thirteen String fields with plain getters and setters,
 * none validated and all null until set.
 */
package com.zalnotix.gsrecharge.models;

public class ModelClassPayreqlist {

    private String id;
    /**
     * The parent's bank is held as a single details string, while the child's bank is split into a
     * name and an account number.
     */
    private String parentBankDetails;
    private String childBankName;
    private String childAccountNo;
    private String transferId;
    private String paymentType;
    /**
     * The requested and approved amounts are separate text fields, and this class does not relate
     * one to the other.
     */
    private String amount;
    private String approveAmount;
    private String remark;
    private String paymentStatus;
    /**
     * The outstanding figure is kept as given, not worked out from the amounts above.
     */
    private String outstanding;
    private String createDate;
    private String createdBy;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentBankDetails() {
        return parentBankDetails;
    }

    public void setParentBankDetails(String parentBankDetails) {
        this.parentBankDetails = parentBankDetails;
    }

    public String getChildBankName() {
        return childBankName;
    }

    public void setChildBankName(String childBankName) {
        this.childBankName = childBankName;
    }

    public String getChildAccountNo() {
        return childAccountNo;
    }

    public void setChildAccountNo(String childAccountNo) {
        this.childAccountNo = childAccountNo;
    }

    public String getTransferId() {
        return transferId;
    }

    public void setTransferId(String transferId) {
        this.transferId = transferId;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getApproveAmount() {
        return approveAmount;
    }

    public void setApproveAmount(String approveAmount) {
        this.approveAmount = approveAmount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getOutstanding() {
        return outstanding;
    }

    public void setOutstanding(String outstanding) {
        this.outstanding = outstanding;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

}
