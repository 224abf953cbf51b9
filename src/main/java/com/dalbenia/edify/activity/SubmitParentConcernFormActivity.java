/*
 * Collects a parent's message and an optional attachment for one concern category, whose id and
 * name arrive as intent extras, and posts them with the user, enrollment and organisation ids from
 * preferences. Tapping the attachment image clears the earlier pick and opens
 * FileUploadFragmentDialog. The returned path, whether it comes through onFileCaptured or
 * onActivityResult, is turned at once into the multipart part held in filePart.
 * saveServiceTicketRaising sends that part with the text parts and keeps the form open until the
 * reply's dialog is confirmed.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
 * Raises a parent concern in the chosen category: the concern's text and an optional file
 */
public class SubmitParentConcernFormActivity extends AppCompatActivity implements View.OnClickListener, OnImageCapturedInterface {
    /**
     * Kept for the error alerts, which run inside the network callbacks.
     */
    public Activity myActivity;
    public TransparentProgressDialog mProgressbar;
    /**
     * These start null and are read from preferences with their own values as the default.
     */
    public String mUserId, mOrgId, mStudentEnrollmentID;
    public int serviceRequestId;
    public String serviceName;
    public EditText mMessageEt;
    public TextView mAttachmentTv;
    public ImageView mAttachmentIv;
    public Button mSubmitBtn;
    /**
     * Built when a file is picked, not at submit time; it stays null when nothing is attached and
     * is passed to the call as it stands.
     */
    public MultipartBody.Part filePart = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_parent_concern_form);
        myActivity = this;

        SharedPreferences preferences = getSharedPreferences("", Context.MODE_PRIVATE);
        mUserId = preferences.getString("UseridKey", mUserId);
        mOrgId = preferences.getString("orgnizationIdKey", mOrgId);
        mStudentEnrollmentID = preferences.getString("studentEnrollmentIdKey", mStudentEnrollmentID);

        // A missing ServiceRequestId extra reads as 0.
        serviceRequestId = getIntent().getIntExtra("ServiceRequestId", 0);
        serviceName = getIntent().getStringExtra("ServiceName");
        getSupportActionBar().setTitle(serviceName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        mMessageEt = (EditText) findViewById(R.id.edt_message);
        mAttachmentTv = (TextView) findViewById(R.id.txv_attachment);
        mAttachmentIv = (ImageView) findViewById(R.id.img_attachment);
        mSubmitBtn = (Button) findViewById(R.id.btn_submit);
        mAttachmentIv.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mAttachmentIv) {
            // a new pick replaces the file chosen before
            filePart = null;
            // The label is cleared too, so a cancelled pick leaves no file shown and none sent.
            mAttachmentTv.setText("");
            FileUploadFragmentDialog fragment = new FileUploadFragmentDialog(new ArrayList<String>(), false, this);
            fragment.show(getSupportFragmentManager(), fragment.getTag());
        } else if (v == mSubmitBtn) {
            // Only the message is required; the attachment is optional.
            if (mMessageEt.getText().toString().trim().length() == 0) {
                Toast.makeText(getApplicationContext(), "Enter Message", Toast.LENGTH_SHORT).show();
            } else if (Utility.hasNetworkConnection(this)) {
                saveServiceTicketRaising();
            } else {
                Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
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
            // The first path wins; the part's content is read from the file only when the request
            // is written, so the file must still exist at submit time.
            File file = new File(paths.get(0));
            filePart = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("*/*"), file));
            mAttachmentTv.setText(file.getName());
        }
    }

    public final void saveServiceTicketRaising() {
        MediaType text = MediaType.parse("text/plain");
        RequestBody userId = RequestBody.create(text, "" + mUserId);
        RequestBody enrollmentId = RequestBody.create(text, "" + mStudentEnrollmentID);
        RequestBody orgId = RequestBody.create(text, "" + mOrgId);
        RequestBody requestId = RequestBody.create(text, String.valueOf(serviceRequestId));
        // The message is trimmed before sending, so leading and trailing whitespace never reach
        // the server.
        RequestBody message = RequestBody.create(text, mMessageEt.getText().toString().trim());
        RequestBody apiKey = RequestBody.create(text, Utility.getSchoolApiKey(this));

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface api = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        // Argument order follows SaveServiceTicketRaising: file part, user id, enrollment id,
        // organisation id, category id, message, school API key.
        Call<String> call = api.SaveServiceTicketRaising(filePart, userId, enrollmentId, orgId, requestId, message, apiKey);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // the server's reply is shown as it is; OK goes back to the form's categories
                if (response != null && response.body() != null) {
                    // The dialog cannot be cancelled, so the screen closes only through OK; a tap
                    // outside it or on back leaves the dialog up.
                    AlertDialog.Builder builder = new AlertDialog.Builder(SubmitParentConcernFormActivity.this);
                    builder.setMessage(response.body())
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                                }
                            }).setCancelable(false);
                    builder.create().show();
                } else {
                    // A null body, which Retrofit gives for any non-2xx status, opens the shared
                    // error alert and keeps the form with its text and attachment.
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // After a transport failure the form also stays as entered, so the user can submit
                // again.
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through the back handling rather than calling finish directly.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
