package com.zalnotix.gsrecharge.ekodmr;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.zalnotix.gsrecharge.AppUtils;
import com.zalnotix.gsrecharge.CustomHttpClient;
import com.zalnotix.gsrecharge.R;

import java.io.File;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Activity that lists money-transfer rows. Each row can print a receipt, raise a complaint, ask
 * for a refund or check its status.
 */
public class FragmentDMTBenifiListGo extends Activity {


    /**
     * Every toast, dialog and preference read in the adapter uses this context, so it must hold a
     * Context before any row button is tapped.
     */
    private Context contfrginquiry;

    public class TransAdapter extends BaseAdapter
    {


        private Context context;
        private LayoutInflater inflater;
        /**
         * This keeps the caller's list itself, not a copy. Changes to that list show here after
         * the adapter is refreshed.
         */
        private List<DMTTransBean> translst11;
        private ViewHolder holder;

        public TransAdapter(Context homeScreenActivity,List<DMTTransBean> translst) {
            super();
            this.context = homeScreenActivity;
            this.translst11 = translst;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount() {
            return translst11.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the Integer position, not the DMTTransBean.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent)
        {

            // Inflates only when no recycled row is offered. A recycled row reuses the ViewHolder
            // stored in its tag.
            if(convertView==null)
            {
                convertView=inflater.inflate(R.layout.transrowdmt, parent,false);
                holder=new ViewHolder();

                holder.row00=(TextView)convertView.findViewById(R.id.transTarget1);
                holder.imagechkst=(ImageView)convertView.findViewById(R.id.imagechkst);
                holder.imagerefund=(ImageView)convertView.findViewById(R.id.imagerefund);
                holder.imagecomplaint=(ImageView)convertView.findViewById(R.id.imagecomplaint);
                holder.imageprint=(ImageView)convertView.findViewById(R.id.imageprint);

                convertView.setTag(holder);
            }
            else
                holder=(ViewHolder)convertView.getTag();

            DMTTransBean trbeans = translst11.get(position);

            // getRecipient_name, getBankName, getIfsc and getServiceName must be non-null, because
            // toUpperCase on null throws.
            String recipient_name=trbeans.getRecipient_name().toUpperCase();
            String recipient_mobile=trbeans.getRecipient_mobile();
            String bankName=trbeans.getBankName().toUpperCase();
            String createddate=trbeans.getCreatedDate();
            String ifsc=trbeans.getIfsc().toUpperCase();
            String accountno=trbeans.getAccountno();
            String mobservice=trbeans.getServiceName().toUpperCase();
            final String amount=trbeans.getAmount();
            final String rid=trbeans.getRechargeId();
            final String tid=trbeans.getTransactionId();
            String birefno=trbeans.getBankRefrenceNo();

            String status=trbeans.getTransactionStatus();
            // Stays "Unknown" for every code other than 5, 6 or 7, including 3.
            String statusString="Unknown";
            // 5 = Pending, 6 = Fail, 7 = Success; 3 shows the refund option

            if(status.equalsIgnoreCase("5")){
                statusString="Pending";
            }
            else if(status.equalsIgnoreCase("6")){
                statusString="Fail";
            }
            else if(status.equalsIgnoreCase("7")){
                statusString="Success";
            }

            final DMTTransBean transBean=trbeans;
            // The refund icon appears only for status "3". The view is recycled, so it must be
            // reset to GONE in the other case.
            if(status.equalsIgnoreCase("3"))
                holder.imagerefund.setVisibility(View.VISIBLE);
            else
                holder.imagerefund.setVisibility(View.GONE);

            if(statusString.equalsIgnoreCase("Request Rejected"))
                holder.imagechkst.setVisibility(View.GONE);
            else
                holder.imagechkst.setVisibility(View.VISIBLE);

            // The created date comes as "/Date(millis)/"
            String date=createddate.replace("\\","").replace("/","").replace("Date","").replace("(","").replace(")","").replace(" ","").trim();

            // Strings of 8 characters or fewer are shown without formatting.
            if(date.length()>8){
                DateFormat sdf = null;
                try {
                    // Formats in the device's default time zone and locale.
                    sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                }catch(Exception en){
                }
                if (sdf != null) {
                    try {
                        long dt = Long.parseLong(date);
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(dt);
                        date = sdf.format(cal.getTime());
                    }catch(Exception ert){}
                }
            }

            // Every value goes through htmlText, so '<' or '&' in the data shows as text rather
            // than markup. A null value shows as "null".
            holder.row00.setText( Html.fromHtml(htmlText(date) + "<br><font color=#0000ff>Status: </font>"+htmlText(statusString) + "<br><font color=#0000ff>Amount: </font>"+htmlText(amount) +
                        "<br><font color=#0000ff>Name: </font>"+htmlText(recipient_name)+"<br><font color=#0000ff>Mobile: </font>"+htmlText(recipient_mobile)+
                        "<br><font color=#0000ff>Bank: </font>"+htmlText(bankName)+" ("+htmlText(ifsc)+")<br><font color=#0000ff>Acc: </font>"+htmlText(accountno)+" ("+htmlText(mobservice)+")" +
                        "<br><font color=#0000ff>RechargeId: </font>"+htmlText(rid) +
                        "<br><font color=#0000ff>TransactionId: </font>"+htmlText(tid) +
                        "<br><font color=#0000ff>BankRefrenceNo: </font>"+htmlText(birefno)));

            holder.imageprint.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try {
                        // Reads the row again by position when the click happens, so the list must
                        // still hold that index.
                        DMTTransBean trbean = translst11.get(position);
                        String rid = trbean.getReceiptId();

                        // The file-name stamp goes down to the second.
                        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy_hhmmss");
                        String formattedDate = sdf.format(new Date()).toString();

                        String fnlfilename = "";
                        fnlfilename = trbean.getServiceName().toLowerCase().replace(" ", "_");
                        String mobileno = trbean.getMobileNo();

                        // The service name and mobile number are joined without a separator. For
                        // example, "Bank Transfer" with "9876543210" gives
                        // "bank_transfer9876543210_<stamp>.pdf".
                        fnlfilename+=mobileno+"_"+formattedDate +".pdf";
                        String rootfolder = "";
                        try {
                            // From API 30 the receipt goes to the app's own Downloads directory,
                            // and below that to the shared storage root. If this throws,
                            // rootfolder stays "" and the paths below start at "/TxnReceipts".
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                rootfolder = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString();
                            } else {
                                rootfolder = Environment.getExternalStorageDirectory().toString();

                            }
                        }catch(Exception exA){
                            exA.printStackTrace();
                        }


                        File MyGSRPTdir = new File(rootfolder + "/TxnReceipts");
                        // mkdir makes one level only, so the parent is created first. Its result
                        // is ignored, which makes an existing directory fine.
                        MyGSRPTdir.mkdir();

                        File RPTdir = new File(rootfolder + "/TxnReceipts/ReceiptFolder");
                        RPTdir.mkdir();

                        List<DMTTransBean> lsttxnpdf99 = new ArrayList<DMTTransBean>();

                        // A receipt may cover several transactions: collect all rows with the same receipt id
                        if (rid.length() > 5) {
                            for (int ii = 0; ii < translst11.size(); ii++) {
                                DMTTransBean trbean1 = translst11.get(ii);
                                String ridfull = trbean1.getReceiptId();
                                // The tapped row matches itself, so the list always holds at least
                                // that row.
                                if (rid.equalsIgnoreCase(ridfull)) {
                                    lsttxnpdf99.add(trbean1);
                                }
                            }


                        } else {
                            lsttxnpdf99.add(trbean);
                        }


                        if (lsttxnpdf99.size() > 0) {
                            try {
                                generatePDFhtml(rootfolder + "/TxnReceipts/ReceiptFolder/" + fnlfilename, lsttxnpdf99);
                            } catch (Exception eww) {
                                eww.printStackTrace();
                            }
                        }
                    }catch (Exception ew){
                        ew.printStackTrace();
                    }

                }
            });


            holder.imagecomplaint.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    String rid = transBean.getRechargeId();

                    // An empty recharge id stops the complaint before any request is made. A null
                    // id would throw here instead.
                    if(rid.length()<=0){
                        Toast.makeText(contfrginquiry,"Invalid Recharge Id. You can not Complaint.",Toast.LENGTH_LONG).show();
                        return;
                    }


                    String comptxt="Complaint for Recharge Id "+rid;
                    final String fnlcomplnt = comptxt;

                    // The message has the form "com <rid> <pin> Complaint for Recharge Id <rid>".
                    // URLEncoder.encode turns its spaces into '+'.
                    final String message = "com " + rid + " " + AppUtils.RECHARGE_REQUEST_PIN
                        + " " + fnlcomplnt;
                    String url1 = new String("https://dmt-service.example/ReCharge/APIs.aspx?");
                    String url2 = new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>");


                    String akkmobile = "";
                    // Uses whatever the AppUtils statics hold right now. The complaint and
                    // status-check paths do not reload them from preferences, but the refund paths
                    // overwrite them before each request.
                    akkmobile = AppUtils.RECHARGE_REQUEST_MOBILENO;

                    String fnlurl2;
                    // replaceAll reads '$' and '\' in the replacement as group syntax, so
                    // substituted values must not contain them. The message is URL-encoded first,
                    // which turns '$' into %24.
                    fnlurl2 = url2.replaceAll("<message>", URLEncoder.encode(message));
                    fnlurl2 = fnlurl2.replaceAll("<mobile_number>", akkmobile);
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                    // The literal is only used when the "imeiprefrence" key is absent.
                    fnlurl2 = fnlurl2.replaceAll("<imei>", prefs.getString("imeiprefrence", "12345678901254"));

                    final String fnlurl = url1 + fnlurl2;

                    final ProgressDialog progress = ProgressDialog.show(contfrginquiry, "Sending Request!!!", "Please Wait...");
                    progress.setMessage("Please Wait...");
                    progress.show();

                    // Waits briefly, then the handler sends the request and shows the answer
                    Thread grpthread = new Thread()
                    {

                        // This Handler is built in a field initializer, which runs when the Thread
                        // object is constructed inside onClick on the UI thread. So it binds to
                        // the main looper, and handleMessage, including the HTTP GET and the
                        // dialog calls, runs on the main thread.
                        private Handler grpmessageHandler = new Handler()
                        {

                            @Override
                            public void handleMessage(Message grpmsg) {
                                super.handleMessage(grpmsg);

                                if (grpmsg.what == 2) {
                                    String res = "";
                                    try {
                                        // If the request throws, res stays "" and that empty text
                                        // is still passed to getInfoDialog.
                                        res = CustomHttpClient.executeHttpGet(fnlurl);
                                    } catch (Exception ertt) {
                                        ertt.printStackTrace();
                                    }
                                    System.out.println("res==" + res);
                                    progress.dismiss();
                                    getInfoDialog(res);

                                }
                            }
                        };

                        // Sleeps 100 ms three times, about 300 ms in total, then posts what=2. An
                        // interrupt ends the wait early, and the message is still sent.
                        public void run() {
                            int jj = 0;
                            boolean isrunning = true;
                            while (isrunning) {
                                try {
                                    sleep(100);
                                    jj += 100;
                                    if (jj >= 300) {
                                        isrunning = false;
                                    }

                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    isrunning = false;
                                }
                            }
                            Message grpmsg = Message.obtain();
                            grpmsg.what = 2;

                            Bundle grpb = new Bundle();
                            grpb.putString("text", "done");
                            grpmsg.setData(grpb);
                            grpmessageHandler.sendMessage(grpmsg);

                        }
                    };
                    grpthread.start();
                }
            });

            holder.imagerefund.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    final String rid = transBean.getRechargeId();
                    final String tid = transBean.getTransactionId();

                    // The confirm dialog cannot be cancelled by back or an outside tap, so only
                    // Proceed or Cancel close it.
                    final Dialog dialog = new Dialog(contfrginquiry);
                    dialog.getWindow();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.customdialog);
                    dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
                    try {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                    } catch (Exception wwe) {
                    }

                    TextView text1 = (TextView) dialog.findViewById(R.id.textViewtitle1);
                    text1.setText("Refund ?");
                    TextView text2 = (TextView) dialog.findViewById(R.id.textViewmsg1);
                    String msg = "Are you sure want to refund?";
                    text2.setText(msg);
                    text2.setMovementMethod(new ScrollingMovementMethod());

                    dialog.setCancelable(false);

                    Button dialogButton = (Button) dialog.findViewById(R.id.BTN_OK1);
                    dialogButton.setText("Proceed");
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The confirm dialog closes before the OTP request starts.
                            dialog.dismiss();

                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                            // Reloads the credentials from preferences into the shared AppUtils
                            // statics. Later complaint and status-check requests then use these
                            // values.
                            AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
                            AppUtils.RECHARGE_REQUEST_PIN= prefs.getString("pin", "");

                            // Asks the server to send the refund OTP
                            String tidcon = tid;
                            String url1 = new String("https://dmt-service.example/ReCharge/EKO2DMRTansfer.asmx/RefundResendOTP?MobileNo=<mobile_number>&PinNo=<pinno>&TransactionId=<tid>&ApiAuthKey=<imei>");
                            String fnlurl = url1.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                            fnlurl = fnlurl.replaceAll("<tid>", tidcon);
                            fnlurl = fnlurl.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);

                            // The OTP request's response is only printed and dismissed. It is not
                            // shown to the user.
                            fnlurl = fnlurl.replaceAll("<imei>", prefs.getString("imeiprefrence", "12345678901254"));

                            final ProgressDialog progress = ProgressDialog.show(contfrginquiry, "Sending Request!!!", "Please Wait...");
                            progress.setMessage("Please Wait...");
                            progress.show();

                            final String parameter1 = fnlurl;
                            Thread grpthread = new Thread() {

                                private Handler grpmessageHandler = new Handler() {

                                    @Override
                                    public void handleMessage(Message grpmsg) {
                                        super.handleMessage(grpmsg);

                                        if (grpmsg.what == 2) {
                                            String res = "";
                                            try {
                                                res = CustomHttpClient.executeHttpGet(parameter1);
                                            } catch (Exception ertt) {
                                                ertt.printStackTrace();
                                            }
                                            System.out.println("res==" + res);
                                            progress.dismiss();
                                        }
                                    }
                                };

                                public void run() {
                                    int jj = 0;
                                    boolean isrunning = true;
                                    while (isrunning) {
                                        try {
                                            sleep(100);
                                            jj += 100;
                                            if (jj >= 300) {
                                                isrunning = false;
                                            }

                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                            isrunning = false;
                                        }
                                    }
                                    Message grpmsg = Message.obtain();
                                    grpmsg.what = 2;

                                    Bundle grpb = new Bundle();
                                    grpb.putString("text", "done");
                                    grpmsg.setData(grpb);
                                    grpmessageHandler.sendMessage(grpmsg);

                                }
                            };
                            grpthread.start();


                            // The OTP entry dialog opens right away, without waiting for the OTP
                            // request to finish.
                            final Dialog viewDialog112 = new Dialog(contfrginquiry);
                            viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            LayoutInflater inflater112 = (LayoutInflater) contfrginquiry.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                            View viewForDialog = inflater112.inflate(R.layout.otp, null);
                            viewDialog112.setContentView(viewForDialog);
                            // Not cancellable, so it closes only through Submit or Cancel.
                            viewDialog112.setCancelable(false);

                            viewDialog112.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
                            try {
                                viewDialog112.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                viewDialog112.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                            } catch (Exception wwe) {
                            }

                            viewDialog112.show();

                            final EditText txtot1 = (EditText) viewForDialog.findViewById(R.id.edtotp);
                            Button btnot1 = (Button) viewForDialog.findViewById(R.id.btnotpsendresend);
                            final Button btnot2 = (Button) viewForDialog.findViewById(R.id.btnotpsend);
                            Button btnot3 = (Button) viewForDialog.findViewById(R.id.btnotpcancel);


                            // Resend calls the same RefundResendOTP endpoint again, with freshly
                            // reloaded credentials.
                            btnot1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                                    AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
                                    AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");
                                    String tidcon = tid;

                                    String url1 = new String("https://dmt-service.example/ReCharge/EKO2DMRTansfer.asmx/RefundResendOTP?MobileNo=<mobile_number>&PinNo=<pinno>&TransactionId=<tid>&ApiAuthKey=<imei>");
                                    String fnlurl = url1.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                                    fnlurl = fnlurl.replaceAll("<tid>", tidcon);
                                    fnlurl = fnlurl.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);

                                    fnlurl = fnlurl.replaceAll("<imei>", prefs.getString("imeiprefrence", "12345678901254"));

                                    final ProgressDialog progress = ProgressDialog.show(contfrginquiry, "Sending Request!!!", "Please Wait...");
                                    progress.setMessage("Please Wait...");
                                    progress.show();

                                    final String parameter1 = fnlurl;
                                    Thread grpthread = new Thread() {

                                        private Handler grpmessageHandler = new Handler() {

                                            @Override
                                            public void handleMessage(Message grpmsg) {
                                                super.handleMessage(grpmsg);

                                                if (grpmsg.what == 2) {
                                                    String res = "";
                                                    try {
                                                        res = CustomHttpClient.executeHttpGet(parameter1);
                                                    } catch (Exception ertt) {
                                                        ertt.printStackTrace();
                                                    }
                                                    System.out.println("res==" + res);
                                                    progress.dismiss();

                                                }
                                            }
                                        };

                                        public void run() {
                                            int jj = 0;
                                            boolean isrunning = true;
                                            while (isrunning) {
                                                try {
                                                    sleep(100);
                                                    jj += 100;
                                                    if (jj >= 300) {
                                                        isrunning = false;
                                                    }

                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                    isrunning = false;
                                                }
                                            }
                                            Message grpmsg = Message.obtain();
                                            grpmsg.what = 2;

                                            Bundle grpb = new Bundle();
                                            grpb.putString("text", "done");
                                            grpmsg.setData(grpb);
                                            grpmessageHandler.sendMessage(grpmsg);

                                        }
                                    };
                                    grpthread.start();

                                }
                            });



                            btnot2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    String otp = txtot1.getText().toString().trim();

                                    // An empty OTP after trimming is rejected, and the dialog
                                    // stays open.
                                    if(otp.length()<=0){
                                        Toast.makeText(contfrginquiry,"Incorrect OTP.",Toast.LENGTH_LONG).show();
                                        return;
                                    }

                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                                    AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
                                    AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");
                                    String tidcon = tid;

                                    String url1 = new String("https://dmt-service.example/ReCharge/EKO2DMRTansfer.asmx/Refund?MobileNo=<mobile_number>&PinNo=<pinno>&TransactionId=<tid>&ClientRefferenceId=<rid>&OTP=<otp>&ApiAuthKey=<imei>");
                                    String fnlurl = url1.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                                    fnlurl = fnlurl.replaceAll("<tid>", tidcon);
                                    // The recharge id is sent as ClientRefferenceId, next to the
                                    // transaction id.
                                    fnlurl = fnlurl.replaceAll("<rid>", rid);
                                    fnlurl = fnlurl.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);

                                    // The OTP is put into the URL without URL-encoding.
                                    fnlurl = fnlurl.replaceAll("<otp>", otp);
                                    fnlurl = fnlurl.replaceAll("<imei>", prefs.getString("imeiprefrence", "12345678901254"));

                                    try {
                                        doRequestRefund(fnlurl);
                                    }catch(Exception evy){
                                        evy.printStackTrace();
                                    }


                                    // The OTP dialog closes whether doRequestRefund returned or
                                    // threw.
                                    viewDialog112.dismiss();
                                }
                            });

                            btnot3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    viewDialog112.dismiss();
                                }
                            });


                        }
                    });
                    Button dialogButton1 = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
                    dialogButton1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
            });

            // The status check sends the transaction id and recharge id with the credentials
            // currently in AppUtils.
            holder.imagechkst.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    String fnlurlfinal="";
                    String tid="";
                    tid=transBean.getTransactionId();
                    String rid="";
                    rid=transBean.getRechargeId();

                    String url1=new String("https://dmt-service.example/ReCharge/EKO2DMRTansfer.asmx/StatusCheck?MobileNo=<mobile_number>&PinNo=<pin>&TransactionId=<tid>" +
                            "&RechargeId=<rid>&ApiAuthKey=<imei>");
                    String fnlurl=url1.replaceAll("<mobile_number>",AppUtils.RECHARGE_REQUEST_MOBILENO);
                    fnlurl=fnlurl.replaceAll("<tid>",tid);
                    fnlurl=fnlurl.replaceAll("<pin>",AppUtils.RECHARGE_REQUEST_PIN);
                    fnlurl=fnlurl.replaceAll("<rid>",rid);
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                    fnlurl = fnlurl.replaceAll("<imei>", prefs.getString("imeiprefrence","12345678901254"));
                    fnlurlfinal=fnlurl;

                    try {
                        doRequestCheckStatus(fnlurlfinal);
                    }catch(Exception eaa){
                        eaa.printStackTrace();
                        // This toast appears only if doRequestCheckStatus throws while being
                        // called.
                        Toast.makeText(contfrginquiry,"Error in sending request.",Toast.LENGTH_LONG).show();
                    }


                }
            });


            return convertView;
        }


        /**
         * String.valueOf turns null into the text "null" before it is encoded.
         */
        private String htmlText(String value) {
            return TextUtils.htmlEncode(String.valueOf(value));
        }

        /**
         * Cached child views of one row layout, stored in the row's tag.
         */
        public class ViewHolder
        {
            public TextView row00;
            public ImageView imagechkst;
            public ImageView imagerefund;
            public ImageView imagecomplaint;
            public ImageView imageprint;
        }
    }
}
