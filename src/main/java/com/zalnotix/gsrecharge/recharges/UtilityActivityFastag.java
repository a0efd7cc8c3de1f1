/*
 * Runs a Fastag payment screen. The user enters a vehicle number, an alternate mobile number, a
 * customer name and an amount, and picks a bank. The screen builds a space-separated request
 * message that ends with the PIN and shows it with the PIN masked for confirmation. It then sends
 * the message either without waiting (fast mode) or on a worker thread behind a progress dialog
 * that ends in a result dialog. The balance and the last five transactions are fetched and parsed
 * from JSON, and a Handler loop refreshes the transaction list every five seconds between onResume
 * and onPause. onCreate copies the stored username and PIN into AppUtils static fields, and every
 * request reads them from there.
 */
package com.zalnotix.gsrecharge.recharges;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotix.gsrecharge.ActivityMainAdmin;
import com.zalnotix.gsrecharge.ActivityMainDealer;
import com.zalnotix.gsrecharge.ActivityMainDistributor;
import com.zalnotix.gsrecharge.ActivityMainFOS;
import com.zalnotix.gsrecharge.AppUtils;
import com.zalnotix.gsrecharge.CustomAdapter;
import com.zalnotix.gsrecharge.CustomHttpClient;
import com.zalnotix.gsrecharge.R;
import com.zalnotix.gsrecharge.models.ModelClassLastTransaction;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UtilityActivityFastag extends Activity {
	
	private ImageView imageViewback;
	private ImageView imgrefresh;
	private TextView textuserbalance;
	private EditText rechedtmobile;
	private CheckBox chkbxfastrechff;
	private EditText rechedtmobilealt;
	private Button rechbtnphbookalt;
	private EditText rechedtname;
	private EditText rechedtamount;
	private Spinner rechspinbank;
	private Button rechbtnproceed;
	private Button rechbtnproceedcancel;
	private RecyclerView mRecyclerView;
	private RecyclerView.Adapter mAdapter;
	private RecyclerView.LayoutManager mLayoutManager;
	
	/**
	 * Index 0 is a placeholder that the proceed check rejects. The selected entry is inserted as
	 * is as the second space-separated token of the request message, so an entry's text is exactly
	 * what the server receives as the bank.
	 */
	private final String postpaidProviderArray[] = { "Select Bank...",
			"HDFCBank-Fastag", "BankOfBaroda-Fastag", "CanaraBank-Fastag",
			"ICICIBank-Fastag", "IDBIBank-Fastag", "IndusladBank-Fastag",
			"EquitasBank-Fastag", "KotakMahindraBank-Fastag",
			"IDFCFIRSTBank-Fastag", "IndianHighwaysManagementCompanyLtd-Fastag",
			"PaulMerchants-Fastag", "Paytm-Fastag", "FedralBank-Fastag",
			"AirtelPaymentBank-Fastag", "CityUnionBank-Fastag", "KVBBank-Fastag",
			"PunjabNationalBank-Fastag", "SouthIndianBank-Fastag",
			"SBI-Fastag", "AxisBank-Fastag" };
	
	/**
	 * Holds one drawable per bank name, in the same order; both arrays have 21 entries. They are
	 * handed together to the spinner adapter, so adding a bank means adding to both at the same
	 * position.
	 */
	private final Integer[] postpaidProviderArrayImages = { R.drawable.selectopt,
			R.drawable.fthdfc, R.drawable.ftbob, R.drawable.fcanara,
			R.drawable.fticici, R.drawable.fidbi, R.drawable.ftindusind,
			R.drawable.ftequitas, R.drawable.ftkotak, R.drawable.ftidfc,
			R.drawable.ftindusind, R.drawable.fpaulmerch, R.drawable.ftpaytm,
			R.drawable.ftfedral, R.drawable.ftairtel, R.drawable.ftcityunion,
			R.drawable.ftkvb, R.drawable.ftpunjab, R.drawable.ftsouthib,
			R.drawable.ftsbi, R.drawable.ftaxis };


	/**
	 * This single list instance is shared. DownloadLast refills it on the UI thread, and each
	 * HLVAdapter keeps a reference to it rather than a copy.
	 */
	private List<ModelClassLastTransaction> detaillist = new ArrayList<ModelClassLastTransaction>();
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fastag_screen);
		
		textuserbalance =(TextView) findViewById(R.id.textuserbalance);
		
		chkbxfastrechff = (CheckBox) findViewById(R.id.chkbxfastrechff);
		
		rechedtmobile =(EditText) findViewById(R.id.rechedtmobile);
		rechedtmobilealt =(EditText) findViewById(R.id.rechedtmobilealt);
		rechbtnphbookalt = (Button) findViewById(R.id.rechbtnphbookalt);
		rechedtname =(EditText) findViewById(R.id.rechedtname);
		rechedtamount = (EditText) findViewById(R.id.rechedtamount);
		rechspinbank = (Spinner) findViewById(R.id.rechspinbank);
		rechbtnproceed = (Button) findViewById(R.id.rechbtnproceed);
		rechbtnproceedcancel = (Button)findViewById(R.id.rechbtnproceedcancel);
		
		imageViewback=(ImageView) findViewById(R.id.imageViewback);
		imgrefresh =(ImageView) findViewById(R.id.imgrefresh);
		
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		
		Button btnRecharge = (Button) findViewById(R.id.btn_recharge);
		Button btnDth = (Button) findViewById(R.id.btn_dth);
		Button btnPostpaid = (Button) findViewById(R.id.btn_postpaid);
		Button btnFastag = (Button) findViewById(R.id.btn_fastag);
		
		
		  // A missing preference yields an empty string. These AppUtils values are read later by
		  // showBalance, showLast5, createConfirmDialog and both send paths, so they must be set
		  // before any of those run.
		  SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(this);
	        AppUtils.RECHARGE_REQUEST_MOBILENO =appPreferences.getString("username", "");
	        AppUtils.RECHARGE_REQUEST_PIN = appPreferences.getString("pin",  "");
	        
	        // The persisted fast-mode flag decides which send path the confirm button takes;
	        // createConfirmDialog reads it again from preferences.
	        boolean fastrec = appPreferences.getBoolean("fastrech", false);
	        
	        chkbxfastrechff.setChecked(fastrec);
	        
	        CustomAdapter custrAdapter = new CustomAdapter(UtilityActivityFastag.this,R.layout.spinner,postpaidProviderArray,postpaidProviderArrayImages);
			rechspinbank.setAdapter(custrAdapter);

			// A ten-character cap matches the proceed check, which requires exactly ten
			// characters; the contact picker also trims numbers to their last ten digits.
			rechedtmobilealt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
			// Eight characters cap the amount at 99999999.
			rechedtamount.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });

		// With READ_CONTACTS already granted, the picker opens with request code 5, which
		// onActivityResult handles. Otherwise only the permission request runs, and its listener
		// just logs, so the user has to tap again after granting.
		rechbtnphbookalt.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				boolean phconGrant = TedPermissionUtil.isGranted( Manifest.permission.READ_CONTACTS);
				
				if(phconGrant){
					System.out.println("alll granted==============");
					Intent in = new Intent(Intent.ACTION_PICK,
							ContactsContract.Contacts.CONTENT_URI);
					in.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
					startActivityForResult(in, 5);
				}else{
					System.out.println("notttt granted==============");
					
					TedPermission.create()
					.setPermissionListener(permissionlistener)
					.setPermissions( Manifest.permission.READ_CONTACTS)
					.check();
				}
				
				
			}
		});
	        
	        
		// Each tab button finishes this screen before starting the sibling screen, so back
		// navigation does not return here.
		btnRecharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilityActivityFastag.this.finish();
				Intent in =  new Intent(UtilityActivityFastag.this,UtilityActivity.class);
				startActivity(in);
				overridePendingTransition(R.anim.backslide_in_left,
						R.anim.backslide_out_left);
			}
		});

		btnDth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilityActivityFastag.this.finish();
				Intent in =  new Intent(UtilityActivityFastag.this,UtilityGASActivity.class);
				startActivity(in);
				overridePendingTransition(R.anim.backslide_in_left,
						R.anim.backslide_out_left);
			}
		});
		

		
		btnPostpaid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilityActivityFastag.this.finish();
				Intent in =  new Intent(UtilityActivityFastag.this,UtilityActivityInsurance.class);
				startActivity(in);
				overridePendingTransition(R.anim.backslide_in_left,
						R.anim.backslide_out_left);
			}
		});
		
		
		// This tab is the current screen, so its handler is intentionally empty and a tap leaves
		// the user here.
		btnFastag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		
		
		// The flag is written with apply(), which saves it asynchronously. createConfirmDialog
		// reads the stored value rather than the checkbox itself.
		chkbxfastrechff.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				boolean src = chkbxfastrechff.isChecked();
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(UtilityActivityFastag.this).edit(); 
				editor.putBoolean("fastrech", src);
				editor.apply();
			}
		});
		
		
	       
		rechbtnproceed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String emobileno =rechedtmobile.getText().toString().trim();
				String emobilenoalt=rechedtmobilealt.getText().toString().trim();
				String ecustname =rechedtname.getText().toString().trim();
				String eamount = rechedtamount.getText().toString().trim();
				int spbankprovider = rechspinbank.getSelectedItemPosition();
				
				// Checks run in order, and the first failure shows its toast and stops. Only
				// emptiness is checked for the name, vehicle and amount, and only the length is
				// checked for the mobile number.
				if(emobileno.length()<=0){
					Toast.makeText(UtilityActivityFastag.this, "Invalid Vehicle Number.", Toast.LENGTH_LONG).show();
				}else if(emobilenoalt.length() !=10){
					Toast.makeText(UtilityActivityFastag.this, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
				}else if(ecustname.length()<=0){
					Toast.makeText(UtilityActivityFastag.this, "Invalid Customer Name.", Toast.LENGTH_LONG).show();
				}else if(eamount.length()<=0){
					Toast.makeText(UtilityActivityFastag.this, "Invalid Amount.", Toast.LENGTH_LONG).show();
				}else if(spbankprovider<=0){
					Toast.makeText(UtilityActivityFastag.this, "Invalid Bank Selection.", Toast.LENGTH_LONG).show();
				}else{
					// If either value fails to parse, the exception is swallowed and the request
					// goes ahead without a balance check, as before any balance has loaded.
					try{
						double bal = Double.parseDouble(eamount);
						 double curbal = Double.parseDouble(textuserbalance.getText().toString().trim());
						 
						 if(curbal <bal){
							 Toast.makeText(UtilityActivityFastag.this, "Insufficient Balance. Pay Amount is more than Balance.", Toast.LENGTH_LONG).show();
							 return;
						 }
					}catch (Exception e) {
						
					}
					
					   // Spaces become underscores so that each field stays inside one
					   // space-separated token, and dashes join the subfields. Example: bank 1,
					   // vehicle "MH 12 AB 1234", name "Test User", mobile 9876543210 and amount
					   // 500 give "BP HDFCBank-Fastag MH_12_AB_1234-NA-NA-Test_User-9876543210 500
					   // " followed by the PIN.
					   String msgtofos = "BP "+postpaidProviderArray[ spbankprovider]+" "+URLEncoder.encode(emobileno.replace(" ", "_")) +"-"+"NA"+"-"+"NA"+"-"+URLEncoder.encode(ecustname.replace(" ", "_"))+"-"+emobilenoalt+" "+eamount+" "+AppUtils.RECHARGE_REQUEST_PIN;					
						
					   // The inputs are cleared before the dialog appears, so cancelling the
					   // dialog discards what was typed.
					   rechedtmobile.setText("");
					   rechedtmobilealt.setText("");
					   rechedtname.setText("");
					   rechedtamount.setText("");
					   rechspinbank.setSelection(0);
					   createConfirmDialog(msgtofos);
			       }
			}
		});
		
		
		rechbtnproceedcancel.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				rechedtmobile.setText("");
				   rechedtmobilealt.setText("");
				   rechedtname.setText("");
				   rechedtamount.setText("");
				   rechspinbank.setSelection(0);
			}
		});
		
		
		imageViewback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				  // The stored role picks the home screen: "dealer" or "user" opens the dealer
				  // screen, then admin, then fos. Any other value, including a missing one, opens
				  // the distributor screen. onBackPressed repeats this same mapping.
				  SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(UtilityActivityFastag.this);
			        String usrtypea =appPreferences.getString("ut_type", "");
			        if(usrtypea.toLowerCase().equalsIgnoreCase("dealer") || usrtypea.toLowerCase().equalsIgnoreCase("user")){
			        	UtilityActivityFastag.this.finish();
			        	Intent i = new Intent(UtilityActivityFastag.this,ActivityMainDealer.class);
						startActivity(i);
						overridePendingTransition(R.anim.backslide_in_left,
								R.anim.backslide_out_left);
			        	
			        }else if(usrtypea.toLowerCase().equalsIgnoreCase("admin")){
			        	UtilityActivityFastag.this.finish();
			        	Intent i = new Intent(UtilityActivityFastag.this,ActivityMainAdmin.class);
						startActivity(i);
						overridePendingTransition(R.anim.backslide_in_left,
								R.anim.backslide_out_left);
			        	
			        }else if(usrtypea.toLowerCase().equalsIgnoreCase("fos")){
			        	UtilityActivityFastag.this.finish();
			        	Intent i = new Intent(UtilityActivityFastag.this,ActivityMainFOS.class);
						startActivity(i);
						overridePendingTransition(R.anim.backslide_in_left,
								R.anim.backslide_out_left);
			        	
			        }else{
			        	UtilityActivityFastag.this.finish();
			        	Intent i = new Intent(UtilityActivityFastag.this,ActivityMainDistributor.class);
						startActivity(i);
						overridePendingTransition(R.anim.backslide_in_left,
								R.anim.backslide_out_left);
			        	
			        }
			       
			}
		});
		
		
		// A manual refresh runs the same two fetches that onCreate and the timed runner use.
		imgrefresh.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				showBalance();
				showLast5();
			}
		});
		
		// Only the balance is fetched here. The transaction list starts empty and is filled by the
		// runner that onResume posts.
		showBalance();
		detaillist.clear();
		mRecyclerView.setHasFixedSize(true);

        // The recent transactions scroll sideways as cards.
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new HLVAdapter(UtilityActivityFastag.this,detaillist);
        mRecyclerView.setAdapter(mAdapter);
	}
	
	
	@Override
	protected void onPause() {
		// Removing the pending runner stops the five-second polling while the screen is not
		// visible.
		super.onPause();
		try{
			hand.removeCallbacks(runner);
		}catch (Exception e) {
			
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		  // Any pending runner is removed before posting so that repeated resumes never start two
		  // loops. post() runs the runner at once, and it then reschedules itself.
		  try{hand.removeCallbacks(runner);}catch(Exception e){}
	        try{hand.post(runner);}catch(Exception e){}
	}
	
	
	
	
	
	private void showLast5(){
		// The mobile number, PIN and stored key replace the placeholders in the query string;
		// PageSize asks the server for five rows.
		String URL = new String("https://api.example/ReCharge/AndroidApi.asmx/LastTransaction?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&PageSize=5");
		URL = URL.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
		URL = URL.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(UtilityActivityFastag.this);
		// When no key has been stored, a fixed default string is sent instead.
		String regId = prefs.getString("imeiprefrence", "12345678901254");
		URL = URL.replaceAll("<imei>", regId);
		
		DownloadLast downloadTask = new DownloadLast();
		// execute() uses the default AsyncTask executor, unlike showBalance, which uses the thread
		// pool.
		downloadTask.execute(URL);
	}

	private void showBalance(){
		String URL = new String("https://api.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>");
		URL = URL.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
		URL = URL.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(UtilityActivityFastag.this);
		String regId = prefs.getString("imeiprefrence", "12345678901254");
		URL = URL.replaceAll("<imei>", regId);
		
		DownloadBal downloadTask = new DownloadBal();
		// On Honeycomb and later, the balance fetch runs in the shared thread pool, so it is not
		// queued behind other tasks on the default serial executor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, URL);
		} else {
			downloadTask.execute(URL);
		}
		
	}
	
	/**
	 * Shows the request with the PIN masked. CONFIRM sends the unmasked rechMsg through whichever
	 * path the stored fast-mode flag selects.
	 */
	private void createConfirmDialog(final String rechMsg) {
		final Dialog dialog = new Dialog(UtilityActivityFastag.this);
		dialog.getWindow();

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);

		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		try {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		} catch (Exception E) {
		}

		TextView dialogtitleet = (TextView) dialog
				.findViewById(R.id.textViewtitle1);
		dialogtitleet.setText("Confirm Details");
		
		// Mask the PIN before showing the request text
		String star = "";
		// Builds one asterisk per PIN character; a PIN of "1234" becomes "****".
		for (int i = 0; i < AppUtils.RECHARGE_REQUEST_PIN.length(); i++) {
			star = star + "*";
		}
		
		// Only the space-preceded PIN is replaced, which matches how the proceed handler appends
		// it; "... 500 1234" is shown as "... 500 ****".
		String rechMsgm = rechMsg.replace(" " + AppUtils.RECHARGE_REQUEST_PIN, " " + star);
		
		SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(UtilityActivityFastag.this);
        // The flag is read once when the dialog opens and captured by the confirm listener.
        final boolean fastr =appPreferences.getBoolean("fastrech", false);
		
		
		final TextView dialogTVet = (TextView) dialog
				.findViewById(R.id.textViewmsg1);
		dialogTVet.setText(rechMsgm);
		// The dialog is not cancelable, so only its two buttons can close it.
		dialog.setCancelable(false);

		Button BTN_OK = (Button) dialog.findViewById(R.id.BTN_OK1);
		BTN_OK.setText("CONFIRM");
		BTN_OK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The fast path returns at once. doRequest can throw while setting up its progress
				// dialog, and that shows an error toast. The confirm dialog is dismissed in every
				// case.
				try {
					if(fastr){
						fastrechargeMethodtrf(AppUtils.RECHARGE_REQUEST_MOBILENO,rechMsg);
					}else{
						doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, rechMsg);	
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(UtilityActivityFastag.this,
							"Error in sending request.", Toast.LENGTH_LONG).show();
				}
				dialog.dismiss();
			}
		});

		Button BTN_CANCEL = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
		BTN_CANCEL.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {				
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	
	
/**
 * Builds the same request URL as doRequest but does not wait for the reply. The toast appears
 * right away, and DofastRechargetrf later shows the server reply as a toast and refreshes the
 * balance.
 */
private void fastrechargeMethodtrf(String mobileNo ,String message){
		
		
		
		String MessageBody = new String("https://api.example/ReCharge/APIs.aspx?");
		String URL = new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>");
			
			// The whole message is URL-encoded as one query value, so its spaces become "+" and it
			// does not split the query string.
			URL = URL.replaceAll("<message>", URLEncoder.encode(message));
			URL = URL.replaceAll("<mobile_number>", mobileNo);
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(UtilityActivityFastag.this);
			String regId = prefs.getString("imeiprefrence", "12345678901254");
			
		
			URL = URL.replaceAll("<imei>",  regId);
	
		
		// This toast appears before the request is sent, whatever the outcome turns out to be.
		Toast.makeText(UtilityActivityFastag.this, "Traffic Memo Submitted Successfully.", Toast.LENGTH_SHORT).show();
		
		 DofastRechargetrf httptask = new DofastRechargetrf();
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		        {
		        	 httptask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,MessageBody+URL);
		        }
		        else
		        {
		        	httptask.execute(MessageBody+URL);
		        }
		

		}

	/**
	 * Shows a non-cancelable progress dialog, performs the blocking GET on a new thread, and
	 * passes the result back to the UI thread through a Handler message.
	 */
	private void doRequest(final String mobileNo ,final String message) throws Exception {

		final Dialog progressDialog = new Dialog(UtilityActivityFastag.this,
				R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater li = LayoutInflater.from(UtilityActivityFastag.this);
		final View dialogView = li.inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(
				R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(dialogView);
		WindowManager.LayoutParams wmlp = progressDialog.getWindow()
				.getAttributes();
		
		// Moves the progress dialog down by a quarter of the screen height; on a 1920-pixel-tall
		// display that is 480 pixels.
		wmlp.y = getResources().getDisplayMetrics().heightPixels / 4; 
		progressDialog.getWindow().setAttributes(wmlp);
		progressDialog.setCancelable(false);
		progressDialog.show();

		new Thread() {
			// The worker thread writes this field before sending the message, and the handler
			// reads it afterwards, so the handler sees the final reply.
			String res = "";
			
			 // A Handler created with no arguments binds to the Looper of the thread that
			 // constructs it. This field initialiser runs when the Thread object is created in
			 // doRequest on the UI thread, so handleMessage can touch dialogs.
			 Handler grpmessageHandler2 = new Handler() {  	        	
			        @Override
			        public void handleMessage(Message grpmsg) {
			            super.handleMessage(grpmsg);
			            // Code 2 is the only message sent, and the bundle attached to it is never
			            // read here.
			            if (grpmsg.what == 2) {
			            	progressDialog.dismiss();
			            	 // Each "</br>" in the reply is shown as a line break with a dashed
			            	 // divider under it.
			            	 res =res.replace("</br>", "\n------------------------\n");
			            	getInfoDialog(res);
			            	// The balance is refreshed after every reply, including the error
			            	// text.
			            	showBalance();
			            }
			        }
			    };
			
			public void run() {


				String MessageBody = new String("https://api.example/ReCharge/APIs.aspx?");
				String URL = new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>");
					
					URL = URL.replaceAll("<message>", URLEncoder.encode(message));
					URL = URL.replaceAll("<mobile_number>", mobileNo);
					
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(UtilityActivityFastag.this);
					String regId = prefs.getString("imeiprefrence", "12345678901254");
					
					URL = URL.replaceAll("<imei>",  regId);
			

				try {					
					res = CustomHttpClient
							.executeHttpGet(MessageBody+URL);
				} catch (Exception e) {
					e.printStackTrace();
					res = "Error in sending request.";
				}

				// This message is sent even when the request threw. That
				// guarantees the non-cancelable progress dialog is always dismissed.
				Message msg = Message.obtain();
				msg.what = 2;
				Bundle b = new Bundle();					
				b.putString("text", "done");
				msg.setData(b);
				grpmessageHandler2.sendMessage(msg);
                   
			}
		}.start();

	}
	
/**
 * Shows the server reply in the shared custom dialog layout. Long text scrolls inside the text
 * view, and both buttons only close the dialog.
 */
private void getInfoDialog(String msg) {
	final Dialog dialog = new Dialog(UtilityActivityFastag.this);
	dialog.getWindow();

	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.customdialog);

	dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
			WindowManager.LayoutParams.WRAP_CONTENT);
	try {
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
	} catch (Exception E) {
	}

	TextView dialogtitleet = (TextView) dialog
			.findViewById(R.id.textViewtitle1);
	dialogtitleet.setText("Fastag Load Balanace");
	
	final TextView dialogTVet = (TextView) dialog
			.findViewById(R.id.textViewmsg1);
	dialogTVet.setText(msg);
	dialogTVet.setMovementMethod(new ScrollingMovementMethod());
	dialog.setCancelable(false);

	Button BTN_OK = (Button) dialog.findViewById(R.id.BTN_OK1);
	BTN_OK.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dialog.dismiss();
		
        	
		}
	});

	Button BTN_CANCEL = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
	BTN_CANCEL.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			
			dialog.dismiss();
		}
	});

	dialog.show();
}

	/**
	 * Returns the raw reply body, or an empty string on any failure. Only one URL is ever passed,
	 * so the loop just keeps that one result.
	 */
	public class DownloadBal extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			String bal = "";
			for (String url : urls) {
				try {
					bal = CustomHttpClient.executeHttpGet(url).toString();
					System.out.println("bal=" + bal);

				} catch (Exception e) {
					e.printStackTrace();
					bal = "";
				}
			}
			return bal;
		}
		
		@Override
		protected void onPostExecute(String res) {
			// An empty result means the fetch failed, and the balance text is left as it was.
			if (res == null || res.equals("")) {

			} else {
				// Wrapping the body in brackets lets a single JSON object parse as a one-element
				// array. The loop keeps the Status and Data of the last element.
				res = "[" + res + "]";
				try {
					JSONArray nm = new JSONArray(res);
					String status = "", messg = "", balance = "";
					for (int i = 0; i < nm.length(); i++) {

						JSONObject c = nm.getJSONObject(i);
						status = c.getString("Status").trim();
						messg = c.getString("Data").trim();
					}

					// Data is wrapped and parsed the same way. A body of
					// {"Status":"True","Data":{"Balance":"1500.00"}} sets the text to "1500.00",
					// which the proceed handler later parses for its balance check. Any parse
					// error leaves the text unchanged.
					if (status.equalsIgnoreCase("True")) {
						messg = "[" + messg + "]";
						JSONArray ner = new JSONArray(messg);

						for (int j = 0; j < ner.length(); j++) {
							JSONObject obj = ner.getJSONObject(j);
							balance = obj.getString("Balance").trim();
						}

						textuserbalance.setText(""+balance);

					}
				} catch (Exception e) {

				}
			}

		}

	}
	
	/**
	 * Returns the reply body, or on failure the exception's message, and onPostExecute shows
	 * whichever it got as a toast.
	 */
	public class DofastRechargetrf extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			String bal = "";
			for (String url : urls) {
				try {
					bal = CustomHttpClient.executeHttpGet(url).toString();
					System.out.println("bal=" + bal);

				} catch (Exception e) {
					bal = e.getMessage();
					e.printStackTrace();
				}
			}
			return bal;
		}
		
		@Override
		protected void onPostExecute(String result) {
			try{
				Toast.makeText(UtilityActivityFastag.this, result, Toast.LENGTH_LONG).show(); 
			}catch (Exception e) {
				
			}
			
			// Refreshes the balance after the fast request, whatever the reply was.
			try{
				showBalance();
			}catch (Exception e) {
				
			}
		}
	}


	@Override
	public void onBackPressed() {
		 // Uses the same role-to-screen mapping as the back arrow in onCreate.
		 SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(UtilityActivityFastag.this);
	        String usrtypea =appPreferences.getString("ut_type", "");
	        if(usrtypea.toLowerCase().equalsIgnoreCase("dealer") || usrtypea.toLowerCase().equalsIgnoreCase("user")){
	        	UtilityActivityFastag.this.finish();
	        	Intent i = new Intent(UtilityActivityFastag.this,ActivityMainDealer.class);
				startActivity(i);
				overridePendingTransition(R.anim.backslide_in_left,
						R.anim.backslide_out_left);
	        	
	        }else if(usrtypea.toLowerCase().equalsIgnoreCase("admin")){
	        	UtilityActivityFastag.this.finish();
	        	Intent i = new Intent(UtilityActivityFastag.this,ActivityMainAdmin.class);
				startActivity(i);
				overridePendingTransition(R.anim.backslide_in_left,
						R.anim.backslide_out_left);
	        	
	        }else if(usrtypea.toLowerCase().equalsIgnoreCase("fos")){
	        	UtilityActivityFastag.this.finish();
	        	Intent i = new Intent(UtilityActivityFastag.this,ActivityMainFOS.class);
				startActivity(i);
				overridePendingTransition(R.anim.backslide_in_left,
						R.anim.backslide_out_left);
	        	
	        }else{
	        	UtilityActivityFastag.this.finish();
	        	Intent i = new Intent(UtilityActivityFastag.this,ActivityMainDistributor.class);
				startActivity(i);
				overridePendingTransition(R.anim.backslide_in_left,
						R.anim.backslide_out_left);
	        	
	        }
	}	
	

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {

		// Code 5 is the only request code this screen starts, from the contact picker.
		switch (reqCode) {
		case (5):

			if (resultCode == Activity.RESULT_OK) {
				try {
					// Only the phone NUMBER column of the picked row is requested, and only the
					// first row is used.
					Uri contactData = data.getData();
					Cursor cursor1 = getContentResolver().query(contactData,
							new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
					if (cursor1 != null) {
						try {
						if (cursor1.moveToNext()) {
							String phno_bill = cursor1.getString(0).trim();
							System.out.println("phone1=" + phno_bill);

							// Strips every non-digit. "+91 98765-43210" becomes "919876543210",
							// which has twelve digits and is trimmed to "9876543210". Fewer than
							// ten digits leaves the field unchanged.
							phno_bill = phno_bill.replaceAll("[\\D]", "")
									.trim();
							System.out.println("phone2=" + phno_bill);

							// Keep only the last 10 digits of the picked number
							if (phno_bill.length() >= 10) {
								if (phno_bill.length() > 10) {
									phno_bill = phno_bill.substring(
											phno_bill.length() - 10, phno_bill
													.length());
								}
								rechedtmobilealt.setText(""+phno_bill);
							} else {
								System.out.println("else phone1 length small");
							}

						}
						} finally {
							// The cursor is closed in finally, so it is released even when reading
							// the number throws.
							cursor1.close();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Both callbacks only log. Granting does not open the contact picker, so the user has to tap
	 * the button again.
	 */
	PermissionListener permissionlistener = new PermissionListener() {
		@Override
		public void onPermissionGranted() {
			System.out.println("permission granted==============");
		}

		@Override
		public void onPermissionDenied(List<String> deniedPermissions) {
			System.out.println("permission denied==============" + deniedPermissions.toString());
		}

	};
	
	
	
    /**
     * Renders each transaction as a horizontal card, reading from the shared list it was given.
     */
    public class HLVAdapter extends RecyclerView.Adapter<HLVAdapter.ViewHolder> {
        private Context context;
        private List<ModelClassLastTransaction> alName;

        public HLVAdapter(Context con ,List<ModelClassLastTransaction> al) {
            super();
            context=con;
            alName=al;
        }

        @Override
        public int getItemCount() {
            return alName.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup vg, int i) {
        	View view = LayoutInflater.from(vg.getContext())
                    .inflate(R.layout.lasttransrownewrech, vg, false);
            ViewHolder iv = new ViewHolder(view);
            return iv;
        }

        @Override
        public void onBindViewHolder(ViewHolder vv, int i) {
            ModelClassLastTransaction k = alName.get(i);
            
            vv.textoperatornm.setText(""+k.getServiceName());
           
            // CreatedDate holds the epoch millis between parentheses
            String rawDate =k.getCreatedDate();
            // Takes the text between the last "(" and the last ")" and parses it as a long.
            // Nothing in this method catches a failure of that parse.
            long timestampx = Long.parseLong(rawDate.substring(rawDate.lastIndexOf("(") + 1,   rawDate.lastIndexOf(")")));
            // Formats with the device's default locale and time zone in 12-hour time with AM/PM.
            SimpleDateFormat sdfu = new SimpleDateFormat("dd MMM yyyy hh:mm:ss a");
            String regdateu = sdfu.format(new Date(timestampx)).toString();
        		
            vv.row00.setText(""+regdateu);
            
            
            String status = k.getStatus().toUpperCase();   
            String typepr = k.getServiceName().toUpperCase();
            k.getIncentive();
            String surcharge = k.getSurcharge();
            String commission = k.getCommission();
            
            // A non-zero surcharge takes priority over commission, and the row is left blank when
            // both are zero. DownloadLast strips "%" from the commission, and it is added back
            // here by CommissionType; 2.5 with Percentage reads "Commission 2.5 %".
            if(!AppUtils.isZeroAmount(surcharge)){
            	vv.row11.setText("Surcharge "+surcharge);
            }else if(!AppUtils.isZeroAmount(commission)){
            	
            	if(k.getCommissionType().equalsIgnoreCase("Percentage")){
            		vv.row11.setText("Commission "+commission+" %");
            	}else{
            		vv.row11.setText("Commission ₹ "+commission);
            	}
            	
            }else{
            	vv.row11.setText("");
            }
            
            
            try{
            	
            	String custinfo = k.getCustinfo().trim();
            	
            	// Customer info appears only when it is longer than ten characters; empty or
            	// shorter text keeps the view hidden.
            	if(custinfo.equalsIgnoreCase("")){
            		vv.texttxncustinfo.setText(""+custinfo);
            		vv.texttxncustinfo.setVisibility(android.view.View.GONE);
            	}else{
            		
            		 if(custinfo.length()>10){
            			 vv.texttxncustinfo.setVisibility(android.view.View.VISIBLE);
            			 vv.texttxncustinfo.setText(""+custinfo);
            		 }else{
            			 vv.texttxncustinfo.setText(""+custinfo);
            			 vv.texttxncustinfo.setVisibility(android.view.View.GONE);
            		 }
            		 
            	}
            	
            }catch (Exception e) {
            	vv.texttxncustinfo.setVisibility(android.view.View.GONE);
				e.printStackTrace();
			}
            
            
            vv.row22.setText(""+k.getMobileNo());
            vv.row331.setText("Txn. ID: "+k.getOperatorId());
            vv.row332.setText("Recharge ID: "+k.getRechargeId());
            vv.row551.setText("Open: ₹ "+k.getOpeningBal());
            vv.row552.setText("Close: ₹ "+k.getClosingBal());
            vv.row66.setText("₹ "+k.getAmount());
            vv.row44.setText(""+status);
            
            
            // The status is uppercased, so "failed" also matches. FAIL is checked before SUCCESS,
            // which colours the row red, then green, and grey for any other status.
            if(status.contains("FAIL")){
            	vv.tableRowsucfail.setBackgroundColor(Color.parseColor("#ff0000"));
            	vv.row44.setTextColor(Color.parseColor("#ff0000"));
            }else if(status.contains("SUCCESS")){
            	vv.row44.setTextColor(Color.parseColor("#00e500"));
            	vv.tableRowsucfail.setBackgroundColor(Color.parseColor("#00e500"));
            }else{
            	vv.tableRowsucfail.setBackgroundColor(Color.parseColor("#d1d1d1"));
            	vv.row44.setTextColor(Color.parseColor("#000000"));
            }
            
            
            
			// Scans every provider name and keeps the last one whose uppercased name is contained
			// in the service name. "VI" gets its own image first because a substring match on it
			// is handled separately below.
			int allcunt = AppUtils.allProviderArray.length;
			int matchcnt = -1;
			for (int j = 0; j < allcunt; j++) {
				String curropr =AppUtils.allProviderArray[j];
				if(typepr.contains(curropr.toUpperCase())){
					matchcnt =j;
				}
			}
			
			try {
				if(typepr.equalsIgnoreCase("VI")){
					vv.img00.setImageResource(R.drawable.vi );
				}else{
					if(matchcnt != -1){
						vv.img00.setImageResource(AppUtils.allProviderArrayImages[matchcnt]);
					}else{
						vv.img00.setImageResource(R.drawable.noop);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				vv.img00.setImageResource(R.drawable.noop );
			}
        }

        /**
         * Looks up each row's views once when the row is inflated, so binding only sets values.
         */
        public class ViewHolder extends  RecyclerView.ViewHolder {
            public TextView row00,row11,row22,row331,row332,row551,row552,row66,row44,textoperatornm,texttxncustinfo;
            public TableRow tableRowsucfail;
            public ImageView img00;
            public ViewHolder(View view) {
                super(view);

                tableRowsucfail = (TableRow) view.findViewById(R.id.tableRowsucfail);
                row00 = (TextView) view.findViewById(R.id.textdatetime);
            	row11 = (TextView) view.findViewById(R.id.textinsentive);
            	 row22 = (TextView) view.findViewById(R.id.textmobileno);
            	row331 = (TextView) view.findViewById(R.id.texttransactionid1);
            	row332 = (TextView) view.findViewById(R.id.texttransactionid2);
            	row44 = (TextView) view.findViewById(R.id.textstatus);
            	row551 = (TextView) view.findViewById(R.id.textbalance1);
            	row552 = (TextView) view.findViewById(R.id.textbalance2);
            	row66 = (TextView) view.findViewById(R.id.textamount);
            	img00 =(ImageView) view.findViewById(R.id.imageoperator);
            	
            	texttxncustinfo =(TextView) view.findViewById(R.id.texttxncustinfo);
            	textoperatornm =(TextView) view.findViewById(R.id.textoperatornm);
            }
        }
	}
	
	/**
	 * The Handler is created while the activity is constructed on the main thread, so the runner
	 * runs on the UI thread.
	 */
	private Handler hand =new Handler();
	   // Refreshes the last transactions every 5 seconds while the screen is visible
	   private Runnable runner =new Runnable(){
		@Override
		public void run() {
			
			try{
				 // The runner reschedules itself before calling showLast5, so an exception there
				 // does not stop the loop. Each tick starts a new download whether or not the
				 // previous one has finished.
				 hand.postDelayed(this, 5000);
				 showLast5();
			}catch(Exception e){
				e.printStackTrace();		
			}
			
		}};
		
		
/**
 * Fetches the last transactions and rebuilds detaillist from the JSON reply, then attaches a new
 * adapter.
 */
public class DownloadLast extends AsyncTask<String, Void, String> {
		
		@Override
		protected String doInBackground(String... urls) {
			String first ="";
			for (String url : urls) {
				try {
					first =CustomHttpClient.executeHttpGet(url).toString();
					System.out.println("last5="+first);
					
				} catch (Exception e) {
					e.printStackTrace();			
					first ="";
				}
			}
			return first;
		}
		
		
		@Override
		protected void onPostExecute(String result) {	
			// The list is cleared first, so an empty reply, a False status or any parse error
			// leaves the list empty.
			detaillist.clear();
			
			if(result ==null || result.equals("")){
				
			}else{
			
			  String status ="",data ="";
				try{

					// Uses the same bracket wrap as DownloadBal, but here Data is parsed directly
					// as a JSON array of transactions.
					result ="["+result +"]";
					JSONArray nm = new JSONArray(result);				
					for (int i = 0; i < nm.length(); i++) {
						JSONObject c = nm.getJSONObject(i);				
						status =c.getString("Status").trim();
						c.getString("Message").trim();
						data =c.getString("Data").trim();
					}

					if(status.equalsIgnoreCase("True")){	
						
						JSONArray ner = new JSONArray(data);
						
						for (int i = 0; i < ner.length(); i++) {
							
							 JSONObject c = ner.getJSONObject(i);
							 
							  ModelClassLastTransaction modellecturenotes = new ModelClassLastTransaction();
							 
							  // A missing required field drops the whole list
							  modellecturenotes.setRechargeId(c.getString("RechargeId").trim());
							  modellecturenotes.setServiceName(c.getString("ServiceName").trim());
							  modellecturenotes.setMobileNo(c.getString("MobileNo").trim());
							  modellecturenotes.setAmount(c.getString("Amount").trim());
							  modellecturenotes.setStatus(c.getString("Status").trim());
							  modellecturenotes.setOperatorId(c.getString("OperatorId").trim());
							  modellecturenotes.setCreatedDate(c.getString("CreatedDate").trim());
							  
							  modellecturenotes.setSurcharge(c.getString("PersonalSurcharge").trim());
							  modellecturenotes.setIncentive(c.getString("Incentive").trim());
							  modellecturenotes.setRechargeType(c.getString("RechargeType").trim());
							  modellecturenotes.setOpeningBal(c.getString("OpeningBal").trim());
							  modellecturenotes.setClosingBal(c.getString("ClosingBal").trim());
							  // The "%" is removed so the stored commission is a bare number;
							  // onBindViewHolder adds the unit back based on CommissionType.
							  modellecturenotes.setCommission(c.getString("Commission").replace("%","").trim());
							  // Optional fields fall back to defaults when absent, so their
							  // absence does not drop the row.
							  try{modellecturenotes.setMDS(c.getString("MDS").trim());}catch(Exception e){modellecturenotes.setMDS("NA");}
							  try{modellecturenotes.setCommissionType(c.getString("CommissionType").trim());}catch(Exception e){modellecturenotes.setCommissionType("Percentage");}
							  try{modellecturenotes.setDist(c.getString("Dist").trim());}catch(Exception e){modellecturenotes.setDist("NA");}
							  try{modellecturenotes.setDealer(c.getString("Dealer").trim());}catch(Exception e){modellecturenotes.setDealer("NA");}
							  
							  try{
								  // Splits on "-" and reads the name from part 2 and the mobile
								  // from part 3, turning underscores back into spaces.
								  // "X-Y-CustName:Test_User-CustMobileNo:9876543210" gives "Test
								  // User (9876543210)". Fewer than four parts throws, which sets
								  // the info to empty.
								  String cust = c.getString("otherparameter").trim();
								  if(cust.contains("-")){
									  String[] custa =cust.split("-");
									  for (int j = 0; j < custa.length; j++) {
										  String custname =custa[2].replace("CustName:", "").replace("_", " ").trim();
										  String custmob  =custa[3].replace("CustMobileNo:", "").trim();
										 modellecturenotes.setCustinfo(""+custname+" ("+custmob+")");
									}
								  }else{
									  modellecturenotes.setCustinfo("");
								  }
							  }catch (Exception e) {
								  modellecturenotes.setCustinfo("");
							  }
							  
							  
							  
							  
							  detaillist.add(modellecturenotes);
							  
						}

					}else{
						detaillist.clear();
					}

				}catch(Exception e){
					
					detaillist.clear();
				}
			}
			
			
			

			// Installs a new layout manager and adapter on every refresh instead of notifying the
			// existing adapter, so every card is bound again from detaillist.
			mRecyclerView.setHasFixedSize(true);

	        mLayoutManager = new LinearLayoutManager(UtilityActivityFastag.this, LinearLayoutManager.HORIZONTAL, false);
	        mRecyclerView.setLayoutManager(mLayoutManager);

	        mAdapter = new HLVAdapter(UtilityActivityFastag.this,detaillist);
	        mRecyclerView.setAdapter(mAdapter);
			
			
		}
	}

}
