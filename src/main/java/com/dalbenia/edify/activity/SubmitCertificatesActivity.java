/*
 * Lets the user name, describe and attach one certificate file, then posts it as a multipart
 * request for the student enrollment and user ids stored in preferences. The attach button opens
 * FileUploadFragmentDialog, and the chosen path comes back either directly through onFileCaptured
 * or by way of onActivityResult; both end in filePath. Submit checks the name, then the file, then
 * the network, before saveCertificate sends the request. The progress spinner is shown there and
 * dismissed by the callback or by onStop.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.edify.R;
import com.dalbenia.edify.fragment.FileUploadFragmentDialog;
import com.dalbenia.edify.interfaces.OnImageCapturedInterface;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uploads one certificate file picked with FileUploadFragmentDialog, with a name and a description, for the stored student
 */
public class SubmitCertificatesActivity extends AppCompatActivity implements View.OnClickListener, OnImageCapturedInterface {

    public Activity activity;
    public TransparentProgressDialog mProgressbar;
    /**
     * "0" is both the starting value and the fallback when preferences hold no id, so a missing
     * preference is sent as "0".
     */
    public String mStudentEnrollmentID = "0";
    public String mUserId = "0";
    public EditText mNameEt, mDescriptionEt;
    public TextView mFileNameTv;
    public Button mAttachBtn, mSubmitBtn;
    /**
     * Null until a file is picked; submit refuses to send while it is null.
     */
    public String filePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_certificates);
        activity = SubmitCertificatesActivity.this;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Upload Documents");

        SharedPreferences pref = getSharedPreferences("", Context.MODE_PRIVATE);
        mStudentEnrollmentID = pref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        mUserId = pref.getString("UseridKey", mUserId);

        mNameEt = (EditText) findViewById(R.id.edt_certificate_name);
        mDescriptionEt = (EditText) findViewById(R.id.edt_certificate_description);
        mFileNameTv = (TextView) findViewById(R.id.txv_file_name);
        mAttachBtn = (Button) findViewById(R.id.btn_attach);
        mSubmitBtn = (Button) findViewById(R.id.btn_submit);
        mAttachBtn.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v == mAttachBtn) {
            // Each opening starts from a new empty list, so earlier picks are not passed into the
            // dialog.
            FileUploadFragmentDialog fileUploadFragment = new FileUploadFragmentDialog(new ArrayList<String>(), false, this);
            fileUploadFragment.show(getSupportFragmentManager(), fileUploadFragment.getTag());
        } else if (v == mSubmitBtn) {
            // The name must contain non-whitespace text; the description may be empty and is then
            // sent as an empty part.
            if (mNameEt.getText().toString().trim().length() == 0) {
                Toast.makeText(getApplicationContext(), "Enter Name", Toast.LENGTH_SHORT).show();
            } else if (filePath == null) {
                Toast.makeText(getApplicationContext(), "Select a File", Toast.LENGTH_SHORT).show();
            } else {
                ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                // All three checks must pass; with no active network the first call returns null
                // and the toast is shown instead of sending.
                if (conMgr.getActiveNetworkInfo() != null
                        && conMgr.getActiveNetworkInfo().isAvailable()
                        && conMgr.getActiveNetworkInfo().isConnected()) {
                    saveCertificate();
                } else {
                    Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery and document pickers answer with result code 100 and the paths in FilePaths.
        if (resultCode == 100 && data != null) {
            onFileCaptured(data.getStringArrayListExtra("FilePaths"));
        }
    }

    @Override
    public void onFileCaptured(ArrayList<String> paths) {
        if (paths != null && paths.size() > 0) {
            // Only the first path is kept, and it replaces any earlier pick; the label shows just
            // the file name, not its folder.
            filePath = paths.get(0);
            mFileNameTv.setText(new File(filePath).getName());
        }
    }

    public final void saveCertificate() {
        // The isShowing check avoids calling show on a spinner that is already up.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        File file = new File(filePath);
        // The file goes in the part named "file" with a wildcard media type; the name below is
        // sent as typed, untrimmed, even though the check above trims it.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("*/*"), file));
        MediaType text = MediaType.parse("text/plain");
        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        // Arguments must follow the SaveStudentCertificate declaration: file, enrollment id, user
        // id, name, description, school API key.
        Call<String> call = apiInterface.SaveStudentCertificate(filePart,
                RequestBody.create(text, mStudentEnrollmentID),
                RequestBody.create(text, mUserId),
                RequestBody.create(text, mNameEt.getText().toString()),
                RequestBody.create(text, mDescriptionEt.getText().toString()),
                RequestBody.create(text, Utility.getSchoolApiKey(this)));
        // enqueue runs the request off the main thread and delivers both callbacks back on it, so
        // they may touch views directly.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Only HTTP 200 counts as success: the server's text body is toasted and the
                // screen closes, while any other status, such as 201 or 400, opens the shared
                // error alert.
                if (response != null && response.code() == 200) {
                    Toast.makeText(getApplicationContext(), response.body(), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onStop() {
        // Dismissing here keeps the spinner from staying up while the screen is hidden; a reply
        // arriving later finds it not showing and skips the dismiss.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
