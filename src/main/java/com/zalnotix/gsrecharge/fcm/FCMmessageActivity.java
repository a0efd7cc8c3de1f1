package com.zalnotix.gsrecharge.fcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnotix.gsrecharge.R;
import com.zalnotix.gsrecharge.ActivityMainAdmin;
import com.zalnotix.gsrecharge.ActivityMainDealer;
import com.zalnotix.gsrecharge.ActivityMainDistributor;
import com.zalnotix.gsrecharge.ActivityMainFOS;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FCMmessageActivity extends Activity {
	private ImageView imageViewback;
	private JSONArray messages=new JSONArray();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fcmmessage_screen);

		imageViewback=(ImageView)findViewById(R.id.imageViewback);
		ListView ListViewmessage=(ListView)findViewById(R.id.ListViewmessage);

		imageViewback.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				backHome();
			}
		});

		// stored newest first by MyFirebaseMessagingService
		SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
		try {
			messages = new JSONArray(pref.getString("messages", "[]"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(messages.length()<=0)
		{
			Toast.makeText(FCMmessageActivity.this, "Notification Not Available.", Toast.LENGTH_LONG).show();
		}
		ListViewmessage.setAdapter(new MessageAdapter());
	}

	public class MessageAdapter extends BaseAdapter
	{
		@Override
		public int getCount() {
			return messages.length();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null) {
				convertView = LayoutInflater.from(FCMmessageActivity.this).inflate(R.layout.fcmmessagerow, parent, false);
			}
			JSONObject msg = messages.optJSONObject(position);
			SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm:ss");
			((TextView)convertView.findViewById(R.id.textmsgtitle)).setText(msg.optString("title"));
			((TextView)convertView.findViewById(R.id.textmsgbody)).setText(msg.optString("body"));
			((TextView)convertView.findViewById(R.id.textmsgtime)).setText(sdf.format(new Date(msg.optLong("time"))));
			return convertView;
		}
	}

	public void onBackPressed()
	{
		backHome();
	}

	private void backHome()
	{
		SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(FCMmessageActivity.this);
		String ut_type =sharedPreferences.getString("ut_type", "");
		if(ut_type.toLowerCase().equalsIgnoreCase("dealer")||ut_type.toLowerCase().equalsIgnoreCase("user"))
		{
			finish();
			Intent newint = new Intent(FCMmessageActivity.this,ActivityMainDealer.class);
			startActivity(newint);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
		else if(ut_type.toLowerCase().equalsIgnoreCase("admin"))
		{
			finish();
			Intent newint = new Intent(FCMmessageActivity.this,ActivityMainAdmin.class);
			startActivity(newint);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
		else if(ut_type.toLowerCase().equalsIgnoreCase("fos"))
		{
			finish();
			Intent newint = new Intent(FCMmessageActivity.this,ActivityMainFOS.class);
			startActivity(newint);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
		else
		{
			finish();
			Intent newint = new Intent(FCMmessageActivity.this,ActivityMainDistributor.class);
			startActivity(newint);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
	}
}
