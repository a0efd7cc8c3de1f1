/*
 * Mutable holder for one credit or debit entry: nine String fields, each with a plain getter and
 * setter, none validated and all null until set.
 */
package com.zalnotix.gsrecharge.models;

public class ModelClassCrDr {

    /**
     * Both amounts are text; the class neither parses them nor relates amount to currentAmount.
     */
    private String amount;
    private String currentAmount;
    private String remark;
    private String userName;
    private String rechargeId;
    private String creditTypeName;
    private String paymentTypeName;
    /**
     * The creation date is kept as the raw string given to the setter, with no parsing or format
     * check.
     */
    private String createdDate;
    /**
     * Stored apart from userName; the two name fields are independent, and no link is kept between
     * them.
     */
    private String creditDebitUserName;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrentAmount() {
        return currentAmount;
    }

    public void setCurrentAmount(String currentAmount) {
        this.currentAmount = currentAmount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRechargeId() {
        return rechargeId;
    }

    public void setRechargeId(String rechargeId) {
        this.rechargeId = rechargeId;
    }

    public String getCreditTypeName() {
        return creditTypeName;
    }

    public void setCreditTypeName(String creditTypeName) {
        this.creditTypeName = creditTypeName;
    }

    public String getPaymentTypeName() {
        return paymentTypeName;
    }

    public void setPaymentTypeName(String paymentTypeName) {
        this.paymentTypeName = paymentTypeName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getCreditDebitUserName() {
        return creditDebitUserName;
    }

    public void setCreditDebitUserName(String creditDebitUserName) {
        this.creditDebitUserName = creditDebitUserName;
    }

}
