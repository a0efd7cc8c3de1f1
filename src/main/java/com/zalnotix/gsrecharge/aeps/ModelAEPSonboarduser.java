/*
 * Holds one AePS onboarding record: an id, mobile number, OTP status, user code, user status and
 * service status, all stored as Strings. Each field has a getter and setter with no checks or
 * conversion, so any field is null until it is set and accepts whatever text the caller passes.
 */
package com.zalnotix.gsrecharge.aeps;

public class ModelAEPSonboarduser {

    private  String Id;
    private  String MobileNo;
    private  String OtpStatus;
    private  String UserCode;
    private  String UserStatus;
    private  String ServiceStatus;


    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getOtpStatus() {
        return OtpStatus;
    }

    public void setOtpStatus(String otpStatus) {
        OtpStatus = otpStatus;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getUserStatus() {
        return UserStatus;
    }

    public void setUserStatus(String userStatus) {
        UserStatus = userStatus;
    }

    public String getServiceStatus() {
        return ServiceStatus;
    }

    public void setServiceStatus(String serviceStatus) {
        ServiceStatus = serviceStatus;
    }

}
