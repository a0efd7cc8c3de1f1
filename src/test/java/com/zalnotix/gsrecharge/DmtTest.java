/*
 * Robolectric tests that walk the money-transfer screens from a logged-in dashboard through the
 * customer check, customer registration and the beneficiary list, answered by the portal object
 * the tests read and change, including its DmtRoutes data. moneyTransfer logs in and taps the
 * dashboard grid to get the validate screen's intent, and validate builds that screen. proceed
 * types a number and waits for the next screen to be started, and beneficiaries then waits until
 * the list and its header are filled. These helpers are static so DmtTransferTest can reuse them,
 * and the static bank list in AppUtils is emptied before each test.
 */
package com.zalnotix.gsrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnotix.gsrecharge.ekodmr.FragmentDMTBenifiListGo;
import com.zalnotix.gsrecharge.ekodmr.FragmentDMTRegistrationGo;
import com.zalnotix.gsrecharge.ekodmr.FragmentDMTValidateGo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import portal.DmtRoutes;

/** Money transfer: the customer, the header and the beneficiary list (DmtTransferTest: adding, transfers, transactions). */
public class DmtTest extends PortalTestBase
{
    /**
     * The dealer logs in with this number; RAVI and KIRAN are customers the portal knows, RAVI
     * with three beneficiaries and KIRAN with a remaining limit of 1000.00.
     */
    static final String DEALER = "9000000004", RAVI = "9812345678", KIRAN = "9898989898";

    @Before
    public void noBanksYet()
    {
        // allbanklist is static and outlives a test, so a list loaded by an earlier test would
        // still be there, and DmtTransferTest's waits for it to reach 6 entries would pass at
        // once.
        AppUtils.allbanklist.clear();
    }

