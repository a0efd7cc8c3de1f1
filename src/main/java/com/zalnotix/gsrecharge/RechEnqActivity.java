/*
 * Looks up recharges for one 10-digit mobile number. The search button checks the number, fills
 * the placeholders of AppUtils.SEARCHSTATUS_PARAMETERS from the stored login values and the typed
 * number, and sends the URL through a ListRequest. That request's row copies each JSON object's
 * fields into a ModelClassLastTransaction, and its show hands the list to SearchAdapter. The
 * adapter reuses the Last25 row layout with its action buttons and downline details hidden, and
 * colours each row by status.
 */
package com.zalnotix.gsrecharge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnotix.gsrecharge.models.ModelClassLastTransaction;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RechEnqActivity extends Activity {
	private ImageView imageViewback;
	private EditText edtsearchmobile;
	private ListView ListViewsearch;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rechenq_screen);

		imageViewback=(ImageView)findViewById(R.id.imageViewback);
		edtsearchmobile=(EditText)findViewById(R.id.edtsearchmobile);
		Button btnsearch=(Button)findViewById(R.id.btnsearch);
		ListViewsearch=(ListView)findViewById(R.id.ListViewsearch);

		imageViewback.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				Screens.backHome(RechEnqActivity.this);
			}
		});

		btnsearch.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				String smob=edtsearchmobile.getText().toString().trim();
				// The check is on length only, after trimming; the request is sent only when
				// exactly 10 characters remain.
				if(smob.length()!=10)
				{
					Toast.makeText(RechEnqActivity.this, "Please enter valid 10 digit Mobile No.", Toast.LENGTH_LONG).show();
					return;
				}
				// Preferences are read at each search, so a later change to the stored login is
				// picked up.
				SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(RechEnqActivity.this);
				String fnlurl=AppUtils.SEARCHSTATUS_PARAMETERS;
				fnlurl=fnlurl.replaceAll("<mob>", prefs.getString("username", ""));
				fnlurl=fnlurl.replaceAll("<pin>", prefs.getString("pin", ""));
				// Empty login values stay empty; only the device key has a fixed fallback.
				fnlurl=fnlurl.replaceAll("<imei>", prefs.getString("imeiprefrence", "12345678901254"));
				fnlurl=fnlurl.replaceAll("<smob>", smob);
				doRequest(fnlurl);
			}
		});
	}

	private void doRequest(final String fnlurl)
	{
		new ListRequest<ModelClassLastTransaction>(RechEnqActivity.this, "Transaction Not Available.", true)
		{
			protected ModelClassLastTransaction row(JSONObject job3) throws JSONException
			{
				ModelClassLastTransaction modelDetails=new ModelClassLastTransaction();
				// Every field is required: org.json getString throws JSONException for a missing
				// key, so one incomplete object makes row fail.
				modelDetails.setRechargeId(job3.getString("RechargeId").trim());
				modelDetails.setServiceName(job3.getString("ServiceName").trim());
				modelDetails.setMobileNo(job3.getString("MobileNo").trim());
				modelDetails.setAmount(job3.getString("Amount").trim());
				modelDetails.setStatus(job3.getString("Status").trim());
				modelDetails.setOperatorId(job3.getString("OperatorId").trim());
				modelDetails.setCreatedDate(job3.getString("CreatedDate").trim());
				modelDetails.setOpeningBal(job3.getString("OpeningBal").trim());
				modelDetails.setClosingBal(job3.getString("ClosingBal").trim());
				return modelDetails;
			}

			protected void show(List<ModelClassLastTransaction> txnlist)
			{
				// Each search gets a new adapter, replacing the list from the previous search.
				SearchAdapter adapter = new SearchAdapter(RechEnqActivity.this, txnlist);
				ListViewsearch.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}.send(fnlurl);
	}

	public class SearchAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		private List<ModelClassLastTransaction> detaillist2;

		public SearchAdapter(Context context, List<ModelClassLastTransaction> detaillist) {
			detaillist2 = detaillist;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return detaillist2.size();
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
			// Views are hidden only when a row is first inflated; recycled rows come from this
			// same adapter and so already have them hidden.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.lasttransrownew, parent, false);
				// the row's actions and downline names belong to the Last25 list
				convertView.findViewById(R.id.tableRowmds).setVisibility(View.GONE);
				convertView.findViewById(R.id.btntxnresend).setVisibility(View.GONE);
				convertView.findViewById(R.id.btntxncomplaint).setVisibility(View.GONE);
				convertView.findViewById(R.id.btntxnshare).setVisibility(View.GONE);
				convertView.findViewById(R.id.btntxnprint).setVisibility(View.GONE);
				convertView.findViewById(R.id.texttxncustinfo).setVisibility(View.GONE);
			}
			ModelClassLastTransaction mlt = detaillist2.get(position);

			String datetime=mlt.getCreatedDate();
			// CreatedDate is expected to hold epoch milliseconds between its last '(' and last
			// ')'. For "x(1500)y" the digits 1500 are parsed and then formatted with the pattern
			// below in the device's time zone.
			long timestamp = Long.parseLong(datetime.substring(datetime.lastIndexOf("(") + 1,datetime.lastIndexOf(")")));
			SimpleDateFormat sdf = new SimpleDateFormat ("dd MMM yyyy hh:mm:ss a");

			// Upper-casing makes the matching below case-insensitive; for example, "Failed"
			// becomes "FAILED" and contains FAIL.
			String status=mlt.getStatus().toUpperCase();
			// The row background and the status text are recoloured on every call because views
			// are reused.
			TextView textstatus=(TextView)convertView.findViewById(R.id.textstatus);
			TableRow tableRowsucfail=(TableRow)convertView.findViewById(R.id.tableRowsucfail);

			((TextView)convertView.findViewById(R.id.textoperatornm)).setText(mlt.getServiceName());
			((TextView)convertView.findViewById(R.id.textmobileno)).setText(mlt.getMobileNo());
			((TextView)convertView.findViewById(R.id.textdatetime)).setText(sdf.format(new Date(timestamp)));
			((TextView)convertView.findViewById(R.id.textamount)).setText("\u20B9 "+mlt.getAmount());
			((TextView)convertView.findViewById(R.id.texttransactionid1)).setText("Txn. ID: "+mlt.getOperatorId());
			((TextView)convertView.findViewById(R.id.texttransactionid2)).setText("Recharge ID: "+mlt.getRechargeId());
			((TextView)convertView.findViewById(R.id.textbalance1)).setText("Open: \u20B9 "+mlt.getOpeningBal());
			((TextView)convertView.findViewById(R.id.textbalance2)).setText("Close: \u20B9 "+mlt.getClosingBal());
			((TextView)convertView.findViewById(R.id.textinsentive)).setText("");
			textstatus.setText(status);

			// FAIL is tested first, so a status containing both words shows red; one containing
			// neither gets a grey background and black text.
			if(status.contains("FAIL"))
			{
				tableRowsucfail.setBackgroundColor(Color.parseColor("#ff0000"));
				textstatus.setTextColor(Color.parseColor("#ff0000"));
			}
			else if(status.contains("SUCCESS"))
			{
				tableRowsucfail.setBackgroundColor(Color.parseColor("#00e500"));
				textstatus.setTextColor(Color.parseColor("#00e500"));
			}
			else
			{
				tableRowsucfail.setBackgroundColor(Color.parseColor("#d1d1d1"));
				textstatus.setTextColor(Color.parseColor("#000000"));
			}
			return convertView;
		}
	}

	public void onBackPressed()
	{
		Screens.backHome(RechEnqActivity.this);
	}
}
