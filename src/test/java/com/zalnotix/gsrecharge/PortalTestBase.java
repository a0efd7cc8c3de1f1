package com.zalnotix.gsrecharge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import portal.PortalServer;

/** Tests run the app against the in-process portal stand-in, with portal.url pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTestBase
{
    /** The device key the seeded users have verified; the host's ANDROID_ID. */
    protected static final String DEVICE = "hostdevice0001";

    protected PortalServer portal;

    @Before
    public void startPortal() throws Exception
    {
        portal = new PortalServer().start(0);
        System.setProperty("portal.url", portal.url());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
    }

    @After
    public void stopPortal()
    {
        portal.stop();
    }

    /** The prefs LoginActivity leaves after a login of this seeded user (and no Play-store check pending). */
    protected void loggedInAs(String mobile)
    {
        PortalServer.User u = portal.user(mobile);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("username", u.mobile).putString("pin", u.pin).putString("ut_type", u.type)
                .putString("un_name", u.name).putString("imeiprefrence", DEVICE).putString("yesno", "no").commit();
        AppUtils.RECHARGE_REQUEST_MOBILENO = u.mobile;
        AppUtils.RECHARGE_REQUEST_PIN = u.pin;
    }

    protected static <T extends Activity> T start(Class<T> cls)
    {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Lets worker threads answer and runs what they post to the main looper, until done holds (10 s at most). */
    protected static void waitFor(BooleanSupplier done)
    {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
        {
            settle(20);
        }
    }

    /** Waits this long for worker threads while the main looper runs what is due (the clock moves as much). */
    protected static void settle(long millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch (InterruptedException e)
        {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the screen that from last started, as the system would. */
    protected static Activity next(Activity from)
    {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try
        {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        }
        catch (ClassNotFoundException e)
        {
            throw new AssertionError(e);
        }
    }

    /** A view of the showing dialog that holds it, the one shown last first. */
    @SuppressWarnings("unchecked")
    protected static <V extends View> V inDialog(int id)
    {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
        {
            View v = shown.get(i).isShowing() ? shown.get(i).findViewById(id) : null;
            if (v != null) return (V) v;
        }
        return null;
    }
}
