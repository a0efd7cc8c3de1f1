package com.zalnotix.gsrecharge.ekodmr;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.zalnotix.gsrecharge.ActivityMainAdmin;
import com.zalnotix.gsrecharge.ActivityMainDealer;
import com.zalnotix.gsrecharge.ActivityMainDistributor;
import com.zalnotix.gsrecharge.ActivityMainFOS;
import com.zalnotix.gsrecharge.AppUtils;
import com.zalnotix.gsrecharge.CustomHttpClient;
import com.zalnotix.gsrecharge.R;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the transactions for the number stored under "valimob" and renders a receipt for a chosen
 * list of them in a web view.
 */
public class FragmentDMTBenifiListGo extends Activity {

	private Context contfrginquiry;
	private ListView lvtranslist;
	private List<DMTTransBean> transbeanlist = new ArrayList<DMTTransBean>();
	private TransAdapter adaptertrans;

	private void remainingMethod() {
		try {
			SharedPreferences sh = PreferenceManager
					.getDefaultSharedPreferences(contfrginquiry);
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

	private void balanceMethod() {
		try {
			String commandurl = new String(
					"https://topup-portal.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>");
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
				String mobnumbm = PreferenceManager
						.getDefaultSharedPreferences(contfrginquiry)
						.getString("valimob", "");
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
			resultdialog.setCancelable(true);

			final WebView wv = (WebView) resultdialog.findViewById(R.id.webViewresult);
			wv.getSettings().setJavaScriptEnabled(true);
			wv.getSettings().setLoadWithOverviewMode(true);
			wv.getSettings().setBuiltInZoomControls(true);
			wv.getSettings().setSupportZoom(true);
			Button BTN_ShareChart = (Button) resultdialog.findViewById(R.id.BTN_ShareChart);
			Button BTN_ChartCancel = (Button) resultdialog.findViewById(R.id.BTN_ChartCancel);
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

			strStatus99 = "" + lsttxnpdf.getServiceName();
			strCus199 = lsttxnpdf.getRecipient_name().toUpperCase();
			strCus399 = "" + lsttxnpdf.getRecipient_mobile();
			strFristName99 = strCus199 + " - " + strCus399;
			strCus299 = "" + strStatus.toUpperCase();

			strCus3 = "" +un_name;
			strMobile99 = "" + AppUtils.RECHARGE_REQUEST_MOBILENO;

			String strAmntttl = "Total Amount = " + ttlbal;

			// Each replace() works on the text produced by the earlier ones. A value inserted
			// earlier that contains a later placeholder word, such as "date" or "mobile", is
			// rewritten too. Placeholders are case-sensitive, so the upper-cased bank name, IFSC
			// and recipient name cannot match them.
			html = html.replace("cust1", TextUtils.htmlEncode("" + strMobile)).replace("cust2", TextUtils.htmlEncode("" + strCus2)).replace("cust3", TextUtils.htmlEncode("" + strCus1))
					.replace("optr", TextUtils.htmlEncode("" + strStatus99)).replace("accno", TextUtils.htmlEncode("" + strFristName99))
					.replace("sucfail", TextUtils.htmlEncode("" + strCus299)).replace("date", TextUtils.htmlEncode("" + strDate)).replace("refid", "" + strRefId99)
					.replace("amnt", "" + strAmnt99).replace("txnid", "" + strTxnId99).replace("bnkid", "" + strBnkId99)
					.replace("username", TextUtils.htmlEncode("" + strCus3)).replace("ttlamnt", TextUtils.htmlEncode(strAmntttl)).replace("mobile", TextUtils.htmlEncode(strMobile99));

			// Relative resources in the template resolve against "./".
			wv.loadDataWithBaseURL("./", html, "text/html", "UTF-8", null);
			BTN_ShareChart.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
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
}
