/*
 * Robolectric tests for the beneficiary list's actions: adding, verifying and deleting
 * beneficiaries, the transfer charge, split transfers and balance and limit checks, and the
 * transaction list's status, refund, complaint and receipt buttons. Each test reaches the list
 * through DmtTest's static helpers and checks both the screen and the records the portal keeps in
 * DmtRoutes, such as remits and beneficiaries. Tests on the transaction list first call sent to
 * put two earlier transfers on the portal; transactions then opens the list and waits for those
 * two rows. The spinner property set before each test is cleared after it.
 */
package com.zalnotix.gsrecharge;

import static com.zalnotix.gsrecharge.DmtTest.DEALER;
import static com.zalnotix.gsrecharge.DmtTest.KIRAN;
import static com.zalnotix.gsrecharge.DmtTest.RAVI;
import static com.zalnotix.gsrecharge.DmtTest.beneficiaries;
import static com.zalnotix.gsrecharge.DmtTest.row;
import static com.zalnotix.gsrecharge.DmtTest.text;
import static com.zalnotix.gsrecharge.DmtTest.validate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalnotix.gsrecharge.ekodmr.FragmentDMTBenifiListGo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.function.BooleanSupplier;

import portal.DmtRoutes;

/** Money transfer: adding and removing beneficiaries, the charge, transfers and the transaction list. */
public class DmtTransferTest extends PortalTestBase
{
    @Before
    public void noBanksYet()
    {
        // The static bank list is cleared for the same reason as in DmtTest: the waits on its size
        // must see only this test's load.
        AppUtils.allbanklist.clear();
        // a spinner tells its listener only when its selection changes, as on a device (the add form resets it from its listener)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void spinnersAsBefore()
    {
        // The property is global to the JVM, so leaving it set would change spinner behaviour for
        // later test classes.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private DmtRoutes dmt()
    {
        return DmtRoutes.of(portal);
    }

    /**
     * Reads the message of the latest dialog; inDialog gives null until such a view shows, so
     * callers wait for it first.
     */
    private static String dialogText()
    {
        return ((TextView) inDialog(R.id.textViewmsg1)).getText().toString();
    }

    /** A transfer the dealer made before (as the transfer dialog sends it). */
    private void sent(String recipientId, int amount, String channel, String receiptId) throws Exception
    {
        // The request goes through the app's own CustomHttpClient, so it reaches the portal the
        // same way the transfer dialog's request does and is recorded as a remit for the dealer.
        // Only the recipient, amount, channel and receipt id vary; PIN and OTP are 4444, the
        // dealer's PIN, and the other fields stay empty.
        CustomHttpClient.executeHttpGet("https://dmt-api.example/ReCharge/EKO2DMRTansfer.asmx/TransferMoneyNew?MobileNo=" + DEALER + "&PinNo=4444&IfscCode=&Amount="
                + amount + "&BankName=&OTP=4444&recipientid=" + recipientId + "&recipient_mobileno=&recipient_name=&recipient_id_type=acc_ifsc&recipient_accountno=&Channel="
                + channel + "&MerchantDocumentIdType=&MerchantDocumentId=&Pincode=&ReceiptId=" + receiptId + "&ApiAuthKey=" + DEVICE);
    }

    /** Waits for the portal while the main thread runs nothing, as a request sent from a worker thread gets there meanwhile. */
    private static void reachedWithTheMainThreadIdle(BooleanSupplier reached) throws InterruptedException
    {
        // At most 250 checks 20 ms apart, about 5 seconds. Thread.sleep lets no main-thread task
        // run, so the condition can only turn true through a request made on another thread.
        for (int i = 0; i < 250 && !reached.getAsBoolean(); i++)
        {
            Thread.sleep(20);
        }
        // A condition still false here means the request did not arrive while the main thread was
        // idle.
        assertTrue("the request is to be sent off the main thread", reached.getAsBoolean());
    }

    private FragmentDMTBenifiListGo transactions() throws Exception
    {
        FragmentDMTBenifiListGo list = beneficiaries(validate(this, DEALER), RAVI);
        // This tap switches the list screen to its transactions view.
        list.findViewById(R.id.linlayhrztrbb).performClick();
        ListView lv = list.findViewById(R.id.lvtranslist);
        // Every caller seeds exactly two transfers with sent, so two rows mean the list has
        // loaded.
        waitFor(() -> lv.getAdapter().getCount() == 2);
        return list;
    }

    @Test
    public void addsAVerifiedBeneficiary()
    {
        FragmentDMTBenifiListGo list = beneficiaries(validate(this, DEALER), RAVI);
        // This tap shows the add-beneficiary form.
        list.findViewById(R.id.linlayhrzstvbb).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.scrollViewaddbene).getVisibility());
        Spinner banks = list.findViewById(R.id.dmtspinbankbb);
        // The spinner is filled from the portal's list of six banks.
        waitFor(() -> banks.getAdapter() != null && banks.getAdapter().getCount() == 6);

        list.findViewById(R.id.imagesearchspinnerbb).performClick();
        // The search dialog filters the banks as text is typed; punjab leaves a single match.
        ListView found = inDialog(R.id.ListView01);
        ((EditText) inDialog(R.id.EditText01)).setText("punjab");
        settle(50);
        assertEquals(1, found.getAdapter().getCount());
        found.getAdapter().getView(0, null, found).findViewById(R.id.spinnerTargetttl).performClick();
        // Tapping the match selects position 3, Punjab National Bank. With real spinner selection
        // this fires the listener that shows the name and IFSC fields.
        assertEquals(3, banks.getSelectedItemPosition());
        EditText name = list.findViewById(R.id.dmtedtaccnamebb), ifsc = list.findViewById(R.id.dmtedtifscbb);
        waitFor(() -> name.getVisibility() == View.VISIBLE && ifsc.getVisibility() == View.VISIBLE);

        ((EditText) list.findViewById(R.id.dmtedtaccnobb)).setText("1234000100012345");
        list.findViewById(R.id.dmtbtnverifybb).performClick();
        // With no IFSC entered, the verify button stops at a toast.
        assertEquals("Invalid IFSC Code.", ShadowToast.getTextOfLatestToast());
        ifsc.setText("PUNB0123400");
        list.findViewById(R.id.dmtbtnverifybb).performClick();
        // With a valid IFSC, the portal's verification fills in the account holder's name.
        waitFor(() -> name.getText().toString().equals("Gopal Singh"));

        list.findViewById(R.id.dmtbtnsubmitaddbb).performClick();
        ListView lv = list.findViewById(R.id.lvbenilist);
        // The new beneficiary becomes a fourth row, and the form gives way to the list again.
        waitFor(() -> lv.getAdapter().getCount() == 4);
        assertEquals(View.VISIBLE, list.findViewById(R.id.lvbenilistlinlay).getVisibility());
        // The added beneficiary comes last, at index 3, and is marked verified.
        assertTrue(text(row(list, R.id.lvbenilist, 3), R.id.spinnerTarget1).startsWith("Verified: Yes\nName: Gopal Singh\nBank: Punjab National Bank"));
    }

