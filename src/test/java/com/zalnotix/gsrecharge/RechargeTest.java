/*
 * Drives the prepaid recharge screen, and the DTH and postpaid tabs beside it, under Robolectric
 * against the portal fake held in the inherited portal field. Each test logs in, opens the screen
 * through the dealer dashboard grid, then works it through the static helpers below (type, tap,
 * operator, typeNumber). It then checks dialogs, toasts, the last-five strip and the transactions
 * the portal recorded. Replies from the portal arrive asynchronously, so every check that depends
 * on one first polls with waitFor. The tests share the portal's users and txns and the default
 * shared preferences, which the screens read and write.
 */
package com.zalnotix.gsrecharge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gun0912.tedpermission.normal.TedPermissionActivity;
import com.zalnotix.gsrecharge.recharges.DTHActivity;
import com.zalnotix.gsrecharge.recharges.PostpaidActivity;
import com.zalnotix.gsrecharge.recharges.RechargeActivity;
import com.zalnotix.gsrecharge.reports.LastTransActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.math.RoundingMode;

import portal.PortalServer;

/** The prepaid recharge screen (RechargeActivity), opened from the Dealer dashboard. */
public class RechargeTest extends PortalTestBase
{
    /**
     * Mobile of the dealer most tests use; its balance first shows as "25000".
     */
    static final String DEALER = "9000000004";

    /** Logs in as the user and taps the dashboard's "Recharge" item. */
    RechargeActivity openRecharge(String mobile)
    {
        loggedInAs(mobile);
        return openRechargeFromDashboard();
    }

    /**
     * Starts the dealer dashboard, clicks grid position 0 and takes the activity that launched,
     * then polls until the balance label leaves its initial "0", so callers see a fetched balance;
     * this fits only users whose balance does not format as "0".
     */
    static RechargeActivity openRechargeFromDashboard()
    {
        ActivityMainDealer home = start(ActivityMainDealer.class);
        GridView menu = home.findViewById(R.id.gridmenu);
        // The view argument may be null here; position 0 is the dashboard's Recharge item.
        menu.performItemClick(null, 0, 0);
        RechargeActivity screen = (RechargeActivity) next(home);
        waitFor(() -> !text(screen, R.id.textuserbalance).equals("0"));
        return screen;
    }

