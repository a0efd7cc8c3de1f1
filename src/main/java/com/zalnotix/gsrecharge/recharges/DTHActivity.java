/*
 * Runs the DTH recharge screen. The user picks an operator, enters a customer id and an amount,
 * and the recharge is sent as a space-separated text command in an HTTP GET, either behind a
 * blocking progress dialog or without blocking. Helper buttons fetch plans, customer info or a
 * heavy refresh on worker threads; each thread's Handler, created on the main thread, parses the
 * reply and opens dialogs. The static login number and PIN in AppUtils are loaded in onCreate and
 * used in every URL. The parallel provider arrays are indexed by spinner position, and detaillist
 * is refilled every five seconds while the screen is resumed and backs both transaction adapters.
 */
package com.zalnotix.gsrecharge.recharges;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfDocument;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotix.gsrecharge.AppUtils;
import com.zalnotix.gsrecharge.CustomAdapter;
import com.zalnotix.gsrecharge.CustomHttpClient;
import com.zalnotix.gsrecharge.R;
import com.zalnotix.gsrecharge.models.ModelClassLastTransaction;
import com.zalnotix.gsrecharge.models.ModelPlanMainDTH;
import com.zalnotix.gsrecharge.models.ModelPlanSubDTH;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only silences compiler warnings and changes no behaviour; for example, mAdapter is declared with
 * the raw RecyclerView.Adapter type.
 */
@SuppressWarnings({ "static-access", "rawtypes", "unchecked" })
public class DTHActivity extends Activity 
{
	// Holds the balance text that DownloadBal writes. The proceed handler parses this same text as
	// a number to block recharges larger than the balance.
	private TextView textuserbalance;
	private CheckBox chkbxfastrechdth;
	private EditText rechedtmobile,rechedtamount;
	private Button rechbtnphbook,rechbtnproceed,rechbtnproceedcancel,btnheavy,btnplan,btnroffer;
	private Spinner rechspinoperator;
	// Spinner labels. Index 0 is the placeholder, which each of the four button handlers rejects
	// with a toast. The next four arrays run parallel to this one, so spinner position 4 selects
	// "TataSky" here, "TataSky" for info and heavy refresh, and "Tata Sky" for plans.
	private final String[] dthProviders = { "Select Operator...",  "AirtelDTH", "DishTV", "SunDirect","TataSky","VideoconD2H"};
	// Operator names sent as the operator parameter of the customer-info request. A blank entry at
	// a non-zero position would make that handler report the feature as unavailable for that
	// operator.
	private final String[] dthProvidersInfo = { "","Airteldth", "Dishtv","Sundirect","TataSky","Videocon"};
	// Operator names sent to the plans request. They contain spaces, so the plans handler
	// URL-encodes them, turning "Dish TV" into "Dish+TV".
	private final String[] dthProvidersPlans = { "","Airtel dth", "Dish TV","Sun Direct","Tata Sky","Videocon"};
	// Operator names for the heavy refresh request, which are inserted into its URL without
	// encoding. A blank entry behaves as it does in the info array.
	private final String[] dthProvidersheavy = { "","Airteldth", "Dishtv","Sundirect","TataSky","Videocon"};
	// Drawable ids handed to CustomAdapter together with dthProviders, so the two arrays must keep
	// the same order and length.
	private final Integer[] dthProvidersImages = { R.drawable.selectopt,R.drawable.airtel_dth, R.drawable.dishtv_dth,R.drawable.sun_dth,R.drawable.tatasky_dth,R.drawable.videocon_dth};
	private ImageView imageViewback,imgrefresh,imgopencomm;
	// Horizontal strip that shows the last transactions. Its adapter and layout manager are
	// rebuilt each time DownloadLast finishes.
	private RecyclerView mRecyclerView;
	private RecyclerView.Adapter mAdapter;
	private RecyclerView.LayoutManager mLayoutManager;
	// One list shared by HLVAdapter and TansAdapter, which both keep a reference to this object.
	// DownloadLast clears and refills it in place, then replaces or notifies the adapters.
	private List<ModelClassLastTransaction> detaillist = new ArrayList<ModelClassLastTransaction>();
	// Stays null until the transaction popup is first opened. DownloadLast checks it for null
	// before notifying, so the popup can refresh while it is showing.
	private TansAdapter commAdapter;

