/*
 * Pays an electricity bill. The user picks an operator and enters a consumer number, plus a
 * billing unit or sub-division code for some operators. The screen can fetch bill details from the
 * server to prefill the name and amount, then builds a space-separated "BP ..." request string and
 * sends it after a confirmation dialog. onCreate copies the credentials from default shared
 * preferences into static AppUtils fields, and every URL built here reads them, so onCreate has to
 * run before showBalance, showLast5 or a submit. Network calls run on worker threads or AsyncTasks
 * and hand their results back to the main thread, which updates the balance text, the
 * last-transaction list and the dialogs. A Handler loop started in onResume and stopped in onPause
 * refreshes the last five transactions into detaillist every five seconds, and HLVAdapter shows
 * them as a horizontal list.
 */
package com.zalnotix.gsrecharge.paysprint;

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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

public class UtilityActivityElectricityBBPS extends Activity {

	/**
	 * Holds the balance text written by DownloadBal; the submit handler parses it back as a double
	 * to reject amounts above the balance.
	 */
	private TextView textuserbalance;
	private CheckBox chkbxfastrechut;
	private ImageView imageViewback;

	/**
	 * rechedtmobile holds the consumer or account number and its hint changes with the operator.
	 * rechedtname and rechedtamount are filled by the bill fetch or by hand. rechedtbillunit is
	 * read only for the operator that shows tablerowbillunit.
	 */
	private EditText rechedtmobile, rechedtamount, rechedtname, rechedtbillunit;
	private TableRow tablerowbillunit;
	/**
	 * Read as the sub-division code only for the operator that makes tablerowbillgroup visible.
	 */
	private EditText rechedtbillgroup;
	private TableRow tablerowbillgroup;
	/**
	 * Customer mobile number, which must be exactly 10 characters on submit; it can be filled from
	 * a contact through request code 6.
	 */
	private EditText rechedtmobilecust;
	private Button rechbtnphbook, rechbtnphbookcust, rechbtnproceed, rechbtnproceedcancel, utbtncustinfo;
	private Spinner rechspinoperator;
	private ImageView imgrefresh;

	/**
	 * The adapter and layout manager are replaced on every transaction refresh, not only here.
	 */
	private RecyclerView mRecyclerView;
	private RecyclerView.Adapter mAdapter;
	private RecyclerView.LayoutManager mLayoutManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before the findViewById calls, which look views up in this layout.
		setContentView(R.layout.utilityele_bbpsscreen);

		textuserbalance = (TextView) findViewById(R.id.textuserbalance);

		chkbxfastrechut = (CheckBox) findViewById(R.id.chkbxfastrechut);

		rechedtmobile = (EditText) findViewById(R.id.rechedtmobile);
		rechbtnphbook = (Button) findViewById(R.id.rechbtnphbook);
		rechedtname  = (EditText) findViewById(R.id.rechedtname);
		rechedtamount = (EditText) findViewById(R.id.rechedtamount);
		rechspinoperator = (Spinner) findViewById(R.id.rechspinoperator);
		imgrefresh = (ImageView) findViewById(R.id.imgrefresh);
		mRecyclerView = findViewById(R.id.recycler_view);
		utbtncustinfo = (Button) findViewById(R.id.utbtncustinfo);
		rechbtnproceed = (Button) findViewById(R.id.rechbtnproceed);
		rechbtnproceedcancel = (Button) findViewById(R.id.rechbtnproceedcancel);
		imageViewback = (ImageView) findViewById(R.id.imageViewback);
		tablerowbillunit = (TableRow) findViewById(R.id.tablerowbillunit);
		rechedtbillunit = (EditText) findViewById(R.id.rechedtbillunit);

		tablerowbillgroup = (TableRow) findViewById(R.id.tablerowbillgroup);
		rechedtbillgroup = (EditText) findViewById(R.id.rechedtbillgroup);

		rechedtmobilecust = (EditText) findViewById(R.id.rechedtmobilecust);
		rechbtnphbookcust = (Button) findViewById(R.id.rechbtnphbookcust);

		Button btn_recharge = findViewById(R.id.btn_recharge);
		Button btn_dth = findViewById(R.id.btn_dth);
		Button btn_fastag = findViewById(R.id.btn_fastag);

