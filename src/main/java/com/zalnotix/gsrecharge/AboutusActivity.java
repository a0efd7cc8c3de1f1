/*
 * Shows the app name and version taken from AppUtils on an about screen, and returns home through
 * Screens.backHome from either the on-screen back icon or the device back key.
 */
package com.zalnotix.gsrecharge;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class AboutusActivity extends Activity {
	private ImageView imageViewback;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus_screen);

		imageViewback=(ImageView)findViewById(R.id.imageViewback);
		TextView textappname=(TextView)findViewById(R.id.textappname);
		TextView textversion=(TextView)findViewById(R.id.textversion);

		textappname.setText(AppUtils.APPNAME_URL);
		textversion.setText("Version : " + AppUtils.app_version);

		imageViewback.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				Screens.backHome(AboutusActivity.this);
			}
		});
	}

	/**
	 * Overrides the default finish so that the device back key goes to the same place as the back
	 * icon.
	 */
	public void onBackPressed()
	{
		Screens.backHome(AboutusActivity.this);
	}
}
