/*
 * Books a DTH connection by building one text command from the chosen operator, the customer
 * details and the stored PIN, and passing it to Screens.command. dthProviders and
 * dthProvidersImages are parallel arrays. Index 0 of each is a placeholder, which the handler
 * rejects.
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
import android.widget.Spinner;
import android.widget.Toast;

// Books a new DTH connection: one command over APIs.aspx, debited like a DTH recharge.
public class DTHBookingActivity extends Activity {
	private ImageView imageViewback;
	private Spinner spinbookoperator;
	private EditText edtbookname,edtbookmobile,edtbookamount;
	private Button btnbook;
	/**
	 * Entries are inserted into the command verbatim. Each index must line up with the same index
	 * in dthProvidersImages.
	 */
	private final String[] dthProviders = { "Select Operator...",  "AirtelDTH", "DishTV", "SunDirect","TataSky","VideoconD2H"};
	private final Integer[] dthProvidersImages = { R.drawable.selectopt,R.drawable.airtel_dth, R.drawable.dishtv_dth,R.drawable.sun_dth,R.drawable.tatasky_dth,R.drawable.videocon_dth};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dthbooking_screen);

		imageViewback=(ImageView)findViewById(R.id.imageViewback);
		spinbookoperator=(Spinner)findViewById(R.id.spinbookoperator);
		edtbookname=(EditText)findViewById(R.id.edtbookname);
		edtbookmobile=(EditText)findViewById(R.id.edtbookmobile);
		edtbookamount=(EditText)findViewById(R.id.edtbookamount);
		btnbook=(Button)findViewById(R.id.btnbook);

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(DTHBookingActivity.this);
		AppUtils.RECHARGE_REQUEST_MOBILENO = pref.getString("username","");
		AppUtils.RECHARGE_REQUEST_PIN = pref.getString("pin","");

		CustomAdapter spinadp = new CustomAdapter(DTHBookingActivity.this,R.layout.spinner,dthProviders,dthProvidersImages);
		spinbookoperator.setAdapter(spinadp);

		imageViewback.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				Screens.backHome(DTHBookingActivity.this);
			}
		});

		btnbook.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				int selectedPosition = spinbookoperator.getSelectedItemPosition();
				String custname=edtbookname.getText().toString().trim();
				String custmob=edtbookmobile.getText().toString().trim();
				String amount=edtbookamount.getText().toString().trim();

				// The checks stop at the first failure. The name needs two or more characters and
				// the mobile exactly ten; the amount is only checked for being non-empty.
				if(selectedPosition==0)
				{
					Toast.makeText(DTHBookingActivity.this,"Invalid Operator.",Toast.LENGTH_LONG).show();
				}
				else if(custname.length()<=1)
				{
					Toast.makeText(DTHBookingActivity.this,"Invalid Customer Name.",Toast.LENGTH_LONG).show();
				}
				else if(custmob.length()!=10)
				{
					Toast.makeText(DTHBookingActivity.this,"Invalid Mobile Number.",Toast.LENGTH_LONG).show();
				}
				else if(amount.length()<=0)
				{
					Toast.makeText(DTHBookingActivity.this,"Invalid Amount.",Toast.LENGTH_LONG).show();
				}
				else
				{
					// Example: TataSky (index 4), mobile 9876543210, amount 500, name "Test User"
					// and PIN 1234 give "DTHBOOK TataSky 9876543210 500 Test User 1234". A name
					// with spaces adds words before the PIN.
					String messageToSend = "DTHBOOK "+dthProviders[selectedPosition]+" "+custmob+" "+amount+" "+custname+" "+AppUtils.RECHARGE_REQUEST_PIN;
					// The form is reset before the command is sent, so the entries are gone
					// whatever the outcome.
					edtbookname.setText("");
					edtbookmobile.setText("");
					edtbookamount.setText("");
					spinbookoperator.setSelection(0);
					Screens.command(DTHBookingActivity.this, messageToSend);
				}
			}
		});
	}

	public void onBackPressed()
	{
		Screens.backHome(DTHBookingActivity.this);
	}
}
