/*
 * Lists the payment requests for a date range and lets the user reject a pending one, collect it,
 * or collect it with a transfer. onCreate adjusts the three top buttons for the stored user type,
 * makes the progress dialog, and runs search for today. search starts JSONDailtStmtAsyncTask,
 * which parses the reply into ModelClassPayreqlist objects on a worker thread and swaps them into
 * daily_stmt in onPostExecute. LazyAdapterPayreq draws each request, and its buttons call
 * doProcess. doProcess sends the decision and runs search again, so the list always shows the
 * server's state after each action.
 */
package com.zalnotix.gsrecharge.reports;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnotix.gsrecharge.Screens;
import com.zalnotix.gsrecharge.R;
import com.zalnotix.gsrecharge.AppUtils;
import com.zalnotix.gsrecharge.CustomHttpClient;
import com.zalnotix.gsrecharge.PayRequestActivity;
import com.zalnotix.gsrecharge.models.ModelClassPayreqlist;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The payment requests the downline filed with this user, for a date range; a pending one can be rejected or collected. */
public class PaymentreqlistActivity extends Activity {
	private ImageView imageViewback;
	private ListView lazyList;
	private EditText edtfromdate, edttodate;
	/**
	 * Replaced as a whole by each finished load, never added to.
	 */
	private LinkedList<ModelClassPayreqlist> daily_stmt = new LinkedList<ModelClassPayreqlist>();
	/**
	 * Created once in onCreate and shown and dismissed around every load, so it must exist before
	 * the first search runs.
	 */
	private Dialog progressDialog1;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paymentreqlist_screen);

		imageViewback=(ImageView)findViewById(R.id.imageViewback);
		lazyList=(ListView)findViewById(R.id.lazyList);
		edtfromdate=(EditText)findViewById(R.id.edtfromdate);
		edttodate=(EditText)findViewById(R.id.edttodate);
		Button btnsearch=(Button)findViewById(R.id.btnsearch);
		Button btnRecharge=(Button)findViewById(R.id.btn_recharge);
		Button btnDTH=(Button)findViewById(R.id.btn_dth);
		Button btnPostpaid=(Button)findViewById(R.id.btn_postpaid);

		// "user" and "fos" lose the third button and "admin" loses the first two. Any other type,
		// including an empty one, keeps all three.
		String user_type_main=PreferenceManager.getDefaultSharedPreferences(this).getString("ut_type", "");
		if(user_type_main.toLowerCase().equalsIgnoreCase("user")||user_type_main.toLowerCase().equalsIgnoreCase("fos")){
			btnPostpaid.setVisibility(View.GONE);
		}else if(user_type_main.toLowerCase().equalsIgnoreCase("admin")){
			btnRecharge.setVisibility(View.GONE);
			btnDTH.setVisibility(View.GONE);
		}

		btnRecharge.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) {
				// This screen is closed before the next one opens, so back from there does not
				// return here.
				finish();
				startActivity(new Intent(PaymentreqlistActivity.this,PayRequestActivity.class));
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		});
		btnDTH.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) {
				finish();
				startActivity(new Intent(PaymentreqlistActivity.this,PaymentreqlistmyActivity.class));
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		});
		btnPostpaid.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) {
			}
		});

		// Made before the search below, because the task's onPreExecute shows this dialog straight
		// away.
		progressDialog1 = Screens.progress(PaymentreqlistActivity.this);

		String today=new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		edtfromdate.setText(today);
		edttodate.setText(today);
		search();

		btnsearch.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) {
				search();
			}
		});

		imageViewback.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				Screens.backHome(PaymentreqlistActivity.this);
			}
		});
	}

	private void search()
	{
		String dt1=edtfromdate.getText().toString().trim();
		String dt2=edttodate.getText().toString().trim();
		if(dt1.length()<=0||dt2.length()<=0)
		{
			Toast.makeText(this, "Please enter valid Date.", Toast.LENGTH_LONG).show();
			return;
		}
		// Refreshes the static login fields that doProcess reads later, so doProcess relies on a
		// search having run first. The one in onCreate covers that.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		AppUtils.RECHARGE_REQUEST_MOBILENO = preferences.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = preferences.getString("pin", "");
		// Unlike the credentials, the dates are URI-encoded before they replace their
		// placeholders.
		String url=AppUtils.PAYREQLIST_PARAMETERS.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
				.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
				.replaceAll("<imei>", preferences.getString("imeiprefrence","12345678901254"))
				.replaceAll("<dt1>", Uri.encode(dt1))
				.replaceAll("<dt2>", Uri.encode(dt2));
		// Tasks run on the thread pool, so two searches can overlap. Each keeps its own list, and
		// the one that finishes last decides what is shown.
		new JSONDailtStmtAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
	}

	/** Sends PaymentRequestProcessNew for one request, shows the reply, then lists again. */
	private void doProcess(ModelClassPayreqlist req, String status, String approve, String transfer)
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// status goes in unencoded because callers pass only the fixed digits "1", "3", "4" and
		// "5". The request's own amount fills <ramt>, and approve and transfer fill <appamt> and
		// <btamt>.
		final String url=AppUtils.PAYPARTIALTFR_URL_PARAMETERS.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
				.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
				.replaceAll("<imei>", preferences.getString("imeiprefrence","12345678901254"))
				.replaceAll("<pid>", Uri.encode(req.getId()))
				.replaceAll("<st>", status)
				.replaceAll("<ramt>", Uri.encode(req.getAmount()))
				.replaceAll("<appamt>", Uri.encode(approve))
				.replaceAll("<btamt>", Uri.encode(transfer))
				.replaceAll("<cby>", Uri.encode(req.getCreatedBy()));
		Screens.fetch(PaymentreqlistActivity.this, url, new Screens.Reply()
		{
			public void done(String res)
			{
				// Stays "Error" when the reply cannot be parsed or has no Message.
				String message = "Error";
				try
				{
					// Wrapping the body in brackets turns one JSON object into a one-item array.
					// If several are present, the last Message wins.
					JSONArray arr = new JSONArray("[" + res + "]");
					for (int i = 0; i < arr.length(); i++)
					{
						message = arr.getJSONObject(i).getString("Message").trim();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// The list is reloaded whether the call worked or not, before the reply is shown
				// to the user.
				search();
				Screens.info(PaymentreqlistActivity.this, message);
			}
		});
	}

	public class LazyAdapterPayreq extends BaseAdapter {

		private List<ModelClassPayreqlist> items;
		private LayoutInflater inflater;

		public LazyAdapterPayreq(Activity a, LinkedList<ModelClassPayreqlist> d) {
			items = d;
			inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			// Both getItem and getItemId return fixed values, so neither can be used to find the
			// request behind a row.
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			if (convertView == null)
				vi = inflater.inflate(R.layout.payreqlistrows, null);

			final ModelClassPayreqlist req = items.get(position);

			String jsonDate = req.getCreateDate();
			long timeStamp = Long.parseLong(jsonDate.substring(jsonDate.lastIndexOf("(") + 1, jsonDate.lastIndexOf(")")));
			((TextView) vi.findViewById(R.id.txtCreatedDate)).setText(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(timeStamp)) + "  " + req.getCreatedBy());

			TableRow trAccRej = (TableRow) vi.findViewById(R.id.tablerowaccrej);
			TextView txtStatus = (TextView) vi.findViewById(R.id.txtOpeningBal);
			String statusString = req.getPaymentStatus().trim();
			trAccRej.setVisibility(View.GONE);
			// Status codes 1, 3, 4 and 5 are final and hide the accept/reject row. Any other
			// value, such as an empty string, counts as still requested and shows the buttons.
			if(statusString.equalsIgnoreCase("1")){
				txtStatus.setText("Payment Rejected");
			}else if(statusString.equalsIgnoreCase("3")){
				txtStatus.setText("Payment Collected With Transfer");
			}else if(statusString.equalsIgnoreCase("4")){
				txtStatus.setText("Payment Collected");
			}else if(statusString.equalsIgnoreCase("5")){
				txtStatus.setText("Payment Collected With Partial Transfer");
			}else{
				txtStatus.setText("Payment Requested");
				trAccRej.setVisibility(View.VISIBLE);
			}
			((TextView) vi.findViewById(R.id.txtoutst)).setText(req.getOutstanding()+"");
			((TextView) vi.findViewById(R.id.txtCompayIn)).setText(req.getPaymentType()+"");
			((TextView) vi.findViewById(R.id.txtCompayOut)).setText(req.getAmount()+"");
			((TextView) vi.findViewById(R.id.txtBookingIn)).setText(req.getApproveAmount()+"");
			((TextView) vi.findViewById(R.id.txtSurchargeIn)).setText(req.getTransferId()+"");
			((TextView) vi.findViewById(R.id.txtSurchargeOut)).setText(req.getParentBankDetails()+"");
			((TextView) vi.findViewById(R.id.txtPaymentIn)).setText(req.getChildBankName()+"");
			((TextView) vi.findViewById(R.id.txtPaymentOut)).setText(req.getChildAccountNo()+"");
			((TextView) vi.findViewById(R.id.txtRevertIn)).setText(req.getRemark()+"");

			final EditText edttframt = (EditText) vi.findViewById(R.id.edttframt);
			// Refilled with the requested amount every time the row is bound, so a typed amount
			// does not survive when the row is recycled.
			edttframt.setText(req.getAmount());
			((Button) vi.findViewById(R.id.btnreject)).setOnClickListener(new OnClickListener()
			{
				public void onClick(View v) {
					// Rejecting sends zero for both the approved and the transferred amount.
					doProcess(req, "1", "0", "0");
				}
			});
			((Button) vi.findViewById(R.id.btncollect)).setOnClickListener(new OnClickListener()
			{
				public void onClick(View v) {
					// Plain collection approves the full requested amount and transfers nothing.
					doProcess(req, "4", req.getAmount(), "0");
				}
			});
			// transfers the typed amount: all of the request (3) or a part of it (5)
			((Button) vi.findViewById(R.id.btncollecttfr)).setOnClickListener(new OnClickListener()
			{
				public void onClick(View v) {
					// The trimmed text, not the parsed double, is sent as the transfer amount.
					String amt = edttframt.getText().toString().trim();
					// -1 stays in place when parsing fails, so text that is not a number is
					// rejected by the same <= 0 check as zero or a negative amount.
					double value = -1;
					try {
						value = Double.parseDouble(amt);
					} catch (NumberFormatException e) {
					}
					if (amt.length() <= 0 || value <= 0) {
						Toast.makeText(PaymentreqlistActivity.this, "Please enter valid Amount.", Toast.LENGTH_LONG).show();
					} else {
						// Compares against the requested amount. With a request of 1000, typing
						// 400 gives status "5" (partial), while typing 1000 or 1500 gives "3".
						// Either way, 1000 is sent as the approved amount.
						doProcess(req, value < Double.parseDouble(req.getAmount()) ? "5" : "3", req.getAmount(), amt);
					}
				}
			});
			return vi;
		}
	}

	class JSONDailtStmtAsyncTask extends AsyncTask<String, Void, Boolean> {
		// filled on the worker thread, shown in onPostExecute
		private LinkedList<ModelClassPayreqlist> fetched = new LinkedList<ModelClassPayreqlist>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the worker starts.
			progressDialog1.show();
		}

		@Override
		protected Boolean doInBackground(String... urls) {
			try {
				String line = CustomHttpClient.executeHttpGet(urls[0]);
				String Status = "";
				String Data = "";
				// Status and Data come from the last object in the wrapped reply. When Status is
				// not "True", the task still succeeds but with an empty list, which onPostExecute
				// reports as no data.
				JSONArray ja = new JSONArray("[" + line + "]");
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo = ja.getJSONObject(i);
					Status = jo.getString("Status").trim();
					Data = jo.getString("Data").trim();
				}
				if (Status.equalsIgnoreCase("True")) {
					// Data is itself a JSON array held in a string, so it is parsed a second time.
					JSONArray usersJsonArray = new JSONArray(Data);
					for (int i = 0; i < usersJsonArray.length(); i++) {
						JSONObject jobjSingle = usersJsonArray.getJSONObject(i);
						ModelClassPayreqlist stmt = new ModelClassPayreqlist();
						stmt.setId(jobjSingle.getString("Id").trim());
						stmt.setParentBankDetails(jobjSingle.getString("parentBankDetails").trim());
						stmt.setChildBankName(jobjSingle.getString("ChildBankName").trim());
						stmt.setChildAccountNo(jobjSingle.getString("ChildAccountNo").trim());
						stmt.setTransferId(jobjSingle.getString("TransferId").trim());
						stmt.setPaymentType(jobjSingle.getString("PaymentType").trim());
						stmt.setAmount(jobjSingle.getString("Amount").trim());
						stmt.setApproveAmount(jobjSingle.getString("ApproveAmount").trim());
						stmt.setRemark(jobjSingle.getString("Remark").trim());
						stmt.setPaymentStatus(jobjSingle.getString("PaymetStatus").trim());
						// Outstanding is optional and defaults to "0". Every other key is
						// required, so one missing key fails the whole load.
						try{
							stmt.setOutstanding(jobjSingle.getString("Outstanding").trim());
						}catch(Exception e){
							stmt.setOutstanding("0");
						}
						stmt.setCreateDate(jobjSingle.getString("CreatedDate").trim());
						stmt.setCreatedBy(jobjSingle.getString("CreatedBY").trim());
						fetched.add(stmt);
					}
				}
			} catch (Exception e) {
				// A partly filled list is dropped so that a failed load shows nothing rather than
				// half the rows.
				fetched.clear();
				e.printStackTrace();
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog1.dismiss();
			// The adapter is set even after a failure, so an error empties the list instead of
			// leaving the previous results on screen.
			daily_stmt = fetched;
			if (!result) {
				Toast.makeText(getApplication(), "Unable to load data. Please try again.", Toast.LENGTH_LONG).show();
			} else if (daily_stmt.size() <= 0) {
				Toast.makeText(getApplication(), "No Data Found !", Toast.LENGTH_LONG).show();
			}
			LazyAdapterPayreq adapter = new LazyAdapterPayreq(PaymentreqlistActivity.this, daily_stmt);
			lazyList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Back goes to the home screen through Screens.backHome rather than just closing this screen.
	 */
	public void onBackPressed()
	{
		Screens.backHome(PaymentreqlistActivity.this);
	}
}
