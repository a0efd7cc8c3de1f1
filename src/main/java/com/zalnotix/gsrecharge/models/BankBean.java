/*
 * Mutable holder for one bank entry: three String fields with plain getters and setters, no
 * checks, and each field null until set.
 */
package com.zalnotix.gsrecharge.models;

public class BankBean {

    private String bankName;
    private String shortCode;
    private String bankId;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getShortCode() {
        return shortCode;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

}
