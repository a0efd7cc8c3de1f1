/*
 * Shows today's recharge and AEPS summary for the signed-in account. onCreate binds the views,
 * prepares a loading dialog, puts the stored username, pin and device id into the request URL, and
 * starts GetDashboardDetails. That task fetches the URL on a worker thread. Back on the main
 * thread it parses the Data object and fills the eleven text views, falling back to preset
 * defaults when fields can't be read. The back icon and the system back key both finish this
 * screen and open a home activity chosen by the stored ut_type. The URL and progressDialog1 are
 * set up in onCreate before the task starts, and the task depends on both.
 */
package com.zalnotix.gsrecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

public class DashboardSummary extends Activity {
  private ImageView imageViewback;
  private TextView success,pending,failed,refund,successaeps,
          pendingaeps,failedaeps,refundaeps,commaeps,txtopenbal,txtclosebal;
  /**
   * Request URL with its placeholders already replaced; written in onCreate before the task starts
   * and read by doInBackground on a worker thread.
   */
  private  String dashboardurl="";
  /**
   * The activity itself, kept so the task's toasts have a context.
   */
  private Context contcomlist;
  /**
   * Loading dialog shown in onPreExecute and dismissed at the start of onPostExecute; it is not
   * cancelable, so the user waits until the request returns.
   */
  private Dialog progressDialog1;


  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dashboard_screen);
    contcomlist=this;

    imageViewback = (ImageView) findViewById(R.id.imageViewback);
    success = (TextView) findViewById(R.id.success);
    pending = (TextView) findViewById(R.id.pending);
    failed = (TextView) findViewById(R.id.failed);
    refund = (TextView) findViewById(R.id.refund);
    successaeps = (TextView) findViewById(R.id.successaeps);
    pendingaeps = (TextView) findViewById(R.id.pendingaeps);
    failedaeps = (TextView) findViewById(R.id.failedaeps);
    refundaeps = (TextView) findViewById(R.id.refundaeps);
    commaeps = (TextView) findViewById(R.id.commaeps);
    txtopenbal = (TextView) findViewById(R.id.txtopenbal);
    txtclosebal = (TextView) findViewById(R.id.txtclosebal);



    // A transparent style and window background leave only the inflated loader layout visible.
    progressDialog1=new Dialog(DashboardSummary.this,R.style.TransparentProgressDialogWithPngImage);
    LayoutInflater inflater = LayoutInflater.from(this);

    final View redbirdloader = inflater.inflate(R.layout.remove_border_pdialog, null);
    progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
    progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);

    progressDialog1.setContentView(redbirdloader);

    WindowManager.LayoutParams wmlp = progressDialog1.getWindow().getAttributes();

    // Offsets the dialog vertically by a quarter of the screen height, e.g. 480 px on a display
    // 1920 px tall.
    wmlp.y = (int)getResources().getDisplayMetrics().heightPixels/4;  //y position

    progressDialog1.getWindow().setAttributes(wmlp);
    progressDialog1.setCancelable(false);

    SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(DashboardSummary.this);
    // The credentials go into shared static fields of AppUtils, so other code reading those fields
    // sees the values loaded here; missing preferences give empty strings.
    AppUtils.RECHARGE_REQUEST_MOBILENO=sharedPreferences.getString("username","");
    AppUtils.RECHARGE_REQUEST_PIN=sharedPreferences.getString("pin","");

    // The device id is sent as the ApiAuthKey parameter.
    String deviceid=sharedPreferences.getString("imeiprefrence","12345678901254");
    dashboardurl="https://topup-service.example/ReCharge/AndroidApi.asmx/TodayRechrageSummary?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
    // The <imei> pattern has no regex metacharacters, so replaceAll matches it literally like the
    // plain replace calls.
    dashboardurl=dashboardurl.replace("<mob>",AppUtils.RECHARGE_REQUEST_MOBILENO)
                             .replaceAll("<imei>",deviceid)
                             .replace("<pin>",AppUtils.RECHARGE_REQUEST_PIN);

    GetDashboardDetails getcomlistobj=new GetDashboardDetails();
    // From API 11, execute runs tasks one after another, so the thread pool executor is requested
    // explicitly; older versions use plain execute.
    if(Build.VERSION.SDK_INT>=11)
    {
      getcomlistobj.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    else
    {
      getcomlistobj.execute();

    }


    // Dealer or user go to ActivityMainDealer, admin to ActivityMainAdmin, fos to ActivityMainFOS,
    // and any other value to ActivityMainDistributor, including the empty string read when ut_type
    // is missing. Matching ignores case, so Admin also matches.
    imageViewback.setOnClickListener(new View.OnClickListener()
    {

      public void onClick(View arg0)
      {

        SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(DashboardSummary.this);
        String utype=sharedPreferences.getString("ut_type", "");

        if(utype.toLowerCase().equalsIgnoreCase("dealer")||utype.toLowerCase().equalsIgnoreCase("user"))
        {
          // finish runs before the next screen starts, so this activity does not stay on the back
          // stack.
          finish();
          Intent newint = new Intent(DashboardSummary.this, ActivityMainDealer.class);
          startActivity(newint);
          overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        }
        else if(utype.toLowerCase().equalsIgnoreCase("admin"))
        {
          finish();
          Intent newint = new Intent(DashboardSummary.this, ActivityMainAdmin.class);
          startActivity(newint);
          overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        }
        else if(utype.toLowerCase().equalsIgnoreCase("fos"))
        {
          finish();
          Intent newint = new Intent(DashboardSummary.this, ActivityMainFOS.class);
          startActivity(newint);
          overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        }
        else
        {
          finish();
          Intent newint = new Intent(DashboardSummary.this, ActivityMainDistributor.class);
          startActivity(newint);
          overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        }


      }

    });


  }

  /**
   * Replaces the default back behaviour with the same ut_type routing as the back icon instead of
   * returning to the previous activity.
   */
  public void onBackPressed() {
    SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(DashboardSummary.this);
    String utype=sharedPreferences.getString("ut_type", "");

    if(utype.toLowerCase().equalsIgnoreCase("dealer")||utype.toLowerCase().equalsIgnoreCase("user"))
    {
      finish();
      Intent newint = new Intent(DashboardSummary.this, ActivityMainDealer.class);
      startActivity(newint);
      overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

    }
    else if(utype.toLowerCase().equalsIgnoreCase("admin"))
    {
      finish();
      Intent newint = new Intent(DashboardSummary.this, ActivityMainAdmin.class);
      startActivity(newint);
      overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }
    else if(utype.toLowerCase().equalsIgnoreCase("fos"))
    {
      finish();
      Intent newint = new Intent(DashboardSummary.this, ActivityMainFOS.class);
      startActivity(newint);
      overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }
    else
    {
      finish();
      Intent newint = new Intent(DashboardSummary.this, ActivityMainDistributor.class);
      startActivity(newint);
      overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }
  }

  /**
   * onPreExecute and onPostExecute run on the main thread and touch the dialog and views; only
   * doInBackground runs on a worker.
   */
  private class GetDashboardDetails extends AsyncTask<Void, Void, String> {

    @Override
    protected void onPreExecute()
    {
      super.onPreExecute();
      progressDialog1.show();

    }

    @Override
    protected String doInBackground(Void... params)
    {
      // Any request failure is swallowed and leaves this empty string, which onPostExecute reports
      // as a network error.
      String result="";

      try {

        result=CustomHttpClient.executeHttpGet(dashboardurl);
      }
      catch(Exception ie)
      {
      }


      return result;
    }



    protected void onPostExecute(String reslt)
    {
      // Recharge texts default to empty strings, so they show blank when parsing fails early; the
      // AEPS, commission and balance texts start at zero amounts.
      String successval="";
      String pendingval="";
      String failedval="";
      String refundval="";
      String aepssuccessval="0"+"\n"+"₹ "+"0.0";
      String aepspendingval="0"+"\n"+"₹ "+"0.0";
      String aepsfailedval="0"+"\n"+"₹ "+"0.0";
      String aepsrefundval="0"+"\n"+"₹ "+"0.0";
      String commissionval="₹ 0.0";
      String openbalval="₹ 0.0";
      String closebalval="₹ 0.0";


      // Dismissed before any branch, so the dialog closes on every outcome.
      progressDialog1.dismiss();
      // A reply of two characters or fewer is treated as a network error and no view is updated.
      // Examples are the empty string from a failed request or an empty JSON object {}.
      if(reslt.length()<=2)
      {
        Toast.makeText(contcomlist,"Sorry!! Network Error Please Try Again.",Toast.LENGTH_SHORT).show();
      }
      else
      {
        try {
          JSONObject jsonobj = new JSONObject(reslt);
          // All values come from the nested Data object; if the Data key is missing, the call
          // throws and the catch below handles it.
          jsonobj = jsonobj.getJSONObject("Data");

          Log.e("dashboard","res   "+jsonobj.toString());

          // Each recharge text is the count, a newline and the amount after a rupee sign. replace
          // turns any literal null text into 0, e.g. count null and amount 250 give 0, a newline,
          // then ₹ 250.
          successval = jsonobj.getString("SuccessRechargeCount").replace("null", "0") + "\n" + "₹ " + jsonobj.getString("SuccessAmountTotal").replace("null", "0");

          pendingval = jsonobj.getString("PendingRechargeCount").replace("null", "0") + "\n" + "₹ " + jsonobj.getString("PendingAmountTotal").replace("null", "0");

          failedval = jsonobj.getString("FailRechargeCount").replace("null", "0") + "\n" + "₹ " + jsonobj.getString("FailAmountTotal").replace("null", "0");

          // The refund view is filled from the total count and total amount fields.
          refundval = jsonobj.getString("TotalRechargeCount").replace("null", "0") + "\n" + "₹ " + jsonobj.getString("TotalAmount").replace("null", "0");

          // AEPS, commission and balance values are only shown when all of them could be read
          String newaepssuccessval = jsonobj.getString("AEsuccess").replace("null", "0").replace("|","\n"+"₹ ");

          // AEPS values arrive as count|amount, so the bar becomes a newline plus a rupee sign,
          // e.g. 2|100.0 becomes 2, a newline, then ₹ 100.0.
          String newaepspendingval = jsonobj.getString("AEpending").replace("null", "0").replace("|","\n"+"₹ ");

          String newaepsfailedval = jsonobj.getString("AEfailure").replace("null", "0").replace("|","\n"+"₹ ");

          String newaepsrefundval = jsonobj.getString("AEPSTotal").replace("null", "0").replace("|","\n"+"₹ ");

          String newcommissionval="₹ "+ jsonobj.getString("commissionpayin").replace("null", "0");

          String newopenbalval="₹ "+ jsonobj.getString("OpBal").replace("null", "0");

          String newclosebalval="₹ "+ jsonobj.getString("Closingbalance").replace("null", "0");

          aepssuccessval = newaepssuccessval;
          aepspendingval = newaepspendingval;
          aepsfailedval = newaepsfailedval;
          aepsrefundval = newaepsrefundval;
          commissionval = newcommissionval;
          openbalval = newopenbalval;
          closebalval = newclosebalval;
        }
      catch(Exception ie) {
          // refundval is the last recharge text built. It is still empty only when parsing failed
          // at or before the four recharge fields. A failure in the AEPS, commission or balance
          // fields keeps the recharge values and shows no toast.
          if(refundval.length()==0)
          {
            Toast.makeText(contcomlist,"Sorry!! Unable to read summary. Please Try Again.",Toast.LENGTH_SHORT).show();
          }
        }

        // Views are set whether or not parsing succeeded. After an error they show any recharge
        // values read so far, plus the preset AEPS and balance defaults.
        success.setText(successval);
        pending.setText(pendingval);
        failed.setText(failedval);
        refund.setText(refundval);
        successaeps.setText(aepssuccessval);
        pendingaeps.setText(aepspendingval);
        failedaeps.setText(aepsfailedval);
        refundaeps.setText(aepsrefundval);
        commaeps.setText(commissionval);
        txtopenbal.setText(openbalval);
        txtclosebal.setText(closebalval);
      }
    }

  }




}
