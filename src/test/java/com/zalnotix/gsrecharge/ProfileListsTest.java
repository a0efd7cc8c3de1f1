/*
 * Drives dashboard screens against the in-process portal. Each test seeds portal state, logs a
 * seeded user in through prefs and opens a screen by tapping a dashboard entry. It then polls the
 * main looper until the screen's list fills, and compares the rows with ids and values read back
 * from the portal. Share and About are checked through the intents they start and their fixed
 * text. Notifications are fed straight to the messaging service before their list screen opens.
 */
package com.zalnotix.gsrecharge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.zalnotix.gsrecharge.fcm.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.math.BigDecimal;

/** Complaints, Search Recharge, Share, About us and Notifications, each opened from the dealer dashboard. */
public class ProfileListsTest extends PortalTestBase
{
    /** Taps the dashboard grid item with this label. */
    static Activity fromGrid(String item)
    {
        // A fresh dashboard is built on each call, so next reads the intent started from this
        // dashboard only.
        Activity dash = start(ActivityMainDealer.class);
        GridView grid = dash.findViewById(R.id.gridmenu);
        for (int i = 0; i < grid.getCount(); i++)
        {
            // The adapter item itself is compared with the label, so this relies on the grid's
            // items equalling their label strings; the loop does not stop at a match, so a
            // duplicated label would be tapped twice.
            if (grid.getAdapter().getItem(i).equals(item)) grid.performItemClick(null, i, i);
        }
        // If no label matched, nothing was started, getNextStartedActivity gives null and next
        // fails on it.
        return next(dash);
    }

    @Test
    public void complaintsListTheUsersComplaintsWithTheirStatus() throws Exception
    {
        loggedInAs("9000000004");
        // The charge is seeded straight into the portal; its id is what the complaint message
        // names and what the row must show.
        long id = portal.charge(portal.user("9000000004"), "Recharge", "Airtel", "9876543210", new BigDecimal("199")).id;
        // Files the complaint through the message API, with its words joined by URL-encoded
        // spaces; the reply is kept only as the assertion message, so a failed filing shows the
        // portal's answer.
        String res = CustomHttpClient.executeHttpGet("https://portal.example/ReCharge/APIs.aspx?Mob=9000000004&message="
                + "com%20" + id + "%204444%20Not%20credited&source=ANDROID&ApiAuthKey=" + DEVICE);
        ListView list = fromGrid("Complaint").findViewById(R.id.ListViewcomplaint);
        // Polls for up to 10 s until the list has an adapter, since the complaints arrive from the
        // portal after the screen opens.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(res, 1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Recharge ID: " + id, ProfileTest.text(row, R.id.textUserName));
        assertEquals("Airtel 9876543210", ProfileTest.text(row, R.id.textTxnType));
        // The expected status is read from the portal's stored complaint, so the test follows
        // whatever status the portal assigns.
        assertEquals("Status: " + portal.complaints.get(0).status, ProfileTest.text(row, R.id.textPaymentType));
    }

    @Test
    public void searchRechargeListsTheTransactionsOfThatNumber() throws Exception
    {
        loggedInAs("9000000004");
        portal.charge(portal.user("9000000004"), "Recharge", "Airtel", "9876543210", new BigDecimal("100"));
        portal.charge(portal.user("9000000004"), "Recharge", "Jio", "9123456789", new BigDecimal("50"));
        // Only charges to 9876543210 may match, so the Jio charge is left out; byUser is seeded
        // last and, newest first, lands in row 0.
        long byUser = portal.charge(portal.user("9000000005"), "Recharge", "Airtel", "9876543210", new BigDecimal("20")).id;
        Activity screen = fromGrid("Search Recharge");
        ((EditText) screen.findViewById(R.id.edtsearchmobile)).setText("9876543210");
        // The search runs on the button tap, after the number has been typed.
        screen.findViewById(R.id.btnsearch).performClick();
        ListView list = screen.findViewById(R.id.ListViewsearch);
        waitFor(() -> list.getAdapter() != null);
        // the dealer's own recharge and the one of the user below, newest first
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Recharge ID: " + byUser, ProfileTest.text(row, R.id.texttransactionid2));
        assertEquals("9876543210", ProfileTest.text(row, R.id.textmobileno));
    }

    @Test
    public void shareSendsTheShareTextAndAboutShowsTheVersion()
    {
        loggedInAs("9000000004");
        Activity dash = start(ActivityMainDealer.class);
        dash.findViewById(R.id.textbalcode).performClick();
        Activity share = next(dash);
        share.findViewById(R.id.btnshare).performClick();
        // Share must wrap its send intent in a chooser, so the text is read from the chooser's
        // EXTRA_INTENT extra.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(AppUtils.share_text, send.getStringExtra(Intent.EXTRA_TEXT));

        // A second dashboard gives About its own started intent to read, apart from the one
        // already taken for Share.
        Activity dash2 = start(ActivityMainDealer.class);
        dash2.findViewById(R.id.textaboutu).performClick();
        Activity about = next(dash2);
        assertEquals("GS Recharge", ((TextView) about.findViewById(R.id.textappname)).getText().toString());
        assertEquals("Version : 2.6", ((TextView) about.findViewById(R.id.textversion)).getText().toString());
    }

    @Test
    public void notificationsShowTheReceivedMessagesNewestFirst()
    {
        loggedInAs("9000000004");
        // Built through Robolectric so onMessageReceived runs with an application context; both
        // messages arrive before the list screen exists.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(message("Offer", "DTH cashback today"));
        service.onMessageReceived(message("Maintenance", "Service down at 2 AM"));
        // There is no wait here: the list must already hold the stored messages when the screen
        // opens.
        ListView list = ProfileTest.fromSideMenu("Notification").findViewById(R.id.ListViewmessage);
        assertEquals(2, list.getAdapter().getCount());
        // Maintenance was received second, so finding it in row 0 shows newest-first order, with
        // Offer in row 1.
        assertEquals("Maintenance", ProfileTest.text(list.getAdapter().getView(0, null, list), R.id.textmsgtitle));
        assertEquals("DTH cashback today", ProfileTest.text(list.getAdapter().getView(1, null, list), R.id.textmsgbody));
    }

    static RemoteMessage message(String title, String body)
    {
        Bundle b = new Bundle();
        // These are the bundle keys RemoteMessage reads its notification title and body from, so
        // getNotification on the built message returns them.
        b.putString("gcm.notification.title", title);
        b.putString("gcm.notification.body", body);
        return new RemoteMessage(b);
    }
}
