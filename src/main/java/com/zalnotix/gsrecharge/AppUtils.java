/*
 * Gathers the app's server request templates, stored-setting key strings, text-message templates,
 * provider lists and a few static helpers in one class whose members are all static. Request code
 * takes a template, swaps each angle-bracket token for a real value and sends the resulting
 * string. The helpers check connectivity, compare dotted versions, test amounts for zero, join
 * strings with commas, stamp the local time and build a spinner dialog. The static lists and the
 * two mutable request strings are shared by every caller in the process. Nothing here fills or
 * resets them, so they hold whatever other code last put in them.
 */
package com.zalnotix.gsrecharge;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.zalnotix.gsrecharge.aeps.ModelAEPSonboarduser;
import com.zalnotix.gsrecharge.models.BankBean;
import com.zalnotix.gsrecharge.models.BannerBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds only static members and so works as a namespace; no shown code creates an instance of it.
 */
public class AppUtils {

    // URL templates: the <...> tokens are replaced with the request values before use.

    public static final String OFFER_IMAGE_URL = "https://portal.example/Recharge";
    /**
     * Ends at the service root with no method name or query, so a request built from it has to add
     * both.
     */
    public static final String OFFER_SUBMIT_URL = "https://portal.example/ReCharge/AndroidApi.asmx";
    /**
     * Each token ends with '>', so replacing "<mob>" cannot also match a longer token such as
     * "<mobi>" that starts the same way.
     */
    public static final String OFFER_URL = "https://portal.example/ReCharge/AndroidApi.asmx/OfferList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";

    /**
     * The phone parameter already has a fixed digit prefix ahead of <mob>, so <mob> should carry
     * only the remaining digits. <msg> is placed into the query exactly as given, because this
     * template does no encoding of its own.
     */
    public static final String Whatsapp_Api = "https://api.whatsapp.com/send?phone=91<mob>&text=<msg>";

    /**
     * The recipient number is fixed, so <msg> is the only token to replace.
     */
    public static final String Whatsappcomplaint_Api = "https://api.whatsapp.com/send?phone=910000000000&text=<msg>";

    /**
     * A dotted numeric string, the same shape isNewerVersion splits and compares part by part.
     */
    public static final String app_version = "2.6";
    public static final String GET_OTP = "https://portal.example/ReCharge/AndroidAPI.asmx/SendOTP?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
    /**
     * Has the same identity tokens as GET_OTP plus <otp>, which is the only extra value a verify
     * request needs.
     */
    public static final String VERIFY_OTP = "https://portal.example/ReCharge/AndroidAPI.asmx/VerifyDevice?MobileNo=<mob>&PinNo=<pin>&OTP=<otp>&ApiAuthKey=<imei>";
    public static final String RESEND_OTP = "https://portal.example/ReCharge/AndroidAPI.asmx/ResendOTP?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";

    /**
     * A command endpoint base. DTH_PAYMENT_REQUEST_URL_PARAMETERS begins with '?', so the two join
     * by plain concatenation.
     */
    public static final String DTH_PAYMENT_REQUEST_URL = "https://portal.example/ReCharge/APIAndroid.aspx";
    /**
     * Starts with '?' and is meant to follow DTH_PAYMENT_REQUEST_URL. source is fixed to ANDROID
     * and <comm> carries the command.
     */
    public static final String DTH_PAYMENT_REQUEST_URL_PARAMETERS = "?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&source=ANDROID&ApiAuthKey=<imei>";

    /**
     * A date-range report whose command comes from <cmd>. FOS_Statements below is the same request
     * with the command fixed.
     */
    public static final String Reports = "https://portal.example/ReCharge/APIAndroid.aspx?Mob=<mobileno>&pin=<pinnumber>&ApiAuthKey=<imei>&StartDate=<startdt>&EndDate=<enddt>&Cmd=<cmd>&source=ANDROID";


    /**
     * Matches Reports except that Cmd is fixed, so one token fewer has to be filled.
     */
    public static final String FOS_Statements = "https://portal.example/ReCharge/APIAndroid.aspx?Mob=<mobileno>&pin=<pinnumber>&ApiAuthKey=<imei>&StartDate=<startdt>&EndDate=<enddt>&Cmd=FosStatement&source=ANDROID";

    /**
     * Like DTH_PAYMENT_REQUEST_URL_PARAMETERS with one more token, <serviceid>. It also starts
     * with '?' for direct appending.
     */
    public static final String DTH_SCHEME_REQUEST_URL_PARAMETERS = "?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&ServiceId=<serviceid>&source=ANDROID&ApiAuthKey=<imei>";

    /**
     * Ends with '?', so RECHARGE_REQUEST_URL_PARAMETERS, which has no leading '?', can be appended
     * straight after it.
     */
    public static final String RECHARGE_REQUEST_URL = "https://portal.example/ReCharge/APIs.aspx?";

    /**
     * Every value travels inside one Url parameter as key=value pairs joined by %7C, the
     * percent-encoded vertical bar. A substituted value holding a raw '&' would end the Url
     * parameter early and split the pairs wrongly.
     */
    public static final String AUTO_OPERATOR_URL = "https://portal.example/ReCharge/SubMFetchService.asmx/Mobile_Check?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Ctel=<mobno>";
    /**
     * Uses the same packed Url layout as AUTO_OPERATOR_URL, with a fixed offer pair and with
     * <mobi> and <optr> filling the tel and operator pairs.
     */
    public static final String DTH_INFO_URL = "https://portal.example/ReCharge/SubMFetchService.asmx/DTH_CUSTOMER_INFO?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
    public static final String ELECTRICITY_INFO_URL = "https://portal.example/ReCharge/SubMFetchService.asmx/ELECTRICITY_INFO?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
    public static final String GAS_INFO_URL = "https://portal.example/ReCharge/SubMFetchService.asmx/GAS_INFO?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
    /**
     * Its operator token is <opt>, not <optr> as in the neighbouring templates, so code that
     * replaces only "<optr>" leaves this one unfilled.
     */
    public static final String BHARATGAS_INFO_URL = "https://portal.example/ReCharge/SubMFetchService.asmx/BSNL?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<opt>";
    /**
     * <polno> fills the tel pair, and the trailing mob pair is sent with no value.
     */
    public static final String INSURANCE_INFO_URL = "https://portal.example/ReCharge/SubMFetchService.asmx/LIC_Plan?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<polno>%7Coperator=<optr>%7Cmob=";
    public static final String DTH_PLANSIMPLE_URL = "https://portal.example/ReCharge/SubMFetchService.asmx/DTH?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coperator=<optr>";
    public static final String ROFFER_URL = "https://portal.example/ReCharge/SubMFetchService.asmx/ROFFER?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
    /**
     * Takes a <cirl> token for the circle pair where ROFFER_URL has a tel pair.
     */
    public static final String SIMPLE_PLAN_URL = "https://portal.example/ReCharge/SubMFetchService.asmx/SIMPLE?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Ccricle=<cirl>%7Coperator=<optr>";
    public static final String DTH_HEAVYREFRESH_URL = "https://portal.example/ReCharge/SubMFetchService.asmx/DTH_Heavy?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";


