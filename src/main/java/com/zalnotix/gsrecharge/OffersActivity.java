/*
 * Lists offers for the signed-in user. onCreate fills the mobile, pin and device-key placeholders
 * of AppUtils.OFFER_URL from the default SharedPreferences and hands the URL to a ListRequest.
 * That request's row turns each JSON object into a Title/Description/OfferImage map, and its show
 * puts the list into OfferAdapter. Each row the adapter draws starts its own image download. The
 * back arrow and the back key both return to the dashboard chosen by Screens.backHome.
 */
package com.zalnotix.gsrecharge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

public class OffersActivity extends Activity {
	private ImageView imageViewback;
	private ListView ListViewoffer;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offers_screen);

		imageViewback=(ImageView)findViewById(R.id.imageViewback);
		ListViewoffer=(ListView)findViewById(R.id.ListViewoffer);

		imageViewback.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				Screens.backHome(OffersActivity.this);
			}
		});

		SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(OffersActivity.this);
		String fnlurl=AppUtils.OFFER_URL;
		// Missing preferences become empty strings, so the URL is still built; only the device key
		// falls back to a fixed default.
		fnlurl=fnlurl.replaceAll("<mob>", prefs.getString("username", ""));
		fnlurl=fnlurl.replaceAll("<pin>", prefs.getString("pin", ""));
		fnlurl=fnlurl.replaceAll("<imei>", prefs.getString("imeiprefrence", "12345678901254"));
		doRequest(fnlurl);
	}

	private void doRequest(final String fnlurl)
	{
		new ListRequest<HashMap<String,String>>(OffersActivity.this, "Offers Not Available.", true)
		{
			protected HashMap<String,String> row(JSONObject object) throws JSONException
			{
				HashMap<String,String> map=new HashMap<String,String>();
				// org.json getString throws JSONException when a key is absent, so a reply object
				// lacking any of the three fields makes row fail.
				map.put("Title", object.getString("Title").trim());
				map.put("Description", object.getString("Description").trim());
				map.put("OfferImage", object.getString("OfferImage").trim());
				return map;
			}

			protected void show(List<HashMap<String,String>> offerlist)
			{
				// A fresh adapter is built for each reply and keeps a reference to the list given
				// here.
				OfferAdapter adapter = new OfferAdapter(OffersActivity.this, offerlist);
				ListViewoffer.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}.send(fnlurl);
	}

	public class OfferAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		private List<HashMap<String,String>> detaillist2;

		public OfferAdapter(Context context, List<HashMap<String,String>> detaillist) {
			detaillist2 = detaillist;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Rows are reused: only a null convertView is inflated, and every field below is set
			// on each call, so a recycled row shows no earlier offer.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.offersrow, parent, false);
			}
			HashMap<String,String> map = detaillist2.get(position);
			((TextView)convertView.findViewById(R.id.textoffertitle)).setText(map.get("Title"));
			((TextView)convertView.findViewById(R.id.textofferdesc)).setText(map.get("Description"));

			// DownloadImageTask reads the URL from the tag and opens it itself
			ImageView imageoffer=(ImageView)convertView.findViewById(R.id.imageoffer);
			// The tag must be set before execute, since the task takes its address from it; the
			// address is OFFER_IMAGE_URL followed by the row's OfferImage value.
			imageoffer.setTag(CustomHttpClient.mapUrl(AppUtils.OFFER_IMAGE_URL+map.get("OfferImage")));
			new DownloadImageTask().execute(imageoffer);
			return convertView;
		}
	}

	public void onBackPressed()
	{
		Screens.backHome(OffersActivity.this);
	}
}
