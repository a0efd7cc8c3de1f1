/*
 * Runs the money-transfer screen for one customer number, the one stored under the "valimob"
 * preference. The screen switches by view visibility among a beneficiary list, an add-beneficiary
 * form and a transaction list. Each server request fills a URL template by replaceAll on
 * angle-bracket placeholders, using the AppUtils mobile and PIN statics and the "imeiprefrence"
 * value, and is sent off the UI thread. Most replies are wrapped in brackets and read as JSON
 * Status, Message and Data fields, which are often nested two or three levels deep. Listeners,
 * adapters and tasks share benbeanlist, transbeanlist, splitlist, ifscboolbb, intbalance,
 * intremain and AppUtils.allbanklist. A transfer can pass its checks only after DownloadBal and
 * DownloadRemain have set intbalance and intremain.
 */
package com.zalnotix.gsrecharge.ekodmr;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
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
import com.zalnotix.gsrecharge.models.BankBean;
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

/*
 * Activity showing the beneficiary list, the add-beneficiary form with its
 * bank picker and account verification, and the transaction list.
 */
/**
 * Lists the transactions for the number stored under "valimob" and renders a receipt for a chosen
 * list of them in a web view.
 */
/**
 * Activity for the beneficiary list screen. Each request method shows a progress dialog, runs
 * CustomHttpClient.executeHttpGet on a new thread, then handles the reply through a Handler on the
 * UI thread.
 */
/**
 * Activity that lists money-transfer rows. Each row can print a receipt, raise a complaint, ask
 * for a refund or check its status.
 */
public class FragmentDMTBenifiListGo extends Activity {

    /**
     * Every toast, dialog and preference read in the adapter uses this context, so it must hold a
     * Context before any row button is tapped.
     */
	private Context contfrginquiry;
	/**
	 * Underline markers for the three tabs: txtlinerechargebb for the beneficiary list,
	 * txtlinestvbb for the add form, and txtlinetrbb for transactions. Each place that switches
	 * tabs shows one marker and sets the other two to INVISIBLE rather than GONE, so the tab row
	 * keeps its layout space.
	 */
	private TextView txtlinerechargebb;
	private TextView txtlinetrbb;
	private TextView txtlinestvbb;
	/**
	 * Holds the add-beneficiary form. It is VISIBLE only while the add tab is selected and GONE in
	 * every other tab state.
	 */
	private ScrollView scrollViewaddbene;
	private Button dmtbtnsubmitaddbb, dmtbtnverifybb;
	/**
	 * Inputs of the add form. The account name and IFSC fields start hidden. Only the bank lookup
	 * reply or the verify reply shows them, so their visibility follows what the server reported
	 * for the chosen bank.
	 */
	private EditText dmtedtmobilenoaddbb, dmtedtaccnobb, dmtedtaccnamebb,
			dmtedtifscbb;
	/**
	 * Opens the searchable bank dialog. The tap does nothing while AppUtils.allbanklist is empty.
	 */
	private ImageView imagesearchspinnerbb;
	/**
	 * Bank picker whose positions match AppUtils.allbanklist indexes one to one. Every handler
	 * that reads the selection indexes allbanklist with the spinner position. Once DownloadBanksbb
	 * has filled the list, position 0 is the "Select" placeholder.
	 */
	private Spinner dmtspinbankbb;
	/**
	 * Shows benbeanlist through adapterbb. The tabs toggle its container lvbenilistlinlay, not
	 * this list itself.
	 */
	private ListView lvbenilist;
	/**
	 * Transaction list, visible only on the transactions tab. Its adapter is rebuilt on every
	 * fetch.
	 */
	private ListView lvtranslist;
	/**
	 * A new BenAdapter replaces this field each time doRequest finishes. The search box filters
	 * whichever instance the field holds at the moment the text changes.
	 */
	private BenAdapter adapterbb;
	/**
	 * Replaced when the transactions tab opens and again when doRequestTrans delivers its rows.
	 */
	private TransAdapter adaptertrans;
	private Dialog viewDialog112bb;

	/**
	 * Wraps the search box and the beneficiary list, so both are hidden together when another tab
	 * is selected.
	 */
	private LinearLayout lvbenilistlinlay;
	/**
	 * Each text change filters the beneficiary adapter by recipient name, bank, recipient mobile
	 * or account.
	 */
	private EditText edtsearchbene;
	/**
	 * One line per split transfer result, in arrival order. The shown methods only append to this
	 * list and never clear it, so a later summary also includes earlier entries.
	 */
	private List<String> splitlist = new ArrayList<String>();
	/**
	 * Backing list of the beneficiary view. doRequest clears and refills it in place, and every
	 * BenAdapter built in this activity keeps this same reference as its full list. The search
	 * filter therefore searches the latest load.
	 */
	private List<BenBean> benbeanlist = new ArrayList<BenBean>();
	/**
	 * Rows of the transaction view, filled by doRequestTrans. The print action scans the adapter's
	 * copy of this reference for rows that share the tapped row's receipt id.
	 */
	private List<DMTTransBean> transbeanlist = new ArrayList<DMTTransBean>();

