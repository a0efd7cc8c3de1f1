/*
 * Shows the signed-in account's own payment requests, fetched from a remote list endpoint, in a
 * scrolling list. onCreate reads the stored credentials into AppUtils fields and sets which of the
 * three header buttons are visible from the stored ut_type role. It then builds a non-cancelable
 * progress dialog and starts JSONDailtStmtAsyncTask with a URL built from those credentials. The
 * task fills the shared daily_stmt list off the main thread, and onPostExecute hands that list to
 * LazyAdapterDailyStatementGridView, which turns each ModelClassPayreqlist into one row. The back
 * arrow and the system back key both finish this screen and open ActivityMainAdmin for the admin
 * role and PayRequestActivity for every other value.
 */
package com.zalnotix.gsrecharge.reports;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnotix.gsrecharge.ActivityMainAdmin;
import com.zalnotix.gsrecharge.AppUtils;
import com.zalnotix.gsrecharge.CustomHttpClient;
import com.zalnotix.gsrecharge.PayRequestActivity;
import com.zalnotix.gsrecharge.R;
import com.zalnotix.gsrecharge.models.ModelClassPayreqlist;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentreqlistmyActivity extends Activity{

	private ListView lazyList;
	private LazyAdapterDailyStatementGridView adapterDailyStmt;
	/**
	 * Written by doInBackground on a worker thread and read by the adapter on the UI thread; the
	 * adapter is built only in onPostExecute, after the background work has finished.
	 */
	private LinkedList<ModelClassPayreqlist> daily_stmt = new LinkedList<ModelClassPayreqlist>();
	/**
	 * Shown in onPreExecute and dismissed in onPostExecute, so it must be built here before the
	 * task is started below.
	 */
	private Dialog progressDialog1;
	private ImageView imageViewback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payreqlistmy);


		imageViewback = (ImageView)findViewById(R.id.imageViewback);
		lazyList = (ListView)findViewById(R.id.lazyList);
		final Button btnRecharge = (Button) findViewById(R.id.btn_recharge);
		final Button btnDTH = (Button) findViewById(R.id.btn_dth);
		final Button btnPostpaid = (Button) findViewById(R.id.btn_postpaid);

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(PaymentreqlistmyActivity.this);

		// Missing preference keys come back as empty strings, which are then substituted into the
		// request URL as empty values.
		AppUtils.RECHARGE_REQUEST_MOBILENO = preferences.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = preferences.getString("pin", "");
		String user_type_main=preferences.getString("ut_type", "");

		// Visibility by role: dealer shows all three buttons, user and fos hide postpaid, admin
		// shows only postpaid, and any other value, including an empty one, shows all three.
		if(user_type_main.toLowerCase().equalsIgnoreCase("dealer")){
			btnRecharge.setVisibility(View.VISIBLE);
			btnDTH.setVisibility(View.VISIBLE);
			btnPostpaid.setVisibility(View.VISIBLE);
		}else if(user_type_main.toLowerCase().equalsIgnoreCase("user")){
			btnRecharge.setVisibility(View.VISIBLE);
			btnDTH.setVisibility(View.VISIBLE);
			btnPostpaid.setVisibility(View.GONE);
		}else if(user_type_main.toLowerCase().equalsIgnoreCase("admin")){
			btnRecharge.setVisibility(View.GONE);
			btnDTH.setVisibility(View.GONE);
			btnPostpaid.setVisibility(View.VISIBLE);
		}else if(user_type_main.toLowerCase().equalsIgnoreCase("fos")){
			btnRecharge.setVisibility(View.VISIBLE);
			btnDTH.setVisibility(View.VISIBLE);
			btnPostpaid.setVisibility(View.GONE);
		}else{

			btnRecharge.setVisibility(View.VISIBLE);
			btnDTH.setVisibility(View.VISIBLE);
			btnPostpaid.setVisibility(View.VISIBLE);
		}

		btnRecharge.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// finish() runs before the new screen starts, so this screen is not kept on the
				// back stack beneath PayRequestActivity.
				finish();
				Intent launchNewIntent = new Intent(PaymentreqlistmyActivity.this,PayRequestActivity.class);
				startActivity(launchNewIntent);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		});

		btnDTH.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
			}
		});

		btnPostpaid.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				finish();
				// Switches to PaymentreqlistActivity, replacing this screen the same way the
				// recharge button does.
				Intent launchNewIntent = new Intent(PaymentreqlistmyActivity.this,PaymentreqlistActivity.class);
				startActivity(launchNewIntent);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		});


		// A transparent, untitled dialog whose only content is the inflated remove_border_pdialog
		// layout.
		progressDialog1 = new Dialog(PaymentreqlistmyActivity.this, R.style.TransparentProgressDialogWithPngImage);
		View vww = LayoutInflater.from(PaymentreqlistmyActivity.this).inflate(R.layout.remove_border_pdialog, null);
		progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog1.setContentView(vww);
		WindowManager.LayoutParams wmlp1 = progressDialog1.getWindow().getAttributes();
		// Shifts the dialog down by a quarter of the screen height; on a 1920-pixel-tall display,
		// y becomes 480.
		wmlp1.y = getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog1.getWindow().setAttributes(wmlp1);
		// With cancel disabled, the user cannot close the dialog, so it stays up until
		// onPostExecute dismisses it.
		progressDialog1.setCancelable(false);


		// The stored imeiprefrence value is sent as ApiAuthKey, with a fixed fallback when the
		// preference has never been written.
		String abc = PreferenceManager.getDefaultSharedPreferences(PaymentreqlistmyActivity.this).getString("imeiprefrence","12345678901254");

		// Each placeholder is replaced by its stored value as literal text, one after another.
		final String url = "https://api.example/ReCharge/AndroidApi.asmx/PaymentRequestList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>".replace("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replace("<imei>", abc); 


		JSONDailtStmtAsyncTask networktask = new JSONDailtStmtAsyncTask();
		// From API 11 on, the task runs on the shared thread pool instead of the default serial
		// executor, so it is not queued behind other AsyncTasks; older versions only have
		// execute().
		if (Build.VERSION.SDK_INT >= 11) {
			networktask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
		} else {
			networktask.execute(url);
		}

		// Same role-based navigation as onBackPressed, so the on-screen arrow and the system back
		// key lead to the same place.
		imageViewback.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {

				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(PaymentreqlistmyActivity.this);
				String user_type_main=preferences.getString("ut_type", "");
				
				if(user_type_main.toLowerCase().equalsIgnoreCase("dealer")){
					finish();
					Intent launchNewIntent = new Intent(PaymentreqlistmyActivity.this,PayRequestActivity.class);
					startActivity(launchNewIntent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}else if(user_type_main.toLowerCase().equalsIgnoreCase("user")){
					finish();
					Intent launchNewIntent = new Intent(PaymentreqlistmyActivity.this,PayRequestActivity.class);
					startActivity(launchNewIntent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}else if(user_type_main.toLowerCase().equalsIgnoreCase("admin")){
					finish();
					Intent launchNewIntent = new Intent(PaymentreqlistmyActivity.this,ActivityMainAdmin.class);
					startActivity(launchNewIntent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}else if(user_type_main.toLowerCase().equalsIgnoreCase("fos")){
					finish();
					Intent launchNewIntent = new Intent(PaymentreqlistmyActivity.this,PayRequestActivity.class);
					startActivity(launchNewIntent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}else{

					finish();
					Intent launchNewIntent = new Intent(PaymentreqlistmyActivity.this,PayRequestActivity.class);
					startActivity(launchNewIntent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
				
			}
		});

	}

	/**
	 * Builds each list row straight from the items list by position; getView never calls getItem
	 * or getItemId.
	 */
	public class LazyAdapterDailyStatementGridView extends BaseAdapter {

		private Activity activity;
		private List<ModelClassPayreqlist> items;
		private LayoutInflater inflater = null;

		public LazyAdapterDailyStatementGridView(Activity a, LinkedList<ModelClassPayreqlist> d) {
			activity = a;
			items = d;
			// Keeps the list reference it was given, so the rows reflect whatever daily_stmt holds
			// when the ListView asks for them.
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			// A recycled row is reused as is; every text field is overwritten below, so no values
			// from an earlier position remain.
			if (convertView == null)
				vi = inflater.inflate(R.layout.payreqlistrows, null);

			TextView txtDateTime = (TextView) vi.findViewById(R.id.txtCreatedDate);
			TextView txtOpeningBalance = (TextView) vi.findViewById(R.id.txtOpeningBal);
			TextView txtHarmanAmount = (TextView) vi.findViewById(R.id.txtCompayIn);
			TextView txtMobileOperator = (TextView) vi.findViewById(R.id.txtCompayOut);
			TextView txtApproveAmount = (TextView) vi.findViewById(R.id.txtBookingIn);
			TextView txtTransferID = (TextView) vi.findViewById(R.id.txtSurchargeIn);

			TextView txtControlAmount = (TextView) vi.findViewById(R.id.txtoutst);
			TextView txtPrefix = (TextView) vi.findViewById(R.id.txtSurchargeOut);
			TextView txtPhoneNumber = (TextView) vi.findViewById(R.id.txtPaymentIn);
			TextView txtSuccessAmount = (TextView) vi.findViewById(R.id.txtPaymentOut);
			TextView txtStatus= (TextView) vi.findViewById(R.id.txtRevertIn);
			TableRow trAccRej= (TableRow) vi.findViewById(R.id.tablerowaccrej);

			
			ModelClassPayreqlist daily_stmt = items.get(position);

			// The accept/reject row is hidden for every record; the status-5 branch hides it
			// again, which changes nothing.
			trAccRej.setVisibility(View.GONE);

			// CreatedDate carries the epoch milliseconds between parentheses
			String jsonDate = daily_stmt.getCreateDate();
			// The value must contain digits between its last "(" and last ")"; for
			// "/Date(1500000000000)/" the substring is 1500000000000. If either parenthesis is
			// missing or the text is not a number, substring or parseLong throws.
			long timeStamp = Long.parseLong(jsonDate.substring(jsonDate.lastIndexOf("(") + 1, jsonDate.lastIndexOf(")")));
			// A new formatter is made for each row and uses the device's default locale and time
			// zone.
			SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			Date dateStr = new Date(timeStamp);
			txtDateTime.setText("" + df.format(dateStr).toString());

			// The status is trimmed before matching, so " 4 " shows Payment Collected; any value
			// other than 1, 3, 4 or 5, including an empty one, shows Payment Requested.
			String statusString = daily_stmt.getPaymentStatus().trim();
			if(statusString.equalsIgnoreCase("1")){
				txtOpeningBalance.setText("Payment Rejected");
			}else if(statusString.equalsIgnoreCase("3")){
				txtOpeningBalance.setText("Payment Collected With Transfer");
			}else if(statusString.equalsIgnoreCase("4")){
				txtOpeningBalance.setText("Payment Collected");
			}else if(statusString.equalsIgnoreCase("5")){
				txtOpeningBalance.setText("Payment Collected With Partial Transfer");
				trAccRej.setVisibility(View.GONE);
			}else{
				txtOpeningBalance.setText("Payment Requested");
			}
			// Each value is appended to an empty string before display, so a null getter result
			// would appear as the text null.
			txtControlAmount.setText(daily_stmt.getOutstanding()+"");
			txtHarmanAmount.setText(daily_stmt.getPaymentType()+"");
			txtMobileOperator.setText(daily_stmt.getAmount()+"");
			txtApproveAmount.setText(daily_stmt.getApproveAmount()+"");
			txtTransferID.setText(daily_stmt.getTransferId()+"");
			txtPrefix.setText(daily_stmt.getParentBankDetails()+"");
			txtPhoneNumber.setText(daily_stmt.getChildBankName()+"");
			txtSuccessAmount.setText(daily_stmt.getChildAccountNo()+"");
			txtStatus.setText(daily_stmt.getRemark()+"");



			return vi;
		}
	}
	@Override
	public void onBackPressed() {

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(PaymentreqlistmyActivity.this);
		String user_type_main=preferences.getString("ut_type", "");
		
		if(user_type_main.toLowerCase().equalsIgnoreCase("dealer")){
			finish();
			Intent launchNewIntent = new Intent(PaymentreqlistmyActivity.this,PayRequestActivity.class);
			startActivity(launchNewIntent);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}else if(user_type_main.toLowerCase().equalsIgnoreCase("user")){
			finish();
			Intent launchNewIntent = new Intent(PaymentreqlistmyActivity.this,PayRequestActivity.class);
			startActivity(launchNewIntent);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}else if(user_type_main.toLowerCase().equalsIgnoreCase("admin")){
			finish();
			Intent launchNewIntent = new Intent(PaymentreqlistmyActivity.this,ActivityMainAdmin.class);
			startActivity(launchNewIntent);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}else if(user_type_main.toLowerCase().equalsIgnoreCase("fos")){
			finish();
			Intent launchNewIntent = new Intent(PaymentreqlistmyActivity.this,PayRequestActivity.class);
			startActivity(launchNewIntent);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}else{

			finish();
			Intent launchNewIntent = new Intent(PaymentreqlistmyActivity.this,PayRequestActivity.class);
			startActivity(launchNewIntent);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
		
	
	}
	
	/**
	 * Takes the URL as its only parameter and reports results only through daily_stmt; the Boolean
	 * it returns is not read.
	 */
	class JSONDailtStmtAsyncTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog1.show();
		}

		@Override
		protected Boolean doInBackground(String... urls) {
			try {
				// Clearing first means a failed or rejected request ends with an empty list rather
				// than the previous rows.
				daily_stmt.clear();

				String line = CustomHttpClient.executeHttpGet(urls[0]);
				// Writes the raw response to standard output.
				System.out.println("Line===>" + line);
				String Status = "";
				String Data="";
				// A null or empty response skips parsing and leaves the list empty, which leads to
				// the No Data Found toast.
				if (line != null && !line.equals("")) {
					
					try {
						// the response is a single object; wrap it so it parses as an array
						String b1 = "[" + line + "]";
						JSONArray ja = new JSONArray(b1);
						// Only one element is expected here; if the array held more, the Status
						// and Data from the last element would be used.
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jo = ja.getJSONObject(i);
							Status = jo.getString("Status").trim();
							Data = jo.getString("Data").trim();

						}
						// Records are read only when Status equals True, ignoring case; Data holds
						// the record array as text, so it is parsed a second time.
						if (Status.equalsIgnoreCase("True")) {
							
							JSONArray usersJsonArray = new JSONArray(Data);
							for (int i = 0; i < usersJsonArray.length(); i++) {
								JSONObject jobjSingle = usersJsonArray.getJSONObject(i);
								
								ModelClassPayreqlist stmt = new ModelClassPayreqlist();
								// Every key read with getString must be present; one missing key
								// throws, and the catch below clears the whole list, so a single
								// bad record empties the screen.
								stmt.setId(jobjSingle.getString("Id").trim());
								stmt.setParentBankDetails(jobjSingle.getString("parentBankDetails").trim());
								stmt.setChildBankName(jobjSingle.getString("ChildBankName").trim());
								stmt.setChildAccountNo(jobjSingle.getString("ChildAccountNo").trim());
								stmt.setTransferId(jobjSingle.getString("TransferId").trim());
								stmt.setPaymentType(jobjSingle.getString("PaymentType").trim());
								stmt.setAmount(jobjSingle.getString("Amount").trim());
								stmt.setApproveAmount(jobjSingle.getString("ApproveAmount").trim());
								stmt.setRemark(jobjSingle.getString("Remark").trim());
								stmt.setPaymentStatus(jobjSingle.getString("PaymetStatus").trim());
								// Outstanding is optional; when it cannot be read, the record
								// shows 0 instead of the whole list being dropped.
								try{
								stmt.setOutstanding(jobjSingle.getString("Outstanding").trim());
								}catch(Exception e){
									stmt.setOutstanding("0");
								}
								stmt.setCreateDate(jobjSingle.getString("CreatedDate").trim());
								stmt.setCreatedBy(jobjSingle.getString("CreatedBY").trim());
								
								// Records are appended in the order the server sent them, which is
								// the order the rows appear.
								daily_stmt.add(stmt);
							}
						} else {
							daily_stmt.clear();
						}
					} catch (Exception e) {
						e.printStackTrace();
						daily_stmt.clear();
					}
				}
			} catch (IOException e) {
				daily_stmt.clear();
				e.printStackTrace();
			} catch (JSONException e) {
				daily_stmt.clear();
				e.printStackTrace();
			} catch (Exception e) {
				daily_stmt.clear();
				e.printStackTrace();
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Runs on the UI thread after doInBackground, so the dialog can be dismissed and the
			// list read here.
			progressDialog1.dismiss();

			// With no records, the toast is shown but the adapter is still installed, so the
			// ListView shows an empty list.
			if (daily_stmt.size() <= 0) {
				Toast.makeText(getApplication(), "No Data Found !", Toast.LENGTH_LONG).show();
			}

			// A fresh adapter is built around the same daily_stmt list on each run;
			// notifyDataSetChanged then refreshes the rows from it.
			adapterDailyStmt = new LazyAdapterDailyStatementGridView(PaymentreqlistmyActivity.this, daily_stmt);
			lazyList.setAdapter(adapterDailyStmt);
			adapterDailyStmt.notifyDataSetChanged();
		}
	}

}
