/*
 * Runs a postpaid recharge screen: it collects a 10-digit mobile number, an amount and an
 * operator, checks the amount against the shown balance, and builds a space-separated request text
 * beginning with "PP". A confirm dialog shows that text with the PIN masked, then sends the
 * unmasked text to the web API on one of two paths: a fire-and-forget AsyncTask when fast recharge
 * is on, or a worker thread with a progress dialog and a result dialog. Balance and
 * last-five-transaction lookups run as AsyncTasks that fill textuserbalance and detaillist, and
 * detaillist is shared by the horizontal RecyclerView strip and the commission dialog list. While
 * the screen is resumed, a Handler reposts a runnable every 5 seconds to refresh the transactions.
 * onCreate copies the login mobile and PIN from default SharedPreferences into AppUtils static
 * fields, and every URL builder reads them there.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds all screen state as fields and binds every listener in onCreate, so the methods below
 * assume the views and the AppUtils credentials are already set.
 */
public class PostpaidActivity extends Activity { 

	private EditText rechedtmobile,rechedtamount;
	private Spinner rechspinoperator;
	private Button rechbtnproceed,rechbtnproceedcancel;
	private ImageView imageViewback;
	private Button rechbtnphbook;
	private CheckBox chkbxfastrechpp;
	/**
	 * Index 0 is a placeholder that the proceed check rejects. The label at the chosen index is
	 * copied verbatim into the request text, and the images array below is matched by index, so
	 * both arrays must keep the same length and order.
	 */
	private final String[] postpaidProviderArray = {"Select Operator...","VI","Airtel","BSNL","RelianceJio"};

	// image array for Postpaid operators
	private final Integer[] postpaidProviderArrayImages = { 
		R.drawable.selectopt,
		R.drawable.vi,
		R.drawable.airtel_rgh, 
		R.drawable.bsnl_rgh,
		R.drawable.rel_jio};
	
