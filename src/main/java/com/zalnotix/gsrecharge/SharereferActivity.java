/*
 * Shows AppUtils.share_text and lets the user send that same text to another app. The button
 * builds a plain-text ACTION_SEND intent and opens the system chooser titled "Share via". The back
 * arrow and the back key return to the dashboard through Screens.backHome.
 */
package com.zalnotix.gsrecharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class SharereferActivity extends Activity {
	private ImageView imageViewback;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharerefer_screen);

		imageViewback=(ImageView)findViewById(R.id.imageViewback);
		TextView textsharemsg=(TextView)findViewById(R.id.textsharemsg);
		Button btnshare=(Button)findViewById(R.id.btnshare);

		textsharemsg.setText(AppUtils.share_text);

		btnshare.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.share_text);
				// createChooser makes the system list the apps that accept plain text each time,
				// rather than going to one default picked earlier.
				startActivity(Intent.createChooser(sendIntent, "Share via"));
			}
		});

		imageViewback.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				Screens.backHome(SharereferActivity.this);
			}
		});
	}

	public void onBackPressed()
	{
		Screens.backHome(SharereferActivity.this);
	}
}
