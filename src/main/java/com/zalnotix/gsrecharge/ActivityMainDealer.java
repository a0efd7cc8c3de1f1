/*
 * Runs the main dashboard screen for a logged-in account: a banner slider, a scrolling news line,
 * the wallet balance, a grid of service tiles and a slide-in side menu. onCreate copies the saved
 * mobile number and PIN into AppUtils static fields, and every later URL builder reads them from
 * there. Each network call is an AsyncTask: the request runs on a worker thread, and onPostExecute
 * parses the JSON and writes to this activity's views. It also subscribes the device to push
 * topics once per install and checks the store listing once for a newer version, using
 * SharedPreferences flags to remember that both have been done. Nearly every navigation action
 * calls finish() before starting its target, so this screen does not stay on the back stack.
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
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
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
import com.zalnotix.gsrecharge.outstanding.OutstandingActivity;
import com.zalnotix.gsrecharge.paysprint.UtilityActivityElectricityBBPS;
import com.zalnotix.gsrecharge.recharges.RechargeActivity;
import com.zalnotix.gsrecharge.recharges.UtilityActivity;
import com.zalnotix.gsrecharge.reports.CommissionReportsActivity;
import com.zalnotix.gsrecharge.reports.CreditReportsActivity;
import com.zalnotix.gsrecharge.reports.CreditTransActivity;
import com.zalnotix.gsrecharge.reports.DailyStatementReportsActivity;
import com.zalnotix.gsrecharge.reports.LastTransActivity;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import ss.com.bannerslider.Slider;
import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

/**
 * All views and dialogs are fields, so the AsyncTask inner classes can update them after their
 * network calls return on the main thread.
 */
