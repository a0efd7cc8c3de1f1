package com.zalnotix.gsrecharge;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
				startActivity(Intent.createChooser(sendIntent, "Share via"));
			}
		});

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
		SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(SharereferActivity.this);
		String ut_type =sharedPreferences.getString("ut_type", "");
		if(ut_type.toLowerCase().equalsIgnoreCase("dealer")||ut_type.toLowerCase().equalsIgnoreCase("user"))
		{
			finish();
			Intent newint = new Intent(SharereferActivity.this,ActivityMainDealer.class);
			startActivity(newint);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
		else if(ut_type.toLowerCase().equalsIgnoreCase("admin"))
		{
			finish();
			Intent newint = new Intent(SharereferActivity.this,ActivityMainAdmin.class);
			startActivity(newint);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
		else if(ut_type.toLowerCase().equalsIgnoreCase("fos"))
		{
			finish();
			Intent newint = new Intent(SharereferActivity.this,ActivityMainFOS.class);
			startActivity(newint);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
		else
		{
			finish();
			Intent newint = new Intent(SharereferActivity.this,ActivityMainDistributor.class);
			startActivity(newint);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
	}
}
