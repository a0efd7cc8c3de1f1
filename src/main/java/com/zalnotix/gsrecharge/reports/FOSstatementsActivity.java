/*
 * Lists the signed-in user's FOS balance statement for a date range and opens on today's entries.
 * onCreate fills both date fields with today and runs search at once; the search button runs it
 * again. search checks the dates, builds the request URL from the FOS_Statements template, and
 * hands it to doRequest. doRequest turns each JSON record into an eight-string row, and
 * TansAdaptercrdr binds those rows by position.
 */
package com.zalnotix.gsrecharge.reports;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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

import com.zalnotix.gsrecharge.ListRequest;
import com.zalnotix.gsrecharge.Screens;
import com.zalnotix.gsrecharge.R;
import com.zalnotix.gsrecharge.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** FOS Statements: the balance moved in and out of the user in a date range (FOS_Statements), with the balance before and after. */
public class FOSstatementsActivity extends Activity {
	private ImageView imageViewback;
	private ListView ListViewfos;
	private EditText edtfromdate, edttodate;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fosstatements_screen);

		imageViewback=(ImageView)findViewById(R.id.imageViewback);
		ListViewfos=(ListView)findViewById(R.id.ListViewfos);
		edtfromdate=(EditText)findViewById(R.id.edtfromdate);
		edttodate=(EditText)findViewById(R.id.edttodate);
		Button btnsearch=(Button)findViewById(R.id.btnsearch);

		// Both fields get the same yyyy-MM-dd date, so the first search covers only the current
		// day.
		String today=new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		edtfromdate.setText(today);
		edttodate.setText(today);
		search();

		btnsearch.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				search();
			}
		});

		imageViewback.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				Screens.backHome(FOSstatementsActivity.this);
			}
		});
	}

	private void search()
	{
		// Only emptiness is checked after trimming; the text is not parsed, so a badly formed date
		// still goes into the URL.
		String dt1=edtfromdate.getText().toString().trim();
		String dt2=edttodate.getText().toString().trim();
		if(dt1.length()<=0||dt2.length()<=0)
		{
			Toast.makeText(this, "Please enter valid Date.", Toast.LENGTH_LONG).show();
			return;
		}
		SharedPreferences shared=PreferenceManager.getDefaultSharedPreferences(this);
		// The login values are written into AppUtils' static fields, not kept locally, so every
		// screen that reads those fields sees the credentials from the latest search.
		AppUtils.RECHARGE_REQUEST_MOBILENO=shared.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN=shared.getString("pin", "");
		// The template's placeholders are filled in place from preferences and the two date
		// fields; the dates go in unencoded.
		String url=AppUtils.FOS_Statements.replaceAll("<mobileno>", AppUtils.RECHARGE_REQUEST_MOBILENO)
				.replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN)
				.replaceAll("<imei>", shared.getString("imeiprefrence","12345678901254"))
				.replaceAll("<startdt>", dt1)
				.replaceAll("<enddt>", dt2);
		doRequest(url);
	}

	private void doRequest(final String fnlurl)
	{
		new ListRequest<String[]>(FOSstatementsActivity.this, "No Data Found !", false)
		{
			// The array order here is the contract with getView: 0 date, 1 type, 2 payment type, 3
			// user name, 4 id, 5 opening, 6 closing, 7 amount. getString throws JSONException when
			// any key is missing.
			protected String[] row(JSONObject object) throws JSONException
			{
				return new String[] {object.getString("CreatedDate").trim(), object.getString("Type").trim(), object.getString("PaymentType").trim(),
						object.getString("UserName").trim(), object.getString("Id").trim(), object.getString("Opening").trim(),
						object.getString("Closing").trim(), object.getString("Amount").trim()};
			}

			// A new adapter is built for each result list, so rows from an earlier search are
			// never kept.
			protected void show(List<String[]> myList)
			{
				TansAdaptercrdr adapter = new TansAdaptercrdr(FOSstatementsActivity.this, myList);
				ListViewfos.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}.send(fnlurl);
	}

	/** creditdebitrownew rows: date, type (payment type), the other user, id, opening, closing and amount. */
	public class TansAdaptercrdr extends BaseAdapter
	{
		private LayoutInflater inflater;
		private List<String[]> detaillist2;

		/**
		 * Keeps the caller's list itself, so the rows shown are whatever that list holds when the
		 * view asks.
		 */
		public TansAdaptercrdr(Context context, List<String[]> detaillist) {
			detaillist2 = detaillist;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return detaillist2.size();
		}

		/**
		 * Returns the position, not the row array.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// A recycled row is reused as it is, so every field is set again below and the remark
			// is hidden each time. This keeps old values off reused views.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.creditdebitrownew, parent, false);
			}
			String[] row = detaillist2.get(position);

			// The millisecond count sits between the last "(" and the last ")".
			// "/Date(1500000000000)/" gives 1500000000000, shown in the device's time zone.
			// Missing brackets, or extra text inside them such as an offset, make substring or
			// parseLong throw.
			long dateTime=Long.parseLong(row[0].substring(row[0].lastIndexOf("(") + 1, row[0].lastIndexOf(")")));
			((TextView)convertView.findViewById(R.id.textdatetime)).setText(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(dateTime)));
			((TextView)convertView.findViewById(R.id.textTxnType)).setText(row[1]+" ("+ row[2]+")");
			((TextView)convertView.findViewById(R.id.textUserName)).setText(row[3]);
			((TextView)convertView.findViewById(R.id.textPaymentType)).setText("ID: "+row[4]);
			((TextView)convertView.findViewById(R.id.textCrDrName)).setText("Open: \u20b9 "+row[5]);
			((TextView)convertView.findViewById(R.id.textCurrentAmt)).setText("Close: \u20b9 "+row[6]);
			((TextView)convertView.findViewById(R.id.textamount)).setText("\u20b9 "+row[7]);
			((TextView)convertView.findViewById(R.id.textRemark)).setVisibility(View.GONE);
			return convertView;
		}
	}

	/**
	 * Back goes to the home screen through Screens.backHome rather than just closing this screen.
	 */
	public void onBackPressed()
	{
		Screens.backHome(FOSstatementsActivity.this);
	}
}
