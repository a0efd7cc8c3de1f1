/*
 * Builds the home dashboard for a logged-in account. onCreate copies the saved mobile number, PIN
 * and user type from default SharedPreferences into AppUtils statics, fills a 17-entry menu grid
 * and a row of header links, and starts background fetches for the banner slider, the news marquee
 * and the wallet balance. Every request is a GET whose URL is made by putting the mobile number,
 * PIN and the stored imeiprefrence value into a template. Each one runs off the UI thread, through
 * AsyncTask or a plain Thread, and touches views only in onPostExecute or a main-thread Handler.
 * The Downline List path turns the user type into a numeric depth, fetches child accounts and
 * shows them in a searchable dialog whose rows can open the next level down. Two preference flags
 * keep the push-topic subscription and the store version check from running again once their value
 * has been flipped.
 */
package com.zalnotix.gsrecharge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zalnotix.gsrecharge.aeps.AepsDmtValidate;
import com.zalnotix.gsrecharge.aeps.AepsTxnList;
import com.zalnotix.gsrecharge.ekodmr.FragmentDMTValidateGo;
import com.zalnotix.gsrecharge.fcm.FCMmessageActivity;
import com.zalnotix.gsrecharge.iciciloadmoney.ICICIActivity;
import com.zalnotix.gsrecharge.models.BannerBean;
import com.zalnotix.gsrecharge.models.ChildBean;
import com.zalnotix.gsrecharge.outstanding.OutstandingActivity;
import com.zalnotix.gsrecharge.outstanding.OutstandingDownlineActivity;
import com.zalnotix.gsrecharge.reports.CommissionReportsActivity;
import com.zalnotix.gsrecharge.reports.CreditReportsActivity;
import com.zalnotix.gsrecharge.reports.CreditTransActivity;
import com.zalnotix.gsrecharge.reports.DailyStatementReportsActivity;
import com.zalnotix.gsrecharge.reports.LastTransActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import ss.com.bannerslider.Slider;
import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

/**
 * Each jump to another screen of the app calls finish() first, so this activity does not stay on
 * the back stack beneath the screen it opens.
 */
public class ActivityMainDistributor extends Activity {
	/**
	 * Activity context kept for the dialog and preference calls made from the inner task classes,
	 * where this would mean the task.
	 */
	private Context contt;
	private ScrollableGridView gridviewtab;
	private TextView usertypetext,usernametext,balancetext,txtmenubalance;
	private Button btnbalrefresh;
	private TextView textnews;
	/**
	 * Spinner built once in onCreate and shown and dismissed only by GetAepsStatus; the two
	 * downline requests build their own local spinner of the same name.
	 */
	private Dialog progressDialog13;
	private MyAdaptersimple madpflt;
	/**
	 * Rebuilt on every openFloatDialog call; its item click handler dismisses whichever instance
	 * is current.
	 */
	private Dialog dialogfloating;
	private Slider slider;
	private AdapterMainSlider banneradapter;
	/**
	 * The labels double as click keys: the grid handler reads defaultMenuItemsGPRSusr[position]
	 * and compares it case-insensitively against fixed strings, so a renamed label needs its
	 * branch renamed too, and each index must line up with the icon at the same index in
	 * mThumbIds2usr.
	 */
	private final String[] defaultMenuItemsGPRSusr =  new String[] {"Create Downline","Downline List","AEPS","AEPS Transactions",
			"Money Transfer","Payment","Last25","Transfer Reports","Recharge Reports","Account Reports","Complaint",
			"Dashboard","Search Recharge","Commission","Payment Request","DTH Booking","Outstanding"};
	/**
	 * One icon per label, 17 in each array; adding a menu entry means inserting into both arrays
	 * at the same index.
	 */
	private final int[] mThumbIds2usr = {
			R.drawable.ic_add,R.drawable.ic_list,R.drawable.aeps,R.drawable.ic_imps,
			R.drawable.moneytrfr,
			R.drawable.paymenttransfer, R.drawable.lasttentransaction,R.drawable.ic_user_req,
			R.drawable.reports, R.drawable.payment, R.drawable.complist, R.drawable.ic_laptop, R.drawable.serch,
			R.drawable.commission, R.drawable.payreq, R.drawable.dthbook, R.drawable.outstanding};




    /**
     * Order matters here: the preference values must reach AppUtils before updatenews,
     * balanceMethod and the delayed banner fetch build their URLs from them.
     */
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.fragmentdashboard);
        contt=ActivityMainDistributor.this; 

		gridviewtab=(ScrollableGridView)findViewById(R.id.gridmenu);
		usertypetext=(TextView)findViewById(R.id.usertypetext);
		usernametext=(TextView)findViewById(R.id.usernametext);
		balancetext=(TextView)findViewById(R.id.balancetext);
		btnbalrefresh=(Button)findViewById(R.id.btnbalrefresh);
		textnews=(TextView)findViewById(R.id.textnews);
		slider = (Slider) findViewById(R.id.banner_slider1);
		TableRow menuiciciclm=(TableRow)findViewById(R.id.paytransferfree);
		TextView menudashboard=(TextView)findViewById(R.id.textdashboard);
		TextView menubalanccode=(TextView)findViewById(R.id.textbalcode);
		TextView menuaboutus=(TextView)findViewById(R.id.textaboutu);
		TextView menulogout=(TextView)findViewById(R.id.textlogout);
		ImageView menuchat=(ImageView)findViewById(R.id.imagechat);
		// Configured here but not shown; requestWindowFeature has to come before setContentView or
		// the framework throws.
		progressDialog13 = new Dialog(ActivityMainDistributor.this,R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater layoutInflater = LayoutInflater.from(ActivityMainDistributor.this);
		final View promptUserView = layoutInflater.inflate(R.layout.remove_border_pdialog, null);
		progressDialog13.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog13.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog13.setContentView(promptUserView);
		WindowManager.LayoutParams wmlp = progressDialog13.getWindow().getAttributes();
		// Moves the dialog down from the window centre by a quarter of the screen height, for
		// example 480 px on a display 1920 px tall.
		wmlp.y = getResources().getDisplayMetrics().heightPixels/4;   // y position
		progressDialog13.getWindow().setAttributes(wmlp);
		progressDialog13.setCancelable(false);

		// The chat icon opens the left-side account sheet built by openFloatDialog.
		menuchat.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openFloatDialog();
			}
		});
		// Header links: each one finishes this screen and opens the activity named in its Intent,
		// so check the class in the Intent rather than the view name when changing one.
		menuiciciclm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent inn = new Intent(ActivityMainDistributor.this,ICICIActivity.class);
				startActivity(inn);
				// overridePendingTransition applies to the transition just requested, so it has to
				// follow startActivity.
				overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
			}
		});
		// This link builds a chat URL from a fixed number and greeting and hands it to a VIEW
		// intent so the system picks the handler; a failure such as no installed handler is caught
		// and only logged, and this screen stays open.
		menudashboard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try{
					String msgbody = "hi";
					String msgnumber = "910000000000";
					String uri = "https://api.whatsapp.com/send?phone=<number>&text=<msg>";
					// replaceAll takes its first argument as a regex; the angle-bracket
					// placeholders contain no metacharacters, so they match literally.
					uri = uri.replaceAll("<number>", msgnumber).replaceAll("<msg>", msgbody);
					Intent in1 =new Intent("android.intent.action.VIEW");
					in1.setData(Uri.parse(uri));
					startActivity(in1);
				}catch(Exception e){e.printStackTrace();}
			}
		});
		menubalanccode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent in = new Intent(ActivityMainDistributor.this,SharereferActivity.class);
				startActivity(in);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		});
		menuaboutus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent in = new Intent(ActivityMainDistributor.this,AboutusActivity.class);
				startActivity(in);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		});
		menulogout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent in = new Intent(ActivityMainDistributor.this,BankDetailsActivity.class);
				startActivity(in);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		});

		// Missing keys come back as empty strings, and those go into every request URL built later
		// as they are.
		SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(ActivityMainDistributor.this);
		AppUtils.RECHARGE_REQUEST_MOBILENO = prf.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = prf.getString("pin", "");
		String utyp=prf.getString("ut_type", "");
		String unm=prf.getString("un_name", "");
