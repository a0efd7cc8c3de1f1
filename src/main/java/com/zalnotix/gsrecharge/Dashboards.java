package com.zalnotix.gsrecharge;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

/** The way back from a screen to the dashboard of the logged-in user's type. */
public final class Dashboards
{
	private Dashboards()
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
}
