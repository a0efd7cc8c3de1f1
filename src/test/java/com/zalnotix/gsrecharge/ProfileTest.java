/*
 * Checks profile-related screens end to end against the in-process portal. A seeded user is logged
 * in through prefs, and the screen is reached through the dashboard's side-menu dialog or a
 * dashboard link. Inputs are typed and buttons tapped, and results are checked on screen, as
 * dialog text, toasts, spinner selections and list rows, as well as in the portal's stored user.
 * Answers come from worker threads, so the checks wait on the main looper first. fromSideMenu,
 * text and dialogMessage are static, so ProfileListsTest uses them too.
 */
package com.zalnotix.gsrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My Profile, Change PIN, Bank Details and Offers, each opened from the dealer dashboard. */
public class ProfileTest extends PortalTestBase
{
    /** Opens the dashboard's side menu and taps the item with this label. */
    static Activity fromSideMenu(String item)
    {
        // Tapping imagechat shows the side menu as a dialog, and inDialog finds its grid among the
        // showing dialogs.
        Activity dash = start(ActivityMainDealer.class);
        dash.findViewById(R.id.imagechat).performClick();
        GridView menu = inDialog(R.id.gridviewfloat);
        for (int i = 0; i < menu.getCount(); i++)
        {
            // Each cell's view is built to read the label actually shown, because the match goes
            // by the displayed text.
            TextView label = menu.getAdapter().getView(i, null, menu).findViewById(R.id.text_grid);
            if (label.getText().toString().equals(item)) menu.performItemClick(null, i, i);
        }
        return next(dash);
    }

