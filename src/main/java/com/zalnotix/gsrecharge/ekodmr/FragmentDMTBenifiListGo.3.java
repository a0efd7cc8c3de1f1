package com.zalnotix.gsrecharge.ekodmr;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import com.zalnotix.gsrecharge.CustomHttpClient;
import com.zalnotix.gsrecharge.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity for the beneficiary list screen. Each request method shows a progress dialog, runs
 * CustomHttpClient.executeHttpGet on a new thread, then handles the reply through a Handler on the
 * UI thread.
 */
public class FragmentDMTBenifiListGo extends Activity {

	private Context contfrginquiry;
	private ScrollView scrollViewaddbene;
	private TextView txtlinerechargebb, txtlinetrbb, txtlinestvbb;
	private ListView lvtranslist;
	private LinearLayout lvbenilistlinlay;
	/**
	 * One line per split transfer result, in arrival order. The shown methods only append to this
	 * list and never clear it, so a later summary also includes earlier entries.
	 */
	private List<String> splitlist = new ArrayList<String>();

	/**
	 * Renders one page of convertWidth x convertHighet points and stretches the bitmap to fill it,
	 * so the aspect ratio changes unless the sizes match. pdialog is dismissed only if no
	 * exception is thrown before that point.
	 */
	private void createPdf(Bitmap bitmap, String filepath, Dialog pdialog,
			int convertHighet, int convertWidth) {
		try {
			PdfDocument document = new PdfDocument();

			PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(convertWidth,
					convertHighet, 1).create();
			PdfDocument.Page page = document.startPage(pageInfo);

			Canvas canvas = page.getCanvas();

			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			canvas.drawPaint(paint);

			// scale the bitmap to the page size
			bitmap = Bitmap.createScaledBitmap(bitmap, convertWidth,
					convertHighet, true);

			canvas.drawBitmap(bitmap, 0, 0, null);
			document.finishPage(page);

			// write the document content
			File file = new File(filepath);
			try {
				document.writeTo(new FileOutputStream(file));
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "Something wrong: " + e.toString(),
						Toast.LENGTH_LONG).show();
			}
			// close the document
			document.close();
			Toast.makeText(this, "PDF is created!!!", Toast.LENGTH_SHORT)
					.show();

			pdialog.dismiss();
			// getUriForFile throws unless the file lies under a path configured for this
			// FileProvider authority. Any exception is caught below and shown as a toast.
			if (file.exists()) {
				Uri path = FileProvider.getUriForFile(contfrginquiry,
						"com.zalnotix.gsrecharge.provider", file);
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				share.putExtra(Intent.EXTRA_STREAM, path);
				share.setType("text/*");
				startActivity(Intent.createChooser(share, "Share with..."));
			} else {
				Toast.makeText(this, "File not found!!!", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Something wrong: " + e.toString(),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns the whole asset as text, or "" if the asset cannot be opened or read.
	 */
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


	private void doRequestRefund(final String message) throws Exception {
		 
		final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry,
			        "Sending Request!!!", "Please Wait..."); 
	    progressDialog.setMessage("Please Wait...");
	    progressDialog.show();
			
		// The Handler is a field initializer of this Thread subclass, so it is built on the thread
		// that calls this method. Calling from the UI thread is what lets handleMessage touch
		// dialogs and toasts.
		Thread thread=new Thread()
		{
			String res="";		
			@Override
			public void run() {
				try
				{
					res=CustomHttpClient.executeHttpGet(message);
				}
				catch(Exception e)
				{
					res="";					
					e.printStackTrace();
				}
				System.out.println("res=="+res);
				Message msg=Message.obtain();
				msg.what=2;		        	  			
				Bundle b=new Bundle();
				b.putString("text", "done");				
				msg.setData(b);
				grpmessageHandler2.sendMessage(msg);
			}
			private Handler grpmessageHandler2=new Handler()
			{
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					if(grpmsg2.what==2)
					{
						progressDialog.dismiss();		
						
						// The reply is wrapped in brackets so that a single JSON object parses as
						// a one-element array. The loop keeps only the last element's Message.
						res="["+res+"]";
						if(res!=null && res.length()>0)
						{								
						try
						{
							 JSONArray arr = new JSONArray(res);
								String MessageFrmServer = "";
								
								 
								for(int i=0;i<arr.length();i++){
			            			    JSONObject obj = arr.getJSONObject(i);
			            			 
			            			    MessageFrmServer = obj.getString("Message").trim();
			            				     
			            			     
			            			}
								
								Toast.makeText(contfrginquiry, MessageFrmServer, Toast.LENGTH_LONG).show();
						}catch(Exception e)
						{
							Toast.makeText(contfrginquiry, "Error!!! " +res, Toast.LENGTH_LONG).show();	
						}
						}
						else
						{
							Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
						}

					}
				}
			};				
		};
		thread.start();
	}
	private void doRequestCheckStatus(final String message) throws Exception {
		 
		final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry,
			        "Sending Request!!!", "Please Wait..."); 
	    progressDialog.setMessage("Please Wait...");
	    progressDialog.show();
			
		Thread thread=new Thread()
		{
			String res="";		
			@Override
			public void run() {
				try
				{
					res=CustomHttpClient.executeHttpGet(message);
				}
				catch(Exception e)
				{
					res="";					
					e.printStackTrace();
				}
				System.out.println("res=="+res);
				Message msg=Message.obtain();
				msg.what=2;		        	  			
				Bundle b=new Bundle();
				b.putString("text", "done");				
				msg.setData(b);
				grpmessageHandler2.sendMessage(msg);
			}
			private Handler grpmessageHandler2=new Handler()
			{
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					if(grpmsg2.what==2)
					{
						progressDialog.dismiss();		
						
						// Same wrapping as in doRequestRefund. If the outer parse fails, the raw
						// wrapped reply is shown in the info dialog.
						res="["+res+"]";
						if(res!=null && res.length()>0)
						{								
						try
						{
							 JSONArray arr = new JSONArray(res);
							 
								String Status = "",MessageFrmServer = "", Data= ""; 
								for(int i=0;i<arr.length();i++){
			            			    JSONObject obj = arr.getJSONObject(i);
			            			    Status=obj.getString("Status").trim();
			            			    MessageFrmServer = obj.getString("Message").trim();
			            			    Data=obj.getString("Data").trim();
			            			}
								
								
								
								
								// When Status is "True", Data is itself JSON text. It gets the
								// same bracket wrapping, and its last Message is shown. Any other
								// Status shows the outer Message instead.
								if(Status.equalsIgnoreCase("True"))
								{
											try
											{
												
												Data = "[" + Data + "]";
												JSONArray arr1 = new JSONArray(Data);
												String msg = "";
												for (int i = 0; i < arr1.length(); i++) {
													JSONObject obj = arr1.getJSONObject(i);
													msg = obj.getString("Message").trim();
												}
												getInfoDialog(msg);
											}catch(Exception e)
											{
												Toast.makeText(contfrginquiry, "Error!!! " +e.getMessage(), Toast.LENGTH_LONG).show();	
											}
								}
								else
								{
									getInfoDialog(MessageFrmServer);
								}
								
							 

						}catch(Exception e)
						{
							getInfoDialog(res);
						}
						}
						else
						{
							Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
						}

					}
				}
			};				
		};
		thread.start();
	}
	
	
	
	
	
	/**
	 * Shows msg in a non-cancelable dialog, so back and outside taps do nothing. OK and Cancel
	 * both just dismiss it. The text view scrolls so long split summaries stay readable.
	 */
	private void getInfoDialog(String msg) {
		final Dialog dialog2 = new Dialog(contfrginquiry);
		dialog2.getWindow();
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.customdialog);

		dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
		// Background and animation are cosmetic, so a failure here is ignored and the dialog still
		// shows.
		try {
			dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		} catch (Exception e) {
		}

		// get the Refferences of views
		TextView textViewtitle = (TextView) dialog2
				.findViewById(R.id.textViewtitle1);

		textViewtitle.setText("Info");

		TextView textViewmsg = (TextView) dialog2
				.findViewById(R.id.textViewmsg1);
		
		textViewmsg.setText(msg);
		
		textViewmsg.setMovementMethod(new ScrollingMovementMethod());
		
		
				
		dialog2.setCancelable(false);

		final Button buttonSubmit = (Button) dialog2
				.findViewById(R.id.BTN_OK1);

		buttonSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});

		final Button buttoncancl = (Button) dialog2
				.findViewById(R.id.BTN_CANCEL1);

		buttoncancl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});

		dialog2.show();
	}
	private void doRequestBB(final String message) throws Exception {
		 
		final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry,
			        "Sending Request!!!", "Please Wait..."); 
	    progressDialog.setMessage("Please Wait...");
	    progressDialog.show();
			
		Thread thread=new Thread()
		{
			String res="";		
			@Override
			public void run() {
				try
				{
					res=CustomHttpClient.executeHttpGet(message);
				}
				catch(Exception e)
				{
					res="";					
					e.printStackTrace();
				}
				System.out.println("res=="+res);
				Message msg=Message.obtain();
				msg.what=2;		        	  			
				Bundle b=new Bundle();
				b.putString("text", "done");				
				msg.setData(b);
				grpmessageHandler2.sendMessage(msg);
			}
			private Handler grpmessageHandler2=new Handler()
			{
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					if(grpmsg2.what==2)
					{
						progressDialog.dismiss();		
						
						res="["+res+"]";
						if(res!=null && res.length()>0)
						{								
								// Declared outside the try so the Status check below still runs
								// after a parse failure.
								String Status = "",MessageFrmServer = "", Data= ""; 
						try
						{
							 JSONArray arr = new JSONArray(res);
							 
								for(int i=0;i<arr.length();i++){
			            			    JSONObject obj = arr.getJSONObject(i);
			            			    Status=obj.getString("Status").trim();
			            			    MessageFrmServer = obj.getString("Message").trim();
			            			    Data=obj.getString("Data").trim();
			            			}
						}catch(Exception e)
						{
							Toast.makeText(contfrginquiry, "Error!!! " +e.getMessage(), Toast.LENGTH_LONG).show();	
							// Forces the else branch after a parse error. MessageFrmServer then
							// holds "" or whatever was read before the failure.
							Status = "";
						}
								
								if(Status.equalsIgnoreCase("True"))
								{
											try
											{
												
												Data = "[" + Data + "]";
												JSONArray arr1 = new JSONArray(Data);
												String innerStatus = "";
												String msg = "";
												for (int i = 0; i < arr1.length(); i++) {
													JSONObject obj = arr1.getJSONObject(i);
													innerStatus = obj.getString("Status").trim();
													msg = obj.getString("Message").trim();
												}
												// Two levels must both say "True": the outer Status
												// and the Status inside Data. Only then does the
												// screen switch back to the beneficiary list and
												// reload it through doRequest.
												if(innerStatus.equalsIgnoreCase("True"))
												{
													txtlinerechargebb.setVisibility(View.VISIBLE);
													txtlinestvbb.setVisibility(View.INVISIBLE);
													lvbenilistlinlay.setVisibility(View.VISIBLE);
													scrollViewaddbene.setVisibility(View.GONE);
													 txtlinetrbb.setVisibility(View.INVISIBLE);
													lvtranslist.setVisibility(View.GONE);
													try
													{
														doRequest();
													}catch(Exception e)
													{
														e.printStackTrace();
														Toast.makeText(contfrginquiry, "Error in sending request.",Toast.LENGTH_LONG).show(); 
													}
												}
												else
												{
													Toast.makeText(contfrginquiry, msg, Toast.LENGTH_LONG).show(); 
												}
											}catch(Exception e)
											{
												Toast.makeText(contfrginquiry, "Error!!! " +e.getMessage(), Toast.LENGTH_LONG).show();	
											}
								}
								else
								{
									Toast.makeText(contfrginquiry, MessageFrmServer, Toast.LENGTH_LONG).show();
								}
						}
						else
						{
							Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
						}

					}
				}
			};				
		};
		thread.start();
	}
	
	
	/**
	 * Sends one part of a split transfer. i6 is this part's number and countforloop the number of
	 * the last part. Result line example: i6=2, amount=5000, Message "Success" gives "2). Transfer
	 * Amount = Rs.5000 [Success]".
	 */
	private void doRequestTransferbbsingletxn(final String message,
			final String fnlsplitmsg,
			final int i6,final int countforloop,final int amount) throws Exception {
		
		
		final Dialog progressDialog = new Dialog(contfrginquiry, R.style.TransparentProgressDialogWithPngImage);
		 View view = LayoutInflater.from(contfrginquiry).inflate(R.layout.remove_border_pdialog, null);
		 progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
         progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         progressDialog.setContentView(view);
         
         WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
         // Moves the dialog down by a quarter of the screen height. For example, 2400 px high
         // gives y=600.
         params.y = getResources().getDisplayMetrics().heightPixels / 4;
         progressDialog.getWindow().setAttributes(params);
         progressDialog.setCancelable(false);
			
         progressDialog.show();
		
		Thread thread=new Thread()
		{
			String res="";		
			@Override
			public void run() {
				try
				{ 
					System.out.println(message);
					res=CustomHttpClient.executeHttpGet(message);
					// res keeps its initial "" when the request throws, which yields the "No
					// Response" line below.
					System.out.println(res);
				}
				catch(Exception e) {
					e.printStackTrace();
				}
				 
				Message msg=Message.obtain();
				msg.what=2;		        	  			
				Bundle b=new Bundle();
				b.putString("text", "done");				
				msg.setData(b);
				grpmessageHandler2.sendMessage(msg);
			}
			private Handler grpmessageHandler2=new Handler()
			{
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					if(grpmsg2.what==2)
					{
						progressDialog.dismiss();		
						try
						{
							String data = "";
							if (res != null && res.length() > 0) {
								try {
									res = "[" + res + "]";
									JSONArray arr = new JSONArray(res);
									for (int i = 0; i < arr.length(); i++) {
										JSONObject obj = arr.getJSONObject(i);
										data = obj.getString("Message").trim();
										
										data=i6+"). Transfer Amount = Rs."+amount+" ["+data+"]";
									}
								} catch (Exception e) {
									// A non-JSON reply is shown raw, already wrapped in brackets.
									data = i6+"). Transfer Amount = Rs."+amount+" "+res;
								}
							} else {
								data = i6+"). Transfer Amount = Rs."+amount+" No Response";
							} 

							splitlist.add(data);
							
							// the summary is shown once the last split transfer has answered
							if(i6==countforloop)
							{
							String fnlsplitmsg1=fnlsplitmsg;
							try
							{
								for(int i=0;i<splitlist.size();i++)
								{
									// Summary layout: fnlsplitmsg, then each stored line after a
									// dashed separator.
									fnlsplitmsg1=fnlsplitmsg1+"\n----------------------------\n"+splitlist.get(i);
									
								}
							}catch(Exception e)
							{
								
							}
							try
							{ 
								// Balance and remaining refreshes are attempted independently. A
								// failure in either is only logged and does not stop the summary
								// dialog.
								balanceMethod();
							}catch(Exception e)
							{
								e.printStackTrace();
							}

							try
							{
								 
								remainingMethod();
							}
							catch (Exception e) {
								e.printStackTrace();
							}
							
							getInfoDialog(fnlsplitmsg1); 
						}
							}catch(Exception e){e.printStackTrace();}
					}
				}
			};				
		};
		thread.start();
	}
	
	/**
	 * Same result handling and summary as doRequestTransferbbsingletxn. The difference is that the
	 * request runs on the calling thread with no progress dialog. Any exception, including a
	 * network failure, ends processing with only a stack trace.
	 */
	private void doRequestTransferbb(final String message,
			final String fnlsplitmsg,
			final int i6,final int countforloop,final int amount) throws Exception {
		 
			String res="";		
			String fnlsplitmsg1=fnlsplitmsg;
			try
			{
				res=CustomHttpClient.executeHttpGet(message);
				
							String data = "";
							if (res != null && res.length() > 0) {
								try {
									res = "[" + res + "]";
									JSONArray arr = new JSONArray(res);
									for (int i = 0; i < arr.length(); i++) {
										JSONObject obj = arr.getJSONObject(i);
										data = obj.getString("Message").trim();
										
										data=i6+"). Transfer Amount = Rs."+amount+" ["+data+"]";
										
									}
								} catch (Exception e) {
									data = i6+"). Transfer Amount = Rs."+amount+" "+res;
								}
							} else {
								data = i6+"). Transfer Amount = Rs."+amount+" No Response";
							} 


							splitlist.add(data);
							
							if(i6==countforloop)
							{
							try
							{
								for(int i=0;i<splitlist.size();i++)
								{
									fnlsplitmsg1=fnlsplitmsg1+"\n----------------------------\n"+splitlist.get(i);
									
								}
							}catch(Exception e)
							{
								
							}
							try
							{ 
								balanceMethod();
							}catch(Exception e)
							{
								e.printStackTrace();
							}

							try
							{
								 
								remainingMethod();
							}
							catch (Exception e) {
								e.printStackTrace();
							}
							
							getInfoDialog(fnlsplitmsg1); 
						} 
			}catch(Exception e){e.printStackTrace();}
		
	}

	/**
	 * Whatever the reply, the message is toasted and the screen returns to the beneficiary list.
	 * That list is then reloaded, so the list reflects the server state after the delete attempt.
	 */
	private void doRequestDeletebb(final String message) throws Exception {
		 
		final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
			
		Thread thread=new Thread()
		{
			String res="";		
			@Override
			public void run() {
				try
				{
					res=CustomHttpClient.executeHttpGet(message);
				}
				catch(Exception e)
				{
					res="";					
					e.printStackTrace();
				}
				System.out.println("res=="+res);
				Message msg=Message.obtain();
				msg.what=2;		        	  			
				Bundle b=new Bundle();
				b.putString("text", "done");				
				msg.setData(b);
				grpmessageHandler2.sendMessage(msg);
			}
			private Handler grpmessageHandler2=new Handler()
			{
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					if(grpmsg2.what==2)
					{
						progressDialog.dismiss();		
						
						String data2 = "";
						res="["+res+"]";
						if(res!=null && res.length()>0)
						{								
						try
						{
							 JSONArray arr = new JSONArray(res);
							 
								
							for(int i=0;i<arr.length();i++){
	        				    JSONObject obj = arr.getJSONObject(i);
	        				    data2 = obj.getString("Message").trim();
	        				 
	        				}
 
						}catch(Exception e)
						{
							// A parse failure shows the exception text instead of a server
							// message.
							data2 = e.getMessage();
						}
						}
						else
						{
							data2 = "Error to get response.";
						}
						Toast.makeText(contfrginquiry, data2, Toast.LENGTH_LONG).show();
						txtlinerechargebb.setVisibility(View.VISIBLE);
						txtlinestvbb.setVisibility(View.INVISIBLE);
						lvbenilistlinlay.setVisibility(View.VISIBLE);
						scrollViewaddbene.setVisibility(View.GONE);
						 txtlinetrbb.setVisibility(View.INVISIBLE);
						lvtranslist.setVisibility(View.GONE);
						try
						{
							doRequest();
						}catch(Exception e)
						{
							e.printStackTrace();
							Toast.makeText(contfrginquiry, "Error in sending request.",Toast.LENGTH_LONG).show(); 
						}

					}
				}
			};				
		};
		thread.start();
	}
	 

}