    @Test
    public void reverifiesAndDeletesABeneficiary()
    {
        FragmentDMTBenifiListGo list = beneficiaries(validate(this, DEALER), RAVI);
        // The test waits for all six banks to be loaded before the verify button is used.
        waitFor(() -> AppUtils.allbanklist.size() == 6);
        // Row 1 is the unverified Anil Mehta; verifying shows a toast with the name and marks the
        // portal's record.
        row(list, R.id.lvbenilist, 1).findViewById(R.id.btnverify).performClick();
        waitFor(() -> "Anil Mehta\nAccount verified.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dmt().beneficiaries.get(1).verified);

        // Row 2 is Old Account. The delete icon first asks in a dialog titled Delete!!!, and only
        // BTN_OK1 sends the delete.
        row(list, R.id.lvbenilist, 2).findViewById(R.id.imagedeletebene).performClick();
        assertEquals("Delete!!!", ((TextView) inDialog(R.id.textViewtitle1)).getText().toString());
        inDialog(R.id.BTN_OK1).performClick();
        ListView lv = list.findViewById(R.id.lvbenilist);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        assertEquals("Beneficiary Old Account deleted.", ShadowToast.getTextOfLatestToast());
        // The portal still holds RAVI's other two beneficiaries, so only the chosen one was
        // removed.
        assertEquals(2, dmt().beneficiaries.stream().filter(b -> b.customer.equals(RAVI)).count());
    }

    @Test
    public void showsTheChargeForAnAmount()
    {
        FragmentDMTBenifiListGo list = beneficiaries(validate(this, DEALER), RAVI);
        row(list, R.id.lvbenilist, 0).findViewById(R.id.btntransfer).performClick();
        ((EditText) inDialog(R.id.dmtedtamnt)).setText("12000");
        // The charge button asks the portal for the fee on the typed amount. Worked: 12000 gives
        // 120.00, one percent.
        inDialog(R.id.dmtbtntdmrcharge).performClick();
        waitFor(() -> inDialog(R.id.textViewmsg1) != null);
        assertEquals("120.00", dialogText());
    }

    @Test
    public void transfersInPartsOf5000()
    {
        FragmentDMTBenifiListGo list = beneficiaries(validate(this, DEALER), RAVI);
        row(list, R.id.lvbenilist, 0).findViewById(R.id.btntransfer).performClick();
        assertTrue(((TextView) inDialog(R.id.textbankdet)).getText().toString().startsWith("Name: Sita Devi\nBank: State Bank of India"));
        // For RAVI, the IMPS option is already checked when the dialog opens.
        assertTrue(((android.widget.RadioButton) inDialog(R.id.radioButtonimps1)).isChecked());
        ((EditText) inDialog(R.id.dmtedtamnt)).setText("12000");
        inDialog(R.id.dmtbtntfrproceed).performClick();
        // Proceed shows the total and opens the PIN dialog.
        assertEquals("Transfer Total Amount = 12000", ((TextView) inDialog(R.id.txtttlamount)).getText().toString());
        ((EditText) inDialog(R.id.edtotp)).setText("1111");
        inDialog(R.id.btnotpsend).performClick();
        // 1111 is refused at once; 4444 is the dealer's PIN.
        assertEquals("Incorrect PIN.", ShadowToast.getTextOfLatestToast());
        ((EditText) inDialog(R.id.edtotp)).setText("4444");
        inDialog(R.id.btnotpsend).performClick();
        // The check runs right after the click, so the progress dialog must still be up; this
        // shows the parts are sent off the main thread.
        assertTrue("the parts are sent while the progress dialog shows", ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> inDialog(R.id.textViewmsg1) != null);

        String summary = dialogText();
        // The 12000 is split into parts of at most 5000, that is 5000, 5000 and 2000, numbered
        // from 0 in the summary.
        assertTrue(summary, summary.startsWith("Transfer Total Amount = 12000\n----------------------------\n0). Transfer Amount = Rs.5000 [Transfer of Rs.5000.00 to Sita Devi: Success."));
        assertTrue(summary, summary.contains("\n1). Transfer Amount = Rs.5000 [") && summary.contains("\n2). Transfer Amount = Rs.2000 [Transfer of Rs.2000.00"));
        assertEquals(3, dmt().remits.size());
        // All three parts end with code 7 and share the first part's receipt id, so they belong to
        // one transfer.
        assertTrue(dmt().remits.stream().allMatch(r -> r.code.equals("7") && r.receiptId.equals(dmt().remits.get(0).receiptId)));
        // Worked: 25000 less the 12000 sent and the 120 charge leaves 12880.00.
        assertEquals(new BigDecimal("12880.00"), portal.user(DEALER).balance);
        TextView remaining = list.findViewById(R.id.remainingtext);
        // The shown limit refreshes after the transfer: 25000 less 12000 is 13000.00.
        waitFor(() -> remaining.getText().toString().equals("Remaining Limit\n₹ 13000.00"));
        assertEquals("Remaining Limit\n₹ 13000.00", remaining.getText().toString());
    }

    @Test
    public void transferIsCheckedAgainstBalanceAndRemainingLimit()
    {
        FragmentDMTBenifiListGo list = beneficiaries(validate(this, DEALER), KIRAN);
        row(list, R.id.lvbenilist, 0).findViewById(R.id.btntransfer).performClick();
        // For KIRAN the IMPS option is hidden, and NEFT is checked instead.
        assertEquals(View.GONE, inDialog(R.id.radioButtonimps1).getVisibility());
        assertTrue(((android.widget.RadioButton) inDialog(R.id.radioButtonneft1)).isChecked());
        EditText amount = inDialog(R.id.dmtedtamnt);
        View proceed = inDialog(R.id.dmtbtntfrproceed);
        // 30000 is above the 25000 balance, so proceeding stops at a toast.
        amount.setText("30000");
        proceed.performClick();
        assertEquals("Balance is lower than transfer amount.", ShadowToast.getTextOfLatestToast());
        // 2000 is within the balance but above KIRAN's remaining 1000.00.
        amount.setText("2000");
        proceed.performClick();
        assertEquals("Remaining amount is lower than transfer amount.", ShadowToast.getTextOfLatestToast());

        // 800 passes both checks and goes out as a single part.
        amount.setText("800");
        proceed.performClick();
        ((EditText) inDialog(R.id.edtotp)).setText("4444");
        inDialog(R.id.btnotpsend).performClick();
        waitFor(() -> inDialog(R.id.textViewmsg1) != null);
        assertEquals("Transfer Total Amount = 800\n----------------------------\n0). Transfer Amount = Rs.800 [Transfer of Rs.800.00 to Meena Patel: Pending]", dialogText());
        // The NEFT transfer is sent with channel 1 and stays pending with code 5, as the summary
        // shows.
        assertEquals("1", dmt().remits.get(0).channel);
        assertEquals("5", dmt().remits.get(0).code);
    }

    @Test
    public void checksStatusAndRefundsAFailedTransferWithOtp() throws Exception
    {
        loggedInAs(DEALER);
        // Two earlier transfers are seeded: 2000 on channel 1 and 3000 on channel 2, to different
        // recipients and with different receipt ids.
        sent("70001", 2000, "1", "A250101100000");
        sent("70003", 3000, "2", "A250101110000");
        FragmentDMTBenifiListGo list = transactions();
        // The newest transfer comes first: row 0 is the failed 3000 one, and row 1 is the pending
        // 2000 one.
        View failed = row(list, R.id.lvtranslist, 0), pending = row(list, R.id.lvtranslist, 1);
        assertTrue(text(pending, R.id.transTarget1).contains("Status: Pending"));
        // The refund icon shows only on the failed row.
        assertEquals(View.GONE, pending.findViewById(R.id.imagerefund).getVisibility());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.imagerefund).getVisibility());

