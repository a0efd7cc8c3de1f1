/*
 * Lists the bank accounts the portal returns for the logged-in user. onCreate fills the
 * BANKDETAIL_URL template with the stored username, PIN and IMEI. A ListRequest turns each Data
 * entry into a map of five trimmed fields and hands the list to BankAdapter, which renders one
 * bankdetailsrow per map. Both the back icon and the device back key return through
 * Screens.backHome.
 */
package com.zalnotix.gsrecharge;

import android.app.Activity;
import android.content.Context;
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

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

public class BankDetailsActivity extends Activity {
	private ImageView imageViewback;
	private ListView ListViewbank;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bankdetails_screen);

		imageViewback=(ImageView)findViewById(R.id.imageViewback);
		ListViewbank=(ListView)findViewById(R.id.ListViewbank);

		imageViewback.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				Screens.backHome(BankDetailsActivity.this);
			}
		});

		// The placeholders are filled from default shared preferences. A missing username or PIN
		// becomes an empty string, and a missing IMEI falls back to a fixed default.
		SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(BankDetailsActivity.this);
		String fnlurl=AppUtils.BANKDETAIL_URL;
		fnlurl=fnlurl.replaceAll("<mob>", prefs.getString("username", ""));
		fnlurl=fnlurl.replaceAll("<pin>", prefs.getString("pin", ""));
		fnlurl=fnlurl.replaceAll("<imei>", prefs.getString("imeiprefrence", "12345678901254"));
		doRequest(fnlurl);
	}

	private void doRequest(final String fnlurl)
	{
		// The true flag makes ListRequest toast the portal's message when Status is not True. The
		// empty-list message is toasted whenever no row is built, which includes a refused
		// request.
		new ListRequest<HashMap<String,String>>(BankDetailsActivity.this, "Bank Details Not Available.", true)
		{
			protected HashMap<String,String> row(JSONObject object) throws JSONException
			{
				// Each key is read with getString, so an entry that lacks any of the five fields
				// throws JSONException and stops the loop. ListRequest catches it and still shows
				// the rows built before that entry.
				HashMap<String,String> map=new HashMap<String,String>();
				map.put("BankName", object.getString("BankName").trim());
				map.put("AccountName", object.getString("AccountName").trim());
				map.put("AccountNo", object.getString("AccountNo").trim());
				map.put("IFSCCode", object.getString("IFSCCode").trim());
				map.put("BranchName", object.getString("BranchName").trim());
				return map;
			}

			protected void show(List<HashMap<String,String>> banklist)
			{
				BankAdapter adapter = new BankAdapter(BankDetailsActivity.this, banklist);
				ListViewbank.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}.send(fnlurl);
	}

	public class BankAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		private List<HashMap<String,String>> detaillist2;

		public BankAdapter(Context context, List<HashMap<String,String>> detaillist) {
			detaillist2 = detaillist;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return detaillist2.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position index rather than the row's map.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Reuses a recycled row when the ListView offers one. Every field below must therefore
			// be set on each call, or the previous row's text would remain.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.bankdetailsrow, parent, false);
			}
			HashMap<String,String> map = detaillist2.get(position);
			((TextView)convertView.findViewById(R.id.textbankname)).setText(map.get("BankName"));
			((TextView)convertView.findViewById(R.id.textaccname)).setText("A/c Name : "+map.get("AccountName"));
			((TextView)convertView.findViewById(R.id.textaccno)).setText("A/c No : "+map.get("AccountNo"));
			((TextView)convertView.findViewById(R.id.textifsc)).setText("IFSC : "+map.get("IFSCCode"));
			((TextView)convertView.findViewById(R.id.textbranch)).setText("Branch : "+map.get("BranchName"));
			return convertView;
		}
	}

	public void onBackPressed()
	{
		Screens.backHome(BankDetailsActivity.this);
	}
}
