package com.zalnotix.gsrecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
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

		SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(BankDetailsActivity.this);
		String fnlurl=AppUtils.BANKDETAIL_URL;
		fnlurl=fnlurl.replaceAll("<mob>", prefs.getString("username", ""));
		fnlurl=fnlurl.replaceAll("<pin>", prefs.getString("pin", ""));
		fnlurl=fnlurl.replaceAll("<imei>", prefs.getString("imeiprefrence", "12345678901254"));
		doRequest(fnlurl);
	}

	private void doRequest(final String fnlurl)
	{
		final Dialog progressDialog = Screens.progress(BankDetailsActivity.this);
		progressDialog.show();

		Thread t = new Thread(){
			String res="";

			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(msg.what == 2) {
						progressDialog.dismiss();
						List<HashMap<String,String>> banklist = new ArrayList<HashMap<String,String>>();
						String Status="",Message="",Data="";
						try
						{
							res="["+res+"]";
							JSONArray arr=new JSONArray(res);
							for(int i=0;i<arr.length();i++){
								JSONObject obj=arr.getJSONObject(i);
								Status = obj.getString("Status").trim();
								Message = obj.getString("Message").trim();
								Data = obj.getString("Data").trim();
							}
							if(Status.equalsIgnoreCase("True")){
								JSONArray jar=new JSONArray(Data);
								for (int j = 0; j < jar.length(); j++) {
									JSONObject object = jar.getJSONObject(j);
									HashMap<String,String> map=new HashMap<String,String>();
									map.put("BankName", object.getString("BankName").trim());
									map.put("AccountName", object.getString("AccountName").trim());
									map.put("AccountNo", object.getString("AccountNo").trim());
									map.put("IFSCCode", object.getString("IFSCCode").trim());
									map.put("BranchName", object.getString("BranchName").trim());
									banklist.add(map);
								}
							}
							else
							{
								Toast.makeText(BankDetailsActivity.this, "Error!! "+Message, Toast.LENGTH_LONG).show();
							}
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}

						if(banklist.size()<=0)
						{
							Toast.makeText(BankDetailsActivity.this, "Bank Details Not Available.", Toast.LENGTH_LONG).show();
						}
						BankAdapter adapter = new BankAdapter(BankDetailsActivity.this, banklist);
						ListViewbank.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
				}
			};

			public void run() {
				try {
					res=CustomHttpClient.executeHttpGet(fnlurl);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = Message.obtain();
				msg.what = 2;
				grpmessageHandler2.sendMessage(msg);
			}
		};
		t.start();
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
