/*
 * Lets a parent choose whether a login OTP goes to the father's or the mother's stored contact
 * details, then requests that OTP from the server and opens the OTP screen. onCreate reads the
 * contact values, ids and masking flags from the launching intent, initializations binds the
 * views, and setParentData cleans the values and decides which radio options to show and
 * preselect. A click on the send button takes the checked parent's phone and email, checks
 * connectivity, and posts them with the ids in sendOTPToParent, whose callback forwards the
 * returned OTP and flags to OTPActivity. The progress dialog is shown for the request and
 * dismissed on response, on failure or in onStop.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dalbenia.edify.R;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParentDetailsSelectionForLoginActivity extends AppCompatActivity implements View.OnClickListener {
    public RadioGroup mParentDetails;
    public RadioButton mFatherDetails, mMotherDetails;
    public Button mSendOTP;

    /**
     * Static reference to the latest instance, set in onCreate and used as the owner of info and
     * alert dialogs; it keeps pointing at this activity until another instance replaces it.
     */
    public static Activity activity;
    public TextView mText;
    public Context context;
    public TransparentProgressDialog mProgressbar;
    public Typeface typeface;

    /**
     * Raw contact values from the intent; setParentData turns missing or literal "null" text into
     * empty strings, and onClick sends these unmasked values.
     */
    public String fatherName = "", fatherPhone = "", fatherEmail = "", motherName = "", motherPhone = "",
            motherEmail = "";
    /**
     * A key missing from the intent leaves the matching id at 0.
     */
    public int userId, studentEnrollmentId, orgId, isChangePassword;
    /**
     * These flags only change the displayed labels; they are also forwarded unchanged to
     * OTPActivity.
     */
    public boolean maskEmail, maskMobile;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_details_selection_for_login);
        activity = this;

        typeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

        // getExtras returns null when the intent carries no extras, and the next line would then
        // throw, so callers must always supply extras.
        Bundle bundle = getIntent().getExtras();
        fatherName = bundle.getString("FatherName", "");
        fatherPhone = bundle.getString("FatherPhone", "");
        fatherEmail = bundle.getString("FatherEmail", "");
        motherName = bundle.getString("MotherName", "");
        motherPhone = bundle.getString("MotherPhone", "");
        motherEmail = bundle.getString("MotherEmail", "");
        userId = bundle.getInt("UserId", 0);
        studentEnrollmentId = bundle.getInt("StudentEnrollmentId", 0);
        orgId = bundle.getInt("OrgId", 0);
        isChangePassword = bundle.getInt("IsChangePassword", 0);
        maskEmail = bundle.getBoolean("MaskEmail", false);
        maskMobile = bundle.getBoolean("MaskMobile", false);

        context = getApplicationContext();
        // One dialog is created per activity and reused for every request.
        mProgressbar = new TransparentProgressDialog(ParentDetailsSelectionForLoginActivity.this, R.drawable.spinner_loading_imag);
        initializations();
    }

    public final void initializations() {
        mText = findViewById(R.id.txv_text);
        mParentDetails = findViewById(R.id.rgp_parent_details);
        mFatherDetails = findViewById(R.id.rbtn_father_details);
        mMotherDetails = findViewById(R.id.rbtn_mother_details);
        mSendOTP = findViewById(R.id.btn_send_otp);
        // setParentData writes to the views, so it has to run after they are bound.
        mSendOTP.setOnClickListener(this);
        setParentData();
    }

    @Override
    public void onClick(View v) {
        // Both start empty, so if no option is checked (both hidden) the check below fails and the
        // info dialog shows instead of a request.
        String mobileNo = "", emailId = "";
        if (mFatherDetails.isChecked()) {
            mobileNo = fatherPhone;
            emailId = fatherEmail;
        } else if (mMotherDetails.isChecked()) {
            mobileNo = motherPhone;
            emailId = motherEmail;
        }
        // One usable contact is enough; the other is still sent, as an empty string.
        if ((mobileNo != null && mobileNo.length() > 0 && !mobileNo.equalsIgnoreCase("null"))
                || (emailId != null && emailId.length() > 0 && !emailId.equalsIgnoreCase("null"))) {
            sendOTPForParentLogin(mobileNo, emailId);
        } else {
            Utility.showInfoDialog(activity, "Please select any parent details to validate with OTP");
        }
    }

    /**
     * Builds each option's HTML label from the name plus whichever of phone and email are present.
     * A parent whose phone and email are both empty is hidden even if a name exists, because only
     * phone and email go into the details strings. Example: father with phone only and mother with
     * email only gives two visible options with the father checked; with only the mother's email,
     * the father option is hidden and the mother's is checked.
     */
    public final void setParentData() {
        String fatherDetails = "";
        String motherDetails = "";
        if (fatherName == null || fatherName.length() <= 0 || fatherName.equalsIgnoreCase("null")) {
            fatherName = "";
        }
        // Masking only affects the displayed text; the raw values are kept for sending the OTP
        if (fatherPhone == null || fatherPhone.length() <= 0 || fatherPhone.equalsIgnoreCase("null")) {
            fatherPhone = "";
        } else {
            fatherDetails += (maskMobile ? Utility.maskPhoneNo(fatherPhone) : fatherPhone) + "<br>";
        }
        if (fatherEmail == null || fatherEmail.length() <= 0 || fatherEmail.equalsIgnoreCase("null")) {
            fatherEmail = "";
        } else {
            fatherDetails += (maskEmail ? Utility.maskEmail(fatherEmail) : fatherEmail) + "<br>";
        }
        if (motherName == null || motherName.length() <= 0 || motherName.equalsIgnoreCase("null")) {
            motherName = "";
        }
        if (motherPhone == null || motherPhone.length() <= 0 || motherPhone.equalsIgnoreCase("null")) {
            motherPhone = "";
        } else {
            motherDetails += (maskMobile ? Utility.maskPhoneNo(motherPhone) : motherPhone) + "<br>";
        }
        if (motherEmail == null || motherEmail.length() <= 0 || motherEmail.equalsIgnoreCase("null")) {
            motherEmail = "";
        } else {
            motherDetails += (maskEmail ? Utility.maskEmail(motherEmail) : motherEmail) + "<br>";
        }
        mFatherDetails.setText(Html.fromHtml("<b>Father: </b><br>" + fatherName + "<br>" + fatherDetails));
        mMotherDetails.setText(Html.fromHtml("<b>Mother: </b><br>" + motherName + "<br>" + motherDetails));
        // Clears any earlier selection so the checks below alone decide the default option.
        mParentDetails.clearCheck();
        if (fatherDetails.length() > 0) {
            mFatherDetails.setChecked(true);
            mFatherDetails.setVisibility(View.VISIBLE);
        } else {
            mFatherDetails.setVisibility(View.GONE);
        }
        if (motherDetails.length() > 0) {
            mMotherDetails.setVisibility(View.VISIBLE);
            // The father option takes priority; the mother option is preselected only when the
            // father option is hidden.
            if (fatherDetails.length() == 0)
                mMotherDetails.setChecked(true);
        } else {
            mMotherDetails.setVisibility(View.GONE);
        }
        // With no contact for either parent, the radio group and send button are hidden, so
        // onClick cannot be reached and only the explanatory text remains.
        if (fatherDetails.length() == 0 && motherDetails.length() == 0) {
            mText.setText("Dear Parent, \ndue to security reasons OTP will be sent to your mobile no and email. It is observed " +
                    "that your email id/mobile no not updated in school records, please contact school administration to update your details");
            mParentDetails.setVisibility(View.GONE);
            mSendOTP.setVisibility(View.GONE);
            mText.setTextColor(ContextCompat.getColor(context, R.color.text_color));
            mText.setTypeface(typeface);
        } else {
            mText.setText("Select parent details to send OTP");
            mParentDetails.setVisibility(View.VISIBLE);
            mSendOTP.setVisibility(View.VISIBLE);
            mText.setTextColor(ContextCompat.getColor(context, R.color.ColorPrimary));
            mText.setTypeface(typeface, Typeface.BOLD);
        }
    }

    /**
     * Without an active, connected network no request is made and only an info dialog shows.
     */
    public final void sendOTPForParentLogin(final String mobileNo, final String emailId) {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if ((cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected())) {
            sendOTPToParent(mobileNo, emailId);
        } else {
            Utility.showInfoDialog(activity, "Please check your internet connection");
        }
    }

    public final void sendOTPToParent(final String mobileNo, final String emailId) {
        // Shown only if not already showing, so repeated clicks do not stack dialogs.
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();
        // Form fields for the request; the ids are sent as decimal strings and the API key comes
        // from Utility.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserID", String.valueOf(userId));
        map.put("EmailID", emailId);
        map.put("MobileNumber", mobileNo);
        map.put("OrganisationID", String.valueOf(orgId));
        map.put("StudentEnrollmentID", String.valueOf(studentEnrollmentId));
        map.put("apikey", Utility.getSchoolApiKey(context));
        // enqueue runs the request asynchronously; Retrofit on Android delivers these callbacks on
        // the main thread, so UI calls inside them are allowed.
        Call<String> call2 = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class).SendOTPForParentLogin(map);
        call2.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                // Any non-null body is taken as the OTP, including an empty string; Retrofit gives
                // a null body for non-2xx responses, which leads to the generic alert.
                if (response != null && response.body() != null) {
                    String otp = response.body();
                    // OTPActivity gets the unmasked phone and email that were used, the OTP to
                    // verify against, and the ids and flags; this activity stays on the back
                    // stack.
                    Intent intent = new Intent(ParentDetailsSelectionForLoginActivity.this, OTPActivity.class);
                    intent.putExtra("MobileNo", mobileNo);
                    intent.putExtra("EmailId", emailId);
                    intent.putExtra("OTP", otp);
                    intent.putExtra("UserId", userId);
                    intent.putExtra("StudentEnrollmentId", studentEnrollmentId);
                    intent.putExtra("IsChangePassword", isChangePassword);
                    intent.putExtra("MaskEmail", maskEmail);
                    intent.putExtra("MaskMobile", maskMobile);
                    startActivity(intent);
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                // Covers network errors and responses that could not be converted to a String.
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onStop() {
        // Dismissed before stopping so the dialog is not left attached to a window that is going
        // away; a late callback still checks isShowing before dismissing.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
