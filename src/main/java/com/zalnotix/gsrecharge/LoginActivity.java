/*
 * Runs the login screen of a recharge client. It restores remembered credentials and checks the
 * mobile number and PIN against the remote API, sending a per-device key kept in default shared
 * preferences under "imeiprefrence". On success it stores the user type, registers the push token
 * and opens the home screen that matches the type. When the server rejects the device key,
 * loginMethod hands off to getOTPMethod, openOTPdialog and verifyOTP, which request and check an
 * OTP and then call loginMethod again. Side dialogs send a demo request as a WhatsApp message,
 * post a self-registration form and reset the PIN; the first two share statelist and citylist,
 * filled by doRequestGetState and doRequestGetCity. Each request runs on a plain Thread whose
 * Handler, created on the UI thread, posts the result back so views can be touched.
 */
package com.zalnotix.gsrecharge;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnotix.gsrecharge.fcm.MyFirebaseMessagingService;
import com.zalnotix.gsrecharge.models.MyProfileCityBean;
import com.zalnotix.gsrecharge.models.MyProfileStateBean;
import com.zalnotix.gsrecharge.permissions.AskagainCallback;
import com.zalnotix.gsrecharge.permissions.FullCallback;
import com.zalnotix.gsrecharge.permissions.PermissionEnum;
import com.zalnotix.gsrecharge.permissions.PermissionManager;
import com.zalnotix.gsrecharge.permissions.PermissionUtils;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements FullCallback so PermissionManager can report granted, denied and asked permissions to
 * result() after askRequiredPermissions starts a request.
 */
public class LoginActivity extends Activity implements FullCallback {

    /**
     * Mobile number and PIN inputs. Both are limited to 10 characters in onCreate, and verifyOTP
     * refills them with the credentials it is about to retry.
     */
    private EditText un, pw;
    private CheckBox checkboxRemember;
    private Button ok;
    private TextView txtforgetpin, txtnewreg;
    /**
     * Push token read from the "ah_firebase" preferences in onCreate. It is null until a token has
     * been saved there, and the login success path then falls back to the messaging service's
     * static token.
     */
    private String regId;
    /**
     * Mobile field of the registration dialog. A contact pick with request code 6 writes its
     * number here, so the field must be assigned, by opening that dialog, before such a result
     * arrives.
     */
    private EditText rechedtmobile11;
    /**
     * Mobile field of the demo dialog, filled by a contact pick with request code 5.
     */
    private EditText rechedtmobile22;

    /**
     * State and city rows shared by the demo and registration dialogs. The handler of each request
     * clears and refills its list. The adapters wrap these same list objects, so a spinner
     * position indexes straight into them.
     */
    private List<MyProfileStateBean> statelist = new ArrayList<>();
    private List<MyProfileCityBean> citylist = new ArrayList<>();
    /**
     * Shared loading dialog that the user cannot cancel, used by loginMethod and doRequest22. The
     * other request methods build a local copy with the same setup.
     */
    private Dialog progressDialog1;
    /**
     * OTP entry dialog, kept in a field so openOTPdialog can dismiss an earlier instance before it
     * shows a new one.
     */
    private Dialog viewDialog112;

