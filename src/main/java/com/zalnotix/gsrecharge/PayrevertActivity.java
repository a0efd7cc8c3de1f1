package com.zalnotix.gsrecharge;

// Moves balance back from a downline user (mobile from the caller's "paymobile"): the payment form with the revert command.
public class PayrevertActivity extends PaytransferActivity {

	protected int layout()
	{
		return R.layout.payrevert_screen;
	}

	protected String command()
	{
		return "REVERT";
	}
}
