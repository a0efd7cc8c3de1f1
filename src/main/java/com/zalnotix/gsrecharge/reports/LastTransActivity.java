/*
 * Shows the user's most recent recharge transactions and lets them act on each one. onCreate
 * builds a query URL from stored login preferences and calls doRequest, whose worker thread
 * fetches the reply while its main-thread handler parses it into detaillist and binds that list to
 * TansAdapter. Each row's buttons can reopen the matching recharge screen, send a complaint
 * through doComplaintWhatsapp, share a text summary, or fill an HTML asset in generatePDFFile20tt,
 * which captures it to a bitmap and hands it to createPdf to save and share. The login and PIN are
 * kept in AppUtils static fields that the complaint and receipt code read later. The back arrow
 * and the back key both finish this screen and open a home screen chosen by the stored user type.
 */
package com.zalnotix.gsrecharge.reports;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zalnotix.gsrecharge.ActivityMainAdmin;
import com.zalnotix.gsrecharge.ActivityMainDealer;
import com.zalnotix.gsrecharge.ActivityMainDistributor;
import com.zalnotix.gsrecharge.ActivityMainFOS;
import com.zalnotix.gsrecharge.AppUtils;
import com.zalnotix.gsrecharge.CustomHttpClient;
import com.zalnotix.gsrecharge.R;
import com.zalnotix.gsrecharge.models.ModelClassLastTransaction;
import com.zalnotix.gsrecharge.recharges.DTHActivity;
import com.zalnotix.gsrecharge.recharges.PostpaidActivity;
import com.zalnotix.gsrecharge.recharges.RechargeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LastTransActivity extends Activity {

	private ImageView imageViewback;
	private ListView ListViewlast;
	/**
	 * Filled by the handler in doRequest and passed to TansAdapter as the same list object, not a
	 * copy. It is cleared at the start of each parse and again on any parse error.
	 */
	private List<ModelClassLastTransaction> detaillist = new ArrayList<ModelClassLastTransaction>();
	
	@SuppressLint("MissingInflatedId")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lasttrans_screen);
		
		imageViewback=(ImageView) findViewById(R.id.imageViewback);
		ListViewlast=(ListView) findViewById(R.id.ListViewlast);
									
		// Copies the login and PIN into AppUtils static fields, because the complaint request
		// built later in doComplaintWhatsapp and the row's complaint text read them from there.
		SharedPreferences pref_fetch = PreferenceManager.getDefaultSharedPreferences(this);												
	    AppUtils.RECHARGE_REQUEST_MOBILENO=pref_fetch.getString("username", "");
	    AppUtils.RECHARGE_REQUEST_PIN = pref_fetch.getString("pin", "");
	    
	    // The angle-bracket tokens are placeholders that are replaced below, and PageSize asks for
	    // 25 rows.
	    String url = "https://api.topup.example/ReCharge/AndroidApi.asmx/LastTransaction?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&PageSize=25";																	
		// replaceAll treats $ and backslash in the replacement text as group syntax, so the stored
		// PIN, login and device values are expected to contain neither character.
		String fnlurl=new String(url).replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
		fnlurl=fnlurl.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
		SharedPreferences pref00 = PreferenceManager.getDefaultSharedPreferences(LastTransActivity.this);											
		// Falls back to a fixed default when no device key has been stored under imeiprefrence.
		String pref_imei=pref00.getString("imeiprefrence", "12345678901254");
	    fnlurl=fnlurl.replaceAll("<imei>", pref_imei);
	    
	    // doRequest returns as soon as its thread starts, so this catch covers only failures while
	    // building the dialog or starting the thread. Network errors are handled inside the worker
	    // thread.
	    try {
	    	doRequest(fnlurl, 1);
		}
		catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Error in sending request.", Toast.LENGTH_LONG).show();
		}

	    
	    imageViewback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses the same role-to-screen mapping as onBackPressed, with the distributor home
				// as the fallback for unknown or empty types.
				String usertype=PreferenceManager.getDefaultSharedPreferences(LastTransActivity.this).getString("ut_type", "");
				if(usertype.toLowerCase().equalsIgnoreCase("dealer") || usertype.toLowerCase().equalsIgnoreCase("user"))
				{
		            // finish runs before startActivity so that this screen leaves the back stack.
		            // The override call then applies the back-slide animation to the switch.
		            finish();    
					Intent ii=new Intent(LastTransActivity.this, ActivityMainDealer.class);
	                startActivity(ii);
	                LastTransActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
				else if(usertype.toLowerCase().equalsIgnoreCase("admin"))
				{
		            finish();    
					Intent ii=new Intent(LastTransActivity.this, ActivityMainAdmin.class);
	                startActivity(ii);
	                LastTransActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
				else if(usertype.toLowerCase().equalsIgnoreCase("fos"))
				{
		            finish();    
					Intent ii=new Intent(LastTransActivity.this, ActivityMainFOS.class);
	                startActivity(ii);
	                LastTransActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
				else
				{
		            finish();    
					Intent ii=new Intent(LastTransActivity.this, ActivityMainDistributor.class);
	                startActivity(ii);
	                LastTransActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
			}
		});
	
	}
	
	
	/**
	 * Shows a non-cancellable progress dialog and fetches fnlurl on a worker thread. When the
	 * thread finishes it posts a message, and a Handler on the main thread parses the reply, fills
	 * detaillist, and binds a new TansAdapter.
	 */
	private void doRequest(final String fnlurl, final int menuid) throws Exception {
    	    	    	
        final Dialog progressDialog1 = new Dialog(LastTransActivity.this,R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater inflater=LayoutInflater.from(LastTransActivity.this);
        View dialogview=inflater.inflate(R.layout.remove_border_pdialog, null);
        // The window attributes are read here, changed once the content is set, and written back
        // so that the y offset takes effect.
        LayoutParams params = progressDialog1.getWindow().getAttributes();

		progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog1.setContentView(dialogview);

		// Moves the dialog down by a quarter of the screen height, for example 400 px on a display
		// 1600 px tall.
		params.y =  getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog1.getWindow().setAttributes(params);
		// The dialog cannot be cancelled, so the spinner stays until the handler dismisses it
		// after it has handled the reply.
		progressDialog1.setCancelable(false);
		progressDialog1.show();
        
		Thread grpthread2=new Thread(){
			// Written by run on the worker thread and read by the handler after the message
			// arrives. It is set back to empty when the request throws.
			String res="";

			public void run()
			{	
				try {
					// The request runs on this thread because Android refuses network calls made
					// on the main thread.
					res=CustomHttpClient.executeHttpGet(fnlurl);
				}
				catch (Exception e) {
					res="";
					e.printStackTrace();
				}
				
				// The handler acts only on what code 2, so the sender and the receiver must agree
				// on that value.
				Message grpmsg2=Message.obtain();
				grpmsg2.what=2;        		        	
				Bundle b2=new Bundle();
				b2.putString("text", "done");					
				grpmsg2.setData(b2);				    				    
				grpmessageHandler2.sendMessage(grpmsg2);
			}
			
			@SuppressLint({ "HandlerLeak", "UseSparseArrays" })
			private Handler grpmessageHandler2= new Handler(){
				public void handleMessage(Message grpmsg2)
				{
					super.handleMessage(grpmsg2);   
					if(grpmsg2.what==2)
					{
						// The list is cleared first, so a null, empty or failed reply leaves an
						// empty list instead of the previous rows.
						detaillist.clear();
						
						if(res!=null)
						{
							if(!res.equals(""))
							{
								try{
									// the response is a single object; wrap it so it parses as an array
									res="["+res+"]";
									JSONArray jArr = new JSONArray(res);
									String statuss="",Data_="";
									// The reply was wrapped into a one-element array, so this loop
									// runs once. Message is read but not kept. A missing Status,
									// Message or Data key throws JSONException and ends in the
									// catch below with an empty list.
									for (int i = 0; i < jArr.length(); i++) {
										JSONObject jsonObject = jArr.getJSONObject(i);
										statuss=jsonObject.getString("Status").trim();
										jsonObject.getString("Message").trim();
										Data_=jsonObject.getString("Data").trim();
									}

									// Any Status other than True, in any letter case, gives an
									// empty list.
									if(statuss.equalsIgnoreCase("True"))
									{
										// Data holds a JSON array encoded as a string, so it is
										// parsed a second time here.
										JSONArray jArr2 = new JSONArray(Data_);
									
										for (int i = 0; i < jArr2.length(); i++) {
											JSONObject job3 = jArr2.getJSONObject(i);
											
											ModelClassLastTransaction modelDetails=new ModelClassLastTransaction();
											
											// Each key from here to Commission is required.
											// getString throws when one is missing, and the outer
											// catch then empties the whole list, not just this
											// row.
											modelDetails.setRechargeId(job3.getString("RechargeId").trim());
											modelDetails.setServiceName(job3.getString("ServiceName").trim());
											modelDetails.setMobileNo(job3.getString("MobileNo").trim());
											modelDetails.setAmount(job3.getString("Amount").trim());
											modelDetails.setStatus(job3.getString("Status").trim());
											modelDetails.setOperatorId(job3.getString("OperatorId").trim());
											modelDetails.setCreatedDate(job3.getString("CreatedDate").trim());
											modelDetails.setSurcharge(job3.getString("PersonalSurcharge").trim());
											modelDetails.setIncentive(job3.getString("Incentive").trim());
											modelDetails.setRechargeType(job3.getString("RechargeType").trim());
											modelDetails.setOpeningBal(job3.getString("OpeningBal").trim());
											modelDetails.setClosingBal(job3.getString("ClosingBal").trim());
											// The percent sign is removed, so "2.5%" becomes
											// "2.5". The adapter adds " %" back when
											// CommissionType is Percentage.
											modelDetails.setCommission(job3.getString("Commission").replace("%","").trim());
											
											// The next four keys are optional. A missing one falls
											// back to Percentage or NA instead of failing the row.
											try {
												modelDetails.setCommissionType(job3.getString("CommissionType").trim());
											} catch (Exception e) {
												modelDetails.setCommissionType("Percentage");
											}


											try {
												modelDetails.setMDS(job3.getString("MDS").trim());
											} catch (Exception e) {
												modelDetails.setMDS("NA");
											}

											try {
												modelDetails.setDist(job3.getString("Dist").trim());
											} catch (Exception e) {
												modelDetails.setDist("NA");
											}

											try {
												modelDetails.setDealer(job3.getString("Dealer").trim());
											} catch (Exception e) {
												modelDetails.setDealer("NA");
											}
											
											try {
												// "-"-separated fields; the 3rd holds the customer name, the 4th the customer mobile
												String otherparameter=job3.getString("otherparameter").trim();												
												if(otherparameter.contains("-")) {
												// The input p0-p1-CustName:A_B-CustMobileNo:123
												// gives "A B (123)", and the loop writes that same
												// value on every pass. Fewer than four parts throw
												// an index error, and the catch then stores an empty
												// string.
												String data1[]=otherparameter.split("-");
													for (int j = 0; j < data1.length; j++) {														
														String wn1=data1[2].replace("CustName:","").replace("_", " ").trim()+" ("+data1[3].replace("CustMobileNo:", "").trim()+")";														
														modelDetails.setCustinfo(wn1);
													}
												}
												else {
													modelDetails.setCustinfo("");
												}
											} catch (Exception e) {
												modelDetails.setCustinfo("");
											}
											
											try {
												detaillist.add(modelDetails);
											} catch (Exception e) {
												detaillist.clear();
												break;
											}
										}
									}
									else
									{
										detaillist.clear();
									}
								}
								catch (Exception e) {
									detaillist.clear();
								}
							}
						}
						
						// Dealer and user types get YES, which hides the MDS, distributor and
						// dealer row in each list item.
						String usertype=PreferenceManager.getDefaultSharedPreferences(LastTransActivity.this).getString("ut_type", "");
						String typeusr=usertype.toLowerCase().equalsIgnoreCase("dealer") || usertype.toLowerCase().equalsIgnoreCase("user")?"YES":"NO";
								
						// A new adapter is set even when the list is empty, so a failed fetch
						// shows an empty list. The dialog is dismissed only after the list has
						// been bound.
						TansAdapter mta=new TansAdapter(LastTransActivity.this,detaillist,typeusr);
						ListViewlast.setAdapter(mta);
						mta.notifyDataSetChanged();
						progressDialog1.dismiss();
					}
				}
			};
			
		};
		grpthread2.start();
	}


	/**
	 * Sends message as a GET request on a worker thread. Back on the main thread it shows the
	 * server reply in a toast and then opens a WhatsApp send link whose text is remark. The link
	 * opens whether or not the request succeeded.
	 */
	@SuppressLint("InflateParams")
	private void doComplaintWhatsapp(final String remark, final String message) throws Exception {
    	    	    	
        final Dialog progressDialog1 = new Dialog(LastTransActivity.this,R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater inflater=LayoutInflater.from(LastTransActivity.this);
        View dialogview=inflater.inflate(R.layout.remove_border_pdialog, null);
        LayoutParams params = progressDialog1.getWindow().getAttributes();

		progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog1.setContentView(dialogview);

		// Uses the same quarter-height offset and non-cancellable spinner as doRequest.
		params.y =  getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog1.getWindow().setAttributes(params);
		progressDialog1.setCancelable(false);
		progressDialog1.show();
        
		Thread grpthread2=new Thread(){
			String res="";

			public void run()
			{	
				try {

					// Building the URL, encoding it and making the call all happen off the main
					// thread. Any exception leaves res at its initial empty string, and the
					// handler still runs.
					String url = "https://api.topup.example/ReCharge/APIs.aspx?".concat( new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>"));																	
					// Only the message is URL-encoded, so a space becomes +. The mobile and device
					// values are inserted as they are.
					String fnlurl=new String(url).replaceAll("<message>", URLEncoder.encode(message));
					fnlurl=fnlurl.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
					SharedPreferences pref00 = PreferenceManager.getDefaultSharedPreferences(LastTransActivity.this);											
					String pref_imei=pref00.getString("imeiprefrence", "12345678901254");
				    fnlurl=fnlurl.replaceAll("<imei>", pref_imei);
					
					res=CustomHttpClient.executeHttpGet(fnlurl);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				
				Message grpmsg2=Message.obtain();
				grpmsg2.what=2;        		        	
				Bundle b2=new Bundle();
				b2.putString("text", "done");					
				grpmsg2.setData(b2);				    				    
				grpmessageHandler2.sendMessage(grpmsg2);
			}
			
			@SuppressLint({ "HandlerLeak", "UseSparseArrays" })
			private Handler grpmessageHandler2= new Handler(){
				public void handleMessage(Message grpmsg2)
				{
					super.handleMessage(grpmsg2);   
					if(grpmsg2.what==2)
					{
						// The spinner is dismissed first, so it is gone even if opening the link
						// fails later.
						progressDialog1.dismiss();
						
						// Each HTML line break in the reply becomes a dashed divider between
						// newlines, so the toast shows one block per line.
						res=res.replace("</br>", "\n------------------------\n");
						Toast.makeText(LastTransActivity.this, res, Toast.LENGTH_LONG).show();
						
						try {
							// The remark is URL-encoded into the text parameter, so the chat opens
							// with the complaint already filled in. If no app can open the link,
							// the exception is only logged.
							String openwa = new String("https://api.whatsapp.com/send?phone=910000000000&text=<msg>");
							String fnlurlwa=openwa.replaceAll("<msg>", URLEncoder.encode(remark));
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(fnlurlwa));
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			};
			
		};
		grpthread2.start();
	}
	
	
    /**
     * Fills the indextxn.html asset with one transaction's fields and shows it in a full-screen
     * WebView dialog. When Share is tapped, it draws the page into a bitmap and passes it with
     * filepath to createPdf. Cancel only closes the dialog. Any error before show is logged and no
     * dialog appears.
     */
    @SuppressLint("NewApi")
	private void generatePDFFile20tt(String filepath, final ModelClassLastTransaction modelpdf)
	{
		try {
		    SharedPreferences pref_fetch = PreferenceManager.getDefaultSharedPreferences(this);												
		    AppUtils.RECHARGE_REQUEST_MOBILENO=pref_fetch.getString("username", "");
		    AppUtils.RECHARGE_REQUEST_PIN = pref_fetch.getString("pin", "");
		    // un_name fills the username placeholder, and the stored login fills the mobile
		    // placeholder.
		    String sessusr=pref_fetch.getString("un_name", "");
		    
		    @SuppressLint("InflateParams")
			final Dialog dialog2 = new Dialog(LastTransActivity.this);
		    dialog2.getWindow();
		    dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    dialog2.setContentView(R.layout.resultchart);		    
		    // Makes the window fill the screen, because the dialog holds the receipt preview and
		    // its two buttons.
		    dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);	
		    
			try {
				dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				int dialogtheme = R.style.DialogAnimation_2;
				dialog2.getWindow().getAttributes().windowAnimations = dialogtheme; 
			} catch (Exception e1) {}
			
			dialog2.setCancelable(true);
			final WebView webViewresult=(WebView) dialog2.findViewById(R.id.webViewresult);
			webViewresult.getSettings().setJavaScriptEnabled(true);
			webViewresult.getSettings().setLoadWithOverviewMode(true);
			webViewresult.getSettings().setBuiltInZoomControls(true);
			webViewresult.getSettings().setSupportZoom(true);
			
			Button BTN_ShareChart=(Button) dialog2.findViewById(R.id.BTN_ShareChart);
			Button BTN_ChartCancel=(Button) dialog2.findViewById(R.id.BTN_ChartCancel);

			String inFile = "indextxn.html";
			String htmlfinal=LoadData(inFile);
			
			
			String datetime=modelpdf.getCreatedDate().trim();
			// Keeps the text between the last ( and the last ), so "x(1234567890)" gives
			// "1234567890". A value with no parentheses makes substring throw, and the outer catch
			// then drops the whole receipt.
			datetime=datetime.substring(datetime.lastIndexOf("(") + 1,datetime.lastIndexOf(")"));
			datetime=datetime.trim();
			
			// Only values longer than 8 characters are parsed as epoch milliseconds and
			// reformatted as dd-MM-yyyy HH:mm:ss. Shorter values, or text that does not parse, are
			// printed as they are.
			if(datetime.length()>8) {
				try {
					@SuppressLint("SimpleDateFormat")
					DateFormat dateformat123 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");							
					long timestamp12345 = Long.parseLong(datetime);
					Calendar calendar12345 = Calendar.getInstance();
					calendar12345.setTimeInMillis(timestamp12345);									
					datetime=dateformat123.format(calendar12345.getTime());
				}
				catch (Exception e) {}
			}
		    
			String cust="";
			String custmobile="";
			String custinfo="";
			
			try {
				// Splits the "name (mobile)" form built during parsing, so "A B (123)" gives A B
				// and 123. An empty value has no (, so substring throws and both parts stay empty.
				custinfo=modelpdf.getCustinfo();
				
				cust=custinfo.substring(0, custinfo.lastIndexOf("("));							
				cust=cust.trim();
				
				try {
					custmobile=custinfo.substring(custinfo.lastIndexOf("(") + 1,custinfo.lastIndexOf(")"));
					custmobile=custmobile.trim();
				} catch (Exception e) {
					custmobile="";
				}
				
			} catch (Exception e) {
				cust="";
				custmobile="";
			}
			
			// The parts are always joined with " - ", so an empty customer prints as " - " alone.
			cust=cust+" - "+custmobile;
			
			
			String  txnid="";
			txnid="".concat(modelpdf.getRechargeId().trim());
			
			String  txnrefid="";
			txnrefid="".concat(modelpdf.getOperatorId().trim());
			
			String  optrnm="";
			optrnm=""+modelpdf.getServiceName();
		

		String  mobile="";
		mobile=modelpdf.getMobileNo();

			String  amntvl="";
			amntvl=modelpdf.getAmount();

			String  sucfail="";
			// The status is upper-cased for the receipt, for example success becomes SUCCESS.
			sucfail="".concat(modelpdf.getStatus().toUpperCase());							
				
			sessusr=""+sessusr;
			
			String sess1=""+AppUtils.RECHARGE_REQUEST_MOBILENO;
			// Each replace swaps every occurrence of a placeholder word in the template for the
			// HTML-escaped value. Every later replace also scans the text that earlier steps
			// inserted.
			String finalhtml=htmlfinal.replace("cust1", TextUtils.htmlEncode(cust)).replace("optr", TextUtils.htmlEncode(optrnm)).replace("accno", TextUtils.htmlEncode(mobile)).replace("sucfail", TextUtils.htmlEncode(sucfail)).replace("date", TextUtils.htmlEncode(datetime)).replace("refid", TextUtils.htmlEncode(txnrefid)).replace("amnt", TextUtils.htmlEncode(amntvl)).replace("txnid", TextUtils.htmlEncode(txnid)).replace("username", TextUtils.htmlEncode(sessusr)).replace("mobile", TextUtils.htmlEncode(sess1));
				webViewresult.loadDataWithBaseURL("./", finalhtml, "text/html", "UTF-8", null);

			BTN_ShareChart.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					dialog2.dismiss();
					
				    try {
						// capturePicture records the whole loaded page, so the bitmap below
						// matches the full page size rather than only the visible part.
						Picture picture = webViewresult.capturePicture();
						
						
						int w = picture.getWidth();						
						int h = picture.getHeight();
						
						System.out.println("w="+w+", h="+h);
						
						int width = w;
					    int height = h;
					    // ARGB_8888 uses 4 bytes per pixel, so a page 1080 by 2000 needs about 8.6
					    // MB.
					    final Bitmap b = Bitmap.createBitmap(width, height,
					            Bitmap.Config.ARGB_8888);
						
					    
					    Canvas c = new Canvas(b);
					    picture.draw(c);
					    
					    // Height comes before width here to match the order of createPdf's
					    // parameters.
					    createPdf(b, filepath, dialog2, height, width);
						
					} catch (Exception e) {
						System.out.println("error in cpmpress bitmap");
						e.printStackTrace();
					}
				}
			});

			BTN_ChartCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog2.dismiss();
				}
			});

			dialog2.show();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}   
	
	/**
	 * Reads a whole asset file into one buffer sized by available() and decodes it with the
	 * platform default charset. On any error it returns an empty string, and no placeholders are
	 * then filled.
	 */
	@SuppressWarnings("resource")
	private String LoadData(String inFile) {
		String tContents = "";
		try {
			InputStream stream = getResources().getAssets().open(inFile);
			int size = stream.available();
			byte[] buffer = new byte[size];
			stream.read(buffer);
			stream.close();
			tContents = new String(buffer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tContents;
	}
	
	
    /**
     * Writes the bitmap as a single-page PDF at filepath and then offers the file through a share
     * chooser. Page size is in PDF units equal to the bitmap's pixels, so a capture 1080 by 2000
     * gives a page 1080 by 2000.
     */
    private void createPdf(Bitmap bmpCapture, String filepath, Dialog dialog2,int convertHighet, int convertWidth)
    {
		try {
			PdfDocument document = new PdfDocument();
			
			  // The page number is 1, and only this one page is added.
			  PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(convertWidth, convertHighet, 1).create();

			PdfDocument.Page page = document.startPage(pageInfo);
			
			Canvas canvas = page.getCanvas();
			Paint paint = new Paint();

			  // The page is filled with white first, so transparent pixels in the bitmap show
			  // white in the PDF.
			  paint.setColor(Color.WHITE);
	            canvas.drawPaint(paint);

			// Scaling to the source's own width and height keeps the image at its captured size.
			Bitmap bitmap = Bitmap.createScaledBitmap(bmpCapture, convertWidth, convertHighet, true);
			canvas.drawBitmap(bitmap, 0, 0 , null);
			
			// The page must be finished before writeTo, because PdfDocument does not write while a
			// page is open.
			document.finishPage(page);
			
	        File file = new File(filepath);
	        // try-with-resources closes the stream. On a write failure the document is closed and
	        // the method returns before the share step.
	        try (FileOutputStream fos = new FileOutputStream(file)) {
	            document.writeTo(fos);
	        } catch (Exception e) {
	            e.printStackTrace();
	            Toast.makeText(LastTransActivity.this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
	            document.close();
	            return;
	        }

	        document.close();

	        Toast.makeText(LastTransActivity.this, "PDF is created!!!", Toast.LENGTH_SHORT).show();
	        
	        dialog2.dismiss();

	        if (file.exists()) {
	            // The authority must match the FileProvider declared for the app, or getUriForFile
	            // throws and the outer catch shows the error toast.
	            Uri uri = FileProvider.getUriForFile(LastTransActivity.this, "com.zalnotix.gsrecharge.provider", file);
	            Intent shareIntent = new Intent(Intent.ACTION_SEND);
	            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
	            shareIntent.setType("application/pdf");
	            startActivity(Intent.createChooser(shareIntent, "Share with..."));
	        } else {
	            Toast.makeText(LastTransActivity.this, "File not found!!!", Toast.LENGTH_SHORT).show();
	        }
			
		} catch (Exception e) {
			e.printStackTrace();
	        Toast.makeText(LastTransActivity.this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	 * Binds each ModelClassLastTransaction to a recycled row, sets its labels, colours and
	 * operator icon, and wires the row's four buttons. detaillist2 is the activity's own list
	 * object, so changes made there appear here after notifyDataSetChanged.
	 */
	public class TansAdapter extends BaseAdapter {

        Context context;
        List<ModelClassLastTransaction> detaillist2; 
        private LayoutInflater inflater;
        /**
         * YES hides the row that holds the MDS, distributor and dealer names.
         */
        private String typeusr = "";

        public TansAdapter(Context homeScreenActivity, List<ModelClassLastTransaction> detaillist2original, String typeusr) {
            context = homeScreenActivity;
            detaillist2=detaillist2original;
            this.typeusr=typeusr;

            inflater = (LayoutInflater) homeScreenActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return detaillist2.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
		@Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A row is inflated only when the ListView has none to recycle. The holder saved as
            // the tag saves repeated findViewById calls when a row is reused.
            if (convertView == null) {

            	// Inflating with parent and false gives the row the ListView's layout params
            	// without adding it to the list.
            	convertView = inflater.inflate(R.layout.lasttransrownew, parent, false);
            	
                holder = new ViewHolder();
                
                holder.tableRowsucfail=(TableRow) convertView.findViewById(R.id.tableRowsucfail);
                
                holder.row00=(TextView) convertView.findViewById(R.id.textdatetime);
                holder.row11=(TextView) convertView.findViewById(R.id.textinsentive);
                holder.row22=(TextView) convertView.findViewById(R.id.textmobileno);
                holder.row331=(TextView) convertView.findViewById(R.id.texttransactionid1);
                holder.row332=(TextView) convertView.findViewById(R.id.texttransactionid2);
                holder.row44=(TextView) convertView.findViewById(R.id.textstatus);
                holder.row551=(TextView)convertView.findViewById(R.id.textbalance1);
                holder.row552=(TextView)convertView.findViewById(R.id.textbalance2);
                holder.row66=(TextView) convertView.findViewById(R.id.textamount);
                
                holder.tableRowmds=(TableRow) convertView.findViewById(R.id.tableRowmds);
                holder.textmdsname=(TextView) convertView.findViewById(R.id.textmdsname);
                holder.textdistname=(TextView) convertView.findViewById(R.id.textdistname);
                holder.textdealername=(TextView) convertView.findViewById(R.id.textdealername);
                
                holder.img00=(ImageView) convertView.findViewById(R.id.imageoperator);
                
                holder.btntxnresend=(TextView) convertView.findViewById(R.id.btntxnresend);
                holder.btntxncomplaint=(TextView) convertView.findViewById(R.id.btntxncomplaint);
                holder.btntxnshare=(TextView) convertView.findViewById(R.id.btntxnshare);
                holder.btntxnprint=(TextView) convertView.findViewById(R.id.btntxnprint);
                
                holder.texttxncustinfo=(TextView) convertView.findViewById(R.id.texttxncustinfo);
                holder.textoperatornm=(TextView) convertView.findViewById(R.id.textoperatornm);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            
            ModelClassLastTransaction mlt = detaillist2.get(position);
            
            holder.textoperatornm.setText(""+mlt.getServiceName());
            
            String datetime=mlt.getCreatedDate();
            // Reads the digits between the last parentheses as epoch milliseconds, so
            // "x(1234567890123)" gives that number. parseLong throws on text that is not numeric.
            long timestamp = Long.parseLong(datetime.substring(datetime.lastIndexOf("(") + 1,datetime.lastIndexOf(")")));
            @SuppressLint("SimpleDateFormat")
			SimpleDateFormat  sdf = new SimpleDateFormat ("dd MMM yyyy hh:mm:ss a");
            String dateString = sdf.format(new Date(timestamp)).toString();
            
            holder.row00.setText(""+dateString);
            
            String status=mlt.getStatus().toUpperCase();
            String servicenm = mlt.getServiceName().toUpperCase();
            
            String surcharge=mlt.getSurcharge();
            String commission=mlt.getCommission();
            
            // Surcharge takes precedence over commission, and the label is blank when both values
            // are zero.
            if(!AppUtils.isZeroAmount(surcharge))
            {
            	holder.row11.setText("Surcharge "+surcharge);
            }
            else if(!AppUtils.isZeroAmount(commission))
            {
            	// Any CommissionType other than Percentage, in any letter case, is shown as a
            	// rupee amount.
            	if(mlt.getCommissionType().equalsIgnoreCase("Percentage"))
            	{
            		holder.row11.setText("Commission "+commission+" %");
            	}
            	else
            	{
            		holder.row11.setText("Commission \u20B9 "+commission);
            	}
            }
            else
            {
            	holder.row11.setText("");
            }
            
            // The resend button appears only for the three types that its click handler can route.
            String rechargetype=mlt.getRechargeType().toLowerCase();
            
				if (rechargetype.equalsIgnoreCase("recharge") || rechargetype.equalsIgnoreCase("postpaid") || rechargetype.equalsIgnoreCase("dth"))
				{
					holder.btntxnresend.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.btntxnresend.setVisibility(View.GONE);
				}
				
				
			// Both branches set visibility because a recycled row keeps whatever the previous item
			// left on it.
			if(typeusr.equalsIgnoreCase("YES"))
			{
				holder.tableRowmds.setVisibility(View.GONE);
			}		
			else
			{
				holder.tableRowmds.setVisibility(View.VISIBLE);
				
				holder.textmdsname.setText(""+mlt.getMDS().trim());
				holder.textdistname.setText(""+mlt.getDist().trim());
				holder.textdealername.setText(""+mlt.getDealer().trim());
			}
            
            
            
            try {
				String custinfo=mlt.getCustinfo().trim();
				
				// The customer info shows only when it is longer than 10 characters, so "A B
				// (123)", with 9, stays hidden.
				if(!custinfo.equalsIgnoreCase("") && custinfo.length()>10) {
					holder.texttxncustinfo.setVisibility(View.VISIBLE);
					holder.texttxncustinfo.setText(""+custinfo);
				}
				else
				{
					holder.texttxncustinfo.setText("");
					holder.texttxncustinfo.setVisibility(View.GONE);
				}
				
			} catch (Exception e) {
				holder.texttxncustinfo.setVisibility(View.GONE);
				e.printStackTrace();
			}
            
                holder.row22.setText(""+mlt.getMobileNo());
                holder.row331.setText("Txn. ID: "+mlt.getOperatorId());
                holder.row332.setText("Recharge ID: "+mlt.getRechargeId());
                holder.row551.setText("Open: \u20B9 "+mlt.getOpeningBal());
                holder.row552.setText("Close: \u20B9 "+mlt.getClosingBal());
                holder.row66.setText("\u20B9 "+mlt.getAmount());
                holder.row44.setText(""+status);

            // This uses contains, so FAILURE or FAILED also turn red. FAIL is checked before
            // SUCCESS, and anything else, such as PENDING, gets grey and black.
            if(status.contains("FAIL"))
            {
            	holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#ff0000"));
                holder.row44.setTextColor(Color.parseColor("#ff0000"));
            	holder.row44.setText(status);
            }
            else if(status.contains("SUCCESS"))
            {
                holder.row44.setTextColor(Color.parseColor("#00e500"));
                holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#00e500"));
            }
            else
            {                	
            	holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#d1d1d1"));
                holder.row44.setTextColor(Color.parseColor("#000000"));
            }
            
            int imgid=-1;
			// The loop has no break, so when the service name contains several provider names the
			// last matching index wins.
			for (int i = 0; i < AppUtils.allProviderArray.length; i++) {
				String servicenm22 = AppUtils.allProviderArray[i].toUpperCase();
				if (servicenm.contains(servicenm22)) {
					System.out.println(i+"-----"+servicenm+"--------"+servicenm22);
					imgid = i;
				}
			}
			
			try {
				// VI is compared exactly before the array result is used, so that name always gets
				// its own icon.
				if(servicenm.equalsIgnoreCase("VI"))
				{
					holder.img00.setImageResource(R.drawable.vi);
				}
				else if(imgid!=-1)
				{
					holder.img00.setImageResource(AppUtils.allProviderArrayImages[imgid]);
				}
				else {
					holder.img00.setImageResource(R.drawable.noop);
				}
			} catch (Exception e) {
				e.printStackTrace();
				holder.img00.setImageResource(R.drawable.noop);
			}
			
			//Resend Button - Start
			holder.btntxnresend.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Listeners are set again on every bind and capture this row's mlt, so a
					// recycled view always acts on its current item. The target screen receives
					// the operator name and amount as opt_name and amnt_value.
					String rechargetype=mlt.getRechargeType().toLowerCase();
					String opt_name=""+mlt.getServiceName();
					String amnt_value=""+mlt.getAmount();
					
					if (rechargetype.equalsIgnoreCase("recharge"))
					{
						Intent ii=new Intent(LastTransActivity.this, RechargeActivity.class);
						Bundle b=new Bundle();                    
	                    b.putString("opt_name", opt_name);                    
	                    b.putString("amnt_value", amnt_value);
	                    ii.putExtras(b);
	                    LastTransActivity.this.startActivity(ii);
					}
					else if (rechargetype.equalsIgnoreCase("dth"))
					{
						Intent ii=new Intent(LastTransActivity.this, DTHActivity.class);
						Bundle b=new Bundle();                    
	                    b.putString("opt_name", opt_name);                    
	                    b.putString("amnt_value", amnt_value);
	                    ii.putExtras(b);
	                    LastTransActivity.this.startActivity(ii);
					}
					else if (rechargetype.equalsIgnoreCase("postpaid"))
					{
						Intent ii=new Intent(LastTransActivity.this, PostpaidActivity.class);
						Bundle b=new Bundle();                    
	                    b.putString("opt_name", opt_name);                    
	                    b.putString("amnt_value", amnt_value);
	                    ii.putExtras(b);
	                    LastTransActivity.this.startActivity(ii);
					}
				}
			});
			//Resend Button - End
			
			
			//Complaint Button - Start
			holder.btntxncomplaint.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String rechidValue = mlt.getRechargeId();
					// An empty recharge ID stops here with a toast, and no dialog opens.
					if (rechidValue.length()<=0) 
					{
						Toast.makeText(LastTransActivity.this, "Invalid Recharge ID.", Toast.LENGTH_LONG).show();
					}
					else
					{
	                    final Dialog dialog2 = new Dialog(LastTransActivity.this);
	                    dialog2.getWindow();
	                    dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
	                    dialog2.setContentView(R.layout.complaint_remarkonly);
	                    dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	                    try {
	                        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	                        int dialogtheme = R.style.DialogAnimation_2;
	                        dialog2.getWindow().getAttributes().windowAnimations = dialogtheme;
	                    } catch (Exception e1) {
	                    }
	                    final EditText rechedttxnid = (EditText) dialog2.findViewById(R.id.rechedttxnid);

						rechedttxnid.setText("");

						// The dialog cannot be cancelled, so only Proceed or Cancel closes it.
						dialog2.setCancelable(false);

						Button rechbtnproceed = (Button) dialog2.findViewById(R.id.rechbtnproceed);
						rechbtnproceed.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								try {
									String msg = rechedttxnid.getText().toString().trim();

									if (msg.length() <= 0) {
										msg = "NA";
									}
									
									// For example, ID 42, PIN 1111 and no remark give "com 42 1111
									// NA" for the request and "Recharge ID=42, NA" for the chat
									// text.
									String smsmsg = "com " + rechidValue + " " + AppUtils.RECHARGE_REQUEST_PIN + " " + msg;

									String remark = "Recharge ID=" + rechidValue + ", " + msg;
									
									doComplaintWhatsapp(remark, smsmsg);
								} catch(Exception e) {
									e.printStackTrace();
									Toast.makeText(LastTransActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
								}

								// The remark dialog closes even when sending fails, and the
								// request shows its own progress dialog while it runs.
								dialog2.dismiss();
							}
						});

						Button rechbtnproceedcancel = (Button) dialog2.findViewById(R.id.rechbtnproceedcancel);
						rechbtnproceedcancel.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog2.dismiss();
							}
						});

						dialog2.show();
						
					}
				}
			});
			//Complaint Button - End
			
			//Share Button - Start
			holder.btntxnshare.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					// Builds a plain-text summary with one field per line from the same data as
					// the row, and repeats the row's date parsing.
					String dts="Status : "+mlt.getStatus();
					
					String opr="Operator : "+mlt.getServiceName();
					String datetime=mlt.getCreatedDate();
					long timestamp = Long.parseLong(datetime.substring(datetime.lastIndexOf("(") + 1,datetime.lastIndexOf(")")));
					@SuppressLint("SimpleDateFormat")
					SimpleDateFormat  sdf = new SimpleDateFormat ("dd MMM yyyy hh:mm:ss a");
					String dateString = sdf.format(new Date(timestamp)).toString();
					String datetime2=dateString;
					
					String name="Mobile No : "+mlt.getMobileNo();
					String custinfo=mlt.getCustinfo().trim();
					
					String trid="";
					
					if(!custinfo.equalsIgnoreCase("") && custinfo.length()>10) {
						name+="\nCustomer Info : "+custinfo;
					}
					
					String ismp="Recharge ID : "+mlt.getRechargeId();
					String rechargeid="Txn. ID : "+mlt.getOperatorId();
					String amnt="Amount : "+mlt.getAmount();
								               
					// Shows the opening and closing balances side by side, for example
					// "Opening-Closing : 100 - 90".
					String status="Opening-Closing : "+mlt.getOpeningBal()+" - "+mlt.getClosingBal();
					
					String surcharge1=mlt.getSurcharge();
					String commission1=mlt.getCommission();
					
					if(!AppUtils.isZeroAmount(surcharge1))
					{
						trid="Surcharge "+surcharge1;
					}
					else if(!AppUtils.isZeroAmount(commission1))
					{
						// trid stays empty when both amounts are zero, so the message then ends
						// with a newline.
						trid=mlt.getCommissionType().equalsIgnoreCase("Percentage")?"Commission "+commission1+" %":"Commission \u20B9 "+commission1;
					}
					
                    String fn2 =  dts+"\n"+datetime2+"\n"+ opr + "\n" + name + "\n" + amnt + "\n" + ismp + "\n" + rechargeid+"\n" + status + "\n"+trid;
          	        
					try {
						Intent sendIntent = new Intent();
						sendIntent.setAction(android.content.Intent.ACTION_SEND);
						sendIntent.setType("text/plain");
						sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, fn2);
						startActivity(Intent.createChooser(sendIntent, "Share with..."));
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			});
			//Share Button - End
			
			//Print Button - Start
			holder.btntxnprint.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					try {
						// Reads the item again by position when the click happens, not when the
						// row is bound.
						ModelClassLastTransaction mlt = detaillist2.get(position);
						
						String datetime=new SimpleDateFormat("ddMMyyyy_hhmmss").format(new Date()).toString();
						
						// The name joins the lower-cased service name with spaces turned into
						// underscores, the mobile number and a time stamp. For example, service
						// Big Tel and mobile 555 give big_tel555_ followed by the stamp and .pdf.
						String file1 = mlt.getServiceName().toLowerCase().replace(" ", "_")+mlt.getMobileNo()+"_"+datetime+".pdf";
				            
				            String path = "";
				            try {
								// From API level 30 the app-specific Downloads folder is used, and
								// older versions use the external storage root. If either call
								// throws, path stays empty and the folders are made under /.
								if (Build.VERSION.SDK_INT >= 30) {
									path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString();
								}
								else {
									path = Environment.getExternalStorageDirectory().toString();
								}
							} 
				            catch (Exception e1) {
								e1.printStackTrace();
							}
			            
				            // mkdir creates only one level at a time, so the parent folder is made
				            // before ReceiptFolder. A folder that already exists makes mkdir
				            // return false, and the code goes on.
				            File op = new File(path+"/".concat("GSRecharge"));
			        		op.mkdir();
			        		op = new File(path+"/".concat("GSRecharge/ReceiptFolder"));
			        		op.mkdir();
			        		try {
			        			generatePDFFile20tt(path+"/".concat("GSRecharge/ReceiptFolder/")+file1, mlt);	
			        			
							} catch (Exception e) {
								e.printStackTrace();
							}
			            }
					catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			});
			//Print Button - End
            return convertView;
        }

        /**
         * Holds the row's views, looked up once when the row is inflated. One instance is stored
         * as each row view's tag.
         */
        public class ViewHolder {
            
        	TableRow tableRowsucfail,tableRowmds;
        	ImageView img00;
            TextView row00,row11,row22,row331,row332,row44,row551,row552,row66,textoperatornm,texttxncustinfo,
            textmdsname,textdistname,textdealername;
            TextView btntxnresend,btntxncomplaint,btntxnshare,btntxnprint;                           
        }

    }


	@Override
	public void onBackPressed() {
		// Replaces the default back handling and does not call super. Dealer and user go to the
		// dealer home, admin and fos each go to their own home, and any other or empty type goes
		// to the distributor home. In every case this screen is finished first.
		String usertype=PreferenceManager.getDefaultSharedPreferences(LastTransActivity.this).getString("ut_type", "");
		if(usertype.toLowerCase().equalsIgnoreCase("dealer") || usertype.toLowerCase().equalsIgnoreCase("user"))
		{
            finish();    
			Intent ii=new Intent(LastTransActivity.this, ActivityMainDealer.class);
            startActivity(ii);
            LastTransActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
		else if(usertype.toLowerCase().equalsIgnoreCase("admin"))
		{
            finish();    
			Intent ii=new Intent(LastTransActivity.this, ActivityMainAdmin.class);
            startActivity(ii);
            LastTransActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
		else if(usertype.toLowerCase().equalsIgnoreCase("fos"))
		{
            finish();    
			Intent ii=new Intent(LastTransActivity.this, ActivityMainFOS.class);
            startActivity(ii);
            LastTransActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
		else
		{
            finish();    
			Intent ii=new Intent(LastTransActivity.this, ActivityMainDistributor.class);
            startActivity(ii);
            LastTransActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
	}
    
	
}