    /**
     * A query string only, with no base and no leading '?'. It is appended to
     * RECHARGE_REQUEST_URL.
     */
    public static final String RECHARGE_REQUEST_URL_PARAMETERS = "Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>";

    /**
     * Calls the same endpoint as GETCHILD_URL_PARAMETERS but fills UserId and UserMobileNo from
     * <uid> and <umob>.
     */
    public static final String CHILDTREE_URL_PARAMETERS = "https://portal.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&UserId=<uid>&ApiAuthKey=<imei>&UserMobileNo=<umob>";
    /**
     * UserId and UserMobileNo are present in the query but left blank.
     */
    public static final String GETCHILD_URL_PARAMETERS = "https://portal.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&UserId=&UserMobileNo=";

    public static final String COMMISION_URL_PARAMETERS = "https://portal.example/ReCharge/AndroidApi.asmx/CommissionList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";

    /**
     * <dt1> is a single date. The date format the server expects is not fixed anywhere in this
     * template.
     */
    public static final String COMMISIONDATE_URL_PARAMETERS = "https://portal.example/ReCharge/AndroidApi.asmx/DateWiseCommission?MobileNo=<mob>&PinNo=<pin>&Date=<dt1>&ApiAuthKey=<imei>";

    /**
     * The caller, the parent and the new user each get their own tokens: <mob>/<pin>, then
     * <pid>/<pmob>, then <uname>/<umob>.
     */
    public static final String CREATEUSER_URL_PARAMETERS = "https://portal.example/ReCharge/AndroidApi.asmx/CreateUser?MobileNo=<mob>&PinNo=<pin>&ParentId=<pid>&ApiAuthKey=<imei>&ParentMobileNo=<pmob>&UserName=<uname>&UserMobileNo=<umob>";

    public static final String PAYREQLIST_PARAMETERS = "https://portal.example/ReCharge/AndroidApi.asmx/ChiledPaymentRequestList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&StartDate=<dt1>&EndDate=<dt2>";

    /**
     * Page size is fixed at 25. LASTTRANSACTION_PARAMETERS5 differs only in asking for 5.
     */
    public static final String LASTTRANSACTION_PARAMETERS = "https://portal.example/ReCharge/AndroidApi.asmx/LastTransaction?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&PageSize=25";
    public static final String LASTTRANSACTION_PARAMETERS5 = "https://portal.example/ReCharge/AndroidApi.asmx/LastTransaction?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&PageSize=5";

    /**
     * Carries the requested, approved and balance-transfer amounts as three separate tokens, along
     * with status and creator tokens.
     */
    public static final String PAYPARTIALTFR_URL_PARAMETERS = "https://portal.example/Recharge/AndroidApi.asmx/PaymentRequestProcessNew?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&PaymentReqId=<pid>&ProcessStatus=<st>&RequestAmount=<ramt>&ApproveAmount=<appamt>&BalanceTransferAmount=<btamt>&CreatedBy=<cby>";

    /**
     * These three statement templates use identical token names (<mobile_number>, <pinnumber>,
     * <imei>, <stdt>, <endt>), so one replacement routine can fill any of them.
     */
    public static final String CREDIT_URL_PARAMETERS = "https://portal.example/ReCharge/AndroidApi.asmx/MyTopUpDate?MobileNo=<mobile_number>&PinNo=<pinnumber>&ApiAuthKey=<imei>&StartDate=<stdt>&EndDate=<endt>";
    public static final String DEBIT_URL_PARAMETERS = "https://portal.example/ReCharge/AndroidApi.asmx/MydownLinePaymentDate?MobileNo=<mobile_number>&PinNo=<pinnumber>&ApiAuthKey=<imei>&StartDate=<stdt>&EndDate=<endt>";
    public static final String REFUND_URL_PARAMETERS = "https://portal.example/ReCharge/AndroidApi.asmx/RefundReportDate?MobileNo=<mobile_number>&PinNo=<pinnumber>&ApiAuthKey=<imei>&StartDate=<stdt>&EndDate=<endt>";
    public static final String GETSTATE_URL_PARAMETERS = "https://portal.example/ReCharge/AndroidApi.asmx/statelist?MobileNo=<mobile_number>&PinNo=<pinnumber>&ApiAuthKey=<imei>";
    /**
     * Adds <stid>, the StateId, to the tokens GETSTATE_URL_PARAMETERS uses.
     */
    public static final String GETCITY_URL_PARAMETERS = "https://portal.example/ReCharge/AndroidApi.asmx/citylist?MobileNo=<mobile_number>&PinNo=<pinnumber>&StateId=<stid>&ApiAuthKey=<imei>";
    public static final String PAYREQ_TYPE = "https://portal.example/ReCharge/AndroidApi.asmx/AcceptedPaymentRequestType?MobileNo=<mobile_number>&PinNo=<pinnumber>&ApiAuthKey=<imei>";


    /**
     * Every profile field has its own token. Any token left unreplaced goes to the server as
     * literal angle-bracket text.
     */
    public static final String UPDATEMYPROFILE_URL_PARAMETERS = "https://portal.example/ReCharge/AndroidApi.asmx/UpdateUserInfo?MobileNo=<mobile_number>&PinNo=<pinnumber>&ApiAuthKey=<imei>&UserName=<usrnm>&PhoneNo=<usrmob>&FirstName=<usrfirstnm>&LastName=<usrlastnm>&Email=<email>&PinNumber=<usrpin>&Address=<usraddress>&CompanyName=<usrcompany>&AddharNo=<usraadhaar>&PanNo=<usrpan>&GSTNo=<usrgst>&StateId=<stid>&CityId=<ctid>";

    public static final String GETMYPROFILE_URL_PARAMETERS = "https://portal.example/ReCharge/AndroidApi.asmx/GetUserInfo?MobileNo=<mobile_number>&PinNo=<pinnumber>&ApiAuthKey=<imei>";

