/*
 * Mutable holder for one child user's record: six String fields with plain accessors. Nothing is
 * validated, and every field starts null.
 */
package com.zalnotix.gsrecharge.models;

public class ChildBean {

    private String userId;
    private String userName;
    private String firstName;
    private String lastName;
    private String mobileNo;
    /**
     * The balance is stored as text, so any arithmetic needs a parse by the caller.
     */
    private String balance;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

}
