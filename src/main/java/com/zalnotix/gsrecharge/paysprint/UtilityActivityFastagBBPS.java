/*
 * Runs a FASTag bill-payment screen. The user picks a bank from a spinner and enters a vehicle
 * number, an alternate mobile number and an amount. The user can fetch customer details first, and
 * then confirms a space-separated "BP" command that is sent as an HTTP GET. The username and PIN
 * copied into AppUtils in onCreate feed every request: balance, last five transactions, bill fetch
 * and payment. Between onResume and onPause a Handler runnable re-fetches the last five
 * transactions every 5 seconds, and each reply rebuilds the horizontal RecyclerView. After
 * confirmation, the stored "fastrech" flag picks one of two send paths: a fire-and-forget
 * AsyncTask, or a worker thread behind a blocking progress dialog. Both paths refresh the balance
 * when the reply arrives.
 */
package com.zalnotix.gsrecharge.paysprint;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;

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

public class UtilityActivityFastagBBPS extends Activity {

	/**
	 * Shows the balance written by DownloadBal. The proceed handler parses this text as a double
	 * to compare it with the amount, so the balance check applies only while it holds a plain
	 * number.
	 */
	private TextView textuserbalance;
	private EditText rechedtmobile,rechedtmobilealt,rechedtname,rechedtamount;
	private Button rechbtnphbookalt,rechbtnproceed,utbtncustinfo,rechbtnproceedcancel;
	private CheckBox chkbxfastrechff;
	private Spinner rechspinbank;
	private RecyclerView mRecyclerView;
	private Adapter mAdapter;
	private LayoutManager mLayoutManager;
	private ImageView imageViewback, imgrefresh;

	/**
	 * Spinner labels, where index 0 is a prompt that both the fetch and the proceed buttons
	 * reject. The selected label itself, not an id, is sent as the service name in the bill fetch
	 * and as the bank token of the payment command, so editing a label changes what goes to the
	 * server.
	 */
	private final String postpaidProviderArray[] = new String[] { "Select Bank...",
			"HDFCBank-Fastag",
			"BankOfBaroda-Fastag",
			"CanaraBank-Fastag",
			"ICICIBank-Fastag",
			"IDBIBank-Fastag",
			"IndusladBank-Fastag",
			"EquitasBank-Fastag",
			"KotakMahindraBank-Fastag",
			"IDFCFIRSTBank-Fastag",
			"IndianHighwaysManagementCompanyLtd-Fastag",
			"PaulMerchants-Fastag",
			"Paytm-Fastag",
			"FedralBank-Fastag",
			"AirtelPaymentBank-Fastag",
			"CityUnionBank-Fastag",
			"KVBBank-Fastag",
			"PunjabNationalBank-Fastag",
			"SouthIndianBank-Fastag",
			"SBI-Fastag",
			"AxisBank-Fastag"};

	/**
	 * Images paired by position with postpaidProviderArray through CustomAdapter. Both arrays must
	 * keep the same length and order, with position 0 holding the prompt image.
	 */
	private final Integer[] postpaidProviderArrayImages = new Integer[] {R.drawable.selectopt,
			R.drawable.fthdfc,
			R.drawable.ftbob,
			R.drawable.fcanara,
			R.drawable.fticici,
			R.drawable.fidbi,
			R.drawable.ftindusind,
			R.drawable.ftequitas,
			R.drawable.ftkotak,
			R.drawable.ftidfc,
			R.drawable.ftindusind,
			R.drawable.fpaulmerch,
			R.drawable.ftpaytm,
			R.drawable.ftfedral,
			R.drawable.ftairtel,
			R.drawable.ftcityunion,
			R.drawable.ftkvb,
			R.drawable.ftpunjab,
			R.drawable.ftsouthib,
			R.drawable.ftsbi,
			R.drawable.ftaxis};

	/**
	 * Backing list shared with every HLVAdapter built here. DownloadLast clears and refills it on
	 * the main thread, then attaches a fresh adapter over it.
	 */
	private List<ModelClassLastTransaction> detaillist = new ArrayList<ModelClassLastTransaction>();