    /**
     * Reads a TextView by id in an activity; the View overload below does the same inside a bound
     * list row.
     */
    static String text(Activity a, int id)
    {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id)
    {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Reads the TextView that inDialog finds for this id.
     */
    static String dialogText(int id)
    {
        return ((TextView) inDialog(id)).getText().toString();
    }

    /**
     * setText runs the field's TextWatchers just as typing would, which is what starts the
     * operator lookup once ten digits are in.
     */
    static void type(Activity a, int id, String text)
    {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void tap(Activity a, int id)
    {
        // performClick runs the click listener synchronously, so any toast or dialog it raises can
        // be asserted straight after.
        a.findViewById(id).performClick();
    }

    static Spinner operator(Activity a)
    {
        // Position 0 of this spinner means no operator: a proceed with it selected is refused with
        // "Invalid Operator.", and the form returns to it after a confirm.
        return a.findViewById(R.id.rechspinoperator);
    }

    /** Types a 10-digit number and waits for the operator lookup it starts. */
    static void typeNumber(Activity a, String number)
    {
        type(a, R.id.rechedtmobile, number);
        // The lookup shows a dialog while it runs, so a closed latest dialog means the operator
        // has been set.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Waits until the latest dialog is an open customdialog with this title. */
    static void waitForInfo(String title)
    {
        // The order of the checks matters: the dialog is confirmed open and the title view
        // non-null before its text is read, so the poll does not fail while an older dialog is
        // still the latest one.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && inDialog(R.id.textViewtitle1) != null
                && dialogText(R.id.textViewtitle1).equals(title));
        assertEquals(title, dialogText(R.id.textViewtitle1));
    }

    static RecyclerView strip(Activity a)
    {
        return a.findViewById(R.id.recycler_view);
    }

    /** Row i of the last-5 strip, as the strip's adapter binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static View stripRow(Activity a, int i)
    {
        RecyclerView rv = strip(a);
        RecyclerView.Adapter adapter = rv.getAdapter();
        // Builds a fresh holder of view type 0 and binds position i to it, so the row's content is
        // checked without depending on which rows the RecyclerView has laid out.
        RecyclerView.ViewHolder vh = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(vh, i);
        return vh.itemView;
    }

    /** The user's balance as the portal shows it. */
    String balanceOf(String mobile)
    {
        java.math.BigDecimal b = portal.user(mobile).balance;
        // Whole amounts lose their decimals, others keep two, rounded half-up; 25000.00 strips to
        // 2.5E+4 with scale -3, so it gives "25000", while 1500.50 strips to 1500.5 with scale 1,
        // so it gives "1500.50"; setScale(0) needs no rounding mode because that branch only takes
        // values with no fraction.
        return b.stripTrailingZeros().scale() <= 0 ? b.setScale(0).toPlainString() : b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String started(Activity from)
    {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call reports
        // the next launch in turn.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void prepaidRechargeIsConfirmedSentAndRefreshesBalanceAndStrip()
    {
        RechargeActivity a = openRecharge(DEALER);
        assertEquals("25000", text(a, R.id.textuserbalance));
        typeNumber(a, "9876543210");
        // Position 3 is Airtel, as the contact-pick test shows.
        operator(a).setSelection(3);
        type(a, R.id.rechedtamount, "179");
        tap(a, R.id.rechbtnproceed);

        // Proceed first shows a non-cancelable confirmation and clears the form at once, before
        // anything is sent.
        assertEquals("Confirm Details", dialogText(R.id.textViewtitle1));
        assertEquals("Rr Airtel 9876543210 179 ****", dialogText(R.id.textViewmsg1));
        assertEquals("CONFIRM", dialogText(R.id.BTN_OK1));
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        assertEquals("", text(a, R.id.rechedtmobile));
        assertEquals("", text(a, R.id.rechedtamount));
        assertEquals(0, operator(a).getSelectedItemPosition());

        tap(ShadowDialog.getLatestDialog(), R.id.BTN_OK1);
        waitForInfo("Prepaid Recharge");
        assertTrue(dialogText(R.id.textViewmsg1).startsWith("Recharge Successful\n------------------------\nAirtel 9876543210 Rs 179.00"));
        // The portal records the sent recharge; user, type, service, number and amount are
        // compared as one joined string.
        PortalServer.Txn t = portal.txns.get(0);
        assertEquals(DEALER + " Recharge Airtel 9876543210 179", t.user + " " + t.rechargeType + " " + t.service + " " + t.number + " " + t.amount);
        // Waits for both the balance refresh and the one-row strip reload that follow a successful
        // recharge.
        waitFor(() -> text(a, R.id.textuserbalance).equals(balanceOf(DEALER)) && strip(a).getAdapter().getItemCount() == 1);
        assertEquals(balanceOf(DEALER), text(a, R.id.textuserbalance));
        assertEquals("9876543210", text(stripRow(a, 0), R.id.textmobileno));
    }

    /**
     * Dialog overload of tap, used for buttons inside the confirmation dialog.
     */
    static void tap(Dialog d, int id)
    {
        d.findViewById(id).performClick();
    }

    @Test
    public void fastModeSendsAtOnceWithItsToastAndStvGoesAsStv()
    {
        RechargeActivity a = openRecharge(DEALER);
        // Ticking the checkbox stores fastrech=true in the default preferences, which the
        // assertion reads back.
        tap(a, R.id.chkbxfastrech);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("fastrech", false));
        typeNumber(a, "7000123456");
        operator(a).setSelection(2);
        type(a, R.id.rechedtamount, "149");
        tap(a, R.id.rechbtnproceed);
        assertEquals("Stv RelianceJio 7000123456 149 ****", dialogText(R.id.textViewmsg1));

        // In fast mode the confirm gives an immediate "submitted" toast, and the result then
        // arrives as a second toast instead of an info dialog.
        tap(ShadowDialog.getLatestDialog(), R.id.BTN_OK1);
        assertEquals("Recharge Submitted Successfully.", ShadowToast.getTextOfLatestToast());
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Recharge Successful"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Recharge Successful</br>RelianceJio STV 7000123456 Rs 149.00"));
        // Position 2 (RelianceJio) makes the confirm line read "Stv", and the portal records the
        // service as "RelianceJio STV".
        assertEquals("RelianceJio STV", portal.txns.get(0).service);
        waitFor(() -> text(a, R.id.textuserbalance).equals(balanceOf(DEALER)));
        assertEquals(balanceOf(DEALER), text(a, R.id.textuserbalance));
    }

    @Test
    public void prepaidChecksComeInOrderAndThePortalRefusesMoreThanTheBalance()
    {
        // User 9000000005 has a balance of 1500, so an amount of 2000 passes the amount check and
        // then fails the balance check.
        RechargeActivity a = openRecharge("9000000005");
        tap(a, R.id.rechbtnproceed);
        assertEquals("Invalid Mobile Number.", ShadowToast.getTextOfLatestToast());
        typeNumber(a, "9876543210");
        // Resets the operator that the lookup chose, so the operator check can be reached after
        // the amount check.
        operator(a).setSelection(0);
        tap(a, R.id.rechbtnproceed);
        assertEquals("Invalid Amount.", ShadowToast.getTextOfLatestToast());
        type(a, R.id.rechedtamount, "2000");
        tap(a, R.id.rechbtnproceed);
        assertEquals("Invalid Operator.", ShadowToast.getTextOfLatestToast());

        operator(a).setSelection(3);
        // The balance check compares against the loaded balance, so the test waits for it before
        // proceeding.
        waitFor(() -> text(a, R.id.textuserbalance).equals("1500"));
        tap(a, R.id.rechbtnproceed);
        assertEquals("Insufficient Balance. Recharge Amount is more than Balance.", ShadowToast.getTextOfLatestToast());
        // The refused proceed recorded no transaction on the portal.
        assertTrue(portal.txns.isEmpty());

        // 1500.50 is still below 2000; the refresh must show it with two decimals before the
        // retry.
        portal.user("9000000005").balance = new BigDecimal("1500.50");
        tap(a, R.id.imgrefresh);
        waitFor(() -> text(a, R.id.textuserbalance).equals("1500.50"));
        // Clears the last toast so the same text below proves a new refusal.
        ShadowToast.reset();
        tap(a, R.id.rechbtnproceed);
        assertEquals("Insufficient Balance. Recharge Amount is more than Balance.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void operatorIsDetectedWhenTenDigitsAreTyped()
    {
        RechargeActivity a = openRecharge(DEALER);
        // Nine digits leave the spinner at position 0, because the lookup starts only at ten.
        type(a, R.id.rechedtmobile, "982201234");
        assertEquals(0, operator(a).getSelectedItemPosition());
        typeNumber(a, "9822012345");
        assertEquals("VI", operator(a).getSelectedItem());
        typeNumber(a, "9444012345");
        assertEquals("BSNL", operator(a).getSelectedItem());
    }

    @Test
    public void rOfferListsTheOperatorsOffersAndATapFillsTheAmount()
    {
        RechargeActivity a = openRecharge(DEALER);
        typeNumber(a, "9876543210");
        assertEquals("Airtel", operator(a).getSelectedItem());
        tap(a, R.id.btnroffer);
        // The offers dialog loads asynchronously, so the test polls until its header view exists.
        waitFor(() -> inDialog(R.id.txtHeaderoff) != null);
        Dialog offers = ShadowDialog.getLatestDialog();
        assertEquals("9876543210 - Airtel", dialogText(R.id.txtHeaderoff));
        ListView list = inDialog(R.id.ListViewoff);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertTrue(text(row, R.id.textdesc).startsWith("Unlimited calls, 6 GB data"));
        // Tapping a row's price closes the dialog and copies that offer's amount (455 for row 1)
        // into the amount field.
        row.findViewById(R.id.textrs).performClick();
        assertFalse(offers.isShowing());
        assertEquals("455", text(a, R.id.rechedtamount));
    }

    @Test
    public void rOfferAndPlansNeedANumberAndAnOperator()
    {
        RechargeActivity a = openRecharge(DEALER);
        // Both buttons check the number before the operator; 9123456780 leaves the operator at 0
        // after its lookup, so R-Offer and Plans are both refused.
        tap(a, R.id.btnroffer);
        assertEquals("Invalid Mobile Number.", ShadowToast.getTextOfLatestToast());
        typeNumber(a, "9123456780");
        assertEquals(0, operator(a).getSelectedItemPosition());
        tap(a, R.id.btnroffer);
        assertEquals("Please Select Operator.", ShadowToast.getTextOfLatestToast());
        tap(a, R.id.btnplan);
        assertEquals("Please Select Operator.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void plansByCircleSwitchByCategoryAndATapFillsTheAmount()
    {
        RechargeActivity a = openRecharge(DEALER);
        operator(a).setSelection(3);
        // Plans first opens a non-cancelable circle picker with 23 circles, listing the operator's
        // name.
        tap(a, R.id.btnplan);
        assertEquals("Airtel", dialogText(R.id.textoperator));
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        Spinner circle = inDialog(R.id.spinplancircle);
        assertEquals(23, circle.getCount());
        circle.setSelection(4);
        assertEquals("Delhi NCR", circle.getSelectedItem());
        // Submitting the circle loads a second dialog of plans, which starts on the FULLTT
        // category with two plans.
        inDialog(R.id.btn_frgtsubmit).performClick();

        waitFor(() -> inDialog(R.id.textViewfulltt) != null);
        Dialog plans = ShadowDialog.getLatestDialog();
        ListView list = inDialog(R.id.lazyList1);
        assertEquals("FULLTT", dialogText(R.id.textViewcategory));
        assertEquals(2, list.getAdapter().getCount());
        // Tapping COMBO reloads the same ListView with that category's single plan, whose price
        // tap fills 299 and closes the dialog.
        inDialog(R.id.textViewcombo).performClick();
        assertEquals("COMBO", dialogText(R.id.textViewcategory));
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Validity : 28 days", text(row, R.id.textvalidity));
        row.findViewById(R.id.textrs).performClick();
        assertFalse(plans.isShowing());
        assertEquals("299", text(a, R.id.rechedtamount));
    }

    /** A contacts provider holding one contact's phone number. */
    public static class Contacts extends ContentProvider
    {
        @Override
        public boolean onCreate()
        {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder)
        {
            // The cursor takes its columns from the caller's projection, and only a URI ending in
            // "7" gets a row; since that row holds one value, MatrixCursor throws unless the
            // projection has exactly one column.
            MatrixCursor c = new MatrixCursor(projection);
            if (uri.getLastPathSegment().equals("7")) c.addRow(new Object[]{"+91 98765-43210"});
            return c;
        }

        @Override
        public String getType(Uri uri)
        {
            // Every URI reports the single phone-number item type.
            return ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values)
        {
            // Writes are refused: insert returns null, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args)
        {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args)
        {
            return 0;
        }
    }

    @Test
    public void contactNumberIsPickedOnceTheContactsPermissionIsGranted()
    {
        RechargeActivity a = openRecharge(DEALER);
        Application app = RuntimeEnvironment.getApplication();
        // Without READ_CONTACTS granted, the phone-book tap launches TedPermissionActivity, which
        // asks for that single permission in its "permissions" extra.
        tap(a, R.id.rechbtnphbook);
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(TedPermissionActivity.class.getName(), ask.getComponent().getClassName());
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, ask.getStringArrayExtra("permissions"));

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registers the stub so the picked data URI below resolves to "+91 98765-43210".
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
        tap(a, R.id.rechbtnphbook);
        // With the permission granted, the same tap starts an ACTION_PICK for phone numbers with
        // request code 5.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE, pick.intent.getType());
        assertEquals(5, pick.requestCode);
        // Returns data row 7; the screen strips the "+91" prefix and the separators to
        // "9876543210" and, once ten digits are in, looks up Airtel.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/7")));
        assertEquals("9876543210", text(a, R.id.rechedtmobile));
        waitFor(() -> operator(a).getSelectedItemPosition() == 3);
        assertEquals("Airtel", operator(a).getSelectedItem());
    }

    @Test
    public void balanceAndLastFiveShowOnOpenOnRefreshAndEveryFiveSeconds() throws Exception
    {
        RechargeActivity a = openRecharge(DEALER);
        // The strip's adapter is set only after its first load, so the test waits for it and then
        // expects it empty.
        waitFor(() -> strip(a).getAdapter() != null);
        assertEquals(0, strip(a).getAdapter().getItemCount());
        PortalServer.User dealer = portal.user(DEALER);
        // Seeds a 100 recharge with a surcharge of 10 directly in the portal, so the only route to
        // the screen is the timed reload.
        portal.charge(dealer, "Recharge", "Airtel", "9876543210", new BigDecimal("100")).surcharge = new BigDecimal("10");
        // settle(5000) covers one five-second cycle, so the strip reloads with no tap.
        settle(5000);
        waitFor(() -> strip(a).getAdapter().getItemCount() == 1);
        View row = stripRow(a, 0);
        assertEquals("Airtel", text(row, R.id.textoperatornm));
        assertEquals("₹ 100.00", text(row, R.id.textamount));
        assertEquals("SUCCESS", text(row, R.id.textstatus));
        assertEquals("Surcharge 10.00", text(row, R.id.textinsentive));
        // The balance label still shows 25000 after the timed reload; the refresh tap below
        // reloads it.
        assertEquals("25000", text(a, R.id.textuserbalance));

        tap(a, R.id.imgrefresh);
        String after = balanceOf(DEALER);
        waitFor(() -> text(a, R.id.textuserbalance).equals(after));
        assertEquals(after, text(a, R.id.textuserbalance));

        // DTHActivity asks with the Bal command
        portal.charge(dealer, "DTH", "TataSky", "1098765432", new BigDecimal("400"));
        // The DTH screen fetches balance and strip itself and lists both transactions, newest
        // first, so the TataSky one is row 0.
        tap(a, R.id.btn_dth);
        DTHActivity d = (DTHActivity) next(a);
        waitFor(() -> text(d, R.id.textuserbalance).equals(balanceOf(DEALER)) && strip(d).getAdapter().getItemCount() == 2);
        assertEquals(balanceOf(DEALER), text(d, R.id.textuserbalance));
        assertEquals("TataSky", text(stripRow(d, 0), R.id.textoperatornm));
    }

    @Test
    public void commissionListDialogShowsTheLastTransactionsOnPrepaidAndPostpaid() throws Exception
    {
        portal.charge(portal.user(DEALER), "Recharge", "Airtel", "9876543210", new BigDecimal("100"));
        RechargeActivity a = openRecharge(DEALER);
        waitFor(() -> strip(a).getAdapter().getItemCount() == 1);
        // The commission icon opens a dialog listing the same transactions as the strip;
        // imgcommdown closes it.
        tap(a, R.id.imgopencomm);
        Dialog list = ShadowDialog.getLatestDialog();
        ListView rows = inDialog(R.id.ListViewlastdialog);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("9876543210", text(rows.getAdapter().getView(0, null, rows), R.id.textmobileno));
        inDialog(R.id.imgcommdown).performClick();
        assertFalse(list.isShowing());

        tap(a, R.id.btn_postpaid);
        PostpaidActivity p = (PostpaidActivity) next(a);
        waitFor(() -> strip(p).getAdapter().getItemCount() == 1);
        tap(p, R.id.imgopencomm);
        rows = inDialog(R.id.ListViewlastdialog);
        assertEquals(1, rows.getAdapter().getCount());
        // On the postpaid screen the dialog row also shows the portal's transaction id.
        assertEquals("Recharge ID: " + portal.txns.get(0).id, text(rows.getAdapter().getView(0, null, rows), R.id.texttransactionid2));
    }

    @Test
    public void resendFromLast25PreselectsTheOperatorAndFillsTheAmount() throws Exception
    {
        portal.charge(portal.user(DEALER), "Recharge", "Airtel", "9876543210", new BigDecimal("179"));
        loggedInAs(DEALER);
        ActivityMainDealer home = start(ActivityMainDealer.class);
        ((GridView) home.findViewById(R.id.gridmenu)).performItemClick(null, 5, 5);
        LastTransActivity last = (LastTransActivity) next(home);
        ListView list = last.findViewById(R.id.ListViewlast);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Resend starts the recharge screen from that transaction, with Airtel preselected and the
        // amount in its two-decimal form, "179.00".
        list.getAdapter().getView(0, null, list).findViewById(R.id.btntxnresend).performClick();

        RechargeActivity a = (RechargeActivity) next(last);
        assertEquals("Airtel", operator(a).getSelectedItem());
        assertEquals("179.00", text(a, R.id.rechedtamount));
    }

    @Test
    public void backGoesHomeByUserTypeAndTheTabsSwitchScreens()
    {
        RechargeActivity a = openRecharge(DEALER);
        // The tab for the current screen starts nothing.
        tap(a, R.id.btn_recharge);
        assertNull(shadowOf(a).getNextStartedActivity());
        tap(a, R.id.imageViewback);
        assertEquals(ActivityMainDealer.class.getName(), started(a));
        assertTrue(a.isFinishing());
        // Each ut_type value maps to a home screen; "User" maps to the dealer dashboard.
        String[][] homes = {{"admin", ActivityMainAdmin.class.getName()}, {"fos", ActivityMainFOS.class.getName()},
                {"distributor", ActivityMainDistributor.class.getName()}, {"User", ActivityMainDealer.class.getName()}};
        for (String[] home : homes)
        {
            // commit() writes synchronously, so the following back press already reads the new
            // type.
            PreferenceManager.getDefaultSharedPreferences(a).edit().putString("ut_type", home[0]).commit();
            a.onBackPressed();
            assertEquals(home[0], home[1], started(a));
        }

        // The DTH tab's own button starts nothing, and both back routes from DTH lead to the
        // recharge screen.
        tap(a, R.id.btn_dth);
        DTHActivity d = (DTHActivity) next(a);
        tap(d, R.id.btn_dth);
        assertNull(shadowOf(d).getNextStartedActivity());
        tap(d, R.id.imageViewback);
        assertEquals(RechargeActivity.class.getName(), started(d));
        d.onBackPressed();
        assertEquals(RechargeActivity.class.getName(), started(d));
        // Switching from DTH to postpaid finishes DTH; from postpaid, the DTH tab and both back
        // routes start the other screens.
        tap(d, R.id.btn_postpaid);
        PostpaidActivity p = (PostpaidActivity) next(d);
        assertTrue(d.isFinishing());
        tap(p, R.id.btn_dth);
        assertEquals(DTHActivity.class.getName(), started(p));
        tap(p, R.id.imageViewback);
        assertEquals(RechargeActivity.class.getName(), started(p));
        p.onBackPressed();
        assertEquals(RechargeActivity.class.getName(), started(p));
    }
}
