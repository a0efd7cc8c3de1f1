package com.zalnotix.gsrecharge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;

import portal.PortalServer;

/**
 * The start: runs the app in Robolectric, its host here, from LoginActivity's launcher intent, against the
 * portal stand-in, and lets a person use it from the console (views by their id names).
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost
{
    public static void main(String[] args) throws Exception
    {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // spinners call their listener only when the selection changes, as on a device
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        if (System.getProperty("portal.url") == null)
        {
            PortalServer portal = new PortalServer().start(Integer.getInteger("portal.port", 8085));
            System.setProperty("portal.url", portal.url());
            System.out.println("Portal stand-in on " + portal.url());
        }
        boolean ok = JUnitCore.runClasses(AppHost.class).wasSuccessful();
        System.exit(ok ? 0 : 1);
    }

    private Activity current;

    @Test
    public void run() throws Exception
    {
        Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "hostdevice0001");
        // the push service's part: it hands the app a token, as the device's messaging service would
        Robolectric.buildService(com.zalnotix.gsrecharge.fcm.MyFirebaseMessagingService.class).create().get()
                .onNewToken("host-token-" + Long.toHexString(System.nanoTime()));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.zalnotix.gsrecharge");
        current = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        settle();
        System.out.println("Commands: show | tap <id> | type <id> <text> | pick <id> <position> | back | quit");
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; )
        {
            String[] w = line.trim().split("\\s+", 3);
            try
            {
                switch (w[0])
                {
                    case "quit":
                        return;
                    case "show":
                        break;
                    case "tap":
                        find(w[1]).performClick();
                        break;
                    case "type":
                        ((EditText) find(w[1])).setText(w.length > 2 ? w[2] : "");
                        break;
                    case "pick":
                        ((AdapterView<?>) find(w[1])).setSelection(Integer.parseInt(w[2]));
                        break;
                    case "back":
                        Dialog d = ShadowDialog.getLatestDialog();
                        if (d != null && d.isShowing()) d.dismiss();
                        else current.onBackPressed();
                        break;
                    default:
                        System.out.println("?");
                        continue;
                }
                settle();
                show();
            }
            catch (Exception e)
            {
                System.out.println("! " + e);
            }
        }
    }

    /** Lets worker threads answer and the main looper run what they post, then follows a started screen. */
    private void settle() throws InterruptedException
    {
        for (int i = 0; i < 30; i++)
        {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Intent next;
        while ((next = shadowOf(current).getNextStartedActivity()) != null)
        {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(current.getPackageName()))
            {
                try
                {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    current = Robolectric.buildActivity(cls, next).setup().get();
                }
                catch (ClassNotFoundException e)
                {
                    System.out.println("! " + e);
                }
            }
            else
            {
                System.out.println("Opened outside the app: " + next);
            }
        }
    }

    private View root()
    {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.getWindow() != null ? d.getWindow().getDecorView() : current.getWindow().getDecorView();
    }

    private View find(String idName)
    {
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        View v = root().findViewById(id);
        return v != null ? v : current.findViewById(id);
    }

    private void show()
    {
        System.out.println("== " + current.getClass().getSimpleName() + (root() != current.getWindow().getDecorView() ? " (dialog)" : ""));
        print(root());
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) System.out.println("Toast: " + toast);
        ShadowToast.reset();
    }

    private void print(View v)
    {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() > 0 && v.getId() >>> 24 == 0x7f)
        {
            String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
            if (v instanceof Checkable) text += ((Checkable) v).isChecked() ? " [x]" : " [ ]";
            if (v instanceof AdapterView && ((AdapterView<?>) v).getSelectedItem() != null) text += " = " + ((AdapterView<?>) v).getSelectedItem();
            System.out.println("  " + v.getResources().getResourceEntryName(v.getId()) + " (" + v.getClass().getSimpleName() + ")" + text);
        }
        if (v instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