	/**
	 * True when the bank lookup reported that the selected bank needs an IFSC code. While it is
	 * set, verify and submit reject codes shorter than 5 characters and send the typed code. When
	 * it is false, submit sends an empty IFSC. A bank change, opening the add tab, an "invalid"
	 * verify reply or a failed reply resets it to false.
	 */
	private boolean ifscboolbb = false;
	/**
	 * Labels that DownloadRemain and DownloadBal fill with the figures exactly as the server sent
	 * them.
	 */
	private TextView remainingtext, balancetext;
	/**
	 * Whole-rupee balance parsed by DownloadBal. It starts at 0, so until the first balance reply
	 * arrives, any positive transfer amount fails the balance check in Proceed.
	 */
	private int intbalance = 0;
	/**
	 * Whole-rupee remaining limit parsed by DownloadRemain. Proceed checks the transfer amount
	 * against it in the same way as against intbalance.
	 */
	private int intremain = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frgmntdmtbenlistgo);

		// permitAll lifts the default thread policy, so StrictMode no longer stops network or disk
		// calls made on this thread. The guard limits the call to API levels above 9.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// Set first, because the adapters, preference reads, dialogs and toasts below all go
		// through this field.
		contfrginquiry = this;

		ImageView backbtn = (ImageView) findViewById(R.id.imageViewback);
		lvbenilist = (ListView) findViewById(R.id.lvbenilist);
		lvbenilistlinlay = (LinearLayout) findViewById(R.id.lvbenilistlinlay);
		lvtranslist = (ListView) findViewById(R.id.lvtranslist);
		edtsearchbene = (EditText) findViewById(R.id.edtsearchbene);
		remainingtext = (TextView) findViewById(R.id.remainingtext);
		balancetext = (TextView) findViewById(R.id.balancetext);

		Button btnbalrefreshdmr = (Button) findViewById(R.id.btnbalrefreshdmr);

		LinearLayout linlayhrzrechargebb = (LinearLayout) findViewById(R.id.linlayhrzrechargebb);
		LinearLayout linlayhrzstvbb = (LinearLayout) findViewById(R.id.linlayhrzstvbb);
		LinearLayout linlayhrztrbb = (LinearLayout) findViewById(R.id.linlayhrztrbb);
		txtlinerechargebb = (TextView) findViewById(R.id.txtlinerechargebb);
		txtlinestvbb = (TextView) findViewById(R.id.txtlinestvbb);
		txtlinetrbb = (TextView) findViewById(R.id.txtlinetrbb);
		scrollViewaddbene = (ScrollView) findViewById(R.id.scrollViewaddbene);
		dmtedtmobilenoaddbb = (EditText) findViewById(R.id.dmtedtmobilenoaddbb);
		dmtedtaccnobb = (EditText) findViewById(R.id.dmtedtaccnobb);
		dmtedtaccnamebb = (EditText) findViewById(R.id.dmtedtaccnamebb);
		dmtspinbankbb = (Spinner) findViewById(R.id.dmtspinbankbb);
		imagesearchspinnerbb = (ImageView) findViewById(R.id.imagesearchspinnerbb);
		dmtedtifscbb = (EditText) findViewById(R.id.dmtedtifscbb);
		dmtbtnsubmitaddbb = (Button) findViewById(R.id.dmtbtnsubmitaddbb);
		dmtbtnverifybb = (Button) findViewById(R.id.dmtbtnverifybb);

		txtlinerechargebb.setVisibility(View.VISIBLE);
		txtlinestvbb.setVisibility(View.INVISIBLE);
		txtlinetrbb.setVisibility(View.INVISIBLE);

		lvtranslist.setVisibility(View.GONE);
		lvbenilistlinlay.setVisibility(View.VISIBLE);
		scrollViewaddbene.setVisibility(View.GONE);

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(contfrginquiry);
		// Copies the login mobile and PIN from preferences into the AppUtils statics. The URL
		// templates in this activity read those statics when they are filled, so they must be set
		// before any request starts.
		AppUtils.RECHARGE_REQUEST_MOBILENO = settings.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = settings.getString("pin", "");

		// Customer number for this screen. It pre-fills the add form's mobile field, and the add
		// request sends it as both customer-mobile parameters.
		final String valdmob = settings.getString("valimob", "");

		// An empty adapter is attached at once, so the list and the search filter have an adapter
		// before doRequest's reply arrives.
		benbeanlist.clear();
		adapterbb = new BenAdapter(contfrginquiry, benbeanlist);
		lvbenilist.setAdapter(adapterbb);
		adapterbb.notifyDataSetChanged();

		// Balance and remaining limit load asynchronously and later fill intbalance and intremain.
		// Each call has its own try, so a failure in one still lets the other start.
		try {
			balanceMethod();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			remainingMethod();
		} catch (Exception e) {
			e.printStackTrace();
		}

		edtsearchbene.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					// getFilter creates the adapter's RecordFilter once. The Filter base class
					// runs performFiltering on a worker thread and publishResults on the UI
					// thread, where the adapter's shown list is swapped.
					adapterbb.getFilter().filter(s);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});

		// Refresh re-runs both tasks. The two labels and the two limits change only when their
		// replies arrive and parse.
		btnbalrefreshdmr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					balanceMethod();
					remainingMethod();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Initial beneficiary load. doRequest clears benbeanlist, refills it from the reply and
		// attaches a new adapter over it.
		try {
			doRequest();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(contfrginquiry, "Error in sending request.",
					Toast.LENGTH_LONG).show();
		}

		// The form starts with the customer number in the mobile field and with empty account,
		// name and IFSC fields.
		dmtedtmobilenoaddbb.setText(valdmob);
		dmtedtaccnobb.setText("");
		dmtedtaccnamebb.setText("");
		dmtedtifscbb.setText("");

		// AppUtils.allbanklist is static, so a list loaded earlier is reused here. Only an empty
		// list triggers loadBanks, which sets the spinner adapter when its reply arrives.
		if (AppUtils.allbanklist.size() > 0) {
			System.out.println("AppUtils.allbanklist.size()=="
					+ AppUtils.allbanklist.size());
			BankAdapter arrayAdapter = new BankAdapter(
					contfrginquiry, R.layout.spinner, AppUtils.allbanklist);
			dmtspinbankbb.setAdapter(arrayAdapter);
			arrayAdapter.notifyDataSetChanged();

		} else {
			loadBanks();
		}

		// The back arrow uses the same ut_type routing as onBackPressed: dealer or user, admin,
		// fos, and any other value to the distributor screen. Each branch finishes this activity
		// before starting the target.
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String utype = PreferenceManager.getDefaultSharedPreferences(
						FragmentDMTBenifiListGo.this).getString("ut_type", "");
				if (utype.toLowerCase().equalsIgnoreCase("dealer")
						|| utype.toLowerCase().equalsIgnoreCase("user")) {
					finish();

					Intent ii = new Intent(FragmentDMTBenifiListGo.this,
							ActivityMainDealer.class);
					startActivity(ii);
					overridePendingTransition(R.anim.backslide_in_left,
							R.anim.backslide_out_left);
				} else if (utype.toLowerCase().equalsIgnoreCase("admin")) {
					finish();

					Intent ii = new Intent(FragmentDMTBenifiListGo.this,
							ActivityMainAdmin.class);
					startActivity(ii);
					overridePendingTransition(R.anim.backslide_in_left,
							R.anim.backslide_out_left);
				} else if (utype.toLowerCase().equalsIgnoreCase("fos")) {
					finish();

					Intent ii = new Intent(FragmentDMTBenifiListGo.this,
							ActivityMainFOS.class);
					startActivity(ii);
					overridePendingTransition(R.anim.backslide_in_left,
							R.anim.backslide_out_left);
				} else {
					finish();

					Intent ii = new Intent(FragmentDMTBenifiListGo.this,
							ActivityMainDistributor.class);
					startActivity(ii);
					overridePendingTransition(R.anim.backslide_in_left,
							R.anim.backslide_out_left);
				}
			}
		});
		// Builds a full-screen search dialog over the bank list. The spinner changes only when a
		// row in the dialog is tapped, and that tap also closes the dialog.
		imagesearchspinnerbb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v2) {
				if (AppUtils.allbanklist.size() > 0) {
					final Dialog dialog = new Dialog(contfrginquiry);
					dialog.getWindow().setFlags(2, 2);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

					LayoutInflater inflater = (LayoutInflater) contfrginquiry
							.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
					View textEntryView = inflater.inflate(
							R.layout.contactsearchh, null);

					dialog.setContentView(textEntryView);
					dialog.getWindow().setLayout(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
					try {
						dialog.getWindow().setBackgroundDrawable(
								new ColorDrawable(0));
						dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
					} catch (Exception e) {
					}
					dialog.show();

					ListView lv = (ListView) textEntryView
							.findViewById(R.id.ListView01);
					EditText edtSearch = (EditText) textEntryView
							.findViewById(R.id.EditText01);
					// Both list arguments are the same static list. The filter only reassigns the
					// adapter's shown-list field, so typing never changes AppUtils.allbanklist
					// itself.
					final BankAdapterlstbb adapterbnk = new BankAdapterlstbb(
							contfrginquiry, AppUtils.allbanklist,
							AppUtils.allbanklist, dialog);
					lv.setAdapter(adapterbnk);
					lv.setTextFilterEnabled(true);
					adapterbnk.notifyDataSetChanged();

					edtSearch.addTextChangedListener(new TextWatcher() {
						@Override
						public void afterTextChanged(Editable s) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
							adapterbnk.getFilter().filter(s);
						}
					});
				}
			}
		});

		// On every selection the name and IFSC fields are hidden and ifscboolbb is cleared. A real
		// bank then triggers a lookup, and its reply decides which of the two fields to show and
		// whether IFSC becomes required.
		dmtspinbankbb
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> spin,
							View arg1, int pos, long arg3) {
						dmtedtaccnamebb.setVisibility(View.GONE);
						dmtedtifscbb.setVisibility(View.GONE);
						ifscboolbb = false;

						// pos indexes AppUtils.allbanklist directly. This relies on the spinner
						// adapter being built over that same list, which both adapter-setting
						// paths in this activity do.
						final String bnkcd = AppUtils.allbanklist.get(pos)
								.getShortCode().trim();
						// The "Select" placeholder has an empty short code, so it skips the
						// lookup. Any bank whose code trims to empty takes the same branch.
						if (bnkcd.length() > 0) {
							final ProgressDialog pdialog = new ProgressDialog(
									contfrginquiry);
							pdialog.setMessage("Please Wait...");
							pdialog.show();

							// The Handler field is built while this Thread object is constructed
							// inside onItemSelected, on the UI thread. It therefore binds to the
							// main Looper, so handleMessage may change views and dismiss the
							// dialog.
							Thread thread = new Thread() {
								String res = "";

								private Handler grpmessageHandler2 = new Handler() {
									@Override
									public void handleMessage(Message msg) {

										super.handleMessage(msg);
										if (msg.what == 2) {

											try {
												if (res != null) {
													// An empty reply skips parsing entirely. The two
													// fields stay hidden and only the progress dialog is
													// dismissed.
													if (!res.equals("")) {
														// the response is a single object; wrap it so it parses as an array
														String json = "["
																+ res + "]";
														// Only the last array element's values survive the
														// loop. With the usual single-object reply, that
														// element is the whole reply.
														String Status = "", Message = "", Data1 = "", Data2 = "";
														try {
															JSONArray js = new JSONArray(
																	json);
															for (int j = 0; j < js
																	.length(); j++) {
																JSONObject jobj = js
																		.getJSONObject(j);
																Status = jobj
																		.getString(
																				"Status")
																		.trim();
																Message = jobj
																		.getString(
																				"Message")
																		.trim();
																Data1 = jobj
																		.getString(
																				"Data1")
																		.trim();
																Data2 = jobj
																		.getString(
																				"Data2")
																		.trim();
															}
														} catch (Exception e) {
															Toast.makeText(
																	contfrginquiry,
																	e.getMessage(),
																	Toast.LENGTH_LONG)
																	.show();
														}

														// Data1 and Data2 are JSON object text themselves.
														// Data1 carries IsVarify and Data2 carries Ifsc, and
														// each is wrapped in brackets and read with the same
														// last-element loop.
														if (Status
																.equalsIgnoreCase("True")) {
															String json1 = "["
																	+ Data1
																	+ "]";
															String IsVarify = "";
															try {
																JSONArray js = new JSONArray(
																		json1);
																for (int j = 0; j < js
																		.length(); j++) {
																	JSONObject jobj = js
																			.getJSONObject(j);
																	IsVarify = jobj
																			.getString(
																					"IsVarify")
																			.trim();

																}
															} catch (Exception e) {
																Toast.makeText(
																		contfrginquiry,
																		e.getMessage(),
																		Toast.LENGTH_LONG)
																		.show();
															}

															// IsVarify "True" keeps the account name field
															// hidden. Any other value, including "" after a
															// parse error, shows the field. The IFSC field stays
															// hidden in both cases until the Ifsc check below.
															if (IsVarify
																	.equalsIgnoreCase("True")) {
																dmtedtaccnamebb
																		.setVisibility(View.GONE);
																dmtedtifscbb
																		.setVisibility(View.GONE);
															} else {
																dmtedtaccnamebb
																		.setVisibility(View.VISIBLE);
																dmtedtifscbb
																		.setVisibility(View.GONE);
															}

															String json2 = "["
																	+ Data2
																	+ "]";
															String Ifsc = "";
															try {
																JSONArray js = new JSONArray(
																		json2);
																for (int j = 0; j < js
																		.length(); j++) {
																	JSONObject jobj = js
																			.getJSONObject(j);
																	Ifsc = jobj
																			.getString(
																					"Ifsc")
																			.trim();

																}
															} catch (Exception e) {
																Toast.makeText(
																		contfrginquiry,
																		e.getMessage(),
																		Toast.LENGTH_LONG)
																		.show();
															}

															// Ifsc "True" shows the IFSC field and sets
															// ifscboolbb, so verify and submit then require a
															// code of at least 5 characters and send it.
															if (Ifsc.equalsIgnoreCase("True")) {
																dmtedtifscbb
																		.setVisibility(View.VISIBLE);
																ifscboolbb = true;
															} else {
																ifscboolbb = false;
																dmtedtifscbb
																		.setVisibility(View.GONE);

															}

														} else {
															// An outer Status other than "True" hides both
															// fields, clears the flag and toasts the server's
															// Message.
															dmtedtaccnamebb
																	.setVisibility(View.GONE);
															dmtedtifscbb
																	.setVisibility(View.GONE);
															ifscboolbb = false;
															Toast.makeText(
																	contfrginquiry,
																	Message,
																	Toast.LENGTH_LONG)
																	.show();
														}
													}
												}
											} catch (Exception e) {
												// Any exception thrown in the branches above ends
												// here, with the same reset as a failed Status plus
												// an error toast.
												dmtedtaccnamebb
														.setVisibility(View.GONE);
												dmtedtifscbb
														.setVisibility(View.GONE);
												ifscboolbb = false;
												e.printStackTrace();
												Toast.makeText(contfrginquiry,
														"Error!!! "
																+ e.getMessage(),
														Toast.LENGTH_LONG)
														.show();
											}

											// The dismissal sits after the try, so it runs whether
											// parsing succeeded or failed.
											pdialog.dismiss();
										}
									}
								};

								public void run() {
									try {
										// The bank code goes into the URL unencoded. Mobile and
										// PIN come from the AppUtils statics, and the stored
										// "imeiprefrence" value, or the fixed fallback, fills
										// ApiAuthKey.
										String pa = "https://dmt-service.example/ReCharge/EKO2DMRTansfer.asmx/AllBankDetailByEKOAPI?MobileNo=<mobile_number>&PinNo=<pinno>&BankCode=<bnkcd>&ApiAuthKey=<imei>";
										pa = pa
												.replaceAll(
														"<mobile_number>",
														AppUtils.RECHARGE_REQUEST_MOBILENO)
												.replaceAll("<bnkcd>", bnkcd)
												.replaceAll("<pinno>",
														AppUtils.RECHARGE_REQUEST_PIN)
												.replaceAll(
														"<imei>",
														PreferenceManager
																.getDefaultSharedPreferences(
																		contfrginquiry)
																.getString(
																		"imeiprefrence",
																		"12345678901254"));
										res = CustomHttpClient
												.executeHttpGet(pa);
										System.out.println("res==" + res);

									} catch (Exception e) {
										e.printStackTrace();
									}
									// The done message is posted even when the request threw. res
									// then still holds its initial "", and the handler only
									// dismisses the dialog.
									Message msgObj = Message.obtain();
									msgObj.what = 2;
									Bundle b = new Bundle();
									b.putString("text", "done");
									msgObj.setData(b);
									grpmessageHandler2.sendMessage(msgObj);
								}
							};
							thread.start();
						} else {
							// Selecting position 0 again keeps the spinner on the placeholder.
							dmtspinbankbb.setSelection(0);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		// Validates in order the IFSC (only when required), the account, the mobile and the bank,
		// and stops at the first failure. It then asks the server to verify the account, and the
		// reply fills the name field and, if required, the IFSC field.
		dmtbtnverifybb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				String ifscartx = "";
				try {
					ifscartx = dmtedtifscbb.getText().toString().trim();
				} catch (Exception e) {
					e.printStackTrace();
					ifscartx = "";
				}
				// With ifscboolbb set, a code of 4 or fewer characters is rejected. For example,
				// "ABCD" fails and "ABCD0" passes the length check. Without the flag, whatever
				// text is in the field is still sent.
				if (ifscboolbb && ifscartx.length() <= 4) {
					Toast.makeText(contfrginquiry, "Invalid IFSC Code.",
							Toast.LENGTH_SHORT).show();
					return;
				}

				String accortx = dmtedtaccnobb.getText().toString().trim();
				// Account numbers need at least 6 characters after trimming. For example, "12345"
				// is rejected.
				if (accortx.length() <= 5) {
					Toast.makeText(contfrginquiry, "Invalid Account Number.",
							Toast.LENGTH_SHORT).show();
					return;
				}

				String accntmobtx = dmtedtmobilenoaddbb.getText().toString()
						.trim();
				// The mobile number must be exactly 10 characters after trimming. Its characters
				// are not checked to be digits.
				if (accntmobtx.length() != 10) {
					Toast.makeText(contfrginquiry, "Invalid Mobile No.",
							Toast.LENGTH_SHORT).show();
					return;
				}

				final int spinbankpos = dmtspinbankbb.getSelectedItemPosition();
				// Position 0 is the placeholder and -1 means nothing is selected, so both are
				// rejected before allbanklist is indexed.
				if (spinbankpos <= 0) {
					Toast.makeText(contfrginquiry,
							"Please Select Proper Bank.", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				final String bankcode = AppUtils.allbanklist.get(spinbankpos)
						.getShortCode().trim();

				String pa = "https://dmt-service.example/ReCharge/EKO2DMRTansfer.asmx/VerifyAccount?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&BankCode=<bnkcd>&AccountNo=<accno>&IfscCode=<ifsccd>&ApiAuthKey=<imei>";
				// Typed values are URL-encoded before insertion. This also turns '$' and '\' into
				// percent escapes, so replaceAll cannot read them as group references or escapes.
				pa = pa.replaceAll("<mobile_number>",
						AppUtils.RECHARGE_REQUEST_MOBILENO)
						.replaceAll("<validation_mobileno>", URLEncoder.encode(accntmobtx))
						.replaceAll("<bnkcd>", URLEncoder.encode(bankcode))
						.replaceAll("<accno>", URLEncoder.encode(accortx))
						.replaceAll("<ifsccd>", URLEncoder.encode(ifscartx))
						.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
						.replaceAll(
								"<imei>",
								PreferenceManager.getDefaultSharedPreferences(
										contfrginquiry).getString(
										"imeiprefrence", "12345678901254"));
				// Copied into a final local because the anonymous Thread below reads it.
				final String finalpa = pa;

				final ProgressDialog pdialog = new ProgressDialog(
						contfrginquiry);
				pdialog.setMessage("Please Wait...");
				pdialog.show();

				Thread thread = new Thread() {
					String res = "";

					private Handler grpmessageHandler2 = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							if (msg.what == 2) {

								try {
									if (res != null) {
										if (!res.equals("")) {
											// The reply is expected as one object with Status,
											// Message and Data, where Data holds a second object
											// as text.
											String json = "[" + res + "]";
											String Status = "", Message = "", Data = "";
											try {
												JSONArray js = new JSONArray(
														json);
												for (int j = 0; j < js
														.length(); j++) {
													JSONObject jobj = js
															.getJSONObject(j);
													Status = jobj
															.getString("Status")
															.trim();
													Message = jobj.getString(
															"Message").trim();
													Data = jobj.getString(
															"Data").trim();
												}
											} catch (Exception e) {
												Toast.makeText(contfrginquiry,
														e.getMessage(),
														Toast.LENGTH_LONG)
														.show();
											}

											// An outer Status of "True" means the request itself
											// was handled. The inner Status then says whether the
											// account verified.
											if (Status
													.equalsIgnoreCase("True")) {
												String json1 = "[" + Data + "]";
												String Status1 = "", Message1 = "", RecipientName = "", IFSC = "";
												try {
													JSONArray js = new JSONArray(
															json1);
													for (int j = 0; j < js
															.length(); j++) {
														JSONObject jobj = js
																.getJSONObject(j);
														Status1 = jobj
																.getString(
																		"Status")
																.trim();
														Message1 = jobj
																.getString(
																		"Message")
																.trim();
														// RecipientName and IFSC are optional. Each is read
														// in its own try and defaults to "", so a missing
														// key does not stop the loop.
														try {
															RecipientName = jobj
																	.getString(
																			"RecipientName")
																	.trim();
														} catch (Exception e) {
															RecipientName = "";
														}
														try {
															IFSC = jobj
																	.getString(
																			"IFSC")
																	.trim();
														} catch (Exception e) {
															IFSC = "";
														}
													}
												} catch (Exception e) {
													Toast.makeText(
															contfrginquiry,
															e.getMessage(),
															Toast.LENGTH_LONG)
															.show();
												}

												// On a verified account, the name field shows the
												// returned name. When an IFSC is required, the IFSC
												// field is also shown, and it is filled unless the
												// server sent the literal text "null".
												if (Status1
														.equalsIgnoreCase("True")) {
													dmtedtaccnamebb
															.setVisibility(View.VISIBLE);
													dmtedtaccnamebb
															.setText(RecipientName
																	+ "");

													if (ifscboolbb) {
														dmtedtifscbb.setVisibility(View.VISIBLE);

														if (!IFSC
																.equalsIgnoreCase("null")) {
															dmtedtifscbb
																	.setText(IFSC
																			+ "");
														}
													} else {
														dmtedtifscbb.setVisibility(View.GONE);
													}
												} else {
													// A failure message containing "invalid" hides both
													// fields and clears the IFSC requirement. Any other
													// failure still shows the name field with whatever
													// name came back, which may be "".
													if (Message1.toLowerCase()
															.contains("invalid")) {
														dmtedtaccnamebb.setVisibility(View.GONE);
														dmtedtifscbb.setVisibility(View.GONE);
														ifscboolbb = false;
													} else {

														dmtedtaccnamebb.setVisibility(View.VISIBLE);
														dmtedtaccnamebb
																.setText(RecipientName
																		+ "");

														if (ifscboolbb) {
															dmtedtifscbb.setVisibility(View.VISIBLE);

															if (!IFSC
																	.equalsIgnoreCase("null")) {
																dmtedtifscbb
																		.setText(IFSC
																				+ "");
															}
														} else {
															dmtedtifscbb.setVisibility(View.GONE);
														}
													}

													// The inner message is toasted for every inner
													// failure, after the fields have been set.
													Toast.makeText(
															contfrginquiry,
															Message1,
															Toast.LENGTH_LONG)
															.show();
												}
											} else {
												// A failed outer Status hides both fields, clears
												// the flag and shows the outer Message.
												dmtedtaccnamebb
														.setVisibility(View.GONE);
												dmtedtifscbb
														.setVisibility(View.GONE);
												ifscboolbb = false;
												Toast.makeText(contfrginquiry,
														Message,
														Toast.LENGTH_LONG)
														.show();
											}
										}
									}
								} catch (Exception e) {
									// Parsing or view errors reset both fields and the IFSC flag,
									// as a failed outer Status does.
									dmtedtaccnamebb.setVisibility(View.GONE);
									dmtedtifscbb.setVisibility(View.GONE);
									ifscboolbb = false;
									e.printStackTrace();
									Toast.makeText(contfrginquiry,
											"Error!!! " + e.getMessage(),
											Toast.LENGTH_LONG).show();
								}

								// Runs after every branch, because all exceptions above are caught
								// inside this method.
								pdialog.dismiss();
							}
						}
					};

					public void run() {
						try {
							res = CustomHttpClient.executeHttpGet(finalpa);
							System.out.println("res==" + res);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Message msgObj = Message.obtain();
						msgObj.what = 2;
						Bundle b = new Bundle();
						b.putString("text", "done");
						msgObj.setData(b);
						grpmessageHandler2.sendMessage(msgObj);
					}
				};
				thread.start();
			}
		});
		// Validates mobile, account, name, bank and, when required, IFSC, in that order, and stops
		// at the first failure. It then builds the AddBeneficiary request and sends it through
		// doRequestBB.
		dmtbtnsubmitaddbb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				String accntmobtx = dmtedtmobilenoaddbb.getText().toString()
						.trim();
				if (accntmobtx.length() != 10) {
					Toast.makeText(contfrginquiry, "Invalid Mobile No.",
							Toast.LENGTH_SHORT).show();
					return;
				}

				String accortx = dmtedtaccnobb.getText().toString().trim();
				if (accortx.length() <= 5) {
					Toast.makeText(contfrginquiry, "Invalid Account Number.",
							Toast.LENGTH_SHORT).show();
					return;
				}

				String accnamtx = dmtedtaccnamebb.getText().toString().trim();
				// The account name needs at least 2 characters after trimming.
				if (accnamtx.length() <= 1) {
					Toast.makeText(contfrginquiry, "Invalid Account Name.",
							Toast.LENGTH_SHORT).show();
					return;
				}

				final int spinbankpos = dmtspinbankbb.getSelectedItemPosition();
				if (spinbankpos <= 0) {
					Toast.makeText(contfrginquiry,
							"Please Select Proper Bank.", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				final String bankcode = AppUtils.allbanklist.get(spinbankpos)
						.getShortCode().trim();

				String ifscartx = "";
				// When the bank needs no IFSC, the empty string is sent and the field's text is
				// ignored.
				if (ifscboolbb) {
					ifscartx = dmtedtifscbb.getText().toString().trim();
					if (ifscartx.length() <= 4) {
						Toast.makeText(contfrginquiry, "Invalid IFSC Code.",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}

				// Both customer-mobile placeholders are filled from valdmob. The typed mobile
				// field is used only for the length check above. Name, account, IFSC and bank code
				// are URL-encoded before they are inserted.
				String pa = "https://dmt-service.example/ReCharge/EKO2DMRTansfer.asmx/AddBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&IfscCode=<ifsccd>&MobileNumber=<validation_mobileno>&Name=<accname>&CustomerMobileNo=<validation_mobileno2>&AccountNo=<accno>&BankCode=<bnkcd>&ApiAuthKey=<imei>";
				pa = pa.replaceAll("<mobile_number>",
						AppUtils.RECHARGE_REQUEST_MOBILENO)
						.replaceAll("<validation_mobileno>", valdmob)
						.replaceAll("<validation_mobileno2>", valdmob)
						.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
						.replaceAll("<accname>", URLEncoder.encode(accnamtx))
						.replaceAll("<accno>", URLEncoder.encode(accortx))
						.replaceAll("<ifsccd>", URLEncoder.encode(ifscartx))
						.replaceAll("<bnkcd>", URLEncoder.encode(bankcode))
						.replaceAll(
								"<imei>",
								PreferenceManager.getDefaultSharedPreferences(
										contfrginquiry).getString(
										"imeiprefrence", "12345678901254"));
				
				// doRequestBB switches back to the list and reloads it only when both the outer
				// and the inner Status are "True".
				try {
					doRequestBB(pa);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(contfrginquiry, "Error in sending request.",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		// Add tab: shows the form and resets it to the customer number, empty fields and the
		// placeholder bank. It hides the name and IFSC fields until a new bank lookup runs.
		linlayhrzstvbb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				txtlinerechargebb.setVisibility(View.INVISIBLE);
				txtlinestvbb.setVisibility(View.VISIBLE);
				lvbenilistlinlay.setVisibility(View.GONE);
				scrollViewaddbene.setVisibility(View.VISIBLE);

				txtlinetrbb.setVisibility(View.INVISIBLE);
				lvtranslist.setVisibility(View.GONE);
				
				// setSelection(0) fires onItemSelected only when the position actually changes.
				// The resets that follow are therefore needed when the spinner was already on the
				// placeholder.
				dmtspinbankbb.setSelection(0);
				dmtedtmobilenoaddbb.setText(valdmob);
				dmtedtaccnobb.setText("");
				dmtedtaccnamebb.setText("");
				dmtedtifscbb.setText("");

				dmtedtaccnamebb.setVisibility(View.GONE);
				dmtedtifscbb.setVisibility(View.GONE);
				ifscboolbb = false;
			}
		});

		// List tab: shows the beneficiary list and fetches it again from the server on every tap.
		linlayhrzrechargebb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				txtlinerechargebb.setVisibility(View.VISIBLE);
				txtlinestvbb.setVisibility(View.INVISIBLE);
				lvbenilistlinlay.setVisibility(View.VISIBLE);
				scrollViewaddbene.setVisibility(View.GONE);

				txtlinetrbb.setVisibility(View.INVISIBLE);
				lvtranslist.setVisibility(View.GONE);

				try {
					doRequest();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(contfrginquiry, "Error in sending request.",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		// Transactions tab: shows an empty list at once. doRequestTrans then fills transbeanlist
		// and attaches a new adapter when its reply arrives.
		linlayhrztrbb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				txtlinerechargebb.setVisibility(View.INVISIBLE);
				txtlinestvbb.setVisibility(View.INVISIBLE);
				lvbenilistlinlay.setVisibility(View.GONE);
				scrollViewaddbene.setVisibility(View.GONE);

				txtlinetrbb.setVisibility(View.VISIBLE);
				lvtranslist.setVisibility(View.VISIBLE);

				transbeanlist.clear();
				adaptertrans = new TransAdapter(contfrginquiry,
						transbeanlist);
				lvtranslist.setAdapter(adaptertrans);
				adaptertrans.notifyDataSetChanged();

				try {
					doRequestTrans();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(contfrginquiry, "Error in sending request.",
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Builds the ValidateCustomer request for the stored customer number and runs DownloadRemain,
	 * which reads the limits from the reply. Any exception while building or starting the task is
	 * only logged.
	 */
	private void remainingMethod() {
		try {
			SharedPreferences sh = PreferenceManager
					.getDefaultSharedPreferences(contfrginquiry);
			// The customer number is read from preferences again on every call, so a changed
			// "valimob" is picked up at the next refresh.
			String mobnumbm = sh.getString("valimob", "");
			String commandurl = new String(
					"https://topup-portal.example/ReCharge/EKO2DMRTansfer.asmx/ValidateCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&ApiAuthKey=<imei>");
			// replaceAll takes a regex pattern and a replacement string. '$' and '\' inside the
			// substituted values are treated as special, and values are not URL-encoded.
			commandurl = commandurl.replaceAll("<mobile_number>",
					AppUtils.RECHARGE_REQUEST_MOBILENO);
			commandurl = commandurl.replaceAll("<validation_mobileno>",
					mobnumbm);
			commandurl = commandurl.replaceAll("<pinno>",
					AppUtils.RECHARGE_REQUEST_PIN);
			SharedPreferences defaultshared = PreferenceManager
					.getDefaultSharedPreferences(contfrginquiry);
			// The fixed fallback is sent only when no "imeiprefrence" value is stored.
			commandurl = commandurl.replaceAll("<imei>", defaultshared
					.getString("imeiprefrence", "12345678901254"));

			DownloadRemain connector = new DownloadRemain();
			// executeOnExecutor exists from API 11. From that level on, plain execute() runs tasks
			// one at a time, so the pool lets this request run alongside other tasks.
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				connector.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						commandurl);
			} else {
				connector.execute(commandurl);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the Balance request from the AppUtils credentials and runs DownloadBal, which updates
	 * the balance label and intbalance. Like remainingMethod, it only logs exceptions.
	 */
	private void balanceMethod() {
		try {
			String commandurl = new String(
					"https://topup-portal.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>");
			// The placeholders are all distinct, so the order of these replacements does not
			// change the resulting URL.
			commandurl = commandurl.replaceAll("<pin>",
					AppUtils.RECHARGE_REQUEST_PIN);
			commandurl = commandurl.replaceAll("<mob>",
					AppUtils.RECHARGE_REQUEST_MOBILENO);
			SharedPreferences defaultshared = PreferenceManager
					.getDefaultSharedPreferences(contfrginquiry);
			commandurl = commandurl.replaceAll("<imei>", defaultshared
					.getString("imeiprefrence", "12345678901254"));
			DownloadBal connector = new DownloadBal();
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				connector.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						commandurl);
			} else {
				connector.execute(commandurl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Leaves this screen for the home activity that matches the stored ut_type, with the same
	 * mapping as the back arrow in onCreate.
	 */
	@Override
	public void onBackPressed() {
		SharedPreferences prefButcomm = PreferenceManager
				.getDefaultSharedPreferences(this);
		String userType = prefButcomm.getString("ut_type", "");
		// "dealer" and "user" share the dealer home screen. Any other or missing type, including
		// "", falls through to the distributor screen.
		if (userType.toLowerCase().equalsIgnoreCase("dealer")
				|| userType.toLowerCase().equalsIgnoreCase("user")) {
			finish();
			Intent intentnew = new Intent(this, ActivityMainDealer.class);
			startActivity(intentnew);
			// overridePendingTransition has to follow startActivity/finish to take effect on this
			// transition.
			overridePendingTransition(R.anim.backslide_in_left,
					R.anim.backslide_out_left);
		} else if (userType.toLowerCase().equalsIgnoreCase("admin")) {
			finish();
			Intent intentnew = new Intent(this, ActivityMainAdmin.class);
			startActivity(intentnew);
			overridePendingTransition(R.anim.backslide_in_left,
					R.anim.backslide_out_left);
		} else if (userType.toLowerCase().equalsIgnoreCase("fos")) {
			finish();
			Intent intentnew = new Intent(this, ActivityMainFOS.class);
			startActivity(intentnew);
			overridePendingTransition(R.anim.backslide_in_left,
					R.anim.backslide_out_left);
		} else {
			finish();
			Intent intentnew = new Intent(this, ActivityMainDistributor.class);
			startActivity(intentnew);
			overridePendingTransition(R.anim.backslide_in_left,
					R.anim.backslide_out_left);
		}
	}

	/**
	 * DownloadBanksbb is started with no URL arguments because it builds its own BankList request
	 * from the AppUtils credentials.
	 */
	private void loadBanks() {
		DownloadBanksbb dwn = new DownloadBanksbb();
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			dwn.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			dwn.execute();
		}
	}

	/**
	 * Shows a progress dialog, fetches the transaction list on a worker thread, then rebuilds the
	 * list view. The dialog is dismissed whether or not the request succeeded.
	 */
	private void doRequestTrans() throws Exception {
		final ProgressDialog progressDialog = new ProgressDialog(
				contfrginquiry);

		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		new Thread() {
			private String res = "";

			public void run() {
				// These preference reads run on the worker thread, after the progress dialog is
				// already showing.
				String mobnumbm = PreferenceManager
						.getDefaultSharedPreferences(contfrginquiry)
						.getString("valimob", "");
				// TransactionList request for the stored customer number, filled with the current
				// AppUtils credentials.
				String commandurl = new String(
						"https://topup-portal.example/ReCharge/EKO2DMRTansfer.asmx/TransactionList?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&ApiAuthKey=<imei>");
				commandurl = commandurl.replaceAll("<mobile_number>",
						AppUtils.RECHARGE_REQUEST_MOBILENO);
				commandurl = commandurl.replaceAll("<validation_mobileno>",
						mobnumbm);
				commandurl = commandurl.replaceAll("<pinno>",
						AppUtils.RECHARGE_REQUEST_PIN);

				SharedPreferences defaultshared = PreferenceManager
						.getDefaultSharedPreferences(contfrginquiry);
				commandurl = commandurl.replaceAll(
						"<imei>",
						defaultshared
								.getString("imeiprefrence", "12345678901254"));

				try {
					res = CustomHttpClient.executeHttpGet(commandurl);
				} catch (Exception e) {
					// A failed request is treated like an empty response.
					res = "";
					e.printStackTrace();
				}
				System.out.println("res==" + res);
				Message msg2 = Message.obtain();
				msg2.what = 2;
				Bundle b = new Bundle();
				b.putString("text", "done");
				msg2.setData(b);
				grpmessageHandler2.sendMessage(msg2);
			}

			// Handler() binds to the Looper of the thread that builds it. This field initializer
			// runs while the Thread object is constructed, on the thread calling doRequestTrans,
			// not inside run(). So handleMessage runs back on that thread, where the dialog and
			// list view can be touched. That thread must have a Looper.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msgg) {
					super.handleMessage(msgg);
					if (msgg.what == 2) {
						// The dialog is dismissed before parsing, so it closes even when the reply
						// cannot be read.
						progressDialog.dismiss();

						// The response is wrapped so that a single JSON object parses as a
						// one-element array. An empty response becomes "[]", which yields zero
						// rows and leads to the "Data Not Available." toast.
						res = "[" + res + "]";

						transbeanlist.clear();
						if (res != null && res.length() > 0) {
							try {
								JSONArray jarrayTop = new JSONArray(res);

								try {
									// The outer loop walks the wrapped reply, which is normally a
									// single object whose Data field holds the transaction array.
									for (int a = 0; a < jarrayTop.length(); a++) {
										JSONObject jobj = jarrayTop
												.getJSONObject(a);
										String msg = jobj.getString("Data")
												.trim();
										// "Data" is a string that itself holds a JSON array of
										// transactions, so it is parsed a second time.
										JSONArray jarray = new JSONArray(msg);
										for (int i = 0; i < jarray.length(); i++) {
											JSONObject jobjNew = jarray
													.getJSONObject(i);
											// One bean per transaction, added to transbeanlist in
											// the order of the reply.
											DMTTransBean transbean = new DMTTransBean();

											// Each field is read on its own. A missing or
											// non-string field falls back to "NA", except Id and
											// Amount, which fall back to "0", and ReceiptId, which
											// falls back to "".
											try {
												String idstr = jobjNew.getString(
														"Id").trim();

												System.out.println("Id==" + idstr);

												transbean.setId(idstr);
											} catch (Exception e) {
												try {
													System.out.println("error to get id-------------");
													transbean.setId("0");
												} catch (Exception e1) {
													throw e1;
												}
											}

											try {
												transbean.setMobileNo(jobjNew.getString(
														"MobileNo").trim());
											} catch (Exception e) {
												try {
													transbean.setMobileNo("NA");
												} catch (Exception e1) {
													throw e1;
												}
											}

											try {
												transbean.setRecipientId(jobjNew.getString(
														"RecipientId").trim());
											} catch (Exception e) {
												try {
													transbean
															.setRecipientId("NA");
												} catch (Exception e1) {
													throw e1;
												}
											}
											try {
												transbean
														.setRecipient_mobile(jobjNew
																.getString(
																		"recipient_mobile")
																.trim());
											} catch (Exception e) {
												try {
													transbean
															.setRecipient_mobile("NA");
												} catch (Exception e1) {
													throw e1;
												}
											}
											
											try {
												transbean
														.setRecipient_name(jobjNew
																.getString(
																		"recipient_name")
																.trim());
											} catch (Exception e) {
												try {
													transbean
															.setRecipient_name("NA");
												} catch (Exception e1) {
													throw e1;
												}
											}
											

											try {
												transbean
														.setAccountno(jobjNew
																.getString("accountno")
																.trim());
											} catch (Exception e) {
												try {
													transbean
															.setAccountno("NA");
												} catch (Exception e1) {
													throw e1;
												}
											}											

											try {
												transbean
														.setBankName(jobjNew
																.getString("bankName")
																.trim());
											} catch (Exception e) {
												try {
													transbean
															.setBankName("NA");
												} catch (Exception e1) {
													throw e1;
												}
											}											

											try {
												transbean
														.setIfsc(jobjNew
																.getString("ifsc")
																.trim());
											} catch (Exception e) {
												try {
													transbean
															.setIfsc("NA");
												} catch (Exception e1) {
													throw e1;
												}
											}

											try {
												String amountstr = jobjNew.getString(
														"Amount").trim();

												System.out.println("Amount==" + amountstr);

												transbean.setAmount(amountstr);
											} catch (Exception e) {
												try {
													System.out.println("error to get amount----------");
													transbean.setAmount("0");
												} catch (Exception e1) {
													throw e1;
												}
											}

											try {
												transbean.setServiceName(jobjNew.getString(
														"ServiceName").trim());
											} catch (Exception e) {
												try {
													transbean
															.setServiceName("NA");
												} catch (Exception e1) {
													throw e1;
												}
											}
											try {
												transbean.setMDSName(jobjNew.getString(
														"MDSName").trim());
											} catch (Exception e) {
												try {
													transbean.setMDSName("NA");
												} catch (Exception e1) {
													throw e1;
												}
											}

											try {
												transbean.setDistName(jobjNew.getString(
														"DistName").trim());
											} catch (Exception e) {
												try {
													transbean.setDistName("NA");
												} catch (Exception e1) {
													throw e1;
												}
											}

											try {
												transbean.setCreateByUserName(jobjNew
														.getString(
																"CreateByUserName")
														.trim());
											} catch (Exception e) {
												try {
													transbean
															.setCreateByUserName("NA");
												} catch (Exception e1) {
													throw e1;
												}
											}
											try {
												transbean.setCreatedDate(jobjNew.getString(
														"CreatedDate").trim());
											} catch (Exception e) {
												try {
													transbean
															.setCreatedDate("NA");
												} catch (Exception e1) {
													throw e1;
												}
											}

											try {
												transbean.setRechargeId(jobjNew.getString(
														"RechargeId").trim());
											} catch (Exception e) {
												try {
													transbean.setRechargeId("NA");
												} catch (Exception e1) {
													throw e1;
												}

											}

											try {
												transbean
														.setTransactionId(jobjNew
																.getString(
																		"TransactionId")
																.trim());
											} catch (Exception e) {
												try {
													transbean
															.setTransactionId("NA");
												} catch (Exception e1) {
													throw e1;
												}
											}

											try {
												transbean
														.setBankRefrenceNo(jobjNew
																.getString(
																		"BankRefrenceNo")
																.trim());
											} catch (Exception e) {
												try {
													transbean
															.setBankRefrenceNo("NA");
												} catch (Exception e1) {
													throw e1;
												}
											}
											try {
												transbean
														.setTransactionStatus(jobjNew
																.getString(
																		"TransactionStatus")
																.trim());
											} catch (Exception e) {
												try {
													transbean
															.setTransactionStatus("NA");
												} catch (Exception e1) {
													throw e1;
												}
											}

											try {
												transbean
														.setReceiptId(jobjNew
																.getString(
																		"ReceiptId")
																.trim());
											} catch (Exception e) {
												try {
													transbean
															.setReceiptId("");
												} catch (Exception e1) {
													throw e1;
												}
											}

											try {
												transbeanlist.add(transbean);
											} catch (Exception e) {
												throw e;
											}
										}
									}
								} catch (Exception e) {
									// Any parse failure discards every row parsed so far, so a
									// partly read response is never shown.
									transbeanlist.clear();
								}
							} catch (Exception e) {
								transbeanlist.clear();
							}
						}
						// This covers both an empty response and a parse failure.
						if (transbeanlist.size() <= 0) {
							Toast.makeText(contfrginquiry,
									"Data Not Available.", Toast.LENGTH_LONG)
									.show();
						}

						// A new adapter is built over the same list instance on every refresh.
						adaptertrans = new TransAdapter(contfrginquiry,
								transbeanlist);
						lvtranslist.setAdapter(adaptertrans);
						adaptertrans.notifyDataSetChanged();
					}
				}
			};

		}.start();
	}
	
	/**
	 * Fills the placeholder words of the "index.html" asset with transaction details and shows the
	 * page in a full-screen WebView dialog. The Share button captures the page as a bitmap and
	 * hands it to createPdf with filepath. Amounts, recharge ids, bank references and transaction
	 * ids list every transaction in the list, while the header details come from the first one.
	 * Any exception before the dialog is shown is only logged.
	 */
	private void generatePDFhtml(String filepath,
			List<DMTTransBean> lsttxnpdf99) {
		try {
			// Header fields come from the first transaction only. An empty list throws here, the
			// outer catch swallows it, and no dialog is shown.
			DMTTransBean lsttxnpdf = lsttxnpdf99.get(0);

			SharedPreferences defaultshared = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
			// This overwrites the shared request credentials in AppUtils with the stored login
			// values; other screens read the same fields.
			AppUtils.RECHARGE_REQUEST_MOBILENO = defaultshared.getString("username", "");
			AppUtils.RECHARGE_REQUEST_PIN = defaultshared.getString("pin", "");
			final SharedPreferences prefButcomm = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
			// un_name fills the template's "username" placeholder.
			String un_name = prefButcomm.getString("un_name", "");

			final Dialog resultdialog = new Dialog(contfrginquiry);
			resultdialog.getWindow();
			resultdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			resultdialog.setContentView(R.layout.resultchart);
			resultdialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			try {
				// Color 0 is fully transparent, so only the dialog layout's own background shows.
				resultdialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				WindowManager.LayoutParams wmlp = resultdialog.getWindow().getAttributes();
				wmlp.windowAnimations = R.style.DialogAnimation_2;
			} catch (Exception e) {
			}
			// Cancelable, unlike the info dialogs, so back or an outside tap dismisses the receipt
			// without creating a file.
			resultdialog.setCancelable(true);

			final WebView wv = (WebView) resultdialog.findViewById(R.id.webViewresult);
			// JavaScript is enabled for the template. Overview mode and built-in zoom let the user
			// fit or enlarge the page.
			wv.getSettings().setJavaScriptEnabled(true);
			wv.getSettings().setLoadWithOverviewMode(true);
			wv.getSettings().setBuiltInZoomControls(true);
			wv.getSettings().setSupportZoom(true);
			Button BTN_ShareChart = (Button) resultdialog.findViewById(R.id.BTN_ShareChart);
			Button BTN_ChartCancel = (Button) resultdialog.findViewById(R.id.BTN_ChartCancel);
			// LoadData returns "" when the asset cannot be read. The WebView then stays blank and
			// no exception is raised.
			String html = LoadData("index.html");
			String strStatus = "";
			String strCus1 = "";
			String strCus2 = "";
			String strCus3 = "";
			String strDate = "";
			String strMobile = "";

			String strStatus99 = "";
			String strCus199 = "";
			String strCus299 = "";
			String strCus399 = "";
			String strFristName99 = "";
			String strRefId99 = "";
			String strAmnt99 = "";
			String strTxnId99 = "";
			String strBnkId99 = "";
			String strMobile99 = "";

			// Header fields: the date, bank name, IFSC, account number and status all come from
			// the first row.
			strDate = lsttxnpdf.getCreatedDate();
			strMobile = lsttxnpdf.getBankName().toUpperCase();
			strCus1 = lsttxnpdf.getIfsc().toUpperCase();
			strCus2 = lsttxnpdf.getAccountno();
			strStatus = lsttxnpdf.getTransactionStatus();
			// Only status codes "5", "6" and "7" are mapped; any other value, including "NA",
			// shows as "Unknown".
			if (strStatus.equalsIgnoreCase("5")) {
				strStatus = "Pending";
			} else if (strStatus.equalsIgnoreCase("6")) {
				strStatus = "Fail";
			} else if (strStatus.equalsIgnoreCase("7")) {
				strStatus = "Success";
			} else {
				strStatus = "Unknown";
			}

			// strip the "/Date(...)/" wrapper down to the millisecond value
			strDate = strDate.replace("\\", "");
			// For example, "/Date(1500000000000)/" becomes "1500000000000".
			strDate = strDate.replace("/", "");
			strDate = strDate.replace("Date", "");
			strDate = strDate.replace("(", "");
			strDate = strDate.replace(")", "");
			strDate = strDate.replace(" ", "").trim();
			try {
				// Only strings longer than 8 characters are treated as epoch milliseconds. Shorter
				// or unparseable values stay in their stripped form. The formatted time uses the
				// device's default time zone.
				if (strDate.length() > 8) {
					SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
					long milliSeconds = Long.parseLong(strDate);
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(milliSeconds);
					strDate = formatter.format(calendar.getTime());
				}
			} catch (Exception e) {

			}
			try {
				strMobile = "Bank Name : " + strMobile;
			} catch (Exception e) {
				strMobile = "";
			}

			try {
				strCus1 = "IFSC Code : " + strCus1;
			} catch (Exception e) {
				strCus1 = "";
			}

			try {
				strCus2 = "Account No : " + strCus2;
			} catch (Exception e) {
				strCus2 = "";
			}
			strCus3 = "";
			// Index of the last row. Only that row gets no trailing ",</br>". For example, amounts
			// "100" and "250" give "100,</br>250" and a total of 350.0.
			int mxcnt = lsttxnpdf99.size() - 1;
			double ttlbal = 0;
			try {
				for (int csn = 0; csn < lsttxnpdf99.size(); csn++) {
					DMTTransBean txnbean = lsttxnpdf99.get(csn);

					String tmpamntd = txnbean.getAmount().trim();
					try {
						// A non-numeric amount is left out of the total but is still listed in the
						// amount column.
						ttlbal = ttlbal + Double.parseDouble(tmpamntd);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (csn == mxcnt) {
						// Recharge id, bank reference and transaction id are HTML-encoded here.
						// They are inserted into the template later without a second encoding,
						// which also keeps the "</br>" separators as raw markup.
						strAmnt99 = strAmnt99 + TextUtils.htmlEncode(tmpamntd);
						strRefId99 = strRefId99 + TextUtils.htmlEncode(txnbean.getRechargeId().trim());
						strBnkId99 = strBnkId99 + TextUtils.htmlEncode(txnbean.getBankRefrenceNo().trim());
						strTxnId99 = strTxnId99 + TextUtils.htmlEncode(txnbean.getTransactionId().toUpperCase().trim());
					} else {
						strAmnt99 = strAmnt99 + TextUtils.htmlEncode(tmpamntd) + "," + "</br>";
						strRefId99 = strRefId99 + TextUtils.htmlEncode(txnbean.getRechargeId().trim()) + "," + "</br>";
						strBnkId99 = strBnkId99 + TextUtils.htmlEncode(txnbean.getBankRefrenceNo().trim()) + "," + "</br>";
						strTxnId99 = strTxnId99 + TextUtils.htmlEncode(txnbean.getTransactionId().toUpperCase().trim()) + "," + "</br>";
					}

				}

			} catch (Exception e) {
				// A failure part way through blanks all four columns, while ttlbal keeps whatever
				// it had summed so far.
				strAmnt99 = "";
				strRefId99 = "";
				strBnkId99 = "";
				strTxnId99 = "";
			}

			// Service name, recipient name with mobile, and the status in capitals complete the
			// header. For example, status "7" appears as "SUCCESS".
			strStatus99 = "" + lsttxnpdf.getServiceName();
			strCus199 = lsttxnpdf.getRecipient_name().toUpperCase();
			strCus399 = "" + lsttxnpdf.getRecipient_mobile();
			strFristName99 = strCus199 + " - " + strCus399;
			strCus299 = "" + strStatus.toUpperCase();

			strCus3 = "" +un_name;
			// The login mobile from the AppUtils statics, set at the top of this method, fills the
			// "mobile" placeholder.
			strMobile99 = "" + AppUtils.RECHARGE_REQUEST_MOBILENO;

			// ttlbal is a double, so a total of 350 reads "Total Amount = 350.0".
			String strAmntttl = "Total Amount = " + ttlbal;

			// Each replace() works on the text produced by the earlier ones. A value inserted
			// earlier that contains a later placeholder word, such as "date" or "mobile", is
			// rewritten too. Placeholders are case-sensitive, so the upper-cased bank name, IFSC
			// and recipient name cannot match them.
			html = html.replace("cust1", TextUtils.htmlEncode("" + strMobile)).replace("cust2", TextUtils.htmlEncode("" + strCus2)).replace("cust3", TextUtils.htmlEncode("" + strCus1))
					.replace("optr", TextUtils.htmlEncode("" + strStatus99)).replace("accno", TextUtils.htmlEncode("" + strFristName99))
					.replace("sucfail", TextUtils.htmlEncode("" + strCus299)).replace("date", TextUtils.htmlEncode("" + strDate)).replace("refid", "" + strRefId99)
					.replace("ttlamnt", TextUtils.htmlEncode(strAmntttl)).replace("amnt", "" + strAmnt99).replace("txnid", "" + strTxnId99).replace("bnkid", "" + strBnkId99)
					.replace("username", TextUtils.htmlEncode("" + strCus3)).replace("mobile", TextUtils.htmlEncode(strMobile99));

			// Relative resources in the template resolve against "./".
			wv.loadDataWithBaseURL("./", html, "text/html", "UTF-8", null);
			BTN_ShareChart.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The receipt dialog is closed first. capturePicture then records the page
					// already loaded into the WebView.
					resultdialog.dismiss();
					try {
						int w, h;
						Bitmap bm = null;
						// capturePicture records the whole page content, not only the visible
						// part. The bitmap can therefore be large: at ARGB_8888, 1080 x 3000
						// pixels takes about 13 MB.
						Picture picture = wv.capturePicture();
						w = picture.getWidth();
						h = picture.getHeight();
						System.out.println("w=" + w + ", h=" + h);
						// The bitmap takes exactly the picture's size. createPdf receives height
						// then width, matching its parameter order, so its scaling step keeps the
						// image 1:1. The already dismissed resultdialog is passed as the dialog to
						// close.
						bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
						picture.draw(new Canvas(bm));
						createPdf(bm, filepath, resultdialog, h, w);
					} catch (Exception e) {
						System.out.println("error in cpmpress bitmap");
						e.printStackTrace();
					}

				}
			});
			BTN_ChartCancel.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					resultdialog.dismiss();
				}
			});
			resultdialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Renders one page of convertWidth x convertHighet points and stretches the bitmap to fill it,
	 * so the aspect ratio changes unless the sizes match. pdialog is dismissed only if no
	 * exception is thrown before that point.
	 */
	private void createPdf(Bitmap bitmap, String filepath, Dialog pdialog,
			int convertHighet, int convertWidth) {
		try {
			PdfDocument document = new PdfDocument();

			// PageInfo takes width, then height, then page number 1. The single page therefore has
			// the bitmap's own size in PDF points.
			PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(convertWidth,
					convertHighet, 1).create();
			PdfDocument.Page page = document.startPage(pageInfo);

			Canvas canvas = page.getCanvas();

			Paint paint = new Paint();
			// A white fill first makes any transparent pixels of the capture come out white.
			paint.setColor(Color.WHITE);
			canvas.drawPaint(paint);

			// scale the bitmap to the page size
			bitmap = Bitmap.createScaledBitmap(bitmap, convertWidth,
					convertHighet, true);

			canvas.drawBitmap(bitmap, 0, 0, null);
			document.finishPage(page);

			// write the document content
			File file = new File(filepath);
			// try-with-resources closes the stream whether writeTo succeeds or throws.
			try (FileOutputStream fos = new FileOutputStream(file)) {
				document.writeTo(fos);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "Something wrong: " + e.toString(),
						Toast.LENGTH_LONG).show();
				// On a write failure the document is closed and the method returns early, so
				// neither the success toast nor the share chooser appears.
				document.close();
				return;
			}
			// close the document
			document.close();
			Toast.makeText(this, "PDF is created!!!", Toast.LENGTH_SHORT)
					.show();

			pdialog.dismiss();
			// getUriForFile throws unless the file lies under a path configured for this
			// FileProvider authority. Any exception is caught below and shown as a toast.
			if (file.exists()) {
				// The file is shared as a content URI under the "com.zalnotix.gsrecharge.provider"
				// authority, with type application/pdf.
				Uri path = FileProvider.getUriForFile(contfrginquiry,
						"com.zalnotix.gsrecharge.provider", file);
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				share.putExtra(Intent.EXTRA_STREAM, path);
				share.setType("application/pdf");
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
			// available() sizes the buffer and a single read call fills it, so the whole asset
			// must be available in one read.
			int size = stream.available();
			byte[] buffer = new byte[size];
			stream.read(buffer);
			stream.close();
			// new String(buffer) decodes the bytes with the platform default charset.
			tContents = new String(buffer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tContents;
	}


	/**
	 * Sends the refund URL built by the OTP dialog and toasts the server's Message. A reply that
	 * does not parse as JSON is toasted raw, still wrapped, after an "Error!!!" prefix.
	 */
	private void doRequestRefund(final String message) throws Exception {
		 
		final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry,
			        "Sending Request!!!", "Please Wait..."); 
	    // ProgressDialog.show has already displayed the dialog. These two calls only set the same
	    // text again and call show on a dialog that is already showing.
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
					// A failed request leaves res as "". It wraps to "[]", parses to no elements,
					// and an empty message is toasted.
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
	/**
	 * Sends a status-check URL and shows the answer in the scrollable info dialog. It keeps the
	 * same worker-thread and Handler pattern as the other request methods.
	 */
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
					// After a failure res is "". "[]" then parses to no elements, Status stays "",
					// and the info dialog shows an empty outer Message.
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
								// Only the last element's values are kept. The wrapped reply
								// normally holds one element.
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
	/**
	 * Sends the add-beneficiary URL built by the submit button. The reply has the outer Status,
	 * Message and Data shape, and Data holds an inner Status and Message as JSON text.
	 */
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
					// On failure res becomes "". It wraps to "[]", no Status is read, and the
					// outer Message, which is also "", is toasted.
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
						// Dismissed before parsing, so every outcome below runs with the progress
						// dialog closed.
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
												
												// Data arrives as JSON text and gets the same
												// bracket wrapping as the outer reply.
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
													// An inner Status other than "True" leaves the form
													// as it is and toasts the inner message.
													Toast.makeText(contfrginquiry, msg, Toast.LENGTH_LONG).show(); 
												}
											}catch(Exception e)
											{
												Toast.makeText(contfrginquiry, "Error!!! " +e.getMessage(), Toast.LENGTH_LONG).show();	
											}
								}
								else
								{
									// An outer failure toasts the outer Message and leaves the
									// form open.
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
		
		
		// A borderless transparent dialog replaces the usual progress dialog. It cannot be
		// cancelled, so it stays until the reply handler dismisses it.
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
						// Dismissed first, so the dialog closes even if building the result line
						// throws.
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
										// Only the last element's Message is kept. The line puts
										// it in square brackets after the part number and the
										// amount.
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

							// Proceed empties splitlist before any part is sent, so at this point
							// the list holds only lines of the current transfer.
							splitlist.add(data);
							
							// the summary is shown once the last split transfer has answered
							if(i6==countforloop)
							{
							// The single-transfer path passes 0 for both i6 and countforloop, so
							// its one result is summarised at once.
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
							
							// The summary opens in the non-cancelable info dialog and is closed
							// only with OK or Cancel.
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
	 * request runs on the calling thread, the split-transfer worker, with no dialog of its own, and the
	 * summary is posted to the UI thread. Any exception, including a network failure, ends processing
	 * with only a stack trace.
	 */
	private void doRequestTransferbb(final String message,
			final String fnlsplitmsg,
			final int i6,final int countforloop,final int amount) throws Exception {
		 
			String res="";		
			String fnlsplitmsg1=fnlsplitmsg;
			try
			{
				// Blocks the calling worker thread until the reply returns. This keeps the split
				// parts strictly one after another.
				res=CustomHttpClient.executeHttpGet(message);
				
							String data = "";
							if (res != null && res.length() > 0) {
								try {
									// Wrapped like the other replies. A reply that is not JSON
									// drops to the catch and is shown raw in the line.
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


							// splitlist is changed here only on the worker thread. The summary
							// text is built completely before it is posted to the UI thread.
							splitlist.add(data);
							
							// Only the last part, where i6 equals countforloop, builds the
							// summary; earlier parts only add their line. For 12000, parts 0 and 1
							// send 5000 and part 2 sends 2000, so the summary appears after part 2
							// answers.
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
							// Called on the worker thread that sends the parts, so the refreshes and the summary
							// go to the UI thread.
							final String summary = fnlsplitmsg1;
							runOnUiThread(new Runnable() {
								public void run() {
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
							
									getInfoDialog(summary);
								}
							});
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
					// A failed request leaves res as "". It wraps to "[]", an empty message is
					// toasted, and the list is still reloaded.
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
	        				    // Only the last element's Message is kept for the toast.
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

/**
 * Loads the beneficiaries of the stored customer number. A worker thread sends the AllBeneficiary
 * request. The UI-thread handler then checks the outer and inner Status, parses the inner Data
 * array into BenBean rows in benbeanlist, and attaches a new BenAdapter even when the list stays
 * empty.
 */
private void doRequest() throws Exception 
{
	// Shown before the worker starts. The handler dismisses it first, whatever the reply.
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
					    	  // After a parse failure, state is "" or whatever Status was read
					    	  // before the failure, and the branches below act on that value.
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
							        // This innermost Data is the array text itself, so it is
							        // parsed without extra brackets.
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
							  	    	
							  	    	// Each field read above goes into the bean unchanged apart
							  	    	// from the trim.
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
								// An inner Status other than "True" toasts the inner Message and
								// leaves the list empty.
								Toast.makeText(contfrginquiry, desc, Toast.LENGTH_LONG).show();
							}
						}
						else
						{
							// An outer Status other than "True" toasts the outer Message, and the
							// list stays empty.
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
			// Read on the worker thread at each load, so the list follows the current "valimob"
			// preference.
			String validationnumber = PreferenceManager.getDefaultSharedPreferences(contfrginquiry).getString("valimob", "");
			
			// replaceAll reads the replacement as a regex replacement string, so a '$' or '\' in
			// any substituted value is taken as a group reference or escape.
			String postURL = "https://dmtservice.example/ReCharge/EKO2DMRTansfer.asmx/AllBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&ApiAuthKey=<imei>".replaceAll(
						"<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<validation_mobileno>", validationnumber).replaceAll(
					"<pinno>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll(
					"<imei>", PreferenceManager.getDefaultSharedPreferences(contfrginquiry).getString("imeiprefrence","12345678901254"));

			try 
			{
				// On failure res becomes "". The handler turns it into "[]" and finds no Status.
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
	
/**
 * Spinner adapter over BankBean rows. The closed spinner shows the bank name in the base layout's
 * TextView, and each dropdown row inflates spinnertitle with the name.
 */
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
        // Used only by getCustomView to inflate dropdown rows.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) 
    {
        // Dropdown rows come from getCustomView. The open list and the closed spinner therefore
        // use different layouts.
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


/**
 * List adapter for the bank search dialog. Rows show bank names from translst11. Tapping a name
 * closes the dialog and selects the matching bank in dmtspinbankbb, whose listener runs when the
 * position changes.
 */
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
	/**
	 * Reassigned on every getView call, so it only refers to the row being bound at that moment.
	 */
	private ViewHolder holder;
	private LayoutInflater inflater;
	/**
	 * The dialog this list is shown in. A matching tap closes it.
	 */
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
		// Counts the shown list, which shrinks and grows with the filter.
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
		// A row is inflated only when no recycled view is offered. A recycled row's tag already
		// holds its ViewHolder.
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

		// The bean comes from the shown list, so position refers to the filtered rows.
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
		// Created on first use and reused, so successive keystrokes go through one filter
		// instance.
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
				// Matches any bank whose upper-cased name contains the upper-cased text. For
				// example, "st" keeps every name containing "ST" in any case.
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

    /**
     * Adapter for the beneficiary list with verify, transfer and delete actions per row.
     */
public class BenAdapter extends BaseAdapter 
{

	private Context context;
	/**
	 * Rows currently shown. The filter replaces this reference with its result list.
	 */
	private List<BenBean> translst11;
	/**
	 * Created on the first getFilter call and reused afterwards.
	 */
	private Filter fRecords;
	/**
	 * Set on every getView call to the holder of the row being bound.
	 */
	private ViewHolder holder;
	private LayoutInflater inflater;
	/**
	 * Full list the filter searches. It stays the list passed to the constructor.
	 */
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
		// getCount follows the filtered list, so positions in getView and in the click handlers
		// index translst11.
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


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // A row is inflated only when no recycled view is given. Recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.benelistrow, parent,
                        false);
                holder = new ViewHolder();
                holder.row00 = (TextView) convertView
                        .findViewById(R.id.spinnerTarget1);
                holder.btntransfer = (Button) convertView.findViewById(R.id.btntransfer);
                holder.imagedeletebene = (ImageView) convertView.findViewById(R.id.imagedeletebene);
                holder.btnverify = (Button) convertView.findViewById(R.id.btnverify);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Read at bind time for the row text. The verify, transfer and delete handlers read
            // the row again by position when tapped.
            final BenBean cur = translst11.get(position);


            String name1 = "";
            String status = cur.getIs_verified();

            // is_verified "0" shows "No" with a VERIFY button. Any other value, including "",
            // shows "Yes" with RE-VERIFY.
            if (status.equalsIgnoreCase("0")) {
                name1 = "No";
                holder.btnverify.setText("VERIFY");
            } else {
                name1 = "Yes";
                holder.btnverify.setText("RE-VERIFY");
            }

            String recipient_name = cur.getRecipient_name();
            String bank = cur.getBank();
            String account = cur.getAccount();
            String ifsc = cur.getIfsc();

            // Five labelled lines: verified flag, name, bank, account and IFSC.
            holder.row00.setText("Verified: " + name1 + "\n" + "Name: " + recipient_name + "\n" + "Bank: " + bank + "\n" + "Acc No: " + account + "\n" + "IFSC Code: " + ifsc);
            // Verify looks up the bank code by name and checks the customer number. It then asks
            // the server to verify the stored account and toasts the returned name with the
            // message.
            holder.btnverify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final BenBean cur = translst11.get(position);
                    String recipient_name = cur.getRecipient_name();
                    String bank = cur.getBank();
                    String account = cur.getAccount();
                    String ifsc = cur.getIfsc();
                    String recipient_mobile = cur.getRecipient_mobile();
                    String recipient_id = cur.getRecipient_id();
                    String recipient_id_type = cur.getRecipient_id_type();
                    String available_channel = cur.getAvailable_channel();
                    String ifsc_status = cur.getIfsc_status();

                    // Look up the short bank code by bank name
                    String bankcode = "";
                    // Names are compared after trimming the list entry, ignoring case, and the
                    // first match wins.
                    if (AppUtils.allbanklist.size() > 0) {
                        for (int j = 0; j < AppUtils.allbanklist.size(); j++) {
                            if (AppUtils.allbanklist.get(j).getBankName().trim().equalsIgnoreCase(bank)) {
                                // A literal "null" inside the short code is removed before
                                // trimming, so a bank stored with "null" as its code ends with "".
                                bankcode = "" + AppUtils.allbanklist.get(j).getShortCode().replace("null", "").trim();
                                break;
                            }
                        }
                    }
                    // Codes shorter than 2 characters, including "" when no name matched, stop the
                    // verify with a toast before any request.
                    if (bankcode.length() <= 1) {
                        Toast.makeText(contfrginquiry, "Invalid Bank to Verify Account.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    SharedPreferences mysprd = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                    String valimob = mysprd.getString("valimob", "");
                    // Credentials are reloaded from preferences into the AppUtils statics before
                    // the URL is built.
                    AppUtils.RECHARGE_REQUEST_MOBILENO = mysprd.getString("username", "");
                    AppUtils.RECHARGE_REQUEST_PIN = mysprd.getString("pin", "");
                    // The customer number from preferences must be exactly 10 characters.
                    if (valimob.length() != 10) {
                        Toast.makeText(contfrginquiry, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    String fnlurl = "https://dmt-api.example/ReCharge/EKO2DMRTansfer.asmx/VerifyAccount?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&BankCode=<bnkcd>&AccountNo=<accno>&IfscCode=<ifsccd>&ApiAuthKey=<imei>";
                    String parafinal = new String(fnlurl);
                    parafinal = parafinal.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                    parafinal = parafinal.replaceAll("<validation_mobileno>", valimob);
                    parafinal = parafinal.replaceAll("<bnkcd>", bankcode);
                    // Account and IFSC go into the URL as stored, without URL-encoding.
                    parafinal = parafinal.replaceAll("<accno>", account);
                    parafinal = parafinal.replaceAll("<ifsccd>", ifsc);
                    parafinal = parafinal.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                    parafinal = parafinal.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(contfrginquiry).getString("imeiprefrence", "12345678901254"));
                    final String verifyurl = parafinal;

                    final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
                    progressDialog.setMessage("Please Wait...");
                    progressDialog.show();

                    Thread thread;
                    thread = new Thread() {
                        String res = "";

                        @Override
                        public void run() {
                            try {
                                res = CustomHttpClient.executeHttpGet(verifyurl);
                                System.out.println("res==" + res);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Message msg = Message.obtain();
                            msg.what = 2;
                            Bundle b = new Bundle();
                            b.putString("text", "done");
                            msg.setData(b);
                            grpmessageHandler2.sendMessage(msg);
                        }

                        // Built while the Thread object is constructed inside onClick, so
                        // handleMessage runs on the UI thread.
                        private Handler grpmessageHandler2 = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                int num1 = msg.what;
                                if (num1 == 2) {
                                    progressDialog.dismiss();
                                    // An empty reply, including one left by a failed request, only
                                    // closes the dialog.
                                    if (res != null && !res.equals("")) {
                                        String statuscode = "";
                                        String statusdesc = "";
                                        String statustiming = "";
                                        try {
                                            res = "[" + res + "]";
                                            JSONArray arrframelist = new JSONArray(res);
                                            for (int i6 = 0; i6 < arrframelist.length(); i6++) {
                                                JSONObject jsonChildNode = arrframelist.getJSONObject(i6);
                                                statuscode = jsonChildNode.getString("Status").trim();
                                                statusdesc = jsonChildNode.getString("Message").trim();
                                                statustiming = jsonChildNode.getString("Data").trim();
                                            }
                                        } catch (Exception e) {
                                            // When parsing fails before Status is read, statuscode
                                            // stays "" and the exception text is toasted by the
                                            // else branch below.
                                            statusdesc = e.getMessage();
                                        }
                                        // The inner Data holds a Message and, optionally,
                                        // RecipientName. statuscode is reused here to carry that
                                        // inner Message.
                                        if (statuscode.equalsIgnoreCase("True")) {
                                            statuscode = "";
                                            statusdesc = "";
                                            statustiming = "[" + statustiming + "]";
                                            String personname = "";
                                            try {
                                                JSONArray arrframelist = new JSONArray(statustiming);
                                                for (int i6 = 0; i6 < arrframelist.length(); i6++) {
                                                    JSONObject jsonChildNode = arrframelist.getJSONObject(i6);
                                                    statuscode = jsonChildNode.getString("Message").trim();
                                                    try {
                                                        // When RecipientName is absent, the toast shows a
                                                        // fixed notice in its place.
                                                        personname = jsonChildNode.getString("RecipientName").trim();
                                                    } catch (Exception e) {
                                                        personname = "Verify Not Success. Please Contact to ADMIN.";
                                                    }
                                                }
                                            } catch (Exception e) {
                                                personname = e.getMessage();
                                            }
                                            // The toast text is the name, notice or error text,
                                            // then the inner message on a second line.
                                            Toast.makeText(contfrginquiry, personname + "\n" + statuscode, Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(contfrginquiry, statusdesc, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            }
                        };
                    };
                    thread.start();

                }
            });

            // Opens a full-screen, non-cancelable transfer dialog with a channel choice, amount,
            // an optional IFSC box, a charge query and Proceed. Proceed leads to a PIN dialog and
            // then to one or more transfer requests.
            holder.btntransfer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog viewDialog11 = new Dialog(contfrginquiry);
                    viewDialog11.getWindow();
                    viewDialog11.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    viewDialog11.setContentView(R.layout.frgmntdmttransfer);
                    viewDialog11.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT);
                    try {
                        viewDialog11.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        viewDialog11.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                    } catch (Exception e) {
                    }
                    viewDialog11.setCancelable(false);

                    final RadioButton radioButtonimps1 = (RadioButton) viewDialog11.findViewById(R.id.radioButtonimps1);
                    final RadioButton radioButtonneft1 = (RadioButton) viewDialog11.findViewById(R.id.radioButtonneft1);
                    final TextView textbankdet = (TextView) viewDialog11.findViewById(R.id.textbankdet);
                    final EditText dmtedtamnt = (EditText) viewDialog11.findViewById(R.id.dmtedtamnt);
                    final Button dmtbtntfrproceed = (Button) viewDialog11.findViewById(R.id.dmtbtntfrproceed);
                    final Button dmtbtntfrcancel = (Button) viewDialog11.findViewById(R.id.dmtbtntfrcancel);
                    final Button dmtbtntdmrcharge = (Button) viewDialog11.findViewById(R.id.dmtbtntdmrcharge);
                    final LinearLayout linlaydmtedtifsc = (LinearLayout) viewDialog11.findViewById(R.id.linlaydmtedtifsc);
                    final EditText dmtedtifsc = (EditText) viewDialog11.findViewById(R.id.dmtedtifsc);
                    linlaydmtedtifsc.setVisibility(View.GONE);
                    // Row values are captured once, when the dialog opens, so later list changes
                    // do not affect this dialog.
                    final BenBean cur = translst11.get(position);
                    final String bbstr12 = cur.getRecipient_name();
                    final String bbstr22 = cur.getBank();
                    final String bbstr32 = cur.getAccount();
                    final String bbstr42 = cur.getIfsc();
                    final String rmob = cur.getRecipient_mobile();
                    final String rid = cur.getRecipient_id();
                    final String rtyp = cur.getRecipient_id_type();
                    final String channl = cur.getAvailable_channel();
                    final String ifst = cur.getIfsc_status();
                    final String tempifsc = cur.getIfsc();
                    // Channel "1" is NEFT only, "2" is IMPS only, anything else allows both
                    if (channl.equalsIgnoreCase("1")) {
                        radioButtonneft1.setVisibility(View.VISIBLE);
                        radioButtonimps1.setVisibility(View.GONE);
                        radioButtonneft1.setChecked(true);
                        // An ifsc_status of "1" or "3" never asks for an IFSC. Otherwise the box
                        // appears only when the stored IFSC has fewer than 2 characters.
                        if (ifst.equalsIgnoreCase("1") || ifst.equalsIgnoreCase("3")) {
                            linlaydmtedtifsc.setVisibility(View.GONE);
                        } else {
                            if (bbstr42.length() <= 1) {
                                linlaydmtedtifsc.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (channl.equalsIgnoreCase("2")) {
                        radioButtonneft1.setVisibility(View.GONE);
                        radioButtonimps1.setVisibility(View.VISIBLE);
                        radioButtonimps1.setChecked(true);
                        linlaydmtedtifsc.setVisibility(View.GONE);
                    } else {
                        // When both channels are allowed, IMPS starts checked and the IFSC box
                        // stays hidden until NEFT is tapped.
                        radioButtonneft1.setVisibility(View.VISIBLE);
                        radioButtonimps1.setVisibility(View.VISIBLE);
                        radioButtonimps1.setChecked(true);
                    }
                    // Tapping NEFT applies the same IFSC rule as the NEFT-only case.
                    radioButtonneft1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (radioButtonneft1.isChecked()) {
                                if (ifst.equalsIgnoreCase("1") || ifst.equalsIgnoreCase("3")) {
                                    linlaydmtedtifsc.setVisibility(View.GONE);
                                } else {
                                    if (bbstr42.length() <= 1) {
                                        linlaydmtedtifsc.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    });
                    // Tapping IMPS hides the box, since Proceed reads it only for NEFT.
                    radioButtonimps1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (radioButtonimps1.isChecked()) {
                                linlaydmtedtifsc.setVisibility(View.GONE);
                            }
                        }
                    });
                    textbankdet.setText("Name: " + bbstr12 + "\n" + "Bank: " + bbstr22 + "\n" + "Acc No: " + bbstr32 + "\n" + "IFSC Code: " + bbstr42);
                    // Asks the server for the charge on the typed amount and shows it in the info
                    // dialog, without sending any transfer.
                    dmtbtntdmrcharge.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String ttlamnt = dmtedtamnt.getText().toString().trim();
                            int ttlamntint = 0;
                            try {
                                // A parseInt failure leaves 0, so text such as "12.5" or "" is
                                // rejected as an invalid amount.
                                ttlamntint = Integer.parseInt(ttlamnt);
                            } catch (Exception e) {
                            }
                            if (ttlamntint <= 0) {
                                Toast.makeText(contfrginquiry, "Invalid Amount.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            String fnlurl = "https://dmt-api.example/ReCharge/EKO2DMRTansfer.asmx/DMRCharges?MobileNo=<mobile_number>&PinNo=<pinno>&Amount=<amt>&ApiAuthKey=<imei>";
                            String parafinal = new String(fnlurl);
                            parafinal = parafinal.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                            parafinal = parafinal.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                            // The amount text is inserted as typed after trimming. At this point
                            // it has parsed as a positive integer.
                            parafinal = parafinal.replaceAll("<amt>", "" + ttlamnt);
                            parafinal = parafinal.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(contfrginquiry).getString("imeiprefrence", "12345678901254"));
                            final String chargeurl = parafinal;

                            try {
                                final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
                                progressDialog.setMessage("Please Wait...");
                                progressDialog.show();

                                Thread thread;
                                thread = new Thread() {
                                    String res = "";

                                    @Override
                                    public void run() {
                                        try {
                                            res = CustomHttpClient.executeHttpGet(chargeurl);
                                            System.out.println("res==" + res);
                                        } catch (Exception e) {
                                            res = "";
                                            e.printStackTrace();
                                        }

                                        Message msg = Message.obtain();
                                        msg.what = 2;
                                        Bundle b = new Bundle();
                                        b.putString("text", "done");
                                        msg.setData(b);
                                        grpmessageHandler2.sendMessage(msg);
                                    }

                                    private Handler grpmessageHandler2 = new Handler() {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            super.handleMessage(msg);
                                            int num1 = msg.what;
                                            if (num1 == 2) {
                                                progressDialog.dismiss();
                                                String statuscode = "";
                                                String statusdesc = "";
                                                // The reply is read as one JSON object without
                                                // wrapping. With Status "True", the DMRCharge value
                                                // replaces the message; otherwise the Message is
                                                // shown, and a failed or unreadable reply shows an
                                                // empty dialog.
                                                if (res != null && res.length() > 0) {
                                                    try {
                                                        JSONObject jsonChildNode = new JSONObject(res);
                                                        statuscode = jsonChildNode.getString("Status").trim();
                                                        statusdesc = jsonChildNode.getString("Message").trim();
                                                        if (statuscode.equalsIgnoreCase("True")) {
                                                            statusdesc = jsonChildNode.getString("DMRCharge").trim();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                getInfoDialog(statusdesc);
                                            }
                                        }
                                    };
                                };
                                thread.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(contfrginquiry, "Error to get DMR Charge.", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    // Proceed checks channel, IFSC, amount, balance and remaining limit, computes
                    // the split, closes the transfer dialog and asks for the PIN. The PIN dialog's
                    // send button then starts the transfer.
                    dmtbtntfrproceed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cleared on every Proceed tap, so the summary lists only the parts of
                            // this transfer.
                            splitlist.clear();
                            final String transferzz;
                            // Starts as the stored IFSC. It is replaced by the typed code only on
                            // NEFT, when the row's ifsc_status is not "1" or "3" and the stored
                            // IFSC is shorter than 2 characters. A typed code must have at least 2
                            // characters.
                            String bbstr422 = tempifsc;
                            // transferzz becomes "1" for NEFT and "2" for IMPS. The value comes
                            // from the row's channel or, when both are allowed, from the checked
                            // radio button.
                            if (channl.equalsIgnoreCase("1")) {
                                transferzz = "1";
                                if (ifst.equalsIgnoreCase("1") || ifst.equalsIgnoreCase("3")) {

                                } else {
                                    if (bbstr42.length() <= 1) {
                                        bbstr422 = dmtedtifsc.getText().toString().trim();
                                        if (bbstr422.length() <= 1) {
                                            Toast.makeText(contfrginquiry, "Invalid IFSC Code.", Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                    }
                                }
                            } else if (channl.equalsIgnoreCase("2")) {
                                transferzz = "2";
                            } else if (radioButtonimps1.isChecked()) {
                                transferzz = "2";
                            } else {
                                transferzz = "1";
                                if (ifst.equalsIgnoreCase("1") || ifst.equalsIgnoreCase("3")) {

                                } else {
                                    if (bbstr42.length() <= 1) {
                                        bbstr422 = dmtedtifsc.getText().toString().trim();
                                        if (bbstr422.length() <= 1) {
                                            Toast.makeText(contfrginquiry, "Invalid IFSC Code.", Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                    }
                                }
                            }

                            if (transferzz.equalsIgnoreCase("0")) {
                                Toast.makeText(contfrginquiry, "Invalid Transfer Type.", Toast.LENGTH_LONG).show();
                                return;
                            }

                            final String ttlamnt = dmtedtamnt.getText().toString().trim();
                            int ttlamntint = 0;
                            try {
                                ttlamntint = Integer.parseInt(ttlamnt);
                            } catch (Exception e) {
                            }
                            if (ttlamntint <= 0) {
                                Toast.makeText(contfrginquiry, "Invalid Amount.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Both limits are whole rupees from the last replies. For example,
                            // with intbalance 10000 and intremain 8000, an amount of 9000 passes
                            // the balance check but fails the remaining check.
                            if (intbalance < ttlamntint) {
                                Toast.makeText(contfrginquiry, "Balance is lower than transfer amount.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (intremain < ttlamntint) {
                                Toast.makeText(contfrginquiry, "Remaining amount is lower than transfer amount.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Split amounts above 5000 into chunks of 5000 plus a remainder
                            int amntttttt = ttlamntint;
                            int countforloopppppp = 0;
                            try {
                                System.out.println(amntttttt + "==" + countforloopppppp);
                                // For 12000, the first step leaves 7000 with count 1, and the loop
                                // cuts it to 2000 with count 2, so parts 0 and 1 send 5000 and
                                // part 2 sends 2000. For exactly 10000 the loop does not run:
                                // 5000, then a last part of 5000. An amount of 5000 or less sends
                                // one request.
                                if (ttlamntint > 5000) {
                                    amntttttt = ttlamntint - 5000;
                                    countforloopppppp = 1;
                                    System.out.println(amntttttt + "==" + countforloopppppp);
                                    while (amntttttt > 5000) {
                                        amntttttt = amntttttt - 5000;
                                        countforloopppppp = countforloopppppp + 1;
                                        System.out.println(amntttttt + "==" + countforloopppppp);
                                    }
                                }
                            } catch (Exception e) {
                            }
                            System.out.println(amntttttt + "*==*"+countforloopppppp);
                            SharedPreferences mysprd = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                            // Credentials are reloaded from preferences before the PIN is checked
                            // and the URLs are built.
                            AppUtils.RECHARGE_REQUEST_MOBILENO = mysprd.getString("username", "");
                            AppUtils.RECHARGE_REQUEST_PIN = mysprd.getString("pin", "");
                            final String bnkcd = bbstr422;
                            final int amntmmmmm = ttlamntint;
                            final String imnftttt = transferzz;
                            final int lastamount = amntttttt;
                            final int splitcount = countforloopppppp;
                            // The transfer dialog closes before the PIN dialog opens. Cancel in
                            // the PIN dialog therefore ends the flow without sending anything.
                            viewDialog11.dismiss();
                            final String fnlsplitmsg = "Transfer Total Amount = " + ttlamntint;
                            try {
                                // Non-cancelable PIN confirmation dialog that shows the total
                                // amount line.
                                final Dialog viewDialog112 = new Dialog(contfrginquiry);
                                viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                LayoutInflater li = (LayoutInflater) contfrginquiry.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View promptsView11 = li.inflate(R.layout.pindialog, null);
                                viewDialog112.setContentView(promptsView11);
                                viewDialog112.setCancelable(false);
                                viewDialog112.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                                        WindowManager.LayoutParams.WRAP_CONTENT);
                                try {
                                    viewDialog112.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                    viewDialog112.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                                } catch (Exception e) {
                                }
                                viewDialog112.show();
                                final EditText edtotp = (EditText)promptsView11.findViewById(R.id.edtotp);
                                final Button btnotpsend = (Button)promptsView11.findViewById(R.id.btnotpsend);
                                final Button btnotpcancel = (Button)promptsView11.findViewById(R.id.btnotpcancel);
                                final TextView txtttlamount = (TextView)promptsView11.findViewById(R.id.txtttlamount);
                                txtttlamount.setText(""+fnlsplitmsg);
                                btnotpsend.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AppUtils.RECHARGE_REQUEST_PIN = PreferenceManager.getDefaultSharedPreferences(contfrginquiry).getString("pin", "");
                                        // The typed text, trimmed, is compared without regard to
                                        // case with the PIN just reloaded from preferences. A
                                        // mismatch leaves the dialog open.
                                        if (!edtotp.getText().toString().trim().equalsIgnoreCase(AppUtils.RECHARGE_REQUEST_PIN)) {
                                            Toast.makeText(contfrginquiry, "Incorrect PIN.", Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        viewDialog112.dismiss();

                                        // One receipt id, "A" followed by a timestamp to the
                                        // second, is sent with every part of this transfer.
                                        String recid = new String("A" + new SimpleDateFormat("yyddMMHHmmss").format(new Date()).toString());
                                        if (amntmmmmm > 5000) {
                                            // For amounts above 5000, a single progress dialog
                                            // covers all parts and is closed after the loop.
                                            final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
                                            progressDialog.setMessage("Please Wait...");
                                            progressDialog.show();

                                            // The parts are sent one after another on a worker thread, so the dialog shows meanwhile.
                                            new Thread() {
                                                public void run() {
                                                    // Runs splitcount + 1 times. Every part before the
                                                    // last sends 5000 and the last sends lastamount.
                                                    // Each doRequestTransferbb call blocks until its
                                                    // reply, so a part starts only after the previous
                                                    // one has answered or failed.
                                                    for (int i6 = 0; i6 <= splitcount; i6++) {
                                                        String fnlurl = "";
                                                        if (i6 == splitcount) {
                                                            fnlurl = "https://dmt-api.example/ReCharge/EKO2DMRTansfer.asmx/TransferMoneyNew?MobileNo=<mobile_number>&PinNo=<pinno>&IfscCode=<ifsccd>&Amount=<amt>&BankName=<bnknm>&OTP=<pinno2>&recipientid=<rid>&recipient_mobileno=<rmob>&recipient_name=<rname>&recipient_id_type=<rtyp>&recipient_accountno=<raccno>&Channel=<chnl>&MerchantDocumentIdType=&MerchantDocumentId=&Pincode=<pncd>&ReceiptId=<rcid>&ApiAuthKey=<imei>";
                                                            String parafinal = new String(fnlurl);
                                                            parafinal = parafinal.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                                                            parafinal = parafinal.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                                                            parafinal = parafinal.replaceAll("<pinno2>", AppUtils.RECHARGE_REQUEST_PIN);
                                                            parafinal = parafinal.replaceAll("<chnl>", imnftttt);
                                                            parafinal = parafinal.replaceAll("<amt>", "" + lastamount);
                                                            // Recipient name and bank name are URL-encoded.
                                                            // Account, recipient id and type, IFSC and recipient
                                                            // mobile are inserted as stored, and the pincode is
                                                            // left empty.
                                                            parafinal = parafinal.replaceAll("<rname>", URLEncoder.encode(bbstr12));
                                                            parafinal = parafinal.replaceAll("<bnknm>", URLEncoder.encode(bbstr22));
                                                            parafinal = parafinal.replaceAll("<raccno>", bbstr32);
                                                            parafinal = parafinal.replaceAll("<rid>", rid);
                                                            parafinal = parafinal.replaceAll("<rtyp>", rtyp);
                                                            parafinal = parafinal.replaceAll("<ifsccd>", bnkcd);
                                                            parafinal = parafinal.replaceAll("<rmob>", rmob);
                                                            parafinal = parafinal.replaceAll("<pncd>", "");
                                                            parafinal = parafinal.replaceAll("<rcid>", recid);
                                                            parafinal = parafinal.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(contfrginquiry).getString("imeiprefrence", "12345678901254"));
                                                            try {
                                                                doRequestTransferbb(parafinal, fnlsplitmsg, i6, splitcount, lastamount);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        } else {
                                                            fnlurl = "https://dmt-api.example/ReCharge/EKO2DMRTansfer.asmx/TransferMoneyNew?MobileNo=<mobile_number>&PinNo=<pinno>&IfscCode=<ifsccd>&Amount=<amt>&BankName=<bnknm>&OTP=<pinno2>&recipientid=<rid>&recipient_mobileno=<rmob>&recipient_name=<rname>&recipient_id_type=<rtyp>&recipient_accountno=<raccno>&Channel=<chnl>&MerchantDocumentIdType=&MerchantDocumentId=&Pincode=<pncd>&ReceiptId=<rcid>&ApiAuthKey=<imei>";
                                                            String parafinal = new String(fnlurl);
                                                            parafinal = parafinal.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                                                            parafinal = parafinal.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                                                            parafinal = parafinal.replaceAll("<pinno2>", AppUtils.RECHARGE_REQUEST_PIN);
                                                            parafinal = parafinal.replaceAll("<chnl>", imnftttt);
                                                            parafinal = parafinal.replaceAll("<amt>", "" + 5000);
                                                            parafinal = parafinal.replaceAll("<rname>", URLEncoder.encode(bbstr12));
                                                            parafinal = parafinal.replaceAll("<bnknm>", URLEncoder.encode(bbstr22));
                                                            parafinal = parafinal.replaceAll("<raccno>", bbstr32);
                                                            parafinal = parafinal.replaceAll("<rid>", rid);
                                                            parafinal = parafinal.replaceAll("<rtyp>", rtyp);
                                                            parafinal = parafinal.replaceAll("<ifsccd>", bnkcd);
                                                            parafinal = parafinal.replaceAll("<rmob>", rmob);
                                                            parafinal = parafinal.replaceAll("<pncd>", "");
                                                            parafinal = parafinal.replaceAll("<rcid>", recid);
                                                            parafinal = parafinal.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(contfrginquiry).getString("imeiprefrence", "12345678901254"));
                                                            try {
                                                                doRequestTransferbb(parafinal, fnlsplitmsg, i6, splitcount, 5000);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }
                                                    // Posted to the UI thread because this loop runs on
                                                    // the worker.
                                                    runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            progressDialog.dismiss();
                                                        }
                                                    });
                                                }
                                            }.start();
                                        } else {
                                            // Up to 5000, the transfer goes out as one request
                                            // handled by doRequestTransferbbsingletxn, which shows
                                            // its own dialog.
                                            String fnlurl = "https://dmt-api.example/ReCharge/EKO2DMRTansfer.asmx/TransferMoneyNew?MobileNo=<mobile_number>&PinNo=<pinno>&IfscCode=<ifsccd>&Amount=<amt>&BankName=<bnknm>&OTP=<pinno2>&recipientid=<rid>&recipient_mobileno=<rmob>&recipient_name=<rname>&recipient_id_type=<rtyp>&recipient_accountno=<raccno>&Channel=<chnl>&MerchantDocumentIdType=&MerchantDocumentId=&Pincode=<pncd>&ReceiptId=<rcid>&ApiAuthKey=<imei>";
                                            String parafinal = new String(fnlurl);
                                            parafinal = parafinal.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                                            parafinal = parafinal.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                                            parafinal = parafinal.replaceAll("<pinno2>", AppUtils.RECHARGE_REQUEST_PIN);
                                            parafinal = parafinal.replaceAll("<chnl>", imnftttt);
                                            parafinal = parafinal.replaceAll("<amt>", "" + amntmmmmm);
                                            parafinal = parafinal.replaceAll("<rname>", URLEncoder.encode(bbstr12));
                                            parafinal = parafinal.replaceAll("<bnknm>", URLEncoder.encode(bbstr22));
                                            parafinal = parafinal.replaceAll("<raccno>", bbstr32);
                                            parafinal = parafinal.replaceAll("<rid>", rid);
                                            parafinal = parafinal.replaceAll("<rtyp>", rtyp);
                                            parafinal = parafinal.replaceAll("<ifsccd>", bnkcd);
                                            parafinal = parafinal.replaceAll("<rmob>", rmob);
                                            parafinal = parafinal.replaceAll("<pncd>", "");
                                            parafinal = parafinal.replaceAll("<rcid>", recid);
                                            parafinal = parafinal.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(contfrginquiry).getString("imeiprefrence", "12345678901254"));
                                            try {
                                                // i6 and countforloop are both 0 here, and
                                                // lastamount equals the whole amount, so the single
                                                // result is summarised at once.
                                                doRequestTransferbbsingletxn(parafinal, fnlsplitmsg, 0, splitcount, lastamount);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                                btnotpcancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        viewDialog112.dismiss();
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    dmtbtntfrcancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewDialog11.dismiss();
                        }
                    });
                    viewDialog11.show();
                }
            });
            // Delete asks for confirmation in a non-cancelable dialog, then sends the delete
            // request for the row's recipient id and id type.
            holder.imagedeletebene.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog viewDialog11 = new Dialog(contfrginquiry);
                    viewDialog11.getWindow();
                    viewDialog11.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    viewDialog11.setContentView(R.layout.customdialog);
                    viewDialog11.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.WRAP_CONTENT);
                    try {
                        viewDialog11.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        viewDialog11.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                    } catch (Exception e) {
                    }
                    TextView title1 = (TextView) viewDialog11.findViewById(R.id.textViewtitle1);
                    title1.setText("Delete!!!");
                    TextView textViewmsg1 = (TextView) viewDialog11.findViewById(R.id.textViewmsg1);
                    textViewmsg1.setText("Are you sure want to delete?");
                    textViewmsg1.setMovementMethod(new ScrollingMovementMethod());
                    viewDialog11.setCancelable(false);
                    Button button1 = (Button) viewDialog11.findViewById(R.id.BTN_OK1);
                    button1.setText("Delete");
                    button1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row is read again by position at the moment Delete is tapped.
                            final BenBean cur = translst11.get(position);
                            String recipient_id = cur.getRecipient_id();
                            String recipient_id_type = cur.getRecipient_id_type();
                            SharedPreferences mysprd = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                            String valimob = mysprd.getString("valimob", "");
                            AppUtils.RECHARGE_REQUEST_MOBILENO = mysprd.getString("username", "");
                            AppUtils.RECHARGE_REQUEST_PIN = mysprd.getString("pin", "");
                            // Checks run in order: a customer number of 10 characters, then a
                            // non-empty recipient id, then a non-empty id type. A failure toasts
                            // and leaves the dialog open.
                            if (valimob.length() != 10) {
                                Toast.makeText(contfrginquiry, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (recipient_id.length() <= 0) {
                                Toast.makeText(contfrginquiry, "Invalid Recipient Id.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (recipient_id_type.length() <= 0) {
                                Toast.makeText(contfrginquiry, "Invalid Recipient Id Type.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            String fnlurl = "https://dmt-api.example/ReCharge/EKO2DMRTansfer.asmx/DeleteBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&recipientid=<rid>&recipientidtype=<rtyp>&ApiAuthKey=<imei>";
                            String parafinal = new String(fnlurl);
                            parafinal = parafinal.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                            parafinal = parafinal.replaceAll("<validation_mobileno>", valimob);
                            parafinal = parafinal.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);

                            // Recipient id and type are inserted without URL-encoding.
                            parafinal = parafinal.replaceAll("<rid>", recipient_id);
                            parafinal = parafinal.replaceAll("<rtyp>", recipient_id_type);
                            parafinal = parafinal.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(contfrginquiry).getString("imeiprefrence", "12345678901254"));
                            try {
                                doRequestDeletebb(parafinal);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Closed right after the request starts. doRequestDeletebb reloads the
                            // list when the reply arrives.
                            viewDialog11.dismiss();
                        }
                    });
                    Button button2 = (Button) viewDialog11.findViewById(R.id.BTN_CANCEL1);
                    button2.setText("Cancel");
                    button2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewDialog11.dismiss();
                        }
                    });
                    viewDialog11.show();
                }
            });
            return convertView;
        }




        /**
         * Filters beneficiaries by a substring of the name, bank, recipient mobile or account,
         * ignoring case. For example, "98" keeps every row whose mobile or account contains it.
         */
        private class RecordFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                System.out.println("filter text====" + constraint);
                if (constraint != null && constraint.length() != 0) {
                    List<BenBean> list = new ArrayList<BenBean>();
                    // Always searches items22, so the result never depends on an earlier filter.
                    for (BenBean speed : items22) {
                        if (speed.getRecipient_name().toUpperCase()
                                .contains(constraint.toString().toUpperCase()) || speed.getBank().toUpperCase()
                                .contains(constraint.toString().toUpperCase()) || speed.getRecipient_mobile().toUpperCase()
                                .contains(constraint.toString().toUpperCase()) || speed.getAccount().toUpperCase()
                                .contains(constraint.toString().toUpperCase())) {
                            list.add(speed);
                        }
                    }
                    results.values = list;
                    results.count = list.size();
                } else {
                    System.out.println("---------No need for filter--------");
                    // A null or empty constraint restores the full list.
                    results.values = items22;
                    results.count = items22.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results.count == 0) {
                    System.out.println("if results.count == 0");
                    translst11 = (List<BenBean>) results.values;
                    notifyDataSetChanged();
                } else {
                    System.out.println("else results.count == 0");
                    translst11 = (List<BenBean>) results.values;
                    notifyDataSetChanged();
                }
            }

        }

}

    /**
     * Adapter for the transaction list. Each row shows an HTML-styled summary and four icons.
     * Print builds a receipt for the rows that share the tapped row's receipt id, complaint sends
     * a complaint message, refund runs the OTP refund flow for status "3", and status check
     * queries the transfer.
     */
    public class TransAdapter extends BaseAdapter
    {


        private Context context;
        private LayoutInflater inflater;
        /**
         * This keeps the caller's list itself, not a copy. Changes to that list show here after
         * the adapter is refreshed.
         */
        private List<DMTTransBean> translst11;
        /**
         * Reassigned in each getView call to the holder of the row being bound.
         */
        private ViewHolder holder;

        public TransAdapter(Context homeScreenActivity,List<DMTTransBean> translst) {
            super();
            this.context = homeScreenActivity;
            this.translst11 = translst;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount() {
            return translst11.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the Integer position, not the DMTTransBean.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent)
        {

            // Inflates only when no recycled row is offered. A recycled row reuses the ViewHolder
            // stored in its tag.
            if(convertView==null)
            {
                convertView=inflater.inflate(R.layout.transrowdmt, parent,false);
                holder=new ViewHolder();

                // The row's text view and the four action icons are looked up once and kept in the
                // holder.
                holder.row00=(TextView)convertView.findViewById(R.id.transTarget1);
                holder.imagechkst=(ImageView)convertView.findViewById(R.id.imagechkst);
                holder.imagerefund=(ImageView)convertView.findViewById(R.id.imagerefund);
                holder.imagecomplaint=(ImageView)convertView.findViewById(R.id.imagecomplaint);
                holder.imageprint=(ImageView)convertView.findViewById(R.id.imageprint);

                convertView.setTag(holder);
            }
            else
                holder=(ViewHolder)convertView.getTag();

            DMTTransBean trbeans = translst11.get(position);

            // getRecipient_name, getBankName, getIfsc and getServiceName must be non-null, because
            // toUpperCase on null throws.
            String recipient_name=trbeans.getRecipient_name().toUpperCase();
            String recipient_mobile=trbeans.getRecipient_mobile();
            String bankName=trbeans.getBankName().toUpperCase();
            String createddate=trbeans.getCreatedDate();
            String ifsc=trbeans.getIfsc().toUpperCase();
            String accountno=trbeans.getAccountno();
            String mobservice=trbeans.getServiceName().toUpperCase();
            final String amount=trbeans.getAmount();
            final String rid=trbeans.getRechargeId();
            final String tid=trbeans.getTransactionId();
            String birefno=trbeans.getBankRefrenceNo();

            String status=trbeans.getTransactionStatus();
            // Stays "Unknown" for every code other than 5, 6 or 7, including 3.
            String statusString="Unknown";
            // 5 = Pending, 6 = Fail, 7 = Success; 3 shows the refund option

            if(status.equalsIgnoreCase("5")){
                statusString="Pending";
            }
            else if(status.equalsIgnoreCase("6")){
                statusString="Fail";
            }
            else if(status.equalsIgnoreCase("7")){
                statusString="Success";
            }

            // Captured so the complaint, refund and status handlers act on the bean bound in this
            // call, while print reads the row again by position.
            final DMTTransBean transBean=trbeans;
            // The refund icon appears only for status "3". The view is recycled, so it must be
            // reset to GONE in the other case.
            if(status.equalsIgnoreCase("3"))
                holder.imagerefund.setVisibility(View.VISIBLE);
            else
                holder.imagerefund.setVisibility(View.GONE);

            if(statusString.equalsIgnoreCase("Request Rejected"))
                holder.imagechkst.setVisibility(View.GONE);
            else
                holder.imagechkst.setVisibility(View.VISIBLE);

            // The created date comes as "/Date(millis)/"
            String date=createddate.replace("\\","").replace("/","").replace("Date","").replace("(","").replace(")","").replace(" ","").trim();

            // Strings of 8 characters or fewer are shown without formatting.
            if(date.length()>8){
                DateFormat sdf = null;
                try {
                    // Formats in the device's default time zone and locale.
                    sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                }catch(Exception en){
                }
                if (sdf != null) {
                    try {
                        long dt = Long.parseLong(date);
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(dt);
                        date = sdf.format(cal.getTime());
                    }catch(Exception ert){}
                }
            }

            // Every value goes through htmlText, so '<' or '&' in the data shows as text rather
            // than markup. A null value shows as "null".
            holder.row00.setText( Html.fromHtml(htmlText(date) + "<br><font color=#0000ff>Status: </font>"+htmlText(statusString) + "<br><font color=#0000ff>Amount: </font>"+htmlText(amount) +
                        "<br><font color=#0000ff>Name: </font>"+htmlText(recipient_name)+"<br><font color=#0000ff>Mobile: </font>"+htmlText(recipient_mobile)+
                        "<br><font color=#0000ff>Bank: </font>"+htmlText(bankName)+" ("+htmlText(ifsc)+")<br><font color=#0000ff>Acc: </font>"+htmlText(accountno)+" ("+htmlText(mobservice)+")" +
                        "<br><font color=#0000ff>RechargeId: </font>"+htmlText(rid) +
                        "<br><font color=#0000ff>TransactionId: </font>"+htmlText(tid) +
                        "<br><font color=#0000ff>BankRefrenceNo: </font>"+htmlText(birefno)));

            // Print builds a file name from the service name, mobile number and current time,
            // creates the receipt folders, gathers the rows to include and passes them to
            // generatePDFhtml.
            holder.imageprint.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try {
                        // Reads the row again by position when the click happens, so the list must
                        // still hold that index.
                        DMTTransBean trbean = translst11.get(position);
                        String rid = trbean.getReceiptId();

                        // The file-name stamp goes down to the second.
                        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy_hhmmss");
                        String formattedDate = sdf.format(new Date()).toString();

                        String fnlfilename = "";
                        fnlfilename = trbean.getServiceName().toLowerCase().replace(" ", "_");
                        String mobileno = trbean.getMobileNo();

                        // The service name and mobile number are joined without a separator. For
                        // example, "Bank Transfer" with "9876543210" gives
                        // "bank_transfer9876543210_<stamp>.pdf".
                        fnlfilename+=mobileno+"_"+formattedDate +".pdf";
                        String rootfolder = "";
                        try {
                            // From API 30 the receipt goes to the app's own Downloads directory,
                            // and below that to the shared storage root. If this throws,
                            // rootfolder stays "" and the paths below start at "/TxnReceipts".
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                rootfolder = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString();
                            } else {
                                rootfolder = Environment.getExternalStorageDirectory().toString();

                            }
                        }catch(Exception exA){
                            exA.printStackTrace();
                        }


                        File MyGSRPTdir = new File(rootfolder + "/TxnReceipts");
                        // mkdir makes one level only, so the parent is created first. Its result
                        // is ignored, which makes an existing directory fine.
                        MyGSRPTdir.mkdir();

                        File RPTdir = new File(rootfolder + "/TxnReceipts/ReceiptFolder");
                        RPTdir.mkdir();

                        List<DMTTransBean> lsttxnpdf99 = new ArrayList<DMTTransBean>();

                        // A receipt may cover several transactions: collect all rows with the same receipt id
                        if (rid.length() > 5) {
                            for (int ii = 0; ii < translst11.size(); ii++) {
                                DMTTransBean trbean1 = translst11.get(ii);
                                String ridfull = trbean1.getReceiptId();
                                // The tapped row matches itself, so the list always holds at least
                                // that row.
                                if (rid.equalsIgnoreCase(ridfull)) {
                                    lsttxnpdf99.add(trbean1);
                                }
                            }


                        } else {
                            // Receipt ids of 5 characters or fewer, such as the "" used for a
                            // missing ReceiptId, print only the tapped row.
                            lsttxnpdf99.add(trbean);
                        }


                        if (lsttxnpdf99.size() > 0) {
                            try {
                                // The PDF is written only when Share is tapped in the receipt
                                // dialog. This call only prepares and shows the receipt.
                                generatePDFhtml(rootfolder + "/TxnReceipts/ReceiptFolder/" + fnlfilename, lsttxnpdf99);
                            } catch (Exception eww) {
                                eww.printStackTrace();
                            }
                        }
                    }catch (Exception ew){
                        ew.printStackTrace();
                    }

                }
            });


            // Complaint sends a command-style message with the recharge id and PIN, then shows the
            // raw reply in the info dialog.
            holder.imagecomplaint.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    String rid = transBean.getRechargeId();

                    // An empty recharge id stops the complaint before any request is made. A null
                    // id would throw here instead.
                    if(rid.length()<=0){
                        Toast.makeText(contfrginquiry,"Invalid Recharge Id. You can not Complaint.",Toast.LENGTH_LONG).show();
                        return;
                    }


                    String comptxt="Complaint for Recharge Id "+rid;
                    final String fnlcomplnt = comptxt;

                    // The message has the form "com <rid> <pin> Complaint for Recharge Id <rid>".
                    // URLEncoder.encode turns its spaces into '+'.
                    final String message = "com " + rid + " " + AppUtils.RECHARGE_REQUEST_PIN
                        + " " + fnlcomplnt;
                    // The base URL and the filled query string are joined only after the
                    // replacements, so the placeholders are searched in the query part alone.
                    String url1 = new String("https://dmt-service.example/ReCharge/APIs.aspx?");
                    String url2 = new String("Mob=<mobile_number>&message=<message>&source=ANDROID&ApiAuthKey=<imei>");


                    String akkmobile = "";
                    // Uses whatever the AppUtils statics hold right now. The complaint and
                    // status-check paths do not reload them from preferences, but the refund paths
                    // overwrite them before each request.
                    akkmobile = AppUtils.RECHARGE_REQUEST_MOBILENO;

                    String fnlurl2;
                    // replaceAll reads '$' and '\' in the replacement as group syntax, so
                    // substituted values must not contain them. The message is URL-encoded first,
                    // which turns '$' into %24.
                    fnlurl2 = url2.replaceAll("<message>", URLEncoder.encode(message));
                    fnlurl2 = fnlurl2.replaceAll("<mobile_number>", akkmobile);
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                    // The literal is only used when the "imeiprefrence" key is absent.
                    fnlurl2 = fnlurl2.replaceAll("<imei>", prefs.getString("imeiprefrence", "12345678901254"));

                    final String fnlurl = url1 + fnlurl2;

                    final ProgressDialog progress = ProgressDialog.show(contfrginquiry, "Sending Request!!!", "Please Wait...");
                    progress.setMessage("Please Wait...");
                    progress.show();

                    // Waits briefly and sends the request, then the handler shows the answer
                    Thread grpthread = new Thread()
                    {
                        String res = "";

                        // This Handler is built in a field initializer, which runs when the Thread
                        // object is constructed inside onClick on the UI thread. So it binds to
                        // the main looper, and handleMessage, with the dialog calls, runs on the
                        // main thread. The HTTP GET runs in run(), on the worker.
                        private Handler grpmessageHandler = new Handler()
                        {

                            @Override
                            public void handleMessage(Message grpmsg) {
                                super.handleMessage(grpmsg);

                                if (grpmsg.what == 2) {
                                    System.out.println("res==" + res);
                                    progress.dismiss();
                                    // The reply is shown as received, without parsing.
                                    getInfoDialog(res);

                                }
                            }
                        };

                        // Sleeps 100 ms three times, about 300 ms in total, sends the request, then
                        // posts what=2. An interrupt ends the wait early, and the request is still
                        // sent.
                        public void run() {
                            int jj = 0;
                            boolean isrunning = true;
                            while (isrunning) {
                                try {
                                    sleep(100);
                                    jj += 100;
                                    if (jj >= 300) {
                                        isrunning = false;
                                    }

                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    isrunning = false;
                                }
                            }
                            try {
                                // If the request throws, res stays "" and that empty text
                                // is still passed to getInfoDialog.
                                res = CustomHttpClient.executeHttpGet(fnlurl);
                            } catch (Exception ertt) {
                                ertt.printStackTrace();
                            }
                            Message grpmsg = Message.obtain();
                            grpmsg.what = 2;

                            Bundle grpb = new Bundle();
                            grpb.putString("text", "done");
                            grpmsg.setData(grpb);
                            grpmessageHandler.sendMessage(grpmsg);

                        }
                    };
                    grpthread.start();
                }
            });

            holder.imagerefund.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // rid and tid are captured from the bound bean. tid drives the OTP requests,
                    // and both go into the final refund request.
                    final String rid = transBean.getRechargeId();
                    final String tid = transBean.getTransactionId();

                    // The confirm dialog cannot be cancelled by back or an outside tap, so only
                    // Proceed or Cancel close it.
                    final Dialog dialog = new Dialog(contfrginquiry);
                    dialog.getWindow();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.customdialog);
                    dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
                    try {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                    } catch (Exception wwe) {
                    }

                    TextView text1 = (TextView) dialog.findViewById(R.id.textViewtitle1);
                    text1.setText("Refund ?");
                    TextView text2 = (TextView) dialog.findViewById(R.id.textViewmsg1);
                    String msg = "Are you sure want to refund?";
                    text2.setText(msg);
                    text2.setMovementMethod(new ScrollingMovementMethod());

                    dialog.setCancelable(false);

                    Button dialogButton = (Button) dialog.findViewById(R.id.BTN_OK1);
                    dialogButton.setText("Proceed");
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The confirm dialog closes before the OTP request starts.
                            dialog.dismiss();

                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                            // Reloads the credentials from preferences into the shared AppUtils
                            // statics. Later complaint and status-check requests then use these
                            // values.
                            AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
                            AppUtils.RECHARGE_REQUEST_PIN= prefs.getString("pin", "");

                            // Asks the server to send the refund OTP
                            String tidcon = tid;
                            String url1 = new String("https://dmt-service.example/ReCharge/EKO2DMRTansfer.asmx/RefundResendOTP?MobileNo=<mobile_number>&PinNo=<pinno>&TransactionId=<tid>&ApiAuthKey=<imei>");
                            String fnlurl = url1.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                            fnlurl = fnlurl.replaceAll("<tid>", tidcon);
                            fnlurl = fnlurl.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);

                            // The OTP request's response is only printed and dismissed. It is not
                            // shown to the user.
                            fnlurl = fnlurl.replaceAll("<imei>", prefs.getString("imeiprefrence", "12345678901254"));

                            final ProgressDialog progress = ProgressDialog.show(contfrginquiry, "Sending Request!!!", "Please Wait...");
                            progress.setMessage("Please Wait...");
                            progress.show();

                            final String parameter1 = fnlurl;
                            // The Handler is built while the Thread is constructed inside onClick,
                            // so the dismissal runs on the UI thread.
                            Thread grpthread = new Thread() {
                                String res = "";

                                private Handler grpmessageHandler = new Handler() {

                                    @Override
                                    public void handleMessage(Message grpmsg) {
                                        super.handleMessage(grpmsg);

                                        if (grpmsg.what == 2) {
                                            System.out.println("res==" + res);
                                            progress.dismiss();
                                        }
                                    }
                                };

                                public void run() {
                                    int jj = 0;
                                    boolean isrunning = true;
                                    while (isrunning) {
                                        try {
                                            sleep(100);
                                            jj += 100;
                                            if (jj >= 300) {
                                                isrunning = false;
                                            }

                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                            isrunning = false;
                                        }
                                    }
                                    try {
                                        res = CustomHttpClient.executeHttpGet(parameter1);
                                    } catch (Exception ertt) {
                                        ertt.printStackTrace();
                                    }
                                    Message grpmsg = Message.obtain();
                                    grpmsg.what = 2;

                                    Bundle grpb = new Bundle();
                                    grpb.putString("text", "done");
                                    grpmsg.setData(grpb);
                                    grpmessageHandler.sendMessage(grpmsg);

                                }
                            };
                            grpthread.start();


                            // The OTP entry dialog opens right away, without waiting for the OTP
                            // request to finish.
                            final Dialog viewDialog112 = new Dialog(contfrginquiry);
                            viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            LayoutInflater inflater112 = (LayoutInflater) contfrginquiry.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                            View viewForDialog = inflater112.inflate(R.layout.otp, null);
                            viewDialog112.setContentView(viewForDialog);
                            // Not cancellable, so it closes only through Submit or Cancel.
                            viewDialog112.setCancelable(false);

                            viewDialog112.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
                            try {
                                viewDialog112.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                viewDialog112.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                            } catch (Exception wwe) {
                            }

                            viewDialog112.show();

                            final EditText txtot1 = (EditText) viewForDialog.findViewById(R.id.edtotp);
                            // btnotpsendresend repeats the OTP request, btnotpsend submits the
                            // refund, and btnotpcancel closes the dialog.
                            Button btnot1 = (Button) viewForDialog.findViewById(R.id.btnotpsendresend);
                            final Button btnot2 = (Button) viewForDialog.findViewById(R.id.btnotpsend);
                            Button btnot3 = (Button) viewForDialog.findViewById(R.id.btnotpcancel);


                            // Resend calls the same RefundResendOTP endpoint again, with freshly
                            // reloaded credentials.
                            btnot1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                                    AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
                                    AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");
                                    String tidcon = tid;

                                    String url1 = new String("https://dmt-service.example/ReCharge/EKO2DMRTansfer.asmx/RefundResendOTP?MobileNo=<mobile_number>&PinNo=<pinno>&TransactionId=<tid>&ApiAuthKey=<imei>");
                                    String fnlurl = url1.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                                    fnlurl = fnlurl.replaceAll("<tid>", tidcon);
                                    fnlurl = fnlurl.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);

                                    fnlurl = fnlurl.replaceAll("<imei>", prefs.getString("imeiprefrence", "12345678901254"));

                                    final ProgressDialog progress = ProgressDialog.show(contfrginquiry, "Sending Request!!!", "Please Wait...");
                                    progress.setMessage("Please Wait...");
                                    progress.show();

                                    final String parameter1 = fnlurl;
                                    Thread grpthread = new Thread() {
                                        String res = "";

                                        private Handler grpmessageHandler = new Handler() {

                                            @Override
                                            public void handleMessage(Message grpmsg) {
                                                super.handleMessage(grpmsg);

                                                if (grpmsg.what == 2) {
                                                    System.out.println("res==" + res);
                                                    progress.dismiss();

                                                }
                                            }
                                        };

                                        public void run() {
                                            int jj = 0;
                                            boolean isrunning = true;
                                            while (isrunning) {
                                                try {
                                                    sleep(100);
                                                    jj += 100;
                                                    if (jj >= 300) {
                                                        isrunning = false;
                                                    }

                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                    isrunning = false;
                                                }
                                            }
                                            try {
                                                res = CustomHttpClient.executeHttpGet(parameter1);
                                            } catch (Exception ertt) {
                                                ertt.printStackTrace();
                                            }
                                            Message grpmsg = Message.obtain();
                                            grpmsg.what = 2;

                                            Bundle grpb = new Bundle();
                                            grpb.putString("text", "done");
                                            grpmsg.setData(grpb);
                                            grpmessageHandler.sendMessage(grpmsg);

                                        }
                                    };
                                    grpthread.start();

                                }
                            });



                            btnot2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    String otp = txtot1.getText().toString().trim();

                                    // An empty OTP after trimming is rejected, and the dialog
                                    // stays open.
                                    if(otp.length()<=0){
                                        Toast.makeText(contfrginquiry,"Incorrect OTP.",Toast.LENGTH_LONG).show();
                                        return;
                                    }

                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                                    AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
                                    AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");
                                    String tidcon = tid;

                                    // Refund request: the transaction id, the recharge id and the
                                    // typed OTP, with freshly reloaded credentials.
                                    String url1 = new String("https://dmt-service.example/ReCharge/EKO2DMRTansfer.asmx/Refund?MobileNo=<mobile_number>&PinNo=<pinno>&TransactionId=<tid>&ClientRefferenceId=<rid>&OTP=<otp>&ApiAuthKey=<imei>");
                                    String fnlurl = url1.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                                    fnlurl = fnlurl.replaceAll("<tid>", tidcon);
                                    // The recharge id is sent as ClientRefferenceId, next to the
                                    // transaction id.
                                    fnlurl = fnlurl.replaceAll("<rid>", rid);
                                    fnlurl = fnlurl.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);

                                    // The OTP is put into the URL without URL-encoding.
                                    fnlurl = fnlurl.replaceAll("<otp>", otp);
                                    fnlurl = fnlurl.replaceAll("<imei>", prefs.getString("imeiprefrence", "12345678901254"));

                                    try {
                                        // doRequestRefund shows its own progress dialog and toasts
                                        // the server's message.
                                        doRequestRefund(fnlurl);
                                    }catch(Exception evy){
                                        evy.printStackTrace();
                                    }


                                    // The OTP dialog closes whether doRequestRefund returned or
                                    // threw.
                                    viewDialog112.dismiss();
                                }
                            });

                            btnot3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    viewDialog112.dismiss();
                                }
                            });


                        }
                    });
                    // Cancel closes the confirmation without sending any request.
                    Button dialogButton1 = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
                    dialogButton1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
            });

            // The status check sends the transaction id and recharge id with the credentials
            // currently in AppUtils.
            holder.imagechkst.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    String fnlurlfinal="";
                    String tid="";
                    tid=transBean.getTransactionId();
                    String rid="";
                    rid=transBean.getRechargeId();

                    String url1=new String("https://dmt-service.example/ReCharge/EKO2DMRTansfer.asmx/StatusCheck?MobileNo=<mobile_number>&PinNo=<pin>&TransactionId=<tid>" +
                            "&RechargeId=<rid>&ApiAuthKey=<imei>");
                    // Transaction id and recharge id go into the URL without URL-encoding.
                    String fnlurl=url1.replaceAll("<mobile_number>",AppUtils.RECHARGE_REQUEST_MOBILENO);
                    fnlurl=fnlurl.replaceAll("<tid>",tid);
                    fnlurl=fnlurl.replaceAll("<pin>",AppUtils.RECHARGE_REQUEST_PIN);
                    fnlurl=fnlurl.replaceAll("<rid>",rid);
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                    fnlurl = fnlurl.replaceAll("<imei>", prefs.getString("imeiprefrence","12345678901254"));
                    fnlurlfinal=fnlurl;

                    try {
                        // doRequestCheckStatus shows the outcome in the info dialog.
                        doRequestCheckStatus(fnlurlfinal);
                    }catch(Exception eaa){
                        eaa.printStackTrace();
                        // This toast appears only if doRequestCheckStatus throws while being
                        // called.
                        Toast.makeText(contfrginquiry,"Error in sending request.",Toast.LENGTH_LONG).show();
                    }


                }
            });


            return convertView;
        }


        /**
         * String.valueOf turns null into the text "null" before it is encoded.
         */
        private String htmlText(String value) {
            return TextUtils.htmlEncode(String.valueOf(value));
        }

        /**
         * Cached child views of one row layout, stored in the row's tag.
         */
        public class ViewHolder
        {
            public TextView row00;
            public ImageView imagechkst;
            public ImageView imagerefund;
            public ImageView imagecomplaint;
            public ImageView imageprint;
        }
    }

	/**
	 * contfrginquiry must be set before execute, because it is used for preferences, toasts and
	 * the adapter.
	 */
	public class DownloadBanksbb extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {

			String strresponse = null;

			try
			{
				// Builds its own BankList request from the AppUtils credentials and the stored
				// "imeiprefrence" value.
				String strurl="https://api.example/ReCharge/EKO2DMRTansfer.asmx/BankList?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>";

				String strpinno=AppUtils.RECHARGE_REQUEST_PIN;
				String strmobile=AppUtils.RECHARGE_REQUEST_MOBILENO;

				SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
				// This default is used when no "imeiprefrence" value has been stored.
				String strimei=sharedPreferences.getString("imeiprefrence","12345678901254");

				strurl=strurl.replaceAll("<pinno>",strpinno);
				strurl=strurl.replaceAll("<mobile_number>",strmobile);
				strurl=strurl.replaceAll("<imei>",strimei);

				// A failure anywhere in this try, including a null result before toString, ends as
				// an empty reply.
				strresponse = CustomHttpClient.executeHttpGet(strurl).toString();

			}
			catch (Exception e)
			{
				e.printStackTrace();
				strresponse = "";
			}

			return strresponse;
		}

		@Override
		protected void onPostExecute(String res) {

			// Wrapping in brackets lets a single object parse as a one-element array. An empty
			// response becomes "[]", so no status is read and the final error toast shows.
			res="["+res+"]";

			String strstatus = "";
			String strmessage = "";
			String strdata = "";

			if(res!=null&&res.length()>0) {
				try {
					JSONArray array = new JSONArray(res);

					// Only the last element's values are kept.
					for (int i = 0; i < array.length(); i++) {

						JSONObject jObj = array.getJSONObject(i);
						strstatus = jObj.getString("Status").trim();
						strmessage = jObj.getString("Message").trim();
						strdata = jObj.getString("Data").trim();
					}
				} catch (Exception ex) {
					Toast.makeText(contfrginquiry, "Error!!! "+res, Toast.LENGTH_LONG).show();
					// a partly read response counts as no status
					strstatus = "";
				}
			}
			else Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();

			// Only a case-insensitive "True" fills the list. "False" shows the server message, and
			// anything else shows the generic error.
			if(strstatus.equalsIgnoreCase("True"))
			{
				try {

					// Index 0 is always the "Select" entry with an empty short code. Real banks
					// start at index 1.
					AppUtils.allbanklist.clear();

					BankBean bean0=new BankBean();
					bean0.setBankName("Select");
					bean0.setShortCode("");
					AppUtils.allbanklist.add(bean0);

					// strdata is the bank array as JSON text. Each entry must have BankName,
					// ShortCode and BankId, or the catch below stops the loop.
					JSONArray array2=new JSONArray(strdata);

					for (int i=0;i<array2.length();i++)
					{
						JSONObject jdata=array2.getJSONObject(i);

						BankBean bean=new BankBean();
						String strbankname=jdata.getString("BankName").trim();
						String strshortcode=jdata.getString("ShortCode").trim();

						bean.setBankId(jdata.getString("BankId").trim());
						bean.setBankName(strbankname);
						bean.setShortCode(strshortcode);

						AppUtils.allbanklist.add(bean);
					}
				}
				catch (Exception e)
				{
					// If parsing stops partway, the list keeps the placeholder plus the banks read
					// so far, and the adapter below is still set.
					Toast.makeText(contfrginquiry, e.getMessage(), Toast.LENGTH_LONG).show();
				}

				// A new adapter puts the spinner on position 0, the placeholder, whose empty code
				// skips the bank lookup.
				BankAdapter bankAdapter = new BankAdapter(contfrginquiry, R.layout.spinner, AppUtils.allbanklist);

				dmtspinbankbb.setAdapter(bankAdapter);
				bankAdapter.notifyDataSetChanged();
			}
			else if(strstatus.equalsIgnoreCase("False"))
			{
				Toast.makeText(contfrginquiry, ""+strmessage, Toast.LENGTH_LONG).show();
			}
			else Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();

		}
	}

	/**
	 * Fetches the balance off the UI thread. On a "True" Status, onPostExecute, on the UI thread,
	 * writes the label and intbalance.
	 */
	public class DownloadBal extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {

			String strresponse = "";

			// Only the last URL's response is kept. If that request fails, the result is "".
			for (String url : urls) {
				try
				{

					// Any failure sets "" for this URL.
					strresponse = CustomHttpClient.executeHttpGet(url).toString();
					System.out.println("bal="+strresponse);

				} catch (Exception e)
				{
					e.printStackTrace();
					strresponse = "";

				}
			}

			return strresponse;
		}

		@Override
		protected void onPostExecute(String res) {

			// An empty or failed response is ignored silently, and intbalance keeps its previous
			// value.
			if (res==null || res.equals("")) return;

			res = "[" + res + "]";

			String ResponseStatus = "", ResponseData = "";

			try {
				// Only the last element's Status and Data are kept.
				JSONArray array = new JSONArray(res);

				for (int i = 0; i < array.length(); i++) {

					JSONObject jsonObject = array.getJSONObject(i);

					ResponseStatus = jsonObject.getString("Status").trim();

					ResponseData = jsonObject.getString("Data").trim();
				}
			} catch (Exception ex) {
				// An unreadable reply returns without touching the label or intbalance.
				return;
			}

			if (ResponseStatus.equalsIgnoreCase("True")) {
				try {

					// Data must be one object. The last "Balance" in it wins.
					ResponseData = "[" + ResponseData + "]";
					// An empty Data wraps to "[]" and leaves balance as "". The label then shows
					// no figure, and parseInt fails, so intbalance becomes 0.
					String balance = "";

					JSONArray array = new JSONArray(ResponseData);

					for (int i = 0; i < array.length(); i++) {

						JSONObject jsonObject = array.getJSONObject(i);
						balance = jsonObject.getString("Balance").trim();
					}
					// The label shows the balance string as received, before it is cut to whole
					// rupees.
					balancetext.setText("Balance\n₹ "+balance);


					try
					{
						// keep only the whole rupees
						if(balance.contains(".")) balance= balance.substring(0,balance.lastIndexOf(".")).trim();
						// For example, "1250.75" becomes 1250. A value that is not numeric sets
						// intbalance to 0.
						intbalance=Integer.parseInt(balance);
					}
					catch (Exception e)
					{
						e.printStackTrace();
						intbalance=0;
					}


				} catch (Exception e) {
				}

			}
		}
	}

	/**
	 * Fetches the customer's limits from ValidateCustomer. It stores the used, total and available
	 * limits in default preferences and sets remainingtext and intremain.
	 */
	public class DownloadRemain extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {

			String strresponse = "";

			for (String url : urls) {
				try
				{

					strresponse = CustomHttpClient.executeHttpGet(url).toString();
					System.out.println("bal="+strresponse);

				} catch (Exception e)
				{
					e.printStackTrace();
					strresponse = "";

				}
			}

			return strresponse;
		}

		@Override
		protected void onPostExecute(String res) {

			// An empty or failed reply changes nothing.
			if (res==null || res.equals("")) return;
			res = "[" + res + "]";

			try {
				// Each element must carry CompanyData with the three limit keys. A missing key or
				// bad inner JSON skips the rest and keeps the values set earlier.
				JSONArray array0 = new JSONArray(res);

				for (int i0 = 0; i0 < array0.length(); i0++) {

					JSONObject jObj0 = array0.getJSONObject(i0);
					String strcompanydata = jObj0.getString("CompanyData").trim();
					// CompanyData holds a JSON string, so it is parsed a second time as an object.
					JSONObject jObjdata = new JSONObject(strcompanydata);
					String used_limit = jObjdata.getString("used_limit").trim();
					String total_limit = jObjdata.getString("total_limit").trim();
					String remain_limit = jObjdata.getString("available_limit").trim();
					SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(FragmentDMTBenifiListGo.this);
					SharedPreferences.Editor editor=sharedPreferences.edit();

					editor.putString("used_limit",""+used_limit);
					editor.putString("total_limit",""+total_limit);
					// available_limit is stored under the key "remain_limit".
					editor.putString("remain_limit",""+remain_limit);

					// apply writes the preferences asynchronously, and later reads in this process
					// see the new values at once.
					editor.apply();
					remainingtext.setText("Remaining Limit\n₹ "+remain_limit);

					try
					{
						// keep only the whole rupees
						if(remain_limit.contains(".")) remain_limit= remain_limit.substring(0,remain_limit.lastIndexOf(".")).trim();
						// For example, "4999.50" becomes 4999. A value that is not numeric sets
						// intremain to 0.
						intremain=Integer.parseInt(remain_limit);
					}
					catch (Exception e)
					{
						e.printStackTrace();
						intremain=0;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
