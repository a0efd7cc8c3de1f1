/*
 * Shows the user's outstanding amount and a statement list, fetched by two GETs through
 * Screens.fetch. onCreate stores the credentials in AppUtils statics for fillUrl, presets the date
 * range, and requests the balance. That reply, success or not, calls showStatement, which checks
 * the dates and requests the statement. Each statement reply becomes a new StatementAdapter,
 * replacing the previous rows.
 */
package com.zalnotix.gsrecharge.outstanding;

import android.app.Activity;
import android.content.Context;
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

import com.zalnotix.gsrecharge.Screens;
import com.zalnotix.gsrecharge.R;
import com.zalnotix.gsrecharge.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// The user's outstanding towards its parent, and its statement for a date range (this month by default).
public class OutstandingActivity extends Activity {
	private ImageView imageViewback;
	private TextView textoutstanding;
	private EditText edtstartdate,edtenddate;
	private Button btnshow;
	private ListView ListViewoutstanding;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.outstanding_screen);

		imageViewback=(ImageView)findViewById(R.id.imageViewback);
		textoutstanding=(TextView)findViewById(R.id.textoutstanding);
		edtstartdate=(EditText)findViewById(R.id.edtstartdate);
		edtenddate=(EditText)findViewById(R.id.edtenddate);
		btnshow=(Button)findViewById(R.id.btnshow);
		ListViewoutstanding=(ListView)findViewById(R.id.ListViewoutstanding);

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(OutstandingActivity.this);
		AppUtils.RECHARGE_REQUEST_MOBILENO = pref.getString("username","");
		AppUtils.RECHARGE_REQUEST_PIN = pref.getString("pin","");

		// This pattern always gives ten characters, which is what the length check in
		// showStatement expects.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		// The end date is formatted before set() moves the same calendar back to day 1 of the
		// current month.
		edtenddate.setText(sdf.format(cal.getTime()));
		cal.set(Calendar.DAY_OF_MONTH, 1);
		edtstartdate.setText(sdf.format(cal.getTime()));

		imageViewback.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				Screens.backHome(OutstandingActivity.this);
			}
		});

		btnshow.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				showStatement();
			}
		});

		doRequest(1, fillUrl(AppUtils.OUTSTANDINGBALANCE_URL));
	}

	/**
	 * These templates use <pin> for the PIN. The IMEI comes from preferences and falls back to a
	 * fixed default when unset.
	 */
	private String fillUrl(String url)
	{
		url = url.replaceAll("<mob>", Uri.encode(AppUtils.RECHARGE_REQUEST_MOBILENO));
		url = url.replaceAll("<pin>", Uri.encode(AppUtils.RECHARGE_REQUEST_PIN));
		url = url.replaceAll("<imei>", Uri.encode(PreferenceManager.getDefaultSharedPreferences(OutstandingActivity.this).getString("imeiprefrence", "12345678901254")));
		return url;
	}

	private void showStatement()
	{
		String sdt=edtstartdate.getText().toString().trim();
		String edt=edtenddate.getText().toString().trim();
		// Only the length is checked: a value such as 1-5 is refused, but any ten characters pass
		// and are sent unparsed.
		if(sdt.length()!=10 || edt.length()!=10)
		{
			Toast.makeText(OutstandingActivity.this,"Invalid Date.",Toast.LENGTH_LONG).show();
			return;
		}
		String url = fillUrl(AppUtils.MYOUTSTANDINGSTATEMENT_URL);
		// The <pid> placeholder is always emptied here.
		url = url.replaceAll("<pid>", "");
		url = url.replaceAll("<sdt>", Uri.encode(sdt));
		url = url.replaceAll("<edt>", Uri.encode(edt));
		doRequest(2, url);
	}

	// what: 1 outstanding balance (then this month's statement), 2 statement
	private void doRequest(final int what, final String url)
	{
		Screens.fetch(OutstandingActivity.this, url, new Screens.Reply()
		{
			public void done(String res)
			{
				// Created before the try, so a failed or unparsable reply still reaches setAdapter
				// as an empty list and clears the old rows.
				List<JSONObject> myList = new ArrayList<JSONObject>();
				try
				{
					JSONArray arr = new JSONArray("[" + res + "]");
					JSONObject obj = arr.getJSONObject(0);
					String Status = obj.getString("Status").trim();
					String Msg = obj.getString("Message").trim();
					String Data = obj.getString("Data").trim();
					// A failure only shows a toast; the request code still decides what runs after
					// the try.
					if(!Status.equalsIgnoreCase("True"))
					{
						Toast.makeText(OutstandingActivity.this,"Error!! "+Msg,Toast.LENGTH_LONG).show();
					}
					else if(what==1)
					{
						JSONObject data = new JSONObject(Data);
						textoutstanding.setText("Outstanding : \u20b9 "+data.getString("Outstanding"));
					}
					else
					{
						JSONArray rows = new JSONArray(Data);
						for(int i=0;i<rows.length();i++)
						{
							myList.add(rows.getJSONObject(i));
						}
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				// The balance reply always triggers the statement request, even when the balance
				// request failed.
				if(what==1)
				{
					showStatement();
				}
				else
				{
					ListViewoutstanding.setAdapter(new StatementAdapter(OutstandingActivity.this, myList));
				}
			}
		});
	}
	// statement rows: date, credit or collection, who paid, amount and the outstanding after it
	public static class StatementAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		private List<JSONObject> rows;

		/**
		 * Keeps the caller's list itself, since the constructor assigns the reference and makes no
		 * copy.
		 */
		public StatementAdapter(Context context, List<JSONObject> rows)
		{
			this.rows = rows;
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return rows.size();
		}

		public Object getItem(int position) {
			return rows.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Rows are recycled, so each field set below overwrites what the previous row left.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.creditdebitrownew, parent, false);
			}
			JSONObject row = rows.get(position);
			try
			{
				String createdDate = row.getString("CreatedDate");
				// Reads the digits between the last '(' and the last ')' as epoch milliseconds, so
				// "/Date(1500)/" gives 1500. A missing bracket or non-digit text throws, and the
				// catch then skips this row's remaining setters.
				long dateTime = Long.parseLong(createdDate.substring(createdDate.lastIndexOf("(") + 1, createdDate.lastIndexOf(")")));
				((TextView)convertView.findViewById(R.id.textdatetime)).setText(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(dateTime)));
				((TextView)convertView.findViewById(R.id.textamount)).setText("\u20b9 "+row.getString("Amount"));
				((TextView)convertView.findViewById(R.id.textTxnType)).setText(row.getString("Type")+" ("+row.getString("Remark")+")");
				((TextView)convertView.findViewById(R.id.textUserName)).setText(row.getString("UserName"));
				((TextView)convertView.findViewById(R.id.textCrDrName)).setText("");
				((TextView)convertView.findViewById(R.id.textPaymentType)).setText("ID: "+row.getString("TransferId"));
				((TextView)convertView.findViewById(R.id.textCurrentAmt)).setText("Outstanding: \u20b9 "+row.getString("Outstanding"));
				// The remark already appears in the type line, so its own field is hidden.
				convertView.findViewById(R.id.textRemark).setVisibility(View.GONE);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return convertView;
		}
	}

	/**
	 * Back takes the same route as the back icon.
	 */
	public void onBackPressed()
	{
		Screens.backHome(OutstandingActivity.this);
	}
}
