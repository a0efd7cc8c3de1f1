/*
 * Tests the QR wallet load and the two outstanding screens against the portal fixture. It reuses
 * TransferTest's helpers to open screens from a dashboard label, to type into fields and to read
 * the info dialog. The QR test runs activate, generate, check while unpaid, mark paid on the
 * portal and check again, and those steps must run in that order. The outstanding tests show that
 * one grid label opens a different screen depending on the dashboard: the dealer sees its own
 * outstanding, the admin its downline's.
 */
package com.zalnotix.gsrecharge;

import static com.zalnotix.gsrecharge.TransferTest.fromDashboard;
import static com.zalnotix.gsrecharge.TransferTest.infoMessage;
import static com.zalnotix.gsrecharge.TransferTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnotix.gsrecharge.iciciloadmoney.ICICIActivity;
import com.zalnotix.gsrecharge.outstanding.OutstandingActivity;
import com.zalnotix.gsrecharge.outstanding.OutstandingDownlineActivity;

import org.junit.Test;

import java.math.BigDecimal;

import portal.PortalServer;

/** The ICICI QR wallet load and the outstanding screens, each from the dashboard item that opens it. */
public class TransferOutstandingTest extends PortalTestBase
{
    /**
     * Reads a TextView on the activity; any other view type fails the cast.
     */
    private static String text(Activity a, int id)
    {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void iciciActivatesMakesAQrWhichStaysPendingUntilPaidThenCreditsTheWallet()
    {
        loggedInAs("9000000004");
        Activity home = start(ActivityMainDealer.class);
        home.findViewById(R.id.paytransferfree).performClick();
        Activity icici = next(home);
        assertEquals(ICICIActivity.class, icici.getClass());
        // The activation controls appear once the screen has loaded its state, with the limit
        // starting at 50000.00 remaining.
        waitFor(() -> icici.findViewById(R.id.layoutactivate).getVisibility() == View.VISIBLE);
        assertTrue(text(icici, R.id.textlimit), text(icici, R.id.textlimit).contains("Remaining : \u20b9 50000.00"));

        // The display name typed here becomes the start of the QR's display text after activation.
        type(icici, R.id.edtdisplayname, "Deepak Store");
        ((Button) icici.findViewById(R.id.btnactivate)).performClick();
        waitFor(() -> icici.findViewById(R.id.layoutqr).getVisibility() == View.VISIBLE);
        assertTrue(text(icici, R.id.textdisplayname).startsWith("Deepak Store"));
        // Activation is confirmed in the info dialog, which is closed with its OK so that later
        // dialogs can be read.
        assertEquals("QR code activated for Deepak Store.", infoMessage());
        inDialog(R.id.BTN_OK1).performClick();

        type(icici, R.id.edtqramount, "500");
        ((Button) icici.findViewById(R.id.btngenerate)).performClick();
        waitFor(() -> ((ImageView) icici.findViewById(R.id.imageqr)).getDrawable() != null);
        assertNotNull(((BitmapDrawable) ((ImageView) icici.findViewById(R.id.imageqr)).getDrawable()).getBitmap());

        ((Button) icici.findViewById(R.id.btncheckstatus)).performClick();
        // Until the portal counts the QR as paid, its status stays pending and the balance stays
        // 25000.00.
        assertTrue(infoMessage(), infoMessage().contains("is pending at the bank"));
        assertTrue(text(icici, R.id.textqrstatus), text(icici, R.id.textqrstatus).endsWith("Status : PENDING"));
        assertEquals(new BigDecimal("25000.00"), portal.user("9000000004").balance);

        // Holds the portal's monitor while adding, the same lock used around the other direct
        // portal changes in these tests.
        synchronized (portal)
        {
            // The status text is split at "Id : " or at a newline; piece 1 is the QR id, provided
            // no newline comes before it.
            portal.paidQrs.add(text(icici, R.id.textqrstatus).split("Id : |\n")[1]);
        }
        inDialog(R.id.BTN_OK1).performClick();
        ((Button) icici.findViewById(R.id.btncheckstatus)).performClick();
        assertTrue(infoMessage(), infoMessage().contains("Your wallet is credited"));
        assertEquals(new BigDecimal("25500.00"), portal.user("9000000004").balance);
        // Remaining falls by the credited amount: 50000.00 less 500.00 gives 49500.00; the text
        // updates after the reply, hence the wait.
        waitFor(() -> text(icici, R.id.textlimit).contains("Remaining : \u20b9 49500.00"));
        assertTrue(text(icici, R.id.textlimit), text(icici, R.id.textlimit).contains("Remaining : \u20b9 49500.00"));
    }

    @Test
    public void outstandingShowsCreditLessCollectionsWithTheStatement() throws Exception
    {
        PortalServer.User dist = portal.user("9000000003"), dealer = portal.user("9000000004");
        // A 1000 credit followed by a 400 revert back leaves 600.00 outstanding.
        portal.transfer(dist, dealer, "Transfer", new BigDecimal("1000"));
        portal.transfer(dealer, dist, "Revert", new BigDecimal("400"));
        loggedInAs("9000000004");
        Activity out = fromDashboard(ActivityMainDealer.class, "Outstanding");
        assertEquals(OutstandingActivity.class, out.getClass());
        ListView list = out.findViewById(R.id.ListViewoutstanding);
        waitFor(() -> list.getAdapter() != null);

        assertEquals("Outstanding : \u20b9 600.00", text(out, R.id.textoutstanding));
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the later revert, shown as a collection with the outstanding left after it.
        View last = list.getAdapter().getView(1, null, list);
        assertEquals("Collection (Revert)", ((TextView) last.findViewById(R.id.textTxnType)).getText().toString());
        assertEquals("Outstanding: \u20b9 600.00", ((TextView) last.findViewById(R.id.textCurrentAmt)).getText().toString());
    }

    @Test
    public void downlineOutstandingListsChildrenAndOpensAChildsStatement() throws Exception
    {
        // The admin credits one child 2000, so the downline list has one row carrying that amount.
        portal.transfer(portal.user("9000000001"), portal.user("9000000002"), "Transfer", new BigDecimal("2000"));
        loggedInAs("9000000001");
        Activity out = fromDashboard(ActivityMainAdmin.class, "Outstanding");
        assertEquals(OutstandingDownlineActivity.class, out.getClass());
        ListView list = out.findViewById(R.id.ListViewdownline);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Mohan Master", ((TextView) row.findViewById(R.id.textTxnType)).getText().toString());
        assertEquals("\u20b9 2000.00", ((TextView) row.findViewById(R.id.textamount)).getText().toString());

        // Clicking a child loads its statement into a second list on the same screen.
        list.performItemClick(row, 0, 0);
        ListView statement = out.findViewById(R.id.ListViewstatement);
        waitFor(() -> statement.getAdapter() != null);
        assertEquals(1, statement.getAdapter().getCount());
        View credit = statement.getAdapter().getView(0, null, statement);
        assertEquals("Credit (Transfer)", ((TextView) credit.findViewById(R.id.textTxnType)).getText().toString());
        assertEquals("Asha Admin", ((TextView) credit.findViewById(R.id.textUserName)).getText().toString());
    }
}
