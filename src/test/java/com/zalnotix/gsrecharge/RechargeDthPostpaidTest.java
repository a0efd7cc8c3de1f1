/*
 * Tests the DTH and postpaid screens, opened by the tab buttons of the prepaid screen, against the
 * in-process portal. Each test logs the dealer in and waits for the screen's balance to load. It
 * then fills the fields one at a time, which shows the order of the validation toasts, confirms in
 * a dialog and checks the result dialog, the portal's recorded transaction and the refreshed
 * balance. The DTH lookups (heavy refresh, customer info and plans) are also checked against the
 * id length each operator allows. Helpers such as tap, type, text, operator and dialogText come in
 * through the static import of RechargeTest.
 */
package com.zalnotix.gsrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.zalnotix.gsrecharge.RechargeTest.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.zalnotix.gsrecharge.recharges.DTHActivity;
import com.zalnotix.gsrecharge.recharges.PostpaidActivity;
import com.zalnotix.gsrecharge.recharges.RechargeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.RoundingMode;

import portal.PortalServer;

/** The DTH and postpaid screens, opened by the prepaid screen's tabs. */
public class RechargeDthPostpaidTest extends PortalTestBase
{
    RechargeActivity openRecharge(String mobile)
    {
        loggedInAs(mobile);
        return openRechargeFromDashboard();
    }

