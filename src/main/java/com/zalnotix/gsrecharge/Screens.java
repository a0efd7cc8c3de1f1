package com.zalnotix.gsrecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.net.URLEncoder;

/**
 * What the added screens share: the way back to the dashboard, the progress dialog, a portal request under it, a
 * command over APIs.aspx and the info dialog.
 */
public final class Screens
{
	private Screens()
	{
	}

	/** Closes the screen and opens the dashboard of the user type kept at login (ut_type), sliding back. */
	public static void backHome(Activity screen)
	{
		String ut_type = PreferenceManager.getDefaultSharedPreferences(screen).getString("ut_type", "");
		Class<?> home = ut_type.equalsIgnoreCase("dealer") || ut_type.equalsIgnoreCase("user") ? ActivityMainDealer.class
				: ut_type.equalsIgnoreCase("admin") ? ActivityMainAdmin.class
				: ut_type.equalsIgnoreCase("fos") ? ActivityMainFOS.class
				: ActivityMainDistributor.class;
		screen.finish();
		screen.startActivity(new Intent(screen, home));
		screen.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}

	/** The progress dialog (remove_border_pdialog, a quarter of the screen down, not cancelable), not yet shown. */
	public static Dialog progress(Activity screen)
	{
		Dialog progressDialog = new Dialog(screen, R.style.TransparentProgressDialogWithPngImage);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(LayoutInflater.from(screen).inflate(R.layout.remove_border_pdialog, null));
		WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
		wmlp.y = screen.getResources().getDisplayMetrics().heightPixels/4;
		progressDialog.getWindow().setAttributes(wmlp);
		progressDialog.setCancelable(false);
		return progressDialog;
	}

	/** What a screen does with the portal's reply, on the main thread. */
	public interface Reply
	{
		void done(String res);
	}

	/** Fetches the URL on a worker thread under the progress dialog, then hands the reply ("" when it failed) to the screen. */
	public static void fetch(final Activity screen, final String url, final Reply reply)
	{
		final Dialog progressDialog = progress(screen);
		progressDialog.show();
		new Thread()
		{
			public void run()
			{
				String res = "";
				try
				{
					res = CustomHttpClient.executeHttpGet(url);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				final String body = res;
				screen.runOnUiThread(new Runnable()
				{
					public void run()
					{
						progressDialog.dismiss();
						reply.done(body);
					}
				});
			}
		}.start();
	}

	/** Sends the command message over APIs.aspx and shows the portal's reply in the info dialog. */
	public static void command(final Activity screen, String message)
	{
		String two = AppUtils.RECHARGE_REQUEST_URL_PARAMETERS;
		two = two.replaceAll("<message>", URLEncoder.encode(message));
		two = two.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
		two = two.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(screen).getString("imeiprefrence", "12345678901254"));
		fetch(screen, AppUtils.RECHARGE_REQUEST_URL + two, new Reply()
		{
			public void done(String res)
			{
				info(screen, res);
			}
		});
	}

	/** Shows the message in the "Info" customdialog; OK and Cancel close it. */
	public static void info(Activity screen, String message)
	{
		final Dialog dialog = new Dialog(screen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		((TextView) dialog.findViewById(R.id.textViewtitle1)).setText("Info");
		TextView textViewmsg1 = (TextView) dialog.findViewById(R.id.textViewmsg1);
		textViewmsg1.setText(message);
		textViewmsg1.setMovementMethod(new ScrollingMovementMethod());
		dialog.setCancelable(false);
		View.OnClickListener close = new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		};
		dialog.findViewById(R.id.BTN_OK1).setOnClickListener(close);
		dialog.findViewById(R.id.BTN_CANCEL1).setOnClickListener(close);
		dialog.show();
	}
}
