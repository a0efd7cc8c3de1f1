/*
 * Runs the main dashboard screen for logged-in users of a recharge service. onCreate copies the
 * stored mobile number and PIN into static AppUtils fields, which every request URL built here
 * reads, and then starts background GETs for the news ticker, the wallet balance, the banner list
 * and a store-page version check. Replies come back on the UI thread either through
 * AsyncTask.onPostExecute or through a Handler, and they fill views held in fields. Grid items and
 * side-menu entries open other screens by matching the tapped label string, and most of them
 * finish this activity first. The downline list is shown in a dialog whose rows can open transfer
 * screens or fetch the next level of children.
 */
package com.zalnotix.gsrecharge;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zalnotix.gsrecharge.models.BannerBean;
import com.zalnotix.gsrecharge.models.ChildBean;
import com.zalnotix.gsrecharge.outstanding.OutstandingActivity;
import com.zalnotix.gsrecharge.outstanding.OutstandingDownlineActivity;
import com.zalnotix.gsrecharge.reports.CommissionReportsActivity;
import com.zalnotix.gsrecharge.reports.CreditReportsActivity;
import com.zalnotix.gsrecharge.reports.CreditTransActivity;
import com.zalnotix.gsrecharge.reports.DailyStatementReportsActivity;
import com.zalnotix.gsrecharge.reports.LastTransActivity;
import com.zalnotix.gsrecharge.reports.PaymentreqlistActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import ss.com.bannerslider.Slider;
import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

/**
 * Holds its views, dialogs and adapters in fields declared at the bottom of the class. These are
 * assigned in onCreate or openFloatDialog and then read by the async callbacks.
 */
