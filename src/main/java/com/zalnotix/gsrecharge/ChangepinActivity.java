/*
 * Changes the user's PIN. The button handler checks the entered PINs against each other and
 * against the stored PIN. doRequestChangePin then runs a worker thread that reads the profile with
 * the current PIN and resends it through the profile update with the new PIN. The thread leaves
 * the reply in a shared field and posts message 2 to a handler that parses it. Only a True Status
 * saves the new PIN to preferences and to AppUtils.RECHARGE_REQUEST_PIN.
 */
package com.zalnotix.gsrecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;

public class ChangepinActivity extends Activity {
	private ImageView imageViewback;
	private EditText edtoldpin,edtnewpin,edtconfirmpin;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepin_screen);

		imageViewback=(ImageView)findViewById(R.id.imageViewback);
		edtoldpin=(EditText)findViewById(R.id.edtoldpin);
		edtnewpin=(EditText)findViewById(R.id.edtnewpin);
		edtconfirmpin=(EditText)findViewById(R.id.edtconfirmpin);
		Button btnchangepin=(Button)findViewById(R.id.btnchangepin);

		imageViewback.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				Screens.backHome(ChangepinActivity.this);
			}
		});

		btnchangepin.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				String oldpin=edtoldpin.getText().toString().trim();
				String newpin=edtnewpin.getText().toString().trim();
				String confirmpin=edtconfirmpin.getText().toString().trim();
				// The checks run in order and stop at the first failure. The old PIN is compared
				// locally with the saved one, and a new PIN equal to the old one is accepted.
				String storedpin=PreferenceManager.getDefaultSharedPreferences(ChangepinActivity.this).getString("pin", "");
				if(oldpin.length()<=0)
				{
					Toast.makeText(ChangepinActivity.this, "Old PIN field is blank.", Toast.LENGTH_LONG).show();
				}
				else if(!oldpin.equals(storedpin))
				{
					Toast.makeText(ChangepinActivity.this, "Invalid Old PIN.", Toast.LENGTH_LONG).show();
				}
				else if(newpin.length()<=0)
				{
					Toast.makeText(ChangepinActivity.this, "New PIN field is blank.", Toast.LENGTH_LONG).show();
				}
				else if(!newpin.equals(confirmpin))
				{
					Toast.makeText(ChangepinActivity.this, "New PIN and Confirm PIN do not match.", Toast.LENGTH_LONG).show();
				}
				else
				{
					doRequestChangePin(newpin);
				}
			}
		});
	}

	// the portal changes the PIN through UpdateUserInfo, so the profile is read first and sent back with the new PIN
	private void doRequestChangePin(final String newpin)
	{
		final Dialog progressDialog = Screens.progress(ChangepinActivity.this);
		progressDialog.show();

		SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(ChangepinActivity.this);
		final String mob=prefs.getString("username", "");
		final String pin=prefs.getString("pin", "");
		// Credentials are read once before the thread starts, so both requests authenticate with
		// the PIN saved at this moment.
		final String imei=prefs.getString("imeiprefrence", "12345678901254");

		Thread t = new Thread(){
			String res="";

			// The Handler is built in a field initializer, which runs when the Thread object is
			// constructed on the calling UI thread. It therefore binds to that thread's looper, so
			// handleMessage can safely touch the dialog and the EditTexts.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(msg.what == 2) {
						progressDialog.dismiss();
						String Status="",Message="Error in sending request.";
						try
						{
							// The reply is one JSON object, and wrapping it in brackets makes a
							// one-element array. An empty res, left when the update step threw,
							// becomes "[]". The loop then never runs, Status stays "" and the
							// default error message is shown.
							res="["+res+"]";
							JSONArray arr=new JSONArray(res);
							for(int i=0;i<arr.length();i++){
								JSONObject obj=arr.getJSONObject(i);
								Status = obj.getString("Status").trim();
								Message = obj.getString("Message").trim();
							}
						}
						catch(Exception e)
						{
							e.printStackTrace();
							Message = "Error in sending request.";
						}
						// Only a True Status persists the PIN, both in preferences and in the
						// static read by other screens' commands, so the two stay in step. The
						// message is shown whatever the outcome.
						if(Status.equalsIgnoreCase("True"))
						{
							SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ChangepinActivity.this).edit();
							editor.putString("pin", newpin);
							editor.commit();
							AppUtils.RECHARGE_REQUEST_PIN = newpin;
							edtoldpin.setText("");
							edtnewpin.setText("");
							edtconfirmpin.setText("");
						}
						Screens.info(ChangepinActivity.this, Message);
					}
				}
			};

			public void run() {
				try {
					String fnlurl=AppUtils.GETMYPROFILE_URL_PARAMETERS;
					fnlurl=fnlurl.replaceAll("<mobile_number>", mob);
					fnlurl=fnlurl.replaceAll("<pinnumber>", pin);
					fnlurl=fnlurl.replaceAll("<imei>", imei);
					res=CustomHttpClient.executeHttpGet(fnlurl);

					// If the profile read is refused, res keeps that reply, and its Status and
					// Message reach the handler unchanged. An unparseable reply throws to the
					// catch below.
					JSONObject obj=new JSONArray("["+res+"]").getJSONObject(0);
					if(obj.getString("Status").trim().equalsIgnoreCase("True"))
					{
						// the update's reply alone decides
						res="";
						JSONObject jo=new JSONArray(obj.getString("Data")).getJSONObject(0);
						String updurl=AppUtils.UPDATEMYPROFILE_URL_PARAMETERS;
						updurl=updurl.replaceAll("<mobile_number>", mob);
						updurl=updurl.replaceAll("<pinnumber>", pin);
						updurl=updurl.replaceAll("<imei>", imei);
						updurl=updurl.replaceAll("<usrnm>", URLEncoder.encode(jo.getString("UserName").trim()));
						updurl=updurl.replaceAll("<usrmob>", mob);
						updurl=updurl.replaceAll("<usrfirstnm>", URLEncoder.encode(jo.getString("FirstName").trim()));
						updurl=updurl.replaceAll("<usrlastnm>", URLEncoder.encode(jo.getString("LastName").trim()));
						updurl=updurl.replaceAll("<email>", URLEncoder.encode(jo.getString("Email").trim()));
						// Only <usrpin> takes the new PIN. <pinnumber> keeps the current one to
						// authenticate the call, and every other profile field is sent back
						// exactly as it was read.
						updurl=updurl.replaceAll("<usrpin>", newpin);
						updurl=updurl.replaceAll("<usraddress>", URLEncoder.encode(jo.getString("Address").trim()));
						updurl=updurl.replaceAll("<usrcompany>", URLEncoder.encode(jo.getString("CompanyName").trim()));
						updurl=updurl.replaceAll("<usraadhaar>", URLEncoder.encode(jo.getString("AddharNo").trim()));
						updurl=updurl.replaceAll("<usrpan>", URLEncoder.encode(jo.getString("PanNo").trim()));
						updurl=updurl.replaceAll("<usrgst>", URLEncoder.encode(jo.getString("GSTNo").trim()));
						updurl=updurl.replaceAll("<stid>", jo.getString("StateId").trim());
						updurl=updurl.replaceAll("<ctid>", jo.getString("CityId").trim());
						res=CustomHttpClient.executeHttpGet(updurl);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent on every path, including after an exception, so the progress dialog is
				// always dismissed.
				Message msg = Message.obtain();
				msg.what = 2;
				grpmessageHandler2.sendMessage(msg);
			}
		};
		t.start();
	}


	public void onBackPressed()
	{
		Screens.backHome(ChangepinActivity.this);
	}
}
