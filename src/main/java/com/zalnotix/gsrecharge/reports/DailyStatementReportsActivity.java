/*
 * Lists the user's recharges for a from/to date range; both dates are prefilled with today and
 * loaded on opening. search fills the shared Reports URL template with the stored credentials,
 * device id, the two dates and the RechargeReport command. doRequest maps each reply row through
 * ListRequest into a ModelClassLastTransaction. TansAdaptercrdr renders each one on the
 * lasttransrownew layout, colouring the row by status and choosing an operator icon from the
 * service name.
 */
package com.zalnotix.gsrecharge.reports;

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

import com.zalnotix.gsrecharge.ListRequest;
import com.zalnotix.gsrecharge.Screens;
import com.zalnotix.gsrecharge.R;
import com.zalnotix.gsrecharge.AppUtils;
import com.zalnotix.gsrecharge.models.ModelClassLastTransaction;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** Recharge Reports: the user's recharges and payments in a date range (AppUtils.Reports, Cmd=RechargeReport). */
public class DailyStatementReportsActivity extends Activity {
	private ImageView imageViewback;
	private ListView ListViewlast;
	private EditText edtfromdate, edttodate;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dailystatementreports_screen);

		imageViewback=(ImageView)findViewById(R.id.imageViewback);
		ListViewlast=(ListView)findViewById(R.id.ListViewlast);
		edtfromdate=(EditText)findViewById(R.id.edtfromdate);
		edttodate=(EditText)findViewById(R.id.edttodate);
		Button btnsearch=(Button)findViewById(R.id.btnsearch);

		// Both ends default to today's date in yyyy-MM-dd.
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
				Screens.backHome(DailyStatementReportsActivity.this);
			}
		});
	}

	private void search()
	{
		String dt1=edtfromdate.getText().toString().trim();
		String dt2=edttodate.getText().toString().trim();
		if(dt1.length()<=0||dt2.length()<=0)
		{
			Toast.makeText(this, "Please enter valid Date.", Toast.LENGTH_LONG).show();
			return;
		}
		SharedPreferences shared=PreferenceManager.getDefaultSharedPreferences(this);
		AppUtils.RECHARGE_REQUEST_MOBILENO=shared.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN=shared.getString("pin", "");
		// Neither date is URL-encoded here, and the <cmd> slot always gets RechargeReport.
		String url=AppUtils.Reports.replaceAll("<mobileno>", AppUtils.RECHARGE_REQUEST_MOBILENO)
				.replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN)
				.replaceAll("<imei>", shared.getString("imeiprefrence","12345678901254"))
				.replaceAll("<startdt>", dt1)
				.replaceAll("<enddt>", dt2)
				.replaceAll("<cmd>", "RechargeReport");
		doRequest(url);
	}

	private void doRequest(final String fnlurl)
	{
		new ListRequest<ModelClassLastTransaction>(DailyStatementReportsActivity.this, "No Data Found !", false)
		{
			// Every key is required; a missing one throws JSONException out of row.
			protected ModelClassLastTransaction row(JSONObject job3) throws JSONException
			{
				ModelClassLastTransaction modelDetails=new ModelClassLastTransaction();
				modelDetails.setRechargeId(job3.getString("RechargeId").trim());
				modelDetails.setServiceName(job3.getString("ServiceName").trim());
				modelDetails.setMobileNo(job3.getString("MobileNo").trim());
				modelDetails.setAmount(job3.getString("Amount").trim());
				modelDetails.setStatus(job3.getString("Status").trim());
				modelDetails.setOperatorId(job3.getString("OperatorId").trim());
				modelDetails.setCreatedDate(job3.getString("CreatedDate").trim());
				modelDetails.setOpeningBal(job3.getString("OpeningBal").trim());
				modelDetails.setClosingBal(job3.getString("ClosingBal").trim());
				// The percent sign is stripped so the adapter can parse the value as a number:
				// "2.5%" becomes "2.5".
				modelDetails.setCommission(job3.getString("Commission").replace("%","").trim());
				return modelDetails;
			}

			protected void show(List<ModelClassLastTransaction> myList)
			{
				TansAdaptercrdr adapter = new TansAdaptercrdr(DailyStatementReportsActivity.this, myList);
				ListViewlast.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}.send(fnlurl);
	}

	/** lasttransrownew rows, as LastTransActivity shows them, without the row actions. */
	public class TansAdaptercrdr extends BaseAdapter
	{
		private LayoutInflater inflater;
		private List<ModelClassLastTransaction> detaillist2;

		public TansAdaptercrdr(Context context, List<ModelClassLastTransaction> detaillist) {
			detaillist2 = detaillist;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return detaillist2.size();
		}

		public Object getItem(int position) {
			// Returns the position, not the model.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent)
		{
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.lasttransrownew, parent, false);
			}
			// The commission text below is shown only when its number is not zero, so "0" or
			// "0.00" leaves it blank; a non-numeric value throws from parseDouble.
			ModelClassLastTransaction mlt = detaillist2.get(position);

			String datetime = mlt.getCreatedDate();
			// The number between the last ( and ) is read as epoch milliseconds and shown as day,
			// month name, year and time.
			long timestamp=Long.parseLong(datetime.substring(datetime.lastIndexOf("(") + 1, datetime.lastIndexOf(")")));
			((TextView)convertView.findViewById(R.id.textdatetime)).setText(new SimpleDateFormat("dd MMM yyyy HH:mm:ss").format(new Date(timestamp)));
			((TextView)convertView.findViewById(R.id.textoperatornm)).setText(mlt.getServiceName());
			((TextView)convertView.findViewById(R.id.textmobileno)).setText(mlt.getMobileNo());
			((TextView)convertView.findViewById(R.id.texttransactionid1)).setText("Txn. ID: "+mlt.getOperatorId());
			((TextView)convertView.findViewById(R.id.texttransactionid2)).setText("Recharge ID: "+mlt.getRechargeId());
			((TextView)convertView.findViewById(R.id.textbalance1)).setText("Open: \u20B9 "+mlt.getOpeningBal());
			((TextView)convertView.findViewById(R.id.textbalance2)).setText("Close: \u20B9 "+mlt.getClosingBal());
			((TextView)convertView.findViewById(R.id.textamount)).setText("\u20B9 "+mlt.getAmount());
			((TextView)convertView.findViewById(R.id.textinsentive)).setText(Double.parseDouble(mlt.getCommission()) != 0 ? "Commission \u20B9 "+mlt.getCommission() : "");
			// These views are hidden on every bind, so none of the resend, complaint, share or
			// print actions the layout carries appear here.
			convertView.findViewById(R.id.tableRowmds).setVisibility(View.GONE);
			convertView.findViewById(R.id.texttxncustinfo).setVisibility(View.GONE);
			convertView.findViewById(R.id.btntxnresend).setVisibility(View.GONE);
			convertView.findViewById(R.id.btntxncomplaint).setVisibility(View.GONE);
			convertView.findViewById(R.id.btntxnshare).setVisibility(View.GONE);
			convertView.findViewById(R.id.btntxnprint).setVisibility(View.GONE);

			// Upper-casing lets the colour checks below match the server's status in any case.
			String status = mlt.getStatus().toUpperCase();
			TextView textstatus = (TextView)convertView.findViewById(R.id.textstatus);
			TableRow tableRowsucfail = (TableRow)convertView.findViewById(R.id.tableRowsucfail);
			textstatus.setText(status);
			// FAIL is checked before SUCCESS, so a status containing both is red; anything else,
			// such as PENDING, gets grey.
			int color = status.contains("FAIL") ? Color.parseColor("#ff0000") : status.contains("SUCCESS") ? Color.parseColor("#00e500") : Color.parseColor("#d1d1d1");
			tableRowsucfail.setBackgroundColor(color);
			// Grey status text is drawn in black instead, while red and green text reuse the row
			// colour.
			textstatus.setTextColor(color == Color.parseColor("#d1d1d1") ? Color.parseColor("#000000") : color);

			// the last provider name the service name contains picks the icon
			String servicenm = mlt.getServiceName().toUpperCase();
			// -1 means no provider name matched.
			int imgid = -1;
			for (int i = 0; i < AppUtils.allProviderArray.length; i++) {
				// Later matches overwrite earlier ones: if entries 2 and 5 both occur in the name,
				// entry 5 wins.
				if (servicenm.contains(AppUtils.allProviderArray[i].toUpperCase())) {
					imgid = i;
				}
			}
			ImageView img00 = (ImageView)convertView.findViewById(R.id.imageoperator);
			// An exact VI service name is checked first, so it gets its own icon whatever the loop
			// found.
			if (servicenm.equalsIgnoreCase("VI")) {
				img00.setImageResource(R.drawable.vi);
			} else if (imgid != -1) {
				// The matched index is used in allProviderArrayImages, so that array must line up
				// with allProviderArray.
				img00.setImageResource(AppUtils.allProviderArrayImages[imgid]);
			} else {
				// With no match the generic icon is shown.
				img00.setImageResource(R.drawable.noop);
			}
			return convertView;
		}
	}

	public void onBackPressed()
	{
		// System back takes the same route as the back arrow.
		Screens.backHome(DailyStatementReportsActivity.this);
	}
}
