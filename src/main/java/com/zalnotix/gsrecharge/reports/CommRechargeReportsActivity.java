package com.zalnotix.gsrecharge.reports;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zalnotix.gsrecharge.R;

public class CommRechargeReportsActivity extends Activity {
	private ImageView imageViewback;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commrechargereports_screen);

		imageViewback=(ImageView)findViewById(R.id.imageViewback);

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
		finish();
		Intent newint = new Intent(CommRechargeReportsActivity.this,CommissionReportsActivity.class);
		startActivity(newint);
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}
}
