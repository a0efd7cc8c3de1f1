/*
 * Loads the signed-in user's downline with each member's outstanding amount into one list. Tapping
 * a member loads that member's statement, from the first of the current month to today, into a
 * second list. The stored username and pin are copied into shared AppUtils fields, and fillUrl
 * puts them, with the device id preference, into each URL template. Both requests go through
 * doRequest, which parses the same Status/Message/Data envelope and picks the target list by its
 * request code. The downline rows are kept in downlist so a tap position maps back to the JSON
 * object behind it.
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
import android.widget.AdapterView;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// The downline's outstanding; a row opens that child's statement for this month.
public class OutstandingDownlineActivity extends Activity {
	private ImageView imageViewback;
	private ListView ListViewdownline,ListViewstatement;
	private TextView textstatementname;
	/**
	 * Holds the rows of the last downline reply. It starts empty, and a tap's position indexes
	 * into it, so it must match what the downline list shows.
	 */
	private List<JSONObject> downlist = new ArrayList<JSONObject>();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.outstandingdownline_screen);

		imageViewback=(ImageView)findViewById(R.id.imageViewback);
		ListViewdownline=(ListView)findViewById(R.id.ListViewdownline);
		ListViewstatement=(ListView)findViewById(R.id.ListViewstatement);
		textstatementname=(TextView)findViewById(R.id.textstatementname);

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(OutstandingDownlineActivity.this);
		// These statics must be set before the first fillUrl call below, since fillUrl reads them
		// rather than the preferences.
		AppUtils.RECHARGE_REQUEST_MOBILENO = pref.getString("username","");
		AppUtils.RECHARGE_REQUEST_PIN = pref.getString("pin","");

		imageViewback.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				Screens.backHome(OutstandingDownlineActivity.this);
			}
		});

		ListViewdownline.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				try
				{
					// The position comes from the same list that doRequest stored, so it lines up
					// with the row tapped.
					JSONObject child = downlist.get(position);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Calendar cal = Calendar.getInstance();
					String edt = sdf.format(cal.getTime());
					// Example: on the 17th of a month, edt is that day and sdt is the 1st of the
					// same month, both as yyyy-MM-dd.
					cal.set(Calendar.DAY_OF_MONTH, 1);
					String sdt = sdf.format(cal.getTime());
					textstatementname.setText("Statement of "+child.getString("UserName")+" ("+child.getString("MobileNo")+") from "+sdt+" to "+edt);
					String url = fillUrl(AppUtils.OUTSTANDINGSTATEMENT_URL);
					// The child's id is URL-encoded; the two dates are plain digits and dashes, so
					// they go in as they are.
					url = url.replaceAll("<cid>", Uri.encode(child.getString("UserId")));
					url = url.replaceAll("<sdt>", sdt);
					url = url.replaceAll("<edt>", edt);
					doRequest(2, url);
				}
				catch(Exception e)
				{
					// A row lacking UserName, MobileNo or UserId lands here, and no statement is
					// requested.
					e.printStackTrace();
				}
			}
		});

		// The downline loads once on creation; the statement list stays empty until a row is
		// tapped.
		doRequest(1, fillUrl(AppUtils.OUTSTANDINGDOWNLINE_URL));
	}

	private String fillUrl(String url)
	{
		// replaceAll treats its replacement as a pattern replacement string, where $ and \ are
		// special; Uri.encode escapes both, so the encoded values go in literally.
		url = url.replaceAll("<mob>", Uri.encode(AppUtils.RECHARGE_REQUEST_MOBILENO));
		url = url.replaceAll("<pin>", Uri.encode(AppUtils.RECHARGE_REQUEST_PIN));
		// A fixed default stands in when no device id preference has been stored.
		url = url.replaceAll("<imei>", Uri.encode(PreferenceManager.getDefaultSharedPreferences(OutstandingDownlineActivity.this).getString("imeiprefrence", "12345678901254")));
		return url;
	}

	// what: 1 the downline's outstanding, 2 a child's statement
	private void doRequest(final int what, final String url)
	{
		// Every reply is parsed the same way; request code 1 then fills the downline list and any
		// other code fills the statement list.
		Screens.fetch(OutstandingDownlineActivity.this, url, new Screens.Reply()
		{
			public void done(String res)
			{
				List<JSONObject> myList = new ArrayList<JSONObject>();
				try
				{
					// Wrapping the body in brackets turns one JSON object into a one-element
					// array, so element 0 is the envelope.
					JSONArray arr = new JSONArray("[" + res + "]");
					JSONObject obj = arr.getJSONObject(0);
					String Status = obj.getString("Status").trim();
					String Msg = obj.getString("Message").trim();
					// Data is read as text and parsed again as an array, which works whether the
					// server sends a nested array or a string holding one.
					String Data = obj.getString("Data").trim();
					if(Status.equalsIgnoreCase("True"))
					{
						JSONArray rows = new JSONArray(Data);
						for(int i=0;i<rows.length();i++)
						{
							myList.add(rows.getJSONObject(i));
						}
					}
					else
					{
						// A non-True status shows the server's message and leaves the list empty,
						// which still replaces whatever that list showed before.
						Toast.makeText(OutstandingDownlineActivity.this,"Error!! "+Msg,Toast.LENGTH_LONG).show();
					}
				}
				catch(Exception e)
				{
					// A parse failure keeps the rows added before it, and they are still shown
					// below.
					e.printStackTrace();
				}
				if(what==1)
				{
					// downlist is swapped in together with the adapter so later taps index the
					// rows now displayed.
					downlist = myList;
					ListViewdownline.setAdapter(new DownlineAdapter(OutstandingDownlineActivity.this, myList));
				}
				else
				{
					ListViewstatement.setAdapter(new OutstandingActivity.StatementAdapter(OutstandingDownlineActivity.this, myList));
				}
			}
		});
	}

	// downline rows: name, mobile and outstanding
	public class DownlineAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		/**
		 * The list is held as passed, not copied.
		 */
		private List<JSONObject> rows;

		public DownlineAdapter(Context context, List<JSONObject> rows)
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
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.creditdebitrownew, parent, false);
			}
			// The creditdebitrownew layout is reused: mobile goes in the date slot, outstanding in
			// the amount slot with a rupee sign, and name in the type slot. The other texts are
			// blanked and the remark is hidden.
			JSONObject row = rows.get(position);
			try
			{
				((TextView)convertView.findViewById(R.id.textdatetime)).setText(row.getString("MobileNo"));
				((TextView)convertView.findViewById(R.id.textamount)).setText("\u20b9 "+row.getString("Outstanding"));
				((TextView)convertView.findViewById(R.id.textTxnType)).setText(row.getString("UserName"));
				((TextView)convertView.findViewById(R.id.textUserName)).setText("");
				((TextView)convertView.findViewById(R.id.textCrDrName)).setText("");
				((TextView)convertView.findViewById(R.id.textPaymentType)).setText("");
				((TextView)convertView.findViewById(R.id.textCurrentAmt)).setText("");
				convertView.findViewById(R.id.textRemark).setVisibility(View.GONE);
			}
			catch(Exception e)
			{
				// A row missing one of the three keys keeps the fields set before the failing one,
				// and the rest keep what the recycled view last showed.
				e.printStackTrace();
			}
			return convertView;
		}
	}

	/**
	 * System back goes through the same Screens.backHome helper as the back arrow.
	 */
	public void onBackPressed()
	{
		Screens.backHome(OutstandingDownlineActivity.this);
	}
}