	// Wires the views and loads credentials and the fast-recharge flag from default
	// SharedPreferences. It preselects operator and amount from intent extras, installs every
	// click handler and sends the first balance request. Polling of recent transactions does not
	// start here; it starts in onResume.
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dth_screen);

		this.textuserbalance = (TextView)findViewById(R.id.textuserbalance);
		
		this.chkbxfastrechdth = (CheckBox)findViewById(R.id.chkbxfastrechdth);
		this.rechedtmobile = (EditText)findViewById(R.id.rechedtmobile);
		this.rechbtnphbook = (Button)findViewById(R.id.rechbtnphbook);
		this.rechedtamount = (EditText)findViewById(R.id.rechedtamount);
		this.rechspinoperator = (Spinner)findViewById(R.id.rechspinoperator);
		this.rechbtnproceed = (Button)findViewById(R.id.rechbtnproceed);
		this.rechbtnproceedcancel = (Button)findViewById(R.id.rechbtnproceedcancel);
		this.imageViewback = (ImageView)findViewById(R.id.imageViewback);
		this.mRecyclerView = (RecyclerView)findViewById(R.id.recycler_view);
		this.imgrefresh = (ImageView)findViewById(R.id.imgrefresh);
		this.imgopencomm = (ImageView)findViewById(R.id.imgopencomm);
		this.btnheavy = (Button)findViewById(R.id.btnheavy);
		this.btnroffer = (Button)findViewById(R.id.btnroffer);
		this.btnplan = (Button)findViewById(R.id.btnplan);

		//********* navigation bar ****************
		Button btn_recharge = (Button)findViewById(R.id.btn_recharge);
		Button btn_dth = (Button)findViewById(R.id.btn_dth);
		Button btn_postpaid = (Button)findViewById(R.id.btn_postpaid);	

		//************* preference data ***************
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(DTHActivity.this);
		// These static fields are read by each URL builder in this class and by the confirm
		// dialog, so they must be set before showBalance runs at the end of onCreate. An absent
		// preference gives an empty string.
		AppUtils.RECHARGE_REQUEST_MOBILENO = pref.getString("username","");
		AppUtils.RECHARGE_REQUEST_PIN = pref.getString("pin","");
		final boolean fastrech = pref.getBoolean("fastrech",false);
		// Shows the stored flag. createConfirmDialog reads the preference again rather than this
		// checkbox.
		chkbxfastrechdth.setChecked(fastrech);

		// dth spinner adapter
		CustomAdapter spinadp = new CustomAdapter(DTHActivity.this,R.layout.spinner,dthProviders,dthProvidersImages);
		// CustomAdapter receives the labels and the images as two parallel arrays; position 0
		// pairs the placeholder label with its image.
		rechspinoperator.setAdapter(spinadp);

		//set 16,8 limit
		rechedtmobile.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) }); //16
		// setFilters replaces any filters set in the layout. The customer id field is capped at 16
		// characters and the amount at 8, before the handlers apply their per-operator length
		// checks.
		rechedtamount.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) }); //8

		try
		{
			// A caller may pass opt_name and amnt_value to prefill the form; with no extras the
			// form starts empty.
			Bundle extras = getIntent().getExtras();
			if(extras!=null)
			{
				String opt_name = extras.getString("opt_name");
				String amnt_value = extras.getString("amnt_value");
				rechedtamount.setText(""+amnt_value);

				try
				{
					//set spinner selction to passed operator name
					final String tempArray[] = dthProviders;
					// Selects the first label where either lowercased string contains the other.
					// For opt_name "DishTV", the lowercase "dishtv" equals entry 2, so the spinner
					// moves there. A null opt_name throws inside this try, and the selection stays
					// at 0.
					for(int i=0;i<tempArray.length;i++)
					{
						String tempop = tempArray[i].toLowerCase();
						if(opt_name.toLowerCase().contains(tempop) || tempop.contains(opt_name.toLowerCase()))
						{
							rechspinoperator.setSelection(i);
							break;
						}
					}
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}			
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		//**************** navigation bar *******************************
		btn_recharge.setOnClickListener(new View.OnClickListener() 
		{
			// Opens RechargeActivity with a slide animation. Calling finish removes this activity,
			// so pressing back from RechargeActivity does not return here.
			public void onClick(View v) 
			{
				finish();
				Intent intentD=new Intent(DTHActivity.this,RechargeActivity.class);
				startActivity(intentD);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		});
		btn_dth.setOnClickListener(new View.OnClickListener() 
		{
			// The user is already on the DTH screen, so this tab does nothing.
			public void onClick(View v) 
			{

			}
		});
		btn_postpaid.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				finish();
				Intent intentP=new Intent(DTHActivity.this,PostpaidActivity.class);
				startActivity(intentP);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		});

		//*************** fastrecharge bx ****************************
		chkbxfastrechdth.setOnClickListener(new View.OnClickListener() 
		{
			// Saves the new state at once with apply. createConfirmDialog reads the value back
			// when it builds the next dialog, so a change applies to the next recharge.
			public void onClick(View v) 
			{
				boolean fastrech = chkbxfastrechdth.isChecked();

				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(DTHActivity.this);
				SharedPreferences.Editor editor = pref.edit();

				editor.putBoolean("fastrech",fastrech);
				editor.apply();
			}
		});

		//*************** phonebook **************************************************
		rechbtnphbook.setOnClickListener(new View.OnClickListener() 
		{
			// If READ_CONTACTS is granted, opens the phone-number picker with request code 5,
			// which onActivityResult handles. Otherwise it only requests the permission;
			// permissionlistener just logs, so the user must tap the button again after granting.
			public void onClick(View v) 
			{
				boolean checkphnstatecont = TedPermissionUtil.isGranted(android.Manifest.permission.READ_CONTACTS);
				if(checkphnstatecont)
				{
					System.out.println("alll granted==============");
					Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
					i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE); 
					startActivityForResult(i, 5);
				}
				else
				{
					System.out.println("notttt granted==============");
					TedPermission.create().setPermissionListener(permissionlistener)
					.setPermissions(android.Manifest.permission.READ_CONTACTS).check();
				}
			}
		});

		//************** DTH Heavy Refresh****************** 
		this.btnheavy.setOnClickListener(new View.OnClickListener()
		{
			// Validates the operator and the customer id length, then builds the heavy refresh URL
			// and hands it to dthHeavyrefresh.
			@Override
			public void onClick(View arg0) 
			{
				String dth_number = rechedtmobile.getText().toString().trim();
				int selectedPosition = rechspinoperator.getSelectedItemPosition();
				// Both lookups use the same spinner position and rely on the arrays staying
				// parallel. The blank-name branch below is reached only when a non-zero entry is
				// blank, because position 0 is rejected first.
				final String dth_name = dthProvidersheavy[selectedPosition];
				String dthProvidersdesc = dthProviders[selectedPosition];

				if(selectedPosition==0)
				{
					Toast.makeText(DTHActivity.this, "Please Select Operator.", Toast.LENGTH_LONG).show();
				}
				else if(dth_name.equalsIgnoreCase(""))
				{
					Toast.makeText(DTHActivity.this, "DTH Heavy Refresh Not Available For "+ dthProvidersdesc, Toast.LENGTH_LONG).show();
				}
				else
				{
					// Length rules per operator: AirtelDTH and TataSky need exactly 10 characters,
					// DishTV and SunDirect exactly 11, and VideoconD2H 6 to 9. For example, a
					// 9-character id passes for VideoconD2H but fails for AirtelDTH. The checks
					// count characters of the trimmed text, not digits.
					if(dthProvidersdesc.equalsIgnoreCase("AirtelDTH"))
					{
						if(dth_number.length()!=10)
						{
							Toast.makeText(DTHActivity.this, "Please enter 10 digit Number.", Toast.LENGTH_LONG).show();
							return;
						}
					}
					else if(dthProvidersdesc.equalsIgnoreCase("DishTV"))
					{
						if(dth_number.length()!=11)
						{
							Toast.makeText(DTHActivity.this, "Please enter 11 digit Number.", Toast.LENGTH_LONG).show();
							return;
						}
					}
					else if(dthProvidersdesc.equalsIgnoreCase("TataSky"))
					{
						if(dth_number.length()!=10)
						{
							Toast.makeText(DTHActivity.this, "Please enter 10 digit Number.", Toast.LENGTH_LONG).show();
							return;
						}
					}
					else if(dthProvidersdesc.equalsIgnoreCase("VideoconD2H"))
					{
						// Accepts lengths 6 through 9: a length of 5 fails the first test and a
						// length of 10 fails the second.
						if(dth_number.length()<=5 || dth_number.length()>=10)
						{
							Toast.makeText(DTHActivity.this, "Please enter 6 to 9 digit Number.", Toast.LENGTH_LONG).show();
							return;
						}
					}
					else if(dthProvidersdesc.equalsIgnoreCase("SunDirect"))
					{
						if(dth_number.length()!=11)
						{
							Toast.makeText(DTHActivity.this, "Please enter 11 digit Number.", Toast.LENGTH_LONG).show();
							return;
						}
					}
					// %7C is an encoded vertical bar, so the server receives a single Url
					// parameter holding bar-separated key=value pairs. The angle-bracket tokens
					// are placeholders that the next statement swaps out.
					String heavyrefreshurl = "https://portal.example/ReCharge/SubMFetchService.asmx/DTH_Heavy?" +
							"Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
					// The id and operator name are inserted as typed, while the login number and
					// PIN are URL-encoded first. The device key comes from the "imeiprefrence"
					// preference and falls back to a fixed default.
					heavyrefreshurl = heavyrefreshurl.replaceAll("<mobi>",dth_number).
							replaceAll("<optr>",dth_name).
							replaceAll("<imei>",PreferenceManager.getDefaultSharedPreferences(DTHActivity.this).getString("imeiprefrence", "12345678901254")).
							replaceAll("<usrnm>",URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO)).
							replaceAll("<pin>",URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
					// The id is passed separately so that the result dialog can show which id was
					// queried.
					dthHeavyrefresh(heavyrefreshurl,dth_number);
				}
			}
		});

		//************** DTH PLANS ****************** 
		this.btnplan.setOnClickListener(new View.OnClickListener()
		{
			// Plans depend only on the operator, so this handler skips the customer id checks that
			// the other two lookups run.
			@Override
			public void onClick(View arg0) 
			{
				int selectedPosition = rechspinoperator.getSelectedItemPosition();
				final String dth_name = dthProvidersPlans[selectedPosition];
				String dthProvidersdesc = dthProviders[selectedPosition];

				if(selectedPosition==0)
				{
					Toast.makeText(DTHActivity.this, "Please Select Operator.", Toast.LENGTH_LONG).show();
				}
				else if(dth_name.equalsIgnoreCase(""))
				{
					Toast.makeText(DTHActivity.this, "DTH Plans Not Available For "+ dthProvidersdesc, Toast.LENGTH_LONG).show();
				}
				else
				{
					String dd_dthplansurl = "https://portal.example/ReCharge/SubMFetchService.asmx/DTH?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coperator=<optr>";
					dd_dthplansurl = dd_dthplansurl.replaceAll("<optr>",URLEncoder.encode(dth_name)).
							replaceAll("<imei>",PreferenceManager.getDefaultSharedPreferences(DTHActivity.this).getString("imeiprefrence", "12345678901254")).
							replaceAll("<usrnm>",URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO)).
							replaceAll("<pin>",URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));

					// The amount field is passed along so that tapping a price in the plan picker
					// can write that price into it.
					getDTHplan(dd_dthplansurl,rechedtamount);
				}
			}
		});

		//**************** Fetch Customer info *****************************
		this.btnroffer.setOnClickListener(new View.OnClickListener()
		{
			// Runs the same validation as the heavy refresh handler, but uses the info names and
			// the customer-info endpoint and hands the result to getDTHinfo.
			@Override
			public void onClick(View arg0) 
			{
				String dth_number = rechedtmobile.getText().toString().trim();
				int selectedPosition = rechspinoperator.getSelectedItemPosition();
				String dth_name = dthProvidersInfo[selectedPosition];
				String dthProvidersdesc = dthProviders[selectedPosition];
				if(selectedPosition==0)
				{
					Toast.makeText(DTHActivity.this, "Please Select Operator.", Toast.LENGTH_LONG).show();
				}
				else if(dth_name.equalsIgnoreCase(""))
				{
					Toast.makeText(DTHActivity.this, "Customer Info Not Available For "+ dthProvidersdesc, Toast.LENGTH_LONG).show();
				}
				else
				{
					if(dthProvidersdesc.equalsIgnoreCase("AirtelDTH"))
					{
						if(dth_number.length()!=10)
						{
							Toast.makeText(DTHActivity.this, "Please enter 10 digit Number.", Toast.LENGTH_LONG).show();
							return;
						}
					}
					else if(dthProvidersdesc.equalsIgnoreCase("DishTV"))
					{
						if(dth_number.length()!=11)
						{
							Toast.makeText(DTHActivity.this, "Please enter 11 digit Number.", Toast.LENGTH_LONG).show();
							return;
						}
					}
					else if(dthProvidersdesc.equalsIgnoreCase("TataSky"))
					{
						if(dth_number.length()!=10)
						{
							Toast.makeText(DTHActivity.this, "Please enter 10 digit Number.", Toast.LENGTH_LONG).show();
							return;
						}
					}
					else if(dthProvidersdesc.equalsIgnoreCase("VideoconD2H"))
					{
						if(dth_number.length()<=5 || dth_number.length()>=10)
						{
							Toast.makeText(DTHActivity.this, "Please enter 6 to 9 digit Number.", Toast.LENGTH_LONG).show();
							return;
						}
					}
					else if(dthProvidersdesc.equalsIgnoreCase("SunDirect"))
					{
						if(dth_number.length()!=11)
						{
							Toast.makeText(DTHActivity.this, "Please enter 11 digit Number.", Toast.LENGTH_LONG).show();
							return;
						}
					}
					// Uses the same bar-separated layout as the heavy refresh URL. Here the
					// operator name goes through URLEncoder before insertion.
					String dd_dthinfourl = "https://portal.example/ReCharge/SubMFetchService.asmx/DTH_CUSTOMER_INFO?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
					dd_dthinfourl = dd_dthinfourl.replaceAll("<mobi>",dth_number).
							replaceAll("<optr>",URLEncoder.encode(dth_name)).
							replaceAll("<imei>",PreferenceManager.getDefaultSharedPreferences(DTHActivity.this).getString("imeiprefrence", "12345678901254")).
							replaceAll("<usrnm>",URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO)).
							replaceAll("<pin>",URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
					getDTHinfo(dd_dthinfourl);
				}
			}
		});

		//************************ dth recharge ****************
		this.rechbtnproceed.setOnClickListener(new View.OnClickListener() 
		{
			// The checks run in order, so only the first failing one is reported: an id longer
			// than 4 characters, a non-empty amount, then a real operator. Input that passes
			// becomes the command string and is shown for confirmation.
			public void onClick(View v) 
			{
				String customer_id=rechedtmobile.getText().toString().trim();
				String recharge_amount=rechedtamount.getText().toString().trim();
				int selectedPosition = rechspinoperator.getSelectedItemPosition();

				if(customer_id.length()<=4)
				{
					Toast.makeText(DTHActivity.this ,"Invalid Customer Id.",Toast.LENGTH_LONG).show();
				}
				else if(recharge_amount.length()<=0)
				{
					Toast.makeText(DTHActivity.this ,"Invalid Amount.",Toast.LENGTH_LONG).show();
				}
				else if(selectedPosition==0)
				{
					Toast.makeText(DTHActivity.this ,"Invalid Operator.",Toast.LENGTH_LONG).show();
				}
				else
				{
					// Blocks amounts above the displayed balance; for example, balance "150.50"
					// with amount "200" stops here. If either text does not parse as a number,
					// such as before DownloadBal has filled in the balance, the exception is
					// swallowed and submission goes ahead.
					try
					{
						double rechamnt = Double.parseDouble(recharge_amount);
						String newbal = textuserbalance.getText().toString().trim();
						double bal = Double.parseDouble(newbal);
						if(bal<rechamnt)
						{
							Toast.makeText(DTHActivity.this, "Insufficient Balance. " +
									"Recharge Amount is more than Balance.", Toast.LENGTH_LONG).show();
							return;
						}
					}
					catch (Exception e) 
					{
					}

					// Builds the command the server parses, for example "DTH TataSky 1234567890
					// 300 " followed by the PIN. createConfirmDialog relies on the PIN following a
					// space when it masks it.
					String selectedService  = "DTH "+dthProviders[selectedPosition];
					final String messageToSend =selectedService  +" "+customer_id + " " + recharge_amount +" "+AppUtils.RECHARGE_REQUEST_PIN;

					//initialize all field to blank
					rechedtmobile.setText("");
					rechedtamount.setText("");
					rechspinoperator.setSelection(0);

					createConfirmDialog(messageToSend);
				}
			}
		});

		//************* DTH Recharge cancel *******************************
		this.rechbtnproceedcancel.setOnClickListener(new View.OnClickListener() 
		{
			// Resets the form only; no request is sent.
			public void onClick(View v) 
			{	
				//initialize all field to blank
				rechedtmobile.setText("");
				rechedtamount.setText("");
				rechspinoperator.setSelection(0);
			}
		});

		//************ go back ******************
		this.imageViewback.setOnClickListener(new View.OnClickListener() 
		{
			// Uses the same navigation as the recharge tab and onBackPressed.
			public void onClick(View v) 
			{
				finish();
				Intent intent = new Intent(DTHActivity.this, RechargeActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		});

		this.imgopencomm.setOnClickListener(new View.OnClickListener() 
		{
			// Opens a full-screen, non-cancelable dialog listing detaillist, which closes through
			// the down arrow. The adapter is stored in commAdapter so that later polls refresh the
			// list while the dialog is open.
			public void onClick(View v) 
			{
				final Dialog dialog = new Dialog(DTHActivity.this);
				dialog.getWindow();
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.comoplist);
				// Passing -1 for both dimensions is MATCH_PARENT, so the dialog fills the window.
				dialog.getWindow().setLayout(-1, -1);
				try
				{
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
				}
				catch(Exception e){}
				dialog.setCancelable(false);

				ImageView imgcommdown = (ImageView)dialog.findViewById(R.id.imgcommdown);
				ListView ListViewlastdialog = (ListView)dialog.findViewById(R.id.ListViewlastdialog);

				commAdapter = new TansAdapter(DTHActivity.this,detaillist);
				ListViewlastdialog.setAdapter(commAdapter);
				commAdapter.notifyDataSetChanged();

				imgcommdown.setOnClickListener(new View.OnClickListener() 
				{
					public void onClick(View arg0) 
					{
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});

		//**************** cclick refresh ********************
		this.imgrefresh.setOnClickListener(new View.OnClickListener() 
		{
			// A manual refresh sends the same balance and transaction requests that the poll and
			// the recharge paths send.
			public void onClick(View v) 
			{
				showBalance();
				showLast5();
			}
		});
		// First balance request; it depends on the credentials loaded above.
		showBalance();

		//		********************* recyclerview ***************************
		detaillist.clear();
		// The strip starts with an empty list. DownloadLast later refills detaillist and installs
		// a fresh adapter.
		mRecyclerView.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mAdapter = new HLVAdapter(this,detaillist);
		mRecyclerView.setAdapter(mAdapter);
	}

	// Receives the outcome of the contacts permission request. Both callbacks only log, so nothing
	// opens after a grant.
	PermissionListener permissionlistener = new PermissionListener() 
	{
		@Override
		public void onPermissionGranted() 
		{
			System.out.println("permission granted==============");
		}

		@Override
		public void onPermissionDenied(List<String> deniedPermissions) 
		{
			System.out.println("permission denied==============" + deniedPermissions.toString());
		}
	};

	//*************  last5 ***************************** 
	private Handler hand = new Handler();
	// Polls recent transactions every 5000 ms. The next run is posted before showLast5, so the
	// loop continues even if showLast5 throws. Each run starts a new DownloadLast, so slow replies
	// can overlap, and whichever finishes last decides the list.
	private Runnable runner = new Runnable() 
	{
		@Override
		public void run() 
		{
			try 
			{
				hand.postDelayed(runner,5000);
				showLast5();		
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			} 
		}
	}; 

	// Stops the poll while the screen is not in front; tasks already started still deliver their
	// results.
	@Override
	protected void onPause() 
	{
		super.onPause();
		try
		{
			hand.removeCallbacks(runner);
		}catch(Exception e){}
	}

	// Removing before posting keeps a single chain of runner callbacks; a second chain would
	// double the polling rate. The post also runs the first poll right away.
	@Override
	protected void onResume() {
		super.onResume();
		try
		{
			hand.removeCallbacks(runner);
		}catch(Exception e){}
		try
		{
			hand.post(runner);
		}catch(Exception e){}
	}
	// Requests the last five transactions for the stored login. Here the number and PIN are
	// inserted without URL encoding, unlike in the recharge lookups.
	private void showLast5() 
	{
		//		last transaction
		String lastUrl="https://portal.example/ReCharge/AndroidApi.asmx/LastTransaction?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&PageSize=5";
		lastUrl = lastUrl.replaceAll("<pin>",AppUtils.RECHARGE_REQUEST_PIN)
				.replaceAll("<mob>",AppUtils.RECHARGE_REQUEST_MOBILENO)
				.replaceAll("<imei>",PreferenceManager.getDefaultSharedPreferences(DTHActivity.this).getString("imeiprefrence", "12345678901254"));
		// A new task is created per call because an AsyncTask instance can be executed only once.
		DownloadLast d1 = new DownloadLast();
		d1.execute(lastUrl);		
	}
	// Downloads the recent-transactions reply in the background and rebuilds detaillist from it on
	// the main thread.
	public class DownloadLast extends AsyncTask<String, Void, String> 
	{
		/**
		 * With several URLs only the last reply is kept. A failed request yields an empty string,
		 * which onPostExecute treats as no data.
		 */
		protected String doInBackground(String... urls) 
		{
			String result = "";
			for (String url : urls) 
			{
				try  
				{
					result = CustomHttpClient.executeHttpGet(url).toString();
					System.out.println("last5="+result);
				}
				catch (Exception e)  
				{
					e.printStackTrace();
					result="";
				} 
			} 
			return result;
		} 
		protected void onPostExecute(String result) 
		{
			// Clearing first means that an empty, failed or malformed reply leaves the strip empty
			// instead of showing stale rows.
			detaillist.clear();
			if(result!=null && !result.equals("")) 
			{
				try
				{
					// Wrapping the reply in brackets lets a single top-level object be read as a
					// one-element array. With several elements, Status and Data come from the last
					// one.
					String res = "["+result+"]";
					JSONArray arr_main = new JSONArray(res);
					String Status = "";
					String Data ="";
					for(int i=0;i<arr_main.length();i++)
					{
						JSONObject json_inn = arr_main.getJSONObject(i);
						Status = json_inn.getString("Status").trim();
						json_inn.getString("Message").trim();
						Data = json_inn.getString("Data").trim();
					}

					if(Status.equalsIgnoreCase("True"))
					{
						// Data is itself a JSON array encoded as a string, so it is parsed a
						// second time. A required field absent from any entry aborts the whole
						// parse, and the catch below empties the list.
						JSONArray arr = new JSONArray(Data);
						for(int i=0;i<arr.length();i++)
						{
							String RechargeIdd = "";
							String ServiceName = "";
							String MobileNo = "";
							String Amount = "";
							String StatusS = "";
							String OperatorId = "";
							String CreatedDate = "";
							String PersonalSurcharge = "";
							String Incentive = "";
							String RechargeType = "";
							String OpeningBal="";
							String ClosingBal="";
							String commission="";
							String MDS = "";
							String Dist = ""; 
							String Dealer = ""; 
							String CommissionType = "";

							JSONObject json_inn = arr.getJSONObject(i);
							RechargeIdd = json_inn.getString("RechargeId").trim();
							ServiceName = json_inn.getString("ServiceName").trim();
							MobileNo = json_inn.getString("MobileNo").trim();
							Amount = json_inn.getString("Amount").trim();
							StatusS = json_inn.getString("Status").trim();
							OperatorId = json_inn.getString("OperatorId").trim();
							CreatedDate = json_inn.getString("CreatedDate").trim();
							PersonalSurcharge = json_inn.getString("PersonalSurcharge").trim();
							Incentive = json_inn.getString("Incentive").trim();
							RechargeType = json_inn.getString("RechargeType").trim();
							OpeningBal = json_inn.getString("OpeningBal").trim();
							ClosingBal = json_inn.getString("ClosingBal").trim();
							// The percent sign is stripped so that the binding code can add its
							// own unit; "2.5%" becomes "2.5".
							commission = json_inn.getString("Commission").replace("%","").trim();
							
							try
							{
								// These four fields are optional. Absent MDS, Dist and Dealer fall
								// back to "NA", and an absent CommissionType falls back to
								// "Percentage", which makes the card show the commission with a
								// percent sign.
								MDS = json_inn.getString("MDS").trim();
							}catch(Exception e){MDS = "NA";}
							try
							{
								CommissionType = json_inn.getString("CommissionType").trim();
							}catch(Exception e){CommissionType = "Percentage";}
							try
							{
								Dist = json_inn.getString("Dist").trim();
							}catch(Exception e){Dist = "NA";}
							try
							{
								Dealer = json_inn.getString("Dealer").trim();
							}catch(Exception e){Dealer = "NA";}

							String custinformation = "";
							try
							{
								// Expects dash-separated parts whose third and fourth carry
								// "CustName:" and "CustMobileNo:". For
								// "x-y-CustName:A_B-CustMobileNo:0123456789" the result is "A B
								// (0123456789)". A value without a dash, or with fewer than four
								// parts, ends up as an empty string.
								custinformation = json_inn.getString("otherparameter").trim();
								if(custinformation.contains("-"))
								{
									String[] tempinfo = custinformation.split("-");
									for(int j=0;j<tempinfo.length;j++)
									{
										String custnm = tempinfo[2].replace("CustName:","").replace("_"," ").trim();
										String custmob = tempinfo[3].replace("CustMobileNo:","").trim();
										custinformation = custnm+" ("+custmob+")";
									}
								}
								else
								{
									custinformation = "";
								}
							}
							catch(Exception e)
							{
								custinformation = "";
							}

							// The model keeps the strings as received; the adapters do all the
							// formatting.
							ModelClassLastTransaction mct = new ModelClassLastTransaction();
							mct.setRechargeId(RechargeIdd);
							mct.setServiceName(ServiceName);
							mct.setMobileNo(MobileNo);
							mct.setAmount(Amount);
							mct.setStatus(StatusS);
							mct.setOperatorId(OperatorId);
							mct.setCreatedDate(CreatedDate);
							mct.setSurcharge(PersonalSurcharge);
							mct.setIncentive(Incentive);
							mct.setRechargeType(RechargeType);
							mct.setOpeningBal(OpeningBal);
							mct.setClosingBal(ClosingBal);
							mct.setCommission(commission);
							mct.setMDS(MDS); mct.setCommissionType(CommissionType);
							mct.setDist(Dist); mct.setDealer(Dealer); 
							mct.setCustinfo(custinformation);
							detaillist.add(mct);
						}
					}
					else
					{
						detaillist.clear();
					}
				}
				catch(Exception e)
				{
					detaillist.clear();
				}
			}

			// A new layout manager and adapter are installed on each completion. The popup
			// adapter, if it exists, is told that the shared list changed.
			mRecyclerView.setHasFixedSize(true);
			mLayoutManager = new LinearLayoutManager(DTHActivity.this, LinearLayoutManager.HORIZONTAL, false);
			mRecyclerView.setLayoutManager(mLayoutManager);
			mAdapter = new HLVAdapter(DTHActivity.this,detaillist);
			mRecyclerView.setAdapter(mAdapter);
			if(commAdapter!=null) commAdapter.notifyDataSetChanged();
		}
	}
	// Binds detaillist entries to horizontal cards in the RecyclerView. It keeps the caller's list
	// reference, so it shows whatever detaillist holds when it binds.
	public class HLVAdapter extends RecyclerView.Adapter<HLVAdapter.ViewHolder> 
	{
		private List<ModelClassLastTransaction> alName;
		private Context context;
		public class ViewHolder extends RecyclerView.ViewHolder 
		{
			public TableRow tableRowsucfail;
			public TextView row00,row11,row22,row331,row332,row44,row551,row552,row66;
			public ImageView img00;
			public TextView texttxncustinfo,textoperatornm;
			/**
			 * Looks up each row view once per inflated card, so binding does not search the layout
			 * again.
			 */
			public ViewHolder(View vi) 
			{
				super(vi);
				tableRowsucfail = (TableRow)vi.findViewById(R.id.tableRowsucfail);
				
				row00 = (TextView)vi.findViewById(R.id.textdatetime);
				row11 = (TextView)vi.findViewById(R.id.textinsentive);
				row22 = (TextView)vi.findViewById(R.id.textmobileno);
				row331 = (TextView)vi.findViewById(R.id.texttransactionid1);
				row332 = (TextView)vi.findViewById(R.id.texttransactionid2);
				row44 = (TextView)vi.findViewById(R.id.textstatus);
				row551  = (TextView) vi.findViewById(R.id.textbalance1);
				row552  = (TextView) vi.findViewById(R.id.textbalance2);
				row66  = (TextView) vi.findViewById(R.id.textamount);
				img00  = (ImageView) vi.findViewById(R.id.imageoperator);

				texttxncustinfo  = (TextView) vi.findViewById(R.id.texttxncustinfo);
				textoperatornm  = (TextView) vi.findViewById(R.id.textoperatornm);
			}
		}

		public HLVAdapter(Context context, List<ModelClassLastTransaction> alName) 
		{
			this.context = context;
			this.alName = alName;
		}

		@Override
		public HLVAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGrou, int i) 
		{
			// Inflated against the parent without attaching, as RecyclerView requires.
			View v = LayoutInflater.from(viewGrou.getContext()).inflate(R.layout.lasttransrownewrech, viewGrou, false);
			HLVAdapter.ViewHolder vh = new HLVAdapter.ViewHolder(v);
			return vh;
		}

		@Override
		public void onBindViewHolder(HLVAdapter.ViewHolder viewHold, int position) 
		{
			ModelClassLastTransaction mlt = alName.get(position);
			viewHold.textoperatornm.setText(""+mlt.getServiceName());
			
			// CreatedDate carries epoch milliseconds between its last "(" and ")"; for example,
			// "/Date(1700000000000)/" gives 1700000000000. The value is formatted with a 12-hour
			// clock and an AM/PM marker in the device's default locale and time zone.
			String stringpickDate =  mlt.getCreatedDate();
			String newdatestr = stringpickDate.substring(stringpickDate.lastIndexOf("(")+1,stringpickDate.lastIndexOf(")"));
			long millisecond = Long.parseLong(newdatestr);
			Date date = new Date(millisecond);
			SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm:ss a");
			String formatedDate = sdf.format(date).toString();

			viewHold.row00.setText(""+formatedDate);

			String statusofstring= mlt.getStatus().toUpperCase();
			String servicename= mlt.getServiceName().toUpperCase();
			mlt.getIncentive();
			String Surcharge = mlt.getSurcharge();
			String Commission = mlt.getCommission();
			// A non-zero surcharge takes priority. Otherwise a non-zero commission is shown, as
			// "Commission 2.5 %" for the percentage type or with a rupee sign for any other type.
			// When both are zero the line is blank.
			if(!AppUtils.isZeroAmount(Surcharge))
			{
				viewHold.row11.setText("Surcharge "+Surcharge);
			}
			else if(!AppUtils.isZeroAmount(Commission))
			{
				String CommissionType = mlt.getCommissionType();
				if(CommissionType.equalsIgnoreCase("Percentage"))
				{
					viewHold.row11.setText("Commission "+Commission+" %");
				}
				else
				{
					viewHold.row11.setText("Commission \u20B9 "+Commission);
				}
			}
			else
			{
				viewHold.row11.setText("");
			}
			try
			{
				String CustomerIdentification = mlt.getCustinfo().trim();
				// The customer line appears only when its text has more than 10 characters, such
				// as "A B (0123456789)" with 16. The text is set in both branches, so a recycled
				// card does not keep an old value.
				if(!CustomerIdentification.equalsIgnoreCase("") && CustomerIdentification.length()>10)
				{
					viewHold.texttxncustinfo.setVisibility(View.VISIBLE);
					viewHold.texttxncustinfo.setText(""+CustomerIdentification);
				}
				else
				{
					viewHold.texttxncustinfo.setText(""+CustomerIdentification);
					viewHold.texttxncustinfo.setVisibility(View.GONE);
				}
			}catch(Exception e){viewHold.texttxncustinfo.setVisibility(View.GONE);e.printStackTrace();}
			viewHold.row22.setText(""+mlt.getMobileNo());
			viewHold.row331.setText("Txn. ID: "+mlt.getOperatorId());
			viewHold.row332.setText("Recharge ID: "+mlt.getRechargeId());

			viewHold.row551.setText("Open: \u20B9 "+mlt.getOpeningBal());
			viewHold.row552.setText("Close: \u20B9 "+mlt.getClosingBal());

			viewHold.row66.setText("\u20B9 "+mlt.getAmount());
			viewHold.row44.setText(""+statusofstring);

			// The tests run on the uppercased status in this order, so a status containing both
			// words is coloured as a failure. Any other status gets a grey bar with black text.
			if(statusofstring.contains("FAIL"))
			{
				viewHold.tableRowsucfail.setBackgroundColor(Color.parseColor("#ff0000"));
				viewHold.row44.setTextColor(Color.parseColor("#ff0000"));
			}
			else if(statusofstring.contains("SUCCESS"))
			{
				viewHold.row44.setTextColor(Color.parseColor("#00e500"));
				viewHold.tableRowsucfail.setBackgroundColor(Color.parseColor("#00e500"));
			}
			else
			{
				viewHold.tableRowsucfail.setBackgroundColor(Color.parseColor("#d1d1d1"));
				viewHold.row44.setTextColor(Color.parseColor("#000000"));
			}
			// -1 means no matching operator logo
			int imagefound =  -1;
			// The loop has no break, so the last provider name found inside the service name
			// chooses the logo. A service name of exactly "VI" is checked first and gets its own
			// drawable; with no match, the noop image is shown.
			for(int i=0;i<AppUtils.allProviderArray.length;i++)
			{
				if(servicename.contains(AppUtils.allProviderArray[i].toUpperCase()))
				{
					imagefound =  i;
				}
			}
			try
			{
				if(servicename.equalsIgnoreCase("VI"))
				{
					viewHold.img00.setImageResource(R.drawable.vi);
				}
				else if(imagefound != -1)
				{
					viewHold.img00.setImageResource(AppUtils.allProviderArrayImages[imagefound]);
				}
				else
				{
					viewHold.img00.setImageResource(R.drawable.noop);
				}
			}catch(Exception e){e.printStackTrace();viewHold.img00.setImageResource(R.drawable.noop);}
		}

		@Override
		public int getItemCount() {
			return alName.size();
		}
	}

	// ListView version of the same transaction card, used in the popup. It reuses recycled rows
	// through the ViewHolder stored as each row's tag.
	public class TansAdapter extends BaseAdapter 
	{
		private List<ModelClassLastTransaction> detaillist2;
		private Context context;
		private LayoutInflater inflater;

		public TansAdapter(Context homeScreenActivity, List<ModelClassLastTransaction> recepieList) 
		{
			context = homeScreenActivity;
			detaillist2 = recepieList;
			inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() { 
			return detaillist2.size();
		}

		/**
		 * Returns the position rather than the model; a caller wanting the item must index the
		 * list itself.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row has its views looked up once and stored in the tag, while a recycled row
			// takes them from the tag. That is why each field below must be set on every call.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.lasttransrownewrech, parent, false);
				holder = new ViewHolder();

				holder.tableRowsucfail = (TableRow)convertView.findViewById(R.id.tableRowsucfail);
				
				holder.row00 = (TextView)convertView.findViewById(R.id.textdatetime);
				holder.row11 = (TextView)convertView.findViewById(R.id.textinsentive);
				holder.row22 = (TextView)convertView.findViewById(R.id.textmobileno);
				holder.row331 = (TextView)convertView.findViewById(R.id.texttransactionid1);
				holder.row332 = (TextView)convertView.findViewById(R.id.texttransactionid2);
				holder.row44 = (TextView)convertView.findViewById(R.id.textstatus);
				holder.row551  = (TextView) convertView.findViewById(R.id.textbalance1);
				holder.row552  = (TextView) convertView.findViewById(R.id.textbalance2);
				holder.row66  = (TextView) convertView.findViewById(R.id.textamount);
				holder.img00  = (ImageView) convertView.findViewById(R.id.imageoperator);

				holder.texttxncustinfo  = (TextView) convertView.findViewById(R.id.texttxncustinfo);
				holder.textoperatornm  = (TextView) convertView.findViewById(R.id.textoperatornm);

				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// From here the binding follows the same rules as HLVAdapter.onBindViewHolder: the
			// date from the millisecond value in parentheses, surcharge before commission, the
			// customer line above 10 characters, the status colours and the logo lookup.
			ModelClassLastTransaction mlt = detaillist2.get(position);
			holder.textoperatornm.setText(""+mlt.getServiceName());
			
			String stringpickDate =  mlt.getCreatedDate();
			String newdatestr = stringpickDate.substring(stringpickDate.lastIndexOf("(")+1,stringpickDate.lastIndexOf(")"));
			long millisecond = Long.parseLong(newdatestr);
			Date date = new Date(millisecond);
			SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm:ss a");
			String formatedDate = sdf.format(date).toString();

			holder.row00.setText(""+formatedDate);
			
			String statusofstring= mlt.getStatus().toUpperCase();
			String servicename= mlt.getServiceName().toUpperCase();
			mlt.getIncentive();
			String Surcharge = mlt.getSurcharge();
			String Commission = mlt.getCommission();
			if(!AppUtils.isZeroAmount(Surcharge))
			{
				holder.row11.setText("Surcharge "+Surcharge);
			}
			else if(!AppUtils.isZeroAmount(Commission))
			{
				String CommissionType = mlt.getCommissionType();
				if(CommissionType.equalsIgnoreCase("Percentage"))
				{
					holder.row11.setText("Commission "+Commission+" %");
				}
				else
				{
					holder.row11.setText("Commission \u20B9 "+Commission);
				}
			}
			else
			{
				holder.row11.setText("");
			}
			try
			{
				String CustomerIdentification = mlt.getCustinfo().trim();
				if(!CustomerIdentification.equalsIgnoreCase("") && CustomerIdentification.length()>10)
				{
					holder.texttxncustinfo.setVisibility(View.VISIBLE);
					holder.texttxncustinfo.setText(""+CustomerIdentification);
				}
				else
				{
					holder.texttxncustinfo.setText(""+CustomerIdentification);
					holder.texttxncustinfo.setVisibility(View.GONE);
				}
			}catch(Exception e){holder.texttxncustinfo.setVisibility(View.GONE);e.printStackTrace();}
			holder.row22.setText(""+mlt.getMobileNo());
			holder.row331.setText("Txn. ID: "+mlt.getOperatorId());
			holder.row332.setText("Recharge ID: "+mlt.getRechargeId());

			holder.row551.setText("Open: \u20B9 "+mlt.getOpeningBal());
			holder.row552.setText("Close: \u20B9 "+mlt.getClosingBal());

			holder.row66.setText("\u20B9 "+mlt.getAmount());
			holder.row44.setText(""+statusofstring);

			if(statusofstring.contains("FAIL"))
			{
				holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#ff0000"));
				holder.row44.setTextColor(Color.parseColor("#ff0000"));
			}
			else if(statusofstring.contains("SUCCESS"))
			{
				holder.row44.setTextColor(Color.parseColor("#00e500"));
				holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#00e500"));
			}
			else
			{
				holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#d1d1d1"));
				holder.row44.setTextColor(Color.parseColor("#000000"));
			}
			// -1 means no matching operator logo
			int imagefound =  -1;
			for(int i=0;i<AppUtils.allProviderArray.length;i++)
			{
				if(servicename.contains(AppUtils.allProviderArray[i].toUpperCase()))
				{
					imagefound =  i;
				}
			}  
			try
			{
				if(servicename.equalsIgnoreCase("VI"))
				{
					holder.img00.setImageResource(R.drawable.vi);
				}
				else if(imagefound != -1)
				{
					holder.img00.setImageResource(AppUtils.allProviderArrayImages[imagefound]);
				}
				else
				{
					holder.img00.setImageResource(R.drawable.noop);
				}
			}catch(Exception e){e.printStackTrace();holder.img00.setImageResource(R.drawable.noop);}

			return convertView;
		}

		/**
		 * Plain holder for the row views, kept as the row's tag.
		 */
		public class ViewHolder { 
			public TableRow tableRowsucfail;
			public TextView row00,row11,row22,row331,row332,row44,row551,row552,row66;
			public ImageView img00;
			public TextView texttxncustinfo,textoperatornm;

		}
	}
	// Renders the view into a new ARGB_8888 bitmap of the given size. Width and Height must be
	// positive or Bitmap.createBitmap throws, and the view must already be laid out to fill the
	// bitmap.
	public static Bitmap loadBitmapFromView(View v,int Width, int Height) 
	{
		Bitmap b = Bitmap.createBitmap(Width, Height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.draw(c);
		return b;
	}

	// Writes the bitmap as a single-page PDF, saves it at path, dismisses the receipt dialog and
	// offers the file through a share chooser. Errors are reported as toasts.
	private void createPdf(Bitmap bmp,String path,Dialog dilogz,int HeightmainLL,int WidhtmainLL)
	{
		try 
		{
			int width1 = WidhtmainLL;
			int height1 = HeightmainLL;

			PdfDocument document = new PdfDocument();
			// The view's pixel width and height are used directly as the page size, with page
			// number 1.
			PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(width1,height1,1).create();
			PdfDocument.Page page=document.startPage(pageInfo);
			Canvas canvas=page.getCanvas();
			Paint paint=new Paint();
			// Fills the page with a default Paint before the bitmap is drawn over it.
			canvas.drawPaint(paint);
			//==============
			bmp=Bitmap.createScaledBitmap(bmp,width1,height1,true);
			paint.setColor(Color.BLUE);
			// The bitmap was scaled to the page size, which equals its own size here, and is drawn
			// from the top-left corner without a paint.
			canvas.drawBitmap(bmp, 0, 0, null);
			document.finishPage(page);

			File filePath = new File(path);

			// Try-with-resources closes the stream. On a write error the document is closed and
			// the method returns before the dialog is dismissed or sharing starts.
			try (FileOutputStream fos = new FileOutputStream(filePath))
			{
				document.writeTo(fos);
			}
			catch (IOException e) 
			{
				e.printStackTrace();
				Toast.makeText(this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
				document.close();
				return;
			}
			document.close();
			Toast.makeText(this, "PDF is created!!!", Toast.LENGTH_SHORT).show();
			dilogz.dismiss();

			if (filePath.exists()){
				// The authority must match a FileProvider declared for this app, and the file must
				// sit in a directory that provider exposes. Otherwise getUriForFile throws, and
				// the outer catch shows a toast.
				Uri uri = FileProvider.getUriForFile(DTHActivity.this, "com.zalnotix.gsrecharge.provider", filePath);
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
				sharingIntent.setType("application/pdf");
				startActivity(Intent.createChooser(sharingIntent, "Share with..."));
			}
			else
			{
				Toast.makeText(this,"File not found!!!",Toast.LENGTH_SHORT).show();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	// Shows a receipt dialog for one transaction. Tapping the print text captures the receipt
	// layout as a bitmap and hands it, with path, to createPdf.
	private void generatePDFFile20tt(String path,final ModelClassLastTransaction modelpdf){

		try 
		{
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(DTHActivity.this);
			// Reloads the login number and PIN into AppUtils and reads the display name "un_name"
			// for the sender section of the receipt.
			AppUtils.RECHARGE_REQUEST_MOBILENO = pref.getString("username","");
			AppUtils.RECHARGE_REQUEST_PIN = pref.getString("pin","");
			final String un_name = pref.getString("un_name","");

			final Dialog dialog = new Dialog(DTHActivity.this);
			dialog.getWindow();
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.txnreceiptprintlayout);
			dialog.getWindow().setLayout(-1, -1);
			try
			{
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
			}
			catch(Exception e){}
			dialog.setCancelable(true);

			final TextView txtprint=(TextView)dialog.findViewById(R.id.txtprint);
			final LinearLayout llPdf=(LinearLayout)dialog.findViewById(R.id.llPdf);

			final TableRow tblrowcustomer = (TableRow)dialog.findViewById(R.id.tblrowcustomer); 
			TextView txtcustname=(TextView)dialog.findViewById(R.id.txtcustname);
			TextView txtcustmob=(TextView)dialog.findViewById(R.id.txtcustmob);


			TextView txtoperator=(TextView)dialog.findViewById(R.id.txtoperator);
			TextView txtnumber=(TextView)dialog.findViewById(R.id.txtnumber);
			TextView txtstatus=(TextView)dialog.findViewById(R.id.txtstatus);
			TextView txtdate=(TextView)dialog.findViewById(R.id.txtdate);
			TextView txtrechid=(TextView)dialog.findViewById(R.id.txtrechid);
			TextView txtamount=(TextView)dialog.findViewById(R.id.txtamount);

			LinearLayout linlaytxnid = (LinearLayout)dialog.findViewById(R.id.linlaytxnid); 
			TextView txttxnid=(TextView)dialog.findViewById(R.id.txttxnid);

			TextView txtsendername=(TextView)dialog.findViewById(R.id.txtsendername);
			TextView txtsendermob=(TextView)dialog.findViewById(R.id.txtsendermob);


			// The transaction id row is hidden when the operator id is empty or the literal text
			// "null".
			String TXNID="";
			try{
				TXNID=modelpdf.getOperatorId();
			}catch (Exception e) {
			}
			txttxnid.setText(""+TXNID);
			if(TXNID.equalsIgnoreCase("") || TXNID.equalsIgnoreCase("null"))
			{
				linlaytxnid.setVisibility(View.GONE);
			}
			else
			{
				linlaytxnid.setVisibility(View.VISIBLE);
			}


			String custnm="";
			String cust_name="";
			String cust_mobile="";

			// Parses the "name (mobile)" form that DownloadLast builds; "A B (0123456789)" gives
			// name "A B" and mobile "0123456789". Without parentheses substring throws, and the
			// catch clears the mobile and the source text.
			try
			{
				custnm=modelpdf.getCustinfo();
				cust_name=custnm.substring(0, custnm.lastIndexOf("(")).trim();
				cust_mobile=custnm.substring(custnm.lastIndexOf("(")+1, custnm.lastIndexOf(")")).trim();
			}
			catch(Exception e)
			{
				cust_mobile="";
				custnm="";
			}


			txtcustname.setText(""+cust_name);
			txtcustmob.setText(""+cust_mobile);
			// Applies the same more-than-10-characters rule as the transaction cards to decide
			// whether the customer row is shown.
			if(custnm.length()<=10)
			{
				tblrowcustomer.setVisibility(View.GONE);
			}
			else
			{
				tblrowcustomer.setVisibility(View.VISIBLE);
			}


			String stringpickDate =  modelpdf.getCreatedDate().toString();

			// Takes the 13 characters after a 6-character prefix; for example,
			// "/Date(1700000000000)/" yields "1700000000000". This assumes that exact prefix and a
			// 13-digit value, whereas the adapters search for the parentheses instead.
			String newdatestr = stringpickDate.substring(6, 19);
			long millisecond = Long.parseLong(newdatestr);
			Date date = new Date(millisecond);

			// The newline puts the time on a second line of the receipt.
			SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy\nhh:mm:ss a");
			String formatedDate = sdf.format(date).toString();

			txtoperator.setText(""+modelpdf.getServiceName());
			txtnumber.setText(""+modelpdf.getMobileNo());
			txtstatus.setText(""+modelpdf.getStatus().toUpperCase());
			txtdate.setText(""+formatedDate);
			txtrechid.setText(""+modelpdf.getRechargeId());
			txtamount.setText(""+modelpdf.getAmount());

			txtsendername.setText(""+un_name);
			txtsendermob.setText(""+AppUtils.RECHARGE_REQUEST_MOBILENO);

			txtprint.setOnClickListener(new View.OnClickListener() 
			{
				// The print text is hidden first so that it is not drawn into the captured bitmap.
				// The layout's current width and height set both the bitmap size and the page
				// size. createPdf dismisses the dialog on success, and the dismiss at the end runs
				// in every case.
				public void onClick(View v)
				{

					try{txtprint.setVisibility(View.GONE);}catch (Exception e) {
						e.printStackTrace();
					}
					try{

						int width1 = llPdf.getWidth();
						int height1= llPdf.getHeight();
						System.out.println("width1=="+width1+", height1=="+height1);

						Bitmap bmp=loadBitmapFromView(llPdf,width1,height1);
						createPdf(bmp,path,dialog,height1,width1);
					}
					catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(DTHActivity.this, "Error in sending request.",
								Toast.LENGTH_LONG).show();
					}
					dialog.dismiss();

				}
			});
			dialog.show();
		} 
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Sends the text command "Bal" followed by the PIN to the same endpoint as recharges; URL
	// encoding turns the space into '+'. DownloadBal handles the reply.
	private void showBalance()
	{
		String msg="Bal "+AppUtils.RECHARGE_REQUEST_PIN;
		String one = new String("https://portal.example/ReCharge/APIs.aspx?");
		String two = new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>");
		two = two.replaceAll("<message>", URLEncoder.encode(msg));
		two = two.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
		two = two.replaceAll("<imei>",PreferenceManager.getDefaultSharedPreferences(DTHActivity.this).getString("imeiprefrence", "12345678901254"));
		String res=one+two;		
		DownloadBal d1 = new DownloadBal();
		d1.execute(res);		
	}
	// Fetches the balance reply in the background and writes the bare number into textuserbalance
	// on the main thread.
	public class DownloadBal extends AsyncTask<String, Void, String> 
	{
		/**
		 * Keeps the last URL's reply. A failure gives an empty string, which leaves the displayed
		 * balance unchanged.
		 */
		protected String doInBackground(String... urls) 
		{
			String result = "";
			for (String url : urls) 
			{
				try  
				{
					result = CustomHttpClient.executeHttpGet(url).toString();
					System.out.println("bal="+result);
				}
				catch (Exception e)  
				{
					e.printStackTrace();
					result = "";
				} 
			} 
			return result;
		} 
		protected void onPostExecute(String result) 
		{
			try
			{
				if(result==null || result.equals("") ) 
				{
					return;
				}
				else
				{
					// Replies without the word "Balance" are ignored. Otherwise the fixed phrases
					// are stripped, so "Your Balance is Rs 150.50" becomes "150.50", the text that
					// the proceed handler later parses.
					if(result.contains("Balance"))
					{
						String onlybal = result.replace("Your Balance is","").replace("Rs","").trim();
						textuserbalance.setText(""+onlybal);
					}
				}
			}catch(Exception e){e.printStackTrace();}

		}
	}

	// creating confirm dialog
	private void createConfirmDialog(final String message)
	{
		// Shows the command for confirmation with the PIN masked. CONFIRM sends the unmasked
		// message through fastrechargeMethoddth or doRequest, depending on the fast-recharge
		// preference.
		final Dialog dialog = new Dialog(this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		// Passing -1 by -2 means MATCH_PARENT width and WRAP_CONTENT height.
		dialog.getWindow().setLayout(-1, -2);
		try
		{
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		}
		catch(Exception e){}
		TextView textViewtitle1 = (TextView)dialog.findViewById(R.id.textViewtitle1);
		textViewtitle1.setText("Confirm Details");

		//*********** mpin length *****************
		String orignalpin = AppUtils.RECHARGE_REQUEST_PIN;
		// Builds one asterisk per PIN character, so a 4-character PIN becomes "****".
		String starpin = "";
		for(int i=0;i<orignalpin.length();i++)
		{
			starpin = starpin + "*";
		}

		// Only the displayed text is masked; the message sent is unchanged. Every occurrence of
		// the PIN that follows a space is replaced, not just the last one.
		String showmessage = message.replace(" "+AppUtils.RECHARGE_REQUEST_PIN ," "+starpin);
		// The preference is read once here, so the mode in force when the dialog was built is the
		// one that CONFIRM uses.
		boolean fastrech = PreferenceManager.getDefaultSharedPreferences(DTHActivity.this).getBoolean("fastrech", false);
		TextView textViewmsg1 = (TextView)dialog.findViewById(R.id.textViewmsg1);
		textViewmsg1.setText(showmessage);

		dialog.setCancelable(false);
		Button BTN_OK1 = (Button)dialog.findViewById(R.id.BTN_OK1);
		BTN_OK1.setText("CONFIRM");
		Button BTN_CANCEL1 = (Button)dialog.findViewById(R.id.BTN_CANCEL1);
		BTN_OK1.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View arg0) 
			{
				// doRequest can throw while it builds its progress dialog; that error shows a
				// toast. The confirm dialog is dismissed either way.
				try
				{
					if(fastrech)
					{
						fastrechargeMethoddth(AppUtils.RECHARGE_REQUEST_MOBILENO,message);
					}
					else
					{
						doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO,message);
					}
				}
				catch (Exception e) 
				{
					e.printStackTrace();
					Toast.makeText(DTHActivity.this, "Error in sending request.",
							Toast.LENGTH_LONG).show();
				}
				dialog.dismiss();
			}
		});
		BTN_CANCEL1.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View arg0) 
			{
				dialog.dismiss();
			}
		});


		dialog.show();
	}

	//	send request
	private void doRequest(final String mobileNumber,final String message) throws Exception
	{
		// Sends the recharge command behind a non-cancelable progress dialog, then shows the
		// server reply in an info dialog and refreshes the balance and recent transactions.
		final Dialog progressDialog = new Dialog(DTHActivity.this,R.style.TransparentProgressDialogWithPngImage);
		View ll=LayoutInflater.from(DTHActivity.this).inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);			
		progressDialog.setContentView(ll);
		WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
		int screenHeight1 = getResources().getDisplayMetrics().heightPixels;
		// Shifts the progress dialog by a quarter of the screen height from its default position.
		wmlp.y = screenHeight1/4;
		progressDialog.getWindow().setAttributes(wmlp);
		progressDialog.setCancelable(false);
		progressDialog.show();

		Thread t1 = new Thread()
		{
			String res = "";

			// Created while the thread object is built on the calling main thread, so
			// handleMessage runs on the main thread and may touch views. The worker assigns res
			// before calling sendMessage.
			private Handler grpmessageHandler2 = new Handler()
			{
				public void handleMessage(Message grpmsg2)
				{
					super.handleMessage(grpmsg2);
					if(grpmsg2.what==2)
					{
						progressDialog.dismiss();
						// Each "</br>" from the server becomes a newline, a dashed separator and
						// another newline for the plain-text dialog.
						res = res.replace("</br>","\n------------------------\n");
						getInfoDialog(res);
						showBalance();
						showLast5();
					}
				}
			};
			public void run() 
			{
				try
				{
					String url = "https://portal.example/ReCharge/APIs.aspx?";
					String one = new String(url);
					String two = new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>");
					// The message is URL-encoded, so its spaces become '+', while the login number
					// is inserted as is.
					two = two.replaceAll("<message>", URLEncoder.encode(message));
					two = two.replaceAll("<mobile_number>", mobileNumber);
					two = two.replaceAll("<imei>",PreferenceManager.getDefaultSharedPreferences(DTHActivity.this).getString("imeiprefrence", "12345678901254"));
					res = CustomHttpClient.executeHttpGet(one + two);
				} 
				catch (Exception e) {
					e.printStackTrace();
					// A failed request still sends message 2, so the progress dialog closes and
					// this text is shown in place of a reply.
					res = "Error in sending request.";
				}
				Message grpmessage2 = Message.obtain();
				grpmessage2.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("text","done");
				grpmessage2.setData(bundle);
				grpmessageHandler2.sendMessage(grpmessage2);
			}
		};
		t1.start();
	}

	//	send request, then open WhatsApp with the remark
	private void doComplaintWhatsapp(final String remark,final String message) throws Exception
		{
			// Sends message as a command in the same way as doRequest, shows the reply as a toast,
			// then opens a WhatsApp send link to a fixed number with remark as the prefilled text.
			// The login number comes from AppUtils rather than from a parameter.
			final Dialog progressDialog = new Dialog(DTHActivity.this,R.style.TransparentProgressDialogWithPngImage);
			View ll=LayoutInflater.from(DTHActivity.this).inflate(R.layout.remove_border_pdialog, null);
			progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);			
			progressDialog.setContentView(ll);
			WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
			int screenHeight1 = getResources().getDisplayMetrics().heightPixels;
			wmlp.y = screenHeight1/4;
			progressDialog.getWindow().setAttributes(wmlp);
			progressDialog.setCancelable(false);
			progressDialog.show();
	
			Thread t1 = new Thread()
			{
				String res = "";
	
				private Handler grpmessageHandler2 = new Handler()
				{
					public void handleMessage(Message grpmsg2)
					{
						super.handleMessage(grpmsg2);
						if(grpmsg2.what==2)
						{
							progressDialog.dismiss();
							res = res.replace("</br>","\n------------------------\n");
							Toast.makeText(DTHActivity.this, res, Toast.LENGTH_LONG).show();
							
							try{
								
								String one = new String("https://api.whatsapp.com/send?phone=910000000000&text=<msg>");
								// The remark is URL-encoded into the text parameter. If no app can
								// open the link, startActivity throws and the catch only logs.
								one = one.replaceAll("<msg>", URLEncoder.encode(remark));
								
								Intent i=new Intent(Intent.ACTION_VIEW);
								i.setData(Uri.parse(one));
								startActivity(i);
							}catch (Exception e) {
								e.printStackTrace();
							}
							
						}
					}
				};
				public void run() 
				{
					try
					{
						String url = "https://portal.example/ReCharge/APIs.aspx?";
						String one = new String(url);
						String two = new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>");
						two = two.replaceAll("<message>", URLEncoder.encode(message));
						two = two.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
						two = two.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(DTHActivity.this).getString("imeiprefrence", "12345678901254"));
						res = CustomHttpClient.executeHttpGet(one + two);
					} 
					catch (Exception e) {
						e.printStackTrace();
						res = "Error in sending request.";
					}
					Message grpmessage2 = Message.obtain();
					grpmessage2.what = 2;
					Bundle bundle = new Bundle();
					bundle.putString("text","done");
					grpmessage2.setData(bundle);
					grpmessageHandler2.sendMessage(grpmessage2);
				}
			};
			t1.start();
		}

	//	fast recharge dth
	private void fastrechargeMethoddth(final String mobileNumber, final String message) 
	{
		// Fast mode builds the same command URL as doRequest and shows a submitted toast right
		// away. DofastRechargedth then sends the request without blocking the screen, and the
		// reply arrives later as a toast.
		String one = new String("https://portal.example/ReCharge/APIs.aspx?");
		String two = new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>");
		two = two.replaceAll("<message>", URLEncoder.encode(message));
		two = two.replaceAll("<mobile_number>", mobileNumber);
		two = two.replaceAll("<imei>",PreferenceManager.getDefaultSharedPreferences(DTHActivity.this).getString("imeiprefrence", "12345678901254"));
		String res=one+two;		
		Toast.makeText(DTHActivity.this, "DTH Recharge Submitted Successfully.", Toast.LENGTH_SHORT).show();
		DofastRechargedth d1 = new DofastRechargedth();
		// From API 11, plain execute runs tasks on a single serial thread, so the thread pool lets
		// this request run without queuing behind the polling tasks.
		if (Build.VERSION.SDK_INT >= 11)
		{
			d1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, res);
		}
		else
		{
			d1.execute(res);
		}
	}
	// Sends the fast recharge request. On failure, the result is the exception's message rather
	// than an empty string.
	public class DofastRechargedth extends AsyncTask<String, Void, String>
	{
		protected String doInBackground(String... urls)
		{
			String result = "";
			for (String url : urls)
			{
				try
				{
					result = CustomHttpClient.executeHttpGet(url).toString();
					System.out.println("bal="+result);
				}
				catch (Exception e)
				{
					result = e.getMessage();
					e.printStackTrace();
				}
			}
			return result;
		}
		/**
		 * Shows whatever the server replied, then refreshes the balance and recent transactions.
		 * Each step has its own catch, so a failing toast does not skip the refresh.
		 */
		protected void onPostExecute(String result)
		{
			try
			{
				Toast.makeText(DTHActivity.this, result, Toast.LENGTH_LONG).show();
			}catch(Exception e){}
			try
			{
				showBalance();
				showLast5();
			}catch(Exception e){}
		}
	}

	// Shows smg in the shared custom dialog layout under the title "Info". Both buttons just
	// dismiss it, and the message scrolls when it is longer than the view.
	private void getInfoDialog(final String smg)
	{
		final Dialog dialog = new Dialog(DTHActivity.this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(-1, -2);
		try
		{
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		}
		catch(Exception e){}

		TextView textViewtitle1 = (TextView)dialog.findViewById(R.id.textViewtitle1);
		textViewtitle1.setText("Info");
		TextView textViewmsg1 = (TextView)dialog.findViewById(R.id.textViewmsg1);
		textViewmsg1.setText(smg);
		textViewmsg1.setMovementMethod(new ScrollingMovementMethod());

		dialog.setCancelable(false);
		Button BTN_OK1 = (Button)dialog.findViewById(R.id.BTN_OK1);
		BTN_OK1.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View arg0) 
			{
				dialog.dismiss();
			}
		});
		Button BTN_CANCEL1 = (Button)dialog.findViewById(R.id.BTN_CANCEL1);
		BTN_CANCEL1.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View arg0) 
			{
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	// Back goes to RechargeActivity with the same slide animation as the tabs, replacing the
	// default back behaviour.
	@Override
	public void onBackPressed() 
	{
		finish();
		startActivity(new Intent(DTHActivity.this, RechargeActivity.class));
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}

	// Fetches the heavy refresh reply on a worker thread and shows one info dialog per record,
	// headed by the id passed in mob. An empty or unparseable reply shows a toast.
	protected void dthHeavyrefresh(final String parameter22,final String mob)
	{
		final Dialog progressDialog = new Dialog(DTHActivity.this,R.style.TransparentProgressDialogWithPngImage);
		View ll=LayoutInflater.from(DTHActivity.this).inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);			
		progressDialog.setContentView(ll);
		WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
		int screenHeight1 = getResources().getDisplayMetrics().heightPixels;
		wmlp.y = screenHeight1/4;
		progressDialog.getWindow().setAttributes(wmlp);
		progressDialog.setCancelable(false);
		progressDialog.show();
		Thread t2 = new Thread()
		{
			String resp = "";

			// One message is obtained per thread object. Its what is set to 2 at the start of run,
			// before the request, so the handler also handles failures, which arrive with resp
			// empty.
			Message grpresp = Message.obtain();
			private Handler grpmessageHandler2 = new Handler()
			{
				public void handleMessage(Message grpmsg2)
				{
					super.handleMessage(grpmsg2);
					if(grpmsg2.what==2)
					{
						progressDialog.dismiss();
						if(!resp.equalsIgnoreCase(""))
						{
							try
							{
								// Wraps the reply so that a single object parses as an array.
								// records may be an object or an array; an object is wrapped too,
								// so "{…}" becomes "[{…}]" and both shapes go through one loop.
								resp = "["+ resp+ "]";
								JSONArray arr = new JSONArray(resp);
								for(int i = 0; i <arr.length(); i++)
								{
									JSONObject json_inn=arr.getJSONObject(i);
									String records=json_inn.getString("records").trim();
									if(!records.contains("["))
									{
										records = "["+ records+ "]";
									}

									JSONArray arr2 = new JSONArray(records);
									for(int j = 0; j <arr2.length(); j++)
									{
										JSONObject json_inn2=arr2.getJSONObject(j);
										// desc is required, so a record without it aborts parsing
										// with the "not available" toast. customerName is optional
										// and defaults to "NA". Several records open stacked
										// dialogs.
										String status=json_inn2.getString("desc").trim();
										String custname = "NA";
										try
										{
											custname=json_inn2.getString("customerName").trim();
										}catch(Exception e){}
										String finalrec = "DTH Heavy Refresh\n"+mob+"\nDesc : "+status+"" +
												"\nCust Name : "+custname+"";
										getInfoDialog(finalrec);
									}
								}									
							}
							catch (Exception e)
							{
								e.printStackTrace();
								Toast.makeText(DTHActivity.this, "DTH Heavy Refresh Not Available", Toast.LENGTH_LONG).show();
							}
						}
						else
						{
							Toast.makeText(DTHActivity.this, "DTH Heavy Refresh Not Available", Toast.LENGTH_LONG).show();
						}

					}					
				}
			};
			public void run() 
			{
				try
				{				
					grpresp.what = 2;
					resp = CustomHttpClient.executeHttpGet(parameter22);
					System.out.println("oper=="+resp);
					Bundle b = new Bundle();
					b.putString("text","");
					grpresp.setData(b);
				} 
				catch (Exception e) 
				{
					Bundle b = new Bundle();
					b.putString("text","");
					grpresp.setData(b);
					e.printStackTrace();
					resp = "";
				}
				grpmessageHandler2.sendMessage(grpresp);	
			}
		};
		t2.start();
	}

	// Fetches the plan list for the selected operator on a worker thread, groups it into "Plan"
	// and "Add-On Pack" categories and opens a picker dialog. Tapping a price there writes it into
	// dthedtamount1.
	protected void getDTHplan(final String parameter22,final EditText dthedtamount1)
	{
		final Dialog progressDialog = new Dialog(DTHActivity.this,R.style.TransparentProgressDialogWithPngImage);
		View ll=LayoutInflater.from(DTHActivity.this).inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);			
		progressDialog.setContentView(ll);
		WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
		int screenHeight1 = getResources().getDisplayMetrics().heightPixels;
		wmlp.y = screenHeight1/4;
		progressDialog.getWindow().setAttributes(wmlp);
		progressDialog.setCancelable(false);
		progressDialog.show();
		Thread t2 = new Thread()
		{
			String resp = "";

			Message grpresp = Message.obtain();
			private Handler grpmessageHandler2 = new Handler()
			{
				public void handleMessage(Message grpmsg2)
				{
					// A new list is built for each message and captured by the tab listeners
					// below, so the picker keeps the plans from this reply.
					List<ModelPlanMainDTH> mainplanlist = new ArrayList<ModelPlanMainDTH>();
					super.handleMessage(grpmsg2);
					if(grpmsg2.what==2)
					{
						if(!resp.equalsIgnoreCase(""))
						{
							try
							{
								JSONObject obj = new JSONObject(resp);
								// The reply is an object whose records value is read as a string
								// and wrapped in brackets, so a single record object becomes a
								// one-element array.
								String plansDetails = "["+obj.getString("records")+"]";
								/** get sub plans **/
								System.out.println("plansDetails=="+plansDetails);
								JSONArray arr = new JSONArray(plansDetails);
								for( int i = 0; i < arr.length(); i++)
								{									
									JSONObject json_inn = arr.getJSONObject(i);
									/** get main plans start here **/
									try
									{
										List<ModelPlanSubDTH> plandetails = new ArrayList<ModelPlanSubDTH>();										
										// Each category is parsed in its own try, so a record
										// without "Plan" still yields its "Add-On Pack" list, and
										// the reverse. A failure inside one category drops only
										// that category for the record.
										String planarr=json_inn.getString("Plan");
										System.out.println(i+"==Plan=="+planarr);
										ModelPlanMainDTH mpd = new ModelPlanMainDTH();
										mpd.setCategory("Plan");

										JSONArray arr2 = new JSONArray(planarr);
										for( int j = 0; j < arr2.length(); j++)
										{									
											ModelPlanSubDTH mpsd = new ModelPlanSubDTH();											
											JSONObject json_inn2 = arr2.getJSONObject(j);
											String rs=json_inn2.getString("rs").trim();
											// rs is an object keyed by duration labels. Each
											// absent key leaves an empty label and price, which
											// the row adapter uses to hide that duration; for
											// example, rs {"1 MONTHS":"250"} shows only the
											// one-month cell.
											JSONObject obj3 = new JSONObject(rs);

											try
											{
												String mnt1rs=obj3.getString("1 MONTHS").trim();
												mpsd.setMonth1("1 MONTHS");mpsd.setMnt1rs(mnt1rs);
											}catch(Exception e){mpsd.setMonth1("");mpsd.setMnt1rs("");}

											try
											{
												String mnt3rs=obj3.getString("3 MONTHS").trim();
												mpsd.setMonth3("3 MONTHS");mpsd.setMnt3rs(mnt3rs);
											}catch(Exception e){mpsd.setMonth3("");mpsd.setMnt3rs("");}

											try
											{
												String mnt6rs=obj3.getString("6 MONTHS").trim();
												mpsd.setMonth6("6 MONTHS");mpsd.setMnt6rs(mnt6rs);
											}catch(Exception e){mpsd.setMonth6("");mpsd.setMnt6rs("");}

											try
											{
												String mnt12rs=obj3.getString("1 YEAR").trim();
												mpsd.setMonth12("1 YEAR");mpsd.setMnt12rs(mnt12rs);
											}catch(Exception e){mpsd.setMonth12("");mpsd.setMnt12rs("");}

											// desc, plan_name and last_update are required. If any
											// one is absent, the catch below drops the whole
											// category for this record.
											String desc=json_inn2.getString("desc").trim();
											String plan_name=json_inn2.getString("plan_name").trim();
											String last_update=json_inn2.getString("last_update").trim();

											mpsd.setDesc(desc);mpsd.setPlanname(plan_name);
											mpsd.setLast_update(last_update);

											plandetails.add(mpsd);
										}
										mpd.setPlandetails(plandetails);
										mainplanlist.add(mpd);
									}
									catch(Exception e)
									{
										e.printStackTrace();
									}


									/** get addon plans start here **/
									try
									{
										List<ModelPlanSubDTH> plandetails = new ArrayList<ModelPlanSubDTH>();										
										String planarr=json_inn.getString("Add-On Pack");
										System.out.println(i+"==Add-On Pack=="+planarr);
										ModelPlanMainDTH mpd = new ModelPlanMainDTH();
										mpd.setCategory("Add-On Pack");

										JSONArray arr2 = new JSONArray(planarr);
										for( int j = 0; j < arr2.length(); j++)
										{									
											ModelPlanSubDTH mpsd = new ModelPlanSubDTH();											
											JSONObject json_inn2 = arr2.getJSONObject(j);
											String rs=json_inn2.getString("rs").trim();
											JSONObject obj3 = new JSONObject(rs);

											try
											{
												String mnt1rs=obj3.getString("1 MONTHS").trim();
												mpsd.setMonth1("1 MONTHS");mpsd.setMnt1rs(mnt1rs);
											}catch(Exception e){mpsd.setMonth1("");mpsd.setMnt1rs("");}

											try
											{
												String mnt3rs=obj3.getString("3 MONTHS").trim();
												mpsd.setMonth3("3 MONTHS");mpsd.setMnt3rs(mnt3rs);
											}catch(Exception e){mpsd.setMonth3("");mpsd.setMnt3rs("");}

											try
											{
												String mnt6rs=obj3.getString("6 MONTHS").trim();
												mpsd.setMonth6("6 MONTHS");mpsd.setMnt6rs(mnt6rs);
											}catch(Exception e){mpsd.setMonth6("");mpsd.setMnt6rs("");}

											try
											{
												String mnt12rs=obj3.getString("1 YEAR").trim();
												mpsd.setMonth12("1 YEAR");mpsd.setMnt12rs(mnt12rs);
											}catch(Exception e){mpsd.setMonth12("");mpsd.setMnt12rs("");}

											String desc=json_inn2.getString("desc").trim();
											String plan_name=json_inn2.getString("plan_name").trim();
											String last_update=json_inn2.getString("last_update").trim();

											mpsd.setDesc(desc);mpsd.setPlanname(plan_name);
											mpsd.setLast_update(last_update);

											plandetails.add(mpsd);
										}
										mpd.setPlandetails(plandetails);
										mainplanlist.add(mpd);
									}
									catch(Exception e)
									{
										e.printStackTrace();
									}

								}
							}catch(Exception e){mainplanlist.clear();e.printStackTrace();Toast.makeText(DTHActivity.this, "Plan Not Available", Toast.LENGTH_LONG).show();}
						}
						else
						{
							mainplanlist.clear();
							Toast.makeText(DTHActivity.this, "Plan Not Available", Toast.LENGTH_LONG).show();
						}
						// The progress dialog closes only after parsing, on both the success and
						// the failure paths.
						progressDialog.dismiss();

						/** open dialog by main planlists **/

						if(mainplanlist.size()>0)
						{
							System.out.println("dialog open=========");
							// Full-screen, cancelable picker. The first "Plan" category is shown
							// at first; if there is none, the list stays empty until the add-on
							// tab is tapped.
							final Dialog tofrom = new Dialog(DTHActivity.this);
							tofrom.getWindow();
							tofrom.requestWindowFeature(Window.FEATURE_NO_TITLE);
							tofrom.setContentView(R.layout.planlist_maindth);
							tofrom.getWindow().setLayout(-1, -1);
							try
							{
								tofrom.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
								tofrom.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
							}
							catch(Exception e){}
							tofrom.setCancelable(true);

							TextView textViewcategory = (TextView)tofrom.findViewById(R.id.textViewcategory);
							TextView textViewplan = (TextView)tofrom.findViewById(R.id.textViewplan);
							TextView textViewaddon = (TextView)tofrom.findViewById(R.id.textViewaddon);
							final ListView lazyList1 = (ListView)tofrom.findViewById(R.id.lazyList1);

							for (int g = 0; g < mainplanlist.size(); g++) {
								try
								{
									String plancat = mainplanlist.get(g).getCategory();
									if(plancat.equalsIgnoreCase("Plan"))
									{
										List<ModelPlanSubDTH> ordersee = mainplanlist.get(g).getPlandetails();
										textViewcategory.setText("Plan");
										TansAdapterPlanDTH TORadapteree = new TansAdapterPlanDTH(
												DTHActivity.this, ordersee, tofrom, dthedtamount1);
										lazyList1.setAdapter(TORadapteree);
										TORadapteree.notifyDataSetChanged();
										break;
									}
								}catch(Exception e){e.printStackTrace();break;}
							}


							// Each tab shows the first category with its name. With several
							// records, later lists of the same category are not shown, because the
							// loop breaks at the first match.
							textViewplan.setOnClickListener(new View.OnClickListener() 
							{
								public void onClick(View v) 
								{
									try
									{
										for (int g = 0; g < mainplanlist.size(); g++) {
											String plancat = mainplanlist.get(g).getCategory();
											if(plancat.equalsIgnoreCase("Plan"))
											{
												List<ModelPlanSubDTH> ordersee = mainplanlist.get(g).getPlandetails();
												textViewcategory.setText("Plan");
												TansAdapterPlanDTH TORadapteree = new TansAdapterPlanDTH(
														DTHActivity.this, ordersee, tofrom, dthedtamount1);
												lazyList1.setAdapter(TORadapteree);
												TORadapteree.notifyDataSetChanged();
												break;
											}
										}
									}catch(Exception e){e.printStackTrace();}
								}					
							});
							textViewaddon.setOnClickListener(new View.OnClickListener() 
							{
								public void onClick(View v) 
								{
									try
									{
										for (int g = 0; g < mainplanlist.size(); g++) {
											String plancat = mainplanlist.get(g).getCategory();
											if(plancat.equalsIgnoreCase("Add-On Pack"))
											{
												List<ModelPlanSubDTH> ordersee = mainplanlist.get(g).getPlandetails();
												textViewcategory.setText("Add-On Pack");
												TansAdapterPlanDTH TORadapteree = new TansAdapterPlanDTH(
														DTHActivity.this, ordersee, tofrom, dthedtamount1);
												lazyList1.setAdapter(TORadapteree);
												TORadapteree.notifyDataSetChanged();
												break;
											}
										}
									}catch(Exception e){e.printStackTrace();}
								}					
							});
							tofrom.show();
						}
						else
						{
							System.out.println("list empty=======");
						}
					}					
				}
			};
			// Follows the same pattern as the heavy refresh thread: what is set to 2 before the
			// request, and a failure leaves resp empty, which the handler reports as "Plan Not
			// Available".
			public void run() 
			{
				try
				{				
					grpresp.what = 2;
					resp = CustomHttpClient.executeHttpGet(parameter22);
					Bundle b = new Bundle();
					b.putString("text","");
					grpresp.setData(b);
				} 
				catch (Exception e) 
				{
					Bundle b = new Bundle();
					b.putString("text","");
					grpresp.setData(b);
					e.printStackTrace();
					resp = "";
				}
				grpmessageHandler2.sendMessage(grpresp);	
			}
		};
		t2.start();
	}
	// Lists the plans of one category in the picker. Tapping a visible duration cell closes the
	// picker and writes that duration's price into the amount field.
	public class TansAdapterPlanDTH extends BaseAdapter 
	{
		private List<ModelPlanSubDTH> detaillist2;
		private Context context;
		private LayoutInflater inflater;
		private Dialog tofrom22;
		private EditText dthedtamount12;

		public TansAdapterPlanDTH(Context homeScreenActivity, List<ModelPlanSubDTH> recepieList, Dialog tofrom, EditText dthedtamount120)
		{
			context = homeScreenActivity;
			tofrom22 = tofrom;
			dthedtamount12 = dthedtamount120;
			detaillist2 = recepieList;
			inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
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

		/**
		 * Listeners are reassigned on every call and capture this position's model, so a recycled
		 * row never writes the price of the plan it showed before.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if(convertView == null){
				convertView = inflater.inflate(R.layout.dthplanrow, parent, false);
				holder = new ViewHolder();

				holder.text1month = (TextView)convertView.findViewById(R.id.text1month);
				holder.text3month = (TextView)convertView.findViewById(R.id.text3month);
				holder.text6month = (TextView)convertView.findViewById(R.id.text6month);
				holder.text12month = (TextView)convertView.findViewById(R.id.text12month);
				holder.textplanname = (TextView)convertView.findViewById(R.id.textplanname);
				holder.textdesc = (TextView)convertView.findViewById(R.id.textdesc);
				holder.textlastupdate = (TextView)convertView.findViewById(R.id.textlastupdate);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			final ModelPlanSubDTH mlt = detaillist2.get(position);

			// A duration with an empty label is hidden. Otherwise it shows the label above the
			// price, such as "1 MONTHS" over "Rs. 250".
			String m1=mlt.getMonth1();
			if(m1.equalsIgnoreCase(""))
			{
				holder.text1month.setVisibility(View.GONE);
			}
			else
			{
				holder.text1month.setVisibility(View.VISIBLE);
				holder.text1month.setText(m1+"\nRs. "+mlt.getMnt1rs());
			}

			String m3=mlt.getMonth3();
			if(m3.equalsIgnoreCase(""))
			{
				holder.text3month.setVisibility(View.GONE);
			}
			else
			{
				holder.text3month.setVisibility(View.VISIBLE);
				holder.text3month.setText(m3+"\nRs. "+mlt.getMnt3rs());
			}

			String m6=mlt.getMonth6();
			if(m6.equalsIgnoreCase(""))
			{
				holder.text6month.setVisibility(View.GONE);
			}
			else
			{
				holder.text6month.setVisibility(View.VISIBLE);
				holder.text6month.setText(m6+"\nRs. "+mlt.getMnt6rs());
			}

			String m12=mlt.getMonth12();
			if(m12.equalsIgnoreCase(""))
			{
				holder.text12month.setVisibility(View.GONE);
			}
			else
			{
				holder.text12month.setVisibility(View.VISIBLE);
				holder.text12month.setText(m12+"\nRs. "+mlt.getMnt12rs());
			}

			holder.textplanname.setText(""+mlt.getPlanname());
			holder.textdesc.setText(""+mlt.getDesc());
			holder.textlastupdate.setText("Updated On : "+mlt.getLast_update());

			holder.text1month.setOnClickListener(new View.OnClickListener() 
			{			
				@Override
				public void onClick(View arg0) 
				{
					try
					{
						tofrom22.dismiss();
					}catch(Exception e){}
					// The trimmed price string is written as is; the proceed handler later parses
					// it as a double.
					String m1amnt=mlt.getMnt1rs().trim();
					dthedtamount12.setText(""+m1amnt);					
				}
			});

			holder.text3month.setOnClickListener(new View.OnClickListener() 
			{			
				@Override
				public void onClick(View arg0) 
				{
					try
					{
						tofrom22.dismiss();
					}catch(Exception e){}
					String m3amnt=mlt.getMnt3rs().trim();
					dthedtamount12.setText(""+m3amnt);					
				}
			});

			holder.text6month.setOnClickListener(new View.OnClickListener() 
			{			
				@Override
				public void onClick(View arg0) 
				{
					try
					{
						tofrom22.dismiss();
					}catch(Exception e){}
					String m6amnt=mlt.getMnt6rs().trim();
					dthedtamount12.setText(""+m6amnt);					
				}
			});

			holder.text12month.setOnClickListener(new View.OnClickListener() 
			{			
				@Override
				public void onClick(View arg0) 
				{
					try
					{
						tofrom22.dismiss();
					}catch(Exception e){}
					String m12amnt=mlt.getMnt12rs().trim();
					dthedtamount12.setText(""+m12amnt);					
				}
			});
			return convertView;
		}

		public class ViewHolder { 
			public TextView text1month,text3month,text6month,text12month,textplanname,textdesc,textlastupdate;
		}
	}
	// Fetches customer details for the entered id on a worker thread and opens one details dialog
	// per record. An empty reply or an absent field shows a toast instead.
	protected void getDTHinfo(final String parameter22)
	{
		final Dialog progressDialog = new Dialog(DTHActivity.this,R.style.TransparentProgressDialogWithPngImage);
		View ll=LayoutInflater.from(DTHActivity.this).inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);			
		progressDialog.setContentView(ll);
		WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
		int screenHeight1 = getResources().getDisplayMetrics().heightPixels;
		wmlp.y = screenHeight1/4;
		progressDialog.getWindow().setAttributes(wmlp);
		progressDialog.setCancelable(false);
		progressDialog.show();
		Thread t2 = new Thread()
		{
			String resp = "";

			Message grpresp = Message.obtain();
			private Handler grpmessageHandler2 = new Handler()
			{
				public void handleMessage(Message grpmsg2)
				{
					super.handleMessage(grpmsg2);
					if(grpmsg2.what==2)
					{
						progressDialog.dismiss();
						if(!resp.equalsIgnoreCase(""))
						{
							try
							{
								// The reply is wrapped into an array. tel, operator and records
								// are required, and the records text must parse as a JSON array.
								resp = "["+resp+"]";
								JSONArray arr = new JSONArray(resp);
								for( int i = 0; i < arr.length(); i++)
								{									
									JSONObject json_inn=arr.getJSONObject(i);
									
									String tel=json_inn.getString("tel").trim();
									String operator=json_inn.getString("operator").trim();
									String records=json_inn.getString("records").trim();
									

									JSONArray arr2 = new JSONArray(records);
									for( int j = 0; j < arr2.length(); j++)
									{									
										JSONObject json_inn2 = arr2.getJSONObject(j);
										
										String MonthlyRecharge=json_inn2.getString("MonthlyRecharge").trim();
										String Balance=json_inn2.getString("Balance").trim();
										String customerName=json_inn2.getString("customerName").trim();
										String status=json_inn2.getString("status").trim();
										String NextRechargeDate=json_inn2.getString("NextRechargeDate").trim();
										String planname=json_inn2.getString("planname").trim();

										

										final Dialog dialog = new Dialog(DTHActivity.this);
										dialog.getWindow();
										dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										dialog.setContentView(R.layout.dthcustinfodialog);
										dialog.getWindow().setLayout(-1, -1);
										try
										{
											dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
											dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
										}
										catch(Exception e){}
										dialog.setCancelable(true);
										
										TextView textdthoperator = (TextView)dialog.findViewById(R.id.textdthoperator);
										TextView textdthcustname = (TextView)dialog.findViewById(R.id.textdthcustname);
										TextView textdthstatus = (TextView)dialog.findViewById(R.id.textdthstatus);
										TextView textdthmonthrech = (TextView)dialog.findViewById(R.id.textdthmonthrech);
										TextView textdthbalance = (TextView)dialog.findViewById(R.id.textdthbalance);
										TextView textdthplan = (TextView)dialog.findViewById(R.id.textdthplan);
										TextView textdthnextrech = (TextView)dialog.findViewById(R.id.textdthnextrech);
										Button textdthcustclose = (Button)dialog.findViewById(R.id.textdthcustclose);
										
										textdthoperator.setText(tel+" - "+operator);
										textdthcustname.setText("Name : "+customerName);
										textdthstatus.setText("Status : "+status);
										textdthmonthrech.setText("MonthlyRecharge : "+MonthlyRecharge);
										// Minus signs are removed from the balance, so "-120.50"
										// is shown as "120.50".
										textdthbalance.setText("Balance : "+Balance.replace("-", ""));
										textdthplan.setText("Plan Name : "+planname);
										textdthnextrech.setText("NextRecharge Date : "+NextRechargeDate);
										
										textdthcustclose.setOnClickListener(new View.OnClickListener() 
										{			
											@Override
											public void onClick(View arg0) 
											{
												dialog.dismiss();
											}
										});
										// Each record opens its own cancelable dialog, so several
										// records stack with the last one on top.
										dialog.show();
									}
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
								Toast.makeText(DTHActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
							}
						}
						else
						{
							Toast.makeText(DTHActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
						}

					}					
				}
			};
			public void run() 
			{
				try
				{				
					grpresp.what = 2;
					resp = CustomHttpClient.executeHttpGet(parameter22);
					System.out.println("oper=="+resp);
					Bundle b = new Bundle();
					b.putString("text","");
					grpresp.setData(b);
				} 
				catch (Exception e) 
				{
					Bundle b = new Bundle();
					b.putString("text","");
					grpresp.setData(b);
					e.printStackTrace();
					resp = "";
				}
				grpmessageHandler2.sendMessage(grpresp);	
			}
		};
		t2.start();
	}

	// Handles the contact picked with request code 5. The first number is reduced to digits, and
	// if at least 10 remain, the last 10 go into the customer id field.
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) 
	{
		if (reqCode == 5 && resultCode == Activity.RESULT_OK)
		{
			try
			{
				Uri contactData = data.getData();
				Cursor c = getContentResolver().query(contactData, new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
				if (c != null && c.moveToNext())
				{
					String phone1=c.getString(0).trim();
					System.out.println("phone1="+phone1);
					// Non-digits are removed and longer numbers are cut to their last 10 digits;
					// for example, "+91 12345 67890" becomes "911234567890" and then "1234567890".
					// Fewer than 10 digits leaves the field unchanged.
					String phone2 = phone1.replaceAll("[\\D]", "").trim(); //replace all but numbers is: [^0-9]
					System.out.println("phone2="+phone2);
					if(phone2.length()>=10)
					{
						phone1 = "";
						String FirstSixDigits = phone2;
						if(phone2.length()>10)
						{
							FirstSixDigits = phone2.substring(phone2.length()-10);  
						}
						phone1 = FirstSixDigits;
						rechedtmobile.setText(""+phone1);
					}
					else
					{
						System.out.println("else phone1 length small");
					}
				}
				if (c != null) c.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