    public static final String LOGIN_URL = "https://portal.example/ReCharge/AndroidApi.asmx/Authentication?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
    public static final String BALANCE_URL = "https://portal.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
    /**
     * Holds both <imei> and <imei2>. Because "<imei>" includes its closing bracket, replacing it
     * leaves "<imei2>" intact, and the reverse holds too.
     */
    public static final String UNREGISTER_URL = "https://portal.example/ReCharge/androidapi.asmx/UnregisterFCM?MobileNo=<mob>&PinNo=<pin>&ImeiNo=<imei>&ApiAuthKey=<imei2>";
    /**
     * Only <imei2> appears here, so a routine that fills "<imei>" alone leaves this template
     * unfilled.
     */
    public static final String UNREGISTERALL_URL = "https://portal.example/ReCharge/androidapi.asmx/UnregisterAllFCMRecord?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei2>";
    /**
     * ImeiNumber and ApiAuthKey take separate tokens, <imei> and <imei2>, as in UNREGISTER_URL.
     */
    public static final String SERVER_REGISTER_URL = "https://portal.example/ReCharge/AndroidApi.asmx/FCMRegistration?MobileNo=<mob>&PinNo=<pin>&ImeiNumber=<imei>&FCMKey=<fkey>&ApiAuthKey=<imei2>";

    public static final String PrivacyURL = "https://portal.example/Recharge/Download/MasterPrivacyPolicy.html";

    public static final String APPNAME_URL = "GS Recharge";
    public static final String FOLDERNAME_URL = "GSRecharge";

    public static final String BANNER_URL_PARAMETERS = "https://portal.example/ReCharge/AndroidApi.asmx/MobileBannerList?MobileNo=<mobileno>&PinNo=<pinnumber>&ApiAuthKey=<imei>";
    /**
     * A folder base ending in '/', so a file name appends directly with no separator.
     */
    public static final String BANNERDOWNLOAD_URL_PARAMETERS = "https://portal.example/Recharge/uploadimages/";


    /**
     * Ends with '&', leaving room for further query pairs to be appended after the key.
     */
    public static final String COMPLAINTLIST_URL = "https://portal.example/ReCharge/AndroidApi.asmx/UserwiseComplain?ApiAuthKey=<imei>&";

    public static final String DASHBOARDDETAILSURL = "https://portal.example/ReCharge/AndroidApi.asmx/TodayRechrageSummary?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";

    public static final String CREDITLIST_URL = "https://portal.example/ReCharge/AndroidApi.asmx/CreditList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
    public static final String DEBITLIST_URL = "https://portal.example/ReCharge/AndroidApi.asmx/DebitList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";


    /**
     * These are key strings only. Changing a value here changes the text that every user of the
     * constant looks up, so anything stored under the old text would no longer be found.
     */
    public static final String IMEI_PREFERENCE = "imeiprefrence";
    public static final String SUBSCRIBE_PREFERENCE = "subscribepref";
    public static final String USER_NAME_EDIT_TEXT_PREFERENCE = "username";
    public static final String PIN_EDIT_TEXT_PREFERENCE = "pin";
    public static final String REMEMBER_PREFERENCE = "rememberme";
    public static final String UT_PREFERENCE = "ut_type";
    public static final String VALIDATE_MOB_PREF = "valimob";
    public static final String AEPSVALIDATE_MOB_PREF = "aepsvalimob";
    public static final String AEPSUSER_CODE_PREF = "aepsusercode";
    public static final String UN_PREFERENCE = "un_name";
    public static final String FASTRECHARGE_PREFERENCE = "fastrech";
    public static final String SHOWPOPUP_PREFERENCE = "showpopuppref";
    public static final String SHOWOVERLAY_SETTINGPREF = "overlaypopuppref";
    public static final String TotalLimit_Pref = "total_limit";
    public static final String UsedLimit_Pref = "used_limit";
    public static final String RemainingLimit_Pref = "remain_limit";


    public static final String UpdateApp_PREFERENCE = "yesno";
    public static final String PAYMENTSMS_PREFERENCE = "paysms";
    /**
     * <amnt> and <amt> are separate tokens. Since each ends with '>', replacing "<amt>" never
     * touches "<amnt>", so the order of replacement does not matter.
     */
    public static final String PAYMENTSMS_STRING = "Dear <child>, Your Balance on Date <dt> is Rs.<amnt>. Thank you for your Payment of Rs.<amt>";

    public static final String RESEND_PREFERENCE = "resendrech";
    public static final String PURCHASESMS_PREFERENCE = "pursms";
    public static final String PURCHASESMS_STRING = "Dear <child>, Your Balance on Date <dt> is Rs.<amnt>. Thank you for your Purchase of Rs.<amt>";

    public static final String OUTSTANDINGSMS_PREFERENCE = "outsms";
    /**
     * Adds a <parent> token that the payment and purchase message templates lack.
     */
    public static final String OUTSTANDINGSMS_STRING = "Dear <child>, Your Oustanding Balance on Date <dt> is Rs.<amnt>. From <parent>";


    /**
     * Amount and AdvanceCommision take separate tokens, and the credit/debit choice goes in <cd>.
     */
    public static final String ADDOUTSTANDING_URL = "https://portal.example/Recharge/AndroidApi.asmx/AddOutstanding?MobileNo=<mob>&PinNo=<pin>&RequestedMoNo=<rmo>&ApiAuthKey=<imei>&AdvanceCommision=<adcm>&Amount=<amt>&CrDr=<cd>&Remark=<rmk>";
    /**
     * Ends with an empty Cid pair. GETCOMMBYCID_URL calls the same endpoint with <cid> filled.
     */
    public static final String OUTSTANDINGDOWNLINE_URL = "https://portal.example/Recharge/AndroidApi.asmx/GetDownlineOutstandingList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&Cid=";

    public static final String OUTSTANDINGBALANCE_URL = "https://portal.example/Recharge/AndroidApi.asmx/OutstadingBalance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";

    /**
     * <sdt> and <edt> bound the statement, and <cid> selects the downline account.
     */
    public static final String OUTSTANDINGSTATEMENT_URL = "https://portal.example/Recharge/AndroidApi.asmx/GetDownlineOutstandingStatement?MobileNo=<mob>&PinNo=<pin>&Cid=<cid>&ApiAuthKey=<imei>&StartDate=<sdt>&EndDate=<edt>";

    public static final String ADJUSTOUTSTANDING_URL = "https://portal.example/Recharge/AndroidApi.asmx/OutstadingAdjustment?MobileNo=<mob>&PinNo=<pin>&ParentId=<pid>&ApiAuthKey=<imei>&ParentUsername=<pnm>&ChildId=<cid>&ChildUsername=<cnm>&Amount=<amt>&CrDr=<cd>&Remark=<rmk>";

