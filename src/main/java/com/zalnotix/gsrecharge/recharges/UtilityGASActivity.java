/*
 * Lets a user pick a gas provider, optionally look up the customer's bill, and send a bill-payment
 * command to the recharge server, while showing the account balance and the last five
 * transactions. onCreate loads the stored login into the static AppUtils fields, wires every view
 * and listener, and starts the first balance fetch. The three provider arrays run in parallel and
 * are indexed by spinner position. Proceed validates the form, builds a space-separated "BP"
 * command and hands it to createConfirmDialog, which sends it through fastrechargeMethodut or
 * doRequest depending on the stored "fastrech" flag. Network work runs off the main thread and
 * comes back through Handlers or AsyncTask.onPostExecute, and onResume/onPause start and stop a
 * 5-second transaction poll.
 */
package com.zalnotix.gsrecharge.recharges;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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

/**
 * Activity for gas bill payment. Its state lives in view fields and in the static AppUtils
 * credentials. Several inner classes and anonymous threads read that state and post results back
 * to the main thread.
 */
public class UtilityGASActivity extends Activity {
    /**
     * Shows the balance text from DownloadBal. The proceed handler parses this text as a number to
     * check that the balance covers the amount.
     */
    private TextView textuserbalance;
    /**
     * Mirrors the "fastrech" preference. Its state picks the fast or the dialog-based sending path
     * at confirm time.
     */
    private CheckBox chkbxfastrechut;
    /**
     * Consumer or account number, depending on the operator. The hint switches between the two,
     * and the field is capped at 16 characters in onCreate.
     */
    private EditText rechedtmobile;
    private EditText rechedtbillunit;
    private EditText rechedtcycle;
    private Button rechbtnphbook;
    /**
     * Filled from a customer-info lookup or typed by hand. Its spaces become underscores inside
     * the payment command.
     */
    private EditText rechedtname;
    /**
     * Amount field, capped at 8 characters and also filled by the customer-info lookup.
     */
    private EditText rechedtamount;
    private Spinner rechspinoperator;
    private ImageView imgrefresh;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private Button utbtncustinfo;
    private Button rechbtnproceed;
    private Button rechbtnproceedcancel;
    private ImageView imageViewback;
    private TableRow tablerowcycle;
    private TableRow tablerowbillunit;
    private TableRow tablerowbillgroup;
    /**
     * WhatsApp number that the proceed handler requires to be exactly 10 characters. It can be
     * filled from a picked contact with request code 6.
     */
    private EditText rechedtmobilecust;
    private Button rechbtnphbookcust;
    /**
     * Bill group, required only for MahanagarGasLimited. Its row is shown only when that operator
     * is selected.
     */
    private EditText rechedtbillgroup;

    /**
     * Display names, with index 0 as the "no operator" placeholder. The selected name is put as-is
     * into the payment command and compared by exact text elsewhere in this class.
     */
    private final String[] gasProviders1={"Select Operator...","ADANIGAS","MahanagarGasLimited","IndraprastGas",
            "GujaratGascompanyLimited","HaryanaCitygas","SitiEnergyGas","BharatGas",
            "TripuraNaturalGasCompanyLtd","SabarmatiGasLimited","UniqueCentralPipedGasesPvtLtd",
            "VadodaraGasLimited","AavantikaGasLtd","HPGas","IndaneGas"};

    /**
     * Operator codes for the customer-info lookup, aligned by index with gasProviders1. An empty
     * entry means no lookup is offered. The Indanegas, Bharatgas and Hpgas codes are sent to a
     * different fetch endpoint from the rest.
     */
    private final String[] gasProvidersinfo1={"","ADGL","MHGL","IPGL",
            "GJGL","HCGL","SIGL","Bharatgas",
            "TNGL","SBGL","UCPG",
            "VDGL","AVGL","Hpgas","Indanegas"};

    /**
     * Spinner icons aligned by index with the two arrays above. All three must keep the same
     * length and order.
     */
    private final Integer[] gasProvidersImages1={R.drawable.selectopt,R.drawable.adani,R.drawable.mgas,R.drawable.igl,
            R.drawable.ggas,R.drawable.hcg,R.drawable.sitigas,R.drawable.bharatgas,
            R.drawable.tngcl,R.drawable.sabarmatigas,R.drawable.ucpgl,
            R.drawable.vadogas,R.drawable.avantikagas,R.drawable.hpgas,R.drawable.indanegas};

    /**
     * Working copies that onCreate fills from the three constant arrays. All later lookups go
     * through these, so every index refers to the same provider in each.
     */
    private String[] menuItemsoperatorHome={};
    private Integer[] mThumbIdsfinaloperator={};
    private String[] menuItemsoperatorInfo={};


    /**
     * Shared with HLVAdapter by reference. DownloadLast clears and refills it on the main thread,
     * then installs a new adapter over it.
     */
    private List<ModelClassLastTransaction> detaillist= new ArrayList<ModelClassLastTransaction>();

    /**
     * Created when the activity is constructed on the main thread, so the runner's callbacks run
     * on the main looper.
     */
    private Handler hand=new Handler();
    // Refreshes the last transactions every 5 seconds while the screen is visible
    private Runnable runner = new Runnable() {
        // Reposts itself before calling showLast5, so the 5-second cycle continues even if
        // showLast5 throws.
        public void run() {
            try {
                hand.postDelayed(runner,5000);
                showLast5();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or they would all return null.
        setContentView(R.layout.utilitygas_screen);

        textuserbalance=(TextView)findViewById(R.id.textuserbalance);
        chkbxfastrechut=(CheckBox)findViewById(R.id.chkbxfastrechut);

        rechedtmobile=(EditText)findViewById(R.id.rechedtmobile);
        rechbtnphbook=(Button)findViewById(R.id.rechbtnphbook);
        rechedtname=(EditText)findViewById(R.id.rechedtname);

        rechedtamount=(EditText)findViewById(R.id.rechedtamount);

        rechspinoperator=(Spinner)findViewById(R.id.rechspinoperator);
        imgrefresh=(ImageView)findViewById(R.id.imgrefresh);

        mRecyclerView=(RecyclerView)findViewById(R.id.recycler_view);

        utbtncustinfo=(Button)findViewById(R.id.utbtncustinfo);
        rechbtnproceed=(Button)findViewById(R.id.rechbtnproceed);
        rechbtnproceedcancel=(Button)findViewById(R.id.rechbtnproceedcancel);
        imageViewback=(ImageView)findViewById(R.id.imageViewback);

        tablerowcycle=(TableRow)findViewById(R.id.tablerowcycle);
        rechedtcycle=(EditText)findViewById(R.id.rechedtcycle);
        tablerowbillunit=(TableRow)findViewById(R.id.tablerowbillunit);
        rechedtbillunit=(EditText)findViewById(R.id.rechedtbillunit);
        tablerowbillgroup=(TableRow)findViewById(R.id.tablerowbillgroup);
        rechedtbillgroup=(EditText)findViewById(R.id.rechedtbillgroup);

        rechedtmobilecust=(EditText)findViewById(R.id.rechedtmobilecust);
        rechbtnphbookcust=(Button)findViewById(R.id.rechbtnphbookcust);

        Button btn_recharge =findViewById(R.id.btn_recharge);
        Button btn_dth =findViewById(R.id.btn_dth);
        Button btn_postpaid =findViewById(R.id.btn_postpaid);
        Button btn_fastag =findViewById(R.id.btn_fastag);


        // The stored username and PIN go into static AppUtils fields. Every URL builder and the
        // payment command read them from there, and empty strings are used when nothing is stored.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(UtilityGASActivity.this);
        AppUtils.RECHARGE_REQUEST_MOBILENO=prefs.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN=prefs.getString("pin", "");


        // Restores the fast-recharge checkbox from the same preference that its click listener
        // writes.
        boolean ischkbxfastrechut=prefs.getBoolean("fastrech",false);

        chkbxfastrechut.setChecked(ischkbxfastrechut);

        // The three arrays are switched together, so an index taken from the spinner stays valid
        // in the info and image arrays.
        menuItemsoperatorHome=gasProviders1;
        mThumbIdsfinaloperator=gasProvidersImages1;
        menuItemsoperatorInfo=gasProvidersinfo1;


        // The names are passed through AppUtils.arrayToString and split again on commas. Later
        // code indexes menuItemsoperatorInfo with positions from this array, so the round trip
        // must give back one entry per provider.
        menuItemsoperatorHome = AppUtils.arrayToString(menuItemsoperatorHome).split(",");

        // CustomAdapter gets the names and the icons in parallel. The spinner position therefore
        // matches the index into both.
        CustomAdapter adapter=new CustomAdapter(UtilityGASActivity.this, R.layout.spinner,menuItemsoperatorHome,mThumbIdsfinaloperator);
        rechspinoperator.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Starts on the placeholder, so the proceed and lookup handlers reject the form until a
        // real operator is chosen.
        rechspinoperator.setSelection(0);

        // Each navigation button finishes this screen before starting the next one, so this
        // activity does not stay on the back stack.
        btn_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
                Intent i=new Intent(UtilityGASActivity.this, UtilityActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);

            }
        });

