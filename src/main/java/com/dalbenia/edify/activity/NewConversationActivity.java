/*
 * Builds and posts a new conversation topic to the school's API for the current student, with an
 * optional file. The groups and the preselected group id come from the intent; the user,
 * organisation, enrollment and year ids come from the shared preferences named "". An attachment
 * arrives either through the OnImageCapturedInterface callback or through onActivityResult, and
 * both paths fill filePart in onFileCaptured. Posting checks the topic, the description, the group
 * and the network in that order, then sends a multipart request and closes the screen on HTTP 200.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.edify.R;
import com.dalbenia.edify.fragment.FileUploadFragmentDialog;
import com.dalbenia.edify.interfaces.OnImageCapturedInterface;
import com.dalbenia.edify.model.GroupsConversationModel;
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
 * A student's new post in a conversation group: the group, a topic, a description and an optional file
 */
public class NewConversationActivity extends AppCompatActivity implements View.OnClickListener, OnImageCapturedInterface {
    public Activity myActivity;
    public TransparentProgressDialog mProgressbar;
    /**
     * Read from shared preferences as text and sent as text parts; none is parsed here.
     */
    public String mUserId, mOrgId, mStudentEnrollmentID, academicYearId;
    public ArrayList<GroupsConversationModel> groupsList = new ArrayList<>();
    /**
     * The group to preselect; the default 0 selects nothing unless a group with id 0 is listed.
     */
    public int groupId;
    public Spinner mGroupsSpinner;
    public EditText mTopicEt, mDescriptionEt;
    public TextView mAttachmentTv;
    public ImageView mAttachmentIv;
    public Button mPostBtn;
    /**
     * Null until a file is picked, and reset to null on each new pick.
     */
    public MultipartBody.Part filePart = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_conversation);
        myActivity = this;
        getSupportActionBar().setTitle("New Conversation");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences preferences = getSharedPreferences("", Context.MODE_PRIVATE);
        // A missing key leaves these fields null, and the "" + concatenation in
        // saveSchoolConversationTopic then sends the text "null".
        mUserId = preferences.getString("UseridKey", mUserId);
        mOrgId = preferences.getString("orgnizationIdKey", mOrgId);
        mStudentEnrollmentID = preferences.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        academicYearId = preferences.getString("academicyearIdKey", "0");

        // Without the extra, the list stays empty, the spinner has no items, and posting stops at
        // "Select Group".
        if (getIntent().getParcelableArrayListExtra("groups") != null) {
            groupsList = getIntent().getParcelableArrayListExtra("groups");
        }
        groupId = getIntent().getIntExtra("group_id", 0);

        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        mGroupsSpinner = (Spinner) findViewById(R.id.spn_groups);
        mTopicEt = (EditText) findViewById(R.id.edt_topic);
        mDescriptionEt = (EditText) findViewById(R.id.edt_description);
        mAttachmentTv = (TextView) findViewById(R.id.txv_attachment);
        mAttachmentIv = (ImageView) findViewById(R.id.img_attachment);
        mPostBtn = (Button) findViewById(R.id.btn_post);

        // the group the student came from is chosen at first
        mGroupsSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, groupsList));
        // The loop does not stop at the first match, so with duplicate ids the last one is
        // selected; with no match, the spinner keeps its first item.
        for (int i = 0; i < groupsList.size(); i++) {
            if (groupsList.get(i).getGroupId() == groupId) {
                mGroupsSpinner.setSelection(i);
            }
        }

        mAttachmentIv.setOnClickListener(this);
        mPostBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mAttachmentIv) {
            // a new pick replaces the file chosen before
            filePart = null;
            mAttachmentTv.setText("");
            // This activity is passed to the dialog as the OnImageCapturedInterface, so a pick
            // made there reaches onFileCaptured directly.
            FileUploadFragmentDialog fragment = new FileUploadFragmentDialog(new ArrayList<String>(), false, this);
            fragment.show(getSupportFragmentManager(), fragment.getTag());
        } else if (v == mPostBtn) {
            // Only the first check that fails shows its toast; whitespace-only text counts as
            // empty because the text is trimmed.
            if (mTopicEt.getText().toString().trim().length() == 0) {
                Toast.makeText(getApplicationContext(), "Enter Topic", Toast.LENGTH_SHORT).show();
            } else if (mDescriptionEt.getText().toString().trim().length() == 0) {
                Toast.makeText(getApplicationContext(), "Enter Description", Toast.LENGTH_SHORT).show();
            } else if (mGroupsSpinner.getSelectedItem() == null) {
                Toast.makeText(getApplicationContext(), "Select Group", Toast.LENGTH_SHORT).show();
            } else if (Utility.hasNetworkConnection(this)) {
                saveSchoolConversationTopic();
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
        // Only the first path is used; a null or empty list leaves filePart null, as the
        // attachment click reset it.
        if (paths != null && paths.size() > 0) {
            File file = new File(paths.get(0));
            // The part is sent under the form name "file", with the file's own name and a generic
            // media type; the file is read only when the request body is written.
            filePart = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("*/*"), file));
            mAttachmentTv.setText(file.getName());
        }
    }

    public final void saveSchoolConversationTopic() {
        // onClick has already checked that a group is selected, so the cast object is not null
        // here.
        GroupsConversationModel group = (GroupsConversationModel) mGroupsSpinner.getSelectedItem();
        MediaType text = MediaType.parse("text/plain");
        // Every id is sent as a text/plain part.
        RequestBody userId = RequestBody.create(text, "" + mUserId);
        RequestBody orgId = RequestBody.create(text, "" + mOrgId);
        RequestBody enrollmentId = RequestBody.create(text, "" + mStudentEnrollmentID);
        RequestBody yearId = RequestBody.create(text, "" + academicYearId);
        RequestBody groupIdBody = RequestBody.create(text, String.valueOf(group.getGroupId()));
        // The topic and description are trimmed before sending, matching the emptiness checks in
        // onClick.
        RequestBody topic = RequestBody.create(text, mTopicEt.getText().toString().trim());
        RequestBody description = RequestBody.create(text, mDescriptionEt.getText().toString().trim());
        RequestBody apiKey = RequestBody.create(text, Utility.getSchoolApiKey(this));

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        // filePart is passed as it is, so without an attachment this argument is null.
        Call<String> call = apiInterface.saveSchoolConversationTopic(filePart, userId, orgId, enrollmentId, yearId, groupIdBody, topic, description, apiKey);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // as with comments, only the HTTP status counts; the group's list reloads on resume
                if (response.code() == 200) {
                    Toast.makeText(getApplicationContext(), "Posted successfully", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // On any other status, the HTTP reason phrase is shown and the screen stays
                    // open so the post can be retried.
                    Toast.makeText(getApplicationContext(), "" + response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A network failure shows the generic alert, and the typed topic and description
                // are kept.
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back and closes the screen without posting.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