    /** The dashboard's "Money Transfer" item (4th on the dealer's and the FOS's grid), tapped: the validate screen's intent. */
    static Intent moneyTransfer(PortalTestBase t, String agent, Class<? extends Activity> dashboard)
    {
        t.loggedInAs(agent);
        Activity dash = start(dashboard);
        ScrollableGridView grid = dash.findViewById(R.id.gridmenu);
        // No item view is passed; position 4 and id 4 pick the Money Transfer entry, and
        // Robolectric only records the activity the click starts, so it is read back from the
        // shadow below.
        grid.performItemClick(null, 4, 4);
        // getNextStartedActivity removes the intent from the shadow's queue, so a later check on
        // the same dashboard sees only newer starts.
        Intent intent = shadowOf(dash).getNextStartedActivity();
        assertEquals(FragmentDMTValidateGo.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static FragmentDMTValidateGo validate(PortalTestBase t, String agent)
    {
        // setup() runs the create, start and resume steps, so the screen's views and listeners
        // exist before the test touches them.
        return Robolectric.buildActivity(FragmentDMTValidateGo.class, moneyTransfer(t, agent, ActivityMainDealer.class)).setup().get();
    }

    /** Types the customer's number, proceeds and opens the beneficiary screen once its list, balance and limit are in. */
    static FragmentDMTBenifiListGo beneficiaries(FragmentDMTValidateGo vg, String customer)
    {
        proceed(vg, customer);
        FragmentDMTBenifiListGo list = (FragmentDMTBenifiListGo) next(vg);
        ListView lv = list.findViewById(R.id.lvbenilist);
        TextView balance = list.findViewById(R.id.balancetext), remaining = list.findViewById(R.id.remainingtext);
        // Waiting on the row count alone could return before the header is filled; the rupee sign
        // in both header texts shows that the balance and the limit are in as well.
        waitFor(() -> lv.getAdapter().getCount() > 0 && balance.getText().toString().contains("₹") && remaining.getText().toString().contains("₹"));
        return list;
    }

    static void proceed(FragmentDMTValidateGo vg, String customer)
    {
        ((EditText) vg.findViewById(R.id.dmtedtmobile)).setText(customer);
        vg.findViewById(R.id.dmtbtnproceed).performClick();
        // peekNextStartedActivity leaves the intent queued, so the caller can still take it with
        // getNextStartedActivity or open it.
        waitFor(() -> shadowOf(vg).peekNextStartedActivity() != null);
    }

    /** Row i of a list as its adapter makes it (its buttons work as on screen). */
    static View row(Activity a, int listId, int i)
    {
        ListView lv = a.findViewById(listId);
        // A null convertView makes the adapter inflate a new row, so the view returned is not the
        // one on screen but carries the same texts and click listeners.
        return lv.getAdapter().getView(i, null, lv);
    }

    static String text(View v, int id)
    {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void validatesTheCustomerMobile()
    {
        FragmentDMTValidateGo vg = validate(this, DEALER);
        ((EditText) vg.findViewById(R.id.dmtedtmobile)).setText("981234567");
        // Nine digits, one short of a mobile number, are rejected with a toast, and no screen is
        // started.
        vg.findViewById(R.id.dmtbtnproceed).performClick();
        assertEquals("Invalid Mobile Number", ShadowToast.getTextOfLatestToast());

        proceed(vg, KIRAN);
        // KIRAN already exists on the portal, so proceeding leads straight to the beneficiary list
        // rather than to registration.
        assertEquals(FragmentDMTBenifiListGo.class.getName(), shadowOf(vg).getNextStartedActivity().getComponent().getClassName());
        assertTrue(vg.isFinishing());
        // The customer's remaining limit is saved in the default preferences as a string, here
        // 1000.00 for KIRAN.
        assertEquals("1000.00", PreferenceManager.getDefaultSharedPreferences(vg).getString("remain_limit", ""));
    }

    @Test
    public void registersAnUnknownCustomerWithItsOtp()
    {
        FragmentDMTValidateGo vg = validate(this, DEALER);
        // A number the portal does not know leads to the registration screen instead.
        proceed(vg, "9123456789");
        Activity reg = next(vg);
        assertTrue(reg instanceof FragmentDMTRegistrationGo);
        assertEquals("Customer Mobile No : 9123456789", text(reg.getWindow().getDecorView(), R.id.txtcustmobile));
        // ids and values are paired by index and both hold eight entries, so the loop fills each
        // field with its own value.
        int[] ids = {R.id.dmtedtregname, R.id.dmtedtregline, R.id.dmtedtregarea, R.id.dmtedtregcity, R.id.dmtedtregdistrict,
                R.id.dmtedtregstate, R.id.dmtedtregpincode, R.id.dmtedtregdob};
        String[] values = {"Neha Joshi", "12 MG Road", "Camp", "Pune", "Pune", "Maharashtra", "411001", "1990-05-17"};
        for (int i = 0; i < ids.length; i++) ((EditText) reg.findViewById(ids[i])).setText(values[i]);
        reg.findViewById(R.id.dmtbtnregister).performClick();
        waitFor(() -> inDialog(R.id.btnotpsendresend) != null);
        // The portal's customer record is read before resending so that the first OTP can be
        // compared with the next one.
        DmtRoutes.Customer c = DmtRoutes.of(portal).customers.get("9123456789");
        String first = c.otp;

        inDialog(R.id.btnotpsendresend).performClick();
        // The resend must issue a different OTP; entering the current c.otp below then shows that
        // the latest one is accepted.
        waitFor(() -> !first.equals(c.otp));
        ((EditText) inDialog(R.id.edtotp)).setText(c.otp);
        inDialog(R.id.btnotpsend).performClick();
        waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
        // Only after the correct OTP is the customer verified on the portal, and the app then
        // opens the beneficiary list.
        assertTrue(c.verified);
        assertEquals("Customer Neha Joshi registered.", ShadowToast.getTextOfLatestToast());
        assertEquals(FragmentDMTBenifiListGo.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void headerShowsBalanceAndRemainingLimitAndRefreshes()
    {
        FragmentDMTBenifiListGo list = beneficiaries(validate(this, DEALER), KIRAN);
        TextView balance = list.findViewById(R.id.balancetext), remaining = list.findViewById(R.id.remainingtext);
        // The balance shows 25000 without decimals, while the remaining limit keeps two.
        assertEquals("Balance\n₹ 25000", balance.getText().toString());
        assertEquals("Remaining Limit\n₹ 1000.00", remaining.getText().toString());

        // Changing the portal's values after the screen has loaded checks that the refresh button
        // fetches them again. Worked: with 24500.00 used, the limit falls to 500.00, which is
        // 25000 minus 24500.
        portal.user(DEALER).balance = new java.math.BigDecimal("20000.50");
        DmtRoutes.of(portal).customers.get(KIRAN).usedBefore = new java.math.BigDecimal("24500.00");
        list.findViewById(R.id.btnbalrefreshdmr).performClick();
        // Both texts must change before the exact limit text is checked.
        waitFor(() -> balance.getText().toString().contains("20000.50") && remaining.getText().toString().contains("500.00"));
        assertEquals("Remaining Limit\n₹ 500.00", remaining.getText().toString());
    }

    @Test
    public void listsAndSearchesTheBeneficiaries()
    {
        FragmentDMTBenifiListGo list = beneficiaries(validate(this, DEALER), RAVI);
        ListView lv = list.findViewById(R.id.lvbenilist);
        // RAVI has three beneficiaries on the portal; row 0 is verified and row 1 is not.
        assertEquals(3, lv.getAdapter().getCount());
        View first = row(list, R.id.lvbenilist, 0), second = row(list, R.id.lvbenilist, 1);
        assertEquals("Verified: Yes\nName: Sita Devi\nBank: State Bank of India\nAcc No: 30087654321\nIFSC Code: SBIN0005678", text(first, R.id.spinnerTarget1));
        // The button reads RE-VERIFY for a verified beneficiary and VERIFY for one that is not.
        assertEquals("RE-VERIFY", text(first, R.id.btnverify));
        assertTrue(text(second, R.id.spinnerTarget1).startsWith("Verified: No\nName: Anil Mehta"));
        assertEquals("VERIFY", text(second, R.id.btnverify));

        EditText search = list.findViewById(R.id.edtsearchbene);
        // A bank query narrows the list to Anil Mehta's row; settle(50) gives the filter time to
        // apply before the count is read.
        search.setText("hdfc");
        settle(50);
        assertEquals(1, lv.getAdapter().getCount());
        assertTrue(text(row(list, R.id.lvbenilist, 0), R.id.spinnerTarget1).contains("Anil Mehta"));
        // A query on a number matches the third beneficiary, Old Account.
        search.setText("9700000003");
        settle(50);
        assertEquals(1, lv.getAdapter().getCount());
        assertTrue(text(row(list, R.id.lvbenilist, 0), R.id.spinnerTarget1).contains("Old Account"));
        // Clearing the query brings back all three rows.
        search.setText("");
        settle(50);
        assertEquals(3, lv.getAdapter().getCount());
    }

    /** The contacts app's answer: one phone number. */
    public static class Contacts extends ContentProvider
    {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query gets the same one-row cursor holding only the number column, whatever its
         * uri, projection or selection.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort)
        {
            MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
            // The test expects this number to reach the field as 9812345678, so the screen drops
            // the +91 prefix, the space and the hyphen.
            c.addRow(new Object[] {"+91 98123-45678"});
            return c;
        }
        /**
         * The remaining provider methods are not needed by the pick and return empty results.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void pickedContactStaysInTheField()
    {
        // Granting READ_CONTACTS lets the screen read the picked contact through the provider.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The authority dmtcontacts matches the uri returned to the screen below, so the screen's
        // query lands in Contacts.
        Robolectric.setupContentProvider(Contacts.class, "dmtcontacts");
        // The controller is kept so the test can pause, stop, restart and resume the screen around
        // the picker's answer.
        ActivityController<FragmentDMTValidateGo> controller = Robolectric.buildActivity(FragmentDMTValidateGo.class, moneyTransfer(this, DEALER, ActivityMainDealer.class)).setup();
        FragmentDMTValidateGo vg = controller.get();
        vg.findViewById(R.id.btn_phonebook).performClick();
        Intent pick = shadowOf(vg).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // vnd.android.cursor.dir/phone_v2 is the content type of ContactsContract phone numbers,
        // so the picker offers numbers rather than whole contacts.
        assertEquals("vnd.android.cursor.dir/phone_v2", pick.getType());

        // the picker covers the screen, answers, and the screen comes back
        controller.pause().stop();
        // receiveResult delivers the answer to onActivityResult with the pick intent's request
        // code while the screen is stopped.
        shadowOf(vg).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://dmtcontacts/phones/1")));
        // Resuming after the result checks that the restart and resume steps do not clear or
        // overwrite the picked number.
        controller.restart().resume();
        assertEquals(RAVI, ((EditText) vg.findViewById(R.id.dmtedtmobile)).getText().toString());
    }

    @Test
    public void backGoesHomeByUserType()
    {
        FragmentDMTValidateGo vg = validate(this, DEALER);
        // On the dealer's validate screen, the back image opens the dealer dashboard.
        vg.findViewById(R.id.imageViewback).performClick();
        assertEquals(ActivityMainDealer.class.getName(), shadowOf(vg).getNextStartedActivity().getComponent().getClassName());

        // 9000000006 is the FOS user, so the same flow starts from ActivityMainFOS.
        FragmentDMTValidateGo fosVg = Robolectric.buildActivity(FragmentDMTValidateGo.class, moneyTransfer(this, "9000000006", ActivityMainFOS.class)).setup().get();
        FragmentDMTBenifiListGo list = beneficiaries(fosVg, RAVI);
        // Back on the list finishes it and opens the FOS dashboard, chosen by the logged-in user's
        // type.
        list.onBackPressed();
        assertTrue(list.isFinishing());
        assertEquals(ActivityMainFOS.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