	//====timer=========================
	private Handler hand = new Handler();
	/**
	 * Re-posts itself before fetching, so the 5-second cycle (5 × 1000 ms) keeps running even if
	 * showLast5 throws. onResume removes any pending copy before posting, so only one cycle is
	 * ever queued.
	 */
	private Runnable runner=new Runnable() {
		@Override
		public void run() {
			try {
				hand.postDelayed(runner, 1000*5);
				showLast5();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};
	//==========================
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fastag_screen);
		//====================
		textuserbalance=findViewById(R.id.textuserbalance);
		chkbxfastrechff=findViewById(R.id.chkbxfastrechff);
		rechedtmobile=findViewById(R.id.rechedtmobile);
		rechedtmobilealt = findViewById(R.id.rechedtmobilealt);
		rechbtnphbookalt = findViewById(R.id.rechbtnphbookalt);
		rechedtname=findViewById(R.id.rechedtname);
		rechedtamount = findViewById(R.id.rechedtamount);
		rechspinbank = findViewById(R.id.rechspinbank);
		rechbtnproceed = findViewById(R.id.rechbtnproceed);
		utbtncustinfo = findViewById(R.id.utbtncustinfo);
		rechbtnproceedcancel = findViewById(R.id.rechbtnproceedcancel);
		imageViewback = findViewById(R.id.imageViewback);
		imgrefresh = findViewById(R.id.imgrefresh);
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		Button btnRecharge = findViewById(R.id.btn_recharge);
		Button btnDth = findViewById(R.id.btn_dth);
		Button btnFastag = findViewById(R.id.btn_fastag);
		//====================
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(UtilityActivityFastagBBPS.this);
		// Copies the stored username and PIN into AppUtils static fields, which every URL built
		// later in this class reads. Missing preferences become empty strings.
		AppUtils.RECHARGE_REQUEST_MOBILENO=preferences.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN=preferences.getString("pin", "");
		// The checkbox only mirrors this stored flag. createConfirmDialog re-reads it for each
		// confirmation to choose the send path.
		boolean fstrch2f = preferences.getBoolean("fastrech", false);
		//=========
		chkbxfastrechff.setChecked(fstrch2f);
		//=========
		CustomAdapter mCustomAdapter = new CustomAdapter(UtilityActivityFastagBBPS.this, R.layout.spinner, postpaidProviderArray, postpaidProviderArrayImages);
		rechspinbank.setAdapter(mCustomAdapter);
		//=========
		rechedtmobilealt.setFilters(new InputFilter[] {  new InputFilter.LengthFilter(10)});
		rechedtamount.setFilters(new InputFilter[] {  new InputFilter.LengthFilter(8)});
		// If READ_CONTACTS is already granted, opens a phone-number picker with request code 5,
		// which onActivityResult handles. Otherwise it asks through TedPermission, whose listener
		// only logs, so the user taps again after granting.
		rechbtnphbookalt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS)) {
					System.out.println("alll granted==============");
					Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
					intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
					startActivityForResult(intent, 5);
				} else {
					System.out.println("notttt granted==============");
					TedPermission.create()
							.setPermissionListener(permissionlistener)
							.setPermissions(Manifest.permission.READ_CONTACTS)
							.check();
				}
			}
		});
		// Each tab button finishes this screen before starting its sibling bill screen, so
		// switching tabs does not grow the back stack. The FASTag tab is this screen, which is why
		// its listener is empty.
		btnRecharge.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				Intent operintent=new Intent(UtilityActivityFastagBBPS.this, UtilityActivityElectricityBBPS.class);
				startActivity(operintent);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		});
		btnDth.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				Intent intent=new Intent(UtilityActivityFastagBBPS.this, UtilityGASActivityBBPS.class);
				startActivity(intent);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		});
		btnFastag.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

			}
		});

		// Writes the flag asynchronously with apply(). The change takes effect at the next
		// confirmation, because createConfirmDialog reads the preference again.
		chkbxfastrechff.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean fstrch2f = chkbxfastrechff.isChecked();
				SharedPreferences preferences1 = PreferenceManager.getDefaultSharedPreferences(UtilityActivityFastagBBPS.this);
				SharedPreferences.Editor e1 = preferences1.edit();
				e1.putBoolean("fastrech", fstrch2f);
				e1.apply();
			}
		});
		// Fetches bill details for the entered vehicle and bank, shows them in a dialog and
		// pre-fills the name and amount fields. The vehicle text must be longer than 6 characters:
		// "AB12CD3" (7) passes, while "AB12CD" (6) is rejected before the bank is checked.
		utbtncustinfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String accno = rechedtmobile.getText().toString().trim();
				int selectbank = rechspinbank.getSelectedItemPosition();
				String opp = postpaidProviderArray[selectbank];
				if (accno.length() <= 6) {
					Toast.makeText(UtilityActivityFastagBBPS.this, "Invalid Vehicle Number.", Toast.LENGTH_LONG).show();
					return;
				}
				if (selectbank == 0) {
					Toast.makeText(UtilityActivityFastagBBPS.this, "Please Select Bank.", Toast.LENGTH_LONG).show();
					return;
				}
				//=======================
				String url = new String("https://topup-service.example/ReCharge/bbpspaysprint.asmx/FastagBillFetchAPI?servicename=<optr>&accountNumber=<accno>&ApiAuthKey=<imei>")
						.replaceAll("<optr>",URLEncoder.encode(opp))
						.replaceAll("<accno>",URLEncoder.encode(accno))
						.replaceAll("<imei>",PreferenceManager.getDefaultSharedPreferences(UtilityActivityFastagBBPS.this).getString("imeiprefrence","12345678901254"));
				//====================progress dialog=====================
				final ProgressDialog progressDialog2 = ProgressDialog.show(UtilityActivityFastagBBPS.this, "Sending Request!!!", "Please Wait...");
				//====================progress dialog=====================
				new Thread() {
					// Written on the worker thread and read in the handler, which runs only after
					// sendMessage. On an exception it is reset to empty, so the handler shows the
					// "not available" toast.
					String resp="";
					Message grpresp = Message.obtain();
					@Override
					public void run() {
						try {
							// Set as the first step of the try, so the handler's what == 2 check
							// passes even when the GET throws.
							grpresp.what = 2;
							resp = CustomHttpClient.executeHttpGet(url);
							System.out.println("oper==" + resp);
							Bundle burg = new Bundle();
							burg.putString("text", "");
							grpresp.setData(burg);
						} catch (Exception e) {
							Bundle burg = new Bundle();
							burg.putString("text", "");
							grpresp.setData(burg);
							e.printStackTrace();
							resp = "";
						}
						grpmessageHandler2.sendMessage(grpresp);
					}
					//======================
					private Handler grpmessageHandler2 = new Handler() {
						@Override
						public void handleMessage(Message grpmsg2) {
							super.handleMessage(grpmsg2);
							if (grpmsg2.what == 2) {
								progressDialog2.dismiss();

								if (!resp.equalsIgnoreCase("")) {
									try {
										//===========================
										resp = "[" + resp + "]";
										JSONArray array = new JSONArray(resp);
										for (int i = 0; i < array.length(); i++) {
											JSONObject obj = array.getJSONObject(i);
											String st="";
											// Each read is guarded on its own, so a missing key
											// leaves an empty string instead of aborting the
											// dialog.
											try{st = obj.getString("status").trim();}catch (Exception e){}
											String msg="";
											try{msg = obj.getString("message").trim();}catch (Exception e){}
											//=============================
											String name="";
											String amount="";
											String duedate="";
											// Name, amount and due date are read only when status
											// is "true" in any case. Otherwise the dialog still
											// opens with the server message and blank values, and
											// the form's name and amount fields are overwritten
											// with empty text.
											if (st.equalsIgnoreCase("true")) {
												try{name = obj.getString("name").trim();}catch (Exception e){}
												try{amount = obj.getString("amount").trim();}catch (Exception e){}
												try{duedate = obj.getString("duedate").trim();}catch (Exception e){}
											}
											//=============================
											final Dialog dialogdthcustinfo = new Dialog(UtilityActivityFastagBBPS.this);
											//using a contentView
											dialogdthcustinfo.getWindow();
											dialogdthcustinfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
											dialogdthcustinfo.setContentView(R.layout.dthcustinfodialog);
											dialogdthcustinfo.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
											try {
												dialogdthcustinfo.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
												dialogdthcustinfo.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
											}catch (Exception e){}
											dialogdthcustinfo.setCancelable(true);

											TextView textcustinfottl = (TextView) dialogdthcustinfo.findViewById(R.id.textcustinfottl);
											TextView textdthoperator = (TextView) dialogdthcustinfo.findViewById(R.id.textdthoperator);
											TextView textdthcustname = (TextView) dialogdthcustinfo.findViewById(R.id.textdthcustname);
											TextView textdthstatus = (TextView) dialogdthcustinfo.findViewById(R.id.textdthstatus);
											TextView textdthmonthrech = (TextView) dialogdthcustinfo.findViewById(R.id.textdthmonthrech);
											TextView textdthbalance = (TextView) dialogdthcustinfo.findViewById(R.id.textdthbalance);
											TextView textdthplan = (TextView) dialogdthcustinfo.findViewById(R.id.textdthplan);
											TextView textdthnextrech = (TextView) dialogdthcustinfo.findViewById(R.id.textdthnextrech);
											Button textdthcustclose = (Button) dialogdthcustinfo.findViewById(R.id.textdthcustclose);
											//=======================
											textcustinfottl.setText("Customer Info");
											textdthoperator.setText(""+accno+" - "+opp);
											textdthcustname.setText("Name : " + name);
											// Non-breaking spaces and thousands commas are
											// stripped for display, so "1,250.00" shows as
											// 1250.00.
											textdthmonthrech.setText("Bill Amount : " + amount.replace("\u00a0","").replace(",",""));
											textdthbalance.setText(""+"");
											textdthplan.setText(""+"");
											textdthstatus.setText("Date : " + duedate);
											textdthnextrech.setText("Rmk : " + msg);

											//=================================
											rechedtname.setText(""+name.trim());
											// Adds removal of "Rs." so the field holds text that
											// the proceed handler's Double.parseDouble can read.
											// For example, "Rs.1,250" becomes "Rs.1250" and then
											// "1250".
											rechedtamount.setText(""+amount.replace("\u00a0","").replace(",", "").replace("Rs.","").trim());
											//=================================
											textdthcustclose.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													dialogdthcustinfo.dismiss();
												}
											});
											dialogdthcustinfo.show();
										}
									}catch (Exception e){
										e.printStackTrace();
										Toast.makeText(UtilityActivityFastagBBPS.this,"Customer Info Not Available",Toast.LENGTH_LONG).show();
									}
								}else{
									Toast.makeText(UtilityActivityFastagBBPS.this,"Customer Info Not Available",Toast.LENGTH_LONG).show();
								}
							}
						}
					};
					//=====================
				}.start();
				//=======================
			}
		});  
		// Checks run in this order and stop at the first failure: vehicle not empty, alternate
		// mobile exactly 10 characters, name and amount not empty, and a bank other than the
		// prompt.
		rechbtnproceed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobno = rechedtmobile.getText().toString().trim();
				String mobnoalt = rechedtmobilealt.getText().toString().trim();
				String name = rechedtname.getText().toString().trim();
				String amt = rechedtamount.getText().toString().trim();
				int selectprovider = rechspinbank.getSelectedItemPosition();
				if (mobno.length() <= 0) {
					Toast.makeText(UtilityActivityFastagBBPS.this, "Invalid Vehicle Number.", Toast.LENGTH_LONG).show();
					return;
				}
				if (mobnoalt.length() != 10) {
					Toast.makeText(UtilityActivityFastagBBPS.this, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
					return;
				}
				if (name.length() <= 0) {
					Toast.makeText(UtilityActivityFastagBBPS.this, "Invalid Customer Name.", Toast.LENGTH_LONG).show();
					return;
				}
				if (amt.length() <= 0) {
					Toast.makeText(UtilityActivityFastagBBPS.this, "Invalid Amount.", Toast.LENGTH_LONG).show();
					return;
				}
				if (selectprovider <= 0) {
					Toast.makeText(UtilityActivityFastagBBPS.this, "Invalid Bank Selection.", Toast.LENGTH_LONG).show();
					return;
				}
				//=============================
				try{
					//============check balance===============
					double inamount=Double.parseDouble(amt);
					double inbalance=Double.parseDouble(textuserbalance.getText().toString().trim());
					if(inbalance>=inamount){
					}else{
						Toast.makeText(UtilityActivityFastagBBPS.this,"Insufficient Balance. Pay Amount is more than Balance.",Toast.LENGTH_LONG).show();
						return;
					}
					//============check balance===============
				}catch (Exception ee){}
				//=============================
				String smswithformat = "BP " + postpaidProviderArray[selectprovider] + " " +URLEncoder.encode(mobno.replace(" ", "_")) +"-NA-NA-" + URLEncoder.encode(name.replace(" ", "_")) +"-"+ mobnoalt +" "+ amt + " " + AppUtils.RECHARGE_REQUEST_PIN;
				//================clear fields=======================
				rechedtmobile.setText("");
				rechedtmobilealt.setText("");
				rechedtname.setText("");
				rechedtamount.setText("");
				rechspinbank.setSelection(0);
				//================clear fields=======================
				createConfirmDialog(smswithformat);
			}
		});
		// Resets the same fields and the spinner as a successful proceed does, without sending
		// anything.
		rechbtnproceedcancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//================clear fields=======================
				rechedtmobile.setText("");
				rechedtmobilealt.setText("");
				rechedtname.setText("");
				rechedtamount.setText("");
				rechspinbank.setSelection(0);
				//================clear fields=======================
			}
		});
		// Picks the home screen by the stored "ut_type": "dealer" or "user" opens the dealer home,
		// "admin" and "fos" open their own homes, and any other value, empty included, opens the
		// distributor home.
		imageViewback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(UtilityActivityFastagBBPS.this);
				String user_type = prefs.getString("ut_type", "");
				if(user_type.toLowerCase().equalsIgnoreCase("dealer") || user_type.toLowerCase().equalsIgnoreCase("user") ){
					finish();
					Intent operintent=new Intent(UtilityActivityFastagBBPS.this, ActivityMainDealer.class);
					startActivity(operintent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}else if(user_type.toLowerCase().equalsIgnoreCase("admin")){
					finish();
					Intent it=new Intent(UtilityActivityFastagBBPS.this, ActivityMainAdmin.class);
					startActivity(it);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}else if(user_type.toLowerCase().equalsIgnoreCase("fos")){
					finish();
					Intent it=new Intent(UtilityActivityFastagBBPS.this, ActivityMainFOS.class);
					startActivity(it);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}else{
					finish();
					Intent it=new Intent(UtilityActivityFastagBBPS.this, ActivityMainDistributor.class);
					startActivity(it);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
			}
		});
		// Runs a manual refresh of both the balance and the transaction strip, independent of the
		// 5-second timer.
		imgrefresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showBalance();
				showLast5();
			}
		});
		//==================
		showBalance();
		//==================
		 //==========recyclerview=================================
		 detaillist.clear();
		mRecyclerView.setHasFixedSize(true);
		 mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		mRecyclerView.setLayoutManager(mLayoutManager);
		 mAdapter = new HLVAdapter(this,detaillist);
		mRecyclerView.setAdapter(mAdapter);
		 //==========recyclerview=================================
	}

	/**
	 * Stops the 5-second polling while the screen is not in the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		//====timer=========
		try{	hand.removeCallbacks(runner);
		}catch(Exception e){}
		//====timer=========
	}
	/**
	 * Removes any pending runnable before posting, so repeated resumes never stack two polling
	 * loops.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		//====timer=========
		try{	hand.removeCallbacks(runner);
		}catch(Exception e){}
		try{            hand.post(runner);
		}catch(Exception e){}
		//====timer=========
	}

	/**
	 * Builds the last-transactions URL with a page size of 5 from the AppUtils credentials and the
	 * device key. Plain execute() uses AsyncTask's serial executor on API 11 and later, so
	 * overlapping polls queue one behind another.
	 */
	private void showLast5() {
		//==========
		String urlappp=""+("https://topup-service.example/ReCharge/AndroidApi.asmx/LastTransaction?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&PageSize=5").replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>",AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<imei>",PreferenceManager.getDefaultSharedPreferences(UtilityActivityFastagBBPS.this).getString("imeiprefrence","12345678901254"));
		//=========
		DownloadLast downlast = new DownloadLast();
		downlast.execute(urlappp);
		//==========
	}

	/**
	 * On API 11 and later, runs DownloadBal on the thread-pool executor, so a balance request is
	 * not held behind the serial queue that showLast5 uses.
	 */
	private void showBalance() {
		//==========
		String urlappp=""+("https://topup-service.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>").replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>",AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<imei>",PreferenceManager.getDefaultSharedPreferences(UtilityActivityFastagBBPS.this).getString("imeiprefrence","12345678901254"));
		//=========
		DownloadBal downbal = new DownloadBal();
		if (Build.VERSION.SDK_INT >= 11)
			downbal.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlappp);
		else
			downbal.execute(urlappp);
		//==========
	}
	//========================create dialog===============================
	private void createConfirmDialog(final String messg){
		// Shows the command with the PIN masked, and on CONFIRM sends the unmasked command through
		// the path the "fastrech" flag picks.
		final Dialog dialog = new Dialog(UtilityActivityFastagBBPS.this);
		//using a contentView
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		try {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		}catch (Exception e){}
		TextView textViewtitle  = (TextView) dialog.findViewById(R.id.textViewtitle1);
		textViewtitle.setText("Confirm Details");
		//================mask the PIN in the shown message================
		String extrapin="";
		// Writes one asterisk per PIN character and replaces only an occurrence preceded by a
		// space, which is the trailing PIN token. With PIN 1234, "... 500 1234" is shown as "...
		// 500 ****".
		for(int i=0;i<AppUtils.RECHARGE_REQUEST_PIN.length();i++){
			extrapin=extrapin+"*";
		}
		String createfullmsgst=messg.replace(" "+ AppUtils.RECHARGE_REQUEST_PIN," "+extrapin);
		//=================================================
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(UtilityActivityFastagBBPS.this);
		boolean fstrch2f = preferences.getBoolean("fastrech", false);
		//=============
		TextView textViewmsg  = (TextView) dialog.findViewById(R.id.textViewmsg1);
		textViewmsg.setText(createfullmsgst);
		// Not cancelable, so the dialog closes only through CONFIRM or the cancel button.
		dialog.setCancelable(false);
		Button dialogButtonok = (Button) dialog.findViewById(R.id.BTN_OK1);
		dialogButtonok.setText("CONFIRM");
		dialogButtonok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Both paths start work off the UI thread and handle network errors themselves.
				// This catch sees only failures thrown while starting them, and the dialog is
				// dismissed either way.
				try {
					if(fstrch2f){
						fastrechargeMethodtrf(AppUtils.RECHARGE_REQUEST_MOBILENO, messg);
					}else{
						doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, messg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(UtilityActivityFastagBBPS.this, "Error in sending request.", Toast.LENGTH_LONG).show();
				}
				dialog.dismiss();
			}
		});
		Button dialogButtoncancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
		dialogButtoncancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Fast path. It shows a "submitted" toast at once and sends the whole command URL-encoded as
	 * the message parameter, so spaces become "+". DofastRechargetrf later toasts the raw reply
	 * and refreshes the balance.
	 */
	private void fastrechargeMethodtrf(final String mobnumber ,final  String mesg){
		String url=new String("https://topup-service.example/ReCharge/APIs.aspx?");
		String subst=new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>").replaceAll("<message>", URLEncoder.encode(mesg)).replaceAll("<mobile_number>", mobnumber).replaceAll("<imei>",PreferenceManager.getDefaultSharedPreferences(UtilityActivityFastagBBPS.this).getString("imeiprefrence","12345678901254"));
		//=================================
		Toast.makeText(UtilityActivityFastagBBPS.this,"Traffic Memo Submitted Successfully."+ "", Toast.LENGTH_SHORT).show();
		//======================
		DofastRechargetrf downltrf = new DofastRechargetrf();
		if (Build.VERSION.SDK_INT >= 11)
			downltrf.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url+subst);
		else
			downltrf.execute(url+subst);
	}
	/**
	 * Normal path. It shows a non-cancelable progress dialog, sends the same GET as the fast path
	 * on a worker thread, then shows the reply in getInfoDialog and refreshes the balance.
	 */
	private void doRequest(final String mobnumber ,final  String mesg) throws Exception{
		final Dialog progressDialog = new Dialog(UtilityActivityFastagBBPS.this, R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater layoutInflater2 = LayoutInflater.from(UtilityActivityFastagBBPS.this);
		View promptView = layoutInflater2.inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(promptView);
		//=============position the dialog lower on screen======
		WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
		// Moves the dialog down from its gravity position by a quarter of the screen height. A
		// 2400-pixel-tall display gives y = 600.
		wmlp.y=(getResources().getDisplayMetrics().heightPixels/4);
		progressDialog.getWindow().setAttributes(wmlp);
		//======================================================
		progressDialog.setCancelable(false);
		progressDialog.show();
		new Thread() {
			// On failure it holds a fixed error text, so the result dialog always opens with
			// something to read.
			String res="";
			@Override
			public void run() {
				try {
					String url1000=new String("https://topup-service.example/ReCharge/APIs.aspx?");
					String subst1000=new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>").replaceAll("<message>", URLEncoder.encode(mesg)).replaceAll("<mobile_number>", mobnumber).replaceAll("<imei>",PreferenceManager.getDefaultSharedPreferences(UtilityActivityFastagBBPS.this).getString("imeiprefrence","12345678901254"));
					res = CustomHttpClient.executeHttpGet(url1000+subst1000);
					//=====================================
				} catch (Exception e) {  // Handle error
					e.printStackTrace();
					res = "Error in sending request.";
				}
				//===================================
				Message msg = Message.obtain();
				msg.what = 2;
				Bundle burg=new Bundle();
				burg.putString("text","done");
				msg.setData(burg);
				grpmessageHandler2.sendMessage(msg);
			}
			//===================================
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						progressDialog.dismiss();
						//======================
						res=res.replace("</br>", "\n------------------------\n");
						//======================
						String responseyo =  res;
						getInfoDialog(responseyo);
						showBalance();
					}
				}
			};
		}.start();
	}
	//========================create dialog===============================
	private void getInfoDialog(final String resmsg){
		// Shows the server reply for a normal-path payment. The text scrolls because replies can
		// be long, and both buttons only dismiss.
		final Dialog dialog = new Dialog(UtilityActivityFastagBBPS.this);
		//using a contentView
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		try {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		}catch (Exception e){}
		TextView textViewtitle  = (TextView) dialog.findViewById(R.id.textViewtitle1);
		textViewtitle.setText("Fastag Load Balanace");
		TextView textViewmsg  = (TextView) dialog.findViewById(R.id.textViewmsg1);
		textViewmsg.setText(resmsg);
		textViewmsg.setMovementMethod(new ScrollingMovementMethod());
		dialog.setCancelable(false);
		Button dialogButtonok = (Button) dialog.findViewById(R.id.BTN_OK1);
		dialogButtonok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		Button dialogButtoncancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
		dialogButtoncancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	//========================create dialog===============================
	@Override
	public void onBackPressed() {
		// Replaces default back navigation so the user lands on the role's home screen instead of
		// whatever lies below in the stack. It uses the same role mapping as the back image.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(UtilityActivityFastagBBPS.this);
		String user_type = prefs.getString("ut_type", "");
		if(user_type.toLowerCase().equalsIgnoreCase("dealer") || user_type.toLowerCase().equalsIgnoreCase("user") ){
			finish();
			Intent operintent=new Intent(UtilityActivityFastagBBPS.this, ActivityMainDealer.class);
			startActivity(operintent);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

		}else if(user_type.toLowerCase().equalsIgnoreCase("admin")){
			finish();
			Intent it=new Intent(UtilityActivityFastagBBPS.this, ActivityMainAdmin.class);
			startActivity(it);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}else if(user_type.toLowerCase().equalsIgnoreCase("fos")){
			finish();
			Intent it=new Intent(UtilityActivityFastagBBPS.this, ActivityMainFOS.class);
			startActivity(it);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}else{
			finish();
			Intent it=new Intent(UtilityActivityFastagBBPS.this, ActivityMainDistributor.class);
			startActivity(it);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
	}    
	//============get phone number==========================
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		// Handles only request code 5, sent by the contact picker. Other request codes and non-OK
		// results do nothing.
		switch (reqCode) {
			case (5):
				if (resultCode == Activity.RESULT_OK) {
					try{
						// A null intent or URI throws here and is caught below, leaving the mobile
						// field untouched.
						Uri contactData = data.getData();
						Cursor c =  getContentResolver().query(contactData, new String[] {
								ContactsContract.CommonDataKinds.Phone.NUMBER
						}, null, null, null);
						try{
						// Reads only the first row's number. The finally block closes the cursor
						// even when parsing throws.
						if ( c != null && c.moveToNext() ) {
							String phone1 = c.getString(0).trim();
							System.out.println("phone1="+phone1);
							//================number=====================
							String phone2 = phone1.replaceAll("[\\D]", "").trim();
							System.out.println("phone2="+phone2);
							if(phone2.length()<10){
								System.out.println("else phone1 length small");
							}else{
								if(phone2.length()>10){
									phone2=phone2.substring(phone2.length() - 10);
								}
								rechedtmobilealt.setText(""+phone2);
							}
						}
						}finally{ if (c != null) c.close(); }
					}catch (Exception e){
						e.printStackTrace();
					}
				}
				break;
		}
	}
	//============get phone number==========================
	//-------download class------------
	public class DofastRechargetrf extends AsyncTask<String, Void, String> { 
		@Override
		protected String doInBackground(String... params) {
			// Requests each URL passed in and keeps only the last reply. On an exception the
			// exception's message becomes the result and is toasted like a server reply.
			String bal="";
			for (String url : params) {
				try {
					bal=  CustomHttpClient.executeHttpGet(url).toString();
					System.out.println("bal="+bal);
				} catch (Exception e) {
					bal= e.getMessage();
					e.printStackTrace();
				}
			}
			return bal;
		}
		@SuppressWarnings("static-access")
		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread after the background request and shows the reply text as-is.
			// The balance refresh that follows updates the label once DownloadBal returns.
			try{Toast.makeText(UtilityActivityFastagBBPS.this, result, Toast.LENGTH_LONG).show();
			}catch(Exception ee){}
			//===================
			try{
				showBalance();
			}catch(Exception ee){}
		}
	}
	/**
	 * Fetches the balance in the background. On the UI thread it writes the balance into
	 * textuserbalance only when the reply reports success.
	 */
	public class DownloadBal extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String bal="";
			for (String url : params) {
				try {
					bal=  CustomHttpClient.executeHttpGet(url).toString();
					System.out.println("bal="+bal);
				} catch (Exception e) {
					e.printStackTrace();
					bal="";
				}
			}
			return bal;
		}
		@SuppressWarnings("static-access")
		@Override
		protected void onPostExecute(String result) {
			if(result!=null && !result.equals("")){
				// Expects an object with "Status" and "Data". Data is read as text and parsed a
				// second time as an object holding "Balance": Status "True" with Data
				// {"Balance":"1520.50"} sets the label to 1520.50.
				String operatelst = "[" + result + "]";
				try {
					String status="",data="";
					//===============================
					JSONArray jArrayStatus = new JSONArray(operatelst);
					for (int i = 0; i < jArrayStatus.length(); i++) {
						JSONObject jsonObject=jArrayStatus.getJSONObject(i);
						status = jsonObject.getString("Status").trim();
						data = jsonObject.getString("Data").trim();
					}
					// Any other status, and any parse error swallowed below, leaves the previous
					// balance on screen.
					if(status.equalsIgnoreCase("True")){
						data = "[" + data + "]";
						//=============================
						JSONArray jArrayData = new JSONArray(data);
						String balance="";
						// If Data held several objects, the last Balance read is the one shown.
						for (int i = 0; i < jArrayData.length(); i++) {
							JSONObject jsonObject=jArrayData.getJSONObject(i);
							balance = jsonObject.getString("Balance").trim();
						}
						//======================
						textuserbalance.setText(""+balance);
						//======================
					}
				}catch(Exception e){}
			}
		}
	}
	//==============lst trns limit 5=====================
	public class DownloadLast extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String bal="";
			for (String url : params) {
				try {
					bal=  CustomHttpClient.executeHttpGet(url).toString();
					System.out.println("last5="+bal);
				} catch (Exception e) {
					e.printStackTrace();
					bal="";
				}
			}
			return bal;
		}
		@SuppressWarnings("static-access")
		@Override
		protected void onPostExecute(String result) {
			// The list is cleared first, so an empty or unreadable reply leaves the strip empty
			// rather than stale.
			detaillist.clear();
			if(result!=null && !result.equals("")){
				try {
					String status="",msg="",data="";
					//===============================
					String operatelst = "[" + result + "]";
					JSONArray jArrayStatus = new JSONArray(operatelst);
					for (int i = 0; i < jArrayStatus.length(); i++) {
						JSONObject jsonObject=jArrayStatus.getJSONObject(i);
						status = jsonObject.getString("Status").trim();
						msg = jsonObject.getString("Message").trim();
						data = jsonObject.getString("Data").trim();
					}
					if(status.equalsIgnoreCase("True")){
						//=============================
						JSONArray jArrayData = new JSONArray(data);
						String RechargeId="",ServiceName="",MobileNo="",Amount="",Status="",OperatorId="",CreatedDate="",PersonalSurcharge="",Incentive="",RechargeType="",OpeningBal="",ClosingBal="",Commission="",MDS="",CommissionType="",Dist="",Dealer="",otherparameter="";
						for (int i = 0; i < jArrayData.length(); i++) {
							JSONObject jsonObject=jArrayData.getJSONObject(i);
							// These keys are required. A missing one throws to the outer catch,
							// which clears the whole list, including rows already added.
							RechargeId = jsonObject.getString("RechargeId").trim();
							ServiceName= jsonObject.getString("ServiceName").trim();
							MobileNo= jsonObject.getString("MobileNo").trim();
							Amount= jsonObject.getString("Amount").trim();
							Status= jsonObject.getString("Status").trim();
							OperatorId= jsonObject.getString("OperatorId").trim();
							CreatedDate= jsonObject.getString("CreatedDate").trim();
							PersonalSurcharge= jsonObject.getString("PersonalSurcharge").trim();
							Incentive= jsonObject.getString("Incentive").trim();
							RechargeType= jsonObject.getString("RechargeType").trim();
							OpeningBal= jsonObject.getString("OpeningBal").trim();
							ClosingBal= jsonObject.getString("ClosingBal").trim();
							// Drops the percent sign so the adapter can append " %" or a rupee
							// sign according to CommissionType.
							Commission= jsonObject.getString("Commission").replace("%", "").trim();
							// These keys are optional and fall back to "NA", "Percentage" or an
							// empty string when absent.
							try{MDS= jsonObject.getString("MDS").trim();}catch (Exception e){MDS="NA";}
							try{CommissionType= jsonObject.getString("CommissionType").trim();}catch (Exception e){CommissionType="Percentage";}
							try{Dist= jsonObject.getString("Dist").trim();}catch (Exception e){Dist="NA";}
							try{Dealer= jsonObject.getString("Dealer").trim();}catch (Exception e){Dealer="NA";}
							try{otherparameter = jsonObject.getString("otherparameter").trim();}catch (Exception e){otherparameter="";}

							//=============================
							ModelClassLastTransaction nw = new ModelClassLastTransaction();
							nw.setRechargeId(""+RechargeId);
							nw.setServiceName(""+ServiceName);
							nw.setMobileNo(""+MobileNo);
							nw.setAmount(""+Amount);
							nw.setStatus(""+Status);
							nw.setOperatorId(""+OperatorId);
							nw.setCreatedDate(""+CreatedDate);
							nw.setSurcharge(""+PersonalSurcharge);
							nw.setIncentive(""+Incentive);
							nw.setRechargeType(""+RechargeType);
							nw.setOpeningBal(""+OpeningBal);
							nw.setClosingBal(""+ClosingBal);
							nw.setCommission(""+Commission);
							nw.setMDS(""+MDS);
							nw.setCommissionType(""+CommissionType);
							nw.setDist(""+Dist);
							nw.setDealer(""+Dealer);
							//===============================
							try{
								// Splits on "-" and takes parts 2 and 3 as name and mobile, after
								// removing the "CustName:" and "CustMobileNo:" prefixes and
								// turning underscores into spaces. For example,
								// "a-b-CustName:Test_User-CustMobileNo:9876543210" gives "Test
								// User (9876543210)". With fewer than four parts the index throws
								// and custinfo is left empty.
								if(otherparameter.contains("-")){
									String[] otherrrrr=otherparameter.split("-");
									for(int i1=0;i1<otherrrrr.length;i1++){
										nw.setCustinfo(otherrrrr[2].replace("CustName:","").replace("_"," ").trim()+" ("+otherrrrr[3].replace("CustMobileNo:","").trim()+")");
									}
								}else{
									nw.setCustinfo("");
								}
							}catch (Exception e){nw.setCustinfo("");}
							//===============================
							detaillist.add(nw);

						}
						//======================
					}else{
						detaillist.clear();
					}
				}catch(Exception e){detaillist.clear();}
			}
			//==========recyclerview=================================
			mRecyclerView.setHasFixedSize(true);
			mLayoutManager = new LinearLayoutManager(UtilityActivityFastagBBPS.this, LinearLayoutManager.HORIZONTAL, false);
			mRecyclerView.setLayoutManager(mLayoutManager);
			mAdapter = new HLVAdapter(UtilityActivityFastagBBPS.this, detaillist);
			mRecyclerView.setAdapter(mAdapter);
			//==========recyclerview=================================
		}
	}
	//==============lst trns limit 5=====================
	//====view adapter=======================
	public class HLVAdapter extends RecyclerView.Adapter<HLVAdapter.ViewHolder> {
		/**
		 * Holds the caller's list itself, so it reflects whatever detaillist contains when
		 * RecyclerView next binds.
		 */
		private List<ModelClassLastTransaction> alName;
		private Context context;

		public HLVAdapter(Context context,List<ModelClassLastTransaction> al) {
			this.context = context;
			this.alName = al;
		}

		/**
		 * Looks up each row's views once per inflated row, so binding a recycled row does not
		 * repeat findViewById.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {
			public TextView row00,row11,row22,row331,row332,row44,row551,row552,row66,textoperatornm,texttxncustinfo;
			public ImageView img00;
			public TableRow tableRowsucfail;

			public ViewHolder(View vi) {
				super(vi);
				tableRowsucfail = (TableRow) vi.findViewById(R.id.tableRowsucfail);
				row00 = (TextView) vi.findViewById(R.id.textdatetime);
				row11= (TextView) vi.findViewById(R.id.textinsentive);
				row22 = (TextView) vi.findViewById(R.id.textmobileno);
				row331 = (TextView) vi.findViewById(R.id.texttransactionid1);
				row332 = (TextView) vi.findViewById(R.id.texttransactionid2);
				row44 = (TextView) vi.findViewById(R.id.textstatus);
				row551 = (TextView) vi.findViewById(R.id.textbalance1);
				row552 = (TextView) vi.findViewById(R.id.textbalance2);
				row66 = (TextView) vi.findViewById(R.id.textamount);
				img00 = (ImageView) vi.findViewById(R.id.imageoperator);
				texttxncustinfo = (TextView) vi.findViewById(R.id.texttxncustinfo);
				textoperatornm = (TextView) vi.findViewById(R.id.textoperatornm);
			}
		}
		@Override
		public int getItemCount() {
			return alName.size();
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			// Passes attachToRoot as false because RecyclerView adds the row view itself.
			View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lasttransrownewrech, viewGroup, false);

			return new ViewHolder(itemView);
		}


		@Override  //=======================data set====================
		public void onBindViewHolder(ViewHolder viewHolder, final int position) {
			// - get data from your itemsData at this position
			// - replace the contents of the view with that itemsData
			ModelClassLastTransaction obj = alName.get(position);
			viewHolder.textoperatornm.setText(""+obj.getServiceName());
			//========setdate format=====================================
			String createddate = obj.getCreatedDate();
			// the milliseconds are between the last pair of parentheses
			long dateInMilliseconds = Long.parseLong(createddate.substring(createddate.lastIndexOf("(") + 1, createddate.lastIndexOf(")")));
			SimpleDateFormat simplee = new SimpleDateFormat("dd MMM yyyy hh:mm:ss a");
			String date = simplee.format(new Date(dateInMilliseconds)).toString();
			viewHolder.row00.setText(""+date);
			//===========================================================
			String status = obj.getStatus().toUpperCase();
			String serviceNmae =obj.getServiceName().toUpperCase();
			String insentive = obj.getIncentive();
			String surcharge = obj.getSurcharge();
			String commission = obj.getCommission();
			// Surcharge takes priority: when AppUtils.isZeroAmount says it is non-zero, it is
			// shown. Otherwise a non-zero commission is shown as a percent or in rupees according
			// to CommissionType. Otherwise the line is blanked, which also clears text left over
			// from a recycled row.
			if(!AppUtils.isZeroAmount(surcharge)){
				viewHolder.row11.setText("Surcharge "+obj.getSurcharge());
			}else if(!AppUtils.isZeroAmount(commission)){
				if(obj.getCommissionType().equalsIgnoreCase("Percentage")){
					viewHolder.row11.setText("Commission "+obj.getCommission()+" %");
				}else{
					viewHolder.row11.setText("Commission ₹ "+obj.getCommission());
				}
			}else{
				viewHolder.row11.setText("");
			}
			//==============customer info=================
			try{
				String custinfo="";
				custinfo = obj.getCustinfo().trim();
				// Customer info of 10 characters or fewer stays hidden, so "()", which is what
				// empty name and mobile parts leave, never shows.
				if(custinfo.equalsIgnoreCase("") || custinfo.length()<=10){
					viewHolder.texttxncustinfo.setText(""+custinfo);
					viewHolder.texttxncustinfo.setVisibility(View.GONE);
				}else{
					viewHolder.texttxncustinfo.setVisibility(View.VISIBLE);
					viewHolder.texttxncustinfo.setText(""+custinfo);
				}
			}catch (Exception e){viewHolder.texttxncustinfo.setVisibility(View.GONE);e.printStackTrace();}
			//==============customer info=================
			viewHolder.row22.setText(""+obj.getMobileNo());
			viewHolder.row331.setText("Txn. ID: "+obj.getOperatorId());
			viewHolder.row332.setText("Recharge ID: "+obj.getRechargeId());
			viewHolder.row551.setText("Open: ₹ "+obj.getOpeningBal());
			viewHolder.row552.setText("Close: ₹ "+obj.getClosingBal());
			viewHolder.row66.setText("₹ "+obj.getAmount());
			viewHolder.row44.setText(""+status);

			// Each branch sets both the row colour and the status text colour, because recycled
			// rows still carry the previous item's colours. "FAIL" gives red, "SUCCESS" gives
			// green, and anything else gives grey with black text.
			if(status.contains("FAIL")){// failed
				viewHolder.tableRowsucfail.setBackgroundColor(Color.parseColor("#ff0000"));
				viewHolder.row44.setTextColor(Color.parseColor("#ff0000"));

			}else if(status.contains("SUCCESS")){
				viewHolder.row44.setTextColor(Color.parseColor("#00e500"));
				viewHolder.tableRowsucfail.setBackgroundColor(Color.parseColor("#00e500"));
			}else{
				viewHolder.tableRowsucfail.setBackgroundColor(Color.parseColor("#d1d1d1"));
				viewHolder.row44.setTextColor(Color.parseColor("#000000"));
			}
			//=================================
			int currentOperater=-1;
			for(int i1=0;i1<AppUtils.allProviderArray.length;i1++){
				if(serviceNmae.contains(AppUtils.allProviderArray[i1].toUpperCase())){
					currentOperater=i1;
				}
			}
			try{
				// An exact "VI" name gets its own icon before the scan result is used. No match
				// shows the generic icon, and so does any exception thrown while setting the
				// image.
				if(serviceNmae.equalsIgnoreCase("VI")){//vi setup
					viewHolder.img00.setImageResource(R.drawable.vi);
				}else{
					if(currentOperater==-1){
						viewHolder.img00.setImageResource(R.drawable.noop);
					}else{
						viewHolder.img00.setImageResource(AppUtils.allProviderArrayImages[currentOperater]);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
				viewHolder.img00.setImageResource(R.drawable.noop);
			}

		}
	}
	//====view adapter=======================
	//PermissionListener
	PermissionListener permissionlistener = new PermissionListener() {
		// Both callbacks only log. After a grant, the contact picker opens on the next tap of the
		// phone-book button.
		@Override
		public void onPermissionGranted() {
			System.out.println("permission granted==============");
		}
		@Override
		public void onPermissionDenied(List<String> deniedPermissions) {
			System.out.println("permission denied=============="+deniedPermissions.toString());
		}
	};
}
