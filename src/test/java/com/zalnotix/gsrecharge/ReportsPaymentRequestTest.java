/*
 * Covers payment requests: a dealer files one with its parent distributor and sees each request's
 * status in its own list, while the distributor rejects, collects or collects with a full or
 * partial transfer from a list of its children's requests. Some setup goes around the screens:
 * fileRequest posts the same fields the form sends, and process sends the distributor's processing
 * request, both through CustomHttpClient to the portal fake, so state can be seeded before a
 * screen opens. Screen lookups come from ReportsTest, and infoMessage and firstRowWithStatus poll
 * because replies arrive asynchronously. After actions, the tests check balances and the transfer
 * list on the portal directly.
 */
package com.zalnotix.gsrecharge;

import static com.zalnotix.gsrecharge.ReportsTest.fromMenu;
import static com.zalnotix.gsrecharge.ReportsTest.rows;
import static com.zalnotix.gsrecharge.ReportsTest.started;
import static com.zalnotix.gsrecharge.ReportsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalnotix.gsrecharge.reports.PaymentreqlistActivity;
import com.zalnotix.gsrecharge.reports.PaymentreqlistmyActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;

/** Payment requests: the form, the user's own list and the parent's list of its children's requests. */
public class ReportsPaymentRequestTest extends PortalTestBase
{
    /** Files a payment request of the seeded user as the form posts it. */
    private static String fileRequest(String mobile, String pin, String amount, String tid) throws Exception
    {
        // kv alternates key and value, so the loop steps by two and the array must have an even
        // length; only the mobile, pin, amount and TID vary.
        ArrayList<NameValuePair> p = new ArrayList<>();
        String[] kv = {"Mob", mobile, "pin", pin, "Cmd", "PayReq", "Amount", amount, "PBank", "ICICI Bank - 000401556677", "CBank", "NA", "CAC", "NA",
                "TID", tid, "PType", "NEFT", "Remark", "NA", "source", "ANDROID", "ApiAuthKey", DEVICE};
        for (int i = 0; i < kv.length; i += 2) p.add(new BasicNameValuePair(kv[i], kv[i + 1]));
        return CustomHttpClient.executeHttpPost("https://portal.example/ReCharge/APIAndroid.aspx", p);
    }

    /** The distributor 9000000003 processes a request of its child as the child-request screen sends it. */
    private static String process(String id, String status, String approve, String transfer) throws Exception
    {
        // Fills each placeholder of the processing URL: the acting distributor and its pin are
        // fixed, the requested amount is always 750, and the caller gives the request id, status
        // code, approved amount and transfer amount.
        return CustomHttpClient.executeHttpGet(AppUtils.PAYPARTIALTFR_URL_PARAMETERS.replace("<mob>", "9000000003").replace("<pin>", "3333")
                .replace("<imei>", DEVICE).replace("<pid>", id).replace("<st>", status).replace("<ramt>", "750").replace("<appamt>", approve)
                .replace("<btamt>", transfer).replace("<cby>", "9000000004"));
    }

