/*
 * Drives an AePS withdrawal from the dealer's agent list into the gateway screen and back, checks
 * that opening the withdrawal screen without its extras returns to validation, and checks the AEPS
 * Transactions list and its date search. The withdrawal screen may record plain starts before its
 * for-result request, so gatewayRequest searches for the gateway intent. Robolectric does not
 * carry results between activities, so the gateway activity is built by hand and its result is
 * handed back to the withdrawal screen.
 */
package com.zalnotix.gsrecharge;

import static com.zalnotix.gsrecharge.AepsTest.assertToast;
import static com.zalnotix.gsrecharge.AepsTest.dlg;
import static com.zalnotix.gsrecharge.AepsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnotix.gsrecharge.aeps.AepsDmtValidate;
import com.zalnotix.gsrecharge.aeps.AepsDmtWithdrawMoney;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import in.co.eko.ekopay.EkoPayActivity;

/** AePS withdrawals through the gateway stand-in, and the AEPS Transactions list. */
public class AepsWithdrawTest extends PortalTestBase
{
    @Test
    public void withdrawalGoesThroughTheGatewayAndShowsTheCredit()
    {
        loggedInAs(AepsTest.DEALER);
        Activity v = AepsTest.fromDashboard(AepsTest.AEPS);
        ListView agents = v.findViewById(R.id.ListViewlast);
        waitFor(() -> agents.getAdapter() != null);
        // The first agent row is built fresh from the adapter, so its withdraw button can be
        // clicked before the list has laid out.
        agents.getAdapter().getView(0, null, agents).findViewById(R.id.btnwithdrawmoney).performClick();
        Activity w = next(v);
        Intent request = gatewayRequest(w);
        // The gateway request must carry the dealer's user code, the same code the transaction
        // data below uses.
        assertEquals("20000001", request.getStringExtra("user_code"));

        // Built from the very intent the screen sent, so the gateway sees the same extras. Its two
        // text fields take the Aadhaar number and the amount, and its first button submits them.
        EkoPayActivity eko = Robolectric.buildActivity(EkoPayActivity.class, request).setup().get();
        ((EditText) eko.findViewById(android.R.id.text1)).setText("123456789012");
        ((EditText) eko.findViewById(android.R.id.text2)).setText("2000");
        eko.findViewById(android.R.id.button1).performClick();
        // Delivers the gateway's result code and intent to the withdrawal screen under the same
        // request, as the system would on return.
        shadowOf(w).receiveResult(request, shadowOf(eko).getResultCode(), shadowOf(eko).getResultIntent());
        waitFor(() -> dlg(R.id.textViewmsg1) != null);
        assertEquals("Response", ((TextView) dlg(R.id.textViewtitle1)).getText().toString());
        assertTrue(((TextView) dlg(R.id.textViewmsg1)).getText().toString().startsWith("Withdrawal of \u20b9 2000.00"));
        // The balance is read from the portal's own user record, which shows that the credit was
        // booked on the server.
        assertEquals("27002.00", portal.user(AepsTest.DEALER).balance.toPlainString());
        dlg(R.id.BTN_OK1).performClick();
        // Dismissing the response dialog leads back to validation.
        assertEquals(AepsDmtValidate.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
    }

    /** The request the screen sent to the gateway (the started-activity record also holds plain starts). */
    private static Intent gatewayRequest(Activity w)
    {
        // Up to 500 rounds, each settling and then draining the for-result record. Entries for
        // other screens are consumed and passed over.
        for (int i = 0; i < 500; i++)
        {
            settle(20);
            for (ShadowActivity.IntentForResult r; (r = shadowOf(w).getNextStartedActivityForResult()) != null; )
            {
                if (r.intent.getComponent() != null && r.intent.getComponent().getClassName().equals(EkoPayActivity.class.getName())) return r.intent;
            }
        }
        throw new AssertionError("no request to the gateway");
    }

    @Test
    public void withoutUserCodeWithdrawalGoesBackAtOnce()
    {
        loggedInAs(AepsTest.DEALER);
        // Started with no extras, the screen must start validation at once and still show no toast
        // after further settling.
        Activity w = start(AepsDmtWithdrawMoney.class);
        assertEquals(AepsDmtValidate.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        settle(500);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void transactionsListTheWithdrawalsOfTheDates() throws Exception
    {
        loggedInAs(AepsTest.DEALER);
        // A successful response with status "0", amount 1500 and a twelve-digit Aadhaar number.
        String result = "{\"message\":\"Transaction successful\",\"data\":{\"tid\":\"77001\",\"user_code\":\"20000001\",\"amount\":\"1500\","
                + "\"aadhar\":\"123456789012\",\"bank_ref_num\":\"R1\",\"tx_status\":\"0\"}}";
        // Posted URL-encoded straight to the portal's response endpoint, so the list holds one
        // entry before the screen opens.
        CustomHttpClient.executeHttpGet(portal.url() + "/ReCharge/Ekoaeps.asmx/AepsResponse?MobileNo=9000000004&PinNo=4444&ApiAuthKey=" + DEVICE
                + "&DataReponse=" + URLEncoder.encode(result, "UTF-8"));
        Activity t = AepsTest.fromDashboard(AepsTest.AEPS_TXNS);
        ListView lv = t.findViewById(R.id.ListViewaeps);
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(1, lv.getAdapter().getCount());
        android.view.View row = lv.getAdapter().getView(0, null, lv);
        // The amount shows with two decimals, the status and id share the type line, and the first
        // eight Aadhaar digits are masked: 123456789012 becomes XXXXXXXX9012.
        assertEquals("\u20b9 1500.00", text(row, R.id.textamount));
        assertEquals("AEPS Success (TxId: 77001)", text(row, R.id.textTxnType));
        assertEquals("Aadhaar: XXXXXXXX9012", text(row, R.id.textPaymentType));

        // The response was recorded just now, so a range covering only yesterday (now minus
        // 86400000 ms, one day) should hold no withdrawals.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        ((EditText) t.findViewById(R.id.edtfromdate)).setText(yesterday);
        ((EditText) t.findViewById(R.id.edttodate)).setText(yesterday);
        // Search replaces the adapter, so a different adapter object is the sign that the reload
        // finished.
        Object before = lv.getAdapter();
        t.findViewById(R.id.btnsearch).performClick();
        waitFor(() -> lv.getAdapter() != before);
        assertEquals(0, lv.getAdapter().getCount());
        assertToast("Data not available.");
    }
}