    String balanceOf(String mobile)
    {
        // Scaled to two places with half-up rounding to match the balance text the screen shows
        // after a charge; 25000 becomes "25000.00".
        return portal.user(mobile).balance.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    DTHActivity openDth()
    {
        RechargeActivity a = openRecharge(DEALER);
        tap(a, R.id.btn_dth);
        DTHActivity d = (DTHActivity) next(a);
        // "0" is the balance shown before the portal answers; waiting past it makes the later
        // checks see the loaded figure.
        waitFor(() -> !text(d, R.id.textuserbalance).equals("0"));
        return d;
    }

    @Test
    public void dthRechargeIsCheckedConfirmedAndSent()
    {
        DTHActivity d = openDth();
        // The DTH screen first shows the balance with no decimals, unlike the postpaid screen's
        // "25000.00".
        assertEquals("25000", text(d, R.id.textuserbalance));
        // Each tap fills one more field, so the toasts give the check order: customer id, then
        // amount, then operator.
        type(d, R.id.rechedtmobile, "3012");
        tap(d, R.id.rechbtnproceed);
        assertEquals("Invalid Customer Id.", ShadowToast.getTextOfLatestToast());
        type(d, R.id.rechedtmobile, "3012345678");
        tap(d, R.id.rechbtnproceed);
        assertEquals("Invalid Amount.", ShadowToast.getTextOfLatestToast());
        type(d, R.id.rechedtamount, "350");
        tap(d, R.id.rechbtnproceed);
        assertEquals("Invalid Operator.", ShadowToast.getTextOfLatestToast());

        // Before this, selection 0 counted as no operator, as the Invalid Operator toast showed; 1
        // picks AirtelDTH.
        operator(d).setSelection(1);
        tap(d, R.id.rechbtnproceed);
        // The confirm dialog shows the request with the PIN masked.
        assertEquals("DTH AirtelDTH 3012345678 350 ****", dialogText(R.id.textViewmsg1));
        // The number field is already cleared while the confirm dialog is showing, before OK is
        // tapped.
        assertEquals("", text(d, R.id.rechedtmobile));
        tap(ShadowDialog.getLatestDialog(), R.id.BTN_OK1);
        waitForInfo("Info");
        assertTrue(dialogText(R.id.textViewmsg1).startsWith("DTH Successful\n------------------------\nAirtelDTH 3012345678 Rs 350.00"));
        // get(0) is the only transaction this test creates.
        PortalServer.Txn t = portal.txns.get(0);
        assertEquals("DTH AirtelDTH 3012345678", t.rechargeType + " " + t.service + " " + t.number);
        // Waits for both the refreshed balance and a single item in strip's adapter before
        // comparing.
        waitFor(() -> text(d, R.id.textuserbalance).equals(balanceOf(DEALER)) && strip(d).getAdapter().getItemCount() == 1);
        assertEquals(balanceOf(DEALER), text(d, R.id.textuserbalance));
    }

    @Test
    public void dthHeavyRefreshAndCustomerInfoLookUpTheSubscriber()
    {
        DTHActivity d = openDth();
        operator(d).setSelection(1);
        type(d, R.id.rechedtmobile, "3012345678");
        tap(d, R.id.btnheavy);
        waitForInfo("Info");
        // The expected text puts the subscriber id, the portal's description and the customer name
        // on separate lines.
        assertEquals("DTH Heavy Refresh\n3012345678\nDesc : Heavy refresh sent to the set-top box (1)\nCust Name : Ravi Kumar", dialogText(R.id.textViewmsg1));

        operator(d).setSelection(2);
        // Selection 2, Dishtv, takes 11-digit ids, as the length cases below also show.
        type(d, R.id.rechedtmobile, "01234567890");
        tap(d, R.id.btnroffer);
        // Customer info opens its own dialog; waiting on its name view keeps the test from reading
        // the earlier Info dialog.
        waitFor(() -> inDialog(R.id.textdthcustname) != null);
        assertEquals("01234567890 - Dishtv", dialogText(R.id.textdthoperator));
        assertEquals("Name : Meena Shah", dialogText(R.id.textdthcustname));
        assertEquals("Status : Deactive", dialogText(R.id.textdthstatus));
        assertEquals("Balance : 45.00", dialogText(R.id.textdthbalance));
        assertEquals("Plan Name : Family Pack", dialogText(R.id.textdthplan));
        Dialog info = ShadowDialog.getLatestDialog();
        inDialog(R.id.textdthcustclose).performClick();
        // The close view must dismiss the customer info dialog.
        assertFalse(info.isShowing());

        // The portal is expected to know no customer for this id, so the screen answers with a
        // toast instead of a dialog.
        type(d, R.id.rechedtmobile, "01234567891");
        tap(d, R.id.btnroffer);
        waitFor(() -> "Customer Info Not Available".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Customer Info Not Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dthIdLengthMustFitTheOperator()
    {
        DTHActivity d = openDth();
        tap(d, R.id.btnheavy);
        // With no operator chosen, the check stops before any id length is tested.
        assertEquals("Please Select Operator.", ShadowToast.getTextOfLatestToast());
        // Each case gives the operator index, the id and the toast expected: 1 and 4 need 10
        // digits, 2 and 3 need 11, and 5 needs 6 to 9, so 5 and 10 digits both fail there.
        String[][] cases = {{"1", "301234567", "Please enter 10 digit Number."}, {"2", "0123456789", "Please enter 11 digit Number."},
                {"3", "412345678901", "Please enter 11 digit Number."}, {"4", "10987654321", "Please enter 10 digit Number."},
                {"5", "12345", "Please enter 6 to 9 digit Number."}, {"5", "1234567890", "Please enter 6 to 9 digit Number."}};
        for (String[] c : cases)
        {
            operator(d).setSelection(Integer.parseInt(c[0]));
            type(d, R.id.rechedtmobile, c[1]);
            // Toasts are reset before each tap so a stale toast cannot pass the assert; the id
            // doubles as the failure message.
            ShadowToast.reset();
            tap(d, R.id.btnheavy);
            assertEquals(c[1], c[2], ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            tap(d, R.id.btnroffer);
            assertEquals(c[1], c[2], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void dthPlansListPlansAndAddOnsAndAPeriodTapFillsTheAmount()
    {
        DTHActivity d = openDth();
        tap(d, R.id.btnplan);
        assertEquals("Please Select Operator.", ShadowToast.getTextOfLatestToast());
        operator(d).setSelection(1);
        tap(d, R.id.btnplan);
        // The add-on tab view exists only inside the plans dialog, so finding it means the plans
        // have loaded.
        waitFor(() -> inDialog(R.id.textViewaddon) != null);
        Dialog plans = ShadowDialog.getLatestDialog();
        ListView list = inDialog(R.id.lazyList1);
        assertEquals("Plan", dialogText(R.id.textViewcategory));
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Hindi Smart", text(row, R.id.textplanname));
        assertEquals("1 MONTHS\nRs. 250", text(row, R.id.text1month));
        // Hindi Smart has no 3-month price, so that column is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.text3month).getVisibility());

        // The add-on tab reuses the same list, so list is not looked up again.
        inDialog(R.id.textViewaddon).performClick();
        assertEquals("Add-On Pack", dialogText(R.id.textViewcategory));
        assertEquals(1, list.getAdapter().getCount());
        row = list.getAdapter().getView(0, null, list);
        // Tapping a period fills the amount and closes the dialog; 130 is the 3-month price of
        // this add-on.
        row.findViewById(R.id.text3month).performClick();
        assertFalse(plans.isShowing());
        assertEquals("130", text(d, R.id.rechedtamount));
    }

    @Test
    public void postpaidBillIsCheckedConfirmedAndSent()
    {
        RechargeActivity a = openRecharge(DEALER);
        tap(a, R.id.btn_postpaid);
        PostpaidActivity p = (PostpaidActivity) next(a);
        // The postpaid screen shows its balance with two decimals from the start.
        waitFor(() -> text(p, R.id.textuserbalance).equals("25000.00"));
        tap(p, R.id.rechbtnproceed);
        assertEquals("Invalid Mobile Number.", ShadowToast.getTextOfLatestToast());
        type(p, R.id.rechedtmobile, "9988776655");
        tap(p, R.id.rechbtnproceed);
        assertEquals("Invalid Amount.", ShadowToast.getTextOfLatestToast());
        type(p, R.id.rechedtamount, "450");
        tap(p, R.id.rechbtnproceed);
        assertEquals("Invalid Operator.", ShadowToast.getTextOfLatestToast());

        // On this screen, selection 2 is Airtel.
        operator(p).setSelection(2);
        tap(p, R.id.rechbtnproceed);
        assertEquals("PP Airtel 9988776655 450 ****", dialogText(R.id.textViewmsg1));
        // The confirm dialog cannot be cancelled, so it closes only through its buttons.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        tap(ShadowDialog.getLatestDialog(), R.id.BTN_OK1);
        waitForInfo("Postpaid Recharge");
        assertTrue(dialogText(R.id.textViewmsg1).startsWith("Postpaid Successful\n------------------------\nAirtel 9988776655 Rs 450.00"));
        assertEquals("Postpaid", portal.txns.get(0).rechargeType);
        waitFor(() -> text(p, R.id.textuserbalance).equals(balanceOf(DEALER)) && strip(p).getAdapter().getItemCount() == 1);
        assertEquals(balanceOf(DEALER), text(p, R.id.textuserbalance));
    }
}
