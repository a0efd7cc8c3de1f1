/*
 * Runs an insurance bill payment screen. A spinner picks the insurer, and text fields take a
 * policy number, an alternate mobile number, a name, an amount and an email. A fetch button asks a
 * remote service for the customer's name, bill amount and due date, and fills the name and amount
 * fields from the reply. Proceed checks the fields, builds a space-separated request message that
 * ends with the PIN, shows it masked in a confirm dialog, and sends it either through an AsyncTask
 * or through a thread that reports to a Handler, as the "fastrech" preference decides. Balance and
 * the last five transactions come from AsyncTasks that update a TextView and a horizontal
 * RecyclerView, and a Handler repeats the transaction fetch every 5 seconds between onResume and
 * onPause.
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
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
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

public class UtilityActivityInsurance extends Activity{
	
	/**
	 * The RecyclerView shows detaillist; DownloadLast replaces both mLayoutManager and mAdapter
	 * each time it finishes, so these fields always hold the latest pair.
	 */
	private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Holds the balance text written by DownloadBal; the proceed handler parses this same text as
     * a number for its balance check.
     */
    private TextView textuserbalance;
    
	/**
	 * Mirrors the "fastrech" preference; createConfirmDialog reads the preference, not this box,
	 * to choose between the fast and the dialog path.
	 */
	private CheckBox chkbxfastrechff;

	/**
	 * Going by the toasts, rechedtmobile takes the policy or account number and rechedtdob takes
	 * the email that must contain '@'; rechedtmobilealt must be exactly 10 characters.
	 */
	private EditText rechedtmobile,rechedtname,rechedtamount,rechedtdob,rechedtmobilealt;
	private Spinner rechspinoperator;
	private Button rechbtnproceed,rechbtnproceedcancel,rechbtnlic,rechbtnphbook,rechbtnphbookalt;
	private ImageView imageViewback,imgrefresh;
	
	/**
	 * gasProviders, gasProvidersmplan and gasProvidersImages are parallel arrays indexed by
	 * spinner position. Index 0 is the placeholder that every check rejects. Position 1 gives
	 * display name "LIC" (used in the payment message), service code "LICOF" (sent to the customer
	 * info fetch) and image R.drawable.lic.
	 */
	private final String[] gasProviders = new String[] {
			"Select Insurance...", "LIC"};
	
	private final String[] gasProvidersmplan = new String[] {
			"Select Insurance...", "LICOF"};
	
	/**
	 * The 0 at index 0 is the placeholder row's entry, paired with "Select Insurance...".
	 */
	private final Integer[] gasProvidersImages = new Integer[] {
			0, R.drawable.lic,};
	
	/**
	 * Filled only by DownloadLast.onPostExecute and read by HLVAdapter, which keeps a reference to
	 * this same list object, so clearing it here also empties what the adapter counts.
	 */
	private List<ModelClassLastTransaction> detaillist = new ArrayList<ModelClassLastTransaction>();

	
	//	    Refresh last transactions every 5 seconds
		private Handler hand = new Handler();
		/**
		 * Each run schedules the next run before fetching, so the loop keeps going even when
		 * showLast5 throws; each run starts a new DownloadLast task.
		 */
		private Runnable runner = new Runnable() {
		@Override
		public void run() {
		try 
		{ 
		// Posting first, inside the try, means an exception from showLast5 cannot break the 5000
		// ms chain.
		hand.postDelayed(runner, 5000);
		showLast5();
		}
		catch (Exception e) 
		{
		e.printStackTrace();
		}
		}
		};
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.recharge_insurancescreen);
        
        textuserbalance=(TextView)findViewById(R.id.textuserbalance);

        chkbxfastrechff=(CheckBox)findViewById(R.id.chkbxfastrechff);

		rechedtmobile=(EditText)findViewById(R.id.rechedtmobile);
   	 	rechbtnphbook=(Button)findViewById(R.id.rechbtnphbook);
   	 	rechedtmobilealt=(EditText)findViewById(R.id.rechedtmobilealt);
   	 	rechbtnphbookalt=(Button)findViewById(R.id.rechbtnphbookalt);
		
		rechedtname=(EditText)findViewById(R.id.rechedtname);
		rechedtamount=(EditText)findViewById(R.id.rechedtamount);
		
		rechspinoperator=(Spinner)findViewById(R.id.rechspinoperator);
		rechbtnproceed=(Button)findViewById(R.id.rechbtnproceed);
		rechbtnproceedcancel=(Button)findViewById(R.id.rechbtnproceedcancel);
		imageViewback=(ImageView)findViewById(R.id.imageViewback);
		
		rechbtnlic=(Button) findViewById(R.id.rechbtnlic);
		rechedtdob=(EditText)findViewById(R.id.rechedtdob);

		imgrefresh=(ImageView)findViewById(R.id.imgrefresh);
       
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        Button btn_recharge=(Button)findViewById(R.id.btn_recharge);
        Button btn_dth=(Button)findViewById(R.id.btn_dth);
        Button btn_postpaid=(Button)findViewById(R.id.btn_postpaid);
        Button btn_fastag=(Button)findViewById(R.id.btn_fastag);
        

		// Login values are copied into static AppUtils fields; every request built on this screen
		// reads them from there, and a missing key leaves an empty string.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(UtilityActivityInsurance.this);

		AppUtils.RECHARGE_REQUEST_MOBILENO=pref.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN=pref.getString("pin", "");   
        
		// The box starts from the stored preference, so a choice made on an earlier visit carries
		// over.
		boolean fastrch=pref.getBoolean("fastrech", false);
		chkbxfastrechff.setChecked(fastrch);
		
		// CustomAdapter receives names and images as separate arrays that it pairs by index, so
		// the two arrays must stay the same length and order.
		CustomAdapter adapter = new CustomAdapter(UtilityActivityInsurance.this, R.layout.spinner, gasProviders, gasProvidersImages);
		rechspinoperator .setAdapter(adapter); 

		rechspinoperator.setSelection(0);

		// Each tab button finishes this screen before starting the target, so the back stack does
		// not grow as the user switches tabs.
		btn_recharge.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				Intent ss=new Intent(UtilityActivityInsurance.this, UtilityActivity.class);
				startActivity(ss);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);					
			}
		});
		
		btn_dth.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				Intent ss=new Intent(UtilityActivityInsurance.this, UtilityGASActivity.class);
				startActivity(ss);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);					
			}
		});
		
		btn_postpaid.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		btn_fastag.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				Intent ss=new Intent(UtilityActivityInsurance.this, UtilityActivityFastag.class);
				startActivity(ss);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);					
			}
		});
		
		// Opens the phone picker with request code 5, which onActivityResult routes to the policy
		// field. Without the contacts permission it only asks for it; the listener just logs the
		// outcome, so the picker opens on the next tap once the permission is granted.
		rechbtnphbook.setOnClickListener(new OnClickListener() 
		  {
			@Override
			public void onClick(View view) 
			{	
				if(TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS))
				{
					System.out.println("alll granted==============");
					
					final Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
				    startActivityForResult(intent, 5);
				}else
				{
					System.out.println("notttt granted==============");
					TedPermission.create()
				    .setPermissionListener(permissionlistener)
				    .setPermissions(Manifest.permission.READ_CONTACTS)
				    .check();
				
				}
			
			}
		});

		// Same as the button above, but request code 6 makes onActivityResult fill the alternate
		// mobile field instead.
		rechbtnphbookalt.setOnClickListener(new OnClickListener() 
		  {
			@Override
			public void onClick(View view) 
			{	
				if(TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS))
				{
					System.out.println("alll granted==============");
					
					final Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
				    startActivityForResult(intent, 6);
				}else
				{
					System.out.println("notttt granted==============");
					TedPermission.create()
				    .setPermissionListener(permissionlistener)
				    .setPermissions(Manifest.permission.READ_CONTACTS)
				    .check();
				
				}
			}
		});
		
		// Fetches customer info for the typed policy number. It validates, builds the request URL,
		// shows a blocking progress dialog, does the GET on a background thread and parses the
		// reply on the main thread through a Handler.
		rechbtnlic.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String rchmobile=rechedtmobile.getText().toString().trim();
				int oper=rechspinoperator.getSelectedItemPosition();
				// The same spinner position indexes both arrays: the display name goes into
				// toasts, the service code into the URL.
				String operator=gasProviders[oper];
				String operatorapi=gasProvidersmplan[oper];
				
				if(rchmobile.length()<=0)
				{
					Toast.makeText(UtilityActivityInsurance.this, "Invalid Policy/Acc No.", Toast.LENGTH_LONG).show();
				}
				else if(oper==0)
				{
					Toast.makeText(UtilityActivityInsurance.this, "Please Select Operator.", Toast.LENGTH_LONG).show();
				}else if(operatorapi.equalsIgnoreCase(""))
				{
					Toast.makeText(UtilityActivityInsurance.this, "Customer Info not available for "+operator+"", Toast.LENGTH_LONG).show();
				}else
				{
					SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(UtilityActivityInsurance.this);
            		// The stored key falls back to a fixed default when the preference has never
            		// been written.
            		String imei=pref.getString("imeiprefrence", "12345678901254");
            		
			    	// The Url parameter carries pipe-separated key=value pairs, written as %7C.
			    	// Policy number, operator, user name and PIN are URL-encoded; the imei goes
			    	// in as stored.
			    	final String url2= "https://service.example/ReCharge/SubMFetchService.asmx/LIC_Plan?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<polno>%7Coperator=<optr>%7Cmob="
			    			.replaceAll("<polno>", URLEncoder.encode(rchmobile)).replaceAll("<optr>", URLEncoder.encode(operatorapi)).replaceAll("<imei>", imei).replaceAll("<usrnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO)).replaceAll("<pin>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
            		
            		// The progress dialog is not cancelable, so only the handler's message (code
            		// 2) can dismiss it. Its window is moved down by a quarter of the screen
            		// height, e.g. 480 px on a 1920 px tall display.
            		final Dialog progressDialog1 = new Dialog(UtilityActivityInsurance.this, R.style.TransparentProgressDialogWithPngImage);
        			final View layout = LayoutInflater.from(UtilityActivityInsurance.this).inflate(R.layout.remove_border_pdialog, null);
        			progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
        			progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        			progressDialog1.setContentView(layout);
        			WindowManager.LayoutParams wmlp = progressDialog1.getWindow().getAttributes();
        			DisplayMetrics dm=getResources().getDisplayMetrics();
        			wmlp.y = dm.heightPixels/4;
        			progressDialog1.getWindow().setAttributes(wmlp);
        			progressDialog1.setCancelable(false);
        			progressDialog1.show();
				
    	    		// The Handler field is initialised while this Thread object is constructed in
    	    		// onClick on the main thread, so it binds to the main Looper and handleMessage
    	    		// may touch views, while run() works off the main thread.
    	    		new Thread() 
    		        {
    		    		private Handler grpmessageHandler2 = new Handler()
    		            {
    		                public void handleMessage(Message grpmsg2) 
    		                {
    		                	super.handleMessage(grpmsg2);
    		                	// Code 2 is the only code run() ever sends, on success and on
    		                	// failure alike.
    		                	if(grpmsg2.what==2)
    		                	{
    								progressDialog1.dismiss();
    		                		// resp is a field of this thread object written by run()
    		                		// before sendMessage; an empty value means the GET failed or
    		                		// returned nothing.
    		                		if(!resp.equalsIgnoreCase(""))
    		                		{
    		                			try
    		                			{
    		                				// Wrapping in brackets lets a single JSON object reply
    		                				// parse as a one-element array, e.g.
    		                				// {"status":"1",...} becomes [{"status":"1",...}].
    		                				resp = "["+resp+"]";
		                					JSONArray jsonArray = new JSONArray(resp);
		            						for(int i=0;i<jsonArray.length();i++)
		            						{
		            							JSONObject jsnObj = jsonArray.getJSONObject(i);
		            							String tell = jsnObj.getString("tel").trim();
		            							String operator1 = jsnObj.getString("operator").trim();
		            							String plans = jsnObj.getString("records").trim();
		            							String status = jsnObj.getString("status").trim();
		            							// Only status "1" is read as having records; any
		            							// other value shows the not-available toast for that
		            							// element.
		            							if(status.equalsIgnoreCase("1"))
	                							{
	            									// records may come as one object or as an array; one
	            									// without '[' is wrapped so the loop below handles
	            									// both the same way.
	            									if(!plans.contains("["))
	            									{
	            										plans = "["+plans+"]";
	            									}
	            									
            										JSONArray jsonArray1 = new JSONArray(plans);
            										for(int j=0;j<jsonArray1.length();j++)
            										{
            											JSONObject jsnObj1 = jsonArray1.getJSONObject(j);
            											String Netamount="";
            											String CustomerName="";
            											String Duedate="";
            											String desc="";
            											// Each field is read in its own try, so a missing
            											// key leaves only that field empty while the others
            											// still fill; a literal "null" amount is turned into
            											// an empty string.
            											try
            											{Netamount = jsnObj1.getString("Netamount").trim();
	            											Netamount=Netamount.replace("null", "").trim();
            											}catch(Exception es){es.printStackTrace();}
            											try
            											{CustomerName = jsnObj1.getString("CustomerName").trim();}catch(Exception es){es.printStackTrace();}
            											try
            											{Duedate = jsnObj1.getString("Duedatefromto").trim();}catch(Exception es){es.printStackTrace();}
            											try
            											{desc = jsnObj1.getString("desc").trim();}catch(Exception es){es.printStackTrace();}
            											
            											{
            		            				    		// A separate dialog is built and shown for each
            		            				    		// record. With several records, several dialogs
            		            				    		// stack up and the name and amount fields end up
            		            				    		// holding the last record's values.
            		            				    		final Dialog regidialog=new Dialog(UtilityActivityInsurance.this);
            		            						regidialog.getWindow();
            		            		        		regidialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            		            		        		regidialog.setContentView(R.layout.dthcustinfodialog);		        		
            		            		        		// The dialog window is stretched to full width and
            		            		        		// height.
            		            		        		regidialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            		            		        		try
            		            		        		{regidialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            		            		        		regidialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;}catch(Exception es){}
            		            		        		
            		            	        			// Unlike the progress dialog, this info dialog can
            		            	        			// be closed with the back key as well as with its
            		            	        			// close button.
            		            	        			regidialog.setCancelable(true);
            		            	        			
            		            	        			TextView textup1=(TextView)regidialog.findViewById(R.id.textcustinfottl);
            		            	        			TextView textstate=(TextView)regidialog.findViewById(R.id.textdthoperator);		    
            		            	        			TextView textname=(TextView)regidialog.findViewById(R.id.textdthcustname);
            		            	        			TextView textaddress=(TextView)regidialog.findViewById(R.id.textdthstatus);
            		            	        			TextView textdob=(TextView)regidialog.findViewById(R.id.textdthmonthrech);
            		            	        			TextView texttelephone=(TextView)regidialog.findViewById(R.id.textdthbalance);
            		            	        			TextView textemail=(TextView)regidialog.findViewById(R.id.textdthplan);
            		            	        			TextView textfamilyhead=(TextView)regidialog.findViewById(R.id.textdthnextrech);
            		            	        			
            		            	        			Button texttelephone1=(Button)regidialog.findViewById(R.id.textdthcustclose);
            		            	        			
            		            	        			textup1.setText("Insurance Customer Info");
            		            	        			// The heading shows the number and operator echoed
            		            	        			// back by the service, not the values typed on
            		            	        			// screen.
            		            	        			textstate.setText(tell+" - "+operator1);
            		            	        			textname.setText("Name : "+CustomerName+"");
            		            	        			textaddress.setText("");
            		            	        			// Non-breaking spaces and commas are removed from
            		            	        			// the shown bill amount, e.g. "1,250" becomes
            		            	        			// "1250".
            		            	        			textdob.setText("Bill Amount : "+Netamount.replace("\u00a0", "").replace(",", ""));
            		            	        			texttelephone.setText("");
            		            	        			textemail.setText("Due Date : "+Duedate);
            		            	        			textfamilyhead.setText(""+desc+"");
            		            			
            		            	        			
            		            	        			// Fills the name field from the reply so the user
            		            	        			// does not have to type it before proceeding.
            		            	        			rechedtname.setText(""+CustomerName.trim());
            		            	        			// Strips formatting so the amount field holds plain
            		            	        			// digits for the balance check, e.g. "Rs.
            		            	        			// 1,250" becomes "1250".
            		            	        			rechedtamount.setText(""+Netamount.replace("\u00a0", "").replace(",", "").replace("Rs.", "").trim());
            		            	        			
            		            	        			// The close button only dismisses; the fields filled
            		            	        			// above keep their values.
            		            	        			texttelephone1.setOnClickListener(new OnClickListener() 
            		            					  {
            		            						@Override
            		            						public void onClick(View view) 
            		            						{	
            		            							regidialog.dismiss();
            		            						}
            		            					}); 	        		
            		            	            regidialog.show();
            										}
	            								}
	                							}
		            							else
	                							{
		            								Toast.makeText(UtilityActivityInsurance.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
	                							}

		            						}
    		                			}
    		                			catch(Exception es){es.printStackTrace();Toast.makeText(UtilityActivityInsurance.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();}
									}
									else
    		                		{
    		                			Toast.makeText(UtilityActivityInsurance.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
    		                       		}	                			 		       
    		                	}
    		                }
    		            };
    		            String resp = "";
    		            public void run() 
    		            {	     
    		            	// what is set to 2 before the GET, so a throwing request still sends
    		            	// code 2 with an empty resp, and the handler then dismisses the dialog
    		            	// and shows the not-available toast.
    		            	Message grpresp=Message.obtain();
    		            	try 
    		            	{
    		            		grpresp.what=2;
		           		    	resp=CustomHttpClient.executeHttpGet(url2);
		           		    	System.out.println("oper=="+resp);
		                		Bundle bdl=new Bundle();
		                		// The bundle's "text" entry is never read by the handler, which
		                		// uses the resp field instead.
		                		bdl.putString("text","");
		                		grpresp.setData(bdl);
							} 
    		            	catch (Exception e) 
    		            	{ 
    		                   Bundle bdl=new Bundle();
   			                   bdl.putString("text","");
   			                   grpresp.setData(bdl);
   			                   e.printStackTrace();
   			                   resp = "";
    		                }
    		            	grpmessageHandler2.sendMessage(grpresp);        						                
    		            }
    		          }.start();
				}
			}
		});
		
		// Both branches store the box's new checked state, so after any tap the "fastrech"
		// preference matches the box; apply() writes it asynchronously.
		chkbxfastrechff.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(chkbxfastrechff.isChecked())
				{
					boolean fastrech=chkbxfastrechff.isChecked();

					SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(UtilityActivityInsurance.this);
					SharedPreferences.Editor editor = pref.edit();
					editor.putBoolean("fastrech", fastrech);
					editor.apply();
				}else
				{
					boolean fastrech=chkbxfastrechff.isChecked();

					SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(UtilityActivityInsurance.this);
					SharedPreferences.Editor editor = pref.edit();
					editor.putBoolean("fastrech", fastrech);
					editor.apply();
					
				}
					
			}
		});

		// Checks run in a fixed order and the first failure shows its toast and stops: policy
		// number, alternate mobile of exactly 10 characters, name, amount, insurer, then the email
		// after the balance check.
		rechbtnproceed.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String rechmobile=rechedtmobile.getText().toString().trim();
				String rechmobilealt=rechedtmobilealt.getText().toString().trim();
				String rechname=rechedtname.getText().toString().trim();
				String rechamount=rechedtamount.getText().toString().trim();
				int rechoperator=rechspinoperator.getSelectedItemPosition();
				
				if(rechmobile.length()<=0)
				{
					Toast.makeText(UtilityActivityInsurance.this, "Invalid Policy/Account Number.", Toast.LENGTH_LONG).show();
				}else if(rechmobilealt.length()!=10)
				{
					Toast.makeText(UtilityActivityInsurance.this, "Invalid Alt Mobile Number.", Toast.LENGTH_LONG).show();
				}
				else if(rechname.length()<=0)
				{
					Toast.makeText(UtilityActivityInsurance.this, "Invalid Name.", Toast.LENGTH_LONG).show();
				}
				else if(rechamount.length()<=0)
				{
					Toast.makeText(UtilityActivityInsurance.this, "Invalid Amount.", Toast.LENGTH_LONG).show();
				}
				else if(rechoperator==0)
				{
					Toast.makeText(UtilityActivityInsurance.this, "Invalid Operator.", Toast.LENGTH_LONG).show();
				}
				else
				{
					try
					{
						// The balance check runs only when both the amount and the shown balance
						// parse as numbers. If either does not, the exception is swallowed and the
						// request goes ahead without the check.
						double payAmount=Double.parseDouble(rechamount);
						double balance=Double.parseDouble(textuserbalance.getText().toString().trim());
						
						// E.g. amount 500 against balance 450.5 shows the toast and returns with
						// all fields left as typed.
						if(balance<payAmount)
						{
							Toast.makeText(UtilityActivityInsurance.this, "Insufficient Balance. Recharge Amount is more than Balance.", Toast.LENGTH_LONG).show();
							return;
						}
					}
					catch(Exception e)
					{
						
					}

					// The payment message carries the display name from gasProviders, not the
					// service code used by the customer info fetch.
					String operator=gasProviders[rechoperator];
					// The field named rechedtdob holds the email; its only check is that it
					// contains '@'.
					String email=rechedtdob.getText().toString().trim();
					 
					  if(email.contains("@"))
					  {
							String message = "BP "+operator+" "+rechmobile+"-"+email+"-NA-"+rechname.replace(" ", "_")+"-"+rechmobilealt+" "+rechamount+" "+AppUtils.RECHARGE_REQUEST_PIN;
							
							// Fields are cleared before the confirm dialog opens, so cancelling
							// there leaves the form empty; the email field is not cleared.
							rechedtmobile.setText("");
							rechedtmobilealt.setText("");
							rechedtname.setText("");
							rechedtamount.setText("");
							rechspinoperator.setSelection(0);
							
							// The unmasked message is handed over; masking happens only in the
							// text the dialog shows.
							createConfirmDialog(message);
					  }
					  else
					  {
						 Toast.makeText(UtilityActivityInsurance.this, "Invalid Email Id.", Toast.LENGTH_LONG).show();
					  }
				}
			}
		});
		
		// Clears the same fields the proceed path clears; the email field keeps its text.
		rechbtnproceedcancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rechedtmobile.setText("");
				rechedtmobilealt.setText("");
				rechedtname.setText("");
				rechedtamount.setText("");
				rechspinoperator.setSelection(0);
			}
		});

		imageViewback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				Intent ss=new Intent(UtilityActivityInsurance.this, UtilityActivity.class);
				startActivity(ss);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
				
			}
		});

		// Starts both fetches at once as separate AsyncTasks; each updates its own view when its
		// reply arrives.
		imgrefresh.setOnClickListener(new OnClickListener() 
  	  {
			@Override
			public void onClick(View view) 
			{	
			showBalance();
			showLast5();
	
			}
	  });

		// Balance is fetched once here; the transaction list is left to the runner, which onResume
		// starts.
		showBalance();
		
		// An empty list and adapter are attached now so the RecyclerView has an adapter before the
		// first DownloadLast result arrives.
		detaillist.clear();
		mRecyclerView.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(UtilityActivityInsurance.this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new HLVAdapter(UtilityActivityInsurance.this,detaillist);
        mRecyclerView.setAdapter(mAdapter);
		
    }
    
	
	/**
	 * Shared by both phonebook buttons; it only logs, so a grant does not open the picker by
	 * itself.
	 */
	PermissionListener permissionlistener = new PermissionListener() {
		@Override public void onPermissionGranted() 
		{
			
			System.out.println("permission granted==============");
		}
		
		@Override public void onPermissionDenied(List<String> deniedPermissions) 
		{
			System.out.println("permission denied=============="+deniedPermissions.toString());

		}
	}; 
	//	 CALL onPause at exit and CLEAN the handler
	  protected void onPause() 
	  { 
	  super.onPause();
	  try 
	  { 
	  // Removing pending posts stops the 5 second loop while the screen is not visible; a
	  // DownloadLast already started still finishes and updates the list.
	  hand.removeCallbacks(runner); 
	  }
	  catch (Exception ex) 
	  {
	  
	  } 
	  }
	  
	//	  Start the refresh loop at onResume()
	   	@Override
	   	protected void onResume() 
	   	{
	   	super.onResume();
	   	// Start the Handler
	   	try
	   	{hand.removeCallbacks(runner);}catch(Exception ex){}
	   		try 
	   		{ 
	   		// post() without a delay makes the first transaction fetch happen as soon as the main
	   		// thread is free, not after 5 seconds.
	   		hand.post(runner); 
	   		} catch (Exception ex) 
	   		{
	   		}

	   	}

	/**
	 * Fetches the five most recent transactions. Mobile number, PIN and imei go into the URL as
	 * stored, without URL encoding.
	 */
	private void showLast5()
	{
			String url2= "https://service.example/ReCharge/AndroidApi.asmx/LastTransaction?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&PageSize=5";
		   	
		   	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(UtilityActivityInsurance.this);
			String imei=pref.getString("imeiprefrence", "12345678901254");
			
		   	String urlf=url2.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<imei>", imei);
		   	// A new task is needed each time, since an AsyncTask instance can run only once; plain
		   	// execute() queues tasks on AsyncTask's serial executor on API 11 and above.
		   	new DownloadLast().execute(urlf);		
	   }
	
	private void showBalance()
	{
		// Same placeholder scheme as showLast5, without the page size.
		String url2= "https://service.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
			   	
			   	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(UtilityActivityInsurance.this);
				String imei=pref.getString("imeiprefrence", "12345678901254");
				
			   	String urlf=url2.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<imei>", imei);
			   	// The result lands in textuserbalance through DownloadBal.onPostExecute.
			   	new DownloadBal().execute(urlf);	
			   	
	}
	
	/**
	 * Fetches the balance off the main thread and writes it into textuserbalance.
	 */
	public class DownloadBal extends AsyncTask<String, Void, String> 
	{
	   @Override
	   protected String doInBackground(String... urls)
	   {
	      String bal="";	
	      	// With several URLs only the last reply is returned; any exception turns the result
	      	// into an empty string.
	      	for (String url : urls)
	      	{
		         try
		         {
			         bal = CustomHttpClient.executeHttpGet(url).toString();
			         System.out.println("bal="+bal);
		         }
		         catch(Exception e)
		         {
		            	bal="";
		            	e.printStackTrace();
		         }
          }
	       return bal;
	    }

	  @Override
	  protected void onPostExecute(String result)
	  {
		// An empty or null result leaves the shown balance unchanged.
		if (result == null || result.equals("")) 
	    {
	    }
	    else
	    {
	    	String plans="";
	    	
	    	try
	    	{
	    		// Wrapped the same way as the customer info reply; the loop keeps the last
	    		// element's Status and Data.
	    		plans = "["+result+"]";
	    		JSONArray jsonArray = new JSONArray(plans);
				
				String Status = "";
				String Data = "";
				for(int i=0;i<jsonArray.length();i++)
				{
					JSONObject jsnObj = jsonArray.getJSONObject(i);
					Status = jsnObj.getString("Status").trim();
					Data = jsnObj.getString("Data").trim();
				}
				
				if(Status.equalsIgnoreCase("True"))
				{
					// Data is read as text and parsed again. E.g.
					// {"Status":"True","Data":{"Balance":"1500.00"}} gives Data
					// {"Balance":"1500.00"}, then [{"Balance":"1500.00"}], and the balance
					// "1500.00".
					Data = "["+Data+"]";
					String balance="";
					JSONArray jsonArray1 = new JSONArray(Data);
					for(int i=0;i<jsonArray1.length();i++)
					{
						JSONObject jsnObj = jsonArray1.getJSONObject(i);
						balance = jsnObj.getString("Balance").trim();
					}

					// rechbtnproceed parses this text as a number for its balance check.
					textuserbalance.setText(""+balance);
				}
				else
				{
					
				}
	    	}
	    	catch(Exception e)
	    	{
	    		
	    	}
	    }
	  }                             
	}  
	
	/**
	 * Fetches the recent transactions and rebuilds detaillist and the RecyclerView from the reply.
	 */
	public class DownloadLast extends AsyncTask<String, Void, String> 
	{
	   @Override
	   protected String doInBackground(String... urls)
	   {
	      String last5="";	
	      	// As in DownloadBal, only the last URL's reply is kept, and a failure yields an empty
	      	// string.
	      	for (String url : urls)
	      	{
		         try
		         {
			         last5 = CustomHttpClient.executeHttpGet(url).toString();
			         System.out.println("last5="+last5);
		         }
		         catch(Exception e)
		         {
		            	last5="";
		            	e.printStackTrace();
		         }
          }
	       return last5;
	    }

	  @Override
	  protected void onPostExecute(String resp)
	  {
		  // Cleared first, so an empty reply, a non-True status or any parse error leaves the list
		  // empty, not stale.
		  detaillist.clear();
		  if (resp == null || resp.equals("")) 
		    {
		    }
		    else
		    {
	        	String plans="";
	    	
		    	try
		    	{
		    		plans = "["+resp+"]";
		    		JSONArray jsonArray = new JSONArray(plans);
					
					String Status = "";
					String Data = "";
					for(int i=0;i<jsonArray.length();i++)
					{
						JSONObject jsnObj = jsonArray.getJSONObject(i);
						Status = jsnObj.getString("Status").trim();
						// The value is dropped, but the Message key must still exist: getString
						// throws when it is missing, and the catch then clears the list.
						jsnObj.getString("Message").trim();
						Data = jsnObj.getString("Data").trim();
					}
					
					if(Status.equalsIgnoreCase("True"))
					{
						
						// Unlike the balance reply, Data here must already be a JSON array; it is
						// not wrapped.
						JSONArray jsonArray1 = new JSONArray(Data);
						
					    for(int j=0; j<jsonArray1.length();j++) 
					    {
				    	   JSONObject jsnobjnew = jsonArray1.getJSONObject(j);

				    	   ModelClassLastTransaction obj=new ModelClassLastTransaction();
				    	   // These keys are required; a missing one throws, and the outer catch
				    	   // empties the whole list, including rows added before it.
				    	   obj.setRechargeId(jsnobjnew.getString("RechargeId").trim());
				    	   obj.setServiceName(jsnobjnew.getString("ServiceName").trim());
				    	   obj.setMobileNo(jsnobjnew.getString("MobileNo").trim());
				    	   obj.setAmount(jsnobjnew.getString("Amount").trim());
				    	   obj.setStatus(jsnobjnew.getString("Status").trim());
				    	   obj.setOperatorId(jsnobjnew.getString("OperatorId").trim());
				    	   obj.setCreatedDate(jsnobjnew.getString("CreatedDate").trim());
				    	   obj.setSurcharge(jsnobjnew.getString("PersonalSurcharge").trim());
				    	   obj.setIncentive(jsnobjnew.getString("Incentive").trim());
				    	   obj.setRechargeType(jsnobjnew.getString("RechargeType").trim());
				    	   obj.setOpeningBal(jsnobjnew.getString("OpeningBal").trim());
				    	   obj.setClosingBal(jsnobjnew.getString("ClosingBal").trim());
				    	   // The '%' is removed because the adapter adds its own unit depending on
				    	   // CommissionType.
				    	   obj.setCommission(jsnobjnew.getString("Commission").replace("%", "").trim());

				    	   
				    	   try
					    	{
				    		// Optional keys fall back to fixed defaults: "NA" for MDS, Dist and
				    		// Dealer, and "Percentage" for CommissionType.
				    		obj.setMDS(jsnobjnew.getString("MDS").trim());
					    	}catch(Exception e)
					    	{obj.setMDS("NA");}
				    	   
				    	   try
				    	   {
				    	   obj.setCommissionType(jsnobjnew.getString("CommissionType").trim());
				    	   }catch(Exception e)
					    	{obj.setCommissionType("Percentage");}
				    	   
				    	   try
					    	{
				    		obj.setDist(jsnobjnew.getString("Dist").trim()); 
					    	}catch(Exception e)
					    	{obj.setDist("NA");}
				    	   
				    	   try
					    	{
				    		obj.setDealer(jsnobjnew.getString("Dealer").trim());
					    	}catch(Exception e)
					    	{obj.setDealer("NA");}
				    	   
                        	// otherparameter holds dash-separated fields; the third is the name, the fourth the mobile number
                        	try
    				    	{
			                         // E.g. "a-b-CustName:A_B-CustMobileNo:9999999999" becomes "A
			                         // B (9999999999)". Fewer than four parts makes array[3]
			                         // throw, and custinfo becomes "".
			                         String CnsmrNo = jsnobjnew.getString("otherparameter").trim();
			                         if(CnsmrNo.contains("-"))
			                         {
			                        	String[] array =CnsmrNo.split("-"); 
			                        	// Every pass sets the same value from parts 2 and 3, so
			                        	// the number of parts changes nothing beyond the length
			                        	// check.
			                        	for(int s=0;s<array.length;s++)
			                        	{
			                        		obj.setCustinfo(array[2].replace("CustName:","").replace("_", " ").trim()+" ("+array[3].replace("CustMobileNo:","").trim()+")");
			                        	}
			                         }
			                         else
	    						     {
			                        	obj.setCustinfo("");
			                         }
    				    	}catch(Exception e)
    				    	{
    				    		obj.setCustinfo(""); 
    				    	} 	
				    	   
				    	   detaillist.add(obj);  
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
		    
		    // A fresh layout manager and adapter are set after every fetch, so the list is redrawn
		    // from detaillist without notify calls.
		    mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(UtilityActivityInsurance.this, LinearLayoutManager.HORIZONTAL, false);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new HLVAdapter(UtilityActivityInsurance.this,detaillist);
            mRecyclerView.setAdapter(mAdapter);  
	  }
	  
	}

	
	
	/**
	 * Binds ModelClassLastTransaction rows to the horizontal list. It keeps a reference to the
	 * list passed in, so getItemCount follows that list's current size.
	 */
	public class HLVAdapter extends RecyclerView.Adapter<HLVAdapter.ViewHolder> {
	    private List<ModelClassLastTransaction> alName;
	    private Context context;

	    /// Constructor
	    public HLVAdapter(Context context,List<ModelClassLastTransaction> alName) {
	        this.context=context;
	        this.alName = alName;
	    }

	    /// ViewHolder - Instantiate the Items in our HorizontalListView
	    public class ViewHolder extends RecyclerView.ViewHolder{
	    	public TableRow tableRowsucfail;
	        public TextView row00,row11,row22,row331,row332,row551,row552,row66,row44,texttxncustinfo,textoperatornm;
	        public ImageView img00;
	        public ViewHolder(View vi) {
	            super(vi);
	            
	            tableRowsucfail=(TableRow)vi.findViewById(R.id.tableRowsucfail);
	            
	            row00=(TextView)vi.findViewById(R.id.textdatetime);
				row11=(TextView)vi.findViewById(R.id.textinsentive);
				row22=(TextView)vi.findViewById(R.id.textmobileno);
				row331=(TextView)vi.findViewById(R.id.texttransactionid1);
		        row332=(TextView)vi.findViewById(R.id.texttransactionid2);
		        row44=(TextView)vi.findViewById(R.id.textstatus);
		        row551=(TextView)vi.findViewById(R.id.textbalance1);
		        row552=(TextView)vi.findViewById(R.id.textbalance2);
		        row66=(TextView)vi.findViewById(R.id.textamount);
		        img00=(ImageView)vi.findViewById(R.id.imageoperator);
		        texttxncustinfo=(TextView)vi.findViewById(R.id.texttxncustinfo);
		        textoperatornm=(TextView)vi.findViewById(R.id.textoperatornm);
	        }
	    }

	    @Override
	    public HLVAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

	        // attachToRoot must be false; RecyclerView attaches the row itself.
	        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lasttransrownewrech, parent, false);
	        return new ViewHolder(v);
	    }
	    

	    @Override
	    public void onBindViewHolder(ViewHolder holder, final int position) {
	        ModelClassLastTransaction obj = alName.get(position); // Getting the one shown Object

	        holder.textoperatornm.setText(""+obj.getServiceName());

	         // CreatedDate carries epoch milliseconds between parentheses
	         String indate=obj.getCreatedDate();
	         // The text between the last '(' and the last ')' is parsed as milliseconds since the
	         // epoch.
	         String dt=indate.substring(indate.lastIndexOf("(")+1, indate.lastIndexOf(")"));
	         
	         long aaa=Long.parseLong(dt);
	 	     // Formats with a 12-hour clock and AM/PM marker, in the device's default locale and
	 	     // time zone.
	 	     SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm:ss a");
	 	     String JSONDate = sdf.format(new Date(aaa)).toString();
	          holder.row00.setText(""+JSONDate);	
	        
	        // Status and service name are upper-cased so the FAIL, SUCCESS and provider matches
	        // below ignore case.
	        String inc_nonet=obj.getStatus().toUpperCase();
	        String operator=obj.getServiceName().toUpperCase();
	        String sch=obj.getSurcharge();
	        String comm=obj.getCommission();
	        
	        // A non-zero surcharge takes precedence over commission. Both are compared as
	        // amounts against zero.
	        if(!AppUtils.isZeroAmount(sch))
	        {
	        	holder.row11.setText("Surcharge "+sch+"");
	        }
	        else if(!AppUtils.isZeroAmount(comm))
	        {
	        	// DownloadLast fills in "Percentage" when the reply lacks CommissionType, so
	        	// missing types show as a percentage.
	        	if(obj.getCommissionType().equalsIgnoreCase("Percentage"))
	        	{holder.row11.setText("Commission "+comm+" %");}
	        	else
	        	{	holder.row11.setText("Commission \u20b9 "+comm+"");}
	        }
	        else
	        {	holder.row11.setText("");}
	        
	        try
	    	{
	        String CustInfo=obj.getCustinfo().trim();
	        // Shown only when longer than 10 characters, e.g. "A B (9999999999)" is shown while ""
	        // is hidden. Both branches set visibility because row views are recycled.
	        if(!CustInfo.equalsIgnoreCase("")&&CustInfo.length()>10)
	        {
	        	holder.texttxncustinfo.setVisibility(View.VISIBLE);
	            holder.texttxncustinfo.setText(""+CustInfo);
	        }
	        else
	        {
	        	holder.texttxncustinfo.setText(""+CustInfo);
	            holder.texttxncustinfo.setVisibility(View.GONE); 
	        }
	    	}catch(Exception e)
	    	{
	    		holder.texttxncustinfo.setVisibility(View.GONE); 
	    		e.printStackTrace();
	    	}
	        
			holder.row22.setText(""+obj.getMobileNo());
			holder.row331.setText("Txn. ID: "+obj.getOperatorId());
	        holder.row332.setText("Recharge ID: "+obj.getRechargeId());
	        holder.row551.setText("Open: \u20b9 "+obj.getOpeningBal());
	        holder.row552.setText("Close: \u20b9 "+obj.getClosingBal());
	        holder.row66.setText("\u20b9 "+obj.getAmount());
	        holder.row44.setText(""+inc_nonet);
			    
	        
			// FAIL is checked before SUCCESS, so a status containing both is shown red; anything
			// else is grey with black text.
			if(inc_nonet.contains("FAIL"))
			{	holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#ff0000"));
			holder.row44.setTextColor(Color.parseColor("#ff0000"));}
			else if(inc_nonet.contains("SUCCESS"))
			{holder.row44.setTextColor(Color.parseColor("#00e500"));		
			holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#00e500"));}
			else
			{
			holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#d1d1d1"));
			holder.row44.setTextColor(Color.parseColor("#000000"));
			}
			
			// The loop never breaks, so when the service name contains several provider names, the
			// match with the highest index in AppUtils.allProviderArray wins; that index also
			// picks the image from allProviderArrayImages.
			int a=-1;
			for(int i=0;i<AppUtils.allProviderArray.length;i++)
			{
				String name1=AppUtils.allProviderArray[i].toUpperCase();
				
				if(operator.contains(name1))
				{
					a=i;
				}	
			}
			
			try	
	        {
				// An exact "VI" match is checked before the substring search result.
				if(operator.equalsIgnoreCase("VI"))
				{
				 holder.img00.setImageResource(R.drawable.vi);	
				}
				else if(a!=-1)
	    		{
	    		 holder.img00.setImageResource(AppUtils.allProviderArrayImages[a]);	
	    		}
	    		else
	    		{
	    		 holder.img00.setImageResource(R.drawable.noop);	
	    		}
	        } 
	      catch (Exception e) 
	        { 
		     e.printStackTrace();   
			 holder.img00.setImageResource(R.drawable.noop); 
		    }
	    }

	    @Override
	    public int getItemCount() {
	        return alName.size();
	    }
	}

	/**
	 * Shows the payment message with the PIN masked and, on confirm, sends the unmasked message by
	 * the path the "fastrech" preference selects.
	 */
	private void createConfirmDialog(final String message)
	{
		final Dialog regidialog=new Dialog(this);
		regidialog.getWindow();
		regidialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		regidialog.setContentView(R.layout.customdialog);		        		
		regidialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		TextView textup=(TextView)regidialog.findViewById(R.id.textViewtitle1);			
		textup.setText("Confirm Details");
		
		// Mask the PIN in the text shown to the user
		String replce="";
		// One '*' per PIN character, e.g. a 4-character PIN becomes "****".
		for(int i=0;i<AppUtils.RECHARGE_REQUEST_PIN.length();i++)
		{
			replce=replce+"*";
		}
	
		// Only text preceded by a space is replaced, which matches the PIN's place as the last
		// space-separated field of the message.
		String newMsg=message.replace(" "+AppUtils.RECHARGE_REQUEST_PIN, " "+replce);
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(UtilityActivityInsurance.this);
		// The preference is read once when the dialog is built; the path is fixed from then on.
		final boolean fstrch2u=pref.getBoolean("fastrech", false);
		
		TextView textview=(TextView)regidialog.findViewById(R.id.textViewmsg1);
		textview.setText(newMsg);
		
		// Not cancelable, so the dialog closes only through CONFIRM or cancel.
		regidialog.setCancelable(false);
		                  
		final Button buttonok=(Button)regidialog.findViewById(R.id.BTN_OK1);
        buttonok.setText("CONFIRM");
        final Button buttonno=(Button)regidialog.findViewById(R.id.BTN_CANCEL1);
        
        buttonok.setOnClickListener(new OnClickListener() 
  	    {
				@Override
				public void onClick(View view) 
				{			
						try
						{

					        // The fast path reports by toast only; the other path shows the full
					        // reply in a dialog.
					        if(fstrch2u)
							{
					        	fastrechargeMethodff(AppUtils.RECHARGE_REQUEST_MOBILENO, message);
							}
							else
							{
								doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, message);
							}
						
					        
						}
				         catch (Exception e) 
				         {
							e.printStackTrace();
							Toast.makeText(UtilityActivityInsurance.this,"Error in sending request.",Toast.LENGTH_LONG).show();
							 
						 }
							// Dismissed after either path returns or throws, so the dialog never
							// stays open after CONFIRM.
							regidialog.dismiss();
				}
			}); 
        
	     // Set up the buttons   
	     buttonno.setOnClickListener(new OnClickListener() {

             @Override
             public void onClick(View v) {
             regidialog.dismiss();
             }
         });      
	     
        regidialog.show();
	}

	/**
	 * Sends the payment message and shows the success toast before the request even starts; the
	 * service's reply appears later as a second toast from DofastRechargeff.
	 */
	private void fastrechargeMethodff(final String mobileNumber, final String message) 
	{

		String url = "https://service.example/ReCharge/APIs.aspx?";
		String request="Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>";

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(UtilityActivityInsurance.this);
		String imei=pref.getString("imeiprefrence", "12345678901254");

		// Only the message is URL-encoded; the mobile number and imei go in as stored.
		String urlf=new String(request).replaceAll("<message>", URLEncoder.encode(message)).replaceAll("<mobile_number>", mobileNumber).replaceAll("<imei>", imei);

		Toast.makeText(UtilityActivityInsurance.this,"Insurance Payment Submitted Successfully.",Toast.LENGTH_SHORT).show();
		DofastRechargeff fastrecharge = new DofastRechargeff();

		// On API 11 and above the thread pool executor lets this request run without waiting
		// behind balance and transaction tasks queued on the serial executor.
		if (Build.VERSION.SDK_INT >= 11) { // honeycomb
			fastrecharge.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url+urlf);

		} else {
			fastrecharge.execute(url+urlf);
		}			
	}

	/**
	 * Sends the payment request off the main thread, then shows the reply as a toast and refreshes
	 * the balance.
	 */
	public class DofastRechargeff extends AsyncTask<String, Void, String>
	{
		@Override
		protected String doInBackground(String... urls)
		{

			String loginResult = "";
			for (String url : urls) 
			{
				try {
					loginResult = CustomHttpClient.executeHttpGet(url).toString();
					System.out.println("bal=" + loginResult);
				} catch (Exception e) {

					// On failure the exception's message becomes the result, so the toast shows
					// that text in place of a reply.
					loginResult = e.getMessage();
					e.printStackTrace();
				}

			}

			return loginResult;
		}

		@Override
		protected void onPostExecute(String loginResult)
		{

			try
			{
				
				Toast.makeText(UtilityActivityInsurance.this, loginResult, Toast.LENGTH_LONG).show();
			}
			catch(Exception ex)
			{

			}
			try
			{
				// Refreshes the balance so the shown figure reflects the payment just sent.
				showBalance();
			}
			catch(Exception ex)
			{

			}

		}
	}
	
	/**
	 * Sends the same request as the fast path, but blocks the screen with a progress dialog and
	 * then shows the reply in a dialog.
	 */
	private void doRequest(final String mobileNumber, final String message) throws Exception {

		final Dialog progressDialog1 = new Dialog(UtilityActivityInsurance.this, R.style.TransparentProgressDialogWithPngImage);
		final View layout = LayoutInflater.from(UtilityActivityInsurance.this).inflate(R.layout.remove_border_pdialog, null);
		progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog1.setContentView(layout);
		WindowManager.LayoutParams wmlp = progressDialog1.getWindow().getAttributes();
		DisplayMetrics dm=getResources().getDisplayMetrics();
		wmlp.y = dm.heightPixels/4;
		progressDialog1.getWindow().setAttributes(wmlp);
		progressDialog1.setCancelable(false);
		progressDialog1.show();

		new Thread() {
			// Written by run() on the worker thread and read by handleMessage on the main thread
			// after the message is sent.
			String res = "";
			// Created while the Thread object is constructed on the calling (main) thread, so
			// handleMessage runs on the main Looper and may touch views.
			private Handler grpmessageHandler2 = new Handler()
			{
				public void handleMessage(Message grpmsg2)
				{
					super.handleMessage(grpmsg2);
					if(grpmsg2.what==2)
					{
						progressDialog1.dismiss();
						// Each "</br>" in the reply becomes a newline plus a dashed separator
						// line, since the TextView shows plain text.
						res=res.replace("</br>", "\n------------------------\n");
						getInfoDialog(res);
						// The balance is refreshed after every request, including failed ones.
						showBalance();
					}
				}
			};
			public void run()
			{
				try 
				{
					String url = "https://service.example/ReCharge/APIs.aspx?";
					String request = "Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>";

					SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(UtilityActivityInsurance.this);
					String imei=pref.getString("imeiprefrence", "12345678901254");

					// Only the message is URL-encoded; the mobile number and imei are inserted as
					// stored.
					String urlf = new String(request).replaceAll("<message>", URLEncoder.encode(message)).replaceAll("<mobile_number>", mobileNumber).replaceAll("<imei>", imei);
					res = CustomHttpClient.executeHttpGet(url+urlf);

				} catch (Exception e)
				{
					e.printStackTrace();
					res = "Error in sending request.";
				}

				// Sent even when the request fails, so the progress dialog is always dismissed. In
				// that case res holds an error text that the result dialog shows.
				Message msg = Message.obtain();
				msg.what = 2;
				Bundle bdl=new Bundle();
				bdl.putString("text","done");
				msg.setData(bdl);
				grpmessageHandler2.sendMessage(msg);
			}
		}.start();

	}
   
   	/**
   	 * Shows the service's reply in a non-cancelable dialog whose two buttons both just dismiss it.
   	 */
   	private void getInfoDialog(final String resp)
   	{
   		final Dialog regidialog=new Dialog(UtilityActivityInsurance.this);
   		regidialog.getWindow();
   		regidialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
   		regidialog.setContentView(R.layout.customdialog);		        		
   		regidialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
   		try
   		{regidialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
   		regidialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;}catch(Exception es){}
   	
   		TextView textup=(TextView)regidialog.findViewById(R.id.textViewtitle1);			
   		textup.setText("Finance Bill Payment");
   		
   		TextView textview=(TextView)regidialog.findViewById(R.id.textViewmsg1);
   		textview.setText(""+resp);
   		// Lets a long reply scroll inside the TextView instead of overflowing the dialog.
   		textview.setMovementMethod(new ScrollingMovementMethod()); 
   		regidialog.setCancelable(false);
   		
   		Button buttonok=(Button)regidialog.findViewById(R.id.BTN_OK1);
   		Button buttonno=(Button)regidialog.findViewById(R.id.BTN_CANCEL1);
   		
   		// Set up the buttons
		buttonok.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{			
				regidialog.dismiss();
			}
		}); 

		buttonno.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
          	 
            regidialog.dismiss();
            }
        });      
	     
   		regidialog.show();
   	}
	/**
	 * Back always goes to UtilityActivity with the same slide animation as the tab buttons, not to
	 * whatever screen came before.
	 */
	@Override
	public void onBackPressed() {
		finish();
		startActivity(new Intent(this, UtilityActivity.class)); 
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);			
	}
	
  @Override
  public void onActivityResult(int reqCode, int resultCode, Intent data) 
  {
    // Codes 5 and 6 come from the two phonebook buttons; any other code is ignored.
    if (reqCode == 5 || reqCode == 6) 
    {
      if (resultCode == Activity.RESULT_OK) 
      {
         try 
         {
            Uri contactData = data.getData();
            // Only the NUMBER column is requested from the picked phone entry.
            Cursor c = getContentResolver().query(
            contactData, 
            new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }, 
            null, 
            null, 
            null);

            try
            {
            if (c != null && c.moveToNext()) 
            {
            	String phone1 = c.getString(0).trim();
            	System.out.println("phone1="+phone1);
            	// Every non-digit is stripped, e.g. "+00 12345 67890" becomes "001234567890".
            	String p = phone1.replaceAll("[\\D]", "").trim();
            	System.out.println("phone2="+p);
                // Fewer than 10 digits leaves the target field unchanged.
                if(p.length()>=10)
                {
                	// Keep only the last 10 digits
                	if(p.length()>10)
                	{
                		// Keeps the last 10 digits, e.g. "001234567890" becomes "1234567890",
                		// which drops a leading country code.
                		p=p.substring(p.length() - 10);
                	}
                	
                	if(reqCode == 5)
                	{
                	rechedtmobile.setText(""+p);
                	}
                	else
                	{
                	rechedtmobilealt.setText(""+p);	
                	}
                }
                else
                {
                	System.out.println("else phone1 length small");
                }
            }
            }
            finally
            {
            	// The cursor is closed in finally so it is released even when reading the number
            	// throws.
            	if (c != null) c.close();
            }
          } 
          catch (Exception e) 
          {
          e.printStackTrace();
		  }
       }
    }
  }

}