try {
    // The slider library needs its image loading service registered before any adapter is set; a
    // failure is only logged and the delayed runnable below still runs.
    Slider.init(new PicassoImageLoadingService(this));
}catch (Exception e){
    e.printStackTrace();
}
		try{
			// Waits 1500 ms, then reuses banners already held in the static AppUtils.bannerlist if
			// there are any, and otherwise fetches them. The list lives as long as the process, so
			// coming back to the dashboard skips the network call.
			slider.postDelayed(new Runnable() {
				public void run() {
					System.out.println("call slider postdelayed====");
					if(AppUtils.bannerlist.size()>0) {
						try {
							banneradapter = new AdapterMainSlider(AppUtils.bannerlist);
							slider.setAdapter(banneradapter);
							// Slides advance every 5000 ms, starting from the first one.
							slider.setInterval(5000);
							slider.setSelectedSlide(0);
						}catch (Exception e){
							e.printStackTrace();
						}
					}else{
						try{
							GetBannerDetails getBannerDetails = new GetBannerDetails();
							// From API 11 on, plain execute() runs tasks one after another on a
							// serial executor, so the thread pool lets this fetch run alongside
							// the news and balance tasks.
							if (Build.VERSION.SDK_INT >= 11)
								getBannerDetails.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							else getBannerDetails.execute();
						}catch(Exception e){
						}
					}
				}
			}, 1500);
		}catch(Exception e){e.printStackTrace();}