    public static final String EDITCOMMISSION_URL = "https://portal.example/Recharge/AndroidApi.asmx/UpdateOutstandingCommission?MobileNo=<mob>&PinNo=<pin>&CId=<cid>&ApiAuthKey=<imei>&AdvanceCommision=<comm>";

    public static final String MYOUTSTANDINGSTATEMENT_URL = "https://portal.example/Recharge/AndroidApi.asmx/GetMyOutstandingStatement?MobileNo=<mob>&PinNo=<pin>&Pid=<pid>&ApiAuthKey=<imei>&StartDate=<sdt>&EndDate=<edt>";

    public static final String BANKDETAIL_URL = "https://portal.example/Recharge/AndroidApi.asmx/GetMyBankDetail?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";

    public static final String GETCOMMBYCID_URL = "https://portal.example/Recharge/AndroidApi.asmx/GetDownlineOutstandingList?MobileNo=<mob>&PinNo=<pin>&Cid=<cid>&ApiAuthKey=<imei>";
    /**
     * The three collection templates differ in their tokens. COLLECTION_URL has <advcomm> but no
     * <flt>. COLLECTIONWITHTFR_URL has <flt> but no <advcomm>. COLLECTIONWITHTFRPARTIAL_URL has
     * both, plus <prtamt>.
     */
    public static final String COLLECTION_URL = "https://portal.example/ReCharge/AndroidApi.asmx/PaymentCollection?MobileNo=<mob>&PinNo=<pin>&ParentBankDetail=<pbnk>&ApiAuthKey=<imei>&ChildBankName=<cbnk>&ChildAccountNo=<cacc>&TransferId=<utr>&Paymenttype=<ptyp>&ChildId=<cid>&ChildUsername=<cnm>&AmountWithCommission=<advamt>&AdvanceCommision=<advcomm>&Amounts=<amt>&Remarks=<rmk>";
    public static final String COLLECTIONWITHTFR_URL = "https://portal.example/ReCharge/AndroidApi.asmx/PaymentCollectionWithTransfer?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&ParentBankDetail=<pbnk>&ChildBankName=<cbnk>&ChildAccountNo=<cacc>&TransferId=<utr>&Paymenttype=<ptyp>&ChildId=<cid>&ChildUsername=<cnm>&AmountWithCommission=<advamt>&Flat=<flt>&Amounts=<amt>&Remarks=<rmk>";
    public static final String COLLECTIONWITHTFRPARTIAL_URL = "https://portal.example/Recharge/AndroidApi.asmx/PaymentCollectionWithPartialTransfer?MobileNo=<mob>&ApiAuthKey=<imei>&PinNo=<pin>&ParentBankDetail=<pbnk>&ChildBankName=<cbnk>&ChildAccountNo=<cacc>&TransferId=<utr>&Paymenttype=<ptyp>&ChildId=<cid>&ChildUsername=<cnm>&AmountWithCommission=<advamt>&AdvCommission=<advcomm>&Flat=<flt>&Amounts=<amt>&PartialBalanceTransfer=<prtamt>&Remarks=<rmk>";

    /**
     * Fixed sharing text with embedded newlines and no tokens.
     */
    public static final String share_text = "Hello,\nGS Recharge Recharge application is now on Google Play Store \nhttps://play.google.com/store/apps/details?id=com.zalnotix.gsrecharge";

    /**
     * Each address part has its own short token (<aaa>, <ccc>, <ddd>, <lll>, <ppp>, <sss>), and
     * every one must be replaced before sending.
     */
    public static final String Register_Cust_DMT = "https://portal.example/ReCharge/EKO2DMRTansfer.asmx/RegisterCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&Name=<flname>&area=<aaa>&city=<ccc>&district=<ddd>&line=<lll>&pincode=<ppp>&state=<sss>&dob=<dob>&ApiAuthKey=<imei>";
    public static final String Validate_Cust_DMT = "https://portal.example/ReCharge/EKO2DMRTansfer.asmx/ValidateCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&ApiAuthKey=<imei>";
    /**
     * Needs both <otp> and <orfid>, which fill the OTP and OTPRefId parameters.
     */
    public static final String RegisterOTP_Cust_DMT = "https://portal.example/ReCharge/EKO2DMRTansfer.asmx/VerifyCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&OTP=<otp>&OTPRefId=<orfid>&ApiAuthKey=<imei>";
    public static final String ResendOTP_DMT = "https://portal.example/ReCharge/EKO2DMRTansfer.asmx/ResendOTP?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&ApiAuthKey=<imei>";
    public static final String Banklist_DMT = "https://portal.example/ReCharge/EKO2DMRTansfer.asmx/BankList?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>";
    public static final String Bankeko_DMT = "https://portal.example/ReCharge/EKO2DMRTansfer.asmx/AllBankDetailByEKOAPI?MobileNo=<mobile_number>&PinNo=<pinno>&BankCode=<bnkcd>&ApiAuthKey=<imei>";
    public static final String Banklistaeps_DMT = "https://portal.example/ReCharge/MoneyTransfer.asmx/BankList?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>";
    public static final String VarifyAcc_DMT = "https://portal.example/ReCharge/EKO2DMRTansfer.asmx/VerifyAccount?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&BankCode=<bnkcd>&AccountNo=<accno>&IfscCode=<ifsccd>&ApiAuthKey=<imei>";
    /**
     * Uses both <validation_mobileno> and <validation_mobileno2>. The closing '>' keeps a
     * replacement of the first from matching the second.
     */
    public static final String AddBeneficiary_DMT = "https://portal.example/ReCharge/EKO2DMRTansfer.asmx/AddBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&IfscCode=<ifsccd>&MobileNumber=<validation_mobileno>&Name=<accname>&CustomerMobileNo=<validation_mobileno2>&AccountNo=<accno>&BankCode=<bnkcd>&ApiAuthKey=<imei>";
    public static final String BeneficiaryList_DMT = "https://portal.example/ReCharge/EKO2DMRTansfer.asmx/AllBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&ApiAuthKey=<imei>";
    public static final String BeneficiaryDelete_DMT = "https://portal.example/ReCharge/EKO2DMRTansfer.asmx/DeleteBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&recipientid=<rid>&recipientidtype=<rtyp>&ApiAuthKey=<imei>";
    public static final String TransactionList_DMT = "https://portal.example/ReCharge/EKO2DMRTansfer.asmx/TransactionList?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&ApiAuthKey=<imei>";
    /**
     * The OTP parameter takes <pinno2>, a token separate from <pinno> for PinNo. The two merchant
     * document pairs are always sent empty.
     */
    public static final String TransferMoney_DMT = "https://portal.example/ReCharge/EKO2DMRTansfer.asmx/TransferMoneyNew?MobileNo=<mobile_number>&PinNo=<pinno>&IfscCode=<ifsccd>&Amount=<amt>&BankName=<bnknm>&OTP=<pinno2>&recipientid=<rid>&recipient_mobileno=<rmob>&recipient_name=<rname>&recipient_id_type=<rtyp>&recipient_accountno=<raccno>&Channel=<chnl>&MerchantDocumentIdType=&MerchantDocumentId=&Pincode=<pncd>&ReceiptId=<rcid>&ApiAuthKey=<imei>";
    /**
     * Here <rid> fills ClientRefferenceId, while in CheckStatus_DMT it fills RechargeId. The same
     * token name therefore stands for different fields depending on the template.
     */
    public static final String Refund_DMT = "https://portal.example/ReCharge/EKO2DMRTansfer.asmx/Refund?MobileNo=<mobile_number>&PinNo=<pinno>&TransactionId=<tid>&ClientRefferenceId=<rid>&OTP=<otp>&ApiAuthKey=<imei>";
    public static final String CheckStatus_DMT = "https://portal.example/ReCharge/EKO2DMRTansfer.asmx/StatusCheck?MobileNo=<mobile_number>&PinNo=<pinno>&TransactionId=<tid>&RechargeId=<rid>&ApiAuthKey=<imei>";
    public static final String RefundOTP_DMT = "https://portal.example/ReCharge/EKO2DMRTansfer.asmx/RefundResendOTP?MobileNo=<mobile_number>&PinNo=<pinno>&TransactionId=<tid>&ApiAuthKey=<imei>";
    public static final String DMRCharges_DMT = "https://portal.example/ReCharge/EKO2DMRTansfer.asmx/DMRCharges?MobileNo=<mobile_number>&PinNo=<pinno>&Amount=<amt>&ApiAuthKey=<imei>";

