/*
 * Tests the three bill screens reached from the dealer dashboard's BBPS label, using UtilityTest's
 * helpers to pick spinner items, type, tap, find dialogs and run the proceed step. Each payment
 * test fetches a bill, which fills the name and amount, then types the customer mobile. It then
 * checks the confirmation text that proceed returns, confirms, and reads the one txn the portal
 * recorded. The electricity screen's tabs open gas and Fastag, so those tests start from
 * electricity.
 */
package com.zalnotix.gsrecharge;

import static com.zalnotix.gsrecharge.UtilityTest.DEALER;
import static com.zalnotix.gsrecharge.UtilityTest.dialogWith;
import static com.zalnotix.gsrecharge.UtilityTest.open;
import static com.zalnotix.gsrecharge.UtilityTest.pick;
import static com.zalnotix.gsrecharge.UtilityTest.pickContact;
import static com.zalnotix.gsrecharge.UtilityTest.proceed;
import static com.zalnotix.gsrecharge.UtilityTest.tap;
import static com.zalnotix.gsrecharge.UtilityTest.text;
import static com.zalnotix.gsrecharge.UtilityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.zalnotix.gsrecharge.paysprint.UtilityActivityElectricityBBPS;
import com.zalnotix.gsrecharge.paysprint.UtilityActivityFastagBBPS;
import com.zalnotix.gsrecharge.paysprint.UtilityGASActivityBBPS;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import portal.PortalServer;

/** The BBPS bill screens (electricity, gas, FASTag), opened from the dealer dashboard's BBPS entry. */
public class UtilityBbpsTest extends PortalTestBase
{
    private UtilityActivityElectricityBBPS openElectricity()
    {
        // The cast requires the label to lead to the electricity screen; the balance text leaves
        // "0" once the screen has loaded the user.
        loggedInAs(DEALER);
        UtilityActivityElectricityBBPS eb = (UtilityActivityElectricityBBPS) TransferTest.fromDashboard(ActivityMainDealer.class, "BBPS");
        waitFor(() -> !text(eb, R.id.textuserbalance).equals("0"));
        return eb;
    }

    private PortalServer.Txn confirm()
    {
        // OK on the confirmation dialog sends the payment; the returned txn is index 0, so this
        // expects no earlier txn.
        inDialog(R.id.BTN_OK1).performClick();
        waitFor(() -> portal.txns.size() == 1);
        assertEquals(1, portal.txns.size());
        return portal.txns.get(0);
    }

    @Test
    public void electricityBillIsFetchedAndPaid()
    {
        UtilityActivityElectricityBBPS eb = openElectricity();
        // Position 0 is the select prompt, so 1 is the first real operator.
        pick(eb, R.id.rechspinoperator, 1);
        type(eb, R.id.rechedtmobile, "09876543210");
        tap(eb, R.id.utbtncustinfo);
        Dialog info = dialogWith(R.id.textcustinfottl);
        assertEquals("Electricity Customer Info", text(info, R.id.textcustinfottl));
        assertEquals("Due Date : 25-06-2025", text(info, R.id.textdthstatus));
        assertEquals("Rmk : Bill fetched successfully.", text(info, R.id.textdthnextrech));
        assertEquals("Selvi Raman", text(eb, R.id.rechedtname));
        assertEquals("1875.00", text(eb, R.id.rechedtamount));
        info.dismiss();

        type(eb, R.id.rechedtmobilecust, "9876543210");
        // The confirmation joins operator, bill number, two slots shown as NA when empty, the name
        // with its space turned into an underscore, the customer mobile and the amount, then ****.
        assertEquals("BP TamilNaduElectricityBoard 09876543210-NA-NA-Selvi_Raman-9876543210 1875.00 ****", proceed(eb));
        PortalServer.Txn t = confirm();
        assertEquals("TamilNaduElectricityBoard", t.service);
        // 25000.00 less the 1875.00 bill leaves 23125.00; setScale(2) makes the scale match for
        // BigDecimal.equals.
        assertEquals(new BigDecimal("23125.00"), portal.user(DEALER).balance.setScale(2));
        assertTrue(text(dialogWith(R.id.textViewtitle1), R.id.textViewmsg1).startsWith("Bill Payment Success"));
    }