MenuArrayAdapter dpadaptersettung;
		dpadaptersettung = new MenuArrayAdapter(ActivityMainDistributor.this, defaultMenuItemsGPRSusr, mThumbIds2usr);
		gridviewtab.setAdapter(dpadaptersettung);
		// Must run after setAdapter, because it measures the adapter's first cell; with no adapter
		// it returns without resizing.
		setDynamicHeight(gridviewtab);
		dpadaptersettung.notifyDataSetChanged();



		usertypetext.setText(""+utyp);
		usernametext.setText(""+unm);


		// Both send requests at once; the refresh button below repeats only the balance request.
		updatenews();
		balanceMethod();
		btnbalrefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				balanceMethod();
			}
		});
        //action on click for menu
            gridviewtab.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {

					// position indexes the label array directly, so grid order and array order
					// must stay the same.
					String itemText = (String) defaultMenuItemsGPRSusr[position];
					if(itemText.equalsIgnoreCase("Payment")){
						finish();
						Intent in = new Intent(ActivityMainDistributor.this,PaytransferActivity.class);
						startActivity(in);
						overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
					}else if(itemText.equalsIgnoreCase("Logout")){
						SharedPreferences prff = PreferenceManager.getDefaultSharedPreferences(ActivityMainDistributor.this);
						SharedPreferences.Editor editr=prff.edit();
						editr.putBoolean("rememberme", false);
						editr.apply();
						finish();
						Intent in = new Intent(ActivityMainDistributor.this,LoginActivity.class);
						startActivity(in);
						overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
					}else if(itemText.equalsIgnoreCase("Money Transfer")) {
						finish();
						Intent in = new Intent(ActivityMainDistributor.this, FragmentDMTValidateGo.class);
						startActivity(in);
						overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
					}else if(itemText.equalsIgnoreCase("Commission")){
						finish();
						Intent in = new Intent(ActivityMainDistributor.this,CommissionReportsActivity.class);
						startActivity(in);
						overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
					}
					else if(itemText.equalsIgnoreCase("Last25")){
						finish();
						Intent in = new Intent(ActivityMainDistributor.this,LastTransActivity.class);
						startActivity(in);
						overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
					}
					else if(itemText.equalsIgnoreCase("Dashboard")) {
						finish();
						Intent in = new Intent(ActivityMainDistributor.this, DashboardSummary.class);
						startActivity(in);
						overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
					}
					else if(itemText.equalsIgnoreCase("Search Recharge")) {
						finish();
						Intent in = new Intent(ActivityMainDistributor.this, RechEnqActivity.class);
						startActivity(in);
						overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
					}
					else if(itemText.equalsIgnoreCase("AEPS")) {
						finish();
						Intent in = new Intent(ActivityMainDistributor.this,AepsDmtValidate.class);
						startActivity(in);
						overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
					}
					else if(itemText.equalsIgnoreCase("AEPS Transactions")) {
						finish();
						Intent in = new Intent(ActivityMainDistributor.this, AepsTxnList.class);
						startActivity(in);
						overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
					}
					else if(itemText.equalsIgnoreCase("Recharge Reports")) {
						finish();
						Intent in = new Intent(ActivityMainDistributor.this, DailyStatementReportsActivity.class);
						startActivity(in);
						overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
					}
					else if(itemText.equalsIgnoreCase("Account Reports")) {
						finish();
						Intent in = new Intent(ActivityMainDistributor.this, CreditReportsActivity.class);
						startActivity(in);
						overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
					}
					else if(itemText.equalsIgnoreCase("Outstanding")) {

						// Admin accounts open the downline outstanding screen and every other type
						// opens its own; utyp is the value read at the top of onCreate.
						if(utyp.toLowerCase().equalsIgnoreCase("admin")){
							finish();
							Intent in = new Intent(ActivityMainDistributor.this, OutstandingDownlineActivity.class);
							startActivity(in);
							overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
						}else {
							finish();
							Intent in = new Intent(ActivityMainDistributor.this, OutstandingActivity.class);
							startActivity(in);
							overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
						}
					}else if(itemText.equalsIgnoreCase("DTH Booking")) {
						finish();
						Intent in = new Intent(ActivityMainDistributor.this, DTHBookingActivity.class);
						startActivity(in);
						overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
					}
					else if(itemText.equalsIgnoreCase("Transfer Reports")) {
						finish();
						Intent in = new Intent(ActivityMainDistributor.this, CreditTransActivity.class);
						startActivity(in);
						overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
					}
					else if(itemText.equalsIgnoreCase("Create Downline")) {
						finish();
						Intent in = new Intent(ActivityMainDistributor.this, CreateDownlineActivity.class);
						startActivity(in);
						overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
					}
					else if(itemText.equalsIgnoreCase("Complaint")) {
						finish();
						Intent in = new Intent(ActivityMainDistributor.this, ComplaintActivity.class);
						startActivity(in);
						overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
					}
					else if(itemText.equalsIgnoreCase("Payment Request")) {
						finish();
						Intent in = new Intent(ActivityMainDistributor.this, PayRequestActivity.class);
						startActivity(in);
						overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
					}
					else if(itemText.equalsIgnoreCase("Downline List")) {
						// Downline List stays on this screen and opens a dialog instead of
						// switching activity.
						DealerListMethod();
					}

				}
			});

		try{

			// Runs only while subscribepref still reads its default no, and writes yes before
			// subscribing, so a later launch skips the whole block even if some of the calls below
			// failed.
			SharedPreferences pr= PreferenceManager.getDefaultSharedPreferences(this);
			final String subscribepref=pr.getString("subscribepref", "no");
			String ut_type= pr.getString("ut_type", "");
			if(subscribepref.equalsIgnoreCase("no")) {
				SharedPreferences.Editor ed=PreferenceManager.getDefaultSharedPreferences(this).edit();
				ed.putString("subscribepref","yes");
				ed.apply();

				try{
					// Every user type is subscribed to the Admin topic here, before the per-type
					// choices below.
					FirebaseMessaging.getInstance().subscribeToTopic("Admin");
				}catch(Exception e){e.printStackTrace();}

				// Each recognised type subscribes to its own topic and unsubscribes from the other
				// three role topics; an empty or unrecognised ut_type ends up with only the Admin
				// topic. Each call has its own try so that one failure does not stop the rest.
				if(ut_type.equalsIgnoreCase("user")){
					try{
						FirebaseMessaging.getInstance().subscribeToTopic("User");
					}catch(Exception e){e.printStackTrace();}

					try{
						FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
					}catch(Exception e){e.printStackTrace();}
					try{
						FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
					}catch(Exception e){e.printStackTrace();}
					try{
						FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
					}catch(Exception e){e.printStackTrace();}
				}else if(ut_type.equalsIgnoreCase("masterdistributor")){

					try{
						FirebaseMessaging.getInstance().subscribeToTopic("MasterDistributor");
					}catch(Exception e){e.printStackTrace();}
					try{
						FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
					}catch(Exception e){e.printStackTrace();}
					try{
						FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
					}catch(Exception e){e.printStackTrace();}
					try{
						FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
					}catch(Exception e){e.printStackTrace();}
				}
				else if(ut_type.equalsIgnoreCase("distributor")){
					try{
						FirebaseMessaging.getInstance().subscribeToTopic("Distributor");
					}catch(Exception e){e.printStackTrace();}
					try{
						FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
					}catch(Exception e){e.printStackTrace();}

					try{
						FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
					}catch(Exception e){e.printStackTrace();}
					try{
						FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
					}catch(Exception e){e.printStackTrace();}
				}
				else if(ut_type.equalsIgnoreCase("dealer")){
					try{
						FirebaseMessaging.getInstance().subscribeToTopic("Dealer");
					}catch(Exception e){e.printStackTrace();}
					try{
						FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
					}catch(Exception e){e.printStackTrace();}
					try{
						FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
					}catch(Exception e){e.printStackTrace();}
					try{
						FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
					}catch(Exception e){e.printStackTrace();}
				}  else if(ut_type.equalsIgnoreCase("admin")){
					// For admin, the Admin subscription made above is simply repeated.
					try{
						FirebaseMessaging.getInstance().subscribeToTopic("Admin");
					}catch(Exception e){e.printStackTrace();}
					try{
						FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
					}catch(Exception e){e.printStackTrace();}
					try{
						FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
					}catch(Exception e){e.printStackTrace();}
					try{
						FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
					}catch(Exception e){e.printStackTrace();}
					try{
						FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
					}catch(Exception e){e.printStackTrace();}
				}
			}

		}catch(Exception err){
			err.printStackTrace();
		}

		try{
			SharedPreferences pr= PreferenceManager.getDefaultSharedPreferences(this);
			// yesno defaults to yes, and Downloaderapp.onPostExecute writes no whatever it
			// received, so after one completed check the store lookup is not started again.
			final String yesno=pr.getString("yesno", "yes");
			if(yesno.equalsIgnoreCase("yes")) {
				Downloaderapp ayn = new Downloaderapp();
				if (Build.VERSION.SDK_INT >= 11)
					ayn.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else ayn.execute();
			}
		}catch(Exception e){e.printStackTrace();}





    }

	private void getInfoDialogapp(final String msg1){
		try {
			final Dialog viewDialog11 = new Dialog(contt);
			viewDialog11.getWindow();
			viewDialog11.requestWindowFeature(Window.FEATURE_NO_TITLE);
			viewDialog11.setContentView(R.layout.customdialog);
			viewDialog11.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			try {
				viewDialog11.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				viewDialog11.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
			}catch (Exception ee){}
			TextView title11=(TextView)viewDialog11.findViewById(R.id.textViewtitle1);
			title11.setText("Update New Version");
			TextView txt11=(TextView)viewDialog11.findViewById(R.id.textViewmsg1);
			txt11.setText(msg1);
			// Lets a long message scroll inside the dialog's text view.
			txt11.setMovementMethod(new ScrollingMovementMethod());

			viewDialog11.setCancelable(false);
			//----------okk button----------------
			Button buttnok11=(Button)viewDialog11.findViewById(R.id.BTN_OK1);
			buttnok11.setText("UPDATE");
			buttnok11.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=com.zalnotix.gsrecharge")));
					} catch (Exception anfe) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id=com.zalnotix.gsrecharge")));
					}
					viewDialog11.dismiss();
				}
			});
			//------cancel button-----------
			Button buttnendcall11=(Button)viewDialog11.findViewById(R.id.BTN_CANCEL1);
			buttnendcall11.setText("NOT NOW");
			buttnendcall11.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewDialog11.dismiss();
				}
			});
			viewDialog11.show();
		}catch (Exception e){e.printStackTrace();}
	}

	/**
	 * Reads the published version from the public store listing in the background, then offers an
	 * update on the UI thread when it differs from the built-in 2.6 and AppUtils.isNewerVersion
	 * agrees.
	 */
	public class Downloaderapp extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(final String... args) {
			String data="";
			try{
				String urlOfAppFromPlayStore="http://play.google.com/store/apps/details?id=com.zalnotix.gsrecharge&hl=en";
				 // Walks the page: the last div whose text contains Current Version, then its
				 // parent's last span, and keeps only that span's own text. If no element matches,
				 // jsoup's last() gives null, the next call throws, and data falls back to an
				 // empty string.
				 data = Jsoup.connect(CustomHttpClient.mapUrl(urlOfAppFromPlayStore))
						.timeout(10000)
						.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
						.referrer("http://www.google.com")
						.get()
						.select("div:contains(Current Version)")
						.last()
						.parent()
						.select("span")
						.last()
						.ownText();
			}catch(Exception e){e.printStackTrace();
				data="";
			}
			System.out.println("response="+data);
			return data;
		}


		@Override
		protected void onPostExecute(String result) {
			try{
				SharedPreferences pr1= PreferenceManager.getDefaultSharedPreferences(contt);
				SharedPreferences.Editor ed=pr1.edit();
				// Written before the result is inspected, so an empty or failed scrape still
				// counts as the one check.
				ed.putString("yesno","no");
				ed.apply();
			}catch(Exception ee){ee.printStackTrace();}
			try{
				if(result!=null && !result.equals("")){
					// Accepts only 3 to 5 characters, such as 2.7 or 2.6.1; a longer or shorter
					// string is treated as a bad scrape and nothing is shown.
					if (result.length() == 3 || result.length() == 4 || result.length() == 5){
						System.out.println("app_ver=2.6=gplay="+result);
						// An equal version is filtered out first; otherwise
						// AppUtils.isNewerVersion gets 2.6 and the trimmed scraped value and
						// decides whether the prompt appears.
						boolean isequl="2.6".equalsIgnoreCase(result.trim());
						try{
							if(!isequl)
							if(AppUtils.isNewerVersion("2.6", result.trim())) {
								getInfoDialogapp("We have noticed that you are using an older version (2.6) of GS Recharge. " +
										"So we reccommend you to upgrade to the latest version ("+result+") for new features.");
							}
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
				}
			}catch(Exception e){e.printStackTrace();}
		}
	}



	/**
	 * Fetches this account's banners, rebuilds AppUtils.bannerlist from the active entries, and
	 * hands the list to the slider.
	 */
	private class GetBannerDetails extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(Void... arg0) {
			try {
				// The auth key comes from the imeiprefrence preference, with a fixed fallback when
				// it is absent; then the PIN and mobile number from AppUtils are filled in.
				String urlbanner = "https://api-host.example/ReCharge/AndroidApi.asmx/MobileBannerList?MobileNo=<mobileno>&PinNo=<pinnumber>&ApiAuthKey=<imei>"
						.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(ActivityMainDistributor.this).getString("imeiprefrence", "12345678901254"))
						.replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN)
						.replaceAll("<mobileno>", AppUtils.RECHARGE_REQUEST_MOBILENO);
				// the query carries the PIN and auth key, so only the endpoint is logged
				Log.e("fdffdf","banner url : "+urlbanner.substring(0, urlbanner.indexOf('?')));
				String res = CustomHttpClient.executeHttpGet(urlbanner);
				return res;
			} catch (Exception e) {
				// A failed request returns an empty string, which makes the JSON parse in
				// onPostExecute throw and leaves the banner list empty.
				return "";
			}

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Cleared before parsing, so a failed or empty response leaves no old banners in the
			// shared list; the slider then keeps whatever adapter it already had.
			AppUtils.bannerlist.clear();
			try {
				JSONObject jsonroot = new JSONObject(result);
				// Data is read as text and parsed again, because org.json's getString returns the
				// JSON text of a nested array as well as of a quoted string.
				String data = jsonroot.getString("Data");
				JSONArray jsonarray = new JSONArray(data);
				JSONObject jsondata = null;
				for (int k = 0; k < jsonarray.length(); k++) {
					jsondata = jsonarray.getJSONObject(k);
					BannerBean bean=new BannerBean();
					// A missing field throws JSONException, which ends the loop and keeps only the
					// banners added before that entry.
					String id = jsondata.getString("Id").trim();
					jsondata.getString("BannerName").trim();
					String banner_url =jsondata.getString("BannerUrl").trim();
					String image_name =jsondata.getString("ImageName").trim();
					String is_active =jsondata.getString("IsActive").trim();
					// The image URL is built from ImageName and stored in the bean's BannerName
					// field, which AdapterMainSlider binds as the slide image.
					String imageurl = "https://api-host.example/Recharge/uploadimages/"+image_name;

					// Only entries whose IsActive text equals true, ignoring case, are kept.
					if(is_active.equalsIgnoreCase("true")) {
						bean.setId(id);
						bean.setBannerName(imageurl);
						bean.setBannerUrl(banner_url);
						bean.setImageName(image_name);
						bean.setIsActive(is_active);
						AppUtils.bannerlist.add(bean);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				if(AppUtils.bannerlist.size()>0) {
					banneradapter = new AdapterMainSlider(AppUtils.bannerlist);
					slider.setAdapter(banneradapter);
					slider.setInterval(5000);
					slider.setSelectedSlide(0);
				}
			}catch(Exception e){
				e.printStackTrace();

			}
		}

	}
	/**
	 * Keeps a reference to the list passed in, here the shared AppUtils.bannerlist, so clearing
	 * that list changes what getItemCount reports.
	 */
	public class AdapterMainSlider extends SliderAdapter {
		private List<BannerBean> bannrList;
		public AdapterMainSlider(List<BannerBean> bannrList) {
			this.bannrList = bannrList;
		}

		@Override
		public int getItemCount() {
			return bannrList.size();
		}

		@Override
		public void onBindImageSlide(int position, ImageSlideViewHolder viewHolder) {
			try {
				final BannerBean crdt = bannrList.get(position);
				{
					try {
						// getBannerName holds the full image URL set in GetBannerDetails; each
						// step has its own catch so that a failed load still gets the scale type
						// applied.
						viewHolder.bindImageSlide(crdt.getBannerName());
					} catch (Exception ed) {
						System.out.println("error bindImageSlide img==" + ed);
					}
					try {
						// FIT_XY stretches the image to fill the slide and ignores its aspect
						// ratio.
						viewHolder.imageView.setScaleType(ScaleType.FIT_XY);
					} catch (Exception ed) {
						System.out.println("error scale img==" + ed);
					}
				}
			}catch(Exception e){e.printStackTrace();}
		}
	}
	// download/update news
	public class DownloadNews extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... param) {
			// Only the response for the last URL passed is kept; updatenews passes exactly one,
			// and a failure leaves an empty string.
			String result="";
			for(String key : param){
				try{
					result = CustomHttpClient.executeHttpGet(key).toString();
					System.out.println("news="+result);
				}catch(Exception e){
					e.printStackTrace();
					result="";
				}
			}
			return result;
		}

		protected void onPostExecute(String result) {
			try{	if (result != null) {
				if(!result.equals("")){
					// The notice is repeated three times with runs of spaces between so the
					// marquee has a long line to scroll; Html.fromHtml renders any markup in the
					// server text.
					textnews.setText(Html.fromHtml(""+result.trim()+"                           "+result.trim()+"                                  "+result.trim()));
				}
				else { textnews.setText(""); }
			} else {
				textnews.setText("");
			}
			}catch(Exception ex){ex.printStackTrace(); textnews.setText(""); }

		}
	}

	// news/notice
	private void updatenews(){
		// A marquee animates only while the view is selected and single-line; a repeat limit of -1
		// keeps it scrolling without end.
		textnews.setSelected(true); textnews.setSingleLine(true); textnews.setEllipsize(TextUtils.TruncateAt.MARQUEE); textnews.setMarqueeRepeatLimit(-1); textnews.setHorizontallyScrolling(true);textnews.setFocusableInTouchMode(true);
		textnews.setText("");
		// The request message is the word news, a space and the PIN; the one-argument
		// URLEncoder.encode uses the platform default charset and turns the space into a plus
		// sign.
		String msg = "news "+AppUtils.RECHARGE_REQUEST_PIN;
		String urllink = "https://api-host.example/ReCharge/APIs.aspx?";
		String sdr = "Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>";
		// Only the message is URL-encoded; the mobile number and auth key go in as stored.
		String url = urllink+sdr.replaceAll("<message>", URLEncoder.encode(msg)).replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
				.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(ActivityMainDistributor.this).getString("imeiprefrence", "12345678901254"));
		DownloadNews ashn = new DownloadNews();
		if (Build.VERSION.SDK_INT >= 11)
			ashn.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
		else ashn.execute(url);
	}


	// download balance
	public class DownloadBal extends AsyncTask<String, Void, String> {
		/**
		 * Fetches the balance and writes it to both the dashboard label and the side-sheet label.
		 */
		@Override
		protected String doInBackground(String... param) {
			String result="";
			for(String key : param){
				try{
					result = CustomHttpClient.executeHttpGet(key).toString();
					System.out.println("bal="+result);
				}catch(Exception e){
					e.printStackTrace();
					result="";
				}
			}
			return result;
		}

		protected void onPostExecute(String result) {
			if (result != null){
				if(!result.equals("")){
					// Wrapping the reply in brackets lets a single JSON object parse as a
					// one-element array; with several objects, the loop keeps the Status and Data
					// of the last.
					String data="[" + result + "]";
					try{
						JSONArray jArray = new JSONArray(data);
						String status="",bal1="";
						String data2="";
						JSONObject json_data=null;
						for(int i=0;i<jArray.length();i++){
							json_data = jArray.getJSONObject(i);
							status= json_data.getString("Status").trim();
							data2= json_data.getString("Data").trim();
						}
						if(status.equalsIgnoreCase("True")) {
							// Data is expected to be an object and is wrapped the same way; for
							// example Status True with Data {"Balance":"150.00"} shows the rupee
							// sign followed by 150.00.
							String data3="[" + data2 + "]";
							JSONArray jArray3 = new JSONArray(data3);
							for(int j=0;j<jArray3.length();j++){
								json_data = jArray3.getJSONObject(j);
								bal1= json_data.getString("Balance").trim();
							}

							balancetext.setText("\u20B9 "+bal1);
							txtmenubalance.setText("\u20B9 "+bal1);

						}
					}
					catch(Exception ed){
					}

				}
			}
		}
	}

	/**
	 * Same endpoint as balanceMethodmenu; this one feeds DownloadBal, which updates the dashboard
	 * label as well.
	 */
	private void balanceMethod() {
		String urllink = new String("https://api-host.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>");
		String url = urllink
				.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
				.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
				.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(ActivityMainDistributor.this).getString("imeiprefrence", "12345678901254"));
		DownloadBal ashn = new DownloadBal();
		if (Build.VERSION.SDK_INT >= 11)
			ashn.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
		else ashn.execute(url);
	}

	/**
	 * Non-cancelable message box titled Info in which both buttons only dismiss it; the downline
	 * requests use it when no child accounts come back.
	 */
	private void getInfoDialog(final String msg1){

		final Dialog viewDialog11 = new Dialog(ActivityMainDistributor.this);
		viewDialog11.getWindow();
		viewDialog11.requestWindowFeature(Window.FEATURE_NO_TITLE);
		viewDialog11.setContentView(R.layout.customdialog);
		viewDialog11.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		try {
			viewDialog11.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			viewDialog11.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		}catch (Exception ee){}
		TextView title11=(TextView)viewDialog11.findViewById(R.id.textViewtitle1);
		title11.setText("Info");
		TextView txt11=(TextView)viewDialog11.findViewById(R.id.textViewmsg1);
		txt11.setText(msg1);
		txt11.setMovementMethod(new ScrollingMovementMethod());

		viewDialog11.setCancelable(false);
		//----------okk button----------------
		Button buttnok11=(Button)viewDialog11.findViewById(R.id.BTN_OK1);
		buttnok11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewDialog11.dismiss();
			}
		});
		//------cancel button-----------
		Button buttnendcall11=(Button)viewDialog11.findViewById(R.id.BTN_CANCEL1);
		buttnendcall11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewDialog11.dismiss();
			}
		});
		viewDialog11.show();

	}

	/**
	 * Finishes this screen and also moves the whole task to the background instead of going back
	 * to whatever started it; super is not called, so the default back handling is skipped.
	 */
	public void onBackPressed() {
		finish();
		moveTaskToBack(true);
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}

	/**
	 * Builds a new left-side sheet on each call with six account actions; it re-reads the user
	 * type and name and requests the balance into the sheet's own label.
	 */
	private void openFloatDialog(){

		// mThumbIds and NameRetfloat must keep the same length and order, because MyAdaptersimple
		// counts rows from the icon array while the click handler reads the label by position.
		int[] mThumbIds = {
				R.drawable.changepin,
				R.drawable.spoffer,
				R.drawable.ic_profile, R.drawable.rechargeinquiry, R.drawable.alert,
				R.drawable.logoutblue};
		final String[] NameRetfloat = new String[] {"Change PIN", "Offers","My Profile", "General Info","Notification", "Logout"};

		dialogfloating = new Dialog(ActivityMainDistributor.this);
		dialogfloating.getWindow();
		dialogfloating.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogfloating.setContentView(R.layout.bottomsheet);
		try{dialogfloating.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));}catch(Exception ww){}
		dialogfloating.setCancelable(true);
		// Content-width, full-height window pinned to the left edge, with its own slide animation.
		dialogfloating.getWindow().setLayout(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		dialogfloating.getWindow().getAttributes().gravity = Gravity.LEFT;
		dialogfloating.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_25;


		GridView gridviewfloat=(GridView)dialogfloating.findViewById(R.id.gridviewfloat);
		TextView txtusertp=(TextView)dialogfloating.findViewById(R.id.txtusertype);
		TextView txtuserm=(TextView)dialogfloating.findViewById(R.id.txtusername);
		// Points the txtmenubalance field at this sheet's label, so both balance tasks write into
		// the sheet opened most recently.
		txtmenubalance=(TextView)dialogfloating.findViewById(R.id.txtmenubalance);
		SharedPreferences pref= PreferenceManager.getDefaultSharedPreferences(ActivityMainDistributor.this);
		String utyp=pref.getString("ut_type", "");
		String unm=pref.getString("un_name", "");
		txtusertp.setText(utyp);
		txtuserm.setText(unm);
		// Sent before the grid is filled; the balance arrives later on the UI thread.
		balanceMethodmenu();



		//action on click for floating menu
		madpflt = new MyAdaptersimple(ActivityMainDistributor.this, mThumbIds, NameRetfloat);
		gridviewfloat.setAdapter(madpflt);
		madpflt.notifyDataSetChanged();
		gridviewfloat.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
				String itemText = (String) NameRetfloat[position];
				// The sheet is closed before any action so that it is not left showing while this
				// activity finishes.
				try{if (dialogfloating.isShowing()) dialogfloating.dismiss();}catch(Exception e){e.printStackTrace();}
				// Logout only clears the rememberme flag; the stored username and PIN stay in
				// preferences.
				if(itemText.equalsIgnoreCase("Logout")){
					SharedPreferences prff = PreferenceManager.getDefaultSharedPreferences(ActivityMainDistributor.this);
					SharedPreferences.Editor editr=prff.edit();
					editr.putBoolean("rememberme", false);
					editr.apply();
					finish();
					Intent in = new Intent(ActivityMainDistributor.this,LoginActivity.class);
					startActivity(in);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
				else if(itemText.equalsIgnoreCase("My Profile")){
					finish();
					Intent in = new Intent(ActivityMainDistributor.this,MyProfile.class);
					startActivity(in);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
				else if(itemText.equalsIgnoreCase("General Info")){
					finish();
					Intent in = new Intent(ActivityMainDistributor.this,GeninfoActivity.class);
					startActivity(in);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
				else if(itemText.equalsIgnoreCase("Change PIN")){
					finish();
					Intent in = new Intent(ActivityMainDistributor.this,ChangepinActivity.class);
					startActivity(in);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}else if(itemText.equalsIgnoreCase("Offers")){
					finish();
					Intent in = new Intent(ActivityMainDistributor.this,OffersActivity.class);
					startActivity(in);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
				else if(itemText.equalsIgnoreCase("Notification")){
					finish();
					Intent in = new Intent(ActivityMainDistributor.this,FCMmessageActivity.class);
					startActivity(in);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}

			}});
		dialogfloating.show();

	}

	/**
	 * Same request as balanceMethod, but handled by DownloadBalmenu, which writes only the
	 * side-sheet label.
	 */
	private void balanceMethodmenu() {
		String urllink = new String("https://api-host.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>");
		String url = urllink
				.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
				.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
				.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(ActivityMainDistributor.this).getString("imeiprefrence", "12345678901254"));
		DownloadBalmenu ashn = new DownloadBalmenu();
		if (Build.VERSION.SDK_INT >= 11)
			ashn.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
		else ashn.execute(url);
	}

	/**
	 * Parses the reply exactly as DownloadBal does; only the side-sheet label is updated.
	 */
	public class DownloadBalmenu extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... param) {
			String result="";
			for(String key : param){
				try{
					result = CustomHttpClient.executeHttpGet(key).toString();
					System.out.println("bal="+result);
				}catch(Exception e){
					e.printStackTrace();
					result="";
				}
			}
			return result;
		}

		protected void onPostExecute(String result) {
			if (result != null){
				if(!result.equals("")){
					String data="[" + result + "]";
					try{
						JSONArray jArray = new JSONArray(data);
						String status="",bal1="";
						String data2="";
						JSONObject json_data=null;
						for(int i=0;i<jArray.length();i++){
							json_data = jArray.getJSONObject(i);
							status= json_data.getString("Status").trim();
							data2= json_data.getString("Data").trim();
						}
						if(status.equalsIgnoreCase("True")) {
							String data3="[" + data2 + "]";
							JSONArray jArray3 = new JSONArray(data3);
							for(int j=0;j<jArray3.length();j++){
								json_data = jArray3.getJSONObject(j);
								bal1= json_data.getString("Balance").trim();
							}
							txtmenubalance.setText("\u20B9 "+bal1);
						}
					}
					catch(Exception ed){
					}

				}
			}
		}
	}

	/**
	 * Grid adapter for the side sheet; getItem returns the position itself and rows reuse
	 * convertView when the grid offers one.
	 */
	private class MyAdaptersimple extends BaseAdapter {

		private Context context;
		private int[] menuImages;
		private String[] Menunm;

		public MyAdaptersimple(Context c,int[] menuImages2,String[] Menunm2){
			context = c;menuImages = menuImages2;Menunm=Menunm2;
		}
		public int getCount() { return menuImages.length;  }
		public Object getItem(int i){ return i;  }
		public long getItemId(int i) {  return i;  }
		public View getView(int i, View view, ViewGroup viewgroup)
		{
			View grid;
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// design_gridnew is inflated only when there is no recycled view; the View created
			// just before is replaced at once.
			if(view==null){
				grid=new View(context);
				grid=inflater.inflate(R.layout.design_gridnew, null);
			}
			else{
				grid=(View)view;
			}

			TextView textView = (TextView)grid.findViewById(R.id.text_grid);
			ImageView imageView = (ImageView)grid.findViewById(R.id.image_grid);
			textView.setText(Menunm[i]);
			imageView.setImageResource(menuImages[i]);
			return grid;
		}
	}


	/**
	 * List adapter for one level of the downline tree. items is what is shown and items22 is the
	 * unfiltered source the filter searches. usertyp is the remaining depth, and the child button
	 * shows only while it is above 1.
	 */
	public class ChildAdapter extends BaseAdapter {
		private Activity activity;
		private List<ChildBean> items;
		private Dialog viewDialog112344;
		private int usertyp;

		private LayoutInflater inflater;
		private List<ChildBean> items22;

		/**
		 * Both callers pass the same list for both parameters; filtering replaces items with a new
		 * list, so items22 stays complete for a reset.
		 */
		public ChildAdapter(Activity activity, List<ChildBean> detaillist,List<ChildBean> detaillist22,Dialog viewDialog1123,int usertypp) {
			this.activity = activity;
			this.items = detaillist;
			this.usertyp=usertypp;
			this.items22 = detaillist22;
			this.viewDialog112344=viewDialog1123;
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		public int getCount() {
			return items.size();
		}

        /**
         * getItem and getItemId return fixed values; getView reads rows straight from items.
         */
        public Object getItem(int location) {
            return null;
        }
		public long getItemId(int position) { return 0;  }

		private Filter recordFilter;

		public Filter getFilter() {
			// Created on first use and reused after that, so repeated searches share one filter.
			if (recordFilter == null) recordFilter = new RecordFilter();
			return recordFilter;
		}

		/**
		 * Views are looked up on every bind without a holder, and listeners are attached again
		 * each time so a recycled row acts on its current ChildBean.
		 */
		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)convertView = inflater.inflate(R.layout.childtreelistrow, null);
			// layout all item listview
			TextView txtname = (TextView) convertView.findViewById(R.id.childname);
			TextView txtmobile= (TextView) convertView.findViewById(R.id.childmobile);
			TextView txtbals= (TextView) convertView.findViewById(R.id.childbalance);
			Button btnlist_1= (Button) convertView.findViewById(R.id.btntransfer);
			Button btnlist_2= (Button) convertView.findViewById(R.id.btnrevert);
			Button btnlist_3= (Button) convertView.findViewById(R.id.btnchild);
			final ChildBean child = items.get(position);
			String fname="" + child.getUserName() + " (" + child.getFirstName() + " " + child.getLastName() + ")" ;
			txtname.setText(""+fname);
			txtmobile.setText("" + child.getMobileNo());
			txtbals.setText("" + child.getBalance());
			// Example: a distributor opens the list at depth 2, so Child is shown; pressing it
			// lowers usertyp to 1 and opens the next level at 1, where Child is hidden. Transfer
			// and Revert show at every depth.
			if(usertyp>1){btnlist_3.setVisibility(View.VISIBLE);btnlist_1.setVisibility(View.VISIBLE);btnlist_2.setVisibility(View.VISIBLE);}else{btnlist_3.setVisibility(View.GONE);btnlist_1.setVisibility(View.VISIBLE);btnlist_2.setVisibility(View.VISIBLE);}
			//-----transfer----
			btnlist_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					usertyp=usertyp-1;
					final String mob1111=child.getMobileNo();
					// The list dialog is dismissed before finish so that its window does not stay
					// open after the activity is gone; the row's mobile number travels as the
					// paymobile extra.
					viewDialog112344.dismiss();
					try{
						finish();
						Intent in = new Intent(ActivityMainDistributor.this,PaytransferActivity.class);
						in.putExtra("paymobile",mob1111);
						startActivity(in);
						overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
					}catch(Exception ww){}
				}
			});
			//--------revert-----------
			btnlist_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					usertyp=usertyp-1;
					final String mob2222=child.getMobileNo();
					viewDialog112344.dismiss();
					try{
						finish();
						Intent in = new Intent(ActivityMainDistributor.this,PayrevertActivity.class);
						in.putExtra("paymobile",mob2222);
						startActivity(in);
						overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
					}catch(Exception ww){}
				}
			});
			//----------- child ------
			btnlist_3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The lowered depth is what doRequestChildTree passes to the next adapter.
					usertyp=usertyp-1;
					final String mob3333=child.getMobileNo();
					final String id = child.getUserId();
					final String unm=child.getUserName();
					viewDialog112344.dismiss();
					try{
						// An exception while starting the child request is swallowed; the current
						// dialog is already closed by then.
						doRequestChildTree(usertyp, id, mob3333,unm);
					}catch(Exception w){}
				}});
			return convertView;
		}

		// --------filter--------
		private class RecordFilter extends Filter {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				// A null constraint or the sentinel - restores the full source list; the search
				// button sends - when the input is empty.
				if (constraint != null && !constraint.equals("-")) {
					List<ChildBean> filterItems= new ArrayList<ChildBean>();
					for(final ChildBean unit : items22){
						// Case-insensitive substring match on user name, first name, last name or
						// mobile; for example 98 matches any account whose mobile number contains
						// 98.
						if (unit.getUserName().toUpperCase().contains(constraint.toString().toUpperCase())||unit.getFirstName().toUpperCase().contains(constraint.toString().toUpperCase()) ||unit.getLastName().toUpperCase().contains(constraint.toString().toUpperCase())||
								unit.getMobileNo().toUpperCase().contains(constraint.toString().toUpperCase())) {
							filterItems.add(unit);
						}
					}
					results.values = filterItems;	results.count = filterItems.size();
				} else {
					results.values = items22;	results.count = items22.size();
				}
				return results;
			}
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Both branches replace items with the result and refresh, so a search with no
				// matches shows an empty list.
				if (results.count == 0) {
					items = (List<ChildBean>) results.values;	notifyDataSetChanged();
				} else {
					items = (List<ChildBean>) results.values;
					notifyDataSetChanged();
				}
			}
		}

	}


	/**
	 * Shows a spinner that cannot be cancelled and fetches the URL on a plain thread. Back on the
	 * main thread it parses the child accounts and then either reports that there are none or
	 * opens the searchable list dialog titled with mob11 and unm11.
	 */
	private void doRequestChild(final String url,final int usertyp,final String mob11,final String unm11) throws Exception {

		//------progress dialog-------
		final Dialog progressDialog13 = new Dialog(ActivityMainDistributor.this,R.style.TransparentProgressDialogWithPngImage);

		LayoutInflater layoutInflater = LayoutInflater.from(ActivityMainDistributor.this);
		final View promptUserView = layoutInflater.inflate(R.layout.remove_border_pdialog, null);
		progressDialog13.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog13.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog13.setContentView(promptUserView);
		WindowManager.LayoutParams wmlp = progressDialog13.getWindow().getAttributes();

		wmlp.y = getResources().getDisplayMetrics().heightPixels/4;   // y position



		progressDialog13.getWindow().setAttributes(wmlp);

		progressDialog13.setCancelable(false);
		progressDialog13.show();

		// The Handler is a field initializer of this anonymous Thread, so it is created when the
		// thread object is built on the calling UI thread and binds to that thread's Looper;
		// handleMessage therefore runs on the UI thread. The no-argument Handler constructor would
		// throw inside run(), where there is no Looper.
		final Thread grpmessageThread1 = new Thread(){ String res="";
			public void run() { try {
				res = CustomHttpClient.executeHttpGet(url);
			} catch (Exception e) {res="";e.printStackTrace(); } 	Message grpmsg1 = Message.obtain(); grpmsg1.what = 2; Bundle b1 = new Bundle(); b1.putString("text", "done");
			grpmsg1.setData(b1);
			grpmessageHandler2.sendMessage(grpmsg1); }
			// shows the downline list once the request has finished
			private Handler grpmessageHandler2 = new Handler() {@Override  public void handleMessage(Message grpmsg2) {  super.handleMessage(grpmsg2); if (grpmsg2.what == 2) {
					//------progress dialog-------
					progressDialog13.dismiss();

					final List<ChildBean> dt=new ArrayList<ChildBean>();
					if (res != null) {
						if(!res.equals("")) {
							try {
								// Wrapped in brackets so a single object parses as a one-element
								// array; the loop keeps the last Status and Data.
								res = "[" + res + "]";
								JSONArray jsonarray = new JSONArray(res);
								JSONObject jsondata = null;
								String status="",message="";
								for (int q = 0; q < jsonarray.length(); q++) {
									jsondata = jsonarray.getJSONObject(q);
									status = jsondata.getString("Status").trim();
									message = jsondata.getString("Data").trim();
								}
								if(status.equalsIgnoreCase("True")){
									ChildBean bean;
									dt.clear();
									// Data must be an array of account objects and is parsed from
									// its text form.
									JSONArray jsonarray1 = new JSONArray(message);
									JSONObject jsondata1 = null;
									for(int k = 0; k < jsonarray1.length(); k++){
										jsondata1 = jsonarray1.getJSONObject(k);
										bean=new ChildBean();
										String userid=jsondata1.getString("UserId").trim();
										String username=jsondata1.getString("UserName").trim();
										String firstname=jsondata1.getString("FirstName").trim();
										String lastname=jsondata1.getString("LastName").trim();
										String mobileNo=jsondata1.getString("MobileNo").trim();
										// Balance is optional and shows as 0 when missing; the
										// other five fields are required, and a missing one drops
										// the whole list through the outer catch.
										try{String balstat=jsondata1.getString("Balance").trim(); bean.setBalance(balstat); }catch(Exception rr){bean.setBalance("0"); }
										bean.setUserId(userid); bean.setUserName(username); bean.setFirstName(firstname); bean.setLastName(lastname); bean.setMobileNo(mobileNo);
										dt.add(bean);
									}
								}else{
									dt.clear();
								}
							} catch(Exception e) { dt.clear(); }
						}else {
							dt.clear();
						}
					} else {
						dt.clear();
					}


					// An empty response, a status that is not True, a parse error and an empty
					// Data array all end in this same message.
					if(dt.size()<=0){
						getInfoDialog("Child not available.");
					}else{
						// Create custom dialog object
						final Dialog viewDialog11234 = new Dialog(ActivityMainDistributor.this);
						viewDialog11234.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
						// The feature request has to come before setContentView, as the framework
						// requires.
						viewDialog11234.requestWindowFeature(Window.FEATURE_NO_TITLE);
						LayoutInflater li1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View promptsView = li1.inflate(R.layout.contactsearchh, null);
						viewDialog11234.setContentView(promptsView);
						viewDialog11234.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
						try {
							viewDialog11234.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
							viewDialog11234.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
						}catch (Exception ee){}
						viewDialog11234.show();

						TextView title23=(TextView)promptsView.findViewById(R.id.texttitle110);
						final EditText inpu23t = (EditText) promptsView.findViewById(R.id.EditText01);
						Button forword31=(Button)promptsView.findViewById(R.id.rechbtnhghtariff);
						ListView rucharge1=(ListView)promptsView.findViewById(R.id.ListView01);
						inpu23t.setText("");
						title23.setText(""+mob11+" - "+unm11);
						//----------
						final ChildAdapter adapterchild = new ChildAdapter(ActivityMainDistributor.this,dt,dt,viewDialog11234,usertyp);
						rucharge1.setAdapter(adapterchild);
						adapterchild.notifyDataSetChanged();
						//--------------
						forword31.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								String inp=inpu23t.getText().toString().trim();
								if(inp.length()<=0){
									// Empty input sends -, which RecordFilter treats as show all.
									adapterchild.getFilter().filter("-");
								}else{
									adapterchild.getFilter().filter(inp);
								}
							}
						});
					}

				}
			}
		};
		};
		grpmessageThread1.start();



	}



	//--------DealerList method---------//
	protected void DealerListMethod() {

		// Unlike doRequestChildTree, the UserId and UserMobileNo parameters are sent empty here.
		String url = new String("https://api-host.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&UserId=&UserMobileNo=");
		String url2=url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<imei>",PreferenceManager.getDefaultSharedPreferences(ActivityMainDistributor.this).getString("imeiprefrence", "12345678901254"));


		SharedPreferences prf= PreferenceManager.getDefaultSharedPreferences(this);
		String utyp=prf.getString("ut_type", "");
		String unm=prf.getString("un_name", "");
		// Turns the user type into the starting depth: admin 4, masterdistributor 3, distributor
		// 2, dealer 1, anything else 0. ChildAdapter shows the drill-down button only above 1, so
		// dealers and unrecognised types get a flat list.
		if(utyp.toLowerCase().equalsIgnoreCase("admin")){
			try {
				// An exception from doRequestChild is swallowed, so nothing appears on screen in
				// that case.
				doRequestChild(url2, 4, AppUtils.RECHARGE_REQUEST_MOBILENO,unm);
			} catch (Exception e) {
			}
		}else if(utyp.toLowerCase().equalsIgnoreCase("masterdistributor")){
			try {
				doRequestChild(url2, 3, AppUtils.RECHARGE_REQUEST_MOBILENO,unm);
			} catch (Exception e) {
			}
		}else if(utyp.toLowerCase().equalsIgnoreCase("distributor")){
			try {
				doRequestChild(url2, 2, AppUtils.RECHARGE_REQUEST_MOBILENO,unm);
			} catch (Exception e) {
			}
		}else if(utyp.toLowerCase().equalsIgnoreCase("dealer")){
			try {
				doRequestChild(url2, 1, AppUtils.RECHARGE_REQUEST_MOBILENO,unm);
			} catch (Exception e) {
			}
		}else{
			try {
				doRequestChild(url2, 0, AppUtils.RECHARGE_REQUEST_MOBILENO,unm);
			} catch (Exception e) {
			}
		}


	}


	// -----------child tree of a selected downline user------------------------------------
	private void doRequestChildTree(final int usertyp,final String idd,final String mmm,final String unm) throws Exception {

		//------progress dialog-------
		final Dialog progressDialog13 = new Dialog(ActivityMainDistributor.this,R.style.TransparentProgressDialogWithPngImage);

		// Same flow as doRequestChild, but the URL names the tapped child by UserId and
		// UserMobileNo, and the resulting list is titled with that child's mobile and name and
		// built at the depth passed in.
		LayoutInflater layoutInflater = LayoutInflater.from(ActivityMainDistributor.this);
		final View promptUserView = layoutInflater.inflate(R.layout.remove_border_pdialog, null);
		progressDialog13.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog13.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog13.setContentView(promptUserView);
		WindowManager.LayoutParams wmlp = progressDialog13.getWindow().getAttributes();

		wmlp.y = getResources().getDisplayMetrics().heightPixels/4;   // y position



		progressDialog13.getWindow().setAttributes(wmlp);

		progressDialog13.setCancelable(false);
		progressDialog13.show();

		final Thread grpmessageThread1 = new Thread(){ String res="";
			public void run() { try {
				// The URL is built on the worker thread, so the preference read for the auth key
				// also happens off the UI thread.
				res = CustomHttpClient.executeHttpGet(new String("https://api-host.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&UserId=<uid>&ApiAuthKey=<imei>&UserMobileNo=<umob>")
						.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
						.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
						.replaceAll("<uid>", idd)
						.replaceAll("<umob>", mmm)
						.replaceAll("<imei>",PreferenceManager.getDefaultSharedPreferences(ActivityMainDistributor.this).getString("imeiprefrence", "12345678901254")));
			} catch (Exception e) {res="";e.printStackTrace(); } 	Message grpmsg1 = Message.obtain(); grpmsg1.what = 2; Bundle b1 = new Bundle(); b1.putString("text", "done");
			grpmsg1.setData(b1);
			grpmessageHandler2.sendMessage(grpmsg1); }
			// shows the downline list once the request has finished
			private Handler grpmessageHandler2 = new Handler() {@Override  public void handleMessage(Message grpmsg2) {  super.handleMessage(grpmsg2); if (grpmsg2.what == 2) {
					//------progress dialog-------
					progressDialog13.dismiss();

					final List<ChildBean> dt=new ArrayList<ChildBean>();
					if (res != null) {
						if(!res.equals("")) {
							try {
								res = "[" + res + "]";
								JSONArray jsonarray = new JSONArray(res);
								JSONObject jsondata = null;
								String status="",message="";
								for (int q = 0; q < jsonarray.length(); q++) {
									jsondata = jsonarray.getJSONObject(q);
									status = jsondata.getString("Status").trim();
									message = jsondata.getString("Data").trim();
								}
								if(status.equalsIgnoreCase("True")){
									ChildBean bean;
									dt.clear();
									JSONArray jsonarray1 = new JSONArray(message);
									JSONObject jsondata1 = null;
									for(int k = 0; k < jsonarray1.length(); k++){
										jsondata1 = jsonarray1.getJSONObject(k);
										bean=new ChildBean();
										String userid=jsondata1.getString("UserId").trim();
										String username=jsondata1.getString("UserName").trim();
										String firstname=jsondata1.getString("FirstName").trim();
										String lastname=jsondata1.getString("LastName").trim();
										String mobileNo=jsondata1.getString("MobileNo").trim();
										try{String balstat=jsondata1.getString("Balance").trim(); bean.setBalance(balstat); }catch(Exception rr){bean.setBalance("0"); }
										bean.setUserId(userid); bean.setUserName(username); bean.setFirstName(firstname); bean.setLastName(lastname); bean.setMobileNo(mobileNo);
										dt.add(bean);
									}
								}else{
									dt.clear();
								}
							} catch(Exception e) { dt.clear(); }
						}else {
							dt.clear();
						}
					} else {
						dt.clear();
					}


					// As in doRequestChild, every failure path and an empty list end in the same
					// Info message.
					if(dt.size()<=0){
						getInfoDialog("Child not available.");
					}else{
						// Create custom dialog object
						final Dialog viewDialog11234 = new Dialog(ActivityMainDistributor.this);
						viewDialog11234.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
						viewDialog11234.requestWindowFeature(Window.FEATURE_NO_TITLE);
						LayoutInflater li1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View promptsView = li1.inflate(R.layout.contactsearchh, null);
						viewDialog11234.setContentView(promptsView);
						viewDialog11234.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
						try {
							viewDialog11234.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
							viewDialog11234.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
						}catch (Exception ee){}
						viewDialog11234.show();

						TextView title23=(TextView)promptsView.findViewById(R.id.texttitle110);
						final EditText inpu23t = (EditText) promptsView.findViewById(R.id.EditText01);
						Button forword31=(Button)promptsView.findViewById(R.id.rechbtnhghtariff);
						ListView rucharge1=(ListView)promptsView.findViewById(R.id.ListView01);
						inpu23t.setText("");
						title23.setText(""+mmm+" - "+unm);
						//----------
						final ChildAdapter adapterchild = new ChildAdapter(ActivityMainDistributor.this,dt,dt,viewDialog11234,usertyp);
						rucharge1.setAdapter(adapterchild);
						adapterchild.notifyDataSetChanged();
						//--------------
						forword31.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								String inp=inpu23t.getText().toString().trim();
								if(inp.length()<=0){
									adapterchild.getFilter().filter("-");
								}else{
									adapterchild.getFilter().filter(inp);
								}
							}
						});
					}

				}
			}
		};
		};
		grpmessageThread1.start();



	}




	// Resizes the menu grid so that all of its rows fit
	private void setDynamicHeight(GridView gridView) {
		// Sets the grid's height from the first cell's measured height times a row count worked
		// out for 3 columns, plus a 20 dp margin.
		ListAdapter gridViewAdapter = gridView.getAdapter();
		if (gridViewAdapter == null) { return; }
		int items = gridViewAdapter.getCount();
		System.out.println("items="+items);
		int mHeight=0;
		// Only position 0 is measured, so every cell is taken to be as tall as the first;
		// measure(0, 0) passes UNSPECIFIED in both directions.
		View listItem2 = gridViewAdapter.getView(0, null, gridView);
		listItem2.measure(0, 0); mHeight=listItem2.getMeasuredHeight();
		System.out.println("1Height="+mHeight);
		int yy=3;
		float x1=1.0f;
		// With 3 items or fewer the height stays at one cell and x1 stays 1.
		if(items>yy){
			// items / yy is integer division before the float assignment. With the 17 dashboard
			// items, x1 = 5 and y1 = 2, so rows = 2 + 5 = 7; with 15 items, y1 = 0 and rows = 1 +
			// 5 = 6.
			x1=items/yy; float y1=items%yy; System.out.println("x="+x1); System.out.println("y="+y1);
			int rows; if(y1>0){rows=(int)(2+x1);}else{rows=(int)(1+x1);}
			System.out.println("rows="+rows);
			mHeight=mHeight*rows;
		}
		int totalHeight = mHeight;
		System.out.println("totalHeight="+totalHeight);
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// px2 is 20 dp in pixels, for example 40 px at density 2.0; it stays 0 if reading the
		// density fails.
		int px2 =0; try{px2=(int)(getResources().getDisplayMetrics().density * 20.0f);}catch(Exception w){}
		// x1 above 8 means at least 27 items, and those get the margin twice; smaller grids get it
		// once.
		if(x1>8){
			params.height = totalHeight+(px2*2);
		}else{
			params.height = totalHeight+px2;
		}
		gridView.setLayoutParams(params);
	}



	// -----------------------------------GetAepsStatus api---------------------------------------------------------------------------------------
	private class GetAepsStatus extends AsyncTask<Void, Void, String> {
		/**
		 * Checks the account's AEPS status and rights while the shared spinner shows; only when
		 * both are true does it finish and open AepsDmtValidate, otherwise it shows the server
		 * message in a toast.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog13.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			String aepsstatusJsonstr = "";

			try {
				String aepsstatusJson = new String("https://api-host.example/ReCharge/Ekoaeps.asmx/CHECKAEPSStatus?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>")
						.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
						.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
						.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(ActivityMainDistributor.this).getString("imeiprefrence", "12345678901254"));

				// the query carries the PIN and auth key, so only the endpoint is logged
				Log.d("AEPS_Status_url : ", aepsstatusJson.substring(0, aepsstatusJson.indexOf('?')));

				aepsstatusJsonstr = CustomHttpClient.executeHttpGet(aepsstatusJson);
			} catch (Exception e) {
				Log.e("hjbjfbjd", "AEPS_Status  Error :  " + e);
			}
			return aepsstatusJsonstr;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Dismissed before parsing, so a parse error still removes the spinner.
			progressDialog13.dismiss();

			try {
				Log.e("gfgd45fg","response : "+result);

				// An empty result from a failed request makes this throw JSONException, whose
				// message is shown in the toast below.
				JSONObject jsonObject=new JSONObject(result);

				String strStatus=jsonObject.getString("status");
				String strMessage=jsonObject.getString("message");

				Log.e("gfgd45fg","status : "+strStatus);
				Log.e("gfgd45fg","message : "+strMessage);

				if (strStatus.toLowerCase().equalsIgnoreCase("true")) {
					// aEPSRights holds a nested JSON object read as text and parsed again, with
					// AEPSRights and AEPSStatus as string flags.
					String strAeps=jsonObject.getString("aEPSRights");

					JSONObject jsonObject2=new JSONObject(strAeps);

					String strAEPSRights=jsonObject2.getString("AEPSRights");
					String strAEPSStatus=jsonObject2.getString("AEPSStatus");

					Log.e("gfgd45fg","strAEPSRights : "+strAEPSRights);
					Log.e("gfgd45fg","strAEPSStatus : "+strAEPSStatus);
				   // Status is checked before rights; if either is anything but true, ignoring
				   // case, the result is the same toast of the top-level message.
				   if(strAEPSStatus.toLowerCase().equalsIgnoreCase("true")){

				   	if(strAEPSRights.toLowerCase().equalsIgnoreCase("true")) {

						finish();
						Intent intent = new Intent(ActivityMainDistributor.this, AepsDmtValidate.class);
						startActivity(intent);
						overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
					}else {
						Toast.makeText(ActivityMainDistributor.this, strMessage, Toast.LENGTH_SHORT).show();
					}
				   }else {
					   Toast.makeText(ActivityMainDistributor.this, strMessage, Toast.LENGTH_SHORT).show();
				   }


				} else {
					Toast.makeText(ActivityMainDistributor.this, strMessage, Toast.LENGTH_SHORT).show();
				}
			}catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(ActivityMainDistributor.this, e.getMessage(), Toast.LENGTH_SHORT).show();
			}

		}
	}


}