    /**
     * These QR templates name the pin token <pass> rather than <pin>, so a routine built for the
     * other templates will not fill them.
     */
    public static final String Check_QrCode_Url = "https://portal.example/ReCharge/ICICIUPITransfer.asmx/GetMNOGenerateQrCode?MobileNo=<mob>&PinNo=<pass>&ApiAuthKey=<imei>";
    public static final String Activate_QrCode_Url = "https://portal.example/ReCharge/ICICIUPITransfer.asmx/MNOGenerateQrCode?MobileNo=<mob>&PinNo=<pass>&DisplayName=<DisplayName>&ApiAuthKey=<imei>";
    /**
     * Remark is fixed to NA, so only <amnt> varies besides the identity tokens.
     */
    public static final String Generate_ICICI_QrCode = "https://portal.example/ReCharge/ICICIUPITransfer.asmx/GenerateQrCode?MobileNo=<mob>&PinNo=<pass>&Remark=NA&Amount=<amnt>&ApiAuthKey=<imei>";
    /**
     * Takes the same tokens as Check_QrCode_Status; only the method path differs.
     */
    public static final String ICICI_Verify_Status = "https://portal.example/ReCharge/ICICIUPITransfer.asmx/StatusCheckfromBank?MobileNo=<mob>&PinNo=<pass>&systemtransactionId=<transId>&ApiAuthKey=<imei>";
    public static final String Check_QrCode_Status = "https://portal.example/ReCharge/ICICIUPITransfer.asmx/StatusCheckfromlocal?MobileNo=<mob>&PinNo=<pass>&systemtransactionId=<transId>&ApiAuthKey=<imei>";
    public static final String Update_DisplayName_Url = "https://portal.example/ReCharge/ICICIUPITransfer.asmx/UpdateMNOGenerateQrCode?MobileNo=<mob>&PinNo=<pass>&DisplayName=<DisplayName>&ApiAuthKey=<imei>";
    public static final String check_limit_icici = "https://portal.example/Recharge/ICICIUPITransfer.asmx/LoadWalletlimit?MobileNo=<mob>&PinNo=<pass>&ApiAuthKey=<imei>";


    /**
     * Besides the identity tokens it needs <usrcd>, <bkid>, <ifcd> and <accno>.
     */
    public static final String AEPS_addbank = "https://portal.example/ReCharge/Ekoaeps.asmx/AddSettelmentBank?MobileNo=<mob>&PinNo=<pin>&UserCode=<usrcd>&BankId=<bkid>&ApiAuthKey=<imei>&IFSC=<ifcd>&AccountNumber=<accno>";
    public static final String AEPS_showbank = "https://portal.example/ReCharge/Ekoaeps.asmx/ViewSettelmentBank?MobileNo=<mob>&PinNo=<pin>&UserCode=<usrcd>&ApiAuthKey=<imei>";
    /**
     * Has no query and no tokens, so whatever parameters this request needs cannot come from this
     * string.
     */
    public static final String AEPS_onboardUser = "https://portal.example/ReCharge/Ekoaeps.asmx/onboardUser";


    public static final String AEPS_getcredential = "https://portal.example/ReCharge/Ekoaeps.asmx/GetCredential?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
    /**
     * AEPS_ActiveService and AEPS_BankActive use exactly the same token set; only the method path
     * differs.
     */
    public static final String AEPS_ActiveService = "https://portal.example/ReCharge/Ekoaeps.asmx/ActiveService?MobileNo=<mob>&PinNo=<pin>&MobileNumber=<mobile_validate>&ApiAuthKey=<imei>&AEPSId=<aid>&Usercode=<usrcd>&ModelNo=<mdlno>&devicenumbers=<dvcno>";
    public static final String AEPS_BankActive = "https://portal.example/ReCharge/Ekoaeps.asmx/BankActiveService?MobileNo=<mob>&PinNo=<pin>&MobileNumber=<mobile_validate>&ApiAuthKey=<imei>&AEPSId=<aid>&Usercode=<usrcd>&ModelNo=<mdlno>&devicenumbers=<dvcno>";
    /**
     * Has the same tokens as AEPS_ActiveService without ModelNo and devicenumbers.
     */
    public static final String AEPS_ActiveServiceStatus = "https://portal.example/ReCharge/Ekoaeps.asmx/ActiveServiceStatus?MobileNo=<mob>&PinNo=<pin>&MobileNumber=<mobile_validate>&ApiAuthKey=<imei>&AEPSId=<aid>&Usercode=<usrcd>";
    public static final String AEPS_GetOnboardUserList = "https://portal.example/ReCharge/Ekoaeps.asmx/GetOnboardUserList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
    public static final String AEPS_ValidateAgent = "https://portal.example/ReCharge/Ekoaeps.asmx/ValidateAgent?MobileNo=<mob>&PinNo=<pin>&MobileNumber=<mobile_validate>&ApiAuthKey=<imei>";
    public static final String AEPS_VerifyAgent = "https://portal.example/ReCharge/Ekoaeps.asmx/VerifyAgent?MobileNo=<mob>&PinNo=<pin>&MobileNumber=<mobile_validate>&Otp=<otp>&ApiAuthKey=<imei>";

