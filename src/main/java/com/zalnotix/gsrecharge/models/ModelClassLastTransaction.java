/*
 * Mutable holder for one past transaction: eighteen String fields covering ids, amounts, balances,
 * commission values and more, each with a plain getter and setter and null until set. Nothing is
 * parsed or checked, so numbers and dates stay text.
 */
package com.zalnotix.gsrecharge.models;

public class ModelClassLastTransaction {

    private String rechargeId;
    private String serviceName;
    private String mobileNo;
    private String amount;
    /**
     * The status is free text; no set of allowed values is enforced.
     */
    private String status;
    private String operatorId;
    private String createdDate;
    private String surcharge;
    private String incentive;
    private String rechargeType;
    /**
     * Opening and closing balances are stored independently as text, and any difference between
     * them is left to the caller to compute.
     */
    private String openingBal;
    private String closingBal;
    private String commission;
    private String commissionType;
    /**
     * The upper-case name carries into the accessors as getMDS and setMDS.
     */
    private String MDS;
    private String dist;
    private String dealer;
    private String custinfo;

    public String getRechargeId() {
        return rechargeId;
    }

    public void setRechargeId(String rechargeId) {
        this.rechargeId = rechargeId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(String surcharge) {
        this.surcharge = surcharge;
    }

    public String getIncentive() {
        return incentive;
    }

    public void setIncentive(String incentive) {
        this.incentive = incentive;
    }

    public String getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    public String getOpeningBal() {
        return openingBal;
    }

    public void setOpeningBal(String openingBal) {
        this.openingBal = openingBal;
    }

    public String getClosingBal() {
        return closingBal;
    }

    public void setClosingBal(String closingBal) {
        this.closingBal = closingBal;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getCommissionType() {
        return commissionType;
    }

    public void setCommissionType(String commissionType) {
        this.commissionType = commissionType;
    }

    public String getMDS() {
        return MDS;
    }

    public void setMDS(String MDS) {
        // The parameter shadows the field. Without this., the value would be assigned to itself
        // and the field would stay null.
        this.MDS = MDS;
    }

    public String getDist() {
        return dist;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public String getDealer() {
        return dealer;
    }

    public void setDealer(String dealer) {
        this.dealer = dealer;
    }

    public String getCustinfo() {
        return custinfo;
    }

    public void setCustinfo(String custinfo) {
        this.custinfo = custinfo;
    }

}
