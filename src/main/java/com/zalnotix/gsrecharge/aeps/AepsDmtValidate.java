package com.zalnotix.gsrecharge.aeps;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.zalnotix.gsrecharge.models.BankBean;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A single activity instance owns the shared progress dialog, the current OTP dialog and the bank
 * spinner reference, and its inner adapters read and write these directly.
 */
public class AepsDmtValidate extends Activity {
	String TAG = "FragmentDMTValidateGo";
	/**
	 * Filled by doRequestList with one row per onboarded user, through TansAdapterAEPS.
	 */
	private ListView ListViewlast;
	public Button dmtbtnproceed, btn_contactList, dmtbtnproceedcommslab;
	private Button dmtbtnpayoutcharges;
	/**
	 * Holds the spinner of the most recently opened add-bank dialog. It stays null until that
	 * dialog is opened for the first time, and both DownloadBanksbb and BankAdapterlstbb write
	 * their selection into whatever spinner it points to at that moment.
	 */
	private Spinner spinbank;
	private EditText dmtedtmobile;
	/**
	 * progressDialog1 is the one wait indicator shared by every request here. viewDialog112 keeps
	 * the current OTP dialog so that openotpdialog can close an earlier one before it builds a new
	 * one.
	 */
	private Dialog progressDialog1,viewDialog112;
	/**
	 * This activity itself, kept as a Context for the anonymous listeners and inner adapter
	 * classes.
	 */
	private Context contMainabt;
	
	/**
	 * Settlement accounts for a single user code. doRequestListBank clears and refills this list
	 * on each call, and BankAdaptersettlement is handed this same list object.
	 */
	private List<ModelAepsBankSettlement> banklistsettl = new ArrayList<ModelAepsBankSettlement>();
	
	/**
	 * Sets up the views and the progress dialog, loads the login credentials, starts fetching the
	 * onboarded-user list, wires up the buttons, and starts the bank-list download if the static
	 * cache is still empty.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.aeps_validate);
		// On API levels above 9, replaces the main-thread StrictMode policy with one that permits
		// everything, so disk or network access on the UI thread is not reported as a violation.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		contMainabt = AepsDmtValidate.this;
		ImageView imgbackgo = (ImageView)findViewById(R.id.imageViewback);
		dmtedtmobile = (EditText) findViewById(R.id.dmtedtmobile);
		dmtbtnproceed = (Button)findViewById(R.id.dmtbtnproceed);
		btn_contactList=(Button)findViewById(R.id.btn_phonebook);
		ListViewlast = (ListView)findViewById(R.id.ListViewlast);
		dmtbtnproceedcommslab = (Button)findViewById(R.id.dmtbtnproceedcommslab);
		dmtbtnpayoutcharges = (Button)findViewById(R.id.dmtbtnpayoutcharges);

		
		// Built once and reused for every request. It uses a transparent background, no title and
		// a custom inflated layout.
		progressDialog1 = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
    	LayoutInflater inflater = LayoutInflater.from(this);
		View customView = inflater.inflate(R.layout.remove_border_pdialog, null);
		progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog1.setContentView(customView);
		WindowManager.LayoutParams wmlp = progressDialog1.getWindow().getAttributes();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int heightOfScreen = metrics.heightPixels;
		// Moves the dialog vertically by a quarter of the screen height, for example by 480 px on
		// a screen 1920 px tall.
		wmlp.y = heightOfScreen/4;
		progressDialog1.getWindow().setAttributes(wmlp);
		// Not cancelable, so the user cannot close it while a request runs. Each request's handler
		// dismisses it when the response arrives.
		progressDialog1.setCancelable(false);

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(contMainabt);
		// Each URL builder reads these statics, so they must be set here before doRequestList
		// below. If a preference is missing, the value becomes an empty string.
		AppUtils.RECHARGE_REQUEST_MOBILENO = sp.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = sp.getString("pin", "");

		dmtedtmobile.setText("");
		try {
			// Fetches the onboarded-user list as soon as the screen opens. The request itself runs
			// on a worker thread, so this call returns at once.
			doRequestList();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		dmtbtnpayoutcharges.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					doRequestPayoutList();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		dmtbtnproceedcommslab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					doRequestCommissionList();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		btn_contactList.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With READ_CONTACTS granted, opens a phone-number picker under request code 5,
				// which onActivityResult handles.
				if (TedPermissionUtil.isGranted( Manifest.permission.READ_CONTACTS)){
					System.out.println("alll granted==============");
					Intent in_contact = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
					in_contact.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
					startActivityForResult(in_contact, 5);
				}else{
					System.out.println("notttt granted==============");
					TedPermission.create()
							.setPermissionListener(permissionlistener)
							.setPermissions(
									Manifest.permission.READ_CONTACTS)
							.check();
				}
			}
		});
		
		
		dmtbtnproceed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String mob = dmtedtmobile.getText().toString();
				// Only the length is checked here: exactly 10 characters are required. For
				// example, a 9-character entry is rejected with a toast and no request is sent.
				if(mob.length()!=10){
					Toast.makeText(contMainabt, "Invalid Mobile Number", Toast.LENGTH_SHORT).show();
					return;
				}

				SharedPreferences sp = PreferenceManager
						.getDefaultSharedPreferences(contMainabt);
				SharedPreferences.Editor spe =sp.edit();
				// Stored in preferences because doRequest's worker thread reads aepsvalimob from
				// there rather than taking a parameter. apply() updates the in-memory preferences
				// right away, so that read sees the new value.
				spe.putString("aepsvalimob", mob);
				spe.apply();

				try {
					doRequest();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(contMainabt, "Error in sending request.", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		
		imgbackgo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences sp1=PreferenceManager.getDefaultSharedPreferences(AepsDmtValidate.this);
				String ut_type=sp1.getString("ut_type", "");
				// Routes to a home screen by ut_type. "dealer" or "user" opens the dealer home,
				// "fos" the FOS home and "admin" the admin home. Any other value, including an
				// empty one, opens the distributor home.
				if (ut_type.toLowerCase().equalsIgnoreCase("dealer")||ut_type.toLowerCase().equalsIgnoreCase("user")) {
					finish();
					Intent inte = new Intent(AepsDmtValidate.this, ActivityMainDealer.class);
					startActivity(inte);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

				} else if (ut_type.toLowerCase().equalsIgnoreCase("fos")) {
					finish();
					Intent inte = new Intent(AepsDmtValidate.this, ActivityMainFOS.class);
					startActivity(inte);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

				} else if (ut_type.toLowerCase().equalsIgnoreCase("admin")) {
					finish();
					Intent inte = new Intent(AepsDmtValidate.this, ActivityMainAdmin.class);
					startActivity(inte);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

				} else {
					finish();
					Intent inte = new Intent(AepsDmtValidate.this, ActivityMainDistributor.class);
					startActivity(inte);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
			}
		});
		// The bank list is downloaded only while the static cache is empty. Later visits, the
		// add-bank dialog and the bank-name lookup reuse the cached list.
		if (AppUtils.allbanklistaeps.isEmpty()) {
			loadBanks();
		}
	}


	/**
	 * Only logs the outcome. Granting the permission does not by itself open the contact picker.
	 */
	PermissionListener permissionlistener = new PermissionListener() {
		@Override
		public void onPermissionGranted() {
			System.out.println("permission granted==============");
		}

		@Override
		public void onPermissionDenied(List<String> deniedPermissions) {
			System.out.println("permission denied==============" + deniedPermissions.toString());
		}
	};

	/**
	 * Fetches the payout charge slabs and, if any rows parse, shows them in a full-screen dialog
	 * through chargesAdapterAEPS.
	 */
	private void doRequestPayoutList() throws Exception {
		// Fills the placeholder tokens with the login mobile, the PIN and the stored imeiprefrence
		// value. A fixed default is used if that preference is absent.
		String fnlurl = new String("https://api-host.example/ReCharge/MinksPayoutAPI.asmx/PayoutChargesList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>")
				.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
				.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
				.replaceAll("<imei>",PreferenceManager.getDefaultSharedPreferences(AepsDmtValidate.this).getString("imeiprefrence", "12345678901254"));
		

		progressDialog1.show();
		new Thread() {
			String res = "";
			// The anonymous Thread is constructed on the calling main thread, so this no-argument
			// Handler attaches to the main Looper and handleMessage runs where it can touch views.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					// 2 is the only message code that run() posts, so this branch runs once per
					// request.
					if (grpmsg2.what == 2) {
						final List<AepsCommissionBean> dmtcommissionlist=new ArrayList<AepsCommissionBean>();
						if (res != null && !res.equals("")) {
							String dataaray = "";
							try {
								// The payload is wrapped twice. The outer object's Data is a JSON
								// string holding another object, whose own Data is the array text,
								// for example {"Data":"{\"Data\":\"[...]\"}"}. Any failure at
								// either level leaves dataaray empty.
								JSONObject jso=new JSONObject(res);
								dataaray=jso.getString("Data").trim();
								JSONObject jso2=new JSONObject(dataaray);
								dataaray=jso2.getString("Data").trim();
							} catch (Exception e) {
								dataaray = "";
							}

							if (dataaray != null && dataaray.length() > 0) {
								try {
									JSONArray jsonarray = new JSONArray(dataaray);
									for (int i = 0; i < jsonarray.length(); i++) {
										final JSONObject jsonobject = jsonarray.getJSONObject(i);
										AepsCommissionBean eachCommission = new AepsCommissionBean();
										try {
											// replace("null","0") swaps the substring anywhere in
											// the value, so a JSON null read as the text "null"
											// becomes "0". A missing key falls to the catch and
											// also becomes "0".
											eachCommission.setMinAmount(jsonobject.getString("MinAmount").trim().replace("null", "0").trim());
										} catch (Exception e) {
											eachCommission.setMinAmount("0");
											e.printStackTrace();
										}
										try {
											eachCommission.setMaxAmount(jsonobject.getString("MaxAmount").trim().replace("null", "0").trim());
										} catch (Exception e) {
											eachCommission.setMaxAmount("0");
											e.printStackTrace();
										}

										try {
											// The Charges value is stored in the MdsCreditAmount
											// slot because chargesAdapterAEPS shows that slot as
											// its Charges column. The distributor and dealer slots
											// are fixed at "0" for this list.
											eachCommission.setMdsCreditAmount(jsonobject.getString("Charges").trim().replace("null", "0").trim());
										} catch (Exception e) {
											eachCommission.setMdsCreditAmount("0");
											e.printStackTrace();
										}
										try {
											eachCommission.setDistCreditAmount("0");
										} catch (Exception e) {
											eachCommission.setDistCreditAmount("0");
											e.printStackTrace();
										}
										try {
											eachCommission.setDealerCreditAmount("0");
										} catch (Exception e) {
											eachCommission.setDealerCreditAmount("0");
											e.printStackTrace();
										}

										try {
											// "Flate" is both the default and the value the
											// adapters compare against. It selects the rupee
											// format, and any other value is shown as a
											// percentage.
											eachCommission.setCalculateType(jsonobject.getString("CalculateType").trim().replace("null", "Flate").trim());
										} catch (Exception e) {
											eachCommission.setCalculateType("Flate");
											e.printStackTrace();
										}

										dmtcommissionlist.add(eachCommission);
									}

								} catch (Exception e) {
									// A failure anywhere in the array throws away every row parsed
									// so far, which leads to the "Data not available." toast
									// below.
									dmtcommissionlist.clear();
								}
							} else {
								dmtcommissionlist.clear();
							}

						}
						// Dismissed before either branch, so the wait indicator is gone whether or
						// not the list dialog opens.
						progressDialog1.dismiss();

						// The dialog opens only when at least one row was parsed. An empty or
						// failed response only produces a toast.
						if (dmtcommissionlist.size() > 0) {
							System.out.println("dialog open=========");
							final Dialog viewDialog11 = new Dialog(AepsDmtValidate.this);
							final Window window = viewDialog11.getWindow();
							window.requestFeature(Window.FEATURE_NO_TITLE);
							viewDialog11.setContentView(R.layout.aepscommlistscreen);
							window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
									WindowManager.LayoutParams.MATCH_PARENT);

							try {
								window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
								viewDialog11.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
							} catch (Exception e) {
							}
							viewDialog11.setCancelable(true);
							TextView txtttllbl = (TextView)viewDialog11.findViewById(R.id.txtttllbl);
							txtttllbl.setText("Payout Charges");
							ImageView imageViewbacklst=(ImageView)viewDialog11.findViewById(R.id.imageViewbacklst);
							ListView ListViewcredit = (ListView)viewDialog11.findViewById(R.id.ListViewcredit);
							viewDialog11.show();
							
							imageViewbacklst.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									viewDialog11.dismiss();
								}
							});