    public static final String AEPS_sendmoney = "https://portal.example/ReCharge/Ekoaeps.asmx/SendMoney?MobileNo=<mob>&PinNo=<pin>&recipient_id=<rcid>&name=<nm>&ApiAuthKey=<imei>&account=<acc>&ifsc=<ifc>&Amount=<amt>&paymentMode=<pymd>&UserCode=<usrcd>";

/**
 * The payout charge templates sit on their own service path. The _amount variant adds <amnt>.
 */
public static final String AEPS_payoutcharges="https://portal.example/ReCharge/MinksPayoutAPI.asmx/PayoutChargesList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
    public static final String AEPS_payoutcharges_amount="https://portal.example/ReCharge/MinksPayoutAPI.asmx/PayoutCharges?MobileNo=<mob>&PinNo=<pin>&Amount=<amnt>&ApiAuthKey=<imei>";

    public static final String AEPS_commslab="https://portal.example/Recharge/MinksPayoutAPI.asmx/AepsChargeList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";



    /**
     * <resp> is placed into DataReponse exactly as given. A response text containing '&', '#' or
     * spaces would break the query unless it is encoded before substitution.
     */
    public static final String AEPS_sendresponse = "https://portal.example/ReCharge/Ekoaeps.asmx/AepsResponse?MobileNo=<mob>&PinNo=<pin>&DataReponse=<resp>&ApiAuthKey=<imei>";
    /**
     * Status, AepsId and SearchbyValue are sent empty, so the only tokens are the identity values
     * and the date range.
     */
    public static final String AEPS_txnlist = "https://portal.example/ReCharge/Ekoaeps.asmx/AEPSTransaction?MobileNo=<mob>&PinNo=<pin>&StartDate=<sdt>&EndDate=<edt>&ApiAuthKey=<imei>&Status=&AepsId=&SearchbyValue=";

    public static final String AEPS_Status = "https://portal.example/ReCharge/Ekoaeps.asmx/CHECKAEPSStatus?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
    public static final String AEPS_checkstatus = "https://portal.example/ReCharge/Ekoaeps.asmx/AepsTransactionStatus?MobileNo=<mob>&PinNo=<pin>&ClientTrxid=<rid>&ApiAuthKey=<imei>";


    public static final String PAYREQLISTMY_PARAMETERS = "https://portal.example/ReCharge/AndroidApi.asmx/PaymentRequestList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
    /**
     * <smob> is the number being searched for, kept separate from the caller's <mob>.
     */
    public static final String SEARCHSTATUS_PARAMETERS = "https://portal.example/ReCharge/AndroidApi.asmx/Inquiry?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&SearchMobileNo=<smob>";


    /**
     * Unlike most templates here, these carry no MobileNo or PinNo, only operator, account and key
     * tokens.
     */
    public static final String FASTAG_BBPS_BILLFETCH="https://portal.example/ReCharge/bbpspaysprint.asmx/FastagBillFetchAPI?servicename=<optr>&accountNumber=<accno>&ApiAuthKey=<imei>";
    /**
     * Ends with an empty extraparameter pair.
     */
    public static final String ELEGAS_BBPS_BILLFETCH="https://portal.example/ReCharge/bbpspaysprint.asmx/BillFetchAPI?servicename=<optr>&accountNumber=<accno>&ApiAuthKey=<imei>&extraparameter=";


    /**
     * Not final, so any code can overwrite it at run time, and every later reader sees the new
     * value. It starts as a fixed digit string.
     */
    public static String RECHARGE_REQUEST_MOBILENO = "1234567890";
    /**
     * Starts empty. Being a mutable static, it holds whatever was last assigned to it.
     */
    public static String RECHARGE_REQUEST_PIN = "";


    /**
     * Shared lists that start empty. No shown code fills or clears them, so their contents depend
     * on whichever code wrote them last.
     */
    public static List<BannerBean> bannerlist = new ArrayList<BannerBean>();
    public static List<ModelAEPSonboarduser> detaillist = new ArrayList<ModelAEPSonboarduser>();
    public static List<BankBean> allbanklist = new ArrayList<>();
    public static List<BankBean> allbanklistaeps = new ArrayList<>();

