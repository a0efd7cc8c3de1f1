/*
 * Robolectric tests that open the AePS agent screen from the dealer dashboard and check it against
 * the agents seeded in the test portal. They cover the rows and buttons for each status, OTP
 * validation, picking a contact, the commission slab and payout charge dialogs, onboarding,
 * service and bank activation, adding and viewing a settlement bank, a payout, and back
 * navigation. Server calls finish asynchronously, so each test waits with waitFor. It either
 * detects a reload by comparing the list's adapter object with the one seen before, or looks up
 * views in the newest showing dialog through dlg. AppUtils' static AePS bank list is cleared
 * before every test so one test's banks do not reach the next.
 */
package com.zalnotix.gsrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalnotix.gsrecharge.aeps.AepsDmtOnboard;
import com.zalnotix.gsrecharge.aeps.AepsDmtValidate;
import com.zalnotix.gsrecharge.models.BankBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import portal.AepsRoutes;

/** AePS agents (AepsDmtValidate, AepsDmtOnboard) from the dealer dashboard's "AEPS". Seeded agents: 0 activated with a bank, 1 onboarded, 2 verified only. */
public class AepsTest extends PortalTestBase
{
    /**
     * The mobile number each test logs in with; the seeded agents belong to this dealer.
     */
    static final String DEALER = "9000000004";
    /** Positions of "AEPS" and "AEPS Transactions" on the dealer's grid. */
    static final int AEPS = 2, AEPS_TXNS = 3;

    @Before
    public void clearBankCache()
    {
        // The list is static, so without this it would keep banks loaded by an earlier test in the
        // same run.
        AppUtils.allbanklistaeps.clear();
    }

    static Activity fromDashboard(int item)
    {
        // Opens the dealer dashboard and clicks the grid cell at the given position; next returns
        // the screen that click started.
        ActivityMainDealer d = start(ActivityMainDealer.class);
        ((GridView) d.findViewById(R.id.gridmenu)).performItemClick(null, item, item);
        return next(d);
    }

    private AepsDmtValidate aeps()
    {
        loggedInAs(DEALER);
        // Waits for the first agent list to arrive, so tests start from the loaded seed data.
        AepsDmtValidate v = (AepsDmtValidate) fromDashboard(AEPS);
        refreshed(v, null);
        return v;
    }

    private static ListView list(Activity v)
    {
        return v.findViewById(R.id.ListViewlast);
    }

    /** Waits until the agent list is set anew. */
    private static void refreshed(Activity v, Object before)
    {
        // Compares by identity: each reload sets a new adapter, so a different object means new
        // data. Passing null accepts any adapter at all.
        waitFor(() -> list(v).getAdapter() != null && list(v).getAdapter() != before);
    }

    private static View row(ListView lv, int i)
    {
        // Builds a fresh view with no recycled view, so the result reflects the adapter's current
        // data rather than what is drawn on screen.
        return lv.getAdapter().getView(i, null, lv);
    }

