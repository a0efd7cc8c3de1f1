/*
 * Stand-in for in.co.eko.ekopay.EkoPayActivity from Eko's AePS gateway SDK, which drives a
 * biometric fingerprint device (RD service). The SDK is not served by any registry reachable
 * here. This plain activity, built in code, reads the request extras the caller puts
 * (environment, product, secret_key_timestamp, secret_key, developer_key, initiator_id,
 * callback_url, user_code, initiator_logo_url, partner_name, language) and shows them, with the
 * customer's Aadhaar number and the amount to withdraw typed in where the SDK would read the
 * fingerprint; its "Proceed" button answers RESULT_OK with the String extra "result", a JSON text
 * built from them:
 *   {"response_status_id":0,"message":"Transaction successful",
 *    "data":{"tid","user_code","initiator_id","product","environment","partner_name",
 *            "amount","aadhar","bank_ref_num","tx_status":"0"}}
 * Back answers RESULT_CANCELED with no data.
 */
package in.co.eko.ekopay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class EkoPayActivity extends Activity {

    private Bundle request;
    private EditText aadhaar, amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(32, 32, 32, 32);

        TextView text = new TextView(this);
        text.setTextColor(Color.BLACK);
        text.setText("AePS (" + request.getString("environment", "") + ")\n"
                + "Partner: " + request.getString("partner_name", "") + "\n"
                + "Product: " + request.getString("product", "") + "\n"
                + "User code: " + request.getString("user_code", "") + "\n"
                + "Initiator: " + request.getString("initiator_id", ""));
        layout.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        aadhaar = new EditText(this);
        aadhaar.setId(android.R.id.text1);
        aadhaar.setHint("Aadhaar Number");
        aadhaar.setTextColor(Color.BLACK);
        layout.addView(aadhaar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        amount = new EditText(this);
        amount.setId(android.R.id.text2);
        amount.setHint("Amount");
        amount.setTextColor(Color.BLACK);
        layout.addView(amount, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button proceed = new Button(this);
        proceed.setId(android.R.id.button1);
        proceed.setText("Proceed");
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceed();
            }
        });
        layout.addView(proceed, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(layout);
    }

    private void proceed() {
        String result;
        try {
            JSONObject data = new JSONObject();
            data.put("tid", String.valueOf(System.currentTimeMillis()));
            data.put("user_code", request.getString("user_code", ""));
            data.put("initiator_id", request.getString("initiator_id", ""));
            data.put("product", request.getString("product", ""));
            data.put("environment", request.getString("environment", ""));
            data.put("partner_name", request.getString("partner_name", ""));
            data.put("amount", amount.getText().toString().trim());
            data.put("aadhar", aadhaar.getText().toString().trim());
            data.put("bank_ref_num", String.valueOf(System.nanoTime() % 1000000000000L));
            data.put("tx_status", "0");
            JSONObject response = new JSONObject();
            response.put("response_status_id", 0);
            response.put("message", "Transaction successful");
            response.put("data", data);
            result = response.toString();
        } catch (Exception e) {
            result = "";
        }
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
