/*
 * Runs an electricity bill payment screen. It loads the saved credentials, lets the user pick an
 * operator and region, can fetch the consumer's bill to prefill the name and amount, and builds a
 * text request that a dialog shows for confirmation before it is sent. A confirmed request goes
 * out in one of two ways: a fire-and-forget AsyncTask in fast mode, or a worker thread whose
 * Handler shows the server reply in a dialog; both then refresh the balance. The balance and the
 * last five transactions are fetched by AsyncTasks; the transaction strip is reloaded every five
 * seconds between onResume and onPause. Credentials live in static AppUtils fields that onCreate
 * sets and that the URL builders read.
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
import android.text.InputFilter;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * A plain Activity that keeps every view in a field. The operator and region arrays below run
 * parallel to the spinner positions, so a selected position indexes them directly.
 */
public class UtilityActivity extends Activity
{
    /**
     * Views for the last-transactions strip. onCreate and every DownloadLast result install a new
     * adapter and layout manager instead of notifying the old adapter.
     */
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    private TableRow tablerowcity ;
    private Spinner rechspincity  ,rechspinoperator ;
    private EditText rechedtmobile  ,rechedtmobilecust ,rechedtamount  ,rechedtname ;
    private Button rechbtnproceed  ,rechbtnproceedcancel   ;
    private ImageView imageViewback ,imgrefresh;
    private TextView textuserbalance ;
    private CheckBox chkbxfastrechut;
    private Button rechbtnphbook  ,rechbtnphbookcust,utbtncustinfo ;

    /**
     * Java runs field initializers before this body, so these assignments replace the empty
     * initializers of mThumbIdsfinaloperator and menuItemsoperatorHome and give the two final
     * image arrays their only values.
     */
    public UtilityActivity() {
        eleProvidersImages = new Integer[]{R.drawable.tneb};
        // Holds one entry for each of the nine region names in bpProvidersregion, because
        // CustomAdapter receives both arrays together for the region spinner.
        bpProvidersregionimage = new Integer[]{0,0,0,0,0,0,0,0, 0 };
        mThumbIdsfinaloperator =new Integer[]{};
        menuItemsoperatorHome =new String[]{};
    }

    /**
     * Operator display names and matching info codes, indexed like the operator spinner. The info
     * code is sent to the bill lookup, and an empty code makes the customer-info button refuse the
     * lookup for that operator.
     */
    private final String[] eleProvidersinfo = {"TNEB" };
    private final String[] eleProviders = {"TNEB" };
    private final Integer[] eleProvidersImages ;
    /**
     * Each region reads 'code-name'. The part before the last '-' becomes a prefix on the consumer
     * number, so '05-Madurai' gives '05' and consumer '778899' is sent as '05778899'.
     */
    private final String[] bpProvidersregion = { "01-Chennai_North", "02-Viluppuram", "03-Coimbatore", "04-Erode", "05-Madurai", "06-Trichy", "07-Tirunelvel", "08-Vellore", "09-Chennai_South" };
    private final Integer[] bpProvidersregionimage ;

    /**
     * Working arrays that onCreate sets from the ele arrays. The customer-info and proceed
     * handlers both index them by the operator spinner position, so they must keep equal order and
     * length.
     */
    private String menuItemsoperatorHome[] ={} ;
    private  Integer[] mThumbIdsfinaloperator ={} ;
    private String menuItemsoperatorInfo[]={};

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this layout being set first; calling them earlier
        // would return null views.
        setContentView(R.layout.utility_screen);

        textuserbalance    = (TextView)findViewById(R.id.textuserbalance);
        chkbxfastrechut    = (CheckBox)findViewById(R.id.chkbxfastrechut);
        rechedtmobile    = (EditText)findViewById(R.id.rechedtmobile);
        rechbtnphbook    = (Button)findViewById(R.id.rechbtnphbook);
        rechedtname        = (EditText)findViewById(R.id.rechedtname);
        rechedtamount    = (EditText)findViewById(R.id.rechedtamount);
        rechspinoperator = (Spinner)findViewById(R.id.rechspinoperator);
        imgrefresh = (ImageView)findViewById(R.id.imgrefresh);
        mRecyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        utbtncustinfo=(Button)findViewById(R.id.utbtncustinfo);
        rechbtnproceed    = (Button)findViewById(R.id.rechbtnproceed);
        rechbtnproceedcancel = (Button)findViewById(R.id.rechbtnproceedcancel);
        imageViewback = (ImageView)findViewById(R.id.imageViewback);
        tablerowcity = (TableRow)findViewById(R.id.tablerowcity);
        rechspincity = (Spinner)findViewById(R.id.rechspincity);
        rechedtmobilecust = (EditText)findViewById(R.id.rechedtmobilecust);
        rechbtnphbookcust = (Button)findViewById(R.id.rechbtnphbookcust);



