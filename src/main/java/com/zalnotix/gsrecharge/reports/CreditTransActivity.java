/*
 * Shows the signed-in user's credit transactions as a list. onCreate reads the login from default
 * shared preferences into static AppUtils fields, fills them into a CreditList URL and calls
 * doRequest. doRequest shows a progress dialog, runs the GET on a worker thread and hands the
 * reply to a Handler, which parses the JSON into ModelClassCrDr items and binds them through the
 * inner TansAdaptercrdr. activeProgressDialog is shared by doRequest, that handler and onDestroy.
 * The back arrow and the back key open one of four home screens, chosen by the stored "ut_type";
 * btn_dth switches to DebitTransActivity.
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

import com.zalnotix.gsrecharge.ActivityMainAdmin;
import com.zalnotix.gsrecharge.ActivityMainDealer;
import com.zalnotix.gsrecharge.ActivityMainDistributor;
import com.zalnotix.gsrecharge.ActivityMainFOS;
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

public class CreditTransActivity extends Activity{

	private ListView ListViewcredit;
	private ImageView imageViewback;
	/**
	 * Dialog of the latest request. onDestroy clears it, and the handler compares its own dialog
	 * with it to tell whether the activity is still alive.
	 */
	private Dialog activeProgressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credittrans_screen);
		imageViewback = (ImageView) this.findViewById(R.id.imageViewback);
		ListViewcredit = (ListView)findViewById(R.id.ListViewcredit);
		Button imgbtnrecharge = (Button) this.findViewById(R.id.btn_recharge);
		Button imgbtndth = (Button) this.findViewById(R.id.btn_dth);

		SharedPreferences shared = PreferenceManager
				.getDefaultSharedPreferences(CreditTransActivity.this);
		// Written to static AppUtils fields, so other screens read the same login; a missing key
		// gives "".
		AppUtils.RECHARGE_REQUEST_MOBILENO = (shared.getString("username", ""));
		AppUtils.RECHARGE_REQUEST_PIN = (shared.getString("pin", ""));
		
		// The angle-bracket placeholders are swapped below. They contain no regex metacharacters,
		// so replaceAll matches them literally.
		String FINAL_URLCreditList="https://portal.example/ReCharge/AndroidApi.asmx/CreditList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
		String fnlCreditList=FINAL_URLCreditList;
		// Uri.encode percent-encodes characters such as "$", "\" and "&". The replacement text
		// therefore holds no group references for replaceAll, and cannot break the query string.
		fnlCreditList=fnlCreditList.replaceAll("<pin>", Uri.encode(AppUtils.RECHARGE_REQUEST_PIN));
		fnlCreditList=fnlCreditList.replaceAll("<mob>", Uri.encode(AppUtils.RECHARGE_REQUEST_MOBILENO));
		// The ApiAuthKey comes from the "imeiprefrence" preference, with a fixed fallback when
		// that key is absent.
		fnlCreditList=fnlCreditList.replaceAll("<imei>", Uri.encode(PreferenceManager.getDefaultSharedPreferences(CreditTransActivity.this).getString("imeiprefrence","12345678901254")));
			
		try
		{
			// doRequest returns as soon as the worker thread starts; the list is filled later on
			// the UI thread. Network errors are handled inside the thread, so this catch only sees
			// failures while the dialog is being built.
			doRequest(fnlCreditList);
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
				
				
			}
		});

		imgbtndth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) 
			{
				// finish() drops this screen from the back stack before the debit list opens.
				// overridePendingTransition, called right after startActivity, applies the slide
				// animation to that switch.
				finish();
				Intent intent = new Intent(CreditTransActivity.this,
						DebitTransActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.backslide_in_left,
						R.anim.backslide_out_left);
			}
		});

		imageViewback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// "dealer" or "user" opens the dealer home, "admin" opens the admin home and "fos"
				// opens the FOS home. Any other value, including an unset "", falls through to the
				// distributor home.
				String utypr = PreferenceManager.getDefaultSharedPreferences(CreditTransActivity.this).getString("ut_type","");

				if (utypr.toLowerCase().equalsIgnoreCase("dealer")
						|| utypr.toLowerCase().equalsIgnoreCase("user")) {
					finish();
					Intent backScreen = new Intent(CreditTransActivity.this,
							ActivityMainDealer.class);
					startActivity(backScreen);
					overridePendingTransition(R.anim.backslide_in_left,
							R.anim.backslide_out_left);
				} else if (utypr.toLowerCase().equalsIgnoreCase("admin")) {
					finish();
					Intent backScreen = new Intent(CreditTransActivity.this,
							ActivityMainAdmin.class);
					startActivity(backScreen);
					overridePendingTransition(R.anim.backslide_in_left,
							R.anim.backslide_out_left);

				} else if (utypr.toLowerCase().equalsIgnoreCase("fos")) {
					finish();
					Intent backScreen = new Intent(CreditTransActivity.this,
							ActivityMainFOS.class);
					startActivity(backScreen);
					overridePendingTransition(R.anim.backslide_in_left,
							R.anim.backslide_out_left);

				} else {
					finish();
					Intent backScreen = new Intent(CreditTransActivity.this,
							ActivityMainDistributor.class);
					startActivity(backScreen);
					overridePendingTransition(R.anim.backslide_in_left,
							R.anim.backslide_out_left);
				}

			}
		});


	}

	/**
	 * Shows a non-cancelable progress dialog, fetches fnlurl on a worker thread and fills
	 * ListViewcredit from the reply. The dialog is dismissed in the handler, which always
	 * runs because run() posts its message even when the request throws, or in onDestroy if the
	 * activity goes first; the handler then leaves the views alone.
	 */
	private void doRequest(final String fnlurl) throws Exception{
		final Dialog progressDialog = new Dialog(CreditTransActivity.this,R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater = LayoutInflater.from(CreditTransActivity.this);
		View     alertView   =  inflater.inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(alertView);
		WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
		wmlp.y = getResources().getDisplayMetrics().heightPixels/4;
		progressDialog.getWindow().setAttributes(wmlp);
		progressDialog.setCancelable(false);
		progressDialog.show();
		activeProgressDialog = progressDialog;
		// res and requestFailed are written in run() before sendMessage, and handleMessage reads
		// them only after that message arrives.
		Thread t = new Thread(){


			String res="";
			boolean requestFailed=false;
			

			// The Handler is created while the anonymous Thread is constructed inside doRequest,
			// which runs on the UI thread. It therefore binds to the main looper, so handleMessage
			// may touch views and show toasts.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// After onDestroy the field is null, and after a newer request it points at
					// another dialog. In both cases this stale reply is dropped before any view is
					// touched.
					if(progressDialog != activeProgressDialog) {
						return;
					}
					if(msg.what == 2) {
						List<ModelClassCrDr> myList = new ArrayList<ModelClassCrDr>();

						if(res!=null){
							if(!res.equalsIgnoreCase("")){

								try
								{
									// Wrapping the reply in brackets lets a single object such as
									// {"Status":"True","Data":"[...]"} parse as a one-element
									// array. If several objects arrive, the loop keeps the last
									// Status and Data.
									res="["+res+"]";
									JSONArray arr=new JSONArray(res);
									String Status="",Data="";
									for(int i=0;i<arr.length();i++){
										JSONObject obj=arr.getJSONObject(i);
										Status = obj.getString("Status").trim();
										// getString returns Data as text whether the server sends
										// it as a string or as an array. The text is parsed again
										// as an array below.
										Data = obj.getString("Data").trim();

									}

									// Any Status other than "True" (case ignored) leaves myList
									// empty, and no toast is shown.
									if(Status.equalsIgnoreCase("True")){

										// A row missing one of the keys throws here. Rows added
										// before it stay in myList and are still shown.
										try{
											JSONArray data_arry_crdr = null;
											System.out.println("Data1=="+Data);
											data_arry_crdr = new JSONArray(Data);

											for (int j = 0; j < data_arry_crdr.length(); j++) {
												ModelClassCrDr modelClassCrDr=new ModelClassCrDr();
												JSONObject object = data_arry_crdr.getJSONObject(j);

												modelClassCrDr.setAmount(object.getString("Amount").trim());
												modelClassCrDr.setCurrentAmount(object.getString("CurrentAmount").trim());
												modelClassCrDr.setRemark(object.getString("Remark").trim());
												modelClassCrDr.setUserName(object.getString("UserName").trim());
												modelClassCrDr.setRechargeId(object.getString("RechargeId").trim());
												modelClassCrDr.setCreditTypeName(object.getString("CreditTypeName").trim());
												modelClassCrDr.setPaymentTypeName(object.getString("PaymentTypeName").trim());
												modelClassCrDr.setCreatedDate(object.getString("CreatedDate").trim());
												// The counterparty name is read from "DebitUserName"
												// and shown by the adapter under that label.
												modelClassCrDr.setCreditDebitUserName(object.getString("DebitUserName").trim());

												myList.add(modelClassCrDr);

											}


										}catch(Exception e){
											e.printStackTrace();
										}
									}
								}
								catch(Exception e)
								{
									e.printStackTrace();
									Toast.makeText(CreditTransActivity.this, "Invalid response from server.", Toast.LENGTH_LONG).show();
								}
							}
						}
						// requestFailed leaves res at "", so parsing was skipped and only this
						// toast explains the empty list.
						if(requestFailed){
							Toast.makeText(CreditTransActivity.this, "Unable to load transactions.", Toast.LENGTH_LONG).show();
						}
						// An adapter is set even when myList is empty, so a failed load shows an
						// empty list instead of leaving the spinner up.
						TansAdaptercrdr adapterDipslyVouchers  = new TansAdaptercrdr(CreditTransActivity.this, myList);
						ListViewcredit.setAdapter(adapterDipslyVouchers);
						adapterDipslyVouchers.notifyDataSetChanged();

						progressDialog.dismiss();

					}

				}
			};
			public void run() {
				try {
					// executeHttpGet blocks, which is why it runs here on the worker thread and
					// not in onCreate.
					res=CustomHttpClient.executeHttpGet(fnlurl);
					System.out.println("res=="+res);
				} catch (Exception e) {
					e.printStackTrace();
					requestFailed=true;
				}
				// The message is sent after both success and failure, so the handler gets to
				// dismiss the dialog either way.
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
		// Setting the field to null makes a reply that arrives later fail the check in the
		// handler, so it skips the views of the destroyed activity.
		if (activeProgressDialog != null) {
			activeProgressDialog.dismiss();
			activeProgressDialog = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Same routing by "ut_type" as the back arrow: the back key opens a home screen instead of
		// returning to the previous one.
		String utypr = PreferenceManager.getDefaultSharedPreferences(CreditTransActivity.this).getString("ut_type","");

		if (utypr.toLowerCase().equalsIgnoreCase("dealer")
				|| utypr.toLowerCase().equalsIgnoreCase("user")) {
			finish();
			Intent backScreen = new Intent(CreditTransActivity.this,
					ActivityMainDealer.class);

			startActivity(backScreen);
			overridePendingTransition(R.anim.backslide_in_left,
					R.anim.backslide_out_left);
		} else if (utypr.toLowerCase().equalsIgnoreCase("admin")) {
			finish();
			Intent backScreen = new Intent(CreditTransActivity.this,
					ActivityMainAdmin.class);

			startActivity(backScreen);
			overridePendingTransition(R.anim.backslide_in_left,
					R.anim.backslide_out_left);

		} else if (utypr.toLowerCase().equalsIgnoreCase("fos")) {
			finish();
			Intent backScreen = new Intent(CreditTransActivity.this,
					ActivityMainFOS.class);
			startActivity(backScreen);
			overridePendingTransition(R.anim.backslide_in_left,
					R.anim.backslide_out_left);

		} else {
			finish();
			Intent backScreen = new Intent(CreditTransActivity.this,
					ActivityMainDistributor.class);
			startActivity(backScreen);
			overridePendingTransition(R.anim.backslide_in_left,
					R.anim.backslide_out_left);
		}
	}

	/**
	 * Adapts the parsed ModelClassCrDr list to rows of creditdebitrownew. getItem and getItemId
	 * both return the position, not the model.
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
			// A new row is inflated only when the ListView offers none to reuse. Its views are
			// looked up once and kept in the tag, and recycled rows get their holder back from the
			// tag.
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
			// The text between the last "(" and the last ")" is read as epoch milliseconds; for
			// example "x(1234)" gives 1234. Each CreatedDate needs a ")" with digits before it, or
			// substring or parseLong throws.
			int pFrom = createdDate.lastIndexOf("(");
			int pTo = createdDate.lastIndexOf(")");
			String tempTime = createdDate.substring(pFrom + 1, pTo);
			long dateTime=Long.parseLong(tempTime);
			// HH gives a 24-hour clock. The time zone is the device default.
			DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			String dateText = df.format(new Date(dateTime)).toString();

			holder.row00.setText(""+dateText);

			holder.row11.setText(rowItem.getCreditTypeName()+" ("+ rowItem.getPaymentTypeName()+")");
			holder.row22.setText(""+rowItem.getUserName());
			 String creditDebitUserName = rowItem.getCreditDebitUserName();
			
			// replace strips every "null" substring, so a JSON null, which getString returns as
			// "null", shows as an empty name.
			holder.textCrDrName.setText("DebitUserName : "+ creditDebitUserName.replace("null","").trim() );

			String rechargeId = rowItem.getRechargeId().trim();
			// A RechargeId that is "null" or empty shows as "ID: 0".
			if (rechargeId.equalsIgnoreCase("null") || rechargeId.length()<=0 ){
				holder.row33.setText("ID: 0"  );
			}
			else {
				holder.row33.setText("ID: "+rechargeId  );
			}
			holder.row44.setText("CurrAmt: \u20b9 "+rowItem.getCurrentAmount()  );
			holder.row55.setText("\u20b9 "+rowItem.getAmount() );

			// Visibility is set in both branches because rows are recycled: a remark hidden for
			// one item would otherwise stay hidden for the next.
			if (rowItem.getRemark().equalsIgnoreCase("null") || rowItem.getRemark().length()<=0 ){
				holder.row66.setVisibility(View.GONE);	    				holder.row66.setText(""+rowItem.getRemark()  );
			}else{
				holder.row66.setVisibility(View.VISIBLE);	    				holder.row66.setText(""+rowItem.getRemark()  );
			}

			return convertView;
		}

	}

}
