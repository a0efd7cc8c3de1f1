/*
 * Fetches AePS launch credentials from the recharge backend, starts the imported EkoPayActivity
 * with them, and sends that screen's result back to the backend before showing the reply. onCreate
 * needs a stored aepsusercode; without one it returns to AepsDmtValidate. With one, doRequestList
 * runs a GET on a worker thread, and its handler on the main thread parses the JSON and launches
 * the payment screen. onActivityResult either passes the result to methodSendResponse or shows it
 * with getInfoDialog. Mobile number and PIN reach the URL builders through AppUtils statics set in
 * onCreate, and each exit path finishes this activity and reopens AepsDmtValidate.
 */
package com.zalnotix.gsrecharge.aeps;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalnotix.gsrecharge.AppUtils;
import com.zalnotix.gsrecharge.CustomHttpClient;
import com.zalnotix.gsrecharge.R;

import in.co.eko.ekopay.EkoPayActivity;

import java.net.URLEncoder;

import org.json.JSONObject;

public class AepsDmtWithdrawMoney extends AppCompatActivity {

    /**
     * Non-cancelable loading dialog shown by both network calls and dismissed by their handlers.
     * It is built in onCreate, so doRequestList and methodSendResponse depend on onCreate having
     * run first.
     */
    private Dialog progressDialog1;
    /**
     * This activity as a Context, used to read preferences and to build the two info dialogs.
     */
    private Context contMainabt;
    /**
     * Passed to startActivityForResult and matched in onActivityResult; results that carry any
     * other request code are ignored.
     */
    int AEPS_REQUEST_CODE = 10923;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_withdraw);

        // Permits every operation on the main thread for this process. The requests below still
        // run on their own threads.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        contMainabt=AepsDmtWithdrawMoney.this;

        ImageView imageViewback=(ImageView)findViewById(R.id.imageViewback);

        // The progress dialog gets a transparent window, no title bar and a custom layout, and is
        // shifted down from its default position.
        progressDialog1 = new Dialog(AepsDmtWithdrawMoney.this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater minflater = LayoutInflater.from(this);
        View mView = minflater.inflate(R.layout.remove_border_pdialog, null);
        progressDialog1.getWindow().setBackgroundDrawableResource(
                R.color.transparent);
        progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog1.setContentView(mView);
        WindowManager.LayoutParams wmlp = progressDialog1.getWindow().getAttributes();
        // The offset is a quarter of the screen height, so on a display 1920 pixels tall the
        // dialog moves down 480 pixels.
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog1.getWindow().setAttributes(wmlp);
        progressDialog1.setCancelable(false);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contMainabt);
        // Copies the login values into AppUtils statics, where doRequestList and onActivityResult
        // read them when building URLs, so this must run before either of them.
        AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");

        // A user code of zero or one character counts as missing. For example, "" or "7" closes
        // this screen and opens AepsDmtValidate, while "12" continues; the return keeps the
        // request from starting.
        if(prefs.getString("aepsusercode","").length()<=1){
            AepsDmtWithdrawMoney.this.finish();
            Intent myintent=new Intent(AepsDmtWithdrawMoney.this,AepsDmtValidate.class);
            startActivity(myintent);
            AepsDmtWithdrawMoney.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            return;
        }


        // doRequestList only builds the URL and starts a thread, so this catch covers failures
        // before the thread starts; network errors are handled inside the thread.
        try {

            doRequestList();

        }catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(AepsDmtWithdrawMoney.this,"Error in sending request.",Toast.LENGTH_LONG).show();
        }

        // The back arrow behaves exactly like onBackPressed: close, then open AepsDmtValidate with
        // the reverse slide animation.
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AepsDmtWithdrawMoney.this.finish();
                Intent myIntent = new Intent(AepsDmtWithdrawMoney.this, AepsDmtValidate.class);
                startActivity(myIntent);
                AepsDmtWithdrawMoney.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });

    }


    /**
     * Fills the credential URL placeholders, shows the progress dialog and runs the GET on a
     * background thread. The Handler below receives the reply on the main thread, checks eleven
     * values and, if all are present, starts EkoPayActivity for a result.
     */
    private void doRequestList() throws Exception {

        String fnlurl= new String("https://recharge.example/ReCharge/Ekoaeps.asmx/GetCredential?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>");

        fnlurl = fnlurl.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
        fnlurl = fnlurl.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
        SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(AepsDmtWithdrawMoney.this);
        // When the preference has never been stored, the device key falls back to the fixed
        // default string.
        String imeino=prefs2.getString("imeiprefrence", "12345678901254");
        fnlurl = fnlurl.replaceAll("<imei>", imeino);


        final String fnlurl2=fnlurl;
        progressDialog1.show();
        Thread t= new Thread()
        {
            // Response body. run() writes it on the worker thread and the handler reads it; it is
            // left empty when the request throws.
            private String res="";

            public void run() {

                try {
                    // Any failure here leaves res empty, and the handler then shows the error
                    // toast instead of launching the payment screen.
                    res= CustomHttpClient.executeHttpGet(fnlurl2);
                } catch (Exception e) {
                    res="";
                    e.printStackTrace();
                }

                // The handler acts only on what == 2. The "text" value in the bundle is never
                // read.
                Message msgObj = Message.obtain();
                msgObj.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                msgObj.setData(b);
                grpmessageHandler2.sendMessage(msgObj);
            }

            // This field initializer runs when the Thread object is constructed inside
            // doRequestList, which is on the main thread. The no-argument Handler therefore binds
            // to the main looper, so handleMessage can dismiss dialogs and start activities.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);


                    if (grpmsg2.what == 2) {

                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contMainabt);
                        // The user code is read again when the reply arrives and is sent as
                        // user_code. It is not part of the server reply.
                        String userCode = prefs.getString("aepsusercode","");

                        // Everything starts empty, so any key the reply lacks fails the emptiness
                        // check below.
                        String aeps_environment="",product="",secret_key_timestamp="",secret_key="",developer_key="",initiator_id="",callback_url="",initiator_logo_url="",partner_name="",language="";

                        if (res != null && !res.equals("")) {

                            try {

                                // If the body is not valid JSON, the outer catch is taken, every
                                // value stays empty and the toast is shown.
                                JSONObject jObject = new JSONObject(res);

                                // Each key is read in its own try, so a missing key empties only
                                // that value and the remaining keys are still read. getString
                                // returns a JSON null as the text null, and the replace turns it
                                // into an empty string.
                                try{
                                    language = jObject.getString("language").trim();
                                    language=language.replace("null", "").trim();

                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                try{
                                    partner_name = jObject.getString("partner_name").trim();
                                    partner_name=partner_name.replace("null", "").trim();

                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                try{
                                    initiator_logo_url = jObject.getString("initiator_logo_url").trim();
                                    initiator_logo_url=initiator_logo_url.replace("null", "").trim();

                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                try{
                                    callback_url = jObject.getString("callback_url").trim();
                                    callback_url=callback_url.replace("null", "").trim();

                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                try{
                                    // The JSON key "environment" is stored as aeps_environment and
                                    // is passed on under the same "environment" key.
                                    aeps_environment = jObject.getString("environment").trim();
                                    aeps_environment=aeps_environment.replace("null", "").trim();

                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                try{
                                    product = jObject.getString("product").trim();
                                    product=product.replace("null", "").trim();

                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                try{
                                    secret_key_timestamp = jObject.getString("secret_key_timestamp").trim();
                                    secret_key_timestamp=secret_key_timestamp.replace("null", "").trim();

                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                try{
                                    secret_key = jObject.getString("secret_key").trim();
                                    secret_key=secret_key.replace("null", "").trim();

                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                try{
                                    developer_key = jObject.getString("developer_key").trim();
                                    developer_key=developer_key.replace("null", "").trim();

                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                try{
                                    initiator_id = jObject.getString("initiator_id").trim();
                                    initiator_id=initiator_id.replace("null", "").trim();

                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            } catch (final Exception e) {
                                e.printStackTrace();
                            }

                        }

                        // Dismissed before either branch, so the loading dialog never stays up on
                        // the error path.
                        progressDialog1.dismiss();

                        // All eleven values must be non-empty. A reply missing just secret_key,
                        // for example, shows the toast and leaves the user on this screen with no
                        // retry.
                        if(aeps_environment.length()<=0||product.length()<=0||secret_key_timestamp.length()<=0||secret_key.length()<=0||developer_key.length()<=0||initiator_id.length()<=0||callback_url.length()<=0||userCode.length()<=0||initiator_logo_url.length()<=0||partner_name.length()<=0||language.length()<=0){
                            Toast.makeText(AepsDmtWithdrawMoney.this,"Error in sending request.",Toast.LENGTH_LONG).show();
                        }else{

                            try {
                                // The bundle keys mirror the JSON keys, plus user_code from
                                // preferences. The outcome returns through onActivityResult under
                                // AEPS_REQUEST_CODE.
                                Intent aepsIntent = new Intent(AepsDmtWithdrawMoney.this, EkoPayActivity.class);
                                Bundle bundle = new Bundle();

                                bundle.putString("environment", aeps_environment);
                                bundle.putString("product", product);
                                bundle.putString("secret_key_timestamp", secret_key_timestamp);
                                bundle.putString("secret_key", secret_key);
                                bundle.putString("developer_key", developer_key);
                                bundle.putString("initiator_id",initiator_id);
                                bundle.putString("callback_url",callback_url);
                                bundle.putString("user_code", userCode);

                                bundle.putString("initiator_logo_url",initiator_logo_url);                  //Image url
                                bundle.putString("partner_name", partner_name);                          //Partner Name
                                bundle.putString("language", language);
                                aepsIntent.putExtras(bundle);
                                startActivityForResult(aepsIntent, AEPS_REQUEST_CODE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }



                        }


                    }

                }
            };
        };
        // The progress dialog stays visible until the handler receives message 2.
        t.start();


    }


    /**
     * Only RESULT_OK and RESULT_CANCELED for AEPS_REQUEST_CODE are handled. Any other result code
     * shows nothing and leaves this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AEPS_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {

                //Success code
                String response = "Data not available from AePS provider.";
                try {
                    // If data is null this line throws, and the catch shows the default text set
                    // just above.
                    response = data.getStringExtra("result");
                    System.out.println("success---response===" + response);

                    String fnlurl3 = new String("https://recharge.example/ReCharge/Ekoaeps.asmx/AepsResponse?MobileNo=<mob>&PinNo=<pin>&DataReponse=<resp>&ApiAuthKey=<imei>");

                    fnlurl3 = fnlurl3.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                    fnlurl3 = fnlurl3.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
                    // The provider result goes into a query parameter, so it is URL-encoded; the
                    // other placeholders are inserted as stored.
                    fnlurl3 = fnlurl3.replaceAll("<resp>",  URLEncoder.encode(response));
                    SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(AepsDmtWithdrawMoney.this);
                    String imeino = prefs2.getString("imeiprefrence", "12345678901254");
                    fnlurl3 = fnlurl3.replaceAll("<imei>", imeino);

                    // On this path, methodSendResponse's handler shows the dialog once the backend
                    // replies.
                    methodSendResponse(fnlurl3);

                } catch (Exception e) {
                    e.printStackTrace();

                    getInfoDialog(response);
                }


            } else if (resultCode == RESULT_CANCELED) {
                //Failure code
                if (data == null) {
                    //user exited from screen without completing transaction.
                    getInfoDialog("user pressed back without transaction");
                    System.out.println("user pressed back without transaction======");

                } else {
                    //transaction failed with message.
                    String message = data.getStringExtra("result");
                    // A null or empty message falls back to a fixed text, so a dialog is always
                    // shown on cancel.
                    if (message != null && !message.equalsIgnoreCase("")) {
                        System.out.println("error---response==" + message);
                        getInfoDialog(message);
                    } else {
                        getInfoDialog("error response===null");
                        System.out.println("error response===null");
                    }
                }
            }
        }
    }

    /**
     * Hardware back does not return through the back stack; it finishes this screen and starts
     * AepsDmtValidate.
     */
    @Override
    public void onBackPressed() {
        AepsDmtWithdrawMoney.this.finish();
        Intent myIntent = new Intent(AepsDmtWithdrawMoney.this, AepsDmtValidate.class);
        startActivity(myIntent);
        AepsDmtWithdrawMoney.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

    }

    /**
     * Sends the provider result to the backend using the same pattern as doRequestList: a worker
     * thread plus a Handler on the main looper. It then shows the server's reply in the Response
     * dialog.
     */
    private void methodSendResponse(final String parameter) {

        progressDialog1.show();
        Thread t= new Thread()
        {
            // Reply body. It stays empty if the GET throws, which leads to an empty Response
            // dialog.
            private String res="";

            public void run() {
                try {
                    res= CustomHttpClient.executeHttpGet(parameter);
                    System.out.println("res=="+res);
                } catch (Exception e) {
                    res="";
                    e.printStackTrace();
                }
                System.out.println("res=="+res);

                Message msgObj = Message.obtain();
                msgObj.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                msgObj.setData(b);
                grpmessageHandler2.sendMessage(msgObj);

            }

            // Built during construction on the main thread, like the handler in doRequestList, so
            // the dialogs it opens run on the UI thread.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message grpmsg2) {

                    super.handleMessage(grpmsg2);

                    if (grpmsg2.what == 2) {

                        progressDialog1.dismiss();

                        // The text shown is the trimmed JSON Message value. A body that is not
                        // JSON or has no Message is shown raw, and an empty reply shows an empty
                        // dialog. For example, {"Message":" Done "} shows Done.
                        String errorresp="";
                        if (res != null && res.length() > 0) {

                            JSONObject jObject = null;
                            try {
                                jObject = new JSONObject(res);

                                errorresp = jObject.getString("Message").trim();

                            } catch (final Exception e) {
                                errorresp = res;
                            }
                        }

                        try {
                            getInfoDialogfinal(errorresp);

                        }catch (Exception e){
                            e.printStackTrace();
                        }



                    }
                }
            };
        };
        t.start();

    }

    /**
     * Response dialog for the server reply. Both buttons dismiss it, finish this activity and open
     * AepsDmtValidate. The second button is relabelled Share and afterwards offers the same text
     * to other apps through a chooser.
     */
    private void getInfoDialogfinal(final String President) {
        final Dialog prodetloptndialog = new Dialog(contMainabt);
        Window window = prodetloptndialog.getWindow();
        prodetloptndialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        prodetloptndialog.setContentView(R.layout.customdialog);
        prodetloptndialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView texttitle1 = (TextView) prodetloptndialog.findViewById(R.id.textViewtitle1);
        try {
            // Styling is wrapped in a try so that a failure here leaves the default look and the
            // dialog is still shown.
            prodetloptndialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            prodetloptndialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception e1) {
        }
        ;
        texttitle1.setText("Response");
        TextView textViewmsg1 = (TextView) prodetloptndialog.findViewById(R.id.textViewmsg1);
        textViewmsg1.setText(President);
        textViewmsg1.setMovementMethod(new ScrollingMovementMethod());
        // Not cancelable, so back or an outside touch cannot close it; one of the two buttons must
        // be pressed.
        prodetloptndialog.setCancelable(false);
        Button BTN_SET1 = (Button) prodetloptndialog.findViewById(R.id.BTN_OK1);
        BTN_SET1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                prodetloptndialog.dismiss();
                AepsDmtWithdrawMoney.this.finish();
                Intent myIntent = new Intent(AepsDmtWithdrawMoney.this, AepsDmtValidate.class);
                startActivity(myIntent);
                AepsDmtWithdrawMoney.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });
        Button BTNCancel1 = (Button) prodetloptndialog.findViewById(R.id.BTN_CANCEL1);
        BTNCancel1.setText("Share");
        BTNCancel1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                prodetloptndialog.dismiss();
                AepsDmtWithdrawMoney.this.finish();
                Intent myIntent = new Intent(AepsDmtWithdrawMoney.this, AepsDmtValidate.class);
                startActivity(myIntent);
                AepsDmtWithdrawMoney.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

                try {

                    // The shared text is the same string shown in the dialog, sent as plain text.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, President);
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "Share with..."));

                } catch (final Exception e) {
                    e.printStackTrace();
                }

            }
        });
        prodetloptndialog.show();
    }



    /**
     * Info dialog for local outcomes of the payment screen or for a failure to build the report
     * URL. Both buttons keep their layout labels and do the same thing: dismiss, finish this
     * activity and return to AepsDmtValidate.
     */
    private void getInfoDialog(final String President) {
        final Dialog prodetloptndialog = new Dialog(contMainabt);
        Window window = prodetloptndialog.getWindow();
        prodetloptndialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        prodetloptndialog.setContentView(R.layout.customdialog);
        prodetloptndialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView texttitle1 = (TextView) prodetloptndialog.findViewById(R.id.textViewtitle1);
        try {
            prodetloptndialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            prodetloptndialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception e1) {
        }
        ;
        texttitle1.setText("Info");
        TextView textViewmsg1 = (TextView) prodetloptndialog.findViewById(R.id.textViewmsg1);
        textViewmsg1.setText(President);
        textViewmsg1.setMovementMethod(new ScrollingMovementMethod());
        // Like the Response dialog, it cannot be dismissed except through its buttons, so each
        // path ends on AepsDmtValidate.
        prodetloptndialog.setCancelable(false);
        Button BTN_SET1 = (Button) prodetloptndialog.findViewById(R.id.BTN_OK1);
        BTN_SET1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                prodetloptndialog.dismiss();
                AepsDmtWithdrawMoney.this.finish();
                Intent myIntent = new Intent(AepsDmtWithdrawMoney.this, AepsDmtValidate.class);
                startActivity(myIntent);
                AepsDmtWithdrawMoney.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });
        Button BTNCancel1 = (Button) prodetloptndialog.findViewById(R.id.BTN_CANCEL1);

        BTNCancel1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                prodetloptndialog.dismiss();
                AepsDmtWithdrawMoney.this.finish();
                Intent myIntent = new Intent(AepsDmtWithdrawMoney.this, AepsDmtValidate.class);
                startActivity(myIntent);
                AepsDmtWithdrawMoney.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });
        prodetloptndialog.show();
    }

}
