package com.zalnotix.gsrecharge.ekodmr;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.zalnotix.gsrecharge.AppUtils;
import com.zalnotix.gsrecharge.CustomHttpClient;
import com.zalnotix.gsrecharge.R;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentDMTBenifiListGo extends Activity {


private Spinner dmtspinbankbb;
private BenAdapter adapterbb;
private Context contfrginquiry;
private ListView lvbenilist;
private List<BenBean> benbeanlist = new ArrayList<BenBean>();

private void doRequest() throws Exception 
{
	final ProgressDialog pDialog = new ProgressDialog(contfrginquiry);
	pDialog.setMessage("Please Wait...");
	pDialog.show();
	
	new Thread() 
	{
	    String res = "";
	   
		// Created as a field initializer, so it is built while the thread object is constructed in
		// doRequest and binds to that caller's Looper. handleMessage therefore runs on the
		// caller's thread, not inside run().
		private Handler grpmessageHandler2 = new Handler() 
		{
			@Override
			public void handleMessage(Message grpmsg2) 
			{
				super.handleMessage(grpmsg2);
				
				int grpmsgwhat = grpmsg2.what;
				if (grpmsgwhat == 2)
				{
					pDialog.dismiss();
					String desc = "";
	    	        String state = "";
	    	        String amt="";
					
					// Wrapping in brackets lets a single JSON object parse as a one-element array.
					// An empty response becomes "[]", which parses to no elements and leaves state
					// empty.
					res="["+res+"]";
					
					// Cleared before parsing, so every failure path below ends with an empty list
					// on screen.
					benbeanlist.clear();
					
					if (res != null && res.length() > 0) 
					{
						try 
						{
							JSONArray arr1 = new JSONArray(res);
							
							
							state = "";
							desc = "";
							amt = "";
					                  
							// Only the last element's Status, Message and Data survive this loop.
							for (int kk = 0; kk < arr1.length(); kk++) 
							{
								JSONObject jsonobj12 = arr1.getJSONObject(kk);
								state = jsonobj12.getString("Status").trim();
								desc = jsonobj12.getString("Message").trim();
								amt = jsonobj12.getString("Data").trim();
							}
							
							
					      } 
						  catch (Exception ex) 
					       {
					    	  Toast.makeText(contfrginquiry, "Error!!! "+ex.getMessage(), Toast.LENGTH_LONG).show();
					       }
						
						
						
						if(state.equalsIgnoreCase("True"))
						{
							// The outer Data field holds another Status/Message/Data object as
							// text, and that inner Data holds the beneficiary array. Each level is
							// wrapped the same way and must report "True" before the next one is
							// read.
							String innerjson="["+amt+"]";
							// Reset so that a failed inner parse leaves state empty and falls to
							// the message toast, instead of reusing the outer "True".
							state = "";
							desc = "";
							amt = "";
							try 
							{
								JSONArray arr2 = new JSONArray(innerjson);
						                  
								for (int k1 = 0; k1 < arr2.length(); k1++) 
								{
									JSONObject jsonobj12 = arr2.getJSONObject(k1);
									state = jsonobj12.getString("Status").trim();
									desc = jsonobj12.getString("Message").trim();
									amt = jsonobj12.getString("Data").trim();
								}
								
								
						      } 
							  catch (Exception ex) 
						       {
						    	  Toast.makeText(contfrginquiry, "Error!!! "+ex.getMessage(), Toast.LENGTH_LONG).show();
						       }
							
							
							
							if(state.equalsIgnoreCase("True"))
							{
						   		   try 
								   {
							        JSONArray arr3 = new JSONArray(amt);
							        
							  	    for (int k = 0; k < arr3.length(); k++) 
							  	    {
							  	    	JSONObject jsonobj = arr3.getJSONObject(k);
							  	    	
							  	    	// getString throws if any key is missing, which stops the
							  	    	// remaining rows. Rows added before the failure stay in
							  	    	// the list.
							  	    	String is_verified = jsonobj.getString("is_verified").trim();
							  	    	String is_otp_required = jsonobj.getString("is_otp_required").trim();
							  	    	String recipient_id = jsonobj.getString("recipient_id").trim();
							  	    	String recipient_mobile = jsonobj.getString("recipient_mobile").trim();
							  	    	String recipient_name = jsonobj.getString("recipient_name").trim();
							  	    	String recipient_id_type = jsonobj.getString("recipient_id_type").trim();
							  	    	String is_self_account = jsonobj.getString("is_self_account").trim();
							  	    	String allowed_channel = jsonobj.getString("allowed_channel").trim();
							  	    	String is_rblbc_recipient = jsonobj.getString("is_rblbc_recipient").trim();
							  	    	String beneaccount = jsonobj.getString("account").trim();
							  	    	String ifsc_status = jsonobj.getString("ifsc_status").trim();
							  	    	String bank = jsonobj.getString("bank").trim();
							  	    	String channel = jsonobj.getString("channel").trim();
							  	    	String available_channel = jsonobj.getString("available_channel").trim();
							  	    	String ifsc = jsonobj.getString("ifsc").trim();
							  	    	String account_type = jsonobj.getString("account_type").trim();
							  	    	
							  	    	BenBean grp = new BenBean();
					
							  	    	grp.setIs_verified(is_verified);
					            		grp.setIs_otp_required(is_otp_required);
					            		grp.setRecipient_id(recipient_id);
					            		grp.setRecipient_mobile(recipient_mobile);
					            		grp.setRecipient_name(recipient_name);
					            		grp.setRecipient_id_type(recipient_id_type);
					            		grp.setIs_self_account(is_self_account);
					            		grp.setAllowed_channel(allowed_channel);
					            		grp.setIs_rblbc_recipient(is_rblbc_recipient);
					            		grp.setAccount(beneaccount);
					            		grp.setIfsc_status(ifsc_status);
					            		grp.setBank(bank);
					            		grp.setChannel(channel);
					            		grp.setAvailable_channel(available_channel);
					            		grp.setIfsc(ifsc);
					            		grp.setAccount_type(account_type);

					            		
					            		benbeanlist.add(grp);
							  	    }
							  	   
								   } 
							       catch (Exception ex) 
							       {
							    	  Toast.makeText(contfrginquiry, "Error!!! "+ex.getMessage(), Toast.LENGTH_LONG).show();
							       }
							}
							else
							{
								Toast.makeText(contfrginquiry, desc, Toast.LENGTH_LONG).show();
							}
						}
						else
						{
							Toast.makeText(contfrginquiry, desc, Toast.LENGTH_LONG).show();
						}
					}
					else
					{
						Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
					}
					
					
					// The new adapter holds benbeanlist itself, not a copy, so later changes to
					// benbeanlist show up in it.
					adapterbb = new BenAdapter(contfrginquiry, benbeanlist);
					lvbenilist.setAdapter(adapterbb);
					adapterbb.notifyDataSetChanged();
				}
			}
		};
		
		@Override
		public void run() 
		{
			String validationnumber = PreferenceManager.getDefaultSharedPreferences(contfrginquiry).getString("valimob", "");
			
			// replaceAll reads the replacement as a regex replacement string, so a '$' or '\' in
			// any substituted value is taken as a group reference or escape.
			String postURL = "https://dmtservice.example/ReCharge/EKO2DMRTansfer.asmx/AllBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&ApiAuthKey=<imei>".replaceAll(
						"<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<validation_mobileno>", validationnumber).replaceAll(
					"<pinno>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll(
					"<imei>", PreferenceManager.getDefaultSharedPreferences(contfrginquiry).getString("imeiprefrence","12345678901254"));

			try 
			{
				res = CustomHttpClient.executeHttpGet(postURL);
			} 
			catch (Exception e1) 
			{
				res="";
				e1.printStackTrace();
			}
			System.out.println("res=="+res);
			// 2 is the only what code handleMessage acts on. This message is sent whether or not
			// the request succeeded, so the progress dialog is always dismissed.
			Message grpmsg = Message.obtain();
			grpmsg.what = 2;
			Bundle b3 = new Bundle();
			b3.putString("text", "done");
			grpmsg.setData(b3);
			grpmessageHandler2.sendMessage(grpmsg);
		}
	}.start();
}
	
public class BankAdapter extends ArrayAdapter<com.zalnotix.gsrecharge.models.BankBean> 
{
    private Context activity;
    private List<com.zalnotix.gsrecharge.models.BankBean> data;
    LayoutInflater inflater;

    public BankAdapter(Context context, int textViewResourceId,
            List<com.zalnotix.gsrecharge.models.BankBean> values) 
    {
        super(context, textViewResourceId, values);
        activity = context;
        data = values;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) 
    {
        View spinner = getCustomView(position, convertView, parent);
        return spinner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        // The result is cast to TextView, so the layout passed as textViewResourceId must have a
        // TextView as its root.
        convertView= super.getView(position, convertView, parent);
        
        ((TextView) convertView).setTextColor(Color.parseColor("#000000"));
        ((TextView) convertView).setText(data.get(position).getBankName());
        return convertView;
    }

    public View getCustomView(int position, View cnvtView, ViewGroup prnt) 
    {
        // Inflates a new row on every call; convertView is never reused here.
        View spinrow1 = inflater.inflate(R.layout.spinnertitle, prnt, false);    
        String friendtype=data.get(position).getBankName();
        
        TextView operatorname = (TextView) spinrow1.findViewById(R.id.spinnerTargetttl);
        operatorname.setText(friendtype);
        
        return spinrow1;
    }
}


public class BankAdapterlstbb extends BaseAdapter 
{

	private Context context;
	/**
	 * translst11 is the list shown and is replaced by each filter result. translst1122 is the full
	 * list every filter searches, so widening a filter brings rows back.
	 */
	private List<com.zalnotix.gsrecharge.models.BankBean> translst11;
	private List<com.zalnotix.gsrecharge.models.BankBean> translst1122;
	private Filter fRecords;
	private ViewHolder holder;
	private LayoutInflater inflater;
	private Dialog viewDialog11;
	
	public BankAdapterlstbb(Context homeScreenActivity, List<com.zalnotix.gsrecharge.models.BankBean> mylst, List<com.zalnotix.gsrecharge.models.BankBean> genmylst, Dialog dialg1) 
	{
		this.context = homeScreenActivity;
		this.translst11 = mylst;
		this.translst1122 = genmylst;
		this.viewDialog11 = dialg1;

        inflater = (LayoutInflater) homeScreenActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() 
	{
		return translst11.size();
	}

	@Override
	public Object getItem(int position) 
	{
		// Returns the position, not the bean.
		return position;
	}

	public class ViewHolder 
	{
		public TextView row00;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		String banknm = "";
		if (convertView == null) 
		{
			convertView = inflater.inflate(R.layout.spinnertitle, parent,false);
			holder = new ViewHolder();
			holder.row00 = (TextView) convertView.findViewById(R.id.spinnerTargetttl);
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}

		final com.zalnotix.gsrecharge.models.BankBean bb = translst11.get(position);
		banknm = bb.getBankName();
		holder.row00.setText(banknm);

		// selecting a bank from the dialog list selects the same bank in the spinner
		holder.row00.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0)
			{
				String countrynm=bb.getBankName();
				
				// Matches by name, ignoring case. The index c goes straight to the spinner, so the
				// spinner must list banks in allbanklist order. With duplicate names the last
				// match wins.
				for(int c=0;c<AppUtils.allbanklist.size();c++)
				{
					if(AppUtils.allbanklist.get(c).getBankName().equalsIgnoreCase(countrynm))
					{
						viewDialog11.dismiss();
						dmtspinbankbb.setSelection(c);
					}
				}
			}
		});

		return convertView;
	}

	public Filter getFilter() 
	{
		if (fRecords == null) 
		{
			fRecords = new RecordFilter();
		}
		return fRecords;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	private class RecordFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint)
		{
			FilterResults results = new FilterResults();
			System.out.println("filter text===="+constraint);
			if (constraint != null && constraint.length() != 0) {
				List<com.zalnotix.gsrecharge.models.BankBean> filterlist = new ArrayList<com.zalnotix.gsrecharge.models.BankBean>();
				for (com.zalnotix.gsrecharge.models.BankBean term : translst1122) {
					// Case-insensitive substring match on the bank name.
					if (term.getBankName().toUpperCase().contains(constraint.toString().toUpperCase())) {
						filterlist.add(term);
					}
				}
				results.values = filterlist;
				results.count = filterlist.size();
			} else {
				// A null or empty constraint restores the full list.
				System.out.println("---------No need for filter--------");
				results.values = translst1122;
				results.count = translst1122.size();

			}
			return results;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			if (results.count == 0) {
				System.out.println("if results.count == 0");
				// An empty result is shown as an empty list rather than ignored.
				translst11 = (List<com.zalnotix.gsrecharge.models.BankBean>) results.values;
				notifyDataSetChanged();
			} else {
				System.out.println("else results.count == 0");
				translst11 = (List<com.zalnotix.gsrecharge.models.BankBean>) results.values;
				notifyDataSetChanged();
			}
		}
	}
}

public class BenAdapter extends BaseAdapter 
{

	private Context context;
	private List<BenBean> translst11;
	private Filter fRecords;
	private ViewHolder holder;
	private LayoutInflater inflater;
	private List<BenBean> items22;
	
	public BenAdapter(Context homeScreenActivity, List<BenBean> mylst)
	{
		this.context = homeScreenActivity;
		// Both fields point at the same list passed in, which for this activity is benbeanlist.
		this.translst11 = mylst;
		this.items22 = mylst;

        inflater = (LayoutInflater) homeScreenActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() 
	{
		return translst11.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return position;
	}

	public class ViewHolder 
	{
		public TextView row00;
		public Button btnverify;
		public ImageView imagedeletebene;
		public Button btntransfer;
	}

	public Filter getFilter() 
	{
		if (fRecords == null) 
		{
			fRecords = new RecordFilter();
		}
		return fRecords;
	}

}
}
