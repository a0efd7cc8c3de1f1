/*
 * Tests the dashboard screens that move money or add users, checked against the portal fixture. It
 * also holds static helpers that the other test classes reuse: fromDashboard opens a screen by
 * grid label, downlineRow finds a child in the Downline List dialog, infoMessage reads the info
 * dialog and type fills a field. Each test types into the form and submits, then checks both the
 * message shown and the balances kept on portal.
 */
package com.zalnotix.gsrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import portal.PortalServer;

/** Payment, revert, create downline and DTH booking, each from the dashboard item that opens it. */
public class TransferTest extends PortalTestBase
{
    /** Builds the dashboard, taps the grid item with this label and starts the screen it opens. */
    static Activity fromDashboard(Class<? extends Activity> dashboard, String item)
    {
        Activity home = start(dashboard);
        GridView grid = home.findViewById(R.id.gridmenu);
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
        {
            // Unlike ReportsTest.fromMenu, this passes the item's own view to the click for
            // handlers that read it; every matching item is clicked.
            if (item.equals(grid.getAdapter().getItem(i))) grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        }
        return next(home);
    }

    /** The row of the dashboard's Downline List that shows this mobile, or null. */
    static View downlineRow(Activity home, String mobile)
    {
        GridView grid = home.findViewById(R.id.gridmenu);
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
        {
            // Downline List opens a dialog, not a screen, so the list is read from the latest
            // dialog once it holds ListView01.
            if ("Downline List".equals(grid.getAdapter().getItem(i))) grid.performItemClick(null, i, i);
        }
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ListView01) != null);
        ListView list = inDialog(R.id.ListView01);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
        {
            // Each row is inflated afresh; the first whose mobile text matches exactly is
            // returned.
            View row = list.getAdapter().getView(i, null, list);
            if (mobile.equals(((TextView) row.findViewById(R.id.childmobile)).getText().toString())) return row;
        }
        return null;
    }

    /** The text of the info dialog, once it shows. */
    static String infoMessage()
    {
        // Waits until the latest dialog has the message view, since inDialog finds nothing before
        // then.
        waitFor(() -> inDialog(R.id.textViewmsg1) != null);
        return ((TextView) inDialog(R.id.textViewmsg1)).getText().toString();
    }

    static void type(Activity a, int id, String text)
    {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Amounts are built from strings so their scale is kept: BigDecimal.equals treats 79000.00 and
     * 79000 as different.
     */
    private static BigDecimal money(String s)
    {
        return new BigDecimal(s);
    }

    @Test
    public void paymentMovesBalanceToTheDownlineUser()
    {
        loggedInAs("9000000003");
        Activity pay = fromDashboard(ActivityMainDistributor.class, "Payment");
        assertEquals(PaytransferActivity.class, pay.getClass());
        type(pay, R.id.edtpaymobile, "9000000005");
        type(pay, R.id.edtpayamount, "1000");
        type(pay, R.id.edtpaypin, "3333");
        ((Button) pay.findViewById(R.id.btnpaysubmit)).performClick();

        // 1000 moves across: the sender goes from 80000.00 to 79000.00, and the receiver's 2500.00
        // implies 1500.00 before.
        assertTrue(infoMessage(), infoMessage().contains("transferred to Uma User"));
        assertEquals(money("79000.00"), portal.user("9000000003").balance);
        assertEquals(money("2500.00"), portal.user("9000000005").balance);
    }

    @Test
    public void paymentRefusesWrongPinEmptyAmountAndUsersOutsideTheDownline()
    {
        loggedInAs("9000000003");
        Activity pay = fromDashboard(ActivityMainDistributor.class, "Payment");
        // The checks are met in this order: an empty amount is refused by toast, then a wrong PIN,
        // then a mobile outside the downline through the info dialog; none of them records a
        // transfer.
        type(pay, R.id.edtpaymobile, "9000000005");
        type(pay, R.id.edtpaypin, "3333");
        ((Button) pay.findViewById(R.id.btnpaysubmit)).performClick();
        assertEquals("Invalid Amount.", ShadowToast.getTextOfLatestToast());

        type(pay, R.id.edtpayamount, "100");
        type(pay, R.id.edtpaypin, "3334");
        ((Button) pay.findViewById(R.id.btnpaysubmit)).performClick();
        assertEquals("Invalid PIN.", ShadowToast.getTextOfLatestToast());

        type(pay, R.id.edtpaymobile, "9000000002");
        type(pay, R.id.edtpaypin, "3333");
        ((Button) pay.findViewById(R.id.btnpaysubmit)).performClick();
        assertEquals("Mobile No 9000000002 is not in your downline.", infoMessage());
        assertEquals(money("80000.00"), portal.user("9000000003").balance);
        assertEquals(0, portal.transfers.size());
    }

    @Test
    public void revertMovesBalanceBackFromTheDownlineUser()
    {
        loggedInAs("9000000003");
        Activity home = start(ActivityMainDistributor.class);
        // Revert is reached from a downline row, which prefills that child's mobile.
        downlineRow(home, "9000000004").findViewById(R.id.btnrevert).performClick();
        Activity revert = next(home);
        assertEquals(PayrevertActivity.class, revert.getClass());
        assertEquals("9000000004", ((EditText) revert.findViewById(R.id.edtpaymobile)).getText().toString());
        type(revert, R.id.edtpayamount, "5000");
        type(revert, R.id.edtpaypin, "3333");
        ((Button) revert.findViewById(R.id.btnpaysubmit)).performClick();

        assertTrue(infoMessage(), infoMessage().contains("reverted from Deepak Dealer"));
        // 5000 moves back: the distributor goes from 80000.00 to 85000.00 and the dealer from
        // 25000.00 to 20000.00.
        assertEquals(money("85000.00"), portal.user("9000000003").balance);
        assertEquals(money("20000.00"), portal.user("9000000004").balance);
        assertEquals("Revert", portal.transfers.get(0).kind);
    }

    @Test
    public void createDownlineAddsTheUserUnderTheLoggedInUser()
    {
        loggedInAs("9000000003");
        Activity create = fromDashboard(ActivityMainDistributor.class, "Create Downline");
        type(create, R.id.edtusername, "Nikhil New");
        type(create, R.id.edtusermobile, "9812300001");
        ((Button) create.findViewById(R.id.btncreate)).performClick();

        assertTrue(infoMessage(), infoMessage().contains("Nikhil New (dealer) created"));
        assertEquals("dealer", portal.user("9812300001").type);
        // Back returns to the dashboard, whose downline list now holds the new user.
        create.onBackPressed();
        assertNotNull(downlineRow(next(create), "9812300001"));
    }

    @Test
    public void dthBookingIsRecordedAndDebited()
    {
        loggedInAs("9000000004");
        Activity book = fromDashboard(ActivityMainDealer.class, "DTH Booking");
        ((Spinner) book.findViewById(R.id.spinbookoperator)).setSelection(4);
        type(book, R.id.edtbookname, "Ravi Kumar");
        type(book, R.id.edtbookmobile, "9812345678");
        type(book, R.id.edtbookamount, "350");
        ((Button) book.findViewById(R.id.btnbook)).performClick();

        assertTrue(infoMessage(), infoMessage().startsWith("DTH Booking accepted"));
        // The last txn is the booking; spinner position 4 gives the operator it names.
        PortalServer.Txn t = portal.txns.get(portal.txns.size() - 1);
        assertEquals("TataSky", t.service);
        assertEquals("9812345678", t.number);
        assertEquals("Ravi Kumar", t.other);
        // The dealer pays the 350 and gets back the txn's own commission, whatever its rate.
        assertEquals(money("25000.00").subtract(money("350")).add(t.commission), portal.user("9000000004").balance);
    }
}
