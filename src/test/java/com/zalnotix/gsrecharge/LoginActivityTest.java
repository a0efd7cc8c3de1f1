/*
 * Robolectric tests for the login screen and the dialogs it opens: login for each user type,
 * remembered login, a wrong PIN, the OTP check of a new device, the push-token upload, a forgotten
 * PIN, new registration, the demo request, the chat and privacy links, and runtime permissions.
 * launch grants the screen's permissions and builds it from the launcher intent, and login fills
 * the mobile and PIN fields and taps login. Results are read from started intents, toasts,
 * dialogs, the default preferences and the portal's user records. waitForStart consumes the intent
 * it returns, so each call sees only the next start.
 */
package com.zalnotix.gsrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalnotix.gsrecharge.fcm.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import portal.PortalServer;

public class LoginActivityTest extends PortalTestBase
{
    /**
     * The three permissions the screen requests when it starts.
     */
    private static final String[] ASKED = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    private LoginActivity launch()
    {
        // Granting them before building leaves the screen nothing to ask for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED);
        return build();
    }

    private static LoginActivity build()
    {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.zalnotix.gsrecharge");
        // Resolving the launcher intent checks that the package declares a launcher activity
        // before LoginActivity is built with that intent.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0));
        return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    private static SharedPreferences prefs()
    {
        // The screen stores login details in the default preferences, which the tests read here.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static void login(Activity a, String mobile, String pin)
    {
        ((EditText) a.findViewById(R.id.et_un)).setText(mobile);
        ((EditText) a.findViewById(R.id.et_pw)).setText(pin);
        ((Button) a.findViewById(R.id.btn_login)).performClick();
    }

    private static Intent waitForStart(Activity a)
    {
        // Waits until a start is recorded, then takes it off the queue.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static void waitForOtpDialog()
    {
        // The OTP dialog counts as shown once its entry field can be found.
        waitFor(() -> inDialog(R.id.edtotp) != null);
    }

    private static void waitForToast()
    {
        waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void startsFromLauncherAndChecksBlankMobile()
    {
        LoginActivity activity = launch();
        assertEquals("", ((EditText) activity.findViewById(R.id.et_un)).getText().toString());
        ((Button) activity.findViewById(R.id.btn_login)).performClick();
        // settle(10) lets the click's work finish before the toast is read.
        settle(10);
        assertEquals("Mobile No field is blank.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachTypeOpensItsDashboardAndIsRemembered()
    {
        // LinkedHashMap keeps insertion order, so the users are tried in the order written; two
        // numbers map to the distributor dashboard and two to the dealer dashboard.
        Map<String, Class<?>> homes = new LinkedHashMap<>();
        homes.put("9000000001", ActivityMainAdmin.class);
        homes.put("9000000002", ActivityMainDistributor.class);
        homes.put("9000000003", ActivityMainDistributor.class);
        homes.put("9000000004", ActivityMainDealer.class);
        homes.put("9000000005", ActivityMainDealer.class);
        homes.put("9000000006", ActivityMainFOS.class);
        for (Map.Entry<String, Class<?>> home : homes.entrySet())
        {
            // Mobile, PIN, type and name come from the portal's user record, so the test matches
            // whatever the portal holds.
            PortalServer.User u = portal.user(home.getKey());
            LoginActivity activity = launch();
            login(activity, u.mobile, u.pin);
            // The user type is the assertion message, so a failure names the type whose dashboard
            // was wrong.
            assertEquals(u.type, home.getValue().getName(), waitForStart(activity).getComponent().getClassName());
            // Each successful login stores the type, name, mobile and PIN in the preferences.
            assertEquals(u.type, prefs().getString("ut_type", ""));
            assertEquals(u.name, prefs().getString("un_name", ""));
            assertEquals(u.mobile, prefs().getString("username", ""));
            assertEquals(u.pin, prefs().getString("pin", ""));
        }

        LoginActivity activity = launch();
        ((android.widget.CheckBox) activity.findViewById(R.id.chkbxremember)).setChecked(true);
        // With remember checked, a later launch opens the dashboard on its own.
        login(activity, "9000000004", "4444");
        // The first start is taken off the queue so the next waitForStart sees the one from the
        // new launch.
        waitForStart(activity);
        // The new LoginActivity starts the dealer dashboard without any tap on login.
        assertEquals(ActivityMainDealer.class.getName(), waitForStart(launch()).getComponent().getClassName());
    }

    @Test
    public void wrongPinShowsThePortalsMessage()
    {
        LoginActivity activity = launch();
        // 9999 is not the dealer's PIN 4444, and the portal's refusal is shown as the toast.
        login(activity, "9000000004", "9999");
        waitForToast();
        assertEquals("Invalid Mobile No or PIN.", ShadowToast.getTextOfLatestToast());
        // No dashboard is started after a refused login.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void newDeviceIsVerifiedByOtp()
    {
        // An ANDROID_ID missing from the dealer's keys makes the portal ask for an OTP before
        // letting the login through.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "newphone000042");
        LoginActivity activity = launch();
        login(activity, "9000000004", "4444");
        waitForOtpDialog();
        assertNotNull(portal.otp("9000000004"));

        ((Button) inDialog(R.id.btnotpsend)).performClick();
        // An empty OTP gets its toast at once, with no wait before the check.
        assertEquals("Incorrect OTP.", ShadowToast.getTextOfLatestToast());

        String first = portal.otp("9000000004");
        ((Button) inDialog(R.id.btnotpsendresend)).performClick();
        waitForOtpDialog();
        // Resend makes the portal issue an OTP different from the first.
        assertNotEquals(first, portal.otp("9000000004"));
        // The value entered next must differ from the current OTP: 111111 if the OTP is 000000,
        // otherwise 000000.
        String second = portal.otp("9000000004");

        ((EditText) inDialog(R.id.edtotp)).setText("000000".equals(second) ? "111111" : "000000");
        // The reset makes waitForToast wait for this attempt's toast, not an earlier one.
        ShadowToast.reset();
        ((Button) inDialog(R.id.btnotpsend)).performClick();
        waitForToast();
        assertEquals("Invalid OTP.", ShadowToast.getTextOfLatestToast());
        // A wrong OTP leaves the new device off the dealer's keys.
        assertFalse(portal.user("9000000004").keys.contains("newphone000042"));

        // the OTP is still the one sent last: log in again and verify with it
        login(activity, "9000000004", "4444");
        waitForOtpDialog();
        ((EditText) inDialog(R.id.edtotp)).setText(portal.otp("9000000004"));
        ((Button) inDialog(R.id.btnotpsend)).performClick();
        assertEquals(ActivityMainDealer.class.getName(), waitForStart(activity).getComponent().getClassName());
        // The correct OTP adds the device id to the dealer's keys.
        assertTrue(portal.user("9000000004").keys.contains("newphone000042"));
    }

    @Test
    public void pushTokenIsRegisteredAfterLogin()
    {
        // The token is handed to the messaging service before login; after login the app sends it
        // to the portal for the logged-in user.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("push-token-77");
        LoginActivity activity = launch();
        login(activity, "9000000003", "3333");
        // The upload happens after the login, so the test waits until the portal record holds the
        // token.
        waitFor(() -> "push-token-77".equals(portal.user("9000000003").fcmKey));
        assertEquals("push-token-77", portal.user("9000000003").fcmKey);
    }

    @Test
    public void forgotPinSendsANewPin()
    {
        // A stored PIN lets the test check that the reset clears it.
        prefs().edit().putString("pin", "4444").commit();
        LoginActivity activity = launch();
        ((TextView) activity.findViewById(R.id.txtforgetpin)).performClick();
        ((EditText) inDialog(R.id.et_frgtmobile)).setText("900000000");
        ((Button) inDialog(R.id.btn_frgtsubmit)).performClick();
        // Nine digits are refused before any request is sent.
        assertEquals("Invalid Mobile No.", ShadowToast.getTextOfLatestToast());

        ((EditText) inDialog(R.id.et_frgtmobile)).setText("9000000004");
        ((Button) inDialog(R.id.btn_frgtsubmit)).performClick();
        // The test waits for both the portal's PIN change and the restart of the login screen.
        waitFor(() -> !"4444".equals(portal.user("9000000004").pin) && shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("Your new PIN has been sent to your registered mobile number.", ShadowToast.getTextOfLatestToast());
        // The stored PIN is set to an empty string rather than removed; with a null default, a
        // removed key would fail this check.
        assertEquals("", prefs().getString("pin", null));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newRegistrationCreatesTheUser()
    {
        LoginActivity activity = launch();
        ((TextView) activity.findViewById(R.id.txtnewreg)).performClick();
        // The city spinner fills once the states are in, so a non-zero count shows the dialog has
        // finished loading.
        waitFor(() -> ((Spinner) inDialog(R.id.spincity)).getCount() > 0);
        // Gujarat is the state selected first, and it has three cities.
        assertEquals("Gujarat", ((com.zalnotix.gsrecharge.models.MyProfileStateBean) ((Spinner) inDialog(R.id.spinstate)).getSelectedItem()).getName());
        assertEquals(3, ((Spinner) inDialog(R.id.spincity)).getCount());

        ((Button) inDialog(R.id.rechbtnproceed)).performClick();
        // Each tap reports the first field still wrong, in this order: mobile, user name, first
        // name, last name, then address.
        assertEquals("Invalid Mobile Number.", ShadowToast.getTextOfLatestToast());
        ((EditText) inDialog(R.id.rechedtmobile)).setText("9812345670");
        ((Button) inDialog(R.id.rechbtnproceed)).performClick();
        assertEquals("Invalid User Name.", ShadowToast.getTextOfLatestToast());
        ((EditText) inDialog(R.id.rechedtamount)).setText("ravi");
        ((Button) inDialog(R.id.rechbtnproceed)).performClick();
        assertEquals("Invalid First Name", ShadowToast.getTextOfLatestToast());
        ((EditText) inDialog(R.id.rechedtfirstname)).setText("Ravi");
        ((Button) inDialog(R.id.rechbtnproceed)).performClick();
        assertEquals("Invalid Last Name", ShadowToast.getTextOfLatestToast());
        ((EditText) inDialog(R.id.rechedtlastname)).setText("Shah");
        ((EditText) inDialog(R.id.rechedtemailid)).setText("ravi@mail.example");
        ((Button) inDialog(R.id.rechbtnproceed)).performClick();
        // Filling the e-mail together with the last name lets the checks go on to the address.
        assertEquals("Invalid Address", ShadowToast.getTextOfLatestToast());

        ((EditText) inDialog(R.id.rechedtaddress)).setText("12 Ring Road");
        // The reset makes the wait below catch the portal's answer instead of an earlier
        // validation toast.
        ShadowToast.reset();
        ((Button) inDialog(R.id.rechbtnproceed)).performClick();
        waitForToast();
        PortalServer.User created = portal.user("9812345670");
        // The toast text is the assertion message, so a failed registration shows the portal's
        // reply.
        assertNotNull(ShadowToast.getTextOfLatestToast(), created);
        // The new user is a dealer whose parent is 1234567890.
        assertEquals("1234567890", created.parent);
        assertEquals("dealer", created.type);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Registration successful."));
    }

    @Test
    public void demoRequestOpensWhatsAppWithTheDetails()
    {
        LoginActivity activity = launch();
        ((TextView) activity.findViewById(R.id.textdemo)).performClick();
        waitFor(() -> ((Spinner) inDialog(R.id.spincity)).getCount() > 0);
        ((EditText) inDialog(R.id.rechedtmobile)).setText("9812345670");
        ((EditText) inDialog(R.id.rechedtfirstname)).setText("Ravi");
        ((EditText) inDialog(R.id.rechedtlastname)).setText("Shah");
        ((EditText) inDialog(R.id.rechedtemailid)).setText("ravimail");
        ((Button) inDialog(R.id.rechbtnproceed)).performClick();
        // An e-mail without an at sign is refused.
        assertEquals("Invalid Email Id", ShadowToast.getTextOfLatestToast());
        ((EditText) inDialog(R.id.rechedtemailid)).setText("ravi@mail.example");
        ((EditText) inDialog(R.id.rechedtaddress)).setText("Ring Road");
        ((Button) inDialog(R.id.rechbtnproceed)).performClick();

        // The demo request starts a VIEW intent instead of calling the portal, and the details
        // travel in its text query parameter.
        Intent wa = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wa.getAction());
        String text = wa.getData().getQueryParameter("text");
        // The address is joined with the default city and state: Ring Road,Ahmedabad,Gujarat.
        assertTrue(text, text.contains("Name-Ravi Shah") && text.contains("Mobile-9812345670") && text.contains("Address-Ring Road,Ahmedabad,Gujarat"));
    }

    @Test
    public void privacyAndChatLinksOpenTheirScreens()
    {
        LoginActivity activity = launch();
        ((TextView) activity.findViewById(R.id.textdashboard)).performClick();
        // Tapping the chat link starts a VIEW intent for the WhatsApp send url.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://api.whatsapp.com/send?phone=910000000000&text=hi", chat.getDataString());

        TextView privacy = activity.findViewById(R.id.tvPrivacy);
        Spannable text = (Spannable) privacy.getText();
        // The privacy text carries a ClickableSpan, and calling its onClick does what a tap on the
        // link does.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(privacy);
        Activity web = next(activity);
        assertTrue(web instanceof WebViewActivity);
        // The web view screen loads AppUtils.PrivacyURL.
        assertEquals(AppUtils.PrivacyURL, shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void permissionsGrantedAreNotAskedAgainAndADenialAsksAgain()
    {
        // With all three permissions granted, launching requests nothing.
        assertNull(shadowOf(launch()).getLastRequestedPermission());

        // build is used here instead of launch, which would grant the permissions again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(ASKED);
        LoginActivity activity = build();
        // All three denied permissions are asked for in one request.
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        // The answer uses the request code the screen sent and reports all three permissions as
        // denied.
        activity.onRequestPermissionsResult(code, ASKED, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        settle(10);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The denial leads to a dialog asking the user to allow the permissions.
        assertTrue(ask.isShowing());
        assertEquals("Application really needs this permission to run all function properly, Allow this permission?",
                shadowOf(ask).getMessage().toString());
    }
}
