/*
 * Robolectric tests that drive the dealer's utility-bill screens (electricity, gas, LIC insurance,
 * FASTag) against the in-process portal. Each test logs in, opens the Utilities tile, fills fields
 * and taps buttons through the static helpers, then reads toasts, dialogs and the portal's
 * recorded transactions. `tap` and `pick` drain the main looper after each action. Checks that
 * depend on a server reply or a background load go through `waitFor` or `dialogWith`. Proceed
 * opens a confirm dialog whose message is the command text; `confirm` then presses CONFIRM and
 * returns the newly recorded transaction, so a payment test calls `proceed` before `confirm`.
 */
package com.zalnotix.gsrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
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
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gun0912.tedpermission.normal.TedPermissionActivity;
import com.zalnotix.gsrecharge.recharges.UtilityActivity;
import com.zalnotix.gsrecharge.recharges.UtilityActivityFastag;
import com.zalnotix.gsrecharge.recharges.UtilityActivityInsurance;
import com.zalnotix.gsrecharge.recharges.UtilityGASActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import portal.PortalServer;

/** Utility bills (electricity, gas, LIC, FASTag), opened from the dealer dashboard's Utilities tile. */
public class UtilityTest extends PortalTestBase
{
    /**
     * Login id of the dealer whose balance and transactions the tests read back from
     * `portal.user(DEALER)`.
     */
    static final String DEALER = "9000000004";

    /**
     * Logs in, starts the dealer dashboard and opens the Utilities screen it launches, returned
     * only once that screen shows a balance.
     */
    private UtilityActivity openUtilities()
    {
        loggedInAs(DEALER);
        ActivityMainDealer dash = start(ActivityMainDealer.class);
        ((GridView) dash.findViewById(R.id.gridmenu)).performItemClick(null, 1, 1);
        return (UtilityActivity) open(dash);
    }

    @Test
    public void electricityBillIsFetchedAndPaid()
    {
        // Fetching customer info fills the name and amount fields from the portal's reply and
        // opens an info dialog.
        UtilityActivity ua = openUtilities();
        type(ua, R.id.rechedtmobile, "123456789");
        tap(ua, R.id.utbtncustinfo);
        assertEquals("Electricity Customer Info", text(dialogWith(R.id.textcustinfottl), R.id.textcustinfottl));
        assertEquals("Ravi Kumar", text(ua, R.id.rechedtname));
        assertEquals("1240", text(ua, R.id.rechedtamount));
        type(ua, R.id.rechedtmobilecust, "9876543210");

        // The consumer number gains the prefix "01" (123456789 becomes 01123456789), and the space
        // in the name becomes an underscore. The command has the form "BP service
        // number-NA-NA-name-mobile amount ****".
        assertEquals("BP TNEB 01123456789-NA-NA-Ravi_Kumar-9876543210 1240 ****", proceed(ua));
        // After Proceed the consumer number field is already empty, before anything is confirmed.
        assertEquals("", text(ua, R.id.rechedtmobile));
        PortalServer.Txn t = confirm(1);
        assertEquals("TNEB", t.service);
        assertEquals("01123456789", t.number);
        // 23760 + 1240 = 25000, and 24000 + 1000 in the balance test below is also 25000, so both
        // tests assume the same opening balance, paid in full.
        assertEquals(new BigDecimal("23760.00"), portal.user(DEALER).balance.setScale(2));
        Dialog result = dialogWith(R.id.textViewtitle1);
        assertEquals("Utility Bill Payment", text(result, R.id.textViewtitle1));
        assertTrue(text(result, R.id.textViewmsg1).startsWith("Bill Payment Success\n------"));
        waitFor(() -> text(ua, R.id.textuserbalance).equals("23760.00"));
        assertEquals("23760", text(ua, R.id.textuserbalance));
    }

