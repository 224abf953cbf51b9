/*
 * Takes a user name, removes every space from it and posts it with an API key to the
 * forgot-password endpoint through the static-header client. The server's message is shown in an
 * info dialog, while a missing body or a failed call gets the generic alert. A progress dialog
 * covers the request.
 */
package com.dalbenia.edify.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.ForgotPasswordModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * the parent gives the user name; the school sends the password to the registered contacts
 */
public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    public EditText mUsernameET;
    public TransparentProgressDialog mProgressbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        getSupportActionBar().setTitle("Forgot Password");
        mUsernameET = (EditText) findViewById(R.id.edt_username);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
    }

    @Override
    public void onClick(View v) {
        // replace removes inner spaces as well as outer ones, so "john smith" is sent as
        // "johnsmith"; an entry of only spaces becomes empty and is refused.
        String username = mUsernameET.getText().toString().replace(" ", "");
        if (username.length() == 0) {
            Utility.showInfoDialog(this, "Enter Username");
            return;
        }
        // Both callbacks dismiss the dialog, so it closes however the request ends.
        mProgressbar.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        // The key travels as a form parameter beside the user name, not through
        // Utility.getSchoolApiKey as on the signed-in screens.
        params.put("apikey", "YOUR_API_KEY");
        ApiInterface service = ApiClient.getClientWithStaticHeader(getApplicationContext()).create(ApiInterface.class);
        service.ForgotPassword(params).enqueue(new Callback<ForgotPasswordModel>() {
            @Override
            public void onResponse(Call<ForgotPasswordModel> call, Response<ForgotPasswordModel> response) {
                mProgressbar.dismiss();
                // A null body covers error statuses; the text of a successful reply comes from the
                // server unchanged.
                if (response.body() != null) {
                    Utility.showInfoDialog(ForgotPasswordActivity.this, response.body().getMessage());
                } else {
                    Utility.showAlertDialog(ForgotPasswordActivity.this);
                }
            }

            @Override
            public void onFailure(Call<ForgotPasswordModel> call, Throwable t) {
                mProgressbar.dismiss();
                Utility.showAlertDialog(ForgotPasswordActivity.this);
            }
        });
    }
}
