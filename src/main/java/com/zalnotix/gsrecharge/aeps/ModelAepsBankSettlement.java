/*
 * Plain holder for one settlement bank recipient: eight string fields, each with a getter and
 * setter that store and return the value unchanged, with no checks or conversion, so any value,
 * including null, comes back as given.
 */
package com.zalnotix.gsrecharge.aeps;

public class ModelAepsBankSettlement {

    /**
     * Every field is null until its setter is called.
     */
    private String recipient_id;
    private String name;
    private String account;
    private String ifsc;
    private String bank_code;
    /**
     * status, status_description and rejection_reason are independent strings; nothing here keeps
     * them consistent with one another.
     */
    private String status;
    private String status_description;
    private String rejection_reason;

    public String getRecipient_id() {
        return recipient_id;
    }

    public void setRecipient_id(String recipient_id) {
        this.recipient_id = recipient_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getBank_code() {
        return bank_code;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_description() {
        return status_description;
    }

    public void setStatus_description(String status_description) {
        this.status_description = status_description;
    }

    public String getRejection_reason() {
        return rejection_reason;
    }

    public void setRejection_reason(String rejection_reason) {
        this.rejection_reason = rejection_reason;
    }

}
