/*
 * Creates a user under the logged-in account. onCreate copies the stored mobile and PIN into
 * AppUtils statics. The button handler checks the entered name and mobile, fills the
 * CREATEUSER_URL template and sends it through Screens.fetch. The reply's Message is then shown,
 * and the fields are cleared only on a True Status.
 */
package com.zalnotix.gsrecharge;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

// Adds a user under the logged-in user (CreateUser); the portal gives it the next role down.
public class CreateDownlineActivity extends Activity {
	private ImageView imageViewback;
	private EditText edtusername,edtusermobile;
	private Button btncreate;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.createdownline_screen);

		imageViewback=(ImageView)findViewById(R.id.imageViewback);
		edtusername=(EditText)findViewById(R.id.edtusername);
		edtusermobile=(EditText)findViewById(R.id.edtusermobile);
		btncreate=(Button)findViewById(R.id.btncreate);

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(CreateDownlineActivity.this);
		// The URL below reads the credentials from these statics, so they are refreshed from
		// preferences each time the screen opens.
		AppUtils.RECHARGE_REQUEST_MOBILENO = pref.getString("username","");
		AppUtils.RECHARGE_REQUEST_PIN = pref.getString("pin","");

		imageViewback.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				Screens.backHome(CreateDownlineActivity.this);
			}
		});

		btncreate.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				String uname=edtusername.getText().toString().trim();
				String umob=edtusermobile.getText().toString().trim();

				// A name must have at least two characters and a mobile exactly ten. Only the
				// mobile's length is checked, not its content.
				if(uname.length()<=1)
				{
					Toast.makeText(CreateDownlineActivity.this,"Invalid User Name.",Toast.LENGTH_LONG).show();
				}
				else if(umob.length()!=10)
				{
					Toast.makeText(CreateDownlineActivity.this,"Invalid Mobile Number.",Toast.LENGTH_LONG).show();
				}
				else
				{
					String url = AppUtils.CREATEUSER_URL_PARAMETERS;
					url = url.replaceAll("<mob>", Uri.encode(AppUtils.RECHARGE_REQUEST_MOBILENO));
					url = url.replaceAll("<pin>", Uri.encode(AppUtils.RECHARGE_REQUEST_PIN));
					// <pid> is sent empty and <pmob> repeats the caller's own mobile. Every
					// substituted value is Uri-encoded first.
					url = url.replaceAll("<pid>", "");
					url = url.replaceAll("<pmob>", Uri.encode(AppUtils.RECHARGE_REQUEST_MOBILENO));
					url = url.replaceAll("<uname>", Uri.encode(uname));
					url = url.replaceAll("<umob>", Uri.encode(umob));
					url = url.replaceAll("<imei>", Uri.encode(PreferenceManager.getDefaultSharedPreferences(CreateDownlineActivity.this).getString("imeiprefrence", "12345678901254")));
					doRequest(url);
				}
			}
		});
	}

	private void doRequest(final String url)
	{
		Screens.fetch(CreateDownlineActivity.this, url, new Screens.Reply()
		{
			public void done(String res)
			{
				try
				{
					// The reply is a single object wrapped into a one-element array. A reply
					// lacking Status or Message throws, and the catch then toasts a generic error
					// instead of showing the dialog.
					JSONArray arr = new JSONArray("[" + res + "]");
					JSONObject obj = arr.getJSONObject(0);
					String Status = obj.getString("Status").trim();
					String Msg = obj.getString("Message").trim();
					if(Status.equalsIgnoreCase("True"))
					{
						edtusername.setText("");
						edtusermobile.setText("");
					}
					Screens.info(CreateDownlineActivity.this, Msg);
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Toast.makeText(CreateDownlineActivity.this,"Error in sending request.",Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	public void onBackPressed()
	{
		Screens.backHome(CreateDownlineActivity.this);
	}
}
