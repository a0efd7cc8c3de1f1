/*
 * Runs the wallet-load screen as a chain of GET requests. Each request is started by doRequest
 * with a code, and its reply is handled on the main thread by a switch on that code. onCreate puts
 * the saved credentials into the AppUtils statics that fillUrl reads, then asks for the limit (1).
 * That reply always asks for the activation state (2), which shows either the activation form or
 * the QR form. A status check (5) ends by asking for the limit again, so 1 and then 2 run once
 * more.
 */
package com.zalnotix.gsrecharge.iciciloadmoney;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalnotix.gsrecharge.Screens;
import com.zalnotix.gsrecharge.R;
import com.zalnotix.gsrecharge.AppUtils;
import com.zalnotix.gsrecharge.CustomHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

// Loads the wallet by UPI QR: the day's limit, a one-time activation with a display name,
// a QR for an amount, and its status (checked locally, then with the bank, which credits the wallet).
public class ICICIActivity extends Activity {
	private ImageView imageViewback,imageqr;
	private TextView textlimit,textdisplayname,textqrstatus;
	private LinearLayout layoutactivate,layoutqr;
	private EditText edtdisplayname,edtqramount;
	private Button btnactivate,btngenerate,btncheckstatus;
	/**
	 * Id of the last QR made. It stays empty until a generate reply succeeds, the status button
	 * refuses to run while it is empty, and each later generate replaces it.
	 */
	private String transId = "";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.icici_screen);

		imageViewback=(ImageView)findViewById(R.id.imageViewback);
		imageqr=(ImageView)findViewById(R.id.imageqr);
		textlimit=(TextView)findViewById(R.id.textlimit);
		textdisplayname=(TextView)findViewById(R.id.textdisplayname);
		textqrstatus=(TextView)findViewById(R.id.textqrstatus);
		layoutactivate=(LinearLayout)findViewById(R.id.layoutactivate);
		layoutqr=(LinearLayout)findViewById(R.id.layoutqr);
		edtdisplayname=(EditText)findViewById(R.id.edtdisplayname);
		edtqramount=(EditText)findViewById(R.id.edtqramount);
		btnactivate=(Button)findViewById(R.id.btnactivate);
		btngenerate=(Button)findViewById(R.id.btngenerate);
		btncheckstatus=(Button)findViewById(R.id.btncheckstatus);

		// The credentials must be in AppUtils before the first fillUrl call below, because fillUrl
		// reads those static fields and not the preferences.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ICICIActivity.this);
		AppUtils.RECHARGE_REQUEST_MOBILENO = pref.getString("username","");
		AppUtils.RECHARGE_REQUEST_PIN = pref.getString("pin","");

		imageViewback.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				Screens.backHome(ICICIActivity.this);
			}
		});

		btnactivate.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				String displayname=edtdisplayname.getText().toString().trim();
				// After trimming, a name of zero or one character is refused, so "A" fails and
				// "Al" is sent.
				if(displayname.length()<=1)
				{
					Toast.makeText(ICICIActivity.this,"Invalid Display Name.",Toast.LENGTH_LONG).show();
				}
				else
				{
					// Uri.encode leaves no '$' or backslash in the value, so replaceAll cannot
					// read it as a group reference.
					doRequest(3, fillUrl(AppUtils.Activate_QrCode_Url).replaceAll("<DisplayName>", Uri.encode(displayname)));
				}
			}
		});

		btngenerate.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				String amount=edtqramount.getText().toString().trim();
				// Only an empty amount is refused; the text is sent as typed, with no numeric
				// check.
				if(amount.length()<=0)
				{
					Toast.makeText(ICICIActivity.this,"Invalid Amount.",Toast.LENGTH_LONG).show();
				}
				else
				{
					doRequest(4, fillUrl(AppUtils.Generate_ICICI_QrCode).replaceAll("<amnt>", Uri.encode(amount)));
				}
			}
		});

		btncheckstatus.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if(transId.length()<=0)
				{
					Toast.makeText(ICICIActivity.this,"Generate a QR code first.",Toast.LENGTH_LONG).show();
				}
				else
				{
					doRequest(5, fillUrl(AppUtils.Check_QrCode_Status).replaceAll("<transId>", Uri.encode(transId)));
				}
			}
		});

		doRequest(1, fillUrl(AppUtils.check_limit_icici));
	}

	/**
	 * Fills the placeholders shared by every template here. The IMEI comes from preferences and
	 * falls back to a fixed default when unset. Callers replace page-specific placeholders after
	 * this call.
	 */
	private String fillUrl(String url)
	{
		url = url.replaceAll("<mob>", Uri.encode(AppUtils.RECHARGE_REQUEST_MOBILENO));
		url = url.replaceAll("<pass>", Uri.encode(AppUtils.RECHARGE_REQUEST_PIN));
		url = url.replaceAll("<imei>", Uri.encode(PreferenceManager.getDefaultSharedPreferences(ICICIActivity.this).getString("imeiprefrence", "12345678901254")));
		return url;
	}

	// what: 1 limit, 2 QR activation check, 3 activate, 4 generate, 5 status (local, then the bank's)
	private void doRequest(final int what, final String url)
	{
		// Shown before the thread starts and dismissed first in handleMessage, so it closes on
		// success and on failure.
		final Dialog progressDialog = showProgress();

		Thread t1 = new Thread()
		{
			// Reply text written by run and read by the handler. It stays empty when the request
			// throws; "[" + "" + "]" then parses to an empty array, getJSONObject(0) throws, and
			// the error toast appears.
			String res = "";

			// Built as a field while the thread object is constructed on the calling thread, so it
			// binds to that thread's looper and handleMessage runs where views can be changed.
			private Handler grpmessageHandler2 = new Handler()
			{
				public void handleMessage(Message grpmsg2)
				{
					super.handleMessage(grpmsg2);
					progressDialog.dismiss();
					try
					{
						// Wrapping the reply in brackets lets a single JSON object be read as
						// element 0 of an array.
						JSONArray arr = new JSONArray("[" + res + "]");
						JSONObject obj = arr.getJSONObject(0);
						String Status = obj.getString("Status").trim();
						String Msg = obj.getString("Message").trim();
						String Data = obj.getString("Data").trim();
						boolean ok = Status.equalsIgnoreCase("True");

						if(grpmsg2.what==1)
						{
							if(ok)
							{
								JSONObject data = new JSONObject(Data);
								textlimit.setText("Limit : \u20b9 "+data.getString("Limit")+"\nUsed : \u20b9 "+data.getString("UsedLimit")
										+"\nRemaining : \u20b9 "+data.getString("RemainingLimit"));
							}
							doRequest(2, fillUrl(AppUtils.Check_QrCode_Url));
						}
						else if(grpmsg2.what==2)
						{
							if(ok)
							{
								JSONObject data = new JSONObject(Data);
								textdisplayname.setText(data.getString("DisplayName")+"\n"+data.getString("VPA"));
								layoutactivate.setVisibility(View.GONE);
								layoutqr.setVisibility(View.VISIBLE);
							}
							else
							{
								layoutactivate.setVisibility(View.VISIBLE);
								layoutqr.setVisibility(View.GONE);
							}
						}
						else if(grpmsg2.what==3)
						{
							Screens.info(ICICIActivity.this, Msg);
							if(ok)
							{
								doRequest(2, fillUrl(AppUtils.Check_QrCode_Url));
							}
						}
						else if(grpmsg2.what==4)
						{
							if(ok)
							{
								JSONObject data = new JSONObject(Data);
								// Stored before the image is built. If makeQr throws, the id is
								// already kept and the outer catch shows the toast.
								transId = data.getString("systemtransactionId");
								imageqr.setImageBitmap(makeQr(data.getString("QrString")));
								textqrstatus.setText("Scan to pay \u20b9 "+data.getString("Amount")+"\nId : "+transId);
								edtqramount.setText("");
							}
							else
							{
								Screens.info(ICICIActivity.this, Msg);
							}
						}
						else if(grpmsg2.what==5)
						{
							if(ok)
							{
								JSONObject data = new JSONObject(Data);
								textqrstatus.setText("Id : "+transId+"\nStatus : "+data.getString("Status"));
							}
							Screens.info(ICICIActivity.this, Msg);
							doRequest(1, fillUrl(AppUtils.check_limit_icici));
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
						Toast.makeText(ICICIActivity.this,"Error in sending request.",Toast.LENGTH_LONG).show();
					}
				}
			};
			public void run()
			{
				try
				{
					res = CustomHttpClient.executeHttpGet(url);
					// For a status request the local reply is checked first. res is assigned
					// before that parse, so if the local reply is not JSON, the exception leaves
					// it as the reply the handler reads.
					if(what==5)
					{
						JSONObject data = new JSONObject(new JSONObject(res).getString("Data"));
						// Any status other than SUCCESS, in any letter case, is checked with the
						// bank, and the bank's reply replaces the local one.
						if(!data.getString("Status").equalsIgnoreCase("SUCCESS"))
						{
							res = CustomHttpClient.executeHttpGet(fillUrl(AppUtils.ICICI_Verify_Status).replaceAll("<transId>", Uri.encode(transId)));
						}
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				// The message carries only the request code; the reply itself travels through the
				// res field.
				Message grpmessage2 = Message.obtain();
				grpmessage2.what = what;
				grpmessageHandler2.sendMessage(grpmessage2);
			}
		};
		t1.start();
	}

	// the QR image for the UPI text
	private Bitmap makeQr(String text) throws Exception
	{
		// The bitmap is built at the matrix's own size, read back from the matrix, rather than an
		// assumed 400.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
		int w = matrix.getWidth();
		int h = matrix.getHeight();
		int[] pixels = new int[w * h];
		for(int y=0;y<h;y++)
		{
			for(int x=0;x<w;x++)
			{
				// Row-major index: with w = 400, the module at column 3 of row 2 lands at 2 * 400
				// + 3 = 803.
				pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bmp.setPixels(pixels, 0, w, 0, 0, w, h);
		return bmp;
	}
	private Dialog showProgress()
	{
		final Dialog progressDialog = Screens.progress(ICICIActivity.this);
		progressDialog.show();
		return progressDialog;
	}


	public void onBackPressed()
	{
		Screens.backHome(ICICIActivity.this);
	}
}
