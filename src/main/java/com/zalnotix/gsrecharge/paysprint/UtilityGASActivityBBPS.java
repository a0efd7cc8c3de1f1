/*
 * Runs a gas bill payment screen. The user picks an operator from a spinner, enters a consumer
 * number, can fetch the bill to fill in the name and amount, and then proceeds. The handler
 * validates the inputs and builds a space-separated "BP" command that ends in the PIN. A
 * confirmation dialog shows that command with the PIN masked, then sends it either as a background
 * AsyncTask that only toasts the reply (fast mode) or on a thread that shows the reply in a
 * dialog. The balance and the last five transactions come from the server, and the transactions
 * are polled between onResume and onPause into a horizontal RecyclerView through HLVAdapter. The
 * mobile number and PIN are copied into AppUtils static fields in onCreate, and every request
 * reads them from there.
 */
package com.zalnotix.gsrecharge.paysprint;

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
import android.widget.AdapterView;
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
 * Keeps its views in fields because the listeners set up in onCreate and the network callbacks,
 * which all run on the main thread, read and clear them later.
 */
public class UtilityGASActivityBBPS extends Activity {

    /**
     * Shows the balance text written by DownloadBal; the proceed handler parses this same text
     * back into a number for its balance check.
     */
    private TextView textuserbalance;
    /**
     * rechedtmobile holds the consumer or account number, and its hint changes with the operator.
     * Contact pick request 5 fills it. rechedtmobilecust holds the customer's ten-character
     * mobile, filled by request 6.
     */
    private EditText rechedtmobile, rechedtamount, rechedtname, rechedtcycle, rechedtbillunit, rechedtbillgroup, rechedtmobilecust;

    /**
     * Mirrors the "fastrech" preference; createConfirmDialog reads the preference, not this
     * checkbox, to choose the send path.
     */
    private CheckBox chkbxfastrechut;
    private Spinner rechspinoperator;
    private Button rechbtnproceed, rechbtnproceedcancel, rechbtnphbook, rechbtnphbookcust, utbtncustinfo;

    private ImageView imageViewback, imgrefresh;

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * The cycle and bill-unit rows are hidden in every branch of the operator listener; only the
     * bill-group row is ever made visible.
     */
    private TableRow tablerowcycle, tablerowbillunit, tablerowbillgroup;

    /**
     * Index 0 is a placeholder that every handler rejects by spinner position. Each other label is
     * sent verbatim as the service name in the bill fetch URL and the payment message. This array
     * must keep the same length and order as gasProvidersImages1, because the spinner adapter
     * pairs the two by index.
     */
    private final String gasProviders1[] = {
        "Select Operator...", "MahanagarGasLimited",
        "IGL",
        "GujaratGascompanyLimited",
        "ADANIGAS-Gujarat",
        "HaryanaCitygas",
        "VadodaraGasLimited",
        "UniqueCentralPipedGasesPvtLtd",
        "SabarmatiGasLimited",
        "TripuraNaturalGasCompanyLtd",
        "SitiEnergy",
        "AavantikaGasLtd",
        "CentralUPGas",
        "CharotarGasSahakariMandaliLimited",
        "GAILGasLimited",
        "IndianOilAdaniGasPvtLtd",
        "IRMEnergyPrivateLimited",
        "TorrentGasMoradabadLimitedFormerlySitiEnergyLimited"

    };
    /**
     * One icon per label at the same index, 18 entries to match the 18 labels; one drawable
     * appears at two positions.
     */
    private final Integer gasProvidersImages1[] = {
        R.drawable.selectopt,
        R.drawable.mgas,
        R.drawable.igl,
        R.drawable.ggas,
        R.drawable.adani,
        R.drawable.hcg,
        R.drawable.vadogas,
        R.drawable.ucpgl,
        R.drawable.sabarmatigas,
        R.drawable.tngcl,
        R.drawable.sitigas,
        R.drawable.avantikagas,
        R.drawable.centralupgas,
        R.drawable.charotargas,
        R.drawable.gail,
        R.drawable.adani,
        R.drawable.irmenergy,
        R.drawable.torrentgas

    };

