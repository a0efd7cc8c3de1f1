package com.zalnotix.gsrecharge;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

/** The progress dialog the screens show while a portal request runs. */
public final class Progress
{
	private Progress()
	{
	}

	/** The dialog (remove_border_pdialog, a quarter of the screen down, not cancelable), not yet shown. */
	public static Dialog dialog(Activity screen)
	{
		Dialog progressDialog = new Dialog(screen, R.style.TransparentProgressDialogWithPngImage);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(LayoutInflater.from(screen).inflate(R.layout.remove_border_pdialog, null));
		WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
		wmlp.y = screen.getResources().getDisplayMetrics().heightPixels/4;
		progressDialog.getWindow().setAttributes(wmlp);
		progressDialog.setCancelable(false);
		return progressDialog;
	}
}