    private static String infoMessage()
    {
        // Polls until the latest dialog is open and carries a message view, so an info reply that
        // is still pending is not read too early.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.textViewmsg1) != null;
        });
        return ((TextView) inDialog(R.id.textViewmsg1)).getText().toString();
    }

    private static void type(Activity a, int id, String text)
    {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits until the child-request list shows this status on its first row (after a reply reloads it). */
    private static View firstRowWithStatus(Activity a, String status)
    {
        ListView list = a.findViewById(R.id.lazyList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && status.equals(text(list.getAdapter().getView(0, null, list), R.id.txtOpeningBal)));
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void paymentRequestIsFiledWithTheParent()
    {
        loggedInAs("9000000004");
        Activity form = fromMenu(ActivityMainDealer.class, "Payment Request");
        Spinner types = form.findViewById(R.id.spinprpaytype);
        Spinner banks = form.findViewById(R.id.spinbanknam);
        // Both spinners fill from the portal, four payment types and two banks, before anything
        // can be selected.
        waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 4 && banks.getAdapter() != null && banks.getAdapter().getCount() == 2);
        types.setSelection(1);
        banks.setSelection(1);
        type(form, R.id.edtprutrref, "UTR12345");
        type(form, R.id.edtpramnt, "750");
        type(form, R.id.edtprremark, "march dues");
        form.findViewById(R.id.BTN_OK111).performClick();

        // The portal gives the first request id 9001, and the reply names the parent that received
        // it.
        assertEquals("Payment request of Rs 750.00 sent to Divya Distributor (9000000003). Request ID: 9001", infoMessage());
        // After a successful send the amount field resets to "0".
        assertEquals("0", ((EditText) form.findViewById(R.id.edtpramnt)).getText().toString());
        // The btn_dth tab opens the user's own request list, where the row shows the selected type
        // (NEFT) and bank and the typed reference and remark.
        form.findViewById(R.id.btn_dth).performClick();
        Activity mine = next(form);
        ListView list = rows(mine, R.id.lazyList, 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("NEFT", text(row, R.id.txtCompayIn));
        assertEquals("Axis Bank - 917020012345", text(row, R.id.txtSurchargeOut));
        assertEquals("UTR12345", text(row, R.id.txtSurchargeIn));
        assertEquals("march dues", text(row, R.id.txtRevertIn));
    }

    @Test
    public void paymentRequestChecksAmountAndReference()
    {
        loggedInAs("9000000004");
        Activity form = fromMenu(ActivityMainDealer.class, "Payment Request");
        Spinner types = form.findViewById(R.id.spinprpaytype);
        waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 4);
        type(form, R.id.edtprutrref, "UTR12345");
        // The checks run in order: an empty amount, then an amount of 0, then a reference that is
        // too short, such as "U".
        type(form, R.id.edtpramnt, "");
        form.findViewById(R.id.BTN_OK111).performClick();
        assertEquals("Please enter valid Amount.", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edtpramnt, "0");
        form.findViewById(R.id.BTN_OK111).performClick();
        assertEquals("Amount should not be less then 0.", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edtpramnt, "100");
        type(form, R.id.edtprutrref, "U");
        form.findViewById(R.id.BTN_OK111).performClick();
        assertEquals("Please enter valid UTF/REF No.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myRequestsShowTheStatusOfEach() throws Exception
    {
        fileRequest("9000000004", "4444", "750", "UTR1");
        fileRequest("9000000004", "4444", "750", "UTR2");
        fileRequest("9000000004", "4444", "750", "UTR3");
        // Of the three requests, two are processed with different status codes and amounts and one
        // stays open, so the list shows three different statuses.
        process("9001", "1", "0", "0");
        process("9002", "3", "750", "750");
        loggedInAs("9000000004");
        Activity form = fromMenu(ActivityMainDealer.class, "Payment Request");
        form.findViewById(R.id.btn_dth).performClick();
        Activity mine = next(form);
        ListView list = rows(mine, R.id.lazyList, 3);
        assertEquals("Payment Requested", text(list.getAdapter().getView(0, null, list), R.id.txtOpeningBal));
        assertEquals("Payment Collected With Transfer", text(list.getAdapter().getView(1, null, list), R.id.txtOpeningBal));
        assertEquals("750.00", text(list.getAdapter().getView(1, null, list), R.id.txtBookingIn));
        assertEquals("Payment Rejected", text(list.getAdapter().getView(2, null, list), R.id.txtOpeningBal));
    }

    @Test
    public void parentCollectsAChildsRequestWithTransfer() throws Exception
    {
        fileRequest("9000000004", "4444", "750", "UTR1");
        loggedInAs("9000000003");
        Activity form = fromMenu(ActivityMainDistributor.class, "Payment Request");
        // For a distributor, btn_postpaid opens the list of its children's requests.
        form.findViewById(R.id.btn_postpaid).performClick();
        Activity children = next(form);
        View row = firstRowWithStatus(children, "Payment Requested");
        assertTrue(text(row, R.id.txtCreatedDate).endsWith("Deepak Dealer (9000000004)"));
        // Open requests show the accept/reject row, with the transfer amount prefilled from the
        // requested 750.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tablerowaccrej).getVisibility());
        assertEquals("750.00", text(row, R.id.edttframt));
        row.findViewById(R.id.btncollecttfr).performClick();

        assertEquals("Payment request 9001 collected. Rs 750.00 transferred to Deepak Dealer.", infoMessage());
        // Collect-with-transfer moves 750: the dealer goes from 25000 to 25750.00 and the
        // distributor drops by 750 to 79250.00.
        assertEquals(new BigDecimal("25750.00"), portal.user("9000000004").balance);
        assertEquals(new BigDecimal("79250.00"), portal.user("9000000003").balance);
        row = firstRowWithStatus(children, "Payment Collected With Transfer");
        // Once processed, the row hides its accept/reject controls.
        assertEquals(View.GONE, row.findViewById(R.id.tablerowaccrej).getVisibility());

        loggedInAs("9000000004");
        Activity mine = start(PaymentreqlistmyActivity.class);
        ListView list = rows(mine, R.id.lazyList, 1);
        assertEquals("Payment Collected With Transfer", text(list.getAdapter().getView(0, null, list), R.id.txtOpeningBal));
    }

    @Test
    public void parentRejectsCollectsOrTransfersPart() throws Exception
    {
        fileRequest("9000000004", "4444", "750", "UTR1");
        loggedInAs("9000000003");
        Activity children = start(PaymentreqlistActivity.class);
        firstRowWithStatus(children, "Payment Requested").findViewById(R.id.btnreject).performClick();
        firstRowWithStatus(children, "Payment Rejected");

        fileRequest("9000000004", "4444", "750", "UTR2");
        // Requests filed after the list loaded appear only after the search button reloads it.
        children.findViewById(R.id.btnsearch).performClick();
        firstRowWithStatus(children, "Payment Requested").findViewById(R.id.btncollect).performClick();
        firstRowWithStatus(children, "Payment Collected");
        // A plain collect records no transfer.
        assertEquals(0, portal.transfers.size());

        fileRequest("9000000004", "4444", "750", "UTR3");
        children.findViewById(R.id.btnsearch).performClick();
        View row = firstRowWithStatus(children, "Payment Requested");
        ((EditText) row.findViewById(R.id.edttframt)).setText("");
        row.findViewById(R.id.btncollecttfr).performClick();
        assertEquals("Please enter valid Amount.", ShadowToast.getTextOfLatestToast());
        ((EditText) row.findViewById(R.id.edttframt)).setText("300");
        row.findViewById(R.id.btncollecttfr).performClick();
        // A transfer of 300 below the requested 750 gives the partial status, records one transfer
        // of 300 and raises the dealer from 25000 to 25300.00.
        firstRowWithStatus(children, "Payment Collected With Partial Transfer");
        assertEquals(1, portal.transfers.size());
        assertEquals(new BigDecimal("300"), portal.transfers.get(0).amount);
        assertEquals(new BigDecimal("25300.00"), portal.user("9000000004").balance);
    }

    @Test
    public void tabsAndBackFollowTheUserType() throws Exception
    {
        // User 9000000005 gets no children tab, and back from its own list returns to the form.
        loggedInAs("9000000005");
        Activity form = start(PayRequestActivity.class);
        assertEquals(View.GONE, form.findViewById(R.id.btn_postpaid).getVisibility());
        Activity mine = start(PaymentreqlistmyActivity.class);
        mine.findViewById(R.id.imageViewback).performClick();
        assertEquals(PayRequestActivity.class, started(mine));

        // User 9000000001 sees only the children tab on the form, and back from either list starts
        // the admin home.
        loggedInAs("9000000001");
        form = start(PayRequestActivity.class);
        assertEquals(View.GONE, form.findViewById(R.id.btn_recharge).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.btn_dth).getVisibility());
        form.findViewById(R.id.btn_postpaid).performClick();
        assertEquals(PaymentreqlistActivity.class, started(form));
        mine = start(PaymentreqlistmyActivity.class);
        mine.onBackPressed();
        assertEquals(ActivityMainAdmin.class, started(mine));
        Activity children = start(PaymentreqlistActivity.class);
        children.onBackPressed();
        assertEquals(ActivityMainAdmin.class, started(children));
    }
}
