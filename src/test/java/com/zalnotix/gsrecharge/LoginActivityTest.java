package com.zalnotix.gsrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest
{
    @Test
    public void startsFromLauncherAndChecksBlankMobile()
    {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.zalnotix.gsrecharge");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertNotNull(activity.getPackageManager().resolveActivity(launch, 0));

        EditText mobile = activity.findViewById(R.id.et_un);
        assertEquals("", mobile.getText().toString());
        ((Button) activity.findViewById(R.id.btn_login)).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Mobile No field is blank.", ShadowToast.getTextOfLatestToast());
    }
}
