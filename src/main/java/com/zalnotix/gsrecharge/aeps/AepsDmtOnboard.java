/*
 * Sends an onboarding form for the agent mobile saved as aepsvalimob. Name, email, PAN, date of
 * birth, shop, address and pincode are checked on the device, packed with the stored login values
 * into POST parameters and posted to AppUtils.AEPS_onboardUser on a worker thread. The reply's
 * Message is shown as a toast, and a Status of True returns to AepsDmtValidate. The back arrow and
 * the back key also go there.
 */
package com.zalnotix.gsrecharge.aeps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnotix.gsrecharge.AppUtils;
import com.zalnotix.gsrecharge.CustomHttpClient;
import com.zalnotix.gsrecharge.Screens;
import com.zalnotix.gsrecharge.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class AepsDmtOnboard extends Activity {
	private ImageView imageViewback;
	private EditText edtname, edtemail, edtpan, edtdob, edtshop, edtaddress, edtpincode;
	private Dialog progressDialog1;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aepsdmtonboard_screen);

		imageViewback=(ImageView)findViewById(R.id.imageViewback);
		TextView txtagentmobile = (TextView)findViewById(R.id.txtagentmobile);
		edtname = (EditText)findViewById(R.id.edtname);
		edtemail = (EditText)findViewById(R.id.edtemail);
		edtpan = (EditText)findViewById(R.id.edtpan);
		edtdob = (EditText)findViewById(R.id.edtdob);
		edtshop = (EditText)findViewById(R.id.edtshop);
		edtaddress = (EditText)findViewById(R.id.edtaddress);
		edtpincode = (EditText)findViewById(R.id.edtpincode);
		Button btnonboard = (Button)findViewById(R.id.btnonboard);

		// Built once and reused for every submit; Screens.progress makes it not cancelable, so it
		// stays up until the handler dismisses it.
		progressDialog1 = Screens.progress(this);

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AepsDmtOnboard.this);
		// These statics feed the MobileNo and PinNo parameters at submit time, so they must be set
		// here first.
		AppUtils.RECHARGE_REQUEST_MOBILENO = sp.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = sp.getString("pin", "");
		txtagentmobile.setText("Agent Mobile No: " + sp.getString("aepsvalimob", ""));

		btnonboard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String name = edtname.getText().toString().trim();
				String email = edtemail.getText().toString().trim();
				String pan = edtpan.getText().toString().trim();
				String dob = edtdob.getText().toString().trim();
				String shop = edtshop.getText().toString().trim();
				String address = edtaddress.getText().toString().trim();
				String pincode = edtpincode.getText().toString().trim();
				// Checks stop at the first failure. The name must be non-empty, the email must
				// contain '@' and the PAN must be exactly 10 characters. Date of birth, shop and
				// address must be non-empty, and the pincode must be exactly 6 characters. Nothing
				// beyond these lengths and the '@' is checked.
				if (name.length() <= 0) {
					Toast.makeText(AepsDmtOnboard.this, "Invalid Name.", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!email.contains("@")) {
					Toast.makeText(AepsDmtOnboard.this, "Invalid Email.", Toast.LENGTH_SHORT).show();
					return;
				}
				if (pan.length() != 10) {
					Toast.makeText(AepsDmtOnboard.this, "Invalid PAN Number.", Toast.LENGTH_SHORT).show();
					return;
				}
				if (dob.length() <= 0 || shop.length() <= 0 || address.length() <= 0) {
					Toast.makeText(AepsDmtOnboard.this, "Please fill all the details.", Toast.LENGTH_SHORT).show();
					return;
				}
				if (pincode.length() != 6) {
					Toast.makeText(AepsDmtOnboard.this, "Invalid Pincode.", Toast.LENGTH_SHORT).show();
					return;
				}
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AepsDmtOnboard.this);
				final ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				postParameters.add(new BasicNameValuePair("MobileNo", AppUtils.RECHARGE_REQUEST_MOBILENO));
				postParameters.add(new BasicNameValuePair("PinNo", AppUtils.RECHARGE_REQUEST_PIN));
				// The stored device key goes out as ApiAuthKey, with the same fixed fallback the
				// other requests use.
				postParameters.add(new BasicNameValuePair("ApiAuthKey", sp.getString("imeiprefrence", "12345678901254")));
				postParameters.add(new BasicNameValuePair("MobileNumber", sp.getString("aepsvalimob", "")));
				postParameters.add(new BasicNameValuePair("Name", name));
				postParameters.add(new BasicNameValuePair("Email", email));
				postParameters.add(new BasicNameValuePair("PanNo", pan));
				postParameters.add(new BasicNameValuePair("DOB", dob));
				postParameters.add(new BasicNameValuePair("ShopName", shop));
				postParameters.add(new BasicNameValuePair("Address", address));
				postParameters.add(new BasicNameValuePair("Pincode", pincode));
				doRequest(postParameters);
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

	private void doRequest(final ArrayList<NameValuePair> postParameters) {
		progressDialog1.show();
		new Thread() {
			String res = "";
			// Field initialisers run when the Thread is constructed, which happens on the main
			// thread inside onClick. This Handler therefore binds to the main looper, and
			// handleMessage runs on the UI thread even though the worker sends the message.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					if (grpmsg2.what == 2) {
						progressDialog1.dismiss();
						String status = "", msg = "";
						try {
							// Wrapping the reply in brackets lets a single JSON object parse as a
							// one-element array. An empty or non-JSON reply throws here, which
							// leaves status empty, so the screen stays open.
							JSONArray jsonarray = new JSONArray("[" + res + "]");
							JSONObject jsonobject = jsonarray.getJSONObject(0);
							status = jsonobject.getString("Status").trim();
							msg = jsonobject.getString("Message").trim();
						} catch (Exception e) {
							msg = "Error to get response.";
						}
						Toast.makeText(AepsDmtOnboard.this, msg, Toast.LENGTH_LONG).show();
						// Only a case-insensitive "True" closes the form; any other status,
						// including the error case, keeps the entered details for another try.
						if (status.equalsIgnoreCase("True")) {
							backHome();
						}
					}
				}
			};

			public void run() {
				try {
					res = CustomHttpClient.executeHttpPost(AppUtils.AEPS_onboardUser, postParameters);
				} catch (Exception e) {
					// A failed post becomes an empty reply, which the handler reports as "Error to
					// get response."
					res = "";
					e.printStackTrace();
				}
				// Message.obtain takes a message from the shared pool; 2 is the only what value
				// the handler acts on.
				Message messgae = Message.obtain();
				messgae.what = 2;
				grpmessageHandler2.sendMessage(messgae);
			}
		}.start();
	}

	public void onBackPressed()
	{
		backHome();
	}

	private void backHome()
	{
		// Calling finish before starting AepsDmtValidate keeps this form off the back stack.
		finish();
		Intent newint = new Intent(AepsDmtOnboard.this,AepsDmtValidate.class);
		startActivity(newint);
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}
}
