/*
 * Shows the commission earned per service on one date; the date is filled with today and searched
 * at once on opening. search builds the request URL from the stored username, pin and device id
 * plus the entered date. doRequest parses the Status/Data reply into service, amount and
 * commission rows for CommAdapter. The back arrow, the recharge button and the system back key all
 * finish this screen and return to CommissionReportsActivity.
 */
package com.zalnotix.gsrecharge.reports;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnotix.gsrecharge.AppUtils;
import com.zalnotix.gsrecharge.Screens;
import com.zalnotix.gsrecharge.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The commission the user earned on a date (today by default), by service. */
public class CommRechargeReportsActivity extends Activity {
	private ImageView imageViewback;
	private EditText edtdate;
	private ListView ListViewcomm;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commrechargereports_screen);

		imageViewback=(ImageView)findViewById(R.id.imageViewback);
		edtdate=(EditText)findViewById(R.id.edtdate);
		ListViewcomm=(ListView)findViewById(R.id.ListViewcomm);
		Button btnsearch=(Button)findViewById(R.id.btnsearch);
		Button recharge=(Button)findViewById(R.id.btn_recharge);
		Button btn_dth=(Button)findViewById(R.id.btn_dth);

		// Today's date in yyyy-MM-dd is filled in, so the first search needs no input.
		edtdate.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		search();

		btnsearch.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				search();
			}
		});

		recharge.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				backHome();
			}
		});

		btn_dth.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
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

	private void search()
	{
		String dt=edtdate.getText().toString().trim();
		// Only an empty field is rejected; the format of the text is left to the server.
		if(dt.length()<=0)
		{
			Toast.makeText(this, "Please enter valid Date.", Toast.LENGTH_LONG).show();
			return;
		}
		SharedPreferences preference=PreferenceManager.getDefaultSharedPreferences(this);
		// search refreshes these shared statics from the preferences on every call.
		AppUtils.RECHARGE_REQUEST_MOBILENO=preference.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN=preference.getString("pin", "");
		// Only the date is URL-encoded; the other values go into the template as stored.
		String url=AppUtils.COMMISIONDATE_URL_PARAMETERS.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
				.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
				.replaceAll("<dt1>", Uri.encode(dt))
				.replaceAll("<imei>", preference.getString("imeiprefrence", "12345678901254"));
		doRequest(url);
	}

	private void doRequest(final String fnlurl)
	{
		Screens.fetch(this, fnlurl, new Screens.Reply()
		{
			public void done(String res)
			{
				List<String[]> rows = new ArrayList<String[]>();
				try
				{
					JSONArray jarray = new JSONArray("[" + res + "]");
					String status = "", data = "";
					// The bracket wrap makes a one-element array, so the loop reads the single
					// envelope.
					for (int i = 0; i < jarray.length(); i++)
					{
						JSONObject e = jarray.getJSONObject(i);
						status = e.getString("Status").trim();
						data = e.getString("Data").trim();
					}
					// Any status other than True leaves rows empty.
					if (status.equalsIgnoreCase("True"))
					{
						JSONArray jarraydAtA = new JSONArray(data);
						for (int i = 0; i < jarraydAtA.length(); i++)
						{
							JSONObject obj = jarraydAtA.getJSONObject(i);
							rows.add(new String[] {obj.getString("ServiceName").trim(), obj.getString("Amount").trim(), obj.getString("Commission").trim()});
						}
					}
				}
				catch (Exception e)
				{
					// A failure on any row empties the list, so partial results never show and the
					// not-available message appears.
					rows.clear();
				}
				// The adapter is replaced even when empty, which clears results from an earlier
				// search.
				ListViewcomm.setAdapter(new CommAdapter(rows));
				if (rows.size() <= 0)
				{
					Screens.info(CommRechargeReportsActivity.this, "Commission Report not available.");
				}
			}
		});
	}

	/** Rows of activity_commoperator: service, amount paid, commission earned. */
	private class CommAdapter extends BaseAdapter
	{
		/**
		 * Each entry is a three-string array: service name, amount, commission.
		 */
		private List<String[]> items;

		CommAdapter(List<String[]> items)
		{
			this.items = items;
		}

		public int getCount()
		{
			return items.size();
		}

		public Object getItem(int position)
		{
			return items.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				// Inflated with no parent, so the row layout's own root layout parameters are not
				// applied.
				convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_commoperator, null);
			}
			String[] row = items.get(position);
			((TextView) convertView.findViewById(R.id.txtCompayIn)).setText(row[0]);
			((TextView) convertView.findViewById(R.id.txtBookingIn)).setText("\u20B9 " + row[1]);
			((TextView) convertView.findViewById(R.id.txtSurchargeIn)).setText("\u20B9 " + row[2]);
			return convertView;
		}
	}

	public void onBackPressed()
	{
		backHome();
	}

	/**
	 * This screen is finished rather than kept behind CommissionReportsActivity, which opens with
	 * a reverse slide animation.
	 */
	private void backHome()
	{
		finish();
		Intent newint = new Intent(CommRechargeReportsActivity.this,CommissionReportsActivity.class);
		startActivity(newint);
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}
}
