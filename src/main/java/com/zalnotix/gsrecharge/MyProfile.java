/*
 * Loads, edits and saves the user's portal profile. onCreate reads the stored credentials and
 * requests the profile. Its callback fills the fields, remembers the state and city ids, and then
 * always loads the state list. Filling the state spinner selects the saved state and registers a
 * listener that loads that state's cities; the city list then selects the saved city. Saving
 * rebuilds the whole profile URL from the fields and the selected state and city. A True reply
 * stores the user name in preferences.
 */
package com.zalnotix.gsrecharge;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnotix.gsrecharge.models.MyProfileCityBean;
import com.zalnotix.gsrecharge.models.MyProfileStateBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MyProfile extends Activity {
	private ImageView imageViewback;
	private TextView textprofilemobile;
	private EditText edtusername,edtfirstname,edtlastname,edtemail,edtaddress,edtcompany,edtaadhaar,edtpan,edtgst;
	private Spinner spinstate,spincity;
	/**
	 * Kept in the same order as the spinner entries, so a spinner position indexes straight into
	 * these lists, both in the listener and on save.
	 */
	private List<MyProfileStateBean> statelist = new ArrayList<>();
	private List<MyProfileCityBean> citylist = new ArrayList<>();
	// state and city of the loaded profile, selected once their lists arrive
	private String strstateid="",strcityid="";
	private String mob="",pin="",imei="";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myprofile_screen);

		imageViewback=(ImageView)findViewById(R.id.imageViewback);
		textprofilemobile=(TextView)findViewById(R.id.textprofilemobile);
		edtusername=(EditText)findViewById(R.id.edtusername);
		edtfirstname=(EditText)findViewById(R.id.edtfirstname);
		edtlastname=(EditText)findViewById(R.id.edtlastname);
		edtemail=(EditText)findViewById(R.id.edtemail);
		edtaddress=(EditText)findViewById(R.id.edtaddress);
		edtcompany=(EditText)findViewById(R.id.edtcompany);
		edtaadhaar=(EditText)findViewById(R.id.edtaadhaar);
		edtpan=(EditText)findViewById(R.id.edtpan);
		edtgst=(EditText)findViewById(R.id.edtgst);
		spinstate=(Spinner)findViewById(R.id.spinstate);
		spincity=(Spinner)findViewById(R.id.spincity);
		Button btnsave=(Button)findViewById(R.id.btnsave);

		imageViewback.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				Screens.backHome(MyProfile.this);
			}
		});

		SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(MyProfile.this);
		// Read once here and reused by every request on this screen. A missing IMEI falls back to
		// a fixed default.
		mob=prefs.getString("username", "");
		pin=prefs.getString("pin", "");
		imei=prefs.getString("imeiprefrence", "12345678901254");

		btnsave.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				String usrnm=edtusername.getText().toString().trim();
				String firstnm=edtfirstname.getText().toString().trim();
				if(usrnm.length()<=0)
				{
					Toast.makeText(MyProfile.this, "User Name field is blank.", Toast.LENGTH_LONG).show();
				}
				else if(firstnm.length()<=0)
				{
					Toast.makeText(MyProfile.this, "First Name field is blank.", Toast.LENGTH_LONG).show();
				}
				else if(statelist.size()<=0 || citylist.size()<=0)
				{
					Toast.makeText(MyProfile.this, "Please select State and City.", Toast.LENGTH_LONG).show();
				}
				else
				{
					String fnlurl=AppUtils.UPDATEMYPROFILE_URL_PARAMETERS;
					fnlurl=fnlurl.replaceAll("<mobile_number>", mob);
					fnlurl=fnlurl.replaceAll("<pinnumber>", pin);
					fnlurl=fnlurl.replaceAll("<imei>", imei);
					fnlurl=fnlurl.replaceAll("<usrnm>", URLEncoder.encode(usrnm));
					fnlurl=fnlurl.replaceAll("<usrmob>", mob);
					fnlurl=fnlurl.replaceAll("<usrfirstnm>", URLEncoder.encode(firstnm));
					fnlurl=fnlurl.replaceAll("<usrlastnm>", URLEncoder.encode(edtlastname.getText().toString().trim()));
					fnlurl=fnlurl.replaceAll("<email>", URLEncoder.encode(edtemail.getText().toString().trim()));
					// <usrpin> is filled with the current PIN, so saving the profile never changes
					// the PIN. ChangepinActivity uses the same template with a new value instead.
					fnlurl=fnlurl.replaceAll("<usrpin>", pin);
					fnlurl=fnlurl.replaceAll("<usraddress>", URLEncoder.encode(edtaddress.getText().toString().trim()));
					fnlurl=fnlurl.replaceAll("<usrcompany>", URLEncoder.encode(edtcompany.getText().toString().trim()));
					fnlurl=fnlurl.replaceAll("<usraadhaar>", URLEncoder.encode(edtaadhaar.getText().toString().trim()));
					fnlurl=fnlurl.replaceAll("<usrpan>", URLEncoder.encode(edtpan.getText().toString().trim()));
					fnlurl=fnlurl.replaceAll("<usrgst>", URLEncoder.encode(edtgst.getText().toString().trim()));
					fnlurl=fnlurl.replaceAll("<stid>", statelist.get(spinstate.getSelectedItemPosition()).getId());
					fnlurl=fnlurl.replaceAll("<ctid>", citylist.get(spincity.getSelectedItemPosition()).getId());
					doRequestUpdate(fnlurl, usrnm);
				}
			}
		});

		String fnlurl=AppUtils.GETMYPROFILE_URL_PARAMETERS;
		fnlurl=fnlurl.replaceAll("<mobile_number>", mob);
		fnlurl=fnlurl.replaceAll("<pinnumber>", pin);
		fnlurl=fnlurl.replaceAll("<imei>", imei);
		doRequestGetProfile(fnlurl);
	}

	private void doRequestGetProfile(final String fnlurl)
	{
		Screens.fetch(MyProfile.this, fnlurl, new Screens.Reply()
		{
			public void done(String res)
			{
				String Status="",Message="",Data="";
				try
				{
					// The reply is one object wrapped into an array. If Data holds no entry,
					// getJSONObject(0) throws and the fields stay blank.
					res="["+res+"]";
					JSONArray arr=new JSONArray(res);
					for(int i=0;i<arr.length();i++){
						JSONObject obj=arr.getJSONObject(i);
						Status = obj.getString("Status").trim();
						Message = obj.getString("Message").trim();
						Data = obj.getString("Data").trim();
					}
					if(Status.equalsIgnoreCase("True")){
						JSONObject jo=new JSONArray(Data).getJSONObject(0);
						textprofilemobile.setText(jo.getString("PhoneNo").trim()+" ("+jo.getString("Type").trim()+")");
						edtusername.setText(jo.getString("UserName").trim());
						edtfirstname.setText(jo.getString("FirstName").trim());
						edtlastname.setText(jo.getString("LastName").trim());
						edtemail.setText(jo.getString("Email").trim());
						edtaddress.setText(jo.getString("Address").trim());
						edtcompany.setText(jo.getString("CompanyName").trim());
						edtaadhaar.setText(jo.getString("AddharNo").trim());
						edtpan.setText(jo.getString("PanNo").trim());
						edtgst.setText(jo.getString("GSTNo").trim());
						strstateid=jo.getString("StateId").trim();
						// The ids are kept as strings and compared with equals against the list
						// entries, so "5" and "05" would not match.
						strcityid=jo.getString("CityId").trim();
					}
					else
					{
						Toast.makeText(MyProfile.this, "Error!! "+Message, Toast.LENGTH_LONG).show();
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				// Runs after success, refusal or a parse failure alike, so the state and city
				// spinners are filled even when the profile is not.
				doRequestGetState();
			}
		});
	}

	private void doRequestGetState()
	{
		String fnlurl=AppUtils.GETSTATE_URL_PARAMETERS;
		fnlurl=fnlurl.replaceAll("<mobile_number>", mob);
		fnlurl=fnlurl.replaceAll("<pinnumber>", pin);
		fnlurl=fnlurl.replaceAll("<imei>", imei);
		new ListRequest<MyProfileStateBean>(MyProfile.this, "State Data Not Available.", false)
		{
			protected MyProfileStateBean row(JSONObject jo) throws JSONException
			{
				MyProfileStateBean bean = new MyProfileStateBean();
				bean.setId(jo.getString("Id").trim());
				bean.setName(jo.getString("Name").trim());
				return bean;
			}

			protected void show(List<MyProfileStateBean> rows)
			{
				statelist.clear();
				statelist.addAll(rows);
				// With no states, the list is already cleared, and the spinner keeps its previous
				// adapter and listener. Save then refuses because statelist is empty.
				if (statelist.size() <= 0) {
					return;
				}
				List<String> names=new ArrayList<String>();
				int selectind=0;
				for (int k = 0; k < statelist.size(); k++) {
					names.add(statelist.get(k).getName());
					if(statelist.get(k).getId().equals(strstateid))
					{
						// If several entries share the id, the last one wins. With no match, index
						// 0 is kept.
						selectind=k;
					}
				}
				ArrayAdapter<String> adaptr = new ArrayAdapter<String>(MyProfile.this, R.layout.spinner, names);
				spinstate.setAdapter(adaptr);
				spinstate.setSelection(selectind);
				// fires for the selected state too, which loads its cities
				spinstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						// Each selection, including the initial one, replaces citylist with the
						// chosen state's cities. The saved city id is matched again, so a state
						// without that city selects its first city.
						doRequestGetCity(statelist.get(position).getId());
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
			}
		}.send(fnlurl);
	}

	private void doRequestGetCity(final String stateid)
	{
		String fnlurl=AppUtils.GETCITY_URL_PARAMETERS;
		fnlurl=fnlurl.replaceAll("<mobile_number>", mob);
		fnlurl=fnlurl.replaceAll("<pinnumber>", pin);
		fnlurl=fnlurl.replaceAll("<stid>", stateid);
		fnlurl=fnlurl.replaceAll("<imei>", imei);
		new ListRequest<MyProfileCityBean>(MyProfile.this, "City Data Not Available.", false)
		{
			protected MyProfileCityBean row(JSONObject jo) throws JSONException
			{
				MyProfileCityBean bean = new MyProfileCityBean();
				bean.setId(jo.getString("Id").trim());
				bean.setName(jo.getString("Name").trim());
				return bean;
			}

			protected void show(List<MyProfileCityBean> rows)
			{
				citylist.clear();
				citylist.addAll(rows);
				// The adapter is replaced even when the list is empty, so the previous state's
				// cities disappear. setSelection is skipped in that case because there is no
				// position to select.
				List<String> names=new ArrayList<String>();
				int selectind=0;
				for (int k = 0; k < citylist.size(); k++) {
					names.add(citylist.get(k).getName());
					if(citylist.get(k).getId().equals(strcityid))
					{
						selectind=k;
					}
				}
				ArrayAdapter<String> adaptr = new ArrayAdapter<String>(MyProfile.this, R.layout.spinner, names);
				spincity.setAdapter(adaptr);
				if (citylist.size() > 0) {
					spincity.setSelection(selectind);
				}
			}
		}.send(fnlurl);
	}

	private void doRequestUpdate(final String fnlurl, final String usrnm)
	{
		Screens.fetch(MyProfile.this, fnlurl, new Screens.Reply()
		{
			public void done(String res)
			{
				String Status="",Message="";
				try
				{
					// A parse failure leaves Status "" and replaces the message with a generic
					// error, so the dialog always says something.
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
					SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MyProfile.this).edit();
					// Only the user name is written to preferences, under "un_name". Nothing else
					// from the form is stored on the device.
					editor.putString("un_name", usrnm);
					editor.commit();
				}
				Screens.info(MyProfile.this, Message);
			}
		});
	}

	public void onBackPressed()
	{
		Screens.backHome(MyProfile.this);
	}
}
