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
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;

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
				Dashboards.backHome(PaytransferActivity.this);
			}
		});

		btnpaysubmit.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				String mobile=edtpaymobile.getText().toString().trim();
				String amount=edtpayamount.getText().toString().trim();
				String pin=edtpaypin.getText().toString().trim();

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
					edtpayamount.setText("");
					edtpaypin.setText("");
					doRequest(command()+" "+mobile+" "+amount+" "+pin);
				}
			}
		});
	}

	// sends the command over APIs.aspx and shows the reply
	private void doRequest(final String message)
	{
		final Dialog progressDialog = Progress.dialog(PaytransferActivity.this);
		progressDialog.show();

		Thread t1 = new Thread()
		{
			String res = "";

			private Handler grpmessageHandler2 = new Handler()
			{
				public void handleMessage(Message grpmsg2)
				{
					super.handleMessage(grpmsg2);
					if(grpmsg2.what==2)
					{
						progressDialog.dismiss();
						getInfoDialog(res);
					}
				}
			};
			public void run()
			{
				try
				{
					String two = AppUtils.RECHARGE_REQUEST_URL_PARAMETERS;
					two = two.replaceAll("<message>", URLEncoder.encode(message));
					two = two.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
					two = two.replaceAll("<imei>",PreferenceManager.getDefaultSharedPreferences(PaytransferActivity.this).getString("imeiprefrence", "12345678901254"));
					res = CustomHttpClient.executeHttpGet(AppUtils.RECHARGE_REQUEST_URL + two);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				Message grpmessage2 = Message.obtain();
				grpmessage2.what = 2;
				grpmessageHandler2.sendMessage(grpmessage2);
			}
		};
		t1.start();
	}

	private void getInfoDialog(final String smg)
	{
		final Dialog dialog = new Dialog(PaytransferActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(-1, -2);
		try
		{
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		}
		catch(Exception e){}

		TextView textViewtitle1 = (TextView)dialog.findViewById(R.id.textViewtitle1);
		textViewtitle1.setText("Info");
		TextView textViewmsg1 = (TextView)dialog.findViewById(R.id.textViewmsg1);
		textViewmsg1.setText(smg);
		textViewmsg1.setMovementMethod(new ScrollingMovementMethod());

		dialog.setCancelable(false);
		Button BTN_OK1 = (Button)dialog.findViewById(R.id.BTN_OK1);
		BTN_OK1.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				dialog.dismiss();
			}
		});
		Button BTN_CANCEL1 = (Button)dialog.findViewById(R.id.BTN_CANCEL1);
		BTN_CANCEL1.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	public void onBackPressed()
	{
		Dashboards.backHome(PaytransferActivity.this);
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
