package com.zalnotix.gsrecharge;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
				backHome();
			}
		});
	}

	public void onBackPressed()
	{
		backHome();
	}

	private void backHome()
	{
		SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(AboutusActivity.this);
		String ut_type =sharedPreferences.getString("ut_type", "");
		if(ut_type.toLowerCase().equalsIgnoreCase("dealer")||ut_type.toLowerCase().equalsIgnoreCase("user"))
		{
			finish();
			Intent newint = new Intent(AboutusActivity.this,ActivityMainDealer.class);
			startActivity(newint);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
		else if(ut_type.toLowerCase().equalsIgnoreCase("admin"))
		{
			finish();
			Intent newint = new Intent(AboutusActivity.this,ActivityMainAdmin.class);
			startActivity(newint);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
		else if(ut_type.toLowerCase().equalsIgnoreCase("fos"))
		{
			finish();
			Intent newint = new Intent(AboutusActivity.this,ActivityMainFOS.class);
			startActivity(newint);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
		else
		{
			finish();
			Intent newint = new Intent(AboutusActivity.this,ActivityMainDistributor.class);
			startActivity(newint);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
	}
}
