/*
 * Shows the signed-in user's debit transactions as a list, built the same way as the credit list.
 * onCreate fills the DebitList URL from preferences and calls doRequest. Its worker thread does
 * the GET, and a Handler on the UI thread parses the reply into ModelClassCrDr items for the inner
 * TansAdaptercrdr. DebitTypeName and CreditUserName are stored in the model's credit-type and
 * counterparty fields, so the shared row layout shows them in the same places. The back arrow, the
 * back key and btn_recharge all open CreditTransActivity, and onDestroy dismisses requestDialog
 * while it is showing.
 */
package com.zalnotix.gsrecharge.reports;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnotix.gsrecharge.AppUtils;
import com.zalnotix.gsrecharge.CustomHttpClient;
import com.zalnotix.gsrecharge.R;
import com.zalnotix.gsrecharge.models.ModelClassCrDr;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DebitTransActivity extends Activity{

	private ListView ListViewdebit;
	private ImageView imageViewback;
	/**
	 * Latest progress dialog, kept so onDestroy can dismiss it if the activity leaves before the
	 * reply arrives.
	 */
	private Dialog requestDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.debittrans_screen);
		imageViewback = (ImageView) this.findViewById(R.id.imageViewback);
		ListViewdebit = (ListView)findViewById(R.id.ListViewdebit);
		Button imgbtnrecharge = (Button) this.findViewById(R.id.btn_recharge);
		Button imgbtndth = (Button) this.findViewById(R.id.btn_dth);
		
		SharedPreferences shared = PreferenceManager
				.getDefaultSharedPreferences(DebitTransActivity.this);
		AppUtils.RECHARGE_REQUEST_MOBILENO = (shared.getString("username", ""));
		AppUtils.RECHARGE_REQUEST_PIN = (shared.getString("pin", ""));
		
		String FINAL_URLDebitList="https://portal.example/ReCharge/AndroidApi.asmx/DebitList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
		String fnlDebitList=FINAL_URLDebitList;
		// Uri.encode percent-encodes "$", "\" and "&", so the values neither act as replaceAll
		// group references nor split the query.
		fnlDebitList=fnlDebitList.replaceAll("<pin>", Uri.encode(AppUtils.RECHARGE_REQUEST_PIN));
		fnlDebitList=fnlDebitList.replaceAll("<mob>", Uri.encode(AppUtils.RECHARGE_REQUEST_MOBILENO));
		fnlDebitList=fnlDebitList.replaceAll("<imei>", Uri.encode(PreferenceManager.getDefaultSharedPreferences(DebitTransActivity.this).getString("imeiprefrence","12345678901254")));
		
		try
		{
			// doRequest returns once the thread starts. Failures of the GET surface later as
			// toasts in the handler, not in this catch.
			doRequest(fnlDebitList,1);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			Toast.makeText(this, "Error in sending request.", Toast.LENGTH_LONG).show();

		}
		

		imgbtnrecharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) 
			{
					// finish() keeps the two list screens from piling up on the back stack as the
					// user switches between them.
					finish();
					Intent intent = new Intent(DebitTransActivity.this,
							CreditTransActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left,
							R.anim.backslide_out_left);

				
			}
		});

		imgbtndth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) 
			{
				
				
			}
		});

		imageViewback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent backScreen = new Intent(DebitTransActivity.this,
						CreditTransActivity.class);
				startActivity(backScreen);
				overridePendingTransition(R.anim.backslide_in_left,
						R.anim.backslide_out_left);
			}
		});
	}

	/**
	 * Shows a non-cancelable progress dialog, runs the GET on a worker thread and fills
	 * ListViewdebit from the reply on the UI thread.
	 */
	private void doRequest(final String fnlurl, final int menuid) throws Exception{
		final Dialog progressDialog = new Dialog(DebitTransActivity.this,R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater = LayoutInflater.from(DebitTransActivity.this);
		View     alertView   =  inflater.inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(alertView);
		WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
		wmlp.y = getResources().getDisplayMetrics().heightPixels/4;
		progressDialog.getWindow().setAttributes(wmlp);
		progressDialog.setCancelable(false);
		progressDialog.show();
		requestDialog = progressDialog;
		Thread t = new Thread(){
			
			String res="";
			// Built during Thread construction on the UI thread, so the Handler binds to the main
			// looper and may update views.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(msg.what == 2) {
						List<ModelClassCrDr> myList = new ArrayList<ModelClassCrDr>();

						// res is null only when run() caught an exception, which gives the "Error
						// in receiving response." toast. An empty reply shows an empty list
						// without a toast.
						if(res!=null){
							if(!res.equalsIgnoreCase("")){

								try
								{
									// The reply is wrapped in brackets so a single object parses
									// as a one-element array. With several objects, the last
									// Status and Data win.
									res="["+res+"]";
									JSONArray arr=new JSONArray(res);
									String Status="",Data="";
									for(int i=0;i<arr.length();i++){
										JSONObject obj=arr.getJSONObject(i);
										Status = obj.getString("Status").trim();
										Data = obj.getString("Data").trim();

									}

									// Any Status other than "True" (case ignored) leaves the list
									// empty and shows no toast.
									if(Status.equalsIgnoreCase("True")){

										try{
											JSONArray data_arry_crdr = null;
											data_arry_crdr = new JSONArray(Data);

											for (int j = 0; j < data_arry_crdr.length(); j++) {
												ModelClassCrDr modelClassCrDr=new ModelClassCrDr();
												JSONObject object = data_arry_crdr.getJSONObject(j);

												modelClassCrDr.setAmount(object.getString("Amount").trim());
												modelClassCrDr.setCurrentAmount(object.getString("CurrentAmount").trim());
												modelClassCrDr.setRemark(object.getString("Remark").trim());
												modelClassCrDr.setUserName(object.getString("UserName").trim());
												modelClassCrDr.setRechargeId(object.getString("RechargeId").trim());
												// The debit type goes into the credit-type field, so
												// the adapter's "type (payment)" line shows it.
												modelClassCrDr.setCreditTypeName(object.getString("DebitTypeName").trim());
												modelClassCrDr.setPaymentTypeName(object.getString("PaymentTypeName").trim());
												modelClassCrDr.setCreatedDate(object.getString("CreatedDate").trim());
												// The counterparty is read from "CreditUserName"
												// into the shared counterparty field.
												modelClassCrDr.setCreditDebitUserName(object.getString("CreditUserName").trim());

												myList.add(modelClassCrDr);

											}


										}catch(Exception e){
											// Rows parsed before the failing one stay in myList
											// and are still shown after the toast.
											Toast.makeText(DebitTransActivity.this, "Error in reading debit list.", Toast.LENGTH_LONG).show();
										}
									}
								}
								catch(Exception e)
								{
									Toast.makeText(DebitTransActivity.this, "Error in reading debit list.", Toast.LENGTH_LONG).show();
								}
							}
						} else {
							Toast.makeText(DebitTransActivity.this, "Error in receiving response.", Toast.LENGTH_LONG).show();
						}
						// The adapter is set even for an empty list, replacing the spinner with an
						// empty list on failure.
						TansAdaptercrdr adapterDipslyVouchers  = new TansAdaptercrdr(DebitTransActivity.this, myList);
						ListViewdebit.setAdapter(adapterDipslyVouchers);
						adapterDipslyVouchers.notifyDataSetChanged();

						progressDialog.dismiss();

					}

				}
			};
			public void run() {
				try {
					res=CustomHttpClient.executeHttpGet(fnlurl);
				} catch (Exception e) {
					// null marks a failed request for the handler, as distinct from an empty
					// reply.
					res=null;
					e.printStackTrace();
				}
				Message msg = Message.obtain();
				msg.what = 2;
				Bundle b = new Bundle();
				b.putString("text", "done");
				msg.setData(b);
				grpmessageHandler2.sendMessage(msg);
			}
		};
		t.start();
	}
	@Override
	protected void onDestroy() {
		// The handler may already have dismissed this dialog; isShowing skips a second dismiss.
		if (requestDialog != null && requestDialog.isShowing()) {
			requestDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
    public void onBackPressed() {
    	// The back key always returns to the credit list, whichever screen opened this one.
    	finish();
		Intent backScreen = new Intent(DebitTransActivity.this,
				CreditTransActivity.class);
		startActivity(backScreen);
		overridePendingTransition(R.anim.backslide_in_left,
				R.anim.backslide_out_left);

    }
	
	
	/**
	 * Adapts the ModelClassCrDr list to creditdebitrownew rows. getItem and getItemId both return
	 * the position.
	 */
	public class TansAdaptercrdr extends BaseAdapter 
	{
		private Context context;
		private LayoutInflater inflater;
		private List<ModelClassCrDr> detaillist2;

		public TansAdaptercrdr(Context homeScreenActivity, List<ModelClassCrDr> detaillist) {
			context = homeScreenActivity;
			detaillist2 = detaillist;
			inflater = (LayoutInflater) homeScreenActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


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

		public class ViewHolder {
			public TextView row00,row11,row22,row33,row44,row55,row66,textCrDrName;
			public ImageView img00;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{


			ViewHolder holder;
			// Rows are inflated only when none is offered for reuse. The holder in the tag avoids
			// repeated findViewById calls.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.creditdebitrownew, parent, false);
				holder = new ViewHolder();

				holder.row00 = (TextView)convertView.findViewById(R.id.textdatetime);
				holder.row11 = (TextView)convertView.findViewById(R.id.textTxnType);
				holder.row22 = (TextView)convertView.findViewById(R.id.textUserName);
				holder.row33 = (TextView)convertView.findViewById(R.id.textPaymentType);
				holder.row44 = (TextView)convertView.findViewById(R.id.textCurrentAmt);
				holder.row55 = (TextView)convertView.findViewById(R.id.textamount);
				holder.row66 = (TextView)convertView.findViewById(R.id.textRemark);
				holder.textCrDrName = (TextView)convertView.findViewById(R.id.textCrDrName);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ModelClassCrDr rowItem    = (ModelClassCrDr) detaillist2.get(position);

			// CreatedDate carries epoch milliseconds between the last "(" and ")"
			String createdDate = rowItem.getCreatedDate();
			// Epoch milliseconds sit between the last "(" and ")"; for example "x(1234)" yields
			// 1234. A CreatedDate without such digits makes substring or parseLong throw.
			int pFrom = createdDate.lastIndexOf("(");
			int pTo = createdDate.lastIndexOf(")");
			String tempTime = createdDate.substring(pFrom + 1, pTo);
			long dateTime=Long.parseLong(tempTime);
			// hh with the "a" marker gives a 12-hour clock with AM/PM, in the device's default
			// time zone.
			DateFormat df = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss a");
			String dateText = df.format(new Date(dateTime)).toString();

			holder.row00.setText(""+dateText);

			holder.row11.setText(rowItem.getCreditTypeName()+" ("+ rowItem.getPaymentTypeName()+")");
			holder.row22.setText(""+rowItem.getUserName());

			String creditDebitUserName = rowItem.getCreditDebitUserName();
			// replace removes each "null" substring, so a JSON null counterparty prints as an
			// empty name.
			holder.textCrDrName.setText("CreditUserName : "+ creditDebitUserName.replace("null","").trim() );

			String rechargeId = rowItem.getRechargeId().trim();
			// A missing RechargeId ("null" or empty) shows as "ID: 0".
			if (rechargeId.equalsIgnoreCase("null") || rechargeId.length()<=0 ){
				holder.row33.setText("ID: 0"  );
			}
			else {
				holder.row33.setText("ID: "+rechargeId  );
			}

			holder.row44.setText("CurrAmt: \u20b9 "+rowItem.getCurrentAmount()  );
			holder.row55.setText("\u20b9 "+rowItem.getAmount() );

			// Both branches set visibility because recycled rows would otherwise keep the previous
			// item's hidden or shown state.
			if (rowItem.getRemark().equalsIgnoreCase("null") || rowItem.getRemark().length()<=0 ){
				holder.row66.setVisibility(View.GONE);	    				holder.row66.setText(""+rowItem.getRemark()  );
			}else{
				holder.row66.setVisibility(View.VISIBLE);	    			holder.row66.setText(""+rowItem.getRemark()  );
			}
			return convertView;
		}

	}


}