    static String text(View row, int id)
    {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String dialogMessage()
    {
        // With no dialog shown yet the search is skipped; a missing message view gives "", which
        // the waits treat as no answer yet.
        TextView msg = ShadowDialog.getLatestDialog() == null ? null : inDialog(R.id.textViewmsg1);
        return msg == null ? "" : msg.getText().toString();
    }

    @Test
    public void myProfileShowsTheProfileAndSavesChanges()
    {
        loggedInAs("9000000004");
        Activity profile = fromSideMenu("My Profile");
        Spinner state = profile.findViewById(R.id.spinstate), city = profile.findViewById(R.id.spincity);
        // Waits on the city, the value checked last, before reading the email and state.
        waitFor(() -> "Ahmedabad".equals(city.getSelectedItem()));
        assertEquals("deepak@dealer.example", ((EditText) profile.findViewById(R.id.edtemail)).getText().toString());
        assertEquals("Gujarat", state.getSelectedItem());

        ((EditText) profile.findViewById(R.id.edtusername)).setText("Deepak Mobiles");
        ((EditText) profile.findViewById(R.id.edtemail)).setText("sales@deepak.example");
        // Index 2 must be Maharashtra, as the reload confirms; changing the state refills the
        // cities, so the test waits for Mumbai to show before picking index 1, Pune.
        state.setSelection(2);
        waitFor(() -> "Mumbai".equals(city.getSelectedItem()));
        city.setSelection(1);
        profile.findViewById(R.id.btnsave).performClick();
        waitFor(() -> dialogMessage().length() > 0);
        assertEquals("Profile updated successfully.", dialogMessage());
        // The portal's own record is checked, so a change that stayed on screen would fail here.
        assertEquals("Deepak Mobiles", portal.user("9000000004").name);

        // A fresh MyProfile reloads every field from the portal, not from the edited screen.
        Activity again = start(MyProfile.class);
        Spinner city2 = again.findViewById(R.id.spincity);
        waitFor(() -> "Pune".equals(city2.getSelectedItem()));
        assertEquals("sales@deepak.example", ((EditText) again.findViewById(R.id.edtemail)).getText().toString());
        assertEquals("Maharashtra", ((Spinner) again.findViewById(R.id.spinstate)).getSelectedItem());
    }

    /** Sends Authentication as LoginActivity does; true when the portal lets that PIN in. */
    boolean logsIn(String mobile, String pin) throws Exception
    {
        // The reply is matched as text for a "Status":"True" field rather than parsed.
        String res = CustomHttpClient.executeHttpGet("https://portal.example/ReCharge/AndroidApi.asmx/Authentication?MobileNo="
                + mobile + "&PinNo=" + pin + "&ApiAuthKey=" + DEVICE);
        return res.contains("\"Status\":\"True\"");
    }

    void changePin(Activity screen, String old, String pin, String confirm)
    {
        ((EditText) screen.findViewById(R.id.edtoldpin)).setText(old);
        ((EditText) screen.findViewById(R.id.edtnewpin)).setText(pin);
        ((EditText) screen.findViewById(R.id.edtconfirmpin)).setText(confirm);
        // The click only sends; callers must wait or settle afterwards for the outcome.
        screen.findViewById(R.id.btnchangepin).performClick();
    }

    @Test
    public void changePinMakesTheNewPinLogIn() throws Exception
    {
        loggedInAs("9000000005");
        Activity screen = fromSideMenu("Change PIN");
        changePin(screen, "5555", "8080", "8080");
        waitFor(() -> dialogMessage().length() > 0);
        assertEquals("PIN changed successfully.", dialogMessage());
        // The new PIN must also be kept in the prefs, not only on the portal.
        assertEquals("8080", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("pin", ""));
        assertTrue(logsIn("9000000005", "8080"));
        // The old PIN must stop working, so the portal replaced the PIN rather than adding a
        // second one.
        assertFalse(logsIn("9000000005", "5555"));
    }

    @Test
    public void changePinRefusesAWrongOldPinOrAMismatchedConfirmation()
    {
        loggedInAs("9000000005");
        Activity screen = fromSideMenu("Change PIN");
        changePin(screen, "1234", "8080", "8080");
        // A fixed settle is used instead of a poll because a toast is expected, and the previous
        // toast's text would end a poll early.
        settle(200);
        assertEquals("Invalid Old PIN.", ShadowToast.getTextOfLatestToast());
        changePin(screen, "5555", "8080", "8081");
        settle(200);
        assertEquals("New PIN and Confirm PIN do not match.", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt may change the stored PIN.
        assertEquals("5555", portal.user("9000000005").pin);
    }

    @Test
    public void generalInfoListsTheMessageFormats()
    {
        loggedInAs("9000000004");
        // The content root is passed so that text can find the info view anywhere in the screen's
        // view tree.
        String info = text(fromSideMenu("General Info").findViewById(android.R.id.content), R.id.textgeninfo);
        // Five formats, one per line; only the first two are matched in full and the third by its
        // start.
        assertEquals(5, info.split("\n").length);
        assertTrue(info, info.startsWith("Bal <PIN>\nRr <Operator> <Mobile No> <Amount> <PIN>\nStv "));
    }

    @Test
    public void bankDetailsListsThePortalAccounts()
    {
        loggedInAs("9000000004");
        Activity dash = start(ActivityMainDealer.class);
        // Bank details open from the view whose id is textlogout.
        dash.findViewById(R.id.textlogout).performClick();
        ListView list = next(dash).findViewById(R.id.ListViewbank);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the second of the two accounts.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("HDFC Bank", text(row, R.id.textbankname));
        assertEquals("A/c No : 50200011223344", text(row, R.id.textaccno));
        assertEquals("IFSC : HDFC0000123", text(row, R.id.textifsc));
    }

    @Test
    public void offersShowEachOfferWithItsImage()
    {
        loggedInAs("9000000004");
        ListView list = fromSideMenu("Offers").findViewById(R.id.ListViewoffer);
        // Images load after the rows are laid out, so the wait needs both child rows and a bitmap
        // in the last one; getChildAt reads laid-out rows only.
        waitFor(() -> list.getChildCount() == 2 && width(list.getChildAt(1)) > 0);
        assertEquals("DTH Cashback", text(list.getChildAt(0), R.id.textoffertitle));
        // offer1.png is 6 px wide, offer2.png 8 px
        assertEquals(6, width(list.getChildAt(0)));
        assertEquals(8, width(list.getChildAt(1)));
    }

    static int width(View row)
    {
        ImageView image = row.findViewById(R.id.imageoffer);
        // A row whose image is not yet a bitmap counts as 0 wide, which keeps the wait polling.
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() : 0;
    }
}
