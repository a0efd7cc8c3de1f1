/*
 * Lists the user's complaints from the portal. onCreate builds COMPLAINTLIST_URL with the stored
 * IMEI and appends the mobile and PIN as query parameters. A ListRequest maps each Data entry to
 * eight trimmed strings. ComplaintAdapter shows each entry on a creditdebitrownew row, with the
 * creation time formatted as text.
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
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
		// Mobile and PIN are appended rather than substituted, so the template must already end
		// where a new query parameter can start, for example after "?" or "&".
		fnlurl=fnlurl+"MobileNo="+prefs.getString("username", "")+"&PinNo="+prefs.getString("pin", "");
		doRequest(fnlurl);
	}

	private void doRequest(final String fnlurl)
	{
		// With the true flag, a refused request toasts the portal's message. Getting no rows
		// always toasts the empty message.
		new ListRequest<HashMap<String,String>>(ComplaintActivity.this, "Complaint Not Available.", true)
		{
			protected HashMap<String,String> row(JSONObject object) throws JSONException
			{
				HashMap<String,String> map=new HashMap<String,String>();
				map.put("ComplainId", object.getString("ComplainId").trim());
				map.put("RechargeId", object.getString("RechargeId").trim());
				map.put("Remark", object.getString("Remark").trim());
				map.put("Status", object.getString("Status").trim());
				map.put("CreatedDate", object.getString("CreatedDate").trim());
				map.put("ServiceName", object.getString("ServiceName").trim());
				map.put("MobileNo", object.getString("MobileNo").trim());
				map.put("Amount", object.getString("Amount").trim());
				return map;
			}

			protected void show(List<HashMap<String,String>> complaintlist)
			{
				ComplaintAdapter adapter = new ComplaintAdapter(ComplaintActivity.this, complaintlist);
				ListViewcomplaint.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}.send(fnlurl);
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
				// A recycled row is reused, so every field is rewritten on each call.
				// textCurrentAmt is blanked explicitly so that stale text does not remain.
				convertView = inflater.inflate(R.layout.creditdebitrownew, parent, false);
			}
			// Each map holds the eight keys put by row, so the lookups below find every key.
			HashMap<String,String> map = detaillist2.get(position);

			String createdDate = map.get("CreatedDate");
			// Takes the text between the last "(" and the last ")" as epoch milliseconds; for
			// example, "/Date(1500000000000)/" gives 1500000000000. Text without both parentheses,
			// or with anything but a plain number between them, throws here inside getView.
			long dateTime=Long.parseLong(createdDate.substring(createdDate.lastIndexOf("(") + 1, createdDate.lastIndexOf(")")));
			// The pattern formats the time in the device's default time zone, using a 24-hour
			// clock.
			DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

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
