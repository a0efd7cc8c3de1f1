/*
 * Checks the role dashboards against the portal server: the balance and its refresh, the news
 * ticker, rotating banners, the downline dialogs, side-menu, grid and footer navigation, topic
 * subscription on first open, the update offer, back and general-info navigation, and the summary
 * screen's totals. Each test logs in through loggedInAs and may change the portal's data or the
 * default shared preferences. It then starts a dashboard and reads views, dialogs or the next
 * started intent. started turns that intent into a comparable string, and downline waits until the
 * downline dialog has rows.
 */
package com.zalnotix.gsrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnotix.gsrecharge.aeps.AepsDmtValidate;
import com.zalnotix.gsrecharge.aeps.AepsTxnList;
import com.zalnotix.gsrecharge.ekodmr.FragmentDMTValidateGo;
import com.zalnotix.gsrecharge.fcm.FCMmessageActivity;
import com.zalnotix.gsrecharge.iciciloadmoney.ICICIActivity;
import com.zalnotix.gsrecharge.outstanding.OutstandingActivity;
import com.zalnotix.gsrecharge.outstanding.OutstandingDownlineActivity;
import com.zalnotix.gsrecharge.paysprint.UtilityActivityElectricityBBPS;
import com.zalnotix.gsrecharge.recharges.RechargeActivity;
import com.zalnotix.gsrecharge.recharges.UtilityActivity;
import com.zalnotix.gsrecharge.reports.CommissionReportsActivity;
import com.zalnotix.gsrecharge.reports.CreditReportsActivity;
import com.zalnotix.gsrecharge.reports.CreditTransActivity;
import com.zalnotix.gsrecharge.reports.DailyStatementReportsActivity;
import com.zalnotix.gsrecharge.reports.FOSstatementsActivity;
import com.zalnotix.gsrecharge.reports.LastTransActivity;
import com.zalnotix.gsrecharge.reports.PaymentreqlistActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import portal.PortalServer;
import ss.com.bannerslider.Slider;