    /**
     * Provider names kept as plain strings. PGVCL and GujaratGascompanyLimited each appear twice,
     * so a first-match search such as indexOf returns only the earlier position.
     */
    public static String[] allProviderArray = {"VODAFONE", "AIRTEL", "IDEA", "BSNL", "TELENOR", "DOCOMO", "RELIANCE", "Jio", "INDICOM",
            "MTS", "MTNL", "VIDEOCON", "AIRCEL", "LOOP", "DTH", "BigTv", "DishTV", "Sky", "D2H", "Sun",
            "PGVCL", "UGVCL", "MGVCL", "GEB", "Bangalore", "Rajdhani", "Delhi", "Yamuna", "Telangana", "Transport", "Rajasthan",
            "Energy", "AndhraPradesh", "Torrent", "MadhyaPradesh", "Jamshedpur", "India", "Chhattis", "Calcutta", "PaschimKshetra", "Noida", "MSEDC", "ADANI", "Mahanagar", "Indraprast", "GujaratGascompanyLimited", "BajajFinserv", "HomeCredit", "RajkotTrafficPoliceChallan", "PGVCL", "PaschimGujaratVijCompanyLtd", "CapitalFinance", "MadhyaGujaratVijCompanyLimited",
            "DakshinGujaratVijCompanyLimited", "UttarGujaratVijCompanyLimited", "TorrentPower", "BSESRajdhaniPowerLimitedDelhi",
            "BSESYamunaPowerLimitedDelhi", "northdelhipowerlimited", "SouthernPowerDistributionCompanyofTelanganaLimited", "BrihanMumbaiElectricSupplyandTransportUndertaking", "SouthernpowerDistributionCompanyLtdofAndhraPradesh",
            "MadhyaPradeshMadhyaKshetraVidyutVitaranCompany", "MSEDCLimited", "NoidaPowerCompanyLimited", "MadhyaPradeshPaschimKshetraVidyutVitaran", "CalcuttaElectricitySupplyLtd", "ChhattisgarhStateElectricityBoard", "IndiaPowerCorporationLimited", "BangaloreElectricitySupplyCompany","RAssamPowerDistributionCompanyLtd", "AssamPowerDistributionCompanyLtd",
            "BharatpurElectricityServicesLtd", "BikanerElectricitySupplyLimited", "ChamundeshwariElectricitySupplyCorpLtd", "DamanandDiuElectricityDepartment", "DakshinHaryanaBijliVitranNigam",
            "DNHPowerDistributionCompanyLimited", "EasternPowerDistributionCompanyofAndhraPradeshLimited", "GulbargaElectricitySupplyCompanyLimited", "HubliElectricitySupplyCompanyLtd", "JamshedpurUtilitiesandServicesCompanyLimited", "JaipurandAjmerViyutVitranNigam", "JodhpurVidyutVitranNigamLtd", "JharkhandBijliVitranNigamLimited", "KotaElectricityDistributionLtd", "MadhyaPradeshPoorvKshetraVidyutVitaranCompanyLimited", "MeghalayaPowerDistributionCorporationLtd", "NorthBiharPowerDistributionCompanyLtd", "ODISHADiscoms", "PunjabStatePowerCorporationLtd", "AdaniElectricityMumbaiLimited", "RajasthanVidyutVitranNigamLimited", "SouthBiharPowerDistributionCompanyLtd", "SNDLNagpur", "TripuraStateElectricityCorporationLtd", "TamilNaduElectricityBoard", "TPAjmerDistributionLtd", "TataPowerMumbai", "UttarHaryanaBijliVitranNigam", "UttarakhandPowerCorporationLimited", "UttarPradeshPowerCorpLtd-URBAN", "UttarPradeshPowerCorpLtd-RURAL", "WestBengalStateElectricity",
            "ADANIGAS", "MahanagarGasLimited", "IndraprastGas", "GujaratGascompanyLimited", "HaryanaCitygas", "SitiEnergyGas", "BharatGas", "TripuraNaturalGasCompanyLtd", "SabarmatiGasLimited", "UniqueCentralPipedGasesPvtLtd", "VadodaraGasLimited", "AavantikaGasLtd","HPGas", "IndaneGas", "IMPS","NEFT","AEPS","Payout","LIC","RecipientVerification","HDFCBank-Fastag","BankOfBaroda-Fastag","CanaraBank-Fastag","ICICIBank-Fastag","IDBIBank-Fastag","IndusladBank-Fastag","EquitasBank-Fastag","KotakMahindraBank-Fastag","IDFCFIRSTBank-Fastag","IndianHighwaysManagementCompanyLtd-Fastag","PaulMerchants-Fastag","Paytm-Fastag","FedralBank-Fastag","AirtelPaymentBank-Fastag","CityUnionBank-Fastag","KVBBank-Fastag","PunjabNationalBank-Fastag","SouthIndianBank-Fastag","SBI-Fastag","AxisBank-Fastag","TNEB"};

    // Logo drawables, indexed like allProviderArray.
    public static Integer[] allProviderArrayImages={R.drawable.vodafon_rgh, R.drawable.airtel_rgh, R.drawable.idea_logo, R.drawable.bsnl_rgh, R.drawable.telenor, R.drawable.tatadocomo_rgh, R.drawable.reliancegsm_rgh,R.drawable.rel_jio, R.drawable.tataindicom_logo, R.drawable.mts_india, R.drawable.mtnl_logo,R.drawable.videocon_logo, R.drawable.aircel_rgh, R.drawable.loop_logo,R.drawable.airtel_dth,R.drawable.bigtv_dth,R.drawable.dishtv_dth,R.drawable.tatasky_dth,R.drawable.videocon_dth,R.drawable.sun_dth,
            R.drawable.paschimgujvij,R.drawable.uttargujvij,R.drawable.madhyagujvij,R.drawable.geb,R.drawable.bescom,R.drawable.bsesrajdhani,R.drawable.ndpl,R.drawable.bsesyamuna,R.drawable.southernpower,R.drawable.bestele,R.drawable.rajele,R.drawable.energy,R.drawable.andhraele,R.drawable.torrent,R.drawable.madhyaele,R.drawable.jamshedpur,R.drawable.indiapower,R.drawable.chattis,R.drawable.cesce,R.drawable.madhyaele,R.drawable.noida,R.drawable.msedc,R.drawable.adani,R.drawable.mgas,R.drawable.igl,R.drawable.ggas,R.drawable.bajaj,R.drawable.homefirst,R.drawable.trafficrajkot,R.drawable.paschimgujvij,R.drawable.paschimgujvij,R.drawable.capitalfinance,R.drawable.madhyagujvij,R.drawable.dgvcl,R.drawable.uttargujvij,R.drawable.torrent,R.drawable.bsesrajdhani,R.drawable.bsesyamuna,R.drawable.ndpl,R.drawable.southernpower,R.drawable.bestele,R.drawable.southernpower,R.drawable.madhyaele,R.drawable.msedc,R.drawable.noida,R.drawable.madhyaele,R.drawable.cesce,R.drawable.chattis,R.drawable.indiapower,R.drawable.bescom,R.drawable.apdcl,R.drawable.apdcl,R.drawable.cesce,R.drawable.cesce,R.drawable.cesce,R.drawable.ddl,R.drawable.dhbvn,R.drawable.dnhpdcl,R.drawable.apepdcl,R.drawable.gescom,R.drawable.hescom,R.drawable.jamshedpur,R.drawable.avvnl,R.drawable.jovvnl,R.drawable.jbvnl,R.drawable.kedl,R.drawable.madhyaele,R.drawable.megapower,R.drawable.northbihar,R.drawable.odisha,R.drawable.pspcl,R.drawable.adani,R.drawable.rajele,R.drawable.southernpower,R.drawable.sndl,R.drawable.tsecl,R.drawable.tneb,R.drawable.tpadl,R.drawable.tatapower,R.drawable.uhbvn,R.drawable.upcl,R.drawable.uppcl,R.drawable.uppcl,R.drawable.wbsedcl,R.drawable.adani,R.drawable.mgas,R.drawable.igl,R.drawable.ggas,R.drawable.hcg,R.drawable.sitigas,R.drawable.bharatgas,R.drawable.tngcl,R.drawable.sabarmatigas,R.drawable.ucpgl,R.drawable.vadogas,R.drawable.avantikagas,R.drawable.hpgas,R.drawable.indanegas,R.drawable.imps,R.drawable.neft,R.drawable.aeps,R.drawable.aeps,R.drawable.lic,R.drawable.moneytrfr,R.drawable.fthdfc,R.drawable.ftbob,R.drawable.fcanara,R.drawable.fticici,R.drawable.fidbi,R.drawable.ftindusind,R.drawable.ftequitas,R.drawable.ftkotak,R.drawable.ftidfc,R.drawable.ftindusind,R.drawable.fpaulmerch,R.drawable.ftpaytm,R.drawable.ftfedral,R.drawable.ftairtel,R.drawable.ftcityunion,R.drawable.ftkvb,R.drawable.ftpunjab,R.drawable.ftsouthib,R.drawable.ftsbi,R.drawable.ftaxis,R.drawable.tneb};