public class ActivityMainDealer extends Activity {
    /**
     * Same object as this activity; Downloaderapp and getInfoDialogapp use it as the Context for
     * preferences and for building the dialog.
     */
    private Context contt;
    private TextView usernametext, balancetext, usertypetext, txtmenubalance,textnews;
    /**
     * Rebuilt each time a non-empty AppUtils.bannerlist is bound, either from the delayed check in
     * onCreate or from GetBannerDetails.onPostExecute.
     */
    private AdapterMainSlider banneradapter;
    private Slider slider;
    /**
     * dialogfloating is recreated on every openFloatDialog call; progressDialog13 is built once in
     * onCreate and is only shown and dismissed by GetAepsStatus.
     */
    private Dialog dialogfloating,progressDialog13;
    /**
     * Adapter for the side-menu grid, replaced each time the side menu opens.
     */
    private MyAdaptersimple madpflt;
    private ScrollableGridView gridviewtab;
    private Button btnbalrefresh;
    /**
     * Parallel to icon: the tile at position n shows title[n] with icon[n], and the click handler
     * matches on title[position] to pick the target screen.
     */
    String[] title;
    /**
     * Drawable ids in the same order as title; both arrays must keep the same length because the
     * adapter indexes them with one position.
     */
    int[] icon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragmentdashboarduser);
        contt = this;
        gridviewtab = (ScrollableGridView) findViewById(R.id.gridmenu);
        usertypetext = (TextView) this.findViewById(R.id.usertypetext);
        usernametext = (TextView) this.findViewById(R.id.usernametext);
        balancetext = (TextView) this.findViewById(R.id.balancetext);
        btnbalrefresh = (Button) this.findViewById(R.id.btnbalrefresh);
        textnews = (TextView) this.findViewById(R.id.textnews);
        slider = (Slider) this.findViewById(R.id.banner_slider1);

        TableRow paytransferfree = (TableRow) this.findViewById(R.id.paytransferfree);
        TextView textdashboard = (TextView) this.findViewById(R.id.textdashboard);
        TextView textbalcode = (TextView) this.findViewById(R.id.textbalcode);
        TextView textaboutu = (TextView) this.findViewById(R.id.textaboutu);
        TextView textlogout = (TextView) this.findViewById(R.id.textlogout);
        ImageView imagechat = (ImageView) this.findViewById(R.id.imagechat);

        // Transparent, title-less, non-cancelable dialog used as a loading indicator while
        // GetAepsStatus runs; the custom style and layout replace the default progress box.
        progressDialog13 = new Dialog(ActivityMainDealer.this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater inflater44 = LayoutInflater.from(ActivityMainDealer.this);
        View view44 = inflater44.inflate(R.layout.remove_border_pdialog, null);
        progressDialog13.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog13.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog13.setContentView(view44);

        WindowManager.LayoutParams lp44 = progressDialog13.getWindow().getAttributes();
        // Moves the dialog down from its centered default by a quarter of the screen height, e.g.
        // on a 1920 px tall display y becomes 480 px.
        lp44.y = getResources().getDisplayMetrics().heightPixels / 4;  // vertical drawble move here
        progressDialog13.getWindow().setAttributes(lp44);

        progressDialog13.setCancelable(false);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ActivityMainDealer.this);
        // These static fields feed the balance, news, banner and AEPS URLs, so they must be set
        // before updatenews() and balanceMethod() run further down; a missing preference gives an
        // empty string, not null.
        AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");
        // Read once here; it drives the tile arrays and the greeting label, while the push topic
        // choice later reads ut_type from preferences again.
        final String strusertype = prefs.getString("ut_type", "");
        String strusername = prefs.getString("un_name", "");

        try {
            // The slider library needs an image loading service registered before any adapter is
            // set; a failure here is only logged, and the later setAdapter calls run inside their
            // own catches.
            Slider.init(new PicassoImageLoadingService(ActivityMainDealer.this));
        } catch (Exception eslider) {
            eslider.printStackTrace();
        }
        try {
            // After 1.5 seconds the banner list is either reused or fetched. Delaying gives the
            // slider view time to finish layout before an adapter is attached.
            slider.postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.out.println("call slider postdelayed====");

                    // AppUtils.bannerlist is static, so banners loaded on an earlier visit are
                    // shown at once without another request; only an empty list triggers
                    // GetBannerDetails.
                    if (AppUtils.bannerlist.size() > 0) {

                        try {

                            banneradapter = new AdapterMainSlider(AppUtils.bannerlist);
                            slider.setAdapter(banneradapter);
                            // Auto-advances every 5000 ms (5 seconds) and starts from the first
                            // banner.
                            slider.setInterval(5000);
                            slider.setSelectedSlide(0);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {

                        try {
                            GetBannerDetails gbd = new GetBannerDetails();
                            // On API 11 and up the thread pool executor lets this task run
                            // alongside the balance, news and version tasks instead of possibly
                            // queueing behind them on execute()'s default executor.
                            if (Build.VERSION.SDK_INT >= 11) {
                                gbd.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                gbd.execute();
                            }
                        } catch (Exception eslider) {

                        }

                    }

                }
            }, 1500);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Prefixing with an empty string turns the values into plain text for setText; the stored
        // strings already default to empty, so no null reaches the view.
        usertypetext.setText("" + strusertype);
        usernametext.setText("" + strusername);

        // The chat icon opens the left-hand side menu built in openFloatDialog, not a chat screen.
        imagechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openFloatDialog();
            }
        });

        // Opens ICICIActivity. Like the other navigation handlers, it finishes this activity first
        // and applies the same slide animation pair.
        paytransferfree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent i = new Intent(ActivityMainDealer.this, ICICIActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });

        textdashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String txtmsg = "hi";
                    String phonnumb = "910000000000";
                    // Builds a WhatsApp send link whose <msg> placeholder is replaced with the
                    // preset greeting; ACTION_VIEW lets whatever app handles the link open it, and
                    // a missing handler only prints a stack trace.
                    String url = "https://api.whatsapp.com/send?phone=" + phonnumb + "&text=<msg>";
                    String initialMessage = url.replaceAll("<msg>", txtmsg);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(initialMessage));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Opens SharereferActivity and closes the dashboard.
        textbalcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent i = new Intent(ActivityMainDealer.this, SharereferActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });

        // Opens AboutusActivity and closes the dashboard.
        textaboutu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent i = new Intent(ActivityMainDealer.this, AboutusActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });

        // Opens BankDetailsActivity; it does not log out, since logging out is handled only by the
        // side-menu "Logout" entry.
        textlogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent i = new Intent(ActivityMainDealer.this, BankDetailsActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });

        // The comparison ignores case, so "Dealer" and "DEALER" both match; both branches build
        // the same seventeen icons and titles, so the grid is the same for every user type.
        if (strusertype.toLowerCase().equalsIgnoreCase("dealer")) {

            // Seventeen entries, index-aligned with title below; "Utilities" and "BBPS" share the
            // ic_elect drawable.
            icon = new int[]{
                    R.drawable.ic_prepaid, // Recharge
                    R.drawable.ic_elect, // Utilities
                    R.drawable.aeps,   // AEPS
                    R.drawable.ic_imps,  // AEPS transaction
                    R.drawable.moneytrfr,
                    R.drawable.lasttentransaction,
                    R.drawable.ic_user_req,
                    R.drawable.reports,
                    R.drawable.payment,
                    R.drawable.ic_laptop,
                    R.drawable.serch,
                    R.drawable.complist,
                    R.drawable.commission,
                    R.drawable.payreq,
                    R.drawable.dthbook,
                    R.drawable.outstanding,
                    R.drawable.ic_elect
            };

            // These strings are also the keys the item click handler compares against, so renaming
            // a tile here requires the same change in onItemClick.
            title = new String[]{
                    "Recharge",
                    "Utilities",
                    "AEPS",
                    "AEPS Transactions",
                    "Money Transfer",
                    "Last25",
                    "Transfer Reports",
                    "Recharge Reports",
                    "Account Reports",
                    "Dashboard",
                    "Search Recharge",
                    "Complaint",
                    "Commission",
                    "Payment Request",
                    "DTH Booking",
                    "Outstanding",
                    "BBPS"
            };
        } else {

            icon = new int[]{
                    R.drawable.ic_prepaid, // Recharge
                    R.drawable.ic_elect, // Utilities
                    R.drawable.aeps,   // AEPS
                    R.drawable.ic_imps,  // AEPS transaction
                    R.drawable.moneytrfr,
                    R.drawable.lasttentransaction,
                    R.drawable.ic_user_req,
                    R.drawable.reports,
                    R.drawable.payment,
                    R.drawable.ic_laptop,
                    R.drawable.serch,
                    R.drawable.complist,
                    R.drawable.commission,
                    R.drawable.payreq,
                    R.drawable.dthbook,
                    R.drawable.outstanding,
                    R.drawable.ic_elect
            };

            title = new String[]{
                    "Recharge",
                    "Utilities",
                    "AEPS",
                    "AEPS Transactions",
                    "Money Transfer",
                    "Last25",
                    "Transfer Reports",
                    "Recharge Reports",
                    "Account Reports",
                    "Dashboard",
                    "Search Recharge",
                    "Complaint",
                    "Commission",
                    "Payment Request",
                    "DTH Booking",
                    "Outstanding",
                    "BBPS"
            };
        }
        // MenuArrayAdapter receives both arrays, and setDynamicHeight measures the first tile
        // through this adapter, so the adapter must be attached before the height is computed.
        MenuArrayAdapter adap = new MenuArrayAdapter(ActivityMainDealer.this, title, icon);
        gridviewtab.setAdapter(adap);
        // ScrollableGridView sits inside a scrolling layout, so its height is set explicitly from
        // the row count rather than left to the grid.
        setDynamicHeight(gridviewtab);
        adap.notifyDataSetChanged();

        // Both requests start immediately and run in parallel; each writes to its own views when
        // it finishes.
        updatenews();
        balanceMethod();
        // Re-runs the same balance request; nothing blocks repeated taps, so several requests can
        // be in flight and the last one to return sets the label.
        btnbalrefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                balanceMethod();

            }
        });
        gridviewtab.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // The tile is identified by its title text, not by position, so reordering the
                // arrays does not change which screen a tile opens.
                String strcategory = title[position];

                if (strcategory.equalsIgnoreCase("Recharge")) {

                    // finish() is called before startActivity so the dashboard is removed from the
                    // back stack; the target screen is expected to return the user here itself.
                    finish();
                    Intent i = new Intent(ActivityMainDealer.this, RechargeActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

                } else if (strcategory.equalsIgnoreCase("Account Reports")) {

                    finish();
                    Intent i = new Intent(ActivityMainDealer.this, CreditReportsActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

                } else if (strcategory.equalsIgnoreCase("Recharge Reports")) {

                    finish();
                    Intent i = new Intent(ActivityMainDealer.this, DailyStatementReportsActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

                } else if (strcategory.equalsIgnoreCase("Utilities")) {

                    finish();
                    Intent i = new Intent(ActivityMainDealer.this, UtilityActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

                } else if (strcategory.equalsIgnoreCase("BBPS")) {

                    finish();
                    Intent i = new Intent(ActivityMainDealer.this, UtilityActivityElectricityBBPS.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

                } else if (strcategory.equalsIgnoreCase("Dashboard")) {

                    finish();
                    Intent i = new Intent(ActivityMainDealer.this, DashboardSummary.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (strcategory.equalsIgnoreCase("Search Recharge")) {

                    finish();
                    Intent i = new Intent(ActivityMainDealer.this, RechEnqActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

                } else if (strcategory.equalsIgnoreCase("Money Transfer")) {

                    finish();
                    Intent i = new Intent(ActivityMainDealer.this, FragmentDMTValidateGo.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

                } else if (strcategory.equalsIgnoreCase("Last25")) {

                    finish();
                    Intent i = new Intent(ActivityMainDealer.this, LastTransActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

                } else if (strcategory.equalsIgnoreCase("AEPS")) {

                    finish();
                    Intent i = new Intent(ActivityMainDealer.this, AepsDmtValidate.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

                } else if (strcategory.equalsIgnoreCase("AEPS Transactions")) {

                    finish();
                    Intent i = new Intent(ActivityMainDealer.this, AepsTxnList.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

                }else if (strcategory.equalsIgnoreCase("Outstanding")) {

                    finish();
                    Intent i = new Intent(ActivityMainDealer.this, OutstandingActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

                } else if (strcategory.equalsIgnoreCase("Commission")) {

                    finish();
                    Intent i = new Intent(ActivityMainDealer.this, CommissionReportsActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

                }
                else if (strcategory.equalsIgnoreCase("DTH Booking")) {

                    finish();
                    Intent i = new Intent(ActivityMainDealer.this,DTHBookingActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

                }
                else if (strcategory.equalsIgnoreCase("Transfer Reports")) {

                    finish();
                    Intent i = new Intent(ActivityMainDealer.this, CreditTransActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

                }
                else if (strcategory.equalsIgnoreCase("Create Downline")) {

                    finish();
                    Intent i = new Intent(ActivityMainDealer.this, CreateDownlineActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

                }
                else if (strcategory.equalsIgnoreCase("Complaint")) {

                    finish();
                    Intent i = new Intent(ActivityMainDealer.this, ComplaintActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

                }
                else if (strcategory.equalsIgnoreCase("Payment Request")) {

                    finish();
                    Intent i = new Intent(ActivityMainDealer.this,PayRequestActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

                }
            }
        });
        // receive push notification
        try {
            // Runs once per install: subscribepref defaults to "no" and is set to "yes" below
            // before any topic call is made.
            String strsubscribe = "no";
            String strUserType = "";
            String app_topic = "";
            SharedPreferences prefs44 = PreferenceManager.getDefaultSharedPreferences(ActivityMainDealer.this);
            strsubscribe = prefs44.getString("subscribepref", "no");
            strUserType = prefs44.getString("ut_type", "");
            if (strsubscribe.equalsIgnoreCase("no")) {

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ActivityMainDealer.this).edit();
                // The flag is written before the subscribe calls, so a failed subscription is not
                // retried on a later launch.
                editor.putString("subscribepref", "yes");
                editor.apply();
                try {
                    // Every device joins the "Admin" topic whatever its user type, so admin
                    // broadcasts reach all accounts.
                    app_topic = "Admin";
                    FirebaseMessaging.getInstance().subscribeToTopic(app_topic);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each role branch subscribes to its own topic and unsubscribes from the other
                // role topics, so a device that changed role stops getting the old role's
                // messages; an unknown type gets only the "Admin" topic.
                if (strUserType.equalsIgnoreCase("user")) {

                    // Each topic call has its own try block so one failure does not skip the
                    // remaining subscribe and unsubscribe calls.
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

                } else if (strUserType.equalsIgnoreCase("masterdistributor")) {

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

                } else if (strUserType.equalsIgnoreCase("distributor")) {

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

                } else if (strUserType.equalsIgnoreCase("dealer")) {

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

                } else if (strUserType.equalsIgnoreCase("admin")) {

                    // For admins this repeats the "Admin" subscription made above and removes
                    // every role topic.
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

        // check the store for a newer app version
        try {
            // yesno defaults to "yes", and Downloaderapp.onPostExecute sets it to "no" whatever
            // the result, so the store check runs once unless something else writes "yes" back.
            String checkfyesno = PreferenceManager.getDefaultSharedPreferences(ActivityMainDealer.this).getString("yesno", "yes");
            if (checkfyesno.equalsIgnoreCase("yes")) {
                Downloaderapp btask = new Downloaderapp();
                if (Build.VERSION.SDK_INT >= 11) {
                    btask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    btask.execute();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the update prompt: "UPDATE" opens this app's store page and "NOT NOW" just closes the
     * dialog.
     */
    private void getInfoDialogapp(final String msgg) {
        try {
            // Uses contt because it is called from Downloaderapp's onPostExecute; the whole build
            // is wrapped so a failure while the activity is closing only logs.
            final Dialog dialog = new Dialog(contt);
            dialog.getWindow();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.customdialog);
            dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            try {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The transparent background lets the custom layout's own shape show, and the
                // animation style applies when the dialog enters and exits.
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            } catch (Exception e) {
            }
            TextView text_dialog_title = (TextView) dialog.findViewById(R.id.textViewtitle1);
            text_dialog_title.setText("Update New Version");
            TextView text_dialog = (TextView) dialog.findViewById(R.id.textViewmsg1);
            text_dialog.setText(msgg);
            // Lets a long message scroll inside the fixed dialog height.
            text_dialog.setMovementMethod(new ScrollingMovementMethod());
            // Not cancelable, so back and outside taps are ignored and one of the two buttons must
            // be used.
            dialog.setCancelable(false);
            Button btnok = (Button) dialog.findViewById(R.id.BTN_OK1);
            btnok.setText("UPDATE");
            btnok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The market: scheme opens the installed store app; if no app handles it,
                        // startActivity throws and the catch opens the same listing on the web
                        // instead.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.zalnotix.gsrecharge")));
                    } catch (Exception e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.zalnotix.gsrecharge")));
                    }
                    dialog.dismiss();
                }
            });

            Button btncancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
            btncancel.setText("NOT NOW");
            btncancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Sets up the news line as an endless marquee and starts DownloadNews, which fills it in when
     * the reply arrives.
     */
    private void updatenews() {

        String recharegeString = "";
        // A TextView marquee only scrolls while the view is selected or focused, so
        // setSelected(true) is what starts the scroll on a single, ellipsized line.
        textnews.setSelected(true);
        textnews.setSingleLine(true);
        textnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee indefinitely.
        textnews.setMarqueeRepeatLimit(-1);
        textnews.setHorizontallyScrolling(true);
        textnews.setFocusableInTouchMode(true);

        // Cleared first so old text is not shown while the request is pending.
        textnews.setText("");

        // The news command is "news" followed by the PIN; URLEncoder turns the space into "+"
        // before it goes into the query string.
        String messagee = "news " + AppUtils.RECHARGE_REQUEST_PIN;

        String domainname = "https://recharge.example";
        String newsurl = domainname + "/ReCharge/APIs.aspx?";
        String setformat = "Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>";
        // replaceAll reads its replacement text as a pattern, so the stored mobile number and key
        // are expected to contain no "$" or "\\"; imeiprefrence falls back to a fixed default when
        // it was never saved.
        recharegeString = newsurl + setformat.replaceAll("<message>", URLEncoder.encode(messagee))
                .replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                .replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(ActivityMainDealer.this).getString("imeiprefrence", "12345678901254"));

        DownloadNews btask = new DownloadNews();
        if (Build.VERSION.SDK_INT >= 11) {
            btask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, recharegeString);
        } else {
            btask.execute(recharegeString);
        }
    }

    /**
     * Builds the Balance URL from the static mobile number and PIN plus the stored key, and runs
     * DownloadBal, which updates both the dashboard and side-menu balance labels.
     */
    private void balanceMethod() {

        String urllinkk = "";
        // Three placeholders are filled in turn; each appears once, so the order of replacement
        // does not matter.
        String balurl = "https://recharge.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
        urllinkk = balurl.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
                .replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                .replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(ActivityMainDealer.this).getString("imeiprefrence", "12345678901254"));

        DownloadBal btask = new DownloadBal();
        if (Build.VERSION.SDK_INT >= 11) {
            btask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urllinkk);
        } else {
            btask.execute(urllinkk);
        }

    }

    /**
     * Generic message dialog titled "Info"; both buttons only dismiss it, and it is not
     * cancelable, so a button press is the only way to close it.
     */
    private void getInfoDialog(final String msgg) {
        final Dialog dialog = new Dialog(ActivityMainDealer.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception e) {
        }
        TextView text_dialog_title = (TextView) dialog.findViewById(R.id.textViewtitle1);
        text_dialog_title.setText("Info");
        TextView text_dialog = (TextView) dialog.findViewById(R.id.textViewmsg1);
        text_dialog.setText(msgg);
        text_dialog.setMovementMethod(new ScrollingMovementMethod());
        dialog.setCancelable(false);
        Button btnok = (Button) dialog.findViewById(R.id.BTN_OK1);
        btnok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btncancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        btncancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Back finishes the dashboard and then sends the whole task to the background, so the user
     * leaves the app instead of returning to an earlier screen.
     */
    @Override
    public void onBackPressed() {
        finish();
        moveTaskToBack(true);
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }

    /**
     * Adapter for the banner slider; it keeps the list reference it is given, which is the shared
     * AppUtils.bannerlist.
     */
    public class AdapterMainSlider extends SliderAdapter {

        private List<BannerBean> bannrList;

        public AdapterMainSlider(List<BannerBean> creditList) {

            this.bannrList = creditList;
        }

        @Override
        public int getItemCount() {
            // The slide count follows the list's current size, so clearing AppUtils.bannerlist
            // also changes what an attached slider reports.
            return bannrList.size();
        }

        @Override
        public void onBindImageSlide(int position, ImageSlideViewHolder viewHolder) {

            try {
                BannerBean cint = bannrList.get(position);

                try {
                    // getBannerName holds the full image URL built in GetBannerDetails, not a
                    // display name, and the slider loads the image from it.
                    viewHolder.bindImageSlide(cint.getBannerName());
                } catch (Exception e) {
                    System.out.println("error bindImageSlide img==" + e);
                }

                try {
                    // FIT_XY stretches each image to fill the slide, ignoring its aspect ratio; a
                    // failure here is logged without stopping the bind.
                    viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                } catch (Exception e) {
                    System.out.println("error scale img==" + e);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds and shows the left-hand side menu: user type and name from preferences, a live
     * balance fetched into txtmenubalance, and a grid of six account actions.
     */
    private void openFloatDialog() {

        // Six icons, index-aligned with fltOption; MyAdaptersimple takes its count from this array
        // and reads names by the same position.
        int flticon[] = {
                R.drawable.changepin, // changepin
                R.drawable.spoffer,
                R.drawable.ic_profile,
                R.drawable.rechargeinquiry,
                R.drawable.alert,
                R.drawable.logoutblue
        };

        String fltOption[] = {
                "Change PIN",
                "Offers",
                "My Profile",
                "General Info",
                "Notification",
                "Logout"
        };

        // A new Dialog is created on every open and replaces the field, so listeners always refer
        // to the current one.
        dialogfloating = new Dialog(ActivityMainDealer.this);
        dialogfloating.getWindow();
        dialogfloating.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogfloating.setContentView(R.layout.bottomsheet);
        try {
            dialogfloating.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
        }
        // Cancelable, unlike the message dialogs, so back or an outside tap closes the menu.
        dialogfloating.setCancelable(true);

        // Content width and full screen height, anchored to the left edge with a slide animation
        // style, so it behaves as a drawer.
        dialogfloating.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        dialogfloating.getWindow().getAttributes().gravity = Gravity.LEFT;
        dialogfloating.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_25;

        GridView gridviewfloat = (GridView) dialogfloating.findViewById(R.id.gridviewfloat);
        TextView txtusertype = (TextView) dialogfloating.findViewById(R.id.txtusertype);
        TextView txtusername = (TextView) dialogfloating.findViewById(R.id.txtusername);

        // Stored in a field because both balance tasks write to it when their responses arrive.
        txtmenubalance = (TextView) dialogfloating.findViewById(R.id.txtmenubalance);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ActivityMainDealer.this);
        final String strtype = prefs.getString("ut_type", "");
        String strusername = prefs.getString("un_name", "");

        txtusertype.setText(strtype);
        txtusername.setText(strusername);

        // Started before the adapter is set; the label stays empty until DownloadBalmenu returns a
        // "True" status.
        balanceMethodmenu();
        madpflt = new MyAdaptersimple(ActivityMainDealer.this, flticon, fltOption);
        gridviewfloat.setAdapter(madpflt);
        madpflt.notifyDataSetChanged();
        gridviewfloat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Matching is by option text, so the labels in fltOption and the branches below
                // must stay in step.
                String strcategory = fltOption[position];
                try {
                    // The menu is dismissed before navigating so it is not left attached to a
                    // finishing activity.
                    if (dialogfloating.isShowing()) {
                        dialogfloating.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (strcategory.equalsIgnoreCase("Logout")) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ActivityMainDealer.this).edit();
                    // Clearing rememberme before opening LoginActivity makes the login screen ask
                    // for credentials again; the stored username and PIN are left unchanged.
                    editor.putBoolean("rememberme", false);
                    editor.apply();
                    finish();
                    Intent i = new Intent(ActivityMainDealer.this, LoginActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

                } else if (strcategory.equalsIgnoreCase("My Profile")) {

                    finish();
                    Intent i = new Intent(ActivityMainDealer.this, MyProfile.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

                } else if (strcategory.equalsIgnoreCase("General Info")) {

                    finish();
                    Intent i = new Intent(ActivityMainDealer.this, GeninfoActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

                } else if (strcategory.equalsIgnoreCase("Change PIN")) {

                    finish();
                    Intent i = new Intent(ActivityMainDealer.this, ChangepinActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

                } else if (strcategory.equalsIgnoreCase("Offers")) {

                    finish();
                    Intent i = new Intent(ActivityMainDealer.this, OffersActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

                } else if (strcategory.equalsIgnoreCase("Notification")) {

                    finish();
                    Intent i = new Intent(ActivityMainDealer.this, FCMmessageActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

                }
            }
        });

        dialogfloating.show();
    }

    /**
     * Fetches the balance for the dashboard label and, when the side menu has been built, its
     * label too.
     */
    public class DownloadBal extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... arg0) {
            String finalResult = "";
            // Only the last URL's result is kept; a failed request resets the result to empty,
            // which onPostExecute ignores.
            for (String url : arg0) {
                try {
                    finalResult = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("bal=" + finalResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    finalResult = "";
                }
            }

            return finalResult;
        }

        @Override
        protected void onPostExecute(String result) {

            // Null and empty results leave both labels as they were, so a failed refresh keeps the
            // previous balance on screen.
            if (result == null) {

            } else if (result.equals("")) {

            } else {


                // Wrapping in brackets lets a single JSON object parse as a one-element array; a
                // reply that is already an array becomes nested and fails parsing, which the catch
                // swallows.
                String responseStr = "[" + result + "]";

                String balancesstr = "";

                String strStatus = "";
                String strData = "";


                JSONObject jsonObject;
                try {

                    JSONArray jsonlist = new JSONArray(responseStr);

                    // If several objects were present, the values from the last one win.
                    for (int i = 0; i < jsonlist.length(); i++) {

                        jsonObject = jsonlist.getJSONObject(i);

                        strStatus = jsonObject.getString("Status").trim();
                        strData = jsonObject.getString("Data").trim();

                    }

                    // Any status other than "True" (in any letter case) leaves the labels
                    // untouched and shows no message.
                    if (strStatus.equalsIgnoreCase("True")) {

                        // Data is itself a JSON object, possibly sent as a string, so it is
                        // wrapped and parsed a second time, e.g.
                        // {"Status":"True","Data":"{\"Balance\":\"150.00\"}"} gives "₹ 150.00".
                        String responseStr10 = "[" + strData + "]";

                        JSONArray jsonlist10 = new JSONArray(responseStr10);

                        for (int i = 0; i < jsonlist10.length(); i++) {

                            jsonObject = jsonlist10.getJSONObject(i);

                            balancesstr = jsonObject.getString("Balance").trim();
                        }
                        // The dashboard label is set before the menu label, so it updates even if
                        // txtmenubalance has not been bound yet and the next line throws into the
                        // catch.
                        balancetext.setText("₹ " + balancesstr);
                        txtmenubalance.setText("₹ " + balancesstr);

                    } else {


                    }

                } catch (Exception e1) {

                }

            }
        }
    }

    /**
     * Same request and parsing as DownloadBal, but it writes only the side-menu balance label;
     * openFloatDialog starts it after binding that label.
     */
    public class DownloadBalmenu extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... arg0) {
            String finalResult = "";
            for (String url : arg0) {
                try {
                    finalResult = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("bal=" + finalResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    finalResult = "";
                }
            }

            return finalResult;
        }

        @Override
        protected void onPostExecute(String result) {

            if (result == null) {

            } else if (result.equals("")) {

            } else {


                String responseStr = "[" + result + "]";

                String balancesstr = "";

                String strStatus = "";
                String strData = "";


                JSONObject jsonObject;
                try {

                    JSONArray jsonlist = new JSONArray(responseStr);

                    for (int i = 0; i < jsonlist.length(); i++) {

                        jsonObject = jsonlist.getJSONObject(i);

                        strStatus = jsonObject.getString("Status").trim();
                        strData = jsonObject.getString("Data").trim();

                    }

                    if (strStatus.equalsIgnoreCase("True")) {

                        String responseStr10 = "[" + strData + "]";

                        JSONArray jsonlist10 = new JSONArray(responseStr10);

                        for (int i = 0; i < jsonlist10.length(); i++) {

                            jsonObject = jsonlist10.getJSONObject(i);

                            balancesstr = jsonObject.getString("Balance").trim();
                        }
                        // Only the menu label is updated here; the dashboard label keeps its value
                        // from DownloadBal.
                        txtmenubalance.setText("₹ " + balancesstr);

                    } else {


                    }

                } catch (Exception e1) {

                }

            }
        }
    }

    /**
     * Builds the same Balance URL as balanceMethod and runs DownloadBalmenu, so the side menu
     * shows a fresh balance each time it opens.
     */
    private void balanceMethodmenu() {

        String urllinkk = "";
        String balurl = "https://recharge.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
        urllinkk = balurl.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
                .replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                .replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(ActivityMainDealer.this).getString("imeiprefrence", "12345678901254"));

        DownloadBalmenu btask = new DownloadBalmenu();
        if (Build.VERSION.SDK_INT >= 11) {
            btask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urllinkk);
        } else {
            btask.execute(urllinkk);
        }

    }

    /**
     * Grid adapter for the side menu: each cell shows menuNames[position] over
     * menuImages[position].
     */
    private class MyAdaptersimple extends BaseAdapter {

        private Context context;
        private int[] menuImages;
        private String[] menuNames;

        public MyAdaptersimple(Context c, int[] mImages, String[] mNames) {
            context = c;
            menuImages = mImages;
            menuNames = mNames;
        }

        @Override
        public int getCount() {

            // The count comes from the image array, so menuNames must be at least as long or
            // getView throws an index error.
            return menuImages.length;
        }

        @Override
        public Object getItem(int position) {

            // Returns the position itself; the click handler reads the option text from fltOption
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A recycled cell is reused as is, and only its text and image are rebound below.
            if (convertView == null) {
                View gridView = new View(context);
                gridView = inflater.inflate(R.layout.design_gridnew, null);
                convertView = gridView;
            }

            // set value into textview
            TextView textView = (TextView) convertView
                    .findViewById(R.id.text_grid);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.image_grid);
            textView.setText(menuNames[position]);
            imageView.setImageResource(menuImages[position]);

            return convertView;
        }

    }

    /**
     * Sizes a grid inside a scrolling parent by measuring one tile and multiplying by a row count,
     * assuming three columns and equal tile heights.
     */
    private void setDynamicHeight(GridView gridView) {
        ListAdapter gridViewAdapter = gridView.getAdapter();
        // Without an adapter there is nothing to measure, so the layout params stay unchanged.
        if (gridViewAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int items = gridViewAdapter.getCount();
        int rows = 0;
        System.out.println("items=" + items);

        // Only the first tile is measured; measure(0, 0) passes unspecified specs, so the height
        // is the tile's natural content height.
        View listItem = gridViewAdapter.getView(0, null, gridView);
        listItem.measure(0, 0);
        int s1 = listItem.getMeasuredHeight();
        System.out.println("1Height=" + s1);
        totalHeight = s1;

        float yyy = 1;

        if (items > 3) {
            // items / 3 is integer division before the float conversion, e.g. 17 items gives x = 5
            // and y = 2.
            float x = items / 3;
            float y = items % 3;
            System.out.println("x=" + x);
            System.out.println("y=" + y);

            // With a remainder the count is x + 2, one more than the rows needed; without one it
            // is x + 1. For 17 items rows is 7, and for 6 items it is 3.
            if (y > 0) {
                rows = (int) (x + 2);

            } else {

                rows = (int) (x + 1);
            }
            System.out.println("rows=" + rows);
            // With a 100 px tile and 17 items this gives 700 px; with three or fewer items the
            // height stays a single tile.
            totalHeight = totalHeight * (int) rows;
            yyy = x;
        }
        System.out.println("totalHeight=" + totalHeight);
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        int space = 0;
        try {
            // 20 dp converted to pixels, e.g. 40 px at density 2.0.
            int margin = (int) (20 * getResources().getDisplayMetrics().density);
            space = margin;
        } catch (Exception e) {
        }
        // yyy is x, so the double margin only applies from 27 items up; with 17 items on a density
        // 2.0 screen the height is 700 + 40 = 740 px.
        if (yyy > 8) {
            params.height = totalHeight + (space * 2);
        } else {
            params.height = totalHeight + (space);
        }
        gridView.setLayoutParams(params);
    }

    /**
     * Loads the banner list from the server into the static AppUtils.bannerlist and binds the
     * slider to it.
     */
    private class GetBannerDetails extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... voids) {

            // Any failure while building the URL or making the request returns an empty string,
            // which then fails JSON parsing and leaves the list empty.
            try {
                String balurl = "https://recharge.example/ReCharge/AndroidApi.asmx/MobileBannerList?MobileNo=<mobileno>&PinNo=<pinnumber>&ApiAuthKey=<imei>";
                String balurll = balurl.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(ActivityMainDealer.this).getString("imeiprefrence", "12345678901254"))
                        .replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN)
                        .replaceAll("<mobileno>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                return CustomHttpClient.executeHttpGet(balurll);
            } catch (Exception e) {
            }
            return "";
        }

        @Override
        protected void onPostExecute(String banner) {
            super.onPostExecute(banner);

            // The shared list is cleared before parsing, so a bad reply leaves it empty and the
            // next onCreate fetches again.
            AppUtils.bannerlist.clear();

            try {

                JSONObject jsonobj = new JSONObject(banner);

                // The reply is one object whose Data field holds the array of banners, either as a
                // nested array or as a string containing one.
                String bannerlistt = jsonobj.getString("Data");

                JSONArray jsonlist_data = new JSONArray(bannerlistt);

                for (int i = 0; i < jsonlist_data.length(); i++) {

                    JSONObject json_data1 = jsonlist_data.getJSONObject(i);

                    BannerBean cint = new BannerBean();

                    String id = json_data1.getString("Id").trim();
                    String bannerName = json_data1.getString("BannerName").trim();
                    String bannerUrl = json_data1.getString("BannerUrl").trim();
                    String imageName = json_data1.getString("ImageName").trim();
                    String isActive = json_data1.getString("IsActive").trim();
                    // The displayed image URL is built from the uploads folder plus ImageName;
                    // BannerUrl is stored but not used for loading.
                    String bannerNamee = "https://recharge.example/Recharge/uploadimages/" + imageName;
                    bannerNamee = new String(bannerNamee);

                    // Only entries with IsActive "true" (any case) are added, so inactive banners
                    // never reach the slider.
                    if (isActive.equalsIgnoreCase("true")) {

                        cint.setId(id);
                        cint.setBannerName(bannerNamee);
                        cint.setBannerUrl(bannerUrl);
                        cint.setImageName(imageName);
                        cint.setIsActive(isActive);

                        AppUtils.bannerlist.add(cint);

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {

                // The slider is bound only when at least one active banner was found; otherwise it
                // keeps whatever it had.
                if (AppUtils.bannerlist.size() > 0) {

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
     * Fetches the news text for the marquee; the reply is treated as HTML, not JSON.
     */
    public class DownloadNews extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... arg0) {
            String finalResult = "";
            // Keeps the last URL's response; a failed request leaves an empty string, which clears
            // the line.
            for (String url : arg0) {
                try {
                    finalResult = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("news=" + finalResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    finalResult = "";
                }
            }

            return finalResult;
        }

        @Override
        protected void onPostExecute(String result) {

            try {

                if (result == null) {
                    textnews.setText("");
                } else if (result.equals("")) {
                    textnews.setText("");
                } else {

                    // The text is repeated three times with wide gaps so the marquee shows a long,
                    // continuous scroll; Html.fromHtml renders any markup in the reply.
                    textnews.setText(Html.fromHtml(result.trim() + "                           " + result.trim() + "                                  " + result.trim()));


                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any rendering error clears the line rather than leaving stale text.
                textnews.setText("");
            }
        }
    }

    /**
     * Reads the version shown on the store page and offers an update when it is newer than the
     * hard-coded "2.6".
     */
    public class Downloaderapp extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... arg0) {
            String finalResult = "";
            String newVersion = "";

            try {
                // Scrapes the page: the last div containing "Current Version", its parent, and
                // that parent's last span give the version text; an empty match makes a step
                // return null, the chain throws, and the result stays empty.
                newVersion = Jsoup.connect(CustomHttpClient.mapUrl("http://play.google.com/store/apps/details?id=com.zalnotix.gsrecharge" + "&hl=en"))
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

            } catch (Exception e) {
                e.printStackTrace();

            }

            System.out.println("response=" + newVersion);
            // An empty string means no version was found, and onPostExecute does nothing with it.
            finalResult = newVersion;
            return finalResult;
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // The flag is cleared even when the check fails, so the store is not queried again
                // on the next onCreate.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(contt).edit();
                editor.putString("yesno", "no");
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (result == null) {

                } else if (result.equals("")) {

                } else {
                    try {
                        // Only 3 to 5 character results are compared, e.g. "2.7", "2.10" or
                        // "2.6.1"; longer page text is ignored.
                        if (result.length() == 3 || result.length() == 4 || result.length() == 5) {

                            boolean isequal = false;
                            System.out.println("app_ver=2.6" + "=gplay=" + result);
                            // An exact match with the installed version skips the comparison
                            // entirely.
                            isequal = "2.6".equalsIgnoreCase(result.trim());

                            try {
                                if (!isequal) {
                                    // The dialog appears only when AppUtils.isNewerVersion returns
                                    // true for ("2.6", store version).
                                    if (AppUtils.isNewerVersion("2.6", result.trim())) {
                                        getInfoDialogapp("We have noticed that you are using an older version (2.6) of GS Recharge. So we reccommend you to upgrade to the latest version (" + result + ") for new features.");

                                    }
                                }
                            } catch (Exception ee) {
                                ee.printStackTrace();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }


    /**
     * Asks the server whether AEPS is enabled for this account and opens AepsDmtValidate only if
     * it is, showing the loading dialog while waiting.
     */
    private class GetAepsStatus extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // progressDialog13 is not cancelable, so the screen is blocked until onPostExecute
            // dismisses it.
            progressDialog13.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            String aepsStatusResPonse = "";
            try {

                String url = "https://recharge.example/ReCharge/Ekoaeps.asmx/CHECKAEPSStatus?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";

                String aepsStatusUrl = "";
                aepsStatusUrl = url.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                        .replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
                        .replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(ActivityMainDealer.this).getString("imeiprefrence", "12345678901254"));
                // On failure the empty default is returned, which makes JSON parsing fail below
                // and shows a toast.
                aepsStatusResPonse = CustomHttpClient.executeHttpGet(aepsStatusUrl);

            } catch (Exception e) {
                Log.e("hjbjfbjd", "AEPS_Status  Error :  " + e);
            }

            return aepsStatusResPonse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Dismissed before parsing, so the loader closes on both success and error paths.
            progressDialog13.dismiss();
            try {

                Log.e("gfgd45fg", "response : " + result);
                // Expects lowercase status and message keys at the top level, unlike the Balance
                // reply's Status and Data.
                JSONObject objjsonbase = new JSONObject(result);
                String strStataus = objjsonbase.getString("status");
                String strMessage = objjsonbase.getString("message");

                Log.e("gfgd45fg", "status : " + strStataus);
                Log.e("gfgd45fg", "message : " + strMessage);

                if (strStataus.toLowerCase().equalsIgnoreCase("true")) {

                    // aEPSRights holds a nested object, possibly as a string, and is parsed again
                    // for the two flags.
                    String strAepsRights = objjsonbase.getString("aEPSRights");

                    JSONObject objjsonbase2 = new JSONObject(strAepsRights);
                    String strAEPSRights = objjsonbase2.getString("AEPSRights");         // for aeps live and off status / permission
                    String strAEPSStatus = objjsonbase2.getString("AEPSStatus");         // for aeps live and off status / permission

                    Log.e("gfgd45fg", "strAEPSRights : " + strAEPSRights);
                    Log.e("gfgd45fg", "strAEPSStatus : " + strAEPSStatus);


                    // Both AEPSStatus and AEPSRights must be "true" to continue; if either is not,
                    // the server's message is shown as a toast.
                    if (strAEPSStatus.toLowerCase().equalsIgnoreCase("true")) {

                        if (strAEPSRights.toLowerCase().equalsIgnoreCase("true")) {

                            // Like the grid tiles, the dashboard finishes before the AEPS screen
                            // opens.
                            finish();
                            Intent i = new Intent(ActivityMainDealer.this, AepsDmtValidate.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

                        }else {

                            Toast.makeText(ActivityMainDealer.this, strMessage
                                    , Toast.LENGTH_SHORT).show();
                        }


                    }else {

                        Toast.makeText(ActivityMainDealer.this, strMessage, Toast.LENGTH_SHORT).show();

                    }

                } else {

                    Toast.makeText(ActivityMainDealer.this, strMessage, Toast.LENGTH_SHORT).show();

                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Parse errors show the exception text to the user instead of failing silently.
                Toast.makeText(ActivityMainDealer.this, e.getMessage(), Toast.LENGTH_SHORT).show();

            }

        }
    }

}
