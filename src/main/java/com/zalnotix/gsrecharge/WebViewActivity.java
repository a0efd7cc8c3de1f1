/*
 * Displays the page at AppUtils.PrivacyURL in a WebView; unlike the dashboard screens, leaving it
 * returns to LoginActivity.
 */
package com.zalnotix.gsrecharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

public class WebViewActivity extends Activity {
	private ImageView imageViewback;
	private WebView webView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_screen);

		imageViewback=(ImageView)findViewById(R.id.imageViewback);
		webView=(WebView)findViewById(R.id.webView);
		// With a WebViewClient set, links followed on the page load inside this WebView instead of
		// being handed to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(AppUtils.PrivacyURL);

		imageViewback.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				backHome();
			}
		});
	}

	public void onBackPressed()
	{
		backHome();
	}

	private void backHome()
	{
		// finish comes before the login screen starts, so this screen is not left on the back
		// stack.
		finish();
		Intent newint = new Intent(WebViewActivity.this,LoginActivity.class);
		startActivity(newint);
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}
}