public class ActivityMainAdmin extends Activity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragmentdashboard);
        // contt is the context used later by the update dialog, the side menu and the version
        // task's preference write. It is set here, before any of those can run.
        contt=ActivityMainAdmin.this;
        gridviewtab=findViewById(R.id.gridmenu);
        usertypetext=(TextView)findViewById(R.id.usertypetext);
        usernametext=(TextView)findViewById(R.id.usernametext);
        balancetext=(TextView)findViewById(R.id.balancetext);
        btnbalrefresh=findViewById(R.id.btnbalrefresh);
        textnews=(TextView)findViewById(R.id.textnews);
        slider = (Slider)findViewById(R.id.banner_slider1);

        // The pay-transfer row in the shared dashboard layout is always hidden on this screen.
        final TableRow trresendotp=(TableRow)findViewById(R.id.paytransferfree);
        trresendotp.setVisibility(View.GONE);

        TextView txtdashboard=(TextView)findViewById(R.id.textdashboard);
        TextView txtbalcode=(TextView)findViewById(R.id.textbalcode);
        TextView txtaboutu=(TextView)findViewById(R.id.textaboutu);
        TextView txtlogout=(TextView)findViewById(R.id.textlogout);
        ImageView image_grid=(ImageView)findViewById(R.id.imagechat);
        // Builds progressDialog13 once. GetAepsStatus shows and dismisses that dialog, so this
        // call has to come before such a task can start.
        buildDialoginc();

        image_grid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFloatDialog();
            }
        });
        txtdashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The <msg> placeholder is swapped for a fixed greeting before the link is
                    // opened. The try/catch keeps the screen alive if no app can handle
                    // ACTION_VIEW for this URI.
                    String url = "https://api.whatsapp.com/send?phone=910000000000&text=<msg>";
                    url=url.replaceAll("<msg>","hi");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        txtbalcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() runs before startActivity, so this dashboard is not left on the back
                // stack. Every navigation branch in this class follows the same pattern.
                finish();
                Intent i = new Intent(ActivityMainAdmin.this, SharereferActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });
        txtaboutu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
                Intent i=new Intent(ActivityMainAdmin.this,AboutusActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);

            }
        });

        txtlogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
                Intent i=new Intent(ActivityMainAdmin.this,BankDetailsActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);

            }
        });

        // The credentials must be copied into AppUtils before updatenews and balanceMethod run
        // below, and before the delayed banner task runs. All of them read these static fields
        // when they build their URLs. Missing preferences become empty strings.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ActivityMainAdmin.this);
        AppUtils.RECHARGE_REQUEST_MOBILENO = pref.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = pref.getString("pin", "");
        final String utyp = pref.getString("ut_type", "");
        String unam = pref.getString("un_name", "");


        try {
            // Slider.init registers the image loader the banner slider library uses. A failure is
            // only printed, and the slider then simply shows no images.
            Slider.init(new PicassoImageLoadingService(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Waits 1.5 s on the UI thread before filling the banner slider. If
            // AppUtils.bannerlist was already filled by an earlier visit, the cached list is
            // reused. Otherwise GetBannerDetails fetches it, and it attaches the adapter itself
            // once parsing ends.
            slider.postDelayed(new Runnable() {
                @Override
                public void run() {

                    System.out.println("call slider postdelayed====");
                    if(AppUtils.bannerlist.size()>0){
                        try {
                            banneradapter = new AdapterMainSlider(AppUtils.bannerlist);
                            slider.setAdapter(banneradapter);
                            // Slides rotate every 5000 ms, and the slider starts on the first
                            // banner.
                            slider.setInterval(5000);
                            slider.setSelectedSlide(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        try {
                            GetBannerDetails bnrdet=new GetBannerDetails();
                            // THREAD_POOL_EXECUTOR lets this task run alongside the news, balance
                            // and version tasks. Without it they would queue on the default serial
                            // executor. Older platforms fall back to execute().
                            if (Build.VERSION.SDK_INT >= 11){ bnrdet.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); }
                            else{ bnrdet.execute(); }
                        } catch (Exception e) {

                        }
                    }
                }
            }, 1500);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Menu names and icons come from two parallel 13-entry arrays declared at the end of the
        // class. Entry i of one must stay paired with entry i of the other.
        final MenuArrayAdapter adapters1 = new MenuArrayAdapter(ActivityMainAdmin.this, defaultMenuItemsGPRSusr, mThumbIds2usr);
        gridviewtab.setAdapter(adapters1);
        // Must run after setAdapter, because setDynamicHeight measures a row from the grid's
        // adapter and returns early if there is none.
        setDynamicHeight(gridviewtab);
        adapters1.notifyDataSetChanged();

        // Concatenating with "" keeps setText on its CharSequence overload.
        usertypetext.setText(utyp+"");
        usernametext.setText(unam+"");
        // Both calls start async requests and return at once. The news text and balance appear
        // when the replies arrive.
        updatenews();
        balanceMethod();

        btnbalrefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                balanceMethod();
            }
        });

        gridviewtab.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The action is chosen by the label at index i, not by position. Renaming an entry
                // in defaultMenuItemsGPRSusr without also changing the matching branch below makes
                // that tile do nothing. Matching ignores case.
                String menunamee=defaultMenuItemsGPRSusr[i];

                if(menunamee.equalsIgnoreCase("Payment")){
                    finish();
                    Intent paytranintent = new Intent(ActivityMainAdmin.this,PaytransferActivity.class);
                    startActivity(paytranintent);
                    overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
                } else if(menunamee.equalsIgnoreCase("Child Payment Request")){
                    finish();
                    Intent paytranintent = new Intent(ActivityMainAdmin.this,PaymentreqlistActivity.class);
                    startActivity(paytranintent);
                    overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
                }
                else if(menunamee.equalsIgnoreCase("Dashboard")){
                    finish();
                    Intent paytranintent = new Intent(ActivityMainAdmin.this,DashboardSummary.class);
                    startActivity(paytranintent);
                    overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
                }else if(menunamee.equalsIgnoreCase("Search Recharge")){
                    finish();
                    Intent paytranintent = new Intent(ActivityMainAdmin.this,RechEnqActivity.class);
                    startActivity(paytranintent);
                    overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
                    
                }else if(menunamee.equalsIgnoreCase("Money Transfer")){
                    finish();
                    Intent paytranintent = new Intent(ActivityMainAdmin.this,FragmentDMTValidateGo.class);
                    startActivity(paytranintent);
                    overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
                }else if(menunamee.equalsIgnoreCase("Commission")){
                    finish();
                    Intent paytranintent = new Intent(ActivityMainAdmin.this,CommissionReportsActivity.class);
                    startActivity(paytranintent);
                    overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
                }else if(menunamee.equalsIgnoreCase("Last25")){
                    finish();
                    Intent paytranintent = new Intent(ActivityMainAdmin.this,LastTransActivity.class);
                    startActivity(paytranintent);
                    overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
                }else if(menunamee.equalsIgnoreCase("AEPS")){
                    finish();
                    Intent paytranintent = new Intent(ActivityMainAdmin.this,AepsDmtValidate.class);
                    startActivity(paytranintent);
                    overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
                }else if(menunamee.equalsIgnoreCase("AEPS Transactions")){
                    finish();
                    Intent paytranintent = new Intent(ActivityMainAdmin.this,AepsTxnList.class);
                    startActivity(paytranintent);
                    overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
                }else if(menunamee.equalsIgnoreCase("Recharge Reports")){
                    finish();
                    Intent paytranintent = new Intent(ActivityMainAdmin.this,DailyStatementReportsActivity.class);
                    startActivity(paytranintent);
                    overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
                }else if(menunamee.equalsIgnoreCase("Account Reports")){
                    finish();
                    Intent paytranintent = new Intent(ActivityMainAdmin.this,CreditReportsActivity.class);
                    startActivity(paytranintent);
                    overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
                } else if(menunamee.equalsIgnoreCase("Outstanding")){
                    // Admin users see the outstanding amounts of their downline. Every other user
                    // type, including an empty one, sees only its own.
                    if(utyp.toLowerCase().equalsIgnoreCase("admin")){
                        finish();
                        Intent paytranintent = new Intent(ActivityMainAdmin.this, OutstandingDownlineActivity.class);
                        startActivity(paytranintent);
                        overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
                    }else{
                        finish();
                        Intent paytranintent = new Intent(ActivityMainAdmin.this, OutstandingActivity.class);
                        startActivity(paytranintent);
                        overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
                    }


                }else if(menunamee.equalsIgnoreCase("Transfer Reports")){
                    finish();
                    Intent paytranintent = new Intent(ActivityMainAdmin.this,CreditTransActivity.class);
                    startActivity(paytranintent);
                    overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
                }else if(menunamee.equalsIgnoreCase("Create Downline")){
                    finish();
                    Intent paytranintent = new Intent(ActivityMainAdmin.this,CreateDownlineActivity.class);
                    startActivity(paytranintent);
                    overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
                }else if(menunamee.equalsIgnoreCase("Downline List")){
                    // Stays on this screen and opens the child list dialog instead of starting
                    // another activity.
                    DealerListMethod();
                }

            }
        });


        // Topic subscription runs once. The "subscribepref" flag is written as "yes" before any
        // subscription call is made, so later launches skip this block whether or not the calls
        // succeeded.
        try {
            SharedPreferences sbscbepref = PreferenceManager.getDefaultSharedPreferences(this);
            String subscribepref = sbscbepref.getString("subscribepref", "no");
            String dbUSER_TYPE = sbscbepref.getString("ut_type", "");
            if(subscribepref.equalsIgnoreCase("no")){
                SharedPreferences.Editor editoreamp = PreferenceManager.getDefaultSharedPreferences(this).edit();
                editoreamp.putString("subscribepref", "yes");
                editoreamp.apply();
                try {
                    // "Admin" is subscribed for every user type, before the type-specific branch.
                    // An unknown or empty ut_type therefore ends up subscribed to "Admin" only.
                    FirebaseMessaging.getInstance().subscribeToTopic("Admin");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each role subscribes to its own topic and unsubscribes from the other role
                // topics. Each call has its own try, so one failure does not stop the rest. Role
                // names are compared ignoring case.
                if(dbUSER_TYPE.equalsIgnoreCase("user")) {
                    try {
                        FirebaseMessaging.getInstance().subscribeToTopic("User");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if(dbUSER_TYPE.equalsIgnoreCase("masterdistributor")){
                    try {
                        FirebaseMessaging.getInstance().subscribeToTopic("MasterDistributor");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if(dbUSER_TYPE.equalsIgnoreCase("distributor")){
                    try {
                        FirebaseMessaging.getInstance().subscribeToTopic("Distributor");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if(dbUSER_TYPE.equalsIgnoreCase("dealer")){
                    try {
                        FirebaseMessaging.getInstance().subscribeToTopic("Dealer");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if(dbUSER_TYPE.equalsIgnoreCase("admin")){
                    try {
                        FirebaseMessaging.getInstance().subscribeToTopic("Admin");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            SharedPreferences sbscbepref12= PreferenceManager.getDefaultSharedPreferences(ActivityMainAdmin.this);
            // "yesno" defaults to "yes", so the store-version check runs on first launch.
            // Downloaderapp.onPostExecute sets it to "no", and while it stays "no" this check is
            // skipped.
            String yesnope=sbscbepref12.getString("yesno","yes");
            if(yesnope.equalsIgnoreCase("yes")){
                Downloaderapp dwnapp=new Downloaderapp();
                if (Build.VERSION.SDK_INT >= 11){ dwnapp.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); }
                else{ dwnapp.execute(); }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the transparent, non-cancelable progress dialog held in progressDialog13. Its window
     * is shifted down by a quarter of the screen height, for example 480 px on a 1920 px tall
     * display.
     */
    private void buildDialoginc() {
        progressDialog13 = new Dialog(ActivityMainAdmin.this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater dialogobject12 = LayoutInflater.from(ActivityMainAdmin.this);
        View viewdialog12 = dialogobject12.inflate(R.layout.remove_border_pdialog, null);
        progressDialog13.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // requestWindowFeature must come before setContentView, because Android rejects feature
        // requests once content has been added.
        progressDialog13.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog13.setContentView(viewdialog12);
        WindowManager.LayoutParams lp = progressDialog13.getWindow().getAttributes();
        lp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog13.getWindow().setAttributes(lp);
        progressDialog13.setCancelable(false);
    }

    /**
     * Shows a non-cancelable dialog offering an update. info_text carries the version message
     * built by Downloaderapp. Any failure while building or showing the dialog is only printed.
     */
    private void getInfoDialogapp(final String info_text) {
        try {
            final Dialog dialog = new Dialog(contt);
            dialog.getWindow();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.customdialog);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            try {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            } catch (Exception e) {
            }
            TextView textViewt = (TextView) dialog.findViewById(R.id.textViewtitle1);
            textViewt.setText("Update New Version");
            TextView textViewm = (TextView) dialog.findViewById(R.id.textViewmsg1);
            textViewm.setText(info_text);
            textViewm.setMovementMethod(new ScrollingMovementMethod());

            dialog.setCancelable(false);
            Button btn_ok = (Button) dialog.findViewById(R.id.BTN_OK1);
            btn_ok.setText("UPDATE");
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Tries the store app's details URI first. If no activity can handle it,
                        // startActivity throws, and the catch opens the store's web page for the
                        // same package instead. The dialog is dismissed in either case.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zalnotix.gsrecharge")));
                    } catch (Exception e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zalnotix.gsrecharge")));
                    }
                    dialog.dismiss();
                }
            });
            Button btn_cancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
            btn_cancel.setText("NOT NOW");
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the stored user type into a numeric level: admin 4, masterdistributor 3, distributor
     * 2, dealer 1, anything else 0. It then requests the caller's own children. UserId and
     * UserMobileNo are left empty in this URL. The level later decides whether rows offer a
     * further child lookup.
     */
    protected void DealerListMethod() {
        String	client_url = "https://topup-api.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&UserId=&UserMobileNo=";
        client_url = client_url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
        client_url = client_url.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);

        SharedPreferences pref1 = PreferenceManager.getDefaultSharedPreferences(ActivityMainAdmin.this);
        // When no stored auth key exists, a fixed fallback string is sent instead. The same lookup
        // and fallback are repeated in every URL builder in this class.
        String imeinum = pref1.getString("imeiprefrence", "12345678901254");
        client_url=client_url.replaceAll("<imei>",imeinum);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ActivityMainAdmin.this);
        String admm_utype = pref.getString("ut_type", "");
        String userid = pref.getString("un_name", "");
        // toLowerCase before equalsIgnoreCase changes nothing. The comparison already ignores
        // case.
        if(admm_utype.toLowerCase().equalsIgnoreCase("admin")){
            try {
                // Exceptions from doRequestChild are swallowed here. If it fails before showing
                // its progress dialog, the tap has no visible effect.
                doRequestChild(client_url,4,AppUtils.RECHARGE_REQUEST_MOBILENO,userid);
            } catch (Exception e) {
            }
        }else if(admm_utype.toLowerCase().equalsIgnoreCase("masterdistributor")){
            try {
                doRequestChild(client_url,3,AppUtils.RECHARGE_REQUEST_MOBILENO,userid);
            } catch (Exception e) {
            }
        }else if(admm_utype.toLowerCase().equalsIgnoreCase("distributor")){
            try {
                doRequestChild(client_url,2,AppUtils.RECHARGE_REQUEST_MOBILENO,userid);
            } catch (Exception e) {
            }
        }else if(admm_utype.toLowerCase().equalsIgnoreCase("dealer")){
            try {
                doRequestChild(client_url,1,AppUtils.RECHARGE_REQUEST_MOBILENO,userid);
            } catch (Exception e) {
            }
        }else{
            try {
                doRequestChild(client_url,0,AppUtils.RECHARGE_REQUEST_MOBILENO,userid);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Fetches the child list on a plain Thread and hands the result back through a Handler. That
     * Handler is a field of the anonymous Thread, so it is created while doRequestChild runs on
     * the UI thread and is bound to the main looper. This lets handleMessage safely dismiss the
     * progress dialog and build the list dialog. res is written by the worker and read only after
     * the message arrives.
     */
    private void doRequestChild(final String url, final int usertyp, final String rECHARGE_REQUEST_MOBILENO, final String unm11) throws Exception {

        // Same transparent progress dialog as buildDialoginc, but created per call. The handler
        // below always dismisses it, even when the request fails.
        final Dialog progressDialog1 = new Dialog(ActivityMainAdmin.this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater dialogobject = LayoutInflater.from(ActivityMainAdmin.this);
        View viewdialog1 = dialogobject.inflate(R.layout.remove_border_pdialog, null);
        progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog1.setContentView(viewdialog1);
        WindowManager.LayoutParams lp = progressDialog1.getWindow().getAttributes();
        lp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog1.getWindow().setAttributes(lp);
        progressDialog1.setCancelable(false);
        progressDialog1.show();

        Thread thread = new Thread() {
            String res="";

            @Override
            public void run() {
                try {
                    // A network failure leaves res empty, and the handler then shows the "Child
                    // not available." dialog.
                    res = CustomHttpClient.executeHttpGet(url);
                } catch (Exception e) {
                    res="";
                    e.printStackTrace();
                }
                Message grpmsg2 = Message.obtain();
                // The handler only checks what == 2. The "done" bundle entry is never read.
                grpmsg2.what = 2;
                Bundle grpb2 = new Bundle();
                grpb2.putString("text", "done");
                grpmsg2.setData(grpb2);
                grpmessageHandler2.sendMessage(grpmsg2);
            }

            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    if (grpmsg2.what == 2) {
                        String status = "", data = "";
                        progressDialog1.dismiss();
                        final List<ChildBean> items = new ArrayList<ChildBean>();
                        if (res != null && !res.equals("")) {
                            try {
                                // The reply is wrapped in brackets so that a single top-level
                                // object parses as a one-element array. Status and Data are taken
                                // from the last element. Data must itself be a JSON array string
                                // of child records.
                                res="["+res+"]";
                                JSONArray jsonarray = new JSONArray(res);
                                for (int e = 0; e < jsonarray.length(); e++) {
                                    JSONObject jsonobject = jsonarray.getJSONObject(e);
                                    status = jsonobject.getString("Status").trim();
                                    data = jsonobject.getString("Data").trim();
                                }
                                // Only a Status of "True" (any case) produces rows. Any other
                                // status, or any parse error, leaves items empty.
                                if (status.equalsIgnoreCase("True")) {
                                    items.clear();
                                    JSONArray jsonarraybills = new JSONArray(data);
                                    for (int e1 = 0; e1 < jsonarraybills.length(); e1++) {
                                        JSONObject jsonobjectlog = jsonarraybills.getJSONObject(e1);
                                        ChildBean detbn=new ChildBean();
                                        detbn.setUserId(jsonobjectlog.getString("UserId").trim());
                                        detbn.setUserName(jsonobjectlog.getString("UserName").trim());
                                        detbn.setFirstName(jsonobjectlog.getString("FirstName").trim());
                                        detbn.setLastName(jsonobjectlog.getString("LastName").trim());
                                        detbn.setMobileNo(jsonobjectlog.getString("MobileNo").trim());
                                        // Balance is optional per child. A missing or non-string
                                        // value shows as "0" instead of dropping the row. The
                                        // other five fields are required: a missing one throws,
                                        // and the whole list is discarded by the outer catch.
                                        try {
                                            detbn.setBalance(jsonobjectlog.getString("Balance").trim());
                                        } catch (Exception e2) {
                                            detbn.setBalance("0");
                                        }

                                        items.add(detbn);
                                    }
                                } else {
                                    items.clear();
                                }
                            } catch (Exception e) {
                                items.clear();
                            }
                        } else {
                            items.clear();
                        }
                        // An empty list, whether from no reply, a false status or bad JSON, gives
                        // the same info dialog.
                        if(items.size()<=0){
                            getInfoDialog("Child not available.");
                        }else {
                            final Dialog viewDialog11234 = new Dialog(ActivityMainAdmin.this);
                            viewDialog11234.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            viewDialog11234.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            LayoutInflater factory1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            final View Viewlayout1 = factory1.inflate(R.layout.contactsearchh, null);
                            viewDialog11234.setContentView(Viewlayout1);
                            // The list dialog fills the whole window. Its transparent background
                            // and animation are applied in a separate try, so a failure there
                            // still shows the dialog.
                            viewDialog11234.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                            try {
                                viewDialog11234.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                viewDialog11234.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                            } catch (Exception e1) {
                            }

                            viewDialog11234.show();
                            final TextView texttitle110 = (TextView) Viewlayout1.findViewById(R.id.texttitle110);
                            final EditText EditText01 = (EditText) Viewlayout1.findViewById(R.id.EditText01);
                            final Button rechbtnhghtariff = (Button) Viewlayout1.findViewById(R.id.rechbtnhghtariff);
                            final ListView ListView01 = (ListView) Viewlayout1.findViewById(R.id.ListView01);

                            EditText01.setText("");
                            // The header shows the logged-in mobile number and stored user name,
                            // joined by " - ".
                            texttitle110.setText(""+rECHARGE_REQUEST_MOBILENO + " - " + unm11);

                            // The same list is passed as both the displayed list and the full
                            // list. The filter swaps the displayed one and always searches the
                            // full one.
                            final ChildAdapter adapterChild = new ChildAdapter(ActivityMainAdmin.this, items, items, viewDialog11234, usertyp);
                            ListView01.setAdapter(adapterChild);
                            adapterChild.notifyDataSetChanged();

                            rechbtnhghtariff.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Searching runs only when the button is tapped, not while
                                    // typing. An empty box sends "-", which RecordFilter treats as
                                    // "show everything". A literal "-" search does the same.
                                    String commonstr = EditText01.getText().toString().trim();
                                    if (commonstr.length() > 0) {
                                        adapterChild.getFilter().filter(commonstr);
                                    } else {
                                        adapterChild.getFilter().filter("-");
                                    }
                                }
                            });


                        }
                    }
                }
            };
        };
        thread.start();
    }


    /**
     * Same flow as doRequestChild, but it asks for the children of one selected child. idd and mmm
     * fill UserId and UserMobileNo, and the URL is built on the worker thread. usertyp arrives
     * already lowered by one from the row's child button.
     */
    private void doRequestChildTree(final int usertyp, final String idd, final String mmm, final String unm) throws Exception {

        final Dialog progressDialog1 = new Dialog(ActivityMainAdmin.this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater dialogobject = LayoutInflater.from(ActivityMainAdmin.this);
        View viewdialog1 = dialogobject.inflate(R.layout.remove_border_pdialog, null);
        progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog1.setContentView(viewdialog1);
        WindowManager.LayoutParams lp = progressDialog1.getWindow().getAttributes();
        lp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog1.getWindow().setAttributes(lp);
        progressDialog1.setCancelable(false);
        progressDialog1.show();

        Thread thread = new Thread() {
            String res="";

            @Override
            public void run() {
                try {
                    String url = "https://topup-api.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&UserId=<uid>&ApiAuthKey=<imei>&UserMobileNo=<umob>";
                    url = url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
                    url = url.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                    url = url.replaceAll("<uid>", idd);
                    url = url.replaceAll("<umob>", mmm);

                    SharedPreferences pref1 = PreferenceManager.getDefaultSharedPreferences(ActivityMainAdmin.this);
                    String imeinum = pref1.getString("imeiprefrence", "12345678901254");
                    url=url.replaceAll("<imei>",imeinum);
                    // Any failure while building the URL or fetching leaves res empty, and the
                    // user sees "Child not available.".
                    res = CustomHttpClient.executeHttpGet(url);
                } catch (Exception e) {
                    res="";
                    e.printStackTrace();
                }
                Message grpmsg2 = Message.obtain();
                grpmsg2.what = 2;
                Bundle grpb2 = new Bundle();
                grpb2.putString("text", "done");
                grpmsg2.setData(grpb2);
                grpmessageHandler2.sendMessage(grpmsg2);
            }

            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    if (grpmsg2.what == 2) {
                        String status = "", data = "";
                        progressDialog1.dismiss();
                        final List<ChildBean> items = new ArrayList<ChildBean>();
                        if (res != null && !res.equals("")) {
                            try {
                                res="["+res+"]";
                                JSONArray jsonarray = new JSONArray(res);
                                for (int e = 0; e < jsonarray.length(); e++) {
                                    JSONObject jsonobject = jsonarray.getJSONObject(e);
                                    status = jsonobject.getString("Status").trim();
                                    data = jsonobject.getString("Data").trim();
                                }
                                if (status.equalsIgnoreCase("True")) {
                                    items.clear();
                                    JSONArray jsonarraybills = new JSONArray(data);
                                    for (int e1 = 0; e1 < jsonarraybills.length(); e1++) {
                                        JSONObject jsonobjectlog = jsonarraybills.getJSONObject(e1);
                                        ChildBean detbn=new ChildBean();
                                        detbn.setUserId(jsonobjectlog.getString("UserId").trim());
                                        detbn.setUserName(jsonobjectlog.getString("UserName").trim());
                                        detbn.setFirstName(jsonobjectlog.getString("FirstName").trim());
                                        detbn.setLastName(jsonobjectlog.getString("LastName").trim());
                                        detbn.setMobileNo(jsonobjectlog.getString("MobileNo").trim());
                                        try {
                                            detbn.setBalance(jsonobjectlog.getString("Balance").trim());
                                        } catch (Exception e2) {
                                            detbn.setBalance("0");
                                        }

                                        items.add(detbn);
                                    }
                                } else {
                                    items.clear();
                                }
                            } catch (Exception e) {
                                items.clear();
                            }
                        } else {
                            items.clear();
                        }
                        if(items.size()<=0){
                            getInfoDialog("Child not available.");
                        }else {
                            final Dialog viewDialog11234 = new Dialog(ActivityMainAdmin.this);
                            viewDialog11234.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            viewDialog11234.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            LayoutInflater factory1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            final View Viewlayout1 = factory1.inflate(R.layout.contactsearchh, null);
                            viewDialog11234.setContentView(Viewlayout1);
                            viewDialog11234.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                            try {
                                viewDialog11234.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                viewDialog11234.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                            } catch (Exception e1) {
                            }

                            viewDialog11234.show();
                            final TextView texttitle110 = (TextView) Viewlayout1.findViewById(R.id.texttitle110);
                            final EditText EditText01 = (EditText) Viewlayout1.findViewById(R.id.EditText01);
                            final Button rechbtnhghtariff = (Button) Viewlayout1.findViewById(R.id.rechbtnhghtariff);
                            final ListView ListView01 = (ListView) Viewlayout1.findViewById(R.id.ListView01);

                            EditText01.setText("");
                            // The header names the child whose downline is shown, not the
                            // logged-in user.
                            texttitle110.setText(""+mmm + " - " + unm);

                            // Each level opens a new dialog with its own adapter. The previous
                            // level's dialog was dismissed before this request started.
                            final ChildAdapter adapterChild = new ChildAdapter(ActivityMainAdmin.this, items, items, viewDialog11234, usertyp);
                            ListView01.setAdapter(adapterChild);
                            adapterChild.notifyDataSetChanged();

                            rechbtnhghtariff.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String commonstr = EditText01.getText().toString().trim();
                                    if (commonstr.length() > 0) {
                                        adapterChild.getFilter().filter(commonstr);
                                    } else {
                                        adapterChild.getFilter().filter("-");
                                    }
                                }
                            });


                        }
                    }
                }
            };
        };
        thread.start();
    }

    /**
     * Adapter for the child list dialog. items is what the list shows and may be replaced by the
     * filter; items22 is the unfiltered list the filter searches. usertyp is the hierarchy level
     * that decides which row buttons appear, and row clicks change it.
     */
    public class ChildAdapter extends BaseAdapter {
        private Activity activity;
        private LayoutInflater inflater;
        private List<ChildBean> items;
        private List<ChildBean> items22;
        private Dialog viewDialog112344;
        private Filter fRecords;
        private int usertyp;

        public ChildAdapter(Activity a, List<ChildBean> detaillist,List<ChildBean> detaillist22,Dialog viewDialog1123,int usertyp22) {
            activity = a;
            items = detaillist;
            usertyp = usertyp22;
            items22 = detaillist22;
            viewDialog112344=viewDialog1123;
            inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            // The count follows the current, possibly filtered, list. Rows are read straight from
            // items in getView, not through getItem.
            return items.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Creates the filter lazily and reuses it, so every search goes through one RecordFilter.
         */
        public Filter getFilter() {
            if (fRecords == null) {
                fRecords = new RecordFilter();
            }
            return fRecords;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (convertView == null) {
                // Rows are inflated only when no recycled view is passed in. All fields and
                // listeners are re-bound on every call, so recycled rows never show stale data.
                view = inflater.inflate(R.layout.childtreelistrow, null);
            }

            TextView childname = (TextView) view.findViewById(R.id.childname);
            TextView childmobile = (TextView) view.findViewById(R.id.childmobile);
            TextView childbalance = (TextView) view.findViewById(R.id.childbalance);
            Button btntransfer = (Button) view.findViewById(R.id.btntransfer);
            Button btnrevert = (Button) view.findViewById(R.id.btnrevert);
            Button btnchild = (Button) view.findViewById(R.id.btnchild);

            final ChildBean vmp = items.get(position);

            // The row label combines user name and full name, for example "john (John Smith)".
            String userdet=vmp.getUserName()+" ("+vmp.getFirstName()+" "+vmp.getLastName()+")";
            childname.setText(""+userdet);
            childmobile.setText(""+vmp.getMobileNo());
            childbalance.setText(""+vmp.getBalance());

            // The child-lookup button appears only for levels above 1, that is admin,
            // masterdistributor and distributor. Transfer and revert are shown at every level.
            if(usertyp>1){
                btnchild.setVisibility(View.VISIBLE);
                btntransfer.setVisibility(View.VISIBLE);
                btnrevert.setVisibility(View.VISIBLE);
            }else{
                btnchild.setVisibility(View.GONE);
                btntransfer.setVisibility(View.VISIBLE);
                btnrevert.setVisibility(View.VISIBLE);
            }

            btntransfer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Lowers the adapter's level field before leaving the screen. This adapter is
                    // not used again after the dialog is dismissed.
                    usertyp=usertyp-1;
                    final String unammn = vmp.getMobileNo();
                    viewDialog112344.dismiss();
                    try {
                        finish();
                        Intent paytranintent = new Intent(ActivityMainAdmin.this,PaytransferActivity.class);
                        // The child's mobile number reaches the transfer screen as the "paymobile"
                        // extra. Revert below passes it under the same key.
                        paytranintent.putExtra("paymobile", unammn);
                        startActivity(paytranintent);
                        overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
                    } catch (Exception e) {
                    }
                }
            });
            btnrevert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    usertyp=usertyp-1;
                    final String unammn = vmp.getMobileNo();
                    viewDialog112344.dismiss();
                    try {
                        finish();
                        Intent paytranintent = new Intent(ActivityMainAdmin.this,PayrevertActivity.class);
                        paytranintent.putExtra("paymobile", unammn);
                        startActivity(paytranintent);
                        overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
                    } catch (Exception e) {
                    }
                }
            });
            btnchild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The lowered level goes to the next request. Starting from admin (4), the
                    // first child list shows levels at 4, the grandchild list is built with 3, and
                    // so on. At level 1 the child button disappears.
                    usertyp=usertyp-1;
                    final String unammn = vmp.getMobileNo();
                    final String UserId = vmp.getUserId();
                    final String UserName = vmp.getUserName();
                    viewDialog112344.dismiss();
                    try {
                        doRequestChildTree(usertyp,UserId,unammn,UserName);
                    } catch (Exception e) {
                    }
                }
            });

            return view;
        }
        /**
         * Filter runs performFiltering on a worker thread and publishResults on the UI thread.
         * Only publishResults touches the adapter's displayed list.
         */
        private class RecordFilter extends Filter {
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                // A null constraint or "-" returns the full list. Any other text keeps children
                // whose user name, first name, last name or mobile contains it, ignoring case. For
                // example, "ram" keeps a child with UserName "RAMESH".
                if (constraint != null && !constraint.equals("-")) {
                    List<ChildBean> ref_list = new ArrayList();
                    for (ChildBean expRecord : items22) {
                        if (expRecord.getUserName().toUpperCase().contains(constraint.toString().toUpperCase()) ||
                                expRecord.getFirstName().toUpperCase().contains(constraint.toString().toUpperCase()) ||
                                expRecord.getLastName().toUpperCase().contains(constraint.toString().toUpperCase()) ||
                                expRecord.getMobileNo().toUpperCase().contains(constraint.toString().toUpperCase())) {
                            ref_list.add(expRecord);
                        }
                    }
                    results.values = ref_list;
                    results.count = ref_list.size();
                } else {
                    results.values = items22;
                    results.count = items22.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Both branches replace the shown list with the result. A search with no matches
                // therefore shows an empty list rather than keeping the old rows.
                if (results.count == 0) {
                    items = (List<ChildBean>) results.values;
                    notifyDataSetChanged();
                } else {
                    items = (List<ChildBean>) results.values;
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Shows a simple non-cancelable message dialog. Both buttons of the shared layout just close
     * it.
     */
    private void getInfoDialog(final String info_text) {
        final Dialog dialog = new Dialog(ActivityMainAdmin.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception e) {
        }
        TextView textViewt = (TextView) dialog.findViewById(R.id.textViewtitle1);
        textViewt.setText("Info");
        TextView textViewm = (TextView) dialog.findViewById(R.id.textViewmsg1);
        textViewm.setText(info_text);
        textViewm.setMovementMethod(new ScrollingMovementMethod());

        dialog.setCancelable(false);
        Button btn_cancel = (Button) dialog.findViewById(R.id.BTN_OK1);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btn_cancel11 = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        btn_cancel11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void updatenews() {
        // A TextView marquee only scrolls while the view is selected or focused. setSelected(true)
        // starts it without taking focus, and a repeat limit of -1 makes it scroll forever.
        textnews.setSelected(true);
        textnews.setSingleLine(true);
        textnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textnews.setMarqueeRepeatLimit(-1);
        textnews.setHorizontallyScrolling(true);
        textnews.setFocusableInTouchMode(true);
        textnews.setText("");

        // The ticker is fetched by sending a "news" command followed by the PIN as the message
        // parameter. URLEncoder turns the space into "+" before it is placed in the URL.
        String msgnews="news "+AppUtils.RECHARGE_REQUEST_PIN;
        String get_bal = "https://topup-api.example/ReCharge/APIs.aspx?";
        get_bal=get_bal + "Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>";
        get_bal=get_bal.replaceAll("<message>", URLEncoder.encode(msgnews));
        get_bal=get_bal.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);

        SharedPreferences pref1 = PreferenceManager.getDefaultSharedPreferences(ActivityMainAdmin.this);
        String imeinum = pref1.getString("imeiprefrence", "12345678901254");
        get_bal=get_bal.replaceAll("<imei>",imeinum);

        DownloadNews atask_balbbtn = new DownloadNews();
        if (Build.VERSION.SDK_INT >= 11) {
            atask_balbbtn.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, get_bal);
        } else {
            atask_balbbtn.execute(get_bal);
        }

    }

    /**
     * Fetches the ticker text in the background and shows it in textnews.
     */
    public class DownloadNews extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {
            String response = "";
            // Only one URL is ever passed, so the response from the last URL is the one returned.
            // A failure returns an empty string, and the ticker is then cleared.
            for (String tmpurl : url) {
                try {
                    response = CustomHttpClient.executeHttpGet(tmpurl);
                    response = response.toString();
                    System.out.println("news=" + response);
                } catch (Exception e) {
                    e.printStackTrace();
                    response = "";
                }
            }
            return response;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(String result) {
            try {
                if(result!=null && !result.equals("")){
                    // The reply is treated as HTML and repeated three times with padding, so the
                    // marquee has a long enough run of text to scroll continuously.
                    textnews.setText(Html.fromHtml(""+result.trim()+"                           "+result.trim()+"                                  "+result.trim()));
                }else{
                    textnews.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
                textnews.setText("");
            }
        }
    }

    /**
     * Builds the Balance request from the stored credentials and runs DownloadBal. It is called
     * once from onCreate and again from the refresh button.
     */
    private void balanceMethod() {
        String get_bal = "https://topup-api.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
        get_bal=get_bal.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);

        SharedPreferences pref1 = PreferenceManager.getDefaultSharedPreferences(ActivityMainAdmin.this);
        String imeiprefrence = pref1.getString("imeiprefrence", "12345678901254");

        get_bal=get_bal.replaceAll("<imei>",imeiprefrence);
        get_bal=get_bal.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);

        DownloadBal atask_balbbtn = new DownloadBal();
        if (Build.VERSION.SDK_INT >= 11) {
            atask_balbbtn.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, get_bal);
        } else {
            atask_balbbtn.execute(get_bal);
        }
    }

    /**
     * Fetches the balance reply in the background and writes it to both balance labels.
     */
    public class DownloadBal extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {
            String response = "";
            for (String tmpurl : url) {
                try {
                    response = CustomHttpClient.executeHttpGet(tmpurl);
                    response = response.toString();
                    System.out.println("bal=" + response);
                } catch (Exception e) {
                    e.printStackTrace();
                    response = "";
                }
            }
            return response;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(String result) {
            if(result!=null && !result.equals("")){
                String status="",data="",balance="";
                // Both the outer reply and its Data string are wrapped in brackets, so single
                // objects parse as one-element arrays. The last Status, Data and Balance values
                // win. A false status or a parse failure leaves the labels unchanged.
                result="["+result+"]";
                try {
                    JSONArray jsonarray = new JSONArray(result);
                    for (int e = 0; e < jsonarray.length(); e++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(e);
                        status = jsonobject.getString("Status").trim();
                        data = jsonobject.getString("Data").trim();
                    }
                    if(status.equalsIgnoreCase("True")){
                        data="["+data+"]";
                        JSONArray jsonarray1 = new JSONArray(data);
                        for (int e1 = 0; e1 < jsonarray1.length(); e1++) {
                            JSONObject jsonobject1 = jsonarray1.getJSONObject(e1);
                            balance = jsonobject1.getString("Balance").trim();
                        }
                        // balancetext is updated first. txtmenubalance is only assigned once
                        // openFloatDialog has run, and any exception from either call is caught
                        // below with no message.
                        balancetext.setText(""+"\u20B9 "+balance);
                        txtmenubalance.setText(""+"\u20B9 "+balance);
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Builds and shows a left-side drawer dialog on each call. It has a six-item menu grid, the
     * stored user type and name, and a balance label refreshed by balanceMethodmenu. The icon and
     * name arrays are parallel, so index i of each describes the same entry.
     */
    private void openFloatDialog() {

        final int[] mThumbIds2 = {R.drawable.changepin,R.drawable.spoffer,R.drawable.ic_profile,R.drawable.rechargeinquiry,R.drawable.alert,R.drawable.logoutblue,
        };

        final String[] NameRetfloat = { "Change PIN","Offers","My Profile","General Info","Notification","Logout",
        };
        dialogfloating = new Dialog(contt);
        dialogfloating.getWindow();
        dialogfloating.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogfloating.setContentView(R.layout.bottomsheet);
        try {
            dialogfloating.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
        }
        dialogfloating.setCancelable(true);
        // Wraps the menu's width, fills the height and anchors to the left edge, so the dialog
        // behaves like a side drawer.
        dialogfloating.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialogfloating.getWindow().getAttributes().gravity = Gravity.LEFT;
        dialogfloating.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_25;

        GridView gridviewfloat = (GridView) dialogfloating.findViewById(R.id.gridviewfloat);
        TextView txtusertype = (TextView) dialogfloating.findViewById(R.id.txtusertype);
        TextView txtusername = (TextView) dialogfloating.findViewById(R.id.txtusername);
        // Keeps this label in a field so DownloadBal and DownloadBalmenu can update it after their
        // requests finish. It is assigned before balanceMethodmenu starts.
        txtmenubalance = (TextView) dialogfloating.findViewById(R.id.txtmenubalance);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ActivityMainAdmin.this);
        String USER_TYPE=pref.getString("ut_type", "");
        String usernam1=pref.getString("un_name", "");
        txtusertype.setText(USER_TYPE);
        txtusername.setText(usernam1);

        balanceMethodmenu();

        gridviewfloat.setAdapter(madpflt=new MyAdaptersimple(contt,mThumbIds2,NameRetfloat));
        madpflt.notifyDataSetChanged();

        gridviewfloat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            	String manunm=NameRetfloat[i];
                try {
                    // The drawer is dismissed before any navigation, so it is not left attached to
                    // a finishing activity.
                    if(dialogfloating.isShowing()){
                    	dialogfloating.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(manunm.equalsIgnoreCase("Logout")){
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ActivityMainAdmin.this).edit();
                    // Logout only clears the "rememberme" flag before opening the login screen.
                    // Other stored preferences are kept.
                    editor.putBoolean("rememberme", false);
                    editor.apply();
                    finish();
                    Intent intent=new Intent(ActivityMainAdmin.this,LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
                }else if(manunm.equalsIgnoreCase("My Profile")){
                    finish();
                    Intent intent=new Intent(ActivityMainAdmin.this,MyProfile.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
                }else if(manunm.equalsIgnoreCase("General Info")){
                    finish();
                    Intent intent=new Intent(ActivityMainAdmin.this,GeninfoActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
                }else if(manunm.equalsIgnoreCase("Change PIN")){
                    finish();
                    Intent intent=new Intent(ActivityMainAdmin.this,ChangepinActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
                }else if(manunm.equalsIgnoreCase("Offers")){
                    finish();
                    Intent intent=new Intent(ActivityMainAdmin.this,OffersActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
                }else if(manunm.equalsIgnoreCase("Notification")){
                    finish();
                    Intent intent=new Intent(ActivityMainAdmin.this,FCMmessageActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
                }
            }
        });
        dialogfloating.show();
    }
    
    /**
     * Sends the same Balance request as balanceMethod, but through DownloadBalmenu, which only
     * refreshes the drawer's label.
     */
    private void balanceMethodmenu() {
        String get_bal = "https://topup-api.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
        get_bal=get_bal.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);

        SharedPreferences pref1 = PreferenceManager.getDefaultSharedPreferences(ActivityMainAdmin.this);
        String imeiprefrence = pref1.getString("imeiprefrence", "12345678901254");

        get_bal=get_bal.replaceAll("<imei>",imeiprefrence);
        get_bal=get_bal.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);

        DownloadBalmenu atask_balbbtn = new DownloadBalmenu();
        if (Build.VERSION.SDK_INT >= 11) {
        	atask_balbbtn.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, get_bal);
        } else {
        	atask_balbbtn.execute(get_bal);
        }
    }
    /**
     * Fetches the balance for the drawer and writes it to txtmenubalance only. The parsing matches
     * DownloadBal: bracket wrapping, last values win, and errors are ignored.
     */
    public class DownloadBalmenu extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {
            String response = "";
            for (String tmpurl : url) {
                try {
                    response = CustomHttpClient.executeHttpGet(tmpurl);
                    response = response.toString();
                    System.out.println("bal=" + response);
                } catch (Exception e) {
                    e.printStackTrace();
                    response = "";
                }
            }
            return response;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(String result) {
            if(result!=null && !result.equals("")){
                String status="",data="",balance="";
                result="["+result+"]";
                try {
                    JSONArray jsonarray = new JSONArray(result);
                    for (int e = 0; e < jsonarray.length(); e++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(e);
                        status = jsonobject.getString("Status").trim();
                        data = jsonobject.getString("Data").trim();
                    }
                    if(status.equalsIgnoreCase("True")){
                        data="["+data+"]";
                        JSONArray jsonarray1 = new JSONArray(data);
                        for (int e1 = 0; e1 < jsonarray1.length(); e1++) {
                            JSONObject jsonobject1 = jsonarray1.getJSONObject(e1);
                            balance = jsonobject1.getString("Balance").trim();
                        }
                        // Only the drawer label is set. The dashboard's balancetext keeps its last
                        // value.
                        txtmenubalance.setText(""+"\u20B9 "+balance);
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Sets the grid's height from the height of its first row times a row count, plus 20 dp of
     * padding. This lets the grid sit inside a scrolling layout at full length. It needs a
     * non-null adapter with at least one item, because getView(0) is called directly.
     */
    private void setDynamicHeight(GridView gridView) {
        ListAdapter gridViewAdapter = gridView.getAdapter();
        if (gridViewAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int items = gridViewAdapter.getCount();
        int rows = 0;
        System.out.println("items="+items);
        View listItem = gridViewAdapter.getView(0, null, gridView);
        // measure(0, 0) passes UNSPECIFIED specs, so the row reports its natural height.
        listItem.measure(0, 0);
        totalHeight = listItem.getMeasuredHeight();
        System.out.println("1Height=" + totalHeight);
        float xx=1;

        // With three items or fewer, the height stays at one row.
        if(items>3){
            float x = 1;

            // items / 3 is integer division done before the float assignment. With 13 items, x is
            // 4 and y is 1, giving 6 rows. With 12 items, x is 4 and y is 0, giving 5 rows.
            x = items /3;
            float y=items%3;
            System.out.println("x=" + x);
            System.out.println("y=" + y);

            if(y>0){
                rows = (int) (x + 2);
            }else {
                rows = (int) (x + 1);
            }
            System.out.println("rows=" + rows);

            totalHeight *= rows;
            xx= x;
        }

        System.out.println("totalHeight=" + totalHeight);

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        int extradp=0;
        try {
            // 20 dp converted to pixels, for example 40 px at density 2. If resources cannot be
            // read, no padding is added.
            extradp = (int) (20 * getResources().getDisplayMetrics().density);
        } catch (Exception e) {
        }

        // Double padding applies only when items / 3 exceeds 8, that is from 27 items upward. The
        // current 13-item menu gets single padding.
        if(xx>8){
            params.height = totalHeight+(extradp*2);
        }else{
            params.height = totalHeight+extradp;
        }
        gridView.setLayoutParams(params);

    }

    /**
     * Reads the version shown on the app's store page and offers an update dialog when it is newer
     * than the hard-coded 2.6.
     */
    public class Downloaderapp extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String newVersion="";
            try {
                String	url = "http://play.google.com/store/apps/details?id=com.zalnotix.gsrecharge&hl=en";
                // The page request times out after 10000 ms. A timeout, HTTP error or missing
                // element throws, and the result becomes an empty string, so no dialog appears.
                Document doc = Jsoup.connect(CustomHttpClient.mapUrl(url)).timeout(10000).userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6").referrer("http://www.google.com").get();
                // Takes the last div containing "Current Version", moves to its parent, and reads
                // the own text of that parent's last span. If the page layout differs, a null
                // along this chain throws and is caught as above.
                newVersion = doc.select("div:contains(Current Version)").last().parent().select("span").last().ownText();
            } catch (Exception e) {
                e.printStackTrace();
                newVersion="";
            }
            System.out.println("response=" + newVersion);
            return newVersion;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The "yesno" flag is set to "no" whatever the result, so onCreate skips this
                // check on later launches while the flag keeps that value.
                SharedPreferences.Editor editoreamp = PreferenceManager.getDefaultSharedPreferences(contt).edit();
                editoreamp.putString("yesno", "no");
                editoreamp.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (result != null && !result.equals("")) {
                    // Only strings of 3 to 5 characters are compared, such as "2.7", "2.10" or
                    // "2.6.1". Longer text such as a sentence is ignored without any dialog.
                    if (result.length() == 3 || result.length() == 4 || result.length() == 5) {
                        boolean isEqual=false;
                        System.out.println("app_ver=2.6=gplay=" + result);
                        isEqual = "2.6".equalsIgnoreCase(result.trim());
                        try {
                            if (isEqual == false) {
                                // The dialog appears only when the scraped value differs from
                                // "2.6" and AppUtils.isNewerVersion reports it as the newer one.
                                // Any exception from that comparison is only printed.
                                if (AppUtils.isNewerVersion("2.6", result.trim())) {
                                    getInfoDialogapp("We have noticed that you are using an older version (2.6) of Example Topup. So we reccommend you to upgrade to the latest version ("+result+") for new features.");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onBackPressed() {
        // The activity finishes and then moves the task to the background, so Back leaves the app
        // without returning to earlier screens.
        finish();
        moveTaskToBack(true);
        overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
    }

    /**
     * Grid adapter for the side menu. Its count follows menuImages, so Menunm must have at least
     * as many entries as menuImages.
     */
    private class MyAdaptersimple extends BaseAdapter {

        private Context context;

        private int[] menuImages;
        private String[] Menunm;

        //Constructor
        public MyAdaptersimple(Context c,int[] menuImages2,String[] menuNames) {
            context = c;
            menuImages = menuImages2;
            Menunm=menuNames;
        }

        public int getCount() {
            return menuImages.length;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Row views are inflated only when none is recycled. The label and icon are re-set on
            // every call.
            if (convertView == null) {
                new View(context);
                convertView = inflater.inflate(R.layout.design_gridnew, null);
            }
            // set value into textview
            TextView textView = (TextView) convertView
                    .findViewById(R.id.text_grid);
            ImageView imageView = (ImageView) convertView
                    .findViewById(R.id.image_grid);
            textView.setText(Menunm[position]);
            imageView.setImageResource(menuImages[position]);

            return convertView;
        }

    }

    /**
     * Slider adapter over the shared banner list. Each slide binds the value stored in BannerName,
     * which GetBannerDetails fills with the full image URL rather than the plain name.
     */
    public class AdapterMainSlider extends SliderAdapter {

        private List<BannerBean> bannrList = null;
        public AdapterMainSlider(List<BannerBean> creditList) {
            bannrList = creditList;
        }
        
        @Override
        public int getItemCount() {
            // The count is read from the shared AppUtils.bannerlist, which GetBannerDetails clears
            // and refills in place.
            return bannrList.size();
        }

        @Override
        public void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder) {

            try {
                BannerBean tpg = bannrList.get(position);

                try {
                    imageSlideViewHolder.bindImageSlide(tpg.getBannerName());
                } catch (Exception e) {
                    System.out.println("error bindImageSlide img=="+e);
                }

                try {
                    // FIT_XY stretches every banner to the slide's bounds, whatever the image's
                    // aspect ratio.
                    imageSlideViewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                } catch (Exception e) {
                    System.out.println("error scale img=="+e);
                }
                
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
    }

    /**
     * Downloads the banner list, keeps the active entries in the static AppUtils.bannerlist so
     * later visits can reuse it, and attaches the slider adapter once banners exist.
     */
    private class GetBannerDetails extends AsyncTask<Void, Void, String> {

        private GetBannerDetails() {
            super();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            try {
                SharedPreferences pref1 = PreferenceManager.getDefaultSharedPreferences(ActivityMainAdmin.this);
                String imeinum = pref1.getString("imeiprefrence", "12345678901254");
                    String urlmpin = "https://topup-api.example/ReCharge/AndroidApi.asmx/MobileBannerList?MobileNo=<mobileno>&PinNo=<pinnumber>&ApiAuthKey=<imei>";
                    urlmpin=urlmpin.replaceAll("<imei>",imeinum);
                    urlmpin = urlmpin.replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN);
                    urlmpin = urlmpin.replaceAll("<mobileno>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                    // the query carries the PIN and auth key, so only the path is logged
                    Log.e("fdffdf", "banner url : " + urlmpin.substring(0, urlmpin.indexOf('?')));
                // Any exception, including a failed request, becomes an empty reply. The parse in
                // onPostExecute then throws a JSONException, which is caught.
                return CustomHttpClient.executeHttpGet(urlmpin);
            } catch (Exception ee) {
                return "";
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The shared list is emptied before parsing. A failed or empty reply therefore leaves
            // no banners, and the slider keeps whatever adapter it had.
            AppUtils.bannerlist.clear();
            try {

                // The reply must be a JSON object whose Data field holds an array string of banner
                // records. Each record must have Id, BannerName, BannerUrl, ImageName and
                // IsActive, or the remaining records are skipped by the catch.
                JSONObject jsonReal = new JSONObject(response);
                String dataJSONMsg = jsonReal.getString("Data");
                JSONArray jsonArrayMsg = new JSONArray(dataJSONMsg);
                for (int a = 0; a < jsonArrayMsg.length(); a++) {
                    JSONObject jsonTxnTrprtAgnt = jsonArrayMsg.getJSONObject(a);
                    BannerBean pgul = new BannerBean();
                    String Id = jsonTxnTrprtAgnt.getString("Id").trim();
                    String BannerName = jsonTxnTrprtAgnt.getString("BannerName").trim();
                    String BannerUrl = jsonTxnTrprtAgnt.getString("BannerUrl").trim();
                    String ImageName = jsonTxnTrprtAgnt.getString("ImageName").trim();
                    String IsActive = jsonTxnTrprtAgnt.getString("IsActive").trim();
                    // The slide image URL is the server's upload folder plus ImageName. It is
                    // stored through setBannerName because the slider adapter binds that field.
                    String bannerimgurl="https://topup-api.example/Recharge/uploadimages/"+ImageName;
                        // Only banners whose IsActive is "true" (any case) are added. Inactive
                        // ones are still read, so a missing field in them stops the loop too.
                        if(IsActive.equalsIgnoreCase("true")){
                            pgul.setId(Id);
                            pgul.setBannerName(bannerimgurl);
                            pgul.setBannerUrl(BannerUrl);
                            pgul.setImageName(ImageName);
                            pgul.setIsActive(IsActive);
                            AppUtils.bannerlist.add(pgul);
                        }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // The adapter is set only when at least one active banner was parsed.
                if(AppUtils.bannerlist.size()>0){
                   banneradapter = new AdapterMainSlider(AppUtils.bannerlist);
                    slider.setAdapter(banneradapter);
                    slider.setInterval(5000);
                    slider.setSelectedSlide(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }

    }

    /**
     * Checks AEPS access and opens the AEPS screen only when both the status and the rights flag
     * are true. Otherwise it shows the server's message as a toast. It uses progressDialog13, so
     * buildDialoginc must already have run.
     */
    private class GetAepsStatus extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog13.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            try {
                String urlaeps = "https://topup-api.example/ReCharge/Ekoaeps.asmx/CHECKAEPSStatus?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
                urlaeps = urlaeps.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                urlaeps = urlaeps.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
                SharedPreferences pref1 = PreferenceManager.getDefaultSharedPreferences(ActivityMainAdmin.this);
                String imeinum = pref1.getString("imeiprefrence", "12345678901254");
                urlaeps = urlaeps.replaceAll("<imei>", imeinum);
                // the query carries the PIN and auth key, so only the path is logged
                Log.d("AEPS_Status_url : ", urlaeps.substring(0, urlaeps.indexOf('?')));
                return CustomHttpClient.executeHttpGet(urlaeps);
            } catch (Exception e) {
                Log.e("hjbjfbjd", "AEPS_Status  Error :  " + e);
                return "";
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The dialog is dismissed before parsing, so a parse failure still clears the progress
            // indicator.
            progressDialog13.dismiss();
            try {
                Log.e("gfgd45fg", "response : " + response);
                // This endpoint uses lower-case "status" and "message" keys. aEPSRights holds a
                // nested JSON string that is parsed a second time.
                JSONObject jsonReal = new JSONObject(response);
                String status = jsonReal.getString("status");
                String message = jsonReal.getString("message");
                Log.e("gfgd45fg", "status : " + status);
                Log.e("gfgd45fg", "message : " + message);
                if (status.toLowerCase().equalsIgnoreCase("true")) {
                    String aepsRightsJson = jsonReal.getString("aEPSRights");
                    JSONObject jsonRights = new JSONObject(aepsRightsJson);
                    String strAEPSRights = jsonRights.getString("AEPSRights");
                    String strAEPSStatus = jsonRights.getString("AEPSStatus");
                    Log.e("gfgd45fg", "strAEPSRights : " + strAEPSRights);
                    Log.e("gfgd45fg", "strAEPSStatus : " + strAEPSStatus);
                    // Both AEPSStatus and AEPSRights must be "true" (any case). If either is
                    // false, or status itself is false, the user sees the server's message
                    // instead.
                    if (strAEPSStatus.toLowerCase().equalsIgnoreCase("true")) {
                        if (strAEPSRights.toLowerCase().equalsIgnoreCase("true")) {
                            finish();
                            Intent aepsintent = new Intent(ActivityMainAdmin.this, AepsDmtValidate.class);
                            startActivity(aepsintent);
                            overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
                        } else {
                            Toast.makeText(ActivityMainAdmin.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ActivityMainAdmin.this, message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ActivityMainAdmin.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed reply, including the empty string returned after a network failure,
                // shows the JSON error text as a toast.
                Toast.makeText(ActivityMainAdmin.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Set in onCreate and used wherever a context is needed after setup.
     */
    private Context contt;
    private Slider slider;
    /**
     * progressDialog13 is built once by buildDialoginc. dialogfloating is rebuilt on every
     * openFloatDialog call.
     */
    private Dialog progressDialog13,dialogfloating;
    private ScrollableGridView gridviewtab;
    /**
     * txtmenubalance lives inside the side-menu dialog, so it stays null until openFloatDialog has
     * run at least once.
     */
    private TextView usertypetext,usernametext,balancetext,textnews,txtmenubalance;
    private Button btnbalrefresh;
    private MyAdaptersimple madpflt;

    private AdapterMainSlider banneradapter;

    /**
     * The icon at each index belongs to the label at the same index in defaultMenuItemsGPRSusr.
     * Both arrays hold 13 entries.
     */
    private final int[] mThumbIds2usr = { R.drawable.ic_add, R.drawable.ic_list,R.drawable.paymenttransfer,R.drawable.lasttentransaction,R.drawable.ic_user_req ,R.drawable.reports,R.drawable.payment,R.drawable.ic_laptop,R.drawable.serch,R.drawable.commission,R.drawable.ic_imps,R.drawable.outstanding,R.drawable.payreq,
    };

    /**
     * These labels are both displayed and matched by the grid click handler, so each one must
     * equal, ignoring case, a string tested there.
     */
    private final String[] defaultMenuItemsGPRSusr = { "Create Downline", "Downline List","Payment","Last25","Transfer Reports","Recharge Reports","Account Reports","Dashboard","Search Recharge","Commission","AEPS Transactions","Outstanding","Child Payment Request"};

}
