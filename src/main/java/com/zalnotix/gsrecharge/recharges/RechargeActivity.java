/*
 * Runs a prepaid mobile recharge screen: the user supplies a number, an operator and an amount,
 * and after a confirm dialog a text command goes to a recharge endpoint through doRequest or
 * fastrechargeMethod, as the fastrech preference decides. Operator detection, R-offers and circle
 * plans are fetched on background threads and handed back to the UI thread, where pick lists can
 * fill the amount field. DownloadLast refills the shared detaillist of recent transactions, which
 * HLVAdapter draws as a strip and TansAdapter reuses in a dialog. A Handler loop running between
 * onResume and onPause refreshes that list every 5 seconds, while DownloadBal updates the balance
 * that the proceed button checks amounts against.
 */
package com.zalnotix.gsrecharge.recharges;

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
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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

import com.zalnotix.gsrecharge.ActivityMainAdmin;
import com.zalnotix.gsrecharge.ActivityMainDealer;
import com.zalnotix.gsrecharge.ActivityMainDistributor;
import com.zalnotix.gsrecharge.ActivityMainFOS;
import com.zalnotix.gsrecharge.AppUtils;
import com.zalnotix.gsrecharge.CustomAdapter;
import com.zalnotix.gsrecharge.CustomHttpClient;
import com.zalnotix.gsrecharge.R;
import com.zalnotix.gsrecharge.models.ModelClassLastTransaction;
import com.zalnotix.gsrecharge.models.ModelClassRoffer;
import com.zalnotix.gsrecharge.models.ModelPlanMain;
import com.zalnotix.gsrecharge.models.ModelPlanSub;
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
 * A plain Activity subclass. All wiring happens in onCreate, and the inner adapters and tasks
 * reach the activity's fields directly because they are non-static inner classes.
 */
public class RechargeActivity extends Activity {

    /**
     * Created once and never reassigned. DownloadLast clears and refills this same object on the
     * UI thread, and HLVAdapter and TansAdapter keep references to it, so they see each refill
     * once they are notified or rebuilt.
     */
    private List<ModelClassLastTransaction> detaillist = new ArrayList<ModelClassLastTransaction>();
    private RecyclerView mRecyclerView;
    /**
     * DownloadLast replaces both the adapter and the layout manager each time it finishes, so
     * neither should be cached anywhere else.
     */
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private CheckBox chkbxfastrech;
    private EditText rechedtmobile, rechedtamount;
    private Button rechbtnphbook, btnroffer, btnplan;
    private Spinner rechspinoperator;
    private Button rechbtnproceed, rechbtnproceedcancel;
    private ImageView imageViewback, imgopencomm, imgrefresh;
    private TextView textuserbalance;
    /**
     * Stays null until the commission dialog is opened once. DownloadLast notifies it only when it
     * is non-null, and each later opening replaces it with a new adapter over the same list.
     */
    private TansAdapter commAdapter;

    /**
     * Circle names for the spinner in the plan dialog. The selected index is read back into this
     * array, and the name is URL-encoded into the plan request, so the order and spelling here are
     * exactly what the server receives.
     */
    private final String[] circlenameplan = new String[]{
            "Andhra Pradesh Telangana",
            "Assam",
            "Bihar Jharkhand",
            "Chennai",
            "Delhi NCR",
            "Gujarat",
            "Haryana",
            "Himachal Pradesh",
            "Jammu Kashmir",
            "Karnataka",
            "Kerala",
            "Kolkata",
            "Madhya Pradesh Chhattisgarh",
            "Maharashtra Goa",
            "Mumbai",
            "North East",
            "Orissa",
            "Punjab",
            "Rajasthan",
            "Tamil Nadu",
            "UP East",
            "UP West",
            "West Bengal",
    };
    /**
     * Parallel to circlenameplan, with one entry per circle name (23 of each), and handed to
     * CustomAdapter together with the names. The two arrays must keep the same length.
     */
    private final Integer[] circlenameplanImage = new Integer[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,};

