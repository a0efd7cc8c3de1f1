package com.zalnotix.gsrecharge.ekodmr;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.zalnotix.gsrecharge.AppUtils;
import com.zalnotix.gsrecharge.CustomHttpClient;
import com.zalnotix.gsrecharge.R;
import com.zalnotix.gsrecharge.models.BankBean;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentDMTBenifiListGo extends Activity {

	private Spinner dmtspinbankbb;

	private Context contfrginquiry;

	private TextView balancetext,remainingtext;

	private int intbalance=0;
	private int intremain=0;

	/**
	 * contfrginquiry must be set before execute, because it is used for preferences, toasts and
	 * the adapter.
	 */
	public class DownloadBanksbb extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {

			String strresponse = null;

			try
			{
				String strurl="https://api.example/ReCharge/EKO2DMRTansfer.asmx/BankList?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>";

				String strpinno=AppUtils.RECHARGE_REQUEST_PIN;
				String strmobile=AppUtils.RECHARGE_REQUEST_MOBILENO;

				SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
				// This default is used when no "imeiprefrence" value has been stored.
				String strimei=sharedPreferences.getString("imeiprefrence","12345678901254");

				strurl=strurl.replaceAll("<pinno>",strpinno);
				strurl=strurl.replaceAll("<mobile_number>",strmobile);
				strurl=strurl.replaceAll("<imei>",strimei);

				strresponse = CustomHttpClient.executeHttpGet(strurl).toString();

			}
			catch (Exception e)
			{
				e.printStackTrace();
				strresponse = "";
			}

			return strresponse;
		}

		@Override
		protected void onPostExecute(String res) {

			// Wrapping in brackets lets a single object parse as a one-element array. An empty
			// response becomes "[]", so no status is read and the final error toast shows.
			res="["+res+"]";

			String strstatus = "";
			String strmessage = "";
			String strdata = "";

			if(res!=null&&res.length()>0) {
				try {
					JSONArray array = new JSONArray(res);

					for (int i = 0; i < array.length(); i++) {

						JSONObject jObj = array.getJSONObject(i);
						strstatus = jObj.getString("Status").trim();
						strmessage = jObj.getString("Message").trim();
						strdata = jObj.getString("Data").trim();
					}
				} catch (Exception ex) {
					Toast.makeText(contfrginquiry, "Error!!! "+res, Toast.LENGTH_LONG).show();
					// a partly read response counts as no status
					strstatus = "";
				}
			}
			else Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();

			// Only a case-insensitive "True" fills the list. "False" shows the server message, and
			// anything else shows the generic error.
			if(strstatus.equalsIgnoreCase("True"))
			{
				try {

					// Index 0 is always the "Select" entry with an empty short code. Real banks
					// start at index 1.
					AppUtils.allbanklist.clear();

					BankBean bean0=new BankBean();
					bean0.setBankName("Select");
					bean0.setShortCode("");
					AppUtils.allbanklist.add(bean0);

					JSONArray array2=new JSONArray(strdata);

					for (int i=0;i<array2.length();i++)
					{
						JSONObject jdata=array2.getJSONObject(i);

						BankBean bean=new BankBean();
						String strbankname=jdata.getString("BankName").trim();
						String strshortcode=jdata.getString("ShortCode").trim();

						bean.setBankId(jdata.getString("BankId").trim());
						bean.setBankName(strbankname);
						bean.setShortCode(strshortcode);

						AppUtils.allbanklist.add(bean);
					}
				}
				catch (Exception e)
				{
					// If parsing stops partway, the list keeps the placeholder plus the banks read
					// so far, and the adapter below is still set.
					Toast.makeText(contfrginquiry, e.getMessage(), Toast.LENGTH_LONG).show();
				}

				BankAdapter bankAdapter = new BankAdapter(contfrginquiry, R.layout.spinner, AppUtils.allbanklist);

				dmtspinbankbb.setAdapter(bankAdapter);
				bankAdapter.notifyDataSetChanged();
			}
			else if(strstatus.equalsIgnoreCase("False"))
			{
				Toast.makeText(contfrginquiry, ""+strmessage, Toast.LENGTH_LONG).show();
			}
			else Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();

		}
	}

	public class DownloadBal extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {

			String strresponse = "";

			// Only the last URL's response is kept. If that request fails, the result is "".
			for (String url : urls) {
				try
				{

					strresponse = CustomHttpClient.executeHttpGet(url).toString();
					System.out.println("bal="+strresponse);

				} catch (Exception e)
				{
					e.printStackTrace();
					strresponse = "";

				}
			}

			return strresponse;
		}

		@Override
		protected void onPostExecute(String res) {

			// An empty or failed response is ignored silently, and intbalance keeps its previous
			// value.
			if (res==null || res.equals("")) return;

			res = "[" + res + "]";

			String ResponseStatus = "", ResponseData = "";

			try {
				JSONArray array = new JSONArray(res);

				for (int i = 0; i < array.length(); i++) {

					JSONObject jsonObject = array.getJSONObject(i);

					ResponseStatus = jsonObject.getString("Status").trim();

					ResponseData = jsonObject.getString("Data").trim();
				}
			} catch (Exception ex) {
				return;
			}

			if (ResponseStatus.equalsIgnoreCase("True")) {
				try {

					// Data must be one object. The last "Balance" in it wins.
					ResponseData = "[" + ResponseData + "]";
					String balance = "";

					JSONArray array = new JSONArray(ResponseData);

					for (int i = 0; i < array.length(); i++) {

						JSONObject jsonObject = array.getJSONObject(i);
						balance = jsonObject.getString("Balance").trim();
					}
					// The label shows the balance string as received, before it is cut to whole
					// rupees.
					balancetext.setText("Balance\n₹ "+balance);


					try
					{
						// keep only the whole rupees
						if(balance.contains(".")) balance= balance.substring(0,balance.lastIndexOf(".")).trim();
						// For example, "1250.75" becomes 1250. A value that is not numeric sets
						// intbalance to 0.
						intbalance=Integer.parseInt(balance);
					}
					catch (Exception e)
					{
						e.printStackTrace();
						intbalance=0;
					}


				} catch (Exception e) {
				}

			}
		}
	}

	public class DownloadRemain extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {

			String strresponse = "";

			for (String url : urls) {
				try
				{

					strresponse = CustomHttpClient.executeHttpGet(url).toString();
					System.out.println("bal="+strresponse);

				} catch (Exception e)
				{
					e.printStackTrace();
					strresponse = "";

				}
			}

			return strresponse;
		}

		@Override
		protected void onPostExecute(String res) {

			if (res==null || res.equals("")) return;
			res = "[" + res + "]";

			try {
				JSONArray array0 = new JSONArray(res);

				for (int i0 = 0; i0 < array0.length(); i0++) {

					JSONObject jObj0 = array0.getJSONObject(i0);
					String strcompanydata = jObj0.getString("CompanyData").trim();
					// CompanyData holds a JSON string, so it is parsed a second time as an object.
					JSONObject jObjdata = new JSONObject(strcompanydata);
					String used_limit = jObjdata.getString("used_limit").trim();
					String total_limit = jObjdata.getString("total_limit").trim();
					String remain_limit = jObjdata.getString("available_limit").trim();
					SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(FragmentDMTBenifiListGo.this);
					SharedPreferences.Editor editor=sharedPreferences.edit();

					editor.putString("used_limit",""+used_limit);
					editor.putString("total_limit",""+total_limit);
					// available_limit is stored under the key "remain_limit".
					editor.putString("remain_limit",""+remain_limit);

					editor.apply();
					remainingtext.setText("Remaining Limit\n₹ "+remain_limit);

					try
					{
						// keep only the whole rupees
						if(remain_limit.contains(".")) remain_limit= remain_limit.substring(0,remain_limit.lastIndexOf(".")).trim();
						// For example, "4999.50" becomes 4999. A value that is not numeric sets
						// intremain to 0.
						intremain=Integer.parseInt(remain_limit);
					}
					catch (Exception e)
					{
						e.printStackTrace();
						intremain=0;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
