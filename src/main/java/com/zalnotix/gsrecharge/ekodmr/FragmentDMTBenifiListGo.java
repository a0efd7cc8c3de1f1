package com.zalnotix.gsrecharge.ekodmr;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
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
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * Activity showing the beneficiary list, the add-beneficiary form with its
 * bank picker and account verification, and the transaction list.
 */
public class FragmentDMTBenifiListGo extends Activity {

	private Context contfrginquiry;
	private TextView txtlinerechargebb;
	private TextView txtlinetrbb;
	private TextView txtlinestvbb;
	private ScrollView scrollViewaddbene;
	private Button dmtbtnsubmitaddbb, dmtbtnverifybb;
	private EditText dmtedtmobilenoaddbb, dmtedtaccnobb, dmtedtaccnamebb,
			dmtedtifscbb;
	private ImageView imagesearchspinnerbb;
	private Spinner dmtspinbankbb;
	private ListView lvbenilist;
	private ListView lvtranslist;
	private BenAdapter adapterbb;
	private TransAdapter adaptertrans;
	private Dialog viewDialog112bb;

	private LinearLayout lvbenilistlinlay;
	private EditText edtsearchbene;
	private List<String> splitlist = new ArrayList<String>();
	private List<BenBean> benbeanlist = new ArrayList<BenBean>();
	private List<DMTTransBean> transbeanlist = new ArrayList<DMTTransBean>();

	private boolean ifscboolbb = false;
	private TextView remainingtext, balancetext;
	private int intbalance = 0;
	private int intremain = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frgmntdmtbenlistgo);

		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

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
		AppUtils.RECHARGE_REQUEST_MOBILENO = settings.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = settings.getString("pin", "");

		final String valdmob = settings.getString("valimob", "");

		benbeanlist.clear();
		adapterbb = new BenAdapter(contfrginquiry, benbeanlist);
		lvbenilist.setAdapter(adapterbb);
		adapterbb.notifyDataSetChanged();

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
					adapterbb.getFilter().filter(s);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});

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

		try {
			doRequest();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(contfrginquiry, "Error in sending request.",
					Toast.LENGTH_LONG).show();
		}

		dmtedtmobilenoaddbb.setText(valdmob);
		dmtedtaccnobb.setText("");
		dmtedtaccnamebb.setText("");
		dmtedtifscbb.setText("");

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

		dmtspinbankbb
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> spin,
							View arg1, int pos, long arg3) {
						dmtedtaccnamebb.setVisibility(View.GONE);
						dmtedtifscbb.setVisibility(View.GONE);
						ifscboolbb = false;

						final String bnkcd = AppUtils.allbanklist.get(pos)
								.getShortCode().trim();
						if (bnkcd.length() > 0) {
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
														// the response is a single object; wrap it so it parses as an array
														String json = "["
																+ res + "]";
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

											pdialog.dismiss();
										}
									}
								};

								public void run() {
									try {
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
							dmtspinbankbb.setSelection(0);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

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
				if (ifscboolbb && ifscartx.length() <= 4) {
					Toast.makeText(contfrginquiry, "Invalid IFSC Code.",
							Toast.LENGTH_SHORT).show();
					return;
				}

				String accortx = dmtedtaccnobb.getText().toString().trim();
				if (accortx.length() <= 5) {
					Toast.makeText(contfrginquiry, "Invalid Account Number.",
							Toast.LENGTH_SHORT).show();
					return;
				}

				String accntmobtx = dmtedtmobilenoaddbb.getText().toString()
						.trim();
				if (accntmobtx.length() != 10) {
					Toast.makeText(contfrginquiry, "Invalid Mobile No.",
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

				String pa = "https://dmt-service.example/ReCharge/EKO2DMRTansfer.asmx/VerifyAccount?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&BankCode=<bnkcd>&AccountNo=<accno>&IfscCode=<ifsccd>&ApiAuthKey=<imei>";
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

													Toast.makeText(
															contfrginquiry,
															Message1,
															Toast.LENGTH_LONG)
															.show();
												}
											} else {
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
									dmtedtaccnamebb.setVisibility(View.GONE);
									dmtedtifscbb.setVisibility(View.GONE);
									ifscboolbb = false;
									e.printStackTrace();
									Toast.makeText(contfrginquiry,
											"Error!!! " + e.getMessage(),
											Toast.LENGTH_LONG).show();
								}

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
				if (ifscboolbb) {
					ifscartx = dmtedtifscbb.getText().toString().trim();
					if (ifscartx.length() <= 4) {
						Toast.makeText(contfrginquiry, "Invalid IFSC Code.",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}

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
				
				try {
					doRequestBB(pa);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(contfrginquiry, "Error in sending request.",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		linlayhrzstvbb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				txtlinerechargebb.setVisibility(View.INVISIBLE);
				txtlinestvbb.setVisibility(View.VISIBLE);
				lvbenilistlinlay.setVisibility(View.GONE);
				scrollViewaddbene.setVisibility(View.VISIBLE);

				txtlinetrbb.setVisibility(View.INVISIBLE);
				lvtranslist.setVisibility(View.GONE);
				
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


}
