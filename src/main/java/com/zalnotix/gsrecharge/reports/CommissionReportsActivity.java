/*
 * Fetches the signed-in account's commission rates from a web service and shows them in a list
 * that can be filtered by recharge type. onCreate builds the request URL from saved preferences
 * and calls doRequest. doRequest shows a progress dialog, runs the HTTP GET on a worker thread and
 * passes the result to a Handler on the main thread. That Handler parses the JSON into detaillist,
 * collects the distinct recharge types into typelist, sorts the rows and binds CommsimpleAdapter
 * to the list and typePayAdapter to the spinner. Picking a spinner entry filters the list, and
 * both the back image and the back key go to a home screen chosen by the saved user type.
 */
package com.zalnotix.gsrecharge.reports;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnotix.gsrecharge.ActivityMainAdmin;
import com.zalnotix.gsrecharge.ActivityMainDealer;
import com.zalnotix.gsrecharge.ActivityMainDistributor;
import com.zalnotix.gsrecharge.ActivityMainFOS;
import com.zalnotix.gsrecharge.AppUtils;
import com.zalnotix.gsrecharge.CustomHttpClient;
import com.zalnotix.gsrecharge.R;
import com.zalnotix.gsrecharge.models.ModelClassCommsimple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommissionReportsActivity extends Activity{


/**
 * Stays null until the response has been handled; it is then rebuilt on every response, wrapping
 * detaillist.
 */
private CommissionReportsActivity.CommsimpleAdapter adapterDailyStmt;
private ListView ListViewcrdr;
private Spinner spinbanknam;
private ImageView imageViewback;
/**
 * Every parsed row of the last response; the adapter keeps this same list as its unfiltered
 * source, so it must be sorted before the adapter is built.
 */
private List<ModelClassCommsimple> detaillist = new ArrayList<ModelClassCommsimple>();
private Context contfrgcrdr;
/**
 * Distinct RechargeType values in the order first seen; it is the spinner's data, so a spinner
 * position indexes this list directly.
 */
private List<String> typelist = new ArrayList<String>();
/**
 * Held so onDestroy can dismiss a dialog still showing when the screen goes away.
 */
private Dialog activeProgressDialog;
	
	 @Override
	  protected void onCreate(Bundle savedInstanceState)
	  {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.fragment_commreportsimple);
	        contfrgcrdr  = this;
	        
	        imageViewback = (ImageView) this.findViewById(R.id.imageViewback);
		    ListViewcrdr = (ListView) this.findViewById(R.id.ListViewCrDr);
	        spinbanknam = (Spinner) this.findViewById(R.id.spinbanknam);
	        Button recharge = (Button) this.findViewById(R.id.btn_recharge);
		    Button btn_dth = (Button) this.findViewById(R.id.btn_dth);
	        
		    SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(contfrgcrdr);
			
			// Copies the saved credentials into shared static fields on AppUtils, so other code
			// reading them sees this account.
			AppUtils.RECHARGE_REQUEST_MOBILENO = preference.getString("username", "");
			AppUtils.RECHARGE_REQUEST_PIN = preference.getString("pin", "");
			
			// The <mob>, <pin> and <imei> placeholders are each replaced below; angle brackets
			// have no special meaning in a regex, so replaceAll matches them literally.
			String urlTemplate = "https://service-host.example/ReCharge/AndroidApi.asmx/CommissionList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
			String url = new String(urlTemplate);
			url = url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
			url = url.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
			SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
			// This default is sent whenever no value has been stored under this key.
			String imeiprefrence = sharedpreferences.getString("imeiprefrence", "12345678901254");
			url = url.replaceAll("<imei>", imeiprefrence);
			String fnlurl = url;
			
			try 
			{
				// doRequest returns as soon as the worker thread starts, so this catch only sees
				// failures while setting up the progress dialog, not network errors.
				doRequest(fnlurl);
			} 
			catch (Exception e)
			{
				e.printStackTrace();
				Toast.makeText(contfrgcrdr, "Error in sending request.", Toast.LENGTH_LONG).show();
			}
				
			recharge.setOnClickListener(new View.OnClickListener()
	      	{
				
				@Override
				public void onClick(View v) 
				{
				}
			});
			
		    
		    // Ends this screen and opens the recharge commission report, sliding it in from the
		    // left.
		    btn_dth.setOnClickListener(new View.OnClickListener()
		      	{
					@Override
					public void onClick(View v) 
					{
						finish();
						Intent intent = new Intent(CommissionReportsActivity.this, CommRechargeReportsActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
					}
				});

		    
		    imageViewback.setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(CommissionReportsActivity.this);
						String utype = pref.getString("ut_type", "");
						
						// "dealer" or "user" opens the dealer home, "admin" the admin home, "fos"
						// the FOS home, and anything else, including an empty value, opens the
						// distributor home.
						if
						(
								utype.toLowerCase().equalsIgnoreCase("dealer")
								||
								utype.toLowerCase().equalsIgnoreCase("user")
						)
						{
							finish();
							Intent intent = new Intent(CommissionReportsActivity.this, ActivityMainDealer.class);
							startActivity(intent);
							overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
						}
						else if(utype.toLowerCase().equalsIgnoreCase("admin"))
						{
							finish();
							Intent intent = new Intent(CommissionReportsActivity.this, ActivityMainAdmin.class);
							startActivity(intent);
							overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
						}
						else if(utype.toLowerCase().equalsIgnoreCase("fos"))
						{
							finish();
							Intent intent = new Intent(CommissionReportsActivity.this, ActivityMainFOS.class);
							startActivity(intent);
							overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
						}
						else
						{
							finish();
							Intent intent = new Intent(CommissionReportsActivity.this, ActivityMainDistributor.class);
							startActivity(intent);
							overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
						}
						
					}
				});
		    
		    
		    spinbanknam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

	            @Override
	            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, final int position, long id) 
	            {
	            	try
	            	{
	            	// This guard keeps the callback from reaching the filter before a response has
	            	// filled the lists; the try covers the adapter still being null.
	            	if(detaillist.size() > 0
	            			&&
	            			typelist.size() > 0)
	            	{
	            		// The spinner's adapter wraps typelist, so the selected position maps
	            		// straight to a recharge type.
	            		final String product = typelist.get(position);
	            		// Filtering is asynchronous; the adapter's rows change only when
	            		// publishResults runs on the main thread.
	            		adapterDailyStmt.getFilter().filter(product);
	            	}
	            	}
	            	catch (Exception e)
					{
	            		
					}
	            }

	            @Override
	            public void onNothingSelected(AdapterView<?> parentView) 
	            {
	            	
	            }

	        });
	        
	  }
	 
	 

		/**
		 * Shows a modal message with an Info title; both the OK and cancel buttons just close it.
		 */
		private void getInfoDialog22(String string1)
		{
	    	final Dialog dialog2 = new Dialog(contfrgcrdr);
	    	Window window = dialog2.getWindow();
	    	// Window.requestFeature must come before setContentView, or the window rejects it once
	    	// content has been added.
	    	window.requestFeature(Window.FEATURE_NO_TITLE);
	        	
	    	dialog2.setContentView(R.layout.customdialog);
	    	dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    	try
	    	{
	    	dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	    	dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
	    	}
	    	catch (Exception e)
	    	{
	    	}
	        	
	    	// set the custom dialog components - text and buttons
	    	TextView headtitle = (TextView) dialog2.findViewById(R.id.textViewtitle1);
	    	headtitle.setText("Info");
	    	
		    final TextView tim = (TextView) dialog2.findViewById(R.id.textViewmsg1);
		    tim.setText(string1);
		    tim.setMovementMethod(new ScrollingMovementMethod());
		    // With cancel turned off, neither the back key nor a touch outside closes it; only the
		    // two buttons do.
		    dialog2.setCancelable(false);
				
	        // ok button start
	        Button btn_ok = (Button) dialog2.findViewById(R.id.BTN_OK1);
	    	btn_ok.setOnClickListener(new View.OnClickListener()
	    	{
	    	    @Override
	    	    public void onClick(View v) 
	    	    {
	    	       dialog2.dismiss(); 
	    	    }    
	    	});
			// ok button end
		
			// no button start
			Button btn_no = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
	    	btn_no.setOnClickListener(new View.OnClickListener()
	    	{
	    		@Override
	    		public void onClick(View v) 
	    		{
	    			dialog2.dismiss(); 
	    		}    
	    	});
		
	    	// if decline button is clicked, close the custom dialog
	    	// no button end
		
	    	dialog2.show();
		}
		
	 
	 
	/**
	 * Keeps two references: items22 is the full list and never changes, and items is the list on
	 * screen. A filter replaces items with a new list, so each filter starts again from the
	 * complete set rather than from the last result.
	 */
	public class CommsimpleAdapter extends BaseAdapter 
	{
	    private List<ModelClassCommsimple> items;
	    private List<ModelClassCommsimple> items22;
	    private Activity activity;
	     
	     
	    public CommsimpleAdapter(Activity activity, List<ModelClassCommsimple> items) 
	    {
	        this.activity = activity;
	        this.items = items;
	        // At first both fields point to the same list object, the activity's detaillist.
	        this.items22 = items;
	        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }
	 
	    @Override
	    public int getCount() 
	    {
	        // Counts the rows on screen, so after filtering it is the size of the filtered list.
	        return items.size();
	    }
	 
	    @Override
	    public Object getItem(int location) 
	    {
	        return null;
	    }
	 
	    @Override
	    public long getItemId(int position) 
	    {
	        return 0;
	    }
	    
	    
	    private Filter fRecords;
	    private LayoutInflater inflater ;

		public Filter getFilter()
		{
			// Built on first use and reused, so every spinner selection goes through the same
			// filter instance.
			if( fRecords == null )
			{
				fRecords = new RecordFilter();
			}            
			return fRecords;
		}

		/**
		 * Under the Filter contract, performFiltering runs on a background worker and
		 * publishResults runs on the main thread.
		 */
		private class RecordFilter extends Filter
		{            
			@Override
			protected FilterResults performFiltering(CharSequence constraint)
			{
				FilterResults results = new FilterResults();

				// We implement here the filter logic
				if (constraint == null || constraint.equals("-")) 
				{
					// No filter implemented we return all the list
					results.values = items22;
					// A null constraint or "-" shows every row of items22.
					results.count = items22.size();
				}
				else{
					// We perform filtering operation
					List<ModelClassCommsimple> nPlanetList = new ArrayList<ModelClassCommsimple>();

					for (ModelClassCommsimple p : items22 ) 
					{
						// A row passes only if its RechargeType equals the constraint, ignoring
						// case; filtering with "recharge" keeps a row typed "Recharge" but not one
						// typed "Recharge Plan".
						if (p.getRechargeType().equalsIgnoreCase(constraint.toString()))
						{
							nPlanetList.add(p);
						}
					}

					results.values = nPlanetList;
					results.count = nPlanetList.size();
				}
				return results;
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint, FilterResults results)
			{
				if (results.count == 0)
				{
					// An empty result also replaces items, so the list then shows no rows instead
					// of the previous ones.
					items = (List<ModelClassCommsimple>) results.values;
					notifyDataSetChanged();
				}
				else
				{
					items = (List<ModelClassCommsimple>) results.values;
					notifyDataSetChanged();
				}

			}
		}
		
		/**
		 * Reuses the recycled row when one is given, so each row's three text views are always set
		 * again from the model at this position.
		 */
		public View getView(final int position, View convertView, ViewGroup parent)
		{
	        if (convertView == null) 
	        {
	        	convertView = inflater.inflate(R.layout.activity_commoperator, null);
	        }
	 
	        final TextView txtCompay = (TextView) convertView.findViewById(R.id.txtCompayIn);
	        final TextView txtBooking = (TextView) convertView.findViewById(R.id.txtBookingIn);
	        final TextView txtSurcharge = (TextView) convertView.findViewById(R.id.txtSurchargeIn);
	        
	        final ModelClassCommsimple model = items.get(position);
	        
	        txtCompay.setText(""+model.getServiceName());
	        try
	        {
	        // Formats the commission according to its type, ignoring case: "flate" adds a currency
	        // symbol in front, "percentage" adds " %" after (commission "2.5" becomes "2.5 %"),
	        // and any other type shows the bare value.
	        String ctype = model.getCommissionType().toLowerCase();
	        if(ctype.equalsIgnoreCase("flate"))
	        {
	        	txtBooking.setText(""+ "\u20B9 " +model.getCommission());
	        }
	        else if(ctype.equalsIgnoreCase("percentage"))
	        {
	        	txtBooking.setText(""+ model.getCommission() +" %");
	        }
	        else
	        {
	        	txtBooking.setText(""+model.getCommission());
	        }
	        }
	        catch (Exception e) 
	        {
	        	// A null commission type makes toLowerCase throw, and the row then shows the bare
	        	// commission.
	        	txtBooking.setText(""+model.getCommission());
			}
	        txtSurcharge.setText(""+model.getSurCharge());
	        
	        return convertView;
		}
		 
	}
	 
	 
	 
	 /**
	  * Shows a modal progress dialog, then runs the GET on a new thread; the response is parsed
	  * and bound later by the Handler declared inside that thread.
	  */
	 private void doRequest(final String fnlurl) throws Exception
		{
		         final Dialog progressDialog = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
		         
		         View linearlayout = LayoutInflater.from(this).inflate(R.layout.remove_border_pdialog, null);
		         progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		         progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		         progressDialog.setContentView(linearlayout);
		         WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
		         // Moves the dialog down by a quarter of the screen height from its gravity
		         // position; on a screen 1920 pixels tall that is 480.
		         params.y = (getResources().getDisplayMetrics().heightPixels) / 4;
		         progressDialog.getWindow().setAttributes(params);
		         // The dialog cannot be closed by the user, so it stays until the Handler or
		         // onDestroy dismisses it.
		         progressDialog.setCancelable(false);
		         
		         progressDialog.show();
		         activeProgressDialog = progressDialog;
			  // res is a field of this thread object; run writes it before sending the message,
			  // and handleMessage reads it afterwards.
			  Thread networkThread = new Thread()
					{
						
							// Starts empty so that a response which never arrives is read as "no
							// data".
							String res = "";
							
							@Override
							public void run()
							{
								try
								{
									// Blocks this worker thread until the server replies; any
									// exception leaves res empty, which handleMessage treats as an
									// empty report.
									res = CustomHttpClient.executeHttpGet( fnlurl);
									System.out.println(res);
								}
								catch (Exception e)
								{
									res = "";
									e.printStackTrace();
								}
								
								// Only what is checked on the receiving side; the bundle's "done"
								// text is never read.
								Message yesgrpmsg2 = Message.obtain();
								yesgrpmsg2.what = 2;
								Bundle yesgrpbundle2 = new Bundle();
								yesgrpbundle2.putString("text", "done");
								yesgrpmsg2.setData(yesgrpbundle2);
								grpmessageHandler2.sendMessage(yesgrpmsg2);
							}
							
							 // Create the Handler object 
							 private Handler grpmessageHandler2 = new Handler() 
							 {
							        // grpmessageHandler2 is initialised when doRequest constructs
							        // the thread object on the main thread, so the no-argument
							        // Handler is bound to the main looper and this method can
							        // update views.
							        @Override
							        public void handleMessage(Message grpmsg2) 
							        {
							             super.handleMessage(grpmsg2);
							             // Message sent when the request has finished
							             if (grpmsg2.what == 2)
							             {
							            	 // If the dialog has already been dismissed, for
							            	 // example by onDestroy, the response is dropped and
							            	 // nothing is bound.
							            	 if (!progressDialog.isShowing())
							            	 {
							            		 return;
							            	 }
							            	 progressDialog.dismiss();
							            	 detaillist.clear();
							            	 if (res != null
							        	    		&&
							        	    		!res.equals(""))
							        	     {
							        	    	 	try
							        	    	 	{
								        		           // Wraps the single response object in brackets so it
								        		           // parses as a one-element array; if several elements
								        		           // ever arrive, the loop keeps the last one's Status,
								        		           // Message and Data.
								        		           res="["+res+"]";
								        		           
								        		           JSONArray jarray = new JSONArray(res);
								        		           
								        		           String ModelList="";
								        		           String status = "";
								        		           String message = "";
								        		           
								        		           for (int i = 0; i < jarray.length(); i++)
								        		       	   {
								        		       	    JSONObject e = jarray.getJSONObject(i);
								        		       	    
								        		       	 
								        			       	 status = e.getString("Status").trim();
								        			       	 message = e.getString("Message").trim();
								        		       		 // The Data value is read as text and parsed again
								        		       		 // below as a JSON array of rows.
								        		       		 ModelList = e.getString("Data").trim();
								        		       	   }
								        		          
								        		           
								        		            
								        		           // Rows are built only when Status is "True",
								        		           // ignoring case; otherwise the server's message is
								        		           // shown as a toast and the list stays empty.
								        		           if(status.equalsIgnoreCase("True"))
								        		           {
								        		        	   detaillist.clear();
								        		        	   JSONArray jarraydAtA = new JSONArray(ModelList);
							        		        		   
									        		           for (int i = 0; i < jarraydAtA.length(); i++)
									        		       	   {
									        		       	    JSONObject obj = jarraydAtA.getJSONObject(i);
									        		       	    ModelClassCommsimple modelclass = new ModelClassCommsimple();
									        		       	    
									        		       	    // A missing key in any row throws, which jumps to
									        		       	    // the outer catch and clears every row parsed so
									        		       	    // far.
									        		       	    String RechargeType = obj.getString("RechargeType").trim();
									        		       	    modelclass.setRechargeType(RechargeType);
									        		       	    try
										        		       	{
										        		       	// contains keeps each type once, in the order it
										        		       	// first appears in the response.
										        		       	if (!typelist.contains(RechargeType))
											        		       {
												        		       		typelist.add(RechargeType);
											        		       }
										        		       	}
										        		       	catch (Exception e)
																{
																	e.printStackTrace();
																}
									        		       	    modelclass.setServiceName(obj.getString("ServiceName").trim());
									        		       	    modelclass.setCommissionType("");
									        		       	    modelclass.setCommission(obj.getString("Commission").trim());
									        		       	    modelclass.setSurCharge(obj.getString("SurCharge").trim());
									        		       	    modelclass.setCommissionType(obj.getString("CommissionType").trim());
						        		       	    
											        		       	 detaillist.add(modelclass);
									        		       	   }
								        		       	 
								        		           }
								        		           else 
								        		           {
								        		        	   detaillist.clear();
								        		        	   Toast.makeText(CommissionReportsActivity.this, ""+message, Toast.LENGTH_LONG).show();
								        		           }
								        		           
							        	    	 	}
							        	    	 	catch (Exception e) 
								     			{
							        	    	 		// A response that is not valid JSON ends with an
							        	    	 		// empty list, which leads to the "not available"
							        	    	 		// dialog below.
							        	    	 		detaillist.clear();
								     			}
							        	     }
							        	    // Even with no rows, the code goes on to build the
							        	    // adapters, so the list and spinner are still reset.
							        	    if(detaillist.size() <= 0)
						        	    	{
						        	    		getInfoDialog22("Commission Report not available.");
						        	    	}
							            	 
							            	 
							            	 
							            	 // Orders rows by RechargeType in descending order,
							            	 // ignoring case: "Recharge" sorts before "DTH"
							            	 // because r comes after d.
							            	 Comparator<ModelClassCommsimple> comparator = new Comparator<ModelClassCommsimple>() 
							       			 {
							       			 public int compare(ModelClassCommsimple left, ModelClassCommsimple right) 
							       			     {
							       			    	 String s1 = left.getRechargeType();
							       			    	 String s2 = right.getRechargeType();
							       			    	 int cmp = s2.compareToIgnoreCase(s1);
							       			         return cmp;
							    			   		 }
							   				 };
							   				 
								   			 // Collections.sort is stable, so rows of the same
								   			 // type keep the order the server sent them in.
								   			 Collections.sort(detaillist, comparator);
							        	 
							        	 adapterDailyStmt = new CommissionReportsActivity.CommsimpleAdapter(CommissionReportsActivity.this, detaillist);
								         ListViewcrdr.setAdapter(adapterDailyStmt);
								         adapterDailyStmt.notifyDataSetChanged();
								         // Starts by showing only "Recharge" rows; the spinner's
								         // selection callback can then replace this with the type
								         // it selects.
								         adapterDailyStmt.getFilter().filter("Recharge");
								         
								         
								         // Creating adapter for the recharge type spinner
									        typePayAdapter bankdataAdapter = new typePayAdapter(CommissionReportsActivity.this, R.layout.spinner, typelist);
											// The spinner adapter wraps typelist itself, so its
											// positions match the indexes used in onItemSelected.
											spinbanknam.setAdapter(bankdataAdapter);
											bankdataAdapter.notifyDataSetChanged();
											
											
											try
											{
												if(typelist.size() > 0)
												{
													// Selects the first type in typelist, which is in
													// server order rather than the sorted row order.
													spinbanknam.setSelection(0);
												}
											}
											catch (Exception e)
											{
												e.printStackTrace();
											}
							                
							             } // if (grpmsg2.what == 2) end
							             
							        } // handleMessage(Message grpmsg2) end
							        
							 }; // grpmessageHandler2 end
								
						};
						networkThread.start(); 
		      
		}
	
	 
	 /**
	  * Serves the recharge type names to the spinner. The closed spinner uses the layout passed to
	  * the constructor, and each open dropdown row is inflated from a separate title layout.
	  */
	 public class typePayAdapter extends ArrayAdapter<String>
	 {

			private Context activity;   
			private List<String> data;
			private LayoutInflater inflater = null;
			
			 public typePayAdapter(Context context, int textViewResourceId, List<String> objects) 
			 {
	             super(context, textViewResourceId, objects);

	            activity = context;
		        // Holds the same list passed to super, so data.get(position) and the base adapter
		        // see the same entries.
		        data=objects;
		        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        }

	        @Override
	        public View getDropDownView(int position, View convertView, ViewGroup parent)
	        {
	            return getCustomView(position, convertView, parent);
	        }

	        @Override
	        public View getView(int position, View convertView,ViewGroup parent)
		    {
	            
	        	// ArrayAdapter created with only a layout resource requires that layout's root to
	        	// be a TextView, so this cast depends on R.layout.spinner.
	        	TextView label      = (TextView) super.getView(position, convertView, parent);
	        	label.setPadding(0, 5, 0, 5);
	            label.setTextColor(Color.parseColor("#000000"));
	            label.setText(data.get(position));
	            return label;
		    }

		    public View getCustomView(final int position, View convertViewib,ViewGroup parent)
		    {
		    	// Inflates a new row on every call and does not reuse convertViewib.
		    	View row = inflater.inflate(R.layout.spinnertitle, parent, false);
		    	String spinvalue = data.get(position);
		    	TextView spinnerTargetttl = (TextView) row.findViewById(R.id.spinnerTargetttl);
		    	spinnerTargetttl.setText(spinvalue);
		    	return row;
		    }
		    
		}

	 
	 @Override
		protected void onDestroy()
	  {
			// Dismissing here closes the progress dialog's window along with the activity, and a
			// late response then stops at the isShowing check.
			if (activeProgressDialog != null && activeProgressDialog.isShowing())
			{
				activeProgressDialog.dismiss();
			}
			super.onDestroy();
	  }

	 /**
	  * Replaces the default back behaviour with the same routing by user type as the back image.
	  */
	 @Override
		public void onBackPressed() 
	  {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(CommissionReportsActivity.this);
			String utype = pref.getString("ut_type", "");
			
			if(
					utype.toLowerCase().equalsIgnoreCase("dealer")
					||
					utype.toLowerCase().equalsIgnoreCase("user")
			)
			{
				finish();
				Intent intent = new Intent(CommissionReportsActivity.this, ActivityMainDealer.class);
				startActivity(intent);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
			else if(utype.toLowerCase().equalsIgnoreCase("admin"))
			{
				finish();
				Intent intent = new Intent(CommissionReportsActivity.this, ActivityMainAdmin.class);
				startActivity(intent);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
			else if(utype.toLowerCase().equalsIgnoreCase("fos"))
			{
				finish();
				Intent intent = new Intent(CommissionReportsActivity.this, ActivityMainFOS.class);
				startActivity(intent);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
			else
			{
				finish();
				Intent intent = new Intent(CommissionReportsActivity.this, ActivityMainDistributor.class);
				startActivity(intent);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		}
	  

}