    /**
     * Start empty and are replaced in onCreate. menuItemsoperatorHome is the array that every
     * handler indexes with the spinner position.
     */
    private String menuItemsoperatorHome[] = new String[]{};
    private Integer mThumbIdsfinaloperator[] = new Integer[]{};
    /**
     * DownloadLast clears and refills this list, and each HLVAdapter built in this class holds a
     * reference to this same list.
     */
    private List<ModelClassLastTransaction> detaillist = new ArrayList<ModelClassLastTransaction>();
    /**
     * Created on the main thread, so runner executes there too, which lets it start AsyncTasks and
     * lets their results touch views.
     */
    private Handler hand = new Handler();
    // Reloads the last transactions every 5 seconds while the screen is visible
    private Runnable runner = new Runnable() {

        public void run() {
            try {
                // The next tick is scheduled before loading, so an exception from showLast5 still
                // leaves the 5-second chain running until onPause removes it.
                hand.postDelayed(runner, 5000);
                showLast5();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below; otherwise every lookup returns
        // null.
        setContentView(R.layout.utilitygas_screen);
        textuserbalance = (TextView) findViewById(R.id.textuserbalance);
        chkbxfastrechut = (CheckBox) findViewById(R.id.chkbxfastrechut);
        rechedtmobile = (EditText) findViewById(R.id.rechedtmobile);
        rechbtnphbook = (Button) findViewById(R.id.rechbtnphbook);
        rechedtname = (EditText) findViewById(R.id.rechedtname);
        rechedtamount = (EditText) findViewById(R.id.rechedtamount);
        rechspinoperator = (Spinner) findViewById(R.id.rechspinoperator);
        imgrefresh = (ImageView) findViewById(R.id.imgrefresh);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        utbtncustinfo = (Button) findViewById(R.id.utbtncustinfo);
        rechbtnproceed = (Button) findViewById(R.id.rechbtnproceed);
        rechbtnproceedcancel = (Button) findViewById(R.id.rechbtnproceedcancel);
        imageViewback = (ImageView) findViewById(R.id.imageViewback);

        tablerowcycle = (TableRow) findViewById(R.id.tablerowcycle);
        rechedtcycle = (EditText) findViewById(R.id.rechedtcycle);

        tablerowbillunit = (TableRow) findViewById(R.id.tablerowbillunit);
        rechedtbillunit = (EditText) findViewById(R.id.rechedtbillunit);

        tablerowbillgroup = (TableRow) findViewById(R.id.tablerowbillgroup);
        rechedtbillgroup = (EditText) findViewById(R.id.rechedtbillgroup);
        rechedtmobilecust = (EditText) findViewById(R.id.rechedtmobilecust);
        rechbtnphbookcust = (Button) findViewById(R.id.rechbtnphbookcust);

        Button button_recharge = (Button) findViewById(R.id.btn_recharge);
        Button button_dth = (Button) findViewById(R.id.btn_dth);
        Button button_fastag = (Button) findViewById(R.id.btn_fastag);

        // The stored username and PIN go into AppUtils static fields, which every request URL and
        // the payment message read later. That is why these lines come before showBalance at the
        // end of onCreate.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(UtilityGASActivityBBPS.this);
        AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");
        // The saved fast-mode choice defaults to false on first run, so the checkbox starts
        // unchecked.
        boolean fstrch = prefs.getBoolean("fastrech", false);
        chkbxfastrechut.setChecked(fstrch);

        menuItemsoperatorHome = gasProviders1;
        mThumbIdsfinaloperator = gasProvidersImages1;

        // The labels pass through AppUtils.arrayToString and are split on commas. The result must
        // still have one entry per icon, since the spinner position indexes this array and the
        // image array alike.
        menuItemsoperatorHome = AppUtils.arrayToString(menuItemsoperatorHome).split(",");

        CustomAdapter adapteroperator = new CustomAdapter(UtilityGASActivityBBPS.this, R.layout.spinner, menuItemsoperatorHome, mThumbIdsfinaloperator);
        rechspinoperator.setAdapter(adapteroperator);
        adapteroperator.notifyDataSetChanged();
        // Starts on the placeholder; the selection listener then hides the customer-info button
        // and the extra rows.
        rechspinoperator.setSelection(0);

        button_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() runs before the new screen starts, so this screen leaves the back
                // stack; the fastag and back-arrow handlers use the same order.
                finish();
                Intent mainIntent = new Intent(UtilityGASActivityBBPS.this, UtilityActivityElectricityBBPS.class);
                UtilityGASActivityBBPS.this.startActivity(mainIntent);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });
        button_dth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        button_fastag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent mainIntent = new Intent(UtilityGASActivityBBPS.this, UtilityActivityFastagBBPS.class);
                UtilityGASActivityBBPS.this.startActivity(mainIntent);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });

        chkbxfastrechut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean checked = chkbxfastrechut.isChecked();

                // The new state is saved at once with apply(), which writes in the background, so
                // the choice persists to the next launch and to the next confirmation dialog.
                SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(UtilityGASActivityBBPS.this).edit();
                prefs.putBoolean("fastrech", checked);
                prefs.apply();
            }
        });

        rechspinoperator.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> parent, View view, int position, long id) {

                        // The label is read from the same array the spinner adapter shows, so
                        // position and text stay in step.
                        String getOppName = menuItemsoperatorHome[position];

                        // The placeholder hides the fetch button. The fetch handler still checks
                        // position 0 itself.
                        if (position == 0) {
                            utbtncustinfo.setVisibility(View.GONE);
                            tablerowcycle.setVisibility(View.GONE);
                            tablerowbillunit.setVisibility(View.GONE);
                            tablerowbillgroup.setVisibility(View.GONE);
                        } else {
                            utbtncustinfo.setVisibility(View.VISIBLE);

                            // Only the label MahanagarGasLimited (any case) shows the bill group row and
                            // the Account Number hint; every other operator uses Consumer Number.
                            // The proceed handler uses the same test to require a bill group.
                            if (getOppName.equalsIgnoreCase("MahanagarGasLimited")) {
                                rechedtmobile.setHint("Account Number");
                                tablerowcycle.setVisibility(View.GONE);
                                tablerowbillunit.setVisibility(View.GONE);
                                tablerowbillgroup.setVisibility(View.VISIBLE);

                            } else {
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

        utbtncustinfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Declared final because the fetch thread's handler captures it to show in the
                // customer-info dialog.
                final String accno = rechedtmobile.getText().toString().trim();
                int position = rechspinoperator.getSelectedItemPosition();
                final String opp = menuItemsoperatorHome[position];

                // The account is tested before the operator, so when both are missing the user
                // sees the account message.
                if (accno.length() <= 0) {
                    Toast.makeText(UtilityGASActivityBBPS.this, "Invalid Consumer/Acc No.", Toast.LENGTH_LONG).show();
                } else if (position == 0) {
                    Toast.makeText(UtilityGASActivityBBPS.this, "Please Select Operator.", Toast.LENGTH_LONG).show();

                } else {


                    // A template whose tokens in angle brackets are replaced below; the query
                    // string ends with an empty extraparameter.
                    String serurl = "https://billpay.example/ReCharge/bbpspaysprint.asmx/BillFetchAPI?servicename=<optr>&accountNumber=<accno>&ApiAuthKey=<imei>&extraparameter=";

                    // URLEncoder.encode turns spaces into + and reserved characters into %XX, so
                    // the operator and account each stay one query value. The key from preferences
                    // is inserted without encoding. replaceAll treats $ and \ in a replacement as
                    // special; encoded text contains neither.
                    String parameter22 = serurl
                            .replaceAll("<optr>", URLEncoder.encode(opp))
                            .replaceAll("<accno>", URLEncoder.encode(accno))
                            .replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(UtilityGASActivityBBPS.this).getString("imeiprefrence", "12345678901254"));

                    // The progress dialog cannot be cancelled by the user. Only the handler
                    // dismisses it, and the thread sends it a message in both the success and the
                    // failure path.
                    final Dialog progressDialog = new Dialog(UtilityGASActivityBBPS.this, R.style.TransparentProgressDialogWithPngImage);
                    LayoutInflater mInflater_rem1 = LayoutInflater.from(UtilityGASActivityBBPS.this);
                    View mView_player = mInflater_rem1.inflate(R.layout.remove_border_pdialog, null);
                    progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progressDialog.setContentView(mView_player);
                    WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
                    // Moves the dialog down by a quarter of the screen height; on a
                    // 2400-pixel-high screen, y becomes 600.
                    wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
                    progressDialog.getWindow().setAttributes(wmlp);
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    // The Thread subclass's fields, the Handler included, are initialised while
                    // the thread is constructed here on the main thread. The Handler therefore
                    // binds to the main looper, and handleMessage may update views.
                    Thread dorequst = new Thread() {
                        String resp = "";
                        Message grpresp = Message.obtain();

                        public void run() {
                            try {
                                // what is set before the request, so the message carries 2 even
                                // when the request throws.
                                grpresp.what = 2;

                                // resp is written before sendMessage, and the handler reads it
                                // only after the message is delivered, so the main thread sees the
                                // finished value.
                                resp = CustomHttpClient.executeHttpGet(parameter22);
                                System.out.println("oper==" + resp);

                                Bundle grpb = new Bundle();
                                grpb.putString("text", "");
                                grpresp.setData(grpb);
                            } catch (Exception e) {
                                // On failure resp becomes empty, which makes the handler show
                                // "Customer Info Not Available" instead of parsing.
                                Bundle grpb = new Bundle();
                                grpb.putString("text", "");
                                grpresp.setData(grpb);
                                e.printStackTrace();
                                resp = "";
                            }
                            grpmessageHandler2.sendMessage(grpresp);

                        }

                        // Receives the result from the thread and shows it on the main thread
                        private Handler grpmessageHandler2 = new Handler() {

                            public void handleMessage(Message grpmsg2) {
                                super.handleMessage(grpmsg2);
                                if (grpmsg2.what == 2) {
                                    progressDialog.dismiss();
                                    // An empty response skips parsing and goes straight to the
                                    // toast in the else branch.
                                    if (!resp.equalsIgnoreCase("")) {
                                        String name, amount, billdate, duedate, rmk;
                                        try {
                                            // Wrapping in brackets lets a single JSON object parse
                                            // as a one-element array. A reply that is already an
                                            // array becomes nested, getJSONObject then throws, and
                                            // the catch shows the toast.
                                            resp = "[" + resp + "]";

                                            JSONArray jArray = new JSONArray(resp);

                                            for (int i = 0; i < jArray.length(); i++) {
                                                JSONObject json = jArray.getJSONObject(i);

                                                // Every field is reset for each element. Each
                                                // getString has its own try, so a missing key leaves
                                                // only that field empty.
                                                String status = "";
                                                String message = "";
                                                name = "";
                                                amount = "";
                                                billdate = "";
                                                duedate = "";

                                                try {
                                                    status = json.getString("status").trim();
                                                } catch (Exception e) {
                                                }
                                                try {
                                                    message = json.getString("message").trim();
                                                } catch (Exception e) {
                                                }

                                                // Bill fields are read only when status equals
                                                // "true" in any case. Otherwise the dialog still
                                                // opens with empty values and the server message as
                                                // Rmk.
                                                if (status.equalsIgnoreCase("true")) {
                                                    try {
                                                        name = json.getString("name").trim();
                                                    } catch (Exception e) {
                                                    }
                                                    try {
                                                        amount = json.getString("amount").trim();
                                                    } catch (Exception e) {
                                                    }
                                                    try {
                                                        billdate = json.getString("billdate").trim();
                                                    } catch (Exception e) {
                                                    }
                                                    try {
                                                        duedate = json.getString("duedate").trim();
                                                    } catch (Exception e) {
                                                    }
                                                }

                                                // One dialog is built per array element; after the
                                                // bracket wrapping a single-object reply gives
                                                // exactly one.
                                                final Dialog dialogRec = new Dialog(UtilityGASActivityBBPS.this);
                                                dialogRec.getWindow();
                                                dialogRec.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                dialogRec.setContentView(R.layout.dthcustinfodialog);
                                                dialogRec.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                                try {
                                                    dialogRec.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                                    dialogRec.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                                                } catch (Exception e) {
                                                }
                                                dialogRec.setCancelable(true);
                                                TextView textcustinfottl = (TextView) dialogRec.findViewById(R.id.textcustinfottl);
                                                TextView textdthoperator = (TextView) dialogRec.findViewById(R.id.textdthoperator);
                                                TextView textdthcustname = (TextView) dialogRec.findViewById(R.id.textdthcustname);
                                                TextView textdthstatus = (TextView) dialogRec.findViewById(R.id.textdthstatus);
                                                TextView textdthmonthrech = (TextView) dialogRec.findViewById(R.id.textdthmonthrech);
                                                TextView textdthbalance = (TextView) dialogRec.findViewById(R.id.textdthbalance);
                                                TextView textdthplan = (TextView) dialogRec.findViewById(R.id.textdthplan);
                                                TextView textdthnextrech = (TextView) dialogRec.findViewById(R.id.textdthnextrech);

                                                Button textdthcustclose = (Button) dialogRec.findViewById(R.id.textdthcustclose);
                                                textcustinfottl.setText("GAS Customer Info");
                                                textdthoperator.setText(accno + " - " + opp);
                                                textdthcustname.setText("Name : " + name);
                                                textdthstatus.setText("Due Date : " + duedate);
                                                // The dialog removes non-breaking spaces and commas
                                                // but keeps any "Rs." prefix that the amount field
                                                // drops below.
                                                textdthmonthrech.setText("Bill Amount : " + amount.replace("\u00a0", "").replace(",", ""));
                                                textdthbalance.setText("");
                                                textdthplan.setText("Bill Date : " + billdate);
                                                textdthnextrech.setText("Rmk : " + message);

                                                // The name and amount fields are overwritten even
                                                // when status was not true, in which case they
                                                // become empty.
                                                rechedtname.setText("" + name.trim());
                                                // Example: "Rs.", a non-breaking space and
                                                // "1,250.00" becomes "Rs.1,250.00", then
                                                // "Rs.1250.00", then "1250.00" after "Rs." is
                                                // removed and the result is trimmed.
                                                rechedtamount.setText("" + amount.replace("\u00a0", "").replace(",", "").replace("Rs.", "").trim());

                                                textdthcustclose.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialogRec.dismiss();
                                                    }
                                                });
                                                dialogRec.show();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(UtilityGASActivityBBPS.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(UtilityGASActivityBBPS.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();

                                    }
                                }
                            }
                        };
                    };
                    // start() returns at once; the result arrives later through grpmessageHandler2
                    // on the main thread.
                    dorequst.start();
                }
            }
        });

        // Caps input at 16 characters for the account and 8 for the amount; the proceed handler
        // does not recheck these maxima.
        rechedtmobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        rechedtamount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

        rechbtnphbook.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With READ_CONTACTS granted, opens a phone-number picker whose result
                        // comes back to onActivityResult under request code 5.
                        if (TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS)) {
                            System.out.println("alll granted==============");
                            Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                            startActivityForResult(i, 5);

                        } else {
                            System.out.println("notttt granted==============");
                            // Without the permission it only asks. permissionlistener just logs,
                            // so after granting the user has to tap again to open the picker.
                            TedPermission.create()
                                    .setPermissionListener(permissionlistener)
                                    .setPermissions(Manifest.permission.READ_CONTACTS)
                                    .check();
                        }
                    }
                });
        rechbtnphbookcust.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS)) {
                            System.out.println("alll granted==============");
                            Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                            // Same flow as the account button, but request code 6 sends the picked
                            // number to the customer mobile field.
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
        rechbtnproceed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // All inputs are read and trimmed up front; the checks below stop at the first
                // failure, and a failed check clears nothing.
                String accno = rechedtmobile.getText().toString().trim();
                String amt = rechedtamount.getText().toString().trim();
                String mobcust = rechedtmobilecust.getText().toString().trim();
                String nametxt = rechedtname.getText().toString().trim();

                int position = rechspinoperator.getSelectedItemPosition();

                // Checks run in this order: operator, amount present, mobile of exactly ten
                // characters, name, balance, account longer than two characters, then bill group
                // for the one operator that needs it.
                if (position == 0) {
                    Toast.makeText(UtilityGASActivityBBPS.this, "Invalid Operator.", Toast.LENGTH_LONG).show();

                } else if (amt.length() <= 0) {
                    Toast.makeText(UtilityGASActivityBBPS.this, "Invalid Amount.", Toast.LENGTH_LONG).show();

                } else if (mobcust.length() != 10) {
                    Toast.makeText(UtilityGASActivityBBPS.this, "Invalid Whatsapp Mobile Number.", Toast.LENGTH_LONG).show();

                } else if (nametxt.length() <= 0) {
                    Toast.makeText(UtilityGASActivityBBPS.this, "Invalid Consumer Name.", Toast.LENGTH_LONG).show();
                } else {

                    try {
                        // Both values must be numbers. One that does not parse throws, the empty
                        // catch swallows it, and the payment continues without the balance check.
                        double getamt = Double.parseDouble(amt);
                        String balstr = textuserbalance.getText().toString().trim();
                        double getbal = Double.parseDouble(balstr);

                        // Example: balance text "450.00" and amount "500" give 450 < 500, so the
                        // toast shows and the method returns with the form intact.
                        if (getbal < getamt) {
                            Toast.makeText(UtilityGASActivityBBPS.this,
                                    "Insufficient Balance. Recharge Amount is more than Balance.",
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                    } catch (Exception e) {
                    }

                    // Accounts of one or two characters are rejected after the balance check, and
                    // the early return keeps the form filled.
                    if (accno.length() <= 2) {
                        Toast.makeText(UtilityGASActivityBBPS.this, "Invalid Consumer Number.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The label at the selected position becomes the service-name token, the
                    // second word of the payment message.
                    String gotopppart = menuItemsoperatorHome[position];
                    // The payment message is space-separated, so spaces in the name become
                    // underscores to keep it one token, and the consumer parts are joined with
                    // '-'. Example: "BP IGL 12345-NA-NA-First_Last-9876543210 500 <pin>". For
                    // MahanagarGasLimited the bill group replaces the first NA.
                    String finalmessage = "";
                    // The same case-insensitive label test the selection listener uses to show the
                    // bill-group row, so the row is visible whenever this branch requires it.
                    if (gotopppart.equalsIgnoreCase("MahanagarGasLimited")) {
                        String billgrp = rechedtbillgroup.getText().toString().trim();
                        if (billgrp.length() <= 0) {
                            Toast.makeText(UtilityGASActivityBBPS.this, "Invalid Bill Group.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        finalmessage = "BP " + gotopppart + " " + accno + "-" + billgrp + "-NA-" + nametxt.replace(" ", "_") + "-" + mobcust + " " + amt + " " + AppUtils.RECHARGE_REQUEST_PIN;
                    } else {
                        finalmessage = "BP " + gotopppart + " " + accno + "-NA-NA-" + nametxt.replace(" ", "_") + "-" + mobcust + " " + amt + " " + AppUtils.RECHARGE_REQUEST_PIN;
                    }

                    // The form is cleared before the confirmation appears. finalmessage already
                    // holds the values, so cancelling the confirmation leaves an empty form and
                    // nothing is sent.
                    rechedtmobile.setText("");
                    rechedtamount.setText("");
                    rechedtname.setText("");
                    rechedtcycle.setText("");
                    rechedtmobilecust.setText("");
                    rechedtbillgroup.setText("");
                    rechedtbillunit.setText("");
                    rechspinoperator.setSelection(0);

                    // Nothing is sent yet; the request starts only from the dialog's CONFIRM
                    // button.
                    createConfirmDialog(finalmessage);
                }
            }

        });

        rechbtnproceedcancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resetting the spinner to 0 also triggers the listener, which hides the fetch
                // button and the extra rows; the name field is left as it is.
                rechedtmobile.setText("");
                rechedtamount.setText("");
                rechedtcycle.setText("");
                rechedtmobilecust.setText("");
                rechedtbillgroup.setText("");
                rechedtbillunit.setText("");
                rechspinoperator.setSelection(0);


            }
        });
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow does the same as onBackPressed: it replaces this screen with the
                // electricity screen.
                finish();
                Intent mainIntent = new Intent(UtilityGASActivityBBPS.this, UtilityActivityElectricityBBPS.class);
                UtilityGASActivityBBPS.this.startActivity(mainIntent);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });

        imgrefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A manual refresh loads both lists at once and can overlap a timed load; each
                // load rebuilds the adapter from the shared list.
                showBalance();
                showLast5();
            }
        });

        // The balance loads once here; later it refreshes after each payment reply and on manual
        // refresh.
        showBalance();
        // The list starts empty; the first runner tick posted from onResume fills it.
        detaillist.clear();

        mRecyclerView.setHasFixedSize(true);

        // A horizontal list. HLVAdapter reads detaillist directly, so it shows whatever the last
        // load put there.
        mLayoutManager = new LinearLayoutManager(UtilityGASActivityBBPS.this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new HLVAdapter(UtilityGASActivityBBPS.this, detaillist);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            // Stops the 5-second chain so no transaction loads run while the screen is not in the
            // foreground.
            hand.removeCallbacks(runner);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Removing before posting keeps a single chain even if onResume runs again without an
            // onPause in between; post() runs the first load right away.
            hand.removeCallbacks(runner);
        } catch (Exception e) {
        }

        try {
            hand.post(runner);
        } catch (Exception e) {
        }
    }

    private void showLast5() {
        // A template like the others; the PIN and mobile go in unencoded, and PageSize asks for
        // five rows.
        String urlhis = new String("https://billpay.example/ReCharge/AndroidApi.asmx/LastTransaction?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&PageSize=5");

        urlhis = urlhis.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
        urlhis = urlhis.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
        urlhis = urlhis.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(UtilityGASActivityBBPS.this).getString("imeiprefrence", "12345678901254"));

        // execute() uses the default AsyncTask executor, which runs tasks one at a time on modern
        // Android, so polls queue behind each other and behind balance loads.
        new DownloadLast().execute(urlhis);
    }

    /**
     * doInBackground runs on a worker thread; onPostExecute runs on the main thread and rebuilds
     * the list and adapter.
     */
    public class DownloadLast extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... arg0) {
            String response = "";
            // Called with a single URL; with several, only the last response would be kept.
            for (String url : arg0) {

                try {
                    // Any failure yields an empty string, which onPostExecute treats as no data
                    // and shows an empty list.
                    response = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("last5=" + response);
                } catch (Exception e) {
                    e.printStackTrace();
                    response = "";
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String res) {

            // Cleared first, so a failed or empty reply leaves the list empty rather than stale.
            detaillist.clear();

            if ((res != null && !res.equals(""))) {
                try {
                    // Same bracket wrapping as the bill fetch, so a single object parses as a
                    // one-element array.
                    res = "[" + res + "]";
                    JSONArray jArray = new JSONArray(res);
                    String Status = "", Message = "", Data = "";
                    // If several elements arrive, the values from the last one decide Status and
                    // Data.
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json = jArray.getJSONObject(i);
                        Status = json.getString("Status").trim();
                        Message = json.getString("Message").trim();
                        Data = json.getString("Data").trim();
                    }
                    // Any status other than "True", in any case, leaves the list empty.
                    if (Status.equalsIgnoreCase("True")) {
                        String mobileno = "", date = "", rechargeid = "", optr = "", amt = "", status = "", operatorid = "", balc = "",
                                balo = "", mds = "", dist = "", dealer = "", rechtype = "", surchar = "", incent = "", otherparam = "", ccommiss = "", cctype = "";

                        // Data holds the text of a JSON array, so it is parsed a second time.
                        JSONArray jLastArray = new JSONArray(Data);
                        for (int j = 0; j < jLastArray.length(); j++) {
                            JSONObject subj = jLastArray.getJSONObject(j);
                            ModelClassLastTransaction lastObject = new ModelClassLastTransaction();
                            // These thirteen keys are required. A missing one throws to the outer
                            // catch, which clears the whole list, rows already added included.
                            rechargeid = subj.getString("RechargeId").trim();
                            optr = subj.getString("ServiceName").trim();
                            mobileno = subj.getString("MobileNo").trim();
                            amt = subj.getString("Amount").trim();
                            status = subj.getString("Status").trim();
                            operatorid = subj.getString("OperatorId").trim();
                            date = subj.getString("CreatedDate").trim();
                            surchar = subj.getString("PersonalSurcharge").trim();
                            incent = subj.getString("Incentive").trim();
                            rechtype = subj.getString("RechargeType").trim();
                            balo = subj.getString("OpeningBal").trim();
                            balc = subj.getString("ClosingBal").trim();
                            // The percent sign is removed here and added back by the adapter when
                            // the type is Percentage; "2.5%" is stored as "2.5" and shown as
                            // "Commission 2.5 %".
                            ccommiss = subj.getString("Commission").replace("%", "").trim();

                            lastObject.setRechargeId(rechargeid);
                            lastObject.setServiceName(optr);
                            lastObject.setMobileNo(mobileno);
                            lastObject.setAmount(amt);
                            lastObject.setStatus(status);
                            lastObject.setOperatorId(operatorid);
                            lastObject.setCreatedDate(date);
                            lastObject.setSurcharge(surchar);
                            lastObject.setIncentive(incent);
                            lastObject.setRechargeType(rechtype);
                            lastObject.setOpeningBal(balo);
                            lastObject.setClosingBal(balc);
                            lastObject.setCommission(ccommiss);

                            // These keys are optional and fall back to defaults: "NA", or
                            // "Percentage" for the commission type.
                            try {
                                mds = subj.getString("MDS").trim();
                                lastObject.setMDS(mds);
                            } catch (Exception e) {
                                lastObject.setMDS("NA");
                            }

                            try {
                                cctype = subj.getString("CommissionType").trim();
                                lastObject.setCommissionType(cctype);
                            } catch (Exception e) {
                                lastObject.setCommissionType("Percentage");
                            }

                            try {
                                dist = subj.getString("Dist").trim();
                                lastObject.setDist(dist);
                            } catch (Exception e) {
                                lastObject.setDist("NA");
                            }

                            try {
                                dealer = subj.getString("Dealer").trim();
                                lastObject.setDealer(dealer);
                            } catch (Exception e) {
                                lastObject.setDealer("NA");
                            }

                            try {
                                otherparam = subj.getString("otherparameter").trim();
                                // customer name and mobile are the third and fourth '-' separated parts
                                if (otherparam.contains("-")) {

                                    String[] arr = otherparam.split("-");

                                    // The loop repeats the same assignment arr.length times with
                                    // the same result. Fewer than four parts makes arr[2] or
                                    // arr[3] throw, and the catch sets custinfo to "". Example:
                                    // "a-b-CustName:First_Last-CustMobileNo:9876543210" gives
                                    // "First Last (9876543210)".
                                    for (int z = 0; z < arr.length; z++) {

                                        String temp1 = arr[2].replace("CustName:", "").replace("_", " ").trim();
                                        String temp2 = arr[3].replace("CustMobileNo:", "").trim();
                                        lastObject.setCustinfo(temp1 + " (" + temp2 + ")");
                                    }
                                } else {
                                    lastObject.setCustinfo("");
                                }
                            } catch (Exception e) {
                                lastObject.setCustinfo("");
                            }

                            // A row is added only after every field is set, so a failure in a
                            // required field never leaves a half-filled row.
                            detaillist.add(lastObject);
                        }
                    }
                } catch (Exception e) {
                    detaillist.clear();
                }
            }

            // Instead of notifying the existing adapter, a new layout manager and adapter are
            // attached on every load.
            mRecyclerView.setHasFixedSize(true);

            mLayoutManager = new LinearLayoutManager(UtilityGASActivityBBPS.this, LinearLayoutManager.HORIZONTAL, false);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new HLVAdapter(UtilityGASActivityBBPS.this, detaillist);
            mRecyclerView.setAdapter(mAdapter);

        }
    }

    /**
     * HLVAdapter turns each ModelClassLastTransaction into one transaction card: date, amounts,
     * balances, status colour and operator icon.
     */
    public class HLVAdapter extends RecyclerView.Adapter<HLVAdapter.ViewHolder> {
        private Context context;
        private List<ModelClassLastTransaction> alName;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView row00, row22, row331, row332, row44, row551, row552, row66, row11, texttxncustinfo, textoperatornm;
            public TableRow tableRowsucfail;
            public ImageView img00;

            public ViewHolder(View v) {
                super(v);
                tableRowsucfail = (TableRow) v.findViewById(R.id.tableRowsucfail);
                row00 = (TextView) v.findViewById(R.id.textdatetime);
                row11 = (TextView) v.findViewById(R.id.textinsentive);
                row22 = (TextView) v.findViewById(R.id.textmobileno);
                row331 = (TextView) v.findViewById(R.id.texttransactionid1);
                row332 = (TextView) v.findViewById(R.id.texttransactionid2);
                row44 = (TextView) v.findViewById(R.id.textstatus);
                row551 = (TextView) v.findViewById(R.id.textbalance1);
                row552 = (TextView) v.findViewById(R.id.textbalance2);
                row66 = (TextView) v.findViewById(R.id.textamount);
                img00 = (ImageView) v.findViewById(R.id.imageoperator);
                texttxncustinfo = (TextView) v.findViewById(R.id.texttxncustinfo);
                textoperatornm = (TextView) v.findViewById(R.id.textoperatornm);
            }
        }

        /**
         * Keeps the caller's list reference, so in this class it reads detaillist as the loads
         * change it.
         */
        public HLVAdapter(Context context, List<ModelClassLastTransaction> alName) {
            this.context = context;
            this.alName = alName;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public HLVAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row view to its parent itself.
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lasttransrownewrech, parent, false);
            ViewHolder viewHolder = new ViewHolder(itemLayoutView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final ModelClassLastTransaction lastObject = alName.get(position);
            holder.textoperatornm.setText("" + lastObject.getServiceName());
            String actionDate = lastObject.getCreatedDate();
            // the date arrives as "/Date(<millis>)/"
            long millis = Long.parseLong(actionDate.substring(actionDate.lastIndexOf("(") + 1, actionDate.lastIndexOf(")")));
            // A new formatter per bind, using a 12-hour clock with AM/PM and the device's default
            // locale and time zone.
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy hh:mm:ss a");
            String dateStringFormatted = formatter.format(new Date(millis));
            holder.row00.setText("" + dateStringFormatted);
            String sServiceName = "";
            // Status and service name are upper-cased so the contains checks below ignore case.
            String sStatus = lastObject.getStatus().toUpperCase();
            sServiceName = lastObject.getServiceName().toUpperCase();
            String insentive = lastObject.getIncentive();
            String surcharge = lastObject.getSurcharge();
            String commission = lastObject.getCommission();

            // Surcharge takes priority over commission, and the line is blank when both values
            // are zero. The commission unit follows CommissionType, which defaults to
            // Percentage.
            if (!AppUtils.isZeroAmount(surcharge)) {
                holder.row11.setText("Surcharge " + surcharge);
            } else if (!AppUtils.isZeroAmount(commission)) {
                if (lastObject.getCommissionType().equalsIgnoreCase("Percentage")) {
                    holder.row11.setText("Commission " + commission + " %");
                } else {
                    holder.row11.setText("Commission ₹ " + commission);
                }
            } else {
                holder.row11.setText("");
            }
            try {
                String otherparameter = lastObject.getCustinfo().trim();
                // Texts of ten characters or fewer stay hidden. An empty name and mobile give "
                // ()", which trims to "()", two characters, so nothing shows.
                if (otherparameter.equalsIgnoreCase("") || otherparameter.length() <= 10) {
                    holder.texttxncustinfo.setText("" + otherparameter);
                    holder.texttxncustinfo.setVisibility(View.GONE);
                } else {
                    holder.texttxncustinfo.setVisibility(View.VISIBLE);
                    holder.texttxncustinfo.setText("" + otherparameter);
                }
            } catch (Exception e) {
                holder.texttxncustinfo.setVisibility(View.GONE);
                e.printStackTrace();
            }

            holder.row22.setText("" + lastObject.getMobileNo());
            holder.row331.setText("Txn. ID: " + lastObject.getOperatorId());
            holder.row332.setText("Recharge ID: " + lastObject.getRechargeId());
            holder.row551.setText("Open: ₹ " + lastObject.getOpeningBal());
            holder.row552.setText("Close: ₹ " + lastObject.getClosingBal());
            holder.row66.setText("₹ " + lastObject.getAmount());
            holder.row44.setText("" + sStatus);

            // FAIL is tested before SUCCESS, so a status containing both shows red. "FAILURE" is
            // red and "PENDING" is grey.
            if (sStatus.contains("FAIL")) {
                holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#ff0000"));
                holder.row44.setTextColor(Color.parseColor("#ff0000"));
            } else if (sStatus.contains("SUCCESS")) {
                holder.row44.setTextColor(Color.parseColor("#00e500"));
                holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#00e500"));
            } else {
                holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#d1d1d1"));
                holder.row44.setTextColor(Color.parseColor("#000000"));
            }

            // -1 means no match. The loop does not stop at the first hit, so when several provider
            // names occur in the service name, the last one in AppUtils.allProviderArray wins.
            int current = -1;
            for (int i = 0; i < AppUtils.allProviderArray.length; i++) {
                if (sServiceName.contains(AppUtils.allProviderArray[i].toUpperCase())) {
                    current = i;
                }
            }
            try {
                // An exact "VI" service name takes its own icon before the general match is used.
                if (sServiceName.equalsIgnoreCase("VI")) {
                    holder.img00.setImageResource(R.drawable.vi);
                } else if (current != -1) {
                    holder.img00.setImageResource(AppUtils.allProviderArrayImages[current]);
                } else {
                    // The default icon covers both no match and any exception while setting the
                    // image.
                    holder.img00.setImageResource(R.drawable.noop);
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.img00.setImageResource(R.drawable.noop);
            }
        }

        // Return the size of arraylist
        @Override
        public int getItemCount() {
            // Reads the shared list's current size.
            return alName.size();
        }
    }

    /**
     * Builds the balance URL from the same AppUtils fields and key preference as the other
     * requests.
     */
    private void showBalance() {
        String url = new String("https://billpay.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>");

        url = url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
        url = url.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
        url = url.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(UtilityGASActivityBBPS.this).getString("imeiprefrence", "12345678901254"));

        new DownloadBal().execute(url);
    }

    /**
     * Same worker and main-thread split as DownloadLast; only the balance text is updated.
     */
    public class DownloadBal extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... arg0) {
            String response = "";
            for (String url : arg0) {

                try {
                    response = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("bal=" + response);
                } catch (Exception e) {
                    e.printStackTrace();
                    response = "";
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String res) {
            // An empty reply or any parse error leaves the previous balance text unchanged.
            if ((res != null && !res.equals(""))) {
                try {
                    res = "[" + res + "]";
                    JSONArray jArray = new JSONArray(res);
                    String Status = "", Data = "";
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json = jArray.getJSONObject(i);
                        Status = json.getString("Status").trim();
                        Data = json.getString("Data").trim();
                    }
                    if (Status.equalsIgnoreCase("True")) {
                        String retailerBalance = "";

                        // Here Data is the text of one object, so it is wrapped in brackets before
                        // parsing; if several objects came, the last Balance would win.
                        JSONArray jLastArray = new JSONArray("[" + Data + "]");
                        for (int j = 0; j < jLastArray.length(); j++) {
                            JSONObject subj = jLastArray.getJSONObject(j);
                            retailerBalance = subj.getString("Balance").trim();
                        }
                        // Updated only when Status is "True" in any case; the proceed handler
                        // later parses this text.
                        textuserbalance.setText("" + retailerBalance);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * createConfirmDialog shows the built message with the PIN masked, but CONFIRM sends the
     * original message with the real PIN.
     */
    private void createConfirmDialog(final String message) {

        final Dialog dialogInfo = new Dialog(this);
        dialogInfo.getWindow();
        dialogInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogInfo.setContentView(R.layout.customdialog);
        dialogInfo.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        try {
            dialogInfo.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialogInfo.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception e) {
        }
        TextView text = (TextView) dialogInfo.findViewById(R.id.textViewtitle1);
        text.setText("Confirm Details");
        // mask the PIN in the displayed message
        String puhseCode = "";
        // One asterisk per PIN character; with PIN "1234", " 1234" is displayed as " ****".
        for (int x = 0; x < AppUtils.RECHARGE_REQUEST_PIN.length(); x++) {
            puhseCode += "*";
        }
        // Replaces every occurrence of a space followed by the PIN, matching how the payment
        // message puts a space before it.
        String mymsg = message.replace(" " + AppUtils.RECHARGE_REQUEST_PIN, " " + puhseCode);

        SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(UtilityGASActivityBBPS.this);
        // The fast-mode preference is read once when the dialog is built, so toggling the checkbox
        // while the dialog is open has no effect.
        final boolean fstrch2u = prefs1.getBoolean("fastrech", false);

        TextView text1 = (TextView) dialogInfo.findViewById(R.id.textViewmsg1);
        text1.setText(mymsg);
        dialogInfo.setCancelable(false);

        Button dialogButtonOk1 = (Button) dialogInfo.findViewById(R.id.BTN_OK1);
        dialogButtonOk1.setText("CONFIRM");
        dialogButtonOk1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Fast mode sends on an AsyncTask and only toasts the reply; otherwise
                    // doRequest shows a progress dialog and then a result dialog.
                    if (fstrch2u) {
                        fastrechargeMethodut(AppUtils.RECHARGE_REQUEST_MOBILENO, message);
                    } else {
                        doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, message);
                    }
                } catch (Exception e) {
                    // Catches the Exception declared by doRequest and any failure in building
                    // either request.
                    e.printStackTrace();
                    Toast.makeText(UtilityGASActivityBBPS.this, "Error in sending request.", Toast.LENGTH_LONG).show();
                }
                // The dialog closes after the request has started, on either path, and also after
                // a failure.
                dialogInfo.dismiss();
            }
        });


        Button dialogButtonCancel1 = (Button) dialogInfo.findViewById(R.id.BTN_CANCEL1);
        dialogButtonCancel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogInfo.dismiss();
            }
        });
        dialogInfo.show();
    }

    /**
     * fastrechargeMethodut builds the same payment URL as doRequest but reports only through
     * toasts.
     */
    private void fastrechargeMethodut(final String nuber, final String smstosend) {

        String serurl = new String("https://billpay.example/ReCharge/APIs.aspx?");
        String myurl = "Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>";
        // Only the message is URL-encoded, which turns its spaces into +; the mobile and key go in
        // unencoded.
        myurl = myurl.replaceAll("<message>", URLEncoder.encode(smstosend));
        myurl = myurl.replaceAll("<mobile_number>", nuber);
        myurl = myurl.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(UtilityGASActivityBBPS.this).getString("imeiprefrence", "12345678901254"));

        // Prints only the base part of the URL; the query with the message is not logged here.
        System.out.println(serurl);
        // This toast appears before the request is sent; the server's reply shows later as a
        // second toast in onPostExecute.
        Toast.makeText(UtilityGASActivityBBPS.this, "Utility Recharge Submitted Successfully.", Toast.LENGTH_SHORT).show();

        DofastRechargeut rechargelpg = new DofastRechargeut();
        // From HONEYCOMB on, the thread pool executor runs the payment in parallel, so it does not
        // wait behind the serial balance and transaction loads.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            rechargelpg.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, serurl + myurl);
        } else {
            rechargelpg.execute(serurl + myurl);
        }
    }

    public class DofastRechargeut extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... arg0) {
            String response = "";
            for (String url : arg0) {

                try {
                    response = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("bal=" + response);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure the exception's message becomes the reply that onPostExecute
                    // toasts.
                    response = e.getMessage();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String res) {
            try {
                // The raw server reply is toasted as is.
                Toast.makeText(UtilityGASActivityBBPS.this, res, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
            }

            try {
                // The balance reloads after every reply, successful or not.
                showBalance();
            } catch (Exception e) {
            }
        }
    }

    /**
     * doRequest sends the payment message on a background thread and shows the server's reply in
     * getInfoDialog.
     */
    private void doRequest(String nuber, final String smstosend) throws Exception {

        final Dialog progressDialog = new Dialog(UtilityGASActivityBBPS.this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater mInflater_rem1 = LayoutInflater.from(UtilityGASActivityBBPS.this);
        View mView_player = mInflater_rem1.inflate(R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(mView_player);
        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
        // Same placement as the fetch progress dialog: a quarter of the screen height down from
        // centre.
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog.getWindow().setAttributes(wmlp);
        progressDialog.setCancelable(false);
        progressDialog.show();
        final String serurl = "https://billpay.example/ReCharge/APIs.aspx?";

        String myurl = "Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>";
        myurl = myurl.replaceAll("<message>", URLEncoder.encode(smstosend));
        myurl = myurl.replaceAll("<mobile_number>", nuber);
        myurl = myurl.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(UtilityGASActivityBBPS.this).getString("imeiprefrence", "12345678901254"));
        final String finalmyurl = myurl;

        // As with the bill fetch, the Handler field is created during construction on the main
        // thread, so handleMessage can show dialogs.
        Thread dorequst = new Thread() {
            String res = "";

            public void run() {
                try {
                    res = CustomHttpClient.executeHttpGet(serurl + finalmyurl);
                } catch (Exception e) {
                    e.printStackTrace();
                    // This fallback text replaces the reply, so the user still sees a result
                    // dialog.
                    res = "Error in sending request.";
                }

                Message msg = Message.obtain();
                // what is always 2, on success and failure alike, so the progress dialog is always
                // dismissed.
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                msg.setData(b);

                grpmessageHandler2.sendMessage(msg);
            }

            // Receives the result from the thread and shows it on the main thread
            private Handler grpmessageHandler2 = new Handler() {

                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog.dismiss();
                        // Each "</br>" in the reply becomes a dashed separator line, so a
                        // multi-part reply shows as separate blocks in the dialog.
                        res = res.replace("</br>", "\n------------------------\n");
                        getInfoDialog(res);
                        // The balance refreshes after the result dialog is shown.
                        showBalance();
                    }
                }
            };
        };
        dorequst.start();
    }

    /**
     * getInfoDialog shows the final reply. Both buttons only dismiss it, and scrolling is enabled
     * for long replies.
     */
    private void getInfoDialog(final String mymsg) {

        final Dialog dialogInfo = new Dialog(this);
        dialogInfo.getWindow();

        dialogInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogInfo.setContentView(R.layout.customdialog);
        dialogInfo.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        try {
            dialogInfo.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialogInfo.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception e) {
        }
        TextView text = (TextView) dialogInfo.findViewById(R.id.textViewtitle1);
        text.setText("Utility Bill Payment");

        TextView text1 = (TextView) dialogInfo.findViewById(R.id.textViewmsg1);
        text1.setText(mymsg);
        text1.setMovementMethod(new ScrollingMovementMethod());
        // Not cancellable, so the user must close it with one of the two buttons.
        dialogInfo.setCancelable(false);

        Button dialogButtonOk1 = (Button) dialogInfo.findViewById(R.id.BTN_OK1);
        dialogButtonOk1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogInfo.dismiss();
            }
        });


        Button dialogButtonCancel1 = (Button) dialogInfo.findViewById(R.id.BTN_CANCEL1);
        dialogButtonCancel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogInfo.dismiss();
            }
        });
        dialogInfo.show();
    }

    @Override
    public void onBackPressed() {
        // Back always opens the electricity screen and finishes this one, instead of returning to
        // the previous screen.
        finish();
        startActivity(new Intent(UtilityGASActivityBBPS.this, UtilityActivityElectricityBBPS.class));
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 5 comes from the account picker button and code 6 from the customer mobile picker;
        // other codes are ignored.
        switch (requestCode) {
            case (5): {
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // If data is null, getData throws and the catch below leaves the field
                        // unchanged.
                        Uri contactData = data.getData();
                        // Only the phone number column is requested, so getString(0) reads that
                        // number.
                        Cursor c = getContentResolver().query(contactData, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                        try {

                        if (c != null && c.moveToNext()) {
                            String phone1 = c.getString(0).trim();
                            System.out.println("phone1=" + phone1);
                            String phone2 = phone1.replaceAll("[\\D]", "").trim(); // keep digits only
                            System.out.println("phone2=" + phone2);

                            // Example: "+91 98765 43210" becomes "919876543210" (12 digits), and
                            // the last ten, "9876543210", go into the field. Fewer than ten digits
                            // leave the field unchanged.
                            if (phone2.length() >= 10) {
                                if (phone2.length() > 10) {
                                    phone2 = phone2.substring(phone2.length() - 10);
                                }
                                rechedtmobile.setText("" + phone2);
                            } else {
                                System.out.println("else phone1 length small");
                            }
                        }
                        } finally {
                            // The finally block closes the cursor even if reading the row throws.
                            if (c != null) {
                                c.close();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            break;

            case (6): {
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        Uri contactData = data.getData();
                        Cursor c = getContentResolver().query(contactData, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                        try {

                        if (c != null && c.moveToNext()) {
                            String phone1 = c.getString(0).trim();
                            System.out.println("phone1=" + phone1);
                            String phone2 = phone1.replaceAll("[\\D]", "").trim(); // keep digits only
                            System.out.println("phone2=" + phone2);

                            if (phone2.length() >= 10) {
                                if (phone2.length() > 10) {
                                    phone2 = phone2.substring(phone2.length() - 10);
                                }
                                // Same number handling as case 5, written to the customer mobile
                                // field.
                                rechedtmobilecust.setText("" + phone2);
                            } else {
                                System.out.println("else phone1 length small");
                            }
                        }
                        } finally {
                            if (c != null) {
                                c.close();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            break;

        }
    }

    /**
     * permissionlistener only logs the outcome. A grant does not open the picker, so the user has
     * to tap the button again.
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
}
