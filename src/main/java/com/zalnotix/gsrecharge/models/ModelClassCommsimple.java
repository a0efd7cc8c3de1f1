/*
 * Mutable holder for one service's commission row: five String fields with plain getters and
 * setters and no validation.
 */
package com.zalnotix.gsrecharge.models;

public class ModelClassCommsimple {

    private String rechargeType;
    private String serviceName;
    /**
     * The type is stored beside the value but never applied here. commission and surCharge stay
     * raw text until a caller parses them.
     */
    private String commissionType;
    private String commission;
    private String surCharge;

    public String getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getCommissionType() {
        return commissionType;
    }

    public void setCommissionType(String commissionType) {
        this.commissionType = commissionType;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getSurCharge() {
        return surCharge;
    }

    public void setSurCharge(String surCharge) {
        this.surCharge = surCharge;
    }

}
