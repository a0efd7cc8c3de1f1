/*
 * Drives the main dashboard for a logged-in account. It shows the account type, name and balance,
 * a scrolling news line, a banner slider and a grid of menu tiles, and each tile either finishes
 * this screen and opens another activity or opens a downline dialog. onCreate copies the stored
 * mobile number and PIN into AppUtils.RECHARGE_REQUEST_MOBILENO and RECHARGE_REQUEST_PIN, and
 * every server request here builds its query URL from those two statics plus a stored device key,
 * so they must be set before any request starts. Network calls run off the main thread, through
 * AsyncTask subclasses or through a Thread paired with a main-thread Handler, and their JSON
 * results are parsed and written to views on the main thread. A side drawer dialog offers account
 * actions and refreshes its own balance label, which both balance tasks write.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zalnotix.gsrecharge.aeps.AepsDmtValidate;
import com.zalnotix.gsrecharge.aeps.AepsTxnList;
import com.zalnotix.gsrecharge.ekodmr.FragmentDMTValidateGo;
import com.zalnotix.gsrecharge.fcm.FCMmessageActivity;
import com.zalnotix.gsrecharge.models.BannerBean;
import com.zalnotix.gsrecharge.models.ChildBean;
import com.zalnotix.gsrecharge.reports.CreditTransActivity;
import com.zalnotix.gsrecharge.reports.FOSstatementsActivity;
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
 * Suppresses every compiler and lint warning for the activity and all of its inner adapters and
 * tasks.
 */
@SuppressWarnings("all")
public class ActivityMainFOS extends Activity {

    /**
     * Context kept for inner task classes that build dialogs or read preferences after an async
     * call, such as Downloaderapp.
     */
    private Context contt;
    /**
     * Main tile grid; once its adapter is attached, setDynamicHeight sets its height from the
     * measured height of the first tile.
     */
    private ScrollableGridView gridviewtab;
    /**
     * Header labels; usertypetext and usernametext come from preferences in onCreate, and
     * balancetext is rewritten by DownloadBal with a rupee sign prefix.
     */
    private TextView usertypetext, usernametext, balancetext;
    private Button btnbalrefresh;
    /**
     * News label run as an endless marquee by updatenews and filled by DownloadNews.
     */
    private TextView textnews;
    /**
     * Banner slider; an adapter is attached only once at least one banner is available, so with no
     * banners it keeps no adapter.
     */
    private Slider slider;
    private AdapterMainSlider banneradapter;
    /**
     * Side drawer dialog; openFloatDialog builds a new one on each call, and a tapped drawer item
     * dismisses it before navigating.
     */
    private Dialog dialogfloating;
    private MyAdaptersimple madpflt;
    /**
     * Balance label inside the drawer; it is assigned only in openFloatDialog, and both
     * DownloadBal and DownloadBalmenu write to it.
     */
    private TextView txtmenubalance;

    /**
     * Tile captions; the grid click listener picks its action by comparing the caption at the
     * tapped position, ignoring case, so renaming a caption also needs the matching branch
     * renamed. Entry i pairs with mThumbIds2usr[i].
     */
    private final String[] defaultMenuItemsGPRSusr = {"Create Downline", "Downline List", "AEPS","AEPS Transactions", "Money Transfer",
            "Payment", "Last25", "Transfer Reports",  "Statements", "Payment Request"};

    /**
     * Icons parallel to the captions by index; both arrays hold ten entries, and the pairing holds
     * only while they keep the same order and length.
     */
    private final int[] mThumbIds2usr = {R.drawable.ic_add, R.drawable.ic_list, R.drawable.aeps, R.drawable.ic_imps,
            R.drawable.moneytrfr, R.drawable.paymenttransfer,
            R.drawable.lasttentransaction, R.drawable.ic_user_req, R.drawable.reports,R.drawable.payreq};

    /**
     * Borderless, non-cancelable spinner built once in onCreate and shown and dismissed by
     * GetAepsStatus; the downline loaders build their own spinner for each request instead.
     */
    private Dialog progressDialog13;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, otherwise they return null.
        setContentView(R.layout.fragmentdashboardfos);

        contt = this;

        gridviewtab = (ScrollableGridView) findViewById(R.id.gridmenu);
        usertypetext = (TextView) findViewById(R.id.usertypetext);
        usernametext = (TextView) findViewById(R.id.usernametext);
        balancetext = (TextView) findViewById(R.id.balancetext);
        btnbalrefresh = (Button) findViewById(R.id.btnbalrefresh);
        textnews = (TextView) findViewById(R.id.textnews);
        slider = (Slider) findViewById(R.id.banner_slider1);

        final TextView tvdashboard = (TextView) findViewById(R.id.textdashboard);
        final TextView tvbalcode = (TextView) findViewById(R.id.textbalcode);
        final TextView tvaboutus = (TextView) findViewById(R.id.textaboutu);
        final TextView tvlogout = (TextView) findViewById(R.id.textlogout);
        final ImageView ivchat = (ImageView) findViewById(R.id.imagechat);

        // The adapter gets the captions and icons; setDynamicHeight has to run after setAdapter
        // because it reads the adapter's count and first view.
        final MenuArrayAdapter menuarrayadopt = new MenuArrayAdapter(this, defaultMenuItemsGPRSusr, mThumbIds2usr);
        gridviewtab.setAdapter(menuarrayadopt);
        setDynamicHeight(gridviewtab);
        menuarrayadopt.notifyDataSetChanged();

