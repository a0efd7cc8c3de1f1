/*
 * Holds one commission entry as plain text: the amount bounds it covers, the credits named for
 * mds, dist and dealer, and the calculate type. Fields are private and are set and read only
 * through the getters and setters, with no parsing or checks.
 */
package com.zalnotix.gsrecharge.aeps;

public class AepsCommissionBean {

    /**
     * Amounts are kept as strings, so callers must parse them before comparing; nothing here
     * checks that the minimum is not above the maximum.
     */
    private String minAmount;
    private String maxAmount;
    private String mdsCreditAmount;
    private String distCreditAmount;
    private String dealerCreditAmount;
    private String calculateType;

    public String getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public String getMdsCreditAmount() {
        return mdsCreditAmount;
    }

    public void setMdsCreditAmount(String mdsCreditAmount) {
        this.mdsCreditAmount = mdsCreditAmount;
    }

    public String getDistCreditAmount() {
        return distCreditAmount;
    }

    public void setDistCreditAmount(String distCreditAmount) {
        this.distCreditAmount = distCreditAmount;
    }

    public String getDealerCreditAmount() {
        return dealerCreditAmount;
    }

    public void setDealerCreditAmount(String dealerCreditAmount) {
        this.dealerCreditAmount = dealerCreditAmount;
    }

    public String getCalculateType() {
        return calculateType;
    }

    public void setCalculateType(String calculateType) {
        this.calculateType = calculateType;
    }

}
