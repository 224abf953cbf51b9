/*
 * Tests the login path taken when the account's login data has OTP security switched on. Setup
 * logs in through LoginTest.login and expects the parent-selection screen rather than home. One
 * test picks the mother, sends an OTP to her number, sees a wrong code rejected and then gets to
 * home with the code the fake server stored. The other clears the choice and checks that sending
 * is refused before any server call.
 */
package com.dalbenia.edify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioGroup;

import com.dalbenia.edify.activity.OTPActivity;
import com.dalbenia.edify.activity.ParentDetailsSelectionForLoginActivity;
import com.dalbenia.edify.activity.Theme2HomeActivity;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;

public class OtpLoginTest extends AppTestCase {

    private ParentDetailsSelectionForLoginActivity mSelection;

    @Before
    public void loginWithOtpSecurity() {
        // Set before the login call so the login that follows already sees the flag.
        account().getAsJsonObject("Login").addProperty("IsOTPSecurityEnabled", true);
        mSelection = next(LoginTest.login("arjun.mehta", "maple2024"), ParentDetailsSelectionForLoginActivity.class);
    }

    @Test
    public void theRightOtpFinishesTheLogin() {
        mSelection.findViewById(R.id.rbtn_mother_details).performClick();
        mSelection.findViewById(R.id.btn_send_otp).performClick();
        OTPActivity otp = next(mSelection, OTPActivity.class);
        // Ties the checked mother button to the MobileNumber parameter of the send call.
        assertEquals("9876501234", mServer.lastCall("SendOTPForParentLogin").params.get("MobileNumber"));
        ((EditText) otp.findViewById(R.id.edt_otp)).setText(sentOtp() + "9");
        otp.findViewById(R.id.btn_verify).performClick();
        assertEquals("Invalid OTP", dialogMessage());
        ((EditText) otp.findViewById(R.id.edt_otp)).setText(sentOtp());
        otp.findViewById(R.id.btn_verify).performClick();
        next(otp, Theme2HomeActivity.class);
        assertTrue(prefs().getBoolean("isloggedin", false));
    }

    @Test
    public void noParentPickedIsAskedFor() {
        ((RadioGroup) mSelection.findViewById(R.id.rgp_parent_details)).clearCheck();
        mSelection.findViewById(R.id.btn_send_otp).performClick();
        assertEquals("Please select any parent details to validate with OTP", dialogMessage());
        assertNull(mServer.lastCall("SendOTPForParentLogin"));
    }

    private String sentOtp() {
        // Uses the newest entry of the store's otps array, so a resend would win; with no entries,
        // get(-1) throws.
        JsonArray otps = mServer.store().getAsJsonArray("otps");
        return otps.get(otps.size() - 1).getAsJsonObject().get("OTP").getAsString();
    }
}