		btn_recharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		btn_dth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing before starting the next screen keeps this one off the back stack, and
				// the slide animation applies to the switch.
				finish();
				Intent intent = new Intent(UtilityActivityElectricityBBPS.this, UtilityGASActivityBBPS.class);
				startActivity(intent);
				overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
			}
		});



		btn_fastag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent intent = new Intent(UtilityActivityElectricityBBPS.this, UtilityActivityFastagBBPS.class);
				startActivity(intent);
				overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
			}
		});



		// The stored username and pin go into static AppUtils fields that every server URL and the
		// pin masking in createConfirmDialog read. This has to happen before showBalance at the
		// end of onCreate. Missing keys leave both empty.
		SharedPreferences spref2 = PreferenceManager.getDefaultSharedPreferences(this);
		AppUtils.RECHARGE_REQUEST_MOBILENO = spref2.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = spref2.getString("pin", "");

		// Restores the fast-submit checkbox from the "fastrech" preference that its click listener
		// writes.
		boolean fstrchbln = spref2.getBoolean("fastrech", false);
		chkbxfastrechut.setChecked(fstrchbln);

		// Spinner labels and icons are two parallel arrays matched by index, and position 0 is the
		// "Select Operator..." placeholder that every validation rejects. The label list is
		// rebuilt by splitting AppUtils.arrayToString's output on commas, so the spinner shows
		// whatever comma-separated pieces that call yields.
		menuItemsoperatorHome = eleProviders1;
		mThumbIdsfinaloperator = eleProvidersImages1;
		menuItemsoperatorHome = AppUtils.arrayToString(menuItemsoperatorHome).split(",");
		// CustomAdapter receives both the labels and the image ids, so the two arrays must keep
		// the same order and length.
		CustomAdapter adapter = new CustomAdapter(UtilityActivityElectricityBBPS.this,
				R.layout.spinner, menuItemsoperatorHome, mThumbIdsfinaloperator);
		rechspinoperator.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		rechspinoperator.setSelection(0);



		// Saves the checkbox state with apply(), which writes in the background;
		// createConfirmDialog reads the flag back each time it builds a dialog.
		chkbxfastrechut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean ischk = chkbxfastrechut.isChecked();
				SharedPreferences spref = PreferenceManager
						.getDefaultSharedPreferences(UtilityActivityElectricityBBPS.this);
				SharedPreferences.Editor editor = spref.edit();
				editor.putBoolean("fastrech", ischk);
				editor.apply();
			}
		});



		// Chooses the consumer-number hint and which extra row to show for the selected operator.
		// The names compared here must match entries in eleProviders1, ignoring case.
		// eleProviders1 currently lists none of the three named operators, so any real selection
		// reaches the last branch, both extra rows stay hidden and the hint reads "Consumer
		// Number".
		rechspinoperator
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
											   int position, long id) {
						String operatorvl = menuItemsoperatorHome[position];

						if (position == 0) {
							tablerowbillunit.setVisibility(View.GONE);
							tablerowbillgroup.setVisibility(View.GONE);
						}
						else if (operatorvl.equalsIgnoreCase("TorrentPower")) {
							rechedtmobile.setHint("Service Number");
							tablerowbillunit.setVisibility(View.GONE);
							tablerowbillgroup.setVisibility(View.GONE);
						}
						else if (operatorvl.equalsIgnoreCase("MSEDCLimited")) {
							rechedtmobile.setHint("Account Number");
							tablerowbillunit.setVisibility(View.VISIBLE);
							tablerowbillgroup.setVisibility(View.GONE);
						}
						else if (operatorvl.equalsIgnoreCase("JharkhandBijliVitranNigamLimited")) {
							rechedtmobile.setHint("Account Number");
							tablerowbillunit.setVisibility(View.GONE);
							tablerowbillgroup.setVisibility(View.VISIBLE);
						}
						else{
							rechedtmobile.setHint("Consumer Number");
							tablerowbillunit.setVisibility(View.GONE);
							tablerowbillgroup.setVisibility(View.GONE);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});


		// Bill-fetch button. It validates the input and builds a BillFetchAPI URL with the
		// operator and number URL-encoded. It then shows a progress dialog, runs the GET on a new
		// thread, and shows the reply in a details dialog that also prefills the form.
		utbtncustinfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobileno = rechedtmobile.getText().toString().trim();
				// The label is read before validation; position 0 gives the placeholder, which the
				// checks below reject.
				int postionnnn = rechspinoperator.getSelectedItemPosition();
				String opp = menuItemsoperatorHome[postionnnn];

				// Checks run in order, so an empty number is reported before an unselected
				// operator.
				if (mobileno.length() <= 0) {
					Toast.makeText(UtilityActivityElectricityBBPS.this,
							"Invalid Consumer/Acc No.",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (postionnnn == 0) {
					Toast.makeText(UtilityActivityElectricityBBPS.this,
							"Please Select Operator.",
							Toast.LENGTH_LONG).show();
					return;
				}


				String url = "";
				// This operator needs a billing unit of at least two characters, which is appended
				// as typed after extraparameter=. The final branch leaves extraparameter empty.
				if (opp.equalsIgnoreCase("MSEDCLimited")) {

					String billuntvl = rechedtbillunit.getText().toString().trim();
					if (billuntvl.length()<=1) {
						Toast.makeText(UtilityActivityElectricityBBPS.this,
								"Invalid Billing Unit.",
								Toast.LENGTH_LONG).show();
						return;
					}

					url = new String("https://billpay-host.example/ReCharge/bbpspaysprint.asmx/BillFetchAPI?servicename=<optr>&accountNumber=<accno>&ApiAuthKey=<imei>&extraparameter=");
					url = url.replaceAll("<optr>", URLEncoder.encode(opp));
					url = url.replaceAll("<accno>", URLEncoder.encode(mobileno));
					url = url+billuntvl;
					// ApiAuthKey comes from the imeiprefrence preference, with a fixed default
					// string when that key is absent.
					url = url.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(UtilityActivityElectricityBBPS.this).getString("imeiprefrence", "12345678901254"));

				}
				else if (opp.equalsIgnoreCase("JharkhandBijliVitranNigamLimited")) {
					// The sub-division code follows the same rule: at least two characters,
					// appended after extraparameter=.
					String billgrptvl = rechedtbillgroup.getText().toString().trim();
					if (billgrptvl.length()<=1) {
						Toast.makeText(UtilityActivityElectricityBBPS.this,
								"Invalid Sub-Division Code.",
								Toast.LENGTH_LONG).show();
						return;
					}


					url = new String("https://billpay-host.example/ReCharge/bbpspaysprint.asmx/BillFetchAPI?servicename=<optr>&accountNumber=<accno>&ApiAuthKey=<imei>&extraparameter=");
					url = url.replaceAll("<optr>", URLEncoder.encode(opp));
					url = url.replaceAll("<accno>", URLEncoder.encode(mobileno));
					url = url+billgrptvl;
					url = url.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(UtilityActivityElectricityBBPS.this).getString("imeiprefrence", "12345678901254"));
				}
				else{


					url = new String("https://billpay-host.example/ReCharge/bbpspaysprint.asmx/BillFetchAPI?servicename=<optr>&accountNumber=<accno>&ApiAuthKey=<imei>&extraparameter=");
					url = url.replaceAll("<optr>", URLEncoder.encode(opp));
					url = url.replaceAll("<accno>", URLEncoder.encode(mobileno));
					url = url.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(UtilityActivityElectricityBBPS.this).getString("imeiprefrence", "12345678901254"));
				}



				// Opens a non-cancelable, untitled progress dialog shifted down by a quarter of
				// the screen height; on a 2000-pixel-tall display wmlp.y is 500. Only the handler
				// below dismisses it, so the handler must receive a message on every path.
				final Dialog progressDialog1 = new Dialog(UtilityActivityElectricityBBPS.this,
						R.style.TransparentProgressDialogWithPngImage);
				LayoutInflater factory;
				factory = LayoutInflater.from(UtilityActivityElectricityBBPS.this);
				final View view = factory.inflate(R.layout.remove_border_pdialog, null);
				progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
				progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progressDialog1.setContentView(view);
				WindowManager.LayoutParams wmlp = progressDialog1.getWindow().getAttributes();
				wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
				progressDialog1.getWindow().setAttributes(wmlp);
				progressDialog1.setCancelable(false);
				progressDialog1.show();



				// Copies url into an effectively final local the anonymous Thread can capture; url
				// itself is reassigned above and cannot be captured.
				String requesturl = url;

				// The Thread subclass is built here on the main thread, so its no-argument Handler
				// field binds to the main looper. handleMessage therefore runs on the UI thread,
				// where dialogs and toasts are allowed.
				Thread t = new Thread() {
					// run writes resp before sending the message and the handler reads it after
					// the message arrives, so the hand-off orders the write before the read.
					String resp = "";
					Message grpresp = Message.obtain();
					private Handler grpmessageHandler2 = new Handler() {
						@Override
						public void handleMessage(Message grpmsg2) {
							super.handleMessage(grpmsg2);
							// run only ever sends code 2; a message with any other code would
							// leave the progress dialog open.
							if (grpmsg2.what == 2) {
								progressDialog1.dismiss();
								if (!resp.equalsIgnoreCase("")) {
									try {
										// The reply is expected to be a single JSON object.
										// Wrapping it in brackets makes a one-element array, so
										// the loop opens one dialog per object.
										resp = "[" + resp + "]";
										JSONArray jArray = new JSONArray(resp);
										for (int i = 0; i < jArray.length(); i++) {
											String status="",message="",name="",amount="",duedate="",billdate="";
											JSONObject jObject = jArray.getJSONObject(i);
											try {
												status = jObject.getString("status").trim();
											}
											catch (Exception e){}

											try {
												message = jObject.getString("message").trim();
											}
											catch (Exception e){}

											// Details are read only when status is the string
											// "true". Otherwise the dialog still opens with empty
											// name, amount and dates and shows the server message
											// as the remark. Each field has its own try, so one
											// missing key does not blank the others.
											if (status.equalsIgnoreCase("true")){
												try {
													name = jObject.getString("name").trim();
												}
												catch (Exception e){}

												try {
													amount = jObject.getString("amount").trim();
												}catch (Exception e){}

												try {
													billdate = jObject.getString("billdate").trim();
												}catch (Exception e){}

												try {
													duedate = jObject.getString("duedate").trim();
												}catch (Exception e){}
											}




											// Reuses the dthcustinfodialog layout: its status,
											// plan and next-recharge views are relabelled for due
											// date, bill date and remark, and its balance view is
											// blanked.
											final Dialog dialog_custdtl = new Dialog(UtilityActivityElectricityBBPS.this);
											dialog_custdtl.getWindow();
											dialog_custdtl.requestWindowFeature(Window.FEATURE_NO_TITLE);
											dialog_custdtl.setContentView(R.layout.dthcustinfodialog);
											dialog_custdtl.getWindow()
													.setLayout(LayoutParams.MATCH_PARENT,
															LayoutParams.MATCH_PARENT);
											try {
												dialog_custdtl.getWindow().setBackgroundDrawable(
														new ColorDrawable(
																android.graphics.Color.TRANSPARENT));
												dialog_custdtl.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
											} catch (Exception e) {
											}
											dialog_custdtl.setCancelable(true);
											TextView text_custinfottl = (TextView) dialog_custdtl
													.findViewById(R.id.textcustinfottl);
											TextView text_operator = (TextView) dialog_custdtl
													.findViewById(R.id.textdthoperator);
											TextView text_custname = (TextView) dialog_custdtl
													.findViewById(R.id.textdthcustname);
											TextView text_status = (TextView) dialog_custdtl
													.findViewById(R.id.textdthstatus);
											TextView text_monthrecharge = (TextView) dialog_custdtl
													.findViewById(R.id.textdthmonthrech);
											TextView text_balance = (TextView) dialog_custdtl
													.findViewById(R.id.textdthbalance);
											TextView text_plan = (TextView) dialog_custdtl
													.findViewById(R.id.textdthplan);
											TextView text_nextrecharge = (TextView) dialog_custdtl
													.findViewById(R.id.textdthnextrech);
											Button btn_cust_close = (Button) dialog_custdtl
													.findViewById(R.id.textdthcustclose);

											text_custinfottl.setText("Electricity Customer Info");
											text_operator.setText(mobileno+" - "+opp);
											text_custname.setText("Name : " + name);
											// The dialog shows the amount without non-breaking
											// spaces or commas but keeps any "Rs." prefix.
											text_monthrecharge.setText("Bill Amount : " + amount.replace("\u00a0", "").replace(",", ""));
											text_balance.setText("");
											text_plan.setText("Bill Date : " + billdate);
											text_status.setText("Due Date : " + duedate);
											text_nextrecharge.setText("Rmk : " + message);

											rechedtname.setText(""+name.trim());
											// The form amount also drops "Rs." and trims, so "Rs.
											// 1,234.50" becomes "1234.50", which the submit step
											// can parse as a double.
											rechedtamount.setText(""+amount.replace("\u00a0", "").replace(",", "").replace("Rs.","").trim());



											btn_cust_close.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													dialog_custdtl.dismiss();
												}
											});
											dialog_custdtl.show();
										}
									}
									catch (Exception e){
										e.printStackTrace();
										Toast.makeText(UtilityActivityElectricityBBPS.this,"Customer Info Not Available",Toast.LENGTH_LONG).show();
									}

								}
								else {
									Toast.makeText(UtilityActivityElectricityBBPS.this,"Customer Info Not Available",Toast.LENGTH_LONG).show();
								}
							}
						}
					};

					// Runs on the worker thread. grpresp.what is set before the request, so both
					// success and failure deliver code 2. On an exception resp is emptied, so the
					// handler shows "Customer Info Not Available".
					public void run() {
						try
						{
							grpresp.what = 2;
							resp = CustomHttpClient.executeHttpGet(requesturl);
							System.out.println("oper=="+resp);
							Bundle b = new Bundle();
							b.putString("text", "");
							grpresp.setData(b);
						}
						catch (Exception e)
						{
							Bundle b = new Bundle();
							b.putString("text", "");
							grpresp.setData(b);
							e.printStackTrace();
							resp="";
						}


						grpmessageHandler2.sendMessage(grpresp);
					}
				};
				t.start();
			}
		});

		// Input caps: 16 characters for the consumer number and 8 for the amount.
		rechedtmobile.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });


		rechedtamount.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });


		// Contact picker for the consumer number, using request code 5. Restricting the type to
		// phone entries makes the returned URI point at a phone row, which onActivityResult
		// queries for NUMBER. Without the permission it asks through TedPermission, whose listener
		// only logs, so the user has to tap again after granting.
		rechbtnphbook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				boolean isallpermissiongranted = TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS);
				if(isallpermissiongranted) {
					System.out.println("alll granted==============");
					//to get all numbers
					Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
							ContactsContract.Contacts.CONTENT_URI);
					contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
					startActivityForResult(contactPickerIntent, 5);
				}
				else{
					System.out.println("notttt granted==============");
					TedPermission.create()
							.setPermissionListener(permissionlistener)
							.setPermissions(Manifest.permission.READ_CONTACTS)
							.check();
				}
			}
		});


		// Same flow with request code 6, so onActivityResult writes the number into
		// rechedtmobilecust instead.
		rechbtnphbookcust.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				boolean isallpermissiongranted = TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS);
				if(isallpermissiongranted) {
					System.out.println("alll granted==============");
					//to get all numbers
					Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
							ContactsContract.Contacts.CONTENT_URI);
					contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
					startActivityForResult(contactPickerIntent, 6);
				}
				else{
					System.out.println("notttt granted==============");
					TedPermission.create()
							.setPermissionListener(permissionlistener)
							.setPermissions(Manifest.permission.READ_CONTACTS)
							.check();
				}
			}
		});




		// Submit. It checks, in order, the operator, the amount, a 10-character customer mobile,
		// the name, the balance, a consumer number longer than 2 characters, and then the
		// operator's extra field. It stops with a toast at the first failure.
		rechbtnproceed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String mobileno = rechedtmobile.getText().toString().trim();
				String rech_amount = rechedtamount.getText().toString().trim();
				String mobilenocust = rechedtmobilecust.getText().toString().trim();
				String customername = rechedtname.getText().toString().trim();
				int postionnnn = rechspinoperator.getSelectedItemPosition();

				if (postionnnn == 0) {
					Toast.makeText(UtilityActivityElectricityBBPS.this,
							"Invalid Operator.",
							Toast.LENGTH_LONG).show();
					return;
				}

				if (rech_amount.length() <= 0) {
					Toast.makeText(UtilityActivityElectricityBBPS.this,
							"Invalid Amount.",
							Toast.LENGTH_LONG).show();
					return;
				}

				if (mobilenocust.length()!=10) {
					Toast.makeText(UtilityActivityElectricityBBPS.this,
							"Invalid Whatsapp Mobile Number.",
							Toast.LENGTH_LONG).show();
					return;
				}

				if (customername.length()<=0) {
					Toast.makeText(UtilityActivityElectricityBBPS.this,
							"Invalid Consumer Name.",
							Toast.LENGTH_LONG).show();
					return;
				}

				// With a balance of 100, an amount of 150 is stopped here. If either value does
				// not parse as a number, the exception is printed and the balance check is
				// skipped, so submission continues.
				try {
					double amtvalue = Double.parseDouble(rech_amount);
					String balanuser = textuserbalance.getText().toString().trim();
					double userbal = Double.parseDouble(balanuser);
					if (userbal < amtvalue) {
						Toast.makeText(UtilityActivityElectricityBBPS.this, "Insufficient Balance. Recharge Amount is more than Balance.", Toast.LENGTH_LONG).show();
						return;
					}
				}
				catch (Exception e){
					e.printStackTrace();
				}



				String operator = menuItemsoperatorHome[postionnnn];
				String formattedstring;


				if (mobileno.length()<=2){
					Toast.makeText(UtilityActivityElectricityBBPS.this,
							"Invalid Consumer Number.",
							Toast.LENGTH_LONG).show();
					return;
				}

				if (operator.equalsIgnoreCase("MSEDCLimited")){
					String billuntvl = rechedtbillunit.getText().toString().trim();
					if (billuntvl.length()<=0) {
						Toast.makeText(UtilityActivityElectricityBBPS.this,
								"Invalid Bill Unit.",
								Toast.LENGTH_LONG).show();
						return;
					}

					// The request format is "BP <operator> <number>-NA-<extra>-<name>-<customer
					// mobile> <amount> <pin>". Spaces separate the top-level parts, which is why
					// spaces in the name become underscores.
					formattedstring = "BP " + operator + " " + mobileno + "-" + "NA-" + billuntvl+ "-" + customername.replace(" ","_") + "-" + mobilenocust + " " + rech_amount + " "+AppUtils.RECHARGE_REQUEST_PIN;
				}
				else if (operator.equalsIgnoreCase("JharkhandBijliVitranNigamLimited")){
					String billgrptvl = rechedtbillgroup.getText().toString().trim();
					if (billgrptvl.length()<=0) {
						Toast.makeText(UtilityActivityElectricityBBPS.this,
								"Invalid Sub-Division Code.",
								Toast.LENGTH_LONG).show();
						return;
					}

					formattedstring = "BP " + operator + " " + mobileno + "-" + "NA-" + billgrptvl+ "-" + customername.replace(" ","_") + "-" + mobilenocust + " " + rech_amount + " "+AppUtils.RECHARGE_REQUEST_PIN;
				}
				else{
					// With no extra field the third and fourth dash parts are both NA. For
					// example, number 12345678, name "Abc Def", mobile 9876543210 and amount 500
					// give "BP <operator> 12345678-NA-NA-Abc_Def-9876543210 500 <pin>".
					formattedstring = "BP " + operator + " " + mobileno + "-" + "NA-NA" + "-" + customername.replace(" ","_") + "-" + mobilenocust + " " + rech_amount + " "+AppUtils.RECHARGE_REQUEST_PIN;
				}


				// The inputs are cleared before the dialog opens; formattedstring already holds
				// their values, so cancelling the dialog means typing them again. The billing-unit
				// and sub-division fields keep their text.
				rechedtmobile.setText("");
				rechedtamount.setText("");
				rechedtname.setText("");
				rechedtmobilecust.setText("");
				rechspinoperator.setSelection(0);
				createConfirmDialog(formattedstring);
			}
		});

		// Resets the number, amount, customer mobile and operator, but leaves the name and the
		// extra fields as they are.
		rechbtnproceedcancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				rechedtmobile.setText("");
				rechedtamount.setText("");
				rechedtmobilecust.setText("");
				rechspinoperator.setSelection(0);
			}
		});


		// Routes by ut_type, the same way as onBackPressed. "dealer" or "user" goes to
		// ActivityMainDealer, "admin" to ActivityMainAdmin and "fos" to ActivityMainFOS. Any other
		// value, including a missing one, goes to ActivityMainDistributor.
		imageViewback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String accType = PreferenceManager.getDefaultSharedPreferences(UtilityActivityElectricityBBPS.this).getString("ut_type", "");

				if (accType.toLowerCase().equalsIgnoreCase("dealer") || accType.toLowerCase().equalsIgnoreCase("user")){
					finish();
					Intent intent = new Intent(UtilityActivityElectricityBBPS.this, ActivityMainDealer.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
				}
				else if (accType.toLowerCase().equalsIgnoreCase("admin")){
					finish();
					Intent intent = new Intent(UtilityActivityElectricityBBPS.this, ActivityMainAdmin.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
				}
				else if (accType.toLowerCase().equalsIgnoreCase("fos")){
					finish();
					Intent intent = new Intent(UtilityActivityElectricityBBPS.this, ActivityMainFOS.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
				}
				else{
					finish();
					Intent intent = new Intent(UtilityActivityElectricityBBPS.this, ActivityMainDistributor.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
				}
			}
		});

		// Manual refresh of both the balance and the last transactions, outside the five-second
		// cycle.
		imgrefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showBalance();
				showLast5();
			}
		});


		// First balance fetch. The transaction list starts empty and is first filled when onResume
		// posts runner.
		showBalance();

		// Sets an adapter over the empty detaillist so the RecyclerView has one before the first
		// DownloadLast finishes; DownloadLast later replaces both the adapter and the layout
		// manager.
		detaillist.clear();
		mRecyclerView.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(UtilityActivityElectricityBBPS.this, LinearLayoutManager.HORIZONTAL, false);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mAdapter = new HLVAdapter(UtilityActivityElectricityBBPS.this,detaillist);
		mRecyclerView.setAdapter(mAdapter);



	}





	/**
	 * Spinner labels in use. The field starts empty and onCreate replaces it; listeners index it
	 * by spinner position, so it must stay aligned with the adapter's items.
	 */
	private String[] menuItemsoperatorHome = {};
	private Integer[] mThumbIdsfinaloperator = {};

	/**
	 * Labels sent to the server as servicename in the bill fetch and as the operator in the BP
	 * string; index 0 is the placeholder that validation rejects.
	 */
	private final String[] eleProviders1 = {"Select Operator...",
			"TamilNaduElectricityBoard"};

	/**
	 * Icons matched to eleProviders1 by index.
	 */
	private final Integer[] eleProvidersImages1 = {R.drawable.selectopt, R.drawable.tneb};



	/**
	 * Fetches the balance. If given several URLs it keeps only the last response, and a failed
	 * request yields "", which onPostExecute ignores.
	 */
	public class DownloadBal extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String responsetxt = "";
			for (String url : params) {
				try {
					responsetxt = CustomHttpClient.executeHttpGet(url).toString();
					System.out.println("bal="+responsetxt);
				} catch (Exception e) {
					e.printStackTrace();
					responsetxt = "";
				}
			}
			return responsetxt;
		}

		@Override
		protected void onPostExecute(String res) {
			// The reply is wrapped into an array, then its Data string is wrapped and parsed again
			// to read Balance. A parse error, or a status other than "True", leaves the shown
			// balance unchanged.
			if (res != null && !res.equals("")) {
				res = "[" + res + "]";
				try {
					JSONArray jArray = new JSONArray(res);
					String status = "";
					String data = "";

					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jObject = jArray.getJSONObject(i);
						status = jObject.getString("Status").trim();
						data = jObject.getString("Data").trim();
					}


					if (status.equalsIgnoreCase("True")) {
						data = "[" + data + "]";
						JSONArray jArray1 = new JSONArray(data);

						String balnanval = "";
						for (int i = 0; i < jArray1.length(); i++) {
							JSONObject jObject = jArray1.getJSONObject(i);
							balnanval = jObject.getString("Balance").trim();
						}
						textuserbalance.setText("" + balnanval);
					}
				}
				catch (Exception e) {
				}
			}
		}
	}







	/**
	 * The list shared by DownloadLast, which clears and refills it, and HLVAdapter, which holds a
	 * reference to this same list object.
	 */
	private List<ModelClassLastTransaction> detaillist = new ArrayList<ModelClassLastTransaction>();
	/**
	 * Created on the main thread when the activity is constructed, so runner, and the AsyncTask
	 * each run starts, run on the UI thread.
	 */
	private Handler hand = new Handler();
	// Refreshes the last transactions every 5 seconds while the screen is resumed
	private Runnable runner = new Runnable() {
		public void run() {
			try {
				// runner re-posts itself before calling showLast5, so an exception in showLast5
				// does not stop the cycle. Each tick starts a new DownloadLast without waiting for
				// the previous one.
				hand.postDelayed(runner, 5000);
				showLast5();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};



	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Stops the refresh cycle while the activity is not in the foreground.
			hand.removeCallbacks(runner);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Removing pending posts first stops repeated resumes from starting a second chain of
			// runner posts; post then runs the first refresh at once.
			hand.removeCallbacks(runner);
		} catch (Exception e) {
		}
		try {
			hand.post(runner);
		} catch (Exception e) {
		}
	}



	/**
	 * Builds the LastTransaction URL with PageSize=5 from the stored mobile number, pin and
	 * imeiprefrence value, and runs it in a new DownloadLast.
	 */
	private void showLast5() {
		String url = null;
		url = new String("https://billpay-host.example/ReCharge/AndroidApi.asmx/LastTransaction?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&PageSize=5");
		url = url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
		url = url.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
		url = url.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(UtilityActivityElectricityBBPS.this).getString("imeiprefrence", "12345678901254"));

		DownloadLast rl = new DownloadLast();
		rl.execute(url);
	}



	/**
	 * Same pattern for the Balance endpoint; DownloadBal writes the result into textuserbalance.
	 */
	private void showBalance() {
		String url = new String("https://billpay-host.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>");
		url = url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
		url = url.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
		url = url.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(UtilityActivityElectricityBBPS.this).getString("imeiprefrence", "12345678901254"));
		DownloadBal bl = new DownloadBal();
		bl.execute(url);
	}

	/**
	 * Fetches the last transactions, parses them into detaillist, then installs a fresh adapter
	 * over the list.
	 */
	public class DownloadLast extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			String responsetxt = "";

			for (String url : params) {
				try {

					responsetxt = CustomHttpClient.executeHttpGet(url).toString();
					System.out.println("last5=" + responsetxt);
				} catch (Exception e) {
					e.printStackTrace();
					responsetxt = "";
				}
			}
			return responsetxt;
		}

		@Override
		protected void onPostExecute(String res) {
			// The list is cleared before parsing, so an empty reply, a failed request or a parse
			// error all leave an empty list.
			detaillist.clear();
			if (res != null && !res.equals("")) {
				res = "[" + res + "]";
				try {
					JSONArray jArray = new JSONArray(res);
					String status = "";
					String sms_response = "";
					String data = "";
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jObject = jArray.getJSONObject(i);
						status = jObject.getString("Status").trim();
						sms_response = jObject.getString("Message").trim();
						data = jObject.getString("Data").trim();
					}

					if (status.equalsIgnoreCase("True")) {

						// Unlike DownloadBal, Data is parsed directly as a JSON array string,
						// without being wrapped in brackets.
						data = data.trim();
						JSONArray jArray1 = new JSONArray(data);

						for (int i = 0; i < jArray1.length(); i++) {
							// WHOLE DATA PARSING START
							JSONObject jObject1 = jArray1.getJSONObject(i);
							ModelClassLastTransaction model = new ModelClassLastTransaction();
							// These keys are required: if any is missing, the outer catch clears
							// the whole list, not just this row. The "%" is stripped from
							// Commission because the adapter appends its own unit.
							model.setRechargeId(jObject1.getString("RechargeId").trim());
							model.setServiceName(jObject1.getString("ServiceName").trim());
							model.setMobileNo(jObject1.getString("MobileNo").trim());
							model.setAmount(jObject1.getString("Amount").trim());
							model.setStatus(jObject1.getString("Status").trim());
							model.setOperatorId(jObject1.getString("OperatorId").trim());
							model.setCreatedDate(jObject1.getString("CreatedDate").trim());
							model.setSurcharge(jObject1.getString("PersonalSurcharge").trim());
							model.setIncentive(jObject1.getString("Incentive").trim());
							model.setRechargeType(jObject1.getString("RechargeType").trim());
							model.setOpeningBal(jObject1.getString("OpeningBal").trim());
							model.setClosingBal(jObject1.getString("ClosingBal").trim());
							model.setCommission(jObject1.getString("Commission").replace("%","").trim());
							// Optional keys get defaults: "NA" for MDS, Dist and Dealer, and
							// "Percentage" for CommissionType, which the adapter uses to choose
							// "%" or the rupee sign.
							try {
								model.setMDS(jObject1.getString("MDS").trim());
							} catch (Exception e) {
								model.setMDS("NA");
							}

							try {
								model.setCommissionType(jObject1.getString("CommissionType").trim());
							} catch (Exception e) {
								model.setCommissionType("Percentage");
							}

							try {
								model.setDist(jObject1.getString("Dist").trim());
							} catch (Exception e) {
								model.setDist("NA");
							}

							try {
								model.setDealer(jObject1.getString("Dealer").trim());
							} catch (Exception e) {
								model.setDealer("NA");
							}



							// Splits otherparameter on "-". The third part, minus "CustName:" and
							// with underscores turned back into spaces, and the fourth part, minus
							// "CustMobileNo:", become "name (mobile)". Example:
							// "a-b-CustName:Abc_Def-CustMobileNo:9876543210" gives "Abc Def
							// (9876543210)". A value with fewer than four parts throws, and the
							// catch sets an empty custinfo.
							try{
								String otherparams_recc = jObject1.getString("otherparameter").trim();
								if (otherparams_recc.contains("-")){
									String[] arry = otherparams_recc.split("-");

									for (int ddd=0;ddd<arry.length;ddd++){
										String customername = arry[2].replace("CustName:","").replace("_"," ").trim();
										String custmobileno = arry[3].replace("CustMobileNo:","").trim();

										model.setCustinfo(""+customername+" ("+custmobileno+")");
									}
								}
								else{
									model.setCustinfo("");
								}

							}
							catch (Exception e){
								model.setCustinfo("");
							}


							detaillist.add(model);
							// WHOLE DATA PARSING END

						}

					} else if (status.equalsIgnoreCase("False")) {
						detaillist.clear();
					}

				}

				catch (Exception e) {
					detaillist.clear();
				}
			}

			// A new adapter and layout manager are installed on every refresh, so the list redraws
			// from scratch every five seconds.
			mRecyclerView.setHasFixedSize(true);
			mLayoutManager = new LinearLayoutManager(UtilityActivityElectricityBBPS.this, LinearLayoutManager.HORIZONTAL, false);
			mRecyclerView.setLayoutManager(mLayoutManager);
			mAdapter = new HLVAdapter(UtilityActivityElectricityBBPS.this,detaillist);
			mRecyclerView.setAdapter(mAdapter);


		}
	}




	/**
	 * Shows each ModelClassLastTransaction as a card in the horizontal list. It keeps the list
	 * reference it is given, so it shows whatever DownloadLast has put into detaillist.
	 */
	public class HLVAdapter extends RecyclerView.Adapter<HLVAdapter.ViewHolder> {
		private Context context;
		private List<ModelClassLastTransaction> alName;

		public HLVAdapter(Context cntx, List<ModelClassLastTransaction> allData) {

			context = cntx;
			alName = allData;
		}

		@NonNull
		@Override
		public HLVAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.lasttransrownewrech, parent, false);
			return new ViewHolder(v);
		}

		@Override
		public void onBindViewHolder(@NonNull HLVAdapter.ViewHolder holder, int position) {
			ModelClassLastTransaction ld = alName.get(position);
			holder.textoperatornm.setText(""+ld.getServiceName());

			int i11 = -1;

			// CreatedDate is expected to hold milliseconds inside parentheses; for
			// "/Date(1234567890000)/" the text between the last "(" and the last ")" is
			// "1234567890000". It is formatted in the device's default time zone and locale.
			String df = ld.getCreatedDate();
			long sdff = Long.parseLong(df.substring(df.lastIndexOf("(") + 1, df.lastIndexOf(")")));
			SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm:ss a");
			String formattedString = sdf.format(
					new Date(sdff)).toString();
			holder.row00.setText("" + formattedString);
			String statusvl = ld.getStatus().toUpperCase();

			String opp = ld.getServiceName().toUpperCase();
			String insentive = ld.getIncentive();
			String surcharge = ld.getSurcharge();
			String commission = ld.getCommission();

			// Shows the surcharge when isZeroAmount returns false for it. Otherwise it shows the
			// commission, with "%" or the rupee sign depending on CommissionType, and otherwise
			// nothing.
			if (!AppUtils.isZeroAmount(surcharge)) {
				holder.row11.setText("Surcharge " + surcharge);
			} else if (!AppUtils.isZeroAmount(commission)) {
				if (ld.getCommissionType().equalsIgnoreCase("Percentage")){
					holder.row11.setText("Commission " + commission+" %");
				}
				else {
					holder.row11.setText("Commission \u20B9 " + commission);
				}
			} else {
				holder.row11.setText("");
			}


			try{
				String custinfo = ld.getCustinfo().trim();
				// Customer info appears only when longer than 10 characters. An empty name and
				// mobile give " ()", which trims to "()" and stays hidden.
				if (!custinfo.equalsIgnoreCase("") && custinfo.length()>10) {
					holder.texttxncustinfo.setVisibility(View.VISIBLE);
					holder.texttxncustinfo.setText("" + custinfo);
				}
				else{
					holder.texttxncustinfo.setText("" + custinfo);
					holder.texttxncustinfo.setVisibility(View.GONE);
				}
			}
			catch (Exception e){
				holder.texttxncustinfo.setVisibility(View.GONE);
				e.printStackTrace();
			}


			holder.row22.setText("" + ld.getMobileNo());
			holder.row331.setText("Txn. ID: " + ld.getOperatorId());
			holder.row332.setText("Recharge ID: " + ld.getRechargeId());
			holder.row551.setText("Open: \u20B9 " + ld.getOpeningBal());
			holder.row552.setText("Close: \u20B9 " + ld.getClosingBal());
			holder.row66.setText("\u20B9 " + ld.getAmount());
			holder.row44.setText("" + statusvl);

			// Colours by substring of the upper-cased status: "FAILED" is red, anything containing
			// "SUCCESS" is green, and anything else is grey with black text.
			if (statusvl.contains("FAIL")) {
				holder.tableRowsucfail.setBackgroundColor(Color
						.parseColor("#ff0000"));
				holder.row44.setTextColor(Color.parseColor("#ff0000"));
			} else if (statusvl.contains("SUCCESS")) {
				holder.row44.setTextColor(Color.parseColor("#00e500"));
				holder.tableRowsucfail.setBackgroundColor(Color
						.parseColor("#00e500"));
			} else {
				holder.tableRowsucfail.setBackgroundColor(Color
						.parseColor("#d1d1d1"));
				holder.row44.setTextColor(Color.parseColor("#000000"));
			}

			// Checks every provider name and keeps the last one the upper-cased service name
			// contains, so a later match overrides an earlier one. An exact "VI" is handled first,
			// and no match shows the noop icon.
			for (int i1 = 0; i1 < AppUtils.allProviderArray.length; i1++) {
				if (opp.contains(AppUtils.allProviderArray[i1].toUpperCase())) {
					i11 = i1;
				}
			}
			try {

				if (opp.equalsIgnoreCase("VI")) {
					holder.img00.setImageResource(R.drawable.vi);
				} else if (i11 != -1) {
					holder.img00.setImageResource(AppUtils.allProviderArrayImages[i11]);
				} else {
					holder.img00.setImageResource(R.drawable.noop);
				}
			} catch (Exception ee) {
				ee.printStackTrace();
				holder.img00.setImageResource(R.drawable.noop);
			}
		}

		@Override
		public int getItemCount() {
			return alName.size();
		}

		/**
		 * Looks up the row's views once, so binding does not repeat findViewById.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {
			public TableRow tableRowsucfail;
			public TextView row00, row11, row22, row331, row332, row44, row551, row552, row66,textoperatornm, texttxncustinfo;
			public ImageView img00;

			public ViewHolder(View itemView) {
				super(itemView);
				tableRowsucfail = (TableRow) itemView
						.findViewById(R.id.tableRowsucfail);
				row00 = (TextView) itemView.findViewById(R.id.textdatetime);
				row11 = (TextView) itemView.findViewById(R.id.textinsentive);
				row22 = (TextView) itemView.findViewById(R.id.textmobileno);
				row331 = (TextView) itemView.findViewById(R.id.texttransactionid1);
				row332 = (TextView) itemView.findViewById(R.id.texttransactionid2);
				row44 = (TextView) itemView.findViewById(R.id.textstatus);
				row551 = (TextView) itemView.findViewById(R.id.textbalance1);
				row552 = (TextView) itemView.findViewById(R.id.textbalance2);
				row66 = (TextView) itemView.findViewById(R.id.textamount);
				img00 = (ImageView) itemView.findViewById(R.id.imageoperator);
				texttxncustinfo = (TextView) itemView.findViewById(R.id.texttxncustinfo);
				textoperatornm = (TextView) itemView.findViewById(R.id.textoperatornm);
			}
		}
	}







	/**
	 * Shows the request with the pin masked. CONFIRM sends the unmasked msg through the fast or
	 * the normal path.
	 */
	private void createConfirmDialog(final String msg) {
		final Dialog dialog_confirm = new Dialog(UtilityActivityElectricityBBPS.this);
		dialog_confirm.getWindow();
		dialog_confirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_confirm.setContentView(R.layout.customdialog);
		dialog_confirm.getWindow().setLayout(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		try {
			dialog_confirm.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog_confirm.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		} catch (Exception e) {
		}

		TextView heading = (TextView) dialog_confirm.findViewById(R.id.textViewtitle1);
		heading.setText("Confirm Details");
		// Mask the PIN in the text shown for confirmation
		String spinnermpin = "";
		// Builds one "*" per pin character, so a 4-character pin becomes "****"; every occurrence
		// of a space followed by the pin in the shown text is replaced.
		for(int i=0;i<AppUtils.RECHARGE_REQUEST_PIN.length();i++){
			spinnermpin = spinnermpin+"*";
		}
		String msg2 = msg.replace(" "+AppUtils.RECHARGE_REQUEST_PIN," "+spinnermpin);
		// The fastrech flag is read when the dialog is built, so toggling the checkbox afterwards
		// does not change how this request is sent.
		final boolean fstrch2u = PreferenceManager
				.getDefaultSharedPreferences(UtilityActivityElectricityBBPS.this)
				.getBoolean("fastrech", false);
		((TextView) dialog_confirm.findViewById(R.id.textViewmsg1)).setText(msg2);
		dialog_confirm.setCancelable(false);
		Button btnyes = (Button) dialog_confirm.findViewById(R.id.BTN_OK1);
		btnyes.setText("CONFIRM");
		btnyes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (fstrch2u) {
						fastrechargeMethodut(
								AppUtils.RECHARGE_REQUEST_MOBILENO,
								msg);
					} else {
						doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO,
								msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(UtilityActivityElectricityBBPS.this, "Error in sending request.", Toast.LENGTH_LONG).show();
				}
				// The dialog closes after the send starts, whether or not the send threw.
				dialog_confirm.dismiss();
			}
		});
		Button btncancel = (Button) dialog_confirm.findViewById(R.id.BTN_CANCEL1);
		btncancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_confirm.dismiss();
			}
		});
		dialog_confirm.show();
	}




	/**
	 * Fast path. It URL-encodes the message into the APIs.aspx query and shows a success toast
	 * before the request is even sent. DofastRechargeut later shows the server's reply as a second
	 * toast.
	 */
	private void fastrechargeMethodut(String mobile_number, String message) {
		final String urltxt = new String(
				"https://billpay-host.example/ReCharge/APIs.aspx?");
		String passurltxt = new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>");
		passurltxt = passurltxt.replaceAll("<message>", URLEncoder.encode(message));
		passurltxt = passurltxt.replaceAll("<mobile_number>", mobile_number);
		passurltxt = passurltxt.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(UtilityActivityElectricityBBPS.this).getString("imeiprefrence", "12345678901254"));

		Toast.makeText(UtilityActivityElectricityBBPS.this, "Utility Recharge Submitted Successfully.", Toast.LENGTH_SHORT).show();
		DofastRechargeut dft = new DofastRechargeut();
		// Since API 11, AsyncTask.execute runs tasks one at a time, so executeOnExecutor with
		// THREAD_POOL_EXECUTOR lets this request run alongside the balance and transaction tasks
		// instead of queueing behind them.
		if (Build.VERSION.SDK_INT >= 11)
			dft.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urltxt
					+ passurltxt);
		else
			dft.execute(urltxt + passurltxt);
	}

	/**
	 * Sends the request and toasts the raw reply, or the exception message on failure, then
	 * refreshes the balance.
	 */
	public class DofastRechargeut extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String responsetxt = "";
			for (String url : params) {
				try {
					responsetxt = CustomHttpClient.executeHttpGet(url).toString();
					System.out.println("bal="+responsetxt);
				} catch (Exception e) {
					responsetxt = e.getMessage();
					e.printStackTrace();
				}
			}
			return responsetxt;
		}

		@Override
		protected void onPostExecute(String s) {
			try {
				Toast.makeText(UtilityActivityElectricityBBPS.this, s, Toast.LENGTH_LONG).show();
			} catch (Exception e) {
			}
			try {
				showBalance();
			} catch (Exception e) {
			}
		}
	}




	/**
	 * Normal path. It blocks the screen with a non-cancelable progress dialog and sends the same
	 * APIs.aspx request on a worker thread. It shows the reply in getInfoDialog, then refreshes
	 * the balance.
	 */
	private void doRequest(final String mobile_number, final String message)
			throws Exception {

		final Dialog progressDialog1 = new Dialog(UtilityActivityElectricityBBPS.this,
				R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater factory;
		factory = LayoutInflater.from(UtilityActivityElectricityBBPS.this);
		final View view = factory.inflate(R.layout.remove_border_pdialog,
				null);
		progressDialog1.getWindow().setBackgroundDrawableResource(
				R.color.transparent);
		progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog1.setContentView(view);
		WindowManager.LayoutParams wmlp = progressDialog1.getWindow()
				.getAttributes();
		wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog1.getWindow().setAttributes(wmlp);
		progressDialog1.setCancelable(false);
		progressDialog1.show();

		Thread t = new Thread() {
			String res = "";
			// As in the bill fetch, this Handler is created while the Thread object is built on
			// the main thread, so its callback can show dialogs.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					if (grpmsg2.what == 2) {
						progressDialog1.dismiss();
						// Each "</br>" in the reply becomes a newline, a dashed line and another
						// newline in the dialog text.
						res = res.replace("</br>","\n------------------------\n");
						getInfoDialog(res);
						showBalance();
					}
				}
			};

			// Always sends code 2, with res holding either the reply or "Error in sending
			// request.", so the progress dialog is always dismissed.
			public void run() {
				try {
					String resrch = new String(
							"https://billpay-host.example/ReCharge/APIs.aspx?");
					String passestxtrch = new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>");
					passestxtrch = passestxtrch.replaceAll("<message>", URLEncoder.encode(message));
					passestxtrch = passestxtrch.replaceAll("<mobile_number>", mobile_number);
					passestxtrch = passestxtrch.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(UtilityActivityElectricityBBPS.this).getString("imeiprefrence", "12345678901254"));
					res = CustomHttpClient.executeHttpGet(resrch + passestxtrch);
				} catch (Exception e) {
					e.printStackTrace();
					res = "Error in sending request.";
				}

				Message message = Message.obtain();
				message.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("text", "done");
				message.setData(bundle);
				grpmessageHandler2.sendMessage(message);
			}

		};
		t.start();
	}






	/**
	 * Result dialog. Both buttons only close it, the text scrolls for long replies, and
	 * setCancelable(false) stops the back key or an outside touch from closing it.
	 */
	private void getInfoDialog(String msg) {
		final Dialog dialog_info = new Dialog(UtilityActivityElectricityBBPS.this);
		dialog_info.getWindow();
		dialog_info.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_info.setContentView(R.layout.customdialog);
		dialog_info.getWindow().setLayout(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		try {
			dialog_info.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			dialog_info.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		} catch (Exception e) {
		}
		TextView heading = (TextView) dialog_info.findViewById(R.id.textViewtitle1);
		heading.setText("Utility Bill Payment");
		TextView tvmsg = (TextView) dialog_info.findViewById(R.id.textViewmsg1);
		tvmsg.setText(msg);
		tvmsg.setMovementMethod(new ScrollingMovementMethod());
		dialog_info.setCancelable(false);
		Button btnyes = (Button) dialog_info.findViewById(R.id.BTN_OK1);
		btnyes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_info.dismiss();
			}
		});
		Button btncancel = (Button) dialog_info.findViewById(R.id.BTN_CANCEL1);
		btncancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_info.dismiss();
			}
		});
		dialog_info.show();
	}



	/**
	 * Routes by ut_type like the back arrow, and finishes this screen instead of returning to a
	 * previous one.
	 */
	@Override
	public void onBackPressed() {
		String accType = PreferenceManager.getDefaultSharedPreferences(UtilityActivityElectricityBBPS.this).getString("ut_type", "");

		if (accType.toLowerCase().equalsIgnoreCase("dealer") || accType.toLowerCase().equalsIgnoreCase("user")){
			finish();
			Intent intent = new Intent(UtilityActivityElectricityBBPS.this, ActivityMainDealer.class);
			startActivity(intent);
			overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);

		}
		else if (accType.toLowerCase().equalsIgnoreCase("admin")){
			finish();
			Intent intent = new Intent(UtilityActivityElectricityBBPS.this, ActivityMainAdmin.class);
			startActivity(intent);
			overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
		}
		else if (accType.toLowerCase().equalsIgnoreCase("fos")){
			finish();
			Intent intent = new Intent(UtilityActivityElectricityBBPS.this, ActivityMainFOS.class);
			startActivity(intent);
			overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
		}
		else{
			finish();
			Intent intent = new Intent(UtilityActivityElectricityBBPS.this, ActivityMainDistributor.class);
			startActivity(intent);
			overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
		}
	}


	/**
	 * Handles both contact picks; codes 5 and 6 share the lookup and differ only in which field
	 * receives the number.
	 */
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		switch (reqCode) {
			case (5):
			case (6):
				if (resultCode == Activity.RESULT_OK) {
					try {
						Uri contactData = data.getData();
						Cursor c = getContentResolver().query(contactData,
								new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
								null, null, null);

						String contactnumber = "";
						if (c != null) {
							if (c.moveToNext()) {
								contactnumber = c.getString(0).trim();
								System.out.println("phone1=" + contactnumber);
								// Keeps only digits, then the last ten: "+00 12345 67890" becomes
								// "001234567890" and then "1234567890". A number with fewer than
								// ten digits is ignored and the field keeps its text.
								contactnumber = contactnumber.replaceAll("[\\D]",
										"").trim();
								System.out.println("phone2=" + contactnumber);
								if (contactnumber.length()>=10){
									if (contactnumber.length() > 10) {
										contactnumber = contactnumber.substring(contactnumber.length() - 10);
									}
									if (reqCode == 5){
										rechedtmobile.setText("" + contactnumber);
									}
									else{
										rechedtmobilecust.setText("" + contactnumber);
									}
								}
								else{
									System.out.println("else phone1 length small");
								}
							}
							c.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
		}
	}

	/**
	 * Both callbacks only log, so granting the permission does not reopen the contact picker.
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

}