							// The adapter is attached after show(). Because the dialog's ListView
							// is already inflated, the rows fill in as soon as the adapter is set.
							chargesAdapterAEPS aae = new chargesAdapterAEPS(AepsDmtValidate.this, dmtcommissionlist);
							ListViewcredit.setAdapter(aae);
							aae.notifyDataSetChanged();
						} else {
							Toast.makeText(contMainabt, "Data not available.", Toast.LENGTH_SHORT).show();
						}
					}
				}
			};

			public void run() {
				try {
					// Any exception from the HTTP call becomes an empty response, which the
					// handler treats as having no data.
					res = CustomHttpClient.executeHttpGet(fnlurl);
				} catch (Exception e) {
					res = "";
					e.printStackTrace();
				}
				// The message is posted whether the request succeeded or not, so the handler
				// always runs and always dismisses the progress dialog.
				Message messgae = Message.obtain();
				messgae.what = 2;
				Bundle b = new Bundle();
				b.putString("text", "done");
				messgae.setData(b);
				grpmessageHandler2.sendMessage(messgae);
			}
		}.start();
	}

	/**
	 * Same flow as doRequestPayoutList, but it calls the AePS charge-list endpoint, keeps all
	 * three credit amounts, and shows them through slabAdapterAEPS, whose columns depend on the
	 * user type.
	 */
	private void doRequestCommissionList() throws Exception {
		String fnlurl = new String("https://api-host.example/Recharge/MinksPayoutAPI.asmx/AepsChargeList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>")
				.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
				.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
				.replaceAll("<imei>",PreferenceManager.getDefaultSharedPreferences(AepsDmtValidate.this).getString("imeiprefrence", "12345678901254"));
		

		progressDialog1.show();
		new Thread() {
			String res = "";
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					if (grpmsg2.what == 2) {
						final List<AepsCommissionBean> dmtcommissionlist=new ArrayList<AepsCommissionBean>();
						if (res != null && !res.equals("")) {
							String dataaray = "";
							try {
								JSONObject jso=new JSONObject(res);
								dataaray=jso.getString("Data").trim();
								JSONObject jso2=new JSONObject(dataaray);
								dataaray=jso2.getString("Data").trim();
							} catch (Exception e) {
								dataaray = "";
							}

							if (dataaray != null && dataaray.length() > 0) {
								try {
									JSONArray jsonarray = new JSONArray(dataaray);
									for (int i = 0; i < jsonarray.length(); i++) {
										final JSONObject jsonobject = jsonarray.getJSONObject(i);
										AepsCommissionBean eachCommission = new AepsCommissionBean();
										try {
											eachCommission.setMinAmount(jsonobject.getString("MinAmount").trim().replace("null", "0").trim());
										} catch (Exception e) {
											eachCommission.setMinAmount("0");
											e.printStackTrace();
										}
										try {
											eachCommission.setMaxAmount(jsonobject.getString("MaxAmount").trim().replace("null", "0").trim());
										} catch (Exception e) {
											eachCommission.setMaxAmount("0");
											e.printStackTrace();
										}

										try {
											// Unlike the payout list, all three credit amounts
											// come from the response, each defaulting to "0" if
											// missing or null.
											eachCommission.setMdsCreditAmount(jsonobject.getString("MdsCreditAmount").trim().replace("null", "0").trim());
										} catch (Exception e) {
											eachCommission.setMdsCreditAmount("0");
											e.printStackTrace();
										}
										try {
											eachCommission.setDistCreditAmount(jsonobject.getString("DistCreditAmount").trim().replace("null", "0").trim());
										} catch (Exception e) {
											eachCommission.setDistCreditAmount("0");
											e.printStackTrace();
										}
										try {
											eachCommission.setDealerCreditAmount(jsonobject.getString("DealerCreditAmount").trim().replace("null", "0").trim());
										} catch (Exception e) {
											eachCommission.setDealerCreditAmount("0");
											e.printStackTrace();
										}

										try {
											eachCommission.setCalculateType(jsonobject.getString("CalculateType").trim().replace("null", "Flate").trim());
										} catch (Exception e) {
											eachCommission.setCalculateType("Flate");
											e.printStackTrace();
										}

										dmtcommissionlist.add(eachCommission);
									}

								} catch (Exception e) {
									dmtcommissionlist.clear();
								}
							} else {
								dmtcommissionlist.clear();
							}

						}
						progressDialog1.dismiss();

						if (dmtcommissionlist.size() > 0) {
							System.out.println("dialog open=========");
							final Dialog viewDialog11 = new Dialog(AepsDmtValidate.this);
							final Window window = viewDialog11.getWindow();
							window.requestFeature(Window.FEATURE_NO_TITLE);
							viewDialog11.setContentView(R.layout.aepscommlistscreen);
							window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
									WindowManager.LayoutParams.MATCH_PARENT);

							try {
								window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
								viewDialog11.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
							} catch (Exception e) {
							}
							viewDialog11.setCancelable(true);
							TextView txtttllbl = (TextView)viewDialog11.findViewById(R.id.txtttllbl);
							txtttllbl.setText("AePS Commission Slab");
							ImageView imageViewbacklst=(ImageView)viewDialog11.findViewById(R.id.imageViewbacklst);
							ListView ListViewcredit = (ListView)viewDialog11.findViewById(R.id.ListViewcredit);
							viewDialog11.show();
							
							imageViewbacklst.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									viewDialog11.dismiss();
								}
							});

							// slabAdapterAEPS picks which of these amounts to show from the stored
							// ut_type.
							slabAdapterAEPS aae = new slabAdapterAEPS(AepsDmtValidate.this, dmtcommissionlist);
							ListViewcredit.setAdapter(aae);
							aae.notifyDataSetChanged();
						} else {
							Toast.makeText(contMainabt, "Data not available.", Toast.LENGTH_SHORT).show();
						}
					}
				}
			};

			public void run() {
				try {
					res = CustomHttpClient.executeHttpGet(fnlurl);
				} catch (Exception e) {
					res = "";
					e.printStackTrace();
				}
				Message messgae = Message.obtain();
				messgae.what = 2;
				Bundle b = new Bundle();
				b.putString("text", "done");
				messgae.setData(b);
				grpmessageHandler2.sendMessage(messgae);
			}
		}.start();
	}

	/**
	 * Fetches the user's onboarded agent accounts into the static AppUtils.detaillist and binds
	 * that list to ListViewlast. This response is a top-level JSON array, not the wrapped Data
	 * form used by the charge lists.
	 */
	private void doRequestList() throws Exception {
		String fnlurl = new String("https://api-host.example/ReCharge/Ekoaeps.asmx/GetOnboardUserList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>")
				.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
				.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
				.replaceAll("<imei>",PreferenceManager.getDefaultSharedPreferences(AepsDmtValidate.this).getString("imeiprefrence", "12345678901254"));
		

		progressDialog1.show();
		new Thread() {
			String res = "";
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					if (grpmsg2.what == 2) {
						// Cleared before parsing, so a failed or empty response leaves an empty
						// list on screen instead of stale rows.
						AppUtils.detaillist.clear();
						if (res != null && !res.equals("")) {
							try {
								JSONArray jsonarray = new JSONArray(res);
								for (int i = 0; i < jsonarray.length(); i++) {
									final JSONObject jsonobject = jsonarray.getJSONObject(i);
									ModelAEPSonboarduser mutil = new ModelAEPSonboarduser();
									// Id and MobileNo have no try of their own. If either is
									// missing, the outer catch clears the whole list.
									String Id = jsonobject.getString("Id").trim();
									mutil.setId(Id);
									String MobileNo = jsonobject.getString("MobileNo").trim();
									mutil.setMobileNo(MobileNo);

									try {
										// The remaining fields fall back to "" when missing, and a
										// literal "null" text is removed.
										String OtpStatus = jsonobject.getString("OtpStatus").trim().replace("null", "").trim();
										mutil.setOtpStatus(OtpStatus);
									} catch (Exception e) {
										mutil.setOtpStatus("");
										e.printStackTrace();
									}
									try {
										String UserCode = jsonobject.getString("UserCode").trim().replace("null", "").trim();
										mutil.setUserCode(UserCode);
									} catch (Exception e) {
										mutil.setUserCode("");
										e.printStackTrace();
									}

									try {
										String UserStatus = jsonobject.getString("UserStatus").trim().replace("null", "").trim();
										mutil.setUserStatus(UserStatus);
									} catch (Exception e) {
										mutil.setUserStatus("");
										e.printStackTrace();
									}

									try {
										String ServiceStatus = jsonobject.getString("ServiceStatus").trim().replace("null", "").trim();
										mutil.setServiceStatus(ServiceStatus);
									} catch (Exception e) {
										mutil.setServiceStatus("");
										e.printStackTrace();
									}

									AppUtils.detaillist.add(mutil);
								}

							} catch (Exception e) {
								AppUtils.detaillist.clear();
							}
						}
						progressDialog1.dismiss();
						// A new adapter is built over the same static list each time. The row
						// buttons depend on UserCode and ServiceStatus, so this reload is how they
						// pick up status changes.
						TansAdapterAEPS tta = new TansAdapterAEPS(AepsDmtValidate.this, AppUtils.detaillist);
						ListViewlast.setAdapter(tta);
						tta.notifyDataSetChanged();
					}
				}
			};

			public void run() {
				try {
					res = CustomHttpClient.executeHttpGet(fnlurl);
				} catch (Exception e) {
					res = "";
					e.printStackTrace();
				}
				Message messgae = Message.obtain();
				messgae.what = 2;
				Bundle b = new Bundle();
				b.putString("text", "done");
				messgae.setData(b);
				grpmessageHandler2.sendMessage(messgae);
			}
		}.start();
	}

	/**
	 * Sends a prepared add-settlement-bank URL and shows the server's Message field in a toast.
	 */
	private void methodAddBank(final String parafinal) {
		progressDialog1.show();
		new Thread() {
			String res = "";
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					if (grpmsg2.what == 2) {
						String msg="";
						if (res != null && !res.equals("")) {
							
							System.out.println("res==" + res);
							try {
								JSONObject jsonobjectgetaamount = new JSONObject(res);
								jsonobjectgetaamount.getString("Status").trim();
								 // Only Message reaches the user. On a parse failure the
								 // exception's message is shown instead, and an empty response
								 // gives an empty toast.
								 msg= jsonobjectgetaamount.getString("Message").trim();
							} catch (Exception e) {
								e.printStackTrace();
								msg=e.getMessage();
							}
						}
						

						progressDialog1.dismiss();
						Toast.makeText(AepsDmtValidate.this, ""+msg, Toast.LENGTH_LONG).show();
						
					}
				}
			};

			public void run() {
				try {
					res = CustomHttpClient.executeHttpGet(parafinal);
				} catch (Exception e) {
					res = "";
					e.printStackTrace();
				}
				Message messgae = Message.obtain();
				messgae.what = 2;
				Bundle b = new Bundle();
				b.putString("text", "done");
				messgae.setData(b);
				grpmessageHandler2.sendMessage(messgae);
			}
		}.start();
	}
	
	/**
	 * On API 11 and above the task runs on the thread-pool executor, so it does not queue behind
	 * other AsyncTasks on the default serial executor.
	 */
	private void loadBanks() {
		DownloadBanksbb downloadBankstask = new DownloadBanksbb();
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			downloadBankstask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			downloadBankstask.execute();
		}
	}

	/**
	 * Loads the settlement accounts for one user code and, if any exist, lists them in a
	 * non-cancelable dialog with a transfer button per row.
	 */
	private void doRequestListBank(final String parafinal, final String usrcode) {
		progressDialog1.show();
		new Thread() {
			String res = "";
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					if (grpmsg2.what == 2) {
						banklistsettl.clear();
						if (res != null && !res.equals("")) {
							
							System.out.println("res==" + res);
							try {
								// The payload is nested three deep: data, then data, then
								// fund_transfer_list. Each level is a JSON string that is parsed
								// again, and this response uses lowercase "data" keys.
								JSONObject jso=new JSONObject(res);
								String dataaray=jso.getString("data").trim();
								JSONObject jso2=new JSONObject(dataaray);
								String dataaray2=jso2.getString("data").trim();
								JSONObject jso3=new JSONObject(dataaray2);
								String fundlist=jso3.getString("fund_transfer_list").trim();
								JSONArray jsonarray = new JSONArray(fundlist);
								for (int i = 0; i < jsonarray.length(); i++) {
									JSONObject jsonobject = jsonarray.getJSONObject(i);
									String bank_code = jsonobject.getString("bank_code").trim();
									// bank name looked up from the downloaded bank list by short code
									String bankname = "";
									// Linear search for the first cached bank whose ShortCode
									// matches, ignoring case. bankname stays empty if the cache is
									// not loaded or nothing matches. The "Select" placeholder has
									// an empty ShortCode, so an empty bank_code resolves to
									// "Select".
									for (int j = 0; j < AppUtils.allbanklistaeps.size(); j++) {
										BankBean bb = AppUtils.allbanklistaeps.get(j);
										if (bb.getShortCode().trim().equalsIgnoreCase(bank_code)) {
											bankname = "" + bb.getBankName();
											break;
										}
									}
									String name = jsonobject.getString("name").trim();
									String ifsc = jsonobject.getString("ifsc").trim();
									String account = jsonobject.getString("account").trim();
									String recipient_id = jsonobject.getString("recipient_id").trim();
									ModelAepsBankSettlement mbs = new ModelAepsBankSettlement();
									mbs.setBank_code(bank_code);
									// The status_description slot carries the looked-up bank name,
									// which BankAdaptersettlement shows on its Bank line.
									mbs.setStatus_description(bankname);
									mbs.setName(name);
									mbs.setRejection_reason("");
									mbs.setIfsc(ifsc);
									mbs.setAccount(account);
									mbs.setRecipient_id(recipient_id);
									mbs.setStatus("");
									banklistsettl.add(mbs);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						progressDialog1.dismiss();
						// Both outcomes end here: the dialog if at least one account parsed,
						// otherwise a toast.
						if (banklistsettl.size() > 0) {
							final Dialog rt = new Dialog(contMainabt);
							final Window window = rt.getWindow();
							window.requestFeature(Window.FEATURE_NO_TITLE);
							rt.setContentView(R.layout.aeps_banklistsettle);
							window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
							try {
								window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
								rt.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
							} catch (Exception e) {
							}
							ListView ListViewbank = (ListView)rt.findViewById(R.id.ListViewbank);
							rt.setCancelable(false);
							ImageView imageViewbacklist = (ImageView)rt.findViewById(R.id.imageViewbacklist);
							imageViewbacklist.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									rt.dismiss();
								}
							});
							// usrcode is handed to the adapter because the SendMoney request each
							// row builds needs it.
							BankAdaptersettlement bas = new BankAdaptersettlement(contMainabt, banklistsettl, usrcode);
							ListViewbank.setAdapter(bas);
							bas.notifyDataSetChanged();
							rt.show();
						} else {
							Toast.makeText(AepsDmtValidate.this, "Bank Data Not Available.", Toast.LENGTH_LONG).show();
						}
					}
				}
			};

			public void run() {
				try {
					res = CustomHttpClient.executeHttpGet(parafinal);
				} catch (Exception e) {
					res = "";
					e.printStackTrace();
				}
				Message messgae = Message.obtain();
				messgae.what = 2;
				Bundle b = new Bundle();
				b.putString("text", "done");
				messgae.setData(b);
				grpmessageHandler2.sendMessage(messgae);
			}
		}.start();
	}

	/**
	 * Downloads the bank list, rebuilds the static AppUtils.allbanklistaeps cache with a "Select"
	 * entry first, and fills spinbank when a spinner exists.
	 */
	public class DownloadBanksbb extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			String res = "";
			try {
				String downurl=new String("https://api-host.example/ReCharge/MoneyTransfer.asmx/BankList?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>")
						.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
						.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
						.replaceAll("<imei>",PreferenceManager.getDefaultSharedPreferences(contMainabt).getString("imeiprefrence", "12345678901254"));
				
				// Runs on a background thread. An exception yields an empty string, which
				// onPostExecute reports as an error.
				res = CustomHttpClient.executeHttpGet(downurl).toString();
			} catch (Exception e1) {
				e1.printStackTrace();
				res = "";
			}
			return res;
		}

		@Override
		protected void onPostExecute(String response) {
			// Wrapping the body in brackets lets a single JSON object be read as a one-element
			// array. An empty body becomes "[]", so the loop does not run, the status stays empty,
			// and the final branch shows "Error to get response.".
			String response1 = "[" + response + "]";
			response = response1;
			String RESPONSE_MESAGE="";
			String RESPONSE_DATA="";
			String RESPONSE_STATUS="";
			if (response != null && response.length() > 0) {
				try {
					JSONArray jsonarray = new JSONArray(response);
					for (int i = 0; i < jsonarray.length(); i++) {
						JSONObject jsonobject = jsonarray.getJSONObject(i);
						String Status = jsonobject.getString("Status").trim();
						RESPONSE_STATUS=Status;
						String Message = jsonobject.getString("Message").trim();
						RESPONSE_MESAGE=Message;
						String TransferType = jsonobject.getString("Data").trim();
						RESPONSE_DATA = TransferType;
					}
				} catch (Exception e) {
					Toast.makeText(contMainabt, "Error!!! " + response, Toast.LENGTH_LONG).show();
					RESPONSE_STATUS="";
				}
			} else {
				Toast.makeText(contMainabt, "Error to get response.", Toast.LENGTH_LONG).show();
			}
			// The case-insensitive text "True" is the only status that replaces the cache. A parse
			// failure has already reset the status to empty.
			if (RESPONSE_STATUS.equalsIgnoreCase("True")) {
				try {
					// Index 0 is always the "Select" placeholder, so spinner positions match list
					// indexes and position 0 means no bank chosen. The add-bank check selpos <= 0
					// relies on this.
					AppUtils.allbanklistaeps.clear();
					BankBean bb11=new BankBean();
					bb11.setBankName("Select");
					bb11.setShortCode("");
					AppUtils.allbanklistaeps.add(bb11);
					
					// Data is a JSON string holding the array. A failure partway through keeps the
					// banks added so far and shows the exception message.
					JSONArray jsonarray = new JSONArray(RESPONSE_DATA);
					for (int i = 0; i < jsonarray.length(); i++) {
						JSONObject jsonobject = jsonarray.getJSONObject(i);
						BankBean bb = new BankBean();
						String bankname = jsonobject.getString("BankName").trim();
						String shortcode = jsonobject.getString("ShortCode").trim();
						bb.setBankId(jsonobject.getString("BankId").trim());
						bb.setBankName(bankname);
						bb.setShortCode(shortcode);
						AppUtils.allbanklistaeps.add(bb);
					}
				} catch (Exception e) {
					Toast.makeText(contMainabt, e.getMessage(), Toast.LENGTH_LONG).show();
				}

				try {
					// Wrapped in try because spinbank stays null until an add-bank dialog has been
					// opened.
					BankAdapter adapter = new BankAdapter(contMainabt, R.layout.spinner, AppUtils.allbanklistaeps);
					spinbank.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (RESPONSE_STATUS.equalsIgnoreCase("False")) {
				Toast.makeText(contMainabt, "" + RESPONSE_MESAGE, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(contMainabt, "Error to get response.", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Spinner adapter for the bank cache. The closed spinner uses the spinner layout in black
	 * text, and each drop-down row inflates the spinnertitle layout fresh, without reusing
	 * convertView.
	 */
	public class BankAdapter extends ArrayAdapter<BankBean> {
	    private List<BankBean> data;
	    private Context activity;
	    LayoutInflater inflater;
	    public BankAdapter(Context context, int resourceId,
	            List<BankBean> values) {
	        super(context, resourceId, values);
	        this.activity = context;
	        this.data = values;
	        inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }
	 
	    @Override
	    public View getDropDownView(int position, View convertView, ViewGroup parent) {
	        return getCustomView(position, convertView, parent);
	    }
	 
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        // super.getView binds the row from the item's toString(), so the text is replaced here
	        // with getBankName().
	        TextView row = (TextView) super.getView(position, convertView, parent);
	    	row.setTextColor(Color.parseColor("#000000"));
	        row.setText(data.get(position).getBankName());
	        return row;
	    }
	 
	    public View getCustomView(int position, View convertView, ViewGroup parent)
	    {
	     	View view = inflater.inflate(R.layout.spinnertitle, parent, false);
	     	
	     	BankBean bb = data.get(position);
	     	String hdnm = bb.getBankName();
	     	TextView row = (TextView) view.findViewById(R.id.spinnerTargetttl);
	     	row.setText(hdnm);

	        return view;
	     }
	}
	
	
	/**
	 * Renders one row per onboarded user and shows only the action buttons that fit the row's user
	 * code and service status. Each button's handler reads the row's model directly.
	 */
	public class TansAdapterAEPS extends BaseAdapter {

		private Context context;
		private List<ModelAEPSonboarduser> detaillist2;
		private LayoutInflater inflater = null;

		public TansAdapterAEPS(Context homeScreenActivity, List<ModelAEPSonboarduser> detaillist) {
			this.context = homeScreenActivity;
			this.detaillist2 = detaillist;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return detaillist2.size();
		}

		public Object getItem(int position) {
			// Returns the index itself, not the model. Code that needs the model reads it from
			// detaillist2.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Standard view-holder reuse: lookups happen once per inflated row, and recycled rows
			// come back with their holder in the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aepsonboarduser_row, parent, false);
				holder = new ViewHolder();
				holder.txtmobileno = (TextView) convertView.findViewById(R.id.txtmobileno);
				holder.txtotpstatus = (TextView) convertView.findViewById(R.id.txtotpstatus);
				holder.txtuserstatus = (TextView) convertView.findViewById(R.id.txtuserstatus);
				holder.txtusercode = (TextView) convertView.findViewById(R.id.txtusercode);
				holder.txtservicestatus = (TextView) convertView.findViewById(R.id.txtservicestatus);

				holder.btnonboarduser = (Button) convertView.findViewById(R.id.btnonboarduser);
				holder.btnactiveservice = (Button) convertView.findViewById(R.id.btnactiveservice);
				holder.btncheckstatus = (Button) convertView.findViewById(R.id.btncheckstatus);
				holder.btnwithdrawmoney = (Button) convertView.findViewById(R.id.btnwithdrawmoney);

				holder.btnshowbank = (Button) convertView.findViewById(R.id.btnshowbank);
				holder.btnaddbank = (Button) convertView.findViewById(R.id.btnaddbank);
				holder.btnbankactive = (Button) convertView.findViewById(R.id.btnbankactive);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ModelAEPSonboarduser mlt = detaillist2.get(position);

			holder.txtmobileno.setText("Mobile No: " +mlt.getMobileNo());
			holder.txtotpstatus.setText("OTP Status: " +mlt.getOtpStatus());
			String usercode=mlt.getUserCode().trim();
			String userstatus=mlt.getUserStatus().trim();
			String servicestatus=mlt.getServiceStatus().trim();
			holder.txtusercode.setText("User Code: " +  usercode);
			holder.txtuserstatus.setText("User Status: " + userstatus);
			holder.txtservicestatus.setText("Service Status: " + servicestatus);



			// A user code of 4 characters or fewer, empty included, is treated as not onboarded,
			// and only the onboard button is shown.
			if(usercode.length()<=4){
				holder.btnonboarduser.setVisibility(View.VISIBLE);
				holder.btnactiveservice.setVisibility(View.GONE);
				holder.btncheckstatus.setVisibility(View.GONE);
				holder.btnwithdrawmoney.setVisibility(View.GONE);
				holder.btnshowbank.setVisibility(View.GONE);
				holder.btnaddbank.setVisibility(View.GONE);
				holder.btnbankactive.setVisibility(View.GONE);
			}else{
				// Every button is hidden first because a recycled row may still show the buttons
				// of an earlier account.
				holder.btnonboarduser.setVisibility(View.GONE);
				holder.btnactiveservice.setVisibility(View.GONE);
				holder.btncheckstatus.setVisibility(View.GONE);
				holder.btnwithdrawmoney.setVisibility(View.GONE);
				holder.btnshowbank.setVisibility(View.GONE);
				holder.btnaddbank.setVisibility(View.GONE);
				holder.btnbankactive.setVisibility(View.GONE);
				// A substring match on the lowercased status. For example, "Activated" lowercases
				// to "activated" and shows withdraw, show bank, add bank and bank-activate. Any
				// status text containing "activated" takes this branch.
				if(servicestatus.toLowerCase().contains("activated")){
					holder.btnactiveservice.setVisibility(View.GONE);
					holder.btncheckstatus.setVisibility(View.GONE);
					holder.btnwithdrawmoney.setVisibility(View.VISIBLE);
					holder.btnshowbank.setVisibility(View.VISIBLE);
					holder.btnaddbank.setVisibility(View.VISIBLE);
					holder.btnbankactive.setVisibility(View.VISIBLE);
					
				}else if(servicestatus.toLowerCase().contains("pending")){
					holder.btnactiveservice.setVisibility(View.GONE);
					holder.btncheckstatus.setVisibility(View.VISIBLE);
					holder.btnwithdrawmoney.setVisibility(View.GONE);
					holder.btnshowbank.setVisibility(View.GONE);
					holder.btnaddbank.setVisibility(View.GONE);
					holder.btnbankactive.setVisibility(View.GONE);
				}else{
					holder.btnactiveservice.setVisibility(View.VISIBLE);
					holder.btncheckstatus.setVisibility(View.GONE);
					holder.btnwithdrawmoney.setVisibility(View.GONE);
					holder.btnshowbank.setVisibility(View.GONE);
					holder.btnaddbank.setVisibility(View.GONE);
					holder.btnbankactive.setVisibility(View.GONE);
				}
			}
			
			
			// Listeners are set again on every bind so that they capture this row's model, not the
			// one a recycled view last showed.
			holder.btnshowbank.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String usercode = mlt.getUserCode();
					String downurl=new String("https://api-host.example/ReCharge/Ekoaeps.asmx/ViewSettelmentBank?MobileNo=<mob>&PinNo=<pin>&UserCode=<usrcd>&ApiAuthKey=<imei>")
							.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
							.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
							.replaceAll("<usrcd>",  usercode)
							.replaceAll("<imei>",PreferenceManager.getDefaultSharedPreferences(AepsDmtValidate.this).getString("imeiprefrence", "12345678901254"));
					
					try {
						// Runs the lookup, and also the dialog it opens on success, with this
						// row's user code.
						doRequestListBank(downurl,usercode);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			


			holder.btnaddbank.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String usercode = mlt.getUserCode();
					// Opens the add-settlement-bank form. Assigning spinbank here points the bank
					// download and the search dialog at this form's spinner.
					final Dialog rt = new Dialog(contMainabt);
					final Window window = rt.getWindow();
					window.requestFeature(Window.FEATURE_NO_TITLE);
					rt.setContentView(R.layout.aeps_addbank);
					window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
					try {
						window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						rt.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
					} catch (Exception e) {
					}
					spinbank= (Spinner)rt.findViewById(R.id.spinbank);
					ImageView imagesearchspinnerbb= (ImageView)rt.findViewById(R.id.imagesearchspinnerbb);
					EditText edttxtaccno=(EditText)rt.findViewById(R.id.edttxtaccno);
					EditText edttxtifscno=(EditText)rt.findViewById(R.id.edttxtifscno);
					Button btnaddbank = (Button)rt.findViewById(R.id.btnaddbank);
					rt.setCancelable(false);
					ImageView imageViewbackadd = (ImageView)rt.findViewById(R.id.imageViewbackadd);
					imageViewbackadd.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							rt.dismiss();
						}
					});
					
					btnaddbank.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							String accno=edttxtaccno.getText().toString().trim();
							String ifsccode=edttxtifscno.getText().toString().trim();
							
							// Account number and the code typed in the second field must each be
							// longer than 4 characters once trimmed. For example, "1234" is
							// rejected.
							if(accno.length()<=4){
								Toast.makeText(contMainabt, "Invalid Account Number.", Toast.LENGTH_SHORT).show();
								return;
							}
							if(ifsccode.length()<=4){
								Toast.makeText(contMainabt, "Invalid IFSC Code.", Toast.LENGTH_SHORT).show();
								return;
							}
							// Rejects position 0, the "Select" placeholder, and -1, which is what
							// getSelectedItemPosition returns when there is no selection, for
							// example when the adapter is empty.
							int selpos=spinbank.getSelectedItemPosition();
							if(selpos<=0){
								Toast.makeText(contMainabt, "Please Select Proper Bank.", Toast.LENGTH_SHORT).show();
								return;
							}
							
							// The spinner's adapter wraps this same cache list, so its position
							// indexes the cache directly.
							BankBean bbn= AppUtils.allbanklistaeps.get(selpos);
							String id=bbn.getBankId().trim();
							// Account and code values are URL-encoded. The bank id, user code and
							// credentials go into the URL as they are.
							String downurl=new String("https://api-host.example/ReCharge/Ekoaeps.asmx/AddSettelmentBank?MobileNo=<mob>&PinNo=<pin>&UserCode=<usrcd>&BankId=<bkid>&ApiAuthKey=<imei>&IFSC=<ifcd>&AccountNumber=<accno>")
									.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
									.replaceAll("<bkid>",  id)
									.replaceAll("<accno>", URLEncoder.encode(accno))
									.replaceAll("<ifcd>", URLEncoder.encode(ifsccode))
									.replaceAll("<usrcd>",  usercode)
									.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
									.replaceAll("<imei>",PreferenceManager.getDefaultSharedPreferences(AepsDmtValidate.this).getString("imeiprefrence", "12345678901254"));
							
							// The form closes before the request starts, and the outcome arrives
							// as the toast from methodAddBank.
							rt.dismiss();
							methodAddBank(downurl);
						}
					});
					
					imagesearchspinnerbb.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The search dialog opens only when banks are cached. Otherwise the
							// tap does nothing.
							if(AppUtils.allbanklistaeps.size()>0){
								final Dialog viewDialog11 = new Dialog(contMainabt);
								final Window window = viewDialog11.getWindow();
								window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
								viewDialog11.requestWindowFeature(Window.FEATURE_NO_TITLE);
								LayoutInflater li = (LayoutInflater) contMainabt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        	    		View customView=li.inflate(R.layout.contactsearchh, null);
								
								
								viewDialog11.setContentView(customView);
								window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
								try {
									window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
									viewDialog11.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
								} catch (Exception e) {
								}

								viewDialog11.show();
								final ListView ListView01 = (ListView)customView.findViewById(R.id.ListView01);
								EditText EditText01 = (EditText)customView.findViewById(R.id.EditText01);
								// The same static list is passed twice. translst11 is what the
								// adapter displays and the filter replaces, and translst1122 stays
								// the source it filters from.
								final BankAdapterlstbb fbb=new BankAdapterlstbb(contMainabt, AppUtils.allbanklistaeps, AppUtils.allbanklistaeps, viewDialog11);
								ListView01.setAdapter(fbb);
								ListView01.setTextFilterEnabled(true);
								fbb.notifyDataSetChanged();
												
								EditText01.addTextChangedListener(new TextWatcher() {
									@Override
									public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
										// Each keystroke starts a filter pass, and the adapter's
										// shown list is replaced when the results are published.
										fbb.getFilter().filter(s); 
									}
									@Override
									public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {}
									@Override
									public void afterTextChanged(Editable editable) {}
								});
							}
						}
					});
					// The dialog is shown first. The spinner is then filled from the cache, or the
					// download is started, and its onPostExecute fills this spinner once banks
					// arrive.
					rt.show();
					int sz=AppUtils.allbanklistaeps.size();
					if(sz>0){
						System.out.println("AppUtils.allbanklistaeps.size()==" + sz);
						BankAdapter adapter = new BankAdapter(contMainabt, R.layout.spinner,AppUtils.allbanklistaeps);
						spinbank.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}else{
						loadBanks();
					}
				}
			});
			// Stores the account's mobile and user code for AepsDmtWithdrawMoney, which reads them
			// from preferences, then closes this screen and opens it.
			holder.btnwithdrawmoney.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					String mobile = mlt.getMobileNo();
					String usercode = mlt.getUserCode();
					SharedPreferences sp = PreferenceManager
							.getDefaultSharedPreferences(contMainabt);
					SharedPreferences.Editor spe =sp.edit();
					spe.putString("aepsvalimob", mobile);
					spe.putString("aepsusercode", usercode);
					spe.apply();

					finish();
					Intent inte = new Intent(AepsDmtValidate.this, AepsDmtWithdrawMoney.class);
					startActivity(inte);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
					
				}
			});

			// Stores only the mobile number, which AepsDmtOnboard reads from preferences, then
			// closes this screen and opens it.
			holder.btnonboarduser.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					String mobile = mlt.getMobileNo();
					SharedPreferences sp = PreferenceManager
							.getDefaultSharedPreferences(contMainabt);
					SharedPreferences.Editor spe =sp.edit();
					spe.putString("aepsvalimob", mobile);
					spe.apply();

					finish();
					Intent inte = new Intent(AepsDmtValidate.this, AepsDmtOnboard.class);
					startActivity(inte);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
			});

			holder.btnactiveservice.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					String usrmob=mlt.getMobileNo();
					String usrcode=mlt.getUserCode();
					String aepsid=mlt.getId();
					// Passes the mobile number, user code and record id that the activation
					// request sends.
					openDialogAciveService(usrmob,usrcode,aepsid);

				}
			});
			holder.btnbankactive.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					String usrmob=mlt.getMobileNo();
					String usrcode=mlt.getUserCode();
					String aepsid=mlt.getId();
					// Same inputs as service activation, but this opens the bank-activation form.
					openDialogBankActiveService(usrmob,usrcode,aepsid);

				}
			});
			holder.btncheckstatus.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					String usrmob=mlt.getMobileNo();
					String usrcode=mlt.getUserCode();
					String aepsid=mlt.getId();
					// The status check reloads the list afterwards, so this row's buttons update
					// if the status has changed.
					checkStatusActive(usrmob,usrcode,aepsid);

				}
			});

			return convertView;
		}

		/**
		 * Caches the row's text views and buttons so getView does not look them up again on
		 * recycled rows.
		 */
		public class ViewHolder {
			public TextView txtmobileno, txtotpstatus, txtuserstatus, txtusercode, txtservicestatus;
			public Button btnonboarduser, btnactiveservice, btncheckstatus, btnwithdrawmoney,btnshowbank,btnaddbank,btnbankactive;
		}
	}
	
	
	
	/**
	 * Renders a payout charge slab: minimum and maximum amount plus one Charges column. The fourth
	 * and fifth columns are hidden.
	 */
	public class chargesAdapterAEPS extends BaseAdapter {
		private Context context;
		private List<AepsCommissionBean> detaillist2;
		private LayoutInflater inflater = null;

		public chargesAdapterAEPS(Context homeScreenActivity, List<AepsCommissionBean> detaillist) {
			this.context = homeScreenActivity;
			this.detaillist2 = detaillist;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return detaillist2.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.activity_aepscommrow, parent, false);
				holder = new ViewHolder();
				holder.txtcol1 = (TextView) convertView.findViewById(R.id.txtcol1);
				holder.txtcol2 = (TextView) convertView.findViewById(R.id.txtcol2);
				holder.txtcol3 = (TextView) convertView.findViewById(R.id.txtcol3);
				holder.txtcol4 = (TextView) convertView.findViewById(R.id.txtcol4);
				holder.txtcol5 = (TextView) convertView.findViewById(R.id.txtcol5);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AepsCommissionBean mlt = detaillist2.get(position);
			holder.txtcol1.setText("Min Amount\n \u20b9 " +mlt.getMinAmount());
			holder.txtcol2.setText("Max Amount\n \u20b9 " +mlt.getMaxAmount());
			holder.txtcol4.setVisibility(View.GONE);
			holder.txtcol5.setVisibility(View.GONE);
			String calctype = mlt.getCalculateType().trim();

			// "Flate" shows a rupee amount. Any other type shows a percentage, for example "1.5"
			// becomes "Charges\n1.5 %".
			if(calctype.equalsIgnoreCase("Flate")){
				holder.txtcol3.setText("Charges\n \u20b9 " + mlt.getMdsCreditAmount());
			}else{
				holder.txtcol3.setText("Charges\n" + mlt.getMdsCreditAmount()+" %");
			}
			return convertView;
		}

		public class ViewHolder {
			public TextView  txtcol1, txtcol2, txtcol3, txtcol4, txtcol5;
		}
	}



	
	/**
	 * Renders commission slabs and picks the visible commission columns from the ut_type stored in
	 * preferences.
	 */
	public class slabAdapterAEPS extends BaseAdapter {
		private Context context;
		private List<AepsCommissionBean> detaillist2;
		private LayoutInflater inflater = null;

		public slabAdapterAEPS(Context homeScreenActivity, List<AepsCommissionBean> detaillist) {
			this.context = homeScreenActivity;
			this.detaillist2 = detaillist;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return detaillist2.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.activity_aepscommrow, parent, false);
				holder = new ViewHolder();
				holder.txtcol1 = (TextView) convertView.findViewById(R.id.txtcol1);
				holder.txtcol2 = (TextView) convertView.findViewById(R.id.txtcol2);
				holder.txtcol3 = (TextView) convertView.findViewById(R.id.txtcol3);
				holder.txtcol4 = (TextView) convertView.findViewById(R.id.txtcol4);
				holder.txtcol5 = (TextView) convertView.findViewById(R.id.txtcol5);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AepsCommissionBean mlt = detaillist2.get(position);
			holder.txtcol1.setText("Min Amount\n \u20b9 " +mlt.getMinAmount());
			holder.txtcol2.setText("Max Amount\n \u20b9 " +mlt.getMaxAmount());
			String calctype = mlt.getCalculateType().trim();


			// Read from preferences on every row bind, not once per adapter.
			String ut_typecm=PreferenceManager.getDefaultSharedPreferences(context).getString("ut_type","");
			// Dealer or user sees only the dealer column. Distributor sees the distributor and
			// dealer columns. Any other type, including admin, fos or an empty value, sees all
			// three.
			if(ut_typecm.toLowerCase().equalsIgnoreCase("dealer") || ut_typecm.toLowerCase().equalsIgnoreCase("user")){
				holder.txtcol3.setVisibility(View.GONE);
				holder.txtcol4.setVisibility(View.GONE);
				holder.txtcol5.setVisibility(View.VISIBLE);
				// As in the charges list, "Flate" means a rupee amount and any other type a
				// percentage.
				if(calctype.equalsIgnoreCase("Flate")){
					holder.txtcol5.setText("Dealer\n \u20b9 " + mlt.getDealerCreditAmount());
				}else{
					holder.txtcol5.setText("Dealer\n" + mlt.getDealerCreditAmount()+" %");
				}
			}else if(ut_typecm.toLowerCase().equalsIgnoreCase("distributor")){
				holder.txtcol3.setVisibility(View.GONE);
				holder.txtcol4.setVisibility(View.VISIBLE);
				holder.txtcol5.setVisibility(View.VISIBLE);

				if(calctype.equalsIgnoreCase("Flate")){
					holder.txtcol4.setText("Distributor\n \u20b9 " + mlt.getDistCreditAmount());
					holder.txtcol5.setText("Dealer\n \u20b9 " + mlt.getDealerCreditAmount());
				}else{
					holder.txtcol4.setText("Distributor\n" + mlt.getDistCreditAmount()+" %");
					holder.txtcol5.setText("Dealer\n" + mlt.getDealerCreditAmount()+" %");
				}

			}else{
				holder.txtcol3.setVisibility(View.VISIBLE);
				holder.txtcol4.setVisibility(View.VISIBLE);
				holder.txtcol5.setVisibility(View.VISIBLE);

				if(calctype.equalsIgnoreCase("Flate")){
					holder.txtcol3.setText("Mstr Dist\n \u20b9 " + mlt.getMdsCreditAmount());
					holder.txtcol4.setText("Distributor\n \u20b9 " + mlt.getDistCreditAmount());
					holder.txtcol5.setText("Dealer\n \u20b9 " + mlt.getDealerCreditAmount());
				}else{
					holder.txtcol3.setText("Mstr Dist\n" + mlt.getMdsCreditAmount()+" %");
					holder.txtcol4.setText("Distributor\n" + mlt.getDistCreditAmount()+" %");
					holder.txtcol5.setText("Dealer\n" + mlt.getDealerCreditAmount()+" %");
				}


			}
			
			return convertView;
		}

		public class ViewHolder {
			public TextView  txtcol1, txtcol2, txtcol3, txtcol4, txtcol5;
		}
	}


	
	/**
	 * Searchable bank list shown in a dialog. Tapping a name selects the matching bank in spinbank
	 * and closes the dialog.
	 */
	public class BankAdapterlstbb extends BaseAdapter {
		private Context context;
		private List<BankBean> translst11,translst1122;
		private LayoutInflater inflater = null;
		/**
		 * Reassigned on every getView, so it only refers to the row being bound at that moment.
		 */
		private ViewHolder holder;
		private Dialog viewDialog11;
		public BankAdapterlstbb(Context homeScreenActivity, List<BankBean> translst, List<BankBean> allbanklistaeps2, Dialog viewDialog11) {
			this.context = homeScreenActivity;
			this.translst11 = translst;
			this.translst1122 = allbanklistaeps2;
			this.viewDialog11 = viewDialog11;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return translst11.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.spinnertitle, parent, false);
				holder = new ViewHolder();
				holder.row00 = (TextView) convertView.findViewById(R.id.spinnerTargetttl);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final BankBean bb = translst11.get(position);

			String stringtt=bb.getBankName();
			holder.row00.setText(stringtt);
			// The filtered position does not match the spinner's position, so the tap looks the
			// bank up by name in the full cache instead.
			holder.row00.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						String ttl = bb.getBankName();
						for (int i = 0; i < AppUtils.allbanklistaeps.size(); i++) {
							BankBean bb = AppUtils.allbanklistaeps.get(i);
							// Matching is by name, ignoring case, and the loop does not stop at a
							// match. If two cached names match, the selection ends on the later
							// index.
							if(bb.getBankName().equalsIgnoreCase(ttl)){
								
								viewDialog11.dismiss();
								spinbank.setSelection(i);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
							
			return convertView;
		}
		
		public class ViewHolder {
			public TextView  row00;
		}
		
		/**
		 * Created on first use and then reused, so every keystroke goes through the same filter
		 * instance.
		 */
		private Filter fRecords;
		public android.widget.Filter getFilter() {
			if (fRecords == null) 
				fRecords = new RecordFilter();
				
			return fRecords; 
		}
		
		
		/**
		 * Filters on bank name by case-insensitive substring, always against the full list kept in
		 * translst1122.
		 */
		private class RecordFilter extends android.widget.Filter {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				System.out.println("filter text====" + constraint);
				// Both sides are upper-cased. For example, "ank" matches every name containing
				// "BANK". An empty or null constraint restores the full list.
				if (constraint != null && constraint.length() != 0) {
					List<BankBean> filterList = new ArrayList<BankBean>();
					for (int i = 0; i < translst1122.size(); i++) {
						if ((translst1122.get(i).getBankName().toUpperCase()).contains(constraint.toString().toUpperCase())) {
							filterList.add(translst1122.get(i));
						}
					}
					results.count = filterList.size();
					results.values = filterList;
				} else {
					
					System.out.println("---------No need for filter--------");
					results.count = translst1122.size();
					results.values = translst1122;
				}
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint,FilterResults results) {
				// Both branches do the same thing. Zero matches replaces the shown list with an
				// empty one, so nothing is listed.
				if (results.count == 0) {
					System.out.println("if results.count == 0");
					translst11 = (List<BankBean>) results.values;
					notifyDataSetChanged();
				} else {
					System.out.println("else results.count == 0");
					translst11 = (List<BankBean>) results.values;
					notifyDataSetChanged();
				}
			}
		}
	}
	
	
	/**
	 * Lists one user's settlement accounts. Each row opens a form that can quote payout charges or
	 * send money to that account.
	 */
	public class BankAdaptersettlement extends BaseAdapter {

		private Context context;
		private String usrcode;
		private List<ModelAepsBankSettlement> detaillist2;
		private LayoutInflater inflater = null;

		public BankAdaptersettlement(Context homeScreenActivity, List<ModelAepsBankSettlement> detaillist,String usrcode) {
			this.context = homeScreenActivity;
			this.detaillist2 = detaillist;
			this.usrcode=usrcode;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return detaillist2.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aepsbank_row, parent, false);
				holder = new ViewHolder();
				holder.txtrecnameid = (TextView) convertView.findViewById(R.id.txtrecnameid);
				holder.txtbankname = (TextView) convertView.findViewById(R.id.txtbankname);
				holder.txtbanknameaccno = (TextView) convertView.findViewById(R.id.txtbanknameaccno);
				holder.txtbankifsc = (TextView) convertView.findViewById(R.id.txtbankifsc);
				holder.btntfrmoney = (Button) convertView.findViewById(R.id.btntfrmoney);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ModelAepsBankSettlement mlt = detaillist2.get(position);

			String accno = mlt.getAccount().trim();
			// The Bank line combines the account holder name with status_description, which
			// doRequestListBank filled with the looked-up bank name.
			String bankname = mlt.getName().trim();
			String accstatus = mlt.getStatus_description().trim();
			String recid = mlt.getRecipient_id().trim();
			
			holder.txtrecnameid.setText("Name: "+bankname +" - "+recid);
			holder.txtbankname.setText("Bank: "+bankname+" - " + accstatus);
			holder.txtbanknameaccno.setText("Account No: "+accno);
			holder.txtbankifsc.setText("IFSC Code: "+mlt.getIfsc().trim());
			holder.btntfrmoney.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Transfer form for this row's account. It cannot be cancelled by touch and
					// closes through its back image or after a send.
					final Dialog rt = new Dialog(contMainabt);
					final Window window = rt.getWindow();
					window.requestFeature(Window.FEATURE_NO_TITLE);
					rt.setContentView(R.layout.aeps_seetlebanktransfer);
					window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
					try {
						window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					    rt.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
					} catch (Exception e) {
					}
					

					Spinner spinpaymentmode = (Spinner)rt.findViewById(R.id.spinpaymentmode);
					EditText edttxtamount = (EditText)rt.findViewById(R.id.edttxtamount);
					EditText edttxtpinno = (EditText)rt.findViewById(R.id.edttxtpinno);
					Button btnpayoutcharge = (Button)rt.findViewById(R.id.btnpayoutcharge);
					
					
					rt.setCancelable(false);
					Button btntfrmoneyrfnd = (Button)rt.findViewById(R.id.btntfrmoney44);

					btnpayoutcharge.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							String amount=edttxtamount.getText().toString().trim();
							
							// An empty amount is rejected first. A text that fails to parse leaves
							// amt at 0, so for example "abc" is rejected by the next check, as are
							// "0" and "-5".
							if(amount.length()<=0){
								Toast.makeText(contMainabt, "Invalid Amount.", Toast.LENGTH_SHORT).show();
								return;
							}
							double amt=0;
							try {
								amt=Double.parseDouble(amount);
							} catch (Exception e) {
							}
							if(amt<=0){
								Toast.makeText(contMainabt, "Invalid Amount.", Toast.LENGTH_SHORT).show();
								return;
							}

							// Only the amount is URL-encoded. The quote depends on the amount, not
							// on the account.
							String fnlurl = new String("https://api-host.example/ReCharge/MinksPayoutAPI.asmx/PayoutCharges?MobileNo=<mob>&PinNo=<pin>&Amount=<amnt>&ApiAuthKey=<imei>")
									.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
									.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
									.replaceAll("<amnt>", URLEncoder.encode(amount))
									.replaceAll("<imei>",PreferenceManager.getDefaultSharedPreferences(AepsDmtValidate.this).getString("imeiprefrence", "12345678901254"));
							

							progressDialog1.show();
							new Thread() {
								String res = "";
								private Handler grpmessageHandler2 = new Handler() {
									@Override
									public void handleMessage(Message grpmsg2) {
										super.handleMessage(grpmsg2);
										if (grpmsg2.what == 2) {
											progressDialog1.dismiss();
											String msg="";
											if (res != null && !res.equals("")) {
												try {
													JSONObject jso=new JSONObject(res);
													// Data holds a JSON string whose Message is the text
													// shown. If parsing fails, the raw response is shown
													// instead, and an empty response opens the dialog
													// with no text.
													String dataaray=jso.getString("Data").trim();
													JSONObject jso2=new JSONObject(dataaray);
													msg=jso2.getString("Message").trim();
												} catch (Exception e) {
													msg=res;
												}
											}
											// The quote appears in an info dialog, and the
											// transfer form stays open behind it.
											getInfoDialog(msg);
										}
									}
								};

								public void run() {
									try {
										res = CustomHttpClient.executeHttpGet(fnlurl);
									} catch (Exception e) {
										res = "";
										e.printStackTrace();
									}
									Message messgae = Message.obtain();
									messgae.what = 2;
									Bundle b = new Bundle();
									b.putString("text", "done");
									messgae.setData(b);
									grpmessageHandler2.sendMessage(messgae);
								}
							}.start();

						}
					});

					btntfrmoneyrfnd.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The payment mode is whatever the spinner currently shows. Its
							// entries come from the layout.
							String payoutchargetype=spinpaymentmode.getSelectedItem().toString();
							String amount=edttxtamount.getText().toString().trim();
							String pinno=edttxtpinno.getText().toString().trim();
							
							
							if(amount.length()<=0){
								Toast.makeText(contMainabt, "Invalid Amount.", Toast.LENGTH_SHORT).show();
								return;
							}
							double amt=0;
							try {
								amt=Double.parseDouble(amount);
							} catch (Exception e) {
							}
							if(amt<=0){
								Toast.makeText(contMainabt, "Invalid Amount.", Toast.LENGTH_SHORT).show();
								return;
							}
							
							// The typed PIN must equal the login PIN loaded into AppUtils, and no
							// request is sent otherwise.
							if(!pinno.equals(AppUtils.RECHARGE_REQUEST_PIN)){
								Toast.makeText(contMainabt, "Invalid PIN.", Toast.LENGTH_SHORT).show();
								return;
							}

							String account=mlt.getAccount().trim();
							String name=mlt.getName().trim();
							String recipient_id=mlt.getRecipient_id().trim();
							String ifsc=mlt.getIfsc().trim();
							// Each value taken from the account, form or user code is URL-encoded.
							// Only the login mobile, PIN and auth value go in as they are.
							String fnlurl = new String("https://api-host.example/ReCharge/Ekoaeps.asmx/SendMoney?MobileNo=<mob>&PinNo=<pin>&recipient_id=<rcid>&name=<nm>&ApiAuthKey=<imei>&account=<acc>&ifsc=<ifc>&Amount=<amt>&paymentMode=<pymd>&UserCode=<usrcd>")
									.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
									.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
									.replaceAll("<rcid>", URLEncoder.encode(recipient_id))
									.replaceAll("<nm>", URLEncoder.encode(name))
									.replaceAll("<acc>", URLEncoder.encode(account))
									.replaceAll("<ifc>", URLEncoder.encode(ifsc))
									.replaceAll("<amt>", URLEncoder.encode(amount))
									.replaceAll("<pymd>", URLEncoder.encode(payoutchargetype))
									.replaceAll("<usrcd>", URLEncoder.encode(usrcode))
									.replaceAll("<imei>",PreferenceManager.getDefaultSharedPreferences(AepsDmtValidate.this).getString("imeiprefrence", "12345678901254"));
							

							// The form closes before the request, and the result arrives only as a
							// toast. The account list is not reloaded.
							rt.dismiss();
							progressDialog1.show();
							new Thread() {
								String res = "";
								private Handler grpmessageHandler2 = new Handler() {
									@Override
									public void handleMessage(Message grpmsg2) {
										super.handleMessage(grpmsg2);
										if (grpmsg2.what == 2) {
											progressDialog1.dismiss();
											String msg="";
											if (res != null && !res.equals("")) {
												try {
													JSONObject jsonobjectgetaamount = new JSONObject(res);
													// Unlike the charge quote, Message sits at the top
													// level of this response. If parsing fails, the raw
													// body is shown.
													msg= jsonobjectgetaamount.getString("Message").trim();
												} catch (Exception e) {
													msg=res;
												}
											}

											Toast.makeText(AepsDmtValidate.this, ""+msg, Toast.LENGTH_LONG).show();
										}
									}
								};

								public void run() {
									try {
										res = CustomHttpClient.executeHttpGet(fnlurl);
									} catch (Exception e) {
										res = "";
										e.printStackTrace();
									}
									Message messgae = Message.obtain();
									messgae.what = 2;
									Bundle b = new Bundle();
									b.putString("text", "done");
									messgae.setData(b);
									grpmessageHandler2.sendMessage(messgae);
								}
							}.start();
						}
					});
					ImageView imageViewbackadd = (ImageView)rt.findViewById(R.id.imageViewbackadd);
					imageViewbackadd.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							rt.dismiss();
						}
					});
					rt.show();
				}
			});
			
			
			return convertView;
		}

		public class ViewHolder {
			public TextView txtrecnameid,txtbankname,txtbanknameaccno,txtbankifsc;
			public Button btntfrmoney;
		}
	}

	/**
	 * Shows a message in a non-cancelable dialog with a scrollable body. OK and Cancel both just
	 * close it.
	 */
	private void getInfoDialog(String msg) {
		final Dialog viewDialog11 = new Dialog(this);
		final Window window = viewDialog11.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		viewDialog11.setContentView(R.layout.customdialog);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		try {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			viewDialog11.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		} catch (Exception e) {
		}
		TextView textViewtitle1=(TextView)viewDialog11.findViewById(R.id.textViewtitle1);
		textViewtitle1.setText("Info");
		TextView textViewmsg1=(TextView)viewDialog11.findViewById(R.id.textViewmsg1);
		textViewmsg1.setText(msg);
		textViewmsg1.setMovementMethod(new ScrollingMovementMethod());
		
		viewDialog11.setCancelable(false);
		Button BTN_OK1 = (Button)viewDialog11.findViewById(R.id.BTN_OK1);
		BTN_OK1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewDialog11.dismiss();
			}
		});
		
		Button BTN_CANCEL1 = (Button)viewDialog11.findViewById(R.id.BTN_CANCEL1);
		BTN_CANCEL1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewDialog11.dismiss();
			}
		});
		
		viewDialog11.show();
				
					
	}
	
	/**
	 * Asks the server for the activation status of one account, shows its Message, and reloads the
	 * onboarded list so the row's buttons follow the result.
	 */
	private void checkStatusActive(String usrmob,String usrcode,String aepsid) {
		try {
			String fnlurl = new String("https://api-host.example/ReCharge/Ekoaeps.asmx/ActiveServiceStatus?MobileNo=<mob>&PinNo=<pin>&MobileNumber=<mobile_validate>&ApiAuthKey=<imei>&AEPSId=<aid>&Usercode=<usrcd>")
					.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
					.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
					.replaceAll("<mobile_validate>",  usrmob)
					.replaceAll("<aid>", aepsid)
					.replaceAll("<usrcd>", usrcode)
					.replaceAll("<imei>",PreferenceManager.getDefaultSharedPreferences(AepsDmtValidate.this).getString("imeiprefrence", "12345678901254"));
			
			progressDialog1.show();
			new Thread() {
				String res = "";
				private Handler grpmessageHandler2 = new Handler() {
					@Override
					public void handleMessage(Message grpmsg2) {
						super.handleMessage(grpmsg2);
						if (grpmsg2.what == 2) {
							String msg="";
							if (res != null && !res.equals("")) {
								try {
									JSONObject jso=new JSONObject(res);
									msg=jso.getString("Message").trim();
								} catch (Exception e) {
									// A body that is not JSON shows the parser's exception
									// message, and an empty response gives an empty toast.
									msg=e.getMessage();
								}
							}
							
							Toast.makeText(AepsDmtValidate.this, msg, Toast.LENGTH_LONG).show();
							try {
								// doRequestList shows the same shared dialog before this dismiss,
								// so the dismiss below hides it while the reload is still in
								// flight. The reload's own handler dismisses it again.
								doRequestList();
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							progressDialog1.dismiss();
						}
					}
				};
				
				public void run() {
					try {
						res = CustomHttpClient.executeHttpGet(fnlurl);
					} catch (Exception e) {
						res = "";
						e.printStackTrace();
					}
					Message messgae = Message.obtain();
					messgae.what = 2;
					Bundle b = new Bundle();
					b.putString("text", "done");
					messgae.setData(b);
					grpmessageHandler2.sendMessage(messgae);
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same form and flow as openDialogAciveService, but the request goes to the BankActiveService
	 * endpoint.
	 */
	private void openDialogBankActiveService(String usrmob,String usrcode,String aepsid) {
		final Dialog rt = new Dialog(contMainabt);
		final Window window = rt.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		rt.setContentView(R.layout.aeps_activeservice);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		
		try {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			rt.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		} catch (Exception e) {
		}
		
		final Spinner spinmodel = (Spinner)rt.findViewById(R.id.spinmodel);
		final EditText txtaepsdeviceno = (EditText)rt.findViewById(R.id.txtaepsdeviceno);
		rt.setCancelable(false);
		Button aepdactive = (Button)rt.findViewById(R.id.aepdactive);
		aepdactive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The model comes from the layout's spinner entries and is not URL-encoded. The
				// device number must be non-empty and is encoded.
				String modelno=spinmodel.getSelectedItem().toString();
				String aepsdeviceno=txtaepsdeviceno.getText().toString().trim();
				if(aepsdeviceno.length()<=0){
					Toast.makeText(contMainabt, "Invalid Device Number", Toast.LENGTH_SHORT).show();
					return;
				}
				
				String fnlurl = new String("https://api-host.example/ReCharge/Ekoaeps.asmx/BankActiveService?MobileNo=<mob>&PinNo=<pin>&MobileNumber=<mobile_validate>&ApiAuthKey=<imei>&AEPSId=<aid>&Usercode=<usrcd>&ModelNo=<mdlno>&devicenumbers=<dvcno>")
						.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
						.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
						.replaceAll("<mobile_validate>", usrmob )
						.replaceAll("<aid>",aepsid)
						.replaceAll("<usrcd>", usrcode )
						.replaceAll("<mdlno>", modelno)
						.replaceAll("<dvcno>", URLEncoder.encode(aepsdeviceno))
						.replaceAll("<imei>",PreferenceManager.getDefaultSharedPreferences(AepsDmtValidate.this).getString("imeiprefrence", "12345678901254"));
				
				// The form closes first, and the result arrives as a toast followed by a list
				// reload.
				rt.dismiss();
				progressDialog1.show();
				new Thread() {
					String res = "";
					private Handler grpmessageHandler2 = new Handler() {
						@Override
						public void handleMessage(Message grpmsg2) {
							super.handleMessage(grpmsg2);
							if (grpmsg2.what == 2) {
								String msg="";
								if (res != null && !res.equals("")) {
									try {
										JSONObject jso=new JSONObject(res);
										msg=jso.getString("Message").trim();
									} catch (Exception e) {
										msg=e.getMessage();
									}
								}
								
								Toast.makeText(AepsDmtValidate.this, msg, Toast.LENGTH_LONG).show();
								try {
									doRequestList();
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								progressDialog1.dismiss();
							}
						}
					};
					
					public void run() {
						try {
							res = CustomHttpClient.executeHttpGet(fnlurl);
						} catch (Exception e) {
							res = "";
							e.printStackTrace();
						}
						Message messgae = Message.obtain();
						messgae.what = 2;
						Bundle b = new Bundle();
						b.putString("text", "done");
						messgae.setData(b);
						grpmessageHandler2.sendMessage(messgae);
					}
				}.start();
				
			}
		});
		
		ImageView imageViewback = (ImageView)rt.findViewById(R.id.imageViewback);
		imageViewback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rt.dismiss();
			}
		});
		rt.show();
		
				
					
	}
	
	/**
	 * Collects a device model and device number, sends the service-activation request for one
	 * account, then reloads the list.
	 */
	private void openDialogAciveService(String usrmob,String usrcode,String aepsid) {
		final Dialog rt = new Dialog(contMainabt);
		final Window window = rt.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		rt.setContentView(R.layout.aeps_activeservice);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		
		try {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			rt.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		} catch (Exception e) {
		}
		
		final Spinner spinmodel = (Spinner)rt.findViewById(R.id.spinmodel);
		final EditText txtaepsdeviceno = (EditText)rt.findViewById(R.id.txtaepsdeviceno);
		rt.setCancelable(false);
		Button aepdactive = (Button)rt.findViewById(R.id.aepdactive);
		aepdactive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String modelno=spinmodel.getSelectedItem().toString();
				String aepsdeviceno=txtaepsdeviceno.getText().toString().trim();
				// Only emptiness is checked. Any non-blank device number is sent.
				if(aepsdeviceno.length()<=0){
					Toast.makeText(contMainabt, "Invalid Device Number", Toast.LENGTH_SHORT).show();
					return;
				}
				
				String fnlurl = new String("https://api-host.example/ReCharge/Ekoaeps.asmx/ActiveService?MobileNo=<mob>&PinNo=<pin>&MobileNumber=<mobile_validate>&ApiAuthKey=<imei>&AEPSId=<aid>&Usercode=<usrcd>&ModelNo=<mdlno>&devicenumbers=<dvcno>")
						.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
						.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
						.replaceAll("<mobile_validate>", usrmob )
						.replaceAll("<aid>",aepsid)
						.replaceAll("<usrcd>", usrcode )
						.replaceAll("<mdlno>", modelno)
						.replaceAll("<dvcno>", URLEncoder.encode(aepsdeviceno))
						.replaceAll("<imei>",PreferenceManager.getDefaultSharedPreferences(AepsDmtValidate.this).getString("imeiprefrence", "12345678901254"));
				
				rt.dismiss();
				progressDialog1.show();
				new Thread() {
					String res = "";
					private Handler grpmessageHandler2 = new Handler() {
						@Override
						public void handleMessage(Message grpmsg2) {
							super.handleMessage(grpmsg2);
							if (grpmsg2.what == 2) {
								String msg="";
								if (res != null && !res.equals("")) {
									try {
										JSONObject jso=new JSONObject(res);
										msg=jso.getString("Message").trim();
									} catch (Exception e) {
										msg=e.getMessage();
									}
								}
								
								Toast.makeText(AepsDmtValidate.this, msg, Toast.LENGTH_LONG).show();
								try {
									doRequestList();
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								progressDialog1.dismiss();
							}
						}
					};
					
					public void run() {
						try {
							res = CustomHttpClient.executeHttpGet(fnlurl);
						} catch (Exception e) {
							res = "";
							e.printStackTrace();
						}
						Message messgae = Message.obtain();
						messgae.what = 2;
						Bundle b = new Bundle();
						b.putString("text", "done");
						messgae.setData(b);
						grpmessageHandler2.sendMessage(messgae);
					}
				}.start();
				
			}
		});
		
		ImageView imageViewback = (ImageView)rt.findViewById(R.id.imageViewback);
		imageViewback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rt.dismiss();
			}
		});
		rt.show();
		
				
					
	}

	/**
	 * Same routing by ut_type as the back image in onCreate. It finishes this screen and starts
	 * the matching home screen instead of returning through the back stack.
	 */
	@Override
	public void onBackPressed() {
		SharedPreferences sp1=PreferenceManager.getDefaultSharedPreferences(this);
		String ut_type=sp1.getString("ut_type", "");
		if(ut_type.toLowerCase().equalsIgnoreCase("dealer") || ut_type.toLowerCase().equalsIgnoreCase("user")){
			finish();
			Intent inte=new Intent(AepsDmtValidate.this, ActivityMainDealer.class);
			startActivity(inte);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			
		}else if(ut_type.toLowerCase().equalsIgnoreCase("fos")){
			finish();
			Intent inte=new Intent(AepsDmtValidate.this, ActivityMainFOS.class);
			startActivity(inte);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

		}else if(ut_type.toLowerCase().equalsIgnoreCase("admin")){
			finish();
			Intent inte=new Intent(AepsDmtValidate.this, ActivityMainAdmin.class);
			startActivity(inte);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

		}else{
			finish();
			Intent inte=new Intent(AepsDmtValidate.this, ActivityMainDistributor.class);
			startActivity(inte);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
	}
	
	/**
	 * Does nothing beyond the superclass call. The list is loaded only in onCreate and after an
	 * action.
	 */
	public void onResume() {
		super.onResume();
		try {
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the stored aepsvalimob number to ValidateAgent. If the server reports that an OTP was
	 * sent, it opens the OTP dialog, and in every case it reloads the onboarded list.
	 */
	private void doRequest() throws Exception {
		progressDialog1.show();
		new Thread() {
			String res = "";
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					if (grpmsg2.what == 2) {
						progressDialog1.dismiss();
						String msg="";
						String mst="";
						if (res != null && res.length() > 0) {
							// Wrapping in brackets lets the single response object be read as a
							// one-element array.
							res = "[" + res + "]";
							try {
								JSONArray jsonarray = new JSONArray(res);
								for (int i = 0; i < jsonarray.length(); i++) {
									JSONObject jsonobject = jsonarray.getJSONObject(i);
									msg = jsonobject.getString("Status").trim();
									mst = jsonobject.getString("Message").trim();
								}
							} catch (Exception e) {
								msg = "";
							}
						}
						// Only the case-insensitive status "True" counts as success. A parse
						// failure empties msg and leads to the "Something wrong..." toast.
						if (msg.equalsIgnoreCase("True")) {
							// Substring test on the lowercased message. Any True reply mentioning
							// "otp has been sent" opens the OTP dialog, and other True replies are
							// only shown as a toast.
							if (mst.toLowerCase().contains("otp has been sent")) {
									openotpdialog();
							}else{
								Toast.makeText(contMainabt, ""+mst, Toast.LENGTH_LONG).show();
							}
						} else  {
							Toast.makeText(contMainabt, "Something wrong..." + mst, Toast.LENGTH_LONG).show();
						}
						
						try {
							// Runs on both success and failure, so a newly validated number shows
							// up in the list.
							doRequestList();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			};

			public void run() {
				try {
					SharedPreferences sp = PreferenceManager
							.getDefaultSharedPreferences(AepsDmtValidate.this);
					// Read here on the worker thread. The proceed button saved it just before
					// calling doRequest.
					String aepsvalimob = sp.getString("aepsvalimob", "");


					String turl = new String("https://api-host.example/ReCharge/Ekoaeps.asmx/ValidateAgent?MobileNo=<mob>&PinNo=<pin>&MobileNumber=<mobile_validate>&ApiAuthKey=<imei>")
					.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
					.replaceAll("<mobile_validate>", aepsvalimob)
					.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
					.replaceAll("<imei>",PreferenceManager.getDefaultSharedPreferences(AepsDmtValidate.this).getString("imeiprefrence", "12345678901254"));

					res = CustomHttpClient.executeHttpGet(turl);
					System.out.println("res==" + res);
				} catch (Exception e) {
					res = "";
					e.printStackTrace();
				}
				System.out.println("res==" + res);
				Message messgae = Message.obtain();
				messgae.what = 2;
				Bundle b = new Bundle();
				b.putString("text", "done");
				messgae.setData(b);
				grpmessageHandler2.sendMessage(messgae);
			}
		}.start();
	}
	
	/**
	 * Builds and shows the OTP entry dialog. Submitting a non-empty OTP sends VerifyAgent for the
	 * stored mobile number, and the dialog closes without waiting for the reply.
	 */
	private void openotpdialog() {
		try {
			// viewDialog112 is null on the first call, and the catch absorbs the resulting
			// exception. Later calls close the previous dialog first.
			viewDialog112.dismiss();
		} catch (Exception e) {

		}
		viewDialog112 = new Dialog(contMainabt);
		final Window window = viewDialog112.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
		final View customView = ((LayoutInflater) contMainabt.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.otp, null);
		viewDialog112.setContentView(customView);
		viewDialog112.setCancelable(false);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		try {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			viewDialog112.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		} catch (Exception e) {
		}
		
		
		viewDialog112.show();
		final EditText edtotp = (EditText)customView.findViewById(R.id.edtotp);
		
		Button btnotpsend = (Button)customView.findViewById(R.id.btnotpsend);
		Button btnotpcancel = (Button)customView.findViewById(R.id.btnotpcancel);
		Button btnotpsendresend = (Button)customView.findViewById(R.id.btnotpsendresend);
		// The resend button is hidden, so a new OTP can only be requested through the proceed
		// button again.
		btnotpsendresend.setVisibility(View.GONE);
		btnotpsend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String otp = edtotp.getText().toString().trim();

				if (otp.length() <= 0) {
					Toast.makeText(contMainabt, "Incorrect OTP.", Toast.LENGTH_LONG).show();
					return;
				}
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(contMainabt);
				String aepsvalimob = sp.getString("aepsvalimob", "");
				// Credentials are reloaded from preferences before the URL is built, so the
				// request uses the stored login values.
				AppUtils.RECHARGE_REQUEST_MOBILENO = sp.getString("username", "");
				AppUtils.RECHARGE_REQUEST_PIN = sp.getString("pin", "");
				
				// Checks the stored number again, since the dialog reads it from preferences and
				// not from the input field.
				if (aepsvalimob.length() != 10) {
					Toast.makeText(contMainabt, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
					return;
				}
				
				String fnlurl = new String("https://api-host.example/ReCharge/Ekoaeps.asmx/VerifyAgent?MobileNo=<mob>&PinNo=<pin>&MobileNumber=<mobile_validate>&Otp=<otp>&ApiAuthKey=<imei>")
						.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
						.replaceAll("<mobile_validate>", aepsvalimob)
						.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
						.replaceAll("<otp>", URLEncoder.encode(otp))
						.replaceAll("<imei>",PreferenceManager.getDefaultSharedPreferences(AepsDmtValidate.this).getString("imeiprefrence", "12345678901254"));
				
				try {
					doRequestOTP(fnlurl);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Closes right after the request starts. doRequestOTP reports the outcome by
				// toast.
				viewDialog112.dismiss();
			}
		});
		btnotpcancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewDialog112.dismiss();
			}
		});
	}

	/**
	 * Sends the OTP verification URL, shows the server message on a True status or a generic error
	 * otherwise, then reloads the onboarded list.
	 */
	private void doRequestOTP(final String parafinal) throws Exception {
		progressDialog1.show();
		new Thread() {
			String res = "";
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					if (grpmsg2.what == 2) {
						progressDialog1.dismiss();
						String msg="";
						String mst="";
						// Wrapping happens before the null check, so res is always at least "[]".
						// An empty response parses to an empty array, leaves msg empty, and ends
						// in "Error to get response.".
						res = "[" + res + "]";
						if (res != null && res.length() > 0) {
							try {
								JSONArray jsonarray = new JSONArray(res);
								for (int i = 0; i < jsonarray.length(); i++) {
									JSONObject jsonobject = jsonarray.getJSONObject(i);
									msg = jsonobject.getString("Status").trim();
									mst = jsonobject.getString("Message").trim();
								}
							} catch (Exception e) {
								// A body that is not JSON shows "Error!!! " with the wrapped text,
								// then also the generic error below, because msg is reset to
								// empty.
								Toast.makeText(contMainabt, "Error!!! " + res, Toast.LENGTH_LONG).show();
								msg="";
								mst="";
							}
						} else {
							Toast.makeText(contMainabt, "Error to get response.", Toast.LENGTH_LONG).show();
						}
						if (msg.equalsIgnoreCase("True")) {
							Toast.makeText(contMainabt, ""+mst, Toast.LENGTH_LONG).show();
						} else  {
							Toast.makeText(contMainabt, "Error to get response.", Toast.LENGTH_LONG).show();
						}
						
						try {
							// The reload runs whatever the result, so a verified account's row
							// changes from onboarding to activation.
							doRequestList();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				}
			};

			public void run() {
				try {
					res = CustomHttpClient.executeHttpGet(parafinal);
				} catch (Exception e) {
					res = "";
					e.printStackTrace();
				}
				System.out.println("res==" + res);
				Message messgae = Message.obtain();
				messgae.what = 2;
				Bundle b = new Bundle();
				b.putString("text", "done");
				messgae.setData(b);
				grpmessageHandler2.sendMessage(messgae);
			}
		}.start();
	}

	/**
	 * Takes the phone number picked under request code 5 and puts its last 10 digits into the
	 * mobile field.
	 */
	public void onActivityResult(int reqCode, int resultCode, Intent data) {

		if (reqCode == 5) {
			if (resultCode == Activity.RESULT_OK) {

				Cursor c = null;
				try {
					Uri contactData = data.getData();
					String phone3 = "";
					String phone1 = "";
					String phone2 = "";

					c = this.getContentResolver().query(contactData,
							new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
							null, null, null);

					// Only the first row of the picked contact is read.
					if (c != null && c.moveToNext()) {
						phone1 = c.getString(0).trim();
						System.out.println("phone1=" + phone1);
						// Strips every non-digit. A number with spaces, a plus sign and a
						// two-digit prefix gives 12 digits, and substring keeps the last 10,
						// dropping the prefix.
						phone2 = phone1.replaceAll("[\\D]", "");
						phone2 = phone2.trim();
						System.out.println("phone2=" + phone2);

						if (phone2.length() >= 10) {
							if (phone2.length() > 10) {
								phone3 = phone2.substring(phone2.length() - 10);
							} else {
								phone3 = phone2;
							}
							dmtedtmobile.setText("" + phone3);
						} else {
							System.out.println("else phone1 length small");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The cursor is closed in finally, so it is released even when reading it
					// throws.
					if (c != null) {
						c.close();
					}
				}
			}
		}
	}
}
