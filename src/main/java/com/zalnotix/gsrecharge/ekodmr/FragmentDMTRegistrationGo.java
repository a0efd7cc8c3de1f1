/*
 * Collects a money-transfer customer's name, address, pincode and date of birth, checks a few of
 * them, and registers the customer in two server steps. onCreate loads the user's credentials into
 * the shared AppUtils fields and the customer number into valimob; the register button sends the
 * first request, and a successful reply opens otpDialog, whose buttons send verify or resend
 * through the same doRequest. doRequest runs the HTTP call on a worker thread and branches on the
 * what code once the reply is back on the main thread. Back returns to the validation screen.
 */
package com.zalnotix.gsrecharge.ekodmr;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnotix.gsrecharge.AppUtils;
import com.zalnotix.gsrecharge.CustomHttpClient;
import com.zalnotix.gsrecharge.R;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers the customer whose number FragmentDMTValidateGo stored in "valimob": the details go with
 * Register_Cust_DMT, then the customer's OTP with RegisterOTP_Cust_DMT (or ResendOTP_DMT); on success
 * the beneficiary screen opens.
 */
public class FragmentDMTRegistrationGo extends Activity {
	private ImageView imageViewback;
	private Context contreg;
	private EditText edtname, edtline, edtarea, edtcity, edtdistrict, edtstate, edtpincode, edtdob;
	/**
	 * Set by otpDialog and closed by a successful verify reply; each successful register reply
	 * builds a new dialog and replaces this reference.
	 */
	private Dialog viewDialog112;
	/**
	 * Stays empty when the preference is missing, and the empty number then goes into every
	 * request URL.
	 */
	private String valimob = "";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dmtregistrationgo_screen);
		contreg = this;

		imageViewback=(ImageView)findViewById(R.id.imageViewback);
		TextView txtcustmobile = (TextView) findViewById(R.id.txtcustmobile);
		edtname = (EditText) findViewById(R.id.dmtedtregname);
		edtline = (EditText) findViewById(R.id.dmtedtregline);
		edtarea = (EditText) findViewById(R.id.dmtedtregarea);
		edtcity = (EditText) findViewById(R.id.dmtedtregcity);
		edtdistrict = (EditText) findViewById(R.id.dmtedtregdistrict);
		edtstate = (EditText) findViewById(R.id.dmtedtregstate);
		edtpincode = (EditText) findViewById(R.id.dmtedtregpincode);
		edtdob = (EditText) findViewById(R.id.dmtedtregdob);
		Button dmtbtnregister = (Button) findViewById(R.id.dmtbtnregister);

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(contreg);
		AppUtils.RECHARGE_REQUEST_MOBILENO = sp.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = sp.getString("pin", "");
		valimob = sp.getString("valimob", "");
		txtcustmobile.setText("Customer Mobile No : " + valimob);

		dmtbtnregister.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String name = edtname.getText().toString().trim();
				String line = edtline.getText().toString().trim();
				String pincode = edtpincode.getText().toString().trim();
				String dob = edtdob.getText().toString().trim();
				// Only name, address line, pincode and date of birth are checked; area, city,
				// district and state may be empty. A name needs at least two characters and the
				// pincode exactly six characters of any kind, so "12345a" passes.
				if (name.length() <= 1) {
					Toast.makeText(contreg, "Invalid Name.", Toast.LENGTH_SHORT).show();
					return;
				}
				if (line.length() <= 0) {
					Toast.makeText(contreg, "Invalid Address.", Toast.LENGTH_SHORT).show();
					return;
				}
				if (pincode.length() != 6) {
					Toast.makeText(contreg, "Invalid Pincode.", Toast.LENGTH_SHORT).show();
					return;
				}
				if (dob.length() <= 0) {
					Toast.makeText(contreg, "Invalid Date of Birth.", Toast.LENGTH_SHORT).show();
					return;
				}
				// User-typed fields are URL-encoded before substitution; mobile, pin and valimob
				// go in as stored, and the imei falls back to a fixed default when absent.
				String url = AppUtils.Register_Cust_DMT.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
						.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
						.replaceAll("<validation_mobileno>", valimob)
						.replaceAll("<flname>", URLEncoder.encode(name))
						.replaceAll("<aaa>", URLEncoder.encode(edtarea.getText().toString().trim()))
						.replaceAll("<ccc>", URLEncoder.encode(edtcity.getText().toString().trim()))
						.replaceAll("<ddd>", URLEncoder.encode(edtdistrict.getText().toString().trim()))
						.replaceAll("<lll>", URLEncoder.encode(line))
						.replaceAll("<ppp>", URLEncoder.encode(pincode))
						.replaceAll("<sss>", URLEncoder.encode(edtstate.getText().toString().trim()))
						.replaceAll("<dob>", URLEncoder.encode(dob))
						.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(contreg).getString("imeiprefrence", "12345678901254"));
				doRequest(url, 1);
			}
		});

		imageViewback.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				backHome();
			}
		});
	}

	public void onBackPressed()
	{
		backHome();
	}

	private void backHome()
	{
		// This screen is finished before FragmentDMTValidateGo starts, so back from there does not
		// return here; the slide animation applies because it follows startActivity.
		finish();
		Intent newint = new Intent(FragmentDMTRegistrationGo.this,FragmentDMTValidateGo.class);
		startActivity(newint);
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}

	/** The otp dialog: Verify sends the OTP with the register reply's OTPRefId, Resend asks for a new one. */
	private void otpDialog(final String otprefid) {
		viewDialog112 = new Dialog(contreg);
		viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// requestWindowFeature has to come before setContentView, or the platform throws.
		viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View customView = ((LayoutInflater) contreg.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.otp, null);
		viewDialog112.setContentView(customView);
		// Not cancelable, so the back key and outside taps leave it open; only Cancel or a
		// successful verify closes it.
		viewDialog112.setCancelable(false);
		viewDialog112.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		try {
			viewDialog112.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// Styling is best-effort; a failure here is ignored and the dialog still shows.
			viewDialog112.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		} catch (Exception e) {
		}
		viewDialog112.show();

		final EditText edtotp = (EditText) customView.findViewById(R.id.edtotp);
		Button btnotpsend = (Button) customView.findViewById(R.id.btnotpsend);
		Button btnotpsendresend = (Button) customView.findViewById(R.id.btnotpsendresend);
		Button btnotpcancel = (Button) customView.findViewById(R.id.btnotpcancel);

		btnotpsend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String otp = edtotp.getText().toString().trim();
				if (otp.length() <= 0) {
					Toast.makeText(contreg, "Incorrect OTP.", Toast.LENGTH_LONG).show();
					return;
				}
				String url = AppUtils.RegisterOTP_Cust_DMT.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
						.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
						.replaceAll("<validation_mobileno>", valimob)
						.replaceAll("<otp>", URLEncoder.encode(otp))
						.replaceAll("<orfid>", URLEncoder.encode(otprefid))
						.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(contreg).getString("imeiprefrence", "12345678901254"));
				doRequest(url, 2);
			}
		});
		btnotpsendresend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String url = AppUtils.ResendOTP_DMT.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
						.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
						.replaceAll("<validation_mobileno>", valimob)
						.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(contreg).getString("imeiprefrence", "12345678901254"));
				// A resend reply falls through to the generic branch: its inner Message is toasted
				// and the dialog stays open for the new OTP.
				doRequest(url, 3);
			}
		});
		btnotpcancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				viewDialog112.dismiss();
			}
		});
	}

	/** what: 1 register, 2 verify the OTP, 3 resend the OTP. Replies are Status/Message/Data{Status,Message,OTPRefId}. */
	private void doRequest(final String url, final int what) {
		// Created before the thread starts and dismissed in the handler whatever the outcome.
		final ProgressDialog progressDialog = ProgressDialog.show(contreg, "Sending Request!!!", "Please Wait...");

		new Thread() {
			String res = "";

			public void run() {
				try {
					res = CustomHttpClient.executeHttpGet(url);
				} catch (Exception e) {
					// A failed request leaves res empty, which the handler turns into "Error to
					// get response.".
					res = "";
					e.printStackTrace();
				}
				System.out.println("res==" + res);
				Message msg = Message.obtain();
				msg.what = what;
				grpmessageHandler2.sendMessage(msg);
			}

			// The Handler is a field of the thread object, which is constructed on the calling UI
			// thread, so it binds to the main looper and handleMessage runs where views, toasts
			// and dialogs may be touched.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					progressDialog.dismiss();

					String Status = "", Message = "", Data = "";
					String Status_b = "", Message_b = "", OTPRefId = "";
					try {
						// The reply is wrapped as a one-element array; an empty res gives "[]",
						// the loop does nothing and Status stays empty. Data is read as text and
						// parsed the same way to get the inner Status, Message and optional
						// OTPRefId.
						JSONArray jArrRoot = new JSONArray("[" + res + "]");
						for (int i = 0; i < jArrRoot.length(); i++) {
							JSONObject json = jArrRoot.getJSONObject(i);
							Status = json.getString("Status").trim();
							Message = json.getString("Message").trim();
							Data = json.getString("Data").trim();
						}
						if (Status.equalsIgnoreCase("True")) {
							JSONArray jArrRoot2 = new JSONArray("[" + Data + "]");
							for (int i2 = 0; i2 < jArrRoot2.length(); i2++) {
								JSONObject json2 = jArrRoot2.getJSONObject(i2);
								Status_b = json2.getString("Status").trim();
								Message_b = json2.getString("Message").trim();
								if (json2.has("OTPRefId")) OTPRefId = json2.getString("OTPRefId").trim();
							}
						}
					} catch (Exception e) {
						// Any parse failure, including a missing key inside Data after the outer
						// Status was True, clears Status so the generic error toast shows.
						Status = "";
					}

					// Example: outer True with inner False on a register shows the inner Message
					// and no OTP dialog; outer False shows the outer Message instead.
					if (Status.equalsIgnoreCase("True")) {
						if (Status_b.equalsIgnoreCase("True") && grpmsg2.what == 1) {
							otpDialog(OTPRefId);
						} else if (Status_b.equalsIgnoreCase("True") && grpmsg2.what == 2) {
							Toast.makeText(contreg, "" + Message_b, Toast.LENGTH_LONG).show();
							viewDialog112.dismiss();
							// Finishing before the new screen starts means back from the
							// beneficiary list does not return to registration.
							FragmentDMTRegistrationGo.this.finish();
							Intent i = new Intent(FragmentDMTRegistrationGo.this, FragmentDMTBenifiListGo.class);
							startActivity(i);
						} else {
							Toast.makeText(contreg, "" + Message_b, Toast.LENGTH_LONG).show();
						}
					} else if (Status.equalsIgnoreCase("False")) {
						Toast.makeText(contreg, "" + Message, Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(contreg, "Error to get response.", Toast.LENGTH_LONG).show();
					}
				}
			};
		}.start();
	}
}