public class DashboardTest extends PortalTestBase
{
    private static SharedPreferences prefs()
    {
        // The app's default shared preferences, which hold the flags these tests set: rememberme,
        // subscribepref and yesno.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static String text(Activity a, int id)
    {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String dialogText(int id)
    {
        return ((TextView) inDialog(id)).getText().toString();
    }

    private static String started(Activity a)
    {
        Intent i = shadowOf(a).getNextStartedActivity();
        // An explicit intent gives its class name, and an intent with no component, such as a
        // link, gives its data string. Null means nothing was started. Each call consumes one
        // entry of the started record.
        return i == null ? null : i.getComponent() == null ? i.getDataString() : i.getComponent().getClassName();
    }

    private static void tapGrid(Activity a, String label)
    {
        GridView grid = a.findViewById(R.id.gridmenu);
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
        {
            // Every item whose label matches is clicked. No row view is passed, so the grid's
            // listener must work from the position alone.
            if (grid.getAdapter().getItem(i).equals(label)) grid.performItemClick(null, i, 0);
        }
    }

    /** The side menu, opened from the dashboard's menu icon. */
    private static GridView openSideMenu(Activity a)
    {
        // The menu icon opens a dialog, and the menu grid lives inside it.
        a.findViewById(R.id.imagechat).performClick();
        return inDialog(R.id.gridviewfloat);
    }

    /** The downline list dialog's rows, once shown (the progress dialog shows while it loads). */
    private static ListView downline()
    {
        // Waiting for rows, and not just for the list, skips the moment when the progress dialog
        // is up and the list is still empty.
        waitFor(() -> inDialog(R.id.ListView01) != null && ((ListView) inDialog(R.id.ListView01)).getChildCount() > 0);
        return inDialog(R.id.ListView01);
    }

    private static String row(ListView list, int i, int id)
    {
        // Reads child views, so only rows already laid out can be read.
        return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
    }

    @Test
    public void balanceShowsOnOpenAndOnRefresh()
    {
        loggedInAs("9000000004");
        Activity a = start(ActivityMainDealer.class);
        // Dealer 9000000004 starts at 25000, and a whole amount shows without decimals.
        waitFor(() -> text(a, R.id.balancetext).equals("₹ 25000"));
        assertEquals("₹ 25000", text(a, R.id.balancetext));

        // After the server's balance changes, refresh must show the new value with its decimals.
        portal.user("9000000004").balance = new BigDecimal("24100.50");
        a.findViewById(R.id.btnbalrefresh).performClick();
        waitFor(() -> text(a, R.id.balancetext).equals("₹ 24100.50"));
        assertEquals("₹ 24100.50", text(a, R.id.balancetext));
    }

    @Test
    public void newsTickerShowsThePortalsNews()
    {
        loggedInAs("9000000006");
        Activity a = start(ActivityMainFOS.class);
        TextView news = a.findViewById(R.id.textnews);
        waitFor(() -> news.getText().length() > 0);
        assertTrue(news.getText().toString().startsWith("Welcome to GS Recharge. DTH recharges earn 1% extra commission this week. | Server maintenance"));
        // A marquee TextView scrolls only while selected, so the ticker must be selected.
        assertTrue(news.isSelected());
    }

    @Test
    public void activeBannersRotateWithTheirImages()
    {
        // The banner list is static and would otherwise keep entries from earlier tests.
        AppUtils.bannerlist.clear();
        loggedInAs("9000000001");
        Activity a = start(ActivityMainAdmin.class);
        Slider slider = a.findViewById(R.id.banner_slider1);
        waitFor(() -> slider.getChildCount() > 0 && ((ImageView) slider.getChildAt(0)).getDrawable() != null);
        // Two active banners give two slider children: the first shows with its decoded image, and
        // the second stays hidden until rotation.
        assertEquals(2, slider.getChildCount());
        assertEquals("https://topup-api.example/Recharge/uploadimages/banner1.png", AppUtils.bannerlist.get(0).getBannerName());
        ImageView first = (ImageView) slider.getChildAt(0), second = (ImageView) slider.getChildAt(1);
        // The two images have different bitmap sizes, which shows which image landed in which
        // slot.
        assertEquals(32, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
        assertEquals(View.GONE, second.getVisibility());

        // Five seconds of looper time rotate the slider. The second banner becomes visible and
        // loads its own image while the first hides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, second.getVisibility());
        waitFor(() -> second.getDrawable() != null);
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(12, ((BitmapDrawable) second.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void downlineListDrillsDownSearchesAndOpensTransfer()
    {
        loggedInAs("9000000001");
        Activity a = start(ActivityMainAdmin.class);
        tapGrid(a, "Downline List");
        ListView list = downline();
        // The dialog title is the mobile and name of the user whose children are listed. The admin
        // has one child, the master 9000000002.
        assertEquals("9000000001 - Asha Admin", dialogText(R.id.texttitle110));
        assertEquals(1, list.getCount());
        assertEquals("Mohan Master (Mohan Master)", row(list, 0, R.id.childname));
        assertEquals("200000.00", row(list, 0, R.id.childbalance));

        // The child button opens the same dialog one level down, with a new title and new rows.
        list.getChildAt(0).findViewById(R.id.btnchild).performClick();
        ListView children = downline();
        assertEquals("9000000002 - Mohan Master", dialogText(R.id.texttitle110));
        assertEquals(2, children.getCount());

        ((EditText) inDialog(R.id.EditText01)).setText("desk");
        inDialog(R.id.rechbtnhghtariff).performClick();
        waitFor(() -> children.getCount() == 1);
        settle(50);
        assertEquals("1234567890", row(children, 0, R.id.childmobile));
        assertEquals("10000.00", row(children, 0, R.id.childbalance));

        // Transfer starts the payment screen with the child's mobile and finishes the dashboard.
        children.getChildAt(0).findViewById(R.id.btntransfer).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(PaytransferActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1234567890", i.getStringExtra("paymobile"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void downlineChildButtonFollowsTheLevelAndLeafUsersHaveNone()
    {
        loggedInAs("9000000006");
        Activity fos = start(ActivityMainFOS.class);
        tapGrid(fos, "Downline List");
        // A FOS user has no downline, so an info dialog shows instead of a list.
        waitFor(() -> inDialog(R.id.textViewmsg1) != null);
        assertEquals("Info", dialogText(R.id.textViewtitle1));
        assertEquals("Child not available.", dialogText(R.id.textViewmsg1));

        loggedInAs("9000000003");
        Activity a = start(ActivityMainDistributor.class);
        tapGrid(a, "Downline List");
        ListView list = downline();
        assertEquals(2, list.getCount());
        assertEquals("9000000004", row(list, 0, R.id.childmobile));
        // The distributor's dealer row has a child button. The dealer's own user sits at the last
        // level, so its button is gone.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.btnchild).getVisibility());

        list.getChildAt(0).findViewById(R.id.btnchild).performClick();
        ListView users = downline();
        assertEquals("9000000005", row(users, 0, R.id.childmobile));
        assertEquals(View.GONE, users.getChildAt(0).findViewById(R.id.btnchild).getVisibility());

        // Revert opens the revert screen for that user's mobile.
        users.getChildAt(0).findViewById(R.id.btnrevert).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(PayrevertActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("9000000005", i.getStringExtra("paymobile"));
    }

    @Test
    public void sideMenuShowsTheUserAndOpensEachItemAndLogsOut()
    {
        loggedInAs("9000000004");
        // Set to true first, so the test can see which menu item clears it.
        prefs().edit().putBoolean("rememberme", true).commit();
        Activity a = start(ActivityMainDealer.class);
        GridView menu = openSideMenu(a);
        assertEquals("dealer", dialogText(R.id.txtusertype));
        assertEquals("Deepak Dealer", dialogText(R.id.txtusername));
        waitFor(() -> dialogText(R.id.txtmenubalance).equals("₹ 25000"));
        assertEquals("₹ 25000", dialogText(R.id.txtmenubalance));

        Class<?>[] expected = {ChangepinActivity.class, OffersActivity.class, MyProfile.class, GeninfoActivity.class, FCMmessageActivity.class};
        // Menu positions 0 to 4 open these screens in order, and the menu is reopened before each
        // choice.
        for (int i = 0; i < expected.length; i++)
        {
            openSideMenu(a).performItemClick(null, i, 0);
            assertEquals(expected[i].getName(), started(a));
        }
        assertTrue(prefs().getBoolean("rememberme", false));
        // Position 5 logs out: it returns to LoginActivity and clears rememberme, while the saved
        // pin "4444" stays.
        openSideMenu(a).performItemClick(null, 5, 0);
        assertEquals(LoginActivity.class.getName(), started(a));
        assertFalse(prefs().getBoolean("rememberme", true));
        assertEquals("4444", prefs().getString("pin", ""));
    }

    @Test
    public void everyGridItemOpensItsScreen()
    {
        Map<String, Class<?>> screens = new HashMap<>();
        // Labels and screens alternate, and they are read two at a time into screens.
        Object[] pairs = {"Create Downline", CreateDownlineActivity.class, "Payment", PaytransferActivity.class,
                "Last25", LastTransActivity.class, "Transfer Reports", CreditTransActivity.class,
                "Recharge Reports", DailyStatementReportsActivity.class, "Account Reports", CreditReportsActivity.class,
                "Dashboard", DashboardSummary.class, "Search Recharge", RechEnqActivity.class,
                "Commission", CommissionReportsActivity.class, "AEPS Transactions", AepsTxnList.class,
                "Outstanding", OutstandingActivity.class, "Child Payment Request", PaymentreqlistActivity.class,
                "Recharge", RechargeActivity.class, "Utilities", UtilityActivity.class, "AEPS", AepsDmtValidate.class,
                "Money Transfer", FragmentDMTValidateGo.class, "Complaint", ComplaintActivity.class,
                "Payment Request", PayRequestActivity.class, "DTH Booking", DTHBookingActivity.class,
                "Statements", FOSstatementsActivity.class, "BBPS", UtilityActivityElectricityBBPS.class};
        for (int i = 0; i < pairs.length; i += 2) screens.put((String) pairs[i], (Class<?>) pairs[i + 1]);

        // Each entry pairs a user with the item count of that user's dashboard grid. The dashboard
        // class follows the portal's type for the user, with the distributor dashboard as the
        // fallback.
        String[][] dashboards = {{"9000000001", "13"}, {"9000000004", "17"}, {"9000000003", "17"}, {"9000000006", "10"}};
        for (String[] d : dashboards)
        {
            loggedInAs(d[0]);
            String type = portal.user(d[0]).type;
            Class<? extends Activity> cls = type.equals("admin") ? ActivityMainAdmin.class : type.equals("dealer") ? ActivityMainDealer.class
                    : type.equals("fos") ? ActivityMainFOS.class : ActivityMainDistributor.class;
            Activity a = start(cls);
            GridView grid = a.findViewById(R.id.gridmenu);
            assertEquals(Integer.parseInt(d[1]), grid.getAdapter().getCount());
            for (int i = 0; i < grid.getAdapter().getCount(); i++)
            {
                String label = (String) grid.getAdapter().getItem(i);
                // Downline List opens a dialog rather than a screen, and other tests cover it.
                if (label.equals("Downline List")) continue;
                // Only on the admin dashboard does Outstanding open the downline outstanding
                // screen; every other label maps to the same screen for all roles.
                Class<?> screen = type.equals("admin") && label.equals("Outstanding") ? OutstandingDownlineActivity.class : screens.get(label);
                grid.performItemClick(null, i, 0);
                // The message names the role and the label, so a failure points to one grid item.
                assertEquals(type + " " + label, screen.getName(), started(a));
            }
        }
    }

    @Test
    public void footerLinksOpenTheirScreens()
    {
        loggedInAs("9000000004");
        Activity a = start(ActivityMainDealer.class);
        // Links and expected targets match by index. The first target has no component, so it
        // compares as its data string.
        int[] links = {R.id.textdashboard, R.id.textbalcode, R.id.textaboutu, R.id.textlogout, R.id.paytransferfree};
        String[] expected = {"https://api.whatsapp.com/send?phone=910000000000&text=hi", SharereferActivity.class.getName(),
                AboutusActivity.class.getName(), BankDetailsActivity.class.getName(), ICICIActivity.class.getName()};
        for (int i = 0; i < links.length; i++)
        {
            a.findViewById(links[i]).performClick();
            assertEquals(expected[i], started(a));
        }

        loggedInAs("9000000001");
        // The admin dashboard hides the free transfer link.
        assertEquals(View.GONE, start(ActivityMainAdmin.class).findViewById(R.id.paytransferfree).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void firstOpenAfterLoginSubscribesToAdminAndTheRoleTopic() throws Exception
    {
        // The static topic set is reached by reflection and seeded with two topics before the
        // first open.
        Field f = Class.forName("com.google.firebase.messaging.FirebaseMessaging").getDeclaredField("topics");
        f.setAccessible(true);
        Set<String> topics = (Set<String>) f.get(null);
        topics.clear();
        topics.addAll(Arrays.asList("Dealer", "User"));

        loggedInAs("9000000003");
        // subscribepref "no" marks the first open after login.
        prefs().edit().putString("subscribepref", "no").commit();
        start(ActivityMainDistributor.class);
        // After the open, the set holds exactly Admin and the role topic Distributor, so the
        // seeded Dealer and User topics were dropped. The flag then becomes "yes".
        assertEquals(new LinkedHashSet<>(Arrays.asList("Admin", "Distributor")), new LinkedHashSet<>(topics));
        assertEquals("yes", prefs().getString("subscribepref", ""));

        topics.clear();
        // With the flag at "yes", a second open subscribes to nothing.
        start(ActivityMainDistributor.class);
        assertTrue(topics.isEmpty());
    }

    @Test
    public void updateCheckOffersTheStoresNewerVersion()
    {
        loggedInAs("9000000002");
        // yesno "yes" makes the dashboard run the check, and the check sets it back to "no".
        prefs().edit().putString("yesno", "yes").commit();
        Activity a = start(ActivityMainDistributor.class);
        Dialog d = UtilityTest.dialogWith(R.id.BTN_OK1);
        assertEquals("Update New Version", UtilityTest.text(d, R.id.textViewtitle1));
        assertTrue(UtilityTest.text(d, R.id.textViewmsg1).contains("latest version (2.7)"));
        assertEquals("no", prefs().getString("yesno", ""));
        d.findViewById(R.id.BTN_OK1).performClick();
        // OK opens the store page for the app's package and closes the dialog.
        assertEquals("market://details?id=com.zalnotix.gsrecharge", started(a));
        assertFalse(d.isShowing());

        // With the store version lowered to 2.6, the test waits for yesno to flip and then expects
        // the shown-dialog list to hold a single entry.
        portal.seed.get("storeversion").set(0, new String[]{"2.6"});
        prefs().edit().putString("yesno", "yes").commit();
        start(ActivityMainDistributor.class);
        waitFor(() -> prefs().getString("yesno", "").equals("no"));
        settle(100);
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // 2.10 must still count as newer, although read as a decimal (2.1) or compared as text it
        // falls below 2.7. The test therefore expects the version parts to be compared as whole
        // numbers.
        portal.seed.get("storeversion").set(0, new String[]{"2.10"});
        prefs().edit().putString("yesno", "yes").commit();
        start(ActivityMainDistributor.class);
        assertTrue(UtilityTest.text(UtilityTest.dialogWith(R.id.BTN_OK1), R.id.textViewmsg1).contains("latest version (2.10)"));
    }

    @Test
    public void backLeavesTheApp()
    {
        loggedInAs("9000000005");
        Activity a = start(ActivityMainDealer.class);
        // Back on a dashboard finishes it without starting another screen.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void generalInfoOpensFromTheMenuAndGoesHome()
    {
        loggedInAs("9000000001");
        Activity a = start(ActivityMainAdmin.class);
        // Item 3 of the side menu is general info.
        openSideMenu(a).performItemClick(null, 3, 0);
        Activity info = next(a);
        assertTrue(info instanceof GeninfoActivity);
        info.findViewById(R.id.imageViewback).performClick();
        // Its back icon returns to the logged-in role's dashboard, and for the FOS user the back
        // key leads to the FOS dashboard.
        assertEquals(ActivityMainAdmin.class.getName(), started(info));

        loggedInAs("9000000006");
        Activity fosInfo = start(GeninfoActivity.class);
        fosInfo.onBackPressed();
        assertEquals(ActivityMainFOS.class.getName(), started(fosInfo));
    }

    @Test
    public void dashboardSummaryShowsTodaysFiguresFromThePortal() throws Exception
    {
        PortalServer.User dealer = portal.user("9000000004");
        // Today the dealer has a success of 100, a pending 50, a failed 20, one AEPS withdrawal of
        // 1000, and 500 transferred in from 9000000003. The 10 charged to 9000000005 belongs to
        // another user and must not be counted.
        portal.charge(dealer, "Mobile", "TestTel", "9876543210", new BigDecimal("100"));
        portal.charge(dealer, "Mobile", "TestTel", "9876543211", new BigDecimal("50")).status = "PENDING";
        portal.charge(dealer, "DTH", "TestDish", "1234567", new BigDecimal("20")).status = "FAILED";
        portal.charge(dealer, "AEPS", "AEPS Withdrawal", "XXXXXXXX1234", new BigDecimal("1000"));
        portal.transfer(portal.user("9000000003"), dealer, "Transfer", new BigDecimal("500"));
        portal.charge(portal.user("9000000005"), "Mobile", "TestTel", "9000000000", new BigDecimal("10"));

        loggedInAs("9000000004");
        Activity a = start(ActivityMainDealer.class);
        tapGrid(a, "Dashboard");
        Activity d = next(a);
        waitFor(() -> text(d, R.id.txtclosebal).length() > 0);
        assertEquals("1\n₹ 100.00", text(d, R.id.success));
        assertEquals("1\n₹ 50.00", text(d, R.id.pending));
        assertEquals("1\n₹ 20.00", text(d, R.id.failed));
        // The refund field is expected to total all three recharge rows: 3 rows, 100 + 50 + 20 =
        // 170.
        assertEquals("3\n₹ 170.00", text(d, R.id.refund));
        assertEquals("1\n₹ 1000.00", text(d, R.id.successaeps));
        assertEquals("0\n₹ 0.00", text(d, R.id.pendingaeps));
        assertEquals("1\n₹ 1000.00", text(d, R.id.refundaeps));
        assertEquals("₹ 25000.00", text(d, R.id.txtopenbal));
        // The closing balance is 25000 − 100 − 50 − 20 − 1000 + 500 = 24330. Every charge lowers
        // it, failed and pending ones included, and the transfer raises it.
        assertEquals("₹ 24330.00", text(d, R.id.txtclosebal));
    }
}
