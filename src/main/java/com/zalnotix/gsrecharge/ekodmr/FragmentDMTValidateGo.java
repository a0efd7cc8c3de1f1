/*
 * Takes a 10-digit mobile number, typed or picked from contacts, saves it under "valimob", and
 * sends it to the remote ValidateCustomer endpoint on a background thread. onCreate first loads
 * the stored login number and pin into AppUtils statics, which doRequest reads to build the
 * request URL. The worker thread only fetches text and posts message 2. A Handler created on the
 * UI thread then parses the JSON, stores the returned limits, and opens FragmentDMTBenifiListGo or
 * FragmentDMTRegistrationGo according to the status nested in Data, or shows a toast. Both back
 * paths return to a main screen chosen by the stored "ut_type".
 */
package com.zalnotix.gsrecharge.ekodmr;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalnotix.gsrecharge.ActivityMainAdmin;
import com.zalnotix.gsrecharge.ActivityMainDealer;
import com.zalnotix.gsrecharge.ActivityMainDistributor;
import com.zalnotix.gsrecharge.ActivityMainFOS;
import com.zalnotix.gsrecharge.AppUtils;
import com.zalnotix.gsrecharge.CustomHttpClient;
import com.zalnotix.gsrecharge.R;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentDMTValidateGo extends Activity {
    private EditText dmtedtmobile;
    public Button btn_contactList, dmtbtnproceed;
    private Context contMainabt;
    String TAG = "FragmentDMTValidateGo";
    /**
     * Only logs the outcome of a READ_CONTACTS request. After granting, the user has to tap the
     * phonebook button again to open the picker.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            System.out.println("permission granted==============");
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermission) {
            System.out.println("permission denied==============" + deniedPermission.toString());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_dmtvalidate);
        // On API levels above 9, replaces the UI thread's StrictMode policy with one that permits
        // everything, so disk or network work on this thread raises no StrictMode penalty.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        contMainabt = (Context) this;
        ImageView imgback = (ImageView) findViewById(R.id.imageViewback);
        dmtedtmobile = (EditText) findViewById(R.id.dmtedtmobile);
        dmtbtnproceed = (Button) findViewById(R.id.dmtbtnproceed);
        btn_contactList = (Button) findViewById(R.id.btn_phonebook);
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(contMainabt);
        // These statics are the state doRequest depends on: the login number is passed to it as
        // mobile_number, and the pin is read inside the worker thread. Missing preferences give
        // empty strings, which are still sent.
        AppUtils.RECHARGE_REQUEST_MOBILENO = sharedpreferences.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = sharedpreferences.getString("pin", "");
        dmtedtmobile.setText("");
        btn_contactList.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS)) {
                    System.out.println("alll granted==============");
                    Intent contactPicker = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    // Restricts the picker to phone-number entries so the returned URI can be
                    // queried for the Phone.NUMBER column. Request code 5 must stay equal to the
                    // one checked in onActivityResult.
                    contactPicker.setType("vnd.android.cursor.dir/phone_v2");
                    startActivityForResult(contactPicker, 5);
                } else {
                    System.out.println("notttt granted==============");
                    TedPermission.create()
                            .setPermissionListener(permissionlistener)
                            .setPermissions(Manifest.permission.READ_CONTACTS)
                            .check();
                }
            }
        });

        dmtbtnproceed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String mobileNo = dmtedtmobile.getText().toString();
                // Only the character count is checked. Exactly 10 characters sends the request;
                // for example 9 or 11 shows a toast, and nothing is saved or sent.
                if (mobileNo.length() != 10) {
                    Toast.makeText(contMainabt, "Invalid Mobile Number", Toast.LENGTH_SHORT).show();
                } else {
                    SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(contMainabt);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    // The number is stored before the request, so "valimob" holds it even if
                    // validation later fails. apply writes in the background.
                    editor.putString("valimob", mobileNo);
                    editor.apply();
                    try {
                        // This catch sees only failures while creating the dialog or starting the
                        // thread. Network and parsing errors happen later on the worker or handler
                        // and are handled there.
                        doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, mobileNo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(contMainabt, "Error in sending request.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        imgback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences globalprefrence = PreferenceManager.getDefaultSharedPreferences(FragmentDMTValidateGo.this);
                String UserType = globalprefrence.getString("ut_type", "");

                // Routes by stored ut_type, ignoring case: dealer or user go to
                // ActivityMainDealer, admin to ActivityMainAdmin, fos to ActivityMainFOS, and
                // anything else, including an empty or missing value, to ActivityMainDistributor.
                // onBackPressed repeats this chain, so any change here needs the same change
                // there.
                if (UserType.toLowerCase().equalsIgnoreCase("dealer") || UserType.toLowerCase().equalsIgnoreCase("user")) {
                    FragmentDMTValidateGo.this.finish();
                    Intent i = new Intent(FragmentDMTValidateGo.this, ActivityMainDealer.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else {
                    if (UserType.toLowerCase().equalsIgnoreCase("admin")) {
                        FragmentDMTValidateGo.this.finish();
                        Intent i = new Intent(FragmentDMTValidateGo.this, ActivityMainAdmin.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                    } else {
                        if (UserType.toLowerCase().equalsIgnoreCase("fos")) {
                            FragmentDMTValidateGo.this.finish();
                            Intent i = new Intent(FragmentDMTValidateGo.this, ActivityMainFOS.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                        } else {
                            FragmentDMTValidateGo.this.finish();
                            Intent i = new Intent(FragmentDMTValidateGo.this, ActivityMainDistributor.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                        }
                    }

                }
            }
        });
    }


    /**
     * Does not call super.onBackPressed. The explicit finish and start below replace the default
     * behaviour, using the same ut_type routing as the back arrow.
     */
    public void onBackPressed() {
        SharedPreferences globalprefrence = PreferenceManager.getDefaultSharedPreferences(FragmentDMTValidateGo.this);
        String UserType = globalprefrence.getString("ut_type", "");

        if (UserType.toLowerCase().equalsIgnoreCase("dealer") || UserType.toLowerCase().equalsIgnoreCase("user")) {
            FragmentDMTValidateGo.this.finish();
            Intent i = new Intent(FragmentDMTValidateGo.this, ActivityMainDealer.class);
            startActivity(i);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        } else {
            if (UserType.toLowerCase().equalsIgnoreCase("admin")) {
                FragmentDMTValidateGo.this.finish();
                Intent i = new Intent(FragmentDMTValidateGo.this, ActivityMainAdmin.class);
                startActivity(i);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            } else {
                if (UserType.toLowerCase().equalsIgnoreCase("fos")) {
                    FragmentDMTValidateGo.this.finish();
                    Intent i = new Intent(FragmentDMTValidateGo.this, ActivityMainFOS.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else {
                    FragmentDMTValidateGo.this.finish();
                    Intent i = new Intent(FragmentDMTValidateGo.this, ActivityMainDistributor.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                }
            }

        }


    }


    public void onResume() {
        super.onResume();
        try {

        } catch (Exception e) {

        }
    }

    private void doRequest(final String mobile_number, final String validation_mobileno) throws Exception {


        // Only the handler dismisses the dialog, on message 2. The worker sends that message on
        // every path, so a failed request does not leave the dialog showing.
        final ProgressDialog progressDialog = ProgressDialog.show(contMainabt, "Sending Request!!!", "Please Wait...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        Thread background1 = new Thread() {
            // Written by run before the message is sent, then read and rewritten by the handler.
            // An empty value means there is no usable response.
            String res = "";

            public void run() {

                try {
                    // The placeholders are replaced with the login number, the stored pin, the
                    // number being validated and the stored "imeiprefrence" value. When that
                    // preference is absent, a fixed default is used instead.
                    String url = "https://payments.example/ReCharge/EKO2DMRTansfer.asmx/ValidateCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&ApiAuthKey=<imei>";
                    String msg = url.replaceAll("<mobile_number>", mobile_number).
                            replaceAll("<validation_mobileno>", validation_mobileno).
                            replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN).
                            replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(FragmentDMTValidateGo.this).getString("imeiprefrence", "12345678901254"));
                    String msg2 = msg;
                    res = CustomHttpClient.executeHttpGet(msg2);
                    System.out.println("res==" + res);
                } catch (Exception e3) {
                    // Any exception from the request leaves res empty, which the handler reports
                    // as "Error to get response."
                    res = "";
                    e3.printStackTrace();
                }

                System.out.println("res==" + res);
                // Sent whether or not the request succeeded. The what value 2 is the only one the
                // handler acts on.
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle bundle = new Bundle();
                bundle.putString("text", "done");
                msg.setData(bundle);
                grpmessageHandler2.sendMessage(msg);

            }

            // Created as a field of the anonymous Thread, so it is constructed on the thread
            // calling doRequest, which is the UI thread, and the no-argument Handler binds to that
            // thread's looper. handleMessage therefore runs on the UI thread, where dismissing the
            // dialog, showing toasts and starting activities are allowed. Creating it inside run
            // would throw, because the worker has no looper.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);

                    if (grpmsg2.what == 2) {
                        progressDialog.dismiss();

                        // The local String named Message hides the android.os.Message class inside
                        // this block, so the class can't be referred to by its simple name here.
                        String Status = "", Message = "", Status_b = "False", Data = "";


                        if (res != null && res.length() > 0) {
                            // Wrapping lets a single JSON object parse as a one-element array:
                            // {"Status":"True",...} becomes [{...}] with length 1. If several
                            // elements were present, the loop would keep the values of the last
                            // one.
                            res = "[" + res + "]";
                            try {
                                JSONArray jArrRoot;
                                jArrRoot = new JSONArray(res);
                                for (int i = 0; i < jArrRoot.length(); i++) {
                                    JSONObject json = jArrRoot.getJSONObject(i);
                                    // A missing Status or Message throws to the outer catch. That
                                    // catch sets Status to empty, which leads to the generic error
                                    // toast.
                                    Status = json.getString("Status").trim();
                                    Message = json.getString("Message").trim();
                                    try {
                                        // Data is optional. When absent it becomes empty, which
                                        // later parses as [] and yields no inner status.
                                        Data = json.getString("Data").trim();
                                    } catch (Exception e) {
                                        Data = "";
                                    }
                                    try {
                                        // CompanyData arrives as a string holding a JSON object.
                                        // All three limits are read before any put, so if one is
                                        // missing none are stored and the previously saved limits
                                        // remain. available_limit is saved under the key
                                        // remain_limit.
                                        String companyData = json.getString("CompanyData").trim();
                                        JSONObject json2 = new JSONObject(companyData);
                                        String used_limit = json2.getString("used_limit").trim();
                                        String total_limit = json2.getString("total_limit").trim();
                                        String available_limit = json2.getString("available_limit").trim();
                                        SharedPreferences settings2 = PreferenceManager.getDefaultSharedPreferences(FragmentDMTValidateGo.this);
                                        SharedPreferences.Editor editor2 = settings2.edit();
                                        try {
                                            editor2.putString("used_limit", "" + used_limit);
                                            editor2.putString("total_limit", "" + total_limit);
                                            editor2.putString("remain_limit", "" + available_limit);
                                            editor2.apply();
                                        } catch (Exception e44) {
                                            e44.printStackTrace();
                                        }
                                    } catch (Exception e23) {
                                        e23.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                Status = "";
                            }

                        } else {
                        }

                        // When the outer Status is True, the Status inside Data decides: True
                        // opens FragmentDMTBenifiListGo, False opens FragmentDMTRegistrationGo,
                        // and anything else shows the server Message. An outer False shows
                        // Message, and an empty or unparsed Status shows the generic error.
                        if (Status.equalsIgnoreCase("True")) {
                            String Data2 = "[" + Data + "]";
                            // Reset before parsing so that an empty Data, parsed as [] with no
                            // iterations, leaves Status_b empty. The flow then falls to the
                            // Message toast instead of opening either screen.
                            Status_b = "";
                            try {
                                JSONArray jArrRoot2;
                                jArrRoot2 = new JSONArray(Data2);
                                for (int i2 = 0; i2 < jArrRoot2.length(); i2++) {
                                    JSONObject json2 = jArrRoot2.getJSONObject(i2);
                                    Status_b = json2.getString("Status").trim();
                                }
                            } catch (Exception e) {
                                Status_b = "";
                            }
                            if (Status_b.equalsIgnoreCase("True")) {
                                FragmentDMTValidateGo.this.finish();
                                Intent i = new Intent(FragmentDMTValidateGo.this, FragmentDMTBenifiListGo.class);
                                startActivity(i);
                            } else if (Status_b.equalsIgnoreCase("False")) {
                                FragmentDMTValidateGo.this.finish();
                                Intent i = new Intent(FragmentDMTValidateGo.this, FragmentDMTRegistrationGo.class);
                                startActivity(i);

                            } else {
                                Toast.makeText(contMainabt, "" + Message, Toast.LENGTH_LONG).show();
                            }
                        } else if (Status.equalsIgnoreCase("False")) {
                            Toast.makeText(contMainabt, "" + Message, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(contMainabt, "Error to get response.", Toast.LENGTH_LONG).show();
                        }


                    }

                }
            };
        };

        background1.start();

    }


    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Handles only the contact picker's result for request code 5. A null data intent throws
        // inside the try and is only logged.
        if (reqCode == 5) {
            if (resultCode == RESULT_OK) {
                try {
                    Uri contactData = data.getData();
                    String phoneNumber = "";
                    String[] proj = {ContactsContract.CommonDataKinds.Phone.NUMBER};
                    Cursor cursor = getContentResolver().query(contactData, proj, null, null, null);
                    try {
                    if (cursor != null && cursor.moveToNext()) {

                        phoneNumber = cursor.getString(0).trim();
                        System.out.println("phone1=" + phoneNumber);
                        // Strips every non-digit: "+91 98765-43210" becomes "919876543210", twelve
                        // digits, which the next steps cut to "9876543210". Fewer than ten digits
                        // leave the field unchanged.
                        phoneNumber = phoneNumber.replaceAll("[\\D]", "").trim();
                        System.out.println("phone2=" + phoneNumber);
                        if (phoneNumber.length() >= 10) {
                            // keep only the last 10 digits (drops country code)
                            if (phoneNumber.length() > 10) {
                                phoneNumber = phoneNumber.substring(phoneNumber.length() - 10);
                            }
                            dmtedtmobile.setText("" + phoneNumber);
                        } else {
                            System.out.println("else phone1 length small");
                        }
                    }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
