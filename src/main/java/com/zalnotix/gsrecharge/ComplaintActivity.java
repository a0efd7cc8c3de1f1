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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ComplaintActivity extends Activity {
	private ImageView imageViewback;
	private ListView ListViewcomplaint;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complaint_screen);

		imageViewback=(ImageView)findViewById(R.id.imageViewback);
		ListViewcomplaint=(ListView)findViewById(R.id.ListViewcomplaint);

		imageViewback.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				Screens.backHome(ComplaintActivity.this);
			}
		});

		SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(ComplaintActivity.this);
		String fnlurl=AppUtils.COMPLAINTLIST_URL;
		fnlurl=fnlurl.replaceAll("<imei>", prefs.getString("imeiprefrence", "12345678901254"));
		fnlurl=fnlurl+"MobileNo="+prefs.getString("username", "")+"&PinNo="+prefs.getString("pin", "");
		doRequest(fnlurl);
	}

	private void doRequest(final String fnlurl)
	{
		final Dialog progressDialog = Screens.progress(ComplaintActivity.this);
		progressDialog.show();

		Thread t = new Thread(){
			String res="";

			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(msg.what == 2) {
						progressDialog.dismiss();
						List<HashMap<String,String>> complaintlist = new ArrayList<HashMap<String,String>>();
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
									map.put("ComplainId", object.getString("ComplainId").trim());
									map.put("RechargeId", object.getString("RechargeId").trim());
									map.put("Remark", object.getString("Remark").trim());
									map.put("Status", object.getString("Status").trim());
									map.put("CreatedDate", object.getString("CreatedDate").trim());
									map.put("ServiceName", object.getString("ServiceName").trim());
									map.put("MobileNo", object.getString("MobileNo").trim());
									map.put("Amount", object.getString("Amount").trim());
									complaintlist.add(map);
								}
							}
							else
							{
								Toast.makeText(ComplaintActivity.this, "Error!! "+Message, Toast.LENGTH_LONG).show();
							}
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}

						if(complaintlist.size()<=0)
						{
							Toast.makeText(ComplaintActivity.this, "Complaint Not Available.", Toast.LENGTH_LONG).show();
						}
						ComplaintAdapter adapter = new ComplaintAdapter(ComplaintActivity.this, complaintlist);
						ListViewcomplaint.setAdapter(adapter);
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

	public class ComplaintAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		private List<HashMap<String,String>> detaillist2;

		public ComplaintAdapter(Context context, List<HashMap<String,String>> detaillist) {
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
				convertView = inflater.inflate(R.layout.creditdebitrownew, parent, false);
			}
			HashMap<String,String> map = detaillist2.get(position);

			String createdDate = map.get("CreatedDate");
			long dateTime=Long.parseLong(createdDate.substring(createdDate.lastIndexOf("(") + 1, createdDate.lastIndexOf(")")));
			DateFormat df = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");

			((TextView)convertView.findViewById(R.id.textdatetime)).setText(df.format(new Date(dateTime)));
			((TextView)convertView.findViewById(R.id.textamount)).setText("\u20b9 "+map.get("Amount"));
			((TextView)convertView.findViewById(R.id.textTxnType)).setText((map.get("ServiceName")+" "+map.get("MobileNo")).trim());
			((TextView)convertView.findViewById(R.id.textUserName)).setText("Recharge ID: "+map.get("RechargeId"));
			((TextView)convertView.findViewById(R.id.textCrDrName)).setText("Complaint ID: "+map.get("ComplainId"));
			((TextView)convertView.findViewById(R.id.textPaymentType)).setText("Status: "+map.get("Status"));
			((TextView)convertView.findViewById(R.id.textCurrentAmt)).setText("");
			((TextView)convertView.findViewById(R.id.textRemark)).setText(map.get("Remark"));
			return convertView;
		}
	}

	public void onBackPressed()
	{
		Screens.backHome(ComplaintActivity.this);
	}
}
