/*
 * Takes a mobile number, trims it, and posts it with an API key to the forgot-username endpoint.
 * When the reply has bit 1 and at least one account, it gathers the father's and mother's e-mail
 * addresses of each account, masks them and lists them in a dialog. Any other reply says no
 * account is registered, and a missing body or a failed call shows the generic alert.
 */
package com.dalbenia.edify.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.ForgotUsernameDetailsModel;
import com.dalbenia.edify.model.ForgotUsernameModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * the parent gives the registered mobile number; the school sends the user name to the accounts' e-mails
 */
public class ForgotUsernameActivity extends AppCompatActivity implements View.OnClickListener {

    public EditText mMobileET;
    public TransparentProgressDialog mProgressbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_username);
        getSupportActionBar().setTitle("Forgot Username");
        mMobileET = (EditText) findViewById(R.id.edt_mobile);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
    }

    @Override
    public void onClick(View v) {
        // trim only cuts the ends, unlike the password screen, which drops every space; "98 76" is
        // sent as typed.
        String mobile = mMobileET.getText().toString().trim();
        if (mobile.length() == 0) {
            Utility.showInfoDialog(this, "Enter Mobile Number");
            return;
        }
        mProgressbar.show();
        HashMap<String, String> params = new HashMap<>();
        // The server reads the number under the key "MobileNumber" and the key under "apikey".
        params.put("MobileNumber", mobile);
        params.put("apikey", "YOUR_API_KEY");
        ApiInterface service = ApiClient.getClientWithStaticHeader(getApplicationContext()).create(ApiInterface.class);
        service.ForgotUsername(params).enqueue(new Callback<ForgotUsernameModel>() {
            @Override
            public void onResponse(Call<ForgotUsernameModel> call, Response<ForgotUsernameModel> response) {
                mProgressbar.dismiss();
                ForgotUsernameModel model = response.body();
                if (model == null) {
                    Utility.showAlertDialog(ForgotUsernameActivity.this);
                } else if (model.getBit() == 1 && model.getDetails() != null && model.getDetails().size() > 0) {
                    // Each address is preceded by a newline, so the dialog lists one address per
                    // line after the heading.
                    StringBuilder emails = new StringBuilder();
                    for (ForgotUsernameDetailsModel details : model.getDetails()) {
                        // Blank or absent addresses are skipped by isStringHasValue; duplicates
                        // across accounts are kept, so the same address can appear twice.
                        for (String email : new String[]{details.getFatherEmailId(), details.getMotherEmailId()}) {
                            if (Utility.isStringHasValue(email)) {
                                // Only the masked form of an address reaches the screen.
                                emails.append("\n").append(Utility.maskEmail(email));
                            }
                        }
                    }
                    // If every address was blank, the message ends at the colon with no addresses
                    // listed.
                    Utility.showInfoDialog(ForgotUsernameActivity.this, "Your user name has been sent to:" + emails);
                } else {
                    Utility.showInfoDialog(ForgotUsernameActivity.this, "No account is registered with this mobile number");
                }
            }

            @Override
            public void onFailure(Call<ForgotUsernameModel> call, Throwable t) {
                mProgressbar.dismiss();
                Utility.showAlertDialog(ForgotUsernameActivity.this);
            }
        });
    }
}
