/*
 * Shows the logged-in user's AEPS transactions for a date range. onCreate copies the username and
 * pin from default preferences into shared AppUtils fields, fills both date boxes with today and
 * loads at once; the search button reloads with whatever dates are typed. doRequest fills the
 * AEPS_txnlist URL template, passes it to Screens.fetch, parses the reply into ModelClassAEPSTxn
 * objects and installs a fresh TxnAdapter that draws one row for each. Back, by button or key,
 * goes through Screens.backHome.
 */
package com.zalnotix.gsrecharge.aeps;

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

import com.zalnotix.gsrecharge.AppUtils;
import com.zalnotix.gsrecharge.Screens;
import com.zalnotix.gsrecharge.R;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AepsTxnList extends Activity {
	private ImageView imageViewback;
	private EditText edtfromdate, edttodate;
	private ListView ListViewaeps;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aepstxnlist_screen);

		imageViewback=(ImageView)findViewById(R.id.imageViewback);
		edtfromdate = (EditText)findViewById(R.id.edtfromdate);
		edttodate = (EditText)findViewById(R.id.edttodate);
		ListViewaeps = (ListView)findViewById(R.id.ListViewaeps);
		Button btnsearch = (Button)findViewById(R.id.btnsearch);

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AepsTxnList.this);
		// doRequest takes the mobile number and pin from these static fields, not from
		// preferences, so they must be set before the first load; a missing key puts an empty
		// string in the URL.
		AppUtils.RECHARGE_REQUEST_MOBILENO = sp.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = sp.getString("pin", "");

		// dates as yyyy-MM-dd, today by default
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		edtfromdate.setText(today);
		edttodate.setText(today);
		doRequest();

		btnsearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doRequest();
			}
		});

		imageViewback.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				Screens.backHome(AepsTxnList.this);
			}
		});
	}

	private void doRequest() {
		// Only the two dates are URL-encoded; mobile, pin and imei go in as stored, and the imei
		// falls back to a fixed default when the preference is absent.
		String fnlurl = AppUtils.AEPS_txnlist
				.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
				.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
				.replaceAll("<sdt>", URLEncoder.encode(edtfromdate.getText().toString().trim()))
				.replaceAll("<edt>", URLEncoder.encode(edttodate.getText().toString().trim()))
				.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(AepsTxnList.this).getString("imeiprefrence", "12345678901254"));

		Screens.fetch(AepsTxnList.this, fnlurl, new Screens.Reply() {
			public void done(String res) {
				List<ModelClassAEPSTxn> txnlist = new ArrayList<ModelClassAEPSTxn>();
				String msg = "Data not available.";
				try {
					// The brackets let one JSON object be read as element 0. An empty reply
					// becomes "[]", getJSONObject(0) throws, and the catch leaves an empty list
					// with the default message.
					JSONObject jsonobject = new JSONArray("[" + res + "]").getJSONObject(0);
					// For any other Status the server's Message is toasted; if Message is missing
					// as well, the text stays "Data not available.".
					if (jsonobject.getString("Status").trim().equalsIgnoreCase("True")) {
						JSONArray jsonarray = new JSONArray(jsonobject.getString("Data"));
						for (int i = 0; i < jsonarray.length(); i++) {
							JSONObject obj = jsonarray.getJSONObject(i);
							ModelClassAEPSTxn txn = new ModelClassAEPSTxn();
							// Every key is required: a missing one throws, the catch ends the
							// loop, and only rows parsed before it are shown, with no toast if
							// there is at least one.
							txn.setId(obj.getString("Id").trim());
							txn.setDealerName(obj.getString("DealerName").trim());
							txn.setMobileNo(obj.getString("MobileNo").trim());
							txn.setUserCode(obj.getString("UserCode").trim());
							txn.setAmount(obj.getString("Amount").trim());
							txn.setShopName(obj.getString("ShopName").trim());
							txn.setSenderName(obj.getString("SenderName").trim());
							txn.setTxId(obj.getString("TxId").trim());
							txn.setMerchantName(obj.getString("MerchantName").trim());
							txn.setTransactionDate(obj.getString("TransactionDate").trim());
							txn.setBankReffNo(obj.getString("BankReffNo").trim());
							txn.setAddharNumber(obj.getString("AddharNumber").trim());
							txn.setTransactionComment(obj.getString("TransactionComment").trim());
							txn.setTransactionStatus(obj.getString("TransactionStatus").trim());
							txnlist.add(txn);
						}
					} else {
						msg = jsonobject.getString("Message").trim();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A new adapter per reply replaces earlier results, even with an empty list when
				// the request fails.
				TxnAdapter adapter = new TxnAdapter(AepsTxnList.this, txnlist);
				ListViewaeps.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				if (txnlist.size() <= 0) {
					Toast.makeText(AepsTxnList.this, msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public class TxnAdapter extends BaseAdapter {
		private List<ModelClassAEPSTxn> detaillist2;
		private LayoutInflater inflater;

		public TxnAdapter(Context context, List<ModelClassAEPSTxn> detaillist) {
			this.detaillist2 = detaillist;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return detaillist2.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are recycled, so every text view is set below on each call; skipping one
				// would leave another transaction's text in the row.
				convertView = inflater.inflate(R.layout.creditdebitrownew, parent, false);
			}
			ModelClassAEPSTxn txn = detaillist2.get(position);
			String date = txn.getTransactionDate();
			try {
				// The digits between the last "(" and the last ")" are read as epoch milliseconds:
				// "(1500000000000)" gives 1500000000000, which is formatted as yyyy/MM/dd HH:mm:ss
				// in the device's time zone. If parsing fails, the exception is ignored and the
				// raw string is shown.
				long ms = Long.parseLong(date.substring(date.lastIndexOf("(") + 1, date.lastIndexOf(")")));
				date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(ms));
			} catch (Exception e) {
			}
			((TextView) convertView.findViewById(R.id.textdatetime)).setText(date);
			((TextView) convertView.findViewById(R.id.textamount)).setText("\u20b9 " + txn.getAmount());
			((TextView) convertView.findViewById(R.id.textTxnType)).setText("AEPS " + txn.getTransactionStatus() + " (TxId: " + txn.getTxId() + ")");
			((TextView) convertView.findViewById(R.id.textUserName)).setText(txn.getSenderName() + " - " + txn.getMobileNo() + " (" + txn.getUserCode() + ")");
			((TextView) convertView.findViewById(R.id.textCrDrName)).setText("Shop: " + txn.getShopName());
			((TextView) convertView.findViewById(R.id.textPaymentType)).setText("Aadhaar: " + txn.getAddharNumber());
			((TextView) convertView.findViewById(R.id.textCurrentAmt)).setText("Bank Ref: " + txn.getBankReffNo());
			((TextView) convertView.findViewById(R.id.textRemark)).setText(txn.getTransactionComment());
			return convertView;
		}
	}

	public void onBackPressed()
	{
		Screens.backHome(AepsTxnList.this);
	}
}
