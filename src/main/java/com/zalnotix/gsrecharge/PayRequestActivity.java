/*
 * Shows a payment request form. On creation it copies the saved mobile number and pin from default
 * preferences into AppUtils and sets which navigation buttons are visible for the saved "ut_type".
 * It then starts two background GET requests: one fills the bank spinner from a '#'-separated
 * reply, and the other fills the payment-type spinner from a JSON "Data" array. Each request runs
 * on its own Thread and returns to the UI thread through a Handler, which dismisses that request's
 * progress dialog and sets a new adapter. OK validates the form, posts a "PayReq" command on
 * another thread and shows the server reply in a dialog. The back arrow and the back key both
 * finish this screen and open a home screen chosen by the same user type.
 */
package com.zalnotix.gsrecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnotix.gsrecharge.models.DthPayBean;
import com.zalnotix.gsrecharge.reports.PaymentreqlistActivity;
import com.zalnotix.gsrecharge.reports.PaymentreqlistmyActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PayRequestActivity extends Activity {
    private Spinner spinbanknam;
    private TextView textutrref;
    private EditText edtprutrref;
    private Spinner spinprpaytype;
    private EditText edtpramnt;
    private EditText edtprremark;
    private Button BTN_OK111;
    private Button BTN_CANCEL111;
    private ImageView imageViewback;
    /**
     * Filled only by doRequest's handler, and its positions match the bank spinner's positions, so
     * OK reads the chosen bank's name by the spinner's selected position. It is cleared before
     * each parse, so an empty or unparsable reply leaves the spinner with no items.
     */
    private ArrayList<DthPayBean> listdp= new ArrayList<DthPayBean>();
    /**
     * Filled only by doRequestType's handler; the payment-type spinner shows these strings, and OK
     * sends the selected one as PType.
     */
    private ArrayList<String> listtype= new ArrayList<String>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payreqform);
        imageViewback =(ImageView)findViewById(R.id.imageViewback);
        spinbanknam=(Spinner)findViewById(R.id.spinbanknam);
        textutrref=(TextView)findViewById(R.id.textutrref);
        edtprutrref =(EditText)findViewById(R.id.edtprutrref);
        spinprpaytype=(Spinner)findViewById(R.id.spinprpaytype);
        edtpramnt=(EditText)findViewById(R.id.edtpramnt);
        edtprremark =(EditText)findViewById(R.id.edtprremark);
        BTN_OK111 =(Button)findViewById(R.id.BTN_OK111);
        BTN_CANCEL111=(Button)findViewById(R.id.BTN_CANCEL111);
        Button btnRecharge = (Button )findViewById( R.id.btn_recharge);
        Button btnDth = (Button )findViewById( R.id.btn_dth);
        Button btnPostpaid = (Button )findViewById( R.id.btn_postpaid);


        // These AppUtils values must be set before methodGetType and the BNM query below are
        // built, because both substitute them into their URLs. A missing preference key gives an
        // empty string rather than null.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username","");
        AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin","");

        String utyp=prefs.getString("ut_type","");



        // Mapping from ut_type to button visibility. Calling toLowerCase before equalsIgnoreCase
        // does not change the outcome. For example, "admin" hides recharge and DTH and shows
        // postpaid, while an empty or unknown type shows all three buttons.
        if(utyp.toLowerCase().equalsIgnoreCase("dealer")) {
            btnRecharge.setVisibility(View.VISIBLE);
            btnDth.setVisibility(View.VISIBLE);
            btnPostpaid.setVisibility(View.VISIBLE);
        }else if(utyp.toLowerCase().equalsIgnoreCase("user")) {
            btnRecharge.setVisibility(View.VISIBLE);
            btnDth.setVisibility(View.VISIBLE);
            btnPostpaid.setVisibility(View.GONE);
        }else if(utyp.toLowerCase().equalsIgnoreCase("admin")) {
            btnRecharge.setVisibility(View.GONE);
            btnDth.setVisibility(View.GONE);
            btnPostpaid.setVisibility(View.VISIBLE);
        }else if(utyp.toLowerCase().equalsIgnoreCase("fos")) {
            btnRecharge.setVisibility(View.VISIBLE);
            btnDth.setVisibility(View.VISIBLE);
            btnPostpaid.setVisibility(View.GONE);
        }else {
            btnRecharge.setVisibility(View.VISIBLE);
            btnDth.setVisibility(View.VISIBLE);
            btnPostpaid.setVisibility(View.VISIBLE);
        }

        btnRecharge.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

            }
        });

        // Finishes this screen and opens PaymentreqlistmyActivity with the back-slide animation in
        // place of the default transition.
        btnDth.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
                Intent intent = new Intent(PayRequestActivity.this, PaymentreqlistmyActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });

        // Same pattern as the DTH button, but it opens PaymentreqlistActivity.
        btnPostpaid.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
                Intent intent = new Intent(PayRequestActivity.this, PaymentreqlistActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });


        // The type request starts before the bank request, so two progress dialogs can be on
        // screen at once. Each one is dismissed only by its own handler, so the order in which the
        // replies arrive does not matter.
        methodGetType();
        String serverUrl = new String("https://portal.example/ReCharge/APIAndroid.aspx");
        // The placeholders are replaced with the stored mobile number and pin and with the
        // "imeiprefrence" preference, which falls back to a fixed default string when that key is
        // absent. The BNM reply is parsed in doRequest's handler as '#'-separated "id,name"
        // entries.
        String parameter =new String("?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&source=ANDROID&ApiAuthKey=<imei>")
                .replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN)
                .replaceAll("<mobileno>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                .replaceAll("<imei>", prefs.getString("imeiprefrence","12345678901254"))
                .replaceAll("<comm>","BNM");


        // doRequest only builds a dialog and starts a thread, and network failures are caught
        // inside that thread. This catch therefore sees only errors raised while setting up the
        // dialog or starting the thread.
        try {
            doRequest(serverUrl + parameter);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(PayRequestActivity.this,"Error in sending request.",Toast.LENGTH_LONG).show();
        }

        // Cancel clears the reference and remark and sets the amount back to "0". Submitting that
        // value unchanged fails the positive-amount check in OK.
        BTN_CANCEL111.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                edtprutrref.setText("");
                edtpramnt.setText("0");
                edtprremark.setText("");
            }
        });

        BTN_OK111.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String ref;
                final String amnt;
                final String remark;
                final String ptyp;
                String pbnm="NA";
                ref=edtprutrref.getText().toString().trim();
                amnt=edtpramnt.getText().toString().trim();
                remark=edtprremark.getText().toString().trim();
                // getSelectedItem returns null when the type spinner has no items, for example
                // after the type request failed. In that case PType is sent as an empty string.
                Object seltyp=spinprpaytype.getSelectedItem();
                ptyp=seltyp==null?"":seltyp.toString().trim();

                // The empty and non-numeric checks come first, so parseDouble in the next branch
                // cannot throw. For example, "abc" fails the first check and "0" or "-5" fails the
                // second. "100" with reference "7" fails the third, because the trimmed reference
                // needs at least two characters. The amount is later sent as the typed text, not
                // as the parsed number.
                if(amnt.length()<=0||!isParsableAmount(amnt)){
                    Toast.makeText(PayRequestActivity.this,"Please enter valid Amount.",Toast.LENGTH_LONG).show();
                }else if(Double.parseDouble(amnt)<=0){
                    Toast.makeText(PayRequestActivity.this,"Amount should not be less then 0.",Toast.LENGTH_LONG).show();
                }else if(ref.length()<=1){
                    Toast.makeText(PayRequestActivity.this,"Please enter valid UTF/REF No.",Toast.LENGTH_LONG).show();
                }else{
                    // An empty remark is replaced with "NA" so that the Remark parameter is never
                    // blank.
                    String rmk=remark;
                    if(remark.length()<=0){
                        rmk="NA";
                    }
                    // With no bank selected, getSelectedItemPosition returns
                    // AdapterView.INVALID_POSITION (-1), so listdp.get throws. The catch then
                    // leaves pbnm as "NA", the value it was initialised with.
                    try{
                        int i=spinbanknam.getSelectedItemPosition();
                        pbnm=listdp.get(i).getDpname().trim();
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                    // The anonymous Thread can only capture effectively final locals, so the
                    // reassigned pbnm and rmk are copied into final variables here.
                    final String fnlpbnm=pbnm;
                    final String fnlrmrk=rmk;
                    // The non-cancelable progress dialog stays up until the reply handler
                    // dismisses it. Its y offset is a quarter of the screen height, so a
                    // 1920-pixel-tall display gives y = 480.
                    final Dialog progressDialog = new Dialog(PayRequestActivity.this, R.style.TransparentProgressDialogWithPngImage);
                    LayoutInflater li = LayoutInflater.from(PayRequestActivity.this);
                    View layout= li.inflate(R.layout.remove_border_pdialog, null);
                    progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progressDialog.setContentView(layout);
                    WindowManager.LayoutParams wmlp=progressDialog.getWindow().getAttributes();
                    wmlp.y = getResources().getDisplayMetrics().heightPixels / 4 ;
                    progressDialog.getWindow().setAttributes(wmlp);
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    Thread grpmess2=new Thread()
                    {
                        // This field initializer runs when the Thread object is constructed here
                        // on the UI thread. The no-argument Handler therefore binds to the main
                        // looper, and handleMessage runs on the UI thread even though run sends
                        // the message from the worker thread.
                        private Handler grpmessageHandler2=new Handler()
                        {
                            @Override
                            public void handleMessage(Message grpmsg2)
                            {
                                super.handleMessage(grpmsg2);
                                // run always sets what to 2, so the reply dialog is shown after
                                // both success and failure, with "Error" as the text on failure.
                                // The progress dialog is dismissed and the form is cleared in
                                // every case.
                                if(grpmsg2.what==2)
                                {

                                    String rsp=grpmsg2.getData().getString("text").trim();

                                    getInfoDialog22(rsp);

                                }
                                progressDialog.dismiss();
                                edtprutrref.setText("");
                                edtpramnt.setText("0");
                                edtprremark.setText("");
                            }
                        };
                        // Posts the payment request and hands the server reply to the handler
                        public void run()
                        {


                            // Message.obtain takes a message from the shared pool. The value 2 is
                            // the only what value the handler acts on.
                            Message message=Message.obtain();
                            message.what=2;
                            try
                            {

                                // The capacity of 1 is only an initial size; the list grows to
                                // twelve pairs. TID carries the typed reference, PBank carries the
                                // chosen bank name, and CBank and CAC are always "NA".
                                ArrayList<NameValuePair> postParameters1 = new ArrayList<NameValuePair>(1);
                                postParameters1.add(new BasicNameValuePair("Mob", AppUtils.RECHARGE_REQUEST_MOBILENO));
                                postParameters1.add(new BasicNameValuePair("pin", AppUtils.RECHARGE_REQUEST_PIN));
                                postParameters1.add(new BasicNameValuePair("Cmd", "PayReq"));
                                postParameters1.add(new BasicNameValuePair("Amount", amnt));
                                postParameters1.add(new BasicNameValuePair("PBank", fnlpbnm));
                                postParameters1.add(new BasicNameValuePair("CBank", "NA"));
                                postParameters1.add(new BasicNameValuePair("CAC", "NA"));
                                postParameters1.add(new BasicNameValuePair("TID", ref));
                                postParameters1.add(new BasicNameValuePair("PType", ptyp));
                                postParameters1.add(new BasicNameValuePair("Remark",fnlrmrk));
                                postParameters1.add(new BasicNameValuePair("source", "ANDROID"));
                                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(PayRequestActivity.this);
                                // Preferences are read again here on the worker thread, using the
                                // same key and default as the two GET queries.
                                String gcmregsakey=pref.getString("imeiprefrence","12345678901254");
                                postParameters1.add(new BasicNameValuePair("ApiAuthKey",gcmregsakey));


                                String name="https://portal.example/ReCharge/APIAndroid.aspx";

                                // The reply text becomes the "text" entry of the bundle, and the
                                // handler shows it in the info dialog.
                                String res = CustomHttpClient.executeHttpPost(name, postParameters1);


                                Bundle bundle=new Bundle();
                                bundle.putString("text",res);
                                message.setData(bundle);
                            }
                            catch(Exception ex)
                            {
                                Bundle bundle=new Bundle();
                                bundle.putString("text", "Error");
                                message.setData(bundle);
                                ex.printStackTrace();
                            }
                            // The message is sent after both the success branch and the catch
                            // branch, so the progress dialog is dismissed even when the post
                            // fails.
                            grpmessageHandler2.sendMessage(message);

                        }
                    };
                    grpmess2.start();
                }

            }
        });


        // The back arrow repeats onBackPressed's mapping: "dealer" and "user" both go to
        // ActivityMainDealer, and any type that does not match goes to ActivityMainDistributor.
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PayRequestActivity.this);
                String utyp=prefs.getString("ut_type","");

                if(utyp.toLowerCase().equalsIgnoreCase("dealer")||utyp.toLowerCase().equalsIgnoreCase("user")){
                    // finish only schedules this activity to close, so startActivity and
                    // overridePendingTransition still take effect after it.
                    finish();
                    Intent intent = new Intent(PayRequestActivity.this, ActivityMainDealer.class);
                    startActivity(intent);
                    PayRequestActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                }else if(utyp.toLowerCase().equalsIgnoreCase("admin")){
                    finish();
                    Intent intent = new Intent(PayRequestActivity.this, ActivityMainAdmin.class);
                    startActivity(intent);
                    PayRequestActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                }else if(utyp.toLowerCase().equalsIgnoreCase("fos")){
                    finish();
                    Intent intent = new Intent(PayRequestActivity.this, ActivityMainFOS.class);
                    startActivity(intent);
                    PayRequestActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                }else{
                    finish();
                    Intent intent = new Intent(PayRequestActivity.this, ActivityMainDistributor.class);
                    startActivity(intent);
                    PayRequestActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                }

            }
        });

    }
    /**
     * The URL uses the AppUtils mobile number and pin set in onCreate, so this must be called
     * after they are assigned. Building the query does no network work; doRequestType starts the
     * thread.
     */
    private void methodGetType(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PayRequestActivity.this);
        String serverUrl = new String("https://portal.example/ReCharge/AndroidApi.asmx/AcceptedPaymentRequestType?MobileNo=<mobile_number>&PinNo=<pinnumber>&ApiAuthKey=<imei>")
                .replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN)
                .replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                .replaceAll("<imei>",prefs.getString("imeiprefrence","12345678901254"));

        try {
            doRequestType(serverUrl);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(PayRequestActivity.this,"Error in sending request.",Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Returns whether the given text parses as a double.
     */
    private boolean isParsableAmount(String s) {
        // Only NumberFormatException is caught. The caller passes trimmed, non-empty text, and
        // forms that parseDouble accepts, such as "1e3" or "10d", count as valid amounts.
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Shows the given text under the title "Info" in a non-cancelable dialog whose message
     * scrolls, so long server replies remain readable. Both buttons only dismiss it. The only
     * caller is the PayReq handler, which runs on the UI thread.
     */
    private void getInfoDialog22(String ms) {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        try
        {
            // The background and animation settings sit in a try block with an empty catch, so a
            // failure here still lets the dialog be shown.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

        }catch(Exception ex){}
        TextView textViewtitle = (TextView)dialog.findViewById(R.id.textViewtitle1);
        textViewtitle.setText("Info");

        TextView textViewsms = (TextView)dialog.findViewById(R.id.textViewmsg1);
        textViewsms.setText(ms);
        textViewsms.setMovementMethod(new ScrollingMovementMethod());

        dialog.setCancelable(false);

        Button mbtnok = (Button)dialog.findViewById(R.id.BTN_OK1);
        mbtnok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dialog.dismiss();

            }
        });


        Button mbtncncl = (Button)dialog.findViewById(R.id.BTN_CANCEL1);
        mbtncncl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Follows the same progress-dialog, thread and handler pattern as doRequest, but parses the
     * reply as JSON into listtype for the payment-type spinner.
     */
    private void doRequestType(final String fnlurl) throws Exception {

        final Dialog progressDialog = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater li = LayoutInflater.from(this);
        View layout= li.inflate(R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(layout);
        WindowManager.LayoutParams wmlp=progressDialog.getWindow().getAttributes();
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4 ;
        progressDialog.getWindow().setAttributes(wmlp);
        progressDialog.setCancelable(false);
        progressDialog.show();

        Thread grpmess2=new Thread()
        {
            // res is a field of the Thread subclass. run writes it on the worker thread, and the
            // handler reads it after the message arrives. The "done" bundle text is never read.
            String res="";
            private Handler grpmessageHandler2=new Handler()
            {
                @Override
                public void handleMessage(Message grpmsg2)
                {
                    super.handleMessage(grpmsg2);
                    if(grpmsg2.what==2)
                    {
                        listtype.clear();
                        // The "Data" value is read as a string, the text between the last '[' and
                        // the last ']' is kept, quotes are removed, and the rest is split on
                        // commas. For example, ["Cash","NEFT"] becomes Cash,NEFT and gives two
                        // items. "[]" gives a single empty item, and text without brackets throws
                        // and leaves the list empty.
                        if(res!=null&&!res.equals("")){
                            try{
                                JSONObject jObjt2;
                                jObjt2 = new JSONObject(res);
                                String dt = jObjt2.getString("Data");
                                dt=dt.substring(dt.lastIndexOf("[")+1, dt.lastIndexOf("]")).trim().replace("\"", "").trim();
                                String[] rel=dt.split(",");
                                for(int i=0;i<rel.length;i++){
                                    String pol;
                                    pol = rel[i].trim();

                                    listtype.add(pol);
                                }
                            }catch(Exception ex){
                                ex.printStackTrace();
                            }
                        }
                        // The dialog is dismissed and a new adapter is set even when parsing
                        // failed, so the spinner always shows the state of the cleared or refilled
                        // list.
                        progressDialog.dismiss();


                        typePayAdapter chazzAdapter=new PayRequestActivity.typePayAdapter(PayRequestActivity.this, R.layout.spinner,listtype);
                        spinprpaytype.setAdapter(chazzAdapter);
                        chazzAdapter.notifyDataSetChanged();
                    }

                }
            };
            // Fetches the accepted payment types and hands them to the handler
            public void run()
            {


                // Only what = 2 matters to the handler; the bundle is attached but the handler
                // reads res instead.
                Message message=Message.obtain();
                message.what=2;
                try
                {


                    String name=fnlurl;
                    res = CustomHttpClient.executeHttpGet(name);
                    System.out.println(res);

                    Bundle bundle=new Bundle();
                    bundle.putString("text","done");
                    message.setData(bundle);
                }
                catch(Exception ex)
                {
                    // Resetting res to "" makes the handler skip parsing, so a failed request
                    // leaves the payment-type spinner empty.
                    res="";
                    Bundle bundle=new Bundle();
                    bundle.putString("text", "done");
                    message.setData(bundle);
                    ex.printStackTrace();
                }
                grpmessageHandler2.sendMessage(message);

            }
        };
        grpmess2.start();

    }



    /**
     * Fetches the bank list from the BNM URL built in onCreate and fills listdp and the bank
     * spinner once the reply arrives.
     */
    private void doRequest(final String fnlurl) throws Exception {

        final Dialog progressDialog = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater li = LayoutInflater.from(this);
        View layout= li.inflate(R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(layout);
        WindowManager.LayoutParams wmlp=progressDialog.getWindow().getAttributes();
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4 ;
        progressDialog.getWindow().setAttributes(wmlp);
        progressDialog.setCancelable(false);
        progressDialog.show();

        Thread grpmess2=new Thread()
        {
            String res="";
            private Handler grpmessageHandler2=new Handler()
            {
                @Override
                public void handleMessage(Message grpmsg2)
                {
                    super.handleMessage(grpmsg2);
                    if(grpmsg2.what==2)
                    {
                        listdp.clear();
                        if(res!=null&&!res.equals("")){
                            try{
                                // Entries are separated by '#', each as "id,name"
                                if(res.contains("#")){
                                    String[] t=res.split("#");
                                    try{
                                        for(int i=0;i<t.length;i++){
                                            try{
                                                // Blank pieces are skipped, and id and name are
                                                // split at the first comma and trimmed. For example,
                                                // "1,Bank A#2,Bank B#" gives two beans named "Bank
                                                // A" and "Bank B", because split drops trailing
                                                // empty strings. A reply with no '#' adds nothing. A
                                                // piece with no comma makes substring throw, and the
                                                // inner catch skips only that piece.
                                                if(t[i].trim().length()>0){
                                                    String dpid=t[i].substring(0,t[i].indexOf(",")).trim();
                                                    String dpname=t[i].substring(t[i].indexOf(",")+1,t[i].length()).trim();

                                                    DthPayBean dt= new DthPayBean();
                                                    dt.setDpid(dpid);
                                                    dt.setDpname(dpname);
                                                    listdp.add(dt);
                                                }
                                            }catch(Exception ex){
                                                ex.printStackTrace();
                                            }
                                        }
                                    }catch(Exception ex1){
                                        ex1.printStackTrace();
                                    }

                                }
                            }catch(Exception ex){
                                ex.printStackTrace();
                            }
                        }
                        progressDialog.dismiss();


                        // The adapter reads only getDpname, for both the closed spinner and its
                        // drop-down rows.
                        DthPayAdapter chazzAdapter=new PayRequestActivity.DthPayAdapter(PayRequestActivity.this, R.layout.spinner,listdp);
                        spinbanknam.setAdapter(chazzAdapter);
                        chazzAdapter.notifyDataSetChanged();
                    }

                }
            };
            // Fetches the bank list and hands it to the handler
            public void run()
            {


                Message message=Message.obtain();
                message.what=2;
                try
                {


                    String name=fnlurl;
                    res = CustomHttpClient.executeHttpGet(name);
                    System.out.println(res);

                    Bundle bundle=new Bundle();
                    bundle.putString("text","done");
                    message.setData(bundle);
                }
                catch(Exception ex)
                {
                    res="";
                    Bundle bundle=new Bundle();
                    bundle.putString("text", "done");
                    message.setData(bundle);
                    ex.printStackTrace();
                }
                grpmessageHandler2.sendMessage(message);

            }
        };
        grpmess2.start();

    }

    /**
     * Spinner adapter for DthPayBean items. The closed spinner shows the base adapter's TextView
     * with the bean's dpname in black, and drop-down rows are built by getCustomView.
     */
    public class DthPayAdapter extends ArrayAdapter<DthPayBean> {

        /**
         * The same list passed to super, so row positions index both this list and the adapter's
         * items.
         */
        private List<DthPayBean> data;
        private Context activity;
        private LayoutInflater inflater;


        /**
         * The inflater is taken from the given context and is used only by getCustomView.
         */
        public DthPayAdapter(Context context, int textViewResourceId,
                             List<DthPayBean> objects) {
            super(context, textViewResourceId, objects);
            activity = context;
            data = objects;
            inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        /**
         * Sends drop-down rows to getCustomView instead of the base row layout.
         */
        @Override
        public View getDropDownView(int position, View convertView,ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        // This funtion called for each row ( Called data.size() times )
        public View getView(int position, View convertView, ViewGroup parent) {

            // The cast relies on the spinner row layout being a single TextView. setText replaces
            // the bean's toString that the base adapter would show with its dpname.
            TextView v = (TextView) super.getView(position, convertView, parent);

            v.setPadding(0,5,0,5);
            v.setTextColor(Color.parseColor("#000000"));

            v.setText(data.get(position).getDpname());


            return v;

        }



        // Builds a drop-down row with the name and a hidden image
        public View getCustomView(int position, View convertView, ViewGroup parent) {

            // Inflating the layout for the custom Spinner
            View layout = inflater.inflate(R.layout.spinnerimage, parent, false);

            // Declare Custom Spinner Elements, Image and Text

            String musr=data.get(position).getDpname();


            // Each call inflates a new spinnerimage layout and does not reuse convertView; the
            // text and image are looked up by id within that layout.
            TextView name = (TextView)layout.findViewById(R.id.spinnerTarget1);
            ImageView downmark=(ImageView)layout.findViewById(R.id.imageView11);

            name.setText(musr);
            // INVISIBLE hides the image but keeps its space in the row, unlike GONE.
            downmark.setVisibility(View.INVISIBLE);


            // return the custom view
            return layout;
        }



    }



    /**
     * Same structure as DthPayAdapter, but it holds the plain payment-type strings from listtype.
     */
    public class typePayAdapter extends ArrayAdapter<String> {

        private List<String> data;
        private Context activity;
        private LayoutInflater inflater;


        public typePayAdapter(Context context, int textViewResourceId,
                              List<String> objects) {
            super(context, textViewResourceId, objects);
            activity = context;
            data = objects;
            inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public View getDropDownView(int position, View convertView,ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        // This funtion called for each row ( Called data.size() times )
        public View getView(int position, View convertView, ViewGroup parent) {

            // As in DthPayAdapter, the row layout must be a single TextView for this cast to
            // succeed.
            TextView v = (TextView) super.getView(position, convertView, parent);

            v.setPadding(0,5,0,5);
            v.setTextColor(Color.parseColor("#000000"));

            v.setText(data.get(position));


            return v;

        }



        // Builds a drop-down row with the name and a hidden image
        public View getCustomView(int position, View convertView, ViewGroup parent) {

            // Inflating the layout for the custom Spinner
            View layout = inflater.inflate(R.layout.spinnerimage, parent, false);

            // Declare Custom Spinner Elements, Image and Text

            String musr=data.get(position);


            // Inflates a new spinnerimage row on every call, like DthPayAdapter's getCustomView.
            TextView name = (TextView)layout.findViewById(R.id.spinnerTarget1);
            ImageView downmark=(ImageView)layout.findViewById(R.id.imageView11);

            name.setText(musr);
            downmark.setVisibility(View.INVISIBLE);


            // return the custom view
            return layout;
        }



    }



    /**
     * super.onBackPressed is not called. The screen finishes and opens the same home screen that
     * the back arrow chooses, so the two mappings must be kept in step when user types change.
     */
    @Override
    public void onBackPressed() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PayRequestActivity.this);
        String utyp=prefs.getString("ut_type","");

        if(utyp.toLowerCase().equalsIgnoreCase("dealer")||utyp.toLowerCase().equalsIgnoreCase("user")){
            finish();
            Intent intent = new Intent(PayRequestActivity.this, ActivityMainDealer.class);
            startActivity(intent);
            PayRequestActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        }else if(utyp.toLowerCase().equalsIgnoreCase("admin")){
            finish();
            Intent intent = new Intent(PayRequestActivity.this, ActivityMainAdmin.class);
            startActivity(intent);
            PayRequestActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        }else if(utyp.toLowerCase().equalsIgnoreCase("fos")){
            finish();
            Intent intent = new Intent(PayRequestActivity.this, ActivityMainFOS.class);
            startActivity(intent);
            PayRequestActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        }else{
            finish();
            Intent intent = new Intent(PayRequestActivity.this, ActivityMainDistributor.class);
            startActivity(intent);
            PayRequestActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        }

    }

}
