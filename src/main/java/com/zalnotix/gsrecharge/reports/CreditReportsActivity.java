/*
 * Lists balance credits for a from/to date range; both dates are prefilled with today and searched
 * on opening. search fills the credit URL template with the stored username, pin and device id and
 * the two encoded dates. doRequest hands that URL to a ListRequest, whose row method maps each
 * JSON object into a ModelClassCrDr and whose show method binds the list. TansAdaptercrdr then
 * formats each model into a creditdebitrownew row, turning the server's bracketed timestamp into a
 * readable date.
 */
package com.zalnotix.gsrecharge.reports;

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

import com.zalnotix.gsrecharge.ListRequest;
import com.zalnotix.gsrecharge.Screens;
import com.zalnotix.gsrecharge.R;
import com.zalnotix.gsrecharge.AppUtils;
import com.zalnotix.gsrecharge.models.ModelClassCrDr;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** Account Reports: the balance credited to the user in a date range (MyTopUpDate). */
public class CreditReportsActivity extends Activity {
	private ImageView imageViewback;
	private ListView ListViewcredit;
	private EditText edtfromdate, edttodate;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.creditreports_screen);

		imageViewback=(ImageView)findViewById(R.id.imageViewback);
		ListViewcredit=(ListView)findViewById(R.id.ListViewcredit);
		edtfromdate=(EditText)findViewById(R.id.edtfromdate);
		edttodate=(EditText)findViewById(R.id.edttodate);
		Button btnsearch=(Button)findViewById(R.id.btnsearch);

		String today=new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Both ends default to today, so the first load covers a single day.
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
				Screens.backHome(CreditReportsActivity.this);
			}
		});
	}

	private void search()
	{
		String dt1=edtfromdate.getText().toString().trim();
		String dt2=edttodate.getText().toString().trim();
		// Either date left empty stops the search; the order of the two dates is not checked here.
		if(dt1.length()<=0||dt2.length()<=0)
		{
			Toast.makeText(this, "Please enter valid Date.", Toast.LENGTH_LONG).show();
			return;
		}
		SharedPreferences shared=PreferenceManager.getDefaultSharedPreferences(this);
		AppUtils.RECHARGE_REQUEST_MOBILENO=shared.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN=shared.getString("pin", "");
		// The dates go in with literal replace and are URL-encoded, while the other values use
		// pattern-based replaceAll and are not encoded.
		String url=AppUtils.CREDIT_URL_PARAMETERS.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
				.replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN)
				.replaceAll("<imei>", shared.getString("imeiprefrence","12345678901254"))
				.replace("<stdt>", Uri.encode(dt1))
				.replace("<endt>", Uri.encode(dt2));
		doRequest(url);
	}

	private void doRequest(final String fnlurl)
	{
		new ListRequest<ModelClassCrDr>(CreditReportsActivity.this, "No Data Found !", false)
		{
			// Every key is required; a missing one throws JSONException out of row, leaving it to
			// ListRequest.
			protected ModelClassCrDr row(JSONObject object) throws JSONException
			{
				ModelClassCrDr modelClassCrDr=new ModelClassCrDr();
				modelClassCrDr.setAmount(object.getString("Amount").trim());
				modelClassCrDr.setCurrentAmount(object.getString("CurrentAmount").trim());
				modelClassCrDr.setRemark(object.getString("Remark").trim());
				modelClassCrDr.setUserName(object.getString("UserName").trim());
				modelClassCrDr.setRechargeId(object.getString("RechargeId").trim());
				modelClassCrDr.setCreditTypeName(object.getString("CreditTypeName").trim());
				modelClassCrDr.setPaymentTypeName(object.getString("PaymentTypeName").trim());
				modelClassCrDr.setCreatedDate(object.getString("CreatedDate").trim());
				// The reply's DebitUserName fills the model's credit-debit user name.
				modelClassCrDr.setCreditDebitUserName(object.getString("DebitUserName").trim());
				return modelClassCrDr;
			}

			protected void show(List<ModelClassCrDr> myList)
			{
				TansAdaptercrdr adapter = new TansAdaptercrdr(CreditReportsActivity.this, myList);
				ListViewcredit.setAdapter(adapter);
				// The new adapter already reads the list; this call only signals a refresh.
				adapter.notifyDataSetChanged();
			}
		}.send(fnlurl);
	}

	/** creditdebitrownew rows, as CreditTransActivity shows them. */
	public class TansAdaptercrdr extends BaseAdapter
	{
		private LayoutInflater inflater;
		private List<ModelClassCrDr> detaillist2;

		public TansAdaptercrdr(Context context, List<ModelClassCrDr> detaillist) {
			detaillist2 = detaillist;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return detaillist2.size();
		}

		public Object getItem(int position) {
			// getItem gives back the position, not the model.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent)
		{
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.creditdebitrownew, parent, false);
			}
			// JSON nulls read through getString arrive as the text "null", so the fields below
			// treat that text as blank.
			ModelClassCrDr rowItem = detaillist2.get(position);

			String createdDate = rowItem.getCreatedDate();
			// The digits between the last ( and ) are taken as epoch milliseconds, for example
			// "/Date(1000)/" yields 1000. A value without both brackets, or with anything but a
			// plain number between them, throws, and nothing here catches it.
			long dateTime=Long.parseLong(createdDate.substring(createdDate.lastIndexOf("(") + 1, createdDate.lastIndexOf(")")));
			((TextView)convertView.findViewById(R.id.textdatetime)).setText(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(dateTime)));
			((TextView)convertView.findViewById(R.id.textTxnType)).setText(rowItem.getCreditTypeName()+" ("+ rowItem.getPaymentTypeName()+")");
			((TextView)convertView.findViewById(R.id.textUserName)).setText(""+rowItem.getUserName());
			((TextView)convertView.findViewById(R.id.textCrDrName)).setText("DebitUserName : "+ rowItem.getCreditDebitUserName().replace("null","").trim());
			// A blank or "null" recharge id shows as 0.
			String rechargeId = rowItem.getRechargeId().trim();
			((TextView)convertView.findViewById(R.id.textPaymentType)).setText("ID: "+(rechargeId.equalsIgnoreCase("null") || rechargeId.length()<=0 ? "0" : rechargeId));
			((TextView)convertView.findViewById(R.id.textCurrentAmt)).setText("CurrAmt: \u20b9 "+rowItem.getCurrentAmount());
			((TextView)convertView.findViewById(R.id.textamount)).setText("\u20b9 "+rowItem.getAmount());
			TextView textRemark = (TextView)convertView.findViewById(R.id.textRemark);
			textRemark.setText(""+rowItem.getRemark());
			// Visibility is set on every bind because row views are recycled and may have been
			// hidden for an earlier row.
			textRemark.setVisibility(rowItem.getRemark().equalsIgnoreCase("null") || rowItem.getRemark().length()<=0 ? View.GONE : View.VISIBLE);
			return convertView;
		}
	}

	public void onBackPressed()
	{
		// System back takes the same Screens.backHome route as the back arrow.
		Screens.backHome(CreditReportsActivity.this);
	}
}