    /**
     * Each tap of Proceed fixes only the field named by the previous toast, so every check is
     * reached in its turn.
     */
    @Test
    public void electricityChecksTheFormAndClears()
    {
        UtilityActivity ua = openUtilities();
        tap(ua, R.id.rechbtnproceed);
        // With every field blank, the amount is the first field checked.
        assertEquals("Invalid Amount.", ShadowToast.getTextOfLatestToast());
        type(ua, R.id.rechedtamount, "100");
        type(ua, R.id.rechedtmobilecust, "98765");
        tap(ua, R.id.rechbtnproceed);
        assertEquals("Invalid Whatsapp Mobile Number.", ShadowToast.getTextOfLatestToast());
        type(ua, R.id.rechedtmobilecust, "9876543210");
        tap(ua, R.id.rechbtnproceed);
        assertEquals("Invalid Consumer Name.", ShadowToast.getTextOfLatestToast());
        type(ua, R.id.rechedtname, "Ravi Kumar");
        type(ua, R.id.rechedtmobile, "12");
        tap(ua, R.id.rechbtnproceed);
        assertEquals("Invalid Consumer Number.", ShadowToast.getTextOfLatestToast());
        // An empty consumer number is rejected by the customer-info button with its own message,
        // different from Proceed's.
        type(ua, R.id.rechedtmobile, "");
        tap(ua, R.id.utbtncustinfo);
        assertEquals("Invalid Consumer/Acc No.", ShadowToast.getTextOfLatestToast());

        ((Spinner) ua.findViewById(R.id.rechspincity)).setSelection(3);
        // Cancel clears the text fields and also puts the spinner back to position 0 from 3.
        tap(ua, R.id.rechbtnproceedcancel);
        assertEquals("", text(ua, R.id.rechedtamount));
        assertEquals("", text(ua, R.id.rechedtmobilecust));
        assertEquals(0, ((Spinner) ua.findViewById(R.id.rechspincity)).getSelectedItemPosition());
        // No payment reaches the portal while any check fails.
        assertTrue(portal.txns.isEmpty());
    }