    static String text(View parent, int id)
    {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static boolean shown(View row, int id)
    {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A view of the newest showing dialog that holds it. */
    @SuppressWarnings("unchecked")
    static <V extends View> V dlg(int id)
    {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the newest dialog back and skips dismissed ones, so a view id shared by
        // several dialogs resolves to the one now on top. Returns null if no showing dialog has
        // it.
        for (int i = shown.size() - 1; i >= 0; i--)
        {
            View v = shown.get(i).isShowing() ? shown.get(i).findViewById(id) : null;
            if (v != null) return (V) v;
        }
        return null;
    }

    static void assertToast(String part)
    {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(part));
        // Asserts again after waiting so that a failure reports the latest toast's text.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(part));
    }

    @Test
    public void listShowsEachAgentWithTheButtonsOfItsStatus()
    {
        AepsDmtValidate v = aeps();
        // The three seeded agents: activated with a bank, onboarded, and verified only.
        assertEquals(3, list(v).getAdapter().getCount());
        View active = row(list(v), 0), onboarded = row(list(v), 1), verified = row(list(v), 2);
        assertEquals("Service Status: Activated, Bank Active", text(active, R.id.txtservicestatus));
        assertTrue(shown(active, R.id.btnwithdrawmoney) && shown(active, R.id.btnaddbank) && shown(active, R.id.btnshowbank) && shown(active, R.id.btnbankactive));
        assertFalse(shown(active, R.id.btnactiveservice) || shown(active, R.id.btnonboarduser));
        assertTrue(shown(onboarded, R.id.btnactiveservice));
        assertFalse(shown(onboarded, R.id.btnwithdrawmoney) || shown(onboarded, R.id.btnonboarduser));
        assertTrue(shown(verified, R.id.btnonboarduser));
        assertFalse(shown(verified, R.id.btnactiveservice));
    }

    @Test
    public void validateSendsAnOtpThatVerifiesTheAgent()
    {
        AepsDmtValidate v = aeps();
        EditText mobile = v.findViewById(R.id.dmtedtmobile);
        // Nine digits must be refused before any request is sent.
        mobile.setText("984444444");
        v.findViewById(R.id.dmtbtnproceed).performClick();
        assertToast("Invalid Mobile Number");

        mobile.setText("9844444444");
        Object before = list(v).getAdapter();
        v.findViewById(R.id.dmtbtnproceed).performClick();
        // After a valid number, an OTP dialog opens and the list reloads with the new agent added
        // as row 3.
        waitFor(() -> dlg(R.id.edtotp) != null && list(v).getAdapter() != before);
        assertEquals("OTP Status: Pending", text(row(list(v), 3), R.id.txtotpstatus));
        ((EditText) dlg(R.id.edtotp)).setText(AepsRoutes.agents(portal).get(3).otp);
        // Saved after the first reload so that refreshed waits for the reload that follows
        // verification.
        Object validated = list(v).getAdapter();
        dlg(R.id.btnotpsend).performClick();
        assertToast("Agent 9844444444 verified.");
        refreshed(v, validated);
        assertEquals("OTP Status: Verified", text(row(list(v), 3), R.id.txtotpstatus));
    }

    /** Answers every query with one phone number. */
    public static class Contacts extends ContentProvider
    {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort)
        {
            MatrixCursor c = new MatrixCursor(new String[] {Phone.NUMBER});
            // The number comes with a country code, a space and a dash; the test expects only the
            // ten digits to reach the field.
            c.addRow(new Object[] {"+91 98765-43210"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void pickedContactNumberStaysInTheField()
    {
        loggedInAs(DEALER);
        // Registering under the contacts authority sends the screen's contact query to the
        // provider above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ActivityMainDealer d = start(ActivityMainDealer.class);
        ((GridView) d.findViewById(R.id.gridmenu)).performItemClick(null, AEPS, AEPS);
        // Built through a controller, not start, so the test can drive pause, stop, restart and
        // resume itself.
        ActivityController<AepsDmtValidate> c = Robolectric.buildActivity(AepsDmtValidate.class, shadowOf(d).getNextStartedActivity()).setup();
        AepsDmtValidate v = c.get();
        v.findViewById(R.id.btn_phonebook).performClick();
        Intent pick = shadowOf(v).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(Phone.CONTENT_TYPE, pick.getType());
        // The screen is stopped, given the pick result, then restarted, like a real return from
        // the contact picker. The field must keep the number through the restart.
        c.pause().stop();
        shadowOf(v).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
        c.restart().resume();
        assertEquals("9876543210", ((EditText) v.findViewById(R.id.dmtedtmobile)).getText().toString());
    }

    @Test
    public void commissionSlabShowsTheDealerColumnAndPayoutChargesTheCharge()
    {
        AepsDmtValidate v = aeps();
        v.findViewById(R.id.dmtbtnproceedcommslab).performClick();
        waitFor(() -> dlg(R.id.ListViewcredit) != null);
        assertEquals("AePS Commission Slab", ((TextView) dlg(R.id.txtttllbl)).getText().toString());
        // Row 1 of the slab starts at 3001. A dealer sees a dealer rate column, and columns 3 and
        // 4 are hidden.
        View slab = row(dlg(R.id.ListViewcredit), 1);
        assertEquals("Min Amount\n \u20b9 3001", text(slab, R.id.txtcol1));
        assertEquals("Dealer\n0.10 %", text(slab, R.id.txtcol5));
        assertFalse(shown(slab, R.id.txtcol3) || shown(slab, R.id.txtcol4));
        // Closes the slab dialog before the payout charges dialog is opened.
        dlg(R.id.imageViewbacklst).performClick();

        v.findViewById(R.id.dmtbtnpayoutcharges).performClick();
        waitFor(() -> dlg(R.id.txtttllbl) != null);
        assertEquals("Payout Charges", ((TextView) dlg(R.id.txtttllbl)).getText().toString());
        assertEquals("Charges\n \u20b9 5.00", text(row(dlg(R.id.ListViewcredit), 0), R.id.txtcol3));
    }

    @Test
    public void onboardingGivesTheAgentAUserCode()
    {
        AepsDmtValidate v = aeps();
        // Row 2 is the verified-only agent, the one that offers onboarding.
        row(list(v), 2).findViewById(R.id.btnonboarduser).performClick();
        AepsDmtOnboard o = (AepsDmtOnboard) next(v);
        assertEquals("Agent Mobile No: 9833333333", text(o.getWindow().getDecorView(), R.id.txtagentmobile));
        int[] ids = {R.id.edtname, R.id.edtemail, R.id.edtpan, R.id.edtdob, R.id.edtshop, R.id.edtaddress, R.id.edtpincode};
        // The PAN has nine characters and is rejected below; adding the tenth makes it valid.
        String[] values = {"Mala Rao", "mala@example.com", "ABCDE1234", "01-02-1990", "Mala Mart", "12 Main Road", "600001"};
        for (int i = 0; i < ids.length; i++) ((EditText) o.findViewById(ids[i])).setText(values[i]);
        o.findViewById(R.id.btnonboard).performClick();
        assertToast("Invalid PAN Number.");
        ((EditText) o.findViewById(R.id.edtpan)).setText("ABCDE1234F");
        o.findViewById(R.id.btnonboard).performClick();
        // Onboarding ends by starting the next screen, so the test waits for that before checking
        // the toast.
        waitFor(() -> shadowOf(o).peekNextStartedActivity() != null);
        assertToast("Agent onboarded.");

        AepsDmtValidate back = (AepsDmtValidate) next(o);
        refreshed(back, null);
        View agent = row(list(back), 2);
        assertEquals("User Code: " + AepsRoutes.agents(portal).get(2).userCode, text(agent, R.id.txtusercode));
        // The new user code must have more than four characters.
        assertTrue(text(agent, R.id.txtusercode).length() > "User Code: ".length() + 4);
        assertTrue(shown(agent, R.id.btnactiveservice));
        assertFalse(shown(agent, R.id.btnonboarduser));
    }

    @Test
    public void activateServiceThenStatusThenBankActive()
    {
        AepsDmtValidate v = aeps();
        row(list(v), 1).findViewById(R.id.btnactiveservice).performClick();
        // Pressing activate with an empty device number must fail before any request.
        dlg(R.id.aepdactive).performClick();
        assertToast("Invalid Device Number");
        ((EditText) dlg(R.id.txtaepsdeviceno)).setText("MT200002");
        Object before = list(v).getAdapter();
        dlg(R.id.aepdactive).performClick();
        assertToast("AePS service requested for MANTRA MT200002. Status: Pending.");
        refreshed(v, before);
        assertTrue(shown(row(list(v), 1), R.id.btncheckstatus));

        before = list(v).getAdapter();
        // The activation request left the service pending; checking the status moves it to
        // activated and offers bank activation.
        row(list(v), 1).findViewById(R.id.btncheckstatus).performClick();
        assertToast("AePS service status: Activated.");
        refreshed(v, before);
        assertTrue(shown(row(list(v), 1), R.id.btnbankactive));

        row(list(v), 1).findViewById(R.id.btnbankactive).performClick();
        ((EditText) dlg(R.id.txtaepsdeviceno)).setText("MT200002");
        before = list(v).getAdapter();
        dlg(R.id.aepdactive).performClick();
        assertToast("Bank service activated.");
        refreshed(v, before);
        assertEquals("Service Status: Activated, Bank Active", text(row(list(v), 1), R.id.txtservicestatus));
    }

    @Test
    public void addSettlementBankFoundBySearchThenViewIt()
    {
        AepsDmtValidate v = aeps();
        row(list(v), 0).findViewById(R.id.btnaddbank).performClick();
        Spinner banks = dlg(R.id.spinbank);
        waitFor(() -> banks.getAdapter() != null);
        ((EditText) dlg(R.id.edttxtaccno)).setText("5010099887766");
        ((EditText) dlg(R.id.edttxtifscno)).setText("HDFC0000123");
        // Account and IFSC are filled in but no bank is chosen yet, so adding must fail.
        dlg(R.id.btnaddbank).performClick();
        assertToast("Please Select Proper Bank.");

        dlg(R.id.imagesearchspinnerbb).performClick();
        ((EditText) dlg(R.id.EditText01)).setText("hdfc");
        ListView found = dlg(R.id.ListView01);
        // Searching "hdfc" must narrow the bank list to exactly one entry; clicking it selects
        // that bank in the dialog's spinner.
        waitFor(() -> found.getAdapter().getCount() == 1);
        row(found, 0).findViewById(R.id.spinnerTargetttl).performClick();
        assertEquals("HDFC Bank", ((BankBean) banks.getSelectedItem()).getBankName());
        dlg(R.id.btnaddbank).performClick();
        assertToast("Account 5010099887766 of HDFC Bank added.");

        row(list(v), 0).findViewById(R.id.btnshowbank).performClick();
        waitFor(() -> dlg(R.id.ListViewbank) != null);
        ListView accounts = dlg(R.id.ListViewbank);
        // Two accounts: the agent's seeded one and the one just added.
        assertEquals(2, accounts.getAdapter().getCount());
        View added = row(accounts, 1);
        assertEquals("Bank: Ravi Kumar - HDFC Bank", text(added, R.id.txtbankname));
        assertEquals("Account No: 5010099887766", text(added, R.id.txtbanknameaccno));
    }

    @Test
    public void payoutChargeThenSettleWithThePin()
    {
        AepsDmtValidate v = aeps();
        row(list(v), 0).findViewById(R.id.btnshowbank).performClick();
        waitFor(() -> dlg(R.id.ListViewbank) != null);
        assertEquals("Bank: Ravi Kumar - State Bank of India", text(row(dlg(R.id.ListViewbank), 0), R.id.txtbankname));
        row(dlg(R.id.ListViewbank), 0).findViewById(R.id.btntfrmoney).performClick();
        ((EditText) dlg(R.id.edttxtamount)).setText("1000");
        dlg(R.id.btnpayoutcharge).performClick();
        waitFor(() -> dlg(R.id.textViewmsg1) != null);
        // Checking the charge first shows 5.00 on a 1000 payout in a message dialog, which must be
        // closed before the PIN is used.
        assertEquals("Charge for a payout of \u20b9 1000.00 is \u20b9 5.00.", ((TextView) dlg(R.id.textViewmsg1)).getText().toString());
        dlg(R.id.BTN_OK1).performClick();

        ((EditText) dlg(R.id.edttxtpinno)).setText("0000");
        dlg(R.id.btntfrmoney44).performClick();
        // A wrong PIN must be refused without sending money; the right one completes the IMPS
        // payout.
        assertToast("Invalid PIN.");
        ((EditText) dlg(R.id.edttxtpinno)).setText("4444");
        dlg(R.id.btntfrmoney44).performClick();
        assertToast("\u20b9 1000.00 sent to account 30001234567 by IMPS, charge \u20b9 5.00.");
        // The dealer's balance must afterwards be the expected figure, read from the portal's
        // stored user.
        assertEquals("23995.00", portal.user(DEALER).balance.toPlainString());
    }

    @Test
    public void backGoesToTheDashboardOfTheUserType()
    {
        // Each login is paired by position with the dashboard its user type must return to.
        String[] users = {DEALER, "9000000003", "9000000001", "9000000006"};
        Class<?>[] homes = {ActivityMainDealer.class, ActivityMainDistributor.class, ActivityMainAdmin.class, ActivityMainFOS.class};
        for (int i = 0; i < users.length; i++)
        {
            loggedInAs(users[i]);
            AepsDmtValidate v = start(AepsDmtValidate.class);
            // The back icon and the system back key must both lead to the same dashboard.
            v.findViewById(R.id.imageViewback).performClick();
            assertEquals(homes[i].getName(), shadowOf(v).getNextStartedActivity().getComponent().getClassName());
            v.onBackPressed();
            assertEquals(homes[i].getName(), shadowOf(v).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