    /**
     * Joins the non-null, non-empty entries with commas and no spaces. For example, {"", "a",
     * null, "b"} gives "a,b", and an empty array gives "". A null array throws
     * NullPointerException at values.length.
     */
    public static String arrayToString(String[] values) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            // An empty builder means nothing has been written yet, so no separator goes in.
            // Skipped leading entries therefore never cause a leading comma.
            if (result.length() == 0) {
                // Only null and "" are skipped. A value made only of spaces is not "" and is kept.
                if (values[i] == null || values[i].equals("")) {
                    // skip null or empty entries
                } else {
                    result.append(values[i]);
                }
            } else {
                if (values[i] == null || values[i].equals("")) {
                    // skip null or empty entries
                } else {
                    // Each later value gets its comma in front, never behind, so the result has no
                    // trailing comma.
                    result.append("," + values[i]);
                }
            }
        }
        return result.toString();
    }

    // Compares dotted versions part by part, so 2.10 is newer than 2.6.
    public static boolean isNewerVersion(String current, String latest) {
        // split takes a regular expression, so the dot is escaped. An unescaped "." would match
        // every character and leave no parts.
        String[] a = current.split("\\.");
        String[] b = latest.split("\\.");
        // Runs to the longer length, and missing parts count as 0. So "2.6" against "2.6.0" finds
        // no difference and returns false.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // A part that is not a whole number, such as "6a", makes parseInt throw
            // NumberFormatException, which is not caught here. A null argument throws
            // NullPointerException at split.
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            // The first differing part decides. For "2.6.1" against "2.6", index 2 compares 1 with
            // 0, and 1 < 0 is false, so an older latest version gives false.
            if (x != y) {
                return x < y;
            }
        }
        // Equal versions are not newer, so the result is false.
        return false;
    }

    // An amount such as "10.00" holds "0.00" but is not zero.
    public static boolean isZeroAmount(String amount) {
        // Trims first so " 0 " still parses. A null amount throws NullPointerException, which the
        // catch below does not handle because it takes only NumberFormatException.
        try {
            // Compares as a double, so "0", "0.0", "00.000" and "-0" all give true, while "0.001"
            // gives false.
            return Double.parseDouble(amount.trim()) == 0;
        } catch (NumberFormatException e) {
            // Text that does not parse falls back to a substring test: "0.00 Rs" gives true and
            // "NA" gives false.
            return amount.contains("0.00");
        }
    }

    /**
     * Returns true only when an active network is connected or connecting. Otherwise it shows a
     * blocking notice and returns false. Any exception in the check or while building the dialog
     * also ends in false.
     */
    public static boolean isOnline(Context contint) {
        try {
            // Reading the active network needs the network-state permission. If that call throws,
            // the outer catch turns the failure into false with no dialog.
            ConnectivityManager cm = (ConnectivityManager) contint.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // A network that is still connecting counts as online, so a request sent right after a
            // true result can still fail.
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                return true;
            } else {
                final Dialog dialog1 = new Dialog(contint);
                dialog1.getWindow();
                // The window feature has to be requested before setContentView. Android throws if
                // it is requested after content is set, and the outer catch would swallow that,
                // leaving no dialog.
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.internetdialog);
                try {
                    // A transparent window background lets only the layout's own drawing show. A
                    // failure here is ignored so the dialog still appears.
                    dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                } catch (Exception exp) {
                }
                // Back presses and outside taps do not close it; only the two buttons do.
                dialog1.setCancelable(false);
                // Sizes the window to wrap the layout, after the content has been set.
                dialog1.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The animation style is read when the dialog shows, so it is set before show().
                dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                // Both buttons only dismiss the dialog. Neither retries nor changes the result the
                // caller already received.
                Button btn_cancel = dialog1.findViewById(R.id.btninternetcancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog1.dismiss();
                    }
                });
                Button btn_notification = dialog1.findViewById(R.id.btninternetok);
                btn_notification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog1.dismiss();
                    }
                });
                // show() does not block. The method goes on to return false while the dialog stays
                // on screen.
                dialog1.show();
            }
        } catch (Exception exp) {
        }
        // Reached when no usable network was found or when anything above threw.
        return false;
    }

    /**
     * Gives the local time in the device's default time zone, on a 24-hour clock with zero-padded
     * fields.
     */
    public static String getCurrentDate() {
        Calendar cc = Calendar.getInstance();
        // A new formatter is built on each call, so no SimpleDateFormat, whose internal state is
        // mutable, is shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Calling toString() on a String returns the same value, so the result is just the
        // formatted text.
        return sdf.format(cc.getTime()).toString();
    }


    /**
     * Builds, shows and returns a spinner dialog that cannot be cancelled. Back presses cannot
     * close it, so the caller must keep the returned Dialog and dismiss it, or the screen stays
     * blocked.
     */
    public static Dialog showDialogProgressBarNew(Context act) {
        final Dialog progrbar;
        progrbar = new Dialog(act);
        // The feature request comes before setContentView, as Android requires.
        progrbar.requestWindowFeature(1);
        progrbar.setCancelable(false);
        // A transparent background leaves only the spinner layout visible.
        progrbar.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progrbar.setContentView(R.layout.dialognew);
        // The lookup works only because setContentView ran first. Before that, findViewById finds
        // nothing in the dialog.
        ProgressBar progressBar = (ProgressBar) progrbar.findViewById(R.id.spin_kit);
        // The SpinKit DoubleBounce drawable replaces the bar's default indeterminate animation.
        DoubleBounce doubleBounce = new DoubleBounce();
        progressBar.setIndeterminateDrawable(doubleBounce);
        // A dialog created a few lines above has not yet been shown, so this check always passes
        // and show() runs.
        if (!progrbar.isShowing())
            progrbar.show();
        // The dialog is returned already on screen.
        return progrbar;
    }

}