    /**
     * With the fast-mode checkbox ticked, the server's reply arrives as a toast instead of a
     * result dialog.
     */
    @Test
    public void fastModeToastsTheReply()
    {
        UtilityActivity ua = openUtilities();
        tap(ua, R.id.chkbxfastrechut);
        type(ua, R.id.rechedtmobile, "555666");
        type(ua, R.id.rechedtname, "Ravi Kumar");
        type(ua, R.id.rechedtamount, "300");
        type(ua, R.id.rechedtmobilecust, "9876543210");
        proceed(ua);
        inDialog(R.id.BTN_OK1).performClick();
        // The first toast only reports submission; the reply toast comes later, which is why the
        // next line waits.
        assertEquals("Utility Recharge Submitted Successfully.", ShadowToast.getTextOfLatestToast());
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Bill Payment Success"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Bill Payment Success"));
        // The "01" prefix is added in fast mode too (555666 becomes 01555666).
        assertEquals("01555666", portal.txns.get(0).number);
    }

    @Test
    public void gasFetchesPipedAndCylinderBillsAndPays()
    {
        UtilityActivity ua = openUtilities();
        tap(ua, R.id.btn_dth);
        UtilityGASActivity gas = (UtilityGASActivity) open(ua);
        // The customer-info button stays hidden until an operator is chosen.
        assertEquals(View.GONE, gas.findViewById(R.id.utbtncustinfo).getVisibility());
        pick(gas, R.id.rechspinoperator, 1);
        assertEquals(View.VISIBLE, gas.findViewById(R.id.utbtncustinfo).getVisibility());

        type(gas, R.id.rechedtmobile, "1000234567");
        tap(gas, R.id.utbtncustinfo);
        Dialog piped = dialogWith(R.id.textcustinfottl);
        assertEquals("GAS Customer Info", text(piped, R.id.textcustinfottl));
        assertEquals("Due Date : 18-06-2025", text(piped, R.id.textdthplan));
        assertEquals("Meena Shah", text(gas, R.id.rechedtname));
        assertEquals("560", text(gas, R.id.rechedtamount));
        piped.dismiss();

        // Spinner position 14 is the cylinder operator, IndaneGas in the command below. Its info
        // dialog shows a distributor, while the piped one at position 1 shows a due date.
        pick(gas, R.id.rechspinoperator, 14);
        type(gas, R.id.rechedtmobile, "7410000001");
        tap(gas, R.id.utbtncustinfo);
        Dialog cylinder = dialogWith(R.id.textcustinfottl);
        assertEquals("Distributor Name : Sri Murugan Indane Agency", text(cylinder, R.id.textdthbalance));
        assertEquals("Arun Iyer", text(gas, R.id.rechedtname));
        assertEquals("903", text(gas, R.id.rechedtamount));
        cylinder.dismiss();

        type(gas, R.id.rechedtmobilecust, "9876543210");
        // The consumer number here keeps its ten digits without a prefix, unlike the electricity
        // numbers.
        assertEquals("BP IndaneGas 7410000001-NA-NA-Arun_Iyer-9876543210 903 ****", proceed(gas));
        assertEquals("IndaneGas", confirm(1).service);
    }

    @Test
    public void mahanagarGasAsksForItsBillGroup()
    {
        UtilityActivity ua = openUtilities();
        tap(ua, R.id.btn_dth);
        UtilityGASActivity gas = (UtilityGASActivity) open(ua);
        // Position 2 is Mahanagar Gas, the only operator in these tests that shows the bill-group
        // row.
        pick(gas, R.id.rechspinoperator, 2);
        assertEquals(View.VISIBLE, gas.findViewById(R.id.tablerowbillgroup).getVisibility());
        type(gas, R.id.rechedtmobile, "210000123456");
        type(gas, R.id.rechedtname, "Sunil Patil");
        type(gas, R.id.rechedtamount, "780");
        type(gas, R.id.rechedtmobilecust, "9876543210");
        tap(gas, R.id.rechbtnproceed);
        assertEquals("Invalid Bill Group.", ShadowToast.getTextOfLatestToast());
        type(gas, R.id.rechedtbillgroup, "BG07");
        // The bill group takes the second dash-separated slot that other operators fill with NA.
        assertEquals("BP MahanagarGasLimited 210000123456-BG07-NA-Sunil_Patil-9876543210 780 ****", proceed(gas));
        // The portal's `other` field repeats number and bill group, then tags the name and mobile.
        assertEquals("210000123456-BG07-CustName:Sunil_Patil-CustMobileNo:9876543210", confirm(1).other);
    }

    @Test
    public void licPolicyIsFetchedAndPaidWithTheEmail()
    {
        UtilityActivity ua = openUtilities();
        tap(ua, R.id.btn_postpaid);
        UtilityActivityInsurance ins = (UtilityActivityInsurance) open(ua);
        type(ins, R.id.rechedtmobile, "123456789");
        tap(ins, R.id.rechbtnlic);
        // Fetching with no operator selected is refused before any request is sent.
        assertEquals("Please Select Operator.", ShadowToast.getTextOfLatestToast());
        pick(ins, R.id.rechspinoperator, 1);
        tap(ins, R.id.rechbtnlic);
        Dialog info = dialogWith(R.id.textcustinfottl);
        assertEquals("Insurance Customer Info", text(info, R.id.textcustinfottl));
        assertEquals("Due Date : 28-05-2025 to 28-06-2025", text(info, R.id.textdthplan));
        assertEquals("Lakshmi Narayan", text(ins, R.id.rechedtname));
        // The LIC amount keeps its two decimals as text, and the portal stores it as the
        // BigDecimal 5320.00.
        assertEquals("5320.00", text(ins, R.id.rechedtamount));
        info.dismiss();

        type(ins, R.id.rechedtmobilealt, "9876543210");
        // The field `rechedtdob` holds the email address here; a value without '@' fails
        // validation.
        type(ins, R.id.rechedtdob, "lakshmi.example.in");
        tap(ins, R.id.rechbtnproceed);
        assertEquals("Invalid Email Id.", ShadowToast.getTextOfLatestToast());
        type(ins, R.id.rechedtdob, "lakshmi@example.in");
        // The email fills the second slot of the command.
        assertEquals("BP LIC 123456789-lakshmi@example.in-NA-Lakshmi_Narayan-9876543210 5320.00 ****", proceed(ins));
        PortalServer.Txn t = confirm(1);
        assertEquals("LIC", t.service);
        assertEquals(new BigDecimal("5320.00"), t.amount);
    }

    @Test
    public void fastagIsPaidAfterItsChecks()
    {
        UtilityActivity ua = openUtilities();
        tap(ua, R.id.btn_fastag);
        UtilityActivityFastag ft = (UtilityActivityFastag) open(ua);
        type(ft, R.id.rechedtmobile, "TN 01 AB 1234");
        type(ft, R.id.rechedtmobilealt, "9876543210");
        type(ft, R.id.rechedtname, "Karthik Raja");
        type(ft, R.id.rechedtamount, "500");
        tap(ft, R.id.rechbtnproceed);
        // The bank spinner must be moved off position 0 before Proceed accepts the form.
        assertEquals("Invalid Bank Selection.", ShadowToast.getTextOfLatestToast());
        pick(ft, R.id.rechspinbank, 1);
        // Position 1 is HDFCBank-Fastag, and the spaces in the vehicle number become underscores,
        // both in the command and in the stored number.
        assertEquals("BP HDFCBank-Fastag TN_01_AB_1234-NA-NA-Karthik_Raja-9876543210 500 ****", proceed(ft));
        PortalServer.Txn t = confirm(1);
        assertEquals("HDFCBank-Fastag", t.service);
        assertEquals("TN_01_AB_1234", t.number);
        assertEquals("Fastag Load Balanace", text(dialogWith(R.id.textViewtitle1), R.id.textViewtitle1));
    }

    @Test
    public void phonebookFillsTheNumbers()
    {
        // Registers the fake contacts provider before any screen queries contacts.
        contacts();
        UtilityActivity ua = openUtilities();
        tap(ua, R.id.rechbtnphbook);
        // Without READ_CONTACTS the phonebook button first starts the permission request activity.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TedPermissionActivity.class.getName(), asked.getComponent().getClassName());
        // Before the permission is granted, the button does not launch the pick intent.
        assertNotEquals(Intent.ACTION_PICK, shadowOf(ua).getNextStartedActivityForResult().intent.getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Request code 5 fills the main number field and 6 the second field; on the FASTag screen
        // its alternate field uses 5.
        pickContact(ua, R.id.rechbtnphbook, 5, R.id.rechedtmobile);
        pickContact(ua, R.id.rechbtnphbookcust, 6, R.id.rechedtmobilecust);
        tap(ua, R.id.btn_dth);
        Activity gas = next(ua);
        pickContact(gas, R.id.rechbtnphbook, 5, R.id.rechedtmobile);
        pickContact(gas, R.id.rechbtnphbookcust, 6, R.id.rechedtmobilecust);
        tap(gas, R.id.btn_postpaid);
        Activity ins = next(gas);
        pickContact(ins, R.id.rechbtnphbook, 5, R.id.rechedtmobile);
        pickContact(ins, R.id.rechbtnphbookalt, 6, R.id.rechedtmobilealt);
        tap(ins, R.id.btn_fastag);
        pickContact(next(ins), R.id.rechbtnphbookalt, 5, R.id.rechedtmobilealt);
    }

    @Test
    public void everyScreenShowsBalanceAndLastPayments() throws Exception
    {
        loggedInAs(DEALER);
        PortalServer.User u = portal.user(DEALER);
        // The portal's state is edited while holding its monitor, so the edit doesn't interleave
        // with other code that synchronizes on `portal`.
        synchronized (portal)
        {
            // Seeds one earlier payment. Its `other` string is where the card takes the customer
            // name (underscore back to space) and mobile.
            portal.charge(u, "BillPayment", "TNEB", "01123456789", new BigDecimal("1000")).other = "01123456789-NA-CustName:Ravi_Kumar-CustMobileNo:9876543210";
        }
        UtilityActivity ua = openUtilities();
        showsBalanceAndLast(ua, "24000");
        synchronized (portal)
        {
            // A new balance is seen only after the refresh image reloads it.
            u.balance = new BigDecimal("777");
        }
        tap(ua, R.id.imgrefresh);
        waitFor(() -> text(ua, R.id.textuserbalance).equals("777"));
        assertEquals("777", text(ua, R.id.textuserbalance));
        waitFor(() -> card(ua) != null);
        View card = card(ua);
        assertEquals("Ravi Kumar (9876543210)", ((TextView) card.findViewById(R.id.texttxncustinfo)).getText().toString());
        // The card shows the amount with a rupee sign and two decimals, 1000 becoming "₹ 1000.00".
        assertEquals("\u20B9 1000.00", ((TextView) card.findViewById(R.id.textamount)).getText().toString());
        tap(ua, R.id.btn_dth);
        Activity gas = open(ua);
        showsBalanceAndLast(gas, "777");
        tap(gas, R.id.btn_postpaid);
        Activity ins = open(gas);
        showsBalanceAndLast(ins, "777");
        tap(ins, R.id.btn_fastag);
        showsBalanceAndLast(open(ins), "777");
    }

    @Test
    public void tabsClearAndBackOnEveryScreen()
    {
        loggedInAs(DEALER);
        // Tabs and screens share an index, so tab t opens screens[t]. The back targets show that
        // the gas and insurance screens return to the electricity screen, while electricity and
        // FASTag return to the dashboard.
        int[] tabs = {R.id.btn_recharge, R.id.btn_dth, R.id.btn_postpaid, R.id.btn_fastag};
        Class<?>[] screens = {UtilityActivity.class, UtilityGASActivity.class, UtilityActivityInsurance.class, UtilityActivityFastag.class};
        Class<?>[] back = {ActivityMainDealer.class, UtilityActivity.class, UtilityActivity.class, ActivityMainDealer.class};
        tabsClearAndBack(tabs, screens, back);
    }

    // ---------------------------------------------------------------- helpers (also used by UtilityBbpsTest)

    /** Each tab opens its screen (the screen's own tab stays), Cancel clears the form, back and the back image go to back[s]. */
    static void tabsClearAndBack(int[] tabs, Class<?>[] screens, Class<?>[] back)
    {
        // A fresh activity is built for every tab tap, because tapping another tab finishes the
        // screen.
        for (int s = 0; s < screens.length; s++)
        {
            for (int t = 0; t < tabs.length; t++)
            {
                Activity a = Robolectric.buildActivity(screens[s].asSubclass(Activity.class)).setup().get();
                tap(a, tabs[t]);
                Intent started = shadowOf(a).getNextStartedActivity();
                // Tapping the screen's own tab starts nothing and leaves it running.
                if (s == t)
                {
                    assertNull(started);
                    assertFalse(a.isFinishing());
                }
                else
                {
                    assertEquals(screens[t].getName(), started.getComponent().getClassName());
                    assertTrue(a.isFinishing());
                }
            }
            // Another fresh screen checks Cancel and then the back image.
            Activity a = Robolectric.buildActivity(screens[s].asSubclass(Activity.class)).setup().get();
            type(a, R.id.rechedtmobile, "123456");
            type(a, R.id.rechedtamount, "100");
            tap(a, R.id.rechbtnproceedcancel);
            // Joining the two texts makes the assertion pass only when both fields are empty.
            assertEquals("", text(a, R.id.rechedtmobile) + text(a, R.id.rechedtamount));
            tap(a, R.id.imageViewback);
            assertEquals(back[s].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            // Rebuilt so that the system back press starts from a screen that the back image has
            // not already left.
            a = Robolectric.buildActivity(screens[s].asSubclass(Activity.class)).setup().get();
            a.onBackPressed();
            assertEquals(back[s].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    static void type(Activity a, int id, String text)
    {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id)
    {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(Dialog d, int id)
    {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    static void tap(Activity a, int id)
    {
        a.findViewById(id).performClick();
        // Runs the main-looper work the click posted, such as dialogs, toasts and started
        // activities, before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pick(Activity a, int id, int position)
    {
        ((Spinner) a.findViewById(id)).setSelection(position);
        // Draining the looper lets the spinner's selection listener run, which shows or hides
        // dependent views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog shown last, once it is up and holds this view. */
    static Dialog dialogWith(int id)
    {
        // An older dialog can still be the latest until the new one appears, so the wait checks
        // that the dialog is showing and holds the view.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(id) != null;
        });
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing() && d.findViewById(id) != null);
        return d;
    }

    /** Taps Proceed; answers the text of the confirm dialog it opens. */
    static String proceed(Activity a)
    {
        tap(a, R.id.rechbtnproceed);
        return text(dialogWith(R.id.BTN_OK1), R.id.textViewmsg1);
    }

    /** Taps CONFIRM and waits for the portal to record the count-th payment. */
    PortalServer.Txn confirm(int count)
    {
        // The button text proves this is the confirm dialog, not the result dialog, which shares
        // the `BTN_OK1` id.
        assertEquals("CONFIRM", ((TextView) inDialog(R.id.BTN_OK1)).getText().toString());
        inDialog(R.id.BTN_OK1).performClick();
        waitFor(() -> portal.txns.size() == count);
        assertEquals(count, portal.txns.size());
        // `count` is 1-based, so the transaction it returns sits at index count - 1.
        return portal.txns.get(count - 1);
    }

    /** The contacts provider answers every number query with one phone number. */
    static void contacts()
    {
        // Attaching it under the "com.android.contacts" authority makes the contacts URIs the
        // screens resolve reach this class.
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
    }

    /**
     * Ignores the URI, selection and arguments: every query returns one row with a formatted
     * number in column "data1", and it stores no writes.
     */
    public static class Contacts extends ContentProvider
    {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort)
        {
            MatrixCursor c = new MatrixCursor(new String[] {"data1"});
            c.addRow(new Object[] {"+91 98765-43210"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Taps a phonebook button, checks the picker it asks for, picks the contact and reads the field. */
    static void pickContact(Activity a, int button, int code, int field)
    {
        // Emptying the field first means the final assertion can pass only if the pick filled it.
        type(a, field, "");
        tap(a, button);
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
        assertEquals(code, asked.requestCode);
        // Delivers a successful result carrying a contacts data URI, which the screen reads back
        // through the provider.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
        // The provider's "+91 98765-43210" ends up as "9876543210", without the country code or
        // separators.
        assertEquals("9876543210", text(a, field));
    }

    /** The screen shows the portal's balance and a card for the last payment. */
    static void showsBalanceAndLast(Activity a, String balance)
    {
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // Waits for both asynchronous loads: the balance text and a last-payments list holding
        // exactly one item.
        waitFor(() -> text(a, R.id.textuserbalance).equals(balance) && list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals(balance, text(a, R.id.textuserbalance));
        assertEquals(1, list.getAdapter().getItemCount());
        // That single card is the TNEB payment seeded by the balance test.
        assertEquals("TNEB", ((TextView) card(a).findViewById(R.id.textoperatornm)).getText().toString());
    }

    /** The first card of the last-payments strip, laid out. */
    static View card(Activity a)
    {
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // A RecyclerView creates no child views until it has been measured and laid out, so
        // without these two calls `getChildAt(0)` would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        return list.getChildAt(0);
    }

    /** Starts the screen from last started and waits for it to show the balance. */
    static Activity open(Activity from)
    {
        Activity a = next(from);
        // "0" is the balance text shown before it loads, so the wait ends once the screen has
        // fetched a balance.
        waitFor(() -> !text(a, R.id.textuserbalance).equals("0"));
        return a;
    }
}
