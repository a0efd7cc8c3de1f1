/*
 * Collects a downline mobile, an amount and the PIN, checks them on the device and sends them as
 * one command message through Screens.command, which shows the portal's reply. onCreate first
 * copies the stored username and pin into AppUtils' static request fields, which the check and
 * Screens.command read later. Subclasses change only layout() and command(), as PayrevertActivity
 * does for the revert command, so their layouts must carry the same view ids.
 */
package com.zalnotix.gsrecharge;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

// Moves balance to a downline user (mobile from the caller's "paymobile", or typed).
public class PaytransferActivity extends Activity {
	private ImageView imageViewback;
	private EditText edtpaymobile,edtpayamount,edtpaypin;
	private Button btnpaysubmit;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout());

		imageViewback=(ImageView)findViewById(R.id.imageViewback);
		edtpaymobile=(EditText)findViewById(R.id.edtpaymobile);
		edtpayamount=(EditText)findViewById(R.id.edtpayamount);
		edtpaypin=(EditText)findViewById(R.id.edtpaypin);
		btnpaysubmit=(Button)findViewById(R.id.btnpaysubmit);

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(PaytransferActivity.this);
		// These statics must be set before any submit: the PIN check below and the mobile number
		// that Screens.command puts in the URL both come from them.
		AppUtils.RECHARGE_REQUEST_MOBILENO = pref.getString("username","");
		AppUtils.RECHARGE_REQUEST_PIN = pref.getString("pin","");

		Bundle extras = getIntent().getExtras();
		if(extras!=null && extras.getString("paymobile")!=null)
		{
			edtpaymobile.setText(extras.getString("paymobile"));
		}

		imageViewback.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				Screens.backHome(PaytransferActivity.this);
			}
		});

		btnpaysubmit.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				String mobile=edtpaymobile.getText().toString().trim();
				String amount=edtpayamount.getText().toString().trim();
				String pin=edtpaypin.getText().toString().trim();

				// Checks run in order and stop at the first failure: exactly 10 characters of
				// mobile, then a non-empty amount, then a PIN equal to the stored one.
				if(mobile.length()!=10)
				{
					Toast.makeText(PaytransferActivity.this,"Invalid Mobile Number.",Toast.LENGTH_LONG).show();
				}
				else if(amount.length()<=0)
				{
					Toast.makeText(PaytransferActivity.this,"Invalid Amount.",Toast.LENGTH_LONG).show();
				}
				else if(!pin.equals(AppUtils.RECHARGE_REQUEST_PIN))
				{
					Toast.makeText(PaytransferActivity.this,"Invalid PIN.",Toast.LENGTH_LONG).show();
				}
				else
				{
					// Amount and PIN are cleared before sending, so the same transfer cannot go
					// again without retyping them.
					edtpayamount.setText("");
					edtpaypin.setText("");
					// For mobile m, amount 500 and PIN p, the base class sends the message
					// "TRANSFER m 500 p".
					Screens.command(PaytransferActivity.this, command()+" "+mobile+" "+amount+" "+pin);
				}
			}
		});
	}

	public void onBackPressed()
	{
		Screens.backHome(PaytransferActivity.this);
	}

	protected int layout()
	{
		return R.layout.paytransfer_screen;
	}

	/** The APIs.aspx command word: the balance goes from the user to the downline user. */
	protected String command()
	{
		return "TRANSFER";
	}
}