	// recyclerview
	private RecyclerView mRecyclerView;
	/**
	 * Replaced with a new HLVAdapter each time DownloadLast finishes, rather than notified.
	 */
	private RecyclerView.Adapter mAdapter;
	private RecyclerView.LayoutManager mLayoutManager;
	/**
	 * Shared list of transactions. DownloadLast.onPostExecute clears and refills it on the main
	 * thread, and both HLVAdapter and TansAdapter read it by reference, so every view over it sees
	 * each refresh.
	 */
	private List<ModelClassLastTransaction> detaillist=new ArrayList<ModelClassLastTransaction>();
	private ImageView imgopencomm;
	private ImageView imgrefresh;
	private TextView textuserbalance;
	/**
	 * Stays null until the commission dialog is first opened, which is why DownloadLast checks it
	 * before notifying.
	 */
	private TansAdapter commAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.postpaid_screen);

		textuserbalance=(TextView) findViewById(R.id.textuserbalance);
		chkbxfastrechpp=(CheckBox) findViewById(R.id.chkbxfastrechpp);
		rechedtmobile=(EditText) findViewById(R.id.rechedtmobile);
		rechbtnphbook=(Button) findViewById(R.id.rechbtnphbook);
		rechedtamount=(EditText) findViewById(R.id.rechedtamount);

		rechspinoperator=(Spinner) findViewById(R.id.rechspinoperator);
		rechbtnproceed=(Button) findViewById(R.id.rechbtnproceed);
		rechbtnproceedcancel=(Button) findViewById(R.id.rechbtnproceedcancel);
		imageViewback=(ImageView) findViewById(R.id.imageViewback);

		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		imgrefresh = (ImageView) findViewById(R.id.imgrefresh);
		imgopencomm = (ImageView) findViewById(R.id.imgopencomm);
		Button btnrech = (Button) findViewById(R.id.btn_recharge);
		Button btndth = (Button) findViewById(R.id.btn_dth);
		Button btnpp = (Button) findViewById(R.id.btn_postpaid);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PostpaidActivity.this);
		// The empty-string defaults apply when no login has been saved, and those values go into
		// every request URL and the request text.
		AppUtils.RECHARGE_REQUEST_MOBILENO=prefs.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN=prefs.getString("pin", "");

		// The saved flag is read again when each confirm dialog is built, so toggling the checkbox
		// affects the next confirmation.
		boolean fastrech =prefs.getBoolean("fastrech", false);
		chkbxfastrechpp.setChecked(fastrech);
		
		// Pairs each operator label with its image by position for the spinner rows.
		CustomAdapter customSpinnerAdapter = new CustomAdapter(this,R.layout.spinner,postpaidProviderArray,postpaidProviderArrayImages);			

		rechspinoperator.setAdapter(customSpinnerAdapter);
		
		// The 10-character cap matches the exact-length check in the proceed handler, so a number
		// can never be too long, only too short.
		rechedtmobile.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
		rechedtamount.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8)});

		try{
			// Extras are optional. When present, amnt_value prefills the amount and opt_name picks
			// the spinner entry.
			Bundle bn=getIntent().getExtras();

			if(bn!=null){
				String getoptname=bn.getString("opt_name");
				String getreccharde=bn.getString("amnt_value");
				rechedtamount.setText(""+getreccharde);


				try{
					// Matching is case-insensitive and works in either direction of substring, and
					// the first hit wins. For example, an opt_name of "X Postpaid" selects the
					// entry labelled "X". If opt_name is absent, toLowerCase on null throws, the
					// inner catch takes it, and the selection stays at 0.
					for(int j=0;j<postpaidProviderArray.length;j++){
						String txtprov=postpaidProviderArray[j].toLowerCase();  
						if (getoptname.toLowerCase().contains(txtprov) || txtprov.contains(getoptname.toLowerCase())){

							rechspinoperator.setSelection(j);
							break;
						}
					}
				}catch(Exception err){
					err.printStackTrace();
				}

			}

		}catch(Exception e){
			e.printStackTrace();
		}

		// The tab buttons open the sibling screen and finish this one, so this activity does not
		// stay on the back stack.
		btnrech.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PostpaidActivity.this.finish();
				Intent ik=new Intent(PostpaidActivity.this,RechargeActivity.class);
				startActivity(ik);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		});

		btndth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PostpaidActivity.this.finish();
				Intent ik=new Intent(PostpaidActivity.this,DTHActivity.class);
				startActivity(ik);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

			}
		});

		// The postpaid tab is this screen, so its click does nothing.
		btnpp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		
		rechbtnphbook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With READ_CONTACTS granted, this opens a phone-number picker under request code
				// 5, which onActivityResult handles. Otherwise it only asks for the permission,
				// and because the listener just logs, the user must tap again after granting.
				if (TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS)){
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

		// Saves the checkbox state as soon as it is clicked, under the same "fastrech" key that
		// onCreate and createConfirmDialog read.
		chkbxfastrechpp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				boolean result5=chkbxfastrechpp.isChecked();
				SharedPreferences prefs2=PreferenceManager.getDefaultSharedPreferences(PostpaidActivity.this);
				SharedPreferences.Editor editor = prefs2.edit();
				editor.putBoolean("fastrech", result5);
				editor.apply();
			}
		});

		rechbtnproceed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				String result1=rechedtmobile.getText().toString().trim();
				String result2=rechedtamount.getText().toString().trim();
				int result3=rechspinoperator.getSelectedItemPosition();
				// The checks run in order (exactly 10 characters, a non-empty amount, an operator
				// other than the placeholder), and only the first failure is shown as a toast.
				if(result1.length()!=10){
					Toast.makeText(PostpaidActivity.this, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
				} else if(result2.length()<=0){
					Toast.makeText(PostpaidActivity.this, "Invalid Amount.", Toast.LENGTH_LONG).show();
				} else if(result3==0){
					Toast.makeText(PostpaidActivity.this, "Invalid Operator.", Toast.LENGTH_LONG).show();
				} else {
					// For example, an amount of 500 against a shown balance of 450.25 stops here.
					// If either text fails to parse as a double, for instance before the balance
					// has loaded, the exception is swallowed and the request continues without the
					// balance check.
					try{
						double rechargeamount=Double.parseDouble(result2);
						double mybalance=Double.parseDouble(textuserbalance.getText().toString().trim());

						if(mybalance<rechargeamount){
							Toast.makeText(PostpaidActivity.this, "Insufficient Balance. Recharge Amount is more than Balance.", Toast.LENGTH_LONG).show();
							return;
						}
					} catch(Exception err){
					}
					String requeststring="";
						// For example, a request looks like "PP <label> 9876543210 499 <pin>",
						// with single spaces between the fields. createConfirmDialog relies on the
						// PIN being the last space-preceded token when it masks it.
						requeststring="PP "+postpaidProviderArray[result3]+" "+result1+" "+result2+" "+AppUtils.RECHARGE_REQUEST_PIN;
					
					// The form is reset before the dialog opens, so cancelling the confirmation
					// does not bring back the entered values.
					rechedtmobile.setText("");
					rechedtamount.setText("");
					rechspinoperator.setSelection(0);
					createConfirmDialog(requeststring);
				}
			}
		});

		rechbtnproceedcancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rechedtmobile.setText("");
				rechedtamount.setText("");
				rechspinoperator.setSelection(0);
			}
		});

		imageViewback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PostpaidActivity.this.finish();
				Intent ik=new Intent(PostpaidActivity.this,RechargeActivity.class);
				startActivity(ik);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		});
		
		imgopencomm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Opens a full-screen list of the same transactions as the strip. The adapter is
				// stored in commAdapter so that later refreshes update this open list.
				final Dialog dialog = new Dialog(PostpaidActivity.this);
				Window window = dialog.getWindow();

				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.comoplist);
				window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				try {
					window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					WindowManager.LayoutParams wlp = window.getAttributes();
					wlp.windowAnimations = R.style.DialogAnimation_2;
				} catch (Exception err22){

				}
				// With cancel disabled, the back key does not close this dialog; only the
				// imgcommdown image does.
				dialog.setCancelable(false);

				ImageView btnback= (ImageView)dialog.findViewById(R.id.imgcommdown);
			
				ListView lv= (ListView)dialog.findViewById(R.id.ListViewlastdialog);
				commAdapter = new TansAdapter(PostpaidActivity.this,detaillist);
				lv.setAdapter(commAdapter);
				commAdapter.notifyDataSetChanged();

				btnback.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)  {
						dialog.dismiss();
					}
				});

				dialog.show();
			}
		});
		
		imgrefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A manual refresh of both the balance and the transaction list, the same pair
				// that runs after every send.
				showBalance();
				showLast5();
			}
		});
		

		// Only the balance is fetched here. The transaction list is first fetched when onResume
		// posts runner.
		showBalance();
	
		// An empty list and adapter are attached up front, so the strip exists before the first
		// DownloadLast result arrives.
		detaillist.clear();

		mRecyclerView.setHasFixedSize(true);
		
		mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);                
		mRecyclerView.setLayoutManager(mLayoutManager);
		
		mAdapter = new HLVAdapter(PostpaidActivity.this,detaillist);
		mRecyclerView.setAdapter(mAdapter);
		
	}

	/**
	 * Builds the last-transactions URL with a page size of 5 by filling the placeholders, then
	 * fetches it. DownloadLast.onPostExecute handles the reply on the main thread.
	 */
	private void showLast5(){
		String urlbal = new String("https://topup-api.example/ReCharge/AndroidApi.asmx/LastTransaction?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&PageSize=5");
		urlbal=urlbal.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);

		urlbal=urlbal.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);

		SharedPreferences prefssharedweb = PreferenceManager.getDefaultSharedPreferences(PostpaidActivity.this);
		// Reads the device key stored under "imeiprefrence", falling back to a fixed default when
		// that preference is absent. Every URL builder in this class reads the same preference.
		String cussession=prefssharedweb.getString("imeiprefrence", "12345678901254");

		urlbal=urlbal.replaceAll("<imei>", cussession);
		DownloadLast weatherTaskbalall = new DownloadLast();
		// Plain execute runs on AsyncTask's serial executor, so these lookups queue behind one
		// another.
		weatherTaskbalall.execute(new String[] { urlbal});

	}

	/**
	 * Builds and fetches the balance URL in the same way. The result replaces textuserbalance,
	 * whose text the proceed check parses.
	 */
	private void showBalance(){
		String urlbal = new String("https://topup-api.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>");

		urlbal=urlbal.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);

		urlbal=urlbal.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);

		SharedPreferences prefssharedweb = PreferenceManager.getDefaultSharedPreferences(PostpaidActivity.this);
		String cussession=prefssharedweb.getString("imeiprefrence", "12345678901254");

		urlbal=urlbal.replaceAll("<imei>", cussession);
		DownloadBal weatherTaskbalall = new DownloadBal();
		weatherTaskbalall.execute(new String[] { urlbal});
	} 

	@Override
	protected void onPause(){
		// Stops the 5-second refresh chain while the screen is not in the foreground.
		super.onPause();
		
		try{
			hand.removeCallbacks(runner);
		} catch(Exception err){

		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
		try{
			// Removing before posting leaves a single pending runner, so resuming twice cannot
			// start two refresh chains.
			hand.removeCallbacks(runner);
		} catch(Exception err){

		}

		try{
			hand.post(runner);
		} catch(Exception err){

		}

	}
	
	/**
	 * Created while the activity is constructed on the main thread, so runner executes on the main
	 * looper and can start AsyncTasks and touch views.
	 */
	private Handler hand=new Handler();
	// refreshes the last transactions every 5 seconds while the screen is shown
	private Runnable runner=new Runnable()
	{
		@Override
		public void run()
		{
			try {
				// The next tick is scheduled before the fetch, so the chain keeps running even if
				// showLast5 throws. Each tick starts a new DownloadLast whether or not the
				// previous one has finished.
				hand.postDelayed(runner, 5000);
				showLast5();
				
			} catch(Exception e) {
				e.printStackTrace();
			} 
		}
	};


	/**
	 * Receives the raw request text, including the PIN. Only the displayed copy is masked, and
	 * CONFIRM sends the unmasked message.
	 */
	private void createConfirmDialog(final String message){
		final Dialog dialog = new Dialog(PostpaidActivity.this);
		Window window = dialog.getWindow();

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		try {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			WindowManager.LayoutParams wlp = window.getAttributes();
			wlp.windowAnimations = R.style.DialogAnimation_2;
		} catch (Exception err22){

		}
		
		TextView txttitle= (TextView)dialog.findViewById(R.id.textViewtitle1);
		txttitle.setText("Confirm Details");
		
		// mask the PIN in the text shown to the user
		String pinnum="";
		// Builds one asterisk per PIN character; for example, a 4-digit PIN becomes "****".
		for(int j=0;j<AppUtils.RECHARGE_REQUEST_PIN.length();j++){
			pinnum=pinnum+"*";
		}
		
		// The leading space ties the replacement to the space-separated PIN token, so "... 499
		// 1234" is shown as "... 499 ****". With an empty PIN the text is left unchanged.
		String message_new=message.replace(" "+AppUtils.RECHARGE_REQUEST_PIN, " "+pinnum);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PostpaidActivity.this);
		// Read once here and captured by the CONFIRM listener, so the mode is fixed when the
		// dialog appears.
		boolean fastrech =prefs.getBoolean("fastrech", false);
		
		TextView txtmsg= (TextView)dialog.findViewById(R.id.textViewmsg1);
		
		txtmsg.setText(message_new);
		dialog.setCancelable(false);
		Button dialogButton = (Button) dialog.findViewById(R.id.BTN_OK1);
		dialogButton.setText("CONFIRM");
		dialogButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Exceptions thrown while setting up either send path become an error toast, and
				// the dialog is dismissed in every case.
				try{
					if(fastrech){
						fastrechargeMethodPP(AppUtils.RECHARGE_REQUEST_MOBILENO,message);
					} else {
						
			        	doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, message);
					}
					
					
				} catch(Exception err){
					err.printStackTrace();
					Toast.makeText(PostpaidActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
				}
				dialog.dismiss();
			}
		});
		Button dialogButtonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);

		dialogButtonCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});


		dialog.show();
	}

	/**
	 * Sends the request without a progress dialog. The message is URL-encoded with the
	 * single-argument URLEncoder, so spaces become '+'. The success toast is shown when the task
	 * is queued, before any reply, and DofastRechargePP toasts the server's reply later.
	 */
	private void fastrechargeMethodPP(final String mobileNumber,final String message) {
		String url = new String("https://topup-api.example/ReCharge/APIs.aspx?");
		String urlparameters = new String(
				"Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>");
		
		urlparameters = urlparameters.replaceAll("<message>", URLEncoder.encode(message));
		urlparameters = urlparameters.replaceAll("<mobile_number>", mobileNumber);
		
		SharedPreferences prefssharedweb = PreferenceManager.getDefaultSharedPreferences(PostpaidActivity.this);
		String cussession=prefssharedweb.getString("imeiprefrence", "12345678901254");
		
		
		urlparameters = urlparameters.replaceAll("<imei>", cussession);
		String finalurl=url+urlparameters;
		
		Toast.makeText(PostpaidActivity.this, "Postpaid Recharge Submitted Successfully.", Toast.LENGTH_SHORT).show();
		DofastRechargePP weatherTask = new DofastRechargePP();
		// The thread-pool executor lets the recharge run alongside queued balance and transaction
		// lookups instead of waiting behind them on the serial executor.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
			weatherTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, finalurl);
		else
			weatherTask.execute(finalurl);
	}

	/**
	 * Performs the fast-path GET and returns the last response body, or the exception's message on
	 * failure. onPostExecute toasts that text and then refreshes the balance and transactions.
	 */
	public class DofastRechargePP extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... uri) {
			

			String bal = "";
			for (String url : uri) {
				try {
					bal = CustomHttpClient.executeHttpGet(url).toString();
					
					System.out.println("bal="+bal);
				} catch (Exception e) {
					bal=e.getMessage();
					e.printStackTrace();
				}
			}
			return bal;
		}

		@Override
		protected void onPostExecute(String result) {
			try{
				Toast.makeText(PostpaidActivity.this,  result, Toast.LENGTH_LONG).show();
			} catch(Exception err){
			}
			try{
				showBalance();
				showLast5();
				
			} catch(Exception err){
			
			}
		}

	}

	@Override
	public void onBackPressed(){
		PostpaidActivity.this.finish();
		startActivity(new Intent(PostpaidActivity.this, RechargeActivity.class));
		overridePendingTransition( R.anim.backslide_in_left, R.anim.backslide_out_left );
		return;
	}




	/**
	 * Uses the same URL format as the fast path, but blocks the screen with a non-cancelable
	 * progress dialog while a plain Thread performs the GET, then shows the reply in an info
	 * dialog and refreshes.
	 */
	private void doRequest(final String mobile, final String msg) throws Exception{
		String url = new String("https://topup-api.example/ReCharge/APIs.aspx?");
		final String urlparameters = new String(
				"Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>");


		String parameters= urlparameters.replaceAll("<message>", URLEncoder.encode(msg));
		parameters=parameters.replaceAll("<mobile_number>", mobile);

		SharedPreferences prefssharedweb = PreferenceManager.getDefaultSharedPreferences(PostpaidActivity.this);
		String cussession=prefssharedweb.getString("imeiprefrence", "12345678901254");

		parameters=parameters.replaceAll("<imei>", cussession);

		final String url_parameter = url+parameters;

		final Dialog progressDialog = new Dialog(PostpaidActivity.this,R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflate = LayoutInflater.from(PostpaidActivity.this);
		View view = inflate.inflate(R.layout.remove_border_pdialog, null);

		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(view);

		WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Moves the progress dialog down by a quarter of the screen height from its gravity
		// position; for example, a 2000-pixel screen gives 500.
		wmlp.y=metrics.heightPixels/4;

		progressDialog.getWindow().setAttributes(wmlp);
		progressDialog.setCancelable(false);

		progressDialog.show();
		// The worker writes res and sendMessage hands off to messageHandler, so handleMessage
		// reads the finished value.
		Thread updateThread = new Thread() {
			String res = "";

			@Override
			public void run() {
				try {
					res = CustomHttpClient.executeHttpGet(url_parameter);
				} catch (Exception e) {
					e.printStackTrace();
					res = "Error in sending request.";
				}
				Message msgObj = Message.obtain();
				// Only what == 2 is acted on. The "done" bundle is attached but never read by the
				// handler.
				msgObj.what = 2;
				Bundle b = new Bundle();
				b.putString("text", "done");
				msgObj.setData(b);
				messageHandler.sendMessage(msgObj);
			}

			// This field initializer runs while the Thread object is constructed on the calling
			// main thread, so the Handler binds to the main looper and handleMessage can touch
			// dialogs and views.
			private Handler messageHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						progressDialog.dismiss();
						// Turns each "</br>" in the server reply into a line break with a dashed
						// divider for the info dialog.
						res=res.replace("</br>", "\n------------------------\n");
						getInfoDialog(res);
						showBalance();
						
						showLast5();
					}

				}
			};

		};
		updateThread.start();
	}

	/**
	 * Reuses the confirm dialog layout to show a reply. Both buttons only dismiss it, and the
	 * message scrolls so long replies stay readable.
	 */
	private void getInfoDialog(final String message){
		final Dialog dialog = new Dialog(PostpaidActivity.this);
		Window window = dialog.getWindow();

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		try {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			WindowManager.LayoutParams wlp = window.getAttributes();
			wlp.windowAnimations = R.style.DialogAnimation_2;
		} catch (Exception err22){

		}

		TextView txttitle= (TextView)dialog.findViewById(R.id.textViewtitle1);
		txttitle.setText("Postpaid Recharge");

		TextView txtmsg= (TextView)dialog.findViewById(R.id.textViewmsg1);
		txtmsg.setText(message);

		txtmsg.setMovementMethod(new ScrollingMovementMethod());

		dialog.setCancelable(false);
		Button dialogButton = (Button) dialog.findViewById(R.id.BTN_OK1);

		dialogButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button dialogButtonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
		dialogButtonCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v){
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		// Request code 5 comes from the phonebook button. Any other code is ignored.
		switch (reqCode) {
		case (5) :
			if (resultCode == Activity.RESULT_OK) {
				try{
					Uri contactData = data.getData();
					// Reads only the NUMBER column of the picked contact and uses the first row.
					Cursor c =  getContentResolver().query(contactData, new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
					try {
					if (c != null && c.moveToNext()) {
						String number = c.getString(0).trim();
						System.out.println("phone1="+number);
						// Strips every non-digit and keeps the last 10 digits. For example, "+1
						// (555) 010-2345" becomes "15550102345", 11 digits, and then "5550102345".
						// Results shorter than 10 digits leave the field unchanged.
						number=number.replaceAll("[\\D]", "").trim();
						System.out.println("phone2="+number);

						if(number.length()>=10){
							// keep only the last 10 digits
							if(number.length()>10){
								number = number.substring(( number.length() ) - 10);
							}

							rechedtmobile.setText(""+number);

						} else {
							System.out.println("else phone1 length small");
						}
					}
					} finally {
						if (c != null) {
							c.close();
						}
					}

				}
				catch(Exception err){
					err.printStackTrace();
				}
			}
			break;
		}
	}

	/**
	 * Only logs the outcome. Granting does not open the picker, so the user taps the button again.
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
	 * Fetches the balance. onPostExecute wraps the reply in brackets to parse it as an array,
	 * requires Status "True" in any case, then wraps Data the same way and takes Balance from the
	 * last object. Any parse failure leaves the previous balance text in place.
	 */
	public class DownloadBal extends AsyncTask<String, Void, String>{
		@Override
		protected String doInBackground(String... urls) {
			String responseall = "";
			for (String sturl : urls) {
				try {
					responseall = CustomHttpClient.executeHttpGet(sturl).toString();
					System.out.println("bal="+responseall);
				} catch (Exception e) {
					e.printStackTrace();
					// A failed request yields an empty string, which onPostExecute treats as
					// nothing to update.
					responseall="";
				}
			}
			return responseall;
		}

		@Override
		protected void onPostExecute(String responseall) {
			if(responseall==null || responseall.equals("")){

			} else {
				String jsonarrall = "["+responseall+"]";
				try {
					JSONArray arrall = new JSONArray(jsonarrall);
					String Status="";String data="";
					// The loop keeps the fields of the last element. Because of the bracket
					// wrapping, a single-object reply produces one element.
					for (int i = 0; i < arrall.length(); i++) {
						JSONObject json = arrall.getJSONObject(i);
						Status = json.getString("Status").trim();
						data = json.getString("Data").trim();
					}
					if(Status.equalsIgnoreCase("True")){
						String jsondata = "[" + data + "]";
						JSONArray jArray = new JSONArray(jsondata);
						String Balance="";
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject json = jArray.getJSONObject(i);
							Balance = json.getString("Balance").trim();
						}
						textuserbalance.setText(""+Balance);
					}
				} catch (Exception err23) {
				}
			}
		}

	}

	/**
	 * Fetches recent transactions. onPostExecute clears detaillist first, so an empty, failed or
	 * unparseable reply leaves the strip and dialog empty, and it then rebuilds the strip adapter
	 * and notifies the dialog list.
	 */
	public class DownloadLast extends AsyncTask<String, Void, String>{
		@Override
		protected String doInBackground(String... urls) {
			String responseall = "";
			for (String sturl : urls) {
				try {
					responseall = CustomHttpClient.executeHttpGet(sturl).toString();
					
					System.out.println("last5="+responseall);

				} catch (Exception e) {
					e.printStackTrace();
					responseall="";
				}
			}
			return responseall;
		}

		@Override
		protected void onPostExecute(String responseall) {

			detaillist.clear();

			if(responseall==null || responseall.equals("")){

			} else {
				String jsonarrall = "["+responseall+"]";
				try {
					JSONArray arrall = new JSONArray(jsonarrall);
					
					String Status="";String message="";String data="";
					for (int i = 0; i < arrall.length(); i++) {
						JSONObject json = arrall.getJSONObject(i);
						Status = json.getString("Status").trim();
						message = json.getString("Message").trim();
						data = json.getString("Data").trim();
						
					}
					if(Status.equalsIgnoreCase("True")){

						try {
							// Unlike the balance reply, Data here is parsed directly as a JSON
							// array, one element per transaction.
							JSONArray jArray = new JSONArray(data);

							for (int m = 0; m < jArray.length(); m++) {
								JSONObject json = jArray.getJSONObject(m);
								
								ModelClassLastTransaction detail=new ModelClassLastTransaction();
								
								detail.setRechargeId(json.getString("RechargeId").trim());
								detail.setServiceName(json.getString("ServiceName").trim());
								detail.setMobileNo(json.getString("MobileNo").trim());
								detail.setAmount(json.getString("Amount").trim());
								detail.setStatus(json.getString("Status").trim());
								detail.setOperatorId(json.getString("OperatorId").trim());
								detail.setCreatedDate(json.getString("CreatedDate").trim());
								detail.setSurcharge(json.getString("PersonalSurcharge").trim());
								detail.setIncentive(json.getString("Incentive").trim());
								detail.setRechargeType(json.getString("RechargeType").trim());
								detail.setOpeningBal(json.getString("OpeningBal").trim());
								detail.setClosingBal(json.getString("ClosingBal").trim());
								// Drops "%" so that "2.5%" becomes "2.5". The row binding adds the
								// unit back based on CommissionType.
								detail.setCommission(json.getString("Commission").replace("%", "").trim());

								// These four fields may be missing. CommissionType falls back to
								// "Percentage", and MDS, Dist and Dealer fall back to "NA".
								try{
									detail.setCommissionType(json.getString("CommissionType").trim());
								} catch (Exception err){
									detail.setCommissionType("Percentage");
								}
								try{
									detail.setMDS(json.getString("MDS").trim());
								} catch (Exception err){
									detail.setMDS("NA");
								}
								try{
									detail.setDist(json.getString("Dist").trim());
								} catch (Exception err){
									detail.setDist("NA");
								}		
								try{
									detail.setDealer(json.getString("Dealer").trim());
								} catch (Exception err){
									detail.setDealer("NA");
								}

								// otherparameter is split on '-' and parts 2 and 3 give the
								// customer's name and mobile. For example,
								// "a-b-CustName:Test_User-CustMobileNo:9876543210" gives "Test
								// User (9876543210)". A value without '-', or with too few parts,
								// gives an empty string.
								try {
									
									String otherparameter=json.getString("otherparameter").trim();
									
									if(otherparameter.contains("-")){
										String[] opsray=otherparameter.split("-");
										
										for(int j=0;j<opsray.length;j++){
											 otherparameter=opsray[2].replace("CustName:", "").replace("_", " ").trim()+" ("+opsray[3].replace("CustMobileNo:", "").trim()+")";
											 detail.setCustinfo(otherparameter);
										}
									} else {
										detail.setCustinfo("");
									}
									
									
								} catch (Exception err66){
									detail.setCustinfo("");
								}
								detaillist.add(detail);
							}
						} catch (Exception err66){
							// A failure on any row discards all rows parsed so far, so the list is
							// either complete or empty.
							detaillist.clear();
						}
					}
				} catch (Exception err23) {
					
				}
			}

			
			// Attaches a new layout manager and adapter on every refresh instead of notifying the
			// old adapter.
			mRecyclerView.setHasFixedSize(true);
			
			mLayoutManager = new LinearLayoutManager(PostpaidActivity.this,LinearLayoutManager.HORIZONTAL,false);                
			mRecyclerView.setLayoutManager(mLayoutManager);
			
			mAdapter = new HLVAdapter(PostpaidActivity.this,detaillist);
			mRecyclerView.setAdapter(mAdapter);
			// The open commission dialog reads the same list, so notifying its adapter is enough
			// to show the new contents.
			if (commAdapter != null) {
				commAdapter.notifyDataSetChanged();
			}
		}

	}


	// the last transactions as rows of the commission list dialog, bound as the strip binds them
	public class TansAdapter extends BaseAdapter {

		/**
		 * Holds the activity's detaillist itself, not a copy.
		 */
		private List<ModelClassLastTransaction> detaillist2;
		private HLVAdapter rows;

		public TansAdapter(Context context, List<ModelClassLastTransaction> recepieList) {
			detaillist2=recepieList;
			// An HLVAdapter used only to create and bind row views, so dialog rows and strip rows
			// share one layout and one binding logic.
			rows=new HLVAdapter(context,recepieList);
		}

		public int getCount() {
			return detaillist2.size();
		}

		public Object getItem(int position) {
			// Returns the position, not the transaction. Nothing in this class reads items back
			// through getItem.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			HLVAdapter.ViewHolder holder;
			if(convertView == null){
				// The holder is stored as the view's tag so that a recycled convertView gets its
				// holder back. The view type argument is ignored by onCreateViewHolder.
				holder=rows.onCreateViewHolder(parent, 0);
				holder.itemView.setTag(holder);
			} else {
				holder=(HLVAdapter.ViewHolder) convertView.getTag();
			}
			rows.onBindViewHolder(holder, position);
			return holder.itemView;
		}
	}

	@SuppressWarnings("rawtypes")
	public class HLVAdapter extends RecyclerView.Adapter<HLVAdapter.ViewHolder>{

		/**
		 * A live reference to the shared transaction list, read at each bind.
		 */
		private List<ModelClassLastTransaction> alName;

		private Context context;

		public class ViewHolder extends RecyclerView.ViewHolder{

			public TextView row00,row11,row22,row331,row332,
			row44,row551,row552,row66,
			texttxncustinfo,textoperatornm;
			public ImageView img00;

			public TableRow tableRowsucfail;
		
			public ViewHolder (View v){
				super(v);
				
				tableRowsucfail=(TableRow) v.findViewById(R.id.tableRowsucfail);
				
				row00 = (TextView)v.findViewById(R.id.textdatetime);
				row11 = (TextView)v.findViewById(R.id.textinsentive);
				row22 = (TextView)v.findViewById(R.id.textmobileno);
				row331 = (TextView)v.findViewById(R.id.texttransactionid1);
				row332 = (TextView)v.findViewById(R.id.texttransactionid2);
				row44 = (TextView)v.findViewById(R.id.textstatus);
				row551 = (TextView)v.findViewById(R.id.textbalance1);
				row552 = (TextView)v.findViewById(R.id.textbalance2);
				row66 = (TextView)v.findViewById(R.id.textamount);
				img00 = (ImageView)v.findViewById(R.id.imageoperator);
				
				texttxncustinfo = (TextView)v.findViewById(R.id.texttxncustinfo);
				textoperatornm = (TextView)v.findViewById(R.id.textoperatornm);
			
			}
		}

		@SuppressWarnings("rawtypes")
		public HLVAdapter(Context context, List<ModelClassLastTransaction> alName) {
			this.context=context;
			this.alName=alName;
		}

		@Override
		public HLVAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater
					.from(parent.getContext())
					.inflate(R.layout.lasttransrownewrech, parent, false);
			ViewHolder vh = new ViewHolder(v);
			return vh;
		}



		@Override
		public void onBindViewHolder(HLVAdapter.ViewHolder holder,
				int position) {
			ModelClassLastTransaction detail = (ModelClassLastTransaction) alName.get(position);

			holder.textoperatornm.setText(""+detail.getServiceName());
			// CreatedDate has the form /Date(<millis>)/
			String RequestTime = detail.getCreatedDate();
			// Takes the digits between the last "(" and ")". For example, "/Date(1700000000000)/"
			// gives 1700000000000 milliseconds, formatted in the device's time zone with a 12-hour
			// clock.
			String dateStr = RequestTime.substring(RequestTime.lastIndexOf("(") + 1, RequestTime.lastIndexOf(")"));
			long dateMilliseconds = Long.parseLong(dateStr);
			DateFormat formatter = new SimpleDateFormat("dd MMM yyyy hh:mm:ss a");
			String date = formatter.format(new Date(dateMilliseconds)).toString();
			holder.row00.setText(""+date);
			String stremailstatus = detail.getStatus().toUpperCase();
			String ServiceName = detail.getServiceName().toUpperCase();
			String Incentive = detail.getIncentive();
			String Surcharge = detail.getSurcharge();
			String Commission = detail.getCommission();
			
			// A nonzero surcharge takes precedence. Otherwise a nonzero commission is shown with
			// "%" or the rupee sign depending on CommissionType, and otherwise the label is blank.
			// What counts as zero is decided by AppUtils.isZeroAmount.
			if(!AppUtils.isZeroAmount(Surcharge)){
				holder.row11.setText("Surcharge "+Surcharge);
			} else if(!AppUtils.isZeroAmount(Commission)){
				if(detail.getCommissionType().equalsIgnoreCase("Percentage")){
					holder.row11.setText("Commission "+Commission+" %");
				} else {
					holder.row11.setText("Commission ₹ "+Commission);
				}
			} else {
				holder.row11.setText("");
			}
			
			try{
				String custinfo=detail.getCustinfo().trim();
				// Customer info of 10 characters or fewer is hidden. Parsed info such as "Test
				// User (9876543210)" is longer, so it is shown.
				if(custinfo.equalsIgnoreCase("") || (custinfo.length()<=10)){
					holder.texttxncustinfo.setText(""+custinfo);
					holder.texttxncustinfo.setVisibility(View.GONE);
				} else {
					holder.texttxncustinfo.setVisibility(View.VISIBLE);
					holder.texttxncustinfo.setText(""+custinfo);
				}

			}catch(Exception err){
				holder.texttxncustinfo.setVisibility(View.GONE);
				err.printStackTrace();
			}
			holder.row22.setText(""+detail.getMobileNo());
			holder.row331.setText("Txn. ID: "+detail.getOperatorId());
			holder.row332.setText("Recharge ID: "+detail.getRechargeId());
			holder.row551.setText("Open: ₹ "+detail.getOpeningBal());
			holder.row552.setText("Close: ₹ "+detail.getClosingBal());
			holder.row66.setText("₹ "+detail.getAmount());
			holder.row44.setText(""+stremailstatus);

			// The status is uppercased, so matching ignores case. FAIL is tested before SUCCESS,
			// and any other status gets the neutral colors.
			if(stremailstatus.contains("FAIL")){
				holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#ff0000"));
				holder.row44.setTextColor(Color.parseColor("#ff0000"));
			} else if(stremailstatus.contains("SUCCESS")){
				holder.row44.setTextColor(Color.parseColor("#00e500"));	
				holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#00e500"));	
			} else {
				holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#d1d1d1"));	
				holder.row44.setTextColor(Color.parseColor("#000000"));	
			}

			int indexall=-1;
			
			// There is no break, so the last provider whose upper-cased name appears in
			// ServiceName wins.
			for(int i = 0; i< AppUtils.allProviderArray.length; i++) {
				String operatorbynumber=AppUtils.allProviderArray[i].toUpperCase();
				if (ServiceName.contains(operatorbynumber)) {
					indexall=i;
				}
			}

			try {
				// An exact "VI" match is checked before the provider-array match. Any failure
				// falls back to the noop image.
				if(ServiceName.equalsIgnoreCase("VI")){
					holder.img00.setImageResource(R.drawable.vi);
				} else if(indexall!=-1){
					holder.img00.setImageResource(AppUtils.allProviderArrayImages[indexall]);
				} else {
					holder.img00.setImageResource(R.drawable.noop);
				}
			} catch(Exception err){
				err.printStackTrace();
				holder.img00.setImageResource(R.drawable.noop);
			}

		}

		@Override
		public int getItemCount() {
			return alName.size();
		}
	}
}
