/*
 * Drives the report screens through Robolectric against the portal server fixture. Each test seeds
 * recharges or transfers on portal and logs in a user. It then opens a screen by tapping its
 * dashboard grid label through fromMenu, and waits with rows until the list adapter holds the
 * expected count before reading the row views that getView builds. The two nested shadows stand in
 * for WebView capture and PdfDocument so the receipt print path can run on the host; only the
 * print test installs them through @Config. The asserted balances imply the seeded openings, e.g.
 * 25000.00 for the dealer before any credit.
 */
package com.zalnotix.gsrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalnotix.gsrecharge.recharges.RechargeActivity;
import com.zalnotix.gsrecharge.reports.CommRechargeReportsActivity;
import com.zalnotix.gsrecharge.reports.CommissionReportsActivity;
import com.zalnotix.gsrecharge.reports.CreditTransActivity;
import com.zalnotix.gsrecharge.reports.DebitTransActivity;
import com.zalnotix.gsrecharge.reports.LastTransActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import portal.PortalServer;

/** Commission, transfer, last-25 and date-range reports, each from the dashboard item that opens it. */
public class ReportsTest extends PortalTestBase
{
    /** The host draws no web page: the receipt's capture is a blank picture of page size. */
    @Implements(WebView.class)
    public static class CapturingWebView extends ShadowWebView
    {
        /**
         * Returns a recorded but empty picture, so code that sizes or draws the capture gets real
         * bounds without a rendered page.
         */
        @Implementation
        protected Picture capturePicture()
        {
            Picture p = new Picture();
            // beginRecording fixes the width and height at 300 by 400; ending at once leaves the
            // picture with no drawing in it.
            p.beginRecording(300, 400);
            p.endRecording();
            return p;
        }
    }

    /** PdfDocument has no native side on the host: pages draw on a plain canvas and the file gets a PDF header. */
    @Implements(PdfDocument.class)
    public static class HostPdfDocument
    {
        /**
         * Replaces the real constructor so creating a PdfDocument skips its native setup; the
         * shadow holds no state, so pages and writes do not depend on each other.
         */
        @Implementation
        protected void __constructor__()
        {
        }