        // Tab buttons that switch between utility screens. Each one finishes this activity before
        // starting the next, so this screen is not left under the new one.
        final Button button1 = (Button) findViewById(R.id.btn_recharge);
        final Button button2 = (Button) findViewById(R.id.btn_dth);
        final Button button3 = (Button) findViewById(R.id.btn_postpaid);
        final Button button4 = (Button) findViewById(R.id.btn_fastag);


        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
                Intent iintent = new Intent(UtilityActivity.this, UtilityGASActivity.class);
                startActivity(iintent);
                overridePendingTransition( R.anim.backslide_in_left, R.anim.backslide_out_left );

            }
        });

        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent iintent = new Intent(UtilityActivity.this, UtilityActivityInsurance.class);
                startActivity(iintent);
                overridePendingTransition( R.anim.backslide_in_left, R.anim.backslide_out_left );
            }
        });

        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent iintent = new Intent(UtilityActivity.this, UtilityActivityFastag.class);
                startActivity(iintent);
                overridePendingTransition( R.anim.backslide_in_left, R.anim.backslide_out_left );
            }
        });



        // Credentials saved under 'username' and 'pin' are copied into static AppUtils fields.
        // Every URL built later reads those fields, so this must run before the showBalance call
        // at the end of onCreate.
        SharedPreferences spusr = PreferenceManager.getDefaultSharedPreferences(this);
        AppUtils.RECHARGE_REQUEST_MOBILENO = (spusr.getString("username", ""));
        AppUtils.RECHARGE_REQUEST_PIN = (spusr.getString("pin", ""));
        // The checkbox only mirrors the stored flag. createConfirmDialog reads 'fastrech' from
        // preferences again, so the stored value is what picks the send path.
        final boolean fstrch2u = spusr.getBoolean("fastrech", false);
        chkbxfastrechut.setChecked(fstrch2u);

        // The region spinner shows all nine region names, and its position later indexes
        // bpProvidersregion.
        CustomAdapter cu =    new CustomAdapter(UtilityActivity.this, R.layout.spinner, bpProvidersregion, bpProvidersregionimage);
        rechspincity.setAdapter(cu);
        cu.notifyDataSetChanged();


        // The working arrays point at the ele arrays themselves, not at copies.
        menuItemsoperatorHome = eleProviders;
        mThumbIdsfinaloperator = eleProvidersImages;
        menuItemsoperatorInfo = eleProvidersinfo;

        // menuItemsoperatorHome is rebuilt by splitting the AppUtils.arrayToString result on ','.
        // menuItemsoperatorInfo is not rebuilt, so the two must still line up position for
        // position.
        String forcustinfo = AppUtils.arrayToString(menuItemsoperatorHome);
        menuItemsoperatorHome = forcustinfo.split(",");

        CustomAdapter ar =    new CustomAdapter(UtilityActivity.this, R.layout.spinner, menuItemsoperatorHome,mThumbIdsfinaloperator);
        rechspinoperator.setAdapter(ar);
        ar.notifyDataSetChanged();
        // Starts on the first operator. Proceed and cancel also reset to position 0 after use.
        rechspinoperator.setSelection(0);



        // Writes the checkbox state with apply() on every click, so the next confirm dialog reads
        // the chosen send path.
        chkbxfastrechut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0)  {
                boolean fastrch	=	chkbxfastrechut.isChecked();
                SharedPreferences sp;
                sp = PreferenceManager.getDefaultSharedPreferences(UtilityActivity.this);
                SharedPreferences.Editor spd;
                spd  = sp.edit();
                spd.putBoolean("fastrech", fastrch);
                spd.apply();
            }
        });


        // Looks up the bill for the entered consumer number. It builds a fetch URL, shows a
        // non-cancelable progress dialog, runs the GET on a worker thread and parses the reply on
        // the UI thread through a Handler, then fills the name and amount fields.
        utbtncustinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Trimmed, so a number made only of spaces counts as empty and is rejected below.
                String conno = rechedtmobile.getText().toString().trim();
                int posop = rechspinoperator.getSelectedItemPosition();
                String selectionOperator = menuItemsoperatorHome[posop];
                String selectionOperatorinfo = menuItemsoperatorInfo[posop];

                // This lookup rejects only an empty consumer number; proceed is stricter and needs
                // more than two characters.
                if(conno.length()<=0)
                {
                    Toast.makeText(UtilityActivity.this, "Invalid Consumer/Acc No.", Toast.LENGTH_LONG).show();
                }
                else if(selectionOperatorinfo.equalsIgnoreCase(""))
                {
                    Toast.makeText(UtilityActivity.this, "Customer Info not available for "+selectionOperator, Toast.LENGTH_LONG).show();
                }
                else
                {
                    // the region code ("01", "02", ...) is prefixed to the consumer number
                    int possp = rechspincity.getSelectedItemPosition();
                    String selectionCity = bpProvidersregion[possp];
                    // Names longer than four characters lose everything from the last '-' on, so
                    // '09-Chennai_South' becomes '09'. A shorter name adds no prefix.
                    if (selectionCity.length() > 4) {
                        selectionCity = selectionCity.substring(0, selectionCity.lastIndexOf("-")).trim();
                    } else {
                        selectionCity = "";
                    }

                    String conno2 = selectionCity + conno;

                    // Placeholders are filled with replaceAll. The operator code, user and PIN
                    // pass through URLEncoder, while the prefixed consumer number and the stored
                    // 'imeiprefrence' value go in as they are. Fields in the Url parameter are
                    // separated by %7C.
                    final String parameter22 = new String("https://portal.example/ReCharge/SubMFetchService.asmx/ELECTRICITY_INFO?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>")
                            .replaceAll("<mobi>", conno2)
                            .replaceAll("<optr>",URLEncoder.encode( selectionOperatorinfo))
                            .replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(UtilityActivity.this).getString("imeiprefrence", "12345678901254"))
                            .replaceAll("<usrnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO))
                            .replaceAll("<pin>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));

                    // A transparent, untitled progress dialog. requestWindowFeature has to come
                    // before setContentView, and because the dialog is non-cancelable only the
                    // Handler below closes it.
                    final Dialog progressDialog1 = new Dialog(UtilityActivity.this,R.style.TransparentProgressDialogWithPngImage);
                    View viewd = LayoutInflater.from(UtilityActivity.this).inflate(R.layout.remove_border_pdialog, null);
                    progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progressDialog1.setContentView(viewd);

                    WindowManager.LayoutParams wmlp = progressDialog1.getWindow().getAttributes();
                    // Sets the window y offset to a quarter of the screen height, so a 2400 px
                    // tall display gives y = 600.
                    wmlp.y = (getResources().getDisplayMetrics().heightPixels)/4;   //y position
                    progressDialog1.getWindow().setAttributes(wmlp);
                    progressDialog1.setCancelable(false);
                    progressDialog1.show();

                    // The anonymous Thread carries resp and the Message. Its Handler field is
                    // initialized while the Thread is constructed here on the UI thread, so the
                    // Handler is bound to the main looper and handleMessage may touch views.
                    Thread th = new Thread() {
                        String resp = "";
                        Message grpresp = Message.obtain();

                        public void run() {
                            try {
                                // what is set before the GET, so the message still carries 2 if
                                // the request throws, and the handler dismisses the progress
                                // dialog on both paths.
                                grpresp.what = 2;
                                resp = CustomHttpClient.executeHttpGet(parameter22);
                                System.out.println("oper==" + resp);
                                Bundle grpbun = new Bundle();
                                grpbun.putString("text", "");
                                grpresp.setData(grpbun);

                            } catch (Exception e) {
                                Bundle grpbun = new Bundle();
                                grpbun.putString("text", "");
                                grpresp.setData(grpbun);
                                e.printStackTrace();
                                resp = "";
                            }
                            // Sent whether or not the GET succeeded. If resp is empty, the handler
                            // shows 'Customer Info Not Available'.
                            grpmessageHandler2.sendMessage(grpresp);
                        }

                        private Handler grpmessageHandler2 = new Handler() {

                            @Override
                            public void handleMessage(Message grpmsg2) {

                                super.handleMessage(grpmsg2);
                                if (grpmsg2.what == 2)
                                {
                                    progressDialog1.dismiss();
                                    // The dialog is dismissed before any parsing, so a parse
                                    // failure below never leaves it on screen.
                                    if (!resp.equalsIgnoreCase(""))
                                    {
                                        try
                                        {
                                            // The reply is wrapped in [ ] so that a single JSON
                                            // object parses as a one-element array. A reply that
                                            // is already an array becomes nested; getJSONObject
                                            // then throws and the catch shows the not-available
                                            // toast.
                                            resp = "["+resp+"]";
                                            JSONArray jsonarrgrp = new JSONArray(resp);
                                            for (int i = 0; i < jsonarrgrp.length(); i++)
                                            {
                                                JSONObject jobjgrp = jsonarrgrp.getJSONObject(i);
                                                // tel, operator, records and status are required
                                                // keys. If any is missing, the outer catch shows
                                                // 'Customer Info Not Available'.
                                                String tel = jobjgrp.getString("tel").trim();
                                                String operator = jobjgrp.getString("operator").trim();
                                                String records = jobjgrp.getString("records").trim();
                                                String status = jobjgrp.getString("status").trim();

                                                // Only status '1' counts as found. Any other value
                                                // shows the not-available toast, once for each
                                                // element.
                                                if(status.equalsIgnoreCase("1"))
                                                {
                                                    // records can arrive as an object or as an array.
                                                    // Text without '[' is wrapped, so '{...}' becomes
                                                    // '[{...}]'.
                                                    if(!records.contains("["))
                                                    {
                                                        records = "["+records+"]";
                                                    }

                                                    JSONArray jsonarrgrprec = new JSONArray(records);
                                                    for (int irec = 0; irec < jsonarrgrprec.length(); irec++)
                                                    {

                                                        JSONObject jobjgrprec = jsonarrgrprec.getJSONObject(irec);
                                                        // Every bill field is optional. A missing key leaves
                                                        // that field empty instead of dropping the record.
                                                        String Billamount = "";
                                                        try {   Billamount =jobjgrprec.getString("Billamount").trim(); } catch (Exception e) {e.printStackTrace(); }
                                                        String CustomerName = "";
                                                        try {  CustomerName =jobjgrprec.getString("CustomerName").trim(); } catch (Exception e) {e.printStackTrace(); }
                                                        String Duedate = "";
                                                        try {  Duedate =jobjgrprec.getString("Duedate").trim();  } catch (Exception e) {e.printStackTrace(); }
                                                        String Billdate = "";
                                                        try {  Billdate =jobjgrprec.getString("Billdate").trim(); } catch (Exception e) {e.printStackTrace(); }
                                                        String desc = "";
                                                        try {  desc =jobjgrprec.getString("desc").trim();  } catch (Exception e) {e.printStackTrace(); }

                                                        // A dialog is built and shown for each record, so
                                                        // several records stack several dialogs, and the
                                                        // form fields end up holding the last record's
                                                        // values.
                                                        final Dialog dialogcustinfo = new Dialog(UtilityActivity.this);
                                                        dialogcustinfo.getWindow();
                                                        dialogcustinfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                        dialogcustinfo.setContentView(R.layout.dthcustinfodialog);
                                                        dialogcustinfo.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                                        try {
                                                            dialogcustinfo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                            dialogcustinfo.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                                                        } catch (Exception e){}
                                                        dialogcustinfo.setCancelable(true);
                                                        final TextView textcustinfottl = (TextView)dialogcustinfo.findViewById(R.id.textcustinfottl);
                                                        final TextView textdthoperator = (TextView)dialogcustinfo.findViewById(R.id.textdthoperator);
                                                        final TextView textdthcustname = (TextView)dialogcustinfo.findViewById(R.id.textdthcustname);
                                                        final TextView textdthstatus = (TextView)dialogcustinfo.findViewById(R.id.textdthstatus);
                                                        final TextView textdthmonthrech = (TextView)dialogcustinfo.findViewById(R.id.textdthmonthrech);
                                                        final TextView textdthbalance = (TextView)dialogcustinfo.findViewById(R.id.textdthbalance);
                                                        final TextView textdthplan = (TextView)dialogcustinfo.findViewById(R.id.textdthplan);
                                                        final TextView textdthnextrech = (TextView)dialogcustinfo.findViewById(R.id.textdthnextrech);
                                                        final Button textdthcustclose = (Button)dialogcustinfo.findViewById(R.id.textdthcustclose);

                                                        textcustinfottl.setText("Electricity Customer Info");
                                                        textdthoperator.setText(tel + " - " + operator);
                                                        textdthcustname.setText("Name : " + CustomerName);
                                                        textdthstatus.setText(""+desc);

                                                        // Cuts at the last '.', so '1,250.00' becomes
                                                        // '1,250'. If there is no '.', lastIndexOf returns
                                                        // -1, substring throws, and the value stays
                                                        // unchanged.
                                                        try {
                                                            Billamount = Billamount.substring(0,  Billamount.lastIndexOf(".")).trim();
                                                        }
                                                        catch (Exception e)
                                                        {
                                                            e.printStackTrace();
                                                        }
                                                        // Non-breaking spaces and thousands commas are
                                                        // removed for display, so '1,250' shows as '1250'.
                                                        textdthmonthrech.setText("Bill Amount : " + Billamount.replace("\u00a0","").replace(",",""));
                                                        textdthbalance.setText("Bill Date : "+Billdate);
                                                        textdthplan.setText("Due Date : "+Duedate);
                                                        textdthnextrech.setText("");

                                                        // The looked-up name fills the consumer name field
                                                        // that proceed requires.
                                                        rechedtname.setText(""+CustomerName.trim());
                                                        // This also strips a 'Rs.' prefix, leaving digits
                                                        // that proceed's Double.parseDouble balance check
                                                        // can read. For example, 'Rs.1,250.00' is cut to
                                                        // 'Rs.1,250' above and becomes '1250' here.
                                                        rechedtamount.setText(""+Billamount.replace("\u00a0","").replace(",","").replace("Rs.","").trim() );

                                                        textdthcustclose.setOnClickListener(new View.OnClickListener() {

                                                            @Override
                                                            public void onClick(View arg0) {
                                                                dialogcustinfo.dismiss();
                                                            }
                                                        });

                                                        dialogcustinfo.show();
                                                    }
                                                }
                                                else
                                                {
                                                    // Shown when the reply parses but its status is not
                                                    // '1'.
                                                    Toast.makeText(UtilityActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                            // Any JSON error or missing required key ends up here,
                                            // after the progress dialog is already gone.
                                            Toast.makeText(UtilityActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                    else
                                    {
                                        Toast.makeText(UtilityActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        };
                    };
                    th.start();
                }
            }
        });

        // Consumer numbers are capped at 16 characters and amounts at 8.
        rechedtmobile.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
        rechedtamount.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });

        // Fills the consumer field from a picked contact (request code 5). If READ_CONTACTS is not
        // granted, it only asks for the permission; the listener does not open the picker, so the
        // user must tap again.
        rechbtnphbook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                if (TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS))
                {
                    System.out.println("alll granted==============");
                    Intent intent1 = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    intent1.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(intent1, 5);
                }
                else
                {
                    System.out.println("notttt granted==============");
                    TedPermission.create()
                            .setPermissionListener(permissionlistener)
                            .setPermissions(Manifest.permission.READ_CONTACTS)
                            .check();
                }
            }
        });


        // Same flow as the consumer picker, but with request code 6, so onActivityResult fills the
        // WhatsApp number field instead.
        rechbtnphbookcust.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {

                if (TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS))
                {
                    System.out.println("alll granted==============");
                    Intent intent1 = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    intent1.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(intent1, 6);
                }
                else
                {
                    System.out.println("notttt granted==============");
                    TedPermission.create()
                            .setPermissionListener(permissionlistener)
                            .setPermissions(Manifest.permission.READ_CONTACTS)
                            .check();
                }

            }
        });

        // Validates the form, checks the amount against the displayed balance, builds the 'BP'
        // request text, clears the form and opens the confirmation dialog.
        rechbtnproceed.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                String connumber	=	rechedtmobile.getText().toString().trim();
                String recamt	=	rechedtamount.getText().toString().trim();
                String custno	=	rechedtmobilecust.getText().toString().trim();
                String custname	=	rechedtname.getText().toString().trim();

                int positionoperat = rechspinoperator.getSelectedItemPosition();

                // Checks run in order and stop at the first failure: amount, WhatsApp number,
                // name, balance, then consumer number.
                if(recamt.length()<=0)
                {
                    Toast.makeText(UtilityActivity.this, "Invalid Amount.", Toast.LENGTH_LONG).show();
                }
                else if(custno.length()!=10)
                {
                    Toast.makeText(UtilityActivity.this, "Invalid Whatsapp Mobile Number.", Toast.LENGTH_LONG).show();
                }
                else if(custname.length()<=0)
                {
                    Toast.makeText(UtilityActivity.this, "Invalid Consumer Name.", Toast.LENGTH_LONG).show();
                }
                else {
                    // the balance check is skipped when amount or balance is not a number
                    try {
                        double am = Double.parseDouble(recamt);
                        double bal = Double.parseDouble(textuserbalance.getText().toString().trim());
                        // Stops when the displayed balance is lower than the amount, so a balance
                        // of 100 blocks an amount of 250.
                        if(bal<am)
                        {
                            Toast.makeText(UtilityActivity.this, "Insufficient Balance. Recharge Amount is more than Balance.", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    // The operator name is the first word of the request after 'BP', taken from
                    // the same position the spinner shows.
                    String selectionOperator = menuItemsoperatorHome[positionoperat];
                    // The consumer number needs at least three characters, so '12' is rejected and
                    // '123' is accepted.
                    if(connumber.length()<=2) {
                        Toast.makeText(UtilityActivity.this, "Invalid Consumer Number.", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        int posreg = rechspincity.getSelectedItemPosition();
                        String selectionCityRegion = bpProvidersregion[posreg];
                        if(selectionCityRegion.length()>4){ selectionCityRegion = selectionCityRegion.substring(0,selectionCityRegion.lastIndexOf("-")).trim(); }
                        else{ selectionCityRegion = ""; }

                        // request text: BP <operator> <region><consumer>-NA-NA-<name>-<mobile> <amount> <pin>
                        String ibutility = "BP "+selectionOperator+" "+selectionCityRegion+""+connumber+"-NA-NA-"+custname.replace(" ","_")+"-"+custno+" "+recamt+" "+AppUtils.RECHARGE_REQUEST_PIN;

                        // ibutility is already complete, so clearing the form cannot change it.
                        // Spaces in the name become '_' so the space-separated request keeps its
                        // word count. For example, region '03', consumer '4567', name 'A B',
                        // mobile '9876543210' and amount 500 give 'BP <operator>
                        // 034567-NA-NA-A_B-9876543210 500 <pin>'.
                        rechedtmobile.setText("");
                        rechedtamount.setText("");
                        rechedtname.setText("");
                        rechedtmobilecust.setText("");

                        // Both spinners return to their first entries for the next request.
                        rechspinoperator.setSelection(0);
                        rechspincity.setSelection(0);

                        // Nothing is sent until CONFIRM is pressed in this dialog.
                        createConfirmDialog(ibutility);
                    }
                }
            }
        });

        // Resets the consumer, amount and WhatsApp fields and both spinners. The name field keeps
        // its text.
        rechbtnproceedcancel.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                rechedtmobile.setText("");
                rechedtamount.setText("");
                rechedtmobilecust.setText("");

                rechspinoperator.setSelection(0);
                rechspincity.setSelection(0);
            }
        });


        // Picks the home screen from the stored 'ut_type': dealer or user, admin, and fos each
        // have a screen, and any other value, including a missing one, goes to the distributor
        // screen. onBackPressed uses the same mapping.
        imageViewback.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SharedPreferences spn = PreferenceManager.getDefaultSharedPreferences(UtilityActivity.this);
                String reg_as = spn.getString("ut_type", "");

                if (reg_as.toLowerCase().equalsIgnoreCase("dealer") || reg_as.toLowerCase().equalsIgnoreCase("user"))
                {
                    finish();
                    Intent iintentrech;
                    iintentrech = new Intent(UtilityActivity.this, ActivityMainDealer.class);
                    startActivity(iintentrech);
                    overridePendingTransition( R.anim.backslide_in_left, R.anim.backslide_out_left );
                }
                else if (reg_as.toLowerCase().equalsIgnoreCase("admin"))
                {
                    finish();
                    Intent iintentrech;
                    iintentrech = new Intent(UtilityActivity.this, ActivityMainAdmin.class);
                    startActivity(iintentrech);
                    overridePendingTransition( R.anim.backslide_in_left, R.anim.backslide_out_left );
                }
                else if (reg_as.toLowerCase().equalsIgnoreCase("fos"))
                {
                    finish();
                    Intent iintentrech;
                    iintentrech = new Intent(UtilityActivity.this, ActivityMainFOS.class);
                    startActivity(iintentrech);
                    overridePendingTransition( R.anim.backslide_in_left, R.anim.backslide_out_left );
                }
                else
                {
                    finish();
                    Intent iintentrech;
                    iintentrech = new Intent(UtilityActivity.this, ActivityMainDistributor.class);
                    startActivity(iintentrech);
                    overridePendingTransition( R.anim.backslide_in_left, R.anim.backslide_out_left );
                }
            }
        });

        imgrefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refreshes both panels at once. The 5-second runner also keeps reloading the
                // transaction list on its own.
                showBalance();
                showLast5();
            }
        });

        // Only the balance is fetched here. The transaction list is first loaded when onResume
        // posts runner.
        showBalance();

        detaillist.clear();
        // Starts with an empty list and an adapter bound to detaillist. DownloadLast later clears
        // and refills that same list and installs a new adapter.
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(UtilityActivity.this, LinearLayoutManager.HORIZONTAL,false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new HLVAdapter(UtilityActivity.this, detaillist);
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * Shared by DownloadLast, which rebuilds it in onPostExecute on the UI thread, and by every
     * HLVAdapter, which keeps this same list reference.
     */
    private List<ModelClassLastTransaction> detaillist = new ArrayList<>();
    /**
     * Created with the activity on the main thread, so runner and its list updates run on the UI
     * thread.
     */
    private Handler hand	=	new Handler();
    // reloads the last transactions every 5 seconds while the screen is resumed
    private Runnable runner = new Runnable() {
        @Override
        public void run() {
            try {
                // Reposts itself before fetching, so the cycle continues even if showLast5 throws.
                // Each run starts a new DownloadLast without waiting for the previous one.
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
            // Stops the cycle. Tasks already started still finish and refill the list.
            hand.removeCallbacks(runner);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Removes any pending runner first, so repeated resumes never run two cycles. The post
            // that follows loads the list right away instead of after 5 seconds.
            hand.removeCallbacks(runner);
        } catch (Exception e) {
        }
        try {
            hand.post(runner);
        } catch (Exception e) {
        }
    }

    private void showLast5() {

        // Uses PageSize=5 to ask for the last five transactions. Mobile and PIN go in without URL
        // encoding here.
        String urlbal = new String("https://portal.example/ReCharge/AndroidApi.asmx/LastTransaction?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&PageSize=5")
                .replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
                .replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                .replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(UtilityActivity.this).getString("imeiprefrence", "12345678901254"));

        // A new task for each call, since an AsyncTask instance can be executed only once.
        DownloadLast downloadTaskbal = new DownloadLast();
        downloadTaskbal.execute(urlbal);

    }

    private void showBalance() {
        // Builds the balance URL from the same static credentials. DownloadBal writes the result
        // into textuserbalance.
        String urlbal = new String("https://portal.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>")
                .replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
                .replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                .replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(UtilityActivity.this).getString("imeiprefrence", "12345678901254"));

        DownloadBal downloadTaskbal = new DownloadBal();
        downloadTaskbal.execute(urlbal);

    }

    /**
     * Shows the request with the PIN masked. On CONFIRM it sends the unmasked message by the path
     * the stored 'fastrech' flag chooses.
     */
    private void createConfirmDialog(final String message)
    {
        final Dialog confirmDialog = new Dialog(UtilityActivity.this);
        confirmDialog.getWindow();
        // requestWindowFeature must come before setContentView, or the dialog keeps its title
        // area.
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmDialog.setContentView(R.layout.customdialog);
        confirmDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        try {
            confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            confirmDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception e){
        }

        TextView tv = (TextView)confirmDialog.findViewById(R.id.textViewtitle1);
        tv.setText("Confirm Details");

        // the PIN is shown masked in the confirmation text
        String stars = "";
        for(int i=0;i<AppUtils.RECHARGE_REQUEST_PIN.length();i++)
        {
            stars = stars+"*";
        }

        // Masks every occurrence of a space followed by the PIN, so with PIN 1234 the text '...
        // 500 1234' shows as '... 500 ****'. The message passed on to sending is not changed.
        String maskmsg = message.replace(" "+AppUtils.RECHARGE_REQUEST_PIN," "+stars);
        SharedPreferences spsrch = PreferenceManager.getDefaultSharedPreferences(UtilityActivity.this);
        // Read once, when the dialog is built.
        final boolean fstrch2u = spsrch.getBoolean("fastrech", false);

        TextView tvmsg = (TextView)confirmDialog.findViewById(R.id.textViewmsg1);
        tvmsg.setText(maskmsg);
        confirmDialog.setCancelable(false);

        // btncancel holds the CONFIRM button, which sends; btnok holds the cancel button, which
        // only closes the dialog.
        Button btncancel = (Button)confirmDialog.findViewById(R.id.BTN_OK1);
        btncancel.setText("CONFIRM");
        btncancel.setOnClickListener(new android.view.View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                // The dialog closes after the send call whether or not it threw. An exception
                // shows 'Error in sending request.'
                try {
                    if (fstrch2u) {
                        // The sender's mobile is the logged-in username, not the consumer number.
                        fastrechargeMethodut(AppUtils.RECHARGE_REQUEST_MOBILENO, message);
                    } else {
                        doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(UtilityActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
                }

                confirmDialog.dismiss();

            }
        });

        Button btnok = (Button)confirmDialog.findViewById(R.id.BTN_CANCEL1);
        btnok.setOnClickListener(new android.view.View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // if button is clicked, close the custom dialog
                confirmDialog.dismiss();
            }
        });
        // Non-cancelable, so only one of the two buttons can close it.
        confirmDialog.show();

    }

    /**
     * Sends the request without waiting for the reply. The success toast appears before the
     * request runs, and DofastRechargeut later toasts the raw server reply and refreshes the
     * balance.
     */
    private void fastrechargeMethodut(final String connumber, final String ibiutilitymessage) {

        String urldmt2 = new String("https://portal.example/ReCharge/APIs.aspx?");
        // The whole request text is URL-encoded into a single message value. The mobile number and
        // the stored 'imeiprefrence' value go in as they are.
        String par = new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>")
                .replaceAll("<message>", URLEncoder.encode(ibiutilitymessage))
                .replaceAll("<mobile_number>", connumber)
                .replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(UtilityActivity.this).getString("imeiprefrence", "12345678901254"));

        Toast.makeText(UtilityActivity.this, "Utility Recharge Submitted Successfully.", Toast.LENGTH_SHORT).show();
        DofastRechargeut downloadTaskDMT2 = new DofastRechargeut();
        // executeOnExecutor exists only from API 11, hence the version check. On the thread pool
        // this task can run alongside the balance and transaction tasks.
        if (Build.VERSION.SDK_INT >= 11){
            downloadTaskDMT2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urldmt2+par);
        } else{
            downloadTaskDMT2.execute(urldmt2+par);
        }
    }

    /**
     * Only logs the result. Neither callback opens the contact picker.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            System.out.println("permission granted==============");
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            System.out.println("permission denied=============="+deniedPermissions.toString());
        }
    };


    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        if ((reqCode == 5 || reqCode == 6) && resultCode == RESULT_OK)
        {
            try {
                Uri contactData = data.getData();
                // Asks only for the NUMBER column of the picked phone row.
                Cursor c = getContentResolver().query(contactData, new String[]{ ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
                if (c != null && c.moveToNext())
                {
                    // Only the first row is read.
                    String phNo = c.getString(0).trim();
                    System.out.println("phone1=" + phNo);

                    // Every non-digit is removed, so '+91 98765-43210' becomes '919876543210'.
                    // Numbers longer than 10 keep their last 10 digits, giving '9876543210';
                    // numbers under 10 digits fill nothing.
                    phNo = phNo.replaceAll("[\\D]", "").trim();
                    System.out.println("phone2=" + phNo);
                    if (phNo.length() < 10)
                    {
                        System.out.println("else phone1 length small");
                    }
                    else
                    {
                        if (phNo.length() > 10)
                        {
                            phNo = phNo.substring(phNo.length() - 10);
                        }
                        if (reqCode == 5)
                        {
                            rechedtmobile.setText("" + phNo);
                        }
                        else
                        {
                            rechedtmobilecust.setText("" + phNo);
                        }
                    }
                }
                // Closed on every path that reaches here, including a query that returned no rows.
                if (c != null)
                {
                    c.close();
                }
            } catch (Exception e)
            {
                // Errors such as a null result intent are swallowed, and the fields stay
                // unchanged.
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the balance JSON in the background and writes its Balance into textuserbalance on
     * the UI thread. An empty reply or a parse error leaves the old text.
     */
    public class DownloadBal extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... sUrl)
        {
            String strJsonBal = "";
            // With several URLs only the last reply is kept; showBalance passes one.
            for (String url : sUrl)
            {
                try
                {
                    strJsonBal = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("bal="+strJsonBal);
                } catch (Exception e)
                {
                    e.printStackTrace();
                    // A failed GET yields an empty string, which onPostExecute ignores.
                    strJsonBal = "";
                }
            }


            return strJsonBal;
        }

        @Override
        protected void onPostExecute(String strJsonBal)
        {
            try
            {
                if (strJsonBal != null && !strJsonBal.equals(""))
                {
                    String statuss = "";
                    String Datarr = "";
                    // Wrapped so a single object parses as a one-element array. If there are
                    // several elements, the last Status and Data win.
                    strJsonBal = "["+strJsonBal+"]";
                    JSONArray jsonArraybal = new JSONArray(strJsonBal);
                    for (int i = 0; i < jsonArraybal.length(); i++) {
                        JSONObject jObjectbal = jsonArraybal.getJSONObject(i);
                        statuss = jObjectbal.getString("Status").trim();
                        Datarr = jObjectbal.getString("Data").trim();
                    }
                    // Status must read 'True', ignoring case. Data is itself JSON text and is
                    // wrapped the same way before Balance is read from it.
                    if (statuss.equalsIgnoreCase("True"))
                    {
                        Datarr = "["+Datarr+"]";
                        JSONArray jsonArraybal2 = new JSONArray(Datarr);
                        String Balance ="";
                        for (int i = 0; i < jsonArraybal2.length(); i++)
                        {
                            JSONObject jObjectbal2 = jsonArraybal2.getJSONObject(i);
                            Balance = jObjectbal2.getString("Balance").trim();
                        }

                        // Shown as received; the proceed handler parses this text with
                        // Double.parseDouble.
                        textuserbalance.setText("" + Balance);
                    }
                }
            } catch (Exception e)
            {
            }
        }
    }


    @Override
    public void onBackPressed()
    {
        SharedPreferences spn = PreferenceManager.getDefaultSharedPreferences(UtilityActivity.this);
        String reg_as = spn.getString("ut_type", "");

        if (reg_as.toLowerCase().equalsIgnoreCase("dealer") || reg_as.toLowerCase().equalsIgnoreCase("user"))
        {
            finish();
            Intent iintentrech;
            iintentrech = new Intent(UtilityActivity.this, ActivityMainDealer.class);
            startActivity(iintentrech);
            overridePendingTransition( R.anim.backslide_in_left, R.anim.backslide_out_left );
        }
        else if (reg_as.toLowerCase().equalsIgnoreCase("admin"))
        {
            finish();
            Intent iintentrech;
            iintentrech = new Intent(UtilityActivity.this, ActivityMainAdmin.class);
            startActivity(iintentrech);
            overridePendingTransition( R.anim.backslide_in_left, R.anim.backslide_out_left );
        }
        else if (reg_as.toLowerCase().equalsIgnoreCase("fos"))
        {
            finish();
            Intent iintentrech;
            iintentrech = new Intent(UtilityActivity.this, ActivityMainFOS.class);
            startActivity(iintentrech);
            overridePendingTransition( R.anim.backslide_in_left, R.anim.backslide_out_left );
        }
        else
        {
            finish();
            Intent iintentrech;
            iintentrech = new Intent(UtilityActivity.this, ActivityMainDistributor.class);
            startActivity(iintentrech);
            overridePendingTransition( R.anim.backslide_in_left, R.anim.backslide_out_left );
        }
    }


    /**
     * Fetches the last five transactions, rebuilds detaillist from them on the UI thread, then
     * installs a fresh layout manager and HLVAdapter.
     */
    public class DownloadLast extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... sUrl)
        {
            String jsonlast5 = "";
            for (String url : sUrl)
            {
                try
                {
                    // A failed GET yields an empty string, which leaves the strip empty.
                    jsonlast5 = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("last5="+jsonlast5);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    jsonlast5 = "";
                }
            }
            return jsonlast5;
        }

        @Override
        protected void onPostExecute(String last5)
        {
            // Cleared first, so an empty reply or any parse failure leaves the strip empty.
            detaillist.clear();

            if (last5 != null && !last5.equals(""))
            {
                    try
                    {
                        // Wrapped so a single reply object parses as a one-element array.
                        last5  = "["+last5+"]";

                        String Status = "";
                        String Data = "";

                        JSONArray jsonArraylast4byp0 = new JSONArray(last5);
                        for (int i = 0; i < jsonArraylast4byp0.length(); i++)
                        {
                            JSONObject jObjectByp0 = jsonArraylast4byp0.getJSONObject(i);
                            Status = jObjectByp0.getString("Status").trim();
                            // Message must be present even though its value is thrown away. A
                            // missing key throws, and the list stays empty.
                            jObjectByp0.getString("Message").trim();
                            Data = jObjectByp0.getString("Data").trim();
                        }
                        if (Status.equalsIgnoreCase("True"))
                        {
                            // Unlike the balance Data, this Data is parsed without wrapping, so it
                            // must already be a JSON array.
                            JSONArray jsonArraylast4byp1 = new JSONArray(Data);
                            for (int i = 0; i < jsonArraylast4byp1.length(); i++)
                            {
                                JSONObject jObjectByp1 = jsonArraylast4byp1.getJSONObject(i);
                                ModelClassLastTransaction md = new ModelClassLastTransaction();
                                // These keys are required. If any is missing, the outer catch
                                // clears the whole list, including rows already added.
                                md.setRechargeId(jObjectByp1.getString("RechargeId").trim());
                                md.setServiceName(jObjectByp1.getString("ServiceName").trim());
                                md.setMobileNo(jObjectByp1.getString("MobileNo").trim());
                                md.setAmount(jObjectByp1.getString("Amount").trim());
                                md.setStatus(jObjectByp1.getString("Status").trim());
                                md.setOperatorId(jObjectByp1.getString("OperatorId").trim());
                                md.setCreatedDate(jObjectByp1.getString("CreatedDate").trim());
                                md.setSurcharge(jObjectByp1.getString("PersonalSurcharge").trim());
                                md.setIncentive(jObjectByp1.getString("Incentive").trim());
                                md.setRechargeType(jObjectByp1.getString("RechargeType").trim());
                                md.setOpeningBal(jObjectByp1.getString("OpeningBal").trim());
                                md.setClosingBal(jObjectByp1.getString("ClosingBal").trim());
                                // Commission loses its '%' sign. The adapter adds ' %' or the
                                // rupee sign back depending on CommissionType.
                                md.setCommission(jObjectByp1.getString("Commission").replace("%", "").trim());
                                try
                                {
                                    // The optional fields fall back to defaults: MDS, Dist and
                                    // Dealer become 'NA' and CommissionType becomes 'Percentage'.
                                    md.setMDS(jObjectByp1.getString("MDS").trim());
                                }
                                catch (Exception e)
                                {
                                    md.setMDS("NA");
                                }
                                try
                                {
                                    md.setCommissionType(jObjectByp1.getString("CommissionType").trim());
                                }
                                catch (Exception e)
                                {
                                    md.setCommissionType("Percentage");
                                }
                                try
                                {
                                    md.setDist(jObjectByp1.getString("Dist").trim());
                                }
                                catch (Exception e)
                                {
                                    md.setDist("NA");
                                }
                                try
                                {
                                    md.setDealer(jObjectByp1.getString("Dealer").trim());
                                }
                                catch (Exception e)
                                {
                                    md.setDealer("NA");
                                }
                                try
                                {
                                    // dash-separated; the customer name and mobile are the 3rd and 4th parts
                                    String otherparameter = jObjectByp1.getString("otherparameter").trim();
                                    if (otherparameter.contains("-"))
                                    {
                                        // Parts 2 and 3 are read on every loop pass, so each pass
                                        // sets the same value; fewer than four parts throws and
                                        // custinfo becomes empty. For example,
                                        // 'x-y-CustName:A_B-CustMobileNo:9876543210' gives 'A B
                                        // (9876543210)'.
                                        String[] listotherpar = otherparameter.split("-");
                                        for (int i2 = 0; i2 < listotherpar.length; i2++)
                                        {
                                            String nm = listotherpar[2].replace("CustName:", "").replace("_", " ").trim();
                                            String no = listotherpar[3].replace("CustMobileNo:", "").trim();
                                            md.setCustinfo(nm + " (" + no + ")");
                                        }
                                    }
                                    else
                                    {
                                        md.setCustinfo("");
                                    }
                                } catch (Exception e)
                                {
                                    md.setCustinfo("");
                                }
                                // Added only after every required field parsed.
                                detaillist.add(md);
                            }

                        }
                        else
                        {
                            detaillist.clear();
                        }
                    }
                    catch (Exception e)
                    {
                        detaillist.clear();
                    }
            }

            mRecyclerView.setHasFixedSize(true);
            // use a linear layout manager

            mLayoutManager = new LinearLayoutManager(UtilityActivity.this, LinearLayoutManager.HORIZONTAL,false);
            // A new layout manager and adapter replace the old ones on each run, rebinding the
            // strip to the rebuilt list.
            mRecyclerView.setLayoutManager(mLayoutManager);

            mAdapter = new HLVAdapter(UtilityActivity.this, detaillist);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Binds each ModelClassLastTransaction to a horizontal card. It holds the caller's list, so
     * changes to detaillist show up after the next bind.
     */
    public class HLVAdapter extends RecyclerView.Adapter<HLVAdapter.ViewHolder> {

        private List<ModelClassLastTransaction> alName;
        private Context context;

        /**
         * Stores the list reference as given, without copying it.
         */
        public HLVAdapter(Context context,List<ModelClassLastTransaction> alName) {
            this.context = context;
            this.alName = alName;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // attachToRoot is false because the RecyclerView adds the row itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lasttransrownewrech ,viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            final ModelClassLastTransaction alord = alName.get(i);

            viewHolder.textoperatornm.setText(""+alord.getServiceName());

            // CreatedDate holds the epoch milliseconds between "(" and ")"
            String datest = alord.getCreatedDate();
            // Parses the text between the last '(' and the last ')' as a long. A value without
            // them throws, and nothing in this method catches it.
            datest = datest.substring(datest.lastIndexOf("(")+1, datest.lastIndexOf(")"));
            // 12-hour clock with an AM/PM marker, formatted in the device's default locale and
            // time zone.
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy hh:mm:ss a");
            Date date = new Date(Long.parseLong(datest));

            String cdate = formatter.format(date).toString();
            viewHolder.row00.setText("" + cdate);

            // Upper-cased so that the status and operator matches below ignore case.
            String status = alord.getStatus().toUpperCase();
            String optrcode = alord.getServiceName().toUpperCase();
            alord.getIncentive();
            String sur = alord.getSurcharge();
            String comm = alord.getCommission();

            // A non-zero surcharge takes priority and is shown alone. Otherwise a non-zero
            // commission shows as '2.5 %' when CommissionType is Percentage, or with the rupee
            // sign when it is not; zero for both leaves the line empty.
            if (!AppUtils.isZeroAmount(sur))
            {
                viewHolder.row11.setText("Surcharge " + sur);
            }
            else
            {
                if (!AppUtils.isZeroAmount(comm))
                {
                    if (alord.getCommissionType().equalsIgnoreCase("Percentage"))
                    {
                        viewHolder.row11.setText("Commission " +comm+ " %");
                    }
                    else
                    {
                        viewHolder.row11.setText("Commission "+"\u20B9 " +comm);
                    }

                }
                else
                {
                    viewHolder.row11.setText("");
                }
            }
            String cust = "";
            try
            {
                cust = alord.getCustinfo().trim();
                // Customer info of 10 characters or fewer, including empty text, is hidden. 'A B
                // (9876543210)' has 16 characters and is shown.
                if (cust.equalsIgnoreCase("") || cust.length()<=10)
                {
                    viewHolder.texttxncustinfo.setText("" + cust);
                    viewHolder.texttxncustinfo.setVisibility(View.GONE);
                }
                else
                {
                    viewHolder.texttxncustinfo.setVisibility(View.VISIBLE);
                    viewHolder.texttxncustinfo.setText("" + cust);
                }
            }
            catch (Exception e)
            {
                viewHolder.texttxncustinfo.setVisibility(View.GONE);
                e.printStackTrace();
            }
            // The mobile or consumer number the transaction was made for.
            viewHolder.row22.setText("" + alord.getMobileNo());

            viewHolder.row331.setText("Txn. ID: " + alord.getOperatorId());
            viewHolder.row332.setText("Recharge ID: " + alord.getRechargeId());

            viewHolder.row551.setText("Open: " + "\u20B9 " + alord.getOpeningBal());

            viewHolder.row552.setText("Close: " + "\u20B9 " + alord.getClosingBal());

            viewHolder.row66.setText("" + "\u20B9 " + alord.getAmount());

            viewHolder.row44.setText("" + status);

            // Checks FAIL before SUCCESS, so a status containing both is shown red. Anything else,
            // such as PENDING, gets grey with black text.
            if (status.contains("FAIL"))
            {
                viewHolder.tableRowsucfail.setBackgroundColor(Color.parseColor("#FF0000"));
                viewHolder.row44.setTextColor(Color.parseColor("#FF0000"));
            }
            else if (status.contains("SUCCESS"))
            {
                viewHolder.row44.setTextColor(Color.parseColor("#00E500"));
                viewHolder.tableRowsucfail.setBackgroundColor(Color.parseColor("#00E500"));
            }
            else
            {
                viewHolder.tableRowsucfail.setBackgroundColor(Color.parseColor("#D1D1D1"));
                viewHolder.row44.setTextColor(Color.parseColor("#000000"));
            }

            // Scans every provider and keeps the last one whose upper-cased name appears in the
            // service name, so when names overlap the later array entry wins.
            int posimgall = -1;
            for (int i1 = 0; i1 < AppUtils.allProviderArray.length; i1++)
            {
                String ap = AppUtils.allProviderArray[i1].toUpperCase();
                if (optrcode.contains(ap))
                {
                    posimgall = i1;
                }
            }

            try {
                // An exact 'VI' service name gets its own image, ahead of the scan result.
                if (optrcode.equalsIgnoreCase("VI"))
                {
                    viewHolder.img00.setImageResource(R.drawable.vi);
                }
                else if (posimgall != -1)
                {
                    // posimgall indexes allProviderArrayImages, so that array must line up with
                    // allProviderArray. A bad resource falls to the catch and the fallback image.
                    viewHolder.img00.setImageResource(AppUtils.allProviderArrayImages[posimgall]);

                }
                else
                {
                    viewHolder.img00.setImageResource(R.drawable.noop);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                viewHolder.img00.setImageResource(R.drawable.noop);
            }
        }

        @Override
        public int getItemCount() {
            // Reads the shared list directly, so the count follows detaillist.
            return alName.size();
        }

        /**
         * Looks up the card's views once for each inflated row, so binding does not search the
         * view tree again.
         */
        public  class ViewHolder extends RecyclerView.ViewHolder {

            public TextView row00;
            public TextView row11;
            public TextView row22;
            public TextView texttxncustinfo;

            public TextView row44;
            public TextView row331;
            public TextView row332;
            public TextView row551;
            public TextView row552;
            public TextView row66;
            public ImageView img00;
            public TableRow tableRowsucfail;

            public TextView textoperatornm;


            public ViewHolder(View vi) {
                super(vi);

                tableRowsucfail = (TableRow)vi.findViewById(R.id.tableRowsucfail);

                row00 = (TextView)vi.findViewById(R.id.textdatetime);
                row11 = (TextView)vi.findViewById(R.id.textinsentive);
                row22 = (TextView)vi.findViewById(R.id.textmobileno);

                row331 = (TextView)vi.findViewById(R.id.texttransactionid1);
                row332 = (TextView)vi.findViewById(R.id.texttransactionid2);

                row44 = (TextView)vi.findViewById(R.id.textstatus);

                row551 = (TextView)vi.findViewById(R.id.textbalance1);
                row552 = (TextView)vi.findViewById(R.id.textbalance2);

                row66 = (TextView)vi.findViewById(R.id.textamount);
                img00 = (ImageView)vi.findViewById(R.id.imageoperator);

                texttxncustinfo = (TextView)vi.findViewById(R.id.texttxncustinfo);

                textoperatornm = (TextView)vi.findViewById(R.id.textoperatornm);


            }

        }

    }


    /**
     * Performs the fast-mode request. If the GET fails, the exception message becomes the result,
     * so the toast shows the error text instead of a server reply.
     */
    public class DofastRechargeut extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... sUrl)
        {
            String str = "";
            for (String url : sUrl)
            {
                try
                {
                    // Only the last URL's reply is kept if several are passed;
                    // fastrechargeMethodut passes one.
                    str = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("bal="+str);
                }
                catch (Exception e)
                {
                    str = e.getMessage();
                    e.printStackTrace();
                }
            }
            return str;
        }

        @Override
        protected void onPostExecute(String strJsonBal)
        {
            try
            {
                // Shows the raw server reply as a long toast, then refreshes the balance whatever
                // the reply was.
                Toast.makeText(UtilityActivity.this, strJsonBal, Toast.LENGTH_LONG).show();
            }catch (Exception e){}
            try
            {
                showBalance();
            }catch (Exception e){}
        }
    }


    /**
     * Sends the confirmed request on a worker thread behind a progress dialog, then shows the
     * reply in getInfoDialog and refreshes the balance.
     */
    private void doRequest(final String connumber, final String ibiutilitymessage) throws Exception
    {

                // Same transparent, offset, non-cancelable progress dialog as the customer-info
                // lookup; only the Handler below closes it.
                final Dialog progressDialog1 = new Dialog(UtilityActivity.this,R.style.TransparentProgressDialogWithPngImage);
                View viewd = LayoutInflater.from(UtilityActivity.this).inflate(R.layout.remove_border_pdialog, null);
                progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
                progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog1.setContentView(viewd);

                WindowManager.LayoutParams wmlp = progressDialog1.getWindow().getAttributes();
                wmlp.y = (getResources().getDisplayMetrics().heightPixels)/4;   //y position
                progressDialog1.getWindow().setAttributes(wmlp);
                progressDialog1.setCancelable(false);
                progressDialog1.show();

                Thread th = new Thread()
                {
                    String res = "";
                    // Obtained when the Thread is constructed. The Handler beside it is created at
                    // the same time on the UI thread, so it runs on the main looper.
                    Message grpresp = Message.obtain();
                    public void run()
                    {
                        try {

                            String urlgas = new String("https://portal.example/ReCharge/APIs.aspx?");
                            // URL-encoding keeps the spaces of the request text inside the single
                            // message value. The mobile number goes in as it is.
                            String regp = new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>")
                                    .replaceAll("<message>", URLEncoder.encode( ibiutilitymessage ))
                                    .replaceAll("<mobile_number>" ,connumber)
                                    .replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(UtilityActivity.this).getString("imeiprefrence", "12345678901254"));

                            String parm = urlgas+regp;
                            res = CustomHttpClient.executeHttpGet(parm);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            // This text replaces the reply, so the info dialog tells the user the
                            // request failed.
                            res = "Error in sending request.";
                        }
                        // Sent on success and failure alike, so the progress dialog always closes;
                        // on failure the info dialog shows the error text.
                        grpresp.what= 2;
                        Bundle grpbun = new Bundle();
                        grpbun.putString("text","done");
                        grpresp.setData(grpbun);
                        grpmessageHandler2.sendMessage(grpresp);
                    }

                    private Handler grpmessageHandler2 = new Handler() {
                        @Override
                        public void handleMessage(Message grpmsg2) {
                            super.handleMessage(grpmsg2);
                            if(grpmsg2.what==2) {
                                progressDialog1.dismiss();

                                // Turns each '</br>' in the reply into a dashed line, so 'A</br>B'
                                // shows as A, a line of dashes, then B.
                                res = res.replace("</br>","\n------------------------\n");
                                getInfoDialog(res);
                                // Refreshed after every send, so a debited amount shows up in the
                                // balance.
                                showBalance();
                            }
                        }
                    };
                };
                th.start();
    }

    /**
     * Uses the customdialog layout as a message box. Both buttons only dismiss it, and
     * setCancelable(false) blocks back and outside taps.
     */
    private void getInfoDialog(final String message) {
        final Dialog confirmDialog = new Dialog(UtilityActivity.this);
        confirmDialog.getWindow();
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmDialog.setContentView(R.layout.customdialog);
        confirmDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        try {
            confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            confirmDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception e){
        }

        TextView tv = (TextView)confirmDialog.findViewById(R.id.textViewtitle1);
        tv.setText("Utility Bill Payment");

        TextView tvmsg = (TextView)confirmDialog.findViewById(R.id.textViewmsg1);
        tvmsg.setText(message);
        // Lets long replies scroll inside the text view instead of being cut off.
        tvmsg.setMovementMethod(new ScrollingMovementMethod());
        confirmDialog.setCancelable(false);

        Button btncancel = (Button)confirmDialog.findViewById(R.id.BTN_OK1);
        btncancel.setOnClickListener(new android.view.View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

        Button btnok = (Button)confirmDialog.findViewById(R.id.BTN_CANCEL1);
        btnok.setOnClickListener(new android.view.View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();

    }
}
