package com.zalnotix.gsrecharge.reports;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnotix.gsrecharge.Screens;
import com.zalnotix.gsrecharge.R;
import com.zalnotix.gsrecharge.AppUtils;
import com.zalnotix.gsrecharge.CustomHttpClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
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
		String url=AppUtils.FOS_Statements.replaceAll("<mobileno>", AppUtils.RECHARGE_REQUEST_MOBILENO)
				.replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN)
				.replaceAll("<imei>", shared.getString("imeiprefrence","12345678901254"))
				.replaceAll("<startdt>", dt1)
				.replaceAll("<enddt>", dt2);
		try
		{
			doRequest(url);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			Toast.makeText(this, "Error in sending request.", Toast.LENGTH_LONG).show();
		}
	}

	private void doRequest(final String fnlurl) throws Exception{
		final Dialog progressDialog = Screens.progress(FOSstatementsActivity.this);
		progressDialog.show();
		Thread t = new Thread(){

			String res="";

			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(msg.what == 2) {
						List<String[]> myList = new ArrayList<String[]>();
						try
						{
							JSONArray arr=new JSONArray("["+res+"]");
							String Status="",Data="";
							for(int i=0;i<arr.length();i++){
								JSONObject obj=arr.getJSONObject(i);
								Status = obj.getString("Status").trim();
								Data = obj.getString("Data").trim();
							}
							if(Status.equalsIgnoreCase("True")){
								JSONArray data_arry = new JSONArray(Data);
								for (int j = 0; j < data_arry.length(); j++) {
									JSONObject object = data_arry.getJSONObject(j);
									myList.add(new String[] {object.getString("CreatedDate").trim(), object.getString("Type").trim(), object.getString("PaymentType").trim(),
											object.getString("UserName").trim(), object.getString("Id").trim(), object.getString("Opening").trim(),
											object.getString("Closing").trim(), object.getString("Amount").trim()});
								}
							}
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
						progressDialog.dismiss();
						if(myList.size()<=0)
						{
							Toast.makeText(FOSstatementsActivity.this, "No Data Found !", Toast.LENGTH_LONG).show();
						}
						TansAdaptercrdr adapter = new TansAdaptercrdr(FOSstatementsActivity.this, myList);
						ListViewfos.setAdapter(adapter);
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

	/** creditdebitrownew rows: date, type (payment type), the other user, id, opening, closing and amount. */
	public class TansAdaptercrdr extends BaseAdapter
	{
		private LayoutInflater inflater;
		private List<String[]> detaillist2;

		public TansAdaptercrdr(Context context, List<String[]> detaillist) {
			detaillist2 = detaillist;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

		public View getView(final int position, View convertView, ViewGroup parent)
		{
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.creditdebitrownew, parent, false);
			}
			String[] row = detaillist2.get(position);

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

	public void onBackPressed()
	{
		Screens.backHome(FOSstatementsActivity.this);
	}
}