        // Transparent progress overlay; the window's y offset moves it down by a quarter of the
        // screen height, e.g. a 2400 px tall display gives y = 600.
        progressDialog13 = new Dialog(ActivityMainFOS.this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater inflat = LayoutInflater.from(ActivityMainFOS.this);
        View view = inflat.inflate(R.layout.remove_border_pdialog, null);
        progressDialog13.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog13.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog13.setContentView(view);
        WindowManager.LayoutParams wmlp = progressDialog13.getWindow().getAttributes();
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog13.getWindow().setAttributes(wmlp);
        progressDialog13.setCancelable(false);


        // Credentials go into AppUtils statics before updatenews and balanceMethod run further
        // down, because those read the statics to build their URLs; missing keys give empty
        // strings, so those requests carry an empty MobileNo and PinNo.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");
        // The stored account type also drives the topic subscription below and the downline depth
        // chosen in DealerListMethod.
        String usertyp = prefs.getString("ut_type", "");
        String usernam = prefs.getString("un_name", "");

        try {
            // The image loader is registered before any slider adapter is attached; a failure here
            // is only printed, and the banner code below still runs.
            Slider.init(new PicassoImageLoadingService(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Banner setup is posted to the slider's queue with a 1500 ms delay, so it runs on the
            // main thread after the screen is laid out. It reuses AppUtils.bannerlist when an
            // earlier run filled it; otherwise it starts GetBannerDetails, whose onPostExecute
            // attaches the adapter.
            slider.postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.out.println("call slider postdelayed====");
                    if (AppUtils.bannerlist.size()>0){
                        try {
                            banneradapter = new AdapterMainSlider(AppUtils.bannerlist);
                            slider.setAdapter(banneradapter);
                            // Slides advance every 5000 ms, starting from the first banner.
                            slider.setInterval(5000);
                            slider.setSelectedSlide(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        try {
                            GetBannerDetails mTask = new GetBannerDetails();
                            // From Honeycomb onward plain execute() runs tasks one at a time on a
                            // shared serial executor, so the thread pool executor is used here to
                            // let the banner fetch run alongside the news and balance tasks.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                mTask.execute();
                            }
                        } catch (Exception e) {}
                    }
                }
            }, 1500);
        } catch (Exception e) {
            e.printStackTrace();
        }


        usertypetext.setText("" + usertyp);
        usernametext.setText("" + usernam);

        // The news and balance requests both start now and run in parallel on the thread pool.
        updatenews();
        balanceMethod();

        // The chat icon opens the side drawer menu.
        ivchat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openFloatDialog();

            }
        });

        // Opens a chat deep link to a fixed phone number with "hi" as the preset text; replaceAll
        // swaps the <msg> placeholder. Any exception, such as no app to handle the view intent, is
        // only printed.
        tvdashboard.setOnClickListener(new OnClickListener() {  //whatsapp
            @Override
            public void onClick(View arg0) {
                try {
                    String message = "hi";
                    String url = "https://api.whatsapp.com/send?phone=910000000000&text=<msg>";
                    url = url.replaceAll("<msg>", message);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Like the other header labels, this finishes the dashboard before starting its target, so
        // pressing back in the target does not return here.
        tvbalcode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
                Intent int11 = new Intent(ActivityMainFOS.this, SharereferActivity.class);
                startActivity(int11);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

            }
        });


        // Opens AboutusActivity using the same finish-then-start pattern and slide animation.
        tvaboutus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
                Intent int11 = new Intent(ActivityMainFOS.this, AboutusActivity.class);
                startActivity(int11);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

            }
        });

        // Opens BankDetailsActivity using the same finish-then-start pattern.
        tvlogout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
                Intent int11 = new Intent(ActivityMainFOS.this, BankDetailsActivity.class);
                startActivity(int11);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

            }
        });

        // Each tap starts a new DownloadBal; quick repeated taps run concurrently, and whichever
        // finishes last sets the labels.
        btnbalrefresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                balanceMethod();
            }
        });

        // The position indexes defaultMenuItemsGPRSusr, which has the same order as the adapter's
        // tiles.
        gridviewtab.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View v, final int position, long id) {
                String menunm = defaultMenuItemsGPRSusr[position];


                // Every branch except Downline List calls finish, then startActivity, then
                // overridePendingTransition; the animation call has to follow startActivity to
                // apply to that transition, and finish removes the dashboard from the back stack.
                if (menunm.equalsIgnoreCase("Payment")) {
                    finish();
                    Intent int11 = new Intent(ActivityMainFOS.this, PaytransferActivity.class);
                    startActivity(int11);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (menunm.equalsIgnoreCase("Statements")) {
                    finish();
                    Intent int11 = new Intent(ActivityMainFOS.this, FOSstatementsActivity.class);
                    startActivity(int11);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (menunm.equalsIgnoreCase("Transfer Reports")) {
                    finish();
                    Intent int11 = new Intent(ActivityMainFOS.this, CreditTransActivity.class);
                    startActivity(int11);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (menunm.equalsIgnoreCase("Money Transfer")) {
                    finish();
                    Intent int11 = new Intent(ActivityMainFOS.this, FragmentDMTValidateGo.class);
                    startActivity(int11);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (menunm.equalsIgnoreCase("Last25")) {
                    finish();
                    Intent int11 = new Intent(ActivityMainFOS.this, LastTransActivity.class);
                    startActivity(int11);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (menunm.equalsIgnoreCase("Payment Request")) {
                    finish();
                    Intent int11 = new Intent(ActivityMainFOS.this, PayRequestActivity.class);
                    startActivity(int11);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (menunm.equalsIgnoreCase("AEPS")) {
                   finish();
                    Intent int11 = new Intent(ActivityMainFOS.this, AepsDmtValidate.class);
                    startActivity(int11);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

                } else if (menunm.equalsIgnoreCase("AEPS Transactions")) {
                    finish();
                    Intent int11 = new Intent(ActivityMainFOS.this, AepsTxnList.class);
                    startActivity(int11);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (menunm.equalsIgnoreCase("Create Downline")) {
                    finish();
                    Intent int11 = new Intent(ActivityMainFOS.this, CreateDownlineActivity.class);
                    startActivity(int11);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (menunm.equalsIgnoreCase("Downline List")) {
                    // Downline List stays on this screen and shows the downline dialog over it.
                    DealerListMethod();

                }


            }
        });


        // Topic subscription runs once: only while subscribepref is "no", which is also the
        // default when the key is missing. The flag is written as "yes" before any subscribe call,
        // so later launches skip this block even if a call throws. Every account joins "Admin",
        // then each recognised type joins its own topic and leaves the other role topics; an
        // unrecognised type joins only "Admin".
        try {

            SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(ActivityMainFOS.this);
            String subscribepref = prefs2.getString("subscribepref", "no");
            String usertype = prefs2.getString("ut_type", "");
            if (subscribepref.equalsIgnoreCase("no")) {
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ActivityMainFOS.this);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("subscribepref", "yes");
                // apply() updates the in-memory preferences at once and writes them to disk
                // asynchronously.
                editor.apply();

                try {
                    // Each subscribe or unsubscribe call has its own try block, so one failure
                    // does not skip the calls after it.
                    FirebaseMessaging.getInstance().subscribeToTopic("Admin");
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The type match ignores case, so "Dealer" and "DEALER" both take the dealer
                // branch.
                if (usertype.equalsIgnoreCase("user")) {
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

                } else if (usertype.equalsIgnoreCase("masterdistributor")) {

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

                } else if (usertype.equalsIgnoreCase("distributor")) {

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

                } else if (usertype.equalsIgnoreCase("dealer")) {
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


                } else if (usertype.equalsIgnoreCase("admin")) {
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


        // Store version check: it runs only while "yesno" is "yes", which is the default when the
        // key is missing, and Downloaderapp.onPostExecute stores "no" after its first run whatever
        // the outcome.
        try {
            SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(ActivityMainFOS.this);
            String yesno = prefs1.getString("yesno", "yes");
            if (yesno.equalsIgnoreCase("yes")) {
                Downloaderapp mTask = new Downloaderapp();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    mTask.execute();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    ////////////////////////////////playstore
    private void getInfoDialogapp(String msg) {
        // Shows a non-cancelable update prompt carrying msg. UPDATE opens the store listing for
        // this package and NOT NOW only closes the dialog; any failure while building it is only
        // printed.
        try {
            final Dialog dialog2 = new Dialog(contt);
            Window window2 = dialog2.getWindow();
            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog2.setContentView(R.layout.customdialog);
            dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            try {
                dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // A failure in the transparent background or animation setup is ignored, and the
                // dialog still shows with default styling.
                dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            } catch (Exception e) {
            }
            TextView texttitle110 = (TextView) dialog2.findViewById(R.id.textViewtitle1);
            texttitle110.setText("Update New Version");

            TextView texttitledis10 = (TextView) dialog2.findViewById(R.id.textViewmsg1);
            texttitledis10.setText(msg);
            // ScrollingMovementMethod lets a long message scroll inside the fixed text area.
            texttitledis10.setMovementMethod(new ScrollingMovementMethod());

            // Back presses and outside taps are ignored, so the prompt closes only through one of
            // its buttons.
            dialog2.setCancelable(false);
            Button rechbtnnego = (Button) dialog2.findViewById(R.id.BTN_OK1);
            rechbtnnego.setText("UPDATE");
            rechbtnnego.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    try {
                        // The market scheme opens the store app; when no activity can handle it,
                        // startActivity throws and the catch opens the web listing in a browser
                        // instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zalnotix.gsrecharge")));
                    } catch (Exception anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zalnotix.gsrecharge")));
                    }
                    // The dialog closes after either launch attempt.
                    dialog2.dismiss();
                }
            });


            Button rechbtnyes = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
            rechbtnyes.setText("NOT NOW");
            rechbtnyes.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog2.dismiss();
                }
            });

            dialog2.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updatenews() {
        // A marquee scrolls only while its view is selected, single-line and ellipsized with
        // MARQUEE; a repeat limit of -1 makes it scroll without end.
        textnews.setSelected(true);
        textnews.setSingleLine(true);
        textnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textnews.setMarqueeRepeatLimit(-1);
        textnews.setHorizontallyScrolling(true);
        textnews.setFocusableInTouchMode(true);
        // The label is cleared first so old news is not shown while the request is running.
        textnews.setText("");

        String mobile_number = AppUtils.RECHARGE_REQUEST_MOBILENO;
        // The server command is "news " followed by the PIN; URL encoding turns the space into
        // "+", e.g. PIN 1234 gives "news+1234".
        String message = "news " + AppUtils.RECHARGE_REQUEST_PIN;
        // Device key read from preferences, with a fixed fallback when none was stored; every
        // request builder in this activity repeats this lookup.
        String imi = PreferenceManager.getDefaultSharedPreferences(ActivityMainFOS.this).getString("imeiprefrence", "12345678901254");
        String urlstr = "https://recharge-portal.example/ReCharge/APIs.aspx?";
        String params = "Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>";
        String url = urlstr + params;
        // Only the message is URL-encoded; the mobile number and key are inserted as they are. The
        // placeholders such as <message> contain no regex metacharacters, so replaceAll matches
        // them literally.
        url = url.replaceAll("<message>", URLEncoder.encode(message));
        url = url.replaceAll("<mobile_number>", mobile_number);
        url = url.replaceAll("<imei>", imi);
        DownloadNews mTask = new DownloadNews();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The single URL is passed as the task's only parameter, and
            // DownloadNews.onPostExecute fills the label.
            mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        } else {
            mTask.execute(url);
        }
    }

    private void balanceMethod() {

        // Builds the balance query from the AppUtils credentials and the stored key, then runs
        // DownloadBal, which updates balancetext and the drawer label.
        String urlstr = "https://recharge-portal.example/ReCharge/AndroidApi.asmx/Balance?";
        String params = "MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
        String url = urlstr + params;
        url = url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
        url = url.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
        String imi = PreferenceManager.getDefaultSharedPreferences(ActivityMainFOS.this).getString("imeiprefrence", "12345678901254");
        url = url.replaceAll("<imei>", imi);
        DownloadBal mTask = new DownloadBal();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        } else {
            mTask.execute(url);
        }
    }

    private void getInfoDialog(String msg) {

        // Generic info dialog with the title "Info"; both buttons only dismiss it, and because it
        // is non-cancelable one of them must be pressed. The downline loaders use it for "Child
        // not available.".
        final Dialog dialog2 = new Dialog(ActivityMainFOS.this);
        Window window2 = dialog2.getWindow();
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.customdialog);
        dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        try {
            dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception e) {
        }
        TextView texttitle110 = (TextView) dialog2.findViewById(R.id.textViewtitle1);
        texttitle110.setText("Info");

        TextView texttitledis10 = (TextView) dialog2.findViewById(R.id.textViewmsg1);
        texttitledis10.setText(msg);
        // Long messages scroll inside the text view.
        texttitledis10.setMovementMethod(new ScrollingMovementMethod());

        dialog2.setCancelable(false);
        Button rechbtnnego = (Button) dialog2.findViewById(R.id.BTN_OK1);
        rechbtnnego.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog2.dismiss();
            }
        });


        Button rechbtnyes = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
        rechbtnyes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });

        dialog2.show();

    }

    @Override
    public void onBackPressed() {
        // Back press finishes the dashboard and moves the whole task to the background, so it
        // leaves the app instead of returning to an earlier screen.
        finish();
        moveTaskToBack(true);
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }

    protected void DealerListMethod() {

        // Top-level downline request: UserId and UserMobileNo are sent empty here, while
        // doRequestChildTree fills them with the chosen child's id and mobile number.
        String urlstring = "https://recharge-portal.example/ReCharge/AndroidApi.asmx/";
        String params = "GetchiledTree?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&UserId=&UserMobileNo=";
        String reqstrurl = urlstring + params;
        reqstrurl = reqstrurl.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
        reqstrurl = reqstrurl.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
        String imi = PreferenceManager.getDefaultSharedPreferences(ActivityMainFOS.this).getString("imeiprefrence", "12345678901254");
        reqstrurl = reqstrurl.replaceAll("<imei>", imi);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ActivityMainFOS.this);
        String usertyp = prefs.getString("ut_type", "");
        String usernam = prefs.getString("un_name", "");


        // Maps the account type to a depth: admin 4, masterdistributor 3, distributor 2, dealer 1,
        // anything else 0. ChildAdapter shows the drill-down button only when the depth is above
        // 1, so a dealer's list shows none. Exceptions from doRequestChild are swallowed.
        if (usertyp.toLowerCase().equalsIgnoreCase("admin")) {
            try {
                doRequestChild(reqstrurl, 4, AppUtils.RECHARGE_REQUEST_MOBILENO, usernam);
            } catch (Exception e) {
            }
        } else if (usertyp.toLowerCase().equalsIgnoreCase("masterdistributor")) {
            try {
                doRequestChild(reqstrurl, 3, AppUtils.RECHARGE_REQUEST_MOBILENO, usernam);
            } catch (Exception e) {

            }
        } else if (usertyp.toLowerCase().equalsIgnoreCase("distributor")) {
            try {
                doRequestChild(reqstrurl, 2, AppUtils.RECHARGE_REQUEST_MOBILENO, usernam);
            } catch (Exception e) {

            }
        } else if (usertyp.toLowerCase().equalsIgnoreCase("dealer")) {
            try {
                doRequestChild(reqstrurl, 1, AppUtils.RECHARGE_REQUEST_MOBILENO, usernam);
            } catch (Exception e) {

            }
        } else {
            try {
                doRequestChild(reqstrurl, 0, AppUtils.RECHARGE_REQUEST_MOBILENO, usernam);
            } catch (Exception e) {

            }
        }


    }

    private void doRequestChild(final String urll, final int usertyp, final String rECHARGE_REQUEST_MOBILENO, final String unm11) throws Exception {

        // Each call builds and shows its own non-cancelable spinner, which the handler below
        // dismisses when the worker thread reports back.
        final Dialog progressDialog1 = new Dialog(ActivityMainFOS.this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater inflat = LayoutInflater.from(ActivityMainFOS.this);
        View view = inflat.inflate(R.layout.remove_border_pdialog, null);
        progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog1.setContentView(view);
        WindowManager.LayoutParams wmlp = progressDialog1.getWindow().getAttributes();
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog1.getWindow().setAttributes(wmlp);
        progressDialog1.setCancelable(false);
        progressDialog1.show();


        // The Thread subclass keeps the response in its field res; the worker writes it and the
        // main thread reads it only after receiving the message, and message passing orders the
        // write before the read.
        Thread thr = new Thread() {
            String res = "";

            public void run() {
                try {
                    // Any exception becomes an empty response, which ends in the "Child not
                    // available." dialog.
                    res = CustomHttpClient.executeHttpGet(urll);
                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }
                Message grpmsg = Message.obtain();
                // The handler acts only on what == 2.
                grpmsg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                grpmsg.setData(b);
                grpmessageHandler2.sendMessage(grpmsg);
            }

            // This Handler is built while the Thread object is constructed on the calling main
            // thread, so the no-argument constructor binds it to the main Looper and handleMessage
            // runs on the UI thread, where views and dialogs may be touched.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);

                    if (grpmsg2.what == 2) {
                        // The spinner is dismissed first, whatever the outcome.
                        progressDialog1.dismiss();

                        List<ChildBean> details = new ArrayList<>();

                        if (res != null && !res.equals("")) {
                            try {
                                // The response is expected to be a single JSON object; wrapping it
                                // in brackets parses it as a one-element array, and the loop keeps
                                // the Status and Data of the last element.
                                res = "[" + res + "]";
                                JSONArray parentArray1 = new JSONArray(res);
                                String status = "", data = "";
                                for (int r = 0; r < parentArray1.length(); r++) {
                                    JSONObject parentObject1 = parentArray1.getJSONObject(r);

                                    status = parentObject1.getString("Status").trim();
                                    // Data holds a JSON array as text and is parsed again below.
                                    data = parentObject1.getString("Data").trim();
                                }

                                // Only a Status of "True", in any case, fills the list; any other
                                // status leaves it empty, which leads to the info dialog.
                                if (status.equalsIgnoreCase("True")) {
                                    ChildBean etl = null;
                                    JSONArray parentArray2 = new JSONArray(data);
                                    details.clear();

                                    for (int r = 0; r < parentArray2.length(); r++) {

                                        JSONObject parentObject2 = parentArray2.getJSONObject(r);
                                        etl = new ChildBean();
                                        // These five keys are required: a missing one throws a
                                        // JSONException that the outer catch turns into an empty
                                        // list, so a single bad row gives "Child not available."
                                        // for the whole response.
                                        etl.setUserId(parentObject2.getString("UserId").trim());
                                        etl.setUserName(parentObject2.getString("UserName").trim());
                                        etl.setFirstName(parentObject2.getString("FirstName").trim());
                                        etl.setLastName(parentObject2.getString("LastName").trim());
                                        etl.setMobileNo(parentObject2.getString("MobileNo").trim());

                                        // Balance is optional; when it is missing or unreadable
                                        // the row shows "0".
                                        try {
                                            etl.setBalance(parentObject2.getString("Balance").trim());
                                        } catch (Exception e) {
                                            etl.setBalance("0");
                                        }
                                        details.add(etl);
                                    }
                                } else {
                                    details.clear();
                                }
                            } catch (Exception e) {
                                details.clear();
                            }
                        } else {
                            details.clear();
                        }

                        // Every failure path leaves the list empty and shows the info dialog;
                        // otherwise a full-screen search dialog lists the children.
                        if (details.size() <= 0) {
                            getInfoDialog("Child not available.");
                        } else {

                            final Dialog viewDialog11234 = new Dialog(ActivityMainFOS.this);
                            viewDialog11234.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                            viewDialog11234.requestWindowFeature(Window.FEATURE_NO_TITLE);

                            LayoutInflater inflater12345 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                            View alertLayout123457890 = inflater12345.inflate(R.layout.contactsearchh, null);
                            viewDialog11234.setContentView(alertLayout123457890);
                            // Full-screen size is set after setContentView so the window fills the
                            // display.
                            viewDialog11234.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                            try {
                                viewDialog11234.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                viewDialog11234.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                            } catch (Exception e) {
                            }

                            viewDialog11234.show();

                            final TextView texttitle1345 = (TextView) alertLayout123457890.findViewById(R.id.texttitle110);
                            final EditText et = (EditText) alertLayout123457890.findViewById(R.id.EditText01);
                            Button btnok12 = (Button) alertLayout123457890.findViewById(R.id.rechbtnhghtariff);

                            ListView lvx = (ListView) alertLayout123457890.findViewById(R.id.ListView01);

                            et.setText("");
                            // The title shows "mobile - name" for the account whose children are
                            // listed.
                            texttitle1345.setText(rECHARGE_REQUEST_MOBILENO + " - " + unm11);


                            // The same list is passed as both the display list and the filter
                            // source; the filter later replaces only the display reference, so the
                            // full source stays intact for resets.
                            final ChildAdapter adapterChild = new ChildAdapter(ActivityMainFOS.this, details, details, viewDialog11234, usertyp);
                            lvx.setAdapter(adapterChild);
                            adapterChild.notifyDataSetChanged();


                            // Searching runs when the button is tapped, not on each keystroke.
                            // Empty text after trimming sends the "-" sentinel, which restores the
                            // full list; e.g. "  ram " becomes "ram" and matches any name or
                            // number containing it, ignoring case.
                            btnok12.setOnClickListener(new OnClickListener() {
                                public void onClick(View v) {

                                    String serchTxt = et.getText().toString().trim();


                                    if (serchTxt.length() <= 0) {
                                        adapterChild.getFilter().filter("-");

                                    } else {
                                        adapterChild.getFilter().filter(serchTxt);

                                    }
                                }
                            });

                        }


                    }
                }
            };


        };
        thr.start();

    }

    /**
     * Loads the children of one chosen child with the same spinner, thread, handler and parsing
     * flow as doRequestChild. The URL is built inside the worker thread from the child's id and
     * mobile number, the dialog title uses that child's mobile number and name, and the depth
     * passed in goes to the new adapter.
     */
    private void doRequestChildTree(final int usertyp, final String idd, final String mmm, final String unm) throws Exception {

        final Dialog progressDialog1 = new Dialog(ActivityMainFOS.this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater inflat = LayoutInflater.from(ActivityMainFOS.this);
        View view = inflat.inflate(R.layout.remove_border_pdialog, null);
        progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog1.setContentView(view);
        WindowManager.LayoutParams wmlp = progressDialog1.getWindow().getAttributes();
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog1.getWindow().setAttributes(wmlp);
        progressDialog1.setCancelable(false);
        progressDialog1.show();


        Thread thr = new Thread() {
            String res = "";

            public void run() {
                try {
                    // idd and mmm replace the <uid> and <umob> placeholders without URL encoding.
                    String urlstring = "https://recharge-portal.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&UserId=<uid>&ApiAuthKey=<imei>&UserMobileNo=<umob>";
                    String url = urlstring.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
                    url = url.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                    url = url.replaceAll("<uid>", idd);
                    url = url.replaceAll("<umob>", mmm);

                    // Reading SharedPreferences from this worker thread is allowed; their read
                    // methods are thread-safe.
                    String imi = PreferenceManager.getDefaultSharedPreferences(ActivityMainFOS.this).getString("imeiprefrence", "12345678901254");
                    url = url.replaceAll("<imei>", imi);
                    res = CustomHttpClient.executeHttpGet(url);
                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }
                Message grpmsg = Message.obtain();
                grpmsg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                grpmsg.setData(b);
                grpmessageHandler2.sendMessage(grpmsg);
            }

            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);

                    if (grpmsg2.what == 2) {
                        progressDialog1.dismiss();

                        List<ChildBean> details = new ArrayList<>();

                        if (res != null && !res.equals("")) {
                            try {
                                // Same single-object wrapping as the top-level loader: the last
                                // element's Status and Data win.
                                res = "[" + res + "]";
                                JSONArray parentArray1 = new JSONArray(res);
                                String status = "", data = "";
                                for (int r = 0; r < parentArray1.length(); r++) {
                                    JSONObject parentObject1 = parentArray1.getJSONObject(r);

                                    status = parentObject1.getString("Status").trim();
                                    data = parentObject1.getString("Data").trim();
                                }

                                if (status.equalsIgnoreCase("True")) {
                                    ChildBean etl = null;
                                    JSONArray parentArray2 = new JSONArray(data);
                                    details.clear();

                                    for (int r = 0; r < parentArray2.length(); r++) {

                                        JSONObject parentObject2 = parentArray2.getJSONObject(r);
                                        etl = new ChildBean();
                                        etl.setUserId(parentObject2.getString("UserId").trim());
                                        etl.setUserName(parentObject2.getString("UserName").trim());
                                        etl.setFirstName(parentObject2.getString("FirstName").trim());
                                        etl.setLastName(parentObject2.getString("LastName").trim());
                                        etl.setMobileNo(parentObject2.getString("MobileNo").trim());

                                        try {
                                            etl.setBalance(parentObject2.getString("Balance").trim());
                                        } catch (Exception e) {
                                            etl.setBalance("0");
                                        }
                                        details.add(etl);
                                    }
                                } else {
                                    details.clear();
                                }
                            } catch (Exception e) {
                                details.clear();
                            }
                        } else {
                            details.clear();
                        }

                        // An empty child list at this level shows the info dialog instead of a new
                        // list dialog.
                        if (details.size() <= 0) {
                            getInfoDialog("Child not available.");
                        } else {

                            final Dialog viewDialog11234 = new Dialog(ActivityMainFOS.this);
                            viewDialog11234.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                            viewDialog11234.requestWindowFeature(Window.FEATURE_NO_TITLE);

                            LayoutInflater inflater12345 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                            View alertLayout123457890 = inflater12345.inflate(R.layout.contactsearchh, null);
                            viewDialog11234.setContentView(alertLayout123457890);
                            viewDialog11234.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                            try {
                                viewDialog11234.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                viewDialog11234.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                            } catch (Exception e) {
                            }

                            viewDialog11234.show();

                            final TextView texttitle1345 = (TextView) alertLayout123457890.findViewById(R.id.texttitle110);
                            final EditText et = (EditText) alertLayout123457890.findViewById(R.id.EditText01);
                            Button btnok12 = (Button) alertLayout123457890.findViewById(R.id.rechbtnhghtariff);

                            ListView lvx = (ListView) alertLayout123457890.findViewById(R.id.ListView01);

                            et.setText("");
                            // The title names the child whose downline is shown, not the logged-in
                            // account.
                            texttitle1345.setText(mmm + " - " + unm);


                            final ChildAdapter adapterChild = new ChildAdapter(ActivityMainFOS.this, details, details, viewDialog11234, usertyp);
                            lvx.setAdapter(adapterChild);
                            adapterChild.notifyDataSetChanged();


                            btnok12.setOnClickListener(new OnClickListener() {
                                public void onClick(View v) {

                                    String serchTxt = et.getText().toString().trim();


                                    if (serchTxt.length() <= 0) {
                                        adapterChild.getFilter().filter("-");

                                    } else {
                                        adapterChild.getFilter().filter(serchTxt);

                                    }
                                }
                            });

                        }


                    }
                }
            };


        };
        thr.start();

    }

    /**
     * Rows for one level of downline. items is the list currently shown, items22 is the full
     * source that searches filter from, and usertyp is the depth that decides whether rows offer a
     * drill-down; the row buttons reduce that depth by one before acting.
     */
    public class ChildAdapter extends BaseAdapter {
        /**
         * Created on first use by getFilter and reused for later searches.
         */
        private Filter fRecords;
        private Activity activity;
        private LayoutInflater inflater = null;
        private List<ChildBean> items22;
        private List<ChildBean> items;
        private int usertyp;
        private Dialog viewDialog112344;

        public ChildAdapter(Activity a, List<ChildBean> detaillist, List<ChildBean> detaillist22, final Dialog viewDialog1123,
                            int usertyp2) {
            activity = a;

            items = detaillist;
            usertyp = usertyp2;
            items22 = detaillist22;
            viewDialog112344 = viewDialog1123;

            inflater = (LayoutInflater) activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

        }

        public Filter getFilter() {
            if (fRecords == null)
                fRecords = new RecordFilter();
            return fRecords;
        }

        @Override
        public int getCount() {
            // The count follows the current display list, which the filter swaps out.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint({"SimpleDateFormat", "DefaultLocale"})
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled row view is reused when offered, so every label and button visibility is
            // set again below for each position, so no state is left over from the row it showed
            // before.
            if (convertView == null)
                view = inflater.inflate(R.layout.childtreelistrow, null);

            TextView childname = (TextView) view.findViewById(R.id.childname);
            TextView childmobile = (TextView) view.findViewById(R.id.childmobile);
            TextView childbalance = (TextView) view.findViewById(R.id.childbalance);


            Button btntansfer = (Button) view.findViewById(R.id.btntransfer);
            Button btnreverttansfer = (Button) view.findViewById(R.id.btnrevert);
            Button btnchild = (Button) view.findViewById(R.id.btnchild);

            final ChildBean child = items.get(position);

            // The label reads "UserName (FirstName LastName)", e.g. "ram01 (Ram Kumar)".
            String usernm = child.getUserName() + " (" + child.getFirstName() + " " + child.getLastName() + ")";

            childname.setText("" + usernm);
            childmobile.setText("" + child.getMobileNo());
            childbalance.setText("" + child.getBalance());

            // A depth above 1 shows the drill-down button; transfer and revert are shown at every
            // depth.
            if (usertyp > 1) {
                btnchild.setVisibility(View.VISIBLE);
                btntansfer.setVisibility(View.VISIBLE);
                btnreverttansfer.setVisibility(View.VISIBLE);
            } else {
                btnchild.setVisibility(View.GONE);
                btntansfer.setVisibility(View.VISIBLE);
                btnreverttansfer.setVisibility(View.VISIBLE);
            }

            // Each listener captures this row's child. Transfer dismisses the list dialog,
            // finishes the dashboard and opens PaytransferActivity with the child's mobile number
            // under the extra "paymobile".
            btntansfer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // usertyp is the adapter's field, so this decrement applies to every row of
                    // this adapter, not just the tapped one.
                    usertyp = usertyp - 1;

                    String mmmm = child.getMobileNo();
                    viewDialog112344.dismiss();
                    try {
                        finish();
                        Intent int1 = new Intent(ActivityMainFOS.this, PaytransferActivity.class);
                        int1.putExtra("paymobile", mmmm);
                        startActivity(int1);
                        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

                    } catch (Exception e) {
                    }
                }
            });

            // Revert follows the same steps but opens PayrevertActivity with the same "paymobile"
            // extra.
            btnreverttansfer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    usertyp = usertyp - 1;

                    String mmmm = child.getMobileNo();
                    viewDialog112344.dismiss();
                    try {
                        finish();
                        Intent int1 = new Intent(ActivityMainFOS.this, PayrevertActivity.class);
                        int1.putExtra("paymobile", mmmm);
                        startActivity(int1);
                        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

                    } catch (Exception e) {
                    }
                }
            });


            // Drill-down dismisses the current dialog and loads this child's children with the
            // depth already reduced by one; e.g. an admin list at 4 opens a level at 3, then 2,
            // then 1, and rows at depth 1 no longer show the button.
            btnchild.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    usertyp = usertyp - 1;

                    String mmmm = child.getMobileNo();
                    String iddd = child.getUserId();
                    String unmm = child.getUserName();

                    viewDialog112344.dismiss();
                    try {

                        // Exceptions from starting the request are swallowed, leaving no dialog on
                        // screen.
                        doRequestChildTree(usertyp, iddd, mmmm, unmm);

                    } catch (Exception e) {
                    }
                }
            });


            return view;
        }


        // filter class

        private class RecordFilter extends Filter {

            /**
             * A null constraint or the "-" sentinel returns the whole source list. Any other text
             * keeps the rows whose user name, first name, last name or mobile number contains it,
             * ignoring case; e.g. "98" keeps a row with mobile "9876543210".
             */
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // NOTE: this function is *always* called from a background
                // thread, and
                // not the UI thread.
                FilterResults result = new FilterResults();
                if (constraint != null && !constraint.equals("-")) { // search filter

                    List<ChildBean> filt = new ArrayList<ChildBean>();
                    // Filtering always starts from the full source, so a new search after a
                    // narrower one still sees every row.
                    for (ChildBean lItem : items22) { // the original list data
                        if (lItem.getUserName().toUpperCase().contains(constraint.toString().toUpperCase()) ||
                                lItem.getFirstName().toUpperCase().contains(constraint.toString().toUpperCase()) ||
                                lItem.getLastName().toUpperCase().contains(constraint.toString().toUpperCase()) ||
                                lItem.getMobileNo().toUpperCase().contains(constraint.toString().toUpperCase())) {
                            filt.add(lItem);
                        }
                    }

                    // count and values are set together so publishResults can read either.
                    result.count = filt.size();
                    result.values = filt;
                } else { // original data
                    result.values = items22;
                    result.count = items22.size();

                }
                return result;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Either way the display list is replaced and the view refreshed, so a search with
                // no matches shows an empty list rather than the previous rows.
                if (results.count == 0) {
                    // publishResults runs on the UI thread, so swapping the list and notifying
                    // here is done on the thread the ListView reads from.
                    items = (List<ChildBean>) results.values;
                    ChildAdapter.this.notifyDataSetChanged();
                } else {
                    items = (List<ChildBean>) results.values;
                    ChildAdapter.this.notifyDataSetChanged();
                }

            }

        }

    }

    /**
     * Fetches the news text on a worker thread and shows it in the marquee; when several URLs are
     * passed, only the last response is kept.
     */
    public class DownloadNews extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            String response = "";
            for (String url : urls) {
                try {
                    // If the call returns null, toString throws and the catch turns the response
                    // into an empty string.
                    response = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("news=" + response);
                } catch (Exception e) {
                    e.printStackTrace();
                    response = "";
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null && !result.equals("")) {
                    // The text is repeated three times with runs of spaces between copies so the
                    // marquee looks continuous; Html.fromHtml renders any markup in it, e.g.
                    // "<b>Offer</b>" shows in bold.
                    textnews.setText(Html.fromHtml(result.trim() + "                           " + result.trim() + "                                  " + result.trim()));
                } else {
                    textnews.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
                textnews.setText("");
            }
        }
    }

    /**
     * Fetches the balance on a worker thread; onPostExecute runs on the UI thread and updates the
     * header and drawer labels.
     */
    public class DownloadBal extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            String response = "";
            for (String urll : urls) {
                try {
                    response = CustomHttpClient.executeHttpGet(urll).toString();
                    System.out.println("bal=" + response);

                } catch (Exception e) {
                    e.printStackTrace();
                    response = "";
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null or empty response leaves both labels unchanged.
            if (result != null) {

            } else {
                return;
            }
            if (result.equals("")) {
                return;
            }

            try {

                String bal = "";
                // Two-stage parse: the outer object is wrapped into an array to read Status and
                // Data, then Data, which holds an object as text, is wrapped again to read
                // Balance. E.g. {"Status":"True","Data":"{\"Balance\":\"250.50\"}"} gives "₹
                // 250.50". If Data held an array, the second wrap would nest arrays, getJSONObject
                // would throw and the labels would stay unchanged.
                result = "[" + result + "]";
                JSONArray parentArray21 = new JSONArray(result);
                String avbalres = "", avalbal = "";
                for (int r = 0; r < parentArray21.length(); r++) {
                    JSONObject parentObject21 = parentArray21.getJSONObject(r);

                    avbalres = parentObject21.getString("Status").trim();
                    avalbal = parentObject21.getString("Data").trim();
                }

                // Any Status other than "True" leaves the labels unchanged.
                if (avbalres.equalsIgnoreCase("True")) {

                    result = "[" + avalbal + "]";
                    JSONArray parentArray21x = new JSONArray(result);
                    for (int r = 0; r < parentArray21x.length(); r++) {
                        JSONObject parentObject21x = parentArray21x.getJSONObject(r);
                        bal = parentObject21x.getString("Balance").trim();
                    }


                    balancetext.setText("₹ " + bal);
                    // The drawer label is written after the header label in the same try block, so
                    // an exception here leaves the header already updated.
                    txtmenubalance.setText("₹ " + bal);
                }


            } catch (Exception e) {

            }

        }

    }

    /**
     * Same request and two-stage parse as DownloadBal, but it writes only the drawer label;
     * balanceMethodmenu starts it when the drawer opens.
     */
    public class DownloadBalmenu extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            String response = "";
            for (String urll : urls) {
                try {

                    response = CustomHttpClient.executeHttpGet(urll).toString();
                    System.out.println("bal=" + response);

                } catch (Exception e) {
                    e.printStackTrace();
                    response = "";
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {

            } else {
                return;
            }
            if (result.equals("")) {
                return;
            }

            try {

                String bal = "";
                result = "[" + result + "]";
                JSONArray parentArray21 = new JSONArray(result);
                String avbalres = "", avalbal = "";
                for (int r = 0; r < parentArray21.length(); r++) {
                    JSONObject parentObject21 = parentArray21.getJSONObject(r);

                    avbalres = parentObject21.getString("Status").trim();
                    avalbal = parentObject21.getString("Data").trim();
                }

                if (avbalres.equalsIgnoreCase("True")) {

                    result = "[" + avalbal + "]";
                    JSONArray parentArray21x = new JSONArray(result);
                    for (int r = 0; r < parentArray21x.length(); r++) {
                        JSONObject parentObject21x = parentArray21x.getJSONObject(r);
                        bal = parentObject21x.getString("Balance").trim();
                    }

                    txtmenubalance.setText("₹ " + bal);
                }


            } catch (Exception e) {

            }

        }

    }

    /**
     * Reads the version number published on the store page by scraping its HTML with Jsoup, then
     * offers an update when that number differs from the built-in one and counts as newer.
     */
    public class Downloaderapp extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            String response = "";

            try {

                try {
                    // Fetches the page through CustomHttpClient.mapUrl with a 10 s timeout and a
                    // desktop user agent, takes the last div containing "Current Version", goes up
                    // to its parent, and takes the own text of its last span. If any step finds
                    // nothing, the next call throws and the catch turns the response into an empty
                    // string.
                    response = Jsoup.connect(CustomHttpClient.mapUrl("http://play.google.com/store/apps/details?id=com.zalnotix.gsrecharge&hl=en"))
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
                    response = "";
                }
            } catch (Exception e) {
                response = "";
            }
            System.out.println("response=" + response);
            return response;

        }

        @Override
        protected void onPostExecute(String result) {
            // "yesno" is set to "no" before the result is checked, so even a failed scrape turns
            // off the check on later launches.
            try {
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(contt);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("yesno", "no");
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                if (result == null || result.equals("")) {
                    return;
                }
                // Only text of 3 to 5 characters is taken as a version; e.g. "2.7" or "2.10" pass,
                // while longer text such as "Varies with device" is ignored.
                if (result.length() == 3 || result.length() == 4 || result.length() == 5) {

                } else {
                    return;
                }


                try {

                    System.out.println("app_ver=2.6=gplay=" + result);
                    // Compared with the built-in "2.6": an identical value does nothing, and a
                    // different value shows the prompt only when AppUtils.isNewerVersion(built-in,
                    // store) returns true.
                    String verr = "2.6";
                    boolean isequals = verr.equalsIgnoreCase(result.trim());
                    if (!isequals) {
                        if (AppUtils.isNewerVersion(verr, result.trim())) {

                            getInfoDialogapp("We have noticed that you are using an older version (2.6) of GS Recharge. So we reccommend you to upgrade to the latest version (" + result + ") for new features.");
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Slider adapter over the list it was given; it keeps the reference passed in,
     * AppUtils.bannerlist at both call sites.
     */
    public class AdapterMainSlider extends SliderAdapter {

        private List<BannerBean> bannrList;


        public AdapterMainSlider(List<BannerBean> creditList) {
            this.bannrList = creditList;

        }

        @Override
        public int getItemCount() {
            // The count is read from the list on each call.
            return bannrList.size();
        }


        @Override
        public void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder) {
            try {
                final BannerBean dto = bannrList.get(position);

                try {
                    // BannerName holds the full image URL that GetBannerDetails built from the
                    // upload path and ImageName.
                    imageSlideViewHolder.bindImageSlide(dto.getBannerName());
                } catch (Exception e) {
                    System.out.println("error bindImageSlide img==" + e);
                }

                try {
                    // FIT_XY stretches the image to fill the slide, ignoring its aspect ratio.
                    imageSlideViewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                } catch (Exception e) {
                    System.out.println("error scale img==" + e);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void openFloatDialog() {

        // Icons and names are parallel arrays of six entries each; MyAdaptersimple takes its count
        // from the icon array, and the click listener reads the name at the same index.
        int[] menuImages32xrefresh = {R.drawable.changepin, R.drawable.spoffer,R.drawable.ic_profile, R.drawable.rechargeinquiry,
                R.drawable.alert,R.drawable.logoutblue};

        String[] NameRetfloat = {"Change PIN", "Offers", "My Profile", "General Info",
                "Notification", "Logout"};


        // A new dialog on every call; left gravity, content width and full height make it look
        // like a side drawer, and it can be cancelled with back or an outside tap.
        dialogfloating = new Dialog(ActivityMainFOS.this);
        Window window = dialogfloating.getWindow();
        dialogfloating.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogfloating.setContentView(R.layout.bottomsheet);
        try {
            dialogfloating.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
        }
        dialogfloating.setCancelable(true);
        // Size, gravity and animation are set after setContentView, on the dialog's own window.
        dialogfloating.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        dialogfloating.getWindow().getAttributes().gravity = Gravity.LEFT;
        dialogfloating.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_25;
        GridView gridviewfloat = (GridView) dialogfloating.findViewById(R.id.gridviewfloat);
        final TextView txtusertype = (TextView) dialogfloating.findViewById(R.id.txtusertype);
        final TextView txtusername = (TextView) dialogfloating.findViewById(R.id.txtusername);
        // Assigns the shared field so DownloadBal and DownloadBalmenu can write the drawer
        // balance.
        txtmenubalance = (TextView) dialogfloating.findViewById(R.id.txtmenubalance);


        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ActivityMainFOS.this);
        String usertyp = prefs.getString("ut_type", "");
        String usernam = prefs.getString("un_name", "");

        txtusertype.setText(usertyp);
        txtusername.setText(usernam);
        // The balance fetch starts after the label is bound, so the result has a view to land in.
        balanceMethodmenu();


        madpflt = new MyAdaptersimple(ActivityMainFOS.this, menuImages32xrefresh, NameRetfloat);
        gridviewfloat.setAdapter(madpflt);
        madpflt.notifyDataSetChanged();

        gridviewfloat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View v, final int position, long id) {
                String menuname = NameRetfloat[position];

                try {
                    // The drawer is closed before navigating; the isShowing check skips the
                    // dismiss when it is already gone.
                    if (dialogfloating.isShowing())
                        dialogfloating.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Logout changes only the "rememberme" flag, then finishes and opens the login
                // screen.
                if (menuname.equalsIgnoreCase("Logout")) {

                    SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(ActivityMainFOS.this);
                    SharedPreferences.Editor editor22 = prefs2.edit();
                    editor22.putBoolean("rememberme", false);
                    editor22.apply();

                    finish();
                    Intent int11 = new Intent(ActivityMainFOS.this, LoginActivity.class);
                    startActivity(int11);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

                }  else if (menuname.equalsIgnoreCase("My Profile")) {
                    finish();
                    Intent int11 = new Intent(ActivityMainFOS.this, MyProfile.class);
                    startActivity(int11);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

                } else if (menuname.equalsIgnoreCase("General Info")) {
                    finish();
                    Intent int11 = new Intent(ActivityMainFOS.this, GeninfoActivity.class);
                    startActivity(int11);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

                } else if (menuname.equalsIgnoreCase("Change PIN")) {
                    finish();
                    Intent int11 = new Intent(ActivityMainFOS.this, ChangepinActivity.class);
                    startActivity(int11);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

                }  else if (menuname.equalsIgnoreCase("Offers")) {
                    finish();
                    Intent int11 = new Intent(ActivityMainFOS.this, OffersActivity.class);
                    startActivity(int11);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (menuname.equalsIgnoreCase("Notification")) {
                    finish();
                    Intent int11 = new Intent(ActivityMainFOS.this, FCMmessageActivity.class);
                    startActivity(int11);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                }



            }
        });


        dialogfloating.show();

    }

    private void balanceMethodmenu() {

        // Same balance URL as balanceMethod, but the result goes through DownloadBalmenu and
        // updates only the drawer label.
        String urlstr = "https://recharge-portal.example/ReCharge/AndroidApi.asmx/Balance?";
        String params = "MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
        String url = urlstr + params;
        url = url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
        url = url.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
        String imi = PreferenceManager.getDefaultSharedPreferences(ActivityMainFOS.this).getString("imeiprefrence", "12345678901254");
        url = url.replaceAll("<imei>", imi);
        DownloadBalmenu mTask = new DownloadBalmenu();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        } else {
            mTask.execute(url);
        }
    }

    /**
     * Sets the grid height so that all of its rows fit, based on the first tile's height and three
     * tiles per row.
     */
    private void setDynamicHeight(GridView mGridView) {
        ListAdapter gridViewAdapter = mGridView.getAdapter();
        // Without an adapter there is nothing to measure, so the height is left unchanged.
        if (gridViewAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        int items = gridViewAdapter.getCount();
        System.out.println("items=" + items);
        int rows = 0;
        float x = 1.0F;

        // The height comes from the first tile alone, measured with unconstrained specs (0, 0), so
        // every tile is assumed to be that tall.
        View listItem = gridViewAdapter.getView(0, null, mGridView);
        listItem.measure(0, 0);
        int viwhgt = listItem.getMeasuredHeight();

        System.out.println("1Height=" + viwhgt);
        // With more than 3 items, x is items / 3 in integer division and y is the remainder; rows
        // is x + 2 when there is a remainder and x + 1 when not. E.g. 10 items give x = 3, y = 1,
        // rows = 5; 9 items give rows = 4. With 3 or fewer, the height is one tile.
        if (items > 3) {
            x = (items / 3);
            float y = (items % 3);
            System.out.println("x=" + x);
            System.out.println("y=" + y);
            if (y > 0) {
                rows = (int) (x + 2);
            } else {
                rows = (int) (x + 1);
            }

            System.out.println("rows=" + rows);
            totalHeight = viwhgt * rows;

        } else {
            totalHeight = viwhgt;
        }


        System.out.println("totalHeight=" + totalHeight);
        ViewGroup.LayoutParams params = mGridView.getLayoutParams();
        int margin = 0;
        try {
            // The margin is 20 dp converted to pixels, e.g. density 2.0 gives 40 px; if reading
            // the density fails, the margin stays 0.
            float scale = getResources().getDisplayMetrics().density;
            margin = (int) (20 * scale);
        } catch (Exception e) {
        }
        // x exceeds 8 only when there are 27 or more items, and only then is the margin added
        // twice; the ten main tiles get one margin, e.g. 5 × tile height + 40 px at density 2.0.
        if (x > 8) {
            params.height = totalHeight + (margin * 2);
        } else {
            params.height = totalHeight + (margin);
        }
        mGridView.setLayoutParams(params);

    }

    private class GetBannerDetails extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // The placeholders are filled on the worker thread; any failure returns an empty
                // string.
                String url = "https://recharge-portal.example/ReCharge/AndroidApi.asmx/MobileBannerList?MobileNo=<mobileno>&PinNo=<pinnumber>&ApiAuthKey=<imei>";
                String imi = PreferenceManager.getDefaultSharedPreferences(ActivityMainFOS.this).getString("imeiprefrence", "12345678901254");
                url = url.replaceAll("<imei>", imi);
                url = url.replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN);
                url = url.replaceAll("<mobileno>", AppUtils.RECHARGE_REQUEST_MOBILENO);

                return CustomHttpClient.executeHttpGet(url);
            } catch (Exception e) {
                return "";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The shared banner cache is cleared before parsing, so a failed parse leaves it empty
            // and the next onCreate fetches again instead of reusing old banners.
            AppUtils.bannerlist.clear();

            try {

                // The response is one object whose Data field holds a JSON array as text; an empty
                // response throws a JSONException here, caught below.
                JSONObject object1 = new JSONObject(result);
                String data = object1.getString("Data");

                JSONArray jsonarray = new JSONArray(data);

                for (int r = 0; r < jsonarray.length(); r++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(r);
                    BannerBean bean = new BannerBean();
                    // All five keys are required; a missing one throws and ends the loop, keeping
                    // the banners already added.
                    String Id = jsonobject.getString("Id").trim();
                    String BannerName = jsonobject.getString("BannerName").trim();
                    String BannerUrl = jsonobject.getString("BannerUrl").trim();
                    String ImageName = jsonobject.getString("ImageName").trim();
                    String IsActive = jsonobject.getString("IsActive").trim();

                    // The displayed image URL is built from the upload path and ImageName,
                    // replacing the BannerName sent by the server.
                    BannerName = "https://recharge-portal.example/Recharge/uploadimages/" + ImageName;
                    BannerName = new String(BannerName);

                    // Only banners with IsActive "true", in any case, are kept.
                    if (IsActive.equalsIgnoreCase("true")) {
                        bean.setId(Id);
                        bean.setBannerName(BannerName);
                        bean.setBannerUrl(BannerUrl);
                        bean.setImageName(ImageName);
                        bean.setIsActive(IsActive);
                        AppUtils.bannerlist.add(bean);
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // The adapter is attached only when at least one banner was kept; otherwise the
                // slider is left as it was.
                if (AppUtils.bannerlist.size()>0){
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
     * Grid adapter for the drawer tiles, pairing each name with the icon at the same index.
     */
    private class MyAdaptersimple extends BaseAdapter {
        private Context context;

        private String[] Menunm;
        private int[] menuImages;

        public MyAdaptersimple(Context c, int[] menuImages2, String[] Menunm2) {
            this.context = c;
            this.menuImages = menuImages2;
            Menunm = Menunm2;

        }

        public int getCount() {

            // The count is the icon array's length, so the name array needs at least as many
            // entries.
            return menuImages.length;

        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        public View getView(int position, View convertView, ViewGroup parent) {
            View grid;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A recycled tile view is reused when offered; its text and image are set again for
            // every position.
            if (convertView == null) {
                grid = new View(context);
                grid = inflater.inflate(R.layout.design_gridnew, null);
            } else {
                grid = (View) convertView;
            }

            TextView textView = (TextView) grid.findViewById(R.id.text_grid);
            ImageView imageView = (ImageView) grid.findViewById(R.id.image_grid);
            textView.setText(Menunm[position]);
            imageView.setImageResource(menuImages[position]);

            return grid;

        }

    }

    /**
     * Checks the account's AEPS status and rights on the server, showing the shared spinner while
     * the request runs and dismissing it when the result arrives.
     */
    private class GetAepsStatus extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog13.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {

                String url = "https://recharge-portal.example/ReCharge/Ekoaeps.asmx/CHECKAEPSStatus?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
                url = url.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                url = url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
                String imi = PreferenceManager.getDefaultSharedPreferences(ActivityMainFOS.this).getString("imeiprefrence", "12345678901254");
                url = url.replaceAll("<imei>", imi);
                return CustomHttpClient.executeHttpGet(url);


            } catch (Exception e) {
                Log.e("hjbjfbjd", "AEPS_Status  Error :  " + e);
                return "";
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            progressDialog13.dismiss();
            try {
                Log.e("gfgd45fg", "response : " + response);
                // The response is an object with status and message; aEPSRights holds a nested
                // object, read as text and parsed again.
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");

                Log.e("gfgd45fg", "status : " + status);
                Log.e("gfgd45fg", "message : " + message);

                // AepsDmtValidate opens only when status, AEPSStatus and AEPSRights are all
                // "true", in any case; any other combination, e.g. AEPSRights "false", shows the
                // server's message as a toast.
                if (status.toLowerCase().equalsIgnoreCase("true")) {
                    String jsonarray = jsonObject.getString("aEPSRights");
                    JSONObject jsonObject1 = new JSONObject(jsonarray);
                    String strAEPSRights = jsonObject1.getString("AEPSRights");
                    String strAEPSStatus = jsonObject1.getString("AEPSStatus");

                    Log.e("gfgd45fg", "strAEPSRights : " + strAEPSRights);
                    Log.e("gfgd45fg", "strAEPSStatus : " + strAEPSStatus);

                    if (strAEPSStatus.toLowerCase().equalsIgnoreCase("true")) {
                        if (strAEPSRights.toLowerCase().equalsIgnoreCase("true")) {
                            finish();
                            Intent int11 = new Intent(ActivityMainFOS.this, AepsDmtValidate.class);
                            startActivity(int11);
                            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                        }else {
                            Toast.makeText(ActivityMainFOS.this, message, Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(ActivityMainFOS.this, message, Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(ActivityMainFOS.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure, including the empty string from a failed request, shows the
                // exception's message as a toast.
                Toast.makeText(ActivityMainFOS.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
