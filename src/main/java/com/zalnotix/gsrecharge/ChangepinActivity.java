package com.zalnotix.gsrecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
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
				Dashboards.backHome(ChangepinActivity.this);
			}
		});

		btnchangepin.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				String oldpin=edtoldpin.getText().toString().trim();
				String newpin=edtnewpin.getText().toString().trim();
				String confirmpin=edtconfirmpin.getText().toString().trim();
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
		final Dialog progressDialog = Progress.dialog(ChangepinActivity.this);
		progressDialog.show();

		SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(ChangepinActivity.this);
		final String mob=prefs.getString("username", "");
		final String pin=prefs.getString("pin", "");
		final String imei=prefs.getString("imeiprefrence", "12345678901254");

		Thread t = new Thread(){
			String res="";

			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(msg.what == 2) {
						progressDialog.dismiss();
						String Status="",Message="Error in sending request.";
						try
						{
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
						getInfoDialog(Message);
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
				Message msg = Message.obtain();
				msg.what = 2;
				grpmessageHandler2.sendMessage(msg);
			}
		};
		t.start();
	}

	private void getInfoDialog(String ms) {
		final Dialog dialog = new Dialog(this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		try
		{
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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

	public void onBackPressed()
	{
		Dashboards.backHome(ChangepinActivity.this);
	}
}