    /**
     * Sets up the screen in a fixed order: views and the shared loading dialog, then stored
     * credentials and a possible auto-login, then click handlers and the permission request.
     * Auto-login may start before the listeners exist, because its reply is handled later through
     * the UI thread's message queue.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login);

        // On API levels above 9 the thread policy permits every operation, so StrictMode does not
        // report disk or network access from the main thread.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        txtforgetpin = findViewById(R.id.txtforgetpin);
        txtnewreg = findViewById(R.id.txtnewreg);
        checkboxRemember = findViewById(R.id.chkbxremember);

        TextView txtVersion = findViewById(R.id.txtVersion);

        un = findViewById(R.id.et_un);
        pw = findViewById(R.id.et_pw);
        ok = findViewById(R.id.btn_login);
        TextView tvPrivacy = findViewById(R.id.tvPrivacy);
        // Turns the privacy text into a sentence with a clickable link; see customTextView.
        customTextView(tvPrivacy);

        txtVersion.setText("Version : 2.6");

        // Builds the shared loading dialog once: transparent background, no title, the
        // remove_border_pdialog layout and a vertical offset of a quarter of the screen height. On
        // a screen 2000 px tall the offset is 500 px from its default position. The user cannot
        // dismiss it, so every request handler that shows it must dismiss it.
        progressDialog1 = new Dialog(LoginActivity.this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater inflater78 = LayoutInflater.from(LoginActivity.this);
        View v78 = inflater78.inflate(R.layout.remove_border_pdialog, null);
        progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog1.setContentView(v78);
        WindowManager.LayoutParams wmlp22 = progressDialog1.getWindow().getAttributes();
        wmlp22.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog1.getWindow().setAttributes(wmlp22);
        progressDialog1.setCancelable(false);

        // Token saved by the push messaging code; null when nothing has been stored yet.
        SharedPreferences preferences23 = getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        regId = preferences23.getString("regId", null);

        SharedPreferences prefs78;
        prefs78 = PreferenceManager.getDefaultSharedPreferences(this);
        String username = prefs78.getString("username", "");
        String password = prefs78.getString("pin", "");
        // Remember-me state from the last successful login. onBackPressed and the PIN reset both
        // set it back to false.
        boolean b = prefs78.getBoolean("rememberme", false);

        checkboxRemember.setChecked(b);

        // The PIN field takes numbers only, holds at most 10 characters and is masked. The mobile
        // field gets only the length limit.
        pw.setInputType(InputType.TYPE_CLASS_NUMBER);
        pw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        pw.setTransformationMethod(PasswordTransformationMethod.getInstance());
        un.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        try {
            // Connectivity check. Its outcome does not change the flow below, and any exception it
            // throws is only printed.
            AppUtils.isOnline(LoginActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // With remember-me on and both values saved, the fields are filled and login starts
        // without a tap. With remember-me on but either value empty, nothing is filled. With it
        // off, only the saved mobile number is shown and the PIN is cleared.
        if (b) {
            if (username.length() > 0 && password.length() > 0) {
                un.setText(username);
                pw.setText(password);
                loginMethod(username, password);
            }
        } else {
            un.setText(username);
            pw.setText("");
        }




        TextView txtdash = findViewById(R.id.textdemo);
        // The demo text opens the demo request form.
        txtdash.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getNewDemo();
            }
        });

        TextView txtapp = findViewById(R.id.textdashboard);
        // Opens a WhatsApp send link with the text "hi" through an ACTION_VIEW intent. If no app
        // handles it, startActivity throws and the exception is only printed.
        txtapp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    String message = "hi";
                    String msg22 = new String("https://api.whatsapp.com/send?phone=910000000000&text=<msg>");
                    msg22 = msg22.replaceAll("<msg>", "" + message);
                    Intent i1 = new Intent(Intent.ACTION_VIEW);
                    i1.setData(Uri.parse(msg22));
                    startActivity(i1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Registration and forgotten-PIN links open their dialogs; see getNewRegi and getPin.
        txtnewreg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getNewRegi();
            }
        });

        txtforgetpin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getPin();
            }
        });


        // The permission prompt starts once the click handlers are wired. On API 23 and above
        // PermissionManager later reports to result() on this activity.
        askRequiredPermissions();


        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the PIN is trimmed; the mobile number reaches loginMethod exactly as typed.
                // The mobile number is checked first, so when both are blank only the mobile
                // message appears.
                String username = un.getText().toString();
                String password = pw.getText().toString().trim();

                if (username != null && !username.equals("")) {
                    if (password != null && !password.equals("")) {
                        loginMethod(username, password);
                    } else {
                        Toast.makeText(LoginActivity.this, "PIN field is blank.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "Mobile No field is blank.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        try {
            // Every time this screen is created, "yesno" is written as "yes" and "subscribepref"
            // as "no" into default preferences, replacing whatever was stored.
            final SharedPreferences prefff = PreferenceManager.getDefaultSharedPreferences(this);
            final SharedPreferences.Editor edddd = prefff.edit();
            edddd.putString("yesno", "yes");
            edddd.putString("subscribepref", "no");
            edddd.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the authentication request on a worker thread and handles the reply on the UI thread.
     * First it makes sure a device key exists in "imeiprefrence" and reads it back as ide, which
     * the URL carries as ApiAuthKey. It is called by the login button, by auto-login in onCreate
     * and by verifyOTP after a successful OTP check.
     */
    private void loginMethod(String username, String password) {


        //region ////////// SET IMEI NUMBER ///////////////////////////////////////////////////////////////////////////////////////////////////////
        String imeino = "";
        SharedPreferences prefsttt;
        prefsttt = PreferenceManager.getDefaultSharedPreferences(this);
        imeino = (prefsttt.getString("imeiprefrence", ""));

        try {
            // A stored key equal to the fixed value 12345678901234, or of 4 characters or fewer,
            // is replaced: by ANDROID_ID above API 28, otherwise by a new 14-character random
            // string. The empty default counts, since its length is 0. Any other stored key is
            // written back unchanged, so a device keeps its key across logins.
            if (imeino.equalsIgnoreCase("12345678901234") || imeino.length() <= 4) {
                if (Build.VERSION.SDK_INT > 28) {
                    String android_id = Settings.Secure.getString(LoginActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
                    SharedPreferences prefs12 = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                    SharedPreferences.Editor editor = prefs12.edit();
                    editor.putString("imeiprefrence", android_id);
                    editor.apply();
                } else {
                    String rndno = getRandomString(14);
                    SharedPreferences prefs12 = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                    SharedPreferences.Editor editor = prefs12.edit();
                    editor.putString("imeiprefrence", rndno);
                    editor.apply();
                }
            } else {
                SharedPreferences prefs12 = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                SharedPreferences.Editor editor = prefs12.edit();
                editor.putString("imeiprefrence", imeino);
                editor.apply();
            }
        } catch (SecurityException e) {
            // On a SecurityException the fixed value 12345678901234 is stored, so the next call to
            // this method tries again to replace it.
            e.printStackTrace();
            SharedPreferences prefs12 = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
            SharedPreferences.Editor editor = prefs12.edit();
            editor.putString("imeiprefrence", "12345678901234");
            editor.apply();
        }

        // Read back right after apply(). apply updates the in-memory preferences at once, so ide
        // already holds the value chosen above even before it reaches disk.
        String ide = "";
        SharedPreferences prefsimie;
        prefsimie = PreferenceManager.getDefaultSharedPreferences(this);
        ide = (prefsimie.getString("imeiprefrence", ""));
        //endregion ////////// SET IMEI NUMBER ///////////////////////////////////////////////////////////////////////////////////////////////////////


        final String mess = getResources().getString(R.string.app_name);
        // The credentials are copied into AppUtils statics before the request is sent, whether or
        // not it succeeds.
        AppUtils.RECHARGE_REQUEST_MOBILENO = username;
        AppUtils.RECHARGE_REQUEST_PIN = password;


        try {
            String msg22 = new String("https://topup.example/ReCharge/AndroidApi.asmx/Authentication?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>");
            // Each placeholder in the template is swapped for the PIN, the device key and the
            // mobile number in turn.
            msg22 = msg22.replaceAll("<pin>", password);
            msg22 = msg22.replaceAll("<imei>", ide);
            msg22 = msg22.replaceAll("<mob>", username);

            final String finalmsg = msg22;

            // Shown before the thread starts and dismissed first in the handler, whatever the
            // outcome, so every reply path releases it.
            progressDialog1.show();

            // Worker thread. res is written here and read by the handler after the message is
            // posted. msg.what 2 is the only code the handler acts on.
            Thread thread = new Thread() {
                private String res = "";

                @Override
                public void run() {
                    // The Bundle carries the reply under "text", but the handler reads res from
                    // the thread object instead.
                    Bundle data = new Bundle();
                    Message msg = Message.obtain();
                    msg.what = 2;
                    try {
                        // If the client returns null, toString throws and the catch sets res to
                        // empty, which the handler reports as no response.
                        res = CustomHttpClient.executeHttpGet(finalmsg).toString();
                        System.out.println("Response----" + res);
                        data = new Bundle();
                        data.putString("text", res);
                        msg.setData(data);
                    } catch (Exception e) {

                        // Catch the download exception
                        res = "";
                        data = new Bundle();
                        data.putString("text", res);
                        msg.setData(data);

                        e.printStackTrace();
                    }
                    grpmessageHandler2.sendMessage(msg);
                }

                // This Handler is built while the Thread object is constructed on the UI thread,
                // so it binds to the main looper. That lets handleMessage update views, show
                // toasts and start activities.
                private Handler grpmessageHandler2 = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 2) {
                            // All three start empty for each reply and stay empty when the body is
                            // empty or cannot be parsed.
                            String strStatus = "", strMessage = "", strData = "";
                            progressDialog1.dismiss();
                            if (res != null && !res.equals("")) {
                                try {

                                    // The reply is a single JSON object. Wrapping it in brackets
                                    // lets it be parsed as an array, so {"Status":"True",...}
                                    // becomes a one-element array. If several elements came back,
                                    // the loop would keep only the last one's Status, Message and
                                    // Data.
                                    res = "[" + res + "]";

                                    JSONArray ja = null;
                                    int len = 0;
                                    ja = new JSONArray(res);
                                    len = ja.length();
                                    for (int j = 0; j < len; j++) {
                                        JSONObject jsonChildNode = ja.getJSONObject(j);
                                        strStatus = jsonChildNode.getString("Status");
                                        strStatus = strStatus.trim();
                                        strMessage = jsonChildNode.getString("Message");
                                        strMessage = strMessage.trim();
                                        strData = jsonChildNode.getString("Data");
                                        strData = strData.trim();
                                    }

                                } catch (Exception e) {
                                    // A parse failure leaves Status empty or partly read and sets
                                    // this text as the message. An empty Status takes the failure
                                    // branch below, which shows the text.
                                    strMessage = "Sorry!! We get wrong response from server. Please contact to ADMIN.";
                                }

                                // Status is compared ignoring case, so "true" and "TRUE" also
                                // count as success.
                                if (strStatus.equalsIgnoreCase("True")) {
                                    try {
                                        String usrnametype = "Unknown", usrname = "Unknown";

                                        JSONArray ja = null;
                                        int len = 0;
                                        // Data is read as text and parsed again as an array of
                                        // user records. With several records the last one wins.
                                        // With none, type and name stay "Unknown", which leads to
                                        // the distributor screen below.
                                        ja = new JSONArray(strData);
                                        len = ja.length();
                                        for (int j = 0; j < len; j++) {
                                            JSONObject jsonChildNode = ja.getJSONObject(j);
                                            usrnametype = jsonChildNode.getString("Type");
                                            usrnametype = usrnametype.trim();
                                            usrname = jsonChildNode.getString("UserName");
                                            usrname = usrname.trim();
                                        }

                                        // Saves the type and name in default preferences before
                                        // the screen is left.
                                        SharedPreferences prefinside = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                                        SharedPreferences.Editor edditinside = prefinside.edit();
                                        edditinside.putString("ut_type", usrnametype);
                                        edditinside.putString("un_name", usrname);
                                        edditinside.apply();

                                        // Uses the app name read before the request was sent.
                                        Toast.makeText(LoginActivity.this, "Welcome To " + mess, Toast.LENGTH_LONG).show();

                                        // Credentials and the checkbox state are saved here, in
                                        // the success path, so a failed attempt does not overwrite
                                        // what onCreate restores next time.
                                        boolean b = checkboxRemember.isChecked();
                                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putString("username", username);
                                        editor.putString("pin", password);
                                        editor.putBoolean("rememberme", b);
                                        editor.apply();

                                        //region //////////////////////// call token send api ////////////////////////////////////////////////////
                                        try {
                                            // Falls back to the static token on the messaging
                                            // service when none was saved at startup. If both are
                                            // null, replacing <fkey> with null throws. The catch
                                            // below then logs it, and navigation still happens,
                                            // without the token registration.
                                            if (regId == null) {
                                                regId = MyFirebaseMessagingService.refreshedToken;
                                            }

                                            // Above API 28 the key sent here is ANDROID_ID read
                                            // fresh. On older versions it is the stored key that
                                            // the first step of this method kept or generated.
                                            String ide = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).getString("imeiprefrence", "12345678901234");
                                            try {
                                                if (Build.VERSION.SDK_INT > 28) {
                                                    ide = Settings.Secure.getString(LoginActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
                                                }
                                            } catch (SecurityException e) {
                                                e.printStackTrace();
                                            }


                                            String msg22 = new String("https://topup.example/ReCharge/AndroidApi.asmx/FCMRegistration?MobileNo=<mob>&PinNo=<pin>&ImeiNumber=<imei>&FCMKey=<fkey>&ApiAuthKey=<imei2>");
                                            // Every value except the token is URL-encoded with the
                                            // platform default charset before it goes in.
                                            // ImeiNumber and ApiAuthKey carry the same value.
                                            msg22 = msg22.replaceAll("<mob>", URLEncoder.encode(username));
                                            msg22 = msg22.replaceAll("<pin>", URLEncoder.encode(password));
                                            msg22 = msg22.replaceAll("<imei>", URLEncoder.encode(ide));
                                            msg22 = msg22.replaceAll("<imei2>", URLEncoder.encode(ide));
                                            msg22 = msg22.replaceAll("<fkey>", regId);

                                            // The registration runs on the thread pool executor,
                                            // so it does not wait behind other AsyncTasks. Its
                                            // reply is only logged and does not hold up
                                            // navigation.
                                            sendTokenDetails sendTokenDetails = new sendTokenDetails();
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                                sendTokenDetails.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, msg22);
                                            else
                                                sendTokenDetails.execute(msg22);

                                        } catch (Exception e) {
                                            System.out.println("error fcm register------------");
                                            e.printStackTrace();
                                        }
                                        //endregion //////////////////////// call token send api ////////////////////////////////////////////////////


                                        if (usrnametype.toLowerCase().equalsIgnoreCase("dealer") || usrnametype.toLowerCase().equalsIgnoreCase("user")) {
                                            LoginActivity.this.finish();
                                            Intent c = new Intent(LoginActivity.this, ActivityMainDealer.class);
                                            startActivity(c);
                                            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                                        } else if (usrnametype.toLowerCase().equalsIgnoreCase("fos")) {
                                            LoginActivity.this.finish();
                                            Intent c = new Intent(LoginActivity.this, ActivityMainFOS.class);
                                            startActivity(c);
                                            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                                        } else if (usrnametype.toLowerCase().equalsIgnoreCase("admin")) {
                                            LoginActivity.this.finish();
                                            Intent c = new Intent(LoginActivity.this, ActivityMainAdmin.class);
                                            startActivity(c);
                                            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                                        } else {
                                            LoginActivity.this.finish();
                                            Intent c = new Intent(LoginActivity.this, ActivityMainDistributor.class);
                                            startActivity(c);
                                            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                                        }

                                    } catch (Exception e) {
                                        // Any failure in the success path, such as Data not being
                                        // an array, is shown as the exception message and the user
                                        // stays on this screen.
                                        Toast.makeText(LoginActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // A rejected device key starts the OTP flow: SendOTP is called
                                    // with the stored key, and a successful reply opens the OTP
                                    // dialog, whose verification ends by calling this method
                                    // again. Lowercasing the message first makes the match ignore
                                    // case.
                                    if (strMessage.toLowerCase().contains("invalid apiauthkey")) {

                                        // Fixed fallback used only if reading the preferences
                                        // throws. A missing key yields the same value through the
                                        // getString default.
                                        String imeino = "12345678901254";
                                        try {
                                            SharedPreferences prefsttt;
                                            prefsttt = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                                            imeino = (prefsttt.getString("imeiprefrence", "12345678901254"));
                                        } catch (Exception e) {
                                        }

                                        String msg22 = new String("https://topup.example/ReCharge/AndroidAPI.asmx/SendOTP?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>");
                                        msg22 = msg22.replaceAll("<pin>", password);
                                        msg22 = msg22.replaceAll("<mob>", username);
                                        msg22 = msg22.replaceAll("<imei>", imeino);
                                        getOTPMethod(msg22, username, password);
                                    } else {
                                        Toast.makeText(LoginActivity.this, "" + strMessage, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                // Reached when the request threw or returned an empty body.
                                Toast.makeText(LoginActivity.this, "Sorry!! We can not get response from server. Please check Internet connection or contact to ADMIN.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                };
            };
            thread.start();


        } catch (Exception e) {
            // Catches failures while the URL is built or the thread is started. Errors inside the
            // worker are handled there and never reach this catch.
            e.printStackTrace();
            Log.i("LoginActivity", "Exception :: " + e.toString());
            Toast.makeText(LoginActivity.this, "" + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Picks each character from 36 digits and lowercase letters using SecureRandom. For 14
     * characters that gives 36^14, about 6.1 × 10^21 possible keys. A size of 0 returns an empty
     * string.
     */
    private String getRandomString(final int sizeOfRandomString) {
        final String ALLOWED_CHARACTERS = "0123456789qwertyuiopasdfghjklzxcvbnm";
        final Random random = new SecureRandom();
        final StringBuilder sb = new StringBuilder(sizeOfRandomString);
        for (int i = 0; i < sizeOfRandomString; ++i)
            sb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));

        return sb.toString();
    }


    /**
     * Calls an OTP endpoint, SendOTP or ResendOTP, on a worker thread behind its own loading
     * dialog. A "True" status opens openOTPdialog with the same credentials; otherwise the server
     * message is shown. The bundle text is always "done"; the handler reads the reply from res.
     */
    private void getOTPMethod(String fnlurll, final String userName1, final String pass1) {
        // This local dialog shadows the progressDialog1 field, so dismissing it here leaves the
        // login dialog untouched.
        final Dialog progressDialog1 = new Dialog(LoginActivity.this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater inflater78 = LayoutInflater.from(LoginActivity.this);
        View v78 = inflater78.inflate(R.layout.remove_border_pdialog, null);
        progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog1.setContentView(v78);
        WindowManager.LayoutParams wmlp22 = progressDialog1.getWindow().getAttributes();
        wmlp22.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog1.getWindow().setAttributes(wmlp22);
        progressDialog1.setCancelable(false);
        progressDialog1.show();

        final String finalmsg = fnlurll;

        Thread thread = new Thread() {
            private String res = "";

            @Override
            public void run() {
                try {
                    // If the call throws, res keeps its empty start value and the handler reports
                    // no response.
                    res = CustomHttpClient.executeHttpGet(finalmsg);
                    System.out.println(res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Bundle data = new Bundle();
                Message msg = Message.obtain();
                msg.what = 2;
                data = new Bundle();
                data.putString("text", "done");
                msg.setData(data);
                grpmessageHandler2.sendMessage(msg);
            }

            // Bound to the UI thread like the login handler, because it is built during Thread
            // construction on that thread.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog1.dismiss();
                        if (res != null && !res.equals("")) {
                            try {
                                String strStatus = "", strMessage = "";
                                // Same bracket wrapping as the login reply, last element wins. A
                                // parse error here is only printed, so no dialog or toast follows.
                                res = "[" + res + "]";

                                JSONArray ja = null;
                                int len = 0;
                                ja = new JSONArray(res);
                                len = ja.length();
                                for (int j = 0; j < len; j++) {
                                    JSONObject jsonChildNode = ja.getJSONObject(j);
                                    strStatus = jsonChildNode.getString("Status");
                                    strStatus = strStatus.trim();
                                    strMessage = jsonChildNode.getString("Message");
                                    strMessage = strMessage.trim();
                                }

                                if (strStatus.equalsIgnoreCase("True")) {
                                    openOTPdialog(userName1, pass1);
                                } else {
                                    Toast.makeText(LoginActivity.this, "" + strMessage, Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(LoginActivity.this, "Sorry!! We can not get response from server. Please check Internet connection or contact to ADMIN.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            };
        };
        thread.start();
    }


    /**
     * Shows the OTP dialog, which the user cannot cancel and which has three buttons: verify,
     * resend and close. Verify and resend both dismiss it first and then call verifyOTP or
     * getOTPMethod. A resend builds a fresh dialog through getOTPMethod when the server accepts.
     */
    private void openOTPdialog(final String username, final String password) {
        try {
            // The first time, the field is null, so dismiss throws and the exception is ignored.
            viewDialog112.dismiss();
        } catch (Exception ignored) {
        }

        viewDialog112 = new Dialog(LoginActivity.this);
        // Dims the activity behind the dialog. The width matches the screen and the height wraps
        // the layout.
        viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater mInflater = (LayoutInflater) LoginActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = mInflater.inflate(R.layout.otp, null);
        viewDialog112.setContentView(convertView);
        viewDialog112.setCancelable(false);
        viewDialog112.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        try {
            viewDialog112.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Styling failures are ignored, so the dialog still appears with default looks.
            viewDialog112.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception ignored) {
        }
        viewDialog112.show();

        final EditText edtotp = convertView.findViewById(R.id.edtotp);
        Button btnotpsend = convertView.findViewById(R.id.btnotpsend);
        Button btnotpcancel = convertView.findViewById(R.id.btnotpcancel);
        Button btnotpresend = convertView.findViewById(R.id.btnotpsendresend);


        btnotpsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp = edtotp.getText().toString().trim();
                // Any OTP that is not empty after trimming is sent; there is no length or digit
                // check here.
                if (otp.length() > 0) {
                    // Fixed fallback used only if reading preferences throws; otherwise the stored
                    // device key is used.
                    String imeino = "12345678901254";

                    try {
                        SharedPreferences prefsttt;
                        prefsttt = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                        imeino = (prefsttt.getString("imeiprefrence", "12345678901254"));
                    } catch (Exception ignored) {
                    }

                    String msg22 = new String("https://topup.example/ReCharge/AndroidAPI.asmx/VerifyDevice?MobileNo=<mob>&PinNo=<pin>&OTP=<otp>&ApiAuthKey=<imei>");
                    msg22 = msg22.replaceAll("<pin>", password);
                    msg22 = msg22.replaceAll("<mob>", username);
                    msg22 = msg22.replaceAll("<imei>", imeino);
                    msg22 = msg22.replaceAll("<otp>", otp);


                    // Dismissed before verification, so a failed check leaves no dialog open. A
                    // new one appears only after another login attempt returns the device-key
                    // message.
                    viewDialog112.dismiss();

                    try {
                        verifyOTP(msg22, username, password);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(LoginActivity.this, "Incorrect OTP.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Resend asks for a new OTP with the same credentials and device key, and closes this
        // dialog. getOTPMethod opens a new one when the server answers "True".
        btnotpresend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //region ////////// SET IMEI NUMBER ///////////////////////////////////////////////////////////////////////////////////////////////////////
                String imeino = "12345678901254";
                try {
                    SharedPreferences prefsttt;
                    prefsttt = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                    imeino = (prefsttt.getString("imeiprefrence", "12345678901254"));
                } catch (Exception ignored) {
                }
                //endregion ////////// SET IMEI NUMBER ///////////////////////////////////////////////////////////////////////////////////////////////////////

                String msg22 = new String("https://topup.example/ReCharge/AndroidAPI.asmx/ResendOTP?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>");
                msg22 = msg22.replaceAll("<pin>", password);
                msg22 = msg22.replaceAll("<mob>", username);
                msg22 = msg22.replaceAll("<imei>", imeino);

                viewDialog112.dismiss();

                try {
                    getOTPMethod(msg22, username, password);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Closing only dismisses the dialog; the login is not retried.
        btnotpcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDialog112.dismiss();
            }
        });
    }

    /**
     * Sends the VerifyDevice URL on a worker thread. On "True" it refills the mobile and PIN
     * fields and calls loginMethod again with the same credentials, which closes the loop started
     * by the device-key message. Other statuses show the server message. An empty reply or a parse
     * error only dismisses the loading dialog.
     */
    private void verifyOTP(String fnlurl, final String userName1, final String pass1) {
        final Dialog progressDialog1 = new Dialog(LoginActivity.this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater inflater78 = LayoutInflater.from(LoginActivity.this);
        View v78 = inflater78.inflate(R.layout.remove_border_pdialog, null);
        progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog1.setContentView(v78);
        WindowManager.LayoutParams wmlp22 = progressDialog1.getWindow().getAttributes();
        wmlp22.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog1.getWindow().setAttributes(wmlp22);
        progressDialog1.setCancelable(false);
        progressDialog1.show();

        final String finalmsg = fnlurl;

        Thread thread = new Thread() {
            private String res = "";

            @Override
            public void run() {
                try {
                    // An exception leaves res empty, and the handler then skips the parse and the
                    // toast.
                    res = CustomHttpClient.executeHttpGet(finalmsg);
                    System.out.println(res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Bundle data = new Bundle();
                Message msg = Message.obtain();
                msg.what = 2;
                data = new Bundle();
                data.putString("text", "done");
                msg.setData(data);
                grpmessageHandler2.sendMessage(msg);
            }

            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog1.dismiss();
                        if (res != null && !res.equals("")) {
                            try {


                                String strStatus = "", strMessage = "";
                                res = "[" + res + "]";

                                JSONArray ja = null;
                                int len = 0;
                                ja = new JSONArray(res);
                                len = ja.length();
                                for (int j = 0; j < len; j++) {
                                    JSONObject jsonChildNode = ja.getJSONObject(j);
                                    strStatus = jsonChildNode.getString("Status");
                                    strStatus = strStatus.trim();
                                    strMessage = jsonChildNode.getString("Message");
                                    strMessage = strMessage.trim();
                                }

                                if (strStatus.equalsIgnoreCase("True")) {
                                    // The fields are refilled before the retry so they show the
                                    // credentials in use.
                                    un.setText(userName1);
                                    pw.setText(pass1);
                                    loginMethod(userName1, pass1);
                                } else {
                                    Toast.makeText(LoginActivity.this, "" + strMessage, Toast.LENGTH_LONG).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            };
        };
        thread.start();
    }


    /**
     * Clears remember-me so the next launch does not log in by itself. It then finishes this
     * screen and moves the task to the background.
     */
    @Override
    public void onBackPressed() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("rememberme", false);
        editor.apply();
        LoginActivity.this.finish();
        this.moveTaskToBack(true);
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }


    //region ///////////////////////////// NEW DEMO SCREEN ///////////////////////////////////////////////////////////////
    private void getNewDemo() {
        // Builds the demo request form: full screen and not cancelable. doRequestGetState fills
        // the state spinner, and choosing a state loads its cities. The phonebook button picks a
        // contact into rechedtmobile22 under request code 5. Proceed checks the input and sends
        // the details as a WhatsApp message.
        final Dialog viewDialog5 = new Dialog(LoginActivity.this);
        viewDialog5.getWindow();
        viewDialog5.requestWindowFeature(Window.FEATURE_NO_TITLE);
        viewDialog5.setContentView(R.layout.newdemo_screen);
        viewDialog5.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        try {
            viewDialog5.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            viewDialog5.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception ignored) {
        }
        viewDialog5.setCancelable(false);

        // Kept in a field because onActivityResult writes the picked number into it. Opening this
        // dialog again replaces the reference.
        rechedtmobile22 = viewDialog5.findViewById(R.id.rechedtmobile);
        Button rechbtnphbook = viewDialog5.findViewById(R.id.rechbtnphbook);
        final EditText rechedtfirstname = viewDialog5.findViewById(R.id.rechedtfirstname);
        final EditText rechedtlastname = viewDialog5.findViewById(R.id.rechedtlastname);
        final EditText rechedtemailid = viewDialog5.findViewById(R.id.rechedtemailid);
        final EditText rechedtaddress = viewDialog5.findViewById(R.id.rechedtaddress);

        final Spinner spinstate = viewDialog5.findViewById(R.id.spinstate);
        final Spinner spincity = viewDialog5.findViewById(R.id.spincity);


        Button rechbtnproceed = viewDialog5.findViewById(R.id.rechbtnproceed);
        Button rechbtnproceedcancel = viewDialog5.findViewById(R.id.rechbtnproceedcancel);

        // The mobile field holds at most 10 characters, which the check below then requires
        // exactly.
        rechedtmobile22.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});


        // Starts before the listeners are attached. Its result comes through the UI thread's
        // message queue after this method returns, so the state listener is already set when the
        // spinner gets its adapter.
        doRequestGetState(spinstate, spincity);

        rechbtnphbook.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With READ_CONTACTS granted, the picker opens at once. Otherwise TedPermission
                // asks; its listener only logs, so the user taps again after granting.
                if (TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS)) {
                    System.out.println("alll granted==============");
                    Intent intent22 = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    intent22.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    // Request code 5 tells onActivityResult to fill the demo form's mobile field.
                    startActivityForResult(intent22, 5);
                } else {
                    System.out.println("notttt granted==============");
                    TedPermission.create()
                            .setPermissionListener(permissionlistener)
                            .setPermissions(Manifest.permission.READ_CONTACTS)
                            .check();
                }
            }
        });


        spinstate.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                try {
                    // Guarded on a non-empty list because the position indexes statelist directly.
                    // Each selection, including one made by doRequestGetState, requests the cities
                    // of that state's id.
                    if (statelist.size() > 0) {
                        String id1 = statelist.get(position).getId();
                        System.out.println("spinner state change==" + statelist.get(position).getName());
                        doRequestGetCity(id1, spincity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });


        rechbtnproceed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String mob = rechedtmobile22.getText().toString().trim();
                String unfst = rechedtfirstname.getText().toString().trim();
                String unlst = rechedtlastname.getText().toString().trim();
                String uneml = rechedtemailid.getText().toString().trim();
                String unads = rechedtaddress.getText().toString().trim();

                // Checks run in order and stop at the first failure: mobile exactly 10 characters,
                // first and last name longer than one character, email longer than three
                // characters and containing @, address longer than one character. For example, the
                // email "a@b" has 3 characters and is rejected although it contains @.
                if (mob.length() != 10) {
                    Toast.makeText(LoginActivity.this, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
                } else if (unfst.length() <= 1) {
                    Toast.makeText(LoginActivity.this, "Invalid First Name", Toast.LENGTH_SHORT).show();
                } else if (unlst.length() <= 1) {
                    Toast.makeText(LoginActivity.this, "Invalid Last Name", Toast.LENGTH_SHORT).show();
                } else if (!(uneml.length() > 3 && uneml.contains("@"))) {
                    Toast.makeText(LoginActivity.this, "Invalid Email Id", Toast.LENGTH_SHORT).show();
                } else if (unads.length() <= 1) {
                    Toast.makeText(LoginActivity.this, "Invalid Address", Toast.LENGTH_SHORT).show();
                } else {

                    //region ////////////// STATE ///////////////////////////////////////////////////////////////////////////////////////////////////////
                    String stnmfnl = "";
                    try {
                        // The state name is taken by spinner position. An empty list, or an
                        // exception while reading it, leaves the name empty.
                        if (statelist.size() > 0) {
                            int index = spinstate.getSelectedItemPosition();
                            stnmfnl = statelist.get(index).getName();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        stnmfnl = "";
                    }
                    //endregion ////////////// STATE ///////////////////////////////////////////////////////////////////////////////////////////////////////

                    //region ////////////// CITY ///////////////////////////////////////////////////////////////////////////////////////////////////////
                    String ctnmfnl = "";
                    try {
                        // The city name is resolved the same way, from citylist by spinner
                        // position.
                        if (citylist.size() > 0) {
                            int index = spincity.getSelectedItemPosition();
                            ctnmfnl = citylist.get(index).getName();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ctnmfnl = "";
                    }
                    //endregion ////////////// CITY ///////////////////////////////////////////////////////////////////////////////////////////////////////

                    String message = "Name-" + unfst + " " + unlst + "\nMobile-" + mob + "\nEmailId-" + uneml
                            + "\nAddress-" + unads + "," + ctnmfnl + "," + stnmfnl;

                    // The form closes before the message is opened. The text built above has lines
                    // Name-First Last, Mobile-..., EmailId-... and Address-address,city,state. An
                    // empty city or state leaves two commas side by side.
                    viewDialog5.dismiss();

                    try {
                        // The message is placed into the link as is and passed to Uri.parse. If no
                        // app can open it, the exception is only printed.
                        String msg22 = new String("https://api.whatsapp.com/send?phone=910000000000&text=<msg>");
                        msg22 = msg22.replaceAll("<msg>", "" + message);
                        Intent i1 = new Intent(Intent.ACTION_VIEW);
                        i1.setData(Uri.parse(msg22));
                        startActivity(i1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        rechbtnproceedcancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDialog5.dismiss();
            }
        });


        viewDialog5.show();
    }
    //endregion ///////////////////////////// NEW DEMO SCREEN ///////////////////////////////////////////////////////////////


    //region ///////////////////////////// NEW REG SCREEN ///////////////////////////////////////////////////////////////
    private void getNewRegi() {
        // Builds the self-registration form, the same way as the demo form. Its contact pick uses
        // request code 6 and fills rechedtmobile11. Proceed posts a registration command to the
        // API and shows the raw reply.
        final Dialog viewDialog5 = new Dialog(LoginActivity.this);
        viewDialog5.getWindow();
        viewDialog5.requestWindowFeature(Window.FEATURE_NO_TITLE);
        viewDialog5.setContentView(R.layout.newreg_screen);
        viewDialog5.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        try {
            viewDialog5.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            viewDialog5.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception ignored) {
        }
        viewDialog5.setCancelable(false);

        // Kept in a field for onActivityResult, the same way as the demo form's mobile field.
        rechedtmobile11 = viewDialog5.findViewById(R.id.rechedtmobile);
        final EditText rechedtamount = viewDialog5.findViewById(R.id.rechedtamount);
        Button rechbtnphbook = viewDialog5.findViewById(R.id.rechbtnphbook);
        EditText rechedtfirstname = viewDialog5.findViewById(R.id.rechedtfirstname);
        EditText rechedtlastname = viewDialog5.findViewById(R.id.rechedtlastname);
        EditText rechedtemailid = viewDialog5.findViewById(R.id.rechedtemailid);
        EditText rechedtaddress = viewDialog5.findViewById(R.id.rechedtaddress);

        final Spinner spinstate = viewDialog5.findViewById(R.id.spinstate);
        final Spinner spincity = viewDialog5.findViewById(R.id.spincity);


        Button rechbtnproceed = viewDialog5.findViewById(R.id.rechbtnproceed);
        Button rechbtnproceedcancel = viewDialog5.findViewById(R.id.rechbtnproceedcancel);

        rechedtmobile11.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        // Final copies so the anonymous click listener can read the fields.
        final EditText finalrechedtfirstname = rechedtfirstname;
        final EditText finalrechedtlastname = rechedtlastname;
        final EditText finalrechedtemailid = rechedtemailid;
        final EditText finalrechedtaddress = rechedtaddress;


        doRequestGetState(spinstate, spincity);

        rechbtnphbook.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS)) {
                    System.out.println("alll granted==============");
                    Intent intent22 = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    intent22.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(intent22, 6);
                } else {
                    System.out.println("notttt granted==============");
                    TedPermission.create()
                            .setPermissionListener(permissionlistener)
                            .setPermissions(Manifest.permission.READ_CONTACTS)
                            .check();
                }
            }
        });


        spinstate.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                try {
                    if (statelist.size() > 0) {
                        String id1 = statelist.get(position).getId();
                        System.out.println("spinner state change==" + statelist.get(position).getName());
                        doRequestGetCity(id1, spincity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });



        rechbtnproceed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String mob = rechedtmobile11.getText().toString().trim();
                String amnt = rechedtamount.getText().toString().trim();
                String unfst = finalrechedtfirstname.getText().toString().trim();
                String unlst = finalrechedtlastname.getText().toString().trim();
                String uneml3 = finalrechedtemailid.getText().toString().trim();
                final String unads = finalrechedtaddress.getText().toString().trim();

                // Checks run in order: mobile exactly 10 characters, the rechedtamount value
                // longer than one character (reported as an invalid user name), then first and
                // last name longer than one character.
                if (mob.length() != 10) {
                    Toast.makeText(LoginActivity.this, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
                } else if (amnt.length() <= 1) {
                    Toast.makeText(LoginActivity.this, "Invalid User Name.", Toast.LENGTH_LONG).show();
                } else if (unfst.length() <= 1) {
                    Toast.makeText(LoginActivity.this, "Invalid First Name", Toast.LENGTH_SHORT).show();
                } else if (unlst.length() <= 1) {
                    Toast.makeText(LoginActivity.this, "Invalid Last Name", Toast.LENGTH_SHORT).show();
                } else {

                    // Email is optional. An empty email becomes "NA", and the address is then not
                    // checked at all. With an email given, only the address is checked (longer
                    // than one character); the email gets no format check. For example, email ""
                    // and address "" pass, while email "x" and address "" fail.
                    if (uneml3.length() <= 0) {
                        uneml3 = "NA";
                    } else {
                        if (unads.length() <= 1) {
                            Toast.makeText(LoginActivity.this, "Invalid Address", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Final copies for use inside the worker thread.
                    final String unaddr = unads;

                    final String uneml4 = uneml3;


                    //region ////////////// CITY ///////////////////////////////////////////////////////////////////////////////////////////////////////
                    String ctnmfnl = "";
                    // Only the city name is sent; the selected state is not part of the posted
                    // form.
                    try {
                        if (citylist.size() > 0) {
                            int index = spincity.getSelectedItemPosition();
                            ctnmfnl = citylist.get(index).getName();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //endregion ////////////// CITY ///////////////////////////////////////////////////////////////////////////////////////////////////////

                    viewDialog5.dismiss();

                    try {
                        // Local loading dialog for this request; it shadows the shared field.
                        final Dialog progressDialog1 = new Dialog(LoginActivity.this, R.style.TransparentProgressDialogWithPngImage);
                        LayoutInflater inflater78 = LayoutInflater.from(LoginActivity.this);
                        View v78 = inflater78.inflate(R.layout.remove_border_pdialog, null);
                        progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
                        progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressDialog1.setContentView(v78);
                        WindowManager.LayoutParams wmlp22 = progressDialog1.getWindow().getAttributes();
                        wmlp22.y = getResources().getDisplayMetrics().heightPixels / 4;
                        progressDialog1.getWindow().setAttributes(wmlp22);
                        progressDialog1.setCancelable(false);
                        progressDialog1.show();


                        // Final copies of the form values for the worker thread.
                        final String finalcity = ctnmfnl;
                        final String finalamnt = amnt;
                        final String finalmob = mob;
                        final String finalfirstnm = unfst;
                        final String lastnm = unlst;
                        Thread thread = new Thread() {
                            private String res = "";

                            @Override
                            public void run() {
                                try {
                                    // Posts a RegAcDirect command with the form values, fixed
                                    // feature flags, fixed request credentials and source ANDROID.
                                    // The starting capacity of 1 only sizes the list, which grows
                                    // to hold every entry.
                                    ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>(1);
                                    postParameters.add(new BasicNameValuePair("username", finalamnt));
                                    postParameters.add(new BasicNameValuePair("firstname", finalfirstnm));
                                    postParameters.add(new BasicNameValuePair("lastname", lastnm));
                                    postParameters.add(new BasicNameValuePair("mobileno", finalmob));
                                    postParameters.add(new BasicNameValuePair("emailid", uneml4));
                                    postParameters.add(new BasicNameValuePair("address", unaddr));
                                    postParameters.add(new BasicNameValuePair("city", finalcity));
                                    postParameters.add(new BasicNameValuePair("sms", "false"));
                                    postParameters.add(new BasicNameValuePair("gprsweb", "true"));
                                    postParameters.add(new BasicNameValuePair("gprsapp", "true"));
                                    postParameters.add(new BasicNameValuePair("webaccess", "true"));
                                    postParameters.add(new BasicNameValuePair("paytransfer", "true"));
                                    postParameters.add(new BasicNameValuePair("payrevert", "false"));
                                    postParameters.add(new BasicNameValuePair("gtalk", "false"));
                                    postParameters.add(new BasicNameValuePair("smssend", "true"));
                                    postParameters.add(new BasicNameValuePair("rechargeright", "true"));
                                    postParameters.add(new BasicNameValuePair("paytransferdmr", "false"));
                                    postParameters.add(new BasicNameValuePair("payrevertdmr", "false"));
                                    postParameters.add(new BasicNameValuePair("Mob", "1234567890"));
                                    postParameters.add(new BasicNameValuePair("pin", "1234"));
                                    postParameters.add(new BasicNameValuePair("source", "ANDROID"));
                                    postParameters.add(new BasicNameValuePair("Cmd", "RegAcDirect"));
                                    String url = "https://topup.example/ReCharge/APIAndroid.aspx";
                                    // The rechedtamount value is posted under "username"; see
                                    // above.
                                    res = CustomHttpClient.executeHttpPost(url, postParameters);

                                } catch (Exception e) {
                                    // On failure the exception message becomes the reply, so the
                                    // toast shows it in place of a server message.
                                    res = e.getMessage();
                                    e.printStackTrace();
                                }

                                Bundle data = new Bundle();
                                Message msg = Message.obtain();
                                msg.what = 2;
                                data = new Bundle();
                                data.putString("text", "done");
                                msg.setData(data);
                                grpmessageHandler2.sendMessage(msg);
                            }

                            // Bound to the UI thread, as in the other request methods.
                            private Handler grpmessageHandler2 = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    if (msg.what == 2) {
                                        System.out.println("res==" + res);
                                        progressDialog1.dismiss();
                                        // The raw reply is shown whatever it says. The
                                        // registration form was already closed and does not
                                        // reopen.
                                        Toast.makeText(LoginActivity.this, "" + res, Toast.LENGTH_LONG).show();
                                    }
                                }
                            };
                        };
                        thread.start();

                    } catch (Exception e) {
                        Toast.makeText(LoginActivity.this, "Error to send edit request. Pls try again.", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }
            }

        });

        rechbtnproceedcancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDialog5.dismiss();
            }
        });


        viewDialog5.show();
    }
    //endregion ///////////////////////////// NEW REG SCREEN ///////////////////////////////////////////////////////////////


    //region ///////////////////CITY LIST/////////////////////////////////////////////////////////////////////////////////////////////
    private void doRequestGetCity(final String stateid, final Spinner cityspin) {
        // Fetches the cities of stateid using fixed request credentials and the stored device key,
        // then rebuilds citylist and gives cityspin a new CityAdapter over it. citylist is cleared
        // only when the reply arrives, so until then the spinner keeps the previous state's
        // cities.
        try {
            final Dialog progressDialog1 = new Dialog(LoginActivity.this, R.style.TransparentProgressDialogWithPngImage);
            LayoutInflater inflater78 = LayoutInflater.from(LoginActivity.this);
            View v78 = inflater78.inflate(R.layout.remove_border_pdialog, null);
            progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
            progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog1.setContentView(v78);
            WindowManager.LayoutParams wmlp22 = progressDialog1.getWindow().getAttributes();
            wmlp22.y = getResources().getDisplayMetrics().heightPixels / 4;
            progressDialog1.getWindow().setAttributes(wmlp22);
            progressDialog1.setCancelable(false);
            progressDialog1.show();

            Thread thread = new Thread() {
                private String res = "";

                @Override
                public void run() {
                    try {
                        // StateId goes in as given. The mobile and PIN placeholders get fixed
                        // values, not the user's.
                        String msg22 = new String("https://topup.example/ReCharge/AndroidApi.asmx/citylist?MobileNo=<mobile_number>&PinNo=<pinnumber>&StateId=<stid>&ApiAuthKey=<imei>");
                        msg22 = msg22.replaceAll("<pinnumber>", "1234");
                        msg22 = msg22.replaceAll("<mobile_number>", "1234567890");
                        msg22 = msg22.replaceAll("<stid>", stateid);

                        //region ////////// SET IMEI NUMBER ///////////////////////////////////////////////////////////////////////////////////////////////////////
                        String imeino = "12345678901254";
                        SharedPreferences prefsttt;
                        prefsttt = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                        imeino = (prefsttt.getString("imeiprefrence", "12345678901254"));
                        //endregion ////////// SET IMEI NUMBER ///////////////////////////////////////////////////////////////////////////////////////////////////////

                        msg22 = msg22.replaceAll("<imei>", imeino);

                        // On failure res keeps its empty start value, and the handler ends with
                        // the "City Data Not Available." toast.
                        res = CustomHttpClient.executeHttpGet(msg22);
                        System.out.println(res);
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    Bundle data = new Bundle();
                    Message msg = Message.obtain();
                    msg.what = 2;
                    data = new Bundle();
                    data.putString("text", "done");
                    msg.setData(data);
                    grpmessageHandler2.sendMessage(msg);
                }

                // Bound to the UI thread, so it can clear the shared list and set the adapter.
                private Handler grpmessageHandler2 = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 2) {

                            // Cleared even when the reply is empty or cannot be parsed. In that
                            // case the spinner keeps its previous adapter, which is backed by this
                            // same list, now empty.
                            citylist.clear();

                            if (res != null) {
                                if (!res.equals("")) {
                                    String strStatus = "", strMessage = "", strData = "";
                                    try {

                                        res = "[" + res + "]";
                                        JSONArray ja5 = null;
                                        int lenc = 0;
                                        ja5 = new JSONArray(res);
                                        lenc = ja5.length();
                                        for (int j = 0; j < lenc; j++) {
                                            JSONObject jsonChildNode = ja5.getJSONObject(j);
                                            strStatus = jsonChildNode.getString("Status");
                                            strStatus = strStatus.trim();
                                            strMessage = jsonChildNode.getString("Message").trim();
                                            strData = jsonChildNode.getString("Data").trim();
                                        }

                                        // Only a "True" status fills the list. Other statuses show
                                        // the server message and then, because the list is empty,
                                        // the "not available" toast too.
                                        if (strStatus.equalsIgnoreCase("True")) {
                                            JSONArray jar = new JSONArray(strData);
                                            for (int k = 0; k < jar.length(); k++) {
                                                MyProfileCityBean bean = new MyProfileCityBean();
                                                JSONObject jo = jar.getJSONObject(k);
                                                String satateid = jo.getString("Id");
                                                satateid = satateid.trim();
                                                String stname = jo.getString("Name");
                                                stname = stname.trim();

                                                bean.setId(satateid);
                                                bean.setName(stname);
                                                citylist.add(bean);

                                            }

                                        } else {
                                            Toast.makeText(LoginActivity.this, "Error!! " + strMessage, Toast.LENGTH_LONG).show();
                                        }


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            progressDialog1.dismiss();

                            if (citylist.size() <= 0) {
                                Toast.makeText(LoginActivity.this, "City Data Not Available.", Toast.LENGTH_LONG).show();
                            } else {
                                // A new adapter is built for each reply. It wraps citylist itself,
                                // so a later clear affects it as well.
                                CityAdapter adaptr = new CityAdapter(LoginActivity.this, R.layout.spinner, citylist);
                                cityspin.setAdapter(adaptr);
                                adaptr.notifyDataSetChanged();
                            }

                        }
                    }

                };
            };
            thread.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion ///////////////////CITY LIST/////////////////////////////////////////////////////////////////////////////////////////////


    //region ///////////////////STATE LIST/////////////////////////////////////////////////////////////////////////////////////////////
    private void doRequestGetState(final Spinner spinstate, final Spinner spincity) {
        // Loads the state list with fixed request credentials and the stored device key, rebuilds
        // statelist and gives spinstate a new StateAdapter. When a state named gujarat exists at
        // an index above 0, it is selected and its cities are requested into spincity.
        try {
            final Dialog progressDialog1 = new Dialog(LoginActivity.this, R.style.TransparentProgressDialogWithPngImage);
            LayoutInflater inflater78 = LayoutInflater.from(LoginActivity.this);
            View v78 = inflater78.inflate(R.layout.remove_border_pdialog, null);
            progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
            progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog1.setContentView(v78);
            WindowManager.LayoutParams wmlp22 = progressDialog1.getWindow().getAttributes();
            wmlp22.y = getResources().getDisplayMetrics().heightPixels / 4;
            progressDialog1.getWindow().setAttributes(wmlp22);
            progressDialog1.setCancelable(false);
            progressDialog1.show();


            Thread thread = new Thread() {
                private String res = "";

                @Override
                public void run() {
                    try {
                        //region ///////// GET STATE LIST ////////////////////////////////////////////////////////////////////////////////////////////////

                        String imeino = "12345678901254";
                        SharedPreferences prefsttt;
                        prefsttt = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                        imeino = (prefsttt.getString("imeiprefrence", "12345678901254"));

                        String msg22 = new String("https://topup.example/ReCharge/AndroidApi.asmx/statelist?MobileNo=<mobile_number>&PinNo=<pinnumber>&ApiAuthKey=<imei>");
                        // The mobile and PIN placeholders get fixed values, not the user's.
                        msg22 = msg22.replaceAll("<pinnumber>", "1234");
                        msg22 = msg22.replaceAll("<mobile_number>", "1234567890");
                        msg22 = msg22.replaceAll("<imei>", imeino);

                        res = CustomHttpClient.executeHttpGet(msg22);
                        System.out.println(res);
                        //endregion ///////// GET STATE LIST ////////////////////////////////////////////////////////////////////////////////////////////////


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Bundle data = new Bundle();
                    Message msg = Message.obtain();
                    msg.what = 2;
                    data = new Bundle();
                    data.putString("text", "done");
                    msg.setData(data);
                    grpmessageHandler2.sendMessage(msg);
                }

                private Handler grpmessageHandler2 = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 2) {

                            // Cleared as soon as the reply is handled, whatever its content.
                            statelist.clear();


                            // id and position of the "gujarat" entry, preselected once the list is loaded
                            String satateid = "";
                            int selectgjind = 0;
                            if (res != null && !res.equals("")) {
                                String strStatus = "", strMessage = "", strData = "";
                                try {

                                    res = "[" + res + "]";
                                    JSONArray ja5 = null;
                                    int lenc = 0;
                                    ja5 = new JSONArray(res);
                                    lenc = ja5.length();
                                    for (int j = 0; j < lenc; j++) {
                                        JSONObject jsonChildNode = ja5.getJSONObject(j);
                                        strStatus = jsonChildNode.getString("Status");
                                        strStatus = strStatus.trim();
                                        strMessage = jsonChildNode.getString("Message").trim();
                                        strData = jsonChildNode.getString("Data").trim();
                                    }

                                    if (strStatus.equalsIgnoreCase("True")) {
                                        JSONArray jar = new JSONArray(strData);
                                        for (int k = 0; k < jar.length(); k++) {
                                            MyProfileStateBean bean = new MyProfileStateBean();
                                            JSONObject jo = jar.getJSONObject(k);
                                            String stid = jo.getString("Id");
                                            stid = stid.trim();
                                            String stname = jo.getString("Name");
                                            stname = stname.trim();

                                            // The match ignores case and surrounding spaces, which
                                            // were trimmed above. If several names match, the last
                                            // index wins.
                                            if (stname.equalsIgnoreCase("gujarat")) {
                                                selectgjind = k;
                                                satateid = stid;
                                            }

                                            bean.setId(stid);
                                            bean.setName(stname);
                                            statelist.add(bean);

                                        }

                                    } else {
                                        Toast.makeText(LoginActivity.this, "Error!! " + strMessage, Toast.LENGTH_LONG).show();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            progressDialog1.dismiss();

                            // An empty list, from an empty reply, a parse error or a non-"True"
                            // status, only shows this toast and leaves the adapter as it was.
                            if (statelist.size() <= 0) {
                                Toast.makeText(LoginActivity.this, "State Data Not Available.", Toast.LENGTH_LONG).show();
                            } else {
                                StateAdapter adaptr = new StateAdapter(LoginActivity.this, R.layout.spinner, statelist);
                                spinstate.setAdapter(adaptr);
                                adaptr.notifyDataSetChanged();


                                // Only an index above 0 leads to the explicit selection and city
                                // request. When the match is the first row or absent, city loading
                                // relies on the selection listener the caller set on the state
                                // spinner.
                                if (selectgjind > 0) {
                                    try {
                                        spinstate.setSelection(selectgjind);
                                        String satateidfnl = satateid;

                                        doRequestGetCity(satateidfnl, spincity);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }

                        }
                    }

                };
            };
            thread.start();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    //endregion ///////////////////STATE LIST/////////////////////////////////////////////////////////////////////////////////////////////


    public class CityAdapter extends ArrayAdapter<MyProfileCityBean> {
        /**
         * Spinner adapter over city beans. The list passed in is also the adapter's backing data,
         * so changes to citylist show through it.
         */
        private Context activity;
        private List<MyProfileCityBean> data;
        LayoutInflater inflater;

        public CityAdapter(Context mainActivity, int textViewResourceId, List<MyProfileCityBean> objects) {
            super(mainActivity, textViewResourceId, objects);
            activity = mainActivity;
            data = objects;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        // This funtion called for each drop-down row
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh spinnerwhite row for each drop-down position, without reusing
            // convertView, and shows the trimmed bean name.
            View row = inflater.inflate(R.layout.spinnerwhite, parent, false);
            MyProfileCityBean tempValues = null;
            tempValues = data.get(position);
            TextView rankName22 = row.findViewById(R.id.spinnerTarget);
            rankName22.setText(tempValues.getName().trim());

            return row;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The closed spinner view comes from ArrayAdapter and is cast to TextView, so the
            // layout given to the constructor must have a TextView root. Its text becomes the
            // trimmed name, in black with 5 px vertical padding.
            TextView label = (TextView) super.getView(position, convertView, parent);
            label.setPadding(0, 5, 0, 5);
            label.setTextColor(Color.parseColor("#000000"));
            label.setText("" + data.get(position).getName().trim());
            return label;
        }
    }


    /**
     * Same structure as CityAdapter, over state beans and statelist.
     */
    public class StateAdapter extends ArrayAdapter<MyProfileStateBean> {
        private Context activity;
        private List<MyProfileStateBean> data;
        LayoutInflater inflater;

        public StateAdapter(Context mainActivity, int textViewResourceId, List<MyProfileStateBean> objects) {
            super(mainActivity, textViewResourceId, objects);
            activity = mainActivity;
            data = objects;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        // This funtion called for each drop-down row
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            View row = inflater.inflate(R.layout.spinnerwhite, parent, false);
            MyProfileStateBean tempValues = null;
            tempValues = data.get(position);
            TextView rankName22 = row.findViewById(R.id.spinnerTarget);
            rankName22.setText(tempValues.getName().trim());
            return row;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Same closed-view handling as in CityAdapter: cast to TextView, black text, trimmed
            // state name.
            TextView label = (TextView) super.getView(position, convertView, parent);
            label.setPadding(0, 5, 0, 5);
            label.setTextColor(Color.parseColor("#000000"));
            label.setText("" + data.get(position).getName().trim());
            return label;
        }
    }


    //region //////////////////// FORGET PIN ///////////////////////////////////////////////////////////////////////////////////////
    private void getPin() {
        // Shows the reset dialog, which the user cannot cancel. A 10-character mobile number sends
        // the Rstpin message with the stored device key through doRequest22, which then clears the
        // saved PIN and restarts this screen.
        final Dialog viewDialog5 = new Dialog(LoginActivity.this);
        viewDialog5.getWindow();
        viewDialog5.requestWindowFeature(Window.FEATURE_NO_TITLE);
        viewDialog5.setContentView(R.layout.resetpin);
        viewDialog5.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        try {
            viewDialog5.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            viewDialog5.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception ignored) {
        }
        viewDialog5.setCancelable(false);

        final EditText et_frgtmobile = viewDialog5.findViewById(R.id.et_frgtmobile);
        Button btn_frgtsubmit = viewDialog5.findViewById(R.id.btn_frgtsubmit);
        Button btn_frgtcancel = viewDialog5.findViewById(R.id.btn_frgtcancel);

        et_frgtmobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});


        btn_frgtsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String resetmob = et_frgtmobile.getText().toString().trim();

                // Any other length, an empty field included, is rejected with a toast and the
                // dialog stays open.
                if (resetmob.length() == 10) {
                    String str = "";
                    viewDialog5.dismiss();
                    try {
                        // The URL is the base followed by a query string holding the mobile
                        // number, the Rstpin message, ANDROID as source and the stored device key.
                        String resetpindtl = new String("https://topup.example/ReCharge/APIs.aspx?");
                        str = new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>");
                        str = str.replaceAll("<message>", "Rstpin");
                        str = str.replaceAll("<mobile_number>", resetmob);

                        String imeino = "12345678901254";
                        SharedPreferences prefsttt;
                        prefsttt = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                        imeino = (prefsttt.getString("imeiprefrence", "12345678901254"));

                        str = str.replaceAll("<imei>", imeino);
                        resetpindtl += str;

                        // Passing "rst" makes doRequest22 clear the stored PIN and restart this
                        // screen after the reply.
                        doRequest22(resetpindtl, "rst");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(LoginActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
                }
            }
        });

        btn_frgtcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDialog5.dismiss();
            }
        });

        viewDialog5.show();
    }

    /**
     * Sends a GET to the given URL on a worker thread while the shared loading dialog is shown,
     * then shows the raw reply. When fromstr is "rst", ignoring case, it also clears the saved PIN
     * and remember-me and restarts LoginActivity, whatever the reply said.
     */
    private void doRequest22(final String message, final String fromstr) throws Exception {
        progressDialog1.show();

        final String msg22 = message;

        Thread thread = new Thread() {
            private String response = "";

            @Override
            public void run() {
                try {
                    // If the call throws, response stays empty and the toast shows empty text.
                    response = CustomHttpClient.executeHttpGet(msg22);
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("error to reset pin=======");
                }

                Bundle data;
                Message msg = Message.obtain();
                msg.what = 2;
                data = new Bundle();
                data.putString("text", "done");
                msg.setData(data);
                grpmessageHandler2.sendMessage(msg);
            }

            // Bound to the UI thread, so it can show the toast and restart the activity.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog1.dismiss();
                        Toast.makeText(LoginActivity.this, response, Toast.LENGTH_LONG).show();
                        if (fromstr.equalsIgnoreCase("rst")) {
                            try {
                                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("pin", "");
                                editor.putBoolean("rememberme", false);
                                editor.apply();

                                // Finishing and restarting runs onCreate again. With remember-me
                                // now off, it shows the saved mobile number and an empty PIN.
                                LoginActivity.this.finish();
                                Intent c = new Intent(LoginActivity.this, LoginActivity.class);
                                startActivity(c);
                                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                            } catch (Exception ignored) {
                            }
                        }


                    }
                }
            };
        };
        thread.start();
    }
    //endregion //////////////////// FORGET PIN ///////////////////////////////////////////////////////////////////////////////////////


    //region //////////////////// PERMISSION DIALOG /////////////////////////////////////////////////////////////////////////////////
    private void askRequiredPermissions() {
        // Asks only when at least one of write storage, read storage or phone state is missing,
        // and only on API 23 or above; below that nothing is requested at runtime. With askagain
        // set, PermissionManager goes through showDialog before asking again, and reports the
        // outcome to result().
        if (!PermissionUtils.isGranted(LoginActivity.this, PermissionEnum.WRITE_EXTERNAL_STORAGE) ||
                !PermissionUtils.isGranted(LoginActivity.this, PermissionEnum.READ_EXTERNAL_STORAGE) ||
                !PermissionUtils.isGranted(LoginActivity.this, PermissionEnum.READ_PHONE_STATE)) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                ArrayList<PermissionEnum> list = new ArrayList<>();
                list.add(PermissionEnum.WRITE_EXTERNAL_STORAGE);
                list.add(PermissionEnum.READ_EXTERNAL_STORAGE);
                list.add(PermissionEnum.READ_PHONE_STATE);

                PermissionManager.with(this).
                        permissions(list).
                        askagain(true).
                        askagainCallback(new AskagainCallback() {
                            @Override
                            public void showRequestPermission(UserResponse response) {
                                showDialog(response);
                            }
                        }).
                        callback(this).ask();

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system result to PermissionManager so it can call result() on this activity.
        PermissionManager.handleResult(requestCode, permissions, grantResults);
        if (PermissionUtils.isGranted(LoginActivity.this, PermissionEnum.WRITE_EXTERNAL_STORAGE) &&
                PermissionUtils.isGranted(LoginActivity.this, PermissionEnum.READ_EXTERNAL_STORAGE) &&
                PermissionUtils.isGranted(LoginActivity.this, PermissionEnum.READ_PHONE_STATE)) {

        }
    }

    /**
     * Passes the user's choice back to the manager's ask-again callback: ALLOW answers true and
     * CANCEL answers false. Each button dismisses the dialog first.
     */
    private void showDialog(final AskagainCallback.UserResponse response) {
        new AlertDialog.Builder(this)
                .setTitle("Permission Request")
                .setMessage("Application really needs this permission to run all function properly, Allow this permission?")
                .setPositiveButton("ALLOW", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        response.result(true);
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        response.result(false);
                    }
                })
                .show();
    }


    @Override
    public void result(ArrayList<PermissionEnum> permissionsGranted, ArrayList<PermissionEnum> permissionsDenied, ArrayList<PermissionEnum> permissionsDeniedForever, ArrayList<PermissionEnum> permissionsAsked) {

        // True when any permission was asked in this round.
        boolean isPermamentDenied = permissionsAsked.size() != 0;

        // True when any permission was denied in this round.
        boolean allPermissionGranted = permissionsDenied.size() != 0;

        // some permissions were asked and at least one was denied
        if (isPermamentDenied && allPermissionGranted) {

            // ALLOW starts the whole request again through askRequiredPermissions, which asks only
            // if something is still missing. CANCEL just closes this dialog.
            String message = "You haven't allowed all permission requested by " + getString(R.string.app_name);
            new AlertDialog.Builder(this)
                    .setTitle("Permission Request")
                    .setMessage(message)
                    .setPositiveButton("ALLOW", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            askRequiredPermissions();
                        }
                    })
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .show();
        }
    }

    //endregion //////////////////// PERMISSION DIALOG /////////////////////////////////////////////////////////////////////////////////


    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Codes 5 and 6 come from the phonebook buttons of the demo and registration dialogs.
        // Other codes and picks that were not completed are ignored.
        if (reqCode == 6 || reqCode == 5) {
            if (resultCode == RESULT_OK) {
                try {
                    Uri contactData = data.getData();
                    // Queries only the phone DATA column of the picked contact.
                    Cursor c22 = getContentResolver().query(contactData, new String[]{ContactsContract.CommonDataKinds.Phone.DATA}, null, null, null);

                    // moveToNext on a new cursor moves to its first row. A null cursor or an empty
                    // result leaves the fields unchanged.
                    if (c22 != null && c22.moveToNext()) {

                        String phone1 = c22.getString(0);
                        phone1 = phone1.trim();

                        System.out.println("phone1=" + phone1);

                        // Strips every non-digit and, when more than 10 digits remain, keeps the
                        // last 10. For example, "+12 34567 89012" becomes "123456789012", which
                        // has 12 digits, so the first 2 are dropped, giving "3456789012". With
                        // fewer than 10 digits nothing is filled in.
                        String phone2 = phone1.replaceAll("[\\D]", "");
                        phone2 = phone2.trim();

                        System.out.println("phone2=" + phone2);

                        if (phone2.length() >= 10) {


                            if (phone2.length() > 10) {
                                int hsize = phone2.length() - 10;
                                phone2 = phone2.substring(hsize);
                            }

                            // Code 6 fills the registration field and 5 the demo field. Each
                            // refers to the field set when that dialog was last opened.
                            if (reqCode == 6) {
                                rechedtmobile11.setText("" + phone2);
                            } else {
                                rechedtmobile22.setText("" + phone2);
                            }

                        } else {
                            System.out.println("else phone1 length small");
                        }


                    }

                    // The cursor is closed whether or not a row was read.
                    if (c22 != null) {
                        c22.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Used by both phonebook buttons when READ_CONTACTS is missing. Both callbacks only log, so
     * the picker does not open by itself after a grant.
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


    /**
     * Appends "Privacy Policy" and makes only those last 14 characters clickable. A click finishes
     * the login screen and opens WebViewActivity. LinkMovementMethod is what lets a ClickableSpan
     * inside a TextView receive taps.
     */
    private void customTextView(TextView view) {
        SpannableStringBuilder spanTxt = new SpannableStringBuilder(
                "By clicking on Login Button, You accept our ");
        spanTxt.append("Privacy Policy");
        spanTxt.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LoginActivity.this.finish();
                startActivity(new Intent(LoginActivity.this, WebViewActivity.class));
            }
        }, spanTxt.length() - "Privacy Policy".length(), spanTxt.length(), 0);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(spanTxt, TextView.BufferType.SPANNABLE);
    }


    /**
     * Sends the token registration GET in the background. doInBackground returns the reply, or
     * null after logging a failure, and onPostExecute only logs it, so nothing on screen depends
     * on the outcome.
     */
    private class sendTokenDetails extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... argum) {

            try {

                // Only the first argument is used; loginMethod passes exactly one URL.
                return CustomHttpClient.executeHttpGet(argum[0]);

            } catch (Exception e) {
                Log.e("fcmlogin", "fcm id get loginscreen Error :  " + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String args) {
            super.onPostExecute(args);
            try {

                // The reply, or null after a failure, is written to the log and nothing else.
                Log.e("fcmlogin", "response : " + args);
            } catch (Exception e) {
                Log.e("fcmlogin", "fcm response Error :  " + e);
            }
        }
    }
}