    /**
     * Index 0 is the placeholder, and each action rejects position 0 before sending a request.
     * These display strings also build the recharge command in the proceed handler, and a name
     * containing STV switches that command to the Stv form.
     */
    private final String[] mobileProviderArray = new String[]{
            //Add name which you want to show in your spinner
            "Select Operator...", "RelianceJio", "RelianceJio STV", "Airtel", "VI", "BSNL", "BSNL STV"};
    /**
     * Parallel to mobileProviderArray by spinner position and supplies the operator parameter of
     * the R-offer request. The two STV positions send the same value as their plain entries, and
     * an empty entry makes the R-offer button report that no offer is available.
     */
    private final String[] mobileProviderArrayRoffer = new String[]{
            //Add name which you want to set for your spinner value to pass server
            "", "Jio", "Jio", "Airtel", "Vodafone", "BSNL", "BSNL"};
    /**
     * Uses the same positions again, for the operator parameter of the plan request and the
     * operator label in the circle dialog. At positions 5 and 6 the value differs from the R-offer
     * array only in letter case.
     */
    private final String[] mobileProviderArraySimple = new String[]{
            //Add name which you want to set for your spinner value to pass server
            "", "Jio", "Jio", "Airtel", "Vodafone", "Bsnl", "Bsnl"};
    /**
     * Icons for CustomAdapter, one per operator position. Adding an operator means adding an entry
     * at the same index in all four arrays, because one spinner position indexes every one of
     * them.
     */
    private final Integer[] mobileProviderArrayImages = new Integer[]{
            //set your service icon
            R.drawable.selectopt, R.drawable.rel_jio, R.drawable.rel_jio, R.drawable.airtel_rgh, R.drawable.vi, R.drawable.bsnl_rgh, R.drawable.bsnl_rgh,};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_screen);

        // Views from recharge_screen. Each lookup assumes the id exists in that layout, since no
        // result is checked for null.
        textuserbalance = (TextView) findViewById(R.id.textuserbalance);
        chkbxfastrech = (CheckBox) findViewById(R.id.chkbxfastrech);
        rechedtmobile = (EditText) findViewById(R.id.rechedtmobile);
        rechbtnphbook = (Button) findViewById(R.id.rechbtnphbook);
        rechedtamount = (EditText) findViewById(R.id.rechedtamount);
        rechspinoperator = (Spinner) findViewById(R.id.rechspinoperator);
        rechbtnproceed = (Button) findViewById(R.id.rechbtnproceed);
        rechbtnproceedcancel = (Button) findViewById(R.id.rechbtnproceedcancel);
        imageViewback = (ImageView) findViewById(R.id.imageViewback);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        imgopencomm = (ImageView) findViewById(R.id.imgopencomm);
        imgrefresh = (ImageView) findViewById(R.id.imgrefresh);
        btnroffer = (Button) findViewById(R.id.btnroffer);
        btnplan = (Button) findViewById(R.id.btnplan);


        // The three tab buttons are needed only inside onCreate, so they stay local instead of
        // becoming fields.
        Button rechargeButton = (Button) findViewById(R.id.btn_recharge);
        Button dthButton = (Button) findViewById(R.id.btn_dth);
        Button postpaidButton = (Button) findViewById(R.id.btn_postpaid);


        // Copies the credentials into static AppUtils fields. Every request URL and recharge
        // command built later reads them from there rather than from the preferences. A missing
        // key gives an empty string.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RechargeActivity.this);
        AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");
        // Restores the checkbox from the fastrech preference. When choosing how to send,
        // createConfirmDialog reads the preference again, not the checkbox.
        boolean fastrech = prefs.getBoolean("fastrech", false);

        chkbxfastrech.setChecked(fastrech);

        // The spinner shows mobileProviderArray with its icons, and its positions are the indexes
        // used for all four operator arrays.
        CustomAdapter adapter = new CustomAdapter(RechargeActivity.this, R.layout.spinner, mobileProviderArray, mobileProviderArrayImages);
        rechspinoperator.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The 10-character cap on the mobile field is what lets the TextWatcher treat a length of
        // exactly 10 as a complete number. The amount field is capped at 8 characters, and because
        // InputFilters also apply to setText, amounts copied from plan and offer lists are
        // truncated too.
        rechedtmobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        rechedtamount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

        //PRESELECT OPERATOR AND AMOUNT PASSED BY THE CALLING SCREEN
        try {
            // The extras are optional; with no bundle, nothing is preselected. Any exception here,
            // for example from a missing opt_name, is logged and the screen carries on with its
            // defaults.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String opt_name = bundle.getString("opt_name");
                String amnt_value = bundle.getString("amnt_value");

                rechedtamount.setText("" + amnt_value);

                try {
                    // Matches case-insensitively by substring containment in either direction, and
                    // the first hit wins. When a name matches both a plain entry and its STV
                    // variant, the plain entry is chosen because it comes first in the array.
                    for (int i = 0; i < mobileProviderArray.length; i++) {
                        String s1 = mobileProviderArray[i].toLowerCase();
                        if (opt_name.toLowerCase().contains(s1) || s1.contains(opt_name.toLowerCase())) {
                            rechspinoperator.setSelection(i);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clicks on the tab for this screen do nothing.
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        //DTH BUTTON
        dthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calling finish() before starting the next screen keeps this activity off the
                // back stack, so the tabs replace one another instead of piling up. The postpaid
                // tab and both back paths follow the same pattern.
                finish();
                Intent intent = new Intent(RechargeActivity.this, DTHActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });
        //POSTPAID BUTTON
        postpaidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Intent intent = new Intent(RechargeActivity.this, PostpaidActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });

        //PHONE BOOK BUTTON
        rechbtnphbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If READ_CONTACTS is already granted, the contact picker opens at once, limited
                // to phone entries. Otherwise TedPermission asks for the permission and
                // permissionlistener receives the outcome.
                if (TedPermissionUtil.isGranted(android.Manifest.permission.READ_CONTACTS)) {
                    System.out.println("alll granted==============");
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    // Request code 5 must match the check in onActivityResult, which reads the
                    // picked number.
                    startActivityForResult(intent, 5);

                } else {
                    System.out.println("notttt granted==============");

                    TedPermission.create()
                            .setPermissionListener(permissionlistener)
                            .setPermissions(android.Manifest.permission.READ_CONTACTS)
                            .check();
                }
            }
        });

        rechedtmobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence str, int arg1, int arg2, int arg3) {
                try {

                    // Runs on every edit that leaves exactly 10 characters, including text set by
                    // the contact picker. Each such change therefore starts a new operator lookup
                    // with its own progress dialog. Shorter edits do nothing.
                    if (str.length() == 10) {
                        //add your spinner name
                        SearchPlanOP(str.toString(), mobileProviderArray);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        rechspinoperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    //operators containing "Roffer" lock the amount field
                    if (mobileProviderArray[position].contains("Roffer")) {
                        rechedtamount.setEnabled(false);
                        rechedtamount.setFocusable(false);
                        rechedtamount.setFocusableInTouchMode(false);
                    } else {

                        rechedtamount.setEnabled(true);
                        rechedtamount.setFocusable(true);
                        rechedtamount.setFocusableInTouchMode(true);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Saves the choice immediately with apply(), which writes in the background.
        // createConfirmDialog reads the stored value, so the new setting applies from the next
        // confirmation dialog on.
        chkbxfastrech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean c = chkbxfastrech.isChecked();
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RechargeActivity.this);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("fastrech", c);
                editor.apply();
            }
        });

        btnroffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The R-offer lookup needs both a full 10-character number and a real operator.
                // The checks run in that order, and the first failure shows its message and sends
                // nothing.
                String mobileno = rechedtmobile.getText().toString().trim();
                int positions = rechspinoperator.getSelectedItemPosition();
                String operatorarray = mobileProviderArrayRoffer[positions];
                // The display name is used only in the not-available message.
                String operatornormalarray = mobileProviderArray[positions];

                if (mobileno.length() != 10) {
                    Toast.makeText(RechargeActivity.this, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
                } else if (positions == 0) {
                    //add default value of spinner like:select operator....
                    Toast.makeText(RechargeActivity.this, "Please Select Operator.", Toast.LENGTH_LONG).show();
                } else if (operatorarray.equalsIgnoreCase("")) {
                    Toast.makeText(RechargeActivity.this, "R-Offer Not Available For " + operatornormalarray, Toast.LENGTH_LONG).show();
                } else {

                    // Each angle-bracket placeholder is replaced with replaceAll. URL-encoded
                    // values never contain $ or a backslash, so replaceAll's replacement syntax
                    // leaves them unchanged. When imeiprefrence is unset, a fixed default string
                    // is used, as in every request built by this class.
                    String reqst1 = new String("https://recharge-api.example/ReCharge/SubMFetchService.asmx/ROFFER?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>");

                    String requrl = reqst1.replaceAll("<mobi>", mobileno).replaceAll("<optr>", URLEncoder.encode(operatorarray)).replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(RechargeActivity.this).getString("imeiprefrence", "12345678901254")).replaceAll("<usrnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO)).replaceAll("<pin>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));

                    // The amount field is passed along so that a tapped offer can fill it.
                    getRofferh(requrl, rechedtamount);
                }

            }
        });

        btnplan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plans are looked up by operator and circle only, so, unlike R-offers, no mobile
                // number is required here.
                int positions = rechspinoperator.getSelectedItemPosition();
                String operatornormalarray = mobileProviderArraySimple[positions];

                if (positions == 0) {
                    //add default value of spinner like:select operator....
                    Toast.makeText(RechargeActivity.this, "Please Select Operator.", Toast.LENGTH_LONG).show();
                } else if (operatornormalarray.equalsIgnoreCase("")) {
                    Toast.makeText(RechargeActivity.this, "Plan Not Available For Selected Operator.", Toast.LENGTH_LONG).show();
                } else {
                    // requestWindowFeature must come before setContentView, because Android
                    // rejects window features once content is set; the layout is then stretched to
                    // full width. Every dialog in this class is built with this same sequence.
                    final Dialog planDialog = new Dialog(RechargeActivity.this);
                    planDialog.getWindow();
                    planDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    planDialog.setContentView(R.layout.simpleplandialog);
                    planDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    try {
                        // Styling failures are ignored, so the dialog still shows with its default
                        // look.
                        planDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        planDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                    } catch (Exception e1) {

                    }

                    // Labels the dialog with the operator value exactly as it will be sent in the
                    // plan request.
                    TextView textoperator = (TextView) planDialog.findViewById(R.id.textoperator);
                    textoperator.setText(operatornormalarray);

                    // The dialog is not cancelable, so back and outside taps cannot close it; only
                    // the OK and cancel buttons do.
                    planDialog.setCancelable(false);

                    final Spinner spinplancircle = (Spinner) planDialog.findViewById(R.id.spinplancircle);

                    CustomAdapter adapterplancircle = new CustomAdapter(RechargeActivity.this, R.layout.spinner, circlenameplan, circlenameplanImage);
                    spinplancircle.setAdapter(adapterplancircle);
                    adapterplancircle.notifyDataSetChanged();

                    final Button BTN_OK = (Button) planDialog.findViewById(R.id.btn_frgtsubmit);
                    final Button BTN_CANCEL = (Button) planDialog.findViewById(R.id.btn_frgtcancel);

                    BTN_OK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reads the circle when OK is pressed. A spinner the user never
                            // touched stays at position 0, the first circle name.
                            int positions = spinplancircle.getSelectedItemPosition();
                            String circlename = circlenameplan[positions];

                            // Dismissed before the request so that the progress dialog from
                            // getSimplePlan is the only one on screen.
                            planDialog.dismiss();

                            // Uses the same placeholder scheme as the R-offer URL, filled here
                            // with the operator and the circle.
                            String reqst1 = new String("https://recharge-api.example/ReCharge/SubMFetchService.asmx/SIMPLE?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Ccricle=<cirl>%7Coperator=<optr>");

                            String requrl = reqst1.replaceAll("<optr>", URLEncoder.encode(operatornormalarray)).replaceAll("<cirl>", URLEncoder.encode(circlename)).replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(RechargeActivity.this).getString("imeiprefrence", "12345678901254")).replaceAll("<usrnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO)).replaceAll("<pin>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));

                            // The results arrive later on the UI thread; the amount field is
                            // handed on so that a tapped plan can fill it.
                            getSimplePlan(requrl, rechedtamount);
                        }
                    });

                    BTN_CANCEL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            planDialog.dismiss();
                        }
                    });
                    planDialog.show();
                }
            }
        });
        rechbtnproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs in the order number, amount, operator, and the first failing
                // check shows a toast and returns without building a command. The amount is
                // checked only for emptiness; the 8-character filter bounds its length.
                String mobileno = rechedtmobile.getText().toString().trim();
                String amount = rechedtamount.getText().toString().trim();
                int positions = rechspinoperator.getSelectedItemPosition();

                if (mobileno.length() != 10) {
                    Toast.makeText(RechargeActivity.this, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
                } else if (amount.length() <= 0) {
                    Toast.makeText(RechargeActivity.this, "Invalid Amount.", Toast.LENGTH_LONG).show();
                } else if (positions == 0) {
                    //add default value of spinner like:select operator....
                    Toast.makeText(RechargeActivity.this, "Invalid Operator.", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        // Both values must parse as numbers for the balance check to apply. An
                        // amount or balance that does not parse skips the check and the request
                        // goes ahead.
                        double amnt = Double.parseDouble(amount);
                        // Worked case: a balance text of 150.50 and an amount of 199 give 150.5 <
                        // 199, so the toast appears, the method returns, and the fields keep their
                        // values for editing.
                        double bal = Double.parseDouble(textuserbalance.getText().toString().trim());
                        if (bal < amnt) {
                            Toast.makeText(RechargeActivity.this, "Insufficient Balance. Recharge Amount is more than Balance.", Toast.LENGTH_LONG).show();
                            return;
                        }
                    } catch (Exception e) {
                    }
                    // The display name, not one of the server-name arrays, goes into the command.
                    String operatorarray = mobileProviderArray[positions];

                    String spm = "";
                    // Example: an entry ending in STV loses that suffix, so with number 9876543210
                    // and amount 199 the command is Stv, the shortened name, 9876543210, 199 and
                    // the pin; any other entry starts with Rr and keeps its full name. The parts
                    // are separated by single spaces, and createConfirmDialog relies on that when
                    // it masks the pin.
                    if (operatorarray.contains("STV")) {
                        spm = "Stv " + operatorarray.replace("STV", "").trim() + " " + mobileno + " " + amount + " " + AppUtils.RECHARGE_REQUEST_PIN;
                    } else {
                        spm = "Rr " + operatorarray + " " + mobileno + " " + amount + " " + AppUtils.RECHARGE_REQUEST_PIN;
                    }
                    // The inputs are cleared and the spinner is reset as soon as the command
                    // exists. The command string carries the values into the confirm dialog, and
                    // cancelling there does not restore them.
                    rechedtmobile.setText("");
                    rechedtamount.setText("");
                    rechspinoperator.setSelection(0);

                    final String fmessage = spm;
                    //dialogconfirm
                    createConfirmDialog(fmessage);
                }
            }
        });

        rechbtnproceedcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only resets the inputs; nothing already sent is affected.
                rechedtmobile.setText("");
                rechedtamount.setText("");
                rechspinoperator.setSelection(0);
            }
        });

        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes by the stored ut_type, compared case-insensitively: dealer or user,
                // admin, fos, and anything else, which goes to the distributor home. onBackPressed
                // repeats the same mapping, so a change to one should be mirrored in the other.
                String ut_type = PreferenceManager.getDefaultSharedPreferences(RechargeActivity.this).getString("ut_type", "");
                if (ut_type.toLowerCase().equalsIgnoreCase("dealer") || ut_type.toLowerCase().equalsIgnoreCase("user")) {
                    finish();
                    Intent intent = new Intent(RechargeActivity.this, ActivityMainDealer.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (ut_type.toLowerCase().equalsIgnoreCase("admin")) {
                    finish();
                    Intent intent = new Intent(RechargeActivity.this, ActivityMainAdmin.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (ut_type.toLowerCase().equalsIgnoreCase("fos")) {
                    finish();
                    Intent intent = new Intent(RechargeActivity.this, ActivityMainFOS.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else {
                    finish();
                    Intent intent = new Intent(RechargeActivity.this, ActivityMainDistributor.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                }
            }
        });
        //COMMISSION OPEN
        imgopencomm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds a fresh dialog and adapter on every tap, and stores the adapter in
                // commAdapter so that DownloadLast can notify it while the dialog is open.
                final Dialog commDialog = new Dialog(RechargeActivity.this);
                commDialog.getWindow();
                commDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                commDialog.setContentView(R.layout.comoplist);
                commDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                try {
                    commDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    commDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                } catch (Exception e1) {

                }
                // Only imgcommdown closes this dialog.
                commDialog.setCancelable(false);

                ImageView imgcommdown = (ImageView) commDialog.findViewById(R.id.imgcommdown);
                ListView ListViewlastdialog = (ListView) commDialog.findViewById(R.id.ListViewlastdialog);
                // The adapter shares detaillist instead of copying it, so refreshes from the
                // polling loop appear in the open dialog.
                commAdapter = new TansAdapter(RechargeActivity.this, detaillist);
                ListViewlastdialog.setAdapter(commAdapter);
                commAdapter.notifyDataSetChanged();

                imgcommdown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commDialog.dismiss();
                    }
                });

                commDialog.show();
            }
        });

        imgrefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts both downloads independently; each updates its own part of the screen
                // when it completes.
                showBalance();
                showLast5();
            }
        });

        // Only the balance is fetched here. The first history fetch comes from the runner that
        // onResume posts.
        showBalance();

        // The strip starts empty until the first DownloadLast completes.
        detaillist.clear();

        mRecyclerView.setHasFixedSize(true);
        // A horizontal layout puts the recent transactions side by side. DownloadLast later
        // replaces this manager and adapter with new ones over the same list.
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new HLVAdapter(this, detaillist);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Looks up the operator for a 10-digit number on a worker thread and selects the matching
     * spinner entry on the UI thread. The array passed in is the spinner's display list, so
     * matching works on display names.
     */
    private void SearchPlanOP(final String mobile_no, final String[] mobileProviderArray) {
        // A transparent progress dialog that cannot be cancelled and blocks input during the
        // lookup; this method dismisses it on each exit path. doRequest, getSimplePlan and
        // getRofferh build the same dialog.
        final Dialog progressDialog = new Dialog(RechargeActivity.this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater inflater = LayoutInflater.from(RechargeActivity.this);
        final View dialoglayout = inflater.inflate(R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(dialoglayout);
        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
        // Moves the dialog by a quarter of the screen height, for example 600 px on a display 2400
        // px tall.
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog.getWindow().setAttributes(wmlp);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // operatorname is a field of this thread object so that the UI runnable below can read the
        // value the parsing loop leaves behind.
        Thread t = new Thread() {
            Message grpresp = Message.obtain();
            String operatorname = "";

            public void run() {
                try {

                    final String stockurl = new String("https://recharge-api.example/ReCharge/SubMFetchService.asmx/Mobile_Check?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Ctel=<mobno>");

                    final String urlst = stockurl.replaceAll("<mobno>", mobile_no).replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(RechargeActivity.this).getString("imeiprefrence", "12345678901254")).replaceAll("<usrnm>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO)).replaceAll("<pin>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));

                    grpresp.what = 2;

                    // Runs on this worker thread; if the call throws, the outer catch dismisses
                    // the dialog.
                    String result = CustomHttpClient.executeHttpGet(urlst);
                    System.out.println(result);

                    // Wrapping the body in brackets lets a single JSON object parse as a
                    // one-element JSONArray.
                    result = "[" + result + "]";

                    JSONArray mainarr = new JSONArray(result);
                    for (int i = 0; i < mainarr.length(); i++) {

                        JSONObject subobj = mainarr.getJSONObject(i);

                        try {
                            // records holds its content as text, and the same bracket wrapping
                            // turns a single record object into a one-element array.
                            String result2 = subobj.getString("records");
                            result2 = "[" + result2 + "]";

                            JSONArray mainarr2 = new JSONArray(result2);
                            for (int i2 = 0; i2 < mainarr2.length(); i2++) {
                                JSONObject subobj2 = mainarr2.getJSONObject(i2);

                                // When several records exist, the last record's Operator is kept.
                                // Two server names are mapped onto the name of the spinner entry
                                // at position 4 so that the matching loop can find it.
                                operatorname = subobj2.getString("Operator");
                                if (operatorname.equalsIgnoreCase("Vodafone") || operatorname.equalsIgnoreCase("Idea")) {
                                    operatorname = "VI";
                                }
                            }
                        } catch (Exception e) {
                            // A record without an Operator, or a records value that is not JSON,
                            // resets the result and prints the stack trace. Any operator found in
                            // an earlier element is lost.
                            operatorname = "";
                            e.printStackTrace();
                        }
                    }

                    try {
                        Log.e("fghfgfg", "operator..." + operatorname);

                        // Spinner changes must happen on the UI thread, so the matching runs
                        // inside runOnUiThread once the network work is finished.
                        RechargeActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                for (int i = 0; i < mobileProviderArray.length; i++) {
                                    Log.e("fgfgfg", "prepaid op.." + mobileProviderArray[i]);
                                    String s1 = mobileProviderArray[i].toLowerCase();
                                    // Removing this prefix from the display names at positions 1
                                    // and 2 lets a shorter server name match them. The loop stops
                                    // at the first hit, so the plain entry at position 1 wins over
                                    // its STV variant at position 2.
                                    s1 = s1.replace("reliance", "");
                                    if (operatorname.toLowerCase().contains(s1) || s1.contains(operatorname.toLowerCase())) {
                                        Log.e("fhgfhgf", "prepaid op matched.." + mobileProviderArray[i] + "   " + i);
                                        rechspinoperator.setSelection(i);
                                        break;
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        Log.e("dfdfdf", "Eeexception...." + e);
                        progressDialog.dismiss();
                        e.printStackTrace();
                    }
                } catch (Exception e1) {
                    // On a network failure or a top-level JSON failure, the dialog is dismissed
                    // and the spinner keeps its current selection.
                    Log.e("fgfgfg", "Exception...." + e1);
                    progressDialog.dismiss();
                }
            }
        };
        t.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Stops the 5-second polling while the screen is not in front. Only queued callbacks
            // are removed; a DownloadLast that has already started still completes.
            hand.removeCallbacks(runner);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Removing before posting means at most one runner is queued at this point, so the
            // polling chain never doubles. post() then queues the first refresh without any delay.
            hand.removeCallbacks(runner);
        } catch (Exception e) {
        }
        try {
            hand.post(runner);
        } catch (Exception e) {
        }
    }

    /**
     * Created during field initialization on the main thread that builds the activity, so runner
     * executes on the UI thread, where its AsyncTasks are started.
     */
    private Handler hand = new Handler();
    // refreshes the last transactions every 5 seconds while the screen is visible
    private Runnable runner = new Runnable() {

        @Override
        public void run() {
            try {
                // Rescheduling before the refresh keeps the loop alive even if showLast5 throws.
                // Each tick starts a new DownloadLast; from API 11 on, execute() runs these tasks
                // one at a time on AsyncTask's serial executor, so slow responses queue up instead
                // of overlapping.
                hand.postDelayed(runner, 5000);
                showLast5();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Builds the history URL from the stored credentials, asking for five transactions, and hands
     * it to DownloadLast, which parses the reply and refills detaillist.
     */
    private void showLast5() {
        String urlll = new String("https://recharge-api.example/ReCharge/AndroidApi.asmx/LastTransaction?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&PageSize=5")
                .replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
                .replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                .replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(RechargeActivity.this).getString("imeiprefrence", "12345678901254"));
        DownloadLast downloadLast = new DownloadLast();
        downloadLast.execute(new String[]{urlll});
    }

    /**
     * Same pattern and credentials as showLast5, but for the balance; DownloadBal writes the
     * result into textuserbalance, which the proceed button compares amounts against.
     */
    private void showBalance() {
        String urlll = new String("https://recharge-api.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>")
                .replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
                .replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                .replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(RechargeActivity.this).getString("imeiprefrence", "12345678901254"));
        DownloadBal downloadBal = new DownloadBal();
        downloadBal.execute(new String[]{urlll});
    }

    /**
     * Binds ModelClassLastTransaction items into lasttransrownewrech rows for the horizontal
     * strip. TansAdapter also calls this adapter's create and bind methods directly, so any change
     * to the binding affects both views.
     */
    public class HLVAdapter extends RecyclerView.Adapter<HLVAdapter.ViewHolder> {

        private Context context;
        private List<ModelClassLastTransaction> alName = new ArrayList<ModelClassLastTransaction>();

        public HLVAdapter(Context context2, List<ModelClassLastTransaction> detaillist) {
            context = context2;
            // Keeps the caller's list rather than a copy, so item positions always reflect
            // detaillist.
            alName = detaillist;
        }

        /**
         * Caches a row's views once per inflation. The field names do not describe the content:
         * row00 gets the date, row11 the surcharge or commission line, row22 the number, row331
         * and row332 the operator and recharge ids, row44 the status, row551 and row552 the
         * opening and closing balances, and row66 the amount.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView row00, row551, row552, row11, row22, row331, row332, row44, row66, texttxncustinfo, textoperatornm;
            public TableRow tableRowsucfail;
            public ImageView img00;


            public ViewHolder(View vi) {
                super(vi);
                tableRowsucfail = (TableRow) vi.findViewById(R.id.tableRowsucfail);

                row00 = (TextView) vi.findViewById(R.id.textdatetime);
                row11 = (TextView) vi.findViewById(R.id.textinsentive);
                row22 = (TextView) vi.findViewById(R.id.textmobileno);
                row331 = (TextView) vi.findViewById(R.id.texttransactionid1);
                row332 = (TextView) vi.findViewById(R.id.texttransactionid2);
                row44 = (TextView) vi.findViewById(R.id.textstatus);
                row551 = (TextView) vi.findViewById(R.id.textbalance1);
                row552 = (TextView) vi.findViewById(R.id.textbalance2);
                row66 = (TextView) vi.findViewById(R.id.textamount);

                img00 = (ImageView) vi.findViewById(R.id.imageoperator);
                texttxncustinfo = (TextView) vi.findViewById(R.id.texttxncustinfo);
                textoperatornm = (TextView) vi.findViewById(R.id.textoperatornm);
            }
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false so that the RecyclerView, or the ListView through TansAdapter,
            // adds the row itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lasttransrownewrech, parent, false);
            return new ViewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final ModelClassLastTransaction item = alName.get(position);

            //operator name
            holder.textoperatornm.setText("" + item.getServiceName());

            //date time, given as "/Date(millis...)/"
            String dd = item.getCreatedDate();

            // CreatedDate arrives as text with milliseconds between the last pair of parentheses.
            // For /Date(123456)/ the substring is 123456, which parseLong turns into the instant
            // passed to Date.
            String requiredString = dd.substring(dd.lastIndexOf("(") + 1, dd.lastIndexOf(")"));

            long yourLong = Long.parseLong(requiredString);
            // The pattern gives a 12-hour clock with an AM/PM marker, formatted in the device's
            // default locale and time zone.
            String dateString = new SimpleDateFormat("dd MMM yyyy hh:mm:ss a").format(new Date(yourLong)).toString();
            holder.row00.setText("" + dateString);

            // Upper-casing makes the later contains checks on the status and the service name
            // case-insensitive.
            String status = item.getStatus().toUpperCase();
            String image1 = item.getServiceName().toUpperCase();

            item.getIncentive();
            // Both values are the trimmed strings that DownloadLast stored, and the commission has
            // already had any percent sign removed.
            String surcharge1 = item.getSurcharge();
            String Commission1 = item.getCommission();

            // Surcharge takes precedence over commission. A value that reads as zero counts
            // as zero, and when both count as zero the line is blanked. The line is blanked
            // explicitly because the holder may be recycled from a row that had text.
            if (!AppUtils.isZeroAmount(surcharge1)) {
                holder.row11.setText("Surcharge " + surcharge1);
            } else if (!AppUtils.isZeroAmount(Commission1)) {
                // DownloadLast sets CommissionType to Percentage when the field is missing. Worked
                // case: a commission of 2.5 with type Percentage reads Commission 2.5 %, and any
                // other type gives Commission ₹ 2.5. The % is added back here because DownloadLast
                // stripped it.
                if (item.getCommissionType().equalsIgnoreCase("Percentage")) {
                    holder.row11.setText("Commission " + Commission1 + " %");
                } else {
                    holder.row11.setText("Commission ₹ " + Commission1);
                }
            } else {
                holder.row11.setText("");
            }

            try {
                // The info is shown only when the trimmed text is longer than 10 characters, so a
                // bare number stays hidden; first last (9876543210) has 23 characters and is
                // shown. A null value throws into the catch, which hides the view.
                String txncustinfo = item.getCustinfo().trim();
                if (!txncustinfo.equalsIgnoreCase("") && txncustinfo.length() > 10) {
                    holder.texttxncustinfo.setVisibility(View.VISIBLE);
                    holder.texttxncustinfo.setText("" + txncustinfo);
                } else {
                    // The text is set even when the view is hidden, so a recycled holder does not
                    // keep the previous row's text.
                    holder.texttxncustinfo.setText("" + txncustinfo);
                    holder.texttxncustinfo.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                holder.texttxncustinfo.setVisibility(View.GONE);
                e.printStackTrace();
            }

            holder.row22.setText("" + item.getMobileNo());
            holder.row331.setText("Txn. ID: " + item.getOperatorId());
            holder.row332.setText("Recharge ID: " + item.getRechargeId());
            holder.row551.setText("Open: ₹ " + item.getOpeningBal());
            holder.row552.setText("Close: ₹ " + item.getClosingBal());
            holder.row66.setText("₹ " + item.getAmount());

            holder.row44.setText("" + status);
            // FAIL is tested before SUCCESS, so a status containing both is painted red. Every
            // branch sets both colors because holders are reused across rows and would otherwise
            // keep the last row's colors.
            if (status.contains("FAIL")) {
                holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#ff0000"));//red
                holder.row44.setTextColor(Color.parseColor("#ff0000"));

            } else if (status.contains("SUCCESS")) {
                holder.row44.setTextColor(Color.parseColor("#00e500"));//green
                holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#00e500"));

            } else {
                holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#d1d1d1"));//grey
                holder.row44.setTextColor(Color.parseColor("#000000"));

            }

            // Scans the whole array without stopping, so the highest index whose upper-cased name
            // appears inside the service name wins; -1 means nothing matched.
            // AppUtils.allProviderArray and allProviderArrayImages must stay parallel.
            int position2 = -1;
            for (int g = 0; g < AppUtils.allProviderArray.length; g++) {
                if (image1.contains(AppUtils.allProviderArray[g].toUpperCase())) {
                    position2 = g;
                }
            }

            try {
                // An exact match on the name tested here takes its own drawable ahead of the scan
                // result. With no match, or a failed resource lookup, the row falls back to noop.
                if (image1.equalsIgnoreCase("VI")) {
                    holder.img00.setImageResource(R.drawable.vi);
                } else if (position2 != -1) {
                    holder.img00.setImageResource(AppUtils.allProviderArrayImages[position2]);
                } else {
                    holder.img00.setImageResource(R.drawable.noop);
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.img00.setImageResource(R.drawable.noop);
            }

        }

        @Override
        public int getItemCount() {
            // Counts the shared list at call time, so the adapter must be notified or rebuilt
            // after detaillist changes.
            return alName.size();
        }
    }

    /**
     * The last transactions as rows of the commission list dialog, bound as the strip binds them.
     */
    public class TansAdapter extends BaseAdapter {

        /**
         * The same list object as detaillist, so getCount follows each refill.
         */
        private List<ModelClassLastTransaction> detaillist2;
        /**
         * Never attached to a RecyclerView; it is used only for onCreateViewHolder and
         * onBindViewHolder, which keeps the dialog rows' layout and binding identical to the
         * strip.
         */
        private HLVAdapter rows;

        public TansAdapter(Context homeScreenActivity, List<ModelClassLastTransaction> recepieList) {
            detaillist2 = recepieList;
            rows = new HLVAdapter(homeScreenActivity, recepieList);
        }

        @Override
        public int getCount() {
            return detaillist2.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Follows the ListView recycling contract: a row is created through rows only when
            // convertView is null, and its holder is stored as the itemView's tag so that a
            // recycled view can be rebound in place.
            HLVAdapter.ViewHolder holder;
            if (convertView == null) {
                // HLVAdapter.onCreateViewHolder ignores viewType, so 0 is enough.
                holder = rows.onCreateViewHolder(parent, 0);
                holder.itemView.setTag(holder);
            } else {
                holder = (HLVAdapter.ViewHolder) convertView.getTag();
            }
            rows.onBindViewHolder(holder, position);
            return holder.itemView;
        }
    }

    /**
     * Fetches the history JSON off the UI thread and rebuilds detaillist in onPostExecute, on the
     * UI thread where the adapters read it.
     */
    public class DownloadLast extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {

            String result = "";
            // With several URLs only the last result survives; showLast5 passes one. A failed
            // request yields an empty string, which onPostExecute treats as having no data.
            for (String url : urls) {
                try {
                    result = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("last5=" + result);

                } catch (Exception e) {
                    e.printStackTrace();
                    result = "";
                }
            }

            return result;
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String bal) {
            // Clearing first means every failure path below (an empty reply, a false Status or any
            // parse error) leaves the strip empty instead of showing stale rows. The adapters are
            // rebuilt in every case.
            detaillist.clear();
            if (bal != null && !bal.equals("")) {
                try {
                    // The reply is one JSON object; wrapping it in brackets lets it parse as an
                    // array whose last object supplies Status, Message and Data.
                    bal = "[" + bal + "]";
                    JSONArray jarray = new JSONArray(bal);
                    String Status = "", Message = "", Data = "";
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jsonObject = jarray.getJSONObject(i);
                        Status = jsonObject.getString("Status").trim();
                        Message = jsonObject.getString("Message").trim();
                        Data = jsonObject.getString("Data").trim();
                    }

                    // Status must read True in any letter case. Data is then expected to hold a
                    // JSON array of transactions as text, so it is parsed without wrapping.
                    if (Status.equalsIgnoreCase("True")) {
                        JSONArray proArray = new JSONArray(Data);
                        for (int j = 0; j < proArray.length(); j++) {
                            JSONObject prodetailobj = proArray.getJSONObject(j);
                            ModelClassLastTransaction modelClassLastTransaction = new ModelClassLastTransaction();
                            // RechargeId through Commission are required: getString throws if any
                            // of them is missing, and the outer catch then clears the list, so one
                            // incomplete record empties the whole strip.
                            modelClassLastTransaction.setRechargeId(prodetailobj.getString("RechargeId").trim());
                            modelClassLastTransaction.setServiceName(prodetailobj.getString("ServiceName").trim());
                            modelClassLastTransaction.setMobileNo(prodetailobj.getString("MobileNo").trim());
                            modelClassLastTransaction.setAmount(prodetailobj.getString("Amount").trim());
                            modelClassLastTransaction.setStatus(prodetailobj.getString("Status").trim());
                            modelClassLastTransaction.setOperatorId(prodetailobj.getString("OperatorId").trim());
                            modelClassLastTransaction.setCreatedDate(prodetailobj.getString("CreatedDate").trim());
                            modelClassLastTransaction.setSurcharge(prodetailobj.getString("PersonalSurcharge").trim());
                            modelClassLastTransaction.setIncentive(prodetailobj.getString("Incentive").trim());
                            modelClassLastTransaction.setRechargeType(prodetailobj.getString("RechargeType").trim());
                            modelClassLastTransaction.setOpeningBal(prodetailobj.getString("OpeningBal").trim());
                            modelClassLastTransaction.setClosingBal(prodetailobj.getString("ClosingBal").trim());
                            // Strips the percent sign, so 2.5% is stored as 2.5; HLVAdapter adds
                            // the suffix back for percentage commissions.
                            modelClassLastTransaction.setCommission(prodetailobj.getString("Commission").replace("%", "").trim());

                            // These optional fields fall back to defaults instead of failing the
                            // record: CommissionType to Percentage, and MDS, Dist and Dealer to
                            // NA.
                            try {
                                modelClassLastTransaction.setCommissionType(prodetailobj.getString("CommissionType").trim());
                            } catch (Exception e) {
                                modelClassLastTransaction.setCommissionType("Percentage");
                            }

                            try {
                                modelClassLastTransaction.setMDS(prodetailobj.getString("MDS").trim());
                            } catch (Exception e) {
                                modelClassLastTransaction.setMDS("NA");
                            }
                            try {
                                modelClassLastTransaction.setDist(prodetailobj.getString("Dist").trim());
                            } catch (Exception e) {
                                modelClassLastTransaction.setDist("NA");
                            }
                            try {
                                modelClassLastTransaction.setDealer(prodetailobj.getString("Dealer").trim());
                            } catch (Exception e) {
                                modelClassLastTransaction.setDealer("NA");
                            }

                            // otherparameter: "...-CustInfo:..-CustName:first_last-CustMobileNo:..."
                            try {
                                String txncustinfo = prodetailobj.getString("otherparameter").trim();

                                // After splitting on hyphens, part 2 gives the name and part 3 the
                                // number. For
                                // x-CustInfo:y-CustName:first_last-CustMobileNo:9876543210 the
                                // result is first last (9876543210). Every pass of the loop
                                // computes that same value, and fewer than four parts throws into
                                // the catch, which stores an empty string.
                                if (txncustinfo.contains("-")) {
                                    String[] txncustinfoarray = txncustinfo.split("-");

                                    for (int i = 0; i < txncustinfoarray.length; i++) {
                                        txncustinfo = txncustinfoarray[2].replace("CustName:", "").replace("_", " ").trim() + " (" + txncustinfoarray[3].replace("CustMobileNo:", "").trim() + ")";
                                    }

                                } else {
                                    txncustinfo = "";
                                }
                                modelClassLastTransaction.setCustinfo(txncustinfo);
                            } catch (Exception e) {
                                modelClassLastTransaction.setCustinfo("");
                            }

                            detaillist.add(modelClassLastTransaction);
                        }
                    } else {
                        detaillist.clear();
                    }
                } catch (Exception e) {
                    detaillist.clear();
                }
            }

            // The layout manager and adapter are replaced on every completion, which makes the
            // strip redraw from the refreshed list.
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(RechargeActivity.this, LinearLayoutManager.HORIZONTAL, false);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new HLVAdapter(RechargeActivity.this, detaillist);
            mRecyclerView.setAdapter(mAdapter);
            // The commission dialog's adapter reads the same list, so it only needs a
            // notification.
            if (commAdapter != null) {
                commAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fetches the balance off the UI thread and writes it into textuserbalance. After any failure
     * the previous text stays, so the proceed check uses the last known value.
     */
    public class DownloadBal extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {

            String result = "";
            for (String url : urls) {
                try {
                    result = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("bal=" + result);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = "";
                }
            }

            return result;
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String bal) {
            if (bal != null && !bal.equals("")) {
                try {
                    // Uses the same bracket wrapping as DownloadLast. Here Data is itself a single
                    // object as text, so it is wrapped as well before parsing, and the last
                    // Balance found is the one shown.
                    bal = "[" + bal + "]";

                    JSONArray jarray = new JSONArray(bal);
                    String Status = "", Data = "";
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jsonObject = jarray.getJSONObject(i);
                        Status = jsonObject.getString("Status").trim();
                        Data = jsonObject.getString("Data").trim();
                    }

                    // Only a True status updates the label. A false status, or any exception,
                    // leaves it unchanged.
                    if (Status.equalsIgnoreCase("True")) {
                        Data = "[" + Data + "]";
                        JSONArray dararray = new JSONArray(Data);
                        String accbal = "";
                        for (int j = 0; j < dararray.length(); j++) {
                            JSONObject databalobj = dararray.getJSONObject(j);
                            accbal = databalobj.getString("Balance").trim();
                        }
                        // If Data parsed to an empty array, the label becomes empty.
                        textuserbalance.setText("" + accbal);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Shows the command with the pin masked and, on CONFIRM, sends the unmasked command; the
     * masked text is used only for display.
     */
    private void createConfirmDialog(final String fmessage) {
        final Dialog dialog = new Dialog(RechargeActivity.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception e1) {

        }
        TextView title = (TextView) dialog.findViewById(R.id.textViewtitle1);
        title.setText("Confirm Details");

        // mask the pin in the displayed message
        String temp = "";
        // Uses one asterisk per pin character, so a four-character pin becomes ****.
        for (int i = 0; i < AppUtils.RECHARGE_REQUEST_PIN.length(); i++) {
            temp += "*";
        }

        // String.replace swaps every occurrence of a space followed by the pin. The proceed
        // handler always puts the pin last after a single space, so that final part is the one
        // masked.
        String fmessagetemp = fmessage.replace(" " + AppUtils.RECHARGE_REQUEST_PIN, " " + temp);

        // Read once when the dialog is built and captured by the CONFIRM listener.
        boolean fastrech = PreferenceManager.getDefaultSharedPreferences(RechargeActivity.this).getBoolean("fastrech", false);

        TextView msgtxt = (TextView) dialog.findViewById(R.id.textViewmsg1);
        msgtxt.setText(fmessagetemp);

        dialog.setCancelable(false);
        final Button BTN_OK = (Button) dialog.findViewById(R.id.BTN_OK1);
        // Relabels the OK button of the shared customdialog layout; getInfoDialog keeps the
        // layout's own label.
        BTN_OK.setText("CONFIRM");
        BTN_OK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts either path and then closes the dialog in both cases. An exception thrown
                // while starting shows an error toast.
                try {
                    if (fastrech) {
                        fastrechargeMethod(AppUtils.RECHARGE_REQUEST_MOBILENO, fmessage);
                    } else {
                        doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, fmessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(RechargeActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });
        final Button BTN_CANCEL = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        BTN_CANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Sends the command without blocking the screen. A success toast appears at once, before any
     * reply, and DofastRecharge later shows the server's answer in a toast and refreshes the
     * balance and history.
     */
    private void fastrechargeMethod(final String tosenduser, final String fmessage) {
        final String reqApi = new String("https://recharge-api.example/ReCharge/APIs.aspx?");

        String reqst1 = new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>");

        // Only the message is URL-encoded, so the spaces in the command become + signs; the user
        // number and the imeiprefrence value are inserted as they are.
        String requrl = reqst1.replaceAll("<message>", URLEncoder.encode(fmessage)).replaceAll("<mobile_number>", tosenduser).replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(RechargeActivity.this).getString("imeiprefrence", "12345678901254"));

        Toast.makeText(RechargeActivity.this, "Recharge Submitted Successfully.", Toast.LENGTH_SHORT).show();

        DofastRecharge dr = new DofastRecharge();
        // executeOnExecutor on the thread pool lets the recharge start at once instead of waiting
        // behind the polling DownloadLast and DownloadBal tasks on the serial executor. Before API
        // 11, execute() is used.
        if (Build.VERSION.SDK_INT >= 11) {
            dr.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, reqApi + requrl);
        } else {
            dr.execute(new String[]{reqApi + requrl});
        }
    }

    /**
     * Sends the command on a plain thread behind a blocking progress dialog, then shows the server
     * reply in getInfoDialog and refreshes the balance and history. It is declared to throw, and
     * createConfirmDialog catches anything thrown while it starts.
     */
    private void doRequest(final String tosenduser, final String fmessage) throws Exception {
        final Dialog progressDialog = new Dialog(RechargeActivity.this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater inflater = LayoutInflater.from(RechargeActivity.this);
        final View dialoglayout = inflater.inflate(R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(dialoglayout);
        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog.getWindow().setAttributes(wmlp);
        progressDialog.setCancelable(false);
        progressDialog.show();

        Thread t = new Thread() {

            // The worker sets res before sending the message, and only handleMessage reads it
            // afterwards.
            String res = "";

            public void run() {
                try {
                    String reqApi = new String("https://recharge-api.example/ReCharge/APIs.aspx?");

                    String reqst1 = new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>");

                    String requrl = reqst1.replaceAll("<message>", URLEncoder.encode(fmessage)).replaceAll("<mobile_number>", tosenduser).replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(RechargeActivity.this).getString("imeiprefrence", "12345678901254"));

                    // Runs on this worker thread; its reply is shown as it is, apart from the
                    // </br> replacement below.
                    res = CustomHttpClient.executeHttpGet(reqApi + requrl);
                    System.out.println(res);
                } catch (Exception e) {
                    e.printStackTrace();
                    res = "Error in sending request.";
                }

                // The completion message is sent whether or not the request succeeded. After a
                // failure res holds an error text, so the info dialog reports it, and balance
                // and history are still refreshed.
                Message grpmsg2 = Message.obtain();
                // 2 is the only code the handler below acts on.
                grpmsg2.what = 2;
                Bundle bndl2 = new Bundle();
                bndl2.putString("text", "done");
                grpmsg2.setData(bndl2);
                grpmessageHandler2.sendMessage(grpmsg2);
            }

            // As a field of the Thread subclass, this Handler is created while doRequest builds
            // the thread on the UI thread, so it binds to the main looper and handleMessage can
            // touch dialogs and views. getSimplePlan and getRofferh rely on the same arrangement.
            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    if (grpmsg2.what == 2) {

                        // Dismissing first keeps the result dialog from being stacked with the
                        // progress dialog.
                        progressDialog.dismiss();
                        // Each </br> in the reply becomes a dashed divider between newlines, so
                        // OK</br>Done shows as OK, a dashed line, then Done, each on its own line.
                        res = res.replace("</br>", "\n------------------------\n");

                        getInfoDialog(res);

                        showBalance();
                        showLast5();
                    }
                }
            };
        };

        t.start();
    }

    /**
     * Shows a server reply in the shared customdialog layout with a scrollable message; both
     * buttons only dismiss it.
     */
    private void getInfoDialog(final String fmessage) {
        final Dialog dialog = new Dialog(RechargeActivity.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception e1) {

        }

        TextView title = (TextView) dialog.findViewById(R.id.textViewtitle1);
        title.setText("Prepaid Recharge");

        TextView msgtxt = (TextView) dialog.findViewById(R.id.textViewmsg1);
        msgtxt.setText(fmessage);
        // ScrollingMovementMethod lets long replies scroll inside the fixed message view.
        msgtxt.setMovementMethod(new ScrollingMovementMethod());

        dialog.setCancelable(false);
        final Button BTN_OK = (Button) dialog.findViewById(R.id.BTN_OK1);
        BTN_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final Button BTN_CANCEL = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        BTN_CANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * super is not called: each branch finishes this activity itself and opens the home screen
     * that matches ut_type, the same mapping as the back image.
     */
    @Override
    public void onBackPressed() {
        String ut_type = PreferenceManager.getDefaultSharedPreferences(RechargeActivity.this).getString("ut_type", "");
        if (ut_type.toLowerCase().equalsIgnoreCase("dealer") || ut_type.toLowerCase().equalsIgnoreCase("user")) {
            finish();
            Intent intent = new Intent(RechargeActivity.this, ActivityMainDealer.class);
            startActivity(intent);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        } else if (ut_type.toLowerCase().equalsIgnoreCase("admin")) {
            finish();
            Intent intent = new Intent(RechargeActivity.this, ActivityMainAdmin.class);
            startActivity(intent);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        } else if (ut_type.toLowerCase().equalsIgnoreCase("fos")) {
            finish();
            Intent intent = new Intent(RechargeActivity.this, ActivityMainFOS.class);
            startActivity(intent);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        } else {
            finish();
            Intent intent = new Intent(RechargeActivity.this, ActivityMainDistributor.class);
            startActivity(intent);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        }
    }

    /**
     * Fetches circle plans on a worker thread, groups them by category on the UI thread, and opens
     * a tabbed list whose rows fill the amount field. Nothing opens when no category parses.
     */
    private void getSimplePlan(final String url, final EditText rechedtamount) {
        final Dialog progressDialog = new Dialog(RechargeActivity.this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater inflater = LayoutInflater.from(RechargeActivity.this);
        final View dialoglayout = inflater.inflate(R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(dialoglayout);
        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog.getWindow().setAttributes(wmlp);
        progressDialog.setCancelable(false);
        progressDialog.show();

        Thread t = new Thread() {
            Message grpresp = Message.obtain();
            String resp = "";

            public void run() {
                try {
                    // what is set to 2 before the request, so when the call throws, the message
                    // still carries 2 and the handler runs, dismissing the progress dialog.
                    grpresp.what = 2;
                    resp = CustomHttpClient.executeHttpGet(url);
                    Bundle bndl = new Bundle();
                    bndl.putString("text", "");
                    grpresp.setData(bndl);

                } catch (Exception e) {
                    Bundle bndl = new Bundle();
                    bndl.putString("text", "");
                    grpresp.setData(bndl);
                    e.printStackTrace();
                    resp = "";
                }
                // Sent on both the success and the failure path. After a failure resp is empty,
                // and the handler reports that as no plan.
                grpmessageHandler2.sendMessage(grpresp);
            }

            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    if (grpmsg2.what == 2) {
                        // Built fresh for each reply and captured by the tab listeners below,
                        // which search it when clicked.
                        List<ModelPlanMain> mainplanlist = new ArrayList<ModelPlanMain>();

                        if (!resp.equalsIgnoreCase("")) {
                            try {
                                // Unlike the other lookups, the reply is parsed directly as an
                                // object; its records value is then wrapped into an array.
                                JSONObject obj = new JSONObject(resp);
                                String result2 = obj.getString("records");
                                result2 = "[" + result2 + "]";

                                System.out.println("plansDetails==" + result2);


                                JSONArray mainarr = new JSONArray(result2);
                                // Each category is parsed in its own try block, so a missing key
                                // drops only that category. Every plan in a category needs rs,
                                // desc, validity and last_update, and one plan missing any of them
                                // discards the whole category. Categories found in several records
                                // elements are appended again, and the tab listeners take the
                                // first.
                                for (int i = 0; i < mainarr.length(); i++) {
                                    JSONObject subobj2 = mainarr.getJSONObject(i);

                                    //>> FULL TALKTIME START

                                    try {
                                        List<ModelPlanSub> subplandetail1;

                                        String plansDetails = subobj2.getString("FULLTT");
                                        System.out.println(i + "==FULLTT==" + plansDetails);
                                        subplandetail1 = new ArrayList<ModelPlanSub>();
                                        ModelPlanMain item = new ModelPlanMain();
                                        // The category string is the lookup key for the tabs
                                        // below, which compare it ignoring case, so it must match
                                        // their literals.
                                        item.setCategory("FULLTT");

                                        JSONArray plansarray = new JSONArray(plansDetails);
                                        for (int j = 0; j < plansarray.length(); j++) {
                                            JSONObject plansobj = plansarray.getJSONObject(j);

                                            String rs = plansobj.getString("rs").trim();
                                            String desc = plansobj.getString("desc").trim();
                                            String validity = plansobj.getString("validity").trim();
                                            String last_update = plansobj.getString("last_update").trim();

                                            ModelPlanSub subitem = new ModelPlanSub();
                                            subitem.setRs(rs);
                                            subitem.setDesc(desc);
                                            subitem.setValidity(validity);
                                            subitem.setLast_update(last_update);
                                            subplandetail1.add(subitem);
                                        }
                                        item.setPlandetails(subplandetail1);

                                        mainplanlist.add(item);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //>>FULL TALKTIME END

                                    //>>TOPUP START
                                    try {
                                        List<ModelPlanSub> subplandetail1;

                                        String plansDetails = subobj2.getString("TOPUP");
                                        System.out.println(i + "==TOPUP==" + plansDetails);
                                        subplandetail1 = new ArrayList<ModelPlanSub>();
                                        ModelPlanMain item = new ModelPlanMain();
                                        item.setCategory("TOPUP");

                                        JSONArray plansarray = new JSONArray(plansDetails);
                                        for (int j = 0; j < plansarray.length(); j++) {
                                            JSONObject plansobj = plansarray.getJSONObject(j);

                                            String rs = plansobj.getString("rs").trim();
                                            String desc = plansobj.getString("desc").trim();
                                            String validity = plansobj.getString("validity").trim();
                                            String last_update = plansobj.getString("last_update").trim();

                                            ModelPlanSub subitem = new ModelPlanSub();
                                            subitem.setRs(rs);
                                            subitem.setDesc(desc);
                                            subitem.setValidity(validity);
                                            subitem.setLast_update(last_update);
                                            subplandetail1.add(subitem);
                                        }
                                        item.setPlandetails(subplandetail1);

                                        mainplanlist.add(item);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //>> TOPUP END

                                    //3G/4G START
                                    try {
                                        List<ModelPlanSub> subplandetail1;

                                        String plansDetails = subobj2.getString("3G/4G");
                                        System.out.println(i + "==3g4g==" + plansDetails);
                                        subplandetail1 = new ArrayList<ModelPlanSub>();
                                        ModelPlanMain item = new ModelPlanMain();
                                        item.setCategory("3G/4G");

                                        JSONArray plansarray = new JSONArray(plansDetails);
                                        for (int j = 0; j < plansarray.length(); j++) {
                                            JSONObject plansobj = plansarray.getJSONObject(j);

                                            String rs = plansobj.getString("rs").trim();
                                            String desc = plansobj.getString("desc").trim();
                                            String validity = plansobj.getString("validity").trim();
                                            String last_update = plansobj.getString("last_update").trim();

                                            ModelPlanSub subitem = new ModelPlanSub();
                                            subitem.setRs(rs);
                                            subitem.setDesc(desc);
                                            subitem.setValidity(validity);
                                            subitem.setLast_update(last_update);
                                            subplandetail1.add(subitem);
                                        }
                                        item.setPlandetails(subplandetail1);

                                        mainplanlist.add(item);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //3G/4G END

                                    //RATE CUTTER START
                                    try {
                                        List<ModelPlanSub> subplandetail1;

                                        String plansDetails = subobj2.getString("RATE CUTTER");
                                        System.out.println(i + "==ratecutter==" + plansDetails);
                                        subplandetail1 = new ArrayList<ModelPlanSub>();
                                        ModelPlanMain item = new ModelPlanMain();
                                        item.setCategory("RATE CUTTER");

                                        JSONArray plansarray = new JSONArray(plansDetails);
                                        for (int j = 0; j < plansarray.length(); j++) {
                                            JSONObject plansobj = plansarray.getJSONObject(j);

                                            String rs = plansobj.getString("rs").trim();
                                            String desc = plansobj.getString("desc").trim();
                                            String validity = plansobj.getString("validity").trim();
                                            String last_update = plansobj.getString("last_update").trim();

                                            ModelPlanSub subitem = new ModelPlanSub();
                                            subitem.setRs(rs);
                                            subitem.setDesc(desc);
                                            subitem.setValidity(validity);
                                            subitem.setLast_update(last_update);
                                            subplandetail1.add(subitem);
                                        }
                                        item.setPlandetails(subplandetail1);

                                        mainplanlist.add(item);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //RATE CUTTER END

                                    //2G START
                                    try {
                                        List<ModelPlanSub> subplandetail1;

                                        String plansDetails = subobj2.getString("2G");
                                        System.out.println(i + "==2g==" + plansDetails);
                                        subplandetail1 = new ArrayList<ModelPlanSub>();
                                        ModelPlanMain item = new ModelPlanMain();
                                        item.setCategory("2G");

                                        JSONArray plansarray = new JSONArray(plansDetails);
                                        for (int j = 0; j < plansarray.length(); j++) {
                                            JSONObject plansobj = plansarray.getJSONObject(j);

                                            String rs = plansobj.getString("rs").trim();
                                            String desc = plansobj.getString("desc").trim();
                                            String validity = plansobj.getString("validity").trim();
                                            String last_update = plansobj.getString("last_update").trim();

                                            ModelPlanSub subitem = new ModelPlanSub();
                                            subitem.setRs(rs);
                                            subitem.setDesc(desc);
                                            subitem.setValidity(validity);
                                            subitem.setLast_update(last_update);
                                            subplandetail1.add(subitem);
                                        }
                                        item.setPlandetails(subplandetail1);

                                        mainplanlist.add(item);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //2G END

                                    //SMS START
                                    try {
                                        List<ModelPlanSub> subplandetail1;

                                        String plansDetails = subobj2.getString("SMS");
                                        System.out.println(i + "==sms==" + plansDetails);
                                        subplandetail1 = new ArrayList<ModelPlanSub>();
                                        ModelPlanMain item = new ModelPlanMain();
                                        item.setCategory("SMS");

                                        JSONArray plansarray = new JSONArray(plansDetails);
                                        for (int j = 0; j < plansarray.length(); j++) {
                                            JSONObject plansobj = plansarray.getJSONObject(j);

                                            String rs = plansobj.getString("rs").trim();
                                            String desc = plansobj.getString("desc").trim();
                                            String validity = plansobj.getString("validity").trim();
                                            String last_update = plansobj.getString("last_update").trim();

                                            ModelPlanSub subitem = new ModelPlanSub();
                                            subitem.setRs(rs);
                                            subitem.setDesc(desc);
                                            subitem.setValidity(validity);
                                            subitem.setLast_update(last_update);
                                            subplandetail1.add(subitem);
                                        }
                                        item.setPlandetails(subplandetail1);

                                        mainplanlist.add(item);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //SMS END

                                    //ROMAING START
                                    try {
                                        List<ModelPlanSub> subplandetail1;

                                        String plansDetails = subobj2.getString("Romaing");
                                        System.out.println(i + "==romaing==" + plansDetails);
                                        subplandetail1 = new ArrayList<ModelPlanSub>();
                                        ModelPlanMain item = new ModelPlanMain();
                                        item.setCategory("Romaing");

                                        JSONArray plansarray = new JSONArray(plansDetails);
                                        for (int j = 0; j < plansarray.length(); j++) {
                                            JSONObject plansobj = plansarray.getJSONObject(j);

                                            String rs = plansobj.getString("rs").trim();
                                            String desc = plansobj.getString("desc").trim();
                                            String validity = plansobj.getString("validity").trim();
                                            String last_update = plansobj.getString("last_update").trim();

                                            ModelPlanSub subitem = new ModelPlanSub();
                                            subitem.setRs(rs);
                                            subitem.setDesc(desc);
                                            subitem.setValidity(validity);
                                            subitem.setLast_update(last_update);
                                            subplandetail1.add(subitem);
                                        }
                                        item.setPlandetails(subplandetail1);

                                        mainplanlist.add(item);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //ROMAING END

                                    //COMBO START
                                    try {
                                        List<ModelPlanSub> subplandetail1;

                                        String plansDetails = subobj2.getString("COMBO");
                                        System.out.println(i + "==combo==" + plansDetails);
                                        subplandetail1 = new ArrayList<ModelPlanSub>();
                                        ModelPlanMain item = new ModelPlanMain();
                                        item.setCategory("COMBO");

                                        JSONArray plansarray = new JSONArray(plansDetails);
                                        for (int j = 0; j < plansarray.length(); j++) {
                                            JSONObject plansobj = plansarray.getJSONObject(j);

                                            String rs = plansobj.getString("rs").trim();
                                            String desc = plansobj.getString("desc").trim();
                                            String validity = plansobj.getString("validity").trim();
                                            String last_update = plansobj.getString("last_update").trim();

                                            ModelPlanSub subitem = new ModelPlanSub();
                                            subitem.setRs(rs);
                                            subitem.setDesc(desc);
                                            subitem.setValidity(validity);
                                            subitem.setLast_update(last_update);
                                            subplandetail1.add(subitem);
                                        }
                                        item.setPlandetails(subplandetail1);

                                        mainplanlist.add(item);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //COMBO END

                                    //FRC START
                                    try {
                                        List<ModelPlanSub> subplandetail1;

                                        String plansDetails = subobj2.getString("FRC");
                                        System.out.println(i + "==frc==" + plansDetails);
                                        subplandetail1 = new ArrayList<ModelPlanSub>();
                                        ModelPlanMain item = new ModelPlanMain();
                                        item.setCategory("FRC");

                                        JSONArray plansarray = new JSONArray(plansDetails);
                                        for (int j = 0; j < plansarray.length(); j++) {
                                            JSONObject plansobj = plansarray.getJSONObject(j);

                                            String rs = plansobj.getString("rs").trim();
                                            String desc = plansobj.getString("desc").trim();
                                            String validity = plansobj.getString("validity").trim();
                                            String last_update = plansobj.getString("last_update").trim();

                                            ModelPlanSub subitem = new ModelPlanSub();
                                            subitem.setRs(rs);
                                            subitem.setDesc(desc);
                                            subitem.setValidity(validity);
                                            subitem.setLast_update(last_update);
                                            subplandetail1.add(subitem);
                                        }
                                        item.setPlandetails(subplandetail1);

                                        mainplanlist.add(item);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //FRC END

                                }
                            } catch (Exception e) {
                                // Lands here when the reply is not a JSON object or has no
                                // records: every category is discarded and one toast is shown.
                                mainplanlist.clear();

                                e.printStackTrace();
                                Toast.makeText(RechargeActivity.this, "Plan Not Available", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            mainplanlist.clear();
                            Toast.makeText(RechargeActivity.this, "Plan Not Available", Toast.LENGTH_LONG).show();
                        }


                        // Dismissed only after parsing, so the progress dialog covers both the
                        // request and the grouping work.
                        progressDialog.dismiss();
                        // An empty result opens nothing. If parsing succeeded but found no
                        // category, no toast appears either, only a log line.
                        if (mainplanlist.size() > 0) {
                            System.out.println("dialog open=========");
                            final Dialog planDialog = new Dialog(RechargeActivity.this);
                            planDialog.getWindow();
                            planDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            // planlist_main holds one label per category and a single list whose
                            // adapter the tabs swap.
                            planDialog.setContentView(R.layout.planlist_main);
                            planDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            try {
                                planDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                planDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                            } catch (Exception e1) {

                            }
                            // Unlike the circle dialog, this list can be dismissed with back or an
                            // outside tap.
                            planDialog.setCancelable(true);


                            final TextView textcategory = (TextView) planDialog.findViewById(R.id.textViewcategory);
                            TextView textViewfulltt = (TextView) planDialog.findViewById(R.id.textViewfulltt);
                            TextView textViewtopup = (TextView) planDialog.findViewById(R.id.textViewtopup);
                            TextView textView3g4g = (TextView) planDialog.findViewById(R.id.textView3g4g);
                            TextView textViewratecutter = (TextView) planDialog.findViewById(R.id.textViewratecutter);
                            TextView textView2g = (TextView) planDialog.findViewById(R.id.textView2g);
                            TextView textViewsms = (TextView) planDialog.findViewById(R.id.textViewsms);
                            TextView textViewromaing = (TextView) planDialog.findViewById(R.id.textViewromaing);
                            TextView textViewcombo = (TextView) planDialog.findViewById(R.id.textViewcombo);
                            TextView textViewfrc = (TextView) planDialog.findViewById(R.id.textViewfrc);
                            ListView lazyList1 = (ListView) planDialog.findViewById(R.id.lazyList1);

                            // Opens on the FULLTT tab. If that category is missing, the list stays
                            // empty and the label keeps its layout text until a tab with data is
                            // tapped.
                            try {
                                for (int m13 = 0; m13 < mainplanlist.size(); m13++) {
                                    //>> FULL TALKTIME START
                                    if (mainplanlist.get(m13).getCategory().equalsIgnoreCase("FULLTT")) {
                                        List<ModelPlanSub> subplandetail1 = mainplanlist.get(m13).getPlandetails();
                                        textcategory.setText("FULLTT");
                                        // The adapter receives the dialog and the amount field, so
                                        // tapping a price closes the dialog and fills the amount.
                                        TansAdapterPlan adapter1 = new TansAdapterPlan(RechargeActivity.this, subplandetail1, planDialog, rechedtamount);
                                        lazyList1.setAdapter(adapter1);
                                        adapter1.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //>>FULL TALKTIME END

                            textViewfulltt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Every tab runs the same search: the first category whose
                                    // name matches the tab's literal, ignoring case, gets a fresh
                                    // TansAdapterPlan and sets the label. A missing category
                                    // leaves the current list and label unchanged.
                                    try {
                                        for (int m12 = 0; m12 < mainplanlist.size(); m12++) {
                                            if (mainplanlist.get(m12).getCategory().equalsIgnoreCase("FULLTT")) {
                                                List<ModelPlanSub> subplandetail1 = mainplanlist.get(m12).getPlandetails();
                                                textcategory.setText("FULLTT");
                                                TansAdapterPlan adapter1 = new TansAdapterPlan(RechargeActivity.this, subplandetail1, planDialog, rechedtamount);
                                                lazyList1.setAdapter(adapter1);
                                                adapter1.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            //>> TOPUP START
                            textViewtopup.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        for (int m12 = 0; m12 < mainplanlist.size(); m12++) {
                                            if (mainplanlist.get(m12).getCategory().equalsIgnoreCase("TOPUP")) {
                                                List<ModelPlanSub> subplandetail1 = mainplanlist.get(m12).getPlandetails();
                                                textcategory.setText("TOPUP");
                                                TansAdapterPlan adapter1 = new TansAdapterPlan(RechargeActivity.this, subplandetail1, planDialog, rechedtamount);
                                                lazyList1.setAdapter(adapter1);
                                                adapter1.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            //>> TOPUP END

                            //3G/4G START
                            textView3g4g.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        for (int m12 = 0; m12 < mainplanlist.size(); m12++) {
                                            if (mainplanlist.get(m12).getCategory().equalsIgnoreCase("3G/4G")) {
                                                List<ModelPlanSub> subplandetail1 = mainplanlist.get(m12).getPlandetails();
                                                textcategory.setText("3G/4G");
                                                TansAdapterPlan adapter1 = new TansAdapterPlan(RechargeActivity.this, subplandetail1, planDialog, rechedtamount);
                                                lazyList1.setAdapter(adapter1);
                                                adapter1.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            //3G/4G END

                            //RATE CUTTER START
                            textViewratecutter.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        for (int m12 = 0; m12 < mainplanlist.size(); m12++) {
                                            if (mainplanlist.get(m12).getCategory().equalsIgnoreCase("RATE CUTTER")) {
                                                List<ModelPlanSub> subplandetail1 = mainplanlist.get(m12).getPlandetails();
                                                textcategory.setText("RATE CUTTER");
                                                TansAdapterPlan adapter1 = new TansAdapterPlan(RechargeActivity.this, subplandetail1, planDialog, rechedtamount);
                                                lazyList1.setAdapter(adapter1);
                                                adapter1.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            //RATE CUTTER END

                            //2G START
                            textView2g.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        for (int m12 = 0; m12 < mainplanlist.size(); m12++) {
                                            if (mainplanlist.get(m12).getCategory().equalsIgnoreCase("2G")) {
                                                List<ModelPlanSub> subplandetail1 = mainplanlist.get(m12).getPlandetails();
                                                textcategory.setText("2G");
                                                TansAdapterPlan adapter1 = new TansAdapterPlan(RechargeActivity.this, subplandetail1, planDialog, rechedtamount);
                                                lazyList1.setAdapter(adapter1);
                                                adapter1.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            //2G END

                            //SMS START
                            textViewsms.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        for (int m12 = 0; m12 < mainplanlist.size(); m12++) {
                                            if (mainplanlist.get(m12).getCategory().equalsIgnoreCase("SMS")) {
                                                List<ModelPlanSub> subplandetail1 = mainplanlist.get(m12).getPlandetails();
                                                textcategory.setText("SMS");
                                                TansAdapterPlan adapter1 = new TansAdapterPlan(RechargeActivity.this, subplandetail1, planDialog, rechedtamount);
                                                lazyList1.setAdapter(adapter1);
                                                adapter1.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            //SMS END

                            //ROMAING START
                            textViewromaing.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        for (int m12 = 0; m12 < mainplanlist.size(); m12++) {
                                            if (mainplanlist.get(m12).getCategory().equalsIgnoreCase("Romaing")) {
                                                List<ModelPlanSub> subplandetail1 = mainplanlist.get(m12).getPlandetails();
                                                textcategory.setText("Romaing");
                                                TansAdapterPlan adapter1 = new TansAdapterPlan(RechargeActivity.this, subplandetail1, planDialog, rechedtamount);
                                                lazyList1.setAdapter(adapter1);
                                                adapter1.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            //ROMAING END

                            //COMBO START
                            textViewcombo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        for (int m12 = 0; m12 < mainplanlist.size(); m12++) {
                                            if (mainplanlist.get(m12).getCategory().equalsIgnoreCase("COMBO")) {
                                                List<ModelPlanSub> subplandetail1 = mainplanlist.get(m12).getPlandetails();
                                                textcategory.setText("COMBO");
                                                TansAdapterPlan adapter1 = new TansAdapterPlan(RechargeActivity.this, subplandetail1, planDialog, rechedtamount);
                                                lazyList1.setAdapter(adapter1);
                                                adapter1.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            //COMBO END

                            //FRC START
                            textViewfrc.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        for (int m12 = 0; m12 < mainplanlist.size(); m12++) {
                                            if (mainplanlist.get(m12).getCategory().equalsIgnoreCase("FRC")) {
                                                List<ModelPlanSub> subplandetail1 = mainplanlist.get(m12).getPlandetails();
                                                textcategory.setText("FRC");
                                                TansAdapterPlan adapter1 = new TansAdapterPlan(RechargeActivity.this, subplandetail1, planDialog, rechedtamount);
                                                lazyList1.setAdapter(adapter1);
                                                adapter1.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            //FRC END

                            planDialog.show();
                        } else {
                            System.out.println("list empty=======");
                        }
                    }
                }
            };
        };
        t.start();
    }

    /**
     * Lists the plans of one category. Each row's price is clickable and copies that price into
     * the amount field, closing the plan dialog.
     */
    public class TansAdapterPlan extends BaseAdapter {
        private Context context;

        private List<ModelPlanSub> detaillist2;
        private Dialog tofrom;
        private EditText rechedtamount;
        private LayoutInflater inflater;

        public TansAdapterPlan(Context homeScreenActivity, List<ModelPlanSub> detaillist2, Dialog tofrom, EditText rechedtamount) {
            super();
            context = homeScreenActivity;
            this.tofrom = tofrom;
            this.detaillist2 = detaillist2;
            this.rechedtamount = rechedtamount;

            inflater = (LayoutInflater) homeScreenActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return detaillist2.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // A row is inflated only when no recycled view is offered, and its TextViews are
                // cached in the tag, so scrolling rebinds without further lookups.
                convertView = inflater.inflate(R.layout.simpleplanrow, parent, false);
                holder = new ViewHolder();

                holder.textrs = (TextView) convertView.findViewById(R.id.textrs);
                holder.textdesc = (TextView) convertView.findViewById(R.id.textdesc);
                holder.textvalidity = (TextView) convertView.findViewById(R.id.textvalidity);
                holder.textlastupdate = (TextView) convertView.findViewById(R.id.textlastupdate);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ModelPlanSub item = detaillist2.get(position);
            holder.textrs.setText("" + item.getRs());
            holder.textdesc.setText("" + item.getDesc());
            holder.textvalidity.setText("Validity : " + item.getValidity());
            holder.textlastupdate.setText("Updated On : " + item.getLast_update());

            // The listener is replaced on every bind, so a recycled row always acts on the plan it
            // now shows, not the one it showed before.
            holder.textrs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Dismiss failures are ignored so that the amount is still filled.
                        tofrom.dismiss();
                    } catch (Exception e) {
                    }
                    // Only the trimmed rs text is copied, and the field's 8-character filter still
                    // applies to it.
                    String amount = item.getRs().trim();
                    rechedtamount.setText("" + amount);
                }
            });
            return convertView;
        }

        public class ViewHolder {
            public TextView textrs, textdesc, textvalidity, textlastupdate;
        }
    }

    /**
     * Fetches R-offers for the entered number and operator on a worker thread. On the UI thread it
     * lists them in a dialog whose header shows the returned number and operator, and tapping a
     * price fills the amount field.
     */
    protected void getRofferh(final String urloperator, final EditText rechedtamount) {
        final Dialog progressDialog = new Dialog(RechargeActivity.this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater inflater = LayoutInflater.from(RechargeActivity.this);
        final View dialoglayout = inflater.inflate(R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(dialoglayout);
        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog.getWindow().setAttributes(wmlp);
        progressDialog.setCancelable(false);
        progressDialog.show();

        Thread t = new Thread() {
            Message grpresp = Message.obtain();
            String resp = "";

            public void run() {
                try {
                    // what is set before the request so that the failure path still delivers a
                    // message the handler accepts, and the progress dialog is dismissed.
                    grpresp.what = 2;
                    resp = CustomHttpClient.executeHttpGet(urloperator);
                    System.out.println("oper==" + resp);
                    Bundle bndl = new Bundle();
                    bndl.putString("text", "");
                    grpresp.setData(bndl);

                } catch (Exception e) {
                    Bundle bndl = new Bundle();
                    bndl.putString("text", "");
                    grpresp.setData(bndl);
                    e.printStackTrace();
                    resp = "";
                }
                grpmessageHandler2.sendMessage(grpresp);
            }

            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);

                    if (grpmsg2.what == 2) {
                        List<ModelClassRoffer> model1 = new ArrayList<ModelClassRoffer>();
                        model1.clear();

                        // After the loop, tempori and oper1 hold the last element's tel and
                        // operator, which are shown in the dialog header.
                        String tempori = "", oper1 = "";
                        if (!resp.equalsIgnoreCase("")) {

                            try {
                                String op = "[" + resp + "]";
                                resp = op;

                                JSONArray mainroffer = new JSONArray(resp);
                                for (int i = 0; i < mainroffer.length(); i++) {

                                    JSONObject jsonObject = mainroffer.getJSONObject(i);

                                    tempori = jsonObject.getString("tel").trim();
                                    oper1 = jsonObject.getString("operator").trim();

                                    // records is read as text and parsed again just below.
                                    String records = jsonObject.getString("records").trim();

                                    //RECORDS JSON
                                    JSONArray jsonArray = new JSONArray(records);
                                    // records is parsed directly as an array, without wrapping.
                                    // Every element needs rs and desc, and a missing one clears
                                    // all offers through the catch.
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject jsonObject2 = jsonArray.getJSONObject(j);

                                        String rs = jsonObject2.getString("rs").trim();
                                        String desc = jsonObject2.getString("desc").trim();

                                        ModelClassRoffer model = new ModelClassRoffer();
                                        model.setRs(rs);
                                        model.setDesc(desc);
                                        model1.add(model);
                                    }
                                }
                            } catch (Exception e) {
                                model1.clear();
                                e.printStackTrace();
                                Toast.makeText(RechargeActivity.this, "Plan Not Available", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            model1.clear();
                            Toast.makeText(RechargeActivity.this, "Plan Not Available", Toast.LENGTH_LONG).show();
                        }
                        // Dismissed after parsing on every path. The offer dialog opens only when
                        // at least one offer was read.
                        progressDialog.dismiss();
                        if (model1.size() > 0) {
                            final Dialog tofrom = new Dialog(RechargeActivity.this);
                            tofrom.getWindow();
                            tofrom.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            tofrom.setContentView(R.layout.rofferdialog);
                            tofrom.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            try {
                                tofrom.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                tofrom.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                            } catch (Exception e1) {

                            }

                            TextView txtHeaderoff = (TextView) tofrom.findViewById(R.id.txtHeaderoff);
                            txtHeaderoff.setText(tempori + " - " + oper1);

                            // Cancelable, so back or an outside tap closes the list without
                            // changing the amount.
                            tofrom.setCancelable(true);

                            ListView ListViewoffoption = (ListView) tofrom.findViewById(R.id.ListViewoff);

                            TansAdapteroffh adapterrasoff = new TansAdapteroffh(RechargeActivity.this, model1, tofrom, rechedtamount);
                            ListViewoffoption.setAdapter(adapterrasoff);
                            adapterrasoff.notifyDataSetChanged();

                            tofrom.show();
                        }
                    }
                }
            };
        };
        t.start();
    }

    /**
     * Uses the same row pattern as TansAdapterPlan, for R-offers: only a price and a description.
     * Tapping the price closes the offer dialog and copies the price into the amount field.
     */
    public class TansAdapteroffh extends BaseAdapter {
        private Context context;

        private List<ModelClassRoffer> detaillist2;
        private Dialog tofrom;
        private EditText rechedtamount;
        private LayoutInflater inflater;

        public TansAdapteroffh(Context homeScreenActivity, List<ModelClassRoffer> detaillist2, Dialog tofrom, EditText rechedtamount) {
            super();
            context = homeScreenActivity;
            this.tofrom = tofrom;
            this.detaillist2 = detaillist2;
            this.rechedtamount = rechedtamount;

            inflater = (LayoutInflater) homeScreenActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return detaillist2.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.rofferrow, parent, false);
                holder = new ViewHolder();

                holder.textrs = (TextView) convertView.findViewById(R.id.textrs);
                holder.textdesc = (TextView) convertView.findViewById(R.id.textdesc);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ModelClassRoffer item = detaillist2.get(position);
            holder.textrs.setText("" + item.getRs());
            holder.textdesc.setText("" + item.getDesc());

            // Replaced on each bind so that a recycled row fills in the price of the offer it
            // currently shows.
            holder.textrs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        tofrom.dismiss();
                    } catch (Exception e) {
                    }

                    String ammountexact = item.getRs().trim();
                    rechedtamount.setText("" + ammountexact);
                }
            });
            return convertView;
        }

        public class ViewHolder {
            public TextView textrs, textdesc;
        }
    }

    /**
     * Carries the fast-mode request: doInBackground returns the raw reply, or the exception
     * message on failure, and onPostExecute shows it in a toast and refreshes the balance and
     * history whatever the outcome.
     */
    public class DofastRecharge extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {

            // The same single-URL loop as DownloadLast, except that a failure keeps the exception
            // message so the user sees it in the toast.
            String result = "";
            for (String url : urls) {
                try {
                    result = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("bal=" + result);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = e.getMessage();
                }
            }

            return result;
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            try {
                Toast.makeText(RechargeActivity.this, result, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
            }
            try {
                // Both refreshes are started from the UI thread here, and their tasks go to the
                // serial executor as usual.
                showBalance();
                showLast5();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Both callbacks only log, so granting the permission does not open the picker; the phone book
     * button has to be tapped again.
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
        // Handles only the contact pick started with request code 5 that ended with RESULT_OK;
        // every other result is ignored.
        if ((reqCode == 5) && (resultCode == RESULT_OK)) {
            try {
                Uri uridata = data.getData();
                // Asks the picked entry's URI for the NUMBER column only. A null data intent
                // throws, and the outer catch logs it.
                Cursor c1 = getContentResolver().query(uridata, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                try {
                if (c1 != null && c1.moveToNext()) {
                    String phon1 = c1.getString(0).trim();
                    System.out.println("phone1=" + phon1);
                    // Keeps only the digits, then the last 10: +91 98765-43210 becomes
                    // 919876543210 and then 9876543210. With fewer than 10 digits the field is
                    // left unchanged. Setting the text fires the TextWatcher, so a full number
                    // also starts the operator lookup.
                    phon1 = phon1.replaceAll("[\\D]", "").trim();
                    System.out.println("phone2=" + phon1);

                    if (phon1.length() < 10) {
                        System.out.println("else phone1 length small");
                    } else if (phon1.length() > 10) {
                        phon1 = phon1.substring(phon1.length() - 10);
                        rechedtmobile.setText("" + phon1);
                    } else {
                        rechedtmobile.setText("" + phon1);
                    }
                }
                } finally {
                    // Closed in finally so that the cursor is released whether or not reading
                    // succeeds.
                    if (c1 != null) {
                        c1.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
