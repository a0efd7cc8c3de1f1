/*
 * Runs the app interactively. main starts the portal server when no portal.url is set, then runs
 * this class through JUnit so the Robolectric runner hosts run. run launches LoginActivity and
 * reads commands from standard input. After each command, settle lets background work and the main
 * looper run, then keeps the screens deque in step with what the app started or finished. show
 * then prints the views that carry ids, in the current dialog or screen. id, find and all resolve
 * the id names typed at the console against the open dialog first and the screen beneath it
 * second.
 */
package com.zalnotix.gsrecharge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
        // A portal.url given from outside is used as is. Otherwise a server starts on the port
        // from the portal.port property, 8085 by default, and its URL is published for the app to
        // read.
        if (System.getProperty("portal.url") == null)
        {
            PortalServer portal = new PortalServer().start(Integer.getInteger("portal.port", 8085));
            System.setProperty("portal.url", portal.url());
            System.out.println("Portal stand-in on " + portal.url());
        }
        // Running through JUnitCore rather than calling run directly is what puts the
        // RobolectricTestRunner around it. The exit code is 0 when run returns normally, on quit
        // or at end of input, and 1 otherwise.
        boolean ok = JUnitCore.runClasses(AppHost.class).wasSuccessful();
        System.exit(ok ? 0 : 1);
    }

    /**
     * The screen every command acts on, kept equal to the activity of the top controller in
     * screens.
     */
    private Activity current;
    /** The screens the console opened, the current one on top, and the request code each was started with. */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * Keyed by the started activity. A value of -1 marks a plain start, so no result is delivered
     * when that screen finishes.
     */
    private final Map<Activity, Integer> requests = new HashMap<>();

    @Test
    public void run() throws Exception
    {
        // Gives the device a fixed ANDROID_ID before any screen reads it.
        Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "hostdevice0001");
        // the push service's part: it hands the app a token, as the device's messaging service would
        Robolectric.buildService(com.zalnotix.gsrecharge.fcm.MyFirebaseMessagingService.class).create().get()
                .onNewToken("host-token-" + Long.toHexString(System.nanoTime()));
        // The same launcher intent the home screen would send, so LoginActivity sees an ordinary
        // launch.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.zalnotix.gsrecharge");
        screens.push(Robolectric.buildActivity(LoginActivity.class, launch).setup());
        current = screens.peek().get();
        settle();
        System.out.println("Commands: show | tap <id> [n] | type <id> <text> | pick <id> <position> | item <id> <position> | back | quit");
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; )
        {
            // Split into at most three parts, so the text given to type keeps its inner spaces:
            // "type name two words" sets "two words".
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
                        // With an index, tap takes the n-th visible view with that id, counting
                        // from 0, which reaches repeated list rows. Without an index, find returns
                        // the first match.
                        click(w.length > 2 ? all(root(), id(w[1]), new ArrayList<>()).get(Integer.parseInt(w[2])) : find(w[1]));
                        break;
                    case "type":
                        ((EditText) find(w[1])).setText(w.length > 2 ? w[2] : "");
                        break;
                    case "pick":
                        ((AdapterView<?>) find(w[1])).setSelection(Integer.parseInt(w[2]));
                        break;
                    case "item":
                        AdapterView<?> list = (AdapterView<?>) find(w[1]);
                        int position = Integer.parseInt(w[2]);
                        // Child views exist only for rows on screen, so the position is offset by
                        // the first visible one. A row off screen is built from the adapter
                        // instead.
                        View entry = list.getChildAt(position - list.getFirstVisiblePosition());
                        if (entry == null) entry = list.getAdapter().getView(position, null, list);
                        list.performItemClick(entry, position, list.getItemIdAtPosition(position));
                        break;
                    case "back":
                        // Back closes this screen's top dialog first, as on a device, and only
                        // then reaches the activity.
                        Dialog d = dialog();
                        if (d != null) d.dismiss();
                        else current.onBackPressed();
                        break;
                    default:
                        System.out.println("?");
                        // Unknown commands skip settling and printing.
                        continue;
                }
                settle();
                show();
            }
            catch (Exception e)
            {
                // A failing command is reported and the loop goes on, so one bad id or index does
                // not end the session.
                System.out.println("! " + e);
            }
        }
    }

    /**
     * Lets worker threads answer and the main looper run what they post, then follows a started screen, or, when the
     * current one finished without starting another, goes back to the one below with its result, as the device does.
     */
    private void settle() throws InterruptedException
    {
        // Repeats until a pass neither opens nor closes a screen, since a screen just opened or
        // resumed may at once start or finish another.
        for (boolean moved = true; moved; )
        {
            // Thirty steps of 100 ms real sleep plus 100 ms of looper time, about three seconds of
            // each. This gives worker threads time to answer and their posted callbacks time to
            // run.
            for (int i = 0; i < 30; i++)
            {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            moved = false;
            Intent next;
            while ((next = shadowOf(current).getNextStartedActivity()) != null)
            {
                int request = -1;
                // Plain starts and for-result starts are kept in separate records. The request
                // code comes from the first for-result entry whose intent filterEquals the started
                // one; entries drained before it are dropped, and -1 stays when none matches.
                for (ShadowActivity.IntentForResult r; (r = shadowOf(current).getNextStartedActivityForResult()) != null; )
                {
                    if (r.intent.filterEquals(next))
                    {
                        request = r.requestCode;
                        break;
                    }
                }
                // Only screens in this app's package are built; anything else, such as a link to a
                // browser, is just printed.
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(current.getPackageName()))
                {
                    try
                    {
                        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                        // The popped controller is the current screen's. If that screen is
                        // finishing it is destroyed; otherwise it is paused, stopped and pushed
                        // back beneath the new one.
                        ActivityController<? extends Activity> from = screens.pop();
                        ActivityController<? extends Activity> opened = Robolectric.buildActivity(cls, next).setup();
                        if (current.isFinishing()) close(from);
                        else screens.push(from.pause().stop());
                        screens.push(opened);
                        current = opened.get();
                        requests.put(current, request);
                        moved = true;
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
            // Nothing new started, but the current screen is finishing, so the one below comes
            // back. The last remaining screen is never popped.
            if (!moved && current.isFinishing() && screens.size() > 1)
            {
                Activity done = current;
                close(screens.pop());
                current = screens.peek().restart().get();
                Integer request = requests.remove(done);
                if (request != null && request >= 0)
                {
                    // The result arrives after restart and before resume, the order in which a
                    // device calls onActivityResult.
                    shadowOf(current).callOnActivityResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
                screens.peek().resume();
                moved = true;
            }
        }
    }

    private static void close(ActivityController<? extends Activity> screen)
    {
        // Teardown errors are printed, so a screen that fails while closing does not halt
        // navigation.
        try
        {
            screen.pause().stop().destroy();
        }
        catch (RuntimeException e)
        {
            System.out.println("! " + e);
        }
    }

    /** The topmost dialog of the current screen that is still showing, or null. */
    private Dialog dialog()
    {
        // Searched from the newest shown dialog backwards. A dialog's context may wrap its
        // activity several times, so wrappers are peeled off until an Activity or a non-wrapper
        // remains. Only dialogs owned by current that are still showing and have a window count.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
        {
            Context c = shown.get(i).getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (c == current && shown.get(i).isShowing() && shown.get(i).getWindow() != null) return shown.get(i);
        }
        return null;
    }

    private View root()
    {
        Dialog d = dialog();
        // Commands act inside the open dialog when there is one, and otherwise on the screen's
        // window.
        return d != null ? d.getWindow().getDecorView() : current.getWindow().getDecorView();
    }

    /** The id of an app view by its name, or of a framework view as android:NAME. */
    private int id(String idName)
    {
        // "android:" is eight characters, so substring(8) leaves the framework name. An unknown
        // name yields 0 from getIdentifier.
        return idName.startsWith("android:") ? current.getResources().getIdentifier(idName.substring(8), "id", "android")
                : current.getResources().getIdentifier(idName, "id", current.getPackageName());
    }

    private View find(String idName)
    {
        int id = id(idName);
        View v = root().findViewById(id);
        // A view missing from the dialog is looked up on the screen underneath, so screen views
        // stay reachable while a dialog is open.
        return v != null ? v : current.findViewById(id);
    }

    /** The visible views with this id, in the order they show (list rows one by one). */
    private static List<View> all(View v, int id, List<View> into)
    {
        // A view that is not VISIBLE hides its whole subtree. Otherwise the walk is depth-first,
        // parent before children, which gives list rows in on-screen order.
        if (v.getVisibility() != View.VISIBLE) return into;
        if (v.getId() == id) into.add(v);
        if (v instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), id, into);
        }
        return into;
    }

    /** Taps the view, or the link its text holds. */
    private static void click(View v)
    {
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        // Only the first link is followed. A view without link spans, or a view that is not a
        // TextView, gets a plain click.
        ClickableSpan[] links = text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class) : new ClickableSpan[0];
        if (links.length > 0) links[0].onClick(v);
        else v.performClick();
    }

    private void show()
    {
        // " (dialog)" marks that root is a dialog's window rather than the screen's.
        System.out.println("== " + current.getClass().getSimpleName() + (root() != current.getWindow().getDecorView() ? " (dialog)" : ""));
        print(root());
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) System.out.println("Toast: " + toast);
        // Reset after printing, so each toast is reported once.
        ShadowToast.reset();
    }

    private void print(View v)
    {
        if (v.getVisibility() != View.VISIBLE) return;
        // The top byte of a resource id names its package: 0x7f for the app, 0x01 for the
        // framework. Framework ids print only on text and adapter views, with the android: prefix
        // that id accepts back.
        boolean framework = v.getId() > 0 && v.getId() >>> 24 == 0x01 && (v instanceof TextView || v instanceof AdapterView);
        if (v.getId() > 0 && v.getId() >>> 24 == 0x7f || framework)
        {
            String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
            // Checkable views add [x] or [ ], and adapter views add their selected item.
            if (v instanceof Checkable) text += ((Checkable) v).isChecked() ? " [x]" : " [ ]";
            if (v instanceof AdapterView && ((AdapterView<?>) v).getSelectedItem() != null) text += " = " + ((AdapterView<?>) v).getSelectedItem();
            System.out.println("  " + (framework ? "android:" : "") + v.getResources().getResourceEntryName(v.getId()) + " (" + v.getClass().getSimpleName() + ")" + text);
        }
        if (v instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
