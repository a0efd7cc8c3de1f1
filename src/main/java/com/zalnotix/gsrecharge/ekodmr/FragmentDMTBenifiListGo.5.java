package com.zalnotix.gsrecharge.ekodmr;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import com.zalnotix.gsrecharge.AppUtils;
import com.zalnotix.gsrecharge.CustomHttpClient;
import com.zalnotix.gsrecharge.R;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentDMTBenifiListGo extends Activity {

    private Context contfrginquiry;

    private List<String> splitlist = new ArrayList<>();
    private int intbalance = 0;
    private int intremain = 0;

    /**
     * Adapter for the beneficiary list with verify, transfer and delete actions per row.
     */
    public class BenAdapter extends BaseAdapter {
        private ViewHolder holder;
        private List<BenBean> translst11;
        private List<BenBean> items22;
        private LayoutInflater inflater;


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.benelistrow, parent,
                        false);
                holder = new ViewHolder();
                holder.row00 = (TextView) convertView
                        .findViewById(R.id.spinnerTarget1);
                holder.btntransfer = (Button) convertView.findViewById(R.id.btntransfer);
                holder.imagedeletebene = (ImageView) convertView.findViewById(R.id.imagedeletebene);
                holder.btnverify = (Button) convertView.findViewById(R.id.btnverify);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final BenBean cur = translst11.get(position);


            String name1 = "";
            String status = cur.getIs_verified();

            if (status.equalsIgnoreCase("0")) {
                name1 = "No";
                holder.btnverify.setText("VERIFY");
            } else {
                name1 = "Yes";
                holder.btnverify.setText("RE-VERIFY");
            }

            String recipient_name = cur.getRecipient_name();
            String bank = cur.getBank();
            String account = cur.getAccount();
            String ifsc = cur.getIfsc();

            holder.row00.setText("Verified: " + name1 + "\n" + "Name: " + recipient_name + "\n" + "Bank: " + bank + "\n" + "Acc No: " + account + "\n" + "IFSC Code: " + ifsc);
            holder.btnverify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final BenBean cur = translst11.get(position);
                    String recipient_name = cur.getRecipient_name();
                    String bank = cur.getBank();
                    String account = cur.getAccount();
                    String ifsc = cur.getIfsc();
                    String recipient_mobile = cur.getRecipient_mobile();
                    String recipient_id = cur.getRecipient_id();
                    String recipient_id_type = cur.getRecipient_id_type();
                    String available_channel = cur.getAvailable_channel();
                    String ifsc_status = cur.getIfsc_status();

                    // Look up the short bank code by bank name
                    String bankcode = "";
                    if (AppUtils.allbanklist.size() > 0) {
                        for (int j = 0; j < AppUtils.allbanklist.size(); j++) {
                            if (AppUtils.allbanklist.get(j).getBankName().trim().equalsIgnoreCase(bank)) {
                                bankcode = "" + AppUtils.allbanklist.get(j).getShortCode().replace("null", "").trim();
                                break;
                            }
                        }
                    }
                    if (bankcode.length() <= 1) {
                        Toast.makeText(contfrginquiry, "Invalid Bank to Verify Account.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    SharedPreferences mysprd = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                    String valimob = mysprd.getString("valimob", "");
                    AppUtils.RECHARGE_REQUEST_MOBILENO = mysprd.getString("username", "");
                    AppUtils.RECHARGE_REQUEST_PIN = mysprd.getString("pin", "");
                    if (valimob.length() != 10) {
                        Toast.makeText(contfrginquiry, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    String fnlurl = "https://dmt-api.example/ReCharge/EKO2DMRTansfer.asmx/VerifyAccount?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&BankCode=<bnkcd>&AccountNo=<accno>&IfscCode=<ifsccd>&ApiAuthKey=<imei>";
                    String parafinal = new String(fnlurl);
                    parafinal = parafinal.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                    parafinal = parafinal.replaceAll("<validation_mobileno>", valimob);
                    parafinal = parafinal.replaceAll("<bnkcd>", bankcode);
                    parafinal = parafinal.replaceAll("<accno>", account);
                    parafinal = parafinal.replaceAll("<ifsccd>", ifsc);
                    parafinal = parafinal.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                    parafinal = parafinal.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(contfrginquiry).getString("imeiprefrence", "12345678901254"));
                    final String verifyurl = parafinal;

                    final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
                    progressDialog.setMessage("Please Wait...");
                    progressDialog.show();

                    Thread thread;
                    thread = new Thread() {
                        String res = "";

                        @Override
                        public void run() {
                            try {
                                res = CustomHttpClient.executeHttpGet(verifyurl);
                                System.out.println("res==" + res);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Message msg = Message.obtain();
                            msg.what = 2;
                            Bundle b = new Bundle();
                            b.putString("text", "done");
                            msg.setData(b);
                            grpmessageHandler2.sendMessage(msg);
                        }

                        private Handler grpmessageHandler2 = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                int num1 = msg.what;
                                if (num1 == 2) {
                                    progressDialog.dismiss();
                                    if (res != null && !res.equals("")) {
                                        String statuscode = "";
                                        String statusdesc = "";
                                        String statustiming = "";
                                        try {
                                            res = "[" + res + "]";
                                            JSONArray arrframelist = new JSONArray(res);
                                            for (int i6 = 0; i6 < arrframelist.length(); i6++) {
                                                JSONObject jsonChildNode = arrframelist.getJSONObject(i6);
                                                statuscode = jsonChildNode.getString("Status").trim();
                                                statusdesc = jsonChildNode.getString("Message").trim();
                                                statustiming = jsonChildNode.getString("Data").trim();
                                            }
                                        } catch (Exception e) {
                                            statusdesc = e.getMessage();
                                        }
                                        if (statuscode.equalsIgnoreCase("True")) {
                                            statuscode = "";
                                            statusdesc = "";
                                            statustiming = "[" + statustiming + "]";
                                            String personname = "";
                                            try {
                                                JSONArray arrframelist = new JSONArray(statustiming);
                                                for (int i6 = 0; i6 < arrframelist.length(); i6++) {
                                                    JSONObject jsonChildNode = arrframelist.getJSONObject(i6);
                                                    statuscode = jsonChildNode.getString("Message").trim();
                                                    try {
                                                        personname = jsonChildNode.getString("RecipientName").trim();
                                                    } catch (Exception e) {
                                                        personname = "Verify Not Success. Please Contact to ADMIN.";
                                                    }
                                                }
                                            } catch (Exception e) {
                                                personname = e.getMessage();
                                            }
                                            Toast.makeText(contfrginquiry, personname + "\n" + statuscode, Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(contfrginquiry, statusdesc, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            }
                        };
                    };
                    thread.start();

                }
            });

            holder.btntransfer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog viewDialog11 = new Dialog(contfrginquiry);
                    viewDialog11.getWindow();
                    viewDialog11.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    viewDialog11.setContentView(R.layout.frgmntdmttransfer);
                    viewDialog11.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT);
                    try {
                        viewDialog11.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        viewDialog11.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                    } catch (Exception e) {
                    }
                    viewDialog11.setCancelable(false);

                    final RadioButton radioButtonimps1 = (RadioButton) viewDialog11.findViewById(R.id.radioButtonimps1);
                    final RadioButton radioButtonneft1 = (RadioButton) viewDialog11.findViewById(R.id.radioButtonneft1);
                    final TextView textbankdet = (TextView) viewDialog11.findViewById(R.id.textbankdet);
                    final EditText dmtedtamnt = (EditText) viewDialog11.findViewById(R.id.dmtedtamnt);
                    final Button dmtbtntfrproceed = (Button) viewDialog11.findViewById(R.id.dmtbtntfrproceed);
                    final Button dmtbtntfrcancel = (Button) viewDialog11.findViewById(R.id.dmtbtntfrcancel);
                    final Button dmtbtntdmrcharge = (Button) viewDialog11.findViewById(R.id.dmtbtntdmrcharge);
                    final LinearLayout linlaydmtedtifsc = (LinearLayout) viewDialog11.findViewById(R.id.linlaydmtedtifsc);
                    final EditText dmtedtifsc = (EditText) viewDialog11.findViewById(R.id.dmtedtifsc);
                    linlaydmtedtifsc.setVisibility(View.GONE);
                    final BenBean cur = translst11.get(position);
                    final String bbstr12 = cur.getRecipient_name();
                    final String bbstr22 = cur.getBank();
                    final String bbstr32 = cur.getAccount();
                    final String bbstr42 = cur.getIfsc();
                    final String rmob = cur.getRecipient_mobile();
                    final String rid = cur.getRecipient_id();
                    final String rtyp = cur.getRecipient_id_type();
                    final String channl = cur.getAvailable_channel();
                    final String ifst = cur.getIfsc_status();
                    final String tempifsc = cur.getIfsc();
                    // Channel "1" is NEFT only, "2" is IMPS only, anything else allows both
                    if (channl.equalsIgnoreCase("1")) {
                        radioButtonneft1.setVisibility(View.VISIBLE);
                        radioButtonimps1.setVisibility(View.GONE);
                        radioButtonneft1.setChecked(true);
                        if (ifst.equalsIgnoreCase("1") || ifst.equalsIgnoreCase("3")) {
                            linlaydmtedtifsc.setVisibility(View.GONE);
                        } else {
                            if (bbstr42.length() <= 1) {
                                linlaydmtedtifsc.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (channl.equalsIgnoreCase("2")) {
                        radioButtonneft1.setVisibility(View.GONE);
                        radioButtonimps1.setVisibility(View.VISIBLE);
                        radioButtonimps1.setChecked(true);
                        linlaydmtedtifsc.setVisibility(View.GONE);
                    } else {
                        radioButtonneft1.setVisibility(View.VISIBLE);
                        radioButtonimps1.setVisibility(View.VISIBLE);
                        radioButtonimps1.setChecked(true);
                    }
                    radioButtonneft1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (radioButtonneft1.isChecked()) {
                                if (ifst.equalsIgnoreCase("1") || ifst.equalsIgnoreCase("3")) {
                                    linlaydmtedtifsc.setVisibility(View.GONE);
                                } else {
                                    if (bbstr42.length() <= 1) {
                                        linlaydmtedtifsc.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    });
                    radioButtonimps1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (radioButtonimps1.isChecked()) {
                                linlaydmtedtifsc.setVisibility(View.GONE);
                            }
                        }
                    });
                    textbankdet.setText("Name: " + bbstr12 + "\n" + "Bank: " + bbstr22 + "\n" + "Acc No: " + bbstr32 + "\n" + "IFSC Code: " + bbstr42);
                    dmtbtntdmrcharge.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String ttlamnt = dmtedtamnt.getText().toString().trim();
                            int ttlamntint = 0;
                            try {
                                ttlamntint = Integer.parseInt(ttlamnt);
                            } catch (Exception e) {
                            }
                            if (ttlamntint <= 0) {
                                Toast.makeText(contfrginquiry, "Invalid Amount.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            String fnlurl = "https://dmt-api.example/ReCharge/EKO2DMRTansfer.asmx/DMRCharges?MobileNo=<mobile_number>&PinNo=<pinno>&Amount=<amt>&ApiAuthKey=<imei>";
                            String parafinal = new String(fnlurl);
                            parafinal = parafinal.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                            parafinal = parafinal.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                            parafinal = parafinal.replaceAll("<amt>", "" + ttlamnt);
                            parafinal = parafinal.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(contfrginquiry).getString("imeiprefrence", "12345678901254"));
                            final String chargeurl = parafinal;

                            try {
                                final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
                                progressDialog.setMessage("Please Wait...");
                                progressDialog.show();

                                Thread thread;
                                thread = new Thread() {
                                    String res = "";

                                    @Override
                                    public void run() {
                                        try {
                                            res = CustomHttpClient.executeHttpGet(chargeurl);
                                            System.out.println("res==" + res);
                                        } catch (Exception e) {
                                            res = "";
                                            e.printStackTrace();
                                        }

                                        Message msg = Message.obtain();
                                        msg.what = 2;
                                        Bundle b = new Bundle();
                                        b.putString("text", "done");
                                        msg.setData(b);
                                        grpmessageHandler2.sendMessage(msg);
                                    }

                                    private Handler grpmessageHandler2 = new Handler() {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            super.handleMessage(msg);
                                            int num1 = msg.what;
                                            if (num1 == 2) {
                                                progressDialog.dismiss();
                                                String statuscode = "";
                                                String statusdesc = "";
                                                if (res != null && res.length() > 0) {
                                                    try {
                                                        JSONObject jsonChildNode = new JSONObject(res);
                                                        statuscode = jsonChildNode.getString("Status").trim();
                                                        statusdesc = jsonChildNode.getString("Message").trim();
                                                        if (statuscode.equalsIgnoreCase("True")) {
                                                            statusdesc = jsonChildNode.getString("DMRCharge").trim();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                getInfoDialog(statusdesc);
                                            }
                                        }
                                    };
                                };
                                thread.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(contfrginquiry, "Error to get DMR Charge.", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    dmtbtntfrproceed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            splitlist.clear();
                            final String transferzz;
                            String bbstr422 = tempifsc;
                            if (channl.equalsIgnoreCase("1")) {
                                transferzz = "1";
                                if (ifst.equalsIgnoreCase("1") || ifst.equalsIgnoreCase("3")) {

                                } else {
                                    if (bbstr42.length() <= 1) {
                                        bbstr422 = dmtedtifsc.getText().toString().trim();
                                        if (bbstr422.length() <= 1) {
                                            Toast.makeText(contfrginquiry, "Invalid IFSC Code.", Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                    }
                                }
                            } else if (channl.equalsIgnoreCase("2")) {
                                transferzz = "2";
                            } else if (radioButtonimps1.isChecked()) {
                                transferzz = "2";
                            } else {
                                transferzz = "1";
                                if (ifst.equalsIgnoreCase("1") || ifst.equalsIgnoreCase("3")) {

                                } else {
                                    if (bbstr42.length() <= 1) {
                                        bbstr422 = dmtedtifsc.getText().toString().trim();
                                        if (bbstr422.length() <= 1) {
                                            Toast.makeText(contfrginquiry, "Invalid IFSC Code.", Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                    }
                                }
                            }

                            if (transferzz.equalsIgnoreCase("0")) {
                                Toast.makeText(contfrginquiry, "Invalid Transfer Type.", Toast.LENGTH_LONG).show();
                                return;
                            }

                            final String ttlamnt = dmtedtamnt.getText().toString().trim();
                            int ttlamntint = 0;
                            try {
                                ttlamntint = Integer.parseInt(ttlamnt);
                            } catch (Exception e) {
                            }
                            if (ttlamntint <= 0) {
                                Toast.makeText(contfrginquiry, "Invalid Amount.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (intbalance < ttlamntint) {
                                Toast.makeText(contfrginquiry, "Balance is lower than transfer amount.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (intremain < ttlamntint) {
                                Toast.makeText(contfrginquiry, "Remaining amount is lower than transfer amount.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Split amounts above 5000 into chunks of 5000 plus a remainder
                            int amntttttt = ttlamntint;
                            int countforloopppppp = 0;
                            try {
                                System.out.println(amntttttt + "==" + countforloopppppp);
                                if (ttlamntint > 5000) {
                                    amntttttt = ttlamntint - 5000;
                                    countforloopppppp = 1;
                                    System.out.println(amntttttt + "==" + countforloopppppp);
                                    while (amntttttt > 5000) {
                                        amntttttt = amntttttt - 5000;
                                        countforloopppppp = countforloopppppp + 1;
                                        System.out.println(amntttttt + "==" + countforloopppppp);
                                    }
                                }
                            } catch (Exception e) {
                            }
                            System.out.println(amntttttt + "*==*"+countforloopppppp);
                            SharedPreferences mysprd = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                            AppUtils.RECHARGE_REQUEST_MOBILENO = mysprd.getString("username", "");
                            AppUtils.RECHARGE_REQUEST_PIN = mysprd.getString("pin", "");
                            final String bnkcd = bbstr422;
                            final int amntmmmmm = ttlamntint;
                            final String imnftttt = transferzz;
                            final int lastamount = amntttttt;
                            final int splitcount = countforloopppppp;
                            viewDialog11.dismiss();
                            final String fnlsplitmsg = "Transfer Total Amount = " + ttlamntint;
                            try {
                                final Dialog viewDialog112 = new Dialog(contfrginquiry);
                                viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                LayoutInflater li = (LayoutInflater) contfrginquiry.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View promptsView11 = li.inflate(R.layout.pindialog, null);
                                viewDialog112.setContentView(promptsView11);
                                viewDialog112.setCancelable(false);
                                viewDialog112.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                                        WindowManager.LayoutParams.WRAP_CONTENT);
                                try {
                                    viewDialog112.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                    viewDialog112.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                                } catch (Exception e) {
                                }
                                viewDialog112.show();
                                final EditText edtotp = (EditText)promptsView11.findViewById(R.id.edtotp);
                                final Button btnotpsend = (Button)promptsView11.findViewById(R.id.btnotpsend);
                                final Button btnotpcancel = (Button)promptsView11.findViewById(R.id.btnotpcancel);
                                final TextView txtttlamount = (TextView)promptsView11.findViewById(R.id.txtttlamount);
                                txtttlamount.setText(""+fnlsplitmsg);
                                btnotpsend.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AppUtils.RECHARGE_REQUEST_PIN = PreferenceManager.getDefaultSharedPreferences(contfrginquiry).getString("pin", "");
                                        if (!edtotp.getText().toString().trim().equalsIgnoreCase(AppUtils.RECHARGE_REQUEST_PIN)) {
                                            Toast.makeText(contfrginquiry, "Incorrect PIN.", Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        viewDialog112.dismiss();

                                        String recid = new String("A" + new SimpleDateFormat("yyddMMHHmmss").format(new Date()).toString());
                                        if (amntmmmmm > 5000) {
                                            final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
                                            progressDialog.setMessage("Please Wait...");
                                            progressDialog.show();

                                            for (int i6 = 0; i6 <= splitcount; i6++) {
                                                String fnlurl = "";
                                                if (i6 == splitcount) {
                                                    fnlurl = "https://dmt-api.example/ReCharge/EKO2DMRTansfer.asmx/TransferMoneyNew?MobileNo=<mobile_number>&PinNo=<pinno>&IfscCode=<ifsccd>&Amount=<amt>&BankName=<bnknm>&OTP=<pinno2>&recipientid=<rid>&recipient_mobileno=<rmob>&recipient_name=<rname>&recipient_id_type=<rtyp>&recipient_accountno=<raccno>&Channel=<chnl>&MerchantDocumentIdType=&MerchantDocumentId=&Pincode=<pncd>&ReceiptId=<rcid>&ApiAuthKey=<imei>";
                                                    String parafinal = new String(fnlurl);
                                                    parafinal = parafinal.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                                                    parafinal = parafinal.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                                                    parafinal = parafinal.replaceAll("<pinno2>", AppUtils.RECHARGE_REQUEST_PIN);
                                                    parafinal = parafinal.replaceAll("<chnl>", imnftttt);
                                                    parafinal = parafinal.replaceAll("<amt>", "" + lastamount);
                                                    parafinal = parafinal.replaceAll("<rname>", URLEncoder.encode(bbstr12));
                                                    parafinal = parafinal.replaceAll("<bnknm>", URLEncoder.encode(bbstr22));
                                                    parafinal = parafinal.replaceAll("<raccno>", bbstr32);
                                                    parafinal = parafinal.replaceAll("<rid>", rid);
                                                    parafinal = parafinal.replaceAll("<rtyp>", rtyp);
                                                    parafinal = parafinal.replaceAll("<ifsccd>", bnkcd);
                                                    parafinal = parafinal.replaceAll("<rmob>", rmob);
                                                    parafinal = parafinal.replaceAll("<pncd>", "");
                                                    parafinal = parafinal.replaceAll("<rcid>", recid);
                                                    parafinal = parafinal.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(contfrginquiry).getString("imeiprefrence", "12345678901254"));
                                                    try {
                                                        doRequestTransferbb(parafinal, fnlsplitmsg, i6, splitcount, lastamount);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    fnlurl = "https://dmt-api.example/ReCharge/EKO2DMRTansfer.asmx/TransferMoneyNew?MobileNo=<mobile_number>&PinNo=<pinno>&IfscCode=<ifsccd>&Amount=<amt>&BankName=<bnknm>&OTP=<pinno2>&recipientid=<rid>&recipient_mobileno=<rmob>&recipient_name=<rname>&recipient_id_type=<rtyp>&recipient_accountno=<raccno>&Channel=<chnl>&MerchantDocumentIdType=&MerchantDocumentId=&Pincode=<pncd>&ReceiptId=<rcid>&ApiAuthKey=<imei>";
                                                    String parafinal = new String(fnlurl);
                                                    parafinal = parafinal.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                                                    parafinal = parafinal.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                                                    parafinal = parafinal.replaceAll("<pinno2>", AppUtils.RECHARGE_REQUEST_PIN);
                                                    parafinal = parafinal.replaceAll("<chnl>", imnftttt);
                                                    parafinal = parafinal.replaceAll("<amt>", "" + 5000);
                                                    parafinal = parafinal.replaceAll("<rname>", URLEncoder.encode(bbstr12));
                                                    parafinal = parafinal.replaceAll("<bnknm>", URLEncoder.encode(bbstr22));
                                                    parafinal = parafinal.replaceAll("<raccno>", bbstr32);
                                                    parafinal = parafinal.replaceAll("<rid>", rid);
                                                    parafinal = parafinal.replaceAll("<rtyp>", rtyp);
                                                    parafinal = parafinal.replaceAll("<ifsccd>", bnkcd);
                                                    parafinal = parafinal.replaceAll("<rmob>", rmob);
                                                    parafinal = parafinal.replaceAll("<pncd>", "");
                                                    parafinal = parafinal.replaceAll("<rcid>", recid);
                                                    parafinal = parafinal.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(contfrginquiry).getString("imeiprefrence", "12345678901254"));
                                                    try {
                                                        doRequestTransferbb(parafinal, fnlsplitmsg, i6, splitcount, 5000);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                            progressDialog.dismiss();
                                        } else {
                                            String fnlurl = "https://dmt-api.example/ReCharge/EKO2DMRTansfer.asmx/TransferMoneyNew?MobileNo=<mobile_number>&PinNo=<pinno>&IfscCode=<ifsccd>&Amount=<amt>&BankName=<bnknm>&OTP=<pinno2>&recipientid=<rid>&recipient_mobileno=<rmob>&recipient_name=<rname>&recipient_id_type=<rtyp>&recipient_accountno=<raccno>&Channel=<chnl>&MerchantDocumentIdType=&MerchantDocumentId=&Pincode=<pncd>&ReceiptId=<rcid>&ApiAuthKey=<imei>";
                                            String parafinal = new String(fnlurl);
                                            parafinal = parafinal.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                                            parafinal = parafinal.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                                            parafinal = parafinal.replaceAll("<pinno2>", AppUtils.RECHARGE_REQUEST_PIN);
                                            parafinal = parafinal.replaceAll("<chnl>", imnftttt);
                                            parafinal = parafinal.replaceAll("<amt>", "" + amntmmmmm);
                                            parafinal = parafinal.replaceAll("<rname>", URLEncoder.encode(bbstr12));
                                            parafinal = parafinal.replaceAll("<bnknm>", URLEncoder.encode(bbstr22));
                                            parafinal = parafinal.replaceAll("<raccno>", bbstr32);
                                            parafinal = parafinal.replaceAll("<rid>", rid);
                                            parafinal = parafinal.replaceAll("<rtyp>", rtyp);
                                            parafinal = parafinal.replaceAll("<ifsccd>", bnkcd);
                                            parafinal = parafinal.replaceAll("<rmob>", rmob);
                                            parafinal = parafinal.replaceAll("<pncd>", "");
                                            parafinal = parafinal.replaceAll("<rcid>", recid);
                                            parafinal = parafinal.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(contfrginquiry).getString("imeiprefrence", "12345678901254"));
                                            try {
                                                doRequestTransferbbsingletxn(parafinal, fnlsplitmsg, 0, splitcount, lastamount);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                                btnotpcancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        viewDialog112.dismiss();
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    dmtbtntfrcancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewDialog11.dismiss();
                        }
                    });
                    viewDialog11.show();
                }
            });
            holder.imagedeletebene.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog viewDialog11 = new Dialog(contfrginquiry);
                    viewDialog11.getWindow();
                    viewDialog11.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    viewDialog11.setContentView(R.layout.customdialog);
                    viewDialog11.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.WRAP_CONTENT);
                    try {
                        viewDialog11.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        viewDialog11.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                    } catch (Exception e) {
                    }
                    TextView title1 = (TextView) viewDialog11.findViewById(R.id.textViewtitle1);
                    title1.setText("Delete!!!");
                    TextView textViewmsg1 = (TextView) viewDialog11.findViewById(R.id.textViewmsg1);
                    textViewmsg1.setText("Are you sure want to delete?");
                    textViewmsg1.setMovementMethod(new ScrollingMovementMethod());
                    viewDialog11.setCancelable(false);
                    Button button1 = (Button) viewDialog11.findViewById(R.id.BTN_OK1);
                    button1.setText("Delete");
                    button1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final BenBean cur = translst11.get(position);
                            String recipient_id = cur.getRecipient_id();
                            String recipient_id_type = cur.getRecipient_id_type();
                            SharedPreferences mysprd = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                            String valimob = mysprd.getString("valimob", "");
                            AppUtils.RECHARGE_REQUEST_MOBILENO = mysprd.getString("username", "");
                            AppUtils.RECHARGE_REQUEST_PIN = mysprd.getString("pin", "");
                            if (valimob.length() != 10) {
                                Toast.makeText(contfrginquiry, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (recipient_id.length() <= 0) {
                                Toast.makeText(contfrginquiry, "Invalid Recipient Id.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (recipient_id_type.length() <= 0) {
                                Toast.makeText(contfrginquiry, "Invalid Recipient Id Type.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            String fnlurl = "https://dmt-api.example/ReCharge/EKO2DMRTansfer.asmx/DeleteBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&recipientid=<rid>&recipientidtype=<rtyp>&ApiAuthKey=<imei>";
                            String parafinal = new String(fnlurl);
                            parafinal = parafinal.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                            parafinal = parafinal.replaceAll("<validation_mobileno>", valimob);
                            parafinal = parafinal.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);

                            parafinal = parafinal.replaceAll("<rid>", recipient_id);
                            parafinal = parafinal.replaceAll("<rtyp>", recipient_id_type);
                            parafinal = parafinal.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(contfrginquiry).getString("imeiprefrence", "12345678901254"));
                            try {
                                doRequestDeletebb(parafinal);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            viewDialog11.dismiss();
                        }
                    });
                    Button button2 = (Button) viewDialog11.findViewById(R.id.BTN_CANCEL1);
                    button2.setText("Cancel");
                    button2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewDialog11.dismiss();
                        }
                    });
                    viewDialog11.show();
                }
            });
            return convertView;
        }


        public class ViewHolder {
            public TextView row00;
            public Button btntransfer;
            public ImageView imagedeletebene;
            public Button btnverify;

        }


        private class RecordFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                System.out.println("filter text====" + constraint);
                if (constraint != null && constraint.length() != 0) {
                    List<BenBean> list = new ArrayList<BenBean>();
                    for (BenBean speed : items22) {
                        if (speed.getRecipient_name().toUpperCase()
                                .contains(constraint.toString().toUpperCase()) || speed.getBank().toUpperCase()
                                .contains(constraint.toString().toUpperCase()) || speed.getRecipient_mobile().toUpperCase()
                                .contains(constraint.toString().toUpperCase()) || speed.getAccount().toUpperCase()
                                .contains(constraint.toString().toUpperCase())) {
                            list.add(speed);
                        }
                    }
                    results.values = list;
                    results.count = list.size();
                } else {
                    System.out.println("---------No need for filter--------");
                    results.values = items22;
                    results.count = items22.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results.count == 0) {
                    System.out.println("if results.count == 0");
                    translst11 = (List<BenBean>) results.values;
                    notifyDataSetChanged();
                } else {
                    System.out.println("else results.count == 0");
                    translst11 = (List<BenBean>) results.values;
                    notifyDataSetChanged();
                }
            }

        }

    }
}
