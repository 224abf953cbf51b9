package com.dalbenia.edify.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.edify.R;
import com.dalbenia.edify.utils.Utility;

/**
 * the parent types the OTP that SendOTPForParentLogin sent; the right one finishes the login
 */
public class OTPActivity extends AppCompatActivity implements View.OnClickListener {

    public EditText mOtpET;
    public Button mVerifyButton;
    public String mOtp;
    public int mIsChangePassword;
    public SharedPreferences.Editor mEditor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        getSupportActionBar().setTitle("Verify OTP");
        mEditor = getSharedPreferences("", Context.MODE_PRIVATE).edit();
        Bundle bundle = getIntent().getExtras();
        mOtp = bundle.getString("OTP", "");
        mIsChangePassword = bundle.getInt("IsChangePassword", 0);
        String mobileNo = bundle.getString("MobileNo", "");
        String emailId = bundle.getString("EmailId", "");
        if (bundle.getBoolean("MaskMobile", false)) {
            mobileNo = Utility.maskPhoneNo(mobileNo);
        }
        if (bundle.getBoolean("MaskEmail", false)) {
            emailId = Utility.maskEmail(emailId);
        }
        String sentTo = Utility.isStringHasValue(mobileNo) ? mobileNo : "";
        if (Utility.isStringHasValue(emailId)) {
            sentTo += (sentTo.length() > 0 ? ", " : "") + emailId;
        }
        ((TextView) findViewById(R.id.txv_otp_sent_to)).setText("OTP sent to " + sentTo);
        mOtpET = (EditText) findViewById(R.id.edt_otp);
        mVerifyButton = (Button) findViewById(R.id.btn_verify);
        mVerifyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String otp = mOtpET.getText().toString().trim();
        if (otp.length() == 0) {
            Utility.showInfoDialog(this, "Enter OTP");
        } else if (!otp.equals(mOtp.trim())) {
            Utility.showInfoDialog(this, "Invalid OTP");
        } else {
            mEditor.putBoolean("isloggedin", true);
            mEditor.putBoolean("IsValidUser", true);
            mEditor.commit();
            if (mIsChangePassword == 1) {
                new AlertDialog.Builder(this)
                        .setMessage("Your password has expired. Please set a new password.")
                        .setPositiveButton("OK", (dialog, id) -> {
                            startActivity(new Intent(getApplicationContext(), ChangePasswordActivity.class));
                            finish();
                        })
                        .setCancelable(false)
                        .show();
            } else {
                startActivity(new Intent(this, Theme2HomeActivity.class));
                finish();
            }
        }
    }
}
