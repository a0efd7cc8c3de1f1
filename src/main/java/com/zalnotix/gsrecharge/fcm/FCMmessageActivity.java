/*
 * Lists the push messages saved in the "ah_firebase" preferences. onCreate reads the "messages"
 * JSON array once into the messages field, toasts when it is empty, and sets a MessageAdapter that
 * renders entry n of that array as row n with title, body and received time.
 */
package com.zalnotix.gsrecharge.fcm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnotix.gsrecharge.Screens;
import com.zalnotix.gsrecharge.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FCMmessageActivity extends Activity {
	private ImageView imageViewback;
	/**
	 * Starts as an empty array so the adapter and the length check still work if the stored text
	 * fails to parse.
	 */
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
				Screens.backHome(FCMmessageActivity.this);
			}
		});

		// stored newest first by MyFirebaseMessagingService
		SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
		try {
			// Read only here, so messages that arrive while the screen is open appear only after
			// it is recreated.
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
				// Rows are recycled, so all three texts are set on every call.
				convertView = LayoutInflater.from(FCMmessageActivity.this).inflate(R.layout.fcmmessagerow, parent, false);
			}
			JSONObject msg = messages.optJSONObject(position);
			// hh with a gives a 12-hour clock with an AM/PM marker; an entry with no time shows
			// the epoch start in the device's time zone, because optLong returns 0.
			SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm:ss a");
			((TextView)convertView.findViewById(R.id.textmsgtitle)).setText(msg.optString("title"));
			((TextView)convertView.findViewById(R.id.textmsgbody)).setText(msg.optString("body"));
			((TextView)convertView.findViewById(R.id.textmsgtime)).setText(sdf.format(new Date(msg.optLong("time"))));
			return convertView;
		}
	}

	public void onBackPressed()
	{
		Screens.backHome(FCMmessageActivity.this);
	}
}