    @Test
    public void unknownBillShowsThePortalsRemark()
    {
        UtilityActivityElectricityBBPS eb = openElectricity();
        // Fetching without an operator is refused by a toast.
        type(eb, R.id.rechedtmobile, "111");
        tap(eb, R.id.utbtncustinfo);
        assertEquals("Please Select Operator.", ShadowToast.getTextOfLatestToast());
        pick(eb, R.id.rechspinoperator, 1);
        tap(eb, R.id.utbtncustinfo);
        // An unknown number brings back the portal's remark and leaves the name empty.
        assertEquals("Rmk : No bill due for 111.", text(dialogWith(R.id.textcustinfottl), R.id.textdthnextrech));
        assertEquals("", text(eb, R.id.rechedtname));
    }

    @Test
    public void electricityOperatorsEachHaveTheirIcon()
    {
        UtilityActivityElectricityBBPS eb = openElectricity();
        Spinner spinner = eb.findViewById(R.id.rechspinoperator);
        SpinnerAdapter adapter = spinner.getAdapter();
        assertEquals(R.drawable.selectopt, iconOf(adapter, 0, spinner));
        assertEquals(R.drawable.tneb, iconOf(adapter, 1, spinner));
    }

    private static int iconOf(SpinnerAdapter adapter, int position, Spinner parent)
    {
        // Reads the drop-down row's icon and the drawable resource it was created from.
        ImageView icon = adapter.getDropDownView(position, null, parent).findViewById(R.id.imageView11);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void gasBillIsFetchedAndPaid()
    {
        UtilityActivityElectricityBBPS eb = openElectricity();
        // The btn_dth tab opens the gas screen.
        tap(eb, R.id.btn_dth);
        Activity gb = open(eb);
        pick(gb, R.id.rechspinoperator, 2);
        type(gb, R.id.rechedtmobile, "5000112233");
        tap(gb, R.id.utbtncustinfo);
        Dialog info = dialogWith(R.id.textcustinfottl);
        assertEquals("GAS Customer Info", text(info, R.id.textcustinfottl));
        assertEquals("Rohit Verma", text(gb, R.id.rechedtname));
        assertEquals("640.00", text(gb, R.id.rechedtamount));
        info.dismiss();

        type(gb, R.id.rechedtmobilecust, "9876543210");
        assertEquals("BP IGL 5000112233-NA-NA-Rohit_Verma-9876543210 640.00 ****", proceed(gb));
        assertEquals("IGL", confirm().service);
    }

    @Test
    public void mahanagarGasAsksForItsBillGroup()
    {
        UtilityActivityElectricityBBPS eb = openElectricity();
        tap(eb, R.id.btn_dth);
        Activity gb = open(eb);
        pick(gb, R.id.rechspinoperator, 1);
        // This operator shows the bill group row, and that field then becomes required.
        assertEquals(android.view.View.VISIBLE, gb.findViewById(R.id.tablerowbillgroup).getVisibility());
        type(gb, R.id.rechedtmobile, "210000123456");
        type(gb, R.id.rechedtname, "Sunil Patil");
        type(gb, R.id.rechedtamount, "780");
        type(gb, R.id.rechedtmobilecust, "9876543210");
        tap(gb, R.id.rechbtnproceed);
        assertEquals("Invalid Bill Group.", ShadowToast.getTextOfLatestToast());
        type(gb, R.id.rechedtbillgroup, "BG07");
        // The bill group fills the first NA slot; the typed amount 780 passes as typed, unlike the
        // fetched 640.00.
        assertEquals("BP MahanagarGasLimited 210000123456-BG07-NA-Sunil_Patil-9876543210 780 ****", proceed(gb));
        assertEquals("MahanagarGasLimited", confirm().service);
    }

    @Test
    public void fastagIsFetchedAndPaid()
    {
        UtilityActivityElectricityBBPS eb = openElectricity();
        tap(eb, R.id.btn_fastag);
        Activity fb = open(eb);
        type(fb, R.id.rechedtmobile, "TN01AB1234");
        tap(fb, R.id.utbtncustinfo);
        // The bank must be picked before a fetch.
        assertEquals("Please Select Bank.", ShadowToast.getTextOfLatestToast());
        pick(fb, R.id.rechspinbank, 1);
        tap(fb, R.id.utbtncustinfo);
        Dialog info = dialogWith(R.id.textcustinfottl);
        assertEquals("Customer Info", text(info, R.id.textcustinfottl));
        assertEquals("Date : 07-06-2025", text(info, R.id.textdthstatus));
        assertEquals("Karthik Raja", text(fb, R.id.rechedtname));
        assertEquals("500.00", text(fb, R.id.rechedtamount));
        info.dismiss();

        // This screen takes the contact number in its alt field rather than the customer field.
        type(fb, R.id.rechedtmobilealt, "9876543210");
        assertEquals("BP HDFCBank-Fastag TN01AB1234-NA-NA-Karthik_Raja-9876543210 500.00 ****", proceed(fb));
        PortalServer.Txn t = confirm();
        assertEquals("TN01AB1234", t.number);
        assertEquals("Fastag Load Balanace", text(dialogWith(R.id.textViewtitle1), R.id.textViewtitle1));
    }

    @Test
    public void phonebookFillsTheNumbers()
    {
        // Seeds the contacts and grants read access so the phonebook buttons get entries; 5 and 6
        // are passed to pickContact as they stand.
        UtilityTest.contacts();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        UtilityActivityElectricityBBPS eb = openElectricity();
        pickContact(eb, R.id.rechbtnphbook, 5, R.id.rechedtmobile);
        pickContact(eb, R.id.rechbtnphbookcust, 6, R.id.rechedtmobilecust);
        tap(eb, R.id.btn_dth);
        Activity gb = next(eb);
        pickContact(gb, R.id.rechbtnphbook, 5, R.id.rechedtmobile);
        pickContact(gb, R.id.rechbtnphbookcust, 6, R.id.rechedtmobilecust);
        tap(gb, R.id.btn_fastag);
        pickContact(next(gb), R.id.rechbtnphbookalt, 5, R.id.rechedtmobilealt);
    }

    @Test
    public void everyScreenShowsBalanceAndLastPayments() throws Exception
    {
        loggedInAs(DEALER);
        synchronized (portal)
        {
            // A 1000 bill payment before opening: 25000 less 1000 gives the 24000 that every
            // screen shows.
            portal.charge(portal.user(DEALER), "BillPayment", "TNEB", "01123456789", new BigDecimal("1000"));
        }
        UtilityActivityElectricityBBPS eb = openElectricity();
        UtilityTest.showsBalanceAndLast(eb, "24000");
        tap(eb, R.id.btn_dth);
        Activity gb = open(eb);
        UtilityTest.showsBalanceAndLast(gb, "24000");
        tap(gb, R.id.btn_fastag);
        UtilityTest.showsBalanceAndLast(open(gb), "24000");
    }

    @Test
    public void tabsClearAndBackOnEveryScreen()
    {
        loggedInAs(DEALER);
        // The arrays are parallel: tab i opens screens[i], whose back leads to back[i]; gas goes
        // back to electricity, the other two to the dealer dashboard.
        int[] tabs = {R.id.btn_recharge, R.id.btn_dth, R.id.btn_fastag};
        Class<?>[] screens = {UtilityActivityElectricityBBPS.class, UtilityGASActivityBBPS.class, UtilityActivityFastagBBPS.class};
        Class<?>[] back = {ActivityMainDealer.class, UtilityActivityElectricityBBPS.class, ActivityMainDealer.class};
        UtilityTest.tabsClearAndBack(tabs, screens, back);
    }
}