        // Checking status on the pending row leaves remit 0 as a success with code 7, and the
        // dialog shows its bank reference.
        pending.findViewById(R.id.imagechkst).performClick();
        waitFor(() -> inDialog(R.id.textViewmsg1) != null);
        DmtRoutes.Remit neft = dmt().remits.get(0), imps = dmt().remits.get(1);
        assertEquals("Transaction " + neft.transactionId + " of Rs.2000.00: Success. Bank Ref No " + neft.bankRef, dialogText());
        assertEquals("7", neft.code);

        failed.findViewById(R.id.imagerefund).performClick();
        assertEquals("Refund ?", ((TextView) inDialog(R.id.textViewtitle1)).getText().toString());
        inDialog(R.id.BTN_OK1).performClick();
        // Confirming the refund makes the portal issue a refund OTP, and that request must arrive
        // while the main thread is idle.
        reachedWithTheMainThreadIdle(() -> imps.refundOtp != null);
        ((EditText) inDialog(R.id.edtotp)).setText(imps.refundOtp);
        inDialog(R.id.btnotpsend).performClick();
        // After the correct OTP, the refunded remit gets code 6.
        waitFor(() -> "6".equals(imps.code));
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Refund done"));
        assertEquals("Refund done. Rs.3030.00 credited to your wallet.", ShadowToast.getTextOfLatestToast());
        // Worked: 25000 less 2020 and 3030 for the two transfers with their one percent charges is
        // 19950, and the refund credits 3030.00, giving 22980.00.
        assertEquals(new BigDecimal("22980.00"), portal.user(DEALER).balance);
    }

    @Test
    public void complaintIsFiledWithTheComCommand() throws Exception
    {
        loggedInAs(DEALER);
        // Two transfers to the same recipient with different receipt ids; row 0 is the later 500
        // one.
        sent("70001", 1000, "2", "A250101100000");
        sent("70001", 500, "2", "A250101110000");
        FragmentDMTBenifiListGo list = transactions();
        row(list, R.id.lvtranslist, 0).findViewById(R.id.imagecomplaint).performClick();
        // The complaint request must reach the portal, from off the main thread, before the result
        // dialog is checked.
        reachedWithTheMainThreadIdle(() -> portal.complaints.size() == 1);
        waitFor(() -> inDialog(R.id.textViewmsg1) != null);
        // The complaint names the transaction id of remit 1, the transfer shown in row 0.
        String rid = String.valueOf(dmt().remits.get(1).txn.id);
        assertTrue(dialogText(), dialogText().startsWith("Complaint registered."));
        assertEquals(1, portal.complaints.size());
        assertEquals(rid, portal.complaints.get(0).rechargeId);
        assertEquals("Complaint for Recharge Id " + rid, portal.complaints.get(0).remark);
    }

    @Test
    public void receiptShowsTheTransfersAndTheirTotal() throws Exception
    {
        loggedInAs(DEALER);
        // Both transfers share a receipt id, so one receipt covers them together.
        sent("70001", 5000, "2", "A250101120000");
        sent("70001", 1000, "2", "A250101120000");
        FragmentDMTBenifiListGo list = transactions();
        row(list, R.id.lvtranslist, 0).findViewById(R.id.imageprint).performClick();
        WebView receipt = inDialog(R.id.webViewresult);
        // The receipt's html is loaded with loadDataWithBaseURL, so it is read back from the
        // WebView's shadow.
        String html = shadowOf(receipt).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<tr><td colspan=\"2\">Bank Name : "));
        // Worked: 5000 plus 1000 gives the total of 6000.0, and the amounts are listed newest
        // first.
        assertTrue(html, html.contains("<td colspan=\"2\">Total Amount = 6000.0</td>"));
        assertTrue(html, html.contains("<td>Amount</td><td>1000.00,</br>5000.00</td>"));
        // The beneficiary's name is upper-cased and followed by the recipient's number.
        assertTrue(html, html.contains("<td>Beneficiary</td><td>SITA DEVI - 9700000001</td>"));
    }
}