        /**
         * Builds a Page through its non-public (Canvas, PageInfo) constructor by reflection,
         * backing the canvas with an ARGB_8888 bitmap of the page's width and height so drawing
         * onto it succeeds; if that constructor's signature differs, getDeclaredConstructor
         * throws.
         */
        @Implementation
        protected PdfDocument.Page startPage(PdfDocument.PageInfo info) throws Exception
        {
            java.lang.reflect.Constructor<PdfDocument.Page> page = PdfDocument.Page.class.getDeclaredConstructor(Canvas.class, PdfDocument.PageInfo.class);
            page.setAccessible(true);
            return page.newInstance(new Canvas(android.graphics.Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), android.graphics.Bitmap.Config.ARGB_8888)), info);
        }

        /**
         * Nothing to finish, as startPage drew only into a throwaway bitmap.
         */
        @Implementation
        protected void finishPage(PdfDocument.Page page)
        {
        }

        /**
         * Writes only a PDF version header and closes the stream; that is enough for the receipt
         * file to exist on disk as the print test checks, while the drawn content is never kept.
         */
        @Implementation
        protected void writeTo(OutputStream out) throws java.io.IOException
        {
            out.write("%PDF-1.4\n".getBytes());
            out.close();
        }

        /**
         * No native resources exist to release.
         */
        @Implementation
        protected void close()
        {
        }
    }

    /** Builds the dashboard, taps the grid item with this label and starts the screen it opens. */
    static Activity fromMenu(Class<? extends Activity> dashboard, String item)
    {
        Activity home = start(dashboard);
        GridView grid = home.findViewById(R.id.gridmenu);
        // Every grid item is checked without stopping, so a label present twice is clicked twice
        // and a missing label clicks nothing; the view passed is null, so the click handler must
        // not need the row view.
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
        {
            if (item.equals(grid.getAdapter().getItem(i))) grid.performItemClick(null, i, i);
        }
        return next(home);
    }

    /** Waits for the list to hold this many rows. */
    static ListView rows(Activity a, int listId, int count)
    {
        ListView list = a.findViewById(listId);
        // Lists fill after the portal replies, so this polls until the adapter exists and shows
        // exactly count rows; the assertion then repeats the count check with both numbers.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        assertEquals(count, list.getAdapter().getCount());
        return list;
    }

    /**
     * The id must name a TextView inside the row or the cast fails.
     */
    static String text(View row, int id)
    {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The screen the activity started last. */
    static Class<?> started(Activity a) throws ClassNotFoundException
    {
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // call reads the next start; when none is left it returns null and this line throws.
        return Class.forName(shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private PortalServer.Txn charge(String mobile, String service, String number, String amount) throws Exception
    {
        // The Txn is returned so a test can change its status before the screen loads it.
        return portal.charge(portal.user(mobile), "Recharge", service, number, new BigDecimal(amount));
    }

    private void transfer(String from, String to, String amount) throws Exception
    {
        // Records the move with kind "Transfer", which the report rows show in parentheses, e.g.
        // "Credit (Transfer)".
        portal.transfer(portal.user(from), portal.user(to), "Transfer", new BigDecimal(amount));
    }

    @Test
    public void commissionListsTheSlabsByTypeAndTheDaysCommission() throws Exception
    {
        // One 100 recharge by the dealer gives the day's commission screen its single row.
        charge("9000000004", "Airtel", "9876543210", "100");
        loggedInAs("9000000004");
        Activity comm = fromMenu(ActivityMainDealer.class, "Commission");
        // The default type lists four slabs; row 1 is the operator at 2.50 %.
        ListView list = rows(comm, R.id.ListViewCrDr, 4);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Airtel", text(row, R.id.txtCompayIn));
        assertEquals("2.50 %", text(row, R.id.txtBookingIn));

        Spinner types = comm.findViewById(R.id.spinbanknam);
        assertEquals("DTH", types.getAdapter().getItem(1));
        // Choosing the second type reloads the list with that type's three slabs.
        types.setSelection(1);
        list = rows(comm, R.id.ListViewCrDr, 3);
        assertEquals("TataSky", text(list.getAdapter().getView(0, null, list), R.id.txtCompayIn));

        // This tab opens the day's commission, where 2.50 % of the 100.00 recharge gives 2.50.
        comm.findViewById(R.id.btn_dth).performClick();
        Activity day = next(comm);
        list = rows(day, R.id.ListViewcomm, 1);
        row = list.getAdapter().getView(0, null, list);
        assertEquals("Airtel", text(row, R.id.txtCompayIn));
        assertEquals("\u20B9 100.00", text(row, R.id.txtBookingIn));
        assertEquals("\u20B9 2.50", text(row, R.id.txtSurchargeIn));
    }

    @Test
    public void transferReportsListCreditsAndDebits() throws Exception
    {
        // The dealer receives 500 and then sends 120, so the credit screen and the debit screen
        // each hold one row.
        transfer("9000000003", "9000000004", "500");
        transfer("9000000004", "9000000005", "120");
        loggedInAs("9000000004");
        Activity credit = fromMenu(ActivityMainDealer.class, "Transfer Reports");
        ListView list = rows(credit, R.id.ListViewcredit, 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("\u20b9 500.00", text(row, R.id.textamount));
        assertEquals("Credit (Transfer)", text(row, R.id.textTxnType));
        assertEquals("DebitUserName : Divya Distributor (9000000003)", text(row, R.id.textCrDrName));
        // CurrAmt is the balance after the credit: 25000.00 plus 500.00 gives 25500.00.
        assertEquals("CurrAmt: \u20b9 25500.00", text(row, R.id.textCurrentAmt));

        // The tab moves from the credit list to the debit list, where the other party is labelled
        // as the credit user.
        credit.findViewById(R.id.btn_dth).performClick();
        Activity debit = next(credit);
        list = rows(debit, R.id.ListViewdebit, 1);
        row = list.getAdapter().getView(0, null, list);
        assertEquals("\u20b9 120.00", text(row, R.id.textamount));
        assertEquals("CreditUserName : Uma User (9000000005)", text(row, R.id.textCrDrName));
    }

    @Test
    public void last25ShowsOperatorStatusAndAmounts() throws Exception
    {
        // Three recharges are made in the order success, failed, pending; each status is set on
        // the returned Txn after it is created.
        charge("9000000004", "Airtel", "9876543210", "100");
        charge("9000000004", "VI", "9876500000", "50").status = "FAILED";
        charge("9000000004", "BSNL", "9400000000", "30").status = "PENDING";
        loggedInAs("9000000004");
        Activity last = fromMenu(ActivityMainDealer.class, "Last25");
        ListView list = rows(last, R.id.ListViewlast, 3);

        // Rows come newest first, so index 0 is the pending recharge and index 2 is the successful
        // one made first.
        View pending = list.getAdapter().getView(0, null, list);
        View failed = list.getAdapter().getView(1, null, list);
        View ok = list.getAdapter().getView(2, null, list);
        assertEquals("Airtel", text(ok, R.id.textoperatornm));
        assertEquals(R.drawable.airtel_rgh, shadowOf(((ImageView) ok.findViewById(R.id.imageoperator)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.vi, shadowOf(((ImageView) failed.findViewById(R.id.imageoperator)).getDrawable()).getCreatedFromResId());
        assertEquals("\u20B9 100.00", text(ok, R.id.textamount));
        // Open is the balance before this recharge, the dealer's 25000.00.
        assertEquals("Open: \u20B9 25000.00", text(ok, R.id.textbalance1));
        assertEquals("Commission ₹ 2.50", text(ok, R.id.textinsentive));
        assertEquals("SUCCESS", text(ok, R.id.textstatus));
        // The row colour follows the status: green for success, red for failed, grey for pending.
        assertEquals(0xff00e500, ((ColorDrawable) ok.findViewById(R.id.tableRowsucfail).getBackground()).getColor());
        assertEquals(0xffff0000, ((ColorDrawable) failed.findViewById(R.id.tableRowsucfail).getBackground()).getColor());
        assertEquals(0xffd1d1d1, ((ColorDrawable) pending.findViewById(R.id.tableRowsucfail).getBackground()).getColor());
        assertEquals(View.GONE, ok.findViewById(R.id.tableRowmds).getVisibility());
    }

    @Test
    public void last25ResendAndShare() throws Exception
    {
        PortalServer.Txn t = charge("9000000004", "Airtel", "9876543210", "100");
        loggedInAs("9000000004");
        Activity last = fromMenu(ActivityMainDealer.class, "Last25");
        ListView list = rows(last, R.id.ListViewlast, 1);
        View row = list.getAdapter().getView(0, null, list);

        // Resend starts the recharge screen prefilled with the operator and with the amount in
        // two-decimal form.
        row.findViewById(R.id.btntxnresend).performClick();
        Intent resend = shadowOf(last).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), resend.getComponent().getClassName());
        assertEquals("Airtel", resend.getStringExtra("opt_name"));
        assertEquals("100.00", resend.getStringExtra("amnt_value"));

        // Share wraps a plain-text intent in a chooser; the text begins with the status line and
        // carries operator, number, amount and recharge id on lines of their own.
        row.findViewById(R.id.btntxnshare).performClick();
        Intent chooser = shadowOf(last).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("Status : SUCCESS\n"));
        assertTrue(shared, shared.contains("\nOperator : Airtel\nMobile No : 9876543210\nAmount : 100.00\nRecharge ID : " + t.id + "\n"));
    }

    @Test
    public void last25ComplaintIsFiledThenWhatsAppOpens() throws Exception
    {
        PortalServer.Txn t = charge("9000000004", "Airtel", "9876543210", "100");
        loggedInAs("9000000004");
        Activity last = fromMenu(ActivityMainDealer.class, "Last25");
        ListView list = rows(last, R.id.ListViewlast, 1);
        // Complaint opens a dialog; its text field and proceed button are found with inDialog in
        // the latest dialog.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btntxncomplaint).performClick();
        ((EditText) inDialog(R.id.rechedttxnid)).setText("not received");
        ((Button) inDialog(R.id.rechbtnproceed)).performClick();

        // The complaint call is awaited through its toast before the portal's complaint list is
        // read.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Complaint registered.\n---"));
        assertEquals(1, portal.complaints.size());
        assertEquals(String.valueOf(t.id), portal.complaints.get(0).rechargeId);
        assertEquals("not received", portal.complaints.get(0).remark);
        Intent wa = shadowOf(last).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wa.getAction());
        // The id and remark are form-encoded in the link's text parameter: %3D is an equals sign,
        // %2C a comma and + a space.
        assertEquals("https://api.whatsapp.com/send?phone=910000000000&text=Recharge+ID%3D" + t.id + "%2C+not+received", wa.getDataString());
    }

    /**
     * Both host shadows are needed: without them neither the WebView capture nor the PdfDocument
     * pages can run on the host.
     */
    @Test
    @Config(shadows = {CapturingWebView.class, HostPdfDocument.class})
    public void last25PrintShowsTheReceiptAndSharesItsPdf() throws Exception
    {
        PortalServer.Txn t = charge("9000000004", "Airtel", "9876543210", "100");
        loggedInAs("9000000004");
        Activity last = fromMenu(ActivityMainDealer.class, "Last25");
        ListView list = rows(last, R.id.ListViewlast, 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.btntxnprint).performClick();

        WebView receipt = inDialog(R.id.webViewresult);
        // The receipt is loaded as HTML data with a base URL, and each field is looked for as a
        // table cell.
        String html = shadowOf(receipt).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<td>Airtel</td>") && html.contains("<td>9876543210</td>") && html.contains("<td>SUCCESS</td>")
                && html.contains("<td>" + t.id + "</td>") && html.contains("<td>100.00</td>") && html.contains("<td>Deepak Dealer</td>")
                && html.contains("<td>9000000004</td>"));
        ((Button) inDialog(R.id.BTN_ShareChart)).performClick();
        // Sharing writes the PDF first, then opens a chooser whose stream is a content Uri under
        // the app's file provider authority.
        assertEquals("PDF is created!!!", ShadowToast.getTextOfLatestToast());
        Intent chooser = shadowOf(last).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri pdf = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.zalnotix.gsrecharge.provider", pdf.getAuthority());
        File dir = new File(last.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "GSRecharge/ReceiptFolder");
        // The file name starts with the operator in lower case, then the number and an underscore;
        // the file exists because HostPdfDocument.writeTo wrote its header.
        assertTrue(pdf.getLastPathSegment(), pdf.getLastPathSegment().startsWith("airtel9876543210_") && new File(dir, pdf.getLastPathSegment()).isFile());
    }

    @Test
    public void accountRechargeAndFosReportsListTheirRows() throws Exception
    {
        transfer("9000000003", "9000000004", "500");
        charge("9000000004", "Airtel", "9876543210", "100");
        loggedInAs("9000000004");
        // The account report lists only the 500.00 credit; the recharge shows in the recharge
        // report instead.
        Activity account = fromMenu(ActivityMainDealer.class, "Account Reports");
        ListView list = rows(account, R.id.ListViewcredit, 1);
        assertEquals("\u20b9 500.00", text(list.getAdapter().getView(0, null, list), R.id.textamount));

        Activity recharges = fromMenu(ActivityMainDealer.class, "Recharge Reports");
        list = rows(recharges, R.id.ListViewlast, 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Airtel", text(row, R.id.textoperatornm));
        assertEquals("\u20B9 100.00", text(row, R.id.textamount));
        assertEquals("SUCCESS", text(row, R.id.textstatus));

        // The second logged-in user receives 1000 and then sends 400 to the dealer, so the
        // statement has two rows with the debit second.
        transfer("9000000003", "9000000006", "1000");
        transfer("9000000006", "9000000004", "400");
        loggedInAs("9000000006");
        Activity fos = fromMenu(ActivityMainFOS.class, "Statements");
        list = rows(fos, R.id.ListViewfos, 2);
        row = list.getAdapter().getView(1, null, list);
        assertEquals("Debit (Transfer)", text(row, R.id.textTxnType));
        assertEquals("Deepak Dealer (9000000004)", text(row, R.id.textUserName));
        // Close is the balance after both moves: 5600.00 implies an opening of 5000.00, plus
        // 1000.00, less 400.00.
        assertEquals("Close: \u20b9 5600.00", text(row, R.id.textCurrentAmt));
    }

    @Test
    public void reportsOfOtherDaysAreEmpty() throws Exception
    {
        transfer("9000000003", "9000000004", "500");
        loggedInAs("9000000004");
        Activity account = fromMenu(ActivityMainDealer.class, "Account Reports");
        rows(account, R.id.ListViewcredit, 1);
        // Yesterday is the current time less 86,400,000 ms (24 hours), formatted as the date
        // fields expect, so a range of that single day leaves out today's transfer.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        ((EditText) account.findViewById(R.id.edtfromdate)).setText(yesterday);
        ((EditText) account.findViewById(R.id.edttodate)).setText(yesterday);
        account.findViewById(R.id.btnsearch).performClick();
        // An empty result must still set an adapter with zero rows; the screen also reports it
        // with a toast.
        rows(account, R.id.ListViewcredit, 0);
        assertEquals("No Data Found !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAndTabsRouteAsTheCodeDoes() throws Exception
    {
        loggedInAs("9000000004");
        // Screens are started directly, without the dashboard, to check only where the back and
        // tab buttons lead.
        Activity comm = start(CommissionReportsActivity.class);
        comm.findViewById(R.id.imageViewback).performClick();
        assertEquals(ActivityMainDealer.class, started(comm));
        Activity day = start(CommRechargeReportsActivity.class);
        day.findViewById(R.id.btn_recharge).performClick();
        assertEquals(CommissionReportsActivity.class, started(day));
        // Back from the day's commission returns to the commission screen, just as its tab does.
        day.onBackPressed();
        assertEquals(CommissionReportsActivity.class, started(day));

        Activity debit = start(DebitTransActivity.class);
        debit.onBackPressed();
        assertEquals(CreditTransActivity.class, started(debit));

        // Back from the last-transactions screen goes to the dashboard of whoever is logged in,
        // here the FOS user.
        loggedInAs("9000000006");
        Activity last = start(LastTransActivity.class);
        last.onBackPressed();
        assertEquals(ActivityMainFOS.class, started(last));
    }
}