        btn_dth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });



        btn_postpaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
                Intent i=new Intent(UtilityGASActivity.this, UtilityActivityInsurance.class);
                startActivity(i);
                overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);

            }
        });

        btn_fastag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
                Intent i=new Intent(UtilityGASActivity.this, UtilityActivityFastag.class);
                startActivity(i);
                overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);

            }
        });



        // Saves the checkbox state at once with apply(). createConfirmDialog reads the preference
        // again each time it opens, so the change applies to the next confirmation.
        chkbxfastrechut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                boolean checkboxFastrechut=chkbxfastrechut.isChecked();

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(UtilityGASActivity.this);
                Editor prefseditor= prefs.edit();
                prefseditor.putBoolean("fastrech", checkboxFastrechut);
                prefseditor.apply();

            }
        });


        // Changes the form to fit the operator. Position 0 hides the lookup button and all
        // optional rows, an empty info code hides the lookup button, and MahanagarGasLimited alone
        // shows the bill-group row.
        rechspinoperator.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int pos, long id) {
                // Both arrays are indexed by the same spinner position. That works only while they
                // stay aligned with the adapter's list.
                String item=menuItemsoperatorHome[pos];
                String iteminfo=menuItemsoperatorInfo[pos];

                if(pos==0){
                    utbtncustinfo.setVisibility(View.GONE);
                    tablerowcycle.setVisibility(View.GONE);
                    tablerowbillunit.setVisibility(View.GONE);
                    tablerowbillgroup.setVisibility(View.GONE);

                }else {
                    if(iteminfo.equalsIgnoreCase("")){
                        utbtncustinfo.setVisibility(View.GONE);
                    }else {
                        utbtncustinfo.setVisibility(View.VISIBLE);
                    }

                    // Must match the name checked in the proceed handler, which then asks for a
                    // bill group and puts it in the command.
                    if(item.equalsIgnoreCase("MahanagarGasLimited")){

                        rechedtmobile.setHint("Account Number");
                        tablerowcycle.setVisibility(View.GONE);
                        tablerowbillunit.setVisibility(View.GONE);
                        tablerowbillgroup.setVisibility(View.VISIBLE);

                    }else {
                        // Every branch keeps the cycle and bill-unit rows hidden, so only the
                        // bill-group row ever changes visibility here.
                        rechedtmobile.setHint("Consumer Number");
                        tablerowcycle.setVisibility(View.GONE);
                        tablerowbillunit.setVisibility(View.GONE);
                        tablerowbillgroup.setVisibility(View.GONE);
                    }

                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        // Fetches the bill details for the typed number from one of two endpoints chosen by
        // operator code. The reply fills the name and amount fields and opens an info dialog for
        // each record returned.
        utbtncustinfo.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View arg0) {

                final String sNo = rechedtmobile.getText().toString().trim();
                int opt = rechspinoperator.getSelectedItemPosition();
                final String operator = menuItemsoperatorHome[opt];
                final String operatorcode = menuItemsoperatorInfo[opt];

                // Checks run in order: empty number first, then the placeholder operator, then
                // operators with no lookup code. Only the first failing check shows its toast.
                if (sNo.length() <= 0) {
                    Toast.makeText(UtilityGASActivity.this,"Invalid Consumer/Acc No.",Toast.LENGTH_LONG).show();
                } else if (opt == 0) {
                    Toast.makeText(UtilityGASActivity.this,"Please Select Operator.",Toast.LENGTH_LONG).show();
                } else if(operatorcode.equalsIgnoreCase("")){
                    Toast.makeText(UtilityGASActivity.this,"Customer Info not available for "+operator,Toast.LENGTH_LONG).show();
                }else if(!operatorcode.equalsIgnoreCase("Indanegas") && !operatorcode.equalsIgnoreCase("Bharatgas")
                        && !operatorcode.equalsIgnoreCase("Hpgas")){

                    // The placeholders are filled by replaceAll. The "%7C" separators are
                    // URL-encoded pipes that join the key=value pairs inside the single Url
                    // parameter. The operator code, username and PIN are URL-encoded, and the
                    // stored device key falls back to a fixed default when none is saved.
                    String url = new String("https://portal.example/ReCharge/SubMFetchService.asmx/GAS_INFO?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>")
                            .replaceAll("<mobi>", sNo)
                            .replaceAll("<optr>", URLEncoder.encode(operatorcode))
                            .replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(UtilityGASActivity.this).getString("imeiprefrence", "12345678901254"))
                            .replaceAll("<usrnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
                            .replaceAll("<pin>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));


                    // Progress dialog that cannot be cancelled and blocks the screen until the
                    // handler dismisses it. It is only dismissed when the message arrives.
                    final Dialog progressDialog= new Dialog(UtilityGASActivity.this, R.style.TransparentProgressDialogWithPngImage);

                    LayoutInflater inflater = LayoutInflater.from(UtilityGASActivity.this);
                    View vv=inflater.inflate(R.layout.remove_border_pdialog, null);
                    progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progressDialog.setContentView(vv);
                    WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
                    // Moves the dialog down by a quarter of the screen height. For example, a
                    // 2400-pixel-tall display gives y = 600.
                    wmlp.y=UtilityGASActivity.this.getResources().getDisplayMetrics().heightPixels/4;
                    progressDialog.getWindow().setAttributes(wmlp);
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    // Worker thread for the lookup request. Its Handler field is built while the
                    // Thread object is constructed on the main thread, so handleMessage runs on
                    // the main thread and can touch views.
                    Thread t = new Thread() {

                        // Written by run() on the worker thread and read by handleMessage on the
                        // main thread. The sendMessage call after the write orders the two.
                        String resp = "";
                        Message grpresp=Message.obtain();

                        private Handler grpmessageHandler2=new Handler(){
                            @Override
                            public void handleMessage(Message grpmsg2)
                            {
                                super.handleMessage(grpmsg2);

                                // run() sets what to 2 before the request, so this branch runs on
                                // both success and failure. On failure resp is "", which takes the
                                // toast path.
                                if(grpmsg2.what==2) {
                                    progressDialog.dismiss();

                                    if (!resp.equalsIgnoreCase("")) {

                                        try {
                                            // Wrapping in brackets lets a single JSON object parse
                                            // as a one-element array. For example,
                                            // {"status":"1",...} becomes [{"status":"1",...}].
                                            resp="["+resp+"]";

                                            JSONArray arr= new JSONArray(resp);
                                            for(int i=0; i<arr.length();i++)
                                            {
                                                JSONObject obj = arr.getJSONObject(i);
                                                // offer holds the "tel" field and plan holds the
                                                // "operator" field. Both are shown together in the
                                                // dialog header.
                                                String offer = obj.getString("tel").trim();
                                                String plan = obj.getString("operator").trim();
                                                String time = obj.getString("records").trim();
                                                String type = obj.getString("status").trim();

                                                // Only status "1" shows details. Any other value
                                                // gives one toast for that element.
                                                if(type.equalsIgnoreCase("1")) {


                                                    try {
                                                        // "records" may come as a single object or as an
                                                        // array. Any text without a "[" is wrapped so the
                                                        // JSONArray parse below accepts both forms.
                                                        if(!time.contains("[")){
                                                            time="["+time+"]";

                                                        }
                                                    }catch(Exception e){
                                                        e.printStackTrace();
                                                    }

                                                    // Each record opens its own dialog and overwrites
                                                    // the name and amount fields. With several records,
                                                    // the dialogs stack and the last record's values
                                                    // stay in the form.
                                                    JSONArray arrrech= new JSONArray(time);
                                                    for(int j=0; j<arrrech.length();j++)
                                                    {
                                                        JSONObject objrech = arrrech.getJSONObject(j);

                                                        String mnthrech="";
                                                        String balanceAmt="";
                                                        String nxtrecdate="";
                                                        String dueamt="";
                                                        String dempset="";
                                                        try {
                                                            // A literal "null" is stripped so that a null bill
                                                            // amount counts as empty and triggers the
                                                            // lowercase-key fallback below.
                                                            mnthrech = objrech.getString("BillAmount").trim().replace("null","").trim();
                                                        }catch (Exception e){
                                                            e.printStackTrace();
                                                        }

                                                        try {
                                                            if(mnthrech.length()<=0){
                                                                // Falls back to the "Billamount" key only when
                                                                // "BillAmount" was missing or null. Each getString
                                                                // throws on a missing key and the exception is
                                                                // caught, so absent fields stay "".
                                                                mnthrech = objrech.getString("Billamount").trim().replace("null","").trim();
                                                            }
                                                        }catch (Exception e){
                                                            e.printStackTrace();
                                                        }

                                                        try {
                                                            // balanceAmt holds the customer name. It becomes
                                                            // both the dialog's name line and the name field
                                                            // value.
                                                            balanceAmt = objrech.getString("CustomerName").trim();
                                                        }catch (Exception e){
                                                            e.printStackTrace();
                                                        }
                                                        try {
                                                            nxtrecdate = objrech.getString("Duedate").trim();
                                                        }catch (Exception e){
                                                            e.printStackTrace();
                                                        }
                                                        try {
                                                            dueamt = objrech.getString("DueAmt").trim();
                                                        }catch (Exception e){
                                                            e.printStackTrace();
                                                        }
                                                        try {
                                                            dempset = objrech.getString("Billdate").trim();
                                                        }catch (Exception e){
                                                            e.printStackTrace();
                                                        }


                                                        // Full-screen info dialog that can be cancelled. The
                                                        // transparent background lets the layout draw its
                                                        // own frame.
                                                        final Dialog dialog=new Dialog(UtilityGASActivity.this);
                                                        final Window window=dialog.getWindow();
                                                        window.requestFeature(Window.FEATURE_NO_TITLE);
                                                        dialog.setContentView(R.layout.dthcustinfodialog);
                                                        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                                                        try {
                                                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                            dialog.getWindow().getAttributes().windowAnimations=R.style.DialogAnimation_2;
                                                        }catch (Exception e){

                                                        }

                                                        dialog.setCancelable(true);

                                                        final TextView textcustinfottl=(TextView)dialog.findViewById(R.id.textcustinfottl);
                                                        final TextView textdthoperator=(TextView)dialog.findViewById(R.id.textdthoperator);
                                                        final TextView textdthcustname=(TextView)dialog.findViewById(R.id.textdthcustname);

                                                        final TextView textdthstatus=(TextView)dialog.findViewById(R.id.textdthstatus);
                                                        final TextView textdthmonthrech=(TextView)dialog.findViewById(R.id.textdthmonthrech);
                                                        final TextView textdthbalance=(TextView)dialog.findViewById(R.id.textdthbalance);
                                                        final TextView textdthplan=(TextView)dialog.findViewById(R.id.textdthplan);
                                                        final TextView textdthnextrech=(TextView)dialog.findViewById(R.id.textdthnextrech);
                                                        final Button textdthcustclose=(Button)dialog.findViewById(R.id.textdthcustclose);


                                                        textcustinfottl.setText("GAS Customer Info");
                                                        textdthoperator.setText(""+offer+" - "+plan);
                                                        textdthcustname.setText("Name : "+balanceAmt);

                                                        textdthstatus.setText("Bill Date : "+dempset);

                                                        try {
                                                            // Drops everything from the last '.', so "1234.50"
                                                            // becomes "1234". With no '.', lastIndexOf returns
                                                            // -1, substring throws, and the exception is caught,
                                                            // so the value stays unchanged.
                                                            mnthrech = mnthrech.substring(0,mnthrech.lastIndexOf(".")).trim();
                                                        }catch (Exception e){
                                                            e.printStackTrace();
                                                        }

                                                        // Non-breaking spaces and thousands separators are
                                                        // removed, so "1,234" is shown as "1234".
                                                        textdthmonthrech.setText("Bill Amount : "+mnthrech.replace("\u00a0", "").replace(",",""));

                                                        textdthbalance.setText("Due Amount : "+dueamt.replace("\u00a0", "").replace(",",""));
                                                        textdthplan.setText("Due Date : "+nxtrecdate);
                                                        textdthnextrech.setText("");

                                                        rechedtname.setText(""+balanceAmt.trim());
                                                        // Also strips a "Rs." prefix before filling the
                                                        // amount field. For example, "Rs.1,234.00" becomes
                                                        // "Rs.1,234" after the truncation above, then
                                                        // "Rs.1234", then "1234".
                                                        rechedtamount.setText(""+(mnthrech.replace("\u00a0", "").replace(",","")).replace("Rs.","").trim());

                                                        textdthcustclose.setOnClickListener(new OnClickListener() {
                                                            @Override
                                                            public void onClick(View arg0) {
                                                                dialog.dismiss();
                                                            }
                                                        });
                                                        dialog.show();


                                                    }

                                                }else {
                                                    Toast.makeText(UtilityGASActivity.this,"Customer Info Not Available",Toast.LENGTH_LONG).show();
                                                }

                                            }


                                        } catch (Exception je) {
                                            // Any parse failure, including a missing "tel",
                                            // "operator", "records" or "status" key, ends up here.
                                            // Dialogs already shown for earlier records stay open.
                                            je.printStackTrace();
                                            Toast.makeText(UtilityGASActivity.this,"Customer Info Not Available",Toast.LENGTH_LONG).show();
                                        }

                                    } else {
                                        Toast.makeText(UtilityGASActivity.this,"Customer Info Not Available",Toast.LENGTH_LONG).show();
                                    }

                                }
                            }};

                        public void run() {
                            try {
                                grpresp.what=2;
                                resp = CustomHttpClient.executeHttpGet(url);
                                System.out.println("oper==" + resp);

                                Bundle bun = new Bundle();
                                bun.putString("text", "");
                                grpresp.setData(bun);
                            }
                            catch(Exception e)
                            {
                                Bundle bun = new Bundle();
                                bun.putString("text", "");
                                grpresp.setData(bun);
                                e.printStackTrace();
                                resp = "";
                            }
                            grpmessageHandler2.sendMessage(grpresp);
                        }
                    };

                    // start thread
                    t.start();


                }else{

                    // Lookup path for the Indanegas, Bharatgas and Hpgas codes. The operator code
                    // is inserted without URL-encoding, and the reply is parsed with the same
                    // wrapping as the branch above.
                    String urlGopg = new String("https://portal.example/ReCharge/SubMFetchService.asmx/BSNL?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<opt>")
                            .replaceAll("<mobi>", sNo)
                            .replaceAll("<opt>", operatorcode)
                            .replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(UtilityGASActivity.this).getString("imeiprefrence", "12345678901254"))
                            .replaceAll("<usrnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
                            .replaceAll("<pin>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));


                    final Dialog progressDialog= new Dialog(UtilityGASActivity.this, R.style.TransparentProgressDialogWithPngImage);

                    LayoutInflater inflater = LayoutInflater.from(UtilityGASActivity.this);
                    View vv=inflater.inflate(R.layout.remove_border_pdialog, null);
                    progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progressDialog.setContentView(vv);
                    WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
                    wmlp.y=UtilityGASActivity.this.getResources().getDisplayMetrics().heightPixels/4;
                    progressDialog.getWindow().setAttributes(wmlp);
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    Thread t = new Thread() {

                        // Shared between the worker and the main-thread handler, exactly as in the
                        // GAS_INFO branch.
                        String resp = "";
                        Message grpresp=Message.obtain();

                        private Handler grpmessageHandler2=new Handler(){
                            @Override
                            public void handleMessage(Message grpmsg2)
                            {
                                super.handleMessage(grpmsg2);

                                if(grpmsg2.what==2) {
                                    progressDialog.dismiss();

                                    if (!resp.equalsIgnoreCase("")) {

                                        try {
                                            // Wraps the reply so that a single object parses as a
                                            // one-element array.
                                            resp="["+resp+"]";

                                            JSONArray arr= new JSONArray(resp);
                                            for(int i=0; i<arr.length();i++)
                                            {
                                                JSONObject obj = arr.getJSONObject(i);
                                                String offer = obj.getString("tel").trim();
                                                String plan = obj.getString("operator").trim();
                                                String time = obj.getString("records").trim();
                                                String type = obj.getString("status").trim();

                                                if(type.equalsIgnoreCase("1")) {


                                                    try {
                                                        // Turns a lone "records" object into an array, as in
                                                        // the branch above.
                                                        if(!time.contains("[")){
                                                            time="["+time+"]";

                                                        }
                                                    }catch(Exception e){
                                                        e.printStackTrace();
                                                    }

                                                    JSONArray arrrech= new JSONArray(time);
                                                    for(int j=0; j<arrrech.length();j++)
                                                    {
                                                        JSONObject objrech = arrrech.getJSONObject(j);

                                                        String mnthrech="";
                                                        String balanceAmt="";
                                                        String nxtrecdate="";
                                                        String dueamt="";
                                                        String dempset="";
                                                        try {
                                                            // This endpoint has only the "Billamount" key, with
                                                            // no "null" stripping or fallback. Missing keys
                                                            // leave the variable as "".
                                                            mnthrech = objrech.getString("Billamount").trim();
                                                        }catch (Exception e){
                                                            e.printStackTrace();
                                                        }

                                                        try {
                                                            balanceAmt = objrech.getString("customerName").trim();
                                                        }catch (Exception e){
                                                            e.printStackTrace();
                                                        }
                                                        try {
                                                            // The variable names are reused for other fields
                                                            // here: nxtrecdate holds Netamount, dueamt holds
                                                            // DistributorName, and dempset holds desc. The
                                                            // dialog labels below match these fields.
                                                            nxtrecdate = objrech.getString("Netamount").trim();
                                                        }catch (Exception e){
                                                            e.printStackTrace();
                                                        }
                                                        try {
                                                            dueamt = objrech.getString("DistributorName").trim();
                                                        }catch (Exception e){
                                                            e.printStackTrace();
                                                        }
                                                        try {
                                                            dempset = objrech.getString("desc").trim();
                                                        }catch (Exception e){
                                                            e.printStackTrace();
                                                        }


                                                        final Dialog dialog=new Dialog(UtilityGASActivity.this);
                                                        final Window window=dialog.getWindow();
                                                        window.requestFeature(Window.FEATURE_NO_TITLE);
                                                        dialog.setContentView(R.layout.dthcustinfodialog);
                                                        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                                                        try {
                                                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                            dialog.getWindow().getAttributes().windowAnimations=R.style.DialogAnimation_2;
                                                        }catch (Exception e){

                                                        }

                                                        dialog.setCancelable(true);

                                                        final TextView textcustinfottl=(TextView)dialog.findViewById(R.id.textcustinfottl);
                                                        final TextView textdthoperator=(TextView)dialog.findViewById(R.id.textdthoperator);
                                                        final TextView textdthcustname=(TextView)dialog.findViewById(R.id.textdthcustname);

                                                        final TextView textdthstatus=(TextView)dialog.findViewById(R.id.textdthstatus);
                                                        final TextView textdthmonthrech=(TextView)dialog.findViewById(R.id.textdthmonthrech);
                                                        final TextView textdthbalance=(TextView)dialog.findViewById(R.id.textdthbalance);
                                                        final TextView textdthplan=(TextView)dialog.findViewById(R.id.textdthplan);
                                                        final TextView textdthnextrech=(TextView)dialog.findViewById(R.id.textdthnextrech);
                                                        final Button textdthcustclose=(Button)dialog.findViewById(R.id.textdthcustclose);


                                                        textcustinfottl.setText("GAS Customer Info");
                                                        textdthoperator.setText(""+offer+" - "+plan);
                                                        textdthcustname.setText("Name : "+balanceAmt);

                                                        // This endpoint gives no bill date, so the status
                                                        // line is blanked.
                                                        textdthstatus.setText("");

                                                        try {
                                                            // Same truncation at the last '.' as the GAS_INFO
                                                            // branch, with the same fallback when there is no
                                                            // '.'.
                                                            mnthrech = mnthrech.substring(0,mnthrech.lastIndexOf(".")).trim();
                                                        }catch (Exception e){
                                                            e.printStackTrace();
                                                        }

                                                        textdthmonthrech.setText("Bill Amount : "+mnthrech.replace("\u00a0", "").replace(",",""));

                                                        textdthbalance.setText("Distributor Name : "+dueamt);
                                                        textdthplan.setText("Net Amount : "+nxtrecdate);
                                                        textdthnextrech.setText(""+dempset);

                                                        rechedtname.setText(""+balanceAmt.trim());
                                                        // The amount field gets the truncated bill amount
                                                        // with non-breaking spaces, commas and "Rs."
                                                        // removed.
                                                        rechedtamount.setText(""+(mnthrech.replace("\u00a0", "").replace(",","")).replace("Rs.","").trim());

                                                        textdthcustclose.setOnClickListener(new OnClickListener() {
                                                            @Override
                                                            public void onClick(View arg0) {
                                                                dialog.dismiss();
                                                            }
                                                        });
                                                        dialog.show();


                                                    }

                                                }else {
                                                    Toast.makeText(UtilityGASActivity.this,"Customer Info Not Available",Toast.LENGTH_LONG).show();
                                                }

                                            }


                                        } catch (Exception je) {
                                            je.printStackTrace();
                                            Toast.makeText(UtilityGASActivity.this,"Customer Info Not Available",Toast.LENGTH_LONG).show();
                                        }

                                    } else {
                                        Toast.makeText(UtilityGASActivity.this,"Customer Info Not Available",Toast.LENGTH_LONG).show();
                                    }

                                }
                            }};

                        public void run() {
                            try {
                                grpresp.what=2;
                                resp = CustomHttpClient.executeHttpGet(urlGopg);
                                System.out.println("oper==" + resp);

                                Bundle bun = new Bundle();
                                bun.putString("text", "");
                                grpresp.setData(bun);
                            }
                            catch(Exception e)
                            {
                                Bundle bun = new Bundle();
                                bun.putString("text", "");
                                grpresp.setData(bun);
                                e.printStackTrace();
                                resp = "";
                            }
                            // Sent whether the request worked or not. The handler tells the two
                            // apart by whether resp is empty.
                            grpmessageHandler2.sendMessage(grpresp);
                        }
                    };

                    // start thread
                    t.start();

                }




            }
        });






        // Caps the number field at 16 characters and the amount field at 8.
        rechedtmobile.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(16) });
        rechedtamount.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(8) });

        // Opens the phone picker with request code 5, and onActivityResult writes the result into
        // the consumer-number field. Without READ_CONTACTS it only asks for the permission, and
        // the user must tap again once it is granted.
        rechbtnphbook.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS)) {
                    System.out.println("alll granted==============");


                    Intent i = new Intent(Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI);
                    i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(i, 5);


                } else {
                    System.out.println("notttt granted==============");

                    TedPermission.create()
                            .setPermissionListener(permissionlistener)
                            .setPermissions(Manifest.permission.READ_CONTACTS)
                            .check();

                }


            }

        });

        // Same flow as the button above, but with request code 6, so the picked number goes into
        // the WhatsApp field.
        rechbtnphbookcust.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS)) {
                    System.out.println("alll granted==============");


                    Intent i = new Intent(Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI);
                    i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(i, 6);


                } else {
                    System.out.println("notttt granted==============");

                    TedPermission.create()
                            .setPermissionListener(permissionlistener)
                            .setPermissions(Manifest.permission.READ_CONTACTS)
                            .check();

                }


            }

        });



        // Builds the payment command once every check passes. The checks are operator, amount, a
        // 10-character WhatsApp number and a name, then balance, then the operator-specific number
        // rules. Each failing check shows a toast and returns.
        rechbtnproceed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                final String strSno = rechedtmobile.getText().toString().trim();
                final String sAmount = rechedtamount.getText().toString().trim();
                final String sWhatsapp = rechedtmobilecust.getText().toString().trim();
                final String sName = rechedtname.getText().toString().trim();
                int selectedopt = rechspinoperator.getSelectedItemPosition();

                if(selectedopt == 0){
                    Toast.makeText(UtilityGASActivity.this,"Invalid Operator.",Toast.LENGTH_LONG).show();
                    return;
                }else if(sAmount.length() <= 0){
                    Toast.makeText(UtilityGASActivity.this,"Invalid Amount.",Toast.LENGTH_LONG).show();
                    return;
                }else if(sWhatsapp.length() != 10){
                    Toast.makeText(UtilityGASActivity.this,"Invalid Whatsapp Mobile Number.",Toast.LENGTH_LONG).show();
                    return;
                }else if(sName.length() <= 0){
                    Toast.makeText(UtilityGASActivity.this,"Invalid Consumer Name.",Toast.LENGTH_LONG).show();
                    return;
                }
                // Blocks the request when the balance is lower than the amount. For example, an
                // amount of 500 against a balance of "350.75" is rejected. If either text is not a
                // number, such as before the balance has loaded, the exception is ignored and the
                // check is skipped.
                try{
                    double Am = Double.parseDouble(sAmount);
                    double bal = Double.parseDouble(textuserbalance.getText().toString().trim());
                    if(bal<Am){
                        Toast.makeText(UtilityGASActivity.this,"Insufficient Balance. Recharge Amount is more than Balance.",Toast.LENGTH_LONG).show();
                        return;
                    }
                }catch (Exception e){

                }


                // Uses the display name, not the info code, as the operator token in the command.
                final String operator = menuItemsoperatorHome[selectedopt];

                String msg="";

                if(operator.equalsIgnoreCase("MahanagarGasLimited")){

                    String BillGroup = rechedtbillgroup.getText().toString().trim();

                    // The account number must be longer than 2 characters, and the bill group must
                    // not be empty.
                    if(strSno.length()<=2){
                        Toast.makeText(UtilityGASActivity.this,"Invalid Account Number.",Toast.LENGTH_LONG).show();
                        return;
                    }else if(BillGroup.length()<=0){
                        Toast.makeText(UtilityGASActivity.this,"Invalid Bill Group.",Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The command is space-separated: "BP", the operator, a dash-joined detail
                    // field, the amount and the PIN. Spaces in the name become underscores so it
                    // stays one token. Example: "BP MahanagarGasLimited 123456-7-NA-A_B-9000000000
                    // 500 <pin>". DownloadLast later reads parts 2 and 3 of this dash-joined field
                    // back out of "otherparameter".
                    msg = "BP "+operator+" "+strSno+"-"+BillGroup+"-NA-"+sName.replace(" ", "_")+"-"+sWhatsapp+" "+sAmount+" "+AppUtils.RECHARGE_REQUEST_PIN;


                }else{

                    if(strSno.length()<=2){
                        Toast.makeText(UtilityGASActivity.this,"Invalid Consumer Number.",Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Other operators put "NA" in both the bill-group and third slots of the
                    // detail field.
                    msg = "BP "+operator+" "+strSno+"-NA-NA-"+sName.replace(" ", "_")+"-"+sWhatsapp+" "+sAmount+" "+AppUtils.RECHARGE_REQUEST_PIN;

                }

                // The form is cleared before the confirmation opens. Cancelling the dialog
                // therefore discards the input, and the command lives only in msg.
                rechedtmobile.setText("");
                rechedtamount.setText("");
                rechedtname.setText("");
                rechedtcycle.setText("");
                rechedtmobilecust.setText("");
                rechedtbillgroup.setText("");
                rechedtbillunit.setText("");
                rechspinoperator.setSelection(0);
                createConfirmDialog(msg);


            }
        });


        // Resets the form fields and the operator spinner. The name field is left out of this
        // reset.
        rechbtnproceedcancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                rechedtmobile.setText("");
                rechedtamount.setText("");
                rechedtcycle.setText("");
                rechedtmobilecust.setText("");
                rechedtbillgroup.setText("");
                rechedtbillunit.setText("");
                rechspinoperator.setSelection(0);

            }
        });



        // Same navigation as the back key: finish, then open UtilityActivity with the back-slide
        // animation.
        imageViewback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
                Intent i=new Intent(UtilityGASActivity.this, UtilityActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);

            }
        });

        // Manual refresh that starts both the balance and transaction requests without waiting for
        // the next poll.
        imgrefresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showBalance();
                showLast5();

            }
        });




        // First balance fetch. The transaction list is first loaded by the runner posted in
        // onResume, which follows onCreate.
        showBalance();
        detaillist.clear();

        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(UtilityGASActivity.this,LinearLayoutManager.HORIZONTAL,false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter keeps a reference to detaillist. Changes DownloadLast makes to that list
        // show up once it installs a new adapter.
        mAdapter = new HLVAdapter(UtilityGASActivity.this, detaillist);
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    protected void onPause() {
        super.onPause();
        try{
            // Stops the 5-second poll while the screen is not visible, so no transaction requests
            // run in the background.
            hand.removeCallbacks(runner);
        }catch (Exception e){

        }



    }


    @Override
    protected void onResume() {
        super.onResume();

        try{
            // Removes any pending runner before posting, so repeated resumes never start a second
            // parallel poll loop.
            hand.removeCallbacks(runner);
        }catch (Exception e){

        }
        try{
            // post runs the runner at the next pass of the main loop. The first refresh is
            // therefore immediate, and the rest follow every 5 seconds.
            hand.post(runner);
        }catch (Exception e){

        }
    }



    /**
     * Fetches the balance on a worker thread. With several URLs only the last result is kept, and
     * a failed request gives "".
     */
    public class DownloadBal extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urlIt) {
            String result = "";
            for(String url:urlIt){
                try {
                    result = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("bal="+result);
                } catch (Exception e) {
                    e.printStackTrace();
                    result="";
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String res) {
            // The reply is parsed in two layers. The outer object's "Status" and "Data" come from
            // its last element, and when Status is "True", Data is parsed as JSON and its last
            // "Balance" is shown. For example, {"Status":"True","Data":{"Balance":"120.50"}} shows
            // "120.50".
            if (res!=null && !res.equals("")) {
                String resp="["+res+"]";

                try{
                    JSONArray arr=new JSONArray(resp);

                    String balance="";
                    String sts="";
                    String msg="";
                    for (int i=0; i<arr.length();i++){
                        JSONObject obj=arr.getJSONObject(i);

                        sts = obj.getString("Status").trim();
                        msg = obj.getString("Data").trim();

                    }

                    // Any other status, or any parse error, leaves the balance text unchanged.
                    if(sts.equalsIgnoreCase("True")){
                        resp="["+msg+"]";

                        JSONArray arrmsg=new JSONArray(resp);

                        for (int j=0; j<arrmsg.length();j++){
                            JSONObject objmsg=arrmsg.getJSONObject(j);

                            balance = objmsg.getString("Balance").trim();

                        }
                        textuserbalance.setText(""+balance);
                    }
                }catch (Exception e){

                }


            }
        }
    }


    /**
     * Builds the last-transactions URL with a page size of 5 from the static credentials and
     * stored device key. These values are inserted without URL-encoding.
     */
    private void showLast5(){
        String url = new String("https://portal.example/ReCharge/AndroidApi.asmx/LastTransaction?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&PageSize=5")
                .replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
                .replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(UtilityGASActivity.this).getString("imeiprefrence", "12345678901254"));

        // execute() uses AsyncTask's serial executor, so this task queues behind any DownloadBal
        // or DownloadLast already running.
        new DownloadLast().execute(url);
    }


    private void showBalance(){
        String url = new String("https://portal.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>")
                .replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
                .replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(UtilityGASActivity.this).getString("imeiprefrence", "12345678901254"));

        // Also runs on the serial executor, after any transaction fetch queued before it.
        new DownloadBal().execute(url);
    }

    /**
     * Shows the command with the PIN masked and waits for CONFIRM before sending it. The dialog
     * cannot be cancelled, so the user must press one of its two buttons.
     */
    private void createConfirmDialog(final String smsmsg) {
        final Dialog dialog=new Dialog(UtilityGASActivity.this);
        final Window window=dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations=R.style.DialogAnimation_2;
        }catch (Exception e){

        }

        final TextView textViewtitle1=(TextView)dialog.findViewById(R.id.textViewtitle1);
        final TextView textViewmsg1=(TextView)dialog.findViewById(R.id.textViewmsg1);

        textViewtitle1.setText("Confirm Details");

        // Mask the PIN before showing the request text
        String newmsg="";
        // Builds one asterisk per PIN character. For example, a 4-character PIN gives "****".
        for(int pp=0;pp<AppUtils.RECHARGE_REQUEST_PIN.length();pp++){
            newmsg=newmsg+"*";
        }

        // Replaces the space-prefixed PIN at the end of the command. smsmsg keeps the real PIN for
        // sending, and only the displayed text is masked. With an empty PIN the replace changes
        // nothing.
        newmsg=smsmsg.replace(" "+AppUtils.RECHARGE_REQUEST_PIN, " "+newmsg);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(UtilityGASActivity.this);
        // Read when the dialog opens. A checkbox change made while the dialog is showing does not
        // affect this confirmation.
        final boolean ischkbxfastrechut=prefs.getBoolean("fastrech",false);
        textViewmsg1.setText(newmsg);


        dialog.setCancelable(false);
        final Button sendBtn = (Button)dialog.findViewById(R.id.BTN_OK1);
        sendBtn.setText("CONFIRM");
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if(ischkbxfastrechut){
                        // Both paths send the command from the stored username. Anything thrown
                        // while starting the request shows the error toast, and the dialog is
                        // still dismissed.
                        fastrechargeMethodut(AppUtils.RECHARGE_REQUEST_MOBILENO,smsmsg);
                    }else{
                        doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO,smsmsg);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(UtilityGASActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
                }

                dialog.dismiss();
            }
        });

        final Button cancelBtn = (Button)dialog.findViewById(R.id.BTN_CANCEL1);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();

    }



    /**
     * Sends the command without a progress dialog. The success toast appears at once, before any
     * reply, and the server's reply shows later as a second toast in DofastRechargeut.
     */
    private void fastrechargeMethodut(final String mobileNumber, final String message) {
            String url = new String("https://portal.example/ReCharge/APIs.aspx?");

        // The command contains spaces, so it is URL-encoded before being placed in the query
        // string.
        String parameters = new String(
                "Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>")
                .replaceAll("<message>", URLEncoder.encode(message))
                .replaceAll("<mobile_number>", mobileNumber).replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(UtilityGASActivity.this).getString("imeiprefrence", "12345678901254"));

        Toast.makeText(UtilityGASActivity.this, "Utility Recharge Submitted Successfully.", Toast.LENGTH_SHORT).show();

        DofastRechargeut dofastRecharge=new DofastRechargeut();

        // On API 11 and above the request uses the thread pool. It then does not wait behind
        // polling tasks queued on the serial executor.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
            dofastRecharge.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{ url + parameters});

        }else{
            dofastRecharge.execute(url + parameters);
        }

    }


    /**
     * Runs the fast-path request and shows the raw server reply as a toast, then refreshes the
     * balance.
     */
    public class DofastRechargeut extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urlIt) {
            String result = "";
            for(String url:urlIt){
                try {
                    result = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("bal="+result);
                } catch (Exception e) {
                    // On failure the exception message, which may be null, becomes the toast text
                    // instead of an empty string.
                    result = e.getMessage();
                    e.printStackTrace();
                }
            }
            return result;

        }

        @Override
        protected void onPostExecute(String result) {


            try {
                Toast.makeText(UtilityGASActivity.this, result, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
            }


            try {

                // Refreshes the balance after each submission so the shown balance reflects the
                // deduction.
                showBalance();

            } catch (Exception e) {
            }

        }
    }


    /**
     * Sends the command on a worker thread behind a progress dialog, then shows the server reply
     * in an info dialog and refreshes the balance. Exceptions that happen before the thread starts
     * propagate to createConfirmDialog's catch.
     */
    private void doRequest(final String n, final String msg) throws Exception {

        final Dialog progressDialog= new Dialog(UtilityGASActivity.this, R.style.TransparentProgressDialogWithPngImage);

        LayoutInflater inflater = LayoutInflater.from(UtilityGASActivity.this);
        View vv=inflater.inflate(R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(vv);
        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
        wmlp.y=UtilityGASActivity.this.getResources().getDisplayMetrics().heightPixels/4;
        progressDialog.getWindow().setAttributes(wmlp);
        progressDialog.setCancelable(false);
        progressDialog.show();

        Thread t = new Thread() {

            String res = "";
            // Created while the Thread object is constructed on the main thread, so the dialog and
            // view work below runs on the main thread.
            private Handler grpmessageHandler2=new Handler(){
                @Override
                public void handleMessage(Message grpmsg2)
                {
                    super.handleMessage(grpmsg2);

                    if(grpmsg2.what==2) {
                        progressDialog.dismiss();

                        // Turns each "</br>" in the reply into a line of dashes, so a multi-part
                        // reply shows as separate blocks in the text view.
                        res=res.replace("</br>", "\n------------------------\n");


                        getInfoDialog(res);


                        showBalance();
                    }
                }};

            public void run() {
                try {

                    // The request is built inside run(), so the encoding and preference read
                    // happen on the worker thread.
                    String url = new String("https://portal.example/ReCharge/APIs.aspx?");

                    String parameters = new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>").
                            replaceAll("<message>", URLEncoder.encode(msg))
                            .replaceAll("<mobile_number>", n)
                            .replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(UtilityGASActivity.this).getString("imeiprefrence", "12345678901254"));


                    res = CustomHttpClient.executeHttpGet(url + parameters );

                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed request shows this fixed text in the result dialog instead of an
                    // empty reply.
                    res = "Error in sending request.";
                }
                // what = 2 is the only value the handler acts on. This message is sent after both
                // success and failure.
                Message msg = Message.obtain();
                msg.what=2;

                String data = "done";
                Bundle bun = new Bundle();
                bun.putString("text", data);
                msg.setData(bun);
                grpmessageHandler2.sendMessage(msg);

            }
        };
        t.start();

    }


    /**
     * Shows the server reply in a scrolling text view. The dialog cannot be cancelled, and both of
     * its buttons only dismiss it.
     */
    private void getInfoDialog(final String msg2) {
        final Dialog dialog=new Dialog(UtilityGASActivity.this);
        final Window window=dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations=R.style.DialogAnimation_2;
        }catch (Exception e){

        }

        final TextView textViewtitle1=(TextView)dialog.findViewById(R.id.textViewtitle1);
        final TextView textViewmsg1=(TextView)dialog.findViewById(R.id.textViewmsg1);

        textViewtitle1.setText("Utility Bill Payment");
        textViewmsg1.setText(msg2);
        // ScrollingMovementMethod lets a long reply scroll inside the fixed-height message view.
        textViewmsg1.setMovementMethod(new ScrollingMovementMethod());


        dialog.setCancelable(false);
        final Button sendBtn = (Button)dialog.findViewById(R.id.BTN_OK1);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        final Button cancelBtn = (Button)dialog.findViewById(R.id.BTN_CANCEL1);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();

    }

    @Override
    public void onBackPressed() {

        // Replaces the system back behaviour with the same navigation as the back image.
        finish();
        startActivity(new Intent(UtilityGASActivity.this,UtilityActivity.class));
        overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);


    }




    /**
     * Only logs the outcome. A grant does not reopen the contact picker, so the user must press
     * the phonebook button again.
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

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Request code 5 fills the consumer-number field and 6 fills the WhatsApp field. The two
        // cases differ only in the target field.
        switch (reqCode) {
            case (5):
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // A null data intent throws here and is caught with the rest of the block,
                        // leaving the field unchanged.
                        Uri contactData = data.getData();
                        Cursor c = getContentResolver().query(contactData,
                                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                        if (c != null) {
                            if (c.moveToNext()) {
                                String phone1 = c
                                        .getString(
                                                c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                                        .trim();

                                System.out.println("phone1=" + phone1);

                                // Keeps only the digits, then takes the last 10. For example, "+91
                                // 90000 00000" becomes "919000000000" and then "9000000000". A
                                // number with fewer than 10 digits is ignored.
                                String phone2 = phone1.replaceAll("[\\D]", "").trim();

                                System.out.println("phone2=" + phone2);

                                if (phone2.length() >= 10) {


                                    if (phone2.length() > 10) {

                                        phone2 = phone2.substring(phone2.length() - 10);

                                        rechedtmobile.setText("" + phone2);

                                    } else {
                                        rechedtmobile.setText("" + phone2);
                                    }
                                } else {
                                    System.out.println("else phone1 length small");
                                }

                            }
                            // The cursor is closed only when the query succeeds. An exception
                            // thrown before this line skips the close.
                            c.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
                break;
            case (6):
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // Same contact lookup and 10-digit trimming as case 5, with the result
                        // written to rechedtmobilecust.
                        Uri contactData = data.getData();
                        Cursor c = getContentResolver().query(contactData,
                                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                        if (c != null) {
                            if (c.moveToNext()) {
                                String phone1 = c
                                        .getString(
                                                c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                                        .trim();

                                System.out.println("phone1=" + phone1);

                                String phone2 = phone1.replaceAll("[\\D]", "").trim();

                                System.out.println("phone2=" + phone2);

                                if (phone2.length() >= 10) {


                                    if (phone2.length() > 10) {

                                        phone2 = phone2.substring(phone2.length() - 10);

                                        rechedtmobilecust.setText("" + phone2);

                                    } else {
                                        rechedtmobilecust.setText("" + phone2);
                                    }
                                } else {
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
     * Fetches the last five transactions on a worker thread. It then rebuilds detaillist on the
     * main thread and installs a new adapter over it.
     */
    public class DownloadLast extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urlIt) {
            String result = "";
            for(String url:urlIt){
                try {
                    result = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("last5="+result);
                } catch (Exception e) {
                    e.printStackTrace();
                    result="";
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String res) {
            // The list is cleared first, so an empty reply, a status other than "True", or any
            // parse error leaves the strip empty.
            detaillist.clear();
            try {
                String statuss="";
                String msg="";
                String Data="";
                if (res!=null && !res.equals("")) {
                    String resp="["+res+"]";

                    JSONArray arr= new JSONArray( resp);
                    // Only the last element's Status, Message and Data survive the loop. Data must
                    // be the text of a JSON array.
                    for(int i=0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        statuss = obj.getString("Status").trim();
                        msg = obj.getString("Message").trim();
                        Data = obj.getString("Data").trim();
                    }
                    if(statuss.equalsIgnoreCase("True")) {



                        JSONArray arrData= new JSONArray( Data);
                        for(int s=0; s < arrData.length(); s++) {
                            JSONObject objData = arrData.getJSONObject(s);

                            ModelClassLastTransaction  bean= new  ModelClassLastTransaction ();
                            // These fields are required. A missing key throws, which empties the
                            // whole list through the outer catch, even if earlier rows were
                            // already added.
                            String  RechargeId= objData.getString("RechargeId").trim();
                            String ServiceName= objData.getString("ServiceName").trim();
                            String MobileNo= objData.getString("MobileNo").trim();
                            String  Amount = objData.getString("Amount").trim();
                            String  Status = objData.getString("Status").trim();
                            String  OperatorId = objData.getString("OperatorId").trim();
                            String  CreatedDate = objData.getString("CreatedDate").trim();
                            String PersonalSurcharge = objData.getString("PersonalSurcharge").trim();
                            String Incentive = objData.getString("Incentive").trim();
                            String RechargeType = objData.getString("RechargeType").trim();
                            String OpeningBal = objData.getString("OpeningBal").trim();
                            String ClosingBal = objData.getString("ClosingBal").trim();

                            // The "%" is stripped so the adapter can add its own unit based on the
                            // commission type.
                            String   Commission= objData.getString("Commission").replace("%","").trim();


                            // These optional fields fall back to defaults. A missing
                            // CommissionType counts as "Percentage", and the other three fall back
                            // to "NA".
                            try {
                                bean.setMDS(objData.getString("MDS").trim());
                            }catch (Exception e){
                                bean.setMDS("NA");
                            }
                            try {
                                bean.setCommissionType(objData.getString("CommissionType").trim());
                            }catch (Exception e){
                                bean.setCommissionType("Percentage");
                            }

                            try {
                                bean.setDist(objData.getString("Dist").trim());
                            }catch (Exception e){
                                bean.setDist("NA");
                            }
                            try {
                                bean.setDealer(objData.getString("Dealer").trim());
                            }catch (Exception e){
                                bean.setDealer("NA");
                            }

                            try {
                                String strCustinfo = objData.getString("otherparameter").trim();
                                // The field must split on '-' into at least four parts. Part 2
                                // gives the name with underscores turned back into spaces, and
                                // part 3 gives the mobile number. For example,
                                // "x-y-CustName:A_B-CustMobileNo:9000000000" becomes "A B
                                // (9000000000)". Fewer parts throw, and the field falls back to
                                // "".
                                if(strCustinfo.contains("-")){
                                    String[] displaycust = strCustinfo.split("-");

                                    for(int k = 0; k < displaycust.length; k++)
                                    {
                                        // Each pass of the k loop sets the same value, so the
                                        // result does not depend on how many parts there are
                                        // beyond four.
                                        bean.setCustinfo(""+displaycust[2].replace("CustName:","").replace("_", " ").trim()+" ("+displaycust[3].replace("CustMobileNo:","").trim()+")");

                                    }
                                }else {
                                    bean.setCustinfo("");
                                }
                            }catch (Exception e){
                                bean.setCustinfo("");
                            }






                            bean.setRechargeId(RechargeId);
                            bean.setServiceName(ServiceName);
                            bean.setMobileNo(MobileNo);
                            bean.setAmount(Amount);
                            bean.setStatus(Status);
                            bean.setOperatorId(OperatorId);
                            bean.setCreatedDate(CreatedDate);
                            bean.setSurcharge(PersonalSurcharge);
                            bean.setIncentive(Incentive);
                            bean.setRechargeType(RechargeType);
                            bean.setOpeningBal(OpeningBal);
                            bean.setClosingBal(ClosingBal);
                            bean.setCommission(Commission);



                            detaillist.add(bean);


                        }
                    }else {
                        detaillist.clear();
                    }
                }else {
                    detaillist.clear();
                }

            }catch (Exception e){
                detaillist.clear();
            }

            mRecyclerView.setHasFixedSize(true);

            mLayoutManager = new LinearLayoutManager(UtilityGASActivity.this,LinearLayoutManager.HORIZONTAL,false);
            mRecyclerView.setLayoutManager(mLayoutManager);

            // A new adapter over the same list makes the RecyclerView rebind every row from the
            // refreshed data.
            mAdapter = new HLVAdapter(UtilityGASActivity.this, detaillist);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Horizontal strip of transaction cards. It reads the list it is given directly, without
     * copying it, and that list is replaced on each poll.
     */
    public class HLVAdapter extends RecyclerView.Adapter<HLVAdapter.ViewHolder> {
        private List<ModelClassLastTransaction> alName;
        private Context context;

        public HLVAdapter(Context context0, List<ModelClassLastTransaction> alName0){
            context=context0;
            alName=alName0;
        }

        @Override
        public HLVAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            //Inflate the layout, initialize the components
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lasttransrownewrech, viewGroup, false);
            HLVAdapter.ViewHolder viewHolder = new HLVAdapter.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final HLVAdapter.ViewHolder viewHolder, final int i) {

            // The row index comes from RecyclerView and is always below getItemCount, which is the
            // current list size.
            final ModelClassLastTransaction bean=alName.get(i);

            viewHolder.textoperatornm.setText("" + bean.getServiceName());
            String logTime=bean.getCreatedDate();
            // CreatedDate carries the epoch millis between parentheses
            Long timee=Long.parseLong(logTime.substring(logTime.lastIndexOf("(")+1, logTime.lastIndexOf(")")));
            // SimpleDateFormat uses the device's default locale and time zone, and prints a
            // 12-hour clock with an AM/PM marker.
            SimpleDateFormat formateradd = new SimpleDateFormat("dd MMM yyyy hh:mm:ss a");
            String Dateadd= formateradd.format(new Date(timee)).toString();
            viewHolder.row00.setText(""+Dateadd);
            String status= bean.getStatus().toUpperCase();
            String oprtr=bean.getServiceName().toUpperCase();
            String insentive=bean.getIncentive();
            String surcharge=bean.getSurcharge();
            String commission=bean.getCommission();

            // A nonzero surcharge takes priority over commission. Commission shows with "%" or "₹"
            // by type, and the text is blank when both are zero. Every branch sets the text, so
            // recycled rows do not keep old values.
            if(!AppUtils.isZeroAmount(surcharge)){
                viewHolder.row11.setText("Surcharge "+ surcharge);
            }else if(!AppUtils.isZeroAmount(commission)){

                if(bean.getCommissionType().equalsIgnoreCase("Percentage")){
                    viewHolder.row11.setText("Commission "+ commission + " %");
                }else{
                    viewHolder.row11.setText("Commission ₹ "+ commission);
                }

            }else{
                viewHolder.row11.setText("");
            }

            try {
                String custInfo=bean.getCustinfo().trim();
                // Empty text or text of 10 characters or fewer stays hidden. A built value such as
                // "A B (9000000000)" has 16 characters and is shown.
                if(custInfo.equalsIgnoreCase("") || custInfo.length() <= 10) {
                    viewHolder.texttxncustinfo.setText("" + custInfo);
                    viewHolder.texttxncustinfo.setVisibility(View.GONE);
                }else {
                    viewHolder.texttxncustinfo.setVisibility(View.VISIBLE);
                    viewHolder.texttxncustinfo.setText("" + custInfo);
                }

            }catch(Exception e){
                viewHolder.texttxncustinfo.setVisibility(View.GONE);
                e.printStackTrace();
            }





            viewHolder.row22.setText("" + bean.getMobileNo());


            viewHolder.row331.setText("Txn. ID: "+ bean.getOperatorId());
            viewHolder.row332.setText("Recharge ID: "+ bean.getRechargeId());

            viewHolder.row551.setText("Open: ₹ "+ bean.getOpeningBal());
            viewHolder.row552.setText("Close: ₹ "+ bean.getClosingBal());

            viewHolder.row66.setText("₹ "+ bean.getAmount());


            viewHolder.row44.setText("" + status);


            // FAIL is tested before SUCCESS, so a status containing both is shown in red. Each
            // branch sets both colors so recycled rows do not keep the previous row's colors.
            if(status.contains("FAIL")){
                viewHolder.tableRowsucfail.setBackgroundColor(Color.parseColor("#ff0000"));
                viewHolder.row44.setTextColor(Color.parseColor("#ff0000"));
            }else if(status.contains("SUCCESS")){
                viewHolder.row44.setTextColor(Color.parseColor("#00e500"));
                viewHolder.tableRowsucfail.setBackgroundColor(Color.parseColor("#00e500"));
            }else {
                viewHolder.tableRowsucfail.setBackgroundColor(Color.parseColor("#d1d1d1"));
                viewHolder.row44.setTextColor(Color.BLACK);
            }


            int counter=-1;

            // The loop does not break, so when several provider names appear in the service name,
            // the last match in AppUtils.allProviderArray picks the icon.
            for(int j=0; j < AppUtils.allProviderArray.length; j++)
            {
                if(oprtr.contains(AppUtils.allProviderArray[j].toUpperCase())){
                    counter=j;
                }
            }
            try{
                // An exact "VI" match overrides the substring search. Unmatched names, or an image
                // lookup that throws, fall back to the noop icon.
                if(oprtr.equalsIgnoreCase("VI")){
                    viewHolder.img00.setImageResource(R.drawable.vi);
                }else if(counter!=-1){
                    viewHolder.img00.setImageResource(AppUtils.allProviderArrayImages[counter]);
                }else{
                    viewHolder.img00.setImageResource(R.drawable.noop);
                }
            }catch(Exception e){
                e.printStackTrace();
                viewHolder.img00.setImageResource(R.drawable.noop);
            }
        }

        @Override
        public int getItemCount() {
            // Follows the shared list's size, which DownloadLast changes before it installs a new
            // adapter.
            return alName.size();
        }

        /**
         * Caches the card's views once per inflated row, so binding does not repeat findViewById
         * calls.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView  row00,row22,row331,row332,row44,row551,row552,row66,row11,texttxncustinfo,textoperatornm;
            public ImageView img00;
            public TableRow tableRowsucfail;

            public ViewHolder(View v) {
                super(v);
                tableRowsucfail=(TableRow)v.findViewById(R.id.tableRowsucfail);
                row00 = (TextView) v.findViewById(R.id.textdatetime);
                row11 = (TextView) v.findViewById(R.id.textinsentive);

                row22 = (TextView) v.findViewById(R.id.textmobileno);


                row331 = (TextView) v.findViewById(R.id.texttransactionid1);
                row332 = (TextView) v.findViewById(R.id.texttransactionid2);

                row44 = (TextView) v.findViewById(R.id.textstatus);

                row551 = (TextView) v.findViewById(R.id.textbalance1);
                row552 = (TextView) v.findViewById(R.id.textbalance2);

                row66 = (TextView) v.findViewById(R.id.textamount);

                img00=(ImageView)v.findViewById(R.id.imageoperator);

                texttxncustinfo=(TextView)v.findViewById(R.id.texttxncustinfo);
                textoperatornm=(TextView)v.findViewById(R.id.textoperatornm);
            }
        }

    }




}
